package com.taldador.gateway.sdk.listener;

import com.taldador.gateway.sdk.IInputContext;
import com.taldador.gateway.sdk.IOutputContext;
import com.taldador.policysteps.sdk.IMessageContext;

/**
 *
 * MessageProcessor interface represents the main class that gets the message from a backend and transforms 
 * it to the gateway's message format and vice-versa
 *
 */

public interface IMessageProcessor {
	/** 
	* Called by the listener with the IInputContext from the expected backend and fills the
	* message context that will be used by the gateway implementation (PolicySteps framework). 
	*
	* @param inputContext the input context 
	* @param messageContext the result message context, must not be null
	* @exception Exception
	*/
  public void handleRequest(IInputContext inputContext, IMessageContext messageContext) throws Exception;
  
	/**
	* Called by the listener at the end of the PolicySteps invocation with the request MessageContext, and
	* gathers the contents of this to read the response document to return back to the expected backend via
	* the outputContext being passed in here. 
	*
	* @param outputContext the output context, must not be null
	* @param messageContext the message context received from gateway impl
	* @exception Exception
	*/
  public void handleResponse(IOutputContext outputContext, IMessageContext messageContext) throws Exception;
}
