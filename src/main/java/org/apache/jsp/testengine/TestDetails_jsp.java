package org.apache.jsp.testengine;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.testengine.data.BasicTest;
import com.taldador.testengine.data.TestScriptSendSoap;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.testengine.TestEngineBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Date;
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

public final class TestDetails_jsp extends HttpJspBase
    implements JspSourceDependent {

  String format_DateTime(Date dttm, int iStyle, Localizer I18NM)
  {
    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(iStyle, I18NM.getLocale());
    return dateFormat.format(dttm);
  }

  /* replace ' with &apos; before formatting and then replace it back after formatting
   So that ' characters are handled correctly
  */
  public String format(String pattern, Object[] arguments)
  {
    // MessageFormat treats a single quote as the start of quoted text, so "Test '{0}'" would come
    // out as "Test {0}" with the quotes lost. Swapping quotes for &apos; first keeps them and lets
    // {0} be filled in. Any literal "&apos;" already in the pattern or in an argument also comes
    // back as a plain quote.
    pattern = pattern.replaceAll("'", "&apos;");
    String fmt = MessageFormat.format(pattern, arguments);
    // This turns every &apos; in the result into a quote, including ones the arguments carried in.
    fmt = fmt.replaceAll("&apos;", "'");
    return fmt;
  }

  private static String escapeHtml(String s)
  {
    // Null is passed through. JspWriter.print then writes the text "null".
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
        // Both quote kinds are escaped, so the value is also usable inside an attribute.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * The function checks whether a locale specific version of the file exists,
   * looking in a sub directory named after the full locale, then language_country,
   * then the language alone. It returns the path of the first one found,
   * or the url that was passed if none exists.
   */
  String rewriteURL(String url, HttpServletRequest request, ServletContext ctx)
  {
    try {
      // What is the current locale of the browser
      Locale locale = request.getLocale();  // Get the details of the locale

      // A url with no directory part has a null parent, which throws below. The catch then returns
      // the url unchanged.
      File fUrl = new File(url);
      String fName = fUrl.getName();        // get the name of the present file

      // get the location of the file with respect to document root
      String sParent = fUrl.getParentFile().getPath();

      // construct the path for the File
      // We need to replace \ with / because, on Windows we end up with parent directory paths with \
      String localespecificFileName = new String(sParent + "/" + locale.toString() + "/" + fName).replace('\\','/');

      // if a resource is available at this location return the so formed path
      java.net.URL resource = ctx.getResource(localespecificFileName);
      // The candidates are tried from most to least specific. For "/styles/ccore_am.css" and a
      // fr_CA browser locale this tries "/styles/fr_CA/ccore_am.css" first, then the same path
      // again, then "/styles/fr/ccore_am.css". The first two differ only when the locale has a
      // variant, because toString() includes it.
      if (resource !=null)
        return localespecificFileName;

      localespecificFileName = new String(sParent + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + fName).replace('\\','/');

      // if a resource is available at this location return the so formed path
      resource = ctx.getResource(localespecificFileName);

      if (resource !=null)
        return localespecificFileName;

      localespecificFileName = new String(sParent + "/" + locale.getLanguage() + "/" + fName).replace('\\','/');

      // if a resource is available at this location return the so formed path
      resource = ctx.getResource(localespecificFileName);

      if (resource !=null)
        return localespecificFileName;
      // failing all the above return the String that was passed
      else
        return url;
    }
    catch (Exception ex) {
        return url;
    }
  }

 String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctx)
  {
    try {
      // What is the current locale of the browser
      Locale locale = request.getLocale();  // Get the details of the locale

      File fUrl = new File(url);
      String fName = fUrl.getName();        // get the name of the present file


      // get the location of the file with respect to document root
      String sParent = fUrl.getParentFile().getPath();

      // A file name without a dot gives lastIndexOf -1, so substring throws. The catch then
      // returns the url unchanged.
      String name = fName.substring(0,fName.lastIndexOf('.'));
      String ext = fName.substring(fName.lastIndexOf('.')+1,fName.length());

      // construct the path for the File
      // We need to replace \ with / because, on Windows we end up with parent directory paths with \
      String localeSpecificFileName = new String(sParent + "/" + name + "_" + locale.toString() + "." + ext).replace('\\','/');

      // if a resource is available at this location return the so formed path
      java.net.URL resource = ctx.getResource(localeSpecificFileName);
      // The locale goes into the file name rather than a folder. For "/js/messageCatalog.js" and
      // fr_CA the candidates are "/js/messageCatalog_fr_CA.js", the same again unless a variant is
      // set, and then "/js/messageCatalog_fr.js".
      if (resource !=null)
        return localeSpecificFileName;

      localeSpecificFileName = new String(sParent + "/" + name + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + ext).replace('\\','/');

      // if a resource is available at this location return the so formed path
      resource = ctx.getResource(localeSpecificFileName);

      if (resource !=null)
        return localeSpecificFileName;

      localeSpecificFileName = new String(sParent + "/" + name + "_" + locale.getLanguage() + "." + ext).replace('\\','/');

      // if a resource is available at this location return the so formed path
      resource = ctx.getResource(localeSpecificFileName);

      if (resource !=null)
        return localeSpecificFileName;
      // failing all the above return the String that was passed
      else
        return url;
    }
    catch (Exception ex) {
        return url;
    }
  }
  final String createGlobalizedMessage( String message, Localizer localizer )
  {
    return createGlobalizedMessage(message, "MSG_", localizer);
  }

  final String createGlobalizedMessage( String message, String strTokenPrefix, Localizer localizer )
  {
    try
    {
      // The key is the prefix plus the message upper-cased with spaces made underscores. For
      // example "step name" with "MSG_STEP_NAME_" gives "MSG_STEP_NAME_STEP_NAME". A null message
      // throws here and is returned as is.
      String key =   strTokenPrefix + message.replace(' ', '_').toUpperCase();
      return localizer.getMessage(key);
    }
    catch ( Exception e )
    {
      return message;
    }
  }

  /*
  * Splits the StepName into two parts
  * Name part that has to get localized
  * Number (as a String) that has to be appended after the localization
  * returns a null if the stepName is not terminated by a number
  */
  final String[] splitStepName(String oldStepName)
  {
      String[] newStepName = null;   // First name part and the next one the number
      // An empty name makes charAt(-1) throw StringIndexOutOfBoundsException.
      // getGlobalizedStepName catches it and returns the name unchanged.
      int pointer = oldStepName.length() -1;
      if (!Character.isDigit(oldStepName.charAt(pointer)))
          return (newStepName);
      // This walks left over the trailing digits. For "Step12" it stops on 'p' and gives {"Step",
      // "12"}. An all-digit name like "123" runs to -1 and gives {"", "123"}.
      while ( (pointer >= 0) && (Character.isDigit(oldStepName.charAt(pointer))))
          pointer --; 
      newStepName = new String[2];
      newStepName[0] = oldStepName.substring(0,pointer + 1);
      newStepName[1] = oldStepName.substring(pointer+1);
      return (newStepName);
  }

  /*
  * Creates a localized version of the stepname string
  */
  final String getGlobalizedStepName( String stepName,  Localizer localizer)
  {
    try
    {
        String[] newStepName = splitStepName(stepName);   // First name part and the next one the number if it exists
        // Only the text part is looked up. The trailing number is appended unchanged, so "Step12"
        // and "Step3" share one catalog key.
        if (newStepName != null)
            return (createGlobalizedMessage(newStepName[0],"MSG_STEP_NAME_",localizer) + newStepName[1]); // return the localized concatenated with the number
        else
            return (createGlobalizedMessage(stepName,"MSG_STEP_NAME_",localizer)); // return the localized whole name
    }
    catch ( Exception e )
    {
      return stepName;
    }
  }

  /**
   * These are the files included into this page. The container checks them to know when the page
   * must be recompiled.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(2);
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
  }

  public List getDependants() {
    return _jspx_dependants;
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
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // The page joins the session, since it is needed below. It uses an 8192-character buffer
      // with auto-flush.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Dana Merrow for i18n changes 6/6/2005-->\r\n\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

      Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

    	// This only affects request parameters read after this point. It must stay ahead of
    	// getParameter("testId").
    	request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n\r\n");

  SessionUser sessionUser = null;
  // Locking on the session means two concurrent requests cannot each create and store their own
  // SessionUser.
  synchronized (session) {
    sessionUser = (SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
    if (sessionUser == null){
      sessionUser = new SessionUser();
      _jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
    }
  }

      out.write('\r');
      out.write('\n');

 ILogger	ob_logger = LogManager.getLogger("com.taldador.JSPErrors");

 /*** sso stuff, take care only if jsso enables */
 String uid = sessionUser.getUserId();
 // The "/jsso/enable" value must be present. Only "true", in any case, enables SSO.
 boolean ssoEnabled = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true")?true:false;
 String token = (String)session.getAttribute("token");
 // The configured timeout is in minutes and is multiplied by 60 for setMaxInactiveInterval. For
 // example 30 becomes 1800 seconds. A non-numeric value throws NumberFormatException.
 int timeout_minutes = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

// With SSO on, the request must carry a principal in role owsm_admin before any session user is
// considered.
if (ssoEnabled && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
	//context is not valid
	ob_logger.log(Level.INFO, "User not in role");
	throw new ServletException("No user is logged. Bad JSSO Configuration");
} else if (uid == null || uid.equals("")){
	//first time in session
	if (ssoEnabled) {
		//get token
		token = LoginBean.createSSOSession();
		// Nothing is stored in the session when no token is created, so the next request tries
		// again.
		if (token == null) {
			ob_logger.log(Level.INFO, "Error in SSO creation");
			throw new ServletException("Error creating SSO session");
		} else {
			ob_logger.log(Level.INFO, "New user session");
		}
				
		//set session attributes
		session.setAttribute("token", token);
		session.setMaxInactiveInterval(timeout_minutes * 60);
						
		//get session User
		sessionUser.reset();
		// The session user is rebuilt from the container's remote user and the new token.
		AccessSession acc = AccessSessionFactory.getInstance().getSession(token);
		sessionUser.setUserId(request.getRemoteUser());
		sessionUser.setAccessSession(acc);		
		
	} else if (token == null) {
		// Without SSO, an empty user id and no token mean the session has no login.
		throw new SessionTimeoutException();
	}	
} else if (!ssoEnabled && token != null) {
	//do nothing, we are logged
} else if (uid != null && !uid.equals("")) {
	//this could be possible if we need to re-get for some reason the user's session
	if (ssoEnabled) {
		if (token == null) {
			//get token
			token = LoginBean.createSSOSession();
			if (token == null) {
				ob_logger.log(Level.INFO, "error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
			
			//set session attributes
			session.setAttribute("token", token);
			session.setMaxInactiveInterval(timeout_minutes * 60);
			
		}
		
		// If the SSO identity changed while the session stayed, the session user is reset. This
		// keeps the old user's access session from being reused.
		if (!uid.equals(request.getRemoteUser())) {
			ob_logger.log(Level.INFO, "sso user different from session user, auth token available");
			sessionUser.reset();
			AccessSession acc = AccessSessionFactory.getInstance().getSession(token);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(acc);
		}
	}
}
			
	
      out.write("\r\n\r\n");

TestEngineBean opTestEngineBean = null;
// This is the same per-session locking as for sessionUser, so one TestEngineBean serves all
// requests in a session.
synchronized (session) {
  opTestEngineBean = (TestEngineBean) _jspx_page_context.getAttribute("opTestEngineBean", PageContext.SESSION_SCOPE);
  if (opTestEngineBean == null){
    opTestEngineBean = new TestEngineBean();
	
    _jspx_page_context.setAttribute("opTestEngineBean", opTestEngineBean, PageContext.SESSION_SCOPE);
  }
}

      out.write('\r');
      out.write('\n');

    String strTestId = request.getParameter("testId");
    BasicTest test = null;
    // The id comes from the request parameter, and the bean does the lookup.
    test = opTestEngineBean.getTest(strTestId);

      out.write("\r\n\r\n<title>\r\n");
 out.print(I18NM.getMessage("MSG_TEST_BUILDER"));
      out.write("\r\n</title>\r\n\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n  <form action=\"ListTests.jsp\" method=\"POST\">\r\n\t<input type=\"hidden\" name=\"formAction\" />\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_TEST_ENGINE"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n\r\n                  <td class=\"text_small_333333_bold\">");
      // The id and name are HTML-escaped before format. Escaped quotes become &#39;, so the
      // apostrophe swap in format leaves them alone.
      out.print(format(I18NM.getMessage("LABELS_DETAILS_TEST"),new Object[] {new StringBuffer().append(escapeHtml(String.valueOf(test.getID()))).append("&nbsp;").toString(), escapeHtml(test.getName())}));
      out.write("</td>\r\n\r\n                </tr>\r\n              </table>\r\n\r\n              <!--Begin Table for basic details -->\r\n              <!--Begin Table for TestScriptSendSoap details -->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_TEST_DETAILS"));
      out.write("</td>\r\n                </tr>\r\n\t\t\t\t<tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_ID_"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print(escapeHtml(String.valueOf(test.getID())));
      out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_NAME"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print(escapeHtml(test.getName()));
      out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_DESCRIPTION_"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">\r\n                    ");
      out.print(escapeHtml(test.getDescription()));
      out.write("\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n\r\n              </table>\r\n              <!--End Table for basic details -->\r\n\r\n\r\n");

          // The SOAP details table is written only for this subtype. Other tests show just the
          // basic table.
          if (test instanceof TestScriptSendSoap) {
              TestScriptSendSoap psTest = (TestScriptSendSoap) test;

      out.write("\r\n              <br/>\r\n              <!--Begin Table for TestScriptSendSoap details -->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_SOAP_DETAILS"));
      out.write("</td>\r\n                </tr>\r\n");

                    String strServiceName = psTest.getSendSoapData().getServiceId();

                        // The service id row is shown when an id is set. Otherwise the WSDL URL
                        // row takes its place.
                        if ((strServiceName != null) && (strServiceName.length() > 0))
                        {

      out.write("\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_SERVICE_ID_"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print(escapeHtml(strServiceName));
      out.write("</td>\r\n                </tr>\r\n");
 }
                        else
                        {

      out.write("\r\n\t\t  <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_WSDL_URL_"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print(escapeHtml(psTest.getSendSoapData().getWsdlUrl()));
      out.write("</td>\r\n                </tr>\r\n");
 } 

      out.write("\r\n\t\t   <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_END_POINT"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print(escapeHtml(psTest.getSendSoapData().getServiceUrl()));
      out.write("</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_OPERATION_TO_CALL"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print(escapeHtml(psTest.getSendSoapData().getMethod()));
      out.write("</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_SOAP_ACTION"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print(escapeHtml(psTest.getSendSoapData().getSoapAction()));
      out.write("</td>\r\n                </tr>\r\n");

                    String strUser = psTest.getSendSoapData().getUser();
                    // The user row appears only for a non-empty user. A fixed star text is shown
                    // instead of any password.
                    if ((strUser != null) && (strUser.length()>0))
                    {

      out.write("\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_USER_"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print(escapeHtml(strUser));
      out.write(' ');
      out.print(I18NM.getMessage("MSG_PASSWORD_STARS"));
      out.write("</td>\r\n                </tr>\r\n");
 } 

      out.write("\r\n\t\t<tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_SOAP_MESSAGE"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">\r\n                    ");
      // This value goes through formatXML, not escapeHtml.
      out.print(TestEngineBean.formatXML(psTest.getSoapMessage()));
      out.write("\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n              </table>\r\n              <!--End Table for TestScriptSendSoap details -->\r\n");
 } 

      out.write("\r\n\r\n<!--Begin Table for Finish and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input class=\"input_button\" name=\"formActionBtn\" type=\"submit\" value=\"");
      out.print(I18NM.getMessage("BTN_OK"));
      out.write("\" onclick=\"this.form.formAction.value='OK'\" >\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--End Table for Done and Cancel Buttons-->\r\n              <br>\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException means the page chose to stop, so it is not treated as an error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clearing what was buffered keeps a half-written page from being sent before the error
        // handling runs.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including errors.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
