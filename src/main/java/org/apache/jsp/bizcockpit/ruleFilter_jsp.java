/*
 * Lets a user edit the filter conditions of the rule held in the session's RuleBean, then moves on
 * to the next page of the rule builder. Each request sets up a page context and writes a localized
 * HTML head. It then makes sure the session holds a SessionUser and, when single sign-on is
 * enabled, a token and an access session. An action parameter of Delete, Add More or Next edits
 * the bean's condition list, and Next redirects to ruleAction.jsp. Otherwise the page lists the
 * current conditions, each in its own delete form, followed by one shared form with an entry row
 * built from the rule's parameters and the supported comparators and join operators. The helper
 * methods resolve locale-specific resource paths and message keys for the page and fall back to
 * their input when a lookup fails.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.rules.expression.BooleanExpression;
import com.taldador.ccore.rules.expression.JoinOperator;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;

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
 * The container calls _jspService once per request; the helper methods and the static dependants
 * list are the only members outside it, and none of them keeps per-request state.
 */
public final class ruleFilter_jsp extends HttpJspBase
    implements JspSourceDependent {

	/**
	 * returns a formatted time string composed from the arguments passed
	 * to it
	 */
	String format_DateTime(Date date, int dateStyle, Localizer I18NM) { 
		// The pattern comes from dateStyle and the localizer's locale, so the same Date renders
		// differently for each request locale.
		OraDateFormat dateFormat = 
				OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
		return dateFormat.format(date);
	}
	
	public String format(String globalizedMsg, Object[] arguments) {
		// MessageFormat treats a single quote as the start of quoted text, so "Don't {0}" would
		// print the placeholder literally. Hiding apostrophes as &apos; first and restoring them
		// afterwards gives, with argument "x", "Don&apos;t {0}" then "Don&apos;t x" then "Don't
		// x".
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		String globalizedCompoundMessage = 
				MessageFormat.format(globalizedMsg, arguments);
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");

		return globalizedCompoundMessage;
	}

	/**
	 * Replaces the five HTML-special characters with entities and copies every other character as
	 * is, e.g. "a<b" becomes "a&lt;b"; null input returns null, so callers printing the result get
	 * the text "null".
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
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
     * Looks for a locale-specific copy of a resource in a subfolder next to it and returns the
     * first path the servlet context can open, else the url unchanged. For "/styles/ccore_am.css"
     * and locale fr_CA it tries "/styles/fr_CA/ccore_am.css" twice, since toString and
     * language_country agree unless the locale has a variant, then "/styles/fr/ccore_am.css".
     */
    String rewriteURL(String url, HttpServletRequest request, 
        ServletContext ctxt) {
        try {
            Locale locale = request.getLocale();
            File file = new File(url);
            String name = file.getName();
            // A url with no parent directory makes getParentFile return null; the resulting
            // exception is swallowed below and the original url is returned.
            String path = file.getParentFile().getPath();
            // first try country, language type html
            String str = new String(new StringBuffer().append(path)
                                        .append("/")
                                        .append(locale.toString())
                                        .append("/")
                                        .append(name)
                                        .toString());
            // File.getPath uses the platform separator, so on Windows the path holds backslashes;
            // resource paths in the servlet context must use forward slashes.
            str = str.replace('\\', '/');
            if (ctxt.getResourceAsStream(str) != null) {
                return str;
            }
            // try only language_country.html
            str = new String(new StringBuffer().append(path)
                                 .append("/")
                                 .append(locale.getLanguage())
                                 .append("_")
                                 .append(locale.getCountry())
                                 .append("/")
                                 .append(name)
                                 .toString());
            str = str.replace('\\', '/');
            if (ctxt.getResourceAsStream(str) != null) {
                return str;
            }
            // try only language type html
            str = new String(new StringBuffer().append(path)
                                 .append("/")
                                 .append(locale.getLanguage())
                                 .append("/")
                                 .append(name)
                                 .toString());
            str = str.replace('\\', '/');
            if (ctxt.getResourceAsStream(str) != null) {
                return str;
            }
        } catch (Exception ex) {}
        return url;
    }
    
    /**
     * Works like rewriteURL but puts the locale into the file name, not into a folder. For
     * "/js/messageCatalog.js" and locale de_DE it tries "/js/messageCatalog_de_DE.js", the same
     * name again built from language and country, then "/js/messageCatalog_de.js", and otherwise
     * returns the url.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, 
            ServletContext ctxt) {
            try {
                Locale locale = request.getLocale();
                File file = new File(url);
                String name = file.getName();
                String path = file.getParentFile().getPath();
                // The name must contain a dot: with none, lastIndexOf gives -1, substring throws,
                // and the catch returns the url unchanged.
                String nameStr = name.substring(0, name.lastIndexOf('.'));
                String extStr = name.substring(name.lastIndexOf('.')+1, name.length()); 
                // first try country, language type html
                String str = new String(new StringBuffer().append(path)
                                            .append("/")
                                            .append(nameStr)
                                            .append("_")
                                            .append(locale.toString())
                                            .append(".")
                                            .append(extStr)
                                            .toString());
                str = str.replace('\\', '/');
                if (ctxt.getResourceAsStream(str) != null) {
                    return str;
                }
                // try only language_country.html
                str = new String(new StringBuffer().append(path)
                                     .append("/")
                                     .append(nameStr)
                                     .append("_")
                                     .append(locale.getLanguage())
                                     .append("_")
                                     .append(locale.getCountry())
                                     .append(".")
                                     .append(extStr)
                                     .toString());
                str = str.replace('\\', '/');
                if (ctxt.getResourceAsStream(str) != null) {
                    return str;
                }
                // try only language type html
                str = new String(new StringBuffer().append(path)
                                     .append("/")
                                     .append(nameStr)
                                     .append("_")
                                     .append(locale.getLanguage())
                                     .append(".")
                                     .append(extStr)
                                     .toString());
                str = str.replace('\\', '/');
                if (ctxt.getResourceAsStream(str) != null) {
                    return str;
                }    
            } catch (Exception ex) {}
            return url;
    }
    
    /**
     * Uses the default "MSG_" prefix, so "load table" looks up the key "MSG_LOAD_TABLE".
     */
    final String createGlobalizedMessage(String message, Localizer i18n) {
    	return createGlobalizedMessage(message, "MSG_", i18n);
    }
    
    final String createGlobalizedMessage(String message, String prefix, 
    		Localizer i18n) 
    {
    	try {
			// Builds a catalog key by turning spaces into underscores, upper-casing and prepending
			// the prefix. If the localizer throws, the untranslated message is returned instead,
			// so the page still shows readable text.
			String globalizedMessage = message.replace(' ','_');
			globalizedMessage = prefix + globalizedMessage.toUpperCase();
			globalizedMessage = i18n.getMessage(globalizedMessage);
			return globalizedMessage;
    	} catch (Exception e) {
    		return message;
    	}
    }

    /**
     *	If the string consists of a prefix which is non-numeric, followed 
     *  by a suffix which is a number, split it into these two components
     *  
     */
  	final String[] splitStepName(String stepName) 
  	{
  		// Walks left from the last character over the trailing digits. For "LoadTable2", pos
  		// starts at 9 ('2') and stops at 8 ('e'), so the parts are "LoadTable" and "2". A name not
  		// ending in a digit returns null.
  		int pos = stepName.length() - 1;
  		
  		if (!Character.isDigit(stepName.charAt(pos))) {
  			return null;
  		}
  		
  		while (Character.isDigit(stepName.charAt(pos))) {
  			if (pos < 0) {
  				break;
  			} else {
  				pos--;
  			}
  		}
  		
  		String[] components = new String[2];
  		components[0] = stepName.substring(0, pos + 1);
  		components[1] = stepName.substring(pos + 1); 

  		return components;
  	}
  		
  	/** 
  	*  This routine looks at a step name and attempts to create a globalized
  	*  name for it
  	*  A step name could be LoadTable2, in which case the components of the
  	*  name are separated and globalization is tried on the LoadTable string.
  	*  If this fails, just the original string is returned
  	*/
  	final String getGlobalizedStepName(String stepName, Localizer i18n) {
  		// Only the non-numeric part is translated, under the "MSG_STEP_NAME_" prefix, and the
  		// digits are appended unchanged: "LoadTable2" becomes the text for MSG_STEP_NAME_LOADTABLE
  		// followed by "2". Any exception returns the original name.
  		try {
  			String[] components = splitStepName(stepName);
  			
  			if (components == null) {
  				return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", i18n);				
  			}
  			
  			String globalizedName = createGlobalizedMessage(components[0],
  					"MSG_STEP_NAME_", i18n);
  			globalizedName = globalizedName + components[1];
  			return globalizedName;
  		} catch (Exception e) {
  			return stepName;	
  		}
  	}


    /**
     * Lists the two include resources this page depends on; getDependants hands the same Vector to
     * the container.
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

  /**
   * Builds the whole response in order: head, session check, action handling, then the body. A
   * redirect partway through returns early, and any failure goes to the catch at the end.
   */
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
      // Asks for a session (true), an 8192-character buffer and auto-flush. Keeping output
      // buffered lets the later sendRedirect calls work, because the head written so far has not
      // yet been sent.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Sam Lee for i18n changes 6/6/2005-->\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
 // The request's localizer supplies every message printed below and encodes the redirect URLs.
 Localizer I18NM = ServletHelper.getLocalizerInstance(request); 
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n");
      out.write("\thref=\"");
      // Each asset path gets the context path prepended, so the links still resolve when the
      // application is deployed under a prefix.
      out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request,
					    application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(request.getContextPath() +  getMsgCatalogURL("/js/messageCatalog.js", request,application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(request.getContextPath() + "/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');
 
	// This must run before the first request.getParameter call below, so that posted form fields
	// such as condition values are decoded as UTF-8.
	request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n");
 
	SessionUser sessionUser= null;
	// Locking on the session stops two concurrent requests in the same session from each creating
	// and storing a different SessionUser.
	synchronized(session) {
		
		sessionUser =
		(SessionUser)pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
		if (sessionUser == null) {
			sessionUser = new SessionUser();
			pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
		}
}
	
	// sessionUser is now non-null
      out.write('\r');
      out.write('\n');
		
 ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
		String sUser = sessionUser.getUserId();
		// SSO is on only when the "/jsso/enable" setting equals "true" ignoring case; any other
		// value turns it off.
		boolean useSSO = (ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true"))?true:false;
		String authToken = (String)session.getAttribute("token");
		// The timeout setting is in minutes and setMaxInactiveInterval takes seconds, hence 60 *
		// timeoutMin, e.g. 30 becomes 1800.
		int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
		// With SSO enabled, every request must carry an authenticated principal in the
		// "owsm_admin" role; otherwise the page fails before any rule data is touched.
		if(useSSO && (request.getUserPrincipal()==null  || !request.isUserInRole("owsm_admin"))){
			   iLOGGER.log(Level.INFO, "User not in role");
               throw new ServletException("No user is logged. Bad JSSO Configuration");
		}
		// A known user under SSO gets a token created once per session. If the container's remote
		// user differs from the stored user id, the SessionUser is reset and rebound to that
		// remote user with an access session opened from the token.
		if (sUser != null && !sUser.equals("")) {
			//check for sso
			
			if (useSSO){
			      
				if(authToken==null){
					  authToken = LoginBean.createSSOSession();	
    			      if(authToken==null){
						iLOGGER.log(Level.INFO, "error creating sso session");
						throw new ServletException("Error creating SSO session");
					  }
		    	 	    session.setAttribute("token",authToken);
			    	    session.setMaxInactiveInterval(60 * timeoutMin);
				   }
					 
				   if(!sUser.equals(request.getRemoteUser())){
									
				     	 iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
						 sessionUser.reset();
						 //create accessSession for this user
						 AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
						 sessionUser.setUserId(request.getRemoteUser());	 
						 sessionUser.setAccessSession(accessSession);
					}	
					
				}
		}
		else{
			// sUser == null or empty
			if(useSSO){
				
				// No user id yet: under SSO a fresh token is always created and the SessionUser is
				// bound to the remote user. Without SSO, a session that holds no token is treated
				// as timed out.
				authToken = LoginBean.createSSOSession();	
    			if(authToken==null){
					iLOGGER.log(Level.INFO, "Error in SSO creation");
					throw new ServletException("Error creating SSO session");
				}
		    	iLOGGER.log(Level.INFO, "New user session");
		    	session.setAttribute("token",authToken);
			    session.setMaxInactiveInterval(60 * timeoutMin);
			    //create accessSession for this user
			   
			    sessionUser.reset();
			    AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
		     	sessionUser.setUserId(request.getRemoteUser());	 
				sessionUser.setAccessSession(accessSession);
				
				
			}
			else{
				if (authToken == null){
					throw new SessionTimeoutException();
				}
				
			}
			
		}
		
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");
 
// The rule being built lives in the session-scoped RuleBean. Without one the user is sent to
// ruleMain.jsp, and the return stops any body output after the redirect.
RuleBean ruleBean = RuleBean.getSessionInstance(session);
Rule rule = ruleBean.getRule();
if (rule == null) {
  response.sendRedirect(I18NM.encodeURL(request.getContextPath() + 
      "/bizcockpit/ruleMain.jsp"));
  return;
}

// The entry row is shown by default only when the bean has no condition list yet; Add More forces
// it on.
boolean showInput = (ruleBean.getConditionList()==null)?true:false;

// Check to see if an action was specified
String action = request.getParameter("action");
if (action != null) {
  // The index is passed to the bean as the string posted by that row's delete form, and showInput
  // is recomputed because the list may have changed.
  if (action.equals("Delete")) {
    String index = request.getParameter("index");
    ruleBean.deleteAction(index);
    showInput = (ruleBean.getConditionList()==null)?true:false;
  }
  else if (action.equals("Add More")) {
    showInput = true;

    // The addNew field exists only when the entry row was rendered, so a submit without the row
    // adds nothing. An element left at the empty "select one" option is skipped as blank.
    if (request.getParameter("addNew") != null) {
      String element = request.getParameter("element");
      if (element.trim().length()!=0) { // not blank
        BooleanExpression boolExpr = new BooleanExpression();
        boolExpr.setLHSExpression(element);
        boolExpr.setComparatorAsString(request.getParameter("comparator"));
        boolExpr.setRHSExpression(request.getParameter("value"));
        ruleBean.addAction(boolExpr);
      } // end if element not blank
    } // end if addNew != null
  }
  else if (action.equals("Next")) {

    // Next saves a pending entry in the same way as Add More before redirecting, so the user
    // doesn't need to press Add More first.
    if (request.getParameter("addNew") != null) {
      String element = request.getParameter("element");
      if (element.trim().length()!=0) { // not blank
        BooleanExpression boolExpr = new BooleanExpression();
        boolExpr.setLHSExpression(element);
        boolExpr.setComparatorAsString(request.getParameter("comparator"));
        boolExpr.setRHSExpression(request.getParameter("value"));
        ruleBean.addAction(boolExpr);
      } // end if element not blank
    } // end if addNew != null

    // Redirect to ruleAction.jsp
    String navToUrl = null;
    navToUrl = "/bizcockpit/ruleAction.jsp";
    response.sendRedirect(I18NM.encodeURL(request.getContextPath() + navToUrl));
    return;
  }
}  

// -- Get this rule's conditions
rule.getConditionTree();

// -- Get Rule Parameters
List ruleParamList = rule.getParamList();
// Collects the rule's parameter names in list order; they fill the data-item drop-down of the
// entry row.
String[] ruleParams = new String[ruleParamList.size()];
for (int i=0; i<ruleParamList.size(); i++) {
    RuleParam ruleParam = (RuleParam) ruleParamList.get(i);
    ruleParams[i] = ruleParam.getName();
}

      out.write("\r\n\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_OP_RULE_BUILDER"));
      out.write("\r\n</title>\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">Rules</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n");
      out.write("                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=AddNewRule3','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                  <td class=\"text_small_333333_bold\" width=\"396\">");
      out.print(I18NM.getMessage("MSG_SPECIFY_DATA_FILTER_"));
      out.write("&nbsp;");
      out.print(rule.getName());
      out.write("</td>\r\n                  <td align=\"right\" width=\"100\">\r\n                  </td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_STEP_3_OF_5"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n\r\n            <!--Begin Table for Data Filters-->\r\n            <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_DATA_ITEM"));
      out.write("</td>\r\n                <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_CONDITION"));
      out.write("</td>\r\n                <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_VALUE"));
      out.write("</td>\r\n                <td class=\"column_header\"></td>\r\n                <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_ACTION"));
      out.write("</td>\r\n              </tr>\r\n              ");
 
  String variable = null;
  String comparator = null;
  String value = null;
  //-- Get the supported Comparators
   String[] compList = BooleanExpression.getSupportedComparators();
   String[] joinList = JoinOperator.getSupportedOperators();

   List conditionList = ruleBean.getConditionList();
   // Nothing is listed when the condition list is null or empty.
   if ((conditionList != null)&& conditionList.size()>0){
    BooleanExpression boolExpr = null;
    // Show condition expressions for this rule
    for(int i=0;i<conditionList.size();i++){
      boolExpr = ((BooleanExpression)conditionList.get(i));

      variable = boolExpr.getLHSExpression();
      comparator = boolExpr.getComparatorAsString();
      value = boolExpr.getRHSExpression();
      
      out.write("\r\n<form method=\"POST\" action=\"ruleFilter.jsp\">\r\n                <tr align=\"center\">\r\n                  <td class=\"text_small_black\"> ");
      // Data items are stored as "${Name}", the form written into the option values below, so
      // substring(2, length-1) strips the wrapper: "${Amount}" prints as "Amount".
      out.print(escapeHtml(variable.substring(2,variable.length()-1))); // variable name between ${ and }
      out.write(" </td>\r\n                  <td class=\"text_small_black\"> ");
      out.print(escapeHtml(comparator));
      out.write(" </td>\r\n                  <td class=\"text_small_black\"> ");
      out.print(escapeHtml(value));
      out.write(" </td>\r\n                  <td class=\"text_small_black\"> ");
      // The join column of every saved row always shows joinList[0].
      out.print(joinList[0]);
      // Each row is its own form, so its Delete button posts only that row's position i as index
      // together with action=Delete.
      out.write(" </td>\r\n                  <td>\r\n                    <input type=\"hidden\" name=\"index\" value= ");
      out.print(i);
      out.write(">\r\n                    <input type=\"hidden\" name=\"action\" value=\"Delete\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"actionBtn\" value=\"");
      out.print(I18NM.getMessage("MSG_DELETE"));
      out.write("\">\r\n                  </td>\r\n                </tr>\r\n</form>\r\n");

    } // end for
  } // end if
  
      // One form wraps the entry row and both buttons. Its hidden action defaults to "Add More",
      // and each button's onclick overwrites that value before submit, which picks the branch
      // taken above.
      out.write("\r\n<form method=\"POST\" action=\"ruleFilter.jsp\">\r\n");
      out.write("<input type=\"hidden\" name=\"action\" value=\"Add More\">\r\n");
      out.write("<!--   add one extra row for data entry -->\r\n");
  if (showInput) {
      out.write("\r\n                <tr align=\"center\" class=\"table_row\">\r\n                  <td>\r\n                    <select  class=\"input_text\" name=\"element\">\r\n                      <option value=\"\" selected>");
      out.print(I18NM.getMessage("MSG_SELECT_ONE"));
      out.write("</option>\r\n                      ");
      for (int i=0;i<ruleParams.length;i++) {
      out.write("\r\n                      <option value=\"");
      // The option value wraps the parameter name as "${name}", while the visible text is the bare
      // name.
      out.print("${"+ruleParams[i]+"}"); // ${Xyz} is the format for DataItem
      out.write("\" > ");
      out.print(ruleParams[i]); 
      out.write(" </option>\r\n                      ");

	} 
      out.write("\r\n                    </select>\r\n                  </td>\r\n                  <td>\r\n                    <select  class=\"input_text\" name=\"comparator\">\r\n                      ");

	for(int i=0;i<compList.length;i++) {
      out.write("\r\n                      <option value=\"");
      out.print(compList[i]);
      out.write("\" > ");
      out.print(compList[i]);
      out.write("\r\n                      </option>\r\n                      ");

	}
	
      out.write("\r\n                    </select>\r\n                  </td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=text name=\"value\" size=10>\r\n                  </td>\r\n                  <td>\r\n                    <select class=\"input_text\" name=\"join\">\r\n                      ");

	// The join choice is posted as "join".
	for(int i=0;i<joinList.length;i++) {
      out.write("\r\n                      <option value=\"");
      out.print(joinList[i]);
      out.write("\" > ");
      out.print(joinList[i]);
      out.write(" </option>\r\n                      ");

	}
      out.write("\r\n                    </select>\r\n                  </td>\r\n                  <td>\r\n                    <input type=\"hidden\" name=\"addNew\" value=\"true\">\r\n                  </td>\r\n                </tr>\r\n                ");
  }
      out.write("\r\n\r\n            </table>\r\n            <!--End Table for Data Filters-->\r\n            <!--Begin Table for Next and Cancel Buttons-->\r\n<table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n        <tr>\r\n        <td valign=\"bottom\">\r\n                    \r\n\t\t\t\t\t<input class=\"input_button\" type=\"submit\" name=\"actionBtn\" value=\"");
      out.print(I18NM.getMessage("BTN_ADD_MORE"));
      out.write("\" onclick=\"this.form.action.value='Add More'\">\r\n                </td>\r\n        <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"actionBtn\" value=\"");
      out.print(I18NM.getMessage("BTN_NEXT"));
      out.write("\" onclick=\"this.form.action.value='Next'\">\r\n                </td>\r\n</table>\r\n              <!--End Table for Done and Cancel Buttons-->\r\n              <!--Begin Table for \"Go Back\"-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ruleParam.jsp\" class=\"text_small_333333_bold\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_GO_BACK_TO_PREV_STEP"));
      out.write("</a>\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"Next\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for \"Go Back\"-->\r\n              </form>\r\n<br>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released in every case, including after an early return following a
      // redirect.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
