/*
 * Serves the gateway's HTTP service endpoint. POST requests go to the "http" listener for policy
 * processing. GET requests are routed by path and query string to a WSDL lookup, an imported WSDL
 * or XSD file lookup, or an HTML summary page for the service. Both lookups run the gateway
 * Invoker with a fresh message context flagged for that kind of request, then read the result from
 * its "WSDL" property. Error replies go through sendErrorMessage, which HTML-escapes the message
 * text.
 */
package com.taldador.gateway.listener.http;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.servlet.BaseServlet;
import com.taldador.common.util.WSDLAndXSDHandler;
import com.taldador.gateway.Engine;
import com.taldador.gateway.Invoker;
import com.taldador.pipelineengine.container.MessageContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServicesServlet extends BaseServlet{
	private static final ILogger LOGGER = LogManager.getLogger(
			ServicesServlet.class);
	private static final String CLASSNAME =	ServicesServlet.class.getName();

	public void handlePost(HttpServletRequest req,
				 HttpServletResponse resp)
		  throws ServletException, IOException
	{
		try
		{
			HttpState state = new HttpState(req, resp);
			// The listener registered for "http" is cast to HttpListener. Any failure here or
			// during invocation is rethrown wrapped in a ServletException.
			HttpListener listener = (HttpListener)Engine.getInstance()
					.getListenerManager().getProtocolListener("http").getListener();
			if (listener == null) {
				LOGGER.log(Level.SEVERE, "http listener is not available");
				throw new ServletException("http listener is not available");
			}
			LOGGER.log(Level.FINEST, "Invoking http listener");
			listener.invoke(state);
		}
		catch (Exception e)
		{
			throw new ServletException(e);
		}
	}

	public void handleGet(HttpServletRequest req,
				HttpServletResponse resp)
		    throws ServletException, IOException
	{
		// A missing service ID has already been answered with 404 inside getServiceID, so the null
		// result makes this method return without writing anything more.
		String serviceId = getServiceID(req, resp);
		String queryString = req.getQueryString();

		boolean wsdlRequested = false;

		// check if query string holds wsdl or not
		if (queryString != null && serviceId != null) {
			// Example: ID "svc" with query "WSDL" requests the WSDL. Query "a=1" gives "svc?a=1",
			// which matches no suffix below and so gets the summary page. An ID that contains a
			// comma never counts as a WSDL request.
			if (queryString.equalsIgnoreCase("wsdl") && serviceId.indexOf(",") == -1)
				wsdlRequested = true;
			else
				serviceId = serviceId + "?" + queryString;
		}

		if (serviceId != null) {
			if (wsdlRequested) {
				handleWSDLRequest(req, resp, serviceId);
			}
			else if (serviceId.endsWith(".xsd") || serviceId.endsWith(".wsdl") ||
					 serviceId.endsWith("?xsd")  || serviceId.endsWith("?wsdl") ||
					 serviceId.endsWith(".XSD") || serviceId.endsWith(".WSDL") ||
					 serviceId.endsWith("?XSD")  || serviceId.endsWith("?WSDL")) {
				// The suffix checks match only all-lower or all-upper "xsd" and "wsdl" after a dot
				// or "?". For example, "svc/types.xsd" is looked up as an imported file.
				try {
					handleFileRequest(req, resp, serviceId);
					// get the actual service id
					int index = serviceId.indexOf("/");
					if (index != -1)
						serviceId = serviceId.substring(0, index);
				} catch(Exception e) {
					LOGGER.log(Level.SEVERE, new StringBuffer().append("Unable to fetch the file ").
							append(serviceId).toString());
					throw new IOException(e.toString());
				}
			}
			else
				showSummary(req, resp, serviceId);
		}
	}

	private String getServiceID(HttpServletRequest req, HttpServletResponse resp)
			throws IOException {
		//remove "/"
		String serviceId = null;
		String pathInfo = req.getPathInfo();
		// Sends 404 with a usage hint built from the request's scheme, context path and servlet
		// path, then returns null.
		if (pathInfo == null || pathInfo.equals("/")) {
			LOGGER.log(Level.FINE, "Service ID is missing.");
			sendErrorMessage(HttpServletResponse.SC_NOT_FOUND,
					new StringBuffer().append("Service ID is missing. The correct syntax is ").append(req.getScheme()).
							append("://_host_:_port_").append(req.getContextPath()).append(req.getServletPath()).append("/_serviceid_").toString(), resp);
		}
		else
			serviceId = pathInfo.substring(1);

		return serviceId;
	}

	private void handleWSDLRequest(HttpServletRequest req,
								HttpServletResponse resp,
								String serviceId) throws IOException{

		final String METHODNAME = "handleWSDLRequest";
		LOGGER.entering(CLASSNAME, METHODNAME);

		// A fresh message context carries the servlet objects, the service ID and the WSDLRequest
		// flag into Invoker.execute. The WSDL text is then read from its "WSDL" property.
		MessageContext msgContext = (MessageContext) Engine.getInstance()
						.getAgentRuntime().createMessageContext();
				Invoker invoker = new Invoker(msgContext);
		msgContext.setProperty("javax.servlet.request", req);
		msgContext.setProperty("javax.servlet.response", resp);
		invoker.getMessageContext().setServiceID(serviceId);
		invoker.getMessageContext().setProperty("WSDLRequest", new Boolean(true),true);
		invoker.execute();

		// get the wsdl from psp context
		String wsdl = (String)invoker.getMessageContext().getProperty("WSDL");
		// If the run leaves no WSDL property, the reply is a 404 that names the service.
		if (wsdl != null) {
			resp.setContentType("text/xml");
			Writer writer = resp.getWriter();
			writer.write(wsdl);
		}
		else {
			String msg = new StringBuffer().append("Cannot find WSDL for service \"").
					append(serviceId).append("\"").toString();
			LOGGER.log(Level.SEVERE, msg);
			sendErrorMessage(HttpServletResponse.SC_NOT_FOUND, msg, resp);
		}
	}

	private void handleXSDRequest(HttpServletRequest req,
								HttpServletResponse resp,
								String xsdFileName) throws IOException{
		// Streams the resource under /services/ in the web application to the response in
		// 4096-byte chunks, then closes both streams.
		ServletContext servletContext = getServletContext();
		// Get the file from the webapp services path
		InputStream input = servletContext.getResourceAsStream("/services/" + xsdFileName);

		OutputStream output = resp.getOutputStream();
		byte[] buffer = new byte[4096];
		int read = 0;
		while ((read = input.read(buffer)) != -1)
			output.write(buffer, 0, read);

		input.close();
		output.close();
	}

	private void handleFileRequest(HttpServletRequest req,
								HttpServletResponse resp,
								String fileName) throws Exception {
		MessageContext msgCtx = (MessageContext)Engine.getInstance().getAgentRuntime().
				createMessageContext();
		msgCtx.setProperty("javax.servlet.request", req);
		msgCtx.setProperty("javax.servlet.response", resp);
		// The ImportRequest flag and the requested file name are set before execute. The service
		// ID comes from splitting the file name with WSDLAndXSDHandler.
		msgCtx.setProperty("ImportRequest", new Boolean(true),true);
		msgCtx.setProperty("ImportedFile", fileName, true);

		// get the service id
		String temp[] = WSDLAndXSDHandler.getServiceIDAndFileName(fileName);
		// set serviceID
		msgCtx.setServiceID(temp[0]);

		Invoker ivkr = new Invoker(msgCtx);
		ivkr.execute();

		// get the response from psp context
		String fileContent = (String)ivkr.getMessageContext().
				getProperty("WSDL");
		// response
		if (fileContent == null) {
			String msg = "Cannot find WSDL for service";
			LOGGER.log(Level.SEVERE, msg);
			sendErrorMessage(HttpServletResponse.SC_NOT_FOUND, msg, resp);
			return;
		}

		// write the data to the output stream
		OutputStream output = resp.getOutputStream();
		// The text is encoded with the platform default charset, and this reply sets no content
		// type.
		byte[] buff = fileContent.getBytes();
		output.write(buff);
		output.close();
	}

	private void showSummary(HttpServletRequest req,
								HttpServletResponse resp,
								String serviceId) throws IOException {
		// A service counts as found only when resolving a policy for its ID returns non-null. A
		// resolution exception is logged and treated as not found.
		MessageContext context = new MessageContext();
		context.setServiceID(serviceId);
		boolean found = false;
		try {
		    found = (Engine.getInstance().getAgentRuntime().resolvePolicy(context) != null);
		}
		catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to resolve policy", e);
		}
        if (!found) {
			sendErrorMessage(HttpServletResponse.SC_NOT_FOUND,
					new StringBuffer().append("No policies found for service \"").
					append(serviceId).append("\". Make sure the service is registered correctly and ").
					append("the gateway policies are up to date.").toString(),
                    resp);
			return;
		}

        Writer writer = resp.getWriter();

		// The summary links to the same request URI with "?WSDL" appended, which handleGet routes
		// back to handleWSDLRequest.
		String wsdlUrl = new StringBuffer().append(req.getRequestURI()).append("?WSDL").toString();

		resp.setContentType("text/html");
		writer.write("<html><body>");
		writer.write("<table><tr><td>This is a Web Service managed by Oracle Web Services Manager</td></tr>");
		writer.write(new StringBuffer().append("<tr><td>Click <a href='").
				append(escapeHtml(wsdlUrl)).append("'>here</a> to view the WSDL</td></tr></table>").toString());
		writer.write("</body></html>");
	}

	void sendErrorMessage(int errorCode,
						  String errorMessage,
						  HttpServletResponse resp) throws IOException {

		// get agent id from config
		String agentId = "";
		// If the agent ID lookup returns null or throws, the ID stays empty so that the error page
		// is still written.
		try {
			agentId = Engine.getInstance().getAgentRuntime().getId();
			if (agentId == null)
				agentId = "";
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Agent is not installed correctly", e);
		}

		resp.setStatus(errorCode);
		resp.setContentType("text/html");
		// The status and content type are set before getWriter is first called, because the
		// writer's charset and the headers are fixed from then on.
		resp.getWriter().write(new StringBuffer().append("<html><head><title>Error ").
				append(errorCode).append("</title></head><body>").
				append("Oracle Web Services Manager Gateway ").toString());
		resp.getWriter().write(new StringBuffer().append(agentId).append(": ").toString());
		resp.getWriter().write(escapeHtml(errorMessage));
		resp.getWriter().write("</body></html>");
	}

	// escapes request-derived text before it is written into an HTML page
	private static String escapeHtml(String text) {
		// Null is returned unchanged. Otherwise the five HTML-special characters are replaced, so
		// a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
		if (text == null)
			return text;
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
