/*
 * Policy step that reads the raw bytes of either the request or the response message, chosen by
 * the m_isRequest flag set through setIsRequest, and hands them to RemoveSoapWrapper. When that
 * wrapper reports the message as its own, execute takes the unwrapped bytes from removeWrapper and
 * writes them back to the same side of the exchange. The result status is set to 0 at the end of
 * execute.
 */
package com.taldador.policysteps.common;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.sdk.service.RemoveSoapWrapper;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;

/**
 * This class is a policy step to unwrap a soap message
 * 
 *
 */
public class UnwrapSoapStep extends AbstractStep {
    /**
     * Chooses which side of the exchange execute reads and rewrites; a boolean field defaults to
     * false, so a step whose flag was never set works on the response.
     */
    private boolean m_isRequest;
	private static ILogger LOGGER = LogManager.getLogger(UnwrapSoapStep.class);
    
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
        // Status starts at 1 and is changed to 0 only after the bytes are written back; nothing
        // here catches exceptions, so a failure inside the wrapper code leaves execute by
        // throwing.
        result.setStatus(1);
        
        //Now get the original message
        //if this is for the request message
        byte[] origBytes;
        
        if (m_isRequest) {
            origBytes = msgCtxt.getRequest().getMessageAsBytes();
        }else{
            origBytes = msgCtxt.getResponse().getMessageAsBytes();
        }
                
        byte[] newBytes = null;
        RemoveSoapWrapper rsw = new RemoveSoapWrapper(origBytes);
        // isOurWrapper decides whether removeWrapper runs, and newBytes is assigned only on this
        // branch.
        if (rsw.isOurWrapper()) {
            LOGGER.log(Level.INFO, "Our Wrapper...");            
            newBytes = rsw.removeWrapper();
            System.out.println ("\nUNWRAPPEDXML content is: "+ new String(newBytes));
        }else{
            LOGGER.log(Level.INFO, "Original Wrapper...");
        }

        // Writes to the same side the bytes were read from, so request and response are handled
        // independently.
        if (m_isRequest){
            msgCtxt.getRequest().setMessageBytes(newBytes);        
        } else {
            msgCtxt.getResponse().setMessageBytes(newBytes);        
        }
        result.setStatus(0);
		return result;
	}
}
