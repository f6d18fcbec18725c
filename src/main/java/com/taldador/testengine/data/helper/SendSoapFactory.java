/*
 * Turns a SendSoapData into a DOM document and back. Writing goes from getSendSoapDataAsString to
 * getSoapDataAsDocument, which makes a _main root carrying default result attributes, then appends
 * a SendSoap child with the call settings and a GenerateMetric child whose result attributes are
 * ${...} references to the result variable names. Reading goes from createSendSoapDataFromStream
 * to createSendSoapData, which expects that _main root with both children and fills a new
 * SendSoapData, turning numeric attributes into ints through get_attribute_as_int with defaults.
 * The class keeps no state beyond string constants; the stream and string methods wrap any failure
 * in TestEngineException.
 */
package com.taldador.testengine.data.helper;

import com.taldador.ccore.util.xml.DOMUtils;
import com.taldador.testengine.TestEngineException;

import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Converts SendSoapData objects to the XML used to configure SendSoap and
 * GenerateMetric, and reads SendSoapData objects back from that XML.
 */
public class SendSoapFactory {

    /**
     * Root element name; createSendSoapData returns null for a root with any other tag.
     */
    private final static String MAIN_TAG = "_main";

    private final static String SEND_SOAP_TAG = "com.taldador.testengine.testscript.tags.SendSoap";

    private final static String SEND_SOAP_SERVICE_URL_ATTR = "ServiceUrl";

    private final static String SEND_SOAP_WSDL_URL_ATTR = "WsdlUrl";

    private final static String SEND_SOAP_SERVICE_METHOD_ATTR = "ServiceMethod";

    private final static String SEND_SOAP_ACTION_ATTR = "SoapAction";

    private final static String SEND_SOAP_FILE_ATTR = "FileToSend";

    private final static String SEND_SOAP_USER_ATTR = "User";

    private final static String SEND_SOAP_PWD_ATTR = "Password";
    
    private final static String SEND_SOAP_LIB_ATTR = "Library";
    
    private final static String SEND_SOAP_UD_ATTR = "UserData";

    /**
     * Result variable names; the root gets defaults for the first four, and create_var_ref turns
     * each name into a reference for GenerateMetric.
     */
    private final static String SEND_SOAP_RETURN_LATENCY = "SendSoapLatency";

    private final static String SEND_SOAP_RETURN_EXCEPTION_MESSAGE = "SendSoapExceptionMessage";

    private final static String SEND_SOAP_RETURN_SERVICE_MESSAGE = "SendSoapServiceReturn";

    private final static String SEND_SOAP_RETURN_STATUS = "SendSoapStatus";
    
    private final static String SEND_SOAP_RETURN_REQUEST_SIZE = "SendSoapRequestSize";
    
    private final static String SEND_SOAP_RETURN_RESPONSE_SIZE = "SendSoapResponseSize";

    /**
     * Of the GenerateMetric attributes, only TestId, ServiceId, Status, Latency and
     * ExceptionMessage are read back.
     */
    private final static String GENERATE_METRIC_TAG = "com.taldador.testengine.testscript.tags.GenerateMetric";

    private final static String GENERATE_METRIC_SERVICE_ID_ATTR = "ServiceId";

    private final static String GENERATE_METRIC_SERVICE_URL_ATTR = "ServiceUrl";

    private final static String GENERATE_METRIC_WSDL_URL_ATTR = "WsdlUrl";

    private final static String GENERATE_METRIC_TEST_ID_ATTR = "TestId";

    private final static String GENERATE_METRIC_STATUS_ATTR = "Status";

    private final static String GENERATE_METRIC_LATENCY_ATTR = "Latency";

    private final static String GENERATE_METRIC_EXCEPTION_MSG_ATTR = "ExceptionMessage";

    private final static String GENERATE_METRIC_SERVICE_METHOD_ATTR = "ServiceMethod";

    private final static String GENERATE_METRIC_REQUEST_SIZE_ATTR = "RequestSize";
    
    private final static String GENERATE_METRIC_RESPONSE_SIZE_ATTR = "ResponseSize";

    private final static String ERROR_XML_INVALID = "Invalid XML";

    /**
     * Serializes only the document element; a TestEngineException thrown inside is wrapped in a
     * second one.
     */
    public static String getSendSoapDataAsString(SendSoapData inData) throws TestEngineException {
        try {
            Document doc = SendSoapFactory.getSoapDataAsDocument(inData);
            return DOMUtils.toString(doc.getDocumentElement());
        } catch (Exception e) {
            throw new TestEngineException(e);
        }
    }

    /**
     * Generates an XML document for a given SendSoapData object.
     */
    public static Document getSoapDataAsDocument(SendSoapData inData) throws TestEngineException {
        try {
            // Parsing the literal "<_main/>" yields a fresh document whose root is that empty
            // element.
            Document doc = DOMUtils.parseXMLString("<" + MAIN_TAG + "/>");
            Element elt = doc.getDocumentElement();
            // Default values for the result variables: latency "0", a single space for both
            // messages, and status "false".
            elt.setAttribute(SEND_SOAP_RETURN_LATENCY, "0");
            elt.setAttribute(SEND_SOAP_RETURN_EXCEPTION_MESSAGE, " ");
            elt.setAttribute(SEND_SOAP_RETURN_SERVICE_MESSAGE, " ");
            elt.setAttribute(SEND_SOAP_RETURN_STATUS, "false");
            // appendChild adds to the end, so SendSoap becomes the first child and GenerateMetric
            // the second.
            create_send_soap(elt, inData);
            create_generate_metric(elt, inData);
            return doc;
        } catch (Exception e) {
            throw new TestEngineException(e);
        }
    }

    private static void create_send_soap(Element inParent, SendSoapData inData) {
        Element new_elt = inParent.getOwnerDocument().createElement(SEND_SOAP_TAG);
        inParent.appendChild(new_elt);
        new_elt.setAttribute(SEND_SOAP_SERVICE_URL_ATTR, inData.getServiceUrl());
        new_elt.setAttribute(SEND_SOAP_WSDL_URL_ATTR, inData.getWsdlUrl());
        new_elt.setAttribute(SEND_SOAP_SERVICE_METHOD_ATTR, inData.getMethod());
        new_elt.setAttribute(SEND_SOAP_ACTION_ATTR, inData.getSoapAction());
        new_elt.setAttribute(SEND_SOAP_FILE_ATTR, inData.getFileToSend());
        // Library is written in decimal, e.g. LIBRARY_AXIS gives "1".
        new_elt.setAttribute(SEND_SOAP_LIB_ATTR, String.valueOf(inData.getLibrary()));
        new_elt.setAttribute(SEND_SOAP_UD_ATTR, String.valueOf(inData.getUserdata()));
        // User and Password are left out when null; reading such a document back gives empty
        // strings, since DOM getAttribute returns "" for a missing attribute.
        if (inData.getUser() != null) {
            new_elt.setAttribute(SEND_SOAP_USER_ATTR, inData.getUser());
        }
        if (inData.getPassword() != null) {
            new_elt.setAttribute(SEND_SOAP_PWD_ATTR, inData.getPassword());
        }
    }

    private static void create_generate_metric(Element inParent,
                                               SendSoapData inData) {
        Element new_elt = inParent.getOwnerDocument().createElement(
                                                                    GENERATE_METRIC_TAG);
        inParent.appendChild(new_elt);
        // TestId, which the constructor leaves null, is written as "" when null; ServiceId and the
        // URLs are passed as they are and hold "" from the constructor unless set otherwise.
        new_elt
                .setAttribute(GENERATE_METRIC_TEST_ID_ATTR,
                              inData.getTestId() != null ? inData.getTestId()
                                                        : "");
        new_elt.setAttribute(GENERATE_METRIC_SERVICE_ID_ATTR, inData
                .getServiceId());
        new_elt.setAttribute(GENERATE_METRIC_SERVICE_URL_ATTR, inData
                .getServiceUrl());
        new_elt.setAttribute(GENERATE_METRIC_WSDL_URL_ATTR, inData
                .getWsdlUrl());
        // The metric values refer to the variables set by SendSoap, e.g.
        // Status="${SendSoapStatus}"
        new_elt.setAttribute(GENERATE_METRIC_SERVICE_METHOD_ATTR, inData.getMethod());
        new_elt.setAttribute(GENERATE_METRIC_STATUS_ATTR, create_var_ref(SEND_SOAP_RETURN_STATUS));
        new_elt.setAttribute(GENERATE_METRIC_LATENCY_ATTR, create_var_ref(SEND_SOAP_RETURN_LATENCY));
        new_elt.setAttribute(GENERATE_METRIC_EXCEPTION_MSG_ATTR,
                             create_var_ref(SEND_SOAP_RETURN_EXCEPTION_MESSAGE));
        new_elt.setAttribute(GENERATE_METRIC_REQUEST_SIZE_ATTR,
                             create_var_ref(SEND_SOAP_RETURN_REQUEST_SIZE));
        new_elt.setAttribute(GENERATE_METRIC_RESPONSE_SIZE_ATTR, 
                             create_var_ref(SEND_SOAP_RETURN_RESPONSE_SIZE));
    }

    /**
     * Wraps a name in ${ }, e.g. "SendSoapLatency" gives "${SendSoapLatency}".
     */
    private static String create_var_ref(String inVarName) {
        return "${" + inVarName + "}";
    }

    /**
     * Factory method to create a SendSoapData object from a stream.
     */
    public static SendSoapData createSendSoapDataFromStream(InputStream inStream) throws TestEngineException {
        try {
            // Any exception from parsing or from createSendSoapData is reported as "Invalid XML"
            // with the cause attached; a root other than _main is not an error and yields null.
            Document d = DOMUtils.parse(inStream);
            return SendSoapFactory.createSendSoapData(d.getDocumentElement());
        } catch (Exception e) {
            throw new TestEngineException(ERROR_XML_INVALID, e);
        }
    }

    /**
     * Creates a new SendSoapData instance from a given DOM Element, or returns
     * null if the element is not a main element.
     */
    public static SendSoapData createSendSoapData(Element inElement) {
        // Exact, case-sensitive match against "_main".
        if (inElement.getTagName().equals(MAIN_TAG)) {
            SendSoapData result = new SendSoapData();
            // First we do the SendSoap section
            Element elt = DOMUtils.getChildElement(inElement, SEND_SOAP_TAG);
            result.setServiceUrl(elt.getAttribute(SEND_SOAP_SERVICE_URL_ATTR));
            result.setWsdlUrl(elt.getAttribute(SEND_SOAP_WSDL_URL_ATTR));
            result.setMethod(elt.getAttribute(SEND_SOAP_SERVICE_METHOD_ATTR));
            result.setSoapAction(elt.getAttribute(SEND_SOAP_ACTION_ATTR));
            result.setFileToSend(elt.getAttribute(SEND_SOAP_FILE_ATTR));
            // A Library attribute that is missing, empty or not a whole number gives LIBRARY_AXIS
            // (1).
            result.setLibrary(get_attribute_as_int(elt, SEND_SOAP_LIB_ATTR, SendSoapData.LIBRARY_AXIS));
            // A null that was written as "null" comes back as the four-letter string, not as null.
            result.setUserdata(elt.getAttribute(SEND_SOAP_UD_ATTR));
            result.setUser(elt.getAttribute(SEND_SOAP_USER_ATTR));
            result.setPassword(elt.getAttribute(SEND_SOAP_PWD_ATTR));
            // Next we do the Generate Metric section
            elt = DOMUtils.getChildElement(inElement, GENERATE_METRIC_TAG);
            // URLs and method come from the SendSoap element; the copies in GenerateMetric are
            // ignored.
            result.setTestId(elt.getAttribute(GENERATE_METRIC_TEST_ID_ATTR));
            result.setServiceId(elt.getAttribute(GENERATE_METRIC_SERVICE_ID_ATTR));
            // A document built by getSoapDataAsDocument holds "${SendSoapStatus}" and
            // "${SendSoapLatency}" here, which do not parse as integers, so both become -1.
            result.setStatus(get_attribute_as_int(elt,
                                                  GENERATE_METRIC_STATUS_ATTR,
                                                  -1));
            result.setLatency(get_attribute_as_int(elt,
                                                   GENERATE_METRIC_LATENCY_ATTR,
                                                   -1));
            // Taken verbatim, so it may be the unresolved reference "${SendSoapExceptionMessage}".
            result.setExceptionMessage(elt.getAttribute(GENERATE_METRIC_EXCEPTION_MSG_ATTR));
            return result;
        } else {
            // Callers must check for null.
            return null;
        }
    }

    /**
     * Returns the value of a given attribute in a DOM Element as a long. If
     * the attribute cannot be found or cannot be converted to a long, then the
     * given default value is returned.
     */
    private static long get_attribute_as_long(Element inParent,
                                              String inAttributeName,
                                              long inDefaultValue) {
        // Parses with Long's string constructor: "42" gives 42, while "", " 42" or "4.2" throw and
        // the default is returned, as it is for any other exception.
        try {
            String str_attr = inParent.getAttribute(inAttributeName);
            // Standard DOM returns "" for a missing attribute, so that case is usually defaulted
            // by the catch rather than by this check.
            if (str_attr == null) return inDefaultValue;
            return new Long(str_attr).longValue();
        } catch (Exception e) {
            return inDefaultValue;
        }
    }

    /**
     * Returns the value of a given attribute in a DOM Element as an
     * int. If the attribute cannot be found or cannot be converted to
     * an int, then the given default value is returned.
     */
    private static int get_attribute_as_int(Element inParent,
                                            String inAttributeName,
                                            int inDefaultValue) {
        // Same pattern for int: "7" gives 7, while "", "7 " or "2147483648", which overflows int,
        // throw and return the default.
        try {
            String str_attr = inParent.getAttribute(inAttributeName);
            if (str_attr == null) return inDefaultValue;
            return new Integer(str_attr).intValue();
        } catch (Exception e) {
            return inDefaultValue;
        }
    }
}
