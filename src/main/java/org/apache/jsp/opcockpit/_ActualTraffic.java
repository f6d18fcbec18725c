/*
 * Renders an HTML page that shows SLA compliance for one component and service over a chosen time
 * range, with _jspService writing the whole document to the response. Before the body it resolves
 * locale-specific stylesheet and message-catalog URLs, makes sure a session-scoped SessionUser
 * exists, and runs a single-sign-on check that can rebind that user or stop the request. It then
 * copies request parameters onto a session-scoped ActualTrafficBean, which supplies the component,
 * service and time-range lists, the start and end times and the chart markup. The helper methods
 * localize text through the request's Localizer and return their input when a lookup fails. Any
 * Throwable thrown while rendering discards the buffered output and goes to the page context's
 * error handling.
 */
package org.apache.jsp.opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.uibeans.LoginBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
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

import org.apache.jasper.runtime.JspRuntimeLibrary;

/**
 * Apart from the static init flag, the class has no fields; every per-request value is a local in
 * _jspService, so one instance can serve concurrent requests.
 */
public class _ActualTraffic extends HttpJspBase
{
	//use user defined format_DateTime
	String format_DateTime(java.util.Date Date, int style, oracle.i18n.servlet.Localizer I18NM){
		// Builds a new formatter on each call for the locale the Localizer resolved for this
		// request, so dates follow the request's language; style takes a DateFormat constant, and
		// _jspService passes LONG for both the start and end times.
		final oracle.i18n.text.OraDateFormat _format = 
		    oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
		return _format.format(Date);}


	/**
	 * Escapes the five characters that are special in HTML text and quoted attributes, so that
	 * a<b"c becomes a&lt;b&quot;c. A null input returns null, not an empty string.
	 */
	private static String escapeHtml(String s) {
		if (s == null) return null;
		// The input length is only a starting capacity; the buffer grows when escapes make the
		// text longer.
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

	public String format(String globalizedMsg, Object[] arguments) {
		// MessageFormat treats a single quote as the start of quoted literal text, which would
		// stop placeholders such as {0} after an apostrophe from being filled. Hiding apostrophes
		// as &apos; during formatting keeps them literal.
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		String globalizedCompoundMessage = java.text.MessageFormat.format(globalizedMsg, arguments);
		// Restores the apostrophes hidden above, so "it's {0}" with the argument "done" gives
		// "it's done".
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
		return globalizedCompoundMessage;
	}

	// Looks for a locale specific directory holding the resource, otherwise returns the given url
	String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt){
	 // Tries three locale-named subdirectories beside the resource, most specific first. For
	 // /styles/ccore_am.css and locale fr_CA the candidates are /styles/fr_CA/ccore_am.css, then
	 // the language_country form (the same string here; it differs only for locales with a
	 // variant), then /styles/fr/ccore_am.css. If none exists, the original url is returned.
	 try{
		java.util.Locale locale = request.getLocale();
		File f = new File(url);
		String completeName = f.getName();
		// A bare file name has no parent, so getPath throws a NullPointerException here; the catch
		// below then returns the original url.
		String path = f.getParentFile().getPath();
			 	
		// File builds the path with the platform separator, so backslashes are turned back into
		// slashes to make a servlet-context resource path.
		String newURL = new String(path + "/"
					+ locale.toString()
					+ "/" +completeName).replace('\\', '/');
		// Only whether a stream comes back is checked. Null means the context has no resource at
		// that path, so the next, less specific candidate is tried.
		if(ctxt.getResourceAsStream(newURL) == null){
			newURL = new String(path + "/"
					+ locale.getLanguage()
					+ "_"
					+ locale.getCountry()
					+ "/" +completeName).replace('\\', '/');
			if(ctxt.getResourceAsStream(newURL) == null){
				newURL = new String(path + "/"
					+ locale.getLanguage()
					+ "/" +completeName).replace('\\', '/');
					if(ctxt.getResourceAsStream(newURL) == null)
			 			return url;}
		}
	return newURL;

	 }
	 catch(Exception exc){ return url;}
	}

	// Looks for a locale suffixed variant of the file, otherwise returns the given url
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt){
	 // Works like rewriteURL but puts the locale in the file name instead of a directory. For
	 // /js/messageCatalog.js and locale de_DE it tries /js/messageCatalog_de_DE.js, then the
	 // language_country form, then /js/messageCatalog_de.js, and otherwise returns the given url.
	 try{
		java.util.Locale locale = request.getLocale();
		File f = new File(url);
		String completeName = f.getName();
		String path = f.getParentFile().getPath();
		// Splits at the last dot, so a.b.js gives the name a.b and the extension js. A name with
		// no dot makes lastIndexOf return -1, substring throws, and the catch returns the url
		// unchanged.
		String fileName = completeName.substring(0, completeName.lastIndexOf('.'));
		String extension = completeName.substring(completeName.lastIndexOf('.') + 1, completeName.length());

		String newURL = new String(path + "/"
					+ fileName
					+ "_"
					+ locale.toString()
					+ "." +extension).replace('\\', '/');
		if(ctxt.getResourceAsStream(newURL) == null){
			newURL = new String(path + "/"
					+ fileName
					+ "_"
					+ locale.getLanguage()
					+ "_"
					+ locale.getCountry()
					+ "." +extension).replace('\\', '/');
			if(ctxt.getResourceAsStream(newURL) == null){
				newURL = new String(path + "/"
					+ fileName
					+ "_"
					+ locale.getLanguage()
					+ "." +extension).replace('\\', '/');
					if(ctxt.getResourceAsStream(newURL) == null)
			 			return url;}
		}
	return newURL;

	 }
	 catch(Exception exc){ return url;}
	}


	// Create a globalized message (i.e. looks up a message key in a properties file,
	// finds it and returns it). The default prefix on the messages in this properties file
	// is MSG_
	final String createGlobalizedMessage(String in, oracle.i18n.servlet.Localizer I18NM)
	{
		// Uses the default MSG_ prefix, so an input of "Help" is looked up under the key MSG_HELP.
		return this.createGlobalizedMessage(in, "MSG_", I18NM);
	}

	// Create a globalized message, looking up a message key in a properties file,
	// finding it and then returning it. This version allows you to pass in your
	// own prefix such as MSG_STEP_NAME_ if you are creating step names in the properties file
	final String createGlobalizedMessage(String in, String prefix, oracle.i18n.servlet.Localizer I18NM)
	{
		try
		{
			// Builds the key by turning spaces into underscores and upper-casing the input. The
			// prefix MSG_STEP_NAME_ with the input "Next step" gives MSG_STEP_NAME_NEXT_STEP.
			String key = new StringBuffer().append(prefix).append(in.replace(' ', '_').toUpperCase()).toString();
			return I18NM.getMessage(key);
		}
		catch(Exception exc)
		{
			// Any exception from building the key or from the lookup shows the raw input instead,
			// so the page still has readable text.
			return in;
		}
	}

	// Splits a string into its text and numeric parts. So "Step1" will
	// become { "Step", "1"} if parsed, otherwise if the last character is not
	// a digit a null value will be returned.
	final String[] splitStepName(String input)
	{
		// Walks back from the last character over the run of trailing digits. With "Step12", pos
		// starts at 5, stops at 3 on 'p', and the parts are "Step" and "12".
		int len = input.length();
		int pos = len - 1;

		// If the last char not digit then we don't handle it
		if (! Character.isDigit(input.charAt(pos)))
		{
			return null;
		}

		// The empty body is intended: the loop only moves pos to the last non-digit before the
		// trailing digits.
		for( ; Character.isDigit(input.charAt(pos)) && pos >= 0; pos--)
		{
			// Do nothing
		}

		String[] result = new String[2];
		// pos+1 is the index of the first trailing digit, which is the boundary between the text
		// part and the number.
		result[0] = input.substring(0, pos+1);
		result[1] = input.substring(pos+1);
		return result;
	}

	/**
	 * Localizes only the text part of a step name and appends the number unchanged. "Step 3"
	 * splits into "Step " and "3", the text part is looked up under MSG_STEP_NAME_STEP_, and "3"
	 * follows the localized text. A name without trailing digits is looked up whole under the same
	 * prefix, and any exception returns the input.
	 */
	final String getGlobalizedStepName(String in, oracle.i18n.servlet.Localizer I18NM)
	{
		try
		{
			String[] comps = splitStepName(in);
			if (comps != null)
			{
				return  new StringBuffer()
						.append(this.createGlobalizedMessage(comps[0], "MSG_STEP_NAME_", I18NM))
				        .append(comps[1])
				        .toString();
			}
			else
			{
				return this.createGlobalizedMessage(in, "MSG_STEP_NAME_", I18NM);
			}
		}
		catch(Exception exc) { return in; }
	}




  /**
   * Static, so it is shared by every instance of the class; it records that _jspx_init has already
   * run.
   */
  private static boolean _jspx_inited = false;

  /**
   * Has no body, so the one-time initialization guarded by _jspx_inited does nothing beyond
   * setting that flag.
   */
  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
  }

  /**
   * The SSO check and the bean population must come before the body markup. The body reads the
   * bean's state, and the check can throw before anything past the head is written.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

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
      // Double-checked flag: the unlocked read skips locking once initialization is done, and the
      // second read inside the lock stops two first requests from both running _jspx_init.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // Set before the page context and its writer are created, so the output is encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments give no error page URL, require a session, use an 8192-character output
      // buffer, and flush automatically when the buffer fills.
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

  //------------- i18N requirements - start
  oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
  //------------- i18N requirements - end


      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The context path is prepended because rewriteURL returns a path inside the web
      // application. When no locale variant exists, the result falls back to /styles/ccore_am.css.
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      // Same lookup, but for a locale-suffixed catalog file name, such as messageCatalog_de.js for
      // a German request.
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");


      out.write("\r\n\r\n");

  // Applies to the request.getParameter calls further down, which then read form fields as UTF-8.
  // It must stay ahead of the first parameter read to take effect.
  request.setCharacterEncoding("UTF-8");


      out.write("\r\n\r\n");


      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      com.taldador.webui.uibeans.SessionUser sessionUser = null;
      // Locks the session so that two concurrent requests of one session cannot each create and
      // store their own SessionUser; the check and the store happen as one step.
      synchronized (session) {
        sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
          sessionUser = new com.taldador.webui.uibeans.SessionUser();
          pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n");
  /* SSO */

ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
// A null or empty id means no user has been bound to this session yet.
String sUser = sessionUser.getUserId();
// Any value other than "true", ignoring case, turns SSO off for this request.
boolean useSSO = (ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")).equalsIgnoreCase("true") ? true:false;

String authToken = (String)session.getAttribute("token");
// The value is in minutes; it is multiplied by 60 below because setMaxInactiveInterval takes
// seconds, so 30 gives 1800. A non-numeric value throws NumberFormatException, which the outer
// catch passes to handlePageException.
int timeoutMin = Integer.parseInt( ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

// In SSO mode the container must already have authenticated the caller in the role owsm_admin.
// Otherwise the request stops here, before any session state changes.
if(useSSO ==true && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")))
{
	iLOGGER.log(Level.INFO, "User not in role");
	throw new ServletException("No user is logged. Bad JSSO Configuration");
}

// With a bound user and SSO, a missing token is created and a different remote user replaces the
// bound one. With a bound user and no SSO, nothing changes. With no user and SSO, a token is
// created and the remote user is bound. With no user, no SSO and no token, a
// SessionTimeoutException ends the request.
if (sUser != null && !sUser.equals("")){
	// user is logged into session
	if(useSSO ==true)
	{
		// in SSO Mode
		if(authToken == null)
		{
			// No auth token but we have a session user. Create a new sso session and create a new authtoken, update the seseion
			authToken = LoginBean.createSSOSession();
			// A null token counts as a failure and aborts the request instead of going on without
			// an SSO session.
			if(authToken == null)
			{
				iLOGGER.log(Level.INFO, "error creating sso session");
		   		throw new ServletException("Error creating SSO session");
			}
			// Storing the token makes later requests of this session skip the creation step above.
			session.setAttribute("token",authToken);
			session.setMaxInactiveInterval(60 * timeoutMin);
		}
		// Compares against the container's remote user, so a change of signed-in user within the
		// same session is picked up on the next request.
		if(!sUser.equals(request.getRemoteUser()))
		{
			// if the sUser != the request user
			iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
			// reset clears the previous user's state before the new id and access session are set
			// on the same session-scoped object.
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}

	}

}
else
{
	// sUser is null or empty
	if(useSSO == true)
	{
		// With no bound user in SSO mode, a new SSO session is created here even if the session
		// still holds a token from earlier.
		authToken = LoginBean.createSSOSession();
		if(authToken == null)
		{
			iLOGGER.log(Level.INFO, "Error in SSO creation");
		   	 throw new ServletException("Error creating SSO session");
		}
		else
		{
			iLOGGER.log(Level.INFO, "New user session");

			session.setAttribute("token",authToken);
			session.setMaxInactiveInterval(60 * timeoutMin);

			// Binds the container's remote user and an access session built from the new token,
			// the same steps as in the user-change branch above.
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}

	}
	else
	{
		// Without SSO, a session that has a token but no user passes through; only the absence of
		// both counts as a timeout.
		if(authToken == null)
		{
			// no session user and no auth token
			throw new com.taldador.webui.exception.SessionTimeoutException();
		}
	}
}
  /* End SSO */


      out.write("\r\n");


//   ---javascript for open a new window----
 

      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");


/*****************************************************************************************
 *** Per-page object initialization
 *****************************************************************************************
 */

      com.taldador.webui.uibeans.opcockpit.ActualTrafficBean actualTrafficBean = null;
      // Same locking as for sessionUser. The bean lives in the session, so it keeps the user's
      // selections across requests.
      synchronized (session) {
        actualTrafficBean = (com.taldador.webui.uibeans.opcockpit.ActualTrafficBean) pageContext.getAttribute("actualTrafficBean", PageContext.SESSION_SCOPE);
        if (actualTrafficBean == null){
          actualTrafficBean = new com.taldador.webui.uibeans.opcockpit.ActualTrafficBean();
          pageContext.setAttribute("actualTrafficBean", actualTrafficBean, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n<!-- When the page first loads none of these properties will be called. -->\r\n\r\n<!-- These properties are updated when the user clicks the \"DISPLAY  button -->\r\n");
      // Each introspecthelper call copies the request parameter with the same name onto the bean
      // property, converting the string to the property's type. With false as the last argument, a
      // bean that lacks the setter raises an error instead of being skipped.
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("actualTrafficBean"), "interval", request.getParameter("interval"), request ,"interval", false);
      out.write("\r\n");
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("actualTrafficBean"), "updateTime", request.getParameter("updateTime"), request ,"updateTime", false);
      out.write("\r\n\r\n<!-- The following properties are updated when the URL contains these parameters -->\r\n");
      // The time window and paging values come from links that carry them in the URL, not from the
      // form below.
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("actualTrafficBean"), "startTimeMillis", request.getParameter("startTimeMillis"), request ,"startTimeMillis", false);
      out.write("\r\n");
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("actualTrafficBean"), "endTimeMillis", request.getParameter("endTimeMillis"), request ,"endTimeMillis", false);
      out.write("\r\n");
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("actualTrafficBean"), "op", request.getParameter("op"), request ,"op", false);
      out.write("\r\n");
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("actualTrafficBean"), "currentIndex", request.getParameter("currentIndex"), request ,"currentIndex", false);
      out.write("\r\n");
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("actualTrafficBean"), "componentId", request.getParameter("componentId"), request ,"componentId", false);
      out.write("\r\n");
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("actualTrafficBean"), "serviceId", request.getParameter("serviceId"), request ,"serviceId", false);
      out.write("\r\n");
      // Binds the session user only once. The SSO block changes the same session-scoped
      // SessionUser in place, so the bean still sees later user changes.
      if (actualTrafficBean.getSessionUser() == null) {
        actualTrafficBean.setSessionUser(sessionUser); 
      }
      out.write("\r\n");
      // Applied after the session user is bound; the breadcrumb links below send all=reset to this
      // page and to Snapshot.jsp.
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("actualTrafficBean"), "all", request.getParameter("all"), request ,"all", false);
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n<title>");
      out.print( I18NM.getMessage("MSG_CONFLUENT_CORE_MONITOR") );
      out.write("</title>\r\n</HEAD>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n              <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                <A href=\"Snapshot.jsp?all=reset\">");
      out.print( I18NM.getMessage("LABELS_OM") );
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ActualTraffic.jsp?all=reset\">");
      out.print( I18NM.getMessage("LABELS_OVERALL_STATISTICS") );
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print( I18NM.getMessage("LABELS_SLA_COMPLIANCE") );
      out.write("\r\n\t      </TD>\r\n            </TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print( I18NM.getMessage("LABELS_SLA_COMPLIANCE") );
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/OMHelp.jsp?cid=ActualTraffic','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print( I18NM.getMessage("MSG_HELP") );
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<!--Begin Table for Snapshot Data-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">");
      out.print( I18NM.getMessage("LABELS_SLA_COMPLIANCE_DISP_CRITERIA") );
      // The form posts back to this page with the hidden field updateTime=update, which the next
      // request copies into the bean's updateTime property.
      out.write("</td>\r\n              </tr>\r\n              <tr>\r\n                <form name=\"myform\" action=\"ActualTraffic.jsp\" method=\"POST\">\r\n                  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                  <td class=\"text_small_black\" height=\"35\">\r\n<!--Begin Table for Probe Control Dropdowns-->\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_COMPONENT") );
      out.write("\r\n                          <select name=\"componentId\" onChange=\"newSelection(this)\">\r\n                            ");
      java.lang.String[] componentIds = actualTrafficBean.getComponentIds(); 
      // Defaults the selection to the first component when the bean has none. With an empty list,
      // a single localized "All" option is written instead and selectedComponent can stay null.
      java.lang.String selectedComponent = actualTrafficBean.getComponentId(); if (selectedComponent == null && componentIds.length > 0) { selectedComponent = componentIds[0]; } else if (componentIds.length == 0) { 
      out.write("\r\n                            <option> ");
      out.print( I18NM.getMessage("MSG_ALL") );
      out.write(" </option>\r\n                            ");
 } 
 for(int i = 0; i < componentIds.length; i++){ String option = componentIds[i]; 
 String componentName = actualTrafficBean.getComponentName(option); 
 // Only the option equal to the current selection gets the selected attribute.
 if(selectedComponent.equals(option)){ 
      out.write("\r\n                            <option value=\"");
      out.print(option);
      out.write("\" selected=\"\"> ");
      out.print(componentName);
      out.write(" </option>\r\n                            ");
 }else{ 
      out.write("\r\n                            <option value=\"");
      out.print(option);
      out.write("\"> ");
      out.print(componentName);
      out.write(" </option>\r\n                            ");
 }} 
      out.write("\r\n                          </select>\r\n                          ");
 // Writes two hidden fields for each component and service. For component C1 with service S1, one
 // field is named C1 with value S1 and another is named C1S1 and holds the service name. The form
 // therefore carries the service lists of every component, not only the selected one.
 for(int i = 0; i < componentIds.length; i++){ String componentId = componentIds[i];
                              String[] sids = actualTrafficBean.getServiceIds(componentIds[i]);
                              for(int z = 0; z < sids.length; z++){ String sid = sids[z]; 
      out.write("\r\n                                <input type=\"hidden\" name=\"");
      out.print(componentId);
      out.write("\" value=\"");
      out.print(sid);
      out.write("\">\r\n                                <input type=\"hidden\" name=\"");
      out.print(new StringBuffer().append(componentId).append(sid).toString());
      out.write("\" value=\"");
      out.print(actualTrafficBean.getServiceName(componentId, sid));
      out.write("\">\r\n                              ");
			      }}
      out.write("\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("LABELS_SERVICE") );
      out.write("\r\n                          <select name=\"serviceId\">\r\n                            <option value=\"");
      com.taldador.webui.uibeans.opcockpit.ActualTrafficBean bean = actualTrafficBean;
      // The first option's value is the literal ALL SERVICES, shown with a localized label.
      out.print("ALL SERVICES");
      out.write("\">\r\n                              ");
      out.print( I18NM.getMessage("LABELS_ALL_SERVICES") );
      out.write("\r\n                            </option>\r\n                            ");
 String selectedService = actualTrafficBean.getServiceId(); 
 if(componentIds.length > 0) { 
 // Services come from the bean's cached list for the selected component and are written only when
 // at least one component exists.
 String[] serviceIds = actualTrafficBean.getCachedServiceIds(selectedComponent); 
 for(int i = 0; i < serviceIds.length; i++){ String option = serviceIds[i]; 
 String serviceName = actualTrafficBean.getServiceName(selectedComponent, option); 
 if(selectedService.equals(option)){ 
      out.write("\r\n                            <option value=\"");
      out.print(option);
      out.write("\" selected=\"\"> ");
      out.print(serviceName);
      out.write(" </option>\r\n                            ");
 }else{ 
      out.write("\r\n                            <option value=\"");
      out.print(option);
      out.write("\"> ");
      out.print(serviceName);
      out.write(" </option>\r\n                            ");
 }} }
      out.write("\r\n                          </select>\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("LABELS_TIME_RANGE") );
      out.write("\r\n                          <select name=\"interval\">\r\n                          ");
 // Each range value is a fixed English key that is mapped to a message below. A value that is not
 // one of the seven known strings gets an option with an empty label.
 String[] ranges = actualTrafficBean.getTimeRanges();
		            String selected = actualTrafficBean.getInterval();
			    String value = ""; 
 for(int rangeIndex = 0; rangeIndex < ranges.length; rangeIndex++){ 
 value = ranges[rangeIndex]; 
 // The two branches differ only in the selected attribute on the option.
 if(value.equals(selected)) { 
      out.write("\r\n                            <option value=\"");
      out.print(value);
      out.write("\" selected=\"\">\r\n                                ");
 if(value.equals("LAST 10 MINUTES")){ 
      out.write("\r\n\t\t\t\t");
      out.print( I18NM.getMessage("MSG_LAST_TEN_MINUTES") );
      out.write("\r\n\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t");
 if(value.equals("LAST HOUR")){ 
      out.write("\r\n\t\t\t\t");
      out.print( I18NM.getMessage("MSG_LAST_HOUR") );
      out.write("\r\n\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t");
 if(value.equals("LAST 2 HOURS")){
      out.write("\r\n\t\t\t\t");
      out.print( I18NM.getMessage("MSG_LAST_TWO_HOURS") );
      out.write("\r\n\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t");
 if(value.equals("LAST DAY")){ 
      out.write("\r\n\t\t\t\t");
      out.print( I18NM.getMessage("MSG_LAST_DAY") );
      out.write("\r\n\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t");
 if(value.equals("LAST 15 DAYS")){ 
      out.write("\r\n\t\t\t\t");
      out.print( I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS") );
      out.write("\r\n\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t");
 if(value.equals("LAST 30 DAYS")){ 
      out.write("\r\n\t\t\t\t");
      out.print( I18NM.getMessage("MSG_LAST_THIRTY_DAYS") );
      out.write("\r\n\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t");
 if(value.equals("LAST 60 DAYS")){ 
      out.write("\r\n\t\t\t\t");
      out.print( I18NM.getMessage("MSG_LAST_SIXTY_DAYS") );
      out.write("\r\n\t\t\t\t");
 } 
      out.write("\r\n\r\n                            </option>\r\n                          ");
 }else{ 
      out.write("\r\n                            <option value=\"");
      out.print(value);
      out.write("\">\r\n                               ");
 if(value.equals("LAST 10 MINUTES")) { 
      out.write("\r\n\t\t\t\t     ");
      out.print( I18NM.getMessage("MSG_LAST_TEN_MINUTES") );
      out.write("\r\n\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t");
 if(value.equals("LAST HOUR")){ 
      out.write("\r\n\t\t\t\t     ");
      out.print( I18NM.getMessage("MSG_LAST_HOUR") );
      out.write("\r\n\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t");
 if(value.equals("LAST 2 HOURS")){ 
      out.write("\r\n\t\t\t\t     ");
      out.print( I18NM.getMessage("MSG_LAST_TWO_HOURS") );
      out.write("\r\n\t\t\t\t");
 }
      out.write("\r\n\t\t\t\t");
 if(value.equals("LAST DAY")){ 
      out.write("\r\n\t\t\t\t     ");
      out.print( I18NM.getMessage("MSG_LAST_DAY") );
      out.write("\r\n\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t");
 if(value.equals("LAST 15 DAYS")){ 
      out.write("\r\n\t\t\t\t     ");
      out.print( I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS") );
      out.write("\r\n\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t");
 if(value.equals("LAST 30 DAYS")){ 
      out.write("\r\n\t\t\t\t     ");
      out.print( I18NM.getMessage("MSG_LAST_THIRTY_DAYS") );
      out.write("\r\n\t\t\t\t");
 } 
      out.write("\r\n\t\t\t\t");
 if(value.equals("LAST 60 DAYS")){ 
      out.write("\r\n\t\t\t\t     ");
      out.print( I18NM.getMessage("MSG_LAST_SIXTY_DAYS") );
      out.write("\r\n\t\t\t\t");
 } 
      out.write("\r\n\r\n                            </option>\r\n                          ");
 }} 
      out.write("\r\n                          </select>\r\n                        </td>\r\n\r\n                      </tr>\r\n                    </table>\r\n<!--End Table for Probe Control Dropdowns-->\r\n                    <br/>\r\n                    <input type=\"submit\" name=\"button1\" value=\"");
      // The visible button carries the localized label, while the hidden submit field always posts
      // the fixed value Display.
      out.print( I18NM.getMessage("BTN_DISPLAY") );
      out.write("\" class=\"input_button\" />\r\n\t\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"Display\" />\r\n                  </td>\r\n                </form>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Snapshot Data-->\r\n<!--Use this BR between the table above and Corda chart--><br>\r\n<!--Begin container for Corda chart-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n                   frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                    <tr>\r\n                        <td class=\"table_header\">");
      out.print( I18NM.getMessage("LABELS_SLA_COMPLIANCE") );
      out.write("</td>\r\n                        <td class=\"text_small_black\" align=\"right\">\r\n                          <a href=\"EditSLA.jsp?componentId=");
      // The link carries the ids shown on this page, HTML-escaped because they are placed inside
      // the href attribute.
      out.print(escapeHtml(selectedComponent));
      out.write("&serviceId=");
      out.print(escapeHtml(selectedService));
      out.write("\">\r\n                            ");
      out.print( I18NM.getMessage("LABELS_SLA_VALUES") );
      out.write("\r\n                          </a>\r\n                        </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td>\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                    <tr>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
      out.print( I18NM.getMessage("MSG_COMPONENT") );
      out.write("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ");
      // Guards the null selection, which happens when the component list is empty.
      out.print( selectedComponent == null ? "" : 
                            escapeHtml(actualTrafficBean.getComponentName(selectedComponent)) );
      out.write("\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
      out.print( I18NM.getMessage("LABELS_SERVICE") );
      out.write("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ");
      // Uses the bean's own current service name rather than selectedService, escaped for HTML
      // text.
      out.print( escapeHtml(actualTrafficBean.getServiceName()) );
      out.write("\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
      out.print( I18NM.getMessage("LABELS_START") );
      out.write("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                        ");
 // A SimpleDateFormat with the default pattern of the JVM's default locale parses the bean's start
 // time, so getStartTime must return text in that format. A ParseException goes to the outer
 // catch.
 DateFormat dateFmt = new SimpleDateFormat();
                        java.util.Date date = dateFmt.parse(actualTrafficBean.getStartTime());
                    
      out.write("\r\n                        ");
      // Re-formats the parsed date in LONG style for the request's locale, so parsing and display
      // use different locales.
      out.print( format_DateTime(date, DateFormat.LONG, I18NM));
      out.write("\r\n                          \r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
      out.print( I18NM.getMessage("LABELS_END") );
      out.write("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                        ");
 // Reuses the same parser, so the end time must follow the same format as the start time.
 java.util.Date date1 = dateFmt.parse(actualTrafficBean.getEndTime());
                    
      out.write("\r\n                        ");
      out.print( format_DateTime(date1, DateFormat.LONG, I18NM));
      out.write("\r\n                          \r\n                        </span>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"312\" align=\"center\" class=\"text_small_black\">\r\n                  ");
      // The bean's chart markup is written as-is, without escaping, because it is itself HTML.
      out.print( actualTrafficBean.getEmbeddedHtml(request) );
      out.write("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n");
    } catch (java.lang.Throwable t) {
      // Clears the buffered output that has not been sent yet, so the error handling does not
      // append to a half-written page. Output already flushed by auto-flush is committed and
      // stays.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // Passes every failure, including the ServletException and SessionTimeoutException from the
      // SSO check, to the page context's error handling.
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Releases any tag handlers left on the stack before the page context is returned.
      while (!_jspxTagObjects.empty()) {
        ((Tag) _jspxTagObjects.pop()).release();
      }
      // Runs on both success and failure, so the page context always goes back to the factory once
      // it was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
