/*
 * Applies and checks WS-Security on a SOAP DOM document using the XML security toolkit's
 * WSSecurity header classes. signEncrypt finds or creates the first Security header. When asked,
 * it adds a Timestamp and a signing-certificate token and signs the chosen elements through
 * getTbsElements, getSignAlgURI and sign, then encrypts element content with a key wrapped for the
 * recipient certificate. decryptVerify takes the first existing Security header, decrypts each
 * EncryptedKey with the given private key, and verifies each Signature against its certificate and
 * a trusted CA policy. It then strips the consumed headers and tokens. Both methods use the
 * message context for localized fault text, and through X509TokenConfigurator read the agent
 * setting that decides whether the certificate token must itself be signed.
 */
package com.taldador.policysteps.security.wssecurity;

import com.taldador.agent.AgentRuntime;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.IMessageContext;

import java.io.IOException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.transform.TransformerException;

import oracle.security.crypto.cert.CertificateVerifier;
import oracle.security.crypto.cert.IssuerAndSerialNo;
import oracle.security.crypto.cert.PKIX;
import oracle.security.crypto.cert.TrustedCAPolicy;
import oracle.security.crypto.cert.X509;
import oracle.security.crypto.cert.ext.SubjectKeyIDExtension;
import oracle.security.crypto.core.AuthenticationException;
import oracle.security.xmlsec.dsig.VerifyException;
import oracle.security.xmlsec.dsig.XSKeyInfo;
import oracle.security.xmlsec.dsig.XSReference;
import oracle.security.xmlsec.dsig.XSSignature;
import oracle.security.xmlsec.dsig.XSSignedInfo;
import oracle.security.xmlsec.enc.XEDataReference;
import oracle.security.xmlsec.enc.XEEncryptedData;
import oracle.security.xmlsec.enc.XEEncryptedKey;
import oracle.security.xmlsec.enc.XEKeyInfo;
import oracle.security.xmlsec.util.XMLNode;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSSBinarySecurityToken;
import oracle.security.xmlsec.wss.WSSException;
import oracle.security.xmlsec.wss.WSSReference;
import oracle.security.xmlsec.wss.WSSecurityToken;
import oracle.security.xmlsec.wss.WSSecurityTokenReference;
import oracle.security.xmlsec.wss.WSSecurityTokenReferenceType;
import oracle.security.xmlsec.wss.WSUCreated;
import oracle.security.xmlsec.wss.WSUTimestamp;
import oracle.security.xmlsec.wss.soap.WSSOAPEnvelope;
import oracle.security.xmlsec.wss.util.WSSTokenUtils;
import oracle.security.xmlsec.wss.util.WSSignatureParams;
import oracle.security.xmlsec.wss.x509.X509BinarySecurityToken;
import oracle.security.xmlsec.wss.x509.X509KeyIdentifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each instance is bound to one message context, which supplies the user's locale for every
 * localized fault and, via the inner configurator, the agent configuration.
 */
public class OSDTWSSecurity {

    private static ILogger LOGGER = LogManager.getLogger(OSDTWSSecurity.class);
    private IMessageContext messageContext;
    /**
     * Set once the keystore-backed key-identifier resolver has been registered with
     * X509KeyIdentifier; it is static and read and written only under the class lock, so
     * concurrent verifications register at most one resolver per class loader.
     */
    private static boolean resolverAdded = false;

    /**
     * When the binary-token setting is read, the context must be a MessageContext, because
     * requireBinarySecTokenIntegrity casts it to reach the agent runtime.
     */
    public OSDTWSSecurity(IMessageContext messageContext) {
        this.messageContext = messageContext;
    }

    /**
     * method to sign and encrypt the soap message.
     *
     * @param doc
     * @param signKey
     * @param signCert signature certificate
     * @param encryptCert
     * @param signLocations list of the nodes to be signed.
     * @param encryptLocations list of the elements to be encrypted.
     * @param sigalg signing algorithm.
     * @param encalg encryption algorithm.
     * @param keyalg key transport algorithm.
     * @param signReqs
     * @param encReqs
     * @throws WSSException
     */
    public void signEncrypt(Document doc, PrivateKey signKey, X509Certificate signCert, X509Certificate encryptCert, List signLocations, List encryptLocations, String sigalg,
                                        String encalg, String keyalg, boolean signReqs, boolean encReqs) throws WSSException {
        try {

            oracle.security.xmlsec.wss.WSSecurity sec;

            //get message.
            Element senv = doc.getDocumentElement();
            //create wssoapenvelope node.
            WSSOAPEnvelope wssenv = new WSSOAPEnvelope(senv);
            if (wssenv == null) {
                String err = "Invalid SOAP message";
                LOGGER.log(Level.SEVERE, err);
                String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_INVALID_SOAP_MESSAGE", null, messageContext.getUserLocale());
                throw new WSSException(WSSException.INVALID_SECURITY, globalizedMsg);
            }

            //get security elements, if there are any
            List secHeaders = null;
            int hsize = 0;
            // The parsed headers are fetched only when a Security element in the secext 1.0
            // namespace exists somewhere in the envelope; otherwise hsize stays 0 and a new header
            // is built below.
            NodeList snl = wssenv.getElementsByTagNameNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security");
            if (snl != null && snl.getLength() > 0) {
                secHeaders = wssenv.getSecuritys();
                hsize = (secHeaders != null) ? secHeaders.size() : 0;
            }
            if (hsize == 0) {
                // The new header is created on the same document and attached to the envelope
                // before any token, timestamp or signature is added to it.
                sec = oracle.security.xmlsec.wss.WSSecurity.newInstance(doc);
                wssenv.addSecurity(sec);
                //add mustunderstand attribute to Security header
                String soap_prefix = doc.getDocumentElement().getPrefix();
                // mustUnderstand is set in the SOAP 1.1 envelope namespace with the root element's
                // own prefix; e.g. a root named soapenv:Envelope yields
                // soapenv:mustUnderstand="1".
                sec.setAttributeNS("http://schemas.xmlsoap.org/soap/envelope/", soap_prefix + ":" + "mustUnderstand", "1");
            } else {
                // When several Security headers are present, only the first is reused and the
                // others are left as they are.
                sec = (oracle.security.xmlsec.wss.WSSecurity) secHeaders.get(0);
            }

            LOGGER.log(Level.FINEST, sec.toStringXML());

            if (signReqs) {

                LOGGER.log(Level.FINEST, "Signing SOAP message");
                WSSignatureParams sigparams = null;


                WSSecurityTokenReference[] refs = null;

                // The Timestamp is appended to the header and then added to the caller's
                // signLocations, so it is signed along with the caller's elements; the list passed
                // in must therefore be modifiable, and the caller sees the extra node afterward.
                Node n = addTimestamp(sec);
                signLocations.add(n);

                // A null algorithm name defaults to RSA-SHA1; a name other than the three that
                // getSignAlgURI knows makes it throw before the token or signature is added.
                if (null == sigalg) {
                	sigalg = "RSA-SHA1";
                }
                LOGGER.log(Level.FINEST, " Signature algorithm : " + sigalg);
                String sigalgURI = getSignAlgURI(sigalg);
                LOGGER.log(Level.FINEST, " Signature algorithm URI: " + sigalgURI);
                sigparams = new WSSignatureParams(sigalgURI, false);

                String[] auri = null;
                // Each element becomes a "#id" reference, and ids are written into elements that
                // lack one, so these URIs are what the signature's references will point to.
                List uris = getTbsElements(senv, signLocations);

                X509 oracleSignCert = null;
                // The JDK certificate is turned into the toolkit's X509 by re-reading its DER
                // encoding.
                oracleSignCert = new X509(signCert.getEncoded());

                // The token gets a random id with a BST- prefix, so the KeyInfo built after
                // signing, and optionally the signature itself, can point to it by "#id".
                String bstId = "BST-" + oracle.security.xmlsec.util.XMLUtils.randomName();
                X509BinarySecurityToken bst = new X509BinarySecurityToken(sec.getOwnerDocument());
                bst.setId(bstId);
                bst.setToken(oracleSignCert);
                sec.addX509CertificateToken(bst);
                // When the agent setting steps/security/signBinarySecurityToken is "true", the
                // token's own id joins the signed references; decryptVerify checks the same
                // setting with isBSTSigned, so sender and receiver must agree on it.
                boolean signBinSecTokenReqd = new X509TokenConfigurator().requireBinarySecTokenIntegrity();
                if(signBinSecTokenReqd){
                    uris.add("#" + bstId);
                }


				// Copies the reference list into the String array that WSSecurity.sign takes,
				// keeping the caller's element order with the Timestamp and token last.
				Object[] ouris = uris.toArray();
				auri = new String[ouris.length];
				for (int i = 0; i < ouris.length; i++) {
					auri[i] = ouris[i].toString();
				}


                if (auri.length <= 0 && refs == null) {
                    String err = "No elements found to be signed ";
                    LOGGER.log(Level.SEVERE, err);
                    String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_NO_ELEMENT_FOUND_TO_BE_SIGNED", null, messageContext.getUserLocale());
                    throw new WSSException(WSSException.INVALID_SECURITY, globalizedMsg);

                }

                // Only RSA and DSA JDK keys are converted, each by re-reading its encoded form;
                // any other key type leaves oracleSignKey null, which sign reports as a missing
                // signature key.
                oracle.security.crypto.core.PrivateKey oracleSignKey = null;
                if (signKey instanceof RSAPrivateKey) {
                    oracleSignKey = new oracle.security.crypto.core.RSAPrivateKey(signKey.getEncoded());
                }
                if (signKey instanceof DSAPrivateKey) {
                    oracleSignKey = new oracle.security.crypto.core.DSAPrivateKey(signKey.getEncoded());
                }

                sign(sec, auri, refs, sigparams, oracleSignCert, oracleSignKey);
                // The KeyInfo points to the first binary token in the header's order, which is the
                // one added above when the header held no earlier token.
                WSSBinarySecurityToken wsbst = (WSSBinarySecurityToken) sec.getBinaryTokens().get(0);
                LOGGER.log(Level.FINEST, "BST ID  " + wsbst.getWsuId());
                // The KeyInfo holds a SecurityTokenReference with a direct "#id" Reference and the
                // token's ValueType, the form decryptVerify reads back as a WSSReference and
                // checks against the token's ValueType.
                XSKeyInfo keyInfo = new XSKeyInfo(sec.getOwnerDocument());
                Document strDoc = oracle.security.xmlsec.util.XMLUtils.createDocument();
                WSSecurityTokenReference tokenRef = new WSSecurityTokenReference(strDoc);
                WSSReference ref = new WSSReference(strDoc, "#" + wsbst.getWsuId(), wsbst.getValueType());
                tokenRef.setSTReference(ref);
                // The reference is built in a scratch document and imported deeply, since DOM
                // nodes cannot be appended to a document other than their owner; the KeyInfo is
                // then set on the first signature in the header.
                Node node = keyInfo.getOwnerDocument().importNode(tokenRef.getNode(), true);
                keyInfo.appendChild(node);
                ((XSSignature) sec.getSignatures().get(0)).setKeyInfo(keyInfo);
                LOGGER.log(Level.FINEST, "Signed SOAP Message : ");
                LOGGER.log(Level.FINEST, wssenv.toStringXML());

            }

            if (encReqs) {
                LOGGER.log(Level.FINEST, "Encrypting SOAP Message");

                String encalgURI = null;
                String keyalgURI = null;
                // encalg is matched exactly; a null or unknown value falls back to Triple DES CBC,
                // e.g. "AES-192" or "aes-128" yields the tripledes-cbc URI, and any keyalg other
                // than "RSA-1_5" selects RSA-OAEP.
                if ("AES-128".equals(encalg)) {
                    encalgURI = "http://www.w3.org/2001/04/xmlenc#aes128-cbc";
                } else if ("AES-256".equals(encalg)) {
                    encalgURI = "http://www.w3.org/2001/04/xmlenc#aes256-cbc";
                } else {
                    encalgURI = "http://www.w3.org/2001/04/xmlenc#tripledes-cbc";
                }
                if ("RSA-1_5".equals(keyalg)) {
                    keyalgURI = "http://www.w3.org/2001/04/xmlenc#rsa-1_5";
                } else {
                    keyalgURI = "http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p";
                }
                LOGGER.log(Level.FINEST, " Encryption algorithm : " + encalg);
                LOGGER.log(Level.FINEST, " Encryption algorithm URI : " + encalgURI);
                LOGGER.log(Level.FINEST, " Key transport algorithm: " + keyalg);
                LOGGER.log(Level.FINEST, " Key transport algorithm URI: " + keyalgURI);

                X509 oracleEncryptCert = null;
                oracleEncryptCert = new X509(encryptCert.getEncoded());
                if (oracleEncryptCert == null) {
                    String err = "Invalid Encryption certificate";
                    LOGGER.log(Level.SEVERE, err);
                    String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_INVALID_ENCRYPTION_CERTIFICATE", null, messageContext.getUserLocale());
                    throw new WSSException(WSSException.INVALID_SECURITY, globalizedMsg);
                }
                oracleEncryptCert.getExtensionSet();
                byte[] certId = null;
                // When the recipient certificate carries a Subject Key Identifier extension, its
                // bytes identify the recipient in the EncryptedKey; otherwise certId stays null
                // and the certificate itself is carried as a token.
                SubjectKeyIDExtension skiext = (SubjectKeyIDExtension) oracleEncryptCert.getExtension(PKIX.id_ce_subjectKeyIdentifier);
                if (skiext != null) {
                    certId = skiext.getSubjectKeyID();
                }

                if (certId == null) {
                    // Without an SKI, the certificate is added as a binary token with a random id
                    // starting with "a", to be referenced from the EncryptedKey's KeyInfo below.
                    String id = "a" + oracle.security.xmlsec.util.XMLUtils.randomName();
                    X509BinarySecurityToken bst =
                            WSSTokenUtils.createX509BinarySecurityToken(id, oracleEncryptCert);
                    sec.addX509CertificateToken(bst);
                }

                int size = encryptLocations.size();
                boolean[] conly = new boolean[size];
                for (int i = 0; i < size; i++) {
                    conly[i] = true;
                }
                // One flag per location, all true, is passed with the locations; the recipient
                // certificate's public key and the key-transport URI are given for the
                // EncryptedKey, and certId, when present, names the recipient by SKI.
                sec.encrypt(encryptLocations, conly, encalgURI, null, oracleEncryptCert.getPublicKey(), keyalgURI, null, certId);

                // Without an SKI, the first EncryptedKey gets a KeyInfo whose
                // SecurityTokenReference points to the first binary token by "#id" and ValueType,
                // built in a scratch document and imported like the signature's KeyInfo.
                if (certId == null) {
                    WSSBinarySecurityToken bst = (WSSBinarySecurityToken) sec.getBinaryTokens().get(0);
                    XEEncryptedKey xkey = (XEEncryptedKey) sec.getEncryptedKeys().get(0);
                    XEKeyInfo keyInfo = xkey.createKeyInfo();
                    Document strDoc = oracle.security.xmlsec.util.XMLUtils.createDocument();
                    WSSecurityTokenReference tokenRef = new WSSecurityTokenReference(strDoc);
                    WSSReference ref = new WSSReference(strDoc, "#" + bst.getWsuId(), bst.getValueType());
                    tokenRef.setSTReference(ref);

                    Node n = keyInfo.getOwnerDocument().importNode(tokenRef.getNode(), true);
                    keyInfo.appendChild(n);
                    xkey.setKeyInfo(keyInfo);
                    // insertBefore on a node already in the header moves it, so the token ends up
                    // directly ahead of the EncryptedKey that refers to it.
                    sec.insertBefore(bst.getNode(), xkey.getNode());
                }

            }


            LOGGER.log(Level.FINEST, wssenv.toStringXML());

        } catch (IOException ie) {
            // Checked I/O, certificate-encoding and transform failures are rewrapped as
            // WSSException with only their message text, so callers deal with a single exception
            // type.
            throw new WSSException(ie.getMessage());

        } catch (CertificateEncodingException ce) {
            throw new WSSException(ce.getMessage());
        } catch (TransformerException e) {
            throw new WSSException(e.getMessage());
        }

    }

    /**
     * get the list of "#id" references of the elements to be signed, adding a wsu:Id to elements that lack one
     *
     * @param senv
     * @param signLocations
     * @return
     * @throws WSSException
     */
    public List getTbsElements(Element senv, List signLocations) throws WSSException {

        ArrayList uris = new ArrayList();
        Iterator iter = signLocations.iterator();
        while (iter.hasNext()) {
            Node n = (Node) iter.next();
            // Non-element nodes in the list are skipped and produce no reference.
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element e = (Element) n;
            String id =
                    e.getAttributeNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd",
                            "Id");
            // getAttributeNS gives an empty string when the attribute is absent, so a missing or
            // blank wsu:Id gets a fresh random id written onto the element; e.g. an element with
            // wsu:Id="body1" yields "#body1", giving one reference per element passed in.
            if (id == null || id.trim().equals("")) {
                id = XMLUtils.randomName();
                WSSOAPEnvelope.addWsuIdToElement(id, e);
            }
            uris.add("#" + id);
        }
        return uris;
    }

    /**
     * method to decrypt and verify the soap message.
     *
     * @param doc
     * @param keyStore
     * @param trustedCAPolicy
     * @param cryptKey
     * @param signCert
     * @param enforceEncryption
     * @param enforceSigning
     * @param removeSignatureHeaders
     * @throws WSSException
     */
    public void decryptVerify(Document doc, KeyStore keyStore, TrustedCAPolicy trustedCAPolicy, PrivateKey cryptKey, X509Certificate signCert, boolean enforceEncryption, boolean enforceSigning,
                              boolean removeSignatureHeaders, boolean decReqs, boolean verifyReqs) throws WSSException {
        try {

            // Collects binary tokens consumed by decryption or by removed signatures; being a set,
            // a token queued twice is removed once, and removal waits until every check below has
            // passed.
            HashSet bstList = new HashSet();

            //get message.
            Element senv = doc.getDocumentElement();
            //create wssoapenvelope node.
            WSSOAPEnvelope wssenv = new WSSOAPEnvelope(senv);
            if (wssenv == null) {
                String err = "Invalid SOAP message";
                LOGGER.log(Level.SEVERE, err);
                String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_INVALID_SOAP_MESSAGE", null, messageContext.getUserLocale());
                throw new WSSException(WSSException.INVALID_SECURITY, globalizedMsg);
            }
            LOGGER.log(Level.FINEST, wssenv.toStringXML());

            //get Security, if present, else throw fault. 
            List secHeaders = null;
            int hsize = 0;
            NodeList snl = wssenv.getElementsByTagNameNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security");
            if (snl != null && snl.getLength() > 0) {
                secHeaders = wssenv.getSecuritys();
                hsize = (secHeaders != null) ? secHeaders.size() : 0;
            }
            // Unlike signEncrypt, a missing Security header is a fault here whatever the enforce
            // flags say.
            if (hsize == 0) {
                String err = "Missing Security Header in SOAP message";
                LOGGER.log(Level.SEVERE, err);
                String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_MISSING_WS_SECURITY_HEADER", null, messageContext.getUserLocale());
                throw new WSSException(WSSException.INVALID_SECURITY, globalizedMsg);
            }

            // Only the first Security header is decrypted and verified; any others are neither
            // checked nor changed.
            oracle.security.xmlsec.wss.WSSecurity sec = (oracle.security.xmlsec.wss.WSSecurity) secHeaders.get(0);

            LOGGER.log(Level.FINEST, sec.toStringXML());

            if (decReqs) {
                //decrypt enckeyInfo.
                List encKeys = sec.getEncryptedKeys();
                List eelems = null;
                List edlist = null;
                List klist = null;

                LOGGER.log(Level.FINE,
                    "number of enc keys : " + ((encKeys == null) ? 0 : encKeys.size()));
                // With no EncryptedKey the message passes unless enforceEncryption is set, so
                // decReqs alone does not demand that the message be encrypted.
                if (encKeys == null || encKeys.size() == 0) {
                    if (enforceEncryption) {
                        String err = "Message is not encrypted";
                        LOGGER.log(Level.SEVERE, err);
                        String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_MESSAGE_NOT_ENCRYPTED", null, messageContext.getUserLocale());
                        throw new WSSException(WSSException.FAILED_CHECK, globalizedMsg);
                    } 
                } else {
                	// Each EncryptedKey is handled in turn: its references are logged, it is
                	// decrypted, removed from the header, and its referenced token is queued for
                	// removal.
                	Iterator iter = sec.getEncryptedKeys().iterator();
                	while(iter.hasNext()) {
                		XEEncryptedKey xkey = (XEEncryptedKey) iter.next();
                		if (klist == null) {
                			klist = new ArrayList();
                		}
                		klist.add(xkey.getEncryptionMethod().getAlgorithm());

                		Vector drefs = xkey.getDataReferences();
                		Iterator drefIter = drefs.iterator();
                		while(drefIter.hasNext()) {
                			XEDataReference r = (XEDataReference)drefIter.next();
                			// Each DataReference URI such as "#ED-1" is reduced to its id and
                			// looked up in the document; a reference that matches no element is
                			// passed over.
                			String id = oracle.security.xmlsec.util.XMLUtils.getIdFromURI(r.getURI());
                      Element e = oracle.security.xmlsec.util.XMLUtils.getElementById(wssenv.getOwnerDocument(),id);
                			if (e != null) {
                				if (edlist == null) {
                					edlist = new ArrayList();
                				}
                				edlist.add(new XEEncryptedData(e));
                				Node parent = e.getParentNode();
                				if (parent != null) {
                					String uri = parent.getNamespaceURI() + parent.getLocalName();
                					if (eelems == null) {
                						eelems = new ArrayList();
                					}
                					eelems.add(uri);
                					LOGGER.log(Level.FINEST, "Found encrypted element URI= " + uri);
                				}
                			}
                		}

                		// The private key is converted the same way as in signing; a null cryptKey
                		// fails both type tests and then raises the key-not-found fault before
                		// decryption is tried.
                		oracle.security.crypto.core.PrivateKey oracleCryptKey = null;
                		if (cryptKey instanceof RSAPrivateKey) {
                			oracleCryptKey = new oracle.security.crypto.core.RSAPrivateKey(cryptKey.getEncoded());
                		}
                		if (cryptKey instanceof DSAPrivateKey) {
                			oracleCryptKey = new oracle.security.crypto.core.DSAPrivateKey(cryptKey.getEncoded());
                		}
                		if (cryptKey == null) {
                			String err = "Encryption key not found";
                			LOGGER.log(Level.SEVERE, err);
                			String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_ENCRYPTION_KEY_NOT_FOUND", null, messageContext.getUserLocale());
                			throw new WSSException(WSSException.INVALID_SECURITY, globalizedMsg);
                		}

                		// Decryption with this EncryptedKey and the converted key happens before
                		// the key element is removed from the header.
                		oracle.security.xmlsec.wss.WSSecurity.decrypt(xkey, oracleCryptKey);
                		LOGGER.log(Level.FINEST, "Finished Decrypting  key : " + xkey.toString());


                        LOGGER.log(Level.FINEST, "Removing Encryption Security headers");
                        // After use, the EncryptedKey element is taken out of the header; its
                        // KeyInfo is still read from the same object below.
                        sec.removeChild(xkey);

                        XEKeyInfo keyInfo = xkey.getKeyInfo();
                        Vector keyInfoDataList = keyInfo.getKeyInfoData();
                        // If the key's KeyInfo points to a binary token by direct reference, that
                        // token is queued for removal at the end.
                        WSSecurityToken bst = getBinarySecurityTokenHeader(sec, keyInfoDataList);
                        if (bst != null) {
                            bstList.add(bst);
                        }

                        LOGGER.log(Level.FINEST, "After decryption:\n" + wssenv.toStringXML());
                	
                	}
                }
            }
            //verify xml signature.
            String x509SubjectName = null;
            X509 resolvedX509Token = null;
            if (verifyReqs) {
                // verify Signature header
                List signatures = sec.getSignatures();

                // With no Signature the message passes unless enforceSigning is set, and in that
                // case the Timestamp is left in place too.
                if (signatures == null || signatures.size() == 0) {
                    if (enforceSigning) {
                        String err = "Message is not signed";
                        LOGGER.log(Level.SEVERE, err);
                        String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_MESSAGE_NOT_SIGNED", null, messageContext.getUserLocale());
                        throw new WSSException(WSSException.FAILED_CHECK, globalizedMsg);
                    } 
                } else {
                	Iterator iter = signatures.iterator();
                	while(iter.hasNext()) {
                        XSSignature xsig = (XSSignature) iter.next();
                        XSKeyInfo keyInfo = xsig.getKeyInfo();
                        Vector v = keyInfo.getKeyInfoData();
                        // Only the first KeyInfo entry is used, and it must be a
                        // SecurityTokenReference or the cast throws ClassCastException.
                        WSSecurityTokenReference wstr = (WSSecurityTokenReference) v.get(0);
                        WSSBinarySecurityToken bst = null;
                        X509 signer = null;

                        WSSecurityTokenReferenceType strType = wstr.getSTReference();
                        try {                     
                        
                        	// Two key-reference forms are handled: a direct Reference to a binary
                        	// token in the message, and an X509 KeyIdentifier.
                        	if (strType instanceof WSSReference) {
                        		bst = (WSSBinarySecurityToken) strType.getSecurityToken();
                                // When the agent setting requires it, the referenced token must
                                // itself appear among this signature's references, as checked by
                                // isBSTSigned.
                                boolean signBinSecTokenReqd = new X509TokenConfigurator().requireBinarySecTokenIntegrity();
                                if(signBinSecTokenReqd && !isBSTSigned(bst, xsig)){
                                	String err = "XML Signature verification failed ";
                                	LOGGER.log(Level.SEVERE, err);
                                	String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_XML_SIGNATURE_VERIFICATION_FAILED", null, messageContext.getUserLocale());
                                	throw new WSSException(WSSException.FAILED_CHECK, globalizedMsg);
                                }
                        		String bstVT = null;
                        	    String wstrVT = null;
                        	    bstVT = bst.getValueType();
                        	    Element e = (Element) strType.getNode();
                        	    NamedNodeMap nodeAttrs = e.getAttributes();
                        	    if (nodeAttrs != null) 
                        	    {
                        	    	Node vTypeNode = nodeAttrs.getNamedItem("ValueType");
                        	        if (vTypeNode != null)
                        	        {
                        	           wstrVT = vTypeNode.getNodeValue();

                        	           // The ValueTypes are compared only when both are non-blank,
                        	           // and case-insensitively; a Reference with no ValueType
                        	           // attribute passes, while two different non-blank types
                        	           // raise an INVALID_SECURITY fault naming both.
                        	           if(bstVT != null && bstVT.trim().length() > 0 && wstrVT != null && wstrVT.trim().length() > 0 && !bstVT.equalsIgnoreCase(wstrVT))
                        	           {	
                        	        	   String err = "BST value type " + bstVT + " and " +  "Reference value type " + wstrVT + " do not match";
                        	        	   LOGGER.log(Level.SEVERE, err);
                        	        	   String[] arguments = {bstVT,wstrVT};
                        	        	   OracleLocalizer.getInstance().getMessage("FAULT_VALUE_TYPES_DO_NOT_MATCH", arguments, messageContext.getUserLocale());
                        	        	   throw new WSSException(WSSException.INVALID_SECURITY, err);
                        	           }

                        	        }
                        	    }
                            	
                        		// The signer certificate is decoded from the token's value.
                        		signer = new X509(bst.getValue());
                        	} else if (strType instanceof X509KeyIdentifier) {
                        		// For a KeyIdentifier, a caller-supplied signCert takes
                        		// precedence; only without one is the identifier resolved against
                        		// the keystore.
                        		if (signCert != null) {                        			
                        			signer = new X509(signCert.getEncoded());
                        		} else {
                        			X509KeyIdentifier x509ki = (X509KeyIdentifier) strType;
                        			WSSX509KeyIdentifierResolver resolver = new WSSX509KeyIdentifierResolver();
                        			resolver.setKeyStore(keyStore);
                        			// Registration with X509KeyIdentifier is global, so the class
                        			// lock and static flag keep it to one resolver; the lookup
                        			// below calls the local resolver directly and so uses this
                        			// call's keystore.
                        			synchronized (OSDTWSSecurity.class) {
                        				if (!resolverAdded) {
                        					X509KeyIdentifier.addResolver(resolver);
                        					resolverAdded = true;
                        				}
                        			}
                        			resolvedX509Token = resolver.resolve(x509ki, x509ki.getValueType());
                        			signer = resolvedX509Token;
                        			if (signer == null) {
                        				String err = "Failed to resolve subject key identifier";
                        				LOGGER.log(Level.SEVERE, err);
                        				String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_FAILED_RESOLVE_KEY_IDENTIFIER", null, messageContext.getUserLocale());
                        				throw new WSSException(WSSException.FAILED_CHECK, globalizedMsg);
                        			}
                        		}
                        	}

                              x509SubjectName = signer.getSubject().toString();
                            LOGGER.log(Level.FINEST, " Signature certificate Subject Name : " + x509SubjectName);
                        	// The signature is checked with the signer's public key; a false
                        	// result and a VerifyException both end in the same FAILED_CHECK
                        	// fault.
                        	boolean verifyStatus = xsig.verify(signer.getPublicKey());
                        	
                        	LOGGER.log(Level.FINEST, " XML Signature verified ");
                        	if (!verifyStatus) {
                        		String err = "XML Signature verification failed ";
                        		LOGGER.log(Level.SEVERE, err);
                        		String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_XML_SIGNATURE_VERIFICATION_FAILED", null, messageContext.getUserLocale());
                        		throw new WSSException(WSSException.FAILED_CHECK, globalizedMsg);
                        	}
                            //verify with trusted ca
                            Vector certv = new Vector();
                            certv.add(signer);
                            // Trust check: only the signer is handed to the CA policy, and the
                            // certificate it returns as valid for the signer's issuer and serial
                            // number must equal the signer; a null or different result raises
                            // INVALID_SECURITY.
                            CertificateVerifier cv = trustedCAPolicy.makeCertificateVerifier(certv, null);

                            X509 cert = cv.getValidCertificate(new IssuerAndSerialNo(signer));

                            if (cert == null || !(cert.equals(signer))) {
                            	String err = "Failed in validating the signer certificate path to the trusted root";
                                LOGGER.log(Level.SEVERE, err);
                                OracleLocalizer.getInstance().getMessage("FAULT_FAILED_VALIDATING_SIGNER_CERTIFICATE", null, messageContext.getUserLocale());
                                throw new WSSException(WSSException.INVALID_SECURITY, err);
                            } else {
                            	LOGGER.log(Level.FINEST, "Certificate Signature verified ");
                            	// With removal on, the signature is removed and its token queued;
                            	// with removal off, the token is taken back out of the queue, even
                            	// if decryption put it there, so the token a kept signature refers
                            	// to stays in the header.
                            	if (removeSignatureHeaders) {
                            		LOGGER.log(Level.FINEST, "Removing Signature Security headers");
                            		sec.removeChild(xsig);                        			
                            		if (bst != null) {
                            			bstList.add(bst);
                            		}
                            	}
                            	else {
                            		bstList.remove(bst);
                            	}
                            }                   
                            LOGGER.log(Level.FINEST, "After verification:\n" + wssenv.toStringXML());
                            
                        } catch (VerifyException ve) {
                            // Toolkit verification errors and certificate authentication errors
                            // are mapped to localized FAILED_CHECK faults.
                            String err = "XML Signature verification failed ";
                            LOGGER.log(Level.SEVERE, err);
                            String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_XML_SIGNATURE_VERIFICATION_FAILED", null, messageContext.getUserLocale());
                            throw new WSSException(WSSException.FAILED_CHECK, globalizedMsg);
                        } catch (AuthenticationException ae) {
                            String err = "Signer certificate not trusted";
                            LOGGER.log(Level.SEVERE, err);
                            String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_SIGNER_CERTIFICATE_NOT_TRUSTED", null, messageContext.getUserLocale());
                            throw new WSSException(WSSException.FAILED_CHECK, globalizedMsg);
                        }
                	}
            
                    //remove timestamp. 
                    if (removeSignatureHeaders) {
                        //remove timestamp header
                        WSUTimestamp timestamp = sec.getTimestamp();
                        // The Timestamp is removed only when signatures were present and verified
                        // and removal is on.
                        if (timestamp != null) {
                            sec.removeChild(timestamp);
                        }

                    }
                }
                	
            }

	        // Queued tokens are removed last, so every key and signature lookup above could still
	        // resolve them by id.
	        Iterator iter = bstList.iterator();
	        while(iter.hasNext()) {
	        	XMLNode bst =  (XMLNode)iter.next();
	        	LOGGER.log(Level.FINEST, "Removing Binary Security Token Header");
	        	sec.removeChild(bst);
	        }

        } catch (IOException ie) {
            // The same checked exceptions as in signEncrypt are rewrapped with only their message
            // text.
            throw new WSSException(ie.getMessage());

        } catch (CertificateEncodingException ce) {
            throw new WSSException(ce.getMessage());
        } catch (TransformerException e) {
            throw new WSSException(e.getMessage());
        }

    }


    /**
     * Returns true when any Reference in the signature's SignedInfo has the URI "#" plus the
     * token's wsu:Id, e.g. id "BST-x1" matches URI "#BST-x1"; interning both strings makes ==
     * compare their content, and a missing SignedInfo yields false.
     */
    private boolean isBSTSigned(WSSBinarySecurityToken bst, XSSignature signature) {
    		boolean bstSigned = false;
    		XSSignedInfo signedInfo = signature.getSignedInfo();
    	    if (signedInfo != null) {
    	      List references = signedInfo.getReferences();
    	      for (Iterator iter = references.iterator(); iter.hasNext(); ) {
    	        XSReference reference = (XSReference)iter.next();
    	        String uri = reference.getURI();
    	        if ((uri != null) && 
    	          (uri.intern() == ("#" + bst.getWsuId()).intern())) {
    	          bstSigned = true;
    	          return true;
    	        }
    	      }
    	    }
    	    return bstSigned;
	}

	/**
	 * Maps the three accepted short names, matched exactly and case-sensitively, to XML Signature
	 * method URIs; e.g. "rsa-sha1" in lower case raises the localized unsupported-algorithm fault,
	 * and signEncrypt defaults a null name before calling.
	 */
	private String getSignAlgURI(String sigalg) throws WSSException {
        if (sigalg.equals("RSA-SHA1")) {
            return "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
        } else if (sigalg.equals("RSA-MD5")) {
            return "http://www.w3.org/2001/04/xmldsig-more#rsa-md5";
        } else if (sigalg.equals("DSA-SHA1")) {
            return "http://www.w3.org/2000/09/xmldsig#dsa-sha1";
        } else {
            String err = "Signature Algorithm " + sigalg + " not supported." +
                    " Supported Algorithms are RSA-SHA1, RSA-MD5 and DSA-SHA1.";
            LOGGER.log(Level.SEVERE, err);
            String[] arguments = {sigalg};
            String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_SIGNATURE_ALGORITHM_NOT_SUPPORTED", arguments, messageContext.getUserLocale());
            throw new WSSException(WSSException.INVALID_SECURITY, globalizedMsg);
        }
    }
	
	/**
	 * Checks the key, then the certificate, before delegating to WSSecurity.sign; the key is
	 * stored in the params first, so the params object is changed even when the certificate check
	 * then fails.
	 */
	private void sign(oracle.security.xmlsec.wss.WSSecurity sec,
			String[] uris, WSSecurityTokenReference[] refs,
			WSSignatureParams sigParams, X509 signCert, oracle.security.crypto.core.PrivateKey signKey)
			throws WSSException {
		if (signKey == null) {
			String err = "Signature key not found";
			LOGGER.log(Level.SEVERE, err);
			String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_SIGNATURE_KEY_NOT_FOUND", null, messageContext.getUserLocale());
			throw new WSSException(WSSException.INVALID_SECURITY, globalizedMsg);
		}
		
		sigParams.setPrivateKey(signKey);

		if (signCert == null) {
			String err = "Signature certificate not found";
			LOGGER.log(Level.SEVERE, err);
			String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_SIGNATURE_CERTIFICATE_NOT_FOUND", null, messageContext.getUserLocale());
			throw new WSSException(WSSException.INVALID_SECURITY, globalizedMsg);
		}

		sec.sign(uris, refs, sigParams);

	}
	
	 /**
	  * Builds a Timestamp holding only Created, set to the current time with its ValueType
	  * attribute removed, in a separate document; a deep copy is imported and appended to the
	  * header, and that copy is returned because it is the node that must be signed.
	  */
	 private Node addTimestamp(oracle.security.xmlsec.wss.WSSecurity sec) {
	        // add timestamp
	        Document tsdoc = oracle.security.xmlsec.util.XMLUtils.createDocument();
	        WSUCreated created = new WSUCreated(tsdoc);
	        Date now = Calendar.getInstance().getTime();
	        created.setValue(now);
	        created.removeAttribute("ValueType");
	        WSUTimestamp ts = new WSUTimestamp(tsdoc);
	        ts.setCreated(created);

	        Document ownerDoc = sec.getOwnerDocument();
	        Node n = ownerDoc.importNode(ts.getNode(), true);
	        sec.appendChild(n);
	        return n;
	    }
	
	/**
	 * Scans the KeyInfo data in order and returns the first token reached through a
	 * SecurityTokenReference holding a direct Reference, if that token is binary; key identifiers
	 * and other entries are passed over, and null is returned when nothing matches.
	 */
	private WSSecurityToken getBinarySecurityTokenHeader(
    		oracle.security.xmlsec.wss.WSSecurity sec,
            Vector keyInfoDataList) throws WSSException {
    	
    	WSSecurityToken securityToken = null;
    	WSSecurityTokenReferenceType strType = null;
    	//go through key info data list
        int size = keyInfoDataList.size();
        Object keyInfoData = null;
        for (int i = 0; i < size; i++) {
            keyInfoData = keyInfoDataList.elementAt(i);
            if (keyInfoData instanceof WSSecurityTokenReference) {
            		strType = ((WSSecurityTokenReference) keyInfoData).
                        getSTReference();
            		if (strType instanceof WSSReference) {
            			securityToken = strType.getSecurityToken();
            			if (securityToken instanceof WSSBinarySecurityToken) {
            				return securityToken;
            			}
            		}	
            	
            }
	        }
	        	
		return null;
    }
	
	/**
	 * Reads steps/security/signBinarySecurityToken from the agent configuration on every call and
	 * logs it; a missing value means false, and Boolean.valueOf enables it only for "true" in any
	 * letter case.
	 */
	private class X509TokenConfigurator {
    	
		boolean requireBinarySecTokenIntegrity(){
			boolean flag = false;
        	AgentRuntime runtime = ((MessageContext)messageContext).getAgentRuntime();
        	Map config = runtime.getAgentConfig();
        	String signBinSecTokenReqd = (String) config.get("steps/security/signBinarySecurityToken");
            LOGGER.log(Level.INFO, "The binary security token signature requirement {0} ", signBinSecTokenReqd);
            flag = (signBinSecTokenReqd != null) ? Boolean.valueOf(signBinSecTokenReqd).booleanValue():false;
            return flag;
        }
    }


}
