// Stand-in for the TSIK message security com.verisign.messaging.CustomMessageSecurity (working): XML
// Signature and XML Encryption without a WS-Security header. The ds:Signature (the signer's certificate
// in its ds:KeyInfo), the wsu:Timestamp whose Created it signs with the signing locations, and the
// xenc:EncryptedKey are SOAP header entries of their own; the content of each encrypting location
// becomes an xenc:EncryptedData.
package com.verisign.messaging;

import com.verisign.datatypes.DateTime;
import com.verisign.uuid.UUID;
import com.verisign.xmlenc.AlgorithmType;
import com.verisign.xmlenc.Decryptor;
import com.verisign.xmlenc.Encryptor;
import com.verisign.xmlenc.KeyResolver;
import com.verisign.xmlsig.KeyInfo;
import com.verisign.xmlsig.Signer;
import com.verisign.xmlsig.SigningKey;
import com.verisign.xmlsig.Verifier;
import com.verisign.xmlsig.VerifyingKey;
import com.verisign.xmlsig.VerifyingKeyFactory;
import com.verisign.xpath.XPath;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.PublicKey;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmltrustcenter.verifier.TrustVerifier;

public class CustomMessageSecurity implements MessageSecurity, Cloneable {
    private static final String DS = "http://www.w3.org/2000/09/xmldsig#";
    private static final String XENC = "http://www.w3.org/2001/04/xmlenc#";
    private static final String WSU = "http://schemas.xmlsoap.org/ws/2002/07/utility";

    private XPath[] signingLocations;
    private XPath[] encryptingLocations;

    public MessageSecurity cloneMessageSecurity() {
        try {
            return (MessageSecurity) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public XPath[] getSigningLocations() {
        return signingLocations;
    }

    public void setSigningLocations(XPath[] locations) {
        signingLocations = locations;
    }

    public XPath[] getEncryptingLocations() {
        return encryptingLocations;
    }

    public void setEncryptingLocations(XPath[] locations) {
        encryptingLocations = locations;
    }

    /** The soap, ds and xenc prefixes, soap bound to the message's envelope namespace. */
    private static XPath path(Document message, String expr) {
        Map ns = new HashMap();
        ns.put("soap", message.getDocumentElement().getNamespaceURI());
        ns.put("ds", DS);
        ns.put("xenc", XENC);
        return new XPath(expr, ns);
    }

    /** The location of the SOAP header, added before the body when the message has none. */
    private static XPath header(Document message) {
        XPath header = path(message, "/soap:Envelope/soap:Header");
        if (header.selectNode(message) == null) {
            Element envelope = message.getDocumentElement();
            Node body = path(message, "/soap:Envelope/soap:Body").selectNode(message);
            envelope.insertBefore(message.createElementNS(envelope.getNamespaceURI(), envelope.getPrefix() + ":Header"),
                    body);
        }
        return header;
    }

    public void sign(Document message, SigningKey signingKey, KeyInfo keyInfo) throws GeneralSecurityException {
        Signer signer = new Signer(message, signingKey);
        signer.useExclusiveCanonicalizer(null);
        for (int i = 0; i < signingLocations.length; i++) {
            signer.addReference(signingLocations[i]);
        }
        XPath header = header(message);
        Element created = (Element) header.selectNode(message)
                .appendChild(message.createElementNS(WSU, "wsu:Timestamp"))
                .appendChild(message.createElementNS(WSU, "wsu:Created"));
        created.setTextContent(DateTime.formatISODateTime(new Date()));
        String id = "Created-" + UUID.generate();
        created.setAttributeNS(null, "Id", id);
        signer.addReference(XPath.fromID(id));
        Element signature = signer.signInPlace(header, false);
        if (keyInfo != null && keyInfo.getCertificate() != null) {
            Element x509 = (Element) signature.appendChild(message.createElementNS(DS, "ds:KeyInfo"))
                    .appendChild(message.createElementNS(DS, "ds:X509Data"))
                    .appendChild(message.createElementNS(DS, "ds:X509Certificate"));
            x509.setTextContent(Base64.getEncoder().encodeToString(keyInfo.getCertificate().getEncoded()));
        }
    }

    public void encrypt(Document message, Key dataEncryptionKey, AlgorithmType dataEncryptionAlgorithm,
            Key keyEncryptionKey, AlgorithmType keyEncryptionAlgorithm, KeyInfo keyInfo)
            throws GeneralSecurityException {
        new Encryptor(message, keyEncryptionKey,
                keyEncryptionAlgorithm == null ? AlgorithmType.RSA1_5 : keyEncryptionAlgorithm, keyInfo)
                .encryptKeyInPlace(dataEncryptionKey, header(message), false);
        Encryptor encryptor = new Encryptor(message, dataEncryptionKey,
                dataEncryptionAlgorithm == null ? AlgorithmType.TRIPLEDES : dataEncryptionAlgorithm);
        encryptor.setContentEncryption(true);
        for (int i = 0; i < encryptingLocations.length; i++) {
            encryptor.encryptInPlace(encryptingLocations[i]);
        }
    }

    public void signAndEncrypt(Document message, SigningKey signingKey, KeyInfo signingKeyInfo, Key dataEncryptionKey,
            AlgorithmType dataEncryptionAlgorithm, Key keyEncryptionKey, AlgorithmType keyEncryptionAlgorithm,
            KeyInfo encryptingKeyInfo) throws GeneralSecurityException {
        sign(message, signingKey, signingKeyInfo);
        encrypt(message, dataEncryptionKey, dataEncryptionAlgorithm, keyEncryptionKey, keyEncryptionAlgorithm,
                encryptingKeyInfo);
    }

    /** Checks each ds:Signature of the SOAP header: its value, then the trust of its key. */
    public MessageValidity[] verify(Document message, TrustVerifier trustVerifier, VerifyingKey verifyingKey,
            KeyResolver keyResolver) throws GeneralSecurityException {
        List validities = new ArrayList();
        for (int i = 1; ; i++) {
            XPath at = path(message, "(/soap:Envelope/soap:Header/ds:Signature)[" + i + "]");
            Node signature = at.selectNode(message);
            if (signature == null) {
                return (MessageValidity[]) validities.toArray(new MessageValidity[validities.size()]);
            }
            Verifier verifier = new Verifier(message, at);
            KeyInfo keyInfo = new KeyInfo();
            keyInfo.setCertificateChain(verifier.getCertificateChain());
            MessageValidity validity = new MessageValidity(message, "signature", keyInfo, null, (Element) signature,
                    verifier.getReferencedElements());
            try {
                PublicKey key = verifyingKey != null ? verifyingKey.getPublicKey() : verifier.getVerifyingKey();
                if (key == null) {
                    throw new XmlMessageException("no verifying key is available");
                }
                if (!verifier.verify(VerifyingKeyFactory.makeVerifyingKey(key))) {
                    validity.setInvalid(new SignatureException("signature value does not verify"));
                } else if (trustVerifier != null) {
                    keyInfo.verifyTrust(trustVerifier);
                }
            } catch (Exception e) {
                validity.setInvalid(e);
            }
            validities.add(validity);
        }
    }

    /** Opens the xenc:EncryptedKey of the SOAP header with the key, then every xenc:EncryptedData with it. */
    public void decrypt(Document message, Key decryptionKey, KeyResolver keyResolver) throws GeneralSecurityException {
        XPath encryptedKey = path(message, "/soap:Envelope/soap:Header/xenc:EncryptedKey");
        if (encryptedKey.selectNode(message) == null) {
            return;
        }
        Key key = new Decryptor(message, decryptionKey, encryptedKey).decryptKey();
        XPath encryptedData = path(message, "(//xenc:EncryptedData)[1]");
        while (encryptedData.selectNode(message) != null) {
            new Decryptor(message, key, encryptedData).decryptInPlace();
        }
    }

    public MessageValidity[] verifyAndDecrypt(Document message, TrustVerifier trustVerifier, VerifyingKey verifyingKey,
            Key decryptionKey, KeyResolver keyResolver) throws GeneralSecurityException {
        decrypt(message, decryptionKey, keyResolver);
        return verify(message, trustVerifier, verifyingKey, keyResolver);
    }
}
