/*
 * Renders an HTML page that lists the element nodes of one document type, named by the docType
 * request parameter, together with the name-space map held by the session's NewDocBean.
 * _jspService writes the page head first, with a stylesheet and a JavaScript message catalog
 * picked for the request locale by rewriteURL and getMsgCatalogURL. It then checks or rebuilds the
 * session's SessionUser, optionally through single sign-on, before it reads the bean. The
 * SessionUser, the NewDocBean and the "token" attribute are shared with other pages through the
 * HTTP session. The message and step-name helpers turn English text into catalog keys and fall
 * back to the input text when a lookup throws.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.bizcockpit.NewDocBean;

import java.io.File;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

/**
 * Runs as a JSP servlet: the container calls _jspService once per request, and the helper methods
 * below keep no state between calls.
 */
public class _DocTypeElementList extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase {
  // For formatting date and time
  // /////////////////////////////////////////////////////
  String format_DateTime(Date d, int simpleDateFormatStyle,
      Localizer lH) {
    // The formatter is built for the locale of the given Localizer, so the same Date prints
    // differently for each user's language settings.
    OraDateFormat formatter = OraSimpleDateFormat.getDateTimeInstance(
        simpleDateFormatStyle, // dateStyle
        lH.getLocale()); // locale
    return formatter.format(d);
  }

  // For formatting complex messages. The paramters in the messages are passed
  // in arguments.
  // /////////////////////////////////////////////////////////////////////////
  public String format(String globalizedMsg, Object[] arguments) {
    // Replace all the ' with &apos; as java will replace them with a single '.
    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
    // MessageFormat treats a single quote as the start of quoted text, so every quote is swapped
    // for &apos; first and swapped back afterwards. For example, "It's {0}" with ["x"] gives "It's
    // x"; unswapped it would give "Its {0}". As a side effect, any literal "&apos;" already in the
    // message also comes out as a plain quote.
    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);

    // Replace all the &apos; with '
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;",
        "'");
    return globalizedCompoundMessage;
  }

  // Escapes HTML special characters before echoing request input into the page
  static String escapeHtml(String text) {
    // Null is passed through unchanged; JspWriter.print then writes it as the text "null".
    if (text == null)
      return null;
    // The initial capacity is the input length, and the buffer grows when an entity replaces a
    // single character.
    StringBuffer escaped = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // Each of the five markup-significant characters becomes an entity and all other characters
      // are copied as they are; for example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
      switch (c) {
      case '&': escaped.append("&amp;"); break;
      case '<': escaped.append("&lt;"); break;
      case '>': escaped.append("&gt;"); break;
      case '"': escaped.append("&quot;"); break;
      case '\'': escaped.append("&#39;"); break;
      default: escaped.append(c);
      }
    }
    return escaped.toString();
  }

  // For accessing CSS depending on the language
  // /////////////////////////////////////////////////////////////
  String rewriteURL(String url, HttpServletRequest req,
      ServletContext sc) {
    String path;
    try {
      // The locale comes from the browser's Accept-Language header, so the chosen stylesheet
      // follows the client rather than the server.
      Locale locale = req.getLocale();
      File f = new File(url);
      String filename = f.getName();
      // For a bare file name with no directory, getParentFile returns null and the resulting
      // exception falls through to the catch block, which keeps the original url.
      String prefix = f.getParentFile().getPath();
      // The replace turns a Windows file separator, which File may introduce into the prefix, back
      // into the '/' that servlet resource paths need.
      String loc = new String(prefix + "/" + locale.toString() + "/"
          + filename).replace('\\', '/');

      // We first try the full locale with country then we try just language,
      // ie /js/en_US, then /js/en, and finally /js
      if (sc.getResource(loc) != null) {
        // For locale fr_CA and url /styles/ccore_am.css, the first candidate is
        // /styles/fr_CA/ccore_am.css.
        path = loc;
      } else {
        // This candidate differs from the first only when the locale has a variant; for
        // en_US_POSIX the first try is /styles/en_US_POSIX/ccore_am.css and this one is
        // /styles/en_US/ccore_am.css.
        loc = new String(prefix + "/" + locale.getLanguage() + "_"
            + locale.getCountry() + "/" + filename).replace('\\', '/');
        if (sc.getResource(loc) != null) {
          path = loc;
        } else {
          // Language-only fallback: fr_CA looks up /styles/fr/ccore_am.css; if that resource is
          // also missing, the unlocalized url is used.
          loc = new String(prefix + "/" + locale.getLanguage() + "/"
              + filename).replace('\\', '/');
          if (sc.getResource(loc) != null) {
            path = loc;
          } else {
            path = url;
          }
        }
      }
    } catch (Exception e) {
      // Any failure, including getResource rejecting a malformed path, falls back to the url
      // exactly as it was passed in.
      path = url;
    }
    return path;
  }

  // For accessing the JS message catalog depending on the language
  // /////////////////////////////////////////////////////////////
  String getMsgCatalogURL(String url, HttpServletRequest req,
      ServletContext sc) {
    String path;
    try {
      Locale locale = req.getLocale();
      File f = new File(url);
      String filename = f.getName();
      String prefix = f.getParentFile().getPath();
      // The name splits at its last dot; a name without a dot makes substring throw, so the catch
      // block returns the original url.
      String base = filename.substring(0, filename.lastIndexOf('.'));
      String ext = filename.substring(filename.lastIndexOf('.') + 1, filename
          .length());
      // Unlike rewriteURL, the locale goes into the file name rather than a directory: for de_DE,
      // /js/messageCatalog.js is tried as /js/messageCatalog_de_DE.js, then (if the locale has a
      // variant) without it, then /js/messageCatalog_de.js, and finally as given.
      String loc = new String(prefix + "/" + base + "_" + locale.toString() + "."
          + ext).replace('\\', '/');

      // We first try the full locale with country then we try just language,
      // ie /messageCatalog_en_us.js, then /messageCatalog_en.js, and
      // finally /messageCatalog.js
      if (sc.getResource(loc) != null) {
        path = loc;
      } else {
        loc = new String(prefix + "/" + base + "_" + locale.getLanguage()
            + "_" + locale.getCountry() + "." + ext).replace('\\',
            '/');
        if (sc.getResource(loc) != null) {
          path = loc;
        } else {
          loc = new String(prefix + "/" + base + "_"
              + locale.getLanguage() + "." + ext).replace('\\', '/');
          if (sc.getResource(loc) != null) {
            path = loc;
          } else {
            path = url;
          }
        }
      }
    } catch (Exception e) {
      path = url;
    }
    return path;
  }

  // converts English message to the language dependant string
  // returns the stirng from handler, if conversion fails
  // it will return the English string
  final String createGlobalizedMessage(String engStr,
      Localizer lH) {
    // Plain messages use the MSG_ key prefix; step names call the three-argument form with
    // MSG_STEP_NAME_ instead.
    return createGlobalizedMessage(engStr, "MSG_", lH);
  }

  final String createGlobalizedMessage(String engStr, String prefix,
      Localizer lH) {
    String hKey;
    try {
      // The key is the prefix plus the English text, with spaces turned into underscores and the
      // result upper-cased; for example "Document Type" with MSG_ gives MSG_DOCUMENT_TYPE.
      hKey = prefix + engStr.replace(' ', '_').toUpperCase();
      // A null engStr or a lookup that throws lands in the catch block, so the caller gets the
      // English text rather than an exception.
      return lH.getMessage(hKey);
    } catch (Exception Ex) {
      // if the lookup fails then display the original message
      return engStr;
    }
  }

  // splits a stepname into two parts, the name and the numeric condition
  // associated with the name.
  final String[] splitStepName(String engStepName) {
    // Returns null when the step name does not end with digits.

    // finds the last character of the step name
    int sep = engStepName.length() - 1;

    // check if step name is condition based
    if (!Character.isDigit(engStepName.charAt(sep)))
      return null;

    // now find a sequence of numeric characters at the end of th string.
    while (Character.isDigit(engStepName.charAt(sep)) && sep >= 0)
      sep--;

    // After the scan, sep is the index of the last non-digit, so "Approve12" gives sep 6, name
    // "Approve" and number "12".
    String splitName[] = new String[2];

    // we will set the sep to the index at which the name string ends
    // and the numeric digits start
    splitName[0] = engStepName.substring(0, sep + 1); // name part
    // The numeric part is kept as a string, so leading zeros survive; "Step07" yields "07".
    splitName[1] = engStepName.substring(sep + 1); // numeric part

    return splitName;
  }

  final String getGlobalizedStepName(String engStepName,
      Localizer lH) {
    try {
      // An empty name makes charAt(-1) throw inside splitStepName; the catch block below then
      // returns the name unchanged.
      String splitName[] = splitStepName(engStepName);
      // Only the name part is localized and the digits are appended as they are; "Step 2" splits
      // into "Step " and "2", looks up MSG_STEP_NAME_STEP_, and appends 2 to the result.
      if (splitName != null)
        return createGlobalizedMessage(splitName[0], "MSG_STEP_NAME_",
            lH)
            + splitName[1].toString();
      else
        return createGlobalizedMessage(engStepName, "MSG_STEP_NAME_",
            lH);
    } catch (Exception Ex) {
      // Any exception returns the English step name, the same fallback that
      // createGlobalizedMessage uses.
      return engStepName;
    }
  }

  /**
   * The flag is static and guarded by double-checked locking, so _jspx_init runs once per class
   * load rather than once per request.
   */
  private static boolean _jspx_inited = false;

  /**
   * Its body is empty, so the one-time initialization step does nothing for this page.
   */
  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
  }

  public void _jspService(HttpServletRequest request,
      HttpServletResponse response) throws java.io.IOException,
      ServletException {
    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    String _value = null;
    java.util.Stack _jspxTagObjects = new java.util.Stack();
    try {
      // The unsynchronized check skips the lock on every request after the first; the second check
      // inside the lock stops two first requests from both initializing.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // The arguments ask for a session to be created if none exists, an 8192-character output
      // buffer, and automatic flushing; because of the buffer, the catch block can still clear
      // partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, "",
          true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      out
          .write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan for i18n changes 6/6/2005-->\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

      // The Localizer is resolved from the request and supplies every localized string written on
      // this page.
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out
          .write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out
          .print(new StringBuffer().append(request.getContextPath())
              .append(
                  rewriteURL("/styles/ccore_am.css", request,
                      application)).toString());
      out
          .write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out
          .print(new StringBuffer()
              .append(request.getContextPath())
              .append(
                  getMsgCatalogURL("/js/messageCatalog.js",
                      request, application)).toString());
      out
          .write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(
          "/js/I18NFunctions.js").toString());
      out
          .write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // This must come before the first getParameter call, because the container applies the
      // encoding only when it first decodes parameters; docType is read later, so it is decoded as
      // UTF-8.
      request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      com.taldador.webui.uibeans.SessionUser sessionUser = null;
      boolean _jspx_specialsessionUser = false;
      // Locking on the session means two concurrent requests in the same session create and store
      // at most one SessionUser.
      synchronized (session) {
        sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext
            .getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null) {
          _jspx_specialsessionUser = true;
          sessionUser = new com.taldador.webui.uibeans.SessionUser();
          pageContext.setAttribute("sessionUser", sessionUser,
              PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n");

      // Authentication failures are logged at INFO on this logger before the page throws.
      ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

      String sUser = sessionUser.getUserId();

      // If the /jsso/enable element is missing, calling equalsIgnoreCase on it throws, and the
      // request ends in the page's error handling.
      boolean useSSO = ServerConfig.getInstance().getConfig()
          .getElementValue("/jsso/enable").equalsIgnoreCase("true");
      String authToken = (String) session.getAttribute("token");

      // The configured timeout is in minutes and is multiplied by 60 below, because
      // setMaxInactiveInterval takes seconds; for example 30 becomes 1800.
      int timeoutMin = Integer.parseInt(ServerConfig.getInstance()
          .getConfig().getElementValue("/session/timeout"));

      // With SSO on, a request is refused unless it carries an authenticated principal in the
      // owsm_admin role, whatever the session already holds.
      if (useSSO
          && ((request.getUserPrincipal() == null) || (!request
              .isUserInRole("owsm_admin")))) {
        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
            "User not in role");
        throw new javax.servlet.ServletException(
            "No user is logged. Bad JSSO Configuration");
      } else if (sUser == null || sUser.equals("")) {
        // No user is bound to the session yet, so with SSO a new token is created and the
        // SessionUser is rebuilt from the container's remote user.
        if (useSSO) {
          authToken = LoginBean.createSSOSession();
          if (authToken == null) {
            iLOGGER
                .log(
                    com.taldador.ccore.util.logging.Level.INFO,
                    "Error in SSO creation");
            throw new javax.servlet.ServletException(
                "Error creating SSO session");
          } else {
            iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
                "New user session");
            session.setAttribute("token", authToken);
            // The session lifetime is set only when a new token is stored, so later requests keep
            // the timeout set at that point.
            session.setMaxInactiveInterval(60 * timeoutMin);

            // The reset clears the user's previous state before a new AccessSession is bound for
            // the new token.
            sessionUser.reset();
            AccessSession accessSession = AccessSessionFactory.getInstance()
                .getSession(authToken);

            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
          }
        } else if (authToken == null) {
          // Without SSO, an empty session user with no stored token is treated as an expired
          // session; with a token present the page renders with no user id.
          throw new SessionTimeoutException();
        }
      } else {
        if (useSSO) {
          // A logged-in user with SSO who lost the token gets a new one; failure to create it
          // aborts the page just as it does on first login.
          if (authToken == null) {
            authToken = LoginBean.createSSOSession();
            if (authToken == null) {
              iLOGGER
                  .log(
                      com.taldador.ccore.util.logging.Level.INFO,
                      "error creating sso session");
              throw new javax.servlet.ServletException(
                  "Error creating SSO session");
            } else {
              session.setAttribute("token", authToken);
              session.setMaxInactiveInterval(60 * timeoutMin);
            }
          }
          // If the SSO principal differs from the user cached in the session, the session is
          // rebound to the principal so one browser session cannot keep another user's access.
          if (!sUser.equals(request.getRemoteUser())) {
            iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
                "sso user different from session user, auth token available");

            // reset the session

            sessionUser.reset();
            AccessSession accessSession = AccessSessionFactory.getInstance()
                .getSession(authToken);

            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
          }
        }
      }
      out.write("\r\n");
      out.write("\r\n\r\n");
      // The bean is taken from the HTTP session, so the element list and name-space map come from
      // state that other bizcockpit pages have built.
      NewDocBean docBean = NewDocBean.getSessionInstance(session);

      // docType can be null when the parameter is missing; it is passed to the bean as it is, and
      // only the echoed copy below is escaped.
      String docType = request.getParameter("docType");
      String elms[] = docBean.findNodesForDocType(docType);

      out.write("\r\n<title>\r\n ");
      out.print(I18NM.getMessage("MSG_LIST_DOCUMENT_TYPE_ELEMENTS"));
      out
          .write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_DOCUMENT_TYPES"));
      out
          .write("</td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_DETAILS_FOR_DOCUMENT_"));
      out.write("&nbsp;");
      // The request value is escaped here because it comes straight from the query or form data.
      out.print(escapeHtml(docType));
      out
          .write("</td>\r\n              </tr>\r\n            </table>\r\n<!--Begin Table for Doc Elem Listing-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr bgcolor=\"#CCCCEE\">\r\n                  <td class=\"column_header\">");
      out.print(I18NM.getMessage("MSG_DOCUMENT_ELEMENT"));
      out.write("</td>\r\n                </tr>\r\n                ");

      // One table row is written per element name in the order the bean returns them; an empty
      // array leaves only the header row.
      for (int j = 0; j < elms.length; j++) {

        out
            .write("\r\n                <tr  bgcolor=\"#FFFFFF\">\r\n                  <td class=\"text_small_black\">");
        // Element names from the bean are printed as they are, without escaping.
        out.print(elms[j]);
        out.write("</td>\r\n                </tr>\r\n                ");

      }

      out
          .write("\r\n              </table>\r\n<!--End Table for Doc Listing-->\r\n            <BR>\r\n              <!--Begin Table for Name Spaces-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n                <tr>\r\n                  <td height=\"25\" align=\"center\">\r\n                    <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                      <tr>\r\n                        <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_NAME_SPACE_REFERENCE"));
      out.write("</td>\r\n                      </tr>\r\n");

      // The name-space map is read from the same bean instance, so it reflects the bean's state
      // rather than anything depending on docType.
      Map nsMap = docBean.getNameSpaceMap();

      // Rows follow the map's iteration order, which depends on the Map implementation the bean
      // returns.
      Iterator iter = nsMap.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry entry = (Map.Entry) iter.next();
        String key = (String) entry.getKey();
        String val = (String) entry.getValue();
        out.write("\r\n\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
        // Each row prints the entry's value before its key, separated by a colon.
        out.print(val);
        out.write(" : ");
        out.print(key);
        out.write("</td>\r\n                      </tr>\r\n");

      }

      out
          .write("\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Name Spaces-->\r\n          <BR>\r\n              <!--Begin Table for OK button-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                  <form action=\"DocTypeList.jsp\" method=\"POST\">\r\n                    <input class=\"Button\" type=\"submit\" value=\"&nbsp;OK&nbsp;\">\r\n                  </form>\r\n                  </td>\r\n              </table>\r\n              <!--End Table for OK button-->\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Buffered partial output is discarded so that the error handling does not follow half a
      // page; with an unbuffered writer there is nothing to clear.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // handlePageException passes the Throwable to the page's error handling; if pageContext was
      // never obtained, the Throwable is dropped here.
      if (pageContext != null)
        pageContext.handlePageException(t);
    } finally {
      // Any tag handlers pushed during rendering are released before the page context is returned
      // to the factory, even on error.
      while (!_jspxTagObjects.empty())
        ((javax.servlet.jsp.tagext.Tag) _jspxTagObjects.pop()).release();
      // The page context is released only if the factory was obtained, since a failure before that
      // point leaves nothing to release.
      if (_jspxFactory != null)
        _jspxFactory.releasePageContext(pageContext);
    }
  }
}
