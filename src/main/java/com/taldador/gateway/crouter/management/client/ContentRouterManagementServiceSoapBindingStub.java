package com.taldador.gateway.crouter.management.client;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.encoding.XMLType;

/**
 * Axis client stub of the content router management service: each call is an RPC/encoded SOAP
 * request carrying the foundation service id (and the rule set XML for an update) as xsd:string.
 */
public class ContentRouterManagementServiceSoapBindingStub extends org.apache.axis.client.Stub
        implements ContentRouterManagement {

    private static final String NAMESPACE =
            "http://schemas.confluentsw.com/gateway/ContentRouterManagement";

    public ContentRouterManagementServiceSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service)
            throws AxisFault {
        // Without a service the stub makes its own Axis Service, so createCall always has a
        // factory.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        // Kept as given, possibly null; each operation then throws NoEndPointException before
        // building a call.
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Builds a call for the named operation with the settings cached on this stub.
     */
    private Call createCall(String operation) throws RemoteException {
        try {
            Call call = (Call) super.service.createCall();
            if (super.maintainSessionSet) {
                call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                call.setPortName(super.cachedPortName);
            }
            // Properties set on the stub are copied onto every new Call, so they apply to all
            // later requests.
            Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                call.setProperty(key, super.cachedProperties.get(key));
            }
            call.setOperationName(new QName(NAMESPACE, operation));
            call.setSOAPActionURI("");
            return call;
        } catch (Throwable t) {
            // Any failure, including runtime errors, comes back as an AxisFault, which callers
            // receive as a RemoteException.
            throw new AxisFault("Failure trying to get the Call object", t);
        }
    }

    public String getRuleSet(String inPubId) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call call = createCall("getRuleSet");
        call.addParameter("inPubId", XMLType.XSD_STRING, String.class, ParameterMode.IN);
        call.setReturnType(XMLType.XSD_STRING, String.class);
        Object resp = call.invoke(new Object[] {inPubId});
        // Done after invoke, since the attachments come from the response to this call.
        extractAttachments(call);
        return (String) resp;
    }

    public void updateRuleSet(String inPubId, String inRuleSet) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call call = createCall("updateRuleSet");
        call.addParameter("inPubId", XMLType.XSD_STRING, String.class, ParameterMode.IN);
        call.addParameter("inRuleSet", XMLType.XSD_STRING, String.class, ParameterMode.IN);
        // The operation returns nothing; the result of invoke is not read.
        call.setReturnType(XMLType.AXIS_VOID);
        call.invoke(new Object[] {inPubId, inRuleSet});
        extractAttachments(call);
    }
}
