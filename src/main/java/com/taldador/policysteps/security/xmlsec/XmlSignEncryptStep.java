package com.taldador.policysteps.security.xmlsec;

import com.taldador.ccore.message.SOAPMessage;
import com.taldador.ccore.util.ClassUtils;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;
import com.verisign.messaging.MessageSecurity;
import com.verisign.messaging.MessageValidity;
import com.verisign.messaging.XmlMessageException;
import com.verisign.resource.ResourceFactory;
import com.verisign.resource.XMLResource;
import com.verisign.xmlsig.KeyInfo;
import com.verisign.xmlsig.Signer;
import com.verisign.xmlsig.SigningKey;
import com.verisign.xmlsig.SigningKeyFactory;
import com.verisign.xpath.XPath;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.apache.axis.Message;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmltrustcenter.verifier.SimpleTrustVerifier;
import org.xmltrustcenter.verifier.TrustVerifier;
import org.xmltrustcenter.verifier.X509TrustVerifier;

/**
 * XmlSignEncryptStep Class.  This step sign and or encrypt or decrypt and/or
 *            verify an XML Message.
 *
 */
public class XmlSignEncryptStep extends AbstractStep {
   private static ILogger LOGGER = LogManager.getLogger(XmlSignEncryptStep.class);

   /**
    * Sign key alias that, when verifying, accepts any signer that an X509TrustVerifier over the
    * whole keystore accepts, instead of one fixed certificate.
    */
   static final String WILDCARD_ALIAS = "*";

   // Signing and Encryption
   private boolean m_doEncode = true;
   private boolean m_doSign = false;
   private boolean m_doEncrypt = false;
   /**
    * Read only when decoding with m_doEncrypt set: when false, a message without any
    * xenc:EncryptedData is rejected before decryption.
    */
   private boolean m_allowPlainText = false;

   // KeyStore related
   private String m_keyStoreFile = "c:/taldador/ccorehome/lib/tsik/sample_soap_keystore";
   private String m_storePasswd = "changeit";
   /**
    * When null, findPrivateKey copies the store password into this field on first use.
    */
   private String m_keyPasswd = null;
   private String m_signKeyAlias = null;
   private String m_encKeyAlias = null;

   //WS-Security related
   private boolean m_useWSSecurity = true;
   /**
    * When true, TaldadorSecurity is used and m_useWSSecurity is not consulted.
    */
   private boolean m_signSoapHeaders = true;

   //internals
   private KeyStore m_ks = null;
   /**
    * Overwritten on every execute and read by performXmlSecurity to store the signer certificate,
    * so calls on one instance share it.
    */
   private IMessageContext m_messageContext = null;

   /**
    * Is the step in encoder mode?
    *
    * @return true if encoding; false otherwise
    */
   public boolean getDoEncode() {
      return m_doEncode;
   }

   /**
    * Sets whether the step is in encoder mode or decoder mode
    *
    * @param doEncode true for encoding, false for decoding
    */
   public void setDoEncode(boolean doEncode) {
      this.m_doEncode = doEncode;
   }

   /**
    * Does the step sign and/or verify an XML Signature?
    *
    * @return true if it signs the XML else false
    */
   public boolean getDoSign() {
      return m_doSign;
   }

   /**
    * Does the step need to sign and/or verify an XML Signature
    *
    * @param doSign true for doing sign
    */
   public void setDoSign(boolean doSign) {
      this.m_doSign = doSign;
   }

   /**
    * Does the step encrypt or decrypt the whole body of XML
    *
    * @return true for encrypting the whole body of XML
    */
   public boolean getDoEncrypt() {
      return m_doEncrypt;
   }

   /**
    * Does the step need to encrypt or decrypt the whole XML body
    *
    * @param doEncrypt true for encrypt/decrypt with this step
    */
   public void setDoEncrypt(boolean doEncrypt) {
      this.m_doEncrypt = doEncrypt;
   }

   /**
    * is the step in sign-Soap Headers mode?
    *
    * @return true for signing only SOAP headers,
    */
   public boolean getSignSoapHeaders() {
      return m_signSoapHeaders;
   }

   /**
    * Does the step need to operate on SOAP headers
    *
    * @param signSoapHeaders true for operating on Soap Headers
    */
   public void setSignSoapHeaders(boolean signSoapHeaders) {
      this.m_signSoapHeaders = signSoapHeaders;
   }

   /**
    * The absolute name of the Key Store used for signing and encryption
    *
    * @return String The name of the KeyStore
    */
   public String getKeyStoreFile() {
      return m_keyStoreFile;
   }

   /**
    * Sets the absolute name of the Key Store used for signing and encryption
    *
    * @param keyStoreFile The name of the KeyStore
    */
   public void setKeyStoreFile(String keyStoreFile) {
      this.m_keyStoreFile = keyStoreFile;
   }

   /**
    * The password for the Key Store.
    *
    * @return String The password for the Key Store.
    */
   public String getStorePasswd() {
      return m_storePasswd;
   }

   /**
    * Sets the password for the Key Store.
    *
    * @param storePasswd The password for the Key Store.
    */
   public void setStorePasswd(String storePasswd) {
      this.m_storePasswd = storePasswd;
   }

   /**
    * The password for the Key Alias in the
    * Key Store specified by the property KeyAlias.
    *
    * @return String The password for the Key Alias
    */
   public String getKeyPasswd() {
      return m_keyPasswd;
   }

   /**
    * Sets the password for the Key Alias
    * specified by property KeyAlias
    *
    * @param keyPasswd The password for the Key Alias
    */
   public void setKeyPasswd(String keyPasswd) {
      this.m_keyPasswd = keyPasswd;
   }

   /**
    * The key alias that represents a doc signing private key and
    * corresponding certificate in the Key Store.
    *
    * @return String The alias for the signing private key.
    */
   public String getSignKeyAlias() {
      return m_signKeyAlias;
   }

   /**
    * Sets the key alias that represents a doc signing private key
    * and corresponding certificate in the Key Store.
    *
    * @param signKeyAlias The alias for the signing private key.
    */
   public void setSignKeyAlias(String signKeyAlias) {
      this.m_signKeyAlias = signKeyAlias;
   }

   /**
    * The key alias that represents a doc encryption private key and
    * corresponding certificate in the Key Store.
    *
    * @return String The alias for the encryption private key.
    */

   public String getEncKeyAlias() {
      return m_encKeyAlias;
   }

   /**
    * Sets the key alias that represents a doc encryption private key
    * and corresponding certificate in the Key Store.
    *
    * @param encKeyAlias The alias for the encryption private key.
    */
   public void setEncKeyAlias(String encKeyAlias) {
      this.m_encKeyAlias = encKeyAlias;
   }

   /**
    * Whether to use WS-Security for signing or not
    *
    * @return boolean true if WS Security needs to be used else false
    */
   public boolean getUseWSSecurity() {
      return m_useWSSecurity;
   }

   /**
    * Sets whether to use WS-Security for signing or not
    *
    * @param useWSSecurity flag indicating use of WS Security
    */
   public void setUseWSSecurity(boolean useWSSecurity) {
      this.m_useWSSecurity = useWSSecurity;
   }

   /**
    * Allow processing of messages that are not encrypted?
    *
    * @return boolean true if processing of Plain Text messages in allowed otherwise faught
    */
   public boolean getAllowPlainText() {
      return m_allowPlainText;
   }

   /**
    * Sets whether to allow processing of messages that are not encrypted?
    *
    * @param allowPlainText_Decryption controls the processing of plain text messages
    */
   public void setAllowPlainText(boolean allowPlainText_Decryption) {
      this.m_allowPlainText = allowPlainText_Decryption;

   }

   /**
    * method init is invoked by the container before the usage
    * of the step.
    *
    * @throws IllegalStateException if memory or configuration state is wrong.
    */
   public void init() throws IllegalStateException {
      // initSecurity never throws, because a missing provider is only logged, so only a keystore
      // failure ends up here.
      try {
         initSecurity();
         initKeyStore();
      } catch (Exception exc) {
         String msg = "exception while initializing keystore";
         LOGGER.log(Level.SEVERE, msg, exc);
         // The cause is logged but not attached to the IllegalStateException.
         throw new IllegalStateException(msg);
      }

      // The alias checks run only after the keystore has loaded, so a bad keystore is reported
      // first.
      if (m_doSign && m_signKeyAlias == null) {
         String msg = "Sign Key Alias need to be set for signing operations";
         LOGGER.log(Level.SEVERE, msg);
         throw new IllegalStateException(msg);
      }

      // This check applies in both modes: decoding needs the alias for the private key.
      if (m_doEncrypt && m_encKeyAlias == null) {
         String msg = "Encryption Key Alias need to be set for signing operations";
         LOGGER.log(Level.SEVERE, msg);
         throw new IllegalStateException(msg);
      }
   }


   /**
    * Executes the step: signs and/or encrypts, or decrypts and/or verifies
    * the current request or response message.
    *
    * @param messageContext Object that has the data needed to compute the task that needs to performed.
    * @return IResult holding the status of the step.
    * @throws Fault Logical Application Failure Normally the message needs to be returned to the
    *               caller with proper Application level correlation tokens (ex: FaultCode, FaultMessage)
    */
   public IResult execute(IMessageContext messageContext) throws Fault {
      LOGGER.log(Level.FINE, "Step {0} called", m_name);
      m_messageContext = messageContext; // save the message context
      MessageContext msgCtxt = (MessageContext) messageContext;

      Result result = new Result();
      // Status 1 stays unless every stage below completes and status 0 is set at the end.
      result.setStatus(1);

      //get the message into Document object
      Message axisMessage = null;
      String processingStage = msgCtxt.getProcessingStage();
      // Only PreRequest and Request act on the request; every other stage acts on the response.
      boolean processRequest = ("PreRequest".equals(processingStage)
         || "Request".equals(processingStage)) ? true : false;

      if (processRequest) {
         //get the request message
         axisMessage = msgCtxt.getRequest().getAxisMessage();
      } else {
         //get the response message
         axisMessage = msgCtxt.getResponse().getAxisMessage();
      }

      Document inputDoc = null;
      try {
         SOAPEnvelope soapEnvelope = axisMessage.getSOAPEnvelope();
         inputDoc = soapEnvelope.getAsDocument();      // converts the soap envelope to a DOM Document
      } catch (org.apache.axis.AxisFault axisFault) {
         LOGGER.log(Level.SEVERE, "Could not get the SOAP envelope", axisFault);

         String arguments[] = new String[1];
         arguments[0] = axisFault.getMessage();
         String globalizedMsg = OracleLocalizer.getInstance()
            .getMessage("FAULT_UNABLE_TO_GET_SOAP_ENVELOPE",
               arguments, messageContext.getUserLocale());
         generateFault(globalizedMsg);

      } catch (Exception exc) {
         LOGGER.log(Level.SEVERE, "Could not parse the input envelope into Document", exc);

         String arguments[] = new String[1];
         arguments[0] = exc.getMessage();
         String globalizedMsg = OracleLocalizer.getInstance()
            .getMessage("FAULT_UNABLE_TO_PARSE_SOAP_ENVELOPE",
               arguments, messageContext.getUserLocale());
         generateFault(globalizedMsg);
      }

      // perform the XML Security
      Document outputDoc = null;
      try {
         outputDoc = performXmlSecurity(inputDoc);
      } catch (Exception exc) {
         LOGGER.log(Level.SEVERE, "Failure while applying XML Security", exc);

         Throwable cause = exc;
         // For an XmlMessageException, the fault text carries the wrapped cause's message rather
         // than the wrapper's.
         if (exc instanceof XmlMessageException) {
            XmlMessageException xme = (XmlMessageException) exc;
            cause = xme.getCause();
            LOGGER.log(Level.SEVERE, "Underlying cause of the above failure is ", cause);
         }
         String arguments[] = new String[1];
         arguments[0] = cause.getMessage();
         String globalizedMsg = OracleLocalizer.getInstance()
            .getMessage("FAULT_XMLSECURITYFAILURE_FAILURE_WHILE_APPLYING_XML_SECURITY",
               arguments, messageContext.getUserLocale());
         generateFault(globalizedMsg);
      }

      /*
      *serialization of DOM tree into XML text
      */
      byte[] modifiedBytes = null;
      try {
         XMLResource xmlRes = ResourceFactory.getXMLResource();
         // 6 KB is only the starting capacity; the stream grows as needed.
         ByteArrayOutputStream bao = new ByteArrayOutputStream(6 * 1024);
         xmlRes.publish(outputDoc, bao);
         modifiedBytes = bao.toByteArray();
      } catch (Exception exc) {
         LOGGER.log(Level.SEVERE, "Could not serialize the document into xml-string", exc);

         String arguments[] = new String[1];
         arguments[0] = exc.getMessage();
         String globalizedMsg = OracleLocalizer.getInstance()
            .getMessage("FAULT_UNABLE_TO_SERIALIZE_DOC_TO_XML",
               arguments, messageContext.getUserLocale());
         generateFault(globalizedMsg);
      }

      // rebuild the Axis message from the serialized bytes
      SOAPMessage soapMsg = new SOAPMessage();
      // The secured bytes are parsed again so that the context receives an Axis message matching
      // exactly what was serialized.
      soapMsg.parse(new ByteArrayInputStream(modifiedBytes), "text/xml", null);
      Message updatedAxisMsg = soapMsg.getAxisMessage();

      if (!m_doEncode) { // if we are at decode stage look up the signature header
         // Only this secext namespace is looked up here, whatever Constants.WSSE_URI holds.
         final String SIGN_NS = "http://schemas.xmlsoap.org/ws/2002/07/secext";
         final String SIGN_TAG = "Security";

         try {
            SOAPEnvelope updatedSe = updatedAxisMsg.getSOAPEnvelope();
            updatedSe.getHeaderByName(SIGN_NS, SIGN_TAG);
         } catch (org.apache.axis.AxisFault axisFault) {
            LOGGER.log(Level.SEVERE, "Could not remove the signature from header", axisFault);
            String arguments[] = new String[1];
            arguments[0] = axisFault.getMessage();
            String globalizedMsg = OracleLocalizer.getInstance()
               .getMessage("FAULT_UNABLE_TO_REMOVE_SIGNATURE_FROM_HEADER",
                  arguments, messageContext.getUserLocale());
            generateFault(globalizedMsg);
         } catch (Exception exc) {
            LOGGER.log(Level.SEVERE, "Unexpected exception while removing signature from header", exc);
            String arguments[] = new String[1];
            arguments[0] = exc.getMessage();
            String globalizedMsg = OracleLocalizer.getInstance()
               .getMessage("FAULT_UNEXPECTED_EXCEPTION_WHILE_REMOVING_SIGNATURE_FROM_HEADER",
                  arguments, messageContext.getUserLocale());
            generateFault(globalizedMsg);
         }
      }

      // Only an AxisFault is caught here; any other exception leaves execute.
      if (!m_doEncode) { // if we are at decode stage remove Timestamp
         final String CREATED_NS = "http://schemas.xmlsoap.org/ws/2002/07/utility";
         final String CREATED_TAG = "Timestamp";

         try {
            SOAPEnvelope updatedSe = updatedAxisMsg.getSOAPEnvelope();
            SOAPHeaderElement signHeader = updatedSe.getHeaderByName(CREATED_NS, CREATED_TAG);
            updatedSe.removeHeader(signHeader);
         } catch (org.apache.axis.AxisFault axisFault) {
            LOGGER.log(Level.SEVERE, "Could not remove Created tag from header", axisFault);

            String arguments[] = new String[1];
            arguments[0] = axisFault.getMessage();
            String globalizedMsg = OracleLocalizer.getInstance()
               .getMessage("FAULT_COULD_NOT_REMOVE_CREATED_TAG_FROM_HEADER",
                  arguments, messageContext.getUserLocale());
            generateFault(new Fault(globalizedMsg));
         }
      }

      // The result goes back to the same side of the exchange it was read from.
      if (processRequest) {
         msgCtxt.setRequestMessage(updatedAxisMsg);
      } else {
         msgCtxt.setResponseMessage(updatedAxisMsg);
      }

      result.setStatus(0);
      return result;
   }

   /**
    * The keystore type is the JVM default; m_storePasswd must not be null.
    */
   private void initKeyStore() throws Exception {
      // get a FileStream to the KeyStore
      FileInputStream in = new FileInputStream(m_keyStoreFile);

      // create a key store for the file
      m_ks = KeyStore.getInstance(KeyStore.getDefaultType());
      m_ks.load(in, m_storePasswd.toCharArray());
   }

   /**
    * Every key in the store is read with the same key password.
    */
   private PrivateKey findPrivateKey(String keyAlias) throws Exception {
      // if no separate keypassword is provided then use the same storepasswd
      if (m_keyPasswd == null) {
         m_keyPasswd = m_storePasswd;
      }

      // An alias holding a non-private key raises ClassCastException here instead of the
      // missing-alias exception.
      PrivateKey privateKey = (PrivateKey) m_ks.getKey(keyAlias, m_keyPasswd.toCharArray());
      if (privateKey == null) {
         throw new Exception(keyAlias + " key alias missing from keystore");
      }

      return privateKey;
   }

   /**
    * A non-X509 certificate under the alias raises ClassCastException.
    */
   private X509Certificate findCertificate(String keyAlias) throws Exception {
      X509Certificate cert = (X509Certificate) m_ks.getCertificate(keyAlias);
      if (cert == null) {
         throw new Exception(keyAlias + " cert alias missing from keystore");
      }

      return cert;
   }

   /** Namespace map for the soap, wsse and ds prefixes. */
   Map createSoapNS() {
      Hashtable soapNS = new Hashtable();
      soapNS.put("soap", "http://schemas.xmlsoap.org/soap/envelope/");
      soapNS.put("wsse", "http://schemas.xmlsoap.org/ws/2002/07/secext");
      soapNS.put("ds", "http://www.w3.org/2000/09/xmldsig#");
      return soapNS;
   }

   /**
    * Adds the SOAP Header references for signing. Some SOAP Header
    * elements have namespace information which is not added as attributes
    * to the soap header node. This is a HACK to handle that. Walk thru the soap
    * headers inside soapheader node and setupt corresponding xPaths for
    * referring to those. Signer has methods to add the references, so we have
    * to use them.
    *
    * @param message -  input message
    * @param signer -  signer to which refereneces need to be added
    * @param soapNS -  soap ns to be passed for parsing xpath expressions for
    *        those references
    */
   void populateHeaders(Document message, Signer signer, Map soapNS) throws Exception {
      // Each header gets a path without a position, so one path matches every header of that name,
      // and Security headers are not skipped. A message without a SOAP header leaves headerNode
      // null.
      String HEADER_XPATH = "/soap:Envelope/soap:Header";
      String NS_PREFIX = "CCORE";
      int counter = 1;

      Element rootElement = message.getDocumentElement();

      // We create a dummy node with NS and use it in xpath expr
      // as a workaround for methods that require NS to be passed when we dont have
      // those mappings as part of existing DOM structure
      XPathAPI xpathAPI = new XPathAPI();
      Element nsNode = createNsNode(message);

      // Prefixes in HEADER_XPATH are resolved through nsNode, not through the document's own
      // declarations.
      Element headerNode = (Element) XPathAPI.selectSingleNode(rootElement, HEADER_XPATH, nsNode);
      NodeList list = headerNode.getChildNodes();
      int len = list.getLength();

      for (int i = 0; i < len; i++) {
         Node n = list.item(i);
         if (n.getNodeType() == Node.ELEMENT_NODE) {
            String elemName = n.getLocalName();
            String namespaceURI = n.getNamespaceURI();
            String prefixStr = NS_PREFIX + (new Integer(counter)).toString();
            counter++;

            // For example "/soap:Envelope/soap:Header/CCORE1:Timestamp".
            String xpathStr = "/soap:Envelope/soap:Header/" + prefixStr + ":" + elemName;
            soapNS.put(prefixStr, namespaceURI);
            XPath xpath = new XPath(xpathStr, soapNS);
            signer.addReference(xpath);
         }
      }
   }

   /**
    * This method creates a dummy node and sets the  xmlns:soap and xmlns:wsse
    * attributes on the node. This node should be used as a reference in the
    * xpath expressions where NS is a must else XPATHAPI and JDK XPATH API
    * methods fail to parse the expression
    *
    * @param inputDoc -  the source document inout
    */
   Element createNsNode(Document inputDoc) {
      // The element is never attached to the document; it only lends its xmlns attributes as
      // prefix bindings for the XPath lookups.
      Element nsNode = inputDoc.createElement("NAMESPACE");
      nsNode.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
      nsNode.setAttribute("xmlns:wsse", "http://schemas.xmlsoap.org/ws/2002/07/secext");
      return nsNode;
   }

   /**
    * Actual signing and encryption is performed in this method
    *
    * @param  message -  XML message to sign and/or encrypt
    * @return Document object
    */
   public Document performXmlSecurity(Document message) throws Exception {
      final String CUSTOM_SECURITY_CLASS = "com.verisign.messaging.CustomMessageSecurity";
      final String WS_SECURITY_CLASS = "com.taldador.policysteps.security.wssecurity.WSSecurity";
      final String TALDADOR_SECURITY_CLASS = "com.taldador.policysteps.security.xmlsec.TaldadorSecurity";

      com.verisign.messaging.SOAPMessage soap = null;

      String secClassName;
      // m_signSoapHeaders wins over m_useWSSecurity. The chosen class is loaded by name and must
      // implement MessageSecurity and have a public no-argument constructor.
      if (m_signSoapHeaders) {
         secClassName = TALDADOR_SECURITY_CLASS;
      } else {
         secClassName = (m_useWSSecurity) ? WS_SECURITY_CLASS : CUSTOM_SECURITY_CLASS;
      }

      // create an instance of the chosen security class and pass that
      MessageSecurity securityClass = (MessageSecurity) Class.forName(secClassName).newInstance();

      soap = new com.verisign.messaging.SOAPMessage(message, securityClass);

      X509Certificate signCert = null;

      // Signing and encryption together go through one signAndEncrypt call, not a sign followed by
      // an encrypt.
      if (m_doEncode) {
         Key encPublicKey = null;
         Key encryptingKey = null;
         KeyInfo encryptionKeyInfo = null;

         SigningKey signingKey = null;
         KeyInfo signingKeyInfo = null;

         // lets look up the key to sign the document with
         if (m_doSign) {
            signCert = findCertificate(m_signKeyAlias);
            PrivateKey signPrivateKey = findPrivateKey(m_signKeyAlias);

            signingKey = SigningKeyFactory.makeSigningKey(signPrivateKey);
            signingKeyInfo = new KeyInfo();
            signingKeyInfo.setCertificate(signCert);

            // Single operations run inside their own branch; with both flags set the work waits
            // until both keys are ready.
            if (!m_doEncrypt) {                    // just sign stuff
               LOGGER.log(Level.FINEST, "Performing only Signing operation");
               soap.sign(signingKey, signingKeyInfo);
            }
         }

         // lets look up the key to encrypt the document with
         if (m_doEncrypt) {
            X509Certificate encCert = findCertificate(m_encKeyAlias);
            // A new Triple DES data key is made for each message and sent under the recipient
            // certificate's public key.
            encryptingKey = createTripleDESKey();
            encPublicKey = encCert.getPublicKey();
            encryptionKeyInfo = new KeyInfo();
            encryptionKeyInfo.setCertificate(encCert);

            if (!m_doSign) {                    // just encrypt stuff
               LOGGER.log(Level.FINEST, "Performing only Encryption operation");
               soap.encrypt(encryptingKey, null, encPublicKey, null, encryptionKeyInfo);
            }
         }

         if (m_doSign && m_doEncrypt) {               // sign and encrypt stuff
            LOGGER.log(Level.FINEST, "Performing both Signing and Encryption operations");
            soap.signAndEncrypt(signingKey, signingKeyInfo, encryptingKey, null,
               encPublicKey, null, encryptionKeyInfo);
         }
      } else {                               // decode stage
         PrivateKey encPrivateKey = null;
         TrustVerifier trustVerifier = null;
         MessageValidity[] msgValidity = null;

         // lets look up the key to decrypt the document with
         if (m_doEncrypt) {
            // Decryption uses the private key under the encryption alias, so this keystore must
            // hold the recipient's own key.
            encPrivateKey = findPrivateKey(m_encKeyAlias);

            // Check to see if the plaintext flag is enabled, and if it is, check
            // to see if the input document is in plaintext
            if (m_allowPlainText == false) {
               //first lets see if thre is anything to decrypt
               Element nsNode = message.createElement("NAMESPACE");
               nsNode.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
               nsNode.setAttribute("xmlns:xenc", "http://www.w3.org/2001/04/xmlenc#");

               Element rootElement = message.getDocumentElement();
               XPathAPI xpathAPI = new XPathAPI();
               // The search covers the whole document, so EncryptedData in a header also counts;
               // no check is made that the body is encrypted.
               Element headerNode = (Element) xpathAPI.selectSingleNode(rootElement, "//xenc:EncryptedData", nsNode);
               if (headerNode == null) {
                  throw new Exception("Decryption Fault, Nothing to decrypt");
               }
            }

            if (!m_doSign) {                    // just decrypt stuff
               LOGGER.log(Level.FINEST, "Performing only Decryption operation");
               soap.decrypt(encPrivateKey);
            }
         }
         if (m_doSign) {
            // init ensures m_signKeyAlias is not null whenever m_doSign is set.
            if (m_signKeyAlias.equals(WILDCARD_ALIAS)) {
               // use a X509TrustVerifier
               trustVerifier = new X509TrustVerifier(m_ks);
            } else {
               // use a simple verifier. Lookup the appropiate certs
               signCert = findCertificate(m_signKeyAlias);
               // Only signatures made with this one certificate's public key pass.
               trustVerifier = new SimpleTrustVerifier(Collections.singleton(signCert.getPublicKey()));
            }

            if (!m_doEncrypt) {                    // just verify stuff
               LOGGER.log(Level.FINEST, "Performing only Verification of signature operation");
               try {
                  msgValidity = soap.verify(trustVerifier);
               } catch (java.security.SignatureException signatureException) {
                  LOGGER.log(Level.SEVERE, "Signature could not be verified", signatureException);
                  throw signatureException;
               }
            }
         }

         if (m_doSign && m_doEncrypt) {               // verify and decrypt stuff
            LOGGER.log(Level.FINEST, "Performing both Decryption and Verification of signature operations");
            try {
               msgValidity = soap.verifyAndDecrypt(trustVerifier, null, encPrivateKey, null);
            } catch (java.security.SignatureException signatureException) {
               LOGGER.log(Level.SEVERE, "Signature could not be verified during verifyAndDecrypt", signatureException);
               throw signatureException;
            }
         }

         //Check for signature independent of encrypting or not
         if (m_doSign) {
            // Verify all signatures and find a valid X509 certificate
            if (msgValidity == null || msgValidity.length < 1) {
               throw new Exception("No valid X509 certificate could be extracted from the signature");
            }

            MessageValidity firstValidity = msgValidity[0];
            if (firstValidity.isValid() == false) {
               throw firstValidity.getReasonInvalid();
            }

            KeyInfo signKeyInfo = firstValidity.getKeyInfo();
            if (signKeyInfo != null) {
               X509Certificate certUsedForSign = signKeyInfo.getCertificate();

               // Without a certificate in the KeyInfo, verification still succeeds but no signer
               // certificate is stored.
               if (certUsedForSign != null) { // X509 cert found save it in the message context
                  MessageContext msgCtxt = (MessageContext) m_messageContext;
                  msgCtxt.getIncomingCreds().setSignCert(certUsedForSign);
                  LOGGER.log(Level.FINE, "X509 Certificate for the Signer saved in message context");
               }
            }
         }
      } // end of decode stage

      // now returned the processed document
      message = soap.getDocument();
      return message;
   }


   /**
    * 24 bytes give three 8-byte DES keys, the three-key form of Triple DES.
    */
   private static Key createTripleDESKey() throws GeneralSecurityException {
      // Throws NoSuchAlgorithmException when no installed provider offers SHA1PRNG.
      SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
      byte[] keyBytes = new byte[24];                   // this is for TripleDES
      random.nextBytes(keyBytes);
      DESedeKeySpec spec = new DESedeKeySpec(keyBytes);
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
      return keyFactory.generateSecret(spec);
   }

   private void initSecurity() {
      String bcProviderStr = "org.bouncycastle.jce.provider.BouncyCastleProvider";

      LOGGER.log(Level.INFO, "Install security provider ...");
      try {
         Class sslClazz = ClassUtils.forName(bcProviderStr, true, this.getClass().getClassLoader());
         // addProvider adds the provider after the existing ones and returns -1 when a provider
         // with the same name is already installed.
         int pos = Security.addProvider((Provider) sslClazz.newInstance());
         if (pos >= 0) {
            LOGGER.log(Level.INFO, "Bouncy Castle Provider is installed as provider " + pos);
         } else {
            LOGGER.log(Level.INFO, "Bouncy Castle Provider is configured in JVM");
         }
      } catch (Exception e) {
         LOGGER.log(Level.WARNING, "Cannot find bouncy castle  provider", e);
      }
   }

}
