package com.taldador.policymanager.service.soap;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.exception.ServerException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.StepTemplate;
import com.taldador.policymanager.sdk.policy.serialize.DeserializerFactory;
import com.taldador.policymanager.service.policy.PolicyUpdate;

import java.io.ByteArrayInputStream;

/**
 * SOAP-facing wrapper around PolicyUpdate. Every public method turns any failure into a plain
 * Exception whose message comes from createServerExceptionMessage, so callers get a text message
 * rather than the underlying exception type.
 */
public class PolicyUpdateService {

	private static ILogger LOGGER = LogManager.getLogger(PolicyUpdateService.class);
	
	/**
	 * Purges the versions of a PolicySet from before {@code version}.
	 * 
	 * @param policySetId the id of the PolicySet
	 * @param version the version before which policies are purged
	 * 
	 * @return the status returned by the purge
	 * 
	 * @throws Exception if the versions could not be purged 
	 */
	public String purgePolicySetVersions(String policySetId, String version) 
		throws Exception {

		LOGGER.log(Level.FINE, "ENTERING purgePolicySetVersions(policySetId,version)");
		
		try {
			PolicyUpdate policyUpdate = new PolicyUpdate();
			
			int status = policyUpdate.purgePolicySetVersions(policySetId, version);
			// The INFO line is written only once the purge has returned without throwing.
			LOGGER.log(Level.INFO, new StringBuffer().append("policy set '").
					 append(policySetId).
					 append("' policies purged before version - ").
					 append(version).toString());
			// The int status from PolicyUpdate is sent back as its decimal string, for example 3
			// becomes "3".
			return String.valueOf(status);
		}
		catch(ServerException svr_exp) {
			throw new Exception(createServerExceptionMessage(svr_exp));
		}
		catch(Throwable error) {
			// Anything else, including runtime errors such as a NullPointerException, is wrapped
			// in a new ServerException. Which branch of createServerExceptionMessage it then takes
			// depends on the type that wrapper carries.
			throw new Exception(createServerExceptionMessage(new ServerException(error)));
		}
	}

	/**
	 * Upgrades the provided component's PolicySet
	 * 
	 * @param agentId id of the component to upgrade
	 * @param tag tag for the upgrade
	 * @param comment comment for the upgrade
	 * 
	 * @return the version the PolicySet was updated to
	 * 
	 * @throws Exception if the PolicySet could not be upgraded
	 */
	public String upgradeComponentPolicies(String agentId, String tag, String comment) 
		throws Exception {

		LOGGER.log(Level.FINE, "ENTERING upgradeComponentPolicies(componentId)");
		
		try {
			PolicyUpdate policyUpdate = new PolicyUpdate();
			
			// A null result would throw NullPointerException at version.toString(). That happens
			// inside the try, so it is reported as a wrapped error rather than escaping.
			Float version = policyUpdate.upgradeComponentPolicySet(agentId, tag, comment);
			LOGGER.log(Level.INFO, new StringBuffer().append("component '").
					 append(agentId).
					 append("' policies updated to version - ").
					 append(version).toString());
			
			// The Float is returned in its Java string form, for example 2.0f becomes "2.0".
			return version.toString();
		}
		catch(ServerException svr_exp) {
			throw new Exception(createServerExceptionMessage(svr_exp));
		}
		catch(Throwable error) {
			throw new Exception(createServerExceptionMessage(new ServerException(error)));
		}
		
	}

	/**
	 * Stores a new PolicySet
	 * 
	 * @param policySetXml XML representation of the PolicySet to store
	 * 
	 * @throws Exception if the PolicySet could not be stored or the
	 * XML representation is invalid
	 */
	public void updatePolicies(String policySetXml) throws Exception {
		LOGGER.log(Level.FINE, "ENTERING updatePolicies");
		
		try {
			// Deserialization happens inside the try, so malformed XML is reported through the
			// same error path as a storage failure.
			Deserializer deserializer = DeserializerFactory.getPolicySetDeserializerAs(Deserializer.XML_DESERIALIZER);
			
			// The XML is encoded as UTF-8 before parsing. A null string fails here with
			// NullPointerException and is reported through the Throwable handler.
			PolicySet policySet = (PolicySet)deserializer.readObject(new ByteArrayInputStream(policySetXml.getBytes("UTF-8")));
			PolicyUpdate policyUpdate = new PolicyUpdate();
			
			policyUpdate.updatePolicySet(policySet);
			LOGGER.log(Level.INFO, new StringBuffer().append("PolicySet '").
								  append(policySet.getId()).append("' updated").toString());
		}
		catch(ServerException svr_exp) {
			throw new Exception(createServerExceptionMessage(svr_exp));
		}
		catch(Throwable error) {
			throw new Exception(createServerExceptionMessage(new ServerException(error)));
		}
		
		// This EXITING line is reached only on success, because every failure is rethrown above.
		LOGGER.log(Level.FINE, "EXITING updatePolicies");
	}

	/**
	 * Reverts a PolicySet to a previous version 
	 * 
	 * @param policySetId the id of the PolicySet to revert
	 * @param version the version to which the PolicySet should be reverted
	 * 
	 * @throws Exception if the id or version is invalid or
	 * if the PolicySet could not be reverted  
	 */
	public void revertPolicies(String policySetId, String version) 
		throws Exception {
		LOGGER.log(Level.FINE, "ENTERING revertPolicies");
		
		try {
			Long longId;
			// The nested try turns a bad id into a type 110 error, so the caller sees "Invalid
			// PolicySet ID" rather than a generic message. A null id also throws
			// NumberFormatException here.
			try {
				longId = new Long(policySetId);
			}
			catch(NumberFormatException nfExp) {
				throw new ServerException(110, 
										  "Invalid PolicySet ID", 
										  nfExp);
			}
			
			Float floatVersion;
			// new Float accepts forms such as "1.5", "1e2" or "NaN". A null version throws
			// NullPointerException rather than NumberFormatException, so it skips this catch and
			// reaches the outer Throwable handler.
			try {
				floatVersion = new Float(version);
			}
			catch(NumberFormatException nfExp) {
				throw new ServerException(110, 
										  "Invalid PolicySet Version", 
										  nfExp);
			}
			
			PolicyUpdate policyUpdate = new PolicyUpdate();
			policyUpdate.revertPolicySet(longId, floatVersion);
			
			// The placeholders are filled from the caller's original strings, not from the parsed
			// Long and Float values.
			LOGGER.log(Level.INFO, "PolicySet '{0}' reverted to version {1}", new String[]{policySetId, version});
		}
		catch(ServerException svr_exp) {
			throw new Exception(createServerExceptionMessage(svr_exp));
		}
		catch(Throwable error) {
			throw new Exception(createServerExceptionMessage(new ServerException(error)));
		}
		
		// Written only after a successful revert.
		LOGGER.log(Level.FINE, "EXITING revertPolicies");
	}

	/**
	 * Stores a new PipelineTemplate
	 * 
	 * @param pipelineXml XML representation of the PipelineTemplate to store
	 * @param componentType Name of the component type for which the PipelineTemplate
	 * applies
	 * @param componentVersion Version of the component
	 * @param containerType Type of the container
	 * @param tag tag for the update
	 * @param comment comment for the update
	 * 
	 * @throws Exception if the PipelineTemplate could not be stored or 
	 * the XML representation is invalid or the specified componentType is invalid   
	 */
	public void updatePipelineTemplate(String pipelineXml, 
								   String componentType, String componentVersion,
								   String containerType, String tag, String comment) 
		throws Exception {
		LOGGER.log(Level.FINE, "ENTERING updatePipelineTemplate");

		try {
			Deserializer deserializer = DeserializerFactory.getPipelineDeserializerAs(Deserializer.XML_DESERIALIZER);
			Pipeline pipeline = (Pipeline)deserializer.readObject(new ByteArrayInputStream(pipelineXml.getBytes("UTF-8")));
			
			PolicyUpdate policyUpdate = new PolicyUpdate();
			// Component.getType is called inside the try, so an unrecognised componentType is
			// reported through the same handlers.
			policyUpdate.updatePipelineTemplate(pipeline, 
											Component.getType(componentType), componentVersion, 
											containerType, tag, comment);
		}
		catch(ServerException svr_exp) {
			throw new Exception(createServerExceptionMessage(svr_exp));
		}
		catch(Throwable error) {
			throw new Exception(createServerExceptionMessage(new ServerException(error)));
		}
		
		// Written only after a successful store.
		LOGGER.log(Level.FINE, "EXITING updatePipelineTemplate");
	}
	
	/**
	 * Stores a StepTemplate for a component type, version and container type. It follows the same
	 * deserialize-then-store and error-wrapping pattern as updatePipelineTemplate.
	 */
	public void updateGroupStepTemplate(String stepTemplateXml, 
			   								  String componentType, String componentVersion, 
			   								  String containerType, String tag, String comment) 
		throws Exception {
		LOGGER.log(Level.FINE, "ENTERING updateGroupStepTemplate");

		try {
			Deserializer deserializer = DeserializerFactory.getStepTemplateDeserializerAs(Deserializer.XML_DESERIALIZER);
			StepTemplate stepTemplate = (StepTemplate)deserializer.readObject(new ByteArrayInputStream(stepTemplateXml.getBytes("UTF-8")));
			
			PolicyUpdate policyUpdate = new PolicyUpdate();
			policyUpdate.updateGroupStepTemplate(stepTemplate, 
											   Component.getType(componentType), componentVersion, 
											   containerType, tag, comment);
		}
		catch(ServerException svr_exp) {
			throw new Exception(createServerExceptionMessage(svr_exp));
		}
		catch(Throwable error) {
			throw new Exception(createServerExceptionMessage(new ServerException(error)));
		}
		
		// Written only after a successful store.
		LOGGER.log(Level.FINE, "EXITING updateGroupStepTemplate");
	}
	
	/**
	 * Stores a StepTemplate for a single component, given by id. Errors are wrapped the same way
	 * as in the other update methods.
	 */
	public void updateComponentStepTemplate(String stepTemplateXml, 
			   								  String componentId, String tag, String comment)
		throws Exception {
		LOGGER.log(Level.FINE, "ENTERING updateComponentStepTemplate");

		try {
			Deserializer deserializer = DeserializerFactory.getStepTemplateDeserializerAs(Deserializer.XML_DESERIALIZER);
			StepTemplate stepTemplate = (StepTemplate)deserializer.readObject(new ByteArrayInputStream(stepTemplateXml.getBytes("UTF-8")));
			
			PolicyUpdate policyUpdate = new PolicyUpdate();
			policyUpdate.updateComponentStepTemplate(stepTemplate, 
											   componentId, tag, comment);
		}
		catch(ServerException svr_exp) {
			throw new Exception(createServerExceptionMessage(svr_exp));
		}
		catch(Throwable error) {
			throw new Exception(createServerExceptionMessage(new ServerException(error)));
		}
		
		// Written only after a successful store.
		LOGGER.log(Level.FINE, "EXITING updateComponentStepTemplate");
	}

	/**
	 * Removes a component's StepTemplate
	 * 
	 * @param stepTemplateId Id of the StepTemplate to remove
	 * @param componentId Id of the component
	 * 
	 * @throws Exception if the StepTemplate could not be removed
	 */
	public void deleteComponentStepTemplate(String stepTemplateId, String componentId)
		throws Exception {
		LOGGER.log(Level.FINE, "ENTERING deleteStepTemplate");
		
		try {			
			PolicyUpdate policyUpdate = new PolicyUpdate();
			// Both ids are passed through as strings with no parsing here, unlike
			// deletePipelineTemplate.
			policyUpdate.deleteComponentStepTemplate(stepTemplateId, componentId);
		}
		catch(ServerException svr_exp) {
			throw new Exception(createServerExceptionMessage(svr_exp));
		}
		catch(Throwable error) {
			throw new Exception(createServerExceptionMessage(new ServerException(error)));
		}
		
		// Written only after a successful delete.
		LOGGER.log(Level.FINE, "EXITING deleteStepTemplate");
	}

	/**
	 * Removes a PipelineTemplate
	 * 
	 * @param pipelineTemplateId Id of the PipelineTemplate to remove
	 * 
	 * @throws Exception if the PipelineTemplate id is invalid or if the 
	 * PipelineTemplate could not be removed
	 */
	public void deletePipelineTemplate(String pipelineTemplateId)
		throws Exception {
		LOGGER.log(Level.FINE, "ENTERING deletePipelineTemplate");
		
		try {
			Long longId;
			// Same rule as for revertPolicies: a non-numeric or null id becomes a type 110 error
			// with its own message.
			try {
				longId = new Long(pipelineTemplateId);
			}
			catch(NumberFormatException nfExp) {
				throw new ServerException(110, 
										  "Invalid PipelineTemplate ID", 
										  nfExp);
			}
			
			PolicyUpdate policyUpdate = new PolicyUpdate();
			policyUpdate.deletePipelineTemplate(longId);
		}
		catch(ServerException svr_exp) {
			throw new Exception(createServerExceptionMessage(svr_exp));
		}
		catch(Throwable error) {
			throw new Exception(createServerExceptionMessage(new ServerException(error)));
		}
		
		// Written only after a successful delete.
		LOGGER.log(Level.FINE, "EXITING deletePipelineTemplate");
	}
	
	/**
	 * Creates a error message for a specified ServerException
	 * @param svr_exp ServerException for which the error message should be 
	 * generated
	 * @return String error message representing the specified ServerException
	 */
	private String createServerExceptionMessage(ServerException svr_exp) {
		
		StringBuffer messageBuf = new StringBuffer();
		
		// The message the caller sees depends on the type. For 110 it is the exception's own
		// message. For 111 it is a fixed prefix plus the reason string. For any other type it is
		// only "unknown error", and the details go to the log alone.
		switch(svr_exp.getType()) {
		
			// business error
			case 110:
				// The detail message is logged at INFO and the stack only at FINEST, so business
				// errors stay quiet in the log.
				LOGGER.log(Level.INFO, svr_exp.getDetailMessage());
				LOGGER.log(Level.FINEST, "Business Exception", svr_exp);
				messageBuf.append(svr_exp.getMessage());
				break;
			
			// operational error
			case 111:
				LOGGER.log(Level.WARNING, "Operational Exception", svr_exp);
				messageBuf.append("Policy Manager Service encountered an operational exception - ");
				messageBuf.append("Error Message : ");
				messageBuf.append(svr_exp.getReasonString());
				break;
				
			// Any type other than 110 or 111 ends up here and is logged at SEVERE.
			default:
				LOGGER.log(Level.SEVERE, "Unknown Exception", svr_exp);
				messageBuf.append("unknown error");
				break;
		}
		
		return messageBuf.toString();
	}
	
}
