// Stand-in for the UDDI client library's oracle.uddi.message.datatype.binding.TModelInstanceDetails: the tModels a binding refers to (TModelInstanceInfo items).
// Part of the working UDDI version 2 inquiry replacement; oracle.uddi.client.UddiClient fills it
// from the registry's answer.
package oracle.uddi.message.datatype.binding;

import java.util.List;

public class TModelInstanceDetails {

    private final List m_uddiElementList;

    public TModelInstanceDetails(List uddiElementList) {
        m_uddiElementList = uddiElementList;
    }

    public List getUddiElementList() {
        return m_uddiElementList;
    }
}
