package org.apache.jsp.policyMgmt.registry;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import oracle.i18n.servlet.Localizer;

/**
 * First step of the import of services into a gateway: the discovery service to ask. Posts
 * (multipart) to WSILDiscoveryServlet: discoveryMechanism (uddi: the UDDI registry inquiry URL in
 * discoveryUrl, sent on to ImportUDDI2.jsp; wsil: a WS-Inspection document), wsilSourceType
 * (wsilService: from the URL in discoveryUrl; wsilFile: the uploaded file wsilFile) and viewType
 * (services or wsilReferences, the page to show the document on).
 */
public final class ImportServices_jsp extends WSILPage {

  String titleKey() {
    return "MSG_IMPORT_SERVICES_FROM_WSIL";
  }

  /**
   * Field names and values here form the contract described above. Renaming one needs the same
   * change where the post is read.
   */
  void body(HttpServletRequest request, HttpSession session, JspWriter out, Localizer I18NM)
        throws Exception {
    // The multipart encoding is needed so that wsilFile is sent with its content rather than just
    // its file name.
    out.write("<form method=\"post\" action=\"WSILDiscoveryServlet\" enctype=\"multipart/form-data\">\r\n<p class=\"text_small_black\">");
    out.print(I18NM.getMessage("MSG_CHOOSE_DISCOVERY_SERVICE"));
    out.write("</p>\r\n<table>\r\n<tr><td><input type=\"radio\" name=\"discoveryMechanism\" value=\"uddi\" checked></td><td class=\"text_small_black\">");
    out.print(I18NM.getMessage("MSG_UDDI_REGISTRY_SERVICE"));
    out.write("</td></tr>\r\n<tr><td><input type=\"radio\" name=\"discoveryMechanism\" value=\"wsil\"></td><td class=\"text_small_black\">");
    out.print(I18NM.getMessage("MSG_WSIL_BASED_DISCOVERY"));
    // These choices apply only when discoveryMechanism is wsil.
    out.write("</td></tr>\r\n<tr><td></td><td class=\"text_small_black\"><input type=\"radio\" name=\"wsilSourceType\" value=\"wsilService\" checked>");
    out.print(I18NM.getMessage("MSG_WSIL_DISCOVERY_SERVICE"));
    out.write("<br><input type=\"radio\" name=\"wsilSourceType\" value=\"wsilFile\">");
    out.print(I18NM.getMessage("MSG_WSIL_FROM_LOCAL_DRIVE"));
    out.write("</td></tr>\r\n<tr><td></td><td class=\"text_small_black\">");
    out.print(I18NM.getMessage("MSG_DISCOVERY_SERVICE_URL"));
    out.write("<br><input type=\"text\" name=\"discoveryUrl\" size=\"60\"></td></tr>\r\n<tr><td></td><td class=\"text_small_black\">");
    out.print(I18NM.getMessage("MSG_PROVIDE_COMPLETE_PATH_TO_WSIL_FILE"));
    out.write("<br>");
    out.print(I18NM.getMessage("MSG_WSIL_FILE_"));
    // Both buttons share the name viewType, so only the clicked button's value is sent.
    out.write("&nbsp;<input type=\"file\" name=\"wsilFile\" size=\"45\"></td></tr>\r\n<tr><td></td><td><button type=\"submit\" name=\"viewType\" value=\"services\">");
    out.print(I18NM.getMessage("BTN_SELECT_SERVICES"));
    out.write("</button>&nbsp;<button type=\"submit\" name=\"viewType\" value=\"wsilReferences\">");
    out.print(I18NM.getMessage("BTN_DISPLAY_REFERENCES"));
    // Cancel is a plain button that goes back in history and posts nothing.
    out.write("</button>&nbsp;<input type=\"button\" value=\"");
    out.print(I18NM.getMessage("BTN_CANCEL"));
    out.write("\" onclick=\"history.back()\"></td></tr>\r\n</table>\r\n</form>\r\n");
  }
}
