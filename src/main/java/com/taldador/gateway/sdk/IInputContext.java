package com.taldador.gateway.sdk;

import java.io.InputStream;
import java.io.Reader;
import java.util.Iterator;

import javax.xml.soap.SOAPMessage;

/**
 * Gateway Input response describes the input document coming into this gateway, 
 * such as the input stream or reader of the message. This interface is provided
 * for interface implementors.
 * 
 */
public interface IInputContext {
  /**
   * Gets the content type of the input message
   * @return content type of the message
   */
	public String getContentType();
	/**
	 * Sets the content type of the message
	 * @param contentType
	 */
	public void setContentType(String contentType);
	/**
	 * Set message specific header
	 * @param name name of the header
	 * @param value value of the header
	 */
	public void setHeader(String name, String value);
	/**
	 * Retrieves the value of the header
	 * @param name name of the header
	 * @return value of the header
	 */
	public String getHeader(String name);
	/**
	 * Gets the names of all the list of headers 
	 * @return iterator that contains all headers
	 */
	public Iterator getHeaderNames();
	/**
	 * Gets the request body as input stream
	 */
	public InputStream getInputStream();
	/**
	 * Sets the body as input stream
	 * @param in InputStream
	 */
	public void setInputStream(InputStream in);
	/**
	 * Gets the input body as Reader.
	 * @return Reader
	 */
	public Reader getReader();
	/**
	 * Sets the reader for accessing the body
	 * @param r Reader
	 */
	public void setReader(Reader r);
	/**
	 * Gets the request body as SOAPMessage.
	 * @return SOAPMessage
	 */
	public SOAPMessage getSOAPMessage();
	/**
	 * Sets the body as SOAPMessage
	 * @param m
	 */
	public void setSOAPMessage(SOAPMessage m);
	/**
	 * PolicySteps can use this object to set any additional state information
	 */
	public Object getState();
	/**
	 * To be used by gateway runtime in case it has to save some 
	 * runtime shared object between various calls to
	 * IMessageProcessor implementation's methods. This shouldn't be used 
	 * by end adapters.
	 * @param state
	 */
	public void setState(Object state);
}
