/*
 * Checked error for the persistence layer, built from a message, a cause, or both, and handed up
 * through CoremanException.
 */
package com.taldador.coreman.measurement.persistor;

import com.taldador.coreman.sdk.CoremanException;

public class PersistException extends CoremanException
{

	public PersistException(String inReason)
	{
		super(inReason);
	}

	public PersistException(Exception inException)
	{
		super(inException);
	}

	public PersistException(String inReason, Exception inException)
	{
		super(inReason, inException);
	}

}
