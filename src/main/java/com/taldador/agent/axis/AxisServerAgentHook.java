/*
 * Supplies default handler-class and config-location options only when unset, always forces the
 * home-property option, then runs the inherited initialisation.
 */
package com.taldador.agent.axis;

public class AxisServerAgentHook extends AxisHandlerWrapper
{
	public void init()
	{
		String oname = (String)getOption("ClassName");
		String loc = (String)getOption("AgentConfigLocation");
		if (oname == null) setOption("ClassName","com.taldador.agent.axis.ServerHandler");
		if (loc == null) setOption("AgentConfigLocation","serveragent");
		setOption("AgentHomeProperty","serveragent.home");
		super.init();
	}
}
