/*
 * Renders the page that shows and edits the transformer fields of the rule held in the session's
 * MPRBean, after first checking the session or single sign-on state. _jspService writes fixed
 * markup pieces in order through writeText and places localized labels from the request's
 * Localizer and bean values between them. Helper methods resolve locale-specific resource paths
 * and turn plain text into message keys. The page's script joins every input named "trans" into
 * the hidden notificationMessage field, with a backtick between values, and then posts the form.
 * _isStale and _staticIsStale compare this page and its two included files against recorded
 * values.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.opcockpit.MPRBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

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

/**
 * Compiled form of /opcockpit/MPRTransformer.jsp
 */
public final class __MPRTransformer extends JspBase implements StaleIndicator {

    /**
     * Builds a new formatter from the given style and the Localizer's locale on each call and
     * formats datetime with it, so no formatter state is shared between calls or threads.
     */
    String format_DateTime(Date datetime, int timezoneStyle, Localizer I18NM) {
        OraDateFormat oraDateFormat =
            OraSimpleDateFormat.getDateTimeInstance(timezoneStyle,
                                                       I18NM.getLocale());

        return oraDateFormat.format(datetime);
    }

    /**
     * MessageFormat treats an apostrophe as a quote mark, so "Don't {0}" would come back with the
     * apostrophe dropped and {0} left unreplaced. Hiding apostrophes as &apos; first means "Don't
     * {0}" with argument "x" becomes "Don't x". A side effect is that any literal "&apos;" already
     * in the message also comes out as "'".
     */
    public String format(String globalizedMsg, Object[] arguments) {
        // 1. set the quotes to something that MessageFormat ignores.
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");

        // 2. let the  MessageFormat class do its thing and replace all the {} values.
        String globalizedCompoundMessage =
            MessageFormat.format(globalizedMsg, arguments);

        // 3.change the quotes back.
        globalizedCompoundMessage =
                globalizedCompoundMessage.replaceAll("&apos;", "'");

        return globalizedCompoundMessage;
    }
    /**
     * Finds a locale-specific copy of a web resource by putting a locale folder between the parent
     * path and the file name, and returns the first one the ServletContext can resolve. For
     * "/styles/ccore_am.css" and locale fr_CA it tries "/styles/fr_CA/ccore_am.css", then the
     * language_country form (the same path unless the locale has a variant), then
     * "/styles/fr/ccore_am.css". If none resolve, it returns url unchanged.
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
        Locale locale;
        File file;
        String parent;
        String name;
        try {
            locale = request.getLocale();

            // File is used only to split the path into a parent and a name. On platforms with a
            // backslash separator, getPath returns backslashes, which is why each candidate is
            // normalized with replace.
            file = new File(url);
            name = file.getName();
            // A url with no parent, such as "x.css", makes getParentFile return null, and the
            // resulting NullPointerException falls through to the catch, so url is returned
            // unchanged.
            parent = file.getParentFile().getPath();
            String resource1 = new String(parent + "/" + locale.toString() + "/" + name).replace('\\', '/');
            java.net.URL is = ctxt.getResource(resource1);
            if (is != null) {
                return resource1;
            } else {
                // For a locale with no country, such as plain "fr", this candidate ends in "fr_/"
                // and normally fails to resolve, so the language-only candidate below handles that
                // case.
                String resource2 = new String(parent + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + name).replace('\\', '/');
                is = ctxt.getResource(resource2);
                if (is != null) {
                    return resource2;
                } else {
                    String resource3 = new String(parent + "/" + locale.getLanguage() + "/" + name).replace('\\', '/');
                    is = ctxt.getResource(resource3);
                    // When every candidate fails, the original path is returned, so the caller
                    // always gets a usable path to prefix with the context path.
                    return (is == null) ? url : resource3;
                }
            }
        } catch(Exception e) {
        }
        // Reached only when an exception was swallowed above, for example a null request locale or
        // a path with no parent.
        return url;
    }

    /**
     * Works like rewriteURL, except that the locale goes into the file name as a suffix before the
     * extension and not into a folder. For "/js/messageCatalog.js" and locale de_AT it tries
     * "/js/messageCatalog_de_AT.js", then the language_country form, then
     * "/js/messageCatalog_de.js", and falls back to url when none resolve.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
        Locale locale;
        File file;
        String name;
        String parent;
        String baseName;
        String postfix;
        try {
            locale = request.getLocale();

            file = new File(url);
            name = file.getName();
            parent = file.getParentFile().getPath();
            // A name with no dot gives lastDot = -1, so substring(0, -1) throws and the catch
            // below returns url unchanged. For "a.b.js" only the last dot splits the name, which
            // gives baseName "a.b" and postfix "js".
            int lastDot = name.lastIndexOf('.');
            baseName = name.substring(0, lastDot);
            postfix = name.substring(lastDot+1, name.length());

            String resource1 = new String(parent + "/" + baseName + "_" + locale.toString() + "." + postfix ).replace('\\', '/');
            java.net.URL is = ctxt.getResource(resource1);
            if (is != null) {
                return resource1;
            } else {
                String resource2 = new String(parent + "/" + baseName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + postfix).replace('\\', '/');
                is = ctxt.getResource(resource2);
                if (is != null) {
                    return resource2;
                } else {
                    String resource3 = new String(parent + "/" + baseName + "_" + locale.getLanguage() + "." + postfix).replace('\\', '/');
                    is = ctxt.getResource(resource3);
                    return (is == null) ? url : resource3;
                }
            }
        } catch(Exception e) {
        }
        // Reached only after an exception, such as a name without an extension or a path without a
        // parent.
        return url;
    }

    /**
     * Uses the default "MSG_" prefix. For example, "page title" looks up the key "MSG_PAGE_TITLE".
     */
    final String createGlobalizedMessage(String unGlobalizedMessg,
                                         Localizer LM) {
        return createGlobalizedMessage(unGlobalizedMessg, "MSG_", LM);
    }


    /**
     * Turns free text into a catalog key by replacing spaces with underscores, upper-casing it and
     * adding the prefix, then asks the Localizer for that key. With prefix "MSG_STEP_NAME_" and
     * text "Copy file", the key is "MSG_STEP_NAME_COPY_FILE". Any exception from building the key
     * or from the lookup, including a null message, returns the untranslated text.
     */
    final String createGlobalizedMessage(String unGlobalizedMessg,
                                         String prefix, Localizer I18NM) {

        try {
            String messageId =
                prefix + unGlobalizedMessg.replace(' ', '_').toUpperCase();

            return I18NM.getMessage(messageId);
        } catch (Exception e) {
            // no translation available: fall back to the raw message
            return unGlobalizedMessg;
        }
    }

    /**
     * Splits a name into its leading text and its trailing run of digits. "Step12" gives {"Step",
     * "12"}, "42" gives {"", "42"}, and "Step" gives null because it has no trailing digit. An
     * empty name throws StringIndexOutOfBoundsException from charAt(-1), which callers must catch.
     */
    final String[] splitStepName(String name) {

        int last = name.length() - 1;

        // Checking only the last character first means null marks "no numeric suffix", so callers
        // never get a part with an empty number.
        if (!Character.isDigit(name.charAt(last))) {
            return null;
        }

        // The last >= 0 check stops the scan when the whole name is digits. last then ends at -1
        // and the text part becomes empty.
        while ((last >= 0) && Character.isDigit(name.charAt(last))) {
            last--;
        }

        String[] result = new String[2];

        // last now indexes the final non-digit character, so last + 1 is where the digits start.
        result[0] = name.substring(0, last + 1);
        result[1] = name.substring(last + 1);
        return result;
    }

    /**
     * Translates only the text part of a step name and puts its numeric suffix back unchanged, so
     * "Step3" becomes the translation of "MSG_STEP_NAME_STEP" followed by "3". Names with no
     * trailing digits are translated as a whole. Any exception, such as the one splitStepName
     * throws for an empty name, returns rawName.
     */
    final String getGlobalizedStepName(String rawName, Localizer I18NM) {
        try {
            String[] resultParts = splitStepName(rawName);

            if (resultParts != null) {
                return createGlobalizedMessage(resultParts[0], "MSG_STEP_NAME_",
                                               I18NM) + resultParts[1];
            } else {
                return createGlobalizedMessage(rawName, "MSG_STEP_NAME_", I18NM);
            }
        } catch (Exception e) {
            return rawName;
        }
    }
    /*
     *
     * Generated JSP Methods
     *
     */

    public boolean _isStale() {
        // The servlet context is cast to StaleChecker, so this check depends on running in a
        // container whose context implements that interface. f and lastModWhenBuilt are not read
        // afterwards.
        StaleChecker sci =
            (StaleChecker) getServletConfig().getServletContext();
        File f = null;
        long lastModWhenBuilt = 0L;

        // Each dependency is checked against its own recorded values, and the first stale one
        // returns true. The page counts as stale if it or either included file has changed.
        if (sci.isResourceStale("/opcockpit/MPRTransformer.jsp", 1181761691294L,
                                "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
                                "GMT-08:00")) {
            return true;
        }

        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0",
                                "GMT-08:00")) {
            return true;
        }

        return false;
    }

    /**
     * Does the same three checks as _isStale, but with a StaleChecker passed in, so it can be
     * called without a servlet instance. The path list and recorded values must stay identical in
     * both methods.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        File f = null;
        long lastModWhenBuilt = 0L;

        if (sci.isResourceStale("/opcockpit/MPRTransformer.jsp", 1181761691294L,
                                "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
                                "GMT-08:00")) {
            return true;
        }

        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0",
                                "GMT-08:00")) {
            return true;
        }

        return false;
    }


    /**
     * Writes one fixed piece of markup. It sends the pre-encoded UTF-8 bytes straight to the
     * ByteWriter, which skips re-encoding, only when every piece was encoded at class load and the
     * response still uses UTF-8. Otherwise it prints the characters so the writer encodes them in
     * the current response encoding.
     */
    private static void writeText(ServletResponse rsp, JspWriter out, String text, byte[] utf8) throws IOException {
    	// The cast to ByteWriter is reached only on this branch, so the writer must be a
    	// ByteWriter whenever the bytes are usable.
    	if (encodedBytesOk && !hasEncodingChanged(rsp)) {
    		((ByteWriter) out).write(utf8, text);
    	} else {
    		//the pre-encoded UTF-8 bytes can't be used, send the 
    		//chars to the buffer instead
    		out.print(text);
    	}
    }

    /**
     * Compares against "UTF-8" exactly as spelled, with equals. A response reporting the encoding
     * in another case, or a null encoding, counts as changed and makes writeText fall back to
     * printing characters.
     */
    private static boolean hasEncodingChanged(ServletResponse rsp) {
    	return !originalEncoding.equals(rsp.getCharacterEncoding());
    }

    // escapes text for use in HTML element content and attribute values
    private static String escapeHtml(String text) {
    	// A null value stays null. When appended to a StringBuffer it then shows up as the text
    	// "null".
    	if (text == null) {
    		return null;
    	}
    	// The ampersand must be replaced first, otherwise the "&" in the entities added for the
    	// other characters would be escaped again. For example, a<b&"c" becomes
    	// a&lt;b&amp;&quot;c&quot;. Apostrophes are not changed, which is enough for the
    	// double-quoted value attributes and textarea content this page writes.
    	return text.replace("&", "&amp;").replace("<", "&lt;")
    			.replace(">", "&gt;").replace("\"", "&quot;");
    }


    /**
     * The encoding used both to pre-encode the fixed text and as the reference in
     * hasEncodingChanged. Changing it affects both.
     */
    private static final String originalEncoding = "UTF-8";

    /**
     * Encodes one fixed piece at class load. If the encoding is unsupported, it clears
     * encodedBytesOk for the whole class and returns null, so writeText never touches any byte
     * array.
     */
    private static byte[] getBytes(String text) {
    	try {
    		return text.getBytes(originalEncoding);		
    	} catch (UnsupportedEncodingException uee) {
    	}
		// Placed after the try so that it runs only when the try did not return, which means
		// encoding failed.
		encodedBytesOk = false;
    	return null;
    }

    /**
     * Declared before every textNBytes field on purpose, because static initializers run in
     * textual order. If it came after them, its "= true" would run last and overwrite a false set
     * by getBytes.
     */
    private static boolean encodedBytesOk = true;
    /**
     * Each textN string is paired with a textNBytes array holding the same content in UTF-8. Both
     * must be changed together, or the two writeText branches would emit different output.
     */
    private static final String text0 =
        "\r\n" +
        "\r\n" + "<HTML>" + "\r\n" + "<HEAD>" + "\r\n" + "";
    private static final byte[] text0Bytes = getBytes(text0);
    private static final String text1 =
        "\r\n" + "";
    private static final byte[] text1Bytes = getBytes(text1);
    private static final String text2 =
        "\r\n" + "";
    private static final byte[] text2Bytes = getBytes(text2);
    private static final String text3 =
        "\r\n" + "";
    private static final byte[] text3Bytes = getBytes(text3);
    private static final String text4 =
        "\r\n" + "";
    private static final byte[] text4Bytes = getBytes(text4);
    private static final String text5 =
        "\r\n" + "";
    private static final byte[] text5Bytes = getBytes(text5);
    private static final String text6 =
        "\r\n" + "";
    private static final byte[] text6Bytes = getBytes(text6);
    private static final String text7 =
        "\r\n" + "";
    private static final byte[] text7Bytes = getBytes(text7);
    private static final String text8 =
        "\r\n" + "";
    private static final byte[] text8Bytes = getBytes(text8);
    private static final String text9 =
        "\r\n" +
        "\r\n" +
        "<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    /**
     * Ends inside the stylesheet's href attribute, so the next thing written must be the
     * stylesheet URL, with the closing quote coming from text10.
     */
    private static final byte[] text9Bytes = getBytes(text9);
    private static final String text10 =
        "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] text10Bytes = getBytes(text10);
    private static final String text11 =
        "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] text11Bytes = getBytes(text11);
    private static final String text12 =
        "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] text12Bytes = getBytes(text12);
    private static final String text13 =
        "\r\n" + "\r\n" + "";
    private static final byte[] text13Bytes = getBytes(text13);
    private static final String text14 =
        "\r\n" +
        "\r\n" + "";
    private static final byte[] text14Bytes = getBytes(text14);
    private static final String text15 =
        "\r\n" + "";
    private static final byte[] text15Bytes = getBytes(text15);
    private static final String text16 =
        "\r\n" + "";
    private static final byte[] text16Bytes = getBytes(text16);
    private static final String text17 =
        "\r\n" + "";
    private static final byte[] text17Bytes = getBytes(text17);
    private static final String text18 =
        "\r\n" + "";
    private static final byte[] text18Bytes = getBytes(text18);
    private static final String text19 =
        "\r\n" + "";
    private static final byte[] text19Bytes = getBytes(text19);
    private static final String text20 =
        "\r\n" + "";
    private static final byte[] text20Bytes = getBytes(text20);
    private static final String text21 =
        "\r\n" + "";
    private static final byte[] text21Bytes = getBytes(text21);
    private static final String text22 =
        "\r\n" + "";
    private static final byte[] text22Bytes = getBytes(text22);
    private static final String text23 =
        "\r\n" +
        "\r\n" + "";
    private static final byte[] text23Bytes = getBytes(text23);
    private static final String text24 =
        "\r\n" + "";
    private static final byte[] text24Bytes = getBytes(text24);
    private static final String text25 =
        "\r\n" + "";
    private static final byte[] text25Bytes = getBytes(text25);
    private static final String text26 =
        "\r\n" +
        "\r\n";
    private static final byte[] text26Bytes = getBytes(text26);
    /**
     * Ends inside a JavaScript string that builds the nextUrl for OK and Cancel, so the value
     * printed next becomes part of that script string.
     */
    private static final String text27 =
        "\r\n" +
        "\r\n" +
        "<script language=\"JavaScript\">\r\n" +
        "<!--\r\n" +
        "function openBrWindow(theURL,winName,features) { //v2.0\r\n" +
        "        //window.open(theURL,winName,features);\r\n" +
        "        window_handle = window.open(theURL,winName,features);\r\n" +
        "        window_handle.focus();\r\n" +
        "        return false;\r\n" +
        "}\r\n" +
        "\r\n" +
        "function changeAction(theButton) {\r\n" +
        "        var theForm = document.forms[0];\r\n" +
        "        if((theButton.value == \"Cancel\") || (theButton.value == \"OK\")) {\r\n" +
        "                theForm.nextUrl.value = \"MPRMain.jsp?\"\r\n" +
        "                        + \"";
    private static final byte[] text27Bytes = getBytes(text27);
    private static final String text28 =
        "\";\r\n" +
        "                theForm.submit();\r\n" +
        "        } else if( theButton.value == \"Save\") {\r\n" +
        "                theForm.action = \"MPRControl.jsp?theAction=\" + \"";
    private static final byte[] text28Bytes = getBytes(text28);
    /**
     * Ends inside the Save branch's nextUrl string. After it is set, updateTransValue checks the
     * fields and submits the form.
     */
    private static final String text29 =
        "\";\r\n" +
        "                theForm.nextUrl.value = \"MPRMain.jsp?\"\r\n" +
        "                        + \"";
    private static final byte[] text29Bytes = getBytes(text29);
    /**
     * This script part and those that follow reject any empty "trans" field and any field
     * containing the separator character printed between them. They then join all field values
     * into notificationMessage with that separator between them.
     */
    private static final String text30 =
        "\";\r\n" +
        "                updateTransValue();\r\n" +
        "        } else if(theButton.value == \"Back\") {\r\n" +
        "                theForm.nextUrl.value = \"MPRExpression.jsp\";\r\n" +
        "                theForm.submit();\r\n" +
        "        }\r\n" +
        "}\r\n" + "function updateTransValue() {\r\n" +
        "        var theForm = document.forms[0];\r\n" +
        "        var theValue = \"\";\r\n" +
        "        var theTrans = document.getElementsByName(\"trans\");\r\n" +
        "        theForm.notificationMessage.value = \"\";\r\n" +
        "        //var theBlank = \" \";\r\n" +
        "        for (i=0; i< theTrans.length; i++) {\r\n" +
        "                theValue = theTrans[i].value;\r\n" +
        "                if (theValue.length == 0) {\r\n" +
        "                        //theValue= theBlank;\r\n" +
        "                        alert(\"";
    private static final byte[] text30Bytes = getBytes(text30);
    private static final String text31 =
        "\");\r\n" +
        "                        return false;\r\n" +
        "                }\r\n" +
        "                if (theValue.indexOf(\"";
    private static final byte[] text31Bytes = getBytes(text31);
    private static final String text32 =
        "\")>=0) {\r\n" +
        "                        //theValue= theBlank;\r\n" +
        "                        alert(\"";
    private static final byte[] text32Bytes = getBytes(text32);
    private static final String text33 =
        "\");\r\n" +
        "                        return false;\r\n" +
        "                }\r\n" +
        "                if (i>0) {\r\n" +
        "                        theForm.notificationMessage.value =\r\n" +
        "                                        theForm.notificationMessage.value\r\n" +
        "                                + \"";
    private static final byte[] text33Bytes = getBytes(text33);
    /**
     * Ends by opening the title element, so the page title printed next goes between <title> and
     * text35.
     */
    private static final String text34 =
        "\";\r\n" +
        "                }\r\n" +
        "                theForm.notificationMessage.value =\r\n" +
        "                        theForm.notificationMessage.value\r\n" +
        "                        + theValue;\r\n" +
        "        }\r\n" + "        theForm.submit();\r\n" + "}\r\n" + "\r\n" +
        "-->\r\n" + "</script>\r\n" + "\r\n" + "<title>\r\n" + "";
    private static final byte[] text34Bytes = getBytes(text34);
    private static final String text35 =
        "\r\n" +
        "</title>\r\n" +
        "</head>\r\n" +
        "<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n" +
        "<!--Begin Content Border Work-->\r\n" +
        "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n" +
        "  <tr>\r\n" +
        "    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n" +
        "    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n" +
        "    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n" +
        "  </tr>\r\n" + "  <tr>\r\n" +
        "    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n" +
        "    <td valign=\"top\">\r\n" +
        "      <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n" +
        "        <tr>\r\n" +
        "          <td width=\"15\">&nbsp;</td>\r\n" +
        "          <td valign=\"top\">\r\n" +
        "<!--Begin Table for Content Headline (Page Title)-->\r\n" +
        "            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n" +
        "              <tr>\r\n" +
        "                <td class=\"content_headline\" valign=\"top\">\r\n" +
        "\t\t\t  ";
    private static final byte[] text35Bytes = getBytes(text35);
    private static final String text36 =
        "\r\n" + "\t\t\t\t\t";
    private static final byte[] text36Bytes = getBytes(text36);
    private static final String text37 =
        "\r\n" + "\t\t\t  ";
    private static final byte[] text37Bytes = getBytes(text37);
    private static final String text38 =
        "\r\n" + "\t\t\t\t\t";
    private static final byte[] text38Bytes = getBytes(text38);
    private static final String text39 =
        "\r\n" + "\t\t\t  ";
    private static final byte[] text39Bytes = getBytes(text39);
    private static final String text40 =
        "\r\n" + "\t\t\t\t\t";
    private static final byte[] text40Bytes = getBytes(text40);
    private static final String text41 =
        "\r\n" + "\t\t\t  ";
    private static final byte[] text41Bytes = getBytes(text41);
    private static final String text42 =
        "\r\n" +
        "\r\n" +
        "\t\t\t\t</td>\r\n" +
        "                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n" +
        "                  <a href=\"javascript:;\"\r\n" +
        "                     onClick=\"openBrWindow('";
    private static final byte[] text42Bytes = getBytes(text42);
    /**
     * The help link uses the context path written just before it, so the help page resolves under
     * the same web application.
     */
    private static final String text43 =
        "/help/OMHelp.jsp?cid=APRTransformer','Help','scrollbars=yes,width=400,height=500')\">\r\n" +
        "                    ";
    private static final byte[] text43Bytes = getBytes(text43);
    private static final String text44 =
        "\r\n" +
        "                  </a>\r\n" +
        "                </td>\r\n" +
        "              </tr>\r\n" +
        "            </table>\r\n" +
        "<!--End Table for Content Headline (Page Title)-->\r\n" + "<br>\r\n" +
        "<form name=\"formX\" method=\"post\" action=\"MPRControl.jsp\">\r\n" +
        "                    <input type=\"hidden\" name=\"nextUrl\" value=\"\">\r\n" +
        "                    <input type=\"hidden\" name=\"notificationMessage\" value=\"\">\r\n" +
        "\r\n" + "\r\n" +
        "            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n" +
        "                        <tr>\r\n" +
        "                                <td valign=\"top\">\r\n" +
        "                                        <table width=\"450\">\r\n" +
        "                ";
    private static final byte[] text44Bytes = getBytes(text44);
    private static final String text45 =
        "\r\n" +
        "\r\n" +
        "                                        </table>\r\n" +
        "                                </td>\r\n" +
        "                                <td valign=\"top\">\r\n" +
        "                                        <table width=\"50\">\r\n" +
        "                                                <tr>\r\n" +
        "                                                        <td class=\"text_small_333333_bold\">";
    private static final byte[] text45Bytes = getBytes(text45);
    private static final String text46 =
        "</td>\r\n" +
        "                                                <tr>\r\n" +
        "                                                        <td valign=\"top\"><textarea class=\"input_text\" rows=\"24\", cols=\"44\" readonly>";
    private static final byte[] text46Bytes = getBytes(text46);
    private static final String text47 =
        "</textarea></td>\r\n" +
        "                                                </tr>\r\n" +
        "                                        </table>\r\n" +
        "                                </td>\r\n" +
        "                        </tr>\r\n" +
        "                        </table>\r\n" +
        "\r\n" +
        "            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n" +
        "                <tr>\r\n" +
        "                <td valign=\"bottom\" align=\"left\">\r\n" +
        "                    &nbsp;\r\n" +
        "\t\t\t\t\t<input type=\"hidden\" name=\"hiddenBack\" />\r\n" +
        "\t\t\t\t\t<input type=\"button\" value=\"";
    private static final byte[] text47Bytes = getBytes(text47);
    private static final String text48 =
        "\" class=\"input_button\" onClick=\"this.form.hiddenBack.value='Back';changeAction(this.form.hiddenBack)\"></td>\r\n" +
        "        ";
    private static final byte[] text48Bytes = getBytes(text48);
    private static final String text49 =
        "\r\n" +
        "                <td valign=\"bottom\" align=\"left\" >\r\n" +
        "                    &nbsp;\r\n" +
        "\t\t\t\t\t<input type=\"hidden\" name=\"hiddenOK\" />\r\n" +
        "\t\t\t\t\t<input type=\"button\" class=\"input_button\" value=\"";
    private static final byte[] text49Bytes = getBytes(text49);
    private static final String text50 =
        "\" onClick=\"this.form.hiddenOK.value='OK';changeAction(this.form.hiddenOK)\"></td>\r\n" +
        "        ";
    private static final byte[] text50Bytes = getBytes(text50);
    private static final String text51 =
        "\r\n" +
        "                <td valign=\"bottom\" align=\"left\" >\r\n" +
        "                    &nbsp;\r\n" +
        "\t\t\t\t\t<input type=\"hidden\" name=\"hiddenSave\" />\r\n" +
        "\t\t\t\t\t<input type=\"button\" class=\"input_button\" value=\"";
    private static final byte[] text51Bytes = getBytes(text51);
    private static final String text52 =
        "\" onClick=\"this.form.hiddenSave.value='Save';changeAction(this.form.hiddenSave)\"></td>\r\n" +
        "                <td valign=\"bottom\" align=\"left\">\r\n" +
        "                    &nbsp;\r\n" +
        "\t\t\t\t\t<input type=\"hidden\" name=\"hiddenCancel\" />\r\n" +
        "\t\t\t\t\t<input type=\"button\" class=\"input_button\" value=\"";
    private static final byte[] text52Bytes = getBytes(text52);
    private static final String text53 =
        "\" onClick=\"this.form.hiddenCancel.value='Cancel';changeAction(this.form.hiddenCancel)\"></td>\r\n" +
        "        ";
    private static final byte[] text53Bytes = getBytes(text53);
    private static final String text54 =
        "\r\n" +
        "                </tr>\r\n" +
        "             </table>\r\n" +
        "            <BR>\r\n" +
        "          </td>\r\n" +
        "          <td width=\"15\">&nbsp;</td>\r\n" +
        "        </tr>\r\n" +
        "      </table>\r\n" +
        "</td>\r\n" +
        "    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n" +
        "  </tr>\r\n" + "  <tr>\r\n" +
        "    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n" +
        "    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n" +
        "    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n" +
        "  </tr>\r\n" + "</table>\r\n" +
        "<!--End Content Border Work-->\r\n" + "</BODY>\r\n" + "</HTML>\r\n" +
        "";
    private static final byte[] text54Bytes = getBytes(text54);


    /*
     *
     * Generated JSP Service Method
     *
     */
    public void _jspService(HttpServletRequest request,
                            HttpServletResponse response) throws IOException,
                                                                 ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = (Object) this;
        // Gets a page context with a session, an 8192-character buffer and autoflush on. The
        // buffer lets headers still be set and output be discarded until the first flush.
        PageContext pageContext =
        JspFactory.getDefaultFactory().getPageContext(this, request, response,
                                                      null, true,
                                                      8192,
                                                      true);
		// The Content-Type header and setContentType both declare UTF-8, and they must match
		// originalEncoding, otherwise hasEncodingChanged would turn off the pre-encoded byte path
		// for every piece.
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
    	JspWriter originalOut = out;
    	
        // The session is created if missing, so the checks below always have a session, even on a
        // first request.
        HttpSession session = request.getSession(true);

        // Everything that writes output or may throw runs inside this try, so any failure,
        // including the access-check exceptions below, is passed to the page context's error
        // handling.
        try {
            response.setContentType("text/html;  charset=UTF-8");

			writeText(response, out, text0, text0Bytes);
			writeText(response, out, text1, text1Bytes);
			writeText(response, out, text2, text2Bytes);
			writeText(response, out, text3, text3Bytes);
			writeText(response, out, text4, text4Bytes);
			writeText(response, out, text5, text5Bytes);
			writeText(response, out, text6, text6Bytes);
			writeText(response, out, text7, text7Bytes);
			writeText(response, out, text8, text8Bytes);
            // I18N localization objects
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);

			// The stylesheet URL is the context path plus the locale-resolved path from
			// rewriteURL, which falls back to the base stylesheet when no localized copy exists.
			writeText(response, out, text9, text9Bytes);
            out.print(request.getContextPath() +
                      rewriteURL("/styles/ccore_am.css", request, application));
			writeText(response, out, text10, text10Bytes);
            // The message catalog script is chosen per locale by file-name suffix, and the
            // functions script after it always uses one fixed path.
            out.print(request.getContextPath() +
                      getMsgCatalogURL("/js/messageCatalog.js", request,
                                       application));
			writeText(response, out, text11, text11Bytes);
            out.print(request.getContextPath() +
                      "/js/I18NFunctions.js");
			writeText(response, out, text12, text12Bytes);
			writeText(response, out, text13, text13Bytes);
            // Sets the request encoding so that parameters decoded after this call are read as
            // UTF-8.
            request.setCharacterEncoding("UTF-8");
			writeText(response, out, text14, text14Bytes);
			writeText(response, out, text15, text15Bytes);
			writeText(response, out, text16, text16Bytes);
			writeText(response, out, text17, text17Bytes);
			writeText(response, out, text18, text18Bytes);
			writeText(response, out, text19, text19Bytes);
			writeText(response, out, text20, text20Bytes);

            // Gets the session's SessionUser or creates one. The second lookup inside the lock
            // stops two concurrent requests from each storing their own object.
            SessionUser sessionUser = null;
            sessionUser = (SessionUser) session.getAttribute("sessionUser");
            if (sessionUser == null) {
                synchronized (session) {
                    sessionUser =
                            (SessionUser) session.getAttribute("sessionUser");
                    if (sessionUser == null) {
                        sessionUser = new SessionUser();
                        session.setAttribute("sessionUser", sessionUser);
                    }
                }
            }
			writeText(response, out, text21, text21Bytes);

            ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

            String sUser = sessionUser.getUserId();

            // Reads the single sign-on switch from server config. Only the text "true", ignoring
            // case, turns it on, and any other value means off.
            boolean useSSO =
                ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");

            // The token in the session decides below whether a non-SSO request counts as logged
            // in.
            String authToken = (String)session.getAttribute("token");
            // The session timeout is configured in minutes and is later multiplied by 60 because
            // setMaxInactiveInterval takes seconds, so 30 becomes 1800. A value that is not a
            // number throws here and goes to the catch.
            int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

            // case 1: SSO is on but no authorized user is logged in
            if (useSSO) {
                // With SSO on, every request needs a container-authenticated principal in the
                // "owsm_admin" role. Otherwise the page stops before any session repair is
                // attempted.
                if ((request.getUserPrincipal() == null) ||
                    !request.isUserInRole("owsm_admin")) {
                    iLOGGER.log(Level.INFO, "User not in role");
                    throw new ServletException("No user is logged. Bad JSSO Configuration");
                }
            }

            //handle sso
            if ((sUser != null && !sUser.equals(""))) {
                // The session already has a user. With SSO, a token is created once per session,
                // and the session user is rebuilt only when the SSO identity differs from the
                // stored one.
                if (useSSO) {
                    if (authToken == null) {
                        authToken = LoginBean.createSSOSession();
                        if (authToken != null) {
                            session.setAttribute("token", authToken);
                            // The inactivity limit is set only when a new token is stored, so a
                            // session keeps the timeout it got at creation.
                            session.setMaxInactiveInterval(60 * timeoutMin);
                        } else {
                            iLOGGER.log(Level.INFO, "error creating sso session");
                            throw new ServletException("Error creating SSO session");
                        }
                    }
                    // If the container's remote user and the stored user differ, the stored user
                    // is cleared and rebound to the remote user and a new access session for the
                    // token, so the page then acts for the SSO identity.
                    if (!sUser.equals(request.getRemoteUser())) {
                        iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
                        sessionUser.reset();
                        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);
                    }
                }
            } else {
                // case 2: Session is lost
                if (useSSO) {
                    // No user is stored, so with SSO a new token is always created and the session
                    // user is bound to the remote user. A failure to create a token stops the
                    // page.
                    authToken = LoginBean.createSSOSession();
                    if (authToken != null) {
                        iLOGGER.log(Level.INFO, "New user session");
                        session.setAttribute("token", authToken);
                        session.setMaxInactiveInterval(60 * timeoutMin);
                        sessionUser.reset();
                        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);
                    } else {
                        iLOGGER.log(Level.INFO, "Error in SSO creation");
                        throw new ServletException("Error creating SSO session");
                    }
                } else if (authToken == null) {
                    // case 3: No SSO. Not authenticated yet
                    throw new SessionTimeoutException();
                }
            }
			// From here on, the caller has passed one of the checks above. Without SSO, an
			// existing token is enough even when no user id is stored.
			writeText(response, out, text22, text22Bytes);
			writeText(response, out, text23, text23Bytes);
			writeText(response, out, text24, text24Bytes);
			writeText(response, out, text25, text25Bytes);
			writeText(response, out, text26, text26Bytes);

            // Uses the same double-checked pattern as for sessionUser, so the rule bean is shared
            // by every request in the session and is created at most once.
            MPRBean mprBean = null;
            mprBean = (MPRBean) session.getAttribute("mprBean");
            if (mprBean == null) {
                synchronized (session) {
                    mprBean = (MPRBean) session.getAttribute("mprBean");
                    if (mprBean == null) {
                        mprBean = new MPRBean();
                        session.setAttribute("mprBean", mprBean);
                    }
                }
            }

			writeText(response, out, text27, text27Bytes);
            // The bean's initial action is placed inside the script's query-string literal for OK
            // and Cancel, and again below for Save.
            out.print(mprBean.getInitAction());
			writeText(response, out, text28, text28Bytes);
            MPRBean theBeanObj = mprBean;
            // The literal 4 is printed as the theAction parameter that the Save button sends to
            // MPRControl.jsp.
            out.print(4);
			writeText(response, out, text29, text29Bytes);
            out.print(mprBean.getInitAction());
			writeText(response, out, text30, text30Bytes);
			// Localized messages are printed straight into double-quoted JavaScript strings, so a
			// translation containing a double quote or a line break would end the string early.
			out.print(I18NM.getMessage("MSG_PLEASE_FILL_REQD_FIELDS"));
			writeText(response, out, text31, text31Bytes);
			// The backtick printed here is the separator the script refuses inside a field value.
			// It is printed again below as the joiner, so values "a" and "b" post as "a`b". Both
			// printed characters must stay the same.
			out.print("`");
			writeText(response, out, text32, text32Bytes);
			out.print(I18NM.getMessage("MSG_CHAR_IS_NOT_ALLOWED_IN_STRGS"));
			writeText(response, out, text33, text33Bytes);
			out.print("`");
			writeText(response, out, text34, text34Bytes);
			out.print(I18NM.getMessage("LABELS_TYPE_OF_RULES"));
			writeText(response, out, text35, text35Bytes);
            // The headline is chosen by exact English title text. A title matching none of the
            // three leaves the headline empty, and at most one branch matches because the three
            // strings differ.
            if (mprBean.getMPRTitle().equals("Alarm Processing Rules")) {
			writeText(response, out, text36, text36Bytes);
				out.print(I18NM.getMessage("LABELS_ALARM_PROCESSING_RULES"));
			writeText(response, out, text37, text37Bytes);
            }
            if (mprBean.getMPRTitle().equals("Alarm Creation Rules")) {
			writeText(response, out, text38, text38Bytes);
				out.print(I18NM.getMessage("LABELS_ALARM_CREATION_RULES"));
			writeText(response, out, text39, text39Bytes);
            }
            if (mprBean.getMPRTitle().equals("Measurement Processing Rules")) {
			writeText(response, out, text40, text40Bytes);
				out.print(I18NM.getMessage("LABELS_MEASUREMENT_PROCESSING_RULES"));
			writeText(response, out, text41, text41Bytes);
            }
			writeText(response, out, text42, text42Bytes);
			out.print(request.getContextPath());
			writeText(response, out, text43, text43Bytes);
			out.print(I18NM.getMessage("MSG_HELP"));
			writeText(response, out, text44, text44Bytes);

            // fields supplies the shown names and fieldLabels the names used to pick the input
            // type. The two arrays are read by the same index, so they must line up one to one.
            String fields[] = mprBean.getTransformerFields("asdf", I18NM);
            String fieldLabels[] = mprBean.getTransformerFieldLabels();

            // A length mismatch is only reported on standard output, and rendering goes on.
            if (fields.length != fieldLabels.length) {
                System.out.println("Error !!! field length=" + fields.length +
                                   ", fieldLabel len =" + fieldLabels.length);
            }

            // Values are taken from the bean's stored notification message parts, by the same
            // index as fields.
            Vector message = mprBean.getNtfMessage();

            StringBuffer buf = new StringBuffer();
            // Stored values are used only if there are at least as many as fields. With 3 fields
            // and 2 stored values, every input starts empty and no partial prefill happens.
            boolean hasValues = (fields.length <= message.size());

            // Each row's input is named "trans", so the script reads them back in this same order
            // when it builds notificationMessage. Row order therefore fixes the order of the
            // posted values.
            for (int i = 0; i < fields.length; i++) {
                String field = fields[i];
                String fieldLabel = fieldLabels[i];
                String value = "";

                // Every value is cast to String, so the bean's message vector must hold only
                // strings.
                if (hasValues) {
                    value = (String) message.elementAt(i);
                }

                // The input type is picked by the lower-cased label, with the first match winning.
                // Labels starting with "message" get a textarea, labels starting with "content
                // type" get a select, labels containing "password" get a password input, and
                // everything else gets a text input. A label such as "Message password" therefore
                // gets a textarea.
                if (fieldLabel.toLowerCase().startsWith("message")) {
                    buf.append("<tr>")
                        .append("<td nowrap class=\"text_small_333333_bold\">")
                        .append(field + "(*):").append("</td>")
                        .append("\n").append("<td>")
                        .append("<textarea class=\"input_text\" rows=\"20\" cols=\"65\" name=\"trans\" ")
                        .append(mprBean.isViewMode() ? "disabled" : "")
                        .append(">")
                        .append(escapeHtml(value))
                        .append("</textarea></td>").append("\n").append("</tr>")
                        .append("\n");
                } else if (fieldLabel.toLowerCase().startsWith("content type")) {
                    // The content-type select offers only text/xml and text/plain. A stored value
                    // matching neither, ignoring case, leaves no option selected, and the browser
                    // then shows the first one.
                    buf.append("<tr>")
                        .append("<td nowrap class=\"text_small_333333_bold\">")
                        .append(field + "(*):").append("</td>")
                        .append("\n").append("<td class=\"text_small_black\">")
                        .append("<select name=\"trans\" ")
                        .append(mprBean.isViewMode() ? "disabled" : "")
                        .append(">");
                    // Only the option equal to the stored value gets "selected", so exactly one
                    // option is preselected when the value matches.
                    buf.append("<option value=\"text/xml\" ")
                        .append(value.equalsIgnoreCase("text/xml") ?
                                "selected" : "").append(">").append("text/xml")
                        .append("</option>");
                    buf.append("<option value=\"text/plain\" ")
                        .append(value.equalsIgnoreCase("text/plain") ?
                                "selected" : "").append(">").append("text/plain")
                        .append("</option>");

                    buf.append("</select></td>").append("\n").append("</tr>")
                        .append("\n");
                } else if (fieldLabel.toLowerCase().indexOf("password") > -1) {
                    // Password values are written back into the value attribute, escaped, so
                    // saving without retyping keeps the stored password.
                    buf.append("<tr>")
                        .append("<td nowrap class=\"text_small_333333_bold\">")
                        .append(field + "(*):").append("</td>")
                        .append("\n").append("<td>")
                        .append("<input class=\"input_text\" type=\"password\" name=\"trans\" ")
                        .append(mprBean.isViewMode() ? " disabled " : "")
                        .append(" size=\"40\"").append(" maxlength=\"100\"")
                        .append(" value=\"").append(escapeHtml(value)).append("\">").
                        append("</td>").append("\n").append("</tr>").append("\n");
                } else {
                    // Every field not matched above gets a single-line text input limited to 100
                    // characters, and the escaped stored value is its initial content.
                    buf.append("<tr>")
                        .append("<td nowrap class=\"text_small_333333_bold\">")
                        .append(field + "(*):").append("</td>")
                        .append("\n").append("<td>")
                        .append("<input class=\"input_text\" type=\"text\" name=\"trans\" ")
                        .append(mprBean.isViewMode() ? " disabled " : "")
                        .append(" size=\"40\"").append(" maxlength=\"100\"")
                        .append(" value=\"").append(escapeHtml(value)).append("\">").
                        append("</td>").append("\n").append("</tr>").append("\n");
                }

            }

            // All rows are built in memory first and written at once, straight into the table that
            // text44 opens.
            out.println(buf.toString());
			writeText(response, out, text45, text45Bytes);
			out.print(I18NM.getMessage("LABELS_AVAILABLE_VARIABLES"));
			writeText(response, out, text46, text46Bytes);
			// The available variable ids go into a read-only textarea as plain text for reference,
			// and they are not part of the posted fields.
			out.print(mprBean.getAllVariableIdsString());
			writeText(response, out, text47, text47Bytes);
			out.print(I18NM.getMessage("BTN_BACK"));
			writeText(response, out, text48, text48Bytes);
            // In view mode only Back and OK appear, so nothing can be saved. In edit mode Back,
            // Save and Cancel appear. Each button sets its hidden field and passes it to
            // changeAction, which picks the target by the button's value.
            if (mprBean.isViewMode()) {
			writeText(response, out, text49, text49Bytes);
				out.print(I18NM.getMessage("BTN_OK"));
			writeText(response, out, text50, text50Bytes);
            } else {
			writeText(response, out, text51, text51Bytes);
				out.print(I18NM.getMessage("BTN_SAVE"));
			writeText(response, out, text52, text52Bytes);
				out.print(I18NM.getMessage("BTN_CANCEL"));
			writeText(response, out, text53, text53Bytes);
            }
			writeText(response, out, text54, text54Bytes);
        } catch (Throwable t) {
            // Pops any nested body writers left by an aborted tag until the page's own writer is
            // reached again, then lets the page context forward the error.
            while ((out != null) && (out != originalOut))
		    	out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
