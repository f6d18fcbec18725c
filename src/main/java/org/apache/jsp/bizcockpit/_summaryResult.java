/*
 * Renders a localized HTML page that shows one of two summary reports for the session's rule
 * results, embedding the report in an iframe served by ReportServer or, if none exists, a prompt
 * to trigger the rule. Each request first resolves language-specific stylesheet and script URLs
 * through the locale helpers, then makes sure a SessionUser exists in the session and is tied to a
 * valid login or SSO token. It then takes the "rule" request parameter, looks for a stored result
 * under the rule bean's results directory, and writes the page markup. Message lookups go through
 * the request's Localizer, and rule names are HTML-escaped wherever they reach the page.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.RuleEngineConfig;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;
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

public class _summaryResult extends HttpJspBase {
	
	
	/**
	 * Formats both date and time in the given style using the Localizer's locale, not the JVM
	 * default.
	 */
	String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
		return dateFormat.format(date);
	}
	
	/**
	 * Creates copy of a compound message
	 * @param globalizedMsg pattern
	 * @param arguments array of objects
	 * @return formatted string
	 */
	public String format(String globalizedMsg, Object [] arguments) {
    // Example: pattern "It's {0}" with argument "x" gives "It's x", where an unmasked apostrophe
    // would have started a quoted section.
    String globalizedCompoundMessage = null;

    // Apostrophes are masked so MessageFormat does not treat them as quotes
    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");

    globalizedCompoundMessage = MessageFormat.format(globalizedMsg,
        arguments);
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");

    return globalizedCompoundMessage;
	}

	// Escapes text for use in HTML content and attribute values
	String escapeHtml(String text) {
		// Null comes back as null rather than throwing, so callers can pass optional text straight
		// through.
		if (text == null)
			return text;
		// Each character is checked alone, so "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;";
		// output length only grows from the initial capacity.
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '&': escaped.append("&amp;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Finds a locale-specific copy of a resource by inserting a locale folder before the file
	 * name, falling back to the given URI.
	 */
	String rewriteURL(String requestURI, HttpServletRequest httpRequest, ServletContext appScope)
	{
	  try
	  {
	    Locale locale = httpRequest.getLocale();
	
	    // File is used only to split the path into parent folder and name; backslashes that File
	    // may produce on some platforms are turned back into '/' below.
	    File jspFile = new File(requestURI);
	    String fileName = jspFile.getName();
	    String filePath = jspFile.getParentFile().getPath();
	    String temp;
	
	    // For "/styles/ccore_am.css" and locale fr_CA this first tries
	    // "/styles/fr_CA/ccore_am.css".
	    temp = new String(filePath + "/" + locale.toString() + "/" + fileName).replace('\\','/');
	
	    if(appScope.getResourceAsStream(temp) != null)
	      return temp;
	    // Differs from the first try only when the locale has a variant, since toString then adds
	    // it.
	    temp = new String(filePath + "/" + locale.getLanguage() + "_" +
	              locale.getCountry() + "/" + fileName).replace('\\','/');
	
	    if(appScope.getResourceAsStream(temp) != null)
	      return temp;
	    // Last localized try is language only, e.g. "/styles/fr/ccore_am.css".
	    temp = new String(filePath + "/" + locale.getLanguage() + "/" + fileName).replace('\\','/');
	
	    if(appScope.getResourceAsStream(temp) != null)
	      return temp;
	
	    return requestURI;
	 }
	  catch(Exception e)
	  {
	    // Any failure, such as a URI with no parent folder, quietly yields the unlocalized URI.
	    return requestURI;
	  }
	}
	
	/**
	 * Like rewriteURL, but the locale is added as a suffix to the file's base name instead of as a
	 * folder.
	 */
	String getMsgCatalogURL(String requestURI, HttpServletRequest httpRequest, ServletContext appScope)
	{
	  try
	  {
	    Locale locale = httpRequest.getLocale();
	
	    File jspFile = new File(requestURI);
	    String fileName = jspFile.getName();
	    String filePath = jspFile.getParentFile().getPath();
	    // The name needs a dot; without one lastIndexOf gives -1, substring throws and the catch
	    // returns the URI unchanged.
	    String baseName = fileName.substring(0,fileName.lastIndexOf('.'));
	    String extension = fileName.substring(fileName.lastIndexOf('.')+1,fileName.length());
	    String temp;
	    // For "/js/messageCatalog.js" and locale fr_CA the tries are
	    // "/js/messageCatalog_fr_CA.js", then the same without any variant, then
	    // "/js/messageCatalog_fr.js".
	    temp = new String(filePath + "/" + baseName + "_" + locale.toString() + "." + extension).replace('\\','/');
	
	    if(appScope.getResourceAsStream(temp) != null)
	      return temp;
	    temp = new String(filePath + "/" + baseName + "_" + locale.getLanguage() + "_" +
	              locale.getCountry() + "." + extension).replace('\\','/');
	
	    if(appScope.getResourceAsStream(temp) != null)
	      return temp;
	    temp = new String(filePath + "/" + baseName + "_" + locale.getLanguage() + "." + extension).replace('\\','/');
	
	    if(appScope.getResourceAsStream(temp) != null)
	      return temp;
	
	    return requestURI;
	  }
	  catch(Exception e)
	  {
	    return requestURI;
	  }
	}
	final String createGlobalizedMessage(String msgKey, Localizer I18NM) {
		return createGlobalizedMessage(msgKey, "MSG_", I18NM);
	}

	/**
	 * Builds a catalog key from the text: prefix "MSG_" and "doc type" give "MSG_DOC_TYPE"; any
	 * lookup failure returns the original text so the page still shows something.
	 */
	final String createGlobalizedMessage(String msgKey, String prefix, Localizer I18NM) {

		try {
			String key = prefix + msgKey.replace(' ', '_').toUpperCase();
			return(I18NM.getMessage(key));
		} catch (Exception e) {
			return msgKey;
		}
	}
	/**
	 * Accepts only a non-empty single path segment, keeping the rule parameter from reaching
	 * outside its own folder under the results directory.
	 */
	private static boolean isSingleName(String name) {
		return name.length() > 0 && name.indexOf('/') < 0 && name.indexOf('\\') < 0
			&& !name.equals(".") && !name.equals("..");
	}

	/**
	 * Splits a trailing run of digits from the name: "Approve12" gives {"Approve", "12"}; a name
	 * not ending in a digit gives null.
	 */
	final String[] splitStepName(String msgKey) {
		int lastIndex = msgKey.length();
		int i=lastIndex-1;
		if( Character.isDigit( msgKey.charAt(i) )==false)
			return null;
		while(Character.isDigit( msgKey.charAt(i) )==true && i>=0) i--;
		String[] retVals = new String[2];
		retVals[0] = msgKey.substring(0, i+1);
		retVals[1] = msgKey.substring(i+1);
		return retVals;
	}

	/**
	 * Localizes the text part of a step name under the "MSG_STEP_NAME_" prefix and appends the
	 * number unchanged, e.g. "Approve3" becomes the message for MSG_STEP_NAME_APPROVE followed by
	 * "3".
	 */
	final String getGlobalizedStepName(String msgKey, Localizer I18NM) {

		try {
			String retStr=msgKey;
			String splitted[]=splitStepName(msgKey);
			if(splitted!=null)
				retStr = createGlobalizedMessage(splitted[0],"MSG_STEP_NAME_", I18NM)+splitted[1] ;
			else
				retStr = createGlobalizedMessage(msgKey,"MSG_STEP_NAME_", I18NM);
				return retStr;

		} catch (Exception e) {
			// Any exception while splitting or looking up falls back to the raw step name.
			return msgKey;
		}

	}

  /**
   * Static, so the one-time init runs once per loaded class, not once per instance.
   */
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
    String  _value = null;
    Stack _jspxTagObjects = new Stack();


    try {

      // Double-checked so concurrent first requests run _jspx_init only once while later requests
      // skip the lock.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // Content type is set before the page context and writer are created so the writer uses
      // UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Page context with a session, an 8192-byte buffer and auto-flush enabled.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

 
      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan for i18n changes 6/6/2005-->\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

      Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print(new StringBuffer(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request, application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request, application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // Takes effect for parameter decoding because no request parameter has been read yet; the
      // "rule" parameter is read only further down.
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
        // Locking on the session keeps two concurrent requests from each creating and storing
        // their own SessionUser.
        synchronized (session) {                                                 
	  sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);

	  if (sessionUser  == null ){
 		_jspx_specialsessionUser = true;
            	sessionUser = new SessionUser();
            	pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
          }
        }

      out.write("\r\n");

	ILogger iLOGGER = LogManager.getLogger( "com.taldador.JSPErrors");

	String sUser = sessionUser.getUserId();
	// SSO mode comes from server configuration; a missing "/jsso/enable" element would make this
	// call fail and go to the page error handler.
	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String) session.getAttribute("token");
	// Configured in minutes and later converted to seconds, e.g. 30 becomes 1800 for
	// setMaxInactiveInterval.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	// In SSO mode the container must have authenticated the caller in role owsm_admin, otherwise
	// the page stops with a ServletException.
	if(useSSO && (request.getUserPrincipal()==null || !request.isUserInRole("owsm_admin")))
	{
		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
	// No user id yet: with SSO a new token and access session are created for the remote user;
	// without SSO a missing token means the session has expired.
	if(sUser==null || sUser.equals("")) 
	{
		if(useSSO)
		{
			authToken = LoginBean.createSSOSession();
			if(authToken == null)
			{
				iLOGGER.log(Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			iLOGGER.log(Level.INFO, "New user session");
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(timeoutMin*60);
			// The user is reset before the new id and access session are set so nothing from an
			// earlier login carries over.
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession( authToken );
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession( accessSession );
		}
		else
		{
			if(authToken==null)
				throw new SessionTimeoutException();		
		}
	}
	else
	{
		// Known user under SSO: a token is created if missing, and if the container's remote user
		// differs from the stored one, the session user is rebound to the new identity.
		if(useSSO)
		{
			if(authToken == null)
			{
				authToken = LoginBean.createSSOSession();
				if(authToken == null)
				{
					iLOGGER.log(Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(timeoutMin*60);
			}
			if(!sUser.equals(request.getRemoteUser()))
			{
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession( authToken );
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession( accessSession );
			}
		}
	}


      out.write("\r\n");
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

	RuleBean ruleBean = RuleBean.getSessionInstance(session);
	// The two report rules, in pager order; a request without a "rule" parameter shows the first.
	String summaryRules[]= {"_docTypeFraction", "_docTypeCount"};
	String rule = request.getParameter("rule");
	String report=null;
	if(rule==null)
		rule = summaryRules[0];

	String resultObjDir = ruleBean.getResultsDir(); 

	// Results for a rule live in a folder named after the rule inside the results directory, with
	// "current" as the base name of the result file.
	String resultObjPath = resultObjDir+"/"+rule;
	String resultObjName = "current";
	// The SVG result is preferred over the HTML one; if the rule name is not a single segment or
	// neither file exists, report stays null and the page shows the hint instead of the iframe.
	if (isSingleName(rule)) {
	if (RuleEngineConfig.resourceExists(resultObjPath+"/"+resultObjName+".SVG")) {
	  	report = resultObjName+".SVG";
	} else if (RuleEngineConfig.resourceExists(resultObjPath+"/"+resultObjName+".html")) {
	    	report = resultObjPath+"/"+resultObjName+".html";
	}
	}

      out.write("\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_METRIC_SUMMARY"));
      out.write("\r\n</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\"><form action=\"DocTypeGenerator.jsp\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_SUMMARY_REPORTS"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=SummaryReports','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY"));
      out.write("</DIV></BR>\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_BUSINESS_METRIC_SUMMARY_"));
      out.write("</td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n");
 if(report != null) { 
      out.write("\r\n<iframe src=\"ReportServer?rule=");
      // Both values are escaped because they are placed inside a quoted HTML attribute and rule
      // comes straight from the request.
      out.print(escapeHtml(rule));
      out.write("&report=");
      out.print(escapeHtml(report));
      out.write("\" frameborder=0 scrolling=auto width=680 height=400>\r\n</iframe>\r\n");
      out.write("\r\n");
    } else {
      // The error row naming the rule is inside an HTML comment, so only the localized hint is
      // visible, yet the rule is still escaped because it reaches the page source.
      out.write("\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"7\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                     <!-- <tr>\r\n                        <td class=\"table_header\">ERROR: Result Object not found\r\n                          for rule - \"");
      out.print(escapeHtml(rule));
      out.write("\"</td>\r\n                      </tr> -->\r\n                      <tr>\r\n                        <td class=\"text_small_black\"> ");
      out.print(I18NM.getMessage("MSG_MAKE_SURE_THAT_YOUR_TRIGGER_RULE_BEFORE_VIEWING"));
      out.write("</td>\r\n                      </tr>\r\n                    </table>\r\n");
     } 
      out.write("\r\n\r\n<table>\r\n        <tr>\r\n                <td class=\"text_small_black\">\r\n<BR>\r\n");
      
  String elRasServlet = request.getContextPath() + "/bizcockpit/summaryResult.jsp?rule=";
  // Writes a one-based pager: the shown rule appears as a plain number, the others as links; with
  // rule "_docTypeCount" the output is a link "1" then plain "2", and a rule outside the list
  // makes both links.
  for (int i=0; i<(summaryRules.length); i++) {
    if (summaryRules[i].equals(rule)) {
      
      out.write("\r\n     ");
      out.print( i + 1);
      out.write("\r\n");
    } else {
	String reportPageLocation = elRasServlet + summaryRules[i];
      
      out.write("\r\n     <A HREF=\"");
      out.print( reportPageLocation);
      out.write("\">");
      out.print(i + 1 );
      out.write("</A>\r\n");
    }
  }
      out.write("\r\n                </td>\r\n        </tr>\r\n</table>\r\n<!--End Table for Metrics Summary-->\r\n<BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Buffered output is discarded so the error page is not appended to a half-written page.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspxTagObjects.empty()) ((Tag) _jspxTagObjects.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
