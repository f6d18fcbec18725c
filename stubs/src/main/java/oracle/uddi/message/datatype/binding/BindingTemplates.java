// Stand-in for the UDDI client library's oracle.uddi.message.datatype.binding.BindingTemplates: a service's binding templates (BindingTemplate items).
// Part of the working UDDI version 2 inquiry replacement; oracle.uddi.client.UddiClient fills it
// from the registry's answer.
package oracle.uddi.message.datatype.binding;

import java.util.List;

public class BindingTemplates {

    private final List m_uddiElementList;

    public BindingTemplates(List uddiElementList) {
        m_uddiElementList = uddiElementList;
    }

    public List getUddiElementList() {
        return m_uddiElementList;
    }
}
