/*
 * Gives listeners and services access to engine data by reading through to the Engine on every
 * call instead of caching it. invoke hands a protocol-specific request, together with the engine's
 * agent runtime, to the listener registered under the given name.
 */
package com.taldador.gateway.listener;

import com.taldador.gateway.Engine;
import com.taldador.gateway.sdk.IGatewayRuntime;
import com.taldador.policysteps.sdk.AgentContext;

public class GatewayRuntime implements IGatewayRuntime
{
	private Engine m_engine;
	
	public GatewayRuntime(Engine engine)
	{
		m_engine = engine;
	}	
	

	public String getComponentID()
	{
		return m_engine.getAgentRuntime().getId();
	}

	public String getGatewayID()
	{
		return m_engine.getGatewayID();
	}

	public AgentContext getAgentContext()
	{
		return m_engine.getAgentRuntime().getAgentContext();
	}	

	public void invoke(String listenerName, Object protocolSpecificState)
	{
		ProtocolListener pl = m_engine.getListenerManager().getProtocolListener(listenerName);
		if (pl == null)
		{
			// A name that is unknown, or whose listener was disabled or failed to load, surfaces
			// here as an unchecked exception.
			throw new RuntimeException("Listener " + listenerName + " not found");
		}
		
		pl.invoke(m_engine.getAgentRuntime(), protocolSpecificState);
	}	
}
