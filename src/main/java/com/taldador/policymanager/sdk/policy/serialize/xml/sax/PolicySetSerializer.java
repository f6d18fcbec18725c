/*
 * Writes a PolicySet as XML text, either as a whole document through writeObject or as a fragment
 * through createXMLString. The element carries an optional id and a required version, and holds
 * the agent properties, every policy and the attachment set in that order, each written by its own
 * serializer one indentation level deeper.
 */
package com.taldador.policymanager.sdk.policy.serialize.xml.sax;

import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.agent.serialize.xml.sax.AgentPropertiesSerializer;
import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.XMLSerializerUtil;
import com.taldador.policymanager.sdk.policy.Policy;
import com.taldador.policymanager.sdk.policy.PolicyAttachmentSet;
import com.taldador.policymanager.sdk.policy.PolicySet;

import java.io.IOException;
import java.io.OutputStream;

public class PolicySetSerializer implements Serializer
{


    /**
     * The bytes are UTF-8 with no XML declaration, and the root element declares the csw prefix
     * itself.
     */
    public void writeObject(Object obj, OutputStream out) throws IOException {

	if (obj instanceof PolicySet == false)
	    throw new IllegalArgumentException("Illegal object type : " + obj.getClass().getName());

	PolicySet policySet = (PolicySet)obj;

	out.write(
	    createXMLString(policySet, true, "").getBytes("UTF-8")
	    );

    }


    /**
     * Pass includeNSDeclaration false only when an enclosing element already binds csw; prettyStr
     * is the indentation placed before the opening and closing tags.
     */
    public static String createXMLString(PolicySet policySet, boolean includeNSDeclaration, String prettyStr) {

	StringBuffer sbuf = new StringBuffer();

	sbuf.append(prettyStr);
	if (includeNSDeclaration) {
	    sbuf.append("<csw:PolicySet ");
	    sbuf.append("xmlns:csw=\"http://schemas.confluentsw.com/ws/2003/08/policy\"");
	}
	else {
	    sbuf.append("<csw:PolicySet");
	}
	if (policySet.getId() != null) {
	    sbuf.append(" id=\"");
	    sbuf.append(policySet.getId().toString());
	    sbuf.append("\"");
	}
	sbuf.append(" version=\"");
	sbuf.append(policySet.getVersion().toString());
	sbuf.append("\"");
	sbuf.append(">\n");

	// Agent Properties
	prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);
	AgentProperties agentProps = policySet.getAgentProperties();
	if (agentProps != null)
	    sbuf.append(
		AgentPropertiesSerializer.createXMLString(agentProps, false, prettyStr)
		);

	// Policies
	Policy[] policies = policySet.getPolicies();
	// An empty policy array writes no Policy elements.
	for (int i = 0; i < policies.length; i++) {
	    sbuf.append(
		PolicySerializer.createXMLString(policies[i], false, prettyStr)
		);
	}

	// Policy Attachment Set
	PolicyAttachmentSet attachmentSet = policySet.getPolicyAttachmentSet();
	if (attachmentSet != null) {
	    sbuf.append(
		PolicyAttachmentSetSerializer.createXMLString(attachmentSet, false, prettyStr)
		);
	}

	// Drops the extra indentation level so the closing tag lines up with the opening one.
	prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);
	sbuf.append(prettyStr);
	sbuf.append("</csw:PolicySet>\n");

	return sbuf.toString();

    }


}
