package com.taldador.gateway.util;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.sdk.SoapWrapperConstants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import javax.xml.soap.AttachmentPart;

import org.apache.axis.Message;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
* This utility class is responsible for generating soap wrapper for the give xml.
*/
public class XmlSoapWrapper
{
    /**
     * One logger is shared by every instance; each method logs its own failure and either returns
     * a fallback value or rethrows.
     */
    static private ILogger LOGGER = LogManager.getLogger(XmlSoapWrapper.class);

    /**
     * This method wraps an xml with SOAP envelope.
     *
     * @param inStream xml content
     * @return soap wrapped message
     */
    public Message wrapAsSoapBody(InputStream inStream)
        throws IOException, JDOMException
    {
        // The builder resolves every external entity to empty text, so a DTD or entity reference
        // in the input never loads anything from outside.
        SAXBuilder builder = createBuilder();
        Document inputDoc = null;
        try
        {
            inputDoc = builder.build(inStream);
        }
        catch(JDOMException jde)
        {
            String msg = "Could not build document with the xml content";
            LOGGER.log(Level.SEVERE, msg, jde.getMessage());
            inputDoc = null;
            // The parse error is passed on to the caller
            throw jde;
        }

        // The envelope is pretty printed with two-space indentation, so the body XML is
        // reformatted and not byte-identical to the input.
        XMLOutputter spitter = new XMLOutputter("  ", true);

        // Create the envelope, header and body
        Element soapEnv = createSoapEnv();
        // Each call builds new envelope, header and body elements, so a returned message never
        // shares a tree with another.
        Element soapBody = createSoapBody();
        Element soapHeader = createSoapHeader();

        // Add the body elements into its parents
        soapBody.addContent(inputDoc.getRootElement());
        // The header is added before the body because SOAP requires the Header to come first
        // inside the Envelope.
        soapEnv.addContent(soapHeader);
        soapEnv.addContent(soapBody);

        //Generate the message content
        String outString = spitter.outputString(soapEnv);
        byte[] content = null;
        try
        {
            // These UTF-8 bytes are not used; the message below is built from the string itself.
            content = outString.getBytes("UTF-8");
        }
        catch(UnsupportedEncodingException unSupportedEncodingEx)
        {
            LOGGER.log(Level.SEVERE, "UTF-8 Encoding is not supported");
        }
        // A parse error thrown above means this point is reached only with a parsed document,
        // whose root element has been moved into the body.
        Message message = new Message(outString);
        return message;
    }

    /**
     * This method creates a SOAP envelope and carries the xml as an attachment.
     *
     * @param inStream xml content
     * @param type  attachment send type, "dime" for DIME
     * @return soap wrapped message
     */
    public Message wrapAsAttachment(InputStream inStream, String type)
        throws IOException
    {
        // The envelope carries only the marker header and an empty body, and the XML travels as
        // the first attachment.
        Element soapEnv = createSoapEnv();
        Element soapBody = createSoapBody();
        Element soapHeader = createSoapHeader();
        soapEnv.addContent(soapHeader);
        soapEnv.addContent(soapBody);

        // Generate the message content
        XMLOutputter spitter = new XMLOutputter("  ", true);
        String outString = spitter.outputString(soapEnv);

        // For a DIME / MIME message the initial part needs to be
        // a SOAP ENVELOPE. Hence the message is built from the empty
        // envelope and the xml is added as an attachment part.
        Message message = new Message(outString);
        // The stream is handed to the attachment part rather than read here, so it must stay open
        // until the message is written out.
        AttachmentPart ap = message.createAttachmentPart();
        ap.setContent(inStream, "application/xml");
        message.addAttachmentPart(ap);
        // Any type other than "dime" keeps the message's default send type, and a null type throws
        // a NullPointerException.
        if(type.equals("dime"))
        {
            // send type 3 selects DIME
            message.getAttachmentsImpl().setSendType(3);
        }
        return message;
    }


    /**
     * This method strips the soap envelope content from the SOAP message
     * and returns the contents of its first attachment, or of its body element
     *
     * @param message soap message
     * @return content of the xml within the soap envelope
     */
    public byte[] stripSoapEnvelope(Message message)
    {
        // Stays null on the failure path, so callers receive null when the attachment or the SOAP
        // part cannot be read.
        byte[] xmlBytes = null;
        try
        {
            Iterator iterator = message.getAttachments();
            // Only the first attachment is read and any further attachments are ignored; without
            // attachments the SOAP body is unwrapped instead.
            if (iterator.hasNext()) 
            {
                AttachmentPart part = (AttachmentPart) iterator.next();
                // The attachment stream is read until it ends.
                byte[] bytes = part.getDataHandler().getInputStream().readAllBytes();
                try
                {
                    // trimming carriage returns and UNICODE Null char which is being added to the buffer
                    xmlBytes = (new String(bytes)).trim().getBytes("UTF-8");
                }
                catch(UnsupportedEncodingException unSupportedEncodingEx)
                {
                    // If this happens, the following FINEST log builds a String from null, which
                    // throws and ends up in the catch below.
                    LOGGER.log(Level.SEVERE, "UTF-8 Encoding is not supported");
                    xmlBytes = null;
                }
                LOGGER.log(Level.FINEST, "Request Message after stripping soap envelope is {0}",
                    new String(xmlBytes));
                return xmlBytes;
            }
            // The whole SOAP part is passed on to stripSoapWrapper, which returns it unchanged
            // when it is not an envelope.
            byte[] part = message.getSOAPPartAsBytes();
            return stripSoapWrapper(part);
        }
        catch (Exception e)
        {
            LOGGER.log(Level.INFO, "Failed to get the Xml message from attachment");
            LOGGER.log(Level.INFO, "Failed to get the Xml message from attachment", e);
            return xmlBytes;
        }
    }

    /**
     * This method checks whether the input xml contains a valid SOAP Envelope.
     *
     * @return true if it is a SOAP Envelope, otherwise false.
     */

    public boolean isAlreadySoap(Document inputDoc)
    {
        // Performs the same checks as checkIsSoapEnvelope but logs an extra FINE message on
        // success.
        if(inputDoc == null)
        {
            LOGGER.log(Level.WARNING, "Input document is null");
            return false;
        }

        // get backing element for the root xml that contains the SOAP Envelope
        Element envElem = inputDoc.getRootElement();

        // Check if the root element is null
        if(envElem == null)
        {
            LOGGER.log(Level.FINE, "Root element is null");
            return false;
        }

        String envName = envElem.getName();
        Namespace envNS = envElem.getNamespace();
        LOGGER.log(Level.FINEST, "Root Element name:<{0}> Namespace: <{1}>", new String[] {envName, envNS.getURI()});

        // Check if the root element name is Envelope
        if(!envName.equals("Envelope"))
        {
            LOGGER.log(Level.FINE, "SOAP Envelope element is absent");
            return false;
        }

        // Check if the root element is in SOAP_NS
        if(!envNS.equals(SoapWrapperConstants.SOAP_NS))
        {
            LOGGER.log(Level.FINE, "Envelope is not in SOAP namespace");
            return false;
        }

        LOGGER.log(Level.FINE, "Already SOAP envelope");
        return true;
    }

    /**
     * Creates a SAX builder that does not load external entities or DTDs
     *
     * @return document builder
     */
    private SAXBuilder createBuilder()
    {
        SAXBuilder builder = new SAXBuilder();
        builder.setEntityResolver(new EntityResolver()
        {
            public InputSource resolveEntity(String publicId, String systemId)
            {
                // Returning empty input rather than null stops the parser from falling back to
                // fetching the system identifier.
                return new InputSource(new StringReader(""));
            }
        });
        return builder;
    }

    /**
     * This method is responsible for creating an empty soap envelope placeholder
     *
     * @return empty soap envelope
     */
    private Element createSoapEnv()
    {
        // The envelope attribute lives in the SOAP namespace, so it is written with the envelope's
        // prefix.
        Element soapEnv = new Element("Envelope", SoapWrapperConstants.SOAP_NS);
        soapEnv.addNamespaceDeclaration(Namespace.getNamespace("soapenc", "http://schemas.xmlsoap.org/soap/encoding/"));
        soapEnv.addNamespaceDeclaration(Namespace.getNamespace("xsd","http://www.w3.org/2001/XMLSchema"));
        soapEnv.addNamespaceDeclaration(Namespace.getNamespace("xsi","http://www.w3.org/2001/XMLSchema-instance"));
        soapEnv.setAttribute("encodingStyle",
            "http://schemas.xmlsoap.org/soap/encoding/",
            SoapWrapperConstants.SOAP_NS);
        return soapEnv;
    }

    /**
     * This method is responsible for creating an empty soap body placeholder
     *
     * @return empty soap body
     */
    private Element createSoapBody()
    {
        Element soapBody = new Element("Body", SoapWrapperConstants.SOAP_NS);
        return soapBody;
    }

    /**
     * This method is responsible for creating the soap header holding the
     * wrapper marker element
     *
     * @return soap header
     */
    private Element createSoapHeader()
    {
        Element soapHeader = new Element("Header", SoapWrapperConstants.SOAP_NS);
        // This marker in the header shows the envelope was added by this wrapper rather than by
        // the sender.
        Element addedWrapper = new Element("ConfluentWrapper", SoapWrapperConstants.CF_WRAPPER_NS);
        soapHeader.addContent(addedWrapper);
        return soapHeader;
    }

    /**
     * This method strips the SOAP envelope from the given xml and returns
     * the contents after removing the soap header and body element. If the
     * message does not contain a soap envelope, then the message is returned
     * as it is back to the caller.
     *
     * @param soapContent   soap xml content
     * @return content embedded with the soap envelope
     */
    public byte[] stripSoapWrapper(byte[] soapContent)
    {
        SAXBuilder builder = createBuilder();
        Document inputDoc = null;
        try
        {
            // An IOException here is not caught; only parse failures fall back to returning the
            // input.
            inputDoc = builder.build(new ByteArrayInputStream(soapContent));
        }
        catch(JDOMException jde)
        {
            LOGGER.log(Level.INFO, "Failed to parse soap into a Document");
            LOGGER.log(Level.INFO, "Failed to parse soap into a Document" , jde);
            // Content that cannot be parsed is returned unchanged
            return soapContent;
        }
        // Input that is well-formed but not an envelope is returned as given, so unwrapping
        // already plain XML changes nothing.
        boolean isSoapEnvelope = checkIsSoapEnvelope(inputDoc);
        if(isSoapEnvelope)
        {
            LOGGER.log(Level.FINE, "Removing soap wrapper...");
            byte[] xmlContent = removeWrapper(inputDoc);
            // A null result means the Body was missing or empty; falling back to the original
            // bytes makes sure the caller always gets content.
            if(xmlContent == null)
            {
                // there was some problem in removing the wrapper
                // return the original content
                return soapContent;
            }
            else
            {
                return xmlContent;
            }
        }
        else
        {
            LOGGER.log(Level.FINE, "Did not find a soap envelope");
            return soapContent;
        }
    }

    /**
     * This method checks whether the input xml contains a SOAP Envelope or not.
     *
     * @return true if it is a SOAP Envelope, otherwise false.
     */
    public boolean checkIsSoapEnvelope(Document inputDoc)
    {
        boolean isSoapEnvelope = false;
        if(inputDoc == null)
        {
            LOGGER.log(Level.WARNING, "Input document is null");
            return false;
        }

        // get backing element for the root xml that contains the SOAP Envelope
        Element envElem = inputDoc.getRootElement();

        // Check if the root element is null
        if(envElem == null)
        {
            LOGGER.log(Level.FINE, "Root element is null");
            return false;
        }

        String envName = envElem.getName();
        Namespace envNS = envElem.getNamespace();
        LOGGER.log(Level.FINEST, "Root Element name:<{0}> Namespace: <{1}>", new String[] {envName, envNS.getURI()});

        // Check if the root element name is Envelope
        if(!envName.equals("Envelope"))
        {
            LOGGER.log(Level.FINE, "SOAP Envelope element is absent");
            return false;
        }

        // Check if the root element is in SOAP_NS
        if(!envNS.equals(SoapWrapperConstants.SOAP_NS))
        {
            LOGGER.log(Level.FINE, "Envelope is not in SOAP namespace");
            return false;
        }

        isSoapEnvelope = true;

        return isSoapEnvelope;
    }

    /**
     * This method strips the soap wrapper from the given soap message.
     * It returns xml within the SOAP Envelope.
     *
     * @param inputDoc   soap xml document instance
     * @return content embedded with the soap envelope
     */
    public byte[] removeWrapper(Document inputDoc)
    {
        Element envElem = inputDoc.getRootElement();
        // The Body is looked up among the envelope's direct children in the SOAP namespace, with
        // the header skipped.
        Element bodyElem = envElem.getChild("Body", SoapWrapperConstants.SOAP_NS);
        if(bodyElem == null)
        {
            String msg = "Could not find the SOAP Body element";
            LOGGER.log(Level.SEVERE, msg);
            return null;
        }

        List xmlContList = bodyElem.getChildren();
        Iterator itr = xmlContList.iterator();
        // Only the first child element of the Body is returned; any siblings are dropped.
        if(itr.hasNext())
        {
            LOGGER.log(Level.FINE, "Removing the soap wrapper.");
            Element xmlContElem = (Element) itr.next();
            // No indentation is used here, but the true flag still adds new lines between
            // elements.
            XMLOutputter spitter = new XMLOutputter("", true);
            String xmlContent = spitter.outputString(xmlContElem);
            try
            {
                return xmlContent.getBytes("UTF-8");
            }
            catch(UnsupportedEncodingException unSupportedEncodingEx)
            {
                LOGGER.log(Level.SEVERE, "UTF-8 Encoding is not supported");
                return null;
            }
        }
        else
        {
            LOGGER.log(Level.SEVERE, "Did not find any children of SOAP Body element");
            return null;
        }
    }

}
