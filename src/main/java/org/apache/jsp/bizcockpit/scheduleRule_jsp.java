/*
 * Renders a page for scheduling rules. It checks or builds the user's session, then writes an HTML
 * form that posts to triggerRule.jsp, with a start time, an interval and one checkbox per existing
 * rule name. _jspService drives the whole request: it calls rewriteURL and getMsgCatalogURL to
 * pick localized stylesheet and script paths, format_DateTime for the default start time, and
 * escapeHtml for each rule name. Messages come from the request's Localizer, while the SessionUser
 * and RuleBean are kept in the HTTP session and shared by all of that user's requests. The session
 * check runs before any rule data is read, because it can throw and end the page early.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;

import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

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

/**
 * One instance serves every request concurrently, so per-request data lives in locals inside
 * _jspService rather than in fields.
 */
public final class scheduleRule_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

   /**
    * Looks up a date-and-time format for the given style in the Localizer's locale and applies it
    * to dt; the page passes style 127 to fill the default start time.
    */
   String format_DateTime(Date dt, int style,  Localizer l) {
		OraDateFormat format = OraSimpleDateFormat.getDateTimeInstance(style, l.getLocale());
		return format.format(dt);
	}

  /**
   * MessageFormat treats a single quote as the start of a quoted literal, so the quotes are hidden
   * as &apos; during formatting and put back afterwards. Any literal "&apos;" already in the
   * message or its arguments also comes out as a plain quote.
   */
  public String format(String message, Object[] param) {
		message = message.replaceAll("'", "&apos;");
		String str = MessageFormat.format(message, param);
		str = str.replaceAll("&apos;", "'");
		return str;
	}

  /**
   * Returns null for null, otherwise a copy with the five HTML-special characters replaced, e.g.
   * Tom's <b> becomes Tom&#39;s &lt;b&gt;. Quotes must be escaped because rule names go inside a
   * double-quoted value attribute.
   */
  private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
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

      /**
       * Finds a localized copy of a web resource by trying three directories under the file's
       * parent: full locale, language_country, then language. The first that getResource finds
       * wins, otherwise the input path is returned. Example: /styles/ccore_am.css with locale
       * fr_CA tries /styles/fr_CA/ccore_am.css twice (the first two candidates differ only if the
       * locale has more than language and country), then /styles/fr/ccore_am.css.
       */
      String rewriteURL(String url, HttpServletRequest req, ServletContext application) {
		try {
			Locale l = req.getLocale();
			File file = new File(url); 
			String filename = file.getName();
			// A path with no parent directory makes getParentFile return null; the resulting
			// exception lands in the catch below, which returns url unchanged.
			String dirname = file.getParentFile().getPath();
			// File.getPath uses the platform separator, so backslashes are turned into slashes to
			// keep the path in the form getResource expects.
			String origin1 = (new String(dirname + "/" + l.toString() + "/" + filename)).replace('\\','/');
			if (application.getResource(origin1) != null) {
				return origin1;
			}
			String origin2 = (new String(dirname + "/" + l.getLanguage() + "_" + l.getCountry() + "/" + filename)).replace('\\','/');
			if (application.getResource(origin2) != null) {
				return origin2;
			}
			String origin3 = (new String(dirname + "/" + l.getLanguage() + "/" + filename)).replace('\\','/');
			if (application.getResource(origin3) != null) {
				return origin3;
			}
			
			return url;
		} catch (Exception e) {
			// Any failure while building candidates falls back to the unlocalized path, so the
			// page still links something.
			return url;
		}
	}
      
      /**
       * Same three-step lookup as rewriteURL, but the locale goes into the file name before the
       * extension. Example: /js/messageCatalog.js with de_DE tries /js/messageCatalog_de_DE.js,
       * then /js/messageCatalog_de.js, and otherwise returns the input.
       */
      String getMsgCatalogURL(String url, HttpServletRequest req, ServletContext application) {
  		try {
  			
  			Locale l = req.getLocale();
  			File file = new File(url); 
  			String filename = file.getName();
  			String dirname = file.getParentFile().getPath();
  			
  			String origin1, origin2, origin3;
  			// A file name without a dot gives lastIndexOf of -1, so substring throws and the catch
  			// returns url.
  			String newfilename =  filename.substring(0, filename.lastIndexOf('.'));
  			String newfileextn =  filename.substring(filename.lastIndexOf('.') + 1, filename.length());
  			origin1 = (new String(dirname + "/" + newfilename + "_" + l.toString() + "." + newfileextn)).replace('\\','/');
  			if (application.getResource(origin1) != null) {
  				return origin1;
  			}
  			origin2 = (new String(dirname + "/" + newfilename + "_" + l.getLanguage() + "_" + l.getCountry() + "." + newfileextn)).replace('\\','/');
  			if (application.getResource(origin2) != null) {
  				return origin2;
  			}
  			origin3 = (new String(dirname + "/" + newfilename + "_" + l.getLanguage() + "." + newfileextn)).replace('\\','/');
  			if (application.getResource(origin3) != null) {
  				return origin3;
  			}
  			
  			return url;
  		} catch (Exception e) {
  			return url;
  		}
  	}
      
     /**
      * Uses the default key prefix MSG_, so "Schedule rules" is looked up as MSG_SCHEDULE_RULES.
      */
     final String createGlobalizedMessage(String message,  Localizer l) {
			
			return createGlobalizedMessage(message,"MSG_",l);
		}
		
		final String createGlobalizedMessage(String message, String key_prefix, Localizer l) {
			try {
				// Spaces become underscores and letters are upper-cased to form the key, e.g.
				// prefix MSG_STEP_NAME_ with "Approve" gives MSG_STEP_NAME_APPROVE.
				String key = key_prefix + message.replace(' ','_').toUpperCase();
				return (l.getMessage(key));
			} catch ( Exception e) {
				// If the lookup throws, the caller gets the original text instead of an error.
				return (message);
			}
		}
		
		 /**
		  * Splits a name into its text and its trailing digit run. It returns null when the last
		  * character is not a digit. Example: Approve02 gives {"Approve", "02"}.
		  */
		 final String[] splitStepName(String message) {
			int i = 0;
			int len = message.length()-1;
			if (!Character.isDigit(message.charAt(len)))
				return null;
			// Walks left from the last character while digits continue; i stops on the last
			// non-digit, index 6 for Approve02, so i+1 is where the number starts.
			for (i = len ; Character.isDigit(message.charAt(i)) && i >= 0; i--);
			String[] out = new String[2];
			out[0] = message.substring(0, i+1);
			out[1] = message.substring(i+1);
			return out;
		}
		
		/*
		 *  Gets the globalized step name. A trailing number (like 01, 02...) is split off
		 *  before the message lookup and appended again to the globalized name.
		 */
		final String getGlobalizedStepName(String message, Localizer l) {
			try {
				// For Approve02 only "Approve" is translated via MSG_STEP_NAME_APPROVE, and "02"
				// is appended unchanged; names without trailing digits are translated whole.
				String s[] = splitStepName(message);
				if (s != null) {
					return 
						(createGlobalizedMessage(s[0],"MSG_STEP_NAME_",l) + s[1]);
				} else {
					return createGlobalizedMessage(message,"MSG_STEP_NAME_", l);
				}
			} catch ( Exception e) {
				return (message);
			}
		}        
      
      /**
       * Holds the two included files this page depends on; getDependants hands out this same
       * shared list.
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
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-character output buffer, and
      // auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!-- Changed due to build errors -->\r\n<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan for i18n changes 6/6/2005-->\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");


// All message lookups on this page go through this Localizer, built from the current request.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);


      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // rewriteURL returns an application-relative path, so the context path is prefixed to make a
      // usable browser URL.
      out.print( request.getContextPath() + rewriteURL("/styles/ccore_am.css",request,application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request,application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( request.getContextPath() + "/js/I18NFunctions.js" );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');
 // Sets UTF-8 as the encoding for reading request data; this page reads no request parameters
 // before this point.
 request.setCharacterEncoding("UTF-8"); 
      out.write("\r\n\r\n");
      out.write("\r\n\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n");
      SessionUser sessionUser = null;
      // Locking the session keeps two concurrent requests of one user from each creating and
      // storing their own SessionUser.
      synchronized (session) {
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
	
	// SSO mode is on only when the configured value equals "true", ignoring case; any other value
	// uses the plain session token check.
	boolean useSSO = (com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")).equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");
	// The configured timeout is in minutes; it is multiplied by 60 below because
	// setMaxInactiveInterval takes seconds, e.g. 30 becomes 1800.
	int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	
	// In SSO mode a request without an authenticated principal, or whose user lacks the owsm_admin
	// role, is refused before any session work.
	if(useSSO && ((request.getUserPrincipal() == null ) || (!request.isUserInRole("owsm_admin")))){
		iLOGGER.log(Level.INFO,"User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
	
	// With no user id in the session, SSO mode starts a fresh SSO session and binds it to the
	// container's remote user. Without SSO the page ends with a timeout unless a token is already
	// in the session.
	if((sUser == null) || (sUser.equals(""))){
		// no user session
		if(useSSO){
			// create new SSO session and thus get Auth Token
			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			if(authToken == null){
				iLOGGER.log(Level.INFO,"Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			iLOGGER.log(Level.INFO,"New user session");
			// The new token is stored so later requests of this session reach the sanity-check
			// branch instead of creating another SSO session.
			session.setAttribute("token",authToken);
			session.setMaxInactiveInterval(60*timeoutMin);
			// Resets the SessionUser before the new user id and AccessSession are attached, so no
			// state from an earlier user stays on the shared session object.
			sessionUser.reset();
			AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());   
			sessionUser.setAccessSession(as);
		}else if(authToken == null){
			// Without SSO, an empty user id plus a missing token means the login has expired; the
			// catch block at the end passes this to the page's exception handling.
			throw new SessionTimeoutException();
		}
		
	}else if(useSSO){
		// user session available, do a sanity check
		if(authToken == null){
			// A known user can still lack a token, for example after the session attribute was
			// removed; one is created and stored so the AccessSession below can be obtained.
			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			if(authToken == null){
				iLOGGER.log(Level.INFO,"Error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
			session.setAttribute("token",authToken);
			session.setMaxInactiveInterval(60*timeoutMin);
		}
		// If the SSO user differs from the one held in the session, the session is rebound to the
		// SSO user with a fresh AccessSession built from the current token.
		if(!sUser.equals(request.getRemoteUser())){
			// different user ID in session and in SSO
			iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
			sessionUser.reset();

			AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(as);  
		}
	}
      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");


// The RuleBean comes from the HTTP session and supplies the rule names listed below.
RuleBean rBean = RuleBean.getSessionInstance(session);  

    DateFormat ar_df = DateFormat.getDateTimeInstance();
    Calendar rightNow = Calendar.getInstance();
    Date now = new Date(); 
    rightNow.setTime(now);
    rightNow.add(Calendar.DATE, -1);

      out.write("\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_SCHEDULE_RULES"));
      out.write("\r\n</title>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction checkAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++){\r\n        field[i].checked = true ;\r\n   }\r\n}\r\n\r\nfunction uncheckAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++) {\r\n        field[i].checked = false ;\r\n   }\r\n}\r\n</SCRIPT>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form name=\"ruleSchedule\" action=\"triggerRule.jsp\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n");
      out.write("          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_SCHEDULE_RULES"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=ScheduleRules','Help','scrollbars=yes,width=400,height=500')\">\r\n                   ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY"));
      out.write("</DIV></BR>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr>\r\n                <td width=\"35%\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_SCHEDULE_RULES_"));
      out.write("</td>\r\n                </tr>\r\n                <tr bgcolor=\"#FFFFFF\">\r\n                  <td class=\"text_small_black\">\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_SCHEDULE_START_TIMES_"));
      out.write("</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"scheduleStartTime\" size=35 value=\"");
      // The start-time field is prefilled with the current time in the request's locale format.
      out.print(format_DateTime(now, 127, I18NM));
      out.write("\" >\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_SCHEDULE_INTERVAL_IN_HOURS"));
      // The interval field defaults to 24 hours.
      out.write("</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"scheduleInterval\" size=35 value=\"24\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td colspan=\"2\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_SELECT_RULE_TO_BE_SCHEDULED_"));
      out.write("</td>\r\n                      </tr>\r\n                      <tr>\r\n                      <td colspan=\"2\">\r\n                      <!-- begine table for rule names -->\r\n                      <table>\r\n       ");

       // Each existing rule name becomes one checkbox named ruleName, so the form posts every
       // checked name under that single parameter.
       String[] ruleNames = rBean.getExistingRuleNames();
       for(int i=0;i<ruleNames.length;i++){
       
      out.write("\r\n                      <tr>\r\n                        <td class=\"text_small_black\">\r\n                          <input type=CHECKBOX name=\"ruleName\" value=\"");
      // Escaping is needed both here in the attribute and below in the visible text, so names
      // containing quotes or angle brackets cannot break the markup.
      out.print(escapeHtml(ruleNames[i]));
      out.write("\">\r\n                          \"");
      out.print(escapeHtml(ruleNames[i]));
      out.write("\"\r\n                        </td>\r\n                        <td></td>\r\n                      </tr>\r\n       ");

       }
       
      out.write("\r\n                      </table>\r\n                      <!-- end table for rule names -->\r\n                      </td>\r\n                      </tr>\r\n\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                    </table>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\" width=\"90\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"CheckAll\" value=\"");
      out.print(I18NM.getMessage("LABELS_CHECK_ALL"));
      out.write("\" onClick=\"checkAll(document.ruleSchedule.ruleName)\">\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"UnCheckAll\" value=\"");
      out.print(I18NM.getMessage("LABELS_UNCHECK_ALL"));
      // The hidden ruleAction value schedule tells the receiving page which action the posted rule
      // names are for.
      out.write("\" onClick=\"uncheckAll(document.ruleSchedule.ruleName)\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n                <tr>\r\n                  <td width=\"163\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"schedule\"/>\r\n                    <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"");
      out.print(I18NM.getMessage("MSG_SCHEDULE_RULES"));
      out.write("\"/>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for reports-->\r\n              <BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException only ends page processing, so it is passed over; any other error clears
      // the buffered output that has not been sent yet and goes to the page context's error
      // handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // If the failure happened before the page context existed, nothing handles the throwable
        // and it is dropped here.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including after an error, so the factory can
      // reuse it.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
