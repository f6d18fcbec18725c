package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineTemplateBean;
import com.taldador.webui.uibeans.policy.PropertyBean;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.PropertySetBean;
import com.taldador.webui.uibeans.policy.StepBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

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
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleIndicator;

public final class __ViewPipelineTemplate extends JspBase
        implements StaleIndicator {

    private static final byte[] _wl_block0Bytes = _getBytes("\r\n\r\n<html>\r\n<head>\r\n\r\n");

    private static final byte[] _wl_block1Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block2Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block3Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block4Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block5Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block6Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block7Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block8Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block9Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block10Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block11Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block12Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block13Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block14Bytes = _getBytes("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");

    private static final byte[] _wl_block15Bytes = _getBytes("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");

    private static final byte[] _wl_block16Bytes = _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");

    private static final byte[] _wl_block17Bytes = _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

    private static final byte[] _wl_block18Bytes = _getBytes("\r\n\r\n");

    private static final byte[] _wl_block19Bytes = _getBytes("\r\n\r\n");

    private static final byte[] _wl_block20Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block21Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block22Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block23Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block24Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block25Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block26Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block27Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block28Bytes = _getBytes("\r\n<title>Agents</title>\r\n");

    private static final byte[] _wl_block29Bytes = _getBytes("\r\n");

    private static final byte[] _wl_block30Bytes = _getBytes("\r\n\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n</head>\r\n\r\n");

    private static final byte[] _wl_block32Bytes = _getBytes("</A>&nbsp;&gt;&nbsp;<A href=\"ListPipelineTemplates.jsp\">");

    private static final byte[] _wl_block33Bytes = _getBytes("</A>&nbsp;&gt;&nbsp;");

    private static final byte[] _wl_block34Bytes = _getBytes("\r\n\t\t\t\t</TD>\r\n\t\t\t</TR>\r\n             <tr>\r\n                <td class=\"content_headline\" valign=\"top\" width=\"83\">");

    private static final byte[] _wl_block35Bytes = _getBytes("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\" width=\"234\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");

    private static final byte[] _wl_block36Bytes = _getBytes("/help/PMHelp.jsp?cid=ViewPipeline',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ");

    private static final byte[] _wl_block38Bytes = _getBytes(" \"");

    private static final byte[] _wl_block39Bytes = _getBytes("\"</td>\r\n                <td align=\"right\">&#x00A0;</td>\r\n                <td class=\"text_small_333333_bold\">");

    private static final byte[] _wl_block40Bytes = _getBytes(" \"");

    private static final byte[] _wl_block42Bytes = _getBytes(" \"");

    private static final byte[] _wl_block46Bytes = _getBytes("\r\n<a name=\"S_");

    private static final byte[] _wl_block47Bytes = _getBytes("\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <TD class=\"");

    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException {
        // <#######################################################>
        // <### Variable Declarations ###>
        // <#######################################################>
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag _activeTag = null;
        Object page = this;
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request,
                response, null, true, 8192, true);
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        HttpSession session = request.getSession(true);

        try {
            response.setContentType("text/html;  charset=UTF-8");
            _writeText(response, out, "\r\n\r\n<html>\r\n<head>\r\n\r\n", _wl_block0Bytes);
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
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);
            _writeText(
                    response,
                    out,
                    "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"",
                    _wl_block14Bytes);
            out.print(String.valueOf(request.getContextPath()
                    + rewriteURL("/styles/ccore_am.css", request, application)));
            _writeText(
                    response,
                    out,
                    "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"",
                    _wl_block15Bytes);
            out.print(String.valueOf(request.getContextPath()
                    + getMsgCatalogURL("/js/messageCatalog.js", request, application)));
            _writeText(response, out,
                    "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"",
                    _wl_block16Bytes);
            out.print(String.valueOf(request.getContextPath() + "/js/I18NFunctions.js"));
            _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",
                    _wl_block17Bytes);
            _writeText(response, out, "\r\n\r\n", _wl_block18Bytes);
            request.setCharacterEncoding("UTF-8");
            _writeText(response, out, "\r\n\r\n", _wl_block19Bytes);
            _writeText(response, out, "\r\n", _wl_block20Bytes);
            _writeText(response, out, "\r\n", _wl_block21Bytes);
            _writeText(response, out, "\r\n", _wl_block22Bytes);
            _writeText(response, out, "\r\n", _wl_block23Bytes);
            _writeText(response, out, "\r\n", _wl_block24Bytes);
            _writeText(response, out, "\r\n", _wl_block25Bytes);
            SessionUser sessionUser = null;
            sessionUser = (SessionUser) session.getAttribute("sessionUser");
            if (sessionUser == null) {
                synchronized (session) {
                    sessionUser = (SessionUser) session.getAttribute("sessionUser");
                    if (sessionUser == null) {
                        sessionUser = new SessionUser();
                        session.setAttribute("sessionUser", sessionUser);
                    }
                }
            }
            _writeText(response, out, "\r\n", _wl_block26Bytes);

            ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

            String sUser = sessionUser.getUserId();
            boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")
                    .equalsIgnoreCase("true");
            String authToken = (String) session.getAttribute("token");
            int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig()
                    .getElementValue("/session/timeout"));
            SessionTimeoutException exp = null;

            // with SSO enabled the user must be in the owsm_admin role
            if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
                iLOGGER.log(Level.INFO, "User not in role");
                throw new ServletException("No user is logged. Bad JSSO Configuration");
            } else {

                if ((sUser == null) || (sUser.equals(""))) {
                    // now we need to check for JSSO
                    if (useSSO) {
                        // Not logged then login in SSO session
                        authToken = LoginBean.createSSOSession();
                        if (authToken == null) {
                            iLOGGER.log(Level.INFO, "Error in SSO creation");
                            // could not create SSO session throw exception
                            throw new ServletException("Error creating SSO session");
                        }
                        // Successfully created sso session set the token
                        iLOGGER.log(Level.INFO, "New user session");
                        session.setAttribute("token", authToken);
                        session.setMaxInactiveInterval(60 * timeoutMin);
                        sessionUser.reset();
                        AccessSession accessSession = AccessSessionFactory.getInstance()
                                .getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);

                    } else if (authToken == null) {
                        // if we do not use sso and auth token is null then
                        // session is timeout
                        exp = new SessionTimeoutException();
                        throw exp;
                    }
                } else {
                    // we have a logged user. if we use sso we check
                    // remote user
                    if (useSSO) {
                        if (authToken == null) {
                            // Not logged then login in SSO session
                            authToken = LoginBean.createSSOSession();
                            if (authToken == null) {
                                iLOGGER.log(Level.INFO, "error creating sso session");
                                // could not create SSO session throw exception
                                throw new ServletException("Error creating SSO session");
                            }
                            // Successfully created sso session set the token
                            session.setAttribute("token", authToken);
                            session.setMaxInactiveInterval(60 * timeoutMin);
                        }
                        if (!sUser.equals(request.getRemoteUser())) {
                            iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
                            sessionUser.reset();
                            AccessSession accessSession = AccessSessionFactory.getInstance()
                                    .getSession(authToken);
                            sessionUser.setUserId(request.getRemoteUser());
                            sessionUser.setAccessSession(accessSession);
                        }
                    }
                }
            }
            _writeText(response, out, "\r\n", _wl_block27Bytes);
            _writeText(response, out, "\r\n<title>Agents</title>\r\n", _wl_block28Bytes);

            PipelineTemplateBean pipelineTemplateBean = null;
            pipelineTemplateBean = (PipelineTemplateBean) session.getAttribute("pipelineTemplateBean");
            if (pipelineTemplateBean == null) {
                synchronized (session) {
                    pipelineTemplateBean = (PipelineTemplateBean) session.getAttribute("pipelineTemplateBean");
                    if (pipelineTemplateBean == null) {
                        pipelineTemplateBean = new PipelineTemplateBean();
                        session.setAttribute("pipelineTemplateBean", pipelineTemplateBean);
                    }
                }
            }

            _writeText(response, out, "\r\n", _wl_block29Bytes);

            Random rand = null;
            rand = (Random) session.getAttribute("rand");
            if (rand == null) {
                synchronized (session) {
                    rand = (Random) session.getAttribute("rand");
                    if (rand == null) {
                        rand = new Random();
                        session.setAttribute("rand", rand);
                    }
                }
            }

            _writeText(
                    response,
                    out,
                    "\r\n\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n</head>\r\n\r\n",
                    _wl_block30Bytes);

            String action = request.getParameter("jspAction");
            String stepName = null;
            String templateId = null;
            String type = null;
            String containerType = null;
            String compVersion = null;

            if (action.equals("show")) {
                templateId = request.getParameter("templateId");
                type = request.getParameter("type");
                containerType = request.getParameter("containerType");
                compVersion = request.getParameter("compVersion");
                pipelineTemplateBean.load(templateId, I18NM);
                pipelineTemplateBean.setComponentType(AgentBean.getType(type));
                pipelineTemplateBean.setContainerType(containerType);
                pipelineTemplateBean.setComponentVersion(compVersion);
            } else if (action.equals("stepDetails")) {
                stepName = request.getParameter("stepName");
                templateId = pipelineTemplateBean.getTemplateId();
                type = AgentBean.getTypeAsString(pipelineTemplateBean.getComponentType());
                containerType = pipelineTemplateBean.getContainerType();
                compVersion = pipelineTemplateBean.getComponentVersion();
                StepBean stepBean = pipelineTemplateBean.getStep(stepName);
                if (stepBean.getTemplateBean() == null && stepBean.getTemplateRef() != null) {
                    StepTemplateBean templateBean = StepTemplateBean
                            .createStepTemplate(stepBean.getTemplateRef(), pipelineTemplateBean.getComponentType(),
                                    pipelineTemplateBean.getComponentVersion(), pipelineTemplateBean.getContainerType(),
                                    I18NM);
                    stepBean.setTemplateBean(templateBean);
                }
                stepBean.toggleHidden();
            }

            _writeText(
                    response,
                    out,
                    "\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n\t\t\t\t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n\t\t\t\t\t\t<A href=\"ListAgents.jsp\">",
                    _wl_block31Bytes);
            out.print(String.valueOf(I18NM.getMessage("MENU_POLICY_MANAGEMENT")));
            _writeText(response, out, "</A>&nbsp;&gt;&nbsp;<A href=\"ListPipelineTemplates.jsp\">",
                    _wl_block32Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_TEMPLATES")));
            _writeText(response, out, "</A>&nbsp;&gt;&nbsp;", _wl_block33Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_VIEW_TEMPLATE_DETAILS")));
            _writeText(
                    response,
                    out,
                    "\r\n\t\t\t\t</TD>\r\n\t\t\t</TR>\r\n             <tr>\r\n                <td class=\"content_headline\" valign=\"top\" width=\"83\">",
                    _wl_block34Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINES")));
            _writeText(
                    response,
                    out,
                    "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\" width=\"234\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('",
                    _wl_block35Bytes);
            out.print(String.valueOf(request.getContextPath()));
            _writeText(
                    response,
                    out,
                    "/help/PMHelp.jsp?cid=ViewPipeline',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ",
                    _wl_block36Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
            _writeText(
                    response,
                    out,
                    "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">",
                    _wl_block37Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_TEMPLATE_NAME_")));
            _writeText(response, out, " \"", _wl_block38Bytes);
            out.print(String.valueOf(pipelineTemplateBean.getName()));
            _writeText(
                    response,
                    out,
                    "\"</td>\r\n                <td align=\"right\">&#x00A0;</td>\r\n                <td class=\"text_small_333333_bold\">",
                    _wl_block39Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_COMPONENT_TYPE_")));
            _writeText(response, out, " \"", _wl_block40Bytes);
            PipelineTemplateBean bean = pipelineTemplateBean;
            out.print(String.valueOf(PipelineTemplateBean.getComponentTypeText(type)));
            _writeText(
                    response,
                    out,
                    "\"</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for subtitle-->\r\n            <!--Begin table for pipeline-->\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\">",
                    _wl_block41Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_")));
            _writeText(response, out, " \"", _wl_block42Bytes);
            out.print(String.valueOf(pipelineTemplateBean.getType()));
            _writeText(
                    response,
                    out,
                    "\"</td>\r\n              </tr>\r\n              <tr>\r\n                <td width=\"40%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">",
                    _wl_block43Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_STEPS_")));
            _writeText(
                    response,
                    out,
                    "</span></td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--Begin table for pipeline steps-->\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <tr>\r\n                      <td align=\"center\">\r\n                        <!--Begin table for start pipeline-->\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\">\r\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <tr>\r\n                                  <td class=\"step_header\">",
                    _wl_block44Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_START_PIPELINE")));
            _writeText(
                    response,
                    out,
                    "</td>\r\n                                </tr>\r\n                              </table>\r\n                            </td></tr>\r\n                        </table>\r\n                        <!--End table for start pipeline-->\r\n                        <!--Arrow between steps-->\r\n                        <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                          <tr>\r\n                            <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            <td>&#x00A0;</td>\r\n                          </tr>\r\n                        </table>\r\n                        <!--Start for each step -->\r\n                        ",
                    _wl_block45Bytes);

            Object[] steps = pipelineTemplateBean.getSteps();
            for (int si = 0; si < steps.length; si++) {
                StepBean step = (StepBean) steps[si];
                if (step.isHidden()) {

                    _writeText(response, out, "\r\n<a name=\"S_", _wl_block46Bytes);
                    out.print(String.valueOf(si));
                    _writeText(
                            response,
                            out,
                            "\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <TD class=\"",
                            _wl_block47Bytes);
                    out.print(String.valueOf(step.isEnabled(sessionUser) ? "step_header" : "step_header_red"));
                    _writeText(
                            response,
                            out,
                            "\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <TD class=\"",
                            _wl_block48Bytes);
                    out.print(String.valueOf(step.isEnabled(sessionUser) ? "step_header" : "step_header_red"));
                    _writeText(response, out, "\" width=\"100\">\r\n                                                                     <NOBR> ", _wl_block49Bytes);
                    out.print(String.valueOf(getGlobalizedStepName(step.getName(), I18NM)));
                    _writeText(
                            response,
                            out,
                            "</NOBR>\r\n                                    </td>\r\n                                    <td width=\"30\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=",
                            _wl_block50Bytes);
                    out.print(String.valueOf(step.getTemplateRef() == null ? "" : step.getTemplateRef()));
                    _writeText(response, out, "&amp;agentType=", _wl_block51Bytes);
                    out.print(String.valueOf(pipelineTemplateBean.getComponentType()));
                    _writeText(response, out, "&amp;agentVersion=", _wl_block52Bytes);
                    out.print(URLEncoder.encode(String.valueOf(pipelineTemplateBean.getComponentVersion()), "UTF-8"));
                    _writeText(response, out, "&amp;containerType=", _wl_block53Bytes);
                    out.print(URLEncoder.encode(String.valueOf(pipelineTemplateBean.getContainerType()), "UTF-8"));
                    _writeText(
                            response,
                            out,
                            "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"",
                            _wl_block54Bytes);
                    out.print(String.valueOf(I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION")));
                    _writeText(
                            response,
                            out,
                            "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"ViewPipelineTemplate.jsp?jspAction=stepDetails&amp;pipeline=",
                            _wl_block55Bytes);
                    out.print(String.valueOf(pipelineTemplateBean.getType()));
                    _writeText(response, out, "&amp;stepName=", _wl_block56Bytes);
                    out.print(String.valueOf(step.getName()));
                    _writeText(response, out, "&rand=", _wl_block57Bytes);
                    out.print(String.valueOf(rand.nextInt()));
                    _writeText(response, out, "#S_", _wl_block58Bytes);
                    out.print(String.valueOf(si));
                    _writeText(
                            response,
                            out,
                            "\">\r\n                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"",
                            _wl_block59Bytes);
                    out.print(String.valueOf(I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS")));
                    _writeText(
                            response,
                            out,
                            "\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n                          ",
                            _wl_block60Bytes);
                } else {
                    _writeText(
                            response,
                            out,
                            "\r\n                          <!--Start table for main step-->\r\n<a name=\"S_",
                            _wl_block61Bytes);
                    out.print(String.valueOf(si));
                    _writeText(
                            response,
                            out,
                            "\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <TD class=\"",
                            _wl_block62Bytes);
                    out.print(String.valueOf(step.isEnabled(sessionUser) ? "step_header" : "step_header_red"));
                    _writeText(
                            response,
                            out,
                            "\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <TD class=\"",
                            _wl_block63Bytes);
                    out.print(String.valueOf(step.isEnabled(sessionUser) ? "step_header" : "step_header_red"));
                    _writeText(response, out, "\" width=\"100\">\r\n\t\t\t\t\t\t\t\t\t\t <NOBR>", _wl_block64Bytes);
                    out.print(String.valueOf(getGlobalizedStepName(step.getName(), I18NM)));
                    _writeText(
                            response,
                            out,
                            "</NOBR>\r\n                                    </td>\r\n                                    <td width=\"30\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=",
                            _wl_block65Bytes);
                    out.print(String.valueOf(step.getTemplateRef() == null ? "" : step.getTemplateRef()));
                    _writeText(response, out, "&amp;agentType=", _wl_block66Bytes);
                    out.print(String.valueOf(pipelineTemplateBean.getComponentType()));
                    _writeText(response, out, "&amp;agentVersion=", _wl_block67Bytes);
                    out.print(URLEncoder.encode(String.valueOf(pipelineTemplateBean.getComponentVersion()), "UTF-8"));
                    _writeText(response, out, "&amp;containerType=", _wl_block68Bytes);
                    out.print(URLEncoder.encode(String.valueOf(pipelineTemplateBean.getContainerType()), "UTF-8"));
                    _writeText(
                            response,
                            out,
                            "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"",
                            _wl_block69Bytes);
                    out.print(String.valueOf(I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION")));
                    _writeText(
                            response,
                            out,
                            "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"ViewPipelineTemplate.jsp?jspAction=stepDetails&amp;pipeline=",
                            _wl_block70Bytes);
                    out.print(String.valueOf(pipelineTemplateBean.getType()));
                    _writeText(response, out, "&amp;stepName=", _wl_block71Bytes);
                    out.print(String.valueOf(step.getName()));
                    _writeText(response, out, "&rand=", _wl_block72Bytes);
                    out.print(String.valueOf(rand.nextInt()));
                    _writeText(response, out, "#S_", _wl_block73Bytes);
                    out.print(String.valueOf(si));
                    _writeText(
                            response,
                            out,
                            "\">\r\n                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"",
                            _wl_block74Bytes);
                    out.print(String.valueOf(I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS")));
                    _writeText(
                            response,
                            out,
                            "\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                            <tr>\r\n                              <td align=\"center\">\r\n                                  ",
                            _wl_block75Bytes);

                    StepTemplateBean templateBean = step.getTemplateBean();
                    PropertySetBean[] propertySets = step.getPropertySets();
                    for (int psi = 0; psi < propertySets.length; psi++) {
                        PropertySetBean propertySet = propertySets[psi];
                        if (psi > 0) {
                            _writeText(
                                    response,
                                    out,
                                    "\r\n                                                <table><tr><td height=\"15\"/></tr></table>\r\n                                  ",
                                    _wl_block76Bytes);
                        }

                        _writeText(
                                response,
                                out,
                                "\r\n\r\n                              <!--begin step properties-->\r\n                              <table width=\"97%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                <tr class=\"text_ex_small_333333_bold\">\r\n                                  <td class=\"text_small_333333_bold\" width=\"25%\"><i>",
                                _wl_block77Bytes);
                        out.print(String.valueOf(propertySet.getName()));
                        _writeText(response, out, "</i></td>\r\n                                  <td width=\"15%\">",
                                _wl_block78Bytes);
                        out.print(String.valueOf(I18NM.getMessage("LABELS_TYPE")));
                        _writeText(response, out, "</td>\r\n                                  <td width=\"20%\">",
                                _wl_block79Bytes);
                        out.print(String.valueOf(I18NM.getMessage("LABELS_DEFAULT")));
                        _writeText(response, out, "</td>\r\n                                  <td>", _wl_block80Bytes);
                        out.print(String.valueOf(I18NM.getMessage("LABELS_VALUE")));
                        _writeText(
                                response,
                                out,
                                "</td>\r\n                                </tr>\r\n\r\n                               ",
                                _wl_block81Bytes);

                        for (int pi = 0; pi < propertySet.size(); pi++) {
                            PropertyBean property = propertySet.getProperty(pi);
                            PropertyDefinitionBean templateProperty = templateBean.getPropertyDefinition(property
                                    .getName());

                            if (!templateProperty.isHidden()) {

                                _writeText(
                                        response,
                                        out,
                                        "\r\n                                    <tr>\r\n                                      <td class=\"text_ex_small_black\">",
                                        _wl_block82Bytes);
                                out.print(String.valueOf(templateProperty.getDisplayName()
                                        + (templateProperty.isRequired() ? " (<b>*</b>)" : " ")));
                                _writeText(
                                        response,
                                        out,
                                        "</td>\r\n                                      <td class=\"text_ex_small_black\">",
                                        _wl_block83Bytes);
                                out.print(String.valueOf(property.getType()));
                                _writeText(
                                        response,
                                        out,
                                        "</td>\r\n                                      <td class=\"text_ex_small_black\">",
                                        _wl_block84Bytes);
                                out.print(String.valueOf(templateProperty.getValue()));
                                _writeText(
                                        response,
                                        out,
                                        "</td>\r\n                                      <td class=\"text_ex_small_black\">\r\n                                      ",
                                        _wl_block85Bytes);

                                boolean canView = true;
                                boolean canEdit = false;
                                Map propertyToErrorMessage = new HashMap();

                                _writeText(response, out, "\r\n                                      ", _wl_block86Bytes);

                                String inputName = "stepProperty" + property.getName();
                                _writeText(response, out, "\r\n                                      ", _wl_block87Bytes);

                                if (inputName == null) {
                                    inputName = "stepProperty" + property.getName();
                                }
                                String inputId = property.getName();

                                PropertyDefinition.DisplayType display = null;
                                String displayType = null;
                                if (templateProperty != null) {
                                    display = templateProperty.getDisplayType();
                                    displayType = "text";
                                    if (display != null) {
                                        displayType = display.getName();
                                    }
                                }

                                if (templateProperty == null) { // display
                                    // plain
                                    // INPUT
                                    // box

                                    _writeText(response, out, " \r\n  <INPUT type=\"text\" id=\"",
                                            _wl_block88Bytes);
                                    out.print(String.valueOf(inputId));
                                    _writeText(response, out,
                                            "\" class=\"input_text\" size=\"35\"\r\n          name=\"",
                                            _wl_block89Bytes);
                                    out.print(String.valueOf(inputName));
                                    _writeText(response, out, "\"\r\n          value=\"", _wl_block90Bytes);
                                    out.print(String.valueOf(property.getValue()));
                                    _writeText(response, out, "\">\r\n", _wl_block91Bytes);

                                } else if (canView && canEdit) { // display
                                    // INPUT
                                    // box

                                    if (property.getType().equals("boolean")) {
                                        _writeText(response, out,
                                                "\r\n  <INPUT type=\"radio\" id=\"", _wl_block92Bytes);
                                        out.print(String.valueOf(inputId));
                                        _writeText(response, out, "\" name=\"", _wl_block93Bytes);
                                        out.print(String.valueOf(inputName));
                                        _writeText(response, out, "\" value=\"true\"\r\n          ",
                                                _wl_block94Bytes);
                                        if (property.getValue().equals("true")) {
                                            _writeText(response, out, " checked", _wl_block95Bytes);
                                        }
                                        _writeText(response, out, ">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"", _wl_block96Bytes);
                                        out.print(String.valueOf(inputId));
                                        _writeText(response, out, "\" name=\"", _wl_block97Bytes);
                                        out.print(String.valueOf(inputName));
                                        _writeText(response, out, "\" value=\"false\"\r\n  ",
                                                _wl_block98Bytes);
                                        if (property.getValue().equals("false")) {
                                            _writeText(response, out, " checked", _wl_block99Bytes);
                                        }
                                        _writeText(response, out, ">false\r\n", _wl_block100Bytes);

                                    } else {
                                        String[] enumValues = templateProperty.getDataType().getEnumeration();

                                        if (displayType.equals("password")) {

                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n  <INPUT type=\"password\" id=\"",
                                                    _wl_block101Bytes);
                                            out.print(String.valueOf(inputId));
                                            _writeText(response, out, "\" class=\"input_text\" size=\"35\"\r\n          name=\"", _wl_block102Bytes);
                                            out.print(String.valueOf(inputName));
                                            _writeText(response, out, "\"\r\n          value=\"", _wl_block103Bytes);
                                            out.print(String.valueOf(property.getValue()));
                                            _writeText(response, out, "\">\r\n", _wl_block104Bytes);

                                        } else if (displayType.equals("checkbox") && enumValues.length > 0
                                                && templateProperty.isMultivalued()) {

                                            _writeText(response, out, "\r\n", _wl_block105Bytes);

                                            List vals = Arrays.asList(property.getArrayValue());
                                            for (int e = 0; e < enumValues.length; e++) {

                                                _writeText(response, out, "\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"", _wl_block106Bytes);
                                                out.print(String.valueOf(inputId));
                                                _writeText(response, out, "\"\r\n         name=\"stepProperty", _wl_block107Bytes);
                                                out.print(String.valueOf(property.getName()));
                                                _writeText(response, out, "\"\r\n         value=\"", _wl_block108Bytes);
                                                out.print(String.valueOf(enumValues[e]));
                                                _writeText(response, out, "\"\r\n         ", _wl_block109Bytes);
                                                if (vals.contains(enumValues[e])) {
                                                    _writeText(response, out, "checked", _wl_block110Bytes);
                                                }
                                                _writeText(response, out, ">\r\n         ", _wl_block111Bytes);
                                                out.print(String.valueOf(enumValues[e]));
                                                _writeText(response, out, " <br/>\r\n", _wl_block112Bytes);
                                            }

                                        } else if (displayType.equals("radio") && enumValues.length > 0
                                                && !templateProperty.isMultivalued()) {

                                            for (int e = 0; e < enumValues.length; e++) {

                                                _writeText(response, out, "\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"", _wl_block113Bytes);
                                                out.print(String.valueOf(inputId));
                                                _writeText(response, out, "\"\r\n         name=\"stepProperty", _wl_block114Bytes);
                                                out.print(String.valueOf(property.getName()));
                                                _writeText(response, out, "\"\r\n         value=\"", _wl_block115Bytes);
                                                out.print(String.valueOf(enumValues[e]));
                                                _writeText(response, out, "\"\r\n         ", _wl_block116Bytes);
                                                if (property.getValue().equals(enumValues[e])) {
                                                    _writeText(response, out, "checked", _wl_block117Bytes);
                                                }
                                                _writeText(response, out, ">\r\n         ", _wl_block118Bytes);
                                                out.print(String.valueOf(enumValues[e]));
                                                _writeText(response, out, " <br/>\r\n", _wl_block119Bytes);
                                            }

                                        } else if (displayType.equals("dropdown") && enumValues.length > 0) {

                                            List vals = Arrays.asList(property.getArrayValue());
                                            String ddSize = templateProperty.isMultivalued() ? Integer
                                                    .toString(enumValues.length) : "1";
                                            String sizeAttr = display.getAttributeValue("size");
                                            if (sizeAttr != null)
                                                ddSize = sizeAttr;

                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n  <SELECT class=\"input_text\" ",
                                                    _wl_block120Bytes);
                                            if (templateProperty.isMultivalued())
                                                _writeText(response, out, "multiple", _wl_block121Bytes);
                                            _writeText(response, out, "\r\n          size=", _wl_block122Bytes);
                                            out.print(String.valueOf(ddSize));
                                            _writeText(response, out, " name=\"", _wl_block123Bytes);
                                            out.print(String.valueOf(inputName));
                                            _writeText(response, out, "\">\r\n    ", _wl_block124Bytes);

                                            for (int e = 0; e < enumValues.length; e++) {

                                                _writeText(response, out, "\r\n      <OPTION value=\"", _wl_block125Bytes);
                                                out.print(String.valueOf(enumValues[e]));
                                                _writeText(response, out, "\" ", _wl_block126Bytes);
                                                if (vals.contains(enumValues[e])) {
                                                    _writeText(response, out, "selected", _wl_block127Bytes);
                                                }
                                                _writeText(response, out, ">\r\n          ", _wl_block128Bytes);
                                                out.print(String.valueOf(enumValues[e]));
                                                _writeText(response, out, "\r\n    ", _wl_block129Bytes);
                                            }
                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n  </SELECT>\r\n",
                                                    _wl_block130Bytes);
                                        } else if (displayType.equals("textarea")) {

                                            String rows = display.getAttributeValue("rows");
                                            if (rows == null)
                                                rows = "3";
                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n  <TEXTAREA class=\"input_text\" rows=\"",
                                                    _wl_block131Bytes);
                                            out.print(String.valueOf(rows));
                                            _writeText(response, out, "\" cols=\"35\"\r\n          name=\"", _wl_block132Bytes);
                                            out.print(String.valueOf(inputName));
                                            _writeText(response, out, "\">", _wl_block133Bytes);
                                            out.print(String.valueOf(property.getValue()));
                                            _writeText(response, out, "</TEXTAREA>\r\n", _wl_block134Bytes);
                                        } else if (displayType.equals("immutable")) {

                                            _writeText(response, out, "\r\n  ", _wl_block135Bytes);
                                            out.print(String.valueOf(property.getValue()));
                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"",
                                                    _wl_block136Bytes);
                                            out.print(String.valueOf(inputId));
                                            _writeText(response, out, "\"\r\n          name=\"", _wl_block137Bytes);
                                            out.print(String.valueOf(inputName));
                                            _writeText(response, out, "\"\r\n          value=\"", _wl_block138Bytes);
                                            out.print(String.valueOf(property.getValue()));
                                            _writeText(response, out, "\">\r\n", _wl_block139Bytes);

                                        } else if (displayType.equals("immutablePassword")) {
                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"",
                                                    _wl_block140Bytes);
                                            out.print(String.valueOf(inputId));
                                            _writeText(response, out, "\"\r\n          name=\"", _wl_block141Bytes);
                                            out.print(String.valueOf(inputName));
                                            _writeText(response, out, "\"\r\n          value=\"", _wl_block142Bytes);
                                            out.print(String.valueOf(property.getValue()));
                                            _writeText(response, out, "\">\r\n", _wl_block143Bytes);

                                        } else if (displayType.equals("hidden")) {
                                            // do nothing

                                        } else {
                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"",
                                                    _wl_block144Bytes);
                                            out.print(String.valueOf(inputId));
                                            _writeText(response, out, "\"\r\n          name=\"", _wl_block145Bytes);
                                            out.print(String.valueOf(inputName));
                                            _writeText(response, out, "\"\r\n          value=\"", _wl_block146Bytes);
                                            out.print(String.valueOf(property.getValue()));
                                            _writeText(response, out, "\">\r\n", _wl_block147Bytes);
                                        }
                                    }
                                } else if (canView && !canEdit) { // display
                                    // immutable
                                    if (displayType.equals("password")
                                            || displayType.equals("immutablePassword")
                                            || displayType.equals("hidden")) {
                                        _writeText(response, out, "\r\n  *******\r\n", _wl_block150Bytes);
                                    } else {
                                        _writeText(response, out, "\r\n  ", _wl_block148Bytes);
                                        out.print(String.valueOf(property.getValue()));
                                        _writeText(response, out, "\r\n", _wl_block149Bytes);
                                    }

                                }
                                String error = (String) propertyToErrorMessage.get(property.getName());
                                if (error != null) {
                                    _writeText(response, out, "\r\n  <SPAN style=\"color: Red\">\r\n    ", _wl_block151Bytes);
                                    out.print(String.valueOf(error));
                                    _writeText(response, out, "\r\n  </SPAN>\r\n", _wl_block152Bytes);
                                }
                                _writeText(response, out, "\r\n", _wl_block153Bytes);

                                _writeText(
                                        response,
                                        out,
                                        "\r\n                                      </td>\r\n                                    </tr>\r\n                                  ",
                                        _wl_block154Bytes);
                            }
                        }
                        if (psi < propertySets.length - 1) {
                            _writeText(
                                    response,
                                    out,
                                    "\r\n                                   <tr><td colspan=\"4\"/></tr>\r\n                                   ",
                                    _wl_block155Bytes);
                        }
                        _writeText(
                                response,
                                out,
                                "\r\n                                 </table>\r\n                                 <!--End step properties-->\r\n                                   ",
                                _wl_block156Bytes);

                    }
                    _writeText(
                            response,
                            out,
                            "\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <!--End table for main step-->\r\n                          <!--Start table for faults-->\r\n                          ",
                            _wl_block157Bytes);
                    String[] faultCodes = step.getFaultCodes();
                    if (faultCodes.length > 0) {
                        _writeText(
                                response,
                                out,
                                "\r\n                          <!--Arrows between step and fault handler-->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <tr>\r\n                              <td align=\"center\" width=\"50%\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td align=\"center\">\r\n                                <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <tr>\r\n                                    <td class=\"step_header_red\">\r\n                                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <tr>\r\n                                          <td class=\"step_header_red\">",
                                _wl_block158Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_FAULTS_AND_FAULT_HANDLERS")));
                        _writeText(
                                response,
                                out,
                                "</td>\r\n                                        </tr>\r\n                                      </table>\r\n                                    </td>\r\n                                  </tr>\r\n                                  <tr>\r\n                                    <td align=\"center\">\r\n                                      <br/>\r\n                                      <!--start for each fault or handler within a step -->\r\n                                      ",
                                _wl_block159Bytes);
                        for (int fi = 0; fi < faultCodes.length; fi++) {
                            String faultCode = faultCodes[fi];
                            StepBean handler = (StepBean) step
                                    .getFaultHandler(faultCode);
                            if (handler != null) {
                                _writeText(response, out, "\r\n<a name=\"S_", _wl_block160Bytes);
                                out.print(String.valueOf(si));
                                _writeText(response, out, "_F_", _wl_block161Bytes);
                                out.print(String.valueOf(faultCode));
                                _writeText(
                                        response,
                                        out,
                                        "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>",
                                        _wl_block162Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
                                _writeText(
                                        response,
                                        out,
                                        "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ",
                                        _wl_block163Bytes);
                                out.print(String.valueOf(faultCode));
                                _writeText(
                                        response,
                                        out,
                                        "\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td class=\"step_header_red\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"110\">\r\n                                                    ",
                                        _wl_block164Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_HANDLER_")));
                                _writeText(response, out, " ", _wl_block165Bytes);
                                out.print(String.valueOf(getGlobalizedStepName(handler.getName(),
                                        I18NM)));
                                _writeText(
                                        response,
                                        out,
                                        "\r\n                                                  </td>\r\n                                                  <td>\r\n                                                    <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=",
                                        _wl_block166Bytes);
                                out.print(String.valueOf(handler.getTemplateRef() == null ? "" : handler
                                        .getTemplateRef()));
                                _writeText(response, out, "&amp;agentType=", _wl_block167Bytes);
                                out.print(String.valueOf(pipelineTemplateBean.getComponentType()));
                                _writeText(response, out, "&amp;agentVersion=", _wl_block168Bytes);
                                out.print(URLEncoder.encode(String.valueOf(pipelineTemplateBean.getComponentVersion()), "UTF-8"));
                                _writeText(response, out, "&amp;containerType=", _wl_block169Bytes);
                                out.print(URLEncoder.encode(String.valueOf(pipelineTemplateBean.getContainerType()), "UTF-8"));
                                _writeText(
                                        response,
                                        out,
                                        "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                                             alt=\"",
                                        _wl_block170Bytes);
                                out.print(String.valueOf(I18NM
                                        .getMessage("MSG_SHOW_FAULT_HANDLER_DOCUMENTATION")));
                                _writeText(
                                        response,
                                        out,
                                        "\"\r\n                                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                                    </a>\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td align=\"center\">\r\n                                                ",
                                        _wl_block171Bytes);

                                templateBean = step.getTemplateBean();
                                propertySets = handler.getPropertySets();
                                for (int psi = 0; psi < propertySets.length; psi++) {
                                    PropertySetBean propertySet = propertySets[psi];
                                    if (psi > 0) {
                                        _writeText(
                                                response,
                                                out,
                                                "\r\n                                                   <table><tr><td height=\"15\"/></tr></table>\r\n                                                  ",
                                                _wl_block172Bytes);
                                    }

                                    _writeText(
                                            response,
                                            out,
                                            "\r\n                                                <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                                  <tr class=\"text_ex_small_333333_bold\">\r\n                                                    <td width=\"35%\"><i>",
                                            _wl_block173Bytes);
                                    out.print(String.valueOf(propertySet.getName()));
                                    _writeText(
                                            response,
                                            out,
                                            "</i></td>\r\n                                                    <td width=\"20%\">",
                                            _wl_block174Bytes);
                                    out.print(String.valueOf(I18NM.getMessage("LABELS_TYPE")));
                                    _writeText(
                                            response,
                                            out,
                                            "</td>\r\n                                                    <td width=\"20%\">",
                                            _wl_block175Bytes);
                                    out.print(String.valueOf(I18NM.getMessage("LABELS_DEFAULT")));
                                    _writeText(
                                            response,
                                            out,
                                            "</td>\r\n                                                    <td>",
                                            _wl_block176Bytes);
                                    out.print(String.valueOf(I18NM.getMessage("LABELS_VALUE")));
                                    _writeText(
                                            response,
                                            out,
                                            "</td>\r\n                                                  </tr>\r\n\r\n                                                  ",
                                            _wl_block177Bytes);

                                    for (int pi = 0; pi < propertySet.size(); pi++) {

                                        PropertyBean property = propertySet.getProperty(pi);
                                        PropertyDefinitionBean templateProperty = templateBean
                                                .getPropertyDefinition(property.getName());
                                        if (!templateProperty.isHidden()) {

                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n                                                  <tr>\r\n                                                          <td class=\"text_ex_small_black\">",
                                                    _wl_block178Bytes);
                                            out.print(String
                                                    .valueOf(templateProperty.getDisplayName()
                                                            + (templateProperty.isRequired() ? " (<b>*</b>)"
                                                                    : " ")));
                                            _writeText(
                                                    response,
                                                    out,
                                                    "</td>\r\n                                                    <td class=\"text_ex_small_black\">",
                                                    _wl_block179Bytes);
                                            out.print(String.valueOf(property.getType()));
                                            _writeText(
                                                    response,
                                                    out,
                                                    "</td>\r\n                                                    <td class=\"text_ex_small_black\">",
                                                    _wl_block180Bytes);
                                            out.print(String.valueOf(templateProperty.getValue()));
                                            _writeText(
                                                    response,
                                                    out,
                                                    "</td>\r\n                                                    <td class=\"text_ex_small_black\">\r\n                                                    ",
                                                    _wl_block181Bytes);

                                            boolean canView = true;
                                            boolean canEdit = false;
                                            Map propertyToErrorMessage = new HashMap();

                                            _writeText(response, out, "\r\n                                                    ", _wl_block182Bytes);

                                            String inputName = "stepProperty"
                                                    + property.getName();
                                            _writeText(response, out, "\r\n                                                    ", _wl_block183Bytes);

                                            if (inputName == null) {
                                                inputName = "stepProperty"
                                                        + property
                                                                .getName();
                                            }
                                            String inputId = property.getName();

                                            PropertyDefinition.DisplayType display = null;
                                            String displayType = null;
                                            if (templateProperty != null) {
                                                display = templateProperty
                                                        .getDisplayType();
                                                displayType = "text";
                                                if (display != null) {
                                                    displayType = display
                                                            .getName();
                                                }
                                            }

                                            if (templateProperty == null) { // display
                                                // plain
                                                // INPUT
                                                // box

                                                _writeText(response, out, " \r\n  <INPUT type=\"text\" id=\"", _wl_block184Bytes);
                                                out.print(String
                                                        .valueOf(inputId));
                                                _writeText(response, out, "\" class=\"input_text\" size=\"35\"\r\n          name=\"", _wl_block185Bytes);
                                                out.print(String
                                                        .valueOf(inputName));
                                                _writeText(response, out, "\"\r\n          value=\"", _wl_block186Bytes);
                                                out.print(String
                                                        .valueOf(property
                                                                .getValue()));
                                                _writeText(response, out, "\">\r\n", _wl_block187Bytes);

                                            } else if (canView && canEdit) { // display
                                                // INPUT
                                                // box

                                                if (property.getType()
                                                        .equals("boolean")) {
                                                    _writeText(response, out, "\r\n  <INPUT type=\"radio\" id=\"", _wl_block188Bytes);
                                                    out.print(String
                                                            .valueOf(inputId));
                                                    _writeText(response, out, "\" name=\"", _wl_block189Bytes);
                                                    out.print(String
                                                            .valueOf(inputName));
                                                    _writeText(response, out, "\" value=\"true\"\r\n          ", _wl_block190Bytes);
                                                    if (property.getValue()
                                                            .equals("true")) {
                                                        _writeText(
                                                                response,
                                                                out,
                                                                " checked",
                                                                _wl_block191Bytes);
                                                    }
                                                    _writeText(response, out, ">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"", _wl_block192Bytes);
                                                    out.print(String
                                                            .valueOf(inputId));
                                                    _writeText(response, out, "\" name=\"", _wl_block193Bytes);
                                                    out.print(String
                                                            .valueOf(inputName));
                                                    _writeText(response, out, "\" value=\"false\"\r\n  ", _wl_block194Bytes);
                                                    if (property.getValue()
                                                            .equals("false")) {
                                                        _writeText(
                                                                response,
                                                                out,
                                                                " checked",
                                                                _wl_block195Bytes);
                                                    }
                                                    _writeText(response, out, ">false\r\n", _wl_block196Bytes);

                                                } else {
                                                    String[] enumValues = templateProperty
                                                            .getDataType()
                                                            .getEnumeration();

                                                    if (displayType
                                                            .equals("password")) {

                                                        _writeText(response, out, "\r\n  <INPUT type=\"password\" id=\"", _wl_block197Bytes);
                                                        out.print(String
                                                                .valueOf(inputId));
                                                        _writeText(response, out, "\" class=\"input_text\" size=\"35\"\r\n          name=\"", _wl_block198Bytes);
                                                        out.print(String
                                                                .valueOf(inputName));
                                                        _writeText(response, out, "\"\r\n          value=\"", _wl_block199Bytes);
                                                        out.print(String
                                                                .valueOf(property
                                                                        .getValue()));
                                                        _writeText(response, out, "\">\r\n", _wl_block200Bytes);

                                                    } else if (displayType
                                                            .equals("checkbox")
                                                            && enumValues.length > 0
                                                            && templateProperty
                                                                    .isMultivalued()) {

                                                        _writeText(response, out, "\r\n", _wl_block201Bytes);

                                                        List vals = Arrays
                                                                .asList(property
                                                                        .getArrayValue());
                                                        for (int e = 0; e < enumValues.length; e++) {

                                                            _writeText(response, out, "\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"", _wl_block202Bytes);
                                                            out.print(String
                                                                    .valueOf(inputId));
                                                            _writeText(response, out, "\"\r\n         name=\"stepProperty", _wl_block203Bytes);
                                                            out.print(String
                                                                    .valueOf(property
                                                                            .getName()));
                                                            _writeText(response, out, "\"\r\n         value=\"", _wl_block204Bytes);
                                                            out.print(String
                                                                    .valueOf(enumValues[e]));
                                                            _writeText(response, out, "\"\r\n         ", _wl_block205Bytes);
                                                            if (vals.contains(enumValues[e])) {
                                                                _writeText(
                                                                        response,
                                                                        out,
                                                                        "checked",
                                                                        _wl_block206Bytes);
                                                            }
                                                            _writeText(response, out, ">\r\n         ", _wl_block207Bytes);
                                                            out.print(String
                                                                    .valueOf(enumValues[e]));
                                                            _writeText(response, out, " <br/>\r\n", _wl_block208Bytes);
                                                        }

                                                    } else if (displayType
                                                            .equals("radio")
                                                            && enumValues.length > 0
                                                            && !templateProperty
                                                                    .isMultivalued()) {

                                                        for (int e = 0; e < enumValues.length; e++) {

                                                            _writeText(response, out, "\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"", _wl_block209Bytes);
                                                            out.print(String
                                                                    .valueOf(inputId));
                                                            _writeText(response, out, "\"\r\n         name=\"stepProperty", _wl_block210Bytes);
                                                            out.print(String
                                                                    .valueOf(property
                                                                            .getName()));
                                                            _writeText(response, out, "\"\r\n         value=\"", _wl_block211Bytes);
                                                            out.print(String
                                                                    .valueOf(enumValues[e]));
                                                            _writeText(response, out, "\"\r\n         ", _wl_block212Bytes);
                                                            if (property
                                                                    .getValue()
                                                                    .equals(enumValues[e])) {
                                                                _writeText(
                                                                        response,
                                                                        out,
                                                                        "checked",
                                                                        _wl_block213Bytes);
                                                            }
                                                            _writeText(response, out, ">\r\n         ", _wl_block214Bytes);
                                                            out.print(String
                                                                    .valueOf(enumValues[e]));
                                                            _writeText(response, out, " <br/>\r\n", _wl_block215Bytes);
                                                        }

                                                    } else if (displayType
                                                            .equals("dropdown")
                                                            && enumValues.length > 0) {

                                                        List vals = Arrays
                                                                .asList(property
                                                                        .getArrayValue());
                                                        String ddSize = templateProperty
                                                                .isMultivalued() ? Integer
                                                                .toString(enumValues.length)
                                                                : "1";
                                                        String sizeAttr = display
                                                                .getAttributeValue("size");
                                                        if (sizeAttr != null) {
                                                            ddSize = sizeAttr;
                                                        }

                                                        _writeText(response, out, "\r\n  <SELECT class=\"input_text\" ", _wl_block216Bytes);
                                                        if (templateProperty
                                                                .isMultivalued()) {
                                                            _writeText(
                                                                    response,
                                                                    out,
                                                                    "multiple",
                                                                    _wl_block217Bytes);
                                                        }
                                                        _writeText(response, out, "\r\n          size=", _wl_block218Bytes);
                                                        out.print(String
                                                                .valueOf(ddSize));
                                                        _writeText(response, out, " name=\"", _wl_block219Bytes);
                                                        out.print(String
                                                                .valueOf(inputName));
                                                        _writeText(response, out, "\">\r\n    ", _wl_block220Bytes);

                                                        for (int e = 0; e < enumValues.length; e++) {

                                                            _writeText(response, out, "\r\n      <OPTION value=\"", _wl_block221Bytes);
                                                            out.print(String
                                                                    .valueOf(enumValues[e]));
                                                            _writeText(response, out, "\" ", _wl_block222Bytes);
                                                            if (vals.contains(enumValues[e])) {
                                                                _writeText(
                                                                        response,
                                                                        out,
                                                                        "selected",
                                                                        _wl_block223Bytes);
                                                            }
                                                            _writeText(response, out, ">\r\n          ", _wl_block224Bytes);
                                                            out.print(String
                                                                    .valueOf(enumValues[e]));
                                                            _writeText(response, out, "\r\n    ", _wl_block225Bytes);
                                                        }
                                                        _writeText(
                                                                response,
                                                                out,
                                                                "\r\n  </SELECT>\r\n",
                                                                _wl_block226Bytes);
                                                    } else if (displayType
                                                            .equals("textarea")) {

                                                        String rows = display
                                                                .getAttributeValue("rows");
                                                        if (rows == null)
                                                            rows = "3";
                                                        _writeText(
                                                                response,
                                                                out,
                                                                "\r\n  <TEXTAREA class=\"input_text\" rows=\"",
                                                                _wl_block227Bytes);
                                                        out.print(String
                                                                .valueOf(rows));
                                                        _writeText(response, out, "\" cols=\"35\"\r\n          name=\"", _wl_block228Bytes);
                                                        out.print(String
                                                                .valueOf(inputName));
                                                        _writeText(response, out, "\">", _wl_block229Bytes);
                                                        out.print(String
                                                                .valueOf(property
                                                                        .getValue()));
                                                        _writeText(response, out, "</TEXTAREA>\r\n", _wl_block230Bytes);
                                                    } else if (displayType
                                                            .equals("immutable")) {

                                                        _writeText(response, out, "\r\n  ", _wl_block231Bytes);
                                                        out.print(String
                                                                .valueOf(property
                                                                        .getValue()));
                                                        _writeText(response, out, "\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"", _wl_block232Bytes);
                                                        out.print(String
                                                                .valueOf(inputId));
                                                        _writeText(response, out, "\"\r\n          name=\"", _wl_block233Bytes);
                                                        out.print(String
                                                                .valueOf(inputName));
                                                        _writeText(response, out, "\"\r\n          value=\"", _wl_block234Bytes);
                                                        out.print(String
                                                                .valueOf(property
                                                                        .getValue()));
                                                        _writeText(response, out, "\">\r\n", _wl_block235Bytes);

                                                    } else if (displayType
                                                            .equals("immutablePassword")) {
                                                        _writeText(response, out, "\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"", _wl_block236Bytes);
                                                        out.print(String
                                                                .valueOf(inputId));
                                                        _writeText(response, out, "\"\r\n          name=\"", _wl_block237Bytes);
                                                        out.print(String
                                                                .valueOf(inputName));
                                                        _writeText(response, out, "\"\r\n          value=\"", _wl_block238Bytes);
                                                        out.print(String
                                                                .valueOf(property
                                                                        .getValue()));
                                                        _writeText(response, out, "\">\r\n", _wl_block239Bytes);

                                                    } else if (displayType
                                                            .equals("hidden")) {
                                                        // do nothing

                                                    } else {
                                                        _writeText(response, out, "\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"", _wl_block240Bytes);
                                                        out.print(String
                                                                .valueOf(inputId));
                                                        _writeText(response, out, "\"\r\n          name=\"", _wl_block241Bytes);
                                                        out.print(String
                                                                .valueOf(inputName));
                                                        _writeText(response, out, "\"\r\n          value=\"", _wl_block242Bytes);
                                                        out.print(String
                                                                .valueOf(property
                                                                        .getValue()));
                                                        _writeText(response, out, "\">\r\n", _wl_block243Bytes);
                                                    }
                                                }
                                            } else if (canView && !canEdit) { // display
                                                // immutable
                                                if (displayType
                                                        .equals("password")
                                                        || displayType
                                                                .equals("immutablePassword")
                                                        || displayType
                                                                .equals("hidden")) {
                                                    _writeText(response, out, "\r\n  *******\r\n", _wl_block246Bytes);
                                                } else {
                                                    _writeText(response, out, "\r\n  ", _wl_block244Bytes);
                                                    out.print(String
                                                            .valueOf(property
                                                                    .getValue()));
                                                    _writeText(response, out, "\r\n", _wl_block245Bytes);
                                                }

                                            }
                                            String error = (String) propertyToErrorMessage.get(property.getName());
                                            if (error != null) {
                                                _writeText(response, out, "\r\n  <SPAN style=\"color: Red\">\r\n    ", _wl_block247Bytes);
                                                out.print(String.valueOf(error));
                                                _writeText(response, out, "\r\n  </SPAN>\r\n", _wl_block248Bytes);
                                            }
                                            _writeText(response, out, "\r\n", _wl_block249Bytes);

                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n                                                    </td>\r\n                                                  </tr>\r\n                                                ",
                                                    _wl_block250Bytes);
                                        }
                                    }
                                    if (psi < propertySets.length - 1) {
                                        _writeText(
                                                response,
                                                out,
                                                "\r\n                                                 <tr><td colspan=\"4\"/></tr>\r\n                                                 ",
                                                _wl_block251Bytes);
                                    }
                                    _writeText(
                                            response,
                                            out,
                                            "\r\n                                               </table>\r\n                                               <!--End step properties-->\r\n                                                 ",
                                            _wl_block252Bytes);
                                }
                                _writeText(
                                        response,
                                        out,
                                        "\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n                                      ",
                                        _wl_block253Bytes);
                            } else {
                                _writeText(response, out, "\r\n<a name=\"S_", _wl_block254Bytes);
                                out.print(String.valueOf(si));
                                _writeText(response, out, "_F_", _wl_block255Bytes);
                                out.print(String.valueOf(faultCode));
                                _writeText(
                                        response,
                                        out,
                                        "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>",
                                        _wl_block256Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
                                _writeText(
                                        response,
                                        out,
                                        "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ",
                                        _wl_block257Bytes);
                                out.print(String.valueOf(faultCode));
                                _writeText(
                                        response,
                                        out,
                                        "\r\n                                                  </td>\r\n                                                 </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n                                    ",
                                        _wl_block258Bytes);
                            }
                        }
                        _writeText(
                                response,
                                out,
                                "\r\n                                    <!--end of for each fault handler within a step -->\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          ",
                                _wl_block259Bytes);
                    }
                    _writeText(
                            response,
                            out,
                            "\r\n                          <!-- Arrow before next step -->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n                          <!--End table for fault handler-->\r\n                          ",
                            _wl_block260Bytes);
                }
            }
            _writeText(
                    response,
                    out,
                    "\r\n                        <!--end of for each step -->\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\" align=\"left\">",
                    _wl_block261Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_END_PIPELINE")));
            _writeText(
                    response,
                    out,
                    "</td>\r\n                          </tr>\r\n                        </table>\r\n                        <br/>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--End table for pipeline steps-->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n           <!--End table for pipeline-->\r\n           <br/>\r\n            <!--Begin table for Replace Pipeline and Cancel button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <form action=\"ListPipelineTemplates.jsp?jspAction=show&amp;type=",
                    _wl_block262Bytes);
            out.print(URLEncoder.encode(String.valueOf(type), "UTF-8"));
            _writeText(response, out, "&amp;pipelineType=", _wl_block263Bytes);
            out.print(String.valueOf(pipelineTemplateBean.getType()));
            _writeText(response, out, "&containerType=", _wl_block264Bytes);
            out.print(URLEncoder.encode(String.valueOf(containerType), "UTF-8"));
            _writeText(response, out, "&compVersion=", _wl_block265Bytes);
            out.print(URLEncoder.encode(String.valueOf(compVersion), "UTF-8"));
            _writeText(
                    response,
                    out,
                    "\" method=\"POST\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"submit\" class=\"input_button\" value=\"",
                    _wl_block266Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
            _writeText(
                    response,
                    out,
                    "\"/>\r\n                </td>\r\n              </tr>\r\n              </form>\r\n            </table>\r\n            <!--End table for Save Pipeline and Cancel button-->\r\n            <br/>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n",
                    _wl_block267Bytes);
        } catch (Throwable __ee) {
            while (out != null && out != _originalOut)
                out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(__ee);
        }
    }
}
