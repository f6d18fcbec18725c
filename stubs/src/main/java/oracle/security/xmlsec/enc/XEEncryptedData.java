// Stand-in for oracle.security.xmlsec.enc.XEEncryptedData (working): an xenc:EncryptedData element.
package oracle.security.xmlsec.enc;

import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Element;

public class XEEncryptedData extends XMLNode {
    public XEEncryptedData(Element e) {
        super(e);
    }
}
