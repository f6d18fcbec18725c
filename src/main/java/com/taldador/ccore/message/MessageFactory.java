package com.taldador.ccore.message;

import com.taldador.ccore.util.BaseRuntimeException;

import java.io.InputStream;

import javax.servlet.http.HttpServlet;
import javax.xml.soap.MimeHeaders;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.http.AxisServlet;

/**
 * Factory for building the Message 
 * Factory for building the Message It wrappered
 * MessageFactoryImpl, the reason for it is to avoid
 * static reference from other classes to facilitate 
 * unit testing. Also This is not a SingleTon
 * But the Factory of MessageFactoryImpl is SingleTon
 * Unit testing can create wrap MessageFactoryImpl
 * by creating multiple instance of MessageFactory and
 * calls init() for each of them. 
 *   
 */
public class MessageFactory {
    
    /**
     * This field is static, so every MessageFactory instance shares one engine. Whichever init ran
     * last decides the engine for all of them.
     */
    private static AxisServer m_axisEngine;
	
    /**
     * This is the only entrance code, before Factory can build 
     * that SOAPMessage the Axis need to be initialized which will create
     * the Axis Server instance
     * The entrance code would be Servlet filter or Main entrance for application
     * When the Axis Server is created, there is an AxisEngine is created and
     * it's an SingleTon Factory
     */
    public static void init(HttpServlet servlet) {         
        try {
            // Reuses the engine held by the AxisServlet so messages share its configuration. Any
            // failure, checked or not, becomes a BaseRuntimeException.
            m_axisEngine = AxisServlet.getEngine(servlet);
        } catch (Exception e) {
            throw new BaseRuntimeException("Failed to initialize axis library",e);
        }       
    }
    
    /**
     * Inner code which creates Axis server and factory of 
     * MessageFactoryImpl which create SOAPMessages to each SoapExchange
     * 
     */
    void init() {
        
        // Builds a standalone engine with no servlet, for callers inside this package.
        m_axisEngine = new AxisServer();
        
    }
    /**
     * Creates a SOAP Message with stream content, Content-Type and Content-Location
     * @param stream The stream of request
     * @param mimetype The mime type of the request, may be null
     * @param contentLocation The content location of the request, may be null
     * @return The Message created
     */
    public Message createMessage(InputStream stream, String mimetype, String contentLocation) {
        MessageContext msgContext = new MessageContext(m_axisEngine);
        MimeHeaders mimeHeaders = new MimeHeaders();
        // A null argument adds no header at all rather than an empty one.
        if (mimetype != null) {
            mimeHeaders.setHeader("Content-Type", mimetype);
        }
        if (contentLocation != null) {
            mimeHeaders.setHeader("Content-Location", contentLocation);
        }
        Message axisMessage = null;
        try {
        	// MessageFactoryImpl ties the message to a context on its own static engine. Setting
        	// it again as the request message here ties it to a context on this class's engine.
        	axisMessage = (Message)(new MessageFactoryImpl()).createMessage(mimeHeaders, stream);
            msgContext.setRequestMessage(axisMessage);
        } catch (Exception e) {
            // Stream and parse errors, including IOException, leave as an unchecked exception.
            throw new BaseRuntimeException("Failed to create Message ", e);
        }
        return axisMessage;
    }
    
}
