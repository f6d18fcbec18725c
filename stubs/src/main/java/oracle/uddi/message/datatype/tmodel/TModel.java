// Stand-in for the UDDI client library's oracle.uddi.message.datatype.tmodel.TModel: a technical model, e.g. a service's WSDL interface.
// Part of the working UDDI version 2 inquiry replacement; oracle.uddi.client.UddiClient fills it
// from the registry's answer.
package oracle.uddi.message.datatype.tmodel;

import oracle.uddi.message.util.OverviewDoc;

public class TModel {

    private final String m_operator;
    private final String m_firstDescription;
    private final OverviewDoc m_overviewDoc;

    public TModel(String operator, String firstDescription, OverviewDoc overviewDoc) {
        m_operator = operator;
        m_firstDescription = firstDescription;
        m_overviewDoc = overviewDoc;
    }

    public String getOperator() {
        return m_operator;
    }

    public String getFirstDescription() {
        return m_firstDescription;
    }

    public OverviewDoc getOverviewDoc() {
        return m_overviewDoc;
    }
}
