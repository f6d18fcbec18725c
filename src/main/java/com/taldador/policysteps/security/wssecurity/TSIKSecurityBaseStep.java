package com.taldador.policysteps.security.wssecurity;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policysteps.Constants;
import com.taldador.utils.GenUtils;
import com.verisign.messaging.MessageValidity;
import com.verisign.messaging.SOAPMessage;
import com.verisign.util.Debug;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.i18n.servlet.Localizer;

import org.jaxen.XPath;
import org.jaxen.dom.DOMXPath;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base for steps that strip WS-Security material from a SOAP message. Security headers are
 * recognised in any namespace listed in WSSE_URI, and wsu:Id attributes in any namespace listed in
 * WSU_URI.
 */
public abstract class TSIKSecurityBaseStep
{
    Localizer I18NM = null;

    private static ILogger LOGGER = LogManager.getLogger (TSIKSecurityBaseStep.class);

    /**
     * Turns on the library's full debug output, sent to standard out, only when this class logs at
     * FINEST. It is decided once, when the class loads.
     */
    static
    {
        if (LOGGER.isLoggable (Level.FINEST))
        {
            Debug.setLevel (Debug.ALL);
            Debug.setPrintStream (System.out);
        }
    }

    final static String WILDCARD_ALIAS = "*";

    final static String BODY = "BODY";

    final static String HEADERS = "HEADERS";

    final static String ENVELOPE = "ENVELOPE";

    final static String XPATH = "XPATH";

    protected KeyStore mKeyStore = null;

    protected String mProviderName = null;

    /*
     * Array of supported wsu namespaces
     */
    protected final static String[] WSU_URI = Constants.WSU_URI;

    /*
     * Array of supported wsse namespaces
     */
    protected final static String[] WSSE_URI = Constants.WSSE_URI;

    /**
     * Remove all the relevant headers of a Signature.
     * 
     * @param soapMessage
     *            the soap message
     * @throws Exception
     *             the exception
     */
    protected void removeSignatureHeaders (SOAPMessage soapMessage) throws Exception
    {
        // wsu:Id values referenced from the Security block
        ArrayList wsuIdList = new ArrayList ();

        // Removing the signature and the certificate it references
        Element[] headers = soapMessage.getHeaders ();
        // Loop to iterate over Header Elements
        for (int x = 0; x < headers.length; x++)
        {
            Element soapHeader = headers[x];
            // Only Security headers in a supported wsse namespace are handled; every other header
            // is left untouched.
            if (soapHeader.getLocalName ().equals ("Security")
                    && GenUtils.search (WSSE_URI, soapHeader.getNamespaceURI ()))
            {
                // Get the namespace URI used for Security Element
                String wsseNamespaceURI = soapHeader.getNamespaceURI ();
                // Select the Reference URIs of the Security Element
                // to get the wsu:ID value corresponding to BST
                XPath xpath = new DOMXPath ("./dsig:Signature/"
                        + "dsig:KeyInfo/wsse:SecurityTokenReference/wsse:Reference/" + "@URI");
                String sigPrefix = "dsig"; // $NON-NLS-1$
                String sigURI = "http://www.w3.org/2000/09/xmldsig#"; // $NON-NLS-1$
                xpath.addNamespace (sigPrefix, sigURI);

                String wssePrefix = "wsse"; // $NON-NLS-1$
                // The wsse prefix is bound to the namespace this header actually uses, so the
                // XPath matches whichever supported version the message carries.
                String wsseURI = wsseNamespaceURI;
                xpath.addNamespace (wssePrefix, wsseURI);

                LOGGER.log (Level.FINEST,
                        "XPath= " + xpath.toString ()); //$NON-NLS-1$
                LOGGER.log (Level.FINEST,
                        "soapHeader= " + soapHeader.toString ()); //$NON-NLS-1$
                List URINodeList = xpath.selectNodes (soapHeader);
                if (URINodeList != null)
                {
                    // Iterate over the List of Reference elements
                    for (int i = 0; i < URINodeList.size (); i++)
                    {
                        // Creating DOM Attr by Type Casting
                        Attr URINode = (Attr)URINodeList.get (i);
                        // A reference URI is a same-document fragment, so the leading character is
                        // dropped to get the bare id; for example "#token1" becomes "token1". An
                        // empty URI value makes substring(1) throw.
                        String wsuId = URINode.getValue ();
                        // Add to the list
                        wsuIdList.add (wsuId.substring (1));
                    }
                }

                // Get the Signature Element
                NodeList signatureList = soapHeader.getElementsByTagNameNS (
                        "http://www.w3.org/2000/09/xmldsig#", "Signature");
                if (signatureList != null)
                {
                    // The list is live, so walk it from the end while removing
                    for (int j = signatureList.getLength () - 1; j >= 0; j--)
                    {
                        // Get the Signature Node
                        Node signatureNode = signatureList.item (j);
                        // Remove the signature node from the header
                        soapHeader.removeChild (signatureNode);
                    }
                }
                // Get the BinarySecurityToken Element
                NodeList bstList = soapHeader.getElementsByTagNameNS (
                        wsseNamespaceURI, "BinarySecurityToken");
                // Walked from the end because the list is live and shrinks as tokens are removed.
                if (bstList != null)
                {
                    for (int k = bstList.getLength () - 1; k >= 0; k--)
                    {
                        Element bstNode = (Element)bstList.item (k);
                        NamedNodeMap nodeMap = bstNode.getAttributes ();
                        for (int y = 0; y < nodeMap.getLength (); y++)
                        {
                            Attr node = (Attr)nodeMap.item (y);
                            // Only an Id attribute in a supported wsu namespace counts; other Id
                            // attributes are ignored.
                            if (node.getLocalName ().equals ("Id")
                                    && GenUtils.search (WSU_URI, node.getNamespaceURI ()))
                            {
                                String wsuId = node.getValue ();
                                // A token is removed only if its id was collected from a reference
                                // above. Tokens that nothing references stay in the header.
                                if (GenUtils.search (wsuIdList.toArray (), wsuId))
                                {
                                    // Remove the referenced BinarySecurityToken node
                                    soapHeader.removeChild (bstNode);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Remove attribute "wsu:ID" from the body element
        Element body = soapMessage.getBody ();
        // Runs once after all headers are processed, even when no Security header was found.
        removeSignatureId (body);
    }

    /**
     * Remove all the relevant headers of a EncryptedKey.
     * @param soapMessage the soap message
     * @throws Exception the exception
     */
    protected void removeEncryptionHeaders (SOAPMessage soapMessage) throws Exception
    {
        // wsu:Id values referenced from the Security block
        ArrayList wsuIdList = new ArrayList ();

        // Removing the EncryptedKey elements and the BinarySecurityToken
        // elements they reference
        Element[] headers = soapMessage.getHeaders ();
        // Loop to iterate over Header Elements
        for (int x = 0; x < headers.length; x++)
        {
            Element soapHeader = headers[x];
            // Same header test as in removeSignatureHeaders; headers in other namespaces are
            // skipped.
            if (soapHeader.getLocalName ().equals ("Security")
                    && GenUtils.search (WSSE_URI, soapHeader.getNamespaceURI ()))
            {
                // Get the namespace URI used for Security Element
                String wsseNamespaceURI = soapHeader.getNamespaceURI ();
                // Select the Reference URIs of the Security Element
                // to get the wsu:ID value corresponding to BST
                XPath xpath = new DOMXPath ("./xenc:EncryptedKey/"
                        + "dsig:KeyInfo/wsse:SecurityTokenReference/wsse:Reference/" + "@URI");
                String encPrefix = "xenc"; // $NON-NLS-1$
                String encURI = "http://www.w3.org/2001/04/xmlenc#"; // $NON-NLS-1$
                xpath.addNamespace (encPrefix, encURI);

                String sigPrefix = "dsig"; // $NON-NLS-1$
                String sigURI = "http://www.w3.org/2000/09/xmldsig#"; // $NON-NLS-1$
                xpath.addNamespace (sigPrefix, sigURI);

                String wssePrefix = "wsse"; // $NON-NLS-1$
                // Bound to the header's own namespace so the XPath matches any supported wsse
                // version.
                String wsseURI = wsseNamespaceURI;
                xpath.addNamespace (wssePrefix, wsseURI);

                LOGGER.log (Level.FINEST,
                        "XPath= " + xpath.toString ()); //$NON-NLS-1$
                LOGGER.log (Level.FINEST,
                        "soapHeader= " + soapHeader.toString ()); //$NON-NLS-1$
                List URINodeList = xpath.selectNodes (soapHeader);
                if (URINodeList != null)
                {
                    // Iterate over the List of Reference elements
                    for (int i = 0; i < URINodeList.size (); i++)
                    {
                        // Creating DOM Attr by Type Casting
                        Attr URINode = (Attr)URINodeList.get (i);
                        // The leading character of the URI is dropped to leave the bare id; an
                        // empty URI makes substring(1) throw.
                        String wsuId = URINode.getValue ();
                        // Add to the list
                        wsuIdList.add (wsuId.substring (1));
                    }
                }

                // Get the EncryptedKey Element
                NodeList encryptedKeyList = soapHeader.getElementsByTagNameNS (
                        "http://www.w3.org/2001/04/xmlenc#", "EncryptedKey");
                if (encryptedKeyList != null)
                {
                    // The list is live, so walk it from the end while removing
                    for (int j = encryptedKeyList.getLength () - 1; j >= 0; j--)
                    {
                        // Get the EncryptedKey Node
                        Node encryptionNode = encryptedKeyList.item (j);
                        // Finally Remove the EncryptedKey node from the header
                        soapHeader.removeChild (encryptionNode);
                    }
                }
                // Get the BinarySecurityToken Element
                NodeList bstList = soapHeader.getElementsByTagNameNS (
                        wsseNamespaceURI, "BinarySecurityToken");
                // Walked backwards because the live list shrinks as referenced tokens are removed.
                if (bstList != null)
                {
                    for (int k = bstList.getLength () - 1; k >= 0; k--)
                    {
                        Element bstNode = (Element)bstList.item (k);
                        NamedNodeMap nodeMap = bstNode.getAttributes ();
                        for (int y = 0; y < nodeMap.getLength (); y++)
                        {
                            Attr node = (Attr)nodeMap.item (y);
                            if (node.getLocalName ().equals ("Id")
                                    && GenUtils.search (WSU_URI, node.getNamespaceURI ()))
                            {
                                String wsuId = node.getValue ();
                                // Only tokens referenced from an EncryptedKey are removed. Unlike
                                // signature removal, the body is not touched here.
                                if (GenUtils.search (wsuIdList.toArray (), wsuId))
                                {
                                    // Remove the referenced BinarySecurityToken node
                                    soapHeader.removeChild (bstNode);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Recursive method to remove the wsu:ID attribute in the element
     * @param elem - SOAP Message body.
     * @return - true if a wsu:Id attribute was found and removed
     */
    protected boolean removeSignatureId (Element elem)
    {
        // Depth-first walk that stops at the first removal, so one call removes at most one
        // wsu:Id.
        LOGGER.log (Level.FINE, "current element is " + elem.getTagName ());
        // The test is made on elem itself first, so an element with no element children is
        // tested as well.
        boolean found = checkAndRemoveIdAttribute (elem);
        if (found)
            return true;
        NodeList list = elem.getChildNodes ();
        for (int i = 0; i < list.getLength (); i++)
        {
            Node child = list.item (i);
            if (child instanceof Element)
            {
                // A removal anywhere below ends the whole walk.
                boolean done = removeSignatureId ((Element)child);
                if (done)
                    return true;
            }
        }
        return false;
    }

    /**
     * Checks for and removes an Id attribute in a wsu namespace on the element
     * @param elem - SOAP Message body.
     * @return - true if the attribute was found and removed
     */
    protected boolean checkAndRemoveIdAttribute (Element elem)
    {
        Attr attr = null;
        int index;
        // Namespaces are tried in array order, and the first one that has an Id attribute wins.
        // After the break, index still points at that namespace.
        for (index = 0; index < WSU_URI.length; index++)
        {
            attr = elem.getAttributeNodeNS (WSU_URI[index], "Id");
            if (attr != null)
                break;
        }
        if (attr != null)
        {
            // Removes the attribute in the same namespace it was found in, so an Id in any other
            // wsu namespace on the element stays.
            elem.removeAttributeNS (WSU_URI[index], "Id");
            LOGGER.log (Level.FINEST, "Found wsu:id attribute in element");
            System.out.println ("element found" + elem);
            return true;
        }

        return false;
    }

    /**
     * Tells whether the signatures cover the signed content that the step requires: the SOAP Body,
     * and each header other than wsse:Security and wsu:Timestamp.
     */
    protected boolean coversSignedContent (Document envelopeDoc, MessageValidity[] msgValidity,
            boolean headers, boolean body)
    {
        List signed = new ArrayList ();
        for (int i = 0; i < msgValidity.length; i++)
        {
            if (msgValidity[i].getReferencedElements () != null)
                signed.addAll (Arrays.asList (msgValidity[i].getReferencedElements ()));
        }
        Element envelope = envelopeDoc.getDocumentElement ();
        for (Node part = envelope.getFirstChild (); part != null; part = part.getNextSibling ())
        {
            if (!(part instanceof Element) || !envelope.getNamespaceURI ().equals (part.getNamespaceURI ()))
                continue;
            if (part.getLocalName ().equals ("Body") && body && !signed.contains (part))
                return false;
            if (part.getLocalName ().equals ("Header") && headers)
            {
                for (Node header = part.getFirstChild (); header != null; header = header.getNextSibling ())
                {
                    if (header instanceof Element && !signed.contains (header)
                            && !(header.getLocalName ().equals ("Security")
                                    && GenUtils.search (WSSE_URI, header.getNamespaceURI ()))
                            && !(header.getLocalName ().equals ("Timestamp")
                                    && GenUtils.search (WSU_URI, header.getNamespaceURI ())))
                        return false;
                }
            }
        }
        return true;
    }
}
