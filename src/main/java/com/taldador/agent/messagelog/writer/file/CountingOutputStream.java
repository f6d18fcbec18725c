package com.taldador.agent.messagelog.writer.file;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that counts the bytes passed through it to the wrapped stream.
 */
class CountingOutputStream extends FilterOutputStream
{
    private long m_count;

    CountingOutputStream(OutputStream out)
    {
        super(out);
    }

    public void write(int b) throws IOException
    {
        out.write(b);
        m_count++;
    }

    /**
     * Array writes go to the wrapped stream in one call and are counted once. Write(byte[]) routes
     * through here, so it is counted too.
     */
    public void write(byte[] b, int off, int len) throws IOException
    {
        out.write(b, off, len);
        // The count is only added after the write returns, so a failed write is not counted.
        m_count += len;
    }

    long getCount()
    {
        return m_count;
    }
}
