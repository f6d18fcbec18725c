// Stand-in for oracle.security.xmlsec.dsig.VerifyException (working): a signature could not be checked.
package oracle.security.xmlsec.dsig;

public class VerifyException extends Exception {
    public VerifyException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
