/*
 * Calls a SOAP operation described by a WSDL document through Apache Axis at run time, without
 * generated stubs. createInvocation loads the WSDL and builds an Axis Service and Call for the
 * operation's service and port. It turns the operation's input parameter tree into call parameters
 * and values, sends the request, then fills the output parameter tree from the response.
 * Credentials and HTTP headers set on the invoker beforehand are applied to each later call.
 * Response handling walks the SOAP body, follows href references to body elements with a matching
 * id, and writes each leaf element's inner XML into the matching parameter as a string.
 */
package com.taldador.ccore.util.dynamicinvoker;

import com.taldador.ccore.util.dynamicinvoker.util.Logger;
import com.taldador.ccore.util.dynamicinvoker.util.WSDLUtil;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPEnvelope;

import org.apache.axis.Message;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.ElementDeserializerFactory;
import org.apache.axis.encoding.ser.ElementSerializerFactory;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.SOAPBodyElement;

/**
 * <p>Description: Dynamic Invoker used to interact with Axis</p>
 */
public class AxisDynamicInvoker
    implements
        IDynamicInvoker
{

    private Definition mDefinition;
    private String mUser;
    private String mPassword;
    /**
     * Created when the first header is added. While it is null, no header property is set on the
     * call.
     */
    private Hashtable mHttpHeaderParams;

    public AxisDynamicInvoker() {
    }

    /**
     * Both values must be non-null, or they are not applied to a call.
     */
    public void setUserCredential(String inUserName, String inPassword) {
        mUser = inUserName;
        mPassword = inPassword;
    }

    /**
     * addHttpHeaderParameter
     *
     * @param inParamName String
     * @param inParamValue String
     */
    public void addHttpHeaderParameter(String inParamName, String inParamValue) {
        if (mHttpHeaderParams == null) {
            mHttpHeaderParams = new Hashtable();
        }
        mHttpHeaderParams.put(inParamName, inParamValue);
    }

    public void createInvocation(String inWSDLAsString, DynamicOperation inOperation)
        throws DynamicInvokerException
    {
        Service local_service;
        Call local_call = null;

        try {
            // retrieve WSDL as string
            if (inWSDLAsString.startsWith("http")
                || inWSDLAsString.startsWith("file")) {
                inWSDLAsString = com.taldador.ccore.util.dynamicinvoker.util.xml.XMLUtil.getNodeAsString(com.taldador.ccore.util.dynamicinvoker.util.xml.XMLUtil.createDocumentFromUrl(inWSDLAsString));
            }
            Definition local_definition = WSDLUtil.loadDefinitionFromString(
                inWSDLAsString);

            // The service name comes from the operation's own service QName, while the port name
            // uses the WSDL target namespace.
            QName servQN = new javax.xml.namespace.QName(inOperation.getService().
                getQName().getNamespaceURI(),
                                                         inOperation.getService().
                                                         getQName().getLocalPart());
            javax.xml.namespace.QName portQN = new javax.xml.namespace.QName(local_definition.
                getTargetNamespace(),
                inOperation.getPort().getName());

            // Axis reads the WSDL from the UTF-8 bytes of the same text that was parsed above.
            local_service = new Service(new ByteArrayInputStream(inWSDLAsString.
                getBytes("UTF-8")),
                                        servQN);

            local_call = (Call) local_service.createCall(portQN,
                inOperation.getOperation().getName());

            // Filled by prepare_parameters in the same order in which parameters are added to the
            // call, so value i matches parameter i.
            Vector local_values = new Vector();
            // Starts from an empty parameter list, so only the parameters added below are sent.
            local_call.removeAllParameters();
            prepare_parameters(inOperation.getInput().getChildren(), local_call,
                               local_definition.getTargetNamespace(),
                               inOperation.getStyle(), local_values);

            local_call.setReturnType(local_call.getReturnType());

            Logger.debug("Return type : " + local_call.getReturnType());

            // When the return type is not a string, the return is mapped to a DOM Element,
            // xsd:array is mapped to Vector, and the operation name is qualified with the target
            // namespace. A string return keeps Axis's default mappings.
            if ((local_call.getReturnType() != null)
                && !local_call.getReturnType().getLocalPart().endsWith("string")) {
                // The class is looked up once and cached in the static field; later calls reuse
                // it.
                local_call.registerTypeMapping((elementClass == null) ? (elementClass = loadClass(
                    "org.w3c.dom.Element")) : elementClass,
                                               local_call.getReturnType(),
                                               new ElementSerializerFactory(),
                                               new ElementDeserializerFactory());
                local_call.registerTypeMapping((vectorClass == null) ? (vectorClass = loadClass(
                    "java.util.Vector")) : vectorClass,
                                               new QName(
                    "http://www.w3.org/2001/XMLSchema",
                    "array"),
                                               new
                                               ArraySerializerFactory(),
                                               new
                                               ArrayDeserializerFactory());
                local_call.setOperationName(new QName(local_definition.
                    getTargetNamespace(),
                    inOperation.getOperation().getName()));
            }

            // Credentials are set only when both a user and a password were given.
            if ((mUser != null) && (mPassword != null)) {
                local_call.getMessageContext().setPassword(mPassword);
                local_call.getMessageContext().setUsername(mUser);
            }

            if (mHttpHeaderParams != null) {
                local_call.getMessageContext().setProperty("HTTP-Request-Headers",
                    mHttpHeaderParams);
            }
            // The values are passed in the order prepare_parameters collected them.
            local_call.invoke(local_values.toArray());

            // Output values come from walking the raw response message, not from the value that
            // invoke returns.
            extract_parameters(local_call.getResponseMessage(),
                               inOperation.getOutput());
        }
        catch (Exception e) {
            Logger.debug(this, "Could not invoke : " + e);
            // local_call is still null when the failure came before the call was created, for
            // example while loading the WSDL.
            if (local_call != null) {
                System.out.println(local_call.getResponseMessage());
                // Used only for logging the first body element. Any failure here is ignored, so
                // the original exception is the one wrapped and thrown.
                try {
                    SOAPBodyElement s_body = (SOAPBodyElement) local_call.
                        getResponseMessage().getSOAPPart().getEnvelope().getBody().
                        getChildElements().next();
                    Logger.debug("Result : " + s_body);
                }
                catch (Exception E) {
                    // Do nothing
                }
            }
            throw new DynamicInvokerException("Could not invoke", e);
        }
    }

    private void extract_parameters(Message inResponseMessage,
                                    DynamicParameter inOutputParameters) throws
        DynamicInvokerException {
        try {
            // Only the first child of the body is examined. A body with no children makes next()
            // throw, which ends in a DynamicInvokerException.
            SOAPBodyElement s_body = (SOAPBodyElement) inResponseMessage.getSOAPPart().getEnvelope().getBody().getChildElements().next();
            SOAPEnvelope s_env = inResponseMessage.getSOAPPart().getEnvelope();

            Logger.debug("Result : " + s_body);
            Logger.debug("Type of output parameter : " +
                inOutputParameters.getIsArray() +
                ":" + inOutputParameters.getIsSoapEncoded());

            MessageElement element_to_process = s_body;
            // A SOAP-encoded array result sits one level down, so its first child is used. The
            // output parameter is placed under a placeholder parent, so traverse_parameter matches
            // the array's elements by the output parameter's name.
            if (inOutputParameters.getIsArray() &&
                inOutputParameters.getIsSoapEncoded()) {
                element_to_process = (MessageElement) element_to_process.
                    getChildElements().next();
                DynamicParameter dummy = new DynamicParameter("noname");
                dummy.addChild(inOutputParameters);
                traverse_parameter(dummy, element_to_process, s_env);
            }
            else {
                // Need to find faster way to get operation start
                MessageElement start_element = find_right_level(inOutputParameters.
                    getName(),
                    element_to_process,
                    s_env);
                if (start_element != null) {
                    traverse_parameter(inOutputParameters, start_element, s_env);
                }
                else {
                    traverse_parameter(inOutputParameters, element_to_process,
                                       s_env);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new DynamicInvokerException(
                "Could not extract response value", e);
        }
    }

    /**
     * Depth-first search for the element where traversal should start. It returns the element
     * itself when its name matches, otherwise the parent of the first child whose name matches, or
     * null when nothing in the subtree matches.
     */
    private MessageElement find_right_level(String inName,
                                            MessageElement inMessageElement,
                                            SOAPEnvelope inEnvelope) {
        Vector local_result = new Vector();
        Iterator i;

        if (inName.equals(inMessageElement.getName())) {
            return inMessageElement;
        }
        else { // Does not match; if reference, follow
            String local_ref = inMessageElement.getHref();

            // An href such as "#id0" points at another body element. It is followed only when the
            // referenced element's own name matches, and then that referenced element is returned.
            if ((local_ref != null) && (local_ref.length() > 0)) { // See if this is a reference
                Logger.debug(inMessageElement.getName() + " is referenced : " +
                             local_ref);
                MessageElement ref_element = get_reference(local_ref, inEnvelope);
                if (ref_element != null) {
                    if (inName.equals(ref_element.getName())) {
                        return find_right_level(inName, ref_element, inEnvelope);
                    }
                }
            }
            //  Still no hope, lets go deeper
            for (i = inMessageElement.getChildElements(); i.hasNext(); ) {
                MessageElement current_child = (MessageElement) i.next();
                String local_name = current_child.getName();
                if ((local_name != null) && (local_name.equals(inName))) {
                    return inMessageElement;
                }
                else {
                    MessageElement found = find_right_level(inName, current_child, inEnvelope);
                    if (found != null) {
                        return found;
                    }
                }
            } // end for
        }
        return null;
    }

    /**
     * Scans only the direct children of the body, comparing "#" plus each child's id attribute
     * with the reference, so "#id0" matches a child with id="id0". Returns null when no child
     * matches or the body cannot be read.
     */
    private MessageElement get_reference(String inReference, SOAPEnvelope inRoot) {
        try {
            Iterator i = inRoot.getBody().getChildElements();
            while (i.hasNext()) {
                MessageElement current_child = (MessageElement) i.next();
                String id = "#" + current_child.getAttributeValue("id");

                if (id != null) {
                    if (id.equals(inReference)) {
                        return current_child;
                    }
                }
            }
        }
        catch (Exception e) {
            Logger.debug("WARNING : Could not fix reference : " + inReference);
        }
        return null;
    }

    /**
     * Recursively copies response data into the parameter tree. For each child parameter, every
     * element of the same name under the current element is visited: leaf parameters receive that
     * element's value, and the others recurse into it.
     */
    private void traverse_parameter(DynamicParameter inParameter,
                                    MessageElement inMessageElement,
                                    SOAPEnvelope inEnvelope) {
        if (inParameter.getNbChildren() > 0) {
            for (Enumeration e = inParameter.getChildren(); e.hasMoreElements(); ) {
                DynamicParameter current_parameter = (DynamicParameter)
                    e.nextElement();
                // Always returns a Vector, possibly empty, so a missing element leaves the
                // parameter untouched.
                Vector next_elements = get_children_by_name(current_parameter.
                    getName(),
                    inMessageElement,
                    inEnvelope);
                if (next_elements != null) {
                    if (next_elements.size() > 0) {
                        for (Enumeration elements = next_elements.elements();
                             elements.hasMoreElements(); ) {
                            MessageElement current_element = (MessageElement)
                                elements.nextElement();
                            if (current_parameter.getNbChildren() == 0) {
                                set_java_value(current_parameter,
                                               current_element);
                            }
                            else {
                                traverse_parameter(current_parameter,
                                                   current_element, inEnvelope);
                            }
                        }
                    } // endif there is at leat one
                }
            } // end for parameter
        } // endif there are parameters
        return;
    }

    /**
     * The element's inner XML, not only its text, becomes the value. A conversion failure is
     * logged and otherwise ignored.
     */
    private void set_java_value(DynamicParameter inParam,
                                MessageElement inSOAPElement) {
        try {
            String value_as_string = org.apache.axis.utils.XMLUtils.
                getInnerXMLString(inSOAPElement.getAsDOM());
            inParam.setValueFromString(value_as_string);
        }
        catch (Exception e) {
            Logger.debug("WARNING : Could not get value : " + inParam.getName());
        }
    }

    /**
     * Returns the first direct child with the given name, or null.
     */
    private MessageElement get_child_by_name(String inName,
                                             MessageElement inMessageElement) {
        for (Iterator i = inMessageElement.getChildElements(); i.hasNext(); ) {
            MessageElement current_child = (MessageElement) i.next();
            if (inName.equals(current_child.getName())) {
                return current_child;
            }
        }
        return null;
    }

    /**
     * When the element carries an href, its own children are ignored and only the referenced body
     * element is returned, and only if its name matches. Otherwise every direct child with the
     * name is returned, in document order.
     */
    private Vector get_children_by_name(String inName,
                                        MessageElement inMessageElement,
                                        SOAPEnvelope inEnvelope) {
        Vector result = new Vector();
        String local_ref = inMessageElement.getHref();

        if ((local_ref != null) && (local_ref.length() > 0)) { // See if this is a reference
            Logger.debug(inMessageElement.getName() + " is referenced : " +
                         local_ref);
            MessageElement ref_element = get_reference(local_ref, inEnvelope);
            if (ref_element != null) {
                if (inName.equals(ref_element.getName())) {
                    result.addElement(ref_element);
                }
            }
        }
        else {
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
     * Walks the input parameter tree depth first. Each parameter with a mapped simple type is
     * added as an IN parameter, and its value is appended to inValues in the same order.
     * Parameters without a mapped type are not sent themselves, but their children are still
     * visited. For example, a complex parameter with children a:String and b:int yields parameters
     * a then b, with their two values.
     */
    private void prepare_parameters(Enumeration inEnumeration, Call inCall,
                                    String inNameSpace, int inStyle,
                                    Vector inValues) {
        while (inEnumeration.hasMoreElements()) {
            DynamicParameter current_parameter = (DynamicParameter)
                inEnumeration.nextElement();
            QName local_type = from_java_class_to_axis_type(current_parameter.
                getType());
            if (local_type != null) {
                String name_space_to_use = inNameSpace;
                // Style 0 sends unqualified parameter names; any other style uses the WSDL target
                // namespace.
                if (inStyle == 0) {
                    name_space_to_use = null;
                }
                inCall.addParameter(new javax.xml.namespace.QName(
                    name_space_to_use,
                    current_parameter.getName()),
                                    local_type,
                                    javax.xml.rpc.ParameterMode.IN);
                inValues.addElement(current_parameter.getValue());
            }
            // Recurse
            if (current_parameter.getNbChildren() > 0) {
                prepare_parameters(current_parameter.getChildren(), inCall,
                                   inNameSpace,
                                   inStyle, inValues);
            }
        } // end while
        return;
    }

    /**
     * Maps a Java parameter type to the XML Schema type that Axis sends. String and char become
     * xsd:string, the other primitives their xsd counterparts, BigDecimal xsd:decimal, BigInteger
     * xsd:integer and Date xsd:dateTime. null or any other class, including boxed types such as
     * Integer, gives null, and the caller then does not send that parameter.
     */
    private QName from_java_class_to_axis_type(Class inJavaClass) {
        if (inJavaClass == null) {
            return null; // Complex
        }
        else if (inJavaClass.equals((stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass)) {
            return org.apache.axis.encoding.XMLType.XSD_STRING;
        }
        else if (inJavaClass.equals(boolean.class)) {
            return org.apache.axis.encoding.XMLType.XSD_BOOLEAN;
        }
        else if (inJavaClass.equals(double.class)) {
            return org.apache.axis.encoding.XMLType.XSD_DOUBLE;
        }
        else if (inJavaClass.equals(float.class)) {
            return org.apache.axis.encoding.XMLType.XSD_FLOAT;
        }
        else if (inJavaClass.equals(int.class)) {
            return org.apache.axis.encoding.XMLType.XSD_INT;
        }
        else if (inJavaClass.equals(long.class)) {
            return org.apache.axis.encoding.XMLType.XSD_LONG;
        }
        else if (inJavaClass.equals(short.class)) {
            return org.apache.axis.encoding.XMLType.XSD_SHORT;
        }
        else if (inJavaClass.equals(char.class)) {
            return org.apache.axis.encoding.XMLType.XSD_STRING;
        }
        else if (inJavaClass.equals(byte.class)) {
            return org.apache.axis.encoding.XMLType.XSD_BYTE;
        }
        else if (inJavaClass.equals(new java.math.BigDecimal("0").getClass())) {
            return org.apache.axis.encoding.XMLType.XSD_DECIMAL;
        }
        else if (inJavaClass.equals(new java.math.BigInteger("0").getClass())) {
            return org.apache.axis.encoding.XMLType.XSD_INTEGER;
        }
        else if (inJavaClass.equals(new java.util.Date().getClass())) {
            return org.apache.axis.encoding.XMLType.XSD_DATETIME;
        } // Anything else return null for now
        return null;
    }

    // Loads a class by name, turning a missing class into a NoClassDefFoundError.
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // initCause keeps the ClassNotFoundException as the cause of the error.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }


    /**
     * Filled on first use by the conditional expressions above and shared by all instances.
     */
    private static Class elementClass;
    private static Class vectorClass;
    private static Class stringClass;
}
