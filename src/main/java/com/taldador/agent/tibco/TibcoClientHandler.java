/*
 * Client-side handler that runs request policies when the input message passes and response
 * policies when the reply returns, then records service and invocation status and sends a
 * measurement. If the reply's SOAP fault detail already carries a PolicyFailure entry, the
 * response pipeline is skipped and the call is measured as failed. If agent setup failed, process
 * returns false and runs no policies.
 */
package com.taldador.agent.tibco;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.Fault;
import com.tibco.plugin.soap.errors.SoapPluginException;
import com.tibco.plugin.soap.processors.SoapContext;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;

import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;

public class TibcoClientHandler extends TibcoCCoreHandler {
    /**
     * Hides the base class's CLASSNAME, so this class logs under its full class name.
     */
    private static final String CLASSNAME = TibcoClientHandler.class.getName();

    /**
     * Hides the base class's LOGGER. Methods of the base class log through the base field that
     * initializeAgent sets, while this class uses its own field, set in init.
     */
    private ILogger LOGGER;

    private static TibcoClientHandler clientHandler = null;

    public void init(String agentHomeDir) {
        try {
            initializeAgent(agentHomeDir);
        } catch (Exception excp) {
            System.out.println("Tibco BW COREsv Client Agent did not initialize properly - "
                + excp.getMessage());
            excp.printStackTrace();
            // A null runtime makes process return false on every later call.
            m_agentRuntime = null;
        }

        // Assigned after the try, so this logger exists even when agent setup failed.
        LOGGER = LogManager.getLogger(CLASSNAME);

        LOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Tibco BW COREsv Client agent initialized successfully");
    }

    public boolean process(SoapContext soapContext) throws SoapPluginException {
        try {

            LOGGER.entering(CLASSNAME, "process");
            // This is the only return of false. A missing TibcoContext below returns true.
            if (m_agentRuntime == null) {
                // TIBCO BW handles everything -- pass it along.
                return false;
            }

            TibcoContext tibcoContext = TibcoContext.getContext(soapContext);
            if (tibcoContext == null) {
                // TIBCO BW handles everything -- pass it along.
                return true;
            }

            boolean isRequest = tibcoContext.isInput();

            // holds the soap message for handler chain processing.
            MessageContext msgCtxt = createCCoreContext(tibcoContext,
                soapContext);

            if (isRequest) {
                // Execute the request pipeline
                executeRequestPolicies(msgCtxt, soapContext);
                // Set only when executeRequestPolicies returns normally. If it throws, the
                // exception reaches the outer catch and the flag stays unset.
                tibcoContext.setProperty(REQUEST_SUCCEEDED, new Boolean(true));

                // pass along to TIBCO BW
                return true;
            }

            int serviceStatus = 0;
            if (tibcoContext.isFaultResponse()) {
                serviceStatus = 1;
            }
            // The response pipeline runs only when the reply has no PolicyFailure detail.
            if (!isPolicyFault(msgCtxt)) {
                LOGGER.log(Level.FINE, "Executing response pipeline on clientagent");
                try {

                    executeResponsePolicies(msgCtxt, soapContext,
                        tibcoContext.isFaultResponse());
                    // In the status values used here, 0 means success and 1 means failure. A SOAP
                    // fault in the response gives 1 for both, and no fault gives 0 for both.
                    if (hasFault(msgCtxt)) {
                        LOGGER.log(Level.FINE, "service fault on serveragent, but no policy fault");
                        msgCtxt.getInvocationStatus().setServiceStatus(1);
                        msgCtxt.getInvocationStatus().setInvocationStatus(1);
                    } else {
                        LOGGER.log(Level.FINE, "everything went smoothly with service, no service or policy fault");
                        msgCtxt.getInvocationStatus().setServiceStatus(0);
                        msgCtxt.getInvocationStatus().setInvocationStatus(0);
                    }
                    sendMeasurement(msgCtxt);
                    return true; // pass along to TIBCO BW
                } catch (SoapPluginException ex) {
                    // If neither kind of fault is present, the service worked but the pipeline
                    // failed, so the result is service 0 and invocation 1. Any fault gives 1 for
                    // both.
                    if (!hasFault(msgCtxt) && !isPolicyFault(msgCtxt)) {
                        msgCtxt.getInvocationStatus().setServiceStatus(0);
                        msgCtxt.getInvocationStatus().setInvocationStatus(1);
                    } else {
                        msgCtxt.getInvocationStatus().setServiceStatus(1);
                        msgCtxt.getInvocationStatus().setInvocationStatus(1);
                    }
                    sendMeasurement(msgCtxt);

                    // There was an error.
                    // Let Tibco deal with it.
                    throw ex;
                }
            }

            // Reached only when the reply already carries a PolicyFailure. No response policy
            // runs, both statuses are 1, and the reply is passed on unchanged.
            LOGGER.log(Level.FINE, "Policy fault on serveragent");
            msgCtxt.getInvocationStatus().setServiceStatus(1);
            msgCtxt.getInvocationStatus().setInvocationStatus(1);
            sendMeasurement(msgCtxt);

            return true; // pass along to TIBCO BW
        } catch (SoapPluginException e) {
            LOGGER.log(Level.SEVERE, e.getMessage());
            throw e;
        }
    }

    /**
     * Looks at the first "detail" child of the response fault. If that detail's first child is
     * also named "detail", it scans the nested one instead. It returns true when an entry has the
     * local name PolicyFailure in the namespace below. Any error while finding the detail, or any
     * Throwable while scanning, gives false.
     */
    private boolean isPolicyFault(MessageContext msgCtxt) {
        boolean rtn = false;
        try {
            SOAPFault sf = null;
            Iterator detailIter = null;

            try {
                sf = msgCtxt.getResponseMessage().getSOAPPart().getEnvelope().getBody().getFault();
                if (sf != null) {
                    Iterator faultChildren = sf.getChildElements(SOAPFactory.newInstance().createName("detail"));
                    if (faultChildren != null) {
                        // This calls next() without hasNext(). With no detail child it throws, the
                        // empty catch below swallows it, and the method returns false.
                        SOAPElement detailElement = (SOAPElement) faultChildren.next();
                        if (detailElement != null) {
                            detailIter = detailElement.getChildElements();
                        }
                        // A nested detail element holds the actual entries
                        if (detailIter != null && detailIter.hasNext()) {
                            Object obj = detailIter.next();
                            if (obj instanceof SOAPElement) {
                                Name name = ((SOAPElement) obj).getElementName();
                                if ("detail".equals(name.getLocalName())) {
                                    detailIter = ((SOAPElement) obj).getChildElements();
                                } else {
                                    // The first child was already used by next(), so the iterator
                                    // starts again from the outer detail. For example, in Fault >
                                    // detail > PolicyFailure, the PolicyFailure element is still
                                    // checked in the loop below.
                                    detailIter = detailElement.getChildElements();
                                }

                            }
                        }

                    }
                }
            } catch (Exception e) {
            }
            if (detailIter != null) {
                while (detailIter.hasNext()) {
                    Object obj = detailIter.next();
                    if (obj instanceof SOAPElement) {
                        Name name = ((SOAPElement) obj).getElementName();
                        // Both the namespace URI and the local name must match; the prefix does
                        // not matter.
                        if ("http://schemas.brivavel.com/ws/2003/08/Faults".equals(name.getURI())
                            && "PolicyFailure".equals(name.getLocalName())) {
                            rtn = true;
                            break;
                        }

                    }
                }
            }

        } catch (Throwable t) {
            LOGGER.log(Level.SEVERE, "Problem in isPolicyFault", t);
        }

        return rtn;
    }

    /**
     * Builds an XML document with a defaultFaultElement root holding faultcode and faultstring
     * children taken from the policy fault, and wraps it in a SoapPluginException with the message
     * "From Request Pipeline".
     */
    protected SoapPluginException makeTibcoFault(Fault confluentFault) {
        SoapPluginException tibcoFault;
        XiFactory factory = XiFactoryFactory.newInstance();
        XiNode doc = factory.createDocument();
        XiNode root = factory.createElement(ExpandedName.makeName("defaultFaultElement"));
        XiChild.appendString(root, ExpandedName.makeName("faultcode"), confluentFault.getQualifiedFaultCode());
        XiChild.appendString(root, ExpandedName.makeName("faultstring"), confluentFault.getFaultString());
        doc.appendChild(root);
        tibcoFault = new SoapPluginException(doc, "From Request Pipeline");
        return tibcoFault;
    }
}
