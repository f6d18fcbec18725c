/*
 * Unchecked exception that SOAPMessage throws, with a message and cause, in place of SOAP, IO and
 * encoding failures.
 */
package com.taldador.ccore.message;

import com.taldador.ccore.util.BaseRuntimeException;

public class SOAPSerializationException extends BaseRuntimeException
{
  public SOAPSerializationException()
  {
	super();
  }
  public SOAPSerializationException(String message)
  {
	super(message);
  }

  public SOAPSerializationException(String message, Throwable cause)
  {
	super(message, cause);
  }

  public SOAPSerializationException(Throwable cause)
  {
	super(cause);
  }
}
