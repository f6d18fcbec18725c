// Stand-in for the XML Trust Center interface org.xmltrustcenter.verifier.TrustVerifier (working):
// decides whether a signer's certificate chain / public key is trusted.
package org.xmltrustcenter.verifier;

import java.security.PublicKey;
import java.security.cert.X509Certificate;

public interface TrustVerifier {
    /** Returns when trusted, throws otherwise. chain may be null when only a bare key is known. */
    void verifyTrust(X509Certificate[] chain, PublicKey key) throws TrustVerificationException;
}
