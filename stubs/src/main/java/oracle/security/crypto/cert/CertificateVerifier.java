// Stand-in for oracle.security.crypto.cert.CertificateVerifier (working): finds a certificate among those
// given and validates its path (signatures and validity periods) up to a trusted certificate.
package oracle.security.crypto.cert;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import oracle.security.crypto.core.AuthenticationException;

public class CertificateVerifier {
    private final TrustedCAPolicy policy;
    private final Vector certs;

    CertificateVerifier(TrustedCAPolicy policy, Vector certs) {
        this.policy = policy;
        this.certs = certs == null ? new Vector() : certs;
    }

    /** The named certificate once its path to a trusted certificate checks out; null if not among those given. */
    public X509 getValidCertificate(IssuerAndSerialNo id) throws AuthenticationException {
        X509 found = null;
        for (Object o : certs) {
            if (id.names((X509) o)) {
                found = (X509) o;
            }
        }
        if (found == null) {
            return null;
        }
        List<X509> pool = new ArrayList<X509>();
        pool.addAll(certs);
        pool.addAll(policy.trusted);
        X509 cur = found;
        for (int depth = 0; depth < 10; depth++) {
            X509Certificate c = cur.getJavaCertificate();
            try {
                c.checkValidity();
            } catch (Exception e) {
                throw new AuthenticationException("certificate not valid now: " + c.getSubjectX500Principal().getName());
            }
            if (policy.trusted.contains(cur)) {
                return found;
            }
            X509 issuer = null;
            for (X509 cand : pool) {
                if (cand.getJavaCertificate().getSubjectX500Principal().equals(c.getIssuerX500Principal())) {
                    try {
                        c.verify(cand.getJavaCertificate().getPublicKey());
                        issuer = cand;
                        break;
                    } catch (Exception notThisOne) {
                        // another certificate with the same name may be the issuer
                    }
                }
            }
            if (issuer == null || issuer.equals(cur)) {
                throw new AuthenticationException("no path to a trusted certificate for "
                        + found.getJavaCertificate().getSubjectX500Principal().getName());
            }
            cur = issuer;
        }
        throw new AuthenticationException("certificate path too long");
    }
}
