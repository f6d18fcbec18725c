package com.taldador.coresv._policyMgmt._registry;

import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PropertyBean;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.StepBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import weblogic.servlet.jsp.PageContextImpl;

// Renders the policy configuration page for a service: it handles the pending JSP action, then writes the
// policy, pipeline, step and fault-handler markup.
public final class __ConfigurePolicy extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    private static final byte[] _wl_block0Bytes;
    private static final byte[] _wl_block1Bytes;
    private static final byte[] _wl_block2Bytes;

    static {
        _wl_block0Bytes = _getBytes("\r\n<html>\r\n<head>\r\n\r\n\r\n");
        _wl_block1Bytes = _getBytes("\r\n");
        _wl_block2Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block3Bytes;

    static {
        _wl_block3Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block4Bytes;

    static {
        _wl_block4Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block5Bytes;

    static {
        _wl_block5Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block6Bytes;

    static {
        _wl_block6Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block7Bytes;

    static {
        _wl_block7Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block8Bytes;

    static {
        _wl_block8Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block9Bytes;

    static {
        _wl_block9Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block10Bytes;

    static {
        _wl_block10Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block11Bytes;

    static {
        _wl_block11Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block12Bytes;

    static {
        _wl_block12Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block13Bytes;

    static {
        _wl_block13Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block14Bytes;

    static {
        _wl_block14Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block15Bytes;

    static {
        _wl_block15Bytes = _getBytes("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
    }
    private static final byte[] _wl_block16Bytes;

    static {
        _wl_block16Bytes = _getBytes("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
    }
    private static final byte[] _wl_block17Bytes;

    static {
        _wl_block17Bytes = _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
    }
    private static final byte[] _wl_block18Bytes;

    static {
        _wl_block18Bytes = _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
    }
    private static final byte[] _wl_block19Bytes;

    static {
        _wl_block19Bytes = _getBytes("\r\n\r\n");
    }
    private static final byte[] _wl_block20Bytes;

    static {
        _wl_block20Bytes = _getBytes("\r\n\r\n");
    }
    private static final byte[] _wl_block21Bytes;

    static {
        _wl_block21Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block22Bytes;

    static {
        _wl_block22Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block23Bytes;

    static {
        _wl_block23Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block24Bytes;

    static {
        _wl_block24Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block25Bytes;

    static {
        _wl_block25Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block26Bytes;

    static {
        _wl_block26Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block27Bytes;

    static {
        _wl_block27Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block28Bytes;

    static {
        _wl_block28Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block29Bytes;

    static {
        _wl_block29Bytes = _getBytes("\r\n<title>");
    }
    private static final byte[] _wl_block30Bytes;

    static {
        _wl_block30Bytes = _getBytes("</title>\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"");
    }
    private static final byte[] _wl_block31Bytes;

    static {
        _wl_block31Bytes = _getBytes("/styles/ccore_am.css\">\r\n");
    }
    private static final byte[] _wl_block32Bytes;

    static {
        _wl_block32Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block33Bytes;

    static {
        _wl_block33Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block34Bytes;

    static {
        _wl_block34Bytes = _getBytes("\r\n");
    }
    private static final byte[] _wl_block35Bytes;

    static {
        _wl_block35Bytes = _getBytes("\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n</head>\r\n\r\n");
    }
    private static final byte[] _wl_block37Bytes;

    static {
        _wl_block37Bytes = _getBytes("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
    }
    private static final byte[] _wl_block38Bytes;

    static {
        _wl_block38Bytes = _getBytes("/help/PMHelp.jsp?cid=ServicePolicy',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ");
    }
    private static final byte[] _wl_block40Bytes;

    static {
        _wl_block40Bytes = _getBytes("\"</td>\r\n              </tr>\r\n            </table>\r\n\t    <!--End Table for subtitle-->\r\n           ");
    }
    private static final byte[] _wl_block41Bytes;

    static {
        _wl_block41Bytes = _getBytes("\r\n\t   <!--Begin Table for subtitle-->\r\n           <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <tr>\r\n               <td class=\"text_small_333333_bold\">");
    }
    private static final byte[] _wl_block42Bytes;

    static {
        _wl_block42Bytes = _getBytes(" \"");
    }
    private static final byte[] _wl_block43Bytes;

    static {
        _wl_block43Bytes = _getBytes("\"</td>\r\n               <td align=\"right\">&#x00A0;</td>\r\n               <td align=\"right\" width=\"120\">\r\n\t          <form action=\"ConfigurePolicy.jsp?jspAction=addDefaultPolicy&amp;policyName=");
    }

    private static String escapeHtml(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag activeTag = null;
        Object page = this;
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
        JspWriter originalOut = out;
        HttpSession session = request.getSession(true);
        try {
            response.setContentType("text/html; charset=UTF-8");
            _writeText(response, out, "\r\n<html>\r\n<head>\r\n\r\n\r\n", _wl_block0Bytes);
            _writeText(response, out, "\r\n", _wl_block1Bytes);
            _writeText(response, out, "\r\n", _wl_block2Bytes);
            _writeText(response, out, "\r\n", _wl_block3Bytes);
            _writeText(response, out, "\r\n", _wl_block4Bytes);
            _writeText(response, out, "\r\n", _wl_block5Bytes);
            _writeText(response, out, "\r\n", _wl_block6Bytes);
            _writeText(response, out, "\r\n", _wl_block7Bytes);
            _writeText(response, out, "\r\n", _wl_block8Bytes);
            _writeText(response, out, "\r\n", _wl_block9Bytes);
            _writeText(response, out, "\r\n", _wl_block10Bytes);
            _writeText(response, out, "\r\n", _wl_block11Bytes);
            _writeText(response, out, "\r\n", _wl_block12Bytes);
            _writeText(response, out, "\r\n", _wl_block13Bytes);
            _writeText(response, out, "\r\n", _wl_block14Bytes);
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);
            _writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", _wl_block15Bytes);
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));
            _writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", _wl_block16Bytes);
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));
            _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", _wl_block17Bytes);
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
            _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", _wl_block18Bytes);
            _writeText(response, out, "\r\n\r\n", _wl_block19Bytes);
            request.setCharacterEncoding("UTF-8");
            _writeText(response, out, "\r\n\r\n", _wl_block20Bytes);
            _writeText(response, out, "\r\n", _wl_block21Bytes);
            _writeText(response, out, "\r\n", _wl_block22Bytes);
            _writeText(response, out, "\r\n", _wl_block23Bytes);
            _writeText(response, out, "\r\n", _wl_block24Bytes);
            _writeText(response, out, "\r\n", _wl_block25Bytes);
            _writeText(response, out, "\r\n", _wl_block26Bytes);
            com.taldador.webui.uibeans.SessionUser sessionUser = null;
            sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
            if (sessionUser == null) {
                synchronized (session) {
                    sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
                    if (sessionUser == null) {
                        sessionUser = new com.taldador.webui.uibeans.SessionUser();
                        session.setAttribute("sessionUser", sessionUser);
                    }
                }
            }
            _writeText(response, out, "\r\n", _wl_block27Bytes);
            com.taldador.ccore.util.logging.ILogger logger = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
            String userId = sessionUser.getUserId();
            boolean bSSOEnabled = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
            String strTokenID = (String) session.getAttribute("token");
            int timeoutMinutes = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
            if (bSSOEnabled && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
                logger.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
                throw new ServletException("No user is logged. Bad JSSO Configuration");
            } else if (userId != null && !userId.equals("")) {
                if (bSSOEnabled) {
                    if (strTokenID == null) {
                        strTokenID = com.taldador.webui.uibeans.LoginBean.createSSOSession();
                        if (strTokenID == null) {
                            logger.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
                            throw new ServletException("Error creating SSO session");
                        } else {
                            session.setAttribute("token", strTokenID);
                            session.setMaxInactiveInterval(60 * timeoutMinutes);
                        }
                    }
                    if (!userId.equals(request.getRemoteUser())) {
                        logger.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
                        com.taldador.access.AccessSession accessSession = null;
                        sessionUser.reset();
                        accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(strTokenID);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);
                    }
                }
            } else {
                if (bSSOEnabled) {
                    strTokenID = com.taldador.webui.uibeans.LoginBean.createSSOSession();
                    if (strTokenID == null) {
                        logger.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
                        throw new ServletException("Error creating SSO session");
                    } else {
                        logger.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
                        com.taldador.access.AccessSession accessSession = null;
                        session.setAttribute("token", strTokenID);
                        session.setMaxInactiveInterval(60 * timeoutMinutes);
                        sessionUser.reset();
                        accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(strTokenID);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);
                    }
                } else if (strTokenID == null) {
                    throw new com.taldador.webui.exception.SessionTimeoutException();
                }
            }
            _writeText(response, out, "\r\n", _wl_block28Bytes);
            _writeText(response, out, "\r\n<title>", _wl_block29Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_AGENTS")));
            _writeText(response, out, "</title>\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"", _wl_block30Bytes);
            out.print(String.valueOf(request.getContextPath()));
            _writeText(response, out, "/styles/ccore_am.css\">\r\n", _wl_block31Bytes);
            com.taldador.webui.uibeans.registry.ServicesBean servicesBean = null;
            servicesBean = (com.taldador.webui.uibeans.registry.ServicesBean) session.getAttribute("servicesBean");
            if (servicesBean == null) {
                synchronized (session) {
                    servicesBean = (com.taldador.webui.uibeans.registry.ServicesBean) session.getAttribute("servicesBean");
                    if (servicesBean == null) {
                        servicesBean = new com.taldador.webui.uibeans.registry.ServicesBean();
                        session.setAttribute("servicesBean", servicesBean);
                    }
                }
            }
            _writeText(response, out, "\r\n", _wl_block32Bytes);
            com.taldador.webui.uibeans.policy.PolicySetBean policySetBean = null;
            policySetBean = (com.taldador.webui.uibeans.policy.PolicySetBean) session.getAttribute("policySetBean");
            if (policySetBean == null) {
                synchronized (session) {
                    policySetBean = (com.taldador.webui.uibeans.policy.PolicySetBean) session.getAttribute("policySetBean");
                    if (policySetBean == null) {
                        policySetBean = new com.taldador.webui.uibeans.policy.PolicySetBean();
                        session.setAttribute("policySetBean", policySetBean);
                    }
                }
            }
            _writeText(response, out, "\r\n", _wl_block33Bytes);
            com.taldador.webui.uibeans.agent.AgentBean agentBean = null;
            agentBean = (com.taldador.webui.uibeans.agent.AgentBean) session.getAttribute("agentBean");
            if (agentBean == null) {
                synchronized (session) {
                    agentBean = (com.taldador.webui.uibeans.agent.AgentBean) session.getAttribute("agentBean");
                    if (agentBean == null) {
                        agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
                        session.setAttribute("agentBean", agentBean);
                    }
                }
            }
            _writeText(response, out, "\r\n", _wl_block34Bytes);
            java.util.Random rand = null;
            rand = (java.util.Random) session.getAttribute("rand");
            if (rand == null) {
                synchronized (session) {
                    rand = (java.util.Random) session.getAttribute("rand");
                    if (rand == null) {
                        rand = new java.util.Random();
                        session.setAttribute("rand", rand);
                    }
                }
            }
            _writeText(response, out, "\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n</head>\r\n\r\n", _wl_block35Bytes);
            String jspAction = request.getParameter("jspAction");
            String serviceId = null;
            String policyName = null;
            if (jspAction.equals("show")) {
                serviceId = request.getParameter("serviceId");
                if (serviceId != null) {
                    servicesBean.getServiceDetails(serviceId, sessionUser);
                } else {
                    serviceId = servicesBean.getService().getId();
                }
                policyName = request.getParameter("policyName");
            } else if (jspAction.equals("addDefaultPolicy")) {
                com.taldador.webui.uibeans.registry.Service service = servicesBean.getService();
                serviceId = service.getId();
                com.taldador.webui.uibeans.policy.PolicyBean policyBean = com.taldador.webui.uibeans.policy.PolicyBean.createDefaultServicePolicy(agentBean);
                policyBean.setReferenceId(serviceId, I18NM);
                policyBean.setName(service.getName());
                //Add the "Service Definition" pipeline
                policyBean.addPipeline(com.taldador.webui.uibeans.policy.PipelineTemplateBean.createServiceDefinitionPipeline(agentBean, service));
                //Add the "Service" pipeline
                policyBean.addPipeline(com.taldador.webui.uibeans.policy.PipelineTemplateBean.createServicePipeline(agentBean, service, "", I18NM));
                //Add new policy and attach it to this service
                policySetBean.addPolicy(policyBean, I18NM);
                policySetBean.addServicePolicyAttachment(service, I18NM);
                servicesBean.updatePolicyAttachments(policySetBean, sessionUser, I18NM);
                policySetBean.setCurrentPolicy(serviceId, I18NM);
                policyName = request.getParameter("policyName");
            } else if (jspAction.equals("addNewPolicy")) {
                com.taldador.webui.uibeans.registry.Service service = servicesBean.getService();
                serviceId = service.getId();
                com.taldador.webui.uibeans.policy.PolicyBean policyBean = new com.taldador.webui.uibeans.policy.PolicyBean(serviceId);
                policyBean.setReferenceId(serviceId, I18NM);
                //Add the "Service Definition" pipeline
                policyBean.addPipeline(com.taldador.webui.uibeans.policy.PipelineTemplateBean.createServiceDefinitionPipeline(agentBean, service));
                //Add the "Service" pipeline
                policyBean.addPipeline(com.taldador.webui.uibeans.policy.PipelineTemplateBean.createServicePipeline(agentBean, service, "", I18NM));
                //Add new policy and attach it to this service
                policySetBean.addPolicy(policyBean, I18NM);
                policySetBean.addServicePolicyAttachment(service, I18NM);
                servicesBean.updatePolicyAttachments(policySetBean, sessionUser, I18NM);
                policySetBean.setCurrentPolicy(serviceId, I18NM);
                policyName = request.getParameter("policyName");
            } else {
                serviceId = servicesBean.getService().getId();
                policyName = request.getParameter("policyName");
                if (policyName == null) {
                    if (policySetBean.getCurrentPolicy() != null) {
                        policyName = policySetBean.getCurrentPolicy().getReferenceId();
                    }
                }
            }
            if (jspAction.equals("addStepDone")) {
                String pipelineType = request.getParameter("pipeline");
                int index = Integer.parseInt(request.getParameter("index"));
                String templateId = request.getParameter("templateId");
                StepTemplateBean template = StepTemplateBean.createStepTemplate(templateId, agentBean.getId(), I18NM);
                PipelineBean pipeline = (PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType);
                pipeline.addStep(index, template.createStep());
            } else if (jspAction.equals("stepDetails")) {
                String pipelineType = request.getParameter("pipeline");
                String stepName = request.getParameter("stepName");
                StepBean step = ((PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType)).getStep(stepName);
                if (step.getTemplateBean() == null && step.getTemplateRef() != null) {
                    StepTemplateBean template = StepTemplateBean.createStepTemplate(step.getTemplateRef(), agentBean.getId(), I18NM);
                    step.setTemplateBean(template);
                }
                step.toggleHidden();
                //Make sure all fault handlers templates are available
                StepBean fh;
                Object[] fhArr = step.getFaultHandlers();
                for (int i = 0; i < fhArr.length; i++) {
                    fh = (StepBean) fhArr[i];
                    if (fh != null && fh.getTemplateBean() == null && fh.getTemplateRef() != null) {
                        StepTemplateBean ftemplate = StepTemplateBean.createStepTemplate(fh.getTemplateRef(), agentBean.getId(), I18NM);
                        fh.setTemplateBean(ftemplate);
                    }
                }
            } else if (jspAction.equals("editStep")) {
                String pipelineType = request.getParameter("pipeline");
                String stepName = request.getParameter("stepName");
            } else if (jspAction.equals("deleteStep")) {
                String pipelineType = request.getParameter("pipeline");
                String stepName = request.getParameter("stepName");
                PipelineBean pipeline = (PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType);
                pipeline.removeStep(stepName, I18NM);
            } else if (jspAction.equals("addFaultHandler")) {
                String pipelineType = request.getParameter("pipeline");
                String stepName = request.getParameter("stepName");
                String faultCode = request.getParameter("faultCode");
            } else if (jspAction.equals("addFaultHandlerDone")) {
                String pipelineType = request.getParameter("pipeline");
                String stepName = request.getParameter("stepName");
                String faultCode = request.getParameter("faultCode");
                String templateId = request.getParameter("templateId");
                StepTemplateBean template = StepTemplateBean.createStepTemplate(templateId, agentBean.getId(), I18NM);
                StepBean step = ((PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType)).getStep(stepName);
                step.addFaultHandler(faultCode, template.createStep());
            } else if (jspAction.equals("deleteFaultHandler")) {
                String pipelineType = request.getParameter("pipeline");
                String stepName = request.getParameter("stepName");
                String faultCode = request.getParameter("faultCode");
                StepBean step = ((PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType)).getStep(stepName);
                step.removeFaultHandler(faultCode);
            } else if (jspAction.equals("save")) {
                policySetBean.save(true, I18NM);
                String message1 = I18NM.getMessage("Services");
                String message2 = format(I18NM.getMessage("MSG_POLICY_FOR_SERVICE_SERVICEID_IS_MODIFIED_SUCCESSFULLY"), new Object[]{serviceId});
                String msgUrl = new StringBuffer().append(request.getContextPath()).append("/policyMgmt/CustomMessage.jsp?header=").append(message1).append("&message=").append(message2).append("&target=registry/ListServices.jsp").toString();
                response.sendRedirect(I18NM.encodeURL(msgUrl));
                return;
            } else if (jspAction.equals("cancel")) {
                String message1 = I18NM.getMessage("Services");
                String message2 = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
                String msgUrl = new StringBuffer().append(request.getContextPath()).append("/policyMgmt/CustomMessage.jsp?header=").append(message1).append("&message=").append(message2).append("&target=registry/ListServices.jsp").toString();
                response.sendRedirect(I18NM.encodeURL(msgUrl));
                return;
            }
            _writeText(response, out, "\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n\t    <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">", _wl_block36Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_GATEWAYS")));
            _writeText(response, out, "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('", _wl_block37Bytes);
            out.print(String.valueOf(request.getContextPath()));
            _writeText(response, out, "/help/PMHelp.jsp?cid=ServicePolicy',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ", _wl_block38Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
            _writeText(response, out, "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n\t    <!--End Table for Content Headline (Page Title)-->\r\n\t    <!--Begin Table for subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">Gateway: \"", _wl_block39Bytes);
            out.print(String.valueOf(policySetBean.getAgent().getId()));
            _writeText(response, out, "\"</td>\r\n              </tr>\r\n            </table>\r\n\t    <!--End Table for subtitle-->\r\n           ", _wl_block40Bytes);
            if (policySetBean.getCurrentPolicy() == null) {
                _writeText(response, out, "\r\n\t   <!--Begin Table for subtitle-->\r\n           <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <tr>\r\n               <td class=\"text_small_333333_bold\">", _wl_block41Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_POLICY_DEFINITION_")));
                _writeText(response, out, " \"", _wl_block42Bytes);
                out.print(escapeHtml(String.valueOf(policyName)));
                _writeText(response, out, "\"</td>\r\n               <td align=\"right\">&#x00A0;</td>\r\n               <td align=\"right\" width=\"120\">\r\n\t          <form action=\"ConfigurePolicy.jsp?jspAction=addDefaultPolicy&amp;policyName=", _wl_block43Bytes);
                out.print(escapeHtml(String.valueOf(policyName)));
                _writeText(response, out, "\" method=\"POST\">\r\n                  <input type=\"submit\" class=\"input_button\" value=\"", _wl_block44Bytes);
                out.print(String.valueOf(I18NM.getMessage("BTN_ADD_DEFAULT_POLICY")));
                _writeText(response, out, "\"/>\r\n\t\t  </form>\r\n               </td>\r\n               <td align=\"right\" width=\"120\">\r\n\t          <form action=\"ConfigurePolicy.jsp?jspAction=addNewPolicy&amp;policyName=", _wl_block45Bytes);
                out.print(escapeHtml(String.valueOf(policyName)));
                _writeText(response, out, "\" method=\"POST\">\r\n                  <input type=\"submit\" class=\"input_button\" value=\"", _wl_block46Bytes);
                out.print(String.valueOf(I18NM.getMessage("BTN_ADD_BLANK_POLICY")));
                _writeText(response, out, "\" />\r\n\t\t  </form>\r\n               </td>\r\n             </tr>\r\n           </table>\r\n\t   <!--End Table for subtitle-->\r\n\t   <br/>\r\n           <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <tr>\r\n               <td class=\"text_small_333333_bold\">\r\n\t       ", _wl_block47Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_POLICY_DEFINITION_IS_EMPTY")));
                _writeText(response, out, "\r\n\t       </td>\r\n             </tr>\r\n           </table>\r\n\t   ", _wl_block48Bytes);
            } else {
                _writeText(response, out, "\r\n\t   <!--Begin Policy Definition--->\r\n\t   <!--Begin Table for subtitle-->\r\n           <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <tr>\r\n               <td class=\"text_small_333333_bold\">", _wl_block49Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_POLICY_DEFINITION_")));
                _writeText(response, out, "  \"", _wl_block50Bytes);
                out.print(escapeHtml(String.valueOf(policyName)));
                _writeText(response, out, "\"</td>\r\n\t       \r\n             </tr>\r\n           </table>\r\n\t   <!--End Table for subtitle-->\r\n\t   ", _wl_block51Bytes);
                Object[] pipelineArray = policySetBean.getCurrentPolicy().getPipelines();
                for (int pi = 0; pi < pipelineArray.length; pi++) {
                    PipelineBean pipeline = (PipelineBean) pipelineArray[pi];
                    if (!pipeline.isHidden()) {
                        _writeText(response, out, "\r\n            <!--Begin table for pipelines-->\r\n<a name=\"P_", _wl_block52Bytes);
                        out.print(String.valueOf(pipeline.getType()));
                        _writeText(response, out, "\"></a>\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\">", _wl_block53Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_")));
                        _writeText(response, out, " \"", _wl_block54Bytes);
                        out.print(String.valueOf(pipeline.getType()));
                        _writeText(response, out, "\"</td>\r\n                <td class=\"table_header\" align=\"right\">\r\n\t\t  <a href=\"ReplacePipeline.jsp?jspAction=show&amp;pipeline=", _wl_block55Bytes);
                        out.print(String.valueOf(pipeline.getType()));
                        _writeText(response, out, "\" class=\"text_small_black\">\r\n\t\t    ", _wl_block56Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_REPLACE_PIPELINE")));
                        _writeText(response, out, "\r\n\t\t  </a>\r\n\t\t</td>\r\n              </tr>\r\n              <tr>\r\n                <td colspan=2 width=\"40%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">\r\n                      ", _wl_block57Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_STEPS_")));
                        _writeText(response, out, "</span></td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--Begin table for pipeline steps-->\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <tr>\r\n                      <td align=\"center\">\r\n                        <!--Begin table for start pipeline-->\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\">\r\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <tr>\r\n                                  <td class=\"step_header\">", _wl_block58Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_START_PIPELINE")));
                        _writeText(response, out, " </td>\r\n\t\t\t\t  ", _wl_block59Bytes);
                        if (pipeline.canEdit(sessionUser)) {
                            _writeText(response, out, "\r\n                                  <td align=\"right\" class=\"text_small_black\">\r\n                                    <a href=\"ConfigurePolicy.jsp?jspAction=addStep&amp;pipeline=", _wl_block60Bytes);
                            out.print(String.valueOf(pipeline.getType()));
                            _writeText(response, out, "&amp;index=0&rand=", _wl_block61Bytes);
                            out.print(String.valueOf(rand.nextInt()));
                            _writeText(response, out, "#P_", _wl_block62Bytes);
                            out.print(String.valueOf(pipeline.getType()));
                            _writeText(response, out, "_S_NewStep\" class=\"text_small_black\">\r\n                                      ", _wl_block63Bytes);
                            out.print(String.valueOf(I18NM.getMessage("MSG_ADD_STEP_BELOW")));
                            _writeText(response, out, "\r\n                                    </a>\r\n                                  </td>\r\n\t\t\t\t  ", _wl_block64Bytes);
                        }
                        _writeText(response, out, "\r\n                                </tr>\r\n                              </table>\r\n                            </td></tr>\r\n                        </table>\r\n                        <!--End table for start pipeline-->\r\n                        <!--Arrow between steps-->\r\n                        <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                          <tr>\r\n                            <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            <td>&#x00A0;</td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                        <!-- check if there's a step to be added -->\r\n\t\t\t", _wl_block65Bytes);
                        if (jspAction.equals("addStep") && pipeline.getType().equals(request.getParameter("pipeline")) && Integer.parseInt(request.getParameter("index")) == 0) {
                            StepTemplateBean[] templateArray = StepTemplateBean.getStepTemplateList(
                                    agentBean.getId(), agentBean.getType(), agentBean.getVersion(), agentBean.getContainerType());
                            _writeText(response, out, "\r\n                          <!-- start table for add step -->\r\n<a name=\"P_", _wl_block66Bytes);
                            out.print(String.valueOf(pipeline.getType()));
                            _writeText(response, out, "_S_NewStep\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <tr>\r\n                              <td align=\"center\" width=\"50%\">\r\n                                <table width=\"250\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <tr>\r\n                                    <td class=\"step_header_gray\">\r\n                                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <tr>\r\n                                          <td class=\"step_header_gray\">New Step</td>\r\n                                          <td align=\"right\" class=\"text_small_black\">\r\n                                            <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=showPolicy&amp;policyName=", _wl_block67Bytes);
                            out.print(escapeHtml(String.valueOf(policyName)));
                            _writeText(response, out, "&rand=", _wl_block68Bytes);
                            out.print(String.valueOf(rand.nextInt()));
                            _writeText(response, out, "#P_", _wl_block69Bytes);
                            out.print(String.valueOf(pipeline.getType()));
                            _writeText(response, out, "\">\r\n\t\t\t\t\t    ", _wl_block70Bytes);
                            out.print(String.valueOf(I18NM.getMessage("MSG_Delete")));
                            _writeText(response, out, "\r\n\t\t\t\t\t    </a>\r\n                                          </td>\r\n                                        </tr>\r\n                                      </table>\r\n                                    </td>\r\n                                  </tr>\r\n                                  <tr>\r\n                                    <td align=\"center\">\r\n                                      <table width=\"97%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\">\r\n                                        <form action=\"ConfigurePolicy.jsp?jspAction=addStepDone&amp;pipeline=", _wl_block71Bytes);
                            out.print(String.valueOf(pipeline.getType()));
                            _writeText(response, out, "&amp;index=0#P_", _wl_block72Bytes);
                            out.print(String.valueOf(pipeline.getType()));
                            _writeText(response, out, "_S_0\" method=\"POST\">\r\n                                        <tr>\r\n                                          <td class=\"text_small_black\">Select\r\n                                            ", _wl_block73Bytes);
                            out.print(String.valueOf(I18NM.getMessage("MSG_Step_Template_")));
                            _writeText(response, out, "</td>\r\n                                        </tr>\r\n                                        <tr>\r\n                                          <td class=\"text_ex_small_black\">\r\n                                              <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n\t\t\t\t\t      ", _wl_block74Bytes);
                            for (int ti = 0; ti < templateArray.length; ti++) {
                                _writeText(response, out, "\r\n                                                <option value=\"", _wl_block75Bytes);
                                out.print(String.valueOf(templateArray[ti].getId()));
                                _writeText(response, out, "\">\r\n\t\t\t\t\t\t  ", _wl_block76Bytes);
                                out.print(String.valueOf(templateArray[ti].getName()));
                                _writeText(response, out, "\r\n                                                </option>\r\n\t\t\t\t\t      ", _wl_block77Bytes);
                            }
                            _writeText(response, out, "\r\n                                              </select>\r\n                                            <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"", _wl_block78Bytes);
                            out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
                            _writeText(response, out, "\"/>\r\n                                            <input type=\"hidden\" name=\"submit\" value=\" OK \"/>\r\n                                          </td>\r\n                                        </tr>\r\n                                        </form>\r\n                                      </table>\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                              <td align=\"center\">&#x00A0; </td>\r\n                            </tr>\r\n                          </table>\r\n                          <!-- end table for add step -->\r\n                          <!--Arrow between steps-->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n\t\t\t", _wl_block79Bytes);
                        }
                        _writeText(response, out, "\r\n                        <!--Start for each step -->\r\n\t\t\t", _wl_block80Bytes);
                        Object[] stepArray = pipeline.getSteps();
                        for (int si = 0; si < stepArray.length; si++) {
                            StepBean step = (StepBean) stepArray[si];
                            if (step.isHidden()) {
                                _writeText(response, out, "\r\n<a name=\"P_", _wl_block81Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "_S_", _wl_block82Bytes);
                                out.print(String.valueOf(si));
                                _writeText(response, out, "\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <td class=\"", _wl_block83Bytes);
                                out.print(String.valueOf(step.isEnabled(sessionUser) ? "step_header" : "step_header_red"));
                                _writeText(response, out, "\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <td class=\"", _wl_block84Bytes);
                                out.print(String.valueOf(step.isEnabled(sessionUser) ? "step_header" : "step_header_red"));
                                _writeText(response, out, "\" width=\"100\">\r\n\t\t\t\t      \t\t\t\t\t<NOBR>", _wl_block85Bytes);
                                out.print(String.valueOf(step.getName()));
                                _writeText(response, out, "</NOBR>\r\n                                    </td>\r\n                                    <td width=\"30\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('../policyserver/StepDescription.jsp?stepName=", _wl_block86Bytes);
                                out.print(String.valueOf((step.getTemplateRef() == null ? "" : step.getTemplateRef())));
                                _writeText(response, out, "&amp;agentId=", _wl_block87Bytes);
                                out.print(String.valueOf(agentBean.getId()));
                                _writeText(response, out, "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"Show step documentation\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"ConfigurePolicy.jsp?jspAction=stepDetails&amp;pipeline=", _wl_block88Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "&amp;stepName=", _wl_block89Bytes);
                                out.print(String.valueOf(step.getName()));
                                _writeText(response, out, "&rand=", _wl_block90Bytes);
                                out.print(String.valueOf(rand.nextInt()));
                                _writeText(response, out, "#P_", _wl_block91Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "_S_", _wl_block92Bytes);
                                out.print(String.valueOf(si));
                                _writeText(response, out, "\">\r\n                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"", _wl_block93Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS")));
                                _writeText(response, out, "\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td align=\"right\">\r\n                                      <a class=\"text_small_black\"href=\"ConfigureStep.jsp?jspAction=show&amp;pipeline=", _wl_block94Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "&amp;stepName=", _wl_block95Bytes);
                                out.print(String.valueOf(step.getName()));
                                _writeText(response, out, "\">\r\n                                        ", _wl_block96Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_CONFIGURE")));
                                _writeText(response, out, "\r\n                                      </a>\r\n\t\t\t\t      ", _wl_block97Bytes);
                                if (pipeline.canEdit(sessionUser)) {
                                    _writeText(response, out, "\r\n                                      |\r\n                                      <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=addStep&amp;pipeline=", _wl_block98Bytes);
                                    out.print(String.valueOf(pipeline.getType()));
                                    _writeText(response, out, "&amp;index=", _wl_block99Bytes);
                                    out.print(String.valueOf(si + 1));
                                    _writeText(response, out, "&rand=", _wl_block100Bytes);
                                    out.print(String.valueOf(rand.nextInt()));
                                    _writeText(response, out, "#P_", _wl_block101Bytes);
                                    out.print(String.valueOf(pipeline.getType()));
                                    _writeText(response, out, "_S_NewStep\"/>\r\n                                        ", _wl_block102Bytes);
                                    out.print(String.valueOf(I18NM.getMessage("MSG_ADD_STEP_BELOW")));
                                    _writeText(response, out, "\r\n                                      </a>\r\n                                      |\r\n                                      <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=deleteStep&amp;pipeline=", _wl_block103Bytes);
                                    out.print(String.valueOf(pipeline.getType()));
                                    _writeText(response, out, "&amp;stepName=", _wl_block104Bytes);
                                    out.print(String.valueOf(step.getName()));
                                    _writeText(response, out, "&rand=", _wl_block105Bytes);
                                    out.print(String.valueOf(rand.nextInt()));
                                    _writeText(response, out, "#P_", _wl_block106Bytes);
                                    out.print(String.valueOf(pipeline.getType()));
                                    out.print(String.valueOf((si == 0 ? "" : new StringBuffer().append("_S_").append(si - 1).toString())));
                                    _writeText(response, out, "\">\r\n                                        ", _wl_block107Bytes);
                                    out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
                                    _writeText(response, out, "\r\n                                      </a>\r\n\t\t\t\t      ", _wl_block108Bytes);
                                }
                                _writeText(response, out, "\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n\t\t\t  ", _wl_block109Bytes);
                            } else {
                                _writeText(response, out, "\r\n                          <!--Start table for main step-->\r\n<a name=\"P_", _wl_block110Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "_S_", _wl_block111Bytes);
                                out.print(String.valueOf(si));
                                _writeText(response, out, "\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <td class=\"", _wl_block112Bytes);
                                out.print(String.valueOf(step.isEnabled(sessionUser) ? "step_header" : "step_header_red"));
                                _writeText(response, out, "\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <td class=\"", _wl_block113Bytes);
                                out.print(String.valueOf(step.isEnabled(sessionUser) ? "step_header" : "step_header_red"));
                                _writeText(response, out, "\" width=\"100\">\r\n\t\t\t\t    \t\t\t\t<NOBR> ", _wl_block114Bytes);
                                out.print(String.valueOf(step.getName()));
                                _writeText(response, out, "</NOBR>\r\n                                    </td>\r\n                                    <td width=\"30\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('../policyserver/StepDescription.jsp?stepName=", _wl_block115Bytes);
                                out.print(String.valueOf((step.getTemplateRef() == null ? "" : step.getTemplateRef())));
                                _writeText(response, out, "&amp;agentId=", _wl_block116Bytes);
                                out.print(String.valueOf(agentBean.getId()));
                                _writeText(response, out, "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"", _wl_block117Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_Show_step_documentation")));
                                _writeText(response, out, "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"ConfigurePolicy.jsp?jspAction=stepDetails&amp;pipeline=", _wl_block118Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "&amp;stepName=", _wl_block119Bytes);
                                out.print(String.valueOf(step.getName()));
                                _writeText(response, out, "&rand=", _wl_block120Bytes);
                                out.print(String.valueOf(rand.nextInt()));
                                _writeText(response, out, "#P_", _wl_block121Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "_S_", _wl_block122Bytes);
                                out.print(String.valueOf(si));
                                _writeText(response, out, "\">\r\n                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"", _wl_block123Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS")));
                                _writeText(response, out, "\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td align=\"right\">\r\n                                      <a class=\"text_small_black\" href=\"ConfigureStep.jsp?jspAction=show&amp;pipeline=", _wl_block124Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "&amp;stepName=", _wl_block125Bytes);
                                out.print(String.valueOf(step.getName()));
                                _writeText(response, out, "\">\r\n                                        ", _wl_block126Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_CONFIGURE")));
                                _writeText(response, out, "\r\n                                      </a>\r\n\t\t\t\t      ", _wl_block127Bytes);
                                if (pipeline.canEdit(sessionUser)) {
                                    _writeText(response, out, "\r\n                                      |\r\n                                      <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=addStep&amp;pipeline=", _wl_block128Bytes);
                                    out.print(String.valueOf(pipeline.getType()));
                                    _writeText(response, out, "&amp;index=", _wl_block129Bytes);
                                    out.print(String.valueOf(si + 1));
                                    _writeText(response, out, "&rand=", _wl_block130Bytes);
                                    out.print(String.valueOf(rand.nextInt()));
                                    _writeText(response, out, "#P_", _wl_block131Bytes);
                                    out.print(String.valueOf(pipeline.getType()));
                                    _writeText(response, out, "_S_NewStep\">\r\n                                        ", _wl_block132Bytes);
                                    out.print(String.valueOf(I18NM.getMessage("MSG_ADD_STEP_BELOW")));
                                    _writeText(response, out, "\r\n                                      </a>\r\n                                      |\r\n                                      <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=deleteStep&amp;pipeline=", _wl_block133Bytes);
                                    out.print(String.valueOf(pipeline.getType()));
                                    _writeText(response, out, "&amp;stepName=", _wl_block134Bytes);
                                    out.print(String.valueOf(step.getName()));
                                    _writeText(response, out, "&rand=", _wl_block135Bytes);
                                    out.print(String.valueOf(rand.nextInt()));
                                    _writeText(response, out, "#P_", _wl_block136Bytes);
                                    out.print(String.valueOf(pipeline.getType()));
                                    out.print(String.valueOf((si == 0 ? "" : new StringBuffer().append("_S_").append(si - 1).toString())));
                                    _writeText(response, out, "\">\r\n                                        ", _wl_block137Bytes);
                                    out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
                                    _writeText(response, out, "\r\n                                      </a>\r\n\t\t\t\t      ", _wl_block138Bytes);
                                }
                                _writeText(response, out, "\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                            <tr>\r\n                              <td align=\"center\">\r\n                                <table width=\"97%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                       bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                  <tr class=\"text_ex_small_333333_bold\">\r\n                                    <td width=\"30%\">", _wl_block139Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_PROPERTY_NAME")));
                                _writeText(response, out, "</td>\r\n                                    <td width=\"15%\">", _wl_block140Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_TYPE")));
                                _writeText(response, out, "</td>\r\n                                    <td width=\"25%\">", _wl_block141Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_DEFAULT")));
                                _writeText(response, out, "</td>\r\n                                    <td>Value</td>\r\n                                  </tr>\r\n\t\t\t\t  ", _wl_block142Bytes);
                                StepTemplateBean stepTemplate = step.getTemplateBean();
                                PropertyBean property;
                                PropertyBean[] propertyArray = step.getProperties();
                                for (int pt = 0; pt < propertyArray.length; pt++) {
                                    property = propertyArray[pt];
                                    PropertyDefinitionBean pdef = stepTemplate.getPropertyDefinition(property.getName());
                                    if (!pdef.isHidden()) {
                                        _writeText(response, out, "\r\n                                    <tr>\r\n                                      <td class=\"text_ex_small_black\">", _wl_block143Bytes);
                                        out.print(String.valueOf((pdef.getDisplayName() + (pdef.isRequired() ? " (<b>*</b>)" : " "))));
                                        _writeText(response, out, "</td>\r\n                                      <td class=\"text_ex_small_black\">", _wl_block144Bytes);
                                        out.print(String.valueOf(property.getType()));
                                        _writeText(response, out, "</td>\r\n                                      <td class=\"text_ex_small_black\">", _wl_block145Bytes);
                                        out.print(String.valueOf(pdef.getValue()));
                                        _writeText(response, out, "</td>\r\n                                      <TD class=\"text_ex_small_black\" width=\"43%\">", _wl_block146Bytes);
                                        out.print(String.valueOf(property.getValue()));
                                        _writeText(response, out, "</TD>\r\n                                    </tr>\r\n\t\t\t\t  ", _wl_block147Bytes);
                                    }
                                }
                                _writeText(response, out, "\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <!--End table for main step-->\r\n                          <!--Start table for faults-->\r\n\t\t\t  ", _wl_block148Bytes);
                                String[] fcodeArray = step.getFaultCodes();
                                if (fcodeArray.length > 0) {
                                    _writeText(response, out, "\r\n                          <!--Arrows between step and fault handler-->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <tr>\r\n                              <td align=\"center\" width=\"50%\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td align=\"center\">\r\n                                <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <tr>\r\n                                    <td class=\"step_header_red\">\r\n                                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <tr>\r\n                                          <td class=\"step_header_red\">", _wl_block149Bytes);
                                    out.print(String.valueOf(I18NM.getMessage("MSG_FAULTS_AND_FAULT_HANDLERS")));
                                    _writeText(response, out, "</td>\r\n                                        </tr>\r\n                                      </table>\r\n                                    </td>\r\n                                  </tr>\r\n                                  <tr>\r\n                                    <td align=\"center\">\r\n                                      <br/>\r\n                                      <!--start for each fault or handler within a step -->\r\n\t\t\t\t      ", _wl_block150Bytes);
                                    for (int fi = 0; fi < fcodeArray.length; fi++) {
                                        String fcode = fcodeArray[fi];
                                        StepBean fhandler = (StepBean) step.getFaultHandler(fcode);
                                        if (fhandler != null) {
                                            _writeText(response, out, "\r\n<a name=\"P_", _wl_block151Bytes);
                                            out.print(String.valueOf(pipeline.getType()));
                                            _writeText(response, out, "_S_", _wl_block152Bytes);
                                            out.print(String.valueOf(si));
                                            _writeText(response, out, "_F_", _wl_block153Bytes);
                                            out.print(String.valueOf(fcode));
                                            _writeText(response, out, "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>", _wl_block154Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
                                            _writeText(response, out, "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n\t\t\t\t\t\t    ", _wl_block155Bytes);
                                            out.print(String.valueOf(fcode));
                                            _writeText(response, out, "\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td class=\"step_header_red\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"110\">\r\n                                                    ", _wl_block156Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_HANDLER_")));
                                            out.print(String.valueOf(fhandler.getName()));
                                            _writeText(response, out, "\r\n                                                  </td>\r\n                                                  <td>\r\n                                                    <a href=\"javascript:;\" onClick=\"openBrWindow('../policyserver/StepDescription.jsp?stepName=", _wl_block157Bytes);
                                            out.print(String.valueOf((fhandler.getTemplateRef() == null ? "" : fhandler.getTemplateRef())));
                                            _writeText(response, out, "&amp;agentId=", _wl_block158Bytes);
                                            out.print(String.valueOf(agentBean.getId()));
                                            _writeText(response, out, "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                                             alt=\"", _wl_block159Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_SHOW_FAULT_HANDLER_DOCUMENTATION")));
                                            _writeText(response, out, "\"\r\n                                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                                    </a>\r\n                                                  </td>\r\n                                                  <!--\r\n                                                  <td align=\"center\" width=\"15\">\r\n                                                    <a>\r\n                                                      <xsl:attribute name=\"href\">\r\n                                                        ConfigurePipeline.jsp?step=8&amp;stepName=<xsl:value-of select=\"@name\"/>\r\n                                                      </xsl:attribute>\r\n                                                      <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                                           alt=\"", _wl_block160Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_Hide_or_show_fault_handler_details")));
                                            _writeText(response, out, "\"\r\n                                                           width=\"14\" height=\"14\" border=\"0\"/>\r\n                                                    </a>\r\n                                                  </td>\r\n                                                  -->\r\n                                                  <td align=\"right\" nowrap=\"\">\r\n                                                    <a class=\"text_small_black\" href=\"ConfigureFaultHandlerStep.jsp?jspAction=show&amp;pipeline=", _wl_block161Bytes);
                                            out.print(String.valueOf(pipeline.getType()));
                                            _writeText(response, out, "&amp;stepName=", _wl_block162Bytes);
                                            out.print(String.valueOf(step.getName()));
                                            _writeText(response, out, "&amp;faultCode=", _wl_block163Bytes);
                                            out.print(String.valueOf(fcode));
                                            _writeText(response, out, "\">\r\n                                                      ", _wl_block164Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_CONFIGURE")));
                                            _writeText(response, out, "\r\n                                                    </a>\r\n\t\t\t\t\t\t    ", _wl_block165Bytes);
                                            if (pipeline.canEdit(sessionUser)) {
                                                _writeText(response, out, "\r\n                                                    |\r\n                                                    <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=deleteFaultHandler&amp;pipeline=", _wl_block166Bytes);
                                                out.print(String.valueOf(pipeline.getType()));
                                                _writeText(response, out, "&amp;stepName=", _wl_block167Bytes);
                                                out.print(String.valueOf(step.getName()));
                                                _writeText(response, out, "&amp;faultCode=", _wl_block168Bytes);
                                                out.print(String.valueOf(fcode));
                                                _writeText(response, out, "&rand=", _wl_block169Bytes);
                                                out.print(String.valueOf(rand.nextInt()));
                                                _writeText(response, out, "#P_", _wl_block170Bytes);
                                                out.print(String.valueOf(pipeline.getType()));
                                                _writeText(response, out, "_S_", _wl_block171Bytes);
                                                out.print(String.valueOf(si));
                                                _writeText(response, out, "_F_", _wl_block172Bytes);
                                                out.print(String.valueOf(fcode));
                                                _writeText(response, out, "\">\r\n                                                      ", _wl_block173Bytes);
                                                out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
                                                _writeText(response, out, "\r\n                                                    </a>\r\n\t\t\t\t\t\t    ", _wl_block174Bytes);
                                            }
                                            _writeText(response, out, "\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td align=\"center\">\r\n                                              <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                                <tr class=\"text_ex_small_333333_bold\">\r\n                                                  <td width=\"35%\">", _wl_block175Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_PROPERTY_NAME")));
                                            _writeText(response, out, "</td>\r\n                                                  <td width=\"20%\">", _wl_block176Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_TYPE")));
                                            _writeText(response, out, "</td>\r\n                                                  <td width=\"20%\">", _wl_block177Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_DEFAULT")));
                                            _writeText(response, out, "</td>\r\n                                                  <td>Value</td>\r\n                                                </tr>\r\n\t\t\t\t\t\t", _wl_block178Bytes);
                                            stepTemplate = fhandler.getTemplateBean();
                                            propertyArray = fhandler.getProperties();
                                            for (int pt = 0; pt < propertyArray.length; pt++) {
                                                property = propertyArray[pt];
                                                PropertyDefinitionBean pdef = stepTemplate.getPropertyDefinition(property.getName());
                                                if (!pdef.isHidden()) {
                                                    _writeText(response, out, "\r\n                                                  <tr>\r\n                                      \t\t    <td class=\"text_ex_small_black\">", _wl_block179Bytes);
                                                    out.print(String.valueOf((pdef.getDisplayName() + (pdef.isRequired() ? " (<b>*</b>)" : " "))));
                                                    _writeText(response, out, "</td>\r\n                                                    <td class=\"text_ex_small_black\">", _wl_block180Bytes);
                                                    out.print(String.valueOf(property.getType()));
                                                    _writeText(response, out, "</td>\r\n                                                    <td class=\"text_ex_small_black\">", _wl_block181Bytes);
                                                    out.print(String.valueOf(pdef.getValue()));
                                                    _writeText(response, out, "</td>\r\n \t\t\t\t\t\t    <TD class=\"text_ex_small_black\" width=\"43%\">", _wl_block182Bytes);
                                                    out.print(String.valueOf(property.getValue()));
                                                    _writeText(response, out, "</TD>\r\n                                                  </tr>\r\n\t\t\t\t\t\t", _wl_block183Bytes);
                                                }
                                            }
                                            _writeText(response, out, "\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n\t\t\t\t      ", _wl_block184Bytes);
                                            // Add a new fault handler
                                        } else if (jspAction.equals("addFaultHandler") && fcode.equals(request.getParameter("faultCode"))) {
                                            StepTemplateBean[] fhTemplateArray = StepTemplateBean.getStepTemplateList(
                                                    agentBean.getId(), agentBean.getType(), agentBean.getVersion(), agentBean.getContainerType());
                                            _writeText(response, out, "\r\n<a name=\"P_", _wl_block185Bytes);
                                            out.print(String.valueOf(pipeline.getType()));
                                            _writeText(response, out, "_S_", _wl_block186Bytes);
                                            out.print(String.valueOf(si));
                                            _writeText(response, out, "_F_", _wl_block187Bytes);
                                            out.print(String.valueOf(fcode));
                                            _writeText(response, out, "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>", _wl_block188Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
                                            _writeText(response, out, "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n\t\t\t\t\t\t    ", _wl_block189Bytes);
                                            out.print(String.valueOf(fcode));
                                            _writeText(response, out, "\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td class=\"step_header_gray\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_gray\">", _wl_block190Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_NEW_FAULT_HANDLER")));
                                            _writeText(response, out, " </td>\r\n                                                  <td align=\"right\" nowrap=\"\">\r\n                                                    <a href=\"ConfigurePolicy.jsp?jspAction=review&rand=", _wl_block191Bytes);
                                            out.print(String.valueOf(rand.nextInt()));
                                            _writeText(response, out, "#P_", _wl_block192Bytes);
                                            out.print(String.valueOf(pipeline.getType()));
                                            _writeText(response, out, "_S_", _wl_block193Bytes);
                                            out.print(String.valueOf(si));
                                            _writeText(response, out, "\" class=\"text_small_black\">Delete</a>\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td class=\"step_header_grey\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <form action=\"ConfigurePolicy.jsp?jspAction=addFaultHandlerDone&amp;pipeline=", _wl_block194Bytes);
                                            out.print(String.valueOf(pipeline.getType()));
                                            _writeText(response, out, "&amp;stepName=", _wl_block195Bytes);
                                            out.print(String.valueOf(step.getName()));
                                            _writeText(response, out, "&amp;faultCode=", _wl_block196Bytes);
                                            out.print(String.valueOf(fcode));
                                            _writeText(response, out, "#P_", _wl_block197Bytes);
                                            out.print(String.valueOf(pipeline.getType()));
                                            _writeText(response, out, "_S_", _wl_block198Bytes);
                                            out.print(String.valueOf(si));
                                            _writeText(response, out, "_F_", _wl_block199Bytes);
                                            out.print(String.valueOf(fcode));
                                            _writeText(response, out, "\" method=\"POST\">\r\n                                                <tr>\r\n                                                  <td class=\"text_small_black\">\r\n                                                    ", _wl_block200Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_SELECT_TEMPLATE_")));
                                            _writeText(response, out, "\r\n                                                  </td>\r\n                                                </tr>\r\n                                                <tr>\r\n                                                  <td class=\"text_ex_small_black\">\r\n                                                    <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n\t\t\t\t\t\t    ", _wl_block201Bytes);
                                            for (int ii = 0; ii < fhTemplateArray.length; ii++) {
                                                _writeText(response, out, "\r\n                                                      <option value=\"", _wl_block202Bytes);
                                                out.print(String.valueOf(fhTemplateArray[ii].getId()));
                                                _writeText(response, out, "\">\r\n\t\t\t\t\t\t        ", _wl_block203Bytes);
                                                out.print(String.valueOf(fhTemplateArray[ii].getName()));
                                                _writeText(response, out, "\r\n                                                      </option>\r\n\t\t\t\t\t\t    ", _wl_block204Bytes);
                                            }
                                            _writeText(response, out, "\r\n                                                    </select>\r\n                                                    <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"", _wl_block205Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
                                            _writeText(response, out, "\" />\r\n                                                    <input type=\"hidden\" name=\"submit\" value=\" OK \"/>\r\n                                                  </td>\r\n                                                </tr>\r\n                                                </form>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n\t\t\t\t      ", _wl_block206Bytes);

                                        } else {
                                            _writeText(response, out, "\r\n<a name=\"P_", _wl_block207Bytes);
                                            out.print(String.valueOf(pipeline.getType()));
                                            _writeText(response, out, "_S_", _wl_block208Bytes);
                                            out.print(String.valueOf(si));
                                            _writeText(response, out, "_F_", _wl_block209Bytes);
                                            out.print(String.valueOf(fcode));
                                            _writeText(response, out, "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>", _wl_block210Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
                                            _writeText(response, out, "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n\t\t\t\t\t\t    ", _wl_block211Bytes);
                                            out.print(String.valueOf(fcode));
                                            _writeText(response, out, "\r\n                                                  </td>\r\n\t\t\t\t\t\t  ", _wl_block212Bytes);
                                            if (pipeline.canEdit(sessionUser)) {
                                                _writeText(response, out, "\r\n                                                  <td align=\"right\" nowrap=\"\">\r\n                                                    <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?3&amp;jspAction=addFaultHandler&amp;pipeline=", _wl_block213Bytes);
                                                out.print(String.valueOf(pipeline.getType()));
                                                _writeText(response, out, "&amp;stepName=", _wl_block214Bytes);
                                                out.print(String.valueOf(step.getName()));
                                                _writeText(response, out, "&amp;faultCode=", _wl_block215Bytes);
                                                out.print(String.valueOf(fcode));
                                                _writeText(response, out, "&rand=", _wl_block216Bytes);
                                                out.print(String.valueOf(rand.nextInt()));
                                                _writeText(response, out, "#P_", _wl_block217Bytes);
                                                out.print(String.valueOf(pipeline.getType()));
                                                _writeText(response, out, "_S_", _wl_block218Bytes);
                                                out.print(String.valueOf(si));
                                                _writeText(response, out, "_F_", _wl_block219Bytes);
                                                out.print(String.valueOf(fcode));
                                                _writeText(response, out, "\">\r\n                                                      ", _wl_block220Bytes);
                                                out.print(String.valueOf(I18NM.getMessage("MSG_ADD_HANDLER")));
                                                _writeText(response, out, "\r\n                                                    </a>\r\n                                                  </td>\r\n\t\t\t\t\t\t  ", _wl_block221Bytes);
                                            }
                                            _writeText(response, out, "\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n\t\t\t\t    ", _wl_block222Bytes);
                                        }
                                    }
                                    _writeText(response, out, "\r\n                                    <!--end of for each fault handler within a step -->\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n\t\t\t  ", _wl_block223Bytes);
                                }
                                _writeText(response, out, "\r\n                          <!-- Arrow before next step -->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n                          <!--End table for fault handler-->\r\n\t\t\t  ", _wl_block224Bytes);
                            }
                            _writeText(response, out, "\r\n                          <!-- check if there's a step to be added -->\r\n\t\t\t  ", _wl_block225Bytes);
                            if (jspAction.equals("addStep") && pipeline.getType().equals(request.getParameter("pipeline")) && si == Integer.parseInt(request.getParameter("index")) - 1) {
                                StepTemplateBean[] templateArray = StepTemplateBean.getStepTemplateList(
                                        agentBean.getId(), agentBean.getType(), agentBean.getVersion(), agentBean.getContainerType());
                                _writeText(response, out, "\r\n                            <!-- start table for add step -->\r\n<a name=\"P_", _wl_block226Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "_S_NewStep\"></a>\r\n                            <table width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                              <tr>\r\n                                <td align=\"center\" width=\"50%\">\r\n                                  <table width=\"250\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                    <tr>\r\n                                      <td class=\"step_header_gray\">\r\n                                        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_gray\">New Step</td>\r\n                                            <td align=\"right\" class=\"text_small_black\">\r\n                                              <a href=\"ConfigurePolicy.jsp?jspAction=review&rand=", _wl_block227Bytes);
                                out.print(String.valueOf(rand.nextInt()));
                                _writeText(response, out, "#P_", _wl_block228Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "_S_", _wl_block229Bytes);
                                out.print(String.valueOf(si));
                                _writeText(response, out, "\" class=\"text_small_black\">\r\n\t\t\t\t\t      \t", _wl_block230Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
                                _writeText(response, out, "\r\n\t\t\t\t\t      </a>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                      </td>\r\n                                    </tr>\r\n                                    <tr>\r\n                                      <td align=\"center\">\r\n                                        <table width=\"97%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\">\r\n                                          <form method=\"POST\" action=\"ConfigurePolicy.jsp?jspAction=addStepDone&amp;pipeline=", _wl_block231Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "&amp;index=", _wl_block232Bytes);
                                out.print(String.valueOf(si + 1));
                                _writeText(response, out, "#P_", _wl_block233Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "_S_", _wl_block234Bytes);
                                out.print(String.valueOf(si + 1));
                                _writeText(response, out, "\">\r\n                                              <tr>\r\n                                                <td class=\"text_small_black\">Select\r\n                                                  ", _wl_block235Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_STEP_TEMPLATE_")));
                                _writeText(response, out, "</td>\r\n                                              </tr>\r\n                                              <tr>\r\n                                                <td class=\"text_ex_small_black\">\r\n                                                  <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n\t\t      \t\t\t\t  ", _wl_block236Bytes);
                                for (int ti = 0; ti < templateArray.length; ti++) {
                                    _writeText(response, out, "\r\n                                                    <option value=\"", _wl_block237Bytes);
                                    out.print(String.valueOf(templateArray[ti].getId()));
                                    _writeText(response, out, "\">\r\n\t\t\t\t\t\t      ", _wl_block238Bytes);
                                    out.print(String.valueOf(templateArray[ti].getName()));
                                    _writeText(response, out, "\r\n                                                    </option>\r\n\t\t\t\t\t      \t  ", _wl_block239Bytes);
                                }
                                _writeText(response, out, "\r\n                                                  </select>\r\n                                                  <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"", _wl_block240Bytes);
                                out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
                                _writeText(response, out, "\"/>\r\n                                                </td>\r\n                                              </tr>\r\n                                          </form>\r\n                                        </table>\r\n                                      </td>\r\n                                    </tr>\r\n                                  </table>\r\n                                </td>\r\n                                <td align=\"center\">&#x00A0; </td>\r\n                              </tr>\r\n                            </table>\r\n                            <!-- end table for add step -->\r\n                            <!--Arrow between steps-->\r\n                            <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                              <tr>\r\n                                <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                                <td>&#x00A0;</td>\r\n                              </tr>\r\n                            </table>\r\n\t\t\t", _wl_block241Bytes);
                            }
                        }
                        _writeText(response, out, "\r\n                        <!--end of for each step -->\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\" align=\"left\">", _wl_block242Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_END_PIPELINE")));
                        _writeText(response, out, "</td>\r\n                          </tr>\r\n                        </table>\r\n                        <br/>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--End table for pipeline steps-->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n           <!--End table for pipelines-->\r\n\t   <br/>\r\n\t   ", _wl_block243Bytes);
                    }
                }
            }
            _writeText(response, out, "\r\n           <!--End Policy Definition-->\r\n\t   <br/>\r\n            <!--Begin table for Save Pipeline and Cancel button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <form action=\"ConfigurePolicy.jsp?jspAction=save\" method=\"POST\">\r\n                    <input type=\"submit\" class=\"input_button\" value=\"", _wl_block244Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_SAVE")));
            _writeText(response, out, "\" onclick=\"this.value='Save'\"/>\r\n\t\t  </form>\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                  <form action=\"ConfigurePolicy.jsp?jspAction=cancel\" method=\"POST\">\r\n                    <input type=\"submit\" class=\"input_button\" value=\"", _wl_block245Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")));
            _writeText(response, out, "\" onclick=\"this.value='Cancel'\"/>\r\n\t\t  </form>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End table for Save Pipeline and Cancel button-->\r\n           <br/>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n", _wl_block246Bytes);
        } catch (Throwable t) {
            while (out != null && out != originalOut) {
                out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
