/*
 * Exception for managed resource errors; its three constructors pass a message, a cause, or both
 * straight to the matching CoremanException constructors.
 */
package com.taldador.coreman.sdk.resource;

import com.taldador.coreman.sdk.CoremanException;

public class ManagedResourceException extends CoremanException {
    public ManagedResourceException(String s) {
        super(s);
    }
    public ManagedResourceException(java.lang.Exception e) {
        super(e);
    }
    public ManagedResourceException(String s,java.lang.Exception e) {
        super(s,e);
    }
}
