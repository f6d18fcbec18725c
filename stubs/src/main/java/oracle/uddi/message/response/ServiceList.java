// Stand-in for the UDDI client library's oracle.uddi.message.response.ServiceList: the answer to find_service.
// Part of the working UDDI version 2 inquiry replacement; oracle.uddi.client.UddiClient fills it
// from the registry's answer.
package oracle.uddi.message.response;

import oracle.uddi.message.response.ServiceInfos;

public class ServiceList {

    private final ServiceInfos m_serviceInfos;

    public ServiceList(ServiceInfos serviceInfos) {
        m_serviceInfos = serviceInfos;
    }

    public ServiceInfos getServiceInfos() {
        return m_serviceInfos;
    }
}
