// Stand-in for oracle.security.crypto.cert.X509ExtensionSet (working): the extensions of a certificate.
package oracle.security.crypto.cert;

import java.util.Vector;

public class X509ExtensionSet {
    private final Vector extensions;

    X509ExtensionSet(Vector extensions) {
        this.extensions = extensions;
    }

    public Vector getExtensions() {
        return extensions;
    }
}
