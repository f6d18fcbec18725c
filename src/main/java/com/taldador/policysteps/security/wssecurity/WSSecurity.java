/*
 * Adds and processes WS-Security headers in SOAP DOM documents. Outgoing calls (sign, encrypt,
 * signAndEncrypt) find or create the Header and its wsse Security element, then write timestamps,
 * a signature over the configured locations, wrapped keys and encrypted content with reference
 * lists. Incoming calls share doVerifyAndDecrypt, which walks the Security children in document
 * order. It caches token Ids in a map, so a token must come before the Signature or EncryptedKey
 * that refers to it. Every helper takes an index `ns`, chosen once per call, into the parallel
 * WSSE_URI, WSU_URI and QName arrays.
 */
package com.taldador.policysteps.security.wssecurity;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.verisign.datatypes.Base64;
import com.verisign.datatypes.DateTime;
import com.verisign.datatypes.QName;
import com.verisign.domutil.DOMCursor;
import com.verisign.domutil.DOMWriteCursor;
import com.verisign.messaging.MessageSecurity;
import com.verisign.messaging.MessageValidity;
import com.verisign.messaging.SOAPMessage;
import com.verisign.messaging.XmlMessageException;
import com.verisign.util.InternalRuntimeException;
import com.verisign.util.Namespaces;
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
import com.verisign.xpath.XPathException;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.xmltrustcenter.verifier.TrustVerificationException;
import org.xmltrustcenter.verifier.TrustVerifier;

public class WSSecurity implements MessageSecurity, Cloneable {

    /**
     * Each prefix is fixed, and WSSE_PREFIX is paired with every WSSE_URI variant, so only the
     * namespace URI changes between the supported versions.
     */
    private static final String WSSE_PREFIX = Namespaces.WSSE.getPrefix();
    private static final String WSU_PREFIX = Namespaces.WSU.getPrefix();
    private static final String SOAP_PREFIX = Namespaces.SOAPENV.getPrefix();
    private static final String SOAP_URI = Namespaces.SOAPENV.getUri();
    private static final String XMLSIG_URI = Namespaces.XMLSIG.getUri();
    private static final String XMLSIG_PREFIX = Namespaces.XMLSIG.getPrefix();
    private static final String XMLENC_URI = Namespaces.XMLENC.getUri();
    private static final String XMLENC_PREFIX = Namespaces.XMLENC.getPrefix();

    private final static String SOAP_ENVELOPE = "Envelope";
    private final static String SOAP_HEADER = "Header";
    private final static String SOAP_BODY = "Body";
    private final static String SOAP_FAULT = "Fault";
    private static ILogger LOGGER = LogManager.getLogger(WSSecurity.class);

    /**
     * The position in this array is the `ns` index used everywhere; WSU_URI must stay the same
     * length and order, because WSU_URI[ns] is read with an index found in this array (for example
     * ns 4 pairs the OASIS secext URI with the OASIS utility URI).
     */
    private final static String[] WSSE_URI = {
        "http://schemas.xmlsoap.org/ws/2002/07/secext",
        "http://schemas.xmlsoap.org/ws/2002/12/secext",
        "http://schemas.xmlsoap.org/ws/2003/06/secext",
        "http://www.docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd"};

    private final static String[] WSU_URI = {
        "http://schemas.xmlsoap.org/ws/2002/07/utility",
        "http://schemas.xmlsoap.org/ws/2002/12/utility",
        "http://schemas.xmlsoap.org/ws/2003/06/utility",
        "http://www.docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd",
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd"};

    /**
     * Each array holds one QName per supported WSSE namespace. They are compared with attribute
     * values resolved through getQNameInContext and written back as ValueType or EncodingType
     * strings.
     */
    private final static QName[] X509_QNAME;
    private final static QName[] PKIPATH_QNAME;
    private final static QName[] BASE64_QNAME;
    private final static QName[] HEX_QNAME;

    static {
        try {
            X509_QNAME = new QName[WSSE_URI.length];
            PKIPATH_QNAME = new QName[WSSE_URI.length];
            BASE64_QNAME = new QName[WSSE_URI.length];
            HEX_QNAME = new QName[WSSE_URI.length];
            // Builds the four QNames for each namespace index, so every array has the same length
            // as WSSE_URI.
            for (int i = 0; i < WSSE_URI.length; ++i) {
                X509_QNAME[i] = new QName(WSSE_URI[i], WSSE_PREFIX, "X509v3");
                PKIPATH_QNAME[i] = new QName(WSSE_URI[i], WSSE_PREFIX, "PKIPath");
                BASE64_QNAME[i] = new QName(WSSE_URI[i], WSSE_PREFIX, "Base64Binary");
                HEX_QNAME[i] = new QName(WSSE_URI[i], WSSE_PREFIX, "HexBinary");
            }
        } catch (Exception e) {
            // Any failure here aborts class initialisation; only the message text of the cause is
            // kept.
            throw new RuntimeException(e.getMessage());
        }
    };

    /**
     * Index into WSSE_URI, used for outgoing messages only when the document has no recognised
     * Security header yet (see getBestNamespaceIndex).
     */
    private int preferredNs = 0;
    private String soapActor;
    /**
     * When positive, addTimestamps writes an Expires equal to Created plus this many milliseconds;
     * zero or negative means no Expires.
     */
    private long validityMillis;
    /**
     * Selects the call order in signAndEncrypt.
     */
    private boolean signBeforeEncrypt = true;
    /**
     * Each XPath must resolve in the message when sign runs; each target gets an Id and its own
     * signature Reference.
     */
    private XPath[] signingLocations;
    /**
     * Each XPath must resolve in the message when encrypt runs; each target's content is encrypted
     * and listed in a DataReference.
     */
    private XPath[] encryptingLocations;

    /**
     * Clones this object.
     */
    public MessageSecurity cloneMessageSecurity() {
        try {
            // Object.clone copies fields shallowly, so the clone shares the same XPath arrays as
            // the original until one of them is given new arrays through a setter.
            return (MessageSecurity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    // MessageSecurity methods

    public String[] getSupportedNamespaces() {
        // Returns the internal array itself rather than a copy.
        return WSSE_URI;
    }

    /**
     * @param message - The message to be checked
     * @return the namespace URI used in this message, or null if message uses
     * none
     */
    public String getMessageNamespace(Document message) {
        DOMCursor c = new DOMCursor(message);
        // A non-negative result is the index of the Security header's namespace in WSSE_URI.
        int ns = moveToSecurityHeader(c);
        if (ns >= 0) {
            return WSSE_URI[ns];
        } else {
            return null;
        }
    }

    /**
     * Set the namespace to be used for outgoing messages. Incoming messages may
     * use multiple namespaces.
     */
    public void setPreferredNamespace(String namespace) {
        // Accepts only an exact string match with one of WSSE_URI; anything else, including null,
        // throws.
        int ns = getNamespaceIndex(namespace);
        if (ns >= 0) {
            preferredNs = ns;
        } else {
            throw new IllegalArgumentException("Namespace not supported: "
                    + namespace);
        }
    }

    public String getPreferredNamespace() {
        return WSSE_URI[preferredNs];
    }

    public void setSOAPActor(String soapActor) {
        this.soapActor = soapActor;
    }

    public String getSOAPActor() {
        return soapActor;
    }

    /**
     * Specify whether Signature is applied before or after Encryption
     */
    public void setSignBeforeEncrypt(boolean signBeforeEncrypt) {
        this.signBeforeEncrypt = signBeforeEncrypt;
    }

    public boolean getSignBeforeEncrypt() {
        return signBeforeEncrypt;
    }

    public long getValidityInterval() {
        return validityMillis;
    }

    public void setValidityInterval(long validityMillis) {
        this.validityMillis = validityMillis;
    }

    public XPath getSigningLocation() {
        // Single-location signing is not offered; the array form in getSigningLocations is what
        // sign uses.
        return null;
    }

    public void setSigningLocation(XPath signingLocation) {
        // Only null is accepted, so callers can clear the location but never set one.
        if (signingLocation != null) {
            throw new IllegalArgumentException("explicit signing locations are not currently supported");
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

    public boolean getSigningLocationInsertBefore() {
        // Fixed answer; the matching setter stores nothing.
        return false;
    }

    public void setSigningLocationInsertBefore(boolean signInsertBefore) {
    }

    public void setUseExclusiveCanonicalization(boolean useExclusiveC14N) {
        // Any request for inclusive canonicalization is rejected, matching the fixed true returned
        // by the getter below.
        if (!useExclusiveC14N) // Java (by default and choice) always exclusive
        {
            throw new IllegalArgumentException("only useExclusiveC14N=true is currently supported");
        }

    }

    public boolean getUseExclusiveCanonicalization() {
        return true;
    }

    public XPath[] getVerifyingLocations() {
        // Fixed answer; verification always finds Signature elements by walking the Security
        // header.
        return null;
    }

    public void setVerifyingLocations(XPath[] verifyingLocations) {
        // Null or an empty array is accepted; any non-empty array throws.
        if (verifyingLocations != null && verifyingLocations.length > 0) {
            throw new IllegalArgumentException("explicit verifying locations are not currently supported");
        }
    }

    /**
     * @param message - SOAP message to be signed (in place)
     * @param signingKey - An AsymmetricKeyPair
     * @param keyInfo - The public key or certificate, from same key pair as key
     * param
     * @throws GeneralSecurityException
     */
    public void sign(Document message, SigningKey signingKey, KeyInfo keyInfo)
            throws GeneralSecurityException {
        // Wraps the document in a SOAPMessage before the null-key check, so this runs even when
        // nothing is signed; the object itself is discarded.
        addEnvelope(message);

        // No signing key means no Security header, timestamp or signature is added.
        if (signingKey == null) {
            return;
        }
        DOMWriteCursor c = new DOMWriteCursor(message);
        // Reuses the namespace of an existing Security header, else falls back to preferredNs.
        int ns = getBestNamespaceIndex(c);
        // After this call the cursor is on the Security header's first child (insertBefore true)
        // or on an empty or newly created Security element (false).
        boolean insertBefore = moveToInsertPosition(ns, c);
        // Records the insert position before timestamps are added, so signInPlace later places the
        // Signature before that first child or under the empty Security element.
        XPath relativeLoc = c.createXPath();

        // Returns the Ids of a new Created and Expires, or nulls when an existing Timestamp is
        // left untouched.
        String[] timestampIDs = addTimestamps(ns, c);

        Signer signer = new Signer(c.getDocument(), signingKey);
        // Uses exclusive canonicalization with an empty list of inclusive prefixes.
        signer.useExclusiveCanonicalizer(Collections.EMPTY_LIST);
        // A separate cursor walks to the signed targets, so c keeps its Security position for the
        // later key-info steps.
        DOMWriteCursor refCursor = c.cloneWriteCursor();
        for (int i = 0; i < signingLocations.length; i++) {
            // A location that matches nothing aborts signing with an unchecked exception, after
            // the timestamp has already been written.
            if (!refCursor.moveToXPath(signingLocations[i])) {
                throw new InternalRuntimeException("Content To be signed not found");
            }
            // Reuses an existing Id or wsu:Id on the target, otherwise adds a generated wsu:Id,
            // and references it as a same-document ID.
            String refId = makeID(ns, refCursor, WSU_URI[ns], WSU_PREFIX);
            signer.addReference(XPath.fromID(refId));
        }
        // Created and Expires are referenced one by one rather than through their Timestamp
        // parent, and only when this call created them.
        if (timestampIDs[0] != null) {
            signer.addReference(XPath.fromID(timestampIDs[0]));
        }
        if (timestampIDs[1] != null) {
            signer.addReference(XPath.fromID(timestampIDs[1]));
        }
        try {
            // The Signature ends up as the first child of Security when Security already had
            // children, or as its only child otherwise.
            signer.signInPlace(relativeLoc, insertBefore);
        } catch (XPathException e) {
            throw new InternalRuntimeException(e);
        }

        if (keyInfo != null) {
            // Inserts a BinarySecurityToken before the Security header's first child and returns
            // its Id, or null when the key info has no certificate chain.
            String keyInfoID = insertKeyInfo(ns, c, keyInfo);
            if (keyInfoID != null) {
                // use key from <wsse:SecurityTokenReference> rather than using
                // sub-element of the <ds:Signature>
                moveToInsertPosition(ns, c);
                // Move to <Signature>
                c.moveToSibling(1);
                // The token was just inserted as the first Security child and the Signature sits
                // right after it, so the sibling step lands on the Signature; the KeyInfo is
                // appended under it and points to the token by "#id".
                c = c.addUnder(XMLSIG_URI, XMLSIG_PREFIX, "KeyInfo");
                c = c.addUnder(WSSE_URI[ns], WSSE_PREFIX, "SecurityTokenReference");
                c = c.addUnder(WSSE_URI[ns], WSSE_PREFIX, "Reference");
                c.setAttribute("URI", "#" + keyInfoID);
            }
        }
    }

    /**
     * @param message - SOAP message to be encrypted
     * @param dataEncryptionKey
     * @param dataEncryptionAlgorithm
     * @param keyEncryptionKey
     * @param keyEncryptionAlgorithm
     * @throws GeneralSecurityException
     */
    public void encrypt(Document message, Key dataEncryptionKey,
            AlgorithmType dataEncryptionAlgorithm, Key keyEncryptionKey,
            AlgorithmType keyEncryptionAlgorithm, KeyInfo keyInfo)
            throws GeneralSecurityException {
        // As in sign, the SOAPMessage wrapping runs before the null-key check.
        addEnvelope(message);
        // A null data key leaves the document without any encryption elements.
        if (dataEncryptionKey == null) {
            return;
        }

        DOMWriteCursor c = new DOMWriteCursor(message);
        int ns = getBestNamespaceIndex(c);
        // Defaults: Triple DES for content and RSA 1.5 for wrapping the data key.
        if (dataEncryptionAlgorithm == null) {
            dataEncryptionAlgorithm = AlgorithmType.TRIPLEDES;
        }
        if (keyEncryptionAlgorithm == null) {
            keyEncryptionAlgorithm = AlgorithmType.RSA1_5;
        }
        {
            boolean insertRefListBefore;
            // With a key-encryption key, the data key is wrapped into an EncryptedKey inside
            // Security; without one, only a ReferenceList is written and the receiver must already
            // hold the data key.
            if (keyEncryptionKey != null) {
                byte[] spki = null;
                if (keyInfo != null) {
                    // When the key info carries a key identifier, it is written as a
                    // SecurityTokenReference/KeyIdentifier below, and the Encryptor gets no
                    // KeyInfo so the two forms are not both emitted.
                    spki = keyInfo.getKeyIdentifier();
                }
                boolean insertBefore = moveToInsertPosition(ns, c);
                Encryptor encryptor = new Encryptor(c.getDocument(), keyEncryptionKey, keyEncryptionAlgorithm,
                        (spki == null) ? keyInfo : null);
                try {
                    // Places the EncryptedKey before the first Security child or under an empty
                    // Security element, so either way it becomes the first child.
                    encryptor.encryptKeyInPlace(dataEncryptionKey, c.createXPath(), insertBefore);
                } catch (XPathException e) {
                    throw new InternalRuntimeException(e);
                }
                // Because the EncryptedKey is now the first child, re-positioning leaves the
                // cursor on it.
                moveToInsertPosition(ns, c);
                if (spki != null) {
                    DOMWriteCursor c2 = c.cloneWriteCursor();
                    // The <EncryptedKey> in xml-enc uses <ds:KeyInfo>
                    // like this:
                    // <ds:KeyInfo>
                    // <wsse:SecurityTokenReference>
                    // <wsse:KeyIdentifier>
                    // Rather than strict xml-enc, just choose to create our
                    // subset
                    if (!c2.moveToChild(XMLENC_URI, "CipherData")) {
                        // The key identifier KeyInfo must sit before CipherData; an EncryptedKey
                        // without CipherData is reported as invalid.
                        throw isInvalid(c2);
                    }
                    c2 = c2.addBefore(XMLSIG_URI, XMLSIG_PREFIX, "KeyInfo");
                    c2 = c2.addUnder(WSSE_URI[ns], WSSE_PREFIX, "SecurityTokenReference");
                    c2 = c2.addUnder(WSSE_URI[ns], WSSE_PREFIX, "KeyIdentifier");
                    // Writes the identifier bytes Base64-encoded, with X509v3 as ValueType and
                    // Base64Binary as EncodingType.
                    setBinaryValue(ns, c2, spki);
                    // do NOT use <KeyInfo> in subsequent operations
                    keyInfo = null;
                }
                // Move back to the <wsse:Security> element
                insertRefListBefore = false;
            } else {
                // No EncryptedKey was written, so the ReferenceList goes before the first Security
                // child or under an empty Security element.
                insertRefListBefore = moveToInsertPosition(ns, c);
            }
            // With an EncryptedKey, c is on that element and insertRefListBefore is false, so the
            // ReferenceList is nested inside the EncryptedKey, which is where processEncryptedKey
            // looks for it on receipt.
            DOMWriteCursor refList = insertRefListBefore
                    ? c.addBefore(XMLENC_URI, XMLENC_PREFIX, "ReferenceList")
                    : c.addUnder(XMLENC_URI, XMLENC_PREFIX, "ReferenceList");

            Encryptor encryptor = new Encryptor(c.getDocument(), dataEncryptionKey, dataEncryptionAlgorithm);
            String encId = null, encId2 = null;
            try {
                // Content encryption is requested for every location in this loop.
                encryptor.setContentEncryption(true);
                for (int i = 0; i < encryptingLocations.length; i++) {
                    if (!c.moveToXPath(encryptingLocations[i])) {
                        throw new InternalRuntimeException("Content to be encrypted not found");
                    }
                    // Encryption uses the configured XPath directly; c was moved there only so
                    // that its first child can be read next.
                    encryptor.encryptInPlace(encryptingLocations[i]);
                    // The first child of the target after encryption is the element that gets an
                    // Id and is listed in the reference list.
                    c.moveToChild(1);
                    encId2 = makeID(ns, c);
                    // c is reused for the new DataReference; the next iteration's moveToXPath
                    // moves it back to the following target.
                    c = refList.addUnder(XMLENC_URI, XMLENC_PREFIX,
                            "DataReference");
                    c.setAttribute("URI", "#" + encId2);
                }
            } catch (XPathException e) {
                throw new InternalRuntimeException(e);
            }
        }
    }

    /**
     * @param message - SOAP message to be signed and encrypted
     * @param signingKey - An AsymmetricKeyPair (or null)
     * @param signingKeyInfo
     * @param dataEncryptionKey
     * @param dataEncryptionAlgorithm
     * @param keyEncryptionKey
     * @param keyEncryptionAlgorithm
     * @param encryptingKeyInfo
     * @throws GeneralSecurityException
     */
    public void signAndEncrypt(Document message, SigningKey signingKey,
            KeyInfo signingKeyInfo, Key dataEncryptionKey,
            AlgorithmType dataEncryptionAlgorithm, Key keyEncryptionKey,
            AlgorithmType keyEncryptionAlgorithm, KeyInfo encryptingKeyInfo)
            throws GeneralSecurityException {
        // Each step finds the existing Security header and inserts at its front, so elements from
        // the second step come before those of the first. When signing first, the ReferenceList or
        // EncryptedKey therefore precedes the Signature, and document-order processing on receipt
        // decrypts before verifying.
        if (signBeforeEncrypt) {
            sign(message, signingKey, signingKeyInfo);
            encrypt(message, dataEncryptionKey, dataEncryptionAlgorithm,
                    keyEncryptionKey, keyEncryptionAlgorithm, encryptingKeyInfo);
        } else {
            encrypt(message, dataEncryptionKey, dataEncryptionAlgorithm,
                    keyEncryptionKey, keyEncryptionAlgorithm, encryptingKeyInfo);
            sign(message, signingKey, signingKeyInfo);
        }
    }

    public MessageValidity[] verify(Document message,
            TrustVerifier trustVerifier, VerifyingKey verifyingKey,
            KeyResolver keyResolver) throws SignatureException,
            TrustVerificationException, GeneralSecurityException,
            XmlMessageException {
        // Verification only: ReferenceList, EncryptedKey and EncryptedData children are skipped.
        return doVerifyAndDecrypt(message, trustVerifier, verifyingKey, null, keyResolver, false, true);
    }

    public void decrypt(Document message, Key decryptionKey, KeyResolver keyResolver)
            throws GeneralSecurityException, XmlMessageException {
        try {
            // Decryption only, with no trust verifier. This signature does not declare
            // TrustVerificationException, so it is rethrown unchecked.
            doVerifyAndDecrypt(message, null, null, decryptionKey, keyResolver, true, false);
        } catch (TrustVerificationException e) {
            throw new InternalRuntimeException(e);
        }
    }

    public MessageValidity[] verifyAndDecrypt(Document message,
            TrustVerifier trustVerifier, VerifyingKey verifyingKey,
            Key decryptionKey, KeyResolver keyResolver)
            throws SignatureException, TrustVerificationException,
            GeneralSecurityException, XmlMessageException {
        // Both steps run in a single pass, in the order the Security children appear.
        return doVerifyAndDecrypt(message, trustVerifier, verifyingKey, decryptionKey, keyResolver, true, true);
    }

    private MessageValidity[] doVerifyAndDecrypt(Document message,
            TrustVerifier trustVerifier, VerifyingKey verifyingKey,
            Key decryptionKey, KeyResolver keyResolver, boolean doDecrypt, boolean doVerify)
            throws SignatureException, TrustVerificationException,
            GeneralSecurityException, XmlMessageException {
        DOMCursor c = new DOMCursor(message);
        // A document whose SOAP version cannot be found is rejected before any header lookup.
        if (SOAPMessage.getSOAPVersion(c) == null) {
            throw new XmlMessageException("Missing SOAP envelope");
        }
        // A message without a Security header in a supported namespace yields an empty result, not
        // an error.
        int ns = moveToSecurityHeader(c);
        if (ns < 0) {
            // no security header; nothing to do
            return new MessageValidity[0];
        }
        // Collects one MessageValidity per Signature element, in document order.
        ArrayList validityList = new ArrayList();

        // Map from URI to KeyInfo cache:
        // BinarySecurityToken[@Id].KeyInfo
        // SecurityTokenReference[@Id].KeyInfo
        // KeyInfo[@Id].KeyInfo
        // EncryptedKey[@Id].PrivateKey
        Map references = new HashMap();

        // Descend & process <Header> elements in document order to handle references
        for (boolean more = c.moveToChild(1); more; more = c.moveToSibling(1)) {
            // Children are matched by namespace and local name; anything else, including elements
            // from another WSSE version, is skipped. Token elements without an Id are parsed into
            // nothing cached.
            if (c.atElement(WSSE_URI[ns], "BinarySecurityToken")) {
                String id = getID(ns, c);
                if (id != null) {
                    // Parses an X509v3 or PKIPath token into a KeyInfo with a certificate chain.
                    references.put(id, securityTokenToKeyInfo(ns, c));
                }
            } else if (c.atElement(WSSE_URI[ns], "SecurityTokenReference")) {
                String id = getID(ns, c);
                if (id != null) {
                    // A reference may resolve through an Id cached earlier in this loop.
                    references.put(id, securityTokenReferenceToKeyInfo(ns, c, references, keyResolver));
                }
            } else if (c.atElement(XMLSIG_URI, "KeyInfo")) {
                String id = getID(ns, c);
                if (id != null) {
                    references.put(id, keyInfoToKeyInfo(ns, c));
                }
            } else if (c.atElement(XMLSIG_URI, "Signature")) {
                if (doVerify) {
                    // Failures are recorded in the returned validity instead of being thrown, so
                    // later children are still processed.
                    MessageValidity validity = verifySignature(ns, c, references, verifyingKey, trustVerifier, keyResolver);
                    validityList.add(validity);
                }
            } else if (c.atElement(XMLENC_URI, "ReferenceList")) {
                if (doDecrypt) {
                    // Decrypts each referenced EncryptedData with the caller's decryptionKey,
                    // which must then be non-null.
                    processEncryptedList(ns, c, references, decryptionKey, keyResolver);
                }
            } else if (c.atElement(XMLENC_URI, "EncryptedKey")) {
                if (doDecrypt) {
                    // The unwrapped key also decrypts the EncryptedKey's own nested ReferenceList,
                    // and is cached under the EncryptedKey's Id if it has one.
                    Key key = processEncryptedKey(ns, c, references, decryptionKey, keyResolver);
                    String id = getID(ns, c);
                    if (id != null) {
                        references.put(id, key);
                    }
                }
            } else if (c.atElement(XMLENC_URI, "EncryptedData")) {
                if (doDecrypt) {
                    // Decryption replaces the EncryptedData. The returned cursor sits on whatever
                    // now occupies its place, so the loop's next sibling step continues after it.
                    // For example, with children [token, EncryptedData, Signature], the cursor
                    // comes back on the decrypted node and the loop goes on to Signature.
                    c = processEncryptedData(ns, c, references, decryptionKey);
                }
            }
        }
        MessageValidity[] v = new MessageValidity[validityList.size()];
        validityList.toArray(v);
        return v;
    }

    // Private methods
    /**
     * Add <Timestamp> if none exists. Set namespace based on existing
     * <Security> header, else define in <Security> Assume no other modifications
     * are made.
     */
    private String[] addTimestamps(int ns, DOMWriteCursor c) {
        // The Timestamp is looked up and created directly under the SOAP Header, and the cursor is
        // left on that Header.
        addAndMoveToSoapHeader(ns, c);

        String[] ids = new String[2];

        // An existing Timestamp that has a Created, or an Expires without a Created, is kept as
        // is, and both returned Ids stay null, so nothing from it is signed.
        if (c.moveToChild(WSU_URI[ns], "Timestamp")) {
            if (c.moveToChild(WSU_URI[ns], "Created")) {
                // Do not update existing Timestamp
                return ids;
            } // Do not update an Expires that has no Created
            if (c.moveToChild(WSU_URI[ns], "Expires")) {
                return ids;
            }

        } else {
            c = c.addUnder(WSU_URI[ns], WSU_PREFIX, "Timestamp");
        }
        // One clock reading is used for both values, so Expires is exactly Created plus
        // validityMillis.
        Date time = new Date();
        // Created is made the first child of the Timestamp, whether or not it has other children.
        if (c.moveToChild(1)) {
            c = c.addBefore(WSU_URI[ns], WSU_PREFIX, "Created");
        } else {
            c = c.addUnder(WSU_URI[ns], WSU_PREFIX, "Created");
        }
        c.setText(DateTime.formatISODateTime(time));
        ids[0] = makeID(ns, c, WSU_URI[ns], WSU_PREFIX);
        // For example, validityMillis 60000 with Created at T writes Expires at T plus 60 seconds.
        if (validityMillis > 0) {
            time = new Date(time.getTime() + validityMillis);
            // Either branch puts Expires directly after Created: before Created's next sibling, or
            // appended under Timestamp when Created is last.
            if (c.moveToSibling(1)) {
                c = c.addBefore(WSU_URI[ns], WSU_PREFIX, "Expires");
            } else {
                c.moveToParent();
                c = c.addUnder(WSU_URI[ns], WSU_PREFIX, "Expires");
            }
            c.setText(DateTime.formatISODateTime(time));
            ids[1] = makeID(ns, c, WSU_URI[ns], WSU_PREFIX);
        }

        return ids;
    }

    /**
     * We allow both (no-namespace) 'Id' and 'wsu:Id'. Throw exception if
     * 'wsu:Id' and 'Id' on same elements. Return value of 'Id' from either
     * element, or null if neither is on the element.
     */
    private String getID(int ns, DOMCursor c) throws XmlMessageException {
        // The unqualified Id is read first; the namespaced form is then checked in the WSU
        // namespace that matches ns.
        String id = c.getAttribute("Id");

        String id2 = null;
        // the namespaced lookup may throw NullPointerException; treat it as absent
        try {
            id2 = c.getAttribute(WSU_URI[ns], "Id");
        } catch (NullPointerException e) {
        }
        // Both attributes on one element are rejected, even when they hold the same value.
        if (id != null && id2 != null) {
            throw new XmlMessageException("two IDs not supported");
        }
        if (id != null) {
            return id;
        } else if (id2 != null) {
            return id2;
        } else {
            return null;
        }
    }

    private MessageValidity verifySignature(int ns, DOMCursor c, Map references, VerifyingKey verifyingKey, TrustVerifier trustVerifier, KeyResolver keyResolver)
            throws GeneralSecurityException, XmlMessageException {

        MessageValidity validity = null;

        KeyInfo keyInfo = null;
        DOMCursor c2 = c.cloneCursor();
        // Only when the caller supplied no key is a SecurityTokenReference inside the Signature's
        // KeyInfo used to find one; its public key, if present, becomes the verifying key.
        if (verifyingKey == null && c2.moveToChild(XMLSIG_URI, "KeyInfo")) {
            if (c2.moveToChild(WSSE_URI[ns], "SecurityTokenReference")) {
                keyInfo = securityTokenReferenceToKeyInfo(ns, c2, references, keyResolver);
                if (keyInfo != null) {
                    PublicKey publicKey = keyInfo.getKeyValue();
                    if (publicKey != null) {
                        verifyingKey = VerifyingKeyFactory.makeVerifyingKey(publicKey);
                    }
                }

            }
        }
        try {
            // The Verifier is positioned on this Signature element through its XPath.
            Verifier sigVerifier = new Verifier(c.getDocument(), c.createXPath());
            sigVerifier.setDebug(System.out, 0);
            // As a last resort, the key embedded in the Signature itself is used, and its
            // certificate chain or bare key becomes the reported KeyInfo.
            if (verifyingKey == null) {
                PublicKey publicKey = sigVerifier.getVerifyingKey();
                if (publicKey == null) {
                    throw isInvalid(c, "no verifying key is available");
                }
                verifyingKey = VerifyingKeyFactory.makeVerifyingKey(publicKey);
                keyInfo = verifierToKeyInfo(ns, sigVerifier);
            }
            // The validity is created before the value is checked, so any later failure is
            // attached to it together with the referenced elements.
            validity = new MessageValidity(c.getDocument(), "signature", keyInfo, null, c.getElement(), sigVerifier.getReferencedElements());
            //verify the signature value
            if (!sigVerifier.verify(verifyingKey)) {
                // A wrong signature value marks the result invalid without throwing. Trust is
                // checked only when keyInfo is known, so a caller-supplied verifyingKey skips the
                // trust check.
                validity.setInvalid(new SignatureException("signature value does not verify"));
            } else if (trustVerifier != null && keyInfo != null) {
                //verify the trust of certificate
                keyInfo.verifyTrust(trustVerifier);
            }

        } catch (Exception e) {
            // Any exception, including the missing-key and trust failures, becomes an invalid
            // validity; one created here has no KeyInfo or referenced elements.
            if (validity != null) {
                validity.setInvalid(e);
            } else {
                validity = new MessageValidity(c.getDocument(), "signature", null, e, c.getElement(), null);
            }
        }
        return validity;
    }

    private void processEncryptedList(int ns, DOMCursor c, Map references, Key decryptionKey, KeyResolver keyResolver) throws XmlMessageException {
        // Works on a copy so the caller's header walk keeps its position.
        c = c.cloneCursor();
        for (boolean more = c.moveToChild(1); more; more = c.moveToSibling(1)) {
            if (c.atElement(XMLENC_URI, "DataReference")) {
                // Only DataReference children are handled. Each URI is resolved as an XPath, and a
                // missing or unresolvable one throws.
                XPath loc = c.getXPathAttribute("URI");
                if (loc == null) {
                    throw isInvalid(c, "missing URI");
                }
                DOMCursor c2 = c.cloneCursor();
                if (!c2.moveToXPath(loc)) {
                    throw isInvalid(c, "URI not found: " + loc);
                }
                //always decrypt in place
                processEncryptedData(ns, c2, references, decryptionKey);
            }
        }
    }

    private Key processEncryptedKey(int ns, DOMCursor c, Map references, Key decryptionKey, KeyResolver keyResolver)
            throws XmlMessageException, GeneralSecurityException {

        DOMCursor c2 = c.cloneCursor();
        // A key named in the EncryptedKey's own KeyInfo overrides the decryptionKey parameter. A
        // SecurityTokenReference goes through the resolver as a key identifier, where a missing
        // key is an error only when no parameter key exists; any other KeyInfo is resolved only
        // when a resolver is given.
        if (c2.moveToChild(XMLSIG_URI, "KeyInfo")) {
            Key dkey = null;
            if (c2.moveToChild(WSSE_URI[ns], "SecurityTokenReference")) {
                dkey = securityTokenReferenceToPrivateKey(ns, c2, decryptionKey == null, keyResolver);
            } else if (keyResolver != null) {
                KeyInfo ki = keyInfoToKeyInfo(ns, c2);
                if (ki != null) {
                    dkey = keyResolver.resolve(ki);
                }
            }
            if (dkey != null) {
                decryptionKey = dkey;
            }
        }
        // Neither a resolved key nor a parameter key is available, so the EncryptedKey cannot be
        // unwrapped.
        if (decryptionKey == null) {
            throw new XmlMessageException("EncryptedKey cannot be decrypted -- no decryptionKey param specified");
        }
        Key key;
        try {
            Decryptor decryptor = new Decryptor(c.getDocument(), decryptionKey, c.createXPath());
            // Unwraps the data key; any failure is reported with this element's XPath and the
            // original cause.
            key = decryptor.decryptKey();
        } catch (Exception e) {
            throw cannotProcess(c, e);
        }
        c = c.cloneCursor();
        // Handles the ReferenceList nested inside the EncryptedKey, which is where encrypt places
        // it, using the key just unwrapped.
        if (c.moveToChild(XMLENC_URI, "ReferenceList")) {
            processEncryptedList(ns, c, references, key, keyResolver);

        }
        return key;
    }

    private DOMCursor processEncryptedData(int ns, DOMCursor c,
            Map references, Key decryptionKey) throws XmlMessageException {
        // A null key is rejected before the document is touched.
        if (decryptionKey == null) {
            throw new XmlMessageException(
                    "EncryptedData cannot be decrypted -- "
                    + "no decryptionKey param specified");
        }
        // Remembers the previous sibling, or the parent when there is none, because the
        // EncryptedData itself is replaced by decryption.
        DOMCursor saved = c.cloneCursor();
        boolean savedSibling = true;
        if (!saved.moveToSibling(-1)) {
            savedSibling = false;
            saved.moveToParent();
        }
        // The XPath is taken before decryption so an error message can still name the original
        // location.
        XPath xpath = c.createXPath();
        try {
            Decryptor decryptor = new Decryptor(c.getDocument(), decryptionKey, xpath);
            decryptor.decryptInPlace();
            // Steps from the saved anchor to the node now in the EncryptedData's place: forward
            // one sibling, or to the parent's first child.
            if (savedSibling) {
                saved.moveToSibling(1);
            } else {
                saved.moveToChild(1);
            }
            return saved;
        } catch (Exception e) {
            throw cannotProcess(xpath, e);
        }
    }

    private KeyInfo keyInfoToKeyInfo(int ns, DOMCursor c) throws XmlMessageException {

        // Parses a ds:KeyInfo element through the library's XML reader; ns is not used.
        return (KeyInfo.fromXML(c));
    }

    private KeyInfo securityTokenToKeyInfo(int ns, DOMCursor c) throws XmlMessageException {
        // Any failure, including an unrecognised token type reported by certChainToKeyInfo, is
        // rethrown unchecked.
        try {
            X509Certificate[] chain = securityTokenToCertChain(ns, c);
            return (certChainToKeyInfo(ns, c, chain));
        } catch (Exception e) {
            throw new InternalRuntimeException(e);
        }
    }

    private KeyInfo certChainToKeyInfo(int ns, DOMCursor c, X509Certificate[] chain) throws XmlMessageException {

        // A null chain means securityTokenToCertChain did not recognise the token.
        if (chain == null) {
            throw isInvalid(c);
        }
        KeyInfo ki = new KeyInfo();

        ki.setCertificateChain(chain);
        return ki;
    }

    private KeyInfo securityTokenReferenceToKeyInfo(int ns, DOMCursor c,
            Map references, KeyResolver keyResolver)
            throws GeneralSecurityException, XmlMessageException {
        // Works on a copy, so moving into the child elements does not disturb the caller's cursor.
        c = c.cloneCursor();
        if (c.moveToChild(WSSE_URI[ns], "Reference")) {
            String ref = c.getAttribute("URI");
            // Only same-document "#id" references are resolved, through Ids cached earlier in the
            // header walk. An absent or other URI throws, and an unknown Id falls through to the
            // invalid-element error below.
            if (ref != null && ref.startsWith("#")) {
                XPath xpath = XPath.fromXPointer(ref);
                if (xpath != null) {
                    String id = xpath.toID();
                    if (id != null) {
                        KeyInfo ki = (KeyInfo) references.get(id);
                        if (ki != null) {
                            return ki;
                        }
                    }
                }
            } else {
                throw new XmlMessageException(
                        "external references not supported " + c);
            }
        } else if (c.moveToChild(WSSE_URI[ns], "KeyIdentifier")) {
            String valueType = c.getAttribute("ValueType");
            LOGGER.log(Level.FINE, "valueType=" + valueType);
            // An absent ValueType is treated as X509v3. The identifier bytes are parsed as a
            // complete X.509 certificate, not as a key identifier.
            if (valueType == null
                    || X509_QNAME[ns].equals(c.getQNameInContext(valueType))) {
                byte[] ski = getBinaryValue(ns, c);
                LOGGER.log(Level.FINE, "Certificate=" + Base64.encode(ski));
                KeyInfo ki = new KeyInfo();
                ByteArrayInputStream is = new ByteArrayInputStream(ski);
                CertificateFactory certificateFactory = CertificateFactory.getInstance(
                        "X.509");
                Certificate certificate = certificateFactory.generateCertificate(is);
                ki.setCertificate((X509Certificate) certificate);
                if (keyResolver != null) {
                    // The resolver's return value is ignored; only its effect on ki matters for
                    // the checks below.
                    keyResolver.resolve(ki);
                }

                LOGGER.log(Level.FINE, "SubjectName=" + ki.getSubjectName());
                // The certificate set above must still be present after resolution, otherwise the
                // reference is rejected.
                if (ki.getCertificate() != null) {
                    return ki;
                } else {
                    throw new XmlMessageException(
                            "Certificate for KeyIdentifier not found " + c);
                }
            }
        }
        // Reached for a Reference whose Id is not cached, for a KeyIdentifier with another
        // ValueType, or when neither child exists.
        throw isInvalid(c);
    }

    private Key securityTokenReferenceToPrivateKey(int ns, DOMCursor c,
            boolean required, KeyResolver keyResolver)
            throws XmlMessageException, GeneralSecurityException {
        // Unlike the KeyInfo variant, the identifier bytes are kept as a key identifier and handed
        // to the resolver to find the private key.
        c = c.cloneCursor();
        if (c.moveToChild(WSSE_URI[ns], "KeyIdentifier")) {
            String valueType = c.getAttribute("ValueType");
            if (valueType == null
                    || X509_QNAME[ns].equals(c.getQNameInContext(valueType))) {
                byte[] ski = getBinaryValue(ns, c);
                KeyInfo ki = new KeyInfo();
                ki.setKeyIdentifier(ski);
                Key key = null;
                if (keyResolver != null) {
                    key = keyResolver.resolve(ki);
                }
                // A resolved key is returned. Otherwise `required` decides between throwing and
                // returning null, and processEncryptedKey sets it only when no parameter key
                // exists.
                if (key != null) {
                    return key;
                } else if (required) {
                    throw new XmlMessageException(
                            "PrivateKey for KeyIdentifier not found " + c);
                } else {
                    return null;
                }
            }
        }
        // Same rule when no usable KeyIdentifier child exists: throw only when required.
        if (required) {
            throw isInvalid(c);
        } else {
            return null;
        }
    }

    private X509Certificate[] securityTokenToCertChain(int ns, DOMCursor c)
            throws GeneralSecurityException {
        // Any element other than a BinarySecurityToken, or one with no ValueType, yields null.
        if (!c.atElement(WSSE_URI[ns], "BinarySecurityToken")) {
            return null;
        }
        String valueType = c.getAttribute("ValueType");
        if (valueType == null) {
            return null;
        }
        // The bytes are decoded before the type is checked, as Base64 or hex according to
        // EncodingType.
        byte[] bytes = getBinaryValue(ns, c);
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        // X509v3 gives a one-element chain, PKIPath gives the certificates of the encoded path in
        // order, and any other type gives null.
        if (X509_QNAME[ns].equals(c.getQNameInContext(valueType))) {
            X509Certificate cert = (X509Certificate) cf.generateCertificate(bais);
            return new X509Certificate[]{cert};
        } else if (PKIPATH_QNAME[ns].equals(c.getQNameInContext(valueType))) {
            CertPath certPath = cf.generateCertPath(bais, "PkiPath");
            Collection coll = certPath.getCertificates();
            X509Certificate[] certs = new X509Certificate[coll.size()];

            coll.toArray(certs);
            return certs;
        }
        return null;
    }

    private DOMWriteCursor certChainToSecurityToken(int ns, X509Certificate[] certs, DOMWriteCursor c, boolean insertBefore)
            throws GeneralSecurityException {

        // insertBefore comes from moveToInsertPosition: true puts the token before the current
        // Security child, false puts it under the current element.
        if (insertBefore) {
            c = c.addBefore(WSSE_URI[ns], WSSE_PREFIX, "BinarySecurityToken");
        } else {
            c = c.addUnder(WSSE_URI[ns], WSSE_PREFIX, "BinarySecurityToken");
        }
        // One certificate is written as X509v3; two or more are written as one PkiPath-encoded
        // path.
        if (certs.length == 1) {
            setBinaryValue(ns, c, certs[0].getEncoded());
            // Set after setBinaryValue, which always writes X509v3, so the PKIPath branch ends
            // with the correct ValueType.
            c.setAttribute("ValueType", X509_QNAME[ns].toString());
        } else {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            List l = Arrays.asList(certs);
            CertPath certPath = cf.generateCertPath(l);
            setBinaryValue(ns, c, certPath.getEncoded("PkiPath"));
            c.setAttribute("ValueType", PKIPATH_QNAME[ns].toString());
        }

        return c;

    }

    private void setBinaryValue(int ns, DOMWriteCursor c, byte[] value) {

        // ValueType is always X509v3 here; callers that need another type overwrite it afterwards.
        c.setAttribute("ValueType", X509_QNAME[ns].toString());
        c.setAttribute("EncodingType", BASE64_QNAME[ns].toString());
        c.setText(Base64.encode(value));
    }

    private byte[] getBinaryValue(int ns, DOMCursor c) {
        String encodingType = c.getAttribute("EncodingType");
        QName qname = null;
        if (encodingType != null) {
            qname = c.getQNameInContext(encodingType);
        }
        LOGGER.log(Level.FINE, "Cert Text = " + c.getText());

        // A missing EncodingType means Base64.
        if (qname == null || BASE64_QNAME[ns].equals(qname)) {
            return (Base64.decode(c.getText()));
        } else if (HEX_QNAME[ns].equals(qname)) {
            // Hex text is read as a positive number, so leading zero bytes are dropped and a sign
            // byte is added when the top bit is set: "0001" gives one byte 0x01, and "ff" gives
            // the two bytes 0x00 0xff.
            BigInteger bint = new BigInteger(c.getText(), 16);
            return (bint.toByteArray());
        } else {
            // Unrecognized encoding type;
            return null;
        }
    }

    private KeyInfo certToKeyInfo(int ns, DOMCursor c, X509Certificate cert)
            throws XmlMessageException {
        // A null certificate is reported as an invalid element at the cursor.
        if (cert == null) {
            throw isInvalid(c);
        }
        KeyInfo ki = new KeyInfo();
        ki.setCertificate(cert);
        return ki;
    }

    private KeyInfo verifierToKeyInfo(int ns, Verifier verifier) throws TrustVerificationException, GeneralSecurityException {
        try {
            KeyInfo keyInfo = new KeyInfo();
            X509Certificate[] chain = verifier.getCertificateChain();
            // A certificate chain from the Signature is preferred, then a bare public key; with
            // neither, the result is null.
            if (chain != null && chain.length > 0) {
                keyInfo.setCertificateChain(chain);
                return keyInfo;
            }
            PublicKey key = verifier.getVerifyingKey();
            if (key != null) {
                keyInfo.setKeyValue(key);
                return keyInfo;
            }
            return null;

        } catch (XPathException e) {
            throw new InternalRuntimeException(e);
        }
    }

    /**
     * Adds a BinarySecurityToken for the key's certificate chain and returns
     * its Id, or null if the key has no certificate chain.
     */
    private String insertKeyInfo(int ns, DOMWriteCursor c, KeyInfo keyInfo)
            throws GeneralSecurityException {

        // The token goes at the front of Security, or under an empty or newly created Security
        // element.
        boolean insertBefore = moveToInsertPosition(ns, c);

        c.createXPath();

        X509Certificate[] certs = keyInfo.getCertificateChain();
        if (certs != null && certs.length > 0) {
            // Writes the chain as a BinarySecurityToken and gives it a wsu:Id, which sign then
            // references from the Signature's KeyInfo.
            c = certChainToSecurityToken(ns, certs, c, insertBefore);
            return makeID(ns, c, WSU_URI[ns], WSU_PREFIX);
        } else {
            return null;
        }

    }

    private String makeBodyID(int ns, DOMWriteCursor c) {
        // Find SOAP Body element
        c = c.cloneWriteCursor();
        moveToBody(ns, c);
        return makeID(ns, c, WSU_URI[ns], WSU_PREFIX);
    }

    /**
     * Return value of existing 'Id' or 'wsu:Id' attribute, else assure there is
     * one.
     */
    private String makeID(int ns, DOMWriteCursor c) {
        // Passes no namespace, so a newly generated Id is written as an unqualified attribute.
        return makeID(ns, c, null, null);
    }

    private String makeID(int ns, DOMWriteCursor c, String nsURI,
            String nsPrefix) {
        // An existing unqualified Id wins, then a wsu:Id in the matching namespace; only when both
        // are absent is "wsse-" plus a fresh UUID written, so repeated calls on one element return
        // the same value.
        String id = c.getAttribute("Id");
        if (id == null) {
            id = c.getAttribute(WSU_URI[ns], "Id");
            if (id == null) {
                id = "wsse-" + UUID.generate();
                c.setAttribute(nsURI, nsPrefix, "Id", id);
            }
        }
        return id;
    }

    private XmlMessageException notSupported(DOMCursor c) {
        return isInvalid(c, "XML security element not supported");
    }

    private XmlMessageException isInvalid(DOMCursor c) {
        return isInvalid(c, "XML security element is invalid");
    }

    private XmlMessageException isInvalid(DOMCursor c, String msg) {
        // The cursor's string form is appended so the message shows where the problem is.
        return new XmlMessageException(msg + ' ' + c);
    }

    private XmlMessageException cannotProcess(DOMCursor c, Throwable cause) {
        return cannotProcess(c.createXPath(), cause);
    }

    private XmlMessageException cannotProcess(XPath xpath, Throwable cause) {
        // Keeps the cause and names the element's XPath in the message.
        return new XmlMessageException(
                "Error processing XML security element, see cause exception "
                + xpath.getXPath(), cause);
    }

    private int moveToSecurityHeader(DOMCursor c) {
        // The Header is looked up in the document element's own namespace, so any SOAP version is
        // accepted.
        c.moveToTop();
        String URI = c.getNamespaceURI();
        if (c.moveToChild(URI, "Header")) {
            for (boolean more = c.moveToChild(1); more; more = c.moveToSibling(1)) {
                // Returns the first child whose local name is Security and whose namespace is one
                // of WSSE_URI, with the cursor left on it; other Security elements are skipped.
                if ("Security".equals(c.getLocalName())) {
                    int ns = getNamespaceIndex(c.getNamespaceURI());
                    if (ns >= 0) {
                        return ns;
                    }
                }
            }
        }
        return -1;
    }

    private void moveToBody(int ns, DOMCursor c) {
        c.moveToTop();
        // Throws when the document is empty or its document element has no Body child in its own
        // namespace.
        if (c.isDocumentEmpty() || !c.moveToChild(c.getNamespaceURI(), "Body")) {
            throw new IllegalStateException("No SOAP Body element");
        }
    }

    private void addAndMoveToSoapHeader(int ns, DOMWriteCursor c) {
        c.moveToTop();
        String URI = c.getNamespaceURI();
        // Only the envelope's first child is checked; if it is not a Header, a new Header is
        // inserted in front of it, and an empty envelope gets one as its only child.
        if (c.moveToChild(1)) {
            if (!c.atElement(URI, "Header")) {
                c.addBefore(URI, SOAP_PREFIX, "Header");
                c.moveToSibling(-1);
            }
        } else {
            c.addUnder(URI, SOAP_PREFIX, "Header");
            c.moveToChild(-1);
        }
    }

    private boolean moveToInsertPosition(int ns, DOMWriteCursor c) {
        boolean insertBefore = false;
        // An existing header with children gives the first child and true. An existing empty
        // header, or a new Security element placed first in the Header, gives that element and
        // false.
        if (moveToSecurityHeader(c) >= 0) {
            if (c.moveToChild(1)) {
                insertBefore = true;
            }
        } else {
            addAndMoveToSoapHeader(ns, c);
            if (c.moveToChild(1)) {
                c.addBefore(WSSE_URI[ns], WSSE_PREFIX, "Security");
                c.moveToSibling(-1);
            } else {
                c.addUnder(WSSE_URI[ns], WSSE_PREFIX, "Security");
                c.moveToChild(-1);
            }
        }
        return insertBefore;
    }

    private void addEnvelope(Document message) {
        new SOAPMessage(message);
    }

    private int getNamespaceIndex(String namespace) {
        for (int i = 0; i < WSSE_URI.length; ++i) {
            // Exact string comparison; null or an unknown URI gives -1.
            if (WSSE_URI[i].equals(namespace)) {
                return i;
            }
        }
        return -1;
    }

    private int getBestNamespaceIndex(DOMCursor c) {
        // Also leaves the cursor on the Security header when one exists.
        int ns = moveToSecurityHeader(c);
        if (ns >= 0) {
            return ns;
        }
        return preferredNs;
    }

}
