/*
 * Renders an HTML popup that lists the names and descriptions of one property set belonging to the
 * agent held in the session. _jspService writes the page head with a stylesheet and message
 * catalog resolved for the request locale by rewriteURL and getMsgCatalogURL. It makes sure a
 * SessionUser exists and, when JSSO is enabled, checks the caller's role and binds the session to
 * an SSO token. It then loads a PolicySetBean from the session's AgentBean and picks the property
 * set chosen by the index parameter. JSTL tag handlers build the table and are pushed on a stack
 * so the final block can release any left over; createGlobalizedMessage, getGlobalizedStepName,
 * format and format_DateTime are not called by the page body.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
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
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.jasper.runtime.JspException;
import org.apache.taglibs.standard.tag.common.core.ChooseTag;
import org.apache.taglibs.standard.tag.common.core.OtherwiseTag;
import org.apache.taglibs.standard.tag.el.core.ForEachTag;
import org.apache.taglibs.standard.tag.el.core.IfTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;
import org.apache.taglibs.standard.tag.el.core.WhenTag;

/**
 * Page servlet whose only request entry point is _jspService; the helper methods keep no state of
 * their own, and the only field is the static init flag.
 */
public class _AgentDescription extends HttpJspBase {

	// formats a date and time for the localizer's locale
	String format_DateTime(Date date,int dateStyle, Localizer I18NM) {
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(
				dateStyle, I18NM.getLocale());

		// A new formatter is built on each call, so no formatter state is shared between
		// concurrent requests.
		return dateFormat.format(date);
	}

	// use for globalizing message parameters
	public String format(String globalizedMsg, Object[] params){
		// Need to replace any single quotes with &apos;
		globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
		// Apostrophes were swapped out first because MessageFormat treats a single quote as the
		// start of a quoted section; for example "Can't load {0}" with {"A1"} becomes "Can&apos;t
		// load A1" and then "Can't load A1", whereas the raw text would print {0} literally.
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, params);
		// This turns the placeholders back into apostrophes. Any "&apos;" already in the message
		// also comes out as a plain apostrophe.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "\'");
		return globalizedCompoundMessage;
	}

	/**
	 * Looks for a locale-specific copy of a web resource by putting a locale directory before the
	 * file name, trying the full locale string, then language_country, then language alone. For
	 * example "/styles/ccore_am.css" with locale fr_CA tries "/styles/fr_CA/ccore_am.css" twice
	 * and then "/styles/fr/ccore_am.css"; the first two differ only when the locale has a variant.
	 * If no candidate exists or any step throws, the input url comes back unchanged.
	 */
	String rewriteURL( String url, HttpServletRequest request, ServletContext ctxt) {
		try {
			Locale locale = request.getLocale();

			File file = new File(url);
			String name = file.getName();
			// getParentFile() is null for a name without a directory part; the resulting exception
			// is swallowed below and the original url is returned.
			String path = file.getParentFile().getPath();

			// File builds the path with the platform separator, which is a backslash on Windows,
			// while servlet resource paths need forward slashes.
			String newURL = new String(path + "/" + locale.toString() + "/" + name).replace('\\', '/');
			// A non-null stream from the servlet context is used as the test that the resource
			// exists in the web application.
			if (ctxt.getResourceAsStream(newURL) != null) 
				return newURL;

			newURL = new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + name).replace('\\', '/');
			if (ctxt.getResourceAsStream(newURL) != null) 
				return newURL;

			newURL = new String(path + "/" + locale.getLanguage() + "/" + name).replace('\\', '/');
			if (ctxt.getResourceAsStream(newURL) != null) 
				return newURL;
		}
		catch(Exception e)
		{}
		return url;
	}

	/**
	 * Same fallback order as rewriteURL, but the locale goes into the file name before the
	 * extension instead of into a directory. For example "/js/messageCatalog.js" with de_DE tries
	 * "/js/messageCatalog_de_DE.js" twice and then "/js/messageCatalog_de.js", otherwise it
	 * returns the input url.
	 */
	String getMsgCatalogURL( String url, HttpServletRequest request, ServletContext ctxt) {
		try {
			Locale locale = request.getLocale();

			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();

			// Splits at the last dot, so "a.b.js" gives class name "a.b" and extension "js"; a
			// name without a dot makes substring(0, -1) throw, and the catch returns the input
			// url.
			String className = name.substring(0, name.lastIndexOf('.'));
			String extn = name.substring(name.lastIndexOf('.') + 1, name.length());

			String newURL = new String(path + "/" + className + "_" + locale.toString() + "." + extn).replace('\\', '/');
			if (ctxt.getResourceAsStream(newURL) != null) 
				return newURL;

			newURL = new String(path + "/" + className + "_" + locale.getLanguage() +"_" + locale.getCountry() + "." + extn).replace('\\', '/');
			if (ctxt.getResourceAsStream(newURL) != null) 
				return newURL;

			newURL = new String(path + "/" + className + "_" + locale.getLanguage() + "." + extn).replace('\\', '/');
			if (ctxt.getResourceAsStream(newURL) != null) 
				return newURL;
		}
		catch(Exception e)
		{}
		return url;
	}

	final String createGlobalizedMessage(String name, Localizer I18NM) {
		// Default key prefix for plain messages; step names use a different prefix through the
		// three-argument overload.
		return createGlobalizedMessage(name, "MSG_", I18NM);
	}

	final String createGlobalizedMessage(String name, String prepend, Localizer I18NM) {

		// if the lookup of the globalized string fails, the original name is returned
		try {
			// Spaces become underscores and letters are upper-cased, so name "Log Step" with
			// prefix "MSG_" looks up "MSG_LOG_STEP".
			String key = prepend + name.replace(' ', '_').toUpperCase();
			return I18NM.getMessage(key);
		} catch (Exception ee) {
			// Any failure of the lookup, including a null name, yields the name exactly as passed
			// in.
			return name;
		}
	}

	/**
	 * Splits a name into its base and its trailing run of digits, returning null when the last
	 * character is not a digit. For "Log12" the scan starts at index 4, steps past '2' and '1',
	 * stops at index 2 on 'g', and returns {"Log", "12"}.
	 */
	final String [] splitStepName(String systemName) {
		int i = systemName.length() - 1;

		if (!Character.isDigit(systemName.charAt(i))) {
			// there are no trailing digits so this step name does not match our
			// generic step name pattern.
			return null;
		}

		// Walks left while characters are digits; i ends on the last non-digit, so i + 1 is where
		// the number starts.
		while (Character.isDigit(systemName.charAt(i)) && i >= 0) {
			i--;
		}
		
		//retval[0] is the stepName
		//retval[1] is the stepNumber
		String [] retval = new String[2];
		retval[0] = systemName.substring(0, i + 1);
		retval[1] = systemName.substring(i + 1);
		return retval;
	}

	/**
	 * Localizes a step name while keeping any trailing number as is: "Log12" looks up
	 * "MSG_STEP_NAME_LOG" and appends "12". Exceptions raised while splitting, such as for an
	 * empty name, end in the catch, which returns the name unchanged.
	 */
	final String getGlobalizedStepName(String systemName, Localizer i18nm){
		// if the lookup of the globalized string fails, the original name is returned
		try {
			// splitStepName returns an array containing the split up stepName.
			// If systemName ends in digits then this will contain 2 elements.
			// The [0] index will contain the base step name and index [1] will
			// contain the trailing number.  Otherwise null will be returned
			String [] stepNamePair = splitStepName(systemName);
			if (stepNamePair != null) {
				// note that the format is 'MSG_STEP_NAME_' here (this is different than
				// what createGlobalizedMessage normally does!
				return createGlobalizedMessage(stepNamePair[0], "MSG_STEP_NAME_", i18nm) + stepNamePair[1];
			} else {
				// the systemName has no trailing number; lookup the globalized
				// step name using the full systemName
				return createGlobalizedMessage(systemName, "MSG_STEP_NAME_", i18nm);
			}
		} catch (Exception ee) {
		
			return systemName;
		}
	}

	/**
	 * Static, so it is shared by every instance of this page class; it is checked again inside the
	 * lock so _jspx_init runs once even if two requests arrive together.
	 */
	private static boolean _jspx_inited = false;

	/**
	 * Empty init hook called once before the first request is served.
	 */
	public final void _jspx_init() throws JspException {
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		JspFactory _jspxFactory = null;
		javax.servlet.jsp.PageContext pageContext = null;
		HttpSession session = null;
		ServletContext application = null;
		ServletConfig config = null;
		JspWriter out = null;
		Object page = this;
		String _value = null;
		// tags still awaiting release; emptied when the request ends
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
			// Content type is set before the page context creates the writer, so the output is
			// encoded as UTF-8.
			response.setContentType("text/html;  charset=UTF-8");
			// Arguments are no error page, a session required, an 8192-character buffer and
			// auto-flush on; the buffer is what lets the catch block below discard a partly
			// written page.
			pageContext = _jspxFactory.getPageContext(this, request, response,
					"", true, 8192, true);
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();

			out.write("\r\n<HTML>\r\n<HEAD>\r\n\r\n");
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

			// This Localizer supplies every label on the page and is also handed to
			// PolicySetBean.load.
			Localizer I18NM = ServletHelper.getLocalizerInstance(request);

			out.write("\r\n");
			out.write("\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
			out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
			out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
			out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
			out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
			out.print(request.getContextPath() + "/js/I18NFunctions.js");
			out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
			out.write("\r\n");
			out.write("\r\n");
			// The page reads request parameters only after this call, so values such as index are
			// decoded as UTF-8.
			request.setCharacterEncoding("UTF-8");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out
					.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");

	SessionUser sessionUser = null;
	boolean sessionUser_reinit = false;
	// The session lock makes the look-up-or-create step atomic, so two concurrent requests in one
	// session end up sharing a single SessionUser.
	synchronized (session) {
		sessionUser = (SessionUser) pageContext.getAttribute(
				"sessionUser", PageContext.SESSION_SCOPE);
		if (sessionUser == null) {
			sessionUser_reinit = true;
			sessionUser = new com.taldador.webui.uibeans.SessionUser();
			pageContext.setAttribute("sessionUser", sessionUser,
					PageContext.SESSION_SCOPE);
		}
	}
	out.write("\r\n");

	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

	String sUser = sessionUser.getUserId();
	
	// Server configuration is read on every request; JSSO counts as enabled only when the value
	// equals "true" ignoring case.
	boolean isJSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	
	String sessionToken = (String) session.getAttribute("token");
	// The configured timeout is in minutes; it is multiplied by 60 below because
	// setMaxInactiveInterval takes seconds, so 30 becomes 1800.
	int timeOut = new Integer(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout")).intValue();

	
	
	// With JSSO on, a caller with no principal or without the owsm_admin role is rejected; the
	// ServletException reaches the outer catch and handlePageException.
	if ((isJSSO )&& (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {

		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
	
	// No user in the session bean: with JSSO a new SSO token is created and the remote user is
	// bound to it; without JSSO a missing token raises SessionTimeoutException, while an existing
	// token lets the page continue.
	if ((sUser == null) || (sUser.equals(""))) {
		if (isJSSO) {
			sessionToken = LoginBean.createSSOSession();
			if( sessionToken != null)
			{
				iLOGGER.log(Level.INFO,"New user session");
				session.setAttribute("token", sessionToken);		
				session.setMaxInactiveInterval(60*timeOut);
				sUser = request.getRemoteUser();
				// reset runs before the setters, so the user id and AccessSession set next belong
				// to the new token.
				sessionUser.reset();
	 			AccessSession as = AccessSessionFactory.getInstance().getSession(sessionToken);
	 			sessionUser.setUserId(sUser);
	 			sessionUser.setAccessSession(as);
			}
			else
			{
				iLOGGER.log(Level.INFO,"Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}			
		} else if (sessionToken == null) {
			throw new SessionTimeoutException();
		}

	} else {
			

			// A user already in the session under JSSO: a token is created if the session has
			// none, and the bean is rebound whenever the container's remote user differs from the
			// stored one.
			if (isJSSO) {
			
				if (sessionToken == null) {
					sessionToken = LoginBean.createSSOSession();
					if( sessionToken != null)
					{
						session.setAttribute("token", sessionToken);	
						session.setMaxInactiveInterval(60*timeOut);
					}
					else
					{
						iLOGGER.log(Level.INFO,"error creating sso session");
						throw new ServletException("Error creating SSO session");
					}
				}
				if( !sUser.equals(request.getRemoteUser()) )
				{
					iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
					sessionUser.reset();
		 			AccessSession as = AccessSessionFactory.getInstance().getSession(sessionToken);
		 			sessionUser.setUserId(request.getRemoteUser());
		 			sessionUser.setAccessSession(as);
				}
		

		}
	}
	out.write("\r\n");
	out.write("\r\n");

	AgentBean agentBean = null;
	boolean agentBean_reinit = false;
	// The agent bean is session-scoped, so the agent this page describes is whatever earlier
	// requests in the session placed there; an empty bean is created if there is none.
	synchronized (session) {
		agentBean = (com.taldador.webui.uibeans.agent.AgentBean) pageContext
				.getAttribute("agentBean", PageContext.SESSION_SCOPE);
		if (agentBean == null) {
			agentBean_reinit = true;
			agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
			pageContext.setAttribute("agentBean", agentBean,
					PageContext.SESSION_SCOPE);
		}
	}
	out.write("\r\n");

	PolicySetBean policySetBean = null;
	boolean policySetBean_reinit = false;
	// Page scope means a fresh PolicySetBean for each request unless this page context already
	// holds one.
	synchronized (pageContext) {
		policySetBean = (com.taldador.webui.uibeans.policy.PolicySetBean) pageContext
				.getAttribute("policySetBean", PageContext.PAGE_SCOPE);
		if (policySetBean == null) {
			policySetBean_reinit = true;
			policySetBean = new com.taldador.webui.uibeans.policy.PolicySetBean();
			pageContext.setAttribute("policySetBean", policySetBean,
					PageContext.PAGE_SCOPE);
		}
	}
	out.write("\r\n");

	// load the policy set data for the agent held in the session
	policySetBean.load(agentBean, I18NM);

	AgentProperties properties = policySetBean.getAgentProperties();
	// A missing or non-numeric index parameter makes parseInt throw, and the exception is handled
	// by the outer catch.
	PropertySet ps = properties.getPropertySet(Integer.parseInt(request.getParameter("index")));

	// When no property set is found the attribute stays unset, so the c:if test below fails and
	// the table is left out.
	if (ps != null) {

		pageContext.setAttribute("propertySet", ps, PageContext.PAGE_SCOPE);
	}
	out.write("\r\n\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <TR>\r\n    <TD height=\"18\" width=\"18\"><IMG src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n    <TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD background=\"../../images/img_contentborder_L_01.gif\"></TD>\r\n    <TD valign=\"top\">\r\n   \r\n      <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n      \r\n        <TR>\r\n          <TD width=\"15\">&#x00A0;</TD>\r\n          <TD valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <TR>\r\n                <TD class=\"content_headline\" valign=\"top\">");
	out.print(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"));
	out.write("</TD>\r\n              </TR>\r\n            </TABLE>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            \r\n            <!--Begin Table for Subtitle and Submission button-->\r\n            \r\n            <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <TR>\r\n                <TD class=\"text_small_black\"><span class=\"text_small_333333_bold\"> ");
	out.print(I18NM.getMessage("LABELS_COMPONENT_PROPERTY"));
	out.write("_</span>\r\n\t\t  ");
	// c:out prints the propertyName request parameter into the subtitle, escaping XML characters
	// by default.
	OutTag _jspx_th_c_out_0 = new OutTag();
	_jspx_th_c_out_0.setPageContext(pageContext);
	_jspx_th_c_out_0.setParent(null);
	_jspx_th_c_out_0
			.setValue("${param.propertyName}");
	// Each tag is pushed before doStartTag so the final block can release it if anything throws;
	// on a normal end it is popped and released right away.
	_jspxTagObjects.push(_jspx_th_c_out_0);
	int _jspx_eval_c_out_0 = _jspx_th_c_out_0.doStartTag();
	// Returning on SKIP_PAGE leaves the tag on the stack, where the final block releases it.
	if (_jspx_th_c_out_0.doEndTag() == Tag.SKIP_PAGE)
		return;
	((Tag) _jspxTagObjects.pop()).release();
	out.write("\r\n              </TR>\r\n            </TABLE>\r\n            <!--End Table for Subtitle and Submission button-->\r\n            \r\n            <!--Begin Table for Subtitle and Submission button-->\r\n            <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <TR>\r\n                <TD class=\"text_small_333333_bold\">");
	out.print(I18NM.getMessage("LABELS_DESCRIPTION_OF_PROPERTIES_"));
	out.write("</TD>\r\n              </TR>\r\n            </TABLE>\r\n           \t");
	IfTag _jspx_th_c_if_0 = new IfTag();
	_jspx_th_c_if_0.setPageContext(pageContext);
	_jspx_th_c_if_0.setParent(null);
	// The table is emitted only when a property set was stored in page scope above.
	_jspx_th_c_if_0.setTest("${pageScope.propertySet != null}");
	_jspxTagObjects.push(_jspx_th_c_if_0);
	int _jspx_eval_c_if_0 = _jspx_th_c_if_0.doStartTag();
	// Body writing repeats while doAfterBody asks for another pass.
	if (_jspx_eval_c_if_0 != Tag.SKIP_BODY) {
		do {
			out
					.write("\r\n            <!--End Table for Subtitle and Submission button-->\r\n            <!--Begin Table for Role List-->\r\n\t\t\t\t<TABLE width=\"100%\" cellspacing=\"0\" cellpadding=\"3\"\r\n\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR align=\"center\">\r\n\t\t\t\t\t\t\t<TD class=\"step_header\" width=\"100\">");
			out.print(I18NM.getMessage("LABELS_PROPERTY_NAME"));
			out
					.write("</TD>\r\n\t\t\t\t\t\t\t<TD class=\"step_header\">");
			out.print(I18NM.getMessage("LABELS_DESCRIPTION"));
			out.write("</TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t");
			// Iterates over the set's properties, exposing each one as "property" for the nested
			// tags; new tag objects for the cells are created on every pass.
			ForEachTag _jspx_th_c_forEach_0 = new ForEachTag();
			_jspx_th_c_forEach_0.setPageContext(pageContext);
			_jspx_th_c_forEach_0.setParent(_jspx_th_c_if_0);
			_jspx_th_c_forEach_0.setVar("property");
			_jspx_th_c_forEach_0
					.setItems("${pageScope.propertySet.properties}");
			// The loop tag is not put on the stack; its own finally calls doFinally and release,
			// and any throwable inside the loop is passed to doCatch.
			try {
			int _jspx_eval_c_forEach_0 = _jspx_th_c_forEach_0.doStartTag();
			if (_jspx_eval_c_forEach_0 != Tag.SKIP_BODY) {
				do {
					out
							.write("\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" align=\"center\">");
					OutTag _jspx_th_c_out_1 = new OutTag();
					_jspx_th_c_out_1.setPageContext(pageContext);
					_jspx_th_c_out_1.setParent(_jspx_th_c_forEach_0);
					_jspx_th_c_out_1.setValue("${property.name}");
					_jspxTagObjects.push(_jspx_th_c_out_1);
					int _jspx_eval_c_out_1 = _jspx_th_c_out_1.doStartTag();
					if (_jspx_th_c_out_1.doEndTag() == Tag.SKIP_PAGE)
						return;
					((Tag) _jspxTagObjects.pop()).release();
					out
							.write("</TD>\r\n\t\t\t\t\t\t\t");
					// Chooses the description cell: a non-breaking space when the description is
					// null, otherwise the escaped description text.
					ChooseTag _jspx_th_c_choose_0 = new ChooseTag();
					_jspx_th_c_choose_0.setPageContext(pageContext);
					_jspx_th_c_choose_0.setParent(_jspx_th_c_forEach_0);
					_jspxTagObjects.push(_jspx_th_c_choose_0);
					int _jspx_eval_c_choose_0 = _jspx_th_c_choose_0
							.doStartTag();
					if (_jspx_eval_c_choose_0 != Tag.SKIP_BODY) {
						do {
							out
									.write("\r\n\t\t\t\t\t\t\t");
							WhenTag _jspx_th_c_when_0 = new WhenTag();
							_jspx_th_c_when_0.setPageContext(pageContext);
							_jspx_th_c_when_0.setParent(_jspx_th_c_choose_0);
							// Compared with null only, so an empty description goes to the
							// otherwise branch and yields an empty cell.
							_jspx_th_c_when_0
									.setTest("${property.description == null}");
							_jspxTagObjects.push(_jspx_th_c_when_0);
							int _jspx_eval_c_when_0 = _jspx_th_c_when_0
									.doStartTag();
							if (_jspx_eval_c_when_0 != Tag.SKIP_BODY) {
								do {
									out
											.write("\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\">&nbsp;</TD>\r\n\t\t\t\t\t\t\t");
								} while (_jspx_th_c_when_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
							}
							if (_jspx_th_c_when_0.doEndTag() == Tag.SKIP_PAGE)
								return;
							((Tag) _jspxTagObjects.pop()).release();
							out
									.write("\r\n\t\t\t\t\t\t\t");
							OtherwiseTag _jspx_th_c_otherwise_0 = new OtherwiseTag();
							_jspx_th_c_otherwise_0.setPageContext(pageContext);
							_jspx_th_c_otherwise_0
									.setParent(_jspx_th_c_choose_0);
							_jspxTagObjects.push(_jspx_th_c_otherwise_0);
							int _jspx_eval_c_otherwise_0 = _jspx_th_c_otherwise_0
									.doStartTag();
							if (_jspx_eval_c_otherwise_0 != Tag.SKIP_BODY) {
								do {
									out
											.write("\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\">");
									OutTag _jspx_th_c_out_2 = new OutTag();
									_jspx_th_c_out_2.setPageContext(pageContext);
									_jspx_th_c_out_2
											.setParent(_jspx_th_c_otherwise_0);
									_jspx_th_c_out_2
											.setValue("${property.description}");
									_jspxTagObjects.push(_jspx_th_c_out_2);
									int _jspx_eval_c_out_2 = _jspx_th_c_out_2
											.doStartTag();
									if (_jspx_th_c_out_2.doEndTag() == Tag.SKIP_PAGE)
										return;
									((Tag) _jspxTagObjects.pop()).release();
									out
											.write("</TD>\r\n\t\t\t\t\t\t\t");
								} while (_jspx_th_c_otherwise_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
							}
							if (_jspx_th_c_otherwise_0.doEndTag() == Tag.SKIP_PAGE)
								return;
							((Tag) _jspxTagObjects.pop()).release();
							out
									.write("\r\n\t\t\t\t\t\t\t");
						} while (_jspx_th_c_choose_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
					}
					if (_jspx_th_c_choose_0.doEndTag() == Tag.SKIP_PAGE)
						return;
					((Tag) _jspxTagObjects.pop()).release();
					out
							.write("\r\n\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t</TR>\t\t\t\t\t\t\r\n\t\t\t\t\t\t");
				} while (_jspx_th_c_forEach_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
			}
			// A SKIP_PAGE return still runs the finally block below, so the loop tag is released
			// before the method exits.
			if (_jspx_th_c_forEach_0.doEndTag() == Tag.SKIP_PAGE)
				return;
			} catch (Throwable _jspx_exception) {
				_jspx_th_c_forEach_0.doCatch(_jspx_exception);
			} finally {
				_jspx_th_c_forEach_0.doFinally();
				_jspx_th_c_forEach_0.release();
			}
			out
					.write("\r\n\t\t\t\t\t</TBODY>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t");
		} while (_jspx_th_c_if_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
	}
	// Ends the c:if tag that wraps the whole property table.
	if (_jspx_th_c_if_0.doEndTag() == Tag.SKIP_PAGE)
		return;
	((Tag) _jspxTagObjects.pop()).release();
	out
			.write("\r\n\t\t\t\t<!--End Table for Role List-->\r\n\t\t\r\n          </TD>\r\n          <TD width=\"15\">&#x00A0;</TD>\r\n        </TR>\r\n        \r\n        <TR>\r\n          <TD width=\"15\">&#x00A0;</TD>\r\n          <TD align=\"right\" >\r\n            <TABLE cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"40\">\r\n              <TR>\r\n\t\t\t\t\t\t<TD valign=\"bottom\">\r\n                  <INPUT type=\"button\" onClick=\"self.close()\" class=\"input_button\" value=\"");
	// The close button only runs self.close() in the browser; nothing is sent back to the server.
	out.print(I18NM.getMessage("BTN_CLOSE_WINDOW"));
	out
			.write("\"/>\r\n                </TD>\r\n              </TR>\r\n            </TABLE>\r\n          </TD>\r\n          <TD width=\"15\">&#x00A0;</TD>\r\n        </TR>\r\n      </TABLE>\r\n      \r\n    </TD>\r\n    <TD background=\"../../images/img_contentborder_R_01.gif\"></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD height=\"18\"><IMG src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_B_01.gif\"></TD>\r\n    <TD><IMG src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n\r\n</HTML>");
		} catch (Throwable t) {
			// Drops output still in the buffer so the error handling does not append to a
			// half-written page; anything already auto-flushed has been sent.
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			if (pageContext != null)
				pageContext.handlePageException(t);
		} finally {
			// Releases tags left on the stack by an early SKIP_PAGE return or an exception, then
			// gives the page context back to the factory.
			while (!_jspxTagObjects.empty())
				((Tag) _jspxTagObjects.pop()).release();
			if (_jspxFactory != null)
				_jspxFactory.releasePageContext(pageContext);
		}
	}
}
