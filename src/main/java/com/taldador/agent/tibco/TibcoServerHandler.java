package com.taldador.agent.tibco;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.Fault;
import com.tibco.plugin.soap.errors.SoapPipelineFault;
import com.tibco.plugin.soap.errors.SoapPluginException;
import com.tibco.plugin.soap.processors.SoapContext;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.datamodel.helpers.XmlCursor4XiNode;
import com.tibco.xml.soap.api.SoapFault;

/**
 * Server side handler called from the Tibco Soap Processor. It builds a
 * TibcoContext from the incoming SoapContext, creates a message context for
 * the agent and runs the request or response policies on it.
 */

public class TibcoServerHandler extends TibcoCCoreHandler {
	private static final String CLASSNAME = "TibcoServerHandler";
	private ILogger LOGGER;
	
	public void init(String agentHomeDir) {
		try {
			initializeAgent(agentHomeDir);
		} catch (Exception excp) {
			System.out.println("Tibco BW COREsv Server Agent did not initialize properly - " + excp.getMessage());
			excp.printStackTrace();  //to send messages to tibco log file, which is redirection of console output
			// A null runtime is the flag process() checks to pass every message through untouched
			// when initialization failed.
			m_agentRuntime = null;	//this is used to skip acting as proxy/handler if initialization failed
		}
		// The logger is created after initialization, even when it failed, because process() uses
		// it unconditionally.
		LOGGER = LogManager.getLogger(CLASSNAME);
		LOGGER.log(Level.INFO, "Tibco BW COREsv Server agent initialized successfully");
	}
	/*
	 * Handle the request and response flows from the soap processor
	 */
	public boolean process(SoapContext soapContext) throws SoapPluginException {
		try {
			LOGGER.entering(CLASSNAME, "process");

			if (m_agentRuntime == null) {
				//agent did not initialize, do not handle the message
				return false;
			}

			// Extract several items of information from the incoming
			// SoapContext parameter. If the given context is a Response
			// context, then retrieve the correct state from the Context and
			// update it.
			TibcoContext tibcoContext = TibcoContext.getContext(soapContext);
			// A null context means a fault with no matching request; returning true lets the
			// processor continue without running policies.
			if (tibcoContext == null) {
				// fault for which no request context was stored
				return true;
			}

			boolean isRequest = tibcoContext.isInput();

			// create a CCoreContext to be sent to the AgentAPI
			MessageContext ctx = createCCoreContext(tibcoContext, soapContext);

			if (isRequest) {
				executeRequestPolicies(ctx, soapContext);
				// Recorded on the shared context so the response-phase call can see that request
				// policies completed without throwing.
				tibcoContext.setProperty("com.taldador.tibco.requestSucceeded",
						(new Boolean(true)));
			} else {
				
				int serviceStatus = 0;  //initial value

				boolean isFaultResponse = tibcoContext.isFaultResponse();
				
				if (isFaultResponse) {
					// A status of 1 marks a fault response and 0 a normal one; the same value is
					// reported as service and invocation status on success.
					serviceStatus = 1;
				} else {
					serviceStatus = 0;
				}
				
				try {
					executeResponsePolicies(ctx, soapContext, isFaultResponse);
					ctx.getInvocationStatus().setServiceStatus(serviceStatus);
					ctx.getInvocationStatus().setInvocationStatus(serviceStatus);
					sendMeasurement(ctx);
				} catch (SoapPluginException ex) {
					// When response policies throw, the service status still reflects the backend
					// outcome, but the invocation status is forced to 1, and the measurement is
					// sent before rethrowing so the call is still recorded.
					ctx.getInvocationStatus().setServiceStatus(serviceStatus);
					ctx.getInvocationStatus()
							.setInvocationStatus(1);
					sendMeasurement(ctx);
					// repeat the exception
					throw ex;
				}
			}

		} catch (SoapPluginException e) {
			// Every plugin exception from either phase is logged here once, then rethrown to the
			// Soap Processor.
			LOGGER.log(Level.SEVERE, e.getMessage());
			throw e;
		}

		return true;
	}

	/**
	 * This method creates a TIBCO specific SoapFault object from a CCore Fault
	 * object.
	 * 
	 * The fault detail is an XI node, so a document with a PolicyFailure
	 * element is built and placed inside the SoapFault, which is then wrapped
	 * in a SoapPipelineFault.
	 */
	protected SoapPluginException makeTibcoFault(Fault confluentFault) {
		XiFactory xiFactory = XiFactoryFactory.newInstance();
		XiNode xiDoc = xiFactory.createDocument();
		// Creates an empty PolicyFailure element in the given namespace as the single child of the
		// document, to be used as the fault detail.
		XiChild
				.appendString(
						xiDoc,
						ExpandedName
								.makeName(
										"http://schemas.brivavel.com/ws/2003/08/Faults",
										"PolicyFailure"), "");

		// The cursor is positioned on the PolicyFailure element rather than on the document node,
		// so the detail holds just that element.
		XiNode xiDocWrapper = xiDoc.getFirstChild();
		XmlCursor4XiNode xiCursor = new XmlCursor4XiNode(xiDocWrapper);
		// The fault code name is built from the fault's namespace and qualified code, and the role
		// argument is passed as null.
		SoapFault tibcoFault = new SoapFault(ExpandedName.makeName(
				confluentFault.getFaultNS(), confluentFault
						.getQualifiedFaultCode()), confluentFault
				.getFaultString(), null, xiCursor);
		return new SoapPipelineFault(tibcoFault);
	}
}
