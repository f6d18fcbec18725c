/*
 * Builds a SOAP request from the input parameter tree of a DynamicOperation, sends it through an
 * Axis Call created from the WSDL, and copies values from the response back into the operation's
 * output parameter tree. Credentials and HTTP headers are kept in fields, so they must be set
 * before createInvocation to be applied to that call. The request side walks DynamicParameter
 * trees into DOM elements, and the response side walks MessageElement trees, following href
 * references to top-level body entries. Two public methods render an operation's input or output
 * as an envelope or body string without sending anything.
 */
package com.taldador.ccore.util.dynamicinvoker;

import com.taldador.ccore.util.dynamicinvoker.util.Logger;
import com.taldador.ccore.util.dynamicinvoker.util.WSDLUtil;
import com.taldador.ccore.util.dynamicinvoker.util.xml.XMLUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.Message;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.ElementDeserializerFactory;
import org.apache.axis.encoding.ser.ElementSerializerFactory;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NewAxisDynamicInvoker implements IDynamicInvoker {

	private Definition mDefinition;

	/**
	 * Username applied to each call made by createInvocation, but only when mPassword is also
	 * non-null.
	 */
	private String mUser;

	private String mPassword;

	/**
	 * Stays null until the first addHttpHeaderParameter call; when set, the whole table is handed
	 * to the call as the "HTTP-Request-Headers" property.
	 */
	private Hashtable mHttpHeaderParams;

	public NewAxisDynamicInvoker() {
	}

	/**
	 * Sets the user credential
	 * @param inUserName name of the user
	 * @param inPassword password
	 */
	public void setUserCredential(String inUserName, String inPassword) {
		// Takes effect on later createInvocation calls; passing null for either value turns off
		// credentials for those calls.
		mUser = inUserName;
		mPassword = inPassword;
	}

	/**
	 * Adds a parameter to the HTTP request headers
	 * @param inParamName name of the parameter
	 * @param inParamValue value of the parameter
	 */
	public void addHttpHeaderParameter(String inParamName, String inParamValue) {

		// Created lazily so that an invoker with no headers never sets the header property.
		// Hashtable rejects null names and values, and a repeated name replaces the earlier value.
		if (mHttpHeaderParams == null) {
			mHttpHeaderParams = new Hashtable();
		}
		mHttpHeaderParams.put(inParamName, inParamValue);
	}

	public void createInvocation(String inWSDLAsString, DynamicOperation inOperation) throws DynamicInvokerException {

		Logger.debug("createInvocation");

		try {

		    // A string starting with "http" (including "https") or "file" is treated as a location
		    // and replaced by the fetched document's text. Any other string is taken to be WSDL
		    // text itself.
		    if(inWSDLAsString.startsWith("http") ||
		            inWSDLAsString.startsWith("file")) {
		        inWSDLAsString = XMLUtil.getNodeAsString(XMLUtil.createDocumentFromUrl(inWSDLAsString));
		    }
			// The parsed definition is used only for its target namespace, which qualifies the
			// port name and, in the Element case, the operation name.
			Definition local_definition = WSDLUtil.loadDefinitionFromString(inWSDLAsString);

			Logger.debug("Target namespace : " + local_definition.getTargetNamespace());
			Logger.debug("Service : " + inOperation.getService().getQName());
			Logger.debug("Port : " + inOperation.getPort().getName());
			Logger.debug("OperationName : " + inOperation.getOperation().getName());
			// The request envelope is built from the operation's input parameters before Axis is
			// involved, then serialized so it can be parsed again as an Axis envelope.
			String soap_as_String = XMLUtil.getNodeAsString(from_operation_to_message(inOperation));
			System.out.println("Result : " + soap_as_String);

			QName servQN =
				new QName(
					inOperation.getService().getQName().getNamespaceURI(),
					inOperation.getService().getQName().getLocalPart());
			// The port QName takes the WSDL target namespace, while the service QName keeps the
			// service's own namespace.
			QName portQN = new QName(local_definition.getTargetNamespace(), inOperation.getPort().getName());
			// Axis parses the WSDL again from the string's UTF-8 bytes and locates the service by
			// servQN.
			Service local_service =
				new Service(new ByteArrayInputStream(inWSDLAsString.getBytes("UTF-8")), servQN);
			Call local_call = (Call) local_service.createCall(portQN, inOperation.getOperation().getName());

			Vector params_values = new Vector();

			// Parameters Axis derived from the WSDL are dropped; the request body comes from the
			// prebuilt envelope passed to invoke instead.
			local_call.removeAllParameters();
			local_call.setReturnType(local_call.getReturnType());
			// Applies only when the return type's local part ends in "Element", e.g.
			// "QuoteElement". The result is then mapped to a DOM Element, xsd "array" to Vector,
			// and the operation name is qualified with the target namespace.
			if (local_call.getReturnType() != null && local_call.getReturnType().getLocalPart().endsWith("Element")) {
				local_call.registerTypeMapping(
					Element.class,
					local_call.getReturnType(),
					new ElementSerializerFactory(),
					new ElementDeserializerFactory());
				local_call.registerTypeMapping(
					Vector.class,
					new QName("http://www.w3.org/2001/XMLSchema", "array"),
					new ArraySerializerFactory(),
					new ArrayDeserializerFactory());

				local_call.setOperationName(
					new QName(local_definition.getTargetNamespace(), inOperation.getOperation().getName()));
			}

			// Both values must be present; a user without a password sends no credentials.
			if (mUser != null && mPassword != null) {
				local_call.getMessageContext().setPassword(mPassword);
				local_call.getMessageContext().setUsername(mUser);
			}

			if (mHttpHeaderParams != null) {
				local_call.getMessageContext().setProperty("HTTP-Request-Headers", mHttpHeaderParams);
			}

			// The serialized request is turned back into an Axis SOAPEnvelope and sent as is. The
			// response is decoded into inOperation.getOutput(), which is filled in place rather
			// than returned.
			InputStream input = new ByteArrayInputStream(soap_as_String.getBytes("UTF-8"));
			SOAPEnvelope env = new SOAPEnvelope(input);

			local_call.invoke(env);
			extract_parameters(local_call.getResponseMessage(), inOperation.getOutput());
		} catch (Exception e) {
			// Any failure, from fetching the WSDL to decoding the response, is logged, printed and
			// rethrown as DynamicInvokerException. wait(1000) adds a pause of up to one second
			// before the rethrow.
			Logger.debug(this, "Could not invoke : " + e);
			synchronized (this) {
				try {
					wait(1000);
				} catch (Exception ee) {
				}
			}
			e.printStackTrace();
			throw new DynamicInvokerException("Could not invoke", e);
		}

	}

	/**
	 * Extracts the output of an operation from the response message.
	 */
	private void extract_parameters(Message inResponseMessage, DynamicParameter inOutputParameters) throws DynamicInvokerException {

		try {

			// The first child of the body is taken as the response element. An empty body makes
			// next() throw, which is wrapped below.
			SOAPBodyElement s_body =
				(SOAPBodyElement) inResponseMessage.getSOAPPart().getEnvelope().getBody().getChildElements().next();
			javax.xml.soap.SOAPEnvelope s_env = inResponseMessage.getSOAPPart().getEnvelope();

			Logger.debug("Result : " + s_body);
			Logger.debug(
				"Type of output parameter : "
					+ inOutputParameters.getIsArray()
					+ ":"
					+ inOutputParameters.getIsSoapEncoded());
			MessageElement element_to_process = s_body;
			// For a SOAP-encoded array, processing moves one level down and the output parameter
			// is wrapped in a "noname" placeholder so its name is matched among that level's
			// children. Example: for a body holding <r><return><item/><item/></return></r>,
			// element_to_process becomes <return> and both <item> elements match.
			if (inOutputParameters.getIsArray() && inOutputParameters.getIsSoapEncoded()) {
				element_to_process = (MessageElement) element_to_process.getChildElements().next();
				DynamicParameter dummy = new DynamicParameter("noname");
				dummy.addChild(inOutputParameters);
				traverse_parameter(dummy, element_to_process, s_env);
			} else {
				// Otherwise the search finds the element holding the output's name, or its parent.
				// If the name occurs nowhere, traversal starts at the body element itself.
				MessageElement start_element = find_right_level(inOutputParameters.getName(), element_to_process, s_env);
				if (start_element != null)
					traverse_parameter(inOutputParameters, start_element, s_env);
				else
					traverse_parameter(inOutputParameters, element_to_process, s_env);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new DynamicInvokerException("Could not extract response value", e);
		}
	}

	/**
	 * This method finds the level where are elements whose the name is
	 * inName
	 */
	private MessageElement find_right_level(
		String inName,
		MessageElement inMessageElement,
		javax.xml.soap.SOAPEnvelope inEnvelope) {

		Vector result = new Vector();

		// Returns the element itself when its name matches, otherwise the parent of the first child
		// found with that name.
		if (inName.equals(inMessageElement.getName())) {
			return inMessageElement;
		} else {
			// A reference is followed only when the referenced entry has the wanted name; the
			// recursive call then returns that entry at once. Otherwise the search falls through
			// to this element's own children.
			String local_ref = inMessageElement.getHref();
			if (local_ref != null && local_ref.length() > 0) {
				Logger.debug(inMessageElement.getName() + " is referenced : " + local_ref);
				MessageElement ref_element = get_reference(local_ref, inEnvelope);
				if (ref_element != null && inName.equals(ref_element.getName())) {
					return find_right_level(inName, ref_element, inEnvelope);
				}
			}
		}

		// Depth-first in document order. When a direct child matches, the parent is returned so
		// the caller can collect every sibling with that name. Example: searching "price" from
		// <a><b><price/></b></a> returns <b>.
		Iterator i = inMessageElement.getChildElements();
		while (i.hasNext()) {
			MessageElement current_child = (MessageElement) i.next();
			String local_name = current_child.getName();
			if (local_name != null && local_name.equals(inName)) {
				return inMessageElement;
			}
			MessageElement found = find_right_level(inName, current_child, inEnvelope);
			if (found != null)
				return found;

		}
		// No element under this one has the name.
		return null;
	}

	/**
	 * This method return the child of inEnvelope whose the id is inReference
	 */
	private MessageElement get_reference(String inReference, javax.xml.soap.SOAPEnvelope inRoot) {
		try {
			// Only direct children of the body are searched, the place where referenced entries
			// sit in this response layout.
			Iterator i = inRoot.getBody().getChildElements();
			while (i.hasNext()) {
				MessageElement current_child = (MessageElement) i.next();
				// The id is prefixed with "#" so it compares equal to an href value: href "#id0"
				// matches id="id0". Any exception while reading the body is logged and yields
				// null.
				String id = "#" + current_child.getAttributeValue("id");
				if (id != null && id.equals(inReference)) {
					return current_child;
				}
			}
		} catch (Exception e) {
			// the reference could not be resolved, the caller gets null
			Logger.debug("WARNING : Could not fix reference : " + inReference);
		}
		return null;
	}

	/**
	 * Fills the children of inParameter with the values of the matching
	 * elements of inMessageElement
	 */
	private void traverse_parameter(
		DynamicParameter inParameter,
		MessageElement inMessageElement,
		javax.xml.soap.SOAPEnvelope inEnvelope) {
		Logger.debug(
			"Traversing Param : "
				+ inParameter.getName()
				+ "("
				+ inParameter.getNbChildren()
				+ ") "
				+ inParameter.getType());
		Logger.debug("Traversing Message : " + inMessageElement.getName());
		// Each child parameter is matched by name among the element's children, or against its
		// href target. Leaves receive values through set_java_value, and parameters with children
		// recurse. When several elements share a name, each one is passed in turn to the same
		// parameter.
		if (inParameter.getNbChildren() > 0) {
			Enumeration e = inParameter.getChildren();
			while (e.hasMoreElements()) {
				DynamicParameter current_parameter = (DynamicParameter) e.nextElement();
				Vector next_elements = get_children_by_name(current_parameter.getName(), inMessageElement, inEnvelope);
				if (next_elements != null && next_elements.size() > 0) {
					Enumeration elements = next_elements.elements();
					while (elements.hasMoreElements()) {
						MessageElement current_element = (MessageElement) elements.nextElement();
						if (current_parameter.getNbChildren() == 0)
							set_java_value(current_parameter, current_element);
						else
							traverse_parameter(current_parameter, current_element, inEnvelope);
					}
				}
			}
		}

	}

	private void set_java_value(DynamicParameter inParam, MessageElement inSOAPElement) {
		try {
			// The element's inner XML, which includes markup for nested content, is handed to
			// setValueFromString for conversion. A failure is only logged and the traversal goes
			// on with the next element.
			String value_as_string = XMLUtils.getInnerXMLString(inSOAPElement.getAsDOM());
			inParam.setValueFromString(value_as_string);
		} catch (Exception e) {
			Logger.debug("WARNING : Could not get value : " + inParam.getName());
		}
	}

	/**
	 * Returns the first direct child with the name, or null when no child matches.
	 */
	private MessageElement get_child_by_name(String inName, MessageElement inMessageElement) {
		Iterator i = inMessageElement.getChildElements();
		while (i.hasNext()) {
			MessageElement current_child = (MessageElement) i.next();
			if (inName.equals(current_child.getName())) {
				return current_child;
			}
		}
		return null;
	}

	private Vector get_children_by_name(
		String inName,
		MessageElement inMessageElement,
		javax.xml.soap.SOAPEnvelope inEnvelope) {

		Vector result = new Vector();

		// When the element carries an href, only the referenced entry is considered, and only if
		// its name matches; the element's own children are not inspected then. The result is never
		// null and may be empty.
		String local_ref = inMessageElement.getHref();
		if (local_ref != null && local_ref.length() > 0) {
			Logger.debug(inMessageElement.getName() + " is referenced : " + local_ref);
			MessageElement ref_element = get_reference(local_ref, inEnvelope);
			if (ref_element != null && inName.equals(ref_element.getName())) {
				result.addElement(ref_element);
			}
		} else {
			Iterator i = inMessageElement.getChildElements();
			while (i.hasNext()) {
				MessageElement current_child = (MessageElement) i.next();
				if (inName.equals(current_child.getName())) {
					result.addElement(current_child);
				}
			}
		}
		return result;
	}

	/**
	 * Depth-first over the parameter tree. Every parameter whose type maps to an XSD QName becomes
	 * an IN parameter in inNameSpace, and its value is appended to inValues in the same order.
	 * Unmapped parameters are skipped, but their children are still visited.
	 */
	private void prepare_parameters(Enumeration inEnumeration, Call inCall, String inNameSpace, Vector inValues) {
		while (inEnumeration.hasMoreElements()) {
			DynamicParameter current_parameter = (DynamicParameter) inEnumeration.nextElement();
			QName local_type = from_java_class_to_axis_type(current_parameter.getType());
			if (local_type != null) {
				inCall.addParameter(
					new QName(inNameSpace, current_parameter.getName()),
					local_type,
					ParameterMode.IN);
				inValues.addElement(current_parameter.getValue());
			}
			if (current_parameter.getNbChildren() > 0)
				prepare_parameters(current_parameter.getChildren(), inCall, inNameSpace, inValues);
		}
	}

	/**
	 * Only String and five primitive types are mapped. Wrapper classes such as Integer, and all
	 * other types, give null.
	 */
	private QName from_java_class_to_axis_type(Class inJavaClass) {
		if (inJavaClass == null)
			return null;

		if (inJavaClass.equals(String.class))
			return XMLType.XSD_STRING;
		else if (inJavaClass.equals(boolean.class))
			return XMLType.XSD_BOOLEAN;
		else if (inJavaClass.equals(double.class))
			return XMLType.XSD_DOUBLE;
		else if (inJavaClass.equals(float.class))
			return XMLType.XSD_FLOAT;
		else if (inJavaClass.equals(int.class))
			return XMLType.XSD_INT;
		else if (inJavaClass.equals(long.class))
			return XMLType.XSD_LONG;
		else
			return null;
	}

	/**
	 * Shorthand for building the request, i.e. the input side.
	 */
	private Document from_operation_to_message(DynamicOperation inOperation) throws Exception {
		return from_operation_to_message(inOperation, true);
	}

	private Document from_operation_to_message(DynamicOperation inOperation, boolean inGetInputParams)
		throws Exception {
		Document result = XMLUtil.getEmptyDocument();
		Element soap_envelope = result.createElement("soap:Envelope");
		Element soap_body = result.createElement("soap:Body");

		DynamicParameter param_to_process = null;

		if (inGetInputParams) {
			param_to_process = inOperation.getInput();
		} else {
			param_to_process = inOperation.getOutput();
		}

		String service_namespace = null;
		// When getStyle() returns 1 for a request, the service namespace is written into the input
		// parameter itself, a change that stays on the operation. It is also passed down so each
		// parameter element gets the ns2 prefix.
		if (inOperation.getStyle() == 1 && inGetInputParams) {
			service_namespace = inOperation.getService().getQName().getNamespaceURI();
			param_to_process.setTargetNameSpace(service_namespace);
		}

		String soap_operation_name = inOperation.getOperation().getName();
		// The response element name gets "Response" appended unless the name already ends with it
		// in any case: "getQuote" becomes "getQuoteResponse", while "GetRESPONSE" stays as is.
		if (!inGetInputParams && !soap_operation_name.toLowerCase().endsWith("response")) {
			soap_operation_name += "Response";
		}
		// Requests whose input has a target namespace get a "ns2:" prefixed operation element,
		// which also declares ns2.
		if (param_to_process.getTargetNameSpace() != null && inGetInputParams) {
			soap_operation_name = "ns2:" + soap_operation_name;
		}
		Element soap_operation = result.createElement(soap_operation_name);
		if (param_to_process.getTargetNameSpace() != null && inGetInputParams) {
			soap_operation.setAttribute("xmlns:ns2", param_to_process.getTargetNameSpace());
		}

		// The envelope declares the xsi, xsd, soap and soapenc prefixes used by the elements and
		// xsi:type values written below, and sets SOAP encoding.
		soap_envelope.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		soap_envelope.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
		soap_envelope.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
		soap_envelope.setAttribute("xmlns:soapenc", "http://schemas.xmlsoap.org/soap/encoding/");
		soap_envelope.setAttribute("soap:encodingStyle", "http://schemas.xmlsoap.org/soap/encoding/");

		soap_body.appendChild(soap_operation);
		soap_envelope.appendChild(soap_body);
		result.appendChild(soap_envelope);

		// In the response form the operation element gets the service namespace as its default
		// namespace instead of a ns2 prefix.
		if (inGetInputParams == false) {
			soap_operation.setAttribute("xmlns", inOperation.getService().getQName().getNamespaceURI());
		}
		from_input_to_soap(soap_operation, param_to_process, service_namespace);
		return result;
	}

	/**
	 * Same steps as from_operation_to_message, but the document root is soap:Body, so no namespace
	 * declarations for soap or xsi are written.
	 */
	private Document from_operation_to_body(DynamicOperation inOperation, boolean inGetInputParams) throws Exception {
		Document result = XMLUtil.getEmptyDocument();
		Element soap_body = result.createElement("soap:Body");

		DynamicParameter param_to_process = null;

		if (inGetInputParams) {
			param_to_process = inOperation.getInput();
		} else {
			param_to_process = inOperation.getOutput();
		}

		String service_namespace = null;
		if (inOperation.getStyle() == 1 && inGetInputParams) {
			service_namespace = inOperation.getService().getQName().getNamespaceURI();
			param_to_process.setTargetNameSpace(service_namespace);
		}

		String soap_operation_name = inOperation.getOperation().getName();
		if (!inGetInputParams && !soap_operation_name.toLowerCase().endsWith("response")) {
			soap_operation_name += "Response";
		}
		if (param_to_process.getTargetNameSpace() != null && inGetInputParams) {
			soap_operation_name = "ns2:" + soap_operation_name;
		}
		Element soap_operation = result.createElement(soap_operation_name);
		if (param_to_process.getTargetNameSpace() != null && inGetInputParams) {
			soap_operation.setAttribute("xmlns:ns2", param_to_process.getTargetNameSpace());
		}

		soap_body.appendChild(soap_operation);
		result.appendChild(soap_body);

		if (inGetInputParams == false) {
			soap_operation.setAttribute("xmlns", inOperation.getService().getQName().getNamespaceURI());
		}
		from_input_to_soap(soap_operation, param_to_process, service_namespace);
		return result;
	}

	/**
	 * Delegates to the element-building traverse_parameter for the whole input tree.
	 */
	private void from_input_to_soap(Element inParent, DynamicParameter inInput, String inNameSpace)
		throws Exception {
		if (inInput.getTypeName() == null) {
			traverse_parameter(inParent, inInput, inNameSpace);
		} else
			traverse_parameter(inParent, inInput, inNameSpace);
	}

	private void traverse_parameter(Element inParent, DynamicParameter inInput, String inNameSpace)
		throws Exception {
		// A parameter without a type name adds no element of its own, and its children attach
		// directly to inParent. Example: an untyped input with child a (int, 5) under <ns2:getX>
		// gives <ns2:getX><a xsi:type="xsd:int">5</a></ns2:getX>, or <ns2:a> when inNameSpace is
		// set.
		Element local_elt = inParent;
		if (inInput.getTypeName() != null) {
			String elt_name = inInput.getName();
			if (inNameSpace != null) {
				elt_name = "ns2:" + elt_name;
			}
			local_elt = inParent.getOwnerDocument().createElement(elt_name);
			inParent.appendChild(local_elt);
		}
		// A parameter with children declares ns2 from its own target namespace and, when typed,
		// gets xsi:type "ns2:" plus its type name before its children are written inside it.
		if (inInput.getNbChildren() > 0) {
			if (inInput.getTargetNameSpace() != null) {
				local_elt.setAttribute("xmlns:ns2", inInput.getTargetNameSpace());
			}
			if (inInput.getTypeName() != null)
				local_elt.setAttribute("xsi:type", "ns2:" + inInput.getTypeName());
			Enumeration e = inInput.getChildren();
			while (e.hasMoreElements()) {
				DynamicParameter current_child = (DynamicParameter) e.nextElement();
				traverse_parameter(local_elt, current_child, inNameSpace);
			}
		} else {
			// A leaf's xsi:type comes from its Java type, and its text is value.toString(); a null
			// value leaves the element empty.
			local_elt.setAttribute("xsi:type", from_java_type_to_xsd(inInput.getType()));
			if (inInput.getValue() != null) {
				local_elt.appendChild(inParent.getOwnerDocument().createTextNode(inInput.getValue().toString()));
			}
		}
	}

	/**
	 * Covers String, the primitives, BigDecimal, BigInteger and Date. A null class gives "null",
	 * and any other class, wrappers included, gives "xsd:unknow"; the returned text is written
	 * into xsi:type unchanged.
	 */
	private String from_java_type_to_xsd(Class inJavaClass) {

		if (inJavaClass == null)
			return "null";

		if (inJavaClass.equals(String.class))
			return "xsd:string";
		else if (inJavaClass.equals(boolean.class))
			return "xsd:boolean";
		else if (inJavaClass.equals(double.class))
			return "xsd:double";
		else if (inJavaClass.equals(float.class))
			return "xsd:float";
		else if (inJavaClass.equals(int.class))
			return "xsd:int";
		else if (inJavaClass.equals(long.class))
			return "xsd:long";
		else if (inJavaClass.equals(short.class))
			return "xsd:short";
		else if (inJavaClass.equals(char.class))
			return "xsd:string (length=1)";
		else if (inJavaClass.equals(byte.class))
			return "xsd:byte";
		else if (inJavaClass.equals(new BigDecimal("0").getClass()))
			return "xsd:decimal";
		else if (inJavaClass.equals(new BigInteger("0").getClass()))
			return "xsd:integer";
		else if (inJavaClass.equals(new Date().getClass()))
			return "xsd:dateTime";
		else
			return "xsd:unknow";
	}

	/**
	 * Transforms an object DynamicOperation of type IDynamic into a SOAP
	 * message as String
	 */
	public String fromOperationToMessage(DynamicOperation inOperation, boolean inGetInput) {
		// Any exception while building or serializing yields null, so callers must check for null.
		try {
			return XMLUtil.getNodeAsString(from_operation_to_message(inOperation, inGetInput));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Transforms an object DynamicOperation of type IDynamic into a SOAP
	 * body as String
	 */
	public String fromOperationToBody(DynamicOperation inOperation, boolean inGetInput) {
		// Like fromOperationToMessage but without the envelope; failures also yield null.
		try {
			return XMLUtil.getNodeAsString(from_operation_to_body(inOperation,inGetInput));
		} catch (Exception e) {
			return null;
		}
	}
}
