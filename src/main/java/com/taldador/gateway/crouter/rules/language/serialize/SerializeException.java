package com.taldador.gateway.crouter.rules.language.serialize;

/**
 * Thrown when a rule set holds an element the XML form cannot express.
 */
public class SerializeException extends Exception {

    public SerializeException(String message)
    {
        super(message);
    }

    /**
     * Use this form to keep the underlying failure as the cause.
     */
    public SerializeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
