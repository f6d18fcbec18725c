/*
 * Serves a page that lets a logged-in administrator purge older versions of a policy set, and it
 * re-renders itself both to show the form and to handle its submission. Each request gets a
 * Localizer for message text, checks or rebuilds the login state held in the session, and fetches
 * or creates three session-scoped beans shared with other pages. When jspAction is purgeVersions,
 * the requested version is checked against the first and last versions that the previous render
 * wrote into hidden fields, and a valid one is passed to the policy set bean to purge. The version
 * list is then read fresh, the range and form are written, and one result message, chosen from the
 * stat code and the isPurged flag, ends the page.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.access.AccessSession;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.base.VersionInfo;
import com.taldador.webui.exception.SessionTimeoutException;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.InputStream;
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
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.taglibs.standard.tag.el.core.OutTag;

public class _PurgeVersions extends HttpJspBase {


/**
 * Formats a date and time in the Localizer's locale, using the single style value it is given.
 */
String format_DateTime(Date date,int dateStyle, oracle.i18n.servlet.Localizer I18NM)
  {
    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
    return dateFormat.format(date);
  }

  /*
    Format function used to separate data from the message.
    This is done by the normal format function so we are calling it
    with single quotes replaced by apos and counter-replacing after
    the format is done.
    This makes sure {...} blocks in data are not taken into account
    for formatting.
   */
  public String format(String globalizedMsg, Object[] arguments)
  {
  	// MessageFormat treats a single quote as the start of quoted literal text. For example,
  	// "Version '{0}' purged" with {0}=3 would print Version {0} purged, while the &apos; swap
  	// yields Version '3' purged.
  	globalizedMsg = globalizedMsg.replaceAll("\'", "&apos;");
    String globalizedCompoundMessage = java.text.MessageFormat.format(globalizedMsg,arguments);
    // The swap back runs over the whole result, so an argument that itself contains the text
    // &apos; also comes out as a plain quote.
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "\'");
    return globalizedCompoundMessage;
  }

  /* Return localized resource URL
     if the resource exists in a <path>/<locale>/ directory use it
     if not try <path>/<lang>_<country>/, then <path>/<lang>/
     if not use the default file
     */
  String rewriteURL (String url, HttpServletRequest request, ServletContext ctxt)
  {

    // Any exception falls through to returning the url unchanged, for example a
    // NullPointerException from getParentFile when the url has no directory part.
    try {
       // Uses the request's locale, which comes from the Accept-Language header or the server
       // default, not the Localizer's locale.
       Locale locale = request.getLocale();
                                                                                
       File file = new File(url);
                                                                                
       String name = file.getName();
       String path = file.getParentFile().getPath();
                                                                                
       // Example: url /styles/ccore_am.css with locale fr_CA first probes
       // /styles/fr_CA/ccore_am.css. The replace turns any backslashes from File.getPath into the
       // forward slashes that resource paths use.
       String rewrit = new String(path + "/"+  locale.toString() + "/" + name).replace('\\', '/');
       InputStream is = ctxt.getResourceAsStream(rewrit);
       // The stream only tests whether the resource exists; the caller gets the path, not the
       // stream.
       if (is != null)
           return rewrit;
                                                                                
       // For a locale with no variant this candidate is the same as the previous one. For a
       // language-only locale such as fr it becomes /styles/fr_/ccore_am.css.
       rewrit = new String(path + "/"+  locale.getLanguage() + "_"+ locale.getCountry() + "/" + name).replace('\\','/');
       is = ctxt.getResourceAsStream(rewrit);
       if (is != null)
           return rewrit;
                                                                                
       // Language-only directory, for example /styles/fr/ccore_am.css; if none of the three
       // candidates exists, the original url is kept.
       rewrit = new String(path + "/"+  locale.getLanguage() + "/" + name).replace('\\','/');
       is = ctxt.getResourceAsStream(rewrit);
       if (is == null)
           return url;
                                                                                
       return rewrit;
    }
    catch (Exception e) {
       return url; //default file
    }
   }
  /* Return message file URL
     if message file exists for current locale, format of file name <name>_<locale>.<ext>
     if not try <name>_<lang>_<country>.<ext>, then <name>_<lang>.<ext>
     if not use the default file
  */
  String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {

    try {
        Locale locale = request.getLocale();

        File file = new File(url);

        String file_only_name = file.getName();

        String file_path_name = file.getParentFile().getPath();

        // Splits at the last dot, so messageCatalog.js gives base messageCatalog and extension js.
        // A name without a dot makes lastIndexOf return -1, substring(0,-1) throws, and the catch
        // returns the url.
        String base_name = file_only_name.substring(0,file_only_name.lastIndexOf('.'));

        String extension_name = file_only_name.substring(file_only_name.lastIndexOf('.')+1, file_only_name.length());


        // With locale de_DE the candidates are /js/messageCatalog_de_DE.js, then the same name
        // again built from language and country, then /js/messageCatalog_de.js.
        String rewrit = new String(file_path_name + "/" +base_name + "_" + locale.toString() + "." + extension_name).replace('\\', '/');

        InputStream in_stream = ctxt.getResourceAsStream(rewrit);

        if (in_stream != null)
            return rewrit;

        rewrit = new String(file_path_name + "/" +base_name + "_" +   locale.getLanguage() + "_" + locale.getCountry() + "." + extension_name).replace('\\', '/');

        in_stream = ctxt.getResourceAsStream(rewrit);

        if (in_stream != null)
            return rewrit;

        rewrit = new String(file_path_name + "/" +base_name + "_" +  locale.getLanguage() + "." + extension_name).replace('\\','/');

        in_stream = ctxt.getResourceAsStream(rewrit);

        if (in_stream == null)
            return url;

        return rewrit;
    }
    catch (Exception e) {

       return url; //default file
    }
  }
  /**
   * Looks a message up under the default MSG_ key prefix.
   */
  final String createGlobalizedMessage(String message, Localizer I18NM)
  {
    return createGlobalizedMessage (message,"MSG_",I18NM);
  }
  final String createGlobalizedMessage(String message, String MsgPrefix, Localizer I18NM)
  {
      try
      {
          String globalizedMsg;
          // Key example: message Select all with prefix MSG_ gives MSG_SELECT_ALL. toUpperCase
          // uses the default locale.
          String Key = MsgPrefix + message.replace(' ','_').toUpperCase();
          globalizedMsg = I18NM.getMessage(Key);
          return globalizedMsg;
      }
      catch(Exception e)
      {
       // If the lookup throws, the untranslated input text is returned instead.
       return message;
      }
  }


  /**
   * Splits a trailing run of digits off a name. For Step12 the scan starts at index 5, passes 2
   * and 1, stops at i=3 on p, and returns {Step, 12}; a name not ending in a digit gives null. An
   * empty name, or one made only of digits, throws from charAt, which getGlobalizedStepName
   * catches.
   */
  final String[] splitStepName(String name)
  {
    int i=name.length()-1;
    if(!Character.isDigit(name.charAt(i)))
      return null;
    while(Character.isDigit(name.charAt(i)) && i>=0) i--;
    String[] res = new String[2];
    res[0] = name.substring(0,i+1);
    res[1] = name.substring(i+1);
    return res;
  }

  /**
   * Translates the word part of a step name under MSG_STEP_NAME_ and re-appends its number. For
   * example, Step12 looks up MSG_STEP_NAME_STEP and appends 12; any failure returns the name
   * unchanged.
   */
  final String getGlobalizedStepName(String message, Localizer I18NM)
  {
      try
      {
          String[] parts = splitStepName(message);
          if(parts!=null)
            return createGlobalizedMessage(parts[0], "MSG_STEP_NAME_", I18NM)+parts[1];
          return createGlobalizedMessage(message, "MSG_STEP_NAME_", I18NM);
      }
      catch(Exception e)
      {
       return message;
      }
  }

  /**
   * Static, so one init flag is shared by every instance of this class; it is read at the top of
   * each request.
   */
  private static boolean _jspx_inited = false;

  /**
   * Called once, before the first request is served; its body is empty.
   */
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
    String _value = null;
    // Tags pushed onto this stack are released in the finally block if the normal path did not
    // release them.
    Stack _jspx_iht = new Stack();
    OutTag _jspx_th_c_out_0 = new OutTag();
    try {

      // The unsynchronized read skips the lock once init has run. The second read inside the lock
      // stops two simultaneous first requests from both calling _jspx_init.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;  charset=UTF-8");
      // Asks for a session and an 8192-byte autoflushing buffer; the buffer is what lets the catch
      // block discard partial output before the error page is shown.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("\r\n");
      out.write("\r\n\r\n<HTML>\r\n<HEAD>\r\n\r\n");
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
      out.write("\r\n");
      oracle.i18n.servlet.Localizer I18NM = null;
      // The Localizer is looked up per request and supplies every message text below.
      I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // Stylesheet and message catalog paths are localized by probing the web application's
      // resources. The context path is prepended because both helpers return context-relative
      // paths.
      out.print( request.getContextPath() + rewriteURL("/styles/ccore_am.css",request,application) );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request,application) );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( request.getContextPath() + "/js/I18NFunctions.js" );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
    // Called before any getParameter call below; once parameters have been read, a request
    // encoding no longer affects how they are decoded.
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
// Locking on the session stops two concurrent requests from the same user from each creating and
// storing a separate SessionUser.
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
// SSO is on only when the configured value is true, in any letter case.
boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase ("true") ?  true : false;
String authToken = (String)session.getAttribute("token");

String timeoutStr = ServerConfig.getInstance().getConfig().getElementValue("/session/timeout");
// The timeout is configured in minutes. A non-numeric value throws here and reaches
// handlePageException through the outer catch.
int timeoutMin = Integer.parseInt(timeoutStr);

if (useSSO)
{
	// With SSO on, a request needs an authenticated principal in the owsm_admin role; otherwise
	// the page stops before any session state is touched.
	if (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))
	{
	    iLOGGER.log(Level.INFO, "User not in role");
	    throw new ServletException ("No user is logged. Bad JSSO Configuration");
	}
}

	// No user is bound yet. Under SSO, a new SSO session and token are created and the user is
	// bound from the container's remote user. Without SSO, a request with no token is treated as
	// an expired session, and one that has a token continues with the empty user.
	if ((sUser == null) || (sUser.equals("")))
	{
	    if (useSSO)
	    {
	          authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
	          if (authToken == null)
	          {
	          	iLOGGER.log(Level.INFO, "Error in SSO creation");
	          	throw new ServletException ("Error creating SSO session");
	          }
	          else
	          {
	          	session.setAttribute("token", authToken);
	          	// setMaxInactiveInterval takes seconds, so a configured 30 becomes 1800.
	          	session.setMaxInactiveInterval(60 * timeoutMin);
	          }
	          iLOGGER.log(Level.INFO, "New user session");
	          sessionUser.reset();
		      // The access session is looked up by the token just stored, which ties the session
		      // user to the SSO session created above.
		      AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
		      sessionUser.setUserId(request.getRemoteUser());
		      sessionUser.setAccessSession(accessSession);
	    }
	    else
	    {
	    	if (authToken == null)
	        {
	            throw new SessionTimeoutException();
	        }
	    }
	}
else if (useSSO)
{
	// A user is already bound. A new SSO token is created only when the session lacks one;
	// otherwise the existing token is reused.
	if (authToken == null)
	{
	      authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
	      if (authToken == null)
	      {
	      	iLOGGER.log(Level.INFO, "error creating sso session");
	      	throw new ServletException ("Error creating SSO session");
	      }
	      session.setAttribute("token", authToken);
	      session.setMaxInactiveInterval(60 * timeoutMin);
	}
	// If the container's remote user differs from the bound one, including when getRemoteUser
	// returns null, the bean is reset and rebound to the remote user with an access session for
	// the current token.
	if (!sUser.equals(request.getRemoteUser()))
  	{

  		    iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");

  		    sessionUser.reset();
  		   	AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
		    sessionUser.setUserId(request.getRemoteUser());
	        sessionUser.setAccessSession(accessSession);
  	      
  	}

}
      out.write("\r\n");
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../../js/I18NFunctions.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
com.taldador.webui.uibeans.agent.AgentBean agentBean = null;
boolean _jspx_specialagentBean = false;
// Same fetch-or-create pattern as sessionUser; agentBean supplies the agent id for the breadcrumb
// links.
synchronized (session) {
  agentBean = (com.taldador.webui.uibeans.agent.AgentBean) pageContext.getAttribute("agentBean", PageContext.SESSION_SCOPE);
  if (agentBean == null){
    _jspx_specialagentBean = true;
    agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
    pageContext.setAttribute("agentBean", agentBean, PageContext.SESSION_SCOPE);
  }
}
      out.write("\r\n");
com.taldador.webui.uibeans.policy.PolicySetBean policySetBean = null;
boolean _jspx_specialpolicySetBean = false;
// policySetBean performs the purge and the version listing below.
synchronized (session) {
  policySetBean = (com.taldador.webui.uibeans.policy.PolicySetBean) pageContext.getAttribute("policySetBean", PageContext.SESSION_SCOPE);
  if (policySetBean == null){
    _jspx_specialpolicySetBean = true;
    policySetBean = new com.taldador.webui.uibeans.policy.PolicySetBean();
    pageContext.setAttribute("policySetBean", policySetBean, PageContext.SESSION_SCOPE);
  }
}
      // The client script trims the typed version and accepts only digits, optionally followed by
      // one dot and more digits (3 or 3.1, but not 3. or 3.1.2). On confirmation it sets jspAction
      // to purgeVersions, the one action value handled on the server.
      out.write("\r\n\r\n<SCRIPT language=\"JavaScript\">\r\n\r\nfunction submitPurgeVersion()\r\n{\r\n\tvar arguments = new Array(1);\r\n\r\n\tvar x=document.purgeform.versionId.value\r\n\t\r\n\tvar d = x.toString()\r\n\td=d.replace(/^\\s*/, \"\").replace(/\\s*$/, \"\");\r\n\tvar y=d\r\n\targuments[0] = d\r\n\r\n\tvar anum=/(^\\d+$)|(^\\d+\\.\\d+$)/\r\n\tif (anum.test(y))\r\n\t{\r\n\t\tvar agree=confirm(formatMessage(MSG_DO_YOU_WANT_TO_PURGE,arguments,0));\r\n\t  \tif(agree)\r\n  \t\t{\r\n  \t   \t\tdocument.purgeform.jspAction.value=\"purgeVersions\";\r\n  \t   \t\tdocument.purgeform.versionId.value=y;\r\n\t\t}\r\n\t}\r\n\telse\r\n\t{\r\n\t\talert(formatMessage(MSG_NOT_VALID_POLICY_SET))\r\n\t}\r\n    \r\n}\r\n\r\n</SCRIPT>\r\n");

policySetBean.getAgent().getId();
boolean isPurged = false;
String policySetVersion="";
String lastVersionId = "";
String firstVersionId = "";
// Result codes for stat: -1 marks an out-of-range request and 0 a version with nothing to purge.
// Because stat also starts at 0, isPurged is what tells that case apart from no submission.
int INVALID_VERSION_NUMBER = -1;
int VERSION_NOT_AVAILABLE = 0;

String status = "";
int stat = 0;

String action 	= request.getParameter("jspAction");

if (action != null)
{
	// The bounds come from the previous render's hidden fields and all three strings are compared
	// as floats, so 3 and 3.0 match. A missing or non-numeric value throws and is handled by the
	// outer catch.
	if (action.equals("purgeVersions"))
	{
        policySetVersion= request.getParameter("versionId");
        firstVersionId = request.getParameter("firstVersionIdVal");
        lastVersionId = request.getParameter("lastVersionIdVal");
        // Example: with first 1 and last 5, a request for 7 gives stat -1, a request for 1 gives
        // stat 0 with no purge call, and a request for 3 purges.
        if (((Float.parseFloat(policySetVersion)) < (Float.parseFloat(firstVersionId))) || ((Float.parseFloat(policySetVersion)) > (Float.parseFloat(lastVersionId))))
        {
	        stat = INVALID_VERSION_NUMBER;	// version number is out of the range.
	    }
	    else
	    {
      		isPurged = true;
      		// A request to purge up to the first version gets VERSION_NOT_AVAILABLE without
      		// calling the bean.
      		if (((Float.parseFloat(firstVersionId))) == (Float.parseFloat(policySetVersion)))
      		{
      	  		
      	  		stat = VERSION_NOT_AVAILABLE;
      	  		
      		}
		    else
		    {
		     	// The bean returns the purged count as a string and parseInt turns it into stat. A
		     	// count of 0 shows the not-available message and a positive count the
		     	// confirmation.
		     	status= policySetBean.purgePolicySetVersions(policySetVersion);
	         	stat = Integer.parseInt(status); // returns the no of policy versions purged.
		    }
		}
	} 
 } 

List lstVersions = null; 

// Read after any purge so the displayed range reflects it. Element 0 is taken as the last version
// and the final element as the first; an empty list throws from get(0).
lstVersions = policySetBean.getPolicySetVersions();
VersionInfo nVerId = (VersionInfo)lstVersions.get(0);
lastVersionId = nVerId.getVersion().toString();

nVerId = (VersionInfo)lstVersions.get(lstVersions.size()-1);
firstVersionId = nVerId.getVersion().toString();
      out.write("\r\n\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <TR>\r\n    <TD height=\"18\" width=\"18\"><IMG\r\nsrc=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n    <TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\"\r\nwidth=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD background=\"../../images/img_contentborder_L_01.gif\"></TD>\r\n    <TD valign=\"top\">\r\n      <TABLE width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n        <TR>\r\n          <TD width=\"15\" height=\"416\">&#x00A0;</TD>\r\n          <TD valign=\"top\" height=\"416\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n        \t<TR>\r\n        \t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n\t\t\t\t\t        \t\t<A href=\"ListAgents.jsp\">");
      // Breadcrumb back through agents, policies and versions; the two agent-scoped links carry
      // agentBean's id.
      out.print( I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">");
      out.print( I18NM.getMessage("MSG_MANAGE_POLICIES"));
      out.write("</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\t\t\thref=\"ListPolicies.jsp?jspAction=show&amp;agentId=");
      out.print( agentBean.getId() );
      out.write("\">");
      out.print( I18NM.getMessage("MSG_POLICIES"));
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ViewVersions.jsp?jspAction=show&amp;agentId=");
      out.print( agentBean.getId() );
      out.write("\">\r\n\t\t\t\t\t\t\t\t\t");
      out.print( I18NM.getMessage("MSG_POLICY_VERSIONS"));
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print( I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS"));
      out.write("\r\n\t        \t</TD>\r\n        \t</TR>\r\n              <TR>\r\n                <TD class=\"content_headline\" valign=\"top\">");
      out.print( I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS"));
      out.write("</TD>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                \t<A href=\"javascript:;\" onclick=\"openBrWindow('");
      // A true result means the out tag asked to skip the page, so rendering stops with the
      // response as written so far.
      if (_jspx_meth_c_out_0(_jspx_th_c_out_0, _jspx_iht, pageContext))
        return;
      out.write("/help/PMHelp.jsp?cid=PurgeVersions',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t");
      out.print( I18NM.getMessage("MSG_HELP"));
      out.write(" </A></TD>\r\n              </TR>\r\n            </TABLE>\r\n            <BR/>\r\n            \r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"4\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">");
      out.print( I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS"));
      out.write("</td>\r\n              </tr>\r\n              <tr>          \r\n            \r\n\t\t\t\t <FORM name=\"purgeform\" action=\"");
      out.print( "PurgeVersions.jsp" );
      out.write("\"  method=\"GET\"  onSubmit=\"javascript:submitPurgeVersion()\"> \r\n   \t\t\t\t <input type=\"hidden\" name=\"jspAction\">  \r\n   \t\t\t\t <input type=\"hidden\" name=\"firstVersionIdVal\" value=");
      // The hidden fields pass the range just computed to the next submission, where they become
      // the bounds of the range check.
      out.print(firstVersionId);
      out.write(">  \r\n   \t\t\t\t <input type=\"hidden\" name=\"lastVersionIdVal\" value=");
      out.print(lastVersionId);
      out.write(">  \r\n                  <td class=\"text_small_black\" height=\"35\">\r\n                  \r\n               \t\t<!--Begin Table for Version Number Control Dropdowns-->\t\t\t\t\t\t\t\r\n             \t\t\r\n             \t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n             \t\t\r\n             \t\t <tr>\r\n             \t\t <td class=\"text_small_333333_bold\">");
      // The range text goes through format so that apostrophes in the translated message survive
      // MessageFormat.
      out.print(format(I18NM.getMessage("MSG_POLICY_VERSION_RANGE"),new Object[]{firstVersionId, lastVersionId}) );
      out.write("&nbsp;\r\n             \t\t  </td>\r\n             \t\t </tr>\r\n             \t\t  <tr>\r\n             \t\t   <td> <HR>&nbsp;</HR></td>\r\n             \t\t  </tr> \r\n             \t\t  <tr>\r\n             \t\t   <td &nbsp;</td>\r\n             \t\t  </tr> \r\n             \t\t  <tr>\r\n             \t\t   <td &nbsp;</td>\r\n             \t\t  </tr> \r\n             \t\t \r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS_UPTO"));
      out.write("&nbsp;&nbsp;\r\n                        <input type=\"Text\" name=\"versionId\">  \r\n                       </td>\r\n                        \r\n                       </tr>\r\n                     </table> \r\n\t   \t\t\t    \r\n\t   \t\t\t   <br/>\r\n\t\t\t\t\t<INPUT type=\"submit\" value=\"");
      out.print( I18NM.getMessage("BTN_PURGE"));
      out.write("\" class=\"input_button\">\r\n\t\t\t\t\t  </tr>\r\n            </table>\r\n            </form>\r\n            <br/>\r\n           \r\n\t\t\t\t\t");
 // One result block is chosen, checked in this order: out of range (a -1 from the bean also lands
 // here), a positive purge count, a purge attempt that removed nothing, and otherwise an empty
 // row.
 if (stat == INVALID_VERSION_NUMBER){  
      out.write("\r\n\t\t\t\t\t <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t\t\t\t");
      out.print(format(I18NM.getMessage("MSG_PURGE_POLICY_VERSION_NOT_VALID"),new Object[]{policySetVersion}) );
      out.write("</TD>\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t</table>\r\n\t\t\t\t\t ");
  } else if (stat > 0 ) {  
      out.write("\r\n\t\t\t\t\t  \t\t \t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t\t\t");
      out.print(format(I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS_CONFIRMATION"),new Object[]{policySetVersion}) );
      out.write("</TD>\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t\t</table>\r\n\t\t\t\t\t \t\r\n\t\t\t\t\t ");
 } else if (isPurged) {  
      // Reached when isPurged is set but stat is 0, either because the first version was requested
      // or because the purge returned 0.
      out.write("\t\t\r\n\t\t\t\t\t\t\r\n\t\t\t\t\t\t <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t\t\t\t");
      out.print(format(I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS_NOT_AVAILABLE"),new Object[]{policySetVersion}) );
      out.write("</TD>\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t</table>\t\t\t\t\r\n\r\n\t\t\t\t\t ");
 isPurged = false; 													       	
 } else {  
      out.write("\r\n\t\t\t\t\t   \r\n\t\t\t\t\t     <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">&nbsp;</td>\r\n\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t</table>\t\t\t\t\r\n\t\t\t\t\t\t   \r\n\t\t\t\t\t  ");
}   
      out.write("\r\n\t\t\t\t\r\n\t\t\t</TR>\r\n      </TABLE>\r\n    </TD>\r\n    <TD background=\"../../images/img_contentborder_R_01.gif\"></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD height=\"18\"><IMG src=\"../../images/img_contentborder_BL_01.gif\"\r\nwidth=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_B_01.gif\"></TD>\r\n    <td><IMG src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\"\r\nheight=\"18\"/></TD>\r\n  </TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</body>\r\n</HTML>");
    } catch( Throwable t ) {
      // Clearing the buffer discards half-written HTML so the error page is not appended to it.
      // With a zero-size buffer the output has already gone out and cannot be cleared.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException( t );
    } finally {
        // Releases any tag still on the stack, as happens when doEndTag returned SKIP_PAGE or
        // threw, then returns the page context to the factory.
        while (!_jspx_iht.empty())
          ((Tag)_jspx_iht.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  // Renders the <c:out> tag for the context path; returns true when the rest of the page must be skipped.
  private boolean _jspx_meth_c_out_0(OutTag _jspx_th_c_out_0, Stack _jspx_iht, PageContext pageContext) throws Throwable {
    _jspx_th_c_out_0.setPageContext(pageContext);
    _jspx_th_c_out_0.setParent(null);
    // The EL expression evaluates to the request's context path, which the help link puts in front
    // of /help/PMHelp.jsp.
    _jspx_th_c_out_0.setValue("${pageContext.request.contextPath}");
    // Pushed before the tag runs, so if doStartTag or doEndTag throws, the finally block in
    // _jspService still releases it.
    _jspx_iht.push(_jspx_th_c_out_0);
    _jspx_th_c_out_0.doStartTag();
    if (_jspx_th_c_out_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    ((Tag)_jspx_iht.pop()).release();
    return false;
  }
}
