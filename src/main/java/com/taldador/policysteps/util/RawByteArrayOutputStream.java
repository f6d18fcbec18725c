package com.taldador.policysteps.util;

import java.io.ByteArrayOutputStream;

/**
 * Byte array output stream that hands out its internal buffer without copying it. A stream
 * created with a size whose content never outgrows it returns a buffer of exactly that size.
 */
public class RawByteArrayOutputStream extends ByteArrayOutputStream
{
    public RawByteArrayOutputStream(int size)
    {
        super(size);
    }

    /**
     * The internal buffer itself; only the first size() bytes hold written data.
     */
    public synchronized byte[] getBuffer()
    {
        // Callers share this array. Later writes show through it, and a write that outgrows it
        // makes the stream switch to a new array.
        return buf;
    }
}
