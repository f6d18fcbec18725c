// Stand-in for the TSIK interface com.verisign.messaging.MessageSecurity (working): a message-security
// format (e.g. WS-Security) that SOAPMessage hands its sign/encrypt/verify/decrypt calls to, signing and
// encrypting the parts at its locations.
package com.verisign.messaging;

import com.verisign.xmlenc.AlgorithmType;
import com.verisign.xmlenc.KeyResolver;
import com.verisign.xmlsig.KeyInfo;
import com.verisign.xmlsig.SigningKey;
import com.verisign.xmlsig.VerifyingKey;
import com.verisign.xpath.XPath;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SignatureException;
import org.w3c.dom.Document;
import org.xmltrustcenter.verifier.TrustVerificationException;
import org.xmltrustcenter.verifier.TrustVerifier;

public interface MessageSecurity {
    MessageSecurity cloneMessageSecurity();

    XPath[] getSigningLocations();

    void setSigningLocations(XPath[] locations);

    XPath[] getEncryptingLocations();

    void setEncryptingLocations(XPath[] locations);

    void sign(Document message, SigningKey signingKey, KeyInfo keyInfo) throws GeneralSecurityException;

    void encrypt(Document message, Key dataEncryptionKey, AlgorithmType dataEncryptionAlgorithm,
            Key keyEncryptionKey, AlgorithmType keyEncryptionAlgorithm, KeyInfo keyInfo)
            throws GeneralSecurityException;

    void signAndEncrypt(Document message, SigningKey signingKey, KeyInfo signingKeyInfo, Key dataEncryptionKey,
            AlgorithmType dataEncryptionAlgorithm, Key keyEncryptionKey, AlgorithmType keyEncryptionAlgorithm,
            KeyInfo encryptingKeyInfo) throws GeneralSecurityException;

    MessageValidity[] verify(Document message, TrustVerifier trustVerifier, VerifyingKey verifyingKey,
            KeyResolver keyResolver) throws SignatureException, TrustVerificationException,
            GeneralSecurityException, XmlMessageException;

    void decrypt(Document message, Key decryptionKey, KeyResolver keyResolver)
            throws GeneralSecurityException, XmlMessageException;

    MessageValidity[] verifyAndDecrypt(Document message, TrustVerifier trustVerifier, VerifyingKey verifyingKey,
            Key decryptionKey, KeyResolver keyResolver) throws SignatureException, TrustVerificationException,
            GeneralSecurityException, XmlMessageException;
}
