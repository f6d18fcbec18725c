// Stand-in for the UDDI client library's oracle.uddi.message.datatype.binding.TModelInstanceInfo: one tModel a binding refers to.
// Part of the working UDDI version 2 inquiry replacement; oracle.uddi.client.UddiClient fills it
// from the registry's answer.
package oracle.uddi.message.datatype.binding;

public class TModelInstanceInfo {

    private final String m_tModelKey;

    public TModelInstanceInfo(String tModelKey) {
        m_tModelKey = tModelKey;
    }

    public String getTModelKey() {
        return m_tModelKey;
    }
}
