// Stand-in for oracle.security.xmlsec.wss.WSSBinarySecurityToken (working): a wsse:BinarySecurityToken
// (value type, Base64 value, wsu:Id).
package oracle.security.xmlsec.wss;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSSBinarySecurityToken extends WSSecurityToken {
    public static final String BASE64 =
            "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary";

    public WSSBinarySecurityToken(Element e) {
        super(e);
    }

    protected WSSBinarySecurityToken(Document doc, String valueType) {
        super(doc, WSSE_NS, "wsse:BinarySecurityToken");
        node.setAttributeNS(null, "ValueType", valueType);
        node.setAttributeNS(null, "EncodingType", BASE64);
    }

    public String getValueType() {
        return node.hasAttribute("ValueType") ? node.getAttribute("ValueType") : null;
    }

    public byte[] getValue() {
        return java.util.Base64.getMimeDecoder().decode(getText());
    }

    public void setValue(byte[] value) {
        node.setTextContent(java.util.Base64.getEncoder().encodeToString(value));
    }
}
