/*
 * Posts the request message to an HTTP endpoint as a URL-encoded form body, with per-URL retries
 * and failover to alternate URLs. executeProtocol picks the target through findCurrentUrl, which
 * uses the primary URL or the alternate at the ALT_URL_INDEX stored in the message context. It
 * then posts up to the configured number of attempts through either the HTTPClient library or
 * HttpURLConnection, chosen once in initProtocol. The caller drives failover per message:
 * initFailoverState sets the index to 0, continueFailover checks it against the alternates, and
 * updateFailoverState advances it. Status 200 and 500 both yield a response stream; any other
 * status raises a fault.
 */
package com.taldador.gateway.steps;

import HTTPClient.Codecs;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.NVPair;
import HTTPClient.URI;

import com.taldador.ccore.util.ClassUtils;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.sdk.service.MessengerStep;
import com.taldador.gateway.util.XmlSoapWrapper;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The class <code>FormMessengerStep</code> posts the request message to an Http
 * destination as a URL-encoded form variable.
 */
 public class FormMessengerStep extends MessengerStep {

	
	private static ILogger LOGGER = LogManager
			.getLogger(FormMessengerStep.class);
	private static String CLASSNAME = FormMessengerStep.class.getName();

	/*
	 * Message context property holding the index of the alternate url to use
	 * on failover
	 */
	public static final String ALT_URL_INDEX = "ALT_URL_INDEX";

	/**
	 * Name of the form field that carries the message. With the default, the body looks like
	 * "xml=%3Ca%2F%3E".
	 */
	private String mFormVariable = "xml";

	/* For persistent connections when true, false otherwise. */
	protected boolean m_keepAlive;

	/* Number of times to attempt to invoke a url. */
	protected int m_attempts;

	/* Primary URL of the server. */
	protected String m_url;

	/* Alternate URL's tried on fail over. */
	protected String[] m_failOverURLs;

	/* True if HttpURLConnection is to be used for http protocol. */
	protected boolean m_useHttpURLConnection;

	/* Retry interval */
	protected int m_retryInterval = -1;

	/**
	 * Any negative value, including the initial -1, is replaced by 10 and kept from then on. The
	 * unit is seconds, because executeProtocol multiplies it by 1000. Zero is kept, so retries
	 * then happen without a pause.
	 */
	public int getRetryInterval() {
		if (m_retryInterval < 0) {
			// default retry interval is 10 seconds
			m_retryInterval = 10;
		}
		return m_retryInterval;
	}

	public void setRetryInterval(int interval) {
		m_retryInterval = interval;
	}

	public void setURL(String url) {
		m_url = url;
	}

	public String getURL() {
		return m_url;
	}

	public void setFailoverURLs(String[] urls) {
		m_failOverURLs = urls;
	}

	public String[] getFailoverURLs() {
		return m_failOverURLs;
	}

	public void setAttempts(int attempts) {
		m_attempts = attempts;
	}

	public int getAttempts() {
		return m_attempts;
	}

	public boolean getKeepAlive() {
		return m_keepAlive;
	}

	public void setKeepAlive(boolean keepAlive) {
		m_keepAlive = keepAlive;
	}

	/**
	 * Method to initialize HTTP Protocol
	 * 
	 * @throws IllegalStateException
	 */
	@Override
	public void initProtocol() throws IllegalStateException {

		// If system is configured to use Java's HttpURLConnection then
		// use it instead of HttpClient lib class
		String useHttpURLConnection = getAgentContext().getStringProperty(
				"taldador.gateway.http.useHttpURLConnection");
		// Boolean.valueOf accepts only "true", ignoring case, so any other value leaves the flag
		// as it was. Nothing here clears it, so once true it stays true for this step.
		if ((useHttpURLConnection != null)
				&& Boolean.valueOf(useHttpURLConnection).booleanValue()) {
			m_useHttpURLConnection = true;
		}

		if (m_useHttpURLConnection) {
			LOGGER.log(Level.INFO,
					"Gateway is using Java's default HttpURLConnection");

		}

	}

	/*
	 * Save the index of alternate url in message context. This index is used on
	 * failover.
	 */
	public void saveAltUrlIndex(IMessageContext messageContext, int index) {

		// The index lives in the message context rather than in a field, so each message tracks
		// its own failover position even though the step is shared.
		Integer indexObj = Integer.valueOf(index);
		messageContext.setProperty(ALT_URL_INDEX, indexObj);

		LOGGER.log(Level.FINEST, "Setting " + ALT_URL_INDEX
				+ " property to " + indexObj);
	}

	/**
	 * Returns -1 when initFailoverState has not stored the property yet. The cast requires that
	 * whatever is stored under ALT_URL_INDEX is an Integer.
	 */
	public int readAltUrlIndex(IMessageContext messageContext) {
		Integer indexObj = (Integer) messageContext.getProperty(ALT_URL_INDEX);
		if (indexObj == null) {
			LOGGER.log(
					Level.WARNING,
					"Internal error: "
							+ ALT_URL_INDEX
							+ " object is null! It should have been initialized in initFailover() method.");
			return -1;
		} else {
			LOGGER.log(Level.FINEST, "Value of " + ALT_URL_INDEX
					+ " property is " + indexObj);
			int index = indexObj.intValue();
			return index;
		}
			
	}

	/*
	 * Initialize the ALT_URL_INDEX property when start of processing of a new
	 * message begins. Initial value of this property should be 0.
	 */
	public void initFailoverState(IMessageContext messageContext) {
		LOGGER.log(Level.FINEST,
				"Initializing the " + ALT_URL_INDEX + " property");

		saveAltUrlIndex(messageContext, 0);
	}

	/**
	 * Returns true while the stored index still points inside the alternates array. For example,
	 * with two alternates, indexes 0 and 1 continue and 2 stops. No alternates, or an index of -1,
	 * also stops.
	 */
	public boolean continueFailover(IMessageContext messageContext) {
		String[] altUrls = getFailoverURLs();
		if (altUrls == null)
			return false;

		int i = readAltUrlIndex(messageContext);
		if (i < 0)
			return false;

		int totalAltUrls = altUrls.length;
		if (i >= totalAltUrls) {
			// Exhausted all the alternate URLs
			LOGGER.log(Level.WARNING, "Exhausted all the alternate URLs");
			return false;
		}

		// There are still some alternate URLs that we can try.
		return true;
	}

	/**
	 * Meant to be called after a failover attempt, so the next findCurrentUrl picks the following
	 * alternate. If the property was never set, -1 becomes 0.
	 */
	public void updateFailoverState(IMessageContext messageContext) {
		int i = readAltUrlIndex(messageContext);
		i++;
		saveAltUrlIndex(messageContext, i);
	}

	/**
	 * On failover this reads the current index directly, so index 0 selects the first alternate,
	 * not the primary. It depends on continueFailover having confirmed the index is in range.
	 */
	private String findCurrentUrl(IMessageContext messageContext,
			boolean failedOver) {
		String url;

		if (!failedOver) {
			// Use original URL for the first time (the primary URL)
			url = m_url;
		} else {
			// Use fail-over URL's (if failover attempt)
			String[] altUrls = getFailoverURLs();
			int i = readAltUrlIndex(messageContext);
			url = altUrls[i];
		}

		LOGGER.log(Level.FINE, "Going to use URL: " + url);
		return url;
	}

	/**
	 * Method to execute HTTP protocol
	 * 
	 * @throws Fault
	 */
	@Override
	public InputStream executeProtocol(IMessageContext messageContext,
			boolean failedOver) throws Fault {

		LOGGER.log(Level.FINEST, "Entering HTTP executeProtocol()");

		String serviceId = messageContext.getServiceID();

		String url = findCurrentUrl(messageContext, failedOver);

		// Values below 1, including the default 0, are raised to 1 so the URL is always tried at
		// least once.
		int attempts = getAttempts();
		if (attempts < 1) {
			attempts = 1;
		}

		Object[] args = { serviceId, url, new Integer(attempts) };
		LOGGER.log(Level.FINE,
				"Invoking service-id {0} on url <{1}> with {2} attempts", args);

		InputStream responseStream = null;
		// Every attempt reuses the same URL. Moving to another URL happens only when the caller
		// calls again with failedOver set.
		for (int i = 0; i < attempts; i++) {
			if (url == null) {
				String globalizedMsg = OracleLocalizer.getInstance().getMessage(
						"FAULT_URL_IS_NOT_SPECIFIED_PLEASE_CHECK_YOUR_POLICY",
						messageContext.getUserLocale());
				generateFault(globalizedMsg);
			}

			LOGGER.log(Level.FINEST, "Url: " + url + ". Attempt Number: " + i);

			try {
				if (m_useHttpURLConnection) {
					responseStream = invokeUrlThroughHttpURLConnection(
							messageContext, url);
				} else {
					responseStream = invokeUrl(messageContext, url);
				}
				// A null stream is not treated as success; the loop sleeps and tries again.
				if (responseStream != null) {
					return responseStream;
				}
			} catch (Fault f) {
				LOGGER.log(Level.INFO,
						"Error occurred during service invocation",
						f.getMessage());
				LOGGER.log(Level.FINEST,
						"Error occurred during service invocation", f);
				// Faults before the last attempt are only logged and retried. The fault from the
				// final attempt is rethrown to the caller.
				if (i == attempts - 1) {
					LOGGER.log(Level.WARNING, "Exhausted all the " + attempts
							+ " attempts on url: " + url);
					throw f;
				}
			}

			// Waits between attempts, and also after the last one when it returned null without a
			// fault. For example, 3 attempts with interval 10 means up to 3 posts about 10 seconds
			// apart. An interrupt is swallowed.
			try {
				Thread.sleep(1000 * getRetryInterval());
			} catch (Exception e) {
				// Ignore
			}
		}

		// Reached only when every attempt returned null without throwing.
		return null;
	}

	/*
	 * Method to invoke a Url through the HTTPClient library
	 */
	public InputStream invokeUrl(IMessageContext messageContext, String url)
			throws Fault {
		LOGGER.entering(CLASSNAME, "invokeUrl");

		// Assumes the concrete MessageContext, which gives access to headers and unverified
		// credentials.
		MessageContext msgCtxt = (MessageContext) messageContext;

		URI uri = null;
		HTTPConnection con = null;
		try {
			uri = new URI(url);
			// With keep-alive, the connection comes from a per-thread cache keyed by URI and may
			// be reused by later calls on the same thread. Otherwise a fresh connection is set up
			// the same way as the cached ones.
			if (m_keepAlive) {
				con = HTTPConnectionManager.getConnection(uri);
			} else {
				con = new HTTPConnection(uri);
				con.setAllowUserInteraction(false);
				con.removeModule(ClassUtils
						.forName("HTTPClient.AuthorizationModule"));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Fail to get HTTPConnection", e);
			String[] arguments = { e.getMessage() };
			String globalizedMsg = OracleLocalizer.getInstance().getMessage(
					"FAULT_FAIL_TO_GET_HTTPCONNECTION", arguments,
					messageContext.getUserLocale());
			generateFault(globalizedMsg);
		}

		byte[] msgBytes = getRequestBytes(messageContext);

		// Headers are collected in a list and turned into an array just before the post.
		List httpHeaders = new ArrayList();
		httpHeaders.add(new NVPair("Content-Type",
				"application/x-www-form-urlencoded"));

		String soapAction = msgCtxt.getHeader("SOAPAction");
		if (soapAction != null) {
			httpHeaders.add(new NVPair("SOAPAction", soapAction));
		}
		// Without keep-alive, the server is asked to close the connection after the reply.
		if (!m_keepAlive) {
			httpHeaders.add(new NVPair("Connection", "close"));
		}
		// Builds a Basic authorization header from the unverified userid and password. It is added
		// only when a userid exists.
		if (getForwardCredentials()) {
			String userid = msgCtxt.getUnverifiedUserid();
			String password = msgCtxt.getUnverifiedPassword();
			if (userid != null) {
				String httpEncoded = "Basic "
						+ Codecs.base64Encode(userid + ":" + password);
				httpHeaders.add(new NVPair("Authorization", httpEncoded));
			}
		}

		// FlowID and SOAPAction are copied from the incoming request only when present.
		String flowid = msgCtxt.getHeader("FlowID");
		if (flowid != null) {
			httpHeaders.add(new NVPair("FlowID", flowid));
		}

		String serviceId = msgCtxt.getServiceID();
		Object[] params = { serviceId, url, new Integer(getReplyTimeout()) };
		LOGGER.log(Level.FINE, "ServiceId: {0} url: {1} timeout: {2}", params);

		// The original timeout is restored in the finally block because a cached keep-alive
		// connection outlives this call. The reply timeout should apply only to this post.
		int origTimeout = con.getTimeout();
		con.setTimeout(getReplyTimeout());

		try {
			NVPair[] headers = (NVPair[]) httpHeaders.toArray(new NVPair[httpHeaders.size()]);
			// Only the path and query are sent; host and port come from the connection built from
			// the same URI.
			HTTPResponse httpResp = con.Post(uri.getPathAndQuery(), msgBytes,headers);
			return processResponse(msgCtxt, httpResp);
		} catch (ModuleException me) {
			LOGGER.log(Level.SEVERE, "Failed to send HTTP(S) message", me);
			generateFault(new UndeliverableFault(me));
		} catch (IOException e) {
			generateFault(new UndeliverableFault(e));
		} finally {
			con.setTimeout(origTimeout);
		}

		return null;
	}

	/**
	 * The content type is saved before the status is checked, so it is recorded even for error
	 * responses.
	 */
	private InputStream processResponse(MessageContext msgCtxt, HTTPResponse httpResp)
			throws IOException, ModuleException, Fault {

		int status = httpResp.getStatusCode();

		String contentType = httpResp.getHeader("Content-Type");
		saveResponseContentType(msgCtxt, contentType);

		byte[] bytes;
		InputStream responseStream = null;

		// A 200 response returns the live stream. A 500 response is read fully into memory and
		// returned as a stream, so an error body still reaches the caller.
		if (status == HttpURLConnection.HTTP_OK) {
			LOGGER.log(Level.FINE, "Http status code is OK");
			responseStream = httpResp.getInputStream();
		}
		else if (status == HttpURLConnection.HTTP_INTERNAL_ERROR) {
			LOGGER.log(Level.FINE, "Http status code is 500");
			bytes = httpResp.getData();
			responseStream = new ByteArrayInputStream(bytes);

		}else {
			bytes = httpResp.getData();
			responseStream = null;
			LOGGER.log(Level.SEVERE, "Http status code: " + status
					+ ". Response Data: " + new String(bytes));
			String[] arguments = { String.valueOf(status) };
			String globalizedMsgKeys = OracleLocalizer.getInstance().getMessage(
					"FAULT_HTTP_STATUS_CODE", arguments,
					msgCtxt.getUserLocale());
			generateFault(globalizedMsgKeys);
		}

		return responseStream;

	}

	/**
	 * Method to invoke a URL through Java's default HttpURLConnection.
	 * 
	 * @param messageContext
	 *            The IMessageContext.
	 * @param url
	 *            The String URL to make a request.
	 * @return The InputStream containing the response from the endpoint.
	 * @throws Fault
	 */
	public InputStream invokeUrlThroughHttpURLConnection(
			IMessageContext messageContext, String url) throws Fault {
		// Sends the same headers as invokeUrl, but always opens a new connection. Keep-alive here
		// only controls whether "Connection: close" is sent.
		LOGGER.entering(CLASSNAME, "invokeUrlThroughHttpURLConnection");

		MessageContext msgCtxt = (MessageContext) messageContext;

		HttpURLConnection con = null;
		try {
			URL urlObj = new URL(url);
			con = (HttpURLConnection) urlObj.openConnection();
			con.setAllowUserInteraction(false);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Fail to get HTTPConnection", e);
			String[] arguments = { e.getMessage() };
			String globalizedMsg = OracleLocalizer.getInstance().getMessage(
					"FAULT_FAILED_TO_GET_HTTPCONNECTION", arguments,
					msgCtxt.getUserLocale());
			generateFault(globalizedMsg);
		}

		byte[] msgBytes = getRequestBytes(messageContext);

		con.setDoInput(true);
		con.setDoOutput(true);
		// Like the HTTPClient path, this sends a form content type.
		con.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");

		String soapAction = msgCtxt.getHeader("SOAPAction");
		if (soapAction != null) {
			con.setRequestProperty("SOAPAction", soapAction);
		}
		if (!m_keepAlive) {
			con.setRequestProperty("Connection", "close");
		}
		if (getForwardCredentials()) {
			String userid = msgCtxt.getUnverifiedUserid();
			String password = msgCtxt.getUnverifiedPassword();
			if (userid != null) {
				String httpEncoded = "Basic " + Codecs.base64Encode(userid + ":"
						+ password);
				con.setRequestProperty("Authorization", httpEncoded);
			}
		}

		String flowid = msgCtxt.getHeader("FlowID");
		if (flowid != null) {
			con.setRequestProperty("FlowID", flowid);
		}

		String serviceId = msgCtxt.getServiceID();
		Object[] params = { serviceId, url, new Integer(getReplyTimeout()) };
		LOGGER.log(Level.FINE, "ServiceId: {0} url: {1} timeout: {2}", params);

		// The timeout is set only when positive. HttpURLConnection rejects negative values, and
		// zero there means no timeout.
		if (getReplyTimeout() > 0) {
			con.setConnectTimeout(getReplyTimeout());
			con.setReadTimeout(getReplyTimeout());
		}

		try {
			// The method must be set before getOutputStream. The stream is closed before the
			// response is read, so the full body has been sent.
			con.setRequestMethod("POST");

			OutputStream os = con.getOutputStream();
			os.write(msgBytes);
			os.close();
			return processResponseThroughHttpURLConnection(msgCtxt, con);

		} catch (IOException e) {
			String[] arguments = { e.getMessage() };
			String globalizedMsg = OracleLocalizer.getInstance().getMessage(
					"FAULT_UNABLE_TO_SEND_POST_REQUEST", arguments,
					msgCtxt.getUserLocale());
			generateFault(globalizedMsg);
		}

		return null;
	}

	/**
	 * Method to process the http response when using a HttpURLConnection.
	 * 
	 * @param con
	 *            The HttpURLConnection to check the status code.
	 * @return The inputstream containing the response from the endpoint
	 * @throws IOException
	 * @throws Fault
	 */
	private InputStream processResponseThroughHttpURLConnection(
			MessageContext msgCtxt, HttpURLConnection con) throws IOException,
			Fault {
		int status = con.getResponseCode();
		String contentType = con.getHeaderField("Content-Type");

		saveResponseContentType(msgCtxt, contentType);

		InputStream responseStream = null;
		// For error statuses, HttpURLConnection's getInputStream throws, so the 500 body is taken
		// from getErrorStream instead.
		if (status == HttpURLConnection.HTTP_OK) {
			LOGGER.log(Level.FINE, "Http status code is OK");
			responseStream = con.getInputStream();
		}
		else if (status == HttpURLConnection.HTTP_INTERNAL_ERROR) {
			LOGGER.log(Level.FINE, "Http status code is 500");
			responseStream = con.getErrorStream();
		} else {
			// Unlike the HTTPClient path, the body of other statuses is neither read nor logged
			// here.
			responseStream = null;

			LOGGER.log(Level.SEVERE, "Http status code: " + status + ".");
			String[] arguments = { String.valueOf(status) };
			String globalizedMsg = OracleLocalizer.getInstance().getMessage(
					"FAULT_HTTP_STATUS_CODE", arguments,
					msgCtxt.getUserLocale());
			generateFault(globalizedMsg);
		}
		return responseStream;
	}

	public void setFormVariable(String formVariable) {
		mFormVariable = formVariable;
	}

	public String getFormVariable() {
		return mFormVariable;
	}

	/**
	 * Builds the form body "<variable>=<url-encoded message>". For example, with variable "xml"
	 * and message "<a b>", the body is "xml=%3Ca+b%3E" in UTF-8.
	 */
	@Override
	public byte[] extractReqMsgBytes(IMessageContext messageContext) {
		LOGGER.log(Level.FINE,
				"Extracting the message bytes per the FormMessengerStep into variable {0}",
				getFormVariable());
		MessageContext msgCtxt = (MessageContext) messageContext;
		byte[] msgBytes = msgCtxt.getRequest().getMessageAsBytes();

		// For non-SOAP services, the envelope is removed so only its content is posted.
		if (!getIsSoapService()) {
			LOGGER.log(Level.FINE, "Stripping the soap envelope");
			msgBytes = new XmlSoapWrapper().stripSoapEnvelope(msgCtxt
					.getRequest().getAxisMessage());
		}

		if (LOGGER.isLoggable(Level.FINEST)) {
			LOGGER.log(Level.FINEST, "Returning Bytes afer stripping are {0}",
					new String(msgBytes));
		}

		// Build the form body "<variable>=<url-encoded message>"
		try {
			msgBytes = new String(getFormVariable() + "="
					+ URLEncoder.encode(new String(msgBytes, "UTF-8"), "UTF-8"))
					.getBytes("UTF-8");
		} catch (UnsupportedEncodingException uee) {
			// if UTF-8 not supported..
			msgBytes = new String(getFormVariable() + "="
					+ URLEncoder.encode(new String(msgBytes))).getBytes();
		}
		if (LOGGER.isLoggable(Level.FINEST)) {
			LOGGER.log(Level.FINEST,
					"Returning Bytes afer extracting are {0}", new String(
							msgBytes));
		}
		return msgBytes;

	}
}
