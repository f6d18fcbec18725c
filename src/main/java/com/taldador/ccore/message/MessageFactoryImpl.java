package com.taldador.ccore.message;

import com.taldador.ccore.util.BaseRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.server.AxisServer;

/**
 * Implements the SOAP Message Factory based on AXIS SOAP. The class holds the
 * single instance of Axis Engine init() of Engine will be called only one
 * time. 
 * 
 */
public class MessageFactoryImpl extends javax.xml.soap.MessageFactory {
       
    /**
     * Starts true and is cleared by the first init. Because it is static, the Axis setup runs once
     * per loaded class, whichever instance calls first.
     */
    private static boolean m_init = true;
    private static AxisServer m_axisEngine;
    
    /**
     * @see javax.xml.soap.MessageFactory#createMessage()
     */
    public javax.xml.soap.SOAPMessage createMessage() throws SOAPException {
        init();
        MessageContext msgContext = new MessageContext(m_axisEngine);
        SOAPEnvelope env = new SOAPEnvelope();
        // The new empty envelope is switched to SAAJ encoding compliance.
        env.setSAAJEncodingCompliance(true);
        Message message = new Message(env);
        // Both createMessage forms mark the message as a request.
        message.setMessageType(Message.REQUEST);
        msgContext.setRequestMessage(message);
        return message;
    }    
    /**
     * Create Axis SOAP Message with InputStream and Content-Type
     * @see javax.xml.soap.MessageFactory#createMessage(javax.xml.soap.MimeHeaders, java.io.InputStream)
     */
    public javax.xml.soap.SOAPMessage createMessage( MimeHeaders mimeheaders, InputStream inputstream)
            throws IOException, SOAPException {
        init();
        MessageContext msgContext = new MessageContext(m_axisEngine);
        // false means the stream holds a whole envelope, not only a body.
        Message message = new Message(inputstream, false, mimeheaders);
        // This is important for the AxisServlet to correctly decide
        // which handler walks first in handler chian
        message.setMessageType(Message.REQUEST);
        msgContext.setRequestMessage(message);
        return message;
    }

    /**
     * Make sure only one Axis Server is initialized 
     */
    private static synchronized void init() {
        // The flag is cleared before the engine is built. If building fails, the exception is
        // thrown once, and later calls return at once without retrying.
        if (!m_init) {
            return;
        }
        m_init = false;
        //  register the AttachmentsImplExt
        System.getProperties().setProperty("axis.attachments.implementation", "com.taldador.ccore.message.AttachmentsImplExt");
        // create the Axis server engine
        try {
            // The system property is set first, so the engine is created after the attachments
            // class is registered. The property is process-wide and applies to all Axis use in the
            // JVM.
            m_axisEngine = AxisServer.getServer(new HashMap());
            // Attachment files go to the current working directory.
            m_axisEngine.setOptionDefault("attachments.directory", ".");
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e2) {
            throw new BaseRuntimeException("Failed to create Axis Server", e2);
        }
        new Message(new SOAPEnvelope()) {

            public MessageContext getMessageContext() {
                MessageContext msgContext = new MessageContext(m_axisEngine);
                return msgContext;
            }

        };
    }
 
}
