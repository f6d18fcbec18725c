// Stand-in for oracle.security.xmlsec.dsig.XSSignedInfo (working): a ds:SignedInfo with its
// canonicalization and signature methods and references.
package oracle.security.xmlsec.dsig;

import java.util.ArrayList;
import java.util.List;
import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XSSignedInfo extends XMLNode {
    public XSSignedInfo(Element e) {
        super(e);
    }

    XSSignedInfo(Document doc, String c14nMethod, String signatureMethod, String id) {
        super(doc, DS_NS, "ds:SignedInfo");
        if (id != null) {
            node.setAttributeNS(null, "Id", id);
        }
        Element c = doc.createElementNS(DS_NS, "ds:CanonicalizationMethod");
        c.setAttributeNS(null, "Algorithm", c14nMethod);
        node.appendChild(c);
        Element s = doc.createElementNS(DS_NS, "ds:SignatureMethod");
        s.setAttributeNS(null, "Algorithm", signatureMethod);
        node.appendChild(s);
    }

    public List getReferences() {
        List l = new ArrayList();
        for (Element e : childElements(node, DS_NS, "Reference")) {
            l.add(new XSReference(e));
        }
        return l;
    }

    public void addReference(XSReference ref) {
        appendChild(ref.getNode());
    }

    String method(String local) {
        Element e = childElement(node, DS_NS, local);
        return e == null ? null : e.getAttribute("Algorithm");
    }

    String getIdAttr() {
        return node.hasAttribute("Id") ? node.getAttribute("Id") : null;
    }
}
