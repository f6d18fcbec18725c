package com.taldador.agent.servletfilter;

import com.taldador.policysteps.util.RawByteArrayOutputStream;

import java.io.IOException;

import javax.servlet.ServletOutputStream;

/**
 * Servlet output stream that keeps everything written to it in memory, for ResponseWrapper.
 */
public class ServletOutputStreamWrapper extends ServletOutputStream
{
    private final RawByteArrayOutputStream m_buffer;

    ServletOutputStreamWrapper(int size)
    {
        // A size of zero or less falls back to an initial capacity of 1024 bytes.
        m_buffer = new RawByteArrayOutputStream(size > 0 ? size : 1024);
    }

    public void write(int b) throws IOException
    {
        m_buffer.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        m_buffer.write(b, off, len);
    }

    /**
     * A copy of the bytes written so far.
     */
    byte[] toByteArray()
    {
        return m_buffer.toByteArray();
    }

    /**
     * The internal buffer, not copied; it may be longer than the bytes written.
     */
    byte[] getBuffer()
    {
        return m_buffer.getBuffer();
    }
}
