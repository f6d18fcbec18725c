/*
 * Serves the page that fires or schedules the business rules named in the request, and reports the
 * outcome as HTML. On each request it writes static markup and locale-specific stylesheet and
 * script links. It then makes sure the session holds a SessionUser and checks the login, with
 * single sign-on when the server config enables it. Next it copies date, directory and interval
 * parameters into a TriggerBean and redirects to an error page if a date or the interval is bad.
 * Finally it asks the bean to fire or schedule the rules and renders a success or failure panel.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.exceptions.EngineAccessException;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.TriggerBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.text.ParseException;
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
import weblogic.utils.StringUtils;

/**
 * Implements StaleIndicator so the container can ask, through _isStale or _staticIsStale, whether
 * any resource this page depends on has changed.
 */
public final class __triggerRule extends JspBase implements StaleIndicator {
  /**
   * Formats dt with the style code fmt in the Localizer's locale; fmt is passed straight to the
   * date-time factory.
   */
  String format_DateTime(Date dt, int fmt, Localizer I18NM) {
    OraDateFormat ordf = OraSimpleDateFormat.getDateTimeInstance(fmt, I18NM.getLocale());
    return ordf.format(dt);
  }

  /**
   * Fills {n} placeholders in msg from arg. Single quotes are hidden first because MessageFormat
   * treats a quote as an escape. For example, "Rule '{0}' fired" with arg "X" would keep "{0}" as
   * literal text, but with the quotes hidden it becomes "Rule &apos;X&apos; fired" and then "Rule
   * 'X' fired".
   */
  public String format(String msg, Object arg[])
  {
	  String globalizedMsg = msg.replaceAll("'","&apos;");
	  String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arg);
	  globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
	  return globalizedCompoundMessage;
  }

  /**
   * Looks for a locale subdirectory copy of msgUrl in the web application and returns the first
   * path that exists. For "/styles/ccore_am.css" and locale de_DE it tries
   * "/styles/de_DE/ccore_am.css", then language_country (the same path unless the full locale
   * string carries more), then "/styles/de/ccore_am.css", and falls back to msgUrl.
   */
  String rewriteURL(String msgUrl, HttpServletRequest req, ServletContext sctx) {
	  try {
		  Locale locale = req.getLocale();
		  File f = new File(msgUrl);
		  String fileName = f.getName();
		  // A path with no parent directory gives null here, and the resulting exception is caught
		  // below, so msgUrl comes back unchanged.
		  String dirName = f.getParentFile().getPath();
		  // Backslashes are turned into '/' because File.getPath uses the platform separator,
		  // while servlet resource paths need '/'.
		  String locFileName = new String(dirName + "/" + locale.toString() + "/" +
				  fileName).replace('\\', '/');
		  if (sctx.getResourceAsStream(locFileName) != null) {
			  return locFileName;
		  }
		  else {
			  locFileName = new String(dirName + "/" + locale.getLanguage()
			  		+ "_" + locale.getCountry() + "/" + fileName).replace('\\', '/');
			  if (sctx.getResourceAsStream(locFileName) != null) {
				  return locFileName;
			  }
			  else {
				  locFileName = new String(dirName + "/" + locale.getLanguage()
				  		+ "/" + fileName).replace('\\', '/');
				  if (sctx.getResourceAsStream(locFileName) != null) {
					  return locFileName;
				  }
				  else {
					  return msgUrl;
				  }
			  }
		  }
	  } catch (Exception e) {
		  return msgUrl;
	  }
  }

  /**
   * Same fallback order as rewriteURL, but the locale becomes a filename suffix instead of a
   * directory. For "/js/messageCatalog.js" and fr_CA it tries "/js/messageCatalog_fr_CA.js", then
   * the language_country form, then "/js/messageCatalog_fr.js", and otherwise returns msgUrl.
   */
  String getMsgCatalogURL(String msgUrl, HttpServletRequest req, ServletContext sctx) {
	  try {
		  Locale locale = req.getLocale();
		  File f = new File(msgUrl);
		  String fileName = f.getName();
		  String dirName = f.getParentFile().getPath();
		  // A filename with no '.' makes lastIndexOf return -1, so substring throws and the catch
		  // returns msgUrl.
		  String tempFileName = fileName.substring(0, fileName.lastIndexOf('.'));
		  String extension = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
		  String locFileName = new String(dirName + "/" + tempFileName + "_" +
				  locale.toString() + "." + extension).replace('\\', '/');
		  if (sctx.getResourceAsStream(locFileName) != null) {
			  return locFileName;
		  }
		  else {
			  locFileName = new String(dirName + "/" + tempFileName + "_"
					  + locale.getLanguage() + "_" + locale.getCountry() + "."
					  	+ extension).replace('\\', '/');
			  if (sctx.getResourceAsStream(locFileName) != null) {
				  return locFileName;
			  }
			  else {
				  locFileName = new String(dirName + "/" + tempFileName + "_" +
						  locale.getLanguage() + "." + extension).replace('\\', '/');
				  if (sctx.getResourceAsStream(locFileName) != null) {
					  return locFileName;
				  }
				  else {
					  return msgUrl;
				  }
			  }
		  }
	  } catch (Exception e) {
		  return msgUrl;
	  }
  }

  // Globalize message from message Catalog messages
  final String createGlobalizedMessage(String entityName, Localizer I18NM)
  {
	  return (createGlobalizedMessage(entityName, "MSG_",I18NM));
  }

  /**
   * Builds a catalog key from type plus the entity name upper-cased with spaces turned into
   * underscores, so "Order Total" with "MSG_" looks up "MSG_ORDER_TOTAL". If the lookup throws,
   * the entity name itself is returned as display text.
   */
  final String createGlobalizedMessage(String entityName, String type, Localizer I18NM)
  {
	  try {
		  String key;
		  key = new StringBuffer().append(type).append(entityName.replace(' ', '_').toUpperCase()).toString();
		  return I18NM.getMessage(key);
	  } catch (Exception exp) {
	  		return entityName;
	  }
  }

  /**
   * Splits a trailing run of digits off stepName. "Step12" gives {"Step", "12"}, and an all-digit
   * "42" gives {"", "42"} because cnt ends at -1. A name that does not end in a digit gives null.
   * An empty name throws, since charAt(-1) is out of range.
   */
  final String[] splitStepName(String stepName)
  {
	  int cnt = stepName.length() - 1;
	  if (!Character.isDigit(stepName.charAt(cnt)))
		  return null;
	  else {
		  while (cnt >= 0 && Character.isDigit(stepName.charAt(cnt))) {
			  cnt--;
		  }
		  String ret[] = new String[2];
		  ret[0] = stepName.substring(0, cnt + 1);
		  ret[1] = stepName.substring(cnt + 1);
		  return ret;
	  }
  }

  /**
   * Localizes the text part of a step name and reattaches any numeric suffix. "Review2" looks up
   * "MSG_STEP_NAME_REVIEW" and appends "2". Any exception, including one from an empty name in
   * splitStepName, returns stepName unchanged.
   */
  final String getGlobalizedStepName(String stepName, Localizer I18NM)
  {
	  try {
		  String parsedName[] = splitStepName(stepName);
		  if (parsedName != null) {
			  return new StringBuffer().append(createGlobalizedMessage(parsedName[0], "MSG_STEP_NAME_",I18NM))
			  	.append(parsedName[1]).toString();
		  } else {
			  return (createGlobalizedMessage(stepName, "MSG_STEP_NAME_",I18NM));
		  }
	  } catch (Exception exp) {
		  return stepName;
	  }
  }

  /**
   * Returns true as soon as one of three resources is stale: the page and two include files. The
   * servlet context must implement StaleChecker, or the cast throws ClassCastException.
   */
  public boolean _isStale() {
    StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
    File f = null;
    long lastModWhenBuilt = 0;
    if (sci.isResourceStale("/bizcockpit/triggerRule.jsp", 1181761691185L, "8.1.3.0", "GMT-08:00"))
        return true;

    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
        return true;

    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
        return true;
    return false;
  }

  /**
   * Runs the same three checks as _isStale, but the method is static and takes the checker as an
   * argument, so it needs no servlet instance.
   */
  public static boolean _staticIsStale(StaleChecker sci) {
    File f = null;
    long lastModWhenBuilt = 0;
    if (sci.isResourceStale("/bizcockpit/triggerRule.jsp", 1181761691185L, "8.1.3.0", "GMT-08:00"))
        return true;

    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
        return true;

    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
        return true;
    return false;
  }

  private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
    throws IOException {
    // Write the pre-encoded UTF-8 bytes while the response still uses UTF-8
    // and the encoding was available when the bytes were built.
    if (encodedBytesOk && !hasEncodingChanged(rsp))
        ((ByteWriter)out).write(blockBytes, block);

    // Otherwise print the string itself
    else
        out.print(block);
  }

  /**
   * Compares with exact, case-sensitive equality, so a response that reports "utf-8" counts as
   * changed and writeText falls back to printing strings.
   */
  private static boolean hasEncodingChanged(ServletResponse rsp) {
    if (originalEncoding.equals(rsp.getCharacterEncoding()))
        return false;
    else
        return true;
  }

  /**
   * Shared by all requests. It goes false for good once getBytes fails. It must be declared above
   * the block fields, because static initializers run in text order; if it came after them, its
   * initializer would reset it to true after a failure.
   */
  private static boolean encodedBytesOk = true;
  private final static String originalEncoding = "UTF-8";

  /**
   * Runs once per block during class initialization; a null result is never written, because
   * encodedBytesOk is then false.
   */
  private static byte[] getBytes(String block) {
      try {
        return block.getBytes(originalEncoding);
      }
      catch (UnsupportedEncodingException u) {
        encodedBytesOk = false;
        return null;
      }
    }

  /**
   * Static markup fragments that _jspService writes in a fixed order between dynamic values. Each
   * byte array holds the same text already encoded as UTF-8, so each request skips the encoding
   * step.
   */
  private final static String block0 = "<!-- Changed due to build errors -->\r\n\r\n\r\n";
    private final static byte[] block0Bytes = getBytes(block0);
  private final static String block1 = "\r\n";
    private final static byte[] block1Bytes = getBytes(block1);
  private final static String block2 = "\r\n";
    private final static byte[] block2Bytes = getBytes(block2);
  private final static String block3 = "\r\n";
    private final static byte[] block3Bytes = getBytes(block3);
  private final static String block4 = "\r\n";
    private final static byte[] block4Bytes = getBytes(block4);
  private final static String block5 = "\r\n";
    private final static byte[] block5Bytes = getBytes(block5);
  private final static String block6 = "\r\n";
    private final static byte[] block6Bytes = getBytes(block6);
  private final static String block7 = "\r\n";
    private final static byte[] block7Bytes = getBytes(block7);
  private final static String block8 = "\r\n";
    private final static byte[] block8Bytes = getBytes(block8);
  private final static String block9 = "\r\n";
    private final static byte[] block9Bytes = getBytes(block9);
  /**
   * Fragments 10 to 13 open the stylesheet link and the two script tags. The URL printed after
   * each fragment is followed by the next fragment, which closes the href or src quote.
   */
  private final static String block10 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private final static byte[] block10Bytes = getBytes(block10);
  private final static String block11 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private final static byte[] block11Bytes = getBytes(block11);
  private final static String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private final static byte[] block12Bytes = getBytes(block12);
  private final static String block13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private final static byte[] block13Bytes = getBytes(block13);
  private final static String block14 = "\r\n\r\n";
    private final static byte[] block14Bytes = getBytes(block14);
  private final static String block15 = "\r\n\r\n";
    private final static byte[] block15Bytes = getBytes(block15);
  private final static String block16 = "\r\n";
    private final static byte[] block16Bytes = getBytes(block16);
  private final static String block17 = "\r\n";
    private final static byte[] block17Bytes = getBytes(block17);
  private final static String block18 = "\r\n";
    private final static byte[] block18Bytes = getBytes(block18);
  private final static String block19 = "\r\n";
    private final static byte[] block19Bytes = getBytes(block19);
  private final static String block20 = "\r\n";
    private final static byte[] block20Bytes = getBytes(block20);
  private final static String block21 = "\r\n";
    private final static byte[] block21Bytes = getBytes(block21);
  private final static String block22 = "\r\n";
    private final static byte[] block22Bytes = getBytes(block22);
  private final static String block23 = "\r\n";
    private final static byte[] block23Bytes = getBytes(block23);
  private final static String block24 = "\r\n\r\n";
    private final static byte[] block24Bytes = getBytes(block24);
  private final static String block25 = "\r\n\r\n";
    private final static byte[] block25Bytes = getBytes(block25);
  private final static String block26 = "\r\n\r\n";
    private final static byte[] block26Bytes = getBytes(block26);
  private final static String block27 = "\r\n";
    private final static byte[] block27Bytes = getBytes(block27);
  private final static String block28 = "\r\n\r\n\r\n";
    private final static byte[] block28Bytes = getBytes(block28);
  private final static String block29 = "\r\n\r\n<title>\r\n";
    private final static byte[] block29Bytes = getBytes(block29);
  /**
   * Opens the body and the bordered layout table, and ends inside the headline cell that receives
   * the localized page title before block31 closes it.
   */
  private final static String block30 = "\r\n</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private final static byte[] block30Bytes = getBytes(block30);
  private final static String block31 = "</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                ";
    private final static byte[] block31Bytes = getBytes(block31);
  private final static String block32 = "\r\n                <td class=\"text_small_333333_bold\">";
    private final static byte[] block32Bytes = getBytes(block32);
  private final static String block33 = "</td>\r\n                ";
    private final static byte[] block33Bytes = getBytes(block33);
  private final static String block34 = "\r\n                <td class=\"text_small_333333_bold\">";
    private final static byte[] block34Bytes = getBytes(block34);
  private final static String block35 = "</td>\r\n                ";
    private final static byte[] block35Bytes = getBytes(block35);
  private final static String block36 = "\r\n              </tr>\r\n            </table>\r\n    <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n    ";
    private final static byte[] block36Bytes = getBytes(block36);
  private final static String block37 = "\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">";
    private final static byte[] block37Bytes = getBytes(block37);
  private final static String block38 = "</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  ";
    private final static byte[] block38Bytes = getBytes(block38);
  private final static String block39 = "\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n\t\t\t\t  ";
    private final static byte[] block39Bytes = getBytes(block39);
  private final static String block40 = "\r\n                  </td>\r\n                  ";
    private final static byte[] block40Bytes = getBytes(block40);
  private final static String block41 = "\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                       ";
    private final static byte[] block41Bytes = getBytes(block41);
  private final static String block42 = "\r\n                  </td>\r\n\r\n                  ";
    private final static byte[] block42Bytes = getBytes(block42);
  private final static String block43 = "\r\n              </tr>\r\n    ";
    private final static byte[] block43Bytes = getBytes(block43);
  private final static String block44 = "\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">";
    private final static byte[] block44Bytes = getBytes(block44);
  private final static String block45 = "</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                  ";
    private final static byte[] block45Bytes = getBytes(block45);
  private final static String block46 = "\r\n                  </td>\r\n              </tr>\r\n    ";
    private final static byte[] block46Bytes = getBytes(block46);
  private final static String block47 = "\r\n    </table>\r\n\r\n          <BR></td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
    private final static byte[] block47Bytes = getBytes(block47);


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
  {

    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag _activeTag = null;
    Object page = this;
    // Asks for a page context with no error page, session support, an 8192-byte buffer and
    // autoflush. Text therefore stays in the buffer until 8192 bytes have been written, which lets
    // the redirects below still change the response.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    // Override the page encoding to UTF-8
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    JspWriter originalOut = out;
    HttpSession session = request.getSession(true);
    try {
      // Setting the charset through the content type makes getCharacterEncoding report UTF-8, so
      // writeText normally takes the pre-encoded byte path.
      response.setContentType("text/html;  charset=UTF-8");
      writeText(response, out, block0, block0Bytes);
      writeText(response, out, block1, block1Bytes);
      writeText(response, out, block2, block2Bytes);
      writeText(response, out, block3, block3Bytes);
      writeText(response, out, block4, block4Bytes);
      writeText(response, out, block5, block5Bytes);
      writeText(response, out, block6, block6Bytes);
      writeText(response, out, block7, block7Bytes);
      writeText(response, out, block8, block8Bytes);
      writeText(response, out, block9, block9Bytes);
      // One Localizer per request, taken from the request's locale settings. It is used for every
      // catalog message and for encoding the error-page redirect URL.
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
		/*
      Get LanguageSpecificGenericString StyleSheet and JS include.
		*/

		writeText(response, out, block10, block10Bytes);
		// Emits the context path plus the resolved stylesheet path, for example "/app" followed by
		// "/styles/de/ccore_am.css".
		out.print(String.valueOf(new StringBuffer().append(request.getContextPath())
			.append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));
		writeText(response, out, block11, block11Bytes);
		
		out.print(String.valueOf(new StringBuffer().append(request.getContextPath())
			.append(getMsgCatalogURL("/js/messageCatalog.js", request,application)).toString()));
		writeText(response, out, block12, block12Bytes);
		out.print(String.valueOf(new StringBuffer().append(request.getContextPath())
			.append("/js/I18NFunctions.js").toString()));
		writeText(response, out, block13, block13Bytes);
	
      writeText(response, out, block14, block14Bytes);
      
// Must run before the first getParameter call, which comes later, because the request body
// encoding can only be set before parameters are read.
request.setCharacterEncoding("UTF-8");
      writeText(response, out, block15, block15Bytes);
      writeText(response, out, block16, block16Bytes);
      writeText(response, out, block17, block17Bytes);
      writeText(response, out, block18, block18Bytes);
      writeText(response, out, block19, block19Bytes);
      writeText(response, out, block20, block20Bytes);
      writeText(response, out, block21, block21Bytes);
      
	SessionUser sessionUser = null;

	// Checks the session, then checks again inside a lock on the session. Two concurrent requests
	// in the same session can then never each store their own new SessionUser.
	sessionUser = (SessionUser) session.getAttribute("sessionUser");
	if ( sessionUser == null )
	{
	  synchronized(session)
	  {
		sessionUser = (SessionUser) session.getAttribute("sessionUser");
		if (sessionUser == null){
		  sessionUser = new SessionUser();
		  session.setAttribute("sessionUser", sessionUser);
		}
	  }
	}

      writeText(response, out, block22, block22Bytes);
      ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
      String sUser = sessionUser.getUserId();

      // Both settings are read from the server config on every request. A missing or non-numeric
      // timeout makes parseInt throw, and the outer catch passes that to page exception handling.
      boolean useSSO = ServerConfig.getInstance().getConfig().
          getElementValue("/jsso/enable").
          equalsIgnoreCase("true");
      String authToken = (String) session.getAttribute("token");
      int timeoutMin = Integer.parseInt
          (ServerConfig.getInstance().getConfig().
           getElementValue("/session/timeout"));
      // With single sign-on on, the request must carry an authenticated principal in the
      // "owsm_admin" role, or the page fails before any session work.
      if (useSSO && (request.getUserPrincipal() == null ||
                     !request.isUserInRole("owsm_admin"))) {
        iLOGGER.log(Level.INFO, "User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
      }
      // With no user id, SSO creates a token and binds the session to the remote user. Without
      // SSO, a missing token raises SessionTimeoutException. If a token is present, the code goes
      // on with the empty user id.
      if (sUser == null || sUser.equals("")) {
        if (useSSO) {
          authToken = LoginBean.createSSOSession();
          if (authToken == null) {
            iLOGGER.log(Level.INFO, "Error in SSO creation");
            throw new ServletException("Error creating SSO session");
          } else {
            iLOGGER.log(Level.INFO, "New user session");
            session.setAttribute("token", authToken);
            // The config timeout is in minutes and the session interval in seconds, so a timeout
            // of 30 gives 1800.
            session.setMaxInactiveInterval(60 * timeoutMin);
            sessionUser.reset();
            AccessSession accessSession =
                AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
          }
        } else if (authToken == null) {
          throw new SessionTimeoutException();
        }
      } else if (useSSO) {
        if (authToken == null) {
          authToken = LoginBean.createSSOSession();
          if (authToken == null) {
            iLOGGER.log(Level.INFO, "error creating sso session");
            throw new ServletException("Error creating SSO session");
          }
          session.setAttribute("token", authToken);
          session.setMaxInactiveInterval(60 * timeoutMin);
        }
        if (!sUser.equals(request.getRemoteUser())) {
          iLOGGER.log(Level.INFO,
                      "sso user different from session user, auth token available");
          sessionUser.reset();
          AccessSession accessSession =
              AccessSessionFactory.getInstance().getSession(authToken);
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(accessSession);
        }
      }
      writeText(response, out, block23, block23Bytes);
      writeText(response, out, block24, block24Bytes);
      
TriggerBean ruleTriggerBean = null;

// The bean is stored at page scope, so it lives only for this request and each request starts with
// a fresh TriggerBean.
ruleTriggerBean = (TriggerBean) pageContext.getAttribute("ruleTriggerBean");
if(ruleTriggerBean == null )
{
    ruleTriggerBean = (TriggerBean) pageContext.getAttribute("ruleTriggerBean");
    if (ruleTriggerBean == null ) {
      ruleTriggerBean = new TriggerBean();
      pageContext.setAttribute ("ruleTriggerBean", ruleTriggerBean);
    }
}

      writeText(response, out, block25, block25Bytes);
      
try{
// The begin time is applied only when it is non-blank, but the end and schedule start times are
// applied whenever present, even if empty. The setters declare ParseException, which the catch
// below turns into a redirect.
if (request.getParameter("logFilterBeginTime") != null &&
  !request.getParameter("logFilterBeginTime").trim().equals(""))
  ruleTriggerBean.setLogFilterBeginTimeI18N(request.getParameter("logFilterBeginTime"),I18NM, 127);
if (request.getParameter("logFilterEndTime") != null)
  ruleTriggerBean.setLogFilterEndTimeI18N(request.getParameter("logFilterEndTime"),I18NM, 127);
if (request.getParameter("scheduleStartTime") != null)
  ruleTriggerBean.setScheduleStartTimeI18N(request.getParameter("scheduleStartTime"),I18NM, 127);
// The value is parsed and then discarded; only the NumberFormatException it may throw matters
// here.
if (request.getParameter("scheduleInterval") != null){
  // only validates that the interval is an integer
  Integer.parseInt(request.getParameter("scheduleInterval"));
}

      writeText(response, out, block26, block26Bytes);
} catch (ParseException pexp) {
                    // Sends the browser to the custom error page with a localized header, action,
                    // message and status in the query string. The method then returns, so no rule
                    // is fired.
                    response.sendRedirect(I18NM.encodeURL(
                      new StringBuffer().append(request.getContextPath())
                      .append("/bizcockpit/CustomError.jsp")
                      .append("?header=")
                      .append(I18NM.
                              getMessage("MSG_BUSINESS_ANALYSIS"))
                      .append("&action=")
                      .append(I18NM.getMessage("MSG_RULE_COULD_NOT_BE_TRIGGERED_BECAUSE_"))
                      .append("&message=")
                      .append(I18NM.getMessage("EXPN_ERR_PARSING_DATE"))
                      .append("&status=")
                      .append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"))
                      .toString()));
                      return;
                } catch (NumberFormatException nfexp) {
                       // Same redirect as for a bad date, with a message that says the schedule
                       // interval is not a valid integer.
                       response.sendRedirect(I18NM.encodeURL(
                    new StringBuffer().append(request.getContextPath())
                    .append("/bizcockpit/CustomError.jsp")
                    .append("?header=")
                    .append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
                    .append("&action=")
                    .append(I18NM.getMessage("MSG_RULE_COULD_NOT_BE_TRIGGERED_BECAUSE_"))
                    .append("&message=")
                    .append(I18NM.getMessage("EXPN_SCHEDULE_INTERVAL_NOT_VALID_INTEGER"))
                    .append("&status=")
                    .append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"))
                    .toString()));
                    return;
                }
      writeText(response, out, block27, block27Bytes);
      
// Directory and interval are copied into the bean only when non-empty, so an absent or blank field
// leaves the bean's value as it was.
String logDirectoryValue = request.getParameter("logDirectory");
if(logDirectoryValue != null && !logDirectoryValue.equals("")) {
ruleTriggerBean.setLogDirectory(StringUtils.valueOf(logDirectoryValue)) ;
 }
 
String scheduleIntervalValue = request.getParameter("scheduleInterval");
if(scheduleIntervalValue != null && !scheduleIntervalValue.equals("")) {
ruleTriggerBean.setScheduleInterval(StringUtils.valueOf(scheduleIntervalValue)) ;
 }
 
      writeText(response, out, block28, block28Bytes);
      
          // trigger decides the subheading and which success text is shown. It stays true unless
          // the action is "schedule".
          boolean trigger = true;
          String [] triggerList = request.getParameterValues("ruleName");
          boolean success = false;
          String errorStr="";
          // With rule names present, "trigger" fires them and "schedule" schedules them. An
          // EngineAccessException supplies its own message, and any other exception gets a generic
          // catalog message. A missing or unknown action leaves success false and errorStr empty,
          // so a failure panel with no message is shown.
          if (triggerList != null){
        	  String action = request.getParameter("ruleAction");
        	  if (action != null)
        		  if (action.equals("trigger")) {
        			trigger = true;
        			  try {
        	 			// The second argument names the target the bean fires to; scheduling below
        	 			// uses "nerveReportsScheduler" instead.
        	 			ruleTriggerBean.fireRules(triggerList,"nerveReports",I18NM);
        	 			success = true;
        	 			} catch(EngineAccessException eaexp) {
        	 	 			success = false;
        	 	 			errorStr = eaexp.getMessage();
        	 			}catch (Exception exp){
        	 	 			success = false;
         	 	 			errorStr = I18NM.getMessage("MSG_AN_EXCEPTION_OCCURED");
               			}
              			}
        		  else if (action.equals("schedule")) {
        	 			trigger=false;
        	 			try {
       	 					ruleTriggerBean.scheduleRules(triggerList,"nerveReportsScheduler",I18NM);
        	 				success = true;
        	 				} catch(EngineAccessException eaexp) {
        	 					success = false;
        	 					errorStr = eaexp.getMessage();
        	 				} catch (Exception exp){
        	 					success = false;
         	 					errorStr = I18NM.getMessage("MSG_AN_EXCEPTION_OCCURED");
               				}
              		  }
          } else {
              success = false;
              errorStr = I18NM.getMessage("MSG_NO_RULES_SPECIFIED");
          }
      
      // From here the page renders the result: the title and headline, a subheading chosen by
      // trigger, and then a success or failure panel chosen by success.
      writeText(response, out, block29, block29Bytes);
       out.print(String.valueOf(I18NM.getMessage("MSG_ADD_DOCUMENT_TYPE")));
      writeText(response, out, block30, block30Bytes);
       out.print(String.valueOf(I18NM.getMessage("LABELS_TRIGGER_RULES")));
      writeText(response, out, block31, block31Bytes);
      
              if (trigger) {
      
      writeText(response, out, block32, block32Bytes);
       out.print(String.valueOf(I18NM.getMessage("LABELS_TRIGGER_RULES_")));
      writeText(response, out, block33, block33Bytes);
      
              } else {
      
      writeText(response, out, block34, block34Bytes);
       out.print(String.valueOf(I18NM.getMessage("LABELS_SCHEDULE_RULES_")));
      writeText(response, out, block35, block35Bytes);
      
              }
      
      writeText(response, out, block36, block36Bytes);
      
                // On success, the body text also depends on trigger: the rule engine was
                // triggered, or the rules were scheduled.
                if (success) {
            
      writeText(response, out, block37, block37Bytes);
       out.print(String.valueOf(I18NM.getMessage("MSG_OPERATION_SUCCESSFUL")));
      writeText(response, out, block38, block38Bytes);
      
                if (trigger) {
            
      writeText(response, out, block39, block39Bytes);
       out.print(String.valueOf(I18NM.getMessage("MSG_SUCCESSFULLY_TRIGGERED_RULE_ENGINE")));
      writeText(response, out, block40, block40Bytes);
      
                } else {
                    
      writeText(response, out, block41, block41Bytes);
       out.print(String.valueOf(I18NM.getMessage("LABELS_RULES_SCHEDULED")));
      writeText(response, out, block42, block42Bytes);
      
                }
                    
      writeText(response, out, block43, block43Bytes);
      
                } else {
                    
      writeText(response, out, block44, block44Bytes);
       out.print(String.valueOf(I18NM.getMessage("LABELS_OPERATION_FAILED")));
      writeText(response, out, block45, block45Bytes);
       // Prints errorStr: the engine exception message, a catalog message, or an empty string when
       // no valid action was given.
       out.print(String.valueOf(errorStr));
      writeText(response, out, block46, block46Bytes);
      
                }
            
      writeText(response, out, block47, block47Bytes);
    } catch (Throwable caughtThrowable) {
       while ((out != null) && (out != originalOut)) out = pageContext.popBody();
       ((PageContextImpl)(Object)pageContext).handlePageException(caughtThrowable);
    }
  }
}
