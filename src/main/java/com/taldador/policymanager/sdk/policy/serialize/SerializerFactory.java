/*
 * Hands out a new serializer for one of seven policy object kinds, chosen by an integer mechanism
 * type. Every method accepts only 211 and returns a fresh xml.sax serializer; any other value
 * throws IllegalArgumentException naming the kind and the value. The accepted value differs from
 * the 311 that DeserializerFactory expects, so a type code valid for one factory is rejected by
 * the other.
 */
package com.taldador.policymanager.sdk.policy.serialize;

import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.policy.serialize.xml.sax.ComponentPropertyDefinitionsSerializer;
import com.taldador.policymanager.sdk.policy.serialize.xml.sax.PipelineSerializer;
import com.taldador.policymanager.sdk.policy.serialize.xml.sax.PolicyAttachmentSetSerializer;
import com.taldador.policymanager.sdk.policy.serialize.xml.sax.PolicySerializer;
import com.taldador.policymanager.sdk.policy.serialize.xml.sax.PolicySetSerializer;
import com.taldador.policymanager.sdk.policy.serialize.xml.sax.StepSerializer;
import com.taldador.policymanager.sdk.policy.serialize.xml.sax.StepTemplateSerializer;

public class SerializerFactory {

	/**
	 * A new PolicySetSerializer is built on each call; nothing is cached between calls.
	 */
	public static Serializer getPolicySetSerializerAs(int mechanismType) {
		switch (mechanismType) {
			case 211 : return new PolicySetSerializer();
			// For example, passing 311 throws with the message "PolicySet serializer NOT FOUND :
			// 311".
			default : throw new IllegalArgumentException("PolicySet serializer NOT FOUND : " + mechanismType);
		}
	}
	
	public static Serializer getPolicyAttachmentSetSerializerAs(int mechanismType) {
		switch (mechanismType) {
			case 211 : return new PolicyAttachmentSetSerializer();
			default : throw new IllegalArgumentException("PolicyAttachmentSet serializer NOT FOUND : " + mechanismType);
		}
	}
	
	public static Serializer getPipelineSerializerAs(int mechanismType) {
		switch (mechanismType) {
			case 211 : return new PipelineSerializer();
			default : throw new IllegalArgumentException("Pipeline serializer NOT FOUND : " + mechanismType);
		}
	}
	
	public static Serializer getPolicySerializerAs(int mechanismType) {
		switch (mechanismType) {
			case 211 : return new PolicySerializer();
			default : throw new IllegalArgumentException("Policy serializer NOT FOUND : " + mechanismType);
		}
	}
	
	public static Serializer getStepSerializerAs(int mechanismType) {
		switch (mechanismType) {
			case 211 : return new StepSerializer();
			default : throw new IllegalArgumentException("Step serializer NOT FOUND : " + mechanismType);
		}
	}
	
	public static Serializer getStepTemplateSerializerAs(int mechanismType) {
		switch (mechanismType) {
			case 211 : return new StepTemplateSerializer();
			default : throw new IllegalArgumentException("StepTemplate serializer NOT FOUND : " + mechanismType);
		}
	}
	
	/**
	 * The returned serializer's writeObject writes a csw:ComponentPropertyDefinitions element as
	 * UTF-8 bytes.
	 */
	public static Serializer getComponentPropertyDefinitionsSerializerAs(int mechanismType) {
		switch (mechanismType) {
			case 211 : return new ComponentPropertyDefinitionsSerializer();
			default : throw new IllegalArgumentException("ComponentPropertyDefinitions serializer NOT FOUND : " + mechanismType);
		}
	}
	
	
}
