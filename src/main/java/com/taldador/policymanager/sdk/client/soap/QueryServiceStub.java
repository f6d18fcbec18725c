/*
 * Client side of the query operations: each method sends its arguments as strings through the
 * shared invoke and gets back either one XML string or an array of them. Methods that return
 * String[] ask for a SOAP array reply, which invoke converts with JavaUtils.convert. The others
 * ask for an xsd:string. Overloads share one operation name and differ only in how many parameters
 * go on the wire.
 */
package com.taldador.policymanager.sdk.client.soap;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.AxisFault;

/**
 * Client stub of the policy manager QueryService (<server>/services/QueryService). Policy sets,
 * step and pipeline templates, components and version entries travel as XML strings.
 */
public class QueryServiceStub extends PolicyManagerServiceStub {

    /**
     * Passing null as service makes the stub create a SoapClientAdapterService for itself.
     */
    public QueryServiceStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super(endpointURL, service);
    }

    /**
     * An empty argument array adds no parameters, so the request carries only the operation
     * element; a null reply comes back as null rather than an empty array.
     */
    public String[] getComponentList() throws RemoteException {
        return (String[]) invoke("getComponentList", new Object[] {}, String[].class);
    }

    /**
     * Same operation name as the no-argument form, with componentType sent as in0.
     */
    public String[] getComponentList(String componentType) throws RemoteException {
        return (String[]) invoke("getComponentList", new Object[] {componentType}, String[].class);
    }

    public String getComponentDetails(String componentId) throws RemoteException {
        return (String) invoke("getComponentDetails", new Object[] {componentId}, String.class);
    }

    public String getPolicySet(String policySetId) throws RemoteException {
        return (String) invoke("getPolicySet", new Object[] {policySetId}, String.class);
    }

    /**
     * Adds the version as in1, while the one-argument form sends only in0; both use the
     * getPolicySet operation.
     */
    public String getPolicySet(String policySetId, String version) throws RemoteException {
        return (String) invoke("getPolicySet", new Object[] {policySetId, version}, String.class);
    }

    public String getDefaultPolicySet(String componentType, String componentVersion, String containerType)
        throws RemoteException {
        return (String) invoke("getDefaultPolicySet",
                               new Object[] {componentType, componentVersion, containerType}, String.class);
    }

    /**
     * Component type, version and container type go as in0, in1 and in2, the same order used by
     * getDefaultPolicySet, getPipelineTemplateList and getComponentPropertyDefinitions.
     */
    public String[] getGroupStepTemplateList(String componentType, String componentVersion, String containerType)
        throws RemoteException {
        return (String[]) invoke("getGroupStepTemplateList",
                                 new Object[] {componentType, componentVersion, containerType}, String[].class);
    }

    public String[] getComponentStepTemplateList(String componentId) throws RemoteException {
        return (String[]) invoke("getComponentStepTemplateList", new Object[] {componentId}, String[].class);
    }

    public String getStepTemplate(String stepTemplateId, String componentId) throws RemoteException {
        return (String) invoke("getStepTemplate", new Object[] {stepTemplateId, componentId}, String.class);
    }

    /**
     * The template id goes first as in0, then the three component values as in1 to in3.
     */
    public String getGroupStepTemplate(String stepTemplateId, String componentType, String componentVersion,
                                       String containerType) throws RemoteException {
        return (String) invoke("getGroupStepTemplate",
                               new Object[] {stepTemplateId, componentType, componentVersion, containerType},
                               String.class);
    }

    public String[] getPipelineTemplateList(String componentType, String componentVersion, String containerType)
        throws RemoteException {
        return (String[]) invoke("getPipelineTemplateList",
                                 new Object[] {componentType, componentVersion, containerType}, String[].class);
    }

    public String getPipelineTemplate(String pipelineTemplateId) throws RemoteException {
        return (String) invoke("getPipelineTemplate", new Object[] {pipelineTemplateId}, String.class);
    }

    public String[] getPolicySetVersions(String policySetId) throws RemoteException {
        return (String[]) invoke("getPolicySetVersions", new Object[] {policySetId}, String[].class);
    }

    public String getComponentPropertyDefinitions(String componentType, String componentVersion,
                                                  String containerType) throws RemoteException {
        return (String) invoke("getComponentPropertyDefinitions",
                               new Object[] {componentType, componentVersion, containerType}, String.class);
    }

    /**
     * The reply array is returned as converted, or null when the service returns nothing.
     */
    public String[] getStatusMessages() throws RemoteException {
        return (String[]) invoke("getStatusMessages", new Object[] {}, String[].class);
    }
}
