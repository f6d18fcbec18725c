/*
 * JAX-RPC service contract that hands out ContentRouterManagement stubs, either for the default
 * endpoint address it reports or for a caller-supplied URL.
 */
package com.taldador.gateway.crouter.management.client;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface ContentRouterManagementService extends Service {

    public java.lang.String getContentRouterManagementServiceAddress();

    public ContentRouterManagement getContentRouterManagementService() throws ServiceException;

    public ContentRouterManagement getContentRouterManagementService(java.net.URL portAddress) throws ServiceException;
}
