package com.taldador.policymanager.sdk.client;

import com.taldador.policymanager.sdk.base.exception.BaseException;

/**
 * Raised on the client side of the policy manager SDK: bad arguments, a bad URL, or a failure of
 * the client libraries (wrapped).
 */
public class ClientException extends BaseException {

    public ClientException(String message) {
        super(message);
    }

    /**
     * Wraps a failure raised by the client libraries so callers handle one checked type.
     */
    public ClientException(Throwable cause) {
        super(cause);
    }
}
