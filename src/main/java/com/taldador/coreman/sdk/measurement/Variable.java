package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;

/**
 * The superclass for all measurement variables.
 *
 *
 */
public class Variable extends BaseElement implements Serializable {

    /**
     * Construct a new variable.
     *
     */
    public Variable(String inId) {
        // All identity handling is inherited from BaseElement, and this class adds no state of its
        // own.
        super(inId);
    }

    /*
     * Provide a string representation of the measurement variable.
     */
    public String toString() {
        return super.toString();
    }
}
