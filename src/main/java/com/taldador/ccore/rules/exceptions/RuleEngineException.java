package com.taldador.ccore.rules.exceptions;

import com.taldador.ccore.util.BaseException;

/**
 * Exception thrown when the rule engine fails to restore or save its runtime environment
 */
public class RuleEngineException extends BaseException {

    /**
     * Constructs a <code>RuleEngineException</code>
     * with no specified detail message.
     */
    public RuleEngineException() {
        super();
    }

    /**
     * Constructs a <code>RuleEngineException</code>
     * with the specified detail message.
     *
     * @param s the detail message.
     */
    public RuleEngineException(final String s) {
        super(s);
    }

    /**
     * Constructs a <code>RuleEngineException</code>
     * with the specified detail message and the exception
     * that caused the given exception to be thrown.
     *
     * @param message  the detail message
     * @param sourceEx the exception that caused this
     *                 exception to be thrown
     */
    public RuleEngineException(final String message, final Throwable sourceEx) {
        super(message, sourceEx);
    }

    /**
     * Constructs an <code>RuleEngineException</code>
     * with the exception that caused the given exception
     * to be thrown.
     *
     * @param sourceEx the exception that caused this
     *                 exception to be thrown
     */
    public RuleEngineException(final Throwable sourceEx) {
        super(sourceEx);
    }

}
