package com.taldador.policymanager.sdk.client.soap;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.utils.JavaUtils;

/**
 * Common part of the policy manager service stubs: RPC/encoded calls whose arguments are strings
 * or string arrays, sent to the service's endpoint URL (e.g.
 * http://host:port/policymanager/services/QueryService). The operation name is the method name;
 * arguments are named in0, in1, ... in order.
 */
abstract class PolicyManagerServiceStub extends Stub {

    /**
     * endpointURL becomes the target of every call and the namespace of every operation; service
     * may be null.
     */
    protected PolicyManagerServiceStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        // Without a service of its own the stub uses a plain client engine, so that a call made
        // from inside an agent does not run through the host's handler chains.
        super.service = (service == null) ? new SoapClientAdapterService() : service;
        // A null endpoint leaves the call's target unset and gives operations an empty namespace.
        super.cachedEndpoint = endpointURL;
    }

    /**
     * A call set up with what was set on this stub: endpoint, credentials, timeout, port name
     * and properties.
     */
    protected Call createCall() throws RemoteException {
        try {
            Call call = _createCall();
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
            // Every property set on the stub is copied onto each new call, after the fixed
            // settings above.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                call.setProperty(key, super.cachedProperties.get(key));
            }
            return call;
        }
        catch (javax.xml.rpc.ServiceException se) {
            throw new AxisFault("Failure trying to get the Call object", se);
        }
    }

    /**
     * Invokes the operation and returns its result converted to returnClass (String, String[] or
     * null for none).
     */
    protected Object invoke(String operation, Object[] args, Class returnClass) throws RemoteException {
        Call call = createCall();
        // The operation namespace is the endpoint URL itself, so moving the service to another URL
        // changes the namespace as well.
        String namespace = (cachedEndpoint == null) ? "" : cachedEndpoint.toString();
        call.setOperationName(new QName(namespace, operation));
        // A SOAPAction header is sent, but with an empty value.
        call.setUseSOAPAction(true);
        call.setSOAPActionURI("");
        // The type is chosen per argument at call time. Only a String[] goes as a SOAP array;
        // anything else, including null, goes as xsd:string.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String[]) {
                call.addParameter("in" + i, Constants.SOAP_ARRAY, String[].class, ParameterMode.IN);
            }
            else {
                call.addParameter("in" + i, XMLType.XSD_STRING, String.class, ParameterMode.IN);
            }
        }
        if (returnClass == null) {
            call.setReturnType(XMLType.AXIS_VOID);
        }
        else if (returnClass == String[].class) {
            call.setReturnType(Constants.SOAP_ARRAY, String[].class);
        }
        else {
            call.setReturnType(XMLType.XSD_STRING, String.class);
        }
        setRequestHeaders(call);
        setAttachments(call);

        // A RemoteException that comes back as the result is rethrown rather than returned as a
        // value.
        Object resp = call.invoke(args);
        if (resp instanceof RemoteException) {
            throw (RemoteException) resp;
        }
        // Response attachments are read before the null checks, so void operations still pick them
        // up.
        extractAttachments(call);
        if (returnClass == null || resp == null) {
            return null;
        }
        // Converts whatever the call returned into returnClass, so callers can cast straight to
        // String or String[].
        return JavaUtils.convert(resp, returnClass);
    }
}
