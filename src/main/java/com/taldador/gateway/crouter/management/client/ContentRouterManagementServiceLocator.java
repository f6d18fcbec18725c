/*
 * Creates Apache Axis SOAP client stubs for the content router management interface. The
 * no-argument getter parses the fixed default endpoint and passes it to the URL overload, which
 * builds a stub bound to this locator and stamps it with the current WSDD service name. Both
 * getPort variants resolve a request by interface or by port name onto the same kind of stub. The
 * service name can be changed through its setter and affects only stubs created after the change.
 * The port set and the interface Class object are cached lazily on first use.
 */
package com.taldador.gateway.crouter.management.client;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;

public class ContentRouterManagementServiceLocator extends org.apache.axis.client.Service implements com.taldador.gateway.crouter.management.client.ContentRouterManagementService {

    // Default service endpoint address.
	private final String ContentRouterManagementService_address = "http://localhost:9000/gateway/management/ContentRouterManagementService";

    /**
     * Applied as the port name of each stub made by the getters and by getPort(Class), so changing
     * it affects only stubs created afterwards.
     */
    private String ContentRouterManagementServiceWSDDServiceName = "ContentRouterManagementService";

    // Cached set of port names.
    private HashSet ports = null;

    // Cached class object of the ContentRouterManagement interface
    static Class contentRouterManagementClass;
    
    public String getContentRouterManagementServiceAddress() {
        return ContentRouterManagementService_address;
    }

    public String getContentRouterManagementServiceWSDDServiceName() {
        return ContentRouterManagementServiceWSDDServiceName;
    }

    public void setContentRouterManagementServiceWSDDServiceName(String name) {
        ContentRouterManagementServiceWSDDServiceName = name;
    }

    /**
     * A MalformedURLException from the constant address is rethrown wrapped in a ServiceException,
     * so callers see only the JAX-RPC exception type.
     */
    public com.taldador.gateway.crouter.management.client.ContentRouterManagement getContentRouterManagementService() throws ServiceException {
       URL endpoint;
        try {
            endpoint = new URL(ContentRouterManagementService_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getContentRouterManagementService(endpoint);
    }

    /**
     * Each call builds a fresh stub bound to this locator; stubs are not reused between calls.
     */
    public com.taldador.gateway.crouter.management.client.ContentRouterManagement getContentRouterManagementService(URL portAddress) throws ServiceException {
        ContentRouterManagementServiceSoapBindingStub _stub;
        
        try {
            _stub = new ContentRouterManagementServiceSoapBindingStub(portAddress, this);
            _stub.setPortName(getContentRouterManagementServiceWSDDServiceName());
            return _stub;
        } catch(AxisFault e) {
        	return null;
        }
    }


	/* (non-Javadoc)
	 * @see javax.xml.rpc.Service#getPort(java.lang.Class)
	 */
	public Remote getPort(Class serviceEndpointInterface)
			throws ServiceException {
            try {
                // Loads and caches the interface Class on first use, and accepts the request when
                // the requested type is ContentRouterManagement or a subtype of it. A null
                // argument makes isAssignableFrom throw, and the catch below wraps that.
                if ((contentRouterManagementClass == null ? (contentRouterManagementClass = classForName("com.taldador.gateway.crouter.management.client.ContentRouterManagement")) : contentRouterManagementClass).isAssignableFrom(serviceEndpointInterface)) {
                    ContentRouterManagementServiceSoapBindingStub _stub;
                    // Always uses the default address, even when a custom address has been used
                    // elsewhere.
                    _stub = new ContentRouterManagementServiceSoapBindingStub(new URL(ContentRouterManagementService_address), this);
                    _stub.setPortName(getContentRouterManagementServiceWSDDServiceName());
                    return _stub;
                }
            }
            catch (Throwable t) {
                // Every failure, including stub construction and class loading, reaches callers as
                // a ServiceException carrying the original cause.
                throw new javax.xml.rpc.ServiceException(t);
            }
            // Reached only when the requested interface is not ContentRouterManagement or one of
            // its subtypes.
            throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
	}

    /* (non-Javadoc)
     * @see javax.xml.rpc.Service#getPort(javax.xml.namespace.QName, java.lang.Class)
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        // Without a port name, resolution falls back to matching by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // A matching local part returns the default-address stub and ignores the requested
        // interface type.
        if ("ContentRouterManagementService".equals(inputPortName)) {
            return getContentRouterManagementService();
        }
        else  {
            // For any other name the stub is resolved by interface, and its port name is then
            // overwritten with the full QName that was passed in.
            Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://schemas.confluentsw.com/gateway/ContentRouterManagement", "ContentRouterManagementService");
    }
    
    public Iterator getPorts() {
        // Built once with a single unqualified port QName; later calls iterate the same cached
        // set.
        if (ports == null) {
            ports = new HashSet();
            ports.add(new javax.xml.namespace.QName("ContentRouterManagementService"));
        }
        return ports.iterator();
    }

    // Loads a class by name, reporting a missing class as NoClassDefFoundError
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // The cast is needed because initCause returns Throwable; the ClassNotFoundException
            // stays attached as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
