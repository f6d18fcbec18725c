package com.taldador.common.util;

/**
 * Thrown when a value cannot be encoded or decoded by StringChecksum.
 */
public class ChecksumException extends Exception
{
    /**
     * The cause is kept, so the underlying library error stays visible in stack traces.
     */
    public ChecksumException(String message, Throwable cause) {
        super(message, cause);
    }
}
