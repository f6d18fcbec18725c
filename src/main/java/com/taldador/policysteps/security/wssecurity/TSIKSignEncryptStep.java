package com.taldador.policysteps.security.wssecurity;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResource;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.utils.GenUtils;
import com.verisign.domutil.DOMCursor;
import com.verisign.messaging.SOAPMessage;
import com.verisign.xmlsig.KeyInfo;
import com.verisign.xmlsig.SigningKey;
import com.verisign.xmlsig.SigningKeyFactory;
import com.verisign.xpath.XPath;

import java.security.Key;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.w3c.dom.Document;

/**
 * Signs the SOAP Header and Body or portions of SOAP Header and Body, or any
 * specified xpath expression and encrypts SOAP Header and Body or portions of
 * SOAP Header and Body, or any specified xpath expression.
 */
public class TSIKSignEncryptStep extends TSIKSecurityBaseStep {
	/**
	 * This logger is separate from the base one; the library debug switch follows the base class
	 * logger's level, not this one.
	 */
	private static ILogger LOGGER = LogManager.getLogger(TSIKSignEncryptStep.class);
	
	private String mSignerKeyStoreFile;
	private String mSignerStorePassword;
	private String mSignerKeyAlias;
	private String mSignerKeyPassword;
	private String mEncryptKeyStoreFile;
	private String mEncryptStorePassword;
	private String mEncryptKeyAlias;
	private String mSignXpathExpression;
	private String[] mSignNameSpaces;
	private String mEncryptXpathExpression;
	private String[] mEncryptNameSpaces;
	private IResource mSignerResource;
	private IResource mEncryptResource;
	private long mSignerKeyStoreLastModified;
	private long mEncryptKeyStoreLastModified;
	/**
	 * Both key stores are set only by init, and performXmlSecurity dereferences them, so init has
	 * to run first.
	 */
	private KeyStore mSignerKeyStore;
	private KeyStore mEncryptKeyStore;
	/**
	 * The defaults select BODY for both signing and encryption, which is what the getters report
	 * before any setter runs.
	 */
	private boolean mSignHeaders = false;
	private boolean mSignBody = true;
	private boolean mEncryptHeaders = false;
	private boolean mEncryptBody = true;
	private boolean mSignXpath = false;
	private boolean mEncryptXpath = false;
	private String mSignKeyStoreType;
	private String mEncryptKeyStoreType;
	/**
	 * Created in init; a fresh 24-byte key is drawn from it for every message.
	 */
	private SecureRandom mSecureRandom;

	public String getSignerKeyStoreFile() {
		return mSignerKeyStoreFile;
	}

	/**
	 * Set the message signer's key store filename
	 * 
	 * @param fileName -
	 *            Filename of the signer's key store
	 */
	public void setSignerKeyStoreFile(String fileName) {
		mSignerKeyStoreFile = fileName;
	}

	public String getSignerKeyStorePassword() {
		return mSignerStorePassword;
	}

	/**
	 * Set the key store password for accessing the key store of the signer
	 * 
	 * @param password -
	 *            key store password
	 */
	public void setSignerKeyStorePassword(String password) {
		mSignerStorePassword = password;
	}

	public String getSignerKeyPassword() {
		return mSignerKeyPassword;
	}

	/**
	 * Set the signer's key password for accessing the key store
	 * 
	 * @param keyPassword -
	 *            signer's key password
	 */
	public void setSignerKeyPassword(String keyPassword) {
		mSignerKeyPassword = keyPassword;
	}

	public String getSignerKeyAlias() {
		return mSignerKeyAlias;
	}

	/**
	 * Set the key alias for looking up the private key of the signer
	 * 
	 * @param keyAlias -
	 *            signer's key alias
	 */
	public void setSignerKeyAlias(String keyAlias) {
		mSignerKeyAlias = keyAlias;
	}

	public String getSignXpathExpression() {
		return mSignXpathExpression;
	}

	/**
	 * Set the xpath expression to be used to find elements to sign. The xpath
	 * could be to the Header element of the Security element
	 * 
	 * @param xpath -
	 *            xpath expression
	 */
	public void setSignXpathExpression(String xpath) {
		mSignXpathExpression = xpath;
	}

	public String[] getSignNameSpaces() {
		return mSignNameSpaces;
	}

	/**
	 * Set the xml namespaces used in the sign xpth expression. Each namespace
	 * is equal to "prefix=ns"
	 * 
	 * @param namespaces -
	 *            namespaces.
	 */
	public void setSignNameSpaces(String[] namespaces) {
		mSignNameSpaces = namespaces;
	}

	public String getSignerKeyStoreType() {
		return mSignKeyStoreType;
	}

	/**
	 * Set key store type of the signer key store.
	 * 
	 * @param ksType -
	 *            key store type.
	 */
	public void setSignerKeyStoreType(String ksType) {
		mSignKeyStoreType = ksType;
	}

	public String getEncryptKeyStoreType() {
		return mEncryptKeyStoreType;
	}

	/**
	 * Set key store type of the key store containing the recipients encryption
	 * certificate.
	 * 
	 * @param ksType -
	 *            key store type.
	 */
	public void setEncryptKeyStoreType(String ksType) {
		mEncryptKeyStoreType = ksType;
	}

	public String getSignedContent() {
		// ENVELOPE is tested first because it is the only state with both header and body flags
		// set. XPATH is never combined with either, so the order of the later checks does not
		// change the result.
		if (mSignHeaders && mSignBody) {
			return new String("ENVELOPE");
		}
		if (mSignHeaders) {
			return new String("HEADERS");
		}
		if (mSignXpath) {
			return new String("XPATH");
		}
		return new String("BODY");
	}

	/**
	 * Set the portion of the SOAP message that needs to be signed. Using
	 * ENVELOPE indicates that Envelope element and its children need to be
	 * signed. Using BODY indicates that Body element and its children need to
	 * be signed. Using HEADERS indicates that Header element and its children
	 * need to be signed. Using XPATH indicates that the element(s) pointed to
	 * by the xpath expression - provided by the method setSignXpathExpression()
	 * - need to be included in the signed content. If XPATH expression refers
	 * to the Security element or the Header element, the entire Security
	 * element is signed in both, you choose HEADERS or XPATH as the SignedType.
	 * <p>
	 * Note that BODY would be assumed to be signed if none of the above
	 * functions are executed in this step.
	 * 
	 * @param signedContent
	 */
	public void setSignedContent(String signedContent) {
		LOGGER.log(Level.FINEST, "signed content is " + signedContent);

		// A null value keeps the current selection, BODY by default, and only runs the checks
		// below; any other value first clears all three flags.
		if (signedContent != null) {
			mSignXpath = false;
			mSignBody = false;
			mSignHeaders = false;
			// Matching ignores case, so "Headers" and "HEADERS" select the same content.
			if (signedContent.equalsIgnoreCase("HEADERS")) {
				mSignHeaders = true;
			} else if (signedContent.equalsIgnoreCase("BODY")) {
				mSignBody = true;
			} else if (signedContent.equalsIgnoreCase("ENVELOPE")) {
				mSignHeaders = true;
				mSignBody = true;
			} else if (signedContent.equalsIgnoreCase("XPATH")) {
				mSignXpath = true;
			} else {
				throw new IllegalArgumentException("Illegal SignedContent property value - " + signedContent);
			}
		}

		if ((mSignHeaders || mSignBody) && mSignXpath) {
			throw new IllegalArgumentException("Signed XPATH expression cannot be specified with Header or Body");
		} else if (!(mSignHeaders || mSignBody || mSignXpath)) {
			throw new IllegalArgumentException("SignedContent property is not set to a valid value");
		}
	}

	public String getEncryptKeyStoreFile() {
		return mEncryptKeyStoreFile;
	}

	/**
	 * Set encryptor's or recipient's key store filename. This key store should
	 * contain the recipient's encryption certificate.
	 * 
	 * @param fileName -
	 *            Filename containing recipient's encryption certificate.
	 */
	public void setEncryptKeyStoreFile(String fileName) {
		mEncryptKeyStoreFile = fileName;
	}

	public String getEncryptKeyStorePassword() {
		return mEncryptStorePassword;
	}

	/**
	 * Set the encryptor or recipient's key store password.
	 * 
	 * @param password -
	 *            key store password
	 */
	public void setEncryptKeyStorePassword(String password) {
		mEncryptStorePassword = password;
	}

	public String getEncryptKeyAlias() {
		return mEncryptKeyAlias;
	}

	/**
	 * Sets the alias of the encryption certificate in recipient's key store.
	 * 
	 * @param keyAlias -
	 *            encryption certificate's alias in recipient's key store.
	 */
	public void setEncryptKeyAlias(String keyAlias) {
		mEncryptKeyAlias = keyAlias;
	}

	public String getEncryptXpathExpression() {
		return mEncryptXpathExpression;
	}

	/**
	 * Set the xpath expression to be used to find elements to encrypt. The
	 * xpath could be to the entire Header element or the Security element
	 * 
	 * @param xpath -
	 *            xpath expression
	 */
	public void setEncryptXpathExpression(String xpath) {
		mEncryptXpathExpression = xpath;
	}

	public String[] getEncryptNameSpaces() {
		return mEncryptNameSpaces;
	}

	/**
	 * Set the xml namespaces used in the encrypt xpth expression. Each
	 * namespace is equal to "prefix=ns"
	 * 
	 * @param namespaces -
	 *            namespaces.
	 */
	public void setEncryptNameSpaces(String[] namespaces) {
		mEncryptNameSpaces = namespaces;
	}

	public String getEncryptedContent() {
		if (mEncryptHeaders && mEncryptBody) {
			return new String("ENVELOPE");
		}

		if (mEncryptHeaders) {
			return new String("HEADERS");
		}

		if (mEncryptXpath) {
			return new String("XPATH");
		}

		return new String("BODY");
	}

	/**
	 * Set the portion of the SOAP message that needs to be encrypted. Using
	 * ENVELOPE indicates that Envelope element and its children need to be
	 * encrypted. Using BODY indicates that Body element and its children need
	 * to be encrypted. Using HEADERS indicates that Header element and its
	 * children need to be encrypted. Using XPATH indicates that the element(s)
	 * pointed to by the xpath expression - provided by the method
	 * setEncryptXpathExpression() - need to be encrypted.
	 * <p>
	 * Note that BODY would be assumed to be encrypted if none of the above
	 * functions are executed in this step.
	 * 
	 * @param encryptedContent
	 */
	public void setEncryptedContent(String encryptedContent) {
		LOGGER.log(Level.FINEST, "encrypted content is " + encryptedContent);

		// Same rules as setSignedContent: null keeps the current selection, and matching ignores
		// case.
		if (encryptedContent != null) {
			mEncryptXpath = false;
			mEncryptBody = false;
			mEncryptHeaders = false;
			if (encryptedContent.equalsIgnoreCase("HEADERS")) {
				mEncryptHeaders = true;
			} else if (encryptedContent.equalsIgnoreCase("BODY")) {
				mEncryptBody = true;
			} else if (encryptedContent.equalsIgnoreCase("ENVELOPE")) {
				mEncryptBody = true;
				mEncryptHeaders = true;
			} else if (encryptedContent.equalsIgnoreCase("XPATH")) {
				mEncryptXpath = true;
			} else {
				throw new IllegalArgumentException("Illegal EncryptedContent property value - " + encryptedContent);
			}
		}

		if (!(mEncryptHeaders || mEncryptBody || mEncryptXpath)) {
			throw new IllegalArgumentException("EncryptedContent property is not set to a valid value");
		}
	}

	/**
	 * Initialize Sign Encrypt step.
	 * 
	 * This function is used for providing in-memory KeyStore instead of file
	 * based keystores for both signing and encryption.
	 * 
	 * @param signerKeyAlias -
	 *            Alias name of signer's key entry in the signer's key store.
	 * @param signerKeyPassword -
	 *            Password for accessing signer's key entry in the signer's key
	 *            store.
	 * @param signedContent -
	 *            Content of the SOAP message that needs to be signed. Using
	 *            ENVELOPE indicates that Envelope element and its children need
	 *            to be signed. Using BODY indicates that Body element and its
	 *            children need to be signed. Using HEADERS indicates that
	 *            Header element and its children need to be signed. Using XPATH
	 *            indicates that the element(s) pointed to by the xpath
	 *            expression - provided by the parameter signXpathExpression -
	 *            need to be signed.
	 * @param signXpathExpression -
	 *            xpath expression for locating SOAP elements to be signed.
	 * @param signNamespaces -
	 *            xml namespaces to be used in conjuction with the xpath
	 *            expression to locate the SOAP elements for signing.
	 * @param encryptKeyAlias -
	 *            Alias name of the encryption certificate's entry in the
	 *            encrptor's or recipients key store.
	 * @param encryptedContent -
	 *            Content of the SOAP message that needs to be sencrypted. Using
	 *            ENVELOPE indicates that Envelope element and its children need
	 *            to be encrypted. Using BODY indicates that Body element and
	 *            its children need to be encrypted. Using HEADERS indicates
	 *            that Header element and its children need to be encrypted.
	 *            Using XPATH indicates that the element(s) pointed to by the
	 *            xpath expression - provided by the parameter -
	 *            encryptXpathExpression - need to be encrypted.
	 * @param encryptXpathExpression -
	 *            xpath expression for locating SOAP elements to be encrypted.
	 * @param encryptNamespaces -
	 *            xml namespaces to be used in conjuction with the xpath
	 *            expression to locate the SOAP elements for encryption.
	 * @param providerName -
	 *            Name crypto service provider for encrypting the body or any
	 *            headers.
	 * @param signerKeyStore -
	 *            Signer's key store containing signer's key pair.
	 * @param encryptKeyStore -
	 *            Encryptor's or recipients trusted key store containing the
	 *            recipient's encryption certificate.
	 */
	public void init(String signerKeyAlias, String signerKeyPassword, String signedContent, String signXpathExpression,
			String[] signNamespaces, String encryptKeyAlias, String encryptedContent, String encryptXpathExpression,
			String[] encryptNamespaces, String providerName, KeyStore signerKeyStore, KeyStore encryptKeyStore) throws IllegalStateException {
		// set the properties
		setSignerKeyAlias(signerKeyAlias);
		setSignerKeyPassword(signerKeyPassword);
		// Content values are checked here and may throw IllegalArgumentException. The alias and
		// password set just above stay set, while the provider and key stores below are not
		// assigned.
		setSignedContent(signedContent);
		setSignXpathExpression(signXpathExpression);
		setSignNameSpaces(signNamespaces);
		setEncryptKeyAlias(encryptKeyAlias);
		setEncryptedContent(encryptedContent);
		setEncryptXpathExpression(encryptXpathExpression);
		setEncryptNameSpaces(encryptNamespaces);
		mProviderName = providerName;
		mSignerKeyStore = signerKeyStore;
		mEncryptKeyStore = encryptKeyStore;
		
		try {
			// SHA1PRNG is requested by name; if no installed provider offers it, the
			// NoSuchAlgorithmException is wrapped in the declared IllegalStateException.
			mSecureRandom = SecureRandom.getInstance("SHA1PRNG");
			return;
		} catch (Exception exp) {
			throw new IllegalStateException("Failed to initialize java.security.SecureRandom class needed to create encryption key: " + exp.toString());
		}
	}

	/**
	 * Needs init to have run. It returns true whenever it returns at all; every failure is thrown.
	 * The envelope document is handed to the SOAPMessage wrapper built below.
	 */
	public boolean performXmlSecurity(IMessageContext msgCtx, Document envelopeDoc) throws Exception {
		// get the signing certificate
		if (!mSignerKeyStore.isKeyEntry(mSignerKeyAlias)) {
			throw new Exception("Key entry doesn't exist for alias - " + mSignerKeyAlias);
		}
		// For a key entry, KeyStore.getCertificate returns the first certificate of the chain,
		// which is the signer's own.
		Certificate certificate = mSignerKeyStore.getCertificate(mSignerKeyAlias);
		if (!X509Certificate.class.isAssignableFrom(certificate.getClass())) {
			throw new Exception("Certificate for alias - " + mSignerKeyAlias + " is of unsupported type (" + certificate.getType() + ")");
		}
		X509Certificate signerCert = (X509Certificate) certificate;
		
		SigningKey signingKey = null;
		KeyInfo signingKeyInfo = null;
		// get the private key of the signing certificate
		Key signerKey;
		try {
			// A null key password makes toCharArray throw inside the try, so it is reported as a
			// failed key extraction.
			signerKey = mSignerKeyStore.getKey(mSignerKeyAlias, mSignerKeyPassword.toCharArray());
		} catch (Exception exp) {
			throw new Exception("Failed to extract '" + mSignerKeyAlias + "' private key from keystore: " + exp.toString());
		}
		signingKey = SigningKeyFactory.makeSigningKey(signerKey);
		signingKeyInfo = new KeyInfo();
		signingKeyInfo.setCertificate(signerCert);
		
		// find the encryption certificate
		certificate = mEncryptKeyStore.getCertificate(mEncryptKeyAlias);
		if (certificate == null) {
			throw new Exception("Trusted certificate not found for alias - " + mEncryptKeyAlias);
		}
		if (!X509Certificate.class.isAssignableFrom(certificate.getClass())) {
			throw new Exception("Certificate for alias - " + mEncryptKeyAlias + " is of unsupported type (" + certificate.getType() + ")");
		}
		X509Certificate encryptCert = (X509Certificate) certificate;
		
		// 24 bytes give three 8-byte DES keys; with one parity bit per byte the effective key is 3
		// × 56 = 168 bits.
		byte[] keyBytes = new byte[24]; // 192 bits for Triple DES
		// A new session key is drawn on every call, so no two messages share a content key.
		mSecureRandom.nextBytes(keyBytes);
		SecretKey encryptKey;
		try {
			DESedeKeySpec spec = new DESedeKeySpec(keyBytes);
			// A null or empty mProviderName, or a provider that is not installed, makes
			// getInstance throw; this surfaces as a key generation failure.
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede", mProviderName);
			encryptKey = keyFactory.generateSecret(spec);
		} catch (Exception exp) {
			throw new Exception("Failed to generate Triple DES key for encryption: " + exp.toString());
		}
		
		// Taken from the recipient's encryption certificate and passed to signAndEncrypt together
		// with the session key.
		PublicKey encryptPublicKey = encryptCert.getPublicKey();
		
		// prepare the recipient key info
		KeyInfo encryptKeyInfo = new KeyInfo();
		encryptKeyInfo.setCertificate(encryptCert);
		
		// create the sign-encrypt stuff now
		WSSecurity wsSecurity = new WSSecurity();
		// Locations are computed from the document before the message wraps it, so they describe
		// the envelope as it stands before signing and encryption.
		wsSecurity.setSigningLocations(getSigningLocations(envelopeDoc));
		wsSecurity.setEncryptingLocations(getEncryptingLocations(envelopeDoc));

		SOAPMessage soapMessage = new SOAPMessage(envelopeDoc, wsSecurity);
		LOGGER.log(Level.FINEST, "Signing and Encrypting message");
		soapMessage.signAndEncrypt(signingKey, signingKeyInfo, encryptKey, null, encryptPublicKey, null, encryptKeyInfo);
		return true;
	}

	/**
	 * @return XPath[] containing the locations of the message to be signed.
	 */
	private XPath[] getSigningLocations(Document envelopeDoc) {

		ArrayList xpathList = new ArrayList();
		// Each list gets its own cursor over the document; the helpers move it back to the top
		// themselves.
		DOMCursor c = new DOMCursor(envelopeDoc);
		if (mSignHeaders) {
			LOGGER.log(Level.FINEST, "Signing Soap Headers");
			setSigningLocationsForSoapHeader(xpathList, c);
		}
		if (mSignBody) {
			LOGGER.log(Level.FINEST, "Signing Soap Body");
			setSigningLocationsForSoapBody(xpathList, c);
		}
		// XPATH mode is never combined with the header or body flags, so only this block
		// contributes locations.
		if (mSignXpath) {
			// for the sign using xpath case
			c.moveToTop();
			XPath xpath = new XPath(mSignXpathExpression);
			// Each entry has the form "prefix=uri". The prefix is trimmed but the URI is not, so
			// "s= urn:x" binds "s" to " urn:x" with the space kept. An entry without "=" makes
			// substring throw StringIndexOutOfBoundsException, and a null array binds no prefixes.
			for (int i = 0; mSignNameSpaces != null && i < mSignNameSpaces.length; i++) {
				String nsName = mSignNameSpaces[i].substring(0, mSignNameSpaces[i].indexOf("=")).trim();
				String nsURI = mSignNameSpaces[i].substring(mSignNameSpaces[i].indexOf("=") + 1);
				xpath.addNamespace(nsName, nsURI);
			}
			LOGGER.log(Level.FINEST, "XPath= " +xpath.getXPath());
			// When nothing matches, no location is added, so the XPATH setting can yield an empty
			// list.
			if (c.moveToXPath(xpath)) {
				// check for headers
				if (c.getLocalName().equals("Header") && c.getNamespaceURI().equals("http://schemas.xmlsoap.org/soap/envelope/")) {
					LOGGER.log(Level.FINEST, "Soap Header needs to be signed");
					setSigningLocationsForSoapHeader(xpathList, c);

				}
				else
					// check for security header
					if (c.getLocalName().equals("Security") && GenUtils.search(WSSE_URI, c.getNamespaceURI())) {
						LOGGER.log(Level.FINEST, "Security Header needs to be signed");
						setSigningLocationsForSecuritySoapHeader(xpathList, c);

					} else if (c.getLocalName().equals("Envelope") && c.getNamespaceURI().equals("http://schemas.xmlsoap.org/soap/envelope/")) {
						LOGGER.log(Level.FINEST, "Soap Envelope needs to be signed");
						// An Envelope match gives the header locations followed by the body, the
						// same as ENVELOPE.
						setSigningLocationsForSoapHeader(xpathList, c);
						setSigningLocationsForSoapBody(xpathList, c);
					} else {
						// Only here is the caller's expression kept as written, rather than a path
						// built from the cursor position.
						xpathList.add(xpath);
					}
			}
		}

		return (XPath[]) xpathList.toArray(new XPath[xpathList.size()]);
	}

	/**
	 * @return XPath[] containing the locations of the message to be encrypted.
	 */
	private XPath[] getEncryptingLocations(Document envelopeDoc) {

		ArrayList xpathList = new ArrayList();
		DOMCursor c = new DOMCursor(envelopeDoc);
		if (mEncryptHeaders) {
			LOGGER.log(Level.FINEST, "Encrypting Soap Headers");
			setEncryptingLocationsForSoapHeader(xpathList, c);
		}
		if (mEncryptBody) {
			LOGGER.log(Level.FINEST, "Encrypting Soap Body");
			setEncryptingLocationsForSoapBody(xpathList, c);
		}
		if (mEncryptXpath) {
			// for the encrypt using xpath case
			c.moveToTop();
			XPath xpath = new XPath(mEncryptXpathExpression);
			// This loop has no null test, so encryption namespaces must be set whenever
			// EncryptedContent is XPATH.
			for (int i = 0; i < mEncryptNameSpaces.length; i++) {
				String nsName = mEncryptNameSpaces[i].substring(0, mEncryptNameSpaces[i].indexOf("=")).trim();
				String nsURI = mEncryptNameSpaces[i].substring(mEncryptNameSpaces[i].indexOf("=") + 1);
				xpath.addNamespace(nsName, nsURI);
			}
			LOGGER.log(Level.FINEST, "XPath= " + xpath.getXPath());
			if (c.moveToXPath(xpath)) {
				// check for headers
				if (c.getLocalName().equals("Header") && c.getNamespaceURI().equals("http://schemas.xmlsoap.org/soap/envelope/")) {
					LOGGER.log(Level.FINEST, "Soap Header needs to be encrypted");
					setEncryptingLocationsForSoapHeader(xpathList, c);

				}
				else
					// check for security header
					if (c.getLocalName().equals("Security") && GenUtils.search(WSSE_URI, c.getNamespaceURI())) {
						LOGGER.log(Level.FINEST, "Security Header needs to be encrypted");
						setEncryptingLocationsForSecuritySoapHeader(xpathList, c);

					} else if (c.getLocalName().equals("Envelope") && c.getNamespaceURI().equals("http://schemas.xmlsoap.org/soap/envelope/")) {
						LOGGER.log(Level.FINEST, "Soap Envelope needs to be encrypted");
						setEncryptingLocationsForSoapHeader(xpathList, c);
						setEncryptingLocationsForSoapBody(xpathList, c);
					} else {
						xpathList.add(xpath);
					}
			}
		}

		return (XPath[]) xpathList.toArray(new XPath[xpathList.size()]);
	}

	/**
	 * Each direct child of soap:Header becomes its own location, except a supported Security
	 * header, whose children are listed instead. The Header element itself is never a location,
	 * and a message without a Header adds nothing.
	 */
	private void setLocationsForSoapHeader(ArrayList xpathList, DOMCursor c) {
		// Starting from the top makes the result independent of where the caller left the cursor.
		// The Envelope case relies on this, because it calls the body helper right after this one.
		c.moveToTop();
		if (c.moveToChild("http://schemas.xmlsoap.org/soap/envelope/", "Header")) {

			if (c.moveToChild(1)) {
				do {
					if (c.getLocalName().equals("Security") && GenUtils.search(WSSE_URI, c.getNamespaceURI())) {
						LOGGER.log(Level.FINEST, "encrypting sub-headers of wsse:Security header");
						setLocationsForSecuritySoapHeader(xpathList, c);
					} else {
						xpathList.add(c.createXPath());
					}
				} while (c.moveToSibling(1));

			}
		}
	}

	private void setLocationsForSoapBody(ArrayList xpathList, DOMCursor c) {
		c.moveToTop();
		if (c.moveToChild("http://schemas.xmlsoap.org/soap/envelope/", "Body")) {
			// The whole Body is a single location; a Body outside the SOAP 1.1 envelope namespace
			// adds nothing.
			xpathList.add(c.createXPath());
		}
	}

	private void setLocationsForSecuritySoapHeader(ArrayList xpathList, DOMCursor c) {
		// The clone keeps c on the Security element, so the caller's sibling walk over the other
		// headers continues from there.
		DOMCursor c2 = c.cloneCursor();
		if (c2.moveToChild(1)) {
			do {
				xpathList.add(c2.createXPath());
			} while (c2.moveToSibling(1));
		}
	}

	/**
	 * Signing and encryption share these location rules; the wrappers only give each side its own
	 * entry point.
	 */
	private void setEncryptingLocationsForSoapHeader(ArrayList xpathList, DOMCursor c) {
		setLocationsForSoapHeader(xpathList, c);
	}

	private void setEncryptingLocationsForSoapBody(ArrayList xpathList, DOMCursor c) {
		setLocationsForSoapBody(xpathList, c);
	}

	private void setEncryptingLocationsForSecuritySoapHeader(ArrayList xpathList, DOMCursor c) {
		setLocationsForSecuritySoapHeader(xpathList, c);
	}

	private void setSigningLocationsForSoapHeader(ArrayList xpathList, DOMCursor c) {
		setLocationsForSoapHeader(xpathList, c);
	}

	private void setSigningLocationsForSoapBody(ArrayList xpathList, DOMCursor c) {
		setLocationsForSoapBody(xpathList, c);
	}

	private void setSigningLocationsForSecuritySoapHeader(ArrayList xpathList, DOMCursor c) {
		setLocationsForSecuritySoapHeader(xpathList, c);
	}

}
