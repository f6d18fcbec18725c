package com.taldador.policymanager.sdk.client;

import com.taldador.policymanager.sdk.base.exception.ServerException;
import com.taldador.policymanager.sdk.policy.ComponentPropertyDefinitions;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.StepTemplate;

import java.util.List;

/**
 * Read-only queries for policy sets, step templates, pipelines and property definitions. Versioned
 * lookups identify a policy set by a Long id plus a Float version.
 */
public interface IPolicyQuery {
  
  /**
   * Retrieves PolicySet object with the given id.
   * 
   * @param setId polcy set id
   * @return PolicySet with the set id.
   * @throws ClientException
   */
  public PolicySet getPolicySet(Long setId) throws ClientException, ServerException;
  
  /**
   * Retrieves PolicySet object with the given id and version
   * 
   * @param setId policy set id
   * @param version version of the PolicySet to be returned
   * @return PolicySet with the set id and version.
   * @throws ClientException
   */
  public PolicySet getPolicySet(Long setId, Float version) throws ClientException, ServerException;
  
  /**
   * Retrieves a PolicySet template object for the given component type, name and version.
   * 
   * @param compType component type
   * @param compName component name
   * @param compVersion component version
   * @return PolicySet template for the component type and name
   * @throws ClientException
   */
  public PolicySet getDefaultPolicySet(int compType, String compName, String compVersion) throws ClientException, ServerException;
  
  /**
   * Gets a list of group StepTemplates of a given type.
   * The paremeters (compType, customer, version) are applied as a filter if value is given.
   * All records are returned if all are null.
   * The api returns StepTemplateInfo collection or emtpy collection. 
   * 
   * @param compType component type
   * @param customer customer name
   * @param version product version
   * @return List of StepTemplateInfo
   * @throws ClientException
   */
  public List getGroupStepTemplateList(int compType, String customer, String version) throws ClientException, ServerException;
 
  /**
   * Get component step template
   * @param type compType "typeName"
   * @return
   * @throws ClientException
   */
  public List getComponentStepTemplateList(String type) throws ClientException, ServerException;
  
  /**
   * Gets a StepTemplate for the given component type and type name.
   * 
   * @param compType
   * @param typeName
   * @return
   * @throws ClientException
   */
  public StepTemplate getStepTemplate(String compType, String typeName) throws ClientException, ServerException;
  
  /**
   * Gets a group StepTemplate for the given customer, component type, version and step id.
   * 
   * @param customer
   * @param compType
   * @param version
   * @param stepId
   * @return
   * @throws ClientException
   */
  public StepTemplate getGroupStepTemplate(String customer, int compType, String version, String stepId) throws ClientException, ServerException;

  /**
   * Gets a list of Pipeline for a given type. The paremeters (compType, customer, version) are applied as a filter if 
   * value is given. All records are returned if all are null. The api returns PipelineInfo collection or emtpy collection.
   * 
   * @param compType component type
   * @param customer customer version
   * @param version product version
   * @return List of PipelineInfo 
   * @throws ClientException
   */
  public List getPipelineTemplateList(int compType, String customer, String version) throws ClientException, ServerException;
    
  /**
   * The method returns the full Pipeline object, one part of which is used by
   * component to check the current version of pipeline. Return null if pipeline does not exist.
   * 
   * @param pipeId
   * @return Pipeline obj 
   * @throws ClientException
   */  
  public Pipeline getPipelineTemplate(Long pipeId) throws ClientException, ServerException;
  
  /**
   * Retrieve the versions of the PolicySet with the given policySetId
   * @param pid
   * @return
   * @throws ClientException
   */
  public List getPolicySetVersions(Long pid) throws ClientException, ServerException;
  
  /**
   * Read the property definition configuration from the resource
   * @param type
   * @param category
   * @param definitionName
   * @return
   */
  public ComponentPropertyDefinitions getComponentPropertyDefinitions(int type, String category, String definitionName) throws ClientException, ServerException;

  /**
   * This method returns an array of status messages
   * @return
   * @throws ClientException, ServerException
   */
  public String[] getStatusMessages() throws ClientException, ServerException; 

}
