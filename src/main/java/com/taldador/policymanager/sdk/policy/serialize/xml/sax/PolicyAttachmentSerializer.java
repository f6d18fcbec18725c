/*
 * Writes a PolicyAttachment as wsp:PolicyAttachment XML text. Inside it comes an AppliesTo block
 * listing each endpoint pattern as an escaped csw:EndpointPattern element, then a self-closing
 * PolicyReference carrying the escaped reference in its ref attribute. writeObject encodes the
 * whole string as UTF-8 in a single write. createXMLString is static so
 * PolicyAttachmentSetSerializer can embed attachments at its own indentation.
 */
package com.taldador.policymanager.sdk.policy.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.XMLSerializerUtil;
import com.taldador.policymanager.sdk.policy.PolicyAttachment;

import java.io.IOException;
import java.io.OutputStream;

public class PolicyAttachmentSerializer implements Serializer {

    public PolicyAttachmentSerializer() {
        super();
    }

   
    public void writeObject(Object obj, OutputStream out) throws IOException {

		if(!(obj instanceof PolicyAttachment)) {
			throw new IllegalArgumentException("Illegal object type : " + obj.getClass().getName());
		}
		
		PolicyAttachment policy = (PolicyAttachment)obj;		
		out.write(createXMLString(policy, true, "").getBytes("UTF-8"));

    }
	
	/**
	 * pretty is the prefix for the opening line. Each nesting level widens it with
	 * addPrettyCharacter and narrows it with removePrettyCharacter before the matching closing
	 * tag, so these calls must stay paired. With insertNamespace false, the csw prefix is not
	 * declared here and must come from an enclosing element, as the set serializer's root
	 * provides.
	 */
	public static String createXMLString(PolicyAttachment policy, boolean insertNamespace, String pretty) {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(pretty);
		if(insertNamespace) {
			sbuf.append("<wsp:")
			    .append("PolicyAttachment").append(" ")
			    
			    .append("xmlns").append(":").append("csw")
			    .append("=\"").append("http://schemas.confluentsw.com/ws/2003/08/policy").append("\"")
			    .append(" ");
		} else {
			sbuf.append("<wsp:")
			    .append("PolicyAttachment").append(" ");
		}
	    sbuf.append("xmlns").append(":").append("wsp")
	    .append("=\"").append("http://schemas.xmlsoap.org/ws/2002/12/policy").append("\"")
        .append(">\n");
		
		pretty = XMLSerializerUtil.addPrettyCharacter(pretty);
		// add applies to information here
		sbuf.append(pretty)
			.append("<wsp:")
		    .append("AppliesTo")
			.append(">\n");
			
		String[] patterns = policy.getEndpointPatternList();
		pretty = XMLSerializerUtil.addPrettyCharacter(pretty);
		// An empty pattern array still produces an empty AppliesTo element.
		for(int i = 0; i < patterns.length; i++) {
			sbuf.append(pretty).append("<")
				.append("csw")
				.append(":")
				.append("EndpointPattern")
				.append(">").append(XMLSerializerUtil.escape(patterns[i]))
				.append("</")
				.append("csw")
				.append(":")
				.append("EndpointPattern")
			    .append(">\n");
		}
		
		pretty = XMLSerializerUtil.removePrettyCharacter(pretty);
		sbuf.append(pretty).append("</wsp:")
		    .append("AppliesTo").append(">\n");
			
		// The reference is written escaped.
		sbuf.append(pretty).append("<wsp:")
		    .append("PolicyReference")
			.append(" ")
			.append("ref")
			.append("=\"")
			.append(XMLSerializerUtil.escape(String.valueOf(policy.getPolicyReference())))
			.append("\"")
			.append("/>\n");
		pretty = XMLSerializerUtil.removePrettyCharacter(pretty);
		sbuf.append(pretty).append("</wsp:")
		    .append("PolicyAttachment").append(">\n");
		return sbuf.toString();
    }
	
	
}
