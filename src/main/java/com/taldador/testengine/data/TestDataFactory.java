/*
 * Converts test definitions to and from XML documents whose root is a "test" element. Writing
 * builds the root, stamps a version attribute, appends one child element per common BasicTest
 * field, then lets process_script_test set the type attribute and add the file name child. Reading
 * goes from stream to Document to root Element, where the type attribute chooses the builder; each
 * builder creates the object and then set_basic_attributes fills the common fields from child
 * elements through the typed getters, which fall back to defaults when a tag is missing. Failures
 * on either path surface as TestEngineException.
 */
package com.taldador.testengine.data;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.xml.DOMUtils;
import com.taldador.testengine.TestEngineException;

import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TestDataFactory {

	private static final String ERROR_INVALID_TYPE = "Unknown Test Type"
			.intern();
	private static final String ERROR_XML_INVALID = "Invalid XML".intern();
	/**
	 * Written on the root by getTestAsDocument; nothing in this class reads it back, so createTest
	 * accepts a document of any version.
	 */
	private final static String SCHEMA_VERSION = "2.0".intern();
	private static final String TEST_TAG = "test".intern();
	private static final String TEST_TYPE_ATTRIBUTE = "type".intern();
	private static final String TEST_VERSION_ATTRIBUTE = "version".intern();
	private static final String TEST_TAG_ID = "id".intern();
	private static final String TEST_TAG_NAME = "name".intern();
	private static final String TEST_TAG_ENABLED = "enabled".intern();
	private static final String TEST_TAG_TIMING = "timing".intern();
	private static final String TEST_TAG_ITERATIONS = "iterations".intern();
	private static final String TEST_TAG_NB_THREADS = "nbthreads".intern();
	private static final String TEST_TAG_DESCRIPTION = "description".intern();
	private static final String TEST_TAG_USERDATA = "userdata".intern();
	private static final String TEST_TAG_SESSION_USER_ID = "sessionuserid"
			.intern();

	//
	// Script tests
	//
	private static final String TEST_SCRIPT_ATTRIBUTE = "test_script".intern();
	private static final String TEST_SCRIPT_FILE_TAG = "script_file".intern();
	private static final String TEST_SCRIPT_SENDSOAP_ATTRIBUTE = "test_script_send_soap"
			.intern();

	private static ILogger LOGGER = LogManager.getLogger(TestDataFactory.class);

	public static String getTestAsString(BasicTest inTest)
			throws TestEngineException {
		try {
			Document doc = getTestAsDocument(inTest);
			return DOMUtils.toString(doc.getDocumentElement());
		} catch (Exception e) {
			throw new TestEngineException(e);
		}
	}

	public static Document getTestAsDocument(BasicTest inTest)
			throws TestEngineException {
		try {
			// Parsing a literal empty tag gives a fresh Document whose root holds every later
			// child; the type attribute is added last, by process_script_test.
			Document doc = DOMUtils.parseXMLString("<" + TEST_TAG + "/>");
			doc.getDocumentElement().setAttribute(TEST_VERSION_ATTRIBUTE,
					SCHEMA_VERSION);

			// Add common data
			add_child(doc.getDocumentElement(), TEST_TAG_ID, inTest.getID());
			add_child(doc.getDocumentElement(), TEST_TAG_NAME, inTest.getName());
			add_child(doc.getDocumentElement(), TEST_TAG_USERDATA, inTest
					.getUserData());
			add_child(doc.getDocumentElement(), TEST_TAG_TIMING, String
					.valueOf(inTest.getTiming()));
			add_child(doc.getDocumentElement(), TEST_TAG_ITERATIONS, String
					.valueOf(inTest.getIterations()));
			add_child(doc.getDocumentElement(), TEST_TAG_NB_THREADS, String
					.valueOf(inTest.getNbThreads()));
			add_child(doc.getDocumentElement(), TEST_TAG_ENABLED, String
					.valueOf(inTest.getEnabled()));
			add_child(doc.getDocumentElement(), TEST_TAG_DESCRIPTION, inTest
					.getDescription());
			add_child(doc.getDocumentElement(), TEST_TAG_SESSION_USER_ID,
					inTest.getSessionUserID());

			// Add specific data
			if (inTest instanceof TestScriptData) {
				process_script_test(doc.getDocumentElement(),
						(TestScriptData) inTest);
			} else {
				// Only TestScriptData and its subclasses can be written; any other BasicTest
				// reaches this throw, and the catch below wraps it again in a second
				// TestEngineException.
				throw new TestEngineException(ERROR_INVALID_TYPE);
			}
			return doc;
		} catch (Exception e) {
			throw new TestEngineException(e);
		}
	}

	public static void process_script_test(Element inParent,
			TestScriptData inData) throws TestEngineException {
		// With this parameter type, TestScriptSendSoap can only be a subclass of TestScriptData,
		// so it must be tested first or it would get the generic script type.
		if (inData instanceof TestScriptSendSoap)
			inParent.setAttribute(TEST_TYPE_ATTRIBUTE,
					TEST_SCRIPT_SENDSOAP_ATTRIBUTE);
		else
			inParent.setAttribute(TEST_TYPE_ATTRIBUTE, TEST_SCRIPT_ATTRIBUTE);

		// Add file name
		add_child(inParent, TEST_SCRIPT_FILE_TAG, inData.getFileName());

	}

	public static BasicTest createTestFromStream(InputStream inStream)
			throws TestEngineException {
		try {
			// Parse errors and build errors alike, including an unknown type, are reported here
			// with the "Invalid XML" message.
			Document d = DOMUtils.parse(inStream);
			return createTest(d);
		} catch (Exception e) {
			throw new TestEngineException(ERROR_XML_INVALID, e);
		}
	}

	public static BasicTest createTest(Document inDoc)
			throws TestEngineException {
		Element elt = inDoc.getDocumentElement();
		return createTest(elt);
	}

	public static BasicTest createTest(Element inElement)
			throws TestEngineException {
		try {
			String type_candidate = inElement
					.getAttribute(TEST_TYPE_ATTRIBUTE);
			// Under standard DOM, getAttribute returns an empty string for a missing attribute, so
			// the length check is what catches an absent type.
			if (type_candidate == null || type_candidate.length() == 0)
				throw new TestEngineException(ERROR_INVALID_TYPE);

			if (type_candidate != null && type_candidate.length() > 0) {
				if (type_candidate.equals(TEST_SCRIPT_ATTRIBUTE)) {
					return createScriptTest(inElement);
				} else if (type_candidate
						.equals(TEST_SCRIPT_SENDSOAP_ATTRIBUTE)) {
					return createScriptSendSoapTest(inElement);
				}
			}
		} catch (Exception e) {
			throw new TestEngineException(e);
		}
		// Reached when the type is non-empty but matches neither known value, for example
		// type="foo".
		throw new TestEngineException(ERROR_INVALID_TYPE);
	}

	/**
	 * Missing tags give these values: ID "099999", empty strings for the text fields, timing 0
	 * (not BasicTest's 3600), iterations and threads 1, enabled false. The ID set here replaces
	 * whatever the caller passed to the constructor.
	 */
	private static void set_basic_attributes(BasicTest inTest, Element inElement)
			throws TestEngineException {
		// ID
		inTest.setID(get_child_element_as_string(inElement, TEST_TAG_ID,
				"099999"));

		// Name
		inTest.setName(get_child_element_as_string(inElement, TEST_TAG_NAME,
				""));

		// User data
		inTest.setUserData(get_child_element_as_string(inElement,
				TEST_TAG_USERDATA, ""));

		// Description
		inTest.setDescription(get_child_element_as_string(inElement,
				TEST_TAG_DESCRIPTION, ""));

		// Timing
		inTest.setTiming(get_child_element_as_int(inElement, TEST_TAG_TIMING));

		// Number of iterations
		inTest.setIterations(get_child_element_as_int(inElement,
				TEST_TAG_ITERATIONS, 1));

		// Number of threads
		inTest.setNbThreads(get_child_element_as_int(inElement,
				TEST_TAG_NB_THREADS, 1));

		// Enabled
		inTest.setEnabled(get_child_element_as_boolean(inElement,
				TEST_TAG_ENABLED));

		// session user ID
		inTest.setSessionUserID(get_child_element_as_string(inElement,
				TEST_TAG_SESSION_USER_ID, ""));

	}

	public static TestScriptData createScriptTest(Element inElement)
			throws TestEngineException {
		// This value only seeds the constructor; set_basic_attributes replaces it, so a document
		// without an id tag ends with ID "099999", not "unknown".
		String temp_id = get_child_element_as_string(inElement, TEST_TAG_ID,
				"unknown");
		TestScriptData result = new TestScriptData(temp_id);

		set_basic_attributes(result, inElement);

		// File name
		result.setFileName(get_child_element_as_string(inElement,
				TEST_SCRIPT_FILE_TAG, "none"));

		return result;
	}

	public static TestScriptSendSoap createScriptSendSoapTest(Element inElement)
			throws TestEngineException {
		// The name is passed as the constructor ID, then set_basic_attributes sets the real ID
		// from the id tag; with name "login" and id "42" the result has ID "42" and name "login".
		String name = get_child_element_as_string(inElement, TEST_TAG_NAME,
				"unknown");
		TestScriptSendSoap result = new TestScriptSendSoap(name);
		set_basic_attributes(result, inElement);

		// File name
		result.setFileName(get_child_element_as_string(inElement,
				TEST_SCRIPT_FILE_TAG, "none"));

		return result;
	}

	private static void add_child(Element inParent, String inTagName,
			String inValue) {
		// A null field still produces an element, with empty text, so each common tag is present
		// in the output.
		if (inValue == null)
			inValue = "";
		Element new_elt = inParent.getOwnerDocument()
				.createElement(inTagName);
		DOMUtils.setElementText(new_elt, inValue);
		inParent.appendChild(new_elt);
	}

	private static int get_child_element_as_int(Element inParent,
			String inTagName, int inDefaultValue) throws TestEngineException {
		try {
			Element elt = DOMUtils.getChildElement(inParent, inTagName);
			// Non-numeric text such as "abc" makes the Integer constructor throw
			// NumberFormatException, which is reported as "Invalid XML" instead of falling back to
			// the default.
			if (elt == null || DOMUtils.getElementText(elt) == null) {
				return inDefaultValue;
			}
			return new Integer(DOMUtils.getElementText(elt)).intValue();
		} catch (Exception e) {
			throw new TestEngineException(ERROR_XML_INVALID, e);
		}
	}

	private static int get_child_element_as_int(Element inParent,
			String inTagName) throws TestEngineException {
		return get_child_element_as_int(inParent, inTagName, 0);
	}

	private static long get_child_element_as_long(Element inParent,
			String inTagName, long inDefaultValue) throws TestEngineException {
		try {
			Element elt = DOMUtils.getChildElement(inParent, inTagName);
			if (elt == null) {
				return inDefaultValue;
			}
			return new Long(DOMUtils.getElementText(elt)).longValue();
		} catch (Exception e) {
			throw new TestEngineException(ERROR_XML_INVALID, e);
		}
	}

	/**
	 * Unlike the element readers, a parse failure here returns the default rather than throwing.
	 */
	private static long get_attribute_as_long(Element inParent,
			String inAttributeName, long inDefaultValue) {
		try {
			String str_attr = inParent.getAttribute(inAttributeName);
			if (str_attr == null) {
				return inDefaultValue;
			}
			return new Long(str_attr).longValue();
		} catch (Exception e) {
			return inDefaultValue;
		}
	}

	private static long get_child_element_as_long(Element inParent,
			String inTagName) throws TestEngineException {
		return get_child_element_as_long(inParent, inTagName, 0L);
	}

	private static String get_child_element_as_string(Element inParent,
			String inTagName, String inDefaultValue)
			throws TestEngineException {
		try {
			Element elt = DOMUtils.getChildElement(inParent, inTagName);
			if (elt == null || DOMUtils.getElementText(elt) == null) {
				return inDefaultValue;
			}
			return DOMUtils.getElementText(elt);
		} catch (Exception e) {
			throw new TestEngineException(ERROR_XML_INVALID, e);
		}
	}

	private static boolean get_child_element_as_boolean(Element inParent,
			String inTagName, boolean inDefaultValue)
			throws TestEngineException {
		try {
			Element elt = DOMUtils.getChildElement(inParent, inTagName);
			if (elt == null)
				return inDefaultValue;
			// The Boolean constructor yields true only for "true" in any letter case; other text,
			// such as "yes" or "1", gives false without an error.
			return new Boolean(DOMUtils.getElementText(elt)).booleanValue();
		} catch (Exception e) {
			throw new TestEngineException(ERROR_XML_INVALID, e);
		}
	}

	private static boolean get_child_element_as_boolean(Element inParent,
			String inTagName) throws TestEngineException {
		return get_child_element_as_boolean(inParent, inTagName, false);
	}

	/**
	 * Copies only ID, name, timing, enabled and description; iterations, thread count, user data,
	 * session user ID and file name keep whatever the TestScriptSendSoap constructor sets. The
	 * result is always a send-soap test, whatever the type of the input.
	 */
	public static TestScriptSendSoap createScriptTest(BasicTest inTest) {
		TestScriptSendSoap result = new TestScriptSendSoap(inTest.getID());
		result.setID(inTest.getID());
		result.setName(inTest.getName());
		result.setTiming(inTest.getTiming());
		result.setEnabled(inTest.getEnabled());
		result.setDescription(inTest.getDescription());
		return result;
	}

}
