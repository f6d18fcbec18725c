/*
 * Policy step that makes sure the request or response message, chosen by the m_isRequest flag set
 * through setIsRequest, is a SOAP message. CreateSoapWrapper inspects the original bytes: if they
 * are already SOAP, the same array is written back unchanged, otherwise the output of wrap
 * replaces the message. Any exception raised while building or wrapping is caught and logged
 * rather than thrown, and the returned status tells the caller the outcome, 0 when the bytes were
 * written back and 1 when an exception was caught.
 */
package com.taldador.policysteps.common;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.sdk.listener.CreateSoapWrapper;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;

/**
 * This class is a policy step to wrap an xml message in soap
 * 
 *
 */
public class WrapSoapStep extends AbstractStep {
    /**
     * Selects which side of the exchange is read and rewritten; left unset it is false, so the
     * response is used.
     */
    private boolean m_isRequest;
	private static ILogger LOGGER = LogManager.getLogger(WrapSoapStep.class);
    
    public void setIsRequest(boolean isRequest){
        this.m_isRequest = isRequest;
    }

    public boolean getIsRequest(){
        return this.m_isRequest;
    }	
    
	/* (non-Javadoc)
	 * @see com.taldador.policysteps.sdk.IPolicyStep#execute(com.taldador.policysteps.sdk.IMessageContext)
	 */
	public IResult execute(IMessageContext messageContext) throws Fault {
        LOGGER.log(Level.SEVERE, "Step {0} called", m_name);
        
        //The PipelineMessageContext has all the runtime infrastructure info
        MessageContext msgCtxt = (MessageContext) messageContext;
        Result result = new Result();
        // 1 is the failure value; it is what gets returned when the try block throws before
        // reaching setStatus(0).
        result.setStatus(1);
        
        //Now get the original message
        //if this is for the request message
        byte[] origBytes;
        
        if (m_isRequest) {
            origBytes = msgCtxt.getRequest().getMessageAsBytes();
        }else{
            origBytes = msgCtxt.getResponse().getMessageAsBytes();
        }
                
        CreateSoapWrapper csw = null;

        try {            
            csw = new CreateSoapWrapper(origBytes);

            byte[] newBytes = null;
            // Input that is already SOAP is passed through as the same array, so such a message is
            // written back exactly as it was read.
            if (csw.isAlreadySoap()) {
                LOGGER.log(Level.INFO, "Xml is already soap. Leaving unchanged");            
                newBytes = origBytes;
            }else{
                LOGGER.log(Level.INFO, "Wrapping xml...");            
                newBytes = csw.wrap();                
            }

            // Writes to the same side the bytes were read from.
            if (m_isRequest){
                msgCtxt.getRequest().setMessageBytes(newBytes);        
            } else {
                msgCtxt.getResponse().setMessageBytes(newBytes);        
            }
            result.setStatus(0);
            
        } catch (Exception ex) {
            String msg = new StringBuffer()
                .append("Could not build document with the xml content")
                .toString();
            // The exception is logged and not rethrown, so the caller learns of the failure only
            // through status 1.
            LOGGER.log(Level.SEVERE, msg, ex.getMessage());
        }
        
		return result;
	}
}
