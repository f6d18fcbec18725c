/*
 * Runs the second step of adding a service, keeping all its state in the session: the services
 * bean holding the entered service, the policy set whose current policy receives the pipeline, and
 * the agent bean. The jspAction parameter chooses the path. Cancel redirects away; new adds a
 * Service pipeline built from the agent, the service and customStep; Finish copies the posted
 * values into that pipeline and redirects to AddService_1.jsp; new and any other value then show
 * the form. Fields are named by step, property set and property indexes, so the form and the
 * Finish loop must walk the pipeline in the same order.
 */
package org.apache.jsp.policyMgmt.registry;

import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.XMLSerializerUtil;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PipelineTemplateBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.registry.ServicesBean;

import java.net.URLEncoder;
import java.text.MessageFormat;

import javax.servlet.http.HttpSession;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

/**
 * Step 2 of 2 of a new service (after AddService.jsp): the messenger of the service's protocol.
 * "jspAction=new&protocol=&customStep=" adds to the service's policy (the current policy of the
 * session's policy set) the Service pipeline of the protocol (for "Custom" one step made from the
 * step template customStep) and shows the properties of its steps; "Finish" takes the values
 * entered and hands on to AddService_1.jsp, which registers the service with its policy;
 * "Cancel" goes back to the gateway's services.
 */
public final class ServiceProtocol_jsp extends org.apache.jasper.runtime.HttpJspBase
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
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      // Sets UTF-8 for decoding parameters; this must run before the first getParameter call.
      request.setCharacterEncoding("UTF-8");
      ServicesBean servicesBean = (ServicesBean) session.getAttribute("servicesBean");
      PolicySetBean policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
      AgentBean agentBean = (AgentBean) session.getAttribute("agentBean");
      // Needs a log-in token, a service on the services bean and a current policy; any missing
      // piece throws SessionTimeoutException.
      if (session.getAttribute("token") == null || servicesBean == null || servicesBean.getService() == null
          || policySetBean == null || policySetBean.getCurrentPolicy() == null) {
        // no log-in, the session has ended, or the service was not entered on AddService.jsp
        throw new SessionTimeoutException();
      }

      String action = request.getParameter("jspAction");
      // The header is encoded once and used by both redirects below.
      String header = URLEncoder.encode(I18NM.getMessage("MSG_SERVICES"), "UTF-8");
      // Cancel is checked first, so it redirects before any pipeline is added or any value is
      // read.
      if ("Cancel".equals(action)) {
        response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/policyMgmt/CustomMessage.jsp?header=" + header
            + "&message=" + URLEncoder.encode(I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED"), "UTF-8")
            + "&target=registry/ListServices.jsp"));
        return;
      }
      // Adds a pipeline each time new is requested. On failure it redirects to the error page, and
      // String.valueOf sends a null exception message as the text "null".
      if ("new".equals(action)) {
        try {
          policySetBean.getCurrentPolicy().addPipeline(PipelineTemplateBean.createServicePipeline(agentBean,
              servicesBean.getService(), request.getParameter("customStep"), I18NM));
        } catch (Exception exp) {
          log("Failed to add the service pipeline", exp);
          response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/policyMgmt/CustomError.jsp?header=" + header
              + "&action=" + URLEncoder.encode(I18NM.getMessage("MSG_FAILED_TO_SAVE_SERVICE_PROTOCOL_RELATED_INFORMATION"), "UTF-8")
              + "&message=" + URLEncoder.encode(String.valueOf(exp.getMessage()), "UTF-8")
              + "&status=" + URLEncoder.encode(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"), "UTF-8")));
          return;
        }
      }
      // The pipeline is looked up by the SERVICE name, not kept from the new branch, so Finish and
      // show requests use the pipeline added by an earlier request. If none is found, an exception
      // goes to the page's exception handling.
      Pipeline pipeline = policySetBean.getCurrentPolicy().getPipeline(PipelineBean.SERVICE);
      if (pipeline == null) {
        throw new Exception(I18NM.getMessage("MSG_SERVICE_IS_MISSING_PROTOCOL_SPECIFIC_INFORMATION"));
      }
      if ("Finish".equals(action)) {
        // each field is named after the place of its property: step.propertySet.property
        for (int s = 0; s < pipeline.stepListSize(); s++) {
          for (int ps = 0; ps < pipeline.getStep(s).propertySetListSize(); ps++) {
            PropertySet propertySet = pipeline.getStep(s).getPropertySet(ps);
            for (int p = 0; p < propertySet.size(); p++) {
              // For example, the third property of the first set of the second step is read from
              // parameter "1.0.2". A missing parameter leaves the value unchanged, and a present
              // one is trimmed, so a blank field stores an empty string.
              String value = request.getParameter(s + "." + ps + "." + p);
              if (value != null) {
                propertySet.getProperty(p).getPropertyValue().setValue(value.trim());
              }
            }
          }
        }
        // Hands the filled pipeline on with a relative redirect asking AddService_1.jsp to save.
        response.sendRedirect(I18NM.encodeURL("AddService_1.jsp?jspAction=save"));
        return;
      }

      out.write("<html>\r\n<head>\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"");
      out.print(request.getContextPath());
      out.write("/styles/ccore_am.css\"></link>\r\n<title>");
      out.print(I18NM.getMessage("MSG_SERVICE_PROTOCOL"));
      out.write("</title>\r\n</head>\r\n<body>\r\n<p class=\"text_small_black\">");
      out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
      out.write("&nbsp;&gt;&nbsp;<A href=\"../policyserver/ListGateways.jsp\">");
      out.print(I18NM.getMessage("MSG_REGISTER_SERVICES"));
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ListServices.jsp\">");
      out.print(I18NM.getMessage("MSG_LIST_SERVICES"));
      out.write("</A></p>\r\n<p class=\"content_headline\">");
      out.print(I18NM.getMessage("MSG_CONFIGURE_MESSENGER_STEP_FOR_NEW_SERVICE"));
      out.write(" (");
      out.print(I18NM.getMessage("MSG_STEP_2_OF_2"));
      out.write(")</p>\r\n<p class=\"text_small_333333_bold\">");
      // Formats the protocol into the message first and then XML-escapes the whole result.
      out.print(XMLSerializerUtil.escape(MessageFormat.format(I18NM.getMessage("MSG_SERVICE_PROTOCOL_FOR_MESSAGEFORMAT"),
          new Object[] {servicesBean.getService().getProtocol()})));
      // The form posts to this page with no query string; the action comes only from the clicked
      // button.
      out.write("</p>\r\n<form action=\"ServiceProtocol.jsp\" method=\"POST\">\r\n");
      for (int s = 0; s < pipeline.stepListSize(); s++) {
        out.write("<h4>");
        out.print(XMLSerializerUtil.escape(pipeline.getStep(s).getName()));
        out.write("</h4>\r\n<table border=\"1\" cellspacing=\"0\" cellpadding=\"2\">\r\n");
        for (int ps = 0; ps < pipeline.getStep(s).propertySetListSize(); ps++) {
          PropertySet propertySet = pipeline.getStep(s).getPropertySet(ps);
          for (int p = 0; p < propertySet.size(); p++) {
            Property property = propertySet.getProperty(p);
            out.write("<tr><td class=\"text_small_black\">");
            out.print(XMLSerializerUtil.escape(property.getName()));
            out.write("</td><td><input type=\"text\" class=\"input_text\" size=\"60\" name=\"");
            // Writes the same step.propertySet.property index name that the Finish loop reads
            // back.
            out.print(s + "." + ps + "." + p);
            out.write("\" value=\"");
            out.print(XMLSerializerUtil.escape(property.getPropertyValue().getValue()));
            out.write("\"></td></tr>\r\n");
          }
        }
        out.write("</table>\r\n");
      }
      // Both buttons share the name jspAction, so the clicked one decides between Finish and
      // Cancel.
      out.write("<input type=\"submit\" class=\"input_button\" name=\"jspAction\" value=\"Finish\"/> <input type=\"submit\" class=\"input_button\" name=\"jspAction\" value=\"Cancel\"/>\r\n</form>\r\n</body>\r\n</html>\r\n");
    } catch (Throwable t) {
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releases the page context whether the page finished, redirected or failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
