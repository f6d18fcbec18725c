/*
 * Mutable holder for one SOAP test call: where and how to send it (service and WSDL URLs, method,
 * SOAP action, request file, credentials, client library code, free user data), the test and
 * service identifiers, and the status, latency and exception message that come back from a run.
 * The constructor makes only six request strings non-null; the other strings start as null and the
 * ints as 0, and nothing here checks or links the values. SendSoapFactory writes the request
 * settings and identifiers to XML, and when parsing it also fills status, latency and exception
 * message, but never the host name or port.
 */
package com.taldador.testengine.data.helper;

/**
 * Holds the settings of a single SendSoap call and the metric values that
 * belong to it. The SendSoapFactory class converts this data to and from
 * its XML form.
 *
 *  @see SendSoapFactory
 */
public class SendSoapData {

    private String mServiceUrl;

    private String mWsdlUrl;

    private String mMethod;

    private String mFileToSend;

    private String mSoapAction;

    /**
     * Starts null; SendSoapFactory writes the User attribute only when this is non-null, and
     * reading a document without it gives an empty string instead.
     */
    private String mUser;

    /**
     * Like mUser, the Password attribute is left out of the XML while this is null.
     */
    private String mPassword;

    private String mServiceId;

    /**
     * Starts null; the factory writes an empty TestId attribute in that case.
     */
    private String mTestId;

    /**
     * Set only when parsing; -1 when the Status attribute is missing or not a whole number, as
     * with the ${SendSoapStatus} reference the factory itself writes.
     */
    private int mStatus;

    private int mLatency;

    private String mExceptionMessage;

    private String mCoremanRmiHostName;

    private int mCoremanRmiPortNumber;

    /**
     * Meant to hold one of the LIBRARY_ codes; it stays 0 until set, whereas parsing falls back to
     * LIBRARY_AXIS.
     */
    private int mLibrary;

    /**
     * Written through String.valueOf, so a null here becomes the text "null" in the XML and reads
     * back as that string.
     */
    private String mUserdata;
    
    public static int LIBRARY_AXIS = 1;
    public static int LIBRARY_GLUE = 2;
    public static int LIBRARY_APACHE = 3;

    /**
     * Constructor for SendSoapData. The service URL, WSDL URL, method, file,
     * service id and SOAP action are initialized to the empty string.
     */
    public SendSoapData() {
        this.setServiceUrl("");
        this.setWsdlUrl("");
        this.setMethod("");
        this.setFileToSend("");
        this.setServiceId("");
        this.setSoapAction("");
    }

    public String getServiceUrl() {
        return this.mServiceUrl;
    }

    public void setServiceUrl(String inServiceUrl) {
        this.mServiceUrl = inServiceUrl;
    }

    public String getWsdlUrl() {
        return this.mWsdlUrl;
    }

    public void setWsdlUrl(String inWsdlUrl) {
        this.mWsdlUrl = inWsdlUrl;
    }

    public String getMethod() {
        return this.mMethod;
    }

    public void setMethod(String inMethod) {
        this.mMethod = inMethod;
    }

    public String getSoapAction() {
        return this.mSoapAction;
    }

    public void setSoapAction(String inSoapAction) {
        this.mSoapAction = inSoapAction;
    }

    public String getFileToSend() {
        return this.mFileToSend;
    }

    public void setFileToSend(String inFileToSend) {
        this.mFileToSend = inFileToSend;
    }

    public String getCoremanRmiHostName() {
        return this.mCoremanRmiHostName;
    }

    public void setCoremanRmiHostName(String inCoremanRmiHostName) {
        this.mCoremanRmiHostName = inCoremanRmiHostName;
    }

    public int getCoremanRmiPortNumber() {
        return this.mCoremanRmiPortNumber;
    }

    public void setCoremanRmiPortNumber(int inCoremanRmiPortNumber) {
        this.mCoremanRmiPortNumber = inCoremanRmiPortNumber;
    }

    public String getServiceId() {
        return this.mServiceId;
    }

    public void setServiceId(String inServiceId) {
        this.mServiceId = inServiceId;
    }

    public String getTestId() {
        return this.mTestId;
    }

    public void setTestId(String inTestId) {
        this.mTestId = inTestId;
    }

    public String getUser() {
        return mUser;
    }

    public void setUser(String inUser) {
        mUser = inUser;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String inPassword) {
        mPassword = inPassword;
    }

    public int getStatus() {
        return this.mStatus;
    }

    public void setStatus(int inStatus) {
        this.mStatus = inStatus;
    }

    /**
     * Gets the mExceptionMessage attribute of the SendSoapData object
     */
    public String getExceptionMessage() {
        return this.mExceptionMessage;
    }

    /**
     * Sets the mExceptionMessage attribute of the SendSoapData object
     */
    public void setExceptionMessage(String inExceptionMessage) {
        this.mExceptionMessage = inExceptionMessage;
    }

    public int getLatency() {
        return this.mLatency;
    }

    public void setLatency(int inLatency) {
        this.mLatency = inLatency;
    }

    public int getLibrary() {
		return mLibrary;
	}

	public void setLibrary(int inLibrary) {
		mLibrary = inLibrary;
	}

	public String getUserdata() {
		return mUserdata;
	}
	
	public void setUserdata(String inUserdata) {
		mUserdata = inUserdata;
	}

    /**
     * Null fields appear as "null"; password, status, latency, exception message, host name and
     * port are not included.
     */
    public String toString() {
        String result = "SendSoapData : ";
        result += " Test ID : " + getTestId();
        result += " Service ID : " + getServiceId();
        result += " Service URL : " + getServiceUrl();
        result += " WSDL URL : " + getWsdlUrl();
        result += " Method : " + getMethod();
        result += " Soap Action : " + getSoapAction();
        result += " User : " + getUser();
        result += " File : " + getFileToSend();
        result += " Library : " + getLibrary();
        result += " Userdata : " + getUserdata();
        return result;
    }
    
    /**
     * Builds a new two-element array on each call, so changing it affects no later caller.
     */
    static public String[] getLibraryNames() {
    	return new String[] {"Axis Beta2", "Apache-SOAP"};
    }
}
