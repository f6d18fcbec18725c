package com.taldador.policymanager.sdk.agent.serialize;

import com.taldador.policymanager.sdk.agent.serialize.xml.ComponentDeserializer;
import com.taldador.policymanager.sdk.agent.serialize.xml.sax.AgentPropertiesDeserializer;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;

/**
 * Factory for providing appropriate deserializers.
 *
 */
public class DeserializerFactory {

	/**
	 * Returns the appropriate deserializer object of the given type.
	 * @param mechanismType Type of the Component Deserializer.
	 * @return Appropriate implemented deserializer object instance.
	 */
	public static Deserializer getComponentDeserializerAs(int mechanismType)
	{
		// Only 311 is recognised; any other value throws IllegalArgumentException rather than
		// returning null, so callers never need a null check.
		switch(mechanismType)
		{
			case 311:
				return new ComponentDeserializer();
			default:
				throw new IllegalArgumentException("Component Deserializer NOT FOUND : " + mechanismType);
		}
	}

	/**
	 * Returns the appropriate agent properties deserializer object of the given type.
	 * @param mechanismType Type of the Deserializer type.
	 * @return Appropriate implemented deserializer object instance.
	 */
	public static Deserializer getAgentPropertiesDeserializerAs(int mechanismType)
	{
		// Uses the same code, 311, as the component deserializer; each call returns a new
		// instance, so nothing is shared between callers.
		switch(mechanismType)
		{
			case 311:
				return new AgentPropertiesDeserializer();
			default:
				throw new IllegalArgumentException("AgentProperties Deserializer NOT FOUND : " + mechanismType);
		}
	}
}
