/*
 * Renders a latency-variance page for a chosen component, service and time range as HTML inside a
 * bordered layout. Each request first checks or builds the user's login state, using either SSO or
 * an existing session token. It then keeps a SessionUser and a ServiceLatencyBean in session
 * scope, copies request parameters into the bean, and writes dropdowns, a header and a chart area
 * from the bean's data. Helper methods pick locale-specific resource paths by probing the servlet
 * context and turn keys into localized text through a Localizer. Once the page context exists,
 * anything thrown while rendering clears the buffered output and is handed to the page context's
 * error handling.
 */
package org.apache.jsp.opcockpit;

import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.text.DateFormat;
import java.util.Locale;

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

/**
 * _jspService is the per-request entry point. The helper methods hold no state, so concurrent
 * requests share only the static init flag and the session attributes.
 */
public class _ServiceLatency extends HttpJspBase {

  /**
   * Formats a date in the Localizer's locale at the given style; every caller on this page passes
   * 1.
   */
  String format_DateTime(java.util.Date object, int Style, oracle.i18n.servlet.Localizer I18NM) {
	  oracle.i18n.text.OraDateFormat format = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance (Style, I18NM.getLocale());
	  return format.format(object);
  }
    /**
     * MessageFormat treats a single quote as the start of a quoted literal, so apostrophes are
     * swapped for &apos; before formatting and restored afterwards. For example "Can't open {0}"
     * with argument x becomes "Can't open x"; without the swap the quote would hide the
     * placeholder and drop the apostrophe. A literal &apos; already in the message also comes back
     * as an apostrophe.
     */
    public String format(String message, Object args[]) {
        message = message.replaceAll("'", "&apos;");
        String compoundMessage = java.text.MessageFormat.format(message, args);
        compoundMessage = compoundMessage.replaceAll("&apos;", "'");
        return compoundMessage;
    }
    
/**
 * Looks for a locale-specific copy of a web resource in a subfolder named after the request
 * locale, and returns the first path the servlet context can open. For /styles/ccore_am.css and
 * locale fr_CA it tries /styles/fr_CA/ccore_am.css, then the language_country form (the same path
 * when the locale has no variant), then /styles/fr/ccore_am.css. If none exists it returns
 * /styles/ccore_am.css.
 */
String rewriteURL(String url, HttpServletRequest request, ServletContext application) {
	try {
		Locale alocale = request.getLocale();

		// File is used only to split the path into folder and name. Where the separator is a
		// backslash, getPath yields backslashes, which the replace calls below turn back into
		// slashes for servlet-context lookups.
		java.io.File file = new java.io.File(url);
		String fileName = file.getName();
		String dirName = file.getParentFile().getPath();

		//check if a file exists for the complete locale
		String filePath = new String(dirName + "/" + alocale.toString() + "/" + fileName).replace('\\', '/');
		// A non-null stream only proves the resource is packaged in the web application; the
		// stream itself is not read.
		if (application.getResourceAsStream(filePath) != null)
			return filePath;		
		else {
			//check if a file exists for only language + country
			filePath = new String(dirName + "/" + alocale.getLanguage() + "_" + alocale.getCountry() + "/" + fileName).replace('\\', '/');
			if (application.getResourceAsStream(filePath) != null)
				return filePath;
			else {
				//check if a file exists for only language
				filePath = new String(dirName + "/" + alocale.getLanguage() + "/" + fileName).replace('\\', '/');
				if (application.getResourceAsStream(filePath) != null)
					return filePath;
				else
					return url;
			}
		}
	}
	catch (Exception e) { }
	// Any exception lands here and returns the original path. One example is a bare file name with
	// no folder, where getParentFile returns null.
	return url;
}

// Returns a message catalog file path as url.


String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext application) {
	// Uses the same probing order as rewriteURL, but the locale becomes a suffix on the file name
	// instead of a subfolder. For /js/messageCatalog.js and locale fr_CA it tries
	// /js/messageCatalog_fr_CA.js, then the language_country form, then /js/messageCatalog_fr.js,
	// and finally falls back to the given path.
	try {
		Locale alocale = request.getLocale();

		java.io.File file = new java.io.File(url);
		String fileName = file.getName();
		String dirName = file.getParentFile().getPath();
		
		// The name is split at its last dot, so a.b.js keeps a.b as the base and js as the
		// extension. A name with no dot makes lastIndexOf return -1 and substring throw, and the
		// catch then returns the original path.
		String fileName2 = fileName.substring(0, fileName.lastIndexOf('.'));
		String fileName3 = fileName.substring(fileName.lastIndexOf('.')+1, fileName.length());
		
		//check if a fileName exists for the complete locale
		String filePath = new String(dirName + "/" + fileName2 + "_" + alocale.toString() + "." +fileName3).replace('\\', '/');
		if (application.getResourceAsStream(filePath) != null)
			return filePath;		
		else {
			//check if a fileName exists for only language + country
			filePath = new String(dirName + "/" + fileName2 + "_" + alocale.getLanguage() + "_" + alocale.getCountry() + "." +fileName3).replace('\\', '/');
			if (application.getResourceAsStream(filePath) != null)
				return filePath;
			else {
				//check if a fileName exists for only language
				filePath = new String(dirName + "/" + fileName2 + "_" + alocale.getLanguage() + "." +fileName3).replace('\\', '/');
				if (application.getResourceAsStream(filePath) != null)
					return filePath;
				else
					return url;
			}
		}
	}
	catch (Exception e) { }
	// Reached only after an exception, so resolution failures never propagate to the caller.
	return url;
}

   
    // default globalized compound message
    final String createGlobalizedMessage(String aMessage, oracle.i18n.servlet.Localizer I18NM) {
        // Uses MSG_ as the key prefix; the three-argument form below builds the key.
        return  createGlobalizedMessage(aMessage, "MSG_", I18NM);
    }
    
    // compound globalized message with prefix
    final String createGlobalizedMessage(String aMessage, String prefix, oracle.i18n.servlet.Localizer I18NM) {
        // The key is the prefix plus the message with spaces turned into underscores and
        // upper-cased, so "Fault Count" becomes MSG_FAULT_COUNT. If building the key or the lookup
        // throws, for example on a null message, the catch falls through and the input text is
        // returned unchanged.
        try {
            
            // Construct the key to the message
            String key = new StringBuffer().append(prefix).append(aMessage.replace(' ', '_').toUpperCase()).toString();
            
            // if resource bundle contains the message then retrive it.
            // If not then compose one with the passed string
            return I18NM.getMessage(key);
            
        }catch(Exception e){}
        // return the passed value
        return aMessage;
    }
    
    // this method checks to see if the step name contains a trailing number
    // if it does then it is probably a user defined step and we must pull the
    // prefix and store it seperately
    final String [] splitStepName(String test) {
        
        // determine if step name contains a trailing value
        // if it does, then this step is a user defined step and 
        // must be handled differently than predefined or vendor defined steps
        int counter = test.length() - 1;
        // check if last character is a digit
        if( !Character.isDigit( test.charAt( counter ) ))
            return null;
        
        // get the instance of the userStep ie step1, step2, etc to retrieve
        // an establish a key to step instance name
        while(counter >=0 && Character.isDigit( test.charAt( counter )))
            counter--;
        
        // build a return value containing prefix and trailing value
        String newString[] = new String[2];
        // counter now points at the last non-digit, or is -1 when the whole name is digits. For
        // Step12 it stops at index 3, giving [Step, 12]; for 123 it gives an empty prefix and 123.
        // A name that does not end in a digit returns null earlier, and an empty name throws from
        // charAt.
        newString[0] = test.substring(0, counter + 1);
        newString[1] = test.substring(counter + 1);
        return newString;            
    }
    
    // returns the globalized name of a step
    final String getGlobalizedStepName(String stepName, oracle.i18n.servlet.Localizer I18NM) {
        // Names ending in digits are looked up by their prefix only and the number is appended. So
        // Step12 becomes the text for MSG_STEP_NAME_STEP followed by 12, while other names are
        // looked up whole. Any exception, such as the empty-name case in splitStepName, returns
        // the name unchanged.
        try {
            // split step name in case it's a user defined step
            String [] newName = splitStepName(stepName);
            
            // if split returns an array of values then we know this is 
            // a user defined step
            if( newName != null)
                return new StringBuffer().append(createGlobalizedMessage(newName[0],"MSG_STEP_NAME_", I18NM)).append(newName[1]).toString();

            // return globalized message associated with this step name
            return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);
            
        }catch(Exception e){}
        // return the passed value
        return stepName;
    }
    
  /**
   * Static, so it is shared by all instances. It is set after _jspx_init first runs so that later
   * requests skip the synchronized block.
   */
  private static boolean _jspx_inited = false;

  /**
   * Empty one-time hook, called the first time _jspService runs.
   */
  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
  }

  /**
   * Handles one request: acquires a page context, checks authentication, updates the session bean
   * from parameters and streams the HTML. The finally block must release the page context whatever
   * happens.
   */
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
    java.util.Stack _jspxTagObjects = new java.util.Stack();

    try {
      // The outer test avoids locking on every request. The inner test stops two requests that
      // both saw false from running the hook twice on this instance.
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
      // Asks for a session (true), an 8192-byte output buffer and auto-flush. The buffer is what
      // lets the catch block clear a partly written page.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      out.write("\r\n");
      out.write("\r\n<HTML>\r\n<HEAD>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // The Localizer is obtained from the request and supplies every visible label and the locale
      // used for dates.
      oracle.i18n.servlet.Localizer I18NM = null;
      I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The context path is prefixed so the link works wherever the application is deployed;
      // rewriteURL switches to a locale folder when one holds the stylesheet.
      out.print( new StringBuffer(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString() );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      // The message catalog script gets a locale suffix when such a file exists; the function
      // script on the next lines is always the shared one.
      out.print( new StringBuffer(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( new StringBuffer(request.getContextPath()).append("/js/I18NFunctions.js").toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // Sets UTF-8 decoding for request parameters. It must stay ahead of the first getParameter
      // call below, because the encoding only applies to parameters not yet read.
      request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
 
    com.taldador.webui.uibeans.SessionUser sessionUser = null;
    // Locking on the session makes get-or-create atomic, so parallel requests of one session share
    // a single SessionUser instead of each storing its own.
    synchronized (session) {
        sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
            sessionUser = new com.taldador.webui.uibeans.SessionUser();
            pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
    }
    out.write("\r\n");

  com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
  String sUser = sessionUser.getUserId();
  
  // Configuration is read on every request. A null value for /jsso/enable would throw on
  // equalsIgnoreCase, and a non-numeric /session/timeout makes parseInt throw. Both cases go to
  // the page's error handling.
  boolean useSSO =  com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true") ;
  String sessionToken = (String)session.getAttribute("token");
  String sessionTimeOut = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout");
  // The timeout is configured in minutes, while setMaxInactiveInterval takes seconds, so 30
  // becomes 1800.
  int timeOutMin = Integer.parseInt(sessionTimeOut);
  
  // with SSO the request must come from an authorized principal
  if (useSSO) 
  {
  	
  	 // if SSO auth fails or not authorized then throw new exception 
	  if (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")) {
		  // A missing principal, or one outside the owsm_admin role, ends the request with a
		  // ServletException before any session state changes.
		  iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
		  throw new ServletException("No user is logged. Bad JSSO Configuration");
	  }
	  else {	  // authorization successful
		  // No user is bound to this HTTP session yet. A new SSO token is created and stored with
		  // the session timeout, then the SessionUser is reset and bound to the remote user and to
		  // the access session for that token. The reset comes first so no state from an earlier
		  // user survives.
		  if (sUser == null || sUser.equals("")) {
			  sessionToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			  if (sessionToken == null) {
				  iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
				  throw new ServletException("Error creating SSO session");
			  }
			  else {
				  iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");				  
				  session.setAttribute("token", sessionToken);
				  session.setMaxInactiveInterval(60 * timeOutMin);
				  sessionUser.reset(); 
				  com.taldador.access.AccessSession accSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(sessionToken);
				  sessionUser.setUserId(request.getRemoteUser());
				  sessionUser.setAccessSession(accSession);
			  }
		  }
		  else {
			  // a logged in user without a token gets a new SSO session
			  if (sessionToken == null) {
				  // A known user without a token gets a fresh one. The stored user id is kept
				  // unless the check below finds a different remote user.
				  sessionToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
				  if (sessionToken == null) {
					  iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
					  throw new ServletException("Error creating SSO session");
				  }
				  session.setAttribute("token", sessionToken);
				  session.setMaxInactiveInterval(60 * timeOutMin);
			  }
			  // When the SSO principal's name no longer matches the stored user id, the
			  // SessionUser is reset and rebound to the current principal, using the access
			  // session for the current token.
			  if (!sUser.equals(request.getRemoteUser())){
				  iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
				  sessionUser.reset();
				  com.taldador.access.AccessSession accSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(sessionToken);
				  sessionUser.setUserId(request.getRemoteUser());
				  sessionUser.setAccessSession(accSession);
			  }
		  }
	  }
	}
  // without SSO a token is required when no user is logged in
  else {
		  // Without SSO, a request passes if either a user id or a token is present. With neither,
		  // SessionTimeoutException is thrown into the page's error handling.
		  if ((sUser == null || sUser.equals("")) && sessionToken == null)
		  {
			  throw new com.taldador.webui.exception.SessionTimeoutException();
		  }
  }
  
      out.write("\r\n");
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

  com.taldador.webui.uibeans.opcockpit.ServiceLatencyBean serviceLatencyBean = null;
  // Uses the same get-or-create under the session lock as SessionUser. The bean lives across
  // requests, so earlier selections carry over.
  synchronized (session) {
    serviceLatencyBean = (com.taldador.webui.uibeans.opcockpit.ServiceLatencyBean) pageContext.getAttribute("serviceLatencyBean", PageContext.SESSION_SCOPE);
    if (serviceLatencyBean == null){
      serviceLatencyBean = new com.taldador.webui.uibeans.opcockpit.ServiceLatencyBean();
      pageContext.setAttribute("serviceLatencyBean", serviceLatencyBean, PageContext.SESSION_SCOPE);
    }
  }
      out.write("\r\n<!-- When the page first loads none of these properties will be called. -->\r\n\r\n<!-- These properties are updated when the user clicks the \"DISPLAY  button -->\r\n");
      // introspecthelper converts the named parameter and calls the matching bean setter; an
      // absent parameter leaves that property as it was. The properties are applied in a fixed
      // order: interval and updateTime, then the time window, op, index, component and service,
      // then the session user, with all last.
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("serviceLatencyBean"), "interval", request.getParameter("interval"), request, "interval", false);
      out.write("\r\n");
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("serviceLatencyBean"), "updateTime", request.getParameter("updateTime"), request, "updateTime", false);
      out.write("\r\n\r\n<!-- The following properties are updated when the URL contains these parameters -->\r\n");
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("serviceLatencyBean"), "startTimeMillis", request.getParameter("startTimeMillis"), request, "startTimeMillis", false);
      out.write("\r\n");
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("serviceLatencyBean"), "endTimeMillis", request.getParameter("endTimeMillis"), request, "endTimeMillis", false);
      out.write("\r\n");
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("serviceLatencyBean"), "op", request.getParameter("op"), request, "op", false);
      out.write("\r\n");
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("serviceLatencyBean"), "currentIndex", request.getParameter("currentIndex"), request, "currentIndex", false);
      out.write("\r\n");
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("serviceLatencyBean"), "componentId", request.getParameter("componentId"), request, "componentId", false);
      out.write("\r\n");
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("serviceLatencyBean"), "serviceId", request.getParameter("serviceId"), request, "serviceId", false);
      out.write("\r\n");
 // Attaches the session user only when the bean has none, and always before the all parameter is
 // applied.
 if (serviceLatencyBean.getSessionUser() == null) { serviceLatencyBean.setSessionUser(sessionUser); } 
      out.write("\r\n");
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("serviceLatencyBean"), "all", request.getParameter("all"), request, "all", false);
      out.write("\r\n\r\n<title>");
      out.print(I18NM.getMessage("MSG_CONFLUENT_CORE_MONITOR"));
      out.write("</title>\r\n</HEAD>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"");
      out.print(request.getContextPath());
      // Both breadcrumb links pass all=reset, which reaches the bean through the last
      // introspection call above.
      out.write("/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n              <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                 <A href=\"Snapshot.jsp?all=reset\">");
      out.print(I18NM.getMessage("LABELS_OM"));
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ServiceLatency.jsp?all=reset\">");
      out.print(I18NM.getMessage("LABELS_SERVICE_STATISTICS"));
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print(I18NM.getMessage("MENU_LATENCY_VARIANCE"));
      out.write("\r\n              </TD>\r\n            </TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MENU_LATENCY_VARIANCE"));
      // The help window is opened by openBrWindow from the script included after the session
      // checks, with this page's help id as the cid parameter.
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/OMHelp.jsp?cid=ServiceLatency','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<!--Begin Table for Snapshot Data-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_LATENCY_VARIANCE_DISPLAY_CRITERIA"));
      out.write("</td>\r\n              </tr>\r\n              <tr>\r\n                <form name=\"myform\" action=\"ServiceLatency.jsp\" method=\"POST\">\r\n                  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                  <td class=\"text_small_black\" height=\"35\">\r\n<!--Begin Table for Probe Control Dropdowns-->\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_COMPONENT"));
      out.write("\r\n                          <select name=\"componentId\" onChange=\"newSelection(this)\">\r\n                            ");

                              // When no component is selected, the first one becomes the default
                              // for both dropdowns and the header. With no components at all, a
                              // single option with the localized all label is written. In that
                              // case selectedComponent can stay null: the loop below never runs,
                              // and the header prints an empty name.
                              String [] componentIds = serviceLatencyBean.getComponentIds();
                              String selectedComponent = serviceLatencyBean.getComponentId();
                              if (selectedComponent == null && componentIds.length > 0)
                              {
                                  selectedComponent = componentIds[0];
                              }
                              else if(componentIds.length == 0)
                              {
                            
      out.write("\r\n                            <option> ");
      out.print(I18NM.getMessage("MSG_ALL"));
      out.write(" </option>\r\n                            ");

                              }
                              
                              for (int i = 0; i < componentIds.length; i++) {
                                String option = componentIds[i];
                                String componentName = serviceLatencyBean.getComponentName(option);
                                // The id equal to selectedComponent is marked selected and every
                                // other id gets a plain option. Labels come from getComponentName,
                                // while option values are the raw ids.
                                if (selectedComponent.equals(option)) {
                            
      out.write("\r\n                            <option value=\"");
      out.print(option);
      out.write("\" selected=\"\"> ");
      out.print(componentName);
      out.write(" </option>\r\n                            ");

                                } else {
                            
      out.write("\r\n                            <option value=\"");
      out.print(option);
      out.write("\"> ");
      out.print(componentName);
      out.write(" </option>\r\n                            ");

                                }
                            }
                            
      out.write("\r\n                          </select>\r\n                          ");

                              // Covers every component, not just the selected one. Each service id
                              // is written as two hidden fields: one named after the component
                              // that holds the id, and one named by component id plus service id
                              // that holds the display name. Component c1 with service s7 yields
                              // c1=s7 and c1s7=name, and both post with the form.
                              for (int i = 0; i < componentIds.length; i++) {
                                 String componentId = componentIds[i];
                                 String[] sids = serviceLatencyBean.getServiceIds(componentId);
                                 for (int z = 0; z < sids.length; z++) {
                                    String sid = sids[z];
                              
      out.write("\r\n                                <input type=\"hidden\" name=\"");
      out.print(componentId);
      out.write("\" value=\"");
      out.print(sid);
      out.write("\">\r\n                                <input type=\"hidden\" name=\"");
      out.print( new StringBuffer(componentId).append(sid).toString() );
      out.write("\" value=\"");
      out.print(serviceLatencyBean.getServiceName(componentId, sid));
      out.write("\">\r\n                              ");

                                 }
                              }
                            
      out.write("\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_SERVICE"));
      out.write("\r\n                          <select name=\"serviceId\">\r\n                            <option value=\"");
com.taldador.webui.uibeans.opcockpit.ServiceLatencyBean bean =serviceLatencyBean;
      // The first service option always posts the fixed value ALL SERVICES under the localized
      // label, and it is written even when there are no components.
      out.print("ALL SERVICES");
      out.write("\">\r\n                              ");
      out.print(I18NM.getMessage("LABELS_ALL_SERVICES"));
      out.write("\r\n                            </option>\r\n                            ");

                              // Services are listed only when components exist, taken from the
                              // cached ids of the selected or default component. The option equal
                              // to the bean's current serviceId is marked selected.
                              if (componentIds.length > 0) {
                              String [] serviceIds = serviceLatencyBean.getCachedServiceIds(selectedComponent);
                              String selectedService = serviceLatencyBean.getServiceId();
                              for (int i = 0; i < serviceIds.length; i++) {
                                String option = serviceIds[i];
                                String serviceName = serviceLatencyBean.getServiceName(selectedComponent, option);
                                if (selectedService.equals(option)) {
                            
      out.write("\r\n                            <option value=\"");
      out.print(option);
      out.write("\" selected=\"\"> ");
      out.print(serviceName);
      out.write(" </option>\r\n                            ");

                                } else {
                            
      out.write("\r\n                            <option value=\"");
      out.print(option);
      out.write("\"> ");
      out.print(serviceName);
      out.write(" </option>\r\n                            ");

                                }
                              }
                              }
                            
      out.write("\r\n                          </select>\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_TIME_RANGE"));
      out.write("\r\n                          <select name=\"interval\">\r\n                          ");

                            // Each range string from the bean is matched against seven known
                            // values to choose its label, for example LAST HOUR shows
                            // MSG_LAST_HOUR. A range outside those seven gets an option with an
                            // empty label. The selected and unselected branches write the same
                            // labels and differ only in the selected attribute, so adding a range
                            // means editing both branches.
                            String[] ranges = serviceLatencyBean.getTimeRanges();
                            String selected = serviceLatencyBean.getInterval();
                            String range = "";
                            for (int i = 0; i < ranges.length; i++) {
                              range = ranges[i];
                              if (range.equals(selected)) {
                          
      out.write("\r\n                            <option value=\"");
      out.print(range);
      out.write("\" selected=\"\">\r\n\t\t\t\t\t\t\t ");
if(range.equals("LAST 10 MINUTES")){ 
      out.write("\r\n                            ");
      out.print(I18NM.getMessage("MSG_LAST_TEN_MINUTES"));
      out.write("\r\n                            ");
 } 
      out.write("\r\n                            ");
if(range.equals("LAST HOUR")){ 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_HOUR"));
      out.write("\r\n                            ");
 } 
      out.write("\r\n                            ");
if(range.equals("LAST 2 HOURS")){ 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_TWO_HOURS"));
      out.write("\r\n                            ");
 } 
      out.write("\r\n                            ");
if(range.equals("LAST DAY")){ 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_DAY"));
      out.write("\r\n                            ");
 } 
      out.write("\r\n                            ");
if(range.equals("LAST 15 DAYS")){ 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS"));
      out.write("\r\n                            ");
 } 
      out.write("\r\n                            ");
if(range.equals("LAST 30 DAYS")){ 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_THIRTY_DAYS"));
      out.write("\r\n                            ");
 } 
      out.write("\r\n                            ");
if(range.equals("LAST 60 DAYS")){ 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_SIXTY_DAYS"));
      out.write("\r\n                            ");
 } 
      out.write("\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ");

                              } else {
                          
      out.write("\r\n                            <option value=\"");
      out.print(range);
      out.write("\">\r\n\t\t\t\t\t\t\t");
if(range.equals("LAST 10 MINUTES")){ 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_TEN_MINUTES"));
      out.write("\r\n\t\t\t\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t\t\t\t");
if(range.equals("LAST HOUR")){ 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_HOUR"));
      out.write("\r\n\t\t\t\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t\t\t\t");
if(range.equals("LAST 2 HOURS")){ 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_TWO_HOURS"));
      out.write("\r\n\t\t\t\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t\t\t\t");
if(range.equals("LAST DAY")){ 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_DAY"));
      out.write("\r\n\t\t\t\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t\t\t\t");
if(range.equals("LAST 15 DAYS")){ 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS"));
      out.write("\r\n\t\t\t\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t\t\t\t");
if(range.equals("LAST 30 DAYS")){ 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_THIRTY_DAYS"));
      out.write("\r\n\t\t\t\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t\t\t\t");
if(range.equals("LAST 60 DAYS")){ 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_SIXTY_DAYS"));
      out.write("\r\n\t\t\t\t\t\t\t");
 } 
      out.write("\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ");

                              }
                            }
                          
      out.write("\r\n                          </select>\r\n                        </td>\r\n\r\n                      </tr>\r\n                    </table>\r\n<!--End Table for Probe Control Dropdowns-->\r\n                    <br/>\r\n                    <input type=\"submit\" name=\"button1\" value=\"");
      // Posting the form sends the hidden updateTime=update field together with the dropdown
      // values back to this page, where the introspection calls above apply them.
      out.print(I18NM.getMessage("BTN_DISPLAY"));
      out.write("\" class=\"input_button\" />\r\n\t\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"Display\"/>\r\n                  </td>\r\n                </form>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Snapshot Data-->\r\n<!--Use this BR between the table above and Corda chart--><br>\r\n<!--Begin container for Corda chart-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n                   frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                    <tr>\r\n                        <td class=\"table_header\">");
      out.print(I18NM.getMessage("MENU_LATENCY_VARIANCE"));
      out.write("</td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td>\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                    <tr>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
      out.print(I18NM.getMessage("MSG_COMPONENT"));
      out.write("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ");
      // Covers the case where no component exists and none was chosen, printing an empty name.
      out.print(selectedComponent == null? "": serviceLatencyBean.getComponentName(selectedComponent));
      out.write("\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
      out.print(I18NM.getMessage("LABELS_SERVICE"));
      out.write("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ");
      out.print(serviceLatencyBean.getServiceName());
      out.write("\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
      out.print(I18NM.getMessage("LABELS_START"));
      out.write("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t");
 // The bean's start and end times arrive as strings and are parsed with a SimpleDateFormat using
 // its default pattern and the JVM's default locale, so they must match that form. A
 // ParseException goes to the page's error handling. The parsed dates are then shown in the user's
 // locale.
 DateFormat od = new java.text.SimpleDateFormat();
				   java.util.Date ds= od.parse(serviceLatencyBean.getStartTime());
	   
      out.write("\r\n                          ");
      out.print(format_DateTime(ds,  1, I18NM));
      out.write("\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
      out.print(I18NM.getMessage("LABELS_END"));
      out.write("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t");
 // Reuses the same parser as the start time, so both strings must share one format.
 java.util.Date df= od.parse(serviceLatencyBean.getEndTime()); 
      out.write("\r\n                          ");
      out.print(format_DateTime(df,  1, I18NM));
      out.write("\r\n                        </span>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"312\" align=\"center\" class=\"text_small_black\">\r\n                  ");
      // The chart area is whatever HTML the bean builds from the request, written as is.
      out.print(serviceLatencyBean.getEmbeddedHtml(request));
      out.write("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Discards buffered output so error handling does not start after a half-written page; with
      // a zero-size buffer there is nothing to clear.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // Hands the throwable to the page context's error handling; if the page context was never
      // obtained, nothing further happens here.
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      {
       // Release any tag handlers still held by this request
      while (!_jspxTagObjects.isEmpty()) {
        ((Tag) _jspxTagObjects.pop()).release();
      }
      }
      // Returns the page context to the factory whether or not rendering failed; this is skipped
      // only when the factory itself was never obtained.
      if (_jspxFactory != null)
        _jspxFactory.releasePageContext(pageContext);
    }
  }
}
