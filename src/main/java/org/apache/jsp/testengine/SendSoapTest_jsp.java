/*
 * Serves the second step of building a test that sends a SOAP message. It checks the login state,
 * takes the test being edited from a session-scoped TestEngineBean, applies the button the user
 * pressed, and then renders the form again. Control runs top to bottom through _jspService: it
 * writes the page head, makes sure there is a SessionUser with a valid login or SSO state, turns
 * the current test into a TestScriptSendSoap on the "next" step, and then dispatches on jspAction.
 * Finish and Cancel redirect to the test list, while the other actions fall through to rendering.
 * Operations read from a WSDL stay in the session attribute "testengine.soapOperations" between
 * requests, so a round trip through auto-generation can come back to them.
 */
package org.apache.jsp.testengine;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.testengine.data.BasicTest;
import com.taldador.testengine.data.TestDataFactory;
import com.taldador.testengine.data.TestScriptSendSoap;
import com.taldador.testengine.data.helper.SendSoapData;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.testengine.TestEngineBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class SendSoapTest_jsp
  extends HttpJspBase
  implements JspSourceDependent
{
  /**
   * Formats a date and time in the given DateFormat-style constant, using the locale the Localizer
   * holds for this request rather than the server default.
   */
  String format_DateTime( Date dt,  int style, Localizer I18NM)   {
     OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
     return df.format(dt);
  }//eof format_DateTime
/**
 * Fills {n} placeholders in a localized message. Apostrophes are hidden first, so MessageFormat
 * does not treat them as quote characters. For example, "Test '{0}' exists" with {"x"} becomes
 * "Test 'x' exists" instead of "Test {0} exists".
 */
public String format(String pattern, Object[] args)
 {
          pattern = pattern.replaceAll("'","&apos;");
          String msg = MessageFormat.format(pattern, args);
          msg=msg.replaceAll("&apos;","'");
          return msg;
 
 }//end of format function
/**
 * Finds the most specific localized copy of a web resource by inserting a locale directory. For
 * "/styles/ccore_am.css" and locale fr_CA it tries "/styles/fr_CA/ccore_am.css", then the
 * language_country form, then "/styles/fr/ccore_am.css". If none is found it returns the template
 * unchanged.
 */
String rewriteURL(String template, HttpServletRequest request, ServletContext context) {
         
        try {
            Locale locale = request.getLocale();
            File f = new File(template);
            String filename = f.getName();
            // A template without a parent directory makes getParentFile() return null; the
            // resulting exception is caught below and the template is returned as is.
            String rootpath = f.getParentFile().getPath();
            // File may build the path with the platform separator, so backslashes are turned back
            // into the forward slashes that getResourceAsStream expects.
            String modified_file = (new String(rootpath + "/" + locale.toString() + "/" + filename)).replace('\\','/');
            InputStream is = context.getResourceAsStream(modified_file);
 
            // The language_country form differs from toString() only when the locale carries more
            // than language and country, so for a plain fr_CA this retries the same path.
            if (is == null) {
                modified_file = (new String(rootpath + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + filename)).replace('\\','/');
                is = context.getResourceAsStream(modified_file);
            }
            if (is == null) {
                modified_file = (new String(rootpath + "/" + locale.getLanguage() + "/" + filename)).replace('\\','/');
                is = context.getResourceAsStream(modified_file);
            }
            // A null stream after all three attempts means no localized copy exists in the web
            // application.
            if (is == null) return template;
            else return modified_file;
        } catch(Exception e) {
            return template;
        }
    }
    /**
     * Like rewriteURL, but puts the locale into the file name instead of a directory. For
     * "/js/messageCatalog.js" and fr_CA it tries messageCatalog_fr_CA.js, then the
     * language_country form, then messageCatalog_fr.js, and otherwise returns the template.
     */
    String getMsgCatalogURL(String template, HttpServletRequest request, ServletContext context) {
        
        try {
            Locale locale = request.getLocale();
            File f = new File(template);
            String filename = f.getName();
            String rootpath = f.getParentFile().getPath();
 
            String modified_file="";
            // A file name without a dot gives lastIndexOf of -1, so substring throws; the catch
            // below then falls back to the template.
            String filepart=filename.substring(0, filename.lastIndexOf('.'));
            String extpart=filename.substring(filename.lastIndexOf('.')+1, filename.length());
            modified_file = (new String(rootpath + "/" + filepart+"_"+ locale.toString()+"."+ extpart)).replace('\\','/');
            InputStream is = context.getResourceAsStream(modified_file);
 
            if (is == null) {
                modified_file = (new String(rootpath + "/" + filepart+"_"+locale.getLanguage() + "_" + locale.getCountry()+"."+ extpart)).replace('\\','/');
                is = context.getResourceAsStream(modified_file);
            }
            if (is == null) {
                modified_file = (new String(rootpath + "/" + filepart+"_"+locale.getLanguage() +"."+ extpart)).replace('\\','/');
                is = context.getResourceAsStream(modified_file);
            }
            if (is == null) return template;
            else return modified_file;
        } catch(Exception e) {
            // Any failure, such as a missing extension or a missing parent directory, leaves the
            // caller with the unlocalized path.
            return template;
          }
        }
  /**
   * Looks up a message with the default "MSG_" key prefix.
   */
  final String createGlobalizedMessage( String org_msg, Localizer I18NM)
  {
    return createGlobalizedMessage(org_msg, "MSG_", I18NM);
  }
  final String createGlobalizedMessage( String org_msg, String msgKeyPrefix, Localizer I18NM)
  {
    try {
      // Builds the message key from the text itself: "Test failed" with prefix "MSG_" becomes
      // "MSG_TEST_FAILED".
      String msgKey = msgKeyPrefix+org_msg.replace(' ','_').toUpperCase();
      return I18NM.getMessage( msgKey);
    } catch (Exception except) {
      // If the lookup throws, the original text is shown, so a missing translation never breaks
      // the page.
      return org_msg;
    }
  }
 
  /**
   * Splits a trailing run of digits off a step name. "Step12" gives {"Step", "12"}, "123" gives
   * {"", "123"}, and a name not ending in a digit gives null. An empty name makes charAt(-1)
   * throw, which getGlobalizedStepName catches.
   */
  final String[] splitStepName( String step_name)
  {
    int pos = step_name.length()-1;
 
    if ( ! Character.isDigit( step_name.charAt( pos)))
      return null;
 
    // Walks left from the last character while it sees digits, so pos ends on the last non-digit,
    // or at -1 when every character is a digit.
    while ( pos >= 0 && Character.isDigit( step_name.charAt( pos)))
      pos--;
 
    String[] parts = new String[2];
    // The cut at pos+1 keeps the whole digit run together. In "Step12", pos stops at 3 ('p'), so
    // the parts are [0,4) "Step" and [4,) "12".
    parts[0] = step_name.substring( 0, pos+1);
    parts[1] = step_name.substring( pos+1);
 
    return parts;
  }
 
  /**
   * Translates the text part of a step name and re-appends its number unchanged, so "Step12" is
   * looked up as MSG_STEP_NAME_STEP and followed by "12".
   */
  final String getGlobalizedStepName( String step_name, Localizer I18NM)
  {
    try {
      String[] parts = splitStepName( step_name);
 
      if ( parts != null)
        return createGlobalizedMessage( parts[0], "MSG_STEP_NAME_",I18NM)+parts[1];
      else
        return createGlobalizedMessage( step_name, "MSG_STEP_NAME_",I18NM);
    } catch (Exception except) {
     // Covers the exception splitStepName throws on an empty name, returning the input untouched.
     return step_name;
    }
  }

  // Escapes text for output inside HTML element content or attribute values
  String escapeHtml( String text)
  {
    // Null passes through as null rather than as an empty string, so callers see the same value
    // they passed in.
    if (text == null)
      return null;
    // Sized to the input length as a starting capacity; each escaped character only makes the
    // buffer grow.
    StringBuffer escaped = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': escaped.append("&amp;"); break;
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '"': escaped.append("&quot;"); break;
        // The single quote is escaped too, so the result is also safe inside attribute values
        // quoted with apostrophes.
        case '\'': escaped.append("&#39;"); break;
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  }
 
 
  /**
   * The include files whose contents are part of this page, reported to the container through
   * getDependants.
   */
  private static Vector _jspx_dependants;
 
  static {
    _jspx_dependants = new Vector(2);
    _jspx_dependants.addElement("/I18N.inc");
    _jspx_dependants.addElement("/CheckSession.inc");
  }
 
  /**
   * Returns the shared static Vector itself, not a copy.
   */
  public List getDependants() {
    return _jspx_dependants;
  }
 
  /**
   * Handles each request. It writes the head first, then validates the session, applies the
   * pressed action, and renders the body. Any exit by redirect returns before the body is written.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
{
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;
 
 
    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type must be set before the page context and writer are obtained, so that
      // output is encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Creates the page context with a session (true), an 8192-character output buffer and
      // auto-flush (true). The buffer lets the catch block below clear partial output and lets the
      // redirects further down still work, because nothing has been committed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Doe for i18n changes 6/6/2005-->\r\n\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

// Localizer for the locale of this request
Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print((request.getContextPath())
			+ (rewriteURL("/styles/ccore_am.css", request, application)));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print((request.getContextPath()) + (getMsgCatalogURL("/js/messageCatalog.js", request, application)));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print((request.getContextPath()) + ("/js/I18NFunctions.js"));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');
      // Has to run before any request parameter is read, because the first getParameter call fixes
      // how the posted form fields are decoded. Form values are first read further down.
      request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n\r\n");


// Finds or creates the per-session SessionUser that the login checks below read and update.
SessionUser sessionUser = null;
// Locking the session makes the read-then-create one step, so concurrent requests on this session
// object do not each store their own SessionUser.
synchronized (session) {
    sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", pageContext.SESSION_SCOPE);
    if (sessionUser == null) {
        sessionUser = new  SessionUser();
        pageContext.setAttribute("sessionUser", sessionUser, pageContext.SESSION_SCOPE);
    }
}

      out.write('\r');
      out.write('\n');

// Logger used only for the login and SSO decisions below.
ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

String sUser = sessionUser.getUserId();
// SSO mode is on only when the configured value equals "true", ignoring case; any other value
// turns it off.
boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true") ? true : false;
String authToken = (String) session.getAttribute("token");
// Session timeout in minutes from configuration. A non-numeric value throws NumberFormatException,
// which the outer catch passes to the page's error handling.
int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
// In SSO mode the container must already have authenticated the request and the user must be in
// the required role, or the page stops with a ServletException.
if (useSSO) {
  if (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")) {
    iLOGGER.log(Level.INFO, "User not in role");
    throw new ServletException("No user is logged. Bad JSSO Configuration");
  }
}
// No user is bound to this session yet.
if (sUser == null || sUser.equals("")) {
   if (useSSO) {
       // Starts an SSO session; a null token means it could not be created, and the page fails
       // rather than continuing without a token.
       authToken = LoginBean.createSSOSession();
       if (authToken == null) {
         iLOGGER.log(Level.INFO, "Error in SSO creation");
         throw new ServletException("Error creating SSO session");
         }
       iLOGGER.log(Level.INFO, "New user session");
       session.setAttribute("token", authToken);
       // The configured timeout is in minutes but the servlet API takes seconds, so 30 minutes
       // becomes 1800.
       session.setMaxInactiveInterval(60*timeoutMin);
       // Clears any leftover state before binding the session to the container's authenticated
       // user and the access session opened for the new token.
       sessionUser.reset();
       AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
       sessionUser.setUserId(request.getRemoteUser());
       sessionUser.setAccessSession(accessSession);
   }
  else {
   // Without SSO, a session that has neither a user nor a token is treated as expired. A token
   // without a user lets the page continue.
   if (authToken == null) throw (new SessionTimeoutException());
   }
 }
else {
    // A user is already bound. In SSO mode, make sure there is a token, and rebind if the
    // container now reports a different user.
    if (useSSO) {
       if (authToken == null) {
         authToken = LoginBean.createSSOSession();
         if (authToken == null) {
           iLOGGER.log(Level.INFO, "error creating sso session");
           throw new ServletException("Error creating SSO session");
         }
         session.setAttribute("token", authToken);
         session.setMaxInactiveInterval(60*timeoutMin);
       }
       // A different remote user on the same session, for example after switching logins, replaces
       // the bound identity and access session instead of keeping the old one.
       if (!sUser.equals(request.getRemoteUser())) {
           iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
           sessionUser.reset();
           AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
           sessionUser.setUserId(request.getRemoteUser());
           sessionUser.setAccessSession(accessSession);
       }
    }
}

      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../js/I18NFunction.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script  language=\"JavaScript\" type=\"text/JavaScript\">\r\nfunction checkAllAscii(form)\r\n{\r\n    if(checkAscii(form.wsdlUrl.value)==false)\r\n    {\r\n        return false;\r\n    }\r\n    \r\n    if(checkAscii(form.serviceUrl.value)==false)\r\n    {\r\n        return false;\r\n    }\r\n\r\n    if(checkAscii(form.username.value)==false)\r\n    {\r\n        return false;\r\n    }\r\n    \r\n    if(checkAscii(form.password.value)==false)\r\n    {\r\n       return false;\r\n    }\r\n    return true;\r\n}\r\n\r\nfunction submitForm(form)\r\n{\r\n    if(checkAscii(form.wsdlUrl.value)==false)\r\n    {\r\n        return false;\r\n    }\r\n    if(checkAscii(form.username.value)==false)\r\n    {\r\n        return false;\r\n    }\r\n    if(checkAscii(form.password.value)==false)\r\n    {\r\n       return false;\r\n    }\r\n    form.jspAction.value='Finish';\r\n    return true;\r\n}\r\n\r\n</script>\r\n\r\n");


// Finds or creates the per-session bean that holds the test currently being built; it is locked
// the same way as the SessionUser above.
TestEngineBean opTestEngineBean = null;
 synchronized (session) {
     opTestEngineBean = (TestEngineBean) pageContext.getAttribute("opTestEngineBean", pageContext.SESSION_SCOPE);
    if (opTestEngineBean == null) {
          opTestEngineBean = new TestEngineBean();
         pageContext.setAttribute("opTestEngineBean", opTestEngineBean, pageContext.SESSION_SCOPE);
      }
 }

      out.write("\r\n\r\n");

// The test under construction, set on the bean by the previous step of the wizard.
BasicTest local_test_candidate = opTestEngineBean.getCurrentTest();

/*
 * Do internal consistency check for test object
 */
if (local_test_candidate == null) {
    // Without a current test there is nothing to edit, so the user is sent back to the test list
    // and nothing more is written.
    response.sendRedirect(I18NM.encodeURL(request.getContextPath()+ "/testengine/ListTests.jsp"));
    return;
}

// Stays null unless the current test is already a SOAP test. The "next" branch converts other
// tests, and the actions and rendering below all dereference local_test.
TestScriptSendSoap local_test = null;
if (local_test_candidate instanceof TestScriptSendSoap)
    local_test = (TestScriptSendSoap) local_test_candidate;

// These posted values act as defaults; the branches below overwrite them from the stored test when
// they need its saved values.
String wsdlUrl = request.getParameter("wsdlUrl");
String operationName = request.getParameter("serviceMethod");
String soapAction = request.getParameter("soapAction");
String serviceUrl = request.getParameter("serviceUrl");
String soapMessage = request.getParameter("soapMessage");
String username = request.getParameter("username");
String password = request.getParameter("password");

// A request attribute can only be set by server-side code, so when it says "true" it overrides
// whatever jspAction the browser posted.
String doneAutoGenerateAttribute = (String)request.getAttribute("DoneAutoGenerate");
String jspAction = null;
if( doneAutoGenerateAttribute != null && doneAutoGenerateAttribute.equals("true") )
  jspAction = "DoneAutoGenerate";
else
  jspAction = request.getParameter("jspAction");

// Library used when no libId is posted. A posted value must be numeric, or parseInt throws.
int local_lib_id = SendSoapData.LIBRARY_AXIS;
String libIdParam = request.getParameter("libId");
if (libIdParam != null)
    local_lib_id = Integer.parseInt(libIdParam);
Hashtable operations = null;

// "next" is sent when arriving from the first wizard step with the test's ID, name and
// description.
if ( ( request.getParameter("testAction") != null) && request.getParameter("testAction").equals("next")){
   //get the default values from the obtained parameters
   String in_ID = request.getParameter( "ID");
   String in_name = request.getParameter("name");
   String in_description = request.getParameter("description");

   /*
    * Check for empty test names and redirect with an error message
    */
   if ( (in_name == null) || in_name.trim().equals("")) {
         // Rejects a missing or blank name, including one made only of spaces, before any state
         // changes.
         response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header="+I18NM.getMessage("MSG_TEST_ENGINE")+
                                  "&action="+I18NM.getMessage("MSG_TEST_FAILED_REASON")+
                                  "&message="+I18NM.getMessage("MSG_TEST_NAME_CANNOT_BE_EMPTY")+
                                  "&status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
         return;
   }

   /*
    * Create the SOAP test entry depending upon the object type
    */

   if (local_test_candidate instanceof TestScriptSendSoap) {
       // An existing SOAP test keeps its stored settings; only a changed name or description is
       // copied over.
       if (! in_name.equals(local_test.getName()))
            local_test.setName( in_name);
       if ( ! in_description.equals(local_test.getDescription()))
           local_test.setDescription( in_description);
       // Fills the form from the saved SOAP settings, so editing starts from what was stored.
       wsdlUrl = local_test.getSendSoapData().getWsdlUrl();
       operationName = local_test.getSendSoapData().getMethod();
       soapAction = local_test.getSendSoapData().getSoapAction();
       serviceUrl = local_test.getSendSoapData().getServiceUrl();
       username = local_test.getSendSoapData().getUser();
       password = local_test.getSendSoapData().getPassword();
       soapMessage = local_test.getSoapMessage();
       // Starts with an empty operation table, so operations from an earlier edit in this session
       // are not offered.
       operations = new Hashtable();
       session.setAttribute("testengine.soapOperations", operations);
   }
   else {
       // Converts the generic test into a SOAP script test and fills it from the first step's
       // values, with the default library and blank connection fields.
       local_test = TestDataFactory.createScriptTest(local_test_candidate);
       local_test.getSendSoapData().setLibrary(SendSoapData.LIBRARY_AXIS);
       local_test.setSessionUserID(sessionUser.getUserId());
       local_test.setID( in_ID );
       local_test.setName(in_name);
       local_test.setDescription(request.getParameter("description"));

       wsdlUrl = "";
       soapAction = "";
       serviceUrl = "";
       soapMessage = "<soap:Envelope soap:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Header></soap:Header><soap:Body></soap:Body></soap:Envelope>";
       username = "";
       password = "";

       // Stores the converted object as the current test, so later requests in this wizard find a
       // TestScriptSendSoap and take the cast path above.
       opTestEngineBean.setCurrentTest(local_test);

       operations = new Hashtable();
       session.setAttribute("testengine.soapOperations", operations);
   }

   /*
    * Check if the test name with the same name already exists
   */
   boolean testNameExists = false;
   // Checks the name against every test of this user.
   Vector testNames = opTestEngineBean.getAllTests( (sessionUser.getUserId()) );
   BasicTest test;
   for (Enumeration e = testNames.elements(); e.hasMoreElements() ; ) {
        test = (BasicTest) e.nextElement();
        // Skips the test being edited itself (IDs compared ignoring case), so keeping or re-casing
        // its own name is not reported as a clash.
        if ((in_ID != null) && in_ID.equalsIgnoreCase(test.getID()))
           continue;
        // Names are compared ignoring case. With another test named "PING", the name "ping" is
        // rejected.
        if (test.getName().equalsIgnoreCase(in_name)) {
             testNameExists = true;
             break;
        }
   }
   if (testNameExists) {
         // The clash message gets the submitted name through format, so apostrophes in the
         // translated text survive.
         response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header="+I18NM.getMessage("MSG_TEST_ENGINE")+
                                  "&action="+I18NM.getMessage("MSG_TEST_FAILED_REASON")+
                                  "&message="+format(I18NM.getMessage("MSG_TEST_NAME_EXISTS"), (new Object []{in_name}))+
                                  "&status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
         return;
   }
}

/**
 * The jspAction request parameters is correspond to the button pressed on this screen
 */
if ( jspAction != null) {
   /**********************
    * "Check operations"
    **********************/
   if (jspAction.equals("Check operations")) {
      // Fetch the WSDL from the given URL; if nothing could be fetched, inform the user.
      // Otherwise read the operations from the WSDL and preselect the first one.
      String wsdl = null;
      if (wsdlUrl != null && wsdlUrl.trim().length() != 0)
         wsdl = opTestEngineBean.getRemoteWSDL(wsdlUrl, null, null);
      // Covers both a blank URL, where nothing was fetched, and a fetch that returned no WSDL.
      if (wsdl == null) {
	      response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header="+I18NM.getMessage("MSG_TEST_ENGINE")+
                                  "&action="+I18NM.getMessage("MSG_COULD_NOT_CHECK_OPERATION")+
                                  "&message="+I18NM.getMessage("MSG_INVALID_SERVICE_URL")+
                                  "&status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
	      return;
      }

      // The WSDL URL is stored on the test only after it could be fetched.
      local_test.getSendSoapData().setWsdlUrl(wsdlUrl);
      operations = opTestEngineBean.getServiceDetails(wsdl);

      if ((operations != null) && (operations.size() > 0)) {
          // Preselects whichever key the Hashtable yields first; its iteration order is not the
          // order of operations in the WSDL.
          operationName = (String) operations.keySet().iterator().next();
          TestEngineBean.updateSendSoapData(operationName, local_test, operations);
          serviceUrl = local_test.getSendSoapData().getServiceUrl();
      }
      else {
          // A WSDL without operations leaves an empty table and no selected operation, so the
          // select list renders empty.
          operations = new Hashtable();
          operationName = null;
      }

      // Kept in the session so that returning from auto-generation can reapply the operation
      // details without fetching the WSDL again.
      session.setAttribute("testengine.soapOperations", operations);
      soapAction = local_test.getSendSoapData().getSoapAction();
      username = local_test.getSendSoapData().getUser();
      password = local_test.getSendSoapData().getPassword();
      soapMessage = local_test.getSoapMessage();
   }

   /*******************
    * DoneAutoGenerate
    *******************/
   else if (jspAction.equals("DoneAutoGenerate") ) {
       // Takes the generated message from this request and stores it on the test before the form
       // is refilled from the test.
       soapMessage = opTestEngineBean.getSoapMessage(request);
       local_test.setSoapMessage(soapMessage);

       operationName = local_test.getSendSoapData().getMethod();
       // The table saved by "Check operations" may be missing, for example after a Finish or
       // Cancel removed it; then the stored SOAP data is used as it is.
       operations = (Hashtable) session.getAttribute("testengine.soapOperations");
       if (operations != null)
           TestEngineBean.updateSendSoapData(operationName, local_test, operations);
       soapAction = local_test.getSendSoapData().getSoapAction();
       serviceUrl = local_test.getSendSoapData().getServiceUrl();
       wsdlUrl = local_test.getSendSoapData().getWsdlUrl();
       username = local_test.getSendSoapData().getUser();
       password = local_test.getSendSoapData().getPassword();
   }

   /**********************
    * CancelAutoGenerate
    **********************/
   else if (jspAction.equals("CancelAutoGenerate") ) {
       // Auto-generation was abandoned, so every form field is reloaded from the test, leaving its
       // stored message and settings unchanged.
       soapMessage = local_test.getSoapMessage();
       operationName = local_test.getSendSoapData().getMethod();
       soapAction = local_test.getSendSoapData().getSoapAction();
       serviceUrl = local_test.getSendSoapData().getServiceUrl();
       wsdlUrl = local_test.getSendSoapData().getWsdlUrl();
       username = local_test.getSendSoapData().getUser();
       password = local_test.getSendSoapData().getPassword();
       operations = (Hashtable) session.getAttribute("testengine.soapOperations");
   }

   /****************
    * Finish
    ****************/
   else if (jspAction.equals("Finish") ) {
       // Copies the posted form values onto the test. The WSDL URL and operation are not copied
       // here; they were stored by "Check operations" or by auto-generation.
       local_test.getSendSoapData().setSoapAction(soapAction);
       local_test.getSendSoapData().setServiceUrl(serviceUrl);
       local_test.setSoapMessage(soapMessage);
       local_test.getSendSoapData().setUser(username);
       local_test.getSendSoapData().setPassword(password);
       local_test.getSendSoapData().setLibrary(local_lib_id);
       // Persists first, then enables the test by its ID, and only then clears the current test,
       // since both earlier calls work on it.
       opTestEngineBean.persistCurrentTest();
       opTestEngineBean.enableTest(local_test.getID(), true);
       opTestEngineBean.setCurrentTest(null);
       // Drops the cached operations so the next test built in this session does not see them.
       session.removeAttribute("testengine.soapOperations");
       response.sendRedirect(I18NM.encodeURL(request.getContextPath()+ "/testengine/ListTests.jsp?testClass="+ opTestEngineBean.getTestTypeAsString()));
       return;
   }

   /**********************
    * Cancel
    **********************/
   else if (jspAction.equals("Cancel"))  {
      // Discards the test under construction without saving and drops the cached operations.
      opTestEngineBean.setCurrentTest(null);
      session.removeAttribute("testengine.soapOperations");
      response.sendRedirect(I18NM.encodeURL(request.getContextPath()+ "/testengine/ListTests.jsp"));
      return;
   }
}

      out.write("\r\n\r\n<title>\r\n");
      // Nothing below runs for Finish, Cancel or the error redirects, since each of them returns
      // first.
      out.print(I18NM.getMessage("MSG_TEST_BUILDER"));
      out.write("\r\n</title>\r\n<SCRIPT language='JavaScript'>\r\n\r\nfunction autogenerateSubmit(form) {\r\n  form.action = \"GenerateSoap.jsp\"\r\n}\r\n\r\n</SCRIPT>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<form action=\"SendSoapTest.jsp\" method=\"POST\">\r\n<input type=\"hidden\" name=\"jspAction\" />\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n");
      out.write("              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_TEST_ENGINE"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"             onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/THelp.jsp?cid=AddNewTest2',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n               <tr>\r\n\r\n                 <td class=\"text_small_333333_bold\">");
      // Shows the test ID followed by a non-breaking space, and the name. Both are escaped before
      // going into the message, because they come from user input.
      out.print(format(I18NM.getMessage("MSG_DEFINE_TEST"),new Object[] {((escapeHtml(local_test.getID())) + ("&nbsp;")),(escapeHtml(local_test.getName()))}));
      out.write("</td>\r\n                 <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_STEP_2_OF_2"));
      out.write("\r\n                  </td>\r\n               </tr>\r\n             </table>\r\n\r\n              <!--Begin Table for Select Service-->\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n               <tr>\r\n                 <td class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_SELECT_SERVICE"));
      out.write("</td>\r\n               </tr>\r\n               ");
      out.write("\r\n               <tr class=\"table_row\">\r\n\t           <td>\r\n\t             <table>\r\n\t              <tr class=\"table_row\">\r\n\t                 <td width=\"30%\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_SERVICE_WSDL_URL"));
      out.write("</td>\r\n\t                 <td class=\"text_small_black\" align=\"left\">\r\n\t                   <input type=\"text\" name=\"wsdlUrl\" class=\"input_text\" size=\"70\" value=\"");
      // The WSDL URL is echoed back escaped, so quotes in it cannot end the value attribute.
      out.print(escapeHtml(wsdlUrl));
      out.write("\"/>\r\n\t                 </td>\r\n\t                 <td/>\r\n\t               </tr>\r\n\t               <!-- <tr class=\"table_row\">\r\n\t                 <td width=\"30%\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_SERVICE_URL"));
      out.write("</td>\r\n\t                 <td class=\"text_small_black\">\r\n\t                   <input type=\"text\" name=\"ServiceUrl\" class=\"input_text\" size=\"55\" value=\"");
      out.print(escapeHtml(serviceUrl));
      out.write("\"/>\r\n\t                 </td>\r\n\t                 <td align=\"right\"></td>\r\n\t               </tr> -->\r\n\t\t");
      out.write("\r\n\t             </table>\r\n\t           </td>\r\n               </tr>\r\n\r\n               <tr>\r\n                <td width=\"40%\" align=\"right\">\r\n\t                  \t<input class=\"input_button\" type=\"submit\" name=\"jspActionBtn\" value=\"");
      out.print(I18NM.getMessage("BTN_CHECK_OPERATIONS"));
      out.write("\" onclick=\"this.form.jspAction.value='Check operations';return checkAllAscii(this.form)\"/>\r\n\t          \t    </td>\r\n\t          \t    </tr>\r\n              </table>\r\n               <!-- End Table for Select Service-->\r\n              <br/>\r\n               <!-- Begin Table for Select Operation -->\r\n              <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n\t\t   <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_SELECT_OPERATION"));
      out.write("</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td class=\"text_small_black\" width=\"50%\"> ");
      out.print(I18NM.getMessage("LABELS_SELECT_OPERATION_FOR_SERVICE"));
      out.write("</td>\r\n                  <td>\r\n                    <select class=\"input_text\" name=\"serviceMethod\">\r\n        ");

            // Lists the known operations in Hashtable order and marks the current one as selected.
            // Without a table, the last known operation name is still offered as the only choice.
            if ((operations != null) && (operations.size() > 0)) {
                for (Enumeration e = operations.keys() ; e.hasMoreElements() ;) {
                    String current_operation = (String) e.nextElement();

        
      out.write("\r\n                      <option value=\"");
      out.print(escapeHtml(current_operation));
      out.write('"');
      out.write(' ');
      // Compared exactly, so only the operation whose name matches operationName gets the selected
      // attribute.
      out.print(operationName.equals(current_operation) ? "selected" : "");
      out.write(' ');
      out.write('>');
      out.write(' ');
      out.print(escapeHtml(current_operation));
      out.write("\r\n                      </option>\r\n        ");

                }
            }
            else if ((operationName != null) && (operationName.trim().length() != 0)) {
        
      out.write("\r\n                      <option value=\"");
      out.print(escapeHtml(operationName));
      out.write("\" selected> ");
      out.print(escapeHtml(operationName));
      out.write('\r');
      out.write('\n');
      out.write('\t');

            }
        
      out.write("\r\n                    </select>\r\n                  </td>\r\n                </tr>\r\n\t\t<tr>\r\n                  <td class=\"text_small_black\" colspan=\"2\" align=\"right\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"jspActionBtn\" value=\"");
      out.print(I18NM.getMessage("BTN_AUTO_GENERATE"));
      out.write("\" onClick=\"this.form.jspAction.value='Auto generate';autogenerateSubmit(this.form);return checkAllAscii(this.form)\"/>\r\n                  </td>\r\n\t\t</tr>\r\n              </table>\r\n              <!-- End Table for Select Operation-->\r\n              <br/>\r\n              <!-- Begin Table for SOAP Management -->\r\n              <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n\t\t<tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_SOAP_MANAGEMENT"));
      out.write("</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"30%\"class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_SOAP_ACTION"));
      out.write("</td>\r\n                  <td class=\"text_small_black\" align=\"left\">\r\n                    <input type=\"text\" name=\"soapAction\" value=\"");
      // The SOAP action and service URL come from the test's stored data, not from the posted
      // values, so they reflect what the last action wrote there.
      out.print(escapeHtml(local_test.getSendSoapData().getSoapAction()));
      out.write("\" class=\"input_text\" size=\"55\"/>\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"30%\"class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_SERVICE_URL"));
      out.write("</td>\r\n                  <td class=\"text_small_black\" align=\"left\">\r\n                    <input type=\"text\" name=\"serviceUrl\" value=\"");
      out.print(escapeHtml(local_test.getSendSoapData().getServiceUrl()));
      out.write("\" class=\"input_text\" size=\"70\"/>\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n\t          <td colspan=\"2\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_SOAP_MESSAGE"));
      out.write("\r\n\t\t    <br/>\r\n\t            <textarea align=\"left\" name=\"soapMessage\" rows=\"15\" cols=\"120\" wrap=\"off\" \tclass=\"input_text\">");
      // The message goes into textarea content escaped, so its XML tags show as text instead of
      // being parsed as markup.
      out.print(escapeHtml(soapMessage));
      out.write("</textarea>\r\n\t\t  </td>\r\n\t\t</tr>\r\n              </table>\r\n              <!--End Table for SOAP Management-->\r\n\r\n      ");

            // The library choice is rendered only for test type 2; for other types the posted
            // libId is absent and the library stays at its default.
            if (opTestEngineBean.getTestType() == 2) {
	
      out.write("\r\n\t\t<br/>\r\n\t\t<table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n\t\t   <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_CLIENT_LIBRARY_MANAGEMENT"));
      out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"30%\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_CLIENT_LIBRARY"));
      out.write("</td>\r\n                  <td>\r\n");

                String[] soap_libraries = SendSoapData.getLibraryNames();
                // Radio values run from 1 to the number of names while the array index is i-1.
                // With three names the values are 1, 2 and 3, labelled names[0] to names[2], and
                // the stored library id decides which one is checked.
                for ( int i=1; i<=soap_libraries.length; i++) {
            
      out.write("\r\n\t\t\t <input type=\"radio\"  name=\"libId\" ");
      out.print((i == local_test.getSendSoapData().getLibrary()) ? "checked" : "");
      out.write(" value=\"");
      out.print(i );
      out.write("\">\r\n\t\t\t<!--\r\n                      <input type=\"radio\" ");
      // This second set of radios is written inside an HTML comment, so the browser ignores it.
      out.print((i > 3) ? "disabled" : "");
      out.write(" name=\"libId\" ");
      out.print((i == local_test.getSendSoapData().getLibrary()) ? "checked" : "");
      out.write(" value=\"");
      out.print(i );
      out.write("\">\r\n\t\t\t-->\r\n                      <span class=\"text_small_black\">");
      out.print(soap_libraries[i-1] );
      out.write("</span><br/>\r\n");

		}
	
      out.write("\r\n                  </td>\r\n                </tr>\r\n           </table>\r\n");
}


// A null username adds no value attribute at all. Otherwise the escaped value is added, so a"b
// becomes value="a&quot;b".
String usernameDefault = (username == null) ? "" : "value=\"" + escapeHtml(username) + "\"";
String passwordDefault = (password == null) ? "" : "value=\"" + escapeHtml(password) + "\"";

      // Authentication and the Finish and Cancel buttons follow. Finish runs submitForm, which
      // sets jspAction to Finish, and Cancel sets it to Cancel.
      out.write("\r\n<br/>\r\n\r\n<table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n  <tr>\r\n    <td class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_AUTHENTICATION"));
      out.write("</td>\r\n  </tr>\r\n  <tr>\r\n    <td>\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\">\r\n        <tr>\r\n          <td width=\"30%\" class=\"text_small_black\"> ");
      out.print(I18NM.getMessage("LABELS_USERNAME"));
      out.write("</td>\r\n          <td>  <input type=\"text\" name=\"username\" class=\"input_text\" size=\"30\" ");
      out.print(usernameDefault);
      out.write("/> </td>\r\n        </tr>\r\n        <tr>\r\n          <td width=\"30%\" class=\"text_small_black\"> ");
      out.print(I18NM.getMessage("LABELS_PASSWORD"));
      out.write("</td>\r\n          <td>  <input type=\"password\" name=\"password\" class=\"input_text\" size=\"30\" ");
      out.print(passwordDefault);
      out.write("/> </td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n  </tr>\r\n</table>\r\n\r\n<!--Begin Table for Finish and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n\r\n\r\n                    <input type=\"submit\" class=\"input_button\" name=\"jspActionBtn\" value=\"");
      out.print(I18NM.getMessage("BTN_FINISH"));
      out.write("\" onclick=\"return submitForm(this.form)\">\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"submit\" class=\"input_button\" name=\"jspActionBtn\" value=\"");
      out.print(I18NM.getMessage("BTN_CANCEL"));
      out.write("\" onclick=\"this.form.jspAction.value='Cancel'\"/>\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Done and Cancel Buttons-->\r\n              </td>\r\n          \t<td width=\"15\">&nbsp;</td>\r\n          </tr>\r\n      </table>\r\n   </td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</form>\r\n</BODY>\r\n</HTML>\r\n");
    } catch( Throwable e) {
      // SkipPageException means the page chose to stop, so it is not handled as an error.
      if (!(e instanceof SkipPageException)){
         out = _jspx_out;
        // Discards buffered but unsent output, so an error page does not follow half a form.
        if (out != null && out.getBufferSize() != 0)
	        out.clearBuffer();
        // Passes the failure on to the page context's error handling.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(e);
      }
    } finally {
      // Always gives the page context back to the factory, whether the request ended normally, by
      // redirect or by an exception.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
