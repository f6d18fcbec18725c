/*
 * Presents the pipeline IMessageContext as a JAX-RPC SOAPMessageContext. Property calls pass
 * straight through to the wrapped context. getMessage and setMessage pick the request message for
 * the Request and PreRequest stages and the response message for every other stage, so reads and
 * writes always reach the wrapped context directly.
 */
package com.taldador.pipelineengine.jaxrpc;

import com.taldador.policysteps.sdk.IMessageContext;

import java.util.Iterator;

import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPMessage;

public class SoapMessageContext implements SOAPMessageContext {

    protected IMessageContext msgCtxt = null;

    /**
     * This constructor leaves no wrapped context, so setMessageContext must be called before any
     * other method.
     */
    public SoapMessageContext() {

    }

    public SoapMessageContext(IMessageContext messageContext) {
        setMessageContext(messageContext);
    }

    public SOAPMessage getMessage() {
        return (("Request".equals(msgCtxt.getProcessingStage()) || "PreRequest".equals(msgCtxt.getProcessingStage()))) ? msgCtxt.getRequestMessage() : msgCtxt.getResponseMessage();
    }

    public void setMessage(SOAPMessage message) {
        if ("Request".equals(msgCtxt.getProcessingStage()) || "PreRequest".equals(msgCtxt.getProcessingStage())) {
            msgCtxt.setRequestMessage(message);
        } else {
            msgCtxt.setResponseMessage(message);
        }
    }

    /**
     * No SOAP actor roles are reported; callers get null rather than an empty array.
     */
    public String[] getRoles() {
        return null;
    }

    public boolean containsProperty(String name) {
        return msgCtxt.containsProperty(name);
    }

    public Object getProperty(String name) {
        return msgCtxt.getProperty(name);
    }

    public Iterator getPropertyNames() {
        return msgCtxt.getPropertyNames();
    }

    public void removeProperty(String name) {
        msgCtxt.removeProperty(name);
    }

    public void setProperty(String name, Object value) {
        msgCtxt.setProperty(name, value);
    }

    public void setMessageContext(IMessageContext messageContext) {
        msgCtxt = messageContext;
    }


}
