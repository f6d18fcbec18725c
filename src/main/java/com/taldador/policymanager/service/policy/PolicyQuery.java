package com.taldador.policymanager.service.policy;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.da.ComponentAccessor;
import com.taldador.policymanager.da.ComponentPolicyAccessor;
import com.taldador.policymanager.da.ComponentPropertyDefinitionsAccessor;
import com.taldador.policymanager.da.DAException;
import com.taldador.policymanager.da.PipelineAccessor;
import com.taldador.policymanager.da.PolicyAccessor;
import com.taldador.policymanager.da.PolicySetAccessor;
import com.taldador.policymanager.da.StepTemplateAccessor;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.exception.ServerException;
import com.taldador.policymanager.sdk.policy.ComponentPropertyDefinitions;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.StepTemplate;
import com.taldador.policymanager.util.PolicyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This class handles policy related query functionality
 */
public class PolicyQuery {

    /**
     * There is one logger for all instances. Every public method logs its entry at FINE level.
     */
    private static ILogger LOGGER = LogManager.getLogger(PolicyQuery.class);

    /**
     * Returns the latest policy set for the given component
     *
     * @param componentId
     * @return PolicySet
     * @throws ServerException
     */
    public PolicySet getComponentPolicySet(String componentId) throws ServerException {
        LOGGER.log(Level.FINE, "ENTERING getComponentPolicySet(componentId)");
        try {
            ComponentAccessor componentAccessor = new ComponentAccessor();
            // The component is checked before the policy lookup, so an unknown ID fails with code
            // 110 rather than whatever the policy accessor would return for it.
            if (componentAccessor.isValidComponent(componentId) == false) {
                throw new ServerException(110, "Invalid component ID - " + componentId);
            }
            ComponentPolicyAccessor policyAccessor = new ComponentPolicyAccessor();
            return (policyAccessor.getComponentPolicySet(componentId));
        }
        catch (ServerException svrExp) {
            throw (svrExp);
        }
        catch (DAException daExp) {
            throw new ServerException(daExp.getType(), daExp);
        }
        catch (Exception exp) {
            throw new ServerException(exp);
        }
    }

    /**
     * Returns the latest policy set for the given component, if the given policy
     * set is not the latest for the component, otherwise returns null
     *
     * @param componentId
     * @param policySetVersion
     * @return PolicySet
     * @throws ServerException
     */
    public PolicySet getComponentPolicySet(String componentId,
                                           Float policySetVersion) throws ServerException {
        LOGGER.log(Level.FINE, "ENTERING getComponentPolicySet(componentId, policySetVersion)");
        try {
            ComponentAccessor componentAccessor = new ComponentAccessor();
            if (componentAccessor.isValidComponent(componentId) == false) {
                throw new ServerException(110, "Invalid component ID - " + componentId);
            }

            ComponentPolicyAccessor cpAccessor = new ComponentPolicyAccessor();
            // The version is read before the full set so that an up-to-date caller costs only this
            // one lookup. A null result here ends as a NullPointerException on the comparison
            // below and is wrapped like any other failure.
            Float currentVersion = cpAccessor.getComponentPolicySetVersion(componentId);

            // Returns null when the stored version is equal to or below the caller's, so the
            // caller keeps the set it already has. For example, stored 2.0 against given 2.0 or
            // 2.5 gives null, and stored 2.1 against given 2.0 fetches the full set. A null
            // policySetVersion makes compareTo throw a NullPointerException, which the generic
            // catch wraps in a ServerException.
            if (currentVersion.compareTo(policySetVersion) <= 0) {
                return (null);
            }

            return (cpAccessor.getComponentPolicySet(componentId));
        }
        catch (ServerException svrExp) {
            throw (svrExp);
        }
        catch (DAException daExp) {
            throw new ServerException(daExp.getType(), daExp);
        }
        catch (Exception exp) {
            throw new ServerException(exp);
        }
    }

    /**
     * Get the policy set details given the id
     *
     * @param policySetId
     * @return PolicySet
     * @throws ServerException
     */
    public PolicySet getPolicySet(Long policySetId) throws ServerException {
        LOGGER.log(Level.FINE, "ENTERING getPolicySet(policySetId)");
        try {
            PolicySetAccessor psAccessor = new PolicySetAccessor();
            // This returns the latest version of the set. Use the overload that takes a version to
            // read a specific one.
            return (psAccessor.getLatestPolicySet(policySetId));
        }
        catch (DAException daExp) {
            throw new ServerException(daExp.getType(), daExp);
        }
        catch (Exception exp) {
            throw new ServerException(exp);
        }
    }

    /**
     * Get the major policy set versions given policy set ID.
     *
     * @param policySetId
     * @return List
     * @throws ServerException
     */
    public List getPolicySetVersions(Long policySetId) throws ServerException {
        // Only the major versions are returned. Minor versions of the set are left out by the
        // accessor call below.
        LOGGER.log(Level.FINE, "ENTERING getPolicySetVersions(policySetId)");
        try {
            PolicySetAccessor psAccessor = new PolicySetAccessor();
            return (psAccessor.getMajorPolicySetVersions(policySetId));
        }
        catch (DAException daExp) {
            throw new ServerException(daExp.getType(), daExp);
        }
        catch (Exception exp) {
            throw new ServerException(exp);
        }
    }

    /**
     * Get a specific version of policy set given its Id and version.
     *
     * @param policySetId
     * @param version
     * @return PolicySet
     * @throws ServerException
     */
    public PolicySet getPolicySet(Long policySetId,
                                  Float version) throws ServerException {
        LOGGER.log(Level.FINE, "ENTERING getPolicySet(policySetId, version)");
        try {
            PolicySetAccessor psAccessor = new PolicySetAccessor();
            return (psAccessor.getPolicySet(policySetId, version));
        }
        catch (DAException daExp) {
            throw new ServerException(daExp.getType(), daExp);
        }
        catch (Exception exp) {
            throw new ServerException(exp);
        }
    }

    /**
     * Returns the default policy set for the given component type fields
     *
     * @param type             - component type
     * @param version          - component version
     * @param containerType    - container type
     * @return PolicySet
     * @throws ServerException
     */
    public PolicySet getDefaultPolicySet(int type,
                                         String version,
                                         String containerType) throws ServerException {
        LOGGER.log(Level.FINE, "ENTERING getDefaultPolicySet(type information)");
        try {
            PolicySetAccessor psAccessor = new PolicySetAccessor();
            return (psAccessor.getDefaultPolicySet(type, version, containerType));
        }
        catch (DAException daExp) {
            throw new ServerException(daExp.getType(), daExp);
        }
        catch (Exception exp) {
            throw new ServerException(exp);
        }
    }

    /**
     * Get a list of GroupStepTemplates given the component type information
     *
     * @param type
     * @param version
     * @param containerType
     * @return List
     * @throws ServerException
     */
    public List getGroupStepTemplateList(int type,
                                         String version,
                                         String containerType) throws ServerException {
        LOGGER.log(Level.FINE, "ENTERING getGroupStepTemplateList(type information)");
        try {
            StepTemplateAccessor templateAccessor = new StepTemplateAccessor();
            return (templateAccessor.getGroupStepTemplates(type, version, containerType));
        }
        catch (DAException daExp) {
            throw new ServerException(daExp.getType(), daExp);
        }
        catch (Exception exp) {
            throw new ServerException(exp);
        }
    }

    /**
     * Get a list of StepTemplates used in a component's policy
     *
     * @param componentId
     * @return List
     * @throws ServerException
     */
    public List getComponentStepTemplateList(String componentId) throws ServerException {
        LOGGER.log(Level.FINE, "ENTERING getComponentStepTemplateList(componentId)");
        try {
            ComponentAccessor componentAccessor = new ComponentAccessor();
            // Checking the ID first means an unknown component fails with code 110 instead of
            // being reported as having no templates.
            if (componentAccessor.isValidComponent(componentId) == false) {
                throw new ServerException(110, "Invalid component ID - " + componentId);
            }
            StepTemplateAccessor templateAccessor = new StepTemplateAccessor();
            return (templateAccessor.getComponentStepTemplates(componentId));
        }
        catch (ServerException svrExp) {
            throw (svrExp);
        }
        catch (DAException daExp) {
            throw new ServerException(daExp.getType(), daExp);
        }
        catch (Exception exp) {
            throw new ServerException(exp);
        }
    }

    /**
     * Get a Component Step Template given the Step Template ID, falling back
     * to the group step template for the component's type
     *
     * @param stepTemplateId - Step Template ID
     * @param componentId    - Component ID
     * @return StepTemplate
     * @throws ServerException
     */
    public StepTemplate getStepTemplate(String stepTemplateId,
                                        String componentId) throws ServerException {
        LOGGER.log(Level.FINE, "ENTERING getStepTemplate(templateId, componentId)");
        try {
            ComponentAccessor componentAccessor = new ComponentAccessor();
            // Unlike the other component methods, this one loads the full component details
            // instead of calling isValidComponent, because the type, version and container type
            // are needed for the group fallback below.
            Component component = componentAccessor.getComponentDetails(componentId);
            if (component == null) {
                throw new ServerException(110, "Invalid component ID - " + componentId);
            }

            StepTemplateAccessor templateAccessor = new StepTemplateAccessor();
            StepTemplate stepTemplate = templateAccessor.getComponentStepTemplate(stepTemplateId, componentId);

            // Falls back in a fixed order: the template saved on the component wins, and only when
            // it is absent is the group template for the component's type, version and container
            // type used. Swapping the two lookups would hide a component's own template behind the
            // group default.
            if (stepTemplate == null) {
                stepTemplate = templateAccessor.getGroupStepTemplate(stepTemplateId, component.getType(),
                                                                     component.getVersion(), component.getContainerType());
                // Reaching this point means neither the component nor its type group has the
                // template, so the lookup fails with the same code 110 that is used for an invalid
                // component.
                if (stepTemplate == null) {
                    throw new ServerException(110, "StepTemplate with ID - " + stepTemplateId + " doesn't exist");
                }
            }

            return (stepTemplate);
        }
        catch (ServerException svr_exp) {
            throw (svr_exp);
        }
        catch (DAException daExp) {
            throw new ServerException(daExp.getType(), daExp);
        }
        catch (Exception exp) {
            throw new ServerException(exp);
        }
    }

    /**
     * Get the GroupStepTemplate given the template ID and component details.
     *
     * @param stepTemplateId
     * @param componentType
     * @param componentVersion
     * @param containerType
     * @return StepTemplate
     * @throws ServerException
     */
    public StepTemplate getGroupStepTemplate(String stepTemplateId,
                                             int componentType,
                                             String componentVersion,
                                             String containerType) throws ServerException {
        LOGGER.log(Level.FINE, "ENTERING getGroupStepTemplate()");
        try {
            StepTemplateAccessor templateAccessor = new StepTemplateAccessor();
            StepTemplate stepTemplate = templateAccessor.getGroupStepTemplate(
                    stepTemplateId, componentType, componentVersion, containerType);

            // A missing group template is turned into an error with code 110 instead of being
            // returned as null. This matches the final fallback in getStepTemplate.
            if (stepTemplate == null) {
                throw new ServerException(110, "StepTemplate with ID - " + stepTemplateId + " doesn't exist");
            }

            return (stepTemplate);
        }
        catch (ServerException svr_exp) {
            throw (svr_exp);
        }
        catch (DAException daExp) {
            throw new ServerException(daExp.getType(), daExp);
        }
        catch (Exception exp) {
            throw new ServerException(exp);
        }
    }

    /**
     * Get a list of Pipeline Templates given the component type information
     *
     * @param type
     * @param version
     * @param containerType
     * @return List
     * @throws ServerException
     */
    public List getPipelineTemplateList(int type,
                                        String version,
                                        String containerType) throws ServerException {
        LOGGER.log(Level.FINE, "ENTERING getPipelineTemplateList(type info)");
        try {
            PipelineAccessor pipelineAccessor = new PipelineAccessor();
            return (pipelineAccessor.getPipelineTemplates(type, version, containerType));
        }
        catch (DAException daExp) {
            throw new ServerException(daExp.getType(), daExp);
        }
        catch (Exception exp) {
            throw new ServerException(exp);
        }
    }

    /**
     * Get a PipelineTemplate given the pipeline template ID
     *
     * @param pipelineTemplateId
     * @return Pipeline Template
     * @throws ServerException
     */
    public Pipeline getPipelineTemplate(Long pipelineTemplateId) throws ServerException {
        LOGGER.log(Level.FINE, "ENTERING getPipelineTemplate(templateId)");
        try {
            PipelineAccessor pipelineAccessor = new PipelineAccessor();
            return (pipelineAccessor.getPipelineTemplate(pipelineTemplateId));
        }
        catch (DAException daExp) {
            throw new ServerException(daExp.getType(), daExp);
        }
        catch (Exception exp) {
            throw new ServerException(exp);
        }
    }

    /**
     * Query for the status messages of the server
     *
     * @return String[]
     * @throws ServerException
     */
    public String[] getStatusMessages() throws ServerException {
        LOGGER.log(Level.FINE, "ENTERING getStatusMessages()");
        ArrayList messageList = new ArrayList();

        try {
            // Each limit is checked only when it is enabled, so with neither limit on, the store
            // is not queried and an empty array is returned. Each message is added only when the
            // count is strictly greater than the limit. A count equal to the limit gives no
            // message. For example, 50 policies against a limit of 50 is silent, and 51 against 50
            // is reported.
            if (PolicyManager.isPoliciesLimited() == true) {
                long policyCount = (new PolicyAccessor()).getLatestPolicyCount();

                LOGGER.log(Level.FINEST, "Registered policy count - " + policyCount);

                // The limit is read again when the message is built, so the value printed is
                // fetched separately from the value compared.
                if (policyCount > PolicyManager.getPolicyLimit()) {
                    messageList.add("Registered policies in use (" + policyCount + ") exceeded license limit (" + PolicyManager.getPolicyLimit() + ")");
                }
            }

            if (PolicyManager.isComponentsLimited()) {
                long agentCount = (new ComponentAccessor()).getComponentCount();

                LOGGER.log(Level.FINEST, "Registered component count - " + agentCount);

                if (agentCount > PolicyManager.getComponentLimit()) {
                    messageList.add("Registered components in use (" + agentCount + ") exceeded license limit (" + PolicyManager.getComponentLimit() + ")");
                }
            }
            // Passing an array that is already the right size lets toArray fill it directly and
            // return a String[], so the cast holds. The result is never null: it is either empty
            // or holds one or two messages, with the policy message first.
            return ((String[]) messageList.toArray(new String[messageList.size()]));
        }
        catch (DAException daExp) {
            throw new ServerException(daExp.getType(), daExp);
        }
        catch (Exception exp) {
            throw new ServerException(exp);
        }
    }

    /**
     * Get Component Property Definitions given the component type fields
     *
     * @param type             - component type
     * @param version          - component version
     * @param containerType    - container type
     * @return Component Property Definitions
     * @throws ServerException
     */
    public ComponentPropertyDefinitions getComponentPropertyDefinitions(int type,
                                                                        String version,
                                                                        String containerType) throws ServerException {
        LOGGER.log(Level.FINE, "ENTERING getComponentPropertyDefinitions(type information)");
        try {
            ComponentPropertyDefinitionsAccessor cpdAccessor = new ComponentPropertyDefinitionsAccessor();
            return (cpdAccessor.getComponentPropertyDefinitionsByType(type, version, containerType));
        }
        catch (DAException daExp) {
            throw new ServerException(daExp.getType(), daExp);
        }
        catch (Exception exp) {
            throw new ServerException(exp);
        }
    }
}
