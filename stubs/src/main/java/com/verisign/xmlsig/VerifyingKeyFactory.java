// Stand-in for the TSIK factory com.verisign.xmlsig.VerifyingKeyFactory (working).
package com.verisign.xmlsig;

import java.security.PublicKey;

public final class VerifyingKeyFactory {
    public static VerifyingKey makeVerifyingKey(PublicKey key) {
        return new VerifyingKey(key);
    }
}
