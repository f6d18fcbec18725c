/*
 * Adapts a JAX-RPC Handler so it can run as a pipeline step. setHandler instantiates the handler
 * class and setProperty collects configuration values, so both must come before init, which builds
 * the HandlerInfo from them and initializes the handler. execute wraps the pipeline context in a
 * SoapMessageContext, picks the request or response side from the processing stage, and calls
 * handleFault, handleRequest or handleResponse. The handler's message is then written back to that
 * side. A SOAPFaultException from the handler is logged and turned into a pipeline Fault.
 */
package com.taldador.pipelineengine.jaxrpc;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.configuration.IStepConfigurator;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;

import java.util.HashMap;

import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.soap.SOAPFaultException;

public class JAXRPCWrapperStep extends AbstractStep implements IStepConfigurator {

    /**
     * Handler configuration values keyed by property name; filled by setProperty and passed to the
     * HandlerInfo built in init.
     */
    protected HashMap m_properties = new HashMap();
    protected Class m_handlerClass = null;
    /**
     * Created by setHandler from m_handlerClass; init, execute and destroy all call it directly.
     */
    protected Handler m_handler = null;
    protected HandlerInfo m_handlerInfo = null;

    private static final ILogger LOGGER = LogManager.getLogger(JAXRPCWrapperStep.class);

    public void init() {
        m_handlerInfo = new HandlerInfo(m_handlerClass, m_properties, null);
        m_handler.init(m_handlerInfo);
    }

    public IResult execute(IMessageContext messageContext) throws Fault {
        // A disabled step returns null instead of a result and leaves the message untouched.
        if (!m_enabled) {
            return null;
        }
        SoapMessageContext contextImpl = new SoapMessageContext();
        contextImpl.setMessageContext(messageContext);
        // A Fault stored under the "Fault" property selects the handleFault path instead of normal
        // request or response handling.
        Fault fault = (Fault)messageContext.getProperty("Fault");
        messageContext.getProcessingStage();
        // Request and PreRequest count as the request side; any other stage, including null, is
        // treated as a response, e.g. stage "Response" runs handleResponse on the response
        // message.
        boolean isRequest = ("Request".equals(messageContext.getProcessingStage()) || "PreRequest".equals(messageContext.getProcessingStage()));
        try {
            if (fault != null) {
                m_handler.handleFault(contextImpl);
                if (isRequest) {
                    messageContext.setRequestMessage(contextImpl.getMessage());
                } else {
                    messageContext.setResponseMessage(contextImpl.getMessage());
                }
                // The fault path returns a result built with 1, unlike the 0 used after normal
                // handling.
                return createResult(1);
            } else {
                if (isRequest) {
                    // SoapMessageContext reads and writes the wrapped context's message using the
                    // same stage test, so a message the handler replaces through contextImpl is
                    // already on messageContext; the copy back writes that same message.
                    contextImpl.setMessage(messageContext.getRequestMessage());
                    m_handler.handleRequest(contextImpl);
                    messageContext.setRequestMessage(contextImpl.getMessage());
                } else {
                    contextImpl.setMessage(messageContext.getResponseMessage());
                    m_handler.handleResponse(contextImpl);
                    messageContext.setResponseMessage(contextImpl.getMessage());
                }
            }
        } catch (SOAPFaultException ex) {
             // The handler's possibly modified message is kept on the matching side before the
             // fault is raised.
             if (isRequest) {
                messageContext.setRequestMessage(contextImpl.getMessage());
            } else {
                messageContext.setResponseMessage(contextImpl.getMessage());
            }
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            // The QName fault code supplies both the namespace URI and, through QName.toString,
            // the code text; the SOAP exception itself is passed along with the detail.
            generateFault(new Fault(
                    ex.getFaultCode().getNamespaceURI(),
                    ex.getFaultCode().toString(),     //faultcode
                    ex.getFaultString(),     //faultstring
                    ex.getFaultActor(),                    //faultactor
                    ex.getDetail(),
                    ex));
        }
        // Reached after normal handling and also after a SOAPFaultException has been converted
        // into a fault.
        return createResult(0);
    }

    /**
     * The type argument is only logged; the value is stored as a string and replaces any earlier
     * value under the same name.
     */
    public void setProperty(String propName, String type, String value) {
        LOGGER.log(Level.FINEST, "setProperty() called with {0}, {1}, {2}", new String[] {propName, type, value});
        m_properties.put(propName, value);
    }

    /**
     * The class must be a Handler with an accessible no-argument constructor; if instantiation
     * fails, the stack trace is printed and m_handler keeps its previous value.
     */
    public void setHandler(Class jaxrpcHandler) {
        m_handlerClass = jaxrpcHandler;
        try {
            m_handler = (Handler) jaxrpcHandler.newInstance();
        } catch (InstantiationException instex) {
            instex.printStackTrace();
        } catch (IllegalAccessException ilex) {
            ilex.printStackTrace();
        }
    }

    public void finalize() {
        m_handler.destroy();
    }

    public void destroy() {
        m_handler.destroy();
    }
}
