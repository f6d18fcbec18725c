package org.apache.jsp.policyMgmt.registry;

import com.taldador.webui.uibeans.registry.ServicesBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import oracle.i18n.servlet.Localizer;

/**
 * How the import of the chosen services, started by WSILDiscoveryServlet (action register) in the
 * session's servicesBean, goes: reloads itself every 5 seconds while it runs, lists each service's
 * result, newest first, and once it has ended leads back to the gateway's services.
 */
public final class WSILStatusDisplay_jsp extends WSILPage {

  String titleKey() {
    return "MSG_IMPORT_STATUS";
  }

  void body(HttpServletRequest request, HttpSession session, JspWriter out, Localizer I18NM)
        throws Exception {
    ServicesBean servicesBean = (ServicesBean) session.getAttribute("servicesBean");
    int total = servicesBean.getTotalNumOfServicesToImport();
    String[] results = servicesBean.getImportResults();
    boolean running = servicesBean.isImportRunning();

    out.write("<p class=\"text_small_black\">");
    if (running) {
      // Reloads only while the import runs; once it has ended the page stops reloading and shows
      // the OK form instead.
      out.write("<script language=\"JavaScript\">\r\nsetTimeout(\"window.location='WSILStatusDisplay.jsp'\", 5000);\r\n</script>\r\n");
      out.print(I18NM.getMessage("MSG_PROCESSING_SERVICE"));
      // Shows the number of the service now being worked on, one past the finished ones: with 2
      // results so far this prints "3...".
      out.print(" " + (results.length + 1) + "...");
    } else {
      out.print(I18NM.getMessage("MSG_IMPORT_COMPLETED_"));
    }
    out.write("<br>");
    // With 2 results out of 5 services to import, {0} becomes 2 and {1} becomes 5.
    out.print(java.text.MessageFormat.format(I18NM.getMessage("MSG_X_OF_Y_SERVICES_ARE_PROCESSED_"),
        new Object[] {new Integer(results.length), new Integer(total)}));
    out.write("</p>\r\n<table border=\"0\" cellspacing=\"3\" cellpadding=\"3\">\r\n");
    // newest first
    for (int i = results.length; i > 0;) {
      out.write("<tr><td class=\"text_small_black\">");
      out.print(results[--i]);
      out.write("</td></tr>\r\n");
    }
    out.write("</table>\r\n");
    if (!running) {
      out.write("<form action=\"ListServices.jsp?agentId=");
      out.print(servicesBean.getAgent().getId());
      out.write("\" method=\"POST\"><input type=\"submit\" value=\"");
      out.print(I18NM.getMessage("BTN_OK"));
      out.write("\"></form>\r\n");
    }
  }
}
