// Stand-in for the TIBCO SOAP plug-in's pipeline processor contract
// com.tibco.plugin.soap.processors.SoapProcessor (the TIBCO host program is not rebuilt): the host
// initialises a processor with the context of one message, asks it to process, then finishes it.
package com.tibco.plugin.soap.processors;

import com.tibco.plugin.soap.errors.SoapPluginException;

public interface SoapProcessor {

    void init(SoapContext context) throws SoapPluginException;

    boolean process() throws SoapPluginException;

    void finish() throws SoapPluginException;

    String getName();
}
