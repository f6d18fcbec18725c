package com.taldador.coreman.sdk.measurement;

import com.taldador.coreman.sdk.CoremanException;

/**
 * Exception related to measurement operations
 */
public class MeasurementException extends CoremanException
{
	/**
	 * This is a reusable message id for rejected measurements.
	 */
	final public static String INVALID_MEASUREMENT = "Invalid measurement";
	/**
	 * Default constructor
	 * @param inId ID of the exception
	 */
	public MeasurementException(String inId)
	{
		super(inId);
	}

	/**
	 * Default constructor
	 * @param inSource source exception
	 */
	public MeasurementException(Exception inSource)
	{
		super(inSource);
	}

	/**
	 * Default constructor
	 * @param inId ID of the exception
	 * @param inSource source exception
	 */
	public MeasurementException(String inId, Exception inSource)
	{
		super(inId, inSource);
	}
}
