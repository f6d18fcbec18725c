/*
 * Records the invocation start time and then runs the shared timer logic under the timer name
 * "InvocationTimer". EndInvocationTimerStep later reads that same name to fill in latency.
 */
package com.taldador.policysteps.common;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;

public class BeginInvocationTimerStep extends TimerStep {

	static Class beginServiceTimerStepClass;
	private static ILogger LOGGER = LogManager.getLogger(beginServiceTimerStepClass == null ? (beginServiceTimerStepClass = loadClass(("com.taldador.policysteps.common.BeginServiceTimerStep"))) : beginServiceTimerStepClass);

	public BeginInvocationTimerStep() {
		setTimerName("InvocationTimer");
	}

	public IResult execute(IMessageContext messageContext) {
		// The time is stamped before the superclass runs, so it is taken ahead of any timer work
		// done for this step.
		messageContext.getInvocationStatus().setTime(System.currentTimeMillis());
		return super.execute(messageContext);
	}

	/**
	 * Any ClassNotFoundException is rethrown as NoClassDefFoundError with the original as its
	 * cause.
	 */
	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
