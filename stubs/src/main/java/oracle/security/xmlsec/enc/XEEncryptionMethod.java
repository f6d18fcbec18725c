// Stand-in for oracle.security.xmlsec.enc.XEEncryptionMethod (working): an xenc:EncryptionMethod.
package oracle.security.xmlsec.enc;

import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Element;

public class XEEncryptionMethod extends XMLNode {
    public XEEncryptionMethod(Element e) {
        super(e);
    }

    public String getAlgorithm() {
        return node.getAttribute("Algorithm");
    }
}
