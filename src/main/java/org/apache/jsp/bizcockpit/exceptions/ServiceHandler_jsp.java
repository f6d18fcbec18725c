/*
 * Renders and processes the service-invocation step of an alert rule editor, whose rule lives in a
 * session-scoped ExceptionHandlerBean. Each request first checks or sets up the user session
 * (SessionUser, the "token" attribute and optional SSO) and only then reads the rule. A "Finish"
 * post rebuilds the rule's action parameters from the form and redirects to the save page. Any
 * other request fills the form fields from the rule's stored action parameters, listing its
 * variables beside them. Helper methods resolve locale-specific resource paths, turn display names
 * into message keys and escape text for HTML.
 */
package org.apache.jsp.bizcockpit.exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleActionParam;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.rules.uibeans.UIUtility;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.ChecksumException;
import com.taldador.common.util.StringChecksum;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

import oracle.i18n.text.OraDateFormat;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * The servlet container calls _jspService once per request. getDependants reports the included
 * fragments through JspSourceDependent.
 */
public final class ServiceHandler_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Formats with the date-time style code iStyle and the locale taken from the Localizer, so the
   * output follows the requester's locale rather than the server default.
   */
  String format_DateTime(java.util.Date date,int iStyle,oracle.i18n.servlet.Localizer I18NM){
    OraDateFormat formatter = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(
                                                             iStyle,
                                                                I18NM.getLocale());
    return formatter.format( date );
  }
 //Format and replace single quote
   public String format(String str,Object args[]){
           //translate and replace any '
           String msg = str.replaceAll("\'", "&apos;");

           // MessageFormat treats a single quote as the start of quoted literal text, so
           // placeholders after an apostrophe would be left unformatted. Masking quotes first and
           // restoring them afterwards avoids that: "can't open {0}" with args {"x"} becomes
           // "can&apos;t open {0}", then "can&apos;t open x", and finally "can't open x".
           String formatted = MessageFormat.format(msg,args);
           //replace back translated ' to '
           formatted = formatted.replaceAll("&apos;","\'");
           return formatted;
   }
  // encodes text for use in HTML element content and attribute values
  private static String escapeHtml(String str) {
    // A null input yields null rather than an empty string.
    if (str == null) {
      return null;
    }
    // Starts with capacity for the input length; the buffer grows as five-character or longer
    // entities are appended.
    StringBuffer sb = new StringBuffer(str.length());
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      // Only these five characters are replaced, which covers element content and both single- and
      // double-quoted attribute values. For example a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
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
  // looks up a locale specific variant of the resource, falling back to the given path
  String rewriteURL(String path,HttpServletRequest req,ServletContext ctx) {

    // Tries up to three locale directories under the path's parent, returning the first that
    // getResourceAsStream finds. For "/styles/ccore_am.css" and locale fr_CA it probes
    // "/styles/fr_CA/ccore_am.css" twice, then "/styles/fr/ccore_am.css", and otherwise returns
    // the path unchanged. The first two probes differ only when the locale has a variant, for
    // example en_US_POSIX followed by en_US.
    try {
       Locale locale = req.getLocale();
       java.io.File f =  new java.io.File(path);
       String baseName = f.getName();
       // getParentFile returns null for a path with no directory part, such as "x.css". The
       // resulting NullPointerException falls into the catch below, which returns the original
       // path.
       String dirName = f.getParentFile().getPath();


       // check whether resource with complete locale exist
       // Ex:  /resource/foo/en_US/help.html
       String tmp = new StringBuffer(dirName).append(java.io.File.separator)
                                             .append(locale.toString())
                                             .append(java.io.File.separator)
                                             .append(baseName).toString();

       // ServletContext resource paths must use '/', but java.io.File inserts the platform
       // separator, which is '\' on Windows.
       tmp = tmp.replace('\\', '/');//windows support

       // getResourceAsStream returns null when no resource exists at that path, so the result
       // serves only as an existence test.
       InputStream in = ctx.getResourceAsStream(tmp);
       if (in != null) {
           return tmp;
       }

       //check whether resource with language-country code exists
       // Ex: /resource/foo/en_US/help.html
       tmp = new StringBuffer(dirName).append(java.io.File.separator)
                                          .append(locale.getLanguage())
                                          .append("_")
                                          .append(locale.getCountry())
                                          .append(java.io.File.separator)
                                          .append(baseName).toString();
       tmp = tmp.replace('\\', '/');//windows support

       in = ctx.getResourceAsStream(tmp);
       if(in !=null) {
          return tmp;
       }

       //check whetehr resource with only language code exists
       // Ex: /resource/foo/en/help.html
       tmp = new StringBuffer(dirName).append(java.io.File.separator)
                                                .append(locale.getLanguage())
                                                .append(java.io.File.separator)
                                                .append(baseName).toString();
       tmp = tmp.replace('\\', '/');//windows support
       in = ctx.getResourceAsStream(tmp);
       if(in !=null) {
          return tmp;
       }

       // no locale specific resource exists, get the default one
       return path;

    } catch(Exception ex) {
      //catching exception and defaulting back to original url
    }

    // Reached only when the lookup above threw.
    return path;
  }

   /**
    * Locates a locale specific variant of a message catalog script or
    * stylesheet such as messageCatalog.js.
    */
   String getMsgCatalogURL(String path,HttpServletRequest req,ServletContext ctx) {
     // Same three-step fallback as rewriteURL, but the locale is added as a file-name suffix
     // instead of a directory. For "/js/messageCatalog.js" and locale de_DE it probes
     // "/js/messageCatalog_de_DE.js" twice, then "/js/messageCatalog_de.js", and otherwise returns
     // the original path.
     try {
        Locale locale = req.getLocale();
        java.io.File f =  new java.io.File(path);
        String baseName = f.getName();
        String dirName = f.getParentFile().getPath();

        // A base name without a '.' makes lastIndexOf return -1, so substring(0,-1) throws and the
        // catch returns the path unchanged.
        String fname = baseName.substring(0,baseName.lastIndexOf('.'));
        // Splits at the last dot, so "a.b.js" gives fname "a.b" and extn "js".
        String extn = baseName.substring(baseName.lastIndexOf('.')+1,baseName.length());

        // check whether resource with complete locale exists
        // Ex:  /stylesheet/ccoreMessageCatalog_en_US.css
        String tmp = new StringBuffer(dirName).append(java.io.File.separator)
                                              .append(fname)
                                              .append("_")
                                              .append(locale.toString())
                                              .append(".")
                                              .append(extn).toString();

        tmp = tmp.replace('\\', '/');//windows support

        InputStream in = ctx.getResourceAsStream(tmp);
        if (in != null) {
            return tmp;
        }

        //check whether resource with language-country code exists
        // Ex: /stylesheet/ccoreMessageCatalog_en_US.css
        tmp = new StringBuffer(dirName).append(java.io.File.separator)
                                       .append(fname)
                                       .append("_")
                                       .append(locale.getLanguage())
                                       .append("_")
                                       .append(locale.getCountry())
                                       .append(".")
                                       .append(extn).toString();
        tmp = tmp.replace('\\', '/');//windows support

        in = ctx.getResourceAsStream(tmp);
        if(in !=null) {
           return tmp;
        }

        //check whetehr resource with only language code exists
        // Ex: /stylesheet/ccoreMessageCatalog_en.css
        tmp = new StringBuffer(dirName).append(java.io.File.separator)
                                       .append(fname)
                                       .append("_")
                                       .append(locale.getLanguage())
                                       .append(".")
                                       .append(extn).toString();
        tmp = tmp.replace('\\', '/');//windows support

        in = ctx.getResourceAsStream(tmp);
        if(in !=null) {
           return tmp;
        }

         // no locale specific resource exists, get the default one
        return path;

     } catch(Exception ex) {
       //defaulting back to original URL, incase something goes wrong
       return path;
     }
   }

   /**
    * helper fn that creates a globalized message key from the msg tag MSG_*
    */
  final String createGlobalizedMessage(String msg,oracle.i18n.servlet.Localizer I18NM) {
    // Uses the default "MSG_" prefix, so "Order Status" is looked up as MSG_ORDER_STATUS.
    return createGlobalizedMessage(msg,"MSG_",I18NM);
  }

  /**
   * helper fn that creates a globalized message key from the tag prefix+msg
   * if it fails , it just returns the string as is
   */
  final String createGlobalizedMessage(String msg,String tag,oracle.i18n.servlet.Localizer I18NM) {
    try {
       // Only spaces become underscores before upper-casing. With tag "MSG_STEP_NAME_", "Step"
       // becomes MSG_STEP_NAME_STEP. An exception while building or looking up the key, including
       // one caused by a null msg, returns msg as given.
       String key = new StringBuffer(tag).append(msg.replace(' ', '_').toUpperCase()).toString();
       return I18NM.getMessage(key);

    } catch(Exception ex) {
      return msg;
    }
  }
  /**
   * sepeate step name from the I18N key
   */
  final String[] splitStepName(String step) {
    // Splits off the run of trailing digits, or returns null when the last character is not a
    // digit. For "Step23", l starts at 5, moves past '3' and '2', and stops at 'p' (index 3),
    // giving {"Step", "23"}. An empty string throws StringIndexOutOfBoundsException here, which
    // getGlobalizedStepName catches.
    String names[];

    //string usually of type Step1, Step23,Step4321 etc
    //possible cases not included : Foo1234aa....
    if(Character.isDigit(step.charAt(step.length()-1))) {
      //ok, got step name
      int l = step.length() - 1;

      //find when all the succeeding trailers are
      while(Character.isDigit(step.charAt(l)) && l >=0 ) {
        --l;
      }
      names = new String[2];
      // l+1 is the index of the first trailing digit, so the two parts rejoin to the original
      // string.
      names[0] =step.substring(0,l+1);
      names[1] =step.substring(l+1);
      return names;
    }
    return null;
  }

  /**
   *  lookup step name and create a globalized string,returns the untranslated string if no key
   *  is found
   */
  final String getGlobalizedStepName(String step,oracle.i18n.servlet.Localizer I18NM) {
    // Only the non-numeric part is translated and the number is appended unchanged. "Step23"
    // becomes the message for MSG_STEP_NAME_STEP followed by "23". A name without trailing digits
    // is looked up whole, and an exception returns step untranslated.
    try {
      String[] names = splitStepName(step);
      if(names != null) {
        return new StringBuffer(createGlobalizedMessage(names[0],"MSG_STEP_NAME_",I18NM)).append(names[1]).toString();
      } else {
       return createGlobalizedMessage(step,"MSG_STEP_NAME_",I18NM);
      }
    } catch (Exception ex) {
      return step;
    }
  }
  /**
   * Holds the paths of the two included fragments. getDependants returns this list so the
   * container can track changes to them.
   */
  private static java.util.Vector jspDependants;
  static {
    jspDependants = new java.util.Vector(2);
    jspDependants.add("/I18N.inc");
    jspDependants.add("/CheckSession.inc");
  }
  public List getDependants() { return jspDependants; }

  /**
   * Order matters here. The session check runs before the rule is read, the Finish branch
   * redirects before any form output, and the form is rendered last from the rule's current action
   * parameters.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    javax.servlet.jsp.JspWriter out = null;
    Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // The UTF-8 content type is set before getPageContext creates the writer, so the writer
      // encodes with it.
      response.setContentType("text/html; charset=UTF-8");
      // Requests a session-enabled page context with an 8192-byte auto-flushing buffer. Because of
      // the buffer, the sendRedirect calls below still work after the head markup has been
      // written, as long as it has not been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Dana for i18n changes 6/6/2005-->\r\n\r\n");

      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // A per-request Localizer. It supplies every message on the page and encodes every redirect
      // URL.
      oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n");
      out.write("\thref=\"");
      // The stylesheet and message catalog links resolve to locale-specific variants when the web
      // application contains them.
      out.print(new StringBuffer(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString());
      out.write("\"></link>\r\n");
      out.write("\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n");
      out.write("<script src=\"");
      out.print(new StringBuffer(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("<script src=\"");
      out.print(new StringBuffer(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

      out.write("\r\n\r\n");

// Request parameters are decoded as UTF-8 only if the encoding is set before the first
// getParameter call, which comes later in this method.
request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");


 String sUser = null;
 boolean useSSO; 
 String authToken; 
 int timeoutMin;

      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n");
 
        com.taldador.webui.uibeans.SessionUser sessionUser = null;

        // Locking the session stops two concurrent requests from the same session from each
        // creating a SessionUser and overwriting the other's attribute.
        synchronized ( session ) {
            sessionUser = (com.taldador.webui.uibeans.SessionUser) _jspx_page_context.getAttribute("sessionUser", javax.servlet.jsp.PageContext.SESSION_SCOPE);
            if (sessionUser == null ) {
                sessionUser = new com.taldador.webui.uibeans.SessionUser();
                _jspx_page_context.setAttribute("sessionUser",sessionUser, javax.servlet.jsp.PageContext.SESSION_SCOPE);
            }
        };

      out.write('\r');
      out.write('\n');

   ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
   /* Session check - makes sure a user is logged in, setting up an SSO
    *  session when SSO is enabled; otherwise a missing token means a timeout
    */

   sUser = sessionUser.getUserId();
   
   // SSO is on only when the "/jsso/enable" config value equals "true", ignoring case.
   useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
   authToken = (String) session.getAttribute("token");
   // The timeout is given in minutes and later multiplied by 60 for setMaxInactiveInterval, which
   // takes seconds, so 30 becomes 1800. A non-numeric value throws NumberFormatException, which is
   // handled by the page exception path at the end.
   timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

      // With SSO on, every request needs an authenticated principal in role "owsm_admin", whether
      // or not a session user exists.
      if(useSSO) {
         if(request.getUserPrincipal()==null ||
                !request.isUserInRole("owsm_admin")) {
            iLOGGER.log(Level.INFO,"User not in role");
            throw new ServletException("No user is logged. Bad JSSO Configuration");
         } 

      }
      if((sUser!=null) && !sUser.equals("")){ //we have a user id
         if (useSSO) {      
            // An SSO token is created only when the session has none yet. The token and the
            // session timeout are then stored on the session.
            if(authToken==null){
               authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
               if (authToken==null){
                  iLOGGER.log(Level.INFO,"error creating sso session");
                  throw new ServletException("Error creating SSO session");
               }
               session.setAttribute("token",authToken);
               session.setMaxInactiveInterval(60*timeoutMin);
            }
            // When the container's authenticated user differs from the user held in the session,
            // the SessionUser is reset and rebound to the remote user with an AccessSession opened
            // from the token. Without SSO, an existing user id is accepted as it is.
            if(!sUser.equals(request.getRemoteUser())) {
               iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
               sessionUser.reset();                   
               AccessSession asession = AccessSessionFactory.getInstance().getSession(authToken);
               sessionUser.setUserId(request.getRemoteUser());
               sessionUser.setAccessSession(asession); 
            }
         }   
      }
      else {
         // With no session user and SSO on, a new token is always created, even if one already
         // exists, and the SessionUser is bound to the remote user.
         if(useSSO) {
            authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
            if (authToken==null){
               iLOGGER.log(Level.INFO,"Error in SSO creation");
               throw new ServletException("Error creating SSO session");
            }
            iLOGGER.log(Level.INFO,"New user session");
            session.setAttribute("token",authToken);
            session.setMaxInactiveInterval(60*timeoutMin);
            sessionUser.reset();                   
            AccessSession asession = AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(asession);                             
         }
         else {
            // Without SSO, a missing user id and a missing token are treated as an expired
            // session. If a token is present, the page continues with no user id.
            if(authToken==null)      {
               throw new com.taldador.webui.exception.SessionTimeoutException();
            }
         }
      }
      out.write(13);
      out.write(10);
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

  // The bean holds the rule being edited across the steps of the editor, so all changes below act
  // on session state.
  com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean  handlerBean  =
        com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean.getSessionInstance(session);
  Rule rule = handlerBean.getRule();

 // Without a rule in progress there is nothing to edit. The return stops any further output after
 // the redirect.
 if (rule == null) {
    response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/exceptions/ExpHandlerMain.jsp"));
    return;
  }

  String contentType = "";
  String msgBody = "";
  String url = "";
  String soapAction = "";
  String realm = "";
  String user = "";
  String password = "";

  String[] supportedContentTypes = com.taldador.ccore.nerve.actions.HttpServiceInvocation.SUPPORTED_CONTENT_TYPES;

  // Only "Finish" and "Next" change anything. A missing or other formAction just renders the form
  // from the rule's current state.
  String actionString = request.getParameter("formAction");
  if(actionString != null) {
    if(actionString.equals("Finish")) {
      // A blank or whitespace-only URL redirects to the error page with localized texts and leaves
      // the rule's action parameters unchanged.
      if(request.getParameter("Url").trim().equals("")){
        response.sendRedirect( I18NM.encodeURL(request.getContextPath() + "/bizcockpit/CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") +
                                "&action=" + I18NM.getMessage("MSG_ALERT_RULE_NOT_ADDED_OR_MODIFIED_REASON") +
                                "&message= "+I18NM.getMessage("MSG_URL_CANNOT_BE_EMPTY")+" &status="+I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN")  ));
        return;
      }

      // The old parameters are cleared first so the seven parameters added below replace them
      // instead of adding duplicate names.
      rule.clearActionParams();
      RuleActionParam actionParam = new RuleActionParam();
      actionParam.setName("ContentType");
      actionParam.setOperationParam(request.getParameter("ContentType"));
      // ContentType and MsgBody are stored as submitted with type code 0. Url, SoapAction, User,
      // Password and Realm go through UIUtility.toStringExpression with type code 2. The read loop
      // below reverses this with toDisplayString for those five parameters only.
      actionParam.setOperationParamType(RuleActionParam.typeAsString(0));
      actionParam.setOperationParamDataType(com.taldador.ccore.rules.data.DataTypes.typeAsString(com.taldador.ccore.rules.data.DataTypes.STRING));
      rule.addActionParam(actionParam);

      actionParam = new RuleActionParam();
      actionParam.setName("MsgBody");
      actionParam.setOperationParam(request.getParameter("MsgBody"));
      actionParam.setOperationParamType(RuleActionParam.typeAsString(0));
      actionParam.setOperationParamDataType(com.taldador.ccore.rules.data.DataTypes.typeAsString(com.taldador.ccore.rules.data.DataTypes.STRING));
      rule.addActionParam(actionParam);

      actionParam = new RuleActionParam();
      actionParam.setName("Url");
      actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("Url")));
      actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
      actionParam.setOperationParamDataType(com.taldador.ccore.rules.data.DataTypes.typeAsString(com.taldador.ccore.rules.data.DataTypes.STRING));
      rule.addActionParam(actionParam);

      actionParam = new RuleActionParam();
      actionParam.setName("SoapAction");
      actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("SoapAction")));
      actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
      actionParam.setOperationParamDataType(com.taldador.ccore.rules.data.DataTypes.typeAsString(com.taldador.ccore.rules.data.DataTypes.STRING));
      rule.addActionParam(actionParam);

      actionParam = new RuleActionParam();
      actionParam.setName("User");
      actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("User")));
      actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
      actionParam.setOperationParamDataType(com.taldador.ccore.rules.data.DataTypes.typeAsString(com.taldador.ccore.rules.data.DataTypes.STRING));
      rule.addActionParam(actionParam);

      actionParam = new RuleActionParam();
      actionParam.setName("Password");
      
      String pass = request.getParameter("Password"); 
      String encodedPass = null;
      try {
        // The password is stored as an MD5 checksum. A ChecksumException whose message is "Already
        // Encoded" keeps the submitted value as is, which is the case for a value that was already
        // stored, displayed and posted back. Any other ChecksumException leaves encodedPass null.
        encodedPass = StringChecksum.MD5(request.getParameter("Password"));
      }
      catch (ChecksumException ce) {
        if (ce.getMessage().equals("Already Encoded")) {
          encodedPass = pass;
        }                        
      }
      actionParam.setOperationParam(UIUtility.toStringExpression(encodedPass));
      
      actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
      actionParam.setOperationParamDataType(com.taldador.ccore.rules.data.DataTypes.typeAsString(com.taldador.ccore.rules.data.DataTypes.STRING));
      rule.addActionParam(actionParam);

      actionParam = new RuleActionParam();
      actionParam.setName("Realm");
      actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("Realm")));
      actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
      actionParam.setOperationParamDataType(com.taldador.ccore.rules.data.DataTypes.typeAsString(com.taldador.ccore.rules.data.DataTypes.STRING));
      rule.addActionParam(actionParam);

      // The rule is saved on the next page. This page only updates the session copy.
      response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/exceptions/ExpHandlerSave.jsp"));
      return;
    } else if(actionString.equals("Next")) {
      // "Next" changes the action class only for a non-blank value, then falls through to render
      // the form.
      String newActionType = request.getParameter("actionClass");
      if( newActionType != null && newActionType.trim().length() != 0 ) {
         rule.setActionClassName(newActionType);
      }
    }
  }

  // Copies stored values into the form variables by parameter name. Unknown names are ignored, and
  // if a name appears twice the later value wins. Fields with no matching parameter keep their
  // empty-string defaults.
  List actionParams = rule.getActionParams();
  String actionParamName;
  RuleActionParam actionParam = null;
  for(int ipIndex=0;ipIndex<actionParams.size();ipIndex++) {
    actionParam = (RuleActionParam)actionParams.get(ipIndex);
    actionParamName = actionParam.getName();

    if(actionParamName.equals("ContentType")) {
       contentType = actionParam.getOperationParam();
    } else if(actionParamName.equals("MsgBody")) {
       msgBody = actionParam.getOperationParam();
    } else if(actionParamName.equals("Url")) {
         url = UIUtility.toDisplayString(actionParam.getOperationParam());
    } else if(actionParamName.equals("SoapAction")) {
       soapAction = UIUtility.toDisplayString(actionParam.getOperationParam());
    } else if(actionParamName.equals("Realm")) {
       realm = UIUtility.toDisplayString(actionParam.getOperationParam());
    } else if(actionParamName.equals("User")) {
       user = UIUtility.toDisplayString(actionParam.getOperationParam());
    } else if(actionParamName.equals("Password")) {
             password = UIUtility.toDisplayString(actionParam.getOperationParam());
    }

  }


      // From here on the page only writes output. No more session or rule state changes.
      out.write("\r\n\r\n<title>\r\n");
      out.print( I18NM.getMessage("MSG_OP_RULE_BUILDER") );
      out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n");
      out.write("<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n");
      out.write("    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<form method=\"POST\" name=\"actionParam\" action=\"ServiceHandler.jsp\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_ALERT_RULES") );
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=AddNewAlertRule5','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP") );
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                  <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_SERVICE_INVOCATION_FOR_RULE"));
      out.write("&nbsp;");
      // The rule name and every stored value written below go through escapeHtml, so quotes and
      // angle brackets cannot end the surrounding tag or attribute.
      out.print(escapeHtml(rule.getName()));
      out.write("</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_STEP_5_OF_5"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n");
      out.write("              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\r\n                <tr>\r\n                  <td width=\"490\">\r\n<!--Begin Table for Service Data-->\r\n                    <table table width=\"475\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td class=\"table_header\">");
      out.print(I18NM.getMessage("MSG_SERVICE_INVOCATION"));
      out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td align=\"center\">\r\n                    <table width=\"98%\" cellspacing=\"0\" cellpadding=\"3\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                     <tr>\r\n                        <td class=\"text_small_333333_bold\" align=\"right\" width=\"200\">");
      out.print(I18NM.getMessage("LABELS_URL_"));
      out.write("</td>\r\n                        <td class=\"text_small_black\">\r\n                          <input class=\"input_text\" type=\"text\" name=\"Url\"\r\n                           value=\"");
      out.print(escapeHtml(url));
      out.write("\" size=\"80\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">");
      out.print(I18NM.getMessage("LABELS_CONTENT_TYPE_"));
      out.write("</td>\r\n                        <td class=\"text_small_black\" height=\"2\">\r\n                          <select name=\"ContentType\" size=\"1\" class=\"input_text\">\r\n         ");
      // Marks the option equal to the stored content type as SELECTED. When none matches, for
      // example the empty default on a new rule, no option is marked and the browser shows the
      // first one.
      for (int contentTypeIndex=0;contentTypeIndex< supportedContentTypes.length;
            contentTypeIndex++) { 
            if(contentType.equals(supportedContentTypes[contentTypeIndex])) { 
      out.write("\r\n                 <option SELECTED>");
      out.print(supportedContentTypes[contentTypeIndex]);
      out.write("</option>\r\n         ");
} else {
      out.write("\r\n                 <option>");
      out.print(supportedContentTypes[contentTypeIndex]);
      out.write("</option>\r\n         ");
}
}
      out.write("\r\n                          </select>\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">");
      out.print(I18NM.getMessage("LABELS_MESSAGE_BODY_"));
      out.write("</td>\r\n                        <td class=\"text_small_black\" height=\"2\">\r\n                          <textarea type=\"text\" name=\"MsgBody\" rows=\"18\" cols=\"60\"\r\n                                  wrap=\"soft\" class=\"text_small_black\">");
      // Inside a textarea, escaping keeps a message body containing markup or a closing textarea
      // tag as plain text.
      out.print(escapeHtml(msgBody));
      out.write("</textarea>\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">");
      out.print(I18NM.getMessage("LABELS_SOAP_ACTION"));
      out.write("</td>\r\n                        <td class=\"text_small_black\" height=\"2\">\r\n                          <input class=\"input_text\" type=\"text\" name=\"SoapAction\"\r\n                                    value=\"");
      out.print(escapeHtml(soapAction));
      out.write("\" size=\"50\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">");
      out.print(I18NM.getMessage("LABELS_REALM_"));
      out.write("</td>\r\n                        <td class=\"text_small_black\" height=\"2\">\r\n                          <input class=\"input_text\" type=\"text\" name=\"Realm\"\r\n                                    value=\"");
      out.print(escapeHtml(realm));
      out.write("\" size=\"50\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">");
      out.print(I18NM.getMessage("LABELS_USER_NAME_"));
      out.write("</td>\r\n                        <td class=\"text_small_black\" height=\"2\">\r\n                          <input class=\"input_text\" type=\"text\" name=\"User\"\r\n                                    value=\"");
      out.print(escapeHtml(user));
      out.write("\" size=\"50\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">");
      out.print(I18NM.getMessage("LABELS_PASSWORD"));
      out.write("</td>\r\n                        <td class=\"text_small_black\" height=\"2\">\r\n                          <input class=\"input_text\" type=\"password\" name=\"Password\"\r\n                                    value=\"");
      // The stored password, already encoded, is written back into the field. Submitting unchanged
      // posts that encoded value, which then depends on the "Already Encoded" case above.
      out.print(escapeHtml(password));
      out.write("\" size=\"50\">\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--End Table for Service Data-->\r\n                  </td>\r\n                  <td valign=\"top\">\r\n");
      out.write("<!--Begin table for available variables-->\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n                      <tr>\r\n                        <td height=\"25\" align=\"center\">\r\n                          <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                            <tr>\r\n                              <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_VARIABLE_LIST_"));
      out.write("</td>\r\n                            </tr>\r\n");
   // Lists each rule parameter name in ${name} form beside the fields, escaped because it is
   // user-defined text.
   List paramList = rule.getParamList();
    for(int ipIndex=0;ipIndex<paramList.size();ipIndex++ ) {
                 
      out.write("\r\n                            <tr>\r\n                             <td class=\"text_small_black\">");
      out.print(escapeHtml("${" + ((RuleParam)paramList.get(ipIndex)).getName() + "}"));
      out.write("</td>\r\n                            </tr>\r\n");

     }

      // The hidden formAction is always "Finish", so submitting this form always takes the save
      // branch at the top.
      out.write("\r\n                          </table>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n<!--End table for available variables-->\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--Begin Table for Finish and Cancel Buttons-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n        <input type=\"hidden\" name=\"formAction\" value=\"Finish\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"submit\" value=\"");
      out.print(I18NM.getMessage("BTN_FINISH"));
      out.write("\" >\r\n                </td>\r\n                <td valign=\"bottom\">\r\n");
      out.write("                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Done and Cancel Buttons-->\r\n<br>\r\n</form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    
  } catch (Throwable t) {
    // SkipPageException ends the page without error handling. Any other failure discards the
    // buffered, unflushed output and passes the exception to the page context's error handling.
    if (!(t instanceof SkipPageException)) {
      out = _jspx_out;
          if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    // The page context is released on every path, including the early returns after a redirect,
    // because finally also runs on return.
    if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
