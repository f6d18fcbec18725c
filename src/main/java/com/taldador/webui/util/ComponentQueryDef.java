/*
 * Holds one component query definition in package-visible fields: a component ID, service and
 * constraint arrays, a query list, and start and end times.
 */
package com.taldador.webui.util;

import java.util.ArrayList;
import java.util.List;

class ComponentQueryDef
{
	String componentID = null;
	String [] services = null;
	String [] constraints = null;
	List queries = new ArrayList();
	long startTime = -1;
	long endTime = -1;
	
	ComponentQueryDef (String componentID, String [] services, String [] constraints, List queries,long startTime, long endTime)
	{
		this.componentID = componentID;
		this.services = services;
		this.constraints = constraints;
		// The caller's list replaces the initial empty ArrayList, so queries holds exactly what
		// was passed in.
		this.queries = queries;
		this.startTime = startTime;
		this.endTime =  endTime;
	}
}
