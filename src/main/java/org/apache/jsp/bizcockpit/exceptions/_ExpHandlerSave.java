/*
 * Serves the confirmation page shown after an exception-handler rule is saved. It localizes the
 * page from the request locale, choosing a stylesheet and message-catalog script by trying
 * locale-specific resource paths before the plain ones. It then makes sure the session holds a
 * "sessionUser" and, when SSO is enabled in the server config, creates or refreshes the "token"
 * session attribute and the user's access session. Next it takes the rule held by the session's
 * ExceptionHandlerBean: with no rule it redirects to ExpHandlerMain.jsp, otherwise it saves and
 * clears the rule and writes a localized success message with a link to ShowRule.jsp. The format
 * and escapeHtml helpers build that message text.
 */
package org.apache.jsp.bizcockpit.exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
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

import org.apache.jasper.runtime.JspException;

/**
 * Extends the WebSphere JSP base class, so the container calls _jspService once per request on a
 * shared instance; the helpers keep no per-request state in fields.
 */
public class _ExpHandlerSave
    extends HttpJspBase {

  String format_DateTime( Date date, int dateStyle, Localizer I18NM )
  {
    // A date-time formatter is built on every call from the Localizer's locale, with dateStyle
    // used for both the date part and the time part.
    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance( dateStyle, I18NM.getLocale());
    return dateFormat.format(date);

  }

  public String format( String globalizedMsg, Object arguments[] )
  {
    // MessageFormat treats a single quote as a quoting character, so "Rule '{0}' saved" would
    // print {0} literally; hiding each apostrophe as "&apos;" lets every placeholder be replaced.
    globalizedMsg = globalizedMsg.replaceAll( "'", "&apos;" );
    // Arguments are placed by index, {0} taking arguments[0] and so on; a catalog string that is
    // not a valid pattern makes this call throw.
    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
    // Turns the hidden apostrophes back into real quotes. An "&apos;" already present in the
    // catalog text is also turned into a quote.
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll( "&apos;", "'" );
    return globalizedCompoundMessage;
  }

  // Escapes text for use in HTML content and attribute values
  String escapeHtml( String text )
  {
    // String.valueOf turns a null argument into the text "null", so a missing value is shown
    // rather than raising an error.
    String value = String.valueOf(text);
    // The buffer is sized to the input length, since the escaped text is never shorter.
    StringBuffer escaped = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '&': escaped.append("&amp;"); break;
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '"': escaped.append("&quot;"); break;
        // The numeric entity is used for the apostrophe so the result can also sit inside
        // single-quoted attributes.
        case '\'': escaped.append("&#39;"); break;
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  }


  /**
   * Returns the first existing resource among url's directory plus locale.toString(),
   * language_country and language subfolders, or url itself. Example: "/styles/ccore_am.css" with
   * locale de_DE tries /styles/de_DE/ccore_am.css twice, then /styles/de/ccore_am.css.
   */
  String rewriteURL( String url, javax.servlet.http.HttpServletRequest request, javax.servlet.ServletContext ctxt)
  {
     try
     {
        Locale locale = request.getLocale();
        File file = new File(url);
        String name = file.getName();
        // A URL with no parent directory makes getParentFile return null; the exception is caught
        // below and the plain URL is returned.
        String path = file.getParentFile().getPath();
        String contextual_path;

        // File may build its path with backslashes on Windows, so they are turned into slashes
        // before the lookup in the web context.
        contextual_path = new String(path + "/" + locale.toString() + "/" + name).replace('\\', '/');
        // A non-null stream means the resource exists in the web application; the stream is only
        // used for this existence test.
        if (ctxt.getResourceAsStream(contextual_path) != null)
        {
           return contextual_path;
        }

        // For a locale without a variant this path matches the first one, so it only differs when
        // locale.toString() carries a variant.
        contextual_path = new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + name).replace('\\', '/');
        if (ctxt.getResourceAsStream(contextual_path) != null)
        {
           return contextual_path;
        }

        contextual_path = new String(path + "/" + locale.getLanguage() + "/" + name).replace('\\', '/');
        if (ctxt.getResourceAsStream(contextual_path) != null)
        {
           return contextual_path;
        }
     }
     catch(Exception ex)
     {
     } // fall back to the unlocalized URL

     // Reached when no localized resource exists or any step above threw.
     return url;

  } // end rewriteURL

  /**
   * Like rewriteURL but puts the locale into the file name before the extension. Example:
   * "/js/messageCatalog.js" with fr_CA tries /js/messageCatalog_fr_CA.js, the same path again,
   * then /js/messageCatalog_fr.js, then returns the URL as given.
   */
  String getMsgCatalogURL( String url, javax.servlet.http.HttpServletRequest request, javax.servlet.ServletContext ctxt)
  {
     try
     {
        Locale locale = request.getLocale();
        File file = new File(url);
        String name = file.getName();
        String path = file.getParentFile().getPath();
        // A name without a dot gives lastIndexOf -1 and substring(0, -1) throws, so such a URL
        // comes back as given.
        String baseName = name.substring(0, name.lastIndexOf('.'));
        String extensionName = name.substring(name.lastIndexOf('.')+1, name.length());
        String contextual_path;

        contextual_path = new String(path + "/" + baseName + "_" + locale.toString() + "." +
               extensionName).replace('\\', '/');
        if (ctxt.getResourceAsStream(contextual_path) != null)
        {
           return contextual_path;
        }

        contextual_path = new String(path + "/" + baseName + "_" + locale.getLanguage() + "_" + locale.getCountry() +
                       "." + extensionName).replace('\\', '/');

        if (ctxt.getResourceAsStream(contextual_path) != null)
        {
           return contextual_path;
        }

        contextual_path = new String(path + "/" + baseName + "_" + locale.getLanguage() + "." +
               extensionName).replace('\\', '/');
         if (ctxt.getResourceAsStream(contextual_path) != null)
        {
           return contextual_path;
        }
     }
     catch(Exception ex)
     {
     } // fall back to the unlocalized URL

     return url;

  } // end getMsgCatalogURL

  /**
   * Uses the general "MSG_" prefix for keys in the message catalog.
   */
  final String createGlobalizedMessage( String message, Localizer localizer )
  {
    return createGlobalizedMessage( message, "MSG_", localizer );
  }


  final String createGlobalizedMessage( String message, String msgPrefix, Localizer localizer )
  {
    try
    {
      String key;

      // Example: message "rule saved" with prefix "MSG_" gives key "MSG_RULE_SAVED".
      key = msgPrefix + message.replace(' ', '_').toUpperCase();

      return localizer.getMessage( key );
    }
    catch (Exception e )
    {
      // Any exception from the key building or the lookup yields the untranslated message instead
      // of failing the page.
      return message;
     }
  }

  /**
   * Splits a step name at its trailing digits, returning {prefix, digits}, or null when the last
   * character is not a digit. Example: "Approve12" gives {"Approve", "12"}.
   */
  final String[] splitStepName( String stepName )
  {
    int len = stepName.length() - 1;
    // Only names ending in a numeric discriminator are split
    if ( !Character.isDigit(stepName.charAt(len)))
    {
      return null;
    }

    // The loop walks left over the digits; len ends on the last non-digit character, so the prefix
    // runs through len and the number starts at len+1.
    while(Character.isDigit(stepName.charAt(len)) && len >= 0)
    {
        len--;
    }
    String [] stringArray = new String[2];
    // Message Code definition
    stringArray[0] = stepName.substring(0,len+1);
    // Step Number
    stringArray[1] = stepName.substring(len+1);

    return stringArray;
  }

  /**
   * Translates only the text part of a step name and appends the numeric suffix unchanged, using
   * the "MSG_STEP_NAME_" prefix.
   */
  final String getGlobalizedStepName( String stepName, Localizer localizer )
  {
    try
    {
      // need to handle the case of a trailing numeric discriminator
      String[] splitArray = splitStepName( stepName );
      if(splitArray != null)
      {
           // Example: "Approve12" looks up "MSG_STEP_NAME_APPROVE" and appends "12" to the
           // translated text.
           return createGlobalizedMessage( splitArray[0], "MSG_STEP_NAME_", localizer ) +
                          splitArray[1];

      }
      else
         return createGlobalizedMessage( stepName, "MSG_STEP_NAME_", localizer );

    }
    catch (Exception e )
    {
       // Any exception while splitting or translating gives the original step name.
       return stepName;
    }
  } // end getGlobalizedStepName

  public final void _jspx_init() throws JspException {
}

  /**
   * Static, so the flag is shared by all instances of this page class in the class loader.
   */
  private static boolean _jspx_inited = false;


public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {
  JspFactory          factory     = null;
  PageContext         pageContext = null;
  HttpSession         session     = null;
  ServletContext      application = null;
  ServletConfig       config      = null;
  JspWriter           out         = null;
  Object              page        = this;
  String              dsId        = null;
  // Tag handlers pushed here are released in the finally block; this page pushes none, so that
  // loop does nothing.
  Stack               _jspx_TagHandlerStack = new Stack();

  try {
    if (!_jspx_inited) {
      synchronized (this) {
        // The flag is checked again inside the lock so that when several requests arrive together
        // only one of them runs _jspx_init.
        if (!_jspx_inited) {
          _jspx_init();
          _jspx_inited = true;
        }
      }
    }
    factory = JspFactory.getDefaultFactory();
    // The content type is set before the page context and writer are obtained, so the writer
    // encodes the output as UTF-8.
    response.setContentType("text/html; charset=UTF-8");
    // Arguments ask for a session (true), an 8192-byte output buffer and auto-flush; the session
    // is therefore always non-null below.
    pageContext = factory.getPageContext(this, request, response, "", true, 8192, true);
    application = pageContext.getServletContext();
    config      = pageContext.getServletConfig();
    session     = pageContext.getSession();
    out         = pageContext.getOut();

    out.write("<HTML>\r\n<HEAD>\r\n");
    out.write("\r\n");
    out.write("\r\n");
    out.write("\r\n");
    out.write("\r\n");
    out.write("\r\n");
    out.write("\r\n");
    out.write("\r\n");
    out.write("\r\n");
    out.write("\r\n");

      /*-- use the browser's locale to choose a language specific stylesheet --*/

Localizer I18NM = ServletHelper.getLocalizerInstance( request );

    out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
    // The context path is prefixed because rewriteURL returns a path relative to the web
    // application.
    out.print(
        request.getContextPath() +
        rewriteURL("/styles/ccore_am.css", request, application)
      );
    out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
    out.print(
            request.getContextPath() +
            getMsgCatalogURL("/js/messageCatalog.js", request, application)
        );
    out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
    out.print( request.getContextPath() + "/js/I18NFunctions.js" );
    out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
    out.write("\r\n");
    out.write("\r\n");
    request.setCharacterEncoding("UTF-8");
    out.write("\r\n\r\n");
    out.write("\r\n");
    out.write("\r\n");
    out.write("\r\n");
    out.write("\r\n");
    out.write("\r\n");
    out.write("\r\n");
    out.write("\r\n");

  // createdHere records whether this request made the session user.
  SessionUser sessionUser = null;
  boolean createdHere = false;
  // Locking on the session keeps two concurrent requests of one session from each storing a new
  // SessionUser.
  synchronized (session) {
      sessionUser = (SessionUser) pageContext.getAttribute("sessionUser",PageContext.SESSION_SCOPE);
if (sessionUser == null){
     createdHere = true;
     sessionUser = new SessionUser();
  pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
     }
 }

    out.write("\r\n");

  ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
  // Get current user name
  String sUser = sessionUser.getUserId();
  // SSO is on only when the config value "/jsso/enable" equals "true" in any letter case.
  boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue
                       ("/jsso/enable").equalsIgnoreCase("true");
  String authToken = (String) session.getAttribute("token");
  // The session timeout config value is in minutes and must parse as an integer, or the page
  // fails.
  int timeoutMin = Integer.parseInt(
                       ServerConfig.getInstance().getConfig().getElementValue
                       ("/session/timeout"));
  // With SSO enabled, the request must carry a principal in the required role
  if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")))
  {
      //No user is logged in, jsso configuration must be wrong
      iLOGGER.log(Level.INFO, "User not in role");
      throw new ServletException
              ("No user is logged. Bad JSSO Configuration");
  }
  // No user in the session: with SSO a fresh token and access session are created for the remote
  // user; without SSO a missing token means the session has timed out.
  if(sUser == null || sUser.equals("")) {
      if (useSSO) {
          authToken = LoginBean.createSSOSession();
          if (authToken == null) {
              iLOGGER.log(Level.INFO, "Error in SSO creation");
              throw new ServletException("Error creating SSO session");
          }
          iLOGGER.log(Level .INFO , "New user session");
          session.setAttribute("token", authToken);
          // setMaxInactiveInterval takes seconds, so a configured timeout of 30 minutes gives
          // 1800.
          session.setMaxInactiveInterval(60 * timeoutMin);
          // The session user is reset before the new id and access session are set, so nothing
          // from an earlier login is kept.
          sessionUser.reset();
          AccessSession accessSession =
                  AccessSessionFactory.getInstance().getSession(authToken);
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(accessSession);
      }
      else if (authToken == null)
      {
              // Without SSO, a session that has a token but no user id passes through unchanged.
              throw new SessionTimeoutException();
      }
  }
  else {
      // A user session exists check if it has to be renewed
      if (useSSO) {
          // If the token is null create the token
          if (authToken == null)
          {
              // A logged-in session that lost its token gets a new one, so the access session
              // lookups below have a token.
              authToken = LoginBean.createSSOSession();
              if (authToken == null) {
                  iLOGGER.log(Level.INFO, "error creating sso session");
                  throw new ServletException("Error creating SSO session");
              }
              session.setAttribute("token", authToken);
              session.setMaxInactiveInterval(60 * timeoutMin);
          }
          // Check if the remote user corresponds with the one
          // in the session, could have changed between requests.
          if (!sUser.equals(request.getRemoteUser()))
          {
              // The SSO principal may change between requests in the same HTTP session; the
              // session user is then rebuilt for the new remote user with the current token.
              iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
              sessionUser.reset();
              AccessSession accessSession =
                      AccessSessionFactory.getInstance().getSession(authToken);
              sessionUser.setUserId(request.getRemoteUser());
              sessionUser.setAccessSession(accessSession);
          }
      }
  }

    out.write("\r\n");
    out.write("\r\n\r\n");

  // The bean is taken from the session, so the rule saved here is the one earlier pages of the
  // rule builder left in it.
  ExceptionHandlerBean handlerBean = ExceptionHandlerBean.getSessionInstance( session );
  Rule rule = handlerBean.getRule();

  /*
   *   Check to see if a Rule is set in the ExceptionHandlerBean.  If not, go back to the main page.
   */
  if (rule == null)
  {
      // encodeURL is used so the redirect keeps the session when cookies are not used; the return
      // skips the page body, and the finally block still releases the page context.
      response.sendRedirect( I18NM.encodeURL(request.getContextPath() + "/bizcockpit/exceptions/ExpHandlerMain.jsp"));
      return;
  }
  else
  {
      // The rule is saved before it is cleared; the local rule reference read above is what the
      // page below uses for its name.
      handlerBean.saveRule();
      handlerBean.clearRule();
   }

    out.write("\r\n\r\n\r\n<title>\r\n");
    out.print( I18NM.getMessage("MSG_ALERT_RULE_BUILDER") );
    out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\" class=\"text_small_black\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
    out.print( I18NM.getMessage("MSG_ALERT_RULES") );
    out.write("</td>\r\n              </tr>\r\n            </table>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <!--Begin Table for message dialog-->\r\n              <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" width=\"396\">");
    out.print( I18NM.getMessage("MSG_OPERATION_SUCCESSFUL") );
    out.write("</td>\r\n                </tr>\r\n              </table>\r\n              <table table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n\r\n                <td class=\"table_header\">");
    out.print( I18NM.getMessage("MSG_CONFIRMATION_MESSAGE") );
    out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td>\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\r\n                      <tr>\r\n\r\n                      <td class=\"text_small_black\"> ");
    // The rule name is HTML-escaped before being placed in the message, so markup in a name is
    // shown as text. The closing entity is written without its semicolon, so the result depends on
    // how the browser reads a bare "&quot".
    out.print( format(  I18NM.getMessage("MSG_HANDLER_CREATED"), new Object[] {"&quot;" + escapeHtml(rule.getName()) +  "&quot"} ));
    out.write("</td>\r\n                    </tr>\r\n                      <tr>\r\n\r\n                      <td class=\"text_small_black\"> ");
    // The message gets two arguments, the opening anchor as {0} and the closing tag as {1}, so the
    // catalog decides which words become the link. The rule name is URL-encoded as UTF-8 for the
    // query string, and a null name becomes "null".
    out.print( format(  I18NM.getMessage("MSG_CLICK_HERE_TO_VIEW"),
        new Object[] {"<a href=\"ShowRule.jsp?rule=" + URLEncoder.encode(String.valueOf(rule.getName()), "UTF-8") + "\">", "</a>"} ) );
    out.write("</td>\r\n                      </tr>\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for message dialog-->\r\n              <!--Begin Table for OK button-->\r\n              <br/>\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                  <form action=\"ListExpHandlers.jsp\" method=\"POST\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"");
    // The OK form posts to ListExpHandlers.jsp, taking the user back to the list of handlers.
    out.print( I18NM.getMessage("BTN_OK") );
    out.write("\">\r\n                  </form>\r\n                  </td>\r\n\t\t\t\t</tr>\r\n              </table>\r\n              <!--End Table for OK button-->\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n\t</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
  } catch (Throwable t) {
    // Unflushed output is discarded so the error page is not mixed with part of this page.
    if (out != null && out.getBufferSize() != 0)
      out.clearBuffer();
    // handlePageException passes the failure, such as SessionTimeoutException or the SSO
    // ServletExceptions, to the container's error handling.
    if (pageContext != null) pageContext.handlePageException(t);
  } finally {
    while (!_jspx_TagHandlerStack.empty())
      ((Tag) _jspx_TagHandlerStack.pop()).release();
    // The page context is released on every path, including the redirect and the error path.
    if (factory != null) factory.releasePageContext(pageContext);

  }
}

}
