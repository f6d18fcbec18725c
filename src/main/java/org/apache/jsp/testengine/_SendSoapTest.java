/*
 * Handles the second step of building a SOAP-sending test. It checks the session login (with
 * optional single sign-on), loads the test being built from a session bean, applies the submitted
 * action, then either redirects or writes an HTML form for the WSDL URL, operation, SOAP action,
 * service URL, message and credentials. The helper methods near the top pick localized stylesheet
 * and script URLs, look up globalized messages and escape values for HTML. _jspService runs the
 * whole flow for each request. State that outlives a request sits in the session attributes
 * "sessionUser", "opTestEngineBean", "token" and "testengine.soapOperations", so the form's submit
 * buttons drive a sequence of requests against that shared state.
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
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.testengine.TestEngineBean;

import java.io.File;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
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
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

public class _SendSoapTest extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase {
         /**
          * Formats the date in the locale the Localizer reports, passing dateStyle to the
          * date-time formatter; the page body below does not call it.
          */
         String format_DateTime(Date date, int dateStyle, Localizer I18NM)  {
       OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
       return dateFormat.format(date);
     }

	public String format(String globalizedMsg, Object [] arguments) {
		// MessageFormat treats a single quote as a quoting character, so apostrophes are turned
		// into &apos; first. Otherwise they would hide placeholders: "Test '{0}' exists" with
		// {"A"} would give "Test {0} exists". With the swap it gives "Test &apos;A&apos; exists",
		// and then "Test 'A' exists".
		globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
        // Turns every &apos; back into a plain quote, including any &apos; that came in through
        // the arguments.
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
        return globalizedCompoundMessage;
	}

  // Escapes text written into HTML content or double-quoted attributes; null stays null
  String escapeHtml(String text) {
		if (text == null)
			return null;
		// The ampersand is replaced first so the entities produced by the later replacements are
		// not escaped a second time; "a<b" becomes "a&lt;b", not "a&amp;lt;b". Single quotes pass
		// through unchanged, so this fits element text and double-quoted attributes only.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

  /**
   * Looks for a copy of the resource in a locale-named subdirectory and returns the first
   * candidate the servlet context can open (a non-null stream), or the URL unchanged. For
   * "/styles/ccore_am.css" and locale de it tries "/styles/de/ccore_am.css", then
   * "/styles/de_/ccore_am.css", then "/styles/de/ccore_am.css". For locale fr_CA the first two
   * candidates are both "/styles/fr_CA/ccore_am.css".
   */
  String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
		try {
		    Locale locale = request.getLocale();

			// if the localized version of the URL exists, modify the href
			File file = new File(url);
			String name = file.getName();
			// A URL without a parent directory makes getParentFile return null, and the
			// NullPointerException ends in the catch below, which returns the URL unchanged.
			String path = file.getParentFile().getPath();

			// File turns separators into the platform's own, which can be backslashes, so they are
			// put back to forward slashes to form a context resource path.
			String fullLocalePath = new String(path+"/"+locale.toString()+"/"+name).replace('\\','/');
			if(ctxt.getResourceAsStream(fullLocalePath)!=null)
				return fullLocalePath;

			String languageCountryPath = new String(path+"/"+locale.getLanguage()+"_"+locale.getCountry()+"/"+name).replace('\\','/');
			if(ctxt.getResourceAsStream(languageCountryPath)!=null)
				return languageCountryPath;

			String languagePath = new String(path+"/"+locale.getLanguage()+"/"+name).replace('\\','/');
			if(ctxt.getResourceAsStream(languagePath)!=null)
				return languagePath;
		}
		catch (Exception ex)
		{
		}
		// Reached when no localized candidate exists or when any step above threw.
		return url;
	}

  /**
   * Same fallback order as rewriteURL, but the locale goes into the file name as a suffix instead
   * of a directory. For "/js/messageCatalog.js" and locale en_US it tries
   * "/js/messageCatalog_en_US.js" twice (toString and language_country agree), then
   * "/js/messageCatalog_en.js", and otherwise returns the URL as given.
   */
  String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
		try {
		    Locale locale = request.getLocale();

			// if the localized version of the URL exists, modify the href
			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();
			// A file name without a dot gives lastIndexOf -1, and substring(0, -1) throws, so such
			// URLs are always returned unchanged.
			String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
			String extension = name.substring(name.lastIndexOf('.')+1, name.length());

			String fullLocalePath = new String(path+"/"+nameWithoutExtension+"_"+locale.toString()+"."+extension).replace('\\','/');
			if(ctxt.getResourceAsStream(fullLocalePath)!=null)
				return fullLocalePath;

			String languageCountryPath = new String(path+"/"+nameWithoutExtension+"_"+locale.getLanguage()+"_"+locale.getCountry()+"."+extension).replace('\\','/');
			if(ctxt.getResourceAsStream(languageCountryPath)!=null)
				return languageCountryPath;

			String languagePath = new String(path+"/"+nameWithoutExtension+"_"+locale.getLanguage()+"."+extension).replace('\\','/');
			if(ctxt.getResourceAsStream(languagePath)!=null)
				return languagePath;
		}
		catch (Exception ex)
		{
		}
		return url;
	}

  final String createGlobalizedMessage(String message, Localizer localizer)
  {
  	// Uses the general "MSG_" key prefix.
  	return createGlobalizedMessage(message, "MSG_", localizer);
  }

  final String createGlobalizedMessage(String message, String prefix, Localizer localizer)
  {
  	String key;
	try
	{
		// Builds the message key by replacing spaces with underscores and upper-casing in the
		// default locale; "Test Name" with prefix "MSG_" becomes "MSG_TEST_NAME".
		key = prefix + message.replace(' ', '_').toUpperCase();
	  	return localizer.getMessage(key);
	}
	catch (Exception e)
	{
	}
	// Reached when building the key or the lookup throws, for example on a null message; the raw
	// text is then shown as it is.
	return message;
  }

  /**
   * Splits a step name into its name part and number part.
   * @param stepName The step name to split.
   * @return An array of two elements: the first is the name, the second is
   * the number. Returns null if the step name does not have a numeric part.
   * @throws StringIndexOutOfBoundsException if the step name is an empty string.
   */
  final String[] splitStepName(String stepName)
  {
  	int i = stepName.length() - 1;
  	if (!Character.isDigit(stepName.charAt(i)))
  		return null;

  	// Walks back over the run of trailing digits and leaves i on the last non-digit. For "Step12"
  	// it stops at 3 and gives {"Step", "12"}. For "123" it runs to -1 and gives {"", "123"}.
  	for (; i >= 0 && Character.isDigit(stepName.charAt(i)); i--)
  	{
  	}
  	String[] splt = new String[2];
  	splt[0] = stepName.substring(0, i + 1);
  	splt[1] = stepName.substring(i + 1);
  	return splt;
  }

  /**
   * Localizes only the text part of a step name and keeps its number. "Log Step3" splits into
   * {"Log Step", "3"}, looks up "MSG_STEP_NAME_LOG_STEP" and appends "3". Names without a trailing
   * number are looked up whole, and any exception, such as the one for an empty name, returns the
   * name as it is.
   */
  final String getGlobalizedStepName(String stepName, Localizer localizer)
  {
  	String splt[];
  	try
  	{
	  	splt = splitStepName(stepName);
	  	if (splt != null)
	  		return createGlobalizedMessage(splt[0], "MSG_STEP_NAME_", localizer) + splt[1];
	  	return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", localizer);
  	}
  	catch (Exception e)
  	{
	  	return stepName;
  	}
  }

  /**
   * Static, so one flag covers every instance; the check-lock-check at the start of _jspService
   * makes _jspx_init run at most once while the flag is false.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    String _value = null;

  // Tag handlers pushed here are released in the finally block, last pushed first.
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
      // The content type, with its UTF-8 charset, is set before the page context creates the
      // writer, so output is encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, session participation on, an 8192-byte buffer and
      // auto-flush. While the output written so far fits in that buffer the response is not
      // committed, which is why the sendRedirect calls further down still work after the head
      // markup has been written.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Alex for i18n changes 6/6/2005-->\r\n");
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

  // This per-request Localizer supplies every message text on the page and encodes every redirect
  // URL.
  Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // rewriteURL returns a context-relative path, so the context path is prepended to make a
      // usable href.
      out.print(request.getContextPath() +rewriteURL("/styles/ccore_am.css",request, application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(request.getContextPath() +getMsgCatalogURL("/js/messageCatalog.js", request, application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(request.getContextPath() +"/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
 // Must run before the first getParameter call below, or submitted fields such as the SOAP message
 // would be decoded with the container's default encoding.
 request.setCharacterEncoding("UTF-8"); 
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

  com.taldador.webui.uibeans.SessionUser sessionUser = null;
  boolean _jspx_specialsessionUser = false;

  // Locking on the session makes the lookup and the creation of sessionUser one step, so two
  // concurrent requests of the same session end up sharing one SessionUser.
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

	// Is single sign-on enabled?
	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");

	// Get the token from the session
	String authToken = (String)session.getAttribute("token");
	// The timeout is configured in minutes; setMaxInactiveInterval takes seconds, hence 60 *
	// timeoutMin below (30 gives 1800). A non-numeric value throws NumberFormatException, which
	// the outer catch hands to handlePageException.
	int timeoutMin = Integer.parseInt(ServerConfig
										.getInstance()
										.getConfig()
										.getElementValue("/session/timeout"));

	// With single sign-on on, the container must report an authenticated principal in the
	// owsm_admin role before anything else runs.
	if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}

	// Ok, we have a user in our session check
	if (sUser != null && !sUser.equals(""))
	{
		// If SSO enable then we have to have a session created
		if (useSSO)
		{
			// The SSO token is created once per session and kept under "token"; later requests
			// reuse it, and the session timeout is set alongside it.
			if (authToken == null) {
				// Try to create a login token
				authToken = LoginBean.createSSOSession();
				if (authToken != null)
				{
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(60 * timeoutMin);
				}
				else {
					iLOGGER.log(Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
			}

			// The SSO user differs from the session user
			if (!sUser.equals(request.getRemoteUser()))
			{
				// Change user
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				// The session user is reset before being rebound to the remote user and to an
				// access session opened from the existing token, so nothing from the previous user
				// carries over.
				sessionUser.reset();
				AccessSessionFactory factory = AccessSessionFactory.getInstance();
				AccessSession accessSession = factory.getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
		}
	}//No User Session
	else if (useSSO)
	{
		// No session user yet under single sign-on: a new token is created and the session user is
		// bound to the container's remote user.
		authToken = LoginBean.createSSOSession();
		if (authToken != null)
		{
			iLOGGER.log(Level.INFO, "New user session");
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(60 * timeoutMin);
			sessionUser.reset();
			AccessSessionFactory factory = AccessSessionFactory.getInstance();
			AccessSession accessSession = factory.getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
		else
		{
			iLOGGER.log(Level.INFO, "Error in SSO creation");
			throw new ServletException("Error creating SSO session");
		}
	}
	else if (authToken == null)
	{
		// No valid session available
		throw new SessionTimeoutException();
	}

      // From here a request continues in one of three cases: a session user exists, single sign-on
      // built one, or a token is present without a user id. With no user, no single sign-on and no
      // token, SessionTimeoutException was thrown just above.
      out.write("\r\n");
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../js/I18NFunction.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script  language=\"JavaScript\" type=\"text/JavaScript\">\r\nfunction checkAllAscii(form)\r\n{\r\n    if(checkAscii(form.wsdlUrl.value)==false)\r\n    {\r\n        return false;\r\n    }\r\n    \r\n    if(checkAscii(form.serviceUrl.value)==false)\r\n    {\r\n        return false;\r\n    }\r\n\r\n    if(checkAscii(form.username.value)==false)\r\n    {\r\n        return false;\r\n    }\r\n    \r\n    if(checkAscii(form.password.value)==false)\r\n    {\r\n       return false;\r\n    }\r\n    return true;\r\n}\r\n\r\nfunction submitForm(form)\r\n{\r\n    if(checkAscii(form.wsdlUrl.value)==false)\r\n    {\r\n        return false;\r\n    }\r\n    if(checkAscii(form.username.value)==false)\r\n    {\r\n        return false;\r\n    }\r\n    if(checkAscii(form.password.value)==false)\r\n    {\r\n       return false;\r\n    }\r\n    form.jspAction.value='Finish';\r\n    return true;\r\n}\r\n\r\n</script>\r\n\r\n");

	TestEngineBean opTestEngineBean = null;
	boolean _jspx_specialopTestEngineBean = false;

	// Same atomic get-or-create as for sessionUser; this bean holds the test under construction
	// across the requests of the wizard.
	synchronized (session) {
		opTestEngineBean = (com.taldador.webui.uibeans.testengine.TestEngineBean) pageContext.getAttribute("opTestEngineBean", PageContext.SESSION_SCOPE);
		if (opTestEngineBean == null){
			_jspx_specialopTestEngineBean = true;
			opTestEngineBean = new com.taldador.webui.uibeans.testengine.TestEngineBean();
			pageContext.setAttribute("opTestEngineBean", opTestEngineBean, PageContext.SESSION_SCOPE);
		}
	}

      out.write("\r\n\r\n");

	BasicTest local_test_candidate = opTestEngineBean.getCurrentTest();
	// Without a test in progress there is nothing to edit, so the user is sent back to the list
	// and nothing further is written.
	if (local_test_candidate == null) {
		response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/testengine/ListTests.jsp"));
		return;
	}
	// local_test stays null when the current test is of another type; the testAction "next" branch
	// below converts such a test.
	TestScriptSendSoap local_test = null;
	if (local_test_candidate instanceof TestScriptSendSoap) {
		local_test = (TestScriptSendSoap) local_test_candidate;
	}

	/*
	 * The submitted jspAction is overridden by the request attribute
	 * DoneAutoGenerate when it is set to "true".
	 */
	String jspAction = null;
	String operationName = request.getParameter("serviceMethod");
	String wsdlUrl = request.getParameter("wsdlUrl");
	String soapAction = request.getParameter("soapAction");
	String serviceUrl = request.getParameter("serviceUrl");
	String soapMessage = request.getParameter("soapMessage");
	String username = request.getParameter("username");
	String password = request.getParameter("password");

	// A request attribute cannot come from the browser, only from server-side code that forwards
	// to or includes this page, and when it is "true" it takes priority over the submitted
	// jspAction parameter.
	String doneAutoGenerateAttribute = (String) request.getAttribute("DoneAutoGenerate");
	if (doneAutoGenerateAttribute != null && doneAutoGenerateAttribute.equals("true")) {
		jspAction = "DoneAutoGenerate";
	} else {
		jspAction = request.getParameter("jspAction");
	}

	// The library id is fixed here; the Finish branch stores this value and does not read the
	// submitted libId radio.
	int local_lib_id = com.taldador.testengine.data.helper.SendSoapData.LIBRARY_AXIS;

	Hashtable operations = null;

	// testAction "next" marks arrival from the first wizard step, carrying the ID, name and
	// description entered there.
	if (request.getParameter("testAction") != null
			&& request.getParameter("testAction").equals("next")) {
		String in_ID = request.getParameter("ID");
		String in_name = request.getParameter("name");
		String in_description = request.getParameter("description");
		if (in_name == null || in_name.trim().equals("")) {
			response
					.sendRedirect(I18NM
							.encodeURL("CustomError.jsp?header="
									+ I18NM.getMessage("MSG_TEST_ENGINE")
									+ "&action="
									+ I18NM
											.getMessage("MSG_TEST_FAILED_REASON")
									+ "&message="
									+ I18NM
											.getMessage("MSG_TEST_NAME_CANNOT_BE_EMPTY")
									+ "&status="
									+ I18NM
											.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
			return;
		} else {
			// An existing SOAP test keeps its stored settings: the form fields are reloaded from
			// its SendSoapData, ignoring the request values, and the session's operation table
			// starts out empty.
			if (local_test_candidate instanceof TestScriptSendSoap) {
				if (!in_name.equals(local_test.getName()))
					local_test.setName(in_name);
				if (!in_description.equals(local_test.getDescription())) {
					local_test.setDescription(in_description);
				}
				wsdlUrl = local_test.getSendSoapData().getWsdlUrl();
				operationName = local_test.getSendSoapData().getMethod();
				soapAction = local_test.getSendSoapData().getSoapAction();
				serviceUrl = local_test.getSendSoapData().getServiceUrl();
				username = local_test.getSendSoapData().getUser();
				password = local_test.getSendSoapData().getPassword();
				soapMessage = local_test.getSoapMessage();
				operations = new Hashtable();
				session.setAttribute("testengine.soapOperations", operations);
			} else {
				// Any other test type is converted into a SOAP script test with empty fields, an
				// empty SOAP envelope, and the session user and submitted ID, name and
				// description. It then becomes the bean's current test.
				local_test = TestDataFactory.createScriptTest(local_test_candidate);
				local_test
						.getSendSoapData()
						.setLibrary(
								com.taldador.testengine.data.helper.SendSoapData.LIBRARY_AXIS);
				local_test.setSessionUserID(sessionUser.getUserId());
				local_test.setID(in_ID);
				local_test.setName(in_name);
				local_test.setDescription(request.getParameter("description"));
				wsdlUrl = "";
				soapAction = "";
				serviceUrl = "";
				soapMessage = "<soap:Envelope soap:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Header></soap:Header><soap:Body></soap:Body></soap:Envelope>";
				username = "";
				password = "";
				opTestEngineBean.setCurrentTest(local_test);
				operations = new Hashtable();
				session.setAttribute("testengine.soapOperations", operations);
			}
			// Runs after the new name has been applied to the test.
			boolean testNameExists = false;
			Vector testNames = opTestEngineBean.getAllTests(sessionUser.getUserId());
			Enumeration e = testNames.elements();
			while (e.hasMoreElements()) {
				BasicTest test = (BasicTest) e.nextElement();
				// another test (different ID) already uses this name
				if ((in_ID == null || !in_ID.equalsIgnoreCase(test.getID()))
						&& test.getName().equalsIgnoreCase(in_name)) {
					testNameExists = true;
					break;
				}
			}
			if (testNameExists) {
				response
						.sendRedirect(I18NM
								.encodeURL("CustomError.jsp?header="
										+ I18NM.getMessage("MSG_TEST_ENGINE")
										+ "&action="
										+ I18NM
												.getMessage("MSG_TEST_FAILED_REASON")
										+ "&message="
										+ format(I18NM
												.getMessage("MSG_TEST_NAME_EXISTS"),
												new Object[] { in_name })
										+ "&status="
										+ I18NM
												.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
				return;
			}
		}
	}

	if (jspAction != null && jspAction.equals("Check operations")) {
		String wsdl = null;
		// A blank URL is never fetched, so it leaves wsdl null and takes the error redirect just
		// below.
		if (wsdlUrl != null && wsdlUrl.trim().length() != 0)
			wsdl = opTestEngineBean.getRemoteWSDL(wsdlUrl, null, null);
		if (wsdl == null) {
			response
					.sendRedirect(I18NM
							.encodeURL("CustomError.jsp?header="
									+ I18NM.getMessage("MSG_TEST_ENGINE")
									+ "&action="
									+ I18NM
											.getMessage("MSG_COULD_NOT_CHECK_OPERATION")
									+ "&message="
									+ I18NM
											.getMessage("MSG_INVALID_SERVICE_URL")
									+ "&status="
									+ I18NM
											.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
			return;
		}
		local_test.getSendSoapData().setWsdlUrl(wsdlUrl);
		// The operation table is keyed by operation name. The first key is preselected, and since
		// Hashtable order is unspecified that choice is not tied to the order in the WSDL.
		operations = opTestEngineBean.getServiceDetails(wsdl);
		if (operations != null && operations.size() > 0) {
			operationName = (String) operations.keySet().iterator().next();
			com.taldador.webui.uibeans.testengine.TestEngineBean
					.updateSendSoapData(operationName, local_test, operations);
			serviceUrl = local_test.getSendSoapData().getServiceUrl();
		} else {
			operations = new Hashtable();
			operationName = null;
		}
		// The table is stored in the session so the auto-generate round trip and re-renders can
		// rebuild the operation list without fetching the WSDL again.
		session.setAttribute("testengine.soapOperations", operations);
		soapAction = local_test.getSendSoapData().getSoapAction();

		username = local_test.getSendSoapData().getUser();
		password = local_test.getSendSoapData().getPassword();
		soapMessage = local_test.getSoapMessage();

	} else if (jspAction != null && jspAction.equals("DoneAutoGenerate")) {
		// The bean builds the message from the request, and the operation is taken from the stored
		// test, not from the form's serviceMethod field.
		soapMessage = opTestEngineBean.getSoapMessage(request);
		local_test.setSoapMessage(soapMessage);
		operationName = local_test.getSendSoapData().getMethod();
		operations = (Hashtable) session.getAttribute("testengine.soapOperations");
		if (operations != null)
			com.taldador.webui.uibeans.testengine.TestEngineBean
					.updateSendSoapData(operationName, local_test, operations);
		soapAction = local_test.getSendSoapData().getSoapAction();
		serviceUrl = local_test.getSendSoapData().getServiceUrl();
		wsdlUrl = local_test.getSendSoapData().getWsdlUrl();
		username = local_test.getSendSoapData().getUser();
		password = local_test.getSendSoapData().getPassword();
	} else if (jspAction != null && jspAction.equals("CancelAutoGenerate")) {
		// Cancelling auto-generation discards the request values and reloads every field from the
		// stored test.
		soapMessage = local_test.getSoapMessage();
		operationName = local_test.getSendSoapData().getMethod();
		soapAction = local_test.getSendSoapData().getSoapAction();
		serviceUrl = local_test.getSendSoapData().getServiceUrl();
		wsdlUrl = local_test.getSendSoapData().getWsdlUrl();
		username = local_test.getSendSoapData().getUser();
		password = local_test.getSendSoapData().getPassword();
		operations = (Hashtable) session.getAttribute("testengine.soapOperations");
	} else if (jspAction != null && jspAction.equals("Finish")) {
		// Only the SOAP action, service URL, message and credentials come from the form here; the
		// WSDL URL and operation already on the test were set by the earlier Check operations and
		// auto-generate steps.
		local_test.getSendSoapData().setSoapAction(soapAction);
		local_test.getSendSoapData().setServiceUrl(serviceUrl);
		local_test.setSoapMessage(soapMessage);
		local_test.getSendSoapData().setUser(username);
		local_test.getSendSoapData().setPassword(password);

		local_test.getSendSoapData().setLibrary(local_lib_id);

		// The test is saved and enabled before it is cleared from the bean, since enableTest needs
		// its ID; the operation table is dropped so a later test does not inherit it.
		opTestEngineBean.persistCurrentTest();
		opTestEngineBean.enableTest(local_test.getID(), true);
		opTestEngineBean.setCurrentTest(null);
		session.removeAttribute("testengine.soapOperations");
		response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/testengine/ListTests.jsp?testClass=" + opTestEngineBean.getTestTypeAsString()));
		return;
	} else if (jspAction != null && jspAction.equals("Cancel")) {
		// Drops the test in progress without saving it.
		opTestEngineBean.setCurrentTest(null);
		session.removeAttribute("testengine.soapOperations");
		response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/testengine/ListTests.jsp"));
		return;
	}

      // Reached with no action, an unrecognised action, or one of the three actions that re-render
      // the form; for those the local variables hold the values chosen above.
      out.write("\r\n\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_TEST_BUILDER"));
      out.write("\r\n</title>\r\n<SCRIPT language='JavaScript'>\r\n\r\nfunction autogenerateSubmit(form) {\r\n  form.action = \"GenerateSoap.jsp\"\r\n}\r\n\r\n</SCRIPT>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<form action=\"SendSoapTest.jsp\" method=\"POST\">\r\n<input type=\"hidden\" name=\"jspAction\" />\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_TEST_ENGINE"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"             onClick=\"openBrWindow('");
      out.print(request.getContextPath()); 
      out.write("/help/THelp.jsp?cid=AddNewTest2',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n               <tr>\r\n\r\n                 <td class=\"text_small_333333_bold\">");
      // ID and name are escaped before substitution, and "&nbsp;" is added after escaping so it
      // stays an entity.
      out.print(format(I18NM.getMessage("MSG_DEFINE_TEST"), new Object[] { escapeHtml(local_test.getID()) + "&nbsp;", escapeHtml(local_test.getName()) }));
      out.write("</td>\r\n                 <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_STEP_2_OF_2"));
      out.write("\r\n                  </td>\r\n               </tr>\r\n             </table>\r\n\r\n              <!--Begin Table for Select Service-->\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n               <tr>\r\n                 <td class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_SELECT_SERVICE"));
      out.write("</td>\r\n               </tr>\r\n               ");
      out.write("\r\n               <tr class=\"table_row\">\r\n\t           <td>\r\n\t             <table>\r\n\t              <tr class=\"table_row\">\r\n\t                 <td width=\"30%\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_SERVICE_WSDL_URL"));
      out.write("</td>\r\n\t                 <td class=\"text_small_black\" align=\"left\">\r\n\t                   <input type=\"text\" name=\"wsdlUrl\" class=\"input_text\" size=\"70\" value=\"");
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

			// With a fetched operation table every name becomes an option and the current
			// operation is marked selected; otherwise only the stored operation name, if
			// non-blank, is offered.
			if (operations != null && operations.size() > 0) {
				Enumeration e = operations.keys();
				while (e.hasMoreElements()) {
					String current_operation = (String) e.nextElement();

      out.write("\r\n                      <option value=\"");
      out.print(escapeHtml(current_operation));
      out.write("\" ");
      out.print(operationName.equals(current_operation) ? "selected" : "");
      out.write(" > ");
      out.print(escapeHtml(current_operation));
      out.write("\r\n                      </option>\r\n        ");

				}
			} else if (operationName != null
					&& operationName.trim().length() != 0) {

      out.write("\r\n                      <option value=\"");
      out.print(escapeHtml(operationName));
      out.write("\" selected> ");
      out.print(escapeHtml(operationName));
      out.write("\r\n\t");

			}

      out.write("\r\n                    </select>\r\n                  </td>\r\n                </tr>\r\n\t\t<tr>\r\n                  <td class=\"text_small_black\" colspan=\"2\" align=\"right\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"jspActionBtn\" value=\"");
      out.print(I18NM.getMessage("BTN_AUTO_GENERATE"));
      // The script changes the form's action to GenerateSoap.jsp, so this button submits to that
      // page rather than back here.
      out.write("\" onClick=\"this.form.jspAction.value='Auto generate';autogenerateSubmit(this.form);return checkAllAscii(this.form)\"/>\r\n                  </td>\r\n\t\t</tr>\r\n              </table>\r\n              <!-- End Table for Select Operation-->\r\n              <br/>\r\n              <!-- Begin Table for SOAP Management -->\r\n              <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n\t\t<tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_SOAP_MANAGEMENT"));
      out.write("</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"30%\"class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_SOAP_ACTION"));
      out.write("</td>\r\n                  <td class=\"text_small_black\" align=\"left\">\r\n                    <input type=\"text\" name=\"soapAction\" value=\"");
      // The SOAP action and service URL are shown from the test's SendSoapData, not from the
      // request, so edits to these two fields that Finish has not saved are replaced by the stored
      // values when the page is re-rendered.
      out.print(escapeHtml(local_test.getSendSoapData().getSoapAction()));
      out.write("\" class=\"input_text\" size=\"55\"/>\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"30%\"class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_SERVICE_URL"));
      out.write("</td>\r\n                  <td class=\"text_small_black\" align=\"left\">\r\n                    <input type=\"text\" name=\"serviceUrl\" value=\"");
      out.print(escapeHtml(local_test.getSendSoapData().getServiceUrl()));
      out.write("\" class=\"input_text\" size=\"70\"/>\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n\t          <td colspan=\"2\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_SOAP_MESSAGE"));
      out.write("\r\n\t\t    <br/>\r\n\t            <textarea align=\"left\" name=\"soapMessage\" rows=\"15\" cols=\"120\" wrap=\"off\" \tclass=\"input_text\">");
      out.print(escapeHtml(soapMessage));
      out.write("</textarea>\r\n\t\t  </td>\r\n\t\t</tr>\r\n              </table>\r\n              <!--End Table for SOAP Management-->\r\n\r\n      ");

		// The library choice is shown only for test type 2. Radio values are 1-based and checked
		// when equal to the stored library; with three names the values are 1, 2 and 3, labelled
		// by names[0] to names[2].
		if (opTestEngineBean.getTestType() == 2) {

      out.write("\r\n\t\t<br/>\r\n\t\t<table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n\t\t   <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_CLIENT_LIBRARY_MANAGEMENT"));
      out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"30%\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_CLIENT_LIBRARY"));
      out.write("</td>\r\n                  <td>\r\n");

			String[] soap_libraries = com.taldador.testengine.data.helper.SendSoapData.getLibraryNames();

			for (int i = 1; i <= soap_libraries.length; i++) {

      out.write("\r\n\t\t\t <input type=\"radio\"  name=\"libId\" ");
      out.print(i == local_test.getSendSoapData().getLibrary() ? "checked"
								: "");
      out.write(" value=\"");
      out.print(i);
      // This second set of radio buttons sits inside an HTML comment, so the browser does not
      // display it.
      out.write("\">\r\n\t\t\t<!--\r\n                      <input type=\"radio\" ");
      out.print(i > 3 ? "disabled"
								: "");
      out.write(" name=\"libId\" ");
      out.print(i == local_test.getSendSoapData().getLibrary() ? "checked"
								: "");
      out.write(" value=\"");
      out.print(i);
      out.write("\">\r\n\t\t\t-->\r\n                      <span class=\"text_small_black\">");
      out.print(soap_libraries[i - 1]);
      out.write("</span><br/>\r\n");

			}

      out.write("\r\n                  </td>\r\n                </tr>\r\n           </table>\r\n");

		}

			// A null credential gives no value attribute at all, while an empty string gives
			// value="". The stored password is written into the page this way as well.
			String usernameDefault = username == null ? "" : "value=\""
					+ escapeHtml(username) + "\"";
			String passwordDefault = password == null ? "" : "value=\""
					+ escapeHtml(password) + "\"";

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
    } catch (Throwable t) {
      // Buffered partial HTML is discarded so the error handling does not append to a half-written
      // page; a buffer size of 0 means the writer is unbuffered and there is nothing to clear.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Runs on every exit, including the early returns after redirects, so tag handlers and the
      // page context are always handed back.
      while (!_jspxTagObjects.empty())
        ((Tag) _jspxTagObjects.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
