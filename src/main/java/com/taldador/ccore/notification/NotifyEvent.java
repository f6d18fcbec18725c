/*
 * Holds the delivery settings for one notification: protocol, vendor, addresses, text encoding,
 * severity, server URL, method name and the EventData payload. The constructor fills in defaults
 * through the setters. setProtocol is the only setter with a side effect: choosing SNMPv3 may look
 * up a vendor in server configuration. The logger's class is resolved by name once and cached in a
 * static field.
 */
package com.taldador.ccore.notification;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;

/**
 * This is the NotifyEvent class, which contains information necessary
 * to deliver a message using a pre-defined protocol. Also, it provides
 * convenience methods to get and set into it.
 */
public class NotifyEvent {
	private long      m_eventId;
	private String    m_protocol, m_vendor;
	private String    m_version, m_fromAddress;
	private String    m_toAddress, m_replyToAddress;
	private String    m_textEncoding, m_serverUrl;
	private String    m_methodName = null;
	private int       m_severity;
	private EventData m_eventData;
	/**
	 * The conditional reuses notifyEventClass if it is already set; otherwise it loads the class
	 * by name and stores it before passing it to the logger.
	 */
	private static ILogger LOGGER = LogManager.getLogger(NotifyEvent.notifyEventClass == null ? (NotifyEvent.notifyEventClass = loadClass("com.taldador.ccore.notification.NotifyEvent")) : NotifyEvent.notifyEventClass);

	/**
	 * A new event has an invalid id, the no-alert protocol, plain-text encoding and normal
	 * severity. Because the default protocol is not SNMPv3, construction never reads
	 * configuration.
	 */
	public NotifyEvent() {
	    setEventId(NotifyConstants.INVALID_EVENT_ID);
	    setProtocol(NotifyConstants.PROTOCOL_NO_ALERT);
	    setTextEncoding(NotifyConstants.MIME_PLAIN_TEXT);
		setSeverity(NotifyConstants.SEV_NORMAL);
	}
	
	public long getEventId() {
		return(m_eventId);
	}
	
	public void setEventId(long eventId) {
		m_eventId = eventId;
	}
	
	public String getProtocol() {
		return(m_protocol);
	}
	
	public void setProtocol(String protocol) {
		m_protocol = protocol;
		// For SNMPv3 a vendor that is already set is kept, so calling setVendor before setProtocol
		// overrides the configured toolkit. A null protocol throws NullPointerException here.
		if (protocol.equals(NotifyConstants.PROTOCOL_SNMP_V3) == true) {
			String vendor = getVendor();
			// A null vendor, or one whose hash code is zero, falls back to the
			// snmp/externalToolkit element of the server configuration, so that configuration must
			// be initialized first.
			if ((vendor == null) || (vendor.hashCode() == 0)) {
				Config config = ServerConfig.getInstance().getConfig();
				setVendor(config.getElementValue("snmp/externalToolkit"));
			}
		}
	}
	
	public String getVendor() {
		return(m_vendor);
	}
	
	public void setVendor(String vendor) {
		m_vendor = vendor;
	}
		
	public String getVersion() {
		return(m_version);
	}
	
	public void setVersion(String version) {
		m_version = version;
	}
	
	public String getFromAddress() {
		return(m_fromAddress);
	}
	
	public void setFromAddress(String fromAddress) {
		m_fromAddress = fromAddress;
	}
	
	public String getToAddress() {
		return(m_toAddress);
	}
	
	public void setToAddress(String toAddress) {
		m_toAddress = toAddress;
	}
	
	public String getReplyToAddress() {
		return(m_replyToAddress);
	}
	
	public void setReplyToAddress(String replyToAddress) {
		m_replyToAddress = replyToAddress;
	}
		
	public String getTextEncoding() {
		return(m_textEncoding);
	}
	
	public void setTextEncoding(String textEncoding) {
		this.m_textEncoding = textEncoding;
	}
		
	public int getSeverity() {
		return(m_severity);
	}
	
	public void setSeverity(int severity) {
		m_severity = severity;
	}
	
	public String getServerUrl() {
		return(m_serverUrl);
	}
	
	public void setServerUrl(String serverUrl) {
		m_serverUrl = serverUrl;
	}
	
	public String getMethodName() {
		return(m_methodName);
	}
	
	public void setMethodName(String methodName) {
		m_methodName = methodName;
	}
	
	public EventData getEventData() {
		return(m_eventData);
	}
	
	public void setEventData(EventData eventData) {
		m_eventData = eventData;
	}
	
	// Loads a class by name, rethrowing any failure unchecked
    static Class loadClass(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                // A missing class becomes a NoClassDefFoundError with the original exception as
                // its cause. The outer catch passes every Throwable through rethrow.
                throw new NoClassDefFoundError().initCause(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Casting to the unchecked type parameter lets a checked Throwable be thrown without a throws
     * clause. The declared RuntimeException return value is never produced.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
    static Class notifyEventClass;
}
