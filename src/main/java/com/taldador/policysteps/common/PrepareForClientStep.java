/*
 * Removes the WS-Security header from the SOAP envelope of either the response or the request,
 * chosen by the processing stage. The envelope is obtained from the Axis message behind the chosen
 * message and passed to WSSecurityUtils.removeSecurityHeader. Any exception along the way is
 * logged and turned into a Fault that carries a localized message.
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

public class PrepareForClientStep extends AbstractStep
{

    private static ILogger LOGGER = LogManager.getLogger( PrepareForClientStep.class );

    public IResult execute( IMessageContext messageContext ) throws Fault
    {
        LOGGER.log(Level.FINER, "Step {0} called", m_name);
        Result result = new Result();
        // Starts at 1, but status 1 is never returned, because every failure throws a Fault
        // instead.
        result.setStatus(1);

        try
        {
            MessageContext msgCtxt = (MessageContext)messageContext;
            // Only the Response and PostResponse stages select the response; any other stage,
            // including Request, works on the request.
            boolean isResponse = "Response".equals(msgCtxt.getProcessingStage()) || "PostResponse".equals(msgCtxt.getProcessingStage());
            Message axisMessage = null;
            if (isResponse){
                axisMessage = msgCtxt.getResponse().getAxisMessage();
            } else {
                axisMessage = msgCtxt.getRequest().getAxisMessage();
            }
            SOAPEnvelope senv = axisMessage.getSOAPEnvelope();

            // Changes the envelope in place; nothing is returned or copied back.
            WSSecurityUtils.removeSecurityHeader(senv);

        }
        catch (Exception ex)
        {

            String faultMessage ="Failed to remove Security Header";
            String globalizedMsg = "FAULT_CANNOT_REMOVE_SECURITY_HEADER";
            globalizedMsg = OracleLocalizer.getInstance().getMessage(globalizedMsg,messageContext.getUserLocale());
            // The plain message is logged at INFO and the stack trace only at FINE, and the Fault
            // itself carries only the localized text, not the cause.
            LOGGER.log(Level.INFO, faultMessage);
            LOGGER.log(Level.FINE, faultMessage, ex);
            throw new Fault(globalizedMsg);
        }

        // Reached only when the header removal completed without an exception.
        result.setStatus(0);
        return result;
    }


}
