package com.taldador.ccore.util.xml;

import com.taldador.ccore.util.BaseException;

/**
 * Thrown when an XML document cannot be read, parsed or written out.
 */
public class ParseException extends BaseException
{
    public ParseException(String message) {
        super(message);
    }

    /**
     * Use this form when wrapping a lower-level failure, so the cause stays attached to the new
     * message.
     */
    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
