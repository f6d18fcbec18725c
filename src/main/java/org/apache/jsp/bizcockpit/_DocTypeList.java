/*
 * Renders an HTML page that lists document types, with a details link and a delete link for each,
 * followed by a table of namespace prefix and URI pairs. For each request, _jspService first
 * resolves locale-specific paths for the stylesheet and the message catalog through rewriteURL and
 * getMsgCatalogURL. It then makes sure a SessionUser exists in session scope and reconciles it
 * with the single sign-on settings. If the request carries docAction=delete and a docType, it
 * removes that type before listing what remains. The document and rule beans are held in the HTTP
 * session, so a delete here changes what later requests in that session see.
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
import com.taldador.webui.uibeans.bizcockpit.RuleBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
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

import org.apache.jasper.runtime.JspException;

/**
 * <p>Title: _DocTypeList.jsp</p>
 *
 * <p>Description: This page lists all document types. any of them can be deleted from here.
 */

public class _DocTypeList extends HttpJspBase {
        /**
         * Builds a fresh formatter on every call from style dStyle and the localizer's locale,
         * then formats date with it.
         */
        String format_DateTime( Date date, int dStyle, Localizer localizer) {
        OraDateFormat dfor = OraSimpleDateFormat.getDateTimeInstance(dStyle, localizer.getLocale());
        String fstring = dfor.format(date);
        return fstring;
    }

    //Formats the message, keeping apostrophes from being treated as MessageFormat quotes
     public  String format(String msg, Object args[]){
        // MessageFormat treats a single quote as the start of quoted literal text, so "It's {0}"
        // would lose its quote and leave {0} unfilled. The quotes are hidden as &apos; first. For
        // example, "It's {0}" with {"done"} becomes "It&apos;s {0}", then "It&apos;s done", then
        // "It's done".
        String newmsg=msg;
        newmsg = newmsg.replaceAll("'", "&apos;");
        String testMsg =  MessageFormat.format(newmsg, args);
        // Any &apos; already present in msg is also turned into a plain quote here, because the
        // restore step cannot tell it apart from a hidden quote.
        testMsg= testMsg.replaceAll("&apos;", "'");
        return testMsg;
    }

    //  Method to rewrite the given url by find the right language/locale specific version of
    // the file according to best locale/language match algorithm. It is assumed that the given url is
    // the base url or the Default URL if a language/locale specific URL is not found.
    //
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctx)
    {
       // Any exception in this block falls back to url. One case is a url with no parent
       // directory, where getParentFile returns null.
       try{
         Locale  locale = request.getLocale();
    	   // break up the given URL into BASE name and the file name
         File file = new File(url);
	       // For "/styles/ccore_am.css" the file name is "ccore_am.css" and the base is "/styles".
	       // On Windows File uses backslashes, which is why each candidate path below is
	       // normalised to forward slashes.
	       String fileNameString = file.getName();
	       String baseNameString = file.getParentFile().getPath();

         // check if the file exists for the locale
    	   String str = new String(baseNameString+"/"+locale.toString()+"/"+fileNameString).replace('\\', '/');
         // getResourceAsStream returns null when the web application has no resource at that path,
         // so a non-null stream is used only as an existence test. For locale en_US the first
         // candidate is "/styles/en_US/ccore_am.css".
         InputStream is = ctx.getResourceAsStream(str);
         if ( is != null )
            return str;

	 // check if the file exists for <locale.language>_<locale.country>
    	 str = new String(baseNameString+"/"+locale.getLanguage()+"_"+locale.getCountry()+"/"+fileNameString).replace('\\', '/');
         is = ctx.getResourceAsStream(str);
         // Locale.toString already gives language_country when there is no variant, so this
         // candidate differs from the first only for locales with a variant, such as ja_JP_JP,
         // which falls back to "ja_JP" here.
         if ( is != null )
            return str;


	 // check if the file exists for the language
    	 str = new String(baseNameString+"/"+locale.getLanguage()+"/"+fileNameString).replace('\\', '/');
         is = ctx.getResourceAsStream(str);
         // The last candidate uses the language only, for example "/styles/de/ccore_am.css" for
         // de_AT.
         if ( is != null )
            return str;

         } catch (Exception ex)
         {
	    return url;
         }
         // If no localized copy was found, the base url is returned unchanged. The caller prefixes
         // it with the context path.
         return url;
    }

    //  Method to get the right language/locale specific name for the given message catalog.
    // It reasons that the  URL corresponding to the file for exact locale  and language -country combination
    // and language -onlookup files exist in this sequence of look at these, and returns the first file that
    // is found. It is assumed that the given url is the base url or the Default URL if a
    // language/locale specific URL is not found.
    //
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctx)
    {
       // Unlike rewriteURL, the locale goes into the file name as a suffix rather than into a
       // subdirectory.
       try {
         Locale  locale = request.getLocale();
    	     // break up the given URL into BASE name and the file name
         File file = new File(url);
         String fileNameString = file.getName();
         String baseNameString = file.getParentFile().getPath();
         // The name must contain a dot. Without one, lastIndexOf returns -1, substring throws, and
         // the catch returns url. For "/js/messageCatalog.js" this gives fileName "messageCatalog"
         // and ext "js", and the candidates for fr_CA are "/js/messageCatalog_fr_CA.js", the same
         // again, then "/js/messageCatalog_fr.js".
         String fileName = fileNameString.substring(0,fileNameString.lastIndexOf('.'));
	 String ext = fileNameString.substring(fileNameString.lastIndexOf(".")+1,
                         fileNameString.length());

         // check if the file exists for the locale
      	 String str = new String(baseNameString+"/"+fileName+"_"+locale.toString()+"."+ext).replace('\\', '/');
         InputStream is = ctx.getResourceAsStream(str);
         // The first existing candidate wins, so an exact-locale catalog takes priority over a
         // language-only one.
         if ( is != null )
            return str;

	 // check if the file exists for <locale.language>_<locale.country>
    	 str = new String(baseNameString+"/"+fileName+"_"+locale.getLanguage()+"_"+locale.getCountry()+"."+ext).replace('\\', '/');
         is = ctx.getResourceAsStream(str);
         if ( is != null )
            return str;


	 // check if the file exists for the language
    	 str = new String(baseNameString+"/"+fileName+"_"+locale.getLanguage()+"."+ext).replace('\\', '/');
         is = ctx.getResourceAsStream(str);
         if ( is != null )
            return str;

         } catch (Exception ex)
         {
	    return url;
         }
         // With no localized catalog present, the default catalog path passed in is used.
         return url;
    }

    /**
     * Uses "MSG_" as the default key prefix.
     */
    final String  createGlobalizedMessage(String messsageKey, Localizer _localizer)
    {
        return createGlobalizedMessage(messsageKey, "MSG_", _localizer);
    }

    final String createGlobalizedMessage(String messsageKey, String msgPrefiex, Localizer _localizer)
    {

        try {
               // Only spaces are replaced before upper-casing. With the prefix "MSG_", "step one"
               // becomes the key "MSG_STEP_ONE".
               String messageKey = msgPrefiex + (messsageKey.replace(' ', '_').toUpperCase());
               // Whatever the localizer returns for the key is passed straight back.
               String str = _localizer.getMessage(messageKey);
               return str;
         }catch( Exception e )
         {
             // fall back to the untranslated text
         }
         // Reached only when building the key or the lookup throws. The original text is then
         // returned without prefix or upper-casing.
         return messsageKey;
    }


    /**
     * Splits a name into its text and its trailing digits, so "Approve12" gives {"Approve", "12"}.
     * Returns null when the last character is not a digit. stepName must be non-empty, because
     * charAt(-1) would throw.
     */
    final String[] splitStepName(String stepName) {

        String test[] = null;

        int ndx = stepName.length()-1;
        if(!Character.isDigit(stepName.charAt(ndx)))
             return null;
        // The ndx >= 0 check stops the scan for an all-digit name. For "123", ndx ends at -1,
        // giving {"", "123"}.
        for (; ndx >=0 && Character.isDigit(stepName.charAt(ndx)); ndx--) {};
        test = new String[2];
        test[0] = stepName.substring(0,ndx+1);
        test[1] = stepName.substring(ndx+1);

        return test;
    }

    /**
     * Translates a step name while keeping any numeric suffix, so several numbered instances of
     * one step share a single message key.
     */
    final String getGlobalizedStepName(String stepName, Localizer _localizer)
    {
       try {

          String test[] = splitStepName(stepName);
          if ( test != null)
          {
               // For "Approve12" this looks up "MSG_STEP_NAME_APPROVE" and appends "12" to the
               // translated text.
               return  createGlobalizedMessage(test[0],"MSG_STEP_NAME_", _localizer) + test[1];
          }

          // A name without trailing digits is translated as a whole under the same prefix.
          return createGlobalizedMessage(stepName,"MSG_STEP_NAME_", _localizer);

       } catch (Exception ex) {
          // Any failure, including the exception an empty name raises in splitStepName, shows the
          // raw step name.
          return stepName;
       }
    }


    /**
     * Static, so one-time initialisation is shared by every instance of this page class.
     */
    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
                throws java.io.IOException, ServletException {
        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;        // A reference to this file for use by different tags
        String _value = null;
        Stack _jspxTagObjects = new Stack();
        try {
            // The flag is checked again inside the lock so that two concurrent first requests run
            // _jspx_init only once. _jspx_init itself does nothing here.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
            response.setContentType("text/html; charset=UTF-8");
            // The arguments are no error page URL, session required, an 8192-byte buffer and
            // autoflush. Because a session is required, session is non-null when it is locked
            // further down.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();


            out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Example for i18n changes 6/11/2005-->\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");

       // All user-visible labels below are looked up through this request-specific localizer.
       Localizer I18NM = ServletHelper.getLocalizerInstance(request);

            out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
            // rewriteURL returns a path relative to the context, so the context path is prepended
            // to make the href work from the browser.
            out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
            out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
            out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
            out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
            out.print(request.getContextPath() + "/js/I18NFunctions.js");
            out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
            out.write("\r\n");
            out.write("\r\n");
            // The parameter encoding only takes effect if it is set before the first parameter is
            // read. Here that first read is the docAction lookup below, so non-ASCII docType names
            // in a POST body decode as UTF-8.
            request.setCharacterEncoding("UTF-8");
            out.write("\r\n\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");


  // get session beans
  SessionUser sessionUser = null;
  // Locking the session keeps two concurrent requests in one session from each creating a
  // SessionUser, where one would overwrite the other.
  synchronized (session) {
    sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
    if (sessionUser == null){
      sessionUser = new SessionUser();
      pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
    }
  }

            out.write("\r\n");

 ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
// sUser is null or empty when no one is logged in yet. The branches below key off that.
String sUser = sessionUser.getUserId();
 /* Create cSession when
 *  A) there is no user logged in our application OR
 *  B) user is logged in application is different from the user logged through SSO
 * ************************/
boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
//reuse AccessSession if so it's on session
String token = (String)session.getAttribute("token");
// The configured timeout is in minutes and is multiplied by 60 for setMaxInactiveInterval, which
// takes seconds; a value of 30 gives 1800. A non-numeric value makes parseInt throw, and the page
// catch block handles that.
int timeout = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
// With SSO on, every request must come from an authenticated principal in role owsm_admin. This
// check runs before any session handling.
if(useSSO && (request.getUserPrincipal()== null || !request.isUserInRole("owsm_admin"))){
  iLOGGER.log(Level.INFO, "User not in role");
  throw new ServletException("No user is logged. Bad JSSO Configuration");
}
if(sUser == null || sUser.equals("")){
  // A new SSO session is created: the token is kept in the HTTP session, the timeout is applied,
  // SessionUser is reset and bound to the AccessSession for that token, and the user id is taken
  // from the container's remote user.
  if(useSSO){
    //use JSSO
    token = LoginBean.createSSOSession();
    if(token == null){
      iLOGGER.log(Level.INFO, "Error in SSO creation");
      throw new ServletException("Error creating SSO session");
    }
    iLOGGER.log(Level.INFO, "New user session");
    session.setAttribute("token", token);
    session.setMaxInactiveInterval(60*timeout); //provide the timeout to the session
    sessionUser.reset();
    AccessSession aSession1 = AccessSessionFactory.getInstance().getSession(token);
    sessionUser.setUserId(request.getRemoteUser());
    sessionUser.setAccessSession(aSession1);
  }else{ //manage the request coming from a timeout session or not inner access
    // Without SSO, a request with no user and no token is treated as an expired session or an
    // entry that skipped login.
    if(token == null)
      throw new SessionTimeoutException();
  }
}else{
  // When a user is already present and SSO is off, nothing is changed. With SSO on, a token is
  // created only if the session does not have one yet.
  if(useSSO){
    //use JSSO
    if(token==null){
      token = LoginBean.createSSOSession();
      if(token == null){
        iLOGGER.log(Level.INFO, "error creating sso session");
        throw new ServletException("Error creating SSO session");
      }
      session.setAttribute("token", token);
      session.setMaxInactiveInterval(60*timeout); //provide the timeout to the session
    }
    // If the container's authenticated user differs from the one cached in SessionUser, the cached
    // state is discarded and rebuilt for the current user using the existing token.
    if(!sUser.equals(request.getRemoteUser())){
      //recreate session for new user
      iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
      sessionUser.reset();
      AccessSession aSession1 = AccessSessionFactory.getInstance().getSession(token);
      sessionUser.setUserId(request.getRemoteUser());
      sessionUser.setAccessSession(aSession1);
    }
  }
}

            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");


   // Both beans come from the HTTP session, so their state persists across requests in the same
   // session.
   RuleBean ruleBean = RuleBean.getSessionInstance(session);
   NewDocBean docBean = NewDocBean.getSessionInstance(session);

   // Deletion happens only when docAction is exactly "delete" and a docType is present. Any other
   // action value is ignored and the page just lists.
   String action=request.getParameter("docAction");
   if(action!=null)
   {
     if(action.equals("delete"))
     {
	String docType=request.getParameter("docType");
	if(docType!=null)
	{
		// The type is removed from the document bean first, then its references are removed from
		// the summary rules, using the namespace node obtained from the same bean.
		docBean.deleteDocType(docType);
                ruleBean.deleteDocTypeFromSummaryRules(docType,docBean.getNameSpaceNode());
	}
     }

   }

   // The names are read after any delete, so a deleted type no longer appears in the list.
   String[] names= docBean.getDocTypes();
   int docTypeCnt = names.length;

            out.write("\r\n\r\n<title>\r\n");
            out.print(I18NM.getMessage("MSG_LIST_DOCUMENT_TYPES"));
            out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
            out.print(I18NM.getMessage("MSG_DOCUMENT_TYPES"));
            out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
            out.print(request.getContextPath());
            out.write("/help/BAHelp.jsp?cid=DocumentTypes','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
            out.print(I18NM.getMessage("MSG_HELP"));
            out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)--><BR><DIV class=\"text_small_333333_bold\">");
            out.print(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY"));
            out.write("</DIV>\r\n\t\t\t\t<br>\r\n            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n<form name=\"formX\" method=\"post\" action=\"DocTypeGenerator.jsp\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
            out.print(I18NM.getMessage("LABELS_LIST_OF_DOCUMENT_TYPES_"));
            out.write("</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                <td align=\"right\" width=\"120\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"Submit\" value=\"Add New Document Type\" />\r\n                  <input type=\"submit\" name=\"SubmitBtn\" value=\"");
            out.print(I18NM.getMessage("BTN_ADD_NEW_DOCUMENT_TYPE"));
            out.write("\" class=\"input_button\" >\r\n                </td>\r\n              </tr>\r\n</form>\r\n            </table>\r\n<!--Begin Table for Doc Listing-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n           <form name=\"form1\" method=\"post\" action=\"DocTypeList.jsp\">\r\n                <tr bgcolor=\"#CCCCEE\">\r\n                  <td class=\"column_header\">");
            out.print(I18NM.getMessage("LABELS_DOCUMENT_TYPE"));
            out.write("</td>\r\n                  <td class=\"column_header\" width=\"80\">");
            out.print(I18NM.getMessage("LABELS_VIEW_DETAILS"));
            out.write("</td>\r\n                  <td class=\"column_header\" width=\"80\">");
            out.print(I18NM.getMessage("MSG_DELETE"));
            out.write("</td>\r\n                </tr>\r\n                ");

                  	// One table row is produced per document type, each with a details link and a
                  	// delete link.
                  	for(int i=0;i<names.length;i++){        
            out.write("\r\n                <tr  bgcolor=\"#FFFFFF\" align=\"center\">\r\n                  <td class=\"text_small_black\">");
            // The name is escaped before it is written into HTML text.
            out.print(com.taldador.ccore.util.xml.DOMUtils.escape(names[i]));
            out.write("</td>\r\n                  <td class=\"text_small_black\"><a href=\"DocTypeElementList.jsp?docType=");
            // The name is URL-encoded for use as a query parameter, so "Purchase Order" becomes
            // "Purchase+Order".
            out.print(URLEncoder.encode(names[i], "UTF-8"));
            out.write("\"><img src=\"../images/img_btn_magnify.gif\" width=\"14\" height=\"14\" alt=\"");
            out.print(I18NM.getMessage("MSG_VIEW_DETAILS_OF_DOCUMENT_TYPE"));
            // The delete link goes to a confirmation page rather than back here directly.
            out.write("\" border=\"0\"></a></td>\r\n                  <td class=\"text_small_black\"><a href=\"ConfirmDoctypeAction.jsp?docAction=delete&docType=");
            out.print(URLEncoder.encode(names[i], "UTF-8"));
            out.write("\"><img src=\"../images/img_btn_cross.gif\" width=\"14\" height=\"14\" alt=\"");
            out.print(I18NM.getMessage("MSG_DELETE_DOCUMENT_TYPE"));
            out.write("\" border=\"0\"></a></td>\r\n                </tr>\r\n                ");
} //end for loop
            out.write("\r\n</form>\r\n              </table>\r\n<!--End Table for Doc Listing-->\r\n            <BR>\r\n              <!--Begin Table for Name Spaces-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n                <tr>\r\n                  <td height=\"25\" align=\"center\">\r\n                    <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                      <tr>\r\n                        <td width=\"25%\" class=\"text_small_333333_bold\">");
            out.print(I18NM.getMessage("LABELS_NAME_SPACE_REFERENCE"));
            out.write("</td>\r\n                      </tr>\r\n");

                          // Map keys are namespace URIs and values are their prefix references.
                          // Each pair is printed as "ref : uri", with both parts escaped.
                          Map nsMap= docBean.getNameSpaceMap();
                          Iterator nsItr=nsMap.entrySet().iterator();
                        while(nsItr.hasNext())
                        {
                                Map.Entry mapEntry = (Map.Entry)nsItr.next();
                                String uri= (String)mapEntry.getKey();
                                String ref= (String)mapEntry.getValue();


            out.write("\r\n\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
            out.print(com.taldador.ccore.util.xml.DOMUtils.escape(ref));
            out.write(" : ");
            out.print(com.taldador.ccore.util.xml.DOMUtils.escape(uri));
            out.write("</td>\r\n                      </tr>\r\n");
} //end while loop
            out.write("\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Name Spaces-->\r\n          <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
        } catch (Throwable t) {
            // Clearing the buffer keeps partial page HTML out of the error output. Content already
            // flushed by autoflush cannot be cleared.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            // The throwable is passed to the page context for the container's error handling.
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            // Any tag handlers left on the stack are released, then the page context is returned
            // to the factory, whether or not the request failed.
            while (!_jspxTagObjects.empty())
                ((Tag) _jspxTagObjects.pop()).release();
            if (_jspxFactory != null)
                _jspxFactory.releasePageContext(pageContext);
        }
    }
}
