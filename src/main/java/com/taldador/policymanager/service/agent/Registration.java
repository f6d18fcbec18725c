package com.taldador.policymanager.service.agent;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.da.ComponentAccessor;
import com.taldador.policymanager.da.ComponentPolicyAccessor;
import com.taldador.policymanager.da.DAContext;
import com.taldador.policymanager.da.DAException;
import com.taldador.policymanager.da.PolicySetAccessor;
import com.taldador.policymanager.da.PolicySetObjectAccessor;
import com.taldador.policymanager.da.StepTemplateAccessor;
import com.taldador.policymanager.sdk.agent.Agent;
import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.exception.ServerException;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.StepTemplate;

import java.util.Iterator;
import java.util.List;

/**
 * Component registration, unregistration and agent property and step updates.
 */
public class Registration
{
	private static ILogger	LOGGER	= LogManager.getLogger(Registration.class);

	/**
	 * Registers agent to ppm server. If agent already registered,then agent details will be updated <BR>
	 * If the componentId is passed(not null), the registered component details are updated with the given ones.
	 * Once the registration is completed successfully, the component id will be returned back to the caller.
	 * 
	 * @param component
	 *            component details
	 */
	public String register(Component component) throws ServerException
	{
		LOGGER.log(Level.FINE, "ENTERING register");
		try
		{
			ComponentAccessor agentAccessor = new ComponentAccessor();
			// 1. Ensure the registration request is valid
			checkComponentRegistrationValidity(component, agentAccessor);

			// 2. If ComponentId is not passed, assume it is to register a new agent, and assign a default PolicySet
			String componentId = component.getId();
			// A null ID means a new registration; a non-null ID means an update of an existing
			// component.
			if (componentId == null) // component does not exist on server
			{
				int componentType = component.getType();
				// Get the default component PolicySet
				PolicySetAccessor policySetAccessor = new PolicySetAccessor();
				PolicySet policySet = policySetAccessor.getDefaultPolicySet(component.getType(), component.getVersion(), component.getContainerType());
				if (policySet == null)
				{
					LOGGER.log(Level.INFO, "No default PolicySet found - assigning a blank one");
					policySet = new PolicySet();
				}

				// If it's a ContainerAgent, clear the default attachmentSet
				if (componentType == 33)
				{
					policySet.clearPolicies();
					policySet.setPolicyAttachmentSet(null);
				}

				// 3. Register Component details
				componentId = agentAccessor.addComponent(component);

				// 4. Assign default policies
				ComponentPolicyAccessor cpAccessor = new ComponentPolicyAccessor();
				try
				{
					cpAccessor.addComponentPolicySet(componentId, policySet);
				}
				catch (Exception exp)
				{
					// 5. Rollback the agent details if default policy assignment fails
					try
					{
						// There is no shared transaction here, so the component row is removed by
						// hand to undo step 3.
						agentAccessor.deleteComponent(componentId);
					}
					catch (Exception exp1)
					{
						LOGGER.log(Level.SEVERE, "Failed to delete Component '" + componentId + "' after unsuccessful attempt to assign default policies");
						// If the undo also fails, the component is left without a PolicySet, and
						// this error reports the delete failure rather than the policy failure.
						ServerException svr_exp = new ServerException(111,
								507, "MSG_COMPONENT_REGISTRATION_FAILED", exp1);
						throw svr_exp;
					}
					LOGGER.log(Level.WARNING, "Failed to assign default policies");
					ServerException svr_exp = new ServerException("MSG_FAILED_TO_ASSIGN_DEFAULT_POLICY", exp);
					throw svr_exp;
				}
			}
			else
			{
				agentAccessor.updateComponent(component);
			}
			LOGGER.log(Level.FINE, "EXITING register");
			return componentId;
		}
		catch (DAException daExp)
		{
			// Carries the data-access error type over as the server error code.
			throw new ServerException(daExp.getType(), daExp);
		}
		catch (ServerException svr_exp)
		{
			throw svr_exp;
		}
		catch (Exception exp)
		{
			throw new ServerException(exp);
		}
	}

	/**
	 * This method checks for following conditions: 1. Every Component must have valid name, version and container type 2. New component registration should be
	 * successful. i.e. If Component not yet registered, a new name should be used If already registered, name, version and container type must match with
	 * that of registered At the end of a successful run, it is assured that the request is valid and the registration can continue
	 * 
	 */
	private void checkComponentRegistrationValidity(Component component, ComponentAccessor agentAccessor) throws Exception
	{
		// Condition: 1
		String componentId = component.getId();
		String componentName = component.getName();
		// Name is trimmed and checked separately below, because a blank name passes this null
		// check.
		if ((componentName == null) || (component.getVersion() == null) || (component.getContainerType() == null))
		{
			throw new ServerException(110, "EXPN_NAME_VER_CONT_TYPE_CANNOT_BE_NULL_OR_BLANK");
		}

		componentName = componentName.trim();
		if (componentName.length() == 0)
		{
			throw new ServerException(110, "EXPN_NAME_CANNOT_BE_NULL_OR_BLANK");
		}

		// Condition: 2
		// 1. New component registration attempt
		if (componentId == null)
		{
			// On an update the ID is not null, so this check is skipped.
			boolean isAgentNameInUse = agentAccessor.isExistsComponentName(componentName);
			if (isAgentNameInUse)
			{
				throw new ServerException(110, "MSG_COMPONENT_NAME_ALREADY_USED");
			}
		}
		else
		{
			// 2. Registered component update attempt - get the registered component name
			Component registeredComponent = agentAccessor.getComponentDetails(componentId);
			if (registeredComponent == null)
			{
				throw new ServerException(110, "component with ID '" + componentId + "' not registered before");
			}

			// This log line calls getVersion() and getContainerType() on the stored record, so it
			// assumes both are set there.
			LOGGER.log(Level.FINEST, "registeredComponent.getType() != component.getType() : " + registeredComponent.getType() + "  , "
					+ component.getType() + " registeredComponent.getVersion().equals(component.getVersion() : "
					+ registeredComponent.getVersion().equals(component.getVersion()) + "  registeredComponent.getContainerType().equals(component.getContainerType()) : "
					+ registeredComponent.getContainerType().equals(component.getContainerType()));

			// Type, version and container type are fixed once registered; only the name and other
			// details may change.
			if ((registeredComponent.getType() != component.getType()) || (!registeredComponent.getVersion().equals(component.getVersion()))
					|| (!registeredComponent.getContainerType().equals(component.getContainerType())))
			{
				throw new ServerException(110, "EXPN_NAME_VER_CONT_TYPE_DOESNT_MATCH_DATA");
			}

			// The uniqueness check runs only when the name changes, so a component does not clash
			// with its own name.
			if (!componentName.equals(registeredComponent.getName()))
			{
				boolean isAgentNameInUse = agentAccessor.isExistsComponentName(componentName);
				if (isAgentNameInUse)
				{
					throw new ServerException(110, "MSG_COMPONENT_NAME_ALREADY_USED");
				}
			}
		}
	}

	/**
	 * Unregisters the component and deletes its assigned PolicySet
	 * 
	 * @param componentId
	 *            Component id
	 * @throws ServerException
	 */
	public void unRegister(String componentId) throws ServerException
	{
		LOGGER.log(Level.FINE, "ENTERING unRegister");

		// Declared outside the try so the catch can roll back; if the DAContext constructor
		// throws, it is still null there.
		DAContext policyDACtx = null;
		try
		{
			policyDACtx = new DAContext("PolicyRepository");
			policyDACtx.startTransaction();
			ComponentPolicyAccessor cpAccessor = new ComponentPolicyAccessor(policyDACtx);
			// The PolicySet is deleted before the component, inside the transaction.
			// ComponentAccessor is built without the context, so the component delete may not join
			// that transaction.
			cpAccessor.deleteComponentPolicySet(componentId);

			ComponentAccessor agentAccessor = new ComponentAccessor();
			agentAccessor.deleteComponent(componentId);
			
			policyDACtx.commitTransaction();
						
		}
		catch (Exception exp)
		{
			try
			{
				// A failed rollback is only logged; the original exception is still the one
				// thrown.
				policyDACtx.rollbackTransaction();
			}
			catch (DAException da_exp)
			{
				LOGGER.log(Level.SEVERE, "Failed to rollback DA transaction", da_exp);
			}
			if (exp instanceof ServerException)
			{
				throw (ServerException) exp;
			}
			else if (exp instanceof DAException)
			{
				throw new ServerException(((DAException) exp).getType(), exp);
			}
			else
			{
				throw new ServerException(exp);
			}
		}
		LOGGER.log(Level.FINE, "EXITING unRegister");
	}

	/**
	 * This method will replace existing agent properties(if any).
	 *       
	 */
	public void updateAgentProperties(String agentId, AgentProperties agentProperties) throws ServerException
	{
		LOGGER.log(Level.FINE, "ENTERING updateAgentProperties");

		DAContext daCtx = null;
		try
		{
			daCtx = new DAContext("PolicyRepository");
			daCtx.startTransaction();
			
			// Get the component related to the agent republishing its properties
			ComponentAccessor agentAccessor = new ComponentAccessor();
			Agent agent = (Agent)agentAccessor.getComponentDetails(agentId);
			if (agent == null)
			{
				throw new ServerException(110, "EXPN_INVALID_COMPONENT_ID");
			}
			
			// Get the ID of the PolicySet assigned to the agent
			Long policySetId = agent.getPolicySetId();
			if(policySetId == null)
			{
				throw new ServerException(110, "EXPN_NO_POLICYSET_EXISTS_FOR_GIVEN_AGENT");
			}
			
			// Get the latest version of the agent's PolicySet
			PolicySetAccessor policyAccessor = new PolicySetAccessor(daCtx);
			PolicySet policySet = policyAccessor.getLatestPolicySet(policySetId);
			
			// Check if there is already some agent properties associated
			AgentProperties registeredAgentProps = policySet.getAgentProperties();
			// The first properties are added to the current PolicySet version without creating a
			// new one.
			if (registeredAgentProps ==  null)
			{
				// Simply add new agent properties to existing PolicySet
				PolicySetObjectAccessor psObjectAccessor = new PolicySetObjectAccessor(daCtx);
				psObjectAccessor.addAgentProperties(policySet.getId(), agentProperties, policySet.getVersion());
				LOGGER.log(Level.FINE, "added agent properties with version - {0}", new Object[] {policySet.getVersion()});
			}
			else // Replace the agent properties captured with PolicySet
			{
				// Increase version of PolicySet and add new agent properties version
				agentProperties.setId(null);
				policySet.setAgentProperties(agentProperties);
				Float newVersion = policyAccessor.updatePolicySet(policySet, null, "Replace Agent Properties");
				LOGGER.log(Level.FINE, "replaced agent properties with version - {0}", new Object[] {newVersion});
			}
			daCtx.commitTransaction();
		}
		catch (Exception exp)
		{
			try
			{
				daCtx.rollbackTransaction();
			}
			catch (DAException da_exp)
			{
				LOGGER.log(Level.SEVERE, "Failed to rollback DA transaction", da_exp);
			}
			if (exp instanceof ServerException)
			{
				throw (ServerException) exp;
			}
			else if (exp instanceof DAException)
			{
				throw new ServerException(((DAException) exp).getType(), exp);
			}
			else
			{
				throw new ServerException(exp);
			}
		}
		LOGGER.log(Level.FINE, "EXITING updateAgentProperties");
	}

	/**
	 * This method registers the agent supported steps:
	 * step templates already stored for the agent are updated, new ones are added
	 *          
	 */
	public void updateAgentSteps(String agentId, List stepTemplateList) throws ServerException
	{
		LOGGER.log(Level.FINE, "ENTERING updateAgentSteps");

		DAContext daCtx = null;
		try
		{
			daCtx = new DAContext("PolicyRepository");
			daCtx.startTransaction();
			
			// Get the component related to the agent registering its steps
			ComponentAccessor agentAccessor = new ComponentAccessor();
			Component agent = agentAccessor.getComponentDetails(agentId);
			if (agent == null)
			{
				throw new ServerException(110, "EXPN_INVALID_AGENT_ID");
			}
			
				StepTemplateAccessor stepAccessor = new StepTemplateAccessor(daCtx);
				// A null list fails here and rolls back; an empty list commits with no changes.
				Iterator itr = stepTemplateList.iterator();
				while (itr.hasNext())
				{
					StepTemplate stepTemplate = (StepTemplate) itr.next();
					
					// Check if the step template exists in data store for the component
					StepTemplate regStepTemplate = stepAccessor.getComponentStepTemplate(agentId, stepTemplate.getId());
					// Looked up per agent, so the same step ID can exist separately under
					// different components.
					if(regStepTemplate != null)
					{
						stepAccessor.updateComponentStepTemplate(stepTemplate, "" ,null ,null);
						LOGGER.log(Level.FINE, "Existing StepTemplate with ID - " + stepTemplate.getId() + " UPDATED");
					}
					else
					{
						stepAccessor.addComponentStepTemplate(stepTemplate, agentId, null, null);
						LOGGER.log(Level.FINE, "New StepTemplate with ID - " + stepTemplate.getId() + " ADDED for Component - " + agentId);
					}
				}	 
			daCtx.commitTransaction();
		}
		catch (Exception exp)
		{
			try
			{
				daCtx.rollbackTransaction();
			}
			catch (DAException da_exp)
			{
				LOGGER.log(Level.SEVERE, "Failed to rollback DA transaction", da_exp);
			}
			if (exp instanceof ServerException)
			{
				throw (ServerException) exp;
			}
			else if (exp instanceof DAException)
			{
				throw new ServerException(((DAException) exp).getType(), exp);
			}
			else
			{
				throw new ServerException(exp);
			}
		}
		LOGGER.log(Level.FINE, "EXITING updateAgentSteps");
	}
}
