/*
 * Renders a form for filling in the input parameters of one SOAP method before a send-SOAP test
 * runs. Each request first links locale-specific stylesheet and message-catalog files, sets UTF-8,
 * and checks the login and single sign-on state, creating a token, user id and access session
 * where needed. It then takes the current test from the session-scoped test engine bean, records
 * the method named by the serviceMethod parameter, gets the WSDL either remotely or from cached
 * service info, and asks the bean for that method's input parameters. With an empty parameter list
 * the request is forwarded straight to SendSoapTest.jsp. Otherwise each parameter is shown with an
 * editable value in a form that posts to that page.
 */
package org.apache.jsp.testengine;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.testengine.data.TestScriptSendSoap;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.testengine.ParamBean;
import com.taldador.webui.uibeans.testengine.TestEngineBean;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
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

/**
 * Servlet for this page; as a source-dependent page it reports its two included files through
 * getDependants so the container can tell when they change.
 */
public final class GenerateSoap_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


/**
 * Formats both date and time of the given date with dateStyle, using an Oracle date format built
 * for the localizer's locale.
 */
String format_DateTime(java.util.Date date, int dateStyle, oracle.i18n.servlet.Localizer I18NM)
{
	oracle.i18n.text.OraDateFormat dateFormat =
          oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(dateStyle,I18NM.getLocale());
	return dateFormat.format(date);
}



/**
 * Fills MessageFormat placeholders such as {0} in a localized message, keeping doubled apostrophes
 * as they appear in the resource bundle.
 */
public String format(String globalizedMsg, Object[] arguments) {
    
    // Since the globalized message should have the apostrophe escaped by
    // another apostrophe because parametrization is enabled, this method
    // replaces the escaped apostrophe with the apostrophe entity code in
    // order that the MessageFormat can recognize the apostrophe to be
    // escaped and formatted to be the single apostrophe character correctly.
    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
    
    // With "It''s {0}" and argument "x", the text here is "It&apos;&apos;s {0}", which formats to
    // "It&apos;&apos;s x", and the next step turns it back into "It''s x".
    String globalizedCompoundMessage = java.text.MessageFormat.format(globalizedMsg,arguments);

    // After MessageFormat, replace the apostrophe entity code with the escape
    // apostrophe to keep what is defined in the resource bundle.
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
    
    return globalizedCompoundMessage;
}


    
    /**
     * Looks for a locale-specific copy of a resource by putting a locale folder before the file
     * name, and returns the first candidate the servlet context can open. For
     * "/styles/ccore_am.css" and locale fr_CA it tries "/styles/fr_CA/ccore_am.css" twice
     * (toString and language_country give the same text for a locale without a variant), then
     * "/styles/fr/ccore_am.css", and otherwise returns the url unchanged.
     */
    String rewriteURL(String url,HttpServletRequest request,ServletContext ctxt) {
    	try {
		    Locale locale = request.getLocale();
    	    // File is used only to split the path into parent and name. A url with no parent
    	    // folder gives a null parent, and the resulting exception makes the method return the
    	    // url unchanged.
    	    File file = new File(url);
    	    String name = file.getName();
    	    String path = file.getParentFile().getPath();
    	    String concat = path + "/" + locale.toString() + "/" + name;
    	    // On a platform whose separator is a backslash, File.getPath rebuilds the parent with
    	    // backslashes, so they are turned back into the forward slashes that resource paths
    	    // use.
    	    String str = new String(concat).replace('\\','/');
    	    // getResourceAsStream returns null when no resource exists at that path, which moves
    	    // the search to the next, less specific candidate.
    	    if (ctxt.getResourceAsStream(str) != null) {
    	    	return(str);
    	    } else {
    		    concat = path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + name;
    		    str = new String(concat).replace('\\','/');
	    	    if (ctxt.getResourceAsStream(str) != null) {
	    	    	return(str);
	    	    } else {
    		    concat = path + "/" + locale.getLanguage() + "/" + name;
    		    str = new String(concat).replace('\\','/');
	    	    if (ctxt.getResourceAsStream(str) != null) {
	    	    	return(str);
	    	    } else {
	    	    	return(url);
	    	    }
	    }
	    }
	    } catch (Exception ex) {
	    	return(url);
	    }
    }

    
    /**
     * Like rewriteURL, but the locale goes into the file name before the extension instead of into
     * a folder. For "/js/messageCatalog.js" and locale de_DE it tries
     * "/js/messageCatalog_de_DE.js", the same name again, then "/js/messageCatalog_de.js", and
     * otherwise returns the url.
     */
    String getMsgCatalogURL(String url,HttpServletRequest request,ServletContext ctxt) {
    	try {
		    Locale locale = request.getLocale();
    	    File file = new File(url);
    	    String name = file.getName();
    	    String path = file.getParentFile().getPath();
		    // A name without a dot makes lastIndexOf return -1, so substring throws and the catch
		    // returns the url unchanged.
		    String base = name.substring(0,name.lastIndexOf('.'));
		    String ext = name.substring(name.lastIndexOf('.')+1,name.length());
    	    String concat = path + "/" + base + "_" + locale.toString() + "."  + ext;
    	    String str = new String(concat).replace('\\','/');
    	    if (ctxt.getResourceAsStream(str) != null) {
    	    	return(str);
    	    } else {
    		    concat = path + "/" + base + "_" + locale.getLanguage() + "_" + locale.getCountry() + "."  + ext;
    		    str = new String(concat).replace('\\','/');
	    	    if (ctxt.getResourceAsStream(str) != null) {
	    	    	return(str);
	    	    } else {
    		    concat = path + "/" + base + "_" + locale.getLanguage() + "."  + ext;
    		    str = new String(concat).replace('\\','/');
	    	    if (ctxt.getResourceAsStream(str) != null) {
	    	    	return(str);
	    	    } else {
	    	    	return(url);
	    	    }
	    }
	    }
	    } catch (Exception ex) {
	    	return(url);
	    }
    }

    /**
     * Replaces the five characters that matter in HTML text and in quoted attributes with
     * entities, so that a<"b" becomes a&lt;&quot;b&quot;. Null input gives null.
     */
    private static String escapeHtml(String text) {
	    if (text == null) {
		    return null;
	    }
	    // The buffer starts at the input length and grows when entities make the text longer.
	    StringBuffer sb = new StringBuffer(text.length());
	    for (int i = 0; i < text.length(); i++) {
		    char c = text.charAt(i);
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
     * Uses the default key prefix MSG_.
     */
    final String createGlobalizedMessage(String message, Localizer localizer) {
	    return createGlobalizedMessage(message, "MSG_", localizer);
    }


    /**
     * Builds a message key by turning spaces into underscores and uppercasing, so "list tests"
     * with prefix MSG_ looks up MSG_LIST_TESTS. If building the key or the lookup throws, the
     * original message text is returned.
     */
    final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
	    try {
	  	    String key = prefix + message.replace(' ', '_').toUpperCase();
		    return localizer.getMessage(key);
	    } catch (Exception e) {
		    return message;
	    }
    }

    
    /**
     * Splits a name into the text before its trailing digits and the digits themselves, so
     * "Step12" gives {"Step", "12"}. Returns null when the last character is not a digit.
     */
    final String [] splitStepName(String name) {
	    int index = name.length() - 1;
	    if (Character.isDigit(name.charAt(index)) == false) {
		    return null;

	    }
	    // Walks back over the trailing digits; index ends on the last non-digit character, so both
	    // substrings split at index + 1.
	    for (; Character.isDigit(name.charAt(index)) && index >= 0; index--);
	    String [] split = new String[2]; 
	    split[0] = name.substring(0, index + 1);
	    split[1] = name.substring(index + 1);
	    return split;
    }
    
    
    /**
     * Localizes the text part of a step name and keeps its number. "Step 2" splits into "Step "
     * and "2", looks up MSG_STEP_NAME_STEP_ and appends "2". A name without trailing digits is
     * looked up whole. Any exception, such as one from an empty name, returns the name unchanged.
     */
    final String getGlobalizedStepName(String message, Localizer localizer) {
	    try {
	  	    String [] split = splitStepName(message);
	    if (split != null)
		    return createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer) + split[1];
		    return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
	    } catch (Exception e) {
		    return message;
		    }
	    }

  /**
   * Paths of the two included files this page is built from.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
  }

  /**
   * Returns the shared static list itself, not a copy.
   */
  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Handles one request: session and login checks, finding the parameters, then either a forward,
   * a redirect or the rendered form.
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
      // The content type is set before the page context is created so that the page writer encodes
      // its output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // No error page, a session, an 8192-character buffer and autoflush. Because output stays
      // buffered, the later redirect and forward can still take place after the head markup has
      // been written.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Sam Carter for i18n changes 6/6/2005-->\r\n\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
      // Localizer for this request; every message, the title and the redirect URL go through it.
      oracle.i18n.servlet.Localizer I18NM  = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The locale-specific path found by rewriteURL is put after the context path in the
      // stylesheet link.
      out.print(new StringBuffer().append(request.getContextPath()).append(this.rewriteURL("/styles/ccore_am.css",request,application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(this.getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');


	///////////////////////////////////////////////////////////
	//  Set character encoding to UTF-8                      //
	///////////////////////////////////////////////////////////
	//  Note: only the encoding is done in the servlet, actual
	//  rendering of the font is done in the browser and requires
	//  that the user's system has the appropriate font installed.
	request.setCharacterEncoding("UTF-8");
//The above setCharacterEncoding can throw UnsupportedEncodingException at run time.

      out.write("\r\n\r\n");

      out.write("\r\n\r\n");

      out.write("\r\n\r\n\r\n\r\n\r\n");

	// The session user is looked up or created while holding the session lock, so concurrent
	// requests in one session share one instance.
	SessionUser sessionUser  = null;
	synchronized (session)  {
		sessionUser  = (SessionUser)_jspx_page_context.getAttribute("sessionUser" ,PageContext.SESSION_SCOPE);
		if (sessionUser  == null) {
			sessionUser  = new SessionUser();
			_jspx_page_context.setAttribute("sessionUser" ,sessionUser ,PageContext.SESSION_SCOPE);
		}
	}
      out.write('\r');
      out.write('\n');
	
	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	

	
	    String sUser = sessionUser.getUserId();
	    // Single sign-on is on only when the configured value equals "true", ignoring case.
	    boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    
	    // The token stored by earlier requests; null when none has been created in this session.
	    String authToken = (String)session.getAttribute("token");
	    
	    // get the session timeout value for the sso session
	    String timeout = ServerConfig.getInstance().getConfig().getElementValue("/session/timeout");
	    // The configured timeout is in minutes and is multiplied by 60 for setMaxInactiveInterval,
	    // which takes seconds, so 30 becomes 1800. A value that is not an integer makes parseInt
	    // throw.
	    int timeoutMin = Integer.parseInt(timeout);
	   	    
	    //TODO: make these entries part of constant file
	    if (useSSO == true) {
	        
	        // verify that a user has logged in via JSSO
	        if (request.getUserPrincipal() == null || 
	                request.isUserInRole("owsm_admin") == false) {
	            // not logged in
	            iLOGGER.log(Level.INFO, "User not in role");
	            // With single sign-on, a request without a principal or without the owsm_admin
	            // role is stopped before any session work.
	            throw new ServletException("No user is logged. Bad JSSO Configuration");
	        }            
	    }
	    // verify logged in
	    if ((sUser == null) || (sUser.equals(""))) {
	    
	       // No user id in the session yet: with single sign-on a new token and access session are
	       // created. Without it, a missing token is treated as an expired session, and a present
	       // token lets the page continue.
	       if (useSSO == true) {
	        // A null token means the single sign-on session could not be created, and the request
	        // fails.
	        authToken = LoginBean.createSSOSession();

	        
	        // create jsso session and add the userid to the session
	        if (authToken == null) {
	            // TODO: add i18n
                iLOGGER.log(Level.INFO, "Error in SSO creation");
	            
	                throw new ServletException("Error creating SSO session");
	        }
            
            iLOGGER.log(Level.INFO, "New user session");
            session.setAttribute("token", authToken);
            // The session timeout is set together with the new token.
            session.setMaxInactiveInterval(timeoutMin * 60);

	        //////////////////////////////////////
            //  Create an access session
            /////////////////////////////////////
            sessionUser.reset();
            // The access session is obtained for the new token and bound to the remote user name.
            AccessSessionFactory aFactory = AccessSessionFactory.getInstance();
            AccessSession aSession;
            
            aSession = aFactory.getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(aSession);
	    } else {
		    // Without single sign-on, a missing token ends the request with a session timeout.
		    if (authToken == null)
   	 	        throw new SessionTimeoutException();
			
	    }            
	    } else {
	        // A user id is already known: with single sign-on the token is recreated if missing,
	        // and the user is checked against the current remote user.
	        if (useSSO == true) {
	            // ensure that authToken is valid
	            // if not, recreate a new session 
	            if (authToken == null) 
	            {
	                // Same creation and failure handling as for a new user, except that the user
	                // id is kept.
	                authToken = LoginBean.createSSOSession();
	            
                	if (authToken == null) {
	                    // TODO: add i18n
                        iLOGGER.log(Level.INFO, "error creating sso session");

  	                    throw new ServletException("Error creating SSO session");
 	                }

 	                    // need to recreate a new session
             	    session.setAttribute("token", authToken);
 	                // set the timeout now
 	                session.setMaxInactiveInterval(timeoutMin * 60);
                }

                // verify if old user session is matching current sso session
                if(!sUser.equals(request.getRemoteUser())) {
                    // A different remote user means the stored session user is reset and rebound
                    // with a new access session, so the previous user's access session is not
                    // reused.
                    iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
                    // reset the session on JSP beans and create access session
                    sessionUser.reset();
                    // now create a new access session
                    AccessSessionFactory aFactory = AccessSessionFactory.getInstance();
        			AccessSession aSession = aFactory.getSession(authToken);
            		sessionUser.setUserId(request.getRemoteUser());
            		sessionUser.setAccessSession(aSession);  

                }
            }
	    }
	    

      out.write("\r\n");
      out.write('\r');
      out.write('\n');

	//-------------------------------------
	// Instantiate the appropriate object
	//-------------------------------------

	//refresh session->jsp object
	TestEngineBean opTestEngineBean = null;
	// Like the session user, the test engine bean is fetched or created under the session lock.
	synchronized (session) {
	opTestEngineBean = (TestEngineBean)_jspx_page_context.getAttribute("opTestEngineBean" ,PageContext.SESSION_SCOPE);
	if (opTestEngineBean == null) {
		opTestEngineBean = new TestEngineBean();
		_jspx_page_context.setAttribute("opTestEngineBean" ,opTestEngineBean ,PageContext.SESSION_SCOPE);
	}
	}

      out.write("\r\n\r\n\r\n\r\n");


	// The current test is cast to a send-SOAP test. If there is none, the user is sent back to the
	// test list and the return stops rendering.
	TestScriptSendSoap local_test = (TestScriptSendSoap)opTestEngineBean.getCurrentTest();

        if(local_test == null) {
	    response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/testengine/ListTests.jsp"));
	    return;
	}

	String local_service_id = local_test.getSendSoapData().getServiceId();
	
	
	String local_method_name = request.getParameter("serviceMethod");

	// The chosen method is stored on the test before the parameters are looked up, so later pages
	// reading this test see it.
	local_test.getSendSoapData().setMethod(local_method_name);

	String local_wsdlUrl = local_test.getSendSoapData().getWsdlUrl();

	//if service_id is blank the user entered a wsdl_url
	String local_wsdl = null;
	// An empty service id means the test holds a WSDL URL, which is fetched remotely without
	// credentials. Otherwise the WSDL text is read from the cached details for that service under
	// "service_wsdl".
	if (local_service_id.length() <= 0){
	   local_wsdl = opTestEngineBean.getRemoteWSDL(local_wsdlUrl
	                          ,null // no auth credential at the moment
	                          ,null // user name and password are maintained
					// at register time
					);
	}
	else {
	  // get the service wsdl from the cached service info
	  Hashtable local_service_details = (Hashtable) opTestEngineBean.getCachedServiceInfo().get(local_service_id);
	  local_wsdl = (String) local_service_details.get("service_wsdl");
	}
	
	// A null result means the WSDL could not be parsed, which shows an error message and only the
	// Cancel button.
	Vector local_input_params =
	  opTestEngineBean.getInputParams(local_wsdl,local_method_name);

        boolean valid_params = local_input_params != null;

	// no parameters to fill in: hand over to the send soap page directly
	if (valid_params && local_input_params.size() <= 0) {
	    request.setAttribute("DoneAutoGenerate", "true");
	    RequestDispatcher dispatcher = pageContext.getServletContext().getRequestDispatcher("/testengine/SendSoapTest.jsp");
	    if (dispatcher != null) {
	        dispatcher.forward(request, response);
	        return;
	    }
	}

	out.write("\r\n\r\n\r\n<title>\r\n");
      out.print( I18NM.getMessage("MSG_LIST_TESTS"));
      out.write("\r\n</title>\r\n<SCRIPT language='JavaScript'>\r\nfunction doneAutoGen(form, value) {\r\n   //-----------------------------------------------------------------------------\r\n   // Bug 18353 Fix: Changed the name of the button from \"Save\" to \"Accept Values\"\r\n   //------------------------------------------------------------------------------\r\n\r\n   if (value == \"Accept Values\") {\r\n     form.jspAction.value = \"DoneAutoGenerate\";\r\n   } else {\r\n     form.jspAction.value = \"CancelAutoGenerate\";\r\n   }\r\n   form.submit();\r\n}\r\n</SCRIPT>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <form action=\"SendSoapTest.jsp\" method=\"POST\">\r\n\t\t<input type=\"hidden\" name=\"formAction\" />\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print( I18NM.getMessage("MSG_TEST_ENGINE"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<!--Begin Table for subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n");
    // The heading joins the escaped test id and method name with no separator, so id "T7" and
    // method "getQuote" show as "T7getQuote".
    if (valid_params) { 
      out.write("\r\n                  ");
      out.print( this.format(I18NM.getMessage("MSG_POPULATE_SERVICE_PARAMETERS"),new Object[]{ escapeHtml(local_test.getID() + local_method_name) }));
      out.write("\r\n");
    } else { 
      out.write("\r\n                 ");
      out.print( I18NM.getMessage("MSG_COULD_NOT_PARSE_WSDL"));
      out.write("\r\n");
    } 
      out.write("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--Begin Table for parameters-->\r\n");

	    // The table, with its header row, is written only when at least one parameter exists,
	    // followed by one row per parameter.
	    if (valid_params) {
		    Enumeration e = local_input_params.elements();
		    if (e.hasMoreElements()) {
	

      out.write("\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"column_header\">");
      out.print( I18NM.getMessage("LABELS_NAME1"));
      out.write("</td>\r\n                <td class=\"column_header\">");
      out.print( I18NM.getMessage("LABELS_PATH"));
      out.write("</td>\r\n                <td class=\"column_header\">");
      out.print( I18NM.getMessage("LABELS_TYPE"));
      out.write("</td>\r\n                <td class=\"column_header\">");
      out.print( I18NM.getMessage("LABELS_VALUE"));
      out.write("</td>\r\n              </tr>\r\n\r\n\r\n");

	    
	    while (e.hasMoreElements()) {
	      // String.valueOf turns a null name, path, type or value into the text "null" before
	      // escaping.
	      ParamBean current_param = (ParamBean) e.nextElement();

      out.write("\r\n\r\n                <tr align=\"center\">\r\n                  <td class=\"text_small_black\">");
      out.print( escapeHtml(String.valueOf(current_param.getName())) );
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print( escapeHtml(String.valueOf(current_param.getPath())) );
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print( escapeHtml(String.valueOf(current_param.getType())) );
      out.write("</td>\r\n                  <td class=\"text_small_black\">\r\n                    <input type=\"text\" value=\"");
      // The input is prefilled with the current value and named by the parameter path, so
      // submitted values are keyed by path.
      out.print( escapeHtml(String.valueOf(current_param.getValue())) );
      out.write("\" name=\"");
      out.print( escapeHtml(String.valueOf(current_param.getPath())) );
      out.write("\" class=\"input_text\" size=\"55\">\r\n                  </td>\r\n                </tr>\r\n\r\n\t");
	    }
	
      out.write("\r\n\t</table>\r\n");
	   } // end if (enumeration.hasMoreElements)
	} // end of if(valid_params)

      out.write("\r\n\r\n\r\n<!--End Table for  parameters-->\r\n<!--Begin table for Next and Cancel button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n\t\t<input type=\"hidden\" name=\"jspAction\"/>\r\n");
// Both buttons store a fixed English word in formAction before calling doneAutoGen, so the
// script's check for "Accept Values" does not depend on the localized button label. Accept sets
// jspAction to DoneAutoGenerate; any other value sets CancelAutoGenerate.
if (valid_params ) { 
      out.write("\r\n                <td valign=\"bottom\">\r\n                <!--\r\n                   //------------------------------------------------------------------------------\r\n\t\t   // Bug 18353 Fix: Changed the name of the button from \"Save\" to \"Accept Values\"\r\n\t\t   //------------------------------------------------------------------------------\r\n                 -->\r\n                  <input type=\"button\" class=\"input_button\" name=\"formActionBtn\" value=\"");
      out.print( I18NM.getMessage("BTN_ACCEPT_VALUES"));
      out.write("\"  onClick=\"this.form.formAction.value='Accept Values'; doneAutoGen(this.form, this.form.formAction.value);\"/>\r\n                </td>\r\n                \r\n");
} 
      // Cancel is shown even when the WSDL could not be parsed.
      out.write("\r\n                <td valign=\"bottom\">\r\n                  <input type=\"button\" class=\"input_button\" name=\"formActionBtn\" value=\"");
      out.print( I18NM.getMessage("BTN_CANCEL"));
      out.write("\" onClick=\"this.form.formAction.value='Cancel'; doneAutoGen(this.form, this.form.formAction.value);\"/>\r\n                </td>\r\n                </tr>\r\n              </table>\r\n<!--End table for Next and Cancel button-->\r\n\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly; any other failure discards the buffered output
      // and goes to the page context's exception handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including redirects, forwards and errors.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
