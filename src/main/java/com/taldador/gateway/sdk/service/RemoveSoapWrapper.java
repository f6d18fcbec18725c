/*
 * Parses a byte array as XML once, in the constructor, and keeps the resulting document for the
 * check and removal methods. When the root is a SOAP Envelope in the SoapWrapperConstants
 * namespace, the first child element of its Body is re-serialized as pretty-printed UTF-8.
 * Otherwise the input bytes are handed back. removeWrapper reads the flag set by
 * checkIsSoapEnvelope, so that check must run first, as stripSoapWrapper does. A command-line main
 * feeds a file's bytes through stripSoapWrapper and prints the result.
 */
package com.taldador.gateway.sdk.service;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.sdk.SoapWrapperConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class RemoveSoapWrapper {

    private static ILogger LOGGER = LogManager
            .getLogger(RemoveSoapWrapper.class);

    private XMLOutputter m_spitter;

    private boolean m_isOurWrapper = false;;

    private byte[] m_content;

    /**
     * Stays null when parsing fails; checkIsSoapEnvelope tests for this before touching the root.
     */
    private Document m_inputDoc = null;

    /**
     * Written only by checkIsSoapEnvelope and read by removeWrapper, which makes the call order
     * matter.
     */
    private boolean m_isSoapEnvelope = false;

    public RemoveSoapWrapper(byte[] content) {

        m_content = content;

        // Parse the content into a JDOM document.

        InputStream in = new ByteArrayInputStream(content);

        SAXBuilder builder = new SAXBuilder();
        // Never resolve external entities from the incoming content.
        builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                // An empty reader makes every external entity or DTD reference resolve to no text
                // instead of opening the named resource.
                return new InputSource(new StringReader(""));
            }
        });
        try {
            m_inputDoc = builder.build(in);
        } catch (JDOMException jde) {
            String msg = "Could not build document with the xml content";
            LOGGER.log(Level.SEVERE, msg, jde);
            // A parse failure is logged, not thrown, so construction always completes and later
            // checks report false.
            m_inputDoc = null;
        }

        // Create the XMLOutputter with pretty print to true so the output
        // looks good.

        m_spitter = new XMLOutputter("  ", true);
        m_isSoapEnvelope = false;
    }

    // Returns whether the last checkIsSoapEnvelope call found a SOAP envelope
    public boolean isSoapEnvelope() {
        return m_isSoapEnvelope;
    }

    public boolean isOurWrapper() {

        // The short-circuit matters: checkIsOurWrapper dereferences the root without a null check,
        // so it runs only once an envelope is confirmed.
        boolean isOurWrapper = checkIsSoapEnvelope() && checkIsOurWrapper();
        return isOurWrapper;
    }

    public boolean checkIsSoapEnvelope() {
        // The flag is reset first so that a failing check clears a true result from an earlier
        // call.
        m_isSoapEnvelope = false;

        if (m_inputDoc == null) {
            LOGGER.log(Level.WARNING, "Input document is null");
            return false;
        }
        Element envElem = m_inputDoc.getRootElement();
        if (envElem == null) {
            LOGGER.log(Level.FINE, "Root element is null");
            return false;
        }

        String envName = envElem.getName();
        Namespace envNS = envElem.getNamespace();

        LOGGER.log(Level.FINEST, "Root Element name:<{0}> Namespace: <{1}>", new String[] { envName, envNS.getURI() });
        // Both the local name and the namespace must match; an Envelope in any other namespace
        // leaves the flag false.
        if (!envName.equals("Envelope")) {

            LOGGER.log(Level.FINE, "SOAP Envelope element is absent");
            return false;
        }

        if (!envNS.equals(SoapWrapperConstants.SOAP_NS)) {

            LOGGER.log(Level.FINE, "Envelope is not in SOAP namespace");
            return false;
        }

        m_isSoapEnvelope = true;
        return m_isSoapEnvelope;
    }

    public boolean checkIsOurWrapper() {

        // Assumes a parsed document with a root, which holds only after checkIsSoapEnvelope
        // returned true.
        Element envElem = m_inputDoc.getRootElement();
        Element headerElem = envElem.getChild("Header",
                SoapWrapperConstants.SOAP_NS);
        if (headerElem == null) {
            LOGGER.log(Level.FINE, "SOAP Header element is absent");
            return false;
        }

        Element cfWrapper = headerElem.getChild(
                "ConfluentWrapper",
                SoapWrapperConstants.CF_WRAPPER_NS);
        if (cfWrapper == null) {
            LOGGER.log(Level.FINE, "No confluent wrapper header found");
            return false;
        }

        LOGGER.log(Level.FINE, "Found confluent wrapper header");

        return true;
    }

    public byte[] removeWrapper() {

        // Uses the cached flag, so on a fresh instance that never ran checkIsSoapEnvelope the
        // original bytes come back unchanged.
        if (!isSoapEnvelope()) {
            LOGGER.log(Level.SEVERE, "Could not find the SOAP Envelope");
            return m_content;
        }

        Element envElem = m_inputDoc.getRootElement();

        Element bodyElem = envElem
                .getChild("Body", SoapWrapperConstants.SOAP_NS);
        if (bodyElem == null) {
            String msg = "Could not find the SOAP Body element";
            LOGGER.log(Level.SEVERE, msg);
            return m_content;
        }

        // getChildren yields child elements only, so text placed directly inside Body is ignored.
        List xmlContList = bodyElem.getChildren();
        Iterator itr = xmlContList.iterator();

        // Only the first element is kept: a Body holding <a/><b/> returns the serialized <a/> and
        // drops <b/>.
        if (itr.hasNext()) {

            LOGGER.log(Level.FINE, "Removing the soap wrapper.");
            Element xmlContElem = (Element) itr.next();

            // The outputter indents with two spaces and adds newlines, so the returned bytes need
            // not match the original markup byte for byte.
            String xmlContent = m_spitter.outputString(xmlContElem);

            try {
                return xmlContent.getBytes("UTF-8");
            } catch (UnsupportedEncodingException unSupportedEncodingEx) {
                LOGGER.log(Level.SEVERE, "UTF-8 Encoding is not supported");
                // This is the one path that returns null rather than the input, which main treats
                // as an error.
                return null;
            }

        } else {
            LOGGER.log(Level.SEVERE, "Did not find any children of SOAP Body element");
            return m_content;
        }
    }

    public static byte[] stripSoapWrapper(byte[] soapContent) {

        RemoveSoapWrapper rsw = new RemoveSoapWrapper(soapContent);

        boolean isSoapEnvelope = rsw.checkIsSoapEnvelope();

        if (isSoapEnvelope) {
            LOGGER.log(Level.FINE, "Removing soap wrapper...");

            // The result is only logged; the Body is unwrapped for any SOAP envelope, whether or
            // not the wrapper header is present.
            if (rsw.checkIsOurWrapper()) {
                LOGGER.log(Level.FINE, "It was Confluent wrapper");
            } else {
                LOGGER.log(Level.FINE, "It was NOT Confluent wrapper");
            }

            byte[] xmlContent = rsw.removeWrapper();

            LOGGER.log(Level.FINE, "Returning XML content");
            return xmlContent;
        } else {
            LOGGER.log(Level.FINE, "Did not find a soap envelope");
            return soapContent;
        }
    }

    public static void main(String[] args) {

        String fileName = args[0];
        File file = null;

        try {
            file = new File(fileName);
        } catch (Exception exc) {
            System.err.println("Could not open file: " + fileName);
            System.exit(1);
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);

        } catch (Exception exc) {
            System.err.println("Could not open input stream on file");
            System.exit(1);
        }

        // A single read call fills at most this 1,048,576-byte buffer, and only the bytes that
        // call returns are processed.
        byte[] buf = new byte[1024 * 1024];
        int actualRead = 0;

        try {
            actualRead = fis.read(buf);
        } catch (Exception exc) {
            System.err.println("Could not read bytes from the file");
            System.exit(1);
        }

        // read returns -1 at end of stream, for example on an empty file.
        if (actualRead < 0) {
            System.err.println("Could not get bytes out of the file");
            System.exit(1);
        }

        System.out.println("Read " + actualRead + " bytes out of the file");

        byte[] soapContent = new byte[actualRead];
        for (int i = 0; i < actualRead; i++)
            soapContent[i] = buf[i];

        // Decoding here and below uses the platform default charset, while removeWrapper encodes
        // its output as UTF-8.
        System.out.println("\nSOAP content is: " + new String(soapContent));

        byte[] xmlContent = RemoveSoapWrapper.stripSoapWrapper(soapContent);
        if (xmlContent == null) {
            System.err.println("Error while removing soap wrapper");
            System.exit(1);
        }

        System.out.println("\nXML content is: " + new String(xmlContent));
    }
}
