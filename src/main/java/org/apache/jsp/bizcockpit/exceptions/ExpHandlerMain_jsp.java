/*
 * Renders the first of five steps of a form for creating or editing a rule: its name, description,
 * owner, document type and the list of namespace references, posted to ExpHandlerParam.jsp with a
 * hidden ruleAction of next. _jspService sets up the page context and a per-request Localizer, and
 * writes locale-specific stylesheet and message-catalog links resolved by rewriteURL and
 * getMsgCatalogURL. It then makes sure a session-scoped SessionUser exists and checks the login,
 * or the SSO token and role, before any rule data is touched. It then picks the rule from the
 * session's ExceptionHandlerBean and writes the form from it and from the session's NewDocBean.
 * Values taken from the request, the rule or the beans pass through escapeHtml, while localized
 * labels with arguments go through format.
 */
package org.apache.jsp.bizcockpit.exceptions;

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
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;
import com.taldador.webui.uibeans.bizcockpit.NewDocBean;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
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

/**
 * This JSP displays main exception handler creation screen. 
 */
public final class ExpHandlerMain_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Builds a date-time formatter for the Localizer's locale with the given style on every call and
   * formats tempDate with it.
   */
  String format_DateTime(Date tempDate, int dateStyle, Localizer I18NM)
  {
    OraDateFormat format = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
    return  format.format(tempDate);
  }
  
  /**
   * Fills {n} placeholders of a localized message with arguments. MessageFormat reads a single
   * quote as the start of quoted literal text, so an apostrophe in a message such as "Don't {0}"
   * would be dropped and would stop {0} from being filled. The quotes are therefore masked before
   * formatting and put back after it.
   */
  public String format(String globalizedMsg, Object[] arguments) 
  {
    // surround the single quotes by some other quotes:
    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
    
    String globalizedCompoundMessage = 
       MessageFormat.format(globalizedMsg, arguments);
       
    // now replace all these extra quotes by the original single quotes
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");

    return  globalizedCompoundMessage;
  }

  // escape markup characters before writing request data into the page
  String escapeHtml(String text)
  {
    // Null comes back as null. Any other text is copied char by char with the five markup
    // characters replaced, so a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
    if (text == null)
      return null;
    StringBuffer escaped = new StringBuffer();
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
        case '&': escaped.append("&amp;"); break;
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '"': escaped.append("&quot;"); break;
        case '\'': escaped.append("&#39;"); break;
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  }
  
    /**
     * Looks for a locale-specific copy of a web resource in a subfolder named after the request
     * locale, from most to least specific, and returns the first one the ServletContext can find.
     * For /styles/ccore_am.css and locale fr_CA it tries /styles/fr_CA/ccore_am.css, then the
     * language_country form, then /styles/fr/ccore_am.css, and otherwise returns the url
     * unchanged.
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
        try{
            java.util.Locale locale = request.getLocale();
            java.io.File file = new java.io.File(url);
            String fileName = file.getName();
            String strfileName = new String( file.getParentFile().getPath() ).toString() + "/";
            java.lang.StringBuffer sbufName = new java.lang.StringBuffer(strfileName + locale.toString() + "/" + fileName);
            // The parent path uses the platform separator, so on Windows it holds backslashes.
            // These are turned into slashes because getResource expects slash-separated paths.
            String finalUrl = new String(sbufName).replace('\\','/');
            
            // getResource yields null when the web application holds no such resource, so null
            // moves on to the next, less specific candidate.
            if(ctxt.getResource(finalUrl) != null) return finalUrl;
            
            // Language and country only. This differs from locale.toString() only when the locale
            // carries a variant.
            java.lang.StringBuffer sbuflanguageCountryName = new java.lang.StringBuffer(strfileName + locale.getLanguage() + "_" + locale.getCountry() + "/" + fileName);
            String finallanguageCountryUrl = new String(sbuflanguageCountryName).replace('\\','/');
            
            if(ctxt.getResource(finallanguageCountryUrl) != null) return finallanguageCountryUrl;
            
            java.lang.StringBuffer sbuflanguageName = new java.lang.StringBuffer(strfileName + locale.getLanguage() + "/" + fileName);
            String finallanguageUrl = new String(sbuflanguageName).replace('\\','/');
            
            if(ctxt.getResource(finallanguageUrl) != null) return finallanguageUrl;
            
        } catch(Exception e){}
            
        // Reached when no localized copy exists, or when any step threw, for instance when
        // getParentFile() returns null for a bare name. The unlocalized url is used in both cases.
        return url;
    }    
    
    /**
     * Like rewriteURL, but puts the locale into the file name instead of a folder. For
     * /js/messageCatalog.js and locale fr_CA it tries /js/messageCatalog_fr_CA.js, then the
     * language_country form, then /js/messageCatalog_fr.js, and falls back to the url as given.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
        try{
            java.util.Locale locale = request.getLocale();
            java.io.File file = new java.io.File(url);
            String fileName = file.getName();
            
            String strfileName = new String( file.getParentFile().getPath() ).toString() + "/";
            // A file name without a dot makes lastIndexOf return -1 and substring throw. The catch
            // then returns the original url.
            String onlyFilename = fileName.substring(0, fileName.lastIndexOf('.'));
            String fileExtn = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
            
            java.lang.StringBuffer sbufName = new java.lang.StringBuffer(strfileName + onlyFilename + '_' + locale.toString() + '.' + fileExtn );
            String finalUrl = new String(sbufName).replace('\\','/');
            
            if(ctxt.getResource(finalUrl) != null) return finalUrl;
                
            java.lang.StringBuffer sbuflanguageCountryName = new java.lang.StringBuffer(strfileName + onlyFilename + '_' + locale.getLanguage() + '_' + locale.getCountry() + '.' + fileExtn );
            String finallanguageCountryUrl = new String(sbuflanguageCountryName).replace('\\','/');
            
            if(ctxt.getResource(finallanguageCountryUrl) != null) return finallanguageCountryUrl;
            
            java.lang.StringBuffer sbuflanguageName = new java.lang.StringBuffer(strfileName + onlyFilename + '_' + locale.getLanguage() + '.' + fileExtn );
            String finallanguageUrl = new String(sbuflanguageName).replace('\\','/');
            
            if(ctxt.getResource(finallanguageUrl) != null) return finallanguageUrl;
        } catch(Exception e){}
            
        return url;
    }    
    
    /**
     * Uses MSG_ as the key prefix for plain messages.
     */
    final String createGlobalizedMessage (String originalMessage, Localizer I18NM)
    {
        return createGlobalizedMessage(originalMessage, "MSG_", I18NM);
    }
    
    final String createGlobalizedMessage(String originalMessage, String messagePrefix, Localizer I18NM)
    {
        try {
            // The key is the prefix plus the text upper-cased with spaces turned into underscores,
            // so "Rule Name" looks up MSG_RULE_NAME.
            String globalizedMessageName = messagePrefix + originalMessage.replace(' ', '_').toUpperCase();
            return I18NM.getMessage(globalizedMessageName);
        }
        catch (Exception e) {
            // Any failure in building the key or in the lookup, including a null message, yields
            // the untranslated text instead of an error.
            return originalMessage;
        }
    }
    
    /**
     * Splits a step name into its text and its trailing run of digits, so "Approve12" gives
     * {"Approve", "12"}. A name that does not end in a digit gives null.
     */
    final String[] splitStepName(String stepName)    
    {
        // traverse the string from the end to find the first position where
        // its not a digit(while traversing from end to beg.)
        int i = stepName.length()-1;
        if (!Character.isDigit(stepName.charAt(i)))
            // if the char at end is not a digit return null
            return null;
            
        // Walks left over the trailing digits. For "Approve12", i stops at index 6 ('e'), so
        // substring(0, 7) is the text and substring(7) is "12".
        while (Character.isDigit(stepName.charAt(i)) && i >=0)
        {
            i--;
        }    
        
        String[] splitMe = new String[2];
        splitMe[0] = stepName.substring(0, i+1);
        splitMe[1] = stepName.substring(i+1);
        
        return splitMe;
    }
    
    /**
     * Translates only the text part of a numbered step name and keeps the number. "Approve12"
     * looks up MSG_STEP_NAME_APPROVE and appends "12", while an unnumbered name is looked up
     * whole. If anything throws, the name is returned as given.
     */
    final String getGlobalizedStepName (String originalStepName, Localizer I18NM)
    {
        try {
            String[] stepNameParts;
            if ((stepNameParts = splitStepName(originalStepName)) != null)
                return createGlobalizedMessage(stepNameParts[0], "MSG_STEP_NAME_", I18NM)
                    + stepNameParts[1];
            else    
                return createGlobalizedMessage(originalStepName, "MSG_STEP_NAME_", I18NM);
        }
        catch (Exception e) {
                return originalStepName;
        }
    }

  /**
   * Paths of the included fragments this page was built from, reported to the container through
   * getDependants.
   */
  private static Vector  _jspx_dependants = new Vector(2);
  static {
     _jspx_dependants.add("/I18N.inc");
     _jspx_dependants.add("/CheckSession.inc");
  }

  /**
   * Returns the shared static list itself, not a copy.
   */
  public List  getDependants() {
     return  _jspx_dependants;
  }

  /**
   * Handles each GET or POST. The order matters: the page context and localizer come first, then
   * the session and login checks, then the rule selection, and only then the form that reads the
   * rule and beans.
   */
  public void _jspService(HttpServletRequest request,HttpServletResponse response)
  throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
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
      // The session flag is true, so a session is created if missing; the session is used
      // unconditionally below. Output is buffered in 8192 chars with autoflush, which lets the
      // error handler still clear unsent output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Rowan for i18n changes 6/10/2005-->\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

                // A Localizer is fetched for each request and used for every label on the page.
                Localizer I18NM = ServletHelper.getLocalizerInstance(request);
            
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // Resource paths are relative to the web application, so the context path is prepended to
      // make a browser URL.
      out.print( request.getContextPath() + rewriteURL("/styles/ccore_am.css",request, application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( request.getContextPath() + "/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

    // Set before the ruleToEdit parameter is read further down, so that the parameter is decoded
    // as UTF-8.
    request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n");

  SessionUser sessionUser = null;
  // Locks the session so that two concurrent requests of one session cannot each create and store
  // their own SessionUser.
  synchronized(session) {
    sessionUser = (SessionUser)_jspx_page_context.getAttribute("sessionUser", 
                                    PageContext.SESSION_SCOPE);
    if (sessionUser == null){
      sessionUser = new SessionUser();
      _jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
    }
  }

      out.write('\r');
      out.write('\n');
      
	ILogger iLOGGER  = LogManager.getLogger("com.taldador.JSPErrors");
	String sUser =  sessionUser.getUserId();
        // The SSO switch comes from the server configuration and counts as on only for the text
        // true, in any letter case.
        boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true"); 	
        String authToken = (String)session.getAttribute("token");
        // The configured timeout is in minutes; it is later multiplied by 60 because
        // setMaxInactiveInterval takes seconds.
        int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

        //if useSSO is enabled and no principal in the required role is present, fail the request.
        if(useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")))
	{
            iLOGGER.log(Level.INFO, "User not in role");
            // With SSO on, a request with no principal or without the owsm_admin role stops here
            // before any session state changes.
            throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
        
        // No user id is bound to the session yet.
        if((sUser == null) || (sUser.equals("")))
        {	
           if(useSSO){
              authToken = LoginBean.createSSOSession();
              if(authToken == null){
                iLOGGER.log(Level.INFO, "Error in SSO creation");
                throw new ServletException("Error creating SSO session");                        
              }
           
              iLOGGER.log(Level.INFO, "New user session");
              session.setAttribute("token", authToken);
              // For example, a configured timeout of 30 gives 1800 seconds of allowed inactivity.
              session.setMaxInactiveInterval(60*(timeoutMin));

              // The user is cleared before the new access session and the container's remote user
              // are bound to it, so nothing from an earlier login remains.
              sessionUser.reset();
              AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
              sessionUser.setUserId(request.getRemoteUser());
              sessionUser.setAccessSession(accessSession);
           }
           else{
             // Without SSO, a session with neither a user id nor a token counts as expired.
             if(authToken == null)
               throw new SessionTimeoutException();
           }
        }
        else
        {
           // A user is already bound. Under SSO the token is created if it is missing, and the
           // bound user is replaced when the container now reports a different remote user.
           if(useSSO){
             if(authToken == null){
              authToken = LoginBean.createSSOSession();
              if(authToken == null){
                iLOGGER.log(Level.INFO, "error creating sso session");
                throw new ServletException("Error creating SSO session");                        
              }
               session.setAttribute("token", authToken);
               session.setMaxInactiveInterval(60*(timeoutMin));
             }

             // Compares the stored id with the container's remote user. On a mismatch the
             // SessionUser is rebuilt with the same reset-then-bind steps as a first login.
             if(!sUser.equals(request.getRemoteUser())){
               iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
               sessionUser.reset();
               AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
               sessionUser.setUserId(request.getRemoteUser());
               sessionUser.setAccessSession(accessSession);
             }                
           }     
        }

      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

      //  Retrieve handler bean and new doc bean and get user id
    ExceptionHandlerBean handlerBean = ExceptionHandlerBean.getSessionInstance(session);
    NewDocBean docBean = NewDocBean.getSessionInstance(session);
    // The owner of any new rule is this session user's id.
    String userId            = sessionUser.getUserId();

      //  Get the rulename passed via the request object
    String ruleName = request.getParameter("ruleToEdit");
    Rule rule;
    // Three cases: no ruleToEdit parameter starts a fresh rule owned by the user; a blank value
    // reuses the rule already held in the handler bean, or a fresh one if there is none; any other
    // value loads the rule of that name.
    if (ruleName == null) {
      rule = handlerBean.newRule();
      rule.setOwner(userId);
    }
    else {
      if (ruleName.trim().length() == 0) {
        rule = handlerBean.getRule();
        if (rule == null) {
          rule = handlerBean.newRule();
          rule.setOwner(userId);
        }
      }
      else
        rule = handlerBean.loadRule(ruleName);
    }

      out.write("\r\n\r\n\r\n<title>\r\n");
      out.print ( I18NM.getMessage("MSG_ALERT_RULE_BUILDER") );
      out.write("\r\n</title>\r\n</HEAD>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n  <form action=\"ExpHandlerParam.jsp\" method=\"POST\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print ( I18NM.getMessage("MSG_ALERT_RULES") );
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print (request.getContextPath() );
      out.write("/help/BAHelp.jsp?cid=AddNewAlertRule1','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print ( I18NM.getMessage("MSG_HELP") );
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n");

                  // The heading depends on whether a ruleToEdit parameter was sent at all, not on
                  // which rule was picked above.
                  if (ruleName == null)
                  {
                
      out.write("\r\n                  <td  class=\"text_small_333333_bold\">");
      // The argument "&nbsp;" is markup and is written unescaped, so a label such as "Enter
      // metadata{0}" ends with a non-breaking space.
      out.print ( format(I18NM.getMessage("LABELS_ENTER_NEW_ALERT_RULE_METADATA"), new Object[] {"&nbsp;"})  );
      out.write("</td>\r\n");

                  } else {
                
      out.write("\r\n                  <td class=\"text_small_333333_bold\">");
      // The rule name comes from the request, so it is escaped before being joined to the "&nbsp;"
      // markup and put into the label.
      out.print ( format(I18NM.getMessage("LABELS_ENTER_ALERT_RULE_METADATA"), new Object[] {new StringBuffer("&nbsp;").append(escapeHtml(ruleName)).toString() })  );
      out.write("</td>\r\n");

                  } // end if
                
      out.write("\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print ( I18NM.getMessage("MSG_STEP_1_OF_5") );
      out.write("</td>\r\n                </tr>\r\n              </table>\r\n\r\n              <!--Begin Table for Data Filters-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
      out.print ( I18NM.getMessage("LABELS_RULE_METADATA") );
      out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"40%\" class=\"text_small_black\">");
      out.print ( I18NM.getMessage("LABELS_RULE_NAME_") );
      out.write("</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"name\" value=\"");
      // Each rule field is escaped because it lands inside an attribute value or textarea body.
      out.print( escapeHtml(rule.getName()) );
      out.write("\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_black\">");
      out.print ( I18NM.getMessage("LABELS_RULE_DESCRIPTION") );
      out.write("</td>\r\n                  <td>\r\n                    <textarea align=\"left\" name=\"description\" rows=\"3\" cols=\"50\" wrap=\"hard\" class=\"input_text\">");
      out.print( escapeHtml(rule.getDescription()) );
      out.write("</textarea>\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_black\">");
      out.print ( I18NM.getMessage("LABELS_RULE_OWNER") );
      // This attribute is delimited by single quotes, which escapeHtml also encodes. The field is
      // disabled, and browsers do not submit disabled fields, so the owner is not posted with the
      // form.
      out.write("</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"owner\" size=\"50\" value='");
      out.print( escapeHtml(rule.getOwner()) );
      out.write("' disabled >\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td class=\"text_small_black\"> ");
      out.print ( I18NM.getMessage("LABELS_SELECT_DOCUMENT_TYPE") );
      out.write("</td>\r\n                  <td>\r\n        ");

                    // The document types come from the session's NewDocBean, and their count
                    // drives the select below.
                    String[] names = docBean.getDocTypes();
                    int docTypeCnt = names.length;
                
      out.write("\r\n                    <select class=\"input_text\" name=\"docType\" size=\"");
      // A size equal to the number of types shows every option at once as a list box rather than a
      // drop-down.
      out.print( docTypeCnt );
      out.write("\">\r\n        ");

                      int foundIndex = handlerBean.docTypeIndex(names);
                      // When the handler bean finds no matching type (-1), the first option is
                      // preselected, so exactly one option is always selected when the list is not
                      // empty.
                      foundIndex = foundIndex == -1 ? 0 : foundIndex;
                      for (int i = 0; i < docTypeCnt; i++)
                      {
                        if (i == foundIndex)
                        {
                
      out.write("\r\n                      <option selected value=\"");
      out.print( escapeHtml(names[i]) );
      out.write('"');
      out.write('>');
      out.write(' ');
      out.print( escapeHtml(names[i]) );
      out.write("\r\n                      </option>\r\n        ");

                        }
                        else
                        {
                
      out.write("\r\n                      <option value=\"");
      out.print( escapeHtml(names[i]) );
      out.write("\"> ");
      out.print( escapeHtml(names[i]) );
      out.write(" </option>\r\n        ");
                
                        }
                      } // end for
                
      out.write("\r\n                    </select>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <br>\r\n              <!--End Table for Data Filters-->\r\n              <!--Begin Table for Name Spaces-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n                <tr>\r\n                  <td height=\"25\" align=\"center\">\r\n                    <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                      <tr>\r\n                        <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print ( I18NM.getMessage("LABELS_NAME_SPACE_REFERENCE") );
      out.write("</td>\r\n                      </tr>\r\n");

                        // Each namespace entry is keyed by URI with its reference name as the
                        // value, and each becomes a row printed as "ref : uri".
                        Map nsMap = docBean.getNameSpaceMap();
                        Iterator nsItr = nsMap.entrySet().iterator();
                        String uri;
                        String ref;
                        while (nsItr.hasNext()) {
                          Map.Entry entry = (Map.Entry)nsItr.next();
                          uri = (String)entry.getKey();
                          ref = (String)entry.getValue();
                      
      out.write("\r\n\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
      out.print( escapeHtml(ref) );
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print( escapeHtml(uri) );
      out.write("</td>\r\n                      </tr>\r\n");

                        } // end while
                
      // The hidden ruleAction of next tells the target page which button produced the post.
      out.write("\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Name Spaces-->\r\n              <!--Begin Table for Next and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"next\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"");
      out.print ( I18NM.getMessage("BTN_NEXT") );
      out.write("\" >\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                </td>\r\n              </table>\r\n              <br>\r\n              <!--End Table for Next and Cancel Buttons-->\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException is a request to stop the page quietly, so it is neither cleared nor
      // reported.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Unsent buffered output is discarded so the error page does not follow a half-written
        // form.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context!=null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure alike, so the page context obtained at the start is always
      // given back to the factory.
      if (_jspxFactory!=null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
