// Stand-in for oracle.security.xmlsec.wss.x509.X509BinarySecurityToken (working): a BinarySecurityToken
// carrying one X.509 certificate (X509v3 value type).
package oracle.security.xmlsec.wss.x509;

import oracle.security.crypto.cert.X509;
import oracle.security.xmlsec.wss.WSSBinarySecurityToken;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class X509BinarySecurityToken extends WSSBinarySecurityToken {
    public static final String X509V3 =
            "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3";

    public X509BinarySecurityToken(Element e) {
        super(e);
    }

    public X509BinarySecurityToken(Document doc) {
        super(doc, X509V3);
    }

    public void setId(String id) {
        setWsuId(id);
    }

    public void setToken(X509 cert) {
        setValue(cert.getEncoded());
    }
}
