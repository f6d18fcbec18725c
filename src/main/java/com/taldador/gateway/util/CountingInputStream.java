package com.taldador.gateway.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read through this stream. mark and reset also save and restore the count,
 * so re-read bytes are not counted twice; skipped bytes count as read.
 */
public class CountingInputStream extends FilterInputStream {
    protected int m_count = 0;
    protected int m_savedCount = 0;

    public CountingInputStream(InputStream in) {
        super(in);
    }

    public int read()
            throws IOException {
        int r = in.read();
        if (r >= 0)
            m_count++;
        return r;
    }

    public int read(byte[] b, int off, int len)
            throws IOException {
        int r = in.read(b, off, len);
        // A return of -1 marks the end of the stream and is not added to the count.
        if (r >= 0)
            m_count += r;
        return r;
    }

    public long skip(long n)
            throws IOException {
        long r = in.skip(n);
        if (r > 0)
            m_count += (int) r;
        return r;
    }

    public synchronized void mark(int readLimit) {
        in.mark(readLimit);
        // The count is saved only after the inner mark returns, and reset restores it only after
        // the inner reset succeeds, so a failing reset keeps the current count.
        m_savedCount = m_count;
    }

    public synchronized void reset()
            throws IOException {
        in.reset();
        m_count = m_savedCount;
    }

    /**
     * @return the number of bytes read so far
     */
    public int getCount() {
        return (m_count);
    }
}
