/*
 * A pipeline policy step that checks an incoming SOAP envelope, decrypts it with a private key
 * from one keystore and verifies its WS-Security signatures against certificates from a second
 * keystore. Configuration comes in through the bean-style setters or through init, and init is
 * also where the two KeyStore objects are supplied. performXmlSecurity needs the keystores, both
 * aliases and the decrypt key password to be set first. When the message is accepted, the signer
 * certificate is stored on the message context, and the security headers are then stripped from
 * the envelope. The step returns false when it rejects a signature, and throws when a key is
 * missing or a required encryption is absent.
 */
package com.taldador.policysteps.security.wssecurity;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResource;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.IMessageContext;
import com.verisign.messaging.MessageValidity;
import com.verisign.messaging.SOAPMessage;
import com.verisign.xmlsig.KeyInfo;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmltrustcenter.verifier.SimpleTrustVerifier;
import org.xmltrustcenter.verifier.TrustVerifier;
import org.xmltrustcenter.verifier.X509TrustVerifier;

public class TSIKDecryptVerifyStep extends TSIKSecurityBaseStep
{
    // logger to be used for logging
    private static ILogger LOGGER = LogManager.getLogger(TSIKDecryptVerifyStep.class);

    private String mDecryptKeyStoreFile;
    private String mDecryptStorePassword;
    private String mDecryptKeyAlias;
    private String mDecryptKeyPassword;
    private boolean mEnforceEncryption = true;
    private String mSignerKeyStoreFile;
    private String mSignerStorePassword;
    private String mSignerKeyAlias;
    private boolean mEnforceSigning = true;
    private boolean mRemoveSignatureHeaders = true;
    private String mSignKeyStoreType;
    private String mDecryptKeyStoreType;

    private IResource mSignerResource;
    private IResource mDecryptResource;

    private long mSignerKeyStoreLastModified;
    private long mDecryptKeyStoreLastModified;

    /**
     * Both keystores are assigned only by init in this class; performXmlSecurity reads them
     * without a null check.
     */
    private KeyStore mSignerKeyStore;

    private KeyStore mDecryptKeyStore;

    /**
     * By default only the body is expected to be signed and only the body to be encrypted.
     */
    private boolean mSignHeaders = false;
    private boolean mSignBody = true;
    private boolean mEncryptedHeaders = false;
    private boolean mEncryptedBody = true;

    public TSIKDecryptVerifyStep()
    {
    }

    public String getDecryptKeyStoreFile()
    {
        return mDecryptKeyStoreFile;
    }

    public void setDecryptKeyStoreFile(String pFileName)
    {
        mDecryptKeyStoreFile = pFileName;
    }

    public String getDecryptKeyStorePassword()
    {
        return mDecryptStorePassword;
    }

    public void setDecryptKeyStorePassword(String pPassword)
    {
        mDecryptStorePassword = pPassword;
    }

    public String getDecryptKeyAlias()
    {
        return mDecryptKeyAlias;
    }

    public void setDecryptKeyAlias(String pKeyAlias)
    {
        mDecryptKeyAlias = pKeyAlias;
    }

    public String getDecryptKeyPassword()
    {
        return mDecryptKeyPassword;
    }

    public void setDecryptKeyPassword(String pKeyPassword)
    {
        mDecryptKeyPassword = pKeyPassword;
    }

    public boolean getEnforceEncryption()
    {
        return mEnforceEncryption;
    }

    public void setEnforceEncryption(boolean pEnforce)
    {
        mEnforceEncryption = pEnforce;
    }

    public String getSignerKeyStoreFile()
    {
        return mSignerKeyStoreFile;
    }

    public void setSignerKeyStoreFile(String pFileName)
    {
        mSignerKeyStoreFile = pFileName;
    }

    public String getSignerKeyStorePassword()
    {
        return mSignerStorePassword;
    }

    public void setSignerKeyStorePassword(String pPassword)
    {
        mSignerStorePassword = pPassword;
    }

    public String getSignerKeyAlias()
    {
        return mSignerKeyAlias;
    }

    public void setSignerKeyAlias(String pKeyAlias)
    {
        mSignerKeyAlias = pKeyAlias;
    }

    public boolean getEnforceSigning()
    {
        return mEnforceSigning;
    }

    public void setEnforceSigning(boolean pEnforce)
    {
        mEnforceSigning = pEnforce;
    }

    public boolean getRemoveSignatureHeaders()
    {
        return mRemoveSignatureHeaders;
    }

    public void setRemoveSignatureHeaders(boolean pRemoveSignatureHeaders)
    {
        mRemoveSignatureHeaders = pRemoveSignatureHeaders;
    }

    public String getSignerKeyStoreType()
    {
        return mSignKeyStoreType;
    }

    public void setSignerKeyStoreType(String pKSType)
    {
        mSignKeyStoreType = pKSType;
    }

    public String getDecryptKeyStoreType()
    {
        return mDecryptKeyStoreType;
    }

    public void setDecryptKeyStoreType(String pKSType)
    {
        mDecryptKeyStoreType = pKSType;
    }

    /**
     * Maps the two flags back to a name: ENVELOPE when both are set, HEADERS when only headers are
     * set, and BODY otherwise.
     */
    public String getSignedContent()
    {
        if (mSignHeaders && mSignBody)
            return new String("ENVELOPE");
        if (mSignHeaders)
            return new String("HEADERS");
        return new String("BODY");
    }

    /**
     * A null argument leaves the current flags alone but still runs the final validity check. A
     * non-null value clears both flags and then sets them from the name, matched
     * case-insensitively; for example "Envelope" sets both. Any other name throws before the final
     * check is reached.
     */
    public void setSignedContent(String pSignedContent)
    {
        if (pSignedContent != null)
        {
            mSignBody = false;
            mSignHeaders = false;
            if (pSignedContent.equalsIgnoreCase("HEADERS"))
                mSignHeaders = true;
            else if (pSignedContent.equalsIgnoreCase("BODY"))
                mSignBody = true;
            else if (pSignedContent.equalsIgnoreCase("ENVELOPE"))
            {
                mSignBody = true;
                mSignHeaders = true;
            }
            else
                throw new IllegalArgumentException("Illegal SignedContent property value - " + pSignedContent);
        }
        // need to throw exception if not set
        if (!mSignHeaders && !mSignBody)
            throw new IllegalArgumentException("SignedContent property is not set to a valid value");
    }

    public String getEncryptedContent()
    {
        if (mEncryptedHeaders && mEncryptedBody)
            return new String("ENVELOPE");
        if (mEncryptedHeaders)
            return new String("HEADERS");
        return new String("BODY");
    }

    /**
     * Unlike setSignedContent, this takes a list of parts and turns on one flag per entry.
     * {"HEADERS","BODY"} sets both flags, so the getter then reports ENVELOPE, while the single
     * value "ENVELOPE" is rejected. An empty array clears both flags, so the final check throws.
     */
    public void setEncryptedContent(String[] pEncryptedContent)
    {
        if (pEncryptedContent != null)
        {
            mEncryptedBody = false;
            mEncryptedHeaders = false;
            for (int i = 0; i < pEncryptedContent.length; i++)
            {
                if (pEncryptedContent[i].equalsIgnoreCase("HEADERS"))
                    mEncryptedHeaders = true;
                else if (pEncryptedContent[i].equalsIgnoreCase("BODY"))
                    mEncryptedBody = true;
                else
                    throw new IllegalArgumentException("Illegal EncryptedContent property value - " + pEncryptedContent[i]);
            }
        }
        // need to throw exception if not set
        if (!mEncryptedHeaders && !mEncryptedBody)
            throw new IllegalArgumentException("EncryptedContent property is not set to a valid value");
    }

    /**
     * Sets the aliases, the password, the enforcement flags and the keystores in one call. It
     * leaves the signed and encrypted content flags at their current values.
     */
    public void init(String pDecryptKeyAlias, String pDecryptKeyPassword, boolean pEnforceEncryption, String pSignerKeyAlias, boolean pEnforceSigning, boolean pRemoveSignatureHeaders, KeyStore pDecryptKeyStore, KeyStore pSignerKeyStore) throws IllegalStateException
    {
        setDecryptKeyAlias(pDecryptKeyAlias);
        setDecryptKeyPassword(pDecryptKeyPassword);
        setEnforceEncryption(pEnforceEncryption);
        setSignerKeyAlias(pSignerKeyAlias);
        setEnforceSigning(pEnforceSigning);
        setRemoveSignatureHeaders(pRemoveSignatureHeaders);
        mDecryptKeyStore = pDecryptKeyStore;
        mSignerKeyStore = pSignerKeyStore;
    }


    public boolean performXmlSecurity(IMessageContext messageContext, Document envelopeDoc) throws Exception
    {
        // get private key for decyption
        PrivateKey decryptPrivateKey = (PrivateKey) mDecryptKeyStore.getKey(mDecryptKeyAlias, mDecryptKeyPassword.toCharArray());
        // KeyStore.getKey returns null when the alias has no key entry. A wrong password fails
        // inside getKey itself rather than reaching this check.
        if (decryptPrivateKey == null)
        {
            // key entry is not there, throw exception
            throw new Exception("Key entry doesn't exist for alias - " + mDecryptKeyAlias);
        }
        // if encryption is required, check if message is encryption
        if (mEnforceEncryption)
        {
            // This element is never attached to the document. It only carries the xmlns
            // declarations that let the XPath lookup resolve the soap and xenc prefixes.
            Element nsNode = envelopeDoc.createElement("NAMESPACE");
            nsNode.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
            nsNode.setAttribute("xmlns:xenc", "http://www.w3.org/2001/04/xmlenc#");
            Element rootElement = envelopeDoc.getDocumentElement();
            XPathAPI xpathObj = new XPathAPI();
            // Searches the whole document. A single xenc:EncryptedData anywhere is enough, whether
            // it sits in the header or in the body.
            Element headerNode = (Element) XPathAPI.selectSingleNode(rootElement, "//xenc:EncryptedData", nsNode);
            if (headerNode == null)
            {
                // message not encrypted, throw exception
                throw new Exception("Message is not encrypted");
            }
        }
        TrustVerifier verifier = null;
        // The alias "*" trusts any signer that X509TrustVerifier accepts against the whole signer
        // keystore. Any other alias trusts only the public key of that one certificate.
        if (mSignerKeyAlias.equals("*"))
        {
            // accept all trusted messages
            verifier = new X509TrustVerifier(mSignerKeyStore);
        }
        else
        {
            // get public key for signature verification
            Certificate certificate = mSignerKeyStore.getCertificate(mSignerKeyAlias);
            if (certificate == null)
                throw new Exception("Trusted certificate not found for alias - " + mSignerKeyAlias);

            // Only X.509 certificates are accepted, because the public key is taken through the
            // X509Certificate cast below.
            if (!X509Certificate.class.isAssignableFrom(certificate.getClass()))
                throw new Exception("Certificate for alias - " + mSignerKeyAlias +
                                    " is of unsupported type (" + certificate.getType() + ")");

            X509Certificate signerCert = (X509Certificate) certificate;
            verifier = new SimpleTrustVerifier(Collections.singleton(signerCert.getPublicKey()));
        }
        WSSecurity wsSecurity = new WSSecurity();
        SOAPMessage soapMessage = new SOAPMessage(envelopeDoc, wsSecurity);
        MessageValidity[] msgValidity = null;
        LOGGER.log(Level.FINEST, "Decrypting and Verifying message");
        // One call both decrypts with the private key and checks the signatures against the
        // verifier. The result holds one validity entry per signature.
        msgValidity = soapMessage.verifyAndDecrypt(verifier, null, decryptPrivateKey, null);
        // A null or empty result means the message carried no signature.
        if (msgValidity != null && msgValidity.length >= 1)
        {
            // message has signature
            for (int i = 0; i < msgValidity.length; i++)
            {
                // A single invalid signature rejects the whole message, and the library's reason
                // is logged.
                if (!(msgValidity[i].isValid()))
                {
                    // signature verification failed
                    LOGGER.log(Level.INFO, "Signature verification failed", msgValidity[i].getReasonInvalid());
                    return false;
                }
            }
            // Even when every signature is valid, the signed parts must still include what
            // setSignedContent selected. For example, with ENVELOPE a body-only signature fails
            // here.
            if (!coversSignedContent(envelopeDoc, msgValidity, mSignHeaders, mSignBody))
            {
                LOGGER.log(Level.INFO, "Signature verification failed - signed content is not covered");
                return false;
            }
            // Only the first validity entry is used to record the signer certificate.
            KeyInfo signKeyInfo = msgValidity[0].getKeyInfo();
            if (signKeyInfo != null)
            {
                X509Certificate certUsedForSign = signKeyInfo.getCertificate();
                if (certUsedForSign != null)
                {
                    // The cast assumes the pipeline passes its concrete MessageContext. Any other
                    // IMessageContext implementation would fail with a ClassCastException.
                    MessageContext msgCtxt = (MessageContext) messageContext;
                    msgCtxt.getIncomingCreds().setSignCert(certUsedForSign);
                    LOGGER.log(Level.FINE, "Signer certificate is saved in message context");
                }
            }
        }
        else if (mEnforceSigning)
        {
            // no signature and remote signature enforced, return false
            LOGGER.log(Level.INFO, "No signed content");
            return false;
        }

        // clean up ws-security signature headers
        if (mRemoveSignatureHeaders)
            removeSignatureHeaders(soapMessage);
        // The encryption headers are removed on every accepted message, whatever the value of the
        // remove-signature flag.
        removeEncryptionHeaders(soapMessage);
        return true;
    }
}
