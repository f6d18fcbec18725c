/*
 * Handles a request to turn a stored rule result into another format, then redirects the browser
 * to the converted file. It first writes a page head that links a stylesheet and a message catalog
 * matching the request locale. It then gets or creates the session's SessionUser and checks the
 * login state, with single sign-on when the server config enables it. Finally it checks the rule,
 * type and xsl parameters against the results and exports folders, runs the transformation and
 * sends a redirect. The helper methods find locale-specific resources and look up localized
 * messages for the page.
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

public class _ResultTransformer extends HttpJspBase {

	/**
	 * Formats date and time in the same style, in the Localizer's locale.
	 */
	String format_DateTime(Date in_Date, int in_dateStyle, Localizer I18NM) {
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(
				in_dateStyle, I18NM.getLocale());
		return dateFormat.format(in_Date);
	}
	
	/**
	 * MessageFormat reads a single quote as the start of quoted text, so "Don't use {0}" with "x"
	 * would lose its placeholder; here it becomes "Don&apos;t use x" and then "Don't use x".
	 */
	public String format(String globalizedMsg, Object[] arguments)
	{
		/*Replace the single quote symbol with &apos; because MessageFormat treats it as a quote */
	
		globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
		/*Replace the &apos with the single quote symbol*/
		
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
		return(globalizedCompoundMessage);
	}	
	  
	/**
	 * Tries locale subfolders next to the file, most specific first. For "/styles/ccore_am.css"
	 * and fr_CA it tries "/styles/fr_CA/ccore_am.css" and then "/styles/fr/ccore_am.css". The
	 * middle candidate differs from the first only when the locale has a variant. If none exists
	 * or anything throws, the original path is returned.
	 */
	String rewriteURL(String path, HttpServletRequest request, ServletContext application)
	{
		try
		{
			Locale l = request.getLocale();
			File fObj = new File(path);
			String fName =  fObj.getName();
			String dName = fObj.getParentFile().getPath();
			// File.getPath may use backslashes on Windows, but servlet resource paths need forward
			// slashes.
			String sName = new String( dName + "/" + l.toString() + "/" + fName).replace('\\', '/');
			if(application.getResourceAsStream( sName ) != null )
			{
				return( sName );
			}
			sName = new String( dName + "/" + l.getLanguage() + "_" + l.getCountry() + "/" + fName ).replace('\\', '/');
			if(application.getResourceAsStream( sName ) != null )
			{
				return( sName );
			}
			sName = new String( dName + "/" + l.getLanguage() + "/" + fName ).replace('\\', '/');
			if(application.getResourceAsStream( sName ) != null )
				return( sName );

		} catch(Exception ex) {
			;
		}
		return( path );
	}
	
	/**
	 * Like rewriteURL, but puts the locale into the file name. "/js/messageCatalog.js" with fr_CA
	 * tries "messageCatalog_fr_CA.js" and then "messageCatalog_fr.js" in "/js". A name without a
	 * dot makes substring throw, and the catch then returns the path unchanged.
	 */
	String getMsgCatalogURL(String path, HttpServletRequest request, ServletContext application)
	{
		try
		{
			Locale l = request.getLocale();
			File fObj = new File(path);
			String fName =  fObj.getName();
			String dName = fObj.getParentFile().getPath();
			String baseName = fName.substring( 0, fName.lastIndexOf('.') );
			String ext = fName.substring( fName.lastIndexOf('.')+1, fName.length() );
			String sName = new String( dName + "/" + baseName + "_" + l.toString() + "." + ext ).replace('\\', '/');
			if(application.getResourceAsStream( sName ) != null )
			{
				return( sName );
			}
			sName = new String( dName + "/" + baseName + "_" + l.getLanguage() + "_" + l.getCountry() + "." + ext ).replace('\\', '/');
			if(application.getResourceAsStream( sName ) != null )
			{
				return( sName );
			}
			sName = new String( dName + "/" + baseName + "_" + l.getLanguage() + "." + ext ).replace('\\', '/');
			if(application.getResourceAsStream( sName ) != null )
				return( sName );

		} catch(Exception ex) {
			;
		}
		return( path );
	}
	

	
	/*
	 * Use before each string that needs to be globalized as
	 * createGlobalizedMessage(sFile)
	 */ 
	final String createGlobalizedMessage(String message, Localizer localizer)
	{
		return createGlobalizedMessage(message,"MSG_",localizer);
	}

		
	
	/**
	 * Builds the key from the prefix plus the message in upper case with spaces as underscores, so
	 * "Consume A" becomes "MSG_CONSUME_A". If the lookup throws, the raw message is shown instead.
	 */
	final String createGlobalizedMessage(String message,String msgKeyPrefix, Localizer localizer)
	{
		try
		{
			String msgKey = msgKeyPrefix+message.replace(' ', '_').toUpperCase();
			return localizer.getMessage(msgKey);
		}
		catch(Exception e)
		{
			return message;
		}
	}
	
	/**
	 * Breaks up a string like "ConsumeA32" into "ConsumeA" and "32" and returns them
	 * as an array. If the string input doesn't end with a digit, this function
	 * returns null.
	 */
	final String[] splitStepName( String in_stepName )
	{
		// For "ConsumeA32" pos starts at 9 ('2'). The loop stops at 7 ('A'), which splits the name
		// into "ConsumeA" and "32".
		int pos= in_stepName.length()-1;
		if ( ! Character.isDigit(in_stepName.charAt(pos)) )
			return null;
		for( ; Character.isDigit(in_stepName.charAt(pos)) && pos>=0; pos-- );
		String[] out_split= new String[2];
		out_split[0]= in_stepName.substring( 0, pos+1 );
		out_split[1]= in_stepName.substring( pos+1 );  // Has to be digits only
		return out_split;
	}
	
	
	
	/*
	 * Globalizes a step name, keeping its trailing number as is
	 */
	final String getGlobalizedStepName( String in_stepName, Localizer localizer )
	{
		try
		{
			// "ConsumeA32" is looked up under "MSG_STEP_NAME_CONSUMEA", and "32" is appended to
			// the result.
			String[] split= splitStepName( in_stepName );
			if ( split != null )
				return createGlobalizedMessage(split[0],"MSG_STEP_NAME_",localizer) + split[1];
			else
				return createGlobalizedMessage(in_stepName,"MSG_STEP_NAME_",localizer);
		}
		catch(Exception e)
		{
			return in_stepName;  // Default to not globalized
		}
	}

	/*
	 * Tells whether a path resolves to the base folder or a location below it
	 */
	private static boolean isWithin(String base, String path) throws IOException
	{
		// Canonical paths resolve "..", so base "/r" and path "/r/../etc" compare as "/etc". The
		// added separator keeps "/rx" from matching base "/r".
		String b = new File(base).getCanonicalPath();
		String p = new File(path).getCanonicalPath();
		String prefix = b.endsWith(File.separator) ? b : b + File.separator;
		return p.equals(b) || p.startsWith(prefix);
	}

  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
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
    Stack _jspxTagObjects = new Stack();


    try {
      // Runs _jspx_init once per class. The second check inside the lock stops two first requests
      // from both running it.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a session, an 8192-character buffer and auto-flush. No error page is named, so
      // failures go through handlePageException below.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			""/*errorPageURL*/, true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Robin Keller for i18n changes 6/6/2005-->\r\n<!-- revisit -->\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

    /*This fragment is included for retrieving the Localizer instance */
	Localizer I18NM = ServletHelper.getLocalizerInstance(request);	
	
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(request.getContextPath()+"/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");

 
	/*End Fragment for retrieving the Localizer instance*/

      out.write("\r\n");
      request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      com.taldador.webui.uibeans.SessionUser sessionUser = null;
      // Locking the session makes concurrent requests in one session share a single SessionUser
      // instead of each storing its own.
      synchronized (session) {
        sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
          sessionUser = new com.taldador.webui.uibeans.SessionUser();
          pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n");
 // ---   OVERRIDE
	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
	boolean useSSO;
	String authToken = null;
	int timeoutMin;
	useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")
								 .equalsIgnoreCase("true");
	authToken = (String)session.getAttribute("token");
	// The config value is in minutes, so 30 gives setMaxInactiveInterval(1800) seconds. A
	// non-numeric value throws here and reaches the Throwable handler.
	timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
			
	// With SSO on, the container must have authenticated the request and the user must be in the
	// owsm_admin role, or nothing else runs.
	if( useSSO == true && 
			(request.getUserPrincipal() == null || request.isUserInRole("owsm_admin") != true)) {
		iLOGGER.log(Level.INFO, "User not in role");
		throw(new ServletException("No user is logged. Bad JSSO Configuration"));
	}
	else
	if( (sUser != null) && (!sUser.equals("")) )
	{
		if (useSSO == true) {
			// A token is created only when the session has none, and it is kept for later
			// requests.
			if(authToken == null) {
				authToken = LoginBean.createSSOSession();
				if (authToken == null) {
					iLOGGER.log(Level.INFO, "error creating sso session");
					throw(new ServletException("Error creating SSO session"));
				}
				else {
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(60*timeoutMin);
				}
			}
			// When the SSO user differs from the stored user, the SessionUser is cleared and bound
			// to the SSO user and a session for the token.
			if(sUser.equals(request.getRemoteUser()) == false) {
				AccessSession aSession;
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset();
				aSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(aSession);
			}
		}
	}
	else 
	{	
		// With no stored user, SSO gets a fresh token and binds the user. Without SSO, a missing
		// token is treated as an expired session.
		if (useSSO == true) {
			authToken = LoginBean.createSSOSession();		
			if(authToken == null) {
				iLOGGER.log(Level.INFO, "Error in SSO creation");
				throw(new ServletException("Error creating SSO session"));
			}
			iLOGGER.log(Level.INFO, "New user session");
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(60*timeoutMin);
			sessionUser.reset();
			AccessSession aSession;
			aSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(aSession);
			
		}
		else
		if(authToken == null) {
			throw new SessionTimeoutException();
		}
	}
// ---  OVERRIDE END

      out.write("\r\n");
      out.write("\r\n\r\n");

	RuleBean ruleBean= null;
	ruleBean= RuleBean.getSessionInstance(session);
	String ruleName= request.getParameter("rule");
	// Type "html" and rule "r1" give outFile RESULTS_DIR + "r1/current.html". The rule, type and
	// xsl values come straight from the request.
	String ruleDir= RuleBean.RESULTS_DIR + ruleName;
	String outFile= ruleDir + "/current" + "." + request.getParameter("type");
	String xslFile= request.getParameter("xsl");
	// All three checks must pass before any file is read or written. The rule folder must lie
	// inside RESULTS_DIR, the output inside that rule folder, and the stylesheet inside
	// EXPORTS_DIR.
	if ( !isWithin( RuleBean.RESULTS_DIR, ruleDir )
			|| !isWithin( ruleDir, outFile )
			|| !isWithin( RuleResult.EXPORTS_DIR, RuleResult.EXPORTS_DIR + xslFile ) )
	{
		throw new ServletException("Invalid rule, type or xsl parameter");
	}
	// Reads the rule folder's current.xml, applies the chosen stylesheet and writes outFile.
	RuleResult.transformResult( ruleDir + "/current.xml", outFile, RuleResult.EXPORTS_DIR + xslFile );
	String home = ServerConfig.getInstance().getConfig().getComponentHome();
	// Relies on outFile starting with the component home. Home "/opt/app" and
	// "/opt/app/results/r1/current.html" give the redirect path "/results/r1/current.html".
	outFile = outFile.substring(home.length());
	outFile= outFile.replace('\\', '/');
	response.sendRedirect( outFile );
	

      out.write("\r\n");
      out.write("\r\n");
    } catch (Throwable t) {
      // Clears buffered output so the error page does not follow a partly written page.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Releases the tags and the page context on every path, success or failure.
      while (!_jspxTagObjects.empty())
        ((Tag) _jspxTagObjects.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
