// Stand-in for the TSIK verifying key com.verisign.xmlsig.VerifyingKey (working): the public key an XML
// signature is checked with.
package com.verisign.xmlsig;

import java.security.PublicKey;

public class VerifyingKey {
    private final PublicKey key;

    VerifyingKey(PublicKey key) {
        this.key = key;
    }

    public PublicKey getPublicKey() {
        return key;
    }
}
