// Stand-in for oracle.security.xmlsec.enc.XEDataReference (working): an xenc:DataReference.
package oracle.security.xmlsec.enc;

import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Element;

public class XEDataReference extends XMLNode {
    public XEDataReference(Element e) {
        super(e);
    }

    public String getURI() {
        return node.getAttribute("URI");
    }
}
