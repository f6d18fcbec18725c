// Stand-in for the UDDI client library's oracle.uddi.message.datatype.service.BusinessService: a service a registry holds, from get_serviceDetail.
// Part of the working UDDI version 2 inquiry replacement; oracle.uddi.client.UddiClient fills it
// from the registry's answer.
package oracle.uddi.message.datatype.service;

import oracle.uddi.message.datatype.binding.BindingTemplates;

public class BusinessService {

    private final String m_name;
    private final String m_firstDescription;
    private final BindingTemplates m_bindingTemplates;

    public BusinessService(String name, String firstDescription, BindingTemplates bindingTemplates) {
        m_name = name;
        m_firstDescription = firstDescription;
        m_bindingTemplates = bindingTemplates;
    }

    public String getName() {
        return m_name;
    }

    public String getFirstDescription() {
        return m_firstDescription;
    }

    public BindingTemplates getBindingTemplates() {
        return m_bindingTemplates;
    }
}
