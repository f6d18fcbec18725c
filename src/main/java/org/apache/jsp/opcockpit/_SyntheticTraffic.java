/*
 * Serves a localized HTML page that shows time-ranged data for a chosen component and service. The
 * request first passes a login check, which can use single sign-on: the check reads or creates a
 * session user and a session token. Request parameters are then copied onto a session-scoped data
 * bean, and the bean's getters fill the component, service and time-range drop-downs, the header
 * values and the embedded chart HTML. The helper methods above the service method resolve
 * locale-specific resource paths, message-catalog keys and date text. The session user and the
 * bean live in the session scope, and each is created at most once per session.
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
import com.taldador.webui.uibeans.opcockpit.SyntheticTrafficBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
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

public class _SyntheticTraffic extends HttpJspBase {

//globalization: dateTime format func
String format_DateTime(Date date, int dateStyle,Localizer I18NM) {
 // Builds a formatter for the Localizer's locale using the given style constant, so the page's
 // DateFormat.LONG start and end times read in the user's language rather than the server's.
 OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,I18NM.getLocale());
   return (dateFormat.format(date));
}
//globalization confluent format func
//this function does the internal formatting if the optional arguments are present
//in the globalized message
public String format(String format, Object[] arguments)
   {
	
	     //replace all the simple quotes by "&apos;" else it   
	     //will throw error with MessageFormat
	
	     format=  format.replaceAll("'","&apos;");
	     
	     // MessageFormat treats a single quote as the start of literal text, so "Don't {0}"
	     // formatted with {"stop"} would lose the placeholder; with the swap it becomes
	     // "Don&apos;t stop" and then "Don't stop". An "&apos;" already present in the input also
	     // comes back as a plain quote.
	     String mystring = MessageFormat.format(format, arguments);
	     //after that string is formatted replace the "&apos;" by the simple
	     //quote again
	     mystring= mystring.replaceAll("&apos;","'");
	     
	     // Placeholders with no matching argument stay in the result as written, because
	     // MessageFormat leaves them unfilled.
	     return mystring;

   }
//function introduced for rewriting the url(redirection to locale dependent ones.)
String rewriteURL(String fileName, HttpServletRequest req, ServletContext cx) 
	     {
	       // Starts as the given name, so any failure in the try block returns the input
	       // unchanged. For example, a name with no parent directory makes getParentFile() return
	       // null, and the resulting exception lands in the catch.
	       String newFileName = fileName;
	       try {
	            // Comes from the request's Accept-Language header, or the server default when the
	            // header is absent, so the same page can resolve to different files for different
	            // browsers.
	            Locale loc = req.getLocale(); // Locale specified by calling client(browser).
	            File f = new File(fileName);
	             
	            String fname = f.getName();
	            // Backslashes that File may use on some platforms are turned into forward slashes
	            // below, because ServletContext.getResource expects '/'-separated context-relative
	            // paths.
	            String fpath = f.getParentFile().getPath();
	             
	           // Build path string to target file; if file doesn't exist in
	           // this specific subdirectory, rewrite to default location.  
	           String sResourcePathTmp = (fpath + "/" + loc.toString() + "/" + fname).replace('\\', '/');
	           
	           //first check the current locale
	           String sResourcePath=sResourcePathTmp;
	             
	           // getResource returns null when nothing exists at the path. Trace for
	           // "/styles/ccore_am.css" with locale ko_KR: try /styles/ko_KR/ccore_am.css, then
	           // the language_country form (the same string unless the locale has a variant), then
	           // /styles/ko/ccore_am.css, and finally the original name.
	           if(cx.getResource(sResourcePathTmp)== null) {
	               //then try with the language country combination
	               sResourcePathTmp = (fpath + "/" + loc.getLanguage()+"_"+loc.getCountry() + "/" + fname).replace('\\', '/');
	               sResourcePath=sResourcePathTmp;
	              // Reached only when the full and the language_country directory both lack the
	              // file.
	              if(cx.getResource(sResourcePathTmp)== null){  
	               sResourcePathTmp = (fpath + "/" + loc.getLanguage() + "/" + fname).replace('\\', '/');
	                 sResourcePath=sResourcePathTmp; 
	               // When even the bare language directory lacks the file, the unlocalized path
	               // given by the caller is used.
	               if(cx.getResource(sResourcePathTmp)== null){  
	               sResourcePath = fileName;
	               }
	               }
	           } 
	            
	           // Holds whichever candidate was chosen. A MalformedURLException from getResource,
	           // thrown for a path not starting with '/', skips this line and keeps the input.
	           newFileName = sResourcePath;
	                  }
	            catch (Exception excpe) {
	              // keep the given file name
	              }
	            // The result is context-relative; callers prepend the context path themselves.
	            return newFileName;
	      }
/**
 * Localized message prefix path prefix checker for javascript
 * This function will return the full and correct path for the given resource properties file
 * for example, when user calls this fucnction
 * getMsgCatalogURL ("/js/messageCatalog.js")
 * it will return:
 * "/js/messageCatalog_ko.js" for Korean, or
 * "/js/messageCatalog.js" for English
 */
String getMsgCatalogURL(String fileName, HttpServletRequest req, ServletContext cx) 
	     {
	       // Same fallback contract as rewriteURL: any exception below leaves the given name as
	       // the result.
	       String newFileName = fileName;
	       try {
	            // Browser locale, used to pick the file-name suffix rather than a subdirectory.
	            Locale loc = req.getLocale(); // Locale specified by calling client(browser).
	            File f = new File(fileName);
	            
	            String actualFileName = f.getName();
	            // A name without a parent directory throws here and so returns the input
	            // unchanged.
	            String actualFilePath = f.getParentFile().getPath();
	            
	            // Splits at the last dot, so "app.min.js" gives base "app.min" and extension "js".
	            // A name with no dot makes lastIndexOf return -1, substring(0, -1) throws, and the
	            // caller gets the name unchanged.
	            String actualFileNameWithoutExt = actualFileName.substring(0, actualFileName.lastIndexOf('.'));
	            // Everything after the last dot, without the dot itself.
	            String extension = actualFileName.substring(actualFileName.lastIndexOf('.')+1, actualFileName.length());


	            // Build path string to target file; if file doesn't exist in
	            // this specific subdirectory, rewrite to default location.
	            String sResourcePathTmp = (actualFilePath + "/" + actualFileNameWithoutExt + "_" + loc.toString() +"."+extension).replace('\\', '/');

	            //first check the current locale
	            String sResourcePath=sResourcePathTmp;

	            // Trace for "/js/messageCatalog.js" with locale fr_CA: try
	            // /js/messageCatalog_fr_CA.js, then the language_country form again, then
	            // /js/messageCatalog_fr.js, and otherwise fall back to /js/messageCatalog.js.
	            if(cx.getResource(sResourcePathTmp)== null) {
	               //then try with the language country combination
	               sResourcePathTmp = (actualFilePath + "/" +actualFileNameWithoutExt + "_" + loc.getLanguage()+"_"+loc.getCountry()+"."+extension).replace('\\', '/');
	               sResourcePath=sResourcePathTmp;
	              // Only checked when the full locale suffix found no resource.
	              if(cx.getResource(sResourcePathTmp)== null){
	               sResourcePathTmp = (actualFilePath + "/" + actualFileNameWithoutExt + "_"+ loc.getLanguage() + "." + extension).replace('\\', '/');
	                 sResourcePath=sResourcePathTmp;
	               // No localized catalog at all, so the plain catalog path is kept.
	               if(cx.getResource(sResourcePathTmp)== null){
	               sResourcePath = fileName;
	               }
	               }
	           }

	           // Selected path. An exception on any earlier line jumps past this and keeps the
	           // caller's name.
	           newFileName = sResourcePath;
	                  }
	            catch (Exception excpe) {
	              // keep the given file name
	              }
	            // Context-relative path; the page prefixes request.getContextPath() before writing
	            // it into a script tag.
	            return newFileName;
	      }
/**
 * Uses the general "MSG_" prefix; step names use their own prefix through the three-argument form.
 */
final String createGlobalizedMessage(String msg , Localizer I18NM){
     return createGlobalizedMessage(msg ,"MSG_",I18NM);
}
/**
 * Only spaces become underscores. For example, "panel overview" with prefix "MSG_" yields the key
 * MSG_PANEL_OVERVIEW, while a tab or hyphen stays in the key as it is.
 */
final String createGlobalizedMessage(String msg ,String prefix, Localizer I18NM ) {
    try{
     // In order to globalize the message  we need the globalized key for the corresponding
     // message if the message is of the type 'PANEL_OVERVIEW' then the globalized key would be 'MSG_PANEL_OVERVIEW'
     // we first  replace all white space by the '_'character and tobtain the required globalized key for the message
     String globalizedKey =   prefix +(msg.replace(' ', '_')).toUpperCase();
     // The lookup result is returned as the Localizer gives it. Only an exception, from a null msg
     // or from the lookup itself, makes the method fall back to the untranslated text.
     return I18NM.getMessage(globalizedKey);

   } catch (Exception ex) {
      // In case of exception we just return the passed message rather than
      // the translated one.
      return msg;
   }
}
/**
 * Splits the Step name into prefix and numeric suffix.
 * A step name is always of the form s[0-9]+
 * 
 * @param stepName Input step name
 * @return Returns a String array, with the prefix part of step name in the first element and the 
 * numeric suffix in the second element, if the step name was in the format s[0-9]. otherwise returns
 * null
 */
final String[] splitStepName(String stepName){
	// Index of the last character; the scan walks backward from here.
	int len = stepName.length() - 1;
	// A name whose last character is not a digit, such as "login" or "s3a", has no numeric suffix
	// and yields null.
	if (!Character.isDigit(stepName.charAt(len) )) {
		return null;
	}
	// Steps back over trailing digits only. For "s12", len goes from 2 to 1 to 0 and stops at 's';
	// for "ab1c2" it stops at 'c', so only "2" counts as the suffix.
	while(Character.isDigit(stepName.charAt(len)) && len >= 0){
		len--;
	}
	// The prefix ends at len inclusive and the suffix starts right after it, so "s12" splits into
	// {"s", "12"}.
	String[] splitName = {stepName.substring(0, len+1), stepName.substring(len+1)};
	return splitName;
}
/**
 * A step name is always of the form s[0-9]+.
 * Get the corresponding globalized step name.
 * In case the step name does not contain a numeric suffix, then this function behaves
 * exactly like {@link #createGlobalizedMessage(String, String, Localizer) createGlobalizedMessage}
 *
 * @param stepName The step name whose globalized text is to be computed.  
 * @param I18NM The localizer used for the message lookup.
 * @return Returns the corresponding step name text in the localized form. 
 */
final String getGlobalizedStepName(String stepName , Localizer I18NM ) {
    try{
    	// A null result means the name has no trailing digits and is looked up whole.
    	String[] splitName = splitStepName(stepName);
    	if (splitName != null) {
    		// Only the prefix is translated and the digits are appended as they are. For example,
    		// "s12" looks up MSG_STEP_NAME_S and returns that text followed by "12".
    		return createGlobalizedMessage(splitName[0], "MSG_STEP_NAME_", I18NM) + splitName[1];
    	}
        // A name without a numeric suffix, such as "login", looks up MSG_STEP_NAME_LOGIN.
        return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);

      } catch (Exception ex) {
         // In case of exception we just return the passed message rather than
         // the translated one.
         return stepName;
      }
}

  /**
   * Static, so it is shared by every instance of this class and is set once per class load.
   */
  private static boolean _jspx_inited = false;

  /**
   * Has an empty body, so the first-request block below only sets the flag.
   */
  public final void _jspx_init() throws JspException {
  }

  /**
   * Handles every request to the page, and the page writes its whole HTML document through this
   * method. Each step is ordered: encoding setup, the login check, bean setup, then output.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // The locals start as null so the catch and finally blocks can tell how far setup got before a
    // failure.
    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    String  _value = null;
    // Holds tag handlers that the finally block releases in LIFO order.
    Stack _jspxTagObjects = new Stack();
    try {

      // The unsynchronized test avoids locking on every request; the second test inside the lock
      // stops two first requests from both running the init.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // Set before the page context is created, so the JspWriter obtained next encodes its output
      // as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments give no error page URL, require a session, set an 8192-character output
      // buffer and turn autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Never null here, because the page context was created with a session required.
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("\r\n");
      out.write("\r\n<HTML>\r\n<HEAD>\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
// One Localizer per request, used for every message lookup and for date formatting on the page.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
// rewriteURL returns a context-relative path, so the context path is prepended to make it usable
// in the browser.
out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css",request,application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
// Picks a locale-suffixed message catalog script, falling back to the plain catalog.
out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request,application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
out.print(request.getContextPath() + "/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n\r\n");

// Must run before the first getParameter call at the bean setup below; request parameters parsed
// earlier would not use UTF-8.
request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n");
SessionUser sessionUser=null;
boolean _jspx_specialsessionUser = false;
// Locking on the session stops two parallel requests of one session from each creating and storing
// a different SessionUser.
synchronized (session) {
                // Session attributes are per user session, so the same SessionUser object carries
                // the login state across page loads.
                sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
                if (sessionUser == null){
                    _jspx_specialsessionUser = true;
                    sessionUser = new SessionUser();
                    pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
                }
              }
      out.write('\r');
      out.write('\n');
 
ILogger iLOGGER= LogManager.getLogger("com.taldador.JSPErrors");
// An empty or null id marks a user who has not logged in yet.
String sUser = sessionUser.getUserId();
// Single sign-on is on only when the configuration value equals "true", ignoring case.
final boolean useSSO = ( ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")).equalsIgnoreCase("true");
String authToken = null;
authToken = (String)session.getAttribute("token");
// Session timeout in minutes; it is multiplied by 60 below because setMaxInactiveInterval takes
// seconds, so a value of 30 becomes 1800.
final int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
// With single sign-on, the container must have authenticated the request and placed it in role
// owsm_admin. Otherwise a ServletException is thrown, and the catch below hands it to
// handlePageException.
if(useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")) ) {
    iLOGGER.log(Level.INFO, "User not in role");
    throw new ServletException( "No user is logged. Bad JSSO Configuration" );

}
else if (sUser != null && !sUser.equals("")){
  // user has login
  if(useSSO) {
    // A logged-in user without a stored token gets a new SSO session token, which is kept in the
    // session along with a fresh timeout.
    if( authToken== null) {
        authToken = LoginBean.createSSOSession();
        if( authToken == null) {
            iLOGGER.log(Level.INFO, "error creating sso session");
            throw new ServletException( "Error creating SSO session");
        }
        else {
            session.setAttribute("token", authToken);
            session.setMaxInactiveInterval(60*timeoutMin);
        }
    }
    // If the container's remote user differs from the stored user id, the session user is reset
    // and rebound to the remote user. The access session is obtained from the stored token.
    if(!sUser.equals(request.getRemoteUser())){
        iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
        sessionUser.reset();
        AccessSession accessSession= AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId(request.getRemoteUser());
        sessionUser.setAccessSession(accessSession);
    }
   }
}
else{// user not logged in
  // Not logged in: with SSO a new token is created and the session user is built from the remote
  // user.
  if(useSSO) {
    authToken = LoginBean.createSSOSession();
    if( authToken == null) {
        iLOGGER.log(Level.INFO, "Error in SSO creation");
            throw new ServletException( "Error creating SSO session");
    }
    else {
        iLOGGER.log(Level.INFO, "New user session");
        session.setAttribute("token", authToken);
        session.setMaxInactiveInterval(60*timeoutMin);
        sessionUser.reset();
        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId(request.getRemoteUser());
        sessionUser.setAccessSession(accessSession);
    }
  } else if (authToken == null) {
        throw new SessionTimeoutException();
  }
}

      out.write("\r\n");
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
SyntheticTrafficBean syntheticTrafficBean=null;
boolean _jspx_specialsyntheticTrafficBean = false;
// Same per-session locking as for the session user, so only one bean is created for each session.
synchronized (session) {
                syntheticTrafficBean = (SyntheticTrafficBean) pageContext.getAttribute("syntheticTrafficBean", PageContext.SESSION_SCOPE);
                if (syntheticTrafficBean == null){
                    _jspx_specialsyntheticTrafficBean = true;
                    syntheticTrafficBean = new SyntheticTrafficBean();
                    pageContext.setAttribute("syntheticTrafficBean", syntheticTrafficBean, PageContext.SESSION_SCOPE);
                }
              }
      out.write("\r\n<!-- When the page first loads none of these properties will be called -->\r\n\r\n<!-- These properties are updated when the user clicks the \"DISPLAY  button -->\r\n");
// Follows the jsp:setProperty rule: a missing or empty request parameter leaves the bean's current
// value untouched. Values from earlier requests therefore persist until the form sends new ones.
org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("syntheticTrafficBean"), "interval", request.getParameter("interval"), request, "interval", false);
      out.write("\r\n");
org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("syntheticTrafficBean"), "updateTime", request.getParameter("updateTime"), request, "updateTime", false);
      out.write("\r\n\r\n<!-- The following properties are updated when the URL contains these parameters -->\r\n");
// Time-range bounds in milliseconds, taken only when the URL carries them.
org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("syntheticTrafficBean"), "startTimeMillis", request.getParameter("startTimeMillis"), request, "startTimeMillis", false);
      out.write("\r\n");
org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("syntheticTrafficBean"), "endTimeMillis", request.getParameter("endTimeMillis"), request, "endTimeMillis", false);
      out.write("\r\n");
org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("syntheticTrafficBean"), "op", request.getParameter("op"), request, "op", false);
      out.write("\r\n");
org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("syntheticTrafficBean"), "currentIndex", request.getParameter("currentIndex"), request, "currentIndex", false);
      out.write("\r\n");
// Overwrites the stored component only when the form or URL supplies one.
org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("syntheticTrafficBean"), "componentId", request.getParameter("componentId"), request, "componentId", false);
      out.write("\r\n");
org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("syntheticTrafficBean"), "serviceId", request.getParameter("serviceId"), request, "serviceId", false);
      out.write("\r\n");
 
// If the bean has no session user yet, use the one of this session
if (syntheticTrafficBean.getSessionUser() == null) {
  syntheticTrafficBean.setSessionUser(sessionUser);
}

      out.write("\r\n");
// Applied after the bean has its session user, unlike the properties set above it.
org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("syntheticTrafficBean"), "all", request.getParameter("all"), request, "all", false);
      out.write("\r\n\r\n<title>");
// Page title from the message catalog.
out.print( I18NM.getMessage("MSG_CONFLUENT_CORE_MONITOR"));
      out.write("</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"");
out.print(request.getContextPath());
      out.write("/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"");
out.print(request.getContextPath());
      out.write("/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"");
out.print(request.getContextPath());
      out.write("/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"");
out.print(request.getContextPath());
      out.write("/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <!--\r\n                <TR>\r\n\t          <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n\t            <A href=\"Snapshot.jsp?all=reset\">OM</A>&nbsp;&gt;&nbsp;<A href=\"SyntheticTraffic.jsp?all=reset\">SLA Compliance</A>&nbsp;&gt;&nbsp;Synthetic Traffic\r\n\t          </TD>\r\n        \t</TR>\r\n              -->\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
out.print( I18NM.getMessage("MENU_PING_DATA"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
out.print(request.getContextPath());
      out.write("/help/THelp.jsp?cid=PingData','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
out.print( I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<!--Begin Table for Snapshot Data-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">");
out.print( I18NM.getMessage("LABELS_PING_DATA_DISPLAY_CRITERIA"));
      out.write("</td>\r\n              </tr>\r\n              <tr>\r\n                <form name=\"myform\" action=\"SyntheticTraffic.jsp\" method=\"POST\">\r\n\t\t  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                  <td class=\"text_small_black\" height=\"35\">\r\n<!--Begin Table for Probe Control Dropdowns-->\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">");
out.print( I18NM.getMessage("MSG_COMPONENT"));
      out.write("\r\n                          <select name=\"componentId\" onChange=\"newSelection(this)\">\r\n                            ");
 // Component ids come from the bean on every request. The selected id below drives both drop-downs
 // and the header text.
 String[] componentIds = syntheticTrafficBean.getComponentIds();
                              String selectedComponent = syntheticTrafficBean.getComponentId();
                              // With no stored selection, the first component is preselected; for
                              // ids {"c1","c2"} that is "c1". An empty list writes a single "All"
                              // option and skips the loop below.
                              if (selectedComponent == null && componentIds.length > 0) {
                                selectedComponent = componentIds[0];
                              }
                              else if (componentIds.length == 0) {
                              
      out.write("\r\n                            <option> ");
out.print(I18NM.getMessage("MSG_ALL"));
      out.write(" </option>\r\n                            ");
 } 
 for (int i = 0; i < componentIds.length; i++) { 
 String option = componentIds[i];
                                String componentName = syntheticTrafficBean.getComponentName(option);                       
 // Marks the option matching the current selection. A stored id no longer in the list leaves no
 // option marked.
 if (selectedComponent.equals(option)) { 
      out.write("\r\n                            <option value=\"");
out.print(option);
      out.write("\" selected=\"\"> ");
out.print(componentName);
      out.write(" </option>\r\n                            ");
 } 
 else { 
      out.write("\r\n                            <option value=\"");
out.print(option);
      out.write("\"> ");
out.print(componentName);
      out.write(" </option>\r\n                            ");
 } 
} 
      out.write("\r\n                          </select>\r\n                          ");
 // For every component and each of its services, two hidden inputs are written: one named after
 // the component holding the service id, and one named component id plus service id holding the
 // service name. For example, component C1 with service S2 produces inputs named "C1" and "C1S2",
 // so the page carries every service list without another request.
 for (int i = 0; i < componentIds.length; i++) { 
 String componentId = componentIds[i];                        
 String sids[] = syntheticTrafficBean.getServiceIds(componentId);
                                for (int z = 0; z < sids.length; z ++ ) {
                                  String sid = sids[z];
                                
      out.write("\r\n                                <input type=\"hidden\" name=\"");
out.print(componentId);
      out.write("\" value=\"");
out.print(sid);
      out.write("\">\r\n                                <input type=\"hidden\" name=\"");
out.print(componentId + sid);
      out.write("\" value=\"");
out.print(syntheticTrafficBean.getServiceName(componentId, sid));
      out.write("\">\r\n                              ");
 } 
 } 
      out.write("\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">");
out.print( I18NM.getMessage("MSG_SERVICE"));
      out.write("\r\n                          <select name=\"serviceId\">\r\n                            <option value=\"");
// The first option always has the fixed value "ALL SERVICES", with a localized label.
out.print("ALL SERVICES");
      out.write("\">\r\n                              ");
out.print( I18NM.getMessage("LABELS_ALL_SERVICES"));
      out.write("\r\n                            </option>\r\n                            ");
// Services are listed only when components exist; they come from the bean's cached ids for the
// selected component.
if (componentIds.length > 0) { 
 String[] serviceIds = syntheticTrafficBean.getCachedServiceIds(selectedComponent);
                                   String selectedService = syntheticTrafficBean.getServiceId();
                                for (int i = 0; i < serviceIds.length; i++) { 
 String option = serviceIds[i];
                                     String serviceName = syntheticTrafficBean.getServiceName(selectedComponent, option);  
// The option equal to the bean's current service id is marked selected.
if (selectedService.equals(option)) { 
      out.write("\r\n                            <option value=\"");
out.print(option);
      out.write("\" selected=\"\"> ");
out.print(serviceName);
      out.write(" </option>\r\n                            ");
 } 
 else { 
      out.write("\r\n                            <option value=\"");
out.print(option);
      out.write("\"> ");
out.print(serviceName);
      out.write(" </option>\r\n                            ");
 } 
} 
} 
      out.write("\r\n                          </select>\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">");
out.print( I18NM.getMessage("LABELS_TIME_RANGE"));
      out.write("\r\n                          <select name=\"interval\">\r\n                          ");
// Each range value is matched against seven fixed strings to choose its label key. A value outside
// those seven still gets an option, but with an empty label.
String[] ranges = syntheticTrafficBean.getTimeRanges();
                        String selected = syntheticTrafficBean.getInterval();
                        String value = "";
                        for (int i=0; i<ranges.length; i++) {
                            value = ranges[i];
                            // This branch and the else branch write the same labels and differ
                            // only in the selected attribute.
                            if (value.equals(selected)) { 
      out.write("\r\n                            <option value=\"");
out.print(value);
      out.write("\" selected=\"\">\r\n\t\t\t\t\t\t\t");
if (value.equals("LAST 10 MINUTES")) { 
      out.write("\r\n                            ");
out.print( I18NM.getMessage("MSG_LAST_TEN_MINUTES"));
      out.write("\r\n                            ");
 } 
      out.write("\r\n                            ");
if (value.equals("LAST HOUR")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
out.print( I18NM.getMessage("MSG_LAST_HOUR"));
      out.write("\r\n                            ");
 } 
      out.write("\r\n                            ");
if (value.equals("LAST 2 HOURS")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
out.print( I18NM.getMessage("MSG_LAST_TWO_HOURS"));
      out.write("\r\n                            ");
 } 
      out.write("\r\n                            ");
if (value.equals("LAST DAY")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
out.print( I18NM.getMessage("MSG_LAST_DAY"));
      out.write("\r\n                            ");
 } 
      out.write("\r\n                            ");
if (value.equals("LAST 15 DAYS")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
out.print( I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS"));
      out.write("\r\n                            ");
 } 
      out.write("\r\n                            ");
if (value.equals("LAST 30 DAYS")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
out.print( I18NM.getMessage("MSG_LAST_THIRTY_DAYS"));
      out.write("\r\n                            ");
 } 
      out.write("\r\n                            ");
if (value.equals("LAST 60 DAYS")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
out.print( I18NM.getMessage("MSG_LAST_SIXTY_DAYS"));
      out.write("\r\n                            ");
 } 
      out.write("\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ");
 }else{ 
      out.write("\r\n                            <option value=\"");
out.print(value);
      out.write("\">\r\n\t\t\t\t\t\t\t");
if (value.equals("LAST 10 MINUTES")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
out.print( I18NM.getMessage("MSG_LAST_TEN_MINUTES"));
      out.write("\r\n\t\t\t\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t\t\t\t");
if (value.equals("LAST HOUR")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
out.print( I18NM.getMessage("MSG_LAST_HOUR"));
      out.write("\r\n\t\t\t\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t\t\t\t");
if (value.equals("LAST 2 HOURS")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
out.print( I18NM.getMessage("MSG_LAST_TWO_HOURS"));
      out.write("\r\n\t\t\t\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t\t\t\t");
if (value.equals("LAST DAY")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
out.print( I18NM.getMessage("MSG_LAST_DAY"));
      out.write("\r\n\t\t\t\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t\t\t\t");
if (value.equals("LAST 15 DAYS")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
out.print( I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS"));
      out.write("\r\n\t\t\t\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t\t\t\t");
if (value.equals("LAST 30 DAYS")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
out.print( I18NM.getMessage("MSG_LAST_THIRTY_DAYS"));
      out.write("\r\n\t\t\t\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t\t\t\t");
if (value.equals("LAST 60 DAYS")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
out.print( I18NM.getMessage("MSG_LAST_SIXTY_DAYS"));
      out.write("\r\n\t\t\t\t\t\t\t");
 } 
      out.write("\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ");
 } } 
      out.write("\r\n                          </select>\r\n                        </td>\r\n\r\n                      </tr>\r\n                    </table>\r\n<!--End Table for Probe Control Dropdowns-->\r\n                    <br/>\r\n                    <input type=\"submit\" name=\"button1\" value=\"");
out.print( I18NM.getMessage("BTN_DISPLAY"));
      out.write("\" class=\"input_button\" />\r\n\t\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"Display\"/>\r\n                  </td>\r\n                </form>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Snapshot Data-->\r\n<!--Use this BR between the table above and Corda chart--><br>\r\n<!--Begin container for Corda chart-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n                   frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                    <tr>\r\n                        <td class=\"table_header\">");
out.print( I18NM.getMessage("MENU_PING_DATA"));
      out.write("</td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td>\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                    <tr>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
out.print( I18NM.getMessage("MSG_COMPONENT"));
      out.write("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ");
// Blank when no component is selected.
out.print(selectedComponent == null ? "" : syntheticTrafficBean.getComponentName(selectedComponent));
      out.write("\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
out.print( I18NM.getMessage("LABELS_SERVICE"));
      out.write("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ");
out.print(syntheticTrafficBean.getServiceName());
      out.write("\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
out.print( I18NM.getMessage("LABELS_START"));
      out.write("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t");
// Uses the default pattern of the server's default locale, so the bean's start and end strings
// must be in that form. A ParseException ends rendering in the catch block below.
DateFormat dateFmt = new SimpleDateFormat();
     Date date = dateFmt.parse(syntheticTrafficBean.getStartTime());
      out.write("\r\n                          ");
// Shows the parsed start time in the user's locale with the LONG style.
out.print( format_DateTime(date, DateFormat.LONG,I18NM));
      out.write("\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
out.print( I18NM.getMessage("LABELS_END"));
      out.write("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t");
// Reuses the same parser, so the end time must match the same default pattern as the start time.
Date date1 = dateFmt.parse(syntheticTrafficBean.getEndTime());
      out.write("\r\n                          ");
out.print( format_DateTime(date1, DateFormat.LONG,I18NM));
      out.write("\r\n                        </span>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"312\" align=\"center\" class=\"text_small_black\">\r\n                  ");
// The bean's HTML is written as it is, without escaping, into the chart cell.
out.print(syntheticTrafficBean.getEmbeddedHtml(request));
      out.write("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"");
out.print(request.getContextPath());
      out.write("/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"");
out.print(request.getContextPath());
      out.write("/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"");
out.print(request.getContextPath());
      out.write("/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"");
out.print(request.getContextPath());
      out.write("/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n");

    } catch (Throwable t) {
      // Discards buffered output so the error handling does not follow partial page HTML. Output
      // already flushed under autoflush cannot be taken back.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // Forwards or rethrows the failure through the JSP runtime. Failures before the page context
      // exists are not passed on.
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Releases any tag handlers still on the stack, whether or not the page succeeded.
      while(!_jspxTagObjects.empty()) {
        ((Tag)_jspxTagObjects.pop()).release();
      }
      // Returns the page context and its writer to the factory; this runs on both success and
      // failure.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
