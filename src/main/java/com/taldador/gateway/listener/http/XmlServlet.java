/*
 * Handles POST requests by wrapping the request and response in an HttpState and invoking the
 * listener registered for the "httpxml" protocol, the same way ServicesServlet does for "http". A
 * missing listener, or any failure during invocation, reaches the container as a ServletException.
 */
package com.taldador.gateway.listener.http;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.servlet.BaseServlet;
import com.taldador.gateway.Engine;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class XmlServlet extends BaseServlet
{
	private static final ILogger LOGGER = LogManager.getLogger(
			XmlServlet.class);

	public void handlePost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException
	{
		try
		{
			HttpState state = new HttpState(req, resp);
			HttpListener listener = (HttpListener)Engine.getInstance()
					.getListenerManager().getProtocolListener("httpxml")
					.getListener();
			if (listener == null) {
				LOGGER.log(Level.SEVERE, "httpxml listener is not available");
				throw new ServletException("httpxml listener is not available");
			}
			listener.invoke(state);
		}
		catch (Exception e) {
			throw new ServletException(e);
		}
	}
}
