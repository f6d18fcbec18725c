/*
 * Client side of the registration operations, each a thin call into the shared invoke with its
 * string arguments in declared order.
 */
package com.taldador.policymanager.sdk.client.soap;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.AxisFault;

/**
 * Client stub of the policy manager RegistrationService (<server>/services/RegistrationService),
 * through which agents register and fetch their policies.
 */
public class RegistrationServiceStub extends PolicyManagerServiceStub {

    public RegistrationServiceStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super(endpointURL, service);
    }

    public String register(String componentXml) throws RemoteException {
        return (String) invoke("register", new Object[] {componentXml}, String.class);
    }

    public void updateAgentProperties(String agentId, String agentPropertiesXml) throws RemoteException {
        invoke("updateAgentProperties", new Object[] {agentId, agentPropertiesXml}, null);
    }

    /**
     * The String[] argument makes invoke declare in1 as a SOAP array instead of an xsd:string,
     * with one XML step template per element.
     */
    public void updateAgentSteps(String agentId, String[] stepTemplateXml) throws RemoteException {
        invoke("updateAgentSteps", new Object[] {agentId, stepTemplateXml}, null);
    }

    public void unRegister(String componentId) throws RemoteException {
        invoke("unRegister", new Object[] {componentId}, null);
    }

    public String getPolicies(String agentId, String obfuscatedPassword) throws RemoteException {
        return (String) invoke("getPolicies", new Object[] {agentId, obfuscatedPassword}, String.class);
    }

    public String getUpdatedPolicies(String agentId, String version, String obfuscatedPassword)
        throws RemoteException {
        // The service parses version as a Float and fails with "Invalid PolicySet Version" when it
        // cannot. It replies "" when the query finds no policy set, as getPolicies does too.
        return (String) invoke("getUpdatedPolicies", new Object[] {agentId, version, obfuscatedPassword}, String.class);
    }
}
