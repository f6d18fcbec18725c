/*
 * Lifecycle for agent handlers: the wrapper calls init once per agent home, then processors call
 * process and finish.
 */
package com.taldador.agent.tibco;

import com.tibco.plugin.soap.errors.SoapPluginException;
import com.tibco.plugin.soap.processors.SoapContext;

public interface TibcoHandler
{
	void init(String agent_home) throws SoapPluginException;
	void finish() throws SoapPluginException;
	/**
	 * Processors return this result as their own.
	 */
	boolean process(SoapContext ctx) throws SoapPluginException;
}
