package com.taldador.coreman.sdk.util;

/**
 * Unchecked base of the monitor SDK's store exceptions, so callers are not forced to catch them.
 */
public class CoremanRuntimeException extends RuntimeException
{
    public CoremanRuntimeException(String inMessage)
    {
        super(inMessage);
    }

    /**
     * The message becomes the parent's toString(), as RuntimeException does when given only a
     * cause.
     */
    public CoremanRuntimeException(Exception inParent)
    {
        super(inParent);
    }

    public CoremanRuntimeException(String inMessage, Exception inParent)
    {
        super(inMessage, inParent);
    }
}
