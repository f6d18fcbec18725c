package com.taldador.coreman.sdk.measurement.soap;

/**
 * Simple no name element definition. Used to return string lists
 */
public class SoapToken implements java.io.Serializable {

	private String mValue;
	
	public SoapToken() {
	}
	
	/**
	 * Wraps a single string so a list of strings can travel as a list of elements.
	 */
	public SoapToken(String inValue) {
		setValue(inValue);
	}
	
    public String getValue() {
        return mValue;
    }

    public void setValue(String inValue) {
        mValue = inValue;
    }
}
