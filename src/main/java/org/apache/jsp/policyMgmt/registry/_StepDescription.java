package org.apache.jsp.policyMgmt.registry;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;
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

/**
 * Popup page that describes one step template: the step name and description, then the name and
 * description of each property definition. The step is found by agent id when the agentId
 * parameter is present, otherwise by agent type, agent version and container type.
 */
public class _StepDescription
	extends HttpJspBase
{
  /**
   * Formats a date and time in the given style for the localizer's locale.
   */
  String format_DateTime( Date date, int dateStyle,
                           Localizer I18NM )
  {
    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,
      	I18NM.getLocale() );
    return ( dateFormat.format( date ) );

  }
  /**
   * Replaces the five HTML-special characters with entities so that bean text written into the
   * markup cannot open or close tags or attributes. A null input returns null.
   */
  private static String escapeHtml(String s)
  {
    if (s == null) return s;
    StringBuffer sb = new StringBuffer(s.length());
    // A single pass over the input, so the ampersands of entities added here are never escaped a
    // second time.
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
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
  * Format routine will accept a message string and arguments
  * and return a formatted string.
  * The format routine will handle any single quote characters
  * within in the message string.
  * @param globalizedMsg String containing msg with some place holders
  * @param arguments array of arguments to be substituted
  * @return resolved string
  */
   public String format(String globalizedMsg, Object[] arguments)
   {
        // MessageFormat reads a single quote as the start of quoted text and would drop it,
        // leaving the placeholders after it unreplaced. Every apostrophe is therefore hidden as an
        // entity first.
        globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
        // Turns the hidden apostrophes back. For example, "Can't find {0}" with argument "x" gives
        // "Can't find x". An &apos; already present in the message also comes out as an
        // apostrophe.
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
        return (globalizedCompoundMessage);
    }
      /**
  * This function takes an existing URL and modifies it
  * to take locale information into effect.
  * Step1: Strip the url to get the filename.
  * Step2: prepend locale information to the filename;
  * Step3: If the file exists, use that URL, otherwise use url as base url.
  * @param url context root relative url to resource.
  * @param request servlet request object.
  * @param ctxt ServletContext for resolving the file
  * @return updated URL (by inserting proper path (locale)) for the filename
  */

    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
      // Any exception, such as a url without a parent folder where getParentFile returns null,
      // falls through to the unchanged url.
      try {
        Locale locale = request.getLocale();
        File file = new File(url);
        String filename = file.getName();
        // File uses the platform separator, so on Windows this path holds backslashes. Each
        // candidate below turns them back into slashes, because servlet resource paths need
        // slashes.
        String pathName = file.getParentFile().getPath();
        // Try /path/locale/filename
        String fullLocale = new String(pathName+"/" +locale.toString() + "/"+filename).
                                replace('\\','/');
        // getResource returns null when the web application has no such resource, so the next,
        // less specific folder is tried.
        if (ctxt.getResource(fullLocale) != null)
        {
          return (fullLocale);
        }
        //  else try /path/lang_country/filename
        String langCountry = new String(pathName+"/" + locale.getLanguage() + "_" + locale.getCountry() + "/"+filename).
                                 replace('\\','/');
        // Locale.toString already gives language_country, so this try differs from the first only
        // when the locale has a variant, as in de_DE_EURO. For a locale with no country it looks
        // in a folder such as de_.
        if (ctxt.getResource(langCountry) != null)
          return (langCountry);
        //  else try /path/lang/filename
       String lang = new String(pathName+"/"+locale.getLanguage()+"/"+filename).
                                 replace('\\','/');
        if (ctxt.getResource(lang) != null)
          return (lang);
      } catch (Exception e)
      {
        // skip
      }
      // Reached when no localized folder holds the file or when any step above threw.
      return (url);
    }
  /** This function takes context root relative URL and modifies it
  * to take locale information into effect.
  * Step1: strip the url to get the filename.
  * Step2: append language and country information to file name.
  * E.g. userMessages_pt_BR.properties
  * Step3: If the file exists, use the file, otherwise use url as is.
  * @param url context root relative url to resource.
  * @param request servlet request object.
  * @param ctxt ServletContext for resolving the file
  * @return updated URL (by inserting proper path (locale)) for the filename
  */
   String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
     // The locale goes into the file name before the extension, not into a folder, and the first
     // existing candidate wins.
     try {
        Locale locale = request.getLocale();
        File file = new File(url);
        String filename = file.getName();
        String pathName = file.getParentFile().getPath();
        // Only the last dot counts. A name with no dot makes lastIndexOf return -1 and substring
        // throw, so the unchanged url is returned.
        String noext = filename.substring(0,filename.lastIndexOf('.'));
        String ext = filename.substring(filename.lastIndexOf('.')+1,filename.length());
        // Try /path/name_locale.ext
        String fullLocale = new String(pathName+"/" +noext+"_"+locale.toString() + "." + ext). replace('\\','/');
        // For locale pt_BR, /js/messageCatalog.js is tried as /js/messageCatalog_pt_BR.js, then in
        // the language plus country form, then as /js/messageCatalog_pt.js.
        if (ctxt.getResource(fullLocale) != null) return (fullLocale);
        //  else try /path/name_lang_country.ext
        String Country = new String(pathName+"/" +noext+"_"+locale.getLanguage() + "_"+locale.getCountry()+ "." + ext). replace('\\','/');
        if (ctxt.getResource(Country) != null) return (Country);
        //  else try /path/name_lang.ext
        String lang = new String(pathName+"/" +noext+"_"+locale.getLanguage()+"." + ext).
                            replace('\\','/');
        if (ctxt.getResource(lang) != null) return (lang);
        else return (url);
     } catch (Exception e)
     {
     }
     return (url);
    }
	// Create a globalized message
	final String createGlobalizedMessage(String message,Localizer localizer)
	{
		// Uses the default MSG_ key prefix.
		return (createGlobalizedMessage(message,"MSG_",localizer));
	}
	/**
	* Create a globalized error message that will be used for
	* cross-lingual deployment.
	* @param message base message from which the error name is constructed
	* @return globalized error message if found in messageSource else the message is returned as-is
	*/
	final String createGlobalizedMessage(String message, String prefix, Localizer localizer)
	{
	       try {
	       // The key is the prefix plus the message in upper case with spaces turned into
	       // underscores. For example, "Log Step" with MSG_ gives MSG_LOG_STEP.
	       String errName = new StringBuffer().append(prefix).append(message.replace(' ','_').toUpperCase()).toString();
	        return (localizer.getMessage(errName));
	       } catch (Exception ex)
	       {}
	        // Reached when the lookup or the key building throws, including for a null message, so
	        // the raw message is shown.
	        return (message);
	}
	/**
	* Split the step name into step's and version(if available).
	* @param stepName step name
	* @return string array containing step name and version
	*/
	final String[] splitStepName(String stepName)
	{
		// Splits a trailing run of digits off the name. For example, "Log2" gives {"Log", "2"}. A
		// name whose last character is not a digit gives null.
		int lastndx = stepName.length() - 1;
		if(!Character.isDigit(stepName.charAt(lastndx))) return(null);
		while(Character.isDigit(stepName.charAt(lastndx)) && lastndx >= 0) lastndx--;
		// lastndx now points at the last non-digit, so lastndx + 1 is where the numeric suffix
		// starts.
		String []nj = new String[2];
		nj[0] = stepName.substring(0,lastndx + 1);
		nj[1] = stepName.substring(lastndx + 1);
		return(nj);
	}
	/**
	* Get the globalized step name that will be used for cross-lingual deployment.
	* This function handles step name with and without version.
	* @param message base name from which the step name is constructed. <b>Note: No space within the name</b>.
	* It may be either &lt;step name without space&gt; followed by &lt;version&gt; or just &lt;step name without space&gt;.
	* @return globalized step name
	*/
	final String getGlobalizedStepName(String message,Localizer localizer)
	{
	      try {
	      	// When splitStepName throws, for instance on an empty name, the catch returns the name
	      	// as given.
	      	String []steps = splitStepName(message);
	      	if(steps != null)
	      	{
	      	    StringBuffer sbuf = new StringBuffer();
	      	    // Only the text part is translated and the version digits are appended as they
	      	    // are. For example, "Log2" becomes the MSG_STEP_NAME_LOG entry followed by 2.
	      	    sbuf.append(createGlobalizedMessage(steps[0],"MSG_STEP_NAME_",localizer)).append(steps[1]);
	      	    return(sbuf.toString());
	      	}
	        return( createGlobalizedMessage(message,"MSG_STEP_NAME_",localizer));
	       } catch (Exception ex)
	       {}
	        return (message);
	}

  /**
   * Checked twice around the lock. The outer test skips locking once init is done, and the inner
   * one stops a thread that waited on the lock from running _jspx_init again.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init()
    throws JspException
  {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
      throws java.io.IOException, ServletException
  {
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    String _value = null;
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
      response.setContentType("text/html;  charset=UTF-8");
      // The session is required, so session is non-null for the locks below. The 8 KB buffer lets
      // the catch discard partial output before the error page is shown.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      out.write("<!-- Changed due to build errors -->\r\n");
      out.write("\r\n");
      out.write("\r\n<html>\r\n<head>\r\n\r\n\r\n");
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
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print(
  			new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString()
  		);
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(
  			new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString()
  		);
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
  		   // Takes effect only if no request parameter has been read yet, so it must stay before
  		   // the getParameter calls below.
  		   request.setCharacterEncoding("UTF-8");
  		
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
    SessionUser sessionUser = null;
    // Look up or create the session user while holding the session lock
    boolean _jspx_specialsessionUser = false;
    // Locked on the session so that concurrent requests in one session share a single SessionUser
    // instead of each creating its own.
    synchronized (session) {
      sessionUser = (SessionUser)pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
      if (sessionUser == null){
        _jspx_specialsessionUser = true;
        sessionUser = new SessionUser();
        pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
      }
    }
    out.write("\r\n");
   
    ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
    String sUser = sessionUser.getUserId();
    boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    
    String authToken = (String) session.getAttribute("token");
   
    //Definitions for covering the login functionality
    int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
    // With SSO on, a request that is unauthenticated or outside the owsm_admin role is refused
    // before any session state changes.
    if((useSSO) && (( request.getUserPrincipal() == null) || (!request.isUserInRole("owsm_admin"))))
    {
        iLOGGER.log(Level.INFO,"User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
    // No user in the bean. With SSO, a new SSO session and access session are built for the remote
    // user. Without SSO, the page continues only when a token is already stored; otherwise the
    // login counts as expired.
    if((sUser == null) || (sUser.equals("")))
    {
        if(useSSO){
            authToken = LoginBean.createSSOSession();
            if(authToken == null)
            {
              iLOGGER.log(Level.INFO,"Error in SSO creation");
              throw new ServletException("Error creating SSO session");
            }
            iLOGGER.log(Level.INFO,"New user session");
            session.setAttribute("token",authToken);
            // The configured timeout is in minutes and the servlet API expects seconds. For
            // example, 30 becomes 1800.
            session.setMaxInactiveInterval(60 * timeoutMin);
            // The bean is reset before it is bound to the new user, so nothing from an earlier
            // user carries over.
            sessionUser.reset();
            AccessSession acSession = AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(acSession);
        }
        else if(authToken == null)
          throw new SessionTimeoutException();
      }
      else if(useSSO){
        // A user is known under SSO. A missing token is recreated and stored with the same
        // timeout.
        if(authToken == null){
          authToken = LoginBean.createSSOSession();
          if(authToken == null)
          {
            iLOGGER.log(Level.INFO,"error creating sso session");
            throw new ServletException("Error creating SSO session");
          }
          session.setAttribute("token",authToken);
          session.setMaxInactiveInterval(60 * timeoutMin);
        }
      //This condition tests for changes between the user in the session and the new user.
        if(!(sUser.equals(request.getRemoteUser()))){
          // The SSO login now belongs to a different user than the stored one, so the bean is
          // reset and bound to the remote user with the current token.
          iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
          sessionUser.reset();
          AccessSession acSession = AccessSessionFactory.getInstance().getSession(authToken);
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(acSession);
        }
      }
    
    out.write("\r\n");
    out.write("\r\n\r\n");

  String stepName = request.getParameter("stepName");
  StepTemplateBean stepBean = null;
  String paramName = "agentId";
  // agentId takes precedence. The three parameters below are read only when it is absent.
  String agentId = request.getParameter(paramName);
  if(agentId == null)
  {
  	// without an agent id, look the template up by agent type, version and container type
  	paramName = "agentType";
  	String agentType = request.getParameter(paramName);
  	paramName = "agentVersion";
  	String agentVersion = request.getParameter(paramName);
  	paramName = "containerType";
  	String containerType = request.getParameter(paramName);
  	if (stepName != null && stepName.trim().length()>0)
    {
    	// agentType must be a decimal integer. When it is missing or non-numeric, parseInt throws
    	// and the error page is shown.
    	stepBean = StepTemplateBean.createStepTemplate(stepName,Integer.parseInt(agentType), agentVersion, containerType, I18NM);
    }
  }
  else
  {
  	if(stepName != null && stepName.trim().length() > 0)
  	{
  		stepBean = StepTemplateBean.createStepTemplate(stepName,agentId,I18NM);
  	}

  }                      

    out.write("\r\n\r\n\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">Services</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle and Submission button-->\r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_black\"><span class=\"text_small_333333_bold\">Step: </span>\r\n\t\t  ");
      // The step name is escaped before it is written into the markup.
      out.print(escapeHtml(stepBean.getName()));
      out.write("\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Subtitle and Submission button-->\r\n            <!--Begin Table for Role List-->\r\n            <table width=\"100%\" cellspacing=\"0\" cellpadding=\"3\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr align=\"center\">\r\n                <td class=\"step_header\" width=\"100\">Step Name</td>\r\n                <td class=\"step_header\" width=\"100\">Description</td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"text_small_black\" align=\"center\">");
      out.print(escapeHtml(stepBean.getName()));
      out.write("</td>\r\n                <td class=\"text_small_black\">");
      out.print(stepBean.getDescription());
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle and Submission button-->\r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">Description of Properties for\r\n                  this Step:</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Subtitle and Submission button-->\r\n            <!--Begin Table for Role List-->\r\n            <table width=\"100%\" cellspacing=\"0\" cellpadding=\"3\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr align=\"center\">\r\n                <td class=\"step_header\" width=\"100\">Property Name</td>\r\n                <td class=\"step_header\">Description</td>\r\n              </tr>\r\n\t      ");

                // One table row is written per property definition, in the order the bean returns
                // them.
                PropertyDefinitionBean[] props = stepBean.getPropertyDefinitions();
                for(int i =0 ; i < props.length; i++)
                {
	      
	      
      out.write("\r\n              <tr>\r\n                <td class=\"text_small_black\" align=\"center\">");
      out.print(escapeHtml(props[i].getName()));
      out.write("</td>\r\n                <td class=\"text_small_black\">");
      out.print(props[i].getDescription());
      out.write("</td>\r\n              </tr>\r\n\t      ");
}
	      
      out.write("\r\n            </table>\r\n            <!--End Table for Role List-->\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td align=\"right\">\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"40\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"button\" onClick=\"self.close()\" class=\"input_button\" value=\"Close Window\"/>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n\r\n");
    } catch (Throwable t) {
      // Output still in the buffer is discarded so the error page is not appended to half a page.
      // With a zero-size buffer there is nothing to clear.
      if (out != null && out.getBufferSize() != 0) 
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspxTagObjects.empty()) ((Tag)_jspxTagObjects.pop()).release();
      // Tags and the page context are released on every path, including after errors.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
