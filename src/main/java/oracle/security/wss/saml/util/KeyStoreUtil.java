/*
 * Loads a keystore from a file, reads keys, certificates and chains from it, and re-parses JDK
 * keys and certificates from their encoded bytes into the oracle.security.crypto types.
 * getTrustedCAPolicy combines these steps: it adds the signing chain, or a given certificate, and
 * then every certificate in the keystore as trust points of one TrustedCAPolicy. Each checked
 * failure is logged at SEVERE and rethrown as KeyStoreUtilException. The only shared state is the
 * static logger and, for wallet keystores, the provider added to the JVM-wide Security list.
 */
package oracle.security.wss.saml.util;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.AccessController;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivilegedAction;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import oracle.security.crypto.cert.TrustedCAPolicy;
import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.DSAPrivateKey;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.crypto.core.RSAPrivateKey;
import oracle.security.pki.OraclePKIProvider;

/**
 * Provides keystore utility functionality
 */
public class KeyStoreUtil {

    /**
     * Target of both log overloads; messages are written unconditionally because isLoggable always
     * returns true.
     */
    private static ILogger LOGGER = LogManager.getLogger(KeyStoreUtil.class);

    /**
     * Returns certificate from the given keysore and a specific alias 
     * 
     * @param ks - Keystore
     * @param alias - Certificate alias
     * @return java.security.Certificate
     */
    public static Certificate getCertificate(KeyStore ks, String alias) 
        throws KeyStoreUtilException {

        try {

            // Returns null rather than throwing when the alias is absent; KeyStore throws
            // KeyStoreException when the keystore has not been loaded.
            return ks.getCertificate(alias);

        } catch (KeyStoreException kse) {

            log(Level.SEVERE,
                      " Error reading certificate with alias " +
                      alias, kse);
            // The new exception carries the cause of kse, which may be null; kse itself is
            // recorded only by the log call above.
            throw new KeyStoreUtilException(" Error reading certificate with alias " +
                                             alias, kse.getCause());
        }
    }

    /**
     * Returns key from the given keystore for a specific alias 
     * @param ks - Keystore
     * @param alias - Key Alias 
     * @param password -  Key password
     * @return java.security.Key
     */
    public static Key getKey(KeyStore ks, String alias, String password) 
        throws KeyStoreUtilException {

        try {

            String decodedpwd = password;
            // Returns null when the alias is missing or names no key entry; a null password throws
            // NullPointerException at toCharArray, which no catch below handles.
            return ks.getKey(alias, decodedpwd.toCharArray());

        } catch (KeyStoreException kse) {

            log(Level.SEVERE,
                      " Error reading key with alias : " +
                      alias + " from keystore", kse);
            throw new KeyStoreUtilException(" Error reading key with alias : " +
                                             alias + 
                                             " from keystore", kse.getCause());
        } catch (NoSuchAlgorithmException nse) {

            // NoSuchAlgorithmException means the algorithm needed to recover the key is
            // unavailable; the message wording is shared with loadKeystore.
            log(Level.SEVERE,
                                           "Error in keystore integrity check  ", 
                                           nse);
            throw new KeyStoreUtilException(" Error in keystore integrity check  ", 
                                             nse.getCause());
        } catch (UnrecoverableKeyException uke) {

            // UnrecoverableKeyException signals that the key could not be recovered, typically
            // because the key password does not match.
            log(Level.SEVERE,
                      "Invalid password for key with alias : " + alias, 
                      uke);
            throw new KeyStoreUtilException("Invalid password for key with alias : " + 
                                             alias, uke.getCause());
        }
    }

    /**
     * Converts standard JRE key to phaos private key
     * @param key - java.security.Key
     * @param alias
     * @return oracle.security.crypto.core.PrivateKey
     */
    public static PrivateKey toPhaosPrivateKey(Key key, String alias)
        throws KeyStoreUtilException {

        PrivateKey privateKey = null;
        byte[] encodedKey = null;

        try {
            // The JDK key is handed over as its encoded bytes, and the target class is chosen by
            // getAlgorithm, compared case-sensitively, so only exactly "RSA" or "DSA" is
            // converted.
            encodedKey = key.getEncoded();
            if (key.getAlgorithm().equals("RSA")) {

                privateKey = new RSAPrivateKey(encodedKey);

            } else if (key.getAlgorithm().equals("DSA")) {

                privateKey = new DSAPrivateKey(encodedKey);

            } else {

                log(Level.SEVERE,
                          "Unsupported key type " +  
                          key.getAlgorithm());
                // Any other algorithm, such as "EC", ends here; this exception is not an
                // IOException, so it passes the catch below untouched.
                throw new KeyStoreUtilException(" Unsupported key type " +
                                                 key.getAlgorithm(), null);

            }

        } catch(IOException ioe) {

            log(Level.SEVERE," Error creating private  key ",
                                  ioe);
            throw new KeyStoreUtilException(" Error creating private key with alias " + 
                                                  alias, ioe.getCause());
        }
        // Reached only for RSA or DSA keys, so privateKey is never null here.
        return privateKey;    
    }

    /**
     * Converts standard java certificate to phaos certificate
     * @param cert - java.security.Certificate
     * @param alias - certificate alias
     * @return oracle.security.crypto.cert.X509
     */
    public static X509 toPhaosCert(Certificate cert, String alias)
        throws KeyStoreUtilException {

        X509 x509=null;

        try {
        
            // The certificate is rebuilt from its encoded form; getEncoded throws
            // CertificateEncodingException, handled below, when it cannot be encoded.
            x509 = new X509(cert.getEncoded());

        } catch(IOException ioe) {

            log(Level.SEVERE, "Error reading cert with alias" + alias, ioe);
            throw new KeyStoreUtilException("Error reading certificate with alias " + 
                                             alias, ioe.getCause());
        } catch (CertificateEncodingException cee) {

            log(Level.SEVERE,
                       "invalid cert with alias " + alias, cee);
            throw new KeyStoreUtilException("invalid certificate with alias " + 
                                             alias, cee.getCause());
        }
        return x509;
    }
    
    /**
     * Loads a keystore from a given path and returns corresponding KeyStore
     * object
     * @param storeType - keystore type; JKS when empty
     * @param storePath - path to the keystore
     * @param resolvedPath - path tried when storePath is not found
     * @param storePwd - keystore password
     * @return java.security.KeyStore
     */
    public static KeyStore loadKeystore(String storeType, String storePath,
                                        String resolvedPath, 
                                        String storePwd,
                                        boolean checkForConfigOption) 
        throws KeyStoreUtilException {

        KeyStore keyStore = null;
        try {
            // Store type selection: null or blank gives JKS, "ORACLEWALLET" in any case gives
            // PKCS12 from the OraclePKI provider, and anything else, e.g. "pkcs12", is passed to
            // KeyStore.getInstance as is.
            if (storeType == null || storeType.trim().equals("")) { 
                keyStore = KeyStore.getInstance("JKS");
            } else if (storeType.equalsIgnoreCase(ORACLE_WALLET)) {
                if (isLoggable(Level.FINEST)) {
                    log(Level.FINEST, " Adding OraclePKIProvider .... ");
                }
                // Security.addProvider returns -1 without adding when a provider of the same name
                // is already installed, so repeated wallet loads do not stack providers; the
                // registration is JVM-wide.
                Security.addProvider(new OraclePKIProvider());
                keyStore = KeyStore.getInstance("PKCS12", ORACLE_PKI_PROVIDER);
            } else {
                keyStore = KeyStore.getInstance(storeType);
            }
        } catch (KeyStoreException kse) {

            // Recomputes the same default as above so the message names "JKS" when no type was
            // given.
            String type = (storeType !=null && !storeType.trim().equals("")) ? storeType:"JKS";
            
            log(Level.SEVERE,
                      "Keystore type " + type + " is not available ", kse);
            throw new KeyStoreUtilException(
                                             "Keystore type " + type +
                                             " is not available ",
                                             kse.getCause());
        } catch(NoSuchProviderException nspe) {

            log(Level.SEVERE,
                      " Keystore provider not found ", nspe);
            throw new KeyStoreUtilException("Keystore provider not found ",
                                             nspe.getCause());
        }

        FileInputStream fis = null;
        try {

	    /**
	     * First look for the keystore using the specified path
	     */
	    if (storePath != null) {
		// storePath is tried first; only a FileNotFoundException leads to resolvedPath.
		fis = new FileInputStream(storePath);
	    } else {
		String err = "Keystore path cannot be null ";
		log(Level.SEVERE, err);
		// Thrown inside the try but not a FileNotFoundException, so it skips the fallback and
		// reaches the caller directly.
		throw new KeyStoreUtilException(err, null);
	    }
                
        } catch (FileNotFoundException fe) {

	    /**
	     *  The keystore was not found at path specified in the configuration
	     *  try using resolvedPath.
	     */

	    if (resolvedPath != null) {
		try {
		    // If resolvedPath fails too, fis stays null and the check below reports the original
		    // storePath together with fe.
		    fis = new FileInputStream(resolvedPath);
		} catch (FileNotFoundException fnf) {
		    log(Level.WARNING, " Couldn't resolve kestore path : " + resolvedPath);
		}
	    }

	    if (fis == null) {
                log(Level.SEVERE,
                          "Invalid keystore path " + storePath, fe);
                throw new KeyStoreUtilException("Invalid Keystore path " +
                                                 storePath, fe.getCause());
	    }
        }
    
	String storePass = storePwd;
    
        try {

            // A password that does not match surfaces as IOException from load; a null storePwd
            // throws NullPointerException here.
            keyStore.load(fis, storePass.toCharArray());
            fis.close();

        } catch (IOException ioe) {

            log(Level.SEVERE,
                      "Error reading keystore data ", ioe);
            throw new KeyStoreUtilException(" Error reading keystore data ", 
                                             ioe.getCause());
        } catch (NoSuchAlgorithmException nse) {

            // Raised by load when the algorithm for checking keystore integrity is unavailable.
            log(Level.SEVERE,
                      "Error in keystore integrity check  ", nse);
            throw new KeyStoreUtilException(" Error in keystore integrity check  ", 
                                             nse.getCause());

        } catch(CertificateException ce) {

            log(Level.SEVERE,
                      " Error loading certificates from the keystore", ce);
            throw new KeyStoreUtilException(" Error loading certificates from the keystore ",
                                             ce.getCause());
        }

        return keyStore;
    }

    public static TrustedCAPolicy getTrustedCAPolicy(KeyStore ks, 
                                      String signKeyAlias,
                                      X509 signCert)
        throws KeyStoreUtilException {

        TrustedCAPolicy trustedCAPolicy = new TrustedCAPolicy();
        Certificate[] carray = null;

        if (signKeyAlias != null) {
            carray = getCertificateChain(ks, signKeyAlias);
        }

        // A null chain means no alias was given or the alias names no key entry; only then is
        // signCert used, and if it is null too no signing trust point is added.
        if (carray == null) {
            if (signCert != null)
                trustedCAPolicy.addTrustedCA(signCert);
        } else {
            for (int i=0; i < carray.length; i++) {
                // Chain entries are converted with a null alias, so conversion error messages read
                // "null" instead of the alias.
                trustedCAPolicy.addTrustedCA(toPhaosCert(carray[i], null));
            }
        }

        if (isLoggable(Level.FINER)) {
            log(Level.FINER,
                "Successfully retrived signing key & certificate for alias " +
                signKeyAlias + " and installed certificate chain as trust points");
        }

        // Adds every certificate of the keystore, so certificates already added from the chain may
        // be offered to addTrustedCA again.
        trustedCAPolicy = getAllTrustedCerts(ks, trustedCAPolicy);
                
        if (isLoggable(Level.FINER)) {
            log(Level.FINER, "Successfully retrieved all trusted certs in the keystore as trust points");
        }
        
        return trustedCAPolicy;
    }

    public static String getKeyStorePath(String path, String appName) {

        // Example: with home "/opt/j2ee/home/", appName "app1" and path "config/oraks.jks", the
        // result on Unix is "/opt/j2ee/home/applications/app1/config/oraks.jks".
        return getJ2EEHOMEPath() + "applications" + File.separatorChar +
              appName + File.separatorChar + path;
    }

    public static String getJ2EEHOMEPath() {

        try {

           // System properties are read inside doPrivileged so the lookup runs with this class's
           // permissions when a security manager is active.
           String j2eeHome = (String)AccessController.doPrivileged(new PrivilegedAction() {

                  public Object run() {
                      return System.getProperty(J2EE_HOME);
                  }
            });

            if (j2eeHome != null) {
                // Ensures a trailing separator, e.g. "/opt/j2ee/home" becomes "/opt/j2ee/home/",
                // so callers can append names directly.
                if (j2eeHome.charAt(j2eeHome.length() - 1) !=
                    File.separatorChar) {
                    j2eeHome += File.separatorChar;
                }
                return j2eeHome;
            }

            String oraHome= (String)AccessController.doPrivileged(new PrivilegedAction() {

                  public Object run() {
                      return System.getProperty(ORACLE_HOME);
                  }
            });

            // oracle.home is the fallback, and the literal "%ORACLE_HOME%" counts as unset; for
            // example "/u01/app" gives "/u01/app/j2ee/home/".
            if (oraHome != null && !oraHome.equals("%ORACLE_HOME%")) {
                if (oraHome.charAt(oraHome.length() - 1) !=
                    File.separatorChar) {

                        oraHome += File.separatorChar;
                }
            return oraHome + "j2ee"
                + File.separatorChar + "home" + File.separatorChar;
            }

            j2eeHome = null;

            if (j2eeHome == null) {
                // With neither property set, this exception is thrown only to be caught below, so
                // the caller receives null rather than an exception.
                throw new KeyStoreException("oracle.j2ee.home or oracle.home " +
                                            "system properties are not set.");
            }

            if (j2eeHome.charAt(j2eeHome.length() - 1) != File.separatorChar) {
                j2eeHome += File.separatorChar;
            }

            return j2eeHome;

        } catch(KeyStoreException kse) {

           log(Level.SEVERE, "oracle.j2ee.home or oracle.home " +
                                                   "system properties are not set.", kse);
        }
        return null;
    }

    public static TrustedCAPolicy getAllTrustedCerts(KeyStore keyStore,
                                                     TrustedCAPolicy policy)
           throws KeyStoreUtilException {

        try {
            
            // Visits every alias, key entries included; for a key entry getCertificate returns the
            // first certificate of its chain.
            for (Enumeration e = keyStore.aliases(); e.hasMoreElements(); ) {
                String alias = (String)e.nextElement();
                Certificate c = keyStore.getCertificate(alias);
                
                if (c != null) {
                    // Assumes every certificate is X.509; any other type fails this cast with
                    // ClassCastException, which is not caught.
                    X509Certificate cert = (X509Certificate)c;
                    policy.addTrustedCA(toPhaosCert(cert, alias));
                }
            }

        } catch (KeyStoreException kse) {

            log(Level.SEVERE,
                      "Error getting trusted certs ", kse);
            throw new KeyStoreUtilException("Error reading trusted certs ", 
                                             kse.getCause());
        }
        // The same policy object passed in is returned after being added to.
        return policy;
    }

    public static Certificate[] getCertificateChain(KeyStore keyStore,
                                                    String alias)
           throws KeyStoreUtilException {

        try {
            // Returns null when the alias is absent or is not a key entry; getTrustedCAPolicy
            // relies on that null to fall back to signCert.
            return keyStore.getCertificateChain(alias);
        } catch (KeyStoreException kse) {
            log(Level.SEVERE,
                      "Error getting certificate chain with alias " +
                      alias, kse);
            throw new KeyStoreUtilException("Error getting certificate chain with alias " + 
                                             alias, kse.getCause());
            
        }
    }

    private static boolean isLoggable(Level level) {
        
        // Always true, so the guards around FINEST and FINER messages never skip them.
        return true;
        
    }
    
    /**
     * Logs ex itself, so its message and stack trace are recorded even when it has no cause.
     */
    private static void log(Level level, String msg, Exception ex) {
        
        LOGGER.log(level, msg, ex);
        
    }

    private static void log(Level level, String msg) {
            
        LOGGER.log(level, msg);
    }

    private static final String ORACLE_HOME = "oracle.home";
    private static final String J2EE_HOME = "oracle.j2ee.home";
    /**
     * If no installed provider has this name, loadKeystore fails with NoSuchProviderException.
     */
    private static final String ORACLE_PKI_PROVIDER = "OraclePKI";
    /**
     * Compared case-insensitively against the store type.
     */
    private static final String ORACLE_WALLET = "ORACLEWALLET";
}
