package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.policymanager.sdk.policy.PolicyAttachment;
import com.taldador.policymanager.sdk.policy.PolicyAttachmentSet;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PolicyBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.policy.PropertyBean;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.PropertySetBean;
import com.taldador.webui.uibeans.policy.StepBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;
import java.io.IOException;
import java.util.Arrays;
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

/*
 * Page that shows the policy set editing screen: the pipelines, their steps,
 * fault handlers and step properties, plus the save and cancel controls.
 */
public final class __ConfigurePolicySet extends JspBase implements StaleIndicator {

    private static final byte _wl_block0Bytes[] = _getBytes("\r\n\r\n<HTML>\r\n<HEAD>\r\n\r\n");

    private static final byte _wl_block1Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block2Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block3Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block4Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block5Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block6Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block7Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block8Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block9Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block10Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block11Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block12Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block13Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block14Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block15Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block16Bytes[] = _getBytes("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
    private static final byte _wl_block17Bytes[] = _getBytes("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
    private static final byte _wl_block18Bytes[] = _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
    private static final byte _wl_block19Bytes[] = _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
    private static final byte _wl_block20Bytes[] = _getBytes("\r\n\r\n");
    private static final byte _wl_block21Bytes[] = _getBytes("\r\n\r\n");
    private static final byte _wl_block22Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block23Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block24Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block25Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block26Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block27Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block28Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block29Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block30Bytes[] = _getBytes("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
    private static final byte _wl_block31Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block32Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block33Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block34Bytes[] = _getBytes("\r\n\r\n");
    private static final byte _wl_block35Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block36Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block37Bytes[] = _getBytes("\r\n\r\n\r\n");
    private static final byte _wl_block38Bytes[] = _getBytes("\r\n");
    private static final byte _wl_block39Bytes[] = _getBytes("\r\n<TITLE>");
    private static final byte _wl_block40Bytes[] = _getBytes("</TITLE>\r\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"");
    private static final byte _wl_block42Bytes[] = _getBytes("\r\n            <TR>\r\n                <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                        <A href=\"ListAgents.jsp\">");
    private static final byte _wl_block43Bytes[] = _getBytes("</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">\r\n                        ");
    private static final byte _wl_block44Bytes[] = _getBytes("</A>&nbsp;&gt;&nbsp;<A\r\n                                                                href=\"ListPolicies.jsp?jspAction=show&amp;agentId=");
    private static final byte _wl_block45Bytes[] = _getBytes("\">");
    private static final byte _wl_block46Bytes[] = _getBytes("</A>&nbsp;&gt;&nbsp;");
    private static final byte _wl_block49Bytes[] = _getBytes("/help/PMHelp.jsp?cid=AgentPolicy','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag activeTag = null;
        Object page = this;
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true,
                8192, true);
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
        JspWriter originalOut = out;
        HttpSession session = request.getSession(true);
        try {

            response.setContentType("text/html;  charset=UTF-8");
            _writeText(response, out, "\r\n\r\n<HTML>\r\n<HEAD>\r\n\r\n", _wl_block0Bytes);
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
            _writeText(response, out, "\r\n", _wl_block15Bytes);

    Localizer I18NM = ServletHelper.getLocalizerInstance(request);

            _writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"",
                    _wl_block16Bytes);
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath())
                    .append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));
            _writeText(
                    response,
                    out,
                    "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"",
                    _wl_block17Bytes);
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath())
                    .append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));
            _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", _wl_block18Bytes);
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js")
                    .toString()));
            _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", _wl_block19Bytes);
            _writeText(response, out, "\r\n\r\n", _wl_block20Bytes);
 request.setCharacterEncoding("UTF-8"); 
            _writeText(response, out, "\r\n\r\n", _wl_block21Bytes);
            _writeText(response, out, "\r\n", _wl_block22Bytes);
            _writeText(response, out, "\r\n", _wl_block23Bytes);
            _writeText(response, out, "\r\n", _wl_block24Bytes);
            _writeText(response, out, "\r\n", _wl_block25Bytes);
            _writeText(response, out, "\r\n", _wl_block26Bytes);
            _writeText(response, out, "\r\n", _wl_block27Bytes);

    SessionUser sessionUser = null;
    sessionUser = (SessionUser) session.getAttribute("sessionUser");
    if (sessionUser == null) {
      synchronized(session) {
        sessionUser = (SessionUser) session.getAttribute("sessionUser");
        if (sessionUser == null) {
          sessionUser = new SessionUser();
          session.setAttribute("sessionUser", sessionUser);
        }
      }
    }

            _writeText(response, out, "\r\n", _wl_block28Bytes);

    // the loggers
    ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

    // jsp specific data
    String sUser = sessionUser.getUserId();            // user id

    // server data
    boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");

    String authToken = (String) session.getAttribute("token");
    int timeoutMin = Integer
        .parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

    if (useSSO && ((request.getUserPrincipal() == null) || !(request.isUserInRole("owsm_admin")))) {
      iLOGGER.log(Level.INFO, "User not in role");
      throw new ServletException("No user is logged. Bad JSSO Configuration");
    }

    if ((sUser == null) || sUser.equals("")) {
      if (useSSO) {
        authToken = LoginBean.createSSOSession();
        if (authToken == null) {
          iLOGGER.log(Level.INFO, "Error in SSO creation");
          throw new ServletException("Error creating SSO session");
        } else {
          iLOGGER.log(Level.INFO, "New user session");
          session.setAttribute("token", authToken);
          session.setMaxInactiveInterval(60 * timeoutMin);     // timeout in seconds
          sessionUser.reset();

          AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(accessSession);
        }
      } else {
        if (authToken == null) {
          throw new SessionTimeoutException();
        }
      }
    } else {
      if (useSSO) {
        if (authToken == null) {
          authToken = LoginBean.createSSOSession();
          if (authToken == null) {
            iLOGGER.log(Level.INFO, "error creating sso session");
            throw new ServletException("Error creating SSO session");
          } else {
            session.setAttribute("token", authToken);
            session.setMaxInactiveInterval(60 * timeoutMin);     // timeout in seconds
          }
        }

        /* if the SSO user is different from the session user, reset the session user to the SSO user */
        if (!sUser.equals(request.getRemoteUser())) {
          iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
          sessionUser.reset();

          AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(accessSession);
        }
      }
    }

            _writeText(response, out, "\r\n", _wl_block29Bytes);
            _writeText(response, out, "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", _wl_block30Bytes);
            _writeText(response, out, "\r\n", _wl_block31Bytes);
            _writeText(response, out, "\r\n", _wl_block32Bytes);
            _writeText(response, out, "\r\n", _wl_block33Bytes);
            _writeText(response, out, "\r\n\r\n", _wl_block34Bytes);

  PolicySetBean policySetBean = null;
  policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
  if (policySetBean == null) {
    synchronized(session) {
  policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
  if (policySetBean == null) {
    policySetBean = new PolicySetBean();
    session.setAttribute("policySetBean", policySetBean);
  }
    }
  }

            _writeText(response, out, "\r\n", _wl_block35Bytes);

  AgentBean agentBean = null;
  agentBean = (AgentBean) session.getAttribute("agentBean");
  if (agentBean == null) {
    synchronized(session) {
      agentBean = (AgentBean) session.getAttribute("agentBean");
      if (agentBean == null) {
        agentBean = new AgentBean();
        session.setAttribute("agentBean", agentBean);
      }
    }
  }

            _writeText(response, out, "\r\n", _wl_block36Bytes);

  Random rand = null;
  rand = (Random) session.getAttribute("rand");
  if (rand == null) {
    synchronized(session) {
      rand = (Random) session.getAttribute("rand");
      if (rand == null) {
        rand = new Random();
        session.setAttribute("rand", rand);
      }
    }
  }

            _writeText(response, out, "\r\n\r\n\r\n", _wl_block37Bytes);
            _writeText(response, out, "\r\n", _wl_block38Bytes);

    String flow = request.getParameter("flow");

    if (flow != null) {
      session.setAttribute("configurePolicySet.screenFlow", flow);
    } else {
      flow = (String) session.getAttribute("configurePolicySet.screenFlow");
    }

    if (flow == null) {
      flow = "MP";
    }

    boolean hasError = false;
    String action = request.getParameter("jspAction");
    agentBean.getTypeAsString();
    String policyName = null;
    String p_Name = null;
    if (action.equals("show")) {
      policyName = request.getParameter("policyName");
      if (policyName != null) {
        p_Name = policySetBean.getPolicy(policyName).getName();
        policySetBean.setCurrentPolicy(policyName, I18NM);
      }
      session.removeAttribute("__IS_NEW_POLICY__");
    } else if (action.equals("NewPolicy")) {

      // check policy limit - if the policy limit is exceeded report it as an error.

      int numPolicies = policySetBean.getPolicies().length;
      int policyLimit = PolicySetBean.getPolicyLimit();
      if (numPolicies > policyLimit) {
        String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
        String messageMsg1 = I18NM.getMessage("MSG_CANNOT_ADD_NEW_POLICY_TO_THIS_AGENT");
        String messageMsg2 = I18NM.getMessage("MSG_POLICIES_ALREADY_EXCEED_THE_LIMIT");
        String redirectURL =
            new StringBuffer()
                .append(request.getContextPath())
                .append("/policyMgmt/CustomMessage.jsp?header=")
                .append(headerMsg)
                .append("&message=")
                .append(messageMsg1)
                .append("&message=")
                .append(messageMsg2)
                .append("&target=policyserver/ListPolicies.jsp&jspAction=review").toString();
        response.sendRedirect(I18NM.encodeURL(redirectURL));
        return;
      }

      PolicyBean newPolicy = PolicyBean.createNewPolicy("New Policy");
      policySetBean.addPolicy(newPolicy, I18NM);
      policyName = newPolicy.getReferenceId();
      policySetBean.setCurrentPolicy(policyName, I18NM);
      session.setAttribute("__IS_NEW_POLICY__", Boolean.TRUE);
    } else {
      policyName = policySetBean.getCurrentPolicy().getReferenceId();
      p_Name = policySetBean.getCurrentPolicy().getName();
    }
    if (action.equals("deleteMapping")) {
      String mappingUrl = request.getParameter("mappingUrl");
      PolicyAttachment attachment = policySetBean.getPolicyAttachment(policyName);
      attachment.removeEndpointPattern(mappingUrl);
    } else if (action.equals("addMappingDone")) {
      String mappingUrl = request.getParameter("mappingUrl");
      PolicyAttachmentSet paSet = policySetBean.getPolicyAttachmentSet();
      if (paSet == null) {
        paSet = new PolicyAttachmentSet();
        policySetBean.setPolicyAttachmentSet(paSet);
      }
      PolicyAttachment attachment = policySetBean.getPolicyAttachment(policyName);
      if (attachment == null) {
        attachment = new PolicyAttachment(policyName);
        paSet.addPolicyAttachment(attachment);
      }
      attachment.addEndpointPattern(mappingUrl, I18NM);
    } else if (action.equals("addStepDone")) {
      String pipelineType = request.getParameter("pipeline");
      int index = Integer.parseInt(request.getParameter("index"));
      String templateId = request.getParameter("templateId");
      StepTemplateBean templateBean = StepTemplateBean.createStepTemplate(templateId, agentBean.getId(), I18NM);

      PipelineBean pipelineBean = (PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType);
      pipelineBean.addStep(index, templateBean.createStep());

    } else if (action.equals("stepDetails")) {
      String pipelineType = request.getParameter("pipeline");
      String stepName = request.getParameter("stepName");
      PipelineBean pipelineBean = (PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType);

      StepBean step = pipelineBean.getStep(stepName);
      if (step.getTemplateBean() == null && step.getTemplateRef() != null) {
        StepTemplateBean stepTemplateBean =
            StepTemplateBean.createStepTemplate(step.getTemplateRef(), agentBean.getId(), I18NM);
        step.setTemplateBean(stepTemplateBean);
      }
      step.toggleHidden();

      Object[] faultHandlers = step.getFaultHandlers();
      for (int i = 0; i < faultHandlers.length; i++) {
        step = (StepBean) faultHandlers[i];
        if (step != null && step.getTemplateBean() == null && step.getTemplateRef() != null) {
          StepTemplateBean stepTemplateBean =
              StepTemplateBean.createStepTemplate(step.getTemplateRef(), agentBean.getId(), I18NM);
          step.setTemplateBean(stepTemplateBean);
        }
      }
    } else if (action.equals("editStep")) {
      String pipelineType = request.getParameter("pipeline");
      String stepName = request.getParameter("stepName");
    } else if (action.equals("deleteStep")) {
      String pipelineType = request.getParameter("pipeline");
      String stepName = request.getParameter("stepName");
      PipelineBean pipeline = (PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType);
      pipeline.removeStep(stepName, I18NM);
    } else if (action.equals("addFaultHandler")) {
      String pipelineType = request.getParameter("pipeline");
      String stepName = request.getParameter("stepName");
      String faultCode = request.getParameter("faultCode");
    } else if (action.equals("addFaultHandlerDone")) {
      String pipelineType = request.getParameter("pipeline");
      String stepName = request.getParameter("stepName");
      String faultCode = request.getParameter("faultCode");
      String templateId = request.getParameter("templateId");

      AgentBean agentBean1 = new AgentBean();
      agentBean1.loadComponentDetails(policySetBean.getAgent().getId());
      StepTemplateBean templateBean = StepTemplateBean.createStepTemplate(templateId, agentBean.getId(), I18NM);

      PipelineBean pipeline = (PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType);
      StepBean stepBean = pipeline.getStep(stepName);

      stepBean.addFaultHandler(faultCode, templateBean.createStep());
    } else if (action.equals("deleteFaultHandler")) {
      String pipelineType = request.getParameter("pipeline");
      String stepName = request.getParameter("stepName");
      String faultCode = request.getParameter("faultCode");
      PipelineBean pipeline = (PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType);
      StepBean stepBean = pipeline.getStep(stepName);
      stepBean.removeFaultHandler(faultCode);
    } else if (action.equals("save")) {
      String hasErrString = (String) session.getAttribute("policy.hasError");
      if (hasErrString == null || hasErrString.equals("false")) {
        response.sendRedirect(I18NM.encodeURL(new StringBuffer().append(request.getContextPath()).append(
            "/policyMgmt/policyserver/AddPolicy.jsp").toString()));
        return;
      }
    } else if (action.equals("cancel")) {
      session.removeAttribute("__IS_NEW_POLICY__");
      if (flow.equals("MP")) {
        String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
        String messageMsg1 = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
        String redirectURL =
            new StringBuffer()
                .append(request.getContextPath())
                .append("/policyMgmt/CustomMessage.jsp?header=")
                .append(headerMsg)
                .append("&message=")
                .append(messageMsg1)
                .append("&target=policyserver/ListPolicies.jsp&jspAction=show&agentId=")
                .append(policySetBean.getAgent().getId()).toString();
        response.sendRedirect(I18NM.encodeURL(redirectURL));
        return;
      } else {
        // Launch from Manage Gateway Screen.
        String headerMsg = I18NM.getMessage("MSG_GATEWAYS");
        String messageMsg1 = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
        String redirectURL =
            new StringBuffer().append(request.getContextPath())
                .append("/policyMgmt/CustomMessage.jsp?header=").append(headerMsg).append("&message=")
                .append(messageMsg1).append("&target=registry/ListServices.jsp").toString();

        response.sendRedirect(I18NM.encodeURL(redirectURL));
        return;

      }
    }

            _writeText(response, out, "\r\n<TITLE>", _wl_block39Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_AGENTS")));
            _writeText(response, out, "</TITLE>\r\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"", _wl_block40Bytes);
            out.print(String.valueOf(request.getContextPath()));
            _writeText(response, out,
                    "/styles/ccore_am.css\"/>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <TR>\r\n    <TD height=\"18\" width=\"18\"><IMG src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n    <TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD background=\"../../images/img_contentborder_L_01.gif\"></TD>\r\n    <TD valign=\"top\">\r\n      <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <TR>\r\n          <TD width=\"15\">&#x00A0;</TD>\r\n          <TD valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            ",
                    _wl_block41Bytes);
            if (flow.equals("MP")) {
                _writeText(
                        response,
                        out,
                        "\r\n            <TR>\r\n                <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                        <A href=\"ListAgents.jsp\">",
                        _wl_block42Bytes);
                out.print(String.valueOf(I18NM.getMessage("MENU_POLICY_MANAGEMENT")));
                _writeText(response, out,
                        "</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">\r\n                        ", _wl_block43Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_MANAGE_POLICIES")));
                _writeText(response, out,
                        "</A>&nbsp;&gt;&nbsp;<A\r\n                                                                href=\"ListPolicies.jsp?jspAction=show&amp;agentId=",
                        _wl_block44Bytes);
                out.print(String.valueOf(agentBean.getId()));
                _writeText(response, out, "\">", _wl_block45Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_POLICIES")));
                _writeText(response, out, "</A>&nbsp;&gt;&nbsp;", _wl_block46Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_POLICY")));
                _writeText(
                        response,
                        out,
                        "\r\n                </TD>\r\n                </TR>\r\n              <TR>\r\n                <TD class=\"content_headline\" valign=\"top\" width=\"109\">",
                        _wl_block47Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_ENFORCEMENT_POINTS")));
                _writeText(
                        response,
                        out,
                        "</TD>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\" width=\"240\">\r\n                  <A href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('",
                        _wl_block48Bytes);
                out.print(String.valueOf(request.getContextPath()));
                _writeText(response, out, "/help/PMHelp.jsp?cid=AgentPolicy','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ",
                        _wl_block49Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
                _writeText(
                        response,
                        out,
                        "\r\n                  </A>\r\n                </TD>\r\n              </TR>\r\n              <tr>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\" width=\"109\">\r\n                </TD>\r\n              </tr>\r\n            ",
                        _wl_block50Bytes);
            } else {
                _writeText(
                        response,
                        out,
                        "\r\n            <tr>\r\n                <td class=\"text_small_black\" valign=\"top\" colspan=\"2\">\r\n                        <a href=\"../policyserver/ListAgents.jsp\">",
                        _wl_block51Bytes);
                out.print(String.valueOf(I18NM.getMessage("MENU_POLICY_MANAGEMENT")));
                _writeText(response, out, "</A>&nbsp;&gt;&nbsp;<A href=\"../policyserver/ListGateways.jsp\">", _wl_block52Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_REGISTER_SERVICES")));
                _writeText(response, out, "</A>&nbsp;&gt;&nbsp;<A href=\"../registry/ListServices.jsp?agentId=",
                        _wl_block53Bytes);
                out.print(String.valueOf(agentBean.getId()));
                _writeText(response, out, "\">", _wl_block54Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_LIST_OF_SERVICES")));
                _writeText(response, out, "</a>&nbsp;&gt;&nbsp;", _wl_block55Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_EDIT_DETAILS")));
                _writeText(
                        response,
                        out,
                        "\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\" width=\"10%\">",
                        _wl_block56Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_GATEWAYS")));
                _writeText(
                        response,
                        out,
                        "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\" width=\"240\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('",
                        _wl_block57Bytes);
                out.print(String.valueOf(request.getContextPath()));
                _writeText(response, out, "/help/PMHelp.jsp?cid=ServicePolicy','MSG_HELP','scrollbars=yes,width=400,height=500')\">\r\n                    ",
                        _wl_block58Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
                _writeText(
                        response,
                        out,
                        "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            ",
                        _wl_block59Bytes);
            }
            _writeText(
                    response,
                    out,
                    "\r\n            </TABLE>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for subtitle-->\r\n            <TABLE width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <TR>\r\n                <TD class=\"text_small_333333_bold\">",
                    _wl_block60Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_COMPONENT")));
            _writeText(response, out, "\"", _wl_block61Bytes);
            out.print(String.valueOf(policySetBean.getAgent().getName()));
            _writeText(response, out, "\"</TD>\r\n              </TR>\r\n            </TABLE>\r\n\r\n           ",
                    _wl_block62Bytes);

    String hasErrString = (String) session.getAttribute("policy.hasError");
    if (action.equals("save") && hasErrString != null && hasErrString.equals("true")) {

            _writeText(response, out,
                    "\r\n           <SPAN class=\"text_small_333333_bold\" style=\"color: Red\">\r\n             ",
                    _wl_block63Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_ONE_OR_MORE_STEP_PROPERTIES_HAVE_INVALID_VALUES")));
            _writeText(response, out, "\r\n           </SPAN>\r\n           ", _wl_block64Bytes);
    }
            _writeText(
                    response,
                    out,
                    "\r\n           <!--Begin Policy Definition--->\r\n           <!--Begin Table for subtitle-->\r\n           <TABLE width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <FORM action=\"AddPipeline.jsp?jspAction=show\" method=\"POST\">\r\n             <TR>\r\n             ",
                    _wl_block65Bytes);
            if (p_Name != null) {
                _writeText(response, out,
                        "\r\n               <TD class=\"text_small_333333_bold\">\r\n               ", _wl_block66Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_POLICY_DEFINITION_")));
                _writeText(response, out, " \"", _wl_block67Bytes);
                out.print(String.valueOf(p_Name));
                _writeText(response, out, "\"\r\n               </TD>\r\n              ", _wl_block68Bytes);
            } else {
                _writeText(response, out,
                        "\r\n              <TD class=\"text_small_333333_bold\">\r\n               ", _wl_block69Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_POLICY_DEFINITION_")));
                _writeText(response, out, " \"", _wl_block70Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_NEW_POLICY")));
                _writeText(response, out, "\"\r\n               </TD>\r\n               ", _wl_block71Bytes);
            }
            _writeText(response, out,
                    "\r\n               <TD align=\"right\">&#x00A0;</TD>\r\n               <!--\r\n               <TD align=\"right\" width=\"120\">\r\n                  <INPUT type=\"submit\" class=\"input_button\" value=\"",
                    _wl_block72Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_ADD_NEW_PIPELINE")));
            _writeText(response, out,
                    "\" />\r\n               </TD>\r\n               -->\r\n             </TR>\r\n             </FORM>\r\n           </TABLE>\r\n           <!--End Table for subtitle-->\r\n           ",
                    _wl_block73Bytes);

    Object[] pipelines = policySetBean.getCurrentPolicy().getPipelines();
    for (int i = 0; i < pipelines.length; i++) {
    PipelineBean pipeline = (PipelineBean) pipelines[i];
    if (!pipeline.isHidden()) {

            _writeText(response, out,
                    "\r\n            <!--Begin table for pipelines-->\r\n\t\t\t<a name=\"P_",
                    _wl_block74Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(
                    response,
                    out,
                    "\"></a>\r\n            <TABLE width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <TR>\r\n                <TD class=\"table_header\">",
                    _wl_block75Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_")));
            _writeText(response, out, " \"", _wl_block76Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(
                    response,
                    out,
                    "\"</TD>\r\n                <TD class=\"table_header\" align=\"right\">\r\n                  <A href=\"ReplacePipeline.jsp?jspAction=show&amp;pipeline=",
                    _wl_block77Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "\" class=\"text_small_black\">\r\n                    ", _wl_block78Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_REPLACE_PIPELINE")));
            _writeText(
                    response,
                    out,
                    "\r\n                  </A>\r\n                </TD>\r\n              </TR>\r\n              <TR>\r\n                <TD colspan=2 width=\"40%\" class=\"text_small_black\">\r\n                  <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <TR>\r\n                      <TD class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">\r\n                      ",
                    _wl_block79Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_STEPS_")));
            _writeText(
                    response,
                    out,
                    "</span></TD>\r\n                    </TR>\r\n                  </TABLE>\r\n                  <!--Begin table for pipeline steps-->\r\n                  <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <TR>\r\n                      <TD align=\"center\">\r\n                        <!--Begin table for start pipeline-->\r\n                        <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <TR>\r\n                            <TD class=\"step_header\">\r\n                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <TR>\r\n                                  <TD class=\"step_header\">",
                    _wl_block80Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_START_PIPELINE")));
            _writeText(response, out, "</TD>\r\n                                  ", _wl_block81Bytes);
            if (pipeline.canEdit(sessionUser)) {

                    _writeText(
                            response,
                            out,
                            "\r\n                                  <TD align=\"right\" class=\"text_small_black\">\r\n                                    <A href=\"ConfigurePolicySet.jsp?jspAction=addStep&amp;pipeline=",
                            _wl_block82Bytes);
                    out.print(String.valueOf(pipeline.getType()));
                    _writeText(response, out, "&amp;index=0&rand=", _wl_block83Bytes);
                    out.print(String.valueOf(rand.nextInt()));
                    _writeText(response, out, "#P_", _wl_block84Bytes);
                    out.print(String.valueOf(pipeline.getType()));
                    _writeText(response, out, "_S_NewStep\" class=\"text_small_black\">\r\n                                      ",
                            _wl_block85Bytes);
                    out.print(String.valueOf(I18NM.getMessage("MSG_ADD_STEP_BELOW")));
                    _writeText(response, out,
                            "\r\n                                    </A>\r\n                                  </TD>\r\n                                  ",
                            _wl_block86Bytes);
            }
            _writeText(
                    response,
                    out,
                    "\r\n                                </TR>\r\n                              </TABLE>\r\n                            </TD></TR>\r\n                        </TABLE>\r\n                        <!--End table for start pipeline-->\r\n                        <!--Arrow between steps-->\r\n                        <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                          <TR>\r\n                            <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                            <TD>&#x00A0;</TD>\r\n                          </TR>\r\n                        </TABLE>\r\n\r\n                        <!-- check if there's a step to be added -->\r\n                        ",
                    _wl_block87Bytes);

      if (action.equals("addStep") &&
          pipeline.getType().equals(request.getParameter("pipeline")) &&
          Integer.parseInt(request.getParameter("index")) == 0) {

    AgentBean agentBean1 = new AgentBean();
    agentBean1.loadComponentDetails(policySetBean.getAgent().getId());

    StepTemplateBean[] templates = StepTemplateBean.getStepTemplateList(agentBean1.getId(),
        agentBean1.getType(), agentBean1.getVersion(), agentBean1.getContainerType());

            _writeText(response, out,
                    "\r\n                          <!-- start table for add step -->\r\n<a name=\"P_",
                    _wl_block88Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(
                    response,
                    out,
                    "_S_NewStep\"></a>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <TR>\r\n                              <TD align=\"center\" width=\"50%\">\r\n                                <TABLE width=\"250\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <TR>\r\n                                    <TD class=\"step_header_gray\">\r\n                                      <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <TR>\r\n                                          <TD class=\"step_header_gray\">",
                    _wl_block89Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_NEW_STEP")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                          <TD align=\"right\" class=\"text_small_black\">\r\n                                            <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=showPolicy&amp;policyName=",
                    _wl_block90Bytes);
            out.print(String.valueOf(policyName));
            _writeText(response, out, "&rand=", _wl_block91Bytes);
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block92Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "\">\r\n                                            ", _wl_block93Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")));
            _writeText(
                    response,
                    out,
                    "\r\n                                            </A>\r\n                                          </TD>\r\n                                        </TR>\r\n                                      </TABLE>\r\n                                    </TD>\r\n                                  </TR>\r\n                                  <TR>\r\n                                    <TD align=\"center\">\r\n                                      <TABLE width=\"97%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\">\r\n                                        <FORM action=\"ConfigurePolicySet.jsp?jspAction=addStepDone&amp;pipeline=",
                    _wl_block94Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;index=0#P_", _wl_block95Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(
                    response,
                    out,
                    "_S_0\" method=\"POST\">\r\n                                        <TR>\r\n                                          <TD class=\"text_small_black\">",
                    _wl_block96Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_SELECT_STEP_TEMPLATE_")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                        </TR>\r\n                                        <TR>\r\n                                          <TD class=\"text_ex_small_black\">\r\n                                              <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n                                              ",
                    _wl_block97Bytes);
    for (int j=0; j < templates.length; j++) {
            _writeText(
                    response,
                    out,
                    "\r\n                                                <option value=\"",
                    _wl_block98Bytes);
            out.print(String.valueOf(templates[j].getId()));
            _writeText(response, out, "\">\r\n                                                  ", _wl_block99Bytes);
            out.print(String.valueOf(getGlobalizedStepName(templates[j].getName(), I18NM)));
            _writeText(
                    response,
                    out,
                    "\r\n                                                </option>\r\n                                              ",
                    _wl_block100Bytes);
    }
            _writeText(
                    response,
                    out,
                    "\r\n                                              </select>\r\n                                            <INPUT type=\"submit\" class=\"input_button\" name=\"submit\" value=\"",
                    _wl_block101Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
            _writeText(
                    response,
                    out,
                    "\"/>\r\n                                          </TD>\r\n                                        </TR>\r\n                                        </FORM>\r\n                                      </TABLE>\r\n                                    </TD>\r\n                                  </TR>\r\n                                </TABLE>\r\n                              </TD>\r\n                              <TD align=\"center\">&#x00A0; </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <!-- end table for add step -->\r\n                          <!--Arrow between steps-->\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD>&#x00A0;</TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                        ",
                    _wl_block102Bytes);

      }

            _writeText(
                    response,
                    out,
                    "\r\n                        <!--Start for each step -->\r\n                        ",
                    _wl_block103Bytes);

  Object[] steps = pipeline.getSteps();
  for (int j = 0; j < steps.length; j++) {
  StepBean step = (StepBean) steps[j];
  if (step.getTemplateBean() == null && step.getTemplateRef() != null) {
    StepTemplateBean templateBean =
        StepTemplateBean.createStepTemplate(step.getTemplateRef(), agentBean.getId(), I18NM);
    step.setTemplateBean(templateBean);
  }

  Map propertyToErrorMessage = checkStepProperties(step, I18NM);
  if (!propertyToErrorMessage.isEmpty()) {
    hasError = true;
  }

  if (step.isHidden()) {


            _writeText(response, out, "\r\n                          <a name=\"P_", _wl_block104Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block105Bytes);
            out.print(String.valueOf(j));
            _writeText(
                    response,
                    out,
                    "\"></a>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <TR>\r\n                              <TD class=\"",
                    _wl_block106Bytes);
            out.print(String.valueOf((step.isEnabled(sessionUser)) ? "step_header" : "step_header_red"));
            _writeText(
                    response,
                    out,
                    "\">\r\n                                <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <TR>\r\n                                    <TD class=\"",
                    _wl_block107Bytes);
            out.print(String.valueOf((step.isEnabled(sessionUser)) ? "step_header" : "step_header_red"));
            _writeText(
                    response,
                    out,
                    "\" width=\"100\">\r\n                                                              <NOBR>",
                    _wl_block108Bytes);
            out.print(String.valueOf(getGlobalizedStepName(step.getName(), I18NM)));
            _writeText(
                    response,
                    out,
                    "</NOBR>\r\n                                    </TD>\r\n                                    <TD width=\"30\">\r\n                                      <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=",
                    _wl_block109Bytes);
            out.print(String.valueOf((step.getTemplateRef() == null) ? "" : step.getTemplateRef()));
            _writeText(response, out, "&amp;agentId=", _wl_block110Bytes);
            out.print(String.valueOf(agentBean.getId()));
            _writeText(
                    response,
                    out,
                    "','MSG_PIPELINESTEPDESCRIPTION','scrollbars=yes,width=400,height=500')\">\r\n                                        <IMG src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"",
                    _wl_block111Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION")));
            _writeText(
                    response,
                    out,
                    "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </A>\r\n                                    </TD>\r\n                                    <TD>\r\n                                    ",
                    _wl_block112Bytes);

      String url = new StringBuffer().append("ConfigurePolicySet.jsp?jspAction=stepDetails&pipeline=").append(pipeline.getType()).append("&stepName=").append(step.getName()).append("&rand=").append(rand.nextInt()).append("#P_").append(pipeline.getType()).append("_S_").append(j).toString();
      url = I18NM.encodeURL(url);

            _writeText(response, out, "\r\n                                      <A href=\"", _wl_block113Bytes);
            out.print(String.valueOf(url));
            _writeText(
                    response,
                    out,
                    "\">\r\n                                        <IMG src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"",
                    _wl_block114Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS")));
            _writeText(
                    response,
                    out,
                    "\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </A>\r\n                                    </TD>\r\n                                    <TD align=\"right\">\r\n                                      <A class=\"text_small_black\"href=\"ConfigureStep.jsp?jspAction=show&amp;pipeline=",
                    _wl_block115Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block116Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "\">\r\n                                        ", _wl_block117Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_CONFIGURE")));
            _writeText(response, out, "\r\n                                      </A>\r\n                                      ",
                    _wl_block118Bytes);
            if (pipeline.canEdit(sessionUser)) {

            _writeText(
                    response,
                    out,
                    "\r\n                                      |\r\n                                      <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=addStep&amp;pipeline=",
                    _wl_block119Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;index=", _wl_block120Bytes);
            out.print(String.valueOf(j + 1));
            _writeText(response, out, "&rand=", _wl_block121Bytes);
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block122Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_NewStep\"/>\r\n                                        ", _wl_block123Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_ADD_STEP_BELOW")));
            _writeText(
                    response,
                    out,
                    "\r\n                                      </A>\r\n                                      |\r\n                                      <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=deleteStep&amp;pipeline=",
                    _wl_block124Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block125Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "&rand=", _wl_block126Bytes);
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block127Bytes);
            out.print(String.valueOf(pipeline.getType()));
            out.print(String.valueOf((j==0) ? "" : (new StringBuffer().append("_S_")
                                 .append(j - 1).toString())));
            _writeText(response, out, "\">\r\n                                        ", _wl_block128Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
            _writeText(
                    response,
                    out,
                    "\r\n                                      </A>\r\n                                      ",
                    _wl_block129Bytes);
            }
            _writeText(
                    response,
                    out,
                    "\r\n                                    </TD>\r\n                                  </TR>\r\n                                </TABLE>\r\n                              </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD>&#x00A0;</TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          ",
                    _wl_block130Bytes);

  } else {

            _writeText(
                    response,
                    out,
                    "\r\n                          <!--Start table for main step-->\r\n<a name=\"P_",
                    _wl_block131Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block132Bytes);
            out.print(String.valueOf(j));
            _writeText(
                    response,
                    out,
                    "\"></a>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <TR>\r\n                              <TD class=\"",
                    _wl_block133Bytes);
            out.print(String.valueOf((step.isEnabled(sessionUser)) ? "step_header" : "step_header_red"));
            _writeText(
                    response,
                    out,
                    "\">\r\n                                <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <TR>\r\n                                    <TD class=\"",
                    _wl_block134Bytes);
            out.print(String.valueOf((step.isEnabled(sessionUser)) ? "step_header" : "step_header_red"));
            _writeText(
                    response,
                    out,
                    "\" width=\"100\">\r\n                                                      <NOBR>",
                    _wl_block135Bytes);
            out.print(String.valueOf(getGlobalizedStepName(step.getName(), I18NM)));
            _writeText(
                    response,
                    out,
                    "</NOBR>\r\n                                    </TD>\r\n                                    <TD width=\"30\">\r\n                                      <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=",
                    _wl_block136Bytes);
            out.print(String.valueOf((step.getTemplateRef() == null) ? "" : step.getTemplateRef()));
            _writeText(response, out, "&amp;agentId=", _wl_block137Bytes);
            out.print(String.valueOf(agentBean.getId()));
            _writeText(
                    response,
                    out,
                    "','MSG_PIPELINESTEPDESCRIPTION','scrollbars=yes,width=400,height=500')\">\r\n                                        <IMG src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"",
                    _wl_block138Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION")));
            _writeText(
                    response,
                    out,
                    "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </A>\r\n                                    </TD>\r\n                                    <TD>\r\n                                      <A href=\"ConfigurePolicySet.jsp?jspAction=stepDetails&amp;pipeline=",
                    _wl_block139Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block140Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "&rand=", _wl_block141Bytes);
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block142Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block143Bytes);
            out.print(String.valueOf(j));
            _writeText(
                    response,
                    out,
                    "\">\r\n                                        <IMG src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"",
                    _wl_block144Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS")));
            _writeText(
                    response,
                    out,
                    "\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </A>\r\n                                    </TD>\r\n                                    <TD align=\"right\">\r\n                                      <A class=\"text_small_black\" href=\"ConfigureStep.jsp?jspAction=show&amp;pipeline=",
                    _wl_block145Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block146Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "\">\r\n                                        ", _wl_block147Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_CONFIGURE")));
            _writeText(response, out, "\r\n                                      </A>\r\n                                      ",
                    _wl_block148Bytes);
            if (pipeline.canEdit(sessionUser)) {

            _writeText(
                    response,
                    out,
                    "\r\n                                      |\r\n                                      <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=addStep&amp;pipeline=",
                    _wl_block149Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;index=", _wl_block150Bytes);
            out.print(String.valueOf(j + 1));
            _writeText(response, out, "&rand=", _wl_block151Bytes);
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block152Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_NewStep\">\r\n                                        ", _wl_block153Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_ADD_STEP_BELOW")));
            _writeText(
                    response,
                    out,
                    "\r\n                                      </A>\r\n                                      |\r\n                                      <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=deleteStep&amp;pipeline=",
                    _wl_block154Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block155Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "&rand=", _wl_block156Bytes);
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block157Bytes);
            out.print(String.valueOf(pipeline.getType()));
            out.print(String.valueOf((j==0) ? "" : (new StringBuffer().append("_S_")
                                 .append(j - 1).toString())));
            _writeText(response, out, "\">\r\n                                        ", _wl_block158Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
            _writeText(
                    response,
                    out,
                    "\r\n                                      </A>\r\n                                      ",
                    _wl_block159Bytes);
            }
            _writeText(
                    response,
                    out,
                    "\r\n                                    </TD>\r\n                                  </TR>\r\n                                </TABLE>\r\n                              </TD>\r\n                            </TR>\r\n                            <TR>\r\n                              <TD align=\"center\">\r\n                                  ",
                    _wl_block160Bytes);

  StepTemplateBean stepTemplate = step.getTemplateBean();
  PropertySetBean[] propertySets = step.getPropertySets();
  for (int k=0; k < propertySets.length; k++) {
  PropertySetBean propertySet = propertySets[k];
  if (k > 0) {

            _writeText(
                    response,
                    out,
                    "\r\n                                                    <table><tr><td height=\"15\"/></tr></table>\r\n                                      ",
                    _wl_block161Bytes);
  }

            _writeText(
                    response,
                    out,
                    "\r\n\r\n                                          <!--begin step properties-->\r\n                                          <table width=\"97%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                            <tr class=\"text_ex_small_333333_bold\">\r\n\t\t\t\t\t      ",
                    _wl_block162Bytes);

   String propertyType = propertySet.getName();
   propertyType = propertyType.replace(' ','_');
   propertyType = propertyType.toUpperCase();
   propertyType = new StringBuffer().append("MSG_PROPERTY_").append(propertyType).toString();

            _writeText(
                    response,
                    out,
                    "\t  \r\n                                              <td class=\"text_small_333333_bold\" width=\"25%\"><i>",
                    _wl_block163Bytes);
            out.print(String.valueOf(I18NM.getMessage(propertyType)));
            _writeText(response, out, "</i></td>\r\n                                              <td width=\"15%\">",
                    _wl_block164Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_TYPE")));
            _writeText(response, out, "</td>\r\n                                              <td width=\"20%\">",
                    _wl_block165Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_DEFAULT")));
            _writeText(response, out, "</td>\r\n                                              <td>", _wl_block166Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_VALUE")));
            _writeText(
                    response,
                    out,
                    "</td>\r\n                                            </tr>\r\n\r\n                                           ",
                    _wl_block167Bytes);
   for (int l=0; l < propertySet.size(); l++) {
     PropertyBean property = propertySet.getProperty(l);

     PropertyDefinitionBean templateProperty =
       stepTemplate.getPropertyDefinition(property.getName());

     if (templateProperty.isHidden()) {
       continue;
     }

            _writeText(
                    response,
                    out,
                    "\r\n                                    <TR>\r\n                                      <TD class=\"text_ex_small_black\">",
                    _wl_block168Bytes);
            out.print(String.valueOf(templateProperty.getDisplayName() + (templateProperty.isRequired() ? " (<b>*</b>)" : " ")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                      <TD class=\"text_ex_small_black\">",
                    _wl_block169Bytes);
            out.print(String.valueOf(property.getType()));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                      <TD class=\"text_ex_small_black\">",
                    _wl_block170Bytes);
            out.print(String.valueOf(templateProperty.getValue()));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                      <td class=\"text_ex_small_black\">\r\n                                      ",
                    _wl_block171Bytes);

      //check authorization
      boolean canView = true;
      boolean canEdit = false;
	
            _writeText(response, out,
                    "\r\n                                      ", _wl_block172Bytes);
            String inputName = new StringBuffer().append("stepProperty")
                     .append(property.getName()).toString();
            _writeText(response, out,
                    "\r\n                                      ", _wl_block173Bytes);
            if (inputName == null) {
        inputName = new StringBuffer().append("stepProperty").append(property.getName()).toString();
      }
      String inputId = property.getName();

      PropertyDefinition.DisplayType display = null;
      String displayType = null;

      /*
       * see if the PropertyDefinition from the template has a DisplayType.
       * If so, use it instead
       */
      if (templateProperty != null) {
        display = templateProperty.getDisplayType();
        displayType = "text";
        if (display != null) {
    displayType = display.getName();
        }
      }
      if (templateProperty == null) {

            _writeText(
                    response,
                    out,
                    " \r\n  <INPUT type=\"text\" id=\"",
                    _wl_block174Bytes);
            out.print(String.valueOf(inputId));
            _writeText(
                    response,
                    out,
                    "\" class=\"input_text\" size=\"35\"\r\n          name=\"",
                    _wl_block175Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\"\r\n          value=\"", _wl_block176Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out, "\">\r\n", _wl_block177Bytes);
      } else if (canView && canEdit) {
        if (property.getType().equals("boolean")) {

            _writeText(
                    response,
                    out,
                    "\r\n  <INPUT type=\"radio\" id=\"",
                    _wl_block178Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\" name=\"", _wl_block179Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\" value=\"true\"\r\n          ", _wl_block180Bytes);
            if (property.getValue().equals("true")) {
              _writeText(response, out, " checked", _wl_block181Bytes);
            }
            _writeText(response, out, ">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"", _wl_block182Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\" name=\"", _wl_block183Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\" value=\"false\"\r\n  ", _wl_block184Bytes);
            if (property.getValue().equals("false")) {
              _writeText(response, out, " checked", _wl_block185Bytes);
            }
            _writeText(response, out, ">false\r\n", _wl_block186Bytes);
        } else {
          String[] enumValues = templateProperty.getDataType().getEnumeration();
          if (displayType.equals("password")) {

            _writeText(response, out,
                    "\r\n  <INPUT type=\"password\" id=\"", _wl_block187Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\" class=\"input_text\" size=\"35\"\r\n          name=\"", _wl_block188Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\"\r\n          value=\"", _wl_block189Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out, "\">\r\n", _wl_block190Bytes);
          } else if (displayType.equals("checkbox") &&
              enumValues.length>0 && templateProperty.isMultivalued()) {
            _writeText(response, out, "\r\n", _wl_block191Bytes);
          List vals = Arrays.asList(property.getArrayValue());
          for (int m=0; m < enumValues.length; m++) {
            _writeText(response, out,
                    "\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"", _wl_block192Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\"\r\n         name=\"stepProperty", _wl_block193Bytes);
            out.print(String.valueOf(property.getName()));
            _writeText(response, out, "\"\r\n         value=\"", _wl_block194Bytes);
            out.print(String.valueOf(enumValues[m]));
            _writeText(response, out, "\"\r\n         ", _wl_block195Bytes);
            if (vals.contains(enumValues[m])) {
              _writeText(response, out, "checked", _wl_block196Bytes);
            }
            _writeText(response, out, ">\r\n         ", _wl_block197Bytes);
            out.print(String.valueOf(enumValues[m]));
            _writeText(response, out, " <br/>\r\n", _wl_block198Bytes);
            }
          } else if (displayType.equals("radio") &&
              enumValues.length>0 && !templateProperty.isMultivalued()) {
          for (int m=0; m < enumValues.length; m++) {
            _writeText(response, out,
                    "\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"", _wl_block199Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\"\r\n         name=\"stepProperty", _wl_block200Bytes);
            out.print(String.valueOf(property.getName()));
            _writeText(response, out, "\"\r\n         value=\"", _wl_block201Bytes);
            out.print(String.valueOf(enumValues[m]));
            _writeText(response, out, "\"\r\n         ", _wl_block202Bytes);
            if (property.getValue().equals(enumValues[m])) {
              _writeText(response, out, "checked", _wl_block203Bytes);
            }
            _writeText(response, out, ">\r\n         ", _wl_block204Bytes);
            out.print(String.valueOf(enumValues[m]));
            _writeText(response, out, " <br/>\r\n", _wl_block205Bytes);
            }
          } else if (displayType.equals("dropdown") && enumValues.length>0) {

          List vals = Arrays.asList(property.getArrayValue());
          String ddSize = templateProperty.isMultivalued() ?
                          Integer.toString(enumValues.length): "1";
          String sizeAttr = display.getAttributeValue("size");
          if (sizeAttr != null) {
            ddSize = sizeAttr;
          }

            _writeText(response, out,
                    "\r\n  <SELECT class=\"input_text\" ", _wl_block206Bytes);
            if (templateProperty.isMultivalued()) {
             _writeText(response, out, "multiple", _wl_block207Bytes); 
            }
            _writeText(response, out,
                    "\r\n          size=", _wl_block208Bytes);
            out.print(String.valueOf(ddSize));
            _writeText(response, out, " name=\"", _wl_block209Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\">\r\n    ", _wl_block210Bytes);
 for (int m=0; m < enumValues.length; m++) {
            _writeText(response, out,
                    "\r\n      <OPTION value=\"", _wl_block211Bytes);
            out.print(String.valueOf(enumValues[m]));
            _writeText(response, out,
                    "\" ", _wl_block212Bytes);
 if (vals.contains(enumValues[m])) {
            _writeText(response, out,
                    "selected", _wl_block213Bytes);
 }
            _writeText(response, out,
                    ">\r\n          ", _wl_block214Bytes);
            out.print(String.valueOf(enumValues[m]));
            _writeText(response, out,
                    "\r\n    ", _wl_block215Bytes);
 }
            _writeText(response, out,
                    "\r\n  </SELECT>\r\n", _wl_block216Bytes);
 } else if (displayType.equals("textarea")) {
   String rows = display.getAttributeValue("rows");
   if (rows == null) rows = "3";

            _writeText(response, out,
                    "\r\n  <TEXTAREA class=\"input_text\" rows=\"", _wl_block217Bytes);
            out.print(String.valueOf(rows));
            _writeText(response, out,
                    "\" cols=\"35\"\r\n          name=\"", _wl_block218Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out,
                    "\">", _wl_block219Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "</TEXTAREA>\r\n", _wl_block220Bytes);
 } else if (displayType.equals("immutable")) {
            _writeText(response, out,
                    "\r\n  ", _wl_block221Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"", _wl_block222Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out,
                    "\"\r\n          name=\"", _wl_block223Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out,
                    "\"\r\n          value=\"", _wl_block224Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\">\r\n", _wl_block225Bytes);
 } else if (displayType.equals("immutablePassword")) {

            _writeText(response, out,
                    "\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"", _wl_block226Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out,
                    "\"\r\n          name=\"", _wl_block227Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out,
                    "\"\r\n          value=\"", _wl_block228Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\">\r\n", _wl_block229Bytes);
 } else if (!(displayType.equals("hidden"))) {
            _writeText(response, out,
                    "\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"", _wl_block230Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out,
                    "\"\r\n          name=\"", _wl_block231Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out,
                    "\"\r\n          value=\"", _wl_block232Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\">\r\n", _wl_block233Bytes);
          }
        }
      } else if (canView && !canEdit) {
        /*
         * templateProperty is non-null here.
         */
        if (!displayType.equals("password") &&
            !displayType.equals("immutablePassword") &&
            !displayType.equals("hidden")) {

            _writeText(response, out,
                    "\r\n  ", _wl_block234Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\r\n", _wl_block235Bytes);
        } else {

            _writeText(response, out,
                    "\r\n  *******\r\n", _wl_block236Bytes);
        }

      }

    String error = (String) propertyToErrorMessage.get(property.getName());
      if (error != null) {

            _writeText(response, out,
                    "\r\n  <SPAN style=\"color: Red\">\r\n    ", _wl_block237Bytes);
            out.print(String.valueOf(error));
            _writeText(response, out,
                    "\r\n  </SPAN>\r\n", _wl_block238Bytes);
      }
            _writeText(response, out,
                    "\r\n", _wl_block239Bytes);
            _writeText(
                    response,
                    out,
                    "\r\n                                      </td>\r\n                                                                        </TR>\r\n                                  ",
                    _wl_block240Bytes);
   }
   if (k < propertySets.length-1) {

            _writeText(
                    response,
                    out,
                    "\r\n                                   <tr><td colspan=\"4\"/></tr>\r\n                                   ",
                    _wl_block241Bytes);
   }

            _writeText(
                    response,
                    out,
                    "\r\n                                 </table>\r\n                                 <!--End step properties-->\r\n                                   ",
                    _wl_block242Bytes);
  }

            _writeText(
                    response,
                    out,
                    "\r\n                              </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <!--End table for main step-->\r\n                          <!--Start table for faults-->\r\n                          ",
                    _wl_block243Bytes);

  String[] faultCodes = step.getFaultCodes();
  if (faultCodes.length > 0) {

            _writeText(
                    response,
                    out,
                    "\r\n                          <!--Arrows between step and fault handler-->\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <TR>\r\n                              <TD align=\"center\" width=\"50%\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD align=\"center\">\r\n                                <TABLE width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <TR>\r\n                                    <TD class=\"step_header_red\">\r\n                                      <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <TR>\r\n                                          <TD class=\"step_header_red\">",
                    _wl_block244Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_FAULTS_AND_FAULT_HANDLERS")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                        </TR>\r\n                                      </TABLE>\r\n                                    </TD>\r\n                                  </TR>\r\n                                  <TR>\r\n                                    <TD align=\"center\">\r\n                                      <BR/>\r\n                                      <!--start for each fault or handler within a step -->\r\n                                      ",
                    _wl_block245Bytes);

    for (int k=0; k < faultCodes.length; k++) {
    String faultCode = faultCodes[k];
    StepBean faultHandler = (StepBean) step.getFaultHandler(faultCode);
    if (faultHandler != null) {

            _writeText(response, out, "\r\n<a name=\"P_", _wl_block246Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block247Bytes);
            out.print(String.valueOf(j));
            _writeText(response, out, "_F_", _wl_block248Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(
                    response,
                    out,
                    "\"></a>\r\n                                        <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red_small\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>",
                    _wl_block249Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
            _writeText(
                    response,
                    out,
                    "</p>\r\n                                                  </TD>\r\n                                                  <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ",
                    _wl_block250Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(
                    response,
                    out,
                    "\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"110\">\r\n                                                    ",
                    _wl_block251Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_HANDLER_")));
            _writeText(response, out, " ", _wl_block252Bytes);
            out.print(String.valueOf(getGlobalizedStepName(faultHandler.getName(), I18NM)));
            _writeText(
                    response,
                    out,
                    "\r\n                                                  </TD>\r\n                                                  <TD>\r\n                                                    <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=",
                    _wl_block253Bytes);
            out.print(String.valueOf((faultHandler.getTemplateRef() == null) ? "" : faultHandler.getTemplateRef()));
            _writeText(response, out, "&amp;agentId=", _wl_block254Bytes);
            out.print(String.valueOf(agentBean.getId()));
            _writeText(
                    response,
                    out,
                    "','MSG_PIPELINESTEPDESCRIPTION','scrollbars=yes,width=400,height=500')\">\r\n                                                        <IMG src=\"../../images/img_btn_question.gif\"\r\n                                                             alt=\"",
                    _wl_block255Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_SHOW_FAULT_HANDLER_DOCUMENTATION")));
            _writeText(
                    response,
                    out,
                    "\"\r\n                                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  <!--\r\n                                                  <TD align=\"center\" width=\"15\">\r\n                                                    <A>\r\n                                                      <xsl:attribute name=\"href\">\r\n                                                        ConfigurePipeline.jsp?step=8&amp;stepName=<xsl:value-of select=\"@name\"/>\r\n                                                      </xsl:attribute>\r\n                                                      <IMG src=\"../../images/img_btn_toggleview.gif\"\r\n                                                           alt=\"Hide/show fault handler details\"\r\n                                                           width=\"14\" height=\"14\" border=\"0\"/>\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  -->\r\n                                                  <TD align=\"right\" nowrap=\"\">\r\n                                                    <A class=\"text_small_black\" href=\"ConfigureFaultHandlerStep.jsp?jspAction=show&amp;pipeline=",
                    _wl_block256Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block257Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "&amp;faultCode=", _wl_block258Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(response, out, "&amp;page=ConfigurePolicySet.jsp\">\r\n                                                      ", _wl_block259Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_CONFIGURE")));
            _writeText(response, out, "\r\n                                                    </A>\r\n                                                    ", _wl_block260Bytes);
            if (pipeline.canEdit(sessionUser)) {
            _writeText(
                    response,
                    out,
                    "\r\n                                                    |\r\n                                                    <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=deleteFaultHandler&amp;pipeline=",
                    _wl_block261Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block262Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "&amp;faultCode=", _wl_block263Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(response, out, "&rand=", _wl_block264Bytes);
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block265Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block266Bytes);
            out.print(String.valueOf(j));
            _writeText(response, out, "_F_", _wl_block267Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(response, out, "\">\r\n                                                      ", _wl_block268Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
            _writeText(response, out, "\r\n                                                    </A>\r\n                                                    ", _wl_block269Bytes);
            }
            _writeText(
                    response,
                    out,
                    "\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD align=\"center\">\r\n                                                ",
                    _wl_block270Bytes);

  stepTemplate = faultHandler.getTemplateBean();
  propertySets = faultHandler.getPropertySets();
  for (int l=0; l < propertySets.length; l++) {
  PropertySetBean propertySet = propertySets[l];

  if (l > 0) {

            _writeText(
                    response,
                    out,
                    "\r\n                                                     <table><tr><td height=\"15\"/></tr></table>\r\n                                                    ",
                    _wl_block271Bytes);
  }

            _writeText(
                    response,
                    out,
                    "\r\n                                                  <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                                    <tr class=\"text_ex_small_333333_bold\">\r\n                                                      ",
                    _wl_block272Bytes);

   String propertyType = propertySet.getName();
   propertyType = propertyType.replace(' ','_');
   propertyType = propertyType.toUpperCase();
   propertyType = new StringBuffer().append("MSG_PROPERTY_").append(propertyType).toString();

            _writeText(
                    response,
                    out,
                    "\t  \r\n                                                      <td width=\"35%\"><i>",
                    _wl_block273Bytes);
            out.print(String.valueOf(I18NM.getMessage(propertyType)));
            _writeText(response, out, "</i></td>\r\n                                                      <td width=\"20%\">",
                    _wl_block274Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_TYPE")));
            _writeText(response, out, "</td>\r\n                                                      <td width=\"20%\">", _wl_block275Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_DEFAULT")));
            _writeText(response, out, "</td>\r\n                                                      <td>", _wl_block276Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_VALUE")));
            _writeText(
                    response,
                    out,
                    "</td>\r\n                                                    </tr>\r\n\r\n                                                    ",
                    _wl_block277Bytes);
    for (int m=0; m < propertySet.size(); m++) {
    PropertyBean property = propertySet.getProperty(m);
    PropertyDefinitionBean templateProperty = stepTemplate.getPropertyDefinition(property.getName());
    if (!templateProperty.isHidden()) {

            _writeText(
                    response,
                    out,
                    "\r\n                                                  <TR>\r\n                                                          <TD class=\"text_ex_small_black\">",
                    _wl_block278Bytes);
            out.print(String.valueOf(templateProperty.getDisplayName() + (templateProperty.isRequired() ? " (<b>*</b>)" : " ")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                                    <TD class=\"text_ex_small_black\">",
                    _wl_block279Bytes);
            out.print(String.valueOf(property.getType()));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                                    <TD class=\"text_ex_small_black\">",
                    _wl_block280Bytes);
            out.print(String.valueOf(templateProperty.getValue()));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                      <td class=\"text_ex_small_black\">\r\n                                      ",
                    _wl_block281Bytes);

      //check authorization
      boolean canView = true;
      boolean canEdit = false;

      propertyToErrorMessage = checkStepProperties(faultHandler, I18NM);
      if (!propertyToErrorMessage.isEmpty()) {
        hasError = true;
      }
	
            _writeText(response, out,
                    "\r\n                                      ", _wl_block282Bytes);
            String inputName = new StringBuffer().append("stepProperty")
                     .append(property.getName()).toString();
            _writeText(response, out,
                    "\r\n                                      ", _wl_block283Bytes);
            if (inputName == null) {
        inputName = new StringBuffer().append("stepProperty").append(property.getName()).toString();
      }
       String inputId = property.getName();

       PropertyDefinition.DisplayType display = null;
       String displayType = null;

      /*
       * see if the PropertyDefinition from the template has a DisplayType.
       * If so, use it instead
       */
      if (templateProperty != null) {
        display = templateProperty.getDisplayType();
        displayType = "text";
        if (display != null) {
    displayType = display.getName();
        }
      }
      if (templateProperty == null) {

            _writeText(
                    response,
                    out,
                    " \r\n  <INPUT type=\"text\" id=\"",
                    _wl_block284Bytes);
            out.print(String.valueOf(inputId));
            _writeText(
                    response,
                    out,
                    "\" class=\"input_text\" size=\"35\"\r\n          name=\"",
                    _wl_block285Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\"\r\n          value=\"", _wl_block286Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out, "\">\r\n", _wl_block287Bytes);
      } else if (canView && canEdit) {
        if (property.getType().equals("boolean")) {

            _writeText(
                    response,
                    out,
                    "\r\n  <INPUT type=\"radio\" id=\"",
                    _wl_block288Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\" name=\"", _wl_block289Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\" value=\"true\"\r\n          ", _wl_block290Bytes);
            if (property.getValue().equals("true")) {
              _writeText(response, out, " checked", _wl_block291Bytes);
            }
            _writeText(response, out, ">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"", _wl_block292Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\" name=\"", _wl_block293Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\" value=\"false\"\r\n  ", _wl_block294Bytes);
            if (property.getValue().equals("false")) {
              _writeText(response, out, " checked", _wl_block295Bytes);
            }
            _writeText(response, out, ">false\r\n", _wl_block296Bytes);
        } else {
          String[] enumValues = templateProperty.getDataType().getEnumeration();
          if (displayType.equals("password")) {

            _writeText(response, out,
                    "\r\n  <INPUT type=\"password\" id=\"", _wl_block297Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\" class=\"input_text\" size=\"35\"\r\n          name=\"", _wl_block298Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\"\r\n          value=\"", _wl_block299Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out, "\">\r\n", _wl_block300Bytes);
          } else if (displayType.equals("checkbox") &&
              enumValues.length>0 && templateProperty.isMultivalued()) {
            _writeText(response, out, "\r\n", _wl_block301Bytes);
          List vals = Arrays.asList(property.getArrayValue());
          for (int n=0; n < enumValues.length; n++) {
            _writeText(response, out,
                    "\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"", _wl_block302Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\"\r\n         name=\"stepProperty", _wl_block303Bytes);
            out.print(String.valueOf(property.getName()));
            _writeText(response, out, "\"\r\n         value=\"", _wl_block304Bytes);
            out.print(String.valueOf(enumValues[n]));
            _writeText(response, out, "\"\r\n         ", _wl_block305Bytes);
            if (vals.contains(enumValues[n])) {
              _writeText(response, out, "checked", _wl_block306Bytes);
            }
            _writeText(response, out, ">\r\n         ", _wl_block307Bytes);
            out.print(String.valueOf(enumValues[n]));
            _writeText(response, out, " <br/>\r\n", _wl_block308Bytes);
            }
          } else if (displayType.equals("radio") &&
              enumValues.length>0 && !templateProperty.isMultivalued()) {
          for (int n=0; n < enumValues.length; n++) {
            _writeText(response, out,
                    "\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"", _wl_block309Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\"\r\n         name=\"stepProperty", _wl_block310Bytes);
            out.print(String.valueOf(property.getName()));
            _writeText(response, out, "\"\r\n         value=\"", _wl_block311Bytes);
            out.print(String.valueOf(enumValues[n]));
            _writeText(response, out, "\"\r\n         ", _wl_block312Bytes);
            if (property.getValue().equals(enumValues[n])) {
              _writeText(response, out, "checked", _wl_block313Bytes);
            }
            _writeText(response, out, ">\r\n         ", _wl_block314Bytes);
            out.print(String.valueOf(enumValues[n]));
            _writeText(response, out, " <br/>\r\n", _wl_block315Bytes);
            }
          } else if (displayType.equals("dropdown") && enumValues.length>0) {

          List vals = Arrays.asList(property.getArrayValue());
          String ddSize = templateProperty.isMultivalued() ?
                          Integer.toString(enumValues.length): "1";
          String sizeAttr = display.getAttributeValue("size");
          if (sizeAttr != null) {
            ddSize = sizeAttr;
          }

            _writeText(response, out,
                    "\r\n  <SELECT class=\"input_text\" ", _wl_block316Bytes);
            if (templateProperty.isMultivalued()) {
             _writeText(response, out, "multiple", _wl_block317Bytes); 
            }
            _writeText(response, out,
                    "\r\n          size=", _wl_block318Bytes);
            out.print(String.valueOf(ddSize));
            _writeText(response, out, " name=\"", _wl_block319Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\">\r\n    ", _wl_block320Bytes);
 for (int n=0; n < enumValues.length; n++) {
            _writeText(response, out,
                    "\r\n      <OPTION value=\"", _wl_block321Bytes);
            out.print(String.valueOf(enumValues[n]));
            _writeText(response, out,
                    "\" ", _wl_block322Bytes);
 if (vals.contains(enumValues[n])) {
            _writeText(response, out,
                    "selected", _wl_block323Bytes);
 }
            _writeText(response, out,
                    ">\r\n          ", _wl_block324Bytes);
            out.print(String.valueOf(enumValues[n]));
            _writeText(response, out,
                    "\r\n    ", _wl_block325Bytes);
 }
            _writeText(response, out,
                    "\r\n  </SELECT>\r\n", _wl_block326Bytes);
 } else if (displayType.equals("textarea")) {
   String rows = display.getAttributeValue("rows");
   if (rows == null) rows = "3";

            _writeText(response, out,
                    "\r\n  <TEXTAREA class=\"input_text\" rows=\"", _wl_block327Bytes);
            out.print(String.valueOf(rows));
            _writeText(response, out,
                    "\" cols=\"35\"\r\n          name=\"", _wl_block328Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out,
                    "\">", _wl_block329Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "</TEXTAREA>\r\n", _wl_block330Bytes);
 } else if (displayType.equals("immutable")) {
            _writeText(response, out,
                    "\r\n  ", _wl_block331Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"", _wl_block332Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out,
                    "\"\r\n          name=\"", _wl_block333Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out,
                    "\"\r\n          value=\"", _wl_block334Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\">\r\n", _wl_block335Bytes);
 } else if (displayType.equals("immutablePassword")) {

            _writeText(response, out,
                    "\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"", _wl_block336Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out,
                    "\"\r\n          name=\"", _wl_block337Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out,
                    "\"\r\n          value=\"", _wl_block338Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\">\r\n", _wl_block339Bytes);
 } else if (!(displayType.equals("hidden"))) {
            _writeText(response, out,
                    "\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"", _wl_block340Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out,
                    "\"\r\n          name=\"", _wl_block341Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out,
                    "\"\r\n          value=\"", _wl_block342Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\">\r\n", _wl_block343Bytes);
          }
        }
      } else if (canView && !canEdit) {
        /*
         * templateProperty is non-null here.
         */
        if (!displayType.equals("password") &&
            !displayType.equals("immutablePassword") &&
            !displayType.equals("hidden")) {

            _writeText(response, out,
                    "\r\n  ", _wl_block344Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\r\n", _wl_block345Bytes);
        } else {

            _writeText(response, out,
                    "\r\n  *******\r\n", _wl_block346Bytes);
        }

      }

    String error = (String) propertyToErrorMessage.get(property.getName());
      if (error != null) {

            _writeText(response, out,
                    "\r\n  <SPAN style=\"color: Red\">\r\n    ", _wl_block347Bytes);
            out.print(String.valueOf(error));
            _writeText(response, out,
                    "\r\n  </SPAN>\r\n", _wl_block348Bytes);
      }
            _writeText(response, out,
                    "\r\n", _wl_block349Bytes);
            _writeText(
                    response,
                    out,
                    "\r\n                                      </td>\r\n                                                  </TR>\r\n                                                ",
                    _wl_block350Bytes);
    }
    }
    if (l < propertySets.length-1) {

            _writeText(
                    response,
                    out,
                    "\r\n                                                 <tr><td colspan=\"4\"/></tr>\r\n                                                 ",
                    _wl_block351Bytes);
    }

            _writeText(
                    response,
                    out,
                    "\r\n                                               </table>\r\n                                               <!--End step properties-->\r\n                                                 ",
                    _wl_block352Bytes);
    }

            _writeText(
                    response,
                    out,
                    "\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                        <BR/>\r\n                                      ",
                    _wl_block353Bytes);
    } else if (action.equals("addFaultHandler") &&
               faultCode.equals(request.getParameter("faultCode"))) {

    AgentBean agentBean1 = new AgentBean();
    agentBean1.loadComponentDetails(policySetBean.getAgent().getId());

    StepTemplateBean[] templates = StepTemplateBean.getFaultHandlerStepTemplateList(agentBean1.getId(),
        agentBean1.getType(), agentBean1.getVersion(), agentBean1.getContainerType());

            _writeText(response, out, "\r\n<a name=\"P_", _wl_block354Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block355Bytes);
            out.print(String.valueOf(j));
            _writeText(response, out, "_F_", _wl_block356Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(
                    response,
                    out,
                    "\"></a>\r\n                                        <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red_small\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>",
                    _wl_block357Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
            _writeText(
                    response,
                    out,
                    "</p>\r\n                                                  </TD>\r\n                                                  <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ",
                    _wl_block358Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(
                    response,
                    out,
                    "\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD class=\"step_header_gray\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_gray\"> ",
                    _wl_block359Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_NEW_FAULT_HANDLER")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                                  <TD align=\"right\" nowrap=\"\">\r\n                                                    <A href=\"ConfigurePolicySet.jsp?jspAction=review&rand=",
                    _wl_block360Bytes);
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block361Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block362Bytes);
            out.print(String.valueOf(j));
            _writeText(response, out, "\" class=\"text_small_black\">", _wl_block363Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
            _writeText(
                    response,
                    out,
                    "</A>\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD class=\"step_header_grey\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <FORM action=\"ConfigurePolicySet.jsp?jspAction=addFaultHandlerDone&amp;pipeline=",
                    _wl_block364Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block365Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "&amp;faultCode=", _wl_block366Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(response, out, "#P_", _wl_block367Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block368Bytes);
            out.print(String.valueOf(j));
            _writeText(response, out, "_F_", _wl_block369Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(
                    response,
                    out,
                    "\" method=\"POST\">\r\n                                                <TR>\r\n                                                  <TD class=\"text_small_black\">\r\n                                                    ",
                    _wl_block370Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_SELECT_TEMPLATE_")));
            _writeText(
                    response,
                    out,
                    "\r\n                                                  </TD>\r\n                                                </TR>\r\n                                                <TR>\r\n                                                  <TD class=\"text_ex_small_black\">\r\n                                                  ",
                    _wl_block371Bytes);
    if (templates != null && templates.length > 0) {

            _writeText(response, out,
                    "\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t<select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t", _wl_block372Bytes);
    for (int o=0; o < templates.length; o++) {
            _writeText(
                    response,
                    out,
                    "\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t  <option value=\"",
                    _wl_block373Bytes);
            out.print(String.valueOf(templates[o].getId()));
            _writeText(
                    response,
                    out,
                    "\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t",
                    _wl_block374Bytes);
            out.print(String.valueOf(getGlobalizedStepName(templates[o].getName(), I18NM)));
            _writeText(
                    response,
                    out,
                    "\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t  </option>\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t",
                    _wl_block375Bytes);
    }
            _writeText(
                    response,
                    out,
                    "\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t</select>\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t<INPUT type=\"submit\" class=\"input_button\" name=\"submit\" value=\"",
                    _wl_block376Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
            _writeText(response, out, "\"/>\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t", _wl_block377Bytes);
    } else {
            _writeText(response, out,
                    "\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t", _wl_block378Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_NO_FAULT_STEP_TEMPLATES_ARE_AVAILABLE.")));
            _writeText(response, out,
                    "\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t", _wl_block379Bytes);
    }
            _writeText(
                    response,
                    out,
                    "\r\n                                                  </TD>\r\n                                                </TR>\r\n                                                </FORM>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                        <BR/>\r\n                                      ",
                    _wl_block380Bytes);
    } else {

            _writeText(response, out, "\r\n<a name=\"P_", _wl_block381Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block382Bytes);
            out.print(String.valueOf(j));
            _writeText(response, out, "_F_", _wl_block383Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(
                    response,
                    out,
                    "\"></a>\r\n                                        <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red_small\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>",
                    _wl_block384Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
            _writeText(
                    response,
                    out,
                    "</p>\r\n                                                  </TD>\r\n                                                  <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ",
                    _wl_block385Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(
                    response,
                    out,
                    "\r\n                                                  </TD>\r\n                                                  ",
                    _wl_block386Bytes);
            if (pipeline.canEdit(sessionUser)) {

            _writeText(
                    response,
                    out,
                    "\r\n                                                  <TD align=\"right\" nowrap=\"\">\r\n                                                    <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?3&amp;jspAction=addFaultHandler&amp;pipeline=",
                    _wl_block387Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block388Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "&amp;faultCode=", _wl_block389Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(response, out, "&rand=", _wl_block390Bytes);
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block391Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block392Bytes);
            out.print(String.valueOf(j));
            _writeText(response, out, "_F_", _wl_block393Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(response, out, "\">\r\n                                                      ", _wl_block394Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_ADD_HANDLER")));
            _writeText(response, out, "\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  ",
                    _wl_block395Bytes);
            }
            _writeText(
                    response,
                    out,
                    "\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                        <BR/>\r\n                                    ",
                    _wl_block396Bytes);
    }
  }

            _writeText(
                    response,
                    out,
                    "\r\n                                    <!--end of for each fault handler within a step -->\r\n                                    </TD>\r\n                                  </TR>\r\n                                </TABLE>\r\n                              </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          ",
                    _wl_block397Bytes);
  }

            _writeText(
                    response,
                    out,
                    "\r\n                          <!-- Arrow before next step -->\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD>&#x00A0;</TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <!--End table for fault handler-->\r\n                          ",
                    _wl_block398Bytes);
  }

            _writeText(
                    response,
                    out,
                    "\r\n                          <!-- check if there's a step to be added -->\r\n                          ",
                    _wl_block399Bytes);

      if (action.equals("addStep") &&
          pipeline.getType().equals(request.getParameter("pipeline")) &&
          j == Integer.parseInt(request.getParameter("index")) - 1) {

    AgentBean agentBean1 = new AgentBean();
    agentBean1.loadComponentDetails(policySetBean.getAgent().getId());

    StepTemplateBean[] templates = StepTemplateBean.getStepTemplateList(agentBean1.getId(),
        agentBean1.getType(), agentBean1.getVersion(), agentBean1.getContainerType());

            _writeText(
                    response,
                    out,
                    "\r\n                            <!-- start table for add step -->\r\n<a name=\"P_",
                    _wl_block400Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(
                    response,
                    out,
                    "_S_NewStep\"></a>\r\n                            <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                              <TR>\r\n                                <TD align=\"center\" width=\"50%\">\r\n                                  <TABLE width=\"250\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                    <TR>\r\n                                      <TD class=\"step_header_gray\">\r\n                                        <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_gray\">",
                    _wl_block401Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_NEW_STEP")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                            <TD align=\"right\" class=\"text_small_black\">\r\n                                              <A href=\"ConfigurePolicySet.jsp?jspAction=review&rand=",
                    _wl_block402Bytes);
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block403Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block404Bytes);
            out.print(String.valueOf(j));
            _writeText(
                    response,
                    out,
                    "\" class=\"text_small_black\">\r\n                                                      ",
                    _wl_block405Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")));
            _writeText(
                    response,
                    out,
                    "\r\n                                              </A>\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                      </TD>\r\n                                    </TR>\r\n                                    <TR>\r\n                                      <TD align=\"center\">\r\n                                        <TABLE width=\"97%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\">\r\n                                          <FORM method=\"POST\" action=\"ConfigurePolicySet.jsp?jspAction=addStepDone&amp;pipeline=",
                    _wl_block406Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;index=", _wl_block407Bytes);
            out.print(String.valueOf(j + 1));
            _writeText(response, out, "#P_", _wl_block408Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block409Bytes);
            out.print(String.valueOf(j + 1));
            _writeText(
                    response,
                    out,
                    "\">\r\n                                              <TR>\r\n                                                <TD class=\"text_small_black\">",
                    _wl_block410Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_SELECT_STEP_TEMPLATE_")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                              </TR>\r\n                                              <TR>\r\n                                                <TD class=\"text_ex_small_black\">\r\n                                                  <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n                                                        ",
                    _wl_block411Bytes);
    for (int k=0; k < templates.length; k++) {
            _writeText(
                    response,
                    out,
                    "\r\n                                                    <option value=\"",
                    _wl_block412Bytes);
            out.print(String.valueOf(templates[k].getId()));
            _writeText(
                    response,
                    out,
                    "\">\r\n                                                      ",
                    _wl_block413Bytes);
            out.print(String.valueOf(getGlobalizedStepName(templates[k].getName(), I18NM)));
            _writeText(
                    response,
                    out,
                    "\r\n                                                    </option>\r\n                                                        ",
                    _wl_block414Bytes);
    }
            _writeText(
                    response,
                    out,
                    "\r\n                                                  </select>\r\n                                                  <INPUT type=\"submit\" class=\"input_button\" name=\"submit\" value=\"",
                    _wl_block415Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
            _writeText(
                    response,
                    out,
                    "\"/>\r\n                                                </TD>\r\n                                              </TR>\r\n                                          </FORM>\r\n                                        </TABLE>\r\n                                      </TD>\r\n                                    </TR>\r\n                                  </TABLE>\r\n                                </TD>\r\n                                <TD align=\"center\">&#x00A0; </TD>\r\n                              </TR>\r\n                            </TABLE>\r\n                            <!-- end table for add step -->\r\n                            <!--Arrow between steps-->\r\n                            <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                              <TR>\r\n                                <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                                <TD>&#x00A0;</TD>\r\n                              </TR>\r\n                            </TABLE>\r\n                        ",
                    _wl_block416Bytes);
      }
  }

            _writeText(
                    response,
                    out,
                    "\r\n                        <!--end of for each step -->\r\n                        <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <TR>\r\n                            <TD class=\"step_header\" align=\"left\">",
                    _wl_block417Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_END_PIPELINE")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                          </TR>\r\n                        </TABLE>\r\n                        <BR/>\r\n                      </TD>\r\n                    </TR>\r\n                  </TABLE>\r\n                  <!--End table for pipeline steps-->\r\n                </TD>\r\n              </TR>\r\n            </TABLE>\r\n           <!--End table for pipelines-->\r\n           <BR/>\r\n           ",
                    _wl_block418Bytes);
    }
  }
  session.setAttribute("policy.hasError", String.valueOf(hasError));

            _writeText(
                    response,
                    out,
                    "\r\n           <!--End Policy Definition-->\r\n           <BR/>\r\n            <!--Begin table for Save Pipeline and Cancel button-->\r\n            <TABLE cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <TR>\r\n                <TD valign=\"bottom\">\r\n                  <FORM action=\"ConfigurePolicySet.jsp?jspAction=save\" method=\"POST\">\r\n                    <INPUT type=\"submit\" class=\"input_button\" value=\"",
                    _wl_block419Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_NEXT")));
            _writeText(
                    response,
                    out,
                    "\"/>\r\n                  </FORM>\r\n                </TD>\r\n                <TD valign=\"bottom\">\r\n                  <FORM action=\"ConfigurePolicySet.jsp?jspAction=cancel\" method=\"POST\">\r\n                    <INPUT type=\"submit\" class=\"input_button\" value=\"",
                    _wl_block420Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")));
            _writeText(
                    response,
                    out,
                    "\"/>\r\n                  </FORM>\r\n                </TD>\r\n              </TR>\r\n            </TABLE>\r\n            <!--End table for Save Pipeline and Cancel button-->\r\n            <BR/>\r\n          </TD>\r\n          <TD width=\"15\">&#x00A0;</TD>\r\n        </TR>\r\n      </TABLE>\r\n\r\n    </TD>\r\n    <TD background=\"../../images/img_contentborder_R_01.gif\"></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD height=\"18\"><IMG src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_B_01.gif\"></TD>\r\n    <TD><IMG src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n",
                    _wl_block421Bytes);
        } catch (Throwable __ee) {
            for (; out != null && out != originalOut;) {
                out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(__ee);
        }

    }

}
