/*
 * Holds string constants shared across the gateway: HTTP header names and values, JMS message
 * property names, WSDL and import request markers, servlet attribute keys and a fault code.
 * Invoker uses the WSDL markers and the fault code when it decides how to handle a request or
 * reports a missing service.
 */
package com.taldador.gateway;

public class RouterConstants
{
    // pipeline template/configuration constants
    public static final String DEFAULT_PIPELINE_TEMPLATE = "DefaultPipelineTemplate";
    public static final String DEFAULT_PIPELINE = "DefaultPipeline";

    // HTTP headers/protocol constants
    public static final String SERVICE_ID = "serviceId";
    public static final String SOAPACTION = "SOAPAction";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String MULTIPART = "Multipart/Related";
    public static final String AUTHORIZATION = "Authorization";
    public static final String WWW_AUTHENTICATE = "WWW-Authenticate";
    /**
     * Value for the WWW-Authenticate header, asking for Basic credentials under a fixed realm.
     */
    public static final String REALM = "Basic realm=\"confluent\"";
    public static final String FAULT = "Fault";

    //JMS constants
    public static final String DELIVERY_MODE = "DeliveryMode";
    public static final String DELIVERY_PERSISTENT = "PERSISTENT";
    public static final String DELIVERY_NONPERSISTENT = "NON_PERSISTENT";
    public static final String EXPIRATION = "Expiration";
    public static final String PRIORITY = "Priority";
    public static final String REDELIVERED = "Redelivered";
    public static final String MESSAGE_ID = "MessageID";
    public static final String REPLYTO = "ReplyTo";
    
    public static final String SLEEP_INTERVAL = "ResendInterval";

    // Connection keep-alive header and its "off" value
    public static final String KEEP_ALIVE =  "Connection";
    /**
     * Paired with KEEP_ALIVE, this value in the Connection header turns keep-alive off.
     */
    public static final String KEEP_ALIVE_OFF = "close";


    public static final String FLOWID = "FlowID";
    public static final String PIPELINE_INVOCATION_TASK = "PipelineInvocationTask";
    /**
     * Constants used by Policy Steps
     */
    //errorlogger
    public static final String CALLBACK_MODE = "CallbackMode";
    public static final String MAX_RETRIES = "MaxRetries";
    
    public static final String ERROR_LOGGER = "ErrorLogger";

    // WSDL constants
    public static final String WSDL_REQUEST = "WSDLRequest";
    /**
     * Invoker.execute checks this key and WSDL_REQUEST on the message context, and either one
     * being non-null sends the request to the WSDL chain.
     */
    public static final String IMPORT_REQUEST = "ImportRequest";
    public static final String IMPORT_FILE = "ImportedFile";
    public static final String WSDL = "WSDL";

    /**
     * Attribute keys under which the servlet request and response can be stored and looked up.
     */
    public static final String SERVLET_REQUEST = "javax.servlet.request";
    public static final String SERVLET_RESPONSE = "javax.servlet.response";

    public static final String INCOMING_PROTOCOL =   "INCOMING_PROTOCOL";

    // Fault code constants
    public static final String FAULTCODE_SERVICE_NOT_FOUND = "ServiceNotFound";
    
    // The correlation ID header for JMS
    public static final String JMS_CORRELATION_ID = "JMSCorrelationID";  


}
