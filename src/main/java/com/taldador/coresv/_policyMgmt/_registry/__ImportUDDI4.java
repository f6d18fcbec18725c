/*
 * Serves the progress page for importing registry services into a gateway. Each request first
 * makes sure a session user exists and is authenticated, either directly or through single
 * sign-on. It then fetches or creates the session-scoped agent, policy-set and services beans. If
 * no import is running and service keys were posted, it either redirects to an error page when the
 * policy limit would be exceeded or starts the import on the services bean. The page then shows a
 * status line, an x-of-y count, an abort button, the results newest first and a percentage bar;
 * while the import runs it reloads itself every five seconds, and a post with abort=true asks the
 * bean to stop.
 */
package com.taldador.coresv._policyMgmt._registry;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.registry.ServicesBean;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

import oracle.uddi.client.UddiClient;

/**
 * Implementing StaleIndicator lets the container call _isStale or _staticIsStale to learn whether
 * the page or one of its two included files has changed.
 */
public final class __ImportUDDI4
extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


   /**
    * Builds an OraSimpleDateFormat date-time instance for the localizer's locale on each call; the
    * format argument is the style constant passed to getDateTimeInstance.
    */
   String format_DateTime(java.util.Date dateTime, int format, oracle.i18n.servlet.Localizer I18NM) {
        oracle.i18n.text.OraDateFormat simpleDateFormat = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(format, I18NM.getLocale());
        return simpleDateFormat.format(dateTime);
   }

   /**
    * MessageFormat treats a single quote as an escape, so quotes are swapped for "&apos;" before
    * formatting and restored after; without this an apostrophe would hide the {n} placeholders
    * that follow it.
    */
   public String format(String message, Object arguments[]){
        message = message.replaceAll("'", "&apos;");
        String at = java.text.MessageFormat.format(message, arguments);
        // Any literal "&apos;" already present in the message or in an argument's text also comes
        // out as an apostrophe, because the reverse replacement cannot tell the two apart.
        at = at.replaceAll("&apos;", "'");
        return at;
   }

	/**
	 * Looks for a locale-specific copy of a resource in a subfolder named after the request
	 * locale, probing three folder names in turn and returning the first that the servlet context
	 * can open. For example, "/styles/ccore_am.css" with locale fr_CA tries
	 * "/styles/fr_CA/ccore_am.css" twice and then "/styles/fr/ccore_am.css", and otherwise returns
	 * the original path. Any exception, such as a url with no parent directory (getParentFile() is
	 * null), also yields the original url.
	 */
	String rewriteURL(String url, HttpServletRequest request, ServletContext ctx) {
        try {
            java.util.Locale requestLocale = request.getLocale();
            java.io.File f = new java.io.File(url);
            String fileName = f.getName();
            String filePath = f.getParentFile().getPath();
                
            // File.getPath uses the platform separator, so on Windows the parent comes back as
            // "\styles"; replacing backslashes keeps the probe a valid servlet resource path.
            String newLocaleBasedFilePath =  new String(filePath + "/" + requestLocale.toString() + "/" + fileName).replace('\\','/');
            if(ctx.getResourceAsStream(newLocaleBasedFilePath) != null) return newLocaleBasedFilePath;
            // This differs from the toString probe only when the locale carries more than language
            // and country, such as a variant; otherwise it repeats the same lookup.
            newLocaleBasedFilePath =  new String(filePath + "/" + requestLocale.getLanguage() + "_" + requestLocale.getCountry() + "/" + fileName).replace('\\','/');
            if(ctx.getResourceAsStream(newLocaleBasedFilePath) != null) return newLocaleBasedFilePath;
            newLocaleBasedFilePath =  new String(filePath + "/" + requestLocale.getLanguage() + "/" + fileName).replace('\\','/');
            if(ctx.getResourceAsStream(newLocaleBasedFilePath) != null) return newLocaleBasedFilePath;
            // The unlocalized path is the final fallback, so the page always gets some stylesheet
            // path.
            return url;
        }
        catch (Exception e){
            return url;
        }
    }
	/**
	 * Uses the same three-step search as rewriteURL, but puts the locale into the file name as a
	 * suffix instead of a folder. For example, "/js/messageCatalog.js" with de_DE tries
	 * "/js/messageCatalog_de_DE.js", then the same name again, then "/js/messageCatalog_de.js",
	 * and finally returns the original url.
	 */
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctx) {
        try {
            java.util.Locale requestLocale = request.getLocale();
            java.io.File f = new java.io.File(url);
            String fileName = f.getName();
            String filePath = f.getParentFile().getPath();

            // Splits at the last dot, so "a.b.js" gives the base "a.b" and the extension "js". A
            // name with no dot makes substring(0, -1) throw, and the catch block then returns the
            // original url.
            String strFileName = fileName.substring(0, fileName.lastIndexOf('.'));
            String strExt = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
            
            String newLocaleBasedFilePath =  new String(filePath + "/" + strFileName + "_" + requestLocale.toString() + "." + strExt).replace('\\','/');
            if(ctx.getResourceAsStream(newLocaleBasedFilePath) != null) return newLocaleBasedFilePath;
            newLocaleBasedFilePath =  new String(filePath + "/" + strFileName + "_" + requestLocale.getLanguage() + "_" + requestLocale.getCountry() + "." + strExt).replace('\\','/');
            if(ctx.getResourceAsStream(newLocaleBasedFilePath) != null) return newLocaleBasedFilePath;
            newLocaleBasedFilePath =  new String(filePath + "/" + strFileName + "_" + requestLocale.getLanguage() + "." + strExt).replace('\\','/');
            if(ctx.getResourceAsStream(newLocaleBasedFilePath) != null) return newLocaleBasedFilePath;
            return url;
        }
        catch (Exception e){
            return url;
        }
    }

    /**
     * Uses the general "MSG_" key prefix.
     */
    final String createGlobalizedMessage(String message, oracle.i18n.servlet.Localizer I18NM) {
        return createGlobalizedMessage(message, "MSG_", I18NM);
    }

    final String createGlobalizedMessage(String message, String prefix, oracle.i18n.servlet.Localizer I18NM) {
        try {
	    	// The key is the prefix plus the message upper-cased with spaces turned into
	    	// underscores. For example, "Import failed" becomes "MSG_IMPORT_FAILED". Any failure,
	    	// including a null message or a missing key that makes getMessage throw, returns the
	    	// message text unchanged.
	    	String bundleKey = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
            return I18NM.getMessage(bundleKey);
        } catch (Exception e) {
            return message;
        }
    }

    /**
     * Splits a trailing run of digits off a name, and returns null when the last character is not
     * a digit. For example, "Step12" stops scanning at index 3 ('p') and yields ["Step", "12"]. An
     * empty string, or one made only of digits, ends in a StringIndexOutOfBoundsException, which
     * getGlobalizedStepName turns into returning the input unchanged.
     */
    final String[] splitStepName(String message) {
        int endLocation = message.length() - 1;
        if (!Character.isDigit(message.charAt(endLocation))) {
            return null;
        }
        while (Character.isDigit(message.charAt(endLocation)) && endLocation >= 0) endLocation--;
	String array[] = new String[2];
	array[0] = message.substring(0, endLocation + 1);
	array[1] = message.substring(endLocation + 1);
        return array;
    }

    /**
     * Translates only the text part of a step name and reattaches the number. For example,
     * "Step12" looks up "MSG_STEP_NAME_STEP" and appends "12", while "Finish" looks up
     * "MSG_STEP_NAME_FINISH".
     */
    final String getGlobalizedStepName(String message, oracle.i18n.servlet.Localizer I18NM) {
        try {
            String splitIndex[] = splitStepName(message);
            if (splitIndex != null) {
                return new StringBuffer().append(createGlobalizedMessage(splitIndex[0], "MSG_STEP_NAME_", I18NM)).append(splitIndex[1]).toString();
    	    } else {
                return createGlobalizedMessage(message, "MSG_STEP_NAME_", I18NM);
    	    }
        } catch (Exception e) {
            return message;
        }
    }

    /**
     * The servlet context is cast to a StaleChecker, and the page counts as stale if the main page
     * or either of its two include files reports stale.
     */
    public boolean _isStale() {
      weblogic.servlet.jsp.StaleChecker sci = 
            (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
      java.io.File f=null; long lastModWhenBuilt = 0;
      if (sci.isResourceStale("/policyMgmt/registry/ImportUDDI4.jsp", 1181761691872L, "8.1.3.0", "GMT-08:00"))
         return true;
      if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
         return true;
      if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
         return true;
      return false;
   }
   /**
    * Runs the same three checks as _isStale, but against a checker passed in, so it can be called
    * without a servlet instance or config.
    */
   public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
      java.io.File f=null; long lastModWhenBuilt = 0;
      if (sci.isResourceStale("/policyMgmt/registry/ImportUDDI4.jsp", 1181761691872L, "8.1.3.0", "GMT-08:00"))
         return true;
      if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
         return true;
      if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
         return true;
      return false;
   }

/**
 * Sends the precomputed UTF-8 bytes straight to the ByteWriter only while every block encoded
 * successfully and the response charset is still UTF-8. Otherwise it prints the string, so the
 * writer encodes it in whatever charset the response now uses.
 */
private static void writeText(javax.servlet.ServletResponse rsp, JspWriter out, String blockName, byte[] blockChars)
throws java.io.IOException
{
    if (encodedBytesOk && !hasEncodingChanged(rsp))
        ((weblogic.servlet.jsp.ByteWriter) out).write(blockChars,blockName);
    else
        out.print(blockName);
}

/**
 * The check compares an exact, case-sensitive string, so a null charset or a spelling such as
 * "utf-8" counts as changed and sends output down the print path.
 */
private static boolean hasEncodingChanged(javax.servlet.ServletResponse rsp) {
    if (originalEncoding.equals(rsp.getCharacterEncoding()))
        return false;
    else
        return true;
}

/**
 * This flag is shared by all blocks and is cleared by getBytes on an encoding failure; once it is
 * false, every writeText call prints strings instead of bytes.
 */
private static boolean encodedBytesOk=true;
private static final String originalEncoding="UTF-8";

/**
 * The null returned on failure is never written, because encodedBytesOk is already false by the
 * time any block is output.
 */
private static byte[] getBytes(String blockName) {
    try {
        return blockName.getBytes("UTF-8");
    } catch(java.io.UnsupportedEncodingException ex) {
        encodedBytesOk=false;
        return null;
    }
}

/**
 * The static HTML fragments below are emitted in numeric order by _jspService. Each is paired with
 * its UTF-8 bytes, which are encoded once when the class loads.
 */
private static final String block0="\r\n\r\n<html>\r\n<head>\r\n\r\n";
private static final byte[] block0Bytes;
static {
   block0Bytes=getBytes(block0);
}
private static final String block1="\r\n"
;
private static final byte[] block1Bytes;
static {
   block1Bytes=getBytes(block1);
}
private static final String block2="\r\n"
;
private static final byte[] block2Bytes;
static {
   block2Bytes=getBytes(block2);
}
private static final String block3="\r\n"
;
private static final byte[] block3Bytes;
static {
   block3Bytes=getBytes(block3);
}
private static final String block4="\r\n"
;
private static final byte[] block4Bytes;
static {
   block4Bytes=getBytes(block4);
}
private static final String block5="\r\n"
;
private static final byte[] block5Bytes;
static {
   block5Bytes=getBytes(block5);
}
private static final String block6="\r\n"
;
private static final byte[] block6Bytes;
static {
   block6Bytes=getBytes(block6);
}
private static final String block7="\r\n"
;
private static final byte[] block7Bytes;
static {
   block7Bytes=getBytes(block7);
}
private static final String block8="\r\n"
;
private static final byte[] block8Bytes;
static {
   block8Bytes=getBytes(block8);
}
private static final String block9="\r\n"
;
private static final byte[] block9Bytes;
static {
   block9Bytes=getBytes(block9);
}
private static final String block10="\r\n"
;
private static final byte[] block10Bytes;
static {
   block10Bytes=getBytes(block10);
}
/**
 * The stylesheet href is completed at run time with the context path plus the locale-resolved path
 * from rewriteURL.
 */
private static final String block11="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\""
;
private static final byte[] block11Bytes;
static {
   block11Bytes=getBytes(block11);
}
/**
 * The two script tags receive the locale-resolved message catalog and the fixed I18NFunctions.js
 * path.
 */
private static final String block12="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\""
;
private static final byte[] block12Bytes;
static {
   block12Bytes=getBytes(block12);
}
private static final String block13="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\""
;
private static final byte[] block13Bytes;
static {
   block13Bytes=getBytes(block13);
}
private static final String block14="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"
;
private static final byte[] block14Bytes;
static {
   block14Bytes=getBytes(block14);
}
private static final String block15="\r\n\r\n"
;
private static final byte[] block15Bytes;
static {
   block15Bytes=getBytes(block15);
}
private static final String block16="\r\n\r\n"
;
private static final byte[] block16Bytes;
static {
   block16Bytes=getBytes(block16);
}
private static final String block17="\r\n"
;
private static final byte[] block17Bytes;
static {
   block17Bytes=getBytes(block17);
}
private static final String block18="\r\n"
;
private static final byte[] block18Bytes;
static {
   block18Bytes=getBytes(block18);
}
private static final String block19="\r\n"
;
private static final byte[] block19Bytes;
static {
   block19Bytes=getBytes(block19);
}
private static final String block20="\r\n"
;
private static final byte[] block20Bytes;
static {
   block20Bytes=getBytes(block20);
}
private static final String block21="\r\n"
;
private static final byte[] block21Bytes;
static {
   block21Bytes=getBytes(block21);
}
private static final String block22="\r\n"
;
private static final byte[] block22Bytes;
static {
   block22Bytes=getBytes(block22);
}
private static final String block23="\r\n"
;
private static final byte[] block23Bytes;
static {
   block23Bytes=getBytes(block23);
}
private static final String block24="\r\n"
;
private static final byte[] block24Bytes;
static {
   block24Bytes=getBytes(block24);
}
private static final String block25="\r\n"
;
private static final byte[] block25Bytes;
static {
   block25Bytes=getBytes(block25);
}
private static final String block26="\r\n"
;
private static final byte[] block26Bytes;
static {
   block26Bytes=getBytes(block26);
}
private static final String block27="\r\n"
;
private static final byte[] block27Bytes;
static {
   block27Bytes=getBytes(block27);
}
private static final String block28="\r\n\r\n"
;
private static final byte[] block28Bytes;
static {
   block28Bytes=getBytes(block28);
}
private static final String block29="\r\n\r\n\r\n<title>"
;
private static final byte[] block29Bytes;
static {
   block29Bytes=getBytes(block29);
}
private static final String block30="</title>\r\n"
;
private static final byte[] block30Bytes;
static {
   block30Bytes=getBytes(block30);
}
/**
 * Reloads the page after 5000 ms. It is written only while the import is running, so the page
 * keeps polling until the bean reports that the import is done.
 */
private static final String block31="\r\n<script language=\"JavaScript\">\r\nfunction refresh() {\r\n  window.location=\"ImportUDDI4.jsp\";\r\n}\r\nsetTimeout(\"refresh()\", 5000);\r\n</script>\r\n"
;
private static final byte[] block31Bytes;
static {
   block31Bytes=getBytes(block31);
}
private static final String block32="\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n\t\t\t\t\t<TD class=\"text_small_black\"  valign=\"top\"  xml:space=\"preserve\">\r\n\t\t\t\t\t\t<A href=\"../policyserver/ListAgents.jsp\">"
;
private static final byte[] block32Bytes;
static {
   block32Bytes=getBytes(block32);
}
private static final String block33="</A>&nbsp;&gt;&nbsp;<A href=\"../policyserver/ListGateways.jsp\">"
;
private static final byte[] block33Bytes;
static {
   block33Bytes=getBytes(block33);
}
/**
 * The breadcrumb link back to ListServices.jsp is completed with agentBean's id.
 */
private static final String block34="</A >&nbsp;&gt;&nbsp;<A href=\"ListServices.jsp?agentId="
;
private static final byte[] block34Bytes;
static {
   block34Bytes=getBytes(block34);
}
private static final String block35="\">"
;
private static final byte[] block35Bytes;
static {
   block35Bytes=getBytes(block35);
}
private static final String block36="</A>&nbsp;&gt;&nbsp;<A href=\"ImportServices.jsp\">"
;
private static final byte[] block36Bytes;
static {
   block36Bytes=getBytes(block36);
}
private static final String block37="</A>&nbsp;&gt;&nbsp;"
;
private static final byte[] block37Bytes;
static {
   block37Bytes=getBytes(block37);
}
private static final String block38="\r\n\t\t\t\t\t</TD>\r\n\t\t\t\t</TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">"
;
private static final byte[] block38Bytes;
static {
   block38Bytes=getBytes(block38);
}
/**
 * The form posts back to this page with abort=true, which is the only way this page triggers
 * abortImport.
 */
private static final String block39="</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <form action=\"ImportUDDI4.jsp?abort=true\" method=\"POST\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\" colspan=\"2\">\r\n"
;
private static final byte[] block39Bytes;
static {
   block39Bytes=getBytes(block39);
}
private static final String block40="\r\n                  "
;
private static final byte[] block40Bytes;
static {
   block40Bytes=getBytes(block40);
}
private static final String block41=" "
;
private static final byte[] block41Bytes;
static {
   block41Bytes=getBytes(block41);
}
private static final String block42="...\r\n"
;
private static final byte[] block42Bytes;
static {
   block42Bytes=getBytes(block42);
}
private static final String block43="\r\n                  "
;
private static final byte[] block43Bytes;
static {
   block43Bytes=getBytes(block43);
}
private static final String block44="\r\n"
;
private static final byte[] block44Bytes;
static {
   block44Bytes=getBytes(block44);
}
private static final String block45="\r\n                  "
;
private static final byte[] block45Bytes;
static {
   block45Bytes=getBytes(block45);
}
private static final String block46="\r\n"
;
private static final byte[] block46Bytes;
static {
   block46Bytes=getBytes(block46);
}
private static final String block47="\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\" height=\"25\">\r\n                "
;
private static final byte[] block47Bytes;
static {
   block47Bytes=getBytes(block47);
}
private static final String block48="\r\n                  \r\n                </td>\r\n                <td align=\"center\">\r\n"
;
private static final byte[] block48Bytes;
static {
   block48Bytes=getBytes(block48);
}
private static final String block49="\r\n                  <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\""
;
private static final byte[] block49Bytes;
static {
   block49Bytes=getBytes(block49);
}
private static final String block50="\"/>\r\n"
;
private static final byte[] block50Bytes;
static {
   block50Bytes=getBytes(block50);
}
private static final String block51="\r\n                </td>\r\n              </tr>\r\n              </form>\r\n            </table>\r\n            <table border=\"0\" cellspacing=\"3\" cellpadding=\"3\">\r\n"
;
private static final byte[] block51Bytes;
static {
   block51Bytes=getBytes(block51);
}
private static final String block52="\r\n              <tr>\r\n                <td class=\"text_small_black\">\r\n                  "
;
private static final byte[] block52Bytes;
static {
   block52Bytes=getBytes(block52);
}
private static final String block53="\r\n                </td>\r\n              </tr>\r\n"
;
private static final byte[] block53Bytes;
static {
   block53Bytes=getBytes(block53);
}
/**
 * The DIV width is filled with the integer percentage of processed services, between the fixed 0%
 * and 100% labels.
 */
private static final String block54="\r\n            </table>\r\n            <P/>\r\n            <TABLE style=\"border:#104a7b 1px solid;padding:1px;padding-right:0px;padding-left:0px\" width=\"50%\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t            <TR>\r\n            \t\t<TD class=\"text_small_333333_bold\" width=\"30\">0%</TD>\r\n\t\t            <TD width=\"100%\">\r\n    \t\t        \t<DIV style=\"width:"
;
private static final byte[] block54Bytes;
static {
   block54Bytes=getBytes(block54);
}
private static final String block55="%; font-size:3px; background-color:#339933\">&nbsp;</DIV>\r\n        \t\t    </TD>\r\n            \t\t<TD class=\"text_small_333333_bold\" width=\"40\">100%</TD>\r\n            \t</TR>\r\n            </TABLE>\r\n\r\n\r\n"
;
private static final byte[] block55Bytes;
static {
   block55Bytes=getBytes(block55);
}
/**
 * The OK form returns to ListServices.jsp for the agent held by the services bean.
 */
private static final String block56="\r\n            <BR/>\r\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <form action=\"ListServices.jsp?agentId="
;
private static final byte[] block56Bytes;
static {
   block56Bytes=getBytes(block56);
}
private static final String block57="\" method=\"POST\">\r\n              <tr>\r\n                <td>\r\n                  <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\""
;
private static final byte[] block57Bytes;
static {
   block57Bytes=getBytes(block57);
}
private static final String block58="\"/>\r\n                </td>\r\n              </tr>\r\n              </form>\r\n            </table>\r\n"
;
private static final byte[] block58Bytes;
static {
   block58Bytes=getBytes(block58);
}
private static final String block59="\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n"
;
private static final byte[] block59Bytes;
static {
   block59Bytes=getBytes(block59);
}


/**
 * Handles every GET and POST for the page. It authenticates the user, prepares the session beans,
 * starts or aborts the import, and renders the progress view. Any Throwable goes to the page
 * exception handler instead of escaping.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException
{
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    javax.servlet.jsp.tagext.Tag _activeTag = null;
    Object page = this;
    // Creates the page context with session support, an 8192-byte buffer and auto-flush enabled.
    javax.servlet.jsp.PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
                                                  null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    JspWriter _jspx_out = out;
    HttpSession session = request.getSession(true);


    try {
      response.setContentType("text/html; charset=UTF-8");
    writeText(response,out,block0,block0Bytes);
    writeText(response,out,block1,block1Bytes);
    writeText(response,out,block2,block2Bytes);
    writeText(response,out,block3,block3Bytes);
    writeText(response,out,block4,block4Bytes);
    writeText(response,out,block5,block5Bytes);
    writeText(response,out,block6,block6Bytes);
    writeText(response,out,block7,block7Bytes);
    writeText(response,out,block8,block8Bytes);
    writeText(response,out,block9,block9Bytes);
    writeText(response,out,block10,block10Bytes);

// The localizer built from the request supplies every visible message and encodes the error
// redirect URL.
oracle.i18n.servlet.Localizer I18NM=oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);

    writeText(response,out,block11,block11Bytes);
    out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));
    writeText(response,out,block12,block12Bytes);
    out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));
    writeText(response,out,block13,block13Bytes);
    out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
    writeText(response,out,block14,block14Bytes);
    writeText(response,out,block15,block15Bytes);

    // This must happen before any request parameter is read, which here means before serviceKey
    // and abort are read further down, or non-ASCII values would be decoded with the container
    // default.
    request.setCharacterEncoding("UTF-8");

    writeText(response,out,block16,block16Bytes);

	SessionUser sessionUser = null;

	sessionUser = (SessionUser)session.getAttribute("sessionUser");

	// The check is repeated inside a lock on the session, so two concurrent requests in the same
	// session cannot each create and store their own SessionUser. The same pattern is used for
	// each session bean below.
	if (sessionUser == null) {
		synchronized (session) {
			sessionUser = (SessionUser)session.getAttribute("sessionUser");
			if (sessionUser == null) {
				sessionUser = new SessionUser();
				session.setAttribute("sessionUser",sessionUser);
			}
		}
	}

    writeText(response,out,block17,block17Bytes);
    writeText(response,out,block18,block18Bytes);
    writeText(response,out,block19,block19Bytes);
    writeText(response,out,block20,block20Bytes);
    writeText(response,out,block21,block21Bytes);
    writeText(response,out,block22,block22Bytes);

    writeText(response,out,block23,block23Bytes);

//  Ensures that the user is logged on before accessing the page at all.

	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

    String sUser = sessionUser.getUserId();

    // The SSO switch is read from server configuration and compared case-insensitively with
    // "true".
    boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");

    // The timeout is read in minutes. A non-numeric value makes parseInt throw, and the outer
    // catch then handles it as a page error.
    int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

    // With SSO on, a request with no principal, or one whose user lacks the owsm_admin role, is
    // rejected before the session user is even looked at.
    if(useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))){
       iLOGGER.log(Level.INFO, "User not in role");
       throw new ServletException("No user is logged. Bad JSSO Configuration");
    } else if(sUser == null || sUser.equals("")){
		if(useSSO) {
			authToken = LoginBean.createSSOSession();
			if(authToken != null){
				iLOGGER.log(Level.INFO, "New user session");					
				session.setAttribute("token",authToken);
				// The config value is in minutes while setMaxInactiveInterval takes seconds; for
				// example, 30 becomes 1800.
				session.setMaxInactiveInterval(60*timeoutMin);					
				// The bean is reset before the new identity and access session are attached, so no
				// state from a previous user carries over.
				sessionUser.reset();
				AccessSession hSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession( hSession );
			}else{
				iLOGGER.log(Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			} // auth token is null
		} else {		
			// Without SSO, a session with no user is let through only if a token is already
			// stored; otherwise SessionTimeoutException is thrown.
			if(authToken == null){
				throw new SessionTimeoutException();
			}				
		} // Not using sso
    } else if(useSSO){
		if(authToken==null){
			authToken = LoginBean.createSSOSession();
			if(authToken == null){
				iLOGGER.log(Level.INFO, "error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
			session.setAttribute("token",authToken);
			session.setMaxInactiveInterval(60*timeoutMin);					
		}
		if(!sUser.equals(request.getRemoteUser())){
			iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
			
			sessionUser.reset(); // reset the bean state...
			
			AccessSession hSession = AccessSessionFactory.getInstance().getSession(authToken);

			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession( hSession );			
		}
    }

    writeText(response,out,block24,block24Bytes);
    writeText(response,out,block25,block25Bytes);

	AgentBean agentBean = null;

	agentBean = (AgentBean)session.getAttribute("agentBean");

	if (agentBean == null) {
		synchronized (session) {
			agentBean = (AgentBean)session.getAttribute("agentBean");
			if (agentBean == null) {
				agentBean = new AgentBean();
				session.setAttribute("agentBean",agentBean);
			}
		}
	}

    writeText(response,out,block26,block26Bytes);

	PolicySetBean policySetBean = null;

	policySetBean = (PolicySetBean)session.getAttribute("policySetBean");

	if (policySetBean == null) {
		synchronized (session) {
			policySetBean = (PolicySetBean)session.getAttribute("policySetBean");
			if (policySetBean == null) {
				policySetBean = new PolicySetBean();
				session.setAttribute("policySetBean",policySetBean);
			}
		}
	}

    writeText(response,out,block27,block27Bytes);


	ServicesBean servicesBean = null;

	servicesBean = (ServicesBean)session.getAttribute("servicesBean");

	if (servicesBean == null) {
		synchronized (session) {
			servicesBean = (ServicesBean)session.getAttribute("servicesBean");
			if (servicesBean == null) {
				servicesBean = new ServicesBean();
				session.setAttribute("servicesBean", servicesBean);
			}
		}
	}

    writeText(response,out,block28,block28Bytes);

	request.getParameter("uddiRegUrl");

	String keys[] = null;
	int totalNumOfServicesToImport = 0;
	String importResults[] = null;

	// A new import starts only when none is running, so the five-second reloads and abort posts
	// never restart an import in progress.
	if (!servicesBean.isImportRunning()){
		// start the process
		keys = request.getParameterValues("serviceKey");
		// The import is refused when the existing policies plus the requested keys would exceed
		// the limit. For example, with 95 policies, 10 keys and a limit of 100, 105 > 100 triggers
		// the redirect.
		if (keys != null && policySetBean.getPolicies().length + keys.length > PolicySetBean.getPolicyLimit()) {
			// fail if exceed limit
		
			String header = I18NM.getMessage("MSG_SERVICES");
			String action = I18NM.getMessage("MSG_IMPORT_FAILED");
			String message = I18NM.getMessage("MSG_SERVICES_REGISTERED_WITH_THIS_GATEWAY_EXCEED_THE_LIMIT");
			String status = I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_");
			StringBuffer redirectURL = new StringBuffer();
			// The localized header, action, message and status texts are appended as raw query
			// values, and the whole URL is then passed to the localizer's encodeURL.
			redirectURL.append(request.getContextPath()).append("/policyMgmt/CustomError.jsp?header=");
			redirectURL.append(header).append("&action=").append(action).append("&message=").append(message).append("&status=");
			redirectURL.append(status);
			response.sendRedirect(I18NM.encodeURL(redirectURL.toString()));
			// Returning here stops all further rendering, because the response has already been
			// redirected.
			return;

		} else if (keys != null) {
			// The UDDI client is read from the session and handed to importServices together with
			// the keys, the session user and the localizer.
			UddiClient uddiProxy = (UddiClient)session.getAttribute("registry.uddiProxy");
			servicesBean.importServices(keys, uddiProxy, sessionUser, I18NM);
		}
	}

	// The totals are read after a possible start, so even the first page shows the new import's
	// size. They are also read before any abort, so the counts shown come from before abortImport
	// is called.
	totalNumOfServicesToImport = servicesBean.getTotalNumOfServicesToImport();
	importResults = servicesBean.getImportResults();

	if (request.getParameter("abort") != null) {
		//end the import
		servicesBean.abortImport();
	}

    writeText(response,out,block29,block29Bytes);
    out.print(String.valueOf(I18NM.getMessage("MSG_IMPORT_UDDI_REGISTRY")));
    writeText(response,out,block30,block30Bytes);

if (servicesBean.isImportRunning()) {
    // reload the page periodically while the import is running
    writeText(response,out,block31,block31Bytes);
   }

    writeText(response,out,block32,block32Bytes);
    out.print(String.valueOf(I18NM.getMessage("MENU_POLICY_MANAGEMENT")));
    writeText(response,out,block33,block33Bytes);
    out.print(String.valueOf(I18NM.getMessage("MSG_REGISTER_SERVICES")));
    writeText(response,out,block34,block34Bytes);
    out.print(String.valueOf(agentBean.getId()));
    writeText(response,out,block35,block35Bytes);
    out.print(String.valueOf(I18NM.getMessage("MSG_LIST_OF_SERVICES")));
    writeText(response,out,block36,block36Bytes);
    out.print(String.valueOf(I18NM.getMessage("MSG_SERVICES")));
    writeText(response,out,block37,block37Bytes);
    out.print(String.valueOf(I18NM.getMessage("MSG_IMPORT_SERVICES")));
    writeText(response,out,block38,block38Bytes);
    out.print(String.valueOf(I18NM.getMessage("MSG_SERVICES")));
    writeText(response,out,block39,block39Bytes);

// Exactly one of three status lines is chosen. "Processing" appears while results are still fewer
// than the total and the import is running. "Aborted" appears once it has stopped with getImport
// false. "Completed" covers every other case.
if (importResults.length < totalNumOfServicesToImport && servicesBean.isImportRunning()) {
    writeText(response,out,block40,block40Bytes);
    out.print(String.valueOf(I18NM.getMessage("MSG_PROCESSING_SERVICE")));
    writeText(response,out,block41,block41Bytes);
    // The text shows the index of the service being worked on, one past the results so far; for
    // example, 3 results out of 10 shows 4. " before aborting" is added when an abort was
    // requested but the import is still running.
    out.print(String.valueOf(new StringBuffer().append(importResults.length+1).append(servicesBean.getImport() ? "" : " before aborting").toString()));
    writeText(response,out,block42,block42Bytes);

} else if (!servicesBean.isImportRunning() && !servicesBean.getImport()){
    writeText(response,out,block43,block43Bytes);
    out.print(String.valueOf(I18NM.getMessage("MSG_IMPORT_ABORTED_")));
    writeText(response,out,block44,block44Bytes);

} else {
    writeText(response,out,block45,block45Bytes);
    out.print(String.valueOf(I18NM.getMessage("MSG_IMPORT_COMPLETED_")));
    writeText(response,out,block46,block46Bytes);

}
    writeText(response,out,block47,block47Bytes);
    // The message pattern receives the processed count and the total as {0} and {1}, for example
    // giving 3 and 10.
    out.print(String.valueOf(format(I18NM.getMessage("MSG_X_OF_Y_SERVICES_ARE_PROCESSED_"), new Object[]{ new Integer(importResults.length), new Integer(totalNumOfServicesToImport)})));
    writeText(response,out,block48,block48Bytes);

// The Abort button appears only while the import is running and no abort has been requested yet.
if (servicesBean.isImportRunning() && servicesBean.getImport()) {
    writeText(response,out,block49,block49Bytes);
    out.print(String.valueOf(I18NM.getMessage("BTN_ABORT")));
    writeText(response,out,block50,block50Bytes);

}
    writeText(response,out,block51,block51Bytes);

// list the results newest first
for (int i = importResults.length ; i > 0 ; ) {
    writeText(response,out,block52,block52Bytes);
    // The index is decremented before it is used, so for three results this prints entries 2, 1
    // and 0, and the loop ends after index 0.
    out.print(String.valueOf(importResults[--i]));
    writeText(response,out,block53,block53Bytes);

}
    writeText(response,out,block54,block54Bytes);
    // Integer arithmetic truncates the percentage; for example, 2 of 3 services gives 66.
    out.print(String.valueOf(importResults.length * 100 / totalNumOfServicesToImport));
    writeText(response,out,block55,block55Bytes);

// The OK button appears only after the import has stopped, and it takes the agent id from
// servicesBean rather than agentBean.
if (!servicesBean.isImportRunning()) {
    writeText(response,out,block56,block56Bytes);
    out.print(String.valueOf(servicesBean.getAgent().getId()));
    writeText(response,out,block57,block57Bytes);
    out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
    writeText(response,out,block58,block58Bytes);

} 
    writeText(response,out,block59,block59Bytes);

    }
    catch (Throwable ee) {

        // Any body writers pushed during rendering are popped until the original writer is current
        // again, so the exception handler writes its output to the top-level response.
        while ( (out!=null) && (out != _jspx_out))
            out = pageContext.popBody();
        ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(ee);
    }
}
}
