// Stand-in for oracle.security.xmlsec.wss.WSSecurityTokenReferenceType (working): the child of a
// wsse:SecurityTokenReference (a direct reference or a key identifier).
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSSecurityTokenReferenceType extends XMLNode {
    public WSSecurityTokenReferenceType(Element e) {
        super(e);
    }

    protected WSSecurityTokenReferenceType(Document doc, String ns, String qname) {
        super(doc, ns, qname);
    }

    /** The token this reference points to in the same document, or null. */
    public WSSecurityToken getSecurityToken() {
        return null;
    }

    public String getValueType() {
        return node.hasAttribute("ValueType") ? node.getAttribute("ValueType") : null;
    }
}
