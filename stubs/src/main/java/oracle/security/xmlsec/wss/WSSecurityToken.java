// Stand-in for oracle.security.xmlsec.wss.WSSecurityToken (working): a security token element of a
// wsse:Security header.
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSSecurityToken extends XMLNode {
    public WSSecurityToken(Element e) {
        super(e);
    }

    protected WSSecurityToken(Document doc, String ns, String qname) {
        super(doc, ns, qname);
    }
}
