package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.policymanager.sdk.base.serialize.xml.sax.XMLSerializerUtil;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PipelineTemplateBean;
import com.taldador.webui.uibeans.policy.PolicyBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;

import javax.servlet.http.HttpSession;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

/**
 * Add New Pipeline of ConfigurePolicySet.jsp: a pipeline of a type the policy being configured
 * (the current policy of the session's policy set) lacks, made from one of the component's
 * pipeline templates of that type ("Add" with "templateId"). "Add" and "Cancel" go back to
 * ConfigurePolicySet.jsp.
 */
public final class AddPipeline_jsp extends org.apache.jasper.runtime.HttpJspBase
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
      request.setCharacterEncoding("UTF-8");
      PolicySetBean policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
      AgentBean agentBean = (AgentBean) session.getAttribute("agentBean");
      if (session.getAttribute("token") == null || agentBean == null || policySetBean == null
          || policySetBean.getCurrentPolicy() == null) {
        // no log-in, the session has ended, or no policy is being configured
        throw new SessionTimeoutException();
      }
      PolicyBean policy = policySetBean.getCurrentPolicy();

      String action = request.getParameter("jspAction");
      String templateId = request.getParameter("templateId");
      if ("Add".equals(action) && templateId != null) {
        PipelineBean pipeline = PipelineTemplateBean.createPipelineTemplate(templateId, I18NM).createPipeline();
        policy.addPipeline(pipeline);
        response.sendRedirect(I18NM.encodeURL("ConfigurePolicySet.jsp?jspAction=review#P_" + pipeline.getType()));
        return;
      } else if ("Add".equals(action) || "Cancel".equals(action)) {
        response.sendRedirect(I18NM.encodeURL("ConfigurePolicySet.jsp?jspAction=review"));
        return;
      }

      out.write("<html>\r\n<head>\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"");
      out.print(request.getContextPath());
      out.write("/styles/ccore_am.css\"></link>\r\n<title>");
      out.print(I18NM.getMessage("BTN_ADD_NEW_PIPELINE"));
      out.write("</title>\r\n</head>\r\n<body>\r\n<p class=\"text_small_black\">");
      out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
      out.write("&nbsp;&gt;&nbsp;<A href=\"ConfigurePolicySet.jsp?jspAction=review\">");
      out.print(XMLSerializerUtil.escape(policy.getName()));
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print(I18NM.getMessage("BTN_ADD_NEW_PIPELINE"));
      out.write("</p>\r\n<form action=\"AddPipeline.jsp\" method=\"POST\">\r\n<select name=\"templateId\" class=\"input_text\">\r\n");
      String[] types = PipelineBean.getPipelineTypes();
      int templates = 0;
      for (int t = 0; t < types.length; t++) {
        if (policy.getPipeline(types[t]) != null) {
          continue;
        }
        PipelineTemplateBean[] list = PipelineTemplateBean.getTemplateList(types[t], agentBean.getType(),
            agentBean.getVersion(), agentBean.getContainerType(), I18NM);
        for (int i = 0; i < list.length; i++, templates++) {
          out.write("<option value=\"");
          out.print(XMLSerializerUtil.escape(list[i].getTemplateId()));
          out.write("\">");
          out.print(XMLSerializerUtil.escape(types[t] + ": " + list[i].getName()));
          out.write("</option>\r\n");
        }
      }
      out.write("</select>\r\n");
      if (templates == 0) {
        out.print(I18NM.getMessage("MSG_NO_PRE_DEFINED_PIPELINE_TEMPLATES_EXIST"));
      }
      out.write("<br>\r\n<input type=\"submit\" class=\"input_button\" name=\"jspAction\" value=\"Add\"/> <input type=\"submit\" class=\"input_button\" name=\"jspAction\" value=\"Cancel\"/>\r\n</form>\r\n</body>\r\n</html>\r\n");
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
