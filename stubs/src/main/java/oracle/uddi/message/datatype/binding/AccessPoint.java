// Stand-in for the UDDI client library's oracle.uddi.message.datatype.binding.AccessPoint: the address a binding is called at.
// Part of the working UDDI version 2 inquiry replacement; oracle.uddi.client.UddiClient fills it
// from the registry's answer.
package oracle.uddi.message.datatype.binding;

public class AccessPoint {

    private final String m_content;

    public AccessPoint(String content) {
        m_content = content;
    }

    public String getContent() {
        return m_content;
    }
}
