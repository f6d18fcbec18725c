package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

/*
 * Globalization UI utilities
 */

public final class AddSteps_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Formats a date and time for the localizer's locale.
   *
   * @param date the date to format
   * @param dateStyle the date format style
   * @param I18NM the localizer supplying the locale
   * @return the formatted date and time
   */
  String format_DateTime(java.util.Date date,int dateStyle,Localizer I18NM) 
   {
    OraDateFormat dateFormat;
    dateFormat = OraSimpleDateFormat.getDateTimeInstance
      (dateStyle,I18NM.getLocale());
    return dateFormat.format(date);
  }

  /**
   * Formats a globalized message with the given parameters, keeping apostrophes literal.
   *
   * @param globalizedMsg the message pattern
   * @param msgParams the message parameters
   * @return the formatted message
   */
  public String format(String globalizedMsg, Object[] msgParams) {
    //first replace all <apostrophe> with &apos; so that MessageFormat does not
    //treat them as quotes, then restore them after formatting
    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
    // MessageFormat treats a single quote as an escape and would drop it or stop the placeholders
    // from being filled. Hiding the quotes lets "{0}" still expand in text such as "Agent's {0}".
    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, msgParams);
    // Any "&apos;" already present in the parameters is also turned into an apostrophe here.
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
    return globalizedCompoundMessage;
  }

  
  
  

  /**
   * Helper method to make URL functions language sensitive
   *
   * @param url the resource URL
   * @param request the current request, supplying the locale
   * @param ctxt the servlet context used to look up resources
   * @return the localized URL if such a resource exists, otherwise the given URL
   */
  String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) 
  {
    try {
      // get locale
      Locale locale = request.getLocale();

      // A URL without a parent directory makes getParentFile return null. The exception that
      // follows is caught, and the original URL is returned.
      File file = new File(url);

      String name = file.getName();
      String path = file.getParentFile().getPath();

      //format should be
      //path + "/" + locale + "/" + name

      String languageCountry = new String(path + "/" + locale.toString() +
          "/" + name).replace('\\', '/');
      // Resources are tried from most to least specific. For "/styles/ccore_am.css" and locale
      // fr_FR, the order is "/styles/fr_FR/ccore_am.css", then "/styles/fr_FR/ccore_am.css" again
      // (these differ only when the locale has a variant), then "/styles/fr/ccore_am.css".
      if (ctxt.getResourceAsStream(languageCountry) != null) {
        return languageCountry;
      }

      //format should be
      //path + "/" + language + "_" + country + "/" + name

      String languageCountry1 = new String(path + "/" + locale.getLanguage() +
          "_" + locale.getCountry() + "/" + name).replace('\\', '/');
      if (ctxt.getResourceAsStream(languageCountry1) != null) {
        return languageCountry1;
      }

      //format should be
      //path + "/" + language + "/" + name

      String languageOnly = new String(path + "/" + locale.getLanguage() +
          "/" + name).replace('\\', '/');
      if (ctxt.getResourceAsStream(languageOnly) != null) {
        return languageOnly;
      }
    } catch (Exception e) {
      // fall back to the original URL
    }

    // Reached when no localized copy exists or any step above failed, so the default resource is
    // always served.
    return url;
  }

  /**
   * Helper method to make English message catalog name language sensitive
   *
   * @param url the message catalog URL
   * @param request the current request, supplying the locale
   * @param ctxt the servlet context used to look up resources
   * @return the localized catalog URL if such a resource exists, otherwise the given URL
   */
  String getMsgCatalogURL(String url, HttpServletRequest request,
    ServletContext ctxt) 
  {
    try {
      //get locale
      Locale locale = request.getLocale();

      File file = new File(url);

      String name = file.getName();
      String path = file.getParentFile().getPath();

      // The locale goes into the file name, not a subdirectory. "/js/messageCatalog.js" with fr_FR
      // tries "/js/messageCatalog_fr_FR.js", then "/js/messageCatalog_fr.js". A name with no dot
      // throws here and falls back to the given URL.
      String baseName = name.substring(0, name.lastIndexOf('.'));
      String extension = name.substring(name.lastIndexOf('.') + 1, name.length());

      String languageCountry = new String(path + "/" + baseName + "_" +
          locale.toString() + "." + extension).replace('\\', '/');

      if (ctxt.getResourceAsStream(languageCountry) != null) {
        return languageCountry;
      }

      String languageCountry1 = new String(path + "/" + baseName + "_" +
          locale.getLanguage() + "_" + locale.getCountry() + "." + extension)
        .replace('\\', '/');

      if (ctxt.getResourceAsStream(languageCountry1) != null) {
        return languageCountry1;
      }

      String languageOnly = new String(path + "/" + baseName + "_" +
          locale.getLanguage() + "." + extension).replace('\\', '/');

      if (ctxt.getResourceAsStream(languageOnly) != null) {
        return languageOnly;
      }
    } catch (Exception e) {
      // fall back to the original URL
    }

    return url;
  }

/**
   * Looks up the globalized message for the given text using the "MSG_" prefix.
   *
   * @param message the text to globalize
   * @param I18NM the localizer
   * @return the globalized message, or the text itself if the lookup fails
   */
  final String createGlobalizedMessage(String message, Localizer I18NM) 
  {
    return ( createGlobalizedMessage(message, "MSG_", I18NM) );
  }

  /**
   * Looks up the globalized message for the given text using the given key prefix.
   *
   * @param message the text to globalize
   * @param prefix the message key prefix
   * @param I18NM the localizer
   * @return the globalized message, or the text itself if the lookup fails
   */
  final String createGlobalizedMessage(String message, String prefix, Localizer I18NM) 
  {
    try {
      // Spaces become underscores and the text is upper-cased to form the key. "step name" with
      // the default prefix gives "MSG_STEP_NAME".
      String msgKey = prefix
                      + message.replace(' ', '_').toUpperCase();
      return I18NM.getMessage(msgKey);
    } catch (Exception ex) {
      // A missing key or other lookup failure shows the input text itself rather than failing the
      // page.
      return message;
    }
  }

  /**
   * Method to split Step names with a number at the end. i.e. reboot1 will be split into
   * reboot and 1
   *
   * @param inputName the step name
   * @return the name part and the number part, or null if the name does not end with a digit
   */
  final String[] splitStepName(String inputName) {
    int index = inputName.length() - 1;
    // A name with no trailing digit is signalled with null, not an empty split.
    // getGlobalizedStepName relies on that null to look up the whole name.
    if (Character.isDigit(inputName.charAt(index)) == false) {
      return null;
    } else {
      // The loop walks left past the trailing digits. It stops at the last non-digit, and index
      // then points at it. For example, "reboot12" stops at 't' (index 5), giving "reboot" and
      // "12". The caller catches any exception this throws.
      for (; Character.isDigit(inputName.charAt(index)) && (index >= 0);
          index--) {
        ;
      }

      String[] stepName = new String[2];
      stepName[0] = inputName.substring(0, index + 1);
      stepName[1] = inputName.substring(index + 1);
      return stepName;
    }
  }

  /**
   * Returns the globalized name of a step, keeping any trailing number.
   *
   * @param name the step name
   * @param I18NM the localizer
   * @return the globalized step name, or the name itself if globalization fails
   */
  final String getGlobalizedStepName(String name, Localizer I18NM) 
  {
    try {
      String[] stepTokens = splitStepName(name);
      if (stepTokens != null) //if the step name actually has a number appended.
      {
        // Only the text part is looked up; the number is appended unchanged. "reboot1" becomes the
        // message for "MSG_STEP_NAME_REBOOT" followed by "1".
        return ( createGlobalizedMessage(stepTokens[0], "MSG_STEP_NAME_", I18NM)
                                         + stepTokens[1] );
      } else {
        return createGlobalizedMessage(name, "MSG_STEP_NAME_", I18NM);
      }
    } catch (Exception ex) {
      // Any failure, including from splitting, falls back to showing the raw step name.
      return name;
    }
  }






  /**
   * Resources this page was built from: the tag library descriptor and the two included fragments.
   * Changes to any of them make the container rebuild this page.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/WEB-INF/tld/c.tld");
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
  }

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_out_value_default_nobody;

  /**
   * The tag handler pool lives for the lifetime of the servlet and is released in _jspDestroy.
   */
  public void _jspInit() {
    _jspx_tagPool_c_out_value_default_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_c_out_value_default_nobody.release();
  }

  public void _jspService(HttpServletRequest request,
                          HttpServletResponse response)
    throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;  charset=UTF-8");

      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n<HTML>\r\n<HEAD>\r\n\r\n\r\n\r\n\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");


      //---------------------------------------------------------------------------
      // I18N include file
      //---------------------------------------------------------------------------
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print( request.getContextPath() + 
                  rewriteURL("/styles/ccore_am.css", request, application) );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( request.getContextPath() +
          getMsgCatalogURL("/js/messageCatalog.js", request, application) );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( request.getContextPath() +
                 "/js/I18NFunctions.js" );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"); out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');


	request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n\r\n");


	//-------------------------------------------------------------------------------
	// AC Session manager
	//-------------------------------------------------------------------------------
	SessionUser sessionUser = null;
	// The lock on the session makes concurrent requests in the same session create and share a
	// single SessionUser, instead of each storing its own.
	synchronized(session)
	{
		sessionUser = (SessionUser)pageContext.getAttribute("sessionUser",PageContext.SESSION_SCOPE);
		if(sessionUser == null)
		{
			sessionUser = new SessionUser();
			pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
		}
	}

      out.write('\r');
      out.write('\n');

	ILogger iLOGGER=LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
	// SSO is on only when the configured value is "true", in any letter case.
	boolean useSSO = (ServerConfig.getInstance().getConfig()).getElementValue("/jsso/enable" ).equalsIgnoreCase("true") ? true : false;
	String authToken = (String)session.getAttribute("token");
	// The configured timeout is in minutes. It is multiplied by 60 below because
	// setMaxInactiveInterval takes seconds, so 30 gives 1800.
	int timeoutMin = Integer.parseInt((ServerConfig.getInstance().getConfig()).getElementValue("/session/timeout"));
	
	//with SSO enabled, an authenticated admin principal is required
	if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")))
	{
		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}

	if(sUser != null && !sUser.equals(""))
	{
		if (useSSO)
		{
			//if authtoken is null create a new SSO session
			if(authToken == null){
				authToken =  LoginBean.createSSOSession();
				if (authToken == null)
				{
					iLOGGER.log(Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				session.setAttribute("token", authToken);
				//set session time
				session.setMaxInactiveInterval(60 * timeoutMin);
			}
			//switch the session user if the SSO user has changed
			if(false== sUser.equals(request.getRemoteUser())){
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset(); 
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession); 				
			}
		}
	}
	else if (useSSO)
	{
		//no user in the session yet, so create a new SSO session for the remote user
		authToken =  LoginBean.createSSOSession();
		if (authToken == null)
		{
			iLOGGER.log(Level.INFO, "Error in SSO creation");
			throw new ServletException("Error creating SSO session");
		}
		iLOGGER.log(Level.INFO, "New user session");
		session.setAttribute("token", authToken);
		//set session time
		session.setMaxInactiveInterval(60 * timeoutMin);
		sessionUser.reset();
		AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
		sessionUser.setUserId(request.getRemoteUser());
		sessionUser.setAccessSession(accessSession);
	}
	else if(authToken == null)
	{
		//no valid auth token means the session has timed out.
		throw new SessionTimeoutException();
	}
	

      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\"\r\n\ttype=\"text/JavaScript\"></script>\r\n");


	AgentBean agentBean = null;

	// Same lazy, session-locked creation as the session user, so the agent chosen on earlier pages
	// is shared here.
	synchronized(session)
	{
		agentBean = (AgentBean)pageContext.getAttribute("agentBean",PageContext.SESSION_SCOPE);
		if(agentBean == null)
		{
			agentBean = new AgentBean();
			pageContext.setAttribute("agentBean", agentBean, PageContext.SESSION_SCOPE);
		}
	}

      out.write("\r\n\r\n<SCRIPT language=\"JavaScript\">\r\nfunction validateUpload(){\r\n\tvar theUrl = document.Uploadform.InputFile.value;\r\n\tif(theUrl == null || trim(theUrl).length <=0)\r\n\t{\r\n\t\talert(\"");
      out.print( I18NM.getMessage("MSG_BROWSE_TO_UPLOAD_STEPTEMPLATE") );
      out.write("\");\r\n\t\treturn false;\r\n\t}\r\n\t\r\n\treturn true;\r\n\r\n}\r\n\r\nfunction trim(input) {\r\n\tif(input == null || input.length <=0) return \"\";\r\n\tvar lre = /^\\s+/;\r\n\tinput = input.replace(lre, \"\");\r\n\tvar rre = /\\s+$/;\r\n\tinput = input.replace(rre, \"\");\r\n\treturn input;\r\n}\r\n\r\n</SCRIPT>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"\r\n\theight=\"100%\">\r\n\t<TR>\r\n\t\t<TD height=\"18\" width=\"18\"><IMG\r\n\t\t\tsrc=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\" /></TD>\r\n\t\t<TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n\t\t<TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></TD>\r\n\t</TR>\r\n\t<TR>\r\n\t\t<TD background=\"../../images/img_contentborder_L_01.gif\">&nbsp;</TD>\r\n\t\t<TD valign=\"top\">\r\n\t\t<TABLE width=\"829\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n\t\t\t<TR>\r\n\t\t\t\t<TD width=\"15\" height=\"597\">&#x00A0;</TD>\r\n\t\t\t\t<TD valign=\"top\" width=\"782\" height=\"597\"><!--Begin Table for Content Headline (Page Title)-->\r\n");
      out.write("\t\t\t\t<TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t<TD class=\"text_small_black\" valign=\"top\" nowrap colspan=\"2\"><A\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">");
      out.print( I18NM.getMessage("MENU_POLICY_MANAGEMENT") );
      out.write("</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">");
      out.print( I18NM.getMessage("MSG_MANAGE_POLICIES") );
      out.write("</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\thref=\"Steps.jsp?jspAction=show&amp;agentId=");
      // The agent id links back to that agent's step list, matching the Cancel button below.
      out.print( agentBean.getId() );
      out.write("\">");
      out.print( I18NM.getMessage("MSG_STEPS") );
      out.write("</A>&nbsp;&gt;&nbsp;\r\n                                          ");
      out.print( I18NM.getMessage("MSG_ADD") );
      out.write("</TD>\r\n\t\t\t\t\t</TR>\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t<TD class=\"content_headline\" valign=\"top\" nowrap>");
      out.print( I18NM.getMessage("LABELS_STEP_MANAGEMENT") );
      out.write("</TD>\r\n\t\t\t\t\t\t<TD class=\"content_headline\" valign=\"top\" align=\"right\" width=\"65\"><A\r\n\t\t\t\t\t\t\thref=\"#\"\r\n\t\t\t\t\t\t\tonclick=\"openBrWindow('");
      // If the tag signals the page should end, rendering stops here and the rest of the page is
      // not written.
      if (_jspx_meth_c_out_0(_jspx_page_context))
        return;
      out.write("/help/PMHelp.jsp?cid=AddSteps',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                                          ");
      out.print( I18NM.getMessage("MSG_HELP") );
      out.write("\r\n\t\t\t\t\t</TR>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">");
      // Goes through format so apostrophes in the translated text survive while the agent id fills
      // the placeholder.
      out.print( format(I18NM.getMessage("MSG_STEP_FOR_COMPONENT_ID"),new Object[]{agentBean.getId()}) );
      out.write("</td>\r\n\t\t\t\t</table>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<CENTER>\r\n\t\t\t\t<FORM NAME=\"Uploadform\" action=\"Upload.jsp\" method=\"POST\"\r\n\t\t\t\t\tenctype=\"multipart/form-data\">\r\n\t\t\t\t<TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"2\" height=\"4\">\r\n\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR align=\"center\">\r\n\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" width=\"580\" height=\"18\">\r\n                                          ");
      out.print( I18NM.getMessage("MSG_BROWSE_TO_SELECT_STEP_TEMPLATE_TO_BE_UPLOADED") );
      out.write("</TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t<TR align=\"center\">\r\n\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" width=\"580\" height=\"25\"></TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t<TR align=\"center\">\r\n\t\t\t\t\t\t\t<TD align=\"center\" valign=\"top\" width=\"580\" height=\"67\"><INPUT\r\n\t\t\t\t\t\t\t\tname=\"InputFile\" type=\"file\" size=\"73\" />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t</TBODY>\r\n\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t<BR />\r\n\t\t\t\t</CENTER>\r\n\t\t\t\t<TABLE width=\"147\">\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD><INPUT type=\"Submit\" value=\"");
      out.print( I18NM.getMessage("BTN_UPLOAD") );
      out.write("\" class=\"input_button\" onClick=\"return validateUpload();\"></TD>\r\n\t\t\t\t\t\t\t<TD><INPUT type=\"button\" value=\"");
      out.print( I18NM.getMessage("BTN_CANCEL") );
      out.write("\" class=\"input_button\"\r\n\t\t\t\t\t\t\t\tonClick=\"location.replace('Steps.jsp?jspAction=show&amp;agentId=");
      out.print( agentBean.getId() );
      out.write("');return false;\"></TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t</TBODY>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t</FORM>\r\n\t\t\t\t</TD>\r\n\t\t\t</TR>\r\n\t\t</TABLE>\r\n\t\t</TD>\r\n\t\t<TD background=\"../../images/img_contentborder_R_01.gif\">&nbsp;</TD>\r\n\t</TR>\r\n\t<TR>\r\n\t\t<TD height=\"0\"><IMG src=\"../../images/img_contentborder_BL_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></TD>\r\n\t\t<TD background=\"../../images/img_contentborder_B_01.gif\" height=\"0\"></TD>\r\n\t\t<TD height=\"0\"><IMG src=\"../../images/img_contentborder_BR_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></TD>\r\n\t</TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException means a tag deliberately ended the page, so it is not treated as an
      // error. Any other throwable clears the unsent buffer first, so half a page is not sent
      // ahead of the error page.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is always handed back to the factory, including after an error or an
      // early return from the help link tag.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the context path as the prefix of the help link, or an empty string when it evaluates
   * to nothing. The tag handler goes back to the pool only when the page continues.
   */
  private boolean _jspx_meth_c_out_0(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_0 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jspx_tagPool_c_out_value_default_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent(null);
    _jspx_th_c_out_0.setValue("${pageContext.request.contextPath}");
    _jspx_th_c_out_0.setDefault("");
    _jspx_th_c_out_0.doStartTag();
    // SKIP_PAGE is reported as true so the caller returns without writing the remaining output.
    if (_jspx_th_c_out_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_out_value_default_nobody.reuse(_jspx_th_c_out_0);
    return false;
  }
}
