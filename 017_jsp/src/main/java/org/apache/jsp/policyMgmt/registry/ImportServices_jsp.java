package org.apache.jsp.policyMgmt.registry;

import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.agent.AgentBean;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

/**
 * First step of the UDDI import of the services of a gateway: asks for the UDDI registry inquiry
 * URL and sends it (uddiRegistryUrl) to ImportUDDI2.jsp, which lists the registry's services.
 */
public final class ImportServices_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
  }

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      if (session.getAttribute("token") == null) {
        // no log-in, or the session has ended
        throw new SessionTimeoutException();
      }
      AgentBean agentBean;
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
      out.print(I18NM.getMessage("MSG_IMPORT_UDDI_REGISTRY"));
      out.write("</title>\r\n</head>\r\n<body>\r\n<p class=\"text_small_black\"><A href=\"../policyserver/ListAgents.jsp\">");
      out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print(I18NM.getMessage("MSG_REGISTER_SERVICES"));
      out.write("&nbsp;&gt;&nbsp;<A href=\"ListServices.jsp?agentId=");
      String agentId = agentBean.getId() == null ? "" : agentBean.getId();
      out.print(java.net.URLEncoder.encode(agentId, "UTF-8"));
      out.write("\">");
      out.print(I18NM.getMessage("MSG_SERVICES"));
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print(I18NM.getMessage("MSG_IMPORT_SERVICES"));
      out.write("</p>\r\n<h3>");
      out.print(I18NM.getMessage("MSG_IMPORT_UDDI_REGISTRY"));
      out.write("</h3>\r\n<p class=\"text_small_black\">");
      out.print(I18NM.getMessage("MSG_PLEASE_TYPE_IN_THE_UDDI_REGISTRY_INQUIRY_URL"));
      out.write("</p>\r\n<form method=\"post\" action=\"ImportUDDI2.jsp\">\r\n<table>\r\n<tr><td class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_UDDI_REGISTRY_URL_"));
      out.write("</td><td><input type=\"text\" name=\"uddiRegistryUrl\" size=\"60\"></td></tr>\r\n<tr><td></td><td><input type=\"submit\" value=\"");
      out.print(I18NM.getMessage("BTN_DISPLAY_SERVICES"));
      out.write("\">&nbsp;<input type=\"button\" value=\"");
      out.print(I18NM.getMessage("BTN_CANCEL"));
      out.write("\" onclick=\"history.back()\"></td></tr>\r\n</table>\r\n</form>\r\n</body>\r\n</html>\r\n");
    } catch (Throwable t) {
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
