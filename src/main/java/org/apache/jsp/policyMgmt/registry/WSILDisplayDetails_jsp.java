/*
 * Renders the details of one discovered service as a three-row table (name, description and WSDL
 * URL) and a Back button that sends the browser to a target URL. Both values are read from request
 * attributes set by whatever forwards here. WSILPage writes the page frame and the log-in check,
 * then calls titleKey and body.
 */
package org.apache.jsp.policyMgmt.registry;

import com.oracle.wsm.discovery.ServiceInfo;
import com.oracle.wsm.webui.wsil.WSILUIConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import oracle.i18n.servlet.Localizer;

/**
 * One service of a WSIL document (request: wsil.serviceInfo) and the way back to the page it was
 * chosen on (request: wsil.target).
 */
public final class WSILDisplayDetails_jsp extends WSILPage {

  String titleKey() {
    return "LABELS_VIEW_DETAILS";
  }

  void body(HttpServletRequest request, HttpSession session, JspWriter out, Localizer I18NM)
        throws Exception {
    // The service attribute must be present, because getName is called on it without a check. If
    // it is missing, the exception reaches WSILPage's catch, which hands it to the page context.
    ServiceInfo service = (ServiceInfo) request.getAttribute(WSILUIConstants.RequestAttributes.SERVICEINFO);
    String target = (String) request.getAttribute(WSILUIConstants.RequestAttributes.TARGET);

    out.write("<table>\r\n<tr><td class=\"text_small_black\">");
    out.print(I18NM.getMessage("MSG_SERVICE_NAME_"));
    out.write("</td><td class=\"text_small_black\">");
    // String.valueOf turns a null name into the text "null". The description and WSDL URL below
    // fall back to an empty string instead.
    out.print(com.taldador.ccore.util.xml.DOMUtils.escape(String.valueOf(service.getName())));
    out.write("</td></tr>\r\n<tr><td class=\"text_small_black\">");
    out.print(I18NM.getMessage("LABELS_SERVICE_DESCRIPTION_"));
    out.write("</td><td class=\"text_small_black\">");
    out.print(com.taldador.ccore.util.xml.DOMUtils.escape(service.getDescription() == null ? "" : service.getDescription()));
    out.write("</td></tr>\r\n<tr><td class=\"text_small_black\">");
    out.print(I18NM.getMessage("LABELS_SERVICE_WSDL_URL"));
    out.write("</td><td class=\"text_small_black\">");
    out.print(com.taldador.ccore.util.xml.DOMUtils.escape(service.getWSDLUrl() == null ? "" : service.getWSDLUrl()));
    out.write("</td></tr>\r\n</table>\r\n<p><input type=\"button\" value=\"");
    out.print(I18NM.getMessage("BTN_BACK"));
    out.write("\" onclick=\"window.location='");
    out.print(target);
    out.write("'\"></p>\r\n");
  }

}
