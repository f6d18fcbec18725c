/*
 * Pipeline step that adds an empty Security header element with prefix wsse and a fixed older
 * WS-Security namespace. The header goes on the request message during the Request and PreRequest
 * stages and on the response message otherwise. Only the element is added, with no tokens inside
 * it. On failure the step logs a message and passes a localized text to generateFault.
 */
package com.taldador.policysteps.security;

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

import org.apache.axis.Message;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;


public class InsertWSSecurityHeaderWithOldNamespace extends
    AbstractStep {

    private static ILogger LOGGER =
        LogManager.getLogger(InsertWSSecurityHeaderWithOldNamespace.class);
    /**
     * Fixed namespace URI for the Security element; it is the only namespace this step declares.
     */
    private static final String NAMESPACES =
        "http://schemas.xmlsoap.org/ws/2002/07/secext";
    private static final String SECURITY = "Security";
    private static final String PREFIX = "wsse";

    /**
     * Nothing is set up, and the enabled flag is not consulted here.
     */
    public void init() throws IllegalStateException {

    }

    public IResult execute(IMessageContext messageContext) throws Fault {
        LOGGER.log(Level.FINE, "Step {0} called", m_name);

        Result result = new Result();
        String errMsg = null;
        try {

            result.setStatus(1);
            MessageContext msgCtxt = (MessageContext)messageContext;

            boolean isRequest =
                ("Request".equals(msgCtxt.getProcessingStage())) ||
                ("PreRequest".equals(msgCtxt.getProcessingStage()));
            Message axisMessage = null;
            if (isRequest) {
                axisMessage = msgCtxt.getRequest().getAxisMessage();
            } else {
                axisMessage = msgCtxt.getResponse().getAxisMessage();
            }

            SOAPEnvelope env =
                axisMessage.getSOAPEnvelope();

            // A new element is built on every call, so a message that already has a Security
            // header under this name gets another one beside it.
            SOAPHeaderElement he =
                new SOAPHeaderElement(env.createName(SECURITY,
                                                     PREFIX,
                                                     NAMESPACES));
            env.addHeader(he);


        } catch (Exception exp) {

            // Only the fixed message is logged; the caught exception itself is not passed to the
            // logger.
            errMsg = "Failed to Insert Security Header";
            LOGGER.log(Level.SEVERE, errMsg);
            // The localizer receives null for the message arguments, together with the caller's
            // locale.
            String globalizedMsg =
                OracleLocalizer.getInstance().getMessage("FAULT_FAILED_INSERT_SECURITY_HEADER",
                                                         null,
                                                         messageContext.getUserLocale());
            generateFault(globalizedMsg);

        }
        // Status 0 is set after the catch block, so this line is reached on success and whenever
        // generateFault returns.
        result.setStatus(0);
        return result;

    }

}
