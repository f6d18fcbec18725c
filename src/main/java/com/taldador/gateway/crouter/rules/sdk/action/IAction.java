package com.taldador.gateway.crouter.rules.sdk.action;

import com.taldador.gateway.sdk.fs.FoundationServiceContext;
import com.taldador.policysteps.sdk.IMessageContext;

/**
 * An action that is performed with a message context and a foundation service context.
 */
public interface IAction {

	/**
	 * Takes a MessageContext.
	 * 
	 * @param context
	 */
	public void setMessageContext(IMessageContext context);
	
	/**
	 * Takes a FoundationServiceContext.
	 * 
	 * @param context
	 */
	public void setFoundationServiceContext(FoundationServiceContext context);

	/**
	 * @throws Exception thrown when the performAction encounters an exception.  
	 * 
	 */
	public void performAction() throws Exception;
	
}
