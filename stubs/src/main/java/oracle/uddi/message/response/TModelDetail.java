// Stand-in for the UDDI client library's oracle.uddi.message.response.TModelDetail: the answer to get_tModelDetail (TModel items).
// Part of the working UDDI version 2 inquiry replacement; oracle.uddi.client.UddiClient fills it
// from the registry's answer.
package oracle.uddi.message.response;

import java.util.List;

public class TModelDetail {

    private final List m_uddiElementList;

    public TModelDetail(List uddiElementList) {
        m_uddiElementList = uddiElementList;
    }

    public List getUddiElementList() {
        return m_uddiElementList;
    }
}
