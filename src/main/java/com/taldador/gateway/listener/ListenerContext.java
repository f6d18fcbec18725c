/*
 * Holds the name, the "parameters" sub-configuration and the shared gateway runtime that the
 * listener manager builds for each listener and hands to its ProtocolListener; the fields are set
 * only in the constructor.
 */
package com.taldador.gateway.listener;

import com.taldador.gateway.sdk.IGatewayRuntime;
import com.taldador.gateway.sdk.ModuleConfig;
import com.taldador.gateway.sdk.listener.IListenerContext;

/**
 * Holds the name, configuration and gateway runtime of a listener.
 */

public class ListenerContext implements IListenerContext 
{
	private String m_name;
	private ModuleConfig m_config;
	private IGatewayRuntime m_gatewayRuntime;
	
	public ListenerContext(String name, ModuleConfig config, IGatewayRuntime gatewayRuntime)
	{
		m_name = name;
		m_config = config;
		m_gatewayRuntime = gatewayRuntime;
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public ModuleConfig getConfig()
	{
		return m_config;
	}
	
	public IGatewayRuntime getGatewayRuntime()
	{
		return m_gatewayRuntime;
	}
   }
