/*
 * Exception that ProcessingTask throws when scheduling fails. Each constructor passes its message
 * and cause on to CoremanException.
 */
package com.taldador.coreman.util.pu;

import com.taldador.coreman.sdk.CoremanException;

public class ProcessingUnitException extends CoremanException {
	
	public ProcessingUnitException(String message) {
		super(message);
	}

	public ProcessingUnitException (Exception e) {
		super(e);
	}
	
	public ProcessingUnitException(String inMessage, Exception e) {
		super(inMessage, e);	
	}
}
