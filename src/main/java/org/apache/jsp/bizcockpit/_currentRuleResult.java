/*
 * Builds the HTML page that shows the current result report of one business rule, named by the
 * "rule" request parameter. _jspService first checks or sets up the user's login state, then lists
 * the rule's results directory and picks the report whose name starts with "current". If one is
 * found, the page embeds it in an iframe pointing at ReportServer; if not, it shows a hint message
 * instead. The stylesheet and message catalog links go through rewriteURL and getMsgCatalogURL,
 * which probe the servlet context for locale-specific copies. Text is localized through an Oracle
 * Localizer taken from the request, and the helpers for HTML escaping and directory containment
 * guard what goes into the page and which directory is listed.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.RuleEngineConfig;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;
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

/**
 * Rendered by the container through _jspService, one call per request; the only shared state is
 * the static _jspx_inited flag.
 */
public class _currentRuleResult extends HttpJspBase
{
  
/**
 * Format the given date using an appropriate instance of DateFormat
 * for the locale of the given <code>Localizer</code>.
 * @param date  the date to format.
 * @param formatType one of the DateFormat constants such as DateFormat.MEDIUM
 * @param I18NM  the <code>Localizer</code> for the current locale.
 * @return the formatted date as a String.
 */
 String format_DateTime(Date date, int formatType, Localizer I18NM) {
        OraDateFormat formatter;

        // The one formatType is used for both the date part and the time part, in the Localizer's
        // locale rather than the request's locale.
        formatter =  OraSimpleDateFormat.getDateTimeInstance(
                        formatType, I18NM.getLocale() );
        return formatter.format(date);
} //end format_DateTime

  /**
   * MessageFormat treats a single quote as a quoting character, so in "Rule '{0}' done" the {0}
   * would print literally; hiding quotes as &apos; first lets {0} be filled, and they are turned
   * back into quotes afterwards.
   */
  public String format(String globalizedMsg, Object[] arguments) {
    // backquote single quotes to avoid trivial evaluation by MessageFormat.
    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
    // unquote the backquoted single quotes.
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
    return globalizedCompoundMessage;
  }

  // tells whether dir lies inside (or is) the directory baseDir
  private static boolean isWithinDir(String baseDir, String dir) {
    // Canonical paths resolve "..", "." and symbolic links, so a dir such as base + "/../other" is
    // judged by where it really points.
    try {
      File base = new File(baseDir).getCanonicalFile();
      File target = new File(dir).getCanonicalFile();
      String basePath = base.getPath();
      // The trailing separator stops a sibling with a shared prefix from passing; for example
      // "/data/res2" does not start with "/data/res/", although it does start with "/data/res".
      if (!basePath.endsWith(File.separator)) {
        basePath = basePath + File.separator;
      }
      // Accepts the base itself or anything below it; for base "/data/res" and dir
      // "/data/res/../etc", the target is "/data/etc" and the result is false.
      return target.equals(base) || target.getPath().startsWith(basePath);
    }
    catch (IOException e) {
      // When canonical paths cannot be resolved, the dir is treated as outside the base, so the
      // caller lists nothing.
      return false;
    }
  }

  // escapes text for safe output inside HTML
  private static String escapeHtml(String text) {
    // A null input returns null rather than an empty string; otherwise each of the five characters
    // that matter in HTML markup and attributes is replaced with its entity.
    if (text == null) {
      return null;
    }
    StringBuffer escaped = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': escaped.append("&amp;"); break;
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '"': escaped.append("&quot;"); break;
        case '\'': escaped.append("&#39;"); break;
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  }
  
// rewriteURL is a utility method where you pass in a complete URL
// like:  /pages/myApp/img/myImage.gif
// and you get back a path to the specific language directory
// if it exists, otherwise the default URL is returned.

  String rewriteURL(String url, HttpServletRequest request,
                                        ServletContext ctxt) {
    // Any failure, including a URL with no parent directory (getParentFile returns null), falls
    // through to the catch and returns the URL unchanged.
    try {
      Locale locale = request.getLocale();
      File f = new File(url);
      String name = f.getName();
      // On a system that uses backslash separators, File turns "/" into "\"; the replace calls
      // below turn them back into "/" for getResource.
      String path = f.getParentFile().getPath();
      String file;
      String path2;
      String path3;
      // The first probe uses the full locale string; for a German/Germany request,
      // "/styles/ccore_am.css" becomes "/styles/de_DE/ccore_am.css".
      path2 = new String(   new StringBuffer().append(path).append("/")
          .append(locale.toString()).append("/").append(name).toString()
        ).replace('\\', '/');
      if (ctxt.getResource(path2) != null){
        return path2;
      }
      // The second probe builds language_country explicitly; it only differs from the first when
      // the locale has a variant, which toString() would append.
      path3 = new String(   new StringBuffer().append(path).append("/")
          .append(locale.getLanguage()).append("_")
          .append(locale.getCountry()).append("/").append(name).toString()
        ).replace('\\', '/');
      if (ctxt.getResource(path3) != null){
        return path3;
      }
      // The last probe uses the language alone, giving "/styles/de/ccore_am.css" in the example
      // above, before the method falls back to the original URL.
      file = new String(   new StringBuffer().append(path).append("/")
          .append(locale.getLanguage())
          .append("/").append(name).toString()
        ).replace('\\', '/');
      if (ctxt.getResource(file) != null){
        return file;
      }
      else {
        return url;
      }
    }
    catch(Exception e) {
      return url;
    }
  } //end rewriteURL
  
// getMsgCatalogURL changes a message catalog URL.  For example, a String like:
//      Global/messages.txt
// is transformed into the first existing one of:
//      Global/messages_<locale>.txt
//      Global/messages_de_DE.txt
//      Global/messages_de.txt
// If none of them exists, the original URL is returned.

  String getMsgCatalogURL(String url, HttpServletRequest request,
                                        ServletContext ctxt      ) {
    // Same probing order as rewriteURL, but the locale goes into the file name instead of a
    // subdirectory.
    try {
      Locale locale = request.getLocale();
      File f = new File(url);
      String name = f.getName();
      String path = f.getParentFile().getPath();
      String file;
      String path2;
      String path3;
      // Splits the name at its last dot; for "messageCatalog.js", p1 is "messageCatalog" and p2 is
      // "js". A name without a dot makes lastIndexOf return -1, substring throws, and the catch
      // returns the URL unchanged.
      String p1 = name.substring(0, name.lastIndexOf('.'));
      String p2 = name.substring(name.lastIndexOf('.')+1, name.length());
      // First candidate for a German/Germany request: "/js/messageCatalog_de_DE.js".
      path2 = new String(   
          new StringBuffer()
          .append(path).append("/")
          .append(p1).append("_").append(locale.toString()).append(".")
          .append(p2).toString()
        ).replace('\\', '/') ;
      if (ctxt.getResource(path2) != null){
        return path2;
      }
      path3 = new String(   
          new StringBuffer()
          .append(path).append("/")
          .append(p1).append("_")
          .append(locale.getLanguage()).append("_")
          .append(locale.getCountry()).append(".")
          .append(p2).toString()
        ).replace('\\', '/');
      if (ctxt.getResource(path3) != null){
        return path3;
      }
      // Language-only candidate, for example "/js/messageCatalog_de.js"; if none of the three
      // exist in the web application, the plain catalog URL is used.
      file = new String(   
          new StringBuffer()
          .append(path).append("/")
          .append(p1).append("_").append(locale.getLanguage()).append(".")
          .append(p2).toString()
        ).replace('\\', '/');
      if (ctxt.getResource(file) != null){
        return file;
      }
      else {
        return url;
      }
    }
    catch(Exception e) {
      return url;
    }
  } //end getMsgCatalogURL

/**
 * Uses the default "MSG_" key prefix.
 */
final String createGlobalizedMessage(String p_message, Localizer I18NM) {
        return createGlobalizedMessage(p_message, "MSG_", I18NM);
}

/**
 * Derives a message key from free text and looks it up; for "rule result" the key is
 * "MSG_RULE_RESULT". If the lookup throws, or p_message is null, the original text is returned.
 */
final String createGlobalizedMessage(String p_message, 
                                     String p_msgPrefixStr,
                                     Localizer I18NM) {
        try {
                // Only spaces become underscores; other punctuation stays in the key as is.
                String msgKey = 
                new StringBuffer()
                        .append(p_msgPrefixStr)
                        .append((p_message.replace(' ', '_'))
                        .toUpperCase())
                        .toString();
                return I18NM.getMessage(msgKey);
        }
        catch (Exception e) {
                return p_message;
        }
} //createGlobalizedMessage

/**
 * Splits a name into its text and its trailing digits; "Approve12" gives {"Approve", "12"}, and
 * "Approve" gives null because its last character is not a digit.
 */
final String[] splitStepName(String p_strName) {
        int pos = (p_strName.length() -1);
        // An empty name makes charAt(-1) throw StringIndexOutOfBoundsException;
        // getGlobalizedStepName catches it and returns the name unchanged.
        if (!(Character.isDigit(p_strName.charAt(pos)))) {
                return null;
        }
        // The pos >= 0 check stops the scan when the whole name is digits; "123" ends with pos at
        // -1 and gives {"", "123"}.
        while ((pos >= 0) && (Character.isDigit(p_strName.charAt(pos))))
                pos--;
        String arrStrName[] = new String[2];
        arrStrName[0] = p_strName.substring(0,pos+1);
        arrStrName[1] = p_strName.substring(pos+1);
        return arrStrName;
} //splitStepName

/**
 * Localizes a step name with the "MSG_STEP_NAME_" prefix; trailing digits are kept outside the
 * key, so "Approve12" looks up "MSG_STEP_NAME_APPROVE" and appends "12".
 */
final String getGlobalizedStepName(String p_strStepName, 
                                   Localizer I18NM) {
        try {
                String[] arrStrName = splitStepName(p_strStepName);
                if (arrStrName != null) {
                        return 
                        new StringBuffer()
                        .append(createGlobalizedMessage(arrStrName[0],
                                                        "MSG_STEP_NAME_",
                                                        I18NM))
                        .append(arrStrName[1])
                        .toString();
                }
                else {
                        return createGlobalizedMessage(p_strStepName,"MSG_STEP_NAME_", 
                                                       I18NM);
                }
        }
        catch (Exception e) {
                // Any other failure returns the raw step name, so callers always get some text to
                // show.
                return p_strStepName;
        }
} //getGlobalizedStepName

  /**
   * Static, so the init check in _jspService runs _jspx_init once per class rather than once per
   * instance.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    String _value = null;
    Stack _jspxTagObjects = new Stack();
    try {

      // The flag is checked again inside the lock so that two requests arriving together do not
      // both run _jspx_init.
      if (_jspx_inited == false) {
        synchronized (this) {
          if (_jspx_inited == false) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before the page context creates the writer, so the output is
      // encoded as UTF-8.
      response.setContentType( "text/html; charset=UTF-8" );
      // Requests a session (true), an 8192-character buffer and auto-flush; the buffer is what
      // lets the catch block below discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
                  "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      
      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan Vale for i18n changes 6/6/2005-->\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
  
  	// One Localizer per request is used for every title and message on the page.
  	Localizer I18NM = ServletHelper.getLocalizerInstance(request);
	
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // Each static asset link is prefixed with the context path, so the page works wherever the
      // application is deployed.
      out.print(new StringBuffer().append(request.getContextPath())
                                    .append(rewriteURL("/styles/ccore_am.css",request,application))
                                    .toString() );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(
                      new StringBuffer()
                                    .append(request.getContextPath())
                                    .append(getMsgCatalogURL("/js/messageCatalog.js",request,application))
                                    .toString()
                     );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(
                        new StringBuffer()
                                .append(request.getContextPath())
                                .append("/js/I18NFunctions.js")
                                .toString()
              );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
// This runs before getParameter("rule") below, so the rule name is decoded as UTF-8; calling it
// after reading parameters would have no effect.
request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
 
   	/**
	* SessionUser will be available in session Object 
        */	
        SessionUser sessionUser = null;
        boolean _jspx_specialsessionUser = false;

	// Locking the session keeps two concurrent requests from each creating and storing their own
	// SessionUser.
	synchronized (session) {
	  sessionUser = (SessionUser)pageContext.getAttribute("sessionUser",PageContext.SESSION_SCOPE);
	  if (sessionUser == null){
            _jspx_specialsessionUser = true;
            sessionUser= new SessionUser();
            pageContext.setAttribute("sessionUser", sessionUser,PageContext.SESSION_SCOPE);
	  }
	}
      out.write('\r');
      out.write('\n');

        ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

	String sUser = sessionUser.getUserId();
	// SSO is on when the configured value is "true", compared case-insensitively.
	boolean useSSO= ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String l_authToken = (String)session.getAttribute("token");
	// The configured timeout is in minutes; below it is multiplied by 60 because
	// setMaxInactiveInterval takes seconds, so 30 becomes 1800.
	int timeout_min = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	// With SSO, the container must already have authenticated the request and granted the
	// owsm_admin role; otherwise the request fails before any session work.
	if (useSSO && ((request.getUserPrincipal()==null)||
                    (!request.isUserInRole("owsm_admin")))) {
		iLOGGER.log(Level.INFO,"User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
	// No user in the session: under SSO a new SSO session and access session are created for the
	// remote user; without SSO, a missing token is treated as an expired session.
	if (sUser == null || sUser.equals("")){
		if (useSSO){
			l_authToken = LoginBean.createSSOSession();
			if (l_authToken == null) {
				iLOGGER.log(Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			else {
				iLOGGER.log(Level.INFO, "New user session");
				session.setAttribute("token", l_authToken);
       			session.setMaxInactiveInterval((60*timeout_min)); // in seconds
				// The session user is cleared before the new user id and access session are set,
				// so nothing from a previous user carries over.
				sessionUser.reset();
           		AccessSession accessSession = null;
           		accessSession = AccessSessionFactory.getInstance().getSession(l_authToken);
            	sessionUser.setUserId(request.getRemoteUser());
           		sessionUser.setAccessSession(accessSession);
            }
        }
        else 
        if (l_authToken == null) {
			throw new SessionTimeoutException();
        }
	} //if username == null
	else {
		// A known user under SSO: a token is created if the session lacks one, and the session
		// user is rebuilt if the SSO login now names a different user. Without SSO nothing is
		// checked here.
		if (useSSO) {
			if (l_authToken == null) {
				l_authToken = LoginBean.createSSOSession();
				if (l_authToken == null) {
					iLOGGER.log(Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				session.setAttribute("token", l_authToken);
       			session.setMaxInactiveInterval((60*timeout_min)); // in seconds
			}//l_authToken == null
			if (!(sUser.equals(request.getRemoteUser()))){
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset();
        		AccessSession accessSession = null;
        		accessSession = AccessSessionFactory.getInstance().getSession(l_authToken);
            	sessionUser.setUserId(request.getRemoteUser());
        		sessionUser.setAccessSession(accessSession);
			}
		}//useSSO
	}//else sUser != null
      out.write("\r\n");
      out.write("\r\n\r\n");
  // The session's RuleBean supplies the root directory under which each rule has its own results
  // folder.
  RuleBean theMgrr = RuleBean.getSessionInstance(session);
  String theRule = request.getParameter("rule");
  // A missing "rule" parameter appends the text "null", so the folder looked up is
  // resultsDir/null.
  String resDir =  new StringBuffer().append(theMgrr.getResultsDir()).append("/").append(theRule).toString();
  String actualReportFile = null;
  String actualReportName = null;
	String baseDir = new StringBuffer().append(theMgrr.getResultsDir()).append("/").toString();
	// The rule name comes from the request, so its folder is listed only when it resolves inside
	// the results root; a name such as "../x" yields no children and the not-found branch.
	String children[] = isWithinDir(baseDir, resDir)
		? RuleEngineConfig.listChildBaseNames(resDir)
		: new String[0];
	// the current report is the first child whose name starts with "current"
	for (int i=0; i<children.length; i++) {
		// Only the first match in the order returned by listChildBaseNames is used, even if
		// several names start with "current".
		if ( children[i].startsWith("current")) {
			actualReportFile = new StringBuffer().append(resDir).append("/").append(children[i]).toString();
			actualReportName = children[i];
			break;
		}
	}

      out.write("\r\n<title>");
      out.print(I18NM.getMessage("MSG_RULE_RESULT"));
      out.write("</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form method=\"POST\" name=\"actionParam\" action=\"barGraphParam.jsp\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_MY_REPORTS"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n<!--Begin Table for sibtitle-->\r\n");
 // A found report is shown in an iframe; otherwise the page asks the user to check that the rule
 // is valid and has been triggered.
 if (actualReportFile != null) {
      out.write("\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_CURRENT_REPORT_FOR_RULE_"));
      out.write("&nbsp;");
      out.print(escapeHtml(theRule));
      out.write("</td>\r\n                </tr>\r\n              </table>\r\n              <table width=\"725\">\r\n                <tr>\r\n                  <td colspan=6>\r\n                    <iframe src=\"");
      // The query string is passed through the Localizer's encodeURL and then HTML-escaped,
      // because it is placed inside a double-quoted src attribute.
      out.print(escapeHtml(I18NM.encodeURL(new StringBuffer().append("ReportServer?rule=").append(theRule).append("&report=").append(actualReportName).toString())));
      out.write("\" frameborder=0 scrolling=auto width=680 height=400>\r\n\t\t    </iframe>\r\n\t\t  ");
      out.write("\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"text_small_black\">\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"listRuleResults.jsp\" class=\"text_small_333333_bold\"><nobr>");
      out.print(I18NM.getMessage("MSG_BACK_TO_REPORTS_LIST"));
      out.write("</nobr></a></td>\r\n                  <td colspan=\"5\"></td>\r\n                </tr>\r\n              </table>\r\n              ");
 } 
				else { 
      // The rule name is escaped even inside this HTML comment, since the browser still receives
      // it in the page source.
      out.write("\r\n              <br>\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"7\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <!-- <tr>\r\n                  <td class=\"table_header\">ERROR: Result Object not found for\r\n                    rule - \"");
      out.print(escapeHtml(theRule));
      out.write("\"</td>\r\n                </tr> -->\r\n                <tr>\r\n                  <td class=\"text_small_black\">");
      out.print(I18NM.getMessage("MSG_MAKE_SURE_RULE_IS_VALID_AND_TRIGGERED"));
      out.write(" </td>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"listRuleResults.jsp\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_BACK_TO_REPORTS_LIST"));
      out.write("</a>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n");
 } 
      out.write("\r\n              <BR>\r\n            </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch( Throwable e ) {
      // Output already buffered is discarded so that the error page is not appended to a
      // half-written report page.
      if( out != null && out.getBufferSize() != 0 )
        out.clearBuffer();
      // If the failure came before the page context existed, the exception is swallowed here and
      // the request ends with no body.
      if( pageContext != null ) pageContext.handlePageException( e );
    } finally {
        // Any tag handlers left on the stack are released before the page context is returned to
        // the factory.
        while( !_jspxTagObjects.empty() ) ((Tag)
          _jspxTagObjects.pop() ).release();
      if( _jspxFactory != null ) {
        _jspxFactory.releasePageContext(pageContext);
      }
    }
  }

}
