// Stand-in for the TIBCO SOAP plug-in's com.tibco.plugin.soap.xdata.SoapServiceConfig, the
// configuration of a SOAP service the host offers (the TIBCO host program is not rebuilt).
package com.tibco.plugin.soap.xdata;

import com.tibco.xml.data.primitive.ExpandedName;

public class SoapServiceConfig extends SoapCommonConfig {

    private final String m_serviceEndpoint;
    private final ExpandedName m_serviceQName;

    public SoapServiceConfig(String serviceEndpoint, ExpandedName serviceQName) {
        m_serviceEndpoint = serviceEndpoint;
        m_serviceQName = serviceQName;
    }

    public String getServiceEndpoint() {
        return m_serviceEndpoint;
    }

    public ExpandedName getServiceQName() {
        return m_serviceQName;
    }
}
