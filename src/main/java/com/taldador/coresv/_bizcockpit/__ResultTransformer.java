/*
 * Serves a servlet page that runs an XSLT transform over a stored rule result and redirects the
 * browser to the output file. Each request opens the page context and session, and writes an HTML
 * head whose stylesheet and message-catalog links are chosen by the request locale. It then makes
 * sure the session holds a SessionUser and, when single sign-on is enabled in the server
 * configuration, an auth token. Finally it checks that the rule, output and stylesheet paths stay
 * inside their base directories, runs the transform and redirects. Static text is written through
 * writeText, which reuses UTF-8 bytes built once at class load while the response encoding is
 * unchanged.
 */
package com.taldador.coresv._bizcockpit;

import java.io.File;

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

import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;

public final class __ResultTransformer extends JspBase implements weblogic.servlet.jsp.StaleIndicator{
   
    
    
    // global method definitions
	String format_DateTime( java.util.Date dt, int style, oracle.i18n.servlet.Localizer I18NM) {
		// Renders the date and time in the given style constant for the Localizer's locale.
		OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(
				style, I18NM.getLocale());
		String dTime = df.format(dt);
		return dTime;
	}
	
	/**
	 * Formats the pattern string by replacing the params with the values in args
	 * 
	 * @param pattern
	 * @param args
	 * @return String
	 */
	public String format(String pattern, Object args[]) {
		// protect single quotes from MessageFormat
		pattern = pattern.replaceAll("'", "&apos;");
		// The quotes were swapped out because MessageFormat treats a single quote as an escape and
		// would drop it; for example "It's {0}" with args ["x"] gives "It's x". A literal "&apos;"
		// already in the pattern also comes back as a quote.
		String msg = java.text.MessageFormat.format(pattern, args);
		msg = msg.replaceAll("&apos;", "'");
		return msg;
	}
	
	/*
	 * Method to rewrite the URL to a locale specific resource, if one exists
	 */
	/**
	 * @param url
	 * @param request
	 * @param application
	 * @return url
	 */
	String rewriteURL (String url, HttpServletRequest request, ServletContext application) {
		// Tries three candidates in turn and returns the first that the servlet context can find
		// as a resource. For "/styles/ccore_am.css" and locale fr_CA these are
		// "/styles/fr_CA/ccore_am.css", "/styles/fr_CA/ccore_am.css" again (language plus
		// country), then "/styles/fr/ccore_am.css". If none exists, the original url is returned.
		try {
			// first check if url is present in the prefered locale
			java.util.Locale pref_locale = request.getLocale();
			File fileObj = new File(url);
			String file_name = fileObj.getName();
			// A url with no parent directory gives a null parent here, and the exception goes to
			// the catch below, which returns the url unchanged.
			String file_parent = fileObj.getParentFile().getPath();
			// File builds paths with the platform separator, so backslashes are turned into the
			// forward slashes that getResource expects.
			String new_url = new String(file_parent + "/" + pref_locale.toString() + "/" + file_name).replace('\\','/');
			if (application.getResource(new_url) != null) {
				return new_url;
			} else { // check with language and country
				new_url = new String(file_parent + "/" + pref_locale.getLanguage() + "_" + pref_locale.getCountry() + "/" + file_name).replace('\\','/');
				if (application.getResource(new_url) != null) {
					return new_url;
				} else{  //check for only language
					new_url = new String(file_parent + "/" + pref_locale.getLanguage() + "/" + file_name).replace('\\','/');
					if (application.getResource(new_url) != null) {
						return new_url;
					} else
						return url;
				}
			}
		} catch (Exception e) {
			return url;
		}
	}
	
	/**
	 * Returns the Locale specific message catalog URL
	 * By the following rules
	 * msgcatalog.js 
	 * msgcatalog_locale.js
	 * msgcatalog_language.js
	 * msgcatalog_language_country.js
	 *  
	 * @param js_url
	 * @return String
	 */
	String getMsgCatalogURL(String js_url, HttpServletRequest request, ServletContext cont) {
		// The locale is added to the base name rather than as a directory. With locale fr_CA,
		// "/js/messageCatalog.js" is tried as "/js/messageCatalog_fr_CA.js", then the same
		// language-plus-country name, then "/js/messageCatalog_fr.js", and finally the original is
		// returned.
		try {
			// first check if url is present in the prefered locale
			java.util.Locale pref_locale = request.getLocale();
			File fileObj = new File(js_url);
			String file_name = fileObj.getName();
			String file_parent = fileObj.getParentFile().getPath();
			// A file name without a dot makes lastIndexOf return -1, so substring throws; the
			// catch then falls back to js_url.
			String file_name_only = file_name.substring(0, file_name.lastIndexOf('.'));
			String file_name_extn = file_name.substring(file_name.lastIndexOf('.')+1, file_name.length());
			String new_url = new String(file_parent + "/" + file_name_only +"_" + pref_locale.toString() + "." + file_name_extn).replace('\\','/');
			if (cont.getResource(new_url) != null) {
				return new_url;
			} else {
				new_url = new String(file_parent + "/" + file_name_only + "_" + pref_locale.getLanguage() + "_" + pref_locale.getCountry() + "." + file_name_extn).replace('\\','/');
				if (cont.getResource(new_url) != null)
					return new_url;
				else {	// check just language locale
					new_url = new String(file_parent + "/" + file_name_only + "_" + pref_locale.getLanguage() + "." + file_name_extn).replace('\\','/');
					if (cont.getResource(new_url) !=null)
						return new_url;
					else
						return js_url;
				}
			}
			
		} catch (Exception e) {
			return js_url;
		}
	}
	
	/*
	 * Looks up the localized message whose key is the prefix followed by msg
	 * in upper case with spaces replaced by underscores.
	 * Example: createGlobalizedMessage("This is message string", I18MM)
	 * looks up the message "MSG_THIS_IS_MESSAGE_STRING".
	 * If the lookup fails, msg is returned unchanged.
	 */
	
	final String createGlobalizedMessage(String msg, oracle.i18n.servlet.Localizer I18MM) {
		return createGlobalizedMessage(msg,"MSG_",I18MM);
	}	
	
	/**
	 * Generalises the lookup to any prefix; for example "step one" with prefix "MSG_" looks up
	 * "MSG_STEP_ONE". Any exception, including a missing key or a null msg, returns msg.
	 */
	final String createGlobalizedMessage(
		String msg,
		String prefix,
		oracle.i18n.servlet.Localizer I18MM) {
		try {
			String msgName = new StringBuffer().append(prefix).append(msg.replace(' ','_').toUpperCase()).toString();
			return (I18MM.getMessage(msgName));
		} catch (Exception e2) {
			return msg;
		}
	}
	
	/**
	 * For example "Approve12" gives ["Approve", "12"] and "Approve" gives null, because the last
	 * character is not a digit.
	 */
	final String[] splitStepName(String stepName) {
		// the step name is of format <step type>+<number>
		// strip ending digits in the string and return the array [step type,number]
		// return null, if number not found
		int i = stepName.length()-1;
		if (Character.isDigit(stepName.charAt(i)) == false){
			return null;
		}
		// Walks i back over the trailing digits, so it ends on the last non-digit character and
		// splits after it.
		while (Character.isDigit(stepName.charAt(i)) == true && i>=0) {
			i--;
		}
		String[]keys = new String[2];
		keys[0]=stepName.substring(0,i+1);
		keys[1]=stepName.substring(i+1);
		return keys;			
	}
	
	/**
	 * Only the text part is localised and the number is appended as-is, so "Approve12" becomes the
	 * message for "MSG_STEP_NAME_APPROVE" followed by "12". Names without a trailing number are
	 * looked up whole, and any failure returns stepName.
	 */
	final String getGlobalizedStepName(String stepName, oracle.i18n.servlet.Localizer I18MM) {
		try {
			String[] keys = splitStepName(stepName);
			if (keys != null)
				return new StringBuffer().append(createGlobalizedMessage(keys[0],"MSG_STEP_NAME_", I18MM)).append(keys[1]).toString();
			return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18MM);
		} catch (Exception e) {
			return stepName;
		}	
	}
    
    
     
    /**
     * Reports the page as stale if the page or either of its two included files has changed by the
     * container's stale check. The servlet context is cast to the container's StaleChecker.
     */
    public boolean _isStale() {
        javax.servlet.ServletContext __jsp__application = getServletConfig().getServletContext();
        java.io.File __jsp__sourceFile, __jsp__flatFile;
        long __jsp__checkTime = 0L;
        if (((weblogic.servlet.jsp.StaleChecker)__jsp__application).isResourceStale("/bizcockpit/ResultTransformer.jsp", 1181761690685L,"8.1.3.0","GMT-08:00")) return true;
        if (((weblogic.servlet.jsp.StaleChecker)__jsp__application).isResourceStale("/I18N.inc", 1181761690482L,"8.1.3.0","GMT-08:00")) return true;
        if (((weblogic.servlet.jsp.StaleChecker)__jsp__application).isResourceStale("/CheckSession.inc", 1181761690466L,"8.1.3.0","GMT-08:00")) return true;
        return false;
    }
    
    /**
     * Does the same checks as _isStale against a caller-supplied checker, so it can run without a
     * servlet instance.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    	java.io.File __jsp__sourceFile, __jsp__flatFile;
        long __jsp__checkTime = 0L;
        if (checker.isResourceStale("/bizcockpit/ResultTransformer.jsp", 1181761690685L,"8.1.3.0","GMT-08:00")) return true;
        if (checker.isResourceStale("/I18N.inc", 1181761690482L,"8.1.3.0","GMT-08:00")) return true;
        if (checker.isResourceStale("/CheckSession.inc", 1181761690466L,"8.1.3.0","GMT-08:00")) return true;
        return false;
    }
    
    
    
    //-------------------------------------------------------------------------
    // Begin Bytecode Optimization Methods
    // ------------------------------------------------------------------------
    
	private static void writeText(javax.servlet.ServletResponse response, 
	javax.servlet.jsp.JspWriter out, String block, byte[] blockBytes) 
	throws java.io.IOException {
		// The pre-encoded bytes are only valid while the response still uses UTF-8 and the
		// encoding at class load succeeded. Otherwise the String is printed so the writer encodes
		// it in the current charset.
		if (encodedBytesOk && !hasEncodingChanged(response)) {
			((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes, block);
		} else {
			out.print(block);
		}
	}
	
	private static boolean hasEncodingChanged(javax.servlet.ServletResponse response) {
		if (originalEncoding.equals(response.getCharacterEncoding())) {
			return false;
		} else{
			return true;
		}
	}
	
	/**
	 * Declared before the block byte arrays so that its true initialiser runs first; toBytes can
	 * then clear it during class load without it being set back.
	 */
	private static boolean encodedBytesOk = true;
	private static final String originalEncoding = "UTF-8";

	/**
	 * Both paths are made canonical, which resolves ".." and links; a null or empty base means the
	 * current directory. The separator is added so a base of "/r/sales" does not match
	 * "/r/sales2/x" by string prefix. The base itself also counts as within.
	 */
	private static boolean isWithin(String base, String path) throws java.io.IOException {
		String basePath = new File(base == null || base.length() == 0 ? "." : base).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return target.equals(basePath) || target.startsWith(prefix);
	}
	

    // ------------------------------------------------------------------------
    // End Bytecode Optimization Methods
    //-------------------------------------------------------------------------
    
    
    
    // Generated Content
    private static final String block0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Morgan for i18n changes 6/6/2005-->\r\n<!-- revisit -->\r\n\r\n";
	/**
	 * Turns a text block into UTF-8 bytes once at class load. If the charset is unsupported it
	 * returns null and turns off byte writing for the whole class.
	 */
	private static byte[] toBytes(String block) {
		try {
			return block.getBytes(originalEncoding);
		} catch (java.io.UnsupportedEncodingException u) {
			encodedBytesOk = false;
			return null;
		} 
	}
	private static final byte[] block0Bytes =
	   toBytes(block0);
    private static final String block1 = "\r\n";
	private static final byte[] block1Bytes =
	   toBytes(block1);
    private static final String block2 = "\r\n";
	private static final byte[] block2Bytes =
	   toBytes(block2);
    private static final String block3 = "\r\n";
	private static final byte[] block3Bytes =
	   toBytes(block3);
    private static final String block4 = "\r\n";
	private static final byte[] block4Bytes =
	   toBytes(block4);
    private static final String block5 = "\r\n";
	private static final byte[] block5Bytes =
	   toBytes(block5);
    private static final String block6 = "\r\n";
	private static final byte[] block6Bytes =
	   toBytes(block6);
    private static final String block7 = "\r\n";
	private static final byte[] block7Bytes =
	   toBytes(block7);
    private static final String block8 = "\r\n";
	private static final byte[] block8Bytes =
	   toBytes(block8);
    private static final String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[] block9Bytes =
	   toBytes(block9);
    private static final String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[] block10Bytes =
	   toBytes(block10);
    private static final String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[] block11Bytes =
	   toBytes(block11);
    private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[] block12Bytes =
	   toBytes(block12);
    private static final String block13 = "\r\n\r\n";
	private static final byte[] block13Bytes =
	   toBytes(block13);
    private static final String block14 = "\r\n\r\n";
	private static final byte[] block14Bytes =
	   toBytes(block14);
    private static final String block15 = "\r\n";
	private static final byte[] block15Bytes =
	   toBytes(block15);
    private static final String block16 = "\r\n";
	private static final byte[] block16Bytes =
	   toBytes(block16);
    private static final String block17 = "\r\n";
	private static final byte[] block17Bytes =
	   toBytes(block17);
    private static final String block18 = "\r\n";
	private static final byte[] block18Bytes =
	   toBytes(block18);
    private static final String block19 = "\r\n";
	private static final byte[] block19Bytes =
	   toBytes(block19);
    private static final String block20 = "\r\n";
	private static final byte[] block20Bytes =
	   toBytes(block20);
    private static final String block21 = "\r\n";
	private static final byte[] block21Bytes =
	   toBytes(block21);
    private static final String block22 = "\r\n";
	private static final byte[] block22Bytes =
	   toBytes(block22);
    private static final String block23 = "\r\n";
	private static final byte[] block23Bytes =
	   toBytes(block23);
    private static final String block24 = "\r\n\r\n";
	private static final byte[] block24Bytes =
	   toBytes(block24);
    private static final String block25 = "\r\n\r\n";
	private static final byte[] block25Bytes =
	   toBytes(block25);
    

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
          throws java.io.IOException, ServletException {
        JspFactory factory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        JspWriter _originalOut = null;
        Object page = this;
        Tag _activeTag = null;

        config = getServletConfig();
        application = config.getServletContext();
        factory = JspFactory.getDefaultFactory();
        // Opens a page context with a session, an 8 KB buffer and auto-flush.
        pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
        
        response.setHeader("Content-Type", "text/html; charset=UTF-8");

        // set up the page context implicit objects
        out = pageContext.getOut();
        // Kept so the catch block can pop any nested body writers back to this one before handling
        // an error.
        _originalOut = out;
        session = request.getSession(true);

        try {
            // Begin HTML Filter Output
            
             response.setContentType("text/html; charset=UTF-8"); writeText(response, out, block0, block0Bytes); 
            writeText(response, out, block1, block1Bytes); 
            writeText(response, out, block2, block2Bytes); 
            writeText(response, out, block3, block3Bytes); 
            writeText(response, out, block4, block4Bytes);  writeText(response, out, block5, block5Bytes);  writeText(response, out, block6, block6Bytes);  writeText(response, out, block7, block7Bytes);  writeText(response, out, block8, block8Bytes); 
            
			// to get the Localized strings object
			/////////////////////////////////////////////////////////
			oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
		
             writeText(response, out, block9, block9Bytes);  out.print(String.valueOf( request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application) ));  writeText(response, out, block10, block10Bytes); 
            
			out.print( request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request, application));
 writeText(response, out, block11, block11Bytes);  out.print(String.valueOf( request.getContextPath() + "/js/I18NFunctions.js" ));  writeText(response, out, block12, block12Bytes); 
           

 writeText(response, out, block13, block13Bytes); 

    	request.setCharacterEncoding("UTF-8");

     writeText(response, out, block14, block14Bytes);  writeText(response, out, block15, block15Bytes);  writeText(response, out, block16, block16Bytes);  writeText(response, out, block17, block17Bytes);  writeText(response, out, block18, block18Bytes);  writeText(response, out, block19, block19Bytes);  writeText(response, out, block20, block20Bytes);  writeText(response, out, block21, block21Bytes); 
                        // session usage scope="session"
                
                
                com.taldador.webui.uibeans.SessionUser sessionUser = null;
                // Checks again inside a lock on the session so that concurrent requests in one
                // session end up sharing a single SessionUser.
                sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
                if (sessionUser == null) {
                    synchronized (session) {
                        sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
                        if (sessionUser == null)
                        {
                            sessionUser = new com.taldador.webui.uibeans.SessionUser();
                            session.setAttribute("sessionUser",sessionUser);
                        }
                    }
                }
                
                writeText(response, out, block22, block22Bytes); 
com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
boolean  useSSO = false;
String authToken;
String sUser = sessionUser.getUserId ();

// Single sign-on is on only when the configured value is "true", in any letter case.
useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");

authToken = (String) session.getAttribute( "token" );
// The timeout is configured in minutes and multiplied by 60 below; for example 30 becomes an idle
// limit of 1800 seconds. A value that is not a number throws here and goes to the page error
// handler.
int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

// when using container based user/role checks are present
if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {

    iLOGGER.log (com.taldador.ccore.util.logging.Level.INFO,"User not in role");

    throw new ServletException ("No user is logged. Bad JSSO Configuration");

}

// A non-empty user id means the session already has a user.
if (sUser != null && !sUser.equals("")) {

//	session already has a user


    if (useSSO) {

	    // Creates a token only when the session has none; a failed creation aborts the page rather
	    // than going on without a token.
	    if (authToken == null) {

			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession ();
			if (authToken == null) {
				    
	    		iLOGGER.log (com.taldador.ccore.util.logging.Level.INFO,"error creating sso session");	 
				
			    throw new ServletException ("Error creating SSO session");  
	
			}

			session.setAttribute("token",authToken);
			session.setMaxInactiveInterval(timeoutMin * 60);
		}



    	// If the signed-on user differs from the session's user, the SessionUser is reset and
    	// bound to the remote user and an access session for the current token.
    	if (!sUser.equals(request.getRemoteUser())) {

			iLOGGER.log (com.taldador.ccore.util.logging.Level.INFO,"sso user different from session user, auth token available");
			sessionUser.reset();
			com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);

	    }

	}
    
} else {

	// no user or session, create a new
	
	if (useSSO) {
		
		// A new session with single sign-on gets a fresh token, the configured idle timeout and a
		// SessionUser bound to the remote user.
		authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession ();
		if (authToken == null) {
	
		    iLOGGER.log (com.taldador.ccore.util.logging.Level.INFO,"Error in SSO creation");
		    
	    	throw new ServletException ("Error creating SSO session"); 
	
		}
	    
		iLOGGER.log (com.taldador.ccore.util.logging.Level.INFO,"New user session");
		
	
	    
		session.setAttribute("token",authToken);
		session.setMaxInactiveInterval(timeoutMin * 60);
			  
		sessionUser.reset();
		com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
		sessionUser.setUserId(request.getRemoteUser());
		sessionUser.setAccessSession(accessSession);
	
	} else {
			
		// Without single sign-on, an empty session user with no token is treated as a timed-out
		// session.
		if (authToken == null) {
	
	     	throw new com.taldador.webui.exception.SessionTimeoutException();

		}

    }

}
    // End Java Script Insert
              writeText(response, out, block23, block23Bytes); 
        
             writeText(response, out, block24, block24Bytes); 
            
			com.taldador.webui.uibeans.bizcockpit.RuleBean.getSessionInstance(session);		
			String name= request.getParameter("rule");
			String dir = com.taldador.webui.uibeans.bizcockpit.RuleBean.RESULTS_DIR;
			// For example, with RESULTS_DIR "/r/", rule "sales" and type "csv", the paths are
			// "/r/sales", "/r/sales/current.csv" and "/r/sales/current.xml".
			String fileName=dir + name;
			String out_fileName = fileName + "/current" + "." +  request.getParameter("type");
			String xslt =  request.getParameter("xsl"); 
			
			String xsl_file = com.taldador.webui.uibeans.bizcockpit.RuleResult.EXPORTS_DIR  + xslt;
			String xml_file=fileName+"/current.xml";
			// Parameters such as rule "../x" or xsl "../a.xsl" resolve outside their base
			// directory and are rejected before any file is read or written.
			if (!isWithin(dir, fileName) || !isWithin(fileName, out_fileName) || !isWithin(fileName, xml_file)
					|| !isWithin(com.taldador.webui.uibeans.bizcockpit.RuleResult.EXPORTS_DIR, xsl_file)) {
				throw new ServletException("Invalid rule, type or stylesheet");
			}
			com.taldador.webui.uibeans.bizcockpit.RuleResult.transformResult(xml_file,out_fileName,xsl_file);		
			String cc_home_dir =  com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getComponentHome();
			// redirect to the generated file relative to the component home
			out_fileName = out_fileName.substring(cc_home_dir.length());
			out_fileName = out_fileName.replace('\\','/');
			response.sendRedirect(out_fileName);
            
            
             writeText(response, out, block25, block25Bytes);  
            // End HTML Filter Output

        } catch (Throwable t) {
            // pop the out stack until the original out;
            while (out != null && out != _originalOut) {
                // Unwinds nested body writers so the error page writes to the page's own output.
                out = pageContext.popBody();
            }
            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
