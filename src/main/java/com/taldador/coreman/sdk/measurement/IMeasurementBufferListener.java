package com.taldador.coreman.sdk.measurement;

/**
 * Called by the buffer owner when the buffer is nearly full.
 */
public interface IMeasurementBufferListener 
{
	// Called when the measurement buffer is almost full.
	void bufferAlmostFull();
}
