/*
 * Runs the agent's policy pipeline around a server-side Axis SOAP call. createCCoreContext builds
 * a pipeline MessageContext from the request or response bytes held in the Axis context, or reuses
 * one cached there under a property, so the response pass shares state with the request pass.
 * executeRequestPolicies and executeResponsePolicies run fixed invoker chains over that context
 * between acquire and release of the shared agent runtime. They turn a policy fault or a nonzero
 * status into an AxisFault through makeAxisFault, and on success write the processed message back
 * into the Axis context as bytes. Every one of these dereferences m_agentRuntime, so it has to be
 * set, as the subclass init does, before any call runs.
 */
package com.taldador.agent.generic.axis11;

import com.taldador.agent.AgentRuntime;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.xml.DOMUtils;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.pipelineengine.util.Invoker;
import com.taldador.pipelineengine.util.InvokerChain;
import com.taldador.pipelineengine.util.PolicyInvoker;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.InvocationStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.QName;
import javax.xml.soap.Detail;
import javax.xml.soap.SOAPFault;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.message.MessageElement;
import org.apache.axis.transport.http.HTTPConstants;
import org.w3c.dom.Element;

/**
 * Server side CCore handler
 */
public abstract class OWSMCCoreHandler
{
    private static final String CLASSNAME = OWSMCCoreHandler.class.getName();
    private static final ILogger LOGGER = LogManager.getLogger(CLASSNAME);
    
    /**
     * Key under which Axis stores the HTTP servlet request in its message context;
     * getServletRequest reads it.
     */
    public static String MC_HTTP_SERVLETREQUEST =  
        HTTPConstants.MC_HTTP_SERVLETREQUEST;
    public static String MC_HTTP_SERVLETRESPONSE = 
        HTTPConstants.MC_HTTP_SERVLETRESPONSE;

    /**
     * Key under which the pipeline MessageContext is cached in the Axis context between the
     * request pass and the response pass of one call.
     */
    private static final String CORE_CONTEXT_PROPERTY
        = "com.taldador.policysteps.context";

    private static final String ON_FAULT_CALLED_PROPERTY
        = "com.taldador.axis.onFaultCalled";
    
    private static final String HTTP_EXTRACT_CREDS_FAULT 
        = "HTTPCredentialsExtractionFault";
        
    private static final String AXIS_401_FAULT_CODE = 
        "Server.Unauthorized";
        
    /**
     * Agent runtime shared by every policy run; each run brackets its work with acquire and
     * release, and cleanup destroys it and sets it to null.
     */
    protected AgentRuntime m_agentRuntime;
        
    /**
     * Handler options, null until setOptions is called; setOption and getOption use this table
     * directly.
     */
    private Hashtable m_options = null;
  
    /**
     * Execute request policies
     */
    protected void executeRequestPolicies(OWSMAxisMessageContext axisMessageContext,
                                          MessageContext msgCtxt)
        throws AxisFault   
    {   
        // The finally releases the runtime on every exit, including when the AxisFault below is
        // thrown.
        try
        {
            m_agentRuntime.acquire();
            LOGGER.entering(CLASSNAME, "executeRequestPolicies");

            Invoker invoker = null;
            invoker = createRequestInvoker();
            
            // Runs Initializer, ServiceDefinition, PreRequest, Request and Service in that order,
            // as built by createRequestInvoker.
            IResult result = invoker.execute(msgCtxt);
            AxisFault axisFault = null;
            // A fault from a step takes precedence; otherwise any status other than 0 counts as
            // failure and gets a generic localized message in the user's locale set by
            // createCCoreContext.
            if (result.getFault() != null)
            {
                axisFault = makeAxisFault(result.getFault(), msgCtxt);
            }
            else if (result.getStatus() != 0)
            {
                String globalizedMsg
                    = OracleLocalizer.getInstance().getMessage(
                        "FAULT_POLICY_EXECUTION_FAILED", msgCtxt.getUserLocale());

                axisFault = makeAxisFault(new Fault(globalizedMsg), msgCtxt);
            }

            if (axisFault != null)
            {
                // A failed request is reported before the fault is thrown; executeResponsePolicies
                // does not do this itself, invoke in the subclass does it for the response side.
                sendMeasurement(msgCtxt);
                throw axisFault;     
            }
            
            // Write out the processed request bytes
            try 
            {
                // The Axis context carries bytes rather than the pipeline's Message, so the
                // policy-modified request is serialized here and parsed again by
                // createCCoreContext on a later pass.
                ByteArrayOutputStream requestOutputStream 
                    = new ByteArrayOutputStream();
                msgCtxt.getRequestMessage().writeTo(requestOutputStream);
                byte[] requestOutputStreamByteArray 
                    = requestOutputStream.toByteArray();
                axisMessageContext.setRequestMessageAsBytes(
                    requestOutputStreamByteArray);
            } 
            catch (Exception e) 
            {
                // A write failure becomes a fault built from the exception message; the enclosing
                // try has only a finally, so this fault leaves the method directly.
                e.printStackTrace();
                axisFault = makeAxisFault(new Fault(e.getMessage()), msgCtxt);         
                throw axisFault;
            }     
        }
        finally
        {
            m_agentRuntime.release();
        }
    }
    
    /**
     * Execute response policies
     */    
    protected void executeResponsePolicies(OWSMAxisMessageContext axisMessageContext,
                                           MessageContext msgCtxt)
        throws AxisFault   
    {     
        // Declared outside the try so the catch below can reuse it; the catch throws the AxisFault
        // of the check below as it is, with its code and detail.
        AxisFault axisFault = null;
        
        try
        {
            m_agentRuntime.acquire();
            LOGGER.entering(CLASSNAME, "executeResponsePolicies");
        
            Invoker invoker = null;
            invoker = createResponseInvoker();                        
                        
            // Runs the Service step in Response mode, then Response, then PostResponse, as built
            // by createResponseInvoker.
            IResult result = invoker.execute(msgCtxt);
            if (result.getFault() != null)
            {
                axisFault = makeAxisFault(result.getFault(), msgCtxt);
            }
            else if (result.getStatus() != 0)
            {
                String globalizedMsg
                    = OracleLocalizer.getInstance().getMessage(
                        "FAULT_POLICY_EXECUTION_FAILED", msgCtxt.getUserLocale());

                axisFault = makeAxisFault(new Fault(globalizedMsg), msgCtxt);
            }

            if (axisFault != null)
            {
                throw axisFault;
            }
                    
            ByteArrayOutputStream responseOutputStream 
                = new ByteArrayOutputStream();
            msgCtxt.getResponseMessage().writeTo(responseOutputStream);
            byte[] responseOutputStreamByteArray 
                = responseOutputStream.toByteArray();
            axisMessageContext.setResponseMessageAsBytes
                (responseOutputStreamByteArray);
         }
         catch (Exception e) 
         {
            if (e == axisFault)
            {
                throw axisFault;
            }
            // Any other exception, such as a failure writing the response bytes, is printed and
            // wrapped into a new fault carrying only its message.
            e.printStackTrace();
            axisFault = makeAxisFault(new Fault(e.getMessage()), msgCtxt);
            throw axisFault;
        }     
        finally
        {
            m_agentRuntime.release();
        }
    }
   
    /**
     * Sends the measurement
     */
    protected void sendMeasurement(MessageContext msgCtxt)
    {
        // Nothing is reported when the pipeline marked that no HTTP credentials were found.
        if (msgCtxt.getProperty("HttpCredentialsNotFound") != null)
        {
            return;
        }
        
        m_agentRuntime.acquire();
        
        try
        {
            LOGGER.log(Level.FINEST, "About to send measurement to Monitor");
            // One-step chain running the Initializer step in Response mode over the same context,
            // which is how the measurement is sent.
            InvokerChain chain
                = new InvokerChain(
                    new PolicyInvoker(
                        "Initializer", "Response"));
            chain.execute(msgCtxt);
        }
        finally
        {
            m_agentRuntime.release();
        }
    }

    /**
     * Cleanup
     */
    public void cleanup()
    {
        try
        {
            // stop agent
            if (m_agentRuntime != null)
            {
                // Nulling after destroy means a second cleanup call skips the runtime and only
                // shuts logging down again.
                m_agentRuntime.destroy();
                m_agentRuntime = null;
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Failed to stop agent", e);
        }

        // Logging is shut down even if destroying the runtime failed, since that catch only logs.
        LogManager.shutdown();
    }
    
    /**
     * Create CCore context
     */
    protected MessageContext createCCoreContext
        (OWSMAxisMessageContext axisMessageContext)
    {
        // Create Message
        Message axisResponseMessage = null;
        Message axisRequestMessage = null;        
                
        // If pastpivot... build response message else build request message
        if (axisMessageContext.getPastPivot())
        {                
            // Only one message is parsed: the response bytes after the pivot, the request bytes
            // before it; the other local stays null.
            byte[] axisResponseMessageAsBytes = 
                axisMessageContext.getResponseMessageAsBytes();            
            axisResponseMessage = new Message(
                new ByteArrayInputStream(axisResponseMessageAsBytes));       
        }
        else
        {
            byte[] axisRequestMessageAsBytes 
                = axisMessageContext.getRequestMessageAsBytes();
            axisRequestMessage = new Message(
                new ByteArrayInputStream(axisRequestMessageAsBytes));
        }
        
        // Create MessageContext
        MessageContext msgCtxt = null;
        // A context cached by an earlier pass is reused, so request-side state such as start time,
        // headers, service ID and locale carries into the response pass.
        Object obj = axisMessageContext.getProperty(CORE_CONTEXT_PROPERTY);
        if (obj != null)
        {
            msgCtxt = (MessageContext)obj;      
            // Only the response is replaced on reuse; the request message set on the first pass
            // stays, and the step name from that pass is cleared.
            msgCtxt.setResponseMessage(axisResponseMessage);          
            
            // Reset step name
            msgCtxt.removeProperty("CurrentStepName");
        }
        else
        {
            // Get context from agent runtime
            msgCtxt = (MessageContext)m_agentRuntime.createMessageContext();  
            // First pass of the call: a fresh context from the runtime, correlated by the
            // request's GUID.
            msgCtxt.setRequestMessage(axisRequestMessage);

            // Set correlation context
            msgCtxt.getInvocationStatus().setCorrelationContext(
                msgCtxt.getRequest().getGUID());  

            HttpServletRequest servletRequest = getServletRequest(axisMessageContext);
            // Without a servlet request, the service ID falls back to the Axis target service,
            // then the transport.url property, then the literal Unknown.
            if (servletRequest == null)
            {
                String tgtService = axisMessageContext.getTargetService();
                if (tgtService == null 
                    || tgtService.length() == 0 )
                {
                    String url = 
                       (String)axisMessageContext.getProperty("transport.url");
                    if (url != null)
                    {
                        msgCtxt.setServiceID(url);
                    }
                    else
                    {
                        msgCtxt.setServiceID("Unknown");
                    }
                }
                else
                {
                    msgCtxt.setServiceID(axisMessageContext.getTargetService());              
                }                
            }
            else
            {   
                // Service id
                msgCtxt.setServiceID(servletRequest.getRequestURI());  
                
                // Service name
                msgCtxt.getInvocationStatus().setServiceName(
                    axisMessageContext.getTargetService());
                
                // Initialize headers
                initRequestHeaders(msgCtxt, servletRequest);
                
                // Service URL
                String path = servletRequest.getRequestURI();
                // Built as scheme, then ://, host, a colon, port and path, so the port is always
                // written out, even port 80 for http, and any query string is left out.
                String scheme = servletRequest.getScheme();
                String host = servletRequest.getServerName();
                int port = servletRequest.getServerPort();
                String serviceUrl 
                    = new StringBuffer()
                        .append(scheme)
                        .append("://")
                        .append(host)
                        .append(":")
                        .append(port)
                        .append(path)
                        .toString();
                msgCtxt.setServiceURL(serviceUrl);
                                            
                // Set user's locale
                Locale userLocale = OracleLocalizer.getInstance().getUserLocale(
                    servletRequest.getHeader("Accept-Language"));
                // Locale parsed from Accept-Language; the policy methods use it to localize their
                // generic failure message.
                msgCtxt.setUserLocale(userLocale);
            }   
            
            // Initialize time           
            msgCtxt.setStartTime(System.currentTimeMillis());

            // Set context in properties
            axisMessageContext.setProperty(CORE_CONTEXT_PROPERTY, msgCtxt);
        }
        
        // The stage is set on every pass, including reuse, so a reused context switches from
        // Request to Response; hasFault picks the message to inspect from this value.
        if (axisMessageContext.getPastPivot())
        {
            msgCtxt.setProcessingStage("Response");                         
        }
        else
        {
            msgCtxt.setProcessingStage("Request");
        }
   
        return msgCtxt;
    } 
    
    /**
     * Get the servlet request from the Axis Message
     */
    protected HttpServletRequest getServletRequest(OWSMAxisMessageContext axisMessageContext)
    {
        // Null when nothing is stored under that key, which createCCoreContext handles with its
        // service ID fallbacks.
        HttpServletRequest servletRequest = 
           (HttpServletRequest)axisMessageContext
           .getProperty(MC_HTTP_SERVLETREQUEST);
        return servletRequest;    
    }
    
    /**
     * Create a request chain
     */
    private Invoker createRequestInvoker()
    {        
        // Steps run in the order added; Initializer and Service take a Request argument here,
        // mirrored by Response in createResponseInvoker.
        InvokerChain chain = new InvokerChain();
        chain.add
            (new PolicyInvoker(
                "Initializer", "Request"));
        chain.add
            (new PolicyInvoker(
                "ServiceDefinition"));
        chain.add
            (new PolicyInvoker(
                "PreRequest"));
        chain.add
            (new PolicyInvoker(
                "Request"));
        chain.add
            (new PolicyInvoker(
                "Service", "Request"));
        return chain;
    }

    /**
     * Create a response chain
     */
    private Invoker createResponseInvoker()
    {        
        InvokerChain chain = new InvokerChain();
        chain.add
            (new PolicyInvoker(
                "Service", "Response"));
        chain.add
             (new PolicyInvoker(
                 "Response"));
        chain.add
             (new PolicyInvoker(
                 "PostResponse"));  
        return chain;
    }   
    
    /**
     * Initialize request headers
     */
    private void initRequestHeaders(MessageContext msgCtxt, HttpServletRequest req)
    {
        // Copies each header name with the value getHeader returns, which for a repeated header is
        // only its first value.
        Enumeration headers = req.getHeaderNames();
        while (headers.hasMoreElements()) 
        {
            String name = (String)headers.nextElement();
            msgCtxt.setHeader(name, req.getHeader(name));
        }
    }

    /**
     * Convert Fault to AxisFault
     */
    protected AxisFault makeAxisFault(Fault fault, MessageContext msgCtxt)
    {
        String faultCode = fault.getQualifiedFaultCode();

        // Special case
        // If HTTP credentials were given but authentication or
        // authorization failed, use the unauthorized fault code
        InvocationStatus status = msgCtxt.getInvocationStatus();
        // The code is replaced only when a credential property is present and authentication or
        // authorization status is 1; for example, credential present with authentication status 1
        // gives Server.Unauthorized.
        if (msgCtxt.getProperty("HttpCredential") != null
            &&
            (status.getAuthenticationStatus() == 1 ||
             status.getAuthorizationStatus() == 1))
        {
            faultCode = AXIS_401_FAULT_CODE;
        }

        // The namespace stays the fault's own even when the code was replaced above.
        QName qname = new QName(fault.getFaultNS(), faultCode);
        
        Detail detail = fault.getFaultDetail();
        Element[] details = null;
        try 
        {
            // Only MessageElement detail entries are converted to DOM; entries of any other type
            // are dropped.
            ArrayList elemList = new ArrayList();
            if (detail != null) 
            {              
                Iterator iter = detail.getDetailEntries();
                while (iter.hasNext()) 
                {
                    Object obj = iter.next();
                    if (obj instanceof MessageElement) 
                    {
                        MessageElement elem = (MessageElement)obj;
                        elemList.add(elem.getAsDOM());
                    }
                }
            }
            
            // A PolicyFailure element is appended after the converted entries, so a fault with no
            // detail still carries that one element.
            elemList.add
                (DOMUtils.getDocumentBuilder()
                    .newDocument()
                        .createElementNS("http://schemas.vendor.example/ws/2003/08/Faults", "PolicyFailure"));
            details = (Element [])elemList.toArray(new Element[elemList.size()]);
        }
        catch (Throwable tt) 
        {
            // If conversion fails, details stays null and the fault is built without detail rather
            // than failing.
            LOGGER.log(Level.WARNING, "Failed to convert Fault details", tt);
        }
             
        return new AxisFault(qname, fault.getFaultString(),
            fault.getFaultActor(), details);
    }  
    
    /**
     * Determine if message has a fault
     */
    protected boolean hasFault(MessageContext msgCtxt)
    {

        boolean hasFault = false;
        try
        {
            SOAPFault soapFault = null;
            String stage = msgCtxt.getProcessingStage();
            // Compared ignoring case, so the Request stage set by createCCoreContext selects the
            // request message; any other stage, null included, checks the response.
            if ("request".equalsIgnoreCase(stage))
            {
                soapFault = 
                    msgCtxt.getRequestMessage().
                        getSOAPPart().
                            getEnvelope().
                                getBody().
                                    getFault();
            }
            else
            {
                soapFault = 
                    msgCtxt.getResponseMessage().
                        getSOAPPart().
                            getEnvelope().
                                getBody().
                                    getFault();    
            }
            if (soapFault != null)
            {
                hasFault = true;
            }
        }
        catch (Exception e)
        {
            // Any failure reading the envelope, such as a missing message, is printed and reported
            // as no fault.
            e.printStackTrace();
        }
        return hasFault;
    }
    
    public void generateWSDL(OWSMAxisMessageContext axisMessageContext)
    {
    }
    
    /**
     * Set options.
     */
    public void setOptions(Hashtable options)
    {
        // The given table is stored as is, so later changes by the caller show through here.
        m_options = options;
    }

    /**
     * Get options.
     */
    public Hashtable getOptions()
    {
        return m_options;
    }

    /**
     * Set an option.
     */
    public void setOption(String x, Object option)
    {
        m_options.put(x, option);
    }

    /**
     * Get an option.
     */
    public Object getOption(String x)
    {
        return m_options.get(x);
    }

    /**
     * Init the handler - abstract
     */
    public abstract void init(OWSMAxisMessageContext owsmAxisMessageContext, 
        ServletContext context, String agentHome, String agentHomeProperty);
}
