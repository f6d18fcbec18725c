/*
 * Immutable pair of a JMS request message and its response message, both set once by the
 * constructor.
 */
package com.taldador.gateway.listener.jms;

import javax.jms.Message;

public class JMSState {
	private Message m_request;
	private Message m_response;
	
	public JMSState(Message reqMessage, Message resMessage){
		m_request = reqMessage;
		m_response = resMessage;
	}
	
	public Message getRequestMessage(){
		return m_request;
	}
	
	public Message getResponseMessage(){
		return m_response;
	}
}
