package com.taldador.policymanager.sdk.agent.serialize.xml.sax;

import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.PropertySetSerializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.XMLSerializerUtil;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes AgentProperties as csw:AgentProperties in the 2003/08 namespace (the element
 * PolicySetDeserializer expects under PolicySet), each property set as csw:PropertySet.
 */
public class AgentPropertiesSerializer implements Serializer {

    public AgentPropertiesSerializer() {
    }

    public void writeObject(Object obj, OutputStream out) throws IOException {
        // A null obj throws NullPointerException from getClass rather than
        // IllegalArgumentException.
        if (! (obj instanceof AgentProperties)) {
            throw new IllegalArgumentException("Illegal object type : "
                    + obj.getClass().getName());
        }

        AgentProperties agentProps = (AgentProperties)obj;
        // A standalone document always declares the namespace and starts with no indentation.
        out.write(createXMLString(agentProps, true, "").getBytes("UTF-8"));
    }

    public static String createXMLString(AgentProperties agentProps,
                                         boolean includeNSDeclaration,
                                         String prettyStr) {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(prettyStr);

        // Without the declaration, the csw prefix must already be bound by an enclosing element.
        if (includeNSDeclaration) {
            sbuf.append("<csw:AgentProperties ");
            sbuf.append("xmlns:csw=\"http://schemas.confluentsw.com/ws/2003/08/policy\"");
        } else {
            sbuf.append("<csw:AgentProperties");
        }

        // A null id is omitted, which the deserializer accepts as optional.
        if (agentProps.getId() != null) {
            sbuf.append(" id=\"");
            sbuf.append(agentProps.getId().toString());
            sbuf.append("\"");
        }
        sbuf.append(">\n");

        // Child sets are indented one level deeper. They are written without their own declaration
        // and rely on the csw binding already in scope.
        prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);

        int size = agentProps.propertySetListSize();
        for (int i = 0; i < size; i++) {
            sbuf.append(PropertySetSerializer.createXMLString(agentProps.getPropertySet(i),
                                                              false,
                                                              prettyStr));
        }

        prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);

        sbuf.append(prettyStr);
        sbuf.append("</csw:AgentProperties>\n");

        return sbuf.toString();
    }
}
