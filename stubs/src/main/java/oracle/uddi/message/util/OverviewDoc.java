// Stand-in for the UDDI client library's oracle.uddi.message.util.OverviewDoc: a tModel's overview document (its WSDL URL).
// Part of the working UDDI version 2 inquiry replacement; oracle.uddi.client.UddiClient fills it
// from the registry's answer.
package oracle.uddi.message.util;

public class OverviewDoc {

    private final String m_overviewURL;

    public OverviewDoc(String overviewURL) {
        m_overviewURL = overviewURL;
    }

    public String getOverviewURL() {
        return m_overviewURL;
    }
}
