/*
 * Copies per-request instrumentation data into the message context's invocation status: the
 * operation name when the operation flag is set, and a flow identifier when the flow flag is set.
 * The flow identifier comes from a WS-Addressing RelatesTo header whose RelationshipType attribute
 * resolves to ParentContext in the namespace held by the message-namespace constant. Its text is
 * trimmed and any leading "uuid:" is removed. The element and attribute names are built from one
 * static SOAPFactory shared by all instances, so initialize (reached through init) has to run
 * before any flow extraction. Failures while extracting the flow are logged as warnings and never
 * leave extractFlowID.
 */
package com.taldador.policysteps.common;

import com.taldador.agent.AgentRuntime;
import com.taldador.ccore.util.BaseRuntimeException;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;

import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

/**
 * A Policy step that extracts instrumentation attributes from the request message
 * and sets them into the invocation status object.
 * 
 */
public class InstrumentationStep extends AbstractStep {

    // Map enabled = "operation", value = > true/false
    private boolean m_operation;
    // Map enabled = "flow", value = > true/false
    private boolean m_flow;

    /**
     * Static and shared by every instance of the step.
     */
    private static ILogger LOGGER = LogManager.getLogger(InstrumentationStep.class);

    // constants
    private static final String CONFLUENT_MESSAGE_NAMESPACE = "http://schemas.confluentsw.com/ws/2003/08/Message";
    /**
     * Local part the RelationshipType value must carry after its prefix.
     */
    private static final String PARENT_CONTEXT = "ParentContext";

    /**
     * Stays null until initialize runs; the name builders below dereference it without a check.
     */
    private static SOAPFactory m_soapFactory = null;

    public boolean getOperation() {
        return m_operation;
    }

    public void setOperation(boolean operation) {
        m_operation = operation;
    }

    public boolean getFlow() {
        return m_flow;
    }

    public void setFlow(boolean flow) {
        m_flow = flow;
    }
    
    /**
     * The two flags are independent, so either, both or neither piece of data may be recorded. The
     * result is always status 0, because flow failures are logged inside extractFlowID and do not
     * propagate.
     */
    public IResult execute(IMessageContext messageContext) {
        MessageContext msgCtxt = (MessageContext)messageContext;
        // Instrument Operation
        if (getOperation()) {
            // Records the request's method name as the invoked operation.
            msgCtxt.getInvocationStatus().setMethod(msgCtxt.getRequest().getMethodName());
        }
        // Instrument Flow
        if (getFlow()) {
            // Passes the interface type, since the flow lookup only needs the raw request SOAP
            // message.
            extractFlowID(messageContext);
        }
        return createResult(0);
    }

    /**
     * Static so it can be used without a configured step, but it still relies on the shared
     * factory. If initialize has not run, building the names throws, and the catch below logs it
     * as a warning.
     */
    public static void extractFlowID(IMessageContext messageContext) {
        try {
            String flowId = null;
            SOAPMessage request = messageContext.getRequestMessage();
            // A missing request message or header leaves flowId null, so the invocation status is
            // not touched.
            if (request != null) {
                SOAPHeader header = getSOAPHeader(request);
                if (header != null) {
                    SOAPElement flowElement = extractFlowElement(header,
                                                                 createFlowIDElemPath(),
                                                                 createFlowIDAttrPath());
                    if (flowElement != null) {
                        flowId = getFlowID(flowElement);
                    }
                }
            }
            // If found a flow stamp, then set it in public message context
            if (flowId != null) {
                // Only set when a non-blank identifier was found, so an earlier value is not
                // overwritten with null.
                messageContext.getInvocationStatus().setFlowID(flowId);
            }
        } catch (Throwable t) {
            // Catches Throwable, not just SOAPException, so that even a runtime error here only
            // produces a warning.
            LOGGER.log(Level.WARNING, "ExtractFlowID failed", t);
        }
    }

    // path for relatesTo element:
    // <wsa:RelatesTo
    // xmlns:wsa="http://schemas.xmlsoap.org/ws/2003/03/addressing"
    // wsa10:RelationshipType="wsa10:ParentContext">
    // uuid:f9ca7246-7d33-1e32-93a5-00609705d6b0
    // </wsa:RelatesTo>
    private static Name createFlowIDElemPath() throws SOAPException {
        // Qualified name {addressing namespace}RelatesTo, used to select the header's child
        // elements.
        return m_soapFactory.createName("RelatesTo", "wsa",
                                       "http://schemas.xmlsoap.org/ws/2003/03/addressing");
    }

    private static Name createFlowIDAttrPath() throws SOAPException {
        // Unqualified name, so it matches only a RelationshipType attribute that has no namespace.
        return m_soapFactory.createName("RelationshipType");
    }

    // extract the flow stamp from the message header
    //
    private static SOAPElement extractFlowElement(SOAPHeader header, Name elemPath, Name attrPath) {
        SOAPElement flowElement = null;
        // Only direct children of the header with the RelatesTo qualified name are returned.
        Iterator iter = header.getChildElements(elemPath);
        if (iter != null) {
            while (iter.hasNext()) {
                Object obj = iter.next();
                // The iterator may yield non-element nodes, which are skipped.
                if (obj instanceof SOAPElement) {
                    SOAPElement element = (SOAPElement)obj;
                    String relType = element.getAttributeValue(attrPath);
                    if (relType != null) {
                        // check that RelatesTo/@RelationshipType='confluent:ParentContext'
                        int i = relType.indexOf(':');
                        // Requires a non-empty prefix. "ParentContext" (no colon) or
                        // ":ParentContext" (colon at index 0) is rejected.
                        if (i > 0) {
                            String prefix = relType.substring(0, i);
                            String local = relType.substring(i + 1, relType.length());
                            // The prefix is resolved in the element's own scope, so any prefix
                            // bound to the expected namespace is accepted, whatever its spelling.
                            String namespace = element.getNamespaceURI(prefix);
                            // For example, "p:ParentContext" with p bound to the expected
                            // namespace gives prefix "p" and local "ParentContext", and both
                            // checks pass.
                            if (PARENT_CONTEXT.equals(local) &&
                                CONFLUENT_MESSAGE_NAMESPACE.equals(namespace)) {
                                flowElement = element;
                                // The first matching RelatesTo wins; later ones are ignored.
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Null when no child matched, which the caller treats as no flow stamp.
        return flowElement;
    }

    // the value is expected to be in the format that makes up
    // part of the way a ws-addressing URN is structured, i.e.
    //
    // "urn:uuid:f9ca6f75-7d33-1e32-93a5-00609705d6b0"
    // or "uuid:f9ca6f75-7d33-1e32-93a5-00609705d6b0"
    //
    // but for clarity and brevity the uuid: prefix gets removed
    //
    private static String getFlowID(SOAPElement element) {
        // Text content of the element; may be null.
        String f = element.getValue();
        if (f != null) {
            f = f.trim();
            // Whitespace-only content counts as absent and yields null.
            if (f.length() == 0) {
                f = null;
            } else if (f.startsWith("uuid:")) {
                // Removes the five characters of "uuid:": "  uuid:1234  " trims to "uuid:1234" and
                // becomes "1234". "urn:uuid:1234" does not start with "uuid:" and is returned as
                // is.
                f = f.substring(5, f.length());
            }
        }
        return f;
    }

    /**
     * Initialize SAAJ libraries by creating the shared SOAP factory once.
     */
    public static synchronized void initialize() {
        // Synchronized and null-checked, so concurrent or repeated calls create the factory only
        // once.
        try {
            if (m_soapFactory == null) {
                m_soapFactory = SOAPFactory.newInstance();
            }

            return;
        } catch (Throwable t) {
            // A factory creation failure is logged as severe and rethrown as a runtime exception,
            // which stops initialization of the step.
            AgentRuntime.CSWLOGGER.log(Level.SEVERE,
                                       "SAAJ is not installed correctly",
                                       t);
            throw new BaseRuntimeException("SAAJ is not installed correctly", t);
        }
    }
    
    /**
     * Step lifecycle hook; delegates to the static initializer so the shared factory exists before
     * execute runs.
     */
    public void init(){
        initialize();
    }

    /**
     * Utility function - gets the SOAP Header from a SOAPMessage
     */
    private static SOAPHeader getSOAPHeader(SOAPMessage message) throws SOAPException {
        // Walks part, envelope, header; a message without a header yields null, which the caller
        // checks.
        SOAPPart sp = message.getSOAPPart();
        SOAPEnvelope se = sp.getEnvelope();
        SOAPHeader sh = se.getHeader();
        return sh;
    }
}
