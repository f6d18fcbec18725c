/*
 * Applies changes to the policy repository: editing, upgrading, reverting and purging policy set
 * versions, and adding or deleting pipeline and step templates. Every public method follows the
 * same order: create a fresh DAContext on "PolicyRepository", start a transaction, do the work
 * through accessors, then commit. Any exception triggers a rollback, and a failed rollback is only
 * logged. Errors always leave as ServerException: a DAException is rewrapped with its type,
 * code-110 validation ServerExceptions pass through unchanged in every method except
 * updatePolicySet, and anything else is wrapped. No state is shared between calls apart from the
 * static logger.
 */
package com.taldador.policymanager.service.policy;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.da.ComponentAccessor;
import com.taldador.policymanager.da.ComponentPolicyAccessor;
import com.taldador.policymanager.da.DAContext;
import com.taldador.policymanager.da.DAException;
import com.taldador.policymanager.da.PipelineAccessor;
import com.taldador.policymanager.da.PolicySetAccessor;
import com.taldador.policymanager.da.StepTemplateAccessor;
import com.taldador.policymanager.sdk.agent.Agent;
import com.taldador.policymanager.sdk.base.exception.ServerException;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.StepTemplate;

/**
 * Holds no instance fields, and each method opens its own DAContext, so two calls never share one
 * transaction.
 */
public class PolicyUpdate
{
    /**
     * Static, so every instance writes to the same class-level logger.
     */
    private static ILogger LOGGER = LogManager.getLogger(PolicyUpdate.class);

    /**
     * Saves the given policy set as a new version through PolicySetAccessor, with no tag and no
     * comment. The resulting version is only logged and is not returned to the caller.
     */
    public void updatePolicySet(PolicySet policySet) throws ServerException
    {
        LOGGER.log(Level.FINE, "ENTERING UpdatePolicySet");

        // This check runs before any context is created, so a null ID fails with code 110 without
        // ever opening or rolling back a transaction.
        if (policySet.getId() == null) {
            throw new ServerException(110, "PolicySet cannot have NULL ID");
        }

        DAContext daCtx = null;
        try {
            // The transaction is started before the accessor is built on daCtx, so the update
            // below runs inside it and is discarded if the commit is never reached.
            daCtx = new DAContext("PolicyRepository");
            daCtx.startTransaction();
            PolicySetAccessor psAccessor = new PolicySetAccessor(daCtx);
            Float version = psAccessor.updatePolicySet(policySet, null, null); // null -> tag , null -> comment

            LOGGER.log(Level.FINE, "PolicySet with ID - "
                       + policySet.getId() + " UPDATED to Version - " + version);
            daCtx.commitTransaction();
        } catch (Exception exp) {
            try {
                // A rollback failure is logged but swallowed, so the caller sees the original
                // exception rather than the rollback error.
                daCtx.rollbackTransaction();
            } catch (DAException da_exp) {
                LOGGER.log(Level.SEVERE, "Failed to rollback DA transaction", da_exp);
            }
            if (exp instanceof DAException) {
                throw new ServerException(((DAException)exp).getType(), exp);
            }
            throw new ServerException(exp);
        }

        LOGGER.log(Level.FINE, "EXITING UpdatePolicySet");
    }

    /**
     * Resolves the component's policy set and promotes the set's latest version to a whole number
     * when it is fractional. It then points the component at the resulting version and returns
     * that version. The upgrade and the component update commit together, so neither is kept if
     * the other fails.
     */
    public Float upgradeComponentPolicySet(String componentId, String tag, String comment) throws ServerException
    {
        LOGGER.log(Level.FINE, "ENTERING UpgradeComponentPolicySet");
        DAContext daCtx = null;
        try {
            daCtx = new DAContext("PolicyRepository");
            daCtx.startTransaction();
            // Unlike the policy accessors below, ComponentAccessor is built without the DAContext.
            ComponentAccessor componentAccessor = new ComponentAccessor();
            // The cast assumes the component details are an Agent; any other type raises
            // ClassCastException, which reaches the final catch branch and is wrapped.
            Agent agent = (Agent) componentAccessor.getComponentDetails(componentId);
            // Both code-110 checks throw inside the try, so they pass through rollback and are
            // then rethrown unchanged by the ServerException branch.
            if (agent == null) {
                throw new ServerException(110, "Invalid component ID");
            }

            Long policySetId = agent.getPolicySetId();
            if (policySetId == null) {
                throw new ServerException(110, "No policy set defined for component - " +  componentId);
            }

            PolicySetAccessor psAccessor = new PolicySetAccessor(daCtx);
            Float maxPSVersion = psAccessor.getMaxPolicySetVersion(policySetId);
            LOGGER.log(Level.FINE, "PolicySet with ID - {0} has MAX Version - {1}", new Object[]{policySetId, maxPSVersion});

            // Example: a max version of 2.5 has a floor of 2.0, so the accessor upgrades the set
            // and its result is used. A max version of 3.0 equals its floor, so 3.0 is kept and no
            // new version is written.
            Float newVersion = maxPSVersion;
            // Upgrade the latest policy set only when the max version is fractional.
            if (maxPSVersion.floatValue() != Math.floor(maxPSVersion.floatValue())) {
                newVersion = psAccessor.upgradeLatestPolicySet(policySetId, tag, comment);
                LOGGER.log(Level.FINE, "PolicySet with ID - {0} UPGRADED to version - {1}", new Object[]{policySetId, newVersion});
            }

            ComponentPolicyAccessor cpAccessor = new ComponentPolicyAccessor(daCtx);
            // This runs even when no upgrade happened, so after the commit the component records
            // either the unchanged max version or the newly upgraded one.
            cpAccessor.updateComponentPolicySetVersion(componentId, newVersion);
            LOGGER.log(Level.FINE, "Component with ID - {0} has PolicySet UPGRADED to Version - {1}", new Object[]{componentId, newVersion});

            daCtx.commitTransaction();

            return newVersion;
        } catch (Exception exp) {
            try {
                daCtx.rollbackTransaction();
            } catch (DAException da_exp) {
                LOGGER.log(Level.SEVERE, "Failed to rollback DA transaction", da_exp);
            }
            // DAException is tested first; a ServerException is then rethrown as-is, so the caller
            // receives the code-110 messages above intact.
            if (exp instanceof DAException) {
                throw new ServerException(((DAException)exp).getType(), exp);
            }
            else if (exp instanceof ServerException) {
                throw (ServerException)exp;
            }
            else {
                throw new ServerException(exp);
            }
        }
    }

    /**
     * Reverts by copying an old version forward rather than removing newer ones. The requested
     * version is read and saved again through updatePolicySet, which produces a new version.
     */
    public void revertPolicySet(Long policySetId, Float version) throws ServerException
    {
        LOGGER.log(Level.FINE, "ENTERING revertPolicySet");
        DAContext daCtx = null;
        try {
            daCtx = new DAContext("PolicyRepository");
            daCtx.startTransaction();

            PolicySetAccessor psAccessor = new PolicySetAccessor(daCtx);
            PolicySet policySet = psAccessor.getPolicySet(policySetId, version);
            // A missing version throws code 110 inside the try, so the transaction is rolled back
            // before the exception is rethrown unchanged.
            if (policySet == null)
                throw new ServerException(110, "PolicySet with ID '" + policySetId + "' and version '" + version + "' doesn't exist");
            // Sets the ID explicitly, so the saved copy carries the requested policySetId whatever
            // the fetch filled in.
            policySet.setId(policySetId);

            // Example: reverting version 1.0 stores the comment "Reverted to  version - 1.0", with
            // two spaces because two literals are concatenated.
            Float newVersion = psAccessor.updatePolicySet(policySet, null, "Reverted to "+ " version - " + version);
            LOGGER.log(Level.FINE, "PolicySet with ID - {0} reverted to version - {1}. New version - {2}", 
                       new Object[]{policySetId, version, newVersion});

            daCtx.commitTransaction();
        } catch (Exception exp) {
            try {
                daCtx.rollbackTransaction();
            } catch (DAException da_exp) {
                LOGGER.log(Level.SEVERE, "Failed to rollback DA transaction", da_exp);
            }
            if (exp instanceof DAException) {
                throw new ServerException(((DAException)exp).getType(), exp);
            }
            else if (exp instanceof ServerException) {
                throw (ServerException)exp;
            }
            else {
                throw new ServerException(exp);
            }
        }
    }

    /**
     * Only inserts. A pipeline that already has an ID is refused with code 110. One without an ID
     * is added as a new template keyed by component type, component version and container type,
     * along with the given tag and comment.
     */
    public void updatePipelineTemplate(Pipeline pipeline,
                                         int componentType,
                                         String componentVersion,
                                         String containerType, 
                                         String tag,
                                         String comment) throws ServerException
    {
        LOGGER.log(Level.FINE, "ENTERING updatePipelineTemplate");

        DAContext daCtx = null;
        try {
            daCtx = new DAContext("PolicyRepository");
            daCtx.startTransaction();

            PipelineAccessor pipelineAccessor = new PipelineAccessor(daCtx);
            Long templateId;

            // The check runs after the transaction has started, so a refusal still passes through
            // rollback before it is rethrown unchanged.
            if (pipeline.getId() != null) {
                throw new ServerException(110, "Updates to PipelineTemplate '" + pipeline.getId() + "' not allowed");
            }

            // The new template ID comes back from the accessor and is used only in the log line
            // below.
            templateId = pipelineAccessor.addPipelineTemplate(pipeline, componentType,
                                                              componentVersion, containerType, tag, comment);
            LOGGER.log(Level.FINE, "New PipelineTemplate with ID - {0} ADDED for type - {1}/{2}/{3}",
                       new Object[]{templateId, Agent.getTypeAsString(componentType), componentVersion, containerType});

            daCtx.commitTransaction();
        } catch (Exception exp) {
            try {
                daCtx.rollbackTransaction();
            } catch (DAException da_exp) {
                LOGGER.log(Level.SEVERE, "Failed to rollback DA transaction", da_exp);
            }
            if (exp instanceof ServerException) {
                throw (ServerException)exp;
            }
            else if (exp instanceof DAException) {
                throw new ServerException(((DAException)exp).getType(), exp);
            }
            else {
                throw new ServerException(exp);
            }
        }
        LOGGER.log(Level.FINE, "EXITING UpdatePipelineTemplate");
    }

    /**
     * The step template must already carry an ID, and this is checked before any transaction
     * opens. A group template with that ID for the same component type, version and container type
     * is refused with code 110. Otherwise the template is added with the given tag and comment.
     */
    public void updateGroupStepTemplate(StepTemplate stepTemplate,
                                        int componentType,
                                        String componentVersion,
                                        String containerType, 
                                        String tag,
                                        String comment) throws ServerException
    {
        LOGGER.log(Level.FINE, "ENTERING updateGroupStepTemplate");

        if (stepTemplate.getId() == null) {
            throw new ServerException(110, "StepTemplate cannot have NULL ID");
        }

        DAContext daCtx = null;
        try {
            daCtx = new DAContext("PolicyRepository");
            daCtx.startTransaction();

            StepTemplateAccessor templateAccessor = new StepTemplateAccessor(daCtx);

            // Existing group step templates cannot be updated.
            StepTemplate regStepTemplate = templateAccessor.getGroupStepTemplate(stepTemplate.getId(),
                                                                                 componentType, componentVersion,
                                                                                 containerType);
            // A found template means this ID is already registered for this type/version/container
            // combination. The lookup and the add share one transaction, so both are rolled back
            // together on failure.
            if (regStepTemplate != null) {
                throw new ServerException(110, "Updates to group StepTemplate '" + stepTemplate.getId() + "' not allowed");
            }

            templateAccessor.addGroupStepTemplate(stepTemplate, componentType, componentVersion,
                                                  containerType, tag, comment);
            LOGGER.log(Level.FINE, "New StepTemplate with ID - {0} ADDED for Type - {1}/{2}/{3}", 
                       new Object[]{stepTemplate.getId(), Agent.getTypeAsString(componentType), componentVersion, containerType});

            daCtx.commitTransaction();
        } catch (Exception exp) {
            try {
                daCtx.rollbackTransaction();
            } catch (DAException da_exp) {
                LOGGER.log(Level.SEVERE, "Failed to rollback DA transaction", da_exp);
            }
            if (exp instanceof ServerException) {
                throw (ServerException)exp;
            }
            if (exp instanceof DAException) {
                throw new ServerException(((DAException)exp).getType(), exp);
            }
            throw new ServerException(exp);
        }
        LOGGER.log(Level.FINE, "EXITING UpdateGroupStepTemplate");
    }


    /**
     * Uses the same check-then-add pattern as group templates, but scoped to one component. The ID
     * is required before any transaction opens, the component must be valid, and an existing
     * template with this ID for the component is refused with code 110.
     */
    public void updateComponentStepTemplate(StepTemplate stepTemplate, 
                                            String componentId, 
                                            String tag, 
                                            String comment) throws ServerException
    {
        LOGGER.log(Level.FINE, "ENTERING updateComponentStepTemplate");

        if (stepTemplate.getId() == null) {
            throw new ServerException(110, "StepTemplate cannot have NULL ID");
        }

        DAContext daCtx = null;
        try {
            daCtx = new DAContext("PolicyRepository");
            daCtx.startTransaction();

            ComponentAccessor componentAccessor = new ComponentAccessor();
            // Validity is checked through ComponentAccessor, which is built without the DAContext;
            // an invalid ID throws code 110 and still goes through rollback.
            if (!componentAccessor.isValidComponent(componentId)) {
                throw new ServerException(110, "Invalid component ID");
            }

            StepTemplateAccessor templateAccessor = new StepTemplateAccessor(daCtx);

            // Check if step template already exists.
            StepTemplate regStepTemplate = templateAccessor.getComponentStepTemplate(stepTemplate.getId(),
                                                                                componentId);
            // Because of this refusal, a component-level template can only be added once; changing
            // it means deleting it first through deleteComponentStepTemplate.
            if (regStepTemplate != null) {
                throw new ServerException(110, "Updates to component StepTemplate '" + stepTemplate.getId() + "' not allowed");
            }

            templateAccessor.addComponentStepTemplate(stepTemplate, componentId, tag, comment);
            LOGGER.log(Level.FINE, "New StepTemplate with ID - {0} ADDED for Component - {1}",
                       new Object[]{stepTemplate.getId(), componentId});

            daCtx.commitTransaction();
        } catch (Exception exp) {
            try {
                daCtx.rollbackTransaction();
            } catch (DAException da_exp) {
                LOGGER.log(Level.SEVERE, "Failed to rollback DA transaction", da_exp);
            }
            if (exp instanceof ServerException) {
                throw (ServerException)exp;
            }
            if (exp instanceof DAException) {
                throw new ServerException(((DAException)exp).getType(), exp);
            }
            throw new ServerException(exp);
        }
        LOGGER.log(Level.FINE, "EXITING UpdateComponentStepTemplate");
    }
    
    /**
     * Validates the component, then deletes the template for it. No check is made here that the
     * template exists before deleting.
     */
    public void deleteComponentStepTemplate(String templateId, 
                                            String componentId) throws ServerException
    {
        LOGGER.log(Level.FINE, "ENTERING deleteComponentStepTemplate");

        DAContext daCtx = null;
        try {
            daCtx = new DAContext("PolicyRepository");
            daCtx.startTransaction();

            ComponentAccessor componentAccessor = new ComponentAccessor();
            if (!componentAccessor.isValidComponent(componentId)) {
                throw new ServerException(110, "Invalid component ID");
            }

            StepTemplateAccessor templateAccessor = new StepTemplateAccessor(daCtx);
            // Unlike the other template methods, templateId is a String here rather than being
            // read from a StepTemplate object.
            templateAccessor.deleteComponentStepTemplate(templateId, componentId);
            LOGGER.log(Level.FINE, "StepTemplate with ID - {0} DELETED", new Object[]{templateId});

            daCtx.commitTransaction();
        } catch (Exception exp) {
            try {
                daCtx.rollbackTransaction();
            } catch (DAException da_exp) {
                LOGGER.log(Level.SEVERE, "Failed to rollback DA transaction", da_exp);
            }
            if (exp instanceof ServerException) {
                throw (ServerException)exp;
            }
            if (exp instanceof DAException) {
                throw new ServerException(((DAException)exp).getType(), exp);
            }
            throw new ServerException(exp);
        }
        LOGGER.log(Level.FINE, "EXITING deleteComponentStepTemplate");
    }
    
    /**
     * Deletes by ID alone, with no prior checks, so only accessor or context errors can make it
     * fail. Such errors come back as ServerException, carrying the DAException type where there is
     * one.
     */
    public void deletePipelineTemplate(Long pipelineTemplateId) throws ServerException
    {
        LOGGER.log(Level.FINE, "ENTERING deletePipelineTemplate");

        DAContext daCtx = null;
        try {
            daCtx = new DAContext("PolicyRepository");
            daCtx.startTransaction();

            PipelineAccessor pipelineAccessor = new PipelineAccessor(daCtx);
            pipelineAccessor.deletePipelineTemplate(pipelineTemplateId);
            LOGGER.log(Level.FINE, "PipelineTemplate with ID - {0} DELETED", new Object[]{pipelineTemplateId});

            daCtx.commitTransaction();
        } catch (Exception exp) {
            try {
                daCtx.rollbackTransaction();
            } catch (DAException da_exp) {
                LOGGER.log(Level.SEVERE, "Failed to rollback DA transaction", da_exp);
            }
            if (exp instanceof ServerException) {
                throw (ServerException)exp;
            }
            if (exp instanceof DAException) {
                throw new ServerException(((DAException)exp).getType(), exp);
            }
            throw new ServerException(exp);
        }
        LOGGER.log(Level.FINE, "EXITING deletePipelineTemplate");
    }


    /**
     * Takes the ID and version as strings, unlike revertPolicySet's Long and Float, and passes
     * them straight to purgePolicySet. It returns that call's int result after the commit.
     */
    public int purgePolicySetVersions(String policySetId, String version) throws ServerException
    {
        LOGGER.log(Level.FINE, "ENTERING purgePolicySetVersions");

        DAContext daCtx = null;
        try {
            daCtx = new DAContext("PolicyRepository");
            daCtx.startTransaction();

            PolicySetAccessor psAccessor = new PolicySetAccessor(daCtx);

            int status = psAccessor.purgePolicySet(policySetId, version);
            
            // Committing before returning means the caller never receives a status for work that
            // was later rolled back; if the commit fails, the catch runs and no status is
            // returned.
            daCtx.commitTransaction();

            return status;
        } catch (Exception exp) {
            try {
                daCtx.rollbackTransaction();
            } catch (DAException da_exp) {
                LOGGER.log(Level.SEVERE, "Failed to rollback DA transaction", da_exp);
            }
            if (exp instanceof DAException) {
                throw new ServerException(((DAException)exp).getType(), exp);
            }
            else if (exp instanceof ServerException) {
                throw (ServerException)exp;
            }
            else {
                throw new ServerException(exp);
            }
        }
    }

}
