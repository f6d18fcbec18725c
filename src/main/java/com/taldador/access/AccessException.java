package com.taldador.access;

/**
 * Thrown when a console user cannot be authenticated or authorised, or the authentication
 * provider or the permission data cannot be reached.
 */
public class AccessException extends Exception {

    public AccessException(String message) {
        super(message);
    }

    /**
     * Used when a lookup fails, so the underlying exception stays attached as the cause.
     */
    public AccessException(String message, Throwable cause) {
        super(message, cause);
    }

    public AccessException(Throwable cause) {
        super(cause);
    }
}
