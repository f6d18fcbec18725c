// Stand-in for the TIBCO XML library's SOAP message type com.tibco.xml.soap.api.SoapMessage (the
// TIBCO host program is not rebuilt): a message and the transport it came over.
package com.tibco.xml.soap.api;

import com.tibco.xml.soap.api.transport.TransportContext;

public interface SoapMessage {

    TransportContext getTransportContext();
}
