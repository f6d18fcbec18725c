package com.taldador.ccore.rules.exceptions;

import com.taldador.ccore.util.BaseRuntimeException;

/**
 * Exception thrown when we try to access the rules engine and for
 * some reason we fail or couldn't get an instance.
 */
public class EngineAccessException extends BaseRuntimeException {

    /**
     * Constructs an <code>EngineAccessException</code>
     * with no specified detail message.
     */
    public EngineAccessException() {
        super();
    }

    /**
     * Constructs an <code>EngineAccessException</code>
     * with the specified detail message.
     *
     * @param s the detail message.
     */
    public EngineAccessException(String s) {
        super(s);
    }

    /**
     * Constructs an <code>EngineAccessException</code>
     * with the specified detail message and the exception
     * that caused the given exception to be thrown.
     *
     * @param message  the detail message
     * @param sourceEx the exception that caused this
     *                 exception to be thrown
     */
    public EngineAccessException(String message, Throwable sourceEx) {
        super(message, sourceEx);
    }

    /**
     * Constructs an <code>EngineAccessException</code>
     * with the exception that caused the given exception
     * to be thrown.
     *
     * @param sourceEx the exception that caused this
     *                 exception to be thrown
     */
    public EngineAccessException(Throwable sourceEx) {
        super(sourceEx);
    }
}
