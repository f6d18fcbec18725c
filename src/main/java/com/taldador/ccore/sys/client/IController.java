/*
 * Remote admin interface through which a client drives registered components by name: init, start,
 * pause, stop, start or stop all of them, list them, and fetch one component's configuration
 * string.
 */
package com.taldador.ccore.sys.client;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface IController extends Remote {
	
	public void init(String componentName) throws RemoteException;
	public void start(String componentName) throws RemoteException;	
	public void pause(String componentName) throws RemoteException ;
	public void stop(String componentName) throws RemoteException ;	
	public void stopAll() throws RemoteException;
	public void startAll() throws RemoteException;
	public Vector listComponents() throws RemoteException;
	public String getConfiguration(String componentName) throws RemoteException;
}
