// Stand-in for oracle.security.crypto.core.RSAPrivateKey (working): an RSA private key from PKCS#8 bytes.
package oracle.security.crypto.core;

import java.io.IOException;

public class RSAPrivateKey extends PrivateKey {
    public RSAPrivateKey(byte[] pkcs8) throws IOException {
        super("RSA", pkcs8);
    }
}
