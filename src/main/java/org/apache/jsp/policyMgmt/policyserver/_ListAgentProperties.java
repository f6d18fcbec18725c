/*
 * Renders an HTML popup that lists the property sets and properties of one agent, picked by the
 * request's agentId parameter. _jspService builds the page context, writes stylesheet and script
 * links chosen for the client's locale by rewriteURL and getMsgCatalogURL, and fetches or creates
 * the session-scoped SessionUser and PolicySetBean. It then checks the login and single-sign-on
 * state, which may reset the session user or throw. It prints one table per property set only when
 * the bean's current agent matches the requested id, and otherwise prints a no-properties message.
 * Every Throwable goes to the page context's exception handling, and the page context is released
 * in finally.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

public class _ListAgentProperties extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase {

    /**
     * Passes one style constant and the localizer's locale to the date-time factory, so date and
     * time share that style and follow the localizer's locale, not the JVM default.
     */
    String format_DateTime(Date date, int format, Localizer I18NM) {
	OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(format, I18NM.getLocale());
	return df.format(date);
    }

    /**
     * Formats a message string by taking a template string and replacing
     * parameterized segments with the passed string arguments. This method
     * keeps apostrophes in the template string from being treated as quotes.
     * <p>
     *
     * @param globalizedMsg the msg
     * @param arguments the args
     *
     * @return  result of formatting the given parameterized message string
     * with the passed arguments.
     */
    public String format(String globalizedMsg, Object[] arguments) {
        // MessageFormat treats a single quote as the start of quoted literal text, so "Don't {0}"
        // would come out as "Dont {0}" with the argument left unfilled. Hiding apostrophes as
        // &apos; first lets every {n} placeholder be substituted.
        String msg = globalizedMsg.replaceAll("'", "&apos;");
        String globalizedCompoundMessage = MessageFormat.format(msg, arguments);
        // This restores the apostrophes hidden above. Any "&apos;" already present in the template
        // or in an argument is also turned into a plain quote.
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return (globalizedCompoundMessage);
    }

    /**
     * Method used by JSP pages to provide the correct resource URL
     * based on the locale of the client submitting the request.
     * <p>
     *
     * @param url the URL for html files and other resources
     * @return The locale specific URL for resource
     */
     String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
     {
        // Looks for a locale folder next to the file in three tries and returns the first that the
        // servlet context reports as present. For "/styles/ccore_am.css" and locale fr_CA it tries
        // "/styles/fr_CA/ccore_am.css", then the language_country form (the same path unless the
        // locale has a variant), then "/styles/fr/ccore_am.css".
        try
        {
            Locale locale = request.getLocale();

            // Now get a file based on this url
            File f1 = new File(url);
            String file = f1.getName();
            // A bare name such as "x.css" has no parent, so getParentFile returns null and the
            // resulting exception is caught below, returning url unchanged.
            String path = f1.getParentFile().getPath();

            StringBuffer fn1 = new StringBuffer();
            fn1.append(path).append('/').append (locale.toString()).append('/').append(file);
            String fname = new String (fn1);
            // File.getPath joins with the platform separator, so on a backslash platform the path
            // would hold backslashes; they are turned back into slashes because servlet resource
            // paths use '/'.
            fname = fname.replace('\\','/');
            // The URL is only tested for existence here and is never read.
            if(ctxt.getResource(fname) != null) return fname;

            StringBuffer fn2 = new StringBuffer();
            // For a locale with an empty country this builds a folder such as "fr_", which
            // normally does not exist, so the language-only try below still runs.
            fn2.append(path).append('/').append (locale.getLanguage()).append('_').append (locale.getCountry()).append('/').append(file);
            fname = new String (fn2);
            fname = fname.replace('\\','/');
            if(ctxt.getResource(fname) != null) return fname;

            StringBuffer fn3 = new StringBuffer();
            fn3.append(path).append('/').append (locale.getLanguage()).append('/').append(file);
            fname = new String (fn3);
            fname = fname.replace('\\','/');
            if(ctxt.getResource(fname) != null) return fname;

            // With no localized copy found, the caller prefixes the unchanged url with the context
            // path.
            return url;
        } catch (Exception e)
        {
            return url;
        }
    }

    /**
     * Method used by JSP pages to provide the correct message catalog URL
     * based on the locale of the client submitting the request.
     * <p>
     *
     * @param url the URL for messageCatalog.js and other resources
     * @return The locale specific URL for messageCatalog.js
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
        // Tries the same three locale forms as rewriteURL, but as a suffix on the file name
        // instead of a folder: "/js/messageCatalog.js" with de_DE tries
        // "/js/messageCatalog_de_DE.js", then the language_country form, then
        // "/js/messageCatalog_de.js".
        try {
            Locale locale = request.getLocale();

            // Now get a file based on this url
            File f1 = new File(url);
            String file = f1.getName();
            String path = f1.getParentFile().getPath();

            // A name without a dot gives lastIndexOf -1, and substring(0, -1) throws, so such a
            // url falls through to the catch and is returned unchanged.
            String filePart = file.substring(0, file.lastIndexOf('.'));
            String extPart = file.substring(file.lastIndexOf('.') + 1, file.length());

            StringBuffer fn1 = new StringBuffer();
            fn1.append(path).append('/').append (filePart).append('_').append (locale.toString()).append('.').append (extPart);
            String fname = new String (fn1);
            fname = fname.replace('\\','/');
            if (ctxt.getResource(fname) != null) return fname;

            StringBuffer fn2 = new StringBuffer();
            fn2.append(path).append('/').append (filePart).append('_').append (locale.getLanguage()).append('_').append (locale.getCountry()).append('.').append (extPart);
            fname = new String (fn2);
            fname = fname.replace('\\','/');
            if (ctxt.getResource(fname) != null) return fname;

            StringBuffer fn3 = new StringBuffer();
            fn3.append(path).append('/').append (filePart).append('_').append (locale.getLanguage()).append('.').append (extPart);
            fname = new String (fn3);
            fname = fname.replace('\\','/');
            if (ctxt.getResource(fname) != null) return fname;

            return url;
        } catch (Exception e) {
            return url;
        }
    }


    /**
     * Looks up the localized message for the given message name,
     * using the "MSG_" prefix.
     * <p>
     *
     * @param msgName message name
     * @param I18NM localizer instance
     * @return the localized message, or the message name if the lookup fails
     */
    final String createGlobalizedMessage(String msgName, Localizer I18NM)
    {
        // Uses "MSG_" as the prefix, so "Agent Properties" is looked up as "MSG_AGENT_PROPERTIES".
        return createGlobalizedMessage(msgName, "MSG_", I18NM);
    }

    /**
     * Looks up the localized message whose key is the prefix followed by the
     * message name in upper case, with spaces replaced by underscores.
     * <p>
     *
     * @param msgName message name
     * @param prefix  prefix of message name
     * @param I18NM localizer instance
     * @return the localized message, or the message name if the lookup fails
     */
    final String createGlobalizedMessage(String msgName, String prefix, Localizer I18NM)
    {
        String finalMsgName = null;
        try
        {
            // Spaces become underscores before upper-casing in the default locale, e.g. prefix
            // "MSG_STEP_NAME_" and "Log Step" give "MSG_STEP_NAME_LOG_STEP". A null msgName throws
            // here and, like a throwing lookup, returns msgName itself.
            finalMsgName = prefix + msgName.replace(' ', '_').toUpperCase();
            return I18NM.getMessage(finalMsgName);
        }
        catch(Exception e)
        {
            return msgName;
        }
    }

    /**
     * Method splitStepName
     * Splits a step name into its leading text and its trailing digits.
     *
     * @param stepName
     * @return String[] if found split parts, otherwise null
     */
    final String[] splitStepName(String stepName)
    {
        // An empty name makes charAt(-1) throw; that exception is not caught here but in
        // getGlobalizedStepName, which then returns the name unchanged.
        int idx = stepName.length()-1;
        if(!Character.isDigit(stepName.charAt(idx)))
        {
            return null;
        }
        // Walks left past every trailing digit; the idx >= 0 test stops the walk when the whole
        // name is digits. "Step12" stops at idx 3 and splits into "Step" and "12", while "123"
        // ends at -1 and gives "" and "123".
        for(;(idx >= 0 && Character.isDigit(stepName.charAt(idx))); idx--)
            ;
        String[] substrs = new String[2];
        substrs[0] = stepName.substring(0, idx+1);
        substrs[1] = stepName.substring(idx+1);
        return substrs;
    }

    /**
     * Method getGlobalizedStepName
     * Localizes the text part of a step name and keeps its trailing number.
     *
     * @param stepName
     * @param I18NM localizer instance
     * @return String
     */
    final String getGlobalizedStepName(String stepName, Localizer I18NM)
    {
        try
        {
            // Only the text part is localized and the digits are appended as they were. "Log Step
            // 3" splits into "Log Step " and "3", so the key becomes "MSG_STEP_NAME_LOG_STEP_"
            // with the trailing space turned into an underscore, and "3" follows the localized
            // text.
            String[] sstr = splitStepName(stepName);
            if(sstr != null)
                return createGlobalizedMessage(sstr[0], "MSG_STEP_NAME_", I18NM)+sstr[1];
            else
                return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);
        }
        catch(Exception e)
        {
            return stepName;
        }
    }

    /**
     * Static, so one flag serves every instance; _jspService checks it again inside the lock so
     * _jspx_init runs once.
     */
    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws org.apache.jasper.runtime.JspException{
    }


  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.ServletContext application = null;
    javax.servlet.ServletConfig config = null;
    javax.servlet.jsp.JspWriter out = null;
    Object page = this;
    java.lang.String _value = null;



    // Tag handlers left on this stack are released in the finally block before the page context is
    // returned to the factory.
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
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      // The content type and charset are set before the page context hands out its writer, so the
      // page is written as UTF-8.
      response.setContentType("text/html;  charset=UTF-8");
      // Arguments are: no error page URL, a session is required, an 8192-byte output buffer, and
      // auto-flush on. The buffer is what lets the catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("\r\n<html>\r\n<head>\r\n\r\n");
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
      // This localizer serves every label and message lookup on the page.
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print( new StringBuffer()
						.append(request.getContextPath())
						.append(rewriteURL("/styles/ccore_am.css", request, application)).toString() );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( new StringBuffer()
					.append(request.getContextPath())
					.append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( new StringBuffer()
					.append(request.getContextPath())
					.append("/js/I18NFunctions.js").toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // Must stay before the first getParameter call (the agentId read below), since the encoding
      // only affects parameters decoded after it is set.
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
      // Locking the session keeps two concurrent requests of one session from each creating and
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
      {
        {
          com.taldador.ccore.util.logging.ILogger iLOGGER = null;
          iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
          String sUser = sessionUser.getUserId();
          // The flag is true only for the text "true" in any case; a missing value would make
          // equalsIgnoreCase throw, and that ends in the page exception handling at the bottom.
          boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
          String authToken = (String)session.getAttribute("token");
          // The configured timeout is in minutes; it is multiplied by 60 below because
          // setMaxInactiveInterval takes seconds, so 30 becomes 1800.
          int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
          AccessSession asSession;
          // With single sign-on on, the request must carry an authenticated principal in the
          // "owsm_admin" role; otherwise the ServletException thrown here reaches the catch block
          // at the end of the method.
          if((useSSO) && ((request.getUserPrincipal() == null) || !(request.isUserInRole("owsm_admin"))))
          {
            iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
            throw new ServletException("No user is logged. Bad JSSO Configuration");
          }
          // A non-empty user id means the session already has a user; null and "" both go to the
          // else branch.
          if((sUser != null) && !(sUser.equals("")))
          {
            if(useSSO)
            {
              // With a user but no stored token, a new sign-on session is created, and its token
              // and the session timeout are stored before the user check below.
              if(authToken == null)
              {
                authToken = LoginBean.createSSOSession();
                if((authToken == null))
                {
                  iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
                  throw new ServletException("Error creating SSO session");
                }
                session.setAttribute("token", authToken);
                session.setMaxInactiveInterval(60 * timeoutMin);
              }
              // When the signed-on remote user differs from the stored user, the SessionUser is
              // reset and rebound to the remote user and the access session for the token.
              if(!(sUser.equals(request.getRemoteUser())))//change user
              {
                iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
                sessionUser.reset();
                asSession = AccessSessionFactory.getInstance().getSession(authToken);
                sessionUser.setUserId(request.getRemoteUser());
                sessionUser.setAccessSession(asSession);
              }
            }
          }
          else//not current user
          {
            // Without a current user, single sign-on always creates a new token, even if the
            // session already holds one.
            if(useSSO)
            {
              authToken = LoginBean.createSSOSession();
              if((authToken == null))
              {
                iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
                throw new ServletException("Error creating SSO session");
              }
              iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
              session.setAttribute("token", authToken);
              session.setMaxInactiveInterval(60 * timeoutMin);
              sessionUser.reset();
              asSession = AccessSessionFactory.getInstance().getSession(authToken);
              sessionUser.setUserId(request.getRemoteUser());
              sessionUser.setAccessSession(asSession);
            }
            else
            {
              // Without single sign-on, only the absence of a token throws; a session with a token
              // but no user goes on to render the page.
              if(authToken == null)
              {
                throw new SessionTimeoutException();
              }
            }
          }
        }
      }
      out.write("\r\n");
      out.write("\r\n");
      PolicySetBean policySetBean = null;
      boolean _jspx_specialpolicySetBean = false;
      // Same lock-and-create pattern as for SessionUser, so every request of one session shares
      // one PolicySetBean.
      synchronized (session) {
        policySetBean = (PolicySetBean) pageContext.getAttribute("policySetBean", PageContext.SESSION_SCOPE);
        if (policySetBean == null){
          _jspx_specialpolicySetBean = true;
          policySetBean = new PolicySetBean();
          pageContext.setAttribute("policySetBean", policySetBean, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n");

    // Null when the request has no agentId parameter.
    String componentId = request.getParameter("agentId");

    AgentProperties agProperties = null;

    // Properties are shown only for the agent currently held by the session's PolicySetBean; a
    // missing or different agentId leaves agProperties null and selects the no-properties branch.
    if (policySetBean.getAgent().getId().equals(componentId)) 
    {
	agProperties = policySetBean.getAgentProperties();
    }


	
      // Opens the bordered frame table shared by both branches; its closing rows are written after
      // the if/else.
      out.write("\r\n\r\n\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n    ");

      // Null means either an agent mismatch or a bean that returned no properties; both render the
      // same message.
      if(agProperties != null) {

      out.write("\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n      \r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("LABELS_ENVIRONMENTAL_PROPERTIES"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            \r\n            <!--Begin Table for Subtitle and Submission button-->\r\n            \r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_black\">\r\n                <span class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_COMPONENT"));
      out.write(" </span>\r\n                </td>\r\n                <td class=\"text_small_black\">\r\n\t\t  ");
      out.print( componentId );
      out.write("\r\n\t\t </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Subtitle and Submission button-->\r\n            <!--Begin Table for Property Set List-->\r\n\t    ");

		    // Each property set gets its own table, with its name as the header and a
		    // name/description column pair.
		    for(int psIndex=0; psIndex < agProperties.propertySetListSize(); psIndex++) 
		    {
			PropertySet propertySet =  agProperties.getPropertySet(psIndex);						
		
	    
      out.write("\r\n            <table width=\"100%\" cellspacing=\"0\" cellpadding=\"3\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"step_header\" colspan=\"2\">");
      out.print( propertySet.getName() );
      out.write("</td>\r\n              </tr>\r\n              <tr class=\"text_ex_small_333333_bold\">\r\n                <td>");
      out.print(I18NM.getMessage("LABELS_PROPERTY_NAME"));
      out.write("</td>\r\n                <td>");
      out.print(I18NM.getMessage("LABELS_DESCRIPTION"));
      out.write("</td>\r\n              </tr>\r\n\t      ");
 // Each property fills one row of the current set's table.
 for(int i=0; i< propertySet.size(); i++) 
	      {
	      			  Property prop = propertySet.getProperty(i);		
	      
      out.write("\r\n              <tr>\r\n                <td class=\"text_small_black\">");
      // Names are shown in placeholder form, e.g. a property "HOST" is printed as "${HOST}".
      out.print( "${" + prop.getName() + "}");
      out.write("</td>\r\n                <td class=\"text_small_black\">");
      // A null description prints an empty cell instead of the text "null".
      out.print(  prop.getDescription() == null ? "" : prop.getDescription() );
      out.write("</td>\r\n              </tr>\r\n\t      ");
 } 
      out.write("\r\n            </table>\r\n\t    ");
 } 
      out.write("\r\n            <!--End Table for Property Set List-->\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n        \r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td align=\"right\" >\r\n            <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"40\">\r\n              <tr>\r\n\t\t\t\t\t\t<td valign=\"bottom\">\r\n                  <input type=\"button\" onClick=\"self.close()\" class=\"input_button\" value=\"");
      out.print(I18NM.getMessage("BTN_CLOSE_WINDOW"));
      out.write("\"/>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n      ");
 } 
	else// no hay properties 
	{

      // Fallback panel with the headline, the no-properties message and the same close button as
      // the list view.
      out.write("\r\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n\t\t<tr>\r\n                <td class=\"content_headline\" valign=\"top\" height=\"71\">");
      out.print(I18NM.getMessage("LABELS_ENVIRONMENTAL_PROPERTIES"));
      out.write("</td>\r\n        </tr>\r\n\t\t<TR>\r\n\t\t\t\t<TD   class=\"text_small_333333_bold\"  align=\"center\" nowrap>");
      out.print(I18NM.getMessage("MSG_NO_PROPERTIES_DEFINED_FOR_THIS_COMPONENT"));
      out.write("</TD>\r\n\t\t\t</TR>\r\n\t\t\t<tr>\r\n          <td align=\"right\"  valign=\"bottom\" \" height=\"295\">\r\n          <input type=\"button\" onClick=\"self.close()\" class=\"input_button\" value=\"");
      out.print(I18NM.getMessage("BTN_CLOSE_WINDOW"));
      out.write("\"/>\r\n            </td>\r\n           </tr>            \r\n        </table>\r\n        ");
  } 
      // Closes the frame table opened before the branch, so both branches end inside the same
      // border.
      out.write("\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n\r\n");
    } catch( Throwable t ) {
        // Discards whatever is still buffered so a half-written page is not sent before the
        // exception is handled; with an unbuffered writer there is nothing to clear.
        if( out != null && out.getBufferSize() != 0 ) 
          out.clearBuffer();
        if( pageContext != null ) pageContext.handlePageException( t );
    } finally {
      while (!_jspxTagObjects.empty()) ((javax.servlet.jsp.tagext.Tag)_jspxTagObjects.pop()).release();
      // Returns the page context to the factory on every path, including after an exception.
      if( _jspxFactory != null ) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
