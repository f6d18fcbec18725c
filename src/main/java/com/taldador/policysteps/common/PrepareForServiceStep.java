/*
 * Removes the WS-Security header from the request's SOAP envelope in the Request and PreRequest
 * stages, and from the response's in any other stage. The envelope is taken from the underlying
 * Axis message and changed in place by WSSecurityUtils.removeSecurityHeader. Any exception is
 * logged and rethrown as a Fault with a localized message.
 */
package com.taldador.policysteps.common;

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
import com.taldador.policysteps.security.wssecurity.WSSecurityUtils;

import javax.xml.soap.SOAPEnvelope;

import org.apache.axis.Message;

public class PrepareForServiceStep extends AbstractStep
{

    private static ILogger LOGGER = LogManager.getLogger( PrepareForServiceStep.class );
    public IResult execute( IMessageContext messageContext ) throws Fault
    {
        LOGGER.log(Level.FINER, "Step {0} called", m_name);
        Result result = new Result();
        // Preset to 1, but the result is returned only after success, when it is reset to 0.
        result.setStatus(1);

        try
        {
            MessageContext msgCtxt = (MessageContext)messageContext;
            // The mirror of the client step: here the request is the default and the response is
            // chosen only outside the two request stages.
            boolean isRequest = "Request".equals(msgCtxt.getProcessingStage())||"PreRequest".equals(msgCtxt.getProcessingStage());
            Message axisMessage = null;
            if (isRequest){
                axisMessage = msgCtxt.getRequest().getAxisMessage();
            } else {
                axisMessage = msgCtxt.getResponse().getAxisMessage();
            }
            SOAPEnvelope senv = axisMessage.getSOAPEnvelope();
            // Changes the envelope in place; the message keeps the changed envelope.
            WSSecurityUtils.removeSecurityHeader(senv);

        }
        catch (Exception ex)
        {

            String faultMessage="Failed to remove Security Header";
            String globalizedMsg = "FAULT_CANNOT_REMOVE_SECURITY_HEADER";
            globalizedMsg = OracleLocalizer.getInstance().getMessage(globalizedMsg,messageContext.getUserLocale());
            LOGGER.log(Level.INFO, faultMessage);
            LOGGER.log(Level.FINE, faultMessage, ex);
            // Only the localized text goes into the Fault; the original exception appears only in
            // the FINE log entry.
            throw new Fault(globalizedMsg);
        }
        // Reached only when the header removal completed without an exception.
        result.setStatus(0);
        return result;
    }


}
