// Stand-in for oracle.security.xmlsec.wss.soap.WSSOAP12Envelope (working): a SOAP 1.2 envelope element.
package oracle.security.xmlsec.wss.soap;

import org.w3c.dom.Element;

public class WSSOAP12Envelope extends WSSOAPEnvelope {
    public WSSOAP12Envelope(Element envelope) {
        super(envelope);
    }
}
