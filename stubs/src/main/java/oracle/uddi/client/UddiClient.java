// Stand-in for the UDDI client library's inquiry client oracle.uddi.client.UddiClient. Working
// replacement: sends the UDDI version 2 inquiry calls the registry pages make (find_service,
// get_serviceDetail, get_tModelDetail) to the registry's inquiry URL the user gave, and reads the
// answers into the message types of oracle.uddi.message.*. A SOAP fault (the registry's
// dispositionReport) becomes an IOException carrying the registry's error text.
package oracle.uddi.client;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.uddi.message.datatype.binding.AccessPoint;
import oracle.uddi.message.datatype.binding.BindingTemplate;
import oracle.uddi.message.datatype.binding.BindingTemplates;
import oracle.uddi.message.datatype.binding.TModelInstanceDetails;
import oracle.uddi.message.datatype.binding.TModelInstanceInfo;
import oracle.uddi.message.datatype.service.BusinessService;
import oracle.uddi.message.datatype.tmodel.TModel;
import oracle.uddi.message.response.ServiceInfo;
import oracle.uddi.message.response.ServiceInfos;
import oracle.uddi.message.response.ServiceList;
import oracle.uddi.message.response.TModelDetail;
import oracle.uddi.message.util.OverviewDoc;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class UddiClient implements Serializable {

    private static final String UDDI_V2 = "urn:uddi-org:api_v2";
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private final String m_inquiryUrl;
    private final String m_publishUrl;
    private transient OracleSoapHttpTransportLiaison m_transport;

    public UddiClient(String inquiryUrl, String publishUrl, OracleSoapHttpTransportLiaison transport) {
        m_inquiryUrl = inquiryUrl;
        m_publishUrl = publishUrl;
        m_transport = transport;
    }

    /** find_service: services of the given business (all when empty) whose name matches. */
    public ServiceList findService(String businessKey, String name, List findQualifiers, Integer maxRows)
            throws IOException {
        StringBuilder b = new StringBuilder("<find_service generic=\"2.0\" xmlns=\"").append(UDDI_V2).append('"');
        if (businessKey != null && businessKey.length() > 0) {
            attr(b, "businessKey", businessKey);
        }
        if (maxRows != null) {
            attr(b, "maxRows", maxRows.toString());
        }
        b.append('>');
        if (findQualifiers != null && !findQualifiers.isEmpty()) {
            b.append("<findQualifiers>");
            for (Iterator it = findQualifiers.iterator(); it.hasNext();) {
                b.append("<findQualifier>").append(escape(String.valueOf(it.next()))).append("</findQualifier>");
            }
            b.append("</findQualifiers>");
        }
        if (name != null) {
            b.append("<name>").append(escape(name)).append("</name>");
        }
        b.append("</find_service>");
        Element answer = call(b.toString(), "serviceList");
        List infos = new ArrayList();
        Element serviceInfos = child(answer, UDDI_V2, "serviceInfos");
        if (serviceInfos != null) {
            for (Iterator it = children(serviceInfos, "serviceInfo").iterator(); it.hasNext();) {
                Element info = (Element) it.next();
                infos.add(new ServiceInfo(info.getAttribute("serviceKey"), text(info, "name")));
            }
        }
        return new ServiceList(new ServiceInfos(infos));
    }

    /** get_serviceDetail for one key: the business service, or null when the answer holds none. */
    public BusinessService getBusinessService(String serviceKey) throws IOException {
        String request = "<get_serviceDetail generic=\"2.0\" xmlns=\"" + UDDI_V2 + "\"><serviceKey>"
                + escape(serviceKey) + "</serviceKey></get_serviceDetail>";
        Element service = child(call(request, "serviceDetail"), UDDI_V2, "businessService");
        if (service == null) {
            return null;
        }
        BindingTemplates templates = null;
        Element bindingTemplates = child(service, UDDI_V2, "bindingTemplates");
        if (bindingTemplates != null) {
            List list = new ArrayList();
            for (Iterator it = children(bindingTemplates, "bindingTemplate").iterator(); it.hasNext();) {
                Element template = (Element) it.next();
                Element accessPoint = child(template, UDDI_V2, "accessPoint");
                TModelInstanceDetails instances = null;
                Element details = child(template, UDDI_V2, "tModelInstanceDetails");
                if (details != null) {
                    List infos = new ArrayList();
                    for (Iterator i = children(details, "tModelInstanceInfo").iterator(); i.hasNext();) {
                        infos.add(new TModelInstanceInfo(((Element) i.next()).getAttribute("tModelKey")));
                    }
                    instances = new TModelInstanceDetails(infos);
                }
                list.add(new BindingTemplate(accessPoint == null ? null
                        : new AccessPoint(accessPoint.getTextContent().trim()), instances));
            }
            templates = new BindingTemplates(list);
        }
        return new BusinessService(text(service, "name"), text(service, "description"), templates);
    }

    /** get_tModelDetail for the given tModel keys. */
    public TModelDetail getTModelDetail(List tModelKeys) throws IOException {
        StringBuilder b = new StringBuilder("<get_tModelDetail generic=\"2.0\" xmlns=\"").append(UDDI_V2).append("\">");
        for (Iterator it = tModelKeys.iterator(); it.hasNext();) {
            b.append("<tModelKey>").append(escape(String.valueOf(it.next()))).append("</tModelKey>");
        }
        b.append("</get_tModelDetail>");
        Element answer = call(b.toString(), "tModelDetail");
        List models = new ArrayList();
        for (Iterator it = children(answer, "tModel").iterator(); it.hasNext();) {
            Element model = (Element) it.next();
            String operator = model.hasAttribute("operator") ? model.getAttribute("operator")
                    : answer.getAttribute("operator");
            Element overview = child(model, UDDI_V2, "overviewDoc");
            models.add(new TModel(operator, text(model, "description"),
                    overview == null ? null : new OverviewDoc(text(overview, "overviewURL"))));
        }
        return new TModelDetail(models);
    }

    /** Sends one inquiry and returns the answer element of the expected name from the SOAP body. */
    private Element call(String request, String answerName) throws IOException {
        if (m_transport == null) {
            m_transport = new OracleSoapHttpTransportLiaison();
        }
        String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Envelope xmlns=\"" + SOAP_ENV + "\"><Body>"
                + request + "</Body></Envelope>";
        Document answer = m_transport.send(m_inquiryUrl, envelope);
        Element body = child(answer.getDocumentElement(), SOAP_ENV, "Body");
        if (body == null) {
            throw new IOException("UDDI registry " + m_inquiryUrl + " answered without a SOAP body");
        }
        Element fault = child(body, SOAP_ENV, "Fault");
        if (fault != null) {
            throw new IOException("UDDI registry fault: " + faultText(fault));
        }
        Element result = child(body, UDDI_V2, answerName);
        if (result == null) {
            throw new IOException("UDDI registry " + m_inquiryUrl + " did not answer with " + answerName);
        }
        return result;
    }

    private static String faultText(Element fault) {
        // The registry's own error text sits in detail/dispositionReport/result/errInfo.
        org.w3c.dom.NodeList errInfo = fault.getElementsByTagNameNS(UDDI_V2, "errInfo");
        if (errInfo.getLength() > 0) {
            Element e = (Element) errInfo.item(0);
            String code = e.getAttribute("errCode");
            return (code.length() > 0 ? code + ": " : "") + e.getTextContent().trim();
        }
        Element faultString = child(fault, null, "faultstring");
        return faultString != null ? faultString.getTextContent().trim() : "unknown";
    }

    private static Element child(Element parent, String ns, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())
                    && (ns == null || ns.equals(n.getNamespaceURI()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static List children(Element parent, String localName) {
        List list = new ArrayList();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName()) && UDDI_V2.equals(n.getNamespaceURI())) {
                list.add(n);
            }
        }
        return list;
    }

    /** Text of the first child of that name, or null. */
    private static String text(Element parent, String localName) {
        Element e = child(parent, UDDI_V2, localName);
        return e == null ? null : e.getTextContent().trim();
    }

    private static void attr(StringBuilder b, String name, String value) {
        b.append(' ').append(name).append("=\"").append(escape(value)).append('"');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
