/*
 * Serves the administration page that lists group-to-role mappings, deletes a mapping on a
 * confirmed request and shows the list ten rows per page. Each request builds the page context and
 * writes a localized head, then finds or creates the session's SessionUser and checks the single
 * sign-on settings, the session token and the AccessSession. A delete runs only when the request
 * carries the per-session confirmation token, and it runs before the mappings are read, so the
 * list shown already reflects it. The rows, delete links and page index come from nested pager
 * tags, which are tracked on a stack so they can all be released, even on failure.
 */
package org.apache.jsp.admin;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.access.ResourceRequest;
import com.taldador.access.da.ManagementAccessor;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;
import com.jsptags.navigation.pager.IndexTag;
import com.jsptags.navigation.pager.ItemTag;
import com.jsptags.navigation.pager.NextTag;
import com.jsptags.navigation.pager.PagerTag;
import com.jsptags.navigation.pager.PagesTag;
import com.jsptags.navigation.pager.PrevTag;
import com.taldador.access.AccessSessionConstants;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.jasper.runtime.JspException;

/**
 * Pairs small helpers for localized resource paths, message keys, URL encoding and HTML escaping
 * with the request handler that uses some of them to render the group-role page.
 */
public class _ListGroupRole extends HttpJspBase {
  /**
   * Formats the given date as both date and time, in the localizer's locale, with the same style
   * for each part.
   */
  String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
    String formattedStr = dateFormat.format(date);
    return formattedStr;
  }
  
  
  /**
  * This method will return a string obtained 
  * by making the substitutions specified by 
  * arguments in msgcat_string.
  *  
  ** <br>e.g. If msgcat_string was
  * <p>
  * <code>"Are you sure you want to enable {0} : {1}, {2}?"</code>
  * </p>
  * the arguments were
  * <p>
  * {"value1", "value2", "value3"}
  * </p>
  **
  *<br>then it returns
  *<br>
  * <p>
  * <code>"Are you sure you want to enable value1 : value2, value3?"</code>
  * </p>
  ** <br>e.g. If msgcat_string was
  ** <p>
  ** <code>"Are you sure?"</code>
  ** </p>
  **
  ** the above arguments were
  ** <p>
  ** new {}
  **
  ** </p>
  *<br>then it returns
  *<br>
  * <p>
  * <code>"Are you sure?"</code>
  ** </p>
  * @param msgcat_string
  * 		The message to be translated
  * @param arguments
  * 		Object Array of arguments that will be substituted
  * 		 into msgcat_string like the above example.
  *@returns String
  *		translated string
  */
  
  public String format(String msgcat_string, Object[] arguments) {
    // MessageFormat treats a single quote as the start of quoted literal text, so "Don't {0}"
    // would print without the quote and without the substitution; hiding the quotes as &apos;
    // keeps them as plain text.
    msgcat_string = msgcat_string.replaceAll("'", "&apos;");
    
    String formattedString = MessageFormat.format(msgcat_string,arguments);
    // Restores the quotes. Any "&apos;" already in the result, including one supplied by an
    // argument, also becomes a plain quote.
    formattedString = formattedString.replaceAll("&apos;", "'");
    
    return formattedString;
  }
  
  /**
   * The parameter named response is the incoming request and is read only for its locale. The
   * method returns the first locale-specific copy of the resource that the servlet context can
   * open, and otherwise the original uri.
   */
  String rewriteURL(String uri, HttpServletRequest response, ServletContext application) {
    try {
      String newURI = null ;
      // For a request locale of fr_CA and uri /styles/ccore_am.css, the candidates are
      // /styles/fr_CA/ccore_am.css twice (toString and language_country normally agree), then
      // /styles/fr/ccore_am.css.
      Locale loc = response.getLocale();
      File f = new File(uri);	
      String fname = f.getName();
      // java.io.File may build this path with the platform separator, which is why each candidate
      // below turns backslashes into forward slashes before the servlet context lookup.
      String pt = f.getParentFile().getPath();
      
      newURI = new String(pt + "/" + loc.toString() +"/"+ fname).replace('\\','/');
      if(application.getResourceAsStream(newURI) != null)
        return newURI;
      
      newURI = new String(pt + "/" + loc.getLanguage() + "_" + loc.getCountry() +"/"+ fname).replace('\\','/');
      if(application.getResourceAsStream(newURI) != null)
        return newURI;
      
      newURI = new String(pt + "/" + loc.getLanguage() +"/"+ fname).replace('\\','/');
      if(application.getResourceAsStream(newURI) != null)
        return newURI;
      else
        return uri ;
    }catch(Exception e) {
      // Any failure, such as a uri with no parent directory, falls back to the unlocalized uri.
      return uri;
    }
  }
  
  
  /**
   * Works like rewriteURL, but puts the locale into the file name rather than into a directory.
   * For fr_CA, /js/messageCatalog.js is tried as /js/messageCatalog_fr_CA.js and then as
   * /js/messageCatalog_fr.js.
   */
  String getMsgCatalogURL(String uri, HttpServletRequest response,ServletContext application) {
    try {
      String newURI = null ;
      Locale loc = response.getLocale();
      File f = new File(uri);	
      String fname = f.getName();
      String pt = f.getParentFile().getPath();
      // A name without a dot makes lastIndexOf return -1, so substring throws and the catch
      // returns uri unchanged.
      String baseName = fname.substring(0,fname.lastIndexOf('.'));
      String extn = fname.substring(fname.lastIndexOf('.')+1,fname.length());
      newURI = new String(pt + "/" + baseName +"_"+ loc.toString() +"."+extn).replace('\\','/');
      if(application.getResourceAsStream(newURI) != null)
        return newURI;
      
      newURI = new String(pt + "/" + baseName +"_"+ loc.getLanguage() + "_" + loc.getCountry() +"."+extn).replace('\\','/');
      if(application.getResourceAsStream(newURI) != null)
        return newURI;
      
      // The language-only candidate is the last one tried; if no candidate opens, the caller gets
      // the default catalog.
      newURI = new String(pt + "/" + baseName +"_"+ loc.getLanguage() +"."+extn).replace('\\','/');
      if(application.getResourceAsStream(newURI) != null)
        return newURI;
      else
        return uri ;
    }catch(Exception e) {
      return uri;
    }
  }
  
  /*
  Looks up a message whose key is built from the given text:
  1. the prefix (MSG_ by default) is put in front
  2. spaces are replaced with _
  3. the text is converted to uppercase.
  E.g. "Failed to add lookup group" =>  MSG_FAILED_TO_ADD_LOOKUP_GROUP 
  If the lookup fails, the text itself is returned.
  */
  final String createGlobalizedMessage(String message,Localizer i18nm ) {
    // Uses the default "MSG_" prefix, so "Failed to add lookup group" looks up
    // MSG_FAILED_TO_ADD_LOOKUP_GROUP.
    return createGlobalizedMessage(message,"MSG_" ,i18nm);
  }
  
  /**
   * Only a thrown exception causes the fallback to the raw text; whatever getMessage returns
   * otherwise goes back to the caller unchanged.
   */
  final String createGlobalizedMessage(String message,String msgprefix,Localizer i18nm ) {	
    try {
      String result ;
      StringBuffer buf = new StringBuffer();
      buf.append(msgprefix);
      // Only spaces are replaced; other punctuation stays in the key as it is, after upper-casing.
      buf.append(message.replace(' ','_').toUpperCase());
      
      String key = buf.toString();
      result = i18nm.getMessage(key) ;
      
      return result;
    }catch(Exception e) {
      return message;
    }
  }
  
  /**
   * Splits a name into its text and its trailing run of digits. For "Create Disk Group2", pos
   * starts on '2' and moves back to 'p' at index 16, giving {"Create Disk Group", "2"}. The method
   * returns null when the last character is not a digit.
   */
  final String[] splitStepName(String stepName){
    int pos=stepName.length()-1;
    if(Character.isDigit(stepName.charAt(pos)) == false )
      return null;    
    
    // The loop stops on the first non-digit from the right, so pos+1 is where the numeric suffix
    // starts.
    while(Character.isDigit(stepName.charAt(pos)) == true &&  pos >=0 ) {
      pos --;
    }
    String[]str= new String[2];
    str[0]=stepName.substring(0,pos+1);
    str[1]=stepName.substring(pos+1);
    return str;
  }
  /*
To support globalized step name at the JSP level
input : actual step name example : Create Disk Group2
output : the globalized name with the trailing number kept
*/
  
  final String getGlobalizedStepName(String stepName, Localizer localizer){
    
    try {
      // A trailing space stays in the text part: "Create Disk Group 2" gives the key
      // MSG_STEP_NAME_CREATE_DISK_GROUP_ with a trailing underscore.
      String[] splitstrs= splitStepName(stepName);
      if(splitstrs != null) {
        // Only the text part is translated; the number from splitstrs[1] is added back after the
        // translation exactly as it was.
        String globalizedgName = createGlobalizedMessage(splitstrs[0],"MSG_STEP_NAME_", localizer);
        
        StringBuffer buf = new StringBuffer();
        buf.append(globalizedgName);
        buf.append(splitstrs[1]);
        
        return buf.toString();
      }
      // Names with no numeric suffix are looked up whole under the same MSG_STEP_NAME_ prefix.
      return createGlobalizedMessage(stepName,"MSG_STEP_NAME_", localizer);
    } catch (Exception e) {
      // Any exception from splitting or lookup leaves the step name untranslated.
      return stepName;
    }
  }
  
  /**
   * Encodes text for use in a query string with UTF-8 form encoding, so a space becomes '+' and
   * ':' becomes %3A. The input is returned unchanged if encoding throws.
   */
  final String urlEncode(String str) {
    try {
      String encodedUrl = null;
      encodedUrl = java.net.URLEncoder.encode(str,"UTF-8");
      return encodedUrl;
    }
    catch (Exception e) {
    }
    return str;
  }
  
  // Escapes text for output inside HTML markup.
  final String escapeHtml(String str) {
    // Null passes straight through, and out.print would then write the text "null".
    if (str == null)
      return null;
    // Replaces the five characters that are special in HTML text and quoted attributes with
    // entities; every other character is copied as it is.
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      switch (c) {
        case '<':
          buf.append("&lt;");
          break;
        case '>':
          buf.append("&gt;");
          break;
        case '&':
          buf.append("&amp;");
          break;
        case '"':
          buf.append("&quot;");
          break;
        case '\'':
          buf.append("&#39;");
          break;
        default:
          buf.append(c);
      }
    }
    return buf.toString();
  }
  
  /**
   * Static, so the one-time _jspx_init call below is shared by every instance of this page class
   * in the class loader.
   */
  private static boolean _jspx_inited = false;
  
  /**
   * Does nothing; it runs once, on the first request, through the guarded block in _jspService.
   */
  public final void _jspx_init() throws JspException {
  }
  
  /**
   * Handles one request from start to finish. It writes the head, checks the session and sign-on
   * rules, runs any confirmed delete and renders the paged table. Any Throwable goes to the page's
   * exception handling after the output buffer is cleared.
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
    String _value = null;
    
    // Table for tag objects.
    Stack tagInstances = new Stack();
    {
      // Created outside the try, so the finally block can release it through tagInstances whatever
      // point rendering reaches.
      PagerTag _jspx_th_jsptags_pager_0 = new PagerTag();
      try {
        // Double-checked flag: the lock is taken only until the first request has run
        // initialization.
        if (!_jspx_inited) {
          synchronized (this) {
            if (!_jspx_inited) {
              _jspx_init();
              _jspx_inited = true;
            }
          }
        }
        _jspxFactory = JspFactory.getDefaultFactory();
        // Set before any output is written, so the response is declared as UTF-8 HTML.
        response.setContentType("text/html; charset=UTF-8");
        // Arguments: no error page URL, a session is required, an 8192-byte buffer and autoflush.
        // The buffer is what lets the catch below discard partial output.
        pageContext = _jspxFactory.getPageContext(this, request, response,
                    "", true, 8192, true);
        application = pageContext.getServletContext();
        config = pageContext.getServletConfig();
        session = pageContext.getSession();
        out = pageContext.getOut();
        out.write("\r\n");
        out.write("\r\n<html>\r\n<head>\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        
    	// The Localizer chosen for this request supplies every visible label and number format on
    	// the page.
    	Localizer I18NM = ServletHelper.getLocalizerInstance(request);
    
        
        out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
        // Prefixes the context path so the localized stylesheet path resolves under this web
        // application.
        out.print(new StringBuffer().append(request.getContextPath()).append(
            rewriteURL("/styles/ccore_am.css", request,
                application)).toString());
        out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
        out.print(new StringBuffer().append(request.getContextPath())
            .append(
                getMsgCatalogURL("/js/messageCatalog.js", request,
                    application)).toString());
        out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
        out.print(new StringBuffer().append(request.getContextPath())
            .append("/js/I18NFunctions.js").toString());
        out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
        out.write("\r\n");
        out.write("\r\n");
        
		// Set before this page reads any request parameter (jspAction, role_id and group_id
		// below), so their values are decoded as UTF-8.
		request.setCharacterEncoding("UTF-8");
	
        out.write("\r\n\r\n");
        out.write("\r\n<title>");
        out.print(I18NM.getMessage("MSG_MANAGEMENT"));
        out.write("</title>\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        
	SessionUser sessionUser  = null;
	boolean isNewSession= false;
        
        // Locking on the session means two concurrent requests in one session cannot each create
        // and store a separate SessionUser.
        synchronized(session){
	sessionUser = (SessionUser) pageContext.getAttribute("sessionUser",
                PageContext.SESSION_SCOPE);
	if (sessionUser==null){
	isNewSession = true;
	sessionUser = new SessionUser();
	pageContext.setAttribute("sessionUser",sessionUser,
                  PageContext.SESSION_SCOPE);
	}
        }
        
        out.write("\r\n");

  //get the logger
  ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

  // An empty or null user id means no one is bound to this session yet, and the branches below
  // choose what to do.
  String sUser = sessionUser.getUserId();
  
  // Sign-on is on only when the configured /jsso/enable value equals "true", ignoring case.
  boolean isJSSOEnabled = ((ServerConfig.getInstance()).getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true"));
  String token = (String) session.getAttribute("token");
  int secondsPerMinute = 60;
  
  // The configured timeout is in minutes; a value such as 30 makes setMaxInactiveInterval below 30
  // * 60 = 1800 seconds. A non-numeric value throws here and goes to the page exception handler.
  int timeout = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
    
  // With sign-on on, the container must have authenticated the request and placed the user in role
  // owsm_admin, whatever the session holds.
  if(isJSSOEnabled == true && (request.getUserPrincipal()==null || !request.isUserInRole("owsm_admin"))){
     iLOGGER.log(Level.INFO, "User not in role");
     throw new ServletException("No user is logged. Bad JSSO Configuration");
  }
    
  // Three cases follow. A known user with sign-on may get a token and be rebound. No user with
  // sign-on gets a new token and binding. No user, no sign-on and no token ends with a session
  // timeout. A known user without sign-on goes on unchanged.
  if(sUser != null && !sUser.equals("") ){
  	if(isJSSOEnabled==true){
	    // A token is created only once per session and then reused on later requests.
	    if(token == null){
	      token = LoginBean.createSSOSession();
	      if(token == null){
	        iLOGGER.log(Level.INFO, "error creating sso session");
		throw new ServletException("Error creating SSO session");
	      }
	      session.setAttribute("token",token);
	      // The session's idle limit follows the configured timeout only from the moment a sign-on
	      // token is issued.
	      session.setMaxInactiveInterval(secondsPerMinute * timeout);
	    }
	    // If the container now reports another user than the one stored, the SessionUser is
	    // cleared and rebound to the remote user's access session for the current token.
	    if(!sUser.equals(request.getRemoteUser())){
	      iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
	      sessionUser.reset();
	      AccessSession as = AccessSessionFactory.getInstance().getSession(token);
	      sessionUser.setUserId( request.getRemoteUser());
	      sessionUser.setAccessSession(as);
	    }
	  }
	}else if(isJSSOEnabled==true){
	  // A session without a user under sign-on always gets a fresh token, even if one is already
	  // stored.
	  token = LoginBean.createSSOSession();
	  if(token == null){
	    iLOGGER.log(Level.INFO, "Error in SSO creation");
	    throw new ServletException("Error creating SSO session");
	  }
	  iLOGGER.log(Level.INFO, "New user session");
	  session.setAttribute("token",token);
	  session.setMaxInactiveInterval(secondsPerMinute * timeout);
	  // The SessionUser is reset before the new user id and access session are set, so no earlier
	  // state carries over.
	  sessionUser.reset();
	  AccessSession as = AccessSessionFactory.getInstance().getSession(token);
	  sessionUser.setUserId( request.getRemoteUser());
	  sessionUser.setAccessSession(as);
	}else if(token == null){
	  // Thrown from inside the try, so the catch at the bottom passes it to handlePageException.
	  throw new SessionTimeoutException() ;
	}
    
        out.write("\r\n");
        out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
        out.write("\r\n");
        out.write("\r\n");
 
  AccessSessionFactory factory = AccessSessionFactory.getInstance();
  // Reads the token again from the session, so a token stored above on this same request is used.
  AccessSession clientSession = factory.getSession((String)session.getAttribute("token"));
  
  // permission checked before mappings of role 2 may be deleted
  ResourceRequest resRequest = new ResourceRequest();
  // The same permission request gates role 2 twice: once in the delete action and once in each
  // row's delete link.
  resRequest.setResourceType(ResourceRequest.MENU_TYPE);
  resRequest.setOperation(AccessSessionConstants.ADD_DELETE_DOMAIN_ADMIN_GRP);
  
  ManagementAccessor ma = new ManagementAccessor();
  
  // One random token per session is shared by every delete link this page writes and must come
  // back as ctoken for a delete to run.
  String deleteToken = (String) session.getAttribute("deleteGroupRoleToken");
  if (deleteToken == null) {
    // 130 random bits written in base 32, which comes to at most 26 characters.
    deleteToken = new BigInteger(130, new SecureRandom()).toString(32);
    session.setAttribute("deleteGroupRoleToken", deleteToken);
  }
  
  // All four conditions are needed: jspAction=Delete, any confirm value, and a ctoken equal to the
  // session token. Otherwise the request only lists the mappings.
  if(request.getParameter("jspAction")!=null && request.getParameter("jspAction").equals("Delete") && request.getParameter("confirm")!=null && deleteToken.equals(request.getParameter("ctoken"))) {
    // A missing or non-numeric role_id throws NumberFormatException, which goes to the page
    // exception handler.
    int deleteRoleId = Integer.parseInt(request.getParameter("role_id"));
    // Role 1 is never deleted, role 2 only when the access session authorizes resRequest, and any
    // other role always. For example, role_id=2 from a user without that permission deletes
    // nothing.
    if (deleteRoleId != 1 && (deleteRoleId != 2 || clientSession.isAuthorized(resRequest, I18NM)))
      ma.deleteGroupRoleMappings(request.getParameter("group_id"),deleteRoleId);
  }
  
  
  // Read after any delete, so the table already leaves out a mapping removed on this request.
  List roleMappings = ma.getGroupRoleMappings();
  
        // The confirmDelete script calls the JavaScript value
        // MSG_CONFIRM_DELETE_GROUP_ROLE_MAPPING, which has to be defined by a script included
        // earlier in the head. navigateNext submits the single form to another page by setting its
        // action.
        out.write("\r\n<script language=\"JavaScript\">\r\n/*\r\n * This function navigates to the next page\r\n */\r\nfunction navigateNext(destination)\r\n{\r\n\tvar form = document.forms[0];\r\n\tform.action = destination;\r\n\tform.submit();\r\n}\r\n\r\nfunction confirmDelete()\r\n{\r\n\tvar del=confirm(MSG_CONFIRM_DELETE_GROUP_ROLE_MAPPING);\r\n\tif (del)\r\n\t\treturn true ;\r\n\telse\r\n\t\treturn false ;\r\n}\r\n</script>\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"\r\n\theight=\"100%\">\r\n\t<tr>\r\n\t\t<td height=\"18\" width=\"18\"><img\r\n\t\t\tsrc=\"../images/img_contentborder_TL_04.gif\" width=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../images/img_contentborder_T_04.gif\"></td>\r\n\t\t<td width=\"18\"><img src=\"../images/img_contentborder_TR_04.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td background=\"../images/img_contentborder_L_04.gif\"></td>\r\n\t\t<td valign=\"top\">\r\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t<tr>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t\t<td valign=\"top\"><!--Begin Table for Content Headline (Page Title)-->\r\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_black\" valign=\"top\" nowrap colspan=\"2\"><a\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\"></a><a href=\"Support.jsp\">");
        out.print(I18NM.getMessage("LABELS_CA"));
        out.write("</a>&nbsp;&gt;&nbsp;");
        out.print(I18NM.getMessage("LABELS_GRP_ROLES"));
        out.write("</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\">");
        out.print(I18NM.getMessage("LABELS_GRP_ROLE_MAPPING"));
        out.write("</td>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" align=\"left\"><a\r\n\t\t\t\t\t\t\thref=\"javascript:;\"\r\n\t\t\t\t\t\t\tonClick=\"openBrWindow('");
        out.print(request.getContextPath());
        out.write("/help/CMHelp.jsp?cid=Management','Help','scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t");
        out.print(I18NM.getMessage("MSG_HELP"));
        out.write(" </a></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<form action=\"\" method=\"GET\">\r\n\t\t\t\t<table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" align=\"left\" width=\"296\">");
        out.print( I18NM.getMessage("LABELS_LIST_OF_GRP_ROLE_MAPPING"));
        out.write("</td>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" align=\"right\" width=\"241\"><input\r\n\t\t\t\t\t\t\ttype=\"button\" onclick=\"navigateNext('RoleOperation.jsp');\"\r\n\t\t\t\t\t\t\tclass=\"input_button\" value=\"");
        out.print( I18NM.getMessage("BTN_ROLE_OPERATION_MAPPING"));
        out.write("\"></td>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" align=\"right\" width=\"162\"><input\r\n\t\t\t\t\t\t\tonclick=\"navigateNext('Management.jsp')\" type=\"button\"\r\n\t\t\t\t\t\t\tvalue=\"");
        out.print( I18NM.getMessage("BTN_ADD_NEW_GROUP_ROLE"));
        out.write("\" class=\"input_button\"></td>\r\n\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t</form>\r\n\t\t\t\t");
        // com.jsptags.navigation.pager.PagerTag
        _jspx_th_jsptags_pager_0.setPageContext(pageContext);
        _jspx_th_jsptags_pager_0.setParent(null);
        _jspx_th_jsptags_pager_0.setId("pg");
        _jspx_th_jsptags_pager_0.setIndex("center");
        // Exports the pager's current page number as the attribute currentPageNumber, which is
        // read inside the body below.
        _jspx_th_jsptags_pager_0.setExport("currentPageNumber=pageNumber");
        // The page count comes from the item count and the ten-item page size: 25 mappings give 3
        // pages.
        _jspx_th_jsptags_pager_0.setItems(roleMappings.size());
        // Ten rows per page, with at most ten page links in the index.
        _jspx_th_jsptags_pager_0.setMaxPageItems(10);
        _jspx_th_jsptags_pager_0.setMaxIndexPages(10);
        tagInstances.push(_jspx_th_jsptags_pager_0);
        // The body loop repeats for as long as doAfterBody asks for EVAL_BODY_AGAIN; SKIP_BODY
        // leaves out the whole table and index.
        int _jspx_eval_jsptags_pager_0 = _jspx_th_jsptags_pager_0.doStartTag();
        if (_jspx_eval_jsptags_pager_0 != Tag.SKIP_BODY) {
          do {
            // com.jsptags.navigation.pager.IndexTag
            IndexTag _jspx_th_jsptags_pager_2 = null;
            Integer currentPageNumber = null;
            
            // The attribute found is the one exported by the pager tag's export setting above.
            currentPageNumber = (Integer) pageContext.findAttribute("currentPageNumber");
            out.write("\r\n\t\t\t\t\t<table id=\"content\" width=\"700\" cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t\t<col width=\"258\" class=\"text_small_black\">\r\n\t\t\t\t\t\t<col width=\"273\" class=\"text_small_black\">\r\n\t\t\t\t\t\t<col width=\"20\" class=\"text_small_black\">\r\n\t\t\t\t\t\t<thead>\r\n\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\">");
            out.print(I18NM.getMessage("LABELS_GROUP_NAME"));
            out.write("</td>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\">");
            out.print(I18NM.getMessage("LABELS_ROLE_NAME"));
            out.write("</td>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\">");
            out.print(I18NM.getMessage("MSG_DELETE"));
            out.write("</td>\r\n\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t</thead>\r\n\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t");
            // Every mapping goes through the loop; the ItemTag below decides whether a row's
            // markup is written for the current page.
            for (int i = 0, len = roleMappings.size(); i < len; i++) {
              // each mapping is "group name:role id:role name"
              String[] elem = ((String) roleMappings.get(i)).split(":");
              // elem[0] is the group name, elem[1] the role id and elem[2] the role name. A
              // non-numeric id throws and ends the page through the exception handler.
              int role_id = Integer.parseInt(elem[1]);
              boolean isDeleteAllowed = true;
              // Uses the same rule as the delete action, so a link appears only for a delete the
              // server would carry out. isAuthorized is called for every role-2 row, whether or
              // not it is on the current page.
              switch (role_id) {
                case 1:
                  isDeleteAllowed = false;
                  break;
                case 2:
                  isDeleteAllowed = clientSession.isAuthorized(resRequest, I18NM);
                  break;
                default:
                  break;
              }
              out.write("\r\n\t\t\t\t\t\t\t");
              // com.jsptags.navigation.pager.ItemTag
              ItemTag _jspx_th_jsptags_pager_1 = new ItemTag();
              // Each ItemTag is parented to the pager so it can count its position among the items
              // and skip rows outside the current page.
              _jspx_th_jsptags_pager_1.setPageContext(pageContext);
              _jspx_th_jsptags_pager_1.setParent(_jspx_th_jsptags_pager_0);
              tagInstances.push(_jspx_th_jsptags_pager_1);
              int _jspx_eval_jsptags_pager_1 = _jspx_th_jsptags_pager_1.doStartTag();
              if (_jspx_eval_jsptags_pager_1 != Tag.SKIP_BODY) {
                do {
                  out.write("\r\n\t\t\t\t\t\t\t\t<tr id=\"row");
                  // The row id uses the index into the whole list, not the position on the page,
                  // so the second page starts at row10.
                  out.print(i);
                  out.write("\">\r\n\t\t\t\t\t\t\t\t\t<td>");
                  // Group and role names are escaped because they come from stored data and are
                  // written into HTML.
                  out.print(escapeHtml(elem[0]));
                  out.write("</td>\r\n\t\t\t\t\t\t\t\t\t<td>");
                  out.print(escapeHtml(elem[2]));
                  out.write("</td>\r\n\t\t\t\t\t\t\t\t\t<td align=\"center\">\r\n\t\t\t\t\t\t\t\t\t");
                  // Rows without delete permission get a gray icon with an explanatory tooltip and
                  // no link.
                  if (isDeleteAllowed) {
                    URLEncoder.encode(elem[0], "UTF-8");
                    // The link goes back to this page with the parameters the delete check above
                    // expects; each value is URL-encoded so characters like spaces or '&' in a
                    // group name cannot change the query string.
                    out.write("\r\n\t\t\t\t\t\t\t\t\t<a\t\t\t\t\t\t\t\t\t\thref=\"ListGroupRole.jsp?jspAction=Delete&group_id=");
                    out.print(urlEncode(elem[0]));
                    out.write("&role_id=");
                    out.print(urlEncode(elem[1]));
                    out.write("&ctoken=");
                    out.print(urlEncode(deleteToken));
                    out.write("&confirm=true\" onclick=\"return confirmDelete()\"\r\n\t\t\t\t\t\t\t\t\ttarget=\"_self\"\r\n\t\t\t\t\t\t\t\t\tonmouseover=\"window.status=MSG_DEL_GRP_ROLE_MAPPING; return true\"\r\n\t\t\t\t\t\t\t\t\tonmouseout=\"window.status=''\" onclick=\"window.status=''\"><img\r\n\t\t\t\t\t\t\t\t\tsrc=\"../images/img_btn_cross.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\t\t\talt=\"");
                    out.print(I18NM.getMessage("MSG_DEL_GRP_ROLE_MAPPING"));
                    out.write("\"\r\n\t\t\t\t\t\t\t\t\ttitle=\"");
                    out.print(I18NM.getMessage("MSG_DEL_GRP_ROLE_MAPPING"));
                    out.write("\" border=\"0\"></a> ");
                  } else {
                    out.write("\r\n\t\t\t\t\t\t\t\t\t<img src=\"../images/img_btn_cross_gray.gif\" width=\"14\"\r\n\t\t\t\t\t\t\t\t\t\theight=\"14\"\r\n\t\t\t\t\t\t\t\t\t\talt=\"");
                    out.print(I18NM.getMessage("MSG_NO_PERMISSION_TO_DEL_MAPPING"));
                    out.write("\"\r\n\t\t\t\t\t\t\t\t\t\ttitle=\"");
                    out.print(I18NM.getMessage("MSG_NO_PERMISSION_TO_DEL_MAPPING"));
                    out.write("\"\r\n\t\t\t\t\t\t\t\t\t\tborder=\"0\">");
                  }
                  out.write("</td>\r\n\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t");
                } while (_jspx_th_jsptags_pager_1.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
              }
              // SKIP_PAGE ends the response at once; the finally block still releases any tags
              // left on the stack and the page context.
              if (_jspx_th_jsptags_pager_1.doEndTag() == Tag.SKIP_PAGE)
                return;
              ((Tag) tagInstances.pop()).release();
              out.write("\r\n\t\t\t\t\t\t\t");
            }
            // The index sits inside the pager body, after the table, so it is written once for
            // each pass of the pager body.
            out.write("\r\n\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t</table>\r\n\t\t\t\t\t<br/>\r\n\t\t\t\t\t");
            // com.jsptags.navigation.pager.IndexTag
            _jspx_th_jsptags_pager_2 = new IndexTag();
            // IndexTag is the parent of the previous, page-number and next tags below.
            _jspx_th_jsptags_pager_2.setPageContext(pageContext);
            _jspx_th_jsptags_pager_2.setParent(_jspx_th_jsptags_pager_0);
            tagInstances.push(_jspx_th_jsptags_pager_2);
            int _jspx_eval_jsptags_pager_2 = _jspx_th_jsptags_pager_2.doStartTag();
            if (_jspx_eval_jsptags_pager_2 != Tag.SKIP_BODY) {
              do {
                out.write("\r\n\t\t\t\t\t\t<font class=\"text_smaller_helvetica\">");
                out.print(I18NM.getMessage("LABELS_GRP_ROLE_MAPPING_PAGES"));
                out.write(" ");
                // com.jsptags.navigation.pager.PrevTag
                PrevTag _jspx_th_jsptags_pager_3 = new PrevTag();
                // PrevTag runs its body only when there is an earlier page, and it exports pageUrl
                // for that page.
                _jspx_th_jsptags_pager_3.setPageContext(pageContext);
                _jspx_th_jsptags_pager_3.setParent(_jspx_th_jsptags_pager_2);
                tagInstances.push(_jspx_th_jsptags_pager_3);
                int _jspx_eval_jsptags_pager_3 = _jspx_th_jsptags_pager_3.doStartTag();
                if (_jspx_eval_jsptags_pager_3 != Tag.SKIP_BODY) {
                  do {
                    String pageUrl = null;
                    
                    // pageUrl and pageNumber are read on each pass because the tag sets them again
                    // before each body evaluation.
                    pageUrl = (String) pageContext.findAttribute("pageUrl");
                    Integer pageNumber = null;
                    
                    pageNumber = (Integer) pageContext.findAttribute("pageNumber");
                    out.write("&nbsp;<a\r\n\t\t\t\t\t\t\t\thref=\"");
                    out.print(pageUrl);
                    out.write("\">");
                    out.print(I18NM.getMessage("MSG_PREV"));
                    out.write("</a>\r\n\t\t\t\t\t\t");
                  } while (_jspx_th_jsptags_pager_3.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
                }
                if (_jspx_th_jsptags_pager_3.doEndTag() == Tag.SKIP_PAGE)
                  return;
                ((Tag) tagInstances.pop()).release();
                out.write(" ");
                // com.jsptags.navigation.pager.PagesTag
                PagesTag _jspx_th_jsptags_pager_4 = new PagesTag();
                _jspx_th_jsptags_pager_4.setPageContext(pageContext);
                _jspx_th_jsptags_pager_4.setParent(_jspx_th_jsptags_pager_2);
                tagInstances.push(_jspx_th_jsptags_pager_4);
                // PagesTag repeats its body once for each page number in the index window, up to
                // the ten set by maxIndexPages.
                int _jspx_eval_jsptags_pager_4 = _jspx_th_jsptags_pager_4.doStartTag();
                if (_jspx_eval_jsptags_pager_4 != Tag.SKIP_BODY) {
                  try {
                    // A return value of 1 means the body is written directly (EVAL_BODY_INCLUDE);
                    // any other non-skip value makes the body go to a BodyContent buffer that the
                    // tag handles.
                    if (_jspx_eval_jsptags_pager_4 != 1) {
                      out = pageContext.pushBody();
                      _jspx_th_jsptags_pager_4.setBodyContent((BodyContent) out);
                      _jspx_th_jsptags_pager_4.doInitBody();
                    }
                    do {
                      String pageUrl = null;
                      
                      pageUrl = (String) pageContext.findAttribute("pageUrl");
                      Integer pageNumber = null;
                      
                      pageNumber = (Integer) pageContext.findAttribute("pageNumber");
                      out.write("\r\n\t\t\t\t\t\t\t");
                      // Pads single-digit page numbers with a space so they line up with two-digit
                      // ones.
                      if (pageNumber.intValue() < 10) {
                        out.write("&nbsp;");
                      }
                      if (pageNumber == currentPageNumber) {
                        out.write("\r\n\t\t\t\t\t\t\t\t\t<b>");
                        // formatNumber writes the page number in the request locale's digits and
                        // grouping.
                        out.print(I18NM.formatNumber(pageNumber.longValue()));
                        out.write("</b>\r\n\t\t\t\t\t\t\t\t\t");
                      } else {
                        out.write("\r\n\t\t\t\t\t\t\t\t\t<a href=\"");
                        out.print(pageUrl);
                        out.write("\">");
                        out.print(I18NM.formatNumber(pageNumber.longValue()));
                        out.write("</a>\r\n\t\t\t\t\t\t\t\t\t");
                      }
                      out.write("\r\n\t\t\t\t\t\t");
                    } while (_jspx_th_jsptags_pager_4.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
                  } finally {
                    // Restores the outer writer even if the body throws, so later output does not
                    // go into the tag's buffer.
                    if (_jspx_eval_jsptags_pager_4 != 1)
                      out = pageContext.popBody();
                  }
                }
                // Popping and releasing right after each end tag keeps the stack matched to the
                // current nesting.
                if (_jspx_th_jsptags_pager_4.doEndTag() == Tag.SKIP_PAGE)
                  return;
                ((Tag) tagInstances.pop()).release();
                out.write(" ");
                // com.jsptags.navigation.pager.NextTag
                NextTag _jspx_th_jsptags_pager_5 = new NextTag();
                // NextTag runs its body only when a later page exists and links to it with the
                // same exported pageUrl.
                _jspx_th_jsptags_pager_5.setPageContext(pageContext);
                _jspx_th_jsptags_pager_5.setParent(_jspx_th_jsptags_pager_2);
                tagInstances.push(_jspx_th_jsptags_pager_5);
                int _jspx_eval_jsptags_pager_5 = _jspx_th_jsptags_pager_5.doStartTag();
                if (_jspx_eval_jsptags_pager_5 != Tag.SKIP_BODY) {
                  do {
                    String pageUrl = null;
                    
                    pageUrl = (String) pageContext.findAttribute("pageUrl");
                    Integer pageNumber = null;
                    
                    pageNumber = (Integer) pageContext.findAttribute("pageNumber");
                    out.write("&nbsp;<a href=\"");
                    out.print(pageUrl);
                    out.write("\">");
                    out.print(I18NM.getMessage("BTN_NEXT"));
                    out.write("</a>\r\n\t\t\t\t\t\t");
                  } while (_jspx_th_jsptags_pager_5.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
                }
                if (_jspx_th_jsptags_pager_5.doEndTag() == Tag.SKIP_PAGE)
                  return;
                ((Tag) tagInstances.pop()).release();
                out.write(" <br />\r\n\t\t\t\t\t\t</font>\r\n\t\t\t\t\t");
              } while (_jspx_th_jsptags_pager_2.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
            }
            // Ends the index; a SKIP_PAGE result returns early in the same way as for the other
            // tags.
            if (_jspx_th_jsptags_pager_2.doEndTag() == Tag.SKIP_PAGE)
              return;
            ((Tag) tagInstances.pop()).release();
            out.write("\r\n\t\t\t\t");
          } while (_jspx_th_jsptags_pager_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
        }
        // Ends the pager; the remaining markup closes the table frame and the page.
        if (_jspx_th_jsptags_pager_0.doEndTag() == Tag.SKIP_PAGE)
          return;
        ((Tag) tagInstances.pop()).release();
        out.write("</td>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t</tr>\r\n\t\t</table>\r\n\t\t</td>\r\n\t\t<td background=\"../images/img_contentborder_R_04.gif\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td height=\"18\"><img src=\"../images/img_contentborder_BL_04.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../images/img_contentborder_B_04.gif\"></td>\r\n\t\t<td><img src=\"../images/img_contentborder_BR_04.gif\" width=\"18\"\r\n\t\t\theight=\"18\" /></td>\r\n\t</tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n");
      } catch (Throwable t) {
        // Throws away buffered, unsent markup so the error handling does not follow half a page.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // Sends the Throwable, such as SessionTimeoutException or a ServletException from the
        // sign-on checks, to the page's exception handling.
        if (pageContext != null) pageContext.handlePageException(t);
      } finally {
        // Releases any tags still open after an early return or an exception, innermost first,
        // since the stack pops in reverse order of pushing.
        while (!tagInstances.empty()) {
          ((Tag) tagInstances.pop())
                    .release();
        }
        // Returns the page context to the factory on every path that got as far as obtaining the
        // factory.
        if (_jspxFactory != null)
          _jspxFactory.releasePageContext(pageContext);
      }
    }
  }
}
