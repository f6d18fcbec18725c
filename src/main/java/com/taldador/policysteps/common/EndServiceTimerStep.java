package com.taldador.policysteps.common;

import com.taldador.pipelineengine.util.Timer;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;

public class EndServiceTimerStep extends TimerStep {

	/**
	 * Called by the framework to construct the step instance. This constructor
	 * sets the timer name used to store into the message context.
	 */
	public EndServiceTimerStep() {
		setTimerName("ServiceTimer");
	}

	public IResult execute(IMessageContext messageContext) {

		// The superclass handles the timer first so elapsed is final when read.
		IResult result = super.execute(messageContext);
		Object obj = messageContext.getProperty("ServiceTimer");
		if (obj != null && obj instanceof Timer) {
                    // Elapsed time is narrowed to int; values beyond the int range wrap.
                    messageContext.getInvocationStatus().setServiceLatency((int)((Timer)obj).elapsed());
		}

                // Service status is set to 0 even when no timer was found.
                messageContext.getInvocationStatus().setServiceStatus(0);
		return result;
	}

}
