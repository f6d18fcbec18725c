// Stand-in for the UDDI client library's oracle.uddi.message.response.ServiceInfos: the services a find_service answer lists (ServiceInfo items).
// Part of the working UDDI version 2 inquiry replacement; oracle.uddi.client.UddiClient fills it
// from the registry's answer.
package oracle.uddi.message.response;

import java.util.List;

public class ServiceInfos {

    private final List m_uddiElementList;

    public ServiceInfos(List uddiElementList) {
        m_uddiElementList = uddiElementList;
    }

    public List getUddiElementList() {
        return m_uddiElementList;
    }
}
