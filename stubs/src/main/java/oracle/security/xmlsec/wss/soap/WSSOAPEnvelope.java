// Stand-in for oracle.security.xmlsec.wss.soap.WSSOAPEnvelope (working): a SOAP envelope element and the
// wsse:Security headers in its Header.
package oracle.security.xmlsec.wss.soap;

import java.util.ArrayList;
import java.util.List;
import oracle.security.xmlsec.util.XMLNode;
import oracle.security.xmlsec.wss.WSSecurity;
import org.w3c.dom.Element;

public class WSSOAPEnvelope extends XMLNode {
    public WSSOAPEnvelope(Element envelope) {
        super(envelope);
    }

    private Element header(boolean create) {
        Element h = childElement(node, node.getNamespaceURI(), "Header");
        if (h == null && create) {
            String p = node.getPrefix();
            h = getOwnerDocument().createElementNS(node.getNamespaceURI(), p == null ? "Header" : p + ":Header");
            node.insertBefore(h, getFirstChild());
        }
        return h;
    }

    public List getSecuritys() {
        List l = new ArrayList();
        Element h = header(false);
        if (h != null) {
            for (Element e : childElements(h, WSSE_NS, "Security")) {
                l.add(new WSSecurity(e));
            }
        }
        return l;
    }

    public void addSecurity(WSSecurity sec) {
        header(true).appendChild(own(sec.getNode()));
    }

    public static void addWsuIdToElement(String id, Element e) {
        setWsuId(e, id);
    }
}
