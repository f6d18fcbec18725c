package com.taldador.policysteps.security.wssecurity;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policysteps.sdk.IMessageContext;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class EncryptStep extends SecurityBaseStep {
    private static ILogger LOGGER = LogManager.getLogger(EncryptStep.class);

    private String mEncryptKeyAlias; //alias to public key for encryption

    private String mEncryptionAlgorithm;

    private String mKeyTransportAlgorithm;

    private String mXpathExpression;

    private String[] mNameSpaces;

    private boolean mEncryptHeaders = false;

    private boolean mEncryptBody = true;

    private boolean mEncryptXpath = false;

    private TSIKEncryptStep mTSIK;   //To perform SOAP security in accordance to TSIK specs.

    public EncryptStep() {
        super();
        mTSIK = new TSIKEncryptStep();
    }

    /**
     * Returns the encryption key alias property value.
     *
     * @return encryption key alias
     */
    public String getEncryptKeyAlias() {
        return mEncryptKeyAlias;
    }

    /**
     * Sets the encryption key alias property value for the step.
     *
     * @param keyAlias encryption key alias (String)
     */
    public void setEncryptKeyAlias(String keyAlias) {
        mEncryptKeyAlias = keyAlias;
    }

    /**
     * Returns the encryption algorithm property value.
     *
     * @return encryption algorithm
     */
    public String getEncryptionAlgorithm() {
        return mEncryptionAlgorithm;
    }

    /**
     * Sets the encryption algorithm property value for the step.
     *
     * @param encalg encryption algorithm
     */
    public void setEncryptionAlgorithm(String encalg) {
        mEncryptionAlgorithm = encalg;
    }

    /**
     * Returns the key transport algorithm property value.
     *
     * @return key transport algorithm
     */
    public String getKeyTransportAlgorithm() {
        return mKeyTransportAlgorithm;
    }

    /**
     * Sets the key transport algorithm property value for the step.
     *
     * @param keyalg key transport algorithm
     */
    public void setKeyTransportAlgorithm(String keyalg) {
        mKeyTransportAlgorithm = keyalg;
    }

    /**
     * Returns the Xpath Expression property value.
     *
     * @return xpathExpression
     */
    public String getXpathExpression() {
        return mXpathExpression;
    }

    /**
     * Sets the Xpath expression property value for the step.
     *
     * @param xpath Xpath expression (String)
     */
    public void setXpathExpression(String xpath) {
        mXpathExpression = xpath;
    }

    /**
     * Returns the NameSpaces property value.
     *
     * @return namespaces used in XpathExpression
     */
    public String[] getNameSpaces() {
        return mNameSpaces;
    }

    /**
     * Sets the NameSpaces property value for the step.
     *
     * @param namespaces array of strings containing the namespaces used in XpathExpression
     */
    public void setNameSpaces(String[] namespaces) {
        mNameSpaces = namespaces;
    }

    /**
     * Returns the EncryptedContent property value.
     *
     * @return encrypted content ("HEADERS", "BODY", "ENVELOPE", "XPATH")
     */
    public String getEncryptedContent() {
        // Headers plus body is reported as ENVELOPE before the single-flag checks. The xpath flag
        // is only consulted when headers are off, so the order of these tests decides the name
        // returned.
        if (mEncryptHeaders && mEncryptBody) {
            return new String("ENVELOPE");
        } else if (mEncryptHeaders) {
            return new String("HEADERS");
        } else if (mEncryptXpath) {
            return new String("XPATH");
        } else {
            return new String("BODY");
        }
    }

    /**
     * Sets the EncryptedContent property value for the step.
     *
     * @param encryptedContent encrypted content ("HEADERS", "BODY", "ENVELOPE", "XPATH")
     */
    public void setEncryptedContent(String encryptedContent) {
        LOGGER.log(Level.FINEST, "encrypted content is " + encryptedContent);
        if (encryptedContent != null) {
            // All three flags are cleared before the new value is applied, so a later call fully
            // replaces the earlier choice instead of adding to it. An unrecognised value throws
            // after the flags are cleared, so the step is left with none set.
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
        // This check runs even when encryptedContent is null. A null value therefore leaves the
        // current flags unchanged and passes, because the defaults encrypt the body.
        if (!mEncryptHeaders && !mEncryptBody && !mEncryptXpath) {
            throw new IllegalArgumentException("EncryptedContent property is not set to a valid value");
        }
    }

    /**
     * Initialises this step. Called before request/response processing to allow a policy step to perform any initialization.
     * Subclasses that override this method should also call super.init().
     *
     * @throws IllegalStateException if there was a problem during the initialization
     */
    public void init()
        throws IllegalStateException {
        super.init();

        if (mEncryptKeyAlias == null) {
            String err = "Encrypt alias is not specified";
            LOGGER.log(Level.SEVERE, err);
            throw new IllegalStateException(err);
        }

        // The TSIK helper is initialised from the same alias, content mode, xpath and namespaces.
        // This lets non-oasis messages fall back to it without a second configuration step.
        // super.init() must run first, because the provider name and key store passed here are set
        // up by the base class.
        mTSIK.init(mEncryptKeyAlias, getEncryptedContent(), mXpathExpression, mNameSpaces, mProviderName, mKeyStore);
    }

    /**
     * Performs the encryption operation. The operation is performed in wssecurity specifications only if the message uses oasis namespace;
     * else it is performed in compliance with TSIK specifications.
     *
     * @return true, if the security operation passes, else false
     */
    public boolean performXmlSecurity(IMessageContext messageContext, Document envelopeDoc)
        throws Exception {
        // Messages outside the oasis namespace are handed to the TSIK helper whole, and none of
        // the certificate or location checks below apply to them.
        if (!isOasisNamespace(envelopeDoc)) {
            return mTSIK.performXmlSecurity(messageContext, envelopeDoc);
        }

        // Only the certificate stored for the alias is used; the public key inside it encrypts the
        // key material. A missing entry is reported to the caller as a localized fault in the
        // user's locale rather than as a null failure later on.
        Certificate certificate = mKeyStore.getCertificate(mEncryptKeyAlias);

        if (certificate == null) {
            String err = "Trusted certificate not found for alias - " + mEncryptKeyAlias;
            LOGGER.log(Level.SEVERE, err);
            String[] arguments = { mEncryptKeyAlias };
            String globalizedMsg =
                OracleLocalizer.getInstance().getMessage("FAULT_TRUSTED_CERTIFICATE_NOT_FOUND", arguments,
                    messageContext.getUserLocale());
            throw new Exception(globalizedMsg);
        }
        // only X509 certificates are supported
        if (!(X509Certificate.class).isAssignableFrom(certificate.getClass())) {
            String err = "Certificate for alias - " + mEncryptKeyAlias + " is of unsupported type (" +
                certificate.getType() + ")";
            LOGGER.log(Level.SEVERE, err);
            String[] arguments = { mEncryptKeyAlias, certificate.getType() };
            String globalizedMsg =
                OracleLocalizer.getInstance().getMessage("FAULT_CERTIFICATE_TYPE_NOT_SUPPORTED", arguments,
                    messageContext.getUserLocale());
            throw new Exception(globalizedMsg);
        }

        java.security.cert.X509Certificate encryptCert = (java.security.cert.X509Certificate)certificate;
        OSDTWSSecurity wssecurity = new OSDTWSSecurity(messageContext);
        // Locations are gathered on each call from the current document, because the nodes belong
        // to this envelope and cannot be reused across messages.
        List encryptLocations = getEncryptLocations(envelopeDoc);

        // An empty selection is treated as an error rather than a no-op. This can happen, for
        // example, with an XPATH that matches nothing or a HEADERS mode on a message that has no
        // headers. Without it the message would pass through unencrypted while still returning
        // true.
        if (encryptLocations.size() == 0) {
            String err = "There are no parts of the message to encrypt";
            LOGGER.log(Level.SEVERE, err);
            String globalizedMsg =
                OracleLocalizer.getInstance().getMessage("FAULT_NO_PARTS_TO_ENCRYPT", null,
                    messageContext.getUserLocale());
            throw new Exception(globalizedMsg);
        }
        //No signing at this point, hence values for signing related arguments are null
        wssecurity.signEncrypt(envelopeDoc, //envelope document
            null, //no signkeyalias
            null, //no signwithcert
            encryptCert, //encrypt with cert
            null, //namespace array
            encryptLocations, //encrypt locations
            null, //sign locations
            mEncryptionAlgorithm, //encryption algorithm
            mKeyTransportAlgorithm, //key transport algorithm
            false, //no hmac
            true); //encrypt public cert

        // true is only reached after signEncrypt returns. Failures are signalled by exceptions,
        // never by a false result, on this path.
        return true;
    }

    /**
     * Returns the list of parts of the soap message to be encrypted. Based on the value of EncryptedContent property,
     * appropriate set of nodes will be returned.
     *
     * @return List of parts of the SOAP message to be encrypted.
     */
    private List getEncryptLocations(Document envelopeDoc)
        throws Exception {
        // The order of the list follows the order of the checks below: headers first, then body,
        // then xpath nodes. In ENVELOPE mode both header and body nodes are added to one list.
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

    /**
     * Adds the soap headers of the given document to the list of encrypt locations.
     */
    private void setEncryptLocationsForSoapHeader(List nodeList, Document envelopeDoc)
        throws Exception {
        setLocationsForSoapHeader(nodeList, envelopeDoc);
    }

    /**
     * Adds the soap body of the given document to the list of encrypt locations.
     */
    private void setEncryptLocationsForSoapBody(List nodeList, Document envelopeDoc)
        throws Exception {
        setLocationsForSoapBody(nodeList, envelopeDoc);
    }

    /**
     * Adds the security soap header nodes to the list of encrypt locations.
     */
    private void setEncryptLocationsForSecuritySoapHeader(List nodeList, Node securityHeaderNode) {
        setLocationsForSecuritySoapHeader(nodeList, securityHeaderNode);
    }

    /**
     * Adds the nodes of the message document selected by the xpath expression
     * to the list of encrypt locations.
     */
    private void setEncryptLocationsForXPath(List nodeList, Document envelopeDoc)
        throws Exception {
        setLocationsForXPath(nodeList, envelopeDoc, mXpathExpression, mNameSpaces);
    }

}
