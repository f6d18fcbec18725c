package oracle.security.wss.saml.util;

/**
 * Keystore Util exception
 * @see KeyStoreUtil
 */
public class KeyStoreUtilException extends Exception {
    /**
     * Constructor
     * @param msg
     * @param cause
     */
    public KeyStoreUtilException(String msg, Throwable cause) {
        // Passes both the message and the cause up to Exception; cause may be null.
        super(msg, cause);
    }
    
}
