/*
 * Exposes the gateway's identifiers and agent context, and runs named operations that take one
 * argument.
 */
package com.taldador.gateway.sdk;

import com.taldador.policysteps.sdk.AgentContext;

public interface IGatewayRuntime {
	public String getComponentID();
	public String getGatewayID();
	public AgentContext getAgentContext();
	
	public void invoke(String operation, Object argument);	
}
