package com.taldador.gateway.util;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Counts the characters read through this reader. mark and reset also save and restore the count,
 * so re-read characters are not counted twice.
 */
public class CountingReader extends FilterReader {
    protected int m_count = 0;
    protected int m_savedCount = 0;

    /**
     * Constructor CountingReader
     *
     * @param r
     */
    protected CountingReader(Reader r) {
        super(r);
    }

    /**
     * Method read
     *
     * @return int
     */
    public int read()
            throws IOException {
        int r = in.read();

        // A negative result means end of stream, so nothing is added to the count.
        if (r >= 0)
            m_count++;

        return r;
    }

    /**
     * Method read
     *
     * @param cbuf
     * @param off
     * @param len
     *
     * @return int
     */
    public int read(char[] cbuf, int off, int len)
            throws IOException {
        int r = in.read(cbuf, off, len);

        // A -1 at end of stream must not lower the count, so only non-negative results are added.
        if (r >= 0)
            m_count += r;

        return r;
    }

    /**
     * Method mark
     *
     * @param readAheadLimit
     */
    public void mark(int readAheadLimit)
            throws IOException {
        in.mark(readAheadLimit);
        // Saves the current count so that reset can roll back to the count at the mark.
        m_savedCount = m_count;
    }

    /**
     * Method reset
     */
    public void reset()
            throws IOException {
        in.reset();
        // The count is restored only after in.reset() succeeds. If the reset throws, the count
        // stays unchanged.
        m_count = m_savedCount;
    }

    /**
     * Method getCount
     *
     * @return int
     */
    public int getCount() {
        // This is the number of characters. It is not a byte count.
        return (m_count);
    }
}
