/*
 * Renders an HTML detail page for one flow execution. It resolves locale-specific paths for the
 * stylesheet and message catalog, and makes sure a SessionUser and a FlowsBean exist in the HTTP
 * session. It then applies the single sign-on checks, copies the contextId and tabularView request
 * parameters onto the FlowsBean and calls querySubflows. Finally it writes the flow's ids, type,
 * execution time, latency and status, followed by the bean's embedded HTML. The path and message
 * helpers probe from the most to the least specific candidate and fall back to their input when
 * nothing matches or anything throws. Any throwable during rendering clears the unflushed output
 * and is passed to the page context.
 */
package org.apache.jsp.opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.opcockpit.FlowEventBean;
import com.taldador.webui.uibeans.opcockpit.FlowsBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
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
import org.apache.jasper.runtime.JspRuntimeLibrary;

/**
 * Servlet page class whose only field is the static init flag, so all per-request data lives in
 * locals and in the HTTP session.
 */
public class _Flow extends HttpJspBase {

    /**
     * Format a date according to specified style, and with same the locale of passed in Localizer object
     */
      String format_DateTime (Date date, int dateStyle, Localizer I18NM) {
        // The Locale comes from the Localizer, not straight from the request, and the same style
        // constant is used for both the date part and the time part.
        OraDateFormat oradf = OraSimpleDateFormat.getDateTimeInstance (dateStyle, I18NM.getLocale());
        return oradf.format(date);
      }

    /**
     * returns a formatted message displaying the variable part of the message with variables passed in as the second
     * argument.
     */
    public String format (String globalizedMsg, Object[] arguments) {
        // MessageFormat treats a single quote as the start of a quoted literal, so an apostrophe
        // in a translated message would swallow the {n} placeholders after it. Apostrophes are
        // swapped for "&apos;" before formatting and restored after. For example, "l'état {0}"
        // with {"OK"} gives "l'état OK". Any literal "&apos;" in the message or in the arguments
        // also comes back as a plain apostrophe.
        globalizedMsg = globalizedMsg.replaceAll ("'", "&apos;");
        String globalizedCompoundMessage = MessageFormat.format (globalizedMsg, arguments);
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll ("&apos;", "'");
        return globalizedCompoundMessage;
    }

    /**
     * Returns the first resource that exists among three locale subdirectories of the URL's
     * parent, else the URL unchanged. For "/styles/ccore_am.css" and locale fr_CA it probes
     * "/styles/fr_CA/ccore_am.css" twice, because toString and language_country agree when there
     * is no variant, and then "/styles/fr/ccore_am.css".
     */
    String rewriteURL (String url, HttpServletRequest request, ServletContext ctxt) {     
        try {
            Locale locale = request.getLocale();
            File file = new File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();
            // first check for <path>/<locale>/<filename>
            String fullLocalePath = new String(path + "/" + locale.toString() + "/" + name).replace('\\', '/');
            // A non-null stream from the servlet context is taken as proof that the resource
            // exists.
            if (ctxt.getResourceAsStream(fullLocalePath) != null) {
                return fullLocalePath;
            }

            // try <path>/<language_country>/<filename>
            String languageCountryPath = new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + name).replace('\\', '/');
            if (ctxt.getResourceAsStream(languageCountryPath) != null) {
                return languageCountryPath;
            }

            // try <path>/<language>/<filename>
            String languagePath = new String(path + "/" + locale.getLanguage() + "/" + name).replace('\\', '/');
            if (ctxt.getResourceAsStream(languagePath) != null) {
                return languagePath;
            }

            // Return the original URL passed in.
            return url;
        }
        catch (Exception ex) {
            // Covers cases such as a bare name like "x.css", where getParentFile returns null and
            // getPath then throws, so the caller still gets a usable path.
            return url;
        }
    }

    /**
     * Inserts the locale suffix before the extension instead of adding a directory. For
     * "/js/messageCatalog.js" and locale de_DE it tries "/js/messageCatalog_de_DE.js", the same
     * path again, and then "/js/messageCatalog_de.js".
     */
    String getMsgCatalogURL (String url, HttpServletRequest request, ServletContext ctxt) {     
        try {
            Locale locale = request.getLocale();
            File file = new File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();
            // A file name with no dot makes lastIndexOf return -1, so substring(0, -1) throws and
            // the catch block returns the original URL.
            String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
            // Splits at the last dot only, so "a.b.js" gives the base "a.b" and the extension
            // "js".
            String extension = name.substring(name.lastIndexOf('.') + 1, name.length());

            // first check for <path>/<name>_<locale>.<extension>
            String fullLocalePath = new String(
                path + "/" + nameWithoutExtension + "_" + locale.toString() + "." + extension
            ).replace('\\', '/');

            if (ctxt.getResourceAsStream(fullLocalePath) != null) {
                return fullLocalePath;
            }

            // try <path>/<name>_<language>_<country>.<extension>
            String languageCountryPath = new String(
                path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + extension
            ).replace('\\', '/');

            if (ctxt.getResourceAsStream(languageCountryPath) != null) {
                return languageCountryPath;
            }

            // try <path>/<name>_<language>.<extension>
            String languagePath = new String(
                 path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "." + extension
            ).replace('\\', '/');

            if (ctxt.getResourceAsStream(languagePath) != null) {
                return languagePath;
            }

            // Return the original URL passed in.
            return url;
        }
        catch (Exception ex) {
            return url;
        }
    }

    /**
     * Create a globalized message.
     * @param message a non-globalized message string typically an existing English string.
     * @param localizer Localizer object
     * @return a globalized message from the first argument.
     */
    final String createGlobalizedMessage (String message, Localizer localizer) {
        // Uses the default key prefix "MSG_", so "Flow Type" is looked up as "MSG_FLOW_TYPE".
        return createGlobalizedMessage (message, "MSG_", localizer);
    }

    /**
     * Create a globalized message with the specified prefix.
     * @param message a non-globalized message string typically an existing English string.
     * @param prefix the prefix used in the messageCatalog files.
     * @param localizer Localizer object
     * @return a globalized message from the first argument.
     */
    final String createGlobalizedMessage (String message, String prefix, Localizer localizer) {
        try {
            // Only spaces become underscores, and other punctuation is kept in the key.
            // toUpperCase uses the JVM default locale, and a null message throws here and falls
            // through to the catch block.
            String key = prefix + message.replace (' ', '_').toUpperCase();
            return localizer.getMessage (key);
        }
        catch (Exception e) {
            // When building the key or the lookup throws, the caller gets the untranslated text
            // back, which may be null.
            return message;
        }
    }

    /**
     * Split a step member name into its base name and trailing instance number.
     * Example:
     *
     * <CODE>splitStepName ("FLOWEsbJmsReceiver54")</CODE> would return the array:
     *  <ul>
     *		<li> s[0] = FLOWEsbJmsReceiver
     *		<li> s[1] = 54
     *	</ul>
     *
     * @param name name of member
     * @return size-two array where element 0 = member name and element 1 = member instance, or null if no instance number was specified.
     */

    final String[] splitStepName (String name) {
        // An empty name makes charAt(-1) throw, and that exception is not caught here;
        // getGlobalizedStepName catches it. A name with no trailing digit gives null.
        int index = name.length()-1;
        if (!Character.isDigit (name.charAt(index))) {
            return null;
        }
        else {
            // The loop walks left across the trailing digits and stops on the last non-digit. For
            // "FLOWEsbJmsReceiver54" (length 20) index goes 19, 18, 17 and stops on 'r', giving
            // substrings (0,18) and (18). An all-digit name such as "123" ends at -1 and gives ""
            // and "123".
            for (; index >= 0 && Character.isDigit (name.charAt(index)); index--);
            String s[] = new String[2];
            s[0] = name.substring(0, index+1);
            s[1] = name.substring (index+1);
            return s;
        }
    }

    /**
     * Gets a globalized step name given the specified member name.  This includes the case where the name ends in a stepname instance
     * number (trailing digits).
     * @param message the name with a possible stepname instance number.
     * @param localizer Localizer object
     * @return the globalized name with the instance number left intact.
     */
    final String getGlobalizedStepName (String message, Localizer localizer) {
        try {
            String[] s = splitStepName(message);
            if (s != null) {
                // Only the base name is translated, with the key
                // "MSG_STEP_NAME_FLOWESBJMSRECEIVER", and the instance digits are then appended
                // untouched.
                return createGlobalizedMessage (s[0], "MSG_STEP_NAME_", localizer) + s[1];
            }
            else {
                return createGlobalizedMessage (message, "MSG_STEP_NAME_", localizer);
            }
        }
        catch (Exception e) {
            // Reached when splitStepName throws, for example on an empty name, and then the name
            // is shown as given.
            return message;
        }
    }

    /**
     * Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b". A null
     * argument throws, which is why the call sites wrap values in String.valueOf and show "null"
     * instead.
     */
    private static String escapeHtml (String text) {
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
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

    /**
     * Static flag checked twice around a lock on this instance, so _jspx_init runs once before the
     * first request proceeds. The init body is empty.
     */
    private static boolean _jspx_inited = false;
    public final void _jspx_init() throws JspException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
          throws IOException, ServletException {

    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    PageContext pageContext = null;
    JspFactory _jspxFactory = null;
    Stack _jspxTagObjects = new Stack();

  try {
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
    _jspxFactory = JspFactory.getDefaultFactory();
    // The content type is set before the page context and writer are created, so the output writer
    // encodes as UTF-8.
    response.setContentType("text/html; charset=UTF-8");
    // The arguments are no error page URL, session required, an 8192-character buffer and
    // autoflush on. Only output still within the buffer can be discarded by the catch block.
    pageContext = _jspxFactory.getPageContext(this, request, response,
    			"", true, 8192, true);
    ServletContext application = pageContext.getServletContext();
    ServletConfig config = pageContext.getServletConfig();
    session = pageContext.getSession();
    out = pageContext.getOut();
      out.write("\r\n");
      out.write("\r\n<HTML>\r\n<HEAD>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
  // Request-based Localizer that supplies every label on the page and is passed to the message
  // helpers.
  Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // rewriteURL returns a context-relative path, so the context path is prefixed to make a
      // usable href.
      out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(request.getContextPath() + "/js/I18NFunctions.js" );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // Runs before any request parameter is read by the introspection calls below, which is what
      // lets UTF-8 apply to their decoding.
      request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

    // initializing the SessionUser object if it is not already in the session

    SessionUser sessionUser=null;
    boolean _jspx_specialsessionUser = false;
    // Locking the session stops two concurrent requests from each creating and storing a separate
    // SessionUser.
    synchronized (session) {
      sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
      if (sessionUser == null){
        _jspx_specialsessionUser = true;
        sessionUser = new com.taldador.webui.uibeans.SessionUser();
        pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
      }
    }
      out.write("\r\n");

    // Begin SSO
    
    ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

    String sUser = sessionUser.getUserId();
    boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").
                     equalsIgnoreCase("true") ? (true) : (false);
    String authToken = (String) session.getAttribute("token");
    // The timeout is configured in minutes and multiplied by 60 for setMaxInactiveInterval, so 30
    // becomes 1800 seconds. A non-numeric value throws NumberFormatException, which ends up in the
    // page's catch block.
    int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

    // in SSO mode the request must carry an authenticated admin principal
    if( useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")) ) {
        iLOGGER.log(Level.INFO, "User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
    // With no user and SSO on, a token and a fresh identity are created. With no user and SSO off,
    // an existing token is required. With a user and SSO on, a token is ensured and the identity
    // is switched if it differs. With a user and SSO off, nothing changes.
    if (sUser == null || sUser.equals("")) {
      if (useSSO) {
        authToken = LoginBean.createSSOSession();
        if (authToken == null) {
          iLOGGER.log(Level.INFO, "Error in SSO creation");
          throw new ServletException("Error creating SSO session");
        }
        iLOGGER.log(Level.INFO, "New user session");
        session.setAttribute("token", authToken);
        session.setMaxInactiveInterval(60 * timeoutMin);
        // The old user state is reset before the remote user and an access session built from the
        // new token are bound.
        sessionUser.reset();
        AccessSession aSes = AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId(request.getRemoteUser());
        sessionUser.setAccessSession(aSes);
      }
      else {
        // Without SSO, an empty user id that still has a token passes this check, and the page
        // renders with that empty user.
        if (authToken == null)
          throw new SessionTimeoutException();
      }
    } else if (useSSO) {
      // A logged-in user can still lack a token, for example after a session attribute was
      // removed, so one is created and the timeout is renewed.
      if (authToken == null) {
        authToken = LoginBean.createSSOSession();
        if (authToken == null) {
          iLOGGER.log(Level.INFO, "error creating sso session");
          throw new ServletException("Error creating SSO session");
        }
        session.setAttribute("token", authToken);
        session.setMaxInactiveInterval(60 * timeoutMin);
      }
      // When the container's remote user differs from the stored id, the session user is rebound
      // to the container identity, using the token that is present or was just created.
      if (!sUser.equals(request.getRemoteUser())) {
        iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
        sessionUser.reset();
        AccessSession aSes = AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId(request.getRemoteUser());
        sessionUser.setAccessSession(aSes);
      }
    }
    // End SSO
      out.write("\r\n");
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");

    // initializing the FlowsBean object if it is not already in the session

    FlowsBean flowsBean=null;
    boolean _jspx_specialflowsBean = false;
    // Same session-locked create-if-missing pattern as for SessionUser. The FlowsBean keeps its
    // properties between requests.
    synchronized (session) {
      flowsBean = (com.taldador.webui.uibeans.opcockpit.FlowsBean) pageContext.getAttribute("flowsBean", PageContext.SESSION_SCOPE);
      if (flowsBean == null){
        _jspx_specialflowsBean = true;
        flowsBean = new com.taldador.webui.uibeans.opcockpit.FlowsBean();
        pageContext.setAttribute("flowsBean", flowsBean, PageContext.SESSION_SCOPE);
      }
    }
      out.write("\r\n");
      // Sets the bean property by name through introspection from the raw request parameter. The
      // tabularView parameter is converted to the boolean the bean exposes.
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("flowsBean"), "contextId", request.getParameter("contextId"), request, "contextId", false);
      out.write("\r\n");
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("flowsBean"), "tabularView", request.getParameter("tabularView"), request, "tabularView", false);
      out.write("\r\n\r\n");
// Runs after both parameters are applied and before any flow getter is read for the output below.
flowsBean.querySubflows();
    int flowStatus = flowsBean.getFlowStatus();
    // Status 4 is the only value that marks details as unavailable. Each detail field then prints
    // "Unknown", while the status text itself is still printed.
    boolean statusOK = flowStatus != 4;
      out.write("\r\n\r\n<title>");
      out.print(I18NM.getMessage("MSG_CONFLUENT_CORE_MONITOR"));
      out.write("</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"");
      out.print( request.getContextPath() );
      out.write("/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"");
      out.print( request.getContextPath() );
      out.write("/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"");
      out.print( request.getContextPath() );
      out.write("/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"");
      out.print( request.getContextPath() );
      out.write("/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <TR>\r\n                <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                       <A href=\"Snapshot.jsp?all=reset\">");
      out.print(I18NM.getMessage("LABELS_OM"));
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ActualTraffic.jsp?all=reset\">");
      out.print(I18NM.getMessage("MSG_OVERALL_STATISTICS"));
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print(I18NM.getMessage("LABELS_FLOWS"));
      out.write("\r\n                </TD>\r\n              </TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("LABELS_FLOW_EXECUTION"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/OMHelp.jsp?cid=FlowExecutionDetail','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<!--Begin container for Corda chart-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n                   frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                    <tr>\r\n                      <form>\r\n                        <td class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_FLOW_EXECUTION"));
      out.write("</td>\r\n                        <td class=\"text_small_333333_bold\" align=\"right\">\r\n                           <a href=\"Flow.jsp?tabularView=");
      // The toggle link carries the negation of the current view, so each click flips it. When
      // tabular is true, the link sends tabularView=false and its label names the chart view.
      out.print(!flowsBean.getTabularView());
      out.write("\">\r\n                              ");
      out.print(flowsBean.getTabularView() ? I18NM.getMessage("LABELS_CHART") : I18NM.getMessage("LABELS_TABULAR"));
      out.write(" ");
      out.print(I18NM.getMessage("MSG_VIEW"));
      out.write(" </a>\r\n                           <img src=\"");
      out.print( request.getContextPath() );
      // The refresh link carries no parameters, so it reloads the page for the flow state held in
      // the session bean.
      out.write("/images/blank.gif\"/>\r\n                           <a href=\"Flow.jsp\">");
      out.print(I18NM.getMessage("LABELS_REFRESH"));
      out.write("</a>\r\n                        </td>\r\n                      </form>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td>\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                    <tr height=\"19\">\r\n                      <td nowrap class=\"text_small_333333_bold\">\r\n                          ");
      out.print(I18NM.getMessage("LABELS_CONTEXT_ID"));
      out.write("\r\n                      </td>\r\n                      <td nowrap align=\"left\" class=\"text_small_black\">\r\n                          ");
      // String.valueOf turns a null id into "null", and escaping keeps characters from the id out
      // of the page markup.
      out.print(escapeHtml(String.valueOf(statusOK ? flowsBean.getFlowContextId() : "Unknown")));
      out.write("\r\n                      </td>\r\n                    </tr>\r\n                    <tr height=\"19\">\r\n                      <td nowrap class=\"text_small_333333_bold\">\r\n                          ");
      out.print(I18NM.getMessage("LABELS_PARENT_CONTEXT_ID"));
      out.write("\r\n                      </td>\r\n                      <td nowrap align=\"left\" class=\"text_small_black\">\r\n                          ");
      out.print(escapeHtml(String.valueOf(statusOK ? flowsBean.getFlowParentContextId() : "Unknown")));
      out.write("\r\n                      </td>\r\n                    </tr>\r\n                    <tr height=\"19\">\r\n                      <td nowrap class=\"text_small_333333_bold\">\r\n                          ");
      out.print(I18NM.getMessage("LABELS_FLOW_TYPE"));
      out.write("\r\n                      </td>\r\n                      <td nowrap align=\"left\" colspan=\"3\" class=\"text_small_black\">\r\n                          ");
      out.print(escapeHtml(String.valueOf(statusOK ? flowsBean.getFlowFlowType() : "Unknown")));
      out.write("\r\n                      </td>\r\n                    </tr>\r\n                    <tr height=\"19\">\r\n                      <td nowrap class=\"text_small_333333_bold\">\r\n                          ");
      out.print(I18NM.getMessage("LABELS_EXECUTION_TIME"));
      out.write("\r\n                      </td>\r\n                      <td nowrap align=\"left\" colspan=\"3\" class=\"text_small_black\">\r\n                          ");
      // The execution time is treated as epoch milliseconds. Date.toString uses the server's
      // default time zone and a fixed English format, not the Localizer.
      out.print(statusOK ? new Date(flowsBean.getFlowExecutionTime()).toString() : "Unknown");
      out.write("\r\n                      </td>\r\n                    </tr>\r\n                    <tr height=\"19\">\r\n                      <td nowrap class=\"text_small_333333_bold\">\r\n                          ");
      out.print(I18NM.getMessage("LABELS_LATENCY"));
      // The latency cell that follows prints the latency in milliseconds only when the status is
      // OK, not pending, and the flow has more than one endpoint. One endpoint or none is reported
      // as a missing start event.
      out.write("\r\n                      </td>\r\n                      <td nowrap align=\"left\" colspan=\"3\" class=\"text_small_black\">\r\n                          ");
// flow status 3 is shown as pending
if (statusOK) { if (flowStatus != 3) { if (flowsBean.getFlowNumEndpoints() > 1) { out.write(flowsBean.getFlowLatency() + I18NM.getMessage("LABELS_MILLISECONDS")); } else { out.write("Unknown (" + I18NM.getMessage("MSG_START_EVENT_IS_MISSING") + ")"); } } else { out.write("Unknown (Pending)"); } } else { out.write("Unknown"); }
      out.write("\r\n                      </td>\r\n                    </tr>\r\n                    <tr height=\"19\">\r\n                      <td nowrap>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
      out.print(I18NM.getMessage("LABELS_CURRENT_STATUS"));
      out.write("\r\n                        </span>\r\n                      </td>\r\n                      <td nowrap align=\"left\">\r\n                        <span class=\"text_small_black\">\r\n                          ");
      // The status text comes from a static helper on FlowEventBean and is printed even when
      // statusOK is false.
      out.print(FlowEventBean.getFlowStatusString(flowStatus));
      out.write("\r\n                        </span>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td align=\"center\" class=\"text_small_black\" height=\"312\">\r\n                  ");
      // The bean's HTML for the chart or table is written without escaping, and the request is
      // passed so the bean can build it for this request.
      out.print(flowsBean.getEmbeddedHtml(request));
      out.write("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End container for Corda chart-->\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"");
      out.print( request.getContextPath() );
      out.write("/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"");
      out.print( request.getContextPath() );
      out.write("/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"");
      out.print( request.getContextPath() );
      out.write("/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"");
      out.print( request.getContextPath() );
      out.write("/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Discards only the output not yet flushed. With autoflush on, content beyond the buffer may
      // already have reached the client.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // A null page context means the failure came before the page context was created, and the
      // throwable is then silently dropped.
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Pops and releases any tag handlers left on the per-request stack.
      while (!_jspxTagObjects.empty()) {
        ((Tag) _jspxTagObjects.pop()).release();
      }
      // Returns the page context to the factory. The null check covers failures before the factory
      // was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
