/*
 * Each request applies at most one jspAction to the PipelineTemplateBean held in the session, then
 * redraws the page from that bean, so the listed steps show the latest change. "Save" and "Cancel"
 * instead redirect to a message or error page and return before any HTML is written. The step
 * templates are looked up from the template's component type, component version and container
 * type. They are rendered once into option tags and reused by the add-step form and by every empty
 * fault-handler slot. Step names and fault codes travel as URL-encoded query parameters, and every
 * shown name is escaped for HTML.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.policymanager.sdk.base.serialize.xml.sax.XMLSerializerUtil;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.policy.PipelineTemplateBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;

import java.net.URLEncoder;
import java.text.MessageFormat;

import javax.servlet.http.HttpSession;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

/**
 * The second page of a new pipeline template: the steps of the session's pipelineTemplateBean
 * (named and typed on AddPipelineTemplate_1.jsp). "addStepDone" adds a step made from the step
 * template "templateId" at "index", "deleteStep" removes "stepName", "addFaultHandlerDone" and
 * "deleteFaultHandler" set and remove the handler of a step's "faultCode"; steps and handlers are
 * configured on ConfigurePipelineTemplateStep.jsp and ConfigurePipelineTemplateFaultHandler.jsp,
 * which come back with "review". "Save" stores the template,
 * "Cancel" drops it; both end on ListPipelineTemplates.jsp.
 */
public final class AddPipelineTemplate_2_jsp extends org.apache.jasper.runtime.HttpJspBase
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
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      // Set before this page reads any parameter, so posted step names and fault codes decode as
      // UTF-8.
      request.setCharacterEncoding("UTF-8");
      PipelineTemplateBean template = (PipelineTemplateBean) session.getAttribute("pipelineTemplateBean");
      // Either value missing raises SessionTimeoutException, which is handled by the catch block
      // at the end of the method.
      if (session.getAttribute("token") == null || template == null) {
        // no log-in, the session has ended, or the first page was not passed
        throw new SessionTimeoutException();
      }

      // A missing or unrecognized action falls through every branch and only redraws the page.
      String action = request.getParameter("jspAction");
      // Encoded once for the query strings of both the Save and Cancel redirects.
      String header = URLEncoder.encode(I18NM.getMessage("MSG_PIPELINES"), "UTF-8");
      if ("addStepDone".equals(action)) {
        // The posted templateId is resolved with the same component type, version and container
        // type that fill the option list further down.
        StepTemplateBean stepTemplate = StepTemplateBean.createStepTemplate(request.getParameter("templateId"),
            template.getComponentType(), template.getComponentVersion(), template.getContainerType(), I18NM);
        // index comes from the position select at the end of the page, whose values run from 0 to
        // the current step count; a missing or non-numeric value makes parseInt throw, and the
        // catch block handles it.
        template.addStep(Integer.parseInt(request.getParameter("index")), stepTemplate.createStep());
      } else if ("deleteStep".equals(action)) {
        template.removeStep(request.getParameter("stepName"), I18NM);
      } else if ("addFaultHandlerDone".equals(action)) {
        StepTemplateBean stepTemplate = StepTemplateBean.createStepTemplate(request.getParameter("templateId"),
            template.getComponentType(), template.getComponentVersion(), template.getContainerType(), I18NM);
        // A fault handler is itself a step built from a template, attached to the named step under
        // the posted fault code.
        template.getStep(request.getParameter("stepName")).addFaultHandler(request.getParameter("faultCode"), stepTemplate.createStep());
      } else if ("deleteFaultHandler".equals(action)) {
        template.getStep(request.getParameter("stepName")).removeFaultHandler(request.getParameter("faultCode"));
      } else if ("Save".equals(action)) {
        String query;
        try {
          // Only a successful save yields the success message; the shared target is appended to
          // the query at the redirect.
          template.save(I18NM);
          query = "/policyMgmt/CustomMessage.jsp?header=" + header + "&message=" + URLEncoder.encode(MessageFormat.format(
              I18NM.getMessage("MSG_NEW_PIPELINE_WITH_NAME_ADDED_SUCCESSFULLY"), new Object[] {template.getName()}), "UTF-8");
        } catch (Exception exp) {
          // Any exception from save is logged and turned into an error-page query; String.valueOf
          // writes "null" when the exception has no message, so encode is never handed null.
          log("Failed to add new pipeline template", exp);
          query = "/policyMgmt/CustomError.jsp?header=" + header + "&action="
              + URLEncoder.encode(I18NM.getMessage("MSG_FAILED_TO_ADD_NEW_PIPELINE_TEMPLATE"), "UTF-8")
              + "&message=" + URLEncoder.encode(String.valueOf(exp.getMessage()), "UTF-8");
        }
        // Both outcomes lead to ListPipelineTemplates.jsp with jspAction=show; returning right
        // after the redirect keeps the page body from being written.
        response.sendRedirect(I18NM.encodeURL(request.getContextPath() + query
            + "&target=policyserver/ListPipelineTemplates.jsp&jspAction=show"));
        return;
      } else if ("Cancel".equals(action)) {
        // Cancel does not call save; it redirects with the cancelled message to the same list
        // target.
        response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/policyMgmt/CustomMessage.jsp?header=" + header
            + "&message=" + URLEncoder.encode(I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED"), "UTF-8")
            + "&target=policyserver/ListPipelineTemplates.jsp&jspAction=show"));
        return;
      }

      // Looked up and rendered once per request, then printed into every fault-handler form and
      // into the add-step form.
      StepTemplateBean[] stepTemplates = StepTemplateBean.getStepTemplateList(template.getComponentType(),
          template.getComponentVersion(), template.getContainerType());
      StringBuffer templateOptions = new StringBuffer();
      for (int i = 0; i < stepTemplates.length; i++) {
        // Id and name are escaped because they land inside an attribute value and as option text.
        templateOptions.append("<option value=\"").append(XMLSerializerUtil.escape(stepTemplates[i].getId())).append("\">")
            .append(XMLSerializerUtil.escape(stepTemplates[i].getName())).append("</option>\r\n");
      }

      out.write("<html>\r\n<head>\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"");
      out.print(request.getContextPath());
      out.write("/styles/ccore_am.css\"></link>\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<title>");
      out.print(I18NM.getMessage("MSG_ADD_NEW_PIPELINE_TEMPLATE"));
      out.write("</title>\r\n</head>\r\n<body>\r\n<p class=\"text_small_black\">");
      out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
      out.write("&nbsp;&gt;&nbsp;<A href=\"ListPipelineTemplates.jsp\">");
      out.print(I18NM.getMessage("MSG_PIPELINE_TEMPLATES"));
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print(I18NM.getMessage("MSG_ADD_NEW_PIPELINE_TEMPLATE"));
      out.write("</p>\r\n<p class=\"content_headline\">");
      out.print(I18NM.getMessage("MSG_PIPELINES"));
      out.write(" (");
      out.print(I18NM.getMessage("MSG_STEP_2_OF_2"));
      out.write(") <a href=\"javascript:;\" onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/PMHelp.jsp?cid=Pipeline_1','Help','scrollbars=yes,width=400,height=500')\">");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("</a></p>\r\n<p class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_ADD_NEW_PIPELINE_TEMPLATE_"));
      out.write(" &quot;");
      out.print(XMLSerializerUtil.escape(template.getName()));
      out.write("&quot; ");
      out.print(I18NM.getMessage("LABELS_PIPELINE_TYPE_"));
      out.write(" ");
      out.print(XMLSerializerUtil.escape(template.getType()));
      out.write("</p>\r\n<table width=\"600\" cellspacing=\"0\" cellpadding=\"2\" frame=\"border\" rules=\"rows\">\r\n<tr><td class=\"table_header\">");
      out.print(I18NM.getMessage("MSG_START_PIPELINE"));
      out.write("</td><td class=\"table_header\"></td></tr>\r\n");
      // One row per step in list order; each row carries an anchor named S_ plus its position,
      // e.g. S_0 for the first step.
      for (int i = 0; i < template.stepListSize(); i++) {
        String stepName = template.getStep(i).getName();
        // Encoded once and reused in the configure and delete links, whose parameter separators
        // are written as &amp; because they sit inside HTML attributes.
        String stepParam = URLEncoder.encode(stepName, "UTF-8");
        out.write("<tr><td class=\"text_small_black\"><a name=\"S_");
        out.print(i);
        out.write("\"></a>");
        out.print(XMLSerializerUtil.escape(stepName));
        out.write("</td><td class=\"text_small_black\"><A href=\"ConfigurePipelineTemplateStep.jsp?jspAction=show&amp;stepName=");
        out.print(stepParam);
        out.write("\">");
        out.print(I18NM.getMessage("MSG_CONFIGURE"));
        out.write("</A> | <A href=\"AddPipelineTemplate_2.jsp?jspAction=deleteStep&amp;stepName=");
        out.print(stepParam);
        out.write("\">");
        out.print(I18NM.getMessage("MSG_DELETE"));
        out.write("</A></td></tr>\r\n");
        // the fault handlers of the step, where ConfigurePipelineTemplateFaultHandler.jsp comes back
        String[] faultCodes = template.getStep(i).getFaultCodes();
        for (int f = 0; f < faultCodes.length; f++) {
          // Holds both the step and the fault code, so the configure, delete and add actions each
          // address one handler slot.
          String faultParam = "stepName=" + stepParam + "&amp;faultCode=" + URLEncoder.encode(faultCodes[f], "UTF-8");
          com.taldador.policymanager.sdk.policy.Step handler = template.getStep(i).getFaultHandler(faultCodes[f]);
          out.write("<tr><td class=\"text_small_black\"><a name=\"S_");
          // Anchor of a fault row, e.g. S_1_F_ followed by the escaped fault code for a slot of
          // the second step.
          out.print(i + "_F_" + XMLSerializerUtil.escape(faultCodes[f]));
          out.write("\"></a>&nbsp;&nbsp;");
          out.print(I18NM.getMessage("MSG_FAULT_CODE_"));
          out.write(" ");
          out.print(XMLSerializerUtil.escape(faultCodes[f]));
          out.write("</td><td class=\"text_small_black\">");
          // A filled slot shows the handler's name with configure and delete links. An empty slot
          // shows a form whose action query names the step and fault code, while its select posts
          // templateId.
          if (handler != null) {
            out.print(XMLSerializerUtil.escape(handler.getName()));
            out.write(" <A href=\"ConfigurePipelineTemplateFaultHandler.jsp?jspAction=show&amp;");
            out.print(faultParam);
            out.write("\">");
            out.print(I18NM.getMessage("MSG_CONFIGURE"));
            out.write("</A> | <A href=\"AddPipelineTemplate_2.jsp?jspAction=deleteFaultHandler&amp;");
            out.print(faultParam);
            out.write("\">");
            out.print(I18NM.getMessage("MSG_DELETE"));
            out.write("</A>");
          } else {
            out.write("<form action=\"AddPipelineTemplate_2.jsp?jspAction=addFaultHandlerDone&amp;");
            out.print(faultParam);
            out.write("\" method=\"POST\"><select name=\"templateId\" class=\"input_text\">");
            out.print(templateOptions);
            out.write("</select> <input type=\"submit\" class=\"input_button\" value=\"");
            out.print(I18NM.getMessage("MSG_ADD"));
            out.write("\"/></form>");
          }
          out.write("</td></tr>\r\n");
        }
      }
      out.write("<tr><td class=\"table_header\">");
      out.print(I18NM.getMessage("MSG_END_PIPELINE"));
      out.write("</td><td class=\"table_header\"></td></tr>\r\n</table>\r\n<form action=\"AddPipelineTemplate_2.jsp\" method=\"POST\">\r\n<input type=\"hidden\" name=\"jspAction\" value=\"addStepDone\">\r\n<select name=\"templateId\" class=\"input_text\">\r\n");
      out.print(templateOptions);
      out.write("</select>\r\n<select name=\"index\" class=\"input_text\">\r\n");
      // Positions run from the end down to 0 and are shown 1-based. With 2 steps, the values 2, 1,
      // 0 appear as 3, 2, 1. The first option is preselected, so by default a new step is
      // appended.
      for (int i = template.stepListSize(); i >= 0; i--) {
        out.write("<option value=\"");
        out.print(i);
        out.write("\">");
        out.print(i + 1);
        out.write("</option>\r\n");
      }
      out.write("</select>\r\n<input type=\"submit\" class=\"input_button\" value=\"");
      out.print(I18NM.getMessage("MSG_ADD"));
      // Both buttons share the name jspAction, so the one pressed sends its value, Save or Cancel,
      // to the action branches near the top of the method.
      out.write("\"/>\r\n</form>\r\n<form action=\"AddPipelineTemplate_2.jsp\" method=\"POST\">\r\n<input type=\"submit\" class=\"input_button\" name=\"jspAction\" value=\"Save\"/> <input type=\"submit\" class=\"input_button\" name=\"jspAction\" value=\"Cancel\"/>\r\n</form>\r\n</body>\r\n</html>\r\n");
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
      // The page context goes back to the factory whether the page finished, redirected or failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
