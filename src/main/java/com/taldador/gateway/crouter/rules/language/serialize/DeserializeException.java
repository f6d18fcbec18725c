package com.taldador.gateway.crouter.rules.language.serialize;

/**
 * Thrown when rule set XML cannot be parsed or does not follow the rule language.
 */
public class DeserializeException extends Exception {

    public DeserializeException(String message)
    {
        super(message);
    }

    /**
     * Use this form to keep the parser or number format failure as the cause.
     */
    public DeserializeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
