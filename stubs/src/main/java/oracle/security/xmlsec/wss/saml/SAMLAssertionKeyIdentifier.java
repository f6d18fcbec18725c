// Stand-in for oracle.security.xmlsec.wss.saml.SAMLAssertionKeyIdentifier (working): a wsse:KeyIdentifier
// naming a SAML assertion by its AssertionID.
package oracle.security.xmlsec.wss.saml;

import oracle.security.xmlsec.wss.WSSecurityTokenReferenceType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SAMLAssertionKeyIdentifier extends WSSecurityTokenReferenceType {
    public static final String VALUE_TYPE =
            "http://docs.oasis-open.org/wss/oasis-wss-samltoken-profile-1.0#SAMLAssertionID";

    public SAMLAssertionKeyIdentifier(Element e) {
        super(e);
    }

    public SAMLAssertionKeyIdentifier(Document doc) {
        super(doc, WSSE_NS, "wsse:KeyIdentifier");
        node.setAttributeNS(null, "ValueType", VALUE_TYPE);
    }

    public void setValue(byte[] assertionId) {
        node.setTextContent(new String(assertionId));
    }

    public byte[] getValue() {
        return getText().getBytes();
    }
}
