/*
 * Sends a message's request bytes to a backend URL by HTTP POST and returns the response body as a
 * stream, acting as a messenger step in a gateway pipeline. executeProtocol picks either the
 * primary URL or the current failover URL, then tries up to the configured number of attempts,
 * pausing for the retry interval between them. It sends through the HTTPClient library, or through
 * java.net.HttpURLConnection when initProtocol has set the flag. Failover position is kept per
 * message as an Integer property in the message context: initFailoverState sets it to 0,
 * continueFailover checks it against the failover list, and updateFailoverState advances it. Both
 * send paths copy content type, SOAPAction, FlowID and optional Basic credentials onto the request
 * and turn the status code into a stream or a Fault; the HTTPClient path also adds custom headers
 * and cookies and rewrites a returned Set-Cookie.
 */
package com.taldador.gateway.steps;

import HTTPClient.Codecs;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.NVPair;
import HTTPClient.URI;

import com.taldador.ccore.util.ClassUtils;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.sdk.service.MessengerStep;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HTTPMessengerStep extends MessengerStep {

/**
 * Cached Class object for this class, filled lazily through class$ by the two static initializers
 * below, so the lookup by name happens at most once.
 */
static Class class$com$taldador$gateway$steps$HTTPMessengerStep;



  private static ILogger LOGGER = LogManager.getLogger(
      class$com$taldador$gateway$steps$HTTPMessengerStep == null ? class$com$taldador$gateway$steps$HTTPMessengerStep = class$("com.taldador.gateway.steps.HTTPMessengerStep") : class$com$taldador$gateway$steps$HTTPMessengerStep );

  /**
   * Class name passed to LOGGER.entering so the entry traces name this class.
   */
  private static String CLASSNAME = ( class$com$taldador$gateway$steps$HTTPMessengerStep == null ? class$com$taldador$gateway$steps$HTTPMessengerStep = class$( "com.taldador.gateway.steps.HTTPMessengerStep" ) : class$com$taldador$gateway$steps$HTTPMessengerStep ).getName();

  /**
   * Message-context property key under which the per-message failover index is stored as an
   * Integer.
   */
  public final static String ALT_URL_INDEX = "ALT_URL_INDEX"; 
  /**
   * Server configuration element that switches on copying the caller's Cookie header to the
   * backend in invokeUrl.
   */
  private static final String FORWARD_COOKIE = "httpcookie/forward";
  
  /**
   * When true, invokeUrl takes a shared connection from HTTPConnectionManager; when false, both
   * send paths add a Connection: close header.
   */
  protected boolean m_keepAlive;

  /**
   * Number of tries per URL in executeProtocol; values below 1 are treated as 1.
   */
  protected int m_attempts;
  /**
   * Pause between tries in seconds, multiplied by 1000 before Thread.sleep.
   */
  protected int m_retryInterval;

  protected String m_url;
  /**
   * Alternate URLs used in order once failover starts; null disables failover in continueFailover.
   */
  protected String[] m_failOverURLs;

  protected boolean m_useHttpURLConnection;

  public void setURL(String url) {
    m_url = url;
  }

  public String getURL() {
    return m_url;
  }

  public void setFailoverURLs(String [] urls) {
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

  public void initProtocol() throws IllegalStateException {

    // See whether setting to use Java HttpURLConnection.
    String useHttpURLConnection = 
	getAgentContext().getStringProperty("taldador.gateway.http.useHttpURLConnection");
    // Boolean.valueOf ignores case, so "TRUE" also enables the flag; nothing here ever sets it
    // back to false.
    if (useHttpURLConnection != null && Boolean.valueOf(useHttpURLConnection).booleanValue())
      m_useHttpURLConnection = true;

    if (m_useHttpURLConnection)
      LOGGER.log(Level.INFO, "Gateway is using Java's default HttpURLConnection");
  }

  /**
   * Boxes the index and stores it on the message context, so each message keeps its own failover
   * position while the step's fields stay shared.
   */
  public void saveAltUrlIndex(IMessageContext messageContext, int index) {
    Integer indexObj = new Integer(index);
    messageContext.setProperty(HTTPMessengerStep.ALT_URL_INDEX, indexObj);
    LOGGER.log(Level.FINEST, "Setting " + HTTPMessengerStep.ALT_URL_INDEX + " property to " + indexObj);
  }

  public int readAltUrlIndex(IMessageContext messageContext) {
    // The cast assumes the property was stored by saveAltUrlIndex; any other type under this key
    // would throw ClassCastException.
    Integer indexObj = (Integer)(messageContext.getProperty(HTTPMessengerStep.ALT_URL_INDEX));

    if (indexObj == null) 
    {
      LOGGER.log(Level.WARNING, "Internal error: " + HTTPMessengerStep.ALT_URL_INDEX + 
		" object is null! It should have been initialized in initFailover() method.");
      // Returns -1 as a sentinel, which continueFailover treats as "do not fail over".
      return -1;
    }
    LOGGER.log(Level.FINEST, "Value of " + HTTPMessengerStep.ALT_URL_INDEX + " property is " + indexObj);
    int index = indexObj.intValue();
    return index;
  }

  public void initFailoverState(IMessageContext messageContext) {
    LOGGER.log(Level.FINEST, "Initializing the " + HTTPMessengerStep.ALT_URL_INDEX + " property");
    saveAltUrlIndex(messageContext, 0);
  }

  /**
   * Returns true only when a failover list exists, the index has been initialized, and it still
   * points inside the list; for example, with 2 alternate URLs, indexes 0 and 1 continue and 2
   * stops.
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
      LOGGER.log(Level.WARNING, "Exhausted all the alternate URLs");
      return false;
    }
    return true;
  }

  /**
   * Increments the stored index; if it was never initialized, readAltUrlIndex returns -1, so the
   * stored value becomes 0.
   */
  public void updateFailoverState(IMessageContext messageContext) {
    int i = readAltUrlIndex(messageContext);
    i++;
    saveAltUrlIndex(messageContext, i);
  }

  /**
   * With failedOver set, indexes the failover array with no bounds or null check, so callers must
   * first see continueFailover return true.
   */
  private String findCurrentUrl(IMessageContext messageContext, boolean failedOver) {
    String url;
    if (!failedOver) {
      url = m_url;
    } else {
      String[] altUrls = getFailoverURLs();
      int i = readAltUrlIndex(messageContext);
      url = altUrls[i];
    }
    LOGGER.log(Level.FINE, "Going to use URL: " + url);
    return url;
  }

  public InputStream executeProtocol(IMessageContext messageContext, boolean failedOver) throws Fault
  {
    LOGGER.log(Level.FINEST, "Entering HTTP executeProtocol()");

    InputStream responseStream = null;
    String serviceId = messageContext.getServiceID();
    String url = findCurrentUrl(messageContext, failedOver);
    int attempts = getAttempts();
    // Guards against a zero or negative setting so the loop below still runs once.
    if (attempts < 1) attempts = 1;

    Object [] args = {serviceId, url, new Integer(attempts)};
    LOGGER.log(Level.FINE, "Invoking service-id {0} on url <{1}> with {2} attempts", args);

    for (int i = 0; i < attempts; i++) {

      // The null check runs on every attempt, and generateFault is expected to stop execution
      // here; otherwise the null URL would reach the send methods.
      if (url == null) {  
        String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_URL_IS_NOT_SPECIFIED_PLEASE_CHECK_YOUR_POLICY", messageContext.getUserLocale());   
        generateFault(globalizedMsg);
      }

      LOGGER.log(Level.FINEST, "Url: "+url+". Attempt Number: "+i);

      try {

        if (m_useHttpURLConnection)
          responseStream = invokeUrlThroughHttpURLConnection(messageContext, url);
        else
          responseStream = invokeUrl(messageContext, url);

        // A non-null stream ends the loop before the sleep; a null result without a Fault falls
        // through to the pause and another attempt.
        if (responseStream != null)
          break; // success

      } catch (Fault f) {

        LOGGER.log(Level.INFO, "Error occurred during service invocation", f.getMessage());
        LOGGER.log(Level.FINEST, "Error occurred during service invocation", f);

        // A Fault on an earlier attempt is only logged, and the loop sleeps and retries; only the
        // last attempt's Fault is rethrown to the caller.
        if (i == (attempts - 1))   // Exhausted the last attempt
        {
          LOGGER.log(Level.WARNING, "Exhausted all the " + attempts + " attempts on url: " + url);
          throw f;  // throw the Fault
        }
      }
      // Sleeps after every failed attempt, including the last one when it returned null without a
      // Fault; for example, a retry interval of 2 pauses 2000 ms, and interruptions are swallowed.
      try { Thread.sleep(1000 * getRetryInterval()); } catch (Exception e) {}
    }

    // Returns null when every attempt produced neither a stream nor a Fault.
    return responseStream;
  }


  public InputStream invokeUrlThroughHttpURLConnection(IMessageContext messageContext, String url) throws Fault {

    LOGGER.entering(CLASSNAME, "invokeUrlThroughHttpURLConnection");

    java.net.HttpURLConnection con = null;
    // Casts to the concrete MessageContext to reach headers, the request and unverified
    // credentials that the interface used here does not expose.
    MessageContext msgCtxt = (MessageContext)messageContext;

    try {
      con = (java.net.HttpURLConnection)(new java.net.URL(url)).openConnection();
      con.setAllowUserInteraction(false);
    } catch (Exception e){
      LOGGER.log(Level.SEVERE, "Fail to get HTTPConnection", e);
      String[] arguments = { e.getMessage() }; 
      String  globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_FAILED_TO_GET_HTTPCONNECTION", arguments, messageContext.getUserLocale()); 
      generateFault(globalizedMsg);
    }

    byte[] msgBytes = getRequestBytes(messageContext);

    // Output must be enabled before getOutputStream is called below, or HttpURLConnection refuses
    // to supply a request body stream.
    con.setDoInput(true);
    con.setDoOutput(true);
    con.setRequestProperty("Content-Type", msgCtxt.getRequest().getContentType());

    String soapAction = msgCtxt.getHeader("SOAPAction");
    if (soapAction != null)
      con.setRequestProperty("SOAPAction", soapAction);

    if (!m_keepAlive)
      con.setRequestProperty("Connection", "close");

    if (getForwardCredentials()) {
      String userid = msgCtxt.getUnverifiedUserid();
      String password = msgCtxt.getUnverifiedPassword();
      if (userid != null) {
        // Builds a Basic Authorization value from the caller's unverified userid and password
        // joined by a colon; for example, userid "u" and password "p" encode "u:p".
        String httpEncoded = "Basic "+Codecs.base64Encode(userid+":"+password);
        con.setRequestProperty("Authorization", httpEncoded);
      }
    }

    String flowid = msgCtxt.getHeader("FlowID");
    if (flowid != null) 
      con.setRequestProperty("FlowID", flowid);

    String serviceId = msgCtxt.getServiceID();

    Object [] params = {serviceId, url, new Integer(getReplyTimeout())};
    LOGGER.log(Level.FINE, "ServiceId: {0} url: {1} timeout: {2}", params);

    int replyTimeout = getReplyTimeout();
    // java.net treats a timeout of 0 as infinite and throws on negative values, so the reply
    // timeout is applied, in milliseconds, only when it is positive.
    if (replyTimeout > 0) {
      con.setConnectTimeout(replyTimeout);
      con.setReadTimeout(replyTimeout);
    }
    try {
      con.setRequestMethod("POST");
      // Writing to the output stream sends the POST body; the response is only read afterwards, in
      // processResponseThroughHttpURLConnection.
      java.io.OutputStream os = con.getOutputStream();
      os.write(msgBytes);
      os.close();

      return processResponseThroughHttpURLConnection(msgCtxt, con);

    } catch (java.io.IOException e) {
      String[] arguments = { e.getMessage() };
      String  globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_UNABLE_TO_SEND_POST_REQUEST", arguments, msgCtxt.getUserLocale());
      generateFault(globalizedMsg);
      // Reached only if generateFault returns; it keeps the compiler satisfied that every path
      // returns a value.
      return null;
    }
  }
  
  public InputStream invokeUrl(IMessageContext messageContext, String url) throws Fault {

    LOGGER.entering(CLASSNAME, "invokeUrl");

    HTTPConnection con = null;
    MessageContext msgCtxt = (MessageContext)messageContext;

    URI uri = null;
    try {
      uri = new URI(url);

      // Keep-alive connections come from HTTPConnectionManager and may be shared; a fresh
      // connection is built otherwise, with the authorization module removed so the HTTPClient
      // library does not answer authentication challenges itself.
      if (m_keepAlive) {
        con = HTTPConnectionManager.getConnection(uri);
      } else {
        con = new HTTPConnection(uri);
        con.setAllowUserInteraction(false);
	// Make sure we won't do any authentication;
        con.removeModule(ClassUtils.forName("HTTPClient.AuthorizationModule"));
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Fail to get HTTPConnection", e);
      String[] arguments = { e.getMessage() };
      String  globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_FAIL_TO_GET_HTTPCONNECTION", arguments, messageContext.getUserLocale());
      generateFault(globalizedMsg);
    }

    byte[] msgBytes = getRequestBytes(messageContext);
    List httpHeaders = new ArrayList();
    // Headers are gathered in order into a list and turned into an NVPair array just before the
    // POST, so later additions such as custom headers and cookies are appended after the built-in
    // ones.
    httpHeaders.add(new NVPair("Content-Type", msgCtxt.getRequest().getContentType()));

    String soapAction = msgCtxt.getHeader("SOAPAction");
    if (soapAction != null)
      httpHeaders.add(new NVPair("SOAPAction", soapAction));

    if (!m_keepAlive)
      httpHeaders.add(new NVPair("Connection", "close"));

    if (getForwardCredentials()) {
      String userid = msgCtxt.getUnverifiedUserid();
      String password = msgCtxt.getUnverifiedPassword();
      if (userid != null) {
        String httpEncoded = "Basic "+Codecs.base64Encode(userid+":"+password);
        httpHeaders.add(new NVPair("Authorization", httpEncoded));
      }
    }

    String flowid = msgCtxt.getHeader("FlowID");
    if (flowid != null) 
      httpHeaders.add(new NVPair("FlowID", flowid));

    // Custom headers come after the standard ones, so a custom header with the same name adds a
    // second pair instead of replacing the first.
    addCustomHeaders(msgCtxt,httpHeaders);

    // Cookies are sent as separate Cookie pairs: one from this context property and one copied
    // from the incoming Cookie header when forwarding is enabled.
    String obSSOCookie = (String)msgCtxt.getProperty("ObSSOCookie");
    if (obSSOCookie != null)
    	httpHeaders.add(new NVPair("Cookie","ObSSOCookie="+obSSOCookie));

	String fwdCookie = ServerConfig.getInstance().getConfig().getElementValue(FORWARD_COOKIE); 
	// The configuration value is compared ignoring case, so "TRUE" also enables cookie forwarding;
	// a missing element leaves it off.
	if(fwdCookie != null && fwdCookie.equalsIgnoreCase("true"))
	{
		String cookieValue =  msgCtxt.getHeader("Cookie");
		if (cookieValue != null)
        	httpHeaders.add(new NVPair("Cookie", cookieValue));
	}

    String serviceId = msgCtxt.getServiceID();

    Object [] params = {serviceId, url, new Integer(getReplyTimeout())};
    LOGGER.log(Level.FINE, "ServiceId: {0} url: {1} timeout: {2}", params);

    // Record the original timeout.
    int origTimeout = con.getTimeout();
    // Set timeout.
    con.setTimeout(getReplyTimeout());
    // The connection's previous timeout is saved first and restored in the finally block, so a
    // connection reused later does not keep this call's reply timeout.
    try  {
      
      NVPair[] headers = (NVPair[]) httpHeaders.toArray( new NVPair[httpHeaders.size()] );
      // Posts only the path and query of the URI; host, port and scheme come from the connection
      // built from the same URI.
      HTTPResponse httpResp = con.Post(uri.getPathAndQuery(), msgBytes, headers);

      if (httpResp.getHeader("Set-Cookie") != null)
      {
    	  // A backend Set-Cookie is rewritten to the gateway's service path, and copied onto the
    	  // message context only when the secure-cookie check below allows it.
    	  String value = rewriteSetCookie(httpResp.getHeader("Set-Cookie"),msgCtxt.getServiceID());
    	  if(isCookieForwardingAllowed(url, msgCtxt.getServiceURL(), value))
    		  msgCtxt.setHeader( "Set-Cookie", value ); 
      }
      
      return processResponse(msgCtxt, httpResp);

    } catch (ModuleException me) {
      LOGGER.log(Level.SEVERE, "Failed to send HTTP(S) message", me);
      // Both library failures and I/O failures become an UndeliverableFault, which executeProtocol
      // catches as a Fault and may retry.
      generateFault( new UndeliverableFault( me ) );
    } catch (IOException e) {
      generateFault( new UndeliverableFault( e ) );

    } finally  {
      con.setTimeout(origTimeout); // restore the timeout.
    }
    return null;
  }

  /**
   * Blocks forwarding only when all three hold: the backend URL is https, the cookie text contains
   * "secure" in any case anywhere, and the gateway service URL is plain http.
   */
  private boolean isCookieForwardingAllowed(String incomingURL, String outGoingURL, String cookie)
  {
	  incomingURL = incomingURL.trim();
	  outGoingURL = outGoingURL.trim();
	  cookie = cookie.trim();

	  //Shouldn't forward the cookie set with Secure flag from an SSL service to a service which is not SSL
  	if(incomingURL.startsWith("https:") && cookie.toLowerCase().indexOf("secure") != -1 && outGoingURL.startsWith("http:"))
  		return false;
  	
  	return true;
  }
  
  /**
   * Rewrites a Set-Cookie value so that its path points at the gateway service
   * for the given service id and the domain attribute is dropped.
   */
  private String rewriteSetCookie(String cookieValue, String serviceID)
  {
	  // Example with serviceID "S1": "id=7; path=/app; domain=ex.com; secure" becomes "id=7;
	  // path=/gateway/services/S1;secure", because the path part is replaced, the domain part is
	  // skipped, and parts are rejoined with ";".
	  cookieValue = cookieValue.trim();
	  String newValue = "";
  	String tempStr [] = cookieValue.split(";");
  	for(int i = 0 ; i< tempStr.length ; i++)
  	{
  		String value = tempStr[i].trim();
  		//set the path

  		if(value.startsWith("path="))
  		{
  			value =" path=/gateway/services/"+serviceID;
  		}
  		//drop the domain
  		else if(value.startsWith("domain="))
  		{
  	  		continue;
  		}

  		// The separator is skipped only for the last part of the original split; if a skipped
  		// domain attribute was last, the result ends with a trailing ";".
  		if(i+1	== tempStr.length)
  		{
  			newValue = newValue + value;
  		}
  		else
  		{
  			newValue = newValue + value+";" ;
  		}
  	}  	
  	return newValue;
  }
  
  private InputStream processResponse(MessageContext msgCtxt, HTTPResponse httpResp) throws IOException, ModuleException, Fault {
    int status = httpResp.getStatusCode();

    // Save response content type.
    String contentType = httpResp.getHeader("Content-Type");
    // The content type is saved before the status check, so it is recorded even when the status
    // leads to a Fault.
    saveResponseContentType(msgCtxt, contentType);

    InputStream responseStream = null;
    if (status == 200 ) {
      LOGGER.log(Level.FINE, "Http status code is OK");
      responseStream = httpResp.getInputStream();
    } else if (status == 500) {
      LOGGER.log(Level.FINE, "Http status code is 500");
      // A 500 body is read fully into memory and returned as a normal stream, so a SOAP fault from
      // the backend reaches the caller instead of becoming a gateway Fault.
      byte[] bytes = httpResp.getData();
      responseStream = new ByteArrayInputStream(bytes);
    } 
    else if (status == 401) {
      LOGGER.log(Level.FINE, "Http status code is 401" );
      // Marks the invocation's authentication and authorization status with 1 before raising an
      // invalid-credentials Fault.
      msgCtxt.getInvocationStatus().setAuthenticationStatus(1);
      msgCtxt.getInvocationStatus().setAuthorizationStatus(1);
     
      // Get the localized message and generate Fault 
      String responseStr =  OracleLocalizer.getInstance().getMessage("FAULT_AUTHENTICATIONFAULT_INVALID_USERNAME_OR_PASSWORD",msgCtxt.getUserLocale());
      generateFault(responseStr, "Server", null, null);
    }else {
      byte[] bytes = httpResp.getData();
      responseStream = null;
      // Logs the whole error body, decoded with the platform default charset, before faulting on
      // the status code.
      LOGGER.log(Level.SEVERE, "Http status code: "+status+". Response Data: "+(new String(bytes)));
      String[] arguments = { String.valueOf(status) };
      String  globalizedMsgKeys = OracleLocalizer.getInstance().getMessage("FAULT_HTTP_STATUS_CODE", arguments, 
                                                                 msgCtxt.getUserLocale());
      generateFault(globalizedMsgKeys);
    }

    return responseStream;
  }

  /**
   * Mirrors processResponse for java.net connections: 200 returns the input stream and 500 returns
   * the error stream, while 401 and all other codes fall into the generic status-code Fault.
   */
  private InputStream processResponseThroughHttpURLConnection(MessageContext msgCtxt, java.net.HttpURLConnection con) throws IOException, Fault {
    int status = con.getResponseCode();

    // Save response content type.
    String contentType = con.getHeaderField("Content-Type");
    saveResponseContentType(msgCtxt, contentType);

    InputStream responseStream = null;
    if (status == 200 ) {
      LOGGER.log(Level.FINE, "Http status code is OK");
      responseStream = con.getInputStream();
    } else if (status == 500) {
      LOGGER.log(Level.FINE, "Http status code is 500");
      responseStream = con.getErrorStream();
    } else {
      responseStream = null;
      LOGGER.log(Level.SEVERE, "Http status code: "+status+".");
      String[] arguments = { String.valueOf(status) };
      String  globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_HTTP_STATUS_CODE", arguments, 
                                                                 msgCtxt.getUserLocale());
      generateFault(globalizedMsg);
    }

    return responseStream;
  }

  public int getRetryInterval() {
    return m_retryInterval;
  }

  public void setRetryInterval(int m_retryInterval) {
    this.m_retryInterval = m_retryInterval;
  }
  
  
  /**
   * Forwards the custom HTTP headers stored in the message context to the end point.
   */
  private void addCustomHeaders(IMessageContext msgCtxt, List httpHeaders) 
  {
    // Expects a HashMap of String names to String values; HashMap iteration order is unspecified,
    // so the order of custom headers on the wire is not fixed.
    HashMap customHeadersMap = (HashMap)msgCtxt.getProperty("customHttpHeaders");    
		if(customHeadersMap != null && customHeadersMap.size() > 0)
		{
				for (Iterator iter = customHeadersMap.keySet().iterator(); iter.hasNext();) {
					String headerName = (String)iter.next();
					String headerValue =(String) customHeadersMap.get(headerName);	
					httpHeaders.add(new NVPair(headerName,headerValue));
				}
		}		
  }

/**
 * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError with the
 * original exception as its cause, so the static initializers above need no checked-exception
 * handling.
 */
static Class class$(String className)
{
  try
  {
    return Class.forName(className);
  } catch(ClassNotFoundException e)
  {
    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
  }
}

}
