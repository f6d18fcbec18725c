// Stand-in for oracle.security.crypto.cert.X509Extension (working): one extension of a certificate, its
// OID, criticality and DER value (the content of extnValue).
package oracle.security.crypto.cert;

public class X509Extension {
    private final String oid;
    private final boolean critical;
    private final byte[] value;

    public X509Extension(String oid, boolean critical, byte[] value) {
        this.oid = oid;
        this.critical = critical;
        this.value = value;
    }

    /** Content of the DER OCTET STRING at the start of der. */
    static byte[] octets(byte[] der) {
        if (der == null || der.length < 2 || der[0] != 0x04) {
            return null;
        }
        int len = der[1] & 0xff;
        int off = 2;
        if (len > 0x80) {
            int n = len & 0x7f;
            len = 0;
            for (int i = 0; i < n; i++) {
                len = (len << 8) | (der[2 + i] & 0xff);
            }
            off = 2 + n;
        }
        byte[] out = new byte[len];
        System.arraycopy(der, off, out, 0, len);
        return out;
    }
}
