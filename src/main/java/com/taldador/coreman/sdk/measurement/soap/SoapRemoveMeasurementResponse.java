/*
 * Serializable bean with the status code and message for a measurement removal. The two-argument
 * constructor routes both values through the setters; the no-argument one leaves the status at 0
 * and the message null.
 */
package com.taldador.coreman.sdk.measurement.soap;

/**
 * Response to a measurement removal, with status and message
 */
public class SoapRemoveMeasurementResponse implements java.io.Serializable {

	private String mMessage;
	private int mStatus;
	
	public SoapRemoveMeasurementResponse() {
	}
	
	public SoapRemoveMeasurementResponse(int inStatus, String inMessage) {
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
}
