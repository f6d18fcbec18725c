// Stand-in for oracle.security.xmlsec.wss.x509.X509KeyIdentifier (working): a wsse:KeyIdentifier naming
// an X.509 certificate (e.g. by subject key identifier); resolvers registered here look it up.
package oracle.security.xmlsec.wss.x509;

import java.util.ArrayList;
import java.util.List;
import oracle.security.xmlsec.wss.WSSBinarySecurityToken;
import oracle.security.xmlsec.wss.WSSecurityTokenReferenceType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class X509KeyIdentifier extends WSSecurityTokenReferenceType {
    public static final String SKI =
            "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier";
    private static final List<X509KeyIdentifierResolver> RESOLVERS = new ArrayList<X509KeyIdentifierResolver>();

    public X509KeyIdentifier(Element e) {
        super(e);
    }

    /** A subject-key-identifier reference with the given identifier bytes. */
    public X509KeyIdentifier(Document doc, byte[] ski) {
        super(doc, WSSE_NS, "wsse:KeyIdentifier");
        node.setAttributeNS(null, "ValueType", SKI);
        node.setAttributeNS(null, "EncodingType", WSSBinarySecurityToken.BASE64);
        node.setTextContent(java.util.Base64.getEncoder().encodeToString(ski));
    }

    public byte[] getValue() {
        return java.util.Base64.getMimeDecoder().decode(getText());
    }

    public static synchronized void addResolver(X509KeyIdentifierResolver resolver) {
        if (!RESOLVERS.contains(resolver)) {
            RESOLVERS.add(resolver);
        }
    }
}
