package com.taldador.gateway.listener.mq;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.ibm.mq.MQMessage;

import java.io.InputStream;

/**
 * A MQMessageInputStream is implementation of InputStream interface.
 * This particular implementation exposes the body of an MQMessage as an InputStream.
 * 
 */
class MQMessageInputStream extends InputStream {
	private static ILogger   LOGGER = LogManager.getLogger(MQMessageInputStream.class);
    /*
     * This variable holds byte array from the MQ Message
     */    
	private int m_len, m_pos = 0;  	// m_len Message Length - m_pos point in byte array
    private byte[] m_bytes;         // m_bytes Array that holds message
    
    /**
     * Constructor 
     * 
     * @param message MQMessage, Load all the bytes from the message into the byte array
     */
    public MQMessageInputStream(MQMessage message) {
    	// On failure m_len may be set while m_bytes is null, so read can then throw
    	// NullPointerException.
    	try {
    		m_len = message.getMessageLength();
    		m_bytes = new byte[m_len];
			message.readFully(m_bytes, 0, m_len);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, new StringBuffer().append("Failed to construct InputStream from MQMessage").append(e).toString());
		}
    }
    /**
     * read method reads the next byte of the MQ Message. 
     * 
     * @return the next byte as a value from 0 to 255, or -1 if there are no more bytes
     */
    public int read() {
	    if (m_pos < m_len) {
		    // The mask turns a signed byte into 0..255, so a byte of -1 reads as 255 and cannot be
		    // taken for end of stream.
		    int c = m_bytes[m_pos] & 0xFF;
		    m_pos++;
		    return c;
	    } else {
		    return -1;
	    }
	}


}
