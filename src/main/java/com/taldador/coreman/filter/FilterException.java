package com.taldador.coreman.filter;

import com.taldador.coreman.sdk.CoremanException;

/**
 * Thrown when the filter engine or one of its agents cannot be set up.
 */
public class FilterException extends CoremanException
{
	public FilterException( String inLocalizedMessage )
	{
		super( inLocalizedMessage );
	}

	/**
	 * Keeps inCause attached so callers can reach the underlying failure.
	 */
	public FilterException( String inLocalizedMessage, Exception inCause )
	{
		super( inLocalizedMessage, inCause );
	}
}
