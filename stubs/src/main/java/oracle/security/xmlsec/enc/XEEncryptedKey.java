// Stand-in for oracle.security.xmlsec.enc.XEEncryptedKey (working): an xenc:EncryptedKey with its method,
// key info and data reference list.
package oracle.security.xmlsec.enc;

import java.util.Vector;
import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XEEncryptedKey extends XMLNode {
    public XEEncryptedKey(Element e) {
        super(e);
    }

    public XEEncryptionMethod getEncryptionMethod() {
        Element m = childElement(node, XENC_NS, "EncryptionMethod");
        return m == null ? null : new XEEncryptionMethod(m);
    }

    public Vector getDataReferences() {
        Vector v = new Vector();
        Element rl = childElement(node, XENC_NS, "ReferenceList");
        if (rl != null) {
            for (Element d : childElements(rl, XENC_NS, "DataReference")) {
                v.add(new XEDataReference(d));
            }
        }
        return v;
    }

    public XEKeyInfo getKeyInfo() {
        Element ki = childElement(node, DS_NS, "KeyInfo");
        return ki == null ? null : new XEKeyInfo(ki);
    }

    public XEKeyInfo createKeyInfo() {
        return new XEKeyInfo(getOwnerDocument());
    }

    /** Puts the key info in its place (after EncryptionMethod), replacing any earlier one. */
    public void setKeyInfo(XEKeyInfo keyInfo) {
        Node ki = own(keyInfo.getNode());
        Element old = childElement(node, DS_NS, "KeyInfo");
        if (old != null) {
            node.replaceChild(ki, old);
            return;
        }
        Element m = childElement(node, XENC_NS, "EncryptionMethod");
        node.insertBefore(ki, m != null ? m.getNextSibling() : node.getFirstChild());
    }
}
