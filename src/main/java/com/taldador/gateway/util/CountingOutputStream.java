package com.taldador.gateway.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Counts the bytes written through this stream, e.g. to report the size of a message sent.
 */
public class CountingOutputStream extends FilterOutputStream {
    protected int m_count = 0;

    public CountingOutputStream(OutputStream out) {
        super(out);
    }

    public void write(int b)
            throws IOException {
        out.write(b);
        // Counted only after the inner write returns, so a write that throws adds nothing to the
        // count.
        m_count++;
    }

    public void write(byte[] b, int off, int len)
            throws IOException {
        // Written in one call rather than FilterOutputStream's byte by byte.
        out.write(b, off, len);
        m_count += len;
    }

    /**
     * @return the number of bytes written so far
     */
    public int getCount() {
        return (m_count);
    }
}
