/*
 * Runnable listener that is configured by init, executed by run, halted by stop and released by
 * destroy; handleException receives errors tied to a message.
 */
package com.taldador.gateway.sdk.listener;

import com.taldador.policysteps.sdk.IMessageContext;

public interface IListener extends Runnable {
	public void init(IListenerContext c) throws Exception;
	public void run();
	public void stop();
	public void handleException(Object obj, IMessageContext messageContext, 
			Throwable t);
	public void destroy() throws Exception;
}
