// Stand-in for the UDDI client library's oracle.uddi.message.response.ServiceInfo: one service a find_service answer lists.
// Part of the working UDDI version 2 inquiry replacement; oracle.uddi.client.UddiClient fills it
// from the registry's answer.
package oracle.uddi.message.response;

public class ServiceInfo {

    private final String m_serviceKey;
    private final String m_name;

    public ServiceInfo(String serviceKey, String name) {
        m_serviceKey = serviceKey;
        m_name = name;
    }

    public String getServiceKey() {
        return m_serviceKey;
    }

    public String getName() {
        return m_name;
    }
}
