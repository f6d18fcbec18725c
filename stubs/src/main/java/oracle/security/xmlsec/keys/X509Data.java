// Stand-in for oracle.security.xmlsec.keys.X509Data (working): a ds:X509Data and its certificates.
package oracle.security.xmlsec.keys;

import java.io.IOException;
import java.util.Vector;
import oracle.security.crypto.cert.X509;
import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Element;

public class X509Data extends XMLNode {
    public X509Data(Element e) {
        super(e);
    }

    public Vector getCertificates() throws IOException {
        Vector v = new Vector();
        for (Element c : childElements(node, DS_NS, "X509Certificate")) {
            v.add(new X509(java.util.Base64.getMimeDecoder().decode(c.getTextContent().trim())));
        }
        return v;
    }
}
