/*
 * Renders a page that asks the user to confirm deleting the rule selected in the session's
 * MPRBean. The page offers a Delete and a Cancel button, and both post back to MPRControl.jsp. The
 * service method writes fixed HTML fragments in order. Between them it inserts a style sheet and a
 * message catalog URL, chosen by rewriteURL and getMsgCatalogURL from the request locale, and
 * texts looked up through a Localizer. It also makes sure the session holds a SessionUser and an
 * MPRBean, creating each only when absent and rechecking under a lock on the session. It checks
 * the login state, setting up a single sign-on token and access session when single sign-on is
 * enabled, and any Throwable raised while rendering goes to the page context's exception handling.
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

import weblogic.servlet.jsp.PageContextImpl;

/**
 * A page servlet whose staleness checks tell the container when the page source or its included
 * resources have changed since the class was built.
 */
public final class  __MPRConfirm extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
// Translated I18N method call
String format_DateTime(Date date, int dateStyle,Localizer I18NM)
{
    // The same style is used for both the date part and the time part, and the format follows the
    // Localizer's locale rather than the JVM default.
    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,I18NM.getLocale());
    return dateFormat.format(date);
}

/**
 * Arguments fill the {0}, {1} placeholders in order. For example, "Delete rule {0}?" with
 * arguments {"R7"} gives "Delete rule R7?".
 */
public String format(String globalizedMsg, Object[] arguments){
				 // MessageFormat treats a single quote as the start of quoted literal text, so an
				 // apostrophe in a translated message would hide every placeholder after it.
				 // Quotes are swapped for &apos; first and swapped back on line 51. A message that
				 // already contains &apos; therefore comes out with a plain quote.
				 globalizedMsg=globalizedMsg.replaceAll("\'","&apos;");
                                 String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,arguments);
				 globalizedCompoundMessage=globalizedCompoundMessage.replaceAll("&apos;","\'");
                                 return globalizedCompoundMessage;

}

/**
 * Looks for a locale-specific copy of a resource in a subdirectory named after the request locale,
 * trying three directory names from most to least specific. If none exists, or anything throws,
 * the original url is returned unchanged. Example: "/styles/ccore_am.css" with locale de_DE first
 * tries "/styles/de_DE/ccore_am.css" and ends with "/styles/de/ccore_am.css". A url with no parent
 * directory makes getParentFile return null, and the resulting exception is caught below, so the
 * url comes back as given.
 */
String rewriteURL(String url, HttpServletRequest request,ServletContext ctxt)
{
    try {
        Locale locale = request.getLocale();
        File file = new File(url);
        String name = file.getName();
        String path = file.getParentFile().getPath();

        // Locale.toString includes any variant, so this first try can differ from the
        // language_country try below. The backslash replacement matters on platforms where
        // File.getPath uses backslashes, because servlet context resource paths need forward
        // slashes.
        String fullLocalePath = new String(new StringBuffer().append(path).append("/").append(locale.toString()).append("/").append(name).toString()).replace('\\','/');
                if (ctxt.getResourceAsStream(fullLocalePath) != null)
                        return fullLocalePath;

        // Drops the variant. For a language-only locale, getCountry is empty, so this path ends in
        // "de_/", which is unlikely to exist, and the search falls through to the language-only
        // directory.
        String languageCountryPath = new String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(name).toString()).replace('\\','/');
                if (ctxt.getResourceAsStream(languageCountryPath) != null)
                        return languageCountryPath;

        String languagePath = new String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("/").append(name).toString()).replace('\\','/');
                if (ctxt.getResourceAsStream(languagePath) != null)
                        return languagePath;

        else return url;
    }
    catch(Exception ex){
        return url;
    }
}
//I18N Message Catalog
String getMsgCatalogURL(String url, HttpServletRequest request,ServletContext ctxt)
{
    // Works like rewriteURL, but puts the locale into the file name before the extension instead
    // of using a directory. Example: "/js/messageCatalog.js" with locale fr_FR tries
    // "/js/messageCatalog_fr_FR.js" twice (full locale, then language_country) and then
    // "/js/messageCatalog_fr.js". A file name without a dot makes lastIndexOf return -1,
    // substring(0, -1) throws, and the catch returns the url unchanged.
    try {
        Locale locale = request.getLocale();
        File file = new File(url);
        String name = file.getName();
        String path = file.getParentFile().getPath();
        String nameWithoutExtension = name.substring(0,name.lastIndexOf('.'));
        String extension=name.substring(name.lastIndexOf('.')+1,name.length());
        String fullLocalePath = new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).append("_").append(locale.toString()).append(".").append(extension).toString()).replace('\\','/');

        if (ctxt.getResourceAsStream(fullLocalePath) != null)
            return fullLocalePath;

        String languageCountryPath = new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(extension).toString()).replace('\\','/');
        if (ctxt.getResourceAsStream(languageCountryPath) != null)
            return languageCountryPath;

        String languagePath = new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).append("_").append(locale.getLanguage()).append(".").append(extension).toString()).replace('\\','/');
        if (ctxt.getResourceAsStream(languagePath) != null)
            return languagePath;

        else return url;
    }
    catch(Exception ex){
        return url;
    }
}
//Translated method call
final String createGlobalizedMessage(String message,Localizer localizer){
    /*
     * default message prefix
     */
    return createGlobalizedMessage(message, "MSG_", localizer);
}

/**
 * Builds a message key by putting the prefix in front of the text, with spaces turned into
 * underscores and the whole text upper-cased. For example, "Rule name" with prefix "MSG_" becomes
 * "MSG_RULE_NAME". If building the key or the lookup throws, the raw text is returned instead.
 */
final String createGlobalizedMessage(String message, String prefix,Localizer localizer){
    try {
    String key = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
    return localizer.getMessage(key);
    } catch (Exception e) {
     return message;
    }
}

/**
 * Splits a name into its text and its trailing run of digits, returning null when the name does
 * not end in a digit. Example: "Step12" gives {"Step", "12"}, and "2024" gives {"", "2024"}
 * because the loop runs down to i = -1. An empty name throws at charAt(-1); getGlobalizedStepName
 * catches that.
 */
final String[] splitStepName(String name) {

    // find non-digit char at the end of the name
    int i = name.length() - 1;
    if(!Character.isDigit(name.charAt(i))) {
     return null;
    }

    // Walks left past the trailing digits. On exit, i is the index of the last non-digit
    // character, or -1 if every character is a digit.
    for (; (i >= 0) && Character.isDigit(name.charAt(i)); i--);
    String[] split = new String[2];
    split[0] = name.substring(0, i + 1);
    split[1] = name.substring(i + 1);

 return split;
}

//Translated method call
final String getGlobalizedStepName(String message,Localizer localizer){
    // Only the text part of a step name is translated, and the digits are appended unchanged.
    // Example: "Step 3" splits into "Step " and "3", looks up "MSG_STEP_NAME_STEP_" (the trailing
    // space becomes an underscore), then appends "3". Names without trailing digits are looked up
    // whole, and any failure returns the name as given.
    try {
     String[] split = splitStepName(message);

     if(split != null) {
      return new StringBuffer().append(createGlobalizedMessage(
        split[0], "MSG_STEP_NAME_", localizer)).append(
        split[1]).toString();
     }

     return createGlobalizedMessage(message, "MSG_STEP_NAME_",localizer);
    } catch(Exception e) {
     return message;
    }
}
/**
 * Reports the page as stale if any of the three resources it was built from has changed since the
 * recorded build timestamps, checked through the servlet context acting as a StaleChecker. The
 * first stale resource found ends the check with true.
 */
public boolean _isStale() {
  weblogic.servlet.jsp.StaleChecker sci
      = (weblogic.servlet.jsp.StaleChecker) getServletConfig()
        .getServletContext();
  File f = null;
  long lastModWhenBuilt = 0L;
if ( sci.isResourceStale( "/opcockpit/MPRConfirm.jsp", 1181761691278L, "8.1.3.0", "GMT-08:00"))
    return true;
if ( sci.isResourceStale( "/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
    return true;
if ( sci.isResourceStale( "/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
    return true;
  return false;
}

/**
 * Performs the same three checks as _isStale, but against a checker passed in. This lets staleness
 * be tested without an instance of the page.
 */
public static boolean _staticIsStale( weblogic.servlet.jsp.StaleChecker sci) {
  File f = null;
  long lastModWhenBuilt = 0L;
if ( sci.isResourceStale( "/opcockpit/MPRConfirm.jsp", 1181761691278L, "8.1.3.0", "GMT-08:00"))
    return true;
if ( sci.isResourceStale( "/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
    return true;
if ( sci.isResourceStale( "/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
    return true;
  return false;
}
   /**
    * The cached bytes were encoded with Cp1252. They are written directly only when that encoding
    * succeeded at class load and the response still uses a compatible single-byte encoding.
    * Otherwise the string itself is printed, so the writer encodes it with the response's real
    * charset. The cast assumes the page writer is a ByteWriter.
    */
   private static void writeText(ServletResponse rsp, JspWriter out, String s, byte[] bytes)
          throws IOException
  {
      if (encodedBytesOk && !hasEncodingChanged(rsp))
          ((weblogic.servlet.jsp.ByteWriter)out).write(bytes, s);
      else
          out.print(s);
  }
   /**
    * Treats ISO-8859-1, Cp1252 and ASCII, under the names listed, as matching the encoding of the
    * cached bytes. Any other charset, including UTF-8 or a null encoding, counts as changed, which
    * forces writeText to print strings.
    */
   private static boolean hasEncodingChanged(ServletResponse rsp)
  {
    String contentEnc = rsp.getCharacterEncoding();
      if(  ("ISO-8859-1".equals(contentEnc))
        || ("Cp1252".equals(contentEnc))
        || ( "ISO8859_1".equals(contentEnc))
        || ("ASCII".equals(contentEnc)  ) )
     {
         return false;
     }

    if("Cp1252".equals(contentEnc))
        return false;

      return true;
  }
   /**
    * Must stay declared above the first toBytes call. Static initializers run in textual order, so
    * a later declaration would reset this flag to true after a failed encoding had cleared it.
    */
   private static boolean encodedBytesOk = true;
  private static final String originalEncoding = "Cp1252";
   private static final  String block0 =  "\r\n";
   /**
    * Returns null when Cp1252 is unavailable, and clears encodedBytesOk so that writeText never
    * touches the null arrays.
    */
   private static byte[] toBytes(String s) {
      try {
          return s.getBytes(originalEncoding);
      }  catch(UnsupportedEncodingException u) {
          // Something is wrong, so lets disable this for efficiency purpose.
          encodedBytesOk = false;
          return null;
      }
  }
   /**
    * Each fragment is stored both as text and as its pre-encoded bytes, and _jspService writes
    * them in numeric order. A fragment's text and its bytes must be changed together, because
    * writeText may emit either one.
    */
   private static final byte[] block0Bytes = toBytes(block0);
   private static final  String block1 =  "\r\n";
   private static final byte[] block1Bytes = toBytes(block1);
   private static final  String block2 =  "\r\n";
   private static final byte[] block2Bytes = toBytes(block2);
   private static final  String block3 =  "\r\n";
   private static final byte[] block3Bytes = toBytes(block3);
   private static final  String block4 =  "\r\n";
   private static final byte[] block4Bytes = toBytes(block4);
   private static final  String block5 =  "\r\n";
   private static final byte[] block5Bytes = toBytes(block5);
   private static final  String block6 =  "\r\n";
   private static final byte[] block6Bytes = toBytes(block6);
   private static final  String block7 =  "\r\n";
   private static final byte[] block7Bytes = toBytes(block7);
   private static final  String block8 =  "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
   private static final byte[] block8Bytes = toBytes(block8);
   private static final  String block9 =  "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
   private static final byte[] block9Bytes = toBytes(block9);
   private static final  String block10 =  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
   private static final byte[] block10Bytes = toBytes(block10);
   private static final  String block11 =  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
   private static final byte[] block11Bytes = toBytes(block11);
   private static final  String block12 =  "\r\n\r\n";
   private static final byte[] block12Bytes = toBytes(block12);
   private static final  String block13 =  "\r\n\r\n";
   private static final byte[] block13Bytes = toBytes(block13);
   private static final  String block14 =  "\r\n";
   private static final byte[] block14Bytes = toBytes(block14);
   private static final  String block15 =  "\r\n";
   private static final byte[] block15Bytes = toBytes(block15);
   private static final  String block16 =  "\r\n";
   private static final byte[] block16Bytes = toBytes(block16);
   private static final  String block17 =  "\r\n";
   private static final byte[] block17Bytes = toBytes(block17);
   private static final  String block18 =  "\r\n";
   private static final byte[] block18Bytes = toBytes(block18);
   private static final  String block19 =  "\r\n";
   private static final byte[] block19Bytes = toBytes(block19);
   private static final  String block20 =  "\r\n";
   private static final byte[] block20Bytes = toBytes(block20);
   private static final  String block21 =  "\r\n";
   private static final byte[] block21Bytes = toBytes(block21);
   private static final  String block22 =  "\r\n\r\n";
   private static final byte[] block22Bytes = toBytes(block22);
   private static final  String block23 =  "\r\n";
   private static final byte[] block23Bytes = toBytes(block23);
   /**
    * This fragment ends inside a JavaScript string literal. The service method prints the Cancel
    * action code right after it, and the next fragments close the literal, so the quotes across
    * fragments must stay balanced.
    */
   private static final  String block24 =  "\r\n\r\n<script language=\"JavaScript\">\r\n<!--\r\nfunction openBrWindow(theURL,winName,features) { //v2.0\r\n\t//window.open(theURL,winName,features);\r\n\twindow_handle = window.open(theURL,winName,features);\r\n\twindow_handle.focus();\r\n\treturn false;\r\n}\r\n\r\nfunction changeAction(theButton) {\r\n\t//alert(theButton.value);\r\n\tvar theForm = document.forms[0];\r\n\tif(theButton.name == \"Cancel\") {\r\n\t\ttheForm.nextUrl.value = \"MPRMain.jsp\";\r\n\t\ttheForm.action = \"MPRControl.jsp?theAction=\"\r\n\t\t\t+ \"";
   private static final byte[] block24Bytes = toBytes(block24);
   private static final  String block25 =  "\";\r\n\t}else if( theButton.name == \"Delete\") {\r\n\t\ttheForm.action = \"MPRControl.jsp?theAction=\"\r\n\t\t\t+ \"";
   private static final byte[] block25Bytes = toBytes(block25);
   private static final  String block26 =  "\"\r\n\t\ttheForm.nextUrl.value = \"MPRControl.jsp?theAction=\"\r\n\t\t\t+ \"";
   private static final byte[] block26Bytes = toBytes(block26);
   private static final  String block27 =  "\";\r\n\t}\r\n\ttheForm.submit();\r\n}\r\n-->\r\n</script>\r\n\r\n\r\n\r\n\r\n<HTML>\r\n<HEAD>\r\n<link rel=\"stylesheet\" href=\"../styles/ccore_am.css\" type=\"text/css\">\r\n<title>\r\nType Of Rules\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
   private static final byte[] block27Bytes = toBytes(block27);
   private static final  String block28 =  "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n\t\t<!--tbauer-->\r\n\t\t<!--\r\n                  <a href=\"javascript:;\" onClick=\"openBrWindow('/ccore/HelpScreens/OM_Rule_Management/rule_management.htm','Help','scrollbars=yes,width=400,height=500')\">\r\n                    <img src=\"/ccore/images/img_btn_help.gif\" width=\"64\" height=\"25\" border=\"0\"/>\r\n                  </a>\r\n\t\t-->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n<form name=\"formX\" method=\"post\" action=\"MPRControl.jsp\">\r\n\t\t    <input type=\"hidden\" name=\"nextUrl\" value=\"\">\r\n\r\n\r\n            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n\t\t\t\t<tr>\r\n\t\t\t\t\t<td class=\"text_small_333333_bold\"> \r\n\t\t\t\t\t";
   private static final byte[] block28Bytes = toBytes(block28);
   private static final  String block29 =  "\r\n\t\t\t\t\t";
   private static final byte[] block29Bytes = toBytes(block29);
   private static final  String block30 =  " <br>\r\n\t\t\t\t\t";
   private static final byte[] block30Bytes = toBytes(block30);
   private static final  String block31 =  "</td>\r\n\t\t\t\t</tr>\r\n\t\t\t</table>\r\n\t\t\t<br>\r\n\r\n\r\n\t\t    <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\" width=\"500\">\r\n                <tr>\r\n                <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"button\" name=\"Delete\" value=\"";
   private static final byte[] block31Bytes = toBytes(block31);
   private static final  String block32 =  "\" onClick=\"changeAction(this)\"></td>\r\n                <td valign=\"bottom\" width=\"96%\">\r\n                    <input class=\"input_button\" type=\"button\" name=\"Cancel\" value=\"";
   private static final byte[] block32Bytes = toBytes(block32);
   private static final  String block33 =  "\" onClick=\"changeAction(this)\"></td>\r\n\t\t\t\t</tr>\r\n             </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
   private static final byte[] block33Bytes = toBytes(block33);
/**
 * Writes the page from top to bottom. Head links and session checks come first, the confirmation
 * text and buttons come last, and each dynamic value is printed between two fixed fragments.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
{
  ServletConfig config = getServletConfig();
  ServletContext application = config.getServletContext();

  javax.servlet.jsp.tagext.Tag activeTag = null;
  Object page = this;
  // Requests a page context that joins the session, with an 8192-character buffer and automatic
  // flushing when the buffer fills.
  PageContext pageContext = JspFactory.getDefaultFactory()
    .getPageContext(this, request, response, null, true,
    8192, true);
  JspWriter out = pageContext.getOut();
  // Kept so the catch block can pop any nested body writers back to the page's own writer before
  // handling the exception.
  JspWriter originalOut = out;
  // Passing true creates a session if none exists, so the session attributes read below are always
  // available.
  HttpSession session = request.getSession(true);

  Localizer I18NM;

  try {
      writeText(response, out, "\r\n", block0Bytes);
      writeText(response, out, "\r\n", block1Bytes);
      writeText(response, out, "\r\n", block2Bytes);
      writeText(response, out, "\r\n", block3Bytes);
      writeText(response, out, "\r\n", block4Bytes);
      writeText(response, out, "\r\n", block5Bytes);
      writeText(response, out, "\r\n", block6Bytes);
      writeText(response, out, "\r\n", block7Bytes);

                     // Picks the Localizer from the request. Every I18NM.getMessage call below
                     // depends on it, so it must be set before the first message is printed.
                     I18NM = ServletHelper.
                               getLocalizerInstance(request);

      writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", block8Bytes);
      // The context path is prepended because rewriteURL returns paths relative to the web
      // application root.
      out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString()));
      writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", block9Bytes);
      // The message catalog script is chosen per locale. The I18NFunctions script linked next is
      // not localized.
      out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString()));
      writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", block10Bytes);
      out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
      writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", block11Bytes);

      writeText(response, out, "\r\n\r\n", block12Bytes);

  // This only affects how request parameters are decoded, and it has to run before any parameter
  // is read to take effect. Nothing above reads parameters.
  request.setCharacterEncoding("UTF-8");

      writeText(response, out, "\r\n\r\n", block13Bytes);
      writeText(response, out, "\r\n", block14Bytes);
      writeText(response, out, "\r\n", block15Bytes);
      writeText(response, out, "\r\n", block16Bytes);
      writeText(response, out, "\r\n", block17Bytes);
      writeText(response, out, "\r\n", block18Bytes);
      writeText(response, out, "\r\n", block19Bytes);

  SessionUser sessionUser = null;

  sessionUser = (SessionUser)session.getAttribute("sessionUser");

  // If sessionUser does not yet exist in session, then create a new one.
  // Use a synchronization block to prevent sessionUser from 
  // getting created multiple times.
  
  if (sessionUser == null) {
      // Double-checked creation: the attribute is read again while holding the session lock. Two
      // concurrent requests on the same session therefore cannot each store their own SessionUser.
      synchronized(session) {
          sessionUser = (SessionUser)session.getAttribute("sessionUser");
          if (sessionUser == null) {
              sessionUser = new SessionUser();
              session.setAttribute ("sessionUser", sessionUser );
          }
      }
  }

      writeText(response, out, "\r\n", block20Bytes);

  // Login failures below are logged under this logger before the exception is thrown.
  ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

  String sUser = sessionUser.getUserId();   
  boolean useSSO;
  String authToken = null;
  int timeoutMin = 0;

  // Single sign-on is on only when the configured value is "true", in any letter case.
  useSSO = ServerConfig.getInstance()
      .getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");

  authToken = (String)session.getAttribute("token");
  // Configured in minutes and converted to seconds when applied. A non-numeric value makes
  // parseInt throw, and the catch at the end hands that exception to the page context.
  timeoutMin = Integer.parseInt(
      ServerConfig.getInstance()
      .getConfig().getElementValue("/session/timeout"));

  // With single sign-on enabled, the request must carry an authenticated principal in the
  // owsm_admin role. Otherwise rendering stops before any session state is touched.
  if (useSSO && ((request.getUserPrincipal() == null) || 
             (!request.isUserInRole("owsm_admin")))) {
      iLOGGER.log(Level.INFO, "User not in role");
      throw new ServletException("No user is logged. Bad JSSO Configuration");
  }      

  // An empty or null user id means the SessionUser was never bound to a login. With single
  // sign-on, a token and access session are created now. Without it, a missing token ends the
  // request with SessionTimeoutException.
  if(sUser == null || sUser.equals("")) {
      if (useSSO) {
          authToken = LoginBean.createSSOSession();
          if(authToken == null) {
              iLOGGER.log(Level.INFO,"Error in SSO creation");
              throw new ServletException("Error creating SSO session");
          }

          iLOGGER.log(Level.INFO,"New user session");
          session.setAttribute("token", authToken);
          // Example: a configured timeout of 30 gives 1800 seconds of allowed inactivity.
          session.setMaxInactiveInterval(timeoutMin*60);
          
          // The SessionUser is reset before the new access session and the container's remote user
          // are bound, so nothing from a previous login stays on it.
          sessionUser.reset();
          AccessSession accessSession =  
                  AccessSessionFactory.getInstance().getSession(authToken);
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(accessSession);
      } else if(authToken == null) {
          throw new SessionTimeoutException();
      }
  } else if (useSSO) {                        
      // An already logged-in user whose session lost its token gets a new token, stored together
      // with the timeout.
      if (authToken == null) {
          if((authToken = LoginBean.createSSOSession()) == null) {
              iLOGGER.log(Level.INFO,"error creating sso session");
              throw new ServletException("Error creating SSO session");
          }
          session.setAttribute("token", authToken);
          session.setMaxInactiveInterval(timeoutMin*60);
      }
      // If the container's authenticated user differs from the stored user id, the SessionUser is
      // reset and rebound with the current token. This stops the session from carrying another
      // user's access.
      if(!sUser.equals(request.getRemoteUser())) {
          iLOGGER.log(Level.INFO,
          "sso user different from session user, auth token available");
          sessionUser.reset();
          AccessSession accessSession =  
             AccessSessionFactory.getInstance().getSession(authToken);
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(accessSession);
      }
  }

      writeText(response, out, "\r\n", block21Bytes);
      writeText(response, out, "\r\n\r\n", block22Bytes);
      writeText(response, out, "\r\n", block23Bytes);
 
  // If mprbean does not yet exist in session, then create a new one.
  // Use a synchronization block to prevent mprbean from
  // getting created multiple times.
  MPRBean mprBean = null;
  // Creates the bean the same way as sessionUser above. The selected rule id read further down
  // comes from this bean, so it must already hold the selection made on an earlier page.
  mprBean = (MPRBean)session.getAttribute("mprBean");
  if (mprBean == null) {
      synchronized(session) {
          mprBean = (MPRBean)session.getAttribute("mprBean");
          if (mprBean == null) {
              mprBean = new MPRBean();
              session.setAttribute ("mprBean", mprBean );
          }
      }
  }

      writeText(response, out, "\r\n\r\n<script language=\"JavaScript\">\r\n<!--\r\nfunction openBrWindow(theURL,winName,features) { //v2.0\r\n\t//window.open(theURL,winName,features);\r\n\twindow_handle = window.open(theURL,winName,features);\r\n\twindow_handle.focus();\r\n\treturn false;\r\n}\r\n\r\nfunction changeAction(theButton) {\r\n\t//alert(theButton.value);\r\n\tvar theForm = document.forms[0];\r\n\tif(theButton.name == \"Cancel\") {\r\n\t\ttheForm.nextUrl.value = \"MPRMain.jsp\";\r\n\t\ttheForm.action = \"MPRControl.jsp?theAction=\"\r\n\t\t\t+ \"", block24Bytes);
      // Cancel posts theAction=5 and sets nextUrl to MPRMain.jsp.
      out.print(String.valueOf(5));
      writeText(response, out, "\";\r\n\t}else if( theButton.name == \"Delete\") {\r\n\t\ttheForm.action = \"MPRControl.jsp?theAction=\"\r\n\t\t\t+ \"", block25Bytes);
      // Delete posts theAction=3. Its nextUrl, printed next, carries theAction=5.
      out.print(String.valueOf(3));
      writeText(response, out, "\"\r\n\t\ttheForm.nextUrl.value = \"MPRControl.jsp?theAction=\"\r\n\t\t\t+ \"", block26Bytes);
      out.print(String.valueOf(5));
      writeText(response, out, "\";\r\n\t}\r\n\ttheForm.submit();\r\n}\r\n-->\r\n</script>\r\n\r\n\r\n\r\n\r\n<HTML>\r\n<HEAD>\r\n<link rel=\"stylesheet\" href=\"../styles/ccore_am.css\" type=\"text/css\">\r\n<title>\r\nType Of Rules\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">", block27Bytes);
      // Fills the headline cell that the preceding fragment leaves open.
      out.print(String.valueOf(I18NM.getMessage("LABELS_MEASUREMENT_PROCESSING_RULES")));
      writeText(response, out, "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n\t\t<!--tbauer-->\r\n\t\t<!--\r\n                  <a href=\"javascript:;\" onClick=\"openBrWindow('/ccore/HelpScreens/OM_Rule_Management/rule_management.htm','Help','scrollbars=yes,width=400,height=500')\">\r\n                    <img src=\"/ccore/images/img_btn_help.gif\" width=\"64\" height=\"25\" border=\"0\"/>\r\n                  </a>\r\n\t\t-->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n<form name=\"formX\" method=\"post\" action=\"MPRControl.jsp\">\r\n\t\t    <input type=\"hidden\" name=\"nextUrl\" value=\"\">\r\n\r\n\r\n            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n\t\t\t\t<tr>\r\n\t\t\t\t\t<td class=\"text_small_333333_bold\"> \r\n\t\t\t\t\t", block28Bytes);

      String selectedRuleId = mprBean.getSelectedRuleId(); 

      writeText(response, out, "\r\n\t\t\t\t\t", block29Bytes);
      // The selected rule id fills {0} of the translated confirmation text. A null id is inserted
      // by MessageFormat as the text "null".
      out.print(String.valueOf(format(I18NM.getMessage("MSG_REQUEST_TO_DELETE_RULE"), new Object[] {selectedRuleId})));
      writeText(response, out, " <br>\r\n\t\t\t\t\t", block30Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_CLICK_ON_DELETE_TO_PROCEED")));
      writeText(response, out, "</td>\r\n\t\t\t\t</tr>\r\n\t\t\t</table>\r\n\t\t\t<br>\r\n\r\n\r\n\t\t    <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\" width=\"500\">\r\n                <tr>\r\n                <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"button\" name=\"Delete\" value=\"", block31Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
      writeText(response, out, "\" onClick=\"changeAction(this)\"></td>\r\n                <td valign=\"bottom\" width=\"96%\">\r\n                    <input class=\"input_button\" type=\"button\" name=\"Cancel\" value=\"", block32Bytes);
      out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")));
      writeText(response, out, "\" onClick=\"changeAction(this)\"></td>\r\n\t\t\t\t</tr>\r\n             </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n", block33Bytes);
  } catch( Throwable __ee ) {
    // Any Throwable from the rendering above ends up here. Nested body writers are popped first,
    // so the page context handles the exception with its original writer.
    while (out != null && out != originalOut) {
        out = pageContext.popBody();
    }
    (( PageContextImpl) pageContext).handlePageException(__ee);
  }
}
}
