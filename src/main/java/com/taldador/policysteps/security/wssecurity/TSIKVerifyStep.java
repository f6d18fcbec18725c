/*
 * Checks the WS-Security signatures on a SOAP envelope against trust anchors from a keystore. The
 * result is false when signing is enforced and nothing is signed, when any signature is invalid,
 * or when the required headers or body are not covered. It records the signer certificate in the
 * message context. Configuration comes from init plus setSignedContent, which init does not call,
 * and VerifyStep delegates non-OASIS messages here.
 */
package com.taldador.policysteps.security.wssecurity;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.IMessageContext;
import com.verisign.messaging.MessageValidity;
import com.verisign.messaging.SOAPMessage;
import com.verisign.xmlsig.KeyInfo;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.w3c.dom.Document;
import org.xmltrustcenter.verifier.SimpleTrustVerifier;
import org.xmltrustcenter.verifier.TrustVerifier;
import org.xmltrustcenter.verifier.X509TrustVerifier;

/**
 * Verify policy step for TSIK security engine (Verisign supplied).
 */
public class TSIKVerifyStep extends TSIKSecurityBaseStep {
    private static ILogger LOGGER = LogManager.getLogger(TSIKVerifyStep.class);

    /**
     * The value "*" means trust the whole keystore. Any other value names a single certificate
     * whose public key is the only one trusted.
     */
    private String mSignerKeyAlias;

    private boolean mEnforceSigning = true;
    private boolean mRemoveSignatureHeaders = true;
    /**
     * These flags state which parts must be covered by a valid signature. They are passed to
     * coversSignedContent.
     */
    private boolean mSignHeaders = false;
    private boolean mSignBody = true;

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

    public boolean getRemoveSignatureHeaders() {
        return mRemoveSignatureHeaders;
    }

    public void setRemoveSignatureHeaders(boolean removeSignatureHeaders) {
        mRemoveSignatureHeaders = removeSignatureHeaders;
    }

    /**
     * Returns a new array on each call, listing HEADERS before BODY when both are set. The
     * defaults give {"BODY"}.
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
     * A non-null array replaces both flags, and entries are matched case-insensitively. A
     * duplicate entry is harmless. An empty array clears both flags, so the check below throws.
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
        // This also runs for a null argument, so it checks whatever flags are already set.
        if (!(mSignHeaders || mSignBody)) {
            throw new IllegalArgumentException("SignedContent property is not set to a valid value");
        }
    }

    /**
     * This takes no signed-content value; the caller must call setSignedContent separately, or the
     * default of body only stays in force.
     */
    public void init(String signerKeyAlias,
            boolean enforceSigning, boolean removeSignatureHeaders,
            KeyStore keystore) throws IllegalStateException {
        setSignerKeyAlias(signerKeyAlias);
        setEnforceSigning(enforceSigning);
        setRemoveSignatureHeaders(removeSignatureHeaders);
        mKeyStore = keystore;
    }

    /**
     * Performs the signature verification of the message based on the policy definition.
     *
     * @return returns true if the step succeeded else false.
     */
    public boolean performXmlSecurity(IMessageContext messageContext, Document envelopeDoc)
            throws Exception {

        TrustVerifier trustVerifier;
        // With "*", X509TrustVerifier decides trust from the keystore given to it. Otherwise a
        // signature is trusted only if it matches the single public key below.
        if (mSignerKeyAlias.equals("*")) {
            trustVerifier = new X509TrustVerifier(mKeyStore);
        } else {
            // A missing alias makes getCertificate return null, which is reported before the type
            // check would dereference it.
            Certificate certificate = mKeyStore.getCertificate(mSignerKeyAlias);
            if (certificate == null) {
                throw new Exception("Trusted certificate not found for alias - "
                        + mSignerKeyAlias);
            }
            if (!X509Certificate.class.isAssignableFrom(certificate.getClass())) {
                throw new Exception("Certificate for alias - " + mSignerKeyAlias
                        + " is of unsupported type (" + certificate.getType() + ")");
            }
            X509Certificate signerCert = (X509Certificate) certificate;
            // Only the public key is used here, so it is that key, not the certificate chain, that
            // anchors trust.
            trustVerifier = new SimpleTrustVerifier(Collections.singleton(signerCert.getPublicKey()));
        }

        WSSecurity wsSecurity = new WSSecurity();
        // No signing locations are set here, unlike the sign step; SOAPMessage.verify finds the
        // signatures in the document.
        SOAPMessage soapMessage = new SOAPMessage(envelopeDoc, wsSecurity);

        LOGGER.log(Level.FINEST, "Verifying message");
        // Each element of the result describes one signature found in the envelope.
        MessageValidity[] msgValidity = soapMessage.verify(trustVerifier);

        // When there are no signatures and signing is not enforced, the method skips every check
        // and the signer-certificate step. It still goes on to remove signature headers and
        // returns true.
        if(msgValidity == null || msgValidity.length < 1) {
            if(mEnforceSigning) {
                LOGGER.log(Level.INFO, "Enforce signing failed - No signed content");
                return false;
            }
        }
        else {
            // Any single invalid signature fails the step, and its reason is logged at INFO.
            for(int i=0; i<msgValidity.length; i++) {
                if (!msgValidity[i].isValid()) {
                    LOGGER.log(Level.INFO, "Signature verification failed",
                            msgValidity[i].getReasonInvalid());
                    return false;
                }
            }
            // Valid signatures are not enough on their own: the parts selected by setSignedContent
            // must also be covered.
            if (!coversSignedContent(envelopeDoc, msgValidity, mSignHeaders, mSignBody)) {
                LOGGER.log(Level.INFO, "Signature verification failed - signed content is not covered");
                return false;
            }

            // The X509 cert of the signer is obtained from the
            // signed message and added to the message context.
            //
            KeyInfo signKeyInfo = msgValidity[0].getKeyInfo();
            // Only the first signature's KeyInfo is used. If it has no KeyInfo or no certificate,
            // nothing is stored, and the step still succeeds.
            if (signKeyInfo != null) {
                X509Certificate certUsedForSign = signKeyInfo.getCertificate();
                if (certUsedForSign != null) {
                    // The cast assumes the pipeline passes its concrete MessageContext, which
                    // holds the incoming credentials.
                    MessageContext msgCtxt = (MessageContext) messageContext;
                    msgCtxt.getIncomingCreds().setSignCert(certUsedForSign);
                    LOGGER.log(Level.FINE, "Signer certificate is saved in message context");
                }
            }
        }

        LOGGER.log(Level.INFO, "Invoking remove signature");
        // Removal happens only after all checks have passed, so a rejected message keeps its
        // signature headers.
        if (mRemoveSignatureHeaders) {
            removeSignatureHeaders(soapMessage);
        }
        return true;
    }

}
