/*
 * Server-side hook that defaults the handler class to OWSMServerHandler and the home directory to
 * serveragent when unset, always sets the home property, then runs the inherited init.
 */
package com.taldador.agent.generic.axis11;

public class OWSMAxisServerAgentHook extends OWSMAxisHandlerWrapper{
	public void init() {
		String oname = (String)getOption(OWSMAxisHandlerWrapper.OPTION_CLASSNAME);
		String loc = (String)getOption(OWSMAxisHandlerWrapper.OPTION_AGENTHOMEDIRECTORY);
		if (oname == null) setOption(OWSMAxisHandlerWrapper.OPTION_CLASSNAME,"com.taldador.agent.generic.axis11.OWSMServerHandler");
		if (loc == null) setOption(OWSMAxisHandlerWrapper.OPTION_AGENTHOMEDIRECTORY,"serveragent");
		setOption(OWSMAxisHandlerWrapper.OPTION_AGENTHOMEPROPERTY,"serveragent.home");
		super.init();
	}
}
