/*
 * Serves the page that edits one agent component. _jspService checks that a requested agentId is
 * among the session's permitted components, sets up or re-syncs the session user under optional
 * single sign-on, and then either handles a posted Save or Cancel with a redirect or renders the
 * edit form. Save stores the name and URL, saves the session AgentBean and replaces its
 * component-group mappings. Fixed markup goes out through writeText between localized strings and
 * bean values. The group lists are rendered through forEach/out tags, and the active tag chain is
 * released if anything throws.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionConstants;
import com.taldador.access.AccessSessionFactory;
import com.taldador.access.ResourceRequest;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.taglibs.standard.tag.el.core.ForEachTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.servlet.jsp.StandardTagLib;
import weblogic.utils.StringUtils;

public final class __EditAgent
    extends JspBase
    implements StaleIndicator
{
  /**
   * Formats value in the locale held by I18NM, with the single style constant passed straight to
   * the date-time formatter. A new formatter is built on every call, so no formatter state is
   * shared between requests.
   */
  String format_DateTime(Date value,int style, Localizer I18NM)
  {
      OraDateFormat datefmt = OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
      return datefmt.format(value);
  }
  /**
   *
   * Utility method for formatting messages  that can contain single quotes
   */
  public String format(String load , Object[] loadparam ) {
    //First step is to eliminate any single quotes in the string
    String msg =  load.replaceAll("'","&apos;");

    // MessageFormat treats a single quote as the start of literal text. Swapping quotes for &apos;
    // first keeps placeholders live. Example: "Agent '{0}' saved" with {"A1"} becomes "Agent
    // &apos;{0}&apos; saved", formats to "Agent &apos;A1&apos; saved", and is restored to "Agent
    // 'A1' saved". Unescaped, the quoted {0} would print as literal text.
    String myout = MessageFormat.format(msg, loadparam);

    //Third step is to replace all the '&apos;' with original single quote
    myout = myout.replaceAll("&apos;","'");
    // The restore step runs over the whole formatted string, so any &apos; sequence that came in
    // through loadparam is turned into a quote as well.
    return myout;
  }


  /**
  * This method takes the orginal URL and Locale
  * and returns the correct URL that is <langage>/<country>
  * of the original URL
  */
String rewriteURL( String url , HttpServletRequest req, ServletContext app)
{
     // Looks for a locale-specific copy in a subfolder next to the file, trying three candidates
     // in turn: the full Locale.toString(), then language_country, then the language alone. The
     // first one the context can open wins, otherwise url comes back unchanged. Example:
     // "/styles/ccore_am.css" with locale fr_CA tries /styles/fr_CA/ccore_am.css twice, then
     // /styles/fr/ccore_am.css. The first two candidates differ only when the locale has a variant
     // or an empty country.
     try
     {
       Locale reqlocale = req.getLocale();
       // File is used only to split url into its last segment and its parent path. The
       // replace('\\','/') on each candidate turns any platform separator from getPath back into
       // the forward slashes that servlet resource paths use.
       File f = new File(url);
       String name = f.getName();
       // A bare name such as "x.css" has no parent, so getParentFile returns null. The path call
       // then throws, and the catch returns url unchanged.
       String compLoc = f.getParentFile().getPath();
       String newURL = new String(compLoc+"/"+reqlocale.toString()+"/"+name).replace('\\','/');

       // getResourceAsStream returns null when no such resource exists in the web application, so
       // the null test serves as the existence probe for each candidate.
       InputStream is = app.getResourceAsStream(newURL);
       if(is!=null)
           return newURL;
       else
       {
           // Second candidate, built from language and country joined by an underscore. Example:
           // de_DE gives /styles/de_DE/ccore_am.css. With an empty country it ends in "de_", which
           // normally won't exist, and the search moves on.
           newURL = new String(compLoc+"/"+reqlocale.getLanguage()+"_"+reqlocale.getCountry()+"/"+name).replace('\\','/');
           is = app.getResourceAsStream(newURL);
           if(is != null)
               return newURL;
           else
           {
               // Last candidate: the language subfolder alone, e.g. /styles/de/ccore_am.css for
               // any German locale.
               newURL = new String(compLoc+"/"+reqlocale.getLanguage()+"/"+name).replace('\\','/');
               is = app.getResourceAsStream(newURL);
               if(is != null)
                   return newURL;
               else
               {
                   return url;
               }
           }
       }

     }
     catch(Exception e)
     {
         // Any failure while building or probing the candidates (null url, no parent folder, null
         // request locale) falls back to the unlocalized path.
         return url;
     }
}

String getMsgCatalogURL( String url , HttpServletRequest req, ServletContext app)
{
     // Same three-step search as rewriteURL, but the locale goes into the file name before the
     // extension instead of into a subfolder. Example: "/js/messageCatalog.js" with de_DE tries
     // /js/messageCatalog_de_DE.js twice, then /js/messageCatalog_de.js, then returns the
     // original.
     try
     {
       Locale reqlocale = req.getLocale();
       File f = new File(url);
       String name = f.getName();
       String compLoc = f.getParentFile().getPath();
       // Only the last dot splits name from extension: "a.b.js" gives name1 "a.b" and ext "js". A
       // name with no dot makes lastIndexOf return -1, substring(0,-1) throws, and the catch
       // returns url.
       String name1 = name.substring(0,name.lastIndexOf('.'));
       String ext = name.substring(name.lastIndexOf('.')+1,name.length());
       // Example of the first candidate for locale fr_CA: compLoc "/js", name1 "messageCatalog",
       // ext "js" give "/js/messageCatalog_fr_CA.js".
       String newURL = new String(compLoc+"/"+name1+"_"+reqlocale.toString()+"."+ext).replace('\\','/');

       InputStream is = app.getResourceAsStream(newURL);
       if(is!=null)
           return newURL;
       else
       {
           newURL = new String(compLoc+"/"+name1+"_"+reqlocale.getLanguage()+"_"+reqlocale.getCountry()+"."+ext).replace('\\','/');
           is = app.getResourceAsStream(newURL);
           if(is != null)
               return newURL;
           else
           {
               // Language-only fallback, e.g. "/js/messageCatalog_fr.js" for any French locale.
               newURL = new String(compLoc+"/"+name1+"_"+reqlocale.getLanguage()+"."+ext).replace('\\','/');
               is = app.getResourceAsStream(newURL);
               if(is != null)
                   return newURL;
               else
               {
                   return url;
               }
           }
       }

     }
     catch(Exception e)
     {
         // Any exception during the search yields the unlocalized catalog path, so the page still
         // links to a catalog.
         return url;
     }
}

final String createGlobalizedMessage(String msgToTranslate, Localizer localizer)
{
    // Shorthand for the common "MSG_" key prefix. It shares the key-building and fallback rules of
    // the three-argument form.
    return createGlobalizedMessage(msgToTranslate, "MSG_", localizer);
}

// Takes a message, a message prefix, and a localizer object, transforms the
// message to a globalized key and returns its localized text, or the
// message itself if the lookup fails
// Example: createGlobalizedMessage("selected system users", "MSG_", localizer);
// looks up MSG_SELECTED_SYSTEM_USERS
final String createGlobalizedMessage(String msgToTranslate, String msgPrefix,
                                     Localizer localizer)
{
  // A null msgToTranslate throws on replace, and an exception from getMessage is caught as well.
  // In both cases the caller gets the input text back instead of an error.
  try {
      // Only spaces become underscores; other punctuation stays in the key. toUpperCase uses the
      // JVM default locale, so case mapping follows that locale.
      String key = msgToTranslate.replace(' ', '_');
      key = key.toUpperCase();
      key = msgPrefix + key;
      return localizer.getMessage (key);
  }
  catch(Exception e) {
      return msgToTranslate;
  }

}

// Splits a trailing integer off a step name.
// Example: "Save1" --> {"Save", "1"}, "Save" --> null
final String[] splitStepName(String name) {
  // An empty name makes charAt(-1) throw StringIndexOutOfBoundsException. getGlobalizedStepName
  // catches this and returns the name as given.
  int idx = name.length()-1; // Start at end of string
  if (!Character.isDigit(name.charAt(idx))) return null; // There is no trailing integer

  // Walks left past every trailing digit. Example: "Step12" (length 6) stops at idx 3 on 'p',
  // giving {"Step", "12"}. An all-digit name such as "12" runs idx down to -1 and gives {"",
  // "12"}.
  for (;idx >= 0 && Character.isDigit(name.charAt(idx));idx--);
  String[] result = new String[2];
  // idx now points at the last non-digit, so idx+1 is where the numeric suffix begins.
  result[0] = name.substring(0, idx+1);
  result[1] = name.substring(idx+1);
  return result;
}

// Create globalized key for step names of the
// form 'stepName#', where # is a positive
// integer.
final String getGlobalizedStepName(String stepName, Localizer localizer) {
  // The text part is localized with the "MSG_STEP_NAME_" prefix and the numeric suffix is appended
  // unchanged. Example: "Save1" looks up MSG_STEP_NAME_SAVE and appends "1". "Review" has no
  // suffix and is looked up whole as MSG_STEP_NAME_REVIEW.
  try {
    String[] result = splitStepName(stepName);
    // StringBuffer simply joins the localized part and the digits. When splitStepName returns
    // null, the whole stepName is the key source.
    return (result != null) ? new StringBuffer().append(createGlobalizedMessage(result[0], "MSG_STEP_NAME_", localizer)).append(result[1]).toString() : createGlobalizedMessage(stepName, "MSG_STEP_NAME_", localizer);
  } catch(Exception e) {
    return stepName;
  }
}

// Escapes text for output into HTML content and attribute values
private static String escapeHtml(String text) {
  // The buffer is presized to the input length because most characters pass through unchanged. A
  // null text throws here. The callers in this page wrap values in String.valueOf, which turns
  // null into the text "null".
  StringBuffer buf = new StringBuffer(text.length());
  for (int i = 0; i < text.length(); i++) {
    char c = text.charAt(i);
    // Escapes the five characters that can end an attribute value or start markup. Example: a<b &
    // "c" becomes a&lt;b &amp; &quot;c&quot;. The single quote becomes &#39;, so the result can
    // also go inside single-quoted attributes.
    switch (c) {
      case '<': buf.append("&lt;"); break;
      case '>': buf.append("&gt;"); break;
      case '&': buf.append("&amp;"); break;
      case '"': buf.append("&quot;"); break;
      case '\'': buf.append("&#39;"); break;
      default: buf.append(c);
    }
  }
  return buf.toString();
}



    /**
     * Releases the given tag and then every ancestor, walking up through getParent. A null
     * argument does nothing, which covers the case where no tag was active when an exception was
     * caught.
     */
    private static void releaseTags(Tag t) {
      Tag tmp;
      while (t != null) {
         tmp = t;
         // The parent is read before release() because releasing a tag may reset its state,
         // including the parent link needed to keep climbing.
         t = t.getParent();
         // A failing release is swallowed so that the remaining ancestors are still released.
         try {  tmp.release(); } catch(Exception ignore) {}
      }
    }

  /**
   * Reports the page as stale as soon as the page source or any of its three included files
   * differs from the values recorded for it. The servlet context is cast to StaleChecker to do the
   * comparison. Returns false only when all four checks pass.
   */
  public boolean _isStale()
  {
    StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
    java.io.File f = null;
    long lastModWhenBuilt = 0;
    // The paths are the page itself and its includes. Adding or removing an include needs a
    // matching check here and in _staticIsStale.
    if (sci.isResourceStale("/policyMgmt/policyserver/EditAgent.jsp", 1181761691513L, "8.1.3.0", "GMT-08:00"))
         return true;
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
         return true;
    if (sci.isResourceStale("/policyMgmt/policyserver/CheckRole.inc", 1181761691481L, "8.1.3.0", "GMT-08:00"))
         return true;
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
         return true;
    return false;
  }

  /**
   * Same four checks as _isStale, but static and taking the checker as an argument, so staleness
   * can be tested without a servlet instance. Both lists must stay identical.
   */
  public static boolean _staticIsStale(StaleChecker sci)
  {
    java.io.File f = null;
    long lastModWhenBuilt = 0;
    if (sci.isResourceStale("/policyMgmt/policyserver/EditAgent.jsp", 1181761691513L, "8.1.3.0", "GMT-08:00"))
         return true;
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
         return true;
    if (sci.isResourceStale("/policyMgmt/policyserver/CheckRole.inc", 1181761691481L, "8.1.3.0", "GMT-08:00"))
         return true;
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
         return true;
    return false;
  }

  /**
   * Writes one fixed markup block. While the prepared UTF-8 bytes are usable and the response
   * still uses UTF-8, the bytes are written directly alongside the string. Otherwise the string is
   * printed and the writer encodes it for the current response charset.
   */
  private static void writeText(ServletResponse rsp,
      JspWriter out, String block, byte[] blockBytes)
      throws IOException {
    // encodedBytesOk is checked first, so when getBytes has failed, the null byte arrays are never
    // handed to the writer.
    if (encodedBytesOk && !hasEncodingChanged(rsp))
      ((ByteWriter)out).write(blockBytes, block);
    else
      out.print(block);
  }

  /**
   * The comparison is exact and case-sensitive. Example: "UTF-8" returns false, while "utf-8",
   * "ISO-8859-1" or a null encoding return true and force writeText onto the print path.
   */
  private static boolean hasEncodingChanged(ServletResponse rsp) {
    if("UTF-8".equals(rsp.getCharacterEncoding())){
      return false;
    } else {
      return true;
    }
  }
  /**
   * This is declared before every textBlockNBytes field. Static initializers run in textual order,
   * so it is already true when getBytes runs and can still be cleared by a failure. Declared after
   * them, its initializer would overwrite that false.
   */
  private static boolean encodedBytesOk = true;
  /**
   * Charset used to precompute every block's bytes. It must agree with the encoding compared in
   * hasEncodingChanged, or writeText would send bytes in one charset under a header naming
   * another.
   */
  private static final String originalEncoding = "UTF-8"; // this is the original encoding at development time
  /**
   * Opens the document and its head. Every text block is static, so all requests share the same
   * strings and byte arrays and none of them is changed after class initialization.
   */
  private static final String textBlock0 = "\r\n\r\n\r\n<html>\r\n<head>\r\n"
  ; // Length: 22
  /**
   * Encodes one block in originalEncoding. On failure it clears encodedBytesOk and returns null,
   * after which writeText prints strings for every block, not just the one that failed.
   */
  private static byte[] getBytes(String block) {
    try {
      return block.getBytes(originalEncoding);
    }
    catch (UnsupportedEncodingException u) {
      // Clearing the flag here is a one-way switch for the life of the class; nothing sets it back
      // to true.
      encodedBytesOk = false;
      return null ;
    }
  }
  /**
   * Each byte array is computed right after its string in declaration order, so the string is
   * already assigned when getBytes reads it.
   */
  private static final byte[] textBlock0Bytes = getBytes(textBlock0); // bytes for block
  private static final String textBlock1 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock1Bytes = getBytes(textBlock1); // bytes for block
  private static final String textBlock2 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock2Bytes = getBytes(textBlock2); // bytes for block
  private static final String textBlock3 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock3Bytes = getBytes(textBlock3); // bytes for block
  private static final String textBlock4 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock4Bytes = getBytes(textBlock4); // bytes for block
  private static final String textBlock5 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock5Bytes = getBytes(textBlock5); // bytes for block
  private static final String textBlock6 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock6Bytes = getBytes(textBlock6); // bytes for block
  private static final String textBlock7 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock7Bytes = getBytes(textBlock7); // bytes for block
  private static final String textBlock8 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock8Bytes = getBytes(textBlock8); // bytes for block
  /**
   * Opens the stylesheet link. The href value is completed by the context path plus the result of
   * rewriteURL, and the next block closes the attribute.
   */
  private static final String textBlock9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\""
  ;
  private static final byte[] textBlock9Bytes = getBytes(textBlock9); // bytes for block
  /**
   * Closes the stylesheet link and opens the first script tag, whose src is the localized message
   * catalog path from getMsgCatalogURL.
   */
  private static final String textBlock10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\""
  ;
  private static final byte[] textBlock10Bytes = getBytes(textBlock10); // bytes for block
  /**
   * Closes the catalog script and opens a second script whose src is the fixed I18NFunctions.js
   * path under the context path.
   */
  private static final String textBlock11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\""
  ;
  private static final byte[] textBlock11Bytes = getBytes(textBlock11); // bytes for block
  private static final String textBlock12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"
  ;
  private static final byte[] textBlock12Bytes = getBytes(textBlock12); // bytes for block
  private static final String textBlock13 = "\r\n\r\n"
  ; // Length: 4
  private static final byte[] textBlock13Bytes = getBytes(textBlock13); // bytes for block
  private static final String textBlock14 = "\r\n\r\n"
  ; // Length: 4
  private static final byte[] textBlock14Bytes = getBytes(textBlock14); // bytes for block
  private static final String textBlock15 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock15Bytes = getBytes(textBlock15); // bytes for block
  private static final String textBlock16 = "\t\r\n\r\n\t\r\n"
  ; // Length: 8
  private static final byte[] textBlock16Bytes = getBytes(textBlock16); // bytes for block
  /**
   * Markup for the denial page written when the requested agentId is not among the session's
   * components. The localized message goes between this block and the next.
   */
  private static final String textBlock17 = "\r\n\t\t<HTML>\r\n\t\t\t<H1  align=\"center\" > "
  ;
  private static final byte[] textBlock17Bytes = getBytes(textBlock17); // bytes for block
  private static final String textBlock18 = "</H1>\r\n\t\t</HTML>\r\n\t\t"
  ;
  private static final byte[] textBlock18Bytes = getBytes(textBlock18); // bytes for block
  private static final String textBlock19 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock19Bytes = getBytes(textBlock19); // bytes for block
  private static final String textBlock20 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock20Bytes = getBytes(textBlock20); // bytes for block
  private static final String textBlock21 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock21Bytes = getBytes(textBlock21); // bytes for block
  private static final String textBlock22 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock22Bytes = getBytes(textBlock22); // bytes for block
  private static final String textBlock23 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock23Bytes = getBytes(textBlock23); // bytes for block
  private static final String textBlock24 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock24Bytes = getBytes(textBlock24); // bytes for block
  private static final String textBlock25 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock25Bytes = getBytes(textBlock25); // bytes for block
  private static final String textBlock26 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock26Bytes = getBytes(textBlock26); // bytes for block
  private static final String textBlock27 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock27Bytes = getBytes(textBlock27); // bytes for block
  /**
   * Opens the title element. Its text is the localized MSG_EDIT_AGENT message printed right after.
   */
  private static final String textBlock28 = "\r\n\r\n<title>"
  ;
  private static final byte[] textBlock28Bytes = getBytes(textBlock28); // bytes for block
  private static final String textBlock29 = "</title>\r\n\r\n"
  ;
  private static final byte[] textBlock29Bytes = getBytes(textBlock29); // bytes for block
  private static final String textBlock30 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock30Bytes = getBytes(textBlock30); // bytes for block
  private static final String textBlock31 = "\r\n\r\n\r\n"
  ; // Length: 6
  private static final byte[] textBlock31Bytes = getBytes(textBlock31); // bytes for block
  private static final String textBlock32 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock32Bytes = getBytes(textBlock32); // bytes for block
  /**
   * Starts the client-side verifyFormFields function. agentType is assigned a number printed from
   * the session's AgentBean, with no quotes around it.
   */
  private static final String textBlock33 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../../js/CommonFunctions.js.\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script language=\"javascript\">\r\n\r\nfunction verifyFormFields()\r\n{\r\n         var agentType = "
  ;
  private static final byte[] textBlock33Bytes = getBytes(textBlock33); // bytes for block
  /**
   * Continues the script so that gatewayTypeID gets the numeric literal printed next; the two
   * numbers are compared in the browser.
   */
  private static final String textBlock34 = ";\r\n         var gatewayTypeID = "
  ; // Length: 32
  private static final byte[] textBlock34Bytes = getBytes(textBlock34); // bytes for block
  /**
   * Client check: an empty name field triggers an alert whose text is the localized
   * required-fields message inserted after this block, and blocks submission.
   */
  private static final String textBlock35 = ";\r\n\t \r\n\t if((isEmpty(document.forms[0].name.value)))\r\n           {\r\n        \t alert('"
  ;
  private static final byte[] textBlock35Bytes = getBytes(textBlock35); // bytes for block
  /**
   * The URL field is only checked when the agent's type equals the gateway id, which matches the
   * server side rendering the url input only for gateway agents.
   */
  private static final String textBlock36 = "');\r\n        \t return false;\r\n            }\r\n         if (agentType == gatewayTypeID){\r\n         \tif(isEmpty(document.forms[0].url.value)){\r\n         \t\talert('"
  ;
  private static final byte[] textBlock36Bytes = getBytes(textBlock36); // bytes for block
  /**
   * Ends verifyFormFields with true when both checks pass, and closes the script and the remaining
   * head content.
   */
  private static final String textBlock37 = "');\r\n         \t\treturn false;\r\n         \t}\r\n         }\r\n       return true;  \r\n}\r\n\r\n</script>\r\n\r\n\r\n\r\n\r\n"
  ;
  private static final byte[] textBlock37Bytes = getBytes(textBlock37); // bytes for block
  private static final String textBlock38 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock38Bytes = getBytes(textBlock38); // bytes for block
  private static final String textBlock39 = "\r\n"
  ; // Length: 2
  private static final byte[] textBlock39Bytes = getBytes(textBlock39); // bytes for block
  /**
   * Starts a script that fills cmpModifyArray through makeArray. makeArray runs as soon as the
   * script loads, and its body is the list of assignments written by the first forEach loop.
   */
  private static final String textBlock40 = "\r\n<script src=\"../../js/CommonFunctions.js\" language=\"JavaScript\"></script>\r\n<script src=\"../../js/CompGroupManagement.js\" language=\"JavaScript\"></script>\r\n<script language=\"JavaScript\">\r\nvar cmpModifyArray = new Array();\r\nmakeArray(cmpModifyArray);\r\n\r\nfunction makeArray(arr)\r\n{\r\n\tvar cnt = 0;\r\n\t"
  ;
  private static final byte[] textBlock40Bytes = getBytes(textBlock40); // bytes for block
  /**
   * Each loop pass writes one arr[cnt++] = "…" assignment. The group value comes from the out tag
   * between this block and the next.
   */
  private static final String textBlock41 = "\r\n\tarr[cnt++] = \""
  ;
  private static final byte[] textBlock41Bytes = getBytes(textBlock41); // bytes for block
  private static final String textBlock42 = "\";"
  ; // Length: 2
  private static final byte[] textBlock42Bytes = getBytes(textBlock42); // bytes for block
  /**
   * Closes the head, draws the bordered layout table and opens the form. The form action carries
   * agentId, so a POST repeats the permission check and the Save id comparison.
   */
  private static final String textBlock43 = "\r\n}\r\n</script>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"\r\n\theight=\"100%\">\r\n\t<tr>\r\n\t\t<td height=\"18\" width=\"18\"><img\r\n\t\t\tsrc=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n\t\t<td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n\t\t<td valign=\"top\">\r\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t<tr>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t\t<td valign=\"top\">\r\n\t\t\t\t<form action=\"EditAgent.jsp?agentId="
  ;
  private static final byte[] textBlock43Bytes = getBytes(textBlock43); // bytes for block
  /**
   * Closes the action attribute. onsubmit calls selectLists before submitting, then the breadcrumb
   * row begins.
   */
  private static final String textBlock44 = "\"\r\n\t\t\t\t\tmethod=\"POST\" onsubmit=\"selectLists(this);\">\r\n\t\t\t\t\t<!--Begin Table for Content Headline (Page Title) -->\r\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\t\t\t\t\t\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_black\" valign=\"top\" colspan=\"3\"><a\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">"
  ;
  private static final byte[] textBlock44Bytes = getBytes(textBlock44); // bytes for block
  private static final String textBlock45 = "</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">"
  ;
  private static final byte[] textBlock45Bytes = getBytes(textBlock45); // bytes for block
  /**
   * Breadcrumb link back to the properties page for the same agent; the agent id is printed inside
   * the href.
   */
  private static final String textBlock46 = "</A>&nbsp;&gt;&nbsp;<a\r\n\t\t\t\t\t\t\thref=\"EditAgentProperties.jsp?jspAction=show&amp;agentId="
  ;
  private static final byte[] textBlock46Bytes = getBytes(textBlock46); // bytes for block
  private static final String textBlock47 = "\">\r\n\t\t\t\t\t\t\t"
  ;
  private static final byte[] textBlock47Bytes = getBytes(textBlock47); // bytes for block
  private static final String textBlock48 = "</a>&nbsp;&gt;&nbsp;"
  ; // Length: 20
  private static final byte[] textBlock48Bytes = getBytes(textBlock48); // bytes for block
  private static final String textBlock49 = "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" width=\"187\">"
  ;
  private static final byte[] textBlock49Bytes = getBytes(textBlock49); // bytes for block
  private static final String textBlock50 = "</td>\r\n\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" align=\"left\" width=\"255\"><a\r\n\t\t\t\t\t\thref=\"javascript:;\"\r\n\t\t\t\t\t\tonClick=\"openBrWindow('"
  ;
  private static final byte[] textBlock50Bytes = getBytes(textBlock50); // bytes for block
  /**
   * Help link opening the help page in a popup. The context path printed before this block makes
   * the URL absolute within the application.
   */
  private static final String textBlock51 = "/help/PMHelp.jsp?cid=EditAgent',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t"
  ;
  private static final byte[] textBlock51Bytes = getBytes(textBlock51); // bytes for block
  private static final String textBlock52 = "\r\n\t\t\t\t\t</a></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t\r\n\t\t\t\t<!--End Table for Content Headline (Page Title)--> <!--Begin Table for Subtitle-->\r\n\t\t\t\t<table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">"
  ;
  private static final byte[] textBlock52Bytes = getBytes(textBlock52); // bytes for block
  /**
   * The agent name in the subtitle is wrapped in literal &quot; entities, with the name itself
   * HTML-escaped between them.
   */
  private static final String textBlock53 = " &quot;"
  ; // Length: 7
  private static final byte[] textBlock53Bytes = getBytes(textBlock53); // bytes for block
  /**
   * Closes the subtitle and opens the agent information table. Its header cell gets the localized
   * basic-parameters label.
   */
  private static final String textBlock54 = "&quot;\r\n\t\t\t\t\t\t</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--Begin table for agent information-->\r\n\t\t\t\t<table width=\"700\" cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\"\r\n\t\t\t\t\trules=\"rows\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"table_header\" colspan=\"3\">"
  ;
  private static final byte[] textBlock54Bytes = getBytes(textBlock54); // bytes for block
  private static final String textBlock55 = "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td height=\"24\" width=\"319\" class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t"
  ;
  private static final byte[] textBlock55Bytes = getBytes(textBlock55); // bytes for block
  /**
   * Opens the name input's value attribute. The escaped agent name fills it, so the form posts
   * back the current name unless the user edits it.
   */
  private static final String textBlock56 = "</td>\r\n\t\t\t\t\t\t<td colspan=\"2\"><input class=\"input_text\" type=\"text\" name=\"name\"\r\n\t\t\t\t\t\t\tvalue=\""
  ;
  private static final byte[] textBlock56Bytes = getBytes(textBlock56); // bytes for block
  private static final String textBlock57 = "\" size=\"30\"></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td height=\"24\" class=\"text_small_333333_bold\" width=\"319\">\r\n\t\t\t\t\t\t"
  ;
  private static final byte[] textBlock57Bytes = getBytes(textBlock57); // bytes for block
  private static final String textBlock58 = "</td>\r\n\t\t\t\t\t\t<td colspan=\"2\" class=\"text_small_black\">"
  ;
  private static final byte[] textBlock58Bytes = getBytes(textBlock58); // bytes for block
  /**
   * Opens an HTML comment around the version row. The label and escaped version are still written,
   * but the browser does not display the row; textBlock61 closes the comment.
   */
  private static final String textBlock59 = "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<!--<tr>\r\n\t\t\t\t\t\t<td height=\"24\" class=\"text_small_333333_bold\" width=\"319\">"
  ;
  private static final byte[] textBlock59Bytes = getBytes(textBlock59); // bytes for block
  private static final String textBlock60 = "</td>\r\n\t\t\t\t\t\t<td colspan=\"2\" class=\"text_small_black\">"
  ;
  private static final byte[] textBlock60Bytes = getBytes(textBlock60); // bytes for block
  /**
   * Closes the commented-out version row and returns to normal rows.
   */
  private static final String textBlock61 = "</td>\r\n\t\t\t\t\t</tr>\r\n                                        -->\r\n\t\t\t\t\t"
  ;
  private static final byte[] textBlock61Bytes = getBytes(textBlock61); // bytes for block
  private static final String textBlock62 = "\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td height=\"24\" class=\"text_small_333333_bold\" width=\"319\">"
  ;
  private static final byte[] textBlock62Bytes = getBytes(textBlock62); // bytes for block
  private static final String textBlock63 = "</td>\r\n\t\t\t\t\t\t<td colspan=\"2\" class=\"text_small_black\">"
  ;
  private static final byte[] textBlock63Bytes = getBytes(textBlock63); // bytes for block
  private static final String textBlock64 = "</td>\r\n\t\t\t\t\t</tr>\r\n\r\n\t\t\t\t\t"
  ;
  private static final byte[] textBlock64Bytes = getBytes(textBlock64); // bytes for block
  private static final String textBlock65 = "\r\n\t\t\t\t\t"
  ;
  private static final byte[] textBlock65Bytes = getBytes(textBlock65); // bytes for block
  private static final String textBlock66 = "\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td height=\"24\" width=\"319\" class=\"text_small_333333_bold\">"
  ;
  private static final byte[] textBlock66Bytes = getBytes(textBlock66); // bytes for block
  /**
   * Opens the url input's value attribute. It is only reached for gateway agents, which is why the
   * Save path tolerates a missing url parameter.
   */
  private static final String textBlock67 = "</td>\r\n\t\t\t\t\t\t<td colspan=\"2\" class=\"text_small_black\"><input class=\"input_text\"\r\n\t\t\t\t\t\t\ttype=\"text\" name=\"url\" size=\"73\"\r\n\t\t\t\t\t\t\tvalue=\""
  ;
  private static final byte[] textBlock67Bytes = getBytes(textBlock67); // bytes for block
  private static final String textBlock68 = "\">\r\n\t\t\t\t\t\t</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t"
  ;
  private static final byte[] textBlock68Bytes = getBytes(textBlock68); // bytes for block
  private static final String textBlock69 = "\r\n\t\t\t\t\t<tr align=\"center\">\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" valign=\"top\" align=\"left\"\r\n\t\t\t\t\t\t\twidth=\"319\">"
  ;
  private static final byte[] textBlock69Bytes = getBytes(textBlock69); // bytes for block
  private static final String textBlock70 = "<br>\r\n\t\t\t\t\t\t<i>"
  ;
  private static final byte[] textBlock70Bytes = getBytes(textBlock70); // bytes for block
  /**
   * Opens the compModifyGroups multi-select. It receives two loops: the kind 1 and 2 groups, then
   * the groups already assigned to the agent with kind 3.
   */
  private static final String textBlock71 = "</i><br />\r\n\t\t\t\t\t\t<select size=\"7\" style=\"width: 275px\" name=\"compModifyGroups\"\r\n\t\t\t\t\t\t\tclass=\"input_text\" multiple>\r\n\t\t\t\t\t\t\t"
  ;
  private static final byte[] textBlock71Bytes = getBytes(textBlock71); // bytes for block
  private static final String textBlock72 = "\r\n\t\t\t\t\t\t\t\t<option>"
  ;
  private static final byte[] textBlock72Bytes = getBytes(textBlock72); // bytes for block
  private static final String textBlock73 = "</option>\r\n\t\t\t\t\t\t\t"
  ;
  private static final byte[] textBlock73Bytes = getBytes(textBlock73); // bytes for block
  private static final String textBlock74 = "\r\n\t\t\t\t\t\t\t"
  ;
  private static final byte[] textBlock74Bytes = getBytes(textBlock74); // bytes for block
  private static final String textBlock75 = "\r\n\t\t\t\t\t\t\t\t<option>"
  ;
  private static final byte[] textBlock75Bytes = getBytes(textBlock75); // bytes for block
  private static final String textBlock76 = "</option>\r\n\t\t\t\t\t\t\t"
  ;
  private static final byte[] textBlock76Bytes = getBytes(textBlock76); // bytes for block
  private static final String textBlock77 = "\r\n\t\t\t\t\t\t</select><br />\r\n\t\t\t\t\t\t<br />\r\n\t\t\t\t\t\t<i>"
  ;
  private static final byte[] textBlock77Bytes = getBytes(textBlock77); // bytes for block
  /**
   * Opens the compViewGroups multi-select, which lists the groups already assigned to the agent
   * with kind 4.
   */
  private static final String textBlock78 = "</i><br />\r\n\t\t\t\t\t\t<select size=\"7\" style=\"width: 275px\" name=\"compViewGroups\"\r\n\t\t\t\t\t\t\tclass=\"input_text\" multiple>\r\n\t\t\t\t\t\t\t"
  ;
  private static final byte[] textBlock78Bytes = getBytes(textBlock78); // bytes for block
  private static final String textBlock79 = "\r\n\t\t\t\t\t\t\t\t<option>"
  ;
  private static final byte[] textBlock79Bytes = getBytes(textBlock79); // bytes for block
  private static final String textBlock80 = "</option>\r\n\t\t\t\t\t\t\t"
  ;
  private static final byte[] textBlock80Bytes = getBytes(textBlock80); // bytes for block
  /**
   * Ends the left column and starts the middle column. The add button's label is the "&lt;&lt;"
   * text followed by the localized BTN_ADD message.
   */
  private static final String textBlock81 = "\r\n\t\t\t\t\t\t</select></td>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" align=\"center\" valign=\"middle\"\r\n\t\t\t\t\t\t\theight=\"200\" width=\"167\"><input type=\"button\"\r\n\t\t\t\t\t\t\tvalue=\""
  ;
  private static final byte[] textBlock81Bytes = getBytes(textBlock81); // bytes for block
  private static final String textBlock82 = "\" class=\"input_button\"\r\n\t\t\t\t\t\t\tonclick=\"AddElements(this.form);\"><br />\r\n\t\t\t\t\t\t<br />\r\n\t\t\t\t\t\t<input type=\"button\" value=\""
  ;
  private static final byte[] textBlock82Bytes = getBytes(textBlock82); // bytes for block
  private static final String textBlock83 = "\" class=\"input_button\"\r\n\t\t\t\t\t\t\tonclick=\"RemoveElements(this.form)\"></td>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" align=\"left\" height=\"159\"\r\n\t\t\t\t\t\t\twidth=\"281\" valign=\"top\"><br>\r\n\t\t\t\t\t\t<i>"
  ;
  private static final byte[] textBlock83Bytes = getBytes(textBlock83); // bytes for block
  /**
   * Opens the modifyGroups select, filled from modList: kind 3 groups of the agent that are not
   * already assigned.
   */
  private static final String textBlock84 = "</i><br />\r\n\t\t\t\t\t\t<select size=\"7\" style=\"width: 275px\" name=\"modifyGroups\"\r\n\t\t\t\t\t\t\tclass=\"input_text\" multiple>\r\n\t\t\t\t\t\t\t"
  ;
  private static final byte[] textBlock84Bytes = getBytes(textBlock84); // bytes for block
  private static final String textBlock85 = "\r\n\t\t\t\t\t\t\t\t<option>"
  ;
  private static final byte[] textBlock85Bytes = getBytes(textBlock85); // bytes for block
  private static final String textBlock86 = "</option>\r\n\t\t\t\t\t\t\t"
  ;
  private static final byte[] textBlock86Bytes = getBytes(textBlock86); // bytes for block
  private static final String textBlock87 = "\r\n\t\t\t\t\t\t</select><br />\r\n\t\t\t\t\t\t<br />\r\n\t\t\t\t\t\t<i>"
  ;
  private static final byte[] textBlock87Bytes = getBytes(textBlock87); // bytes for block
  /**
   * Opens the viewGroups select, filled from viewList: kind 4 groups of the agent that are not
   * already assigned.
   */
  private static final String textBlock88 = "</i><br />\r\n\t\t\t\t\t\t<select size=\"7\" style=\"width: 275px\" name=\"viewGroups\"\r\n\t\t\t\t\t\t\tclass=\"input_text\" multiple>\r\n\t\t\t\t\t\t\t"
  ;
  private static final byte[] textBlock88Bytes = getBytes(textBlock88); // bytes for block
  private static final String textBlock89 = "\r\n\t\t\t\t\t\t\t\t<option>"
  ;
  private static final byte[] textBlock89Bytes = getBytes(textBlock89); // bytes for block
  private static final String textBlock90 = "</option>\r\n\t\t\t\t\t\t\t"
  ;
  private static final byte[] textBlock90Bytes = getBytes(textBlock90); // bytes for block
  /**
   * Adds the hidden jspAction field and the Save button. Save's onClick sets jspAction to 'Save'
   * and submits only if verifyFormFields returns true.
   */
  private static final String textBlock91 = "\r\n\t\t\t\t\t\t</select></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<br />\r\n\t\t\t\t<br />\r\n\t\t\t\t<table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td valign=\"bottom\">\r\n\t\t\t\t\t\t        <input type=\"hidden\" name=\"jspAction\" />\r\n\t\t\t\t\t\t\t<input type=\"submit\" class=\"input_button\"\r\n\t\t\t\t\t\t\tname=\"button1\" value=\""
  ;
  private static final byte[] textBlock91Bytes = getBytes(textBlock91); // bytes for block
  /**
   * The Cancel button sets jspAction to 'Cancel' and submits without client validation, so the
   * server takes the Cancel branch.
   */
  private static final String textBlock92 = "\" onClick=\"this.form.jspAction.value='Save';return verifyFormFields()\"/> </td>\r\n\t\t\t\t\t\t<td valign=\"bottom\"><input type=\"submit\" class=\"input_button\"\r\n\t\t\t\t\t\t\tname=\"button1\" value=\""
  ;
  private static final byte[] textBlock92Bytes = getBytes(textBlock92); // bytes for block
  private static final String textBlock93 = "\" onClick=\"this.form.jspAction.value='Cancel'\"/> </td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!-- End table for save and cancel buttons --> <br />\r\n\t\t\t\t</form>\r\n\t\t\t\t</td>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t</tr>\r\n\t\t</table>\r\n\t\t</td>\r\n\t\t<td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n\t\t<td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\"\r\n\t\t\theight=\"18\" /></td>\r\n\t</tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n"
  ;
  private static final byte[] textBlock93Bytes = getBytes(textBlock93); // bytes for block
  /**
   * Fixed English denial text used when the access session does not authorize editing component
   * groups. Unlike the agentId denial, it is not localized.
   */
  private static final String textBlock94 = "\r\n<HTML>\r\n<H1 align=\"center\">You don't have permission to access this URL</H1>\r\n</HTML>\r\n"
  ;
  private static final byte[] textBlock94Bytes = getBytes(textBlock94); // bytes for block
  private static final String textBlock95 = "\r\n\r\n\r\n"
  ; // Length: 6
  private static final byte[] textBlock95Bytes = getBytes(textBlock95); // bytes for block


  
  /**
   * Handles one request in a single top-down pass: head markup, the agentId permission check,
   * session user and SSO setup, the authorization check, then either a Save or Cancel redirect or
   * the full form. Any throwable reaches the outer catch, which unwinds writers and tags and
   * delegates to the page exception handler.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;
    JspWriter _originalOut = null;
    // The arguments are the servlet, request, response, no error page, needsSession true, a buffer
    // of 8192 and autoflush true. Markup written before a Save or Cancel redirect is small enough
    // to stay in this buffer, so the response is still uncommitted when sendRedirect runs.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type","text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    _originalOut = out;
    // Creates a session when none exists, so the session attributes read below always have a
    // session to come from, even on a first visit.
    HttpSession session = request.getSession(true);
    
    //created tag(s)
    Tag _activeTag = null; 
    // _activeTag tracks the innermost tag currently running, so the outer catch can release
    // exactly that chain. The two result ints and the two tag objects are reused by all five
    // forEach/out loops below.
    int _tag0_doStartTagResult = 0;  
    int _tag1_doStartTagResult = 0;  
    ForEachTag _tag0 = null; 
    OutTag _tag1 = null; 
    
    // Everything up to the end of the page runs inside this try. Exceptions thrown on purpose
    // below, such as the SSO checks or the id mismatch, end up in the catch rather than in a
    // partial page.
    try
    { 
	response.setContentType("text/html;  charset=UTF-8");		
	{ 
	    
	    writeText(response,out,textBlock0,textBlock0Bytes); 
	    
	    writeText(response,out,textBlock1,textBlock1Bytes); 
	    
	    writeText(response,out,textBlock2,textBlock2Bytes); 
	    
	    writeText(response,out,textBlock3,textBlock3Bytes); 
	    
	    writeText(response,out,textBlock4,textBlock4Bytes); 
	    
	    writeText(response,out,textBlock5,textBlock5Bytes); 
	    
	    writeText(response,out,textBlock6,textBlock6Bytes); 
	    
	    writeText(response,out,textBlock7,textBlock7Bytes); 
	    
	    writeText(response,out,textBlock8,textBlock8Bytes); 
	    
	    // One Localizer per request supplies every localized string and the encodeURL calls used
	    // for redirects.
	    Localizer I18NM = ServletHelper.getLocalizerInstance(request);
	    
	    writeText(response,out,textBlock9,textBlock9Bytes); 
	    // Example: with context path "/pm" and a French locale whose folder exists, this prints
	    // "/pm/styles/fr/ccore_am.css". Otherwise it prints "/pm/styles/ccore_am.css".
	    out.print(String.valueOf( request.getContextPath() + rewriteURL("/styles/ccore_am.css",request,application) ));      
	    
	    writeText(response,out,textBlock10,textBlock10Bytes); 
	    // Prints the context path plus the locale-suffixed message catalog, or the plain catalog
	    // when no localized file exists.
	    out.print(String.valueOf( request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request, application)     ));     
	    
	    writeText(response,out,textBlock11,textBlock11Bytes); 
	    out.print(String.valueOf( request.getContextPath() + "/js/I18NFunctions.js"    ));   
	    
	    writeText(response,out,textBlock12,textBlock12Bytes); 
	    
	    writeText(response,out,textBlock13,textBlock13Bytes); 
	    
	    // Must run before the first getParameter call a few lines below, because a request
	    // encoding set after parameters are read no longer affects how they are decoded.
	    request.setCharacterEncoding("UTF-8");
	    
	    writeText(response,out,textBlock14,textBlock14Bytes); 
	    
	    writeText(response,out        ,textBlock15,textBlock15Bytes); 
	    
	    writeText(response,out,textBlock16,textBlock16Bytes); 
	    
	    // The permission check only applies when agentId is present. Without it the page goes on
	    // to the session checks and later uses the session AgentBean.
	    String agentBeanId = request.getParameter("agentId");
	    
	    if (agentBeanId != null)
	    {
	    
	    // The session's "components" attribute holds the ids this user may open. A missing or
	    // empty array leaves isPermitted false, so any supplied agentId is refused.
	    String[] componentList = (String []) session.getAttribute("components");
	    boolean isPermitted = false;
	    
	    if ((componentList != null) && (componentList.length > 0))
	    {	    
	    	    for (int index=0; index< componentList.length; index++)
		    {	    	 
			if (agentBeanId.equals(componentList[index]))
			{
			    isPermitted = true;
			    break;
			}
		    }
	    }
	    
	    // On refusal, a localized heading is written and the method returns right away, so none of
	    // the session, SSO or form logic runs.
	    if (!isPermitted)	   
	    {			 				
	     	writeText(response,out,textBlock17,textBlock17Bytes); 
	    	out.print(String.valueOf( I18NM.getMessage("MSG_NO_ACCESS_URL_PERMISSION")   ));      
	    	
	    	writeText(response,out,textBlock18,textBlock18Bytes); 
	    	return;
	     }
        }
        
            
            writeText(response,out,textBlock19,textBlock19Bytes); 
            
            writeText(response,out,textBlock20,textBlock20Bytes); 
            
            writeText(response,out,textBlock21,textBlock21Bytes); 
            
            writeText(response,out,textBlock22,textBlock22Bytes); 
            
            writeText(response,out,textBlock23,textBlock23Bytes); 
            
            writeText(response,out,textBlock24,textBlock24Bytes); 
            
            writeText(response,out,textBlock25,textBlock25Bytes); 
            
            
                    // Double-checked creation: the attribute is re-read under the session lock.
                    // Concurrent requests in one session therefore end up sharing a single
                    // SessionUser instead of each storing its own.
                    SessionUser sessionUser = null;
                    sessionUser = (SessionUser) session.getAttribute("sessionUser") ;
                    if (sessionUser == null){
                    	synchronized(session){
                    		sessionUser = (SessionUser) session.getAttribute("sessionUser") ;          
                                if (sessionUser == null){
                                	sessionUser = new SessionUser();
                                    session.setAttribute("sessionUser",sessionUser);
                                } 
                        }
                    }
                    
        
            writeText(response,out,textBlock26,textBlock26Bytes); 
            // The logger here records the SSO outcomes. It is separate from the application-scoped
            // LoggerBean used later for save failures.
            ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");   	
            String sUser = sessionUser.getUserId();
            
            // The /jsso/enable value is compared without case, so "TRUE" or "True" also turn SSO
            // on.
            boolean useSSO  = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
            String authToken =  (String)session.getAttribute("token");
            // The configured timeout is in minutes. setMaxInactiveInterval below takes seconds, so
            // 30 becomes 60*30 = 1800. A non-numeric value makes parseInt throw into the outer
            // catch.
            int timeoutMin = Integer.parseInt( ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
            // With SSO on, the container must already have authenticated the caller and put them
            // in the required role; otherwise a ServletException goes to the page exception
            // handler.
            if (useSSO){
            	
                if (request.getUserPrincipal()==null || !request.isUserInRole("owsm_admin")){
             	   iLOGGER.log(Level.INFO, "User not in role");
                  throw new ServletException("No user is logged. Bad JSSO Configuration");
                 } 
            	
            }
            // No user in the session yet: with SSO a new token and access session are created and
            // bound; without SSO the branch below decides whether to give up.
            if(sUser == null || sUser.equals("")){
            	if (useSSO){
            	//user not in session, new login. get ssotoken and put in session
            	 authToken =  LoginBean.createSSOSession();
            	 // A null token from createSSOSession means the SSO session could not be made. The
            	 // request ends with a ServletException instead of continuing without a token.
            	 if (authToken == null){
            		 iLOGGER.log(Level.INFO, "Error in SSO creation");
            	     throw new ServletException("Error creating SSO session");
                 }
            	 iLOGGER.log(Level.INFO, "New user session");
            	 session.setAttribute("token",authToken);
            	 // The session timeout is applied only when a new token is stored here, using
            	 // seconds derived from timeoutMin.
            	 session.setMaxInactiveInterval(60*timeoutMin);
            	 sessionUser.reset();
            	 AccessSession access = AccessSessionFactory.getInstance().getSession(authToken) ;
            	 sessionUser.setUserId(request.getRemoteUser());
            	 sessionUser.setAccessSession(access);
            	} else if (authToken == null) {
            	 // Without SSO, a session with neither a user nor a token is treated as expired.
            	 // When a token exists but no user does, the page carries on.
            	 throw new SessionTimeoutException();
            	}
              
              
         }else{
         	// A user is already in the session. Under SSO, a token is created if missing, and the
         	// session user is checked against the container's remote user.
         	if (useSSO){
         		// Creates and stores a token only when the session lacks one. An existing token is
         		// kept, and the timeout is left as it was.
         		if (authToken == null){
         		    authToken =  LoginBean.createSSOSession();
                   if (authToken == null){
            		 iLOGGER.log(Level.INFO, "error creating sso session");
                       throw new ServletException("Error creating SSO session");
                    }
                   session.setAttribute("token",authToken);
                   session.setMaxInactiveInterval(60*timeoutMin);
         		  
         		}
            	 //verify sso user against session user
         		if (!sUser.equals(request.getRemoteUser())) {
         			  // sUser is known to be non-empty here. A null remote user also counts as a
         			  // mismatch, so the session user is reset and rebound to the remote user with
         			  // an access session for the current token.
         			  iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
         			  sessionUser.reset();
    			      AccessSession access = AccessSessionFactory.getInstance().getSession(authToken) ;
    			      sessionUser.setUserId(request.getRemoteUser());
    			      sessionUser.setAccessSession(access);
                 }
         	}
            
         }
        
            
            writeText(response,out,textBlock27,textBlock27Bytes); 
            writeText(response,out,textBlock28,textBlock28Bytes); 
            // The window title is the localized MSG_EDIT_AGENT text.
            out.print(String.valueOf( I18NM.getMessage("MSG_EDIT_AGENT")  ));     
            
            writeText(response,out,textBlock29,textBlock29Bytes); 
            
            writeText(response,out,textBlock30,textBlock30Bytes); 
            
            writeText(response,out,textBlock31,textBlock31Bytes); 
            
            writeText(response,out,textBlock32,textBlock32Bytes); 
            
            writeText(response,out,textBlock33,textBlock33Bytes); 
            // The session AgentBean's numeric type goes straight into the script, where
            // verifyFormFields compares it with gatewayTypeID.
            out.print(String.valueOf( ((AgentBean)session.getAttribute("agentBean")).getType()));   
            
            writeText(response,out,textBlock34,textBlock34Bytes); 
            // 33 is the gateway component type
            out.print(String.valueOf(33));   
            
            writeText(response,out,textBlock35,textBlock35Bytes); 
            // The same required-fields message is used for both the missing-name and the
            // missing-URL alert.
            out.print(String.valueOf(I18NM.getMessage("MSG_PlS_ENTER_VALUE_FOR_REQD_FIELDS")));
            writeText(response,out,textBlock36,textBlock36Bytes); 
            out.print(String.valueOf(I18NM.getMessage("MSG_PlS_ENTER_VALUE_FOR_REQD_FIELDS")));
            writeText(response,out,textBlock37,textBlock37Bytes); 
            // LoggerBean must already be in application scope; this page only reads it. The lookup
            // is repeated under the application lock before giving up.
            ILogger LoggerBean = null;
            LoggerBean = (ILogger) application.getAttribute("LoggerBean") ;
            if (LoggerBean == null){
                synchronized(application){
                  LoggerBean = (ILogger) application.getAttribute("LoggerBean") ;
                  if (LoggerBean == null){
                    // InstantiationException is a checked exception caught by the outer Throwable
                    // handler, so a missing LoggerBean ends the request through the page exception
                    // handler.
                    throw new java.lang.InstantiationException("Could instantiate bean 'LoggerBean'"
                                               + ", neither 'class' nor 'beanName' were specified");
                  } //end if
                } //end synchronized
            } //end if
            
  
            writeText(response,out,textBlock38,textBlock38Bytes); 
            
            // Same double-checked pattern as SessionUser. If no AgentBean is in the session, an
            // empty one is created and stored so that the rest of the page has a bean to read.
            AgentBean agentBean = null;
            agentBean = (AgentBean) session.getAttribute("agentBean") ;
            if (agentBean == null){
                synchronized(session){
                  agentBean = (AgentBean) session.getAttribute("agentBean") ;
                  if (agentBean == null){
                    agentBean = new AgentBean();
                    session.setAttribute("agentBean",agentBean);
                  } //end if
                } //end synchronized
            } //end if 
            
  
            writeText(response,out,textBlock39,textBlock39Bytes); 
            
	 AccessSessionFactory.getInstance();
	 // The access session is looked up by the token stored in the HTTP session, so it reflects
	 // whichever token the SSO branches above left there.
	 AccessSession accessSession =  AccessSessionFactory.getInstance().getSession((String)session.getAttribute("token"));
            ResourceRequest resRequest = new ResourceRequest();
            resRequest.setResourceType(ResourceRequest.COMPONENT_TYPE);
            resRequest.setOperation(AccessSessionConstants.EDIT_COMPONENT_GROUPS);
            
            // Authorization covers the edit-component-groups operation on the component resource
            // type. Only authorized callers reach Save, Cancel or the form; everyone else gets
            // textBlock94.
            if (accessSession.isAuthorized(resRequest, I18NM)==true){
            
            	
                // jspAction is set by the form's Save and Cancel buttons. Any other value renders
                // the form without changing anything.
                String action = request.getParameter("jspAction");
        
                if ( action.equals("Save") ){
                  // The posted agentId must equal the id of the session AgentBean, so a form for
                  // one agent can't save into a different bean. The exception is thrown outside
                  // the inner try, so it reaches the page exception handler instead of the failure
                  // redirect.
                  String id = request.getParameter("agentId");  
                  if (!agentBean.getId().equals(id)) {
        	      throw new Exception("Agent ID doesn't match between the saved copy and the editing copy");	 
        	  }
        		  
                  // The name is trimmed before it is stored. The url is updated only when the
                  // parameter was posted, which happens only for gateway agents, whose form has
                  // that field.
                  agentBean.setName(request.getParameter("name").trim());
        	  if (request.getParameter("url") != null) {	  
                    agentBean.setUrl(request.getParameter("url").trim());
                  }	  
                  
                  try {
                    // The bean is saved before the group mappings. If save throws, the mappings
                    // are left untouched and the failure redirect is used.
                    agentBean.save(I18NM);
                    String[] componentGrps = request.getParameterValues("compModifyGroups");
                    String[] compViewGrps = request.getParameterValues("compViewGroups");
                    // Browsers post a multi-select only with its selected options, so either array
                    // may be null. Their lengths are summed so both fit into one array.
                    int len = 0; List groups = null;
                    if(componentGrps != null) 
                      len += componentGrps.length;
                    if(compViewGrps != null)   
                      len += compViewGrps.length;

                    // When neither select posted anything, the mappings are replaced with an empty
                    // list.
                    if (len == 0)
                      groups = Collections.EMPTY_LIST;
                    else {
                      // Example: compModifyGroups {"A","B"} and compViewGroups {"C"} give len 3
                      // and tmp {"A","B","C"}. The view groups are copied starting at pos, which
                      // is the modify array's length.
                      String[] tmp = new String[len];
                      int pos = 0;
                      if (componentGrps != null) {
                        System.arraycopy(componentGrps, 0, tmp, pos, componentGrps.length);
                        pos = componentGrps.length;
                      }
                      if (compViewGrps != null)
                        System.arraycopy(compViewGrps, 0, tmp, pos, compViewGrps.length);
                      groups = Arrays.asList(tmp);
                    }

                    // Modify and view group names are sent together as one list for the agent's
                    // id, replacing its component-group mappings.
                    AgentBean.updateComponentGroupMappings(agentBean.getId(), groups, I18NM);
                  }
                  catch (Exception exp){ 
                    // Any failure in save or in the mapping update is logged as a warning with the
                    // exception, then the user is sent to the message page with a readable reason.
                    LoggerBean.log(Level.WARNING, "Failed to modify component", exp); 
                    String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
        	    String actionMsg = I18NM.getMessage("MSG_COMPONENT_COULD_NOT_BE_MODIFIED"); 
                    String messageMsg1 = exp.getMessage();
                    String niceMsg;
                    // When the exception text has a colon, the part two characters after it (past
                    // ": ") is used as a message key. Example: "Save failed: MSG_DUP_NAME" looks
                    // up MSG_DUP_NAME. Without a colon the raw message is shown.
                    if(messageMsg1.indexOf(":") != -1)
                      try {
                        niceMsg = I18NM.getMessage(messageMsg1.substring(messageMsg1.indexOf(":")+2));
                      }
                      catch(Exception e) {
                        // If the lookup throws, the text from the last colon onward is used, colon
                        // included. Example: "a: b" gives ": b".
                        niceMsg = messageMsg1.substring(messageMsg1.lastIndexOf(":"));
                      }
                    else
                      niceMsg = messageMsg1;  
                    
                    String statusMsg = I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_");
                    // Redirects to the shared message page, targeting the agent list, with header,
                    // action, reason and status text as query parameters. decodeFlag=true is
                    // passed along.
                    String redirectURL = request.getContextPath()+"/policyMgmt/CustomMessage.jsp?target=policyserver/ListAgents.jsp&jspAction=show&header="+headerMsg+"&action="+actionMsg+"&message="+niceMsg+"&status="+statusMsg+"&decodeFlag=true";
                    response.sendRedirect( I18NM.encodeURL(redirectURL));
                    return;
                  }
                  
                  // On success the header and message are URL-encoded as UTF-8 before going into
                  // the query string.
                  String headerMsg = URLEncoder.encode(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"), "UTF-8");
                  // The success text is filled with the agent name through format, so a quote in
                  // the localized pattern does not hide the {0} placeholder.
                  String messageMsg1 = format(I18NM.getMessage("MSG_COMPONENT_ID_IS_UPDATED_SUCCESSFULLY"), new Object[]{agentBean.getName()});
                  messageMsg1 = URLEncoder.encode(messageMsg1, "UTF-8");                  
                  String redirectURL = request.getContextPath()+"/policyMgmt/CustomMessage.jsp?header="+headerMsg+"&message="+messageMsg1+"&target=policyserver/EditAgentProperties.jsp&decodeFlag=true";
                  response.sendRedirect( I18NM.encodeURL(redirectURL));
                  return;
                }
        		
        	// Cancel saves nothing and sends the user to the message page, targeting the agent
        	// properties page.
        	if ( action.equals("Cancel") ){
                  String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
                  String messageMsg1 = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED") ;
        	  String redirectURL = request.getContextPath()+"/policyMgmt/CustomMessage.jsp?header="+headerMsg+"&message="+messageMsg1+"&target=policyserver/EditAgentProperties.jsp&decodeFlag=true";
                  response.sendRedirect( I18NM.encodeURL(redirectURL));
                  return;
                }     		
							
           	// The int arrays select group kinds passed to AgentBean. Kind 3 pairs with the modify
           	// lists and kind 4 with the view lists, as the subtraction below shows. cmpModGroups
           	// holds the kind 3 groups already assigned to this agent.
           	List cmpModGroups = AgentBean.getComponentGroups(agentBean.getId(), new int[]{3}); 
           	pageContext.setAttribute("cmpModGroups", cmpModGroups, PageContext.PAGE_SCOPE);    
        
          	// cmpViewGroups holds the kind 4 groups already assigned to this agent and feeds the
          	// compViewGroups select.
          	List cmpViewGroups = AgentBean.getComponentGroups(agentBean.getId(), new int[]{4}); 
	   	pageContext.setAttribute("cmpViewGroups", cmpViewGroups, PageContext.PAGE_SCOPE);     

	        // The kind 1 and 2 groups are rendered twice: into the script's makeArray assignments
	        // and at the top of the compModifyGroups select.
	        List cmpModList =  agentBean.getGroups(new int[]{1, 2});  
	        pageContext.setAttribute("cmpModList", cmpModList, PageContext.PAGE_SCOPE);    

	        // modList starts as the agent's kind 3 groups. Assigned ones are removed so that each
	        // group shows in only one column. The attribute is set only when both lists are
	        // non-null; otherwise the forEach over it finds no items and writes no options.
	        List modList =  agentBean.getGroups(new int[]{3});  
	         if  ((modList != null) && (cmpModGroups != null)) 
	         {
		       // Example: kind 3 groups [A, B, C] with [B] already assigned leave [A, C] offered
		       // in the modifyGroups select.
		       modList.removeAll(cmpModGroups);
		       pageContext.setAttribute("modList", modList, PageContext.PAGE_SCOPE); 
	        }  
	        
	        // viewList is handled the same way as modList, for kind 4: already assigned view
	        // groups are removed before the list is offered.
	        List viewList =  agentBean.getGroups(new int[]{4});  
	         if  ((viewList != null) && (cmpViewGroups != null)) 
	         {
		       viewList.removeAll(cmpViewGroups);
		       pageContext.setAttribute("viewList", viewList, PageContext.PAGE_SCOPE); 
	        }  	        
	            
                // From here on, each forEach/out pair follows the same protocol, and this first
                // one writes into the makeArray script instead of a select.
                writeText(response,out,textBlock40,textBlock40Bytes); 
                {
                  
                  // The same tag objects serve every loop. Page context and parent are set again
                  // each time because release() is called after each use.
                  if (_tag0 == null) {
                    _tag0 = new ForEachTag();
                  } 
                  _tag0.setPageContext(pageContext);
                  _tag0.setParent(null);
                  
                  
                  _activeTag = _tag0; 
                  
                  // The items expression names a page-scope list. The var "group" makes the
                  // current element available to the inner out tag as ${group}.
                  _tag0.setItems(StringUtils.valueOf("${pageScope.cmpModList}"));
                  
                  _tag0.setVar(StringUtils.valueOf("group"));
                  try 
                  { 
                     
                    // Keeps the doStartTag result so that a body is only evaluated when the tag
                    // asks for it.
                    _tag0_doStartTagResult = _tag0.doStartTag();
                    // A forEach tag is not a body tag, so a buffered-body result can't be
                    // honoured. The thrown JspTagException goes to the catch below and on to
                    // doCatch.
                    if (_tag0_doStartTagResult == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED)
                      throw new JspTagException( "Since tag class org.apache.taglibs.standard.tag.el.core.ForEachTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
                    if (_tag0_doStartTagResult != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                      do {
                        
                        writeText(response,out,textBlock41,textBlock41Bytes); 
                        {
                          
                          if (_tag1 == null) {
                            _tag1 = new OutTag();
                          } 
                          _tag1.setPageContext(pageContext);
                          // Setting the forEach tag as parent lets releaseTags climb from the out
                          // tag to the loop when the page stops early or fails.
                          _tag1.setParent(_tag0);
                          
                          
                          _activeTag = _tag1; 
                          
                          // The out tag writes the current group name. Standard out tags escape
                          // XML characters by default, so a name with < or & stays text inside the
                          // option or the script string.
                          _tag1.setValue(StringUtils.valueOf("${group}"));
                          
                          _tag1_doStartTagResult = _tag1.doStartTag();
                          // Completes the out tag's start phase as a tag with an empty body,
                          // passing on the doStartTag result before doEndTag runs.
                          StandardTagLib.fakeEmptyBodyTag(pageContext, _tag1, _tag1_doStartTagResult, true);
                          // SKIP_PAGE means stop the whole page: the chain from the out tag upward
                          // is released and nothing more is written.
                          if (_tag1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                            
                            _activeTag = null;
                            releaseTags(_tag1);
                            return;
                          } 
                          
                          // After the out tag finishes, the forEach tag becomes the active tag
                          // again for any exception raised later in this pass.
                          _activeTag = _tag1.getParent(); 
                        } 
                         // The out tag is released at the end of every pass. The next pass sets
                         // its context and parent again before using it.
                         _tag1.release();
                        writeText(response,out,textBlock42,textBlock42Bytes); 
                      } while (_tag0.doAfterBody() == javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN);
                    } 
                     
                    // The loop has ended. SKIP_PAGE from doEndTag again stops the page after
                    // releasing the forEach chain.
                    if (_tag0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                      
                      _activeTag = null;
                      releaseTags(_tag0);
                      return;
                    } 
                    
                    _activeTag = _tag0.getParent();
                    _tag0.release();
                  } 
                  
                  catch (Throwable exc) {
                    // Any throwable from the loop, including the buffered-body JspTagException, is
                    // handed to the tag's doCatch.
                    _tag0.doCatch(exc);
                  }
                  finally { 
                    // doFinally runs after both success and failure, so the tag can clean up its
                    // iteration state.
                    _tag0.doFinally();
                  }
                  
                } 
                
                // The agent id is printed into the form action and into the breadcrumb link to the
                // properties page.
                writeText(response,out,textBlock43,textBlock43Bytes); 
                out.print(String.valueOf( agentBean.getId()  ));  
                
                writeText(response,out,textBlock44,textBlock44Bytes); 
                out.print(String.valueOf( I18NM.getMessage("MENU_POLICY_MANAGEMENT")    ));    
                
                writeText(response,out,textBlock45,textBlock45Bytes); 
                out.print(String.valueOf( I18NM.getMessage("MSG_MANAGE_POLICIES")  ));  
                
                writeText(response,out,textBlock46,textBlock46Bytes); 
                out.print(String.valueOf( agentBean.getId()   ));  
                
                writeText(response,out,textBlock47,textBlock47Bytes); 
                out.print(String.valueOf( I18NM.getMessage("LABELS_EDIT_COMPONENT_PROPERTIES")  ));   
                
                writeText(response,out,textBlock48,textBlock48Bytes); 
                out.print(String.valueOf( I18NM.getMessage("LABELS_REGISTRATION_DETAILS")   ));      
                
                writeText(response,out,textBlock49,textBlock49Bytes); 
                out.print(String.valueOf( I18NM.getMessage("MSG_ENFORCEMENT_POINTS")    ));    
                
                writeText(response,out,textBlock50,textBlock50Bytes); 
                out.print(String.valueOf( request.getContextPath()   ));  
                
                writeText(response,out,textBlock51,textBlock51Bytes); 
                out.print(String.valueOf( I18NM.getMessage("MSG_HELP")  ));           
                
                writeText(response,out,textBlock52,textBlock52Bytes); 
                // Subtitle label; the agent name follows between literal quote entities.
                out.print(String.valueOf( I18NM.getMessage("LABELS_EDIT_COMPONENT_")  ));  
                
                writeText(response,out,textBlock53,textBlock53Bytes); 
                // The name is HTML-escaped because it comes from stored data, and in the subtitle
                // it sits between markup.
                out.print(escapeHtml(String.valueOf( agentBean.getName()   )));   
                
                writeText(response,out,textBlock54,textBlock54Bytes); 
                out.print(String.valueOf( I18NM.getMessage("MSG_BASIC_PARAMETERS")   ));     
                
                writeText(response,out,textBlock55,textBlock55Bytes); 
                out.print(String.valueOf( I18NM.getMessage("LABELS_COMPONENT_NAME_1")   ));      
                
                writeText(response,out,textBlock56,textBlock56Bytes); 
                // Escaping quotes keeps a name containing " inside the value attribute of the name
                // input.
                out.print(escapeHtml(String.valueOf( agentBean.getName()   )));       
                
                writeText(response,out,textBlock57,textBlock57Bytes); 
                out.print(String.valueOf( I18NM.getMessage("LABELS_COMPONENT_TYPE_")   ));      
                
                writeText(response,out,textBlock58,textBlock58Bytes); 
                // The displayed type text is looked up from the bean's type as a string, not
                // printed as the raw number.
                out.print(String.valueOf( AgentBean.getComponentTypeText(agentBean.getTypeAsString())   ));         
                
                // This label and the version below are written inside the HTML comment opened by
                // textBlock59, so the row is in the output but not shown.
                writeText(response,out,textBlock59,textBlock59Bytes); 
                out.print(String.valueOf( I18NM.getMessage("LABELS_COMPONENT_VERSION")   ));         
                
                writeText(response,out,textBlock60,textBlock60Bytes); 
                out.print(escapeHtml(String.valueOf( agentBean.getVersion()   )));           
                
                writeText(response,out,textBlock61,textBlock61Bytes); 
                // The two conditions here and below are complementary: a non-gateway agent gets
                // the container-type row, a gateway agent gets the editable URL row, and no agent
                // gets both.
                if ( agentBean.getType() != Component.GATEWAY_AGENT ) {
                writeText(response,out,textBlock62,textBlock62Bytes); 
                out.print(String.valueOf( I18NM.getMessage("LABELS_CONTAINER_TYPE")  ));      
                
                writeText(response,out,textBlock63,textBlock63Bytes); 
                out.print(String.valueOf( AgentBean.getContainerTypeText(agentBean.getTypeAsString(), agentBean.getContainerType())  ));          
                
                writeText(response,out,textBlock64,textBlock64Bytes); 
                };          
                writeText(response,out,textBlock65,textBlock65Bytes); 
                // Only gateway agents get the url input, which matches both the client check and
                // the null-guarded url update on Save.
                if ( agentBean.getType() == Component.GATEWAY_AGENT ) {
                writeText(response,out,textBlock66,textBlock66Bytes); 
                out.print(String.valueOf( I18NM.getMessage("LABELS_COMPONENT_URL_1")   ));      
                
                writeText(response,out,textBlock67,textBlock67Bytes); 
                // The URL is HTML-escaped so its quotes and ampersands stay inside the value
                // attribute.
                out.print(escapeHtml(String.valueOf( agentBean.getUrl()     )));          
                
                writeText(response,out,textBlock68,textBlock68Bytes); 
                };          
                writeText(response,out,textBlock69,textBlock69Bytes); 
                out.print(String.valueOf( I18NM.getMessage("LABELS_COMPONENT_GROUPS_1")   ));      
                
                writeText(response,out,textBlock70,textBlock70Bytes); 
                out.print(String.valueOf( I18NM.getMessage("LABELS_MODIFY_PRIVILEGES")   ));      
                
                // The compModifyGroups select lists the kind 1 and 2 groups first and then, from
                // the next loop, the already assigned kind 3 groups.
                writeText(response,out,textBlock71,textBlock71Bytes); 
                {
                  
                  if (_tag0 == null) {
                    _tag0 = new ForEachTag();
                  } 
                  _tag0.setPageContext(pageContext);
                  _tag0.setParent(null);
                  
                  
                  _activeTag = _tag0; 
                  
                  _tag0.setItems(StringUtils.valueOf("${pageScope.cmpModList}"));
                  
                  _tag0.setVar(StringUtils.valueOf("group"));
                  try 
                  { 
                     
                    _tag1_doStartTagResult = _tag0.doStartTag();
                    if (_tag1_doStartTagResult == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED)
                      throw new JspTagException( "Since tag class org.apache.taglibs.standard.tag.el.core.ForEachTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
                    if (_tag1_doStartTagResult != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                      do {
                        
                        writeText(response,out,textBlock72,textBlock72Bytes); 
                        {
                          
                          if (_tag1 == null) {
                            _tag1 = new OutTag();
                          } 
                          _tag1.setPageContext(pageContext);
                          _tag1.setParent(_tag0);
                          
                          
                          _activeTag = _tag1; 
                          
                          _tag1.setValue(StringUtils.valueOf("${group}"));
                          
                          _tag0_doStartTagResult = _tag1.doStartTag();
                          StandardTagLib.fakeEmptyBodyTag(pageContext, _tag1, _tag0_doStartTagResult, true);
                          if (_tag1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                            
                            _activeTag = null;
                            releaseTags(_tag1);
                            return;
                          } 
                          
                          _activeTag = _tag1.getParent(); 
                        } 
                         _tag1.release();
                        writeText(response,out,textBlock73,textBlock73Bytes); 
                      } while (_tag0.doAfterBody() == javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN);
                    } 
                     
                    if (_tag0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                      
                      _activeTag = null;
                      releaseTags(_tag0);
                      return;
                    } 
                    
                    _activeTag = _tag0.getParent();
                    _tag0.release();
                  } 
                  
                  catch (Throwable exc) {
                    _tag0.doCatch(exc);
                  }
                  finally { 
                    _tag0.doFinally();
                  }
                  
                } 
                // This second loop writes into the same compModifyGroups select before textBlock77
                // closes it.
                writeText(response,out,textBlock74,textBlock74Bytes); 
                {
                  
                  if (_tag0 == null) {
                    _tag0 = new ForEachTag();
                  } 
                  _tag0.setPageContext(pageContext);
                  _tag0.setParent(null);
                  
                  
                  _activeTag = _tag0; 
                  
                  // The already assigned modify groups come from cmpModGroups, the kind 3 list
                  // read before the form was rendered.
                  _tag0.setItems(StringUtils.valueOf("${pageScope.cmpModGroups}"));
                  
                  _tag0.setVar(StringUtils.valueOf("group"));
                  try 
                  { 
                     
                    _tag0_doStartTagResult = _tag0.doStartTag();
                    if (_tag0_doStartTagResult == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED)
                      throw new JspTagException( "Since tag class org.apache.taglibs.standard.tag.el.core.ForEachTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
                    if (_tag0_doStartTagResult != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                      do {
                        
                        writeText(response,out,textBlock75,textBlock75Bytes); 
                        {
                          
                          if (_tag1 == null) {
                            _tag1 = new OutTag();
                          } 
                          _tag1.setPageContext(pageContext);
                          _tag1.setParent(_tag0);
                          
                          
                          _activeTag = _tag1; 
                          
                          _tag1.setValue(StringUtils.valueOf("${group}"));
                          
                          _tag1_doStartTagResult = _tag1.doStartTag();
                          StandardTagLib.fakeEmptyBodyTag(pageContext, _tag1, _tag1_doStartTagResult, true);
                          if (_tag1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                            
                            _activeTag = null;
                            releaseTags(_tag1);
                            return;
                          } 
                          
                          _activeTag = _tag1.getParent(); 
                        } 
                         _tag1.release();
                        writeText(response,out,textBlock76,textBlock76Bytes); 
                      } while (_tag0.doAfterBody() == javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN);
                    } 
                     
                    if (_tag0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                      
                      _activeTag = null;
                      releaseTags(_tag0);
                      return;
                    } 
                    
                    _activeTag = _tag0.getParent();
                    _tag0.release();
                  } 
                  
                  catch (Throwable exc) {
                    _tag0.doCatch(exc);
                  }
                  finally { 
                    _tag0.doFinally();
                  }
                  
                } 
                // The view-privileges label heads the compViewGroups select, filled next from
                // cmpViewGroups.
                writeText(response,out,textBlock77,textBlock77Bytes); 
                out.print(String.valueOf( I18NM.getMessage("LABELS_VIEW_PRIVILEGES")   ));      
                
                writeText(response,out,textBlock78,textBlock78Bytes); 
                {
                  
                  if (_tag0 == null) {
                    _tag0 = new ForEachTag();
                  } 
                  _tag0.setPageContext(pageContext);
                  _tag0.setParent(null);
                  
                  
                  _activeTag = _tag0; 
                  
                  // Only groups already assigned with kind 4 appear here; the unassigned ones
                  // appear in the viewGroups select in the right column.
                  _tag0.setItems(StringUtils.valueOf("${pageScope.cmpViewGroups}"));
                  
                  _tag0.setVar(StringUtils.valueOf("group"));
                  try 
                  { 
                     
                    _tag1_doStartTagResult = _tag0.doStartTag();
                    if (_tag1_doStartTagResult == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED)
                      throw new JspTagException( "Since tag class org.apache.taglibs.standard.tag.el.core.ForEachTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
                    if (_tag1_doStartTagResult != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                      do {
                        
                        writeText(response,out,textBlock79,textBlock79Bytes); 
                        {
                          
                          if (_tag1 == null) {
                            _tag1 = new OutTag();
                          } 
                          _tag1.setPageContext(pageContext);
                          _tag1.setParent(_tag0);
                          
                          
                          _activeTag = _tag1; 
                          
                          _tag1.setValue(StringUtils.valueOf("${group}"));
                          
                          _tag0_doStartTagResult = _tag1.doStartTag();
                          StandardTagLib.fakeEmptyBodyTag(pageContext, _tag1, _tag0_doStartTagResult, true);
                          if (_tag1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                            
                            _activeTag = null;
                            releaseTags(_tag1);
                            return;
                          } 
                          
                          _activeTag = _tag1.getParent(); 
                        } 
                         _tag1.release();
                        writeText(response,out,textBlock80,textBlock80Bytes); 
                      } while (_tag0.doAfterBody() == javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN);
                    } 
                     
                    if (_tag0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                      
                      _activeTag = null;
                      releaseTags(_tag0);
                      return;
                    } 
                    
                    _activeTag = _tag0.getParent();
                    _tag0.release();
                  } 
                  
                  catch (Throwable exc) {
                    _tag0.doCatch(exc);
                  }
                  finally { 
                    _tag0.doFinally();
                  }
                  
                } 
                // "&lt;&lt;" is printed as entity text into the value attribute, so the button
                // shows two left angle brackets before the localized label.
                writeText(response,out,textBlock81,textBlock81Bytes); 
                out.print(String.valueOf( ("&lt;&lt;  ") + I18NM.getMessage("BTN_ADD")     ));               
                
                writeText(response,out,textBlock82,textBlock82Bytes); 
                out.print(String.valueOf( I18NM.getMessage("BTN_REMOVE") + " >>"     ));             
                
                writeText(response,out,textBlock83,textBlock83Bytes); 
                // The right column starts with modifyGroups, filled from modList, the unassigned
                // kind 3 groups.
                out.print(String.valueOf( I18NM.getMessage("LABELS_ADD_GROUPS_WITH_MODIFY_PRIVILEGES")   ));          
                
                writeText(response,out,textBlock84,textBlock84Bytes); 
                {
                  
                  if (_tag0 == null) {
                    _tag0 = new ForEachTag();
                  } 
                  _tag0.setPageContext(pageContext);
                  _tag0.setParent(null);
                  
                  
                  _activeTag = _tag0; 
                  
                  // modList is missing from page scope when either source list was null. In that
                  // case the loop writes no options.
                  _tag0.setItems(StringUtils.valueOf("${pageScope.modList}"));
                  
                  _tag0.setVar(StringUtils.valueOf("group"));
                  try 
                  { 
                     
                    _tag0_doStartTagResult = _tag0.doStartTag();
                    if (_tag0_doStartTagResult == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED)
                      throw new JspTagException( "Since tag class org.apache.taglibs.standard.tag.el.core.ForEachTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
                    if (_tag0_doStartTagResult != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                      do {
                        
                        writeText(response,out,textBlock85,textBlock85Bytes); 
                        {
                          
                          if (_tag1 == null) {
                            _tag1 = new OutTag();
                          } 
                          _tag1.setPageContext(pageContext);
                          _tag1.setParent(_tag0);
                          
                          
                          _activeTag = _tag1; 
                          
                          _tag1.setValue(StringUtils.valueOf("${group}"));
                          
                          _tag1_doStartTagResult = _tag1.doStartTag();
                          StandardTagLib.fakeEmptyBodyTag(pageContext, _tag1, _tag1_doStartTagResult, true);
                          if (_tag1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                            
                            _activeTag = null;
                            releaseTags(_tag1);
                            return;
                          } 
                          
                          _activeTag = _tag1.getParent(); 
                        } 
                         _tag1.release();
                        writeText(response,out,textBlock86,textBlock86Bytes); 
                      } while (_tag0.doAfterBody() == javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN);
                    } 
                     
                    if (_tag0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                      
                      _activeTag = null;
                      releaseTags(_tag0);
                      return;
                    } 
                    
                    _activeTag = _tag0.getParent();
                    _tag0.release();
                  } 
                  
                  catch (Throwable exc) {
                    _tag0.doCatch(exc);
                  }
                  finally { 
                    _tag0.doFinally();
                  }
                  
                } 
                writeText(response,out,textBlock87,textBlock87Bytes); 
                // The second right-hand select, viewGroups, is filled from viewList, the
                // unassigned kind 4 groups.
                out.print(String.valueOf( I18NM.getMessage("LABELS_ADD_GROUPS_WITH_VIEW_PRIVILEGES")   ));           
                
                writeText(response,out,textBlock88,textBlock88Bytes); 
                {
                  
                  if (_tag0 == null) {
                    _tag0 = new ForEachTag();
                  } 
                  _tag0.setPageContext(pageContext);
                  _tag0.setParent(null);
                  
                  
                  _activeTag = _tag0; 
                  
                  // Like modList, viewList is only in page scope when both of its source lists
                  // were non-null.
                  _tag0.setItems(StringUtils.valueOf("${pageScope.viewList}"));
                  
                  _tag0.setVar(StringUtils.valueOf("group"));
                  try 
                  { 
                     
                    _tag1_doStartTagResult = _tag0.doStartTag();
                    if (_tag1_doStartTagResult == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED)
                      throw new JspTagException( "Since tag class org.apache.taglibs.standard.tag.el.core.ForEachTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
                    if (_tag1_doStartTagResult != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                      do {
                        
                        writeText(response,out,textBlock89,textBlock89Bytes); 
                        {
                          
                          if (_tag1 == null) {
                            _tag1 = new OutTag();
                          } 
                          _tag1.setPageContext(pageContext);
                          _tag1.setParent(_tag0);
                          
                          
                          _activeTag = _tag1; 
                          
                          _tag1.setValue(StringUtils.valueOf("${group}"));
                          
                          _tag0_doStartTagResult = _tag1.doStartTag();
                          StandardTagLib.fakeEmptyBodyTag(pageContext, _tag1, _tag0_doStartTagResult, true);
                          if (_tag1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                            
                            _activeTag = null;
                            releaseTags(_tag1);
                            return;
                          } 
                          
                          _activeTag = _tag1.getParent(); 
                        } 
                         _tag1.release();
                        writeText(response,out,textBlock90,textBlock90Bytes); 
                      } while (_tag0.doAfterBody() == javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN);
                    } 
                     
                    if (_tag0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                      
                      _activeTag = null;
                      releaseTags(_tag0);
                      return;
                    } 
                    
                    _activeTag = _tag0.getParent();
                    _tag0.release();
                  } 
                  
                  catch (Throwable exc) {
                    _tag0.doCatch(exc);
                  }
                  finally { 
                    _tag0.doFinally();
                  }
                  
                } 
                // The button labels are localized, while the jspAction values they set stay fixed
                // as 'Save' and 'Cancel', which the server compares against.
                writeText(response,out,textBlock91,textBlock91Bytes); 
                out.print(String.valueOf( I18NM.getMessage("BTN_SAVE")      ));    
                
                writeText(response,out,textBlock92,textBlock92Bytes); 
                out.print(String.valueOf( I18NM.getMessage("BTN_CANCEL")     ));       
                
                writeText(response,out,textBlock93,textBlock93Bytes); 
          } else {
            
            // Written in place of the whole form when the access session does not authorize
            // editing component groups.
            writeText(response,out,textBlock94,textBlock94Bytes); 
          } 
          
          // Trailing whitespace is written after either the form or the denial text.
          writeText(response,out,textBlock95,textBlock95Bytes); 
        } 
      } 
       
    
    catch (Throwable allOtherExc) { 
      while(out != null && out != _originalOut) out = pageContext.popBody();
      // Pops any nested body writers back to the original writer so the error output goes to the
      // real response. Then the active tag chain is released and the throwable is passed to the
      // page context's exception handler.
      releaseTags(_activeTag);           
      ((PageContextImpl) pageContext).handlePageException(allOtherExc);
    } 
    
  } 
  
}
