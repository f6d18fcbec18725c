// Stand-in for oracle.security.crypto.cert.IssuerAndSerialNo (working): names a certificate by its issuer
// and serial number.
package oracle.security.crypto.cert;

public class IssuerAndSerialNo {
    private final String issuer;
    private final java.math.BigInteger serial;

    public IssuerAndSerialNo(X509 cert) {
        issuer = cert.getIssuer().getName();
        serial = cert.getSerialNo();
    }

    boolean names(X509 cert) {
        return issuer.equals(cert.getIssuer().getName()) && serial.equals(cert.getSerialNo());
    }

    public boolean equals(Object o) {
        return o instanceof IssuerAndSerialNo && ((IssuerAndSerialNo) o).issuer.equals(issuer)
                && ((IssuerAndSerialNo) o).serial.equals(serial);
    }

    public int hashCode() {
        return issuer.hashCode() ^ serial.hashCode();
    }
}
