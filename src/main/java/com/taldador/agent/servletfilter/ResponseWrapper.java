/*
 * Captures everything a downstream servlet writes, together with the status and content type it
 * sets, instead of sending it to the client, so the filter can inspect and rewrite the reply. The
 * body goes into a ServletOutputStreamWrapper created on the first call to getWriter or
 * getOutputStream, and only one of the two may be used, as the servlet contract requires. After
 * the chain returns, the filter reads the capture through toByteArray, getStatus and
 * getContentType. The status and the content type set through setContentType are kept only in this
 * wrapper, so the filter decides what the client finally receives.
 */
package com.taldador.agent.servletfilter;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class ResponseWrapper extends HttpServletResponseWrapper {
    private ServletOutputStreamWrapper  m_wrapper;
    private PrintWriter                 m_printWriter;
    private String                      m_contentType;
    private boolean                     m_isWriter = false;
    private boolean                     m_isStream = false;
    /**
     * -1 means the service never called setStatus; doFilter relies on this to keep the container's
     * default status.
     */
    private int                         m_status = -1;

    ILogger LOGGER = LogManager.getLogger(ResponseWrapper.class);
        
    ResponseWrapper(HttpServletResponse response) {
        super(response);
    }

    public PrintWriter getWriter() throws IOException {
        LOGGER.log(Level.FINEST, "getWriter (encoding={0}", getCharacterEncoding());
        
        // Using getOutputStream and then getWriter, or the reverse, throws IllegalStateException;
        // repeat calls return the same object.
        if (m_isStream) {
            throw new IllegalStateException("getOutputStream is already called");
        }
        
        if (m_isWriter) {
            return m_printWriter;
        }
        
        m_isWriter = true;
        // The capture buffer is sized from the wrapped response's buffer size.
        m_wrapper = new ServletOutputStreamWrapper(getBufferSize());
        // Characters are encoded with the response's character encoding and may sit in the writer
        // until it is flushed, which flushBuffer and toByteArray do.
        m_printWriter = new PrintWriter(new OutputStreamWriter(m_wrapper, getCharacterEncoding()));
        
        return m_printWriter;
    }

    public ServletOutputStream getOutputStream() throws IOException {
        LOGGER.log(Level.FINEST, "getOutputstream (encoding={0}", getCharacterEncoding());
        
        if (m_isWriter) {
            throw new IllegalStateException("getWriter is already called");
        }
        
        if (m_isStream) {
            return m_wrapper;
        }
        
        m_isStream = true;
        m_wrapper = new ServletOutputStreamWrapper(getBufferSize());
        
        return m_wrapper;
    }

    /**
     * Only flushes the writer into the capture; nothing is sent to the wrapped response.
     */
    public void flushBuffer() throws IOException {
        if (m_printWriter != null) {
            m_printWriter.flush();
        }
    }

    public int getBufferSize() {
        return super.getBufferSize();
    }

    public String getCharacterEncoding() {
        return super.getCharacterEncoding();
    }

    public Locale getLocale() {
        return super.getLocale();
    }

    public boolean isCommitted() {
        // Always reports committed, and reset and resetBuffer throw, so captured output can never
        // be discarded through this wrapper.
        return true;
    }

    public void reset() {
        throw new IllegalStateException("Not Supported");
    }

    public void resetBuffer() {
        throw new IllegalStateException("Not Supported");
    }

    public void setBufferSize(int size) {
        super.setBufferSize(size);
    }

    public void setContentLength(int len) {
        super.setContentLength(len);
    }

    public void setContentType(String type) {
        // Recorded here only and not forwarded; the filter sets the real content type when it
        // writes the final reply.
        m_contentType = type;
    }

    public void setLocale(Locale locale) {
        super.setLocale(locale);
    }

    public void setHeader(String name, String value) {
        LOGGER.log(Level.FINEST, "Setting header {0} to {1}", new String[] {name, value});
        // A Content-Type set as a header is recorded for getContentType and, unlike
        // setContentType, is also passed on to the wrapped response.
        if ("Content-Type".equalsIgnoreCase(name)) {
            m_contentType = value;
        }
        
        super.setHeader(name, value);
    }
    
    public void setStatus(int status) {
        // Kept here only; doFilter and writeResponse choose the status actually sent.
        m_status = status;
    }
    
    int getStatus() {
        return m_status;
    }

    public String getContentType () {
        return m_contentType;
    }

    byte[] toByteArray() {
        // The writer is flushed first so that pending characters are included; an empty array is
        // returned when the service wrote nothing.
        if (m_printWriter != null) {
            m_printWriter.flush();
        }
        
        if (m_wrapper != null) {
            return m_wrapper.toByteArray();
        }
        
        return new byte[0];
    }

    byte[] getBuffer() {
        if (m_printWriter != null) {
            m_printWriter.flush();
        }
        
        return m_wrapper.getBuffer();
    }
}
