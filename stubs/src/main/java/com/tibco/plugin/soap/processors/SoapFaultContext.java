// Stand-in for the TIBCO SOAP plug-in's com.tibco.plugin.soap.processors.SoapFaultContext (the TIBCO
// host program is not rebuilt): the context of a fault coming back for a call.
package com.tibco.plugin.soap.processors;

import com.tibco.plugin.soap.xdata.SoapCommonConfig;
import com.tibco.xml.soap.api.SoapMessage;

import java.util.Map;

public class SoapFaultContext extends SoapContext {

    public SoapFaultContext(SoapCommonConfig configuration, SoapMessage fault, Map jobContext) {
        super(false, configuration, fault, jobContext);
    }
}
