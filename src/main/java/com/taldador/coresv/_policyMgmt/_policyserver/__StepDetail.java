/*
 * Renders an HTML details page for one policy step template: its localized name, version and
 * creation date, every non-hidden property of each property definition set, and the step's fault
 * codes. _jspService writes fixed HTML, held in the paired blockN string and byte fields, through
 * _writeText, and writes values from the request, the Localizer and the session beans in between.
 * Before any step data is read, it checks or sets up the session user, optionally through single
 * sign-on. It then fetches or creates the agent bean, whose id selects the template together with
 * the stepId request parameter. The other helpers pick locale-specific resource paths, localize
 * and escape the step name, and report whether the page or any of its included files changed on
 * disk.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.PropertyDefinitionSetBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Page descriptor class for the page StepDetail.jsp.
 */
public final class __StepDetail extends JspBase implements StaleIndicator
{

	/**
	 * Returns true if the server can detect that a JSP has changed on disk and needs to be reloaded.
	 */
	public boolean _isStale()
	{

		// The servlet context serves as the staleness checker here. Each resource below is
		// compared with the modification time, version string and time zone recorded for it, and
		// the first stale one ends the check with true.
		StaleChecker checker = (StaleChecker) getServletConfig().getServletContext();
		File f = null;
		long lastModWhenBuilt = 0;

				// The page itself is checked first, then each file it includes; any one of them
				// being stale means the whole page must be reloaded.
				if (checker.isResourceStale("/policyMgmt/policyserver/StepDetail.jsp",
				1181761691638L,
				"8.1.3.0",
				"GMT-08:00"))
			return true;

						if (checker.isResourceStale("/I18N.inc",
				1181761690482L,
				"8.1.3.0",
				"GMT-08:00"))
			return true;

			
						if (checker.isResourceStale("/CheckSession.inc",
				1181761690466L,
				"8.1.3.0",
				"GMT-08:00"))
			return true;

			
						if (checker.isResourceStale("/policyMgmt/StepPropertyHtml.inc",
				1181761691435L,
				"8.1.3.0",
				"GMT-08:00"))
			return true;

			
			// Reached only when the page and all three included files are current.
			return false;
		}

	/**
	 * Runs the same checks as _isStale, but it is static and uses a checker passed in, so
	 * staleness can be asked without an instance. Its resource list and recorded values must stay
	 * identical to those in _isStale.
	 */
	public static boolean _staticIsStale(StaleChecker sci)
	{
		File f = null;
		long lastModWhenBuilt = 0;
				if (sci.isResourceStale("/policyMgmt/policyserver/StepDetail.jsp",
				1181761691638L,
				"8.1.3.0",
				"GMT-08:00"))
			return true;

						if (sci.isResourceStale("/I18N.inc",
				1181761690482L,
				"8.1.3.0",
				"GMT-08:00"))
			return true;

			
						if (sci.isResourceStale("/CheckSession.inc",
				1181761690466L,
				"8.1.3.0",
				"GMT-08:00"))
			return true;

			
						if (sci.isResourceStale("/policyMgmt/StepPropertyHtml.inc",
				1181761691435L,
				"8.1.3.0",
				"GMT-08:00"))
			return true;

			
			return false;
		}

	/**
	 * Fastpath write for text.
	 */
    private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
        // Bytes are written directly only while every block encoded successfully and the response
        // still uses the encoding the bytes were made with; otherwise the String is printed and
        // the writer encodes it. The cast requires the page writer to be WebLogic's ByteWriter
        // whenever the byte path is taken.
        if (encodedBytesOk && !_hasEncodingChanged(rsp))
            ((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes,block);
        else
        	out.print(block);
    }

    private static boolean _hasEncodingChanged(ServletResponse rsp)
    {
        // The comparison is case-sensitive, so a response whose encoding was changed, or is
        // reported with another spelling than UTF-8, makes _writeText take the print path.
        if (originalEncoding.equals(rsp.getCharacterEncoding()))
            return false;
        else
            return true;
    }

    /**
     * Encoding used for every pre-encoded block. It must match the charset set on the response in
     * _jspService, or _hasEncodingChanged turns off the byte path for every write.
     */
    private static final String originalEncoding = "UTF-8";
    /**
     * Cleared by _getBytes when the encoding is not supported. It is declared before the block
     * fields so its initializer runs first during class initialization; declared after them, it
     * would reset a cleared flag back to true.
     */
    private static boolean encodedBytesOk = true;

    /**
     * Converts from strings to bytes in the page's encoding
     */
    private static byte[] _getBytes(String block) {
        try {
            return block.getBytes(originalEncoding);
        } catch (UnsupportedEncodingException u) {
            // One failed conversion turns off the byte path for all blocks, because _writeText
            // checks this flag before using any block's bytes; the null returned here is therefore
            // never written.
            encodedBytesOk = false;
            return null;
        }
    }

	/**
	 * Service method.
	 */
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
	throws IOException, javax.servlet.ServletException
	{
		javax.servlet.ServletConfig config = getServletConfig();
		javax.servlet.ServletContext application = config.getServletContext();
		// Tracks the innermost custom tag in use, so the catch block can release it and its
		// parents if rendering fails.
		javax.servlet.jsp.tagext.Tag activeTag    = null;
		// Holds the return value of the last doStartTag call.
		int __result = 0;
        /* Tag Vars */
		org.apache.taglibs.standard.tag.el.core.OutTag __TagVar0 = null;
		javax.servlet.jsp.PageContext pageContext = null;
		javax.servlet.jsp.JspWriter originalOut = null;
		// Gets a page context with session support, an 8192-character buffer and auto-flush. Its
		// writer becomes the page output and is the writer the error path unwinds back to.
		pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
		/* set the content type of the response */
		response.setHeader("Content-Type","text/html; charset=UTF-8");
		JspWriter out = pageContext.getOut();
		originalOut = out;
		// Creates a session when the request has none, so the bean lookups below always have a
		// session to read from and store into.
		HttpSession session = request.getSession(true);



		// Everything rendered from here on is inside one try. Any Throwable, including the
		// ServletException and the session timeout exception thrown on purpose below, reaches the
		// page exception handler after body writers and tags are unwound.
		try
		{

		// The content type with the UTF-8 charset is set again before the first block is written,
		// so the response encoding matches the bytes prepared in the block fields and the fast
		// path stays on.
		response.setContentType( "text/html; " +" charset=UTF-8"); _writeText(response,out,block0,block0Bytes);

		_writeText(response,out,block1,block1Bytes);

		_writeText(response,out,block2,block2Bytes);

		_writeText(response,out,block3,block3Bytes);



		_writeText(response,out,block4,block4Bytes);








		_writeText(response,out,block5,block5Bytes);


		_writeText(response,out,block6,block6Bytes);


		_writeText(response,out,block7,block7Bytes);


















		_writeText(response,out,block8,block8Bytes);


		_writeText(response,out,block9,block9Bytes);


		_writeText(response,out,block10,block10Bytes);

		_writeText(response,out,block11,block11Bytes);


	// Localizer for the request; every visible label below is fetched from it by message key.
	Localizer I18NM =
		ServletHelper.getLocalizerInstance(request);

	_writeText(response,out,block12,block12Bytes);


	// The context path followed by a locale-specific stylesheet path forms the href that block12
	// opens and block13 closes.
	out.print(request.getContextPath());

	out.print(rewriteURL("/styles/ccore_am.css", request, application));

	_writeText(response,out,block13,block13Bytes);


	out.print(request.getContextPath());

	// Script path of the message catalog that matches the request locale, chosen by
	// getMsgCatalogURL and again prefixed with the context path.
	out.print(getMsgCatalogURL("/js/messageCatalog.js", request, application));

	_writeText(response,out,block14,block14Bytes);



	out.print(request.getContextPath());

	// This script has no locale-specific copy, so its path is written as it is.
	out.print("/js/I18NFunctions.js");

	_writeText(response,out,block15,block15Bytes);



		_writeText(response,out,block16,block16Bytes);

		// Sets request decoding to UTF-8 before any parameter is read. The stepId and name
		// parameters are read later, and the setting would no longer apply once parameters had
		// been parsed.
		request.setCharacterEncoding("UTF-8");

		_writeText(response,out,block17,block17Bytes);


		_writeText(response,out,block18,block18Bytes);


		_writeText(response,out,block19,block19Bytes);


		_writeText(response,out,block20,block20Bytes);


		_writeText(response,out,block21,block21Bytes);


		_writeText(response,out,block22,block22Bytes);


		_writeText(response,out,block23,block23Bytes);



	/**
	* Get session user bean
	*/
	com.taldador.webui.uibeans.SessionUser  	sessionUser = null;

	// Looks up the session user bean without a lock first. Only when it is missing does the code
	// lock the session and look again, so concurrent requests that lock the same session object
	// store one bean rather than each storing its own.
	sessionUser =
					(com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
	if (sessionUser == null) {
		synchronized(session) {
			sessionUser =
						(com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
			if (sessionUser == null) {
						sessionUser = new com.taldador.webui.uibeans.SessionUser();
						// Stored under the same key the lookups use, so later requests in this
						// session reuse this bean.
						session.setAttribute("sessionUser", sessionUser);
			}
		}
	}
	/**
	* End Session User Bean
	*/


		_writeText(response,out,block24,block24Bytes);


// Logger for the page error category; it records the reason before each single sign-on failure
// below is thrown.
com.taldador.ccore.util.logging.ILogger   iLOGGER   = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
// JSSO
String sUser;
boolean useSSO;
String authToken;
int timeoutMin;
// A null or empty user id means the session is not yet tied to a user, and the branches below
// treat both cases the same.
sUser = sessionUser.getUserId();

// Single sign-on is on only when the configured value equals true ignoring case, so True or TRUE
// also turn it on.
useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
// Token stored in the session by an earlier request, or null on the session's first visit.
authToken = (String)session.getAttribute("token");
// The session timeout is configured in minutes. A value that is not a number throws
// NumberFormatException here, which the catch block passes to the page exception handler.
timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

if (useSSO)
{
    // With single sign-on, the container must have authenticated the request and placed the user
    // in the owsm_admin role; otherwise rendering stops before any step data is loaded.
    if (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))
    {
        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
}

// Check the Session User Id and Make sure it is still valid
if(sUser != null && !sUser.equals("") )
{
    // If the session user id is out of sync with our request user from SSO
    // reauthenticate because the user has changed
    if(useSSO)
    {
        // A session that has a user but no token yet gets a new single sign-on session. A null
        // token means creation failed, and the page stops with an exception.
        if (authToken == null)
        {
            authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
            if (authToken == null)
            {
                iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
                throw new ServletException("Error creating SSO session");
            }
            // The token is kept in the session so later requests skip creation, and the inactivity
            // limit is set in seconds; for example, a timeout of 30 minutes gives 60 * 30 = 1800.
            session.setAttribute("token", authToken);
            // minutes to seconds
            session.setMaxInactiveInterval(60 * timeoutMin);
        }
        // The bean is reset first, so nothing of the previous user stays in it before the
        // container's user id and a fresh access session are set.
        if (!sUser.equals(request.getRemoteUser()))
        {
            iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"sso user different from session user, auth token available");
            // User is different so reset the existing bean
            sessionUser.reset();
            // Access session built from the token and stored in the bean with the container's user
            // id, so the bean now describes that user.
            com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
        }
    }
}
else if (useSSO)
{
    // In this branch a session with no user always gets a new token, even if one is already
    // stored. It then follows the same timeout and bean setup as the branch above.
    authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
    if (authToken == null)
    {
        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
        throw new ServletException("Error creating SSO session");
    }

    // A new session so do some initialization
    iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
    session.setAttribute("token", authToken);
    // minutes to seconds
    session.setMaxInactiveInterval(60 * timeoutMin);

    // A new session so initialize the sessionUser Object
    sessionUser.reset();
    // Binds the newly reset bean to the container's user and an access session for the new token.
    com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
    sessionUser.setUserId(request.getRemoteUser());
    sessionUser.setAccessSession(accessSession);
}
else if (authToken == null)
{
    // Session checking
    throw new com.taldador.webui.exception.SessionTimeoutException();
}

	// Without single sign-on, execution reaches this point only with a user id or a stored token
	// in the session. A session with neither was ended above with SessionTimeoutException, and a
	// session with a user id gets no further check.
	_writeText(response,out,block25,block25Bytes);



	_writeText(response,out,block26,block26Bytes);





	/**
	* Get agent bean
	*/
	com.taldador.webui.uibeans.agent.AgentBean  	agentBean = null;

	// Same lookup-then-lock pattern as the session user, for the agent whose id selects the
	// template and fills the breadcrumb and description links.
	agentBean =
					(com.taldador.webui.uibeans.agent.AgentBean)session.getAttribute("agentBean");
	if (agentBean == null) {
		synchronized(session) {
			agentBean =
						(com.taldador.webui.uibeans.agent.AgentBean)session.getAttribute("agentBean");
			if (agentBean == null) {
						agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
						session.setAttribute("agentBean", agentBean);
			}
		}
	}
	/**
	* End Agent Bean
	*/


		_writeText(response,out,block27,block27Bytes);



	String stepId = request.getParameter("stepId");
	// The template is built from the stepId request parameter and the current agent's id. Its
	// property sets fill the middle of the page and its fault codes the last table, and both
	// arrays are indexed below without a null check.
	StepTemplateBean stepTemplateBean = StepTemplateBean.createStepTemplate(stepId, agentBean.getId(), I18NM);
	PropertyDefinitionSetBean[] propertySets = stepTemplateBean.getPropertyDefinitionSets();
	String[] faultCodes = stepTemplateBean.getFaultCodes();

		_writeText(response,out,block28,block28Bytes);


	// Page title. The same message key is used again as the last breadcrumb entry and as the step
	// table header.
	out.print(I18NM.getMessage("MSG_STEP_DETAILS"));

		_writeText(response,out,block29,block29Bytes);


	out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));

	_writeText(response,out,block30,block30Bytes);


	out.print(I18NM.getMessage("MSG_MANAGE_POLICIES"));

	_writeText(response,out,block31,block31Bytes);


	// The agent id completes the link back to the agent's steps list, which block31 opened.
	out.print(agentBean.getId());

	_writeText(response,out,block32,block32Bytes);


	out.print(I18NM.getMessage("MSG_STEPS"));

	_writeText(response,out,block33,block33Bytes);


	out.print(I18NM.getMessage("MSG_STEP_DETAILS"));

	_writeText(response,out,block34,block34Bytes);


	out.print(I18NM.getMessage("LABELS_STEP_MANAGEMENT"));

	_writeText(response,out,block35,block35Bytes);



		{
	// Prepares the standard-library out tag with the page context and no parent, and makes it the
	// active tag so that a failure while it runs releases it.
	if(__TagVar0 == null)
		__TagVar0 = new org.apache.taglibs.standard.tag.el.core.OutTag();
	__TagVar0.setPageContext(pageContext);
	__TagVar0.setParent(null);
	activeTag = __TagVar0;
	{
	   // The expression yields the request's context path. It is written into the help window
	   // link, so the help page resolves from the application root.
	   __TagVar0.setValue(
			weblogic.utils.StringUtils.valueOf("${pageContext.request.contextPath}"));
	}
	__result = __TagVar0.doStartTag();

	weblogic.servlet.jsp.StandardTagLib.fakeEmptyBodyTag(pageContext, __TagVar0, __result, true);

	// If the tag asks to skip the rest of the page, the tag is released and the method returns
	// without writing the remaining blocks.
	if (__TagVar0.doEndTag()
		== javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
	{
	    activeTag  = null;
	    _releaseTags(__TagVar0);
	    return;
	}
	// Sets the active tag back to the parent, which is null here, so the catch block has nothing
	// to release once this tag is done.
	activeTag = __TagVar0.getParent();
	__TagVar0.release();
	}

		_writeText(response,out,block36,block36Bytes);


	out.print(I18NM.getMessage("MSG_HELP"));

	_writeText(response,out,block37,block37Bytes);


	out.print(I18NM.getMessage("LABELS_STEP_NAME"));

	_writeText(response,out,block38,block38Bytes);


	// The step name comes from the name request parameter, not from the template. It is localized
	// by getGlobalizedStepName and then escaped, because it is written inside HTML text.
	out.print(escapeHtml(getGlobalizedStepName(request.getParameter("name"), I18NM)));

	_writeText(response,out,block39,block39Bytes);


	out.print(I18NM.getMessage("LABELS_STEP_VERSION"));

	_writeText(response,out,block40,block40Bytes);


	out.print(stepTemplateBean.getVersion());

	_writeText(response,out,block41,block41Bytes);


	out.print(I18NM.getMessage("LABELS_DATE_CREATED"));

	_writeText(response,out,block42,block42Bytes);


	// Creation time from the template, formatted by format_DateTime with style 1 for the
	// Localizer's locale.
	out.print(format_DateTime(stepTemplateBean.getTimeStamp(), 1, I18NM));

	_writeText(response,out,block43,block43Bytes);


	out.print(I18NM.getMessage("MSG_STEP_DETAILS"));

	_writeText(response,out,block44,block44Bytes);


	// The same localized and escaped step name as in the subtitle, shown in the step box header.
	out.print(escapeHtml(getGlobalizedStepName(request.getParameter("name"), I18NM)));

	_writeText(response,out,block45,block45Bytes);


	// A null template id is written as an empty string, so the link never shows the text null. The
	// id goes into the stepName parameter of the StepDescription.jsp link.
	out.print(stepTemplateBean.getId() == null ? "" : stepTemplateBean.getId());

	_writeText(response,out,block46,block46Bytes);


	// The agent id is the second parameter of the description link.
	out.print(agentBean.getId());

	_writeText(response,out,block47,block47Bytes);


	out.print(I18NM.getMessage("MSG_SHOW_STEP_DETAILS_DOCUMENTATION"));

	_writeText(response,out,block48,block48Bytes);


// Writes one table body per property definition set, with a spacer body between consecutive sets;
// for three sets the spacer is written before the second and the third, twice in all.
for (int psi = 0; psi < propertySets.length; psi++) {

  PropertyDefinitionSetBean propertySet = propertySets[psi];

	   if (psi > 0) {

	_writeText(response,out,block49,block49Bytes);


	   } // end if

	_writeText(response,out,block50,block50Bytes);


	// Set name in italics as the group heading, followed by the localized Type and Value column
	// headers.
	out.print(propertySet.getName());

	_writeText(response,out,block51,block51Bytes);


	out.print(I18NM.getMessage("LABELS_TYPE"));

	_writeText(response,out,block52,block52Bytes);


	out.print(I18NM.getMessage("LABELS_VALUE"));

	_writeText(response,out,block53,block53Bytes);


    	// Properties are visited in index order, from 0 to one less than the set's size.
    	for (int pi = 0; pi < propertySet.size(); pi++) {
    	   com.taldador.webui.uibeans.policy.PropertyDefinitionBean templateProperty;
    	   // Both names refer to one definition object, so every read below sees the same data
    	   // whichever name it uses.
    	   PropertyDefinitionBean property = templateProperty = propertySet.getPropertyDefinition(pi);     // always the template




	    // A hidden definition produces no row at all, so it neither appears in the table nor takes
	    // space.
	    if (!templateProperty.isHidden()) {

	_writeText(response,out,block54,block54Bytes);


	// Required properties get a bold asterisk appended, so a required property named Port reads
	// Port (<b>*</b>). Optional ones get a single trailing space.
	out.print((templateProperty.getDisplayName() + (templateProperty.isRequired() ? " (<b>*</b>)" : " ")));

	_writeText(response,out,block55,block55Bytes);


	out.print(templateProperty.getType());

	// Multivalued properties show their type with [] appended; for example, a multivalued string
	// type shows as string[].
	out.print(templateProperty.isMultivalued() ? "[]" : "");

	_writeText(response,out,block56,block56Bytes);




	// These two flags choose which of the rendering branches below runs. With canView true and
	// canEdit false, as set here, the view-only branch writes the value as plain text.
	boolean canView = true;
	boolean canEdit = false;

	// Error messages are looked up by property name after the value is rendered; an entry for a
	// name would be shown in red under that property.
	Map propertyToErrorMessage = new HashMap();

			_writeText(response,out,block57,block57Bytes);


		// The form field name is the property name with a stepProperty prefix, so a property named
		// host is sent as stepPropertyhost. The checkbox and radio branches build the same name
		// from block text.
		String inputName = "stepProperty" + property.getName();

			_writeText(response,out,block58,block58Bytes);


    		if (inputName == null) inputName = "stepProperty" + property.getName();
	        // The id attribute is the bare property name.
	        String inputId = property.getName();
            PropertyDefinition.DisplayType display = null;
            String displayType = null;

            // A definition without a display type renders as text; otherwise the display type's
            // name picks the control. Since displayType differs from text only when display was
            // set, display is non-null in the dropdown and textarea branches that read its
            // attributes.
            if (templateProperty != null) {
                display = templateProperty.getDisplayType();
                displayType = "text";
                if (display != null) {
                    displayType = display.getName();
                }
            }

    		// Without a template, a plain text input carrying the current value is written.
    		if (templateProperty == null) {


	_writeText(response,out,block59,block59Bytes);


	out.print(inputId);

	_writeText(response,out,block60,block60Bytes);


	out.print(inputName);

	_writeText(response,out,block61,block61Bytes);


	out.print(property.getValue());

	_writeText(response,out,block62,block62Bytes);


   			} else if (canView && canEdit) {
                // A boolean gets a true radio and a false radio that share one name. Each is
                // checked only when the stored value is exactly that word, so a value such as TRUE
                // leaves both unchecked.
                if (property.getType().equals("boolean")) {


	_writeText(response,out,block63,block63Bytes);


	out.print(inputId);

	_writeText(response,out,block64,block64Bytes);


	out.print(inputName);

	_writeText(response,out,block65,block65Bytes);

			      // The value is compared with equals, so a boolean property must have a non-null
			      // value in this branch.
			      if (property.getValue().equals("true")) {

	_writeText(response,out,block66,block66Bytes);


			      }

	_writeText(response,out,block67,block67Bytes);


	out.print(inputId);

	_writeText(response,out,block68,block68Bytes);


	out.print(inputName);

	_writeText(response,out,block69,block69Bytes);

			      if (property.getValue().equals("false")) {

	_writeText(response,out,block70,block70Bytes);


			      }

	_writeText(response,out,block71,block71Bytes);


                 } else {
                    // Allowed values come from the definition's data type. An empty array makes
                    // the checkbox, radio and dropdown branches fall through to the plain text box
                    // at the end.
                    String enumValues[] =
                                     templateProperty.getDataType().getEnumeration();


            // A password display type uses a password input that carries the current value.
            if (displayType.equals("password")) {


	_writeText(response,out,block72,block72Bytes);


	out.print(inputId);

	_writeText(response,out,block73,block73Bytes);


	out.print(inputName);

	_writeText(response,out,block74,block74Bytes);


	out.print(property.getValue());

	_writeText(response,out,block75,block75Bytes);



            } else if (displayType.equals("checkbox") &&
                        enumValues.length > 0 &&
                        templateProperty.isMultivalued()) {


	_writeText(response,out,block76,block76Bytes);

                // The checkbox display applies only to multivalued properties with allowed values.
                // Each allowed value gets one checkbox, checked when that value is among the
                // current values; with allowed values a, b and c and current values [b], only b is
                // checked.
                List vals = Arrays.asList(property.getArrayValue());
                // Each allowed value becomes one checkbox, and its label repeats the value after
                // the tag.
                for (int e = 0; e < enumValues.length; e++) {


	_writeText(response,out,block77,block77Bytes);


	out.print(inputId);

	_writeText(response,out,block78,block78Bytes);


	out.print(property.getName());

	_writeText(response,out,block79,block79Bytes);


	out.print(enumValues[e]);

	_writeText(response,out,block80,block80Bytes);

                    if (vals.contains(enumValues[e])) {

	_writeText(response,out,block81,block81Bytes);

                    }

	_writeText(response,out,block82,block82Bytes);


	out.print(enumValues[e]);

	_writeText(response,out,block83,block83Bytes);


                }


            } else if (displayType.equals("radio") &&
                       enumValues.length > 0 &&
                       !templateProperty.isMultivalued() ) {

                // The radio display is for single-valued properties with allowed values. A button
                // is checked when its value equals the current value exactly.
                for (int e = 0; e < enumValues.length; e++) {


	_writeText(response,out,block84,block84Bytes);


	out.print(inputId);

	_writeText(response,out,block85,block85Bytes);


	out.print(property.getName());

	_writeText(response,out,block86,block86Bytes);


	out.print(enumValues[e]);

	_writeText(response,out,block87,block87Bytes);

		if (property.getValue().equals(enumValues[e])) {

	_writeText(response,out,block88,block88Bytes);


		}

	_writeText(response,out,block89,block89Bytes);


	out.print(enumValues[e]);

	_writeText(response,out,block90,block90Bytes);


                }

            } else if (displayType.equals("dropdown") &&
                       enumValues.length > 0 ) {

                // The current values are held as a list, so each option's selection is a contains
                // check.
                List vals = Arrays.asList(property.getArrayValue());
    	        // The list size is the number of allowed values for a multivalued property and 1
    	        // otherwise, and a size attribute on the display type replaces either. For
    	        // example, four allowed values on a multivalued property give size 4, or 2 when
    	        // the display type sets size to 2.
    	        String ddSize = templateProperty.isMultivalued() ? Integer.toString(enumValues.length) : "1";
    	        String sizeAttr = display.getAttributeValue("size");

                if (sizeAttr != null)
                	ddSize = sizeAttr;

	_writeText(response,out,block91,block91Bytes);


            // The multiple attribute is written only for multivalued properties, so a
            // single-valued one renders as an ordinary drop-down list.
            if (templateProperty.isMultivalued()) {

	_writeText(response,out,block92,block92Bytes);


            }

	_writeText(response,out,block93,block93Bytes);


	out.print(ddSize);

	_writeText(response,out,block94,block94Bytes);


	out.print(inputName);

	_writeText(response,out,block95,block95Bytes);


                for (int e = 0; e < enumValues.length; e++)
                {

	_writeText(response,out,block96,block96Bytes);


	out.print(enumValues[e]);

	_writeText(response,out,block97,block97Bytes);


                    // Options are preselected when they are in the current values list, so several
                    // can be selected in a multivalued list.
                    if (vals.contains(enumValues[e])){

		_writeText(response,out,block98,block98Bytes);


                    }

	_writeText(response,out,block99,block99Bytes);


	out.print(enumValues[e]);

	_writeText(response,out,block100,block100Bytes);


                }

	_writeText(response,out,block101,block101Bytes);


            } else if (displayType.equals("textarea") ) {

                // The textarea height comes from the display type's rows attribute, and defaults
                // to 3 rows.
                String rows = display.getAttributeValue("rows");
                if (rows == null) rows = "3";

	_writeText(response,out,block102,block102Bytes);


	out.print(rows);

	_writeText(response,out,block103,block103Bytes);


	out.print(inputName);

	_writeText(response,out,block104,block104Bytes);


	out.print(property.getValue());

	_writeText(response,out,block105,block105Bytes);


            } else if (displayType.equals("immutable") ) {

	// An immutable value is shown as text and also sent in a hidden field under the usual id and
	// name, so a submitted form still carries it.
	_writeText(response,out,block106,block106Bytes);


	out.print(property.getValue());

	_writeText(response,out,block107,block107Bytes);


	out.print(inputId);

	_writeText(response,out,block108,block108Bytes);


	out.print(inputName);

	_writeText(response,out,block109,block109Bytes);


	out.print(property.getValue());

	_writeText(response,out,block110,block110Bytes);


            } else if (displayType.equals("immutablePassword") ) {


	// A masked immutable value shows asterisks instead of the value but still carries the value in
	// a hidden field.
	_writeText(response,out,block111,block111Bytes);


	out.print(inputId);

	_writeText(response,out,block112,block112Bytes);


	out.print(inputName);

	_writeText(response,out,block113,block113Bytes);


	out.print(property.getValue());

	_writeText(response,out,block114,block114Bytes);


            } else if (!displayType.equals("hidden")) {


	// Any other display type except hidden, including the text default, gets a 35-character text
	// box; the hidden display type writes nothing in this branch.
	_writeText(response,out,block115,block115Bytes);


	out.print(inputId);

	_writeText(response,out,block116,block116Bytes);


	out.print(inputName);

	_writeText(response,out,block117,block117Bytes);


	out.print(property.getValue());

	_writeText(response,out,block118,block118Bytes);


            } // end if textbox
            } // end else

   			} else if (canView && !canEdit) {
                // view only enabled property

                if (!displayType.equals("password") &&
                    !displayType.equals("immutablePassword") &&
                    !displayType.equals("hidden")    ) {

    			// View-only rendering writes the value as plain text, except for the password,
    			// immutablePassword and hidden display types, which show asterisks instead.
    			_writeText(response,out,block119,block119Bytes);


	out.print(property.getValue());

	_writeText(response,out,block120,block120Bytes);


    			} else {

	_writeText(response,out,block121,block121Bytes);


    			}
   			}

			// The error lookup runs for every visible property, whichever branch rendered it.
			String error = (String) propertyToErrorMessage.get(property.getName());
			if (error != null) {

	_writeText(response,out,block122,block122Bytes);


	out.print(error);

	_writeText(response,out,block123,block123Bytes);


			}

			_writeText(response,out,block124,block124Bytes);


		// Closes the value cell and the row of this property.
		_writeText(response,out,block125,block125Bytes);

		}


    	} // end for

	// Closes the table body opened for this property set.
	_writeText(response,out,block126,block126Bytes);


 } // end for

	_writeText(response,out,block127,block127Bytes);


	out.print(I18NM.getMessage("MSG_FAULT_CODE"));

	_writeText(response,out,block128,block128Bytes);


    // Writes one row per fault code in array order. With no fault codes, a single row carries the
    // localized no-faults message, so the section always has at least one row.
    int faults = faultCodes.length;
    if (faults > 0) {
        for (int i = 0; i < faults; i++) {

	_writeText(response,out,block129,block129Bytes);


	out.print(faultCodes[i]);

	_writeText(response,out,block130,block130Bytes);


        }
    }
    else
    {

	_writeText(response,out,block131,block131Bytes);


	out.print(I18NM.getMessage("MSG_NO_FAULTS_FOR_THIS_STEP"));

	_writeText(response,out,block132,block132Bytes);


    }

	_writeText(response,out,block133,block133Bytes);


	// Label of the OK button, which returns to the previous page in the browser history.
	out.print(I18NM.getMessage("BTN_OK"));

	_writeText(response,out,block134,block134Bytes);


		}
		catch (Throwable t)
		{
			// Pops any body writers pushed on top of the page writer, so the error handler writes
			// to the page's own output.
			while (out != null && out != originalOut)
			{
				out = pageContext.popBody();
			}
			// Releases the tag that was active when the failure happened, together with its
			// parents; activeTag is null when no tag was running.
			_releaseTags(activeTag);
			((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
		}
	}

	private static void _releaseTags(javax.servlet.jsp.tagext.Tag t)
	{
	    // Walks from the given tag up through its parents. The parent is read before release is
	    // called, because release may clear it.
	    while (t != null)
	    {
	        javax.servlet.jsp.tagext.Tag tmp = t;
	        t = t.getParent();
	        try
	        {
	            // A failing release is ignored, so the remaining parents are still released.
	            tmp.release();
	        }
	        catch (Exception ignore)
	        {
	        }
	    }
	}

	// Escapes HTML special characters so request text can't inject markup
	static String escapeHtml(String text)
	{
		// Null is returned as null rather than as an empty string.
		if (text == null) return null;
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				// Only these five characters change. For example, a<b & "c" becomes a&lt;b &amp;
				// &quot;c&quot;, and a single quote becomes &#39;.
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '&': escaped.append("&amp;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}




		/**
		 * Formats date and time with the style given and the Localizer's locale, so the creation
		 * date follows the user's language.
		 */
		String format_DateTime(Date date, int dateStyle, Localizer I18NM)
		{
			OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
			return dateFormat.format(date);
		}
			/**
			 * Fills a localized message pattern with arguments while keeping the apostrophes in
			 * the pattern.
			 */
			public String format(String globalizedMsg, Object[] arguments)
		{
			// MessageFormat treats a single quote as the start of quoted text, so a pattern such
			// as Can't open {0} would lose the apostrophe and leave {0} unreplaced. Hiding quotes
			// as &apos; first keeps both.
			globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
			String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments );
			// Every "&apos;" in the result becomes "'", including one that was already in the
			// message text or came in through an argument.
			globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
			return globalizedCompoundMessage;
		}
		
			/**
			 * Returns the application-relative path of a locale-specific copy of the resource when
			 * the context has one, and otherwise the url itself; callers print the context path in
			 * front of it.
			 */
			String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
	{
		try
		{
			// Tries the most specific locale folder first. With locale fr_CA and url
			// /styles/ccore_am.css, the candidates are /styles/fr_CA/ccore_am.css, the same path
			// again built from language and country, then /styles/fr/ccore_am.css, and finally the
			// url.
			Locale locale = request.getLocale();

			//Check full "case 1" first: Complete Locale (ie. fr_FR or fr_CA)
			File file = new File(url);
			String name = file.getName();
			// For a url without a parent folder, getParentFile returns null; the resulting
			// exception is caught and the url is returned unchanged.
			String path = file.getParentFile().getPath();

			// Backslashes become slashes, so the path still works as a servlet resource path where
			// File uses backslash separators.
			String fullLocalePath = new String( new StringBuffer().append(path).append("/").append(locale.toString()).append("/")
				.append(name).toString()
				).replace('\\', '/');

			// A candidate counts as present when the context can open a stream for it.
			if(ctxt.getResourceAsStream(fullLocalePath) != null)
				return fullLocalePath;
			
			//Check special "case 2" next: (ie. fr_CA for the Country)
			String languageCountryPath = new String(
					new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(name)
					.toString()
					).replace('\\', '/');

				// This candidate differs from the first only for locales with a variant, whose
				// toString adds the variant. A locale without a country yields a folder name
				// ending in an underscore, such as fr_.
				if(ctxt.getResourceAsStream(languageCountryPath) != null)
					return languageCountryPath;

			// check partial "case 3" languagePath (ie. fr for the language only)
			String languagePath = new String(
				new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("/").append(name)
				.toString()
				).replace('\\', '/');

			if(ctxt.getResourceAsStream(languagePath) != null)
			{
				return languagePath;
			}
			else
			{
				return url;
			} // else
		} // try
		catch(Exception ex)
		{
			return url;
		} // catch
	} //rewrite base url

		/**
		 * Same search as rewriteURL, except that the locale goes into the file name before the
		 * extension instead of into a folder.
		 */
		String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
	{
		try
		{
			// For /js/messageCatalog.js and fr_CA, the candidates are /js/messageCatalog_fr_CA.js,
			// the language-and-country form, then /js/messageCatalog_fr.js, and finally the url.
			Locale locale = request.getLocale();
			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();
			// A name without a dot makes lastIndexOf return -1 and substring throw, and the catch
			// block then returns the url.
			String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
			String extension = name.substring( name.lastIndexOf('.') + 1, name.length());

			//Check full Locale First "case 1"
			String fullLocalePath = new String( new StringBuffer().append(path).append
				("/").append(nameWithoutExtension).append("_").append(locale.toString())
				.append(".").append(extension).toString()
				).replace('\\', '/');

			if(ctxt.getResourceAsStream(fullLocalePath) != null)
				return fullLocalePath;

			// check special "case 2". If full Locale path doesn't exist.
			// EX: "fr_CA"
			String languageCountryPath = new String(
				new StringBuffer().append(path).append("/").append(nameWithoutExtension).append("_").append
				(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(extension)
				.toString()
				).replace('\\', '/');

				if(ctxt.getResourceAsStream(languageCountryPath) != null)
					return languageCountryPath;

			// check partial "case 3". EX: fr for the language only

			String languagePath = new String(
				new StringBuffer().append(path).append("/").append(nameWithoutExtension).append
				("_").append(locale.getLanguage()).append(".").append(extension)
				.toString()
				).replace('\\', '/');

			if(ctxt.getResourceAsStream(languagePath) != null)
				return languagePath;

			else
				return url;
		}
		catch(Exception ex)
		{
			return url;
		}
	}
	
	
  // Globalized message key is
  // <prefix><Uppercase message with '_' instead of ' '>, MSG_ by default
	final String createGlobalizedMessage(String message, Localizer localizer)
  {
		  // Delegates with the MSG_ prefix.
		  return createGlobalizedMessage(message, "MSG_", localizer);
	}

	// This overload allows provides an option for providing a different
	// prefix so that we can handle different translations for the same
	// String
	final String createGlobalizedMessage(String message, String prefix,  Localizer localizer)
	{
		try
	  {
	    // The key is the prefix plus the message with spaces turned into underscores and then
	    // upper-cased; with prefix MSG_STEP_NAME_, the name Log Message becomes
	    // MSG_STEP_NAME_LOG_MESSAGE. A null message, or a lookup that throws, returns the message
	    // unchanged.
	    String key = prefix + message.replace(' ', '_').toUpperCase();
		return localizer.getMessage(key);
		}
		catch(Exception e)
		{
			return message;
        }
    }


	// Split the pipeline step name into it's component parts...
	// The last digits of the name represent the version for the pipeline step so
	// we want to split them out in order to properly globalize the name of the pipeline step
	final String[] splitStepName(String name)
	{
		// Find the first non-digit character working backwards from the
		// end of string
		int index = name.length() - 1;
		// If the last character isn't a digit, return null
		if (!Character.isDigit(name.charAt(index)))
			return null;

		// Moves index left past the trailing digits. For Step12 the loop stops at index 3 on the
		// p, so split[0] is Step and split[1] is 12.
		for (;Character.isDigit(name.charAt(index)) && index >= 0;index--){};

		String[] split = new String[2];

		// The name part ends at index, inclusive, and the version part is all of the trailing
		// digits.
		split[0] = name.substring(0, index+1);
		split[1] = name.substring(index+1);
		return split;
	}


	// Globalize the pipeline Step Name.
	final String getGlobalizedStepName(String message, Localizer localizer)
	{
		try
	  {
	    // split the step name into actual name + step version
	    // so that we can locate the proper message in the resource
	    // bundle.
	    String[] split = splitStepName(message);
	    // With a version suffix, only the name part is localized and the digits are appended
	    // unchanged, so Step12 becomes the translation of MSG_STEP_NAME_STEP followed by 12. A
	    // name without trailing digits is localized whole.
	    if (split != null)
	    {
				return createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer) + split[1];
			}
			else
			{
				return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
			}
		}
		catch(Exception e)
		{
			// Any exception, such as from an empty or null name, returns the name as given.
			return message;
		}
	}
		/**
		 * Each block string is a fixed piece of the page, and the bytes field beside it holds the
		 * same text encoded as UTF-8 once, at class initialization. _writeText writes one or the
		 * other, so both members of a pair must hold the same text.
		 */
		private static final String block0 = "\r\n\r\n<html>\r\n<head>\r\n";
		private static final byte[] block0Bytes = _getBytes( block0 );

	private static final String block1 = "\r\n";
		private static final byte[] block1Bytes = _getBytes( block1 );

	private static final String block2 = "\r\n";
		private static final byte[] block2Bytes = _getBytes( block2 );



	private static final String block3 = "\r\n\r\n";
		private static final byte[] block3Bytes = _getBytes( block3 );



	private static final String block4 = "\r\n";
		private static final byte[] block4Bytes = _getBytes( block4 );



	private static final String block5 = "\r\n";
		private static final byte[] block5Bytes = _getBytes( block5 );


	private static final String block6 = "\r\n";
		private static final byte[] block6Bytes = _getBytes( block6 );


	private static final String block7 = "\r\n";
		private static final byte[] block7Bytes = _getBytes( block7 );


	private static final String block8 = "\r\n";
		private static final byte[] block8Bytes = _getBytes( block8 );


	private static final String block9 = "\r\n";
		private static final byte[] block9Bytes = _getBytes( block9 );


	private static final String block10 = "\r\n";
		private static final byte[] block10Bytes = _getBytes( block10 );


	private static final String block11 = "\r\n";
		private static final byte[] block11Bytes = _getBytes( block11 );


	/**
	 * Opens the stylesheet link's href; the context path and the locale-specific stylesheet path
	 * are printed before block13 closes the attribute.
	 */
	private static final String block12 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
		private static final byte[] block12Bytes = _getBytes( block12 );


	/**
	 * Closes the stylesheet link and opens the src attribute of the message catalog script.
	 */
	private static final String block13 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
		private static final byte[] block13Bytes = _getBytes( block13 );


	private static final String block14 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
		private static final byte[] block14Bytes = _getBytes( block14 );



	private static final String block15 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
		private static final byte[] block15Bytes = _getBytes( block15 );




	private static final String block16 = "\r\n\r\n";
		private static final byte[] block16Bytes = _getBytes( block16 );




	private static final String block17 = "\r\n\r\n";
		private static final byte[] block17Bytes = _getBytes( block17 );


	private static final String block18 = "\r\n";
		private static final byte[] block18Bytes = _getBytes( block18 );


	private static final String block19 = "\r\n";
		private static final byte[] block19Bytes = _getBytes( block19 );


	private static final String block20 = "\r\n";
		private static final byte[] block20Bytes = _getBytes( block20 );


	private static final String block21 = "\r\n";
		private static final byte[] block21Bytes = _getBytes( block21 );


	private static final String block22 = "\r\n";
		private static final byte[] block22Bytes = _getBytes( block22 );


	private static final String block23 = "\r\n";
		private static final byte[] block23Bytes = _getBytes( block23 );


	private static final String block24 = "\r\n";
		private static final byte[] block24Bytes = _getBytes( block24 );


	private static final String block25 = "\r\n";
		private static final byte[] block25Bytes = _getBytes( block25 );


	private static final String block26 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
		private static final byte[] block26Bytes = _getBytes( block26 );


	private static final String block27 = "\r\n";
		private static final byte[] block27Bytes = _getBytes( block27 );


	private static final String block28 = "\r\n\r\n<title>";
		private static final byte[] block28Bytes = _getBytes( block28 );



	/**
	 * Ends the title and head, starts the bordered layout and the POST form, and opens the first
	 * breadcrumb link, whose text follows it.
	 */
	private static final String block29 = "</title>\r\n</head>\r\n\r\n\r\n\r\n<!--Begin Content Border Work-->\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"\r\n        height=\"100%\">\r\n        <tr>\r\n                <td height=\"18\" width=\"18\"><img\r\n                        src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\" /></td>\r\n                <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n                <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\"\r\n                        width=\"18\" height=\"18\" /></td>\r\n        </tr>\r\n        <tr>\r\n                <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n                <td valign=\"top\">\r\n                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                        <form action=\"AgentDetails.jsp\" method=\"POST\">\r\n                        <tr>\r\n                                <td width=\"15\">&#x00A0;</td>\r\n                                <td valign=\"top\"><!--Begin Table for Content Headline (Page Title)-->\r\n                                <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\"\r\n                                        width=\"228\">\r\n                                        <tr>\r\n                                                <td class=\"content_headline\" valign=\"top\">\r\n                                                <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n                                                        <TBODY>\r\n                                                                <TR>\r\n                                                        <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                                                                <A href=\"ListAgents.jsp\">";
		private static final byte[] block29Bytes = _getBytes( block29 );


	private static final String block30 = "</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">";
		private static final byte[] block30Bytes = _getBytes( block30 );


	/**
	 * Ends inside the href of the steps link; the agent id printed next completes the query
	 * string.
	 */
	private static final String block31 = "</A>&nbsp;&gt;&nbsp;<A\r\n                                                                href=\"Steps.jsp?jspAction=show&amp;agentId=";
		private static final byte[] block31Bytes = _getBytes( block31 );


	private static final String block32 = "\">";
		private static final byte[] block32Bytes = _getBytes( block32 );


	private static final String block33 = "</A>&nbsp;&gt;&nbsp;";
		private static final byte[] block33Bytes = _getBytes( block33 );


	private static final String block34 = "\r\n                                                        </TD>\r\n                                                        </TR>\r\n                                                                <TR>\r\n                                                                        <TD class=\"content_headline\" valign=\"top\" nowrap>";
		private static final byte[] block34Bytes = _getBytes( block34 );


	/**
	 * Ends inside the first argument of openBrWindow, so the out tag's context path is written
	 * right before the help page path in block36.
	 */
	private static final String block35 = "</TD>\r\n                                                                        <TD class=\"content_headline\" valign=\"top\" align=\"left\"><A\r\n                                                                                href=\"javascript:;\"\r\n                                                                                onclick=\"openBrWindow('";
		private static final byte[] block35Bytes = _getBytes( block35 );


	private static final String block36 = "/help/PMHelp.jsp?cid=StepD','MSG_HELP','scrollbars=yes,width=400,height=500')\">\r\n                                                                        ";
		private static final byte[] block36Bytes = _getBytes( block36 );


	private static final String block37 = " </A></TD>\r\n                                                                </TR>\r\n                                                        </TBODY>\r\n                                                </TABLE>\r\n                                                </td>\r\n                                        </tr>\r\n                                </table>\r\n                                <!--End Table for Content Headline (Page Title)--> <!--Begin Table for Subtitle-->\r\n                                <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n                                        height=\"34\">\r\n                                        <tr>\r\n                                                <td class=\"text_small_333333_bold\" height=\"24\">";
		private static final byte[] block37Bytes = _getBytes( block37 );


	private static final String block38 = "&nbsp;&nbsp;&nbsp;\r\n                                                :&nbsp;&quot;";
		private static final byte[] block38Bytes = _getBytes( block38 );



	private static final String block39 = "&quot;\r\n                                                </td>\r\n                                        </tr>\r\n                                        <TR>\r\n                                                <TD class=\"text_small_333333_bold\" height=\"24\">";
		private static final byte[] block39Bytes = _getBytes( block39 );


	private static final String block40 = "\r\n                                                :&nbsp;&quot;";
		private static final byte[] block40Bytes = _getBytes( block40 );


	private static final String block41 = "&quot;</TD>\r\n                                        </TR>\r\n                                        <TR>\r\n                                                <TD class=\"text_small_333333_bold\" height=\"24\">";
		private static final byte[] block41Bytes = _getBytes( block41 );


	private static final String block42 = "\r\n                                                :&nbsp;&quot;";
		private static final byte[] block42Bytes = _getBytes( block42 );


	private static final String block43 = "&quot;</TD>\r\n                                        </TR>\r\n                                </table>\r\n                                <!--End Table for Subtitle--> <!--Begin table for pipeline step configuration--><BR>\r\n                                <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\"\r\n                                        bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\"\r\n                                        rules=\"rows\">\r\n                                        <tr>\r\n                                                <td class=\"table_header\">";
		private static final byte[] block43Bytes = _getBytes( block43 );


	private static final String block44 = "</td>\r\n                                        </tr>\r\n                                        <tr>\r\n                                                <td width=\"40%\" class=\"text_small_black\"><br />\r\n                                                <!--Begin Step-->\r\n                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                        <tr>\r\n                                                                <td align=\"center\">\r\n                                                                <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\"\r\n                                                                        bordercolordark=\"white\" bordercolorlight=\"#666666\"\r\n                                                                        frame=\"border\">\r\n                                                                        <tr>\r\n                                                                                <td class=\"step_header\">\r\n\r\n                                                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                                                        <tr>\r\n                                                                                                <td class=\"step_header\" nowrap width=\"130\"><SPAN\r\n                                                                                                        class=\"text_small_333333_bold\"><NOBR>";
		private static final byte[] block44Bytes = _getBytes( block44 );


	/**
	 * Ends inside the stepName parameter of the description link, which receives the template id;
	 * block46 then adds the agent id parameter.
	 */
	private static final String block45 = "</NOBR></SPAN></td>\r\n                                                                                                <td width=\"30\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=";
		private static final byte[] block45Bytes = _getBytes( block45 );


	private static final String block46 = "&amp;agentId=";
		private static final byte[] block46Bytes = _getBytes( block46 );


	private static final String block47 = "','MSG_PIPELINESTEPDESCRIPTION','scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"";
		private static final byte[] block47Bytes = _getBytes( block47 );




	/**
	 * Closes the step header and opens the properties table that the table body of each property
	 * set is written into.
	 */
	private static final String block48 = "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                                                                                <td width=\"453\">&#x00A0;</td>\r\n                                                                                        </tr>\r\n\r\n                                                                                </table>\r\n                                                                                </td>\r\n                                                                        </tr>\r\n                                                                        <tr>\r\n                                                                                <td align=\"center\"><!--begin step properties-->\r\n                                                                                <TABLE width=\"97%\" cellspacing=\"0\" cellpadding=\"2\"\r\n                                                                                        bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\"\r\n                                                                                        frame=\"void\" rules=\"rows\">\r\n                                                                                                ";
		private static final byte[] block48Bytes = _getBytes( block48 );


	/**
	 * Spacer body, written only between consecutive property sets.
	 */
	private static final String block49 = "\r\n                                                                                                      <TBODY><tr><td colspan=\"3\"  height=\"15\"/></tr></TBODY>\r\n                                                                                                    ";
		private static final byte[] block49Bytes = _getBytes( block49 );


	private static final String block50 = "\r\n                                                                                                <TBODY>\r\n                                                                                                        <TR class=\"text_ex_small_333333_bold\">\r\n                                                                                                                <TD class=\"text_small_333333_bold\" width=\"40%\"><i>";
		private static final byte[] block50Bytes = _getBytes( block50 );


	private static final String block51 = "</i></TD>\r\n                                                                                                                <TD width=\"19%\">";
		private static final byte[] block51Bytes = _getBytes( block51 );


	private static final String block52 = "</TD>\r\n                                                                                                                <TD width=\"43%\">";
		private static final byte[] block52Bytes = _getBytes( block52 );


	private static final String block53 = "</TD>\r\n                                                                                                        </TR>\r\n\r\n                               ";
		private static final byte[] block53Bytes = _getBytes( block53 );


	private static final String block54 = "\r\n                                                                                                <TR>\r\n                                                                                                        <TD class=\"text_ex_small_black\" width=\"40%\">";
		private static final byte[] block54Bytes = _getBytes( block54 );


	private static final String block55 = "</TD>\r\n                                                                                                        <TD class=\"text_ex_small_black\" width=\"19%\">";
		private static final byte[] block55Bytes = _getBytes( block55 );


	private static final String block56 = "</TD>\r\n                                                                                                        <td class=\"text_ex_small_black\">\r\n                                                                                                         ";
		private static final byte[] block56Bytes = _getBytes( block56 );


	private static final String block57 = "\r\n                            ";
		private static final byte[] block57Bytes = _getBytes( block57 );


	private static final String block58 = "\r\n                                                                                                           ";
		private static final byte[] block58Bytes = _getBytes( block58 );


	/**
	 * Start of the plain text input used when there is no template; the id, name and value follow
	 * in that order.
	 */
	private static final String block59 = " \r\n  <INPUT type=\"text\" id=\"";
		private static final byte[] block59Bytes = _getBytes( block59 );


	private static final String block60 = "\" class=\"input_text\" size=\"35\"\r\n          name=\"";
		private static final byte[] block60Bytes = _getBytes( block60 );


	private static final String block61 = "\"\r\n          value=\"";
		private static final byte[] block61Bytes = _getBytes( block61 );


	private static final String block62 = "\">\r\n";
		private static final byte[] block62Bytes = _getBytes( block62 );




	private static final String block63 = "\r\n  <INPUT type=\"radio\" id=\"";
		private static final byte[] block63Bytes = _getBytes( block63 );


	private static final String block64 = "\" name=\"";
		private static final byte[] block64Bytes = _getBytes( block64 );


	/**
	 * Leaves the true radio's tag open, so block66 can add checked before block67 closes it.
	 */
	private static final String block65 = "\" value=\"true\"\r\n          ";
		private static final byte[] block65Bytes = _getBytes( block65 );


	private static final String block66 = " checked";
		private static final byte[] block66Bytes = _getBytes( block66 );


	private static final String block67 = ">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"";
		private static final byte[] block67Bytes = _getBytes( block67 );


	private static final String block68 = "\" name=\"";
		private static final byte[] block68Bytes = _getBytes( block68 );


	/**
	 * Leaves the false radio's tag open for the same reason, closed by block71.
	 */
	private static final String block69 = "\" value=\"false\"\r\n  ";
		private static final byte[] block69Bytes = _getBytes( block69 );


	private static final String block70 = " checked";
		private static final byte[] block70Bytes = _getBytes( block70 );


	private static final String block71 = ">false\r\n";
		private static final byte[] block71Bytes = _getBytes( block71 );






							private static final String block72 = "\r\n  <INPUT type=\"password\" id=\"";
		private static final byte[] block72Bytes = _getBytes( block72 );


	private static final String block73 = "\" class=\"input_text\" size=\"35\"\r\n          name=\"";
		private static final byte[] block73Bytes = _getBytes( block73 );


	private static final String block74 = "\"\r\n          value=\"";
		private static final byte[] block74Bytes = _getBytes( block74 );


	private static final String block75 = "\">\r\n";
		private static final byte[] block75Bytes = _getBytes( block75 );



							private static final String block76 = "\r\n";
		private static final byte[] block76Bytes = _getBytes( block76 );


	private static final String block77 = "\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"";
		private static final byte[] block77Bytes = _getBytes( block77 );


	/**
	 * Ends inside the name attribute, after the stepProperty prefix, so printing the property name
	 * gives the same name as inputName.
	 */
	private static final String block78 = "\"\r\n         name=\"stepProperty";
		private static final byte[] block78Bytes = _getBytes( block78 );


	private static final String block79 = "\"\r\n         value=\"";
		private static final byte[] block79Bytes = _getBytes( block79 );


	private static final String block80 = "\"\r\n         ";
		private static final byte[] block80Bytes = _getBytes( block80 );


	private static final String block81 = "checked";
		private static final byte[] block81Bytes = _getBytes( block81 );


	private static final String block82 = ">\r\n         ";
		private static final byte[] block82Bytes = _getBytes( block82 );


	private static final String block83 = " <br/>\r\n";
		private static final byte[] block83Bytes = _getBytes( block83 );


							private static final String block84 = "\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"";
		private static final byte[] block84Bytes = _getBytes( block84 );


	private static final String block85 = "\"\r\n         name=\"stepProperty";
		private static final byte[] block85Bytes = _getBytes( block85 );


	private static final String block86 = "\"\r\n         value=\"";
		private static final byte[] block86Bytes = _getBytes( block86 );


	private static final String block87 = "\"\r\n         ";
		private static final byte[] block87Bytes = _getBytes( block87 );


	private static final String block88 = "checked";
		private static final byte[] block88Bytes = _getBytes( block88 );


	private static final String block89 = ">\r\n         ";
		private static final byte[] block89Bytes = _getBytes( block89 );


	private static final String block90 = " <br/>\r\n";
		private static final byte[] block90Bytes = _getBytes( block90 );



							private static final String block91 = "\r\n  <SELECT class=\"input_text\" ";
		private static final byte[] block91Bytes = _getBytes( block91 );


	private static final String block92 = "multiple";
		private static final byte[] block92Bytes = _getBytes( block92 );


	/**
	 * The size value is written without quotes, directly after size=.
	 */
	private static final String block93 = "\r\n          size=";
		private static final byte[] block93Bytes = _getBytes( block93 );


	private static final String block94 = " name=\"";
		private static final byte[] block94Bytes = _getBytes( block94 );


	private static final String block95 = "\">\r\n    ";
		private static final byte[] block95Bytes = _getBytes( block95 );


	private static final String block96 = "\r\n      <OPTION value=\"";
		private static final byte[] block96Bytes = _getBytes( block96 );


	private static final String block97 = "\" ";
		private static final byte[] block97Bytes = _getBytes( block97 );


	private static final String block98 = "selected";
		private static final byte[] block98Bytes = _getBytes( block98 );


	private static final String block99 = ">\r\n          ";
		private static final byte[] block99Bytes = _getBytes( block99 );


	private static final String block100 = "\r\n    ";
		private static final byte[] block100Bytes = _getBytes( block100 );


	private static final String block101 = "\r\n  </SELECT>\r\n";
		private static final byte[] block101Bytes = _getBytes( block101 );



							private static final String block102 = "\r\n  <TEXTAREA class=\"input_text\" rows=\"";
		private static final byte[] block102Bytes = _getBytes( block102 );


	private static final String block103 = "\" cols=\"35\"\r\n          name=\"";
		private static final byte[] block103Bytes = _getBytes( block103 );


	private static final String block104 = "\">";
		private static final byte[] block104Bytes = _getBytes( block104 );


	private static final String block105 = "</TEXTAREA>\r\n";
		private static final byte[] block105Bytes = _getBytes( block105 );



							private static final String block106 = "\r\n  ";
		private static final byte[] block106Bytes = _getBytes( block106 );


	private static final String block107 = "\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"";
		private static final byte[] block107Bytes = _getBytes( block107 );


	private static final String block108 = "\"\r\n          name=\"";
		private static final byte[] block108Bytes = _getBytes( block108 );


	private static final String block109 = "\"\r\n          value=\"";
		private static final byte[] block109Bytes = _getBytes( block109 );


	private static final String block110 = "\">\r\n";
		private static final byte[] block110Bytes = _getBytes( block110 );



							/**
							 * Shows asterisks in place of the value, then starts a hidden input
							 * that still carries the value.
							 */
							private static final String block111 = "\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"";
		private static final byte[] block111Bytes = _getBytes( block111 );


	private static final String block112 = "\"\r\n          name=\"";
		private static final byte[] block112Bytes = _getBytes( block112 );


	private static final String block113 = "\"\r\n          value=\"";
		private static final byte[] block113Bytes = _getBytes( block113 );


	private static final String block114 = "\">\r\n";
		private static final byte[] block114Bytes = _getBytes( block114 );



							private static final String block115 = "\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"";
		private static final byte[] block115Bytes = _getBytes( block115 );


	private static final String block116 = "\"\r\n          name=\"";
		private static final byte[] block116Bytes = _getBytes( block116 );


	private static final String block117 = "\"\r\n          value=\"";
		private static final byte[] block117Bytes = _getBytes( block117 );


	private static final String block118 = "\">\r\n";
		private static final byte[] block118Bytes = _getBytes( block118 );



        		private static final String block119 = "\r\n  ";
		private static final byte[] block119Bytes = _getBytes( block119 );


	private static final String block120 = "\r\n";
		private static final byte[] block120Bytes = _getBytes( block120 );


	/**
	 * Asterisks shown in view-only mode for the password, immutablePassword and hidden display
	 * types.
	 */
	private static final String block121 = "\r\n  *******\r\n";
		private static final byte[] block121Bytes = _getBytes( block121 );




    	/**
    	 * Red span around the error message of a property.
    	 */
    	private static final String block122 = "\r\n  <SPAN style=\"color: Red\">\r\n    ";
		private static final byte[] block122Bytes = _getBytes( block122 );


	private static final String block123 = "\r\n  </SPAN>\r\n";
		private static final byte[] block123Bytes = _getBytes( block123 );



		private static final String block124 = "\r\n";
		private static final byte[] block124Bytes = _getBytes( block124 );




	private static final String block125 = "\r\n                                                                                                        </td>\r\n                                                                                                </TR>\r\n                                                                                                ";
		private static final byte[] block125Bytes = _getBytes( block125 );


	private static final String block126 = "\r\n                                                                                               </TBODY>\r\n                                                                                               <!--End step properties-->\r\n                                                                                                 ";
		private static final byte[] block126Bytes = _getBytes( block126 );


	private static final String block127 = "\r\n                                                                                </TABLE>\r\n                                                                                <!--End step properties--></td>\r\n                                                                        </tr>\r\n                                                                        <TR>\r\n                                                                                <TD><BR/></TD>\r\n                                                                        </TR>\r\n                                                                        <TR>\r\n                                                                        <td class=\"step_header_red\">\r\n\r\n                                                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                                                        <tr>\r\n                                                                                                <td class=\"step_header_red\" nowrap width=\"130\"><SPAN\r\n                                                                                                        class=\"text_small_333333_bold\">";
		private static final byte[] block127Bytes = _getBytes( block127 );


	private static final String block128 = "</SPAN></td>\r\n                                                                                                <td width=\"30\">\r\n                                                            </td>\r\n                                                                                                <td width=\"453\">&#x00A0;</td>\r\n                                                                                        </tr>\r\n\r\n                                                                                </table>\r\n                                                                        </td>\r\n                                                                        </TR>\r\n                                                                        <TR>\r\n                                                                                <td align=\"center\"><!--begin step properties-->\r\n                                                                                <TABLE width=\"97%\" cellspacing=\"0\" cellpadding=\"2\"\r\n                                                                                        bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\"\r\n                                                                                        frame=\"void\" rules=\"rows\">\r\n                                                                                        <TBODY>\r\n                                                                                                ";
		private static final byte[] block128Bytes = _getBytes( block128 );


	private static final String block129 = "\r\n                                                                                                <TR>\r\n                                                                                                        <TD class=\"text_ex_small_black\" width=\"40%\">";
		private static final byte[] block129Bytes = _getBytes( block129 );


	private static final String block130 = "</TD>\r\n                                                                                                </TR>\r\n                                                                                                ";
		private static final byte[] block130Bytes = _getBytes( block130 );


	private static final String block131 = "\r\n                                                  <TR>\r\n                                                                                                        <TD class=\"text_ex_small_black\" width=\"40%\">";
		private static final byte[] block131Bytes = _getBytes( block131 );


	private static final String block132 = "</TD>\r\n                                                                                                  </TR>\r\n                                                                                                ";
		private static final byte[] block132Bytes = _getBytes( block132 );


	/**
	 * Closes the step and fault tables, then opens the value attribute of the OK button, which
	 * goes back one page in the history.
	 */
	private static final String block133 = "\r\n                                                                                        </TBODY>\r\n                                                                                </TABLE>\r\n                                                                                <!--End step properties--></td>\r\n                                                                        </TR></table>\r\n                                                                <br />\r\n                                                                </td>\r\n                                                        </tr>\r\n                                                </table>\r\n                                                <!--End Step--></td>\r\n                                        </tr>\r\n                                </table>\r\n                                <!--End table for pipeline step configuration--> <!--Begin table for OK and Cancel button-->\r\n                                <BR>\r\n                                <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\" width=\"141\">\r\n\r\n                                        <tr>\r\n                                                <td valign=\"bottom\" width=\"42\">\r\n\r\n                                                 <input type=\"button\" onClick=\"history.go(-1)\" class=\"input_button\" value=\"";
		private static final byte[] block133Bytes = _getBytes( block133 );


	/**
	 * Closes the button, the layout table and the document.
	 */
	private static final String block134 = "\"/>\r\n                                                </td>\r\n\r\n                                        </tr>\r\n\r\n                                </table>\r\n                                <!--End table for Next and Cancel button--> <br />\r\n                                </td>\r\n                                <td width=\"15\">&#x00A0;</td>\r\n                        </tr>\r\n                        <FORM method=\"get\"></form>\r\n                </table>\r\n\r\n                </td>\r\n                <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n        </tr>\r\n        <tr>\r\n                <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\"\r\n                        width=\"18\" height=\"18\" /></td>\r\n                <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n                <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\"\r\n                        height=\"18\" /></td>\r\n        </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n\r\n";
		private static final byte[] block134Bytes = _getBytes( block134 );


}
