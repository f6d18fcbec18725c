/*
 * Checked exception that setGroupNameExpression and addSeries declare for rejected expressions.
 */
package com.taldador.coreman.consolebean.report;

public class MalformedExpressionException extends Exception {
	
	public MalformedExpressionException() {
		super();
	}
	
	public MalformedExpressionException(String message) {
		super(message);
	}
}
