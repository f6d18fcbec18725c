/*
 * Checked exception that carries an optional message about session timeout.
 */
package com.taldador.webui.exception;

public class SessionTimeoutException extends Exception
{

	public SessionTimeoutException()
	{
		super();
	}

	public SessionTimeoutException(String message)
	{
		super(message);
	}
	
}
