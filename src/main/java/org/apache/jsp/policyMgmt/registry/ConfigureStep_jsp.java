/*
 * Serves the settings of one step, found by the pipeline and stepName parameters in the current
 * policy of the session's policy set. The step gets a template from its template reference the
 * first time it has none, since the template's property definitions drive how each field is shown.
 * An OK request hands the posted values to __ConfigureStep, which returns errors keyed by property
 * name. Cancel, or OK with no errors, redirects to the policy anchor of the step; every other case
 * writes the form again, with errors beside their fields.
 */
package org.apache.jsp.policyMgmt.registry;

import com.taldador.coresv._policyMgmt._policyserver.__ConfigureStep;
import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.XMLSerializerUtil;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.policy.PropertyBean;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.PropertySetBean;
import com.taldador.webui.uibeans.policy.StepBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

/**
 * A step of the service's policy (the current policy of the session's policy set, chosen on
 * ConfigurePolicy.jsp), its Configure link: "jspAction=show&pipeline=&stepName=" shows the
 * properties of the step; "OK" stores the values entered (checked as policyserver/ConfigureStep.jsp
 * checks them) and returns to ConfigurePolicy.jsp, or shows the properties again with each error;
 * "Cancel" returns without a change.
 */
public final class ConfigureStep_jsp extends org.apache.jasper.runtime.HttpJspBase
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
      // Sets UTF-8 for decoding parameters; this must run before the first getParameter call to
      // take effect.
      request.setCharacterEncoding("UTF-8");
      PolicySetBean policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
      AgentBean agentBean = (AgentBean) session.getAttribute("agentBean");
      // All three missing pieces throw the same SessionTimeoutException, so a missing policy looks
      // to the user like an ended session.
      if (session.getAttribute("token") == null || policySetBean == null || policySetBean.getCurrentPolicy() == null) {
        // no log-in, the session has ended, or no service's policy was opened
        throw new SessionTimeoutException();
      }

      String action = request.getParameter("jspAction");
      String pipeline = request.getParameter("pipeline");
      String stepName = request.getParameter("stepName");
      // Looks up the pipeline by name in the current policy, and then the step by name within that
      // pipeline.
      PipelineBean pipelineBean = (PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipeline);
      StepBean step = pipelineBean.getStep(stepName);
      // The template is created only once and kept on the step, so later requests for the same
      // step reuse it. It is built with the session agent's id.
      if (step.getTemplateBean() == null && step.getTemplateRef() != null) {
        step.setTemplateBean(StepTemplateBean.createStepTemplate(step.getTemplateRef(), agentBean.getId(), I18NM));
      }
      // Builds a return URL that ends in an anchor of the form P_<pipeline>_S_<index>; for
      // example, pipeline "in" with the step at index 2 gives
      // ConfigurePolicy.jsp?jspAction=review#P_in_S_2.
      String back = "ConfigurePolicy.jsp?jspAction=review#P_" + pipeline + "_S_" + pipelineBean.indexOfStep(stepName);
      // Starts empty, so a plain show request renders no error text.
      Map errors = new HashMap();
      if ("OK".equals(action)) {
        // Only OK submits values; the returned map is read again when the form is redrawn.
        errors = new __ConfigureStep().configureStepProperties(step, request, I18NM);
      }
      // Cancel leaves without a change, and OK leaves only when the map is empty; otherwise the
      // page falls through and redraws the form with the errors.
      if ("Cancel".equals(action) || ("OK".equals(action) && errors.isEmpty())) {
        response.sendRedirect(I18NM.encodeURL(back));
        return;
      }

      out.write("<html>\r\n<head>\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"");
      out.print(request.getContextPath());
      out.write("/styles/ccore_am.css\"></link>\r\n<title>");
      out.print(I18NM.getMessage("MSG_CONFIGURE_STEP"));
      out.write("</title>\r\n</head>\r\n<body>\r\n<p class=\"text_small_black\">");
      out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
      out.write("&nbsp;&gt;&nbsp;<A href=\"../policyserver/ListGateways.jsp\">");
      out.print(I18NM.getMessage("MSG_REGISTER_SERVICES"));
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ListServices.jsp\">");
      out.print(I18NM.getMessage("MSG_LIST_SERVICES"));
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"");
      out.print(XMLSerializerUtil.escape(back));
      out.write("\">");
      out.print(I18NM.getMessage("MSG_POLICY"));
      out.write("</A></p>\r\n<p class=\"content_headline\">");
      out.print(I18NM.getMessage("MSG_CONFIGURE_PIPELINE_STEP"));
      out.write("</p>\r\n<p class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_PIPELINE_"));
      out.write(" \"");
      out.print(XMLSerializerUtil.escape(pipeline));
      out.write("\" ");
      out.print(I18NM.getMessage("MSG_PIPELINE_STEP_NAME_"));
      out.write(" ");
      out.print(XMLSerializerUtil.escape(stepName));
      // The form action repeats pipeline and stepName, URL-encoded and then XML-escaped, so the
      // post returns to the same step. jspAction comes from whichever submit button is clicked.
      out.write("</p>\r\n<form action=\"ConfigureStep.jsp?pipeline=");
      out.print(XMLSerializerUtil.escape(URLEncoder.encode(pipeline, "UTF-8")));
      out.write("&amp;stepName=");
      out.print(XMLSerializerUtil.escape(URLEncoder.encode(stepName, "UTF-8")));
      out.write("\" method=\"POST\">\r\n");
      StepTemplateBean templateBean = step.getTemplateBean();
      PropertySetBean[] propertySets = step.getPropertySets();
      for (int psi = 0; psi < propertySets.length; psi++) {
        out.write("<h4>");
        out.print(XMLSerializerUtil.escape(propertySets[psi].getName()));
        out.write("</h4>\r\n<table border=\"1\" cellspacing=\"0\" cellpadding=\"2\">\r\n<tr class=\"text_ex_small_333333_bold\"><td>");
        out.print(I18NM.getMessage("LABELS_PROPERTY_NAME"));
        out.write("</td><td>");
        out.print(I18NM.getMessage("LABELS_TYPE"));
        out.write("</td><td>");
        out.print(I18NM.getMessage("LABELS_DEFAULT"));
        out.write("</td><td>");
        out.print(I18NM.getMessage("LABELS_VALUE"));
        out.write("</td></tr>\r\n");
        for (int pi = 0; pi < propertySets[psi].size(); pi++) {
          PropertyBean property = propertySets[psi].getProperty(pi);
          // Each property's template definition decides whether it is shown, its display name, the
          // required mark, the default and the input type.
          PropertyDefinitionBean templateProperty = templateBean.getPropertyDefinition(property.getName());
          // Hidden properties get no field, so an OK post carries no value for them.
          if (templateProperty.isHidden()) {
            continue;
          }
          PropertyDefinition.DisplayType display = templateProperty.getDisplayType();
          out.write("<tr class=\"text_ex_small_black\"><td>");
          out.print(XMLSerializerUtil.escape(templateProperty.getDisplayName()));
          out.print(templateProperty.isRequired() ? " (<b>*</b>)" : "");
          out.write("</td><td>");
          out.print(XMLSerializerUtil.escape(property.getType()));
          out.write("</td><td>");
          out.print(XMLSerializerUtil.escape(templateProperty.getValue()));
          out.write("</td><td><input type=\"");
          // Only a display type named "password" masks the input; a null display type gives a
          // plain text field.
          out.print(display != null && display.getName().equals("password") ? "password" : "text");
          // Each field is named stepProperty followed by the property name; for example, a
          // property timeout gives the field stepPropertytimeout.
          out.write("\" class=\"input_text\" size=\"35\" name=\"stepProperty");
          out.print(XMLSerializerUtil.escape(property.getName()));
          out.write("\" value=\"");
          out.print(XMLSerializerUtil.escape(property.getValue()));
          out.write("\">");
          // Shows the error for this property, if any, next to its field.
          if (errors.get(property.getName()) != null) {
            out.write(" <SPAN style=\"color: Red\">");
            out.print(errors.get(property.getName()));
            out.write("</SPAN>");
          }
          out.write("</td></tr>\r\n");
        }
        out.write("</table>\r\n");
      }
      // Both buttons share the name jspAction, so the value of the clicked one (OK or Cancel)
      // becomes the action on the next request.
      out.write("<input type=\"submit\" class=\"input_button\" name=\"jspAction\" value=\"OK\"/> <input type=\"submit\" class=\"input_button\" name=\"jspAction\" value=\"Cancel\"/>\r\n</form>\r\n</body>\r\n</html>\r\n");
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
