// Stand-in for oracle.security.xmlsec.wss.WSUCreated (working): a wsu:Created time stamp (UTC).
package oracle.security.xmlsec.wss;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSUCreated extends XMLNode {
    public WSUCreated(Element e) {
        super(e);
    }

    public WSUCreated(Document doc) {
        super(doc, WSU_NS, "wsu:Created");
        node.setAttributeNS(null, "ValueType", "xsd:dateTime");
    }

    public void setValue(Date time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        node.setTextContent(f.format(time));
    }
}
