/*
 * Serializable response bean holding a status code, a message and a growing list of id strings.
 * The two-argument constructor fills status and message through the setters. Ids are appended with
 * addId or setIds and read back as an array by getIds.
 */
package com.taldador.coreman.sdk.measurement.soap;

import java.util.Vector;

/**
 * Class that holds a list of Measurement ids response.
 */ 
public class SoapMeasurementIdListResponse implements java.io.Serializable {

	private String mMessage;
	private int mStatus;
	private Vector mIds = new Vector();
	
	public SoapMeasurementIdListResponse() {
		
	}
	
	public SoapMeasurementIdListResponse(int inStatus, String inMessage) {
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
    
    public String[] getIds() {
    		// The array is sized to the current count so toArray fills it in place. The caller
    		// gets a new array each time.
    		String[] rtn = new String[mIds.size()];
    		mIds.toArray(rtn);
    		return rtn;
    }
    
    /**
     * Appends to the ids already held instead of replacing them: calling it with {"a"} and then
     * {"b"} leaves {"a","b"}.
     */
    public void setIds(String[] inIds) {
    		for (int index = 0; index < inIds.length; index++) {
    			mIds.addElement(inIds[index]);
    		}
    }
    
    public void addId(String inId) {
    		mIds.addElement(inId);
    }
}
