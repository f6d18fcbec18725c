// Stand-in for oracle.security.xmlsec.dsig.XSKeyInfo (working): a ds:KeyInfo element and the typed
// wrappers of its children (security token references, key values, X509 data, management data).
package oracle.security.xmlsec.dsig;

import java.util.Vector;
import oracle.security.xmlsec.keys.KeyValue;
import oracle.security.xmlsec.keys.MgmtData;
import oracle.security.xmlsec.keys.X509Data;
import oracle.security.xmlsec.util.XMLNode;
import oracle.security.xmlsec.wss.WSSecurityTokenReference;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XSKeyInfo extends XMLNode {
    public XSKeyInfo(Element e) {
        super(e);
    }

    public XSKeyInfo(Document doc) {
        super(doc, DS_NS, "ds:KeyInfo");
    }

    public Vector getKeyInfoData() {
        Vector v = new Vector();
        for (Element e : childElements(node, null, null)) {
            String ln = e.getLocalName();
            if (WSSE_NS.equals(e.getNamespaceURI()) && "SecurityTokenReference".equals(ln)) {
                v.add(new WSSecurityTokenReference(e));
            } else if (DS_NS.equals(e.getNamespaceURI()) && "KeyValue".equals(ln)) {
                v.add(new KeyValue(e));
            } else if (DS_NS.equals(e.getNamespaceURI()) && "X509Data".equals(ln)) {
                v.add(new X509Data(e));
            } else if (DS_NS.equals(e.getNamespaceURI()) && "MgmtData".equals(ln)) {
                v.add(new MgmtData(e));
            } else {
                v.add(new XMLNode(e));
            }
        }
        return v;
    }

    public void addKeyInfoData(XMLNode data) {
        appendChild(data.getNode());
    }

    public Vector getKeyValues() {
        Vector v = new Vector();
        for (Element e : childElements(node, DS_NS, "KeyValue")) {
            v.add(new KeyValue(e));
        }
        return v;
    }

    public Vector getX509Data() {
        Vector v = new Vector();
        for (Element e : childElements(node, DS_NS, "X509Data")) {
            v.add(new X509Data(e));
        }
        return v;
    }
}
