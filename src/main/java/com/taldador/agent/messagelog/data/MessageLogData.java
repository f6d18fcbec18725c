/*
 * Holds one message-log record: identifying strings, an invocation time and a payload, all set
 * once in the constructor and only read back through getters. The constructor accepts only a
 * String, a byte[] or null as the payload and rejects any other type, so every reader of
 * getMessageLog can rely on one of those three.
 */
package com.taldador.agent.messagelog.data;

public class MessageLogData {
	private String m_serviceId;

	/**
	 * DBMessageLogWriter passes this to new Date(...), so there it is read as milliseconds since
	 * the epoch.
	 */
	private long m_invokeTime;

	private String m_messageId;

	private String m_contextId;

	private String m_contentType;

	private String m_messageSource;

	private String m_messageDestination;

	private String m_logStatus;

	private String m_logLevel;

	private String m_componentId;

	private String m_logType;

	/**
	 * Typed as Object so that both text and binary payloads fit; the constructor check keeps it to
	 * String, byte[] or null.
	 */
	private Object m_messageLog;
	
	public MessageLogData(String serviceId, long invokeTime, String messageId, String contextId,
			String contentType, String messageSource, String messageDestination,
			String logStatus, String logLevel, String componentId, 
			String logType, Object messageLog) {
		
		m_serviceId = serviceId;
		m_invokeTime = invokeTime;
		m_messageId = messageId;
		m_contextId = contextId;
		m_contentType = contentType;
		m_messageSource = messageSource;
		m_messageDestination = messageDestination;
		m_logStatus = logStatus;
		m_logLevel = logLevel;
		m_componentId = componentId;
		m_logType = logType;
		// Null passes this check, so a record may carry no payload at all; an Integer payload, for
		// example, throws here, and no object is created.
		if (messageLog != null && !(messageLog instanceof String) && !(messageLog instanceof byte[])) {
			throw new IllegalArgumentException("messageLog object must be of type String or byte[]");
		}	
		m_messageLog = messageLog;
	}

	public String getServiceID() {
		return m_serviceId;
	}

	public long getInvokeTime() {
		return m_invokeTime;
	}

	public String getMessageID() {
		return m_messageId;
	}

	public String getContextID() {
		return m_contextId;
	}

	public String getContentType() {
		return m_contentType;
	}

	public String getMessageSource() {
		return m_messageSource;
	}

	public String getMessageDestination() {
		return m_messageDestination;
	}

	public String getLogStatus() {
		return m_logStatus;
	}

	public String getLogLevel() {
		return m_logLevel;
	}

	public String getComponentID() {
		return m_componentId;
	}
	
	public String getLogType() {
		return m_logType;
	}

	/**
	 * Callers must test the runtime type; DBMessageLogWriter, for instance, accepts only byte[].
	 */
	public Object getMessageLog() {
		return m_messageLog;
	}

}
