/*
 * Axis client-side handler that runs policy pipelines on outgoing requests and incoming responses,
 * and reports each call's outcome as a measurement. init must run first, because it configures
 * logging, assigns LOGGER, builds the agent runtime from resolver-supplied files and sets up the
 * localizer. invoke chooses the phase from getPastPivot. In the request phase it runs the request
 * policies. In the response phase it runs the response policies unless the response already
 * carries a PolicyFailure detail, then sets the service and invocation status and sends a
 * measurement. Boolean marker properties on the Axis context record how far each phase got, and
 * onFault reads them to send a failed measurement only when no other path has sent one.
 */
package com.taldador.agent.axis;

import com.taldador.agent.AgentRuntime;
import com.taldador.ccore.util.BaseRuntimeException;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResourceResolver;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;

public class ClientHandler extends CCoreHandler {

	private static final String CLASSNAME = ClientHandler.class.getName();

	/**
	 * Assigned in init after logging.xml is applied, so the logger picks up that configuration;
	 * invoke and isPolicyFault depend on it being set.
	 */
	private static ILogger LOGGER;

	/**
	 * The keys below name Boolean markers stored on the Axis message context for the current call;
	 * onFault tests REQUEST_SUCCEEDED and RESPONSE_BEGIN.
	 */
	private static final String REQUEST_BEGIN = "com.taldador.axis.requestBegin";

	private static final String REQUEST_SUCCEEDED = "com.taldador.axis.requestSucceeded";

	private static final String RESPONSE_BEGIN = "com.taldador.axis.responseBegin";

	private static final String RESPONSE_SUCCEEDED = "com.taldador.axis.responseSucceeded";

	public void init() {
        try
        {

		// Resolve the resourceResolver
		
		IResourceResolver resolver = (IResourceResolver) getOption("com.taldador.agent.ResourceResolver");
		
		// This exception is caught by the outer catch and rethrown wrapped with the install
		// message.
		if (resolver == null) {
			throw new BaseRuntimeException(
					"Resolver for com.taldador.agent.ResourceResolver not found");
		}
		
		// An IOException while reading logging.xml is only printed, and init carries on without
		// that configuration.
		try {
			InputStream is = resolver.getResource("logging.xml")
					.getInputStream();
			LogManager.configure(is);
		} catch (IOException e) {
			// This may happen when logging.xml is not found.
			// Ignore, we will continue.
			System.out.println("Cannot load logging.xml for agent: "
					+ e.getMessage());
		}

        LOGGER = LogManager.getLogger(ClientHandler.class);
		
		// When the option is absent, an empty Properties is passed on, so the runtime always
		// receives a non-null set.
		Properties confluentProperties = (Properties) getOption("com.taldador.agent.confluentProperties");
		if(null==confluentProperties){
			confluentProperties = new Properties();
		}
		
		LOGGER.log(Level.FINEST, "Confluent propeties: {0}", confluentProperties);
		
		// This is the runtime that CCoreHandler acquires and releases around each pipeline, and
		// that cleanup destroys.
		m_agentRuntime = new AgentRuntime();
		m_agentRuntime.setAgentConfig(resolver, "config.xml", confluentProperties);
		m_agentRuntime.init();
		
		// Just an indicator for testers to know if this is client or server
		
		LogManager.getLogger("CSWComponent").log(Level.INFO, "Axis client agent started");

		// The localizer initialised here supplies the localized fault messages and caller locales
		// used in CCoreHandler.
		InputStream gdkappInputStream= resolver.getResource("gdkapp.xml").getInputStream();

		OracleLocalizer.getInstance().init(gdkappInputStream);

        }
        catch (Throwable t) {
            // Every failure in init, including the missing-resolver check, ends here: it is
            // printed, logged at SEVERE and rethrown wrapped, so it propagates out of init.
            String message = "Axis Server Agent is not installed correctly";
            System.err.println(message);
            t.printStackTrace();
            AgentRuntime.CSWLOGGER.log(Level.SEVERE, message, t);
            throw new BaseRuntimeException(message, t);
        }
	}

	/**
	 * Called by Axis on the client side. The behaviour will be different
	 * depending on whether this is the request or response phase.
	 */

	public void invoke(MessageContext messageContext) throws AxisFault {
        try {
            LOGGER.entering(CLASSNAME, "invoke");

            // Before the pivot, Axis is still sending the request, so a false pastPivot means the
            // outgoing request phase.
            boolean isRequest = !messageContext.getPastPivot();
            if (isRequest) {
                messageContext.setProperty(REQUEST_BEGIN, new Boolean(true));
            }
            else {
                messageContext.setProperty(RESPONSE_BEGIN, new Boolean(true));
            }
            String targetService = messageContext.getTargetService();

            LOGGER.log(Level.FINE, "Target service invoked is {0}", targetService);

            // In the response phase this returns the core context stored on the Axis context
            // during the request phase, with the response message copied in.
            com.taldador.pipelineengine.container.MessageContext msgCtxt
                                              = createCCoreContext(messageContext);

            if (isRequest) {
                executeRequestPolicies(messageContext, msgCtxt);

                // This is set only if the request policies return normally; a policy fault thrown
                // above leaves it unset, so onFault sends nothing more for that call.
                messageContext.setProperty(REQUEST_SUCCEEDED, new Boolean(true));

                return;
            }

            // A response already carrying the PolicyFailure marker that makeAxisFault appends
            // skips the response policies entirely.
            if (isPolicyFault(msgCtxt) == false) {
                try {
                   executeResponsePolicies(messageContext, msgCtxt);
                   // A status of 1 records failure and 0 records success; a SOAP fault in the
                   // response counts against both the service and the invocation.
                   if (hasFault(msgCtxt)) {
                      // Faults could be a network failure or soap faults
                      msgCtxt.getInvocationStatus().setServiceStatus(1);
                      msgCtxt.getInvocationStatus().setInvocationStatus(1);
                   }
                   else {
                      msgCtxt.getInvocationStatus().setServiceStatus(0);
                      msgCtxt.getInvocationStatus().setInvocationStatus(0);
                   }
                   sendMeasurement(msgCtxt);
                }
                catch (Exception ex) {
                    // For example, if the response policies throw while the response has no SOAP
                    // fault, the service status is 0 and the invocation status is 1.
                    if (hasFault(msgCtxt) || isPolicyFault(msgCtxt)) {
                        msgCtxt.getInvocationStatus().setServiceStatus(1);
                        msgCtxt.getInvocationStatus().setInvocationStatus(1);
                    }
                    else {
                        msgCtxt.getInvocationStatus().setServiceStatus(0);
                        msgCtxt.getInvocationStatus().setInvocationStatus(1);
                    }
                    sendMeasurement(msgCtxt);
                    // A non-Axis exception is rewrapped as an AxisFault carrying only its message,
                    // to fit invoke's throws clause.
                    if (ex instanceof AxisFault) {
                        throw (AxisFault) ex;
                    }
                    else {
                        throw new AxisFault(ex.getMessage());
                    }
                }
                // This is reached only when the response policies finished without throwing.
                messageContext.setProperty(RESPONSE_SUCCEEDED, new Boolean(true));
            }
            else {
                // The response already carries a policy fault.
                // Send the measurement for the failed response.

                msgCtxt.getInvocationStatus().setServiceStatus(1);
                // The response is counted as a failure of both the service and the invocation and
                // measured without running any response policies.
                msgCtxt.getInvocationStatus().setInvocationStatus(1);
                sendMeasurement(msgCtxt);
            }
        }
        catch (RuntimeException re) {
            // Runtime exceptions and errors are logged and rethrown unchanged; AxisFaults pass
            // straight through.
            AgentRuntime.CSWLOGGER.log(Level.SEVERE, "RuntimeException in Axis Client Handler", re);
            throw re;
        }
        catch (Error error) {
            AgentRuntime.CSWLOGGER.log(Level.SEVERE, "Error in Axis Client Handler", error);
            throw error;
        }
	}

	/**
	 * Called by Axis on a fault. Sends a failed measurement if the request
	 * succeeded but the response phase never began.
	 */

	public void onFault(MessageContext messageContext) {
        try {
            // The request policies passed, but the fault came before the response phase began, so
            // no measurement has been sent for this call yet.
            if (messageContext.getProperty(REQUEST_SUCCEEDED) != null &&
                 messageContext.getProperty(RESPONSE_BEGIN) == null) {

                // This reuses the core context stored during the request phase.
                com.taldador.pipelineengine.container.MessageContext msgCtxt = createCCoreContext(messageContext);

                msgCtxt.getInvocationStatus().setServiceStatus(1);
                msgCtxt.getInvocationStatus().setInvocationStatus(1);

                sendMeasurement(msgCtxt);
            }
        }
        catch (RuntimeException re) {
            AgentRuntime.CSWLOGGER.log(Level.SEVERE, "RuntimeException in Axis Server Handler", re);
            throw re;
        }
        catch (Error error) {
            AgentRuntime.CSWLOGGER.log(Level.SEVERE, "Error in Axis Server Handler", error);
            throw error;
        }
	}

    /**
     * Returns true only when the response body holds a SOAP fault whose first detail element has a
     * child in the faults namespace with local name PolicyFailure.
     */
    private boolean isPolicyFault(com.taldador.pipelineengine.container.MessageContext msgCtxt) {
        boolean rtn = false;
        try {
            Iterator detailIter = null;

            // Grab the fault details iterator. Ignore all the errors.

            try {
                // Any exception along this path is swallowed, which leaves detailIter null and the
                // result false.
                SOAPFault sf = msgCtxt.getResponseMessage().getSOAPPart().getEnvelope().getBody().getFault();

                if (sf != null) {

                    Iterator i1 = sf.getChildElements(SOAPFactory.newInstance().createName("detail"));

                    if (i1 != null) {

                        // Only the first element named detail is examined.
                        SOAPElement e2 = (SOAPElement) i1.next();

                        if (e2 != null) {

                            detailIter = e2.getChildElements();
                        }
                    }
                }
            }
            catch (Exception e) {}

            // If did get the details, iterate to find a cfs:Fault:PolicyFailure
            // element.

            if (detailIter != null) {

                while (detailIter.hasNext()) {

                    Object obj = detailIter.next();

                    if (obj instanceof SOAPElement) {

                        Name name = ((SOAPElement) obj).getElementName();

                        if ("http://schemas.vendor.example/ws/2003/08/Faults".equals(name.getURI())
                                && "PolicyFailure".equals(name.getLocalName())) {

                            rtn = true;

                            break;
                        }
                    }
                }
            }
        }

        catch (Throwable t) {

            // A Throwable raised while scanning the details is logged, and the method returns
            // false.
            LOGGER.log(Level.SEVERE, "Problem in isPolicyFault", t);
        }

        return rtn;
    }
}
