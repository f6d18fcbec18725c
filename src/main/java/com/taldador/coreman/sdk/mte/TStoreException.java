/*
 * Exception for transformation storage failures, extending CoremanRuntimeException. Each
 * constructor passes its message, cause or both unchanged to the matching superclass constructor,
 * and the ITStoreStub methods declare it.
 */
package com.taldador.coreman.sdk.mte;

import com.taldador.coreman.sdk.util.CoremanRuntimeException;

/**
 * Exception specific to the transformation storage
 */
public class TStoreException extends CoremanRuntimeException {
    
    /**
     * Constructor
     */
    public TStoreException(String inMessage) {
        super(inMessage);
    }

    /**
     * Constructor
     */
    public TStoreException(Exception inParent) {
        super(inParent);
    }

    /**
     * Constructor
     */
    public TStoreException(String inMessage, Exception inParent) {
        super(inMessage, inParent);
    }
}
