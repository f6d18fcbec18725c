package com.taldador.coreman.sdk.resource;

/**
 * This class holds the ids of the managed resource protocols.
 */
public class ManagedResourceFactory {
    /** Id corresponding to the HTTP_PING_PROTOCOL. */
    public static final String HTTP_PING_PROTOCOL = "http_ping";
    /** Id corresponding to the SOAP_NOTIFICATION_PROTOCOL. */
    public static final String SOAP_NOTIFICATION_PROTOCOL = "soap_notification";
    /** Id corresponding to the RMI_NOTIFICATION_PROTOCOL. */
    public static final String RMI_NOTIFICATION_PROTOCOL = "rmi_notification";
}
