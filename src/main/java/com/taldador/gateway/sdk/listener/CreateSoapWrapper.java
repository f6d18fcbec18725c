package com.taldador.gateway.sdk.listener;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.sdk.SoapWrapperConstants;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/*
 * This class validates the input content to check for well-formed XML Content and
 * also then ensures that the XML Content is then wrapped into a Soap Envelope.
 */

public class CreateSoapWrapper {
  /**
   * Parses content as XML and can wrap its root in a SOAP envelope.
   */
  private static ILogger LOGGER = LogManager.getLogger(CreateSoapWrapper.class);
  private Document m_inputDoc = null;
  private XMLOutputter m_spitter = null;

  /**
   * Content that is not well-formed XML is logged and rethrown, so no instance exists without a
   * document.
   */
  public CreateSoapWrapper(byte[] content) throws JDOMException {

    InputStream in = new ByteArrayInputStream(content);
    SAXBuilder builder = new SAXBuilder();
    // Do not resolve external entities from untrusted content
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

    try {
      m_inputDoc = builder.build(in);
    } catch (JDOMException jde) {

      // NOTE: Can receive this exception to handle content that is not XML

      String msg = "Could not build document with the xml content";
      LOGGER.log(Level.SEVERE, msg, jde.getMessage());
      m_inputDoc = null;
      throw jde;
    }
    //Indent nested elements with two spaces, each on a new line
    m_spitter = new XMLOutputter("  ", true);
  }
  
  /**
   * True only when the root is named Envelope and is in the SOAP 1.1 namespace. Any other root,
   * including an Envelope in another namespace, gives false.
   */
  public boolean isAlreadySoap() {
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
    LOGGER.log(Level.FINEST, "Root Element name:<{0}> Namespace: <{1}>",
        new String []{envName, envNS.getURI()});
    
    //verify that env root node exists.
    if (!envName.equals("Envelope")) {
      LOGGER.log(Level.FINE, "SOAP Envelope element is absent");
      return false;
    }
    //verify that it is in SoapNamespace
    
    if (!envNS.equals(SoapWrapperConstants.SOAP_NS)) {
      LOGGER.log(Level.FINE, "Envelope is not in SOAP namespace");
      return false;
    }
    LOGGER.log(Level.FINE, "Already SOAP envelope");
    return true;
  }
  
  /**
   * Declares the soapenc, xsd and xsi prefixes and sets the SOAP encodingStyle attribute on the
   * envelope.
   */
  private Element createSoapEnv() {
    Element soapEnv = new Element("Envelope", SoapWrapperConstants.SOAP_NS);
    soapEnv.addNamespaceDeclaration(Namespace.getNamespace("soapenc",
        "http://schemas.xmlsoap.org/soap/encoding/"));
    soapEnv.addNamespaceDeclaration(Namespace.getNamespace("xsd",
        "http://www.w3.org/2001/XMLSchema"));
    soapEnv.addNamespaceDeclaration(Namespace.getNamespace("xsi",
        "http://www.w3.org/2001/XMLSchema-instance"));
    soapEnv.setAttribute("encodingStyle",
        "http://schemas.xmlsoap.org/soap/encoding/", SoapWrapperConstants.SOAP_NS);

    return soapEnv;
  }

  private Element createSoapBody() {
    Element soapBody = new Element("Body", SoapWrapperConstants.SOAP_NS);
    return soapBody;
  }

  /**
   * The header always carries one empty wrapper element.
   */
  private Element createSoapHeader() {
    Element soapHeader = new Element("Header", SoapWrapperConstants.SOAP_NS);
    Element addedWrapper = new Element(SoapWrapperConstants.CF_WRAPPER_NAME, SoapWrapperConstants.CF_WRAPPER_NS);
    soapHeader.addContent(addedWrapper);
    return soapHeader;
  }

  /**
   * Returns the wrapped document as UTF-8 bytes, or null if encoding fails.
   */
  public byte[] wrap() {
    LOGGER.log(Level.FINE, "Entered wrapDoc()");
    Element soapEnv = createSoapEnv();
    Element soapBody = createSoapBody();
    Element soapHeader = createSoapHeader();

    soapBody.addContent(m_inputDoc.getRootElement());
    // Header goes in before Body, the order SOAP requires.
    soapEnv.addContent(soapHeader);
    soapEnv.addContent(soapBody);

    String outString = m_spitter.outputString(soapEnv);
    LOGGER.log(Level.FINEST, "Wrapped Content: \n" + outString);
    
    // NOTE: If any other encoding is to be handled , that has to be
    // extracted from the initial input stream and used

    byte[] content = null;

    try {
      // The output is always UTF-8, whatever the input's encoding was.
      content = outString.getBytes("UTF-8");
    } catch (UnsupportedEncodingException unSupportedEncodingEx) {
      LOGGER.log(Level.SEVERE, "UTF-8 Encoding is not supported");
    }
    
    return content;
  }


}
