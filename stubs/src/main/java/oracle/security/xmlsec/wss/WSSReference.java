// Stand-in for oracle.security.xmlsec.wss.WSSReference (working): a wsse:Reference to a token of the same
// document by URI "#id".
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.x509.X509BinarySecurityToken;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSSReference extends WSSecurityTokenReferenceType {
    public WSSReference(Element e) {
        super(e);
    }

    public WSSReference(Document doc, String uri, String valueType) {
        super(doc, WSSE_NS, "wsse:Reference");
        node.setAttributeNS(null, "URI", uri);
        if (valueType != null) {
            node.setAttributeNS(null, "ValueType", valueType);
        }
    }

    public String getURI() {
        return node.getAttribute("URI");
    }

    public WSSecurityToken getSecurityToken() {
        Element e = XMLUtils.getElementById(getOwnerDocument(), XMLUtils.getIdFromURI(getURI()));
        if (e == null) {
            return null;
        }
        if ("BinarySecurityToken".equals(e.getLocalName())) {
            return new X509BinarySecurityToken(e);
        }
        return new WSSecurityToken(e);
    }
}
