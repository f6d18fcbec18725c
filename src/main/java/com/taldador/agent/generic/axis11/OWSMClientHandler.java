/*
 * Runs a client-side agent inside an Axis handler chain. init reads logging settings from the
 * agent home, then builds and starts an AgentRuntime and the localizer. invoke runs request
 * policies before the pivot and response policies after it, records service and invocation status
 * on the ccore message context, and sends a measurement. Marker properties on the Axis message
 * context let onFault report a request that passed its policies but never reached response
 * processing. init must run before invoke or onFault, because the static logger is null until init
 * assigns it.
 */
package com.taldador.agent.generic.axis11;

import com.taldador.agent.AgentRuntime;
import com.taldador.ccore.util.BaseRuntimeException;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.pipelineengine.container.MessageContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;

import org.apache.axis.AxisFault;

public class OWSMClientHandler  extends OWSMCCoreHandler {
  private static final String      CLASSNAME           = OWSMClientHandler.class.getName();
  /**
   * Shared by every instance and replaced on each init; invoke and isPolicyFault dereference it,
   * so calling them before init throws NullPointerException.
   */
  private static ILogger LOGGER              = null;
  /**
   * Keys for progress markers on the Axis message context; only whether a key is present matters,
   * and the value is always Boolean true.
   */
  private final static String REQUEST_BEGIN = "com.taldador.axis.requestBegin";
  private final static String REQUEST_SUCCEEDED = "com.taldador.axis.requestSucceeded";
  private final static String RESPONSE_BEGIN = "com.taldador.axis.responseBegin";
  private final static String RESPONSE_SUCCEEDED = "com.taldador.axis.responseSucceeded";

  /**
   * The option name for Debug
   */
  public static final String OPTION_DEBUG = "Debug";

  private boolean        m_debug             = false;

  /**
   * Initialize handler.
   * 
   * @param owsmMessageContext
   *          <code>OWSMAxisMessageContext</code> being processed.
   * @param defaultServletContext
   *          servlet context used when the message context has no servlet
   */
  public void init(OWSMAxisMessageContext owsmMessageContext, ServletContext defaultServletContext, String agentHome, String agentHomeProperty) {
    try {

      // Handle debugging
      String debugStr = (String) getOption(OPTION_DEBUG);
      // Boolean.valueOf ignores case, so only "true" turns debug on; "yes" or "1" leave it false.
      if (debugStr != null)
        m_debug = Boolean.valueOf(debugStr).booleanValue();

      // Create environment resolver
      OWSMEnvironmentResolver owsmEnvironmentResolver = new OWSMEnvironmentResolver(m_debug, owsmMessageContext, defaultServletContext, agentHome, agentHomeProperty);

      // Initialize resource resolver
      IResourceResolver resolver = owsmEnvironmentResolver.getResourceResolver();
      // A missing resolver stops initialization; the outer catch wraps this exception again with
      // the generic install message.
      if (resolver == null) {
        throw new BaseRuntimeException("Resolver for " + "com.taldador.agent.generic.axis11.OWSMEnvironmentResolver not found");
      }

      // Only an IOException is tolerated here, which leaves logging unconfigured; any other
      // failure falls through to the outer catch and aborts init.
      try {
        InputStream is = resolver.getResource("logging.xml").getInputStream();
        LogManager.configure(is);
      } catch (IOException e) {
        System.out.println("Cannot load logging.xml for agent: " + e.getMessage());
        // we log to console if only if agent is not able to find logging.xml
      }

      // Assigned only after the logging configuration attempt, whether or not that attempt
      // succeeded.
      LOGGER = LogManager.getLogger(OWSMClientHandler.class);

      Properties confluentProperties = (Properties) getOption("com.taldador.agent.confluentProperties");
      // An empty Properties keeps setAgentConfig from receiving null when the option is absent.
      if (confluentProperties == null) {
        confluentProperties = new Properties();
      }
      LOGGER.log(Level.FINEST, "Confluent propeties: {0}", confluentProperties);

      m_agentRuntime = new AgentRuntime();
      // The configuration must be set before init, which starts the runtime from it.
      m_agentRuntime.setAgentConfig(resolver, "config.xml", confluentProperties);
      m_agentRuntime.init();
      LogManager.getLogger("CSWComponent").log(Level.INFO, "Axis client agent started");
      // init localizer
      InputStream gdkappInputStream = resolver.getResource("gdkapp.xml").getInputStream();
      OracleLocalizer.getInstance().init(gdkappInputStream);
    } catch (Throwable t) {
      String message = "Axis Client Agent is not installed correctly";
      System.err.println(message);
      t.printStackTrace();
      AgentRuntime.CSWLOGGER.log(Level.SEVERE, message, t);
      throw new BaseRuntimeException(message, t);
    }
  }

  public void invoke(OWSMAxisMessageContext owsmAxisMessageContext) throws OWSMAxisFault {
    try {
      LOGGER.entering(CLASSNAME, "invoke");
      // Before the pivot the message has not yet reached the target service, so this pass handles
      // the outgoing request; after it, the pass handles the response.
      boolean isRequest = !owsmAxisMessageContext.getPastPivot();
      if(isRequest) {
        owsmAxisMessageContext.setProperty(REQUEST_BEGIN, new Boolean(true));
      } else {
        owsmAxisMessageContext.setProperty(RESPONSE_BEGIN, new Boolean(true));
      }
      
      String targetService = owsmAxisMessageContext.getTargetService();
      LOGGER.log(Level.FINE, "Target service invoked is {0}", targetService);

      // Create invocation message context
      MessageContext msgCtxt = createCCoreContext(owsmAxisMessageContext);
      if (isRequest) {
        // Execute request policies
        executeRequestPolicies(owsmAxisMessageContext, msgCtxt);
        owsmAxisMessageContext.setProperty(REQUEST_SUCCEEDED, new Boolean(true));
      } else {
        // A response already carrying a PolicyFailure detail skips response policies and is
        // counted as failed; RESPONSE_SUCCEEDED is never set on this path.
        if (isPolicyFault(msgCtxt)){
          msgCtxt.getInvocationStatus().setServiceStatus(1);
          msgCtxt.getInvocationStatus().setInvocationStatus(1);
          sendMeasurement(msgCtxt);
          return;
        }
        try {
          // Execute response policies
          executeResponsePolicies(owsmAxisMessageContext, msgCtxt);          
          // Status 1 marks a fault and 0 a clean result; both statuses follow the response fault.
          if (hasFault(msgCtxt)){
            msgCtxt.getInvocationStatus().setServiceStatus(1);
            msgCtxt.getInvocationStatus().setInvocationStatus(1);
          } else {
            msgCtxt.getInvocationStatus().setServiceStatus(0);
            msgCtxt.getInvocationStatus().setInvocationStatus(0);
          }
          sendMeasurement(msgCtxt);
        } catch (Exception ex) {
          // For example, response policies throwing on a normal service reply gives service status
          // 0 but invocation status 1: the service worked, the call as a whole failed.
          if (hasFault(msgCtxt) || isPolicyFault(msgCtxt)){
            msgCtxt.getInvocationStatus().setServiceStatus(1);
            msgCtxt.getInvocationStatus().setInvocationStatus(1);
          } else {
            msgCtxt.getInvocationStatus().setServiceStatus(0);
            msgCtxt.getInvocationStatus().setInvocationStatus(1);
          }
          sendMeasurement(msgCtxt);
          if (ex instanceof AxisFault){
            AxisFault af = (AxisFault)ex;
            throw new OWSMAxisFault(af.getFaultCode().toString(), af.getFaultString(), af.getFaultActor(), af.getFaultDetails());
          } else {
            // A non-Axis exception is wrapped in an AxisFault built from its message, so the
            // OWSMAxisFault still gets that AxisFault's code, string, actor and details.
            AxisFault af = new AxisFault(ex.getMessage());
            throw new OWSMAxisFault(af.getFaultCode().toString(), af.getFaultString(), af.getFaultActor(), af.getFaultDetails());
          }
        }
        owsmAxisMessageContext.setProperty(RESPONSE_SUCCEEDED, new Boolean(true));
      }
    }catch (AxisFault af){
      throw new OWSMAxisFault(af.getFaultCode().toString(), af.getFaultString(), af.getFaultActor(), af.getFaultDetails());
    } catch (RuntimeException re) {
      AgentRuntime.CSWLOGGER.log(Level.SEVERE, "RuntimeException in Axis Client Handler", re);
      throw re;
    } catch (Error error) {
      AgentRuntime.CSWLOGGER.log(Level.SEVERE, "Error in Axis Client Handler", error);
      throw error;
    }
  }

  /**
   * A measurement is sent only when the request passed its policies and invoke never began a
   * response pass; once RESPONSE_BEGIN is set, invoke does its own reporting.
   */
  public void onFault(OWSMAxisMessageContext owsmAxisMessageContext){
    try{
      if ((owsmAxisMessageContext.getProperty(REQUEST_SUCCEEDED)!=null) && (owsmAxisMessageContext.getProperty(RESPONSE_BEGIN)==null)){
        MessageContext msgCtxt = createCCoreContext(owsmAxisMessageContext);
        msgCtxt.getInvocationStatus().setServiceStatus(1);
        msgCtxt.getInvocationStatus().setInvocationStatus(1);
        sendMeasurement(msgCtxt);
      }
    } catch (RuntimeException re) {
      AgentRuntime.CSWLOGGER.log(Level.SEVERE, "RuntimeException in Axis Client Handler", re);
      throw re;
    } catch (Error error) {
      AgentRuntime.CSWLOGGER.log(Level.SEVERE, "Error in Axis Client Handler", error);
      throw error;
    }
  }

  /**
   * Returns true only when the first "detail" child of the response SOAP fault holds an element
   * named PolicyFailure in the given namespace. Any failure while finding that element yields
   * false. This covers a missing response, a fault-free body or a fault with no detail.
   */
  private boolean isPolicyFault(MessageContext msgCtxt){
    boolean rtn = false;
    try{
      Iterator detailIter = null;
      try{
        SOAPFault sf = msgCtxt.getResponseMessage().getSOAPPart().getEnvelope().getBody().getFault();
        if (sf != null){
          // The name is created without a namespace, so it matches an unqualified detail element.
          Iterator detailsIterator = sf.getChildElements(SOAPFactory.newInstance().createName("detail"));
          if (detailsIterator != null){
            // With no detail child, next() throws NoSuchElementException, which the empty catch
            // turns into a false result.
            SOAPElement detailElement = (SOAPElement)detailsIterator.next();
            if (detailElement != null){
              detailIter = detailElement.getChildElements();
            }
          }
        }
      } catch (Exception ignored){
      }
      if (detailIter != null){
        while (detailIter.hasNext()){
          Object obj = detailIter.next();
          if (obj instanceof SOAPElement){
            Name name = ((SOAPElement)obj).getElementName();
            if ("http://schemas.brivavel.com/ws/2003/08/Faults".equals(name.getURI()) && "PolicyFailure".equals(name.getLocalName())){
              rtn = true;
              break;
            }
          }
        }
      }
    } catch (Throwable t){
      LOGGER.log(Level.SEVERE, "Problem in isPolicyFault", t);
    }
    return rtn;
  }
}
