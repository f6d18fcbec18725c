package com.taldador.gateway.sdk.service;

import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;

import java.io.InputStream;

/**
 * IProtocolHandler interface defines behaviors for protocol handlers. This
 * interface defines behaviors required for supporting protocol failover. A
 * protocol handlers must perform below operations.
 * initProtocol Initializes generic and protocol specific parameters. This method
 * is called from the #init method of the abstract step.
 * executeProtocol Role of this method is to executeProtocol the application protocol
 * specific code. This method is called from #executeProtocol method of an abstract
 * step implementation. The default method (one with out the failover parameter)
 * calls this method by setting failover parameter to false. To implement
 * failover, this method is called again after continueFailover is invoked and
 * returns true. When the method is called again, the failover parameter
 * indicates a retry.
 * initFailoverState Initialially mark the service state as up and initializes the
 * failover state(s).
 * continueFailover Implements the algorithm for determining whether another
 * alternate endpoint should be tried. If all service endpoints are exhausted
 * then it returns false.
 * updateFailoverState Updates the failover state for current message context.
 */
public interface IProtocolHandler {

	/**
	 * Initialize protocol specific parameters.
	 * 
	 * @throws IllegalStateException
	 */
	public void initProtocol() throws IllegalStateException;
	
	
	/**
	 * Executes protocol specific code. 
	 * @param messageContext
	 * @return
	 */
	public InputStream executeProtocol(IMessageContext messageContext)
			throws Fault;
	
	/**
	 * Executes protocol specific code. This method adds failover parameter in
	 * addition to {see #executeProtocol(IMessageContext)}.
	 * 
	 * @param messageContext
	 * @param failover
	 *            <code>true</code> if this is a retry.
	 * @return
	 * @throws Fault
	 */
	public InputStream executeProtocol(IMessageContext messageContext,
			boolean failover) throws Fault;
	
	/**
	 * This method to initialize the failover state variable(s).
	 * 
	 * @param messageContext
	 */
	public void initFailoverState(IMessageContext messageContext);
	
	
	/**
	 * Returns whether another alternate service endpoint can be tried. After
	 * {see #initFailoverState) method is called, this method is called to
	 * retrieve failover status. If the protocol specific code indicates that
	 * failover can be continued, then this method retrieves the next failover
	 * endpoint.
	 * 
	 * @param messageContext
	 * @return
	 */
	public boolean continueFailover(IMessageContext messageContext);
	
	
	/**
	 * Updates the failover state for current message context. This method is
	 * called when protocol handler wishes to indicate status of send to
	 * calling, until now, endpoint.
	 * 
	 * @param messageContext
	 */
	public void updateFailoverState(IMessageContext messageContext);
	
	
}
