/*
 * Renders the service version compatibility page. It first checks or sets up the user's session,
 * using either a stored login token or single sign-on. It then takes data XML from the
 * session-scoped ServicesBean according to the "step" request parameter and transforms it with an
 * XSL stylesheet. Step 1 lists service ids, step 2 lists one service's versions and remembers its
 * id in the session, and step 3 saves the chosen compatible versions, then updates and saves
 * policy attachments. Localized strings are gathered into the shared xmlBuffer by appendToXML,
 * wrapped by getXML, parsed into a DOM and passed to the stylesheet. rewriteURL and
 * getMsgCatalogURL pick locale-specific stylesheet and script files when the web application holds
 * them.
 */
package org.apache.jsp.policyMgmt.registry;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.registry.ServicesBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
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
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.w3c.dom.Document;

public final class VersionCompatibility_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by every request this servlet instance serves; each request locks it and clears it
   * before appending its strings.
   */
  StringBuffer xmlBuffer = new StringBuffer();

  /**
   * Appends one <str> element per call; the caller must already hold the xmlBuffer lock and have
   * cleared the buffer, as _jspService does, because the buffer is shared by concurrent requests.
   */
  void appendToXML(String name, String value) {
    // Name and value are escaped so the document built by getXML parses.
    xmlBuffer.append("<str name='" + com.taldador.ccore.util.xml.DOMUtils.escape(name) + "'>" + com.taldador.ccore.util.xml.DOMUtils.escape(value) + "</str>");
  }

  /**
   * Wraps the buffered <str> elements in a single <msgs> root so the text parses as one document;
   * with nothing appended the result is "<msgs></msgs>".
   */
  String getXML() {
    return "<msgs>" + xmlBuffer.toString() + "</msgs>";
  }

  /**
   * A new formatter is obtained on every call from dateStyle and the localizer's locale, so the
   * same date prints differently for different request locales.
   */
  String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
    OraDateFormat dateFormat = OraSimpleDateFormat
      .getDateTimeInstance(dateStyle, I18NM.getLocale());
    return dateFormat.format(date);
  }
  /**
   * Worked example: "Can't open {0}" with argument "a.xml" becomes "Can&apos;t open {0}", formats
   * to "Can&apos;t open a.xml", and is turned back into "Can't open a.xml". Any literal "&apos;"
   * inside the arguments is also turned into a quote by the second replace.
   */
  public String format(String globalizedMsg, Object[] arguments) {
    // The MessageFormat.format() function looks for a single quote and any
    // charater immediatly followed by a quote as part of some internal
    // escaping sequence.  To prevent this from occuring we have to
    // preprocess the string(s) that we send to the MessageFormat.format()
    // function.  To do this we replace all single quotes with the
    // &apos; character sequence that is the XML representation of the
    // single quote.
    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");

    String globalizedCompoundMessage =
      MessageFormat.format(globalizedMsg, arguments);

    // Do the reverse operations to what is written above
    // so that the mesage displayed to the user will look correct.
    globalizedCompoundMessage =
      globalizedCompoundMessage.replaceAll("&apos;", "\'");

    return globalizedCompoundMessage;

  }




  /**
   * Tries three candidate paths, each a subdirectory beside the file, and returns the first one
   * the servlet context can open: the full locale string, then language_country, then the language
   * alone. For "/styles/ccore_am.css" and locale en_US it tries "/styles/en_US/ccore_am.css"
   * twice, then "/styles/en/ccore_am.css". If none exists, url is returned unchanged.
   */
  String rewriteURL(String url, HttpServletRequest request,
                                  ServletContext ctxt) {
    try {
      Locale locale = request.getLocale();
      File file = new File(url);
      String name = file.getName();
      // A url with no directory part makes getParentFile return null, and the exception that
      // follows is caught below, so the original url is returned.
      String path = file.getParentFile().getPath();

      // Where File uses '\' as its separator, getPath yields backslashes, so the path is rewritten
      // to the '/' form that servlet resource paths use.
      String fullLocalePath
        = new String(path + "/" + locale.toString() + "/" + name).replace('\\', '/');
      // A non-null stream is taken to mean the resource exists in the web application.
      if (ctxt.getResourceAsStream(fullLocalePath) !=null) {
        return fullLocalePath;
      }

      String languageCountryPath
          = new String(path + "/" + locale.getLanguage() + "_"
                       + locale.getCountry() + "/" + name).replace('\\', '/');
      if (ctxt.getResourceAsStream(languageCountryPath) !=null) {
        return languageCountryPath;
      }

      String languagePath
        = new String(path + "/" + locale.getLanguage() + "/"
                     + name).replace('\\', '/');
      if (ctxt.getResourceAsStream(languagePath) !=null) {
        return languagePath;
      }

      return url;
    } catch (Exception ex) {
      return url;
    }

  }

/* The only difference between this method and rewriteURL() above is that
 * an extra suffix is added to the to be modified file.  ie
 * messageCatalog.js is modified to messageCatalog_en_US.js.
 * If this method is used to modify the "...css" files those files would not
 * be referenced correctly.
 */
  String getMsgCatalogURL(String url, HttpServletRequest request,
                                   ServletContext ctxt) {
    // Any failure in building or probing the names falls back to returning url exactly as passed.
    try {
      Locale locale = request.getLocale();
      File file = new File(url);
      String name = file.getName();
      String path = file.getParentFile().getPath();

      // For "/js/messageCatalog.js" and locale en_US the base is "messageCatalog" and the
      // extension "js". The candidates are "/js/messageCatalog_en_US.js", the same name again,
      // then "/js/messageCatalog_en.js". A name with no dot makes lastIndexOf return -1, so
      // substring throws and url is returned.
      String nameWithoutExtension = name.substring(0,name.lastIndexOf('.'));
      String extension=name.substring(name.lastIndexOf('.')+1,name.length());

      String fullLocalePath
          = new String(path + "/" + nameWithoutExtension
                                      + "_" + locale.toString() + "." +
                                      extension).replace('\\', '/');
      if (ctxt.getResourceAsStream(fullLocalePath) !=null) {
        return fullLocalePath;
      }

      String languageCountryPath
        = new String(path + "/" + nameWithoutExtension
                                  + "_" + locale.getLanguage() + "_"
                        + locale.getCountry() + "." +
                         extension).replace('\\', '/');
      if (ctxt.getResourceAsStream(languageCountryPath) !=null) {
        return languageCountryPath;
      }

      String languagePath
        = new String(path + "/" + nameWithoutExtension
                            + "_" + locale.getLanguage() + "."  + extension
                    ).replace('\\', '/');
      if (ctxt.getResourceAsStream(languagePath) !=null) {
        return languagePath;
      }

      return url;
    } catch (Exception ex) {
      return url;
    }

  }





    // Forms the message key with the default "MSG_" prefix.
    final String createGlobalizedMessage(String message, Localizer localizer) {
        return (createGlobalizedMessage(message, "MSG_", localizer));
    }

    // Use this function to ensure that a valid message key is formed when
    // searching for a translated message.
    final String createGlobalizedMessage(String message, String prefix, Localizer localizer){
        try {
            // Example: "Service Name" with prefix "MSG_" becomes the key "MSG_SERVICE_NAME". If
            // the lookup throws, the untranslated message is returned instead.
            String key = prefix + message.replace(' ', '_').toUpperCase();
            return (localizer.getMessage(key));
        } catch(Exception e) {
            return message;
        }
    }

    // If the passed step name ends in digits (eg. Notion2) the step name
    // is split into its name and digits: Notion2 returns "Notion" and "2".
    // Returns null if the name does not end in a digit.
    final String[] splitStepName(String name) {
        int index = name.length()-1;
        if (!Character.isDigit(name.charAt(index))) {
            return (null);
        }
        // Walks back over the trailing digits. For "Notion12" the index starts at 7, passes the
        // digits at 7 and 6, and stops at 5 ('n'), giving "Notion" and "12".
        while ((Character.isDigit((name.charAt(index))) && (index >= 0)))
            index = index - 1;

        String[] split = new String[2];
        split[0] = name.substring(0,index+1);
        split[1] = name.substring(index+1);
        return (split);
    }

    // Globalizes a step name, keeping any trailing digits as they are.
    final String getGlobalizedStepName(String message, Localizer localizer) {
        // Example: "Step2" looks up "MSG_STEP_NAME_STEP" and appends "2". Any exception, including
        // one raised while splitting the name, returns the message as passed.
        try {
            String[] split = splitStepName(message); // Expects non-null new-name
            if (split != null) {
                return (createGlobalizedMessage(split[0],
                    "MSG_STEP_NAME_",localizer) + split[1]);
            } else {
                return (createGlobalizedMessage(message, "MSG_STEP_NAME_",
                                                localizer));
            }
        } catch(Exception e) {
            return(message);
        }
    }

  /**
   * Lists the included files this page was built from; getDependants hands the list to Jasper,
   * which checks it to decide whether the page must be regenerated when an include changes.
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

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;  charset=UTF-8");
      // The arguments request a session, an 8192-character output buffer and auto-flush. The
      // session is needed because the code below reads and writes session attributes.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!-- Changed due to build errors -->\r\n");
      out.write("\r\n\r\n\r\n<html>\r\n<head>\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

        // One Localizer per request supplies every translated string and URL encoding used below.
        Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print(request.getContextPath()+rewriteURL("/styles/ccore_am.css",request,application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(request.getContextPath()+
                getMsgCatalogURL("/js/messageCatalog.js",request,application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(request.getContextPath()+"/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

	// enable receiving parameters under proper charset
	request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n\r\n");

    // Locking the session ensures that concurrent requests from one session create at most one
    // SessionUser.
    SessionUser sessionUser = null;
    synchronized(session) {
      // check if user information is stored in the session object
      sessionUser = (SessionUser)_jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
      if (sessionUser == null){          // check if user beanname in session scope
        sessionUser = new SessionUser();                                                                                                // create if null
        _jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
      }
    }

      out.write('\r');
      out.write('\n');
      


    // Session validation starts here; it must finish before any page content that depends on the
    // user is produced.
    ILogger iLOGGER = LogManager.getLogger ("com.taldador.JSPErrors");
    String sUser = sessionUser.getUserId();
    // Single sign-on is on only when the configured "/jsso/enable" value equals "true" ignoring
    // case.
    boolean useSSO =
    (ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")).equalsIgnoreCase("true");
    String authToken = (String) session.getAttribute ("token");
    // time out in minutes
    int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

    // Under single sign-on, the container must have authenticated the caller and placed it in role
    // "owsm_admin"; otherwise the request fails before any session state changes.
    if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")))
    {
        iLOGGER.log(Level.INFO, "User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
    }


    // With no stored user id and single sign-on off, the request fails only if there is also no
    // token. If a token exists, processing continues with the empty user. With single sign-on on,
    // a new token is created and the SessionUser is rebuilt from the remote user.
    if ((sUser == null) || (sUser.equals("")))
    {
        if (!useSSO)
        {
            if (authToken == null)
            {
                throw new SessionTimeoutException();
            }
        }
        else
        {
            authToken= LoginBean.createSSOSession();
            if (authToken == null)
            {
                iLOGGER.log(Level.INFO,"Error in SSO creation");
                // If a localized message should appear here, it is OK to
                // not localize it, since this error will only occur if the
                // server is misconfigured.
                throw new ServletException("Error creating SSO session");
            }
            else
            {
                // have the SSO token and overwrite all the session info
                iLOGGER.log(Level.INFO,"New user session");
                session.setAttribute("token",authToken);
                // setMaxInactiveInterval takes seconds while the configured timeout is in minutes,
                // so a value of 30 becomes 1800 seconds.
                session.setMaxInactiveInterval(60 * timeoutMin);
                // The reset comes first, so nothing from the previous user survives before the new
                // id and access session are set.
                sessionUser.reset();

                AccessSessionFactory accessSessionFactory = AccessSessionFactory.getInstance();
                AccessSession accessSession = accessSessionFactory.getSession(authToken);
                sessionUser.setUserId(request.getRemoteUser());
                sessionUser.setAccessSession(accessSession);
            }
        }
    }
    else if (useSSO)
    {
         // A stored user without a token under single sign-on gets a new token. After that, a
         // remote user that differs from the stored one causes the SessionUser to be rebuilt.
         if (authToken == null)
         {
             authToken = LoginBean.createSSOSession();
             if (authToken == null)
             {
                 iLOGGER.log(Level.INFO,"error creating sso session");
                 throw new ServletException("Error creating SSO session");
             }
             session.setAttribute("token",authToken);
             session.setMaxInactiveInterval(60 * timeoutMin);
         }
         // make sure the sso token and remote user matches the session info
         if (!sUser.equals(request.getRemoteUser())) {
             iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
             // reset and rebuild
             sessionUser.reset();

             AccessSessionFactory accessSessionFactory = AccessSessionFactory.getInstance();
             AccessSession accessSession = accessSessionFactory.getSession(authToken);
             sessionUser.setUserId(request.getRemoteUser());
             sessionUser.setAccessSession(accessSession);
         }
    }

      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n<title>");
      out.print(I18NM.getMessage("MSG_MANAGE_SERVICE_VERSION_COMPATIBILITY"));
      out.write("</title>\r\n");

	// LoggerBean must already be present in application scope. Its absence throws
	// InstantiationException, which the catch block at the end passes to the page's exception
	// handling.
	ILogger LoggerBean = null;
	synchronized(application) {
		LoggerBean =	(ILogger)_jspx_page_context.getAttribute(
		"LoggerBean", PageContext.APPLICATION_SCOPE);
		if( LoggerBean == null)
			throw new InstantiationException("bean LoggerBean not found within scope");
	}

      out.write('\r');
      out.write('\n');

      // The session-scoped ServicesBean is created once per session and supplies the XML for every
      // step.
      ServicesBean servicesBean = null;
      synchronized(session) {
        servicesBean = (ServicesBean)_jspx_page_context.getAttribute("servicesBean", PageContext.SESSION_SCOPE);
        if (servicesBean == null){
          servicesBean = new ServicesBean();
          _jspx_page_context.setAttribute("servicesBean", servicesBean, PageContext.SESSION_SCOPE);
        }
      }

      out.write('\r');
      out.write('\n');

      // The session-scoped PolicySetBean is changed and saved only in step 3, after a successful
      // compatibility update.
      PolicySetBean policySetBean = null;
      synchronized(session) {
        policySetBean = (PolicySetBean)_jspx_page_context.getAttribute("policySetBean", PageContext.SESSION_SCOPE);
        if (policySetBean == null){
          policySetBean = new PolicySetBean();
          _jspx_page_context.setAttribute("policySetBean", policySetBean, PageContext.SESSION_SCOPE);
        }
      }

      out.write("\r\n</head>\r\n\r\n");


  // The stylesheet is compiled on every request. Its output collects in swriter and is printed
  // only after the transformation completes.
  TransformerFactory tFactory = TransformerFactory.newInstance();
  Transformer transformer = tFactory.newTransformer(
    new StreamSource(application.getResourceAsStream("/policyMgmt/registry/VersionCompatibility.xsl")));
  StringWriter swriter = new StringWriter();
  String xmlString;

  // A missing step parameter is treated as step 1. Step 2 stores the chosen serviceId in the
  // session, because the step 3 form does not send it back.
  String step = request.getParameter("step");
  if (step == null || step.equals("1")) {
      xmlString = servicesBean.getAllServiceIds(sessionUser);
  } else if (step.equals("2")) {
     String serviceId = request.getParameter("serviceId");
     String op = request.getParameter("op");
     session.setAttribute("serviceCompatibility.serviceId", serviceId);
     xmlString = servicesBean.getAllServiceVersions(serviceId,op,sessionUser);
  } else if (step.equals("3")) {
     String submit = request.getParameter("submit");
     if(submit == null || submit.equals("Cancel")) {
      xmlString = "<Cancel/>";
     } else {
      // Step 3 depends on the serviceId stored by an earlier step 2 in the same session. Every
      // request parameter name other than "step" and "submit" is taken as a compatible service id,
      // and the parameter values are ignored.
      String serviceId = (String)session.getAttribute("serviceCompatibility.serviceId");
      Enumeration params = request.getParameterNames();
      List compatibleServiceIds = new ArrayList();
      while (params.hasMoreElements()) {
          String sid = (String) params.nextElement();
          if (!sid.equals("step") && !sid.equals("submit")) {
            compatibleServiceIds.add(sid);
          }
      }
      xmlString = servicesBean.updateCompatibleVersions(serviceId,compatibleServiceIds,sessionUser);
      // Policy attachments are updated only when the update result contains no "<Error>" text. If
      // updating or saving them throws, the user is redirected to CustomError.jsp with the
      // localized action, the exception message and a status, each URL-encoded as UTF-8.
      if(xmlString.indexOf("<Error>") == -1)
      {
        try
        {
          servicesBean.updatePolicyAttachments(policySetBean, sessionUser, I18NM);
          policySetBean.save(true,I18NM);
        }
        catch (Exception exp)
        {
          LoggerBean.log(Level.INFO, "Failed to modify service policy attachments", exp);
          exp.printStackTrace();
                                 String actionMsg =
                I18NM.getMessage("MSG_FAILED_TO_MODIFY_POLICY_ATTACHMENTS_BECAUSE_OF_THE_FOLLOWING_REASON_");
            String statusMsg = I18NM.getMessage("MSG_PLEASE_TRY_AGAIN");
            String redirectURL = request.getContextPath() +
                    "/policyMgmt/CustomError.jsp?header=" +
                    "Services" + "&action=" + URLEncoder.encode(String.valueOf(actionMsg), "UTF-8") +
                   "&message=" + URLEncoder.encode(String.valueOf(exp.getMessage()), "UTF-8") +
                   "&status=" + URLEncoder.encode(String.valueOf(statusMsg), "UTF-8");
          response.sendRedirect( I18NM.encodeURL( redirectURL ) );
        }
      }

     }
  } else {
     // Any other step value gives the stylesheet an "<Error/>" document.
     xmlString = "<Error/>";
  }

  Document dom;
  // The lock is held from clearing through parsing, so strings from concurrent requests cannot
  // interleave in the shared buffer. Each string is stored under its own message key as the name
  // attribute.
  synchronized (xmlBuffer) {
  xmlBuffer.setLength(0);
  appendToXML("MSG_SERVICES", I18NM.getMessage ("MSG_SERVICES"));
  appendToXML("MSG_VERSION_COMPATIBILITY_FOR_SERVICE_", I18NM.getMessage ("MSG_VERSION_COMPATIBILITY_FOR_SERVICE_"));
  appendToXML("MSG_REVIEW_COMPATIBLE_SERVICE_VERSIONS", I18NM.getMessage ("MSG_REVIEW_COMPATIBLE_SERVICE_VERSIONS"));

  appendToXML("MSG_CALLS_FOR_FOLLOWING_SERVICE_CAN_BE_REDIRECTED_TO_", I18NM.getMessage ("MSG_CALLS_FOR_FOLLOWING_SERVICE_CAN_BE_REDIRECTED_TO_"));
  appendToXML("LABELS_SERVICE_NAME", I18NM.getMessage ("LABELS_SERVICE_NAME"));
  appendToXML("LABELS_SERVICE_VERSION", I18NM.getMessage ("LABELS_SERVICE_VERSION"));
  appendToXML("LABELS_SERVICE_ID", I18NM.getMessage ("LABELS_SERVICE_ID"));
  appendToXML("MSG_SERVICE", I18NM.getMessage ("MSG_SERVICE"));

  appendToXML("MSG_PLEASE_SELECT_OR_DESELECT_THE_SERVICE", I18NM.getMessage ("MSG_PLEASE_SELECT_OR_DESELECT_THE_SERVICE"));

  appendToXML("MSG_EDIT_COMPATIBLE_SERVICE_VERSIONS", I18NM.getMessage ("MSG_EDIT_COMPATIBLE_SERVICE_VERSIONS"));

  appendToXML("BTN_SAVE", I18NM.getMessage ("BTN_SAVE"));
  appendToXML("BTN_CANCEL", I18NM.getMessage ("BTN_CANCEL"));
  appendToXML("MSG_OPERATION_WAS_CANCELLED", I18NM.getMessage ("MSG_OPERATION_WAS_CANCELLED"));

  appendToXML("MSG_SERVICE_VERSION_COMPATIBILITY_INFORMATION_IS_UPDATED_SUCCESSFULLY", I18NM.getMessage ("MSG_SERVICE_VERSION_COMPATIBILITY_INFORMATION_IS_UPDATED_SUCCESSFULLY"));
  appendToXML("MSG_SERVICE_VERSION_COMPATIBILITY_INFORMATION_COULD_NOT_BE_UPDATED", I18NM.getMessage ("MSG_SERVICE_VERSION_COMPATIBILITY_INFORMATION_COULD_NOT_BE_UPDATED"));


  appendToXML("MSG_USE_YOUR_BROWSER_BACK_", I18NM.getMessage ("MSG_USE_YOUR_BROWSER_BACK_"));
  appendToXML("BTN_OK", I18NM.getMessage ("BTN_OK"));

  DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

  DocumentBuilder builder = dbf.newDocumentBuilder();
  // The text is encoded as UTF-8 bytes for the parser, so localized characters in the messages
  // survive parsing.
  dom = builder.parse(new ByteArrayInputStream(getXML().getBytes("UTF-8")));
  }
  
  // The stylesheet receives the document's top-level nodes, the <msgs> element, as its "messages"
  // parameter, alongside the step XML it transforms.
  transformer.setParameter("messages",dom.getChildNodes());
  transformer.transform(new StreamSource(new StringReader(xmlString)),
    new StreamResult(swriter));
  
      out.write('\r');
      out.write('\n');
      out.print(swriter.toString());
      out.write("\r\n</html>\r\n\r\n");
    } catch (Throwable t) {
      // SkipPageException marks a deliberate stop rather than an error. Any other throwable clears
      // the buffered output and is handed to the page context's exception handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released whether the page completed or failed, as long as a factory
      // was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
