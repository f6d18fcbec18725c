// Stand-in for org.xmltrustcenter.verifier.SimpleTrustVerifier (working): trusts exactly the public keys
// it is given.
package org.xmltrustcenter.verifier;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Collection;

public class SimpleTrustVerifier implements TrustVerifier {
    private final Collection trustedKeys;

    public SimpleTrustVerifier(Collection trustedKeys) {
        this.trustedKeys = trustedKeys;
    }

    public void verifyTrust(X509Certificate[] chain, PublicKey key) throws TrustVerificationException {
        PublicKey k = (chain != null && chain.length > 0) ? chain[0].getPublicKey() : key;
        if (k == null || !trustedKeys.contains(k)) {
            throw new TrustVerificationException("signer key is not trusted");
        }
    }
}
