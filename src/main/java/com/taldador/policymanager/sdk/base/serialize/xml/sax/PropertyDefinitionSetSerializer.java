/*
 * Renders a PropertyDefinitionSet as a csw:PropertyDefinitionSet XML element whose children come
 * from PropertyDefinitionSerializer.createXMLString, one per definition in the order getProperties
 * returns them. writeObject writes the result as UTF-8 with the namespace declared on this root.
 * The nested definitions are told not to repeat that declaration and are indented one level
 * deeper.
 */
package com.taldador.policymanager.sdk.base.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.policymanager.sdk.base.PropertyDefinitionSet;
import com.taldador.policymanager.sdk.base.serialize.Serializer;

import java.io.IOException;
import java.io.OutputStream;

public class PropertyDefinitionSetSerializer implements Serializer {

    public PropertyDefinitionSetSerializer() {
    }

    /**
     * Accepts only PropertyDefinitionSet instances; any other type raises IllegalArgumentException
     * naming the class.
     */
    public void writeObject(Object obj, OutputStream out) throws IOException {
        if (! (obj instanceof PropertyDefinitionSet)) {
            throw new IllegalArgumentException("Illegal object type : "
                    + obj.getClass().getName());
        }

        PropertyDefinitionSet propertyDefSet = (PropertyDefinitionSet)obj;
        out.write(createXMLString(propertyDefSet, true, "").getBytes("UTF-8"));
    }

    public static String createXMLString (PropertyDefinitionSet propertyDefSet,
                                          boolean includeNSDeclaration,
                                          String prettyStr) {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(prettyStr);

        if (includeNSDeclaration) {
            sbuf.append("<csw:PropertyDefinitionSet ");
            sbuf.append("xmlns:csw=\"http://schemas.confluentsw.com/ws/2004/07/policy\"");
        } else {
            sbuf.append("<csw:PropertyDefinitionSet");
        }

        // The id and name attributes are optional. The name is escaped for use in an attribute.
        if (propertyDefSet.getId() != null) {
            sbuf.append(" id=\"");
            sbuf.append(propertyDefSet.getId().toString());
            sbuf.append("\"");
        }
        if (propertyDefSet.getName() != null) {
            sbuf.append(" name=\"");
            sbuf.append(XMLSerializerUtil.escape(propertyDefSet.getName()));
            sbuf.append("\"");
        }

        sbuf.append(">\n");

        // The level added here is passed to every child definition and removed again before the
        // closing tag, so the opening and closing tags line up.
        prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);

        // PropertyDefinitions
        PropertyDefinition[] properties = propertyDefSet.getProperties();
        // An empty set yields just the opening and closing tags.
        for (int i=0; i < properties.length; i++) {
            sbuf.append(PropertyDefinitionSerializer.createXMLString(properties[i],
                                                                     false,
                                                                     prettyStr));
        }

        // done
        prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);

        sbuf.append(prettyStr);
        sbuf.append("</csw:PropertyDefinitionSet>\n");

        return sbuf.toString();
    }
}
