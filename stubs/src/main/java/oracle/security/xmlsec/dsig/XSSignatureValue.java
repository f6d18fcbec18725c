// Stand-in for oracle.security.xmlsec.dsig.XSSignatureValue (working): the ds:SignatureValue element.
package oracle.security.xmlsec.dsig;

import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Element;

public class XSSignatureValue extends XMLNode {
    public XSSignatureValue(Element e) {
        super(e);
    }
}
