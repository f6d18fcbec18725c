// Stand-in for the Oracle crypto toolkit certificate oracle.security.crypto.cert.X509 (working): an X.509
// certificate parsed by the JDK, with its extensions and public key in the toolkit's types.
package oracle.security.crypto.cert;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.Principal;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import oracle.security.crypto.cert.ext.KeyUsageExtension;
import oracle.security.crypto.cert.ext.SubjectKeyIDExtension;
import oracle.security.crypto.core.PublicKey;

public class X509 {
    private final X509Certificate cert;
    private final byte[] encoded;

    public X509(byte[] der) throws IOException {
        try {
            cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(der));
            encoded = cert.getEncoded();
        } catch (Exception e) {
            throw new IOException("not an X.509 certificate: " + e, e);
        }
    }

    public X509Certificate getJavaCertificate() {
        return cert;
    }

    public byte[] getEncoded() {
        return encoded.clone();
    }

    public PublicKey getPublicKey() {
        return new PublicKey(cert.getPublicKey());
    }

    public Principal getSubject() {
        return cert.getSubjectX500Principal();
    }

    public Principal getIssuer() {
        return cert.getIssuerX500Principal();
    }

    public java.math.BigInteger getSerialNo() {
        return cert.getSerialNumber();
    }

    public X509Extension getExtension(String oid) {
        byte[] v = X509Extension.octets(cert.getExtensionValue(oid));
        if (v == null) {
            return null;
        }
        boolean critical = cert.getCriticalExtensionOIDs() != null && cert.getCriticalExtensionOIDs().contains(oid);
        if (PKIX.id_ce_subjectKeyIdentifier.equals(oid)) {
            return new SubjectKeyIDExtension(critical, v, X509Extension.octets(v));
        }
        if (PKIX.id_ce_keyUsage.equals(oid)) {
            return new KeyUsageExtension(critical, v, cert.getKeyUsage());
        }
        return new X509Extension(oid, critical, v);
    }

    public X509ExtensionSet getExtensionSet() {
        Set<String> oids = new TreeSet<String>();
        if (cert.getCriticalExtensionOIDs() != null) {
            oids.addAll(cert.getCriticalExtensionOIDs());
        }
        if (cert.getNonCriticalExtensionOIDs() != null) {
            oids.addAll(cert.getNonCriticalExtensionOIDs());
        }
        Vector v = new Vector();
        for (String oid : oids) {
            v.add(getExtension(oid));
        }
        return new X509ExtensionSet(v);
    }

    public boolean equals(Object o) {
        return o instanceof X509 && Arrays.equals(encoded, ((X509) o).encoded);
    }

    public int hashCode() {
        return Arrays.hashCode(encoded);
    }

    public String toString() {
        return cert.getSubjectX500Principal().getName();
    }
}
