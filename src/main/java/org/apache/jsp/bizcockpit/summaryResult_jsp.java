/*
 * Renders the business-metric summary page for one summary rule, after making sure the session has
 * a user and, when single sign-on is enabled in the server config, a token. The session's
 * SessionUser is fetched or created first, so the session check that follows always has an object
 * to read and rebind. The rule comes from the "rule" request parameter and defaults to the first
 * summary rule. If that rule's results directory holds a current SVG or HTML result, the page
 * embeds it in an iframe served by ReportServer; otherwise it shows a hint to trigger the rule.
 * The stylesheet and message catalog links are picked by probing the servlet context for
 * locale-specific copies, and visible text comes from the request's Localizer.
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

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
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

public final class summaryResult_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

/**
 * Formats both date and time of date in the Localizer's locale, passing t as the style argument.
 */
String format_DateTime(Date date, int t, Localizer I18NM)
{
    OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(t,I18NM.getLocale());
    return df.format(date);
}

    public String format(String template, Object[] values){
        // Hide single quotes as "&apos;" so MessageFormat does not treat them
        // as quoting characters, then put them back after formatting
        template = template.replaceAll("'","&apos;");
        // For example, "Don't {0}" with {"x"} becomes "Don&apos;t x" and then "Don't x". Any
        // literal "&apos;" already in the template or in a value also comes out as a single quote.
        String formatted = MessageFormat.format(template, values);
        formatted = formatted.replaceAll("&apos;","'");
        return formatted;
    }

    
    /**
     * Probes up to three locale folders beside the file and returns the first that the servlet
     * context can serve, else path unchanged. For "/styles/ccore_am.css" and locale fr_CA it tries
     * "/styles/fr_CA/ccore_am.css", then the language_country form (the same here, but different
     * when the locale has a variant), then "/styles/fr/ccore_am.css".
     */
    String rewriteURL(String path, HttpServletRequest req, ServletContext ctx) {
        try {
            Locale secondary_locale = req.getLocale();
            File f = new File(path);
            String file_name = f.getName();
            // A path with no parent directory makes getParentFile return null, and the exception
            // lands in the catch below, which returns path.
            String base_path = f.getParentFile().getPath();
            String str2 = new String(base_path + '/' + 
                            secondary_locale.toString() + '/' + 
                            file_name).replace('\\','/');

            // Backslashes were turned into slashes above because getResource expects "/"-separated
            // paths, while File.getPath uses the platform separator.
            if( ctx.getResource(str2) != null )
            {
                return str2;
            }            

            
            str2 = new String(base_path + '/' + 
                            secondary_locale.getLanguage() + '_' + 
                            secondary_locale.getCountry() + '/' +
                            file_name).replace('\\','/');

            if( ctx.getResource(str2) != null )
            {
                return str2;
            }            


            str2 = new String(base_path + '/' + 
                            secondary_locale.getLanguage() + '/' + 
                            file_name).replace('\\','/');

            if( ctx.getResource(str2) == null )
            {
                return path;
            }

            return str2;
        } catch( Exception e ) {
            return path;
        }
    }
    
/**
 * Like rewriteURL, but puts the locale into the file name instead of a folder. For
 * "/js/messageCatalog.js" and fr_CA it tries "/js/messageCatalog_fr_CA.js", then the
 * language_country form, then "/js/messageCatalog_fr.js", and otherwise returns path.
 */
String getMsgCatalogURL(String path, HttpServletRequest req, 
                                    ServletContext ctx) {
    try {
        Locale secondary_locale = req.getLocale();
        File f = new File(path);
        String file_name = f.getName();
        String base_path = f.getParentFile().getPath();

        // A file name without a dot gives lastIndexOf of -1; the substring then throws and the
        // catch returns path unchanged.
        String fname = file_name.substring(0,file_name.lastIndexOf('.'));
        String extn = file_name.substring(file_name.lastIndexOf('.') + 1, 
                                          file_name.length());

        String str2 = new String(base_path + '/' + 
                                 fname + '_' + 
                                 secondary_locale.toString() + '.' + 
                                 extn).replace('\\','/');

        if( ctx.getResource(str2) != null )
        {
            return str2;
        }            

        
        str2 = new String(base_path + '/' + 
                          fname + '_' + 
                          secondary_locale.getLanguage() + '_' +
                          secondary_locale.getCountry() + '.' + 
                          extn).replace('\\','/');

        if( ctx.getResource(str2) != null )
        {
            return str2;
        }            


        str2 = new String(base_path + '/' + 
                          fname + '_' +
                          secondary_locale.getLanguage() + '.' +
                          extn).replace('\\','/');


    
        if( ctx.getResource(str2) == null )
        {
            return path;
        }

        return str2;
    } catch( Exception e ) {
        return path;
    }
}

    final String createGlobalizedMessage(String orig_msg, Localizer l)
    {
        return createGlobalizedMessage(orig_msg, "MSG_", l);
    }

    final String createGlobalizedMessage(String orig_msg, String prefix, Localizer l)
    {
        try {
            // The key is the prefix plus the message with spaces turned into underscores and
            // upper-cased, so "doc type" with "MSG_" becomes "MSG_DOC_TYPE". Whatever getMessage
            // returns for that key is passed through; only an exception falls back to orig_msg.
            String messageKey = prefix + (orig_msg.replace(' ', '_')).toUpperCase();
            String result = l.getMessage(messageKey);

            return result;
        }
        catch(Exception e){
            return orig_msg;
        }
    }

    final String[] splitStepName(String orig_msg)
    {
        // Splits a name into its text and its trailing run of digits, returning null when the last
        // character is not a digit. For "Step12", csLen stops at index 3 ('p'), so the result is
        // {"Step", "12"}.
        int len = orig_msg.length() - 1;
        int csLen = len;

        /* Check if last char is a digit */
        if (!Character.isDigit(orig_msg.charAt(csLen))){
            return null;
        }
        /* Parse backwards, we know there's a digit.. */
        while (Character.isDigit(orig_msg.charAt(csLen)) && csLen >=0 ){
            csLen--;
        }
        int txtLen = csLen;

        String result[] = new String[2];
        result[0] = orig_msg.substring(0, txtLen+1);
        result[1] = orig_msg.substring(csLen+1);

        return result;
    }

    /*
     *  special case for use with step names. 
     *  For steps that have a numeric suffix, the name without the suffix
     *  is globalized and the suffix is appended back onto the result.
     */
    final String getGlobalizedStepName(String orig_msg, Localizer l)
    {
        // Any exception thrown while splitting or looking up the message falls back to the
        // original name. For "Step12" the key is "MSG_STEP_NAME_STEP" and "12" is appended to the
        // translation.
        try {
            String result[] = splitStepName(orig_msg);

            if(result != null){
                String resultStr = createGlobalizedMessage(result[0], "MSG_STEP_NAME_", l);
                resultStr += result[1];
                return resultStr;
            }
            else{
                String str = createGlobalizedMessage(orig_msg, "MSG_STEP_NAME_", l);
                return str;
            }
        }
        catch(Exception e){
            return orig_msg;
        }
    }

    /* Tells whether the named child resolves to a location inside the base directory */
    private boolean isWithinDir(String base, String child)
    {
        try {
            // Both paths are made canonical so that ".." segments and symbolic links are resolved
            // before the comparison. With base "/data/results", the child "../etc" resolves to
            // "/data/etc" and yields false.
            File baseDir = new File(base).getCanonicalFile();
            File target = new File(baseDir, child).getCanonicalFile();
            String basePath = baseDir.getPath();
            String targetPath = target.getPath();
            // The separator is appended before the prefix test so that a sibling such as
            // "/data/results2" does not count as inside "/data/results". The base itself counts as
            // inside. An IOException during resolution also yields false.
            return targetPath.equals(basePath)
                || targetPath.startsWith(basePath.endsWith(File.separator)
                                         ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /* Escapes a value for output inside HTML markup or attributes */
    String escapeHtml(String s)
    {
        // A null input is returned as null.
        if (s == null) {
            return null;
        }
        // "&" is replaced first; otherwise the "&" in entities added by the later replacements
        // would be escaped again, turning "&lt;" into "&amp;lt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

  /**
   * Holds the included files this page depends on; getDependants returns it so the container can
   * tell when those includes change.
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
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // The arguments ask for no error page URL, a session, an 8192-character output buffer and
      // auto-flush. The buffer is what lets the catch block below discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
            null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n");
      out.write("<!--  modified : Dana for i18n changes 6/6/2005-->\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n"); 

    // One Localizer per request, resolved from the request; it supplies every translated message
    // written below.
    Localizer I18NM = ServletHelper.getLocalizerInstance(request); 

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // Each resource URL is prefixed with the context path, because the paths rewriteURL and
      // getMsgCatalogURL return are relative to the web application.
      out.print(request.getContextPath() +
                                  rewriteURL("/styles/ccore_am.css",request, application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(request.getContextPath() +
                          getMsgCatalogURL("/js/messageCatalog.js",request, application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(request.getContextPath() +
                          "/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n\r\n");
      // This call must stay ahead of the first getParameter call, because the encoding only
      // applies to parameters that have not been parsed yet.
      request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n");


    SessionUser sessionUser = null;
    // Locking on the session keeps two concurrent requests from each creating and storing a
    // separate SessionUser.
    synchronized(session) {
        sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
            sessionUser = new SessionUser();
            pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
    }

      out.write('\r');
      out.write('\n');

  /**
   * This page checks if a valid session exists for the user. It checks for a user
   * in session and an auth token. With SSO on, a missing token or user is
   * recovered from a new SSO session; otherwise a missing session throws
   * a SessionTimeoutException.
   */
  ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

  String sUser = sessionUser.getUserId();
  // Whether SSO is on and the timeout in minutes are read from the server config on every request.
  // A timeout that is not a number throws here and goes to the page's exception handling.
  boolean useSSO = (ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true"));
  String authToken = (String)session.getAttribute("token");
  int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
    
  // With SSO on, every request must carry a principal in the "owsm_admin" role before any session
  // work is done.
  if (useSSO){
    if (request.getUserPrincipal()==null ||
        !(request.isUserInRole("owsm_admin"))){
      iLOGGER.log(Level.INFO, "User not in role");
      throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
  }       

  // A user already in session keeps the page going. Under SSO the token is created if missing, and
  // the session is rebound when the SSO remote user differs from the stored user.
  if (sUser != null && !sUser.equals("")) {
    if (useSSO) {
      if (authToken == null) {
        // SSO is on but no token is in session: create a new SSO session
        authToken = LoginBean.createSSOSession();
        if (authToken != null) {
          session.setAttribute("token", authToken);
          // The config value is in minutes and setMaxInactiveInterval takes seconds; for example
          // 30 becomes 1800.
          session.setMaxInactiveInterval(60*timeoutMin);
        } 
        else {
          iLOGGER.log(Level.INFO, "error creating sso session");
          throw new ServletException("Error creating SSO session");
        }
      }
      if (!sUser.equals(request.getRemoteUser())) {
        //  user different switching out
        iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
        sessionUser.reset();
        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId(request.getRemoteUser());
        sessionUser.setAccessSession(accessSession);
      }
    }			
  }
  else {
    // With no user in session, SSO builds a fresh session from the remote user. Without SSO, only
    // a missing token is treated as a timeout, so a session that has a token but no user goes on
    // to render.
    if (useSSO) {
      authToken = LoginBean.createSSOSession();
      if (authToken == null) {
        iLOGGER.log(Level.INFO, "Error in SSO creation");
        throw new ServletException("Error creating SSO session");
      }
      iLOGGER.log(Level.INFO, "New user session");
      session.setAttribute("token", authToken);
      session.setMaxInactiveInterval(60*timeoutMin);
      sessionUser.reset();
      AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
      sessionUser.setUserId(request.getRemoteUser());
      sessionUser.setAccessSession(accessSession);
    }
    else {
      /* 
       * SSO is not on and user is not in session. This means session timed out
       */
      if (authToken == null) {
        throw new SessionTimeoutException();
      }
    }		      
  }
  

      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

	
       	// The first summary rule is the default when the request names none; the array order also
       	// sets the numbering of the page links at the bottom.
       	RuleBean ruleBean = RuleBean.getSessionInstance(session);
 	String summaryRules[] = new String[2];
	summaryRules[0] = "_docTypeFraction";
	summaryRules[1] = "_docTypeCount";
	String rule =  request.getParameter("rule");

	if( rule == null)
        {                                                                   	
           rule = summaryRules[0];
	}

        String resultsDir = ruleBean.getResultsDir() + "/" + rule;
	String reportName = null;
	String fname = "current";
	// The rule parameter is joined onto the results directory, so a rule that resolves outside it,
	// such as "../x", finds no report.
	boolean ruleInResultsDir = isWithinDir(ruleBean.getResultsDir(), rule);

	// SVG takes precedence over HTML. The SVG case stores only the file name, while the HTML case
	// stores the full path under the rule's results directory.
	if( ruleInResultsDir && RuleEngineConfig.resourceExists(resultsDir + "/" + fname + ".SVG"))
	{
		reportName = fname + ".SVG";
	}
	else if( ruleInResultsDir && RuleEngineConfig.resourceExists(resultsDir + "/" + fname + ".html"))
	{
		reportName = resultsDir + "/" + fname + ".html";
	}

      out.write("\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_METRIC_SUMMARY"));
      out.write("\r\n</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\"><form action=\"DocTypeGenerator.jsp\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_SUMMARY_REPORTS"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=SummaryReports','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY"));
      out.write("</DIV></BR>\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_BUSINESS_METRIC_SUMMARY_"));
      out.write("</td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n");
 // A null reportName means neither result file was found, or the rule lies outside the results
 // directory.
 if( reportName != null)
	{

      out.write("\r\n<iframe src=\"ReportServer?rule=");
      // Both values are HTML-escaped, since the rule comes straight from the request and is
      // written into the src attribute.
      out.print(escapeHtml(rule));
      out.write("&report=");
      out.print(escapeHtml(reportName));
      out.write("\" frameborder=0 scrolling=auto width=680 height=400>\r\n</iframe>\r\n");
      out.write('\r');
      out.write('\n');
 	
	}
	else
	{

      out.write("\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"7\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                     <!-- <tr>\r\n                        <td class=\"table_header\">ERROR: Result Object not found\r\n                          for rule - \"");
      out.print(escapeHtml(rule));
      out.write("\"</td>\r\n                      </tr> -->\r\n                      <tr>\r\n                        <td class=\"text_small_black\"> ");
      out.print(I18NM.getMessage("MSG_MAKE_SURE_THAT_YOUR_TRIGGER_RULE_BEFORE_VIEWING"));
      out.write("</td>\r\n                      </tr>\r\n                    </table>\r\n");

	};

      out.write("\r\n\r\n<table>\r\n        <tr>\r\n                <td class=\"text_small_black\">\r\n<BR>\r\n");

	// Writes one numbered entry per summary rule. The current rule appears as plain text and each
	// other rule as a link back to this page; with rule "_docTypeCount", "1" is a link and "2" is
	// plain text.
	String begLink = request.getContextPath() + "/bizcockpit/summaryResult.jsp?rule=";
	int i;
	for( i = 0; i < summaryRules.length; i++)
	{
		if(summaryRules[i].equals(rule) == true)
		{
			
				
      out.write("\r\n     ");
      out.print( i+1 );
      out.write("\r\n");

		}
		else
		{
			String link = begLink + summaryRules[i];		
			
      out.write("\r\n     <A HREF=\"");
      out.print( link );
      out.write("\">");
      out.print( i+1 );
      out.write("</A>\r\n");

		};
			
	}
	

      out.write("\r\n                </td>\r\n        </tr>\r\n</table>\r\n<!--End Table for Metrics Summary-->\r\n<BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException only means that page processing stopped early, so it is not handled as
      // an error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // Buffered output is cleared first so that the error handling starts on an empty response;
        // handlePageException then sends the error to the container's page exception handling.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released whether the page succeeds or fails.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
