// Stand-in for oracle.security.xmlsec.wss.util.WSSTokenUtils (working): builds security tokens.
package oracle.security.xmlsec.wss.util;

import oracle.security.crypto.cert.X509;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.x509.X509BinarySecurityToken;

public final class WSSTokenUtils {
    public static X509BinarySecurityToken createX509BinarySecurityToken(String id, X509 cert) {
        X509BinarySecurityToken t = new X509BinarySecurityToken(XMLUtils.createDocument());
        t.setId(id);
        t.setToken(cert);
        return t;
    }
}
