/*
 * Renders the page that lists business rules and handles a posted delete of one rule. Each request
 * runs through _jspService: it sets up the page context and writes the head, picking
 * locale-specific stylesheet and script paths with rewriteURL and getMsgCatalogURL. It then makes
 * sure a SessionUser exists, applies the single sign-on or session-timeout checks, and deletes a
 * rule when asked. Last it writes one table row per listed rule name, with escapeHtml guarding
 * every name. The step-name and message helpers build resource keys for the Localizer and fall
 * back to the input text when a lookup fails.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;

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

public final class ListRules_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Formats with the Localizer's locale, so the same date prints differently for each request's
   * language; dateStyle is handed straight to the date-time factory.
   */
  String format_DateTime(java.util.Date date, int dateStyle, oracle.i18n.servlet.Localizer I18NM) {
    oracle.i18n.text.OraDateFormat dateFormat = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
    return dateFormat.format(date);
  }

  /**
   * MessageFormat treats a single quote as the start of quoted literal text, so "It's {0}" would
   * come out as "Its {0}". Swapping quotes for &apos; first and restoring them afterwards turns
   * "It's {0}" with argument "x" into "It's x".
   */
  public String format(String globalizedMsg, Object[] arguments){
    // protect single quotes from FIRST pass processing of MessageFormat
    globalizedMsg = globalizedMsg.replaceAll("\'", "&apos;"); 
    String globalizedCompoundMessage = java.text.MessageFormat.format(globalizedMsg, arguments);   
    //reinstate the single-quotes for the SECOND pass processing
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "\'");
    return globalizedCompoundMessage;  
  }

  // **** START [MULTICHANNEL BAM UI LOCALIZATION] ***** //
  
  String rewriteURL(String url, javax.servlet.http.HttpServletRequest request, javax.servlet.ServletContext ctxt) {
      // Any exception, such as a url with no parent directory like "banner.gif" (getParentFile
      // returns null), falls back to the unchanged url.
      try {
        java.util.Locale locale = request.getLocale();      
        java.io.File file = new java.io.File(url);

        String name = file.getName();
        String path = file.getParentFile().getPath();

        // check to see whether a resource exists for this specific locale;  
        // e.g. assume resources are placed in locale folders as follows:  en_US/banner.gif.

        java.lang.String fullLocalePath = new String(path + "/" + locale.toString() + "/" + name).replace('\\', '/');
        if (ctxt.getResource(fullLocalePath) != null) {
          return fullLocalePath;
        }
        else {
          // Differs from the first try only when locale.toString() adds more than language and
          // country, such as a variant.
          java.lang.String languageCountryPath = new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + name).replace('\\', '/');
          
          if (ctxt.getResource(languageCountryPath) != null) {
            return languageCountryPath;
          }
          else {
            // For en_US this is "/styles/en/ccore_am.css", the last localized try before the plain
            // url.
            java.lang.String languagePath = new String(path + "/" + locale.getLanguage() + "/" + name).replace('\\', '/');

            if (ctxt.getResource(languagePath) != null) {
              return languagePath;
            }
            else {
              return url;
            }
          }
        }
      }
      catch (Exception ex) {
        return url;
      }
  }
  
  // **** START [BAM UI LOCALIZATION] ***** //
  
  String getMsgCatalogURL(String url, javax.servlet.http.HttpServletRequest request, javax.servlet.ServletContext ctxt) {
      // Same three-step fallback as rewriteURL, but the locale goes into the file name rather than
      // a folder. A name with no dot makes substring throw, so the original url comes back.
      try {
        java.util.Locale locale = request.getLocale();      
        java.io.File file = new java.io.File(url);

        String name = file.getName();
        String path = file.getParentFile().getPath();

        String nameWithoutExtension = name.substring(0,name.lastIndexOf('.'));
        String extension = name.substring(name.lastIndexOf('.')+1,name.length());
        
        // check to see whether a resource exists for this specific locale;  
        // e.g. assume resources are named as follows:  messageCatalog_en_US.js.

        java.lang.String fullLocalePath = new String(path + "/" + nameWithoutExtension + "_" + locale.toString() + "." + extension).replace('\\', '/');
        if (ctxt.getResource(fullLocalePath) != null) {
          return fullLocalePath;
        }
        else {
          java.lang.String languageCountryPath = new String(path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + extension).replace('\\', '/');
          if (ctxt.getResource(languageCountryPath) != null) {
            return languageCountryPath;
          }
          else {
            java.lang.String languagePath = new String(path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "." + extension).replace('\\', '/');
            
            if (ctxt.getResource(languagePath) != null) {
              return languagePath;
            }
            else {
              return url;
            }              
          }
        }
      }
      catch (Exception ex) {
        return url;
      }
  }

  // **** END [BAM UI LOCALIZATION] ***** //

  /*
   * @param message -- the unabridged entity name to be globalized
   * @Localizer I18NM instance Retrieves the globalized label from the JSP Resource bundle
   * The expectation is that the key will take the form MSG_<ENTITY> eg. MSG_CURRENT_STATE
   * If the lookup fails, the message is returned unchanged
   */

  final String createGlobalizedMessage(String message, oracle.i18n.servlet.Localizer localizer) {
    // Uses the default "MSG_" prefix, so "current state" is looked up as "MSG_CURRENT_STATE".
    return(createGlobalizedMessage(message, "MSG_", localizer));
  }  

  final String createGlobalizedMessage(String message, String prefix, oracle.i18n.servlet.Localizer localizer) {  
        try {
          // Spaces become underscores and the text is upper-cased. Any exception from the lookup,
          // including a null message, returns the message as given.
          String key = prefix + message.replace(' ', '_').toUpperCase();
          return(localizer.getMessage(key));
        }
        catch (Exception e){
          return(message);
        }    
  }

  /*
   * @param name -- a stepName (e.g. "0 STEP1") and digits
   * @returns (e.g. "0 STEP" and "1") as separate strings.
   */

  final String[] splitStepName(String name) {  
    // For "0 STEP1" index starts at 6 (the '1'). The walk stops at 5 ('P'), giving "0 STEP" and
    // "1"; "STEP12" splits into "STEP" and "12".
    int index = name.length()-1;

    if (!Character.isDigit(name.charAt(index))) {
      // A name not ending in a digit gives null, which getGlobalizedStepName treats as "look up
      // the whole name".
      return(null);
    }
    
    // walk back over the trailing digits
    while ((Character.isDigit(name.charAt(index))) && (index >= 0)) {
      index--;
    }
    
    String[] split = new String[2];
    split[0] = name.substring(0,index+1);
    split[1] = name.substring(index+1);

    return(split);
  }

  final String getGlobalizedStepName(String message, oracle.i18n.servlet.Localizer localizer) {  
    try {
      String[] split = splitStepName(message);
    
      if (split != null) {
        // The text part is localized and the numeric suffix appended unchanged, e.g. "0 STEP1"
        // becomes the text for key "MSG_STEP_NAME_0_STEP" followed by "1".
        return (createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer) + split[1] );
      }
      else {
        return(createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer));
      }
    }
    catch (Exception e){
          // Any failure, including one raised while splitting, shows the raw step name instead of
          // breaking the page.
          return(message);
    }    
  }  

  // **** END [BAM UI LOCALIZATION] ***** //

  private static String escapeHtml(String text) {
    // Null prints as nothing, so callers need no null check of their own.
    if (text == null) {
      return "";
    }
    // Escapes the five characters that matter in HTML text and in quoted attributes, e.g. "a<b"
    // becomes "a&lt;b".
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

    /**
     * Lists the files included into this page; getDependants hands the list to the container so it
     * knows what this page relies on.
     */
    private static java.util.Vector dependants = new java.util.Vector(2);
    static {
        dependants.add("/I18N.inc");
        dependants.add("/CheckSession.inc");
    }

    public java.util.List getDependants() {
        return dependants;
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
    JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    // **** START [MULTICHANNEL BAM UI LOCALIZATION] ***** //
    
    oracle.i18n.servlet.Localizer I18NM = null;

    // **** END [MULTICHANNEL BAM UI LOCALIZATION] ***** //

    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a session (true), an 8192-character output buffer and auto-flush. The buffer is
      // what lets the catch block clear partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n" +
      		"<HEAD>\r\n" +
				"<!--  modified : Alex Sample for i18n changes 6/6/2005-->\r\n\r\n");
      out.write("\r\n" +
      		"\r\n" +
      		"\r\n" +
      		"\r\n" +
      		"\r\n" +
      		"\r\n" +
      		"\r\n" +
      		"\r\n");
      // This Localizer supplies every visible label written below, so it must be set before the
      // first getMessage call.
      I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n" +
      		"<!-- Include a language specific StyleSheet -->\r\n" +
      		"<link rel=\"stylesheet\" type=\"text/css\"\r\n" +
      		"\thref=\"");
      out.print(request.getContextPath()+rewriteURL("/styles/ccore_am.css", request, application));
      out.write("\"></link>\r\n\t\r\n" +
      		"<!-- Including language specific js script this contains the language specific String -->\r\n" +
      		"<script src=\"");
      out.print(request.getContextPath()+getMsgCatalogURL("/js/messageCatalog.js", request, application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n" +
      		"<script src=\"");
      out.print(request.getContextPath()+"/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

	// **** END [MULTICHANNEL BAM UI LOCALIZATION] ***** //

      out.write("\r\n\r\n");

// Must run before the first getParameter call (the ruleAction read below), or parameters may
// already be decoded with another charset.
request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n" +
      		"\r\n" +
      		"\r\n" +
      		"\r\n" +
      		"\r\n");


			SessionUser sessionUser = null;
			// Locking the session keeps two concurrent requests from each creating and storing
			// their own SessionUser.
			synchronized (session) {
				sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
				if (sessionUser == null){
		  			sessionUser = new SessionUser();
		  			pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
				}
			}

      out.write("\r\n");

   	   ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
   	   String sUser = sessionUser.getUserId();

			// get sso parameters
			boolean useSSO =  (ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")).equalsIgnoreCase("true");
					String authToken = (String)session.getAttribute("token");
					// Read here for both paths. A non-numeric config value throws, and the outer
					// catch routes it to the page's error handling; 30 minutes becomes 1800
					// seconds below.
					int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

					// with SSO, the user must be authenticated and in the admin role
					if(useSSO) {
						// Under single sign-on the request must carry an authenticated principal
						// holding the named role. Otherwise the page stops before any session
						// work.
						if(request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")) {
							iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"User not in role");
							throw new ServletException("No user is logged. Bad JSSO Configuration");
						}
					}

					// if there is a valid userId
					if (sUser != null && !sUser.equals("")) {
						if(useSSO) {
							// First request for a known user under single sign-on: a token is
							// created once and stored, so later requests skip this block.
							if(authToken == null) {
								authToken = LoginBean.createSSOSession();
								if(authToken == null) {
									iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
									throw new ServletException("Error creating SSO session");
								}
								session.setAttribute("token", authToken);
								session.setMaxInactiveInterval(60 * timeoutMin);
							}

							// If we're using sso and we have an existing session, we need to verify that the current
							// user is the same as the sso user

							if(!sUser.equals(request.getRemoteUser())) {
								iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");

								// rebind the session user to the sso user
								authToken = LoginBean.createSSOSession();
								if(authToken == null) {
									iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
									throw new ServletException("Error creating SSO session");
								}
								session.setAttribute("token", authToken);
								sessionUser.reset();

								com.taldador.access.AccessSession accessSession = null;
								com.taldador.access.AccessSessionFactory accessSessionFactory = com.taldador.access.AccessSessionFactory.getInstance();

								accessSession = accessSessionFactory.getSession(authToken);
								sessionUser.setUserId(request.getRemoteUser());
								sessionUser.setAccessSession(accessSession);
							}
						}
					}
					// no user id in the session yet
					else {
					    // No user id yet: under single sign-on a fresh session is built and bound
					    // to the remote user. Without single sign-on, a missing token means the
					    // session expired.
					    if(useSSO) {
					    	authToken = LoginBean.createSSOSession();
							if(authToken == null) {
								iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
									throw new ServletException("Error creating SSO session");
							}
							iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
							session.setAttribute("token", authToken);
							session.setMaxInactiveInterval(60 * timeoutMin);

							// bind the session user to the sso user
							sessionUser.reset();

							com.taldador.access.AccessSession accessSession = null;
							com.taldador.access.AccessSessionFactory accessSessionFactory = com.taldador.access.AccessSessionFactory.getInstance();

							accessSession = accessSessionFactory.getSession(authToken);
							sessionUser.setUserId(request.getRemoteUser());
							sessionUser.setAccessSession(accessSession);

					    } else if (authToken == null) {
				          	throw new SessionTimeoutException();
					    }
					}

      out.write("\r\n");
      out.write("\r\n" +
      		"<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n" +
      		"\r\n");
      // The RuleBean is fetched once per request from the session and serves both the delete and
      // the listing.
      RuleBean ruleBean = RuleBean.getSessionInstance(session);

            String ruleAction = request.getParameter("ruleAction"); 
            // the confirmation page posts the delete
            if ((ruleAction != null) && (ruleAction.equals("delete")) && request.getMethod().equals("POST")) { 
              String ruleName = request.getParameter("rule");
              // The bean takes an array, so the single name is wrapped in a one-element array.
              ruleBean.deleteRules(new String[] {ruleName});
            }
        
      out.write("\r\n\r\n" +
      		"<title>\r\n");
      out.print(I18NM.getMessage("MSG_LIST_RULES"));
      out.write("\r\n" +
      		"</title>\r\n" +
      		"</head>\r\n" +
      		"<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n" +
      		"<!--Begin Content Border Work-->\r\n" +
      		"<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n" +
      		"  <tr>\r\n" +
      		"    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n" +
      		"    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n" +
      		"    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n" +
      		"  </tr>\r\n" +
      		"  <tr>\r\n" +
      		"    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n" +
      		"    <td valign=\"top\">\r\n" +
      		"      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n" +
      		"        <tr>\r\n" +
      		"          <td width=\"15\">&nbsp;</td>\r\n" +
      		"          <td valign=\"top\">\r\n" +
      		"<!--Begin Table for Content Headline (Page Title)-->\r\n" +
      		"            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n" +
      		"              <tr>\r\n" +
      		"                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_RULES"));
      out.write("</td>\r\n" +
      		"                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n" +
      		"                  <a href=\"javascript:;\"\r\n" +
      		"                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=Rules','Help','scrollbars=yes,width=400,height=500')\">\r\n" +
      		"                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n" +
      		"                  </a>\r\n" +
      		"                </td>\r\n" +
      		"              </tr>\r\n" +
      		"            </table>\r\n" +
      		"            <BR><DIV class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY"));
      out.write("</DIV>\r\n" +
      		"<!--End Table for Content Headline (Page Title)-->\r\n" +
      		"<br>\r\n" +
      		"            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n" +
      		"<form name=\"formX\" method=\"post\" action=\"ruleMain.jsp\">\r\n" +
      		"              <tr>\r\n" +
      		"                <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_LIST_OF_RULES_"));
      out.write("</td>\r\n" +
      		"                <td align=\"right\">&nbsp; </td>\r\n" +
      		"                <td align=\"right\" width=\"120\">\r\n" +
      		"                  <input type=\"hidden\" name=\"Submit\" value=\"Add New Rule\" />\r\n" +
      		"                  <input type=\"submit\" name=\"SubmitBtn\" value=\"");
      out.print(I18NM.getMessage("BTN_ADD_NEW_RULE"));
      out.write("\" class=\"input_button\">\r\n" +
      		"                </td>\r\n" +
      		"              </tr>\r\n" +
      		"</form>\r\n" +
      		"            </table>\r\n" +
      		"<!--Begin Table for Rule Listing-->\r\n" +
      		"              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n" +
      		"           <form name=\"form1\" method=\"post\" action=\"ListRules.jsp\">\r\n" +
      		"                <tr bgcolor=\"#CCCCEE\">\r\n" +
      		"                  <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_RULE_NAME"));
      out.write("</td>\r\n" +
      		"                  <td class=\"column_header\" width=\"80\">");
      out.print(I18NM.getMessage("LABELS_VIEW_DETAILS"));
      out.write("</td>\r\n" +
      		"                  <td class=\"column_header\" width=\"80\">");
      out.print(I18NM.getMessage("LABELS_EDIT"));
      out.write("</td>\r\n" +
      		"                  <td class=\"column_header\" width=\"80\">");
      out.print(I18NM.getMessage("MSG_DELETE"));
      out.write("</td>\r\n" +
      		"                </tr>\r\n" +
      		"                ");

            // Names beginning with an underscore are hidden from this list and get no view, edit
            // or delete links.
            String [] listing = ruleBean.getExistingRuleNames();
            for (int i=0; i<listing.length; i++) {
              if (listing[i].charAt(0) != '_') {  // private rule 

      out.write("\r\n" +
      		"                <tr  bgcolor=\"#FFFFFF\" align=\"center\">\r\n" +
      		"                  <td class=\"text_small_black\">");
      // Names go through escapeHtml so rule text cannot inject markup into the table cell.
      out.print(escapeHtml(listing[i]));
      out.write("</td>\r\n" +
      		"                  <td class=\"text_small_black\"><a href=\"ShowRule.jsp?rule=");
      // URL-encoded for the query string, then HTML-escaped for the attribute, e.g. "A&B" becomes
      // "A%26B".
      out.print(escapeHtml(java.net.URLEncoder.encode(listing[i], "UTF-8")));
      out.write("\"><img src=\"../images/img_btn_magnify.gif\" width=\"14\" height=\"14\" alt=\"");
      out.print(I18NM.getMessage("MSG_VIEW_DETAILS_OF_RULE"));
      out.write("\" border=\"0\"></a></td>\r\n" +
      		"                  <td class=\"text_small_black\"><a href=\"ruleMain.jsp?ruleToEdit=");
      out.print(escapeHtml(java.net.URLEncoder.encode(listing[i], "UTF-8")));
      out.write("\"><img src=\"../images/img_btn_pencil.gif\" width=\"14\" height=\"14\" alt=\"");
      out.print(I18NM.getMessage("MSG_EDIT_RULES"));
      out.write("\" border=\"0\"></a></td>\r\n" +
      		"                  <td class=\"text_small_black\"><a href=\"ConfirmRuleAction.jsp?ruleAction=delete&rule=");
      // The delete link goes to a confirmation page rather than deleting here; that page posts
      // back with ruleAction=delete.
      out.print(escapeHtml(java.net.URLEncoder.encode(listing[i], "UTF-8")));
      out.write("\"><img src=\"../images/img_btn_cross.gif\" width=\"14\" height=\"14\" alt=\"");
      out.print(I18NM.getMessage("MSG_DELETE_RULE"));
      out.write("\" border=\"0\"></a></td>\r\n" +
      		"                </tr>\r\n");
      }}
      out.write("\r\n" +
      		"</form>\r\n" +
      		"              </table>\r\n" +
      		"<!--End Table for Rule Listing-->\r\n" +
      		"            <BR>\r\n" +
      		"          </td>\r\n" +
      		"          <td width=\"15\">&nbsp;</td>\r\n" +
      		"        </tr>\r\n" +
      		"      </table>\r\n" +
      		"</td>\r\n" +
      		"    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n" +
      		"  </tr>\r\n" +
      		"  <tr>\r\n" +
      		"    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n" +
      		"    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n" +
      		"    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n" +
      		"  </tr>\r\n" +
      		"</table>\r\n" +
      		"<!--End Content Border Work-->\r\n" +
      		"</BODY>\r\n" +
      		"</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException only means rendering was cut short on purpose, so it is not reported as
      // an error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clears buffered partial HTML so the error output is not mixed with a half-written page.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and failure alike, so the page context is always given back to the
      // factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
