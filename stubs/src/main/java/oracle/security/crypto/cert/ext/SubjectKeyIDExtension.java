// Stand-in for oracle.security.crypto.cert.ext.SubjectKeyIDExtension (working): the subject key identifier
// of a certificate.
package oracle.security.crypto.cert.ext;

import oracle.security.crypto.cert.PKIX;
import oracle.security.crypto.cert.X509Extension;

public class SubjectKeyIDExtension extends X509Extension {
    private final byte[] keyId;

    public SubjectKeyIDExtension(boolean critical, byte[] value, byte[] keyId) {
        super(PKIX.id_ce_subjectKeyIdentifier, critical, value);
        this.keyId = keyId;
    }

    public byte[] getSubjectKeyID() {
        return keyId;
    }
}
