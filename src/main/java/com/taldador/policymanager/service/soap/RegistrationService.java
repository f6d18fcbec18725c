package com.taldador.policymanager.service.soap;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.agent.serialize.DeserializerFactory;
import com.taldador.policymanager.sdk.base.exception.ServerException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.serialize.SerializerFactory;
import com.taldador.policymanager.service.agent.Registration;
import com.taldador.policymanager.service.policy.PolicyQuery;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * SOAP-facing wrapper around Registration and PolicyQuery, through which components register
 * and fetch their policies (<server>/services/RegistrationService). Objects travel as XML
 * strings; every failure reaches the caller as a plain Exception whose message comes from
 * createServerExceptionMessage.
 */
public class RegistrationService {

	private static ILogger LOGGER = LogManager.getLogger(RegistrationService.class);

	/**
	 * Registers the component given as XML, or updates it when it carries an id.
	 *
	 * @return the id of the component
	 */
	public String register(String componentXml) throws Exception {
		LOGGER.log(Level.FINE, "ENTERING register");
		try {
			// The XML is encoded as UTF-8 by read. A result of the wrong type fails the cast and
			// is reported through the Throwable branch, like any other parse error.
			Component component = (Component) read(DeserializerFactory.getComponentDeserializerAs(Deserializer.XML_DESERIALIZER), componentXml);
			String componentId = new Registration().register(component);
			LOGGER.log(Level.INFO, "component {0} registered", new Object[] {componentId});
			return componentId;
		}
		catch(ServerException svr_exp) {
			throw new Exception(createServerExceptionMessage(svr_exp));
		}
		catch(Throwable error) {
			throw new Exception(createServerExceptionMessage(new ServerException(error)));
		}
	}

	/**
	 * Replaces the properties of a registered agent with the ones given as XML.
	 */
	public void updateAgentProperties(String agentId, String agentPropertiesXml) throws Exception {
		LOGGER.log(Level.FINE, "ENTERING updateAgentProperties");
		try {
			AgentProperties agentProperties = (AgentProperties) read(DeserializerFactory.getAgentPropertiesDeserializerAs(Deserializer.XML_DESERIALIZER), agentPropertiesXml);
			new Registration().updateAgentProperties(agentId, agentProperties);
		}
		catch(ServerException svr_exp) {
			throw new Exception(createServerExceptionMessage(svr_exp));
		}
		catch(Throwable error) {
			throw new Exception(createServerExceptionMessage(new ServerException(error)));
		}
	}

	/**
	 * Stores the step templates (one XML string each) an agent supports.
	 */
	public void updateAgentSteps(String agentId, String[] stepTemplateXml) throws Exception {
		LOGGER.log(Level.FINE, "ENTERING updateAgentSteps");
		try {
			Deserializer deserializer = com.taldador.policymanager.sdk.policy.serialize.DeserializerFactory.getStepTemplateDeserializerAs(Deserializer.XML_DESERIALIZER);
			List stepTemplateList = new ArrayList();
			// A null array is handled as an empty one, so Registration still gets an empty list. A
			// null element fails in read and goes to the Throwable branch.
			for (int i = 0; stepTemplateXml != null && i < stepTemplateXml.length; i++) {
				stepTemplateList.add(read(deserializer, stepTemplateXml[i]));
			}
			// This is reached only after every template has parsed, so one bad template stops the
			// update before Registration is called.
			new Registration().updateAgentSteps(agentId, stepTemplateList);
		}
		catch(ServerException svr_exp) {
			throw new Exception(createServerExceptionMessage(svr_exp));
		}
		catch(Throwable error) {
			throw new Exception(createServerExceptionMessage(new ServerException(error)));
		}
	}

	/**
	 * Unregisters the component and deletes its PolicySet.
	 */
	public void unRegister(String componentId) throws Exception {
		LOGGER.log(Level.FINE, "ENTERING unRegister");
		try {
			new Registration().unRegister(componentId);
			LOGGER.log(Level.INFO, "component {0} unregistered", new Object[] {componentId});
		}
		catch(ServerException svr_exp) {
			throw new Exception(createServerExceptionMessage(svr_exp));
		}
		catch(Throwable error) {
			throw new Exception(createServerExceptionMessage(new ServerException(error)));
		}
	}

	/**
	 * Returns the latest PolicySet of the component as XML ("" when it has none). Passwords are
	 * returned in the obfuscated form they are stored in, which is what the client asks for.
	 */
	public String getPolicies(String agentId, String obfuscatedPassword) throws Exception {
		LOGGER.log(Level.FINE, "ENTERING getPolicies");
		try {
			return write(new PolicyQuery().getComponentPolicySet(agentId));
		}
		catch(ServerException svr_exp) {
			throw new Exception(createServerExceptionMessage(svr_exp));
		}
		catch(Throwable error) {
			throw new Exception(createServerExceptionMessage(new ServerException(error)));
		}
	}

	/**
	 * Returns the latest PolicySet of the component as XML when it is newer than the version the
	 * caller has, "" otherwise.
	 */
	public String getUpdatedPolicies(String agentId, String version, String obfuscatedPassword) throws Exception {
		LOGGER.log(Level.FINE, "ENTERING getUpdatedPolicies");
		try {
			Float floatVersion;
			try {
				// For example, "2.5" becomes 2.5f. A non-numeric string becomes a business error,
				// but a null version throws NullPointerException and goes to the Throwable branch.
				floatVersion = new Float(version);
			}
			catch(NumberFormatException nfExp) {
				// This is TYPE_BUSINESS, so the caller sees the exception's own message and not
				// the operational text.
				throw new ServerException(ServerException.TYPE_BUSINESS, "Invalid PolicySet Version", nfExp);
			}
			return write(new PolicyQuery().getComponentPolicySet(agentId, floatVersion));
		}
		catch(ServerException svr_exp) {
			throw new Exception(createServerExceptionMessage(svr_exp));
		}
		catch(Throwable error) {
			throw new Exception(createServerExceptionMessage(new ServerException(error)));
		}
	}

	/**
	 * A null xml throws NullPointerException here. UTF-8 is used in both directions so that
	 * non-ASCII text survives.
	 */
	private Object read(Deserializer deserializer, String xml) throws Exception {
		return deserializer.readObject(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	private String write(PolicySet policySet) throws Exception {
		// No PolicySet gives "", which getPolicies and getUpdatedPolicies return as "none" and
		// "not newer".
		if (policySet == null) {
			return "";
		}
		Serializer serializer = SerializerFactory.getPolicySetSerializerAs(Serializer.XML_SERIALIZER);
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		serializer.writeObject(policySet, outStream);
		// The output is decoded as UTF-8, the same charset read uses.
		return outStream.toString("UTF-8");
	}

	/**
	 * The message the caller sees: for a business error the exception's own message, for
	 * an operational one a fixed text with the reason, otherwise "unknown error".
	 */
	private String createServerExceptionMessage(ServerException svr_exp) {
		StringBuffer messageBuf = new StringBuffer();
		switch(svr_exp.getType()) {
			case ServerException.TYPE_BUSINESS:
				// Business errors log only their detail message at INFO. The stack trace appears
				// only at FINEST, while operational errors log theirs at WARNING.
				LOGGER.log(Level.INFO, svr_exp.getDetailMessage());
				LOGGER.log(Level.FINEST, "Business Exception", svr_exp);
				messageBuf.append(svr_exp.getMessage());
				break;
			case ServerException.TYPE_OPERATIONAL:
				LOGGER.log(Level.WARNING, "Operational Exception", svr_exp);
				messageBuf.append("Policy Manager Service encountered an operational exception - ");
				messageBuf.append("Error Message : ");
				messageBuf.append(svr_exp.getReasonString());
				break;
			default:
				LOGGER.log(Level.SEVERE, "Unknown Exception", svr_exp);
				messageBuf.append("unknown error");
				break;
		}
		return messageBuf.toString();
	}
}
