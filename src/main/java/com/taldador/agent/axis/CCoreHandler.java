package com.taldador.agent.axis;

import com.taldador.agent.AgentRuntime;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.xml.DOMUtils;
import com.taldador.pipelineengine.util.Invoker;
import com.taldador.pipelineengine.util.InvokerChain;
import com.taldador.pipelineengine.util.PolicyInvoker;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.InvocationStatus;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.QName;
import javax.xml.soap.Detail;
import javax.xml.soap.SOAPFault;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.message.MessageElement;
import org.apache.axis.transport.http.HTTPConstants;
import org.w3c.dom.Element;

/**
 * Super class of Client and Server handlers.
 */

public abstract class CCoreHandler extends BasicHandler {

	private static final String CLASSNAME = CCoreHandler.class.getName();

	private static final ILogger LOGGER = LogManager.getLogger(CLASSNAME);

	public static String MC_HTTP_SERVLETREQUEST = HTTPConstants.MC_HTTP_SERVLETREQUEST;

	public static String MC_HTTP_SERVLETRESPONSE = HTTPConstants.MC_HTTP_SERVLETRESPONSE;

	private final static String CORE_CONTEXT_PROPERTY = "com.taldador.policysteps.context";
    private final static String ON_FAULT_CALLED_PROPERTY =
                               "com.taldador.axis.onFaultCalled";
    private final static String HTTP_EXTRACT_CREDS_FAULT = 
                               "HTTPCredentialsExtractionFault";
    private static final String AXIS_401_FAULT_CODE = "Server.Unauthorized";

	/*
	 * The agent runtime.
	 */

	protected AgentRuntime m_agentRuntime;

	/**
	 * The runtime is acquired for the whole request chain and released in the finally block, so a
	 * thrown AxisFault still releases it.
	 */
	protected void executeRequestPolicies(
			MessageContext messageContext,
            com.taldador.pipelineengine.container.MessageContext msgCtxt) throws AxisFault {
		try {
			m_agentRuntime.acquire();
			LOGGER.entering(CLASSNAME, "executeRequestPolicies");

			// Create the invocation chain and execute it on the
			// core context

			Invoker invoker = null;

			invoker = createRequestInvoker();

			IResult result = invoker.execute(msgCtxt);

			// Get a fault from the result and convert it to an
			// AxisFault

			AxisFault axisFault = null;
			// A fault reported by the result takes precedence. A non-zero status without a fault
			// still fails, with a localized generic message.
			if (result.getFault() != null) {
				axisFault = makeAxisFault(result.getFault(), msgCtxt);
			} else if (result.getStatus() != 0) {
				String globalizedMsg = OracleLocalizer.getInstance()
						.getMessage("FAULT_POLICY_EXECUTION_FAILED",
								msgCtxt.getUserLocale());
				axisFault = makeAxisFault(new Fault(globalizedMsg), msgCtxt);
			}

			// If there is an axis fault, send a measurement and
			// throw the exception. If there is no fault, update the
			// Axis message bag

			if (axisFault != null) {
				// The measurement goes out before the throw, because a request-side failure ends
				// the call and no response phase follows. sendMeasurement acquires the runtime
				// again while this method still holds it.
				sendMeasurement(msgCtxt);
				throw axisFault;
			}

			// Policies may have rewritten the request, so the Axis context has to carry the core
			// context's message forward.
			messageContext.setRequestMessage(msgCtxt.getRequest()
					.getAxisMessage());

		} finally {
			m_agentRuntime.release();
		}
	}

	/**
	 * Mirrors executeRequestPolicies but sends no measurement here. Callers decide the service and
	 * invocation status first and then measure.
	 */
	protected void executeResponsePolicies(
			MessageContext messageContext,
            com.taldador.pipelineengine.container.MessageContext msgCtxt) throws AxisFault {

		try {
			m_agentRuntime.acquire();
			LOGGER.entering(CLASSNAME, "executeResponsePolicies");

			// Create the invocation chain and execute it on the
			// core context

			Invoker invoker = null;

			invoker = createResponseInvoker();

			IResult result = invoker.execute(msgCtxt);

			// Get a fault from the result and convert it to an
			// AxisFault

			AxisFault axisFault = null;
			if (result.getFault() != null) {
				axisFault = makeAxisFault(result.getFault(), msgCtxt);
			} else if (result.getStatus() != 0) {
				String globalizedMsg = OracleLocalizer.getInstance()
						.getMessage("FAULT_POLICY_EXECUTION_FAILED",
								msgCtxt.getUserLocale());
				axisFault = makeAxisFault(new Fault(globalizedMsg), msgCtxt);
			}

			// If there is an axis fault, throw it. If there is no
			// fault, update the Axis message bag

			if (axisFault != null) {
				throw axisFault;
			}

			messageContext.setResponseMessage(msgCtxt.getResponse()
					.getAxisMessage());

		} finally {
			m_agentRuntime.release();
		}
	}

	/**
	 * Sends a measurement unless HTTP credentials were not found.
	 */

	protected void sendMeasurement(com.taldador.pipelineengine.container.MessageContext msgCtxt) {

		// If credentials could not be extracted, we do not send any
		// measurements. Such errors are directly returned to the caller

		if (msgCtxt.getProperty("HttpCredentialsNotFound") != null)
			return;

		m_agentRuntime.acquire();

		try {
			LOGGER.log(Level.FINEST, "About to send measurement to Monitor");

			// Measurement runs the Initializer policy in its Response stage as a chain of its own,
			// separate from the request and response chains.
			InvokerChain chain = new InvokerChain(new PolicyInvoker(
					"Initializer", "Response"));

			chain.execute(msgCtxt);
		} finally {
			m_agentRuntime.release();
		}
	}

	/**
	 * The runtime is destroyed at most once, because it is nulled afterwards. Logging is shut down
	 * even if destroy fails.
	 */
	public void cleanup() {
		try {
			if (m_agentRuntime != null) {
				m_agentRuntime.destroy();
				m_agentRuntime = null;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to stop agent", e);
		}
		LogManager.shutdown();
	}

    /**
     * Creates a context object. For the subsequent stages, these properties
     * should be copied from the context object.
     */

    protected com.taldador.pipelineengine.container.MessageContext createCCoreContext(MessageContext axisContext) {

        com.taldador.pipelineengine.container.MessageContext msgCtxt;

        // If core context is set in Axis, reuse it and copy across the
        // current response message

        Object obj = axisContext.getProperty(CORE_CONTEXT_PROPERTY);

        // The request phase stores the core context in the Axis context, so the response phase
        // gets the same instance. Only the response message is refreshed here.
        if (obj != null) {

            msgCtxt = (com.taldador.pipelineengine.container.MessageContext) obj;
            msgCtxt.setResponseMessage(axisContext.getResponseMessage());

            // Since this instance is reused, the step name will be
            // present.

            msgCtxt.removeProperty("CurrentStepName");

        } else {

            // Create a core context object and copy accross the request
            // message

            msgCtxt = (com.taldador.pipelineengine.container.MessageContext) m_agentRuntime
                    .createMessageContext();

            msgCtxt.setRequestMessage(axisContext.getRequestMessage());

            // Correlate the invocation with the request GUID

            msgCtxt.getInvocationStatus().setCorrelationContext(
                    msgCtxt.getRequest().getGUID());

            HttpServletRequest servletRequest = getServletRequest(axisContext);

            // Without a servlet request the service ID falls back in order: target service, then
            // transport URL, then "Unknown".
            if (servletRequest == null) {

                // Servlet request is not present. Use the target service as
                // the service ID.

                String target = axisContext.getTargetService();

                if (target == null || target.length() == 0) {

                    // The target service is not set. Use the transport URL

                    String url = axisContext.getStrProp("transport.url");

                    if (url != null) {
                        msgCtxt.setServiceID(url);
                    } else {
                        msgCtxt.setServiceID("Unknown");
                    }

                } else {
                    msgCtxt.setServiceID(axisContext.getTargetService());
                }

            } else {
                msgCtxt.setServiceID(servletRequest.getRequestURI());
                msgCtxt.getInvocationStatus().setServiceName(
                        axisContext.getTargetService());

                initRequestHeaders(msgCtxt, servletRequest);

                String path = servletRequest.getRequestURI();
                String scheme = servletRequest.getScheme();
                String host = servletRequest.getServerName();
                int port = servletRequest.getServerPort();

                String serviceUrl = new StringBuffer().append(scheme).append(
                        "://").append(host).append(":").append(port).append(
                        path).toString();
                msgCtxt.setServiceURL(serviceUrl);

                // Set the locale of the caller in the message Context

                Locale userLocale = OracleLocalizer.getInstance().getUserLocale(servletRequest.getHeader("Accept-Language"));

                msgCtxt.setUserLocale(userLocale);
            }

            // Set the certificate in case there is one

            X509Certificate[] certs = null;
            // Failure to read the certificate attribute is only logged, so the call continues
            // without transport credentials.
            try {
                if (servletRequest != null)
                    certs = (X509Certificate[])servletRequest.getAttribute("javax.servlet.request.X509Certificate");
            }
            catch (Exception ex) {
                LOGGER.log(Level.FINEST,
                        "Error while retrieving the peer certificates {0}",
                        ex.getMessage());
                LOGGER.log(
                        Level.INFO,
                        "If using client authentication please verify if the client is sending the correct certificate.");
            }

            if (certs != null)
                msgCtxt.getIncomingCreds().setTransportCert(certs);


            // set the start time

            msgCtxt.setStartTime(System.currentTimeMillis());

            // This lets the response phase and onFault find and reuse the context.
            axisContext.setProperty(CORE_CONTEXT_PROPERTY, msgCtxt);
        }

        // Set the stage

        if (axisContext.getPastPivot()) {
            msgCtxt.setProcessingStage("Response");
        } else {
            msgCtxt.setProcessingStage("Request");
        }
        return msgCtxt;
    }

	/**
	 * Returns the servlet request
	 */

	protected HttpServletRequest getServletRequest(MessageContext axisContext) {
		return (HttpServletRequest) axisContext
				.getProperty(MC_HTTP_SERVLETREQUEST);
	}

	/**
	 * Create the request invocation chain.
	 */

	private Invoker createRequestInvoker() {
		// Order matters: Initializer, ServiceDefinition, PreRequest, Request, then Service. The
		// chain result is what gets checked for a fault or status.
		InvokerChain chain = new InvokerChain();
		chain.add(new PolicyInvoker("Initializer", "Request"));
		chain.add(new PolicyInvoker("ServiceDefinition"));
		chain.add(new PolicyInvoker("PreRequest"));
		chain.add(new PolicyInvoker("Request"));
		chain.add(new PolicyInvoker("Service", "Request"));
		return chain;
	}

	/**
	 * Creates the response invocation chain
	 */

	private Invoker createResponseInvoker() {
		InvokerChain chain = new InvokerChain();
		chain.add(new PolicyInvoker("Service", "Response"));
		chain.add(new PolicyInvoker("Response"));
		chain.add(new PolicyInvoker("PostResponse"));
		return chain;
	}

	/**
	 * Copy headers from the servlet into the core context.
	 */

	private void initRequestHeaders(com.taldador.pipelineengine.container.MessageContext msgCtxt,
			HttpServletRequest req) {

		Enumeration headers = req.getHeaderNames();
		while (headers.hasMoreElements()) {
			String name = (String) headers.nextElement();
			msgCtxt.setHeader(name, req.getHeader(name));
		}
	}

	/**
	 * Creates an AxisFault from a policy fault
	 */

	protected AxisFault makeAxisFault(Fault fault, com.taldador.pipelineengine.container.MessageContext msgCtxt) {

        String faultCode = fault.getQualifiedFaultCode() ;
        InvocationStatus status = msgCtxt.getInvocationStatus();
        // An authentication or authorization status of 1 on a request that has an HTTP credential
        // is reported as Server.Unauthorized, not as the policy's own fault code.
        if(
                (
                     msgCtxt.getProperty("HttpCredential")!=null
                 ) 
                 &&   (
                               (status.getAuthenticationStatus()==1)
                           ||  (status.getAuthorizationStatus()==1)
                      )
          )
        {

           faultCode = AXIS_401_FAULT_CODE;
        }
        QName qname = new QName(fault.getFaultNS(), faultCode);

        Detail detail = fault.getFaultDetail();
        Element[] details = null;

        try {

            ArrayList elemList = new ArrayList();

            // Get all the existing fault details.
            if (null != detail) {
               // Only MessageElement entries are carried over. Other detail entries are dropped.
               for (Iterator iter=detail.getDetailEntries(); iter.hasNext();) {
                 Object obj = iter.next();
                 if (obj instanceof MessageElement) {
                    elemList.add(((MessageElement)obj).getAsDOM());
                 }
               }
            }

            // Insert the <cfs:Faults:PolicyFailure> as the last element that is
            // added to the cumulative fault details.
            Element ele = DOMUtils.getDocumentBuilder().newDocument().createElementNS(
                                 "http://schemas.vendor.example/ws/2003/08/Faults", "PolicyFailure");
            elemList.add(ele);

            details = (Element[]) elemList.toArray(new Element[elemList.size()]);
        }
        catch (Throwable t) {
           // If the details cannot be built, details stays null and the fault is still created,
           // but it has no details and no PolicyFailure marker.
           LOGGER.log(Level.WARNING, "Failed to convert Fault details", t);
        }

        AxisFault axisFault = new AxisFault(qname,
									fault.getFaultString(),
									fault.getFaultActor(),
									details);

		return axisFault;
	}

	/**
	 * Checks if the message of the current processing stage contains a
	 * SOAP fault
	 */

	protected boolean hasFault(com.taldador.pipelineengine.container.MessageContext msgCtxt) {

		boolean hasFault = false;

		try {

			SOAPFault soapFault = null;
			String stage = msgCtxt.getProcessingStage();
			// Any stage other than "request", compared case-insensitively, checks the response
			// message. Any exception while reading the message is read as no fault.
			if ("request".equalsIgnoreCase(stage)) {
				soapFault = msgCtxt.getRequestMessage()
						.getSOAPPart().getEnvelope().getBody().getFault();
			} else {
				soapFault = msgCtxt.getResponseMessage()
						.getSOAPPart().getEnvelope().getBody().getFault();
			}

			if (soapFault != null) {
				hasFault = true;
			}
		} catch (Exception e) {

		}

		return hasFault;
	}
}
