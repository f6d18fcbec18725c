package com.taldador.agent.servletfilter;

import javax.servlet.ServletInputStream;

/**
 * Input stream that serves a servlet the (possibly modified) raw data
 * (payload) held in a byte array.
 */
class ServletInputStreamWrapper extends ServletInputStream {

    private byte[] m_bytes;
    private int m_len;
    private int m_pos = 0;

    /**
     * Constructor which accepts a byte array. The reference to this byte array
     * is retained.
     *
     * @param bytes byte array
     */
    ServletInputStreamWrapper(byte[] bytes) {
        m_bytes = bytes;
        m_len = m_bytes.length;
    }

    /**
     * Method invoked when a data (byte) is to be read from the buffer
     */
    public int read() {
        if (m_pos < m_len) {
            int c = m_bytes[m_pos] & 0xff;

            m_pos++;

            return c;
        }

        return -1;
    }
}
