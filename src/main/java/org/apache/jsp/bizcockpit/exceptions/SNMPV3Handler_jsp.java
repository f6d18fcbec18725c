package org.apache.jsp.bizcockpit.exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.nerve.actions.SNMPV3Notify;
import com.taldador.ccore.rules.data.DataTypes;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleActionParam;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.rules.uibeans.UIUtility;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;

import java.io.File;
import java.io.IOException;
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

/**
 * Last step of the alert rule builder for an SNMP v3 notification (action class SNMPV3Notify,
 * chosen in ExpHandlerAction): the trap id and value of the rule, as for SNMP v1.
 */
public final class SNMPV3Handler_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Escapes the five HTML-significant characters, so the result can be placed both in element text
   * and in quoted attribute values. A null input returns null, and out.print then writes "null".
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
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

  String format_DateTime(Date date,int pattern,Localizer I18NM)
  {
    OraDateFormat fmt = OraSimpleDateFormat.getDateTimeInstance(pattern,I18NM.getLocale());
    String formattedDate = fmt.format(date);
    return formattedDate;
  }

   /**
    * Formats a localized pattern with MessageFormat while keeping literal single quotes.
    * MessageFormat treats a single quote as the start of quoted text, so "don't {0}" would lose
    * its placeholder. Quotes are turned into "&apos;" first and restored afterwards, so "don't
    * {0}" with "x" becomes "don't x".
    */
   public String format( String globalizedMsg, Object[] arguments ){
    /*enclose single quotes before executing MessageFormat*/
    globalizedMsg = globalizedMsg.replaceAll ("'", "&apos;");
    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg ,arguments );
    // Any "&apos;" that was already in the pattern or came in through an argument is also turned
    // into a plain quote here.
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll ("&apos;", "'");
    return globalizedCompoundMessage;
  }

  /**
   * Returns a locale-specific variant of a resource path if one is present in the web application,
   * trying the most specific name first. For "/styles/a.css" and the locale fr_CA it tries
   * "/styles/fr_CA/a.css", then "/styles/fr_CA/a.css" again, built from language and country, then
   * "/styles/fr/a.css", and finally returns the path unchanged.
   */
  String rewriteURL(String defaultURL,HttpServletRequest request,ServletContext ctxt) {
    try{
        Locale locale = request.getLocale();
        File defaultFile = new File(defaultURL);
        String fileName = defaultFile.getName();
        // A path with no parent directory, such as a bare file name, gives a null parent and fails
        // here; the catch below then falls back to the default path.
        String parentName = defaultFile.getParentFile().getPath();
        //check if the file in Locale subdir exists
        String url = new String(parentName + "/"+locale.toString()+ "/" + fileName).replace('\\','/');      if(ctxt.getResourceAsStream(url) != null)
            return(url);

      //check if the file in Language_Country subdir exists
      url = new String(parentName + "/"+locale.getLanguage()+ "_" + locale.getCountry()+"/" + fileName).replace('\\','/');
      if(ctxt.getResourceAsStream(url) != null)
        return(url);

      //check if the file in Language subdir exists
      url = new String(parentName + "/"+locale.getLanguage() + "/" + fileName).replace('\\','/');
      if(ctxt.getResourceAsStream(url) != null)
        return(url);

      //return this file (may contain default locale text)
      return(defaultURL);
    }
    catch(Exception e){}

    return(defaultURL);
  }

  /**
   * Like rewriteURL, but the locale is added to the file name instead of forming a subdirectory.
   * For "/js/messageCatalog.js" and fr_CA it tries "/js/messageCatalog_fr_CA.js", then the
   * language_country form, then "/js/messageCatalog_fr.js".
   */
  String getMsgCatalogURL(String defaultURL,HttpServletRequest request,ServletContext ctxt) {
    try{
        Locale locale = request.getLocale();
        File defaultFile = new File(defaultURL);
        String fileName = defaultFile.getName();
        String parentName = defaultFile.getParentFile().getPath();
        // A file name without a dot makes lastIndexOf return -1, so substring throws and the
        // default path is returned.
        String f1 = fileName.substring(0,fileName.lastIndexOf('.'));
        String f2 = fileName.substring(fileName.lastIndexOf('.')+1,fileName.length());
        //check if the file in Locale subdir exists
        String url = new String(parentName + "/"+f1+"_"+locale.toString()+ "." + f2).replace('\\','/');      if(ctxt.getResourceAsStream(url) != null)
            return(url);

      //check if the file in Language_Country subdir exists
      url = new String(parentName + "/"+f1+"_"+locale.getLanguage()+ "_" + locale.getCountry()+"." + f2).replace('\\','/');
      if(ctxt.getResourceAsStream(url) != null)
        return(url);

      //check if the file in Language subdir exists
      url = new String(parentName + "/"+f1+"_"+locale.getLanguage()+"." + f2).replace('\\','/');
      if(ctxt.getResourceAsStream(url) != null)
        return(url);

      //return this file (may contain default locale text)
      return(defaultURL);
    }
    catch(Exception e){}

    return(defaultURL);
  }

	/**
     * Returns the globalized message for the string, looked up by the key
     * "MSG_" + condition.replace(' ','_').toUpperCase()
     */
    final String createGlobalizedMessage( String condition, Localizer I18NM )
	{
		return createGlobalizedMessage( condition, "MSG_", I18NM );
	}

	/**
	 * This method accepts a string and a prefix and returns a globalized message
	 * for it depending on the prefix.
	 * @param condition a string for which the globalized message is to be returned
	 * @param prefix prefix of the string for which globalized message is to be returned
	 * @return a string representing the globalized message
	 */
    final String createGlobalizedMessage( String condition, String prefix, Localizer I18NM )
    {
        try
        {
	        // The condition "step one" with the prefix "MSG_" becomes the key "MSG_STEP_ONE".
	        // Upper-casing uses the default locale of the JVM.
	        String mesgID = prefix + condition.replace(' ','_').toUpperCase();

            return(I18NM.getMessage(mesgID) );
        }
        catch(Exception ignore)
        {
            // Any lookup failure, including a null condition, shows the raw condition text instead
            // of failing the page.
            return(condition);
        }
    }

    /**
     * This method splits the stepName if it ends with digits.
     * @param stepName A step name
     * @return null if there are no trailing digits in the name, else
     * It returns a String array of length 2 containing the name without trailing numeral and
     * the trailing numerals from the stepName.
     */
    final String[] splitStepName(String stepName){

        // An empty name makes charAt(-1) throw; callers going through getGlobalizedStepName
        // receive the name back unchanged.
        int nIndex = stepName.length()-1;
        String [] splitName = null;
        //if there is no trailing digit, return null
        if( !Character.isDigit(stepName.charAt(nIndex)) )
        {
            return (splitName);
        }
        //if there are trailing digits, get the string split up
        while ( nIndex >= 0 && Character.isDigit(stepName.charAt(nIndex)))
        {
            nIndex--;
        }
        splitName = new String[2];
        //split up at the index from which we have the trailing digits.
        splitName[0] = stepName.substring(0, nIndex+1);
        splitName[1] = stepName.substring(nIndex+1);

        return (splitName);
    }

    /**
     * This method gets the globalized equivalent of a step name
     * @param stepName String representing a step name
     * @return a string which gets displayed as a step name
     */
    final String getGlobalizedStepName(String stepName, Localizer I18NM)
    {
        try
        {
            // Only the non-numeric part is localized, and the trailing number is appended
            // unchanged. "Approve12" is looked up as "MSG_STEP_NAME_APPROVE" and shown followed by
            // "12".
            String splitName[] = splitStepName(stepName);
            if(splitName != null)
            {
                return(createGlobalizedMessage(splitName[0], "MSG_STEP_NAME_", I18NM) + splitName[1]);
            }
            else
            {
               return(createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM));
            }
        }
        catch(Exception ignore)
        {
            return(stepName);
        }
    }

  /**
   * Included files this page was built from. The container uses this list to find out when the
   * page needs rebuilding.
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
      // Creates the page context with a session and an 8192-byte output buffer. The buffer lets
      // the redirects further down still be sent, because the HTML written before them has not yet
      // been committed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan for i18n changes 6/6/2005-->\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

	Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print( request.getContextPath() + rewriteURL("/styles/ccore_am.css",request,application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request,application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( request.getContextPath() + "/js/I18NFunctions.js" );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');
// This runs after the Localizer has been obtained and HTML has been written. It only affects
// request parameters that are read afterwards.
request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
 
      out.write("\r\n\r\n\r\n\r\n\r\n");

SessionUser sessionUser = null;
// The lookup and the creation happen under the session lock so that two concurrent requests in one
// session cannot each create their own SessionUser and overwrite each other's.
synchronized (session){
  sessionUser = (SessionUser)
  pageContext.getAttribute("sessionUser",PageContext.SESSION_SCOPE);
  if (sessionUser == null){
    sessionUser = new SessionUser();
    pageContext.setAttribute("sessionUser",sessionUser,PageContext.SESSION_SCOPE);
  }
}

      out.write('\r');
      out.write('\n');

  ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
  String sUser = sessionUser.getUserId();
  // If either configuration element is missing or non-numeric, this throws before any session
  // handling happens.
  boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
  String authToken = (String)session.getAttribute("token");
  int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

  // Reject the request if the SSO user
  // requesting the page has no role
  if(useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))){
	  iLOGGER.log(Level.INFO, "User not in role");
	  throw new ServletException("No user is logged. Bad JSSO Configuration");
  }
  
  // No user is bound to this session yet. Under SSO a new access session is created and bound to
  // the container's remote user. Without SSO, a missing token is treated as an expired session.
  if ((sUser == null) || sUser.equals("")) {
      if (useSSO) {
          authToken = LoginBean.createSSOSession();
          if(authToken == null){
        	  iLOGGER.log(Level.INFO, "Error in SSO creation");
        	  throw new ServletException("Error creating SSO session");
          }
          iLOGGER.log(Level.INFO, "New user session");
          session.setAttribute("token",authToken);
          // The configured timeout is in minutes, and setMaxInactiveInterval takes seconds. For
          // example, 30 minutes becomes 1800 seconds.
          session.setMaxInactiveInterval(60*timeoutMin);
          // reset() runs before the new identity and access session are set, so no state from an
          // earlier user is kept.
          sessionUser.reset();
          AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(accessSession);
      }else{
          if (authToken == null) {
              throw new SessionTimeoutException();
          }
      }
  } else if (useSSO) {
      if(authToken == null) {
          authToken = LoginBean.createSSOSession();
          if(authToken == null){
        	  iLOGGER.log(Level.INFO, "error creating sso session");
        	  throw new ServletException("Error creating SSO session");
          }
          session.setAttribute("token",authToken);
          session.setMaxInactiveInterval(60*timeoutMin);
      }
      if(!sUser.equals(request.getRemoteUser())) {
          iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
          sessionUser.reset();
          AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(accessSession);
      }
  }
   
      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

    // The rule being edited lives in the session-scoped handler bean and is shared by the steps of
    // the rule wizard.
    ExceptionHandlerBean handlerBean = ExceptionHandlerBean.getSessionInstance(session);
    Rule rule = handlerBean.getRule();
    // This page is reached through the wizard. Without a rule in progress it sends the user back
    // to the main page.
    if(rule == null){
        // No rule being edited: redirect to the main page.
        response.sendRedirect( I18NM.encodeURL(request.getContextPath() + "/bizcockpit/exceptions/ExpHandlerMain.jsp"));
        return;
    }

    String trapID = "";
    String trapValue = "";
    String action = request.getParameter("formAction");

    if(action != null){
        if( action.equals( "Finish" ) ){
            // getParameter returns null if the field was not posted at all, and trim() then
            // throws. The submitted form always posts both fields.
            if(request.getParameter("TrapID").trim().equals("")){

                        response.sendRedirect( I18NM.encodeURL(request.getContextPath() + "/bizcockpit/CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") +
                        "&action=" + I18NM.getMessage("MSG_ALERT_RULE_NOT_ADDED_OR_MODIFIED_REASON") + "&message= " + I18NM.getMessage("MSG_TRAPID_CANNOT_BE_EMPTY") +
                                                " &status=" + I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN")) );
                        return;
                }else if(request.getParameter("TrapValue").trim().equals("")){
                        response.sendRedirect( I18NM.encodeURL(request.getContextPath() + "/bizcockpit/CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") +
                        "&action=" + I18NM.getMessage("MSG_ALERT_RULE_NOT_ADDED_OR_MODIFIED_REASON") + "&message= " + I18NM.getMessage("MSG_TRAPID_CANNOT_BE_EMPTY") +
                                                " &status=" + I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN")) );
                        return;
                }
                // Existing action parameters are cleared first, so that submitting again replaces
                // TrapID and TrapValue rather than adding duplicates.
                rule.clearActionParams();

                RuleActionParam actionParam = new RuleActionParam();

                actionParam.setName(SNMPV3Notify.TRAP_ID);
                // Both values are stored as string expressions with the same type codes. The
                // display loop below converts them back with toDisplayString.
                actionParam.setOperationParam( UIUtility.toStringExpression(request.getParameter("TrapID")));
                actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
                actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
                rule.addActionParam(actionParam);

                actionParam = new RuleActionParam();
                actionParam.setName(SNMPV3Notify.TRAP_VALUE);
                actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("TrapValue")) );
                actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
                actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
                rule.addActionParam(actionParam);
                response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/exceptions/ExpHandlerSave.jsp"));
                return;
        }else if( action.equals("Next")){
                String actionClass = request.getParameter("actionClass");
                if (actionClass != null && actionClass.trim().length() != 0 ){
                        rule.setActionClassName(actionClass);
                }
        }
    }
    // The form fields are filled from whatever parameters the rule already holds. For a new rule
    // both stay empty. If a name appears twice, the last value wins.
    List actionParams = rule.getActionParams();

    for( int inx=0 ; inx<actionParams.size() ; inx++){
        RuleActionParam actionParam = (RuleActionParam)actionParams.get(inx);
        String name = actionParam.getName();
        // getName() is dereferenced directly, so every stored action parameter must have a name.
        if( name.equals(SNMPV3Notify.TRAP_ID) ){
                trapID = UIUtility.toDisplayString( actionParam.getOperationParam() );
        }else if( name.equals(SNMPV3Notify.TRAP_VALUE) ){
                trapValue = UIUtility.toDisplayString( actionParam.getOperationParam() );
        }
    }

      out.write("\r\n\r\n\r\n<title>\r\n");
      out.print( I18NM.getMessage("MSG_ALERT_RULE_BUILDER") );
      out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<form method=\"POST\" name=\"actionParam\" action=\"SNMPV3Handler.jsp\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print( I18NM.getMessage("MSG_ALERT_RULES") );
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print( request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=AddNewAlertRule5','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print( I18NM.getMessage("MSG_HELP") );
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                  <td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_SNMP_V3_NOTIFICATION_FOR_RULE_") );
      out.write("&nbsp;");
      out.print( escapeHtml(rule.getName()) );
      out.write("</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_STEP_5_OF_5") );
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\r\n                <tr>\r\n                  <td width=\"490\">\r\n                  <!--Begin Table for SNMP Data-->\r\n                    <table table width=\"475\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td class=\"table_header\" colspan=\"2\">");
      out.print( I18NM.getMessage("LABELS_SNMP_V3_NOTIFICATION") );
      out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\" width=\"80\">");
      out.print( I18NM.getMessage("LABELS_TRAP_ID_") );
      out.write("</td>\r\n                  <td class=\"text_small_black\">\r\n                    <input class=\"input_text\" type=\"text\" name=\"TrapID\"\r\n                           value=\"");
      out.print( escapeHtml(trapID) );
      out.write("\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td class=\"text_small_333333_bold\" align=\"right\">");
      out.print( I18NM.getMessage("LABELS_TRAP_VALUE_") );
      out.write("</td>\r\n                  <td class=\"text_small_black\">\r\n                    <input class=\"input_text\" type=\"text\" name=\"TrapValue\"\r\n                                    value=\"");
      out.print( escapeHtml(trapValue) );
      out.write("\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--End Table for SNMP Data-->\r\n                  </td>\r\n                  <td valign=\"top\">\r\n<!--Begin table for available variables-->\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n                      <tr>\r\n                        <td height=\"25\" align=\"center\">\r\n                          <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                            <tr>\r\n                              <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("LABELS_VARIABLE_LIST_") );
      out.write("</td>\r\n                            </tr>\r\n");

                                // Lists the rule's parameters as ${name} placeholders that the
                                // user can type into the trap fields. Each one is escaped because
                                // parameter names are shown as HTML.
                                List paramList = rule.getParamList();
                                for(int i=0; i< paramList.size(); i++)
                                {
                                    out.write("\r\n                            <tr>\r\n                             <td class=\"text_small_black\">");
      out.print(escapeHtml("${" + ((RuleParam)paramList.get(i)).getName() + "}") );
      out.write("</td>\r\n                            </tr>\r\n");

                                }
                             
      // The hidden formAction field always posts "Finish", so submitting this form saves the trap
      // settings.
      out.write("\r\n                          </table>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n<!--End table for available variables-->\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--Begin Table for Finish and Cancel Buttons-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n        <input type=\"hidden\" name=\"formAction\" value=\"Finish\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"submit\"  value=\"");
      out.print( I18NM.getMessage("BTN_FINISH") );
      out.write("\">\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Done and Cancel Buttons-->\r\n<br>\r\n</form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException means the page was deliberately ended. Any other error discards the
      // buffered output and goes to the container's error handling, which works only while the
      // buffer is uncommitted.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is always released, including after a redirect followed by return,
      // because that return still passes through this finally block.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
