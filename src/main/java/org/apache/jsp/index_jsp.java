/*
 * Serves the main frameset page of the web console. It localizes resources, checks or creates the
 * user's session identity, then chooses the page shown in the body frame. Helper methods map a
 * resource path to a locale-specific variant that exists in the servlet context, look up localized
 * messages by a key derived from text, and split trailing step numbers off names. _jspService
 * first builds the localizer and writes localized stylesheet and script links, then binds a
 * SessionUser bean to the session. It then applies SSO and token rules that may throw to abort the
 * page, and finally writes the frameset.
 */
package org.apache.jsp;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.MenuBean;
import com.taldador.webui.uibeans.SessionUser;

import java.io.File;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

public final class index_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Formats both the date and the time part with the same style constant, in the locale taken from
   * the given localizer.
   */
  String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
      // Get locale sensitive date and time format 
      OraDateFormat dateFormat = 
          OraSimpleDateFormat.getDateTimeInstance(
              dateStyle, I18NM.getLocale());
      return dateFormat.format(date);
  }

  /**
   * This wrapper method fixes messageFormat's treatment of "'" character.
   * MessageFormat treats "'" as quoting character, therefore we need to
   * escape it. Here is the workaround we use:
   * <ol>
   * <li> Replace "'" -> "&apos;"
   * <li> Use MessageFormat
   * <li> Replace "&apos;" -> "'"
   * </ol>
   * @param globalizedMsg
   * @param arguments
   */
  public String format(String globalizedMsg, Object[] arguments) {

      // replace "'" by "&apos;"
      globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");

      // use the java method
      String globalizedCompoundMessage = 
          MessageFormat.format(globalizedMsg, arguments);

      // reverse the replacement - 1. replace "&apos;" by "'"
      globalizedCompoundMessage = 
              globalizedCompoundMessage.replaceAll("&apos;", "'");

      // Example: "It's {0}" becomes "It&apos;s {0}", so MessageFormat fills {0} instead of
      // treating the text after the apostrophe as quoted; a message that already contained
      // "&apos;" also comes back as "'".
      return globalizedCompoundMessage;
  }

  /**
   * Tries three folders in order and returns the first that exists as a context resource. For
   * "/styles/ccore_am.css" and locale fr_CA these are "/styles/fr_CA/ccore_am.css", then
   * "/styles/fr_CA/..." again from language and country, then "/styles/fr/ccore_am.css"; otherwise
   * the original path is returned. Backslashes from File are turned into slashes.
   */
  String rewriteURL(String url, 
          HttpServletRequest request, ServletContext ctxt) {
      try {
          Locale locale = request.getLocale();
          File file   = new File(url);
          String name = file.getName();
          String path = file.getParentFile().getPath();
          String localeStr = new String(path+ "/"+
                  locale.toString()+ "/"+ name).replace('\\', '/');
          // A path with no parent folder makes getParentFile return null. The resulting exception,
          // or any other one raised during lookup, is caught below and the original URL is
          // returned.
          if(ctxt.getResource(localeStr) != null) {
              return localeStr;
          } else {
              String languageStr = new String( 
                      path+"/"+locale.getLanguage()+"_"+
                      locale.getCountry()+"/"+name).replace('\\', '/');
              if(ctxt.getResource(languageStr) != null) {
                  return languageStr;
              } else {
                  languageStr = new String( path+"/"+locale.getLanguage()+
                          "/"+ name).replace('\\', '/');
                  if(ctxt.getResource(languageStr) != null) {
                      return languageStr;
                  }
              }
          }
          return url;
      } catch (Exception ex) {
          return url;
      }
  }

  /**
   * Returns an URL with correct locale reference 
   * (when the resource is locale specific). 
   */
  String getMsgCatalogURL(String url, 
      HttpServletRequest request, ServletContext ctxt) {
      // Like rewriteURL, but the locale is added to the file's base name rather than used as a
      // folder. For "/js/messageCatalog.js" and de_DE it tries "/js/messageCatalog_de_DE.js", the
      // same name built from language and country, then "/js/messageCatalog_de.js". A name without
      // a dot makes substring throw, which returns the given URL.
      try {
          Locale locale = request.getLocale();
          File file   = new File(url);
          String name = file.getName();
          String path = file.getParentFile().getPath();
          // file name without extension
          String baseName = 
              name.substring(0, name.lastIndexOf('.')); 
          // file name extension
          String ext = 
              name.substring(name.lastIndexOf('.')+1, name.length()); 
          // full locale requested
          String localeStr = new String(path+ "/"+ baseName+ "_"+ 
                  locale.toString()+ "."+ ext).replace('\\', '/');  
          if(ctxt.getResource(localeStr) != null) {
              return localeStr;
          } else {
              // language and country locale
              String languageStr = new String( path+"/"+ baseName+ "_"+ 
                      locale.getLanguage()+"_"+ locale.getCountry()+ "."+ 
                      ext).replace('\\', '/');    
              if(ctxt.getResource(languageStr) != null) {
                  return languageStr;
              } else {
                  // language only locale
                  languageStr = new String( path+"/"+ baseName+ "_"+ 
                          locale.getLanguage()+ "."+ ext).replace('\\', '/');
                  if(ctxt.getResource(languageStr) != null) {
                      return languageStr;
                  }
              }
          }
          // no localized msg catalog found: fall back to the given URL
          return url;                  
      } catch (Exception ex) {
          return url;
      }
  }

  /**
   * Retrieves message from Localized Messages
   * for the given key.
   * @param message key
   * @param localizer Localizer object
   * @return message from Localized Messages
   */
  final String createGlobalizedMessage(
          String message, Localizer localizer) {
      // Uses "MSG_" as the key prefix, so "Use browser" is looked up as "MSG_USE_BROWSER".
      return createGlobalizedMessage(message, "MSG_", localizer);
  }

  /**
   * Retrieves message from Localized Messages
   * for the given key.
   */
  final String createGlobalizedMessage(
      String message, String prefix, Localizer localizer) {
      try {
          // The key is the prefix plus the message with spaces turned into underscores and
          // upper-cased. If the lookup throws, including on a null message, the untranslated
          // message is returned.
          String key = new StringBuffer().append(prefix).append(
              message.replace(' ', '_').toUpperCase()).toString();
      
          return localizer.getMessage(key);
      }
      catch (Exception e) {
        return message;
      }
  }

  /**
   * Splits the string into two strings, for handling messages like "Step 1","Step 2" etc;
   * for example , input string : Step 12; output string[0]= Step; output string[1]= 12;
   * and return the array of string. For the string eg. Staging etc. it returns null
   */
  final String[] splitStepName(String name) {
      // Walks back from the last character over the trailing digits. For "Step 12" (length 7) it
      // moves from index 6 to index 4, the space, giving "Step " (with its trailing space) and
      // "12". A name not ending in a digit returns null, and an empty name throws.
      int endingOfWord = name.length() - 1;
      if( ! Character.isDigit(name.charAt(endingOfWord))) {return null;}
      while(Character.isDigit(name.charAt(endingOfWord))  && endingOfWord >= 0) {
          endingOfWord--;
      }
      String[] split = new String[2];
      split[0] = name.substring(0, endingOfWord + 1);
      split[1] = name.substring(endingOfWord + 1);
      return split;
  }

  /**
   * Retrieves message from Localized Messages
   * for the set of steps, like "Step 1","Step 2" etc.
   */
  final String getGlobalizedStepName(String message, Localizer localizer){
      try {
          String[] split = splitStepName(message);
          if(split != null){
            // "Step 12" is looked up as key "MSG_STEP_NAME_STEP_" (the trailing space becomes an
            // underscore), and "12" is appended untranslated.
            return createGlobalizedMessage(split[0], "MSG_STEP_NAME_",localizer) + split[1];
          }
          else
            return createGlobalizedMessage(message, "MSG_STEP_NAME_",localizer);
      }
      catch (Exception e) {
        return message;
      }
  }

  /**
   * Names the included fragments whose content this page is built from; getDependants hands out
   * this same shared list.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
  }

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.ServletContext application = null;
    javax.servlet.ServletConfig config = null;
    javax.servlet.jsp.JspWriter out = null;
    Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      // UTF-8 is declared for the HTML response before the writer is obtained.
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n\r\n\r\n<HTML>\r\n<HEAD>\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
      /* I18N begin */
      /* Get localizer object that is used to localize messages etc. */
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      /* I18N end */
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The href is the context path plus the most specific localized stylesheet found, or the
      // default one.
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      // The message catalog script is chosen the same way, by locale suffix on the file name.
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n\r\n");
 // Sets the charset for decoding the request body; it only has effect if parameters or the body
 // have not yet been read.
 request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n");
 
    SessionUser sessionUser = null;
    //create new session user bean if not created
    synchronized(session){
      sessionUser = (SessionUser)pageContext.getAttribute("sessionUser",
              PageContext.SESSION_SCOPE);
      if (sessionUser == null) {
         sessionUser = new SessionUser();
         //set session attributes
         pageContext.setAttribute("sessionUser", sessionUser,
                                    PageContext.SESSION_SCOPE);
      }
    }
      out.write("\r\n");
    ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
    String sUser = sessionUser.getUserId();
    // SSO is on only when the configured value is "true", ignoring case.
    boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true")?true:false;
    String authToken = (String)session.getAttribute("token");
    
    String timeout  = ServerConfig.getInstance().getConfig().getElementValue("/session/timeout");
    // The timeout is in minutes; a non-numeric value throws here and goes to the page error
    // handling. It is later multiplied by 60 for setMaxInactiveInterval, so 30 gives 1800 seconds.
    int timeoutMin = Integer.parseInt(timeout);
    // With SSO on, a request must carry an authenticated principal in the required role before any
    // session logic runs; otherwise the page is aborted.
    if(useSSO){
      if((request.getUserPrincipal() != null) && request.isUserInRole("owsm_admin")){
        //do nothing when already logged in and owsm admin role still present in user
      }else{
          iLOGGER.log( Level.INFO,"User not in role");
          throw new ServletException ("No user is logged. Bad JSSO Configuration");
      }
    }
    // Four cases follow. With no user and SSO, a new token and identity are created. With no user
    // and no SSO, a missing token means the session was invalidated. With a stored user and SSO, a
    // missing token is recreated and a different remote user rebinds the bean. A stored user
    // without SSO passes through.
    if(sUser == null || sUser.equals("")){
        //no user is logged in into the session bean
        if(useSSO){
	    
            // A null token means SSO session creation failed, and the page is aborted with a
            // ServletException.
            authToken = LoginBean.createSSOSession();
            if(authToken != null){
               iLOGGER.log( Level.INFO,"New user session");
               session.setAttribute("token", authToken);
               session.setMaxInactiveInterval(60* timeoutMin);
               // The bean is reset before the new user id and the access session for the new token
               // are stored in it.
               sessionUser.reset();
               AccessSession accessSession = 
                       AccessSessionFactory.getInstance().getSession(authToken);
	       //keep username and accessSession in sessionUser
               sessionUser.setUserId(request.getRemoteUser());
               sessionUser.setAccessSession(accessSession);
            }
            else{
            iLOGGER.log( Level.INFO,"Error in SSO creation");
            throw new ServletException ("Error creating SSO session");
            }
        }//if(useSSO)
        else{
            //security not enabled
            if(authToken == null){
                //request is after an invalidated session
                throw new SessionTimeoutException();
            }
        }
    }//if(sUser == null || sUser.equals(""))
    else{
        //user already in session 
        if(useSSO){
            // The token can be gone while the user id remains in the bean, so a new SSO session is
            // created and the session lifetime set again.
            if(authToken == null){
                //reauthenticate 
                authToken = LoginBean.createSSOSession();
                if(authToken != null){
                    session.setAttribute("token", authToken);
                    session.setMaxInactiveInterval(60* timeoutMin);
                }else{
                    //error creating SSO session
                    iLOGGER.log( Level.INFO, "error creating sso session");
                    throw new ServletException ("Error creating SSO session");
                }
            }
            
            // The container's remote user is taken as authoritative; if it differs from the stored
            // id, the bean is rebuilt for the current token.
            if(!sUser.equals(request.getRemoteUser())){
               iLOGGER.log( Level.INFO, "sso user different from session user, auth token available");
               //sso user is different from session user
                sessionUser.reset();
                AccessSession accessSession = 
                       AccessSessionFactory.getInstance().getSession(authToken);
	       //keep username and accessSession in sessionUser
               sessionUser.setUserId(request.getRemoteUser());
               sessionUser.setAccessSession(accessSession);
            }
 
        }//if(useSSO)
    }

      out.write("\r\n");
      out.write("\r\n\r\n");
 
	// It stays empty when neither component is active, leaving the body frame without a src
	// attribute.
	String firstPageSrc = "";
	// Menu bean
    MenuBean menuBean = new MenuBean();

	// Policy Management takes precedence; Operational Management is used only when Policy
	// Management is not active.
	if (menuBean.activeUIcomponents.contains("Policy Management")){  
	 	firstPageSrc = "src=\""+request.getContextPath()+"/policyMgmt/policyserver/ListAgents.jsp\""; 
	} else if(menuBean.activeUIcomponents.contains("Operational Management")){
	 	firstPageSrc = "src=\""+request.getContextPath()+"/opcockpit/Snapshot.jsp?all=reset\""; 
	}

      out.write("\r\n\r\n\r\n\r\n   <TITLE>");
      out.print( I18NM.getMessage("LABELS_ORACLE_WEB_SERVICES_MANAGER") );
      out.write("</TITLE>\r\n</HEAD>\r\n   <!-- MASTER FRAMESET -->\r\n   <FRAMESET  rows=\"60,*\" border=\"0\"\r\n              framespacing=\"0\"  spacing=\"0\" frameborder=\"0\">\r\n           <FRAME  src=\"top.jsp\"\r\n                marginwidth=\"0\" marginheight=\"0\"  border=\"0\"\r\n                name=\"top\"  scrolling=\"no\"    noresize>\r\n           <FRAMESET  cols=\"230,*\"  border=\"0\" framespacing=\"0\"\r\n                   spacing=\"0\"  frameborder=\"0\">\r\n            <FRAME src=\"Menu.jsp\"  marginwidth=\"0\"\r\n                   marginheight=\"0\"  name=\"menu\" scrolling=\"no\" noresize>\r\n            <FRAME ");
      // The value already holds the whole src="..." attribute, not just the URL.
      out.print( firstPageSrc );
      out.write(" marginwidth=\"0\" marginheight=\"0\" name=\"body\">\r\n        </FRAMESET>\r\n   </FRAMESET>\r\n   <NOFRAMES>\r\n   <BODY>\r\n      <BLOCKQUOTE>\r\n      <H4>\r\n         ");
      out.print( I18NM.getMessage("MSG_USE_BROWSER_SUPPORTS_FRM") );
      out.write("\r\n      </H4>\r\n      </BLOCKQUOTE>\r\n   </BODY>\r\n   </NOFRAMES>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Errors, including the session and SSO exceptions thrown above, clear the partly written
      // page and go to the page's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on both the normal and the error path.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
