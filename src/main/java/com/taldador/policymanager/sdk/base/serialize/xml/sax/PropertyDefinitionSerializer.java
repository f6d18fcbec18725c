/*
 * Renders one PropertyDefinition as an indented csw:PropertyDefinition XML element. writeObject
 * checks the type and writes the text from createXMLString as UTF-8 bytes.
 * PropertyDefinitionSetSerializer calls createXMLString directly for each definition in a set,
 * passing false for the namespace flag along with its own indent. The element carries name, type,
 * optional flags and the display type as attributes, followed by optional SimpleType, DisplayName
 * and Description children and a DefaultValue child. Indentation is a string grown by
 * addPrettyCharacter and shrunk by removePrettyCharacter, and each grow is paired with a shrink
 * before the matching closing tag.
 */
package com.taldador.policymanager.sdk.base.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.DataType;
import com.taldador.policymanager.sdk.base.Facet;
import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.policymanager.sdk.base.PropertyValue;
import com.taldador.policymanager.sdk.base.serialize.Serializer;

import java.io.IOException;
import java.io.OutputStream;

public class PropertyDefinitionSerializer implements Serializer {

    public PropertyDefinitionSerializer() {
    }

    /**
     * Anything other than a PropertyDefinition raises IllegalArgumentException naming its class;
     * the namespace is declared here because this element is the root of the written text.
     */
    public void writeObject(Object obj, OutputStream out) throws IOException {
        if (! (obj instanceof PropertyDefinition)) {
            throw new IllegalArgumentException("Illegal object type : "
                    + obj.getClass().getName());
        }

        PropertyDefinition property = (PropertyDefinition)obj;

        out.write(createXMLString(property, true, "").getBytes("UTF-8"));
    }

    /**
     * includeNSDeclaration should be true only for the outermost element written, since nested
     * elements rely on the csw prefix declared by an ancestor; prettyStr is placed before the
     * opening and closing tags, and children are indented one level deeper.
     */
    public static String createXMLString (PropertyDefinition property,
                                          boolean includeNSDeclaration,
                                          String prettyStr)
    {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(prettyStr);

        if (includeNSDeclaration) {
            sbuf.append("<csw:PropertyDefinition ");
            sbuf.append("xmlns:csw=\"http://schemas.confluentsw.com/ws/2004/07/policy\"");
        } else {
            sbuf.append("<csw:PropertyDefinition");
        }

        sbuf.append(" name=\"");
        sbuf.append(property.getName());
        sbuf.append("\"");

        sbuf.append(" type=\"");
        sbuf.append(property.getType());
        sbuf.append("\"");

        // Both flags are written only when true, so an absent attribute stands for false.
        if (property.isMultivalued())
            sbuf.append(" isMultivalued=\"true\"");
        if (property.isRequired())
            sbuf.append(" isRequired=\"true\"");

        // The display type becomes one attribute of the form name(attr=value, attr=value), e.g. a
        // display type list with attribute size 3 gives displayType="list(size=3)"; with no
        // attributes only the name is written.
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

        // DataType
        DataType dataType = property.getDataType();

        // A SimpleType is emitted only when the data type's name differs from its base type name,
        // e.g. a type zipcode based on string yields a Restriction with base string holding one
        // element per facet, named after the facet, with its escaped value. Two indent levels are
        // added for the nesting and both are removed before the closing tags.
        if (!dataType.getName().equals(dataType.getBaseTypeName())) {
            sbuf.append(prettyStr);
            sbuf.append("<csw:SimpleType name=\"");
            sbuf.append(dataType.getName());
            sbuf.append("\">\n");

            prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);

            sbuf.append(prettyStr);
            sbuf.append("<csw:Restriction base=\"");
            sbuf.append(dataType.getBaseTypeName());
            sbuf.append("\">\n");

            prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);

            Facet[] facets = dataType.getFacets();
            for (int i=0; i < facets.length; i++) {

                sbuf.append(prettyStr);
                sbuf.append("<csw:");
                sbuf.append(facets[i].getName());
                sbuf.append(" value=\"");
                sbuf.append(XMLSerializerUtil.escape(facets[i].getValue()));
                sbuf.append("\"/>\n");
            }

            prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);

            sbuf.append(prettyStr);
            sbuf.append("</csw:Restriction>\n");

            prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);

            sbuf.append(prettyStr);
            sbuf.append("</csw:SimpleType>\n");
        }

        // DisplayName
        if (!property.getDisplayName().equals(property.getName())) {
            // Written only when the display name differs from the name; getDisplayName must not
            // return null because equals is called on it.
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

        // DefaultValue
        sbuf.append(prettyStr);
        // DefaultValue is always written, even when no inner element follows.
        sbuf.append("<csw:DefaultValue>\n");

        prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);

        PropertyValue propertyValue = property.getPropertyValue();

        // The value type number picks the child: 51 writes Absolute, 52 PropertyRef, 53
        // ResourceRef, each empty when the value is null; any other number leaves DefaultValue
        // with no child.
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

        prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);

        sbuf.append(prettyStr);
        sbuf.append("</csw:DefaultValue>\n");

        // done
        prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);

        // This removal undoes the level added after the opening tag, so the closing tag lines up
        // with the caller's indent.
        sbuf.append(prettyStr);                      
        sbuf.append("</csw:PropertyDefinition>\n");


        if (property.equals("URL")) {
            System.out.println(sbuf.toString());
        }

        return sbuf.toString();
    }
}
