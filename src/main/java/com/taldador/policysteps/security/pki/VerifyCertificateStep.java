package com.taldador.policysteps.security.pki;

import com.taldador.ccore.util.BaseRuntimeException;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.common.AbstractAuthenticatorStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;

import oracle.security.crypto.cert.CertificateVerifier;
import oracle.security.crypto.cert.IssuerAndSerialNo;
import oracle.security.crypto.cert.TrustedCAPolicy;
import oracle.security.crypto.cert.X509;

/**
 * This step is used to verify a client certificate. For the purpose of authentication,
 * authentication will succeed or fail based on the outcome of the verification check.
 * In this step the certificate (in request context) is validated against the root CAs
 * in the keystore. If trusted root ca is found and the whole certificate path is ok,
 * it returns the certificate alias used to look up the public certificate in the root
 * CA certificate store.
 */
public class VerifyCertificateStep extends AbstractAuthenticatorStep {
    private static ILogger LOGGER = LogManager.getLogger(AbstractAuthenticatorStep.class);

    private String m_certStoreFile = null;
    private String m_certStorePassword = null;

    private KeyStore m_certStore = null;
    private TrustedCAPolicy m_trustedCAPolicy = null;


    /**
     * Returns the alias of the store entry matching the caller's certificate. Every failure path
     * leaves alias null and ends in the fault below. The signing certificate is preferred over the
     * transport chain.
     */
    public String authenticate(IMessageContext messageContext) throws Fault {

        String alias = null;
        MessageContext msgCtxt = (MessageContext) messageContext;
        X509Certificate signerCert = msgCtxt.getIncomingCreds().getSignCert();
        if (signerCert == null) {
            X509Certificate[] signerCerts = msgCtxt.getIncomingCreds().getTransportCert();
            if (signerCerts != null && signerCerts.length > 0) {
                // Only the first certificate of the transport chain is used; later chain entries
                // are never checked.
                signerCert = signerCerts[0];
            }
        }
        if (null == signerCert) {
            LOGGER.log(Level.INFO, "No certificate is presented in request");
            alias = null;
        }
        try {
            // KeyStore.getCertificateAlias matches the certificate itself, so the presented
            // certificate must be stored in the store; a trusted issuer alone is not enough.
            alias = m_certStore.getCertificateAlias(signerCert);
            if (alias != null) {
                // now do some certpath verification here
                X509 oracleSignCert = new X509(signerCert.getEncoded());
                Vector certv = new Vector();
                certv.add(oracleSignCert);
                // The verifier gets only the signer certificate; any path to a root comes from the
                // trust anchors loaded in init.
                CertificateVerifier cv = m_trustedCAPolicy.makeCertificateVerifier(certv, null);
                X509 cert = cv.getValidCertificate(new IssuerAndSerialNo(oracleSignCert));
                // The verifier's result must equal the presented certificate, not just share its
                // issuer and serial number.
                if (cert == null || !cert.equals(oracleSignCert)) {
                    String err = "Failed in validating the signer certificate path to the trusted root";
                    LOGGER.log(Level.INFO, err);
                    alias = null;
                }
            } else {
                String err = "No matching certificate is found in keystore";
                LOGGER.log(Level.INFO, err);
            }
        } catch (Exception e) {
            // Any exception during lookup or path checking counts as a failed verification instead
            // of propagating.
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            alias = null;
        }
        // The single exit for all failures: a null alias always produces a localized fault.
        if (null == alias) {
            String err = "Failed in verifying the certificate";
            LOGGER.log(Level.SEVERE, err);
            String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_FAILED_VERIFYING_CERTIFICATE", null, messageContext.getUserLocale());
            generateFault(globalizedMsg);
        }

        return alias;
    }


    /**
     * Set the CertificateStoreFile paremeter.
     * It is normally set in the Certificate Store Properties panel.
     * @param keyStoreFile
     */
    public void setCertificateStoreFile(String keyStoreFile) {
        this.m_certStoreFile = keyStoreFile;
    }

    /**
     * Get the CertificateStoreFile paremeter.
     * @return the CertificateStoreFile name / location
     */
    public String getCertificateStoreFile() {
        return m_certStoreFile;
    }

    /**
     * Set the CertificateStorePassword paremeter.
     * It is normally set in the Certificate Store Properties panel. This password is required
     * to load the Certificate Store.
     * @param pass
     */
    public void setCertificateStorePassword(String pass) {
        m_certStorePassword = pass;
    }

    /**
     * Get the CertificateStorePassword paremeter.
     * @return the CertificateStorePassword
     */
    public String getCertificateStorePassword() {
        return m_certStorePassword;
    }

    /**
     * Must run before authenticate, which uses the store and policy built here. Unset file or
     * password fall back to defaults.
     */
    public void init() {
        if (m_certStoreFile == null) {
            m_certStoreFile = "config/security/CertificateStore";
        }
        if (m_certStorePassword == null) {
            m_certStorePassword = "changeit";
        }

        try {
            m_certStore = KeyStore.getInstance(KeyStore.getDefaultType());
            FileInputStream fis = new FileInputStream(m_certStoreFile);
            m_certStore.load(fis, m_certStorePassword.toCharArray());
            // load trusted points
            Vector trustedCerts = new Vector();
            Certificate certificate = null;
            // Every certificate entry in the store becomes a trust anchor, not only CA entries.
            Enumeration e = m_certStore.aliases();
            while (e.hasMoreElements()) {
                certificate = m_certStore.getCertificate((String) e.nextElement());
                trustedCerts.add(new X509(certificate.getEncoded()));
            }
            m_trustedCAPolicy = new TrustedCAPolicy(trustedCerts, false, true);
        } catch (Exception e) {
            // A load failure makes the step unusable, so it is raised as a runtime exception.
            throw new BaseRuntimeException("Failed to initialize keystore", e);
        }

    }

}
