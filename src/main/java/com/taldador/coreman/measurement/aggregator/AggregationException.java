package com.taldador.coreman.measurement.aggregator;

import com.taldador.coreman.sdk.CoremanException;

/**
 * Wraps all internal exceptions into declared ones, used in method signatures.
 */

public class AggregationException extends CoremanException 
{
	
	/**
	 * Message-only form with no wrapped cause.
	 */
	public AggregationException( String inLocalizedMessage )
	{
		super( inLocalizedMessage );
	}
	
	/**
	 * Wraps a cause without a message of its own.
	 */
	public AggregationException( Exception wrapped )
	{
		super( wrapped );
	}

	/**
	 * Constructor
	 * @param inLocalizedMessage the exception message
	 * @param wrapped the wrapped exception
	 */
	public AggregationException(String inLocalizedMessage, Exception wrapped) {
		super(inLocalizedMessage, wrapped);
	}
}
