// Stand-in for oracle.security.crypto.cert.ext.KeyUsageExtension (working): the key usage bits of a
// certificate (bit 0 digitalSignature, 2 keyEncipherment, ...).
package oracle.security.crypto.cert.ext;

import oracle.security.crypto.cert.PKIX;
import oracle.security.crypto.cert.X509Extension;

public class KeyUsageExtension extends X509Extension {
    private final boolean[] bits;

    public KeyUsageExtension(boolean critical, byte[] value, boolean[] bits) {
        super(PKIX.id_ce_keyUsage, critical, value);
        this.bits = bits;
    }

    public boolean hasUsageFlag(int bit) {
        return bits != null && bit >= 0 && bit < bits.length && bits[bit];
    }
}
