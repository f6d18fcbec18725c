package com.taldador.policysteps.common;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;

/**
 * Timer step that starts the service timer.
 */
public class BeginServiceTimerStep extends TimerStep {


	static Class beginServiceTimerStepClass;
	/**
	 * The logger is keyed by this class, loaded by name once and cached in the static field.
	 */
	private static ILogger LOGGER = LogManager.getLogger(beginServiceTimerStepClass == null ? (beginServiceTimerStepClass = loadClass(("com.taldador.policysteps.common.BeginServiceTimerStep"))) : beginServiceTimerStepClass);

	/**
	 * Called by the framework to construct the step instance. This constructor
	 * sets the timer name used to store into the message context.
	 */
	public BeginServiceTimerStep() {
		// Must match the name used by EndServiceTimerStep so both steps share one timer property
		// in the message context.
		setTimerName("ServiceTimer");
	}


	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
