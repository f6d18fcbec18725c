/*
 * Holds the payload carried with a notification event: a message body plus optional attachment and
 * method-argument vectors, kept as plain references and rendered as one tagged string by toString.
 */
package com.taldador.ccore.notification;

import java.io.Serializable;
import java.util.Vector;

public class EventData implements Serializable {
	private IMsgBody m_msgBody;
	private Vector   m_msgAttachments;
	private Vector   m_methodArgs;
	
	public EventData() {
	}
	
	public IMsgBody getMsgBody() {
		return(m_msgBody);
	}
	
	public void setMsgBody(IMsgBody msgBody) {
		m_msgBody = msgBody;
	}
	
	public Vector getMsgAttachments() {
		return(m_msgAttachments);
	}
	
	public void setMsgAttachments(Vector msgAttachments) {
		m_msgAttachments = msgAttachments;
	}
		
	public Vector getMethodArgs() {
		return(m_methodArgs);
	}
	
	public void setMethodArgs(Vector methodArgs) {
		m_methodArgs = methodArgs;
	}
	
	public String toString() {
		StringBuffer result = new StringBuffer();
		// fill in details of the message
		result.append("<MESSAGE>");
		// The body must be set before toString runs, since it is used here without a null check;
		// attachments and method arguments are appended only when non-null.
		result.append(m_msgBody.toString());
		if (m_msgAttachments != null)
			result.append("<ATTACHMENTS>" + m_msgAttachments.toString() +
			              "</ATTACHMENTS>");
		if (m_methodArgs != null)
			result.append("<METHOD_ARGUMENTS>" + m_methodArgs.toString() +
			              "</METHOD_ARGUMENTS>");
		result.append("</MESSAGE>");
		return(result.toString());
	}
}
