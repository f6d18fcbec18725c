/*
 * Shows the property sets of one component read-only, using two beans kept in the session. The
 * agent bean holds the component, and the policy-set bean, loaded from it, supplies the
 * properties. Both beans are fetched, or created, on each request. A "show" action with an agentId
 * reloads them; otherwise the component loaded earlier is shown again. Each property set becomes a
 * heading and a table of name, value and description. A message replaces the tables when there is
 * no component id or no property set.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.XMLSerializerUtil;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;

import java.text.MessageFormat;

import javax.servlet.http.HttpSession;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

/**
 * View Component Properties: the properties of a component (agent or gateway), read only.
 * "jspAction=show&agentId=" loads the component and its policy set into the session (where
 * AgentDetails.jsp, its Registration Details, reads them); without agentId the component already
 * loaded is shown.
 */
public final class AgentProps_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Included fragments this page depends on, returned by getDependants to the JSP runtime.
   */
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
    HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // No error page, a session, an 8192-byte buffer and autoflush; the buffer lets the catch
      // block discard unsent output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      // Only the log-in token is checked here; the beans below are created when absent, so a visit
      // before any load still renders.
      if (session.getAttribute("token") == null) {
        // no log-in, or the session has ended
        throw new SessionTimeoutException();
      }
      AgentBean agentBean;
      PolicySetBean policySetBean;
      // Each check for a missing bean and its store run while holding the session object's lock,
      // so requests that share that object do not each store a separate new bean.
      synchronized (session) {
        agentBean = (AgentBean) session.getAttribute("agentBean");
        if (agentBean == null) {
          agentBean = new AgentBean();
          session.setAttribute("agentBean", agentBean);
        }
        policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
        if (policySetBean == null) {
          policySetBean = new PolicySetBean();
          session.setAttribute("policySetBean", policySetBean);
        }
      }

      String agentId = request.getParameter("agentId");
      // Both the action and an id are needed to load. The id is trimmed, and the component is
      // loaded first because the policy set is then loaded from that agent bean.
      if ("show".equals(request.getParameter("jspAction")) && agentId != null) {
        agentBean.loadComponentDetails(agentId.trim());
        policySetBean.load(agentBean, I18NM);
      }
      // Reread from the bean so the rest of the page uses the loaded component; when the bean has
      // no id, agentProperties stays null and the no-properties message is shown.
      agentId = agentBean.getId();
      AgentProperties agentProperties = agentId == null ? null : policySetBean.getAgentProperties();

      out.write("<html>\r\n<head>\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"");
      out.print(request.getContextPath());
      out.write("/styles/ccore_am.css\"></link>\r\n<title>");
      out.print(I18NM.getMessage("LABELS_VIEW_COMPONENT_PROPERTIES"));
      out.write("</title>\r\n</head>\r\n<body>\r\n<p class=\"text_small_black\">");
      out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
      out.write("&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">");
      out.print(I18NM.getMessage("MSG_MANAGE_POLICIES"));
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print(I18NM.getMessage("LABELS_VIEW_COMPONENT_PROPERTIES"));
      out.write("</p>\r\n<p class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_PROPERTIES_OF_COMPONENT_"));
      out.write(" &quot;");
      out.print(XMLSerializerUtil.escape(agentBean.getName()));
      out.write("&quot;</p>\r\n<p class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_COMPONENT_PAGES_"));
      out.write(" <A href=\"AgentDetails.jsp\">");
      out.print(I18NM.getMessage("LABELS_REGISTRATION_DETAILS"));
      out.write("</A> | <A href=\"EditAgentProperties.jsp?jspAction=show&amp;agentId=");
      // A null id is written as an empty agentId parameter rather than the text "null".
      out.print(java.net.URLEncoder.encode(agentId == null ? "" : agentId, "UTF-8"));
      out.write("\">");
      out.print(I18NM.getMessage("LABELS_EDIT_COMPONENT_PROPERTIES"));
      out.write("</A></p>\r\n");

      // Covers both a missing component id and properties that hold no property set.
      if (agentProperties == null || agentProperties.propertySetListSize() == 0) {
        out.write("<p class=\"text_small_black\">");
        // The name is escaped before it is placed into the localized pattern.
        out.print(MessageFormat.format(I18NM.getMessage("MSG_NO_COMPONENT_PROP_ARE_DEFINED_FOR_ID"),
            new Object[] {XMLSerializerUtil.escape(agentBean.getName())}));
        out.write("</p>\r\n");
      } else {
        for (int ps = 0; ps < agentProperties.propertySetListSize(); ps++) {
          PropertySet propertySet = agentProperties.getPropertySet(ps);
          out.write("<h4>");
          out.print(XMLSerializerUtil.escape(propertySet.getName()));
          out.write("</h4>\r\n<table border=\"1\" cellspacing=\"0\" cellpadding=\"2\">\r\n<tr><th>");
          out.print(I18NM.getMessage("LABELS_PROPERTY_NAME"));
          out.write("</th><th>Value</th><th>");
          out.print(I18NM.getMessage("LABELS_DESCRIPTION"));
          out.write("</th></tr>\r\n");
          // Properties are listed in set order; the value is taken from the property's value
          // object, and each cell is escaped.
          for (int p = 0; p < propertySet.size(); p++) {
            Property property = propertySet.getProperty(p);
            out.write("<tr><td>");
            out.print(XMLSerializerUtil.escape(property.getName()));
            out.write("</td><td>");
            out.print(XMLSerializerUtil.escape(property.getPropertyValue().getValue()));
            out.write("</td><td>");
            out.print(XMLSerializerUtil.escape(property.getDescription()));
            out.write("</td></tr>\r\n");
          }
          out.write("</table>\r\n");
        }
      }
      // OK only posts to ListAgents.jsp; this page changes nothing.
      out.write("<form action=\"ListAgents.jsp\" method=\"POST\"><input type=\"submit\" class=\"input_button\" value=\"");
      out.print(I18NM.getMessage("BTN_OK"));
      out.write("\"/></form>\r\n</body>\r\n</html>\r\n");
    } catch (Throwable t) {
      // SkipPageException ends quietly; other errors, including SessionTimeoutException, discard
      // buffered output and go to the page context's handler.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context goes back to the factory whether the page finished or failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
