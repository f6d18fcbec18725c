// Stand-in for oracle.security.crypto.cert.TrustedCAPolicy (working): the set of trusted certificates a
// CertificateVerifier validates certificate paths against.
package oracle.security.crypto.cert;

import java.util.Vector;

public class TrustedCAPolicy {
    final Vector trusted = new Vector();

    public TrustedCAPolicy() {
    }

    /** checkCRLs / checkValidity flags: only the validity-period check is done here. */
    public TrustedCAPolicy(Vector trustedCerts, boolean checkCRLs, boolean checkValidity) {
        if (trustedCerts != null) {
            trusted.addAll(trustedCerts);
        }
    }

    public void addTrustedCA(X509 cert) {
        if (cert != null && !trusted.contains(cert)) {
            trusted.add(cert);
        }
    }

    public CertificateVerifier makeCertificateVerifier(Vector certs, Vector crls) {
        return new CertificateVerifier(this, certs);
    }
}
