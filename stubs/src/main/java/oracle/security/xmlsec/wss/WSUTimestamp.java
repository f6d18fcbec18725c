// Stand-in for oracle.security.xmlsec.wss.WSUTimestamp (working): a wsu:Timestamp header block.
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSUTimestamp extends XMLNode {
    public WSUTimestamp(Element e) {
        super(e);
    }

    public WSUTimestamp(Document doc) {
        super(doc, WSU_NS, "wsu:Timestamp");
    }

    public void setCreated(WSUCreated created) {
        Element old = childElement(node, WSU_NS, "Created");
        if (old != null) {
            node.removeChild(old);
        }
        node.insertBefore(own(created.getNode()), node.getFirstChild());
    }
}
