/*
 * Exception for transformation-engine errors, extending CoremanException. Each constructor passes
 * its message, cause or both unchanged to the matching superclass constructor, and XmlFactory
 * wraps its failures in it.
 */
package com.taldador.coreman.sdk.mte;

import com.taldador.coreman.sdk.CoremanException;

/**
 * Exception specific to the Transformation Engine
 */ 
public class MtException extends CoremanException {
    
    /**
     * Constructor
     */
    public MtException(String inMessage) {
        super(inMessage);
    }

    /**
     * Constructor
     */
    public MtException(Exception inParent) {
        super(inParent);
    }

    /**
     * Constructor
     */
    public MtException(String inMessage, Exception inParent) {
        super(inMessage, inParent);
    }
}
