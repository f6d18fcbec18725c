// Stand-in for the Oracle wallet provider oracle.security.pki.OraclePKIProvider (working): a JCA provider
// named "OraclePKI" whose "PKCS12" key store reads wallet files (PKCS#12) through the JDK's PKCS12 store.
package oracle.security.pki;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Enumeration;

public class OraclePKIProvider extends Provider {
    public OraclePKIProvider() {
        super("OraclePKI", "1.0", "Oracle wallet key store (PKCS#12)");
        // This stub registers only the PKCS12 key store type. Oracle's provider also offers an
        // "SSO" key store type for auto-login wallets, so KeyStore.getInstance("SSO", provider)
        // finds no service here.
        put("KeyStore.PKCS12", WalletKeyStore.class.getName());
    }

    public static class WalletKeyStore extends KeyStoreSpi {
        private final KeyStore ks;

        public WalletKeyStore() throws Exception {
            ks = KeyStore.getInstance("PKCS12");
        }

        public Key engineGetKey(String alias, char[] password) throws java.security.NoSuchAlgorithmException,
                java.security.UnrecoverableKeyException {
            try {
                return ks.getKey(alias, password);
            } catch (java.security.KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        public Certificate[] engineGetCertificateChain(String alias) {
            return call(() -> ks.getCertificateChain(alias));
        }

        public Certificate engineGetCertificate(String alias) {
            return call(() -> ks.getCertificate(alias));
        }

        public Date engineGetCreationDate(String alias) {
            return call(() -> ks.getCreationDate(alias));
        }

        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
                throws java.security.KeyStoreException {
            ks.setKeyEntry(alias, key, password, chain);
        }

        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws java.security.KeyStoreException {
            ks.setKeyEntry(alias, key, chain);
        }

        public void engineSetCertificateEntry(String alias, Certificate cert) throws java.security.KeyStoreException {
            ks.setCertificateEntry(alias, cert);
        }

        public void engineDeleteEntry(String alias) throws java.security.KeyStoreException {
            ks.deleteEntry(alias);
        }

        public Enumeration<String> engineAliases() {
            return call(() -> ks.aliases());
        }

        public boolean engineContainsAlias(String alias) {
            return call(() -> ks.containsAlias(alias));
        }

        public int engineSize() {
            return call(() -> ks.size());
        }

        public boolean engineIsKeyEntry(String alias) {
            return call(() -> ks.isKeyEntry(alias));
        }

        public boolean engineIsCertificateEntry(String alias) {
            return call(() -> ks.isCertificateEntry(alias));
        }

        public String engineGetCertificateAlias(Certificate cert) {
            return call(() -> ks.getCertificateAlias(cert));
        }

        public void engineStore(OutputStream out, char[] password) throws IOException,
                java.security.NoSuchAlgorithmException, java.security.cert.CertificateException {
            try {
                ks.store(out, password);
            } catch (java.security.KeyStoreException e) {
                throw new IOException(e);
            }
        }

        public void engineLoad(InputStream in, char[] password) throws IOException,
                java.security.NoSuchAlgorithmException, java.security.cert.CertificateException {
            ks.load(in, password);
        }

        private interface Op<T> {
            T run() throws java.security.KeyStoreException;
        }

        private static <T> T call(Op<T> op) {
            try {
                return op.run();
            } catch (java.security.KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
