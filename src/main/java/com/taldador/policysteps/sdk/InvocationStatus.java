package com.taldador.policysteps.sdk;

import java.io.Serializable;

/**
 * An  instance of this class is created by the pipeline
 *  and used to communicate the current status of a service
 *  invocation  within the pipeline steps.
 */

public class InvocationStatus implements Serializable
{

    /**
     * Constant to indicate that a  step had  a completed 
     * successfully.
     */

    public static final int SUCCEEDED = 0;

    /**
     * Constant to indicate that a  step had  a failed 
     * during execution.
     */
    
    public static final int FAILED    = 1;

    /**
     * Constant to indicate that a  step had  a  
     * failed over execution.
     */

    public static final int FAILEDOVER  = 2;

    
    /**
     * Constant to indicate that a  step had  a  
     * pending execution.
     */

    public static final int PENDING   = 3;

    /**
     * Constant to indicate an N/A value.
     */

    public static final int NA   = -1;

    /** 
     * Time since the invocation.
     */

    private long m_time;

    /** 
     * Servicename for this invocation.
     */

    private String m_serviceName;

    /**
     * Authentication status for this invocation.
     */

    private int m_access;

    /**
     * Authorization status for this invocation.
     */

    private int m_authorized;

    /**
     * Service status for this invocation.
     */

    private int m_service;

    /**
     * Holds one of the constants above, or NA when unset.
     */
    private int m_invocation;

    /**
     * Time in milliseconds, or NA (-1) when not measured; being an int, it cannot hold spans
     * beyond about 24 days.
     */
    private int m_latency;
    
    private int m_serviceLatency;

    /**
     * Size in bytes, or NA (-1) when unknown.
     */
    private int m_size;
    
    private String m_flowid;

    private String mMethod;
    private String mCorrelationContext;
    private String mMessageId;

    private String m_error;
    
    /**
     * Creates an invocation status instance with 
     * default value.
     */

    public InvocationStatus ()
    {
        // Every numeric metric starts as NA (-1) so that "not measured" is distinguishable from a
        // measured 0; the time is left at 0.
        setServiceName(null);
        setAuthenticationStatus(NA);
        setAuthorizationStatus(NA);
        setServiceStatus(NA);
        setInvocationStatus(NA);
        setLatency(NA);
        setServiceLatency(NA);
        setSize(NA);
        setCorrelationContext(null);
        setMessageId(null);
    }

    /**
     * Returns the servicename for this invocation.
     *
     * @return The servicename.
    	*/
    
    public String getServiceName() 
    {
        return m_serviceName;
    }


    /**
     * Sets the servicename for this invocation.
     *
     * @param The servicename.
     */

    public void setServiceName (String name)
    {
        m_serviceName  = name;
    }

    /**
     * Returns the the time value for this metric.
     *
     * @return  The time since 1970 till now in mlsecs
     */
    public long getTime (){
    	return m_time;
    }
    
    /**
     * Sets the the time value for this metric.
     *
     * @param time the time since 1970 to now in milliseconds
     */
    public void setTime (long time){
    	m_time = time;
    }
    
    /**
     * Returns the authentication status for this
     * invocation. The authentication status is a 
     * a wrapper to a numeric return  code.
     *
     * @return The authentication status.
     */

    public int getAuthenticationStatus() 
    {
        return m_access;
    }

    /**
     * Sets the authentication status for this
     * invocation. The authentication status is a 
     * a wrapper to a numeric return  code.
     *
     * @param The authentication status.
     */

    public void setAuthenticationStatus (int status)
    {
        // The value is not validated and may be any code, not only the constants of this class.
        m_access  = status;
    }


    /**
     * Returns the authorization status for this
     * invocation. The authorization status is a 
     * a wrapper to a numeric return  code.
     *
     * @return The authorization status.
     */

    public int getAuthorizationStatus() 
    {
        return m_authorized;
    }

    /**
     * Sets the authorization status for this
     * invocation. The authorization status is a 
     * a wrapper to a numeric return  code.
     *
     * @param The authorization status.
     */

    public void setAuthorizationStatus (int status)
    {
        m_authorized  = status;
    }

    /**
     * Returns the service status for this
     * invocation. The service status is a 
     * a wrapper to a numeric return  code.
     *
     * @return The  service status.
     */
    
    public int getServiceStatus() 
    {
        return m_service;
    }

    /**
     * Sets the service status for this
     * invocation. The service status is a 
     * a wrapper to a numeric return  code.
     *
     * @param The  service status.
     */

    public void setServiceStatus (int status)
    {
        m_service =  status;
    }


    /**
     * Returns the invocation status for this
     * invocation. The service status is a 
     * a wrapper to a numeric return  code.
     *
     * @return The  invocation status.
     */

    public int getInvocationStatus() 
    {
        return m_invocation;
    }


    /**
     * Sets the invocation status for this
     * invocation. The service status is a 
     * a wrapper to a numeric return  code.
     *
     * @param The  invocation status.
     */

    public void setInvocationStatus (int status)
    {
        m_invocation = status;
    }

    
    /**
     * Returns the invocation message size for this
     * invocation. 
     *
     * @return The  invocation message size (bytes).
     */
    
    public int getSize() 
    {
        return m_size;
    }

    /**
     * Sets the invocation message size for this
     * invocation. 
     *
     * @param size The  invocation message size (bytes).
     */

    public void setSize (int size)
    {
        m_size = size;
    }
    
    /**
     * Gets the invocation latency for this invocation. 
     *
     * @return The invocation latency (milli-secs)
     */
    
    public int getLatency  (){
        return m_latency;
    }
    
    /**
	 * Sets the invocation latency.
	 *
     * @param The invocation latency (milli-secs)
     */
    
    public void setLatency  (int latency){
        m_latency = latency;
    }

    
    /**
     * Gets the service latency for this invocation. 
     *
     * @return The service invocation latency (milli-secs)
     */
    
    public int getServiceLatency  (){
        return m_serviceLatency;
    }
    
    /**
	 * Sets the service latency.
	 *
     * @param The service invocation latency (milli-secs)
     */
    
    public void setServiceLatency  (int latency){
        m_serviceLatency = latency;
    }

    public String getFlowID(){
        return m_flowid;
    }
    
    public void setFlowID(String flowid){
    	m_flowid = flowid;
    }

    public String getMethod()
    {
        return mMethod;
    }

    public void setMethod(String inMethod)
    {
        mMethod = inMethod;
    }

    public String getCorrelationContext()
    {
        return mCorrelationContext;
    }

    public void setCorrelationContext(String inCorrelationContext)
    {
        mCorrelationContext = inCorrelationContext;
    }

    public String getMessageId()
    {
        return mMessageId;
    }

    public void setMessageId(String inMessageId)
    {
        mMessageId = inMessageId;
    }

    public String getErrorMessage()
    {
        return m_error;
    }

    public void setErrorMessage(String message)
    {
        m_error = message;
    }

    public String toString(){
    	// Builds a log line of name=value pairs; null strings print as "null" and unset metrics as
    	// -1.
    	return new StringBuffer()
        .append("InvocationMetric(")
        .append(",")
        .append("method=").append(getMethod())
        .append(",")
        .append("time=").append(getTime())
        .append(",")
        .append("authenticated=").append(m_access)
        .append(",")
        .append("authorized=").append(m_authorized)
        .append(",")
        .append("service=").append(m_service)
        .append(",")
        .append("invocation=").append(m_invocation)
        .append(",")
        .append("latency=").append(m_latency)
        .append(",")
        .append("serviceLatency=").append(m_serviceLatency)
        .append(",")
        .append("size=").append(m_size)
        .append(",")
        .append("error=").append(getErrorMessage())
        .append(" Flow Id : ").append(getFlowID())
        .append(" Message Id : ").append(getMessageId())
        .append(" Correlation Context : ").append(getCorrelationContext())
        .append(")")
    	.toString();
    }

}
