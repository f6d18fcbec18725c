/*
 * Adds a sender-vouches SAML assertion for the request's user to the WS-Security header of a SOAP
 * request, optionally signing and encrypting it. The setters store the configuration, and init
 * then builds the signing and encryption helper from it, so the signing, encryption and keystore
 * settings must be set before init runs. execute reads the user id from the message context and
 * parses the envelope bytes into a DOM. It picks a SOAP 1.1 or 1.2 wrapper by namespace, then
 * finds or creates the Security header. It generates the assertion, signs and encrypts it as
 * configured, writes the DOM back to bytes and replaces the request envelope. Failures in the
 * header and assertion work become WsseFault; execute also rewrites _subjectName and _confMethod
 * on each call.
 */
package com.taldador.policysteps.security.saml;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;
import com.taldador.policysteps.util.WsseFault;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.security.wss.saml.SAMLAssertionIssuer;
import oracle.security.wss.saml.util.SigEncUtil;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSSException;
import oracle.security.xmlsec.wss.WSSecurity;
import oracle.security.xmlsec.wss.saml.SAMLAssertionToken;
import oracle.security.xmlsec.wss.soap.WSSOAP12Envelope;
import oracle.security.xmlsec.wss.soap.WSSOAPEnvelope;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class inserts a sender-vouches SAML assertion into the WS-Security
 * header of the SOAP request. The assertion can optionally be signed and/or
 * encrypted.
 */
public class InsertSAMLSVStep extends AbstractStep {

  /**
   * One static logger is shared by every instance of this step.
   */
  private static ILogger LOGGER = LogManager.getLogger(InsertSAMLSVStep.class);

  private String _subjectName = null;

  /**
   * execute sets this back to "SENDER-VOUCHES" before generating the assertion, so a value given
   * to setConfmethod is not what reaches the issuer.
   */
  private String _confMethod = "SENDER-VOUCHES";

  private String _nameFormat = null;

  private String _attrPath = null;

  private String _signKsFile = null;

  private String _signKsType = null;

  private String _signKsPwd = null;

  private String _signKeyAlias = null;

  private String _signKeyPwd = null;

  /**
   * Read by both init and execute; init builds _sigutil only if this or _encAssertion is true when
   * init runs.
   */
  private boolean _signAssertion = false;

  private String _signMethod = null;

  private boolean _encAssertion = false;

  private String _encAlg = null;

  private String _keytransportAlg = null;

  private String _mode = null;

  private String _recipientKeyAlias = null;

  private String _callbackHandler = null;

  private String _endpointAddress = null;

  private String _authUserName = null;

  private String _authPwd = null;

  private boolean _requireSignature = false;

  private String _subjectNameQualifier = null; // SAML Assertion configuration

  private String _issuerName = null; // SAML Assertion configuration

  /**
   * Both condition values are passed unchanged to SAMLAssertionIssuer.generate, with 0 when not
   * configured.
   */
  private int _conditionNotBefore = 0; // SAML configuration

  private int _conditionNotOnOrAfter = 0; // SAML configuration

  /**
   * Names looked up as keys in the "wsm-user-attributes" context map; an empty or null array means
   * the assertion gets no attributes.
   */
  private String[] _userAttrList = null; // user attributes added to the assertion

  /**
   * Matched to _userAttrList by index; if this array is shorter, the attributes past its end get
   * no namespace.
   */
  private String[] _userAttrNsList = null; // namespaces of the user attributes

  /**
   * Non-null only if init ran with signing or encryption enabled; execute calls it under the same
   * two flags.
   */
  private SigEncUtil _sigutil = null;

  /**
   * Each instance has its own factory; execute uses one transformer from it both to parse the
   * envelope and to serialize it again.
   */
  private TransformerFactory mTransformerFactory = newTransformerFactory();

  /**
   * Creates the transformer factory used to parse and serialize the envelope,
   * with access to external DTDs and stylesheets disabled where supported.
   */
  private static TransformerFactory newTransformerFactory() {
    TransformerFactory factory = TransformerFactory.newInstance();
    // A factory that does not know these attributes throws IllegalArgumentException; it is caught,
    // so the factory is returned without them.
    try {
      factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
      factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
    } catch (IllegalArgumentException ignored) {
      // the factory does not support these attributes
    }
    return factory;
  }

  /**
   * Loads the signing and recipient keys once, before any request. A keystore failure is logged
   * with its cause, and the IllegalStateException thrown names only the keystore file.
   */
  public void init() throws IllegalStateException {
    LOGGER.log(Level.FINE, "Initilializing SAMLInsertTokenStep");
    if (_signAssertion || _encAssertion) {
      try {
        _sigutil = new SigEncUtil(_signKsFile, _signKsType, _signKsPwd, _signKeyAlias, _signKeyPwd,
            _recipientKeyAlias, null, null);
      } catch (Exception ex) {
        LOGGER.log(Level.SEVERE, "Keystore exception", ex);
        throw new IllegalStateException(new StringBuffer().append(
            "Failed to load the Keystore for signing: ").append(_signKsFile).toString());
      }
    }
  }

  public IResult execute(IMessageContext ctx) throws Fault {
    LOGGER.entering("SAMLInsertTokenStep", "execute");

    IResult result = new Result();
    WSSOAPEnvelope senv11 = null;
    WSSOAP12Envelope senv12 = null;

    MessageContext context = (MessageContext) ctx;

    // retrieve the user id of the subject
    _subjectName = context.getUnverifiedUserid();
    if (_subjectName == null) {
      LOGGER
          .log(Level.WARNING,
              "User id is null. An Extract Credentials step is required to be configured before this step.");
      generateFault("User id is null. An Extract Credentials step is required to be configured before this step.");
    }

    Document edoc = null;

    byte[] envelopeBytes = ((MessageContext) ctx).getRequest().getEnvelopeAsBytes(null);
    Transformer transformer = null;

    try {
      // newTransformer() with no stylesheet is an identity transform, so this copies the envelope
      // bytes into a DOM Document unchanged.
      transformer = mTransformerFactory.newTransformer();
      DOMResult domResult = new DOMResult();
      transformer.transform(new StreamSource(new ByteArrayInputStream(envelopeBytes)), domResult);
      edoc = (Document) domResult.getNode();
    } catch (Exception se) {
      LOGGER.log(Level.WARNING, "Message parse error in the request: ", se);
      generateFault("Message parse error in the request.");
    }

    Element e = edoc.getDocumentElement();
    String ns = e.getNamespaceURI();

    // The root namespace decides the SOAP version; after this, at most one of senv11 and senv12 is
    // non-null.
    if (ns.equals("http://schemas.xmlsoap.org/soap/envelope/")) {
      senv11 = new WSSOAPEnvelope(e);
    } else if (ns.equals("http://www.w3.org/2003/05/soap-envelope")) {
      senv12 = new WSSOAP12Envelope(e);
    } else {
      LOGGER.log(Level.WARNING, new StringBuffer().append("Invalid envelope namespace : ").append(
          ns).toString());
      generateFault(new StringBuffer().append("Invalid envelope namespace : ").append(ns)
          .toString());
    }

    try {
      WSSecurity wssec = getWSSE(edoc, senv11, senv12);
      Assertion assertion = null;
      // An assertion is generated only when no endpoint address is configured.
      if (_endpointAddress == null) {
        HashMap userAttributes = getUserAttributes(context);
        LOGGER.log(Level.INFO,
            new StringBuffer()
                .append("User attributes map set to generate the attribute assertions: ").append(
                    userAttributes).toString());

        // The issuer is built on edoc, which owns the nodes of the generated assertion.
        SAMLAssertionIssuer issuer = new SAMLAssertionIssuer(edoc);
        _confMethod = "SENDER-VOUCHES"; // this is the default.
        assertion = issuer.generate(_subjectName, _confMethod, _nameFormat,
            _subjectNameQualifier, _issuerName, _conditionNotBefore, _conditionNotOnOrAfter,
            userAttributes, _callbackHandler);

        // The guard keeps toStringXML from running unless FINEST logging is on.
        if (LOGGER.isLoggable(Level.FINEST))
          LOGGER.log(Level.FINEST, new StringBuffer().append(
              "Generated assertion is: \n").append(assertion.toStringXML()).append("\n\n\n")
              .toString());
      }

      // Store the assertion in the WSS security header before signing/encrypting
      SAMLAssertionToken samlToken = new SAMLAssertionToken(assertion);
      wssec.addSAMLAssertionToken(samlToken);

      // sign and/or encrypt the SAML assertion
      if (_signAssertion || _encAssertion) {
        // Signing runs before encryption, so when both flags are set, encryptAssertion is given
        // the assertion after signAssertion has run.
        if (_signAssertion)
          _sigutil.signAssertion(wssec, senv11, senv12, assertion, _signMethod);
        if (_encAssertion)
          _sigutil.encryptAssertion(assertion, wssec, _keytransportAlg, _encAlg, _mode);
      }

      // convert the document to bytes
      byte[] modifiedBytes = null;

      try {

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // The same identity transformer turns the modified DOM, with the new header and assertion,
        // back into bytes.
        transformer.transform(new DOMSource(edoc), new StreamResult(outStream));
        modifiedBytes = outStream.toByteArray();
        if (LOGGER.isLoggable(Level.FINEST))
          LOGGER.log(Level.FINEST, "Modified String", new String(modifiedBytes));

      } catch (Exception exc) {
        LOGGER.log(Level.SEVERE, "Could not serialize the document into xml-string", exc);
        String[] arguments = { exc.getMessage() };

        String globalizedMsg = OracleLocalizer.getInstance().getMessage(
            "FAULT_UNABLE_TO_SERIALIZE_DOCUMENT_INTO_XML", arguments, ctx.getUserLocale());

        generateFault(globalizedMsg);
      }

      try {
        // The request now carries the rewritten envelope in place of the original bytes.
        context.getRequest().setEnvelope(modifiedBytes);
      } catch (Exception exp) {
        LOGGER.log(Level.SEVERE, "Failed to set SOAP envelope", exp);
        String[] arguments = { exp.getMessage() };

        String globalizedMsg = OracleLocalizer.getInstance().getMessage(
            "FAULT_FAILED_TO_SET_SOAP_ENVELOPE", arguments, ctx.getUserLocale());

        generateFault(globalizedMsg, "Server", m_name, null);
      }
      // Status 0 is set only after the envelope has been replaced.
      result.setStatus(0);
    } catch (WSSException wex) {
      LOGGER.log(Level.INFO, new StringBuffer().append("Error in SAML Insert Step : ").append(
          wex.getMessage()).toString(), wex);
      String[] arguments = { _subjectName };

      String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_SAML_INSERT_TOKEN",
          arguments, ctx.getUserLocale());
      throw new WsseFault(wex.getFaultCode().getLocalPart(), globalizedMsg);
    } catch (Exception ex) {
      LOGGER.log(Level.INFO, new StringBuffer().append("Error in SAML Insert Step : ").append(
          ex.getMessage()).toString(), ex);
      String[] arguments = { _subjectName };

      String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_SAML_INSERT_TOKEN",
          arguments, ctx.getUserLocale());
      throw new WsseFault(WSSException.FAILED_CHECK.getLocalPart(), globalizedMsg);
    }

    return result;
  }

  /**
   * Returns the user attributes configured for the token. The attributes are
   * obtained from the property set in the message context named "wsm-user-attributes".
   * 
   * @param context <code>MessageContext</code>
   * @return HashMap
   */
  private HashMap getUserAttributes(MessageContext context) throws WSSException {
    // Builds a map from each configured attribute name to an inner map holding "values", the list
    // from the context, and "ns" when a namespace exists at the same index. For example, names
    // {"mail","dept"} with namespaces {"urn:a"} give mail {values, ns=urn:a} and dept {values}. It
    // returns null when no attributes are configured or when the context map is missing or empty.
    // A configured name missing from a non-empty map throws WSSException, which execute turns into
    // a WsseFault.
    LOGGER.entering("InsertSAMLSVStep", "getUserAttributes");
    HashMap userAttributeMap = null;

    // If no attributes are configured for the assertion, then just return null.
    if (_userAttrList == null || _userAttrList.length == 0) {
      return null;
    }

    HashMap userAttributes = (HashMap) context.getProperty("wsm-user-attributes");
    LOGGER.log(Level.INFO, new StringBuffer().append(
        "User attributes retreived from the message context: ").append(userAttributes).toString());

    if (userAttributes != null && userAttributes.size() != 0) {
      String attrName = null;
      ArrayList attrValues = null;
      String attrNs = null;
      for (int i = 0; i < _userAttrList.length; i++) {
        // check if the given attribute exists in the user attributes
        if (!userAttributes.containsKey(_userAttrList[i])) {
          String message = new StringBuffer().append("Attribute [").append(_userAttrList[i]).append(
              "] is not available for the user ").append(context.getUnverifiedUserid()).append(
              ". Ensure that the previous authentication step sets it.").toString();
          LOGGER.log(Level.SEVERE, message);
          throw new WSSException(message);
        }

        // get the values for this attribute from the user attribute map
        // and add them to the result map. set the namespace if
        // supplied.
        attrValues = (ArrayList) userAttributes.get(_userAttrList[i]);
        if (userAttributeMap == null) {
          userAttributeMap = new HashMap();
        }

        HashMap attrMapValue = new HashMap();
        attrMapValue.put("values", attrValues);

        if (_userAttrNsList != null && i < _userAttrNsList.length) {
          attrMapValue.put("ns", _userAttrNsList[i]);
        }

        userAttributeMap.put(_userAttrList[i], attrMapValue);
      }
    }

    return userAttributeMap;
  }

  /**
   * Returns the existing WSSecurity header, or creates a new one if required.
   * 
   * @param edoc the SOAP document
   * @param senv11 the SOAP 1.1 envelope, or null
   * @param senv12 the SOAP 1.2 envelope, or null
   * @return WSSecurity
   */
  private WSSecurity getWSSE(Document edoc, WSSOAPEnvelope senv11, WSSOAP12Envelope senv12) {
    // check to see if a SOAP message was passed or not
    if (senv11 == null && senv12 == null) {
      return null;
    }

    WSSecurity wssec = null;
    NodeList snl = null;

    // check for existing security header
    if (senv11 != null) {
      // This search looks for any Security element in the WS-Security 1.0 namespace before asking
      // the envelope for its header list.
      snl = senv11.getElementsByTagNameNS(
          "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security");
    } else {
      snl = senv12.getElementsByTagNameNS(
          "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security");
    }

    List secHeaders = null;
    int hsize = 0;
    // hsize stays 0 when the search finds nothing or getSecuritys returns null or an empty list,
    // and then a new header is created.
    if (snl != null && snl.getLength() > 0) {
      if (senv11 != null) {
        secHeaders = senv11.getSecuritys();
      } else {
        secHeaders = senv12.getSecuritys();
      }
      hsize = (secHeaders != null) ? secHeaders.size() : 0;
    }

    // create a WSSecurity header if we don't have one already
    if (hsize == 0) { // new security header
      LOGGER.log(Level.FINE, "Creating new WSS Security header as no existing Security header found.");
      // The new header gets its name from XMLUtils.randomName and is added to whichever envelope
      // version is present.
      wssec = WSSecurity.newInstance(edoc, XMLUtils.randomName());

      if (senv11 != null) {
        senv11.addSecurity(wssec);
      } else {
        senv12.addSecurity(wssec);
      }

      // set the mustunderstand to 1
      String soap_prefix = edoc.getDocumentElement().getPrefix();
      wssec.setAttributeNS("http://schemas.xmlsoap.org/soap/envelope/", new StringBuffer().append(
          soap_prefix).append(":mustUnderstand").toString(), "1");
    } else {
      LOGGER.log(Level.FINE, "Using existing WSS Security header. Found {0} header.", new Integer(
          hsize));
      // When there are several Security headers, only the first in the envelope's list receives
      // the token.
      wssec = (WSSecurity) secHeaders.get(0);
    }

    return wssec;
  }

  // ********************Config parameter setter methods
  // **************************

  public void setSubjectFormat(String nameFormat) {
    // The format string is passed to the issuer as given.
    _nameFormat = nameFormat;
  }

  public void setSubjectNameQualifier(String subjectNameQualifier) {
    _subjectNameQualifier = subjectNameQualifier;
  }

  public void setIssuer(String issuerName) {
    _issuerName = issuerName;
  }

  public void setConditionNotBefore(int conditionNotBefore) {
    _conditionNotBefore = conditionNotBefore;
  }

  public void setConditionNotOnOrAfter(int conditionNotOnOrAfter) {
    _conditionNotOnOrAfter = conditionNotOnOrAfter;
  }

  public void setSignerKeyStoreFile(String path) {
    _signKsFile = path;
  }

  public void setSignerKeyStoreType(String type) {
    _signKsType = type;
  }

  public void setSignerKeyStorePassword(String pwd) {
    _signKsPwd = pwd;
  }

  public void setSignerKeyAlias(String alias) {
    _signKeyAlias = alias;
  }

  public void setSignerKeyPassword(String pwd) {
    _signKeyPwd = pwd;
  }

  public void setSignMethod(String method) {
    _signMethod = method;
  }

  public void setSignAssertion(boolean sign) {
    _signAssertion = sign;
  }

  public void setEncAlg(String alg) {
    _encAlg = alg;
  }

  public void setKeytransportAlg(String alg) {
    _keytransportAlg = alg;
  }

  public void setEncMode(String mode) {
    _mode = mode;
  }

  public void setEncAssertion(boolean enc) {
    _encAssertion = enc;
  }

  public void setRecipientKeyAlias(String alias) {
    _recipientKeyAlias = alias;
  }

  /**
   * Overwritten in execute before every assertion is generated.
   */
  public void setConfmethod(String confMethod) {
    _confMethod = confMethod;
  }

  public void setAttrpath(String attrPath) {
    _attrPath = attrPath;
  }

  public void setCallbackHandler(String cbh) {
    _callbackHandler = cbh;
  }

  /**
   * Any non-null address turns off assertion generation in execute.
   */
  public void setEndpointAddress(String address) {
    _endpointAddress = address;
  }

  public void setAuthUserName(String name) {
    _authUserName = name;
  }

  public void setAuthPassword(String pwd) {
    _authPwd = pwd;
  }

  public void setRequireSignature(boolean sign) {
    _requireSignature = sign;
  }

  /**
   * Each name is looked up in the "wsm-user-attributes" context map, with its namespace taken from
   * setUserAtrributeNamespaces at the same index.
   */
  public void setUserAtrributes(String[] userAttrList) {
    _userAttrList = userAttrList;
  }

  public void setUserAtrributeNamespaces(String[] userAttrNsList) {
    _userAttrNsList = userAttrNsList;
  }

  /**
   * Returns the OASIS standard name format value for the configured format.
   * 
   * @param nformat String
   * @return String
   */
  private String getNameFormat(String nformat) {
    // Maps four keywords to SAML 1.1 name-id format URIs; for example "EMAIL" gives the
    // emailAddress URI. Null or any other value falls through to the unspecified URI.
    if (nformat != null) {
      if (nformat.equals("UNSPECIFIED"))
        return "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
      else if (nformat.equals("X509-SUBJECT-NAME"))
        return "urn:oasis:names:tc:SAML:1.1:nameid-format:X509SubjectName";
      else if (nformat.equals("EMAIL"))
        return "urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress";
      else if (nformat.equals("WINDOWS-DOMAIN-NAME"))
        return "urn:oasis:names:tc:SAML:1.1:nameid-format:WindowsDomainQualifiedName";
    }

    // default value
    return "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
  }
}
