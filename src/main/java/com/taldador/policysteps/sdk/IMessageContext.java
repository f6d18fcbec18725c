package com.taldador.policysteps.sdk;

import java.util.Locale;

import javax.xml.soap.SOAPMessage;

/**
 * An  instance of this interface is created by the agent runtime
 * for each request message. The instance is stored in the pipeline
 * context and passed as an argument to all the pipeline step.
 *
 * Message context contains a set of properties that carries
 * informations specific to the request. This information  can be used
 * by steps to share data and communicate.
 */

public interface IMessageContext extends IContext {

    /**
     * The flag used to indicate that the request is at the
     * pre-request stage and will be processed.
     */

    public static String STAGE_PREREQUEST = "PreRequest";
 
    /**
     * The flag used to indicate that the request is at the
     * request stage and will be processed.
     */

    public static String STAGE_REQUEST = "Request";

    /**
     * The flag used to indicate that the response is at the
     * response stage and will be processed.
     */

    public static String STAGE_RESPONSE = "Response";

    /**
     * The flag used to indicate that the response is at the
     * post-response stage and will be processed.
     */

    public static String STAGE_POSTRESPONSE = "PostResponse";

    /**
     * The flag used to indicate that the request is at the
     * service stage and will be processed by an internal service step.
     */

    public static String STAGE_SERVICE = "Service";
    
    /**
    *
    * The flag used to indicate that the request is at the
    * serviceDefinition stage and will be processed by WSDL query step.
    */
    public static String STAGE_SERVICE_DEFINITION = "ServiceDefinition";
    
    /*
     * The flag used to indicate that the request is for WSDL  
     */
    public static String STAGE_SERVICE_WSDL = "ServiceWSDL";
    
    
    /**
     * Context property key under which user attributes are shared between steps.
     */
    public static String USER_ATTRIBUTES = "wsm-user-attributes";
    
    /**
     * Agent invocation GUID.
     *
     * @return The agent invocation id.
     */

    public String getGUID();

    /**
     * Service id for this invocation.
     *
     * @return The service id.
     */

    public String getServiceID();

    /**
     * Service URL.
     * This is the URL within the agent endpoint.
     *
     * @return The service URL.
     */

    public String getServiceURL();

    /**
     * Returns the remote user checked in the current invocation.
     *
     * @return The remote user.
     */

    public String getRemoteUser();

    /**
     * Retruns the SOAP request message.
     *
     * @return The request message.
     */

    public SOAPMessage getRequestMessage();


    /**
     * Retruns the SOAP response message.
     *
     * @return The response message.
     */

    public SOAPMessage getResponseMessage();

    /**
     * Sets the new message SOAP message.
     *
     * @param msg The new SOAP message to use.
     */

    public void setRequestMessage(SOAPMessage msg);


    /**
     * Sets the new SOAP response message.
     *
     * @param msg The SOAP response message.
     */

    public void setResponseMessage(SOAPMessage msg);

    /**
     * Returns the current processing stage.
     *
     * @return The processing stage.
     */

    public String getProcessingStage();


    /**
     * Sets the current invocation stage.
     *
     * @param stage The invocation stage.
     */

    public void setProcessingStage(String stage);


    /**
     * Retruns the status of the current message.
     *
     * @return The message status.
     */

    public InvocationStatus getInvocationStatus();
    
    /**
     * Sets the user locale.
     */
    public void setUserLocale(Locale locale);
    
    /**
     * Indicate appropriate locale
     */
    public Locale getUserLocale();
}
