package org.apache.jsp.policyMgmt.registry;

import com.oracle.wsm.discovery.DiscoveryResponse;
import com.oracle.wsm.discovery.ServiceInfo;
import com.oracle.wsm.webui.wsil.WSILUIConstants;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.agent.AgentBean;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

/**
 * What the pages of the services import share (WSILUIConstants.JSP: ImportServices.jsp and the
 * pages WSILDiscoveryServlet forwards or redirects to): the page set-up of a precompiled page,
 * the log-in check, the trail back to the gateway's services and the import page, and the form
 * "wsil" whose fields the page's buttons set before posting them to the servlet.
 */
abstract class WSILPage extends org.apache.jasper.runtime.HttpJspBase {

  /** The message key of the page's title. */
  abstract String titleKey();

  /** Writes the page's own part, between the trail and the end of the page. */
  abstract void body(HttpServletRequest request, HttpSession session, JspWriter out, Localizer I18NM)
        throws Exception;

  /**
   * Final, so a page supplies only its title key and body.
   */
  public final void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      // Set before anything is written, so the page is sent as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // No error page, a session is required, an 8192-byte buffer, and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      // This throws before anything is written, so the catch below reports it with an empty
      // buffer.
      if (session.getAttribute("token") == null) {
        // no log-in, or the session has ended
        throw new SessionTimeoutException();
      }
      AgentBean agentBean;
      // Locking the session keeps two concurrent requests of one session from each creating and
      // storing a different AgentBean.
      synchronized (session) {
        agentBean = (AgentBean) session.getAttribute("agentBean");
        if (agentBean == null) {
          agentBean = new AgentBean();
          session.setAttribute("agentBean", agentBean);
        }
      }

      out.write("<html>\r\n<head>\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"");
      out.print(request.getContextPath());
      out.write("/styles/ccore_am.css\"></link>\r\n<title>");
      out.print(I18NM.getMessage(titleKey()));
      out.write("</title>\r\n</head>\r\n<body>\r\n<p class=\"text_small_black\"><A href=\"../policyserver/ListAgents.jsp\">");
      out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print(I18NM.getMessage("MSG_REGISTER_SERVICES"));
      out.write("&nbsp;&gt;&nbsp;<A href=\"ListServices.jsp?agentId=");
      // A null id gives an empty agentId. The id is URL-encoded because it goes into a query
      // string.
      String agentId = agentBean.getId() == null ? "" : agentBean.getId();
      out.print(java.net.URLEncoder.encode(agentId, "UTF-8"));
      out.write("\">");
      out.print(I18NM.getMessage("MSG_SERVICES"));
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ImportServices.jsp\">");
      out.print(I18NM.getMessage("MSG_IMPORT_SERVICES"));
      out.write("</A></p>\r\n<h3>");
      out.print(I18NM.getMessage(titleKey()));
      out.write("</h3>\r\n");
      // The page's own part comes after the trail and heading; anything it throws ends up in the
      // catch below.
      body(request, session, out, I18NM);
      out.write("</body>\r\n</html>\r\n");
    } catch (Throwable t) {
      // SkipPageException means the page chose to stop and is not reported. Otherwise the buffered
      // part of the page is dropped before the error is handled, but output already flushed past
      // 8192 bytes stays sent. An unbuffered writer cannot be cleared.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is always returned to the factory, including after an error.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Opens the form "wsil" with an empty hidden field for each name the page's buttons set, and
   * the script whose send(action, name, value, ...) sets them and posts the form.
   */
  static void openForm(JspWriter out, String[] fields) throws java.io.IOException {
    // The first argument of send goes to the field action and the rest are name, value pairs, so
    // fields must include action and every name a button passes. Fields that are not set post as
    // "".
    out.write("<script language=\"JavaScript\">\r\nfunction send(action) {\r\n  var f = document.forms['wsil'];\r\n  f.elements['action'].value = action;\r\n  for (var i = 1; i < arguments.length; i += 2) f.elements[arguments[i]].value = arguments[i + 1];\r\n  f.submit();\r\n}\r\n</script>\r\n");
    out.write("<form name=\"wsil\" method=\"post\" action=\"WSILDiscoveryServlet\">\r\n");
    for (int i = 0; i < fields.length; i++) {
      out.write("<input type=\"hidden\" name=\"");
      out.print(fields[i]);
      out.write("\" value=\"\">\r\n");
    }
  }

  /** A button that runs the given call of send. */
  static void button(JspWriter out, String label, String send) throws java.io.IOException {
    // The send text goes inside a double-quoted attribute, so it may quote only with single
    // quotes.
    out.write("<input type=\"button\" value=\"");
    out.print(label);
    out.write("\" onclick=\"");
    out.print(send);
    out.write("\">&nbsp;");
  }

  /**
   * The WSIL documents followed to reach this one (each goes back there: navigate, backtrack,
   * linkIndex) and the one shown now, an uploaded file or its URL.
   */
  static void location(HttpSession session, JspWriter out, Localizer I18NM) throws java.io.IOException {
    // Position i in the trail is the linkIndex posted for backtracking, so links follow the list's
    // order. A null or empty list shows only the current location.
    List responseList = (List) session.getAttribute(WSILUIConstants.SessionAttributes.RESPONSELIST);
    // The current response must be in the session, because where reads it.
    DiscoveryResponse current = (DiscoveryResponse) session.getAttribute(WSILUIConstants.SessionAttributes.DISCOVERYRESPONSE);
    out.write("<table>\r\n");
    if (responseList != null && !responseList.isEmpty()) {
      out.write("<tr><td class=\"text_small_black\">");
      out.print(I18NM.getMessage("MSG_HOW_YOU_ARRIVED_HERE_"));
      out.write("</td><td class=\"text_small_black\">");
      for (int i = 0; i < responseList.size(); i++) {
        out.write("<A href=\"javascript:send('navigate', 'navigationEvent', 'backtrack', 'linkIndex', '");
        out.print(i);
        out.write("')\">");
        out.print(where((DiscoveryResponse) responseList.get(i), I18NM));
        out.write("</A>&nbsp;&gt;&nbsp;");
      }
      out.write("</td></tr>\r\n");
    }
    out.write("<tr><td class=\"text_small_black\">");
    out.print(I18NM.getMessage("MSG_CURRENT_LOCATION"));
    out.write("</td><td class=\"text_small_black\">");
    out.print(where(current, I18NM));
    out.write("</td></tr>\r\n</table>\r\n");
  }

  /**
   * A "file" protocol shows the uploaded-file message instead of a location; any other protocol
   * shows the escaped location.
   */
  private static String where(DiscoveryResponse response, Localizer I18NM) {
    return "file".equals(response.getProtocolType()) ? I18NM.getMessage("MSG_UPLOADED_WSIL_FILE") : com.taldador.ccore.util.xml.DOMUtils.escape(response.getLocation());
  }

  /**
   * The services with a check box (serviceId) and their names, which show their details
   * (viewDetails, viewType, viewDetailsId); with the services chosen so far, a column that marks
   * them; the emptyKey message where there are none.
   */
  static void serviceTable(JspWriter out, Localizer I18NM, Collection services, String viewType, Set selected,
        String emptyKey) throws java.io.IOException {
    out.write("<table border=\"1\" cellspacing=\"0\" cellpadding=\"3\">\r\n<tr><th></th><th class=\"text_small_black\">");
    out.print(I18NM.getMessage("LABELS_SERVICE_NAME"));
    out.write("</th><th class=\"text_small_black\">");
    out.print(I18NM.getMessage("LABELS_SERVICE_DESCRIPTION"));
    if (selected != null) {
      out.write("</th><th class=\"text_small_black\">");
      out.print(I18NM.getMessage("MSG_SELECTED"));
    }
    out.write("</th></tr>\r\n");
    if (services == null || services.isEmpty()) {
      out.write("<tr><td colspan=\"4\" class=\"text_small_black\">");
      out.print(I18NM.getMessage(emptyKey));
      out.write("</td></tr>\r\n");
    } else {
      for (Iterator i = services.iterator(); i.hasNext();) {
        ServiceInfo service = (ServiceInfo) i.next();
        // serviceId and viewDetailsId both carry the service's hashCode, so whatever reads them
        // must match on the hashCode of the same ServiceInfo objects; two services with equal hash
        // codes post the same id.
        out.write("<tr><td><input type=\"checkbox\" name=\"serviceId\" value=\"");
        out.print(service.hashCode());
        out.write("\"></td><td class=\"text_small_black\"><A href=\"javascript:send('viewDetails', 'viewType', '");
        // viewType goes unescaped into a single-quoted JavaScript string; callers pass fixed
        // words.
        out.print(viewType);
        out.write("', 'viewDetailsId', '");
        out.print(service.hashCode());
        out.write("')\">");
        out.print(com.taldador.ccore.util.xml.DOMUtils.escape(service.getName()));
        out.write("</A></td><td class=\"text_small_black\">");
        out.print(service.getDescription() == null ? "" : com.taldador.ccore.util.xml.DOMUtils.escape(service.getDescription()));
        if (selected != null) {
          out.write("</td><td class=\"text_small_black\">");
          // The mark relies on ServiceInfo's equals and hashCode through Set.contains.
          out.print(selected.contains(service) ? I18NM.getMessage("MSG_SELECTED") : "");
        }
        out.write("</td></tr>\r\n");
      }
    }
    out.write("</table>\r\n");
  }

  /** The page's help lines, one per message key. */
  static void help(JspWriter out, Localizer I18NM, String[] keys) throws java.io.IOException {
    out.write("<ul>\r\n");
    for (int i = 0; i < keys.length; i++) {
      out.write("<li class=\"text_small_black\">");
      out.print(I18NM.getMessage(keys[i]));
      out.write("</li>\r\n");
    }
    out.write("</ul>\r\n");
  }
}
