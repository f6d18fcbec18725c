package com.taldador.ccore.message;

import org.apache.axis.Message;

/**
 * Extends interface of the SOAPMessage to provide 
 * the capabilities to work with axis.
 * 
 */
public interface ISOAPMessage {
	 /**
	  * Returns Message GUID 
	  * @return the GUID of the Message 
	  */
	 public String getGUID();
	 
	 /**
	  * Returns underneath axis message
	  * @return the SOAP message in axis implementation
	  */
	 public Message getMessage(); 
	 
	 /**
	  * Returns Content Type
	  * @return Content type of the message
	  */
	 public String getContentType();
	 
	 /**
	  * Set the content type
	  * @param contentType Content type of the message
	  */
	 public void setContentType(String contentType);
}
