// Stand-in for oracle.security.xmlsec.dsig.XSObject (working): a ds:Object element of a signature.
package oracle.security.xmlsec.dsig;

import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Element;

public class XSObject extends XMLNode {
    public XSObject(Element e) {
        super(e);
    }
}
