/*
 * Serves one page in two modes chosen by the jspAction parameter: deleting one component, or (for
 * any other value) listing the components the session user may see. The list mode asks the access
 * session whether the user may view all components, then loads either every component or only
 * those of the user's groups. It stores their ids in the session under "components" and writes an
 * HTML table with a row of links for each component. The delete mode only works on an id found in
 * that stored array, so the list must have been shown earlier in the same session. It answers with
 * a redirect to a message or error page, or with a bare no-access page.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionConstants;
import com.taldador.access.AccessSessionFactory;
import com.taldador.access.ResourceRequest;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.XMLSerializerUtil;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.registry.ServicesBean;

import java.text.MessageFormat;
import java.util.Arrays;

import javax.servlet.http.HttpSession;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

/**
 * The components (agents and gateways) of Manage Policies. A user allowed to view all components
 * (VIEW_DELETE_ALL_CORESV_COMPONENTS) sees every active one, any other user those of his groups;
 * their ids are kept in the session as "components", the ids the pages below may be opened
 * for. Each row links to the component's pages; "Add New Component" opens AddAgent.jsp;
 * "jspAction=delete&agentId=" (confirmed through CustomConfirm.jsp) deletes a component, the
 * services registered with a gateway first.
 */
public final class ListAgents_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Holds the included files this page depends on, returned by getDependants; it has two entries,
   * so the Vector is sized for two.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
  }

  /**
   * Returns the static Vector itself, so every caller sees the same list.
   */
  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * URL-encodes a query value in UTF-8. String.valueOf turns null into the text "null" instead of
   * failing, so a missing exception message is sent as "null".
   */
  private static String enc(String s) throws java.io.UnsupportedEncodingException {
    return java.net.URLEncoder.encode(String.valueOf(s), "UTF-8");
  }

  /** Sends the user to CustomMessage.jsp (or CustomError.jsp) with the given query. */
  private static void redirect(javax.servlet.http.HttpServletRequest request,
      javax.servlet.http.HttpServletResponse response, Localizer I18NM, String page, String query)
      throws java.io.IOException {
    // Joins the page name under the context path's /policyMgmt folder and passes the whole URL
    // through the Localizer's encodeURL before redirecting. The query is appended as given, so
    // callers must encode its values first.
    response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/policyMgmt/" + page + "?" + query));
  }

  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    // Any Throwable below, other than SkipPageException, clears the buffered output and goes to
    // the page context's exception handling. This includes the SessionTimeoutException thrown when
    // there is no token.
    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a session (true), an 8192-byte buffer and autoflush. Output stays in the buffer
      // until it is flushed, which is what the catch block clears.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      // Sets UTF-8 for decoding request parameters; this only takes effect if it runs before the
      // first getParameter call.
      request.setCharacterEncoding("UTF-8");
      String token = (String) session.getAttribute("token");
      if (token == null) {
        // no log-in, or the session has ended
        throw new SessionTimeoutException();
      }
      SessionUser sessionUser = (SessionUser) session.getAttribute("sessionUser");
      // The access session for this token answers both authorization questions below. The one
      // ResourceRequest is reused for both, and only its operation is changed between them.
      AccessSession accessSession = AccessSessionFactory.getInstance().getSession(token);
      ResourceRequest resRequest = new ResourceRequest();
      resRequest.setResourceType(ResourceRequest.COMPONENT_TYPE);

      String header = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
      // Every redirect from this page carries the localized header, which is encoded once here.
      String headerParam = "header=" + enc(header);
      if ("delete".equals(request.getParameter("jspAction"))) {
        String agentId = request.getParameter("agentId");
        // Without a confirm parameter nothing is deleted; the user is sent to a cancellation
        // message whose target leads back to the list.
        if (request.getParameter("confirm") == null) {
          redirect(request, response, I18NM, "CustomMessage.jsp", headerParam + "&message="
              + enc(I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED")) + "&target=policyserver/ListAgents.jsp&jspAction=show");
          return;
        }
        // DELETE_COMPONENT
        resRequest.setOperation(AccessSessionConstants.DELETE_COMPONENT);
        // These are the ids stored when the list was last shown. A missing array or an id not in
        // it refuses the delete just as a failed authorization does; for example, agentId "c7"
        // with stored {"c1","c2"} gets the no-access page.
        String[] permitted = (String[]) session.getAttribute("components");
        if (!accessSession.isAuthorized(resRequest, I18NM) || permitted == null
            || !Arrays.asList(permitted).contains(agentId)) {
          // Writes a bare no-access page and stops without redirecting.
          out.write("<HTML><H1 align=\"center\">");
          out.print(I18NM.getMessage("MSG_NO_ACCESS_URL_PERMISSION"));
          out.write("</H1></HTML>");
          return;
        }
        // The failure text names the component and is shared by both error redirects below.
        String failed = "&action=" + enc(MessageFormat.format(I18NM.getMessage("MSG_FAILED_TO_DELETE_COMPONENT"), new Object[] {agentId}));
        AgentBean agentBean = new AgentBean();
        // Details are loaded only to learn the type, because only a gateway has registered
        // services to remove before the component itself.
        agentBean.loadComponentDetails(agentId);
        if (agentBean.getType() == Component.GATEWAY_AGENT) {
          // If removing the services throws, the component is not deleted. The error page then
          // gets two message parameters (the fixed text and the exception's message) and a status
          // asking the user to delete the services.
          try {
            ServicesBean servicesBean = new ServicesBean();
            servicesBean.setAgent(agentBean);
            servicesBean.deleteAllServices(sessionUser);
          } catch (Exception exp) {
            log("Failed to delete component - failed to delete registered services", exp);
            redirect(request, response, I18NM, "CustomError.jsp", headerParam + failed
                + "&message=" + enc(I18NM.getMessage("MSG_FAILED_TO_DELETE_SOME_OR_ALL_SERVICES_REGISTERED_WITH_THIS_COMPONENT"))
                + "&message=" + enc(exp.getMessage())
                + "&status=" + enc(I18NM.getMessage("MSG_PLEASE_DELETE_ALL_THE_SERVICES_REGISTERED_WITH_THIS_COMPONENT")));
            return;
          }
        }
        try {
          // Deletes the component; any exception goes to the error page with its message and a
          // hint to use the browser's back button.
          AgentBean.delete(agentId, I18NM);
        } catch (Exception exp) {
          log("Failed to delete component", exp);
          redirect(request, response, I18NM, "CustomError.jsp", headerParam + failed
              + "&message=" + enc(exp.getMessage()) + "&status=" + enc(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
          return;
        }
        // On success, shows a message naming the deleted id, with a target that returns to this
        // list.
        redirect(request, response, I18NM, "CustomMessage.jsp", headerParam + "&message="
            + enc(MessageFormat.format(I18NM.getMessage("MSG_COMPONENT_IS_DELETED_SUCCESSFULLY"), new Object[] {agentId}))
            + "&target=policyserver/ListAgents.jsp&jspAction=show");
        return;
      }

      // VIEW_DELETE_ALL_CORESV_COMPONENTS: every component, else those of the user's groups
      resRequest.setOperation(AccessSessionConstants.VIEW_DELETE_ALL_CORESV_COMPONENTS);
      // Passing null loads every component; otherwise the user's groups limit which components are
      // loaded.
      AgentBean[] components = AgentBean.getAgentList(
          accessSession.isAuthorized(resRequest, I18NM) ? null : accessSession.getGroups());
      // Copies the ids in list order; an empty list stores an empty array, which refuses every
      // later delete.
      String[] componentIds = new String[components.length];
      for (int i = 0; i < components.length; i++) {
        componentIds[i] = components[i].getId();
      }
      // Replaces any earlier list, so only the ids from the latest view may be deleted.
      session.setAttribute("components", componentIds);
      // the pages of a component load it anew by its id; AddAgent.jsp registers the session's
      // component bean, which must not carry the id of one opened before
      session.removeAttribute("agentBean");

      out.write("<html>\r\n<head>\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"");
      out.print(request.getContextPath());
      out.write("/styles/ccore_am.css\"></link>\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<title>");
      out.print(header);
      out.write("</title>\r\n</head>\r\n<body>\r\n<p class=\"text_small_black\">");
      out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
      out.write("&nbsp;&gt;&nbsp;");
      out.print(I18NM.getMessage("MSG_MANAGE_POLICIES"));
      out.write("</p>\r\n<p class=\"content_headline\">");
      out.print(header);
      out.write(" <a href=\"javascript:;\" onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/PMHelp.jsp?cid=Agents','Help','scrollbars=yes,width=400,height=500')\">");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("</a></p>\r\n<form action=\"AddAgent.jsp?jspAction=show\" method=\"POST\">\r\n<span class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_LIST_OF_COMPONENTS"));
      out.write("</span> <input type=\"submit\" class=\"input_button\" value=\"");
      out.print(I18NM.getMessage("MSG_ADD_NEW_COMPONENT"));
      out.write("\"/>\r\n</form>\r\n");

      // With no components, the page shows a hint to use the add button instead of an empty table.
      if (components.length == 0) {
        out.write("<p class=\"text_small_333333_bold\">");
        out.print(I18NM.getMessage("MSG_NO_PRE_REGISTERED_COMPONENTS_EXIST"));
        out.write(" ");
        out.print(I18NM.getMessage("MSG_CLICK_ON_ADD_NEW_COMPONENT_BUTTON_IF_YOU_WOULD_LIKE_TO_ADD_A_NEW_COMPONENT"));
        out.write("</p>\r\n");
      } else {
        out.write("<table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" frame=\"border\">\r\n<tr><td class=\"column_header\">");
        out.print(I18NM.getMessage("LABELS_COMPONENT_ID"));
        out.write("</td><td class=\"column_header\">");
        out.print(I18NM.getMessage("LABELS_COMPONENT_NAME"));
        out.write("</td><td class=\"column_header\">");
        out.print(I18NM.getMessage("LABELS_COMPONENT_TYPE"));
        // The empty header cell spans the seven link cells of each row: Details, Edit, Policies,
        // Steps, Lifecycle, Services and Delete.
        out.write("</td><td class=\"column_header\" colspan=\"7\"></td></tr>\r\n");
        for (int i = 0; i < components.length; i++) {
          AgentBean component = components[i];
          // Encodes the id once for use in every link of the row; the id shown as text is
          // XML-escaped instead.
          String id = enc(component.getId());
          out.write("<tr align=\"center\" class=\"");
          // Rows with an even index (0, 2, 4 ...) get the table_row class and odd rows an empty
          // class, which stripes the table.
          out.print(i % 2 == 0 ? "table_row" : "");
          out.write("\"><td class=\"text_small_black\">");
          out.print(XMLSerializerUtil.escape(component.getId()));
          out.write("</td><td class=\"text_small_black\">");
          // names are stored with spaces as &nbsp; (AddAgent), and the list pages print them as stored
          out.print(component.getName());
          out.write("</td><td class=\"text_small_black\">");
          out.print(XMLSerializerUtil.escape(AgentBean.getComponentTypeText(component.getTypeAsString())));
          out.write("</td>\r\n<td class=\"text_small_black\"><a href=\"AgentProps.jsp?jspAction=show&amp;agentId=");
          out.print(id);
          out.write("\">");
          out.print(I18NM.getMessage("LABELS_DETAILS"));
          out.write("</a></td><td class=\"text_small_black\"><a href=\"EditAgentProperties.jsp?jspAction=show&amp;agentId=");
          out.print(id);
          out.write("\">");
          out.print(I18NM.getMessage("LABELS_EDIT"));
          out.write("</a></td><td class=\"text_small_black\"><a href=\"ListPolicies.jsp?jspAction=show&amp;agentId=");
          out.print(id);
          out.write("\">");
          out.print(I18NM.getMessage("MSG_POLICIES"));
          out.write("</a></td><td class=\"text_small_black\"><a href=\"Steps.jsp?jspAction=show&amp;agentId=");
          out.print(id);
          out.write("\">");
          out.print(I18NM.getMessage("MSG_STEPS"));
          out.write("</a></td><td class=\"text_small_black\"><a href=\"MigrateComponent.jsp?agentId=");
          out.print(id);
          out.write("\">");
          out.print(I18NM.getMessage("MSG_LIFECYLE"));
          out.write("</a></td><td class=\"text_small_black\">");
          // Only gateways get a Services link; other types leave the cell empty, so every row
          // keeps seven link cells.
          if (component.getType() == Component.GATEWAY_AGENT) {
            out.write("<a href=\"");
            out.print(request.getContextPath());
            out.write("/policyMgmt/registry/ListServices.jsp?agentId=");
            out.print(id);
            out.write("\">");
            out.print(I18NM.getMessage("MSG_SERVICES"));
            out.write("</a>");
          }
          out.write("</td><td class=\"text_small_black\"><a href=\"");
          // Builds a link to the confirm page carrying the header, a message naming the component,
          // the action label and a target that returns here with jspAction=delete and the encoded
          // id. The built URL is XML-escaped because it sits inside an href attribute, which turns
          // each & into &amp;.
          out.print(XMLSerializerUtil.escape(I18NM.encodeURL("../CustomConfirm.jsp?" + headerParam + "&message="
              + enc(MessageFormat.format(I18NM.getMessage("MSG_YOU_REQUESTED_TO_DELETE_THE_COMPONENT"), new Object[] {component.getName()}))
              + "&action=" + enc(I18NM.getMessage("MSG_DELETE")) + "&target=policyserver/ListAgents.jsp&jspAction=delete&agentId=" + id)));
          out.write("\">");
          out.print(I18NM.getMessage("MSG_DELETE"));
          out.write("</a></td></tr>\r\n");
        }
        out.write("</table>\r\n");
      }
      out.write("</body>\r\n</html>\r\n");
    } catch (Throwable t) {
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releases the page context in every case: when the page finishes, returns early or fails.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
