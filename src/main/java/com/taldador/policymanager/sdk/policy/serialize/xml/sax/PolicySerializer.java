/*
 * Writes a Policy as a wsp:Policy element. Its attributes carry the optional id, the escaped
 * referenceId and name, and a fixed TargetNamespace. Each pipeline's XML from
 * PipelineSerializer.createXMLString follows, one indentation level deeper. Pipelines are always
 * written with insertNamespace false. The root adds the csw declaration only when its own
 * insertNamespace is true, as writeObject passes, and it declares wsp in both cases.
 */
package com.taldador.policymanager.sdk.policy.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.XMLSerializerUtil;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.Policy;

import java.io.IOException;
import java.io.OutputStream;

public class PolicySerializer implements Serializer {

    public PolicySerializer() {
        super();
    }

   
    public void writeObject(Object obj, OutputStream out) throws IOException {

		if(!(obj instanceof Policy)) {
			throw new IllegalArgumentException("Illegal object type : " + obj.getClass().getName());
		}
		
		Policy policy = (Policy)obj;		

		out.write(createXMLString(policy, true, "").getBytes("UTF-8"));
    }

	/**
	 * String.valueOf turns a null referenceId or name into the text null, so the deserializer
	 * receives that string instead of a missing attribute.
	 */
	public static String createXMLString(Policy policy, boolean insertNamespace, String pretty) {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(pretty);
		if(insertNamespace) {
			sbuf.append("<wsp:")
			    .append("Policy").append(" ")
			    
			    .append("xmlns").append(":").append("csw")
			    .append("=\"").append("http://schemas.confluentsw.com/ws/2003/08/policy").append("\"")
			    .append(" ");
		} else {
			sbuf.append("<wsp:")
			    .append("Policy").append(" ");
		}
	    sbuf.append("xmlns").append(":").append("wsp")
	    .append("=\"").append("http://schemas.xmlsoap.org/ws/2002/12/policy").append("\"");
		
		// id is left out when null, which matches the deserializer treating id as optional while
		// requiring the other two attributes.
		if(policy.getId() != null) {
			sbuf.append(" ")
			.append("id")
			.append("=\"")
			.append(policy.getId().toString())
			.append("\"");		
		}
		// referenceId and name are written with XML attribute escaping.
		sbuf.append(" ")
			.append("referenceId")
			.append("=\"")
			.append(XMLSerializerUtil.escape(String.valueOf(policy.getReferenceId())))
			.append("\"");	
		sbuf.append(" ")
			.append("name")
			.append("=\"")
			.append(XMLSerializerUtil.escape(String.valueOf(policy.getName())))
			.append("\"");
		sbuf.append(" ")
			.append("TargetNamespace")
			.append("=\"")
			.append("http://schemas.confluentsw.com/ws/2003/08/policy")
			.append("\"");
		sbuf.append(">\n");
		
		pretty = XMLSerializerUtil.addPrettyCharacter(pretty);
		
		Pipeline[] pipelines = policy.getPipelines();
		for(int i = 0; i < pipelines.length; i++) {
			sbuf.append(PipelineSerializer.createXMLString(pipelines[i], false, pretty));
		}
		
		pretty = XMLSerializerUtil.removePrettyCharacter(pretty);
		sbuf.append(pretty).append("</wsp:")
		    .append("Policy").append(">\n");
		return sbuf.toString();
    }
	
	
}
