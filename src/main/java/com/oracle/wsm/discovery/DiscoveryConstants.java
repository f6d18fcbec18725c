/*
 * String keys shared by the discovery package; the shown code reads only HTTP and FILE, which pick
 * the discovery client and supply the default protocol of DiscoveryRequest.
 */
package com.oracle.wsm.discovery;

/**
 * The constants needed for the discovery process are defined here.
 *
 */

public class DiscoveryConstants {

    /**
     * Matched by exact, case-sensitive equals in DiscoveryClientFactory, so "HTTP" or "File" gets
     * no client.
     */
    public final static String HTTP = "http";
    public final static String FILE = "file";
    public final static String UDDI = "uddi";
    public final static String WSIL = "wsil";
    public final static String SERVICE = "service";
    public final static String SERVICE_DEFINITION = "ServiceDefinition";
    public final static String BASIC_PROPERTIES = "Basic Properties";
    public final static String SERVICE_WSDL_URL = "ServiceWSDLURL";
    public final static String SERVICE_NAME = "ServiceName";
    public final static String SERVICE_DESC = "ServiceDescription";
    public final static String INSPECTION_WSIL = "inspection.wsil";
    
}
