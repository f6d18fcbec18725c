package com.taldador.policymanager.sdk.agent.serialize;

import com.taldador.policymanager.sdk.agent.serialize.xml.ComponentSerializer;
import com.taldador.policymanager.sdk.agent.serialize.xml.sax.AgentPropertiesSerializer;
import com.taldador.policymanager.sdk.base.serialize.Serializer;

/**
 * Factory for providing appropriate serializers.
 *
 */
public class SerializerFactory {

	/**
	 * Returns the appropriate serializer object of the given type.
	 * @param mechanismType Type of the Component Serializer.
	 * @return Appropriate implemented serializer object instance.
	 */
	public static Serializer getComponentSerializerAs(int mechanismType)
	{
		// Only 211 is recognised here, which differs from the 311 used by the deserializer
		// factory, so the two codes are not interchangeable.
		switch(mechanismType)
		{
			case 211:
				return new ComponentSerializer();
			default:
				throw new IllegalArgumentException("Component serializer NOT FOUND : " + mechanismType);
		}
	}

	/**
	 * Returns the appropriate agent properties serializer object of the given type.
	 * @param mechanismType Type of the Serializer.
	 * @return Appropriate implemented serializer object instance.
	 */
	public static Serializer getAgentPropertiesSerializerAs(int mechanismType)
	{
		// Any value other than 211 throws IllegalArgumentException; a fresh serializer is created
		// on every call.
		switch(mechanismType)
		{
			case 211:
				return new AgentPropertiesSerializer();
			default:
				throw new IllegalArgumentException("AgentProperties serializer NOT FOUND : " + mechanismType);
		}
	}

}
