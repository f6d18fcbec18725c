/*
 * Serves the policy-version page for the agent held in the session's policy set bean. Each request
 * first checks or builds the login and SSO state, then may restore a version named by the verid
 * parameter. A jspAction of save persists a pending restore and redirects instead of rendering.
 * Otherwise it writes HTML whose labels and dates come from the request's Localizer, lists the
 * working version and the stored versions ten to a page through pager and JSTL tag handlers, and
 * ends with OK and purge forms. Tag pools are filled in _jspInit, borrowed and returned around
 * each tag, and released in _jspDestroy; the session attributes restore and agent carry state
 * between requests.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.logging.Level;
import com.taldador.policymanager.sdk.base.VersionInfo;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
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
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

/**
 * This jsp page gets all the poilcy versions for easy viewing 
 */
public final class ViewVersions_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Resources this page depends on, handed to the container through getDependants so it can check
   * them for changes; the capacity matches the four entries added below.
   */
  private static java.util.Vector _jspx_dependants = new java.util.Vector(4);

  static {
    _jspx_dependants.add("/WEB-INF/tld/c.tld");
    _jspx_dependants.add("/WEB-INF/tld/pager-taglib.tld");
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
  }

  /**
   * One handler pool per distinct tag and attribute combination. A handler taken with get goes
   * back with reuse only after a normal doEndTag. Every pool is created in _jspInit and released
   * in _jspDestroy, so any new tag needs a field plus an entry in both methods.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_out_value_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_pg_pager_maxPageItems_maxIndexPages_items_index_id_export;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_pg_param_name_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_forEach_varStatus_var_items;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_pg_item;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_if_test;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_url_var_value;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_param_value_name_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_pg_index;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_pg_prev;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_pg_pages;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_pg_next;
  
  /**
   * Formats a date in the localizer's locale using the style value fmt. The page passes the same
   * value for the working-version row and for each stored version, so both date columns share one
   * format.
   */
  String format_DateTime(Date date, int fmt, Localizer I18NM )
  {
	OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance( fmt , I18NM.getLocale() );
	return dateFormat.format( date );
  }
  
  /**
	 * This Method Takes The Composite Message with msg#  as {} for formatting and substitutes
	 * the arguments within it.
	 */

	public String format( String globalizedMsg, Object arguments[] ) {

		//if the msg contains ', which it should, as it is a global msg.
		globalizedMsg = globalizedMsg.replaceAll( "'", "&apos;" );
		// MessageFormat treats a single quote as the start of quoted text, which would stop
		// placeholders after it from being filled. With the quotes swapped out first, "Can't
		// restore {0}" with argument v2 becomes "Can&apos;t restore v2" here, and the next line
		// turns it into "Can't restore v2". Without the swap the result would be "Cant restore
		// {0}".
		String globalizedCompoundMessage = java.text.MessageFormat.format( globalizedMsg, arguments );
		// Restores the quotes hidden above. Any literal &apos; already present in the message or
		// in an argument also comes out as a plain quote.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll( "&apos;", "'" );
		return globalizedCompoundMessage;
	}

  /**
   * Replaces the five HTML-special characters with entities one character at a time and copies the
   * rest unchanged. For example a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. A null text throws at
   * length(). Within this page it is applied to the verid value echoed in the restore error
   * message.
   */
  private String escapeHtml(String text)
  {
    // The input length is only a starting capacity; the buffer grows as entities lengthen the
    // output.
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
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

  /**
   * Looks for a locale-specific copy of a resource in a subfolder beside the file. It tries the
   * full locale string first, then language_country, then the language alone, and falls back to
   * the given url when none exists or anything throws. For /styles/ccore_am.css and a request
   * locale of fr without a country, it tries /styles/fr/ccore_am.css, then
   * /styles/fr_/ccore_am.css, then /styles/fr/ccore_am.css again.
   */
  String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
  {
    try
    {
      Locale locale = request.getLocale();
   
      // File is used only to split the path into folder and name. On platforms whose separator is
      // a backslash, the replace calls below turn the rebuilt path back into a servlet-context
      // path with forward slashes.
      File tmpFile = new File(url);
      String fileName = tmpFile.getName();
      // A url with no folder part has no parent, so getPath throws a NullPointerException. The
      // catch below then returns the url unchanged.
      String urlPrefix = tmpFile.getParentFile().getPath();
      String newURL1 = new String( new StringBuffer().append(urlPrefix).append("/").append(locale.toString()).append("/").append(fileName).toString()).replace('\\','/');
      // A non-null stream from the servlet context is taken as proof that the candidate resource
      // exists.
      if(ctxt.getResourceAsStream(newURL1) != null)
      {
        return newURL1;
      }
      else
      {
        //go by language and country only, just like for the js
        String newURL2 = new String( new StringBuffer().append(urlPrefix).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(fileName).toString()).replace('\\','/');
        if(ctxt.getResourceAsStream(newURL2) != null)
        {
          return newURL2;
        }
        else
        {
          String newURL3 = new String( new StringBuffer().append(urlPrefix).append("/").append(locale.getLanguage()).append("/").append(fileName).toString()).replace('\\','/');
          if(ctxt.getResourceAsStream(newURL3) != null)
          {
            return newURL3;
          }
          else
          {
            // No localized copy was found, so the shared default resource is used.
            return url;
          }        
        }
      }
    }
    catch(Exception ex)
    {
      return url;
    }  
  }

  /**
   * Runs the same three-step search as rewriteURL, but the locale goes into the file name as a
   * suffix before the extension instead of into a folder. For /js/messageCatalog.js and locale
   * de_DE it tries /js/messageCatalog_de_DE.js, then the same name again, then
   * /js/messageCatalog_de.js, and finally returns the original path.
   */
  String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
  {
    try
    {
      Locale locale = request.getLocale();
   
      File tmpFile = new File(url);
      String tmpFileName = tmpFile.getName();
      String urlPrefix = tmpFile.getParentFile().getPath();
      // For a name without a dot, lastIndexOf returns -1 and substring(0, -1) throws. The catch
      // below then returns the url unchanged.
      String urlTmpFileName = tmpFileName.substring(0, tmpFileName.lastIndexOf('.'));
      // The extension is everything after the last dot, so a.b.js splits into the base a.b and the
      // extension js.
      String urlTmpExt = tmpFileName.substring(tmpFileName.lastIndexOf('.') + 1, tmpFileName.length());
      String newURL1 = new String( new StringBuffer().append(urlPrefix).append("/").append(urlTmpFileName).append("_").append(locale.toString()).append(".").append(urlTmpExt).toString()).replace('\\','/');
      if(ctxt.getResourceAsStream(newURL1) != null)
      {
        return newURL1;
      }
      else
      {
        String newURL2 = new String( new StringBuffer().append(urlPrefix).append("/").append(urlTmpFileName).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(urlTmpExt).toString()).replace('\\','/');
        if(ctxt.getResourceAsStream(newURL2) != null)
        {
          return newURL2;
        }
        else
        {
          String newURL3 = new String( new StringBuffer().append(urlPrefix).append("/").append(urlTmpFileName).append("_").append(locale.getLanguage()).append(".").append(urlTmpExt).toString()).replace('\\','/');
          if(ctxt.getResourceAsStream(newURL3) != null)
          {
            return newURL3;
          }
          else
          {
            return url;
          }        
  
        }
      }
    }
    catch(Exception ex)
    {
      return url;
    }  
  }


	/**
	 * This method takes a string msg# and returns the globalized msg
	 * @param I18NM the localizer
	 */
	final String createGlobalizedMessage( String msg,  Localizer I18NM ) {
		// Uses the MSG_ prefix, so the text "policy set" is looked up as MSG_POLICY_SET.
		return createGlobalizedMessage( msg, "MSG_", I18NM );
	}

	/**
	 * This method takes a string msg# and returns the globalized msg
	 * @param keyPrefix generally MSG_
	 * @param I18NM the localizer
	 */
	final String createGlobalizedMessage( String msg, String keyPrefix, Localizer I18NM ) {
		try {
			// Only msg is upper-cased, after its spaces become underscores; the prefix is used as
			// given. With prefix MSG_STEP_NAME_ and msg "Log step", the key is
			// MSG_STEP_NAME_LOG_STEP.
			String key = keyPrefix + msg.replace( ' ', '_' ).toUpperCase();
			return I18NM.getMessage( key );
		} catch( Exception e ) {
			// If building the key or the lookup throws, the input text is returned as is. A null
			// msg therefore yields null.
			return( msg );
		}
	}

	/**
	 * Splits a name at the start of its trailing run of digits into a text part and a number part,
	 * so "Log12" gives {"Log", "12"}. The result is null when the last character is not a digit.
	 * The loop walks backwards from the last index while the characters are digits.
	 */
	final String[] splitStepName( String stepName ) {
		//try to determine where the digits start. Start at the end of the string (which is assumed to be non-zero).
		//The loop below goes backword till it finds the first non-digit and uses that as the index of splitting.

		int splitIndex = stepName.length() - 1;
		if( Character.isDigit( stepName.charAt( splitIndex ) ) ) {
			while( Character.isDigit( stepName.charAt( splitIndex ) ) && splitIndex >= 0 ) {
				splitIndex--;
			}
		} else {
			return null;
		}

		String splitStrings[] = new String[2];

		// splitIndex stops on the last non-digit, so the digits begin at splitIndex + 1. For
		// "Log12" the walk passes indexes 4 and 3 and stops at 2, giving substring(0, 3) = "Log"
		// and substring(3) = "12".
		splitStrings[0] = stepName.substring( 0, splitIndex + 1 );
		splitStrings[1] = stepName.substring( splitIndex + 1 );

		return splitStrings;

	}

	/**
	 * This method just translates the step name.
	 */
  
	final String getGlobalizedStepName( String stepName, Localizer I18NM ) {
		// Translates only the text part and re-appends the digits, so "Log12" looks up
		// MSG_STEP_NAME_LOG and returns that text followed by 12. Names without trailing digits
		// are looked up whole. Any exception from the split or the lookup, such as one caused by
		// an empty name, returns the name untranslated.
		try {
			String splitStrings[] = splitStepName( stepName );
			if( splitStrings != null ) {
				String globalizedTypeName = createGlobalizedMessage( splitStrings[0], "MSG_STEP_NAME_", I18NM );
				return globalizedTypeName + splitStrings[1];
			}

			return createGlobalizedMessage( stepName, "MSG_STEP_NAME_", I18NM );
		} catch( Exception e ) {
			//just return the message without globalization.  don't stop the world
      return( stepName );

		}
	}

  /**
   * Returns the list filled in the static block above.
   */
  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Every pool is obtained for this servlet's configuration. _jspService and the helper methods
   * use the pools without null checks, so this must run before the first request.
   */
  public void _jspInit() {
    _jspx_tagPool_c_out_value_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_pg_pager_maxPageItems_maxIndexPages_items_index_id_export = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_pg_param_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_forEach_varStatus_var_items = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_pg_item = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_if_test = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_url_var_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_param_value_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_pg_index = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_pg_prev = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_pg_pages = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_pg_next = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers held by every pool when the page is taken out of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool_c_out_value_nobody.release();
    _jspx_tagPool_pg_pager_maxPageItems_maxIndexPages_items_index_id_export.release();
    _jspx_tagPool_pg_param_name_nobody.release();
    _jspx_tagPool_c_forEach_varStatus_var_items.release();
    _jspx_tagPool_pg_item.release();
    _jspx_tagPool_c_if_test.release();
    _jspx_tagPool_c_url_var_value.release();
    _jspx_tagPool_c_param_value_name_nobody.release();
    _jspx_tagPool_pg_index.release();
    _jspx_tagPool_pg_prev.release();
    _jspx_tagPool_pg_pages.release();
    _jspx_tagPool_pg_next.release();
  }

  /**
   * Handles a request in three phases: session and SSO checks, restore or save handling that can
   * redirect and return early, then rendering. Any Throwable other than SkipPageException clears
   * buffered output and goes to the page context's error handling. In finally, the page context is
   * released whenever the factory was obtained.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext _jspx_page_context = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;  charset=UTF-8");
      // Asks for a session, an 8192-character buffer and autoflush. Until that much output has
      // been written nothing is committed, which leaves the response open for the sendRedirect
      // calls in the save branch.
      _jspx_page_context = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      application = _jspx_page_context.getServletContext();
      config = _jspx_page_context.getServletConfig();
      session = _jspx_page_context.getSession();
      out = _jspx_page_context.getOut();
      _jspx_out = out;

      out.write("\r\n\r\n\r\n<HTML>\r\n<HEAD>\r\n\r\n\r\n\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
 
 // Localizer for this request; every label, message and date written by the page comes from it.
 Localizer I18NM = ServletHelper.getLocalizerInstance( request );   

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The context path is prepended because rewriteURL returns a path within the web
      // application, not a full URL.
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString() );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');
 // This has to stay ahead of the first getParameter call, the verid read below, because the
 // request encoding cannot change once parameters have been parsed.
 request.setCharacterEncoding("UTF-8"); 
      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n\r\n");
 // Creating A session Bean Here. If already exists as a attribute of this session: continues using it..
   // if not there creates one new and sets that attribute in this session.
        
    com.taldador.webui.uibeans.SessionUser sessionUser = null;
    // Locking on the session makes the lookup and the store one step. Two simultaneous requests
    // from the same user therefore end up sharing a single SessionUser instead of each storing its
    // own.
    synchronized(session){
      sessionUser = (com.taldador.webui.uibeans.SessionUser)_jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
      if (sessionUser  == null){
        sessionUser = new com.taldador.webui.uibeans.SessionUser();
        _jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
      }
    }

      out.write('\r');
      out.write('\n');
            // Log entries for the authentication checks below go to the com.taldador.JSPErrors
            // logger.
            com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
            

	      String sUser = sessionUser.getUserId();
	      // SSO is on only when the /jsso/enable setting equals true, ignoring case.
	      boolean useSSO = ( com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue( "/jsso/enable" ).equalsIgnoreCase( "true" ) );
	      String authToken = ( String )session.getAttribute("token");
        // The timeout setting is treated as minutes: it is multiplied by 60 for
        // setMaxInactiveInterval, which takes seconds. A non-numeric value throws
        // NumberFormatException here.
        int iTimeOut = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
        //we have a security error.     
        if (useSSO && ((request.getUserPrincipal() == null) || !(request.isUserInRole("owsm_admin"))))
        {
          // With SSO on, a request without a principal in the owsm_admin role is rejected. This is
          // checked before the session user, so an existing session does not help.
          iLOGGER.log(Level.INFO,"User not in role");
          throw new ServletException("No user is logged. Bad JSSO Configuration");
        }
        else if (sUser == null || sUser.equals("")){
          // No user in the session yet. With SSO, a new token is created and the session user is
          // rebuilt from the remote user. Without SSO, the request goes on only if the session
          // already holds a token; otherwise SessionTimeoutException ends it.
          if (useSSO)
          {
            authToken = LoginBean.createSSOSession();
            if (authToken == null) 
            {
              iLOGGER.log(Level.INFO,"Error in SSO creation");
              throw new ServletException("Error creating SSO session");
            }
            iLOGGER.log(Level.INFO,"New user session");
            session.setAttribute("token", authToken);
            // Minutes to seconds: a setting of 30 gives an idle limit of 1800 seconds.
            session.setMaxInactiveInterval(60*iTimeOut);
            // Both places that rebuild the session user call reset first and then set the user id
            // and the access session obtained for the token.
            sessionUser.reset();
            AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(as);
          }
          else if (authToken == null) //last resort: we have not logged through sso and session doesnt match...go away
          {
            throw new SessionTimeoutException();
          }
        }
        else if (useSSO)
        {
          //a session user exists but no sso token yet: create one
          if (authToken == null)
          {
            // A logged-in session under SSO may still lack a token; one is created and stored with
            // the same idle limit as above.
            authToken = LoginBean.createSSOSession();
            if (authToken == null)
            {
              iLOGGER.log(Level.INFO,"error creating sso session");
              throw new ServletException("Error creating SSO session");
            }
            session.setAttribute("token", authToken);
            session.setMaxInactiveInterval(60*iTimeOut);
          }
          //check if the user changed (sso) while a session was still alive
          if (!(sUser.equals(request.getRemoteUser())))
          {
            // The SSO remote user differs from the stored one, so the session user is rebuilt for
            // the remote user. This uses the existing or just-created token.
            iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
            sessionUser.reset();
            AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(as);
          }
        }
       

      out.write('\r');
      out.write('\n');
      // These script paths are relative to the page's folder and climb two levels to the
      // application root, unlike the context-path links written earlier.
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../../js/I18NFunctions.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
  // Creating A session Bean Here. If already exists as a attribute of this session: continues using it..
   // if not there creates one new and sets that attribute in this session..
        
    com.taldador.webui.uibeans.agent.AgentBean  agentBean = null;
    // Same locked get-or-create as for the session user. The agent bean supplies the agent type
    // used when loading a version and the id used in the breadcrumb link.
    synchronized(session){
      agentBean = (com.taldador.webui.uibeans.agent.AgentBean)_jspx_page_context.getAttribute("agentBean", PageContext.SESSION_SCOPE);
      if (agentBean == null){
        agentBean= new com.taldador.webui.uibeans.agent.AgentBean();
        _jspx_page_context.setAttribute("agentBean", agentBean, PageContext.SESSION_SCOPE);
      }
    }

      out.write('\r');
      out.write('\n');
  // Creating A session Bean Here. If already exists as a attribute of this session: continues using it..
   // if not there creates one new and sets that attribute in this session..
        
    com.taldador.webui.uibeans.policy.PolicySetBean policySetBean = null;
    // Same locked get-or-create. The policy set bean holds the version list, the agent id and the
    // load and save operations this page drives.
    synchronized(session){
      policySetBean = (com.taldador.webui.uibeans.policy.PolicySetBean)_jspx_page_context.getAttribute("policySetBean", PageContext.SESSION_SCOPE);
      if (policySetBean == null){
        policySetBean = new com.taldador.webui.uibeans.policy.PolicySetBean();
        _jspx_page_context.setAttribute("policySetBean", policySetBean, PageContext.SESSION_SCOPE);
      }
    }

      // validateVersion reads the hidden verid field, which each row's Restore button fills just
      // before submitting. It shows MSG_DO_YOU_WANT_TO_RESTORE_TO_VERSION with that version
      // through formatMessage, and returning false from confirm cancels the GET submission.
      out.write("\r\n\r\n<SCRIPT language=\"JavaScript\">\r\nfunction validateVersion()\r\n{\r\n\r\n        //Added to fix bug Number 5391675 - Jordan\r\n        //We create size one array since there will be only one value of version\r\n        //at a given point of time\r\n        var arguments = new Array(1);\r\n        arguments[0] = document.restoreForm.verid.value;\r\n\treturn confirm(formatMessage(MSG_DO_YOU_WANT_TO_RESTORE_TO_VERSION,arguments,0));\r\n}\r\n</SCRIPT>\r\n");

// agentId comes from the policy set's agent, not from the request. It is used in both redirect
// targets and in the page heading.
String agentId = policySetBean.getAgent().getId();
String verid = request.getParameter( "verid" );


// Any agent parameter, whatever its value, marks the session so the next save redirects to
// ListServices instead of ListPolicies.
if(request.getParameter( "agent" )!=null)
{
	session.setAttribute("agent","Gateway"); 

}

boolean isRestored = false;
// A non-empty verid asks loadVersion to load that version. The boolean argument is true only when
// the agent bean's type string equals Gateway exactly.
if( verid != null && verid.length() > 0 ) {
	isRestored = policySetBean.loadVersion( verid, agentBean.getTypeAsString().equals( "Gateway" ), I18NM );

	if( isRestored ) { //verification check, if its a valid version, or the version specified is no longer valid
		// The version is remembered only when loading succeeded; this marker is what makes a later
		// save persist the loaded set.
		session.setAttribute("restore", verid);
	}
}

String action = request.getParameter("jspAction");
		// Save flow: a pending restore is persisted with save(false, …) and its marker removed,
		// then the user is redirected and rendering stops. Without a pending restore nothing is
		// saved, but the redirect still happens.
		if(action!=null && action.equals("save"))
		{	
			if(session.getAttribute("restore")!= null)		
			{				
			  //To Change The Restored WorkingPolicySet into A Real One
			  policySetBean.save(false, I18NM);
        session.removeAttribute("restore");
			}
			if(session.getAttribute("agent")==null) 
			{
				//redirect the user to listpolicy.jsp 
				response.sendRedirect(request.getContextPath() + "/policyMgmt/policyserver/ListPolicies.jsp?jspAction=show&agentId=" +agentId);			
			}else{
				//redirect the user to listservices.jsp 
				response.sendRedirect(request.getContextPath() + "/policyMgmt/registry/ListServices.jsp?agentId=" +agentId);		
				// Cleared after redirecting, so later saves go back to ListPolicies unless the
				// agent parameter is sent again.
				session.removeAttribute("agent");
			}		
			// Returning here skips all page output; the finally block still releases the page
			// context.
			return;
		}

      // Page body and breadcrumb. Its labels come from the localizer by key, so each key needs an
      // entry in every message bundle in use.
      out.write("\r\n\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <TR>\r\n    <TD height=\"18\" width=\"18\"><IMG\r\nsrc=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n    <TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\"\r\nwidth=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD background=\"../../images/img_contentborder_L_01.gif\"></TD>\r\n    <TD valign=\"top\">\r\n      <TABLE width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n        <TR>\r\n          <TD width=\"15\" height=\"416\">&#x00A0;</TD>\r\n          <TD valign=\"top\" height=\"416\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n        \t<TR>\r\n        \t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n        \t\t<A href=\"ListAgents.jsp\">");
      out.print(I18NM.getMessage( "MENU_POLICY_MANAGEMENT") );
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">");
      out.print(I18NM.getMessage( "MSG_MANAGE_POLICIES" ) );
      out.write("</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\t\thref=\"ListPolicies.jsp?jspAction=show&amp;agentId=");
      // The breadcrumb link uses the agent bean's id, while the heading and the redirects use the
      // policy set's agent id.
      out.print(agentBean.getId());
      out.write('"');
      out.write('>');
      out.print(I18NM.getMessage( "MSG_POLICIES" ) );
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print(I18NM.getMessage( "MSG_POLICY_VERSIONS" ) );
      out.write("\r\n        \t</TD>\r\n        \t</TR>\r\n              <TR>\r\n                <TD class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_ENFORCEMENT_POINTS") );
      out.write("</TD>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                \t<A href=\"javascript:;\" onclick=\"openBrWindow('");
      // Writes the context path into the help link. A true result means the tag asked to skip the
      // rest of the page, so rendering stops.
      if (_jspx_meth_c_out_0(_jspx_page_context))
        return;
      out.write("/help/PMHelp.jsp?cid=ViewVersions',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t");
      out.print(I18NM.getMessage( "MSG_HELP" ) );
      out.write(" </A></TD>\r\n              </TR>\r\n            </TABLE>\r\n            <BR/>\r\n\r\n            <TABLE width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" width=\"583\">\r\n\t\t\t\t\t\t");
      // The heading text gets agentId in its {0} placeholder through format, which keeps any
      // apostrophes in the message.
      out.print(format(I18NM.getMessage( "MSG_LIST_OF_POLICY_VERSIONS" ),new Object[] {agentId}));
      out.write("</TD>\r\n\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" width=\"115\"></TD>\r\n\t\t\t\t\t</TR>\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t");
// The error line is written only when a verid was given and loadVersion refused it. The value
// comes straight from the request and lands in HTML, so it is escaped first.
if(verid != null && verid.length() > 0 && isRestored == false) 
							{
      out.write("\r\n\t\t\t\t\t\t<TD class=\"text_small_red_bold\" width=\"583\">");
      out.print(format(I18NM.getMessage( "MSG_YOU_CAN_NOT_RESTORE_TO_SERVICE_VERSION" ),new Object[] {escapeHtml(verid)}));
      out.write("</TD>\r\n\t\t\t\t\t");
}
      out.write("\r\n\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" width=\"115\"></TD>\r\n\t\t\t\t\t</TR>\r\n\t\t\t</TABLE>\r\n\t\t\t\t<BR/>\r\n\t\t\t\t");
     	
								// Pager over the stored versions: items is the list size, with 10
								// rows per page and at most 10 page links, and the current page is
								// exported as currentPageNumber. For 23 versions this gives pages
								// 1 to 3, the last holding 3 rows. The working-version row is not
								// counted.
								com.jsptags.navigation.pager.PagerTag _jspx_th_pg_pager_0 = (com.jsptags.navigation.pager.PagerTag) _jspx_tagPool_pg_pager_maxPageItems_maxIndexPages_items_index_id_export.get(com.jsptags.navigation.pager.PagerTag.class);
								_jspx_th_pg_pager_0.setPageContext(_jspx_page_context);
								_jspx_th_pg_pager_0.setParent(null);
								_jspx_th_pg_pager_0.setId("pg");
								_jspx_th_pg_pager_0.setIndex("center");
								_jspx_th_pg_pager_0.setExport("currentPageNumber=pageNumber");
								_jspx_th_pg_pager_0.setItems(policySetBean.getPolicySetVersions().size());
								_jspx_th_pg_pager_0.setMaxPageItems(10);
								_jspx_th_pg_pager_0.setMaxIndexPages(10);
								int _jspx_eval_pg_pager_0 = _jspx_th_pg_pager_0.doStartTag();
								if (_jspx_eval_pg_pager_0 != Tag.SKIP_BODY) {
									Integer currentPageNumber = null;
									// Read after doStartTag, which is when the pager exports the
									// current page number.
									currentPageNumber = (Integer) _jspx_page_context.findAttribute("currentPageNumber");
									do {
										out.write("\r\n\t\t\t\t");
										// Registers jspAction and agentId with the pager so they
										// appear as parameters on its page links.
										if (_jspx_meth_pg_param_0(_jspx_th_pg_pager_0, _jspx_page_context))
											return;
										out.write("\r\n\t\t\t\t");
										if (_jspx_meth_pg_param_1(_jspx_th_pg_pager_0, _jspx_page_context))
											return;
										// The form submits by GET back to this page with the
										// hidden verid. Its onSubmit runs validateVersion, so a
										// cancelled confirm sends nothing.
										out.write("\r\n\t\t\t\t\r\n\t\t\t\t\r\n\t\t\t\t<FORM name=\"restoreForm\" action=\"ViewVersions.jsp\" onSubmit=\"return validateVersion();\" method=\"get\">\r\n\t\t\t\t<input type=\"hidden\" name=\"verid\" >\r\n\t\t\t\t\r\n\t\t\t\t<TABLE width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" align=\"center\" width=\"218\">");
										out.print(I18NM.getMessage("LABELS_VERSION_NO"));
										out.write("</TD>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" align=\"center\" width=\"258\">");
										out.print(I18NM.getMessage("LABELS_DATE"));
										out.write("</TD>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\"  align=\"center\" width=\"115\">");
										out.print(I18NM.getMessage("LABELS_VIEW"));
										out.write("</TD>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\"  align=\"center\" width=\"107\">");
										out.print(I18NM.getMessage("LABELS_RESTORE"));
										out.write("</TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD width=\"218\" height=\"32\" align=\"center\" class=\"text_small_black\">\r\n\t\t\t\t\t\t\t<i>\t");
										out.print(I18NM.getMessage("MSG_WORKING_VERSION"));
										out.write("</i></TD>\r\n\t\t\t\t\t\t\t<TD width=\"258\" height=\"32\" align=\"center\" class=\"text_small_black\">");
										// The working-version row sits outside the pager items, so
										// it appears on every page, and it shows the current time
										// rather than a stored date.
										out.print(format_DateTime(Calendar.getInstance().getTime(), 3, I18NM));
										out.write("</TD>\r\n\t\t\t\t\t\t\t<TD width=\"115\" align=\"center\" height=\"32\"><A\r\n\t\t\t\t\t\t\t\thref=\"ViewPolicies.jsp\"><IMG\r\n\t\t\t\t\t\t\t\tsrc=\"../../images/img_btn_magnify.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\t\tborder=\"0\" alt=\"");
										out.print(I18NM.getMessage("MSG_WORKING_VERSION"));
										out.write("\"></A></TD>\r\n\t\t\t\t\t\t\t<TD  width=\"107\" align=\"center\"  height=\"31\" class=\"text_small_black\">\r\n\t\t\t\t\t\t\t<i>");
										out.print(I18NM.getMessage("MSG_CURRENT"));
										out.write("</i></TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t");
										// Iterates over the whole version list from the session's
										// policy set bean. Each element is exposed as policySet
										// and the loop status as status for the tags nested below.
										org.apache.taglibs.standard.tag.el.core.ForEachTag _jspx_th_c_forEach_0 = (org.apache.taglibs.standard.tag.el.core.ForEachTag) _jspx_tagPool_c_forEach_varStatus_var_items.get(org.apache.taglibs.standard.tag.el.core.ForEachTag.class);
										_jspx_th_c_forEach_0.setPageContext(_jspx_page_context);
										_jspx_th_c_forEach_0.setParent(_jspx_th_pg_pager_0);
										_jspx_th_c_forEach_0.setVar("policySet");
										_jspx_th_c_forEach_0.setItems("${sessionScope.policySetBean.policySetVersions}");
										_jspx_th_c_forEach_0.setVarStatus("status");
										// Counts body writers pushed by nested tags during this
										// loop. The catch below pops that many so out points at
										// the page writer again before doCatch.
										int[] _jspx_push_body_count_c_forEach_0 = new int[] { 0 };
										try {
											int _jspx_eval_c_forEach_0 = _jspx_th_c_forEach_0.doStartTag();
											if (_jspx_eval_c_forEach_0 != Tag.SKIP_BODY) {
												do {
													out.write("\r\n\t\t\t\t\t\t");
													// The item tag's body runs only for elements on the
													// current page. Each forEach pass therefore writes
													// either one whole row or nothing.
													com.jsptags.navigation.pager.ItemTag _jspx_th_pg_item_0 = (com.jsptags.navigation.pager.ItemTag) _jspx_tagPool_pg_item.get(com.jsptags.navigation.pager.ItemTag.class);
													_jspx_th_pg_item_0.setPageContext(_jspx_page_context);
													_jspx_th_pg_item_0.setParent(_jspx_th_c_forEach_0);
													int _jspx_eval_pg_item_0 = _jspx_th_pg_item_0.doStartTag();
													if (_jspx_eval_pg_item_0 != Tag.SKIP_BODY) {
														do {
															out.write("\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD width=\"218\" height=\"31\" class=\"text_small_black\">\r\n\t\t\t\t\t\t\t\tPolicySet  ");
															if (_jspx_meth_c_out_1(_jspx_th_pg_item_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0))
																return;
															out.write(' ');
															org.apache.taglibs.standard.tag.el.core.IfTag _jspx_th_c_if_0 = (org.apache.taglibs.standard.tag.el.core.IfTag) _jspx_tagPool_c_if_test.get(org.apache.taglibs.standard.tag.el.core.IfTag.class);
															_jspx_th_c_if_0.setPageContext(_jspx_page_context);
															_jspx_th_c_if_0.setParent(_jspx_th_pg_item_0);
															// status.first refers to the first element of the
															// whole list, not of the page, so the
															// enforced-version label appears only on page 1.
															_jspx_th_c_if_0.setTest("${status.first}");
															int _jspx_eval_c_if_0 = _jspx_th_c_if_0.doStartTag();
															if (_jspx_eval_c_if_0 != Tag.SKIP_BODY) {
																do {
																	out.write("<I>&nbsp;");
																	out.print(I18NM.getMessage("MSG_ENFORCED_VERSION"));
																	out.write("<I> ");
																	int evalDoAfterBody = _jspx_th_c_if_0.doAfterBody();
																	if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
																		break;
																} while (true);
															}
															if (_jspx_th_c_if_0.doEndTag() == Tag.SKIP_PAGE)
																return;
															// A handler goes back to its pool only after a
															// normal doEndTag; the early returns leave it out.
															_jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
															out.write("\r\n\t\t\t\t\t\t\t</TD>\r\n");

															// The current element is read from page scope under
															// the forEach variable name and cast to VersionInfo
															// to get its date.
															Object aVersionInfoObj = _jspx_page_context.getAttribute("policySet");
															VersionInfo aVersionInfo = null;
															if (aVersionInfoObj != null && aVersionInfoObj instanceof VersionInfo) {
																aVersionInfo = (VersionInfo) aVersionInfoObj;
															}
															Date aDate = aVersionInfo.getDate();
															// Same style value and localizer as the
															// working-version row, so the two date columns
															// match.
															String aDateStr = format_DateTime(aDate, 3, I18NM);

															out.write("\r\n\r\n\t\t\t\t\t\t\t<TD width=\"258\" height=\"31\" align=\"center\" class=\"text_small_black\">");
															out.print(aDateStr);
															out.write("</TD>\r\n\t\t\t\t\t\t\t<TD align=\"center\" width=\"115\" height=\"31\">\r\n\t\t\t\t\t\t\t");
															// Builds the view link into the page variable
															// viewURL instead of writing it; the next helper
															// prints it.
															if (_jspx_meth_c_url_0(_jspx_th_pg_item_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0))
																return;
															out.write("\r\n\t\t\t\t\t\t\t\t<A href=\"");
															if (_jspx_meth_c_out_2(_jspx_th_pg_item_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0))
																return;
															out.write("\">\r\n\t\t\t\t\t\t\t\t\t<IMG\r\n\t\t\t\t\t\t\t\tsrc=\"../../images/img_btn_magnify.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\t\tborder=\"0\" alt=\"View '");
															if (_jspx_meth_c_out_3(_jspx_th_pg_item_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0))
																return;
															out.write("' Version\"></A></TD>\r\n\t\t\t\t\t\t\t<TD width=\"107\" align=\"center\" height=\"31\"><INPUT type=\"submit\" class=\"input_button\"\r\n\t\t\t\t\t\t\t onClick=\"document.restoreForm.verid.value='");
															// The Restore button copies this row's version into
															// the hidden verid field before the form submits.
															if (_jspx_meth_c_out_4(_jspx_th_pg_item_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0))
																return;
															out.write("'\" value=\"");
															out.print(I18NM.getMessage("LABELS_RESTORE"));
															out.write("\" ></TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\r\n\t\t\t\t\t\t");
															// Each tag decides repetition: the body repeats only
															// while doAfterBody returns EVAL_BODY_AGAIN.
															int evalDoAfterBody = _jspx_th_pg_item_0.doAfterBody();
															if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
																break;
														} while (true);
													}
													if (_jspx_th_pg_item_0.doEndTag() == Tag.SKIP_PAGE)
														return;
													_jspx_tagPool_pg_item.reuse(_jspx_th_pg_item_0);
													out.write("\r\n\t\t\t\t\t\t\r\n\t\t\t\t\t\t");
													int evalDoAfterBody = _jspx_th_c_forEach_0.doAfterBody();
													if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
														break;
												} while (true);
											}
											if (_jspx_th_c_forEach_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
												return;
												}
										} catch (Throwable _jspx_exception) {
											// Pops any bodies still pushed by the c:url helper
											// when the exception arose, so output goes to the page
											// writer again.
											while (_jspx_push_body_count_c_forEach_0[0]-- > 0)
												out = _jspx_page_context.popBody();
											_jspx_th_c_forEach_0.doCatch(_jspx_exception);
										} finally {
											// doFinally and the return to the pool run whether the
											// loop ended normally or by an exception.
											_jspx_th_c_forEach_0.doFinally();
											_jspx_tagPool_c_forEach_varStatus_var_items.reuse(_jspx_th_c_forEach_0);
										}
										out.write("\r\n\t\t\t\t\t</TBODY>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t</FORM>\r\n\t\t\t\t<BR/>\r\n\t\t\t\t");
										com.jsptags.navigation.pager.IndexTag _jspx_th_pg_index_0 = (com.jsptags.navigation.pager.IndexTag) _jspx_tagPool_pg_index.get(com.jsptags.navigation.pager.IndexTag.class);
										_jspx_th_pg_index_0.setPageContext(_jspx_page_context);
										_jspx_th_pg_index_0.setParent(_jspx_th_pg_pager_0);
										int _jspx_eval_pg_index_0 = _jspx_th_pg_index_0.doStartTag();
										if (_jspx_eval_pg_index_0 != Tag.SKIP_BODY) {
											do {
												out.write("\r\n\t\t\t\t<FONT class=\"text_smaller_helvetica\">");
												out.print(I18NM.getMessage("LABELS_VERSION_PAGES_"));
												out.write("\r\n\t\t\t\t");
												com.jsptags.navigation.pager.PrevTag _jspx_th_pg_prev_0 = (com.jsptags.navigation.pager.PrevTag) _jspx_tagPool_pg_prev.get(com.jsptags.navigation.pager.PrevTag.class);
												_jspx_th_pg_prev_0.setPageContext(_jspx_page_context);
												_jspx_th_pg_prev_0.setParent(_jspx_th_pg_index_0);
												int _jspx_eval_pg_prev_0 = _jspx_th_pg_prev_0.doStartTag();
												if (_jspx_eval_pg_prev_0 != Tag.SKIP_BODY) {
													String pageUrl = null;
													Integer pageNumber = null;
													// The prev tag exports pageUrl and pageNumber; they
													// are read again after every doAfterBody so the body
													// always sees the current values.
													pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
													pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
													do {
														out.write("&nbsp;<A href=\"");
														out.print(pageUrl);
														out.write('"');
														out.write('>');
														out.print("[<< " + I18NM.getMessage("MSG_PREV") + "]");
														out.write("</A>");
														int evalDoAfterBody = _jspx_th_pg_prev_0.doAfterBody();
														pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
														pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
														if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
															break;
													} while (true);
												}
												if (_jspx_th_pg_prev_0.doEndTag() == Tag.SKIP_PAGE)
													return;
												_jspx_tagPool_pg_prev.reuse(_jspx_th_pg_prev_0);
												out.write("\r\n\t\t\t\t");
												com.jsptags.navigation.pager.PagesTag _jspx_th_pg_pages_0 = (com.jsptags.navigation.pager.PagesTag) _jspx_tagPool_pg_pages.get(com.jsptags.navigation.pager.PagesTag.class);
												_jspx_th_pg_pages_0.setPageContext(_jspx_page_context);
												_jspx_th_pg_pages_0.setParent(_jspx_th_pg_index_0);
												int _jspx_eval_pg_pages_0 = _jspx_th_pg_pages_0.doStartTag();
												if (_jspx_eval_pg_pages_0 != Tag.SKIP_BODY) {
													String pageUrl = null;
													Integer pageNumber = null;
													// When the tag does not ask for direct inclusion,
													// its body is written into a pushed buffer. The
													// matching pop below must run before any further
													// output.
													if (_jspx_eval_pg_pages_0 != BodyTag.EVAL_BODY_INCLUDE) {
														out = _jspx_page_context.pushBody();
														_jspx_th_pg_pages_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
														_jspx_th_pg_pages_0.doInitBody();
													}
													pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
													pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
													do {
														// Page numbers below 10 get a leading space, so 1 to
														// 9 line up with two-digit numbers.
														if (pageNumber.intValue() < 10) {
															out.write("&nbsp;");
														}
														// Compared with the number the pager exported: the
														// matching page is written in bold without a link,
														// and every other page links to its pageUrl.
														if (pageNumber == currentPageNumber) {
															out.write('<');
															out.write('B');
															out.write('>');
															out.print(pageNumber);
															out.write("</B>");
														} else {
															out.write("<A href=\"");
															out.print(pageUrl);
															out.write('"');
															out.write('>');
															out.print(pageNumber);
															out.write("</A>");
														}
														out.write("\r\n\t\t\t\t");
														int evalDoAfterBody = _jspx_th_pg_pages_0.doAfterBody();
														pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
														pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
														if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
															break;
													} while (true);
													if (_jspx_eval_pg_pages_0 != BodyTag.EVAL_BODY_INCLUDE) {
														// Restores out to the enclosing writer pushed for
														// this tag's body.
														out = _jspx_page_context.popBody();
													}
												}
												if (_jspx_th_pg_pages_0.doEndTag() == Tag.SKIP_PAGE)
													return;
												_jspx_tagPool_pg_pages.reuse(_jspx_th_pg_pages_0);
												out.write("\r\n\t\t\t\t");
												com.jsptags.navigation.pager.NextTag _jspx_th_pg_next_0 = (com.jsptags.navigation.pager.NextTag) _jspx_tagPool_pg_next.get(com.jsptags.navigation.pager.NextTag.class);
												_jspx_th_pg_next_0.setPageContext(_jspx_page_context);
												_jspx_th_pg_next_0.setParent(_jspx_th_pg_index_0);
												int _jspx_eval_pg_next_0 = _jspx_th_pg_next_0.doStartTag();
												// Same pattern as the prev link: the next tag
												// exports pageUrl, and its body writes a single link
												// when the tag runs it.
												if (_jspx_eval_pg_next_0 != Tag.SKIP_BODY) {
													String pageUrl = null;
													Integer pageNumber = null;
													pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
													pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
													do {
														out.write("&nbsp;<A href=\"");
														out.print(pageUrl);
														out.write('"');
														out.write('>');
														out.print("[" + I18NM.getMessage("MSG_NEXT") + " >>]");
														out.write("</A>");
														int evalDoAfterBody = _jspx_th_pg_next_0.doAfterBody();
														pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
														pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
														if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
															break;
													} while (true);
												}
												if (_jspx_th_pg_next_0.doEndTag() == Tag.SKIP_PAGE)
													return;
												_jspx_tagPool_pg_next.reuse(_jspx_th_pg_next_0);
												out.write("\r\n\t\t\t\t<BR/></FONT>\r\n\t\t\t\t");
												int evalDoAfterBody = _jspx_th_pg_index_0.doAfterBody();
												if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
													break;
											} while (true);
										}
										if (_jspx_th_pg_index_0.doEndTag() == Tag.SKIP_PAGE)
											return;
										_jspx_tagPool_pg_index.reuse(_jspx_th_pg_index_0);
										out.write("\r\n\r\n\t\t\t\t");
										int evalDoAfterBody = _jspx_th_pg_pager_0.doAfterBody();
										// The pager may move to a new page number between passes,
										// so the exported value is read again.
										currentPageNumber = (Integer) _jspx_page_context.findAttribute("currentPageNumber");
										if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
											break;
									} while (true);
								}
								// SKIP_PAGE from the pager ends the request without the closing
								// markup.
								if (_jspx_th_pg_pager_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
									return;
									}
								_jspx_tagPool_pg_pager_maxPageItems_maxIndexPages_items_index_id_export.reuse(_jspx_th_pg_pager_0);
								out.write("\r\n\r\n\t\t\t\t");
      // The OK form posts to this page with jspAction=save in its query string. getParameter reads
      // it from there, so the save branch persists a pending restore and redirects.
      out.write("\r\n\t\t\t\t <TABLE cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              \t<TR>\r\n                <TD valign=\"bottom\">\r\n                  <FORM action=\"ViewVersions.jsp?jspAction=save\" method=\"POST\">\r\n\t\t\t\t\t<INPUT type=\"submit\" value=\"");
      out.print(I18NM.getMessage("BTN_OK"));
      // The purge button leaves this page by posting an empty form to PurgeVersions.jsp.
      out.write("\" class=\"input_button\"\t>\r\n\t\t\t\t</FORM>\r\n\t\t\t\r\n\t\t\t<!-- Bug# 4464597 Adding The New Button To call \"Purge Policy Set Versions\" page. -->\r\n                </TD>\r\n                <TD valign=\"bottom\">\r\n                  <FORM action=\"PurgeVersions.jsp\" method=\"POST\"> \r\n\t\t\t\t\t <INPUT type=\"submit\" value=\"");
      out.print(I18NM.getMessage("BTN_PURGE_POLICY_SETS"));
      out.write("\" class=\"input_button\">\r\n\t\t\t\t</FORM>\r\n                </TD>\r\n              </TR>\r\n            </TABLE>\r\n\t\t\t\t\r\n\t\t\t\t</TR>\r\n      </TABLE>\r\n    </TD>\r\n    <TD background=\"../../images/img_contentborder_R_01.gif\"></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD height=\"18\"><IMG src=\"../../images/img_contentborder_BL_01.gif\"\r\nwidth=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_B_01.gif\"></TD>\r\n    <td><IMG src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\"\r\nheight=\"18\"/></TD>\r\n  </TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</body>\r\n</HTML>");
    } catch (Throwable t) {
      // SkipPageException only ends the page. Any other Throwable discards buffered output, if
      // there is a buffer, so the error page starts clean.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after every outcome, including the early returns, as long as the factory was
      // obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the context path with c:out and no parent tag. It returns true only when doEndTag asks
   * to skip the page, which makes the caller return. The handler is returned to the pool only on
   * the normal path.
   */
  private boolean _jspx_meth_c_out_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_0 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jspx_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    javax.servlet.jsp.tagext.Tag _jspx_parent=null;
    _jspx_th_c_out_0.setParent(_jspx_parent);
    int _jspx_eval_c_out_0;
    _jspx_th_c_out_0.setValue("${pageContext.request.contextPath}");
    _jspx_eval_c_out_0 = _jspx_th_c_out_0.doStartTag();
    if (_jspx_th_c_out_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);
    return false;
  }

  /**
   * Registers the jspAction parameter with the pager passed in as parent; it has no body and
   * writes nothing itself.
   */
  private boolean _jspx_meth_pg_param_0(JspTag _jspx_th_pg_pager_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  pg:param
    com.jsptags.navigation.pager.ParamTag _jspx_th_pg_param_0 = (com.jsptags.navigation.pager.ParamTag) _jspx_tagPool_pg_param_name_nobody.get(com.jsptags.navigation.pager.ParamTag.class);
    _jspx_th_pg_param_0.setPageContext(_jspx_page_context);
    _jspx_th_pg_param_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_pg_pager_0);
    _jspx_th_pg_param_0.setName("jspAction");
    int _jspx_eval_pg_param_0 = _jspx_th_pg_param_0.doStartTag();
    if (_jspx_th_pg_param_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_pg_param_name_nobody.reuse(_jspx_th_pg_param_0);
    return false;
  }

  /**
   * Registers the agentId parameter with the pager in the same way as jspAction.
   */
  private boolean _jspx_meth_pg_param_1(JspTag _jspx_th_pg_pager_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  pg:param
    com.jsptags.navigation.pager.ParamTag _jspx_th_pg_param_1 = (com.jsptags.navigation.pager.ParamTag) _jspx_tagPool_pg_param_name_nobody.get(com.jsptags.navigation.pager.ParamTag.class);
    _jspx_th_pg_param_1.setPageContext(_jspx_page_context);
    _jspx_th_pg_param_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_pg_pager_0);
    _jspx_th_pg_param_1.setName("agentId");
    int _jspx_eval_pg_param_1 = _jspx_th_pg_param_1.doStartTag();
    if (_jspx_th_pg_param_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_pg_param_name_nobody.reuse(_jspx_th_pg_param_1);
    return false;
  }

  /**
   * Writes the version of the current policySet element; c:out escapes XML characters by default.
   * The push-body counter is accepted but not changed here.
   */
  private boolean _jspx_meth_c_out_1(JspTag _jspx_th_pg_item_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_pg_item_0)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_1 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jspx_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
    _jspx_th_c_out_1.setPageContext(_jspx_page_context);
    _jspx_th_c_out_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_pg_item_0);
    int _jspx_eval_c_out_1;
    _jspx_th_c_out_1.setValue("${policySet.version}");
    _jspx_eval_c_out_1 = _jspx_th_c_out_1.doStartTag();
    if (_jspx_th_c_out_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_1);
    return false;
  }

  /**
   * Builds the ViewPolicies.jsp URL with verid and policySetId parameters and stores it as viewURL
   * in page scope instead of writing it. If the tag buffers its body, out is swapped for a pushed
   * body and the shared counter is raised, so an exception in the forEach can pop it.
   */
  private boolean _jspx_meth_c_url_0(JspTag _jspx_th_pg_item_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_pg_item_0)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:url
    org.apache.taglibs.standard.tag.el.core.UrlTag _jspx_th_c_url_0 = (org.apache.taglibs.standard.tag.el.core.UrlTag) _jspx_tagPool_c_url_var_value.get(org.apache.taglibs.standard.tag.el.core.UrlTag.class);
    _jspx_th_c_url_0.setPageContext(_jspx_page_context);
    _jspx_th_c_url_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_pg_item_0);
    _jspx_th_c_url_0.setVar("viewURL");
    _jspx_th_c_url_0.setValue("ViewPolicies.jsp");
    int _jspx_eval_c_url_0 = _jspx_th_c_url_0.doStartTag();
    if (_jspx_eval_c_url_0 != Tag.SKIP_BODY) {
      if (_jspx_eval_c_url_0 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        // This shared counter belongs to the enclosing forEach; its catch block uses it to unwind
        // pushed bodies.
        _jspx_push_body_count_pg_item_0[0]++;
        ((javax.servlet.jsp.tagext.BodyTag) _jspx_th_c_url_0).setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        ((javax.servlet.jsp.tagext.BodyTag) _jspx_th_c_url_0).doInitBody();
      }
      do {
        out.write("\r\n\t\t\t\t\t\t\t\t\t");
        // The c:param children add their values to the parent URL tag; a true result propagates
        // the skip-page request upward.
        if (_jspx_meth_c_param_0(_jspx_th_c_url_0, _jspx_page_context, _jspx_push_body_count_pg_item_0))
          return true;
        out.write("\r\n\t\t\t\t\t\t\t\t\t");
        if (_jspx_meth_c_param_1(_jspx_th_c_url_0, _jspx_page_context, _jspx_push_body_count_pg_item_0))
          return true;
        out.write("\r\n\t\t\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_url_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_c_url_0 != BodyTag.EVAL_BODY_INCLUDE) {
        // Restores the writer that was replaced when the body was pushed above.
        out = _jspx_page_context.popBody();
      }
      _jspx_push_body_count_pg_item_0[0]--;
    }
    if (_jspx_th_c_url_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_url_var_value.reuse(_jspx_th_c_url_0);
    return false;
  }

  /**
   * Adds verid with the current element's version, so the view link opens that version.
   */
  private boolean _jspx_meth_c_param_0(JspTag _jspx_th_c_url_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_pg_item_0)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:param
    org.apache.taglibs.standard.tag.el.core.ParamTag _jspx_th_c_param_0 = (org.apache.taglibs.standard.tag.el.core.ParamTag) _jspx_tagPool_c_param_value_name_nobody.get(org.apache.taglibs.standard.tag.el.core.ParamTag.class);
    _jspx_th_c_param_0.setPageContext(_jspx_page_context);
    _jspx_th_c_param_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_url_0);
    _jspx_th_c_param_0.setName("verid");
    int _jspx_eval_c_param_0;
    _jspx_th_c_param_0.setValue("${policySet.version}");
    _jspx_eval_c_param_0 = _jspx_th_c_param_0.doStartTag();
    if (_jspx_th_c_param_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_param_value_name_nobody.reuse(_jspx_th_c_param_0);
    return false;
  }

  /**
   * Adds policySetId from the session's policy set bean, the same value on every row.
   */
  private boolean _jspx_meth_c_param_1(JspTag _jspx_th_c_url_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_pg_item_0)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:param
    org.apache.taglibs.standard.tag.el.core.ParamTag _jspx_th_c_param_1 = (org.apache.taglibs.standard.tag.el.core.ParamTag) _jspx_tagPool_c_param_value_name_nobody.get(org.apache.taglibs.standard.tag.el.core.ParamTag.class);
    _jspx_th_c_param_1.setPageContext(_jspx_page_context);
    _jspx_th_c_param_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_url_0);
    _jspx_th_c_param_1.setName("policySetId");
    int _jspx_eval_c_param_1;
    _jspx_th_c_param_1.setValue("${sessionScope.policySetBean.id}");
    _jspx_eval_c_param_1 = _jspx_th_c_param_1.doStartTag();
    if (_jspx_th_c_param_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_param_value_name_nobody.reuse(_jspx_th_c_param_1);
    return false;
  }

  /**
   * Prints viewURL, which exists only after _jspx_meth_c_url_0 has run for the same row; c:out
   * escapes its ampersands for the href attribute.
   */
  private boolean _jspx_meth_c_out_2(JspTag _jspx_th_pg_item_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_pg_item_0)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_2 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jspx_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
    _jspx_th_c_out_2.setPageContext(_jspx_page_context);
    _jspx_th_c_out_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_pg_item_0);
    int _jspx_eval_c_out_2;
    _jspx_th_c_out_2.setValue("${viewURL}");
    _jspx_eval_c_out_2 = _jspx_th_c_out_2.doStartTag();
    if (_jspx_th_c_out_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_2);
    return false;
  }

  /**
   * Puts the version into the image's alt text. c:out escapes quotes, so a version containing one
   * cannot end the attribute early.
   */
  private boolean _jspx_meth_c_out_3(JspTag _jspx_th_pg_item_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_pg_item_0)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_3 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jspx_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
    _jspx_th_c_out_3.setPageContext(_jspx_page_context);
    _jspx_th_c_out_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_pg_item_0);
    int _jspx_eval_c_out_3;
    _jspx_th_c_out_3.setValue("${policySet.version}");
    _jspx_eval_c_out_3 = _jspx_th_c_out_3.doStartTag();
    if (_jspx_th_c_out_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_3);
    return false;
  }

  /**
   * Writes the version inside the onclick string. c:out's XML escaping turns quotes into entities,
   * which the browser decodes back when it reads the attribute.
   */
  private boolean _jspx_meth_c_out_4(JspTag _jspx_th_pg_item_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_pg_item_0)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_4 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jspx_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
    _jspx_th_c_out_4.setPageContext(_jspx_page_context);
    _jspx_th_c_out_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_pg_item_0);
    int _jspx_eval_c_out_4;
    _jspx_th_c_out_4.setValue("${policySet.version}");
    _jspx_eval_c_out_4 = _jspx_th_c_out_4.doStartTag();
    if (_jspx_th_c_out_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_4);
    return false;
  }
}
