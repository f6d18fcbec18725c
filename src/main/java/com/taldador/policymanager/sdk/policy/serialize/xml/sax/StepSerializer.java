/*
 * Writes a Step as XML, either as a whole document through writeObject or as a fragment through
 * createXMLString, which calls itself for each fault-handler step. The children are an optional
 * Template, then Implementation, then a Properties wrapper of PropertySets, then one FaultHandler
 * per fault code. Each level is indented one step deeper than its parent.
 */
package com.taldador.policymanager.sdk.policy.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.PropertySetSerializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.XMLSerializerUtil;
import com.taldador.policymanager.sdk.policy.Step;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a Step as XML with the csw and wsp namespaces. Text values other than Implementation, name
 * and visibility are written without escaping.
 */
public class StepSerializer implements Serializer
{

    public void writeObject(Object obj, OutputStream out) throws IOException {

	if (obj instanceof Step == false) 
	    throw new IllegalArgumentException("Illegal object type : " + obj.getClass().getName());

	Step step = (Step)obj;
	
	// The bytes are UTF-8 with no XML declaration, and the root declares csw itself.
	out.write(createXMLString(step, true, "").getBytes("UTF-8"));

    }


    public static String createXMLString(Step step, boolean includeNSDeclaration, String prettyStr) {

	StringBuffer sbuf = new StringBuffer();

	sbuf.append(prettyStr);
	if (includeNSDeclaration) {
	    sbuf.append("<csw:Step ");
	    sbuf.append("xmlns:csw=\"http://schemas.confluentsw.com/ws/2003/08/policy\"");
	    sbuf.append(" ");
	}
	else {
	    sbuf.append("<csw:Step ");
	}
	// wsp is declared on every Step element, nested ones included, since each carries wsp:Usage
	// and wsp:Preference.
	sbuf.append("xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2002/12/policy\"");
	sbuf.append(" name=\"");
	// String.valueOf turns a null name into the text "null" before escaping; visibility below is
	// treated the same way.
	sbuf.append(XMLSerializerUtil.escape(String.valueOf(step.getName())));
	sbuf.append("\"");
	sbuf.append(" wsp:Usage=\"");
	sbuf.append(step.getUsage());
	sbuf.append("\"");
	sbuf.append(" wsp:Preference=\"");
	sbuf.append(String.valueOf(step.getPreference()));
	sbuf.append("\"");
	sbuf.append(" visibility=\"");
	sbuf.append(XMLSerializerUtil.escape(String.valueOf(step.getVisibility())));
	sbuf.append("\"");
	sbuf.append(">\n");
	
	// Template
	prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);
	if (step.getTemplateRef() != null) {
	    sbuf.append(prettyStr);
	    sbuf.append("<csw:Template ref=\"");
	    sbuf.append(step.getTemplateRef());
	    sbuf.append("\"/>\n");
	}

	// Implementation
	sbuf.append(prettyStr);
	sbuf.append("<csw:Implementation>");
	sbuf.append(XMLSerializerUtil.escape(step.getImplementation()));
	sbuf.append("</csw:Implementation>\n");

	// Properties
	sbuf.append(prettyStr);
	sbuf.append("<csw:Properties>\n");
	int size = step.propertySetListSize();
	prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);
	for (int i = 0; i < size; i++) {
	    sbuf.append(
		PropertySetSerializer.createXMLString(step.getPropertySet(i), false, prettyStr)
		);
	}
	prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);
	sbuf.append(prettyStr);
	sbuf.append("</csw:Properties>\n");

	// Fault Handler
	String[] faultCodes = step.getFaultCodes();
	for (int i = 0; i < faultCodes.length; i++) {
	    
	    String faultCode = faultCodes[i];

	    // A code with a colon is split at the last one, and the part before it is bound to a
	    // generated prefix X plus the index. "urn:a:Timeout" at index 0 becomes xmlns:X0="urn:a"
	    // code="X0:Timeout", which StepDeserializer resolves back to the same string.
	    int index = faultCode.lastIndexOf(':');
	    if (index != -1) {

		String prefix = "X" + i;

		sbuf.append(prettyStr);
		sbuf.append("<csw:FaultHandler xmlns:");
		sbuf.append(prefix);
		sbuf.append("=\"");
		sbuf.append(faultCode.substring(0, index));
		sbuf.append("\" code=\"");
		sbuf.append(prefix);
		sbuf.append(":");
		sbuf.append(faultCode.substring(index+1));
		sbuf.append("\">\n");

	    }
	    else {
		sbuf.append(prettyStr);
		sbuf.append("<csw:FaultHandler code=\"");
		sbuf.append(faultCode);
		sbuf.append("\">\n");
	    }
	    
	    // When the code maps to no step the FaultHandler is written empty, and the deserializer
	    // then records the code with a null step.
	    Step faultStep = step.getFaultHandler(faultCode);
	    if (faultStep != null) {
		prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);
		sbuf.append(createXMLString(faultStep, false, prettyStr));
		prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);
	    }

	    sbuf.append(prettyStr);
	    sbuf.append("</csw:FaultHandler>\n");

	}

	// Removes the level added for the Step's children so the closing tag aligns with the opening
	// one.
	prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);
	sbuf.append(prettyStr);
	sbuf.append("</csw:Step>\n");

	return sbuf.toString();
	    
    }

}
