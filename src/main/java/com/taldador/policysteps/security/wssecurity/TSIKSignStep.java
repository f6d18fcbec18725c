/*
 * Signs selected parts of a SOAP envelope with a private key and X.509 certificate taken from a
 * keystore, using the TSIK SOAPMessage API. init stores the alias, password, signed-content mode,
 * XPath and namespaces, and sets the inherited provider name and keystore fields. setSignedContent
 * turns one mode string into three flags. performXmlSecurity loads the key and certificate, asks
 * getSigningLocations for XPaths of the nodes to sign, and hands them to SOAPMessage.sign. The
 * location helpers share one DOMCursor, and most of them move it back to the document root before
 * searching.
 */
package com.taldador.policysteps.security.wssecurity;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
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
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 * Sign policy step for TSIK security engine (Verisign supplied).
 */
public class TSIKSignStep extends TSIKSecurityBaseStep {
    /**
     * One logger is shared by all instances; every message below is logged at FINEST.
     */
    private static ILogger LOGGER = LogManager.getLogger(TSIKSignStep.class);

    private String mSignerKeyAlias;
    private String mSignerKeyPassword;
    private String mSignXpathExpression;
    /**
     * Each entry has the form prefix=uri and is split in getSigningLocations.
     */
    private String[] mSignNameSpaces;

    /**
     * These three flags hold the signed-content mode. With the defaults, body only is signed and
     * getSignedContent reports BODY.
     */
    private boolean mSignHeaders = false;
    private boolean mSignBody = true;
    private boolean mSignXpath = false;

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

    public String getXpathExpression() {
        return mSignXpathExpression;
    }

    public void setXpathExpression(String xpath) {
        mSignXpathExpression = xpath;
    }

    public String[] getNameSpaces() {
        return mSignNameSpaces;
    }

    public void setNameSpaces(String[] namespaces) {
        mSignNameSpaces = namespaces;
    }

    /**
     * The checks run in priority order, so headers plus body gives ENVELOPE even if the XPath flag
     * were also set. When no flag matches, the result falls back to BODY.
     */
    public String getSignedContent() {
        if (mSignHeaders && mSignBody) {
            return new String("ENVELOPE");
        } else if (mSignHeaders) {
            return new String("HEADERS");
        } else if (mSignXpath) {
            return new String("XPATH");
        }
        return new String("BODY");
    }

    /**
     * Matching is case-insensitive. Each accepted value clears all three flags first, so the last
     * call wins. For example, "envelope" leaves headers and body true and XPath false.
     */
    public void setSignedContent(String signedContent) {
        // With null, the current flags are kept and only the checks below run. With the defaults,
        // that passes.
        if(signedContent != null) {
                LOGGER.log(Level.FINEST, "signed content is "+signedContent);
                mSignXpath = false;
                mSignBody = false;
                mSignHeaders = false;
                if(signedContent.equalsIgnoreCase("HEADERS")) {
                    mSignHeaders = true;
                } else if(signedContent.equalsIgnoreCase("BODY")) {
                    mSignBody = true;
                } else if(signedContent.equalsIgnoreCase("ENVELOPE")) {
                    mSignHeaders = true;
                    mSignBody = true;
                } else if(signedContent.equalsIgnoreCase("XPATH")) {
                    mSignXpath = true;
                } else {
                    throw new IllegalArgumentException("Illegal SignedContent property value - " + signedContent);
                }
        }
        // These checks also run after a null argument, so they guard the flag state whichever way
        // it was reached.
        if((mSignHeaders || mSignBody) && mSignXpath) {
            throw new IllegalArgumentException("XPATH expression cannot be specified with Header or Body");
        }
        if(!(mSignHeaders || mSignBody) && !mSignXpath) {
            throw new IllegalArgumentException("SignedContent property is not set to a valid value");
        }
    }

    /**
     * Order matters only for validation: setSignedContent can throw IllegalArgumentException
     * before the XPath, namespaces, provider and keystore are stored.
     */
    public void init(String signerKeyPassword, String signerKeyAlias, String signedContent, String xpathExpression, String[] namespaces, String providerName, KeyStore keystore) throws IllegalStateException {
        setSignerKeyPassword(signerKeyPassword);
        setSignerKeyAlias(signerKeyAlias);
        setSignedContent(signedContent);
        setXpathExpression(xpathExpression);
        setNameSpaces(namespaces);

        mProviderName = providerName;
        mKeyStore = keystore;
    }

    /**
     * Performs the signing of the message based on the policy definition.
     * @return
     *  returns true if the step succeeded else false.
     */
    public boolean performXmlSecurity(IMessageContext msgCtx, Document envelopeDoc) throws Exception {
        // Only a key entry is accepted. An alias that holds just a trusted certificate fails here
        // with the alias in the message.
        if (!mKeyStore.isKeyEntry(mSignerKeyAlias)) {
            throw new Exception("Key entry doesn't exist for alias - " + mSignerKeyAlias);
        }

        Certificate certificate = mKeyStore.getCertificate(mSignerKeyAlias);
        // TSIK KeyInfo takes an X509Certificate, so any other certificate type is rejected, and
        // the type is reported.
        if (!X509Certificate.class.isAssignableFrom(certificate.getClass())) {
            throw new Exception("Certificate for alias - " + mSignerKeyAlias
                    + " is of unsupported type (" + certificate.getType() + ")");
        }
        X509Certificate signerCert = (X509Certificate) certificate;
        SigningKey signingKey = null;
        KeyInfo signingKeyInfo = null;

        Key signerKey;
        try {
            // The password conversion runs inside the try block. A missing password therefore ends
            // up, like a wrong one, as the wrapped "Failed to extract" exception.
            signerKey = mKeyStore.getKey (mSignerKeyAlias, mSignerKeyPassword.toCharArray ());
        }
        catch (Exception exp) {
            throw new Exception ("Failed to extract '" + mSignerKeyAlias + "' "+ "private key"+ " from keystore: " + exp.toString ());
        }

        signingKey = SigningKeyFactory.makeSigningKey (signerKey);
        // The signer certificate is carried in KeyInfo, and TSIKVerifyStep reads it back from the
        // verified message to store in the message context.
        signingKeyInfo = new KeyInfo ();
        signingKeyInfo.setCertificate(signerCert);

        WSSecurity wsSecurity = new WSSecurity();
        // The locations are computed from the document before SOAPMessage wraps it, so they
        // reflect the envelope as received by this step.
        wsSecurity.setSigningLocations(getSigningLocations(envelopeDoc));
        SOAPMessage soapMessage = new SOAPMessage(envelopeDoc, wsSecurity);

        LOGGER.log(Level.FINEST, "Signing message");
        soapMessage.sign(signingKey, signingKeyInfo);
        return true;
    }

    /**
     * Builds the list of nodes to sign in a fixed order: header children, then Body, then XPath
     * targets. Headers and XPath never run together, because setSignedContent rejects that mix. An
     * XPath that matches nothing adds nothing, so the array can be empty.
     */
    private XPath[] getSigningLocations(Document envelopeDoc) {
        // Array of locations where the data should be signed.
        ArrayList xpathList = new ArrayList();
        // This single cursor is passed to every helper. Each helper repositions it, so no helper
        // relies on where the previous one left it.
        DOMCursor c = new DOMCursor(envelopeDoc);
        if(mSignHeaders) {
            LOGGER.log(Level.FINEST, "Signing Soap Headers");
            setSigningLocationsForSoapHeader(xpathList, c);
        }
        if(mSignBody) {
            LOGGER.log(Level.FINEST, "Signing Soap Body");
            setSigningLocationsForSoapBody(xpathList, c);
        }

        if(mSignXpath) {
            // The XPath is evaluated from the root regardless of where the body or header helpers
            // left the cursor.
            c.moveToTop();
            XPath xpath = new XPath(mSignXpathExpression);
            // The loop guard tests for null on each pass, so a null namespace array simply skips
            // the loop.
            for(int i=0; mSignNameSpaces != null && i< mSignNameSpaces.length; i++) {
                // The prefix is the text before the first '=' and is trimmed, while the URI after
                // it is kept as is. For example, " ns1 =urn:a" gives prefix "ns1" and URI "urn:a".
                // An entry without '=' makes substring throw StringIndexOutOfBoundsException.
                String nsName = mSignNameSpaces[i].substring(0, mSignNameSpaces[i].indexOf("=")).trim();
                String nsURI = mSignNameSpaces[i].substring(mSignNameSpaces[i].indexOf("=")+1);
                xpath.addNamespace(nsName, nsURI);
            }
            LOGGER.log(Level.FINEST, "XPath= "+xpath.getXPath());
            // Only the first node the cursor moves to is examined. When it is a SOAP Header,
            // Security header or Envelope, the XPath is replaced by that element's own child
            // locations, so the container is not signed as one node.
            if(c.moveToXPath(xpath)) {
                if (c.getLocalName().equals("Header") && c.getNamespaceURI().equals("http://schemas.xmlsoap.org/soap/envelope/")) {
                    LOGGER.log(Level.FINEST, "Soap Header needs to be signed");
                    setSigningLocationsForSoapHeader(xpathList, c);
                } else if (c.getLocalName().equals("Security") && GenUtils.search(WSSE_URI, c.getNamespaceURI())) {
                    LOGGER.log(Level.FINEST, "Security Header needs to be signed");
                    setSigningLocationsForSecuritySoapHeader(xpathList, c);
                } else if(c.getLocalName().equals("Envelope") && c.getNamespaceURI().equals("http://schemas.xmlsoap.org/soap/envelope/")){
                    LOGGER.log(Level.FINEST, "Soap Envelope needs to be signed");
                    setSigningLocationsForSoapHeader(xpathList, c);
                    setSigningLocationsForSoapBody(xpathList, c);
                } else {
                    // For any other element, the user's XPath itself is the signing location.
                    xpathList.add(xpath);
                }
            }
        }
        return (XPath[]) xpathList.toArray(new XPath[xpathList.size()]);
    }

    /**
     * Walks every direct child of the SOAP Header and adds one XPath per child. A wsse:Security
     * child is not added whole; instead each of its own children is added. A missing Header or an
     * empty Header adds nothing.
     */
    private void setLocationsForSoapHeader(ArrayList xpathList, DOMCursor c) {
        // Resetting to the root makes this helper usable after the cursor has been moved, for
        // example to an XPath match.
        c.moveToTop();
        if (c.moveToChild("http://schemas.xmlsoap.org/soap/envelope/", "Header")) {

            // *** need to sign each child of Header, not Header itself
            if (c.moveToChild(1)) {
                do {
                    if (c.getLocalName().equals("Security") &&
                            GenUtils.search(WSSE_URI, c.getNamespaceURI())) {

                        LOGGER.log(Level.FINEST, "encrypting sub-headers of wsse:Security header");

                        // That helper works on a cloned cursor, so c stays on the Security element
                        // and the sibling walk continues from there.
                        setLocationsForSecuritySoapHeader(xpathList, c);

                    } else {

                        // createXPath records the cursor's current element, here one header block.
                        xpathList.add(c.createXPath());

                    }
                } while (c.moveToSibling(1));
            }
        }
    }

    /**
     * Adds one XPath for the SOAP 1.1 Body element, which is signed as a whole. An envelope in
     * another SOAP namespace, or one with no Body, adds nothing.
     */
    private void setLocationsForSoapBody(ArrayList xpathList, DOMCursor c) {
        // move to Body header
        c.moveToTop();
        if (c.moveToChild("http://schemas.xmlsoap.org/soap/envelope/", "Body")) {
            xpathList.add(c.createXPath());
        }
    }

    /**
     * Adds each child of the element under c. The clone leaves the caller's cursor where it was,
     * which setLocationsForSoapHeader needs to keep iterating siblings.
     */
    private void setLocationsForSecuritySoapHeader(ArrayList xpathList, DOMCursor c) {
        DOMCursor c2 = c.cloneCursor();
        if (c2.moveToChild(1)) {
            do {
                xpathList.add(c2.createXPath());
            } while (c2.moveToSibling(1));
        }
    }

    /**
     * These three wrappers pass straight through to the setLocations helpers; getSigningLocations
     * calls only the wrappers.
     */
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
