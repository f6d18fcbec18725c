/*
 * Decrypts an encrypted SOAP envelope with a private key taken from a key store. init copies in
 * the alias, password, enforcement flag and key store, and must run before performXmlSecurity.
 * performXmlSecurity loads the key, optionally requires an xenc:EncryptedData element, decrypts
 * through a SOAPMessage wrapping the document and then calls removeEncryptionHeaders.
 */
package com.taldador.policysteps.security.wssecurity;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policysteps.sdk.IMessageContext;
import com.verisign.messaging.SOAPMessage;

import java.security.KeyStore;
import java.security.PrivateKey;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TSIKDecryptStep extends TSIKSecurityBaseStep {

	private static ILogger LOGGER = LogManager.getLogger(TSIKDecryptStep.class);
	
	private String mDecryptKeyAlias;
    private String mDecryptKeyPassword;
    private boolean mEnforceEncryption = true;
    
    private boolean mEncryptedHeaders = false;
    private boolean mEncryptedBody = true;

    public String getDecryptKeyAlias() {
        return mDecryptKeyAlias;
    }

    public void setDecryptKeyAlias(String keyAlias) {
        this.mDecryptKeyAlias = keyAlias;
    }

    public String getDecryptKeyPassword() {
        return mDecryptKeyPassword;
    }

    public void setDecryptKeyPassword(String keyPassword) {
        this.mDecryptKeyPassword = keyPassword;
    }
    
    public boolean getEnforceEncryption() {
        return mEnforceEncryption;
    }

    public void setEnforceEncryption(boolean enforce) {
        mEnforceEncryption = enforce;
    }

    /**
     * Values are stored without checks. The key store replaces the inherited mKeyStore that
     * performXmlSecurity reads.
     */
    public void init(String decryptKeyAlias, String decryptKeyPassword, boolean enforceEncryption, KeyStore keystore) throws IllegalStateException {
		setDecryptKeyAlias(decryptKeyAlias);
		setDecryptKeyPassword(decryptKeyPassword);
		setEnforceEncryption(enforceEncryption);
		mKeyStore = keystore;
    }

    public boolean performXmlSecurity(IMessageContext messageContext, Document envelopeDoc) throws Exception {
    	
        // A null result from getKey is turned into an exception naming the alias, so decryption
        // never starts without a key.
        PrivateKey decryptPrivateKey = (PrivateKey) mKeyStore.getKey(mDecryptKeyAlias, mDecryptKeyPassword.toCharArray());
        if (decryptPrivateKey == null) {
            throw new Exception(new StringBuffer().append("Key entry doesn't exist for alias - ").append(mDecryptKeyAlias).toString());
        }

        // Before trying to decrypt anything explicitly check if we have anything there
        // to decrypt (if option is set!).
        if (mEnforceEncryption) {
        	// This element is never added to the document; it only carries the soap and xenc
        	// prefix declarations that XPathAPI uses to resolve the prefixes in the query.
        	Element nsNode = envelopeDoc.createElement("NAMESPACE");
        	nsNode.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
        	nsNode.setAttribute("xmlns:xenc", "http://www.w3.org/2001/04/xmlenc#");
            Element rootElement = envelopeDoc.getDocumentElement();
            XPathAPI api = new XPathAPI();
            // The query searches the whole document, not just the header, so a single
            // EncryptedData element anywhere is enough to pass.
            Element headerNode = (Element) api.selectSingleNode(rootElement, "//xenc:EncryptedData", nsNode);
            if (headerNode == null) {
                throw new Exception("Message is not encrypted");
            }
        }
        WSSecurity wsSecurity = new WSSecurity();
        SOAPMessage soapMessage = new SOAPMessage(envelopeDoc, wsSecurity);
        LOGGER.log(Level.FINEST, "Decrypting message");
        soapMessage.decrypt(decryptPrivateKey);

        // Runs on the same SOAPMessage after decrypt; an exception from decrypt skips it and
        // propagates to the caller.
        removeEncryptionHeaders(soapMessage);
        return true;
    }

}
