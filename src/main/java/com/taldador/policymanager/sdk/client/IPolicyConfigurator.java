/*
 * Declares the write operations on policy data: upgrading a component's policy set, updating or
 * reverting a set, saving and deleting pipeline and step templates, and purging versions.
 * ClientFactory.getPolicyConfigurator supplies the SOAP implementation. Every method can fail with
 * either ClientException or ServerException. Component type is an int for pipeline and group step
 * templates but a String elsewhere.
 */
package com.taldador.policymanager.sdk.client;

import com.taldador.policymanager.sdk.base.exception.ServerException;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.StepTemplate;

import oracle.i18n.servlet.Localizer;

public interface IPolicyConfigurator {

  /**
   * Returns a Float, the same wrapper type that revertPolicySet takes as a version.
   */
  public Float upgradeComponentPolicySet(String compType, String compName, String compVersion) throws ClientException, ServerException;
  
  public void updatePolicySet(PolicySet policySet) throws ClientException, ServerException;
  
  public void revertPolicySet(Long policySetId, Float version) throws ClientException, ServerException;

  public void updatePipelineTemplate(Pipeline pipeline, int compType, String customer, String version, String owner, String supporter) throws ClientException, ServerException;

  public void updateGroupStepTemplate(StepTemplate stepTemplate, int compType, String customer, String version, String owner, String supporter) throws ClientException, ServerException;

  public void updateComponentStepTemplate(StepTemplate stepTemplate, String customer, String version, String compType) throws ClientException, ServerException;

  /**
   * This is the only method here that takes a Localizer.
   */
  public void deleteComponentStepTemplate(String customer, String version, Localizer localizer) throws ClientException, ServerException;

  public void deletePipelineTemplate(Long pipelineTempId) throws ClientException, ServerException;
  
  /**
   * Works by type and name rather than by policy set id, and returns a String.
   */
  public String purgePolicySetVersions(String compType, String compName) throws ClientException, ServerException;

}
