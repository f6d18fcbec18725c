/*
 * Renders and handles the last step of a rule wizard, where the user sets a report title, an
 * optional drill-down rule and the X and Y data elements, each with an operation, for the
 * session's graph Rule. _jspService prepares the page context and writes locale-specific
 * stylesheet and script links found by rewriteURL and getMsgCatalogURL. It then checks the login,
 * either through the JSSO branch or by requiring a user id or token in the session. With the
 * session beans and the Rule in hand, it redirects when there is no rule, or applies a posted
 * "Next" or "Finish" action; otherwise it writes the form, pre-selected from the rule. The request
 * cycle shares the session attributes sessionUser, utilityBean and token, plus the Rule held by
 * RuleBean, whose action-param list is read at indices 0 (X) and 1 (Y).
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleActionParam;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;
import com.taldador.webui.uibeans.bizcockpit.UIUtility;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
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

/**
 * Page servlet class; all per-request state lives in locals of _jspService, and the only field is
 * the static init flag.
 */
public class _barGraphParam extends HttpJspBase {

    /**
     * Builds a new formatter on each call, from the localizer's locale and the style code
     * iDateStyle, so no formatter object is shared between concurrent requests.
     */
    String format_DateTime(Date lv_date,int iDateStyle,Localizer lv_127_i18nhelper){
		OraDateFormat lv_35_sqldt;
		lv_35_sqldt = OraSimpleDateFormat.getDateTimeInstance(iDateStyle,lv_127_i18nhelper.getLocale());
		return lv_35_sqldt.format(lv_date);
	}
	/**
	 * MessageFormat treats a single quote as a quoting character, so "Can't open {0}" would come
	 * out as "Cant open {0}"; swapping quotes for &apos; first and back afterwards gives "Can't
	 * open x" for args {"x"}. Any literal "&apos;" in the message or in the args also comes back
	 * as an apostrophe.
	 */
	public String format(String message, Object args[])
	{
		message=message.replaceAll("'","&apos;");
		String formattedStr= MessageFormat.format(message, args);
		formattedStr=formattedStr.replaceAll("&apos;","'");
		return formattedStr;
	}
	/**
	 * Looks for a per-locale copy of a resource in a locale-named subdirectory and returns the
	 * first that the servlet context can open, else oldURI; e.g. "/styles/ccore_am.css" with
	 * locale fr_CA tries "/styles/fr_CA/ccore_am.css", then the language_country form, then
	 * "/styles/fr/ccore_am.css".
	 */
	String rewriteURL( String oldURI,HttpServletRequest request,ServletContext ServletContext){

		try
		{
			Locale locale=request.getLocale();

			File f = new File(oldURI);
			String fname=f.getName();
			// getParentFile returns null for a bare file name; the resulting NullPointerException
			// falls into the empty catch, and the method returns oldURI unchanged.
			String dir=f.getParentFile().getPath();
			f=null;

			// File.getPath uses the platform separator, so backslashes are turned into slashes to
			// keep a servlet-context path on any OS.
			String http_path=new String(new StringBuffer(dir)
						  .append("/")
						  .append(locale.toString())
						  .append("/")
						  .append(fname)).replace('\\','/');
			if(ServletContext.getResourceAsStream(http_path)!=null)
				return http_path;

			// Differs from the first candidate only when the locale has a variant, because
			// Locale.toString appends it; with no country it yields a form like
			// "/styles/en_/file".
			http_path=new String(new StringBuffer(dir)
						  .append("/")
						  .append(locale.getLanguage())
						  .append("_")
						  .append(locale.getCountry())
						  .append("/")
						  .append(fname)).replace('\\','/');

			if(ServletContext.getResourceAsStream(http_path)!=null)
				return http_path;

			http_path=new String(new StringBuffer(dir)
						  .append("/")
						  .append(locale.getLanguage())
						  .append("/")
						  .append(fname)).replace('\\','/');

			if(ServletContext.getResourceAsStream(http_path)!=null)
				return http_path;
		}
		catch(Exception ex)
		{

		}
		return oldURI;
	}
	/**
	 * Same fallback order as rewriteURL, but the locale goes into the file name instead of a
	 * directory: "/js/messageCatalog.js" with de_DE tries "/js/messageCatalog_de_DE.js", then the
	 * language_country form, then "/js/messageCatalog_de.js", and finally returns the original
	 * path.
	 */
	String getMsgCatalogURL( String oldURI,HttpServletRequest request,ServletContext ServletContext){

		try
		{
			Locale locale=request.getLocale();

			File f = new File(oldURI);
			String fname=f.getName();
			String dir=f.getParentFile().getPath();
			f=null;

			// A name without a dot gives last = -1, so substring throws; the exception is
			// swallowed and oldURI is returned.
			int last=fname.lastIndexOf('.');
			String prefix=fname.substring(0,last);
			String postfix=fname.substring(last+1,fname.length());

			String http_path=new String(new StringBuffer(dir)
						  .append("/")
						  .append(prefix)
						  .append("_")
						  .append(locale.toString())
						  .append(".")
						  .append(postfix)).replace('\\','/');
			if(ServletContext.getResourceAsStream(http_path)!=null)
				return http_path;

			http_path=new String(new StringBuffer(dir)
						  .append("/")
						  .append(prefix)
						  .append("_")
						  .append(locale.getLanguage())
						  .append("_")
						  .append(locale.getCountry())
						  .append(".")
						  .append(postfix)).replace('\\','/');

			if(ServletContext.getResourceAsStream(http_path)!=null)
				return http_path;

			http_path=new String(new StringBuffer(dir)
						  .append("/")
						  .append(prefix)
						  .append("_")
						  .append(locale.getLanguage())
						  .append(".")
						  .append(postfix)).replace('\\','/');

			if(ServletContext.getResourceAsStream(http_path)!=null)
				return http_path;
		}
		catch(Exception ex)
		{

		}
		return oldURI;
	}
	/**
	 * Shorthand that uses the general "MSG_" prefix.
	 */
	final String createGlobalizedMessage(String Key, Localizer i18nhelper) {
		return createGlobalizedMessage(Key, "MSG_", i18nhelper);
	}

	/**
	 * Key "Order Total" becomes resource key "MSG_ORDER_TOTAL"; if building the key or the lookup
	 * throws, the caller gets the raw Key text back (null when Key is null).
	 */
	final String createGlobalizedMessage(String Key, String msgKeyPrefix, Localizer i18nhelper ){
		try {
			String resKey =  msgKeyPrefix + (Key.replace(' ','_')).toUpperCase();
		return i18nhelper.getMessage(resKey);
		} catch(Exception e) {
		return Key;
	}
}
/**
 * Returns a fresh two-element array or null; the caller needs to handle the null case, as
 * getGlobalizedStepName does.
 */
final String[] splitStepName( String stepName )
{
	// this method splits a given step name into two parts,
	// *name* - text portion of the step name, it is used as a key to
	// look up for globalized equivalent in resource bundle
	// *trailer* - trailing digits of the step name - this is not localizable
	// e.g. "Step 2"  ---> "Step ", "2"
	//      "Big Step" -->  null

	int len = stepName.length();
	// i starts at the last character; an empty name makes it -1, and charAt then throws
	// StringIndexOutOfBoundsException to the caller.
	int i = len-1;

	// if not ends with a digit - nothing to split, it can be used as the key
	if( !Character.isDigit( stepName.charAt(i) ) )
		return null;

	// skip all the digits
	while( Character.isDigit( stepName.charAt(i) ) && i  >= 0  )  i--;

	// i now points just before the first trailing digit: for "Step 2" (length 6) i goes 5 to 4,
	// giving "Step " and "2". A name made only of digits reaches charAt(-1) in the loop test and
	// throws instead.
	String parts[] = { stepName.substring(0, i+1),            // text portion
						 stepName.substring( i+1 )            // number portion
					   };
	return parts;
}

/**
 * "Step 2" splits into "Step " and "2"; the text part becomes key "MSG_STEP_NAME_STEP_" (its
 * trailing space becomes an underscore), and the digits are appended unchanged to the localized
 * text. If anything throws, the original name is shown.
 */
final String getGlobalizedStepName( String stepName, Localizer i18nhelper  )
{
	 try {
		  String parts[] = splitStepName( stepName );
		  if( parts != null ){
			   return  createGlobalizedMessage(parts[0],"MSG_STEP_NAME_",  i18nhelper)  + parts[1];
		  } else {
			   return  createGlobalizedMessage(stepName, "MSG_STEP_NAME_",  i18nhelper  );
		  }
	} catch(Exception e) {
		return stepName;
	}
}
/**
 * Returns only the bundle key, not the text; callers pass it to I18NM.getMessage. "Sum Of" gives
 * "LABELS_UIUTILITY_OPERATIONS_SUM_OF".
 */
String getGlobalizedOperationString(final String bundleKey )
		{
			
				String fQualifiedBundleKey = "LABELS_UIUTILITY_OPERATIONS_"+ (bundleKey.toUpperCase()).replace(' ','_');
			
				return fQualifiedBundleKey;
			
		}
  /**
   * Encodes the five characters that matter in element text and quoted attribute values, e.g.
   * a<"b' becomes a&lt;&quot;b&#39;; null is returned as null, which JspWriter.print writes as the
   * text "null".
   */
  private static String escapeHtml(String s)
  {
	if (s == null) return null;
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++)
	{
		char c = s.charAt(i);
		switch (c)
		{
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
   * Set after the first request has run _jspx_init, so that call happens once per class load.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init()
        throws JspException
  {
  }

  /**
   * Handles both GET display and the POST of this same form (action="barGraphParam.jsp"); every
   * failure, including the ServletExceptions thrown by the login checks, ends in the catch block
   * below.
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
    PageContext _jspx_page_context = null;
	
	String _value = null;
	// Tag handlers on this stack are released in the finally block.
	Stack _jspx_class_names = new Stack();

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
      // Set before getPageContext so that the JspWriter it creates encodes output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, the page joins a session, 8192-byte buffer, auto-flush on.
      // The header markup written before the possible redirect below fits in this buffer, so the
      // response is not yet committed when sendRedirect runs.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Dana Frey for i18n changes 6/6/2005-->\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

	// The request's Localizer supplies every visible message and encodes the redirect URLs.
	Localizer I18NM = ServletHelper.getLocalizerInstance(request);

   
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // Context path plus the best locale-specific stylesheet, falling back to the plain path.
      out.print(request.getContextPath()+rewriteURL("/styles/ccore_am.css", request,application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(request.getContextPath()+getMsgCatalogURL("/js/messageCatalog.js", request,application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(request.getContextPath()+"/js/I18NFunctions.js" );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");

// Has to run before the first getParameter call below; the Servlet API ignores the encoding once
// parameters have been read, and non-ASCII form values would then decode wrongly.
request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

		// Locking on the session lets concurrent requests of one session agree on a single
		// SessionUser instead of each storing its own.
		SessionUser sessionUser = null;
		synchronized (session) {
			sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
			if (sessionUser == null){
				sessionUser = new SessionUser();
				pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
			}
		}

      out.write("\r\n");

	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	String sUser=sessionUser.getUserId(); 

	ServerConfig  serverConfig = ServerConfig.getInstance();

	// Only a config value equal to "true", in any case, turns on the SSO checks.
	boolean blnJSSOEnable = ((serverConfig.getConfig().getElementValue("/jsso/enable")).equalsIgnoreCase("true"))? true : false;

	String sToken;
	sToken=(String)session.getAttribute("token");			   

	// Minutes, used below as seconds via 60 * iTimeoutMin (30 gives 1800); a non-numeric value
	// throws NumberFormatException, which goes to handlePageException.
	int iTimeoutMin =  Integer.parseInt( serverConfig.getConfig().getElementValue("/session/timeout"));

        // SSO mode: the container must have authenticated the caller in role owsm_admin. Then the
        // token is created when the session lacks one, and the SessionUser is rebound to the
        // container's remote user when they differ.
        if (blnJSSOEnable)
        {
          if(request.getUserPrincipal()==null || !request.isUserInRole("owsm_admin")) 
	  {	 iLOGGER.log(Level.INFO, "User not in role");
		  throw new ServletException("No user is logged. Bad JSSO Configuration");
	  }
          if (sUser!=null && !sUser.equals(""))
          {
	    // The token is made once per HTTP session and stored, so later requests reuse it; the
	    // session timeout is set at the same time.
	    if(sToken==null)
	    {
		sToken=LoginBean.createSSOSession();
		if(sToken==null)
		{
			iLOGGER.log(Level.INFO, "error creating sso session");
			throw new ServletException("Error creating SSO session");
	        }
		session.setAttribute("token",sToken);
		session.setMaxInactiveInterval(60*iTimeoutMin);
	    }
	    // The container login changed within this session, so the old SessionUser state is cleared
	    // and tied to the remote user and to an AccessSession built from the current token.
	    if(!sUser.equals(request.getRemoteUser()))
            {
		iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
		sessionUser.reset();
		AccessSession accessSession = AccessSessionFactory.getInstance().getSession(sToken);
                sessionUser.setUserId(request.getRemoteUser());
		sessionUser.setAccessSession(accessSession);
	    }
          } 
	  else 
	  {
		// no user in this session yet: always open a new SSO session
		sToken=LoginBean.createSSOSession();
		if(sToken==null)
		{
			iLOGGER.log(Level.INFO, "Error in SSO creation");
			throw new ServletException("Error creating SSO session");
			
		 }
		iLOGGER.log(Level.INFO, "New user session");
		session.setAttribute("token",sToken);
		session.setMaxInactiveInterval(60*iTimeoutMin);

		// Clears any previous state before the remote user and the token's AccessSession are
		// attached.
		sessionUser.reset();
		AccessSession accessSession = AccessSessionFactory.getInstance().getSession(sToken);
                sessionUser.setUserId(request.getRemoteUser());
		sessionUser.setAccessSession(accessSession);
	  }
        }
	else
       {
	  // Without SSO the request counts as timed out only when there is neither a user id nor a
	  // token; either one alone lets the page continue.
	  if((sUser==null || sUser.equals("")) && sToken==null)
	  {
		  throw new SessionTimeoutException();
	  }
       }

      out.write("\r\n");
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");


// Same lock-and-create pattern as sessionUser; the bean supplies the operation list used for both
// operation selects.
UIUtility utilityBean=null;
		synchronized (session) {
			utilityBean = (UIUtility) pageContext.getAttribute("utilityBean", PageContext.SESSION_SCOPE);
			if (utilityBean == null){
				utilityBean = new UIUtility();
				pageContext.setAttribute("utilityBean", utilityBean, PageContext.SESSION_SCOPE);
			}
		}

      out.write("\r\n");
      out.write("\r\n");


// The Rule being built is kept in a session-scoped RuleBean across the wizard pages; without one
// the user is sent back to the wizard start.
RuleBean ruleBean = RuleBean.getSessionInstance(session);
Rule r = ruleBean.getRule();
if(r == null)
{
	response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/ruleMain.jsp"));
}
else
{

	// The form carries two hidden formAction fields, "Finish" first and "Next" later, and
	// getParameter returns the first value, so a submit of this page yields "Finish".
	String formAction = request.getParameter("formAction");
	if(formAction != null)
	{
		if(formAction.equals("Next"))
		{
			String className = request.getParameter("actionClass");

			// When the chosen action class changes, the old action params no longer apply; they
			// are replaced by exactly two empty entries (X at index 0, Y at index 1), which the
			// rest of the page reads. An unchanged class keeps the earlier values.
			if(!r.getActionClassName().equals(className))
			{
				// clear all parameters and reset className
				r.clearActionParams();
				r.addActionParam(new RuleActionParam());
				r.addActionParam(new RuleActionParam());
				r.setActionClassName(className);
				
			}
		}
		else if(formAction.equals("Finish"))
		{
			// Copies the X fields into param 0 and the Y fields into param 1; a field missing from
			// the request is stored as null.
			RuleActionParam ap = (RuleActionParam) r.getActionParams().get(0);
			
			ap.setName( request.getParameter("actionParamName1"));
			
			ap.setOperationClassName(request.getParameter("actionOperationClass1"));
			ap.setOperationParam(request.getParameter("paramName1"));
						
			ap = (RuleActionParam) r.getActionParams().get(1);
			
			ap.setName(request.getParameter("actionParamName2"));
		
			ap.setOperationClassName(request.getParameter("actionOperationClass2"));
			
			ap.setOperationParam(request.getParameter("paramName2"));

			// A blank choice stores "", otherwise a report link such as "ReportServer?rule=Sales";
			// the rendering code strips this prefix again to pre-select the rule.
			String drill = request.getParameter("drillDownUrl");
			if(drill == null || drill.trim().length() == 0)
			{
				r.setDrillDownURL("");
			}
			else
			{
				r.setDrillDownURL("ReportServer?rule=" + drill);
			}

			r.setReportTitle(request.getParameter("reportTitle"));
			
			// Relative redirect to the save step; the return skips rendering, while the finally
			// block still releases the page context.
			response.sendRedirect(I18NM.encodeURL("ruleSave.jsp"));
			return;
		}
	}

	// Each row holds the value submitted as the operation class name at [0] and the label-key
	// fragment at [1].
	String operationList[][] = utilityBean.getAvailableOperations();

	List paramList = r.getParamList();
	// Names of the rule's parameters, offered as data elements in both value selects.
	String params[] = new String[paramList.size()];

	for(int i = 0; i < paramList.size(); i++)
	{
		params[i] = ((RuleParam) paramList.get(i)).getName();
	}

	List actionList = r.getActionParams();
	// The form assumes at least two action params; with fewer, get throws
	// IndexOutOfBoundsException and the page goes to handlePageException.
	RuleActionParam ap1 = (RuleActionParam) actionList.get(0);
	RuleActionParam ap2 = (RuleActionParam) actionList.get(1);

	String actionName;
	String paramName;
	String opName;


      out.write("\r\n\r\n<title>");
      out.print(I18NM.getMessage("MSG_OWSM_CORE_NERVE_RULE_BUILDER"));
      // showGrouping opens or reuses a popup named groupingWindow and points the clicked link at
      // ruleParamGroup.jsp with the action-param index and the chosen data element, so the link's
      // own navigation loads into the popup.
      out.write("</title>\r\n\r\n<SCRIPT langauage='JavaScript'>\r\nfunction showGrouping(link, paramIndex, paramName) {\r\n  groupingWindow=window.open(\"\", \"groupingWindow\",\r\n       \"toolbar=no,location=no,directories=no,status=no,menubar=no,resizable=yes,width=600,height=300\")\r\n  link.href=\"ruleParamGroup.jsp?action=Show&actionParam=\" + paramIndex + \"&paramName=\" + paramName\r\n  link.target=\"groupingWindow\"\r\n  groupingWindow.focus();\r\n}\r\n</SCRIPT>\r\n\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form method=\"POST\" name=\"actionParam\" action=\"barGraphParam.jsp\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_RULES"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=AddNewRule5','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--Begin Table for sibtitle and progress indicator-->\r\n              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_SPECIFY_REPORT_DATA_FOR_RULE_"));
      out.write("&nbsp;");
      // Rule names, titles and parameter names are escaped before they go into text or attribute
      // values.
      out.print(escapeHtml(r.getName()));
      out.write("<BR>\r\n                  </td>\r\n                  <td align=\"right\">&nbsp; </td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_STEP_5_OF_5"));
      out.write("</td>\r\n                </tr>\r\n              </table>\r\n<!--Begin Table for Data Elements-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr>\r\n                ");
 
			// Matching is by substring in this order, so a class name that contains several graph
			// words gets the first matching header; any other class gets the generic graph header.
			String className = r.getActionClassName(); 
			if(className.indexOf("BarGraph") != -1) {
			
      out.write("\r\n                  <td  class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_BAR_GRAPH_REPORT_"));
      out.write(" </td>\r\n                  ");
 
			 } else if(className.indexOf("ScatterGraph") != -1) {
			   
      out.write("\r\n                  <td  class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_SCATTER_GRAPH_REPORT_"));
      out.write("</td>\r\n                  ");
 
			 } else if(className.indexOf("StackGraph") != -1) {
			   
      out.write("\r\n                  <td  class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_STACK_GRAPH_REPORT_"));
      out.write("</td>\r\n                  ");
 
			 } else {
			
       
      out.write("\r\n                  <td  class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_GRAPH_REPORT_"));
      out.write("</td>\r\n                  ");
 
			 } 
			
       
      out.write("\r\n                </tr>\r\n                <tr>\r\n                  <td>\r\n<!--Nested table for report title and drill-down rule-->\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\" width=110>");
      out.print(I18NM.getMessage("LABELS_REPORT_TITLE_"));
      out.write("</td>\r\n                        <td>\r\n                          <input type=\"text\" name=\"reportTitle\" value=\"");
      out.print(escapeHtml(r.getReportTitle()));
      out.write("\" size='30' class=\"input_text\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_DRILL_DOWN_RULE_"));
      out.write("</td>\r\n                        <td>\r\n                          <select  class=\"input_text\" name=\"drillDownUrl\">\r\n                            <option selected value=\"\"> ");
      out.print(I18NM.getMessage("LABELS_SELECT_ONE"));
      out.write(" </option>\r\n");
      
                          // Drill-down choices are other existing rules, by name.
                          String[] ruleNames = ruleBean.getExistingRuleNames();
                          String drillDownUrl = r.getDrillDownURL();
			  // Strips the "ReportServer?rule=" prefix by length, e.g. "ReportServer?rule=Sales"
			  // becomes "Sales", so the stored value can be matched against bare rule names; an
			  // empty value is left as is.
			  if(drillDownUrl.length() != 0)
				  drillDownUrl = drillDownUrl.substring("ReportServer?rule=".length());
                          for(int i = 0; i < ruleNames.length; i++)
                          {
                          	// Rule names starting with an underscore are left out of the
                          	// drill-down list.
                          	if (ruleNames[i].charAt(0)=='_') continue;
                          	if(ruleNames[i].equals(drillDownUrl))
                          	{
                          		
      out.write("\r\n                            <option selected value=\"");
      out.print(escapeHtml(ruleNames[i]));
      out.write("\"> ");
      out.print(escapeHtml(ruleNames[i]));
      out.write("\r\n                            </option>\r\n");

                           		}
                          	else
                          	{
                          		
      out.write("\r\n                            <option value=\"");
      out.print(escapeHtml(ruleNames[i]));
      out.write("\"> ");
      out.print(escapeHtml(ruleNames[i]));
      out.write("\r\n                            </option>\r\n");

                        	}

                         }

      out.write("\r\n                          </select>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n<!--End nested table-->\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n                  <td align=\"center\">\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_X_Y_DATA_ELEMENTS_"));
      out.write("</td>\r\n                      </tr>\r\n                    </table>\r\n                    <BR>\r\n<!--Nested table for X and Y data elements-->\r\n                    <table cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\" width=\"96%\">\r\n                      <tr>\r\n                        <td class=\"column_header_large\" width=\"15\">&nbsp;</td>\r\n                        <td class=\"column_header_large\" width=\"150\">");
      out.print(I18NM.getMessage("LABELS_LABEL"));
      out.write("</td>\r\n                        <td class=\"column_header_large\">");
      out.print(I18NM.getMessage("LABELS_VALUE"));
      out.write("</td>\r\n                        <td class=\"column_header_large\">");
      out.print(I18NM.getMessage("LABELS_OPERATION"));
      out.write("</td>\r\n                        <td class=\"column_header_large\">");
      out.print(I18NM.getMessage("LABELS_ADVANCED"));
      out.write("</td>\r\n                      </tr>\r\n");
 // Blank names default to "X value" and "Y value"; these defaults fill the inputs and are saved if
 // the user submits without editing.
 actionName = ap1.getName();
                        	if((actionName == null) || (actionName.trim().length() == 0)) actionName="X value";
                        	paramName = ap1.getOperationParam();
                        	opName = ap1.getOperationClassName();
                        	 String actionName2 = ap2.getName();
                        	 if((actionName2 == null) || (actionName2.trim().length() == 0)) actionName2="Y value";
                        	 String paramName2 = ap2.getOperationParam();
                        	String opName2 = ap2.getOperationClassName();
                        
      out.write("\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\" width=\"15\">X :</td>\r\n                        <td align=\"center\">\r\n                          <input class=\"input_text\" type=text name=\"actionParamName1\" value=\"");
      out.print(escapeHtml(actionName));
      out.write("\" size=20>\r\n                        </td>\r\n                        <td align=\"center\">\r\n                          <select  class=\"input_text\" name=\"paramName1\">\r\n");

                              for(int j = 0; j < params.length; j++)
                              {
                              	// When paramName is null or matches no parameter, no option is
                              	// marked selected, and the browser shows the first one.
                              	if(params[j].equals(paramName))
                              	{
                              		
      out.write("\r\n                            <option selected value=\"");
      out.print(escapeHtml(params[j]));
      out.write("\" > ");
      out.print(escapeHtml(params[j]));
      out.write("\r\n                            </option>\r\n");

                          		}
                              	else
                              	{
                              		
      out.write("\r\n                            <option value=\"");
      out.print(escapeHtml(params[j]));
      out.write("\" > ");
      out.print(escapeHtml(params[j]));
      out.write("\r\n                            </option>\r\n                            ");

                          		}
                          	}
	
      out.write("\r\n                          </select>\r\n                        </td>\r\n                        <td align=\"center\">\r\n                          <select  class=\"input_text\" name=\"actionOperationClass1\">\r\n");

                        	for(int j = 0; j < operationList.length; j++)
                        	{
                        		// The option value is the operation class name that Finish stores;
                        		// its label is looked up through the bundle key built by
                        		// getGlobalizedOperationString.
                        		if(operationList[j][0].equals(opName))
                        		{
                        			
      out.write("\r\n                            <option selected value=\"");
      out.print(operationList[j][0]);
      out.write("\">\r\n                            ");
      out.print(I18NM.getMessage(getGlobalizedOperationString(operationList[j][1])));
      out.write(" </option>\r\n");

                        			}
                        		else
                        		{
                        			
      out.write("\r\n                            <option value=\"");
      out.print(operationList[j][0]);
      out.write("\"> ");
      out.print(I18NM.getMessage(getGlobalizedOperationString(operationList[j][1])));
      out.write("\r\n                            </option>\r\n");

                        		}
                        	}

      // Index 0 matches the X action param at getActionParams().get(0), and the current select
      // value is read at click time.
      out.write("\r\n                          </select>\r\n                        </td>\r\n                        <td align=\"center\"> <a href=\"\" onClick=\"showGrouping(this, 0, document.actionParam.paramName1.value)\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_GROUPING"));
      out.write("</a>\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\" width=\"15\">Y :</td>\r\n                        <td align=\"center\">\r\n                          <input class=\"input_text\" type=text name=\"actionParamName2\" value=\"");
      out.print(escapeHtml(actionName2));
      out.write("\" size=20>\r\n                        </td>\r\n                        <td align=\"center\">\r\n                          <select  class=\"input_text\" name=\"paramName2\">\r\n");

                              // Same selection logic as the X row, but against the stored Y
                              // parameter.
                              for(int j = 0; j < params.length; j++)
                              {
                              	if(params[j].equals(paramName2))
                              	{
                              		
      out.write("\r\n                            <option selected value=\"");
      out.print(escapeHtml(params[j]));
      out.write("\" > ");
      out.print(escapeHtml(params[j]));
      out.write("\r\n                            </option>\r\n");

                          		}
                              	else
                              	{
                              		
      out.write("\r\n                            <option value=\"");
      out.print(escapeHtml(params[j]));
      out.write("\" > ");
      out.print(escapeHtml(params[j]));
      out.write("\r\n                            </option>\r\n");

                          		}
                          	}
	
      out.write("\r\n                          </select>\r\n                        </td>\r\n                        <td align=\"center\">\r\n                          <select  class=\"input_text\" name=\"actionOperationClass2\">\r\n");

                        	// The Y operation select; the stored Y class name decides which option
                        	// is pre-selected.
                        	for(int j = 0; j < operationList.length; j++)
                        	{
                        		if(operationList[j][0].equals(opName2))
                        		{
                        			
      out.write("\r\n                            <option selected value=\"");
      out.print(operationList[j][0]);
      out.write("\">\r\n                            ");
      out.print(I18NM.getMessage(getGlobalizedOperationString(operationList[j][1])));
      out.write(" </option>\r\n");

                        			}
                        		else
                        		{
                        			
      out.write("\r\n                            <option value=\"");
      out.print(operationList[j][0]);
      out.write("\"> ");
      out.print(I18NM.getMessage(getGlobalizedOperationString(operationList[j][1])));
      out.write("\r\n                            </option>\r\n");

                        		}
                        	}

      // Index 1 matches the Y action param at getActionParams().get(1).
      out.write("\r\n                          </select>\r\n                        </td>\r\n                        <td align=\"center\"> <a href=\"\" onClick=\"showGrouping(this, 1, document.actionParam.paramName2.value)\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_GROUPING"));
      // This hidden "Finish" field comes before the hidden "Next" field further down, which is why
      // a submit here is handled as Finish.
      out.write("</a>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n<!--End nested table-->\r\n                    <BR>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--Finish button-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"Finish\">\r\n                    <input type=\"hidden\" name=\"submitButton\" value=\"Finish\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"submitButton\" value=\"");
      out.print(I18NM.getMessage("BTN_FINISH"));
      out.write("\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--Link to go back to the previous step-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ruleAction.jsp\"  class=\"text_small_333333_bold\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_GO_BACK_TO_PREV_STEP"));
      out.write("</a>\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"Next\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <BR>\r\n            </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");

	} // if r is not null

    } catch (Throwable t) {
      // Drops any unflushed partial page so error output is not mixed into it. If the failure
      // happened before a page context existed, nothing is written or forwarded.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    } finally {
      // Runs on every path, including the early Finish return, so tag handlers and the page
      // context are always handed back to the factory.
      while (!_jspx_class_names.empty())
			 ((Tag) _jspx_class_names.pop()).release();
      if (_jspxFactory != null) {
        _jspxFactory.releasePageContext(_jspx_page_context);
      }
    }
  }
}
