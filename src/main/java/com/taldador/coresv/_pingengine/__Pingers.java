/*
 * Serves a console page that manages the pinger resources held by PingEngine and lists them in an
 * HTML table. Each request writes the page head, ensures a SessionUser exists in the session and
 * checks login or SSO state. It then reads the posted submit and resourceId values to add, start,
 * stop, re-time or remove resources, and finally renders every resource. Static markup goes out
 * through writeText as pre-encoded UTF-8 byte blocks, interleaved with localized messages from the
 * request's Localizer and HTML-encoded resource fields. Any Throwable is handed to the page
 * context's exception handling.
 */
package com.taldador.coresv._pingengine;

import java.io.File;
import java.io.IOException;
import java.util.Date;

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

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Implements StaleIndicator so the container can ask, through _isStale or _staticIsStale, whether
 * any of the three resource paths checked below has changed.
 */
public final class __Pingers extends weblogic.servlet.jsp.JspBase
                     implements weblogic.servlet.jsp.StaleIndicator {


	/**
	 * Builds a date-and-time formatter for the given style constant in the Localizer's locale and
	 * formats date with it; a new formatter is made on every call, so no formatter is shared
	 * between threads.
	 */
	String format_DateTime(Date date, int style, oracle.i18n.servlet.Localizer I18NM)
	{
		oracle.i18n.text.OraDateFormat df = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
                        return df.format(date);
	}

	/**
	 * MessageFormat treats a single quote as the start of quoted literal text, so quotes are
	 * swapped for &apos; before formatting and swapped back afterwards; "it's {0}" with argument x
	 * yields "it's x" instead of losing the quote and leaving {0} unexpanded.
	 */
	public String format(String pattern, Object arguments[])
	{
		pattern = pattern.replaceAll("'", "&apos;");
		String formattedPattern = java.text.MessageFormat.format(pattern, arguments);
		formattedPattern = formattedPattern.replaceAll("&apos;", "'");
		return formattedPattern;
	}

	/**
	 * Looks for a locale-specific copy of a resource in a subfolder named after the request locale
	 * and returns the first path the servlet context can open, falling back to resourceURL. For
	 * "/styles/ccore_am.css" and locale fr_CA it tries /styles/fr_CA/ccore_am.css, then the
	 * language_country form, then /styles/fr/ccore_am.css.
	 */
	String rewriteURL(String resourceURL, HttpServletRequest request, ServletContext context)
	{
		try
                {
                       	java.util.Locale thisLocale = request.getLocale();
			// java.io.File only splits the path into directory and file name; a path with no
			// parent makes getParentFile return null, and the resulting exception is swallowed
			// below, so resourceURL comes back unchanged.
			File resourceFile = new File(resourceURL);
			String resourceFileName = resourceFile.getName();
			String resourceDirectory = resourceFile.getParentFile().getPath();
	                // replace('\\', '/') undoes the separator File.getPath inserts on Windows,
	                // because servlet resource paths use forward slashes.
	                String resourcePath = new String(resourceDirectory + "/" + thisLocale.toString() + "/" + resourceFileName).replace('\\', '/');
	             	if (context.getResourceAsStream(resourcePath) != null)
	               		return resourcePath;
	                // For a locale with no variant this path equals the previous one, so the same
	                // lookup repeats; it differs only when the locale's toString carries extra
	                // parts such as a variant.
	                resourcePath = new String(resourceDirectory + "/" + thisLocale.getLanguage() + "_" + thisLocale.getCountry() + "/" + resourceFileName).replace('\\', '/');
	                if (context.getResourceAsStream(resourcePath) != null)
	                      	return resourcePath;
	                resourcePath = new String(resourceDirectory + "/" + thisLocale.getLanguage() + "/" + resourceFileName).replace('\\', '/');
	                if (context.getResourceAsStream(resourcePath) != null)
	                        return resourcePath;
                }
                catch(Exception e)
                {
                }
		// Reached when no localized copy exists or any step above threw.
		return resourceURL;
	}

	/**
	 * Finds a locale-suffixed variant of a file by inserting _locale before the extension, in the
	 * same order as rewriteURL: full locale, language_country, then language alone, falling back
	 * to resourceURL. For "/js/messageCatalog.js" and locale de_DE the first candidate is
	 * /js/messageCatalog_de_DE.js and the last /js/messageCatalog_de.js.
	 */
	String getMsgCatalogURL(String resourceURL, HttpServletRequest request, ServletContext context)
	{
		try
                {
                        java.util.Locale thisLocale = request.getLocale();
			File resourceFile = new File(resourceURL);
			String resourceFileName = resourceFile.getName();
			String resourceDirectory = resourceFile.getParentFile().getPath();
			String resourceFileExt, resourceFileNameWoExt;
			int lastDot = -1;
			// Only the last dot separates the extension, so "a.b.js" splits into "a.b" and "js"; a
			// name with no dot gives -1, substring(0, -1) throws, and the catch returns
			// resourceURL.
			lastDot = resourceFileName.lastIndexOf('.');
			resourceFileNameWoExt = resourceFileName.substring(0, lastDot);
			resourceFileExt = resourceFileName.substring(lastDot+1, resourceFileName.length());
	                String resourcePath = new String(resourceDirectory + "/" + resourceFileNameWoExt + "_" + thisLocale.toString() + "." + resourceFileExt).replace('\\', '/');
	             	if (context.getResourceAsStream(resourcePath) != null)
	               		return resourcePath;
	                resourcePath = new String(resourceDirectory + "/" + resourceFileNameWoExt + "_" + thisLocale.getLanguage() + "_" + thisLocale.getCountry() + "." + resourceFileExt).replace('\\', '/');
	                if (context.getResourceAsStream(resourcePath) != null)
	                      	return resourcePath;
	                resourcePath = new String(resourceDirectory + "/" + resourceFileNameWoExt + "_" + thisLocale.getLanguage() + "." + resourceFileExt).replace('\\', '/');
	                if (context.getResourceAsStream(resourcePath) != null)
	                        return resourcePath;
                }
                catch(Exception e)
                {
                }
		return resourceURL;
	}

	/**
	 * Looks the text up under the MSG_ prefix.
	 */
	final String createGlobalizedMessage(String pPlainMessageByte, oracle.i18n.servlet.Localizer localizer){
		return createGlobalizedMessage(pPlainMessageByte, "MSG_",localizer);
	}

	/**
	 * Derives a message key by replacing spaces with underscores, upper-casing and prefixing, so
	 * "Ping Step" becomes MSG_PING_STEP. If building the key or the lookup throws, the plain text
	 * is returned instead; a null text therefore yields null.
	 */
	final String createGlobalizedMessage(String pPlainMessageByte, String propertyPrefix, oracle.i18n.servlet.Localizer localizer){
		try{
			String compoundMessageKey = propertyPrefix +pPlainMessageByte.replace(' ', '_').toUpperCase();
			String localizedGlobalizedMessage = localizer.getMessage(compoundMessageKey);
			return localizedGlobalizedMessage;
		}
		catch(Exception e)
		{
			return pPlainMessageByte;
		}
	}

	/**
	 * Splits a name into its text and its trailing run of digits, or returns null when the last
	 * character is not a digit. For "Ping 12" the scan stops at the space at index 4, giving "Ping
	 * " and "12".
	 */
	final String []splitStepName(String pStepName){
		int startIndex = pStepName.length()-1;
		if (!Character.isDigit(pStepName.charAt(startIndex)))
			return null;
		// The loop body is empty; it only moves startIndex left past each trailing digit, so
		// afterwards it points at the last non-digit character.
		for (; Character.isDigit(pStepName.charAt(startIndex)) && startIndex >= 0; startIndex--);
		String []strings = new String[2];
		strings[0] = pStepName.substring(0, startIndex+1);
		strings[1] = pStepName.substring(startIndex+1);
		return strings;
	}

	/**
	 * Localizes only the text part of a numbered step name and appends the number unchanged: "Ping
	 * 12" looks up MSG_STEP_NAME_PING_ and then adds "12". A name without trailing digits is
	 * looked up whole. The outer catch covers exceptions from splitStepName, such as for an empty
	 * name, by returning pStepName as given.
	 */
	final String getGlobalizedStepName(String pStepName, oracle.i18n.servlet.Localizer localizer) {
		try{
			String []splitStrings = splitStepName(pStepName);
			if (splitStrings != null){
				return createGlobalizedMessage(splitStrings[0], "MSG_STEP_NAME_",localizer)+splitStrings[1];
			}
			else {
				return createGlobalizedMessage(pStepName, "MSG_STEP_NAME_",localizer);
			}	
		}
		catch(Exception e)
		{
			return pStepName;
		}
	}

    /**
     * Asks the container's StaleChecker whether any of the three listed resources differs from the
     * timestamp and version recorded with it; the first stale one returns true, and only when none
     * is stale does it return false.
     */
    public boolean _isStale() {
       
    
        // The cast relies on the servlet context implementing StaleChecker; any other context
        // would throw ClassCastException.
        weblogic.servlet.jsp.StaleChecker sci = 
            (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
            
        java.io.File f = null;
        long lastModWhenBuilt = 0;

        if (sci.isResourceStale("/pingengine/Pingers.jsp", 1181761691403L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
            return true;
    
        return false;
    }
    
    /**
     * Runs the same checks as _isStale, but statically and with the checker passed in, so
     * staleness can be tested without an instance; both lists have to stay identical whenever a
     * resource path changes.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    
        java.io.File f = null;
        long lastModWhenBuilt = 0;

        if (sci.isResourceStale("/pingengine/Pingers.jsp", 1181761691403L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
            return true;
    
        return false;
    }

    // Write methods

    private static void writeText(javax.servlet.ServletResponse rsp,
                                  javax.servlet.jsp.JspWriter out,
                                  String block,
                                  byte[] blockBytes)
        throws IOException  
    {
        // The pre-encoded bytes are valid only while the response still uses UTF-8, the charset
        // they were encoded with, and only while encodedBytesOk holds; otherwise the String is
        // printed and the writer encodes it. The cast assumes this page context's writer is a
        // ByteWriter.
        if (encodedBytesOk && !hasEncodingChanged(rsp))
            ((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes, block);
        else
            out.print(block);
    }

    /**
     * Escapes the five characters with special meaning in HTML text and attribute values, so a
     * resource field prints as literal text inside its cell or value attribute: "a<b & 'c'"
     * becomes "a&lt;b &amp; &#39;c&#39;". A null input returns null, which JspWriter.print writes
     * as the text null.
     */
    private static String htmlEncode(String s) {
        if (s == null)
            return null;
        // The input length is only a starting capacity; escaped characters make the buffer grow.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * String.equals is case-sensitive, so a charset reported as "utf-8" counts as changed and
     * makes writeText fall back to print.
     */
    private static boolean hasEncodingChanged(javax.servlet.ServletResponse rsp) {
        return !("UTF-8".equals(rsp.getCharacterEncoding()));
    }

    /**
     * Declared before the block fields so its true initializer runs first during static
     * initialization; a toBytes failure then sets it false for good, whereas an initializer placed
     * after the blocks would reset it to true.
     */
    private static boolean encodedBytesOk = true;

    /**
     * Charset used to pre-encode every block; hasEncodingChanged compares the response charset
     * against the same literal.
     */
    private static final String originalEncoding = "UTF-8";

    /**
     * Each blockN String holds a fixed stretch of page markup and blockNBytes its UTF-8 bytes.
     * _jspService writes them in ascending order with dynamic values printed between them,
     * skipping blocks 39 to 42 or 43 to 66 depending on whether resources exist, so editing one
     * block usually means adjusting its neighbours.
     */
    final private static String block0 = "<html>\r\n<head>\r\n\r\n\r\n";
    /**
     * Encodes a block once at class load; if the charset were unsupported it returns null and
     * clears encodedBytesOk, which disables the byte path for all blocks, so writeText never uses
     * the null array.
     */
    private static byte[] toBytes(String block) {
        try { 
            return block.getBytes(  originalEncoding);
        } 
        catch (java.io.UnsupportedEncodingException u) {
            encodedBytesOk = false;
            return null;
        }
    }
    final private static byte[]  block0Bytes = toBytes(block0);

    final private static  String  block1 =  "\r\n";
    final private static byte[]  block1Bytes = toBytes(block1);

    final private static  String  block2 =  "\r\n";
    final private static byte[]  block2Bytes = toBytes(block2);

    final private static  String  block3 =  "\r\n"; 
    final private static byte[]  block3Bytes = toBytes(block3);

    final private static  String  block4 =  "\r\n";
    final private static byte[]  block4Bytes = toBytes(block4);

    final private static  String  block5 =  "\r\n";
    final private static byte[]  block5Bytes = toBytes(block5);

    final private static  String  block6 =  "\r\n";
    final private static byte[]  block6Bytes = toBytes(block6);

    final private static  String  block7 =  "\r\n";
    final private static byte[]  block7Bytes = toBytes(block7);

    final private static  String  block8 =  "\r\n";
    final private static byte[]  block8Bytes = toBytes(block8);

    /**
     * Ends inside the stylesheet href attribute; _jspService prints the localized stylesheet path
     * right after it.
     */
    final private static  String  block9 =  "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    final private static byte[]  block9Bytes = toBytes(block9);

    final private static  String  block10 =  "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    final private static byte[]  block10Bytes = toBytes(block10);

    final private static  String  block11 =  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    final private static byte[]  block11Bytes = toBytes(block11);

    final private static  String  block12 =  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    final private static byte[]  block12Bytes = toBytes(block12);

    final private static  String  block13 =  "\r\n\r\n";
    final private static byte[]  block13Bytes = toBytes(block13);

    final private static  String  block14 =  "\r\n\r\n";
    final private static byte[]  block14Bytes = toBytes(block14);

    final private static  String  block15 =  "\r\n";
    final private static byte[]  block15Bytes = toBytes(block15);

    final private static  String  block16 =  "\r\n";
    final private static byte[]  block16Bytes = toBytes(block16);

    final private static  String  block17 =  "\r\n";
    final private static byte[]  block17Bytes = toBytes(block17);

    final private static  String  block18 =  "\r\n";
    final private static byte[]  block18Bytes = toBytes(block18);

    final private static  String  block19 =  "\r\n";
    final private static byte[]  block19Bytes = toBytes(block19);

    final private static  String  block20 =  "\r\n";
    final private static byte[]  block20Bytes = toBytes(block20);

    final private static  String  block21 =  "\r\n";
    final private static byte[]  block21Bytes = toBytes(block21);

    final private static  String  block22 =  "\r\n";
    final private static byte[]  block22Bytes = toBytes(block22);

    final private static  String  block23 =  "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    final private static byte[]  block23Bytes = toBytes(block23);

    final private static  String  block24 =  "\r\n";
    final private static byte[]  block24Bytes = toBytes(block24);

    final private static  String  block25 =  "\r\n";
    final private static byte[]  block25Bytes = toBytes(block25);

    final private static  String  block26 =  "\r\n\r\n";
    final private static byte[]  block26Bytes = toBytes(block26);

    final private static  String  block27 =  "\r\n";
    final private static byte[]  block27Bytes = toBytes(block27);

    final private static  String  block28 =  "\r\n\r\n<title>";
    final private static byte[]  block28Bytes = toBytes(block28);

    /**
     * Carries the check and uncheck functions used by the toggleAll checkbox in block51; they
     * return early when no row checkbox exists and handle a single checkbox, whose length is
     * undefined, through the else branch.
     */
    final private static  String  block29 =  "</title>\r\n<script language=\"JavaScript\">\r\nfunction check(field) {\r\n\tif(typeof(field) == \"undefined\") return;\r\n  if (field.length > 0) {\r\n    for (i=0; i<field.length; i++) {\r\n      field[i].checked = true;\r\n    }\r\n  }\r\n  else {\r\n    field.checked = true;\r\n  }\r\n}\r\n\r\nfunction uncheck(field) {\r\n\tif(typeof(field) == \"undefined\") return;\r\n  if (field.length > 0) {\r\n    for (i=0; i<field.length; i++) {\r\n      field[i].checked = false;\r\n    }\r\n  }\r\n  else {\r\n    field.checked = false;\r\n  }\r\n}\r\n</script>\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"";
    final private static byte[]  block29Bytes = toBytes(block29);

    final private static  String  block30 =  "/images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"";
    final private static byte[]  block30Bytes = toBytes(block30);

    final private static  String  block31 =  "/images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"";
    final private static byte[]  block31Bytes = toBytes(block31);

    final private static  String  block32 =  "/images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"";
    final private static byte[]  block32Bytes = toBytes(block32);

    /**
     * Opens the form that posts back to Pingers.jsp, with a hidden input named submit whose
     * default is Cancel. Each action button's onClick overwrites that value and _jspService
     * dispatches on its prefix, so Cancel matches no action and the page simply redisplays.
     */
    final private static  String  block33 =  "/images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <form action=\"Pingers.jsp\" method=\"POST\">\r\n\t\t<input type=\"hidden\" name=\"submit\" value=\"Cancel\" />\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    final private static byte[]  block33Bytes = toBytes(block33);

    final private static  String  block34 =  "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
    final private static byte[]  block34Bytes = toBytes(block34);

    final private static  String  block35 =  "/help/THelp.jsp?cid=PingEngine','Help','scrollbars=yes,width=400,height=500')\">\r\n                    <!--<img src=\"";
    final private static byte[]  block35Bytes = toBytes(block35);

    final private static  String  block36 =  "\" width=\"64\" height=\"25\" border=\"0\"/>-->\r\n                    ";
    final private static byte[]  block36Bytes = toBytes(block36);

    final private static  String  block37 =  "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
    final private static byte[]  block37Bytes = toBytes(block37);

    final private static  String  block38 =  "</td>\r\n              </tr>\r\n            </table>\r\n";
    final private static byte[]  block38Bytes = toBytes(block38);

    final private static  String  block39 =  "\r\n            <span class=\"text_small_black\">";
    final private static byte[]  block39Bytes = toBytes(block39);

    final private static  String  block40 =  "</span>\r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td/>\r\n\t\t\t\t \r\n                <TD align=\"right\" width=\"120\">\r\n                   <INPUT type=\"submit\" name=\"submitButton\" value=\"";
    final private static byte[]  block40Bytes = toBytes(block40);

    /**
     * The onClick sets the hidden field to 'Add New Service', which _jspService matches by its Add
     * prefix and answers with a redirect.
     */
    final private static  String  block41 =  "\"  onClick=\"this.form.submit.value='Add New Service'\" class=\"input_button\"/>\r\n                </TD>\r\n              </tr>\r\n              <tr><td height=\"10\">&#x00A0;<td></tr>\r\n              <tr>\r\n                <td class=\"text_small_black\">";
    final private static byte[]  block41Bytes = toBytes(block41);

    final private static  String  block42 =  "</td>\r\n              </tr>\r\n            </table>\r\n";
    final private static byte[]  block42Bytes = toBytes(block42);

    final private static  String  block43 =  "\r\n            <span class=\"text_small_black\">";
    final private static byte[]  block43Bytes = toBytes(block43);

    final private static  String  block44 =  "\r\n            <br/>";
    final private static byte[]  block44Bytes = toBytes(block44);

    final private static  String  block45 =  "</span>\r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td/>\r\n                <TD align=\"right\" width=\"100\">\r\n                   <INPUT type=\"submit\" name=\"submitButton\" value=\"";
    final private static byte[]  block45Bytes = toBytes(block45);

    final private static  String  block46 =  "\" class=\"input_button\"/ onClick=\"this.form.submit.value='Add New Service'\" />\r\n                </TD>\r\n              </tr>\r\n            </table>\r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td/>\r\n                <td align=\"right\" width=\"100\">\r\n                  <input type=\"submit\" name=\"submitButton\" value=\"";
    final private static byte[]  block46Bytes = toBytes(block46);

    final private static  String  block47 =  "\" class=\"input_button\" onClick=\"this.form.submit.value='Remove Service'\" />\r\n                </td>\r\n                <td align=\"right\" width=\"100\">\r\n                  <input type=\"submit\" name=\"submitButton\" value=\"";
    final private static byte[]  block47Bytes = toBytes(block47);

    final private static  String  block48 =  "\" class=\"input_button\" onClick=\"this.form.submit.value='Start Pinging'\" />\r\n                </td>\r\n                <td align=\"right\" width=\"100\">\r\n                  <input type=\"submit\" name=\"submitButton\" value=\"";
    final private static byte[]  block48Bytes = toBytes(block48);

    final private static  String  block49 =  "\" class=\"input_button\" onClick=\"this.form.submit.value='Stop Pinging'\" />\r\n                </td>\r\n                <td align=\"right\" width=\"100\">\r\n                  <input type=\"submit\" name=\"submitButton\" value=\"";
    final private static byte[]  block49Bytes = toBytes(block49);

    /**
     * Also holds the delay text input read by the Change branch; the unit label printed after it
     * comes from MSG_MILLISECONDS.
     */
    final private static  String  block50 =  "\" class=\"input_button\" onClick=\"this.form.submit.value='Change Delay To:'\" />\r\n                </td>\r\n                <td class=\"text_small_black\" width=\"80\" align=\"center\">\r\n                  <input type=\"text\" name=\"delay\" class=\"input_text\" size=\"7\"> ";
    final private static byte[]  block50Bytes = toBytes(block50);

    /**
     * The toggleAll checkbox ticks or clears every row checkbox named resourceId; the checked
     * values post back as the resourceId parameter array.
     */
    final private static  String  block51 =  "\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\"\r\n                   width=\"100%\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr >\r\n                <td class=\"column_header\">\r\n                  <input type=\"checkbox\" name=\"toggleAll\"\r\n                         onclick=\"if (this.checked) check(this.form.resourceId);\r\n                                  else uncheck(this.form.resourceId)\">\r\n                </td>\r\n                <td class=\"column_header\">";
    final private static byte[]  block51Bytes = toBytes(block51);

    final private static  String  block52 =  "</td>\r\n                <td class=\"column_header\">";
    final private static byte[]  block52Bytes = toBytes(block52);

    final private static  String  block53 =  "</td>\r\n                <td class=\"column_header\">";
    final private static byte[]  block53Bytes = toBytes(block53);

    final private static  String  block54 =  "</td>\r\n                <td class=\"column_header\">";
    final private static byte[]  block54Bytes = toBytes(block54);

    final private static  String  block55 =  "</td>\r\n                <td class=\"column_header\">";
    final private static byte[]  block55Bytes = toBytes(block55);

    final private static  String  block56 =  "</td>\r\n              </tr>\r\n              ";
    final private static byte[]  block56Bytes = toBytes(block56);

    final private static  String  block57 =  "\r\n                <tr ";
    final private static byte[]  block57Bytes = toBytes(block57);

    /**
     * Ends inside the value attribute of a row's resourceId checkbox, where the encoded
     * componentId:serviceId key is printed.
     */
    final private static  String  block58 =  ">\r\n                  <td class=\"text_small_black\" align=\"center\">\r\n                    <input type=\"checkbox\" name=\"resourceId\" value=\"";
    final private static byte[]  block58Bytes = toBytes(block58);

    final private static  String  block59 =  "\">\r\n                  </td>\r\n                  <td class=\"text_small_black\" align=\"center\">\r\n                    ";
    final private static byte[]  block59Bytes = toBytes(block59);

    final private static  String  block60 =  "\r\n                  </td>\r\n                  <td class=\"text_small_black\" align=\"center\">\r\n                    ";
    final private static byte[]  block60Bytes = toBytes(block60);

    final private static  String  block61 =  "\r\n                  </td>\r\n                  <td class=\"text_small_black\" align=\"center\">\r\n                    ";
    final private static byte[]  block61Bytes = toBytes(block61);

    final private static  String  block62 =  "\r\n                  </td>\r\n                  <td class=\"text_small_black\" align=\"center\">\r\n                    ";
    final private static byte[]  block62Bytes = toBytes(block62);

    final private static  String  block63 =  "\r\n                  </td>\r\n                  <td class=\"text_small_black\" align=\"center\">\r\n                    ";
    final private static byte[]  block63Bytes = toBytes(block63);

    final private static  String  block64 =  " ";
    final private static byte[]  block64Bytes = toBytes(block64);

    final private static  String  block65 =  "\r\n                  </td>\r\n                </tr>\r\n              ";
    final private static byte[]  block65Bytes = toBytes(block65);

    final private static  String  block66 =  "\r\n            </table>\r\n";
    final private static byte[]  block66Bytes = toBytes(block66);

    final private static  String  block67 =  "\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n        </form>\r\n      </table>\r\n    </td>\r\n    <td background=\"";
    final private static byte[]  block67Bytes = toBytes(block67);

    final private static  String  block68 =  "/images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"";
    final private static byte[]  block68Bytes = toBytes(block68);

    final private static  String  block69 =  "/images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"";
    final private static byte[]  block69Bytes = toBytes(block69);

    final private static  String  block70 =  "/images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"";
    final private static byte[]  block70Bytes = toBytes(block70);

    final private static  String  block71 =  "/images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>";
    final private static byte[]  block71Bytes = toBytes(block71);


    /**
     * Produces one response in a fixed order: container objects, header blocks, session and login
     * checks, the posted action, then the rendered list and footer.
     */
    public void  _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
    {
	PageContext pageContext = null;
	HttpSession session = null;
	ServletContext application = null;
	ServletConfig config = null;
	JspWriter out = null;
	Object page = this;
	JspWriter _originalOut = null;
	Tag _activeTag = null;

	config = getServletConfig();

	application = config.getServletContext();
	
	// Requests a page context with session support, an 8192-character buffer and auto-flush; no
	// error page URL is passed.
	pageContext = JspFactory.getDefaultFactory().
	    getPageContext(this, request, response,
			   null, true, 8192, true);

	// The charset is set to UTF-8 here and again below, matching originalEncoding so writeText can
	// use the pre-encoded bytes.
	response.setHeader("Content-Type", "text/html; charset=UTF-8");

        out = pageContext.getOut();
	_originalOut = out;

        // Creates a session if none exists; the bean and token handling below need one to be
        // present.
        session = request.getSession(true);

        // Everything from here to the end of the page runs inside one try, so any Throwable,
        // including the ServletExceptions thrown by the login checks, is routed to
        // handlePageException.
        try {
            response.setContentType("text/html; charset=UTF-8");

        writeText(response,out, block0, block0Bytes);
            writeText(response,out, block1, block1Bytes);
            writeText(response,out, block2, block2Bytes);
            writeText(response,out, block3, block3Bytes);
            writeText(response,out, block4, block4Bytes);
            writeText(response,out, block5, block5Bytes);
            writeText(response,out, block6, block6Bytes);
            writeText(response,out, block7, block7Bytes);
            writeText(response,out, block8, block8Bytes);

	// Localizer for the request's locale; every user-facing label below is looked up from it by
	// message key.
	oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);

            writeText(response,out, block9, block9Bytes);
            // Prefixed with the context path because the lookup returns a path relative to the web
            // application root.
            out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
            writeText(response,out, block10, block10Bytes);
            out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
            writeText(response,out, block11, block11Bytes);
            out.print(request.getContextPath() + "/js/I18NFunctions.js");
            writeText(response,out, block12, block12Bytes);
            writeText(response,out, block13, block13Bytes);
         // setCharacterEncoding takes effect only if no request parameter has been read yet; all
         // parameter reads in this method happen later.
         request.setCharacterEncoding("UTF-8");
            writeText(response,out, block14, block14Bytes);
            writeText(response,out, block15, block15Bytes);

	com.taldador.webui.uibeans.SessionUser sessionUser= null;

            writeText(response,out, block16, block16Bytes);
            writeText(response,out, block17, block17Bytes);
            writeText(response,out, block18, block18Bytes);
            writeText(response,out, block19, block19Bytes);
            writeText(response,out, block20, block20Bytes);


    // Double-checked creation: the unsynchronized read avoids locking on the common path, and the
    // re-read under the session lock stops two concurrent requests of one session from each
    // storing a different SessionUser.
    sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
    if(sessionUser == null){
       synchronized(session){
           sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
           if( sessionUser == null){  
               sessionUser = new com.taldador.webui.uibeans.SessionUser();
               session.setAttribute("sessionUser", sessionUser);
           }
       }
    }


            writeText(response,out, block21, block21Bytes);

 

     
	com.taldador.ccore.util.logging.ILogger iLOGGER =
				com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");

	String sUser=sessionUser.getUserId();
	// The SSO switch and the session timeout are read from server configuration on every request;
	// a timeout that is not an integer makes parseInt throw even when SSO is off.
	boolean useSSO = (com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().
				getElementValue("/jsso/enable")).equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");

	int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));	
	// With SSO enabled a request has to carry an authenticated principal in the owsm_admin role;
	// otherwise the page fails before any token or user is set.
	if (useSSO &&
		(request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")))
	{
		iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
		throw new javax.servlet.ServletException("No user is logged. Bad JSSO Configuration");
	}
	// A non-empty user id means one was stored earlier; under SSO the token is created if missing,
	// and the session user is rebound when the container's remote user differs from it.
	if (sUser != null && !sUser.equals(""))
	{
		if (useSSO)
		{
			if( authToken == null)
			{
			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			if (authToken == null){
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
				throw new javax.servlet.ServletException("Error creating SSO session");
			}
			session.setAttribute("token", authToken);
			// setMaxInactiveInterval takes seconds and the configured value is multiplied by 60,
			// so a setting of 30 gives 1800 seconds.
			session.setMaxInactiveInterval(60*timeoutMin);
			}
			if (!sUser.equals(request.getRemoteUser()))
			{
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
				// The bean is cleared before switching identity, then bound to an AccessSession
				// looked up by the SSO token.
				sessionUser.reset();
				com.taldador.access.AccessSession accessSes = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSes);
			}
		}
	}
	else 
	{
		// With no user yet, SSO sets up a fresh token and an identity taken from the container's
		// remote user.
		if ( useSSO)
		{
			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			if (authToken == null){
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
				throw new javax.servlet.ServletException("Error creating SSO session");
			}
			iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
			session.setAttribute("token",authToken);
			session.setMaxInactiveInterval(60*timeoutMin);
			sessionUser.reset();
			com.taldador.access.AccessSession accessSes = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSes);
		}
		else
		{
			// Without SSO, a missing user id together with a missing token is reported as
			// SessionTimeoutException.
			if (authToken == null)
				throw new com.taldador.webui.exception.SessionTimeoutException();
		}
	}


            writeText(response,out, block22, block22Bytes);
            writeText(response,out, block23, block23Bytes);
            writeText(response,out, block24, block24Bytes);
            writeText(response,out, block25, block25Bytes);
            writeText(response,out, block26, block26Bytes);


	com.taldador.webui.uibeans.opcockpit.BaseBean baseBean = null;

            writeText(response,out, block27, block27Bytes);


    // Same double-checked creation as for SessionUser, here for the BaseBean that supplies
    // component and service names.
    baseBean = (com.taldador.webui.uibeans.opcockpit.BaseBean) session.getAttribute("baseBean");
    if( baseBean == null){
       synchronized(session){
           baseBean = (com.taldador.webui.uibeans.opcockpit.BaseBean) session.getAttribute("baseBean");
           if( baseBean == null){  
               baseBean = new com.taldador.webui.uibeans.opcockpit.BaseBean();
               session.setAttribute("baseBean", baseBean);
           }
        }
     }


	// The bean is linked to this session's SessionUser only when it has none yet.
	if (baseBean.getSessionUser() == null)
		baseBean.setSessionUser(sessionUser);

	com.taldador.pingengine.PingEngine pingEngine = com.taldador.pingengine.PingEngine.getInstance();
	// resourceId holds the checked row keys and submit the value set by the pressed button's
	// onClick; both are null when the page is opened without a form post.
	String []inResourceIds = request.getParameterValues("resourceId");
	String submit = request.getParameter("submit");
	long delay;

	if(submit != null)
		{
		// Actions are matched by prefix, so any text after Add, Save, Start, Stop, Change or
		// Remove is ignored.
		if(submit.startsWith("Add"))
			{
			response.sendRedirect(I18NM.encodeURL("AddPinger.jsp"));	
			}
		else if(submit.startsWith("Save"))
			{
			// Save needs no selected rows; it creates a resource only when componentId, serviceId
			// and pingUrl are all non-empty, and otherwise does nothing.
			String componentId = request.getParameter("componentId");
			String serviceId = request.getParameter("serviceId");
			String url = request.getParameter("pingUrl");
			if(componentId != null && componentId.length() > 0		
			   && serviceId != null && serviceId.length() > 0
			   && url != null && url.length() > 0)
			{	
				// A new resource starts with the engine's default delay and active flag; the URL
				// is trimmed so blanks around it from the form are dropped.
				com.taldador.pingengine.data.Resource resource = new com.taldador.pingengine.data.Resource(componentId, serviceId,
				com.taldador.pingengine.PingEngine.PINGER_DELAY_DEFAULT, com.taldador.pingengine.PingEngine.PINGER_IS_ACTIVE_DEFAULT);
				resource.setPingProtocol(new com.taldador.pingengine.data.HttpPingProtocol(url.trim()));
				com.taldador.pingengine.PingEngine.getInstance().addResource(resource);
			}	
		}	
	}

	// Row actions need at least one checked box; with none, inResourceIds is null and the block is
	// skipped.
	if(submit != null && inResourceIds != null)
	{
		if (submit.startsWith("Start"))
		{
			for (int r=0; r<inResourceIds.length; r++)
			{
				pingEngine.startPinger(inResourceIds[r]);
			}
		}
		else if (submit.startsWith("Stop"))
		{
			for (int r=0; r<inResourceIds.length; r++)
			{
				pingEngine.stopPinger(inResourceIds[r]);
			}
		}
		else if (submit.startsWith("Change"))
		{
			// A parse failure leaves delay at 0, and only a positive value is applied: "5000" sets
			// 5000 on each selected pinger, while "abc", "0" or "-5" change nothing.
			String delayStr = request.getParameter("delay");
			delayStr = delayStr.trim();
			delay = 0;
			try {
				delay = Long.parseLong(delayStr);
			}
			catch (Exception e) { }

			if (delay > 0)
			{
				for (int r=0; r<inResourceIds.length; r++)
				{
					pingEngine.setPingerDelay(inResourceIds[r], delay);
				}
			}
		}
		else if (submit.startsWith("Remove"))
		{
			for (int r=0; r<inResourceIds.length; r++)
			{
				pingEngine.removeResource(inResourceIds[r]);
			}
		}
	}

	// Read after all actions so the table reflects them, for example without rows just removed.
	com.taldador.pingengine.data.Resource[] resources = pingEngine.getResources();

            writeText(response,out, block28, block28Bytes);
            out.print(I18NM.getMessage("MSG_PING_ENGINE_CONSOLE"));
            writeText(response,out, block29, block29Bytes);
            out.print(request.getContextPath());
            writeText(response,out, block30, block30Bytes);
            out.print(request.getContextPath());
            writeText(response,out, block31, block31Bytes);
            out.print(request.getContextPath());
            writeText(response,out, block32, block32Bytes);
            out.print(request.getContextPath());
            writeText(response,out, block33, block33Bytes);
            out.print(I18NM.getMessage("MSG_PING_SCHEDULER"));
            writeText(response,out, block34, block34Bytes);
            out.print(request.getContextPath());
            writeText(response,out, block35, block35Bytes);
            out.print(rewriteURL("/images/img_btn_help.gif", request, application));
            writeText(response,out, block36, block36Bytes);
            out.print(I18NM.getMessage("MSG_HELP"));
            writeText(response,out, block37, block37Bytes);
            out.print(I18NM.getMessage("MSG_LIST_OF_PING_SERVICES"));
            writeText(response,out, block38, block38Bytes);
            // With no resources only a notice and the Add button are shown; otherwise the full
            // button bar and the table follow, up to block66.
            if( resources == null || resources.length == 0 ) {
            writeText(response,out, block39, block39Bytes);
            out.print(I18NM.getMessage("MSG_CLICK_ON_ADD_NEW_SERVICES"));
            writeText(response,out, block40, block40Bytes);
            out.print(I18NM.getMessage("MSG_ADD_NEW_SERVICE"));
            writeText(response,out, block41, block41Bytes);
            out.print(I18NM.getMessage("MSG_NO_AVAILABLE_SERVICES"));
            writeText(response,out, block42, block42Bytes);
            } else {
            writeText(response,out, block43, block43Bytes);
            out.print(I18NM.getMessage("MSG_CLICK_ON_ADD_NEW_SERVICES"));
            writeText(response,out, block44, block44Bytes);
            out.print(I18NM.getMessage("MSG_UPDATE_SETTINGS"));
            writeText(response,out, block45, block45Bytes);
            out.print(I18NM.getMessage("MSG_ADD_NEW_SERVICE"));
            writeText(response,out, block46, block46Bytes);
            out.print(I18NM.getMessage("BTN_REMOVE_SERVICE"));
            writeText(response,out, block47, block47Bytes);
            out.print(I18NM.getMessage("BTN_START_PINGING"));
            writeText(response,out, block48, block48Bytes);
            out.print(I18NM.getMessage("BTN_STOP_PINGING"));
            writeText(response,out, block49, block49Bytes);
            out.print(I18NM.getMessage("BTN_CHANGE_DELAY"));
            writeText(response,out, block50, block50Bytes);
            out.print(I18NM.getMessage("MSG_MILLISECONDS"));
            writeText(response,out, block51, block51Bytes);
            out.print(I18NM.getMessage("LABELS_COMPONENT1"));
            writeText(response,out, block52, block52Bytes);
            out.print(I18NM.getMessage("LABELS_SERVICE"));
            writeText(response,out, block53, block53Bytes);
            out.print(I18NM.getMessage("LABELS_PING_URL"));
            writeText(response,out, block54, block54Bytes);
            out.print(I18NM.getMessage("LABELS_PINGER_STATE"));
            writeText(response,out, block55, block55Bytes);
            out.print(I18NM.getMessage("LABELS_PINGER_DELAY"));
            writeText(response,out, block56, block56Bytes);

	// Builds one row per resource; the row key componentId:serviceId is what the checkbox posts
	// back to startPinger, stopPinger, setPingerDelay and removeResource.
	for(int i=0; i < resources.length; i++)
	{
		com.taldador.pingengine.data.Resource resource = resources[i];
		String componentId = resource.getComponentId();
		String serviceId = resource.getServiceId();
		String resourceId = componentId +":"+serviceId;
		// Display names come from BaseBean, looked up by the resource's ids.
		String componentName = baseBean.getComponentName(componentId);
		String serviceName = baseBean.getServiceName(componentId, serviceId);
		boolean isStarted  = resource.getPingState();
		String  state = isStarted ? I18NM.getMessage("MSG_STARTED") : I18NM.getMessage("MSG_STOPPED");
		// Every resource has to use HttpPingProtocol, or this cast throws ClassCastException; only
		// the first URL is shown, or an empty string when there are none.
		String []urls = ((com.taldador.pingengine.data.HttpPingProtocol)resource.getPingProtocol()).getPingUrls();
		String  url = "";
		if (urls != null && urls.length > 0)
			url = urls[0];
		// Reuses the method-wide delay variable for display, overwriting any value parsed by the
		// Change branch.
		delay = resource.getPingDelay();
		// Even rows get no class and odd rows table_row, giving stripes: index 0 plain, 1 striped,
		// 2 plain.
		String trclass = i % 2 == 0 ? "" : " class=\"table_row\"";

            writeText(response,out, block57, block57Bytes);
            out.print(trclass);
            writeText(response,out, block58, block58Bytes);
            // Resource-derived values are HTML-encoded; state comes from the Localizer and delay
            // is a long, and both print as they are.
            out.print(htmlEncode(resourceId));
            writeText(response,out, block59, block59Bytes);
            out.print(htmlEncode(componentName));
            writeText(response,out, block60, block60Bytes);
            out.print(htmlEncode(serviceName));
            writeText(response,out, block61, block61Bytes);
            out.print(htmlEncode(url));
            writeText(response,out, block62, block62Bytes);
            out.print(state);
            writeText(response,out, block63, block63Bytes);
            out.print(delay);
            writeText(response,out, block64, block64Bytes);
            out.print(I18NM.getMessage("MSG_MILLISECONDS"));
            writeText(response,out, block65, block65Bytes);

	}
            writeText(response,out, block66, block66Bytes);
}
            // Footer blocks close the form and draw the bottom of the border frame, each followed
            // by the context path used in the next image URL.
            writeText(response,out, block67, block67Bytes);
            out.print(request.getContextPath());
            writeText(response,out, block68, block68Bytes);
            out.print(request.getContextPath());
            writeText(response,out, block69, block69Bytes);
            out.print(request.getContextPath());
            writeText(response,out, block70, block70Bytes);
            out.print(request.getContextPath());
            writeText(response,out, block71, block71Bytes);

	} catch (Throwable ex) {
	    // Unwind any nested body writers before delegating to the error page
	    while (out != null && out != _originalOut)
		out = pageContext.popBody();
	    ((PageContextImpl) pageContext).handlePageException(ex);
	}
    }

}
