/*
 * Renders an HTML page asking the signed-in user to confirm deleting the rule currently selected
 * in the session's MPRBean, with Delete and Cancel buttons that post to MPRControl.jsp.
 * _jspService first links a locale-specific stylesheet and message catalog script found through
 * rewriteURL and getMsgCatalogURL. It then fetches or creates the session-scoped SessionUser and
 * checks authentication, optionally through single sign-on switched on in ServerConfig. After that
 * it fetches or creates the MPRBean and writes the page with texts from the request's Localizer,
 * putting the HTML-escaped rule id in through format. Any Throwable discards buffered output and
 * is handed to the page context's error handling.
 */
package org.apache.jsp.opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.opcockpit.MPRBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.InputStream;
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
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

public class _MPRConfirm extends HttpJspBase 
{
    // global methods
    String format_DateTime(Date date, int dateStyle, Localizer I18NM) 
    {
		// The locale comes from the Localizer, not from the request, so dates follow whatever
		// locale the Localizer resolved.
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,I18NM.getLocale());
		return dateFormat.format(date);
    }

    public String format(String globalizedMsg, Object[] arguments) 
    {
		// Single quotes are MessageFormat's quoting character, so a raw apostrophe in a catalog
		// text would swallow the placeholders after it. Turning them into &apos; first keeps {0}
		// live, and line 52 turns them back into plain apostrophes afterwards.
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
		// This also turns any &apos; that was already in the catalog text or in an argument into a
		// bare apostrophe, so an argument passed through escapeHtml should not contain that
		// entity.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
		return globalizedCompoundMessage;
    }

    /**
     * Escapes the five HTML-special characters so a value can be placed in element text or a
     * quoted attribute, for example a<b becomes a&lt;b. The apostrophe becomes &#39; rather than
     * &apos;, so format does not turn it back into a bare quote. Null passes through as null.
     */
    private static String escapeHtml(String text)
    {
		if (text == null)
			return null;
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
     * Looks for a copy of a web resource in a locale folder beside it, trying three folders from
     * most to least specific and falling back to the given URL. For /styles/ccore_am.css and
     * locale en_US it tries /styles/en_US/ccore_am.css twice, because toString and
     * language_country agree when there is no variant, and then /styles/en/ccore_am.css.
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) 
    {
		try
		{
			Locale locale = request.getLocale(); 
			
			File f = new File(url);
			String fileName = f.getName();
			// A URL with no parent directory makes getParentFile return null, and the resulting
			// exception lands in the catch, which returns the URL unchanged.
			String filePath = f.getParentFile().getPath();
			
		   // Backslashes are turned into slashes because File builds the parent path with the
		   // platform separator, while ServletContext.getResource expects '/'-separated paths.
		   filePath = new String(filePath+"/"+locale.toString()+"/"+fileName).replace('\\','/');
		   
		   
		   // test for resource in specific locale specific format
		   java.net.URL resource = ctxt.getResource(filePath);
		   // The URL is only used to test whether the resource exists.
		   if (resource!=null) 
					return filePath;
		   
		   // test for resource in general locale specific format
		   filePath = new String(f.getParentFile().getPath()+"/"+locale.getLanguage()+"_"+locale.getCountry()+"/"+fileName).replace('\\','/');
		   resource = ctxt.getResource(filePath);
		   if (resource!=null) 
				return filePath;
		   
		   // test for resource in non-countrified general locale specific format
		   filePath = new String(f.getParentFile().getPath()+"/"+locale.getLanguage()+"/"+fileName).replace('\\','/');
		   resource = ctxt.getResource(filePath);
		   if (resource!=null) 
				return filePath;
		   
		   // if nothing was found, return original url 
		   return url;
		   
		}
		catch (Exception e)
		{
			return url;
		}
    }

	/**
	 * Like rewriteURL, but the locale goes into the file name as a suffix before the extension
	 * rather than into a folder. For /js/messageCatalog.js and locale fr_CA it tries
	 * /js/messageCatalog_fr_CA.js, the same name again, and then /js/messageCatalog_fr.js before
	 * returning the original URL.
	 */
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
	{
		try
		{
			Locale locale = request.getLocale();
			
			File f = new File(url);
			String fileName = f.getName();		// has an extension
		
			String filePathString = f.getParentFile().getPath();
			// A file name with no '.' makes lastIndexOf return -1, so substring throws and the
			// catch returns the URL unchanged.
			String fileNameWithoutExt = fileName.substring(0, fileName.lastIndexOf('.'));
			String fileExt = fileName.substring(fileName.lastIndexOf('.')+1, fileName.length());
		
			// create URL from patterns
			
			// test for resource in specific locale specific format
			String filePath = new String(filePathString+"/"+fileNameWithoutExt+"_"+locale.toString()+"."+fileExt).replace('\\','/');
			java.net.URL resource = ctxt.getResource(filePath);
			if (resource!=null) 
					return filePath;
				
			// test for resource in general locale specific format
			filePath = new String(filePathString+"/"+fileNameWithoutExt+"_"+locale.getLanguage()+"_"+locale.getCountry()+"."+fileExt).replace('\\','/');
			resource = ctxt.getResource(filePath);
			if (resource!=null) 
				return filePath;
			
			// test for resource in non-countrified general locale specific format
			filePath = new String(filePathString+"/"+fileNameWithoutExt+"_"+locale.getLanguage()+"."+fileExt).replace('\\','/');
			resource = ctxt.getResource(filePath);
			if (resource!=null) 
				return filePath;
				
			// if nothing was found, return original url 
			return url;
		}
		catch (Exception e)
		{
			return url;
		}
	}
    
    final String createGlobalizedMessage(String name, Localizer I18NM) 
    {
		return createGlobalizedMessage(name, "MSG_", I18NM);
    }

    /**
     * Builds a catalog key from a display name: spaces become underscores, the result is
     * upper-cased and prefixed, so "Order Entry" with prefix MSG_ looks up MSG_ORDER_ENTRY. If the
     * lookup throws, the plain name is shown instead.
     */
    final String createGlobalizedMessage(String name, String resKeyPrefix, Localizer I18NM) 
    {
		try
		{
			String mstr = name.replace(' ','_');
			mstr = mstr.toUpperCase();
			mstr = resKeyPrefix + mstr;
			return I18NM.getMessage(mstr);
		}
		catch (Exception e)
		{
			return name;
		}
    }
    
    /*
     * will split a step name into two parts. the first containing the
     * leftmost non-digits and the second containing the rightmost digits.
     * if the step name's rightmost characters are non-digits then it is
     * obvious that it is not a real step name. in this case this function
     * will return null.
    */
    final String[] splitStepName(String stepName) 
    {
		// The name "123" scans past index 0 and ends at -1, giving an empty first part and "123".
		// An empty name throws on charAt(-1); getGlobalizedStepName catches that and returns the
		// name as given.
		int currentLoc = stepName.length()-1;
		
		// if rightmost character in string is not a digit then this
		// is not a step from a flow
		if ( !Character.isDigit(stepName.charAt(currentLoc)) ) 
			return null;
		
		while( (currentLoc>=0) && Character.isDigit(stepName.charAt(currentLoc)) )
			currentLoc--;
		
		String[] resEntryM = new String[2];
		resEntryM[0] = stepName.substring(0,currentLoc+1);
		resEntryM[1] = stepName.substring(currentLoc+1);
		return resEntryM;
    }
    
    /**
     * The trailing number is kept out of the catalog key and appended to the translated text, so
     * "Step12" is shown as the message for MSG_STEP_NAME_STEP followed by 12. Names without
     * trailing digits are translated whole.
     */
    final String getGlobalizedStepName(String stepName, Localizer I18NM) 
    {
		try
		{
			String[] splat = splitStepName(stepName);
			String globalizedMessage = null;
			if ( splat != null ) 
			{
				globalizedMessage = createGlobalizedMessage(splat[0], "MSG_STEP_NAME_", I18NM) + splat[1];
			}
			else 
			{
				globalizedMessage = createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);
			}
			return globalizedMessage;
		}
		catch (Exception e)
		{
			return stepName;
		}
    }


  /**
   * Static, so the init check runs once per class, while the lock taken below is on the instance.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init()
    throws org.apache.jasper.runtime.JspException
  {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {
		JspFactory _jspxFactory = null;
		PageContext pageContext = null;
		HttpSession session = null;
		ServletContext application = null;
		ServletConfig config = null;
		JspWriter out = null;
		Object page = this;
		String  _value = null;
        Stack tagObjects = new Stack();
    
		try {
  		  // The flag is checked again inside the lock so that two requests arriving together run
  		  // _jspx_init only once.
  		  if (_jspx_inited == false) {
		      synchronized (this) {
				if (_jspx_inited == false) {
	  	    	  _jspx_init();
				  _jspx_inited = true;
				}
			  }
		  }
	      _jspxFactory = JspFactory.getDefaultFactory();
		  // The page is declared as UTF-8, matching the decoding of request parameters
		  // below.
		  response.setContentType("text/html;charset=UTF-8");
		  // The arguments ask for no error page URL, a session, an 8192-character buffer and
		  // auto-flush. Output beyond the buffer is flushed to the client and can no longer be
		  // cleared in the catch.
		  pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
		  application = pageContext.getServletContext();
		  config = pageContext.getServletConfig();
		  session = pageContext.getSession();
		  out = pageContext.getOut();
		
          // HTML // begin

      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      
  
  Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n");
      out.write("\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The context path is prefixed because rewriteURL returns a path relative to the web
      // application.
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

      out.write("\r\n");
      out.write("\r\n");
      // This affects only parameters read afterwards. The page reads none, so later use of request
      // parameters depends on it staying ahead of the first getParameter call.
      request.setCharacterEncoding("UTF-8");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n"); 
			
      
			SessionUser sessionUser=null;
			boolean newBean = false;
			// Locking on the session makes the lookup and creation one step, so two concurrent
			// requests in the same session end up sharing a single SessionUser.
			synchronized(session) {				
				//Instantiate the bean, if it doesn't exist.
				sessionUser = (SessionUser) pageContext.getAttribute("sessionUser",PageContext.SESSION_SCOPE); 
				if (sessionUser==null) {
					newBean=true;
					sessionUser= new SessionUser();
					pageContext.setAttribute("sessionUser",sessionUser,PageContext.SESSION_SCOPE);
				}
			}
				
      out.write('\r');
      out.write('\n');
   

			ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
			
			//Make sure the user is authenticated
			String sUser = sessionUser.getUserId();
			// The configured timeout is read in minutes and multiplied by 60 below, since
			// setMaxInactiveInterval takes seconds, so 30 gives 1800. A non-numeric value makes
			// parseInt throw, and the page goes to error handling.
			boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
			String toke = (String)session.getAttribute("token");
			int iTimeout = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
		
			// With SSO on, the container-authenticated principal must hold the owsm_admin role.
			// This check runs before any session state is touched, so a failing request leaves the
			// token and SessionUser unchanged.
			if(useSSO && (request.getUserPrincipal()==null || !request.isUserInRole("owsm_admin") ) )
			{
				iLOGGER.log(Level.INFO,"User not in role");
				throw new ServletException("No user is logged. Bad JSSO Configuration");
			}
			// Without SSO, a session that already has a user id passes with no further check.
			if ( (sUser != null) && !sUser.equals("") ) {
							
				//Check if using JSSO
				
				if (useSSO) {
	 				//If there is no token yet, create one.
					if (toke == null ){
						
						//Create an SSO session
						toke = LoginBean.createSSOSession();
							
						//Check if the SSO loggin was sucessful
						if (toke == null)
						{
							iLOGGER.log(Level.INFO,"error creating sso session");
							throw new ServletException("Error creating SSO session");
						}

						session.setAttribute("token", toke);
						session.setMaxInactiveInterval(60 * iTimeout);
					}
					
					// The container's remote user wins over the stored id. The SessionUser is
					// reset and rebound to the remote user with an AccessSession obtained from the
					// session's token, so state left from a different user is not carried over.
					if (!sUser.equals(request.getRemoteUser()))	{
						iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
						sessionUser.reset();
						AccessSession as = AccessSessionFactory.getInstance().getSession(toke);			
						sessionUser.setUserId(request.getRemoteUser());
						sessionUser.setAccessSession(as);
 						
					}
				}
			}
			else { //No valid session
				//Check if JSSO is enabled
				if (useSSO) {
					//Try to create an SSO session
					toke = LoginBean.createSSOSession();
					
					// Both SSO branches store the new token and apply the same inactivity timeout,
					// so later requests in this session reuse the token instead of creating
					// another.
					if (toke == null) {
						iLOGGER.log(Level.INFO,"Error in SSO creation");
						throw new ServletException("Error creating SSO session");
					}
					
					iLOGGER.log(Level.INFO,"New user session");
					session.setAttribute("token", toke);
					session.setMaxInactiveInterval(60 * iTimeout);

					//Reset the session user because of inconsistence between remoteUser and valid
					//session
					sessionUser.reset();
							
					AccessSession as = AccessSessionFactory.getInstance().getSession(toke);

					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(as);
				}
			
				else if (toke == null ) {
					// Without SSO, a request with neither a user id nor a token is treated as an
					// expired session. When a token exists but no user id is stored, the page
					// continues without a user.
					throw new SessionTimeoutException();
				}
			}  //validatesession
		
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n"); 
			
      
				
			MPRBean mprBean = null; 
			boolean newMPRBean = false;
			// Same locking pattern as for SessionUser, so the rule selected earlier in this
			// session is the one whose id is shown below.
			synchronized(session) {
				
				//Instantiate the bean, if it doesn't exist.
				mprBean = (MPRBean) pageContext.getAttribute("mprBean", PageContext.SESSION_SCOPE); 
				if (mprBean == null) { 
					newMPRBean = true;
					mprBean = new MPRBean(); 
					pageContext.setAttribute("mprBean", mprBean, PageContext.SESSION_SCOPE); 
				}
			}
				
      out.write("\r\n");
      // The client script chooses the request on submit. Cancel posts to MPRControl.jsp with
      // theAction 5 and nextUrl MPRMain.jsp, while Delete posts with theAction 3 and nextUrl set
      // to MPRControl.jsp with theAction 5. The codes are printed from the server as literals.
      out.write("\r\n<script language=\"JavaScript\">\r\n<!--\r\nfunction openBrWindow(theURL,winName,features) { //v2.0\r\n\t//window.open(theURL,winName,features);\r\n\twindow_handle = window.open(theURL,winName,features);\r\n\twindow_handle.focus();\r\n\treturn false;\r\n}\r\n\r\nfunction changeAction(theButton) {\r\n\t//alert(theButton.value);\r\n\tvar theForm = document.forms[0];\r\n\tif(theButton.name == \"Cancel\") {\r\n\t\ttheForm.nextUrl.value = \"MPRMain.jsp\";\r\n\t\ttheForm.action = \"MPRControl.jsp?theAction=\"\r\n\t\t\t+ \"");
      out.print(5);
      out.write("\";\r\n\t}else if( theButton.name == \"Delete\") {\r\n\t\ttheForm.action = \"MPRControl.jsp?theAction=\"\r\n\t\t\t+ \"");
      out.print(3);
      out.write("\"\r\n\t\ttheForm.nextUrl.value = \"MPRControl.jsp?theAction=\"\r\n\t\t\t+ \"");
      out.print(5);
      out.write("\";\r\n\t}\r\n\ttheForm.submit();\r\n}\r\n-->\r\n</script>\r\n\r\n\r\n\r\n\r\n<HTML>\r\n<HEAD>\r\n<link rel=\"stylesheet\" href=\"../styles/ccore_am.css\" type=\"text/css\">\r\n<title>\r\nType Of Rules\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("LABELS_MEASUREMENT_PROCESSING_RULES"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n\t\t<!--devuser-->\r\n\t\t<!--\r\n                  <a href=\"javascript:;\" onClick=\"openBrWindow('/ccore/HelpScreens/OM_Rule_Management/rule_management.htm','Help','scrollbars=yes,width=400,height=500')\">\r\n                    <img src=\"/ccore/images/img_btn_help.gif\" width=\"64\" height=\"25\" border=\"0\"/>\r\n                  </a>\r\n\t\t-->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n<form name=\"formX\" method=\"post\" action=\"MPRControl.jsp\">\r\n\t\t    <input type=\"hidden\" name=\"nextUrl\" value=\"\">\r\n\r\n\r\n            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n\t\t\t\t<tr>\r\n\t\t\t\t\t<td class=\"text_small_333333_bold\"> \r\n\t\t\t\t\t");
                    // The id is escaped before it is substituted, because it is written straight
                    // into the HTML of the confirmation message.
                    String selectedRuleId = mprBean.getSelectedRuleId();
      out.write("\r\n\t\t\t\t\t");
      out.print( format(I18NM.getMessage("MSG_REQUEST_TO_DELETE_RULE"), new Object[] {escapeHtml(selectedRuleId)}) );
      out.write(" <br>\r\n\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_CLICK_ON_DELETE_TO_PROCEED"));
      out.write("</td>\r\n\t\t\t\t</tr>\r\n\t\t\t</table>\r\n\t\t\t<br>\r\n\r\n\r\n\t\t    <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\" width=\"500\">\r\n                <tr>\r\n                <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"button\" name=\"Delete\" value=\"");
      out.print(I18NM.getMessage("MSG_DELETE"));
      out.write("\" onClick=\"changeAction(this)\"></td>\r\n                <td valign=\"bottom\" width=\"96%\">\r\n                    <input class=\"input_button\" type=\"button\" name=\"Cancel\" value=\"");
      out.print(I18NM.getMessage("BTN_CANCEL"));
      out.write("\" onClick=\"changeAction(this)\"></td>\r\n\t\t\t\t</tr>\r\n             </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
          // HTML // end
      
		} catch( java.lang.Throwable t ) {
			// Clearing drops any partly written page still in the buffer, so error output is not
			// mixed with half a form. Content already flushed stays with the client.
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			if (pageContext != null) pageContext.handlePageException(t);
		} finally {
			// handle all open tags on stack...
			while (!tagObjects.empty())
				((Tag) tagObjects.pop()).release();
			// The page context is released in finally, so it is returned to the factory whether
			// the page succeeded or failed. The null check covers a failure before the factory was
			// obtained.
			if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
		}
	}
}
