/*
 * Writes a Pipeline as a csw:Pipeline element laid out the way PipelineDeserializer reads it.
 * writeObject rejects other types and writes the UTF-8 bytes of createXMLString. That string
 * carries the id, name, type and wsp:Usage attributes, then an optional Accessibility element and
 * one Step element per pipeline step. Each child comes from its own serializer with a deeper
 * indent.
 */
package com.taldador.policymanager.sdk.policy.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.Accessibility;
import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.AccessibilitySerializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.XMLSerializerUtil;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.Step;

import java.io.IOException;
import java.io.OutputStream;

public class PipelineSerializer implements Serializer {

	public PipelineSerializer() {
	}

	public void writeObject(Object obj, OutputStream out) throws IOException {
		if (!(obj instanceof Pipeline)) throw new IllegalArgumentException("Illegal object type : " + obj.getClass().getName());
		Pipeline pipeline = (Pipeline)obj;
		out.write(createXMLString(pipeline, true, "").getBytes("UTF-8"));
	}

	public static String createXMLString(Pipeline pipeline, boolean includeNSDeclaration, String prettyStr) {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(prettyStr);
		if (includeNSDeclaration) {
			sbuf.append("<csw:Pipeline ");
			sbuf.append("xmlns:csw=\"http://schemas.confluentsw.com/ws/2003/08/policy\"");
			sbuf.append(" ");
		}
		else {
			sbuf.append("<csw:Pipeline ");
		}
		// wsp is declared on every Pipeline, whether or not csw is, because the Usage attribute
		// always uses that prefix.
		sbuf.append("xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2002/12/policy\"");
		
		// The name attribute is escaped; the other attribute values are appended unescaped.
		if (pipeline.getId() != null) {
			sbuf.append(" id=\"");
			sbuf.append(pipeline.getId().toString());
			sbuf.append("\"");
		}
		if (pipeline.getName() != null) {
			sbuf.append(" name=\"");
			sbuf.append(XMLSerializerUtil.escape(pipeline.getName()));
			sbuf.append("\"");
		}
		sbuf.append(" type=\"");
		sbuf.append(pipeline.getType());
		sbuf.append("\"");
		sbuf.append(" wsp:Usage=\"");
		sbuf.append(pipeline.getUsage());
		sbuf.append("\"");
		
		sbuf.append(">\n");
		prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);
		Accessibility accessibility = pipeline.getAccessibility();
		if (accessibility != null) {
			// Accessibility is written with its own namespace declaration because the deserializer
			// expects it in the 2004/07 namespace rather than the 2003/08 one declared on this
			// element.
			sbuf.append(AccessibilitySerializer.createXMLString(accessibility, true, prettyStr));
		}
		Step[] steps  = pipeline.getSteps();
		for (int i=0; i < steps.length; i++) {
			// Steps pass false and rely on the csw prefix declared by this element or by an
			// enclosing one; an empty array produces no Step elements.
			sbuf.append(StepSerializer.createXMLString(steps[i],false, prettyStr));
		}
		prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);
		sbuf.append(prettyStr);
		sbuf.append("</csw:Pipeline>\n");
		return sbuf.toString();
	}
}
