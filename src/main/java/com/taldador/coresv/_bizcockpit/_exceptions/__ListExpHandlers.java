/*
 * Builds and sends an HTML page that lists the session's alert rules, with view, edit and delete
 * links for each, and first carries out a delete when one is posted. _jspService drives the whole
 * request: it writes fixed markup blocks through writeText and resolves locale-specific stylesheet
 * and message-catalog paths with rewriteURL and getMsgCatalogURL. It then makes sure the HTTP
 * session holds a SessionUser, applies the SSO and session-token rules read from ServerConfig, and
 * writes localized labels plus one table row per visible rule name. Each markup block has a static
 * UTF-8 byte copy, so writeText can write raw bytes while the response encoding is still UTF-8.
 * The shared static flag ENCODED_BYTES_OK turns that byte path off for the whole class. _isStale
 * and _staticIsStale tell the container whether the page or either of its two includes has
 * changed.
 */
package com.taldador.coresv._bizcockpit._exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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

/**
 * Page servlet for /bizcockpit/exceptions/ListExpHandlers.jsp. It extends the WebLogic JspBase
 * and, as a StaleIndicator, reports whether its sources have changed. Instances hold no fields, so
 * all per-request state lives in locals inside _jspService.
 */
public final class __ListExpHandlers extends JspBase implements StaleIndicator {

    /**
     * Gets one date-time formatter for the Localizer's locale, using the same style for both the
     * date and the time parts, and formats the given date with it.
     */
    String format_DateTime(Date date, int formatStyle, Localizer I18NM) {
        OraDateFormat format = OraSimpleDateFormat.getDateTimeInstance(formatStyle,I18NM.getLocale());
        return format.format(date);       
    }

    /**
     * MessageFormat treats a single quote as the start of literal text, so "It's {0}" with args
     * {"x"} would print "Its {0}". Swapping quotes for &apos; first gives "It&apos;s x", and
     * swapping back gives "It's x". An argument that itself contains "&apos;" also comes out as a
     * plain quote.
     */
    public String format(String pattern, Object[] args) {
        pattern = pattern.replaceAll("'", "&apos;");
        String retVal = MessageFormat.format(pattern, args);
        retVal = retVal.replaceAll("&apos;", "'");
        return retVal;
    }

    /**
     * Returns the first locale-specific copy of a resource that the ServletContext can find, else
     * the original path. For "/styles/ccore_am.css" and locale fr_CA it tries
     * "/styles/fr_CA/ccore_am.css", then the same language_country form without a variant, then
     * "/styles/fr/ccore_am.css".
     */
    String rewriteURL(String oldURL, HttpServletRequest req, ServletContext srvCtxt) {
        try {

            Locale loc = req.getLocale();

            // File is used only to split the path into directory and file name. The replace calls
            // below turn any backslashes from File.getPath into forward slashes, so the result is
            // a valid resource path.
            File file = new File(oldURL);
            String fileName = file.getName();
            String dir = file.getParentFile().getPath();

            /* See if no_no exists */
            String path = (new String(dir + "/" + loc.toString() + "/" + fileName)).replace('\\','/');
            // getResourceAsStream returns null when no resource exists at that path, so a non-null
            // stream means the localized copy is present.
            InputStream is = srvCtxt.getResourceAsStream(path);
            if (is != null)
                return path;
            
            // Locale.toString includes a variant, such as no_NO_NY, so this second try differs
            // from the first only when the locale has a variant.
            path = (new String(dir + "/" + loc.getLanguage() + "_" + loc.getCountry() + "/" + fileName)).replace('\\','/');
            is = srvCtxt.getResourceAsStream(path);

            if (is != null)
                return path;
            else {
                // Last try uses only the language folder. If the locale has no country, the
                // previous try produced a path like "/styles/fr_/..." that simply won't be found.
                path = (new String(dir + "/" + loc.getLanguage() + "/" + fileName)).replace('\\','/');
                is = srvCtxt.getResourceAsStream(path);
                if (is != null)
                    return path;
                else
                    return oldURL;
            }
        } catch (Exception ex) {
            // Any exception falls back to the unlocalized path. An example is a path with no
            // parent directory, where getParentFile returns null and getPath throws.
            return oldURL;
        }
    }

    /**
     * Same three-step locale fallback as rewriteURL, but the locale goes into the file name before
     * the extension rather than into a folder. For "/js/messageCatalog.js" and fr_CA it tries
     * "/js/messageCatalog_fr_CA.js" and finally "/js/messageCatalog_fr.js".
     */
    String getMsgCatalogURL(String oldURL, HttpServletRequest req, ServletContext srvCtxt) {
        try {

            Locale loc = req.getLocale();

            File file = new File(oldURL);
            String fileName = file.getName();
            String dir = file.getParentFile().getPath();

            // A file name without a dot makes lastIndexOf return -1, so substring(0, -1) throws
            // and the catch below returns oldURL unchanged.
            String noExtension = fileName.substring(0, fileName.lastIndexOf('.'));
            // Extension is taken after the last dot, so "a.min.js" splits into "a.min" and "js".
            String extention = fileName.substring(fileName.lastIndexOf('.')+1, fileName.length());

            /* See if no_no exists */
            String path = (new String(dir + "/" + noExtension + "_" + loc.toString() + "." + extention)).replace('\\','/');
            InputStream is = srvCtxt.getResourceAsStream(path);
            if (is != null)
                return path;            
            
            path = (new String(dir + "/" + noExtension + "_" + loc.getLanguage() + "_" + loc.getCountry() + "." + extention)).replace('\\','/');
            is = srvCtxt.getResourceAsStream(path);

            if (is != null)
                return path;
            else {
                path = (new String(dir + "/" + noExtension + "_" + loc.getLanguage() + "." + extention)).replace('\\','/');
                is = srvCtxt.getResourceAsStream(path);
                if (is != null)
                    return path;
                else
                    return oldURL;
            }
        } catch (Exception ex) {
            return oldURL;
        }
    }   

    /**
     * Convenience overload that uses the "MSG_" key prefix.
     */
    final String createGlobalizedMessage(String message, Localizer localizer)
    {
        return createGlobalizedMessage(message, "MSG_", localizer);
    }

    /**
     * Turns free text into a message key and looks it up in the Localizer. With prefix "MSG_",
     * "Rule name" becomes the key "MSG_RULE_NAME".
     */
    final String createGlobalizedMessage(String message, String prefix, Localizer localizer)
    {
        String theString = null;
        try
        {           
            // Spaces become underscores and the text is upper-cased, so keys in the message bundle
            // must follow that form.
            theString = prefix + message.replace(' ', '_').toUpperCase();
            String globalized = localizer.getMessage(theString);
            return globalized;
        }
        catch(Exception e)
        {
            // If building the key or the lookup throws, the caller gets the untranslated text
            // back. A null message also lands here and returns null.
            return message;
        }
    }

    /**
     * Splits a name into its text part and its trailing run of digits, or returns null when the
     * last character is not a digit. For "Step12", index starts at 5 ('2') and stops at 3 ('p'),
     * giving {"Step", "12"}. The name must be non-empty, because charAt(length - 1) is read first.
     */
    final String[] splitStepName(String name)
    {
        int index = name.length() - 1;
        char lastChar = name.charAt(index);
        if(!Character.isDigit(lastChar))
            return null;
        for(; Character.isDigit(name.charAt(index)) && index >= 0; index--);
        String split[] = new String[2];
        split[0] = name.substring(0, index + 1);
        split[1] = name.substring(index + 1);
        return split;
    }

    /**
     * Localizes only the text part of a step name and re-appends its number. For "Step12" this
     * returns the message for "MSG_STEP_NAME_STEP" followed by "12"; names without a trailing
     * number are looked up whole.
     */
    final String getGlobalizedStepName(String name, Localizer localizer)
    {
        try
        {
            String names[] = splitStepName(name);
            if(names != null)
                return createGlobalizedMessage(names[0], "MSG_STEP_NAME_", localizer) + names[1];
            else
                return createGlobalizedMessage(name, "MSG_STEP_NAME_", localizer);
        }
        catch(Exception e)
        {
            // Any exception thrown by splitStepName or the lookup falls back to the raw step name.
            return name;
        }
    }


    /**
     * Asks the container whether the page or either of its two includes is newer than the
     * timestamps recorded here. Any one stale resource is enough to return true. The cast relies
     * on the container's ServletContext also implementing StaleChecker.
     */
    public boolean _isStale(){
      StaleChecker sc = (StaleChecker) getServletConfig().getServletContext();
      File f = null;
      long lastModWhenBuilt = 0;
      if (sc.isResourceStale("/bizcockpit/exceptions/ListExpHandlers.jsp", 1181761691138L, "8.1.3.0", "GMT-08:00"))
              return true;
      if (sc.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
              return true;
      if (sc.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
              return true;
      return false;
    }
    /**
     * Static form of _isStale that takes the StaleChecker directly, so no servlet instance or
     * config is needed. It checks the same three resources with the same recorded values.
     */
    public static boolean _staticIsStale(StaleChecker sc){
      File f = null;
      long lastModWhenBuilt = 0;
      if (sc.isResourceStale("/bizcockpit/exceptions/ListExpHandlers.jsp", 1181761691138L, "8.1.3.0", "GMT-08:00"))
              return true;
      if (sc.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
              return true;
      if (sc.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
              return true;
      return false;
    }

    /**
     * Writes one fixed markup block. It uses the pre-encoded UTF-8 bytes only while byte encoding
     * worked at class load and the response encoding is still UTF-8. Otherwise it prints the
     * String and lets the writer encode it. The cast requires the page writer to be a WebLogic
     * ByteWriter, and blockBytes must be the UTF-8 form of block.
     */
    private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
    	throws IOException
    {
    	if (ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) {
    		((ByteWriter)out).write(blockBytes, block);
    	} else {
    		out.print(block);
    	}
	}

    /**
     * Exact, case-sensitive comparison: a response encoding of "utf-8" or null counts as changed,
     * which sends writeText to the slower print path.
     */
    private static boolean _hasEncodingChanged(ServletResponse rsp)
    {
        if (ORIGINAL_ENCODING.equals(rsp.getCharacterEncoding())) {
        	return false;
        } else {
        	return true;
        }
    }

    // Escapes text for use in HTML content and attribute values
    private static String escapeHtml(String text)
    {
        // Builds the escaped copy character by character, so an '&' already in the input is never
        // escaped twice. For example, "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". A null text
        // throws at length().
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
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
     * Shared by all requests. _getBytes clears it during class initialization if UTF-8 is
     * unavailable. It must be declared above the TEXT_n_BYTES fields, because static fields
     * initialize in source order and a later "= true" would undo that.
     */
    private static boolean ENCODED_BYTES_OK = true; //assume true initially
    /**
     * Encoding the byte blocks were made in. writeText only trusts those bytes while the response
     * still reports exactly this name.
     */
    private static final String ORIGINAL_ENCODING = "UTF-8";
    /**
     * Opens the HTML document and its head element.
     */
    private static final String TEXT_0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Dana Holt for i18n changes 6/6/2005-->\r\n\r\n";

    /**
     * Runs during class initialization for every block. On failure it returns null and disables
     * the byte path for the whole class, so writeText never dereferences the null array.
     */
    private static byte[] _getBytes(String block) {
        try {
            return block.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException u) {
            ENCODED_BYTES_OK = false;
            return null;
        }
    }

    /**
     * Each TEXT_n String has a matching TEXT_n_BYTES array holding the same text in UTF-8. The two
     * must be kept in step if a block is edited.
     */
    private static final byte[] TEXT_0_BYTES = _getBytes(TEXT_0);
    private static final String TEXT_1 = "\r\n";
    private static final byte[] TEXT_1_BYTES = _getBytes(TEXT_1);
    private static final String TEXT_2 = "\r\n";
    private static final byte[] TEXT_2_BYTES = _getBytes(TEXT_2);
    private static final String TEXT_3 = "\r\n";
    private static final byte[] TEXT_3_BYTES = _getBytes(TEXT_3);
    private static final String TEXT_4 = "\r\n";
    private static final byte[] TEXT_4_BYTES = _getBytes(TEXT_4);
    private static final String TEXT_5 = "\r\n";
    private static final byte[] TEXT_5_BYTES = _getBytes(TEXT_5);
    private static final String TEXT_6 = "\r\n";
    private static final byte[] TEXT_6_BYTES = _getBytes(TEXT_6);
    private static final String TEXT_7 = "\r\n";
    private static final byte[] TEXT_7_BYTES = _getBytes(TEXT_7);
    private static final String TEXT_8 = "\r\n";
    private static final byte[] TEXT_8_BYTES = _getBytes(TEXT_8);
    /**
     * Ends inside the href attribute, so _jspService writes the stylesheet URL straight after it
     * and TEXT_10 closes the quote.
     */
    private static final String TEXT_9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] TEXT_9_BYTES = _getBytes(TEXT_9);
    /**
     * Closes the stylesheet link and opens the src attribute of the message-catalog script tag.
     */
    private static final String TEXT_10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] TEXT_10_BYTES = _getBytes(TEXT_10);
    /**
     * Closes the catalog script tag and opens the src attribute of the I18N functions script tag.
     */
    private static final String TEXT_11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] TEXT_11_BYTES = _getBytes(TEXT_11);
    private static final String TEXT_12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] TEXT_12_BYTES = _getBytes(TEXT_12);
    private static final String TEXT_13 = "\r\n\r\n";
    private static final byte[] TEXT_13_BYTES = _getBytes(TEXT_13);
    private static final String TEXT_14 = "\r\n\r\n";
    private static final byte[] TEXT_14_BYTES = _getBytes(TEXT_14);
    private static final String TEXT_15 = "\r\n";
    private static final byte[] TEXT_15_BYTES = _getBytes(TEXT_15);
    private static final String TEXT_16 = "\r\n";
    private static final byte[] TEXT_16_BYTES = _getBytes(TEXT_16);
    private static final String TEXT_17 = "\r\n";
    private static final byte[] TEXT_17_BYTES = _getBytes(TEXT_17);
    private static final String TEXT_18 = "\r\n";
    private static final byte[] TEXT_18_BYTES = _getBytes(TEXT_18);
    private static final String TEXT_19 = "\r\n";
    private static final byte[] TEXT_19_BYTES = _getBytes(TEXT_19);
    private static final String TEXT_20 = "\r\n";
    private static final byte[] TEXT_20_BYTES = _getBytes(TEXT_20);
    private static final String TEXT_21 = "\r\n";
    private static final byte[] TEXT_21_BYTES = _getBytes(TEXT_21);
    private static final String TEXT_22 = "\r\n";
    private static final byte[] TEXT_22_BYTES = _getBytes(TEXT_22);
    /**
     * Loads the script that defines openBrWindow, which the help link in TEXT_26 calls. The path
     * is relative to the page's own folder, two levels below the web root.
     */
    private static final String TEXT_23 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
    private static final byte[] TEXT_23_BYTES = _getBytes(TEXT_23);
    /**
     * Opens the title element; the localized page title is written between this block and TEXT_25.
     */
    private static final String TEXT_24 = "\r\n\r\n\r\n<title>\r\n";
    private static final byte[] TEXT_24_BYTES = _getBytes(TEXT_24);
    /**
     * Closes the head and opens the body, the 18-pixel image border table and the headline cell.
     * It ends inside that cell, where the localized title is written again.
     */
    private static final String TEXT_25 = "\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] TEXT_25_BYTES = _getBytes(TEXT_25);
    /**
     * Ends inside the openBrWindow argument, so the context path is written next and TEXT_27 adds
     * the help page path and window options.
     */
    private static final String TEXT_26 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
    private static final byte[] TEXT_26_BYTES = _getBytes(TEXT_26);
    private static final String TEXT_27 = "/help/BAHelp.jsp?cid=AlertRules','Help','scrollbars=yes,width=400,height=500')\">\r\n                     ";
    private static final byte[] TEXT_27_BYTES = _getBytes(TEXT_27);
    /**
     * Closes the help link and headline table and opens the small bold notice element.
     */
    private static final String TEXT_28 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\"> ";
    private static final byte[] TEXT_28_BYTES = _getBytes(TEXT_28);
    /**
     * Opens a form that posts to ExpHandlerMain.jsp; its submit button, labelled in TEXT_30, is
     * used to add a new rule.
     */
    private static final String TEXT_29 = "</DIV>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n<form name=\"formX\" method=\"post\" action=\"ExpHandlerMain.jsp\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
    private static final byte[] TEXT_29_BYTES = _getBytes(TEXT_29);
    private static final String TEXT_30 = "</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                <td align=\"right\" width=\"120\">\r\n                  <input type=\"submit\" name=\"Submit\" value=\"";
    private static final byte[] TEXT_30_BYTES = _getBytes(TEXT_30);
    /**
     * Closes the add form and opens the rule table, whose form posts back to this page. It ends in
     * the first column header.
     */
    private static final String TEXT_31 = "\" class=\"input_button\">\r\n                </td>\r\n              </tr>\r\n</form>\r\n            </table>\r\n<!--Begin Table for Rule Listing-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n           <form name=\"form1\" method=\"post\" action=\"ListExpHandlers.jsp\">\r\n                <tr bgcolor=\"#CCCCEE\">\r\n                  <td class=\"column_header\">";
    private static final byte[] TEXT_31_BYTES = _getBytes(TEXT_31);
    private static final String TEXT_32 = "</td>\r\n                  <td class=\"column_header\" width=\"80\">";
    private static final byte[] TEXT_32_BYTES = _getBytes(TEXT_32);
    private static final String TEXT_33 = "</td>\r\n                  <td class=\"column_header\" width=\"80\">";
    private static final byte[] TEXT_33_BYTES = _getBytes(TEXT_33);
    private static final String TEXT_34 = "</td>\r\n                  <td class=\"column_header\" width=\"80\">";
    private static final byte[] TEXT_34_BYTES = _getBytes(TEXT_34);
    /**
     * Closes the header row. Zero or more copies of the TEXT_36 to TEXT_43 row template follow.
     */
    private static final String TEXT_35 = "</td>\r\n                </tr>\r\n                ";
    private static final byte[] TEXT_35_BYTES = _getBytes(TEXT_35);
    /**
     * Starts one rule row. TEXT_36 to TEXT_43 are written in order with the rule name or a
     * localized label between each pair.
     */
    private static final String TEXT_36 = "\r\n                <tr  bgcolor=\"#FFFFFF\" align=\"center\">\r\n                  <td class=\"text_small_black\">";
    private static final byte[] TEXT_36_BYTES = _getBytes(TEXT_36);
    /**
     * View link: the rule name becomes the value of ShowRule.jsp's rule parameter.
     */
    private static final String TEXT_37 = "</td>\r\n                  <td class=\"text_small_black\"><a href=\"ShowRule.jsp?rule=";
    private static final byte[] TEXT_37_BYTES = _getBytes(TEXT_37);
    private static final String TEXT_38 = "\"><img src=\"../../images/img_btn_magnify.gif\" width=\"14\" height=\"14\" alt=\"";
    private static final byte[] TEXT_38_BYTES = _getBytes(TEXT_38);
    /**
     * Edit link: the rule name is passed to ExpHandlerMain.jsp as ruleToEdit.
     */
    private static final String TEXT_39 = "\" border=\"0\"></a></td>\r\n                  <td class=\"text_small_black\"><a href=\"ExpHandlerMain.jsp?ruleToEdit=";
    private static final byte[] TEXT_39_BYTES = _getBytes(TEXT_39);
    private static final String TEXT_40 = "\"><img src=\"../../images/img_btn_pencil.gif\" width=\"14\" height=\"14\" alt=\"";
    private static final byte[] TEXT_40_BYTES = _getBytes(TEXT_40);
    /**
     * Delete link goes to the confirmation page by GET, so this page does not delete anything when
     * the link is followed.
     */
    private static final String TEXT_41 = "\" border=\"0\"></a></td>\r\n                  <td class=\"text_small_black\"><a href=\"ConfirmExpAction.jsp?ruleAction=delete&rule=";
    private static final byte[] TEXT_41_BYTES = _getBytes(TEXT_41);
    private static final String TEXT_42 = "\"><img src=\"../../images/img_btn_cross.gif\" width=\"14\" height=\"14\" alt=\"";
    private static final byte[] TEXT_42_BYTES = _getBytes(TEXT_42);
    private static final String TEXT_43 = "\" border=\"0\"></a></td>\r\n                </tr>\r\n";
    private static final byte[] TEXT_43_BYTES = _getBytes(TEXT_43);
    /**
     * Closes the rule form and table, the border table, the body and the document.
     */
    private static final String TEXT_44 = "\r\n</form>\r\n              </table>\r\n<!--End Table for Rule Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
    private static final byte[] TEXT_44_BYTES = _getBytes(TEXT_44);

    /**
     * Handles every request for the page. It writes the head, checks the session and SSO rules,
     * performs a posted delete, then writes the localized headings and one row per visible rule.
     * Anything thrown after the try begins, including the ServletExceptions and
     * SessionTimeoutException raised here, goes to the page context's exception handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException
    {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag activeTag = null;
        Object page = this;
        JspWriter _originalOut;
        // Page context with no error page URL, a session, an 8192-byte output buffer and automatic
        // flushing.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request,
	          response, null, true, 8192, true);
        // The charset must be set before the first write. Because it makes the response encoding
        // UTF-8, _hasEncodingChanged reports no change and writeText can use the byte path.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");

        JspWriter out = pageContext.getOut();
        _originalOut = out;
        // Passing true creates a session when none exists, so the SessionUser and token checks
        // below always have a session to work with.
        HttpSession session = request.getSession(true);

        try
        {
            response.setContentType("text/html; charset=UTF-8");
			
			writeText(response, out, TEXT_0, TEXT_0_BYTES);
            writeText(response, out, "\r\n", TEXT_1_BYTES);
            writeText(response, out, "\r\n", TEXT_2_BYTES);
            writeText(response, out, "\r\n", TEXT_3_BYTES);
            writeText(response, out, "\r\n", TEXT_4_BYTES);
            writeText(response, out, "\r\n", TEXT_5_BYTES);
            writeText(response, out, "\r\n", TEXT_6_BYTES);
            writeText(response, out, "\r\n", TEXT_7_BYTES);
            writeText(response, out, "\r\n", TEXT_8_BYTES);
            
          // One Localizer per request supplies every label written below.
          Localizer I18NM = ServletHelper.getLocalizerInstance(request);
            writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", TEXT_9_BYTES);
            // Context path plus the stylesheet path, chosen by the request locale's folder with
            // the plain path as fallback.
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString()));
            writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", TEXT_10_BYTES);
            // Message catalog chosen by a locale suffix on the file name, such as
            // messageCatalog_fr.js, with the plain file as fallback.
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString()));
            writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", TEXT_11_BYTES);
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
            writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", TEXT_12_BYTES);
            writeText(response, out, "\r\n\r\n", TEXT_13_BYTES);
            
            // Sets how request parameters are decoded. It has to run before the first getParameter
            // call further down, or rule names would be decoded with the default charset.
            request.setCharacterEncoding("UTF-8");
            
            writeText(response, out, "\r\n\r\n", TEXT_14_BYTES);
            writeText(response, out, "\r\n", TEXT_15_BYTES);
            writeText(response, out, "\r\n", TEXT_16_BYTES);
            writeText(response, out, "\r\n", TEXT_17_BYTES);
            writeText(response, out, "\r\n", TEXT_18_BYTES);
            writeText(response, out, "\r\n", TEXT_19_BYTES);
            writeText(response, out, "\r\n", TEXT_20_BYTES);

            // ...create or retrieve SessionUser
            SessionUser sessionUser = null;
            // Check, lock the session, then check again, so two concurrent requests in one session
            // cannot each store a different SessionUser.
            sessionUser = (SessionUser) session.getAttribute("sessionUser");

            if (sessionUser == null) {
                synchronized (session) {
                    sessionUser = (SessionUser) session.getAttribute("sessionUser");

                    if (sessionUser == null) {
                        sessionUser = new SessionUser();
                        session.setAttribute("sessionUser", sessionUser);
                    }
                }
            }
            
            writeText(response, out, "\r\n", TEXT_21_BYTES);

            // Logger used only for the SSO failure and session messages below.
            ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

            String sUser = sessionUser.getUserId();

            // Check for JSSO enable
            boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue(
                    "/jsso/enable").equalsIgnoreCase("true");

            String authToken = (String) session.getAttribute("token");

            // Session timeout in minutes. Non-numeric configuration makes parseInt throw, which
            // ends in the page exception handler.
            int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig()
                    .getElementValue("/session/timeout"));

            // With SSO on, the request must carry a principal in the owsm_admin role. Otherwise
            // the page stops before any rule is listed or deleted.
            if (useSSO
                    && ((request.getUserPrincipal() == null) || !request
                            .isUserInRole("owsm_admin"))) {
                iLOGGER.log(Level.INFO, "User not in role");
                throw new ServletException("No user is logged. Bad JSSO Configuration");
            }

            // Three cases: a user already in the session, no user with SSO (a new SSO session is
            // created), and no user without SSO (a token must already be present).
            if (sUser != null && !sUser.equals("")) {

                // Check for SSOCreation
                if (useSSO) {
                    // The SSO token is created once per session and reused afterwards. The
                    // session's idle limit is set in seconds, so 30 minutes becomes 1800.
                    if (authToken == null) {
                        authToken = LoginBean.createSSOSession();

                        if (authToken == null) {
                            iLOGGER.log(Level.INFO, "error creating sso session");
                            throw new ServletException("Error creating SSO session");
                        }

                        session.setAttribute("token", authToken);
                        session.setMaxInactiveInterval(60 * timeoutMin);
                    }

                    // When the SSO login differs from the stored user, the SessionUser is reset
                    // and rebound to the remote user. Its access session is built from the
                    // existing token.
                    if (!sUser.equals(request.getRemoteUser())) {
                        iLOGGER
                                .log(Level.INFO,
                                        "sso user different from session user, auth token available");
                        sessionUser.reset();

                        AccessSession accessSession = AccessSessionFactory.getInstance()
                                .getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);
                    }
                }
            } else if (useSSO) {
                // First request of an SSO session: a new token is made, stored, and used to bind
                // the SessionUser to the remote user.
                authToken = LoginBean.createSSOSession();
                if (authToken == null) {
                    iLOGGER.log(Level.INFO, "Error in SSO creation");
                    throw new ServletException("Error creating SSO session");
                }

                iLOGGER.log(Level.INFO, "New user session");
                session.setAttribute("token", authToken);
                session.setMaxInactiveInterval(60 * timeoutMin);

                sessionUser.reset();

                AccessSession accessSession = AccessSessionFactory.getInstance()
                        .getSession(authToken);
                sessionUser.setUserId(request.getRemoteUser());
                sessionUser.setAccessSession(accessSession);
            } else {
                // Without SSO and without a stored user, only a token kept in the session lets the
                // request continue.
                if (authToken == null) {
                    throw new SessionTimeoutException();
                }
            }

            writeText(response, out, "\r\n", TEXT_22_BYTES);
            writeText(response, out, "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n", TEXT_23_BYTES);

            // The handler bean is looked up per HTTP session, so listing and delete act on this
            // session's instance.
            ExceptionHandlerBean handlerBean = ExceptionHandlerBean
                    .getSessionInstance(session);

            // The delete runs only for a POST with ruleAction=delete, and before the list is read.
            // A GET with the same parameters changes nothing; a missing rule parameter is passed
            // as a one-element array holding null.
            String ruleAction = request.getParameter("ruleAction");
            // the confirmation page posts the delete
            if (ruleAction != null && ruleAction.equals("delete") && request.getMethod().equals("POST")) {
                String ruleName = request.getParameter("rule");
                handlerBean.deleteRules(new String[] { ruleName });
            }
            
            writeText(response, out, "\r\n\r\n\r\n<title>\r\n", TEXT_24_BYTES);
            // The same localized title is used for the window title here and for the headline
            // below.
            out.print(String.valueOf(I18NM.getMessage("MSG_ALERT_RULES")));
            writeText(response, out, TEXT_25, TEXT_25_BYTES);
            out.print(String.valueOf(I18NM.getMessage("MSG_ALERT_RULES")));
            writeText(response, out, "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('", TEXT_26_BYTES);
            // Context path completes the help URL opened by openBrWindow.
            out.print(String.valueOf(request.getContextPath()));
            writeText(response, out, TEXT_27, TEXT_27_BYTES);
            out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
            writeText(response, out, "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\"> ", TEXT_28_BYTES);
            out.print(String.valueOf(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY")));
            writeText(response, out, TEXT_29, TEXT_29_BYTES);
            out.print(String.valueOf(I18NM.getMessage("LABELS_LIST_OF_ALERT_RULES")));
            writeText(response, out, TEXT_30, TEXT_30_BYTES);
            out.print(String.valueOf(I18NM.getMessage("BTN_ADD_NEW_ALERT_RULE")));
            writeText(response, out, TEXT_31, TEXT_31_BYTES);
            out.print(String.valueOf(I18NM.getMessage("LABELS_RULE_NAME")));
            writeText(response, out, TEXT_32, TEXT_32_BYTES);
            out.print(String.valueOf(I18NM.getMessage("LABELS_VIEW_DETAILS")));
            writeText(response, out, TEXT_33, TEXT_33_BYTES);
            out.print(String.valueOf(I18NM.getMessage("LABELS_EDIT")));
            writeText(response, out, TEXT_34, TEXT_34_BYTES);
            out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
            writeText(response, out, TEXT_35, TEXT_35_BYTES);

            // Rule names are read after any delete above has run.
            String[] listing = handlerBean.getExistingRuleNames();

            for (int i = 0; i < listing.length; i++) {
                // Names starting with an underscore get no row. Names must be non-empty, because
                // charAt(0) is read.
                if (listing[i].charAt(0) != '_') {
                	writeText(response, out, TEXT_36, TEXT_36_BYTES);
                    // Rule names are HTML-escaped in both the cell text and the link parameters,
                    // while the localized labels are written as they are.
                    out.print(escapeHtml(String.valueOf(listing[i])));
                    writeText(response, out, TEXT_37, TEXT_37_BYTES);
                    out.print(escapeHtml(String.valueOf(listing[i])));
                    writeText(response, out, TEXT_38, TEXT_38_BYTES);
                    out.print(String.valueOf(I18NM.getMessage("MSG_VIEW_HANDLER_DETAILS")));
                    writeText(response, out, TEXT_39, TEXT_39_BYTES);
                    out.print(escapeHtml(String.valueOf(listing[i])));
                    writeText(response, out, TEXT_40, TEXT_40_BYTES);
                    out.print(String.valueOf(I18NM.getMessage("MSG_EDIT_HANDLER")));
                    writeText(response, out, TEXT_41, TEXT_41_BYTES);
                    out.print(escapeHtml(String.valueOf(listing[i])));
                    writeText(response, out, TEXT_42, TEXT_42_BYTES);
                    out.print(String.valueOf(I18NM.getMessage("MSG_DELETE_HANDLER")));
                    writeText(response, out, TEXT_43, TEXT_43_BYTES);
                }
            }
            
            // Closes the page even when no rule rows were written.
            writeText(response, out, TEXT_44, TEXT_44_BYTES);
            
        } 
        catch (Throwable t) 
        {
          while (out != null && out != _originalOut) out = pageContext.popBody();
          ((PageContextImpl)pageContext).handlePageException(t);
        }

    }

}
