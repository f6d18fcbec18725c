// Stand-in for the TIBCO SOAP plug-in's com.tibco.plugin.soap.xdata.SoapCommonConfig, the
// configuration of a SOAP activity (the TIBCO host program is not rebuilt).
package com.tibco.plugin.soap.xdata;

public abstract class SoapCommonConfig {
}
