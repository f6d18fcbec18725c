package com.taldador.policymanager.sdk.client;

import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.exception.ServerException;
import com.taldador.policymanager.sdk.policy.PolicySet;

import java.util.List;

import oracle.i18n.servlet.Localizer;

/**
 * Client to register a component and update/query the policies associated with a 
 * component.
 * 
 */
public interface IComponentConfigurator {

  /**
   * Registers the component with the policy manager. Optionally returns the
   * policy server activation URL for new components.
   * 
   * @param agent
   *          component with all details set
   * @return policy server activation URL
   * @throws ClientException
   *           problems trying to register the components
   */
  public String register(Component agent, Localizer localizer) throws ClientException, ServerException;

  /**
   * Update the agent properties
   * 
   * @param agentId
   *          id of the agent
   * @param agentProperties
   *          agent properties
   * @throws ClientException
   */
  public void updateAgentProperties(String agentId, AgentProperties agentProperties) throws ClientException, ServerException;
  
  /**
   * Update the agent steps
   * 
   * @param agentId
   *          id of the agent
   * @param steps
   *          agent steps
   * @throws ClientException
   */
  public void updateAgentSteps(String agentId, java.util.List steps) throws ClientException, ServerException;

  
  /**
   * Unregisters the component. Remove the id, policy information stored on the policy
   * server.
   * 
   * @param compId
   *          component id.
   * @throws ClientException
   */
  public void unRegister(String compId) throws ClientException, ServerException;

  /**
   * Mark the component to indicate that its policies have been updated.
   * 
   * @param compId
   *          component id
   * @throws ClientException
   */
  public void updatePolicies(String compId) throws ClientException, ServerException;

  /**
   * Return the policy set configured for a component.
   * 
   * @param compId
   *          component id
   * @return policy set configured for the component.
   * @throws ClientException
   */
  public PolicySet getPolicies(String compId) throws ClientException, ServerException;
  
  /**
   * Return the policy set configured for a component. If the updated
   * policy set version is the same as the given version number, returns null. Else,
   * returns the updated PolicySet.
   * 
   * @param compId
   *          component id
   * @param currPolicySetVer
   *          current component policy set version number
   * @return updated policy set configured for the component.
   * @throws ClientException
   */
  public PolicySet getUpdatedPolicies(String compId, Float currPolicySetVer) throws ClientException, ServerException;

}
