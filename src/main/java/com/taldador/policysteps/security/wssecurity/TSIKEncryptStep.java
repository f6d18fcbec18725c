/*
 * Encrypts chosen parts of a SOAP envelope with a one-time Triple DES key, which is in turn
 * encrypted for the public key of a certificate taken from the keystore. The setters or init
 * configure the step, and init must run before performXmlSecurity because it creates the random
 * generator used for the key. performXmlSecurity checks the certificate, builds the key, collects
 * the target locations from getEncryptingLocations and hands them to WSSecurity and SOAPMessage
 * for encryption. The three content flags decide which locations are chosen: each Header child,
 * the Body element, or the element matched by a configured XPath.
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
import com.verisign.xpath.XPath;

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

public class TSIKEncryptStep extends TSIKSecurityBaseStep
{
    // logger to be used for logging
    private static ILogger LOGGER = LogManager.getLogger(TSIKEncryptStep.class);

    private String mEncryptKeyAlias;
    private String mXpathExpression;
    private String[] mNameSpaces;
    /**
     * Together these flags give the default target of body only; setEncryptedContent sets them as
     * one group, and getEncryptedContent maps them back to a name.
     */
    private boolean mEncryptHeaders = false;
    private boolean mEncryptBody = true;
    private boolean mEncryptXpath = false;

    private SecureRandom mSecureRandom;

    public TSIKEncryptStep()
    {
    }

    public String getEncryptKeyAlias()
    {
        return mEncryptKeyAlias;
    }

    public void setEncryptKeyAlias(String pKeyAlias)
    {
        mEncryptKeyAlias = pKeyAlias;
    }


    public String getXpathExpression()
    {
        return mXpathExpression;
    }

    public void setXpathExpression(String pXpath)
    {
        mXpathExpression = pXpath;
    }

    public String[] getNameSpaces()
    {
        return mNameSpaces;
    }

    public void setNameSpaces(String[] pNamespaces)
    {
        mNameSpaces = pNamespaces;
    }

    /**
     * Checks run in order, so headers plus body gives "ENVELOPE" before "HEADERS" is tested, and
     * "BODY" is the fallback whenever neither headers nor XPath is set.
     */
    public String getEncryptedContent()
    {
        if (mEncryptHeaders && mEncryptBody)
            return new String("ENVELOPE");
        if (mEncryptHeaders)
            return new String("HEADERS");
        if (mEncryptXpath)
            return new String("XPATH");
        return new String("BODY");
    }

    public void setEncryptedContent(String pEncryptedContent)
    {
        LOGGER.log(Level.FINEST, "encrypted content is " + pEncryptedContent);
        // A null value leaves the current flags as they are, so with the defaults it still passes
        // the final check as body only; an unknown name throws before that check is reached.
        if (pEncryptedContent != null)
        {
            mEncryptXpath = false;
            mEncryptBody = false;
            mEncryptHeaders = false;
            if (pEncryptedContent.equalsIgnoreCase("HEADERS"))
                mEncryptHeaders = true;
            else if (pEncryptedContent.equalsIgnoreCase("BODY"))
                mEncryptBody = true;
            else if (pEncryptedContent.equalsIgnoreCase("ENVELOPE"))
            {
                mEncryptBody = true;
                mEncryptHeaders = true;
            }
            else if (pEncryptedContent.equalsIgnoreCase("XPATH"))
                mEncryptXpath = true;
            else
                throw new IllegalArgumentException("Illegal EncryptedContent property value - " + pEncryptedContent);
        }
        // need to throw exception if not set
        if (!mEncryptHeaders && !mEncryptBody && !mEncryptXpath)
            throw new IllegalArgumentException("EncryptedContent property is not set to a valid value");
    }

    /**
     * setEncryptedContent can throw before the provider and keystore fields are assigned, leaving
     * the step only partly configured.
     */
    public void init(String pEncryptKeyAlias, String pEncryptedContent, String pXpath, String[] pNamespaces, String pProviderName, KeyStore pKeyStore) throws IllegalStateException
    {
        setEncryptKeyAlias(pEncryptKeyAlias);
        setEncryptedContent(pEncryptedContent);
        setXpathExpression(pXpath);
        setNameSpaces(pNamespaces);
        mProviderName = pProviderName;
        mKeyStore = pKeyStore;
        try
        {
            // The generator is created once here and reused for each message's key; if SHA1PRNG is
            // not available, the failure is rethrown as IllegalStateException.
            mSecureRandom = SecureRandom.getInstance("SHA1PRNG");
        }
        catch (Exception exp)
        {
            throw new IllegalStateException("Failed to initialize java.security.SecureRandom class needed to create encryption key: " + exp.toString());
        }
    }

    public boolean performXmlSecurity(IMessageContext msgCtxt, Document envelopeDoc) throws Exception
    {
        // get public key for encryption
        Certificate certificate = mKeyStore.getCertificate(mEncryptKeyAlias);
        if (certificate == null)
            throw new Exception("Trusted certificate not found for alias - " + mEncryptKeyAlias);

        // Only X.509 certificates are accepted, because the cast below and the KeyInfo both need
        // an X509Certificate.
        if (!X509Certificate.class.isAssignableFrom(certificate.getClass()))
            throw new Exception("Certificate for alias - " + mEncryptKeyAlias +
                                " is of unsupported type (" + certificate.getType() + ")");

        X509Certificate encryptCert = (X509Certificate) certificate;

        // generate one-time encryption key
        byte[] keyBytes = new byte[24];
        // 24 bytes is the length DESedeKeySpec needs, three 8-byte DES keys; fresh bytes are drawn
        // for each call, so each message gets its own key.
        mSecureRandom.nextBytes(keyBytes);

        SecretKey encryptKey = null;
        try
        {
            DESedeKeySpec spec = new DESedeKeySpec(keyBytes);
            // The factory comes from the named provider, so that provider must be registered; any
            // failure is rethrown with the cause's text.
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede", mProviderName);
            encryptKey = keyFactory.generateSecret(spec);
        }
        catch (Exception exp)
        {
            throw new Exception("Failed to generate Triple DES key for encryption: " + exp.toString());
        }

        // attach certificate as KeyInfo to the header
        PublicKey encryptPublicKey = encryptCert.getPublicKey();
        // The certificate goes into the KeyInfo so the receiver can tell which private key
        // decrypts the wrapped Triple DES key.
        KeyInfo encryptKeyInfo = new KeyInfo();
        encryptKeyInfo.setCertificate(encryptCert);

        WSSecurity wsSecurity = new WSSecurity();
        // The locations are computed on the document before the SOAPMessage wraps it, so they
        // describe the unencrypted structure.
        wsSecurity.setEncryptingLocations(getEncryptingLocations(envelopeDoc));
        SOAPMessage soapMessage = new SOAPMessage(envelopeDoc, wsSecurity);
        LOGGER.log(Level.FINEST, "Encrypting message");
        soapMessage.encrypt(encryptKey, null, encryptPublicKey, null, encryptKeyInfo);
        return true;
    }

    /**
     * Header locations are collected before body ones, and one cursor is shared across the
     * helpers, each of which moves it back to the top itself.
     */
    private XPath[] getEncryptingLocations(Document envelopeDoc)
    {
        ArrayList xpathList = new ArrayList();
        DOMCursor c = new DOMCursor(envelopeDoc);
        if (mEncryptHeaders)
        {
            LOGGER.log(Level.FINEST, "Encrypting Soap Headers");
            setEncryptingLocationsForSoapHeader(xpathList, c);
        }
        if (mEncryptBody)
        {
            LOGGER.log(Level.FINEST, "Encrypting Soap Body");
            setEncryptingLocationsForSoapBody(xpathList, c);
        }
        if (mEncryptXpath)
        {
            c.moveToTop();
            XPath xpath = new XPath(mXpathExpression);
            // Each entry is "prefix=uri", split at the first '='; the prefix is trimmed but the
            // URI is not, so "s= urn:a" gives prefix "s" and URI " urn:a". An entry without '='
            // makes substring get an end index of -1 and throw.
            for (int i = 0; i < mNameSpaces.length; i++)
            {
                String nsName = mNameSpaces[i].substring(0, mNameSpaces[i].indexOf("=")).trim();
                String nsURI = mNameSpaces[i].substring(mNameSpaces[i].indexOf("=") + 1);
                LOGGER.log(Level.FINEST, "Adding Namespace name" + nsName);
                LOGGER.log(Level.FINEST, "Adding Namespace URI" + nsURI);
                xpath.addNamespace(nsName, nsURI);
            }
            LOGGER.log(Level.FINEST, "XPath= " + xpath.getXPath());
            // If the expression matches nothing, no XPath location is added and the list may come
            // back empty.
            if (c.moveToXPath(xpath))
            {
                // A match on a SOAP Header, a wsse:Security header or the Envelope is expanded
                // into its child locations, so the element itself is not replaced; an Envelope
                // match gives the same locations as "ENVELOPE".
                if (c.getLocalName().equals("Header") && c.getNamespaceURI().equals("http://schemas.xmlsoap.org/soap/envelope/"))
                {
                    LOGGER.log(Level.FINEST, "Soap Header needs to be encrypted");
                    setEncryptingLocationsForSoapHeader(xpathList, c);
                }
                else if (c.getLocalName().equals("Security") && GenUtils.search(WSSE_URI, c.getNamespaceURI()))
                {
                    LOGGER.log(Level.FINEST, "Security Header needs to be encrypted");
                    setEncryptingLocationsForSecuritySoapHeader(xpathList, c);
                }
                else if (c.getLocalName().equals("Envelope") && c.getNamespaceURI().equals("http://schemas.xmlsoap.org/soap/envelope/"))
                {
                    LOGGER.log(Level.FINEST, "Soap Envelope needs to be encrypted");
                    setEncryptingLocationsForSoapHeader(xpathList, c);
                    setEncryptingLocationsForSoapBody(xpathList, c);
                }
                else
                    xpathList.add(xpath);
            }
        }
        // The typed array form is what WSSecurity.setEncryptingLocations takes.
        return (XPath[]) xpathList.toArray(new XPath[xpathList.size()]);
    }

    /**
     * Moving to the top puts the cursor on the Envelope; with no Header child nothing is added. A
     * wsse:Security header is expanded into its own children rather than being encrypted whole.
     */
    private void setEncryptingLocationsForSoapHeader(ArrayList xpathList, DOMCursor c)
    {
        c.moveToTop();

        // Soap headers
        if (c.moveToChild("http://schemas.xmlsoap.org/soap/envelope/", "Header"))
        {
            if (c.moveToChild(1))   // get the first Soap Header
                do
                {
                    // Is it an wsse:Security header?
                    if (c.getLocalName().equals("Security") && GenUtils.search(WSSE_URI, c.getNamespaceURI()))
                    {
                        LOGGER.log(Level.FINEST, "encrypting sub-headers of wsse:Security header");
                        // sub-header of this header is what needs to be encrypted
                        setEncryptingLocationsForSecuritySoapHeader(xpathList, c);
                    }
                    else
                        xpathList.add(c.createXPath());
                }
                while (c.moveToSibling(1));

        }
    }

    /**
     * The whole Body is added as one location, not each of its children.
     */
    private void setEncryptingLocationsForSoapBody(ArrayList xpathList, DOMCursor c)
    {
        c.moveToTop();
        if (c.moveToChild("http://schemas.xmlsoap.org/soap/envelope/", "Body"))
            xpathList.add(c.createXPath());
    }

    private void setEncryptingLocationsForSecuritySoapHeader(ArrayList xpathList, DOMCursor c)
    {
        // A clone is used so the caller's cursor stays on the Security element; the header loop in
        // setEncryptingLocationsForSoapHeader relies on that to carry on to the next sibling.
        DOMCursor c2 = c.cloneCursor();
        // Each child except EncryptedKey becomes a location, since that element holds the wrapped
        // key the receiver needs before it can decrypt anything.
        if (c2.moveToChild(1))
            do
            {
                // do not encrypt the EncryptedKey element.
                if (!c2.getLocalName().equals("EncryptedKey"))
                    xpathList.add(c2.createXPath());
            }
            while (c2.moveToSibling(1));
    }
}
