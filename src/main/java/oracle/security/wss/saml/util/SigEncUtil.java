/*
 * Loads a keystore once at construction and keeps the signing key and certificate, a trusted-CA
 * policy built from them, the recipient alias and the decryption key as instance state that later
 * calls read. signAssertion adds a signature over the SOAP Body that points at the assertion,
 * either through a separate SecurityTokenReference in the header (sender-vouches) or through the
 * signature's own KeyInfo (any other confirmation method). verifySignedAssertion finds the
 * signatures tied to SAML in a security header, verifies each with a key taken from the referenced
 * assertion, a BinarySecurityToken or a keystore certificate matched by subject key identifier,
 * checks trust where a certificate is used, and removes the processed elements. encryptAssertion
 * and decryptAssertion wrap the header's encrypt and decrypt calls, mapping short algorithm names
 * to URIs and adding a token reference when the recipient certificate carries no subject key
 * identifier.
 */
package oracle.security.wss.saml.util;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import oracle.security.crypto.cert.CertificateVerifier;
import oracle.security.crypto.cert.IssuerAndSerialNo;
import oracle.security.crypto.cert.PKIX;
import oracle.security.crypto.cert.TrustedCAPolicy;
import oracle.security.crypto.cert.X509;
import oracle.security.crypto.cert.X509Extension;
import oracle.security.crypto.cert.X509ExtensionSet;
import oracle.security.crypto.cert.ext.KeyUsageExtension;
import oracle.security.crypto.cert.ext.SubjectKeyIDExtension;
import oracle.security.crypto.core.AuthenticationException;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.crypto.core.PublicKey;
import oracle.security.crypto.util.Utils;
import oracle.security.xmlsec.dsig.VerifyException;
import oracle.security.xmlsec.dsig.XSKeyInfo;
import oracle.security.xmlsec.dsig.XSObject;
import oracle.security.xmlsec.dsig.XSReference;
import oracle.security.xmlsec.dsig.XSSignature;
import oracle.security.xmlsec.dsig.XSSignatureValue;
import oracle.security.xmlsec.dsig.XSSignedInfo;
import oracle.security.xmlsec.enc.XEDataReference;
import oracle.security.xmlsec.enc.XEEncryptedData;
import oracle.security.xmlsec.enc.XEEncryptedKey;
import oracle.security.xmlsec.enc.XEKeyInfo;
import oracle.security.xmlsec.keys.KeyValue;
import oracle.security.xmlsec.keys.MgmtData;
import oracle.security.xmlsec.keys.X509Data;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.Subject;
import oracle.security.xmlsec.saml.SubjectStatement;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSSBinarySecurityToken;
import oracle.security.xmlsec.wss.WSSException;
import oracle.security.xmlsec.wss.WSSReference;
import oracle.security.xmlsec.wss.WSSecurity;
import oracle.security.xmlsec.wss.WSSecurityTokenReference;
import oracle.security.xmlsec.wss.WSSecurityTokenReferenceType;
import oracle.security.xmlsec.wss.saml.SAMLAssertionKeyIdentifier;
import oracle.security.xmlsec.wss.saml.SAMLAssertionToken;
import oracle.security.xmlsec.wss.soap.WSSOAP12Envelope;
import oracle.security.xmlsec.wss.soap.WSSOAPEnvelope;
import oracle.security.xmlsec.wss.util.WSSTokenUtils;
import oracle.security.xmlsec.wss.util.WSSignatureParams;
import oracle.security.xmlsec.wss.x509.X509BinarySecurityToken;
import oracle.security.xmlsec.wss.x509.X509KeyIdentifier;
import oracle.security.xmlsec.wss.x509.X509KeyIdentifierResolver;

import org.jaxen.JaxenException;
import org.jaxen.XPath;
import org.jaxen.dom.DOMXPath;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Signs, verifies, encrypts and decrypts SAML assertions carried in a
 * WS-Security header, using keys and certificates from a keystore.
 */
public class SigEncUtil {

  /**
   * classForName turns a missing class into an unchecked error, so a failure here surfaces while
   * this class is being initialized.
   */
  private static ILogger LOGGER = LogManager.getLogger(classForName("oracle.security.wss.saml.util.SigEncUtil"));

  /**
   * Passed to getTbsElement on both signing paths, whichever envelope kind is given, to find the
   * element to sign.
   */
  private static final String BODY_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";

  private static final String BODY_LOCALPART = "Body";

  /**
   * Set once in the constructor; verifySignedAssertion also hands it to the key identifier
   * resolver, and encryptAssertion reads the recipient certificate from it.
   */
  private KeyStore _keyStore = null;

  /**
   * Stays null when no sign alias is given or the alias has no key; signSV then refuses to sign.
   */
  private PrivateKey _signKey = null;

  /**
   * Stays null when the alias has no certificate; the sender-vouches path needs it, because signSV
   * attaches it to the signature parameters.
   */
  private X509 _signCert = null;

  /**
   * Built from the keystore and the signing certificate; verifySignatureAndTrust uses it to decide
   * whether a signer certificate chains to a trusted root.
   */
  private TrustedCAPolicy _trustedCAPolicy = null;

  // recipient's alias
  private String _rcptAlias = null;
  
  // decryption key
  private PrivateKey _decKey = null;

  /**
   * Set together with _decKey, and only when both a decryption alias and its password are
   * supplied.
   */
  private X509 _decCert = null;

  // whether a key identifier resolver has been registered
  private static boolean _resolverAdded = false;
  

  /**
   * SigEncUtil constructor
   * 
   * @param storePath file system keystore file
   * @param storeType keystore type
   * @param storePwd keystore password
   * @param signAlias sign key alias name
   * @param signKeyPwd sign key password
   * @param recipientAlias alias of the encryption recipient's certificate
   * @param decAlias decrypt key alias name
   * @param decKeyPwd decrypt key password
   * @exception KeyStoreUtilException
   */
  public SigEncUtil(String storePath, String storeType, String storePwd, 
    String signAlias, String signKeyPwd, String recipientAlias,
    String decAlias, String decKeyPwd) 
    throws KeyStoreUtilException {
    // Only the path is checked here; a null type or password is passed through to KeyStoreUtil as
    // given.
    if (storePath == null) {
      throw new IllegalArgumentException("Invalid keystore path ");
    }

    _keyStore = KeyStoreUtil.loadKeystore(storeType, storePath, null, storePwd, false);

    // get keystore key object based on alias and pwd
    if (signAlias != null) {
      Key key = KeyStoreUtil.getKey(_keyStore, signAlias, signKeyPwd);
      // A missing key leaves _signKey null rather than failing construction; the error appears
      // only when signing is attempted.
      if (key != null) {
        _signKey = KeyStoreUtil.toPhaosPrivateKey(key, signAlias);
      }
      // get certificate object
      Certificate cert = KeyStoreUtil.getCertificate(_keyStore, signAlias);
      if (cert != null) {
        _signCert = KeyStoreUtil.toPhaosCert(cert, signAlias);
      }
    }

    // Called even when signAlias is null, in which case both the alias and the certificate passed
    // are null.
    _trustedCAPolicy = KeyStoreUtil.getTrustedCAPolicy(_keyStore,
                                                       signAlias, _signCert);
    _rcptAlias = recipientAlias;
    
    /* 
    ** This portion is used for decryption
    */
    if (decAlias != null && decKeyPwd != null) {
      // Reached only when both alias and password are given; without a password _decKey stays null
      // and decryptAssertion later fails with "Decryption key not found".
      _decKey = KeyStoreUtil.toPhaosPrivateKey(KeyStoreUtil.getKey(_keyStore,decAlias, decKeyPwd), decAlias); 
      _decCert = KeyStoreUtil.toPhaosCert(KeyStoreUtil.getCertificate(_keyStore,decAlias), decAlias);
    }
  }

  /**
   * Sign SAML assertion.
   * If the confirmation method is Sender Vouches, a SecurityTokenReference
   * holding a SAML assertion key identifier is added to the security header
   * and the SOAP body is signed with the sign key and certificate.
   * Otherwise (holder of key) the SOAP body is signed and the signature's
   * KeyInfo carries a SecurityTokenReference to the assertion.
   *
   * If no signature algorithm is provided, rsa-sha1 is used.
   * 
   * @param sec         soap security header
   * @param senv        soap envelope
   * @param senv12      soap1.2 envelope
   * @param at          the saml assertion that is to be signed
   * @param sigAlg      signature algorithm override
   * @throws WSSException 
   */
  public void signAssertion(WSSecurity sec, 
                            WSSOAPEnvelope senv,
                            WSSOAP12Envelope senv12,
                            Assertion at,
                            String    sigAlg)
    throws WSSException {    
    // A null assertion is rejected before anything is added to the header.
    if (at == null) {
      throw new IllegalArgumentException("Cannot sign, invalid assertion ");
    }

    // The ID bytes come from the platform default charset; the verify path turns them back with
    // new String, which uses the same charset.
    byte[] assertionId = at.getAssertionID().getBytes();
           
    Document doc = sec.getOwnerDocument();
    String confirmMethod = SAMLUtil.getConfirmationMethod(at);
    // Only the exact SAML 1.0 sender-vouches URI takes this branch; holder-of-key and any other
    // method go to signHK.
    if (confirmMethod.equals("urn:oasis:names:tc:SAML:1.0:cm:sender-vouches")) {
      // first add reference to assertion
      WSSecurityTokenReference secRef = null;

      // The STR gets a random id; on the receiving side getSignsToProcess finds this signature by
      // a Reference whose URI is "#" plus that id.
      secRef = createSAMLReference(doc, assertionId);
      sec.addSecurityTokenReference(secRef);
      
      WSSignatureParams sigparams = 
        new WSSignatureParams(getSignAlgURI(sigAlg), false);

      // Returns "#" plus the Body's wsu:Id, first giving the Body a random id if it has none.
      String bodyuri = getTbsElement(senv, senv12, BODY_NAMESPACE, BODY_LOCALPART);
       
      // sign the body, referencing the assertion's STR
      signSV(sec, new String[] { bodyuri } ,secRef, sigparams, false);
    }
    else {
      // holder of key ..
      signHK(sec, doc, assertionId, getSignAlgURI(sigAlg), senv, senv12);
    }
  }  
  
  /**
   * Collects the header's SecurityTokenReference children (WSS 1.0 namespace) that hold a SAML
   * assertion key identifier, the form the sender-vouches path adds; returns an empty list when
   * there are none.
   */
  private ArrayList getSTRsForSvTokens(WSSecurity sec) throws WSSException {
    
    ArrayList strIds = new ArrayList();
    NodeList nList = sec.getChildElementsByTagNameNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
                                                     "SecurityTokenReference");
    int n = nList.getLength();
    WSSecurityTokenReference ref = null;
    for (int i=0; i<n; i++) {
      // Each matching element is wrapped so its reference type can be tested; references of other
      // types are skipped.
      ref = new WSSecurityTokenReference((Element)nList.item(i));
      WSSecurityTokenReferenceType stRef = ref.getSTReference();

      if (stRef instanceof SAMLAssertionKeyIdentifier) {
        strIds.add(ref);          
      }
    }
    LOGGER.log(Level.FINEST,"SecurityTokenReferences found belonging to SV assertions:"+strIds);
    return strIds;
  }
  
  /**
   * Get signatures that belong to SAML assertions, to further process, verify. 
   * 
   * @param sec   soap security header
   * @param sTRs  SecurityTokenReferences of sender-vouches assertions
   * @throws WSSException 
   */
  private ArrayList getSignsToProcess(WSSecurity sec, 
                                      ArrayList sTRs) throws WSSException {

    // Result holds raw DOM signature elements; verifySignedAssertion wraps each one in an
    // XSSignature.
    ArrayList signsToProcess = new ArrayList();
    try{
    
      for(int i=0; i < sTRs.size(); i++){        
        String strId = ((WSSecurityTokenReference)sTRs.get(i)).getId();
        // For an STR with id "abc" this becomes
        // ./dsig:Signature[dsig:SignedInfo/dsig:Reference/@URI='#abc'], so only a signature
        // referencing that STR is picked.
        String xpathStr = "./dsig:Signature[dsig:SignedInfo/dsig:Reference/@URI='#"+strId+"']";
        LOGGER.log(Level.FINEST, "XPATH expression being evaluated on the security header for Sender-vouches: "+xpathStr+":using namespace "+
                 "http://www.w3.org/2000/09/xmldsig#");
        XPath xpath = new DOMXPath(xpathStr);
        xpath.addNamespace("dsig", "http://www.w3.org/2000/09/xmldsig#");
        // selectSingleNode takes just the first matching signature for each STR; an STR with no
        // signature adds nothing.
        Object signature = xpath.selectSingleNode(sec.getNode());
        if(signature != null){
          signsToProcess.add(signature);
        }
      }
    // HOK
    String xpathStr = "./dsig:Signature[dsig:KeyInfo/wsse:SecurityTokenReference/wsse:KeyIdentifier/@ValueType='http://docs.oasis-open.org/wss/oasis-wss-samltoken-profile-1.0#SAMLAssertionID']";
    LOGGER.log(Level.FINEST, "XPATH expression being evaluated on the security header for HOK: "+xpathStr+":using namespace "+
                 "http://www.w3.org/2000/09/xmldsig#");
    XPath xpath = new DOMXPath(xpathStr);
    xpath.addNamespace("wsse", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd");
    xpath.addNamespace("dsig", "http://www.w3.org/2000/09/xmldsig#");
    List signs = xpath.selectNodes(sec.getNode());
      if(signs != null){
        Iterator iter = signs.iterator();
        while(iter.hasNext()){
          signsToProcess.add(iter.next());
        }
      }
    }
    catch(JaxenException jex){
      LOGGER.log(Level.SEVERE,"Exception encountered in xpath processing:"+jex);
      // XPath errors become INVALID_SECURITY; the Jaxen detail appears only in the log.
      throw new WSSException(WSSException.INVALID_SECURITY);
    }
    
    LOGGER.log(Level.FINEST,"Found "+signsToProcess.size()+" signature(s) to process for SAML");

    return signsToProcess;
  }

  /**
   * Verify signed SAML assertion.
   * 
   * @param      sec         soap security header
   * @throws WSSException 
   */
  public void verifySignedAssertion(WSSecurity sec) throws WSSException {
    LOGGER.entering("SigEncUtil","verifySignedAssertion");

    // With no signatures at all the header is left untouched and the method returns without error.
    List signs  = sec.getSignatures();
    if (signs == null || signs.size() == 0) {
      return;
    }

  ArrayList sTRs = getSTRsForSvTokens(sec);
    
  // Only signatures tied to SAML are processed; any other signature in the header is neither
  // verified nor removed here.
  ArrayList signsToProcess = getSignsToProcess(sec, sTRs);

    try {
      // verify each signed assertion
      XSSignature xsig = null;
      for (int i=0; i<signsToProcess.size(); i++) {
        xsig = new XSSignature((Element)signsToProcess.get(i));
        // check that the Signature does not have ds:Manifest 
        if (checkManifest(xsig)) {
          String error = "Signature element should not have any Manifest element. "+
            "BSP R5403";
        throw new WSSException(WSSException.INVALID_SECURITY, error);
        }
        // just get the first KeyInfo
        XSKeyInfo xki = xsig.getKeyInfo();
        // Only the first KeyInfo data item is examined; MgmtData is rejected and anything else is
        // cast to a SecurityTokenReference.
        Vector v = xki.getKeyInfoData();
	// MgmtData in KeyInfo is rejected
        if (v.get(0) != null && v.get(0) instanceof MgmtData){
          String error = "MgmtData is not supported. "+
            "BSP R5409";
          throw new WSSException(WSSException.INVALID_SECURITY, error);
        }
        WSSecurityTokenReference wstr = 
          (WSSecurityTokenReference)v.get(0);
        if (wstr == null) {
          LOGGER.log(Level.WARNING, "Missing SecurityTokenReference inside KeyInfo element of"+
                     " signature");
          throw new WSSException(WSSException.INVALID_SECURITY, "Missing SecurityTokenReference inside KeyInfo element of"+
                     " signature");
        }
        X509 signer = null;
        WSSecurityTokenReferenceType strType = wstr.getSTReference();
        boolean isHOK = false;
        // An assertion key identifier means the key comes from the assertion's SubjectConfirmation
        // KeyInfo; this branch verifies against that key and does not call
        // verifySignatureAndTrust.
        if (strType instanceof SAMLAssertionKeyIdentifier) {
          isHOK = true;
          SAMLAssertionKeyIdentifier samlkey = 
            (SAMLAssertionKeyIdentifier)strType;
          // Assertion Id is a string converted into byte array.
          String assertionID = new String(samlkey.getValue());

          // verify with the public key carried in the assertion
          if (!xsig.verify(
                      getPublicKeyFromAssertion(assertionID, sec))) {
            throw new WSSException(WSSException.FAILED_CHECK, 
                                    "XML Signature verification failed ");
          }
        }
        else if (strType instanceof WSSReference) {
          // A direct reference resolves to a BinarySecurityToken whose value is the signer
          // certificate.
          WSSBinarySecurityToken bst = 
            (WSSBinarySecurityToken)strType.getSecurityToken();
          if (bst == null) {
            LOGGER.log(Level.WARNING, "Missing BinarySecurityToken");
            throw new WSSException(WSSException.INVALID_SECURITY, "Missing BinarySecurityToken");
          }

          // BSP R3059: the ValueType of the wsse:Reference, when present,
          // must match the ValueType of the referenced BinarySecurityToken.
          String bstVT = bst.getValueType();          

          Element e = (Element)strType.getNode();
          NamedNodeMap nodeAttrs = e.getAttributes();

          if (nodeAttrs != null) {
            Node vTypeNode = nodeAttrs.getNamedItem("ValueType");
            if (vTypeNode != null) {
                    String wstrVT = vTypeNode.getNodeValue();
                    
                    // The check runs only when both value types are non-blank and compares them
                    // ignoring case, so a Reference without a ValueType attribute passes.
                    if (bstVT != null && bstVT.trim().length() > 0 && 
                            wstrVT != null && wstrVT.trim().length() > 0 && 
                            !bstVT.equalsIgnoreCase(wstrVT)) {
                        String error = "BST value type " + bstVT + 
                            " and Reference value type " + wstrVT + 
                            " must match. BSP R3059";
                        throw new WSSException(WSSException.INVALID_SECURITY, 
                                    error);
            }
          }
        }
          // The token bytes are decoded as an X509 certificate, used for both signature and trust
          // checks, and the token is then removed from the header.
          signer= new X509(bst.getValue());
          verifySignatureAndTrust(xsig, signer);

          sec.removeChild(bst.getNode());
        }
        else if (strType instanceof X509KeyIdentifier) {

          X509KeyIdentifier x509ki = (X509KeyIdentifier)strType;
          // A new resolver bound to this instance's keystore is made on every pass of the loop.
          WSSX509KeyIdentifierResolver resolver = new WSSX509KeyIdentifierResolver();
          resolver.setKeyStore(_keyStore);
          // The class-wide flag, guarded by the class lock, lets only the first resolver ever
          // created be registered globally; later instances do not replace it.
          synchronized (SigEncUtil.class) {
            if (!_resolverAdded) {
              X509KeyIdentifier.addResolver(resolver);
              _resolverAdded = true;
            }
          }
                // Resolution calls the local resolver directly, so lookup always uses this
                // instance's keystore whatever resolver is registered globally.
                X509 resolvedX509Token = resolver.resolve(x509ki, x509ki.getValueType());
          signer = resolvedX509Token;
          if (signer == null) throw new WSSException(WSSException.FAILED_CHECK, 
              "Could not resolve subject key identifier");
          verifySignatureAndTrust(xsig, signer);
        }
        else {
          // Any other reference type fails the whole verification.
          throw new WSSException(WSSException.INVALID_SECURITY,
                                 "Unsupported SecurityTokenReference type in signature KeyInfo");
        }
        // Each verified signature is removed, so a second call on the same header does not see it
        // again; signatures verified before a later failure stay removed.
        sec.removeChild(xsig.getNode());

      }
  
      // Clean the security header of all the STRs used for sender-vouches      
      for (int i = 0; i < sTRs.size(); i++){
        WSSecurityTokenReference ref = (WSSecurityTokenReference)sTRs.get(i);
        sec.removeChild(ref.getNode());
      }
      
    }
    catch (IOException ioe) {
      // IO and verification errors become FAILED_CHECK; WSSExceptions thrown inside the loop pass
      // through unchanged.
      throw new WSSException(WSSException.FAILED_CHECK, 
                              "IO Error in XML signature verfication");
    }
    catch (VerifyException ve) {
      throw new WSSException(WSSException.FAILED_CHECK, 
                              "XML Signature verification failed ");
    }
  }

  /**
   * Encrypts a SAML assertion element using the given key encryption method, 
   * the given data encryption algorithm.  If the key encryption method is null
   * rsa-1_5 is default. If the data encryption algorithm is null tripledes-cbc
   * is used.
   * 
   * @param  a  Assertion to encrypt
   * @param  sec soap security header
   * @param  key_enc_alg "RSA-1_5"; any other value selects rsa-oaep-mgf1p
   * @param  data_enc_alg  AES-128, AES-256, otherwise TRIPLEDES   
   * @param  elem "CONTENT" encrypts the content only, default is "CONTENT"
   * @throws WSSException
   */
  public void encryptAssertion(Assertion a, WSSecurity sec, 
                               String key_enc_alg, 
                               String data_enc_alg,
                               String elem)
    throws WSSException {
    try {
      
      // Unknown names fall back silently: "RSA-OAEP" maps to rsa-oaep-mgf1p and "AES-192" maps to
      // tripledes-cbc.
      String keyalg = getKeyTransportAlgURI(key_enc_alg);

      String encalg = getEncryptionAlgURI(data_enc_alg);

      X509 rcptCert = null;
      // The alias comes from the constructor; without it nothing can be encrypted.
      if (_rcptAlias == null) {
        throw new WSSException(WSSException.INVALID_SECURITY, "Recipeint alias cannot be null");
      }
      
      // The keystore certificate is re-encoded into the toolkit's X509 type so its extensions and
      // public key can be read.
      X509Certificate jdkCert = 
              (X509Certificate)_keyStore.getCertificate(_rcptAlias);
      
      rcptCert = new X509(jdkCert.getEncoded());

      if (rcptCert == null){
        throw new WSSException(WSSException.INVALID_SECURITY, "Certificate for encryption not found");
      }

      KeyUsageExtension keyUsage = 
        (KeyUsageExtension)rcptCert.getExtension(PKIX.id_ce_keyUsage);
      // A certificate without a key usage extension is accepted; one with the extension must have
      // flag 2 set, which the error message calls key encipherment.
      if (keyUsage != null && !keyUsage.hasUsageFlag(2)) {
        throw new WSSException(WSSException.INVALID_SECURITY, "Cannot use certificate for KEY_ENCIPHERMENT");
      }

      byte[] certId = null;

      // Check for subject key extension
      SubjectKeyIDExtension skiext = 
        (SubjectKeyIDExtension)rcptCert.getExtension(PKIX.id_ce_subjectKeyIdentifier);
      // With a subject key identifier the recipient is named by that value inside the encrypted
      // key and no token is added to the header.
      if (skiext != null) {
        // identify the certificate by its subject key id
        certId = skiext.getSubjectKeyID();
      }

      String bstId = null;
      // Without a subject key identifier the certificate is embedded as a BinarySecurityToken; its
      // id is kept in bstId so the token can be found again after encrypting.
      if (certId == null) {
        String id = new StringBuffer().
          append("a").append(XMLUtils.randomName()).toString();
        bstId = id;

        X509BinarySecurityToken bst = 
          WSSTokenUtils.createX509BinarySecurityToken(id, rcptCert);
        sec.addX509CertificateToken(bst);
      }

      List elist = new ArrayList();
      elist.add(a.getNode());

      // One flag per element in elist, where true encrypts only the content.
      boolean[] conly = new boolean[elist.size()];
      // if elem attribute is null work as default is "CONTENT"
      if (elem == null) {
        elem = "CONTENT";
      }

      // Only the exact, case-sensitive "CONTENT" gives content-only encryption; "ELEMENT" or
      // "content" both encrypt the whole assertion element.
      if (elem.equals("CONTENT")) {
        conly[0] = true;
      } 
      else {
        conly[0] = false;
      }

      // Records the EncryptedKey nodes already present so the one added by this call can be told
      // apart after sec.encrypt.
      List priorKeyNodes = new ArrayList();
      List priorKeys = sec.getEncryptedKeys();
      if (priorKeys != null) {
        for (int k = 0; k < priorKeys.size(); k++) {
          priorKeyNodes.add(((XEEncryptedKey)priorKeys.get(k)).getNode());
        }
      }

      // The public key comes from the recipient certificate, and certId is null on the token path.
      sec.encrypt(elist, conly, encalg, null, rcptCert.getPublicKey(), keyalg, null, certId);

      if (certId == null) {
        // reference the BST from the encrypted key
        WSSBinarySecurityToken bst = null;
        // Finds the token added above by matching its wsu:Id to bstId.
        Iterator bi = sec.getBinaryTokens().iterator();
        while (bi.hasNext() && bst == null) {
          WSSBinarySecurityToken t = (WSSBinarySecurityToken)bi.next();
          if (bstId.equals(t.getWsuId())) {
            bst = t;
          }
        }
        
        XEEncryptedKey xkey = null;
        List keys = sec.getEncryptedKeys();
        // The first EncryptedKey node not in the earlier snapshot is taken as the one just
        // created.
        for (int k = 0; k < keys.size() && xkey == null; k++) {
          if (!priorKeyNodes.contains(((XEEncryptedKey)keys.get(k)).getNode())) {
            xkey = (XEEncryptedKey)keys.get(k);
          }
        }
        XEKeyInfo xki = xkey.createKeyInfo();
        // create STR 
        Document strdoc = XMLUtils.createDocument();
        WSSecurityTokenReference str = new WSSecurityTokenReference(strdoc);
        // The reference URI is "#" plus the token's wsu:Id and carries the token's value type, so
        // the receiver can resolve the certificate.
        WSSReference ref = 
          new WSSReference(strdoc, 
                           new StringBuffer().
                           append("#").append(bst.getWsuId()).toString(), bst.getValueType());

        str.setSTReference(ref);

        Node n = xki.getOwnerDocument().importNode(str.getNode(), true);

        xki.appendChild(n);

        // reset the KeyInfo on Encrypted key
        xkey.setKeyInfo(xki);

        // Moves the token ahead of the EncryptedKey so the header holds the certificate before the
        // key that refers to it.
        sec.insertBefore(bst.getNode(), xkey.getNode());
      }
     
    }
    catch (Exception ex) {
      // Every failure, including WSSExceptions thrown above, is rethrown as a new WSSException
      // built from the message text.
      LOGGER.log(Level.WARNING, "encryptAssertion failed", ex);
      throw new WSSException("Assertion encryption error: "+ex.getMessage());
    }
  }

  /**
   * Decrypts the encrypted keys in the security header with the
   * decryption key of this container.
   *
   * @param sec     soap security header
   * @param key_enc_alg key transport algorithm name
   * @param data_enc_alg  AES-128, AES-256, TRIPLEDES 
   * @param elem    unused
   * @param senv    soap envelope
   * @param senv12  soap1.2 envelope
   * @throws WSSException
   */
  public void decryptAssertion(WSSecurity sec, 
                               String key_enc_alg,
                               String data_enc_alg,
                               String elem,
                               WSSOAPEnvelope senv,
                               WSSOAP12Envelope senv12)
    throws WSSException {

    try {
      getKeyTransportAlgURI(key_enc_alg);
      getEncryptionAlgURI(data_enc_alg);
      // With no EncryptedKey in the header the method returns without doing anything.
      List encKeys = sec.getEncryptedKeys();
      List eelems = null;
      List edlist = null;
      List klist = null;
      if ((encKeys != null) && (encKeys.size() != 0)) {
        // find the encryption method for key and data

        XEEncryptedKey xkey = null;
        Iterator i = sec.getEncryptedKeys().iterator();

        // wss spec says content encrypted with the same key 
        // should be listed in one element list.
        while (i.hasNext()) {
          xkey = (XEEncryptedKey)i.next();

          if (klist == null) {
            klist = new ArrayList();
          }

          // Collects the key transport algorithm URI of each key in header order.
          klist.add(xkey.getEncryptionMethod().getAlgorithm());

          Vector drefs = xkey.getDataReferences();

          Iterator j = drefs.iterator();

          while (j.hasNext()) {
            XEDataReference r = (XEDataReference)j.next();

            // Each data reference URI is reduced to an id and looked up in the SOAP 1.1 envelope's
            // document if given, otherwise the SOAP 1.2 one.
            String id = XMLUtils.getIdFromURI(r.getURI());

            Element e = 
              XMLUtils.getElementById((senv != null)?senv.getOwnerDocument():senv12.getOwnerDocument(), id);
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
              }
            }
          } // data

          // The key is checked once per EncryptedKey, after that key's data references have been
          // gathered.
          if (_decKey==null) {
            throw new 
              WSSException(WSSException.INVALID_SECURITY, "Decryption key not found  ");
          }

          PrivateKey pk = _decKey;
          // Every EncryptedKey in the header is decrypted with the one configured private key; the
          // lists built above are not passed to this call.
          WSSecurity.decrypt(xkey,pk);

          LOGGER.log(Level.FINE,"Finished Decrypting  key : ");

        } // key list
      } // has encKey
    }
    catch (Exception ex) {
      // Any failure is logged with its stack and rethrown as a WSSException built from the
      // message.
      LOGGER.log(Level.WARNING, "decryptAssertion failed", ex);
      throw new WSSException("Assertion decryption error: "+ex.getMessage());
    }

  }

  /**
   * Null or exactly "RSA-1_5" gives rsa-1_5; any other string, even "rsa-1_5" in lower case, gives
   * rsa-oaep-mgf1p.
   */
  private String getKeyTransportAlgURI(String key_enc_alg) {

    if (key_enc_alg != null) {
      if ("RSA-1_5".equals(key_enc_alg)) {
        return "http://www.w3.org/2001/04/xmlenc#rsa-1_5";
      } 
      else {
        return "http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p";
      }      
    } else {
      return "http://www.w3.org/2001/04/xmlenc#rsa-1_5";
    }
  }

  /**
   * Matching is exact and case-sensitive: "AES-256" gives aes256-cbc, while "aes-256" or null
   * gives tripledes-cbc.
   */
  private String getEncryptionAlgURI(String data_enc_alg) {

    if (data_enc_alg != null) {
      if ("AES-128".equals(data_enc_alg)) {
        return "http://www.w3.org/2001/04/xmlenc#aes128-cbc";

      } else if ("AES-256".equals(data_enc_alg)) {
        return "http://www.w3.org/2001/04/xmlenc#aes256-cbc";
      } 
      else {
        return "http://www.w3.org/2001/04/xmlenc#tripledes-cbc";      
      }
    }else {
      return "http://www.w3.org/2001/04/xmlenc#tripledes-cbc";
    }
  }

  /**
   * Checks the signature with the signer's public key first, then its trust: a verifier is built
   * from a one-certificate chain and must return a valid certificate for the signer's issuer and
   * serial number that equals the signer.
   */
  private void verifySignatureAndTrust(XSSignature xsig, X509 signer) 
    throws WSSException {

    try {
      boolean verifyPassed = xsig.verify(signer.getPublicKey());
      if (!verifyPassed) {
        throw new WSSException(WSSException.INVALID_SECURITY, "Signature verification failed. Probable cause: Digest value mismatch");
      }
      LOGGER.log(Level.FINE, "XML Signature verified");

// check cert
      Vector certv = new Vector();
      certv.add(signer);

      CertificateVerifier cv = 
        _trustedCAPolicy.makeCertificateVerifier(certv, null);

      X509 cert = cv.getValidCertificate(new IssuerAndSerialNo(signer));

      // A null result or a different certificate for that issuer and serial means the path to a
      // trusted root was not established.
      if (cert == null || !cert.equals(signer)) {
        throw new WSSException("Exception when validating the signer certificate path to the trusted root");
      }
      LOGGER.log(Level.FINE,"Signature certificate trust verified");

    }
    catch (VerifyException ve) {
      LOGGER.log(Level.WARNING, "verifySignatureAndTrust failed", ve);
      throw new WSSException(WSSException.FAILED_CHECK, "XML Signature verification failed ");
    }
    catch (AuthenticationException ae) {
      // A trust failure reported by the verifier becomes FAILED_CHECK with "not trusted".
      throw new WSSException(WSSException.FAILED_CHECK, "Signer certificate not trusted");
    }

  }  

  /**
   * If the XMLSignature has a ds:Manifest element, then return true.
   * else return false.
   *
   * @param   xsig    XSSignature
   * @return boolean
   */
  private boolean checkManifest(XSSignature xsig) {
        // Looks only at the first child of each ds:Object and compares its local name ignoring
        // case; a signature without objects returns false.
        Vector objs = xsig.getObjects();
        if(objs == null || objs.size() == 0) {
          return false;
	}

    Enumeration enm = objs.elements();
    while (enm.hasMoreElements()) {
          XSObject obj = (XSObject) enm.nextElement();
          // Check for ds:Manifest that is an element child
          Element e = (Element)obj.getFirstChild();
          if (e != null && e.getLocalName().equalsIgnoreCase("Manifest")){
            return true;
          }
        }

    return false;
    }

  /**
   * sig alg mapping
   * @param sigalg signature alg
   * @return String signature alg
   * @throws WSSException if alg not supportd
  */
  private String getSignAlgURI(String sigalg) throws WSSException {
    // Null defaults to rsa-sha1; the three names are matched case-sensitively, and anything else,
    // such as "RSA-SHA256", throws UNSUPPORTED_ALGORITHM.
    if (sigalg == null) {
      return "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
    }
    else if (sigalg.equals("RSA-SHA1")) {
      return "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
    }
    else if (sigalg.equals("RSA-MD5")) {
      return "http://www.w3.org/2001/04/xmldsig-more#rsa-md5";
    }
    else if (sigalg.equals("DSA-SHA1")) {
      return "http://www.w3.org/2000/09/xmldsig#dsa-sha1";
    }
    else {
      String error = "Signature Algorithm " + sigalg+ " not supported." +
        " Supported Algorithms are RSA-SHA1, RSA-MD5 and DSA-SHA1.";
        throw new WSSException(WSSException.UNSUPPORTED_ALGORITHM, error);
    }
  }

  /**
   * Builds the holder-of-key signature step by step: KeyInfo with an STR to the assertion,
   * SignedInfo using inclusive C14N and a random id, a single SHA-1 reference to the Body, and a
   * value computed with the sign key.
   */
  private void signHK(WSSecurity sec, Document doc, byte[] assertionId,
                      String signalg, WSSOAPEnvelope senv, WSSOAP12Envelope senv12) 
    throws WSSException {

    try {          
      // the KeyInfo references the assertion through an STR
      XSSignature xsign = sec.createSignature();
      XSKeyInfo ainfo = xsign.createKeyInfo();
      WSSecurityTokenReference secRef = createSAMLReference(doc, assertionId);
      ainfo.addKeyInfoData(secRef);
      xsign.setKeyInfo(ainfo);
      XSSignedInfo xsinfo = 
        xsign.createSignedInfo("http://www.w3.org/TR/2001/REC-xml-c14n-20010315", signalg, 
                               XMLUtils.randomName());
      xsign.setSignedInfo(xsinfo);

      // always sign the body in case of HOK 

      //create reference to the Body
      String bodyuri = getTbsElement(senv, senv12, BODY_NAMESPACE, BODY_LOCALPART);

      XSReference ref = 
      xsign.createReference(null, bodyuri, null, 
                            "http://www.w3.org/2000/09/xmldsig#sha1");
      xsinfo.addReference(ref);

      XSSignatureValue value = xsign.computeSignature(_signKey, null);
      xsign.setSignatureValue(value);
      // The finished signature becomes the last child of the security header.
      sec.appendChild(xsign.getNode());  

    }
    catch (Exception te ) {
      // Any failure prints its stack trace and is rethrown as INVALID_SECURITY with the original
      // message.
      te.printStackTrace();
      throw new WSSException(WSSException.INVALID_SECURITY, te.getMessage());
    }
  }

  /*
   * Creates a SecurityTokenReference containing a SAMLassertionKeyIdentifier
   * with the supplied saml assertion Id
   *
   * @param  doc SOAP document to create the Reference in
   * @param  assertionId 
   * @return newly created Reference
   * @throws WSSException 
   */
  private WSSecurityTokenReference createSAMLReference(Document doc, byte[] assertionId)
    throws WSSException {
    // The key identifier's value is the raw assertion ID bytes that the verifier turns back into a
    // string.
    SAMLAssertionKeyIdentifier keyId = 
      new SAMLAssertionKeyIdentifier(doc);
    keyId.setValue(assertionId);

    WSSecurityTokenReference secRef = new WSSecurityTokenReference(doc);
    // The same random name is set both as wsu:Id and as Id, so a lookup by either attribute finds
    // the STR; getSignsToProcess reads getId.
    String id = XMLUtils.randomName();
    secRef.setWsuId(id);
    secRef.setId(id);
    secRef.setSTReference(keyId);
    return secRef;
  }

  /**
   * Returns the assertion ID text held by a SAML key identifier, or null for any other reference
   * type.
   */
  private String getAssertionIDFromSTR(WSSecurityTokenReference ref)
    throws WSSException {
    WSSecurityTokenReferenceType refType = ref.getSTReference();
    // check if the reference is a SAML assertion key identifier
    if (refType instanceof SAMLAssertionKeyIdentifier) {
      return new String(((SAMLAssertionKeyIdentifier)refType).getValue());        
    }
    
    return null;
  }

  /*
  ** Get Public key object from a SAML assertion
  */

  private PublicKey getPublicKeyFromAssertion(String assertionId, WSSecurity sec)
    throws WSSException {       

    // Looks the assertion up by ID in the header; attribute statements are searched before
    // authentication statements and the first key found wins.
    LOGGER.log(Level.FINE,"getPublicKeyFromAssertion assertion Id : "+assertionId);
      
    // get public key from SAML
    SAMLAssertionToken token = null;

    Assertion a = getAssertionById(sec, assertionId);
    if (a != null) {
      PublicKey pk = null;
      pk = getPKFromStatement(a.getAttributeStatements());
      if (pk != null) {
        return pk;
      }
      pk = getPKFromStatement(a.getAuthenticationStatements());
      if (pk != null) {
        return pk;
      }
    }
    else{
      throw 
        new WSSException(WSSException.INVALID_SECURITY, "SAML token missing ... ");
    }

    // An assertion found without any key-bearing statement yields null rather than an exception.
    return null;
  }

  private Assertion getAssertionById(WSSecurity sec, 
                                     String assertionId) {
    Assertion a = null;
    SAMLAssertionToken token = null;
    List samlTokens = sec.getSAMLAssertionTokens();
    if (samlTokens != null && samlTokens.size() > 0) {
      Iterator it = samlTokens.iterator();
      while (it.hasNext()) {
        token = (SAMLAssertionToken)it.next();
        a = (Assertion)token.getToken();
        // IDs are compared after trimming, so " id1 " matches "id1", and the first matching token
        // is returned.
        if (a.getAssertionID().trim().equals(assertionId.trim())) {

          return a;
        }        
      }
    }

    return null;
  }

  /**
   * Returns the key from the first statement whose subject confirmation has a KeyInfo: its first
   * KeyValue, otherwise the first certificate of its first X509Data.
   */
  private PublicKey getPKFromStatement(List statements)
    throws WSSException {

    SubjectStatement st = null;
    Subject sub = null;
    XSKeyInfo keyInfo = null;

    if (statements != null && statements.size() > 0) {
      Iterator i = statements.iterator();
      while (i.hasNext()) {
        st = (SubjectStatement)i.next();
        sub = st.getSubject();
        // Statements without a subject or without a KeyInfo are skipped and the search moves on.
        if (sub != null) {
          keyInfo = sub.getSubjectConfirmation().getKeyInfo();
          if (keyInfo != null) {
            Vector v = keyInfo.getKeyValues();
            if(v != null && v.size() != 0){  
              return ((KeyValue)v.get(0)).getPublicKey();
            }
            else{  
              // try x509
              v = keyInfo.getX509Data();
              if (v != null && v.size() != 0) {
                X509Data xdata  = (X509Data)v.get(0);
                try {
                  v = xdata.getCertificates();
                }
                catch (IOException ioe) {
                  throw new WSSException(ioe.getMessage());
                }
                if (v != null && v.size() != 0) {
                  return ((X509)v.get(0)).getPublicKey();
                }
                else{ 
                  // A KeyInfo that has X509Data but no certificates, or neither key form at all,
                  // fails at once instead of trying later statements.
                  throw new 
                    WSSException(WSSException.INVALID_SECURITY_TOKEN, "Invalid key info ");
                }
              }
              else {
                throw 
                  new WSSException(WSSException.INVALID_SECURITY_TOKEN, 
                            "Invalid assertion, missing public key ");
              }
            }
          }
        }
      }        
    }

    return null;
  }

  /**
   * Signs WSSE SV assertion. 
   * Does the signing with sign key
   * @param sec WSSecurity
   * @param uris array
   * @param ref STR
   * @param sigParams signature parameters
   * @param signBST whether the KeyInfo should reference the BST
   */
  private void signSV(WSSecurity sec, String[] uris, 
                    WSSecurityTokenReference ref,
                    WSSignatureParams sigParams, boolean signBST) 
    throws WSSException{

    // Requires the sign key; when the KeyInfo is not switched to a token reference it also
    // requires the sign certificate. In this class it is only called with signBST false.
    try {
      /* 
      ** get key
      */
      if (_signKey == null) {
        throw 
          new WSSException(WSSException.INVALID_SECURITY, "Signature key not found ");
      }

      // phaos key
      sigParams.setPrivateKey(_signKey);

      if (!signBST) {
        if (_signCert == null) {
          throw
            new WSSException(WSSException.INVALID_SECURITY, "Signature cert not found ");
        }
        // need to add cert
        sigParams.setX509Certificate(_signCert);
      }

      // Signs the given URIs together with the STR, which is how the signature ends up with a
      // Reference to the STR's id.
      sec.sign(uris, new WSSecurityTokenReference[] {ref}, sigParams);

      // change KeyInfo after signing
      if (signBST) {
        Document doc = sec.getOwnerDocument();

        // Takes the first signature and the first binary token in the header, index 0 of each
        // list.
        XSSignature sig = (XSSignature)sec.getSignatures().get(0);

        WSSBinarySecurityToken bst = 
          (WSSBinarySecurityToken)sec.getBinaryTokens().get(0);

        XSKeyInfo ki = sig.createKeyInfo();

        WSSecurityTokenReference str = new WSSecurityTokenReference(doc);
        WSSecurityTokenReferenceType rt = 
          new WSSReference(doc, new StringBuffer().
                           append("#").append(bst.getWsuId()).toString(), bst.getValueType());

        str.setSTReference(rt);

        ki.addKeyInfoData(str);

        sig.setKeyInfo(ki);

        // insert the BST before the signature in the security header
        sec.insertBefore(bst.getNode(), sig.getNode());
      }

    }
    catch (Exception ex) {
      LOGGER.log(Level.WARNING, "signing failed", ex);
      throw new WSSException(WSSException.INVALID_SECURITY, 
                             new StringBuffer().
                             append("Signing error:").append(ex.getMessage()).toString() ); 
    }

  }

  /**
   * Maps parallel namespace and local name lists pair by pair, so localpart must be at least as
   * long as namespace; returns null when both envelopes or the namespace list are null.
   */
  private List getTbsElements(WSSOAPEnvelope env, WSSOAP12Envelope env12, 
                              List namespace, List localpart) 
    throws WSSException {
    if ( (env == null) && (env12 == null) ) return null;
    if (namespace == null) return null;
    ArrayList uris = new ArrayList();
    for (int i=0; i < namespace.size(); i++) {
      uris.add(getTbsElement(env, env12, (String)namespace.get(i), (String)localpart.get(i)));
    } 
    return uris;
  }


  /**
   * Searches the SOAP 1.1 envelope if given, otherwise the 1.2 one, and uses the first element
   * found; with a Body whose wsu:Id is "b1" it returns "#b1".
   */
  private String getTbsElement(WSSOAPEnvelope env, WSSOAP12Envelope env12, 
                               String namespace, String localpart) 
    throws WSSException {
      
    NodeList nl = (env != null)?env.getElementsByTagNameNS(namespace, localpart):
          env12.getElementsByTagNameNS(namespace, localpart);
          
    if (nl != null) {
      Node n = null;
      for (int j=0; j<nl.getLength(); j++) {
           n = nl.item(j);
          if (n.getNodeType() == Node.ELEMENT_NODE) {
                  Element e = (Element)n;
                  String id = e.getAttributeNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id");
                  // A missing or blank wsu:Id is replaced by a random one written onto the
                  // element, so signing changes the document.
                  if (id == null || id.trim().equals("")) {
                          id = XMLUtils.randomName();
                          WSSOAPEnvelope.addWsuIdToElement(id, e);
          }
                  return ( new StringBuffer().append("#").append(id).toString() );
            }
        }
        // No matching element returns null; only a null NodeList raises the "not found" exception.
        return null;
    }
    else{
        throw new
                  WSSException(WSSException.INVALID_SECURITY, new StringBuffer().
                  append("Element : ").append(namespace).append(" :").
                               append(localpart).append(" not found for signing").toString());
    }
  }


  /**
   * Resolves an X509 key identifier to a keystore certificate by subject key identifier; only the
   * SubjectKeyIdentifier value type is handled, and any other type returns null.
   */
  class WSSX509KeyIdentifierResolver extends X509KeyIdentifierResolver{

    private KeyStore ks;

    public X509 resolve(X509KeyIdentifier xki, String valType){
      
      try{
       byte[] val = null;
       if(valType.equals("http://docs.oasis-open.org/wss/2004/01/oasis-200401"+
        "-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier")){
          val = xki.getValue();
       }
      if (val == null) {
        return null;
      }
      Enumeration aliases = ks.aliases();
      Certificate cert = null;
      X509 x509;
      String alias = null;
      byte[] ext = null;
      // Scans every alias and returns the first certificate whose subject key identifier bytes
      // equal the requested value.
      while(aliases.hasMoreElements()){
        alias = aliases.nextElement().toString();
        cert = ks.getCertificate(alias);
        x509 = KeyStoreUtil.toPhaosCert(cert, alias);
        ext = getSubjectKeyIDExtension(x509);
        if(ext != null && Utils.areEqual(val, ext)){
          return x509;
        }
      }
    }
    catch(Exception e){
      // Any failure, including a keystore never set through setKeyStore, yields null, which the
      // caller reports as an unresolved key identifier.
      return null;
    }
    
    return null;
  }
    
  public PrivateKey getPrivateKey(X509KeyIdentifier xki,  String valueType){
    // This resolver only supplies certificates; asking it for a private key always fails.
    throw new RuntimeException("WSSX509KeyIdentifierResolver does not support"+
      " getPrivateKey()");
  }

  public void setKeyStore(KeyStore ks){
    // Must be called before resolve, since resolve reads the keystore through this field.
    this.ks = ks;
  }

  private byte[] getSubjectKeyIDExtension(X509 x509) {

    // Returns the first subject key identifier extension found, or null when the certificate has
    // none.
    X509ExtensionSet extSet = x509.getExtensionSet();
    Vector exts = extSet.getExtensions();
    
    if (exts != null) {
      X509Extension ext = null;
      for (int i=0; i<exts.size(); i++) {
        ext = (X509Extension)exts.get(i);
        if (ext instanceof SubjectKeyIDExtension) {
          SubjectKeyIDExtension skiext = (SubjectKeyIDExtension)ext;
          return skiext.getSubjectKeyID();
        }
      }
    }
    // could not find Subject key id extension
    return null;
  }
  }


  // getter for sign key
  public PrivateKey getSignKey() {
    // Null when the constructor found no key under the sign alias.
    return _signKey;
  }
    
  // getter for sign cert
  public X509 getSignCert() {
    // Null when the constructor found no certificate under the sign alias.
    return _signCert;
  }

  /**
   * A ClassNotFoundException becomes a NoClassDefFoundError with the original as its cause, which
   * sneakyThrow then rethrows without needing a throws clause.
   */
  static Class classForName(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException notFound) {
                throw new NoClassDefFoundError().initCause(notFound);
            }
        } catch (Throwable exception) {
            throw sneakyThrow(exception);
        }
    }
  /**
   * The unchecked cast to the type parameter lets any Throwable, checked or not, be thrown
   * undeclared; the RuntimeException return type lets callers write "throw sneakyThrow(...)".
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
