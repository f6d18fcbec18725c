// Stand-in for the TIBCO SOAP plug-in's com.tibco.plugin.share.http.wssdk.HeldSoapMessage, a SOAP
// message held as its raw bytes (the TIBCO host program is not rebuilt).
package com.tibco.plugin.share.http.wssdk;

import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.transport.TransportContext;

public class HeldSoapMessage implements SoapMessage {

    private final byte[] m_content;
    private final TransportContext m_transportContext;

    public HeldSoapMessage(byte[] content, TransportContext transportContext) {
        m_content = content;
        m_transportContext = transportContext != null ? transportContext : new TransportContext();
    }

    public byte[] getContent() {
        return m_content;
    }

    public TransportContext getTransportContext() {
        return m_transportContext;
    }
}
