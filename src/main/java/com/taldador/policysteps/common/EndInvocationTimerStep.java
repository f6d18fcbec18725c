package com.taldador.policysteps.common;

import com.taldador.pipelineengine.util.Timer;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;

public class EndInvocationTimerStep extends TimerStep {

	/**
	 * Called by the framework to construct the step instance. This constructor
	 * sets the timer name used to store into the message context.
	 */
	public EndInvocationTimerStep() {
		setTimerName("InvocationTimer");
	}

	public IResult execute(IMessageContext messageContext) {

		// The timer is stopped by the superclass first, so elapsed covers the whole invocation.
		IResult result = super.execute(messageContext);
		Object obj = messageContext.getProperty("InvocationTimer");

		if (obj != null && obj instanceof Timer) {
			// Elapsed time is narrowed to int; values beyond the int range wrap.
			messageContext.getInvocationStatus().setLatency((int)((Timer)obj).elapsed());
		}

		return result;
	}

}
