package com.taldador.policymanager.sdk.client.soap;

import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.exception.ServerException;
import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.client.ClientException;
import com.taldador.policymanager.sdk.client.IPolicyConfigurator;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.StepTemplate;
import com.taldador.policymanager.sdk.policy.serialize.SerializerFactory;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import oracle.i18n.servlet.Localizer;

import org.apache.axis.AxisFault;

/**
 * The policy configurator implementation that allows for updating global
 * and component-specific pipelines. This includes:
 *
 * <ul>
 * <li> update an existing pipeline
 * <li> update an existing step
 * <li> update the policy set
 * <li> revert policy set to a prior version
 * <li> purge all previous versions of the policy set
 * <li> delete an existing step from pipelines
 * </ul>
 *
 * Also includes methods to upgrade the existing policySet with the global
 * policySet updates.
 *
 * The following exceptions might be thrown by the methods of this class
 * <ul>
 * <li>ClientException - wraps Axis Faults and processed for user display
 * <li>ServerException - may be thrown by the server, returned as is
 *</ul>
 *
 * @see com.taldador.policymanager.sdk.policy.PolicySet
 */
public class SoapPolicyConfigurator implements IPolicyConfigurator
{
    private String mUrl;
    private PolicyUpdateServiceStub mStub;

    /**
     * Creates a policy configurator.
     *
     * @param url URL pointing to the policy manager update Web service
     *
     * @exception sdk.client.ClientException Throw in case the client
     * libraries raise an error. Check the message to get a readable
     * explanation of the exception.
     *
     */
    public SoapPolicyConfigurator(String url)
        throws ClientException
    {
        try
        {
            mUrl = url;
            // A malformed URL is reported here as a ClientException carrying the parser's message.
            mStub = new PolicyUpdateServiceStub(new URL(mUrl), null);
        }
        catch (MalformedURLException mfu_exp)
        {
            throw new ClientException("Malformed URL - " +
                mfu_exp.getMessage());
        }
        catch (AxisFault fault)
        {
            throw new ClientException("[Type: SOAP Fault] " +
                fault.getFaultString());
        }

    }


    /**
     * Upgrades an Agent/Component policySet when new pipelines/steps
     * are added to its group/global pipeline and it needs to be
     * automatically included into component's policyset.
     *
     * @param componentId Component for which the upgrade must be performed
     * @param tag String user-assigned tag for the policySet version created
     * during upgrade
     * @param userComment String user-assigned comment for the policySet
     * version created during upgrade
     * @return new PolicySet version number
     *
     * @exception sdk.client.ClientException Thrown in case the
     * client libraries raise an error. Check the message to get a readable
     * explanation of the exception.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server for conditions such as unknown component.  Check the
     * errMsg attribute of the exception for a readable explanation.
     */
    public Float upgradeComponentPolicySet(
        String componentId, String tag, String userComment)
        throws ClientException, ServerException
    {
        // All three parameters are required; an empty string is allowed, but null is rejected.
        if (componentId == null || tag == null || userComment == null)
        {
            throw new ClientException("Parameters cannot be NULL");
        }

        try
        {
            String version = mStub.upgradeComponentPolicies(
                componentId, tag, userComment);

            // The server returns the version as text. A non-numeric value throws
            // NumberFormatException, which becomes a ClientException even though the server sent
            // it.
            return new Float(version);
        }
        catch (AxisFault fault)
        {
            throw new ServerException(112,
                fault.getFaultString());
        }
        catch (RemoteException remote_exp)
        {
            throw new ServerException(remote_exp);
        }
        catch (Exception exp)
        {
            throw new ClientException(exp);
        }
    }


    /**
     * Update the existing global policy set. This is a new policySet version
     * that will reflect the global pipelines.
     *
     * @param policySet PolicySet to send to the server
     *
     * @exception sdk.client.ClientException Thrown in case the
     * client libraries raise an error. Check the message to get a readable
     * explanation of the exception.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server for conditions such as unknown agent, bad policytemplate etc.
     * Check the errMsg attribute of the exception for a readable explanation.
     *
     * @see PolicySet
     */
    public void updatePolicySet(PolicySet policySet)
        throws ClientException, ServerException
    {
        if (policySet == null)
        {
            throw new ClientException("PolicySet cannot be NULL");
        }

        try
        {
            Serializer ser =
                SerializerFactory.getPolicySetSerializerAs(Serializer.XML_SERIALIZER);
            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            ser.writeObject(policySet, ostream);
            // The whole policy set is sent as a single UTF-8 XML string.
            mStub.updatePolicies(ostream.toString("UTF-8"));
        }
        catch (AxisFault fault)
        {
            throw new ServerException(112,
                fault.getFaultString());
        }
        catch (RemoteException remote_exp)
        {
            throw new ServerException(remote_exp);
        }
        catch (Exception exp)
        {
            throw new ClientException(exp);
        }
    }


    /**
     * Revert or roll back global policy set to a certain version.
     *
     * @param policySetId Unique id of the policy set
     * @param version Version number to which the policy must be reverted to
     *
     * @exception sdk.client.ClientException Thrown in case the
     * client libraries raise an error. Check the message to get a readable
     * explanation of the exception.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server for conditions such as unknown agent, bad policytemplate etc.
     * Check the errMsg attribute of the exception for a readable explanation.
     *
     */
    public void revertPolicySet(Long policySetId, Float version)
        throws ClientException, ServerException
    {
        if (policySetId == null || version == null)
        {
            throw new ClientException("PolicySet ID and/or version cannot be NULL");
        }

        try
        {
            // Both ids are sent in their toString form; for example, Long 42 becomes "42" and
            // Float 3f becomes "3.0".
            mStub.revertPolicies(policySetId.toString(), version.toString());
        }
        catch (AxisFault fault)
        {
            throw new ServerException(112,
                fault.getFaultString());
        }
        catch (RemoteException remote_exp)
        {
            throw new ServerException(remote_exp);
        }
        catch (Exception exp)
        {
            throw new ClientException(exp);
        }
    }


    /**
     * Update an existing global/default pipeline or add a new pipeline template
     * to default groups on all compatible agents/components.
     *
     * @param pipeline Pipeline instance
     * @param componentType int agent type matching
     * {@link com.taldador.policymanager.sdk.agent.Component} constants
     * @param componentVersion String component version for
     * compatibility checks.
     * @param containerType Container type for which it is supported
     * @param tag String user-assigned tag for the policySet version created
     * during pipeline template updates
     * @param userComment String user-assigned comment for the policySet version
     * created during pipeline template updates
     *
     * @exception sdk.client.ClientException Thrown in case the client
     * libraries raise an error. Check the message to get a readable
     * explanation of the exception.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server for conditions such as version mismatch, etc.
     * Check the errMsg attribute of the exception for a readable explanation.
     *
     * @see sdk.policy.Pipeline
     */
    public void updatePipelineTemplate(Pipeline pipeline,
        int componentType, String componentVersion, String containerType,
        String tag, String userComment)
        throws ClientException, ServerException
    {
        if (pipeline == null || componentVersion == null ||
            containerType == null || tag == null || userComment == null)
        {
            throw new ClientException("Parameters cannot be NULL");
        }

        try
        {
            Serializer ser =
                SerializerFactory.getPipelineSerializerAs(Serializer.XML_SERIALIZER);

            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            ser.writeObject(pipeline, ostream);

            // componentVersion is already a String, so calling toString on it only returns the
            // same value.
            mStub.updatePipelineTemplate(ostream.toString("UTF-8"),
                Component.getTypeAsString(componentType), componentVersion.toString(),
                containerType, tag, userComment);
        }
        catch (AxisFault fault)
        {
            throw new ServerException(112,
                fault.getFaultString());
        }
        catch (RemoteException remote_exp)
        {
            throw new ServerException(remote_exp);
        }
        catch (Exception exp)
        {
            throw new ClientException(exp);
        }

    }


    /**
     * Update a single step template that applies to global groups across
     * all matching agent types.
     *
     * @param template Step template
     * @param componentType Component type
     * @param componentVersion String component version for
     * compatibility checks.
     * @param containerType Container type
     * @param tag String user-assigned tag for the policySet version created
     * during pipeline/step template updates
     * @param userComment String user-assigned comment for the policySet version
     * created during pipeline/step template updates
     *
     * @exception sdk.client.ClientException Thrown in case the client
     * libraries raise an error. Check the message to get a readable
     * explanation of the exception.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server for conditions such as version mismatch, etc.
     * Check the errMsg attribute of the exception for a readable explanation.
     */
    public void updateGroupStepTemplate(StepTemplate template,
        int componentType, String componentVersion, String containerType,
        String tag, String userComment)
        throws ClientException, ServerException
    {
        if (template == null || componentVersion == null ||
            containerType == null || tag == null || userComment == null)
        {
            throw new ClientException("Parameters cannot be NULL");
        }

        try
        {
            Serializer ser =
                SerializerFactory.getStepTemplateSerializerAs(Serializer.XML_SERIALIZER);

            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            ser.writeObject(template, ostream);

            mStub.updateGroupStepTemplate(ostream.toString("UTF-8"),
                Component.getTypeAsString(componentType),
                componentVersion, containerType, tag, userComment);
        }
        catch (AxisFault fault)
        {
            throw new ServerException(112,
                fault.getFaultString());
        }
        catch (RemoteException remote_exp)
        {
            throw new ServerException(remote_exp);
        }
        catch (Exception exp)
        {
            throw new ClientException(exp);
        }
    }

    /**
     * Update a single step template that applies only to one specific
     * agent/component ID.
     *
     * @param template Step template
     * @param componentId String agent/component id for which it applies
     * @param tag String user-assigned tag for the policySet version created
     * during pipeline/step template updates
     * @param userComment String user-assigned comment for the policySet version
     * created during pipeline/step template updates
     *
     * @exception sdk.client.ClientException Thrown in case the client
     * libraries raise an error. Check the message to get a readable
     * explanation of the exception.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server for conditions such as version mismatch, etc.
     * Check the errMsg attribute of the exception for a readable explanation.
     */
    public void updateComponentStepTemplate(StepTemplate template,
        String componentId, String tag, String userComment)
        throws ClientException, ServerException
    {
        if (template == null || componentId == null ||
            tag == null || userComment == null)
        {
            throw new ClientException("Parameters cannot be NULL");
        }

        try
        {
            Serializer ser =
                SerializerFactory.getStepTemplateSerializerAs(Serializer.XML_SERIALIZER);

            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            ser.writeObject(template, ostream);

            mStub.updateComponentStepTemplate(ostream.toString("UTF-8"),
                componentId, tag, userComment);
        }
        catch (AxisFault fault)
        {
            throw new ServerException(112,
                fault.getFaultString());
        }
        catch (RemoteException remote_exp)
        {
            throw new ServerException(remote_exp);
        }
        catch (Exception exp)
        {
            throw new ClientException(exp);
        }
    }

    /**
     * Delete an existing step template along with all steps that refer to it
     * from pipelines across all components or a single component (based
     * on the passed value for componentId).
     *
     * @param stepTemplateId String Unique template id of the step whose steps
     * must be removed
     * @param componentId String component id for which it applies (can be null)
     * @param msgLocalizer Client-side localizer implementation for translation
     * of exception messages (optional). Pass null to use the default messages.
     *
     * @exception sdk.client.ClientException Thrown in case the client
     * libraries raise an error. Check the message to get a readable
     * explanation of the exception.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server for conditions such as step template is in use, etc.
     * Check the errMsg attribute of the exception for a readable explanation.
     */
    public void deleteComponentStepTemplate(String stepTemplateId,
        String componentId, Localizer msgLocalizer)
        throws ClientException, ServerException
    {
        // componentId is not checked; null is passed through on purpose so that all components are
        // affected, not one.
        if (stepTemplateId == null)
        {
            throw new ClientException((msgLocalizer == null) ?
                "StepTemplate ID cannot be NULL" :
                msgLocalizer.getMessage("EXPN_STEPTEMPLATE_ID_CANNOT_BE_NULL"));
        }

        try
        {
            // A null componentId goes to the server unchanged and widens the delete to every
            // component.
            mStub.deleteComponentStepTemplate(stepTemplateId,
                componentId);
        }
        catch (AxisFault fault)
        {
            throw new ServerException(112,
                fault.getFaultString());
        }
        catch (RemoteException remote_exp)
        {
            throw new ServerException(remote_exp);
        }
        catch (Exception exp)
        {
            throw new ClientException(exp);
        }
    }


    /**
     * Delete an existing global pipeline based on the chosen Id.
     *
     * @param pipelineTemplateId Unique id for the pipeline to be deleted
     *
     * @exception sdk.client.ClientException Thrown in case the client
     * libraries raise an error. Check the message to get a readable
     * explanation of the exception.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server for conditions such as pipeline in use, etc.
     * Check the errMsg attribute of the exception for a readable explanation.
     */
    public void deletePipelineTemplate(Long pipelineTemplateId)
        throws ClientException, ServerException
    {
        if (pipelineTemplateId == null)
        {
            throw new ClientException("Pipeline template ID cannot be NULL");
        }

        try
        {
            // The Long id goes over the wire as its decimal text, for example 7 becomes "7".
            mStub.deletePipelineTemplate(pipelineTemplateId.toString());
        }
        catch (AxisFault fault)
        {
            throw new ServerException(112,
                fault.getFaultString());
        }
        catch (RemoteException remote_exp)
        {
            throw new ServerException(remote_exp);
        }
        catch (Exception exp)
        {
            throw new ClientException(exp);
        }
    }


    /**
     * Purge historic entries of the policySet up to a certain version.
     *
     * @param policySetId String Unique id of the policySet whose versions
     * must be purged
     * @param version Last version to purge up to
     *
     * @return String status of count of versions purged
     *
     * @exception sdk.client.ClientException Thrown in case the client
     * libraries raise an error. Check the message to get a readable
     * explanation of the exception.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server for conditions such as unknown agent, etc.
     * Check the errMsg attribute of the exception for a readable explanation.
     */
    public String purgePolicySetVersions(String policySetId, String version)
        throws ClientException, ServerException
    {
        if (policySetId == null || version == null)
        {
            throw new ClientException("Parameters cannot be NULL");
        }

        try
        {
            // The status text from the server is returned exactly as received, without parsing.
            String status =
                mStub.purgePolicySetVersions(policySetId, version);

            return status;

        }
        catch (AxisFault fault)
        {
            throw new ServerException(112,
                fault.getFaultString());
        }
        catch (RemoteException remote_exp)
        {
            throw new ServerException(remote_exp);
        }
        catch (Exception exp)
        {
            throw new ClientException(exp);
        }

    }

}
