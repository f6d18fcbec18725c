// Stand-in for oracle.security.xmlsec.wss.WSSecurityTokenReference (working): a
// wsse:SecurityTokenReference and its typed content.
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.wss.saml.SAMLAssertionKeyIdentifier;
import oracle.security.xmlsec.wss.x509.X509KeyIdentifier;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSSecurityTokenReference extends WSSecurityToken {
    public WSSecurityTokenReference(Element e) {
        super(e);
    }

    public WSSecurityTokenReference(Document doc) {
        super(doc, WSSE_NS, "wsse:SecurityTokenReference");
    }

    public void setSTReference(WSSecurityTokenReferenceType ref) {
        while (node.getFirstChild() != null) {
            node.removeChild(node.getFirstChild());
        }
        appendChild(ref.getNode());
    }

    public WSSecurityTokenReferenceType getSTReference() {
        Element e = (Element) getFirstChild();
        if (e == null) {
            return null;
        }
        if ("Reference".equals(e.getLocalName())) {
            return new WSSReference(e);
        }
        if ("KeyIdentifier".equals(e.getLocalName())) {
            if (SAMLAssertionKeyIdentifier.VALUE_TYPE.equals(e.getAttribute("ValueType"))) {
                return new SAMLAssertionKeyIdentifier(e);
            }
            return new X509KeyIdentifier(e);
        }
        return new WSSecurityTokenReferenceType(e);
    }

    public void setId(String id) {
        node.setAttributeNS(null, "Id", id);
    }

    public String getId() {
        if (node.hasAttribute("Id")) {
            return node.getAttribute("Id");
        }
        return getWsuId();
    }
}
