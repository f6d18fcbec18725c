package com.taldador.gateway.sdk.service;

import com.taldador.ccore.message.SOAPMessage;
import com.taldador.ccore.util.IOUtils;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.util.XmlSoapWrapper;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.axis.Message;

/**
 * Base step implementation for Messenger Step implementations. 
 * Implements IProtocolHandler for protocol specific handling like
 * protocol failover. Parent step will execute this step and call the
 * protocol handlers as required.
 *  
 */
public class MessengerStep extends AbstractStep implements IProtocolHandler {

    private static ILogger LOGGER = LogManager.getLogger(MessengerStep.class);

    private static String CLASSNAME = MessengerStep.class.getName();

    public static final String RESPONSE_CONTENT_TYPE = "RESPONSE_CONTENT_TYPE";

    public static final String REQUEST_MESSAGE_BYTES = "REQUEST_MESSAGE_BYTES";

    private static final String SOAP_ENVELOPE_TAG = "Envelope";

    // 30 seconds
    public static final int REPLY_WAIT_MILLI_SECS = 30000;

    private final String WRAP_AS_BODY = "body";

    private final String WRAP_AS_MIME_ATTACHMENT = "mime";

    private final String WRAP_AS_DIME_ATTACHMENT = "dime";

    private final String XML_SOAP_WRAPPED = "XML_SOAP_WRAPPED";

    private final String XML_SOAP_WRAP_TYPE = "XML_SOAP_WRAP_TYPE";

    private int m_replyTimeout;

    private boolean m_isSoapService;

    protected boolean m_forwardCredentials;

    public int getReplyTimeout() {
        return m_replyTimeout;
    }

    public void setReplyTimeout(int replyTimeout) {
        m_replyTimeout = replyTimeout;
    }

    public boolean getIsSoapService() {
        return m_isSoapService;
    }

    public void setIsSoapService(boolean isSoapService) {
        m_isSoapService = isSoapService;
    }

    /**
     * Return enable/disable forwarding credentials flag
     * @return
     */
    public boolean getForwardCredentials() {
        return m_forwardCredentials;
    }

    /**
     * Specifies whether to forward credentials retrived from the request
     * @param fc
     */
    public void setForwardCredentials(boolean fc) {
        m_forwardCredentials = fc;
    }

    /**
     * @see com.taldador.gateway.sdk.service.IProtocolHandler#initProtocol()
     * Each subclass needs to implement this to initialize the protocol specific parameters
     * @throws IllegalStateException
     */
    public void initProtocol() throws IllegalStateException {
        LOGGER.log(Level.WARNING, "Using the dummy implementation");
    }

    /**
     * @see com.taldador.gateway.sdk.service.IProtocolHandler#executeProtocol(com.taldador.policysteps.sdk.IMessageContext)
     * Each subclass needs to provide an actual implementation for this method
     * This calls the corresponding method for "failed over" as false 
     */
    public InputStream executeProtocol(IMessageContext messageContext)
            throws Fault {
        return executeProtocol(messageContext, false); // not failed over
    }

    /**
     * @see com.taldador.gateway.sdk.service.IProtocolHandler#executeProtocol(com.taldador.policysteps.sdk.IMessageContext, boolean)
     * Each subclass needs to provide an actual implementation for this method
     * @param failedOver
     */
    public InputStream executeProtocol(IMessageContext messageContext,
            boolean failedOver) throws Fault {

        LOGGER.log(Level.WARNING, "Using the dummy implementation");
        // Assumes the pipeline passes its own MessageContext; any other IMessageContext gives a
        // ClassCastException.
        MessageContext msgCtxt = (MessageContext) messageContext;
        SOAPMessage request = msgCtxt.getRequest();

        // The default handler echoes the request, so the request content type becomes the response
        // content type read back in processCall.
        saveResponseContentType(messageContext, request.getContentType());

        byte[] reqBytes = request.getMessageAsBytes();

        ByteArrayInputStream stream = new ByteArrayInputStream(reqBytes);

        return stream;
    }

    /**
     * @see com.taldador.gateway.sdk.service.IProtocolHandler#initFailoverState(com.taldador.policysteps.sdk.IMessageContext)
     * 
     * Initializes state for failover 
     */
    public void initFailoverState (IMessageContext messageContext)
    {
        // Nothing to do for this step.
        return;
    }

    /**
     * 
     * @see com.taldador.gateway.sdk.service.IProtocolHandler#continueFailover(com.taldador.policysteps.sdk.IMessageContext)
     *
     *  Return the status whether failover should be tried or not. 
     */
    public boolean continueFailover(IMessageContext messageContext)
    {
        // Nothing to do for this step.
        return false;
    }
    
    /**
     * @see com.taldador.gateway.sdk.service.IProtocolHandler#updateFailoverState(com.taldador.policysteps.sdk.IMessageContext)
     * 
     * Updates state for failover 
     */
    public void updateFailoverState(IMessageContext messageContext) {
        // Nothing to do for this step.
        return;
    }
    
    /**
     * @see com.taldador.policysteps.sdk.IPipelineStep#init()
     * Initializes the step
     * Each subclass needs to implement this
     * This method calls protocol specific initialization method.
     */
    public void init() throws IllegalStateException {

        // A zero or negative timeout is replaced here, so after init the timeout is always
        // positive; 0 means "use the default", not "no wait".
        if (m_replyTimeout <= 0)
            m_replyTimeout = REPLY_WAIT_MILLI_SECS; // 30 seconds

        // Runs after the timeout default is set, so subclasses see a usable m_replyTimeout in
        // initProtocol.
        initProtocol();
    }

    /**
     * This logic is implemented to execute the step
     * This step executes the code that does the actual work for all the 
     * MessengerSteps
     * @return
     * @throws Fault
     */
    public IResult execute(IMessageContext messageContext)
            throws com.taldador.policysteps.sdk.Fault {

        LOGGER.log(Level.FINE, "Step {0} called", m_name);

        // Save request message bytes so they can be read while the call runs.

        byte[] msgBytes = extractReqMsgBytes(messageContext);
        // Stored once before the first attempt so every retry resends the same bytes; removed
        // again after the last attempt.
        saveReqMsgBytes(messageContext, msgBytes);

        IResult result = null;
        MessageContext msgCtxt = (MessageContext) messageContext;
        boolean failedOver = false;

        // Latency is measured from before the first attempt, so a success after failover includes
        // the time of all failed attempts.
        long start = System.currentTimeMillis();

        result = processCall(msgCtxt, failedOver);

        // Status 0 is success.
        if (result.getStatus() != 0)
        {
            // Do the failover only when the status is not successful.
            
            failedOver = true;
            // Failover state is set up only after the first failure, never on a first-try success.
            initFailoverState(msgCtxt);

            // Each retry passes failedOver = true; the loop ends when the handler has no endpoint
            // left or a retry succeeds. The base class returns false, so it makes no retries.
            while (continueFailover(msgCtxt)) {

                // If failover happens more than once then keep alone the
                // status of last failure.

                result = processCall(msgCtxt, failedOver);

                // On success the break skips updateFailoverState, so the state is updated only
                // after a failed retry.
                if (result.getStatus() == 0) {

                    // Service status 2: succeeded after failover.
                    markInvocationStatus(msgCtxt, 2,
                            true, start);
                    break;
                }

                // Called after every failed retry, before continueFailover picks the next
                // endpoint.
                updateFailoverState(msgCtxt);
            }

        } else {
            // Call was successful.
            markInvocationStatus(msgCtxt, 0, true,
                    start);
        }
        
        // Covers both a failed first try with no retries and a failed last retry; status 1 records
        // no latency.
        if (result.getStatus() != 0) {
            // Call didn't succeed.
            markInvocationStatus(msgCtxt, 1,
                    false, start);
        }
        // Removed whatever the outcome, so stale request bytes never leak into a later step's
        // context.
        removeReqMsgBytes(messageContext);

        Object[] params = { m_name, new Integer(result.getStatus()) };

        LOGGER.log(Level.FINE, "Step {0} result is {1}", params);

        // If Fault is set, generate fault response and store in message context.

        if (result.getFault() != null) {

            // Only the last attempt's fault is reported; faults from earlier attempts are dropped.
            generateFault(result.getFault());
        }

        return result;
    }

    private void markInvocationStatus(MessageContext msgCtxt,
            int serviceStatus, boolean updateLatency, long start) {

        msgCtxt.getInvocationStatus().setServiceStatus(serviceStatus);
        if (updateLatency) {
            long end = System.currentTimeMillis();
            // Elapsed time is cast to int; above about 24 days of milliseconds it would overflow.
            msgCtxt.getInvocationStatus()
                    .setServiceLatency((int) (end - start));
        }
    }

    private IResult processCall(MessageContext msgCtxt, boolean failedOver) {

        IResult result = new Result();

        // Starts as failed so any path that skips the status update below reports failure.
        result.setStatus(1);
        // Cleared before each attempt so a retry never returns leftovers of an earlier attempt's
        // response.
        msgCtxt.getResponse().reset();

        try {

            InputStream responseStream = executeProtocol(msgCtxt, failedOver);

            // Read after executeProtocol because the handler saves the content type while running.
            String responseContentType = readResponseContentType(msgCtxt);
            
            // A null stream is still success; the response stays empty after the reset above.
            if (responseStream != null)   
              createResponse(msgCtxt, responseStream, responseContentType);
            
            // Reached only if executeProtocol and createResponse both finish without a Fault;
            // other runtime exceptions escape execute.
            result.setStatus(0); // Call succeeded
        }catch (Fault fault) {
            result.setFault(fault);
            result.setStatus(1);
        }
        return result;
    }

    private String extractSoapFromGarbage(String garbageString) {
        // This method will extract everything from the first occurence "<"
        // to the last occurence ">" and return that substring
        String delimiter = "<";
        int index = 0;

        int delimiterIndex = garbageString.indexOf(delimiter);
        int endIndex = garbageString.lastIndexOf(">");

        // Keeps from the first "<" through the last ">", e.g. "xx<a>b</a>yy" gives "<a>b</a>".
        // With no "<" or ">" the indexes are -1 and substring throws, which the caller's catch
        // handles.
        String soapSubstring = garbageString.substring(delimiterIndex,
                (endIndex + 1));

        LOGGER.log(Level.FINER, soapSubstring + " extracted from garbage");

        return soapSubstring;

    }

    private void createResponse(MessageContext msgCtxt,
            InputStream responseStream, String responseContentType)
            throws Fault {

        SOAPMessage soapMessage = new SOAPMessage();

        if (!getIsSoapService()) {

            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                IOUtils.writeTo(responseStream, baos);
                byte[] tmpByteArray = baos.toByteArray();
                // Bytes are decoded as UTF-8 and re-encoded as UTF-8 below, so non-ASCII
                // content is kept.
                String trimmedString = new String(tmpByteArray, "UTF-8").trim();

                LOGGER.log(Level.FINEST, "TRIMMED STRING :");
                LOGGER.log(Level.FINEST, trimmedString);

                // The response is trimmed first, so leading whitespace alone never triggers
                // extraction.
                if (!trimmedString.startsWith("<")) {
                    // There is some garbage before the actual SOAP
                    // Removing it
                    trimmedString = extractSoapFromGarbage(trimmedString);
                }

                byte[] bytesToWrap = trimmedString.getBytes("UTF-8");

                if (LOGGER.isLoggable(Level.FINEST))
                    LOGGER.log(Level.FINEST, "Response bytes are {0}", new String(bytesToWrap));

                String type = "";
                XmlSoapWrapper wrapper = new XmlSoapWrapper();

                // With no wrap type set, type stays "" and the response is wrapped as a SOAP body.
                if (msgCtxt.containsProperty(XML_SOAP_WRAP_TYPE)) {
                    type = msgCtxt.getProperty(XML_SOAP_WRAP_TYPE).toString();

                    LOGGER.log(Level.FINE, "WRAP_TYPE is {0}", type);
                }

                if (type.equals(WRAP_AS_MIME_ATTACHMENT) || type.equals(WRAP_AS_DIME_ATTACHMENT)) {
                    Message wrappedMessage = wrapper.wrapAsAttachment(
                            new ByteArrayInputStream(bytesToWrap), type);

                    soapMessage.setMessage(wrappedMessage);
                    msgCtxt.setProperty(XML_SOAP_WRAPPED, new Boolean(true));

                } else {

                    Message wrappedMessage = wrapper
                            .wrapAsSoapBody(new ByteArrayInputStream(
                                    bytesToWrap));
                    soapMessage.setMessage(wrappedMessage);
                    msgCtxt.setProperty(XML_SOAP_WRAPPED, new Boolean(true));
                }
            } catch (Exception ex) {
                LOGGER.log(Level.INFO, "Failed wrapping the response xml message");
                LOGGER.log(Level.FINEST, "Failed to wrap response xml", ex);
                throw new Fault("Failed wrapping the response xml message", ex);
            }

        } else {
            // SOAP services parse the raw stream with the saved content type, which may be null.
            soapMessage.parse(responseStream, responseContentType, null);
        }

        SOAPMessage resp = msgCtxt.getResponse();
        resp.setMessage(soapMessage.getMessage());

    }

    /**
     * Stores the receive message's content information into the context.
     * @param messageContext
     * @param contentType
     */
    public void saveResponseContentType(IMessageContext messageContext,
            String contentType) {
        messageContext.setProperty(RESPONSE_CONTENT_TYPE, contentType);
    }

    /**
     * Returns the previously stored response content type.
     *  should be stored using the saveResponseContentType method.
     * @param messageContext
     * @return receipient's content type
     */
    public String readResponseContentType(IMessageContext messageContext) {
        String contentType = (String) messageContext
                .getProperty(RESPONSE_CONTENT_TYPE);
        if (contentType == null) {
            LOGGER.log(Level.FINE, "Content type is null");
        }
        LOGGER.log(Level.FINE, "Response content type is " + contentType);
        return contentType;
    }

    public byte[] extractReqMsgBytes(IMessageContext messageContext) {

        MessageContext msgCtxt = (MessageContext) messageContext;

        byte[] msgBytes = msgCtxt.getRequest().getMessageAsBytes();

        // Only non-SOAP services with a wrap type get the envelope stripped, so the backend
        // receives the bare XML.
        if (!getIsSoapService()) {

            LOGGER.log(Level.FINE, "Checking for Message Context Property XML_SOAP_WRAP_TYPE");

            if (messageContext.containsProperty(XML_SOAP_WRAP_TYPE)) {
                LOGGER.log(Level.FINE, "Message Context has Property XML_SOAP_WRAP_TYPE");

                XmlSoapWrapper wrapper = new XmlSoapWrapper();
                msgBytes = wrapper.stripSoapEnvelope(msgCtxt.getRequest()
                        .getAxisMessage());
            }

        }
        if (LOGGER.isLoggable(Level.FINEST))
            LOGGER.log(Level.FINEST, "Returning Bytes afer extracting are {0}",
                new String(msgBytes));

        return msgBytes;
    }

    public void saveReqMsgBytes(IMessageContext messageContext, byte[] msgBytes) {

        messageContext.setProperty(REQUEST_MESSAGE_BYTES, msgBytes);
    }

    public byte[] readReqMsgBytes(IMessageContext messageContext) {

        byte[] msgBytes = (byte[]) messageContext
                .getProperty(REQUEST_MESSAGE_BYTES);

        // Null when called outside execute, which removes the bytes after the last attempt.
        if (msgBytes == null) {
            LOGGER.log(Level.WARNING, "Request msg bytes are null!");
        } else {

            LOGGER.log(Level.FINE, "Length of request message bytes is " + msgBytes.length);
        }

        return msgBytes;
    }

    public void removeReqMsgBytes(IMessageContext messageContext) {

        messageContext.removeProperty(REQUEST_MESSAGE_BYTES);
    }

    protected byte[] getRequestBytes(IMessageContext messageContext) {
        byte[] msgBytes = readReqMsgBytes(messageContext);
        return msgBytes;
    }

}
