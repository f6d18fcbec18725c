/*
 * Parses hook definitions from XML with JDOM into Hook objects. getHooks reads every "hook" child
 * of the root and passes each one to buildHook. buildHook reads the id, description, enabled, type
 * and priority, and hands the "class" child to buildClass. buildClass collects the texts of the
 * "param" elements under "params" and asks AbstractFactory.callFactory for an instance from the
 * class name and those texts. A failure in any one hook propagates out of getHooks as a
 * CoremanException, so the whole load fails and no partial array is returned.
 */
package com.taldador.coreman.util.hook;

import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.util.AbstractFactory;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class HookFactory {

	// Element name of a single hook definition
	private static final String HOOK_ROOT_NAME = "hook";
	private static final String DESC_NAME = "description";
	private static final String ID_NAME = "id";
	private static final String ENABLE_NAME = "enabled";
	
	// Type of hook
	private static final String TYPE_NAME = "type";
	
	private static final String PARAM_NAME = "param";
	
	private static final String CLASS_NAME = "class";
	private static final String NAME_NAME = "name";
	
	private static final String PRIORITY_NAME = "priority";
	
	private static final String ERROR_INVALID_DEFINITION = "Invalid hook XML definition";
	
	private static boolean debug_flag = false;
	
	public static Hook[] getHooks(InputStream inStream) throws CoremanException {
		try {
			SAXBuilder builder = new SAXBuilder();
			// Do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			Document doc = builder.build(inStream);
			Element root = doc.getRootElement();
			
			// Build all hooks

			List hooks_list = root.getChildren(HOOK_ROOT_NAME);
			Iterator it = hooks_list.iterator();
			Vector temp_result = new Vector();
			
			while(it.hasNext()) {
				Hook new_element = buildHook((Element) it.next());
				if (new_element != null)
					temp_result.addElement(new_element);
			}

			Hook[] result = new Hook[temp_result.size()];
			temp_result.toArray(result);
			return result;
		} catch (Exception e) {
			// The message is the fixed text followed directly by the exception's toString, with no
			// separator between them.
			throw new CoremanException(new StringBuffer().append(ERROR_INVALID_DEFINITION).append(e).toString(), e);
		}
	}
	
	public static Hook buildHook(Element inElement) throws CoremanException {
		debug("buildHook");
		try {
			Hook result = new Hook(inElement.getChildTextTrim(ID_NAME));
			result.setDescription(inElement.getChildTextTrim(DESC_NAME));
			// new Boolean(String) is true only for "true" in any letter case. Any other text, or a
			// missing element, gives false, so the hook is disabled.
			result.setEnabled((new Boolean(inElement.getChildTextTrim(ENABLE_NAME))).booleanValue());
			// When there is no class element, getChild returns null. buildClass then throws a
			// NullPointerException on getName, and the catch below wraps it as an invalid
			// definition.
			result.setHookClass(buildClass(inElement.getChild(CLASS_NAME)));
			String local_filter = inElement.getChildTextTrim(TYPE_NAME);
			result.setType(convert_filter(local_filter));
			// Priority is required. A missing element or non-numeric text makes new Integer throw
			// NumberFormatException, which is wrapped as an invalid definition.
			result.setPriority((new Integer(inElement.getChildTextTrim(PRIORITY_NAME))).intValue());			
			return result;
		} catch (Exception e) {
			throw new CoremanException(new StringBuffer().append(ERROR_INVALID_DEFINITION).append(e).toString(), e);
		}
	}
	
	/**
	 * The match is case-sensitive: "filter" maps to FILTER_TYPE and "aggregation-mature" to
	 * AGGREGATION_DONE_TYPE, while "Filter" or null fall through to UNKNOWN_TYPE.
	 */
	private static int convert_filter(String inFilter) {
		if (inFilter != null) {
			if (inFilter.equals("filter"))
				return Hook.FILTER_TYPE;
			else 
				if (inFilter.equals("aggregation-mature"))
					return Hook.AGGREGATION_DONE_TYPE;
		}
		
		return Hook.UNKNOWN_TYPE;
	}
		
	public static HookClass buildClass(Element inElement) throws CoremanException {
		// This check runs before the try, so its exception leaves without the "Invalid class : "
		// prefix.
		if (!CLASS_NAME.equals(inElement.getName()))
			throw new CoremanException("Invalid class");
		
		try {
			String class_name = inElement.getChildTextTrim(NAME_NAME);
			
			Vector local_params = new Vector();
			// Parameters must be nested as params/param. Param elements placed directly under
			// class are not found, and a missing "params" leaves the list empty.
			List atv_list = get_list_elements(inElement, PARAM_NAME);
			if (atv_list != null) {
				Iterator it = atv_list.iterator();
				while (it.hasNext()) {
					local_params.addElement(((Element) it.next()).getTextTrim());
				}			
			}
			HookClass result = (new HookClass(class_name, local_params));
			// The instance is created while parsing, so a class that cannot be built makes the
			// whole hook definition fail.
			result.setInstance(AbstractFactory.callFactory(class_name, 
					local_params.toArray()));
			return result;
		} catch (Exception e) {
			throw new CoremanException(new StringBuffer().append("Invalid class : ").append(e).toString(), e);
		}
	}
	
	private static List get_list_elements(Element inElement, String inElementName) {
		// List of list...
		Element list_root = inElement.getChild(new StringBuffer().append(inElementName).append("s").toString());
		if (list_root != null)
			return list_root.getChildren(inElementName);
		else
			return null;
	}

	/**
	 * The following method returns the first (and only) child of an element.
	 * @param inElement The element to find the child of
	 * @return The first child of this element.
	 */
	private static Element get_first_child(Element inElement) {		
		// Throws IndexOutOfBoundsException when the element has no child elements.
		return (Element) inElement.getChildren().get(0);
	}

	private static void debug(String inMessage) {
		// Prints to standard output only when debug_flag is set.
		if (debug_flag)
			System.out.println(new StringBuffer().append("--> Parser : ").append(inMessage).toString());
	}
}
