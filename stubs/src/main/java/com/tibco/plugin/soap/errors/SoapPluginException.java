// Stand-in for the TIBCO SOAP plug-in's error type com.tibco.plugin.soap.errors.SoapPluginException
// (the TIBCO host program is not rebuilt): an error code or fault document plus a message.
package com.tibco.plugin.soap.errors;

import com.tibco.xml.datamodel.XiNode;

public class SoapPluginException extends Exception {

    private final String m_errorCode;
    private final XiNode m_faultDocument;

    public SoapPluginException(String errorCode, String message) {
        super(message);
        m_errorCode = errorCode;
        m_faultDocument = null;
    }

    public SoapPluginException(XiNode faultDocument, String message) {
        super(message);
        m_errorCode = null;
        m_faultDocument = faultDocument;
    }
}
