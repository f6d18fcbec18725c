/*
 * Declares a pipeline: an ordered, index-addressed set of steps with per-step fault handlers keyed
 * by namespace and code, a start/stop lifecycle, named properties, and execute, which takes one
 * message context and returns a result.
 */
package com.taldador.pipelineengine.container;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.IStep;

public interface IPipeline
{
	public String getID ();
	public void addStep (IStep step);
	public void addFaultHandler (String stepName, String faultNS, String faultCode, 
		String handlerName, IStep handler);
	public void deleteStep (int i);
	public IStep getStep (int i);
	public IStep getStep (String stepName);
	public String [] getHandledFaultCodes (String stepName);
	public IStep getFaultHandler (String stepName, String faultNS, String faultCode);
	public IStep [] getAllSteps ();
	public void start ();
	public void stop ();

	public IResult execute (IMessageContext context);
	public IPipelineContainer getContainer ();
	public ILogger getLogger ();
	public void setProperty (String propName, Object obj);
	public Object getProperty (String propName);
	public boolean getBooleanProperty (String propName);

} // IPipeline
