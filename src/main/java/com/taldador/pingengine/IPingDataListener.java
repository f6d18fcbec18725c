package com.taldador.pingengine;

import com.taldador.coreman.sdk.measurement.Measurement;

/**
 * This interface is used as a call back interface to process measurement data
 *
 */
public interface IPingDataListener
{
	/**
	 * Called when measurements need to be consumed. This could mean that the data needs
	 * to be saved to a database or something else.
	 * 
	 * @param measurements - Array of measurements
	 */
	public void consumeMeasurements(Measurement [] measurements);
}
