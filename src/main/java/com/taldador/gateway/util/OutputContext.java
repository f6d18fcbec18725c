/*
 * An output context that holds the SOAPMessage given at construction, together with a content
 * type, state and headers. It writes the message to a stream through a counting wrapper and
 * records the written size for getMessageSize. A header named XML_SOAP_WRAP_TYPE switches the body
 * from the full SOAP message to bytes produced by XmlSoapWrapper.
 */
package com.taldador.gateway.util;

import com.taldador.gateway.sdk.IOutputContext;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.soap.SOAPMessage;

import org.apache.axis.Message;

/**
 * This is an standard output context implementation that can be used
 * by application containers that are based on javax.servlet.http.HTTPServlet
 */
public class OutputContext implements IOutputContext {

    private String m_contentType;
    private HashMap m_headers;
    private Object m_state;

    private SOAPMessage m_soapMessage;

    private int m_messageSize = 0;


    public OutputContext(SOAPMessage soapMessage) {
        m_headers = new HashMap();
        m_soapMessage = soapMessage;
    }

    public String getContentType() {
        return m_contentType;
    }

    public void setContentType(String s) {
        m_contentType = s;
    }

    public Object getState() {
        return m_state;
    }

    public void setState(Object obj) {
        m_state = obj;
    }

    public void writeBody(OutputStream os) throws Exception {

        CountingOutputStream cos = new CountingOutputStream(os);

        // With no message nothing is written, and the recorded size keeps its previous value,
        // which is 0 before any write.
        if (m_soapMessage == null)
            return;

        String wrapType = "";

        // Only whether the header is present chooses the path; without it the whole message is
        // written by writeTo.
        if (null != this.getHeader("XML_SOAP_WRAP_TYPE")) {

            wrapType = this.getHeader("XML_SOAP_WRAP_TYPE");

            byte[] responseBytes = this.getResponseBytes(wrapType);
            cos.write(responseBytes);
        } else {
            m_soapMessage.writeTo(cos);
        }
        m_messageSize = cos.getCount();
    }

    public void setHeader(String s, String s1) {
        m_headers.put(s, s1);
    }

    public String getHeader(String s) {
        return (String) m_headers.get(s);
    }

    public Iterator getHeaderNames() {
        return m_headers.keySet().iterator();
    }

    public Map getHeadersAsMap() {
        return m_headers;
    }


    public int getMessageSize() {
        return m_messageSize;
    }

    /**
     * Wraps the stored message in a ccore SOAPMessage to obtain its Axis Message, which
     * XmlSoapWrapper.stripSoapEnvelope turns into the returned bytes; if the header is absent it
     * returns null.
     */
    byte[] getResponseBytes(String wrapType) {
        byte[] responseBytes = null;
        if (null != this.getHeader("XML_SOAP_WRAP_TYPE")) {
            wrapType = this.getHeader("XML_SOAP_WRAP_TYPE").toString();
            com.taldador.ccore.message.SOAPMessage msg = new
                    com.taldador.ccore.message.SOAPMessage();
            msg.setMessage(m_soapMessage);
            Message message = msg.getAxisMessage();

            return new XmlSoapWrapper().stripSoapEnvelope(message);

        }
        return responseBytes;
    }
}
