package com.taldador.gateway.crouter.rules.exception;

/**
 * Exception thrown when an rule action is not found for execution.
 * 
 */
public class ActionException extends BaseException {

    /**
     * Constructs a new exception with the specified detail message.
     * 
     * @param message
     *            the detail message
     */
    public ActionException(String message)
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
    public ActionException(String message, Throwable exp)
    {
        // The cause is kept by the base class in its own field, so getMessage appends the cause's
        // message in brackets.
        super(message, exp);
    }
}
