/*
 * Renders an HTML detail page for the agent held in the session, with its name, type, version,
 * container type or URL, and a list of component groups. _jspService writes fixed markup blocks in
 * order and fills each gap with a localized label from the request's Localizer or an HTML-escaped
 * agent bean value. Before any agent data is written, it runs a session and single sign-on check
 * that may throw and end the page. The helpers pick locale-specific stylesheet and message-catalog
 * paths by probing the servlet context for resources, falling back to the given path. writeText
 * sends each block as UTF-8 bytes prepared when the class loads, or as text if the response
 * encoding is no longer UTF-8.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.utils.StringUtils;

public final class __AgentDetails extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

	/**
	 * Formats both the date and the time parts with the same style, in the Localizer's locale.
	 */
	String format_DateTime(Date adate, int style, Localizer I18NM) {
	        OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
	        return (df.format(adate));
	}


	/**
	 * Fills {0}, {1} and so on in the message from args, using MessageFormat's own number and date
	 * formatting for non-string arguments.
	 */
	public String format(String globalizedCompoundMessage, Object[] args) {
		// Apostrophes are hidden from MessageFormat, which would otherwise treat them as quote
		// marks and leave placeholders between them unreplaced. For "Don't {0}" with "x" the
		// result is "Don't x". Any "&apos;" already present in the input also comes back as a
		// plain apostrophe.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("'","&apos;");
	        globalizedCompoundMessage = MessageFormat.format(globalizedCompoundMessage,args);
	        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
	        return globalizedCompoundMessage;
	}

    /**
     * Looks for a locale-specific copy of the resource in a subfolder next to it and returns the
     * first one the servlet context can open. Otherwise it returns url unchanged. For
     * "/styles/ccore_am.css" and locale fr_CA, it tries "/styles/fr_CA/ccore_am.css", then
     * "/styles/fr_CA/ccore_am.css" again built from language and country, then
     * "/styles/fr/ccore_am.css". For a locale without a country such as "fr", the second probe
     * becomes "/styles/fr_/ccore_am.css".
     */
    String rewriteURL(String url,HttpServletRequest request, ServletContext ctxt) {
	String newPageName = null;
	try {
		Locale locale = request.getLocale();
		File f = new File(url);
		String fName = f.getName();
		// A url with no parent folder makes getParentFile return null, and the resulting exception
		// is caught below so the plain url is returned.
		String fParent = f.getParentFile().getPath();
		StringBuffer fileName = new StringBuffer(fParent);
		fileName.append("/");
		fileName.append(locale.toString());
		fileName.append("/");
		fileName.append(fName);
		newPageName = new String(fileName.toString());
		// On a platform whose File separator is a backslash, getPath returns backslashes, so they
		// are turned back into slashes to form a servlet resource path.
		newPageName = newPageName.replace('\\','/');
		// A non-null stream is the only existence test used here; any failure while probing leads
		// to the catch and to the original url.
		if(ctxt.getResourceAsStream(newPageName) != null) {
			return newPageName;
		}
		fileName.setLength(0);
		fileName.append(fParent);
		fileName.append("/");
		fileName.append(locale.getLanguage());
		fileName.append("_");
		fileName.append(locale.getCountry());
		fileName.append("/");
		fileName.append(fName);
		newPageName = new String(fileName.toString());
		newPageName = newPageName.replace('\\','/');
		if(ctxt.getResourceAsStream(newPageName) != null) {
			return newPageName;
		}
		fileName.setLength(0);
		fileName.append(fParent);
		fileName.append("/");
		fileName.append(locale.getLanguage());
		fileName.append("/");
		fileName.append(fName);
		newPageName = new String(fileName.toString());
		newPageName = newPageName.replace('\\','/');
		if(ctxt.getResourceAsStream(newPageName) != null) {
			return newPageName;
		}
		return url;
	}catch (Exception e) {
		return url;
	}

    }

    /**
     * Looks for a locale-suffixed variant of the file in the same folder. For
     * "/js/messageCatalog.js" and locale de_DE, it tries "/js/messageCatalog_de_DE.js", then the
     * same name built from language and country, then "/js/messageCatalog_de.js", and finally
     * returns url unchanged.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request,ServletContext ctxt) {
	String newPageName = null;
	try {
		Locale locale = request.getLocale();

		File f = new File(url);
		String fName = f.getName();
		String fParent = f.getParentFile().getPath();
		// A file name without a dot makes lastIndexOf return -1, so substring throws and the catch
		// returns the original url.
		String fileNameWithoutExt = fName.substring(0,fName.lastIndexOf('.'));
		String ext = fName.substring(fName.lastIndexOf('.') + 1, fName.length());

		StringBuffer fileName = new StringBuffer(fParent);
		fileName.append("/");
		fileName.append(fileNameWithoutExt);
		fileName.append("_");
		fileName.append(locale.toString());
		fileName.append(".");
		fileName.append(ext);
		newPageName = new String(fileName.toString());
		newPageName = newPageName.replace('\\','/');
		if(ctxt.getResourceAsStream(newPageName) != null) {
			return newPageName;
		}
		fileName.setLength(0);
		fileName.append(fParent);
		fileName.append("/");
		fileName.append(fileNameWithoutExt);
		fileName.append("_");
		fileName.append(locale.getLanguage());
		fileName.append("_");
		fileName.append(locale.getCountry());
		fileName.append(".");
		fileName.append(ext);
		newPageName = new String(fileName.toString());
		newPageName = newPageName.replace('\\','/');
		if(ctxt.getResourceAsStream(newPageName) != null) {
			return newPageName;
		}
		fileName.setLength(0);
		fileName.append(fParent);
		fileName.append("/");
		fileName.append(fileNameWithoutExt);
		fileName.append("_");
		fileName.append(locale.getLanguage());
		fileName.append(".");
		fileName.append(ext);
		newPageName = new String(fileName.toString());
		newPageName = newPageName.replace('\\','/');
		if(ctxt.getResourceAsStream(newPageName) != null) {
			return newPageName;
		}
		return url;
	}catch (Exception e) {
		return url;
	}

    }

    /**
     * Uses "MSG_" as the key prefix. For example, "agent name" is looked up as "MSG_AGENT_NAME".
     */
    final String createGlobalizedMessage(String msgKey,
            Localizer localizer) {
        return createGlobalizedMessage(msgKey,"MSG_",localizer);
    }

    final String createGlobalizedMessage(String msgKey,
            String prefix, Localizer localizer) {
        try {
            // if the lookup fails, the original msgKey is returned
            String key = prefix + msgKey.replace(' ','_').toUpperCase();
            return localizer.getMessage(key);
        } catch (Exception ex) {
            return msgKey;
        }
    }

    /**
     * Splits a name into its text and a trailing run of digits, or returns null when the last
     * character is not a digit. "Step12" gives ["Step", "12"]. An all-digit "123" gives ["",
     * "123"] because i runs down to -1. An empty string throws StringIndexOutOfBoundsException at
     * charAt(-1).
     */
    final String[] splitStepName(String stepName) {
        int i = stepName.length()-1;
        if (!Character.isDigit(stepName.charAt(i))) return null;

        while (i >= 0 && Character.isDigit(stepName.charAt(i))) i--;

        String[] nameParts = new String[2];
        nameParts[0] = stepName.substring(0,i+1);
        nameParts[1] = stepName.substring(i+1);
        return nameParts;
    }

    /**
     * Localizes only the text part and re-appends the digits. "Log Step2" becomes the message for
     * "MSG_STEP_NAME_LOG_STEP" followed by "2". Any exception, such as from an empty name, leaves
     * stepName as it was.
     */
    final String getGlobalizedStepName(String stepName, Localizer localizer) {
        try {
        String[] tmp = splitStepName(stepName);
        if (tmp!=null) stepName =createGlobalizedMessage(tmp[0],"MSG_STEP_NAME_",localizer)+tmp[1];
        else stepName = createGlobalizedMessage(stepName,"MSG_STEP_NAME_",localizer);
        } catch (Exception e) {}
        return stepName;
    }

    /**
     * Replaces the five HTML-special characters with entities. For example, a<b & "c" becomes
     * a&lt;b &amp; &quot;c&quot;. A null argument throws NullPointerException at s.length().
     */
    private static String escapeHtml(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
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
     * Walks from the given tag up through its parents and releases each one. A null tag does
     * nothing.
     */
    private static void releaseTags(javax.servlet.jsp.tagext.Tag t) {

        while(t != null) {
            javax.servlet.jsp.tagext.Tag tmp = t;
            // The parent is read before release() because release resets a tag handler's state,
            // after which the chain could no longer be followed.
            t = t.getParent();
            try {
                tmp.release();
            } catch(Exception e){
              // Ignore exception - let the remaining parent tags be released
            }
        }
    }

        /**
         * Reports true if any of the three page and include resources is stale, according to the
         * StaleChecker, against the timestamps recorded here. The servlet context must implement
         * StaleChecker, otherwise the cast throws ClassCastException.
         */
        public boolean _isStale() {
            weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
            java.io.File f = null;
            long lastModWhenBuilt     = 0L;
            if(sci.isResourceStale("/policyMgmt/policyserver/AgentDetails.jsp", 1181761691481L, "8.1.3.0", "GMT-08:00")) return true;
            if(sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
            if(sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
            return false;
        }

        /**
         * Performs the same three checks as _isStale, using a StaleChecker passed in instead of
         * one taken from this servlet's context.
         */
        public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
            java.io.File f = null;
            long lastModWhenBuilt     = 0L;
            if(sci.isResourceStale("/policyMgmt/policyserver/AgentDetails.jsp", 1181761691481L, "8.1.3.0", "GMT-08:00")) return true;
            if(sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
            if(sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
            return false;
        }

        /**
         * Writes the prepared bytes directly through the WebLogic ByteWriter when they are usable.
         * Otherwise it prints the string, so the writer encodes it with the response's current
         * encoding.
         */
        private static void writeText(ServletResponse rsp, javax.servlet.jsp.JspWriter out, String block, byte[] blockBytes) throws IOException {
            // The bytes are UTF-8. If the response encoding has changed, writing them raw would
            // mix encodings in one response, so the text path is used instead.
            if (encodedBytesOk && !hasEncodingChanged(rsp)) {
                ((weblogic.servlet.jsp.ByteWriter) out).write(blockBytes, block);
            } else {
                out.print(block);
            }
        }

        /**
         * The comparison is case-sensitive, so a response reporting "utf-8", or a null encoding,
         * counts as changed and sends output through out.print.
         */
        private static boolean hasEncodingChanged(ServletResponse rsp) {
            if (originalEncoding.equals(rsp.getCharacterEncoding())) return false;
            return true;
        }

        /**
         * Shared by every block. A single failed getBytes call turns off the byte path for all
         * writes from then on. This field must stay declared before the blockNBytes fields,
         * because static initializers run in order and a later "= true" would overwrite a false
         * set while those fields were being prepared.
         */
        private static boolean encodedBytesOk = true;

        /**
         * This compile-time constant is used both to encode the blocks and to detect an encoding
         * change in hasEncodingChanged.
         */
        private static final String originalEncoding = "UTF-8";

        private static final java.lang.String  block0 = "\r\n<html>\r\n<head>\r\n\r\n";
        /**
         * Returns the UTF-8 bytes of a block, or null after clearing encodedBytesOk. That null is
         * never written, because writeText then takes the print path.
         */
        private static byte[] getBytes(String block) {
            try {
                return block.getBytes(originalEncoding);
            } catch(java.io.UnsupportedEncodingException ex) {
                encodedBytesOk = false;
                return null;
            }
        }

        private static final byte[]  block0Bytes = getBytes(block0);
        private static final java.lang.String  block1 = "\r\n";

        private static final byte[]  block1Bytes = getBytes(block1);
        private static final java.lang.String  block2 = "\r\n";

        private static final byte[]  block2Bytes = getBytes(block2);
        private static final java.lang.String  block3 = "\r\n";

        private static final byte[]  block3Bytes = getBytes(block3);
        private static final java.lang.String  block4 = "\r\n";

        private static final byte[]  block4Bytes = getBytes(block4);
        private static final java.lang.String  block5 = "\r\n";

        private static final byte[]  block5Bytes = getBytes(block5);
        private static final java.lang.String  block6 = "\r\n";

        private static final byte[]  block6Bytes = getBytes(block6);
        private static final java.lang.String  block7 = "\r\n";

        private static final byte[]  block7Bytes = getBytes(block7);
        private static final java.lang.String  block8 = "\r\n";

        private static final byte[]  block8Bytes = getBytes(block8);
        /**
         * Ends inside the stylesheet href; _jspService prints the context path plus the rewriteURL
         * result into the gap.
         */
        private static final java.lang.String  block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

        private static final byte[]  block9Bytes = getBytes(block9);
        /**
         * Closes the link tag and opens the script src for the locale-specific message catalog
         * that follows.
         */
        private static final java.lang.String  block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

        private static final byte[]  block10Bytes = getBytes(block10);
        private static final java.lang.String  block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

        private static final byte[]  block11Bytes = getBytes(block11);
        private static final java.lang.String  block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

        private static final byte[]  block12Bytes = getBytes(block12);
        private static final java.lang.String  block13 = "\r\n\r\n";

        private static final byte[]  block13Bytes = getBytes(block13);
        private static final java.lang.String  block14 = "\r\n\r\n";

        private static final byte[]  block14Bytes = getBytes(block14);
        private static final java.lang.String  block15 = "\r\n";

        private static final byte[]  block15Bytes = getBytes(block15);
        private static final java.lang.String  block16 = "\r\n";

        private static final byte[]  block16Bytes = getBytes(block16);
        private static final java.lang.String  block17 = "\r\n";

        private static final byte[]  block17Bytes = getBytes(block17);
        private static final java.lang.String  block18 = "\r\n";

        private static final byte[]  block18Bytes = getBytes(block18);
        private static final java.lang.String  block19 = "\r\n";

        private static final byte[]  block19Bytes = getBytes(block19);
        private static final java.lang.String  block20 = "\r\n";

        private static final byte[]  block20Bytes = getBytes(block20);
        private static final java.lang.String  block21 = "\r\n";

        private static final byte[]  block21Bytes = getBytes(block21);
        private static final java.lang.String  block22 = "\r\n";

        private static final byte[]  block22Bytes = getBytes(block22);
        /**
         * The title element's text is the localized MSG_AGENTS label printed between this block
         * and the next.
         */
        private static final java.lang.String  block23 = "\r\n<title>";

        private static final byte[]  block23Bytes = getBytes(block23);
        private static final java.lang.String  block24 = "</title>\r\n";

        private static final byte[]  block24Bytes = getBytes(block24);
        private static final java.lang.String  block25 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";

        private static final byte[]  block25Bytes = getBytes(block25);
        private static final java.lang.String  block26 = "\r\n";

        private static final byte[]  block26Bytes = getBytes(block26);
        /**
         * Opens the page body and the bordered layout, ending inside the first breadcrumb link.
         */
        private static final java.lang.String  block27 = "\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"\r\n\theight=\"100%\">\r\n\t<tr>\r\n\t\t<td height=\"18\" width=\"18\"><img\r\n\t\t\tsrc=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n\t\t<td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n\t\t<td valign=\"top\">\r\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t<tr>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t\t<td valign=\"top\"><!--Begin Table for Content Headline (Page Title)-->\r\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_black\" valign=\"top\" nowrap colspan=\"2\"><a\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">";

        private static final byte[]  block27Bytes = getBytes(block27);
        private static final java.lang.String  block28 = "</a>&nbsp;&gt;&nbsp; <a\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">";

        private static final byte[]  block28Bytes = getBytes(block28);
        /**
         * Ends in the agentId query parameter, which is filled with the HTML-escaped agent id.
         */
        private static final java.lang.String  block29 = "</a>&nbsp;&gt;&nbsp;<a\r\n\t\t\t\t\t\t\thref=\"AgentProps.jsp?jspAction=show&amp;agentId=";

        private static final byte[]  block29Bytes = getBytes(block29);
        private static final java.lang.String  block30 = "\">\r\n\t\t\t\t\t\t\t";

        private static final byte[]  block30Bytes = getBytes(block30);
        private static final java.lang.String  block31 = "</a>&nbsp;&gt;&nbsp;";

        private static final byte[]  block31Bytes = getBytes(block31);
        private static final java.lang.String  block32 = "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" width=\"174\"><NOBR>";

        private static final byte[]  block32Bytes = getBytes(block32);
        /**
         * Ends inside an openBrWindow call; the context path is printed next to form the help page
         * URL.
         */
        private static final java.lang.String  block33 = "</NOBR></td>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" align=\"left\" width=\"312\"><a\r\n\t\t\t\t\t\t\thref=\"javascript:;\"\r\n\t\t\t\t\t\t\tonclick=\"openBrWindow('";

        private static final byte[]  block33Bytes = getBytes(block33);
        /**
         * MSG_HELP here is a JavaScript name, presumably supplied by the message catalog script
         * included in the head, not a server-side lookup.
         */
        private static final java.lang.String  block34 = "/help/PMHelp.jsp?cid=AgentDetails',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t\t";

        private static final byte[]  block34Bytes = getBytes(block34);
        private static final java.lang.String  block35 = "\r\n\t\t\t\t\t\t</a></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End Table for Content Headline (Page Title)--> <!--Begin Table for Subtitle-->\r\n\t\t\t\t<table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";

        private static final byte[]  block35Bytes = getBytes(block35);
        private static final java.lang.String  block36 = "</td>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">&quot;";

        private static final byte[]  block36Bytes = getBytes(block36);
        private static final java.lang.String  block37 = "&quot;</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End Table for Subtitle--> <!--Begin 1st table for agent information-->\r\n\t\t\t\t<table width=\"700\" cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\"\r\n\t\t\t\t\trules=\"rows\">\r\n\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t<td class=\"table_header\" colspan=\"2\">";

        private static final byte[]  block37Bytes = getBytes(block37);
        private static final java.lang.String  block38 = "</td>\r\n\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t<td height=\"24\" width=\"40%\" class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t";

        private static final byte[]  block38Bytes = getBytes(block38);
        private static final java.lang.String  block39 = "</td>\r\n\t\t\t\t\t\t\t<td class=\"text_small_black\">";

        private static final byte[]  block39Bytes = getBytes(block39);
        private static final java.lang.String  block40 = "</td>\r\n\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t<td height=\"24\" class=\"text_small_333333_bold\">";

        private static final byte[]  block40Bytes = getBytes(block40);
        private static final java.lang.String  block41 = "</td>\r\n\t\t\t\t\t\t\t<td class=\"text_small_black\">";

        private static final byte[]  block41Bytes = getBytes(block41);
        /**
         * Opens an HTML comment before the version row, so the version printed between this block
         * and block44 reaches the browser but is not displayed.
         */
        private static final java.lang.String  block42 = "</td>\r\n\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t<!--<tr>\r\n\t\t\t\t\t\t\t<td height=\"24\" class=\"text_small_333333_bold\">";

        private static final byte[]  block42Bytes = getBytes(block42);
        private static final java.lang.String  block43 = "</td>\r\n\t\t\t\t\t\t\t<td class=\"text_small_black\">";

        private static final byte[]  block43Bytes = getBytes(block43);
        private static final java.lang.String  block44 = "</td>\r\n\t\t\t\t\t\t</tr>-->\r\n\t\t\t\t\t\t";

        private static final byte[]  block44Bytes = getBytes(block44);
        private static final java.lang.String  block45 = "\r\n\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t<td height=\"24\" class=\"text_small_333333_bold\">";

        private static final byte[]  block45Bytes = getBytes(block45);
        private static final java.lang.String  block46 = "</td>\r\n\t\t\t\t\t\t\t<td class=\"text_small_black\">";

        private static final byte[]  block46Bytes = getBytes(block46);
        private static final java.lang.String  block47 = "</td>\r\n\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t";

        private static final byte[]  block47Bytes = getBytes(block47);
        private static final java.lang.String  block48 = "\r\n\t\t\t\t\t\t";

        private static final byte[]  block48Bytes = getBytes(block48);
        private static final java.lang.String  block49 = "\r\n\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t<td height=\"24\" class=\"text_small_333333_bold\">";

        private static final byte[]  block49Bytes = getBytes(block49);
        private static final java.lang.String  block50 = "</td>\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t<td class=\"text_small_black\">";

        private static final byte[]  block50Bytes = getBytes(block50);
        private static final java.lang.String  block51 = "</td>\r\n\t\t\t\t\t\t</tr>\t\t\t\t\r\n\t\t\t\t\t\t\r\n\t\t\t\t\t\t";

        private static final byte[]  block51Bytes = getBytes(block51);
        private static final java.lang.String  block52 = "\r\n\t\t\t\t\t</tbody>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End 1st table for agent information--> <br>\r\n\t\t\t\t<table width=\"317\" cellspacing=\"0\" cellpadding=\"0\"\r\n\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td colspan=\"2\" class=\"text_small_333333_bold\" valign=\"top\"\r\n\t\t\t\t\t\t\theight=\"24\">";

        private static final byte[]  block52Bytes = getBytes(block52);
        private static final java.lang.String  block53 = "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_black\" align=\"left\" colspan=\"2\">\r\n\t\t\t\t\t\t<div class=\"scroll_div\">\r\n\t\t\t\t\t\t<ul>\r\n\t\t\t\t\t\t\t";

        private static final byte[]  block53Bytes = getBytes(block53);
        /**
         * Written once for each component group, around the value output by the OutTag.
         */
        private static final java.lang.String  block54 = "\r\n\t\t\t\t\t\t\t\t<li>";

        private static final byte[]  block54Bytes = getBytes(block54);
        private static final java.lang.String  block55 = "</li>\r\n\t\t\t\t\t\t\t";

        private static final byte[]  block55Bytes = getBytes(block55);
        /**
         * Ends inside the value attribute of a submit button whose form posts to AgentProps.jsp;
         * the localized BTN_OK label fills it.
         */
        private static final java.lang.String  block56 = "\r\n\t\t\t\t\t\t</ul>\r\n\t\t\t\t\t\t</div>\r\n\t\t\t\t\t\t</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<br />\r\n\t\t\t\t<br />\r\n\t\t\t\t<table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n\t\t\t\t\t<form action=\"AgentProps.jsp?jspAction=show\" method=\"POST\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td valign=\"bottom\"><input type=\"submit\" class=\"input_button\"\r\n\t\t\t\t\t\t\tvalue=\"";

        private static final byte[]  block56Bytes = getBytes(block56);
        /**
         * Closes the form, the layout tables and the document.
         */
        private static final java.lang.String  block57 = "\"/></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t</form>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--Begin Table for OK Button--></td>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t</tr>\r\n\t\t</table>\r\n\t\t</td>\r\n\t\t<td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n\t\t<td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\"\r\n\t\t\theight=\"18\" /></td>\r\n\t</tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n";

        private static final byte[]  block57Bytes = getBytes(block57);


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    // Tracks the innermost tag handler in use, so the outer catch can release it and every tag
    // above it.
    javax.servlet.jsp.tagext.Tag _activeTag  = null;

    // Tag handler slots are local to one request. They are created on first use below and reused
    // on later loop passes.
    org.apache.taglibs.standard.tag.el.core.ForEachTag _jsp_ptag2 = null;
    org.apache.taglibs.standard.tag.el.core.OutTag _jsp_ptag4 = null;

	JspFactory _jspxFactory = JspFactory.getDefaultFactory();
	// Requests a page context that takes part in the session, with an 8192-byte output buffer that
	// flushes automatically when full.
	javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this,request,response,null,true,8192,true);
   	response.setHeader("Content-Type","text/html; charset=UTF-8");
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    // Kept so the outer catch can pop any nested body writers until output goes to the page writer
    // again.
    javax.servlet.jsp.JspWriter _originalOut = out;

    // Passing true creates the session if there is none, so session is non-null in the rest of the
    // method.
    javax.servlet.http.HttpSession session = request.getSession(true);
    try {
      response.setContentType("text/html;  charset=UTF-8");

      writeText(response,out, block0, block0Bytes);
      writeText(response,out, block1, block1Bytes);
      writeText(response,out, block2, block2Bytes);
      writeText(response,out, block3, block3Bytes);
      writeText(response,out, block4, block4Bytes);
      writeText(response,out, block5, block5Bytes);
      writeText(response,out, block6, block6Bytes);
      writeText(response,out, block7, block7Bytes);
      writeText(response,out, block8, block8Bytes);
// Taken from the request; every localized label and the date formatting on this page go through
// this Localizer.
Localizer I18NM =  ServletHelper.getLocalizerInstance(request);
      writeText(response,out, block9, block9Bytes);

    // The rewritten path starts with a slash, so joining it to the context path gives an absolute
    // URL. For example, "/app" plus "/styles/fr/ccore_am.css".
    out.print(request.getContextPath() 
            + rewriteURL("/styles/ccore_am.css",request,application) + "");
      writeText(response,out, block10, block10Bytes);

  out.print(request.getContextPath()
            + getMsgCatalogURL("/js/messageCatalog.js",request,application) + "");
      writeText(response,out, block11, block11Bytes);

  out.print(request.getContextPath() 
        + "/js/I18NFunctions.js" + "");
      writeText(response,out, block12, block12Bytes);
    	writeText(response,out, block13, block13Bytes);
      // Under the Servlet API this only takes effect if the request body and parameters have not
      // been read yet.
      request.setCharacterEncoding("UTF-8");
      writeText(response,out, block14, block14Bytes);
      writeText(response,out, block15, block15Bytes);
      writeText(response,out, block16, block16Bytes);
      writeText(response,out, block17, block17Bytes);
      writeText(response,out, block18, block18Bytes);
    	writeText(response,out, block19, block19Bytes);
    	writeText(response,out, block20, block20Bytes);
 com.taldador.webui.uibeans.SessionUser sessionUser = null;
sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
// Checks once without a lock and again inside synchronized (session), so two concurrent requests
// in one session do not each create a SessionUser and overwrite each other's.
if (sessionUser == null) {
	synchronized (session) {
		sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
		if (sessionUser == null) {
			sessionUser = new com.taldador.webui.uibeans.SessionUser();
			session.setAttribute("sessionUser", sessionUser);
		}
	}
}
      writeText(response,out, block21, block21Bytes);

		com.taldador.ccore.util.logging.ILogger iLOGGER =
		com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");

		String sUser = sessionUser.getUserId();
        // The lookup result is used without a null check, so a missing "/jsso/enable" entry throws
        // NullPointerException. That exception, like the NumberFormatException from a non-numeric
        // timeout below, reaches the outer catch.
        String usingSSOStr = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable");
		boolean useSSO = usingSSOStr.equalsIgnoreCase("true");
        String token = (String)session.getAttribute("token");
		int sessionTimeout = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
		// With SSO on, the request must carry a principal in the owsm_admin role before any of the
		// user branches below run.
		if (useSSO && (request.getUserPrincipal()==null || ! request.isUserInRole("owsm_admin")))
		{
			iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"User not in role");
			throw new ServletException("No user is logged. Bad JSSO Configuration");
		}
		else if (sUser != null && !sUser.equals("")) { //User object present in SessionUser
			if (useSSO) {
				if (token == null) {
					//create sso session
					token = com.taldador.webui.uibeans.LoginBean.createSSOSession();
					if (token == null)
					{
						iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"error creating sso session");
						throw new ServletException("Error creating SSO session");
					}
					session.setAttribute("token",token);
					// The configured timeout is multiplied by 60 because setMaxInactiveInterval
					// takes seconds. For example, 30 becomes 1800.
					session.setMaxInactiveInterval(60 * sessionTimeout);
				}
				// If the container's remote user differs from the stored id, the SessionUser is
				// reset and bound to the remote user, with an access session looked up by the
				// token.
				if (!sUser.equals(request.getRemoteUser())) {
					iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"sso user different from session user, auth token available");
					//reset and create new sessionUser
					sessionUser.reset();
					com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(token);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(accessSession);
				}
			}
		}
		else if(useSSO) {
			//if user is null and sso is enabled
			token = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			if (token == null) {
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
						
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"New user session");
				session.setAttribute("token",token);
				session.setMaxInactiveInterval(60 * sessionTimeout);
				sessionUser.reset();
				com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(token);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
		}
		else if (token == null)
		{
			throw new com.taldador.webui.exception.SessionTimeoutException();
		}

      writeText(response,out, block22, block22Bytes);
      writeText(response,out, block23, block23Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_AGENTS")));
      writeText(response,out, block24, block24Bytes);
      writeText(response,out, block25, block25Bytes);
com.taldador.webui.uibeans.agent.AgentBean agentBean = null;
agentBean = (com.taldador.webui.uibeans.agent.AgentBean) session.getAttribute("agentBean");
// Uses the same double-checked pattern as for sessionUser, so an AgentBean is created at most once
// per session. A fresh bean means no agent has been set yet.
if (agentBean == null) {
	synchronized (session) {
		agentBean = (com.taldador.webui.uibeans.agent.AgentBean) session.getAttribute("agentBean");
		if (agentBean == null) {
			agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
			session.setAttribute("agentBean", agentBean);
		}
	}
}
      writeText(response,out, block26, block26Bytes);
 com.taldador.webui.uibeans.agent.AgentBean bean = agentBean; 
// Stored in page scope under the name that the forEach items expression
// "${pageScope.ComponentGroups}" reads further down.
pageContext.setAttribute("ComponentGroups", com.taldador.webui.uibeans.agent.AgentBean.getComponentGroups(agentBean.getId(),I18NM), PageContext.PAGE_SCOPE);
      writeText(response,out, block27, block27Bytes);
      out.print(String.valueOf(I18NM.getMessage("MENU_POLICY_MANAGEMENT")));
      writeText(response,out, block28, block28Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_MANAGE_POLICIES")));
      writeText(response,out, block29, block29Bytes);
      // The id goes into a URL query parameter inside an HTML attribute, so it is HTML-escaped
      // like every other agent bean value printed here.
      out.print(escapeHtml(String.valueOf(agentBean.getId())));
      writeText(response,out, block30, block30Bytes);
      out.print(String.valueOf(I18NM.getMessage("LABELS_VIEW_COMPONENT_PROPERTIES")));
      writeText(response,out, block31, block31Bytes);
      out.print(String.valueOf(I18NM.getMessage("LABELS_REGISTRATION_DETAILS")));
      writeText(response,out, block32, block32Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_ENFORCEMENT_POINTS")));
      writeText(response,out, block33, block33Bytes);
      // Prefixes the help page path inside the onclick handler.
      out.print(String.valueOf(request.getContextPath()));
      writeText(response,out, block34, block34Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
      writeText(response,out, block35, block35Bytes);
      out.print(String.valueOf(I18NM.getMessage("LABELS_DETAILS_OF_COMPONENT")));
      writeText(response,out, block36, block36Bytes);
      out.print(escapeHtml(String.valueOf(agentBean.getName())));
      writeText(response,out, block37, block37Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_BASIC_PARAMETERS")));
      writeText(response,out, block38, block38Bytes);
      out.print(String.valueOf(I18NM.getMessage("LABELS_COMPONENT_NAME_")));
      writeText(response,out, block39, block39Bytes);
      out.print(escapeHtml(String.valueOf(agentBean.getName())));
      writeText(response,out, block40, block40Bytes);
      out.print(String.valueOf(I18NM.getMessage("LABELS_COMPONENT_TYPE")));
      writeText(response,out, block41, block41Bytes);
 com.taldador.webui.uibeans.agent.AgentBean bean1 = agentBean; 
      // Turns the type string into display text through AgentBean.
      out.print(String.valueOf(com.taldador.webui.uibeans.agent.AgentBean.getComponentTypeText(agentBean.getTypeAsString())));
      writeText(response,out, block42, block42Bytes);
      out.print(String.valueOf(I18NM.getMessage("LABELS_COMPONENT_VERSION")));
      writeText(response,out, block43, block43Bytes);
      // Printed inside the HTML comment opened by block42.
      out.print(escapeHtml(String.valueOf(agentBean.getVersion())));
      writeText(response,out, block44, block44Bytes);
      // type 33 components show a URL row instead of a container type row
      int type = agentBean.getType();
      if (type != 33) {
      writeText(response,out, block45, block45Bytes);
      out.print(String.valueOf(I18NM.getMessage("LABELS_CONTAINER_TYPE")));
      writeText(response,out, block46, block46Bytes);
 com.taldador.webui.uibeans.agent.AgentBean bean3 = agentBean; 
      out.print(String.valueOf(com.taldador.webui.uibeans.agent.AgentBean.getContainerTypeText(agentBean.getTypeAsString(),agentBean.getContainerType())));
      writeText(response,out, block47, block47Bytes);
      }
      writeText(response,out, block48, block48Bytes);
      // The type is read again here. Since this test is the inverse of the one above, exactly one
      // of the container type row or the URL row is written, as long as getType returns the same
      // value both times.
      int type1 = agentBean.getType();
      if (type1 == 33) {
      writeText(response,out, block49, block49Bytes);
      out.print(String.valueOf(I18NM.getMessage("LABELS_COMPONENT_URL")));
      writeText(response,out, block50, block50Bytes);
      out.print(escapeHtml(String.valueOf(agentBean.getUrl())));
      writeText(response,out, block51, block51Bytes);
      }
      writeText(response,out, block52, block52Bytes);
      out.print(String.valueOf(I18NM.getMessage("LABELS_COMPONENT_GROUPS_")));
      writeText(response,out, block53, block53Bytes);
      // The forEach handler has no parent, and _activeTag points at it so that a failure inside
      // the loop can release it.
      if (_jsp_ptag2 == null)
        _jsp_ptag2 = new org.apache.taglibs.standard.tag.el.core.ForEachTag();
      _jsp_ptag2.setPageContext(pageContext);
      _jsp_ptag2.setParent(null);
      _activeTag = _jsp_ptag2;
      // The items and var values are given as expression strings, which the EL-based tag evaluates
      // itself when it starts.
      _jsp_ptag2.setItems(StringUtils.valueOf("${pageScope.ComponentGroups}"));
      _jsp_ptag2.setVar(StringUtils.valueOf("group"));
      try {
        int __status = _jsp_ptag2.doStartTag();
        // ForEachTag is not a BodyTag, so a buffered-body status cannot be honoured and is turned
        // into an exception.
        if (__status == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED) {
          throw new JspTagException("Since tag class org.apache.taglibs.standard.tag.el.core.ForEachTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
        }
        // SKIP_BODY means there are no groups, so no list items are written.
        if (__status != Tag.SKIP_BODY) {
          // Each pass writes one li element. The loop repeats while doAfterBody reports
          // EVAL_BODY_AGAIN, that is, while items remain.
          do  {
            writeText(response,out, block54, block54Bytes);
            // The OutTag is set up again on each pass with the forEach tag as its parent and
            // released at the end of the pass.
            if (_jsp_ptag4 == null)
              _jsp_ptag4 = new org.apache.taglibs.standard.tag.el.core.OutTag();
            _jsp_ptag4.setPageContext(pageContext);
            _jsp_ptag4.setParent(_jsp_ptag2);
            _activeTag = _jsp_ptag4;
            // Prints the current group through c:out, which escapes XML characters unless told
            // otherwise.
            _jsp_ptag4.setValue(StringUtils.valueOf("${group}"));
            int _jsp_eval_tag4 = _jsp_ptag4.doStartTag();
            weblogic.servlet.jsp.StandardTagLib.fakeEmptyBodyTag(pageContext, _jsp_ptag4, _jsp_eval_tag4, true);
            // SKIP_PAGE from either tag stops the page at once: the tag chain is released and
            // nothing after it is written.
            if (_jsp_ptag4.doEndTag() == Tag.SKIP_PAGE) {
              _activeTag = null;
              releaseTags(_jsp_ptag4);
              return;
            }
            // After a normal end, _activeTag moves back to the enclosing forEach tag.
            _activeTag = _jsp_ptag4.getParent();
            _jsp_ptag4.release();
            writeText(response,out, block55, block55Bytes);
          }
          while (_jsp_ptag2.doAfterBody() == javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN);
        }
        if (_jsp_ptag2.doEndTag() == Tag.SKIP_PAGE) {
          _activeTag = null;
          releaseTags(_jsp_ptag2);
          
          return;
        }
        _activeTag = _jsp_ptag2.getParent();
        _jsp_ptag2.release();
      } catch(Throwable _jsp_throwable) {
          // Any failure in the tags goes to the forEach tag's doCatch. Whatever doCatch throws
          // propagates to the page's outer catch.
          _jsp_ptag2.doCatch(_jsp_throwable);
      } finally {
          // Runs whether the loop ended normally, returned early or failed.
          _jsp_ptag2.doFinally();
      }
      writeText(response,out, block56, block56Bytes);
      out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
      writeText(response,out, block57, block57Bytes);

    } catch (Throwable t) {
        while (out != null && out != _originalOut) out = pageContext.popBody();
        // Unwinds nested body writers, then releases the active tag and its parents before
        // WebLogic's page context handles the error. The cast needs WebLogic's own PageContext
        // implementation.
        releaseTags(_activeTag);
        ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
    }
  }

}
