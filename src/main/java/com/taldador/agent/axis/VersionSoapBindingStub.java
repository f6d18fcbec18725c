/*
 * Calls a remote version service over SOAP through Axis's generic Call API. The constructor
 * records the service and endpoint, and getVersion builds a new Call on each invocation, sends an
 * RPC request with no arguments and returns the string reply.
 */
package com.taldador.agent.axis;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.apache.axis.encoding.XMLType;

/**
 * Client stub of the Axis "Version" service (<server>/services/Version): one RPC operation,
 * getVersion, without arguments, returning the version string.
 */
public class VersionSoapBindingStub extends Stub {

    public VersionSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        // A null service is replaced by a fresh Axis Service, so _createCall has one to work from.
        super.service = (service == null) ? new Service() : service;
        super.cachedEndpoint = endpointURL;
    }

    public String getVersion() throws RemoteException {
        Call call;
        try {
            call = _createCall();
        }
        catch (javax.xml.rpc.ServiceException se) {
            throw new AxisFault("Failure trying to get the Call object", se);
        }
        call.setTargetEndpointAddress(cachedEndpoint);
        call.setOperationName(new QName(cachedEndpoint.toString(), "getVersion"));
        call.setUseSOAPAction(true);
        // The SOAPAction header is sent, but empty.
        call.setSOAPActionURI("");
        call.setReturnType(XMLType.XSD_STRING, String.class);
        setRequestHeaders(call);
        setAttachments(call);

        // Axis can hand back a RemoteException as the result instead of throwing it, so it is
        // rethrown here before the cast to String.
        Object resp = call.invoke(new Object[] {});
        if (resp instanceof RemoteException) {
            throw (RemoteException) resp;
        }
        extractAttachments(call);
        return (String) resp;
    }
}
