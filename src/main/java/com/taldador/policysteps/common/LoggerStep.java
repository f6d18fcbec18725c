package com.taldador.policysteps.common;

import com.taldador.agent.messagelog.data.MessageLogData;
import com.taldador.agent.messagelog.writer.IMessageLogWriter;
import com.taldador.ccore.message.SOAPMessage;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;

import oracle.i18n.servlet.Localizer;

/**
 * Implements the LoggerStep. This step when enabled writes the message to the
 * agent's message log writer, logging the configured part of the SOAP message.
 *  
 */
public class LoggerStep extends AbstractStep {

    Localizer I18NM = null;

    private static ILogger LOGGER = LogManager.getLogger(LoggerStep.class);

    public final static String ALL_PARTS = "all";
    public final static String ENVELOPE_PART = "envelope";
    public final static String BODY_PART = "body";
    public final static String HEADER_PART = "header";

    private boolean m_logEnabled = false;
    private String m_componentId = null;
    private String m_soapPart = null;

    public void setLogLevel(String level) {
        m_soapPart = level;
    }

    public String getLogLevel() {
        return m_soapPart;
    }

    public void init() {
        m_logEnabled = getEnabled();
        // When the step is disabled, the component ID and the default part are never set, and
        // execute skips logging because m_logEnabled is false.
        if (!m_logEnabled) return;

        m_componentId = getAgentContext().getAgentID();

        // Defaults to the envelope only when no part was configured.
        if (m_soapPart == null) {
            // Don't overwrite a configured value.
            m_soapPart = ENVELOPE_PART;
        }
    }

    /**
     * Writes the Soap message to the message log writer. The Verbosity level
     * that was
     * set for this step will be used to choose the part of the Soap
     * message that
     * needs to be logged.
     */
    public IResult execute(IMessageContext messageContext) throws Fault {
        LOGGER.log(Level.FINE, "Step {0} called", m_name);
        // Create a new result object and set status to DONE.
        MessageContext msgCtxt = (MessageContext)messageContext;
        Result result = new Result();

        result.setStatus(0);
        byte[] msgBytes = null;
        IMessageLogWriter writer = msgCtxt.getAgentRuntime().getMessageLogWriter();

        if (m_logEnabled && writer != null) {
            String serviceId = msgCtxt.getServiceID();
            // Any stage other than Request or PreRequest is treated as a response, so the response
            // message must exist at that point.
            boolean isRequest = "Request".equals(msgCtxt.getProcessingStage()) || "PreRequest".equals(msgCtxt.getProcessingStage());
            String logType;
            String source;
            String dest;
            long invokeTime;
            SOAPMessage message;
            String messageId;
            String contextId;
            String contentType;

            if (!isRequest) {
                logType = "Response";
                source = msgCtxt.getServiceID();
                dest = null;
                invokeTime = System. currentTimeMillis();

                message = msgCtxt.getResponse();
                messageId = message.getGUID();
                if (ALL_PARTS.equals(getLogLevel())) {
                    contentType = message.getContentType();
                }
                else  {
                    // Only the whole message keeps its own content type; any single extracted part
                    // is XML.
                    contentType = "text/xml";
                }
                // the response is correlated to its request by the request GUID
                contextId = msgCtxt.getRequest().getGUID();
            } else {
                logType = "Request";
                source = null;
                dest = msgCtxt.getServiceID();
                invokeTime = System. currentTimeMillis();

                message = msgCtxt.getRequest();
                messageId = message.getGUID();
                // A request is its own context, which is what the response uses to link back to
                // it.
                contextId = messageId;
                if (ALL_PARTS.equals(getLogLevel())) {
                    contentType = message.getContentType();
                }
                else {
                    contentType = "text/xml";
                }
            }
            // Checked after both branches so a message without a GUID is skipped silently and the
            // result stays at status 0.
            if (messageId == null) {
                // messages that do not have guid set are not intended to be logged
                return result;
            }
            if (message.getMessage() == null) {
                // Hit the message logger API only if there is a message there
                return result;
            }

            try {
                byte[] serializedMessage = extractBytes(message);
                if ( serializedMessage.length == 0 ) {
                    LoggerStep.LOGGER.log(Level.WARNING, "Specified Soap Part to be logged is empty");
                }
                else {
                    LoggerStep.LOGGER.log( Level.FINEST, "Log SOAP message" );
                    MessageLogData logData = new MessageLogData(serviceId, invokeTime, messageId, contextId, contentType, source, dest, null,
                            getLogLevel(), m_componentId,
                            logType, serializedMessage);
                    writer.writeMessageLog(logData);
                }
            } catch (Exception e) {
                String globalizedMsg = "FAULT_FAILED_TO_LOG_MESSAGE";
                globalizedMsg = OracleLocalizer.getInstance().getMessage(globalizedMsg,messageContext.getUserLocale()); 
                // A failed write becomes a localized fault through generateFault instead of a
                // thrown exception; the method still returns the result.
                generateFault( new Fault( globalizedMsg, e) );
            }

        }
        return result;
    }

	/**
	 * Extract the requested part from SOAP Message
	 * @param message
	 * @return byte[] of specified part
	 * @throws Exception
	 */
	private byte[] extractBytes( SOAPMessage message) throws Exception {

		// m_soapPart must be non-null here; it is only defaulted by init when logging is enabled,
		// and execute reaches this only in that case.
		if (m_soapPart.equals(ALL_PARTS)) {
			return message.getMessageAsBytes();
        }else if (m_soapPart.equals(ENVELOPE_PART)){
            return message.getEnvelopeAsBytes(I18NM);
        } else if (m_soapPart.equals(BODY_PART)) {
            return message.getBodyAsBytes();
        } else if (m_soapPart.equals(HEADER_PART)) {
            return message.getHeaderAsBytes();
		} else {
			// An unrecognized part name falls back to logging the whole message, like "all".
			return message.getMessageAsBytes();
		}
	}

}
