/*
 * Runs SOAP requests (content type beginning with text/xml) through request and response policy
 * chains of an agent runtime, around the downstream service. init reads the containerType
 * parameter, configures logging, builds and initializes the AgentRuntime from resources the
 * servlet context provides, and loads localizer data; doFilter needs the runtime and LOGGER that
 * this sets up. Per request, the body is parsed into a MessageContext and the request chain runs.
 * The rewritten message is replayed to the service through RequestWrapper, while ResponseWrapper
 * captures what the service writes. The response chain then writes the final reply, or writeError
 * writes a SOAP fault, and a completed request ends with a measurement chain.
 */
package com.taldador.agent.servletfilter;

import com.taldador.agent.AgentRuntime;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.pipelineengine.container.SoapFaultWriter;
import com.taldador.pipelineengine.util.Invoker;
import com.taldador.pipelineengine.util.InvokerChain;
import com.taldador.pipelineengine.util.PolicyInvoker;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.InvocationStatus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.SOAPException;

public class CCoreFilter implements Filter {
    /**
     * writeError sends this header name and Basic challenge together with a 401 when a request
     * carrying an HTTP credential fails authentication or authorization.
     */
    public static final String  WWW_AUTHENTICATE = "WWW-Authenticate";
    public static final String  REALM = "Basic realm=\"confluent\"";

    /**
     * Static, so it is shared by every instance; it is assigned in initAgent once logging.xml has
     * been loaded, and every per-request method logs through it.
     */
    private static ILogger          LOGGER;

    /**
     * Created in initAgent, acquired and released around each SOAP request, and destroyed and
     * cleared in destroy.
     */
    private AgentRuntime            m_agentRuntime;
    private FilterConfig            m_filterConfig;
    /**
     * Set in init when the container part of containerType matches the first name checked there,
     * case-insensitively.
     */
    private boolean                 m_isWebLogic;
    
    public CCoreFilter() {
    }

    /**
     * Dispatches HTTP requests to the HTTP-specific filter method; any other
     * request is passed straight down the chain.
     *
     * @param request  the request to filter
     * @param response the response to use
     * @param chain Used for invoking the next filter
     */
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException 
    {
        // The typed overload runs only when both the request and the response are HTTP; anything
        // else passes through untouched.
        if((request instanceof HttpServletRequest) && (response instanceof HttpServletResponse)) {
            doFilter((HttpServletRequest) request, (HttpServletResponse) response, chain);
        } else {
            chain.doFilter(request, response);
        }
    }

    /**
     * Perform necessary operations during request processing
     *
     * @param request  the request to filter
     * @param response the response to use
     * @param chain Used for invoking the next filter
     */
    public void doFilter(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
    throws IOException, ServletException {
        // Non-SOAP requests skip the agent completely: the runtime is not acquired and the class
        // loader is not changed.
        boolean soapRequest = isSoapRequest(request);
        if(!soapRequest) {
            chain.doFilter(request, response);
            return;
        }
        
        ClassLoader oldClassLoader = Thread.currentThread().getContextClassLoader();
        // Library code that loads classes or resources through the thread context loader now sees
        // the filter's own classes; the finally block restores the caller's loader.
        Thread.currentThread().setContextClassLoader(CCoreFilter.class.getClassLoader());

        // Once acquired, the runtime is released in the finally block whatever the request's
        // outcome, including rethrown exceptions.
        m_agentRuntime.acquire();
        try {
            ResponseWrapper responseWrapper;
            HttpServletRequest requestWrapper;
            MessageContext msgCtxt = null;
            String correlationId = null;

            // Create an Agent Message Context
            msgCtxt = createCCoreContext(request);

            // Request is a valid soap request. Intercept the request
            IResult result = interceptRequest(request, response, msgCtxt);

            // Interceptor return status: 0 - Success 1 - Failure
            if (result.getStatus() == 0) {
                // Request is passed through the filter chain.
                requestWrapper = updateRequest(request, msgCtxt);
                // Everything the service writes is buffered in the wrapper, so nothing reaches the
                // client until the response handling below decides what to send.
                responseWrapper = createResponseWrapper(response, msgCtxt);
                // The service reads the message bytes held in msgCtxt after the request chain, not
                // the client's stream, which createCCoreContext has already consumed.
                chain.doFilter(requestWrapper, responseWrapper);

                // Get the raw status code set by the service, so that it can be passed
                // on if the service does not return a soap response
                int serviceStatus = responseWrapper.getStatus();
                
                // Set the service's response message to ccore MessageCtx
                setResponseMessage(responseWrapper, msgCtxt);

                // Both flags stay false if getEnvelope throws a SOAPException; the captured output
                // is then relayed as a non-SOAP response.
                boolean isResponseValid = false;
                boolean isResponseFault = false;

                // Initialize response parameters in message context
                try {
                    msgCtxt.getResponseMessage().getSOAPPart().getEnvelope();
                    isResponseValid = true;
                    isResponseFault = msgCtxt.getResponse().hasFault();
                } catch (SOAPException e) {
                }

                // Check if it is a valid SOAP response
                if (isResponseValid) {
                    // Only a fault-free SOAP reply marks the service as successful; the overall
                    // invocation status then follows the response chain's result.
                    if (!isResponseFault) {
                        LOGGER.log(Level.FINEST, "Service invocation is successful");
                        msgCtxt.getInvocationStatus().setServiceStatus(0);

                        // Post intercept the response
                        IResult responseResult = processResponse(response, msgCtxt);
                        if (responseResult.getStatus() == 0) {
                            msgCtxt.getInvocationStatus().setInvocationStatus(0);
                        } else {
                            msgCtxt.getInvocationStatus().setInvocationStatus(1);
                        }
                    } else {
                        // With a SOAP fault the response chain still runs and writes the output,
                        // but both statuses are set to failure whatever the chain returns.
                        LOGGER.log(Level.FINEST, "Service invocation failed with soap fault");

                        // Post intercept the response to handle post conditions
                        processResponse(response, msgCtxt);

                        // Mark Agent invocation status - 0 - success 1 - failure
                        msgCtxt.getInvocationStatus().setServiceStatus(1);
                        msgCtxt.getInvocationStatus().setInvocationStatus(1);
                    }
                } else {
                    // Agent Invocation Status
                    LOGGER.log(Level.FINEST, "Service returns a non-soap response");
                    // No response chain runs here; the service's own status and bytes are copied
                    // to the real response unchanged.
                    msgCtxt.getInvocationStatus().setServiceStatus(1);
                    msgCtxt.getInvocationStatus().setInvocationStatus(1);
                    
                    // Send the original response
                    if(serviceStatus > 0) {
                        // serviceStatus is -1 when the service never called setStatus, and then
                        // the container's default status is kept; a 404 set by the service is
                        // passed on as 404.
                        response.setStatus(serviceStatus);
                    }
                    byte[] bytes = responseWrapper.toByteArray();
                    // An empty capture writes nothing, so the client gets only the status.
                    if(bytes.length > 0) {
                        response.getOutputStream().write(bytes);
                    }
                }
            } else {
                // Agent Invocation Status - 0 - success 1 - failure
                msgCtxt.getInvocationStatus().setInvocationStatus(1);
                // The request chain rejected the message, so the service is never called and the
                // client receives a fault or a 401 from writeError.
                writeError(response, msgCtxt, result);
            }

            // Send Receiver Statistics
            sendMeasurement(msgCtxt);
        } catch (ServletException se) {
            // Each exception is logged according to its kind and rethrown unchanged, so the
            // container still sees the original failure.
            LOGGER.log(Level.SEVERE, "doFilter failed", se);            
            if(se.getRootCause() != null) {
                LOGGER.log(Level.SEVERE, "The above exception is caused by", se.getRootCause());            
            }
            throw se;
        } catch (IOException ioe) { 
            // IO failures are logged briefly at INFO and only at FINEST with the stack trace.
            LOGGER.log(Level.INFO,  "doFilter encountered an IO Exception");
            LOGGER.log(Level.FINEST, "doFilter encountered an IO Exception", ioe);
            throw ioe;
        } catch (RuntimeException re) {
            LOGGER.log(Level.SEVERE,  "doFilter failed", re);
            throw re;
        } catch (Error error) {
            LOGGER.log(Level.SEVERE,  "doFilter failed", error);
            throw error;
        } finally {
            m_agentRuntime.release();
            Thread.currentThread().setContextClassLoader(oldClassLoader);
        }        
    }

    /**
     * Perform necessary operations during initialization of the filter
     *
     * @param config A FilterConfig object containing this filter's configuration and servlet context
     * @exception ServletException Any initialization exception
     */
    public void init(FilterConfig config) throws ServletException {
        m_filterConfig = config;
        
        // The value is split on '-' into a container name and an optional version; "name-10.1.2"
        // gives "name" and "10.1.2". With no hyphen the second nextToken throws, which is caught,
        // and version stays null.
        String m_containerType = m_filterConfig.getInitParameter("containerType");
        
        StringTokenizer tokenizer = new StringTokenizer(m_containerType,"-");
        String container = tokenizer.nextToken();
        String version = null;
        try {
            version = tokenizer.nextToken();
        } catch (Exception ex) { } 
        
        // For this container, a version that was given is published as a system property for other
        // code in the JVM to read.
        if(container.equalsIgnoreCase("weblogic")) {
            m_isWebLogic = true;
            if (version != null) {
                System.setProperty("weblogic.container.version", version);
            }
        } else {
            m_isWebLogic = false;
        }
        
        // For this container at the two listed versions, a system property selects the localizer's
        // JAVA implementation before initAgent initializes the localizer.
        if("OC4J".equalsIgnoreCase(container) && ( "10.1.2".equals(version) || "10.1.2.0.0".equals(version)))
            System.setProperty("OracleLocalizer.Implementation", "JAVA");
        
        // Runs last so that m_filterConfig is already set when initAgent reads the servlet context
        // through it.
        initAgent();
    }

    /**
     * Destroy method for this filter
     */
    public void destroy() {
        LOGGER.log(Level.FINE, "Destroying CCoreFilter");
        
        try {
            // The null check lets destroy run after a failed init or a second time without
            // touching a runtime that is gone.
            if (m_agentRuntime != null) {
                m_agentRuntime.destroy();
                m_agentRuntime = null;
            }
        } catch (Exception e) {
            // A failure while stopping is logged and swallowed so that logging is still shut down.
            LOGGER.log(Level.SEVERE, "Failed to stop agent", e);
        }

        LogManager.shutdown();
        
        LOGGER.log(Level.FINE, "CCoreFilter destroyed");
    }

    private void initAgent() throws ServletException {
        try {
            // Code outside this filter must place a resource resolver in the servlet context under
            // this name before init; without it initialization fails.
            IResourceResolver resolver = (IResourceResolver) m_filterConfig.getServletContext()
                        .getAttribute("com.taldador.agent.ResourceResolver");
            if (resolver == null) {
                throw new ServletException("Failed to initialize Confluent servlet filter agent: Cannot find" +
                                    " com.taldador.agent.ResourceResolver attribute in servlet context");
            }

            // Read from the servlet context and handed unchanged to setAgentConfig; this method
            // does not check it for null.
            Properties confluentProperties = (Properties) m_filterConfig.getServletContext()
                        .getAttribute("com.taldador.agent.ConfluentProperties");

		try {
			// Logging is configured from the resolver before the runtime is created. An
			// IOException here is only printed to standard output.
			InputStream is = resolver.getResource("logging.xml").getInputStream();
			LogManager.configure(is);
                   LOGGER = LogManager.getLogger(CCoreFilter.class);
		}
		catch (IOException e) {
			System.out.println("Cannot load logging.xml for agent: " + e.getMessage());
		}

            LOGGER.log(Level.FINE, "Creating Agent Runtime");
            m_agentRuntime = new AgentRuntime();
            // The runtime reads config.xml through the same resolver, together with the
            // properties, before init starts it.
            m_agentRuntime.setAgentConfig(resolver, "config.xml", confluentProperties);
            m_agentRuntime.init();
            try {
                // The localizer data loaded here backs the user-locale lookup in
                // createCCoreContext and the localized fault text in writeError.
                InputStream gdkappInputStream = resolver.getResource("gdkapp.xml").getInputStream();
                OracleLocalizer.getInstance().init(gdkappInputStream);
            } catch (Exception ex) {
                throw new ServletException("Unable to initialize OracleLocalizer", ex);
            }
 
            LogManager.getLogger("CSWComponent").log(Level.INFO, "Servlet Filter agent started");
        } catch (Exception e) {
            // Any failure, including the ServletExceptions thrown above, is wrapped once more in a
            // ServletException with a general message.
            throw new ServletException("Failed to initialize confluent agent", e);
        }
    }

    /**
     * A new request chain is built for each call and run on the message context; doFilter treats a
     * returned status of 0 as success.
     */
    private IResult interceptRequest(HttpServletRequest request, HttpServletResponse response, MessageContext msgCtxt) 
            throws IOException {
        LOGGER.log(Level.FINEST, "Intercepting Request");

        // Create request interceptor
        Invoker invoker = createRequestInvoker();

        // Execute the interceptor
        IResult result = invoker.execute(msgCtxt);
        return result;
    }

    /**
     * As with the request side, a new response chain is built and run on each call.
     */
    private IResult interceptResponse(MessageContext msgCtxt) throws IOException {
        LOGGER.log(Level.FINEST, "Intercepting Response");

        // Create response interceptor
        Invoker invoker = createResponseInvoker();

        // Execute the interceptor
        IResult result = invoker.execute(msgCtxt);
        return result;
    }

    /**
     * Either the processed response from the context or a fault is written, so the client receives
     * exactly one body; the result is returned for status tracking.
     */
    private IResult processResponse(HttpServletResponse response, MessageContext msgCtxt) throws IOException {
        IResult result = interceptResponse(msgCtxt);
        if (result.getStatus() == 0) {
            writeResponse(response, msgCtxt, result);
        } else {
            writeError(response, msgCtxt, result);
        }
        
        return result;
    }

    /**
     * The service's request body becomes the message bytes currently held in the context, which
     * the request policies may have rewritten.
     */
    private HttpServletRequest updateRequest(HttpServletRequest request, MessageContext msgCtxt) {
        RequestWrapper wrapper = new RequestWrapper(request);
        wrapper.setContentBytes(msgCtxt.getRequest().getMessageAsBytes());

        return wrapper;
    }

    private RequestWrapper createRequestWrapper(HttpServletRequest request, MessageContext msgCtxt) {
        RequestWrapper wrapper = new RequestWrapper(request);
        wrapper.setContentBytes(msgCtxt.getRequest().getMessageAsBytes());

        return wrapper;
    }

    /**
     * A new wrapper is made for each request; it captures the service's status, content type and
     * body.
     */
    private ResponseWrapper createResponseWrapper(HttpServletResponse response, MessageContext msgCtxt) {
        ResponseWrapper wrapper = new ResponseWrapper(response);

        return wrapper;
    }

    private void writeResponse(HttpServletResponse response, MessageContext msgCtxt, IResult result)
            throws IOException {
        // The status comes from the processed message, not from the service: 500 when it carries a
        // fault and 200 otherwise.
        if (msgCtxt.getResponse().hasFault()) {
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        } else {
            response.setStatus(HttpServletResponse.SC_OK);
        }
        response.setContentType(msgCtxt.getResponse().getContentType());
        byte[] bytes = msgCtxt.getResponse().getMessageAsBytes();
        
        // The length is taken from the serialized bytes so that it matches the body written next.
        response.setContentLength(bytes.length);
        response.getOutputStream().write(bytes);
    }

    private void writeError(HttpServletResponse response, MessageContext msgCtxt, IResult result) 
            throws IOException {        
        Fault fault = result.getFault();
        // When the failing chain left no fault, a generic message localized to the user's locale
        // is used.
        if (fault == null) {
            String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_UNKNOWN_ERROR", 
                                                                            msgCtxt.getUserLocale());
            fault = new Fault(globalizedMsg);
        }
        InvocationStatus status = msgCtxt.getInvocationStatus();

        // A 401 with the Basic challenge is sent only when the request carried an HTTP credential
        // and authentication or authorization is marked failed (status 1). Every other failure
        // gets 500, and the fault body is written in both cases.
        if(msgCtxt.getProperty("HttpCredential") != null &&
                (status.getAuthenticationStatus() == 1 ||
                 status.getAuthorizationStatus() == 1)) {
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            response.setHeader(WWW_AUTHENTICATE, REALM);
        } else {
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        
        new SoapFaultWriter().writeFaultToStream(fault, response.getOutputStream());
    }

    private boolean isSoapRequest(HttpServletRequest request) {
        String contentType = request.getContentType();
        if (contentType != null) {
            // Compares the first eight characters case-insensitively, so "TEXT/XML; charset=utf-8"
            // matches. A content type shorter than eight characters fails, because regionMatches
            // returns false when the region runs past the end.
            return "text/xml".regionMatches(true, 0, contentType, 0, 8);
        }
        return false;
    }

    private MessageContext createCCoreContext(HttpServletRequest request) throws IOException {
        MessageContext msgCtxt = null;
        msgCtxt = (MessageContext) m_agentRuntime.createMessageContext();
        // The user locale comes from the Accept-Language header and is later used for localized
        // fault messages.
        Locale userLocale = OracleLocalizer.getInstance().getUserLocale(request.getHeader("Accept-Language"));
        msgCtxt.setUserLocale(userLocale);       

        // Initialize request message...
        msgCtxt.getRequest().parse(request.getInputStream(), request.getContentType(), null);
        msgCtxt.setRequestMessage(msgCtxt.getRequest().getMessage());
            
        // Set service id and service URL
        String url = request.getRequestURI();
        LOGGER.log(Level.FINEST, "Service URL is {0}", url);
        msgCtxt.setServiceID(url);
        String path = request.getRequestURI();
        String scheme = request.getScheme();
        String host = request.getServerName();
        int port = request.getServerPort();
        String serviceUrl = scheme + "://" + host + ":" + port + path;

        msgCtxt.setServiceURL(serviceUrl);

        // Set correlation id to the message context            
        msgCtxt.getInvocationStatus().setCorrelationContext(msgCtxt.getRequest().getGUID());            
            
        // Set start time
        msgCtxt.setStartTime(System.currentTimeMillis());

        // Set transport headers
        Enumeration headers = request.getHeaderNames();
        // getHeader returns a single value per name, so only one value of a repeated header is
        // stored.
        while (headers.hasMoreElements()) {
            String name = (String) headers.nextElement();
            msgCtxt.setHeader(name, request.getHeader(name));
        }

        // Set peer certificates if client authentication is enabled;
        // failures while retrieving them are only logged
        X509Certificate[] certs = null;
        try {
            // The standard servlet attribute holds the client certificate chain when client
            // authentication happened; when it is absent no transport certificate is set.
            certs = (X509Certificate[]) request.getAttribute("javax.servlet.request.X509Certificate");
        } catch(Exception ex) {
            LOGGER.log(Level.FINEST, "Error while retrieving the peer certificates {0}", ex.getMessage());
            LOGGER.log(Level.INFO, "If using client authentication please verify if the client is sending the correct certificate.");
        }

        if(certs != null) {        
            msgCtxt.getIncomingCreds().setTransportCert(certs);
        }

        return msgCtxt;
    }

    private void setResponseMessage(ResponseWrapper wrapper, MessageContext msgCtxt) {
        byte[] bytes = wrapper.toByteArray();
        String ctype = wrapper.getContentType();
        LOGGER.log(Level.FINEST, "Response content type is {0}", ctype);
        
        // The captured bytes are parsed with the content type the service gave through
        // setContentType or a Content-Type header.
        msgCtxt.getResponse().parse(new ByteArrayInputStream(bytes), ctype, null);
    }

    private Invoker createRequestInvoker() {
        // Builds a request interception chain.
        InvokerChain chain = new InvokerChain();
        // The response chain below runs Service, Response and PostResponse after the service call,
        // and sendMeasurement runs the Initializer for Response once at the end.
        chain.add(new PolicyInvoker("Initializer", "Request"));
        chain.add(new PolicyInvoker("ServiceDefinition"));
        chain.add(new PolicyInvoker("PreRequest"));
        chain.add(new PolicyInvoker("Request"));
        chain.add(new PolicyInvoker("Service", "Request"));
        
        return chain;
    }

    private Invoker createResponseInvoker() {
        // Builds a response processing chain.
        InvokerChain chain = new InvokerChain();
        chain.add(new PolicyInvoker("Service", "Response"));
        chain.add(new PolicyInvoker("Response"));
        chain.add(new PolicyInvoker("PostResponse"));

        return chain;
    }

    private void sendMeasurement(MessageContext msgCtxt) {
        // Create response interceptor
        InvokerChain chain = new InvokerChain(new PolicyInvoker("Initializer", "Response"));

        // Execute the interceptor
        chain.execute(msgCtxt);
    }

    private boolean checkServiceStatus(MessageContext msgCtxt, ResponseWrapper responseWrapper) {
        boolean suc;
        int status = responseWrapper.getStatus();
        // Any status other than 200 counts as service failure, including -1 when the service never
        // set a status.
        if (status != HttpServletResponse.SC_OK) {
            msgCtxt.getInvocationStatus().setServiceStatus(1);
            suc = false;
        } else { 
            msgCtxt.getInvocationStatus().setServiceStatus(0);
            suc = true;
        }
        
        return suc;
    }
}
