/*
 * Looks up components through a new ComponentAccessor on each call, either all of them, those of
 * one type, or one by ID. Every failure is rethrown as a ServerException, so callers handle one
 * checked type; the static logger is the only shared state.
 */
package com.taldador.policymanager.service.agent;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.da.ComponentAccessor;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.exception.ServerException;

import java.util.List;

public class ComponentQuery
{
	private static ILogger	LOGGER	= LogManager.getLogger(ComponentQuery.class);

	/**
	 * Returns details of all Components present in system
	 * 
	 */
	public List getComponentList() throws ServerException
	{
		LOGGER.log(Level.FINE, "ENTERING getComponentList()");
		try
		{
			ComponentAccessor cAccessor = new ComponentAccessor();
			return cAccessor.getComponents();
		}
		catch (Exception exp)
		{
			LOGGER.log(Level.WARNING, "Failed to query component list");
			ServerException svr_exp = new ServerException(exp);
			throw svr_exp;
		}
	}

	/**
	 * Returns details of all Components of a given type present in system
	 * 
	 */
	public List getComponentList(int componentType) throws ServerException
	{
		LOGGER.log(Level.FINE, "ENTERING getComponentList(componentType)");
		try
		{
			ComponentAccessor cAccessor = new ComponentAccessor();
			// The type code goes to the accessor unchecked, so an unknown type is left to the
			// accessor to handle.
			return cAccessor.getComponentsByType(componentType);
		}
		catch (Exception exp)
		{
			LOGGER.log(Level.WARNING, "Failed to query component list for a given component type");
			ServerException svr_exp = new ServerException(exp);
			throw svr_exp;
		}
	}

	/**
	 * Returns details of component with given ID
	 * 
	 */
	public Component getComponentDetails(String componentId) throws ServerException
	{
		LOGGER.log(Level.FINE, "ENTERING getComponentDetails(componentId)");
		try
		{
			ComponentAccessor cAccessor = new ComponentAccessor();
			Component component = cAccessor.getComponentDetails(componentId);
			// The accessor signals an unknown ID by returning null, which is turned into code 110
			// naming the ID.
			if(component == null)
			{
				throw new ServerException(110, "Invalid component ID - "+ componentId);
			}
			return component;
		}
		catch(ServerException svrExp)
		{
			// Rethrown unchanged so the code-110 error keeps its code and message instead of being
			// wrapped and logged as a generic failure below.
			throw svrExp;
		}
		catch (Exception exp)
		{
			LOGGER.log(Level.WARNING, "Failed to query component details");
			ServerException svr_exp = new ServerException(exp);
			throw svr_exp;
		}
	}
}
