package com.taldador.coresv._admin;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionConstants;
import com.taldador.access.AccessSessionFactory;
import com.taldador.access.ResourceRequest;
import com.taldador.access.da.ManagementAccessor;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Servlet behind the Management page. It writes the page for adding group-to-role mappings and,
 * when the form posts back with jspAction, saves the submitted mappings. On full success it
 * redirects; otherwise it shows the page again with the failures listed. StaleIndicator lets the
 * container ask whether the page or its included files changed since this class was built.
 */
public final class __Management extends JspBase implements StaleIndicator {
    /**
     * Helper function to display date time with a style.
     * @param date The date to be displayed
     * @param style The style in which to display the date
     * @param I18NM The Localizer instance
     * @return A String representing the date in the required style
     */
String format_DateTime(Date date, int style, Localizer I18NM) {
                     // A new formatter is built on every call, so each call uses the locale of the
                     // Localizer passed in and no formatter is shared between threads.
                     OraDateFormat  d_format = 
                               OraSimpleDateFormat.getDateTimeInstance(style, 
                               I18NM.getLocale());
                     return d_format.format(date);
}

/**
 * A Helper function that will return a compound globalized message with the input parameters
 * formatted in the compound message.
 * @param globalizedMsg The globalized message that is to be formatted
 * @param arguments An array of <String>Object</String> containing the parameters to be
 * formatted along with the globalized message.
 * @return A formatted globalized compound Msg. This globalized compound message will have
 * the replacemnt placeholders in the input globalized message replaced by the input parameters.
 */
public String format(String globalizedMsg, Object[] arguments)
{
	// MessageFormat treats a single quote as the start of quoted literal text. Without the swap,
	// "Can't add {0}" would keep {0} literally and lose the apostrophe.
	String globalizedCompoundMessage = null;
	// Each apostrophe is hidden as &apos; so MessageFormat passes it through and still replaces
	// the placeholders after it.
	globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
	globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
	// This restores the apostrophes. It also turns any "&apos;" that came in through an argument
	// into a plain apostrophe, which is why escapeHtml emits &#39; and not &apos;.
	globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
	return globalizedCompoundMessage;
	
}

/**
 * Escapes the characters that have a special meaning in HTML.
 */
private static String escapeHtml(String text) {
  // Null passes through unchanged. Every other string is escaped in one pass, so an '&' that was
  // already escaped becomes "&amp;amp;".
  if (text == null) return null;
  StringBuffer escaped = new StringBuffer(text.length());
  for (int i = 0; i < text.length(); i++) {
    char c = text.charAt(i);
    switch (c) {
      case '<': escaped.append("&lt;"); break;
      case '>': escaped.append("&gt;"); break;
      case '&': escaped.append("&amp;"); break;
      case '"': escaped.append("&quot;"); break;
      // &#39; is used here because format() turns "&apos;" back into a raw apostrophe after
      // substitution.
      case '\'': escaped.append("&#39;"); break;
      default: escaped.append(c);
    }
  }
  return escaped.toString();
}

/**
 * This function is used to rewrite URLs to point to the language specific resource files.
 * This function will return a language specific resource file derived from the input relative url path. 
 * The input path should be of the format '/x/y/z/abc.ext'.
 * Language specific resource files for the above input path will be placed at 
 * '/x/y/z/<locale-string>/abc.ext'. For example if the requested locale is 'fr', the resource file
 * should be present at /x/y/z/fr/abc.ext. This function will return the url of the above file which is
 * 'x/y/z/fr/abc.ext'. If the required resource file is not present for the particular file, this 
 * function does the next important thing. It searches for the file abc.ext in the path '/x/y/z/fr'.
 * If the file is found in this folder, it will return the required resource path. If Neither of the above
 * checks are successful, it will return the original input url.
 */
String rewriteURL(String url, HttpServletRequest req, ServletContext application) {
  try {
    Locale loc = req.getLocale();
    // java.io.File is used only to split the path into folder and file name. On a platform whose
    // separator is a backslash, the rebuilt paths contain backslashes, hence the replace('\\',
    // '/') on each candidate.
    java.io.File qf = new java.io.File(url);
    String resName = qf.getName();
    // A bare name with no folder has no parent, so this throws NullPointerException. The catch
    // below then returns the url unchanged.
    String resPath = qf.getParentFile().getPath();
    // The candidates are tried from most to least specific. For "/styles/ccore_am.css" and locale
    // fr_CA they are "/styles/fr_CA/ccore_am.css", then the same path built from language_country,
    // then "/styles/fr/ccore_am.css". A locale with no country gives "fr_" in the second
    // candidate.
    String resPathComplete = (new String(new StringBuffer(resPath).append("/").append(loc.toString())
        .append("/").append(resName))).replace('\\', '/');
    // A resource counts as present when the context returns a non-null stream for it.
    if (application.getResourceAsStream(resPathComplete) != null) return resPathComplete;
    resPathComplete = (new String(new StringBuffer(resPath).append("/").append(loc.getLanguage())
        .append("_").append(loc.getCountry()).append("/").append(resName))).replace('\\', '/');
    if (application.getResourceAsStream(resPathComplete) != null) return resPathComplete;
    resPathComplete = (new String(new StringBuffer(resPath).append("/").append(
                      loc.getLanguage()).append("/").append(resName))).replace('\\', '/');
    if (application.getResourceAsStream(resPathComplete) != null) return resPathComplete;
    // No localized copy exists, so the caller gets the path it passed in.
    return url;
  } catch (Exception e) {
    return url;
  }                               
}

/**
 * This function will append the locale to the message catalog file name. For example if on
 * the <code>Locale = 'fr'</code>, it should be used to localize a file called 'XY.js', then
 * the function will return 'XY_fr.js'. This function will check the existence of the 
 * appended messageCatalog file and only then will return the new message catalog path.
 */
String getMsgCatalogURL(String url, HttpServletRequest req, ServletContext application) {
  try {
    Locale loc = req.getLocale();
    java.io.File qf = new java.io.File(url);
    String resName = qf.getName();
    String resPath = qf.getParentFile().getPath();
    // A file name without a dot makes lastIndexOf return -1, so substring throws and the catch
    // returns the url unchanged.
    String baseName = resName.substring(0, resName.lastIndexOf('.'));
    String extension = resName.substring(resName.lastIndexOf('.') + 1, resName.length());
    // For "/js/messageCatalog.js" and locale fr_CA the candidates are
    // "/js/messageCatalog_fr_CA.js", then the language_country form, then
    // "/js/messageCatalog_fr.js".
    String fcomplete = new String(new StringBuffer(resPath).append("/").append(baseName).
            append("_").append(loc.toString()).append(".").append(extension)).replace('\\', '/');
    if (application.getResourceAsStream(fcomplete) != null) return fcomplete;
    fcomplete = new String(new StringBuffer(resPath).append("/").append(baseName).append("_").
             append(loc.getLanguage()).append("_").append(loc.getCountry()).append(".").append(extension)).replace('\\', '/');
    if (application.getResourceAsStream(fcomplete) != null) return fcomplete;
    fcomplete = new String(new StringBuffer(resPath).append("/").append(baseName).append("_").
            append(loc.getLanguage()).append(".").append(extension)).replace('\\', '/');
    if (application.getResourceAsStream(fcomplete) != null) return fcomplete;
    return url;
  } catch (Exception e) { return url; }
}

/**
 * This function will take a raw message name and create a globalized message
 * out of the raw string. (This function will not replace the tokens
 * present in the message, in parameterized formats.)
 *
 * The function will first replace all ' ' with '_' and prepend to the message name
 * MSG_ to form the final message key. After this it will look in the current
 * message bundle for the message present the key created above and return the
 * globalized message. In case no such nessage is found the raw message itself is returned.
 */
final String createGlobalizedMessage(String messageName, Localizer I18NM) {
  return createGlobalizedMessage(messageName, "MSG_", I18NM);
}

/**
 * This function will take a raw message name and create a globalized message
 * out of the raw string. (This function will not replace the tokens
 * present in the message, in parameterized formats.)
 *
 * The function will first replace all ' ' with '_', upper-case the message name and
 * prepend the given prefix to form the final message key. After this it will look in the current
 * message bundle for the message present the key created above and return the
 * globalized message. In case no such nessage is found the raw message itself is returned.
 */
final String createGlobalizedMessage(String messageName, String resourcePrefix, Localizer I18NM) {
  try {
    // The key is built as prefix plus the upper-cased name with spaces turned into underscores.
    // For example, "add user" with prefix "MSG_" becomes "MSG_ADD_USER".
    String messageNameUpper = messageName.replace(' ', '_').toUpperCase();
    String messageKey = new StringBuffer().append(resourcePrefix).append(messageNameUpper).toString();
    // If building the key or the lookup throws, for example on a null name, the raw name is
    // returned as given.
    return I18NM.getMessage(messageKey);
  } catch (Exception e) {return messageName;}
}

/**
 * This function splits a input step name into two parts. Thereby creating a
 * string array of two elements. The first element is the part of the step name
 * before its trailing digits and the second element is the trailing digits.
 * Any step name that does not end with a digit makes the function return null.
 *
 * For example a2lgt8 will be split to a2lgt and 8.
 */
final String[] splitStepName(String stepName) {
  // The name must be non-empty, since charAt(-1) throws on an empty one. Callers rely on
  // getGlobalizedStepName catching that.
  int len = stepName.length() - 1;
  if (!Character.isDigit(stepName.charAt(len))) return (null);
  // This walks left over the trailing run of digits only. Digits earlier in the name stay in the
  // first part: "step12" gives "step" and "12", and "a2lgt8" gives "a2lgt" and "8".
  int ns = len;
  while(Character.isDigit(stepName.charAt(ns)) && ns >= 0) ns--;
  String[] stepToks = new String[2];
  stepToks[0] = stepName.substring(0, ns + 1);
  stepToks[1] = stepName.substring(ns + 1);
  return stepToks;
}

/**
 * This function will take a raw step name and return the globalized comound string
 * for that step name. In case the step name has a number appended to it at the end.
 * The number will be retained as it and a globalzed string will be found only for the
 * 'nodename' part of the step. 
 *
 * The function will return the globalized message if one is found, if not the raw step 
 * name will be returned.
 */
final String getGlobalizedStepName(String stepName, Localizer I18NM) {
  try {
    String[] stepToks = splitStepName(stepName);
    if (stepToks != null) {
      // Only the text part is looked up, and the number is appended afterwards. This lets "step1"
      // and "step2" share the key MSG_STEP_NAME_STEP.
      return new StringBuffer().append(createGlobalizedMessage(stepToks[0], "MSG_STEP_NAME_", I18NM)).append(stepToks[1]).toString();
    } else return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);
  } catch (Exception e) {return stepName;}
}
  /**
   * The page counts as stale when any one of the page or its two included files is reported stale.
   * This list must match the one in _staticIsStale.
   */
  public boolean _isStale() {
    StaleChecker sci = (StaleChecker) this.getServletConfig().getServletContext();
    java.io.File f = null;
    long lastModWhenBuilt = 0;

    if (sci.isResourceStale("/admin/Management.jsp", 1181761690513L, "8.1.3.0", "GMT-08:00")) return true; 
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true; 
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true; 
    return false;
  }
  public static boolean _staticIsStale(StaleChecker sci) {
    java.io.File f = null;
    long lastModWhenBuilt = 0;

    if (sci.isResourceStale("/admin/Management.jsp", 1181761690513L, "8.1.3.0", "GMT-08:00")) return true; 
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true; 
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true; 
    return false;
  }
/**
 * The pre-encoded UTF-8 bytes are written only while the response charset is still UTF-8 and
 * encoding at class load succeeded. Otherwise the string is printed so the writer encodes it with
 * the current charset. The cast assumes the page writer is a weblogic ByteWriter.
 */
private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws java.io.IOException{ 
  if( encodedBytesOk && !hasEncodingChanged(rsp) ){
    ((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes, block);
  }else{
    out.print(block);
  }
} 
private static boolean hasEncodingChanged(ServletResponse rsp){
  // The comparison is exact and case-sensitive. A null charset or "utf-8" in lower case counts as
  // changed and takes the print path.
  if( "UTF-8".equals(rsp.getCharacterEncoding()) ){
    return false;
  }
  return true;
}
/**
 * This must stay above the first getBytes call. Static initializers run in textual order, so a
 * declaration placed later would reset a false set by a failed getBytes back to true.
 */
private static boolean encodedBytesOk = true;  
private static final String block0 = "\r\n\r\n<html>\r\n<head>\r\n";
private static final String originalEncoding = "UTF-8";
private static byte[] getBytes(String block){
  try {
    return block.getBytes("UTF-8");
  } catch (UnsupportedEncodingException e) {
    // The flag is cleared for the whole class, so every later writeText uses the print path.
    encodedBytesOk = false;
  }
  return null;
} 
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
private static final String block9 = "\r\n";
private static final byte[] block9Bytes = getBytes(block9);
private static final String block10 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
private static final byte[] block10Bytes = getBytes(block10);
private static final String block11 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
private static final byte[] block11Bytes = getBytes(block11);
private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
private static final byte[] block12Bytes = getBytes(block12);
private static final String block13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
private static final byte[] block13Bytes = getBytes(block13);
private static final String block14 = "\r\n\r\n";
private static final byte[] block14Bytes = getBytes(block14);
private static final String block15 = "\r\n\r\n";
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
private static final String block24 = "\r\n<title>";
private static final byte[] block24Bytes = getBytes(block24);
private static final String block25 = "</title>\r\n<script src=\"../js/I18NFunctions.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
private static final byte[] block25Bytes = getBytes(block25);
private static final String block26 = "\r\n";
private static final byte[] block26Bytes = getBytes(block26);
private static final String block27 = "\r\n<script language=\"JavaScript\" src=\"../js/Management.js\"></script>\r\n<script language=\"JavaScript\">\r\nvar selectArr = new Array();\r\n\r\n//array contains dropdown box\r\nselectArr.push('<select style=\"width: 240px\" class=\"text_small_black\">');\r\n";
private static final byte[] block27Bytes = getBytes(block27);
private static final String block28 = "selectArr.push('<option value=\"";
private static final byte[] block28Bytes = getBytes(block28);
private static final String block29 = "\">";
private static final byte[] block29Bytes = getBytes(block29);
private static final String block30 = "</option>');";
private static final byte[] block30Bytes = getBytes(block30);
private static final String block31 = "\r\nselectArr.push(\"</select>\");\r\nvar selectStr = selectArr.join('');\r\n</script>\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"\r\n\theight=\"100%\">\r\n\t<tr>\r\n\t\t<td height=\"18\" width=\"18\"><img\r\n\t\t\tsrc=\"../images/img_contentborder_TL_04.gif\" width=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../images/img_contentborder_T_04.gif\"></td>\r\n\t\t<td width=\"18\"><img src=\"../images/img_contentborder_TR_04.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td background=\"../images/img_contentborder_L_04.gif\"></td>\r\n\t\t<td valign=\"top\">\r\n\r\n\r\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\r\n\t\t\t<tr>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t\t<td valign=\"top\"><!--Begin Table for Content Headline (Page Title)-->\r\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_black\" valign=\"top\" nowrap colspan=\"2\"><a\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\"></a><a href=\"Support.jsp\">";
private static final byte[] block31Bytes = getBytes(block31);
private static final String block32 = "</a>&nbsp;&gt;&nbsp;<a\r\n\t\t\t\t\t\t\thref=\"ListGroupRole.jsp\">";
private static final byte[] block32Bytes = getBytes(block32);
private static final String block33 = "</a>&nbsp;&gt;&nbsp;";
private static final byte[] block33Bytes = getBytes(block33);
private static final String block34 = "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\">";
private static final byte[] block34Bytes = getBytes(block34);
private static final String block35 = "</td>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" align=\"left\"><a\r\n\t\t\t\t\t\t\thref=\"javascript:;\"\r\n\t\t\t\t\t\t\tonClick=\"openBrWindow('";
private static final byte[] block35Bytes = getBytes(block35);
private static final String block36 = "/help/CMHelp.jsp?cid=Management','Help','scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t";
private static final byte[] block36Bytes = getBytes(block36);
private static final String block37 = "</a></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\r\n\t\t\t\t";
private static final byte[] block37Bytes = getBytes(block37);
private static final String block38 = "\r\n\t\t\t\t<table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";
private static final byte[] block38Bytes = getBytes(block38);
private static final String block39 = "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td>\r\n\t\t\t\t\t\t<ul>\r\n\t\t\t\t\t\t\t";
private static final byte[] block39Bytes = getBytes(block39);
private static final String block40 = "\r\n\t\t\t\t\t\t\t<li class=\"text_small_black\">";
private static final byte[] block40Bytes = getBytes(block40);
private static final String block41 = " <font class=\"text_small_333333_bold\">";
private static final byte[] block41Bytes = getBytes(block41);
private static final String block42 = "</font></li>\r\n\t\t\t\t\t\t\t";
private static final byte[] block42Bytes = getBytes(block42);
private static final String block43 = "\r\n\t\t\t\t\t\t</ul>\r\n\t\t\t\t\t\t</td>\r\n\t\t\t\t\t</tr>\r\n\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" valign=\"bottom\" height=\"29\"><input\r\n\t\t\t\t\t\t\ttype=\"button\" class=\"input_button\" name=\"jspAction\" value=\"";
private static final byte[] block43Bytes = getBytes(block43);
private static final String block44 = "\"\r\n\t\t\t\t\t\t\tonclick=\"location.replace('ListGroupRole.jsp');return false;\"></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t";
private static final byte[] block44Bytes = getBytes(block44);
private static final String block45 = " <!--End Table for Content Headline (Page Title)--> <!--Begin Table for Buttons-->\r\n\t\t\t\t<table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" align=\"right\" width=\"554\"></td>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" align=\"right\" width=\"144\"><input\r\n\t\t\t\t\t\t\tonclick=\"addNew()\" type=\"button\" value=\"";
private static final byte[] block45Bytes = getBytes(block45);
private static final String block46 = "\"\r\n\t\t\t\t\t\t\tclass=\"input_button\"></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<br />\r\n\t\t\t\t<span class=\"text_small_black\"><b>";
private static final byte[] block46Bytes = getBytes(block46);
private static final String block47 = "</b></span> <br />\r\n\t\t\t\t<br />\r\n\t\t\t\t<form>\r\n\t\t\t\t<table id=\"content\" width=\"700\" cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t<col class=\"text_small_black\">\r\n\t\t\t\t\t<col class=\"text_small_black\">\r\n\t\t\t\t\t<col class=\"text_small_black\">\r\n\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"column_header\">";
private static final byte[] block47Bytes = getBytes(block47);
private static final String block48 = "(*)</td>\r\n\t\t\t\t\t\t<td class=\"column_header\">";
private static final byte[] block48Bytes = getBytes(block48);
private static final String block49 = "</td>\r\n\t\t\t\t\t\t<td class=\"column_header\">";
private static final byte[] block49Bytes = getBytes(block49);
private static final String block50 = "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<script language=\"JavaScript\">\r\n\t\t\t\t\t\tidCntr = document.getElementById(\"content\").tBodies[0].rows.length;\r\n\t\t\t\t\t\taddNew();\r\n\t\t\t\t\t</script>\r\n\t\t\t\t</table>\r\n\t\t\t\t<br />\r\n\t\t\t\t<input type=\"button\" class=\"input_button\" value=\"";
private static final byte[] block50Bytes = getBytes(block50);
private static final String block51 = "\" onclick=\"SubmitForm();\" />\r\n\t\t\t\t<input type=\"button\" class=\"input_button\" name=\"jspAction\" value=\"";
private static final byte[] block51Bytes = getBytes(block51);
private static final String block52 = "\"\r\n\t\t\t\t\tonclick=\"location.replace('common/CustomMessage.jsp?header=";
private static final byte[] block52Bytes = getBytes(block52);
private static final String block53 = "&message=";
private static final byte[] block53Bytes = getBytes(block53);
private static final String block54 = "&target=../ListGroupRole.jsp');return false;\">\r\n\r\n\t\t\t\t</form>\r\n\t\t\t\t";
private static final byte[] block54Bytes = getBytes(block54);
private static final String block55 = "</td>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t</tr>\r\n\t\t</table>\r\n\r\n\r\n\r\n\r\n\r\n\t\t</td>\r\n\t\t<td background=\"../images/img_contentborder_R_04.gif\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td height=\"18\"><img src=\"../images/img_contentborder_BL_04.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../images/img_contentborder_B_04.gif\"></td>\r\n\t\t<td><img src=\"../images/img_contentborder_BR_04.gif\" width=\"18\"\r\n\t\t\theight=\"18\" /></td>\r\n\t</tr>\r\n</table>\r\n<form method=\"POST\" action=\"Management.jsp\"><input type=\"hidden\"\r\n\tname=\"jspAction\" value=\"saveChanges\" /> <input type=\"hidden\"\r\n\tname=\"mappingArr\" value=\"\" /></form>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n\r\n\r\n";
private static final byte[] block55Bytes = getBytes(block55);
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    ServletConfig config       = getServletConfig();
    ServletContext application = config.getServletContext();

    JspWriter out = null;
    Object page = this;
    JspWriter _originalOut;
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
     Tag _activeCustomTag = null;
    _jspxFactory = JspFactory.getDefaultFactory();
    // The page context is created with a session, an 8192-character buffer and autoflush. The
    // redirect after saving needs nothing committed yet, and the head written before it fits well
    // inside that buffer.
    pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type","text/html; charset=UTF-8");
    out = pageContext.getOut();
    _originalOut = out;
    // A session is created if absent, so the synchronized block below always has an object to
    // lock.
    final javax.servlet.http.HttpSession session = request.getSession( true );
    try {
response.setContentType("text/html; charset=UTF-8");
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


 	Localizer I18NM = ServletHelper.getLocalizerInstance(request);

writeText(response, out, block10, block10Bytes);
out.print(String.valueOf("" + request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application)));
writeText(response, out, block11, block11Bytes);
out.print(String.valueOf("" + request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application)));
writeText(response, out, block12, block12Bytes);
out.print(String.valueOf("" + request.getContextPath() + "/js/I18NFunctions.js"));
writeText(response, out, block13, block13Bytes);
writeText(response, out, block14, block14Bytes);
 
// This must run before the first getParameter call (the jspAction check below). Otherwise the
// submitted parameters are decoded with the container's default charset.
request.setCharacterEncoding("UTF-8");


/**
 * This file is included on all pages that use SessionUser
 * It checks if there is a valid session user and if not
 * throws a SessionTimeoutException.
 */

writeText(response, out, block15, block15Bytes);
writeText(response, out, block16, block16Bytes);
writeText(response, out, block17, block17Bytes);
writeText(response, out, block18, block18Bytes);
writeText(response, out, block19, block19Bytes);
writeText(response, out, block20, block20Bytes);
writeText(response, out, block21, block21Bytes);

	SessionUser sessionUser = null;
	// Check the Session User
	sessionUser = (SessionUser) session.getAttribute( "sessionUser" );
	// The attribute is checked a second time under the session lock. Two concurrent requests
	// therefore cannot each store their own SessionUser.
	if ( sessionUser == null) {
		// create a new SessionUser and add it to the session
		// synch on the session to avoid threading problems
		synchronized ( session ) { // sync and check again
			sessionUser = (SessionUser) session
					.getAttribute( "sessionUser" );
			if (sessionUser == null) {
				sessionUser = new SessionUser();
				session.setAttribute( "sessionUser", sessionUser );
			}
		}
	}

writeText(response, out, block22, block22Bytes);

ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
String sUser = sessionUser.getUserId();
// Any value equal to "true" ignoring case turns SSO on.
boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
String authToken = (String) session.getAttribute("token");
// The configured timeout is in minutes. A non-numeric value throws here and reaches the page
// exception handler.
int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

// With SSO on, a request without a principal in role owsm_admin is refused before any session
// state is touched.
if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))){
	iLOGGER.log(Level.INFO, "User not in role");
	throw new ServletException("No user is logged. Bad JSSO Configuration"); 
}else if(sUser != null && !sUser.equals("")) { // check if session user is available & valid.
	
	if (useSSO ){
		if (authToken == null){
			authToken = LoginBean.createSSOSession();
			if(authToken == null){
				iLOGGER.log(Level.INFO, "error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
			session.setAttribute("token",authToken);
			// setMaxInactiveInterval takes seconds, so a configured 30 minutes becomes 1800.
			session.setMaxInactiveInterval(60*timeoutMin);
		}

		// When SSO reports a different remote user than the one stored, the session user is
		// cleared and rebound to the remote user under the existing token.
		if (!(sUser.equals(request.getRemoteUser()))){
			iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
	}

}else if(useSSO){
	// With SSO on and no user id in the session, a new SSO session is created and the session user
	// is rebuilt from the remote user.
	authToken = LoginBean.createSSOSession();
	if(authToken == null){
		iLOGGER.log(Level.INFO, "Error in SSO creation");
		throw new ServletException("Error creating SSO session");
	}

	iLOGGER.log(Level.INFO, "New user session");
	session.setAttribute("token",authToken);
	session.setMaxInactiveInterval(60*timeoutMin);
			
	sessionUser.reset(); // reset so we can start over fresh with user values
	AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
	sessionUser.setUserId(request.getRemoteUser());
	sessionUser.setAccessSession(accessSession);
}
else if( authToken ==  null){
	// Without SSO, a session that has neither a user id nor a token counts as expired.
	throw new SessionTimeoutException();
}
writeText(response, out, block23, block23Bytes);
writeText(response, out, block24, block24Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_MANAGEMENT")));
writeText(response, out, block25, block25Bytes);
writeText(response, out, block26, block26Bytes);


// Set when saving at least one of the submitted group-role mappings failed
boolean pageError = false;

AccessSessionFactory factory = AccessSessionFactory.getInstance();
// The token is read again here because the SSO branches above may have just stored a new one.
AccessSession accessSession = factory.getSession((String)session.getAttribute("token"));
ResourceRequest resRequest = new ResourceRequest();
resRequest.setResourceType(ResourceRequest.MENU_TYPE);
resRequest.setOperation(AccessSessionConstants.ADD_DELETE_DOMAIN_ADMIN_GRP);
String dbStore = null;

// The provider name picks the store label shown in the MSG_ENTER_GRP_NAME message. Any other
// provider leaves dbStore null, and MessageFormat prints it as "null".
if( factory.getAuthProvider(I18NM).getProvider().equals("DB_PROVIDER") 
    || factory.getAuthProvider(I18NM).getProvider().equals("GROUP_HEIRARCHY")){
  dbStore = "Database" ;
} 
else if( factory.getAuthProvider(I18NM).getProvider().equals("USER_HEIRARCHY")){
  dbStore = "LDAP" ;
}





String[] GRP_ROLE_RESULTS = null;
String[] roleMapping = null;
ManagementAccessor ma = new ManagementAccessor();
if (request.getParameter("jspAction") != null ) {// submit button press in form
	// mappingArr carries the submitted mappings separated by commas, with ';' between the fields
	// of each entry. An empty value still yields one empty entry.
	GRP_ROLE_RESULTS = request.getParameter("mappingArr").split(",");
	roleMapping = ma.addGroupRoleMappings(GRP_ROLE_RESULTS,I18NM);

	boolean isAllSuccess = true;
	// A single result other than "SUCCESS" keeps the user on this page with the failures listed,
	// instead of redirecting.
	for (int i = 0; i < roleMapping.length; i++){
		if(!roleMapping[i].equals("SUCCESS")){
			isAllSuccess = false;
			break;
		}
	}

	if(isAllSuccess){
		response.sendRedirect(I18NM.encodeURL("common/CustomMessage.jsp?header="+I18NM.getMessage("LABELS_GRP_ROLE_MAPPING")+"&message="+I18NM.getMessage("MSG_GRP_ROLE_MAPPING_SUCCESS_ADDED")+"&target=../ListGroupRole.jsp"));
		// The page stops here, because the redirect replaces everything buffered so far.
		return;
	}
	
	pageError = true;
}
writeText(response, out, block27, block27Bytes);


// getRoles receives true when the user is not authorized for ADD_DELETE_DOMAIN_ADMIN_GRP.
List roleLabelDisplay = ma.getRoles(!accessSession.isAuthorized(resRequest, I18NM));
ma.getGroupRoleMappings();

String[] roleSplitValue;



// each role is "<value>:<label>" and becomes one option of the dropdown array
int vLen = roleLabelDisplay.size();
for (int i = 0; i < vLen; i++) {
	
	// Each entry has the form "<value>:<label>". An entry without a colon makes roleSplitValue[1]
	// throw, and text after a second colon is dropped.
	roleSplitValue = ((String)roleLabelDisplay.get(i)).split(":");
	

 	
		// These literals must stay equal to block28, block29 and block30. The byte path writes the
		// arrays, and the fallback path writes these strings.
		writeText(response, out, "selectArr.push('<option value=\"", block28Bytes);
		out.print(String.valueOf(roleSplitValue[0]));
		writeText(response, out, "\">", block29Bytes);
		out.print(String.valueOf(roleSplitValue[1]));
		writeText(response, out, "</option>');", block30Bytes);
      
   
    
}
writeText(response, out, block31, block31Bytes);
out.print(String.valueOf(I18NM.getMessage("LABELS_CA")));
writeText(response, out, block32, block32Bytes);
out.print(String.valueOf(I18NM.getMessage("LABELS_GRP_ROLES")));
writeText(response, out, block33, block33Bytes);
out.print(String.valueOf(I18NM.getMessage("BTN_ADD_NEW_GROUP_ROLE")));
writeText(response, out, block34, block34Bytes);
out.print(String.valueOf(I18NM.getMessage("LABELS_GRP_ROLE_MAPPING")));
writeText(response, out, block35, block35Bytes);
out.print(String.valueOf(request.getContextPath()));
writeText(response, out, block36, block36Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
writeText(response, out, block37, block37Bytes);


// pageError is set only after a submitted save, so roleMapping and GRP_ROLE_RESULTS are non-null
// inside this branch.
if (pageError) {// had error from previous save(loop thru res strings)


writeText(response, out, block38, block38Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_GRP_ROLE_MAPPING_FAILED")));
writeText(response, out, block39, block39Bytes);


for (int i = 0; i < roleMapping.length; i++){


	if(!roleMapping[i].equals("SUCCESS")){
		// Results and submitted entries are matched by the same index i. Fields 0 and 2 of the
		// entry fill the two placeholders of the failure message.
		String[] tmpVals = GRP_ROLE_RESULTS[i].split(";");
		writeText(response, out, block40, block40Bytes);
out.print(String.valueOf( format(I18NM.getMessage("MSG_ADD_MAPPING_FOR_GRP_NAME_FAILED"), new Object[]{escapeHtml(tmpVals[0]),escapeHtml(tmpVals[2])}) ));
writeText(response, out, block41, block41Bytes);
out.print(String.valueOf(roleMapping[i]));
writeText(response, out, block42, block42Bytes);

	}
}

writeText(response, out, block43, block43Bytes);
out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
writeText(response, out, block44, block44Bytes);
} else {// no error

writeText(response, out, block45, block45Bytes);
out.print(String.valueOf(I18NM.getMessage("BTN_ADD_GRP")));
writeText(response, out, block46, block46Bytes);
out.print(String.valueOf( format(I18NM.getMessage("MSG_ENTER_GRP_NAME"), new Object[]{dbStore}) ));
writeText(response, out, block47, block47Bytes);
out.print(String.valueOf(I18NM.getMessage("LABELS_GROUP_NAME")));
writeText(response, out, block48, block48Bytes);
out.print(String.valueOf(I18NM.getMessage("LABELS_ROLE_NAME")));
writeText(response, out, block49, block49Bytes);
out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")));
writeText(response, out, block50, block50Bytes);
out.print(String.valueOf(I18NM.getMessage("BTN_SAVE")));
writeText(response, out, block51, block51Bytes);
out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")));
writeText(response, out, block52, block52Bytes);
// The header and message text are URL-encoded because they become query values of the
// CustomMessage link.
out.print(String.valueOf(I18NM.encodeURL(I18NM.getMessage("LABELS_GRP_ROLE_MAPPING"))));
writeText(response, out, block53, block53Bytes);
out.print(String.valueOf(I18NM.encodeURL(I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED"))));
writeText(response, out, block54, block54Bytes);

}

writeText(response, out, block55, block55Bytes);
    } catch( Throwable t ){
      while ((out != null) && (out != _originalOut))out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(t);
    }
  
  }

  }
