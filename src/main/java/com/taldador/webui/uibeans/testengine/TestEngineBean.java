package com.taldador.webui.uibeans.testengine;

import HTTPClient.Codecs;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;
import HTTPClient.URI;

import com.taldador.ccore.util.ClassUtils;
import com.taldador.ccore.util.dynamicinvoker.DynamicMappingView;
import com.taldador.ccore.util.dynamicinvoker.DynamicMappingViewFactory;
import com.taldador.ccore.util.dynamicinvoker.DynamicOperation;
import com.taldador.ccore.util.dynamicinvoker.DynamicParameter;
import com.taldador.ccore.util.dynamicinvoker.NewAxisDynamicInvoker;
import com.taldador.ccore.util.dynamicinvoker.util.WSDLUtil;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.xml.DOMUtils;
import com.taldador.testengine.TestEngine;
import com.taldador.testengine.data.BasicTest;
import com.taldador.testengine.data.TestScriptSendSoap;
import com.taldador.testengine.data.helper.SendSoapData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPOperation;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class holds all services a UI requires to handle the test engine.
 * 
 */
public class TestEngineBean {
	private static ILogger LOGGER = LogManager.getLogger(TestEngineBean.class);

	/**
	 * This is a Value Pair identifier for Component Name in the service info hashtable.
	 * 
	 */
	public static final String SERVICE_INFO_COMPONENT = "component_name";

	/**
	 * This is a Value Pair identifier for Service Name in the service info hashtable.
	 * 
	 */
	public static final String SERVICE_INFO_NAME = "service_name";

	/**
	 * This is a Value Pair identifier for Service Version in the service info hashtable.
	 * 
	 */
	public static final String SERVICE_INFO_VERSION = "service_version";

	/**
	 * This is a Value Pair identifier for Service Description in the service info hashtable.
	 * 
	 */
	public static final String SERVICE_INFO_DESC = "service_desc";

	/**
	 * This is a Value Pair identifier for Service WSDL in the service info hashtable.
	 * 
	 */
	public static final String SERVICE_INFO_WSDL = "service_wsdl";

	/**
	 * Test id returned when no new test id could be obtained from the test engine.
	 * 
	 */
	public static final String DEFAULT_TEST_ID = "000000";
	
	/**
	 * This is a Value Pair identifier for Service Username in the service info hashtable.
	 * 
	 */
	public static final String SERVICE_USERNAME = "service_user";

	/**
	 * This is a Value Pair identifier for Service Password in the service info hashtable.
	 * 
	 */
	public static final String SERVICE_PASSWORD = "service_pwd";

	/**
	 * End Point url for service operation. Used in the hashtable returned by getServiceDetails()
	 * 
	 */
	public static final String SERVICE_DETAIL_ENDPOINT = "end_point";

	/**
	 * SOAP Action for service operation. Used in the hashtable returned by getServiceDetails()
	 * 
	 */
	public static final String SERVICE_DETAIL_SOAP_ACTION = "soap_action";

	/**
	 * Full Key for a service operation. This is used to store the namespace_qualified name for the operation
	 * 
	 */
	public static final String SERVICE_OPERATION_FULL_NAME = "full_key";

	/**
	 * <code>STRESS_TEST</code> - constant representing Stress Test type
	 */
	public final static int STRESS_TEST = 1;

	/**
	 * <code>INTEROPERABILITY_TEST</code> - constant representing Interoperability Test type
	 */
	public final static int INTEROPERABILITY_TEST = 2;

	/**
	 * <code>FUNCTIONAL_TEST</code> - constant representing Functional Test type
	 */
	public final static int FUNCTIONAL_TEST = 3;

	private BasicTest mBasicTest = null;

	SendSoapData mSendSoapData = null;

	String mSoapMessage = null;

	Hashtable cached_service_info = null;

	private int mTestType = FUNCTIONAL_TEST;
	
	Hashtable cached_wsdl_details = null;

	DynamicOperation cached_dynamic_operation = null;
	
	private static final String RESULT_FILE = "result_test.xml";
	
	/**
	 * Returns the BasicTest corresponding to current BasicTest. Return null if the current BasicTest is not set.
	 * 
	 * @return the Current Basic Test the manipulated by the application
	 */
	public BasicTest getCurrentTest() {
		return mBasicTest;
	}

	/**
	 * Sets the BasicTest to make it current.
	 * 
	 * @param inTest The new Current Test
	 */
	public void setCurrentTest(BasicTest inTest) {
		mBasicTest = inTest;
	}

	/**
	 * Retrieves the tests of the given session user, filtered by the current type if <code>checkType</code> is set
	 * 
	 * @return a vector containing the Tests in the suite
	 */
	public Vector getAllTests(boolean checkType, String sessionUserID) {
		Vector result = new Vector();
		try {
			Enumeration e = TestEngine.getInstance().getTestIds();
			while (e.hasMoreElements()) {
				String current_id = (String) e.nextElement();
				BasicTest candidate = TestEngine.getInstance().getTest(current_id);
				if (candidate == null)
					continue;
				// A test whose session user id is null throws here; any exception ends the scan
				// and the tests collected so far are returned.
				if (!candidate.getSessionUserID().equals(sessionUserID))
					continue;
				if (checkType) { // the test category is stored in the userdata
					// field
					// -> get this field, create a default one if it's
					// empty
					// = default tests are "functional" ones
					String user_data = candidate.getUserData();
					// Empty userdata is written back as "Functional" on the test object itself, so
					// the default sticks to the engine's test and not only to this filter.
					if ((user_data == null) || (user_data.length() == 0)) {
						user_data = "Functional";
						candidate.setUserData(user_data);
					}
					if (user_data.equals(getTestTypeAsString())) {
						result.addElement(candidate);
					}
				} else {
					result.addElement(candidate);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Error : Could not get tests ");
			LOGGER.log(Level.FINE,"Error : Could not get tests : ", e);
		}
		return result;
	}

	/**
	 * Retrieves the tests of the given session user, filtered by the current type
	 * 
	 * @return a vector containing the Tests in the suite
	 */
	public Vector getAllTests(String sessionUserID) {
		return getAllTests(true, sessionUserID);
	}

	/**
	 * Get name of file holding info from running of tests.
	 * 
	 * @return filename
	 */
	public String getResultFileName()
	{
		// Every instance and user shares this one path in the temp directory, so each run replaces
		// the previous result.
		return (new StringBuffer().append(System.getProperty("java.io.tmpdir")).append(System.getProperty("file.separator")).append(RESULT_FILE)).toString();
	}
	
	/**
	 * Runs all of the tests in this test suite that are "enabled"
	 * and stores the result to the result file
	 * 
	 */
	public void runEnabledTests(String sessionUserID) {
		// Opening without the append flag truncates the result file, so each run starts a fresh
		// <Results> document; the closing tag below is appended. IOExceptions are dropped, so a
		// failed write leaves the file without that tag and getFormattedResult falls back to
		// reading it raw.
		try {
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getResultFileName()),"UTF-8"));
			out.write("<Results>");
			out.close();
		} catch (IOException e) {} // Ignore 
		
		Vector tests_to_run = getAllTests(true, sessionUserID);
		Enumeration e = tests_to_run.elements();
		while (e.hasMoreElements()) {
			BasicTest t = (BasicTest) (e.nextElement());
			if (t.getEnabled()) {
				TestEngine.getInstance().runTest(t.getID());
			}
		}
		try {
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getResultFileName(),true),"UTF-8"));
			out.write("</Results>");
			out.close();
		} catch (IOException e1) {} // Ignore
	}

	/**
	 * Runs a single test in this test suite with the specified <code>testName</code> and stores the result to the result file
	 * 
	 */
	public void runTest(String testName) {
		// Same truncate-then-append scheme as runEnabledTests, but wrapped in <Result> rather than
		// <Results>.
		try {
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getResultFileName()),"UTF-8"));
			out.write("<Result>");
			out.close();
		} catch (IOException e) {} // Ignore
		TestEngine.getInstance().runTest(testName);
		try {
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getResultFileName(),true),"UTF-8"));
			out.write("</Result>");
			out.close();
		} catch (IOException e) {} // Ignore
	}

	/**
	 * Retrieves the test information <code>BasicTest</code> for the designated test.
	 * 
	 * @param inTestID The test ID
	 * @return <code>BasicTest</code> representing the test information or null if the test id was not found.
	 */
	public BasicTest getTest(String inTestID) {
		try {
			return TestEngine.getInstance().getTest(inTestID);
		} catch (Exception e) {
			LOGGER.log(Level.INFO,new StringBuffer().append("Error : Could not get test : ").append(inTestID).toString());
			LOGGER.log(Level.FINE,"Error : Could not get test : ", e);
			return null;
		}
	}

	/**
	 * Enables or disables the designated test.
	 * 
	 * @param inTestName The Test Id
	 * @param inStatus The new status of the test.
	 * 
	 * @return true on success
	 */
	public boolean enableTest(String inTestName, boolean inStatus) {
		try {
			if (inStatus)
				TestEngine.getInstance().enableTest(inTestName);
			else
				TestEngine.getInstance().disableTest(inTestName);

			return true;
		} catch (Exception e) {
			LOGGER.log(Level.INFO,new StringBuffer().append("Error : Could not update test status :").append(inTestName).toString());
			LOGGER.log(Level.FINE,"Error : Could not update test status : ", e);
			return false;
		}
	}

	/**
	 * Returns the cached information about the service under test.
	 * 
	 * @return <code>Hashtable</code> containing Key-Value info, or null if none is cached
	 */
	public Hashtable getCachedServiceInfo() {
		return cached_service_info;
	}

	public Hashtable getServiceDetails(String inWSDL) {
		try {
			// define a hashtable for the result and an hashtable for storing
			// pairs "Operation name"-"Operation and Port"
			Hashtable result = new Hashtable();

			// load the wsdl file which is a soap definition
			Definition wsdl_definition = WSDLUtil.loadDefinitionFromString(inWSDL);
			Hashtable temp_result = new Hashtable();
			// get the operation names
			WSDLUtil.getAllOperationsInDefinition(wsdl_definition, temp_result);

			Enumeration e = temp_result.keys();
			while (e.hasMoreElements()) {
				String current_key = (String) e.nextElement();
				Hashtable local_result = new Hashtable();
				// Each value in temp_result is an Object[] holding the Operation at index 0 and
				// the Port at index 1.
				Port current_port = (Port) ((Object[]) temp_result.get(current_key))[1];
				Operation current_operation = (Operation) ((Object[]) temp_result.get(current_key))[0];

				// get the port and store the endpoint
				// assuming port = endpoint as SOAP
				String local_endpoint = get_soap_endpoint(current_port);
				// store the method name
				String local_method_name = current_key;
				// Keys may carry a suffix starting at " (", which is dropped to give the plain
				// method name, e.g. "echo (x)" becomes "echo". index > 0 keeps a key that starts
				// with " (" whole. Two keys reducing to the same name share one entry, and the
				// later one in enumeration order replaces the earlier.
				int index = local_method_name.indexOf(" (");
				if (index > 0) {
					// strip the part of the key starting at " (" to keep the
					// plain method name
					local_method_name = local_method_name.substring(0, index);
				}

				// get the soap action if any
				String local_soap_action = get_soap_action_from_operation(current_operation, current_port);
				// Hashtable refuses null values, so the soap action is stored only when present.
				// The endpoint is stored unconditionally, and a port without a SOAPAddress makes
				// that put throw, so the whole call returns null.
				if (local_soap_action != null)
					local_result.put(SERVICE_DETAIL_SOAP_ACTION, local_soap_action);

				// save the end point
				local_result.put(SERVICE_DETAIL_ENDPOINT, local_endpoint);
				// save the fully-qualified name of the method
				local_result.put(SERVICE_OPERATION_FULL_NAME, current_key);

				result.put(local_method_name, local_result);
			}
			// The cache is replaced only on success; a failed parse leaves the previous details in
			// place for getInputParams.
			cached_wsdl_details = result;
			return result;
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Error : Could not get service details");
			LOGGER.log(Level.FINE,"Error : Could not get service details :",e);
			return null;
		}
	}

	private static void printMessage(String inMsg) {
		System.out.println(new StringBuffer().append("TestEngineBean : ").append(inMsg).toString());
	}

	private String get_soap_endpoint(Port inPort) {
		try {
			List ext_list_elts = inPort.getExtensibilityElements();
			Iterator ext_it = ext_list_elts.iterator();
			while (ext_it.hasNext()) {
				Object current_ext_elt = ext_it.next();
				// The first SOAPAddress among the port's extensibility elements wins; a port
				// without one yields null.
				if (current_ext_elt instanceof SOAPAddress) {
					SOAPAddress local_soap_address = (SOAPAddress) current_ext_elt;
					return local_soap_address.getLocationURI();
				}
			}
			return null;
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Error : Could not get SOAP endpoint : ");
			LOGGER.log(Level.FINE,"Error : Could not get SOAP endpoint : ",e);
			return null;
		}
	}

	/**
	 * Returns the soap request message as a string.
	 * 
	 * @return generated request message
	 */
	public String getSoapMessage() {
		return mSoapMessage;
	}

	/**
	 * Sets the current soap request message. Note: Modifying the message string does not modify the message itself
	 * stored elsewhere
	 * 
	 * @param inMessage
	 */
	public void setSoapMessage(String inMessage) {
		mSoapMessage = inMessage;
	}

	/**
	 * Returns the Send Soap data data object define in session. If none are available then null is returned.
	 * 
	 * @return the data objects used to parse SendSoap data or null
	 */
	public SendSoapData getSendSoapData() {
		return mSendSoapData;
	}

	/**
	 * Sets the Send Soap requests data
	 * 
	 * @param inData The new SendSoap data
	 */
	public void setSendSoapData(SendSoapData inData) {
		mSendSoapData = inData;
	}

	/**
	 * Updates the TestScriptSendSoap passed as a parameter by adding the necessary default data (SoapAction and
	 * Endpoint) based on the InServiceDetails that is passed as a parameter as well
	 * 
	 * @param inMethodName
	 * @param inTestData
	 * @param inServiceDetails
	 */
	public static void updateSendSoapData(String inMethodName, TestScriptSendSoap inTestData, Hashtable inServiceDetails) {
		if (inMethodName != null) {
			// Trimmed to match the plain-method-name keys built by getServiceDetails. A missing
			// method or key leaves the existing service url or soap action unchanged.
			inMethodName = inMethodName.trim();
			// retrieve the part corresponding to the method name
			Hashtable t = (Hashtable) inServiceDetails.get(inMethodName);
			if (t != null) {
				// retrieve the endpoint
				if (t.containsKey(SERVICE_DETAIL_ENDPOINT)) {
					String details = (String) t.get(SERVICE_DETAIL_ENDPOINT);
					inTestData.getSendSoapData().setServiceUrl(details);
				}
				// retrieve the soap action
				if (t.containsKey(SERVICE_DETAIL_SOAP_ACTION)) {
					String soap_action = (String) t.get(SERVICE_DETAIL_SOAP_ACTION);
					inTestData.getSendSoapData().setSoapAction(soap_action);
				}
			}
		}
	}

	/**
	 * Stores the current test in the test engine.
	 * 
	 * @return <code>true</code> on success
	 */
	public boolean persistCurrentTest() {
		try {
			if (getCurrentTest() instanceof TestScriptSendSoap) { // the SendSoap test type is also stored in the SendSoapData userdata
				TestScriptSendSoap t = (TestScriptSendSoap) getCurrentTest();
				t.getSendSoapData().setUserdata(getTestTypeAsString());
			}
			// getAllTests filters on this userdata, so a stored test is listed only while the same
			// test type is selected. A null current test throws and false is returned.
			getCurrentTest().setUserData(getTestTypeAsString());

			TestEngine.getInstance().addTest(getCurrentTest()); // Adds or
			// updates the test in the test engine
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Removes the designated test from this test suite.
	 * 
	 * @param inTestID String
	 * @return <code>true</code> on success
	 */
	public boolean deleteTest(String inTestID) {
		try {
			TestEngine.getInstance().removeTest(inTestID);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static String get_soap_action_from_operation(Operation inWSDLOperation, Port inWSDLPort) {

		SOAPOperation sop = get_soap_action(inWSDLOperation, inWSDLPort);
		if (sop != null)
			return sop.getSoapActionURI();
		else
			return null;
	}

	private static SOAPOperation get_soap_action(Operation inWSDLOperation, Port inWSDLPort) {

		try {
			// The binding operation is matched by operation, input and output names. An operation
			// with no output makes getOutput() null, so the call throws and no SOAP action is
			// returned.
			BindingOperation bo = inWSDLPort.getBinding().getBindingOperation(inWSDLOperation.getName(),
					inWSDLOperation.getInput().getName(), inWSDLOperation.getOutput().getName());

			Iterator i = bo.getExtensibilityElements().iterator();
			while (i.hasNext()) {
				Object current_extension = i.next();
				if (current_extension instanceof SOAPOperation) {
					SOAPOperation current_soap_operation = (SOAPOperation) current_extension;
					return current_soap_operation;
				}
			}
			// not found
			return null;
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Could not get SOAP extensions");
			LOGGER.log(Level.FINE,"Could not get SOAP extensions",e);
			return null;
		}
	}

	/**
	 * Formats a String XML representing by another string that used entities, that display properly and does not cause
	 * problems with HTML parsers
	 * 
	 * @param inXML the XML as a String
	 * @return the formatted XML as a string
	 */
	public static String formatXML(String inXML) {
		// Null passes through unchanged. Only "<" and ">" are replaced.
		if (inXML != null) {
			inXML = replace_in_string(inXML, "<", "&lt;");
			inXML = replace_in_string(inXML, ">", "&gt;");
		}
		return inXML;
	}

	/**
	 * Retrieves the result of the test run from the result file
	 * 
	 * @return <code>String</code> representing the result of the test
	 */
	public String getFormattedResult() {
		String fileName = getResultFileName();

		try {
			// Expects ServiceResult/Data under the root element. If parsing fails or the path is
			// absent, so that data is null, the catch reads the file as raw text instead.
			Element docElement = DOMUtils.parseURI(fileName).getDocumentElement();
			Element data = DOMUtils.getElementByPath(docElement, "ServiceResult/Data");
			NodeList dataNodes = data.getChildNodes();
			StringBuffer testResult = new StringBuffer(100);

			// Only element, text and CDATA children are copied; comments and processing
			// instructions are dropped.
			for (int index = 0; index < dataNodes.getLength(); index++) {
				Node node = dataNodes.item(index);
				short nodeType = node.getNodeType();
				if (nodeType == Node.ELEMENT_NODE) {
					Element element = (Element) node;

					testResult.append(DOMUtils.toString(element, false));
				} else if (nodeType == Node.TEXT_NODE) {
					Text text = (Text) node;

					testResult.append(text.getData());
				} else if (nodeType == Node.CDATA_SECTION_NODE) {
					CDATASection text = (CDATASection) node;

					testResult.append(text.getData());
				}
			}
			return formatXML(testResult.toString());
		} catch (Exception ex) {

			try {
				StringBuffer testResult = new StringBuffer(1000);
				File resultFile = new File(fileName);

				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(resultFile),"UTF-8"));
				String str;
				// readLine strips line terminators, so the lines are joined without separators. If
				// this read fails as well, "" is returned.
				while ((str = reader.readLine()) != null) {
					testResult.append(str);
				}
				return formatXML(testResult.toString());
			} catch (Exception ex2) {
				LOGGER.log(Level.INFO,"Failed to get formatted result");
				LOGGER.log(Level.FINE,"Failed to get formatted result",ex2);
				return "";
			}
		}
	}
	
	private static String replace_in_string(String source, String inOldPiece, String inNewPiece) {
		String result = source;
		int position;
		String temp;
		// The search restarts at index 0 after each replacement, so inNewPiece must not contain
		// inOldPiece, and inOldPiece must not be empty, or the loop never ends. Replacing "<" with
		// "&lt;" keeps to this.
		while ((position = result.indexOf(inOldPiece)) >= 0) {
			temp = result.substring(0, position);
			temp = new StringBuffer().append(temp).append(inNewPiece).toString();
			temp = new StringBuffer().append(temp).append(result.substring(position + inOldPiece.length())).toString();
			result = temp;
		}
		return result;
	}

	/**
	 * Depends on getServiceDetails having run first, since the full operation key comes from
	 * cached_wsdl_details. Missing entries are only logged; the lookup then throws and null is
	 * returned. On success the operation is cached for getSoapMessage(HttpServletRequest).
	 */
	public Vector getInputParams(String inWSDL, String inMethodName) {
		try {
			// load the mapping view from the WSDL
			DynamicMappingView dmv = DynamicMappingViewFactory.createMappingViewFromWSDLAsString(inWSDL);
			if (cached_wsdl_details == null)
				LOGGER.log(Level.WARNING, "cached_wsdl_details is null ");
			if (cached_wsdl_details.get(inMethodName) == null)
				LOGGER.log(Level.WARNING, "cached_wsdl_details.get(" + inMethodName + ") is null ");
			// get the full key of the operation that must be in the mapping
			// view
			String to_be_looked_for = (String) ((Hashtable) cached_wsdl_details.get(inMethodName)).get(SERVICE_OPERATION_FULL_NAME);
			// get the dynamic operation that corresponds to what we are looking
			// for, in order
			// to display the inputs
			DynamicOperation dop = dmv.getDynamicOperation(to_be_looked_for);
			// define the result
			Vector result = new Vector();
			generate_params(dop.getInput(), result, dop.getInput().getName());
			// cache the resulting dynamic operation in order to update the
			// values later
			// and generate a soap message
			cached_dynamic_operation = dop;
			return result;
		} catch (Exception e) {
			LOGGER.log(Level.INFO,new StringBuffer().append("Failed to get Input Parameters for Method: ").append(inMethodName).toString());
			LOGGER.log(Level.FINE,new StringBuffer().append("Failed to get Input Parameters for Method: ").append(inMethodName).toString(),e);
			return null;
		}
	}

	/**
	 * Flattens the input tree into one ParamBean per typed leaf; leaves without a type name are
	 * skipped. Paths join names with "_" from the input's name down, e.g. input "req", child
	 * "item", leaf "id" gives "req_item_id", and the form fields must use these names.
	 */
	private void generate_params(DynamicParameter inParent, Vector inResult, String inPath) {
		if (inParent.getNbChildren() == 0) {
			if (inParent.getTypeName() != null) {
				ParamBean new_param = new ParamBean();
				new_param.setName(inParent.getName());
				new_param.setType(inParent.getTypeName());
				// Case-insensitive suffix test, so any type name ending in "string" gets the
				// "VALUE" placeholder and every other leaf gets "0".
				if (inParent.getTypeName().toLowerCase().endsWith("string")) {
					// a String
					new_param.setValue("VALUE");
				} else {
					// something else -> assume it's a number
					new_param.setValue("0");
				}
				new_param.setPath(inPath);
				inResult.addElement(new_param);
			}
		} else {
			Enumeration e = inParent.getChildren();
			while (e.hasMoreElements()) {
				DynamicParameter current_child = (DynamicParameter) e.nextElement();
				generate_params(current_child, inResult, new StringBuffer().append(inPath).append("_").append(current_child.getName()).toString());
			}
		}
	}

	/**
	 * Generates a soap message, modifying the dynamic invokation object from information stored in a HttpServletRequest
	 * 
	 * @param inRequest the HttpServletRequest containing info about the form
	 * @return the generated soap message
	 */
	public String getSoapMessage(HttpServletRequest inRequest) {
		// Needs a prior successful getInputParams; otherwise cached_dynamic_operation is null and
		// this throws NullPointerException.
		DynamicParameter local_param = cached_dynamic_operation.getInput();
		set_values_from_request(local_param, inRequest, local_param.getName());

		String soap_message = new NewAxisDynamicInvoker().fromOperationToMessage(cached_dynamic_operation, true);

		return soap_message;
	}

	/**
	 * Must build the same path as generate_params, because each leaf reads the request parameter
	 * whose name is that path. A missing parameter leaves the leaf's previous value, and values
	 * stay on the cached operation between calls.
	 */
	private void set_values_from_request(DynamicParameter inParent, HttpServletRequest inRequest, String inPath) {
		if (inParent.getNbChildren() == 0) {
			String local_value = inRequest.getParameter(inPath);
			if (local_value != null) {
				inParent.setValueFromString(local_value);
			}
		} else {
			Enumeration e = inParent.getChildren();
			while (e.hasMoreElements()) {
				DynamicParameter current_child = (DynamicParameter) e.nextElement();
				set_values_from_request(current_child, inRequest, new StringBuffer().append(inPath).append("_").append(current_child.getName()).toString());
			}
		}
	}

	/**
	 * Method getTestType.
	 * 
	 * @return int
	 */
	public int getTestType() {
		return mTestType;
	}

	/**
	 * Generates a new test id. Returns DEFAULT_TEST_ID if it fails
	 * 
	 * @return <code>String</code> with a new test id or DEFAULT_TEST_ID if something went bad.
	 */
	public String getNewTestID() {
		try {
			return TestEngine.getInstance().getNewTestID();
		} catch (Exception e) {
			LOGGER.log(Level.WARNING,"Failed to get New TestID", e);
			return DEFAULT_TEST_ID;
		}
	}

	/**
	 * Creates a new test with a new ID and returns it. Tests other than stress tests get a timing of -1.
	 * 
	 * @return the new test
	 */
	public BasicTest createNewTest() {
		BasicTest result = new BasicTest(getNewTestID());
		if (getTestType()!=STRESS_TEST) result.setTiming(-1);
		return result;
	}

	/**
	 * Method getTestTypeAsString.
	 * 
	 * @return String
	 */
	public String getTestTypeAsString() {
		switch (getTestType()) {
			case (STRESS_TEST): {
				return "Stress";
			}
			case (INTEROPERABILITY_TEST): {
				return "Interoperability";
			}
			case (FUNCTIONAL_TEST): {
				return "Functional";
			}
		}
		// An unknown type maps to "", which no stored test can match since getAllTests replaces
		// empty userdata with "Functional".
		return "";
	}

	/**
	 * Method setTestType.
	 * 
	 * @param inTestType int
	 */
	public void setTestType(int inTestType) {
		mTestType = inTestType;
	}

	/**
	 * Method setTestType.
	 * 
	 * @param inTestType String
	 */
	public void setTestType(String inTestType) {
		// The strings must match those returned by getTestTypeAsString. Null, empty or unknown
		// values leave the current type unchanged.
		if ((inTestType != null) && (inTestType.length() > 0)) {
			if (inTestType.equals("Functional"))
				setTestType(FUNCTIONAL_TEST);
			else if (inTestType.equals("Stress"))
				setTestType(STRESS_TEST);
			else if (inTestType.equals("Interoperability"))
				setTestType(INTEROPERABILITY_TEST);
			else if (inTestType.equals("Functional"))
				;
			else
			;
		}
	}

	public String getOperationDocumentation(String wsdl, String operation) {
		String documentation = null;
		try {
			Document wsdlDoc = DOMUtils.parseXMLString(wsdl);
			Element def = wsdlDoc.getDocumentElement();
			NodeList portlist = def.getElementsByTagName("portType");
			if (portlist != null && portlist.getLength() > 0) {
				for (int portIndex = 0; portIndex < portlist.getLength(); portIndex++) {
					Element port = (Element) portlist.item(portIndex);
					NodeList oplist = port.getElementsByTagName("operation");
					if (oplist != null && oplist.getLength() > 0) {
						for (int opIndex = 0; opIndex < oplist.getLength(); opIndex++) {
							Element op = (Element) oplist.item(opIndex);
							// getElementsByTagName compares qualified names, so only unprefixed
							// portType, operation and documentation elements are found. If several
							// operations share the name, the last one's first documentation
							// element wins; null means none was found.
							if (op.getAttribute("name").equals(operation)) {
								NodeList doclist = op.getElementsByTagName("documentation");
								if (doclist != null && doclist.getLength() > 0) {
									Element doc = (Element) doclist.item(0);
									documentation = DOMUtils.getElementText(doc);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Failed to get operation document");
			LOGGER.log(Level.FINE,"Failed to get operation document",e);
		}
		return documentation;
	}

	public String getRemoteWSDL(String wsdlURL, String authUserId, String authPassword) {

		try {

			HTTPResponse response;

			URI uri = new URI(wsdlURL);
			HTTPConnection con = new HTTPConnection(uri);
			// With the library's authorization module removed, an authentication challenge is not
			// answered by HTTPClient; only the header built below carries credentials.
			con.removeModule(ClassUtils.forName("HTTPClient.AuthorizationModule"));
			con.setAllowUserInteraction(false);
			// 60000 ms, a 60 second timeout.
			con.setTimeout(60000);

			// Credentials are sent only when both user id and password are non-null; the header is
			// "Basic " followed by the Base64 of "user:password".
			if (authUserId != null && authPassword != null) {
				NVPair[] headers = new NVPair[1];
				String usernpass = new StringBuffer().append("Basic ").append(Codecs.base64Encode(new StringBuffer().append(authUserId).append(":").append(authPassword).toString())).toString();
				headers[0] = new NVPair("Authorization", usernpass);
				response = con.Get(uri.getPath(), uri.getQueryString(), headers);
			} else {
				response = con.Get(uri.getPath(), uri.getQueryString());
			}

			int status = response.getStatusCode();
			// Only status 200 returns a body; any other status gives null.
			if (status == 200) {
				InputStream is = response.getInputStream();
				// Decoded with the platform default charset.
				Reader reader = new InputStreamReader(is);
				char[] buffer = new char[4096];
				int read = 0;
				StringWriter sw = new StringWriter();
				while ((read = reader.read(buffer)) > 0) {
					sw.write(buffer, 0, read);
				}
				return sw.toString();
			} 
			return null;
		} catch (Exception e) {
			LOGGER.log(Level.INFO,new StringBuffer().append("Failed to get the WSDL string from WSDL URL:").append(wsdlURL).toString());
			LOGGER.log(Level.FINE,new StringBuffer().append("Failed to get the WSDL string from WSDL URL:").append(wsdlURL).toString(),e);
			return null;
		}

	}

}
