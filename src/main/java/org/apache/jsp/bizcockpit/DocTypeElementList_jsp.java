/*
 * Renders an HTML page that lists the element names of one document type, named by the docType
 * request parameter, along with the namespace prefixes and URIs held by the session's NewDocBean.
 * _jspService first sets up the response and a Localizer, and picks locale-specific stylesheet and
 * message catalog paths through rewriteURL and getMsgCatalogURL. It then finds or creates the
 * SessionUser in session scope and checks or rebuilds its login, through SSO when the
 * "/jsso/enable" setting is true. Only after that does it read the bean and write the tables,
 * passing every request- or bean-supplied value through escapeHtml. The other helpers format
 * dates, message patterns and step names with a Localizer.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.NewDocBean;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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

/** This page contains the list of elements in a doc type.
 */
public final class DocTypeElementList_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Formats the date in the localizer's locale with the given style, so the same date prints
   * differently for different request locales; a null localizer fails on getLocale().
   */
  String format_DateTime
		    (  Date date
		    ,  int dateStyle
		    		,  Localizer I18NM
		  	)
	{
	    // A new formatter is built on each call and never shared, so concurrent requests do not
	    // share formatter state.
	    OraDateFormat dateFormat = null;
	    dateFormat = OraSimpleDateFormat.getDateTimeInstance( dateStyle, I18NM.getLocale() );
	    return dateFormat.format( date );
	}


   /**
    * Quotes are masked as &apos; before formatting and restored afterwards, so a translated
    * apostrophe prints literally. For example, "l'{0}" with "item" gives "l'item" rather than
    * dropping the quote and the placeholder.
    */
   public String format(String globalizedMsg, Object[] arguments)
    {
        // replaceAll() is required because MessageFormat.format() does not treat
        // single-quote(then substitute format) properly;
        // it swallows a single quote and prints whatever text within the single quote
        // as it is.
        // So this will replace single quote with a html entity which would then be
        // replaced again back to single quote after substitution.
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        // MessageFormat now sees no quote characters, so every {n} placeholder is replaced,
        // including ones the translator wrote next to an apostrophe.
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
        // The restore also turns any "&apos;" that came in through the arguments into a plain
        // quote, because it runs on the whole substituted text.
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    }

  // Escapes text for safe output inside HTML
  String escapeHtml(String text) {
    // A null input returns null rather than an empty string; when printed through a JspWriter this
    // appears as the text "null".
    if (text == null) {
      return null;
    }
    // Characters are copied one by one, and only the five characters special in HTML text and
    // attribute values are replaced; all others pass through unchanged. For example, a<b&"c"
    // becomes a&lt;b&amp;&quot;c&quot;.
    StringBuffer escaped = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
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
   * Looks for a copy of the page under a locale-named subfolder of its own folder and returns the
   * first one the servlet context can find, else the original url. For "/styles/ccore_am.css" and
   * locale fr_CA the first try is "/styles/fr_CA/ccore_am.css" and the last is
   * "/styles/fr/ccore_am.css".
   */
  String rewriteURL(String url, HttpServletRequest request,
                                     ServletContext ctxt) {
    // Any failure, such as a url with no parent folder (getParentFile() returns null) or a path
    // the context rejects, falls back to the unchanged url, so the page still links to the default
    // file.
    try {
      // Get the locale from the request object
      Locale locale = request.getLocale();
      // Create a file handle for page
      File file = new File(url);
      // Get the page name from the anchor file.
      String name = file.getName();
      // Get the directory of the anchor page.
      String path = file.getParentFile().getPath();

      // Try <locale> directory
      String newURL = new String(
      new StringBuffer().append(path).
                         append("/").
                         append(locale.toString()).
                         append("/").
                         append(name).
                         toString()).
                         replace ('\\','/');

      // getResource returns null when no such resource exists in the web application, which moves
      // the search to the next, less specific folder.
      if ( ctxt.getResource(newURL) != null) {
        return newURL;
      }

      // Try <lang>_<country> directory
      newURL = new String(
      new StringBuffer().append(path).
                         append("/").
                         append(locale.getLanguage()).
                         append("_").
                         append(locale.getCountry()).
                         append("/").
                         append(name).
                         toString()).
                         replace ('\\','/');

      // For a locale with no variant, this path is the same as the first one tried.
      if ( ctxt.getResource(newURL) != null ) {
        return newURL;
      }

      // Try <lang> directory
      newURL = new String(
      new StringBuffer().append(path).
                         append("/").
                         append(locale.getLanguage()).
                         append("/").
                         append(name).
                         toString()).
                         replace ('\\','/');

      // If the language-only folder is also missing, the method falls through and returns the
      // original url.
      if ( ctxt.getResource(newURL) != null ) {
        return newURL;
      }

    } catch(Exception ex) {
      return url;
    }
    return url;
  }

  /**
   * Like rewriteURL, but puts the locale in the file name instead of a folder. For
   * "/js/messageCatalog.js" and locale de_DE it tries "/js/messageCatalog_de_DE.js", then the same
   * again for lang_country, then "/js/messageCatalog_de.js", and otherwise returns the url.
   */
  String getMsgCatalogURL(String url,
                                               HttpServletRequest request,
                                               ServletContext ctxt) {
    // A name without a dot makes lastIndexOf return -1, so substring(0,-1) throws and the catch
    // below returns the url unchanged.
    try {
      //
      // Get the locale from the request object
      //
      Locale locale = request.getLocale();

      //
      // Create a file handle for page
      //
      File inFile = new File(url);

      //
      // Get the page name from the anchor file.
      //
      String name = inFile.getName();

      //
      // Get the directory of the anchor page.
      //
      String path = (inFile.getParentFile()).getPath();


      //
      // Tokenize the file so as to seperate the name and extension
      //
      String nameWithoutExtension = name.substring(0,name.lastIndexOf('.'));
      // Only the part after the last dot counts as the extension, so "a.min.js" splits into
      // "a.min" and "js".
      String extension = name.substring(name.lastIndexOf('.')+1,name.length());

      //
      // Try _<locale> suffix
      //
      String newURL = new String(
                      new StringBuffer().append(path).
                                         append("/").
                                         append(nameWithoutExtension).
                                         append("_").
                                         append(locale.toString()).
                                         append(".").
                                         append(extension).
                                         toString()).
                                         replace('\\','/');

      // The replace('\\','/') above matters here: on Windows File.getPath() uses backslashes,
      // which would not match resource paths in the web application.
      if (ctxt.getResource(newURL) != null) {
        return newURL;
      }


      //
      // Try _<lang>_<country> suffix
      //
      newURL = new String(
                      new StringBuffer().append(path).
                                         append("/").
                                         append(nameWithoutExtension).
                                         append("_").
                                         append(locale.getLanguage()).
                                         append("_").
                                         append(locale.getCountry()).
                                         append(".").
                                         append(extension).
                                         toString()).
                                         replace('\\','/');

      if ( ctxt.getResource(newURL) != null ) {
        return newURL;
      }

      //
      // Try _<lang> suffix
      //
      newURL = new String(
               new StringBuffer().append(path).
                                  append("/").
                                  append(nameWithoutExtension).
                                  append("_").
                                  append(locale.getLanguage()).
                                  append(".").
                                  append(extension).
                                  toString()).
                                  replace('\\','/');

      if ( ctxt.getResource(newURL) != null ) {
        return newURL;
      }

    } catch(Exception ex) {
      return url;
    }
    return url;
  }
    /**
     * Uses the general "MSG_" prefix; for example, "Document type" becomes the key
     * "MSG_DOCUMENT_TYPE".
     */
    final String createGlobalizedMessage (String message, Localizer localizer){
        return createGlobalizedMessage(message,"MSG_",localizer);
    }


    /**
     * Builds the key by swapping spaces for underscores and upper-casing in the default locale. If
     * the lookup throws, or the message is null, the raw message is returned so the caller always
     * gets text.
     */
    final String createGlobalizedMessage (String message, String messagePrefix, Localizer localizer) {
        try {
            String globalizedMessageKey = messagePrefix + message.replace(' ','_').toUpperCase();
            return localizer.getMessage(globalizedMessageKey);
        } catch (Exception ex) {
            return message;
        }
    }


    /**
     * Splits a trailing run of digits from the name. "Approve12" gives {"Approve", "12"}, while
     * "Approve" gives null.
     */
    final String [] splitStepName (String stepName) {
        int i = stepName.length() - 1; //Index of the last character
        // An empty name makes charAt(-1) throw StringIndexOutOfBoundsException, which
        // getGlobalizedStepName catches.
        if (Character.isDigit(stepName.charAt(i))) {
            //Loop until a character other than a digit is found
            //This loop ends when a non-digit is found or 'i' goes
            //below 0
            while (i >= 0 && Character.isDigit(stepName.charAt(i))) {
                // The i >= 0 check stops the loop for an all-digit name such as "42"; the result
                // is then {"", "42"}.
                i--;
            }

            String [] nameNumber = new String[2];
            nameNumber[0] = stepName.substring(0, i+1);
            nameNumber[1] = stepName.substring(i+1);
            return nameNumber;
        } else {
            return null; //No number, so returning null
        }
    }

    /**
     * Only the text part is translated and the number is added back unchanged. For "Approve3" the
     * key is "MSG_STEP_NAME_APPROVE" and the result is its translation followed by "3".
     */
    final String getGlobalizedStepName(String stepName, Localizer localizer) {
        try {
            String [] nameNumber = splitStepName(stepName);
            if (nameNumber != null) {
                return (createGlobalizedMessage(nameNumber[0], "MSG_STEP_NAME_", localizer)
                            + nameNumber[1]);
            } else {
                //Not a step for iteration
                return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", localizer);
            }

        } catch(Exception ex){
            // Any failure, including an empty name, falls back to the name as given.
            return stepName;
        }
    }

  /**
   * Holds the paths of the two included files this page depends on; it is filled once when the
   * class loads.
   */
  private static Vector _jspx_dependants = new Vector(2);
  
  static
  {
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
  }

  /**
   * Returns the shared vector itself rather than a copy, so callers see these two include paths.
   */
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


    // Everything up to the final write runs inside this try, so any exception, including ones from
    // the session checks, reaches the handler at the end.
    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a session (true), an 8192-character buffer and autoflush (true); the buffer is
      // what lets the error handler throw away output that has not been sent yet.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Output starts before any session checks. It can still be discarded on error while it stays
      // within the buffer and has not been flushed.
      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Sample for i18n changes 6/6/2005-->\r\n\r\n");

	/**
	 * Sets up the Localizer instance for the request.
	 */

      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
 
	// This Localizer supplies every label printed below through getMessage.
	Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The context path goes in front of the locale-resolved path so the link works wherever the
      // application is deployed.
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL  ("/js/messageCatalog.js",request,application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');
      // Must run before any request parameter is read, here the docType read further down, so
      // non-ASCII parameter values decode as UTF-8.
      request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");

      out.write("\r\n\r\n");
 
    SessionUser tempUInfo = null;

    // Locking on the session makes the check and the creation one step, so two concurrent requests
    // from the same session cannot each store their own SessionUser.
    synchronized (session){
			tempUInfo = (SessionUser) _jspx_page_context.getAttribute("sessionUser",_jspx_page_context.SESSION_SCOPE);
			if(tempUInfo==null){
        tempUInfo = new SessionUser();
        _jspx_page_context.setAttribute("sessionUser", tempUInfo,_jspx_page_context.SESSION_SCOPE);
      }
    }

      out.write('\r');
      out.write('\n');
 // Logged messages from the login checks below go to this named logger.
 ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
    //Declare the session and application variables
    String	sUser 		= tempUInfo.getUserId();
    // Throws if either setting is missing, since equalsIgnoreCase and parseInt are called on the
    // raw values; the exception goes to the page's error handling.
    boolean useSSO = (ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")).equalsIgnoreCase("true");
    String authToken = (String)session.getAttribute("token");
 		// The timeout is configured in minutes; for example, 30 gives setMaxInactiveInterval(1800)
 		// seconds below.
 		int timeoutMin 	= Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

    // With SSO on, the request must already be authenticated and in the owsm_admin role. Otherwise
    // the page fails before any user state is touched.
    if (useSSO && ((request.getUserPrincipal() == null)|| !(request.isUserInRole("owsm_admin")))){
      iLOGGER.log(Level.INFO,"User not in role");
      throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
    // An empty or missing user id means the session user was never set up or was reset. With SSO a
    // new login is built; without SSO an absent token counts as a timeout.
    if (sUser == null || sUser.equals(""))
    {
    	// user may be invalidated in the mean time or session has expired
    	if (useSSO) {
    		// JSSO configured, use the JSSO based login
    	 	//When the SessionUser.getUserId() returns null, create SSO, but the user need not be logged
   			authToken = LoginBean.createSSOSession();
   			// A null token means the SSO session could not be created, so the page aborts.
   			if (authToken == null) {
          iLOGGER.log(Level.INFO,"Error in SSO creation");
          throw new ServletException("Error creating SSO session");
    		}
   			iLOGGER.log(Level.INFO,"New user session");
   			// The token is stored before the access session is looked up, so later requests in
   			// this session reuse it and take the already-logged-in branch.
   			session.setAttribute("token",authToken);
   			//convert time to seconds
   			session.setMaxInactiveInterval(60*timeoutMin);
   			// Clears the old user state before the new user id and access session are attached.
   			tempUInfo.reset();
  		  AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
 		  // The user id comes from the container's authenticated remote user, not from the
 		  // session.
 		  tempUInfo.setUserId(request.getRemoteUser());
  	  	//Store access session in the SessionUser
  	  	tempUInfo.setAccessSession(accessSession);
      }
   	  else
	  if (authToken == null) {
	  	// JSSO not configured and no auth token: the session has timed out
  	    throw new SessionTimeoutException();
  	  }
    }
		else
  	if (useSSO){
  		//The user is already logged in, but user may be changed
  	    if(authToken == null){
  	    	// An existing session user without a token, for example after the token attribute was
  	    	// removed, gets a fresh SSO session.
  	    	authToken = LoginBean.createSSOSession();
  	    	if (authToken == null){
            iLOGGER.log(Level.INFO,"error creating sso session");
            throw new ServletException("Error creating SSO session");
     	    }
     	    session.setAttribute("token",authToken);
   	    	session.setMaxInactiveInterval(60*timeoutMin);//convert time to seconds
  	    }
        // If the container now reports a different remote user than the stored id, the SessionUser
        // is rebuilt for that user with the current token.
        if (!sUser.equals(request.getRemoteUser())){
          iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
          tempUInfo.reset();
  		  AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
 		  tempUInfo.setUserId(request.getRemoteUser());
  	  	//Store access session in the SessionUser
  	    tempUInfo.setAccessSession(accessSession);
        }
  	}

      out.write("\r\n\r\n");
 
       /**
        *  Get the NewDocBean of the session
       */
        NewDocBean docBean = NewDocBean.getSessionInstance(session);

        // The raw parameter may be null or contain markup; it is passed unchanged to the bean and
        // escaped only when printed.
        String docType = request.getParameter("docType");

        // get Document Type Element names
        String elms[] = docBean.findNodesForDocType(docType);

      out.write("\r\n<title>\r\n ");
      // Each label is looked up by key in the request's Localizer at render time.
      out.print( I18NM.getMessage("MSG_LIST_DOCUMENT_TYPE_ELEMENTS"));
      out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print( I18NM.getMessage("MSG_DOCUMENT_TYPES") );
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_DETAILS_FOR_DOCUMENT_") );
      out.write("&nbsp;");
      // The parameter is escaped because it is printed back into the page as given in the request.
      out.print(escapeHtml(docType));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n<!--Begin Table for Doc Elem Listing-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr bgcolor=\"#CCCCEE\">\r\n                  <td class=\"column_header\">");
      out.print(I18NM.getMessage("MSG_DOCUMENT_ELEMENT"));
      out.write("</td>\r\n                </tr>\r\n                ");
      // One table row is written for each element name, in the order of the returned array.
      for(int i=0; i<elms.length; i++){
      out.write("\r\n                <tr  bgcolor=\"#FFFFFF\">\r\n                  <td class=\"text_small_black\">");
      // Element names come from the bean and are escaped like any other dynamic text.
      out.print(escapeHtml(elms[i]));
      out.write("</td>\r\n                </tr>\r\n                ");
      }
      out.write("\r\n              </table>\r\n<!--End Table for Doc Listing-->\r\n            <BR>\r\n              <!--Begin Table for Name Spaces-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n                <tr>\r\n                  <td height=\"25\" align=\"center\">\r\n                    <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                      <tr>\r\n                        <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_NAME_SPACE_REFERENCE"));
      out.write("</td>\r\n                      </tr>\r\n");

                      // get Document Type Name Space map
                      Map nsMap = docBean.getNameSpaceMap();
                      // Rows follow the map's iteration order. Keys are read as namespace URIs and
                      // values as their prefix references, and both are cast to String.
                      Iterator nsItr = nsMap.entrySet().iterator();
                      while(nsItr.hasNext()){
                         Map.Entry entry = (Map.Entry) nsItr.next();
                         String uri = (String) entry.getKey();
                         String ref = (String) entry.getValue();

      out.write("\r\n\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
      // Printed as "prefix : uri", with both parts escaped.
      out.print(escapeHtml(ref));
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print(escapeHtml(uri));
      out.write("</td>\r\n                      </tr>\r\n");
  }
      // The OK button only posts back to the document type list page; it sends no data from this
      // page.
      out.write("\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Name Spaces-->\r\n          <BR>\r\n              <!--Begin Table for OK button-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                  <form action=\"DocTypeList.jsp\" method=\"POST\">\r\n                    <input class=\"Button\" type=\"submit\" value=\"&nbsp;OK&nbsp;\">\r\n                  </form>\r\n                  </td>\r\n              </table>\r\n              <!--End Table for OK button-->\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n");
  // Closes the outer border table and the document; nothing is written after this line on success.
  out.write("</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    }
    catch( Throwable t )
    {
      // SkipPageException is left alone, since it means the page was meant to stop early and its
      // output should stand.
      if( !(t instanceof SkipPageException)) {
      // out is reset to the page's own writer in case it had been replaced; only then can the
      // buffered page text be cleared before the error is shown.
      out = _jspx_out;
      if( out != null && out.getBufferSize() != 0 )
        out.clearBuffer();
        // handlePageException forwards to the page's error handling or passes the throwable on to
        // the container.
        if( _jspx_page_context != null ) _jspx_page_context.handlePageException( t );
      }
    }
    finally 
    {
      // Runs on success and on failure, so the page context obtained at the start is always handed
      // back to the factory.
      if( _jspxFactory != null ) _jspxFactory.releasePageContext(_jspx_page_context);
    }

  }
}
