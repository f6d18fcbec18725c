// Stand-in for oracle.security.xmlsec.dsig.XSReference (working): a ds:Reference (URI, digest method).
package oracle.security.xmlsec.dsig;

import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XSReference extends XMLNode {
    public XSReference(Element e) {
        super(e);
    }

    public XSReference(Document doc, String id, String uri, String type, String digestAlgorithm) {
        super(doc, DS_NS, "ds:Reference");
        if (id != null) {
            node.setAttributeNS(null, "Id", id);
        }
        if (uri != null) {
            node.setAttributeNS(null, "URI", uri);
        }
        if (type != null) {
            node.setAttributeNS(null, "Type", type);
        }
        Element dm = doc.createElementNS(DS_NS, "ds:DigestMethod");
        dm.setAttributeNS(null, "Algorithm", digestAlgorithm);
        node.appendChild(dm);
    }

    public String getURI() {
        return node.hasAttribute("URI") ? node.getAttribute("URI") : null;
    }

    public String getType() {
        return node.hasAttribute("Type") ? node.getAttribute("Type") : null;
    }

    public String getId() {
        return node.hasAttribute("Id") ? node.getAttribute("Id") : null;
    }

    public String getDigestMethod() {
        Element dm = childElement(node, DS_NS, "DigestMethod");
        return dm == null ? null : dm.getAttribute("Algorithm");
    }
}
