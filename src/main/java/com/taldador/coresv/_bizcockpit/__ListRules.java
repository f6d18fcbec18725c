/*
 * Renders the rule-listing HTML page as a WebLogic JspBase servlet. _jspService writes fixed
 * markup blocks and fills the gaps with localized text from a Localizer. Along the way it checks
 * or sets up the user's session and SSO token, may delete one rule, and then lists rule names with
 * view, edit and delete links. Static text is held twice, as a String and as UTF-8 bytes made by
 * toBytes at class load, and writeText picks which form to send. rewriteURL and getMsgCatalogURL
 * choose locale-specific resource paths that exist in the ServletContext, while _isStale and
 * _staticIsStale report whether the page or its two included files have changed.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;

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

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __ListRules extends JspBase implements StaleIndicator  {

    /**
     * Uses the same style for both the date and the time part, formatted in the Localizer's locale
     * by the Oracle i18n date formatter.
     */
    String format_DateTime(Date date, int style, Localizer I18NM) {
        OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
        return dateFormat.format(date);
    }

    public String format(String patn,Object[] arguments) {
    	// MessageFormat treats a single quote as the start of a quoted section, so apostrophes are
    	// hidden as &apos; and restored afterwards. For example "Don't {0}" with ["go"] gives
    	// "Don't go" instead of "Dont {0}".
    	patn = patn.replaceAll("'","&apos;");
    	String temp_string = MessageFormat.format(patn,arguments);
    	temp_string = temp_string.replaceAll("&apos;","'");
    	return temp_string;
    }

    /**
     * Picks a locale folder next to the file, falling back to the path unchanged. For
     * /styles/ccore_am.css and locale en_US it tries /styles/en_US/ccore_am.css, then the explicit
     * language_country form, then /styles/en/ccore_am.css, and returns the first one the
     * ServletContext can find.
     */
    String rewriteURL(String file, HttpServletRequest req, ServletContext ctxt) {
        try {
            Locale loc = req.getLocale();
            File f     = new File(file);

            String fileName = f.getName();
            // A path with no parent directory yields null here; the resulting exception is caught
            // below, so the original path is returned.
            String relativePath = f.getParentFile().getPath();

            // check for content possibilities
            // newpath -> newpath/en_US
            // newpath2 -> newpath2/en

            String newFile = new String(relativePath + "/" + loc.toString() + "/" + fileName).replace('\\', '/');
            // Backslashes are turned into slashes because File.getPath uses the platform
            // separator, while getResource expects '/'-separated context paths.
            if (ctxt.getResource(newFile) != null) {
                return newFile;
            }

            // The language_country form equals loc.toString() unless the locale has a variant: for
            // en_US_POSIX the first try used en_US_POSIX and this one uses en_US.
            newFile = new String(relativePath + "/" + loc.getLanguage() +  "_"
                                 + loc.getCountry() + "/" + fileName).replace('\\', '/');
            if (ctxt.getResource(newFile) != null) {
                return newFile;
            }

            // Last candidate uses the language alone.
            newFile = new String(relativePath + "/" + loc.getLanguage() +
                                 "/" + fileName).replace('\\', '/');
            if (ctxt.getResource(newFile) != null) {
                return newFile;
            }
        } catch (Exception e) {
        }
        // unchanged
        return file;
    }

    /**
     * Like rewriteURL, but puts the locale into the file name rather than into a folder. For
     * /js/messageCatalog.js and en_US it tries /js/messageCatalog_en_US.js, then the explicit
     * language_country form, then /js/messageCatalog_en.js, and otherwise returns the input.
     */
    String getMsgCatalogURL(String file, HttpServletRequest req, ServletContext ctxt) {
        try {
            Locale loc = req.getLocale();
            File f     = new File(file);

            String fileName = f.getName();
            String relativePath = f.getParentFile().getPath();

            // check for content possibilities
            // filename -> filename_en_US
            // filename -> filename_en
            String filePrefix = fileName.substring(0, fileName.lastIndexOf('.'));
            // A name with no dot makes lastIndexOf return -1, so substring(0, -1) above throws and
            // the catch returns the input unchanged.
            String fileExt = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
            String newFile = new String(relativePath + "/" + filePrefix +"_"+loc.toString() + "." +fileExt).replace('\\', '/');
            if (ctxt.getResource(newFile) != null) {
                return newFile;
            }

            newFile = new String(relativePath + "/" + filePrefix + "_" + loc.getLanguage() +  "_"
                                 + loc.getCountry() + "." + fileExt ).replace('\\', '/');
            if (ctxt.getResource(newFile) != null) {
                return newFile;
            }

            // Language-only fallback, e.g. messageCatalog_en.js.
            newFile = new String(relativePath + "/" + filePrefix + "_"+ loc.getLanguage(
                ) +      "." + fileExt ).replace('\\', '/');
            if (ctxt.getResource(newFile) != null) {
                return newFile;
            }
        } catch (Exception e) {
        }
        // unchanged
        return file;
    }

/**
 * Uses the general MSG_ prefix, so "rule name" is looked up as MSG_RULE_NAME.
 */
final String createGlobalizedMessage(String message, Localizer localizer){
		return createGlobalizedMessage(message,"MSG_",localizer);
}

	final String createGlobalizedMessage(String message,String prefix,  Localizer localizer){

		String k ="";
		try {
				// Spaces become underscores and the text is upper-cased before the prefix is
				// added: "rule name" with MSG_STEP_NAME_ gives MSG_STEP_NAME_RULE_NAME.
				k = prefix+message.replace(' ','_').toUpperCase();
				return localizer.getMessage(k);
		} catch (Exception e){
				// If building the key or the lookup throws, the untranslated text is shown
				// instead.
				return message;
		}
	}

	/**
	 * Splits off a trailing run of digits: "Approve3" gives ["Approve", "3"] and "12" gives ["",
	 * "12"]. It returns null when the last character is not a digit, and it expects a non-empty
	 * string, since charAt(-1) throws for "".
	 */
	final String[] splitStepName(String stepName){
		int i = stepName.length() - 1;
		if (Character.isDigit(stepName.charAt(i)) == false)
			return null;
		// The loop stops at the first non-digit from the right, leaving i on it; in the all-digit
		// case i ends at -1, so the prefix is empty.
		for (; i >= 0 && Character.isDigit(stepName.charAt(i)); i-- );
		String[] splits = new String[2];
		splits[0] = stepName.substring(0, i + 1);
		splits[1] = stepName.substring(i + 1);
		return splits;
	}

		/**
		 * Translates only the name part of a step and keeps its number as is: "Approve3" is looked
		 * up as MSG_STEP_NAME_APPROVE and "3" is appended. Names with no trailing digits are
		 * translated whole.
		 */
		final String getGlobalizedStepName(String stepName, Localizer localizer){
		try {
				String[] tab = splitStepName(stepName);
				String k ;
				if (tab != null )
						k  = createGlobalizedMessage(tab[0],"MSG_STEP_NAME_",localizer) + tab[1] ;
				else
						k = createGlobalizedMessage(stepName,"MSG_STEP_NAME_",localizer);
				return k;
		} catch (Exception e) {}
		// Reached only when splitting or lookup throws, e.g. for an empty step name.
		return stepName;
	}

    // escapes text for use in HTML content and attribute values
    private static String escapeHtml(String text) {
        // Null passes through; String.valueOf at the call sites then prints the text "null".
        if (text == null) return null;
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each of the five HTML-special characters becomes an entity and every other character
            // is copied as is, so a<b"c gives a&lt;b&quot;c.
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

    /**
     * Returns true as soon as any of the three listed resources is reported stale by the
     * container's StaleChecker, checked against the values recorded in the class.
     */
    public boolean _isStale() {
        long lastModWhenBuilt = 0L;
        // Relies on the ServletContext also implementing StaleChecker; otherwise the cast throws
        // ClassCastException.
        StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
        File f = null;

    	if (sci.isResourceStale("/bizcockpit/ListRules.jsp", 1181761690685L, "8.1.3.0", "GMT-08:00")) return true;

    	if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;

    	if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;

        return false;
    }

    /**
     * Same three checks as _isStale, but with a StaleChecker passed in, so no servlet instance is
     * needed.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        long lastModWhenBuilt = 0L;
        File f = null;
			
        	if (sci.isResourceStale("/bizcockpit/ListRules.jsp", 1181761690685L, "8.1.3.0", "GMT-08:00")) return true;

        	if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;

        	if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;

        return false;
    }

    /**
     * Sends one static block either as its pre-encoded UTF-8 bytes through ByteWriter or as
     * characters through print.
     */
    private static void writeText(ServletResponse rsp, JspWriter out,
                                  String block, byte[] blockBytes)
        throws IOException
    {
        // The byte path is used only when every block encoded without error and the response still
        // uses UTF-8; otherwise the bytes could be in the wrong charset, so the String is printed
        // and the writer encodes it.
        if (encodedBytesOk && !hasEncodingChanged(rsp)) {
            ((ByteWriter) out).write(blockBytes, block);
        } else {
            out.print(block);
        }
    }

    private static boolean hasEncodingChanged(ServletResponse rsp) {
        // The constant is the receiver of equals, so a null encoding from the response counts as
        // changed instead of throwing.
        return !(originalEncoding.equals(rsp.getCharacterEncoding()));
    }

    /**
     * Declared before the block fields so it is already true when their toBytes calls run; a
     * failing call then sets it to false for the life of the class.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "UTF-8";
private static final String block0
= "<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan Vale for i18n changes 6/6/2005-->\r\n\r\n";
    /**
     * Encodes a static block once; on failure it turns off the byte path for all blocks and
     * returns null, which writeText then never reads.
     */
    private static byte[] toBytes(String block) {
        try {
            return block.getBytes("UTF-8");
        } catch (UnsupportedEncodingException u) {
            encodedBytesOk = false;
            return null;
        }
    }
    /**
     * Each blockN has a matching blockNBytes computed once at class load and passed together to
     * writeText.
     */
    private static final byte[] block0Bytes = toBytes(block0);
private static final String 
block1 
= "\r\n"
;
    private static final byte[] 
block1Bytes = toBytes(block1);
private static final String 
block2 
= "\r\n"
;
    private static final byte[] 
block2Bytes = toBytes(block2);
private static final String 
block3 
= "\r\n"
;
    private static final byte[] 
block3Bytes = toBytes(block3);
private static final String 
block4 
= "\r\n"
;
    private static final byte[] 
block4Bytes = toBytes(block4);
private static final String block5 
= "\r\n";
    private static final byte[] 
block5Bytes = toBytes(block5);

private static final String block6 
= "\r\n";
    private static final byte[] 
block6Bytes = toBytes(block6);

private static final String block7 
= "\r\n";
    private static final byte[] 
block7Bytes = toBytes(block7);


private static final String block8 
= "\r\n";
    private static final byte[] 
block8Bytes = toBytes(block8);
/**
 * Blocks 9 to 12 wrap the stylesheet, message-catalog and I18NFunctions URLs that _jspService
 * prints between them.
 */
private static final String block9 
= "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] 
block9Bytes = toBytes(block9);
private static final String block10 
= "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] 
block10Bytes = toBytes(block10);
private static final String block11 
= "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] 
block11Bytes = toBytes(block11);
private static final String block12 
= "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] 
block12Bytes = toBytes(block12);
private static final String 
block13
= "\r\n\r\n"
;
    private static final byte[] 
block13Bytes = toBytes(
		block13);
private static final String block14 
= "\r\n\r\n";
    private static final byte[] 
block14Bytes = toBytes(block14);

private static final String block15 
= "\r\n";
    private static final byte[] 
block15Bytes = toBytes(block15);

private static final String block16 
= "\r\n";
    private static final byte[] 
block16Bytes = toBytes(block16);

private static final String block17 
= "\r\n";
    private static final byte[] 
block17Bytes = toBytes(block17);

private static final String block18 
= "\r\n";
    private static final byte[] 
block18Bytes = toBytes(block18);

private static final String block19 
= "\r\n";
    private static final byte[] 
block19Bytes = toBytes(block19);

private static final String block20 
= "\r\n";
    private static final byte[] 
block20Bytes = toBytes(block20);
private static final String block21 
= "\r\n";
    private static final byte[] 
block21Bytes = toBytes(block21);
private static final String block22 
= "\r\n";
    private static final byte[] 
block22Bytes = toBytes(block22);
private static final String block23 
= "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
    private static final byte[] 
block23Bytes = toBytes(block23);
private static final String 
block24 
= "\r\n\r\n<title>\r\n";
    private static final byte[] 
block24Bytes = toBytes(
		block24);

private static final String block25 
= "\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] 
block25Bytes = toBytes(
		block25);
/**
 * Blocks 26 and 27 build the help link; the context path is printed between them, so the link
 * targets <context>/help/BAHelp.jsp?cid=Rules.
 */
private static final String block26
= "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
    private static final byte[] 
block26Bytes = toBytes(
		block26);

private static final String block27 
= "/help/BAHelp.jsp?cid=Rules','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
    private static final byte[] block27Bytes = toBytes(block27);
private static final String 
block28 
= "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">";
    private static final byte[] 
block28Bytes = toBytes(
		block28);
private static final String block29
= "</DIV>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n<form name=\"formX\" method=\"post\" action=\"ruleMain.jsp\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
    private static final byte[] 
block29Bytes = toBytes(
		block29);
private static final String block30
= "</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                <td align=\"right\" width=\"120\">\r\n                  <input type=\"hidden\" name=\"Submit\" value=\"Add New Rule\" />\r\n                  <input type=\"submit\" name=\"SubmitBtn\" value=\"";
    private static final byte[] 
block30Bytes = toBytes(
		block30);
/**
 * Opens the rule table inside a form named form1 that posts back to ListRules.jsp, followed by the
 * column header cells.
 */
private static final String block31
= "\" class=\"input_button\">\r\n                </td>\r\n              </tr>\r\n</form>\r\n            </table>\r\n<!--Begin Table for Rule Listing-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n           <form name=\"form1\" method=\"post\" action=\"ListRules.jsp\">\r\n                <tr bgcolor=\"#CCCCEE\">\r\n                  <td class=\"column_header\">";
    private static final byte[] 
block31Bytes = toBytes(
		block31);
private static final String block32
= "</td>\r\n                  <td class=\"column_header\" width=\"80\">";
    private static final byte[] 
block32Bytes = toBytes(
		block32);
private static final String block33
= "</td>\r\n                  <td class=\"column_header\" width=\"80\">";
    private static final byte[] 
block33Bytes = toBytes(
		block33);
private static final String block34
= "</td>\r\n                  <td class=\"column_header\" width=\"80\">";
    private static final byte[] 
block34Bytes = toBytes(
		block34);
private static final String block35
= "</td>\r\n                </tr>\r\n                ";
    private static final byte[] 
block35Bytes = toBytes(
		block35);
/**
 * Blocks 36 to 43 form one table row and are written once per visible rule, with the rule name and
 * tooltip texts printed in the gaps.
 */
private static final String block36
= "\r\n                <tr  bgcolor=\"#FFFFFF\" align=\"center\">\r\n                  <td class=\"text_small_black\">";
    private static final byte[] 
block36Bytes = toBytes(
		block36);
private static final String block37
= "</td>\r\n                  <td class=\"text_small_black\"><a href=\"ShowRule.jsp?rule=";
    private static final byte[] 
block37Bytes = toBytes(
		block37);

private static final String block38 
= "\"><img src=\"../images/img_btn_magnify.gif\" width=\"14\" height=\"14\" alt=\"";

    private static final byte[] block38Bytes = toBytes(block38);
private static final String 
block39
= "\" border=\"0\"></a></td>\r\n                  <td class=\"text_small_black\"><a href=\"ruleMain.jsp?ruleToEdit=";
    private static final byte[] 
block39Bytes = toBytes(
		block39);
private static final String block40
= "\"><img src=\"../images/img_btn_pencil.gif\" width=\"14\" height=\"14\" alt=\"";
    private static final byte[] 
block40Bytes = toBytes(
		block40);
private static final String 
block41 
= "\" border=\"0\"></a></td>\r\n                  <td class=\"text_small_black\"><a href=\"ConfirmRuleAction.jsp?ruleAction=delete&rule=";
    private static final byte[] 
block41Bytes = toBytes(
		block41);
private static final String block42
= "\"><img src=\"../images/img_btn_cross.gif\" width=\"14\" height=\"14\" alt=\"";
    private static final byte[] 
block42Bytes = toBytes(
		block42);
private static final String block43
= "\" border=\"0\"></a></td>\r\n                </tr>\r\n";
    private static final byte[] 
block43Bytes = toBytes(
		block43);
/**
 * Closes the form, the rule table and the outer border table, and ends the document.
 */
private static final String block44 
= "\r\n</form>\r\n              </table>\r\n<!--End Table for Rule Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
    private static final byte[] 
block44Bytes = toBytes(
		block44);


  /**
   * Writes the page head, sets up the session user, handles an optional delete, then writes the
   * title, header, add-rule button and one row per rule. Any Throwable goes to the page-exception
   * handler at the end.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException {

    JspFactory __jspxFactory = null;

    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Object page   = this;
    JspWriter out = null;

    __jspxFactory = JspFactory.getDefaultFactory();
    // Gets a page context with session support, an 8192-byte buffer and autoflush on.
    PageContext pageContext = __jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    JspWriter __originalOut = out = pageContext.getOut();
    // Creates the HTTP session if none exists, so the session attributes read below always have a
    // session to live in.
    HttpSession session = request.getSession(true);
    try {

      response.setContentType("text/html; charset=UTF-8");

        writeText(response, out, block0,block0Bytes);
        writeText(response, out, block1,block1Bytes);
        writeText(response, out, block2,block2Bytes);
        writeText(response, out, block3,block3Bytes);
        writeText(response, out, block4,block4Bytes);
        writeText(response, out, block5,block5Bytes);
        writeText(response, out, block6,block6Bytes);
        writeText(response, out, block7,block7Bytes);
        writeText(response, out, block8,block8Bytes);

		// The Localizer for this request supplies every message printed below.
		Localizer I18NM = ServletHelper.getLocalizerInstance(request);

        writeText(response, out, block9,block9Bytes);

	// Prefixes the context path, so with context /app and locale fr the link becomes
	// /app/styles/fr/ccore_am.css if that folder exists.
	out.print(String.valueOf( new StringBuffer(request.getContextPath() ).append(rewriteURL("/styles/ccore_am.css", request, application)).toString() ) );

        writeText(response, out, block10,block10Bytes);

	out.print(String.valueOf( new StringBuffer(request.getContextPath() ).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString() ) );

        writeText(response, out, block11,block11Bytes);

        out.print(String.valueOf(  new StringBuffer(request.getContextPath() ).append("/js/I18NFunctions.js").toString() ) );

        writeText(response, out, block12,block12Bytes);
        writeText(response, out, block13,block13Bytes);

// Must run before any request parameter is read (ruleAction and rule below); otherwise they would
// be decoded with another charset.
request.setCharacterEncoding("UTF-8");

        writeText(response, out, block14,block14Bytes);
        writeText(response, out, block15,block15Bytes);
        writeText(response, out, block16,block16Bytes);
        writeText(response, out, block17,block17Bytes);
        writeText(response, out, block18,block18Bytes);
        writeText(response, out, block19,block19Bytes);
        writeText(response, out, block20,block20Bytes);

		// CHECK USER SESSION STATE
		SessionUser sessionUser = null;
		// Double-checked under the session lock so that concurrent requests on one session create
		// and store at most one SessionUser.
		sessionUser = (SessionUser)session.getAttribute("sessionUser");
		if (sessionUser == null) {
			synchronized (session) {
				sessionUser = (SessionUser)session.getAttribute("sessionUser");
        		if (sessionUser == null) {
					sessionUser = new SessionUser();
					session.setAttribute("sessionUser", sessionUser);
			 	}
			}
		}

        writeText(response, out, block21,block21Bytes);

ILogger iLOGGER =  LogManager.getLogger("com.taldador.JSPErrors");
	// sUser may be null or empty for a new SessionUser, which picks the no-user branch below.
	String sUser = sessionUser.getUserId();
	// SSO is on only when /jsso/enable is "true", in any letter case.
	boolean  useSSO =   ServerConfig.getInstance()
			.getConfig()
			.getElementValue("/jsso/enable")
			.equalsIgnoreCase("true");
	String authToken = (String) session.getAttribute("token");
	// The timeout setting is in minutes; a non-numeric value throws NumberFormatException, which
	// goes to the page-exception handler.
	int timeoutMin =  Integer.parseInt(ServerConfig.getInstance()
		.getConfig()
		.getElementValue("/session/timeout"));
	/**
	 * -JPS SSO - The auth token is set as a session variable so that on the subsequent requests
	 * we have the token before perforing the login.
	 * If SSO is used then use SSO session  
	 * The remote user is set to the AccessSession
	 * and the userId is set to the sessionUser
	 **/
	
	if (useSSO &&
			((request.getUserPrincipal() == null) || (request.isUserInRole("owsm_admin") == false)) )
	{
		//If the user principal is null then it means that the user 
		//has not logged in so throw in an exception.
		iLOGGER.log(Level.INFO, "User not in role");
		// With SSO on, a request with no principal or without the owsm_admin role stops here,
		// before any session state changes.
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
	else
	if (sUser != null && !sUser.equals("")) 
	{	 	
		// A user id is already stored; with SSO the token may still need creating and the identity
		// may need switching.
		if (useSSO)
		{
			/**
			 * If there is no auth token then there is no way this user is valid.
			 * we must have an authentication token before we can issue any query to
			 * the server.
			 * If you are using FORM auth through JPS SSO then authToken gets created in LoginBean
			 * based on the username and password.
			 * In case of JPS SSO then authToken is always created here based on the remote user prinicipal
			 **/
			if (authToken == null)
			{
					// The new token is stored and the session timeout set only on success; on
					// failure the request ends with a ServletException.
					authToken = LoginBean.createSSOSession();
					if (authToken != null)
					{
						session.setAttribute("token", authToken);
						// setMaxInactiveInterval takes seconds, so a setting of 30 gives 1800.
						session.setMaxInactiveInterval(60 * timeoutMin);
					}
					else
					{
						iLOGGER.log(Level.INFO, "error creating sso session");
						throw new ServletException("Error creating SSO session");
					}
			}			
			/**
			 * If the user name is same, then let us assume that this request is used
			 * with the same identity, so to save time no operations performed.
			 * However, if user names return different, then we need to update
			 * the session information
			 */
			if (!sUser.equals(request.getRemoteUser()))
			{
				// The remote user differs from the stored one, so a fresh token is made and the
				// SessionUser is rebound to the new identity.
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				authToken = LoginBean.createSSOSession();
				if (authToken == null)
				{
					iLOGGER.log(Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				session.setAttribute("token", authToken);
				// Reset clears the old user's state before the new user id and access session are
				// set.
				sessionUser.reset();
				AccessSession accessSession = null;
				accessSession = AccessSessionFactory.getInstance().getSession(authToken);	
				//For now we will also set the User Id for session
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);					
			}		
		}
	}
	else //no session user i.e no user is logged in
	{
		// No stored user id. With SSO a new token and access session are created; without SSO and
		// without a token a SessionTimeoutException is thrown. Without SSO but with a token,
		// rendering simply continues.
		if (useSSO)
		{
			//either first time login in JPS SSO
			authToken = LoginBean.createSSOSession();

			if (authToken != null)
			{
				iLOGGER.log(Level.INFO, "New user session");
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60 * timeoutMin);
				sessionUser.reset();
				AccessSession accessSession = null;
				// Binds the SessionUser to the access session opened for the new token.
				accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				//For now we will also set the User Id for session
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);							
				
			}
			else
			{
				iLOGGER.log(Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}			
			
		}
		else if (authToken == null)  
		{
			//If there is no authtoken available then user has not logged in, take him/her to the login screen.
			throw new SessionTimeoutException();
		}	
	}//end sUser == null

        writeText(response, out, block22,block22Bytes);
        writeText(response, out, block23,block23Bytes);

	// Rule state comes from a RuleBean kept per session.
	RuleBean ruleBean = RuleBean.getSessionInstance(session);
	String ruleAction = request.getParameter("ruleAction");
	// the confirmation page posts the delete
	if (ruleAction != null && ruleAction.equals("delete") && request.getMethod().equals("POST")) {
		// Deletion runs only for a POST with ruleAction=delete, and before the listing below, so
		// the deleted rule no longer appears.
		String ruleName = request.getParameter("rule");
		// The rule parameter may be null if it was not sent; it is passed on unchecked.
		ruleBean.deleteRules(new String[] { ruleName });
	}

        writeText(response, out, block24,block24Bytes);

	// Page title text, printed inside the title element opened by block24.
	out.print(String.valueOf( I18NM.getMessage("MSG_LIST_RULES") ) );

        writeText(response, out, block25,block25Bytes);

	out.print(String.valueOf( I18NM.getMessage("MSG_RULES") ) );

        writeText(response, out, block26,block26Bytes);

	// Context path for the help link built by blocks 26 and 27.
	out.print(String.valueOf(  request.getContextPath() ) );

        writeText(response, out, block27,block27Bytes);

	out.print(String.valueOf( I18NM.getMessage("MSG_HELP") ) );

        writeText(response, out, block28,block28Bytes);

	out.print(String.valueOf( I18NM.getMessage("MSG_FOR_EVALUATION_ONLY") ) );

        writeText(response, out, block29,block29Bytes);

	out.print(String.valueOf( I18NM.getMessage("MSG_LIST_OF_RULES_") ) );

        writeText(response, out, block30,block30Bytes);

	out.print(String.valueOf( I18NM.getMessage("BTN_ADD_NEW_RULE") ) );

        writeText(response, out, block31,block31Bytes);

	out.print(String.valueOf( I18NM.getMessage("LABELS_RULE_NAME") ) );

        writeText(response, out, block32,block32Bytes);

	out.print(String.valueOf( I18NM.getMessage("LABELS_VIEW_DETAILS") ) );

        writeText(response, out, block33,block33Bytes);

	out.print(String.valueOf( I18NM.getMessage("LABELS_EDIT") ) );

        writeText(response, out, block34,block34Bytes);

	out.print(String.valueOf( I18NM.getMessage("MSG_DELETE") ) );

        writeText(response, out, block35,block35Bytes);

	// Every name returned is checked below; names starting with '_' produce no row.
	String[] listing = ruleBean.getExistingRuleNames();

	for (int i = 0; i < listing.length; i++) {
		// rule names starting with '_' are hidden
		if (listing[i].charAt(0) != '_') {
			// then we will show it
        writeText(response, out, block36,block36Bytes);

		// The same rule name is escaped and printed four times per row: as cell text and in the
		// view, edit and delete link URLs.
		out.print(String.valueOf(escapeHtml(listing[i])));

        writeText(response, out, block37,block37Bytes);

		// Query value for ShowRule.jsp's rule parameter.
		out.print(String.valueOf(escapeHtml(listing[i])));

        writeText(response, out, block38,block38Bytes);

	out.print(String.valueOf( I18NM.getMessage("MSG_VIEW_DETAILS_OF_RULE") ) );

        writeText(response, out, block39,block39Bytes);

		// Query value for ruleMain.jsp's ruleToEdit parameter.
		out.print(String.valueOf(escapeHtml(listing[i])));

        writeText(response, out, block40,block40Bytes);

		out.print(String.valueOf( I18NM.getMessage("MSG_EDIT_RULES") ) );

        writeText(response, out, block41,block41Bytes);

		// Delete links go to ConfirmRuleAction.jsp with ruleAction=delete, not to this page, so
		// following a link does not delete anything by itself.
		out.print(String.valueOf(escapeHtml(listing[i])));

        writeText(response, out, block42,block42Bytes);

			out.print(String.valueOf( I18NM.getMessage("MSG_DELETE_RULE") ) );

        writeText(response, out, block43,block43Bytes);

		}
	}

        // Written once after the loop, even when no rules are visible.
        writeText(response, out, block44,block44Bytes);

    } catch (Throwable t) {
	// Unwinds any nested body writers back to the page's own writer, so the error handler writes
	// to the real response.
	while (out != null && out != __originalOut){
        out = pageContext.popBody();
	}
      ((PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
