package com.taldador.policymanager.sdk.client.soap;

import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.agent.serialize.SerializerFactory;
import com.taldador.policymanager.sdk.base.exception.ServerException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.client.ClientException;
import com.taldador.policymanager.sdk.client.IComponentConfigurator;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.serialize.DeserializerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import oracle.i18n.servlet.Localizer;

import org.apache.axis.AxisFault;

/**
 * Component Configurator which registers/unregisters an agent and
 * for updating the agent capabilities.
 *
 * The following exceptions might be thrown by the methods of this class
 * <ul>
 * <li>ClientException - wraps Axis Faults and processed for user display
 * <li>ServerException - may be thrown by the server, returned as is
 *</ul>
 *
 * @see com.taldador.policymanager.sdk.agent.Component
 */
public class SoapComponentConfigurator implements IComponentConfigurator
{
    private String mUrl;
    private RegistrationServiceStub mStub;

    /**
     * Constant sent as the second argument of every policy fetch; its value is passed to the stub
     * unchanged and is never read anywhere else in this class.
     */
    private final String getObfuscatedPassword = new String("yes");

    /**
     * Creates a configurator instance.
     *
     * @param url URL pointing to the policy manager registration Web service
     *
     * @exception sdk.client.ClientException Throw in case the client
     * libraries raise an error. Check the message to get a readable
     * explanation of the exception.
     */
    public SoapComponentConfigurator(String url) throws ClientException
    {
        try
        {
            mUrl = url;
            // The second stub argument is null; a bad URL fails here, not on the first remote
            // call.
            mStub = new RegistrationServiceStub(new URL(mUrl), null);
        }
        catch (MalformedURLException mfu_exp)
        {
            // Only the message of the MalformedURLException is kept, so the original stack trace
            // does not reach the caller.
            throw new ClientException("Malformed URL - " +
                mfu_exp.getMessage());
        }
        catch (AxisFault fault)
        {
            // Stub creation faults become ClientException, not ServerException, because no request
            // has reached the server yet.
            throw new ClientException("[Type: SOAP Fault] " +
                fault.getFaultString());
        }
    }

    /**
     * Register the component/agent with the Policy Manager.
     *
     * @param  component {@link Component} instance of the register agent.
     * @param  msgLocalizer Client-side localizer implementation for translation
     * of exception messages (optional). Pass null to use the default messages.
     *
     * @return String agentId
     *
     * @exception sdk.client.ClientException Thrown in case the client
     * libraries raise an error. Check the message to get a readable
     * explanation of the exception.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server. Check the errMsg attribute of the exception for a
     * readable explanation.
     */
    public String register(Component component, Localizer msgLocalizer)
        throws ClientException, ServerException
    {
        // This is the only null check in this class whose message can be localized; with a null
        // localizer the fixed English text is used.
        if (component == null)
        {
            throw new ClientException((msgLocalizer == null) ?
                "Component cannot be NULL" :
                msgLocalizer.getMessage("EXPN_COMPONENT_CANNOT_BE_NULL"));
        }

        try
        {
            // The serializer is asked for format 211, and every write in this class uses 211.
            // Reads use 311, so sender and receiver must keep to these pairs.
            Serializer ser =
                SerializerFactory.getComponentSerializerAs(Serializer.XML_SERIALIZER);

            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            ser.writeObject(component, ostream);

            // The bytes are decoded as UTF-8, which assumes the serializer writes UTF-8; any other
            // encoding would corrupt non-ASCII text before it is sent.
            return mStub.register(ostream.toString("UTF-8"));
        }
        catch (AxisFault fault)
        {
            // Every SOAP fault is reported with code 112 and only its fault string; the fault
            // detail and cause are dropped.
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
     * Update the properties of a registered agent.
     *
     * @param agentId id of the agent used during registration.
     * @param agentProps New properties of the agent
     *
     * @exception sdk.client.ClientException Thrown in case the client
     * libraries raise an error. Check the message to get a readable
     * explanation of the exception.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server for conditions such as agent does not exist. Check the
     * errMsg attribute of the exception for a readable explanation.
     */
    public void updateAgentProperties(String agentId, AgentProperties agentProps)
        throws ClientException, ServerException
    {
        // Both arguments are checked here so that a null is never sent to the server, where it
        // would fail less clearly.
        if (agentId == null || agentProps == null)
        {
            throw new ClientException("AgentId and/or Properties cannot be NULL");
        }

        try
        {
            Serializer ser =
                SerializerFactory.getAgentPropertiesSerializerAs(Serializer.XML_SERIALIZER);

            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            ser.writeObject(agentProps, ostream);

            mStub.updateAgentProperties(agentId, ostream.toString("UTF-8"));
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
     * Update the capabilities (supported step templates list) of a
     * registered agent. This should be done anytime there is a change to the
     * agent capabilities and prior to the agent updating its policies.
     *
     * @param agentId id of the agent used during registration.
     * @param stepTemplateList List of step templates supported
     * by the agent
     *
     * @exception sdk.client.ClientException Thrown in case the client
     * libraries raise an error. Check the message to get a readable
     * explanation of the exception.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server for conditions such as agent does not exist. Check the
     * errMsg attribute of the exception for a readable explanation.
     */
    public void updateAgentSteps(String agentId, List stepTemplateList)
        throws ClientException, ServerException
    {
        if (agentId == null || stepTemplateList == null)
        {
            throw new ClientException("AgentId and/or StepTemplateList " +
                "cannot be NULL");
        }

        try
        {
            Serializer ser =
                    com.taldador.policymanager.sdk.policy.serialize.
                        SerializerFactory.getStepTemplateSerializerAs(Serializer.XML_SERIALIZER);

            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            // One string per list element; an empty list sends an empty array, which is still a
            // valid call.
            String[] stepTemplateXml = new String[stepTemplateList.size()];

            int i=0;
            for (Iterator itr = stepTemplateList.iterator(); itr.hasNext();i++)
            {
                // The list is raw, so each element is handed to the serializer as an Object; an
                // element of the wrong type fails inside writeObject and ends up as a
                // ClientException.
                ser.writeObject(itr.next(), ostream);
                // The text must be taken before the reset; otherwise each entry would hold every
                // earlier template joined together.
                stepTemplateXml[i] = ostream.toString("UTF-8");
                // reset() empties the buffer but keeps its capacity, so one buffer is reused for
                // every template.
                ostream.reset();
            }

            // The whole array is sent in a single call, so either every template reaches the
            // server or the call fails.
            mStub.updateAgentSteps(agentId, stepTemplateXml);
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
     * Unregister the component/agent. This should be done during
     * component's orderly shutdown.
     *
     * @param componentId id of the agent used during registration.
     *
     * @exception sdk.client.ClientException Thrown in case the client
     * libraries raise an error. Check the message to get a readable
     * explanation of the exception.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server for conditions such as agent does not exist. Check the
     * errMsg attribute of the exception for a readable explanation.
     */
    public void unRegister(String componentId) throws ClientException,
        ServerException
    {
        // Only null is rejected; an empty id is still sent to the server.
        if (componentId == null)
            throw new ClientException("ComponentId cannot be NULL");

        try
        {
            mStub.unRegister(componentId);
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
     * Not implemented; always throws a ClientException.
     *
     * @exception sdk.client.ClientException Always thrown.
     */
    public void updatePolicies(String agentId) throws ClientException,
        ServerException
    {
        // Callers must handle this exception; the method never contacts the server.
        throw new ClientException("No implementation");
    }

    /**
     * Method that returns the policies for the component as a PolicySet.
     *
     * @return PolicySet The set of policies that will be a combination of the
     * component and global pipelines, or null if the server returns no data.
     *
     * @exception sdk.client.ClientException Thrown by the client
     * libraries in case of errors. Check the message to get a readable
     * explanation of the exception. Typical error cases include HTTP, URL,
     * SOAP related exceptions, bad xml data etc.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server for conditions such as unknown agent, bad policytemplate etc.
     * Check the errMsg attribute of the exception for a readable explanation.
     *
     */
    public PolicySet getPolicies(String agentId) throws ClientException,
        ServerException
    {
        if (agentId == null)
            throw new ClientException("AgentId cannot be NULL");

        try
        {
            String xmlData = mStub.getPolicies(agentId, getObfuscatedPassword);
            // A blank reply, even one of only whitespace, means no data and returns null instead
            // of being parsed. A null reply would throw a NullPointerException here and surface as
            // a ClientException.
            if (xmlData.trim().length() == 0)
            {
                return null;
            }

            Deserializer deser =
                DeserializerFactory.getPolicySetDeserializerAs(Deserializer.XML_DESERIALIZER);

            // The cast assumes deserializer format 311 yields a PolicySet; any other result throws
            // ClassCastException, which is wrapped as a ClientException.
            PolicySet polset = (PolicySet)
                deser.readObject(new ByteArrayInputStream(
                    xmlData.getBytes("UTF-8")));

            return polset;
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
     * Get the updated PolicySet. If the component passes the latest version
     * of the PolicySet it currently has, then this latest version is updated
     * with any changes. If there are no changes, the method returns a null
     * PolicySet to the caller.
     *
     * @param agentId agentId under which it was registered
     * @param version Latest PolicySet the agent has
     *
     * @exception sdk.client.ClientException Throw in case
     * in case the client libraries raise an error. Check the message to get
     * a readable explanation of the exception.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server for conditions such as bad policytemplate etc.  Check the
     * errMsg attribute of the exception for a readable explanation.
     *
     */
    public PolicySet getUpdatedPolicies(String agentId, Float version)
            throws ClientException, ServerException
    {
        if (agentId == null)
            throw new ClientException("AgentId cannot be NULL");

        // Version is boxed so that a missing value can be told apart from 0.0.
        if (version == null)
            throw new ClientException("Version parameter cannot be NULL");

        try
        {
            String xmlData = mStub.getUpdatedPolicies(agentId,
                version.toString(), getObfuscatedPassword);

            // An empty reply here means no changes since the given version, so the caller gets
            // null.
            if (xmlData.trim().length() == 0)
            {
                return null;
            }

            Deserializer deser =
                DeserializerFactory.getPolicySetDeserializerAs(Deserializer.XML_DESERIALIZER);

            PolicySet polset = (PolicySet)
                deser.readObject(new ByteArrayInputStream(
                    xmlData.getBytes("UTF-8")));

            return polset;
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
