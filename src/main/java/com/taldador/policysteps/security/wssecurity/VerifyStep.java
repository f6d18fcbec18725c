/*
 * Verifies signed SOAP messages, choosing the engine by the envelope's namespace. init checks that
 * a signer alias is set and copies this step's alias, enforcement, removal, keystore and
 * signed-content settings into an embedded TSIKVerifyStep. performXmlSecurity hands non-OASIS
 * envelopes to that step. For OASIS envelopes it builds a TrustedCAPolicy from keystore
 * certificates and calls OSDTWSSecurity.decryptVerify. It then stores the signer certificate in
 * the message context when one is known and removes signature IDs from the Body.
 */
package com.taldador.policysteps.security.wssecurity;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.IMessageContext;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;

import oracle.security.crypto.cert.TrustedCAPolicy;
import oracle.security.crypto.cert.X509;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Verify policy step. Messages in the OASIS namespace are verified and
 * decrypted here; all others are handed to the TSIK verify step.
 */
public class VerifyStep extends SecurityBaseStep {
    private static ILogger LOGGER = LogManager.getLogger(VerifyStep.class);

    private String mSignerKeyAlias;

    private boolean mEnforceSigning = true;
    private boolean mRemoveSignatureHeaders = true;

    private boolean mSignHeaders = false;
    private boolean mSignBody = true;
    /**
     * The delegate gets its settings only in init, so setters called after init do not reach it.
     */
    private TSIKVerifyStep mTSIK = new TSIKVerifyStep();


    public String getSignerKeyAlias() {
        return mSignerKeyAlias;
    }

    public void setSignerKeyAlias(String keyAlias) {
        mSignerKeyAlias = keyAlias;
    }

    public boolean getEnforceSigning() {
        return mEnforceSigning;
    }

    public void setEnforceSigning(boolean enforce) {
        mEnforceSigning = enforce;
    }

    public void setRemoveSignatureHeaders(boolean removeSignatureHeaders) {
        mRemoveSignatureHeaders = removeSignatureHeaders;
    }

    public boolean getRemoveSignatureHeaders() {
        return mRemoveSignatureHeaders;
    }

    /**
     * Same mapping as TSIKVerifyStep: a new array, HEADERS before BODY, and {"BODY"} by default.
     */
    public String[] getSignedContent() {
        if (mSignHeaders && mSignBody) {
            return new String[]{"HEADERS", "BODY"};
        } else if (mSignHeaders) {
            return new String[]{"HEADERS"};
        }
        return new String[]{"BODY"};
    }

    /**
     * A non-null array replaces both flags. An empty array, or an unknown entry, throws
     * IllegalArgumentException.
     */
    public void setSignedContent(String[] signedContent) {
        if(signedContent != null) {
                mSignBody = false;
                mSignHeaders = false;
                for(int i=0; i<signedContent.length; i++) {
                    if(signedContent[i].equalsIgnoreCase("HEADERS")) {
                        mSignHeaders = true;
                    } else if(signedContent[i].equalsIgnoreCase("BODY")) {
                        mSignBody = true;
                    } else {
                        throw new IllegalArgumentException("Illegal SignedContent property value - " + signedContent[i]);
                    }
                }
        }
        if (!(mSignHeaders || mSignBody)) {
            throw new IllegalArgumentException("SignedContent property is not set to a valid value");
        }
    }

    /**
     * super.init() runs first, and mKeyStore is passed to the delegate only after it. A missing
     * alias fails with IllegalStateException before the delegate is configured.
     */
    public void init() throws IllegalStateException {
        super.init();
        if (mSignerKeyAlias == null) {
            String err = "Signer alias is not specified";
            LOGGER.log(Level.SEVERE, err);
            throw new IllegalStateException(err);
        }
        mTSIK.init(mSignerKeyAlias, mEnforceSigning, mRemoveSignatureHeaders, mKeyStore);
        // getSignedContent always returns at least one valid entry, so this call cannot throw for
        // an empty or unknown value.
        mTSIK.setSignedContent(getSignedContent());
    }

    /**
     * Performs the verification of the message based on the policy definition.
     *
     * @return returns true if the step succeeded else false.
     */
    public boolean performXmlSecurity(IMessageContext messageContext, Document envelopeDoc)
        throws Exception {

        // The OASIS test decides the engine. The TSIK result, including false, is returned
        // unchanged.
        if(!isOasisNamespace(envelopeDoc)) {
            return mTSIK.performXmlSecurity(messageContext, envelopeDoc);
        }

        // First use the certificates in the keyStore to
        // build a trusted CA policy.
        //
        X509Certificate signCert = null;
        Certificate certificate = null;
        // Every certificate gathered here becomes a trust anchor for the TrustedCAPolicy built
        // below.
        Vector trustedCerts = new Vector();
        // With "*", every keystore entry's certificate is trusted. An entry without a certificate
        // makes getCertificate return null and is skipped.
        if (mSignerKeyAlias.equals("*")) {
            Enumeration aliases = mKeyStore.aliases();
            while(aliases.hasMoreElements()) {
                // In this branch signCert stays null, so decryptVerify gets no specific signer
                // certificate and nothing is saved in the message context.
                certificate = mKeyStore.getCertificate((String) aliases.nextElement());
                if (certificate == null) {
                    continue;
                }
                trustedCerts.add(new X509(certificate.getEncoded()));
            }
        } else {
            // For a single alias, the entry's certificate and its whole chain, when the entry has
            // one, are trusted.
            certificate = mKeyStore.getCertificate(mSignerKeyAlias);
            if (certificate == null) {
                String err = "Trusted certificate not found for alias - " + mSignerKeyAlias;
                LOGGER.log(Level.SEVERE, err);
                throw new Exception(err);
            }
            // The failure is logged in English, while the exception carries a message localized
            // for the user's locale.
            if (!X509Certificate.class.isAssignableFrom(certificate.getClass())) {
                String err = "Certificate for alias - " + mSignerKeyAlias
                        + " is of unsupported type (" + certificate.getType() + ")";
                LOGGER.log(Level.SEVERE, err);
                String[] arguments = {mSignerKeyAlias, certificate.getType()};
                String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_CERTIFICATE_TYPE_NOT_SUPPORTED", arguments, messageContext.getUserLocale());
                throw new Exception(globalizedMsg);
            }
            signCert = (X509Certificate) certificate;
            // The X509 objects are built from the DER encoding, which moves the certificate from
            // the JCA type into the type TrustedCAPolicy takes.
            trustedCerts.add(new X509(signCert.getEncoded()));
            // The chain is null for an entry that holds only a trusted certificate, so only the
            // certificate above is added.
            Certificate[] certs = mKeyStore.getCertificateChain(mSignerKeyAlias);
            if(certs != null) {
                for(int i=0; i<certs.length; i++) {
                    trustedCerts.add(new X509(certs[i].getEncoded()));
                }
            }
        }

        TrustedCAPolicy trustedCAPolicy = new TrustedCAPolicy(trustedCerts,
                false, true);

        OSDTWSSecurity wssecurity = new OSDTWSSecurity(messageContext);

        // The enforcement and header-removal settings of this step are passed on, so both engines
        // follow the same configuration.
        wssecurity.decryptVerify(envelopeDoc, mKeyStore, trustedCAPolicy,
                null, signCert, false, mEnforceSigning,
                mRemoveSignatureHeaders, false, true);

        // The X509 cert of the signer is added to the message context.
        //
        if (signCert != null) {
            MessageContext msgCtxt = (MessageContext) messageContext;
            // This is the certificate configured for the alias, not one read from the message as
            // the TSIK path does.
            msgCtxt.getIncomingCreds().setSignCert(signCert);
            LOGGER.log (Level.FINE, "Signer certificate is saved in message context");
        }

        // remove all previously generated signature ID and return.
        Element body = (Element)envelopeDoc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
        // Only the first SOAP 1.1 Body element is processed, after verification has finished.
        removeSignatureId(body);
        return true;
    }
}
