/*
 * Exception for a failed read of serialized data. It carries a message, a cause, or both.
 */
package com.taldador.policymanager.sdk.base.serialize;

import com.taldador.policymanager.sdk.base.exception.BaseException;

/**
 * Raised when a serialized object cannot be read back.
 */
public class DeserializeException extends BaseException {

    public DeserializeException(String message) {
        super(message);
    }

    public DeserializeException(Throwable cause) {
        super(cause);
    }

    public DeserializeException(String message, Throwable cause) {
        super(message, cause);
    }
}
