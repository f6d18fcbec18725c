/*
 * Passes servlet requests into the gateway runtime and turns processing failures into HTTP error
 * replies. init must run before invoke, because invoke reads the stored context to get the runtime
 * and this listener's name. The servlets build one HttpState per request and hand it here.
 * handleException writes a SOAP fault with status 500, unless the state holds no response or the
 * response is already committed.
 */
package com.taldador.gateway.listener.http;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.sdk.listener.IListener;
import com.taldador.gateway.sdk.listener.IListenerContext;
import com.taldador.pipelineengine.container.SoapFaultWriter;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletResponse;

public class HttpListener implements IListener
{
	private static final ILogger LOGGER = LogManager.getLogger(
			HttpListener.class);
	/**
	 * Set only by init. Calling invoke before init dereferences null and throws a
	 * NullPointerException.
	 */
	private IListenerContext m_context;

	public void init(IListenerContext context)
	{
		this.m_context = context;
	}

	public void invoke(HttpState state) {
		LOGGER.log(Level.FINEST, "in HttpListener.invoke()");
		this.m_context.getGatewayRuntime().invoke(this.m_context.getName(), state);
	}

	public void run()
	{
	}

	public void stop()
	{
	}

	public void handleException(Object state, IMessageContext msgContext, Throwable t)
	{
		LOGGER.log(Level.SEVERE, "Error while processing request", t);

		// Only an HttpState carries a servlet response to write to, so nothing is written for any
		// other state type.
		if (!(state instanceof HttpState)) return;
		HttpServletResponse hsq = ((HttpState)state).getServletResponse();
		if (hsq == null) {
			return;
		}

		// Once the response is committed, the status and headers have already been sent, so
		// setting 500 here would have no effect.
		if (hsq.isCommitted()) {
			LOGGER.log(Level.FINEST, "Response is already committed");
			return;
		}

		// create a fault
		Fault f = null;
		try {
			// Uses the localizer's default locale when the request carried no user locale. Any
			// exception while building the fault is swallowed so that the 500 reply is still
			// attempted.
			Locale locale = msgContext.getUserLocale();
			if (locale == null)
				locale = OracleLocalizer.getInstance().getDefaultLocale();
			String globalizedMsg = OracleLocalizer.getInstance()
					.getMessage("FAULT_GATEWAY_HAS_ENCOUNTERED_AN_UNEXPECTED_ERROR", locale);
			f = new Fault(null, "InternalError", globalizedMsg, null, null);
		} catch (Exception ex) {
			/* silent */
		}

		hsq.setStatus(500);
		hsq.setContentType("text/xml");
		SoapFaultWriter writer = new SoapFaultWriter();

		try {
			LOGGER.log(Level.FINEST, "Sending Fault indiciating Internal error");
			writer.writeFaultToStream(f, hsq.getOutputStream());
		}
		catch (IOException ioe) {
			// ignored
		}
	}

	public void destroy()
	{
	}
}
