package com.taldador.ccore.notification;

/**
 * NotifyConstants defines all the constants used to glue together
 * the notification delivery protocol adaptors such as EMAIL, HTTP,
 * etc., and the rules engine.
 */
public class NotifyConstants {
	/**
	 * The identifier assigned to an invalid event id.
	 */
	public static final long INVALID_EVENT_ID = -1;
	
	/**
	 * The unit of this value is not stated in this class.
	 */
	public static final int RETRY_INTERVAL = 100;
	
    /**
     * Severity codes run from 0 for the most severe to 5 for unknown; convertSeverityEnumToStr
     * depends on these exact values.
     */
    public static final int SEV_CRITICAL  = 0;
    public static final int SEV_MAJOR     = 1;
    public static final int SEV_MINOR     = 2;
    public static final int SEV_WARNING   = 3;
    public static final int SEV_NORMAL    = 4;
    public static final int SEV_UNKNOWN   = 5;
    
    /**
     * Together with the suffix, this suggests handler class names are built as the package plus a
     * protocol name plus "Handler", so the protocol names below must match those class names.
     */
    public static final String DELIVERY_ADAPTERS_PACKAGE = "com.taldador.ccore.notification.delivery.";
    public static final String DELIVERY_ADAPTERS_SUFFIX = "Handler";
    
    // Supported Message Formats
    public static final String PROTOCOL_NO_ALERT = "NoAlert";
    public static final String PROTOCOL_EMAIL = "Email";
    public static final String PROTOCOL_HTTP = "Http";
    public static final String PROTOCOL_SOAP = "Soap";
    public static final String PROTOCOL_CIM = "Cim";
    public static final String PROTOCOL_SNMP_V3 = "SnmpV3";
    public static final String PROTOCOL_SNMP_V1 = "SnmpV1";
    public static final String PROTOCOL_JMX = "Jmx";
    public static final String MIME_PLAIN_TEXT = "text/plain";
    public static final String MIME_HTML_TEXT = "text/html";
    public static final String MIME_XML_TEXT = "text/xml";
    
    // Supported SNMP Libraries
    public static final int SNMP_TRAP_WAIT_MILLIS = 1000;
    public static final String VENDOR_ADVENTNET = "AdventNet";
    	
	/**
	 * Constructor.
	 */
	public NotifyConstants() {
	}
    /**
     * Converts a severity constant to its display name.
     */
	public static String convertSeverityEnumToStr(int severity) {
		String retValue;
		switch (severity) {
		case SEV_CRITICAL:  retValue = "Critical"; break;
		case SEV_MAJOR:     retValue = "Major";    break;
		case SEV_MINOR:     retValue = "Minor";    break;
		case SEV_WARNING:   retValue = "Warning";  break;
		case SEV_NORMAL:    retValue = "Normal";   break;
		case SEV_UNKNOWN:   retValue = "Unknown";  break;
		// Any code outside 0 to 5 is mapped to "Invalid" instead of causing an error.
		default:            retValue = "Invalid";
		}
		return(retValue);
	}
}
