package com.taldador.gateway.crouter.rules.exception;

/**
 * Exception thrown when a rule is not found for execution.
 * 
 */
public class InvalidRuleException extends BaseException {

    /**
     * Constructs a new exception with the specified detail message.
     * 
     * @param message
     *            the detail message
     */
    public InvalidRuleException(String message)
    {
        // The message is stored unchanged; a null message is passed through to the superclass
        // without any check.
        super(message);
    }

    /**
     * Constructs a new exception with the specified detail message and cause.
     * 
     * @param message
     *            the detail message
     * @param exp
     *            the cause
     */
    public InvalidRuleException(String message, Throwable exp)
    {
        // The cause is kept by the base class in its own field, so getMessage appends the cause's
        // message in brackets.
        super(message, exp);
    }
}
