// Stand-in for the XML Trust Center error org.xmltrustcenter.verifier.TrustVerificationException (working):
// a signer's key or certificate is not trusted.
package org.xmltrustcenter.verifier;

public class TrustVerificationException extends Exception {
    public TrustVerificationException(String msg) {
        super(msg);
    }
}
