// Stand-in for the UDDI client library's oracle.uddi.message.datatype.binding.BindingTemplate: where and how a service is called.
// Part of the working UDDI version 2 inquiry replacement; oracle.uddi.client.UddiClient fills it
// from the registry's answer.
package oracle.uddi.message.datatype.binding;

import oracle.uddi.message.datatype.binding.AccessPoint;
import oracle.uddi.message.datatype.binding.TModelInstanceDetails;

public class BindingTemplate {

    private final AccessPoint m_accessPoint;
    private final TModelInstanceDetails m_tModelInstanceDetails;

    public BindingTemplate(AccessPoint accessPoint, TModelInstanceDetails tModelInstanceDetails) {
        m_accessPoint = accessPoint;
        m_tModelInstanceDetails = tModelInstanceDetails;
    }

    public AccessPoint getAccessPoint() {
        return m_accessPoint;
    }

    public TModelInstanceDetails getTModelInstanceDetails() {
        return m_tModelInstanceDetails;
    }
}
