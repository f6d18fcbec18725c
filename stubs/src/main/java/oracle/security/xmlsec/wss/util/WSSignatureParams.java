// Stand-in for oracle.security.xmlsec.wss.util.WSSignatureParams (working): signature method, signing key
// and optional signer certificate for WSSecurity.sign.
package oracle.security.xmlsec.wss.util;

import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.PrivateKey;

public class WSSignatureParams {
    private final String signatureMethod;
    private final boolean inclusiveC14N;
    private PrivateKey privateKey;
    private X509 certificate;

    public WSSignatureParams(String signatureMethod, boolean inclusiveC14N) {
        this.signatureMethod = signatureMethod;
        this.inclusiveC14N = inclusiveC14N;
    }

    public String getSignatureMethod() {
        return signatureMethod;
    }

    public boolean isInclusiveC14N() {
        return inclusiveC14N;
    }

    public void setPrivateKey(PrivateKey key) {
        privateKey = key;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public void setX509Certificate(X509 cert) {
        certificate = cert;
    }

    public X509 getX509Certificate() {
        return certificate;
    }
}
