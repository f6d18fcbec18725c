/*
 * Writes a PolicyAttachmentSet as a csw:PolicyAttachmentSet element with an optional id attribute.
 * Nested inside is the XML of each attachment, produced by
 * PolicyAttachmentSerializer.createXMLString. The attachments are written with insertNamespace
 * false, so they rely on the csw declaration this root emits when its own insertNamespace is true,
 * which writeObject always passes.
 */
package com.taldador.policymanager.sdk.policy.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.XMLSerializerUtil;
import com.taldador.policymanager.sdk.policy.PolicyAttachment;
import com.taldador.policymanager.sdk.policy.PolicyAttachmentSet;

import java.io.IOException;
import java.io.OutputStream;

public class PolicyAttachmentSetSerializer implements Serializer {

    public PolicyAttachmentSetSerializer() {
        super();
    }

   
    public void writeObject(Object obj, OutputStream out) throws IOException {

		if(!(obj instanceof PolicyAttachmentSet)) {
			throw new IllegalArgumentException("Illegal object type : " + obj.getClass().getName());
		}
		
		PolicyAttachmentSet policy = (PolicyAttachmentSet)obj;		

		out.write(createXMLString(policy, true, "").getBytes("UTF-8"));
    }

	/**
	 * With insertNamespace false, the root carries no xmlns at all, so the caller's enclosing
	 * element must declare csw.
	 */
	public static String createXMLString(PolicyAttachmentSet policy, boolean insertNamespace, String pretty) {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(pretty);
		if(insertNamespace) {
		    sbuf.append("<")
		    .append("csw").append(":")
			.append("PolicyAttachmentSet").append(" ")
			.append("xmlns").append(":").append("csw")
			.append("=\"").append("http://schemas.confluentsw.com/ws/2003/08/policy").append("\"");
		} else {
		    sbuf.append("<")
		    .append("csw").append(":")
			.append("PolicyAttachmentSet");
		}
		
		if(policy.getId() != null) {
			sbuf.append(" ")
			.append("id")
			.append("=\"")
			.append(policy.getId().toString())
			.append("\"");
		}
		
		sbuf.append(">\n");
		// Attachments are indented one level deeper than the root. removePrettyCharacter restores
		// the root's prefix for the closing tag.
		pretty = XMLSerializerUtil.addPrettyCharacter(pretty);
		
		PolicyAttachment[] pipelines = policy.getPolicyAttachments();
		for(int i = 0; i < pipelines.length; i++) {
			sbuf.append(PolicyAttachmentSerializer.createXMLString(pipelines[i], false, pretty));
		}
		
		pretty = XMLSerializerUtil.removePrettyCharacter(pretty);
		sbuf.append(pretty).append("</")
		    .append("csw").append(":")
		    .append("PolicyAttachmentSet").append(">\n");
		return sbuf.toString();		
	}
}
