/*
 * Renders the first step of a test-editing form: it loads or creates session-scoped beans, checks
 * or sets up the signed-in user (through SSO when the config enables it), selects or creates the
 * test named by the "testToEdit" parameter, and writes an HTML form that posts to
 * SendSoapTest.jsp. Helper methods find locale-specific stylesheet and message-catalog paths by
 * probing the servlet context, fill localized message templates, and HTML-escape values before
 * they go into the page. _jspService runs the steps in this order: page context setup, bean lookup
 * under the session lock, the login branch, test selection, then output. Any Throwable clears the
 * buffer and goes to page exception handling, and the page context is released in finally.
 */
package org.apache.jsp.testengine;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.testengine.data.BasicTest;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.testengine.TestEngineBean;

import java.io.File;
import java.text.MessageFormat;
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

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

public class _TestMain extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase {
   /**
    * Formats the date in the Localizer's locale, so the same date prints differently for each
    * request locale; dateStyle is passed straight through as the DateFormat style constant.
    */
   String format_DateTime(java.util.Date date,int dateStyle,Localizer I18NM)
    {
      OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,I18NM.getLocale());
      return dateFormat.format(date);
    }

/**
 * Replaces the five characters that are special in HTML text and quoted attribute values, e.g. a<b
 * & "c" becomes a&lt;b &amp; &quot;c&quot;. A null input returns null rather than an empty string.
 */
private static String escapeHtml(String s) {
    if (s == null) return null;
    // The input length is only a starting capacity; the buffer grows as entities lengthen the
    // output.
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
        char c = s.charAt(i);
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
 * The message template must be non-null, because replaceAll is called on it before any check.
 */
public String format(String globalizedMsg, Object[] arguments) {
    // MessageFormat treats a single quote as the start of quoted text and drops it, so quotes are
    // hidden as "&apos;" during formatting and restored afterwards; without this, a message like
    // "can't {0}" would lose its apostrophe and leave the placeholder unfilled.
    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
    // The static MessageFormat.format uses the JVM default locale, not the request locale, for any
    // number or date argument; every caller in this page passes strings.
    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
    // This also turns any "&apos;" already in an argument back into a plain quote, after
    // escapeHtml has run on it.
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
    return globalizedCompoundMessage;
}


/**
 * Looks for a localized copy by inserting the request locale as a subdirectory before the file
 * name, trying three forms in turn: full locale string, language_country, then language. For
 * "/styles/ccore_am.css" and locale fr_CA it tries "/styles/fr_CA/ccore_am.css" twice, then
 * "/styles/fr/ccore_am.css". If none can be opened, or anything throws, the original URL is
 * returned.
 */
String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
  try { 
    Locale l = request.getLocale();
    File f = new File(url);
    String name = f.getName();
    // A bare name such as "x.css" has no parent, so getPath throws, and the catch below returns
    // the URL unchanged.
    String path = f.getParentFile().getPath();
    // File builds paths with the platform separator, so backslashes are turned back into the
    // forward slashes that servlet context resource paths use.
    String tmp = new String(new StringBuffer().append(path)
                                              .append("/")
                                              .append(l.toString())
                                              .append("/")
                                              .append(name)
                                              .toString()).replace('\\', '/');
    // A non-null stream is taken as proof that the localized resource exists in the web
    // application.
    if(ctxt.getResourceAsStream(tmp) != null)
      return tmp;
   
    // For a locale with no country, such as "fr", this form becomes "/styles/fr_/…" and usually
    // fails, which leaves the language-only form below to match.
    tmp = new String(new StringBuffer().append(path)
                                       .append("/")
                                       .append(l.getLanguage())
                                       .append("_")
                                       .append(l.getCountry())
                                       .append("/")
                                       .append(name)
                                       .toString()).replace('\\', '/');
    if(ctxt.getResourceAsStream(tmp) != null)
      return tmp;
    
    tmp = new String(new StringBuffer().append(path)
                                       .append("/")
                                       .append(l.getLanguage())
                                       .append("/")
                                       .append(name)
                                       .toString()).replace('\\', '/');
    if(ctxt.getResourceAsStream(tmp) != null)
      return tmp;
    else
      return url;
  } catch(Exception e) {return url;}
}

/**
 * Same three-step fallback as rewriteURL, but the locale goes into the file name before the
 * extension. For "/js/messageCatalog.js" and de_DE it tries "/js/messageCatalog_de_DE.js" twice,
 * then "/js/messageCatalog_de.js", and otherwise returns the original path.
 */
String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
  try {
    Locale l = request.getLocale();
    File f = new File(url);
    String name = f.getName();
    String path = f.getParentFile().getPath();
    // The last dot splits the name, so "a.b.js" gives prefix "a.b" and suffix "js". A name with no
    // dot makes substring(0, -1) throw, and the original URL is returned.
    String prefix = name.substring(0,name.lastIndexOf('.'));
    String suffix = name.substring(name.lastIndexOf('.')+1,name.length());
    String tmp = new String(new StringBuffer().append(path)
                                              .append("/")
                                              .append(prefix)
                                              .append("_")
                                              .append(l.toString())
                                              .append(".")
                                              .append(suffix)
                                              .toString()).replace('\\', '/');
    if(ctxt.getResourceAsStream(tmp) != null)
      return tmp;
   
    tmp = new String(new StringBuffer().append(path)
                                       .append("/")
                                       .append(prefix)
                                       .append("_")
                                       .append(l.getLanguage())
                                       .append("_")
                                       .append(l.getCountry())
                                       .append(".")
                                       .append(suffix)
                                       .toString()).replace('\\', '/');
    if(ctxt.getResourceAsStream(tmp) != null)
      return tmp;
    
    tmp = new String(new StringBuffer().append(path)
                                       .append("/")
                                       .append(prefix)
                                       .append("_")
                                       .append(l.getLanguage())
                                       .append(".")
                                       .append(suffix)
                                       .toString()).replace('\\', '/');
    if(ctxt.getResourceAsStream(tmp) != null)
      return tmp;
    else
      return url;
  } catch(Exception e) {return url;}
}

/**
 * Uses "MSG_" as the key prefix, the default for general messages.
 */
final String createGlobalizedMessage(String msg,Localizer localizer)
    {
      return createGlobalizedMessage(msg,"MSG_",localizer);
    }

/**
 * Builds the resource key from the text, e.g. "Send request" with "MSG_STEP_NAME_" gives
 * "MSG_STEP_NAME_SEND_REQUEST". If the lookup throws, including for a null msg, the raw text is
 * shown instead.
 */
final String createGlobalizedMessage(String msg, String keyPrefix, Localizer localizer)
    {
      try 
       {
         String key = new StringBuffer().append(keyPrefix)
                                        .append(msg.replace(' ','_').toUpperCase())
                                        .toString();
             
             return localizer.getMessage(key);
         }
         catch(Exception e)
         {return msg;}
    }

/**
 * Splits a name into its text and its trailing digit run, e.g. "Step12" gives {"Step", "12"}. It
 * returns null when the last character is not a digit, and callers then treat the whole name as
 * text.
 */
final String[] splitStepName(String str) {
  int i = str.length()-1;
  if( !Character.isDigit(str.charAt(i)) )
    return null;
  // Walks back over the digits, so i ends on the index of the last non-digit character.
  while (Character.isDigit(str.charAt(i)) && i >=0) {
    i--;
  }
  
  String[] buf = new String[2];
  // Index i is kept in the text part and the digits start at i+1; "Log Message3" splits into "Log
  // Message" and "3".
  buf[0] = str.substring(0, i+1);
  buf[1] = str.substring(i+1);
  return buf;
}

/**
 * Translates only the text part of a numbered step name and appends the number unchanged. "Log
 * Message3" looks up MSG_STEP_NAME_LOG_MESSAGE and adds "3". Any exception from splitting or
 * lookup returns the name as given.
 */
final String getGlobalizedStepName(String stepName, Localizer localizer) {
  try {
  String[] stepNameArray = splitStepName(stepName);
  if( stepNameArray != null ) {
    return new StringBuffer().append(createGlobalizedMessage(stepNameArray[0],"MSG_STEP_NAME_", localizer))
                             .append(stepNameArray[1])
                             .toString();
  } else {
    return createGlobalizedMessage(stepName,"MSG_STEP_NAME_", localizer);
  }
  } catch(Exception e) {return stepName;}
}

      /**
       * Shared across instances; set once after _jspx_init has run.
       */
      private static boolean _jspx_inited = false;


  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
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
	   String  _value = null;
    // Tag handlers left on this stack are released in the finally block, even when rendering
    // fails.
    java.util.Stack _jspx_tagStack = new java.util.Stack();
    
    try {
      // Double-checked so that the lock is taken only until the first request has finished
      // initialization.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before the page context and writer are created, so the output is
      // encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments give no error page URL, require a session, use an 8192-byte output buffer
      // and turn on autoflush.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();





      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Morgan for i18n changes 6/6/2005-->\r\n");
      out.write("\r\n");
      out.write("\r\n");
 
  TestEngineBean opTestEngineBean = null;
   boolean createdTestEngineBean = false;
 // Locking the session stops two concurrent requests in the same session from each creating and
 // storing their own bean.
 synchronized(session) {
  opTestEngineBean = (TestEngineBean) pageContext.getAttribute("opTestEngineBean", PageContext.SESSION_SCOPE);
  if (opTestEngineBean == null){
   createdTestEngineBean = true;
   opTestEngineBean = new TestEngineBean();
   pageContext.setAttribute("opTestEngineBean", opTestEngineBean, PageContext.SESSION_SCOPE);
  }
}
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // Every localized label below is looked up through this request-specific Localizer.
      Localizer I18NM=ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // rewriteURL returns a context-relative path, so the context path is prefixed to make a
      // usable link.
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
 // This must run before the first request.getParameter call below, so that testToEdit is decoded
 // as UTF-8.
 request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
 
      SessionUser sessionUser = null;
      boolean createdSessionUser = false;
      // Same session-locked get-or-create pattern as for the test engine bean, here for the
      // logged-in user.
      synchronized(session) {
        sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
          createdSessionUser = true;
          sessionUser = new SessionUser();
          pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n");

	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
	// Only a value equal to "true", ignoring case, turns SSO on; any other value leaves it off.
	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true")?true:false;
	String authToken = (String)session.getAttribute("token");
	String val  = ServerConfig.getInstance().getConfig().getElementValue("/session/timeout");
	// The timeout is configured in minutes; a non-numeric value throws and is handled by the
	// page's Throwable catch. It is later multiplied by 60 for setMaxInactiveInterval, so 30
	// becomes 1800 seconds.
	int timeoutMin = Integer.parseInt(val);
	// With SSO on, the container must supply a principal in role "owsm_admin". Without SSO, a
	// known session user passes straight through, and a request with neither a user nor a token is
	// treated as a timed-out session.
	if(useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin") ))
	{
	    iLOGGER.log(Level.INFO,"User not in role");	
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
	else if(sUser != null && !sUser.equals(""))
	{
		if(useSSO)
		{
			// The SSO token is created once per HTTP session and stored as "token"; later requests
			// reuse it.
			if(authToken == null)
			{
				authToken = LoginBean.createSSOSession();
				if(authToken == null)
				{
					iLOGGER.log(Level.INFO,"error creating sso session");	
				    throw new ServletException("Error creating SSO session");
				}
				session.setAttribute("token",authToken);
				session.setMaxInactiveInterval(60*timeoutMin);
			}
		  // When the container's authenticated user differs from the stored user, the session user
		  // is rebuilt from the token, so the page acts for the SSO user.
		  if(!sUser.equals(request.getRemoteUser()))
		  {		   
		 	iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");	
 		    sessionUser.reset();
			AccessSession userAccessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(userAccessSession);
		  }
		}
	}
    else if(useSSO)
    {
		// No stored user under SSO: a new token is always created here, replacing any token
		// already in the session.
		authToken = LoginBean.createSSOSession();
		if(authToken == null)
		{
		    iLOGGER.log(Level.INFO, "Error in SSO creation");	
			throw new ServletException("Error creating SSO session");
		}
	    iLOGGER.log(Level.INFO,"New user session");	
		session.setAttribute("token",authToken);
		session.setMaxInactiveInterval(60*timeoutMin);
		sessionUser.reset();
		AccessSession userAccessSession = AccessSessionFactory.getInstance().getSession(authToken);
		sessionUser.setUserId(request.getRemoteUser());
		sessionUser.setAccessSession(userAccessSession);
		
	}
	else if (authToken == null)
	{
   		// Thrown into the outer catch, which passes it to handlePageException.
   		throw new SessionTimeoutException();
	}

      out.write("\r\n");
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

		BasicTest local_test;
		
		// retrieve and/or create the test chosen
		String testID = request.getParameter("testToEdit");
		boolean isNewTest = false;
		// A missing or blank testToEdit starts a new test, and its generated ID becomes testID;
		// otherwise the trimmed ID is looked up on the bean.
		if( testID==null || testID.trim().length()==0 ) {
			local_test = opTestEngineBean.createNewTest();
			testID = local_test.getID();
			isNewTest = true;
		}
		else
		{
			testID = testID.trim();
			local_test = opTestEngineBean.getTest(testID);
		}		
		
	// Stores the chosen test on the session-scoped bean, so it stays available after this request.
	opTestEngineBean.setCurrentTest(local_test);

      out.write("\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_OP_RULE_BUILDER"));
      out.write("\r\n</title>\r\n<SCRIPT language='JavaScript'>\r\nfunction ruleTypeChanged(form) {\r\n   form.action = \"RuleMain.jsp\"\r\n   form.submit();\r\n}\r\n</SCRIPT>\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n  <form action=\"SendSoapTest.jsp\" method=\"POST\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_TEST_ENGINE"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/THelp.jsp?cid=AddNewTest1','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n");
 if(isNewTest)
             {
      out.write("\r\n                  <td  class=\"text_small_333333_bold\">");
      // testID can come from the request, so it is escaped before being placed into the message as
      // {0}.
      out.print(format(I18NM.getMessage("MSG_DEFINE_TEST"),new Object[]{escapeHtml(testID)}));
      out.write("</td>\r\n");
 }
             else
             {
                     
      out.write("\r\n                  <td class=\"text_small_333333_bold\">");
      // Fills two placeholders: the escaped ID followed by a non-breaking space, and the escaped
      // test name.
      out.print(format(I18NM.getMessage("MSG_DEFINE_TEST2"),new Object[]{new StringBuffer().append(escapeHtml(testID)).append("&nbsp;").toString(),escapeHtml(local_test.getName())}));
      out.write("</td>\r\n");
 }
      out.write("\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_STEP_1_OF_2"));
      out.write("\r\n                   </td>\r\n                </tr>\r\n              </table>\r\n\r\n              <!--Begin Table for Data Filters-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_TEST_DESC"));
      out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"40%\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_TEST_NAME_STAR"));
      out.write("</td>\r\n                  <td>\r\n\t\t\t\t    <input type=\"hidden\" name=\"ID\" value=\"");
      // The hidden ID field carries the test's ID into the POST; escaping keeps it inside the
      // quoted attribute.
      out.print(escapeHtml(local_test.getID()));
      out.write("\">\r\n                    <input class=\"input_text\" type=\"text\" name=\"name\" value=\"");
      out.print(escapeHtml(local_test.getName()));
      out.write("\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_TEST_DESC2"));
      out.write("</td>\r\n                  <td>\r\n                    <textarea align=\"left\" name=\"description\" rows=\"3\" cols=\"50\" wrap=\"hard\" class=\"input_text\">");
      out.print(escapeHtml(local_test.getDescription()));
      out.write("</textarea>\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n");
 // test type 1 shows the timing, iteration and thread fields
 if(opTestEngineBean.getTestType() == 1){
      out.write("\r\n                <tr>\r\n                  <td width=\"40%\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_RUN_TEST_INTERVAL"));
      out.write("</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"timing\" value=\"");
      out.print(local_test.getTiming());
      out.write("\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n                 <tr>\r\n                  <td width=\"40%\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_NUMBER_OF_ITERATIONS"));
      out.write("</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"iterations\" value=\"");
      out.print(local_test.getIterations());
      out.write("\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"40%\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_NUMBER_OF_THREADS"));
      out.write("</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"nbthreads\" value=\"");
      out.print(local_test.getNbThreads());
      out.write("\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n\r\n");
}
      // The hidden testAction value "next" is sent with the form so the target page knows which
      // step was requested.
      out.write("\r\n              </table>\r\n              <br>\r\n              <!--End Table for Data Filters-->\r\n              <!--Begin Table for Next and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"testAction\" value=\"next\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"");
      out.print(I18NM.getMessage("BTN_NEXT"));
      out.write("\" >\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                </td>\r\n              </table>\r\n              <br>\r\n              <!--End Table for Next and Cancel Buttons-->\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Buffered partial HTML is discarded so that error output does not follow a half-written
      // page; nothing is cleared when the buffer size is 0.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspx_tagStack.empty())
        ((javax.servlet.jsp.tagext.Tag)_jspx_tagStack.pop()).release();
      // Returns the page context to the factory after every request, whether rendering succeeded
      // or failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
