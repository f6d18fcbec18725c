/*
 * Client side of the policy update operations. Each method puts its arguments, in declared order,
 * into an Object array, and the shared invoke sends them as in0, in1, ... under the method's own
 * name. Methods declared void pass a null return class, so the call is typed as void and any reply
 * is dropped. The two String methods convert the reply to a String, or return null when the
 * service sends none.
 */
package com.taldador.policymanager.sdk.client.soap;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.AxisFault;

/**
 * Client stub of the policy manager PolicyUpdateService (<server>/services/PolicyUpdateService).
 */
public class PolicyUpdateServiceStub extends PolicyManagerServiceStub {

    /**
     * A null service makes the base constructor create a SoapClientAdapterService for this stub.
     */
    public PolicyUpdateServiceStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super(endpointURL, service);
    }

    public String purgePolicySetVersions(String policySetId, String version) throws RemoteException {
        return (String) invoke("purgePolicySetVersions", new Object[] {policySetId, version}, String.class);
    }

    public String upgradeComponentPolicies(String componentId, String tag, String comment) throws RemoteException {
        return (String) invoke("upgradeComponentPolicies", new Object[] {componentId, tag, comment}, String.class);
    }

    /**
     * The whole policy set travels as one XML string in in0.
     */
    public void updatePolicies(String policySetXml) throws RemoteException {
        invoke("updatePolicies", new Object[] {policySetXml}, null);
    }

    public void revertPolicies(String policySetId, String version) throws RemoteException {
        invoke("revertPolicies", new Object[] {policySetId, version}, null);
    }

    /**
     * Six string parameters are sent in this order as in0 to in5, so swapping two arguments
     * changes which value the service receives under each parameter name.
     */
    public void updatePipelineTemplate(String pipelineXml, String componentType, String componentVersion,
                                       String containerType, String tag, String comment) throws RemoteException {
        invoke("updatePipelineTemplate",
               new Object[] {pipelineXml, componentType, componentVersion, containerType, tag, comment}, null);
    }

    public void updateGroupStepTemplate(String stepTemplateXml, String componentType, String componentVersion,
                                        String containerType, String tag, String comment) throws RemoteException {
        invoke("updateGroupStepTemplate",
               new Object[] {stepTemplateXml, componentType, componentVersion, containerType, tag, comment}, null);
    }

    public void updateComponentStepTemplate(String stepTemplateXml, String componentId, String tag, String comment)
        throws RemoteException {
        invoke("updateComponentStepTemplate", new Object[] {stepTemplateXml, componentId, tag, comment}, null);
    }

    public void deleteComponentStepTemplate(String stepTemplateId, String componentId) throws RemoteException {
        invoke("deleteComponentStepTemplate", new Object[] {stepTemplateId, componentId}, null);
    }

    public void deletePipelineTemplate(String pipelineTemplateId) throws RemoteException {
        invoke("deletePipelineTemplate", new Object[] {pipelineTemplateId}, null);
    }
}
