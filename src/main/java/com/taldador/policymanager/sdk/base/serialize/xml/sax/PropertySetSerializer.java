/*
 * Turns a PropertySet into csw:PropertySet XML by building a string. writeObject writes the
 * top-level form as UTF-8 bytes. createXMLString adds the optional id and name attributes and then
 * adds each property through PropertySerializer.createXMLString at one deeper indent. The indent
 * string is grown before the properties and shrunk before the closing tag, so the start and end
 * tags line up.
 */
package com.taldador.policymanager.sdk.base.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.policymanager.sdk.base.serialize.Serializer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a PropertySet as csw:PropertySet in the 2003/08 namespace, each property as the
 * csw:Property element of PropertySerializer.
 */
public class PropertySetSerializer implements Serializer {

    public PropertySetSerializer() {
    }

    public void writeObject(Object obj, OutputStream out) throws IOException {
        if (! (obj instanceof PropertySet)) {
            throw new IllegalArgumentException("Illegal object type : "
                    + obj.getClass().getName());
        }

        PropertySet propertySet = (PropertySet)obj;
        // Top-level output declares the csw namespace and has no indent. No XML declaration is
        // written.
        out.write(createXMLString(propertySet, true, "").getBytes("UTF-8"));
    }

    /**
     * includeNSDeclaration is false when the caller's enclosing element already declares csw.
     * prettyStr is the indent before the tags. For example, with "\t" the PropertySet tags get one
     * tab and each Property gets two.
     */
    public static String createXMLString (PropertySet propertySet,
                                          boolean includeNSDeclaration,
                                          String prettyStr) {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(prettyStr);

        if (includeNSDeclaration) {
            sbuf.append("<csw:PropertySet ");
            sbuf.append("xmlns:csw=\"http://schemas.confluentsw.com/ws/2003/08/policy\"");
        } else {
            sbuf.append("<csw:PropertySet");
        }

        // The id and name attributes are optional.
        if (propertySet.getId() != null) {
            sbuf.append(" id=\"");
            // A Long prints as digits only, so it needs no escaping.
            sbuf.append(propertySet.getId().toString());
            sbuf.append("\"");
        }
        if (propertySet.getName() != null) {
            sbuf.append(" name=\"");
            // Escaping keeps quotes and ampersands in a name from breaking the attribute. For
            // example, a&b is written as a&amp;b.
            sbuf.append(XMLSerializerUtil.escape(propertySet.getName()));
            sbuf.append("\"");
        }

        sbuf.append(">\n");

        prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);

        // Properties, without their own namespace declaration
        Property[] properties = propertySet.getProperties();
        // Properties are written in set order, the order the deserializer adds them back in.
        for (int i=0; i < properties.length; i++) {
            sbuf.append(PropertySerializer.createXMLString(properties[i],
                                                           false,
                                                           prettyStr));
        }

        // done
        prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);

        // The indent has been shrunk back to the caller's value, so the closing tag matches the
        // opening one.
        sbuf.append(prettyStr);
        sbuf.append("</csw:PropertySet>\n");

        return sbuf.toString();
    }
}
