package com.taldador.agent.generic.axis11;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.soap.SOAPException;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;

/**
 * A loader-neutral copy of an Axis MessageContext: its properties, pivot flag, target service, and
 * the current message as bytes. Only the plain field types here reach the real handler.
 */
public class OWSMAxisMessageContext {
    //Map of Message Context
    private HashMap m_properties = null;
    //Request or Response Begin
    private boolean m_pastPivot;
    //Target Service
    private String m_targetService;
    //Request Message After being serialized into an byte stream
    private byte [] m_requestMessage;
    //Response Message After being serialized into an byte stream
    private byte [] m_responseMessage;
    
    public OWSMAxisMessageContext(MessageContext argMessageContext)
    throws IOException, SOAPException {

    	// Property values are copied by reference, so changing a value object also changes it in
    	// the Axis context.
    	m_properties = new HashMap(11);
        m_pastPivot = argMessageContext.getPastPivot();
        m_targetService = argMessageContext.getTargetService();
                	
    
    	//Process the Message context and copy it to the local Hash Map.
		for (Iterator it = argMessageContext.getPropertyNames(); it.hasNext();)
		{
		    //Get the Key and Value of the Property.
			String key = (String) it.next();
			Object value = argMessageContext.getProperty(key);
			//Set it in the Local Hash Map.
			setProperty(key, value);
		}

		//If there is a request message i.e we in the Pre Pivot get the Request Message
		if (m_pastPivot == false)
		{
		    //Create an Output stream to 
		    //serialize the Request SOAP message.
        	ByteArrayOutputStream requestOutputStream =  new ByteArrayOutputStream();
        	                        
			//If we have a valid Request Message
			if ( argMessageContext.getRequestMessage() != null) { 
			    //Get the Message Body in the form of Soap Request.
				argMessageContext.getRequestMessage().writeTo(requestOutputStream);
				//Create an byte Array out of the soap message.    
			    byte [] requestOutputStreamByteArray = requestOutputStream.toByteArray();    
				//Set the request message to the byte array.
				setRequestMessageAsBytes(requestOutputStreamByteArray); 
				
			}
        }
        //If there is a Response Message i.e. we are in the Post Pivot position.
        else  
        {   
        	// Create an Output Stream to hold the serialzed Response Soap Message.
            if(argMessageContext.getResponseMessage() != null ) {
            	ByteArrayOutputStream responseOutputStream = new ByteArrayOutputStream();
            	        
            	//Get the Message Body in the form of Soap Response.
            	argMessageContext.getResponseMessage().writeTo(responseOutputStream);
            	//Create an byte Array out of the response soap message.    
            	byte [] responseOutputStreamByteArray = responseOutputStream.toByteArray();    
            	//Set the response message to the byte array.                                                
            	setResponseMessageAsBytes(responseOutputStreamByteArray);
            }
                  
        }        
    }
    
    /**
	 * Get an iterator over the message context properties
	 */
	public Iterator getPropertyNames() {
	    Iterator it = m_properties.keySet().iterator();
	    return it;
	}

	//  Sets a property on the MessageContext
	 
	public void setProperty(String x, Object value) {
		m_properties.put(x,value);
	}

	//  Retrieves a property from the MessageContext
	 
	public Object getProperty(String x) {
		return m_properties.get(x);
	}
	
	/**
	 * Boolean status of whether this is a request (false) or a response (true).
	 * 
	 */
	public void setPastPivot(boolean pastPivot) {
	    m_pastPivot = pastPivot;
	}

	 
	/**
	 * False means a request and true means a response.
	 */
	public boolean getPastPivot() {
	    return m_pastPivot;
	}
	
	/**
	 * Set the name of the target service if known.
	 * 
	 */
	public void setTargetService(String targetService) { 
	    m_targetService = targetService;
	}

	 
	public String getTargetService() {
	    return m_targetService;
	}

	
	public void setRequestMessageAsBytes(byte [] requestMessage) { 
	    m_requestMessage = requestMessage;
	}

	public byte [] getRequestMessageAsBytes() {
	    return m_requestMessage;
	}
	
	
	public void setResponseMessageAsBytes(byte [] responseMessage) { 
	    m_responseMessage = responseMessage;
	}

	 
	public byte [] getResponseMessageAsBytes() {
	    return m_responseMessage;
	}
	
    /**
     * Sets the current values in the OWSMAxisMessageContext on the Axis Message
     * Context
     */
    public void updateMessageContext(MessageContext argMessageContext) {

        // If 1st Pre Pivot
        if (m_pastPivot == false) {
            if (argMessageContext.getRequestMessage() != null) {
                byte [] axisRequestMessageAsBytes = getRequestMessageAsBytes();
                // If the constructor found no request message the bytes are null, but this branch
                // runs only when Axis now has one.
                Message axisRequestMessage = 
                    new Message(new ByteArrayInputStream(axisRequestMessageAsBytes));
                
                argMessageContext.setRequestMessage(axisRequestMessage);
            }
       
        } else { // 2nd Post Pivot
            if (argMessageContext.getResponseMessage() != null) {
                byte [] axisResponseMessageAsBytes = getResponseMessageAsBytes();
                Message axisResponseMessage = 
                    new Message(new ByteArrayInputStream(axisResponseMessageAsBytes));
                       
                argMessageContext.setResponseMessage(axisResponseMessage);
            }
        }
        
        // Set the properties back on the Axis Message Context coming 
        // out of this Handler.
        
        for (Iterator it = getPropertyNames(); it.hasNext();)
        {
            String key = (String) it.next();
            Object value = getProperty(key);
            argMessageContext.setProperty(key, value);
        }
    }
}
