// Stand-in for the TSIK factory com.verisign.xmlsig.SigningKeyFactory (working).
package com.verisign.xmlsig;

import java.security.Key;
import java.security.PrivateKey;

public final class SigningKeyFactory {
    public static SigningKey makeSigningKey(Key key) {
        if (!(key instanceof PrivateKey)) {
            throw new IllegalArgumentException("not a private key: " + key);
        }
        return new SigningKey((PrivateKey) key);
    }
}
