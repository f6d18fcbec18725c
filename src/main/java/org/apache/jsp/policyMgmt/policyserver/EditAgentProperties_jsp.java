/*
 * Renders an HTML page that lists a component's property sets and lets the user edit them. The
 * login token is checked first. The agent and policy-set beans are then fetched or created in the
 * session, and a "show" request for a permitted component reloads both. The page then draws a
 * breadcrumb and, for each property set, a table with per-property Delete links and an Add form.
 * At the same time it builds the propXml document that the final Save/Cancel form posts. Set and
 * property indexes identify entries in the links and in propXml, so they follow list order at
 * render time.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;

import javax.servlet.http.HttpSession;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

/**
 * The properties of a component (agent or gateway) for editing. "jspAction=show&agentId=" loads
 * the component and its policy set; "modified=true" shows the properties being edited in the
 * session's policy set. Every change goes to EditAgentAction.jsp: a new property (SaveEdit), the
 * removal of one (Delete), the values of all (Save, as the propXml document
 * PropertySet[@id]/Property[@id]/Value), or Cancel.
 */
public final class EditAgentProperties_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the included fragments; getDependants hands this list to the JSP runtime, which uses
   * it to tell when the page must be rebuilt.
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

  /**
   * Replaces <, >, & and " with entity references so text prints literally in element content and
   * in double-quoted attributes; null gives "". For example, a<b & "c" becomes a&lt;b &amp;
   * &quot;c&quot;.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return "";
    }
    StringBuffer b = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': b.append("&lt;"); break;
        case '>': b.append("&gt;"); break;
        case '&': b.append("&amp;"); break;
        case '"': b.append("&quot;"); break;
        default: b.append(c);
      }
    }
    return b.toString();
  }

  /** The value as the Save action reads it back: a variable reference (value type 52) as ${name}. */
  private static String displayValue(Property property) {
    // A missing value shows as empty rather than as the text "null" or as ${null}.
    String value = property.getPropertyValue().getValue();
    if (value == null) {
      return "";
    }
    return property.getPropertyValue().getValueType() == 52 ? "${" + value + "}" : value;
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
      // No error-page URL, a session is required, output uses an 8192-byte buffer with autoflush;
      // the buffer is what lets the catch block discard a half-written page.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      // Checked before any bean is touched or anything is written; the exception goes to the catch
      // block and on to handlePageException.
      if (session.getAttribute("token") == null) {
        // no log-in, or the session has ended
        throw new SessionTimeoutException();
      }
      AgentBean agentBean;
      PolicySetBean policySetBean;
      // Holding the session lock makes each check-then-create atomic, so two concurrent requests
      // of one session share one bean instead of each storing its own.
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
      // Only a show request with an id reloads; any other request, such as modified=true, keeps
      // the beans' edited state from the session.
      if ("show".equals(request.getParameter("jspAction")) && agentId != null) {
        // only a component of the user's component list opens
        String[] permitted = (String[]) session.getAttribute("components");
        // A session without a component list denies every id; the trimmed id is both checked and
        // loaded, so " 7" and "7" are treated alike.
        if (permitted == null || !java.util.Arrays.asList(permitted).contains(agentId.trim())) {
          out.write("<HTML><H1 align=\"center\">");
          out.print(I18NM.getMessage("MSG_NO_ACCESS_URL_PERMISSION"));
          out.write("</H1></HTML>");
          // Returning here skips the rest of the page; the finally block still releases the page
          // context.
          return;
        }
        agentBean.loadComponentDetails(agentId.trim());
        // Loaded after the component because the policy set is read through agentBean.
        policySetBean.load(agentBean, I18NM);
      }
      // Read back from the bean so later requests without agentId still show the loaded component;
      // null means none was loaded, and then no properties are shown.
      agentId = agentBean.getId();
      // Encoded for use in query strings, for example "a b&c" becomes "a+b%26c"; a null id becomes
      // "".
      String agentParam = java.net.URLEncoder.encode(agentId == null ? "" : agentId, "UTF-8");
      AgentProperties agentProperties = agentId == null ? null : policySetBean.getAgentProperties();

      out.write("<html>\r\n<head>\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"");
      out.print(request.getContextPath());
      out.write("/styles/ccore_am.css\"></link>\r\n<title>");
      out.print(I18NM.getMessage("LABELS_ENVIRONMENTAL_PROPERTIES"));
      out.write("</title>\r\n</head>\r\n<body>\r\n<p class=\"text_small_black\"><A href=\"ListAgents.jsp\">");
      out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"EditAgent.jsp?jspAction=show&amp;agentId=");
      out.print(agentParam);
      out.write("\">");
      // Falls back to the id when the component has no name.
      out.print(escapeHtml(agentBean.getName() == null ? agentId : agentBean.getName()));
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print(I18NM.getMessage("LABELS_ENVIRONMENTAL_PROPERTIES"));
      out.write("</p>\r\n");

      // No component or zero property sets gives only a message, with no Add or Save forms.
      if (agentProperties == null || agentProperties.propertySetListSize() == 0) {
        out.write("<p class=\"text_small_black\">");
        out.print(I18NM.getMessage("MSG_NO_PROPERTIES_DEFINED_FOR_THIS_COMPONENT"));
        out.write("</p>\r\n");
      } else {
        // Mirrors the tables, for example <AgentProperties><PropertySet id="0"><Property
        // id="0"><Value>x</Value></Property></PropertySet></AgentProperties>.
        StringBuffer propXml = new StringBuffer("<AgentProperties>");
        for (int ps = 0; ps < agentProperties.propertySetListSize(); ps++) {
          PropertySet propertySet = agentProperties.getPropertySet(ps);
          propXml.append("<PropertySet id=\"").append(ps).append("\">");
          out.write("<h4>");
          out.print(escapeHtml(propertySet.getName()));
          out.write("</h4>\r\n<table border=\"1\" cellspacing=\"0\" cellpadding=\"2\">\r\n<tr><th>");
          out.print(I18NM.getMessage("LABELS_PROPERTY_NAME"));
          out.write("</th><th>Value</th><th>");
          out.print(I18NM.getMessage("LABELS_DESCRIPTION"));
          out.write("</th><th></th></tr>\r\n");
          for (int p = 0; p < propertySet.size(); p++) {
            Property property = propertySet.getProperty(p);
            // Escaped once here and again when the whole document is printed into the textarea;
            // the browser undoes one level, so the posted XML still has markup in values escaped.
            propXml.append("<Property id=\"").append(p).append("\"><Value>")
                .append(escapeHtml(displayValue(property))).append("</Value></Property>");
            out.write("<tr><td>");
            out.print(escapeHtml(property.getName()));
            out.write("</td><td>");
            out.print(escapeHtml(displayValue(property)));
            out.write("</td><td>");
            out.print(escapeHtml(property.getDescription()));
            // The property is addressed by set and property index, which stay valid only while the
            // lists keep the order they had when the page was drawn.
            out.write("</td><td><a href=\"EditAgentAction.jsp?jspAction=Delete&amp;confirm=yes&amp;propSetId=");
            out.print(ps);
            out.write("&amp;propId=");
            out.print(p);
            out.write("&amp;agentId=");
            out.print(agentParam);
            out.write("\">Delete</a></td></tr>\r\n");
          }
          propXml.append("</PropertySet>");
          // One Add form per set; propSetId ties the new property to this set, and propType is
          // always string.
          out.write("</table>\r\n<form method=\"post\" action=\"EditAgentAction.jsp\">\r\n<input type=\"hidden\" name=\"jspAction\" value=\"SaveEdit\">\r\n<input type=\"hidden\" name=\"propSetId\" value=\"");
          out.print(ps);
          out.write("\">\r\n<input type=\"hidden\" name=\"propType\" value=\"string\">\r\n<input type=\"hidden\" name=\"agentId\" value=\"");
          out.print(escapeHtml(agentId));
          out.write("\">\r\n");
          out.print(I18NM.getMessage("LABELS_PROPERTY_NAME"));
          out.write(" <input type=\"text\" name=\"propName\"> Value <input type=\"text\" name=\"propValue\"> ");
          out.print(I18NM.getMessage("LABELS_DESCRIPTION"));
          out.write(" <input type=\"text\" name=\"propDescription\"> <input type=\"submit\" value=\"Add\">\r\n</form>\r\n");
        }
        propXml.append("</AgentProperties>");
        out.write("<form method=\"post\" action=\"EditAgentAction.jsp\">\r\n<input type=\"hidden\" name=\"agentId\" value=\"");
        out.print(escapeHtml(agentId));
        out.write("\">\r\n<textarea name=\"propXml\" rows=\"10\" cols=\"100\">");
        out.print(escapeHtml(propXml.toString()));
        // Both buttons share the name jspAction, so the clicked button's value, Save or Cancel, is
        // posted as the action.
        out.write("</textarea><br>\r\n<input type=\"submit\" name=\"jspAction\" value=\"Save\"> <input type=\"submit\" name=\"jspAction\" value=\"Cancel\">\r\n</form>\r\n");
      }
      out.write("</body>\r\n</html>\r\n");
    } catch (Throwable t) {
      // A SkipPageException only stops the page and is passed over; any other error has its
      // buffered partial output cleared before the error page is produced.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return for a denied component.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
