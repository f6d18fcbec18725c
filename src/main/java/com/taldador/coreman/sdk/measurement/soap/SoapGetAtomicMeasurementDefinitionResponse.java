/*
 * Carries the reply to a request for an atomic measurement definition: an int status, a message
 * and the SOAP definition. The two-argument constructor leaves the definition null. A new instance
 * built with no arguments has status 0, the value of SoapFactory.STATUS_SUCCESS.
 */
package com.taldador.coreman.sdk.measurement.soap;

public class SoapGetAtomicMeasurementDefinitionResponse {
    private SoapAtomicMeasurementDef mDef;
    private String mMessage;
    private int mStatus;

    public SoapGetAtomicMeasurementDefinitionResponse() {
    }

    public SoapGetAtomicMeasurementDefinitionResponse(int inStatus, String inMessage) {
        setStatus(inStatus);
        setMessage(inMessage);
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String inMessage) {
        mMessage = inMessage;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int inStatus) {
        mStatus = inStatus;
    }

    public SoapAtomicMeasurementDef getDefinition() {
        return mDef;
    }

    public void setDefinition(SoapAtomicMeasurementDef inDefinition) {
        mDef = inDefinition;
    }
}
