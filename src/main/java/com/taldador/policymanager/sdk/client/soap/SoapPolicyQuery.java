/*
 * Answers policy-management queries by forwarding each call to a SOAP stub that the constructor
 * builds once, then turning the stub's XML string replies into SDK objects. Each query method
 * follows the same path: reject null arguments with a ClientException, call the matching stub
 * operation, then feed the UTF-8 bytes of each XML reply to a deserializer chosen for the expected
 * type. Single-object queries return null when the reply is blank, and list queries deserialize
 * every array element in order. SOAP faults and remote errors become ServerException, and anything
 * else, including parse errors, becomes ClientException. The stub is the only state the methods
 * share, and the constructor must succeed before any query can run.
 */
package com.taldador.policymanager.sdk.client.soap;

import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.exception.ServerException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.base.serialize.xml.VersionInfoDeserializer;
import com.taldador.policymanager.sdk.client.ClientException;
import com.taldador.policymanager.sdk.client.IPolicyQuery;
import com.taldador.policymanager.sdk.policy.ComponentPropertyDefinitions;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.StepTemplate;
import com.taldador.policymanager.sdk.policy.serialize.DeserializerFactory;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.axis.AxisFault;

/**
 * Implements the {@link IPolicyQuery} interface through SOAP protocol. This implementation is just
 * a wrapper for the PolicyManager SDK QueryServiceStub generated from WSDL using Apache Axis.
 *
 */
public class SoapPolicyQuery implements IPolicyQuery {

    /**
     * Endpoint text exactly as passed to the constructor, stored unchanged.
     */
    private String mUrl;
    /**
     * Axis-generated proxy that performs every remote call; the constructor creates it once, all
     * query methods reuse it, and none of them reassign it.
     */
    private QueryServiceStub mStub;


    /**
     * Constructs a policy query facility at the specified terminal URL.
     *
     * @param baseUrl server endpoint.
     */

    public SoapPolicyQuery(String baseUrl) throws ClientException {
        try {
            mUrl = baseUrl;
            // The string is parsed into a URL here, so a malformed endpoint fails at construction
            // rather than on the first query; the stub constructor itself can raise an AxisFault.
            mStub = new QueryServiceStub(new URL(mUrl), null);

        } catch (MalformedURLException mfu_exp) {
            // Only the parser's message text is carried into the ClientException; the
            // MalformedURLException itself is not attached as a cause.
            throw new ClientException("Malformed URL - " + mfu_exp.getMessage());

        } catch (AxisFault fault) {
            // A fault while building the stub is reported as a ClientException here, whereas the
            // query methods report SOAP faults as ServerException.
            throw new ClientException("[Type: SOAP Fault] " + fault.getFaultString());
        }
    }


    /**
     * {@inheritDoc}
     */
    public PolicySet getPolicySet(Long policySetId) throws ClientException, ServerException {

        // The id is converted with toString before the call, so it is checked first to give a
        // specific message instead of a NullPointerException.
        if (policySetId == null) {
            throw new ClientException("PolicySetId cannot be NULL");
        }

        try {
            // The id travels as text; for example, Long 42 is sent as "42".
            String policySetXml = mStub.getPolicySet(policySetId.toString());

            // A reply that is empty or only whitespace, such as "  \n", trims to length 0 and is
            // returned as null instead of being parsed. If the stub returned null itself, trim
            // would throw a NullPointerException, which the final catch wraps as a
            // ClientException.
            if (policySetXml.trim().length() == 0)
                return null;

            // A fresh XML deserializer is fetched from the factory on every call; nothing is
            // cached between queries.
            Deserializer deserializer = DeserializerFactory
                    .getPolicySetDeserializerAs(Deserializer.XML_DESERIALIZER);

            // The XML is encoded as UTF-8 bytes before parsing, and the cast expects the
            // policy-set deserializer to yield a PolicySet; a ClassCastException would reach the
            // caller as a ClientException.
            PolicySet policySet = (PolicySet) deserializer.readObject(new ByteArrayInputStream(
                    policySetXml.getBytes("UTF-8")));

            return policySet;

        } catch (AxisFault fault) {
            // AxisFault is caught before RemoteException because it is a subclass of it; reversing
            // the two catch clauses would not compile. Only the fault string is kept, paired with
            // the fixed code 112.
            throw new ServerException(112, fault.getFaultString());

        } catch (RemoteException remote_exp) {
            // Other remote errors, such as transport failures, are wrapped whole as the cause of a
            // ServerException.
            throw new ServerException(remote_exp);

        } catch (Exception exp) {
            // Everything else becomes a ClientException, including parse errors, the checked
            // UnsupportedEncodingException declared by getBytes, and runtime exceptions.
            throw new ClientException(exp);
        }

    }


    /**
     * {@inheritDoc}
     */
    public PolicySet getPolicySet(Long policySetId, Float version) throws ClientException,
            ServerException {

        // Both values are converted to strings for the stub, so either one being null stops the
        // query before any network traffic.
        if (policySetId == null || version == null) {
            throw new ClientException("PolicySetId and/or Version cannot be NULL");
        }

        try {
            // The version is sent via Float.toString, so 1.5f goes over the wire as "1.5" and 2f
            // as "2.0".
            String policySetXml = mStub.getPolicySet(policySetId.toString(), version.toString());

            // Follows the same blank-reply rule as the single-argument getPolicySet:
            // whitespace-only XML returns null.
            if (policySetXml.trim().length() == 0)
                return null;

            Deserializer deserializer = DeserializerFactory
                    .getPolicySetDeserializerAs(Deserializer.XML_DESERIALIZER);

            PolicySet policySet = (PolicySet) deserializer.readObject(new ByteArrayInputStream(
                    policySetXml.getBytes("UTF-8")));

            return policySet;

        } catch (AxisFault fault) {
            throw new ServerException(112, fault.getFaultString());

        } catch (RemoteException remote_exp) {
            throw new ServerException(remote_exp);

        } catch (Exception exp) {
            throw new ClientException(exp);
        }

    }


    /**
     * {@inheritDoc}
     */
    public PolicySet getDefaultPolicySet(int componentType, String componentVersion,
            String containerType) throws ClientException, ServerException {

        // componentType is a primitive int and cannot be null, so only the two strings are
        // checked.
        if ((componentVersion == null) || (containerType == null)) {
            throw new ClientException(
                    "ComponentVersion and/or ContainerType cannot be NULL");
        }

        try {
            // Component.getTypeAsString converts the numeric type to text before the call; the
            // version and container strings pass through unchanged.
            String policySetXml = mStub.getDefaultPolicySet(Component.getTypeAsString(componentType),
                    componentVersion, containerType);

            if (policySetXml.trim().length() == 0)
                return null;

            Deserializer deserializer = DeserializerFactory
                    .getPolicySetDeserializerAs(Deserializer.XML_DESERIALIZER);

            PolicySet policySet = (PolicySet) deserializer.readObject(new ByteArrayInputStream(
                    policySetXml.getBytes("UTF-8")));

            return policySet;

        } catch (AxisFault fault) {
            throw new ServerException(112, fault.getFaultString());

        } catch (RemoteException remote_exp) {
            throw new ServerException(remote_exp);

        } catch (Exception exp) {
            throw new ClientException(exp);
        }

    }


    /**
     * {@inheritDoc}
     */
    public List getGroupStepTemplateList(int componentType, String componentVersion,
            String containerType) throws ClientException, ServerException {

        if ((componentVersion == null) || (containerType == null)) {
            throw new ClientException(
                    "ComponentVersion and/or ContainerType cannot be NULL");
        }

        try {
            String[] stepTemplateXml = mStub.getGroupStepTemplateList(Component
                    .getTypeAsString(componentType), componentVersion, containerType);

            // Sized to the reply so the list never grows while it is filled; a zero-length array
            // yields an empty list rather than null.
            ArrayList stepTemplateList = new ArrayList(stepTemplateXml.length);

            Deserializer deserializer = DeserializerFactory
                    .getStepTemplateDeserializerAs(Deserializer.XML_DESERIALIZER);

            // Elements are parsed in array order, so the list keeps the server's order. A parse
            // failure on any element abandons the whole list and surfaces as a ClientException,
            // with no partial result.
            for (int i = 0; i < stepTemplateXml.length; i++) {
                stepTemplateList.add(deserializer.readObject(new ByteArrayInputStream(stepTemplateXml[i]
                        .getBytes("UTF-8"))));
            }

            return stepTemplateList;

        } catch (AxisFault fault) {
            throw new ServerException(112, fault.getFaultString());

        } catch (RemoteException remote_exp) {
            throw new ServerException(remote_exp);

        } catch (Exception exp) {
            throw new ClientException(exp);
        }

    }


    /**
     * {@inheritDoc}
     */
    public List getComponentStepTemplateList(String componentId) throws ClientException,
            ServerException {

        // Component ids are already strings and go to the stub unchanged, so null is the only
        // value rejected here.
        if (componentId == null) {
            throw new ClientException("ComponentId cannot be NULL");
        }

        try {
            String[] stepTemplateXml = mStub.getComponentStepTemplateList(componentId);

            // Uses the same per-element pattern as getGroupStepTemplateList, applying the
            // step-template deserializer to each reply string.
            ArrayList stepTemplateList = new ArrayList(stepTemplateXml.length);

            Deserializer deserializer = DeserializerFactory
                    .getStepTemplateDeserializerAs(Deserializer.XML_DESERIALIZER);

            for (int i = 0; i < stepTemplateXml.length; i++) {
                stepTemplateList.add(deserializer.readObject(new ByteArrayInputStream(stepTemplateXml[i]
                        .getBytes("UTF-8"))));
            }

            return stepTemplateList;

        } catch (AxisFault fault) {
            throw new ServerException(112, fault.getFaultString());

        } catch (RemoteException remote_exp) {
            throw new ServerException(remote_exp);

        } catch (Exception exp) {
            throw new ClientException(exp);
        }

    }


    /**
     * {@inheritDoc}
     */
    public StepTemplate getStepTemplate(String stepTemplateId, String componentId)
            throws ClientException, ServerException {

        // Both ids are forwarded as-is to a single stub call, so each must be non-null.
        if ((stepTemplateId == null) || (componentId == null)) {
            throw new ClientException("StepTemplateId and componentId cannot be NULL");
        }

        try {
            String stepTemplateXml = mStub.getStepTemplate(stepTemplateId, componentId);

            // A blank reply means no template and gives null without requesting a deserializer.
            if (stepTemplateXml.trim().length() == 0)
                return null;

            Deserializer deserializer = DeserializerFactory
                    .getStepTemplateDeserializerAs(Deserializer.XML_DESERIALIZER);

            StepTemplate stepTemplate = (StepTemplate) deserializer.readObject(new ByteArrayInputStream(
                    stepTemplateXml.getBytes("UTF-8")));

            return stepTemplate;

        } catch (AxisFault fault) {
            throw new ServerException(112, fault.getFaultString());

        } catch (RemoteException remote_exp) {
            throw new ServerException(remote_exp);

        } catch (Exception exp) {
            throw new ClientException(exp);
        }

    }


    /**
     * {@inheritDoc}
     */
    public StepTemplate getGroupStepTemplate(String stepTemplateId, int componentType,
            String componentVersion, String containerType) throws ClientException, ServerException {

        // The three strings are checked, and componentType needs no check because it is an int.
        if ((stepTemplateId == null) || (componentVersion == null) || (containerType == null)) {
            throw new ClientException("StepTemplateId and component type info cannot be NULL");
        }

        try {
            // Unlike getStepTemplate, this lookup is keyed by component type, version and
            // container instead of a component id.
            String stepTemplateXml = mStub.getGroupStepTemplate(stepTemplateId, Component
                    .getTypeAsString(componentType), componentVersion, containerType);

            if (stepTemplateXml.trim().length() == 0)
                return null;

            Deserializer deserializer = DeserializerFactory
                    .getStepTemplateDeserializerAs(Deserializer.XML_DESERIALIZER);

            StepTemplate stepTemplate = (StepTemplate) deserializer.readObject(new ByteArrayInputStream(
                    stepTemplateXml.getBytes("UTF-8")));

            return stepTemplate;

        } catch (AxisFault fault) {
            throw new ServerException(112, fault.getFaultString());

        } catch (RemoteException remote_exp) {
            throw new ServerException(remote_exp);

        } catch (Exception exp) {
            throw new ClientException(exp);
        }

    }


    /**
     * {@inheritDoc}
     */
    public List getPipelineTemplateList(int componentType, String componentVersion,
            String containerType) throws ClientException, ServerException {

        if ((componentVersion == null) || (containerType == null)) {
            throw new ClientException(
                    "ComponentVersion and/or ContainerType cannot be NULL");
        }

        try {
            String[] pipelineTemplateXml = mStub.getPipelineTemplateList(Component
                    .getTypeAsString(componentType), componentVersion, containerType);

            // An empty reply array gives an empty list; each element is later parsed with the
            // pipeline deserializer.
            ArrayList pipelineTemplateList = new ArrayList(pipelineTemplateXml.length);

            Deserializer deserializer = DeserializerFactory
                    .getPipelineDeserializerAs(Deserializer.XML_DESERIALIZER);

            // Pipelines are added in the order the server returned them, and one bad element fails
            // the entire call.
            for (int i = 0; i < pipelineTemplateXml.length; i++) {
                pipelineTemplateList.add(deserializer.readObject(new ByteArrayInputStream(pipelineTemplateXml[i]
                        .getBytes("UTF-8"))));
            }

            return pipelineTemplateList;

        } catch (AxisFault fault) {
            throw new ServerException(112, fault.getFaultString());

        } catch (RemoteException remote_exp) {
            throw new ServerException(remote_exp);

        } catch (Exception exp) {
            throw new ClientException(exp);
        }

    }


    /**
     * {@inheritDoc}
     */
    public Pipeline getPipelineTemplate(Long pipelineTemplateId) throws ClientException,
            ServerException {

        if (pipelineTemplateId == null) {
            throw new ClientException("pipelineTemplateId cannot be NULL");
        }

        try {
            // The Long id is sent as its decimal string, in the same way as getPolicySet.
            String pipelineTemplateXml = mStub.getPipelineTemplate(pipelineTemplateId.toString());

            if (pipelineTemplateXml.trim().length() == 0)
                return null;

            Deserializer deserializer = DeserializerFactory
                    .getPipelineDeserializerAs(Deserializer.XML_DESERIALIZER);

            // The cast expects the pipeline deserializer to return a Pipeline; any other type ends
            // in a ClientException.
            Pipeline pipelineTemplate = (Pipeline) deserializer.readObject(new ByteArrayInputStream(
                    pipelineTemplateXml.getBytes("UTF-8")));

            return pipelineTemplate;

        } catch (AxisFault fault) {
            throw new ServerException(112, fault.getFaultString());

        } catch (RemoteException remote_exp) {
            throw new ServerException(remote_exp);

        } catch (Exception exp) {
            throw new ClientException(exp);
        }

    }


    /**
     * {@inheritDoc}
     */
    public List getPolicySetVersions(Long policySetId) throws ClientException, ServerException {

        if (policySetId == null) {
            throw new ClientException("PolicySet ID cannot be NULL");
        }

        try {
            String[] versionXml = mStub.getPolicySetVersions(policySetId.toString());

            // One slot is reserved per version record returned by the server; zero records give an
            // empty list.
            ArrayList versionList = new ArrayList(versionXml.length);

            // VersionInfoDeserializer is constructed directly instead of being obtained from
            // DeserializerFactory; the list holds whatever objects it returns.
            Deserializer deserializer = new VersionInfoDeserializer();

            // Each version record is parsed separately, in server order.
            for (int i = 0; i < versionXml.length; i++) {
                versionList.add(deserializer.readObject(new ByteArrayInputStream(versionXml[i]
                        .getBytes("UTF-8"))));
            }

            return versionList;

        } catch (AxisFault fault) {
            throw new ServerException(112, fault.getFaultString());

        } catch (RemoteException remote_exp) {
            throw new ServerException(remote_exp);

        } catch (Exception exp) {
            throw new ClientException(exp);
        }

    }


    /**
     * {@inheritDoc}
     */
    public ComponentPropertyDefinitions getComponentPropertyDefinitions(int componentType,
            String componentVersion, String containerType) throws ClientException, ServerException {

        if ((componentVersion == null) || (containerType == null)) {
            throw new ClientException(
                    "ComponentVersion and/or ContainerType cannot be NULL");
        }

        try {
            String policySetXml = mStub.getComponentPropertyDefinitions(Component
                    .getTypeAsString(componentType), componentVersion, containerType);

            // A blank reply returns null before any deserializer is requested.
            if (policySetXml.trim().length() == 0)
                return null;

            // The factory supplies the property-definitions deserializer, and the next line casts
            // its result to ComponentPropertyDefinitions.
            Deserializer deserializer = DeserializerFactory
                    .getComponentPropertyDefinitionsDeserializerAs(Deserializer.XML_DESERIALIZER);

            ComponentPropertyDefinitions cpd = (ComponentPropertyDefinitions) deserializer.readObject(new ByteArrayInputStream(policySetXml.getBytes("UTF-8")));

            return cpd;

        } catch (AxisFault fault) {
            throw new ServerException(112, fault.getFaultString());

        } catch (RemoteException remote_exp) {
            throw new ServerException(remote_exp);

        } catch (Exception exp) {
            throw new ClientException(exp);
        }

    }


    /**
     * {@inheritDoc}
     */
    public String[] getStatusMessages() throws ClientException, ServerException {

        // There are no arguments to check and nothing to parse, so the general catch can only see
        // runtime errors raised during the call.
        try {
            // The caller receives the array reference produced by the stub, not a copy made here.
            return mStub.getStatusMessages();

        } catch (AxisFault fault) {
            throw new ServerException(112, fault.getFaultString());

        } catch (RemoteException remote_exp) {
            throw new ServerException(remote_exp);

        } catch (Exception exp) {
            throw new ClientException(exp);
        }

    }

}
