/*
 * Writes an Accessibility as a csw:Accessibility element whose View and Edit children hold the
 * view roles and edit roles as comma-joined, escaped text, the same shape
 * AccessibilityDeserializer reads back.
 */
package com.taldador.policymanager.sdk.base.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.Accessibility;
import com.taldador.policymanager.sdk.base.serialize.Serializer;

import java.io.IOException;
import java.io.OutputStream;

public class AccessibilitySerializer implements Serializer {
    public AccessibilitySerializer() {
    }

    public void writeObject(Object object, OutputStream out) throws IOException {
        if (object instanceof Accessibility) {
            Accessibility accessibility = (Accessibility)object;
            // Top-level output declares the csw prefix and starts with no indent. The string is
            // encoded as UTF-8 bytes, and no XML declaration is written.
            out.write(createXMLString(accessibility, true, "").getBytes("UTF-8"));
        }
        else {
            throw new IllegalArgumentException("Illegal object type : " + object.getClass().getName());
        }
    }

    /**
     * Pass nsDeclaration as false when the element is nested inside a parent that already declares
     * the csw prefix. prettyStr is put before the opening and closing lines, and the children get
     * it after addPrettyCharacter, one level deeper.
     */
    static public String createXMLString(Accessibility accessibility, boolean nsDeclaration, String prettyStr)
    {
        String[] roles = null;

        StringBuffer sbuf = new StringBuffer();
        sbuf.append(prettyStr);
        if (nsDeclaration) {
            sbuf.append("<csw:Accessibility ");
            sbuf.append("xmlns:csw=\"http://schemas.confluentsw.com/ws/2004/07/policy\"");
            sbuf.append(">\n");
        } else {
            sbuf.append("<csw:Accessibility>\n");
        }

        // Increase pretty string
        prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);
        roles = accessibility.getViewRoles();
        // An empty role list leaves the element out entirely. Roles {"a", "b"} give
        // <csw:View>a,b</csw:View>, with a comma written only between entries.
        if (roles.length > 0) {
            sbuf.append(prettyStr);
            sbuf.append("<csw:View>");
            sbuf.append(XMLSerializerUtil.escape(roles[0]));
            for (int i=1; i<roles.length; i++) {
                sbuf.append(',');
                sbuf.append(XMLSerializerUtil.escape(roles[i]));
            }
            sbuf.append("</csw:View>\n");
        }
        roles = accessibility.getEditRoles();
        if (roles.length > 0) {
            sbuf.append(prettyStr);
            sbuf.append("<csw:Edit>");
            sbuf.append(XMLSerializerUtil.escape(roles[0]));
            for (int i=1; i<roles.length; i++) {
                sbuf.append(',');
                sbuf.append(XMLSerializerUtil.escape(roles[i]));
            }
            sbuf.append("</csw:Edit>\n");
        }
        // Restore pretty string
        prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);

        sbuf.append(prettyStr);
        sbuf.append("</csw:Accessibility>\n");

        return sbuf.toString();
    }
}
