/*
 * Signs a SOAP envelope Document with WS-Security. Setters supply the key alias, password,
 * algorithm and signed-content choice. init checks that the alias and password are set and hands
 * the same settings to a TSIKSignStep, so the setters must be called before init. At run time,
 * performXmlSecurity passes documents that isOasisNamespace rejects to that TSIKSignStep. For the
 * rest it loads the signing certificate and private key from the inherited key store, collects the
 * nodes to sign and passes them to OSDTWSSecurity.signEncrypt.
 */
package com.taldador.policysteps.security.wssecurity;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policysteps.sdk.IMessageContext;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SignStep extends SecurityBaseStep {

	private static ILogger LOGGER = LogManager.getLogger(SignStep.class);
	
	private String mSignerKeyAlias;
    private String mSignerKeyPassword;

    private String mSignatureAlgorithm;

    /**
     * The three flags together hold the signed-content choice. HEADERS and BODY may both be set,
     * which means ENVELOPE, but XPATH is only ever set alone. By default only the body is signed.
     */
    private boolean mSignHeaders = false;
    private boolean mSignBody = true;
    private boolean mSignXpath = false;
    
    private String mXpathExpression;
    /**
     * Read only when XPATH is selected; together with mXpathExpression it is passed unchanged to
     * setLocationsForXPath and to the TSIKSignStep.
     */
    private String[] mNameSpaces;

    private TSIKSignStep mTSIK = new TSIKSignStep();

    public String getSignerKeyPassword() {
        return mSignerKeyPassword;
    }

    public void setSignerKeyPassword(String keyPassword) {
        this.mSignerKeyPassword = keyPassword;
    }

  
    public String getSignerKeyAlias() {
        return mSignerKeyAlias;
    }

    public void setSignerKeyAlias(String keyAlias) {
        this.mSignerKeyAlias = keyAlias;
    }

    public String getSignatureAlgorithm() {
        return mSignatureAlgorithm;
    }

    public void setSignatureAlgorithm(String sigalg) {
        mSignatureAlgorithm = sigalg;
    }
    
    public String getXpathExpression() {
        return mXpathExpression;
    }

    public void setXpathExpression(String xpath) {
        mXpathExpression = xpath;
    }
    
    public String[] getNameSpaces() {
        return mNameSpaces;
    }

    public void setNameSpaces(String[] namespaces) {
        mNameSpaces = namespaces;
    }
    
    /**
     * Rebuilds the setting name from the flags, mirroring setSignedContent. For example, after
     * setSignedContent("envelope") both the header and body flags are true, so this returns
     * "ENVELOPE". With the defaults it returns "BODY".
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
     * Matching ignores case. A null argument leaves the flags unchanged but still runs the check
     * below, which passes with the defaults because the body flag starts true.
     */
    public void setSignedContent(String signedContent) {
        if (signedContent != null) {
            LOGGER.log(Level.FINEST, new StringBuffer().append("signed content is ").append(signedContent).toString());
            // reset flags so that only one of them will get selected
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
                // The flags are already cleared at this point, so after an unknown value no
                // content is selected until a valid value is set.
                throw new IllegalArgumentException(new StringBuffer().append("Illegal SignedContent property value - ").append(signedContent).toString());
            }
        }
        // Sanity check: we need one of these signContentLocation fields to be set
        if ((mSignHeaders || mSignBody) && mSignXpath) {
            throw new IllegalArgumentException("XPATH expression cannot be specified with Header or Body");
        } else if (!mSignHeaders && !mSignBody && !mSignXpath) {
            throw new IllegalArgumentException("SignedContent property is not set to a valid value");
        }
    }
    
    /**
     * @descr check if configuration is ok, perform any changes required
     */
    public void init() throws IllegalStateException {
    	
        // The superclass init runs first; mProviderName and mKeyStore, passed on below, are
        // inherited from the base class.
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
        
    	// The TSIKSignStep gets the content choice as the string name from getSignedContent and
    	// keeps its own copy of these settings; the setters do not touch it, so settings changed
    	// later reach it only if init runs again.
    	mTSIK.init(mSignerKeyPassword,
        		mSignerKeyAlias,
        		getSignedContent(),
        		mXpathExpression,
        		mNameSpaces,
        		mProviderName, mKeyStore);

    }

    public boolean performXmlSecurity(IMessageContext msgCtx, Document envelopeDoc) throws Exception {

    	// Documents that isOasisNamespace rejects are handled entirely by the TSIKSignStep and its
    	// result is returned unchanged; none of the checks below apply to them.
    	if (!isOasisNamespace(envelopeDoc)) {
    		return mTSIK.performXmlSecurity(msgCtx, envelopeDoc);
    	}

        // Each failure below logs an English message, then throws a message localized for the
        // message context's user locale, looked up by a key with the alias as argument.
        if (!mKeyStore.isKeyEntry(mSignerKeyAlias)) {
            String err = new StringBuffer().append("Key entry doesn't exist for alias - ").append(mSignerKeyAlias).toString();
            LOGGER.log(Level.SEVERE, err);
            String arguments[] = { mSignerKeyAlias };
            String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_KEY_ENTRY_NOT_FOUND", arguments, msgCtx.getUserLocale());
            throw new Exception(globalizedMsg);
        }

        Certificate certificate = mKeyStore.getCertificate(mSignerKeyAlias);
        // Only X509 certificates are accepted; the certificate's type string goes into both the
        // log text and the localized message.
        if (!X509Certificate.class.isAssignableFrom(certificate.getClass())) {
            String err = new StringBuffer().append("Certificate for alias - ").append(mSignerKeyAlias)
                    .append(" is of unsupported type (").append(certificate.getType()).append(")").toString();
            LOGGER.log(Level.SEVERE, err);
            String arguments[] = { mSignerKeyAlias, certificate.getType() };
            String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_CERTIFICATE_TYPE_NOT_SUPPORTED", arguments, msgCtx.getUserLocale());
            throw new Exception(globalizedMsg);
        }

        X509Certificate signCert = (X509Certificate) certificate;
        PrivateKey signKey;
        try {
            // Any exception from getKey is replaced by a localized fault; the original exception
            // is only logged.
            signKey = (PrivateKey) mKeyStore.getKey(mSignerKeyAlias, mSignerKeyPassword.toCharArray());
        } catch (Exception exp) {
            String err = new StringBuffer().append("Failed to extract '").append(mSignerKeyAlias)
                    .append("' private key from keystore: ").append(exp.toString()).toString();
            LOGGER.log(Level.SEVERE, err, exp);
            String arguments[] = { mSignerKeyAlias };
            String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_FAILED_EXTRACTING_PRIVATE_KEY", arguments, msgCtx.getUserLocale());
            throw new Exception(globalizedMsg);
        }
        OSDTWSSecurity wssecurity = new OSDTWSSecurity(msgCtx);
        
        // The list is empty if none of the configured parts are found in the document, and that
        // case is rejected below before anything is signed.
        List signLocations = getSignLocations(envelopeDoc);
        
        if (signLocations.size() == 0) { 
        	String err = "There are no parts of the message to sign";
            LOGGER.log(Level.SEVERE, err);
            String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_NO_PARTS_TO_SIGN", null, msgCtx.getUserLocale());
            throw new Exception(globalizedMsg);
        }
        
        // Signs the collected locations with the configured algorithm. Success is reported by
        // returning true; every failure arrives as an exception.
        wssecurity.signEncrypt(envelopeDoc, signKey, signCert, null, signLocations, null, mSignatureAlgorithm, null, null, true, false);
        return true;
    }

    /**
     * Adds locations in a fixed order: headers, then body, then XPath matches. For ENVELOPE the
     * list holds header locations followed by body locations. Each helper appends into the shared
     * list rather than returning a new one.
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

    private void setSignLocationsForSoapHeader(List nodeList, Document envelopeDoc) throws Exception {
        setLocationsForSoapHeader(nodeList, envelopeDoc);
    }

    private void setSignLocationsForSoapBody(List nodeList, Document envelopeDoc) throws Exception {
        setLocationsForSoapBody(nodeList, envelopeDoc);
    }
    
    private void setSignLocationsForSecuritySoapHeader(List nodeList, Node securityHeaderNode) {
        setLocationsForSecuritySoapHeader(nodeList, securityHeaderNode);
    }

    private void setSignLocationsForXPath(List nodeList, Document envelopeDoc) throws Exception {
        setLocationsForXPath(nodeList, envelopeDoc, mXpathExpression, mNameSpaces);
    }
}
