// Stand-in for oracle.security.xmlsec.keys.MgmtData (working): a ds:MgmtData element.
package oracle.security.xmlsec.keys;

import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Element;

public class MgmtData extends XMLNode {
    public MgmtData(Element e) {
        super(e);
    }
}
