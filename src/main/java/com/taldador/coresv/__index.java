/*
 * Serves a framed HTML page that loads localized style and script resources, makes sure the HTTP
 * session holds a logged-in user, and points the body frame at a first page chosen from the active
 * UI components. Static text is written as prebuilt blocks, with cached UTF-8 bytes when the
 * response encoding still matches, and dynamic values are printed between them. Before the
 * frameset is written, a SessionUser is found or created in the session, and the login state is
 * checked against the configured single sign-on mode, which may create an auth token and rebind
 * the user. Helpers resolve locale-specific resource paths by probing the servlet context, and
 * build localizer keys for messages and numbered step names, falling back to the input text when a
 * lookup fails. Any Throwable raised during rendering is handed to the page context's exception
 * handling.
 */
package com.taldador.coresv;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.MenuBean;
import com.taldador.webui.uibeans.SessionUser;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;

/**
 * Implementing the stale indicator lets the container call _isStale to ask whether this page's
 * source or included files have changed since it was built.
 */
public final class __index  extends   weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


     

	/**
	 * Uses the same style for the date and the time part, in the localizer's locale rather than
	 * the server default.
	 */
	String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
		return (dateFormat.format(date));
	}

	/**
	 * MessageFormat treats an apostrophe as a quote, so a single one would make the rest of the
	 * pattern literal. Swapping it for &apos; before formatting and back afterwards keeps
	 * apostrophes as plain text. For example, "don't {0}" with "x" gives "don't x", where the raw
	 * pattern would leave the {0} unfilled.
	 */
	public String format(String globalizedMsg, Object[] arguments) {
		// Do we have any apostrophes ('),hmm that will require some fancy impl
		// ;)
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);

		// Restoring also turns any "&apos;" that arrived through the arguments into an apostrophe.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
		return globalizedCompoundMessage;
	}

 
    /**
     * Tries three locale-specific folders next to the file and returns the first one the servlet
     * context can open, else the input url. For locale fr_CA, "/styles/ccore_am.css" tries
     * "/styles/fr_CA/ccore_am.css", then "/styles/fr_CA/ccore_am.css" again, then
     * "/styles/fr/ccore_am.css".
     */
    String rewriteURL(String url, HttpServletRequest request,
        ServletContext ctxt) {

 	        // Any exception, such as a url with no parent folder or a null locale, leaves the url
 	        // unchanged.
 	        try {
 	            Locale locale=request.getLocale(); 

        File file = new File(url);
        String name = file.getName();
        String path = file.getParentFile().getPath();
        // File.getPath uses the platform separator, so backslashes are turned back into the
        // forward slashes that context resource paths need.
        String s =new String(path + "/" + locale.toString() + "/" + name)
            .replace('\\', '/');

        if (ctxt.getResourceAsStream(s) != null) {
            url = s;
        } else {
        	
        	
            // This differs from the first candidate only when the locale has a variant, since
            // Locale.toString already joins language and country with an underscore.
            s = new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + name).replace('\\', '/');

            if (ctxt.getResourceAsStream(s) != null) {
                url = s;
            } else {
                s = new String(path + "/" + locale.getLanguage() + "/" + name).replace('\\', '/');

                if (ctxt.getResourceAsStream(s) != null) {
                    url = s;
                }
            }
        }
 	        }catch(Exception ex){
 	        	// fall back to the given url
 	        }

        return url;
    }	

    
    /**
     * Same probing order as rewriteURL, but the locale is put into the file name as a suffix
     * before the extension. For de_DE, "/js/messageCatalog.js" tries "/js/messageCatalog_de_DE.js"
     * twice, then "/js/messageCatalog_de.js".
     */
    String getMsgCatalogURL(String url, HttpServletRequest request,
        ServletContext ctxt) {

 	        try {
 	            Locale locale=request.getLocale(); 
        
        File file = new File(url);
        String name = file.getName();
        String path = file.getParentFile().getPath();
        // A name without a dot makes lastIndexOf return -1, so substring throws and the catch
        // below returns the url unchanged.
        String base=name.substring(0, name.lastIndexOf('.'));
        String ext=name.substring(name.lastIndexOf('.')+1, name.length());

        String s =new String(path + "/" + base+ "_" + locale.toString() + "."+ext)
            .replace('\\', '/');

        if (ctxt.getResourceAsStream(s) != null) {
            url = s;
        } else {
        	
        	
            s = new String(path + "/" + base+ "_" + locale.getLanguage() + "_" + locale.getCountry() + "."+ext).replace('\\', '/');

            if (ctxt.getResourceAsStream(s) != null) {
                url = s;
            } else {
                s = new String(path + "/" + base+"_" + locale.getLanguage() + "."+ext).replace('\\', '/');

                if (ctxt.getResourceAsStream(s) != null) {
                    url = s;
                }
            }
        }  
 	        }catch(Exception ex){
 	        	// fall back to the given url
 	        }

        return url;
    }	

    
    
    
	/* Default parametrized message to be used most of the time */
	final String createGlobalizedMessage(String message, Localizer localizer) {
		// Plain messages use the MSG_ prefix; step names use a longer prefix through the
		// three-argument overload.
		return createGlobalizedMessage(message, "MSG_", localizer);
	}

	/*
	 * CONVENIENCE, Message name parametrized , for ex, so that MSG_ so forth
	 * could be used
	 */
	final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
		// The key is the prefix followed by the upper-cased message with
		// blanks replaced by underscores, e.g. "an exception" with MSG_
		// gives MSG_AN_EXCEPTION; if the lookup fails the message is returned
		try {
			// StringBuffer here only concatenates; the message must be non-null, else the
			// exception is swallowed and null is returned.
			String key = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
			return localizer.getMessage(key);
		} catch (Exception e) {
		}
		
		return message;

	}

	/* A very special method, which splits step name and its number */
	final String[] splitStepName(String name) {
		// Starts at the last character; the scan below moves left over the trailing digits.
		int index = name.length() - 1;
		// One Must always consume last part of that string and string must be
		// valid , for ex, empty strings or null string can
		// throw out this class
		if (!Character.isDigit(name.charAt(index)))
			return null; // Nah, step name must have number at its end

		// Well , lets parse the step number so that it can be converted into
		// bundle key
		while (index >= 0 && Character.isDigit(name.charAt(index))) {
			// Stops at the first non-digit from the right, or at -1 when the whole name is digits.
			index--;
		}

		String ar[] = new String[2];
		// For "Step 12" the loop stops at index 4 (the blank), giving {"Step ", "12"}; for "123"
		// it gives {"", "123"}.
		ar[0] = name.substring(0, index + 1); // Up to,excluding last digit(Non
												// digit's index)
		ar[1] = name.substring(index + 1);
		return ar;
	}

	/*
	 * Step names are split into name and number; only the name part is
	 * globalized, the number is appended again
	 */
	final String getGlobalizedStepName(String message, Localizer localizer) {
		// The try also catches the exceptions splitStepName throws for null or empty names.
		try {
			String ar[] = splitStepName(message);
			if (ar != null) // Now this message holds a number at its end
			{
				// Only the text part is looked up, so "Step 3" becomes the lookup of
				// MSG_STEP_NAME_STEP_ followed by "3"; the trailing blank turns into an
				// underscore.
				return new StringBuffer().append(createGlobalizedMessage(ar[0], "MSG_STEP_NAME_", localizer)).append(ar[1]).toString();
			} else {
				// Names without a trailing number are looked up whole under the same prefix.
				return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
			}
		} catch (Exception e) {
		}
		return message; // When failed, just return it	
	}
	
	
	// STALE FUNCTION
    public boolean _isStale() {
        // Relies on the servlet context also implementing StaleChecker; the cast fails otherwise.
        StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
        java.io.File f = null;
        long lastModWhenBuilt = 0;

        // Each listed resource is checked against its recorded build time; the first stale one
        // ends the check.
        if (sci.isResourceStale("/index.jsp", 1181761691185L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
            return true;

        return false;
    }

    /**
     * Same resource list as _isStale but with a caller-supplied checker, so no servlet instance is
     * needed; both lists must be kept in step when includes change.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        java.io.File f = null;
        long lastModWhenBuilt = 0;

        if (sci.isResourceStale("/index.jsp", 1181761691185L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
            return true;

        return false;
    }



	// STATIC WRITE UTILS
    
    private static void _writeText(javax.servlet.ServletResponse rsp,javax.servlet.jsp.JspWriter out, String block, byte[] blockBytes)
    	throws IOException{
    	// The byte path needs all blocks to have encoded and the response to still use the
    	// encoding the bytes were made with; otherwise the string is printed and encoded by the
    	// writer.
    	if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) {
    	    ((weblogic.servlet.jsp.ByteWriter) out).write(blockBytes, block);
    	} else {
    	    out.print(block);
    	}
    }
    
    
    // check to see if the encoding has changed
    private static boolean _hasEncodingChanged(javax.servlet.ServletResponse rsp) {
    	
    	// Calling equals on the constant means a null response encoding counts as changed and
    	// takes the print path.
    	if (_WL_ORIGINAL_ENCODING.equals(rsp.getCharacterEncoding())) {
    	    return false;
    	} else {
    	    return true;
    	}
    }
    
    /**
     * Declared before the byte arrays so this initializer runs first; placed after them, it would
     * reset to true a false set by a failed _getBytes.
     */
    private static boolean _WL_ENCODED_BYTES_OK = true;
    /**
     * All cached block bytes are encoded with this charset, which also matches the content type
     * set in _jspService.
     */
    private static final String _WL_ORIGINAL_ENCODING = "UTF-8";
    
    /**
     * Opens the document and head; later blocks are written in numeric order with dynamic values
     * printed between some of them.
     */
    private final static java.lang.String  _wl_block0 ="\r\n\r\n\r\n<HTML>\r\n<HEAD>\r\n";
    
    
    /**
     * One failure switches every block to the print path for the whole class, since the flag is
     * shared.
     */
    private static byte[] _getBytes(String block) {
        try {
    	    return block.getBytes(_WL_ORIGINAL_ENCODING);
        } catch (java.io.UnsupportedEncodingException e) {
    	    _WL_ENCODED_BYTES_OK = false;
    	    return null;
        }
    }
    
    /**
     * Static initializers run in textual order, so each byte array is built after its string and
     * after the flag.
     */
    private static final byte[]  _wl_block0Bytes = _getBytes(_wl_block0);
    
    private final static java.lang.String  _wl_block1 ="\r\n";
    private static final byte[]  _wl_block1Bytes = _getBytes(_wl_block1);
        private final static java.lang.String  _wl_block2 ="\r\n";
	private static final byte[]  _wl_block2Bytes = _getBytes(_wl_block2);
        private final static java.lang.String  _wl_block3 ="\r\n";
	private static final byte[]  _wl_block3Bytes = _getBytes(_wl_block3);
        private final static java.lang.String  _wl_block4 ="\r\n";
	private static final byte[]  _wl_block4Bytes = _getBytes(_wl_block4);
        private final static java.lang.String  _wl_block5 ="\r\n";
	private static final byte[]  _wl_block5Bytes = _getBytes(_wl_block5);
        private final static java.lang.String  _wl_block6 ="\r\n";
	private static final byte[]  _wl_block6Bytes = _getBytes(_wl_block6);
        private final static java.lang.String  _wl_block7 ="\r\n";
	private static final byte[]  _wl_block7Bytes = _getBytes(_wl_block7);
        private final static java.lang.String  _wl_block8 ="\r\n";
	private static final byte[]  _wl_block8Bytes = _getBytes(_wl_block8);
        private final static java.lang.String  _wl_block9 ="\r\n";
	private static final byte[]  _wl_block9Bytes = _getBytes(_wl_block9);
        /**
         * Ends inside the href attribute; the localized stylesheet path is printed straight after
         * it.
         */
        private final static java.lang.String  _wl_block10 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[]  _wl_block10Bytes = _getBytes(_wl_block10);
        /**
         * Closes the stylesheet link and leaves a script src attribute open for the message
         * catalog path.
         */
        private final static java.lang.String  _wl_block11 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[]  _wl_block11Bytes = _getBytes(_wl_block11);
        private final static java.lang.String  _wl_block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[]  _wl_block12Bytes = _getBytes(_wl_block12);
        private final static java.lang.String  _wl_block13 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[]  _wl_block13Bytes = _getBytes(_wl_block13);
        private final static java.lang.String  _wl_block14 ="\r\n\r\n";
	private static final byte[]  _wl_block14Bytes = _getBytes(_wl_block14);
        private final static java.lang.String  _wl_block15 ="\r\n\r\n";
	private static final byte[]  _wl_block15Bytes = _getBytes(_wl_block15);
        private final static java.lang.String  _wl_block16 ="\r\n";
	private static final byte[]  _wl_block16Bytes = _getBytes(_wl_block16);
        private final static java.lang.String  _wl_block17 ="\r\n";
	private static final byte[]  _wl_block17Bytes = _getBytes(_wl_block17);
        private final static java.lang.String  _wl_block18 ="\r\n";
	private static final byte[]  _wl_block18Bytes = _getBytes(_wl_block18);
        private final static java.lang.String  _wl_block19 ="\r\n";
	private static final byte[]  _wl_block19Bytes = _getBytes(_wl_block19);
        private final static java.lang.String  _wl_block20 ="\r\n";
	private static final byte[]  _wl_block20Bytes = _getBytes(_wl_block20);
        private final static java.lang.String  _wl_block21 ="\r\n";
	private static final byte[]  _wl_block21Bytes = _getBytes(_wl_block21);
        private final static java.lang.String  _wl_block22 ="\r\n";
	private static final byte[]  _wl_block22Bytes = _getBytes(_wl_block22);
        private final static java.lang.String  _wl_block23 ="\r\n";
	private static final byte[]  _wl_block23Bytes = _getBytes(_wl_block23);
        private final static java.lang.String  _wl_block24 ="\r\n\r\n";
	private static final byte[]  _wl_block24Bytes = _getBytes(_wl_block24);
        /**
         * Ends inside the TITLE element, which is filled with a localized label.
         */
        private final static java.lang.String  _wl_block25 ="\r\n\r\n\r\n\r\n   <TITLE>";
	private static final byte[]  _wl_block25Bytes = _getBytes(_wl_block25);
        /**
         * Top frame is 60 pixels high and the menu column 230 wide; the block ends inside the body
         * FRAME tag so its src attribute can be printed next.
         */
        private final static java.lang.String  _wl_block26 ="</TITLE>\r\n</HEAD>\r\n   <!-- MASTER FRAMESET -->\r\n   <FRAMESET  rows=\"60,*\" border=\"0\"\r\n              framespacing=\"0\"  spacing=\"0\" frameborder=\"0\">\r\n           <FRAME  src=\"top.jsp\"\r\n                marginwidth=\"0\" marginheight=\"0\"  border=\"0\"\r\n                name=\"top\"  scrolling=\"no\"    noresize>\r\n           <FRAMESET  cols=\"230,*\"  border=\"0\" framespacing=\"0\"\r\n                   spacing=\"0\"  frameborder=\"0\">\r\n            <FRAME src=\"Menu.jsp\"  marginwidth=\"0\"\r\n                   marginheight=\"0\"  name=\"menu\" scrolling=\"no\" noresize>\r\n            <FRAME ";
	private static final byte[]  _wl_block26Bytes = _getBytes(_wl_block26);
        /**
         * Ends inside an H4 of the NOFRAMES fallback, which receives a localized message.
         */
        private final static java.lang.String  _wl_block27 =" marginwidth=\"0\" marginheight=\"0\" name=\"body\">\r\n        </FRAMESET>\r\n   </FRAMESET>\r\n   <NOFRAMES>\r\n   <BODY>\r\n      <BLOCKQUOTE>\r\n      <H4>\r\n         ";
	private static final byte[]  _wl_block27Bytes = _getBytes(_wl_block27);
        private final static java.lang.String  _wl_block28 ="\r\n      </H4>\r\n      </BLOCKQUOTE>\r\n   </BODY>\r\n   </NOFRAMES>\r\n</HTML>\r\n";
	private static final byte[]  _wl_block28Bytes = _getBytes(_wl_block28);
    
    
    

    /**
     * Writes the head, checks the session user and login mode, then writes the frameset; any
     * Throwable goes to the page context's exception handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException
    {
	JspFactory _jspxFactory = null;
	JspWriter _originalOut;
	javax.servlet.ServletConfig config = getServletConfig();
	javax.servlet.ServletContext application = config.getServletContext();
	javax.servlet.jsp.tagext.Tag _activeTag = null;
	Object page = this;
	PageContext pageContext = null;
	javax.servlet.jsp.JspWriter	out = null;
	// Passing true creates a session when none exists, so the session is never null below.
	javax.servlet.http.HttpSession session = request.getSession(true);
	_jspxFactory = JspFactory.getDefaultFactory();
	// Arguments ask for no error page, a session, an 8192-character buffer and auto-flush.
	pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
	response.setHeader("Content-Type", "text/html; charset=UTF-8");
	out =  pageContext.getOut();
	_originalOut =  out;
	
	try {
	    response.setContentType("text/html; charset=UTF-8");
	    
	    _writeText(response,out,_wl_block0,_wl_block0Bytes);
	    _writeText(response,out,_wl_block1,_wl_block1Bytes);
	    _writeText(response,out,_wl_block2,_wl_block2Bytes);
	    _writeText(response,out,_wl_block3,_wl_block3Bytes);
	    _writeText(response,out,_wl_block4,_wl_block4Bytes);
	    _writeText(response,out,_wl_block5,_wl_block5Bytes);
	    _writeText(response,out,_wl_block6,_wl_block6Bytes);
	    _writeText(response,out,_wl_block7,_wl_block7Bytes);
	    _writeText(response,out,_wl_block8,_wl_block8Bytes);
	    _writeText(response,out,_wl_block9,_wl_block9Bytes);
	    // Localizer instance for this request, used further in the page
	    Localizer I18NM = ServletHelper.getLocalizerInstance(request);
	    
	    _writeText(response,out,_wl_block10,_wl_block10Bytes);
	    
	    // The context path is prefixed because the rewritten path is relative to the web
	    // application root.
	    out.print(String.valueOf(request.getContextPath() + rewriteURL("/styles/ccore_am.css",request,application)));
	    
	    _writeText(response,out,_wl_block11,_wl_block11Bytes);
	    
	    out.print(String.valueOf(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request,application)));
	    
	    _writeText(response,out,_wl_block12,_wl_block12Bytes);
	    
	    out.print(String.valueOf(request.getContextPath() + "/js/I18NFunctions.js"));
	    
	    _writeText(response,out,_wl_block13,_wl_block13Bytes);
	    _writeText(response,out,_wl_block14,_wl_block14Bytes);
	    // Only affects request parameters that are read after this point.
	    request.setCharacterEncoding("UTF-8");
	    _writeText(response,out,_wl_block15,_wl_block15Bytes);
	    _writeText(response,out,_wl_block16,_wl_block16Bytes);
	    _writeText(response,out,_wl_block17,_wl_block17Bytes);
	    _writeText(response,out,_wl_block18,_wl_block18Bytes);
	    _writeText(response,out,_wl_block19,_wl_block19Bytes);
	    _writeText(response,out,_wl_block20,_wl_block20Bytes);
	    _writeText(response,out,_wl_block21,_wl_block21Bytes);
		// get or create the session user
		SessionUser sessionUser = null;
		// Double-checked under the session lock so concurrent requests in one session do not each
		// store their own SessionUser.
		sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
		
		if (sessionUser == null) {
			synchronized (session) {				
				sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
				if (sessionUser == null) {
					sessionUser = new SessionUser();
					session.setAttribute("sessionUser", sessionUser);
				}
			}
		}
	    
	    _writeText(response,out,_wl_block22,_wl_block22Bytes);
		ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
		String sUser = sessionUser.getUserId();  
		// SSO is on only when the configured value equals "true" ignoring case.
		boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
		String authToken = (String)session.getAttribute("token");
		// A non-numeric timeout throws here and ends in the page exception handler before anything
		// else is checked.
		int timeoutMin = Integer.parseInt((ServerConfig.getInstance().getConfig().getElementValue("/session/timeout")));

		if(useSSO) {
			// In SSO mode a request without a principal, or whose user lacks the owsm_admin role,
			// is rejected before the session user is looked at.
			if(request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))
			{
				iLOGGER.log(Level.INFO, "User not in role");
				
				throw new ServletException("No user is logged. Bad JSSO Configuration");
			}
		}
		// user logged in? 
		if (sUser == null || sUser.equals("") ) {
			// No user id in the session: with SSO a fresh token is made and the user is rebound to
			// the remote user; without SSO a missing token means the session has timed out.
			if(useSSO) {
				authToken = LoginBean.createSSOSession();
				if(null == authToken)
				{
					iLOGGER.log(Level.INFO, "Error in SSO creation");
					
					throw new ServletException("Error creating SSO session");
				}
				iLOGGER.log(Level.INFO, "New user session");
				
				session.setAttribute("token",authToken);
			    // The configured timeout is in minutes while the servlet API takes seconds, so 30
			    // becomes 1800.
			    session.setMaxInactiveInterval(60*timeoutMin);
				// Reset clears the old user state before the new access session and user id are
				// set.
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}											
			else if(authToken == null) {
				// Without SSO, an empty user id with a token present lets the page render
				// unchanged.
				throw new SessionTimeoutException();
			}
		}
		else if(useSSO) {
			// A logged-in SSO user still needs a token in the session; one is created if it is
			// missing.
			if(authToken == null) {
				authToken = LoginBean.createSSOSession();
				if(null == authToken)
				{
					iLOGGER.log(Level.INFO, "error creating sso session");
					
					throw new ServletException("Error creating SSO session");
				}
				session.setAttribute("token",authToken);
				session.setMaxInactiveInterval(60*timeoutMin);
				

			}
			// If the container's remote user differs from the stored id, the session user is reset
			// and bound to that user with the current token.
			if(!sUser.equals(request.getRemoteUser())) {
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
		}

	    _writeText(response,out,_wl_block23,_wl_block23Bytes);
	    _writeText(response,out,_wl_block24,_wl_block24Bytes);
		// Stays empty when neither component is active, so the body FRAME gets no src attribute.
		String firstPageSrc="";
        MenuBean menuBean = new MenuBean();
        // Policy Management wins when both components are active, so the body frame then opens
        // ListAgents.jsp.
        if(menuBean.activeUIcomponents.contains("Policy Management"))
            firstPageSrc = "src=\""+request.getContextPath()+"/policyMgmt/policyserver/ListAgents.jsp\"";
        else if(menuBean.activeUIcomponents.contains("Operational Management"))
            firstPageSrc = "src=\""+request.getContextPath()+"/opcockpit/Snapshot.jsp?all=reset\"";
	    
	    _writeText(response,out,_wl_block25,_wl_block25Bytes);
	    
	    out.print(String.valueOf( I18NM.getMessage("LABELS_ORACLE_WEB_SERVICES_MANAGER")));
	    
	    _writeText(response,out,_wl_block26,_wl_block26Bytes);
	    
	    // Printed inside the open FRAME tag, completing it as src="...".
	    out.print(String.valueOf(firstPageSrc));
	    
	    _writeText(response,out,_wl_block27,_wl_block27Bytes);
	    
	    out.print(String.valueOf( I18NM.getMessage("MSG_USE_BROWSER_SUPPORTS_FRM")));
	    
	    _writeText(response,out,_wl_block28,_wl_block28Bytes);
	}
	catch (Throwable t) {
	    
	    // Unwinds nested body writers back to the original writer so the handler writes to the
	    // real response stream.
	    while (out != null && out != _originalOut)
		out = pageContext.popBody();
	    ((PageContextImpl) pageContext).handlePageException(t);
	}
    }
}
