/*
 * Renders an HTML details page for one test, which is looked up by the "testId" request parameter
 * in a session-scoped test-engine bean. Each request first resolves locale-specific stylesheet and
 * message-catalog URLs, then gets or creates the session user and checks it against the single
 * sign-on settings in the server configuration, creating or rebinding an SSO session as needed.
 * The page then writes the basic test fields, plus a SOAP section when the test is a
 * TestScriptSendSoap. Labels come from the request's Localizer, and test values pass through
 * escapeHtml before they are written. Any Throwable clears the buffered output and is handed to
 * the page context's error handling.
 */
package org.apache.jsp.testengine;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.testengine.data.BasicTest;
import com.taldador.testengine.data.TestScriptSendSoap;
import com.taldador.webui.uibeans.testengine.TestEngineBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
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
 * Page servlet whose helper methods cover HTML escaping, message formatting, locale-based resource
 * lookup and message-key building, used by _jspService while it writes the page.
 */
public class _TestDetails extends HttpJspBase {

	/**
	 * Formats p_date with p_style used for both the date and the time part, in the locale taken
	 * from the given Localizer.
	 */
	String format_DateTime(Date p_date, int p_style, Localizer I18NM) {
		OraDateFormat oraDateFormat = OraSimpleDateFormat.getDateTimeInstance(p_style, I18NM.getLocale());
		return oraDateFormat.format(p_date);
	}

	/**
	 * Replaces the five characters < > & " ' with entities and copies every other character as is,
	 * so "a<b" becomes "a&lt;b". Null input gives null.
	 */
	private static String escapeHtml(String value) {
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * MessageFormat treats a single quote as the start of a quoted span, so "Test '{0}'" would
	 * print "Test {0}" with no value put in. Quotes are swapped for &apos; before formatting and
	 * swapped back after, so apostrophes in catalog text stay literal and placeholders inside them
	 * are still filled.
	 */
	public String format(String line, Object args[]) {
		// Single quotes become "&apos;" so that MessageFormat does not read them as quote
		// delimiters. For example "Test '{0}'" with args {"7"} becomes "Test &apos;{0}&apos;",
		// which is filled as "Test &apos;7&apos;" and restored to "Test '7'".
		line = line.replaceAll("'", "&apos;");
		String result = java.text.MessageFormat.format(line, args);
		result = result.replaceAll("&apos;", "'");
		return result;
	}

	/**
	 * Looks for a locale-specific copy of a resource by putting a locale folder between the parent
	 * path and the file name. It tries the full locale string first, then language_country, then
	 * language alone, and falls back to relPath. For "/styles/ccore_am.css" with locale fr_CA it
	 * tries "/styles/fr_CA/ccore_am.css" twice, then "/styles/fr/ccore_am.css".
	 */
	String rewriteURL(String relPath, HttpServletRequest request, ServletContext sc) {
		try {
			Locale locale = request.getLocale();
			File temp = new File(relPath); 
			String fileName = temp.getName();
			// A relPath with no parent directory makes getParentFile return null. The resulting
			// exception is caught below and relPath comes back unchanged.
			String filePath = temp.getParentFile().getPath();

			// Locale.toString can include a variant, for example "ja_JP_JP". In that case this
			// first try differs from the language_country try that follows.
			String l_lang = locale.toString();
                      
			// Backslashes are turned into slashes because File.getPath uses the platform
			// separator, while ServletContext.getResource expects "/"-separated paths.
			String l_temp_filePath = new String(
				new StringBuffer()
				.append(filePath).append("/")
				.append(l_lang).append("/")
				.append(fileName)).replace('\\', '/');

			// A non-null resource URL is taken as proof that the resource exists. No stream is
			// opened.
			if (sc.getResource(l_temp_filePath) != null)
				return l_temp_filePath;

			else {
				// Second try without any variant. For a locale with no country this builds "fr_",
				// which normally finds nothing and leads on to the language-only try.
				l_lang = locale.getLanguage() + "_" + locale.getCountry();
				l_temp_filePath = new String(
					new StringBuffer()
					.append(filePath).append("/")
					.append(l_lang).append("/")
					.append(fileName)).replace('\\', '/');
				if (sc.getResource(l_temp_filePath) != null)
					return l_temp_filePath;
				else {

					l_lang = locale.getLanguage();
					l_temp_filePath = new String(
						new StringBuffer()
						.append(filePath).append("/")
						.append(l_lang).append("/")
						.append(fileName)).replace('\\', '/');
					if (sc.getResource(l_temp_filePath) != null)
						return l_temp_filePath;
					else
						return relPath ;
				}
			}
		} catch (Exception e) {
			// Any failure, such as a null parent path or a malformed resource path, falls back to
			// the unlocalized relPath.
			return relPath;
		}
	}


	/**
	 * Same three-step locale search as rewriteURL, but the locale becomes a file-name suffix
	 * instead of a folder. For "/js/messageCatalog.js" with de_DE it tries
	 * "/js/messageCatalog_de_DE.js", then the same path again, then "/js/messageCatalog_de.js",
	 * and otherwise returns relPath.
	 */
	String getMsgCatalogURL(String relPath, HttpServletRequest request, ServletContext sc) {
		try {
			Locale locale = request.getLocale();
	
			File temp = new File(relPath); 
			String fileName = temp.getName();
			String filePath = temp.getParentFile().getPath();

			//separate filename from extension
			String fileToSearch = fileName.substring(0, fileName.lastIndexOf('.'));
			// A file name without a '.' makes lastIndexOf return -1. The substring call above then
			// throws, and the catch returns relPath.
			String fileExt = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
			
			String l_lang = locale.toString();
                      
			String l_temp_filePath = new String(
				new StringBuffer()
				.append(filePath).append("/")
				.append(fileToSearch)
				.append("_")
				.append(l_lang)
				.append(".")
				.append(fileExt)).replace('\\', '/');

			if (sc.getResource(l_temp_filePath) != null)
				return l_temp_filePath;

			else {
				l_lang = locale.getLanguage() + "_" + locale.getCountry();
				l_temp_filePath = new String(
					new StringBuffer()
					.append(filePath).append("/")
					.append(fileToSearch)
					.append("_")
					.append(l_lang)
					.append(".")
					.append(fileExt)).replace('\\', '/');
				if (sc.getResource(l_temp_filePath) != null)
					return l_temp_filePath;
				else {

					l_lang = locale.getLanguage();
					l_temp_filePath = new String(
						new StringBuffer()
						.append(filePath).append("/")
						.append(fileToSearch)
						.append("_")
						.append(l_lang)
						.append(".")
						.append(fileExt)).replace('\\', '/');
					if (sc.getResource(l_temp_filePath) != null)
						return l_temp_filePath;
					else
						return relPath ;
				}
			}
		} catch (Exception e) {
			return relPath;
		}
	}

    /**
     * Builds a catalog key with the default "MSG_" prefix. For example "Test name" looks up
     * "MSG_TEST_NAME".
     */
    final String
    createGlobalizedMessage(
    	String    p_msg,
    	Localizer p_localizer ) {
    		return createGlobalizedMessage( p_msg, "MSG_", p_localizer );
    }
    /**
     * Spaces become underscores and the text is upper-cased after the prefix. If the lookup or key
     * building throws, for example on a null p_msg or a missing key, the original text is returned
     * as the display value.
     */
    final String
    createGlobalizedMessage(
      String    p_msg,
      String    p_prefix,
      Localizer p_localizer ) {
        try {
            String l_key = new StringBuffer()
              .append( p_prefix )
              .append( p_msg.replace( ' ', '_' ).toUpperCase() )
              .toString();
            return p_localizer.getMessage( l_key );
        }
        catch( Exception e ) {
            return p_msg;
        }
    }

    //splits the elements of a string on valid breaking points for globalized strings:
    //i.e. splits at first digit of a contiguous series of digits at the end of a string
    //returns them in a string array with the first element containing the root string
    //and the second element containing the second digits, if there are digits at the end
    //this method assumes that the input will not end with whitespace
    final String[]
    splitStepName(
        String    p_msg ) {
        //start on the last character of p_msg
        int l_index = (p_msg.length() - 1);

        //if last character is not a digit then just return
        if( !Character.isDigit(p_msg.charAt(l_index)) )
            return null;
        else {
            //get to the first digit of the contiguous series
            while( Character.isDigit(p_msg.charAt(l_index)) && (l_index >= 0) ) {
                // Walks left over the trailing digits. For "Step 12" the index starts at 6 and
                // stops at 4 on the space, so the split is at 5.
                l_index--;
            }
            String[] l_string = new String[2];
            // The root keeps any trailing space, for example "Step ", so the catalog key built
            // from it ends in an underscore.
            l_string[0] = p_msg.substring(0, (l_index + 1) );
            l_string[1] = p_msg.substring((l_index + 1) );
            return l_string;
        }
    }

    /**
     * Localizes a step name while keeping its trailing number. "Step 12" splits into "Step " and
     * "12", looks up "MSG_STEP_NAME_STEP_" and appends "12". A name with no trailing digit is
     * looked up whole. An empty name makes splitStepName throw on charAt(-1), and the catch
     * returns p_msg.
     */
    final String
    getGlobalizedStepName(
    	String    p_msg,
    	Localizer p_localizer ) {
    	try {
    		String[] l_split_str = splitStepName(p_msg);
		    //globalize the root of the string
    		if( l_split_str != null ) {
    			return new StringBuffer()
    				.append( createGlobalizedMessage( l_split_str[0], "MSG_STEP_NAME_", p_localizer ) )
    				.append( l_split_str[1] )
    				.toString();
    		}
    		else
    			return createGlobalizedMessage( p_msg, "MSG_STEP_NAME_", p_localizer );
    	} catch( Exception e ) {
    		return p_msg;
    	}
    }
    
    
  /**
   * Shared by all instances because it is static. It lets _jspx_init run once, under a lock,
   * before the first request is served.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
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


// The finally block pops and releases any tag handlers left on this stack.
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
      // The content type is set before the page context and writer are obtained, so the writer
      // encodes the page as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The page context joins the session, which the session-scoped beans below depend on, and
      // uses an 8192-character buffer with autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Rowe for i18n changes 6/6/2005-->\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

// Every catalog message written on this page comes from this request-based Localizer.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // Each resolved resource path is prefixed with the context path so the browser can load it
      // under the application root.
      out.print( new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
// Set before the "testId" parameter is read further down, so that parameter is decoded as UTF-8.
request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

// If no user is logged, throw exception
com.taldador.webui.uibeans.SessionUser sessionUser = null;
boolean _jspx_specialsessionUser = false;
// Locking on the session keeps two concurrent requests in one session from each creating and
// storing a separate SessionUser.
synchronized (session) {
	sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
	if (sessionUser == null){
		_jspx_specialsessionUser = true;
		sessionUser = new com.taldador.webui.uibeans.SessionUser();
		pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
	}
}
      out.write("\r\n");
			
	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");			
	String sUser = sessionUser.getUserId();
	// SSO counts as enabled only when the configured value equals "true", ignoring case.
	boolean useSSO = (ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true"))?true:false;
	String authToken = (String)session.getAttribute("token");
	// Minutes from the configuration. A value that is not an integer throws here and goes to the
	// page's error handling.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	//if JSSO enabled and request is not from jsso login, throw exception
	if(useSSO && (request.getUserPrincipal()==null || !request.isUserInRole("owsm_admin"))){	
		// With SSO on, the request needs an authenticated principal in the "owsm_admin" role
		// before any session logic runs.
		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");				 
	}		
	// A non-empty user id means someone is already logged in. Otherwise the else branch either
	// starts an SSO session or requires an existing token.
	if (sUser != null && !sUser.equals("")) {		
		//if user is already logged in, check if sso is enabled		
	  if(useSSO){
	  	//if there is no auth-token yet, create a new sso session and store the auth-token in the httpsession
	  	if(authToken==null){
	  		// Without an auth token the SSO session is created here, and a null token ends the
	  		// request with an exception.
	  		authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
	  		if (authToken !=null) {		  		
	  		  	session.setAttribute("token", authToken);
	  		  	// The session lifetime is given in seconds, so a configured timeout of 30 gives
	  		  	// 1800.
	  		  	session.setMaxInactiveInterval(60*timeoutMin);	  			
	  		}else{
				iLOGGER.log(Level.INFO, "error creating sso session");				
				throw new ServletException("Error creating SSO session");
	  		}
	  	}	  	
	  	//if user logged in is different from request then new session, update sessionuser
	  	if(!sUser.equals(request.getRemoteUser())){
			iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
			// When the container's remote user differs from the stored user, the SessionUser is
			// cleared and rebound to the remote user and to the access session for the current
			// token.
			sessionUser.reset();			
			com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession( authToken );
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
	  	}
	  }	  	
	}
	else{
		//if no user is already logged in and security is enabled try sso	
		if(useSSO){
	  			//create sso session	
			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			// A new SSO session is required. Without a token the request fails instead of
			// continuing anonymously.
			if(authToken !=null ) {
				iLOGGER.log(Level.INFO, "New user session");				
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60*timeoutMin);							  				
				//update sessionuser			
				sessionUser.reset();
				com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession( authToken );
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);					
			}
			else{
				iLOGGER.log(Level.INFO, "Error in SSO creation");				
				throw new ServletException("Error creating SSO session");
			}
		}	  		
		else if(authToken == null)  			
			    throw new com.taldador.webui.exception.SessionTimeoutException(); 

	}
	
    

      out.write("\r\n");
      out.write("\r\n\r\n");
      com.taldador.webui.uibeans.testengine.TestEngineBean opTestEngineBean = null;
boolean _jspx_specialopTestEngineBean = false;
// Same get-or-create pattern as the session user, so the test list held by this bean lives across
// requests in the session.
synchronized (session) {
	opTestEngineBean = (com.taldador.webui.uibeans.testengine.TestEngineBean) pageContext.getAttribute("opTestEngineBean", PageContext.SESSION_SCOPE);
	if (opTestEngineBean == null){
		_jspx_specialopTestEngineBean = true;
		opTestEngineBean = new com.taldador.webui.uibeans.testengine.TestEngineBean();
		pageContext.setAttribute("opTestEngineBean", opTestEngineBean, PageContext.SESSION_SCOPE);
	}
}
      out.write("\r\n");

	String testId	= request.getParameter("testId"); 
	// A missing or unknown testId leaves whatever getTest returns. If that is null, the first
	// getID call below throws and the request goes to the page's error handling.
	BasicTest local_test		= opTestEngineBean.getTest(testId);

      out.write("\r\n\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_TEST_BUILDER"));
      out.write("\r\n</title>\r\n\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n  <form action=\"ListTests.jsp\" method=\"POST\">\r\n\t<input type=\"hidden\" name=\"formAction\" />\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_TEST_ENGINE"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n\r\n                  <td class=\"text_small_333333_bold\">");
      // The arguments are escaped before they are put into the message, and "&nbsp;" is appended
      // after escaping so it stays an entity. The catalog text itself is not escaped.
      out.print(format(I18NM.getMessage("LABELS_DETAILS_TEST"),
                        new Object[] { new StringBuffer().append(escapeHtml(String.valueOf(local_test.getID()))).append("&nbsp;").toString(), escapeHtml(local_test.getName()) }));
      out.write("</td>\r\n\r\n                </tr>\r\n              </table>\r\n\r\n              <!--Begin Table for basic details -->\r\n              <!--Begin Table for TestScriptSendSoap details -->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_TEST_DETAILS"));
      out.write("</td>\r\n                </tr>\r\n\t\t\t\t<tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_ID_"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      // Every test value written into the page goes through escapeHtml first. The catalog labels
      // are printed as they are.
      out.print(escapeHtml(String.valueOf(local_test.getID())));
      out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_NAME"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print(escapeHtml(local_test.getName()));
      out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_DESCRIPTION_"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">\r\n                    ");
      out.print(escapeHtml(local_test.getDescription()));
      out.write("\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n\r\n              </table>\r\n              <!--End Table for basic details -->\r\n\r\n\r\n");


// The SOAP details table is added only for TestScriptSendSoap tests. Other test types show just
// the basic table.
if ( local_test instanceof TestScriptSendSoap ) {
	TestScriptSendSoap local_ps_test = (TestScriptSendSoap)local_test;

      out.write("\r\n              <br/>\r\n              <!--Begin Table for TestScriptSendSoap details -->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_SOAP_DETAILS"));
      out.write("</td>\r\n                </tr>\r\n");

	String serviceId = local_ps_test.getSendSoapData().getServiceId();
	// Either the service id row or the WSDL URL row is shown, never both. The WSDL URL is used
	// when the service id is null or empty.
	if( serviceId != null && serviceId.length() > 0 ) {

      out.write("\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_SERVICE_ID_"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print(escapeHtml(serviceId));
      out.write("</td>\r\n                </tr>\r\n");

	}
	else
	{

      out.write("\r\n\t\t  <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_WSDL_URL_"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print(escapeHtml(local_ps_test.getSendSoapData().getWsdlUrl()));
      out.write("</td>\r\n                </tr>\r\n");

	}

      out.write("\r\n\t\t   <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_END_POINT"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print(escapeHtml(local_ps_test.getSendSoapData().getServiceUrl()));
      out.write("</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_OPERATION_TO_CALL"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print(escapeHtml(local_ps_test.getSendSoapData().getMethod()));
      out.write("</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_SOAP_ACTION"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print(escapeHtml(local_ps_test.getSendSoapData().getSoapAction()));
      out.write("</td>\r\n                </tr>\r\n");
 	String user_name = local_ps_test.getSendSoapData().getUser();
	// The user row appears only when a user name is set. The password itself is never written,
	// only the catalog's password placeholder text next to the name.
	if( user_name != null && user_name.length() > 0 ) {

      out.write("\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_USER_"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print(escapeHtml(user_name));
      out.write(" ");
      out.print(I18NM.getMessage("MSG_PASSWORD_STARS"));
      out.write("</td>\r\n                </tr>\r\n");
  } 
      out.write("\r\n\t\t<tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_SOAP_MESSAGE"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">\r\n                    ");
      out.print(TestEngineBean.formatXML(local_ps_test.getSoapMessage()));
      out.write("\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n              </table>\r\n              <!--End Table for TestScriptSendSoap details -->\r\n");
 
} 
      // The OK button fills the hidden formAction field with "OK" and posts the form to
      // ListTests.jsp.
      out.write("\r\n\r\n<!--Begin Table for Finish and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input class=\"input_button\" name=\"formActionBtn\" type=\"submit\" value=\"");
      out.print(I18NM.getMessage("BTN_OK"));
      out.write("\" onclick=\"this.form.formAction.value='OK'\" >\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--End Table for Done and Cancel Buttons-->\r\n              <br>\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch( Throwable t ) {
      // Already buffered output is discarded so the error page does not follow a half-written
      // page.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // Covers failures of any kind, including checked exceptions and errors, since this catch
      // handles Throwable.
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while( !_jspxTagObjects.empty() )
        ((Tag)_jspxTagObjects.pop()).release();
      // Runs on success and on failure alike, returning the page context to the factory once the
      // tag handlers are released.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
