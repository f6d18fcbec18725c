/*
 * Serves the summary report page for a business-metric rule. It writes fixed HTML fragments mixed
 * with localized text, checks or sets up the user's session, picks a report file for the requested
 * rule and embeds it in an iframe. _jspService drives the whole request in one pass: it calls
 * writeText for each stored fragment and uses the locale helpers and Localizer lookups for the
 * dynamic parts. The fragments are encoded to UTF-8 bytes once, when the class initializes, and
 * the static encodedBytesOk flag set then decides for every request whether those bytes can be
 * written directly.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.ccore.rules.RuleEngineConfig;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;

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
import weblogic.servlet.jsp.PageContextImpl;

/**
 * Holds no per-request fields: all request state lives in _jspService locals, while the fragment
 * strings, their byte arrays and encodedBytesOk are static and shared by every request.
 */
public final class __summaryResult extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{
  /**
   * Formats d as a date and time, using the given style constant for both parts and the
   * localizer's locale.
   */
  String format_DateTime(Date d, int fmt, Localizer I18NM)

  {
    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(fmt, I18NM.getLocale());

    return (dateFormat.format(d));
  }
  // Returns a Globalized Compound Message
  public String format(String globalizedMsg, Object[] arguments)
  {
    // Single quotes are MessageFormat's quoting character, so they are swapped for an entity
    // first. Otherwise a placeholder that follows an unmatched quote would be printed literally
    // instead of replaced.
    globalizedMsg = globalizedMsg.replaceAll("'","&apos;");

    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,arguments);

    // This also turns any "&apos;" that was already in the message into a plain quote.
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");

    return globalizedCompoundMessage;

  }

  String rewriteURL(String url, HttpServletRequest req, ServletContext ctxt)
  {
    try {

		java.util.Locale locale = req.getLocale();
	    File f = new File(url);
	    String fName = f.getName();
	    // getParentFile returns null for a bare name with no directory. The resulting exception
	    // falls into the catch, which returns url unchanged.
	    String fPath = f.getParentFile().getPath();
	    // First candidate uses the full locale string: for "/styles/ccore_am.css" and locale fr_CA
	    // it is "/styles/fr_CA/ccore_am.css". The replace turns Windows file separators back into
	    // resource-path slashes.
	    String resourceName = new String(new StringBuffer(fPath)
					     .append("/")
					     .append(locale.toString())
					     .append("/")
					     .append(fName).toString()).replace('\\', '/');

	    if (ctxt.getResource(resourceName) != null)
		return resourceName;
	    else {
		// Second candidate is language_country. It differs from the first only when the locale has
		// a variant; for fr_CA it repeats the same path.
		resourceName = new String(new StringBuffer(fPath)
					  .append("/")
					  .append(locale.getLanguage())
					  .append("_")
					  .append(locale.getCountry())
					  .append("/")
					  .append(fName).toString()).replace('\\', '/');
		if (ctxt.getResource(resourceName) != null)
		    return resourceName;
		else {
		    // Last candidate is the language alone, such as "/styles/fr/ccore_am.css". If no
		    // candidate exists in the context, the original url is used.
		    resourceName = new String(new StringBuffer(fPath)
					      .append("/")
					      .append(locale.getLanguage())
					      .append("/")
					      .append(fName).toString()).replace('\\', '/');

		    if (ctxt.getResource(resourceName) != null)
			return resourceName;
		    else
			return url;
		}

	    }

        } catch (Exception e) {
	    return url;
        }
    }

    /**
     * Same three-step fallback as rewriteURL, but the locale goes into the file name before the
     * extension rather than into a subdirectory. With fr_CA, "/js/messageCatalog.js" tries
     * "/js/messageCatalog_fr_CA.js", then the language_country form, then
     * "/js/messageCatalog_fr.js", and otherwise returns url.
     */
    String getMsgCatalogURL(String url, HttpServletRequest req,
			    ServletContext ctxt) {
	try {

		java.util.Locale locale = req.getLocale();

	    File f = new File(url);
	    String fName = f.getName();
	    String fPath = f.getParentFile().getPath();
	    // A name without a dot makes lastIndexOf return -1, so substring throws and the catch
	    // returns url.
	    String fBaseName = fName.substring(0, fName.lastIndexOf('.'));
	    String fSuffix = fName.substring(fName.lastIndexOf('.') + 1, fName.length());
	    String resourceName = new String(new StringBuffer(fPath)
					     .append("/")
					     .append(fBaseName)
					     .append("_")
					     .append(locale.toString())
					     .append(".")
					     .append(fSuffix).toString()).replace('\\', '/');

	    if (ctxt.getResource(resourceName) != null)
		return resourceName;
	    else {
		resourceName = new String(new StringBuffer(fPath)
					  .append("/")
					  .append(fBaseName)
					  .append("_")
					  .append(locale.getLanguage())
					  .append("_")
					  .append(locale.getCountry())
					  .append(".")
					  .append(fSuffix).toString()).replace('\\', '/');
		if (ctxt.getResource(resourceName) != null)
		    return resourceName;
		else {
		    resourceName = new String(new StringBuffer(fPath)
					      .append("/")
					      .append(fBaseName)
					      .append("_")
					      .append(locale.getLanguage())
					      .append(".")
					      .append(fSuffix).toString()).replace('\\', '/');

		    if (ctxt.getResource(resourceName) != null)
			return resourceName;
		    else
			return url;
		}

	    }

        } catch (Exception e) {
	    return url;
        }
    }

	/**
	 * Uses the default "MSG_" key prefix.
	 */
	final String createGlobalizedMessage(String msg, Localizer I18NM) {
		return createGlobalizedMessage(msg, "MSG_", I18NM);
	}

	final String createGlobalizedMessage(String msg, String prefix, Localizer I18NM) {
		try {
			// Builds the key by replacing spaces with underscores and upper-casing: "trigger rule"
			// becomes "MSG_TRIGGER_RULE". Any exception from the lookup returns the raw text
			// instead.
			String newmsg = prefix + msg.replace(' ', '_').toUpperCase();
			return I18NM.getMessage(newmsg);
		}
		catch(Exception e) {
			return msg;
		}
	}

	/**
	 * Splits a trailing run of digits off the name: "Approve12" gives {"Approve", "12"}. Returns
	 * null when the last character is not a digit, and the caller then globalizes the whole name.
	 */
	final String[] splitStepName(String stepName) {
		int i = stepName.length() - 1;
		if (!Character.isDigit(stepName.charAt(i)))
			return null;
		// Moves i back to the last non-digit character, so i + 1 is where the number starts.
		for (; Character.isDigit(stepName.charAt(i)) && i >= 0; i--);
		String[] nameiter = new String[2];
		nameiter[0] = stepName.substring(0, i + 1);
		nameiter[1] = stepName.substring(i + 1);
		return nameiter;
	}

	/**
	 * Only the text part is looked up under the MSG_STEP_NAME_ prefix, and the number is appended
	 * unchanged: "Approve12" gives the text for MSG_STEP_NAME_APPROVE followed by "12". Any
	 * exception from splitting or lookup returns the original name.
	 */
	final String getGlobalizedStepName(String stepName, Localizer I18NM) {
		try {
			String[] nameiter = splitStepName(stepName);
			if (nameiter != null)
				return (createGlobalizedMessage(nameiter[0], "MSG_STEP_NAME_", I18NM) + nameiter[1]);
			return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);
		}
		catch(Exception e) {
			return stepName;
		}
	}

  // Tells whether the named entry resolves to a location below the given directory
  private static boolean isWithinDir(String baseDir, String child) {
    try {
      // Both paths are made canonical so that ".." segments are resolved before comparing. For
      // example, child "../other" under "/data/results" resolves outside the base and gives false.
      File base = new File(String.valueOf(baseDir)).getCanonicalFile();
      File target = new File(base, child).getCanonicalFile();
      String basePath = base.getPath();
      // The trailing separator stops a sibling such as "/data/results2" from passing a prefix test
      // against "/data/results". It also means a child that resolves to the base itself, like ""
      // or ".", returns false.
      if (!basePath.endsWith(File.separator))
        basePath = basePath + File.separator;
      return target.getPath().startsWith(basePath);
    } catch (IOException e) {
      return false;
    }
  }

  // Escapes text for use inside HTML markup and attribute values
  private static String escapeHtml(String text) {
    // Null passes through as null.
    if (text == null)
      return null;
    StringBuffer escaped = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // Both quote kinds are escaped, so the result can go inside attribute values delimited by
      // either.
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

  /**
   * Reports the page as stale as soon as the checker finds any one of the three resources stale.
   * Each check passes the fixed literal values recorded for that resource.
   */
  public boolean _isStale()
  {
    weblogic.servlet.jsp.StaleChecker sci =
    (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();

    File f  = null;
    long lastModWhenBuilt = 0;


    if (sci.isResourceStale("/bizcockpit/summaryResult.jsp", 1181761691185L, "8.1.3.0", "GMT-08:00"))
    {
      return true;
    }
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
    {
      return true;
    }
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
    {
      return true;
    }

    return false;
  }

  /**
   * Runs the same three checks as _isStale, but needs no instance because the caller supplies the
   * checker.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci)
  {
    File f  = null;
    long lastModWhenBuilt = 0;


    if (sci.isResourceStale("/bizcockpit/summaryResult.jsp", 1181761691185L, "8.1.3.0", "GMT-08:00"))
    {
      return true;
    }
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
    {
      return true;
    }
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
    {
      return true;
    }

    return false;
  }

  /**
   * Writes one static fragment. The pre-encoded bytes are used only while every fragment encoded
   * successfully and the response still reports the encoding the bytes were made with. Otherwise
   * the string is printed, so the writer encodes it in the current charset. The byte path casts
   * the writer to ByteWriter.
   */
  private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
    if (encodedBytesOk && !hasEncodingChanged(rsp))
      ((ByteWriter) out).write(blockBytes, block);
    else
      out.print(block);
  }

  private static boolean hasEncodingChanged(ServletResponse rsp) {
    // The comparison is exact and case-sensitive, so a response reporting "utf-8" counts as
    // changed and falls back to printing the string.
    return !originalEncoding.equals(rsp.getCharacterEncoding());
  }

/**
 * Declared before the byte fields, so its initializer runs first. If getBytes later sets it to
 * false, that value is kept for every request.
 */
private static boolean encodedBytesOk = true;

private static final String originalEncoding = "UTF-8";

private static final String block0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Arden for i18n changes 6/6/2005-->\r\n\r\n";
  /**
   * On an unsupported encoding it clears encodedBytesOk and returns null, so writeText stops
   * reading the byte arrays.
   */
  private static byte[] getBytes(String block) {
    try {
      return block.getBytes(originalEncoding);
      } catch (UnsupportedEncodingException u) {
      encodedBytesOk = false;
      return null;
      }
    }

/**
 * Each fragment is paired with its UTF-8 bytes, computed once at class initialization.
 */
private static final byte[] block0Bytes = getBytes(block0); 

private static final String block1 = "\r\n";
private static final byte[] block1Bytes = getBytes(block1);
private static final String block2 = "\r\n";
private static final byte[] block2Bytes = getBytes(block2);
private static final String block3 = "\r\n";
private static final byte[] block3Bytes = getBytes(block3);
private static final String block4 = "\r\n";
private static final byte[] block4Bytes = getBytes(block4);
private static final String block5 = "\r\n";
private static final byte[] block5Bytes = getBytes(block5);
private static final String block6 = "\r\n";
private static final byte[] block6Bytes = getBytes(block6);
private static final String block7 = "\r\n";
private static final byte[] block7Bytes = getBytes(block7);
private static final String block8 = "\r\n";
private static final byte[] block8Bytes = getBytes(block8);
private static final String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
private static final byte[] block9Bytes = getBytes(block9);
private static final String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
private static final byte[] block10Bytes = getBytes(block10);
private static final String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
private static final byte[] block11Bytes = getBytes(block11);
private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
private static final byte[] block12Bytes = getBytes(block12);
private static final String block13 = "\r\n\r\n";
private static final byte[] block13Bytes = getBytes(block13);
private static final String block14 = "\r\n\r\n";
private static final byte[] block14Bytes = getBytes(block14);
private static final String block15 = "\r\n";
private static final byte[] block15Bytes = getBytes(block15);
private static final String block16 = "\r\n";
private static final byte[] block16Bytes = getBytes(block16);
private static final String block17 = "\r\n";
private static final byte[] block17Bytes = getBytes(block17);
private static final String block18 = "\r\n";
private static final byte[] block18Bytes = getBytes(block18);
private static final String block19 = "\r\n";
private static final byte[] block19Bytes = getBytes(block19);
private static final String block20 = "\r\n";
private static final byte[] block20Bytes = getBytes(block20);
private static final String block21 = "\r\n";
private static final byte[] block21Bytes = getBytes(block21);
private static final String block22 = "\r\n";
private static final byte[] block22Bytes = getBytes(block22);
private static final String block23 = "\r\n";
private static final byte[] block23Bytes = getBytes(block23);
private static final String block24 = "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
private static final byte[] block24Bytes = getBytes(block24);
private static final String block25 = "\r\n<title>\r\n";
private static final byte[] block25Bytes = getBytes(block25);
private static final String block26 = "\r\n</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\"><form action=\"DocTypeGenerator.jsp\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
private static final byte[] block26Bytes = getBytes(block26);
private static final String block27 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
private static final byte[] block27Bytes = getBytes(block27);
private static final String block28 = "/help/BAHelp.jsp?cid=SummaryReports','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
private static final byte[] block28Bytes = getBytes(block28);
private static final String block29 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">";
private static final byte[] block29Bytes = getBytes(block29);
private static final String block30 = "</DIV></BR>\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">";
private static final byte[] block30Bytes = getBytes(block30);
private static final String block31 = "</td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n";
private static final byte[] block31Bytes = getBytes(block31);
/**
 * Together with the next two fragments, this builds the iframe src from the rule and the report
 * name.
 */
private static final String block32 = "\r\n<iframe src=\"ReportServer?rule=";
private static final byte[] block32Bytes = getBytes(block32);
private static final String block33 = "&report=";
private static final byte[] block33Bytes = getBytes(block33);
private static final String block34 = "\" frameborder=0 scrolling=auto width=680 height=400>\r\n</iframe>\r\n\r\n";
private static final byte[] block34Bytes = getBytes(block34);
/**
 * The error text sits inside an HTML comment, so the rule printed after this fragment is not
 * displayed.
 */
private static final String block35 = "\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"7\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                     <!-- <tr>\r\n                        <td class=\"table_header\">ERROR: Result Object not found\r\n                          for rule - \"";
private static final byte[] block35Bytes = getBytes(block35);
private static final String block36 = "\"</td>\r\n                      </tr> -->\r\n                      <tr>\r\n                        <td class=\"text_small_black\"> ";
private static final byte[] block36Bytes = getBytes(block36);
private static final String block37 = "</td>\r\n                      </tr>\r\n                    </table>\r\n";
private static final byte[] block37Bytes = getBytes(block37);
private static final String block38 = "\r\n\r\n<table>\r\n        <tr>\r\n                <td class=\"text_small_black\">\r\n<BR>\r\n";
private static final byte[] block38Bytes = getBytes(block38);
private static final String block39 = "\r\n     ";
private static final byte[] block39Bytes = getBytes(block39);
private static final String block40 = "\r\n";
private static final byte[] block40Bytes = getBytes(block40);
private static final String block41 = "\r\n     <A HREF=\"";
private static final byte[] block41Bytes = getBytes(block41);
private static final String block42 = "\">";
private static final byte[] block42Bytes = getBytes(block42);
private static final String block43 = "</A>\r\n";
private static final byte[] block43Bytes = getBytes(block43);
private static final String block44 = "\r\n                </td>\r\n        </tr>\r\n</table>\r\n<!--End Table for Metrics Summary-->\r\n<BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
private static final byte[] block44Bytes = getBytes(block44);

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

    ServletConfig jspServletConfig = getServletConfig();

    ServletContext application = jspServletConfig.getServletContext();

    Tag activeTag = null;

    Object page = this;

	 // Requests a page context with no error page, a session, an 8192-character buffer and
	 // auto-flush. Its writer carries all output below.
	 PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);               

    response.setHeader("Content-Type", "text/html; charset=UTF-8");

	   JspWriter out = pageContext.getOut();
      // Kept so the catch block can unwind any body writers pushed onto the page context back to
      // this one.
      JspWriter originalOut = out;
	   // Creates a session when none exists, so session is non-null below.
	   HttpSession session = request.getSession(true);

      try {    
	
      response.setContentType("text/html; charset=UTF-8");  

 writeText(response, out,block0, block0Bytes);
 writeText(response, out,block1, block1Bytes);
 writeText(response, out,block2, block2Bytes);
 writeText(response, out,block3, block3Bytes);
 writeText(response, out,block4, block4Bytes);
 writeText(response, out,block5, block5Bytes);
 writeText(response, out,block6, block6Bytes);
 writeText(response, out,block7, block7Bytes);
 writeText(response, out,block8, block8Bytes);

      // Localizer for this request, used for every MSG_ lookup that follows.
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);

        // Include a language specific StyleSheet
 writeText(response, out,block9, block9Bytes);
        // Prefixing the context path turns the locale-resolved resource path into a URL the
        // browser can load.
        out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
 writeText(response, out,block10, block10Bytes);
        out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
 writeText(response, out,block11, block11Bytes);
        out.print(request.getContextPath() + "/js/I18NFunctions.js");
 writeText(response, out,block12, block12Bytes);

 
 writeText(response, out,block13, block13Bytes);
// Must run before any parameter is read. The rule parameter is read only further down, so it is
// decoded as UTF-8.
request.setCharacterEncoding("UTF-8");
 
 writeText(response, out,block14, block14Bytes);

  /* 
+ + + + + + + + + + + + + + + + + + For checking that the session is active + + + + + + + + + + + + + + + + + + 
*/

 writeText(response, out,block15, block15Bytes);
 writeText(response, out,block16, block16Bytes);
 writeText(response, out,block17, block17Bytes);
 writeText(response, out,block18, block18Bytes);
 writeText(response, out,block19, block19Bytes);
 writeText(response, out,block20, block20Bytes);
 writeText(response, out,block21, block21Bytes);
 // Double-checked under a lock on the session, so two concurrent requests cannot each create and
 // store a separate SessionUser.
 com.taldador.webui.uibeans.SessionUser sessionUser = null;
     sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
          if (sessionUser == null) {
        synchronized (session) {
          sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute( "sessionUser");
          if (sessionUser == null) {
            sessionUser = new com.taldador.webui.uibeans.SessionUser();
            session.setAttribute("sessionUser", sessionUser);
          }
        }
      }
      
 writeText(response, out,block22, block22Bytes);

    com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
    String sUser = sessionUser.getUserId();

    // Reads two config values per request: whether single sign-on is enabled, and the session
    // timeout in minutes. If the timeout is not a number, parseInt throws and the page ends
    // through the catch block.
    boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    String authToken = (String) session.getAttribute("token");
    int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

    // With single sign-on, the request must carry a principal in the owsm_admin role. Otherwise
    // the page fails before any session setup.
    if (useSSO && 
             (
                ((request.getUserPrincipal() == null) || (request.isUserInRole("owsm_admin")==false )) 
                
             )
        ) 
     {    	
          iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"User not in role");
          throw new javax.servlet.ServletException("No user is logged. Bad JSSO Configuration");
    } 
    // The session has no user yet. With single sign-on, a new token is created and stored, and the
    // SessionUser is reset and bound to the remote user and its access session. Without it, a
    // missing token forces a login by throwing SessionTimeoutException, while a session that has a
    // token lets the page continue.
    if (sUser == null || sUser.equals(""))  {
       if (useSSO) {
        authToken = LoginBean.createSSOSession();
        if (authToken == null)  {
          iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"Error in SSO creation");
          throw new javax.servlet.ServletException("Error creating SSO session");
        }else{
		iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"New user session");
        session.setAttribute("token",authToken);
        // Servlet timeouts are in seconds, so a configured 30 minutes becomes 1800.
        session.setMaxInactiveInterval(60*timeoutMin);
        sessionUser.reset();
		com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
		sessionUser.setUserId(request.getRemoteUser());
	    sessionUser.setAccessSession(accessSession);
   	}
      } else   //Non-sso client login  
      {
      	if (authToken == null){
      		//Force login
      		throw new SessionTimeoutException();
      	}   	
      }
    } else{  //existing user session
     // For an existing user under single sign-on, the session gets a token if it lacks one. If the
     // signed-on user differs from the stored one, the SessionUser is rebuilt for the new user.
     if (useSSO) {  //check for the right user session.
          if (authToken == null) {
            authToken = LoginBean.createSSOSession();
            if (authToken == null) {
              iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"error creating sso session");
              throw new javax.servlet.ServletException("Error creating SSO session");
            }
            session.setAttribute("token",authToken);
            session.setMaxInactiveInterval(60*timeoutMin);
          }
          if (!sUser.equals( request.getRemoteUser())){  //jsso user change
          	 iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"sso user different from session user, auth token available");
           	 sessionUser.reset();
		   	 com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
		   	 sessionUser.setUserId(request.getRemoteUser());
	    	 sessionUser.setAccessSession(accessSession);
          }
      }  
    }      
  
/*+++ + + + + + + + + + + + + + + + + + + + Session checking Ends + + + + + + + + + + + + + + + + + + + + +++*/
 writeText(response, out,block23, block23Bytes);
 
 writeText(response, out,block24, block24Bytes);


     // The per-session rule bean supplies the base results directory.
     RuleBean ruleBean = RuleBean.getSessionInstance(session);

     String resultsDir = null;
     String reportName = null;

     String [] summaryRules = {"_docTypeFraction",
                               "_docTypeCount"};

     String rule = request.getParameter("rule");
     // Without a rule parameter, the first summary rule is shown.
     if (rule == null) rule = summaryRules[0];

     resultsDir = ruleBean.getResultsDir() +"/"+ rule;
     
     // The report is looked up only when the rule names a location inside the results directory. A
     // value like "../x" leaves reportName null, and the not-found message is shown instead.
     if (isWithinDir(ruleBean.getResultsDir(), rule)) {
       // An SVG result takes precedence over HTML. The SVG case stores only the file name, while
       // the HTML case stores the full path under the results directory. Either value becomes the
       // report parameter of the iframe.
       if (RuleEngineConfig.resourceExists(resultsDir +"/"+ "current" + ".SVG")) reportName = "current" + ".SVG";
       else if (RuleEngineConfig.resourceExists(resultsDir +"/"+ "current" + ".html")) reportName =  resultsDir +"/" + "current" + ".html";
     }


 writeText(response, out,block25, block25Bytes);
        out.print(I18NM.getMessage("MSG_METRIC_SUMMARY"));
 writeText(response, out,block26, block26Bytes);
        out.print(I18NM.getMessage("MSG_SUMMARY_REPORTS"));
 writeText(response, out,block27, block27Bytes);
        out.print(request.getContextPath());
 writeText(response, out,block28, block28Bytes);
        out.print(I18NM.getMessage("MSG_HELP"));
 writeText(response, out,block29, block29Bytes);
        out.print(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY"));
 writeText(response, out,block30, block30Bytes);
        out.print(I18NM.getMessage("MSG_BUSINESS_METRIC_SUMMARY_"));
 writeText(response, out,block31, block31Bytes);

     // Writes either the report iframe or the not-found message, never both.
     if (reportName != null) {

 writeText(response, out,block32, block32Bytes);
        // rule comes straight from the request, so it and reportName are HTML-escaped before they
        // go into the src attribute.
        out.print(escapeHtml(rule));
 writeText(response, out,block33, block33Bytes);
        out.print(escapeHtml(reportName));
 writeText(response, out,block34, block34Bytes);

     }
     else {

 writeText(response, out,block35, block35Bytes);
        out.print(escapeHtml(rule));
 writeText(response, out,block36, block36Bytes);
        out.print(I18NM.getMessage("MSG_MAKE_SURE_THAT_YOUR_TRIGGER_RULE_BEFORE_VIEWING"));
 writeText(response, out,block37, block37Bytes);

     }
 writeText(response, out,block38, block38Bytes);

      String baseHref = request.getContextPath() + "/bizcockpit/summaryResult.jsp?rule=";

      // Writes one numbered entry per summary rule: the current rule as plain text, and every
      // other rule as a link that reloads this page with that rule. For rule "_docTypeCount" the
      // output is a link "1" then plain "2"; an unknown rule makes both entries links.
      for (int i=0; i<summaryRules.length; i++) {
         if (summaryRules[i].equals( rule)) {
 writeText(response, out,block39, block39Bytes);
        out.print(i + 1 );
 writeText(response, out,block40, block40Bytes);

         }
         else {
           String href = baseHref + summaryRules[i];
 writeText(response, out,block41, block41Bytes);
        out.print(href);
 writeText(response, out,block42, block42Bytes);
        out.print(i + 1);
 writeText(response, out,block43, block43Bytes);

         }
     }
 writeText(response, out,block44, block44Bytes);




		} catch( Throwable t) {
			// Any failure ends here, including the session exceptions above. Nested body writers
			// are popped back to the original before the page context handles the error.
			while (out != null && out != originalOut) {
				out = pageContext.popBody();
			}
			((PageContextImpl)pageContext).handlePageException(t);

		}
	}
}
