// Stand-in for the TSIK signing key com.verisign.xmlsig.SigningKey (working): the private key an XML
// signature is made with.
package com.verisign.xmlsig;

import java.security.PrivateKey;

public class SigningKey {
    private final PrivateKey key;

    SigningKey(PrivateKey key) {
        this.key = key;
    }

    public PrivateKey getPrivateKey() {
        return key;
    }
}
