/*
 * Carries the reply to a request for an aggregated measurement definition: an int status, a
 * message and the SOAP definition. The two-argument constructor sets only status and message and
 * leaves the definition null. The no-argument constructor leaves the status at 0, which equals
 * SoapFactory.STATUS_SUCCESS.
 */
package com.taldador.coreman.sdk.measurement.soap;

public class SoapGetAggregatedMeasurementDefinitionResponse {
    private SoapAggregatedMeasurementDef mDef;
    private String mMessage;
    private int mStatus;

    public SoapGetAggregatedMeasurementDefinitionResponse() {
    }

    public SoapGetAggregatedMeasurementDefinitionResponse(int inStatus, String inMessage) {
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

    public SoapAggregatedMeasurementDef getDefinition() {
        return mDef;
    }

    public void setDefinition(SoapAggregatedMeasurementDef inDefinition) {
        mDef = inDefinition;
    }
}
