// Stand-in for org.xmltrustcenter.verifier.X509TrustVerifier (working): trusts a certificate chain whose
// certificates are valid now and that is, or is issued by, a certificate held in a key store.
package org.xmltrustcenter.verifier;

import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class X509TrustVerifier implements TrustVerifier {
    private final KeyStore keyStore;

    public X509TrustVerifier(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    public void verifyTrust(X509Certificate[] chain, PublicKey key) throws TrustVerificationException {
        try {
            if (chain == null || chain.length == 0) {
                for (Enumeration e = keyStore.aliases(); e.hasMoreElements();) {
                    Certificate c = keyStore.getCertificate((String) e.nextElement());
                    if (c != null && key != null && c.getPublicKey().equals(key)) {
                        return;
                    }
                }
                throw new TrustVerificationException("signer key is not in the trust store");
            }
            for (int i = 0; i < chain.length; i++) {
                chain[i].checkValidity();
                if (i > 0) {
                    chain[i - 1].verify(chain[i].getPublicKey());
                }
                if (keyStore.getCertificateAlias(chain[i]) != null) {
                    return;
                }
            }
            X509Certificate last = chain[chain.length - 1];
            for (Enumeration e = keyStore.aliases(); e.hasMoreElements();) {
                Certificate c = keyStore.getCertificate((String) e.nextElement());
                if (c instanceof X509Certificate
                        && ((X509Certificate) c).getSubjectX500Principal().equals(last.getIssuerX500Principal())) {
                    try {
                        last.verify(c.getPublicKey());
                        return;
                    } catch (Exception notThisOne) {
                        // try the next certificate with that name
                    }
                }
            }
            throw new TrustVerificationException("certificate of "
                    + chain[0].getSubjectX500Principal().getName() + " is not trusted");
        } catch (TrustVerificationException e) {
            throw e;
        } catch (Exception e) {
            throw new TrustVerificationException("certificate check failed: " + e);
        }
    }
}
