// Stand-in for oracle.security.crypto.core.DSAPrivateKey (working): a DSA private key from PKCS#8 bytes.
package oracle.security.crypto.core;

import java.io.IOException;

public class DSAPrivateKey extends PrivateKey {
    public DSAPrivateKey(byte[] pkcs8) throws IOException {
        super("DSA", pkcs8);
    }
}
