/*
 * Saves the rule held in the session's rule bean and renders a localized confirmation page. Each
 * request first checks or sets up the session user, using single sign-on when the server
 * configuration enables it, and then saves and clears the rule. It redirects to the rule main page
 * when no rule is held, or to an error page when saving throws. Stylesheet and message-catalog
 * URLs are found by probing the servlet context for locale-specific variants. Page text comes from
 * a per-request Localizer, whose patterns are filled through format. The session user and rule
 * bean live in the HTTP session, so authentication must finish before the rule is saved, and the
 * rule is read into a local before clearing so its name can still be shown.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.Rule;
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

public class _ruleSave extends HttpJspBase {

  /**
   * Builds an OraSimpleDateFormat date-time formatter for the localizer's locale, passing
   * dateStyle through, and formats the date with it.
   */
  String format_DateTime(Date date, int dateStyle, Localizer I18NM)
  {
    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
    return dateFormat.format(date);
  }


  public String format(String globalizedMsg, Object[] arguments)
  {
    // MessageFormat treats a single quote as the start of a quoted section, so "Don't {0}" would
    // print "Dont {0}". Swapping quotes for &apos; first keeps the {n} placeholders live.
    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");

    // Arguments are inserted by their string form, so the pattern "Rule {0} saved" with the
    // argument "&quot;r1&quot;" becomes "Rule &quot;r1&quot; saved", and that text is written to
    // the page unchanged.
    String globalizedCompoundMessage =  MessageFormat.format(globalizedMsg, arguments);
    /* replace &apos; to ' again */

    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");

    return globalizedCompoundMessage;

  }


  //utility method to determine the locale-specific URL for the given URL

  String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
  {
	// Tries three locale folders in turn and returns the first path the servlet context reports as
	// a resource. For "/styles/ccore_am.css" with locale fr_CA, it tries
	// "/styles/fr_CA/ccore_am.css", then "/styles/fr_CA/ccore_am.css" again (built from language
	// and country, which differs from the first only when the locale has a variant), then
	// "/styles/fr/ccore_am.css". If none is found, the url is returned unchanged. Any exception
	// also returns the url, for example a path with no parent folder, whose getParentFile is null.
	try{

        Locale locale = request.getLocale();

	// File is used only to split the path into folder and file name. On a platform whose separator
	// is a backslash, getPath returns backslashes, which is why each candidate is rewritten with
	// forward slashes before the lookup.
	File f = new File(url);
	String fileName = f.getName();
	String filePath = f.getParentFile().getPath();

	  //The next part of the code looks for files in a folder named
          //after the full locale
        String langpath = new String(filePath+ "/" +
                   locale.toString() + "/" + fileName).replace('\\', '/');

        // A resource counts as present only when the servlet context has a URL for it.
        if (ctxt.getResource(langpath) != null)
          return langpath;
	// The next part of the code looks for files in a folder named
          // after language and country.
          String langpath2 = new String(filePath+ "/" +
                   locale.getLanguage()+"_"+ locale.getCountry()
                   + "/" + fileName).replace('\\', '/');

        if (ctxt.getResource(langpath2) != null)
         return langpath2;


          String langpath3 = new String(filePath+ "/" +
                   locale.getLanguage()
                   + "/" + fileName).replace('\\', '/');

        // The language-only folder is the last fallback before the unlocalized url.
        if(ctxt.getResource(langpath3) != null )
          return langpath3;
        else
          return url;
	}
        catch(Exception ex)
        {
                return url;
        }

  }

  //utility method to determine the msgCatalogURL for the given URL
  //used to support locale-specific message catalogs

  String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
  {
    // Works like rewriteURL, except the locale goes into a file-name suffix instead of a folder.
    // For "/js/messageCatalog.js" with locale de_DE, it tries "/js/messageCatalog_de_DE.js" twice
    // (full locale, then language plus country), then "/js/messageCatalog_de.js", and otherwise
    // returns the url.
    try{

    Locale locale = request.getLocale();

    File f = new File(url);
        String fileName = f.getName();
        String filePath = f.getParentFile().getPath();
    // The name must contain a dot. Without one, lastIndexOf gives -1, substring(0,-1) throws, and
    // the catch returns the original url.
    String onlyFileName = 	fileName.substring(0,fileName.lastIndexOf('.') );
    String onlyExtenstion =  fileName.substring( fileName.lastIndexOf('.') + 1,fileName.length() );

    //The next part of the code looks for files with the full locale
          //as suffix
        String langpath = new String(filePath+ "/" +
                   onlyFileName+"_"+ locale.toString() + "." + onlyExtenstion).replace('\\', '/');

        if (ctxt.getResource(langpath) != null)
          return langpath;
    // The next part of the code looks for files with language and
          // country as suffix.
          String langpath2 = new String(filePath+ "/" +  onlyFileName
                   +"_" +locale.getLanguage()+"_"+ locale.getCountry()+ "." + onlyExtenstion).replace('\\', '/');

        if (ctxt.getResource(langpath2) != null)
         return langpath2;

          String langpath3 = new String(filePath+ "/" + onlyFileName
                   +"_" + locale.getLanguage()+ "." + onlyExtenstion).replace('\\', '/');

        if(ctxt.getResource(langpath3) != null )
          return langpath3;
        else
          return url;
        }
        catch(Exception ex)
        {
                return url;
        }

  }


  //utility method to write plain text into HTML content or attribute values

  private static String escapeHtml(String text)
  {
    // A null input gives a null output, which string concatenation then prints as "null".
    if (text == null)
      return null;
    // Five characters are replaced by entities and all others are copied as they are, so "a<b&'c"
    // becomes "a&lt;b&amp;&#39;c". The buffer starts at the input length and grows as entities are
    // added.
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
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

   //method to get globalized version of given message

  final String createGlobalizedMessage(String message, Localizer localizer)
  {
    // Uses the default "MSG_" key prefix.
    return createGlobalizedMessage(message,"MSG_", localizer);
  }

   //method to get globalized version of given message

  final String createGlobalizedMessage(String message,String prefix, Localizer localizer)
  {
    try{
    	// Forms the catalog key from the prefix, the text with spaces turned into underscores, and
    	// upper case. For example, "Save rule" becomes "MSG_SAVE_RULE".
    	String attribute = prefix + message.replace(' ', '_').toUpperCase();
    	return localizer.getMessage(attribute);
    }
    catch(Exception e){
      // If the lookup throws, the untranslated text is returned, so a missing key degrades to the
      // raw message and does not break the page.
      return message;
    }
  }

  //split step name which has name and number
  final String[] splitStepName(String name)
  {
    // Precondition: name is non-empty, because charAt(length-1) is read first. Scanning back over
    // trailing digits splits "Step12" as follows: index moves from 5 to 3, giving "Step" and "12".
    // A name that does not end in a digit returns null.
    int index=name.length()-1;
    if(Character.isDigit(name.charAt(index))){
      while(Character.isDigit(name.charAt(index))&&index>=0)
        index--;
        String[] split=new String[2];
        split[0]=name.substring(0,index+1);
        split[1]=name.substring(index+1);
        return split;
    }
    return null;

  }

   //method to get globalized version of given step name

  final String getGlobalizedStepName(String message, Localizer localizer)
  {
    // Only the non-numeric part is translated and the digits are appended as they are, so "Step12"
    // is looked up as "MSG_STEP_NAME_STEP" plus "12". This outer catch covers exceptions from
    // splitStepName, because createGlobalizedMessage already catches its own.
    try{
      String[] split=splitStepName(message);
      if(split!=null)
        return createGlobalizedMessage(split[0],"MSG_STEP_NAME_", localizer)+ split[1];
      else
        return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
    }
    catch(Exception e){
      return message;
    }

  }





  /**
   * Static, so it is shared by every instance of this class and checked on each request by
   * _jspService.
   */
  private static boolean _jspx_inited = false;

  /**
   * Has no body, so the one-time initialization in _jspService only sets the flag.
   */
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

    String _value = null;
    // Nothing in this page pushes onto this stack. The finally block still drains it and releases
    // any tags found.
    Stack _jspxTagObjects = new Stack();


    try {
      // The flag is tested once without the lock and again inside it, so only the first caller
      // that takes the lock runs the init step.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // The arguments request a session, an 8192-byte output buffer, and automatic flushing. The
      // markup written before the redirects stays in this buffer, so the response is not yet
      // committed when sendRedirect runs later.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Kestrel Quinn for i18n changes 6/6/2005-->\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

      // localizer for the request locale
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
// Affects only request parameters read after this call. The page reads none of its own.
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
    // Locking the session keeps two concurrent requests from each creating and storing a separate
    // SessionUser.
    synchronized (session) {
      sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
      if (sessionUser == null){
        _jspx_specialsessionUser = true;
        sessionUser = new SessionUser();
        pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
      }
    }
      out.write("\r\n");

     ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

     String sUser = sessionUser.getUserId();
     // The flag is true only when the configured value equals "true", ignoring case.
     boolean useSSO =ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
     String authToken = (String)session.getAttribute("token");
     // The configured timeout is in minutes. It is multiplied by 60 where it is applied, so a
     // value of 30 gives an inactive interval of 1800 seconds.
     int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
     // When SSO is on, the container must supply a principal in the owsm_admin role. Otherwise the
     // request fails here, before any session state is touched.
     if(useSSO && (request.getUserPrincipal()==null || !request.isUserInRole("owsm_admin")))
     {
    	 	iLOGGER.log(Level.INFO,"User not in role");
    	 	throw new ServletException("No user is logged. Bad JSSO Configuration");
     }

     //if no user present
     if(sUser==null||sUser.equals(""))
     {
   		 // The session has no user id. With SSO, a fresh SSO token is created and stored, and the
   		 // SessionUser is reset and rebound to the container's remote user. Without SSO, a missing
   		 // token is treated as an expired session. If a token is present, processing simply
   		 // continues.
   		 if(useSSO)// new user
   		   {
   			 authToken = LoginBean.createSSOSession();
   			 if(authToken==null)
   			 {
   				iLOGGER.log(Level.INFO,"Error in SSO creation");
   				throw new ServletException("Error creating SSO session");
    		 }
   			iLOGGER.log(Level.INFO,"New user session");
   			session.setAttribute("token",authToken);
   			session.setMaxInactiveInterval(60*timeoutMin);
   			sessionUser.reset();
   			// The access session is looked up by the newly created token, so the rebound user is
   			// tied to this SSO session.
   			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
   			sessionUser.setUserId(request.getRemoteUser());
   			sessionUser.setAccessSession(accessSession);
   		 }
   		 else if(authToken==null)
   		   {
    			 // Thrown before any rule work, so nothing is saved for an expired session.
    			 throw new SessionTimeoutException();
            }

     }
     else
     {
  		//in case of sso check that the sessionUser is the one logged in
   		 if(useSSO)
   		  {
   			 // create an SSO session if there is no token yet
   			 if(authToken==null)
   			 {
   				 // An existing user with no stored token gets a new SSO token and session timeout,
   				 // just like a new user.
   				 authToken = LoginBean.createSSOSession();
   				 if(authToken==null)
   				 {
   					 iLOGGER.log(Level.INFO,"error creating sso session");
   					 throw new ServletException("Error creating SSO session");
   				 }
   				 session.setAttribute("token",authToken);
   				 session.setMaxInactiveInterval(60*timeoutMin);
   			 }
   			 // If the container's remote user differs from the user stored in the session, the
   			 // SessionUser is reset and rebound. Without SSO, the stored user is used as it is.
   			 if(!sUser.equals(request.getRemoteUser()))// sso user different from session user
   			 {
   					iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
   					sessionUser.reset();
   					// The token used here is either the stored one or the one just created above.
   					AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                	sessionUser.setUserId(request.getRemoteUser());
                	sessionUser.setAccessSession(accessSession);
   			 }
   		  }
     }


      out.write("\r\n");
      out.write("\r\n\r\n");

	// The rule is held in a local variable, so after clearRule the same Rule object still supplies
	// the name shown in the success text.
	RuleBean ruleBean = RuleBean.getSessionInstance(session);
	Rule rule = ruleBean.getRule();

	try{
		if(rule == null){
			// No rule in the bean means there is nothing to save, so the user is sent back to the
			// rule main page and rendering stops.
			response.sendRedirect(I18NM.encodeURL(new StringBuffer().append(request.getContextPath()).append("/bizcockpit/ruleMain.jsp").toString()));
			return;
}

		// The rule is cleared only after a successful save. If saveRule throws, clearRule is
		// skipped and the rule stays in the bean, matching the error text that asks the user to go
		// back.
		ruleBean.saveRule();
		ruleBean.clearRule();
	}
	catch(Exception exp){
		// The error page receives four localized values as the header, action, message, and status
		// query parameters.
		response.sendRedirect(I18NM.encodeURL(new StringBuffer().append("CustomError.jsp?header=").append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS")).append("&action=").append(I18NM.getMessage("MSG_RULE_COULD_NOT_BE_ADDED_BECAUSE_")).append("&message=").append(I18NM.getMessage("MSG_INVALID_RULE_PLEASE_GO_BACK_AND_CREATE_RULE_AGAIN")).append("&status=").append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")).toString()));
		return;
	}


      out.write("\r\n\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_OWSM_CORE_NERVE_RULE_BUILDER"));
      out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\" class=\"text_small_black\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_RULES"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <!--Begin Table for message dialog-->\r\n              <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" width=\"396\">");
      out.print(I18NM.getMessage("MSG_OPERATION_SUCCESSFUL"));
      out.write("</td>\r\n                </tr>\r\n              </table>\r\n              <table table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n\r\n                <td class=\"table_header\">");
      out.print(I18NM.getMessage("MSG_CONFIRMATION_MESSAGE"));
      out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td>\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\r\n                      <tr>\r\n\r\n                      <td class=\"text_small_black\">");
      // The rule name is HTML-escaped and wrapped in &quot; entities before it is put into the
      // success message.
      out.print(format(I18NM.getMessage("MSG_RULE_WAS_CREATED_SUCCESSFULLY") , new Object[]{"&quot;"+escapeHtml(rule.getName())+"&quot;"}));
      out.write("</td>\r\n                    </tr>\r\n                      <tr>\r\n\r\n                      <td class=\"text_small_black\">");
      // The message pattern takes the opening anchor as {0} and the closing tag as {1}. The rule
      // name is escaped before it goes into the href.
      out.print(format(I18NM.getMessage("MSG_CLICK_HERE_TO_VIEW"), new Object[]{"<a href=\"ShowRule.jsp?rule="+escapeHtml(rule.getName())+"\">" , "</a>"}));
      out.write("\r\n                      </tr>\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <BR>\r\n              <!--End Table for message dialog-->\r\n              <!--Begin Table for OK button-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                  <form action=\"ListRules.jsp\" method=\"POST\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"");
      out.print(I18NM.getMessage("BTN_OK"));
      out.write("\">\r\n                  </form>\r\n                  </td>\r\n\t\t\t\t </tr>\r\n              </table>\r\n              <!--End Table for OK button-->\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Any failure discards the buffered markup so a half-built page is not sent, then passes the
      // throwable to the page context's error handling.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspxTagObjects.empty())
        ((Tag) _jspxTagObjects.pop()).release();
      // Runs on every exit path, including the early returns after a redirect, so the page context
      // is always handed back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
