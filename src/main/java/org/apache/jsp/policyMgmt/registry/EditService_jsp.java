/*
 * Serves a three-step page for editing a registered service. It first writes the page head with
 * locale-specific stylesheet and script links, and makes sure the session has a user, creating a
 * single sign-on session when that is enabled. It then builds an XML string for the requested step
 * and runs it through an XSL stylesheet to produce the page body. Step 2 stores the chosen service
 * id in the session, and step 3 reads it back to save group privileges, service fields and the
 * service's policy. Localized labels go into a separate XML document, built under a lock on the
 * page instance because their buffer is an instance field shared by all requests.
 */
package org.apache.jsp.policyMgmt.registry;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionConstants;
import com.taldador.access.AccessSessionFactory;
import com.taldador.access.ResourceRequest;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.registry.ServicesBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.w3c.dom.Document;

/**
 * Page for editing a registered service:
 * - step 1 lists the services
 * - step 2 shows the details and group privileges of the chosen service
 * - step 3 saves the changes
 */
public final class EditService_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Formats a date and time in the localizer's locale rather than the request's locale. The
     * single dateStyle value is the only style argument passed to the formatter factory.
     */
    String format_DateTime(java.util.Date date, int dateStyle, oracle.i18n.servlet.Localizer I18NM) {
        java.util.Locale locale = I18NM.getLocale();
        OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, locale);
        // locale-sensitive
        return (dateFormat.format(date));
    }
    
    /**
     * Fills {n} placeholders in a localized pattern. MessageFormat treats a single quote as the
     * start of quoted text, so apostrophes are hidden as &apos; during formatting and restored
     * afterwards. For example, "Can't find {0}" with {"x"} yields "Can't find x" and keeps the
     * placeholder working. Any literal &apos; already in the pattern or in an argument value also
     * comes back as an apostrophe.
     */
    public String format(String globalizedMsg, Object[] arguments) {
        // Convert all "'" to "&apos;" to avoid problems with MessageFormat
        globalizedMsg = globalizedMsg.replaceAll("\'","&apos;");
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,
                arguments);
        // Restore the apostrophes
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","\'");
        return globalizedCompoundMessage;
    }
    // Function to rewrite URL to correspond to proper resource.
    // Locale specific resources are looked up as "<path>/<locale>/<name>";
    // the given URL is returned if none is found.
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
        try {
            java.util.Locale locale = request.getLocale();
            // Get the file name from given parameters
            File file = new File(url);
            String name = file.getName();
            // A url with no parent directory makes getParentFile return null. The resulting
            // exception is caught below, and the url is returned unchanged.
            String path = file.getParentFile().getPath();
            // Backslashes are turned into '/' because File.getPath uses the platform separator,
            // while servlet context resource paths need '/'. For /styles/a.css and locale en_US,
            // the tries are /styles/en_US/a.css, the same path again, then /styles/en/a.css. The
            // first two differ only when the locale has a variant.
            String fullLocalePath = new String(path + "/" + locale.toString() + "/" + name).replace('\\', '/');
            if (ctxt.getResourceAsStream(fullLocalePath) != null) {
                return fullLocalePath;
            }
            String languageCountryPath = new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + name).replace('\\', '/');
            if (ctxt.getResourceAsStream(languageCountryPath) != null) {
                return languageCountryPath;
            }
            String languagePath = new String(path + "/" + locale.getLanguage() + "/" + name).replace('\\', '/');
            if (ctxt.getResourceAsStream(languagePath) != null) {
                return languagePath;
            }
            // No locale specific resource was found.
            return url;
        } catch (Exception ex) {
            return url;
        }
    }
    // Function to rewrite message catalogue URL to correspond to proper resource.
    // Resource name is assumed to have "_<locale>" inserted
    // automatically before the '.', e.g.
    // resource_ja.js for locale "ja_JP"
    // resource_zh_CN.js for locale "zh_CN"
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
        try {
            java.util.Locale locale = request.getLocale();
            // Get the file name from given parameters
            File file = new File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();
            // remove extension
            String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
            // remove path, leave just extension
            String extension = name.substring(name.lastIndexOf('.') + 1, name.length());
            // For /js/messageCatalog.js and locale ja_JP, the tries are
            // /js/messageCatalog_ja_JP.js, the same path again, then /js/messageCatalog_ja.js,
            // before falling back to the url itself.
            String fullLocalePath = new String(path + "/" + nameWithoutExtension + "_" + locale.toString() + "." + extension).replace('\\', '/');
            if (ctxt.getResourceAsStream(fullLocalePath) != null) {
                return fullLocalePath;
            }
            String languageCountryPath = new String(path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + extension).replace('\\', '/');
            if (ctxt.getResourceAsStream(languageCountryPath) != null) {
                return languageCountryPath;
            }
            String languagePath = new String(path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "." + extension).replace('\\', '/');
            if (ctxt.getResourceAsStream(languagePath) != null) {
                return languagePath;
            }
            // No locale specific resource was found.
            return url;
        } catch (Exception ex) {
            return url;
        }
    }
    // Looks up the globalized message for the given string, using the prefix
    // and the upper-cased string with spaces replaced by '_' as the key.
    // The given string is returned if the lookup fails.
    final String createGlobalizedMessage(String message, oracle.i18n.servlet.Localizer localizer) {
        return createGlobalizedMessage(message,"MSG_" ,localizer);
    }
    /**
     * For example, "Edit service" with prefix MSG_ gives the key MSG_EDIT_SERVICE. A null message
     * throws inside the try and so comes back as null.
     */
    final String createGlobalizedMessage(String message, String PREFIX , Localizer localizer) {
        try {
            String key = PREFIX + message.replace(' ', '_').toUpperCase();
            return localizer.getMessage(key);
        } catch (Exception e) {
            return message;
        }
    }
    // Split the step name to prefix and suffix.
    // This is to handle cases where the locale specific string
    // is postfixed with an integer
    // Returns null if the name does not end with a digit.
    final String[] splitStepName(String name) {
        // An empty name makes index -1, so charAt throws here. getGlobalizedStepName catches that
        // and returns the name unchanged.
        int index = name.length() - 1;
        if (!Character.isDigit(name.charAt(index))) {
            return null;
        }
        // Walks left over the trailing digits. "Step12" stops at index 3 and gives {"Step", "12"}.
        // An all-digit name such as "42" runs down to -1 and gives {"", "42"}.
        for (;index >= 0 && Character.isDigit(name.charAt(index)); index--);
        String[] split = new String[2];
        split[0] = name.substring(0, index + 1);
        split[1] = name.substring(index + 1);
        return split;
    }
    /**
     * Localizes only the non-numeric part under the MSG_STEP_NAME_ prefix, then reattaches the
     * number. "Step12" looks up MSG_STEP_NAME_STEP and appends 12 to its text.
     */
    final String getGlobalizedStepName(String message, Localizer localizer) {
        try {
            String[] split = splitStepName(message);
            if (split != null) {
                return createGlobalizedMessage(split[0],"MSG_STEP_NAME_" ,localizer) + split[1];
            } else {
                return createGlobalizedMessage(message,"MSG_STEP_NAME_" ,localizer);
            }
        } catch (Exception e) {
            return message;
        }
    }
    // Helper routines to output messages to XML file
    // which will be used to translate messages for the client side
    StringBuffer xmlBuffer = null;
    /**
     * Inserts name and value into the markup as they are, without escaping. A value must therefore
     * already be valid XML text, which is why the button labels below pass &lt; and &gt; entities.
     */
    void appendToXML(String name, String value) {
        xmlBuffer.append
            ( "<str name='" + name + "'>"
            + value
            + "</str>");
    }
    /**
     * Wraps everything appended since the buffer was last replaced in one <msgs> root, so the
     * result parses as a single document.
     */
    String getXML() {
        return "<msgs>"
            + xmlBuffer.toString()
            + "</msgs>";
    }
    /**
     * Included files this page depends on, handed to the container through getDependants so it can
     * check them for changes.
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
     * Any Throwable other than SkipPageException clears the buffered output and goes to the page
     * context's error handling. The finally block releases the page context on every path,
     * including the early return after a redirect.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, ServletException {
        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        javax.servlet.jsp.PageContext _jspx_page_context = null;
        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            // Set before the page context and writer are created, so the writer encodes output as
            // UTF-8.
            response.setContentType("text/html;  charset=UTF-8");
            // Requests a session and an 8192-char autoflush buffer. Output stays clearable in the
            // catch block until that buffer first fills.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;
            out.write("<!-- Changed due to build errors -->\r\n");
            out.write("\r\n\r\n<html>\r\n<head>\r\n");
            oracle.i18n.servlet.Localizer I18NM = null;
            out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
            // Localizer chosen from the request; every label and title lookup below goes through
            // it.
            I18NM = ServletHelper.getLocalizerInstance(request);
            out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
            // The context path is prepended because rewriteURL returns a path within the web
            // application.
            out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
            out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
            out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
            out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
            out.print(request.getContextPath() + "/js/I18NFunctions.js");
            out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');
            // Runs before any request parameter is read below. Under the servlet rules, an
            // encoding set after the first parameter read would have no effect, so parameters
            // decode as UTF-8 only because of this order.
            request.setCharacterEncoding("UTF-8");
            out.write("\r\n\r\n");
            out.write('\r');
            out.write('\n');
            out.write("\r\n\r\n\r\n\r\n\r\n");
            SessionUser sessionUser = null;
	    // Locks the session so that two concurrent requests cannot each create and store their own
	    // SessionUser.
	    synchronized (session) {
		sessionUser = (SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
		if (sessionUser == null){
		    sessionUser = new SessionUser();
		    _jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
		}
	    }
            out.write('\r');
            out.write('\n');
             // sUser is null or empty for a session that has no user bound yet.
             ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");  String sUser =sessionUser.getUserId();
    // Both config values are read on every request. A missing or non-numeric /session/timeout
    // makes parseInt throw, which ends in the error handling at the end.
    boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    String authToken = (String)session.getAttribute("token");
    int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
    // With single sign-on, the container must already have authenticated the request, and the user
    // must hold the role named below. Otherwise the request is rejected before any session setup.
    if (useSSO)
    { if (request.getUserPrincipal()==null || !request.isUserInRole("owsm_admin"))
        {      iLOGGER.log(Level.INFO, "User not in role");
         throw new ServletException("No user is logged. Bad JSSO Configuration");
        } }
    // A session without a user either gets a fresh SSO session bound to the remote user, or,
    // without SSO, must already carry a token. Lacking both, SessionTimeoutException ends the
    // request.
    if (sUser == null || sUser.equals(""))
        { if (useSSO)
            {authToken = LoginBean.createSSOSession(); if (authToken == null)
                             {iLOGGER.log(Level.INFO, "Error in SSO creation");
                              throw new ServletException("Error creating SSO session");
                             }
                             iLOGGER.log(Level.INFO, "New user session");
                            session.setAttribute("token", authToken);
                            // timeoutMin is in minutes, while setMaxInactiveInterval takes
                            // seconds, so 30 becomes 1800.
                            session.setMaxInactiveInterval(60 * timeoutMin);
                            // The session user is reset first, then given the remote user id and
                            // the access session for the new token.
                            sessionUser.reset();
                            AccessSession accessSession ;
                            accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                            sessionUser.setUserId(request.getRemoteUser());
                            sessionUser.setAccessSession(accessSession);
            }   else { if (authToken == null)
                       {
                           throw new SessionTimeoutException();
                       } }
    }else
    { if (useSSO){
            if (authToken == null){authToken = LoginBean.createSSOSession();
                             if (authToken == null){ iLOGGER.log(Level.INFO, "error creating sso session");
                              throw new ServletException("Error creating SSO session");
                             }
                             session.setAttribute("token", authToken);
                            session.setMaxInactiveInterval(60 * timeoutMin);}
               if (! (sUser.equals(request.getRemoteUser())))
                            {iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
                           sessionUser.reset();
                            AccessSession accessSession ;
                            accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                            sessionUser.setUserId(request.getRemoteUser());
                            sessionUser.setAccessSession(accessSession);
                            }}
    }
            out.write('\r');
            out.write('\n');
            out.write("\r\n<title>");
            out.print(I18NM.getMessage("MSG_EDIT_SERVICE"));
            out.write("</title>\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");
            ILogger LoggerBean = null;
            // LoggerBean must already be in application scope; this page never creates it. Its
            // absence throws InstantiationException, which goes to the error handling.
            synchronized (application) {
                LoggerBean = (ILogger) _jspx_page_context.getAttribute("LoggerBean", PageContext.APPLICATION_SCOPE);
                if (LoggerBean == null){
                    throw new InstantiationException("bean LoggerBean not found within scope");
                }
            }
            out.write('\r');
            out.write('\n');
            // The agent, services and policy set beans are kept per session and created empty on
            // first use. State set during step 2, such as the current policy, is therefore still
            // there when step 3 arrives.
            AgentBean agentBean = null;
            synchronized (session) {
                agentBean = (AgentBean) _jspx_page_context.getAttribute("agentBean", PageContext.SESSION_SCOPE);
                if (agentBean == null){
                    agentBean = new AgentBean();
                    _jspx_page_context.setAttribute("agentBean", agentBean, PageContext.SESSION_SCOPE);
                }
            }
            out.write('\r');
            out.write('\n');
            ServicesBean servicesBean = null;
            synchronized (session) {
                servicesBean = (ServicesBean) _jspx_page_context.getAttribute("servicesBean", PageContext.SESSION_SCOPE);
                if (servicesBean == null){
                    servicesBean = new ServicesBean();
                    _jspx_page_context.setAttribute("servicesBean", servicesBean, PageContext.SESSION_SCOPE);
                }
            }
            out.write('\r');
            out.write('\n');
            PolicySetBean policySetBean = null;
            synchronized (session) {
                policySetBean = (PolicySetBean) _jspx_page_context.getAttribute("policySetBean", PageContext.SESSION_SCOPE);
                if (policySetBean == null){
                    policySetBean = new PolicySetBean();
                    _jspx_page_context.setAttribute("policySetBean", policySetBean, PageContext.SESSION_SCOPE);
                }
            }
            out.write("\r\n</head>\r\n");
            out.write('\r');
            out.write('\n');
        
        // Get an instance of factory
        TransformerFactory tFactory = TransformerFactory.newInstance();

        // Process the stylesheet
        Transformer transformer = tFactory.newTransformer(new StreamSource(application.getResourceAsStream("/policyMgmt/registry/EditService.xsl")));
        // Holds the stylesheet output for the chosen step. It is printed only after the whole
        // transform finishes.
        StringWriter swriter = new StringWriter();
        
        // A missing step parameter counts as step 1. Any value other than 1, 2 or 3 gives the
        // stylesheet <Error/>.
        String step = request.getParameter("step");
        String xmlString;
        if (step == null || step.equals("1")) {
       
               xmlString = servicesBean.getAllServiceIds(sessionUser);
        } else if (step.equals("2")) {
        StringBuffer buff = new StringBuffer(1000);
                buff.append("<ServiceDetails>");

                // serviceId is required in step 2; a missing parameter makes trim throw. The id is
                // stored in the session because step 3 reads it from there, not from the request.
                String serviceId = request.getParameter("serviceId").trim();
                session.setAttribute("service.serviceId",serviceId);

                String componentUrl = agentBean.getUrl();
                // The component URL element is written only when the agent's URL is non-blank.
                if (componentUrl != null && componentUrl.trim().length() > 0) {
                    buff.append("<ComponentUrl>").append(componentUrl).append("</ComponentUrl>");
                }

                buff.append(servicesBean.getServiceDetails(serviceId,sessionUser));

                // Modify candidates join the agent's groups for codes 1 and 2 with the component
                // groups for code 3. addAll needs the list returned by getGroups to be modifiable.
                List list = agentBean.getGroups(new int[]{ 1, 2 });
                list.addAll(AgentBean.getComponentGroups(agentBean.getId(), new int[]{ 3 }));
                buff.append("<ServiceModList>");
                for (int i=0, len=list.size(); i<len; i++) {
                    buff.append("<Group>").append(list.get(i)).append("</Group>");
                }
                buff.append("</ServiceModList>");
                List vlist  = AgentBean.getComponentGroups(agentBean.getId(), new int[]{ 4 });
                buff.append("<ServiceViewList>");
                for (int i=0, len=vlist.size(); i<len; i++) {
                    buff.append("<Group>").append(vlist.get(i)).append("</Group>");
                }
                buff.append("</ServiceViewList>");

                // Groups that already hold code 6 (view) or code 5 (modify) on this service. They
                // are also subtracted from the agent's groups below, so the add lists show only
                // groups not yet assigned.
                List list3  = servicesBean.getServiceGroups(serviceId, new int[]{ 6 });
                buff.append("<ServiceViewGroups>");
                for (int i=0, len=list3.size(); i<len; i++) {
                    buff.append("<Group>").append(list3.get(i)).append("</Group>");
                }
                buff.append("</ServiceViewGroups>");

                List list0  = servicesBean.getServiceGroups(serviceId, new int[]{ 5 });
                // ServiceModGroups is written only when the service has at least one such group.
                // ServiceViewGroups above is always written, even when empty.
                if(list0 != null && list0.size() > 0) {
                    buff.append("<ServiceModGroups>");
                    for (int i=0, len=list0.size(); i<len; i++) {
                        buff.append("<Group>").append((String) list0.get(i)).append("</Group>");
                    }
                    buff.append("</ServiceModGroups>");
                }

                // removeAll drops every group already in ServiceModGroups. With agent groups {A,
                // B, C} and service groups {B}, modList lists A and C.
                List mlist  = agentBean.getGroups(new int[]{ 5 });
                if (mlist != null && list0 != null) {
                    mlist.removeAll(list0);
                }
                buff.append("<modList>");
                for (int i=0, len=mlist.size(); i<len; i++) {
                    buff.append("<Group>").append(mlist.get(i)).append("</Group>");
                }
                buff.append("</modList>");

                // The same subtraction applies to view rights: agent groups for code 6, minus
                // those already holding view on the service.
                List viewlist  = agentBean.getGroups(new int[]{ 6 });
                if (viewlist != null && list3 != null) {
                    viewlist.removeAll(list3);
                }
                buff.append("<viewList>");
                for (int i=0, len=viewlist.size(); i<len; i++) {
                    buff.append("<Group>").append(viewlist.get(i)).append("</Group>");
                }
                buff.append("</viewList>");

                buff.append("</ServiceDetails>");
                // The complete details XML is logged at FINEST before it becomes the transform
                // source.
                LoggerBean.log(Level.FINEST, buff.toString());

                xmlString = buff.toString();
                // Records serviceId as the current policy in the session's policySetBean. Step 3
                // later reads that policy back with getPolicy(serviceId) and saves it.
                policySetBean.setCurrentPolicy(serviceId, I18NM);
        } else if (step.equals("3")) {
            
                String submit = request.getParameter("submit");
                // Any submit value other than exactly "Cancel" goes on to save. A request without
                // submit makes equals throw.
                if (submit.equals("Cancel")) {
                   xmlString = "<Cancel/>";
                    } 
                else {   
                 // Reads the id stored in step 2, so step 3 depends on step 2 having run earlier
                 // in the same session.
                 String serviceId = (String)session.getAttribute("service.serviceId");

              // The access session is looked up from the session token to check the right to edit
              // service groups.
              AccessSession accessSession = AccessSessionFactory.getInstance().getSession((String)session.getAttribute("token"));  
              ResourceRequest resRequest = new ResourceRequest();
              resRequest.setResourceType(ResourceRequest.SERVICE_TYPE);
              resRequest.setOperation(AccessSessionConstants.EDIT_SERVICES_GROUPS);
              // Group changes are applied only when that check passes. The other service fields
              // are saved below either way.
              if(accessSession.isAuthorized(resRequest,I18NM)){
                    String[] svcGroups = new String[0];
                    // Modify groups come first and view groups follow in one array, so modify {A,
                    // B} and view {C} give {A, B, C}. With neither parameter, an empty array is
                    // passed.
                    if (request.getParameterValues("serviceModifyGroups") != null) {
                        svcGroups = request.getParameterValues("serviceModifyGroups");
                    }
                    if (request.getParameterValues("serviceViewGroups") != null) {
                        String[] tmp = request.getParameterValues("serviceViewGroups");
                        if (svcGroups.length == 0) {
                            svcGroups = tmp;
                        } else {
                            String[] tmp1 = new String[svcGroups.length + tmp.length];
                            System.arraycopy(svcGroups, 0, tmp1, 0, svcGroups.length);
                            System.arraycopy(tmp, 0, tmp1, svcGroups.length, tmp.length);
                            svcGroups = tmp1;
                        }
                    }
                    servicesBean.setServiceGroups(svcGroups);
                }
                // Name, version and agent id come from the objects held by servicesBean. Only
                // description, WSDL URL and the owner and support fields are taken from the form.
                xmlString = servicesBean.modifyService(serviceId,
                               servicesBean.getService().getName(),
                               servicesBean.getService().getVersion(),
                               request.getParameter("description"),
                               request.getParameter("wsdlurl"),
                               servicesBean.getAgent().getId(),
                               request.getParameter("ownedBy"),
                               request.getParameter("supportedBy"),
                               sessionUser,
                               I18NM);
                
                
                    // The policy's service definition is updated and saved only when the result
                    // contains no <Error> element.
                    if(xmlString.indexOf("<Error>") == -1) {

                try {
                    // Any failure here, such as no policy existing for serviceId, goes to the
                    // catch. The catch logs it and redirects to an error page whose target leads
                    // back to step 2 for the same service.
                    PipelineBean serviceDefPipeline =
                        (PipelineBean)policySetBean.getPolicy(serviceId).getPipeline(
                                PipelineBean.SERVICE_DEFINITION);
                    serviceDefPipeline.updateServiceDefinition(servicesBean.getService());
                    policySetBean.save(true, I18NM);
                } catch (Exception exp) {
                    LoggerBean.log(Level.INFO, "Failed to modify policy for service", exp);
                    response.sendRedirect(request.getContextPath() + "/policyMgmt/CustomError.jsp?header="+ "Services"
                            + "&action=" + "Failed to modify policy for the service with ID " +
                                         "\"" + session.getAttribute("service.serviceId") + "\"" +
                                         " because of the following reason:" + "&message="+ exp.getMessage()
                            + "&status=Please edit the service again."
                            + "&target=" + "registry/EditService.jsp"
                            + "&step=" + "2"
                            + "&serviceId=" + session.getAttribute("service.serviceId"));
                    // Returning right after the redirect skips the transform and all further
                    // output. The finally block still releases the page context.
                    return;
                }
            }
        }
        }
        else {
                 xmlString = "<Error/>";
        }

        // These two parameters are set for every result, including Cancel and <Error/>.
        transformer.setParameter("sessionToken", 
        (String)session.getAttribute("token"));
        transformer.setParameter("AgentId", agentBean.getId());

        // Internationalized Message
        Document dom;
        // Locked on the page instance because xmlBuffer is a single field shared across requests;
        // without the lock, concurrent requests could mix labels in one buffer. The parsed DOM is
        // a local variable, so it is safely used after the lock is released.
        synchronized (this) {
        // A new buffer for each request, so labels never pile up from earlier requests.
        xmlBuffer = null; xmlBuffer = new StringBuffer();
        appendToXML("MSG_COMPATIBLE_SERVICE_VERSIONS_", I18NM.getMessage("MSG_COMPATIBLE_SERVICE_VERSIONS_"));
        appendToXML("MSG_LIST_OF_SERVICES", I18NM.getMessage("MSG_LIST_OF_SERVICES"));
        appendToXML("MENU_POLICY_MANAGEMENT", I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
        appendToXML("MSG_REGISTER_SERVICES", I18NM.getMessage("MSG_REGISTER_SERVICES"));
        appendToXML("MSG_EDIT_DETAILS", I18NM.getMessage("MSG_EDIT_DETAILS"));
        appendToXML("MSG_HELP", I18NM.getMessage("MSG_HELP"));
        appendToXML("MSG_EDIT_SERVICE_", I18NM.getMessage("MSG_EDIT_SERVICE_"));
        appendToXML("MSG_CLIENT_ACCESS_URLS", I18NM.getMessage("MSG_CLIENT_ACCESS_URLS"));
        appendToXML("LABELS_SERVICE_URL", I18NM.getMessage("LABELS_SERVICE_URL"));
        appendToXML("MSG_UNKNOWN", I18NM.getMessage("MSG_UNKNOWN"));
        appendToXML("LABELS_SERVICE_WSDL_URL", I18NM.getMessage("LABELS_SERVICE_WSDL_URL"));
        appendToXML("MSG_BASIC_PARAMETERS", I18NM.getMessage("MSG_BASIC_PARAMETERS"));
        appendToXML("MSG_SERVICE_NAME_", I18NM.getMessage("MSG_SERVICE_NAME_"));
        appendToXML("MSG_SERVICE_VERSION_", I18NM.getMessage("MSG_SERVICE_VERSION_"));
        appendToXML("LABELS_SERVICE_DESCRIPTION_", I18NM.getMessage("LABELS_SERVICE_DESCRIPTION_"));
        appendToXML("LABELS_WSDL_URL_", I18NM.getMessage("LABELS_WSDL_URL_"));
        appendToXML("MSG_SERVICE_PROTOCOL_", I18NM.getMessage("MSG_SERVICE_PROTOCOL_"));
        appendToXML("MSG_MODIFY_PROTOCOL_PARAMETERS", I18NM.getMessage("MSG_MODIFY_PROTOCOL_PARAMETERS"));
        appendToXML("MSG_SERVICE_POLICY_", I18NM.getMessage("MSG_SERVICE_POLICY_"));
        appendToXML("MSG_MODIFY_POLICY", I18NM.getMessage("MSG_MODIFY_POLICY"));
        appendToXML("MSG_VIEW_AND_MODIFY_VERSION_COMPATIBILITY", I18NM.getMessage("MSG_VIEW_AND_MODIFY_VERSION_COMPATIBILITY"));
        appendToXML("LABELS_SERVICE_GROUPS_", I18NM.getMessage("LABELS_SERVICE_GROUPS_"));
        appendToXML("LABELS_MODIFY_PRIVILEGES", I18NM.getMessage("LABELS_MODIFY_PRIVILEGES"));
        appendToXML("LABELS_VIEW_PRIVILEGES", I18NM.getMessage("LABELS_VIEW_PRIVILEGES")); 
        // The brackets are given as entities because appendToXML inserts values unescaped. After
        // parsing they appear as << and >> around the localized label.
        appendToXML("BTN_ADD", "&lt;&lt;  " + I18NM.getMessage("BTN_ADD"));
        appendToXML("BTN_REMOVE", I18NM.getMessage("BTN_REMOVE") + " &gt;&gt;");
        appendToXML("LABELS_ADD_GROUPS_WITH_MODIFY_PRIVILEGES", I18NM.getMessage("LABELS_ADD_GROUPS_WITH_MODIFY_PRIVILEGES"));
        appendToXML("LABELS_ADD_GROUPS_WITH_VIEW_PRIVILEGES", I18NM.getMessage("LABELS_ADD_GROUPS_WITH_VIEW_PRIVILEGES")); 
        appendToXML("BTN_SAVE", I18NM.getMessage("BTN_SAVE"));
        appendToXML("BTN_CANCEL", I18NM.getMessage("BTN_CANCEL"));
        appendToXML("MSG_GATEWAYS", I18NM.getMessage("MSG_GATEWAYS"));
        appendToXML("MSG_OPERATION_WAS_CANCELLED", I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED"));
        appendToXML("MSG_SERVICES", I18NM.getMessage("MSG_SERVICES"));
        appendToXML("MSG_SERVICE_IS_UPDATED_SUCCESSFULLY_",I18NM.getMessage("MSG_SERVICE_IS_UPDATED_SUCCESSFULLY_"));
        appendToXML("MSG_USE_YOUR_BROWSER_BACK_", I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"));
        appendToXML("BTN_OK", I18NM.getMessage("BTN_OK"));

        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // The labels are turned into UTF-8 bytes, which an XML parser assumes for a document that
        // has no encoding declaration.
        dom = builder.parse(new ByteArrayInputStream(getXML().getBytes("UTF-8")));
        }
        // The stylesheet receives the parsed message document's child nodes as its messages
        // parameter.
        transformer.setParameter("messages", dom.getChildNodes());
        // The step's XML string is the transform source. For steps 1 and 3 it is whatever the
        // beans returned, or <Cancel/>.
        transformer.transform( new StreamSource(new StringReader(xmlString)),
                                       new StreamResult(swriter));
        out.write('\r');
        out.write('\n');
        out.print(swriter.toString());
        out.write("\r\n</body>\r\n</html>");
    } catch (Throwable t) {
      // SkipPageException is passed over silently. Any other error discards unflushed output
      // before the page context handles it.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including errors and the early return after a redirect.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
