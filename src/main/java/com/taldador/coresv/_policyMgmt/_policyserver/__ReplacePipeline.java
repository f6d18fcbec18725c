/*
 * Renders a page that shows one pipeline of the current policy next to a pipeline built from a
 * chosen template, and replaces the first with the second when the form is submitted. _jspService
 * writes the page head, with a stylesheet and message catalog chosen for the request locale by
 * rewriteURL and getMsgCatalogURL. It then makes sure the session holds its beans and checks or
 * sets up the login, before branching on the jspAction parameter: show or no action builds the
 * preview, while Replace and Cancel redirect to ConfigurePolicySet.jsp. Static markup goes through
 * writeText, which uses UTF-8 byte blocks built at class load. _isStale and _staticIsStale report
 * whether the page or either of its two includes has changed.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PipelineTemplateBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.policy.StepBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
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

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Declares no instance fields, so per-user state lives only in HttpSession attributes and in local
 * variables of _jspService, and one instance can serve concurrent requests.
 */
public final class __ReplacePipeline extends JspBase implements StaleIndicator {


  	/**
  	 * Formats a date and time with an Oracle date format in the Localizer's locale; fmt is a style
  	 * constant that getDateTimeInstance applies to both the date and the time part.
  	 */
  	String format_DateTime( Date dt, int fmt, Localizer I18NObject ) {
			String rtn;
		    OraDateFormat tmp;
		    tmp = OraSimpleDateFormat.getDateTimeInstance( fmt, I18NObject.getLocale() );
			String dateTimeString = tmp.format( dt );
			rtn = dateTimeString;
			return rtn;
		}
	

	/**
	 * MessageFormat treats a single quote as the start of quoted text, so placeholders after an
	 * apostrophe would stay unfilled and the quotes would be dropped. For example, "Replace '{0}'
	 * in {1}" with {"request", "P1"} gives "Replace 'request' in P1" here, but "Replace {0} in P1"
	 * without the escaping. A literal "&apos;" already in the message also comes back as an
	 * apostrophe, and a null message throws NullPointerException.
	 */
	public String format( String globalizedMsg, Object[] arguments ) {
		globalizedMsg = globalizedMsg.replaceAll( "'", "&apos;"); //escape the ' before formatting to keep it unchanged in the generated message
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll( "&apos;", "'"); //restore the ' after formatting
		return globalizedCompoundMessage; 
  	}
	/**
	 * Looks for a locale-specific copy of a resource in a subdirectory named after the locale. It
	 * tries three paths in order and returns the first one ServletContext.getResource finds, or
	 * else the input. For "/styles/ccore_am.css" and locale fr_CA the candidates are
	 * "/styles/fr_CA/ccore_am.css" (twice, because toString and language_country agree when the
	 * locale has no variant) and then "/styles/fr/ccore_am.css".
	 */
	String rewriteURL(String inputURL, HttpServletRequest request , ServletContext ctxt){


		try {

			// Takes the locale from the request's Accept-Language header, so the chosen file
			// follows the browser setting, not any stored user preference.
			Locale currentLocale = request.getLocale();

			// File only splits the path into a directory and a name; on a platform whose separator
			// is a backslash, getPath returns "\styles", hence the replace back to forward
			// slashes.
			File inputFile         	 = new File(inputURL);
			String fileName        	 = inputFile.getName();
			// getParentFile is null when the input has no directory part, for example
			// "ccore_am.css"; the NullPointerException this causes is caught below and the input
			// comes back unchanged.
			String toBeChangedPath 	 = inputFile.getParentFile().getPath();
			String rewrittenURL    	 = new String(toBeChangedPath+"/"+currentLocale.toString()+"/"+fileName).replace('\\','/');

			// getResource returns null when nothing exists at the path and throws
			// MalformedURLException for a path without a leading "/", which the catch also turns
			// into the default.
			java.net.URL in    		 = ctxt.getResource(rewrittenURL);
			if (in==null){
			
				// For a language-only locale such as "fr", getCountry is empty, so this candidate
				// becomes "/styles/fr_/ccore_am.css" and will usually miss, leaving the
				// language-only path as the next try.
				rewrittenURL = new String(toBeChangedPath+"/"+currentLocale.getLanguage()+"_"+currentLocale.getCountry()+"/"+fileName).replace('\\','/');
				in = ctxt.getResource(rewrittenURL);
				if (in==null){
					rewrittenURL = new String(toBeChangedPath+"/"+currentLocale.getLanguage()+"/"+fileName).replace('\\','/');
					in = ctxt.getResource(rewrittenURL);
					if (in==null)
						return	rewrittenURL = inputURL;
				} 
			
			}
			return rewrittenURL;

		    
		}catch (Exception ex){
			// Any failure falls back to the input path, so the page still links the default
			// resource instead of failing.
			return  inputURL;
		}
		


	}


		// Globalisation functions
	String getMsgCatalogURL( String defaultCatalogURL, HttpServletRequest request, ServletContext ctxt ){
		try {
		   	
			Locale currentLocale  = request.getLocale();

			//First try a locale specific catalog

			File inputFile         		 = new File(defaultCatalogURL);
			String catalogFileName 		 = inputFile.getName();
			String toBeChangedPath 		 = inputFile.getParentFile().getPath();
			// Splits at the last dot, so "a.min.js" gives base "a.min" and extension "js". A name
			// without a dot makes lastIndexOf return -1 and substring(0, -1) throw, which the
			// catch turns into the default URL.
			String catalogFileBaseName	 = catalogFileName.substring(0,catalogFileName.lastIndexOf('.'));
			String catalogFileExt  		 = catalogFileName.substring((catalogFileName.lastIndexOf('.')+1),catalogFileName.length());
			String rewrittenURL    		 = new String(toBeChangedPath+"/"+catalogFileBaseName+"_"+currentLocale.toString()+"."+catalogFileExt).replace('\\','/');

			java.net.URL in    		 = ctxt.getResource(rewrittenURL);
			if (in==null){
				
				rewrittenURL = new String(toBeChangedPath+"/"+catalogFileBaseName+"_"+currentLocale.getLanguage()+"_"+currentLocale.getCountry()+"."+catalogFileExt).replace('\\','/');
				in = ctxt.getResource(rewrittenURL);
				if (in==null){
					rewrittenURL = new String(toBeChangedPath+"/"+catalogFileBaseName+"_"+currentLocale.getLanguage()+"."+catalogFileExt).replace('\\','/');
					in = ctxt.getResource(rewrittenURL);
					if (in==null)
						return	rewrittenURL = defaultCatalogURL;
				} 
			
			}
			return rewrittenURL;

		    
		}catch (Exception ex){
			return  defaultCatalogURL;
		}
		
	}



	// This function will attempt to get a globalized message for the given key
	final String createGlobalizedMessage(String key, Localizer I18NM) {
		// Uses the general "MSG_" prefix; callers that need another key family pass their own
		// prefix to the three-argument form.
		return createGlobalizedMessage(key, "MSG_", I18NM);
	}

	// This function will attempt to get a globalized message for the given key & prefix, if one exists
	// othwerwise it returns the key
	final String createGlobalizedMessage(String key, String prefix, Localizer I18NM) {
		try {
			// Builds the catalog key from the visible text, e.g. key "Log Request" with prefix
			// "MSG_" becomes "MSG_LOG_REQUEST"; spaces become underscores and the result is
			// upper-cased in the default locale.
			String msgKey = prefix + key.replace(' ' , '_').toUpperCase();
			return I18NM.getMessage(msgKey);
		}
		catch(Exception e) {
			// Any exception, from the lookup or from a null key, returns the raw key so the page
			// shows the untranslated text instead of failing.
			return key;
		}
	}

	// Split a stepName into name and step number
	final String[] splitStepName(String stepName) {
		int i = stepName.length()-1;
		if (Character.isDigit(stepName.charAt(i)) == false) {
			return null;
		}
		// Walks left past the trailing digits, so i stops at the last non-digit character.
		while (Character.isDigit(stepName.charAt(i)) && i >= 0) {
			i = i - 1;
		}
		String[] rv = new String[2];
		// i+1 is the first digit, so the text part keeps the character at i and the number part
		// gets everything after it.
		rv[0] = stepName.substring(0, i+1);
		rv[1] = stepName.substring(i+1);
		return rv;
	}
	// This function will attempt to get a globalized message for the given step name, if one exists otherwise
	// it returns the step name
	final String getGlobalizedStepName(String stepName, Localizer I18NM) {
		try {
			String[] s = splitStepName(stepName);
			if (s != null) {
				stepName = createGlobalizedMessage(s[0], "MSG_STEP_NAME_", I18NM) + s[1];
			} else {
				stepName = createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);
			}
			return stepName;
		}
		catch(Exception e) {
			// createGlobalizedMessage catches its own failures, so this catch only sees exceptions
			// from splitStepName; stepName has not been reassigned yet and comes back as given.
			return stepName;
		}
	}

// ---- Caching support ---- 

  public boolean _isStale() {
    // The cast needs the servlet context to implement StaleChecker; it does on the container this
    // class targets, and it would throw ClassCastException anywhere else.
    final StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
    File file = null;
    long loadedAt = 0L;

    if (
             checker.isResourceStale("/policyMgmt/policyserver/ReplacePipeline.jsp", 
         1181761691622L, "8.1.3.0", "GMT-08:00")
       ) {
      return true;
    }
    if (
             checker.isResourceStale("/I18N.inc", 
         1181761690482L, "8.1.3.0", "GMT-08:00")
       ) {
      return true;
    }
    if (
             checker.isResourceStale("/CheckSession.inc", 
         1181761690466L, "8.1.3.0", "GMT-08:00")
       ) {
      return true;
    }
    return false;
  }

  /**
   * Static form of the same check for callers that hold a StaleChecker but no page instance; its
   * resource list and values must stay identical to _isStale.
   */
  public static boolean _staticIsStale(final StaleChecker checker) {
    File file = null;
    long loadedAt = 0L;

    if (
             checker.isResourceStale("/policyMgmt/policyserver/ReplacePipeline.jsp", 
         1181761691622L, "8.1.3.0", "GMT-08:00")
       ) {
      return true;
    }
    if (
             checker.isResourceStale("/I18N.inc", 
         1181761690482L, "8.1.3.0", "GMT-08:00")
       ) {
      return true;
    }
    if (
             checker.isResourceStale("/CheckSession.inc", 
         1181761690466L, "8.1.3.0", "GMT-08:00")
       ) {
      return true;
    }
    return false;
  }

// ---- Output support ----

	private static void writeText(ServletResponse rsp,JspWriter out, String data, byte[] bytes) throws IOException {
		// Writes the pre-encoded bytes only while encodedBytesOk is still true and the response
		// charset is still UTF-8; otherwise it prints the string so the writer encodes it in
		// whatever charset is now in force. The cast assumes the container's writer is a
		// ByteWriter.
		if (encodedBytesOk && !hasEncodingChanged(rsp)) {
			((ByteWriter)out).write(bytes, data);
		} else {
			out.print(data);
		}
	}

	private static boolean hasEncodingChanged(ServletResponse rsp) {
		// The comparison is exact and case-sensitive, so a response charset of "utf-8" or null
		// counts as changed and sends output down the slower print path, which still produces
		// correct text.
		if (originalEncoding.equals(rsp.getCharacterEncoding())) {
			return false;
		}   
		return true;
	}
	// -- Compile time constants
	private static boolean encodedBytesOk=true;
	/**
	 * Charset of every byte block; it has to match the UTF-8 declared by setContentType in
	 * _jspService for the byte path to be used.
	 */
	private static final String originalEncoding="UTF-8";
	// -- Blocks of static page text, pre-encoded in the compile time encoding
	private static final String block0 ="\r\n\r\n\r\n<html>\r\n<head>\r\n\r\n";

	/**
	 * Runs during class initialisation for every block. Because static initialisers run in textual
	 * order and encodedBytesOk is declared above all blocks, its initial true is set first; a
	 * false set here then disables the byte path for every request.
	 */
	private static byte[] getBytes(String text) {
		try {
			return text.getBytes(originalEncoding);
		} catch (UnsupportedEncodingException u) {
			encodedBytesOk=false; 
			return null; 
		} 
	}

	/**
	 * Each blockNBytes pairs with blockN. The string that _jspService passes next to it is a
	 * separate literal that must stay identical to blockN, or the byte path and the print path
	 * would emit different markup.
	 */
	private static final byte[] block0Bytes=getBytes(block0); 


  /**
   * Handles GET and POST alike. It writes the head, sets up session beans and the login, and then
   * either redirects (Replace or Cancel) or renders the two-column comparison and the form. Any
   * Throwable is passed to the page context's exception handling.
   */
  public void _jspService(HttpServletRequest request,
                         HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException {
    JspFactory __jspxFactory = JspFactory.getDefaultFactory();
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag activeTag = null;
    Object page = this;
    // Arguments in order: this servlet, the request and response, no error page, a session is
    // needed, an 8192-byte output buffer, and automatic flushing when it fills.
    PageContext pageContext =
      __jspxFactory.getPageContext(this, request, 
				   response, null, true, 8192, true);
    // Sets the charset before any body text is written, so the response is encoded as UTF-8, the
    // same charset the byte blocks were built with.
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    JspWriter originalOut = out;
    // getSession(true) creates a session when none exists, so the session attribute reads below
    // never see a null session.
    HttpSession session = request.getSession(true);    

    try {
      response.setContentType("text/html;  charset=UTF-8");

	// The runs of line breaks written here and below are blank lines that reach the client as
	// whitespace in the HTML head.
	writeText(response, out, "\r\n\r\n\r\n<html>\r\n<head>\r\n\r\n",block0Bytes);
	
	writeText(response, out, "\r\n",block1Bytes);
	
	writeText(response, out, "\r\n",block2Bytes);
	
	writeText(response, out, "\r\n",block3Bytes);
	
	writeText(response, out, "\r\n",block4Bytes);
	
	writeText(response, out, "\r\n",block5Bytes);
	
	writeText(response, out, "\r\n",block6Bytes);
	
	writeText(response, out, "\r\n",block7Bytes);
	
	writeText(response, out, "\r\n",block8Bytes);
	
	writeText(response, out, "\r\n",block9Bytes);
	
	writeText(response, out, "\r\n",block10Bytes);
	
	writeText(response, out, "\r\n",block11Bytes);
	
	writeText(response, out, "\r\n",block12Bytes);
	
	writeText(response, out, "\r\n",block13Bytes);
	
			//Globalziation - get the Localizer object from the servlet helper
			//The localizer handles the loading of the  right message catalog for the locale
			Localizer I18NM  = ServletHelper.getLocalizerInstance(request);
		
	// rewriteURL returns a context-relative path, so the context path is prefixed to make an
	// absolute href.
	writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"",block14Bytes);
	out.print( "" + ( request.getContextPath() + (rewriteURL("/styles/ccore_am.css",request,application)) ) + "" );
	writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"",block15Bytes);
	// The JavaScript message catalog is chosen with the base-name scheme of getMsgCatalogURL, not
	// the subdirectory scheme used for the stylesheet.
	out.print( "" + ( request.getContextPath() + (getMsgCatalogURL("/js/messageCatalog.js",request,application)) ) + "" );
	writeText(response, out,  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"",block16Bytes);
	// This script is never localised, so only the context path is added.
	out.print( "" + ( request.getContextPath() + "/js/I18NFunctions.js" ) + "" );
	writeText(response, out,  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",block17Bytes);
;
			//End of globalization code	
		
	writeText(response, out, "\r\n\r\n",block18Bytes);
	
        // This only affects parameters read after it; every getParameter call comes later, so
        // jspAction, pipeline and templateId are decoded as UTF-8. Moving any parameter read above
        // this line would decode it in the default charset.
        request.setCharacterEncoding("UTF-8");

	writeText(response, out, "\r\n\r\n",block19Bytes);

	writeText(response, out, "\r\n",block20Bytes);

	writeText(response, out, "\r\n",block21Bytes);

	writeText(response, out, "\r\n",block22Bytes);
	
	writeText(response, out, "\r\n",block23Bytes);
	
	writeText(response, out, "\r\n",block24Bytes);
	
	writeText(response, out, "\r\n",block25Bytes);

		// Get the session user and set the attribute in the session
	 	 SessionUser sessionUser = null;
		 // Re-reading the attribute inside the lock on the session object keeps two concurrent
		 // requests that hold the same session object from each installing their own SessionUser
		 // and one overwriting the other.
		 sessionUser = (SessionUser) session.getAttribute( "sessionUser" );
  		 if( sessionUser == null ){
			synchronized (session) {
				sessionUser = (SessionUser) session.getAttribute( "sessionUser" );
				if (sessionUser == null) {
					sessionUser = new SessionUser();
					session.setAttribute( "sessionUser", sessionUser);
				}
	    	}
		}

	writeText(response, out, "\r\n",block26Bytes);

      // Session check: establish the SSO session or fail when the session has expired

                 ILogger iLOGGER=LogManager.getLogger("com.taldador.JSPErrors");    	
                // A newly created SessionUser can return null or an empty id here, which the
                // branch below treats as "no user yet".
                String sUser = sessionUser.getUserId();
	        // Both configuration values are read on every request. A missing "/jsso/enable"
	        // element makes equalsIgnoreCase throw, and a non-numeric "/session/timeout" makes
	        // parseInt throw; either goes to handlePageException.
	        boolean useSSO= ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
                String authToken=(String) session.getAttribute("token");
		int timeoutMin= Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

		// With SSO on, the request must carry an authenticated principal in role owsm_admin;
		// otherwise the page stops here, before the session is touched.
		if (useSSO && ( (request.getUserPrincipal()==null )||(!request.isUserInRole("owsm_admin")))){
 	    		iLOGGER.log(Level.INFO, "User not in role");
			throw new ServletException("No user is logged. Bad JSSO Configuration");
		}

	         
                // No user is bound to this session yet: SSO creates one from the container login,
                // and without SSO the request is rejected unless a token is already present.
                if ((sUser==null)||(sUser.equals(""))) { 

		if (useSSO){

			
 	    		// A fresh SSO token is created even if the session already holds one, because the
 	    		// session has no user bound to it.
 	    		authToken = LoginBean.createSSOSession();

             		if (authToken==null){
 	    			iLOGGER.log(Level.INFO, "Error in SSO creation");
 				throw new ServletException("Error creating SSO session");
 			}
			
 	    		iLOGGER.log(Level.INFO, "New user session"); 
 			session.setAttribute("token",authToken);
 			// The timeout is configured in minutes and the servlet API takes seconds, e.g. a
 			// timeout of 30 gives 1800.
 			session.setMaxInactiveInterval(60*timeoutMin);

 	        	// The user is cleared before the new id and AccessSession are set, so nothing from
 	        	// an earlier login remains on it.
 	        	sessionUser.reset();
		 	AccessSession as = null;
            	 	as = AccessSessionFactory.getInstance().getSession(authToken);
            	 	sessionUser.setUserId(request.getRemoteUser());
            	 	sessionUser.setAccessSession(as);
		}
		else{
			    // Without SSO, an empty user with no token means the session has expired. If a
			    // token exists but no user does, the request continues with an empty user id.
			    if (authToken == null) 
		             throw new SessionTimeoutException();

		}
                }
                else {
			// A user is already bound. With SSO, a missing token is recreated; without SSO,
			// nothing further is checked here.
			if (useSSO){

				if (authToken==null){

					authToken = LoginBean.createSSOSession();

					if (authToken==null){

 	    					iLOGGER.log(Level.INFO, "error creating sso session");
						throw new ServletException("Error creating SSO session");
					}
 					session.setAttribute("token",authToken);
 				    	session.setMaxInactiveInterval(60*timeoutMin);

				}

                                // sUser is non-null on this branch, so equals is safe. If the
                                // container's login name differs from the stored one, the session
                                // user is rebuilt for the new login with the current token.
                                if (!sUser.equals(request.getRemoteUser())){
 	    					iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
 	        				sessionUser.reset();
		 			     	AccessSession as = null;
            		 			as = AccessSessionFactory.getInstance().getSession(authToken);
            		 			sessionUser.setUserId(request.getRemoteUser());
            		 			sessionUser.setAccessSession(as);
					}
				}
                }


	writeText(response, out, "\r\n",block27Bytes);
	
	writeText(response, out, "\r\n<title>",block28Bytes);
	// The title is looked up under LABELS_COMPONENTS in the request's message catalog.
	out.print( "" + ( I18NM.getMessage("LABELS_COMPONENTS") ) + "" );
	writeText(response, out, "</title>\r\n",block29Bytes);
 

		// Get the policy set bean from webui package and to set the attribute in current JSP 
	 	 PolicySetBean policySetBean = null;
		 // Same double-checked creation as for SessionUser; the policy set bean carries the
		 // current policy across pages of this flow, which this page reads and, on Replace,
		 // changes.
		 policySetBean = (PolicySetBean) session.getAttribute( "policySetBean" );
  		 if( policySetBean == null ){
			synchronized (session) {
				policySetBean = (PolicySetBean) session.getAttribute( "policySetBean" );
				if (policySetBean == null) {
					policySetBean = new PolicySetBean();
					session.setAttribute( "policySetBean", policySetBean);
				}
	    	}
		}	  
		
	writeText(response, out, "\r\n",block30Bytes);
	

		// Get the Agent bean from webui package and to set the attribute in current JSP 
	 	 AgentBean agentBean = null;
		 // The agent bean supplies the type, version and container type that filter the template
		 // list, and the id used in step help links.
		 agentBean = (AgentBean) session.getAttribute( "agentBean" );
  		 if( agentBean == null ){
			synchronized (session) {
				agentBean = (AgentBean) session.getAttribute( "agentBean" );
				if (agentBean == null) {
					agentBean = new AgentBean();
					session.setAttribute( "agentBean", agentBean);
				}
	    	}
		}	

	writeText(response, out, "\r\n</head>\r\n\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n",block31Bytes);
  																			

		String formAction = null;
		// Slot 0 holds the existing pipeline and slot 1 the replacement preview; the loop at 557
		// draws them as the left and right columns.
		PipelineBean[] pipelines = new PipelineBean[2];
		PipelineTemplateBean[] templates = null;
		String templateId = null;
		// Filled from the hidden jspAction field, which the Select, Replace and Cancel buttons set
		// in their onclick handlers before submitting.
		formAction = request.getParameter("jspAction");
		
		// Any value other than show, Replace or Cancel matches no branch and leaves both slots and
		// templates null.
		if (formAction==null || formAction.equals("show")) {
			//On first load or after show, build the view of the existing and the replacement pipeline
			
			//Get the name and type from the policy replaced pipeline that is already there
			String replacePipelineType = request.getParameter("pipeline");
			// The pipeline parameter must name a pipeline of the current policy, because
			// pipelines[0] is dereferenced on the next line.
			pipelines[0] = (PipelineBean)policySetBean.getCurrentPolicy().getPipeline(replacePipelineType);

			//Create a list of replacement pipeline templates
			templates = PipelineTemplateBean.getTemplateList(pipelines[0].getType(), agentBean.getType(), agentBean.getVersion(), agentBean.getContainerType(), I18NM);

			//Get the selected template, defaulting to the first one
			templateId = request.getParameter("templateId"); 			
			//Set the second slot with the new template
			if(templateId==null && templates.length > 0){
				templateId = templates[0].getTemplateId();			  
			}
			if(templateId != null){
				// The pipeline built here is only a preview for this response; it is not added to
				// the policy.
				pipelines[1] = PipelineTemplateBean.createPipelineTemplate(templateId, I18NM).createPipeline();
			}else{
				pipelines[1] = null;	
			}
			
		} else if(formAction.equals("Replace")) {
			// Replace: the pipeline type comes from the form action's query string, set at 548.
			String replacePipelineType = request.getParameter("pipeline");

			//replace pipeline with the pipeline created from the selected template
			templateId = request.getParameter("templateId");
 			// A missing or blank templateId leaves the policy unchanged but still redirects as if
 			// the replacement succeeded.
 			if(templateId !=null && templateId.trim().length() !=0){
				PipelineTemplateBean templateBean = PipelineTemplateBean.createPipelineTemplate(templateId, I18NM);
				PipelineBean replaceWithPipeline = templateBean.createPipeline();
				// The old pipeline is removed by its type and the new one is added to the same
				// current policy, which lives in the session bean, so the change stays for the
				// rest of the session.
				policySetBean.getCurrentPolicy().removePipeline(replacePipelineType); 
				policySetBean.getCurrentPolicy().addPipeline(replaceWithPipeline);
			}

			// The fragment P_<type> takes ConfigurePolicySet.jsp to the affected pipeline. The
			// redirect needs an uncommitted response, which holds because only the head markup,
			// well under the 8192-byte buffer, has been written; return stops rendering the page.
			response.sendRedirect(I18NM.encodeURL("ConfigurePolicySet.jsp?jspAction=review#P_" + replacePipelineType));
			return;
		
		} else if (formAction.equals("Cancel")) {
			// Cancel returns to the same review anchor without touching the policy.
			String replacePipelineType = request.getParameter("pipeline");
			response.sendRedirect(I18NM.encodeURL("ConfigurePolicySet.jsp?jspAction=review#P_" + replacePipelineType));
			return;
		}

	// The block opens the body and the bordered layout table that the rest of the page fills.
	writeText(response, out, "\r\n\r\n<SCRIPT language='JavaScript'>\r\nfunction templateSelected(form) {\r\n   form.elements[1].disabled = true\r\n   form.elements[2].disabled = true\r\n   form.submit();\r\n}\r\n</SCRIPT>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n\t    <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">",block32Bytes);
	out.print( "" + ( I18NM.getMessage("MSG_ENFORCEMENT_POINTS") ) + "" );
	writeText(response, out, "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('",block33Bytes);
	// The help popup URL is built from the context path so it works under any deployment root.
	out.print( "" + ( request.getContextPath() ) + "" );
	writeText(response, out, "/help/PMHelp.jsp?cid=AgentPolicy',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ",block34Bytes);
	out.print( "" + ( I18NM.getMessage("MSG_HELP") ) + "" );
	writeText(response, out, "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n\t    <!--End Table for Content Headline (Page Title)-->\r\n\t    <!--Begin Table for subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">",block35Bytes);
	out.print( "" + ( I18NM.getMessage("LABELS_COMPONENT__") ) + "" );
	writeText(response, out, " \"",block36Bytes);
	// The subtitle names the agent that owns the policy set.
	out.print( "" + ( policySetBean.getAgent().getId() ) + "" );
	writeText(response, out, "\"</td>\r\n              </tr>\r\n            </table>\r\n\t    <!--End Table for subtitle-->\r\n\t   <!--Begin pipelin replace --->\r\n\t   <!--Begin Table for subtitle-->\r\n           <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <tr>\r\n             \r\n               <td class=\"text_small_333333_bold\">",block37Bytes);
	// format fills {0} with the existing pipeline type and {1} with the policy name, keeping any
	// apostrophes in the translated pattern.
	out.print( "" + ( format( I18NM.getMessage("MSG_REPLACE_PIPELINE_IN_POLICY"), new Object[] {pipelines[0].getType(), policySetBean.getCurrentPolicy().getName()} ) ) + "" );
	writeText(response, out, "</td>\r\n             </tr>\r\n           </table>\r\n\t   <!--End Table for subtitle-->\r\n           <table width=\"700\" border=\"0\">\r\n           ",block38Bytes);


		// The form posts back to this page with the pipeline type in the query string, so Replace
		// and Cancel know which pipeline they refer to; encodeURL lets the Localizer adjust the
		// link.
		String url = I18NM.encodeURL("ReplacePipeline.jsp?pipeline=" + pipelines[0].getType());
	
	
	writeText(response, out, "\r\n           <form action=\"",block39Bytes);
	out.print( "" + ( url ) + "" );
	writeText(response, out, "\" method=\"POST\">\r\n\t   <tr valign=\"top\">\r\n\t   ",block40Bytes);



		// Draws exactly two columns, one per slot, with an arrow image between them.
		for (int pIdx=0;pIdx<2;pIdx++){ 
			PipelineBean pipeline = pipelines[pIdx]; 

				if ( pIdx==1 ) { 
		
	writeText(response, out, "\r\n            <td width=\"50%\" valign=\"center\"><img src=\"../../images/img_sidearrow.gif\" width=\"40\" height=\"25\"/></td>\r\n\t    ",block41Bytes);

				} 
		
	writeText(response, out, "\r\n\t    <td>\r\n            <!--Begin table for pipeline-->\r\n            <table width=\"300\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n\t        \t",block42Bytes);

				// The left column shows a fixed label and the existing type; the right column
				// shows the template selector in its place.
				if ( pIdx==0 ) { 
		
	writeText(response, out, "\r\n                <td class=\"table_header\" height=\"27\" >",block43Bytes);
	out.print( "" + ( I18NM.getMessage("MSG_EXISTING_PIPELINE_") ) + "" );
	writeText(response, out, " \"",block44Bytes);
	out.print( "" + ( pipeline.getType() ) + "" );
	writeText(response, out, " \"</td>\r\n\t\t\t\t",block45Bytes);

				} else {
		
	writeText(response, out, "\r\n                <td class=\"table_header\" ><nobr>",block46Bytes);
	out.print( "" + ( I18NM.getMessage("MSG_NEW_PIPELINE_TEMPLATE_") ) + "" );
	writeText(response, out, "\r\n                  <select class=\"input_text\" name=\"templateId\" size=\"1\"  >\r\n\t\t  \t\t",block47Bytes);
 // templates is non-null here, because only the show branch reaches this point without returning.
 for (int i=0;i<templates.length;i++){ 
	writeText(response, out, "\r\n\t\t  \t\t<OPTION value=\"",block48Bytes);
	out.print( "" + ( templates[i].getId() ) + "" );
	writeText(response, out, "\" ",block49Bytes);
	// Marks the option whose numeric id, printed in decimal, equals the submitted templateId, e.g.
	// id 42 matches "42" but not "042".
	out.print( "" + (Long.toString(templates[i].getId().longValue()).equals(templateId)?"selected":"") + "" );
	writeText(response, out, ">",block50Bytes);
	out.print( "" + ( templates[i].getName() ) + "" );
	writeText(response, out, "</OPTION>\r\n\t\t  \t\r\n\t\t  \t\t",block51Bytes); } 
	writeText(response, out, "\r\n                  </select>&nbsp;\r\n                  <INPUT type=\"submit\" class=\"input_button\" value=\"",block52Bytes);
	out.print( "" + ( I18NM.getMessage("BTN_SELECT") ) + "" );
	// Select posts back with jspAction show, so the page renders again with the chosen template in
	// the right column.
	writeText(response, out, "\" onclick=\"this.form.jspAction.value='show'\">\r\n\t\t  \t\t</nobr>\r\n\t\t\t\t</td>\r\n\r\n\t\t\t\t",block53Bytes);

				} 
		
	writeText(response, out, "\r\n              </tr>\r\n\t      ",block54Bytes);


				// A null slot, such as slot 1 with no templates, draws no step table at all.
				if (pipeline!=null){ 
		
	writeText(response, out, "\r\n              <tr>\r\n                <td width=\"40%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">\r\n                      ",block55Bytes);
	out.print( "" + ( I18NM.getMessage("MSG_PIPELINE_STEPS_") ) + "" );
	writeText(response, out, "</span></td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--Begin table for pipeline steps-->\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <tr>\r\n                      <td align=\"center\">\r\n                        <!--Begin table for start pipeline-->\r\n                        <table width=\"240\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\">\r\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <tr>\r\n                                  <td class=\"step_header\">",block56Bytes);
	out.print( "" + ( I18NM.getMessage("MSG_START_PIPELINE") ) + "" );
	writeText(response, out, "</td>\r\n                                </tr>\r\n                              </table>\r\n                            </td></tr>\r\n                        </table>\r\n                        <!--End table for start pipeline-->\r\n                        <!--Arrow between steps-->\r\n                        <table width=\"240\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                          <tr>\r\n                            <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            <td>&#x00A0;</td>\r\n                          </tr>\r\n                        </table>\r\n                        <!--Start for each step -->\r\n\t\t\t",block57Bytes);

					StepBean step; 
					// Steps come back as Object[] and are cast one at a time; any element that is
					// not a StepBean throws ClassCastException.
					Object[] steps = pipeline.getSteps(); 
					
					for (int sIdx=0;sIdx<steps.length;sIdx++){ 
					// Each step is drawn as a box followed by a down arrow, so the arrows chain
					// the steps from start to end.
					step = (StepBean) steps[sIdx]; 

		
	writeText(response, out, "\r\n                          <table width=\"240\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <td class=\"step_header\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <td class=\"step_header\" width=\"100\">\r\n\t\t\t\t      ",block58Bytes);
	out.print( "" + ( step.getName() ) + "" );
	writeText(response, out, "\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=",block59Bytes);
	// A step without a template reference links to the description page with an empty stepName.
	out.print( "" + ( step.getTemplateRef()==null? "": step.getTemplateRef() ) + "" );
	writeText(response, out, "&amp;agentId=",block60Bytes);
	out.print( "" + ( agentBean.getId() ) + "" );
	writeText(response, out, "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"",block61Bytes);
	out.print( "" + ( I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION") ) + "" );
	writeText(response, out, "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"240\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n\t\t\t",block62Bytes);
 } 
		
	writeText(response, out, "\r\n                        <!--end of for each step -->\r\n                        <table width=\"240\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\" align=\"left\">",block63Bytes);
	out.print( "" + ( I18NM.getMessage("MSG_END_PIPELINE") ) + "" );
	writeText(response, out, "</td>\r\n                          </tr>\r\n                        </table>\r\n                        <br/>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--End table for pipeline steps-->\r\n                </td>\r\n              </tr>\r\n\t      ",block64Bytes); } 
		
	writeText(response, out, "\r\n            </table>\r\n           <!--End table for pipeline-->\r\n\t   </td>\r\n\r\n\t\t",block65Bytes);

			} 
		
	writeText(response, out, "\r\n\t   </tr>\r\n\t   </table>\r\n\t   <br/>\r\n            <!--Begin table for Replace Pipeline and Cancel button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"jspAction\" />\r\n                    <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"",block66Bytes);
	out.print( "" + ( I18NM.getMessage("BTN_REPLACE") ) + "" );
	writeText(response, out, "\" onclick=\"this.form.jspAction.value='Replace'\"/>\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"",block67Bytes);
	out.print( "" + ( I18NM.getMessage("BTN_CANCEL") ) + "" );
	writeText(response, out, "\" onclick=\"this.form.jspAction.value='Cancel'\"/>\r\n                </td>\r\n              </tr>\r\n\t    </form>\r\n            </table>\r\n            <!--End table for Save Pipeline and Cancel button-->\r\n            <br/>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n",block68Bytes);


	    
    } catch( Throwable t ) {
      
      // Pops any body writers pushed on the page context so the exception is reported through the
      // page's own writer.
      while( out != null && out != originalOut ) {
	out = pageContext.popBody();
      }
      
      ((PageContextImpl) pageContext).handlePageException( t );
    }
  }

	/**
	 * The remaining text blocks and their byte arrays are initialised at class load in declaration
	 * order, after encodedBytesOk.
	 */
	private static final String block1 ="\r\n";

	private static final byte[] block1Bytes=getBytes(block1); 

	private static final String block2 ="\r\n";

	private static final byte[] block2Bytes=getBytes(block2); 

	private static final String block3 ="\r\n";

	private static final byte[] block3Bytes=getBytes(block3); 

	private static final String block4 ="\r\n";

	private static final byte[] block4Bytes=getBytes(block4); 

	private static final String block5 ="\r\n";

	private static final byte[] block5Bytes=getBytes(block5); 

	private static final String block6 ="\r\n";

	private static final byte[] block6Bytes=getBytes(block6); 

	private static final String block7 ="\r\n";

	private static final byte[] block7Bytes=getBytes(block7); 

	private static final String block8 ="\r\n";

	private static final byte[] block8Bytes=getBytes(block8); 

	private static final String block9 ="\r\n";

	private static final byte[] block9Bytes=getBytes(block9); 

	private static final String block10 ="\r\n";

	private static final byte[] block10Bytes=getBytes(block10); 

	private static final String block11 ="\r\n";

	private static final byte[] block11Bytes=getBytes(block11); 

	private static final String block12 ="\r\n";

	private static final byte[] block12Bytes=getBytes(block12); 

	private static final String block13 ="\r\n";

	private static final byte[] block13Bytes=getBytes(block13); 

	/**
	 * Opens the stylesheet link; the locale-specific href is printed between this block and the
	 * next.
	 */
	private static final String block14 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

	private static final byte[] block14Bytes=getBytes(block14); 

	private static final String block15 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

	private static final byte[] block15Bytes=getBytes(block15); 

	private static final String block16 =  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

	private static final byte[] block16Bytes=getBytes(block16); 

	private static final String block17 =  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

	private static final byte[] block17Bytes=getBytes(block17); 

	private static final String block18 ="\r\n\r\n";

	private static final byte[] block18Bytes=getBytes(block18); 

	private static final String block19 ="\r\n\r\n";

	private static final byte[] block19Bytes=getBytes(block19); 

	private static final String block20 ="\r\n";

	private static final byte[] block20Bytes=getBytes(block20); 

	private static final String block21 ="\r\n";

	private static final byte[] block21Bytes=getBytes(block21); 

	private static final String block22 ="\r\n";

	private static final byte[] block22Bytes=getBytes(block22); 

	private static final String block23 ="\r\n";

	private static final byte[] block23Bytes=getBytes(block23); 

	private static final String block24 ="\r\n";

	private static final byte[] block24Bytes=getBytes(block24); 

	private static final String block25 ="\r\n";

	private static final byte[] block25Bytes=getBytes(block25); 

	private static final String block26 ="\r\n";

	private static final byte[] block26Bytes=getBytes(block26); 

	private static final String block27 ="\r\n";

	private static final byte[] block27Bytes=getBytes(block27); 

	private static final String block28 ="\r\n<title>";

	private static final byte[] block28Bytes=getBytes(block28); 

	private static final String block29 ="</title>\r\n";

	private static final byte[] block29Bytes=getBytes(block29); 

	private static final String block30 ="\r\n";

	private static final byte[] block30Bytes=getBytes(block30); 
 

	/**
	 * Closes the head and loads the script that defines openBrWindow, which the help and step
	 * description links call.
	 */
	private static final String block31 ="\r\n</head>\r\n\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";

	private static final byte[] block31Bytes=getBytes(block31); 
  																			

	/**
	 * Defines templateSelected in the page, then opens the body and the layout table whose
	 * headline cell receives the page title.
	 */
	private static final String block32 ="\r\n\r\n<SCRIPT language='JavaScript'>\r\nfunction templateSelected(form) {\r\n   form.elements[1].disabled = true\r\n   form.elements[2].disabled = true\r\n   form.submit();\r\n}\r\n</SCRIPT>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n\t    <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";

	private static final byte[] block32Bytes=getBytes(block32); 

	private static final String block33 ="</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";

	private static final byte[] block33Bytes=getBytes(block33); 

	private static final String block34 ="/help/PMHelp.jsp?cid=AgentPolicy',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ";

	private static final byte[] block34Bytes=getBytes(block34); 

	private static final String block35 ="\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n\t    <!--End Table for Content Headline (Page Title)-->\r\n\t    <!--Begin Table for subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";

	private static final byte[] block35Bytes=getBytes(block35); 

	private static final String block36 = " \"";

	private static final byte[] block36Bytes=getBytes(block36); 

	private static final String block37 ="\"</td>\r\n              </tr>\r\n            </table>\r\n\t    <!--End Table for subtitle-->\r\n\t   <!--Begin pipelin replace --->\r\n\t   <!--Begin Table for subtitle-->\r\n           <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <tr>\r\n             \r\n               <td class=\"text_small_333333_bold\">";

	private static final byte[] block37Bytes=getBytes(block37); 

	private static final String block38 ="</td>\r\n             </tr>\r\n           </table>\r\n\t   <!--End Table for subtitle-->\r\n           <table width=\"700\" border=\"0\">\r\n           ";

	private static final byte[] block38Bytes=getBytes(block38); 


	private static final String block39 ="\r\n           <form action=\"";

	private static final byte[] block39Bytes=getBytes(block39); 

	/**
	 * POST keeps jspAction, templateId and the button values out of the URL, while the pipeline
	 * type travels in the action's query string.
	 */
	private static final String block40 ="\" method=\"POST\">\r\n\t   <tr valign=\"top\">\r\n\t   ";

	private static final byte[] block40Bytes=getBytes(block40); 



	private static final String block41 = "\r\n            <td width=\"50%\" valign=\"center\"><img src=\"../../images/img_sidearrow.gif\" width=\"40\" height=\"25\"/></td>\r\n\t    ";

	private static final byte[] block41Bytes=getBytes(block41); 
 


	private static final String block42 = "\r\n\t    <td>\r\n            <!--Begin table for pipeline-->\r\n            <table width=\"300\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n\t        \t";

	private static final byte[] block42Bytes=getBytes(block42); 
		

	private static final String block43 =   "\r\n                <td class=\"table_header\" height=\"27\" >";

	private static final byte[] block43Bytes=getBytes(block43); 

	private static final String block44 =  " \"";

	private static final byte[] block44Bytes=getBytes(block44); 

	private static final String block45 =  " \"</td>\r\n\t\t\t\t";

	private static final byte[] block45Bytes=getBytes(block45); 
 

	private static final String block46 =   "\r\n                <td class=\"table_header\" ><nobr>";

	private static final byte[] block46Bytes=getBytes(block46); 

	private static final String block47 =  "\r\n                  <select class=\"input_text\" name=\"templateId\" size=\"1\"  >\r\n\t\t  \t\t";

	private static final byte[] block47Bytes=getBytes(block47); 

	/**
	 * Each OPTION value is the template id as printed by its toString, while the selected test
	 * compares its decimal long form.
	 */
	private static final String block48 = "\r\n\t\t  \t\t<OPTION value=\"";

	private static final byte[] block48Bytes=getBytes(block48); 

	private static final String block49 =  "\" ";

	private static final byte[] block49Bytes=getBytes(block49); 

	private static final String block50 =  ">";

	private static final byte[] block50Bytes=getBytes(block50); 

	private static final String block51 =  "</OPTION>\r\n\t\t  \t\r\n\t\t  \t\t";

	private static final byte[] block51Bytes=getBytes(block51); 
 

	private static final String block52 = "\r\n                  </select>&nbsp;\r\n                  <INPUT type=\"submit\" class=\"input_button\" value=\"";

	private static final byte[] block52Bytes=getBytes(block52); 

	/**
	 * Setting jspAction to show before submit is what makes this button reload the preview instead
	 * of replacing.
	 */
	private static final String block53 =  "\" onclick=\"this.form.jspAction.value='show'\">\r\n\t\t  \t\t</nobr>\r\n\t\t\t\t</td>\r\n\r\n\t\t\t\t";

	private static final byte[] block53Bytes=getBytes(block53); 


	private static final String block54 = "\r\n              </tr>\r\n\t      ";

	private static final byte[] block54Bytes=getBytes(block54); 
 

	private static final String block55 = "\r\n              <tr>\r\n                <td width=\"40%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">\r\n                      ";

	private static final byte[] block55Bytes=getBytes(block55); 


	private static final String block56 =  "</span></td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--Begin table for pipeline steps-->\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <tr>\r\n                      <td align=\"center\">\r\n                        <!--Begin table for start pipeline-->\r\n                        <table width=\"240\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\">\r\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <tr>\r\n                                  <td class=\"step_header\">";

	private static final byte[] block56Bytes=getBytes(block56); 

	private static final String block57 =  "</td>\r\n                                </tr>\r\n                              </table>\r\n                            </td></tr>\r\n                        </table>\r\n                        <!--End table for start pipeline-->\r\n                        <!--Arrow between steps-->\r\n                        <table width=\"240\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                          <tr>\r\n                            <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            <td>&#x00A0;</td>\r\n                          </tr>\r\n                        </table>\r\n                        <!--Start for each step -->\r\n\t\t\t";

	private static final byte[] block57Bytes=getBytes(block57); 

	private static final String block58 =  "\r\n                          <table width=\"240\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <td class=\"step_header\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <td class=\"step_header\" width=\"100\">\r\n\t\t\t\t      ";

	private static final byte[] block58Bytes=getBytes(block58); 

	private static final String block59 =  "\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=";

	private static final byte[] block59Bytes=getBytes(block59); 

	/**
	 * Written as &amp; inside the attribute, which the browser decodes to &, so
	 * StepDescription.jsp receives stepName and agentId as two parameters.
	 */
	private static final String block60 =  "&amp;agentId=";

	private static final byte[] block60Bytes=getBytes(block60); 

	private static final String block61 =  "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"";

	private static final byte[] block61Bytes=getBytes(block61); 

	private static final String block62 =  "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"240\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n\t\t\t";

	private static final byte[] block62Bytes=getBytes(block62); 


	private static final String block63 =  "\r\n                        <!--end of for each step -->\r\n                        <table width=\"240\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\" align=\"left\">";

	private static final byte[] block63Bytes=getBytes(block63); 

	private static final String block64 =  "</td>\r\n                          </tr>\r\n                        </table>\r\n                        <br/>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--End table for pipeline steps-->\r\n                </td>\r\n              </tr>\r\n\t      ";

	private static final byte[] block64Bytes=getBytes(block64); 


	private static final String block65 =  "\r\n            </table>\r\n           <!--End table for pipeline-->\r\n\t   </td>\r\n\r\n\t\t";

	private static final byte[] block65Bytes=getBytes(block65); 


	/**
	 * The hidden jspAction field starts empty; each button's onclick sets it before the form is
	 * submitted.
	 */
	private static final String block66 =   "\r\n\t   </tr>\r\n\t   </table>\r\n\t   <br/>\r\n            <!--Begin table for Replace Pipeline and Cancel button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"jspAction\" />\r\n                    <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";

	private static final byte[] block66Bytes=getBytes(block66); 

	private static final String block67 =  "\" onclick=\"this.form.jspAction.value='Replace'\"/>\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";

	private static final byte[] block67Bytes=getBytes(block67); 

	/**
	 * The Cancel button sets jspAction to Cancel, and the block then closes the form, the layout
	 * tables, the body and the document.
	 */
	private static final String block68 =  "\" onclick=\"this.form.jspAction.value='Cancel'\"/>\r\n                </td>\r\n              </tr>\r\n\t    </form>\r\n            </table>\r\n            <!--End table for Save Pipeline and Cancel button-->\r\n            <br/>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n";

	/**
	 * Last block to be built, so every byte array exists before _jspService can run.
	 */
	private static final byte[] block68Bytes=getBytes(block68); 

}
