/*
 * Replaces the body that a downstream servlet reads with a byte array supplied after construction,
 * so the service sees the message as the request policies left it. Once setContentBytes has been
 * called, getInputStream and getReader both read from that array and getContentLength reports its
 * length, so all three agree. Before that, each call goes to the wrapped request.
 */
package com.taldador.agent.servletfilter;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class RequestWrapper extends HttpServletRequestWrapper {

    private byte[] m_content = null;
    ILogger LOGGER = LogManager.getLogger(RequestWrapper.class);

    /**
     * Constructor which accepts an existing request object. Its content can
     * be replaced later through setContentBytes.
     *
     * @param request existing request object
     */
    RequestWrapper(HttpServletRequest request) {
        super(request);
    }

    public BufferedReader getReader() throws IOException {
        LOGGER.log(Level.FINEST, "getReader (encoding={0}", getCharacterEncoding());
        if (getCharacterEncoding() == null) {
            // With no declared character encoding, the reader decodes with the platform default
            // charset.
            return new BufferedReader(new InputStreamReader(getInputStream()));
        }

        return new BufferedReader(new InputStreamReader(getInputStream(), getCharacterEncoding()));
    }

    public ServletInputStream getInputStream() throws IOException {
        LOGGER.log(Level.FINEST, "getInputstream (encoding={0}", getCharacterEncoding());
        if (m_content != null) {
            // Each call returns a new stream positioned at the first byte, so a second call
            // rereads the body instead of continuing where the last one stopped.
            return new ServletInputStreamWrapper(m_content);
        }

        return super.getInputStream();
    }

    public int getContentLength() {
        LOGGER.log(Level.FINEST, "getContentLength");
        if (m_content != null) {
            LOGGER.log(Level.FINEST, "orig len={0} new len={1}",
                                    new Integer[] { new Integer(m_content.length),
                                                    new Integer(super.getContentLength())});
            // The replacement length can differ from the client's original length once policies
            // change the message; both are logged.
            return m_content.length;
        }

        return super.getContentLength();
    }

    void setContentBytes(byte[] bytes) {
        this.m_content = bytes;
    }
}
