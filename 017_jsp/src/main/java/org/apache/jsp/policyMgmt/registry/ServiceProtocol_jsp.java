package org.apache.jsp.policyMgmt.registry;

import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineTemplateBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.registry.Service;
import com.taldador.webui.uibeans.registry.ServicesBean;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

/**
 * Second step of AddService.jsp (jspAction=new, protocol, customStep): gives the new service's
 * default policy the Service pipeline of the protocol chosen there (the component's Service
 * pipeline template named by the protocol's label, or the custom step template) and goes on to
 * AddService_1.jsp, which registers the service and saves the policy set.
 */
public final class ServiceProtocol_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /** AddService's protocol values and the labels it shows for them (the template names). */
  private static final String[][] PROTOCOLS = {
    {"http", "HTTP(S)"}, {"jms", "JMS(SSL)"}, {"mq", "IBM MQSeries"}, {"formpost", "HTTP Post"}, {"custom", "Custom"}};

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
      AgentBean agentBean = (AgentBean) session.getAttribute("agentBean");
      ServicesBean servicesBean = (ServicesBean) session.getAttribute("servicesBean");
      PolicySetBean policySetBean = (PolicySetBean) session.getAttribute("policySetBean");

      if ("new".equals(request.getParameter("jspAction"))) {
        Service service = servicesBean.getService();
        String protocol = request.getParameter("protocol");
        for (int i = 0; i < PROTOCOLS.length; i++) {
          if (PROTOCOLS[i][0].equals(protocol)) {
            protocol = PROTOCOLS[i][1];
          }
        }
        service.setProtocol(protocol);
        try {
          policySetBean.getCurrentPolicy().addPipeline(PipelineTemplateBean.createServicePipeline(
              agentBean, service, request.getParameter("customStep"), I18NM));
        } catch (Exception exp) {
          response.sendRedirect(I18NM.encodeURL(new StringBuffer()
              .append(request.getContextPath())
              .append("/policyMgmt/CustomError.jsp?header=").append(I18NM.getMessage("MSG_SERVICES"))
              .append("&action=").append(I18NM.getMessage("MSG_FAILED_TO_ADD_SERVICES_"))
              .append("&message=").append(exp.getMessage())
              .append("&status=").append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")).toString()));
          return;
        }
      }
      response.sendRedirect(I18NM.encodeURL("AddService_1.jsp?jspAction=save"));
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
