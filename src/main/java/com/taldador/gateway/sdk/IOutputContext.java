package com.taldador.gateway.sdk;

import java.io.OutputStream;
import java.util.Iterator;

/**
 * OutputContext represents the response from the Gateway object.
 * This interface is provided for interface implementors.
 * 
 */
public interface IOutputContext {
	/**
	 * Gets the content type
	 * @return content type
	 */
	public String getContentType();
	/**
	 * Sets the content type of the response
	 * @param contentType
	 */
	public void setContentType(String contentType);
	/**
	 * Sets the header, this header value will be used by the output stream
	 * @param name name of the header
	 * @param value value of the header
	 */
	public void setHeader(String name, String value);
	/**
	 * Retrieves the value of the header
	 * @param name name of the header whose value is requested
	 * @return value of the header
	 */
	public String getHeader(String name);
	/**
	 * Retrieves all the headers that are set in this object
	 */
	public Iterator getHeaderNames();
	/**
	 * Gives a hint as to the size of the body.
	 * Some implementations of OutputContext may not be able to give an
	 * estimate of the message size at the time of invocation of this method.
	 * 
	 * @return size of the message body
	 */
	public int getMessageSize();
	
	/**
	 * Write the response body as bytes on the stream
	 * @param out stream over which body will be written
	 * @throws Exception 
	 */
	public void writeBody(OutputStream out) throws Exception;
	/**
	 * PolicySteps can use this object to set any additional state information
	 * @return state of the current execution
	 */
	public Object getState();
	
	/**
	 * Listener can use this object to set state corresponding to processing in
	 * this response. The objects returned subsequently in 
	 * the handleResponse of IMessageProcessor will have a state.
	 * @param state state of current execution
	 */
	public void setState(Object state);
	
	
}
