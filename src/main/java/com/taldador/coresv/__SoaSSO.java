/*
 * Renders a page that links a locale-chosen stylesheet and message-catalog script, then signs the
 * request's user into a single sign-on session and redirects to index.jsp. Request locale picks
 * resource paths: rewriteURL and getMsgCatalogURL try three locale-specific paths in turn and fall
 * back to the given URL. The session's SessionUser is created once per session under a lock, reset
 * on every request, and then given the user id and an AccessSession found by the new token.
 * Message helpers build catalog keys from text and return the text unchanged when lookup fails.
 */
package com.taldador.coresv;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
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

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __SoaSSO extends JspBase
  implements StaleIndicator
{
  /**
   * dateOnly is passed through as the date-time style argument, and the locale comes from the
   * given Localizer.
   */
  String format_DateTime(Date date, int dateOnly, Localizer I18NM)
  {
    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateOnly, I18NM.getLocale());
    return dateFormat.format(date);
  }

  /**
   * Single quotes are swapped for &apos; before MessageFormat runs, because MessageFormat treats a
   * quote as the start of literal text; e.g. "Don't {0}" with "go" becomes "Don&apos;t go" and
   * then "Don't go", where a raw quote would leave {0} unsubstituted. A literal &apos; already in
   * the input also comes back as a quote.
   */
  public String format(String globalizedMsg, Object[] arguments)
  {
    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
    String globalizedCompoundMessage =
      MessageFormat.format(globalizedMsg, arguments);
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
    return globalizedCompoundMessage;
  }

  /**
   * Tries a locale folder beside the file, most specific first. For "/styles/ccore_am.css" and
   * locale fr_CA it checks /styles/fr_CA/ccore_am.css, then the same path built from language and
   * country, then /styles/fr/ccore_am.css, and returns url when none exists. Backslashes from File
   * paths become slashes. Any exception, such as a URL with no parent folder, also returns url.
   */
  String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
  {
    try
    {
      // For a locale with no country, the second candidate ends in an underscore, e.g. "en_", so
      // it differs from the first.
      Locale locale = request.getLocale();
      File file = new File(url);
      String name = file.getName();
      String path = file.getParentFile().getPath();
      String fullLocalePath =
        new String(new StringBuffer().append(path).append("/").append(locale.toString()).
                   append("/").
                   append(name).
                   toString()).replace('\\', '/');
      if (ctxt.getResourceAsStream(fullLocalePath) != null)
        return fullLocalePath;
      String languageCountryPath =
        new String(new StringBuffer().append(path).append("/").
                   append(locale.getLanguage()).
                   append("_").
                   append(locale.getCountry()).
                   append("/").
                   append(name).
                   toString()).replace('\\', '/');
      if (ctxt.getResourceAsStream(languageCountryPath) != null)
        return languageCountryPath;
      String languagePath =
        new String(new StringBuffer().append(path).append("/").
                   append(locale.getLanguage()).
                   append("/").
                   append(name).
                   toString()).replace('\\', '/');
      if (ctxt.getResourceAsStream(languagePath) != null)
        return languagePath;
      return url;
    }
    catch (Exception ex)
    {
      return url;
    }
  }

  /**
   * Like rewriteURL but puts the locale in the file name. For "/js/messageCatalog.js" and fr_CA it
   * tries /js/messageCatalog_fr_CA.js, then the language_country form, then
   * /js/messageCatalog_fr.js, else url. A name with no dot makes substring(0, -1) throw, and url
   * is returned.
   */
  String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
  {
    try
    {
      Locale locale = request.getLocale();
      File file = new File(url);
      String name = file.getName();
      String path = file.getParentFile().getPath();
      String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
      String extension =
        name.substring(name.lastIndexOf('.') + 1, name.length());
      String fullLocalePath =
        new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).
                   append("_").
                   append(locale.toString()).
                   append(".").
                   append(extension).
                   toString()).replace('\\', '/');
      if (ctxt.getResourceAsStream(fullLocalePath) != null)
        return fullLocalePath;
      String languageCountryPath =
        new String(new StringBuffer().append(path).append("/").
                   append(nameWithoutExtension).
                   append("_").
                   append(locale.getLanguage()).
                   append("_").
                   append(locale.getCountry()).
                   append(".").
                   append(extension).
                   toString()).replace('\\', '/');
      if (ctxt.getResourceAsStream(languageCountryPath) != null)
        return languageCountryPath;
      String languagePath =
        new String(new StringBuffer().append(path).append("/").
                   append(nameWithoutExtension).
                   append("_").
                   append(locale.getLanguage()).
                   append(".").
                   append(extension).
                   toString()).replace('\\', '/');
      if (ctxt.getResourceAsStream(languagePath) != null)
        return languagePath;
      return url;
    }
    catch (Exception ex)
    {
      return url;
    }
  }

  /**
   * Uses the default key prefix "MSG_".
   */
  final String createGlobalizedMessage(String message, Localizer localizer)
  {
    return createGlobalizedMessage(message, "MSG_", localizer);
  }

  /**
   * Key is prefix plus the message with spaces turned into underscores and upper-cased; "Order
   * received" gives MSG_ORDER_RECEIVED. Any exception from key building or lookup returns the
   * message unchanged.
   */
  final String createGlobalizedMessage(String message, String prefix, Localizer localizer)
  {
    try
    {
      String key =
        new StringBuffer().append(prefix).
          append(message.replace(' ', '_').toUpperCase()).
          toString();
      return localizer.getMessage(key);
    }
    catch (Exception e)
    {
    }
    return message;
  }

  /**
   * Splits off a run of trailing digits: "Step12" gives ["Step", "12"], "Approve 3" gives
   * ["Approve ", "3"], "123" gives ["", "123"], and a name not ending in a digit gives null. An
   * empty name throws from charAt(-1).
   */
  final String[] splitStepName(String name)
  {
    int index = name.length() - 1;
    if (!Character.isDigit(name.charAt(index)))
      return null;

    // Walks left past digits; index ends on the last non-digit, or -1 when the whole name is
    // digits.
    for (; index >= 0 && Character.isDigit(name.charAt(index)); index--);

    String[] split = new String[2];
    split[0] = name.substring(0, index + 1);
    split[1] = name.substring(index + 1);
    return split;
  }

  /**
   * Translates the text part and appends the number unchanged; "Approve 3" looks up
   * MSG_STEP_NAME_APPROVE_ and adds "3". Names without trailing digits are looked up whole, and
   * any exception, such as from an empty name, returns the message.
   */
  final String getGlobalizedStepName(String message, Localizer localizer)
  {
    try
    {
      String[] split = splitStepName(message);
      if (split != null)
      {
        return new StringBuffer().append(createGlobalizedMessage(split[0],
                                                                 "MSG_STEP_NAME_",
                                                                 localizer)).append(split[1]).
          toString();
      }
      return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
    }
    catch (Exception e)
    {
    }
    return message;
  }

  /**
   * Stale when either /SoaSSO.jsp or /I18N.inc is reported stale by the context's checker.
   */
  public boolean _isStale()
  {
    StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
    File f = null;
    long lastModWhenBuilt = 0L;

    if (sci.isResourceStale("/SoaSSO.jsp", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    return false;
  }

  /**
   * Static form of _isStale using a caller-supplied checker.
   */
  public static boolean _staticIsStale(StaleChecker sci)
  {
    File f = null;
    long lastModWhenBuilt = 0L;

    if (sci.isResourceStale("/SoaSSO.jsp", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    return false;
  }

  /**
   * Writes a fixed block as cached bytes or as a String, by the same rule as the helpers below.
   */
  private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] bytes)
    throws IOException
  {
    if ((_WL_ENCODED_BYTES_OK) && (!_hasEncodingChanged(rsp)))
      ((ByteWriter)out).write(bytes, block);
    else
      out.print(block);
  }

  /**
   * False only for the four listed single-byte names; any other or null charset makes blocks print
   * as Strings.
   */
  private static boolean _hasEncodingChanged(ServletResponse rsp)
  {
    String curName = rsp.getCharacterEncoding();
    if (("ISO-8859-1".equals(curName)) || ("Cp1252".equals(curName)) || ("ISO8859_1".equals(curName)) || ("ASCII".equals(curName)))
    {
      return false;
    }
    if ("Cp1252".equals(curName)) return false;
    return true;
  }

  private static final String _WL_ORIGINAL_ENCODING = "Cp1252";
  private static final String _wl_block0 = "\r\n";

  private static byte[] _getBytes(String s)
  {
    try
    {
      return s.getBytes("Cp1252");
    }
    catch (UnsupportedEncodingException u)
    {
      _WL_ENCODED_BYTES_OK = false;
    }
    return null;
  }

  /**
   * Set true before the byte arrays below are built, since statics initialize in order; a
   * _getBytes failure clears it.
   */
  private static boolean _WL_ENCODED_BYTES_OK = true;
  private static final byte[] _wl_block0Bytes = _getBytes("\r\n");
  private static final String _wl_block1 = "\r\n";
  private static final byte[] _wl_block1Bytes = _getBytes("\r\n");
  private static final String _wl_block2 = "\r\n";
  private static final byte[] _wl_block2Bytes = _getBytes("\r\n");
  private static final String _wl_block3 = "\r\n";
  private static final byte[] _wl_block3Bytes = _getBytes("\r\n");
  private static final String _wl_block4 = "\r\n";
  private static final byte[] _wl_block4Bytes = _getBytes("\r\n");
  private static final String _wl_block5 = "\r\n";
  private static final byte[] _wl_block5Bytes = _getBytes("\r\n");
  private static final String _wl_block6 = "\r\n";
  private static final byte[] _wl_block6Bytes = _getBytes("\r\n");
  private static final String _wl_block7 = "\r\n";
  private static final byte[] _wl_block7Bytes = _getBytes("\r\n");
  private static final String _wl_block8 = "\r\n";
  private static final byte[] _wl_block8Bytes = _getBytes("\r\n");
  private static final String _wl_block9 = "\r\n";
  private static final byte[] _wl_block9Bytes = _getBytes("\r\n");
  private static final String _wl_block10 = "\r\n";
  private static final byte[] _wl_block10Bytes = _getBytes("\r\n");
  private static final String _wl_block11 = "\r\n";
  private static final byte[] _wl_block11Bytes = _getBytes("\r\n");
  private static final String _wl_block12 = "\r\n";
  private static final byte[] _wl_block12Bytes = _getBytes("\r\n");
  /**
   * Ends inside the href attribute and _wl_block14 starts with its closing quote, so the URL
   * printed between them fills the attribute; blocks 14 to 16 frame the two script src values the
   * same way.
   */
  private static final String _wl_block13 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

  private static final byte[] _wl_block13Bytes = _getBytes("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");

  private static final String _wl_block14 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

  private static final byte[] _wl_block14Bytes = _getBytes("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");

  private static final String _wl_block15 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

  private static final byte[] _wl_block15Bytes = _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");

  private static final String _wl_block16 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

  private static final byte[] _wl_block16Bytes = _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

  private static final String _wl_block17 = "\r\n\r\n";

  private static final byte[] _wl_block17Bytes = _getBytes("\r\n\r\n");

  private static final String _wl_block18 = "\r\n\r\n";

  private static final byte[] _wl_block18Bytes = _getBytes("\r\n\r\n");

  private static final String _wl_block19 = "\r\n";

  private static final byte[] _wl_block19Bytes = _getBytes("\r\n");

  private static final String _wl_block20 = "\r\n\r\n";

  private static final byte[] _wl_block20Bytes = _getBytes("\r\n\r\n");

  private static final String _wl_block21 = "\r\n";

  private static final byte[] _wl_block21Bytes = _getBytes("\r\n");

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag _activeTag = null;
    Object page = this;
    JspFactory __jspxFactory = JspFactory.getDefaultFactory();
    PageContext pageContext = __jspxFactory.getPageContext(this, request, response, null, true, 8192, true);

    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    HttpSession session = request.getSession(true);
    try
    {
      _writeText(response, out, "\r\n", _wl_block0Bytes);
      _writeText(response, out, "\r\n", _wl_block1Bytes);
      _writeText(response, out, "\r\n", _wl_block2Bytes);
      _writeText(response, out, "\r\n", _wl_block3Bytes);
      _writeText(response, out, "\r\n", _wl_block4Bytes);
      _writeText(response, out, "\r\n", _wl_block5Bytes);
      _writeText(response, out, "\r\n", _wl_block6Bytes);
      _writeText(response, out, "\r\n", _wl_block7Bytes);
      _writeText(response, out, "\r\n", _wl_block8Bytes);
      _writeText(response, out, "\r\n", _wl_block9Bytes);
      _writeText(response, out, "\r\n", _wl_block10Bytes);
      _writeText(response, out, "\r\n", _wl_block11Bytes);
      _writeText(response, out, "\r\n", _wl_block12Bytes);
      // Localizer for this request; later used to encode the redirect URL.
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      _writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", _wl_block13Bytes);

      // Context path plus the stylesheet path chosen by rewriteURL, e.g.
      // /app/styles/fr/ccore_am.css when only the language folder exists.
      out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).
                               append(rewriteURL("/styles/ccore_am.css", request,
                                                 application)).
                               toString()));
      _writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", _wl_block14Bytes);

      // Context path plus the message catalog chosen by getMsgCatalogURL.
      out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).
                               append(getMsgCatalogURL("/js/messageCatalog.js",
                                                       request,
                                                       application)).
                               toString()));
      _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", _wl_block15Bytes);

      out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
      _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", _wl_block16Bytes);
      _writeText(response, out, "\r\n\r\n", _wl_block17Bytes);


  // The servlet API ignores this once the body or parameters have been read, so it must come
  // before any such read.
  request.setCharacterEncoding("UTF-8");

      _writeText(response, out, "\r\n\r\n", _wl_block18Bytes);
      _writeText(response, out, "\r\n", _wl_block19Bytes);

  SessionUser sessionUser = null;
  // Checked first without a lock; the lock and second read are taken only when the attribute is
  // missing, so concurrent first requests in one session store a single SessionUser.
  sessionUser = (SessionUser)session.getAttribute("sessionUser");
  if (sessionUser == null) {
    synchronized (session) {
       sessionUser = (SessionUser)(session.getAttribute("sessionUser"));
       if(sessionUser == null) {
          sessionUser = new SessionUser();
          session.setAttribute("sessionUser", sessionUser);
       }
    }
  }
      _writeText(response, out, "\r\n\r\n", _wl_block20Bytes);

  // Reset runs before the login checks, so a request rejected below still leaves the session user
  // cleared.
  sessionUser.reset();
  // The /session/timeout value is taken as minutes and turned into seconds, e.g. 30 gives 1800; a
  // non-numeric value throws NumberFormatException into the handler below.
  int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
  session.setMaxInactiveInterval(60*timeoutMin);

  // Requires a container-authenticated user who is also in the ascontrol_admin role; either
  // failure ends the request through the exception handler.
  if( request.getUserPrincipal() == null )
  	throw new ServletException("No user is logged in");
  if( !request.isUserInRole("ascontrol_admin") )
  	throw new ServletException("User doesn't belong to appropriate group");

  // A null token stops the request before anything is stored in the session.
  String authenticationToken = LoginBean.createSSOSession();
  if( authenticationToken == null )
  	throw new ServletException("Error in creating SSO Session");

  session.setAttribute("token", authenticationToken);
  // The token is kept in the session under "token" and also used to look up the AccessSession
  // attached to the session user.
  AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authenticationToken);

  sessionUser.setUserId(request.getRemoteUser());
  sessionUser.setAccessSession(accessSession);
  // Redirects to index.jsp, with the URL encoded by the request's Localizer.
  response.sendRedirect(I18NM.encodeURL("index.jsp"));
      _writeText(response, out, "\r\n", _wl_block21Bytes);
    }
    catch (Throwable __ee)
    {
      while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(__ee);
    }
  }
}
