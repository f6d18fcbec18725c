// Stand-in for oracle.security.crypto.core.AuthenticationException (working): a certificate could not be
// validated (bad signature, expired, or no path to a trusted authority).
package oracle.security.crypto.core;

public class AuthenticationException extends Exception {
    public AuthenticationException(String msg) {
        super(msg);
    }
}
