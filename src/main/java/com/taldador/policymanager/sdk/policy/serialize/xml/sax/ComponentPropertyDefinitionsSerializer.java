/*
 * Writes a ComponentPropertyDefinitions object as a csw:ComponentPropertyDefinitions XML element.
 * writeObject rejects other types and sends the UTF-8 bytes of the string built by
 * createXMLString. That string holds one nested element per PropertyDefinitionSet, each written by
 * PropertyDefinitionSetSerializer.
 */
package com.taldador.policymanager.sdk.policy.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.PropertyDefinitionSetSerializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.XMLSerializerUtil;
import com.taldador.policymanager.sdk.policy.ComponentPropertyDefinitions;

import java.io.IOException;
import java.io.OutputStream;

public class ComponentPropertyDefinitionsSerializer implements Serializer {

	public ComponentPropertyDefinitionsSerializer() {
	}

	public void writeObject(Object obj, OutputStream out) throws IOException {
		if (!(obj instanceof ComponentPropertyDefinitions))
			throw new IllegalArgumentException("Illegal object type : " + obj.getClass().getName());
		ComponentPropertyDefinitions stepTemplate = (ComponentPropertyDefinitions) obj;
		out.write(createXMLString(stepTemplate, true, "").getBytes("UTF-8"));
	}

	/**
	 * Passing false for includeNSDeclaration omits the xmlns:csw declaration, so the caller must
	 * place the result inside an element that already binds csw to the 2004/07 policy namespace;
	 * prettyStr is the indentation put before the opening tag.
	 */
	public static String createXMLString(ComponentPropertyDefinitions stepTemplate, boolean includeNSDeclaration, String prettyStr) {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(prettyStr);
		if (includeNSDeclaration) {
			sbuf.append("<csw:ComponentPropertyDefinitions ");
			sbuf.append("xmlns:csw=\"http://schemas.confluentsw.com/ws/2004/07/policy\"");
			sbuf.append(" ");
		}
		else {
			sbuf.append("<csw:ComponentPropertyDefinitions ");
		}
		sbuf.append(">\n");
		prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);
		// With zero sets the output is only the opening and closing tags.
		int size = stepTemplate.propertyDefinitionSetListSize();
		prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);
		for (int i=0; i < size; i++) {
			// Children are written with false, so they do not repeat the namespace declaration.
			sbuf.append(PropertyDefinitionSetSerializer.createXMLString(stepTemplate.getPropertyDefinitionSet(i), false, prettyStr));
		}
		prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);
		sbuf.append(prettyStr);
		sbuf.append("</csw:ComponentPropertyDefinitions>\n");
		return sbuf.toString();
	}
}
