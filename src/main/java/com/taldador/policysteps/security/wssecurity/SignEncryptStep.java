/*
 * Signs and then encrypts selected parts of a SOAP envelope as a policy step. Setters hold two
 * keystore configurations (signer and recipient), the algorithms, and which parts to sign and to
 * encrypt: headers, body, both ("ENVELOPE") or an XPath selection. initKeyStores resolves both
 * keystore files to resources, and loadKeyStores re-reads each keystore only when its resource's
 * modification time changes. init checks the aliases and the signer key password and hands the
 * configuration, with the keystore fields as they stand at that moment, to a TSIKSignEncryptStep
 * delegate. performXmlSecurity passes non-OASIS envelopes to that delegate; otherwise it pulls the
 * signer's key and certificate and the recipient's certificate, gathers the node lists and calls
 * OSDTWSSecurity.signEncrypt.
 */
package com.taldador.policysteps.security.wssecurity;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResource;
import com.taldador.policysteps.sdk.IMessageContext;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SignEncryptStep extends SecurityBaseStep {
	
	private static ILogger LOGGER = LogManager.getLogger(SignEncryptStep.class);

	// Signature information
	private String mSignerKeyStoreFile;
	private String mSignerStorePassword;
	private String mSignerKeyAlias;
	private String mSignerKeyPassword;
	private String mSignatureAlgorithm;

	// Encryption information
	private String mEncryptKeyStoreFile;
	private String mEncryptStorePassword;
	private String mEncryptKeyAlias;
	private String mEncryptionAlgorithm;
	private String mKeyTransportAlgorithm;

	// these are for Xpath signing
	private String mSignXpathExpression;
	private String[] mSignNameSpaces;
	// these are for Xpath encryption
	private String mEncryptXpathExpression;
	private String[] mEncryptNameSpaces;

	// what part of the message to sign and default is soap body
	private boolean mSignHeaders = false;
	/**
	 * With no SignedContent set, only the SOAP body is signed.
	 */
	private boolean mSignBody = true;
	
	private boolean mEncryptHeaders = false;
	/**
	 * Encryption likewise defaults to the body alone; the XPath flags are only set through
	 * setSignedContent and setEncryptedContent.
	 */
	private boolean mEncryptBody = true;
	private boolean mSignXpath = false;
	private boolean mEncryptXpath = false;

    private String mSignKeyStoreType;
    private String mEncryptKeyStoreType;

	private SecureRandom mSecureRandom;

    /**
     * Delegate that handles envelopes not in the OASIS namespace; it is created in the constructor
     * and configured in init.
     */
    private TSIKSignEncryptStep mTSIK;
    
	private IResource mSignerResource;
	private IResource mEncryptResource;
	/**
	 * Modification times seen at the last load; they start at zero, so the first nonzero time a
	 * resource reports causes a load.
	 */
	private long mSignerKeyStoreLastModified;
	private long mEncryptKeyStoreLastModified;
	
	private KeyStore mSignerKeyStore;
	private KeyStore mEncryptKeyStore;

	public SignEncryptStep() {
        mTSIK = new TSIKSignEncryptStep();
	}

	public String getSignerKeyStoreFile() {
		return mSignerKeyStoreFile;
	}

	public void setSignerKeyStoreFile(String fileName) {
		mSignerKeyStoreFile = fileName;
	}

	public String getSignerKeyStorePassword() {
		return mSignerStorePassword;
	}

	public void setSignerKeyStorePassword(String password) {
		mSignerStorePassword = password;
	}

	public String getSignerKeyPassword() {
		return mSignerKeyPassword;
	}

	public void setSignerKeyPassword(String keyPassword) {
		mSignerKeyPassword = keyPassword;
	}

	public String getSignerKeyAlias() {
		return mSignerKeyAlias;
	}

	public void setSignerKeyAlias(String keyAlias) {
		mSignerKeyAlias = keyAlias;
	}

	public String getSignatureAlgorithm() {
		return mSignatureAlgorithm;
	}

	public void setSignatureAlgorithm(String sigalg) {
		mSignatureAlgorithm = sigalg;
	}

	public String getSignXpathExpression() {
		return mSignXpathExpression;
	}

	public void setSignXpathExpression(String xpath) {
		mSignXpathExpression = xpath;
	}

	public String[] getSignNameSpaces() {
		return mSignNameSpaces;
	}

	public void setSignNameSpaces(String[] namespaces) {
		mSignNameSpaces = namespaces;
	}

    public String getSignerKeyStoreType() {
        return mSignKeyStoreType;
    }

    public void setSignerKeyStoreType(String ksType) {
        mSignKeyStoreType = ksType;
    }
    
    public String getEncryptKeyStoreType() {
        return mEncryptKeyStoreType;
    }
    
    public void setEncryptKeyStoreType(String ksType) {
        mEncryptKeyStoreType = ksType;
    }

	/**
	 * Turns the flags back into the property string, tested in a fixed order: headers plus body
	 * gives ENVELOPE, headers alone HEADERS, then XPATH, and anything else BODY. So with only
	 * mSignBody set the result is BODY, and init forwards this string to the delegate.
	 */
	public String getSignedContent() {

		if (mSignHeaders && mSignBody) {
			return new String("ENVELOPE");
		} else if (mSignHeaders) {
			return new String("HEADERS");
		} else if (mSignXpath) {
			return new String("XPATH");
		} else {
			return new String("BODY");
		}
	}

	/**
	 * Matching is case-insensitive, so "envelope" sets both mSignHeaders and mSignBody and clears
	 * mSignXpath. A non-null value first clears all three flags, so only the chosen part stays
	 * set; an unknown value throws after they have been cleared. A null value leaves the flags
	 * unchanged and only the checks below run on them.
	 */
	public void setSignedContent(String signedContent) {
		LOGGER.log(Level.FINEST, "signed content is " + signedContent);

		if (signedContent != null) {
			mSignXpath = false;
			mSignBody = false;
			mSignHeaders = false;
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
				throw new IllegalArgumentException(
						"Illegal SignedContent property value - "
								+ signedContent);
			}
		}

		// At least one flag must be set, and XPath may not be combined with headers or body.
		if (mSignHeaders || mSignBody) {
			// cannot sign xpath if signing header or body
			if (mSignXpath) {
				throw new IllegalArgumentException("Signed XPATH expression cannot be specified with Header or Body");
			}
		} else if (!mSignHeaders && !mSignBody && !mSignXpath) {
			throw new IllegalArgumentException("SignedContent property is not set to a valid value");
		}	
	}

	public String getEncryptKeyStoreFile() {
		return mEncryptKeyStoreFile;
	}

	public void setEncryptKeyStoreFile(String fileName) {
		mEncryptKeyStoreFile = fileName;
	}

	public String getEncryptKeyStorePassword() {
		return mEncryptStorePassword;
	}

	public void setEncryptKeyStorePassword(String password) {
		mEncryptStorePassword = password;
	}

	public String getEncryptKeyAlias() {
		return mEncryptKeyAlias;
	}

	public void setEncryptKeyAlias(String keyAlias) {
		mEncryptKeyAlias = keyAlias;
	}

	public String getEncryptionAlgorithm() {
		return mEncryptionAlgorithm;
	}

	public void setEncryptionAlgorithm(String encalg) {
		mEncryptionAlgorithm = encalg;
	}

	public String getKeyTransportAlgorithm() {
		return mKeyTransportAlgorithm;
	}

	public void setKeyTransportAlgorithm(String keyalg) {
		mKeyTransportAlgorithm = keyalg;
	}

	public String getEncryptXpathExpression() {
		return mEncryptXpathExpression;
	}

	public void setEncryptXpathExpression(String xpath) {
		mEncryptXpathExpression = xpath;
	}

	public String[] getEncryptNameSpaces() {
		return mEncryptNameSpaces;
	}

	public void setEncryptNameSpaces(String[] namespaces) {
		mEncryptNameSpaces = namespaces;
	}

	public String getEncryptedContent() {

		if (mEncryptHeaders && mEncryptBody) {
			return new String("ENVELOPE");
		} else if (mEncryptHeaders) {
			return new String("HEADERS");
		} else if ( mEncryptXpath ){
			return new String("XPATH");
		} else {
			return new String("BODY");
		}
	}

	/**
	 * Works like setSignedContent, but the final check only requires that at least one encryption
	 * flag is set; it has no rule against combining XPath with headers or body.
	 */
	public void setEncryptedContent(String encryptedContent) {
		LOGGER.log(Level.FINEST, "encrypted content is " + encryptedContent);
		
		if (encryptedContent != null)
		{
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
			}else {
				throw new IllegalArgumentException(
						"Illegal EncryptedContent property value - "
								+ encryptedContent);
			}
		}
		if (!mEncryptHeaders && !mEncryptBody && !mEncryptXpath) {
			throw new IllegalArgumentException("EncryptedContent property is not set to a valid value");
		}	
	}

	/**
	 * All four keystore settings must be present, or a plain Exception names the missing one
	 * before any resource is resolved. The file names are resolved through the agent context's
	 * resource resolver, and the resources are then loaded through loadKeyStores.
	 */
	protected void initKeyStores() throws Exception {
		if (mSignerKeyStoreFile == null)
			throw new Exception("Signer Keystore file name is NULL");

		if (mSignerStorePassword == null)
			throw new Exception("Signer Keystore password is NULL");

		if (mEncryptKeyStoreFile == null)
			throw new Exception("Encrypt Keystore file name is NULL");

		if (mEncryptStorePassword == null)
			throw new Exception("Encrypt Keystore password is NULL");
		
		mSignerResource = getAgentContext().getResourceResolver().getResource(mSignerKeyStoreFile);
		mEncryptResource = getAgentContext().getResourceResolver().getResource(mEncryptKeyStoreFile);
		
		loadKeyStores();
	}
	
	/**
	 * Locked on this instance so that concurrent callers cannot both reload a keystore or see a
	 * stamp that does not match its keystore. The stamp is stored before loadKeyStore runs, so if
	 * a load throws, it is not retried until the resource's time changes again. Each keystore is
	 * checked separately, so changing one file reloads only that store.
	 */
	protected void loadKeyStores() throws Exception {
		
		synchronized (this) {
			if (mSignerResource.lastModified() != mSignerKeyStoreLastModified) {
				mSignerKeyStoreLastModified = mSignerResource.lastModified();
				mSignerKeyStore = loadKeyStore(mSignerResource, mSignerStorePassword, mSignKeyStoreType);				
			}

			if (mEncryptResource.lastModified() != mEncryptKeyStoreLastModified) {
				mEncryptKeyStoreLastModified = mEncryptResource.lastModified();
				mEncryptKeyStore = loadKeyStore(mEncryptResource, mEncryptStorePassword, mEncryptKeyStoreType);				
			}
		}
	}

	/**
	 * Runs the base-class init first, then requires the signer alias, the signer key password and
	 * the encryption alias, logging each missing one at SEVERE before throwing. No encryption key
	 * password is needed, because only a certificate is read from the recipient store.
	 */
	public void init() throws IllegalStateException {
		super.init();

		if (mSignerKeyAlias == null) {
			String err = "Signer alias is not specified";
			LOGGER.log(Level.SEVERE, err);
			throw new IllegalStateException(err);
		}

		if (mSignerKeyPassword == null) {
			String err = "Signer key password is not specified";
			LOGGER.log(Level.SEVERE, err);
			throw new IllegalStateException(err);
		}
		
		if (mEncryptKeyAlias == null) {
			String err = "Encrypt alias is not specified";
			LOGGER.log(Level.SEVERE, err);
			throw new IllegalStateException(err);
		}

		mTSIK.init(mSignerKeyAlias, mSignerKeyPassword, getSignedContent(), mSignXpathExpression, mSignNameSpaces, 
			mEncryptKeyAlias, getEncryptedContent(), mEncryptXpathExpression, mEncryptNameSpaces,
			mProviderName, mSignerKeyStore, mEncryptKeyStore);
	}

	/**
	 * Returns the delegate's result for non-OASIS envelopes; on the OASIS path it returns true or
	 * throws. Each failure is logged in English, and the exception carries a message looked up by
	 * fault key in the user's locale.
	 */
	public boolean performXmlSecurity(IMessageContext msgCtx,
			Document envelopeDoc) throws Exception {

		// envelopes outside the OASIS namespace are handled by the TSIK step
		if (!isOasisNamespace(envelopeDoc)) {
			return mTSIK.performXmlSecurity(msgCtx, envelopeDoc);
		}

		// Requires the alias to name a key entry, not just a certificate entry, since a private
		// key is read from it below.
		if (!mSignerKeyStore.isKeyEntry(mSignerKeyAlias)) {
			String err = "Key entry doesn't exist for alias - " + mSignerKeyAlias;

			LOGGER.log(Level.SEVERE, err);

			String[] arguments = { mSignerKeyAlias };
			String globalizedMsg = OracleLocalizer.getInstance().getMessage(
					"FAULT_KEY_ENTRY_NOT_FOUND", arguments,
					msgCtx.getUserLocale());
			throw new Exception(globalizedMsg);
		}

		// get signing certificate and key.
		Certificate certificate = mSignerKeyStore.getCertificate(mSignerKeyAlias);
		// Tests the runtime class, so any certificate that is not X.509 is rejected with its type
		// in the message.
		if (!X509Certificate.class.isAssignableFrom(certificate.getClass())) {
			String err = "Certificate for alias - " + mSignerKeyAlias + " is of unsupported type ("
					+ certificate.getType() + ")";

			LOGGER.log(Level.SEVERE, err);

			String[] arguments = { mSignerKeyAlias,	certificate.getType() };

			String globalizedMsg = OracleLocalizer.getInstance().getMessage(
					"FAULT_CERTIFICATE_TYPE_NOT_SUPPORTED", arguments,
					msgCtx.getUserLocale());
			throw new Exception(globalizedMsg);
		}
		
		X509Certificate signCert =  (X509Certificate) certificate;
		PrivateKey signKey;
		
		// Any failure here is reported as a failed key extraction: a wrong key password, or a
		// ClassCastException if the entry holds a key that is not a private key.
		try {
			signKey = (PrivateKey) mSignerKeyStore.getKey(mSignerKeyAlias,
					mSignerKeyPassword.toCharArray());
		} catch (Exception exp) {
			String err = "Failed to extract '" + mSignerKeyAlias + "' private key from keystore: " + exp.toString();

			LOGGER.log(Level.SEVERE, err, exp);

			String[] arguments = { mSignerKeyAlias };

			String globalizedMsg = OracleLocalizer.getInstance().getMessage(
					"FAULT_FAILED_EXTRACTING_PRIVATE_KEY", arguments,
					msgCtx.getUserLocale());
			throw new Exception(globalizedMsg);
		}

		// get encrypting certificate.
		certificate = mEncryptKeyStore.getCertificate(mEncryptKeyAlias);
		if (certificate == null) {

			String err = "Trusted certificate not found for alias - " + mEncryptKeyAlias;

			LOGGER.log(Level.SEVERE, err);

			String[] arguments = { mEncryptKeyAlias };

			String globalizedMsg = OracleLocalizer.getInstance().getMessage(
					"FAULT_TRUSTED_CERTIFICATE_NOT_FOUND", arguments,
					msgCtx.getUserLocale());
			throw new Exception(globalizedMsg);
		}

		if (!X509Certificate.class.isAssignableFrom(certificate.getClass())) {
			String err = "Certificate for alias - " + mEncryptKeyAlias
					+ " is of unsupported type (" + certificate.getType() + ")";
	
			LOGGER.log(Level.SEVERE, err);
	
			String[] arguments = { mEncryptKeyAlias, certificate.getType() };
	
			String globalizedMsg = OracleLocalizer.getInstance().getMessage(
					"FAULT_CERTIFICATE_TYPE_NOT_SUPPORTED", arguments,
					msgCtx.getUserLocale());
			throw new Exception(globalizedMsg);
		}
		
		X509Certificate encryptCert =  (X509Certificate) certificate;

		// sign and encrypt the sub parts of the message
		LOGGER.log(Level.FINEST, "Signing and Encrypting message");
		// A new security helper is built for each message from its context.
		OSDTWSSecurity wssecurity = new OSDTWSSecurity(msgCtx);

		// An empty list, for example when the XPath expression matches nothing, stops the step
		// before any signing is done.
		List signLocations = getSignLocations(envelopeDoc);
		if (signLocations.size() == 0) {
			String err = "There are no parts of the message to sign";

			LOGGER.log(Level.SEVERE, err);

			String globalizedMsg = OracleLocalizer.getInstance().getMessage(
					"FAULT_NO_PARTS_TO_SIGN", null, msgCtx.getUserLocale());
			throw new Exception(globalizedMsg);
		}

		// Both lists are checked before signEncrypt runs, so the envelope is left unchanged when
		// either list is empty.
		List encryptLocations = getEncryptLocations(envelopeDoc);
		if (encryptLocations.size() == 0) {
			String err = "There are no parts of the message to encrypt";

			LOGGER.log(Level.SEVERE, err);

			String globalizedMsg = OracleLocalizer.getInstance().getMessage(
					"FAULT_NO_PARTS_TO_ENCRYPT", null, msgCtx.getUserLocale());
			throw new Exception(globalizedMsg);
		}
		
		wssecurity.signEncrypt(envelopeDoc, signKey, signCert, encryptCert, signLocations,
				encryptLocations, mSignatureAlgorithm,
				mEncryptionAlgorithm, mKeyTransportAlgorithm,
				true, true);

		return true;
	}

	/**
	 * Collects the nodes to sign in a fixed order (headers, then body, then XPath matches) into
	 * one new list on each call. For ENVELOPE, the header and body nodes are both appended.
	 */
	private List getSignLocations(Document envelopeDoc) throws Exception {
		List nodeList = new ArrayList();
		if (mSignHeaders) {
			LOGGER.log(Level.FINEST, "Signing Soap Headers");
			setSignLocationsForSoapHeader(nodeList, envelopeDoc);
		}

		if (mSignBody) {
			LOGGER.log(Level.FINEST, "Signing Soap Body");

			setSignLocationsForSoapBody(nodeList, envelopeDoc);
		}

		if (mSignXpath) {
			LOGGER.log(Level.FINEST, "Signing Soap XPATH");
			setSignLocationsForXPath(nodeList, envelopeDoc);
		}

		return nodeList;
	}

	private void setSignLocationsForSoapHeader(List nodeList,
			Document envelopeDoc) throws Exception {
		setLocationsForSoapHeader(nodeList, envelopeDoc);
	}

	private void setSignLocationsForSoapBody(List nodeList, Document envelopeDoc)
			throws Exception {
		setLocationsForSoapBody(nodeList, envelopeDoc);
	}
	
	private void setSignLocationsForSecuritySoapHeader(List nodeList, Node securityHeaderNode) {
		setLocationsForSecuritySoapHeader(nodeList, securityHeaderNode);
	}

	/**
	 * Evaluates the signing XPath with its own namespace bindings, kept apart from those used for
	 * encryption.
	 */
	private void setSignLocationsForXPath(List nodeList, Document envelopeDoc)
			throws Exception {
		setLocationsForXPath(nodeList, envelopeDoc, mSignXpathExpression, mSignNameSpaces);
	}
	
	/**
	 * Mirrors getSignLocations using the encryption flags, so the signed and encrypted parts can
	 * differ, for example signing the whole envelope while encrypting only the body.
	 */
	private List getEncryptLocations(Document envelopeDoc) throws Exception 
	{
		List nodeList = new ArrayList();
		if (mEncryptHeaders) {
			LOGGER.log(Level.FINEST, "Encrypting Soap Headers");
			setEncryptLocationsForSoapHeader(nodeList, envelopeDoc);
		}

		if (mEncryptBody) {
			LOGGER.log(Level.FINEST, "Encrypting Soap Body");
			setEncryptLocationsForSoapBody(nodeList, envelopeDoc);
		}
		if (mEncryptXpath) {

			LOGGER.log(Level.FINEST, "Encrypting Soap XPATH");
			setEncryptLocationsForXPath(nodeList, envelopeDoc);
		}

		return nodeList;
	}

	private void setEncryptLocationsForSoapHeader(List nodeList,
			Document envelopeDoc) throws Exception {
		setLocationsForSoapHeader(nodeList, envelopeDoc);
	}

	private void setEncryptLocationsForSoapBody(List nodeList,
			Document envelopeDoc) throws Exception {
		setLocationsForSoapBody(nodeList, envelopeDoc);
	}
	
	private void setEncryptLocationsForSecuritySoapHeader(List nodeList, Node securityHeaderNode) {
		setLocationsForSecuritySoapHeader(nodeList, securityHeaderNode);
	}

	/**
	 * Uses the encryption XPath expression and its namespaces through the same base helper as
	 * signing.
	 */
	private void setEncryptLocationsForXPath(List nodeList, Document envelopeDoc)
			throws Exception {
		setLocationsForXPath(nodeList, envelopeDoc, mEncryptXpathExpression, mEncryptNameSpaces);
	}
}
