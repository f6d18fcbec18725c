package org.apache.jsp.opcockpit;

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
import com.taldador.webui.uibeans.opcockpit.SLABean;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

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

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * Request handler for the SLA editing page. It keeps a SessionUser and an SLABean in session
 * scope, checks the login state, saves the four SLA values on an authorized "Save", and renders
 * the form with a Next/Cancel, Save/Cancel or OK button row.
 */
public final class EditSLA_jsp extends HttpJspBase
    implements JspSourceDependent {

/**
 * Formats a date and time in the given style for the Localizer's locale. The style is used for
 * both the date part and the time part.
 */
String format_DateTime(Date theTime, int theFormatStyle, Localizer theInstance)
{
	OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(theFormatStyle, theInstance.getLocale());
	return df.format(theTime);
}

/**
 * For example, "Don't use {0}" with argument "x" gives "Don't use x". Without the swap,
 * MessageFormat would treat the apostrophe as the start of quoted text and drop it, and {0} would
 * not be filled in.
 */
public String format(String theMessage, Object arguments[]) {
    //
    // To be able to include single quotes in resource messages,
    // we need to perform our own processing. First replace
    // the apostrophe (single quotes) with an XML entity. This will
    // prevent the MessageFormat class from parsing these messages
    // and throwing them away.
    //
    theMessage = theMessage.replaceAll("'", "&apos;");

    //
    // Now let Java do its normal message processing. The arguments
    // will get plugged into the appropriate places by Java.
    //
    String msg = MessageFormat.format(theMessage, arguments);

    //
    // We need to put back in the single quotes otherwise when the
    // message is displayed to the user it will not print out with
    // single quotes. Although we took them out for Java processing,
    // we now must put them back in for display purposes.
    //
    msg = msg.replaceAll("&apos;", "'");

    return msg;
}

    /**
     *
     * Rewrite a given resource name for a JSP relative to the locale
     * of the current page.
     *
     * Assumes a given resource passed into this method is ALWAYS
     * relative to the root of the application.
     *
     */
    String rewriteURL(String theResource, HttpServletRequest request, ServletContext application)
    {
        try
        {
            // Get locale
            Locale locale = request.getLocale();

            // Parse out resource into two components: parent path and file name
            File file = new File(theResource);
            String fileName = file.getName();
            // getParentFile() returns null for a bare name such as "a.css". The
            // NullPointerException that follows is caught below, and the name is returned
            // unchanged.
            String parentPath = file.getParentFile().getPath();

            // First try for exact match; i.e. the full locale
            String modifiedURL = new String(parentPath + "/" + locale.toString() + "/" + fileName).replace('\\','/');

            // A non-null stream is taken to mean the localized file exists in the web application.
            if (application.getResourceAsStream(modifiedURL) != null)
                // Return exact match result
                return modifiedURL;

            // Next, try for language and country
            modifiedURL = new String(parentPath + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + fileName).replace('\\','/');

            if (application.getResourceAsStream(modifiedURL) != null)
                // Return language and country result
                return modifiedURL;

            // Next, try for language only
            modifiedURL = new String(parentPath + "/" + locale.getLanguage() + "/" + fileName).replace('\\','/');

            if (application.getResourceAsStream(modifiedURL) != null)
                // Return language only result
                return modifiedURL;

            // Else, just return base URL since we do not have a match
            return theResource;
          }
          catch(Exception e)
          {
              // Any failure during the lookup falls back to the unlocalized path, so the page
              // still renders.
              return theResource;
          }
    }

    /**
     *
     * Rewrite a given resource name for a MsgCat relative to the locale
     * of the current page.
     *
     * Assumes a given resource passed into this method is ALWAYS
     * relative to the root of the application.
     *
     */
    String getMsgCatalogURL(String theResource, HttpServletRequest request, ServletContext application)
    {
        try
        {
            // Get locale
            Locale locale = request.getLocale();

            // Parse out resource into parent path, base name and extension
            File    file = new File(theResource);
            String  fileName = file.getName();
            String  parentPath = file.getParentFile().getPath();
            // A file name without a dot makes lastIndexOf return -1, and substring then throws.
            // The catch below then returns the name unchanged.
            String base = fileName.substring(0,fileName.lastIndexOf('.'));
            String  ext = fileName.substring(fileName.lastIndexOf('.')+1,fileName.length());

            // First try for exact match; i.e. the full locale
            String msgCat = new String(parentPath + "/" + base + "_" + locale.toString() + "." + ext).replace('\\','/');

            if (application.getResourceAsStream(msgCat) != null)
                // Return exact match result
                return msgCat;

            // Next, try for language and country
            msgCat = new String(parentPath + "/" + base + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + ext).replace('\\','/');

            if (application.getResourceAsStream(msgCat) != null)
                // Return language and country result
                return msgCat;

            // Finally, just return language only no matter what the
            // country is.
            msgCat = new String(parentPath + "/" + base + "_" + locale.getLanguage() + "." + ext).replace('\\','/');

            if (application.getResourceAsStream(msgCat) != null)
                // Return ANY ALL country with language only result
                return msgCat;

            // Else, just return base message catalog since we do not have a match
            return theResource;
        }
        catch(Exception e)
        {
            // Any failure falls back to the base catalog path.
            return theResource;
        }
    }

    ///
    /// <b>createGlobalizedMessage</b>
    /// <br>This method takes a string as input and creates a message that is
    ///     globalized. The string should contain the english (or primary language).
    ///     The function will create a globalized message and return it back.
    /// @param theInput The message to create a globalized message for.
    /// @param i18nm The Localizer reference.
    /// @return The globalized message
    ///
    final String createGlobalizedMessage(String theInput, Localizer i18nm)
    {
        // Uses the default "MSG_" key prefix.
        return createGlobalizedMessage(theInput, "MSG_", i18nm);
    }

    ///
    /// <b>createGlobalizedMessage</b>
    /// <br>This method takes a string as input and creates a message that is
    ///     globalized. The string should contain the english (or primary language).
    ///     The function will create a globalized message and return it back.
    /// @param theInput The message to create a globalized message for.
    /// @param thePrefix The prefix that will be used for the message key.
    /// @param i18nm The Localizer reference.
    /// @return The globalized message
    ///
    final String createGlobalizedMessage(String theInput, String thePrefix, Localizer i18nm)
    {
        String result;

        try
        {
            // Build the message key from the prefix and the upper-cased input
            String message_key = new StringBuffer().append(thePrefix).append(theInput.replace(' ', '_').toUpperCase()).toString();
            result = i18nm.getMessage(message_key);
        }
        catch(Exception e)
        {
            // If the lookup throws, for instance because the key is missing, the original text is
            // shown.
            result = theInput;
        }

        return result;
    }

    ///
    /// <b>splitStepName</b>
    /// <br>This method splits a step name into its leading text and the
    ///     digits at its end.
    ///
    /// @param name The step name to split.
    ///
    /// @return An array of two strings: the leading text and the trailing
    ///         digits, or null if the name does not end in a digit.
    ///
    final String[] splitStepName(String name)
    {
        // An empty name makes charAt(-1) throw. getGlobalizedStepName catches this and returns the
        // name as it is.
        int i = name.length() - 1;
        if(!Character.isDigit(name.charAt(i)))
            return null;

        // Walks back over the trailing digits. The i >= 0 check stops the loop for an all-digit
        // name.
        while(i >= 0 && Character.isDigit(name.charAt(i)))
            i--;

        String tmp[] = new String[2];
        // For example, "Step12" gives {"Step", "12"}, and "42" gives {"", "42"}.
        tmp[0] = name.substring(0, i + 1);
        tmp[1] = name.substring(i + 1);
        return tmp;
    }

    ///
    /// <b>getGlobalizedStepName</b>
    /// <br>This method converts a given step name into a globalized name.
    ///         The leading text is globalized and any trailing digits are kept.
    ///
    /// @param name The name to convert.
    /// @param i18nm The Localizer reference.
    ///
    /// @return The globalized name.
    ///
    final String getGlobalizedStepName(String name, Localizer i18nm)
    {
        try
        {
            String tmp[] = splitStepName(name);
            if(tmp != null)
                return createGlobalizedMessage(tmp[0], "MSG_STEP_NAME_", i18nm) + tmp[1];
            else
                return createGlobalizedMessage(name, "MSG_STEP_NAME_", i18nm);
        }
        catch(Exception e)
        {
            // Any failure, including an empty name, shows the raw step name.
            return name;
        }
    }

  private static Vector _jspx_dependants;

  static {
    // These are the files included into this page. Jasper uses the list from getDependants to
    // recompile the page when one of them changes.
    _jspx_dependants = new Vector(2);
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
  }

  public List getDependants() {
    return _jspx_dependants;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;  charset=UTF-8");
      // The arguments are: no error page, session required, an 8 KB buffer, and automatic
      // flushing.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n<HTML>\r\n<HEAD>\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

      Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print( new StringBuffer().append( request.getContextPath() ).append( rewriteURL("/styles/ccore_am.css", request, application) ).toString() );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( new StringBuffer().append( request.getContextPath() ).append( getMsgCatalogURL("/js/messageCatalog.js", request, application) ).toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( new StringBuffer().append( request.getContextPath() ).append( "/js/I18NFunctions.js").toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

  // This must run before the first getParameter call. Request parameters are decoded with the
  // encoding set at the moment they are first read.
  request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n\r\n");


// Instantiate the session bean. If the bean is already in session scope, the 
// existing instance is used. If not instantiate a bean and store it in session scope.
SessionUser sessionUser = null;
// Locks on the session so that two requests in the same session cannot each create their own
// SessionUser.
synchronized(session) {
   sessionUser = (SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
   if (sessionUser == null){
      sessionUser = new SessionUser();
      _jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
   }
}

      out.write('\r');
      out.write('\n');

    ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
    String sUser = sessionUser.getUserId();

    // Single sign-on is on only when this config value is exactly "true", ignoring case.
    boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    String authToken = (String) session.getAttribute("token");

    // retrieve timeout value from server config
    int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

    //check container role
    if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")))
    {
        iLOGGER.log(Level.INFO, "User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
    else if( sUser == null || sUser.equals("") )
    {
        // If we don't have a session user then we need to create a new
        // authorization token and get a new access session.

        if (useSSO)
        {
            authToken = LoginBean.createSSOSession();
            if (authToken == null)
            {
                iLOGGER.log(Level.INFO, "Error in SSO creation");
                throw new ServletException("Error creating SSO session");
            }

            // This branch runs when there is no session user yet. A fresh token is created, and
            // the user is bound to the container's remote user.
            iLOGGER.log(Level.INFO, "New user session");

            session.setAttribute("token", authToken);
            // setMaxInactiveInterval takes seconds, so a configured 30 minutes becomes 1800.
            session.setMaxInactiveInterval(60 * timeoutMin);

            // The user is reset before the new user id and access session are set, so nothing from
            // a previous login remains.
            sessionUser.reset();
            AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);

            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
        }
        else if (authToken == null)
        {
            // Without single sign-on, a missing user together with a missing token counts as a
            // timed-out session. A missing user whose token is still present passes through.
            throw new SessionTimeoutException();
        }
    }
    else if (useSSO)
    {
        // This branch covers a known session user who is missing a token, for example after the
        // token attribute was removed.
        if (authToken == null)
        {
            // Create an SSO session for the existing user.
            authToken = LoginBean.createSSOSession();

            if (authToken == null)
            {
                iLOGGER.log(Level.INFO, "error creating sso session");
                throw new ServletException("Error creating SSO session");
            }

            session.setAttribute("token", authToken);
            session.setMaxInactiveInterval(60 * timeoutMin);
        }

        // The container's remote user has changed, so the session user is rebound to the new
        // identity and to an access session for the current token.
        if (!sUser.equals(request.getRemoteUser()))
        {
            iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");

            // Add the new user name and get a new access session.
            sessionUser.reset();
            AccessSession accessSession =
              AccessSessionFactory.getInstance().getSession(authToken);

            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
        }
    }

      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");


// Instantiate the session bean. If the bean is already in session scope, the 
// existing instance is used. If not instantiate a bean and store it in session scope.
SLABean slaBean = null;
// The same session lock as for SessionUser, so only one SLABean exists per session.
synchronized(session) {
   slaBean = (SLABean) _jspx_page_context.getAttribute("slaBean", PageContext.SESSION_SCOPE);
   if (slaBean == null){
      slaBean = new SLABean();
      _jspx_page_context.setAttribute("slaBean", slaBean, PageContext.SESSION_SCOPE);
   }
}

      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');
      {
        // Copies the "componentId" request parameter into the session-scoped bean, so the value
        // carries over to later requests in the same session.
        JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("slaBean"), "componentId",  request.getParameter("componentId") ,  request, "componentId", false);
      }
      out.write('\r');
      out.write('\n');
      {
        JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("slaBean"), "serviceId",  request.getParameter("serviceId") ,  request, "serviceId", false);
      }
      out.write('\r');
      out.write('\n');

  	// Only the first request in a session attaches the user. Later requests keep whatever user is
  	// already on the bean.
  	if (slaBean.getSessionUser() == null)
    {
  		slaBean.setSessionUser(sessionUser);
    }

      out.write("\r\n\r\n\r\n<title>");
      out.print( I18NM.getMessage("BTN_SEARCH") );
      out.write("</title>\r\n</HEAD>\r\n\r\n");


    String serviceId = slaBean.getServiceId();

    boolean serviceSelected = true;
    // "ALL SERVICES" and "SELECT" are placeholder choices. They count as no service, so no SLA
    // values are read and the value rows are not rendered.
    if ((serviceId == null) || serviceId.equals("ALL SERVICES") || serviceId.equals("SELECT"))
        serviceSelected = false;

    if (serviceSelected)
        slaBean.readSlaValues();

    //
    // Process the incoming query. The incoming query can be any one
    // of the forms:
    //
    //      1.  NULL
    //      2.  OK
    //      3.  Next
    //      4.  Cancel
    //      5.  Save
    //

    String query = request.getParameter("submit");
    boolean success = true;
    // One slot per field, in this order: latency, scheduled downtimes, unscheduled downtimes,
    // failure rate. A non-null slot makes that row show the posted text together with the error.
    String errorMsgs[] = new String[4];

    boolean saveAuthorized = false;
    // Authorization for saving is checked on the server. Form fields being disabled in the browser
    // does not stop a "Save" from being posted.
    if ("Save".equals(query))
    {
        AccessSession saveSession = AccessSessionFactory.getInstance().getSession((String)session.getAttribute("token"));
        ResourceRequest saveRequest = new ResourceRequest();

        // operation code required to edit the SLA values
        saveRequest.setOperation(AccessSessionConstants.EDIT_SLA);
        saveAuthorized = saveSession.isAuthorized(saveRequest, I18NM);
    }

    if (query != null)
    {
        if (query.equals("Cancel") || query.equals("OK"))
        {
            // sendRedirect does not end this method. The rest of the page still runs and writes
            // its output.
            response.sendRedirect("ActualTraffic.jsp");
        }
        else if (query.equals("Save") && saveAuthorized)
        {
            // Save expectedLatency
            try {
                slaBean.setExpectedLatency(request.getParameter("expectedLatency"), I18NM);
            } catch (Exception ex) {
                errorMsgs[0] = ex.getMessage();
                success = false;
            }

            // Save scheduledDowntimes
            try {
                slaBean.setScheduledDowntimes(request.getParameter("scheduledDowntimes"), I18NM);
            } catch (Exception ex) {
                errorMsgs[1] = ex.getMessage();
                success = false;
            }

            // Save maxUnscheduledDowntimes
            try {
                slaBean.setMaxUnscheduledDowntimes(request.getParameter("maxUnscheduledDowntimes"), I18NM);
            } catch (Exception ex) {
                errorMsgs[2] = ex.getMessage();
                success = false;
            }

            // Save maxFailureRate
            try {
                slaBean.setMaxFailureRate(request.getParameter("maxFailureRate"), I18NM);
            } catch (Exception ex) {
                errorMsgs[3] = ex.getMessage();
                success = false;
            }

            // The values are written only when all four setters succeeded. Otherwise the form is
            // shown again with the errors.
            if (success)
            {
                slaBean.writeSlaValues();
                response.sendRedirect("ActualTraffic.jsp");
            }
        }
    }

      out.write("\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <form action=\"EditSLA.jsp\" name=\"SLAform\" method=\"POST\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n             <TR>\r\n        \t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n        \t\t<A href=\"Snapshot.jsp?all=reset\">");
      out.print( I18NM.getMessage("LABELS_OM") );
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ActualTraffic.jsp?all=reset\">");
      out.print( I18NM.getMessage("MSG_OVERALL_STATISTICS") );
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ActualTraffic.jsp\">");
      out.print( I18NM.getMessage("LABELS_SLA_COMPLIANCE") );
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print( I18NM.getMessage("LABELS_SLA_VALUES") );
      out.write("\r\n        \t</TD>\r\n        \t</TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print( I18NM.getMessage("LABELS_SERVICE_LEVEL_AGREEMENT") );
      out.write("</td>\r\n\t\t\t\t<td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print( request.getContextPath());
      out.write("/help/OMHelp.jsp?cid=EditSLA','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print( I18NM.getMessage("MSG_HELP") );
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n              ");

                  String selfSubmitCheck = request.getParameter("submit");

                  // An error row is shown only after a submit that has no service chosen. The
                  // first visit, which has no "submit" parameter, shows no error.
                  if ((null != selfSubmitCheck) && (selfSubmitCheck.trim().length() != 0)){
                    if (!serviceSelected){
                    
              
      out.write("\r\n                <tr>\r\n                    <td class=\"text_small_red_bold\" valign=\"top\" align=\"left\">\r\n                        ");
      out.print( I18NM.getMessage("LABELS_SELECT_SERVICE_ERR") );
      out.write("\r\n                    </td>\r\n                </tr>\r\n            ");
 
                }
              }
            
      out.write("\r\n            </table>\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\" colspan=\"3\">");
      out.print( I18NM.getMessage("LABELS_SERVICE_LEVEL_AGREEMENT") );
      out.write("</td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_COMPONENT") );
      out.write("</td>\r\n                <td class=\"text_small_black\" colspan=\"2\">\r\n                  <select name=\"componentId\" disabled>\r\n                            ");

      String componentId = slaBean.getComponentId();
      String componentName = slaBean.getComponentName(componentId);

      out.write("\r\n                    <option value=\"");
      // Quotes are replaced so the value cannot end the value attribute early. Angle brackets in
      // the displayed name are replaced with entities.
      out.print( componentId.replaceAll("\"","%22") );
      out.write("\" selected=\"\"> ");
      out.print( componentName.replaceAll("<", "&lt;").replaceAll(">", "&gt;") );
      out.write(" </option>\r\n                  </select>\r\n\r\n                </td>\r\n              </tr>\r\n              <tr class=\"table_row\">\r\n                <td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_SERVICE") );
      out.write("</td>\r\n                <td class=\"text_small_black\" colspan=\"2\">\r\n                  <select name=\"serviceId\" ");
      // Once a service is chosen, its select is disabled. Disabled controls are not submitted, so
      // later posts keep the serviceId already stored in the bean.
      out.print( serviceSelected ? "disabled" : "");
      out.write(">\r\n                    <option value=\"SELECT\">\r\n                     ");
      out.print( I18NM.getMessage("LABELS_SELECT_SERVICE") );
      out.write("\r\n                    </option>\r\n                            ");
          String selectedService = slaBean.getServiceId();
          String[] services;

            services = slaBean.getServiceIds(componentId);
            for (int j=0; j<services.length; j++) {
                String value = services[j];
                String name = slaBean.getServiceName(componentId, value);
                if (selectedService.equals(value)) {
              
      out.write("\r\n                    <option value=\"");
      out.print( value.replaceAll("\"","%22") );
      out.write("\" selected=\"\"> ");
      out.print( name.replaceAll("<","&lt;").replaceAll(">","&gt;") );
      out.write(" </option>\r\n                            ");
                } else {
              
      out.write("\r\n                    <option value=\"");
      out.print( value.replaceAll("\"","%22") );
      out.write("\"> ");
      out.print( name.replaceAll("<","&lt;").replaceAll(">","&gt;") );
      out.write(" </option>\r\n                            ");
                }
              }
              
      out.write("\r\n                  </select>\r\n                </td>\r\n              </tr>\r\n      ");

                      // Uses the same operation code as the Save check above, so the editable
                      // state of the fields matches whether a save would be allowed.
                      boolean canWrite = false;

                      if (serviceSelected)
                      {
                          AccessSession accessSession = AccessSessionFactory.getInstance().getSession((String)session.getAttribute("token"));
                          ResourceRequest resRequest = new ResourceRequest();

                          // operation code required to edit the SLA values
                          resRequest.setOperation(AccessSessionConstants.EDIT_SLA);
                          if (accessSession.isAuthorized(resRequest, I18NM)){
                            canWrite = true;
                          }
                          
                          // The empty string leaves the inputs enabled. "disabled" makes them
                          // read-only in the browser.
                          String editable = canWrite ? "" : "disabled";	
                          
                  
      out.write("\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("LABELS_ASSURED_LATENCY") );
      out.write("</td>\r\n            ");
 	  	// When this field failed, the user's own text is shown again instead of the bean value,
 	  	// and the error is shown in the third column.
 	  	if (errorMsgs[0] == null) {
               
      out.write("\r\n                <td class=\"text_small_black\" colspan=\"2\">\r\n                  <input type=\"text\" name=\"expectedLatency\"\r\n                         value=\"");
      out.print( slaBean.getExpectedLatency() );
      out.write("\"\r\n                         class=\"input_text\" size=\"5\" ");
      out.print(editable);
      out.write("/> ");
      out.print( I18NM.getMessage("LABELS_MILLISECONDS") );
      out.write("\r\n                </td>\r\n            ");
 } else { 
               
      out.write("\r\n                <td class=\"text_small_black\">\r\n                  <input type=\"text\" name=\"expectedLatency\"\r\n                         value=\"");
      // This branch runs only after a Save post, so the parameter is present. Quotes are replaced
      // so the text cannot end the value attribute.
      out.print( request.getParameter("expectedLatency").replaceAll("\"","%22") );
      out.write("\"\r\n                         class=\"input_text\" size=\"5\" ");
      out.print(editable);
      out.write("/> ");
      out.print( I18NM.getMessage("LABELS_MILLISECONDS") );
      out.write("\r\n                </td>\r\n                <td class=\"text_small_black\">\r\n                  <b> ");
      out.print( I18NM.getMessage("MSG_ERROR1") );
      out.write(" <i>");
      out.print( errorMsgs[0].replaceAll("<", "&lt;").replaceAll(">", "&gt;") );
      out.write("</i></b>\r\n                </td>\r\n            ");
 } 
               
      out.write("\r\n              </tr>\r\n              <tr class=\"table_row\">\r\n                <td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("LABELS_SCHEDULED_DOWNTIMES") );
      out.write("</td>\r\n            ");
	if (errorMsgs[1] == null) {
               
      out.write("\r\n                <td class=\"text_small_black\" colspan=\"2\">\r\n                  <input type=\"text\" name=\"scheduledDowntimes\"\r\n                         value=\"");
      out.print( slaBean.getScheduledDowntimes() );
      out.write("\"\r\n                         class=\"input_text\" size=\"2\" ");
      out.print(editable);
      out.write("/>% (");
      out.print( I18NM.getMessage("LABELS_PERCENTAGE_OVER_TIME") );
      out.write(")\r\n                </td>\r\n            ");
 } else { 
               
      out.write("\r\n                <td class=\"text_small_black\">\r\n                  <input type=\"text\" name=\"scheduledDowntimes\"\r\n                         value=\"");
      out.print( request.getParameter("scheduledDowntimes").replaceAll("\"","%22") );
      out.write("\"\r\n                         class=\"input_text\" size=\"2\" ");
      out.print(editable);
      out.write("/>% (");
      out.print( I18NM.getMessage("LABELS_PERCENTAGE_OVER_TIME") );
      out.write(")\r\n                </td>\r\n                <td class=\"text_small_black\">\r\n                  <b> ");
      out.print( I18NM.getMessage("MSG_ERROR1") );
      out.write(" <i>");
      out.print( errorMsgs[1].replaceAll("<", "&lt;").replaceAll(">", "&gt;") );
      out.write("</i></b>\r\n                </td>\r\n            ");
 } 
               
      out.write("\r\n              </tr>\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("LABELS_MAX_UNSCHEDULED_DOWNTIME") );
      out.write("</td>\r\n            ");
 if (errorMsgs[2] == null) {  
               
      out.write("\r\n                <td class=\"text_small_black\" colspan=\"2\">\r\n                  <input type=\"text\" name=\"maxUnscheduledDowntimes\"\r\n                         value=\"");
      out.print( slaBean.getMaxUnscheduledDowntimes() );
      out.write("\"\r\n                         class=\"input_text\" size=\"2\" ");
      out.print(editable);
      out.write("/>% (");
      out.print( I18NM.getMessage("LABELS_PERCENTAGE_OVER_TIME") );
      out.write(")\r\n                </td>\r\n            ");
 } else { 
               
      out.write("\r\n                <td class=\"text_small_black\">\r\n                  <input type=\"text\" name=\"maxUnscheduledDowntimes\"\r\n                         value=\"");
      out.print( request.getParameter("maxUnscheduledDowntimes").replaceAll("\"","%22") );
      out.write("\"\r\n                         class=\"input_text\" size=\"2\" ");
      out.print(editable);
      out.write("/>% (");
      out.print( I18NM.getMessage("LABELS_PERCENTAGE_OVER_TIME") );
      out.write(")\r\n                </td>\r\n                <td class=\"text_small_black\">\r\n                  <b> ");
      out.print( I18NM.getMessage("MSG_ERROR1") );
      out.write(" <i>");
      out.print( errorMsgs[2].replaceAll("<", "&lt;").replaceAll(">", "&gt;") );
      out.write("</i></b>\r\n                </td>\r\n            ");
 } 
               
      out.write("\r\n              </tr>\r\n              <tr class=\"table_row\">\r\n                <td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("LABELS_MAX_FAILURE_RATE") );
      out.write("</td>\r\n            ");
	if (errorMsgs[3] == null) {
               
      out.write("\r\n                <td class=\"text_small_black\" colspan=\"2\">\r\n                  <input type=\"text\" name=\"maxFailureRate\"\r\n                         value=\"");
      out.print( slaBean.getMaxFailureRate() );
      out.write("\"\r\n                         class=\"input_text\" size=\"2\" ");
      out.print(editable);
      out.write("/>% (");
      out.print( I18NM.getMessage("LABELS_PERCENTAGE_OVER_TIME") );
      out.write(")\r\n                </td>\r\n            ");
 } else { 
               
      out.write("\r\n                <td class=\"text_small_black\">\r\n                  <input type=\"text\" name=\"maxFailureRate\"\r\n                         value=\"");
      out.print( request.getParameter("maxFailureRate").replaceAll("\"","%22") );
      out.write("\"\r\n                         class=\"input_text\" size=\"2\" ");
      out.print(editable);
      out.write("/>% (");
      out.print( I18NM.getMessage("LABELS_PERCENTAGE_OVER_TIME") );
      out.write(")\r\n                </td>\r\n                <td class=\"text_small_black\">\r\n                  <b> ");
      out.print( I18NM.getMessage("MSG_ERROR1") );
      out.write(" <i>");
      out.print( errorMsgs[3].replaceAll("<", "&lt;").replaceAll(">", "&gt;") );
      out.write("</i></b>\r\n                </td>\r\n            ");
 } 
               
      out.write("\r\n              </tr>\r\n      ");
 } 
             
      out.write("\r\n            </table>\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n      ");
 // With no service chosen, Next resubmits the form with the selected service. With a service
 // chosen, Save and Cancel are offered only to users who may write; all other users get OK.
 if (serviceSelected == false){
               
      out.write("\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"");
      out.print( I18NM.getMessage("BTN_NEXT") );
      // Each button writes its action into the hidden "submit" field before the form is posted.
      // That field is what the query handling above reads.
      out.write("\" onclick=\"this.form.submit.value='Next'\"/>\r\n\t\t\t\t  \r\n                </td>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"");
      out.print( I18NM.getMessage("BTN_CANCEL") );
      out.write("\" onclick=\"this.form.submit.value='Cancel'\"/>\r\n                </td>\r\n      ");
 
                } 
              else 
              {
                if (canWrite) {
              
      out.write("\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"");
      out.print( I18NM.getMessage("BTN_SAVE") );
      out.write("\" onclick=\"this.form.submit.value='Save'\"/>\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"");
      out.print( I18NM.getMessage("BTN_CANCEL") );
      out.write("\" onclick=\"this.form.submit.value='Cancel'\"/>\r\n                </td>\r\n      ");

                }
                else{
              
      out.write("\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"");
      out.print( I18NM.getMessage("BTN_OK") );
      out.write("\" onclick=\"this.form.submit.value='OK'\" />\r\n                </td>\r\n      ");

                }
             
      out.write("\r\n      ");
 } 
      out.write("\r\n\t\t\t\t<input type=\"hidden\" name=\"submit\"/>\r\n              </tr>\r\n            </table>\r\n            <br/>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n        </form>\r\n      </table>\r\n    </td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n</body>\r\n\r\n</HTML>\r\n\r\n");
    } catch (Throwable t) {
      // SkipPageException is meant to end the page quietly, so it is not reported. For any other
      // error, output that is still buffered is discarded before the error page is shown.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Always returns the page context to the factory, whether the page succeeded or failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
