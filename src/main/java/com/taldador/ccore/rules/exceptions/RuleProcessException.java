package com.taldador.ccore.rules.exceptions;

import com.taldador.ccore.util.BaseException;

/**
 * Exception thrown when there is an error in process of a rule
 */
public class RuleProcessException extends BaseException {

    /**
     * Constructs a <code>RuleProcessException</code>
     * with no specified detail message.
     */
    public RuleProcessException() {
        super();
    }

    /**
     * Constructs a <code>RuleProcessException</code>
     * with the specified detail message.
     *
     * @param s the detail message.
     */
    public RuleProcessException(final String s) {
        super(s);
    }

    /**
     * Constructs a <code>RuleProcessException</code>
     * with the specified detail message and the exception
     * that caused the given exception to be thrown.
     *
     * @param message  the detail message
     * @param sourceEx the exception that caused this
     *                 exception to be thrown
     */
    public RuleProcessException(final String message, final Throwable sourceEx) {
        super(message, sourceEx);
    }

    /**
     * Constructs an <code>RuleProcessException</code>
     * with the exception that caused the given exception
     * to be thrown.
     *
     * @param sourceEx the exception that caused this
     *                 exception to be thrown
     */
    public RuleProcessException(final Throwable sourceEx) {
        super(sourceEx);
    }

}
