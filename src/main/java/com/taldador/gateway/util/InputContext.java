/*
 * An input context that holds a request body in at most one of three forms: an InputStream, a
 * Reader or an already built SOAPMessage. It also keeps a content type, an opaque state object and
 * a header map. Streams and readers are wrapped in counting wrappers when set, and getMessageSize
 * reports what has been read through whichever wrapper is present.
 */
package com.taldador.gateway.util;

import com.taldador.gateway.sdk.IInputContext;

import java.io.InputStream;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.soap.SOAPMessage;

/**
 * This is an standard input context implementation that can be used
 * by application containers that communicate over javax.servlet.http.HTTPServlet
 */
public class InputContext implements IInputContext {

    /**
     * Setting one of these three sources is refused once another is set; the same source can be
     * set again, replacing the earlier value.
     */
    private CountingInputStream m_inputStream;
    private CountingReader m_reader;
    private SOAPMessage m_soapMessage;
    private String m_contentType;
    private HashMap m_headers = new HashMap();
    private Object m_state;

    /* (non-Javadoc)
     * @see com.taldador.gateway.sdk.IInputContext#getInputStream()
     */
    public InputStream getInputStream() {
        return m_inputStream;
    }

    /* (non-Javadoc)
     * @see com.taldador.gateway.sdk.IInputContext#setInputStream(java.io.InputStream)
     */
    public void setInputStream(InputStream stream) {
        if (null != this.getReader()) {
            throw new IllegalStateException(
                    "Cannot set InputStream if Reader is already set");
        }
        if (null != this.getSOAPMessage()) {
            throw new IllegalStateException(
                    "Cannot set InputStream if soap message is already set");
        }
        // The caller's stream is wrapped here, so getInputStream returns the wrapper rather than
        // the object passed in, and only reads through that wrapper are counted.
        m_inputStream = new CountingInputStream(stream);
    }

    /* (non-Javadoc)
     * @see com.taldador.gateway.sdk.IInputContext#getReader()
     */
    public Reader getReader() {
        return m_reader;
    }

    /* (non-Javadoc)
     * @see com.taldador.gateway.sdk.IInputContext#setReader(java.io.Reader)
     */
    public void setReader(Reader reader) {
        if (null != this.getInputStream()) {
            throw new IllegalStateException(
                    "Cannot set Reader if InputStream is already set");
        }
        if (null != this.getSOAPMessage()) {
            throw new IllegalStateException(
                    "Cannot set Reader if soap message is already set");
        }
        // CountingReader counts characters, not bytes, and on reset rolls its count back to the
        // value saved at mark, so re-read data is not counted twice.
        m_reader = new CountingReader(reader);
    }

    /* (non-Javadoc)
     * @see com.taldador.gateway.sdk.IInputContext#getSOAPMessage()
     */
    public SOAPMessage getSOAPMessage() {
        return m_soapMessage;
    }

    /* (non-Javadoc)
     * @see com.taldador.gateway.sdk.IInputContext#setSOAPMessage(javax.xml.soap.SOAPMessage)
     */
    public void setSOAPMessage(SOAPMessage soapMessage) {
        if (null != this.getInputStream()) {
            throw new IllegalStateException(
                    "Cannot set soap message if InputStream is already set");
        }
        if (null != this.getReader()) {
            throw new IllegalStateException(
                    "Cannot set soap message if Reader is already set");
        }
        // The SOAP message is stored as given, without a counting wrapper, so it adds nothing to
        // getMessageSize.
        m_soapMessage = soapMessage;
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

    /**
     * Headers live in a plain HashMap, so a second put with the same name replaces the value, and
     * lookups are case-sensitive.
     */
    public void setHeader(String s, String s1) {
        m_headers.put(s, s1);
    }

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
        // The live map is returned, so changes made through it are seen by getHeader and
        // getHeaderNames.
        return m_headers;
    }


    /* (non-Javadoc)
     * @see com.taldador.gateway.sdk.IProcessingContext#getMessageSize()
     */
    public int getMessageSize() {
        // The size is what has been consumed so far, not the full body length. A Reader that has
        // delivered 120 characters gives 120 even if more remain, and -1 means no stream or reader
        // was set, including when only a SOAP message was.
        if (null != m_inputStream) {
            return m_inputStream.getCount();
        } else if (null != m_reader) {
            return m_reader.getCount();
        } else {
            return -1;
        }
    }
}
