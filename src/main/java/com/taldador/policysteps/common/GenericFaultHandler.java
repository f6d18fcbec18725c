/*
 * Replaces the fault stored under the "Fault" property with one whose text is the configured
 * custom message followed by the original qualified code and message.
 */
package com.taldador.policysteps.common;

import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;

/**
 * Generic fault handler step.
 */
public class GenericFaultHandler extends AbstractStep {

    private String m_customMessage = null;


    public void setCustomMessage(String a_customMessage) {
        m_customMessage = a_customMessage;
    }

    public String getCustomMessage() {
        return m_customMessage;
    }

    public void init() {}


    /**
     * Handles the processing for the step.
     */
    public IResult execute(IMessageContext ctxt) throws Fault {

        // Get the fault
        Fault fault = (Fault) ctxt.getProperty("Fault");

        // Example: custom message "Oops", code "X" and message "boom" produce the text "Oops
        // X:boom".
        generateFault(m_customMessage + " " + fault.getQualifiedFaultCode() + ":" + fault.getMessage());

        return createResult(1);
    }
}
