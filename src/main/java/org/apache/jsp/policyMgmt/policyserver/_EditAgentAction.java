/*
 * Handles the form posts of the agent property editor. It first writes locale-specific stylesheet
 * and script links and checks the session user against the single sign-on settings, then branches
 * on the jspAction request parameter. SaveEdit and Delete change the property sets held by the
 * session-scoped PolicySetBean. Save applies a posted XML document of values, checks the
 * message-log directory, persists the policy set and drops the session beans, while Cancel and
 * CancelEdit only redirect. The helper methods derive localized resource paths and message keys
 * from the request locale, and any Throwable goes to the page context's exception handling.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.ChecksumException;
import com.taldador.common.util.StringChecksum;
import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.ComponentPropertyDefinitionsBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;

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
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.jasper.runtime.JspException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class _EditAgentAction extends HttpJspBase {
    /**
     * Formats with the Localizer's locale, not the request locale, using the given date and time
     * style.
     */
    String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
        OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
        return dateFormat.format(date);
    }

    /**
     * Example: "Can't edit {0}" with {"A"} becomes "Can&apos;t edit {0}", formats to "Can&apos;t
     * edit A" and ends as "Can't edit A"; left alone, MessageFormat would read the quote as the
     * start of a quoted section and leave {0} unreplaced.
     */
    public String format(String globalizedMsg, Object[] arguments) {
        // protect single quotes from MessageFormat, then restore them
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    }

    /**
     * Returns the locale specific variant of the given resource path, looked up
     * through the servlet context, or the given path if no variant exists.
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
        // Probes up to three locale directories under the resource's parent before falling back.
        // Example: "/styles/ccore_am.css" with locale fr_CA tries "/styles/fr_CA/ccore_am.css",
        // then the same path built from language and country, then "/styles/fr/ccore_am.css". The
        // first two probes differ only when the locale has a variant or script. A locale with no
        // country gives a middle probe such as "/styles/fr_/ccore_am.css".
        try {
            Locale locale = request.getLocale();
            File file = new File(url);
            String name = file.getName();
            // getParentFile is null for a bare name with no directory, so this throws and the
            // catch returns url unchanged.
            String path = file.getParentFile().getPath();

            // {0} = path, {1} = locale, {2} = name.ext
            String fullLocalePath = new String(new StringBuffer().append(path).append("/").append(locale.toString()).
                                               append("/").append(name).toString()).replace('\\', '/');

            // The backslash replacement above turns separators that File produces on Windows, such
            // as "\styles", back into the '/' form that getResourceAsStream expects.
            if (ctxt.getResourceAsStream(fullLocalePath) != null) {
                return fullLocalePath;
            }

            // resource ending in <lang>_<country>
            String languageCountryPath = new String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).
                                                    append("_").append(locale.getCountry()).append("/").append(name).toString()).
                                         replace('\\', '/');

            if (ctxt.getResourceAsStream(languageCountryPath) != null) {
                return languageCountryPath;
            }

            // resource ending in <lang>
            String languagePath = new String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).
                                             append("/").append(name).toString()).replace('\\', '/');
            if (ctxt.getResourceAsStream(languagePath) != null) {
                return languagePath;
            }

            // fall back to base path
            return url;
        } catch (Exception ex) {
            return url;
        }
    }

    /**
     * Works like rewriteURL, but puts the locale in the file name instead of a directory. Example:
     * "/js/messageCatalog.js" with de_DE tries "/js/messageCatalog_de_DE.js", then the
     * language_country form, then "/js/messageCatalog_de.js", and otherwise returns the url.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
        try {
            // get Locale
            Locale locale = request.getLocale();

            // this call uses the ServletContext to look up paths based on the
            // base file name and the locale, returning the first matching resource
            File file = new File(url);

            // get name and path for future URL manipulation
            String name = file.getName();
            String path = file.getParentFile().getPath();

            // get base file name
            int dotIndex = name.lastIndexOf('.');
            // A name with no dot gives dotIndex -1, and substring(0, -1) throws. The catch then
            // returns url unchanged.
            String nameWithoutExtension = name.substring(0, dotIndex);

            // get extension
            String extension = name.substring(name.lastIndexOf('.') + 1,
                                              name.length());

            // try fullLocalePath first. {0} = base name,
            // {1} = localeString, {2} = extension
            String fullLocalePath = new String(new StringBuffer().append(path).
                                               append("/").append(nameWithoutExtension).append("_").append(locale.toString()).
                                               append(".").append(extension).toString()).replace('\\', '/');

            if (ctxt.getResourceAsStream(fullLocalePath) != null) {
                return fullLocalePath;
            }

            // resource ending in _<lang>_<country>
            String languageCountryPath = new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).
                                                    append("_").append(locale.getLanguage()).append("_")
                                                    .append(locale.getCountry()).append(".").append(extension).toString()).replace('\\', '/');

            if (ctxt.getResourceAsStream(languageCountryPath) != null) {
                return languageCountryPath;
            }

            // resource ending in _<lang>
            String languagePath = new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).
                                             append("_").append(locale.getLanguage()).append(".").append(extension).toString()).
                                  replace('\\', '/');

            if (ctxt.getResourceAsStream(languagePath) != null) {
                return languagePath;
            }

            // URL path not found, default to base
            return url;
        } catch (Exception ex) {
            return url;
        }
    }

    /**
     * Uses the "MSG_" prefix that the page's message keys share.
     */
    final String createGlobalizedMessage(String message, Localizer localizer) {
        return createGlobalizedMessage(message, "MSG_", localizer);
    }

    /**
     * Returns globalized version of message by prepending prefix to uppercased
     * string with spaces are substituted with _
     */
    final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
        try {
            // Example: "Log Directory" becomes key "MSG_LOG_DIRECTORY". Upper-casing uses the JVM
            // default locale, not the request's.
            String key = new StringBuffer().append(prefix).append(message.
                                                                  replace(' ', '_').toUpperCase()).toString();
            return localizer.getMessage(key);
        } catch (Exception e) {
            // Any failure, such as a null message, yields the raw text, so a caller always gets
            // something to display.
            return message;
        }
    }

    /**
     * Splits trailing digits from the rest of the name. "Step12" gives ["Step", "12"] and "abc"
     * gives null. "123" gives ["", "123"] because the loop stops at index -1. An empty name throws
     * on charAt(-1).
     */
    final String[] splitStepName(String name) {
        int index = name.length() - 1;

        if (!Character.isDigit(name.charAt(index))) {
            return null;
        }

        // The index >= 0 test stops the scan when the whole name is digits.
        while (index >= 0 && Character.isDigit(name.charAt(index))) {
            index--;
        }

        String[] split = new String[2];
        split[0] = name.substring(0, index + 1);
        split[1] = name.substring(index + 1);
        return split;
    }

    /**
     * Localizes only the non-numeric part and appends the digits unchanged. Example: "Log 2"
     * splits into "Log " and "2", looks up "MSG_STEP_NAME_LOG_" and appends "2".
     */
    final String getGlobalizedStepName(String message, Localizer localizer) {
        try {
            String[] split = splitStepName(message);

            if (split != null) {
                return new StringBuffer().append(createGlobalizedMessage(split[0],
                                                                         "MSG_STEP_NAME_", localizer)).append(split[1]).
                        toString();
            } else {
                return createGlobalizedMessage(message, "MSG_STEP_NAME_",
                                               localizer);
            }
        } catch (Exception e) {
            // Also covers the empty-name exception from splitStepName by returning the input.
            return message;
        }
    }

    /**
     * Static, so it is shared by every instance of the page class; _jspService checks it before
     * each request's work.
     */
    private static boolean _jspx_inited = false;

    /**
     * Called once through the guarded block in _jspService; the body is empty.
     */
    public final void _jspx_init() throws JspException {
    }

    /**
     * Builds the page context, writes the shared header markup, runs the session and SSO checks,
     * and loads the session beans in that order. Only then does it act on jspAction, because each
     * branch needs the checked sessionUser and the policySetBean. Every branch ends in a redirect.
     */
    public void _jspService(HttpServletRequest request,
                            HttpServletResponse response)
            throws IOException, ServletException {
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        String _value = null;
        Stack _jspxTagObjects = new Stack();
        try {

            // The flag is tested again inside the lock, so two first requests cannot both run
            // _jspx_init.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html;  charset=UTF-8");
            // Arguments: no error page URL, a session is required, an 8192-byte buffer and
            // autoflush. Output stays clearable until that buffer fills, which the catch block
            // relies on.
            pageContext =
                    _jspxFactory.getPageContext(this, request, response, "",
                                                true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();

            out.write("<!--\r\n  Copyright (c) 1996-2005, Example Corp All Rights Reserved.\r\n  author -jdoe\r\n  -- modified by Alex Sample for I18N changes\r\n-->\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");

            // Serves all message lookups and URL encoding for the rest of the request.
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);

            out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
            // rewriteURL returns a path relative to the web application, so the context path is
            // prefixed to make a usable href.
            out.print(new StringBuffer().append(request.getContextPath()).
                      append(rewriteURL("/styles/ccore_am.css", request, application))
                      .toString());
            out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
            out.print(new StringBuffer().append(request.getContextPath()).
                      append(getMsgCatalogURL("/js/messageCatalog.js", request,
                                              application)).toString());
            out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
            out.print(new StringBuffer().append(request.getContextPath()).
                      append("/js/I18NFunctions.js").toString());
            out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
            out.write("\r\n");
            out.write("\r\n");
            // Sits before the first getParameter call below. The servlet API ignores the encoding
            // once request parameters have been read.
            request.setCharacterEncoding("UTF-8");
            out.write("\r\n\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");

            SessionUser sessionUser = null;
            boolean _jspx_specialsessionUser = false;
            // Locking on the session keeps two concurrent requests of one session from each
            // storing a different new SessionUser.
            synchronized (session) {
                sessionUser =
                        (SessionUser)pageContext.getAttribute("sessionUser",
                                                              PageContext.SESSION_SCOPE);
                if (sessionUser == null) {
                    _jspx_specialsessionUser = true;
                    sessionUser = new SessionUser();
                    pageContext.setAttribute("sessionUser", sessionUser,
                                             PageContext.SESSION_SCOPE);
                }
            }

            out.write("\r\n");

            ILogger iLOGGER =
                LogManager.getLogger("com.taldador.JSPErrors");
            // Null or empty for a SessionUser just created above, which sends the request to one
            // of the two later branches.
            String sUser = sessionUser.getUserId();
            // timeoutMin is read in minutes and multiplied by 60 for setMaxInactiveInterval, which
            // takes seconds. For example, 30 becomes 1800.
            boolean useSSO =
                ((ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")).equalsIgnoreCase("true") ?
                 true : false);
            String authToken = (String)session.getAttribute("token");
            int timeoutMin =
                Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

            // Four cases follow. SSO with no admin principal fails, and a known user under SSO
            // gets a token and is synced to the remote user. A new user under SSO gets a fresh
            // token and access session, while without SSO a missing token means the session
            // expired.
            if ((useSSO) && ((request.getUserPrincipal() == null) || !request.isUserInRole("owsm_admin"))) {
                // with SSO enabled the request must carry a logged in user in the admin role
                iLOGGER.log(Level.INFO, "User not in role");
                throw new ServletException("No user is logged. Bad JSSO Configuration");
            }
            // a user is already stored in the session
            else if ((sUser != null) && (!sUser.equals(""))) {
                // Without SSO, a known user passes through with no further checks.
                if (useSSO) {
                    //check if no auth token is available
                    if (authToken == null) {
                        //no auth token available, create one
                        authToken = LoginBean.createSSOSession();
                        //check if null, this means an error occurred
                        if (authToken == null) {
                            iLOGGER.log(Level.INFO, "error creating sso session");
                            throw new ServletException("Error creating SSO session");
                        }
                        //got token, continue
                        else {
                            //set token
                            session.setAttribute("token", authToken);
                            //set session timeout
                            session.setMaxInactiveInterval(60 * timeoutMin);
                        }
                    }
                    // the SSO user differs from the session user
                    if (!sUser.equals(request.getRemoteUser())) {
                        //here set the user bean data with the new user
                        iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");

                        // Clearing first keeps the previous user's data from surviving the
                        // identity switch.
                        sessionUser.reset();
                        // authToken is either the existing session token or the one just created
                        // above.
                        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);
                    }
                }
            }
            //check if the user is new
            else if (useSSO) {
                //create a sso session
                authToken = LoginBean.createSSOSession();

                //an error occurred
                if (authToken == null) {
                    iLOGGER.log(Level.INFO, "Error in SSO creation");
                    throw new ServletException("Error creating SSO session");
                }
                // Same token and timeout setup as the known-user branch, and the session user is
                // then bound to the remote user.
                iLOGGER.log(Level.INFO, "New user session");
                //session OK, set token and create session user
                session.setAttribute("token", authToken);
                //set session timeout
                session.setMaxInactiveInterval(60 * timeoutMin);
                //reset session user in case it is polluted
                sessionUser.reset();
                AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                sessionUser.setUserId(request.getRemoteUser());
                sessionUser.setAccessSession(accessSession);
            } else {
                //check the auth token
                if (authToken == null) {
                    //session expired
                    throw new SessionTimeoutException();
                }
            }

            // From here on, either the SSO checks passed or, without SSO, a token was present. A
            // non-SSO request with a token but no user id continues with an empty user.
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");

            AgentBean agentBean = null;
            boolean _jspx_specialagentBean = false;
            // The agent and policy set beans live in the session, so edits from SaveEdit and
            // Delete build up across requests until Save or Cancel removes them.
            synchronized (session) {
                agentBean =
                        (AgentBean)pageContext.getAttribute("agentBean",
                                                            PageContext.SESSION_SCOPE);
                if (agentBean == null) {
                    _jspx_specialagentBean = true;
                    agentBean = new AgentBean();
                    pageContext.setAttribute("agentBean", agentBean,
                                             PageContext.SESSION_SCOPE);
                }
            }

            out.write("\r\n");

            PolicySetBean policySetBean = null;
            boolean _jspx_specialpolicySetBean = false;
            synchronized (session) {
                policySetBean =
                        (PolicySetBean)pageContext.getAttribute("policySetBean",
                                                                PageContext.SESSION_SCOPE);
                if (policySetBean == null) {
                    _jspx_specialpolicySetBean = true;
                    policySetBean = new PolicySetBean();
                    pageContext.setAttribute("policySetBean", policySetBean,
                                             PageContext.SESSION_SCOPE);
                }
            }

            out.write("\r\n");

            // Missing parameters become empty strings so the equals checks below cannot fail on
            // null. An unknown or empty action matches no branch and returns only the header
            // markup.
            String jspAction = request.getParameter("jspAction");
            String agentId = request.getParameter("agentId");
            if (agentId == null)
                agentId = "";
            if (jspAction == null)
                jspAction = "";

            // Adds a single property to the in-session policy set. Nothing is persisted until a
            // later Save.
            if (jspAction.equals("SaveEdit")) {

                // propSetId is not checked; if it is absent or not a number, parseInt throws and
                // the page exception handler takes over.
                if ((request.getParameter("propName") != null) &&
                    (request.getParameter("propValue") != null)) {

                    //create property
                    AgentProperties agentProperties =
                        policySetBean.getAgentProperties();

                    PropertySet propertySet =
                        agentProperties.getPropertySet(Integer.parseInt(request.getParameter("propSetId")));

                    // An unknown set id silently adds nothing, but the redirect still happens.
                    if (propertySet != null) {
                        // Name and value are trimmed, while the description and type are passed as
                        // received.
                        Property property =
                            new Property(request.getParameter("propName").trim(), request.getParameter("propType"));
                        property.getPropertyValue().setValue(request.getParameter("propValue").trim());
                        property.setDescription(request.getParameter("propDescription"));
                        propertySet.addProperty(property);
                    }
                }

                // Redirects with modified=true whether or not a property was added.
                response.sendRedirect(I18NM.encodeURL("EditAgentProperties.jsp?modified=true"));

            } else if (jspAction.equals("CancelEdit")) {
                // Returns to the same editor view as SaveEdit, with nothing changed.
                response.sendRedirect(I18NM.encodeURL("EditAgentProperties.jsp?modified=true"));

            } else if (jspAction.equals("Save")) {

                //Iterate through the xml update property set / property values
                if ((request.getParameter("propXml") != null) &&
                    (request.getParameter("propXml").length() > 0)) {

                    // Expected shape: a root element whose PropertySet children carry an id, each
                    // holding Property children with an id and a Value child. The root's name is
                    // not checked.
                    try {
                        SAXBuilder builder = new SAXBuilder();
                        // do not resolve external entities from the submitted xml
                        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        Document document =
                            builder.build(new StringReader(request.getParameter("propXml")));
                        Element root = document.getRootElement();

                        //get the property set
                        AgentProperties agentProperties =
                            policySetBean.getAgentProperties();
                        for (Iterator ite = root.getChildren("PropertySet").iterator(); ite.hasNext(); ) {

                            Element propSetElement = (Element)ite.next();

                            //get property set id
                            int propSetId =
                                Integer.parseInt(propSetElement.getAttributeValue("id"));

                            //get property set from policy set bean
                            PropertySet propertySet =
                                agentProperties.getPropertySet(propSetId);
                            // Sets the bean does not know are skipped without error.
                            if (propertySet != null) {
                                Property[] properties =
                                    propertySet.getProperties();

                                //iterate properties
                                for (Iterator propIte = propSetElement.getChildren("Property").iterator();
                                     propIte.hasNext(); ) {
                                    Element propElement =
                                        (Element)propIte.next();

                                    //get property id
                                    int propId =
                                        Integer.parseInt(propElement.getAttributeValue("id"));
                                    // The Property id is used as a position in the getProperties
                                    // array, not matched against a stored id.
                                    Property property =
                                        properties[propId];

                                    // Normalized text is trimmed with inner whitespace collapsed,
                                    // so "  a   b " is stored as "a b".
                                    String value =
                                        propElement.getChildTextNormalize("Value");
                                    // Example: "${agent.home}" is stored as "agent.home" with
                                    // value type 52, without the braces.
                                    if (value.startsWith("${") &&
                                        (value.endsWith("}"))) {
                                        // ${...} values are stored as expressions
                                        property.getPropertyValue().setValue(value.substring(2,
                                                                                             value.length() -
                                                                                             1));
                                        property.getPropertyValue().setValueType(52);
                                    } else {
                                        // Properties without a display type take the plain-value
                                        // path.
                                        String displayTypeStr =
                                            (property.getDisplayType() ==
                                             null) ? null :
                                            property.getDisplayType().getName();
                                        String encodedValue =
                                            null;
                                        if ((displayTypeStr !=
                                             null) &&
                                            (displayTypeStr.equals("password"))) {
                                            try {
                                                // Password values are stored as StringChecksum.MD5
                                                // output. A ChecksumException whose message is
                                                // "Already Encoded" keeps the value as given, so
                                                // posting back a stored digest does not hash it
                                                // again. Any other checksum error propagates.
                                                encodedValue =
                                                        StringChecksum.MD5(value);
                                            } catch (ChecksumException ce) {
                                                if (!ce.getMessage().equals("Already Encoded")) {
                                                    throw ce;
                                                }
                                                encodedValue =
                                                        value;
                                            }
                                            property.getPropertyValue().setValue(encodedValue);
                                        } else {
                                            property.getPropertyValue().setValue(value);
                                        }
                                        // Every value not in ${...} form, password or not, gets
                                        // value type 51.
                                        property.getPropertyValue().setValueType(51);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        throw ex;
                    }
                }

                // Matched case-insensitively against property names in the loop below.
                String PROPERTY_ENABLED = "taldador.messagelog.enabled";
                String PROPERTY_TYPE = "taldador.messagelog.type";
                String PROPERTY_LOG_DIRECTORY = "taldador.messagelog.file.logDirectory";

                // when file based message logging is enabled, validate the log directory
                AgentProperties agentProperties = policySetBean.getAgentProperties();
                new ComponentPropertyDefinitionsBean(agentBean.getType(),agentBean.getVersion(),agentBean.getContainerType());
                if(agentProperties != null){
                    if (agentProperties.propertySetListSize() > 0){
                        // Sets are fetched by position 0 to size-1 through the same getPropertySet
                        // used with posted ids above.
                        for(int k =0; k < agentProperties.propertySetListSize(); k++) {
                            PropertySet propertySet = agentProperties.getPropertySet(k);
                            if(propertySet !=null){
                                Property[] properties = propertySet.getProperties();
                                for (int i=0; i<properties.length ;i++){

                                    // Relies on the order within a set: the enabled flag at i, the
                                    // type at i+1 and the directory at i+2. The directory is
                                    // validated only when enabled is "true", the next name is the
                                    // type key, the type is "file" and the following name is the
                                    // directory key.
                                    if (PROPERTY_ENABLED.equalsIgnoreCase(properties[i].getName()))
                                    {     if(("true".equalsIgnoreCase(properties[i].getPropertyValue().getValue()))  && (PROPERTY_TYPE.equalsIgnoreCase(properties[i+1].getName()))) {
                                         if ( ("file".equalsIgnoreCase(properties[i+1].getPropertyValue().getValue())) && (PROPERTY_LOG_DIRECTORY.equalsIgnoreCase(properties[i+2].getName())))
                                         {
                                             File newDir = new File(properties[i+2].getPropertyValue().getValue());
                                             // A relative directory is rejected. Example: "logs"
                                             // fails here, while "/var/log/agent" goes on to the
                                             // existence check.
                                             if(!newDir.isAbsolute()) {
                                                 try {
                                                     // The message is URL-encoded before it goes into the
                                                     // exception, so the catch can append it straight
                                                     // into the query string.
                                                     throw new Exception(URLEncoder.encode(format(I18NM.getMessage("EXPN_INVALID_ABSOLUTE_PATH"), new Object[] {newDir,PROPERTY_LOG_DIRECTORY}),"UTF-8"));
                                                 } catch (Exception exp) {
                                                     String message = exp.getMessage();
                                                     String headerMsg =  URLEncoder.encode(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"), "UTF-8");
                                                     String actionMsg =  URLEncoder.encode(format(I18NM.getMessage("MSG_FAILED_TO_EDIT_COMPONENT"),new Object[] {agentBean.getName()}), "UTF-8");
                                                     // Sends the user back to the property editor for the
                                                     // same agentId. The return skips the save and leaves
                                                     // the session beans in place, so the pending edits
                                                     // are kept.
                                                     String redirectURL = request.getContextPath() + "/policyMgmt/CustomMessage.jsp?header=" + headerMsg + "&message=" + actionMsg + "&message=" + message + "&target=policyserver/EditAgentProperties.jsp&jspAction=show&agentId=" +agentId;
                                                     response.sendRedirect(redirectURL);
                                                     return;
                                                 }
                                             } else {
                                                  // mkdir creates only the last path level, so a
                                                  // missing parent leaves no directory and the
                                                  // isDirectory check below rejects it. The check also
                                                  // rejects a path that names an existing file.
                                                  if(!newDir.exists()){
                                                     newDir.mkdir();
                                                  }
                                                  if(!newDir.isDirectory()){
                                                      try {
                                                          // Same redirect as the relative-path case, but with
                                                          // the invalid-directory message.
                                                          throw new Exception(URLEncoder.encode(format(I18NM.getMessage("EXPN_INVALID_LOG_DIRECTORY_PATH"), new Object[] {newDir,PROPERTY_LOG_DIRECTORY}),"UTF-8"));
                                                      } catch (Exception exp) {
                                                          String message = exp.getMessage();
                                                          String headerMsg =  URLEncoder.encode(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"), "UTF-8");
                                                          String actionMsg =  URLEncoder.encode(format(I18NM.getMessage("MSG_FAILED_TO_EDIT_COMPONENT"),new Object[] {agentBean.getName()}), "UTF-8");
                                                          String redirectURL = request.getContextPath() + "/policyMgmt/CustomMessage.jsp?header=" + headerMsg + "&message=" + actionMsg + "&message=" + message + "&target=policyserver/EditAgentProperties.jsp&jspAction=show&agentId=" +agentId;
                                                          response.sendRedirect(redirectURL);
                                                          return;
                                                      }
                                                  }
                                             }

                                         } else {
                                             continue;
                                         }

                                     } else
                                         {
                                             continue;
                                          }
                                    }
                                }
                            }
                        }
                    }
                }

                // Reached only after every matching log-directory setting has passed validation.
                // The true flag and the Localizer are passed through to the bean's save.
                policySetBean.save(true, I18NM);

                // Removing both beans makes the next edit start from freshly loaded state rather
                // than this session's copies.
                session.removeAttribute("policySetBean");
                session.removeAttribute("agentBean");
                // Every query value here is URL-encoded individually, unlike the Cancel and Delete
                // redirects, which pass raw messages through I18NM.encodeURL.
                String headerMsg =  URLEncoder.encode(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"), "UTF-8");
                String messageMsg1 = URLEncoder.encode(format(I18NM.getMessage("MSG_COMPONENT_ID_IS_UPDATED_SUCCESSFULLY"),new Object[] {agentBean.getName()}), "UTF-8");
                String messageMsg2 = URLEncoder.encode(I18NM.getMessage("MSG_PLEASE_COMMIT_THE_POLICIES"), "UTF-8");
                // After a save, the user goes to the agent list with two messages: success and a
                // reminder to commit the policies.
                String redirectURL = request.getContextPath() + "/policyMgmt/CustomMessage.jsp?header=" + headerMsg + "&message=" + messageMsg1 + "&message=" + messageMsg2 + "&target=policyserver/ListAgents.jsp&jspAction=show";
                response.sendRedirect(redirectURL);

            } else if (jspAction.equals("Cancel")) {

                //nothing to do but go back to list page
                session.removeAttribute("policySetBean");
                session.removeAttribute("agentBean");
                // These message texts go into the query string unencoded; only the whole URL
                // passes through encodeURL.
                String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
                String messageMsg1 = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
                String redirectURL = request.getContextPath() + "/policyMgmt/CustomMessage.jsp?header=" + headerMsg + "&message=" + messageMsg1 + "&target=policyserver/ListAgents.jsp&jspAction=show";
                response.sendRedirect(I18NM.encodeURL(redirectURL));

            } else if (jspAction.equals("Delete")) {

                // The deletion happens only when a confirm parameter is present, whatever its
                // value.
                if (request.getParameter("confirm") != null) {

                    //delete the property
                    AgentProperties agentProperties =
                        policySetBean.getAgentProperties();

                    PropertySet propertySet =
                        agentProperties.getPropertySet(Integer.parseInt(request.getParameter("propSetId")));

                    // propId is passed as a number to removeProperty. The change stays in the
                    // session bean until Save.
                    propertySet.removeProperty(Integer.parseInt(request.getParameter("propId")));

                    String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
                    String messageMsg1 = I18NM.getMessage("MSG_COMPONENT_PROPERTY_IS_DELETED_SUCCESSFULLY");
                    String redirectURL = request.getContextPath() + "/policyMgmt/CustomMessage.jsp?header=" + headerMsg + "&message=" + messageMsg1 + "&target=policyserver/EditAgentProperties.jsp?modified=true";
                    response.sendRedirect(I18NM.encodeURL(redirectURL));

                } else {

                    // Without confirm, nothing is removed and the user is told the operation was
                    // cancelled.
                    String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
                    String messageMsg1 = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
                    String redirectURL = request.getContextPath() + "/policyMgmt/CustomMessage.jsp?header=" + headerMsg + "&message=" + messageMsg1 + "&target=policyserver/EditAgentProperties.jsp?modified=true";
                    response.sendRedirect(I18NM.encodeURL(redirectURL));
                }

            }

        } catch (Throwable t) {
            // Discarding the buffered header markup keeps it out of the error output. This works
            // only while the 8192-byte buffer has not been flushed.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null)
                pageContext.handlePageException(t);
        } finally {
            // Runs for every exit, including the early returns after a validation redirect, so the
            // page context always goes back to the factory.
            while (!_jspxTagObjects.empty())
                ((Tag)_jspxTagObjects.pop()).release();
            if (_jspxFactory != null)
                _jspxFactory.releasePageContext(pageContext);
        }
    }
}
