/*
 * Renders a form listing the input parameters of the SOAP method picked for the session's current
 * send-SOAP test, so the user can edit values and go on to SendSoapTest.jsp. Each request first
 * builds localized stylesheet and message-catalog links. It then makes sure the session holds a
 * SessionUser and, with single sign-on on, a token and a matching user. The session-scoped
 * TestEngineBean supplies the current test, or the request is redirected to the test list. The
 * WSDL comes from the test's URL or the bean's cached service info; a null or empty parameter list
 * forwards straight on, otherwise each parameter becomes an escaped form row.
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
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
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
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.jasper.runtime.JspException;

public class _GenerateSoap extends HttpJspBase {

    /**
     * Formats both date and time in one style, taking the locale from the Localizer rather than
     * from the request.
     */
    String format_DateTime(Date date, int dateStyle, Localizer I18NM){
       OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
       return dateFormat.format(date);
    }

    /**
     * MessageFormat treats a single quote as a quoting character and would drop it or hide the {0}
     * placeholders; quotes are swapped for "&apos;" first and swapped back afterward, so "don't
     * {0}" with "x" gives "don't x". A literal "&apos;" in the message or arguments also comes out
     * as a plain quote.
     */
    public String format(String globalizedMsg, Object[] arguments) {
        String globalizedCompoundMessage= "" ;
        // Replace all occurrences of ' by &apos;
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        globalizedCompoundMessage = MessageFormat.format(globalizedMsg,arguments);
        // Replace all occurrences of &apos; by '
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    }

   // Order of preference of locales:
   // Locale specific file, language + country specific file and language specific file
   String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
      // Any failure while building the candidate paths, such as a URL with no parent directory,
      // falls to the catch below and yields the URL unchanged.
      try {

         Locale locale = request.getLocale();

         // File only splits the URL: "/styles/ccore_am.css" gives path "/styles" and name
         // "ccore_am.css". On a platform with backslash separators getPath returns backslashes,
         // which the replace calls turn back into slashes.
         File file = new File(url);
         String name = file.getName();
         String path = file.getParentFile().getPath();

         // Locale.toString includes any variant, so this is the most specific candidate, e.g.
         // "/styles/en_US/ccore_am.css" for en_US.
         String fullLocalePath = new String(new StringBuffer().
                                            append(path).
                                            append("/").
                                            append(locale.toString()).
                                            append("/").
                                            append(name).toString()).replace('\\', '/');

         // Look for locale specific version of file e.g: "/styles/en_US/ccore_am.css"
         if (ctxt.getResourceAsStream(fullLocalePath) != null)
            return fullLocalePath;

         // For a locale with no variant this path equals the one above, and for a language-only
         // locale such as "en" it ends in "en_", so the lookup usually just fails and falls
         // through.
         String languageCountryPath = new String(new StringBuffer().
                                                 append(path).
                                                 append("/").
                                                 append(locale.getLanguage()).
                                                 append("_").
                                                 append(locale.getCountry()).
                                                 append("/").
                                                 append(name).
                                                 toString()).replace('\\', '/');

         // Look for version of file specific to language/country e.g: "/styles/en_GB/ccore_am.css"
         if (ctxt.getResourceAsStream(languageCountryPath) != null)
            return languageCountryPath;

         String languagePath = new String(new StringBuffer().
                                          append(path).
                                          append("/").
                                          append(locale.getLanguage()).
                                          append("/").
                                          append(name).toString()).replace('\\', '/');

         // Look for version of file specific to language e.g: "/styles/en/ccore_am.css"
         if (ctxt.getResourceAsStream(languagePath) != null)
            return languagePath;

         // If no localized version of file was found, return the original URL
         return url;
      } catch (Exception ex) {
         // Returning the input keeps the link usable; the caller still prefixes the context path.
         return url;
      }
   }

   // Order of preference of message catalogs:
   // Locale specific catalog, language + country specific catalog, and language specific
   // catalog.

   String getMsgCatalogURL(String msgCatalogURL, HttpServletRequest request, ServletContext ctxt)
   {
       // Unlike rewriteURL, the locale goes into the file name, not a subdirectory:
       // "/js/messageCatalog.js" under en_US tries "/js/messageCatalog_en_US.js", then the same
       // for language and country, then "/js/messageCatalog_en.js", then the plain name.
       try
       {
           Locale locale = request.getLocale();

           File f = new File(msgCatalogURL);
           String msgCatalogName = f.getName();
           String msgCatalogPath = f.getParentFile().getPath();
           String msgCatalogLocalizedURL;

           // A name without a dot makes lastIndexOf return -1, so substring(0, -1) throws and the
           // catch returns the original URL.
           String msgCatalogNameNoExt = msgCatalogName.substring(0, msgCatalogName.lastIndexOf('.'));
           String msgCatalogNameExt = msgCatalogName.substring(msgCatalogName.lastIndexOf('.')+1, msgCatalogName.length());

           // Full locale = language + country + variant
           msgCatalogLocalizedURL = new String(new StringBuffer().
                                               append(msgCatalogPath).
                                               append("/").
                                               append(msgCatalogNameNoExt).
                                               append("_").
                                               append(locale.toString()).
                                               append(".").
                                               append(msgCatalogNameExt).
                                               toString()).replace('\\','/');

           // Determine if there is a NLS catalog
           if(ctxt.getResourceAsStream(msgCatalogLocalizedURL) != null)
               return msgCatalogLocalizedURL;

           // Not the full locale, definitely has language + country
           msgCatalogLocalizedURL = new String(new StringBuffer().
                                               append(msgCatalogPath).
                                               append("/").
                                               append(msgCatalogNameNoExt).
                                               append("_").
                                               append(locale.getLanguage()).
                                               append("_").
                                               append(locale.getCountry()).
                                               append(".").
                                               append(msgCatalogNameExt).
                                               toString()).replace('\\','/');

           if(ctxt.getResourceAsStream(msgCatalogLocalizedURL) != null)
               return msgCatalogLocalizedURL;

           // definitely has language specified
           msgCatalogLocalizedURL = new String(new StringBuffer().
                                               append(msgCatalogPath).
                                               append("/").
                                               append(msgCatalogNameNoExt).
                                               append("_").
                                               append(locale.getLanguage()).
                                               append(".").
                                               append(msgCatalogNameExt).
                                               toString()).replace('\\','/');

           if(ctxt.getResourceAsStream(msgCatalogLocalizedURL) != null)
               return msgCatalogLocalizedURL;


           return msgCatalogURL;

       }
       catch (Exception e)
       {
           // Same fallback as rewriteURL: the unlocalized catalog is used.
           return msgCatalogURL;
       }
   }

   /**
    * Replaces the five characters that could end an element's text or a quoted attribute value, so
    * "a<b" becomes "a&lt;b"; null passes through as null and any other character is copied.
    */
   private static String escapeHtml(String s) {
      if (s == null)
         return null;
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
    * Uses the general "MSG_" prefix for message keys.
    */
   final String createGlobalizedMessage(String messageString, Localizer I18NM) {
       return createGlobalizedMessage (messageString,"MSG_",I18NM);
   }

   /**
    * Builds the catalog key from the text: "step one" with "MSG_" becomes "MSG_STEP_ONE". Any
    * exception from the Localizer returns the original text instead.
    */
   final String createGlobalizedMessage(String messageString, String preLabel, Localizer I18NM) {
      try {
         String modifiedMessageString = messageString.replace(' ', '_');
         // toUpperCase uses the default locale, which can change letters in some languages and so
         // the key looked up.
         modifiedMessageString = modifiedMessageString.toUpperCase();
         modifiedMessageString = preLabel + modifiedMessageString;
         String globalizedMessage = I18NM.getMessage(modifiedMessageString);
         return globalizedMessage;
      } catch (Exception e) {
         return messageString;
      }
   }

   /**
    * Returns null when the string does not end in a digit; otherwise it splits off the trailing
    * digits: "Step12" starts at index 5, walks back past "2" and "1" to index 3, and gives
    * {"Step", "12"}. All digits, such as "123", give {"", "123"}.
    */
   final String [] splitStepName (String messageStr){
      // An empty string makes charAt(-1) throw here; getGlobalizedStepName catches that and
      // returns its input.
      int index = messageStr.length() - 1;
      // If the messageStr does not end in a number then just do normal globalization
      if (Character.isDigit(messageStr.charAt(index)) == false)
         return null;
      // Separate the string and number
      while (index >= 0 && Character.isDigit(messageStr.charAt(index)))
         index--;
      String[] retArr = new String[2];
      retArr[0]  = messageStr.substring(0, index+1);
      retArr[1] = messageStr.substring(index+1);
      return retArr;
   }

   /**
    * Only the text part is localized and the number appended: "Send12" looks up
    * "MSG_STEP_NAME_SEND" and adds "12".
    */
   final String getGlobalizedStepName(String messageStr, Localizer I18NM) {
      try {
         String [] retArr = splitStepName(messageStr);
         if (retArr != null)
            // globalize only the first part of the name
            return new StringBuffer().append(createGlobalizedMessage(retArr[0],"MSG_STEP_NAME_",I18NM)).append(retArr[1]).toString();
         else
            // The messageStr did not end in a number
            return createGlobalizedMessage(messageStr,"MSG_STEP_NAME_",I18NM);
      } catch (Exception e) {
         return messageStr;
      }
   }
  /**
   * Static, so it is shared by every instance of the page; _jspService checks it twice around a
   * lock so _jspx_init runs once.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init()
    throws JspException
  {
  }

  /**
   * Writes the page into a buffered writer from the page context; any Throwable is handled in the
   * catch at the end and the context is always released in finally.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
  {
    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;

    // START: Custom JSP specific initialization

        String _value = null;

    // END: Custom JSP specific initialization
    Stack _jspxTagObjects = new Stack();


    // The first check avoids locking on every request; the second, under the lock, stops two first
    // requests from both running init.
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
      // Set before the writer is obtained so the page is encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments ask for a session, an 8192-character buffer and autoflush, so output up to the
      // redirect or forward below is still buffered and not yet sent.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();


      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan Doe for i18n changes 6/6/2005-->\r\n");
out.write("\r\n\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");

// The Localizer for this request supplies all visible text and the URL encoding for the redirect.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);

out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
// rewriteURL returns a path relative to the web application, so the context path is put in front
// of it.
out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString());
out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
out.write("\r\n");
out.write("\r\n");
 // Set before the serviceMethod parameter is read below, so that value is decoded as UTF-8.
 request.setCharacterEncoding("UTF-8"); 
out.write("\r\n\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
SessionUser sessionUser = null;
boolean _jspx_specialsessionUser = false;
// Get-or-create happens under the session lock so concurrent requests in one session end up with
// the same SessionUser.
synchronized (session) {
	sessionUser = (SessionUser) pageContext.getAttribute("sessionUser",PageContext.SESSION_SCOPE);
	if(sessionUser == null) {
		_jspx_specialsessionUser = true;
		sessionUser = new SessionUser();
		pageContext.setAttribute("sessionUser",sessionUser,PageContext.SESSION_SCOPE);
	}
}
out.write("\r\n");
 ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors"); 
 
String sUser = sessionUser.getUserId();

boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
String authToken = (String)session.getAttribute("token");
// The configured timeout is in minutes; it is multiplied by 60 where it is applied, e.g. 30
// becomes 1800 seconds. A non-numeric value makes parseInt throw and the page fails.
int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

  // With single sign-on, a request without an authenticated principal in the owsm_admin role is
  // refused before any session state changes.
  if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")))
  {
     iLOGGER.log(Level.INFO,"User not in role");
     throw new ServletException("No user is logged. Bad JSSO Configuration");               
  }

  // No user in the session: single sign-on creates a token, stores it, sets the timeout and
  // rebinds the SessionUser to the remote user; without single sign-on a missing token means the
  // session has timed out.
  if (sUser == null || sUser.equals("")) 
  {
     if (useSSO)
     {
        authToken = LoginBean.createSSOSession ();
        if ( authToken == null )
        {
           iLOGGER.log(Level.INFO,"Error in SSO creation");
           throw new ServletException("Error creating SSO session");
        }
        iLOGGER.log(Level.INFO,"New user session");
        session.setAttribute("token", authToken);
        session.setMaxInactiveInterval(timeoutMin*60);
        sessionUser.reset();
        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId(request.getRemoteUser());
        sessionUser.setAccessSession(accessSession);  
     }
     else 
     {
        // If a token exists but no user id, the page goes on with the empty user.
        if(authToken == null)
                throw new SessionTimeoutException();
            }
  }
  else if (useSSO)
  {
     // A user is already set: a token is created only if none is stored yet, and the check below
     // rebinds the session when the signed-on user has changed.
     if ( authToken == null )
     {
        authToken = LoginBean.createSSOSession();
        if (authToken == null){
           iLOGGER.log(Level.INFO,"error creating sso session");
           throw new ServletException("Error creating SSO session");  
        }
        session.setAttribute("token", authToken);
        session.setMaxInactiveInterval(timeoutMin*60);
     }

     // sUser is non-null and non-empty on this branch, so equals cannot fail here.
     if (!sUser.equals(request.getRemoteUser()) )
     {
        iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
         //reset the session and reinitialize
         sessionUser.reset();
         AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
         sessionUser.setUserId(request.getRemoteUser());
         sessionUser.setAccessSession(accessSession);  
    }
  }

out.write("\r\n");
out.write("\r\n");
TestEngineBean opTestEngineBean = null;
boolean _jspx_specialopTestEngineBean = false;
// Same get-or-create pattern as SessionUser; the bean keeps the current test and cached service
// data across requests.
synchronized (session) {
	opTestEngineBean = (TestEngineBean) pageContext.getAttribute("opTestEngineBean",PageContext.SESSION_SCOPE);
	if(opTestEngineBean == null) {
		_jspx_specialopTestEngineBean = true;
		opTestEngineBean = new TestEngineBean();
		pageContext.setAttribute("opTestEngineBean",opTestEngineBean,PageContext.SESSION_SCOPE);
	}
}
out.write("\r\n");
out.write("\r\n");
out.write("\r\n\r\n");

    
      // The current test must be a send-SOAP test, or the cast throws and the error goes to the
      // catch at the end.
      TestScriptSendSoap local_test = (TestScriptSendSoap) opTestEngineBean.getCurrentTest();
      if (local_test == null)
      {
	   // The redirect still works after the header markup was written because that output is held
	   // in the buffer and the response is not committed.
	   String redirectURL = new StringBuffer().append(request.getContextPath()).append("/testengine/ListTests.jsp").toString();
	   response.sendRedirect(I18NM.encodeURL(redirectURL));
	   return;
      }
      
      String local_service_id = local_test.getSendSoapData().getServiceId();
      

      String local_method_name = request.getParameter("serviceMethod");
      // The chosen method is stored on the test before parameters are read, so the next page sees
      // it on both the forward path and the form path.
      local_test.getSendSoapData().setMethod(local_method_name);
      String local_wsdlUrl = local_test.getSendSoapData().getWsdlUrl();
 
     String local_wsdl = null;
     // An empty service id means the WSDL is fetched from the test's URL; otherwise it is taken
     // from the cached entry for that id under the "service_wsdl" key.
     if (local_service_id.length() <= 0) {
         // No service id: download the WSDL from its URL
         local_wsdl = opTestEngineBean.getRemoteWSDL(local_wsdlUrl, null, null);
     } else {
         Hashtable local_service_details =
            (Hashtable) opTestEngineBean.getCachedServiceInfo().get(local_service_id);
         local_wsdl = (String) local_service_details.get("service_wsdl");
     }
      
      Vector local_input_params = opTestEngineBean.getInputParams(local_wsdl,local_method_name);
      // Only a null list marks the WSDL as unparsed; an empty list still counts as valid.
      boolean valid_params = (local_input_params != null);
 
      /*
       * If for the given method, no parameters are found, then simply go to the
       * send the SendSoapTestJSP.  We don't need to worry about generating 
       * the request.
       */

      if (local_input_params == null || local_input_params.size() <= 0)
      {
         // The attribute is set before forwarding so SendSoapTest.jsp receives it. A forward
         // discards the buffered output, and the return stops this page from writing more.
         request.setAttribute("DoneAutoGenerate","true");
         RequestDispatcher autoGenPage = pageContext.getServletContext().getRequestDispatcher("/testengine/SendSoapTest.jsp");
         // If no dispatcher is found, rendering continues; with a null list that shows the
         // could-not-parse message and only the Cancel button.
         if(autoGenPage != null)   {
            autoGenPage.forward(request, response);
            return;
         }
      }
    
    

out.write("\r\n\r\n\r\n<title>\r\n");
out.print(I18NM.getMessage("MSG_LIST_TESTS"));
out.write("\r\n</title>\r\n");

out.write("<SCRIPT language='JavaScript'>");


// The script compares against the fixed English value the Accept button writes into formAction,
// not the localized label, so translation does not change which jspAction is sent.
out.write("\r\nfunction doneAutoGen(form, value) {\r\n   //-----------------------------------------------------------------------------\r\n   // Bug 18353 Fix: Changed the name of the button from \"Save\" to \"Accept Values\"\r\n   //------------------------------------------------------------------------------\r\n\r\n   if (value == \"Accept Values\") {\r\n     form.jspAction.value = \"DoneAutoGenerate\";\r\n   } else {\r\n     form.jspAction.value = \"CancelAutoGenerate\";\r\n   }\r\n   form.submit();\r\n}\r\n");
out.write("</SCRIPT>");


out.write("\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <form action=\"SendSoapTest.jsp\" method=\"POST\">\r\n\t\t<input type=\"hidden\" name=\"formAction\" />\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
out.print(I18NM.getMessage("MSG_TEST_ENGINE"));
out.write("</td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<!--Begin Table for subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n");
 if(valid_params){ 
out.write("\r\n                  ");

			// The single argument is the test ID joined directly to the method name, escaped
			// before it is placed into the localized message; format keeps quotes in that message
			// intact.
			Object[] args = new Object[]{escapeHtml(new StringBuffer().
							       append(local_test.getID()).
							       append(local_method_name).toString())
							  };


out.print(format(I18NM.getMessage("MSG_POPULATE_SERVICE_PARAMETERS"),args));
out.write("\r\n");
 }else{ 
out.write("\r\n                 ");
out.print(I18NM.getMessage("MSG_COULD_NOT_PARSE_WSDL"));
out.write("\r\n");
 } 
out.write("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--Begin Table for parameters-->\r\n");
if (valid_params){ 
Enumeration e = local_input_params.elements();
// The header row is written only when there is at least one parameter, so an empty list gives no
// table.
if (e.hasMoreElements()){
out.write("\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"column_header\">");
out.print(I18NM.getMessage("LABELS_NAME1"));
out.write("</td>\r\n                <td class=\"column_header\">");
out.print(I18NM.getMessage("LABELS_PATH"));
out.write("</td>\r\n                <td class=\"column_header\">");
out.print(I18NM.getMessage("LABELS_TYPE"));
out.write("</td>\r\n                <td class=\"column_header\">");
out.print(I18NM.getMessage("LABELS_VALUE"));
out.write("</td>\r\n              </tr>\r\n\r\n\r\n");
 
		// Each ParamBean becomes one row; the input is named by the parameter's path, so submitted
		// values arrive keyed by path, and every field is escaped because it goes into text or an
		// attribute.
		while (e.hasMoreElements()){
			ParamBean current_param = (ParamBean) e.nextElement();


out.write("\r\n\r\n                <tr align=\"center\">\r\n                  <td class=\"text_small_black\">");
out.print(escapeHtml(current_param.getName()));
out.write("</td>\r\n                  <td class=\"text_small_black\">");
out.print(escapeHtml(current_param.getPath()));
out.write("</td>\r\n                  <td class=\"text_small_black\">");
out.print(escapeHtml(current_param.getType()));
out.write("</td>\r\n                  <td class=\"text_small_black\">\r\n                    <input type=\"text\" value=\"");
out.print(escapeHtml(current_param.getValue()));
out.write("\" name=\"");
out.print(escapeHtml(current_param.getPath()));
out.write("\" class=\"input_text\" size=\"55\">\r\n                  </td>\r\n                </tr>\r\n\r\n\t");
 } 
out.write("\r\n\t</table>\r\n");
 } 
} 
// jspAction sits inside the form so doneAutoGen can set it before submitting.
out.write("\r\n\r\n\r\n<!--End Table for  parameters-->\r\n<!--Begin table for Next and Cancel button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n\t\t<input type=\"hidden\" name=\"jspAction\"/>\r\n");
 if (valid_params){ 
// The Accept button is shown only when parameters were parsed; Cancel is always shown.
out.write("\r\n                <td valign=\"bottom\">\r\n                <!--\r\n                   //------------------------------------------------------------------------------\r\n\t\t   // Bug 18353 Fix: Changed the name of the button from \"Save\" to \"Accept Values\"\r\n\t\t   //------------------------------------------------------------------------------\r\n                 -->\r\n                  <input type=\"button\" class=\"input_button\" name=\"formActionBtn\" value=\"");
out.print(I18NM.getMessage("BTN_ACCEPT_VALUES"));
out.write("\"  onClick=\"this.form.formAction.value='Accept Values'; doneAutoGen(this.form, this.form.formAction.value);\"/>\r\n                </td>\r\n                \r\n");
 } 
out.write("\r\n                <td valign=\"bottom\">\r\n                  <input type=\"button\" class=\"input_button\" name=\"formActionBtn\" value=\"");
out.print(I18NM.getMessage("BTN_CANCEL"));
out.write("\" onClick=\"this.form.formAction.value='Cancel'; doneAutoGen(this.form, this.form.formAction.value);\"/>\r\n                </td>\r\n                </tr>\r\n              </table>\r\n<!--End table for Next and Cancel button-->\r\n\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Clearing the buffer drops the partial page so it is not sent along with the error output
      // from handlePageException.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspxTagObjects.empty())
      ((Tag) _jspxTagObjects.pop()).release();
      // Runs on every exit, including the early redirect and forward returns, so the page context
      // is always given back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
