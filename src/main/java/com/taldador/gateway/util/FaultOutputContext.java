package com.taldador.gateway.util;

import com.taldador.gateway.sdk.IOutputContext;
import com.taldador.pipelineengine.container.SoapFaultWriter;
import com.taldador.policysteps.sdk.Fault;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is a helper class that wraps a fault so that a policy step
 * paused/resumed second phase onResponse can output the fault.
 */
public class FaultOutputContext implements IOutputContext {

    private String m_contentType;
    private HashMap m_headers = new HashMap();
    private Object m_state;
    private Fault m_fault;

    private int m_messageSize;


    /**
     * We are always starting from a fault here, so provide the necessary
     * constructor.
     */
    public FaultOutputContext(Fault sFault) {

        m_fault = sFault;

    }


    /* (non-Javadoc)
     * @see com.taldador.gateway.sdk.IProcessingContext#getContentType()
     */
    public String getContentType() {
        return m_contentType;
    }

    /* (non-Javadoc)
     * @see com.taldador.gateway.sdk.IProcessingContext#setContentType(java.lang.String)
     */
    public void setContentType(String s) {
        m_contentType = s;
    }

    /* (non-Javadoc)
     * @see com.taldador.gateway.sdk.IProcessingContext#getState()
     */
    public Object getState() {
        return m_state;
    }

    /* (non-Javadoc)
     * @see com.taldador.gateway.sdk.IProcessingContext#setState(java.lang.Object)
     */
    public void setState(Object obj) {
        m_state = obj;
    }

    /* (non-Javadoc)
     * @see com.taldador.gateway.sdk.IOutputContext#writeBody(java.io.OutputStream)
     */
    public void writeBody(OutputStream os) throws Exception {
        // With no fault, the stream is left untouched and the message size stays at its previous
        // value.
        if (m_fault == null) {
            return;
        }

        // The stream is wrapped so the number of bytes written by the SOAP fault serializer can be
        // recorded as the message size.
        CountingOutputStream cos = new CountingOutputStream(os);
        SoapFaultWriter faultWriter = new SoapFaultWriter();
        faultWriter.writeFaultToStream(m_fault, cos);
        // The size is only known after writeBody has run. Before that, getMessageSize returns 0.
        m_messageSize = cos.getCount();
    }

    /* (non-Javadoc)
     * @see com.taldador.gateway.sdk.IOutputContext#setHeader(java.lang.String, java.lang.String)
     */
    public void setHeader(String s, String s1) {
        m_headers.put(s, s1);
    }

    /* (non-Javadoc)
     * @see com.taldador.gateway.sdk.IOutputContext#getHeader(java.lang.String)
     */
    public String getHeader(String s) {
        return (String) m_headers.get(s);
    }

    /* (non-Javadoc)
     * @see com.taldador.gateway.sdk.IProcessingContext#getHeaderNames()
     */
    public Iterator getHeaderNames() {
        return m_headers.keySet().iterator();
    }

    /* (non-Javadoc)
     * @see com.taldador.gateway.sdk.IProcessingContext#getHeadersAsMap()
     */
    public Map getHeadersAsMap() {
        // This returns the live map, so changes made by the caller affect the headers directly.
        return m_headers;
    }


    /* (non-Javadoc)
     * @see com.taldador.gateway.sdk.IProcessingContext#getMessageSize()
     */
    public int getMessageSize() {
        return m_messageSize;
    }
}
