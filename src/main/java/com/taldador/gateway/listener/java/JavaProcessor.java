/*
 * Passes a caller's own MessageContext, handed over as the invocation state, into and back out of
 * the gateway pipeline. On request the pipeline's context is cloned from that state. On response
 * the outcome is copied back, either by parsing a fault body or by moving the response message,
 * and the invocation status is copied in both cases. Both contexts and the state must be
 * MessageContext instances, or the casts throw ClassCastException.
 */
package com.taldador.gateway.listener.java;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.sdk.IInputContext;
import com.taldador.gateway.sdk.IOutputContext;
import com.taldador.gateway.sdk.listener.IMessageProcessor;
import com.taldador.gateway.util.FaultOutputContext;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.IMessageContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class JavaProcessor implements IMessageProcessor
{
	private static final ILogger   LOGGER = LogManager.getLogger(JavaProcessor.class);

	public void handleRequest(IInputContext inputContext, 
            IMessageContext messageContext) throws Exception
    {		
        MessageContext msgCtxt = (MessageContext) messageContext;
        MessageContext state = (MessageContext) inputContext.getState();
        
        msgCtxt.cloneFrom(state);
        inputContext.setSOAPMessage(state.getRequestMessage());
    }
	
	public void handleResponse(IOutputContext outputContext, 
            IMessageContext messageContext) throws Exception
    {
        MessageContext  msgCtxt = (MessageContext) messageContext;        
        MessageContext state = (MessageContext) outputContext.getState();
        
        if ( outputContext instanceof FaultOutputContext )
        {
            // A fault case.
            ByteArrayOutputStream   baos = new ByteArrayOutputStream();
            
            outputContext.writeBody(baos);
            // The fault body is buffered in memory and then parsed as XML into the caller's
            // response.
            state.getResponse().parse(new ByteArrayInputStream(baos.toByteArray()), "text/xml", null);
        }
        else
        {
            state.setResponseMessage( msgCtxt.getResponseMessage()) ;            
            // Clearing the pipeline's reference leaves the caller's state as the only holder of
            // the response message.
            msgCtxt.setResponseMessage(null);
        }
        
        state.getInvocationStatus().setInvocationStatus(
                msgCtxt.getInvocationStatus().getInvocationStatus());
    }
}
