/*
 * Renders a review page for one policy of a policy set, drawing each pipeline except those typed
 * Service or ServiceDefinition as a chain of steps with their property tables and fault handlers.
 * _jspService first checks or sets up the user's login state in the session, using single sign-on
 * or a stored token. It then loads the policy set, either fresh from the policySetId and verid
 * parameters or from the session, and applies the jspAction parameter: stepDetails opens or closes
 * one step, while " OK " closes every step and redirects to the policy list. The page is then
 * written top to bottom with text from a per-request Localizer. The closing OK form is built with
 * JSTL url, param and out tag handlers pushed on a shared stack, so the finally block releases any
 * that an early return left behind.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.policy.PropertyBean;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.PropertySetBean;
import com.taldador.webui.uibeans.policy.StepBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.jasper.runtime.JspException;
import org.apache.taglibs.standard.tag.el.core.OutTag;
import org.apache.taglibs.standard.tag.el.core.ParamTag;
import org.apache.taglibs.standard.tag.el.core.UrlTag;

/**
 * Per-request data lives in locals of _jspService and in the session beans it looks up; the only
 * field is the static init flag.
 */
public class _ReviewPolicySet extends HttpJspBase {

	
	/**
	 * Builds a locale-aware formatter from dateStyle and the Localizer's locale, then formats the
	 * given date with it.
	 */
	String format_DateTime(Date date,int dateStyle,Localizer I18NM)
	{
	   OraDateFormat dateFormat = 
		    OraSimpleDateFormat.getDateTimeInstance(dateStyle,I18NM.getLocale());
	   return dateFormat.format(date);
	}
	
	/*
	format Message Method for adding textargument to translated message
	    the params:
	    - String globalizedMsg : Globalized message that is either passed as a parameter
	                             or extracted from the message catalog
	    OUTPUT:
	    - String globalizedCompoundMessage : globalized message that was further parametrized using the 
	                                         array of objects
	*/
	public String format(String globalizedMsg,Object[] arguments){
	    // now parametrize the message if there are any arguments
	    String globalizedCompoundMessage = null;
	    // replace the ' character in the globalized message because it confuses the 
	    // Message Format method     
	    globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
	    // Worked example: "Can't open {0}" with argument "x" becomes "Can&apos;t open {0}", then
	    // "Can&apos;t open x", and is restored to "Can't open x". Left as is, MessageFormat would
	    // treat the quote as the start of a quoted span and leave {0} unreplaced. An argument that
	    // itself contains "&apos;" also comes back with a plain quote.
	    globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
	    // bring back the ' character to the initial message       
	    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");          
	    return globalizedCompoundMessage;
	}
	/**
	 * Returns the first localized copy of a web resource that exists in the servlet context,
	 * trying sub-directories named after the request locale. It falls back to givenURL when none
	 * is found or when any step throws. The stylesheet link in the page head calls it.
	 */
	String rewriteURL(String givenURL,HttpServletRequest request,ServletContext ctxt)
	{
	    try
	    {
	        Locale locale = request.getLocale();
		    String theURL = givenURL;
	        // File is used only to split the path into its parent directory and file name. Nothing
	        // is read from the local file system.
	        File thePath = new File(theURL);
	        String fileName = thePath.getName();
	        // A path with no directory part has no parent, so getPath throws here; the catch below
	        // then returns givenURL.
	        String loc = thePath.getParentFile().getPath();
	        
	        // First candidate uses the full locale string. For example, "/styles/ccore_am.css"
	        // with locale fr_CA gives "/styles/fr_CA/ccore_am.css". Backslashes are turned into
	        // slashes because File.getPath uses the platform separator, while servlet resource
	        // paths need "/".
	        String lang_loc = new String(loc + "/" + locale.toString() + "/" + fileName).replace('\\','/');
	        // A non-null stream is used only as proof that the resource exists in the web
	        // application.
	        InputStream is = ctxt.getResourceAsStream(lang_loc);
	        if(is!=null)
		    {
		        return lang_loc;
		    }
	        
	        // Second candidate is language_country. It differs from the first only when the locale
	        // carries a variant, whose toString adds more parts.
	        lang_loc = new String(loc + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + fileName).replace('\\','/');
	        is = ctxt.getResourceAsStream(lang_loc);
	        if(is!=null)
	        {
	            return lang_loc;
	        }

	        // Last candidate is the bare language, for example "/styles/fr/ccore_am.css", so a
	        // fr_CA request can still use a generic French copy.
	        lang_loc = new String(loc + "/" + locale.getLanguage() + "/" + fileName).replace('\\','/');
	        is = ctxt.getResourceAsStream(lang_loc);
	        if(is!=null)
	        {
	            return lang_loc;
	        }

	        // No localized copy exists, so the caller links the default resource.
	        return givenURL;
	    }
	    catch (Exception e)
	    {
	        return givenURL;
	    }
	}
	/**
	 * Like rewriteURL, but puts the locale into the file name as a suffix instead of a directory.
	 * The page uses it to pick the localized JavaScript message catalog.
	 */
	String getMsgCatalogURL(String givenURL,HttpServletRequest request,ServletContext ctxt)
	{
	    try
	    {
	        Locale locale = request.getLocale();
		    String theURL = givenURL;
	        File thePath = new File(theURL);
	        String fileName = thePath.getName();
	        String loc = thePath.getParentFile().getPath();
	        // Name and extension are split at the last dot. A name with no dot makes lastIndexOf
	        // return -1, and substring(0,-1) throws, so the catch returns givenURL unchanged.
	        String fileNamePart = fileName.substring(0,fileName.lastIndexOf('.'));
	        String fileNameExt = fileName.substring(fileName.lastIndexOf('.')+1,fileName.length());

	        // For "/js/messageCatalog.js" and locale de_DE, candidates are tried in order:
	        // "/js/messageCatalog_de_DE.js", the language_country form (the same here), then
	        // "/js/messageCatalog_de.js".
	        String lang_loc = new String(loc + "/" + fileNamePart + "_" + locale.toString() + "." + fileNameExt).replace('\\','/');
	        InputStream is = ctxt.getResourceAsStream(lang_loc);
	        if(is!=null)
		    {
		        return lang_loc;
		    }

	        lang_loc = new String(loc + "/" +fileNamePart + "_" +locale.getLanguage() + "_" + locale.getCountry() + "." + fileNameExt).replace('\\','/');
	        is = ctxt.getResourceAsStream(lang_loc);
	        if(is!=null)
		    {
		        return lang_loc;
		    }

	        lang_loc = new String(loc + "/" + fileNamePart + "_" +locale.getLanguage() + "." + fileNameExt).replace('\\','/');
	        is = ctxt.getResourceAsStream(lang_loc);
	        if(is!=null)
	        {
	            return lang_loc;
	        }

	        return givenURL;
	    }
	    catch (Exception e)
	    {
	        return givenURL;
	    }
	}

final String createGlobalizedMessage(
  String command,
  Localizer I18NM)
{
  // Plain messages use the MSG_ prefix; step names go through the three-argument form with their
  // own prefix.
  return createGlobalizedMessage(command, "MSG_", I18NM);
}
/**
 * Maps a display string to a message-catalog key and returns the localized text. On any failure it
 * returns the input string, so the page still shows something readable.
 */
final String createGlobalizedMessage(
  String command,
  String prefix,
  Localizer I18NM)
{
  String messageBundleName;

  try {
    // Spaces become underscores and letters are upper-cased: with prefix "MSG_", "Log Message"
    // becomes "MSG_LOG_MESSAGE".
    messageBundleName = prefix + command.replace(' ','_').toUpperCase();
    String globalizedCompoundMessage = null;
    // The catch below treats an exception from the lookup as "no translation" and returns the
    // original command.
    globalizedCompoundMessage = I18NM.getMessage(messageBundleName);
    return globalizedCompoundMessage;
  }
  catch (Exception e)
  {
    //omit parsing or globalization
    return command;
  }
}
// Procedure splitStepName parses the name of the step
// split names into the base name and number of instances
// i.e. CheckRequiredFields3 -> CheckRequiredFields 3
final String[] splitStepName(String stepName) {
  // The scan starts at the last character. An empty name throws here; getGlobalizedStepName
  // catches that and shows the raw name.
  int ix = stepName.length()-1;
  // null tells the caller that the name has no numeric suffix, so the whole name is looked up.
  if (!Character.isDigit(stepName.charAt(ix)))
    return null;
  // Walks left over the trailing digits. When it stops, ix points at the last non-digit character.
  while (Character.isDigit(stepName.charAt(ix)))
  {
    if (ix >= 0)
      ix--;
    else
      break;
  }
  String[] rc = new String[2];
  // Trace for "Log12": ix starts at 4, steps past '2' and '1' and stops at 2 on 'g'. rc[0] is
  // "Log" and rc[1] is "12".
  rc[0] = stepName.substring(0,ix+1);
  rc[1] = stepName.substring(ix+1);
  return rc;
}

// Procedure getGlobalizedStepName returns the globalized step name
final String getGlobalizedStepName(String stepName,Localizer I18NM) {
  try {
    // The instance number is split off before lookup, so "Validate2" becomes the key
    // MSG_STEP_NAME_VALIDATE with "2" appended to the translated text. One catalog entry then
    // serves every numbered copy of a step.
    String[] names = splitStepName(stepName);
    if (names != null)
      return createGlobalizedMessage(names[0],"MSG_STEP_NAME_",I18NM) + names[1];
    else
      return createGlobalizedMessage(stepName,"MSG_STEP_NAME_",I18NM);
  }
  catch (Exception e)
  {
    // Any exception from splitting or lookup falls back to showing the stored step name as is.
    return stepName;
   }
  }
  /**
   * Replaces the five HTML-special characters with entities. For example, a name like a"b<c is
   * written as a&quot;b&lt;c. Null input returns null. The page applies it only to the policy name
   * in the heading.
   */
  private static String escapeHtml(String s) {
    if (s == null) return null;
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
   * Static guard so that _jspx_init runs once per class, set inside the double-checked block at
   * the start of _jspService.
   */
  static private boolean _jspx_inited = false;

  /**
   * One-time initialisation hook; it has no work to do for this page.
   */
  public final void _jspx_init() throws JspException {
  }

  /**
   * Handles every request. It checks login state, loads the policy set, applies jspAction and then
   * writes the whole page. Any Throwable after setup goes to handlePageException, and the finally
   * block always releases tag handlers and the page context.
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
    // Holds the JSTL tag handlers currently in use. Each helper pushes its handler and pops and
    // releases it on normal completion, so anything left here was abandoned by an early exit.
    Stack _jspxTagObjects = new Stack();
    String _value = null;


    try {
    	// Double-checked under the instance lock so that concurrent first requests do not run
    	// _jspx_init twice.
    	if (!_jspx_inited) {
    		synchronized (this) {
    			if (!_jspx_inited) {
    				_jspx_init();
    				_jspx_inited = true;
    			}
    		}
    	}
      _jspxFactory = JspFactory.getDefaultFactory();
      // Set before the page context is created, so that the writer obtained from it encodes output
      // as UTF-8.
      response.setContentType("text/html;  charset=UTF-8");
      // Requests a session (true), an 8192-byte output buffer and auto-flush. Because of the
      // buffer, headers can still change until that much output has been written, which the
      // redirect further down relies on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("\r\n");
      out.write("\r\n\r\n<html>\r\n<head>\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("<title>Agents</title>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

		// One Localizer serves the whole request. It supplies the locale, every getMessage text
		// and the redirect URL encoding.
		Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // Links the stylesheet under the context path, using the locale-specific directory copy when
      // one exists.
      out.print(new StringBuffer().append(request.getContextPath()).append(
	        rewriteURL("/styles/ccore_am.css", request, application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      // The message catalog script defines JavaScript names such as MSG_HELP and
      // MSG_PIPELINESTEPDESCRIPTION, which the onClick handlers below pass to openBrWindow.
      out.print(new StringBuffer().append(request.getContextPath()).append(
	        getMsgCatalogURL("/js/messageCatalog.js", request, application))
			.toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(
	        "/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
 // Must come before the first getParameter call, because the servlet API ignores a request
 // encoding set after parameters have been parsed. Parameter values can then be decoded as UTF-8.
 request.setCharacterEncoding("UTF-8"); 
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      SessionUser sessionUser = null;
      // synchronize on session so as to prevent multiple requests simultaneous from 
      // creating the bean
      synchronized (session)
      {
        // Reads the SessionUser from session scope. The first request of a session creates an
        // empty one and stores it, so sessionUser is never null below.
        sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null)
        {
          sessionUser = new SessionUser();
          pageContext.setAttribute("sessionUser"
          , sessionUser, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n");
 
	// Login and session problems in the block below are logged at INFO through this logger before
	// the page is stopped.
	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
	// Single sign-on mode is on only when the configured value is "true", in any letter case.
	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");
	// Configured timeout in minutes. It is converted to seconds when applied to the session, so 30
	// becomes 60*30 = 1800.
	int timeoutMin =Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	// In SSO mode, every request must come from an authenticated principal in the owsm_admin role.
	// Anything else ends the page with a ServletException before the login state below is
	// examined.
	if (useSSO) {
	   if ( (request.getUserPrincipal() == null) || (!request.isUserInRole("owsm_admin")) ) {
	  	 iLOGGER.log(Level.INFO,"User not in role");
		 throw new ServletException("No user is logged. Bad JSSO Configuration");
	   }
    }

	// Three cases follow: a user id is already cached in the session, no user is cached but SSO is
	// on, or neither, in which case a stored token is required.
	if( (sUser!=null) && (!sUser.equals("")) ) {
	    if (useSSO) {
		   // A known user without a token gets one from LoginBean. The token is stored in the
		   // session, and the session timeout is applied only at that moment.
		   if (authToken == null) {
	         authToken = LoginBean.createSSOSession();
	         if (authToken == null) {
	           iLOGGER.log(Level.INFO,"error creating sso session");
	           throw new ServletException("Error creating SSO session"); }
	            session.setAttribute("token",authToken);
	            // setMaxInactiveInterval takes seconds, hence the factor 60 on the configured
	            // minutes.
	            session.setMaxInactiveInterval(60*timeoutMin);
		   }

		   // When the container's remote user differs from the cached one, the cached user is
		   // switched to the remote user. It is bound to an AccessSession looked up with the
		   // current token, which may have been created just above.
		   if( !sUser.equals(request.getRemoteUser())) {
		    iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
			// reset clears what the previous user left behind before the new id and AccessSession
			// are set.
			sessionUser.reset();
	        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
	    	sessionUser.setUserId(request.getRemoteUser());
				  sessionUser.setAccessSession(accessSession);
  			}
        }
    }
	else if(useSSO) {

		// No cached user under SSO: a fresh token is always created here, even if the session
		// already holds one. The session user is then rebuilt from the container's remote user.
		authToken = LoginBean.createSSOSession();
		if (authToken == null) {
	      iLOGGER.log(Level.INFO,"Error in SSO creation");
	      throw new ServletException("Error creating SSO session");
		}

		iLOGGER.log(Level.INFO,"New user session");
		session.setAttribute("token",authToken);
		session.setMaxInactiveInterval(60*timeoutMin);

		sessionUser.reset();
        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
    	sessionUser.setUserId(request.getRemoteUser());
		sessionUser.setAccessSession(accessSession);

    }
	else {
	  // Reached only when no user id is cached and SSO is off. In that case a stored token is the
	  // sole sign of a live login, and without one SessionTimeoutException is thrown.
	  if(authToken ==null) {
	  // if there is no authToken, session has timed out - throw exception to display login page again
	     throw new SessionTimeoutException();
	  }
    }

      out.write("\r\n");
      out.write("\r\n");
      //  jsp:useBean
      AgentBean agentBean = null;
      // synchronize on session so as to prevent multiple requests simultaneous from 
      // creating the bean
      synchronized (session)
      {
        // Session-scoped AgentBean, shared with the other policy pages. Its id is used in the
        // breadcrumb, the subtitle, step template loading and the redirect.
        agentBean = (AgentBean) pageContext.getAttribute("agentBean", PageContext.SESSION_SCOPE);
        if (agentBean == null)
        {
          agentBean = new AgentBean();
          pageContext.setAttribute("agentBean"
          , agentBean, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n");
      //  jsp:useBean
      Random rand = null;
      // synchronize on session so as to prevent multiple requests simultaneous from 
      // creating the bean
      synchronized (session)
      {
        // Session-scoped Random. It appends a changing rand value to each toggle link, so that two
        // clicks on the same step never produce identical URLs.
        rand = (Random) pageContext.getAttribute("rand", PageContext.SESSION_SCOPE);
        if (rand == null)
        {
          rand = new Random();
          pageContext.setAttribute("rand"
          , rand, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n</head>\r\n\r\n");

		// jspAction selects what this request does before rendering. Null just renders the page;
		// "stepDetails" and " OK " are handled below.
		String action = request.getParameter("jspAction");
		agentBean.getTypeAsString();
		String name = null;
		Float version = null;
		PolicySetBean policySetBean = null;

		// With a non-empty policySetId, the set is loaded fresh on every request, so step
		// open/closed flags on it last only for this request. Without one, the session copy is
		// used and its flags persist between requests.
		if ( (request.getParameter("policySetId") != null) && (request.getParameter("policySetId").length() > 0) ){
			policySetBean = new PolicySetBean();
			policySetBean.setId(Long.valueOf(request.getParameter("policySetId")));
			// verid names the version to load. It must also parse as a number on the next line;
			// otherwise Float.valueOf throws and the outer catch hands the error to
			// handlePageException.
			policySetBean.loadVersion(request.getParameter("verid"),I18NM);
			version = Float.valueOf(request.getParameter("verid"));
		} else {
			// Requires an earlier page to have stored a PolicySetBean in the session under
			// "policySetBean".
			policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
			version =policySetBean.getVersion();
		}
		name = request.getParameter("policyName");
		// policyName selects which policy of the set the pipelines below are taken from.
		policySetBean.setCurrentPolicy(name,I18NM);

		boolean isHidden = true;

		// Only show=yes opens a step; any other value or no value leaves isHidden true, so a
		// stepDetails request without it closes the step.
		if ( (request.getParameter("show") != null) && (request.getParameter("show").equals("yes")) ) {
			isHidden = false;
		}
		if (action != null) {
			// stepDetails finds the step by pipeline type and step name, loads its template if
			// still missing, and sets its open/closed state.
			if (action.equals("stepDetails")) {
				String pipelineType = request.getParameter("pipeline");
				String stepName = request.getParameter("stepName");
				policySetBean.getCurrentPolicy().getPipeline(pipelineType).getSteps();
				// Steps are found by name within the pipeline of the given type. The links below
				// always send both values, taken from the step being rendered.
				StepBean step = ((PipelineBean)policySetBean.getCurrentPolicy().getPipeline(pipelineType)).getStep(stepName);

				// The template is loaded only when the step names one and none is cached yet.
				// Later requests on a session-held bean reuse the loaded template.
				if ((step.getTemplateBean() == null) && (step.getTemplateRef() != null)) {
					StepTemplateBean templateBean = StepTemplateBean.createStepTemplate(step.getTemplateRef(),agentBean.getId(),I18NM);
					step.setTemplateBean(templateBean);
				}
				// Only this step's flag changes; other steps keep whatever state the bean already
				// holds.
				step.setHidden(isHidden);
			} else if (action.equals(" OK ")) {
					// collapse all steps before going back to the policy list
					Object[] pipelines = policySetBean.getCurrentPolicy().getPipelines();
					for(int k=0; k<pipelines.length; k++) {
						PipelineBean pipeline = (PipelineBean)pipelines[k];
						Object[] steps = pipeline.getSteps();
						for (int si = 0; si < steps.length; si++) {
							StepBean step = (StepBean) steps[si];
							step.setHidden(true);
						}
					}
				// Closing every step first means a session-held policy set shows up collapsed the
				// next time it is opened. The redirect works because the head written so far is
				// still in the 8192-byte buffer and nothing has been committed.
				response.sendRedirect(I18NM.encodeURL("ListPolicies.jsp?jspAction=show&agentId=" + agentBean.getId()));
				return;
			}

		}

      out.write("\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n                        <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                                <A href=\"ListAgents.jsp\">");
      // Breadcrumb trail: the first two links go to the agent list, the third to this agent's
      // policy list.
      out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">");
      out.print(I18NM.getMessage("MSG_MANAGE_POLICIES"));
      out.write("</A>&nbsp;&gt;&nbsp;<A\r\n                                                                        href=\"ListPolicies.jsp?jspAction=show&amp;agentId=");
      // The agent id goes into the link's query string as is.
      out.print(agentBean.getId());
      out.write("\">");
      out.print(I18NM.getMessage("MSG_POLICIES"));
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print(I18NM.getMessage("MSG_POLICY_DETAILS"));
      out.write("\r\n                        </TD>\r\n                </TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/PMHelp.jsp?cid=AgentPolicy',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n             ");
      out.write("\r\n                <td class=\"text_small_333333_bold\">");
      // Subtitle naming the component, followed by the agent id in quotes.
      out.print(I18NM.getMessage("LABELS_COMPONENT__"));
      out.write('"');
      out.print(agentBean.getId());
      out.write("\"</td>\r\n             ");
      out.write("\r\n              </tr>\r\n            </table>\r\n            <!--End Table for subtitle-->\r\n           <!--Begin table for policy mappings -->\r\n\r\n          <!-- End table for policy mappings -->\r\n\r\n           <!--Begin Policy Definition--->\r\n           <!--Begin Table for subtitle-->\r\n           <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <tr>\r\n               <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_POLICY_DEFINITION_"));
      out.write(" \"");
      // The policy name is the one value the page HTML-escapes before writing it.
      out.print(escapeHtml(policySetBean.getPolicy(name).getName()));
      out.write("\"</td>\r\n             </tr>\r\n           </table>\r\n           ");

				// The pipelines of the current policy are drawn in the order the bean returns
				// them, each as a table from start to end.
				Object[] pipelines = policySetBean.getCurrentPolicy().getPipelines();
				for (int k = 0; k < pipelines.length; k++) {
					PipelineBean pipeline = (PipelineBean)pipelines[k];
					// Overwritten on each pass, so after the loop the request attribute holds the
					// last pipeline seen, including one that was skipped.
					request.setAttribute("pipeline",pipeline);
					// The type is trimmed before comparison, so " Service " is also skipped. The
					// untrimmed getType() is what goes into anchors and links.
					String type = pipeline.getType().trim();
					// Pipelines of these two types are left out of the review entirely.
					if( type.equalsIgnoreCase("Service") || type.equalsIgnoreCase("ServiceDefinition") ) {
						continue;
					}

      out.write("\r\n            <!--Begin table for pipeline-->\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\">");
      out.print(I18NM.getMessage("MSG_PIPELINE"));
      out.write(" &quot;");
      out.print(type);
      out.write("&quot;</td>\r\n              </tr>\r\n              <tr>\r\n                <td width=\"40%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">\r\n                      ");
      out.print(I18NM.getMessage("MSG_PIPELINE_STEPS_"));
      out.write("</span></td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--Begin table for pipeline steps-->\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <tr>\r\n                      <td align=\"center\">\r\n                        <!--Begin table for start pipeline-->\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\">\r\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <tr>\r\n                                  <td class=\"step_header\">");
      out.print(I18NM.getMessage("MSG_START_PIPELINE"));
      out.write("</td>\r\n                                </tr>\r\n                              </table>\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n                        <!--End table for start pipeline-->\r\n                        <!--Arrow between steps-->\r\n                        <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                          <tr>\r\n                            <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            <td>&#x00A0;</td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                        <!--Start for each step -->\r\n                        ");

						// The position si in this array identifies the step in anchors, so anchors
						// are unique only within one pipeline type.
						Object[] steps = pipeline.getSteps();
						for (int si = 0; si < steps.length; si++) {
							StepBean step = (StepBean) steps[si];
							request.setAttribute("step",step);
							// Closed steps show only a header bar with name, documentation link
							// and toggle; open steps, in the else branch, add property tables and
							// fault handlers.
							if (step.isHidden()) {

      // Named anchor P_<type>_S_<index>, for example P_request_S_2, is the target of this step's
      // toggle link, so the browser scrolls back to it after the reload.
      out.write("\r\n<a name=\"P_");
      out.print(pipeline.getType());
      out.write("_S_");
      out.print(si);
      out.write("\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <td class=\"");
      // Steps that isEnabled rejects for this session user get the red header style. The same test
      // is repeated for the inner cell.
      out.print((step.isEnabled(sessionUser)) ? "step_header" : "step_header_red");
      out.write("\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <td class=\"");
      out.print((step.isEnabled(sessionUser)) ? "step_header" : "step_header_red");
      out.write("\" width=\"100\">\r\n                                  <NOBR>  ");
      // Numbered step names are localized by base name; see getGlobalizedStepName.
      out.print(getGlobalizedStepName(step.getName(),I18NM));
      out.write("</NOBR>\r\n                                    </td>\r\n                                    <td width=\"15\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=");
      // The documentation window is keyed by the step's template reference; a step without one
      // passes an empty stepName.
      out.print((step.getTemplateRef() == null) ? "" : step.getTemplateRef());
      out.write("&amp;agentId=");
      out.print(agentBean.getId());
      out.write("',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"");
      out.print(I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION"));
      out.write("\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td width=\"15\">&#x00A0;</td>\r\n                                    <td width=\"15\">\r\n                        ");
      out.write("\r\n                                    ");

                                    // Rebuilds the current request's identity parameters so the
                                    // toggle reloads the same policy. Each value is URL-encoded,
                                    // and a missing parameter leaves an empty value after its "=".
                                    String tmp, href = "ReviewPolicySet.jsp?verid=";
                                    tmp = request.getParameter( "verid");
                                    // Example: verid=1.0, policySetId=42 and policyName=My Policy
                                    // give
                                    // "ReviewPolicySet.jsp?verid=1.0&policySetId=42&policyName=My+Policy".
                                    if( tmp!=null) { href += URLEncoder.encode(tmp, "UTF-8");}
                                    href += "&policySetId=";
                                    tmp = request.getParameter( "policySetId");
                                    if( tmp!=null) { href += URLEncoder.encode(tmp, "UTF-8");}
                                    href += "&policyName=";
                                    tmp = request.getParameter( "policyName");
                                    if( tmp!=null) { href += URLEncoder.encode(tmp, "UTF-8");}
                                    // Pipeline type and step name are appended without URL
                                    // encoding, so the stepDetails handler receives them exactly
                                    // as they appear in these strings.
                                    href += "&jspAction=stepDetails&pipeline=" + pipeline.getType();
                                    href += "&stepName=" + step.getName();
                                    // This link is on a closed step, so it carries show=yes and
                                    // opens the step. The rand value changes on every call because
                                    // the Random is shared for the session.
                                    href += "&show=yes&rand=" + rand.nextInt();
                                    // The fragment matches the anchor written above, for example
                                    // "#P_request_S_2".
                                    href += "#P_" + pipeline.getType() + "_S_" + si;
                                    
      out.write("\r\n                                      <a href=\"");
      out.print(href);
      out.write("\">\r\n                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"");
      out.print(I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS"));
      out.write("\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td>&#x00A0;</td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n                          ");

							}//end of if(hidden)
							else {
                            
      out.write("\r\n                          <!--Start table for main step-->\r\n<a name=\"P_");
      out.print(pipeline.getType());
      out.write("_S_");
      out.print(si);
      out.write("\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <td class=\"");
      out.print((step.isEnabled(sessionUser)) ? "step_header" : "step_header_red");
      out.write("\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <td class=\"");
      out.print((step.isEnabled(sessionUser)) ? "step_header" : "step_header_red");
      out.write("\" width=\"100\">\r\n                                    <NOBR> ");
      out.print(getGlobalizedStepName(step.getName(),I18NM));
      out.write("</NOBR>\r\n                                    </td>\r\n                                    <td width=\"15\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=");
      out.print((step.getTemplateRef() == null) ? "" : step.getTemplateRef());
      out.write("&amp;agentId=");
      out.print(agentBean.getId());
      out.write("',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"");
      out.print(I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION"));
      out.write("\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td width=\"15\">&#x00A0;</td>\r\n                                    <td width=\"15\">\r\n                          ");
      out.write("\r\n                                    ");

                                    // Same link as for a closed step, but without show=yes, so
                                    // following it closes this open step.
                                    String tmp, href = "ReviewPolicySet.jsp?verid=";
                                    tmp = request.getParameter( "verid");
                                    if( tmp!=null) { href += URLEncoder.encode(tmp, "UTF-8");}
                                    href += "&policySetId=";
                                    tmp = request.getParameter( "policySetId");
                                    if( tmp!=null) { href += URLEncoder.encode(tmp, "UTF-8");}
                                    href += "&policyName=";
                                    tmp = request.getParameter( "policyName");
                                    if( tmp!=null) { href += URLEncoder.encode(tmp, "UTF-8");}
                                    href += "&jspAction=stepDetails&pipeline=" + pipeline.getType();
                                    href += "&stepName=" + step.getName();
                                    href += "&rand=" + rand.nextInt();
                                    href += "#P_" + pipeline.getType() + "_S_" + si;
                                    
      out.write("\r\n                                      <a href=\"");
      out.print(href);
      out.write("\">\r\n                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"");
      out.print(I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS"));
      out.write("\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td>&#x00A0;</td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                            <tr>\r\n                              <td align=\"center\">\r\n                                  ");

                                    // The step's template gives display names, defaults, required
                                    // and hidden flags, and input types for properties. It stays
                                    // null if the step names no template.
                                    StepTemplateBean templateBean = step.getTemplateBean();     
                                    PropertySetBean[] propertySets = step.getPropertySets();
                                    for(int psi=0;psi<propertySets.length;psi++){
                                    PropertySetBean propertySet = propertySets[psi];
                                    // Every property set after the first is preceded by a small
                                    // spacer table.
                                    if(psi>0){

      out.write("\r\n                                                  <table><tr><td height=\"15\"/></tr></table>\r\n                                    ");
              }

      out.write("\r\n\r\n                                <!--begin step properties-->\r\n                                <table width=\"97%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                  <tr class=\"text_ex_small_333333_bold\">\r\n                                    <td class=\"text_small_333333_bold\" width=\"25%\"><i>\r\n\t\t\t\t      ");

				String propName = propertySet.getName();
				propName = propName.replace(' ','_');
				propName = propName.toUpperCase();
				// Heading key built from the set name: "Basic Settings" becomes
				// MSG_PROPERTY_BASIC_SETTINGS.
				propName = "MSG_PROPERTY_" + propName; 
	     
      out.write("\t  \r\n                                    ");
      out.print(I18NM.getMessage(propName));
      out.write("</i></td>\r\n                                    <td width=\"15%\">");
      out.print(I18NM.getMessage("LABELS_TYPE"));
      out.write("</td>\r\n                                    <td width=\"20%\">");
      out.print(I18NM.getMessage("LABELS_DEFAULT"));
      out.write("</td>\r\n                                    <td>");
      out.print(I18NM.getMessage("LABELS_VALUE"));
      out.write("</td>\r\n                                  </tr>\r\n\r\n                                 ");

                                    // One row per property, in the set's own order.
                                    for(int pi=0;pi<propertySet.size();pi++){
                                    PropertyBean property = propertySet.getProperty(pi);
                                    // Properties are matched to template definitions by name. A
                                    // property without a definition is still shown, with its raw
                                    // name and a plain text input.
                                    PropertyDefinitionBean templateProperty = templateBean.getPropertyDefinition(property.getName());
                                    // a hidden property is not displayed at all
                                    if( templateProperty != null && templateProperty.isHidden()) continue;
                                    
      out.write("\r\n                                    <tr>\r\n                                      <td class=\"text_ex_small_black\">");
      // A definition supplies the display name, and required properties get a bold asterisk, e.g.
      // "Endpoint (*)".
      out.print((templateProperty == null) ? property.getName() : (templateProperty.getDisplayName()) + (((templateProperty.isRequired())) ? " (<b>*</b>)" : " "));
      out.write("</td>\r\n                                      <td class=\"text_ex_small_black\">");
      out.print( property.getType());
      out.write("</td>\r\n                                      <td class=\"text_ex_small_black\">");
      // The default column shows the template's value and stays empty without a definition.
      out.print((templateProperty == null) ? "" : templateProperty.getValue());
      out.write("</td>\r\n                                      <td class=\"text_ex_small_black\">\r\n                                      ");

                                        // canView and canEdit choose the rendering below: inputs
                                        // by display type when both are true, text only when
                                        // canEdit is false. With the values set here, defined
                                        // properties are shown as text. The error map starts empty
                                        // for every property.
                                        boolean canView = true;
                                        boolean canEdit = false;
                                        Map propertyToErrorMessage = new HashMap();
                                        
      out.write("\r\n                                      ");

                                        // Field name is "stepProperty" plus the property name, so
                                        // every input of one property shares one request
                                        // parameter.
                                        String inputName = "stepProperty"+property.getName();
                                        
      out.write("\r\n                                      ");
 if (inputName == null) { inputName = "stepProperty" + property.getName(); }

                                        String inputId = property.getName();
                                        PropertyDefinition.DisplayType display = null;
                                        String displayType = null;
                                        // displayType defaults to "text" when the definition names
                                        // no display type. It stays null exactly when there is no
                                        // definition, and the first branch below takes that case,
                                        // so the equals calls further on run only with a
                                        // definition.
                                        if (templateProperty != null)
                                        {
                                          display = templateProperty.getDisplayType();
                                          displayType = "text";
                                          if (display != null)
                                      displayType = display.getName();
                                        }
                                        
 // Without a template definition, the value is always offered in a plain text input.
 if (templateProperty == null) { 
      out.write(" \r\n  <INPUT type=\"text\" id=\"");
      out.print(inputId);
      out.write("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");
 } else if (canView && canEdit) { 
 // Boolean properties become a true/false radio pair; the one equal to the stored value is
 // checked.
 if (property.getType().equals("boolean")) { 
      out.write("\r\n  <INPUT type=\"radio\" id=\"");
      out.print(inputId);
      out.write("\" name=\"");
      out.print(inputName);
      out.write("\" value=\"true\"\r\n          ");
 if (property.getValue().equals("true")) { 
      out.write(" checked");
 } 
      out.write(">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"");
      out.print(inputId);
      out.write("\" name=\"");
      out.print(inputName);
      out.write("\" value=\"false\"\r\n  ");
 if (property.getValue().equals("false")) { 
      out.write(" checked");
 } 
      out.write(">false\r\n");
 } else { 
 // Enumerated values from the data type drive the checkbox, radio and dropdown forms; each of
 // those needs at least one value, otherwise the later branches handle the property.
 String[] enumValues = templateProperty.getDataType().getEnumeration(); 
 if (displayType.equals("password")) { 
      out.write("\r\n  <INPUT type=\"password\" id=\"");
      out.print(inputId);
      out.write("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");
 } else if (displayType.equals("checkbox") && (enumValues.length > 0) && (templateProperty.isMultivalued())) { 
      out.write("\r\n");
      // Checkboxes are used only for multivalued properties. Every enumerated value is checked
      // that appears in the property's array value.
      List vals = Arrays.asList(property.getArrayValue()); 
      for (int e = 0; e < enumValues.length; e++) { 
      out.write("\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"");
      out.print(inputId);
      out.write("\"\r\n         name=\"stepProperty");
      out.print(property.getName());
      out.write("\"\r\n         value=\"");
      out.print(enumValues[e]);
      out.write("\"\r\n         ");
 if (vals.contains(enumValues[e])) { 
      out.write("checked");
 } 
      out.write(">\r\n         ");
      out.print(enumValues[e]);
      out.write(" <br/>\r\n");
 } 
 } else if (displayType.equals("radio") && (enumValues.length > 0) && !templateProperty.isMultivalued()) { 
 // Radio buttons are used only for single-valued properties; the button whose value equals the
 // stored string is checked.
 for (int e = 0; e < enumValues.length; e++) { 
      out.write("\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"");
      out.print(inputId);
      out.write("\"\r\n         name=\"stepProperty");
      out.print(property.getName());
      out.write("\"\r\n         value=\"");
      out.print(enumValues[e]);
      out.write("\"\r\n         ");
 if (property.getValue().equals(enumValues[e])) { 
      out.write("checked");
 } 
      out.write(">\r\n         ");
      out.print(enumValues[e]);
      out.write(" <br/>\r\n");
 } 
 } else if (displayType.equals("dropdown") && (enumValues.length > 0)) { 
 List vals = Arrays.asList(property.getArrayValue()); 
 // A multivalued list shows all options at once: 4 enumerated values give size 4, single-valued
 // lists give size 1.
 String ddSize = (templateProperty.isMultivalued()) ? Integer.toString(enumValues.length) : "1"; 

                                            // A "size" attribute on the display type overrides the
                                            // computed size, for example size 6 for a 10-option
                                            // multiselect.
                                            String sizeAttr = display.getAttributeValue("size");
                                            if (sizeAttr != null) { ddSize = sizeAttr; }
                                          
      out.write("\r\n  <SELECT class=\"input_text\" ");
 if (templateProperty.isMultivalued()) { 
      out.write("multiple");
 } 
      out.write("\r\n          size=");
      out.print(ddSize);
      out.write(" name=\"");
      out.print(inputName);
      out.write("\">\r\n    ");
 for (int e = 0; e < enumValues.length; e++) { 
      out.write("\r\n      <OPTION value=\"");
      out.print(enumValues[e]);
      out.write("\" ");
 if (vals.contains(enumValues[e])) { 
      out.write("selected");
 } 
      out.write(">\r\n          ");
      out.print(enumValues[e]);
      out.write("\r\n    ");
 } 
      out.write("\r\n  </SELECT>\r\n");
 } else if (displayType.equals("textarea")) { 
 // Textareas take their row count from the display type's "rows" attribute, defaulting to 3.
 String rows = display.getAttributeValue("rows"); 
 if (rows == null) rows = "3"; 
      out.write("\r\n  <TEXTAREA class=\"input_text\" rows=\"");
      out.print(rows);
      out.write("\" cols=\"35\"\r\n          name=\"");
      out.print(inputName);
      out.write("\">");
      out.print(property.getValue());
      out.write("</TEXTAREA>\r\n");
 } else if (displayType.equals("immutable")) { 
      // An immutable value is shown as text and also submitted unchanged through a hidden input
      // with the usual field name.
      out.write("\r\n  ");
      out.print(property.getValue());
      out.write("\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"");
      out.print(inputId);
      out.write("\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");
 } else if (displayType.equals("immutablePassword")) { 
      // Like immutable, but the visible text is masked with asterisks while the hidden input still
      // carries the value.
      out.write("\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"");
      out.print(inputId);
      out.write("\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");
 } else if (!displayType.equals("hidden")) { 
      // Any other display type except "hidden" gets a text input; "hidden" renders nothing in this
      // branch.
      out.write("\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"");
      out.print(inputId);
      out.write("\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");
 } 
 } 
 } else if (canView && !canEdit) {
                                          // In view-only mode, password, immutablePassword and
                                          // hidden display types are masked; any other value is
                                          // printed as is.
                                          if (displayType.equals("password") || displayType.equals("immutablePassword") || displayType.equals("hidden")) { 
      out.write("\r\n  *******\r\n");
 } else { 
      out.write("\r\n  ");
      out.print(property.getValue());
      out.write("\r\n");
 } 
 } 

                                        // Error messages are looked up by property name and shown
                                        // in red under the value.
                                        String error = (String) propertyToErrorMessage.get(property.getName());
                                        if (error != null)
                                        {
                                      
      out.write("\r\n  <SPAN style=\"color: Red\">\r\n    ");
      out.print(error);
      out.write("\r\n  </SPAN>\r\n");
 } 
      out.write("\r\n");
      out.write("\r\n                                      </td>\r\n                                    </tr>\r\n                                  ");
}        
// A spacer row goes between property sets, but not after the last one.
if(psi<propertySets.length-1){
      out.write("\r\n                                   <tr><td colspan=\"4\"/></tr>\r\n                                   ");
}//end of if not last propertyset
      out.write("\r\n                                 </table>\r\n                                 <!--End step properties-->\r\n                                   ");
                                   }         
      out.write("\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <!--End table for main step-->\r\n                          <!--Start table for faults-->\r\n                          ");
 
					                    // Fault handling is drawn only for open steps and only
					                    // when the step declares at least one fault code. This
					                    // block runs after the step's property loop has ended.
					                    String[] faultCodes = step.getFaultCodes();
										if (faultCodes.length > 0) {
                          
      out.write("\r\n                          <!--Arrows between step and fault handler-->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <tr>\r\n                              <td align=\"center\" width=\"50%\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td align=\"center\">\r\n                                <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <tr>\r\n                                    <td class=\"step_header_red\">\r\n                                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <tr>\r\n                                          <td class=\"step_header_red\">");
      out.print(I18NM.getMessage("MSG_FAULTS_AND_FAULT_HANDLERS"));
      out.write("</td>\r\n                                        </tr>\r\n                                      </table>\r\n                                    </td>\r\n                                  </tr>\r\n                                  <tr>\r\n                                    <td align=\"center\">\r\n                                      <br/>\r\n                                      <!--start for each fault or handler within a step -->\r\n                                      ");

					                    // Each fault code becomes its own box, with or without a
					                    // handler.
					                    for (int fi = 0; fi < faultCodes.length; fi++) 
                                   		{
                                   			String faultCode = faultCodes[fi];
											// A fault code with no handler step takes the shorter
											// layout in the else branch.
											StepBean handler =(StepBean)step.getFaultHandler(faultCode);

											if(handler!= null){
						
      // Anchor P_<type>_S_<index>_F_<code> marks the handler box; no link in this page targets it.
      out.write("\r\n<a name=\"P_");
      out.print(pipeline.getType());
      out.write("_S_");
      out.print(si);
      out.write("_F_");
      out.print(faultCode);
      out.write("\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>");
      out.print(I18NM.getMessage("MSG_FAULT_CODE_"));
      out.write("</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ");
      out.print(faultCode);
      out.write("\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td class=\"step_header_red\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"110\">\r\n                                                    ");
      out.print(I18NM.getMessage("MSG_HANDLER_"));
      out.write(" ");
      // Handler names are localized the same way as step names, number suffix included.
      out.print(getGlobalizedStepName(handler.getName(),I18NM));
      out.write(" \r\n                                                  </td>\r\n                                                  <td>\r\n                                                    <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=");
      out.print((step.getTemplateRef() == null) ? "" : step.getTemplateRef());
      out.write("&amp;agentId=");
      out.print(agentBean.getId());
      out.write("',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                                             alt=\"");
      out.print(I18NM.getMessage("MSG_SHOW_FAULT_HANDLER_DOCUMENTATION"));
      out.write("\"\r\n                                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                                    </a>\r\n                                                  </td>\r\n                                                  <td>&#x00A0;</td>\r\n                                                  <!--\r\n                                                  <td align=\"center\" width=\"15\">\r\n                                                    <a>\r\n                                                      <xsl:attribute name=\"href\">\r\n                                                        ReviewPipeline.jsp?step=8&amp;stepName=<xsl:value-of select=\"@name\"/>\r\n                                                      </xsl:attribute>\r\n                                                      <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                                           alt=\"");
      out.print(I18NM.getMessage("MSG_HIDE_OR_SHOW_FAULT_HANDLER_DETAILS"));
      out.write("\"\r\n                                                           width=\"14\" height=\"14\" border=\"0\"/>\r\n                                                    </a>\r\n                                                  </td>\r\n                                                  -->\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td align=\"center\">\r\n                                                ");

												// The handler's template is loaded lazily, like the
												// step's in stepDetails, and cached on the handler.
												if ((handler.getTemplateBean() == null) && (handler.getTemplateRef() != null)) {
													handler.setTemplateBean(StepTemplateBean.createStepTemplate(handler.getTemplateRef(),agentBean.getId(),I18NM));
												}
												// The step's templateBean and propertySets variables
												// are reused for the handler. This is possible
												// because the step's own property loop has already
												// finished.
												templateBean = handler.getTemplateBean();
                                      			propertySets = handler.getPropertySets();

                                      			for(int psi=0;psi<propertySets.length;psi++){
                                      				PropertySetBean propertySet = propertySets[psi];
                                      				if(psi>0){
                                      
      out.write("\r\n                                                   <table><tr><td height=\"15\"/></tr></table>\r\n                                                  ");
}
                                      
      out.write("\r\n                                                <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                                  <tr class=\"text_ex_small_333333_bold\">\r\n\t\t\t\t\t\t      ");

				// Same heading key scheme as for step property sets.
				String propName = propertySet.getName();
				propName = propName.replace(' ','_');
				propName = propName.toUpperCase();
				propName = "MSG_PROPERTY_" + propName; 
	     
      out.write("\t  \r\n                                                    <td width=\"35%\"><i>");
      out.print(I18NM.getMessage(propName));
      out.write("</i></td>\r\n                                                    <td width=\"20%\">");
      out.print(I18NM.getMessage("LABELS_TYPE"));
      out.write("</td>\r\n                                                    <td width=\"20%\">");
      out.print(I18NM.getMessage("LABELS_DEFAULT"));
      out.write("</td>\r\n                                                    <td>");
      out.print(I18NM.getMessage("LABELS_VALUE"));
      out.write("</td>\r\n                                                  </tr>\r\n\r\n                                                  ");

                                      		// Handler properties follow the same rules as step
                                      		// properties: definitions are matched by name, hidden
                                      		// ones are skipped, and the same rendering choices
                                      		// apply.
                                      		for( int pi = 0; pi < propertySet.size(); pi++) {
                                      
			                             	PropertyBean property = propertySet.getProperty(pi);
			                            	PropertyDefinitionBean templateProperty = templateBean.getPropertyDefinition(property.getName());
			                            	// a hidden property is not displayed at all
			                            	if( templateProperty != null && templateProperty.isHidden()) continue;
                                      		
      out.write("\r\n                                                  <tr>\r\n                                                          <td class=\"text_ex_small_black\">");
      // Display name plus required marker, as for step properties.
      out.print((templateProperty == null) ? property.getName() : (templateProperty.getDisplayName()) + (((templateProperty.isRequired())) ? " (<b>*</b>)" : " "));
      out.write("</td>\r\n                                                    <td class=\"text_ex_small_black\">");
      out.print( property.getType());
      out.write("</td>\r\n                                                    <td class=\"text_ex_small_black\">");
      out.print((templateProperty == null) ? "" : templateProperty.getValue());
      out.write("</td>\r\n                                                    <td class=\"text_ex_small_black\">\r\n                                                    ");

                                        // Same rendering flags as for step properties, so handler
                                        // properties are shown in the same mode.
                                        boolean canView = true;
                                        boolean canEdit = false;
                                        Map propertyToErrorMessage = new HashMap();
                                        
      out.write("\r\n                                                    ");

                                        // Handler inputs use the same "stepProperty" prefix, so
                                        // one name can clash with a step property of the same name
                                        // in a submitted form.
                                        String inputName = "stepProperty"+property.getName();
                                        
      out.write("\r\n                                                    ");
 if (inputName == null) { inputName = "stepProperty" + property.getName(); }

                                        String inputId = property.getName();
                                        PropertyDefinition.DisplayType display = null;
                                        String displayType = null;
                                        if (templateProperty != null)
                                        {
                                          display = templateProperty.getDisplayType();
                                          displayType = "text";
                                          if (display != null)
                                      displayType = display.getName();
                                        }
                                        
 // Without a definition, the handler value is shown in a plain text input.
 if (templateProperty == null) { 
      out.write(" \r\n  <INPUT type=\"text\" id=\"");
      out.print(inputId);
      out.write("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");
 } else if (canView && canEdit) { 
 if (property.getType().equals("boolean")) { 
      out.write("\r\n  <INPUT type=\"radio\" id=\"");
      out.print(inputId);
      out.write("\" name=\"");
      out.print(inputName);
      out.write("\" value=\"true\"\r\n          ");
 if (property.getValue().equals("true")) { 
      out.write(" checked");
 } 
      out.write(">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"");
      out.print(inputId);
      out.write("\" name=\"");
      out.print(inputName);
      out.write("\" value=\"false\"\r\n  ");
 if (property.getValue().equals("false")) { 
      out.write(" checked");
 } 
      out.write(">false\r\n");
 } else { 
 String[] enumValues = templateProperty.getDataType().getEnumeration(); 
 if (displayType.equals("password")) { 
      out.write("\r\n  <INPUT type=\"password\" id=\"");
      out.print(inputId);
      out.write("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");
 } else if (displayType.equals("checkbox") && (enumValues.length > 0) && (templateProperty.isMultivalued())) { 
      out.write("\r\n");
      List vals = Arrays.asList(property.getArrayValue()); 
      for (int e = 0; e < enumValues.length; e++) { 
      out.write("\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"");
      out.print(inputId);
      out.write("\"\r\n         name=\"stepProperty");
      out.print(property.getName());
      out.write("\"\r\n         value=\"");
      out.print(enumValues[e]);
      out.write("\"\r\n         ");
 if (vals.contains(enumValues[e])) { 
      out.write("checked");
 } 
      out.write(">\r\n         ");
      out.print(enumValues[e]);
      out.write(" <br/>\r\n");
 } 
 } else if (displayType.equals("radio") && (enumValues.length > 0) && !templateProperty.isMultivalued()) { 
 for (int e = 0; e < enumValues.length; e++) { 
      out.write("\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"");
      out.print(inputId);
      out.write("\"\r\n         name=\"stepProperty");
      out.print(property.getName());
      out.write("\"\r\n         value=\"");
      out.print(enumValues[e]);
      out.write("\"\r\n         ");
 if (property.getValue().equals(enumValues[e])) { 
      out.write("checked");
 } 
      out.write(">\r\n         ");
      out.print(enumValues[e]);
      out.write(" <br/>\r\n");
 } 
 } else if (displayType.equals("dropdown") && (enumValues.length > 0)) { 
 List vals = Arrays.asList(property.getArrayValue()); 
 // Dropdown size rule as above: enum count for multivalued lists, 1 otherwise, overridden by a
 // "size" attribute.
 String ddSize = (templateProperty.isMultivalued()) ? Integer.toString(enumValues.length) : "1"; 

                                            String sizeAttr = display.getAttributeValue("size");
                                            if (sizeAttr != null) { ddSize = sizeAttr; }
                                          
      out.write("\r\n  <SELECT class=\"input_text\" ");
 if (templateProperty.isMultivalued()) { 
      out.write("multiple");
 } 
      out.write("\r\n          size=");
      out.print(ddSize);
      out.write(" name=\"");
      out.print(inputName);
      out.write("\">\r\n    ");
 for (int e = 0; e < enumValues.length; e++) { 
      out.write("\r\n      <OPTION value=\"");
      out.print(enumValues[e]);
      out.write("\" ");
 if (vals.contains(enumValues[e])) { 
      out.write("selected");
 } 
      out.write(">\r\n          ");
      out.print(enumValues[e]);
      out.write("\r\n    ");
 } 
      out.write("\r\n  </SELECT>\r\n");
 } else if (displayType.equals("textarea")) { 
 String rows = display.getAttributeValue("rows"); 
 if (rows == null) rows = "3"; 
      out.write("\r\n  <TEXTAREA class=\"input_text\" rows=\"");
      out.print(rows);
      out.write("\" cols=\"35\"\r\n          name=\"");
      out.print(inputName);
      out.write("\">");
      out.print(property.getValue());
      out.write("</TEXTAREA>\r\n");
 } else if (displayType.equals("immutable")) { 
      out.write("\r\n  ");
      out.print(property.getValue());
      out.write("\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"");
      out.print(inputId);
      out.write("\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");
 } else if (displayType.equals("immutablePassword")) { 
      out.write("\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"");
      out.print(inputId);
      out.write("\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");
 } else if (!displayType.equals("hidden")) { 
      out.write("\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"");
      out.print(inputId);
      out.write("\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");
 } 
 } 
 } else if (canView && !canEdit) {
                                          // Masking in view-only mode follows the same three
                                          // display types as for step properties.
                                          if (displayType.equals("password") || displayType.equals("immutablePassword") || displayType.equals("hidden")) { 
      out.write("\r\n  *******\r\n");
 } else { 
      out.write("\r\n  ");
      out.print(property.getValue());
      out.write("\r\n");
 } 
 } 

                                        String error = (String) propertyToErrorMessage.get(property.getName());
                                        if (error != null)
                                        {
                                      
      out.write("\r\n  <SPAN style=\"color: Red\">\r\n    ");
      out.print(error);
      out.write("\r\n  </SPAN>\r\n");
 } 
      out.write("\r\n");
      out.write("\r\n                                                    </td>\r\n                                                  </tr>\r\n                                                ");
                                       			}
                                       			// Spacer row between handler property sets, skipped
                                       			// after the last.
                                       			if(psi<propertySets.length-1){
                                       		
      out.write("\r\n                                                 <tr><td colspan=\"4\"/></tr>\r\n                                                 ");

		                                         }
		                                      
      out.write("\r\n                                               </table>\r\n                                               <!--End step properties-->\r\n                                                 ");

                                            }
                      
      out.write("\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n                                      ");

											} else {
							              
      // A fault code without a handler shows only its code, under the same anchor scheme as
      // handled faults.
      out.write("\r\n                                      <!--Start Fault without a handler -->\r\n<a name=\"P_");
      out.print(pipeline.getType());
      out.write("_S_");
      out.print(si);
      out.write("_F_");
      out.print(faultCode);
      out.write("\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>");
      out.print(I18NM.getMessage("MSG_FAULT_CODE_"));
      out.write("</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ");
      out.print(faultCode);
      out.write("\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n                                    ");
 
											} 
                                        }
                                     
      out.write("\r\n                                      <!--End Fault without a handler -->\r\n                                      <!--end of for each fault handler within a step -->\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          ");
 
                                    }
                                    
      // Each step, open or closed, ends with an arrow down to the next step or to the end marker.
      out.write("\r\n                          <!-- Arrow before next step -->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n                          <!--End table for fault handler-->\r\n                        ");
 
                            }
                        }//end of for each step
                      
      // End marker closing the pipeline's step chain.
      out.write("\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\" align=\"left\">");
      out.print(I18NM.getMessage("MSG_END_PIPELINE"));
      out.write("</td>\r\n                          </tr>\r\n                        </table>\r\n                        <br/>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--End table for pipeline steps-->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End table for pipeline-->\r\n            <br/>\r\n           ");
       
                 }
      out.write("\r\n             <br/>\r\n            <!--Begin table for OK button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n               ");
// The OK form's target depends on how the set was loaded. A set loaded by id posts to
// ViewPolicies.jsp with verid and policySetId; a session-held set posts back here with jspAction "
// OK ".
if (request.getParameter("policySetId") != null && request.getParameter("policySetId").length() > 0){
      out.write("\r\n                                ");
      // The tag builds the target URL into the page variable viewURL. A true result means a tag
      // asked to skip the rest of the page, so output stops here.
      if (_jspx_meth_c_url_0(pageContext, _jspxTagObjects))
        return;
      out.write("\r\n                          <form action=\"");
      // Writes viewURL XML-escaped into the form's action attribute.
      if (_jspx_meth_c_out_0(pageContext, _jspxTagObjects))
        return;
      out.write("\" method=\"POST\">\r\n                                       <INPUT type=\"submit\" value=\"");
      out.print(I18NM.getMessage("BTN_OK"));
      out.write("\" class=\"input_button\">\r\n                               </form>\r\n               ");
} else{
      out.write("\r\n                  ");
      // Builds "ReviewPolicySet.jsp" with policyName and jspAction=" OK ", so pressing OK runs the
      // collapse-and-redirect branch at the top of this method.
      if (_jspx_meth_c_url_1(pageContext, _jspxTagObjects))
        return;
      out.write("\r\n                          <form action=\"");
      if (_jspx_meth_c_out_1(pageContext, _jspxTagObjects))
        return;
      out.write("\" method=\"POST\">\r\n                    <input type=\"submit\" class=\"input_button\" value=\"");
      out.print(I18NM.getMessage("BTN_OK"));
      out.write("\"/>\r\n                                  </form>\r\n                  ");
}
      out.write("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End table for OK button-->\r\n            <br/>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n");
    } catch (Throwable t) {
			// Drops any buffered page output so that the error page is not appended to a
			// half-written page.
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			// handlePageException forwards the error to the configured error page or rethrows it;
			// SessionTimeoutException and the SSO ServletExceptions arrive here too.
			if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // release every tag handler that did not complete normally
      while (!_jspxTagObjects.empty()) {
        ((Tag) _jspxTagObjects.pop()).release();
      }
      // The page context is handed back on every path, including the early returns after the
      // redirect and after a tag's SKIP_PAGE.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  /**
   * Runs a c:url tag that stores the URL for ViewPolicies.jsp, plus its verid and policySetId
   * params, in the page variable viewURL. It returns true only if the tag ends with SKIP_PAGE.
   */
  private boolean _jspx_meth_c_url_0(PageContext _jspx_page_context, Stack _jspxTagObjects)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:url
    UrlTag _jspx_th_c_url_0 = new UrlTag();
    _jspx_th_c_url_0.setPageContext(_jspx_page_context);
    _jspx_th_c_url_0.setParent(null);
    _jspx_th_c_url_0.setVar("viewURL");
    _jspx_th_c_url_0.setValue("ViewPolicies.jsp");
    // Pushed before doStartTag, so if anything below throws, the finally block of _jspService
    // still releases the handler.
    _jspxTagObjects.push(_jspx_th_c_url_0);
    int _jspx_eval_c_url_0 = _jspx_th_c_url_0.doStartTag();
    if (_jspx_eval_c_url_0 != Tag.SKIP_BODY) {
      try {
        // 1 is Tag.EVAL_BODY_INCLUDE. For any other body result, output is redirected into a
        // BodyContent, so the whitespace written below goes to the tag rather than to the page.
        if (_jspx_eval_c_url_0 != 1) {
          out = pageContext.pushBody();
          _jspx_th_c_url_0.setBodyContent((BodyContent) out);
          _jspx_th_c_url_0.doInitBody();
        }
        do {
          out.write("\r\n                                        ");
          // Each nested param helper adds one name=value pair to the parent url tag; a true result
          // passes SKIP_PAGE upward.
          if (_jspx_meth_c_param_0(_jspx_th_c_url_0, _jspx_page_context, _jspxTagObjects))
            return true;
          out.write("\r\n                                        ");
          if (_jspx_meth_c_param_1(_jspx_th_c_url_0, _jspx_page_context, _jspxTagObjects))
            return true;
          out.write("\r\n                                ");
          // The body is repeated only while the tag asks for EVAL_BODY_AGAIN.
          int evalDoAfterBody = _jspx_th_c_url_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      } finally {
        // Restores the page writer that pushBody replaced, even if the body threw.
        if (_jspx_eval_c_url_0 != 1) {
          out = pageContext.popBody();
        }
      }
    }
    // On SKIP_PAGE the handler stays on the stack, so _jspService's finally block releases it.
    if (_jspx_th_c_url_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Adds verid=<request value> to the enclosing c:url. The value comes from the EL expression
   * ${param.verid}, evaluated by the tag.
   */
  private boolean _jspx_meth_c_param_0(Tag _jspx_th_c_url_0, PageContext _jspx_page_context, Stack _jspxTagObjects)
          throws Throwable {
    //  c:param
    ParamTag _jspx_th_c_param_0 = new ParamTag();
    _jspx_th_c_param_0.setPageContext(_jspx_page_context);
    _jspx_th_c_param_0.setParent(_jspx_th_c_url_0);
    // ${param.verid} reads the current request's verid parameter, so the OK target reloads the
    // same version.
    _jspx_th_c_param_0.setValue("${param.verid}");
    _jspx_th_c_param_0.setName("verid");
    _jspxTagObjects.push(_jspx_th_c_param_0);
    _jspx_th_c_param_0.doStartTag();
    if (_jspx_th_c_param_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Adds policySetId, taken from the current request, to the enclosing c:url.
   */
  private boolean _jspx_meth_c_param_1(Tag _jspx_th_c_url_0, PageContext _jspx_page_context, Stack _jspxTagObjects)
          throws Throwable {
    //  c:param
    ParamTag _jspx_th_c_param_1 = new ParamTag();
    _jspx_th_c_param_1.setPageContext(_jspx_page_context);
    _jspx_th_c_param_1.setParent(_jspx_th_c_url_0);
    _jspx_th_c_param_1.setValue("${param.policySetId}");
    _jspx_th_c_param_1.setName("policySetId");
    _jspxTagObjects.push(_jspx_th_c_param_1);
    _jspx_th_c_param_1.doStartTag();
    if (_jspx_th_c_param_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Writes the URL stored by the url tag into the form's action attribute.
   */
  private boolean _jspx_meth_c_out_0(PageContext _jspx_page_context, Stack _jspxTagObjects)
          throws Throwable {
    //  c:out
    OutTag _jspx_th_c_out_0 = new OutTag();
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent(null);
    _jspx_th_c_out_0.setValue("${viewURL}");
    // With escapeXml on, "&" between query parameters becomes "&amp;" in the attribute, and the
    // browser turns it back into "&" when submitting.
    _jspx_th_c_out_0.setEscapeXml("true");
    _jspxTagObjects.push(_jspx_th_c_out_0);
    _jspx_th_c_out_0.doStartTag();
    if (_jspx_th_c_out_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Like _jspx_meth_c_url_0, but targets this page with policyName and jspAction, and stores the
   * URL in the same page variable viewURL.
   */
  private boolean _jspx_meth_c_url_1(PageContext _jspx_page_context, Stack _jspxTagObjects)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:url
    UrlTag _jspx_th_c_url_1 = new UrlTag();
    _jspx_th_c_url_1.setPageContext(_jspx_page_context);
    _jspx_th_c_url_1.setParent(null);
    _jspx_th_c_url_1.setVar("viewURL");
    _jspx_th_c_url_1.setValue("ReviewPolicySet.jsp");
    _jspxTagObjects.push(_jspx_th_c_url_1);
    int _jspx_eval_c_url_1 = _jspx_th_c_url_1.doStartTag();
    if (_jspx_eval_c_url_1 != Tag.SKIP_BODY) {
      try {
        if (_jspx_eval_c_url_1 != 1) {
          out = pageContext.pushBody();
          _jspx_th_c_url_1.setBodyContent((BodyContent) out);
          _jspx_th_c_url_1.doInitBody();
        }
        do {
          out.write("\r\n                                        ");
          if (_jspx_meth_c_param_2(_jspx_th_c_url_1, _jspx_page_context, _jspxTagObjects))
            return true;
          out.write("\r\n                                        ");
          if (_jspx_meth_c_param_3(_jspx_th_c_url_1, _jspx_page_context, _jspxTagObjects))
            return true;
          out.write("\r\n                                ");
          int evalDoAfterBody = _jspx_th_c_url_1.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      } finally {
        if (_jspx_eval_c_url_1 != 1) {
          out = pageContext.popBody();
        }
      }
    }
    if (_jspx_th_c_url_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Carries the current policyName into the OK target so the redirect branch can select the same
   * policy before closing its steps.
   */
  private boolean _jspx_meth_c_param_2(Tag _jspx_th_c_url_1, PageContext _jspx_page_context, Stack _jspxTagObjects)
          throws Throwable {
    //  c:param
    ParamTag _jspx_th_c_param_2 = new ParamTag();
    _jspx_th_c_param_2.setPageContext(_jspx_page_context);
    _jspx_th_c_param_2.setParent(_jspx_th_c_url_1);
    _jspx_th_c_param_2.setValue("${param.policyName}");
    _jspx_th_c_param_2.setName("policyName");
    _jspxTagObjects.push(_jspx_th_c_param_2);
    _jspx_th_c_param_2.doStartTag();
    if (_jspx_th_c_param_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  private boolean _jspx_meth_c_param_3(Tag _jspx_th_c_url_1, PageContext _jspx_page_context, Stack _jspxTagObjects)
          throws Throwable {
    //  c:param
    ParamTag _jspx_th_c_param_3 = new ParamTag();
    _jspx_th_c_param_3.setPageContext(_jspx_page_context);
    _jspx_th_c_param_3.setParent(_jspx_th_c_url_1);
    // The param tag URL-encodes the value, so the spaces travel as "+OK+" and are decoded back to
    // " OK ". That is exactly the string the jspAction check at the top compares with.
    _jspx_th_c_param_3.setValue(" OK ");
    _jspx_th_c_param_3.setName("jspAction");
    _jspxTagObjects.push(_jspx_th_c_param_3);
    _jspx_th_c_param_3.doStartTag();
    if (_jspx_th_c_param_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Writes the ReviewPolicySet.jsp URL held in viewURL, XML-escaped, as the form action.
   */
  private boolean _jspx_meth_c_out_1(PageContext _jspx_page_context, Stack _jspxTagObjects)
          throws Throwable {
    //  c:out
    OutTag _jspx_th_c_out_1 = new OutTag();
    _jspx_th_c_out_1.setPageContext(_jspx_page_context);
    _jspx_th_c_out_1.setParent(null);
    _jspx_th_c_out_1.setValue("${viewURL}");
    _jspx_th_c_out_1.setEscapeXml("true");
    _jspxTagObjects.push(_jspx_th_c_out_1);
    _jspx_th_c_out_1.doStartTag();
    if (_jspx_th_c_out_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }
}
