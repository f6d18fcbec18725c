/*
 * Hands out a new deserializer for one of seven policy object kinds, chosen by an integer
 * mechanism type. Every method accepts only the value 311 and returns a fresh instance from the
 * xml.sax package. Any other value throws IllegalArgumentException, and its message names the kind
 * and the rejected value. The methods keep no state, so each call is independent of the others.
 */
package com.taldador.policymanager.sdk.policy.serialize;

import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.policy.serialize.xml.sax.ComponentPropertyDefinitionsDeserializer;
import com.taldador.policymanager.sdk.policy.serialize.xml.sax.PipelineDeserializer;
import com.taldador.policymanager.sdk.policy.serialize.xml.sax.PolicyAttachmentSetDeserializer;
import com.taldador.policymanager.sdk.policy.serialize.xml.sax.PolicyDeserializer;
import com.taldador.policymanager.sdk.policy.serialize.xml.sax.PolicySetDeserializer;
import com.taldador.policymanager.sdk.policy.serialize.xml.sax.StepDeserializer;
import com.taldador.policymanager.sdk.policy.serialize.xml.sax.StepTemplateDeserializer;

public class DeserializerFactory {

	/**
	 * Constructs a new PolicySetDeserializer on every call rather than reusing one, so two callers
	 * never receive the same instance.
	 */
	public static Deserializer getPolicySetDeserializerAs(int mechanismType) {
		switch (mechanismType) {
			case 311 : return new PolicySetDeserializer();
			// The rejected value is appended to the message: passing 211, the code
			// SerializerFactory accepts, gives "PolicySet Deserializer NOT FOUND : 211".
			default : throw new IllegalArgumentException("PolicySet Deserializer NOT FOUND : " + mechanismType);
		}
	}
	
	public static Deserializer getPolicyAttachmentSetDeserializerAs(int mechanismType) {
		switch (mechanismType) {
			case 311 : return new PolicyAttachmentSetDeserializer();
			default : throw new IllegalArgumentException("PolicyAttachmentSet Deserializer NOT FOUND : " + mechanismType);
		}
	}
	
	public static Deserializer getPolicyDeserializerAs(int mechanismType) {
		switch (mechanismType) {
			case 311 : return new PolicyDeserializer();
			default : throw new IllegalArgumentException("Policy Deserializer NOT FOUND : " + mechanismType);
		}
	}
	
	public static Deserializer getPipelineDeserializerAs(int mechanismType) {
		switch (mechanismType) {
			case 311 : return new PipelineDeserializer();
			default : throw new IllegalArgumentException("Pipeline Deserializer NOT FOUND : " + mechanismType);
		}
	}
	
	public static Deserializer getStepDeserializerAs(int mechanismType) {
		switch (mechanismType) {
			case 311 : return new StepDeserializer();
			default : throw new IllegalArgumentException("Step Deserializer NOT FOUND : " + mechanismType);
		}
	}
	
	public static Deserializer getStepTemplateDeserializerAs(int mechanismType) {
		switch (mechanismType) {
			case 311 : return new StepTemplateDeserializer();
			default : throw new IllegalArgumentException("StepTemplate Deserializer NOT FOUND : " + mechanismType);
		}
	}
	
	/**
	 * Accepts the same single value as the other methods; the returned deserializer reads a
	 * ComponentPropertyDefinitions root element.
	 */
	public static Deserializer getComponentPropertyDefinitionsDeserializerAs(int mechanismType) {
		switch (mechanismType) {
			case 311 : return new ComponentPropertyDefinitionsDeserializer();
			default : throw new IllegalArgumentException("ComponentPropertyDefinitions Deserializer NOT FOUND : " + mechanismType);
		}
	}
	
}
