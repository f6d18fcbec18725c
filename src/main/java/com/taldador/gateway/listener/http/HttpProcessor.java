/*
 * Translates between a servlet request/response pair and the gateway's message contexts.
 * handleRequest copies the locale, service ID, body stream, content type, headers, client
 * certificates, transport properties, service URL and remote address from the HttpServletRequest
 * into the input and message contexts. handleResponse later sets the status, cookie and content
 * type on the HttpServletResponse and streams the body. Both methods cast the context's state to
 * HttpState and the message context to MessageContext without checking.
 */
package com.taldador.gateway.listener.http;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.sdk.IInputContext;
import com.taldador.gateway.sdk.IOutputContext;
import com.taldador.gateway.sdk.listener.IMessageProcessor;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.IMessageContext;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HttpProcessor implements IMessageProcessor
{
	private static final ILogger LOGGER = LogManager.getLogger(
			HttpProcessor.class);

	/**
	 * Config element whose value, when "true" (in any case), makes getServiceID drop a trailing
	 * slash from the path.
	 */
	private static final String PLSQLFLAG = "PlSql/Check";

	public void handleRequest(IInputContext inputContext, IMessageContext messageContext)
		throws Exception
	{
		HttpState httpState = (HttpState) inputContext.getState();
		HttpServletRequest hsr = httpState.getServletRequest();
		HttpServletResponse hsq = httpState.getServletResponse();

		// set locale
		messageContext.setUserLocale(getUserLocale(hsr));

		String sid = getServiceID(hsr);

		MessageContext msgContext = (MessageContext)messageContext;
		msgContext.setServiceID(sid);

		// set the input stream
		inputContext.setInputStream(hsr.getInputStream());

		// set the content-type
		inputContext.setContentType(hsr.getContentType());

		// set all the headers from the servlet request
		Enumeration headers = hsr.getHeaderNames();
		while (headers.hasMoreElements())
		{
			String name = (String) headers.nextElement();
			inputContext.setHeader(name, hsr.getHeader(name));
		}

		// get the peer certs from the https, if available
		X509Certificate[] certs = null;
		try {
			// The container sets this attribute only for TLS connections that carry client
			// certificates, so it is null on plain HTTP. A failing lookup is logged and treated as
			// no certificates.
			certs =
				(X509Certificate[]) hsr.getAttribute(
					"javax.servlet.request.X509Certificate");
		} catch (Exception ex) {
			LOGGER.log(Level.FINEST, "Error while retrieving the peer certificates {0}", ex.getMessage());
			LOGGER.log(Level.INFO, "If using client authentication please verify if the client is sending the correct certificate.");
		}
		if (certs != null)
		{
			msgContext.getIncomingCreds().setTransportCert(certs);
		}

		// set Transport to 'http'
		msgContext.setProperty("Transport", "http");
		msgContext.setProperty("INCOMING_PROTOCOL", "http");
		(msgContext).setProperty("javax.servlet.request", hsr);
		(msgContext).setProperty("javax.servlet.response", hsq);

		// set serviceURL
		String path = hsr.getRequestURI();
		String scheme = hsr.getScheme();
		String host = hsr.getServerName();
		String remoteAddr = hsr.getRemoteAddr();
		int port = hsr.getServerPort();
		String serviceUrl =  scheme + "://" + host + ":" + port + path;
		msgContext.setServiceURL(serviceUrl);
		LOGGER.log(Level.FINEST, "Service URL is {0}", serviceUrl);

		// set remote address
		msgContext.setRemoteAddr(remoteAddr);
	}

	public void handleResponse(IOutputContext outputContext, IMessageContext messageContext)
		throws Exception
	{
		HttpState httpState = (HttpState) outputContext.getState();
		HttpServletResponse hsr = httpState.getServletResponse();

		// 0 = success, 1 = failure
		if (messageContext.getInvocationStatus().getInvocationStatus() != 0) {
			// A failure maps to 401 with a Basic challenge only when an HttpCredential property
			// exists and either the authentication or the authorization status is 1. Every other
			// failure, including a missing credential, becomes 500.
			if ((messageContext.getProperty("HttpCredential") == null) ||
				(messageContext.getInvocationStatus().getAuthenticationStatus() != 1 &&
					messageContext.getInvocationStatus().getAuthorizationStatus() != 1)) {
				hsr.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			else {
				hsr.setHeader("WWW-Authenticate", "Basic realm=\"confluent\"");
				hsr.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			}
		}
		else {
			hsr.setStatus(HttpServletResponse.SC_OK);
		}

		// A Set-Cookie header on the message context is passed through to the client as a single
		// value.
		String cookie = ((MessageContext) messageContext).getHeader("Set-Cookie");
		if (cookie != null)
			hsr.setHeader("Set-Cookie", cookie);

		String ctype = outputContext.getContentType();
		if (ctype != null)
			hsr.setContentType(ctype);

		// The status and headers are set before the body is written, because writing the body may
		// commit the response.
		outputContext.writeBody(hsr.getOutputStream());
	}

	private String getServiceID(HttpServletRequest req) throws IOException
	{
		// get the servicelID from the URL
		String serviceId = null;
		//remove "/"
		String pathInfo = req.getPathInfo();
		// A missing path or a bare "/" gives null, which handleRequest stores as the service ID.
		if (pathInfo == null || pathInfo.equals("/"))
		{
			LOGGER.log(Level.FINE, "Service ID is missing.");
		}
		else
		{
			// Example: path "/svc/" with the config flag "true" gives "svc"; with the flag unset
			// it stays "svc/". Under servlet path "/fs" the result becomes "fs:svc".
			String sid = pathInfo.substring(1);
			String value = ServerConfig.getInstance().getConfig().getElementValue(PLSQLFLAG);
			if ("true".equalsIgnoreCase(value) &&
					pathInfo.endsWith("/"))
			{
					sid = sid.substring(0, sid.length()-1);
			}
      String servletPath = req.getServletPath();
      LOGGER.log(Level.FINEST, "servlet path: {0}", servletPath);
      if ("/fs".equals(servletPath)) {
				sid = "fs:" + sid;
      }
			LOGGER.log(Level.FINEST, "Service id is {0}", sid);
			return sid;
		}

		return serviceId;
	}

	private Locale getUserLocale(HttpServletRequest req) throws Exception {
		Locale locale = null;
		// Locale retriving from the HTTP addr
		String strLocale = req.getHeader("Accept-Language");
		// retrive the best locale depending on the user preference
		locale = OracleLocalizer.getInstance().getUserLocale(strLocale);
		return locale;
	}

}
