// Stand-in for the TIBCO SOAP plug-in's com.tibco.plugin.soap.xdata.SoapRequestConfig, the
// configuration of a SOAP request the host sends, addressed by its WSDL soap:address (the TIBCO
// host program is not rebuilt).
package com.tibco.plugin.soap.xdata;

public class SoapRequestConfig extends SoapCommonConfig {

    /** The soap:address of the port the request goes to. */
    public static class WsSoapAddress {
        private final String m_location;

        public WsSoapAddress(String location) {
            m_location = location;
        }

        public String getLocation() {
            return m_location;
        }
    }

    private final WsSoapAddress m_wsSoapAddress;

    public SoapRequestConfig(String location) {
        m_wsSoapAddress = new WsSoapAddress(location);
    }

    public WsSoapAddress getWsSoapAddress() {
        return m_wsSoapAddress;
    }
}
