// Stand-in for the TIBCO SOAP plug-in's com.tibco.plugin.soap.errors.SoapPipelineFault, a SOAP
// fault a pipeline processor hands back to the host (the TIBCO host program is not rebuilt).
package com.tibco.plugin.soap.errors;

import com.tibco.xml.soap.api.SoapFault;

public class SoapPipelineFault extends SoapPluginException {

    private final SoapFault m_fault;

    public SoapPipelineFault(SoapFault fault) {
        super((String) null, fault == null ? null : fault.getFaultString());
        m_fault = fault;
    }
}
