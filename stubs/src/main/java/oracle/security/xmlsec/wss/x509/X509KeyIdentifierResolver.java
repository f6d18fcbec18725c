// Stand-in for oracle.security.xmlsec.wss.x509.X509KeyIdentifierResolver (working): finds the certificate
// or private key an X.509 key identifier names (applications subclass it).
package oracle.security.xmlsec.wss.x509;

import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.PrivateKey;

public abstract class X509KeyIdentifierResolver {
    public abstract X509 resolve(X509KeyIdentifier keyIdentifier, String valueType);

    public abstract PrivateKey getPrivateKey(X509KeyIdentifier keyIdentifier, String valueType);
}
