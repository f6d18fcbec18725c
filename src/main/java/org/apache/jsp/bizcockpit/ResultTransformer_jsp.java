/*
 * Serves a request for a rule result: it writes an HTML head whose stylesheet and message catalog
 * links point to the best locale-specific resource found, and makes sure the session holds a
 * SessionUser that matches the single sign-on state from server config. It then checks that the
 * rule, type and xsl parameters stay inside the results and exports folders. Next it transforms
 * the rule's current.xml with the chosen stylesheet into current.<type> and redirects the browser
 * to that file's path relative to the component home. Any Throwable other than SkipPageException
 * clears the buffered output and goes to the page's exception handler.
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
import com.taldador.webui.uibeans.bizcockpit.RuleResult;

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

public final class ResultTransformer_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {

/**
 * Uses the same style length for the date and time parts, in the localizer's locale.
 */
String format_DateTime(java.util.Date date, int length, oracle.i18n.servlet.Localizer I18NM){
		oracle.i18n.text.OraDateFormat df = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(length,I18NM.getLocale());
		return df.format(date);
	}

	public String format (String globalizedMsg, Object[] objs){
		// Escapes single quotes in the message string before formatting.
	 	globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
	 	// MessageFormat reads a single quote as the start of quoted text, so "It's {0}" with "x"
	 	// would give "Its {0}". Turned into &apos; first, it gives "It&apos;s x", and the next
	 	// line restores "It's x". Any literal &apos; in the arguments is also turned into a quote.
	 	String msg = java.text.MessageFormat.format(globalizedMsg,objs);
		//Again REplace it with the actual Character..
	 	msg = msg.replaceAll("&apos;","'");
	 	return msg;
	 }
	
	/**
	 * Tries three folders in order and returns the first one the servlet context holds:
	 * path/<locale.toString()>/file, then path/<language>_<country>/file, then
	 * path/<language>/file. For "/styles/ccore_am.css" with fr_CA the first try is
	 * "/styles/fr_CA/ccore_am.css". Backslashes become slashes because File.getPath uses the
	 * platform separator.
	 */
	String rewriteURL(String url, HttpServletRequest req, ServletContext sctx){
		try{
			Locale locale = req.getLocale();
			java.io.File f = new java.io.File(url);
			String fileName = f.getName();
			String path = f.getParentFile().getPath();
			String localeURL = 
				new String(path + "/" + locale.toString() + "/" + fileName).replace('\\', '/');
			if(sctx.getResource(localeURL)!= null) 
				return localeURL;
			localeURL = 
				new String(path + "/" + locale.getLanguage() +
					"_" + locale.getCountry() + "/" + fileName).replace('\\', '/');
			if(sctx.getResource(localeURL)!= null) 
				return localeURL;
			localeURL = 
				new String(path + "/" + locale.getLanguage() + "/" + fileName).replace('\\', '/');
			if(sctx.getResource(localeURL)!= null) 
				return localeURL;
			else
				return url;
			
		}catch(Exception e){
			// Any failure, such as a url with no parent folder (getParentFile gives null), falls
			// back to the unchanged url.
			return url;
		}
	}
	
	/**
	 * Same fallback order as rewriteURL, but the locale goes into the file name before the
	 * extension. For "/js/messageCatalog.js" with de_DE the tries are
	 * "/js/messageCatalog_de_DE.js" twice, then "/js/messageCatalog_de.js".
	 */
	String getMsgCatalogURL(String url, HttpServletRequest req, ServletContext sctx){
		try{
			Locale locale = req.getLocale();
			java.io.File f = new java.io.File(url);
			String fileName = f.getName();
			String path = f.getParentFile().getPath();
			// A file name without a dot makes lastIndexOf return -1, so substring throws and the
			// catch returns the original url.
			String pureFileName = fileName.substring(0, fileName.lastIndexOf('.'));
			String extension = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
			
			String localeURL = 
				new String(path + "/" + pureFileName + "_" + locale.toString() + "." + extension).replace('\\', '/');
			if(sctx.getResource(localeURL)!= null) 
				return localeURL;
			localeURL = 
				new String(path + "/" + pureFileName + "_" + locale.getLanguage() + "_" + locale.getCountry()  + "." + extension).replace('\\', '/');
			if(sctx.getResource(localeURL)!= null) 
				return localeURL;
			localeURL = 
				new String(path + "/" + pureFileName + "_" + locale.getLanguage() + "." + extension).replace('\\', '/');
			if(sctx.getResource(localeURL)!= null) 
				return localeURL;
			else
				return url;
			
		}catch(Exception e){
			return url;
		}
	}
	
	/**
	 * Creates a globalized message passed in the message string passed. Each word in the message string is seperated by an underscore.
	 * @param message the message to be parsed and globalized.
	 * @return globalized message.
	 */
	final String createGlobalizedMessage(String message, oracle.i18n.servlet.Localizer I18NM){
		// Uses the default key prefix "MSG_".
		return createGlobalizedMessage(message,"MSG_",I18NM);
	}

	/**
	 * Creates a globalized message passed in the message string passed. Each word in the message string is seperated by an underscore.
	 * @param message the message to be parsed and globalized.
	 * @return globalized message.
	 */
	final String createGlobalizedMessage(String message,String pre, oracle.i18n.servlet.Localizer I18NM){
		try{
			// The key is the prefix plus the message in upper case with spaces turned into
			// underscores. "step name" with "MSG_" looks up "MSG_STEP_NAME". If the lookup throws,
			// the raw message is returned.
			String globalizedMsg = pre + message.replace(' ','_').toUpperCase();
			return I18NM.getMessage(globalizedMsg);
		}catch(Exception e){
			return message;
		}
	}
	
	// Splits trailing digits off a step name; returns null if the name does not end in a digit.
	final String [] splitStepName(String name){
		// "Approve12" gives ["Approve","12"], and an all-digit "123" gives ["","123"]. An empty
		// name throws from charAt, which getGlobalizedStepName catches.
		int i = name.length()-1;
		if(Character.isDigit(name.charAt(i))){
			while(i>= 0 && Character.isDigit(name.charAt(i))){
				i--;
			}
			String[] buf = new String[2];
			buf[0] = name.substring(0,i+1); 
			buf[1] = name.substring(i+1);
			return buf;
		}
		return null;
	}
	
	final String getGlobalizedStepName(String name,oracle.i18n.servlet.Localizer I18NM){
	try{
		String [] s = splitStepName(name);
		// Only the text part is localized and the digits are appended as they are, so "Approve12"
		// becomes the MSG_STEP_NAME_APPROVE text followed by "12".
		if(s !=null)
			return createGlobalizedMessage(s[0],"MSG_STEP_NAME_",I18NM) + s[1];
		else
			return createGlobalizedMessage(name,"MSG_STEP_NAME_",I18NM);
	}catch(Exception e){
		return name;
	}
	}

	// Returns true if the given path resolves to the base folder or a location beneath it.
	private static boolean isWithin(String base, String path) throws java.io.IOException {
		// Canonical paths resolve ".." and links, so "r1/../../x" is compared where it really
		// points.
		String basePath = new java.io.File(base).getCanonicalPath();
		String target = new java.io.File(path).getCanonicalPath();
		// Ending the prefix with a separator keeps a sibling such as "results2" from matching base
		// "results".
		String prefix = basePath.endsWith(java.io.File.separator) ? basePath : basePath + java.io.File.separator;
		return target.equals(basePath) || target.startsWith(prefix);
	}

  /**
   * The included fragments this page depends on, returned through getDependants.
   */
  private static java.util.Vector dependants = new java.util.Vector(2);
  static {
    dependants.add("/I18N.inc");
    dependants.add("/CheckSession.inc");
  }

  public java.util.List getDependants() {
    return dependants;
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
      // The arguments set no error page, a session, an 8192-char buffer and autoflush.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan Ellis for i18n changes 6/6/2005-->\r\n<!-- revisit -->\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
      oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print( new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString() );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');
 	request.setCharacterEncoding("UTF-8"); 
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n");

			SessionUser sessionUser = null;
			// Locking the session means parallel requests in one session create only one
			// SessionUser.
			synchronized (session)
			{
				sessionUser = (SessionUser)pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
				if (sessionUser == null)
				{
					sessionUser = new SessionUser();
					pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
				}
			}
      out.write('\r');
      out.write('\n');
 
	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
	 boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");

	String auth_token = (String)session.getAttribute("token");
	
	// The config value is in minutes and becomes seconds when passed to setMaxInactiveInterval;
	// for example, 30 gives 1800.
	int timeout = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	
	// With SSO on, each request needs a principal in the owsm_admin role, whatever the session
	// holds.
	if (useSSO && ((request.getUserPrincipal() == null) || !request.isUserInRole("owsm_admin"))) {
		
		//User not in Role
		iLOGGER.log(Level.INFO,"User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
 
	if (sUser != null &&!sUser.equals("")) {

		// There is a user session already
		if (useSSO) {
			// sec lite and jsso integrated
			if (auth_token == null) { 
				// create SSO session
				auth_token = LoginBean.createSSOSession();
				if (auth_token == null) {
					iLOGGER.log(Level.INFO,"error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				session.setAttribute("token", auth_token);
				// basic config has the session timeout convert to seconds
				session.setMaxInactiveInterval(timeout*60);
			}
	
			// If the SSO login differs from the stored user, the session user is reset and bound
			// to the remote user with an access session for the current token.
			if (!sUser.equals(request.getRemoteUser())) {
				iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
				//SSO User and Session User are different
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(auth_token);
				String remoteUser = request.getRemoteUser();
				sessionUser.setUserId(remoteUser);
				sessionUser.setAccessSession(accessSession);
			}
		}
	} else {

			// There's no user in the session, this must be a different user logging in.
			if (useSSO) { 
				// sec lite and jsso integrated
				auth_token = LoginBean.createSSOSession();
					if (auth_token == null) {
						iLOGGER.log(Level.INFO,"Error in SSO creation");
						throw new ServletException("Error creating SSO session");
					}
					iLOGGER.log(Level.INFO,"New user session");
					session.setAttribute("token",auth_token);
					// basic config has the session timeout convert to seconds
					session.setMaxInactiveInterval(timeout*60);
					// create a new session user object with the auth_token
					sessionUser.reset();
					AccessSession accessSession = AccessSessionFactory.getInstance().getSession(auth_token);
					String remoteUser = request.getRemoteUser();
					sessionUser.setUserId(remoteUser);
					sessionUser.setAccessSession(accessSession);
			} else {
				// use sec lite and jsso not integrated
				if (auth_token == null) {	
					
                	// Without SSO, a missing token means no login, and the exception reaches
                	// handlePageException below.
                	throw new SessionTimeoutException();  // User has not logged in

            	}
			}

         }
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n");
 RuleBean.getSessionInstance(session);

		String rule = request.getParameter("rule"); 
		String resultsDir = RuleBean.RESULTS_DIR+rule;
     	// Built by plain string concatenation. For example, rule "r1" and type "html" give
     	// RESULTS_DIR + "r1/current.html", and a missing parameter adds the text "null".
     	String outFile = resultsDir+"/current"+"."+request.getParameter("type");
    	String xslFile = request.getParameter("xsl");
    	// Three checks apply in turn: the rule folder must lie under RESULTS_DIR, the output file
    	// inside that rule folder, and the stylesheet under EXPORTS_DIR. A type such as "../../x"
    	// fails the second check.
    	if (!isWithin(RuleBean.RESULTS_DIR, resultsDir)
    			|| !isWithin(resultsDir, outFile)
    			|| !isWithin(RuleResult.EXPORTS_DIR, RuleResult.EXPORTS_DIR+xslFile)) {
    		throw new ServletException("Invalid rule, type or xsl parameter");
    	}
    	RuleResult.transformResult(resultsDir+"/current.xml", outFile, RuleResult.EXPORTS_DIR+xslFile);
		String ccoreHome = ServerConfig.getInstance().getConfig().getComponentHome(); 
		// Relies on outFile starting with the component home. With home "/opt/app",
		// "/opt/app/results/r1/current.html" becomes "/results/r1/current.html".
		outFile = outFile.substring(ccoreHome.length());
		outFile = outFile.replace('\\','/');// redirect URLs need '/' as separator

	response.sendRedirect(outFile);
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException only ends the page. For other errors the buffered output is discarded so
      // the error handler can write a clean response.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including after an error.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
