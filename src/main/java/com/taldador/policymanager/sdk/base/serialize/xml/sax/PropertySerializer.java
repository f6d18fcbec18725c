/*
 * Renders a Property as an indented csw:Property XML element, which PropertyDeserializer reads
 * back. writeObject checks the type and writes createXMLString's text as UTF-8 with the namespace
 * declared. createXMLString can also be called with includeNSDeclaration false and an indent when
 * the element is nested in a larger document. Name, type and display type become attributes.
 * DisplayName and Description are optional children, and Value holds an element chosen by the
 * value type.
 */
package com.taldador.policymanager.sdk.base.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.policymanager.sdk.base.PropertyValue;
import com.taldador.policymanager.sdk.base.serialize.Serializer;

import java.io.IOException;
import java.io.OutputStream;

public class PropertySerializer implements Serializer{

    public PropertySerializer() {
    }

    /**
     * Accepts only Property instances; other types raise IllegalArgumentException naming the
     * class.
     */
    public void writeObject(Object obj, OutputStream out) throws IOException {
        if (! (obj instanceof Property)) {
            throw new IllegalArgumentException("Illegal object type : "
                    + obj.getClass().getName());
        }

        Property property = (Property)obj;
        out.write(createXMLString(property, true, "").getBytes("UTF-8"));
    }

    public static String createXMLString (Property property,
                                          boolean includeNSDeclaration,
                                          String prettyStr) {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(prettyStr);

        if (includeNSDeclaration) {
            sbuf.append("<csw:Property ");
            sbuf.append("xmlns:csw=\"http://schemas.confluentsw.com/ws/2003/08/policy\"");
        } else {
            sbuf.append("<csw:Property");
        }

        sbuf.append(" name=\"");
        sbuf.append(property.getName());
        sbuf.append("\"");

        sbuf.append(" type=\"");
        sbuf.append(property.getType());
        sbuf.append("\"");

        // Written as name(attr=value, ...), e.g. a display type combo with attribute rows 5
        // becomes displayType="combo(rows=5)", which PropertyDeserializer's tokenizer splits back
        // into the same name and pair.
        PropertyDefinition.DisplayType displayType = property.getDisplayType();
        if (displayType != null) {
            sbuf.append(" displayType=\"");
            sbuf.append(displayType.getName());
            String[] displayAttrNames = displayType.getAttributeNames();
            if (displayAttrNames.length > 0) {
                sbuf.append("(");
                for (int i=0; i < displayAttrNames.length; i++) {
                    if (i>0)
                        sbuf.append(", ");
                    sbuf.append(displayAttrNames[i]);
                    sbuf.append("=");
                    sbuf.append(displayType.getAttributeValue(displayAttrNames[i]));
                }
                sbuf.append(")");
            }
            sbuf.append("\"");
        }
        
        sbuf.append(">\n");

        prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);

         // DisplayName
         if (!property.getDisplayName().equals(property.getName())) {
             // Written only when the display name differs from the name; getDisplayName must not
             // be null because equals is called on it.
             sbuf.append(prettyStr);
             sbuf.append("<csw:DisplayName>");
             sbuf.append(XMLSerializerUtil.escape(property.getDisplayName()));
             sbuf.append("</csw:DisplayName>\n");
         }

         // Description
         if (property.getDescription() != null) {
             sbuf.append(prettyStr);
             sbuf.append("<csw:Description>");
             sbuf.append(XMLSerializerUtil.escape(property.getDescription()));
             sbuf.append("</csw:Description>\n");
         }

        // Value
        sbuf.append(prettyStr);
        sbuf.append("<csw:Value>\n");

        prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);

        PropertyValue propertyValue = property.getPropertyValue();

        // Value type 51 writes Absolute, 52 PropertyRef and 53 ResourceRef, each escaped or left
        // empty when the value is null; any other number leaves Value with no child.
        switch (propertyValue.getValueType()) {
        case 51:
            sbuf.append(prettyStr);
            sbuf.append("<csw:Absolute>");
            if (propertyValue.getValue() != null)
                sbuf.append(XMLSerializerUtil.escape(propertyValue.getValue()));
            sbuf.append("</csw:Absolute>\n");
            break;

        case 52:
            sbuf.append(prettyStr);
            sbuf.append("<csw:PropertyRef>");
            if (propertyValue.getValue() != null)
                sbuf.append(XMLSerializerUtil.escape(propertyValue.getValue()));
            sbuf.append("</csw:PropertyRef>\n");
            break;

        case 53:
            sbuf.append(prettyStr);
            sbuf.append("<csw:ResourceRef>");
            if (propertyValue.getValue() != null)
                sbuf.append(XMLSerializerUtil.escape(propertyValue.getValue()));
            sbuf.append("</csw:ResourceRef>\n");
            break;
        }

        // Each addPrettyCharacter call is matched by one removePrettyCharacter: this one closes
        // the Value level, and the next closes the level added after the opening tag.
        prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);

        sbuf.append(prettyStr);
        sbuf.append("</csw:Value>\n");

        // done
        prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);

        sbuf.append(prettyStr);                      
        sbuf.append("</csw:Property>\n");

        return sbuf.toString();
    }

}
