/*
 * Serves an HTML page that shows two localized warnings about deleting a step and then lists the
 * policies found in the request attribute "plist". Each policy becomes a link to
 * ConfigurePolicySet.jsp that carries its referenceId. Before any content is written, the request
 * must have a session user, which is set up through SSO when the "/jsso/enable" setting is true.
 * The locale helpers choose a stylesheet and message catalog for the request's locale, and the
 * message helpers turn keys into localized text. Each tag method except the loop one pushes its
 * handler onto a stack shared with the service method, so handlers left behind by an early stop
 * are released there.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.text.MessageFormat;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

public class _StepPolicies extends HttpJspBase {
  /**
   * Formats the date in the Localizer's locale, using dateStyle as the style for both the date and
   * the time parts.
   */
  String format_DateTime(java.util.Date date, int dateStyle, oracle.i18n.servlet.Localizer I18NM) 
  {
    OraDateFormat dateFormat =
      OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());		       
      return dateFormat.format(date);
  }
    


  /**
   * Single quotes are turned into &apos; before MessageFormat runs, because MessageFormat treats '
   * as a quoting character and would drop it or leave {n} placeholders unexpanded. For example,
   * "it's {0}" becomes "it&apos;s {0}", is formatted to "it&apos;s x", and is then returned as
   * "it's x". Any literal "&apos;" already in the message also comes back as a plain quote.
   */
  public String format(String  globalizedMsg, Object[] arguments) {
	/* There are some limitations in using java MessageFormat with a string "{0}...'{1}'"
	   In Java'{' & '}' are reserved characters and also ''(single quote) are real 
	   quotes. To work around this issue, convert single quotes(') to HTML Entity Character 
	   references (&apos;), apply MessageFormat.format method to pass arguments and then
	   convert back Character references to regular single quotes. 
	   Other alternative is to use MessageFormat.format on globalizedMsg and
	   appending/concatenating when there is a single quote in the globalized catalog
	*/

	globalizedMsg = globalizedMsg.replaceAll("'","&apos;"); 
	String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,arguments);
	// The replace runs over the whole formatted result, so an argument whose text contains
	// "&apos;" is also turned into a quote.
	globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
	return globalizedCompoundMessage;
  }

/**
 * Looks for a copy of path in a locale subdirectory and returns the first one that exists. For
 * example, "/styles/ccore_am.css" with locale fr_CA tries "/styles/fr_CA/ccore_am.css", then the
 * language_country form, then "/styles/fr/ccore_am.css", and if none exists it returns the path
 * unchanged.
 */
String rewriteURL(String path, HttpServletRequest req,ServletContext ctxt) {
		try {
			java.util.Locale locale = req.getLocale();
			java.io.File oldpathFile = new java.io.File(path);
			String fileName = oldpathFile.getName();
			// Backslashes are turned into '/' in each candidate, because java.io.File gives the
			// parent path with the platform separator and servlet resource paths need '/'. A path
			// with no parent directory throws here, which the catch turns into returning path.
			String parentDir = oldpathFile.getParentFile().getPath();						
			String newfilePath1 = new String(new StringBuffer(parentDir).append("/").append(locale.toString()).append("/").append(fileName).toString()).replace('\\', '/');	
			if(ctxt.getResourceAsStream(newfilePath1) != null)	return newfilePath1;


			// This matches the first candidate unless the locale has a variant. A locale with no
			// country gives a directory name such as "fr_".
			String newfilePath2 = new String (new StringBuffer(parentDir).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(fileName).toString()).replace('\\','/');
			if(ctxt.getResourceAsStream(newfilePath2)!=null) return newfilePath2;

			String newfilePath3 = new String (new StringBuffer(parentDir).append("/").append(locale.getLanguage()).append("/").append(fileName).toString()).replace('\\','/');
			if(ctxt.getResourceAsStream(newfilePath3)!= null) return newfilePath3;		
		}catch(Exception e) {
			return path;
		}
		return path;
	}



	/**
	 * Same search as rewriteURL, but the locale goes into the file name as a suffix, not into a
	 * directory. For example, "/js/messageCatalog.js" with de_DE tries
	 * "/js/messageCatalog_de_DE.js", then the language_country form, then
	 * "/js/messageCatalog_de.js", and otherwise returns the path unchanged.
	 */
	String  getMsgCatalogURL(String path, HttpServletRequest req,ServletContext ctxt) {
		try {
			java.util.Locale locale = req.getLocale();
			java.io.File oldpathFile = new java.io.File(path);
			String fileName = oldpathFile.getName();
			String parentDir = oldpathFile.getParentFile().getPath();						
			
			// The split happens at the last dot, so "a.b.js" gives base "a.b" and extension "js".
			// A name with no dot makes substring(0, -1) throw, and the catch then returns the
			// original path.
			String basefileName = fileName.substring(0,(fileName.lastIndexOf('.')));
			String fileExt = fileName.substring(fileName.lastIndexOf('.')+1,fileName.length());

			String newfilePath1 =  new String ((new StringBuffer(parentDir).append("/").append(basefileName).append("_").append(locale.toString()).append(".").append(fileExt)).toString()).replace('\\','/');

			if(ctxt.getResourceAsStream(newfilePath1) != null)	return newfilePath1;


			String newfilePath2 =  new String ((new StringBuffer(parentDir).append("/").append(basefileName).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(fileExt)).toString()).replace('\\','/');
			if(ctxt.getResourceAsStream(newfilePath2)!=null) return newfilePath2;


			String newfilePath3 =  new String ((new StringBuffer(parentDir).append("/").append(basefileName).append("_").append(locale.getLanguage()).append(".").append(fileExt)).toString()).replace('\\','/');		
			if(ctxt.getResourceAsStream(newfilePath3)!= null) return newfilePath3;
		}catch(Exception e){
			return path;
		}
		return path;
	}


/**
 * Uses the general "MSG_" key prefix.
 */
final String createGlobalizedMessage(String msgKey, Localizer I18NM) {
	return createGlobalizedMessage(msgKey, "MSG_", I18NM);

}

/**
 * Builds the catalog key as the prefix plus the key with spaces turned into underscores and the
 * whole key upper-cased. For example, "Log Step" with "MSG_" looks up "MSG_LOG_STEP". Any
 * exception from the lookup, or a null key, falls through and returns msgKey.
 */
final String createGlobalizedMessage(String msgKey, String msgPrefix, Localizer I18NM) {
	String msgKeyToSearch = null;
	try {
		msgKeyToSearch = msgPrefix + msgKey.replace(' ', '_').toUpperCase();
		return I18NM.getMessage(msgKeyToSearch);
	}
	catch (Exception e) {
		// no localized text for this key, fall back to the key itself
	}
		
	return msgKey;
}

/**
 * Splits a name into its text and its trailing digits, or returns null when the last character is
 * not a digit. "Log12" gives {"Log", "12"}, and "123" gives {"", "123"}, because the len >= 0
 * guard stops the scan at -1. An empty key throws, since charAt(-1) is out of range.
 */
final String[] splitStepName(String msgKey) {
	int len = msgKey.length() - 1;
	if (!Character.isDigit(msgKey.charAt(len))) return null;
	while (len >= 0 && Character.isDigit(msgKey.charAt(len)))
		len--;
	String comp[] = new String[2];
	comp[0] = msgKey.substring(0, len+1);
	comp[1] = msgKey.substring(len+1);
	return comp;
}
	

/**
 * Localizes the text part under the "MSG_STEP_NAME_" prefix and appends the digits again. For
 * example, "Log Message2" looks up "MSG_STEP_NAME_LOG_MESSAGE" and adds "2". An empty key throws
 * in splitStepName, and the catch returns the key unchanged.
 */
final String getGlobalizedStepName(String msgKey, Localizer I18NM) {
	try {
		String[] comp = splitStepName(msgKey);
		if (comp != null) 
		return createGlobalizedMessage(comp[0], "MSG_STEP_NAME_", I18NM) + comp[1];
		else
			return createGlobalizedMessage(msgKey, "MSG_STEP_NAME_", I18NM);
	}
	catch (Exception e) {
		// fall back to the unlocalized step name
	}
	return msgKey;
}

  /**
   * The flag is static, so it is shared by every instance of this class. The checks around it make
   * _jspx_init run once, before the first request is served.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init()
    throws org.apache.jasper.runtime.JspException
  {
  }

  /**
   * Sets up the page context, writes the head links, and checks or sets up the session user,
   * throwing before any body markup if that fails. It then renders the body, calling the tag
   * methods in document order.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
  {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    String _value = null;
   // Tag methods push their handlers onto this stack and pop them once they finish. Any handler
   // still on it after an early return or an exception is released in the finally block.
   java.util.Stack _jspxTagObjects                  = new java.util.Stack();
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
      response.setContentType("text/html;  charset=UTF-8");
      // The arguments give no error page URL, require a session, use an 8192-character output
      // buffer and turn on auto-flush.
      pageContext = _jspxFactory.getPageContext(this, request, response,
                     		    "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      out.write("<!--\r\n  Copyright (c) 1996-2005, Example Corp All Rights Reserved.\r\n  -- author : Alex Moreno\r\n  -- modified by Sam Carter for I18N changes\r\n-->\r\n\r\n");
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
 /* Required every page for Text I18N */
         oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The stylesheet URL is the context path followed by the locale-specific path chosen by
      // rewriteURL.
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      // The script URL gets its locale suffix from getMsgCatalogURL.
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // Tells the container to decode request parameters as UTF-8. This only affects parameters
      // that have not yet been read.
      request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      
        String sUser;
        ILogger iLOGGER;
        iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
        com.taldador.webui.uibeans.SessionUser sessionUser = null;
        // Locking on the session means two concurrent requests in the same session cannot each
        // create a SessionUser and overwrite the other's.
        synchronized (session) {
        sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
        sessionUser = new com.taldador.webui.uibeans.SessionUser();
        pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
        }
      out.write("\r\n");

  sUser = sessionUser.getUserId();
  
  String authToken;
  // SSO mode is on only when the config element "/jsso/enable" equals "true", ignoring case.
  final boolean useSSO = (com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().
                    getElementValue("/jsso/enable").equalsIgnoreCase("true"));
  authToken = (String) session.getAttribute("token");
  // The configured timeout is in minutes, and setMaxInactiveInterval takes seconds, so it is
  // multiplied by 60 below. For example, 30 becomes 1800 seconds. A value that is not a number
  // throws NumberFormatException, which the outer catch passes to handlePageException.
  final int MIN_TIME_OUT = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
  // With SSO on, the container must have authenticated the request and given it the owsm_admin
  // role, or the page fails before any body is written.
  if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {

    iLOGGER.log(Level.INFO, "User not in role");
    throw new ServletException("No user is logged. Bad JSSO Configuration");
    
  } else {  
    // No user id in the session yet. With SSO a new token is created, and without SSO a missing
    // token means the session has expired. Without SSO, an existing token lets the page go on with
    // no user id.
    if (sUser == null || sUser.equals("")) {
      // session dont have user name set
      if (useSSO) {
        // create a new SSO session
        authToken = LoginBean.createSSOSession();
        if (authToken != null) {
        	iLOGGER.log(Level.INFO, "New user session");
          // we've created a valid sso session store it in a new session
          session.setAttribute("token", authToken);
          // Each new token also resets the session's idle timeout.
          session.setMaxInactiveInterval(60 * MIN_TIME_OUT);
          // The SessionUser is cleared and then bound to the container's remote user and to the
          // access session looked up by the new token.
          sessionUser.reset();
          com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(accessSession);
        }else{
        	iLOGGER.log(Level.INFO, "Error in SSO creation");
          throw new ServletException("Error creating SSO session");
        }
      } else if (authToken == null) {
        throw new SessionTimeoutException();
      }
    }else{
      // session has the username set; with SSO make sure a token exists
      // and reset the session if the SSO user no longer matches it
      if (useSSO) {
        // A session user can be present while the token is missing. In that case a fresh token is
        // created and stored before the user comparison below.
        if (authToken == null) {
          authToken = LoginBean.createSSOSession();
          if (authToken == null) {
            iLOGGER.log(Level.INFO, "error creating sso session");
            throw new ServletException("Error creating SSO session");
          }
          session.setAttribute("token", authToken);
          session.setMaxInactiveInterval(60 * MIN_TIME_OUT);
        }
        // When the authenticated remote user differs from the stored user id, the SessionUser is
        // rebound to the remote user using the current token. With SSO off, a session that has a
        // user id is not checked any further.
        if (!sUser.equals(request.getRemoteUser())) {
          iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
          sessionUser.reset();
          com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(accessSession);          
        }
      }
    }
  }

      out.write("\r\n");
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n        <tr>\r\n          <td width=\"15\" height=\"416\">&#x00A0;\r\n\r\n\t\t\t\t</td>\r\n          <td valign=\"top\" height=\"416\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      // Header and warning texts come straight from the Localizer by key.
      out.print(I18NM.getMessage("LABELS_STEP_MANAGEMENT"));
      out.write("</td>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"right\"><A\r\n\t\t\t\t\t\t\t\t\thref=\"javascript:;\"\r\n\t\t\t\t\t\t\t\t\tonclick=\"openBrWindow('");
      // Writes the context path into the help link. A true return means a tag asked to skip the
      // rest of the page, so nothing more is written.
      if (_jspx_meth_c_out_0(_jspxTagObjects,pageContext))
        return;
      out.write("/help/PMHelp.jsp?cid=AgentDetails',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("</A></TD>\r\n              </tr>\r\n            </table>\r\n\r\n\r\n\t\t\t\t<TABLE width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_red_bold\" nowrap>");
      out.print(I18NM.getMessage("MSG_STEP_ADDED_DELETING_STEP_WILL_INVALIDATE"));
      out.write("<BR>\r\n\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_REMOVE_STEP_FROM_POLICIES_BEFORE_DELETE_STEP"));
      out.write("<BR><BR>\r\n\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t</TR>\r\n\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" nowrap>\r\n\t\t\t\t\t\t\t\t<UL>\r\n\t\t\t\t\t\t\t\t");
      // Writes one list item per policy. A true return again stops the page.
      if (_jspx_meth_c_forEach_0(_jspxTagObjects,pageContext))
        return;
      out.write("\r\n\t\t\t\t\t\t\t\t</UL>\r\n\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t</TR>\r\n\r\n\t\t\t\t\t</TBODY>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<input type=\"button\" onClick=\"history.go(-2)\" class=\"input_button\" value=\" Back \"/>\r\n\t\t\t\t</tr>\r\n\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n");
    } catch (Throwable t) {
      // Unflushed output is thrown away before the page context handles the error, so a partial
      // page is not mixed with the error output.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Releases the handlers that were pushed but never popped, and then returns the page context
      // to the factory.
      while (!_jspxTagObjects.empty())
        ((Tag) _jspxTagObjects.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  /**
   * Loops over requestScope.plist, exposing each element as "policy". For each element it builds
   * policyURL, writes it as the href, and writes policy.name as the link text. A missing or empty
   * list makes doStartTag return SKIP_BODY, so no items are written. This handler is not put on
   * the shared stack; its own finally releases it.
   */
  private boolean _jspx_meth_c_forEach_0(java.util.Stack _jspxTagObjects, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable
  {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.taglibs.standard.tag.el.core.ForEachTag _jspx_th_c_forEach_0 = new org.apache.taglibs.standard.tag.el.core.ForEachTag();
    _jspx_th_c_forEach_0.setPageContext(_jspx_page_context);
    _jspx_th_c_forEach_0.setParent(null);
    _jspx_th_c_forEach_0.setVar("policy");
    _jspx_th_c_forEach_0.setItems("${requestScope.plist}");
    try {
      int _jspx_eval_c_forEach_0 = _jspx_th_c_forEach_0.doStartTag();
      // The body is repeated for as long as doAfterBody returns EVAL_BODY_AGAIN, which is once per
      // remaining element.
      if (_jspx_eval_c_forEach_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\r\n\t\t\t\t\t\t\t\t\t");
          // c_url_0 must run before c_out_1 in each pass, because c_out_1 reads the policyURL
          // variable that c_url_0 sets.
          if (_jspx_meth_c_url_0(_jspx_th_c_forEach_0,_jspxTagObjects,_jspx_page_context))
            return true;
          out.write("\r\n\t\t\t\t\t\t\t\t\t<LI><A href=\"");
          if (_jspx_meth_c_out_1(_jspx_th_c_forEach_0,_jspxTagObjects,_jspx_page_context))
            return true;
          out.write("\">");
          if (_jspx_meth_c_out_2(_jspx_th_c_forEach_0,_jspxTagObjects,_jspx_page_context))
            return true;
          out.write("</A></LI>\r\n\t\t\t\t\t\t\t\t");
          int evalDoAfterBody = _jspx_th_c_forEach_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // SKIP_PAGE from the end tag is passed upward as true so that the service method stops
      // writing.
      if (_jspx_th_c_forEach_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;
    } catch (Throwable _jspx_exception) {
      // Exceptions from the body go to the tag's doCatch rather than propagating directly from
      // here.
      _jspx_th_c_forEach_0.doCatch(_jspx_exception);
    } finally {
      _jspx_th_c_forEach_0.doFinally();
      _jspx_th_c_forEach_0.release();
    }
    return false;
  }

  /**
   * Adds jspAction=show to the enclosing url tag. The handler is popped and released only on a
   * normal end. On SKIP_PAGE it stays on the stack for the service method to release.
   */
  private boolean _jspx_meth_c_param_0(Tag _jspx_th_c_url_0, java.util.Stack _jspxTagObjects, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable
  {
    org.apache.taglibs.standard.tag.el.core.ParamTag _jspx_th_c_param_0 = new org.apache.taglibs.standard.tag.el.core.ParamTag();
    _jspx_th_c_param_0.setPageContext(_jspx_page_context);
    _jspx_th_c_param_0.setParent(_jspx_th_c_url_0);
    _jspx_th_c_param_0.setName("jspAction");
    _jspx_th_c_param_0.setValue("show");
    _jspxTagObjects.push(_jspx_th_c_param_0);
    _jspx_th_c_param_0.doStartTag();
    if (_jspx_th_c_param_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Adds policyName with the current policy's referenceId, which is evaluated again for each pass
   * of the loop.
   */
  private boolean _jspx_meth_c_param_1(Tag _jspx_th_c_url_0, java.util.Stack _jspxTagObjects, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable
  {
    org.apache.taglibs.standard.tag.el.core.ParamTag _jspx_th_c_param_1 = new org.apache.taglibs.standard.tag.el.core.ParamTag();
    _jspx_th_c_param_1.setPageContext(_jspx_page_context);
    _jspx_th_c_param_1.setParent(_jspx_th_c_url_0);
    _jspx_th_c_param_1.setName("policyName");
    _jspx_th_c_param_1.setValue("${policy.referenceId}");
    _jspxTagObjects.push(_jspx_th_c_param_1);
    _jspx_th_c_param_1.doStartTag();
    if (_jspx_th_c_param_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Builds the link for the current policy from "ConfigurePolicySet.jsp?flow=MP" and the two child
   * params, and stores it in the variable policyURL instead of writing it out. The params are
   * appended to the existing query, as in "...?flow=MP&jspAction=show&policyName=P1" for a policy
   * whose referenceId is P1.
   */
  private boolean _jspx_meth_c_url_0(Tag _jspx_th_c_forEach_0, java.util.Stack _jspxTagObjects, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable
  {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
   
    org.apache.taglibs.standard.tag.el.core.UrlTag _jspx_th_c_url_0 = new org.apache.taglibs.standard.tag.el.core.UrlTag();
    _jspx_th_c_url_0.setPageContext(_jspx_page_context);
    _jspx_th_c_url_0.setParent(_jspx_th_c_forEach_0);
    _jspx_th_c_url_0.setVar("policyURL");
    _jspx_th_c_url_0.setValue("ConfigurePolicySet.jsp?flow=MP");
    _jspxTagObjects.push(_jspx_th_c_url_0);
    int _jspx_eval_c_url_0 = _jspx_th_c_url_0.doStartTag();
    if (_jspx_eval_c_url_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      try {
        // Unless the tag asks for its body to be included directly, the body is buffered into the
        // tag's BodyContent, so the whitespace between the params does not reach the page.
        if (_jspx_eval_c_url_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_c_url_0.setBodyContent((BodyContent) out);
          _jspx_th_c_url_0.doInitBody();
        }
        do {
          out.write("\r\n\t\t\t\t\t\t\t\t\t\t");
          if (_jspx_meth_c_param_0(_jspx_th_c_url_0,_jspxTagObjects,_jspx_page_context))
            return true;
          out.write("\r\n\t\t\t\t\t\t\t\t\t\t");
          if (_jspx_meth_c_param_1(_jspx_th_c_url_0,_jspxTagObjects,_jspx_page_context))
            return true;
          out.write("\r\n\t\t\t\t\t\t\t\t\t");
          int evalDoAfterBody = _jspx_th_c_url_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      } finally {
        // restore the enclosing writer once the buffered body is done
        if (_jspx_eval_c_url_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
    }
    // The URL is computed and stored when the end tag is evaluated, after both params have been
    // registered.
    if (_jspx_th_c_url_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Writes the request's context path as the prefix of the help page URL. It has no parent tag
   * because it sits outside the loop.
   */
  private boolean _jspx_meth_c_out_0(java.util.Stack _jspxTagObjects, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable
  {
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_0 = new org.apache.taglibs.standard.tag.el.core.OutTag();
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent(null);
    _jspx_th_c_out_0.setValue("${pageContext.request.contextPath}");
    _jspxTagObjects.push(_jspx_th_c_out_0);
    _jspx_th_c_out_0.doStartTag();
    if (_jspx_th_c_out_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Writes the current policy's name as the link text. The out tag escapes XML characters by
   * default.
   */
  private boolean _jspx_meth_c_out_2(Tag _jspx_th_c_forEach_0, java.util.Stack _jspxTagObjects, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable
  {
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_2 = new org.apache.taglibs.standard.tag.el.core.OutTag();
    _jspx_th_c_out_2.setPageContext(_jspx_page_context);
    _jspx_th_c_out_2.setParent(_jspx_th_c_forEach_0);
    _jspx_th_c_out_2.setValue("${policy.name}");
    _jspxTagObjects.push(_jspx_th_c_out_2);
    _jspx_th_c_out_2.doStartTag();
    if (_jspx_th_c_out_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Writes the policyURL value that c_url_0 stored earlier in the same pass as the link's href.
   */
  private boolean _jspx_meth_c_out_1(Tag _jspx_th_c_forEach_0, java.util.Stack _jspxTagObjects, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable
  {
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_1 = new org.apache.taglibs.standard.tag.el.core.OutTag();
    _jspx_th_c_out_1.setPageContext(_jspx_page_context);
    _jspx_th_c_out_1.setParent(_jspx_th_c_forEach_0);
    _jspx_th_c_out_1.setValue("${policyURL}");
    _jspxTagObjects.push(_jspx_th_c_out_1);
    _jspx_th_c_out_1.doStartTag();
    if (_jspx_th_c_out_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }
}
