/*
 * Serializable bean with the status code and message for a measurement send. The two-argument
 * constructor routes both values through the setters; the no-argument one leaves the status at 0
 * and the message null.
 */
package com.taldador.coreman.sdk.measurement.soap;

/**
 * Response to a measurement send, with status and message
 */
public class SoapSendMeasurementResponse implements java.io.Serializable {

	private String mMessage;
	private int mStatus;
	
	public SoapSendMeasurementResponse() {
		
	}
	
	public SoapSendMeasurementResponse(int inStatus, String inMessage) {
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
