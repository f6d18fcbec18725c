/*
 * Renders an HTML page that lists the rule names held by the session's RuleBean, with a
 * current-reports link and a report-history link for each rule. Each request first writes head
 * links to a stylesheet and message catalog chosen by probing the servlet context for
 * locale-specific copies. It then makes sure the session holds a SessionUser bean and checks the
 * login, either through SSO (principal, role, token creation) or through a token already stored in
 * the session. All visible labels come from the per-request Localizer. Any Throwable raised while
 * rendering discards buffered output and goes to the page context's exception handling.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;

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

public final class listRuleResults_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

/**
 * The same style value is used for both the date part and the time part, and the pattern follows
 * the Localizer's locale rather than the JVM default locale.
 */
String format_DateTime(java.util.Date l_date, int dateStyle, Localizer I18NM)
{
    String l_dateFormat;
    OraDateFormat format = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
    l_dateFormat = format.format(l_date);
    return l_dateFormat;
}

/**
 * Fills {n} placeholders in an already localized message. For example, "Rule '{0}' saved" with
 * parameter "A" yields "Rule 'A' saved", whereas plain MessageFormat would print "Rule {0} saved"
 * because it treats the quoted placeholder as literal text.
 */
public String format(String a_globalizedMessage,Object [] a_parameters){
// MessageFormat treats a single quote as the start of quoted text, which would hide any {n}
// placeholders after it. Quotes are masked as &apos; here and restored after formatting, so they
// print as plain apostrophes.
String l_globalizedMessage = a_globalizedMessage.replaceAll("'","&apos;");
String l_globalizedStatement = java.text.MessageFormat.format(l_globalizedMessage,a_parameters);

// Any literal "&apos;" already in the message also comes out as a plain quote.
l_globalizedStatement = l_globalizedStatement.replaceAll("&apos;","'");
return l_globalizedStatement;
}
  /**
   * Escapes the five characters that have meaning in HTML text and in quoted attributes, so rule
   * names can go into both element content and href values. Null becomes an empty string, and
   * "a&b<c>" becomes "a&amp;b&lt;c&gt;".
   */
  private static String escapeHtml(String a_text)
  {
      if (a_text == null) return "";
      // The length is only the starting capacity, and the buffer grows when entities make the text
      // longer.
      StringBuffer l_buf = new StringBuffer(a_text.length());
      for (int i = 0; i < a_text.length(); i++) {
          char c = a_text.charAt(i);
          switch (c) {
              case '<': l_buf.append("&lt;"); break;
              case '>': l_buf.append("&gt;"); break;
              case '&': l_buf.append("&amp;"); break;
              case '"': l_buf.append("&quot;"); break;
              case '\'': l_buf.append("&#39;"); break;
              default: l_buf.append(c);
          }
      }
      return l_buf.toString();
  }
  /**
   * Finds the most locale-specific copy of a web resource by putting a locale directory before the
   * file name and asking the servlet context whether that path exists. For locale fr_CA and
   * /styles/ccore_am.css it tries /styles/fr_CA/ccore_am.css, then the language_country form
   * (which differs only when the locale has a variant), then /styles/fr/ccore_am.css. If none
   * exists it returns the path unchanged.
   */
  String rewriteURL(String full_path,HttpServletRequest request,ServletContext m_ctx )
  {
      try{
          java.util.Locale l_locale = request.getLocale();
          
          // File is used only to split the path into parent and name. Any backslashes that File
          // produces are turned back into '/' when each candidate is built.
          java.io.File l_file = new java.io.File(full_path);
          
          String l_name = l_file.getName();
          
          // A path with no parent makes getParentFile return null, and the exception this causes
          // is caught below, which returns the original path.
          String l_path = l_file.getParentFile().getPath();
          
          // Look for specific locale url
          String l_full_locale_url = new String(new StringBuffer(l_path).append("/").append(l_locale.toString()).append("/").append(l_name).toString()).replace('\\','/');
          
          // getResource returns null when nothing is mapped at that path, so only a copy that
          // exists is chosen.
          if(m_ctx.getResource(l_full_locale_url) != null){
              return l_full_locale_url;
          }
          
          // Look for specific language url
          String l_full_locale_lang_url = new String(new StringBuffer(l_path).append("/").append(l_locale.getLanguage()).append("_").append(l_locale.getCountry()).append("/").append(l_name).toString()).replace('\\','/');
          
          if(m_ctx.getResource(l_full_locale_lang_url) != null){
              return l_full_locale_lang_url;
          }
          
          // Look for default language
          String l_lang_url = new String(new StringBuffer(l_path).append("/").append(l_locale.getLanguage()).append("/").append(l_name).toString()).replace('\\','/');
          
          if(m_ctx.getResource(l_lang_url) != null){
              return l_lang_url;
          }
          
          return full_path;
      }
      catch(Exception ex)
      {
          // Any failure, including a MalformedURLException from getResource, falls back to the
          // unlocalized path, so the page still links to something.
          return full_path;
      }
  }

  /**
   * Works like rewriteURL but adds the locale as a suffix before the extension. For
   * /js/messageCatalog.js and locale de_DE it tries /js/messageCatalog_de_DE.js, then the
   * language_country form, then /js/messageCatalog_de.js, and otherwise returns the original path.
   */
  String getMsgCatalogURL(String msgCatalog,HttpServletRequest request,ServletContext m_ctx ){
      try{
          java.util.Locale l_locale = request.getLocale();
          
          java.io.File l_file = new java.io.File(msgCatalog);
          String l_name = l_file.getName();
          String l_path = l_file.getParentFile().getPath();
          
          // A name without a dot gives lastIndexOf -1, so substring(0, -1) throws and the catch
          // returns the original path.
          String l_prefix = l_name.substring(0, l_name.lastIndexOf('.'));
          String l_postfix= l_name.substring(l_name.lastIndexOf('.')+1,l_name.length());
          
          // Look for specific locale url
          String l_full_locale_url = new String(new StringBuffer(l_path).append("/").append(l_prefix).append("_").append(l_locale.toString()).append(".").append(l_postfix).toString()).replace('\\','/');
          
          if(m_ctx.getResource(l_full_locale_url) != null){
              return l_full_locale_url;
          }
          
          // Look for specific language url
          String l_full_locale_lang_url = new String(new StringBuffer(l_path).append("/").append(l_prefix).append("_").append(l_locale.getLanguage()).append("_").append(l_locale.getCountry()).append(".").append(l_postfix).toString()).replace('\\','/');
          
          if(m_ctx.getResource(l_full_locale_lang_url) != null){
              return l_full_locale_lang_url;
          }
          
          // Look for default language
          String l_lang_url = new String(new StringBuffer(l_path).append("/").append(l_prefix).append("_").append(l_locale.getLanguage()).append(".").append(l_postfix).toString()).replace('\\','/');
          
          if(m_ctx.getResource(l_lang_url) != null){
              return l_lang_url;
          }
          return msgCatalog;
      }catch(Exception ex){
          return msgCatalog;
      }
  }

// Looks up the localized message for the given text, using the MSG_ prefix by default
final String createGlobalizedMessage(String a_message,Localizer a_I18NM){
    return createGlobalizedMessage(a_message,"MSG_",a_I18NM);
}
/**
 * The key is the prefix plus the text in upper case with spaces turned into underscores, so "Rule
 * name" with MSG_ becomes MSG_RULE_NAME. If the lookup throws, the raw text is shown instead.
 */
final String createGlobalizedMessage(String a_message,String a_prefix,Localizer a_I18NM){

    String l_message = a_message;

    try{
        l_message = new StringBuffer(a_prefix).append(a_message.replace(' ','_').toUpperCase()).toString();
        return a_I18NM.getMessage(l_message);
    }
    catch(Exception ex){
        return a_message;
    }
}

// Function for splitting the step name into its alphanumerical and digits
// part
final String[] splitStepName(String a_stepName){
    // For "Approve12" the scan starts at index 8 and stops at index 6 ('e'), giving "Approve" and
    // "12". An empty name throws from charAt, and getGlobalizedStepName catches that.
    String[] l_substrs;
    int l_digitIndex = a_stepName.length()-1;

    // Failsafe
    // If the last char is not a digit then this name is not valid
    if(!Character.isDigit(
                a_stepName.charAt(
                    l_digitIndex
                    )
                )
        ){
        return null;
    }

    // Get the index of the first digit from the last
    while(Character.isDigit(
                a_stepName.charAt(
                    l_digitIndex
                    )
                )
            && l_digitIndex>=0
         ){
        l_digitIndex--;
    }

    l_substrs=new String[2];

    l_substrs[0] = a_stepName.substring(0,l_digitIndex+1);
    l_substrs[1] = a_stepName.substring(l_digitIndex+1);

    return l_substrs;
}

/**
 * Localizes only the non-digit part under the MSG_STEP_NAME_ prefix and adds the digits back.
 * "Approve12" looks up MSG_STEP_NAME_APPROVE and appends "12", while a name with no trailing digit
 * is looked up whole. Any exception returns the name as given.
 */
final String getGlobalizedStepName(String a_stepName,Localizer a_I18NM){
    try{
        String l_stepName = a_stepName;
        String[] l_splitStepNames = splitStepName(
                                        a_stepName
                                    );
        if(l_splitStepNames != null){
            l_stepName = new StringBuffer().append(
                                createGlobalizedMessage(l_splitStepNames[0],"MSG_STEP_NAME_",a_I18NM)
                                ).append(l_splitStepNames[1]
                                ).toString();
        }
        else{
            l_stepName = createGlobalizedMessage(a_stepName,"MSG_STEP_NAME_",a_I18NM);
        }
        return l_stepName;
    }
    catch(Exception ex){
        return a_stepName;
    }
}
  /**
   * Lists the included files the container tracks for this page, and getDependants returns this
   * same shared Vector.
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
   * Writes the page top to bottom: head resources, session and login check, then the rule table. A
   * failure at any step goes to the catch at the end.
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
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Session is enabled, output goes through an 8192-byte autoflush buffer, and this buffering
      // is what lets the catch clear partial output before error handling.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan for i18n changes 6/6/2005-->\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

// Gives every label through getMessage and rewrites link URLs through encodeURL for this request's
// locale.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The context path is put in front because rewriteURL and getMsgCatalogURL return
      // context-relative paths.
      out.print( new StringBuffer(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( new StringBuffer(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      // This script path is fixed and is not localized.
      out.print( new StringBuffer(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');
// This affects only request parameters that have not been read yet.
request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n");

	// get user's bean first, open session
	SessionUser sessionUser = null;
	// Locking the session keeps two requests of the same session from each creating a SessionUser,
	// where one would overwrite the other.
	synchronized (session)
	{
		sessionUser = (SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
		
		if (sessionUser == null)
		{
			sessionUser = new SessionUser();
			_jspx_page_context.setAttribute("sessionUser",sessionUser, PageContext.SESSION_SCOPE);
		}
	}
	
      out.write('\r');
      out.write('\n');

	// set up error logging first
	ILogger iLOGGER 	= LogManager.getLogger("com.taldador.JSPErrors");

	// get userid from session
	String sUser		= sessionUser.getUserId();
	// SSO is on when the configured value is "true" in any letter case. The timeout is in minutes
	// and becomes seconds at setMaxInactiveInterval. A non-numeric value makes parseInt throw, and
	// that exception reaches the catch at the end of the page.
	boolean useSSO		= ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken 		= (String) session.getAttribute("token");
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	// With SSO, every request needs an authenticated principal in role owsm_admin, whatever state
	// the session is in.
	if (useSSO) //SSO enabled.
	{
		// if null, this isn't a valid session
		if(request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))
		{
			iLOGGER.log(Level.INFO, "User not in role");
			throw new ServletException("No user is logged. Bad JSSO Configuration");
		}
	}	

	// if session doesn't exist
	if (sUser == null || sUser.equals(""))
	{
		// The session has no user id yet. With SSO, a new token is created and bound to the remote
		// user. Without SSO, a missing token means the session has timed out, while a stored token
		// lets the page go on without a user id.
		if(useSSO == true) //SSO enabled.
		{
			authToken = LoginBean.createSSOSession();

			if (authToken ==  null)
			{
				// log error in auth for jsso
				iLOGGER.log(Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			iLOGGER.log(Level.INFO,"New user session");
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(timeoutMin*60);
			sessionUser.reset();
			// The access session is looked up by the new token and stored in the bean together
			// with the container's remote user name.
			AccessSession loginAccessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(loginAccessSession);
		}
		else //SSO disabled - user not logged in.
		{
			if(authToken == null)
			{
				throw new SessionTimeoutException();
			}
		}
	}
	else //session exists..
	{
		// A user is known but no token is stored, so a new one is created and saved. The bean
		// itself is reset only by the check below when the SSO user differs.
		if(useSSO == true && authToken == null) //SSO enabled but no token.
		{
			// SSO is enabled and an authentication object does not exist in sessionUser
			// re-authenticate but clear the "old" sessionUser object first

			authToken = LoginBean.createSSOSession();
			if (authToken == null)
			{
				// log error in auth for jsso
				iLOGGER.log(Level.INFO, "error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(timeoutMin*60);
			
			//the sso user may be different from the current session user, so clear the sessionUser bean
		}
		// Replaces the bean's identity when the SSO remote user differs from the stored user id,
		// using either the session's token or the one just created.
		if(useSSO == true && !sUser.equals(request.getRemoteUser()))
		{
			iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
			// if SSO is enabled and the new SSO user is different from the current one
			sessionUser.reset();

			AccessSession loginAccessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(loginAccessSession);
		}
	}
	
      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

// The rule bean comes from the session, and its existing rule names drive the table rows.
RuleBean ruleBean = RuleBean.getSessionInstance(session);
// Have to add a check here to determine if there are any reports
String listing[] = ruleBean.getExistingRuleNames();
ruleBean.getResultsDir();

      out.write("\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_VIEW_REPORTS")); 
      out.write("\r\n</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\"><form action=\"DocTypeGenerator.jsp\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_MY_REPORTS"));
      out.write("</td>\r\n");
      out.write("                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=MyReports','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY")); 
      out.write("</DIV></BR>\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_MY_REPORTS_"));
      out.write("</td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                          ");
      out.write("<td width=\"35%\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_RULE_NAME"));
      out.write("</td>\r\n                  <td class=\"table_header\">");
      out.print(I18NM.getMessage("MSG_VIEW"));
      out.write("</td>\r\n        </tr>\r\n");

        for(int i=0; i<listing.length; i++)
        {
            // Names starting with an underscore are left out of the listing.
            if(listing[i].charAt(0) != '_')
            {
      out.write("\r\n     <tr bgcolor=\"#FFFFFF\">\r\n       <td class=\"text_small_black\">\r\n         ");
      // The name is escaped because it goes straight into element content.
      out.print( escapeHtml(listing[i]));
      out.write("</td>\r\n       <td class=\"text_small_black\">\r\n                                <table cellpadding=\"3\" cellspacing=\"0\" border=\"0\">\r\n                      <tr>\r\n                                            <td width=\"110\"><a href=\"");
      // The rule name is URL-encoded for the query string, and the whole URL is then HTML-escaped
      // for the attribute, so '&' is written as &amp;.
      out.print(escapeHtml(I18NM.encodeURL("currentRuleResult.jsp?rule=" + java.net.URLEncoder.encode(listing[i], "UTF-8"))));
      out.write("\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_CURRENT_REPORTS")); 
      out.write("</a></td>\r\n\t\t\t  \t\t    <td class=\"text_small_black\"><a href=\"");
      out.print(escapeHtml(I18NM.encodeURL("ReportHistory.jsp?rule=" + java.net.URLEncoder.encode(listing[i], "UTF-8"))));
      out.write("\">");
      out.print(I18NM.getMessage("LABELS_REPORTS_HISTORY")); 
      out.write("</a></td>\r\n                                </tr>\r\n                        </table>\r\n       </td>\r\n     </tr>\r\n");

            }
        }
    
      out.write("\r\n</table>\r\n              <!--End Table for reports-->\r\n              <BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException only stops the page and is not treated as an error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Buffered output is thrown away so the error output is not mixed with half-written HTML.
        // A buffer size of 0 means nothing is buffered, so there is nothing to clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // handlePageException forwards to the configured error handling or passes the exception on
        // to the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context goes back to the factory on every path, including errors.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
