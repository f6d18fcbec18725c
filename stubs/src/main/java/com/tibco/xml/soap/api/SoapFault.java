// Stand-in for the TIBCO XML library's SOAP fault type com.tibco.xml.soap.api.SoapFault (the TIBCO
// host program is not rebuilt): fault code, fault string, actor and detail.
package com.tibco.xml.soap.api;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.helpers.XmlCursor4XiNode;

public class SoapFault {

    private final ExpandedName m_faultCode;
    private final String m_faultString;
    private final String m_faultActor;
    private final XmlCursor4XiNode m_detail;

    public SoapFault(ExpandedName faultCode, String faultString, String faultActor, XmlCursor4XiNode detail) {
        m_faultCode = faultCode;
        m_faultString = faultString;
        m_faultActor = faultActor;
        m_detail = detail;
    }

    public String getFaultString() {
        return m_faultString;
    }
}
