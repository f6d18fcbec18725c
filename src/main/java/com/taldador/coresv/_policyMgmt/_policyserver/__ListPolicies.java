/*
 * Renders the policy page for one enforcement component and runs the actions that change its
 * policy set, all inside _jspService. A request first gets localized stylesheet and script links.
 * It then passes session and single sign-on checks that bind a SessionUser, and picks up the
 * session's PolicySetBean and AgentBean and the application's LoggerBean. The jspAction parameter
 * selects loading a component, deleting a policy, committing the set, adding a URL mapping or
 * simply redisplaying; a delete and a failed commit redirect and stop there. Everything after that
 * writes fixed markup blocks, each kept both as a String and as UTF-8 bytes, mixed with localized
 * messages and with links shown only when AccessSession authorizes each operation.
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
import com.taldador.policymanager.sdk.policy.PolicyAttachment;
import com.taldador.policymanager.sdk.policy.PolicyAttachmentSet;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PolicyBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;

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

public final class __ListPolicies
  extends JspBase
  implements StaleIndicator
{


   /**
    * Formats date in the Localizer's locale, using the date-and-time formatter that
    * OraSimpleDateFormat returns for the given style; the same style value is passed straight
    * through.
    */
   String format_DateTime(Date date,int style,Localizer I18NM) {
    OraDateFormat f;

    f = OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());

    return f.format(date);
  }


 /**  This method is use to format the strings with params.
  * Some of the strings contain single quotes, such as
  * "Agent's policy set".
  * MessageFormat would remove such single quotes, so they are
  * escaped before formatting and restored afterwards.
  **/
 public  String format(String globalizedMsg,Object[] params){
         // Turning every quote into &apos; stops MessageFormat from treating it as the start of
         // quoted text, so placeholders after it are still filled. Example: "Agent's {0}" with
         // {"P1"} becomes "Agent&apos;s {0}", then "Agent&apos;s P1", then "Agent's P1".
         globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
         String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,params);
         // The restore runs over the whole result, so an &apos; that arrived inside params also
         // comes out as a plain quote.
         globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
         return globalizedCompoundMessage;
  }

  /**
   * Replaces the five characters that have meaning in HTML text and attribute values with
   * entities, one character at a time; null gives null. Example: a"b<c becomes a&quot;b&lt;c. It
   * is used for ids, policy names, endpoint patterns and the delete link printed below.
   */
  private static String escapeHtml(String s) {
    if (s == null) return null;
    // Capacity starts at the input length; entities only make the result longer, and StringBuffer
    // grows as needed.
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
   * rewriteURL method for JSP, This method implements cascading and replaces an
   * url in a JSP with cascaded one if it exists
   * @param  url  url / file that has to be checked
   * @param  request  HTTPServletRequest object
   * @param  ctxt  ServletContext for reading resources from webapp using getResourceAsStream
   *
   **/
  String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
      // Tries three locale folders next to the file, from most to least specific, and returns the
      // first one the servlet context can open. Example for /styles/ccore_am.css with locale
      // fr_CA: /styles/fr_CA/ccore_am.css, then the same path again (Locale.toString() adds
      // nothing beyond language_country unless there is a variant), then /styles/fr/ccore_am.css,
      // and otherwise the input unchanged.
      try {
          Locale loc = request.getLocale();
          File hfile = new File(url);
          String fn = hfile.getName();
          // A url with no parent directory makes getParentFile() return null; the resulting
          // NullPointerException lands in the catch and the url is returned unchanged.
          String dn = hfile.getParentFile().getPath();


          // look for en_US kind of language directory
          String f = (new StringBuffer(dn).append("/").append(loc.toString()).append("/").append(fn)).toString();
          // File paths use the platform separator, so backslashes become forward slashes before
          // the path goes to the servlet context, whose resource paths use '/'.
          f = new String(f).replace('\\','/');
          // getResourceAsStream returns null when the web application has no such resource, and
          // that null is the only existence test used here.
          if (ctxt.getResourceAsStream(f) != null) return f;


          // look for language_country kind of language directory
          f = (new StringBuffer(dn).append("/").append(loc.getLanguage()).append("_").append(loc.getCountry()).append("/").append(fn)).toString();
          f = new String(f).replace('\\','/');
          if (ctxt.getResourceAsStream(f) != null) return f;


          // look for 'en' kind of language directory
          f = (new StringBuffer(dn).append("/").append(loc.getLanguage()).append("/").append(fn)).toString();
          f = new String(f).replace('\\','/');
          if (ctxt.getResourceAsStream(f) != null) return f;


          // Return the original if none is found
          return url;
      }
      catch (Exception e) {
         // any exceptions means just return the url
         return url;
      }
  }


  /**
   * getMsgCatalogURL method for JSP, This method implements getting
   * messageCatalog in particular locale and replaces the url for a message catalog in a JSP
   * @param  url  url / file that has to be checked
   * @param  request  HTTPServletRequest object
   * @param  ctxt  ServletContext for reading resources from webapp using getResourceAsStream
   *
   **/
  String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
      // Looks for a locale-suffixed copy of the file in the same folder, not in a locale
      // subfolder. Example for /js/messageCatalog.js with de_DE: /js/messageCatalog_de_DE.js, the
      // same name again, then /js/messageCatalog_de.js, and otherwise the input unchanged.
      try {
          Locale loc = request.getLocale();
          File hfile = new File(url);
          String fn = hfile.getName();
          String dn = hfile.getParentFile().getPath();
          // The name is split at its last dot, so a.b.js gives a.b and js; a name with no dot
          // makes substring(0, -1) throw, and the catch returns the url.
          String fn_before = fn.substring(0, fn.lastIndexOf('.'));
          String fn_after = fn.substring(fn.lastIndexOf('.')+1, fn.length());



          // check for the existencen of file based on lang_country (En_US) or lang(En)
          // look for name_en_US kind of file
          String f = (new StringBuffer(dn).append("/").append(fn_before).append("_").append(loc.toString()).append(".").append(fn_after)).toString();
          f = new String(f).replace('\\','/');
          if (ctxt.getResourceAsStream(f) != null) return f;


          // look for name_language_country kind of file
          f = (new StringBuffer(dn).append("/").append(fn_before).append("_").append(loc.getLanguage()).append("_").append(loc.getCountry()).append(".").append(fn_after)).toString();
          f = new String(f).replace('\\','/');
          if (ctxt.getResourceAsStream(f) != null) return f;


          // look for name_en kind of file
          f = (new StringBuffer(dn).append("/").append(fn_before).append("_").append(loc.getLanguage()).append(".").append(fn_after)).toString();
          f = new String(f).replace('\\','/');
          if (ctxt.getResourceAsStream(f) != null) return f;


          // Return the original if none is found
          return url;
      }
      catch (Exception e) {
         // any exceptions means just return the url
         return url;
      }
  }


  /**
   * This method creates a globalization message from the key.
   */
  final String createGlobalizedMessage(String key, Localizer I18NM)
  {
     // Delegates with the MSG_ prefix, so the key "policy set" is looked up as MSG_POLICY_SET.
     return createGlobalizedMessage(key,"MSG_",I18NM);
  }
  /**
   * returns globalized messge from the key.
   *
   */
  final String createGlobalizedMessage(String key, String prefix, Localizer I18NM)
    {
       try {
	         // Spaces become underscores and letters become upper case, so key "my key" with
	         // prefix MSG_ becomes MSG_MY_KEY; toUpperCase uses the JVM's default locale.
	         String m = key.replace(' ','_').toUpperCase();
	         String resKey = new StringBuffer(prefix).append(m).toString();

	         // If the lookup throws, the catch returns the raw key, so the page shows untranslated
	         // text instead of failing.
	         String msg =I18NM.getMessage(resKey);
	         return msg;
       }
	     catch (Exception e) {
	       return key;
	     }
    }
  /**
   * This method break a step name into two parts. The first part is the logical
   * name of the step and the second part is an integer step number. The numeric
   * part is optional.
   */
  final String [] splitStepName(String stepName){
    // Scans backwards from the last character over the trailing digits. Example: Sign12 starts at
    // index 5, stops at index 3 ('n') and returns {"Sign", "12"}. Sign returns null because its
    // last character is not a digit.
    int numStart = stepName.length()-1;
    if (!Character.isDigit(stepName.charAt(numStart))) {
      return null;
    }
    for(;Character.isDigit(stepName.charAt(numStart)) && numStart >=0;numStart--);
    String [] strArray= new String[2];
    // numStart ends on the last non-digit character, so the number starts at numStart+1.
    strArray[0]=stepName.substring(0,numStart+1);
    strArray[1]=stepName.substring(numStart+1);
    return strArray;

  }

  /**
   * Localizes only the name part, under the MSG_STEP_NAME_ prefix, and appends the original
   * digits. Sign12 therefore becomes the text for MSG_STEP_NAME_SIGN followed by 12; a name with
   * no trailing number is looked up whole.
   */
  final String getGlobalizedStepName(String stepName, Localizer I18NM) {
    try{
	  String[] strArray=splitStepName(stepName);
	  if(strArray!=null){
       return new StringBuffer(createGlobalizedMessage(strArray[0], "MSG_STEP_NAME_", I18NM)).
      		append(strArray[1]).toString();
	  }
	  return  createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);
    }
     catch (Exception e) {
       // Any exception, such as charAt(-1) on an empty name, returns the step name as given.
       return stepName;
     }

  }
  /**
   * Returns true as soon as the checker reports the page source or either included file as stale
   * against the values recorded here, and false only when all three are current. The servlet
   * context is cast to StaleChecker, so it must implement that interface.
   */
  public boolean _isStale()  {
    StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
    File f = null;
    long lastModWhenBuilt = 0;
    if (sci.isResourceStale("/policyMgmt/policyserver/ListPolicies.jsp", 1181761691606L, "8.1.3.0", "GMT-08:00")) return true;


    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;

    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;



    return false;
  }


  /**
   * Makes the same three checks as _isStale for a caller that holds a StaleChecker but no instance
   * of this page; the two lists have to stay identical.
   */
  public static boolean _staticIsStale(StaleChecker sci) {
    File f = null;
    long lastModWhenBuilt = 0;
    if (sci.isResourceStale("/policyMgmt/policyserver/ListPolicies.jsp", 1181761691606L, "8.1.3.0", "GMT-08:00")) return true;


    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;

    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;



    return false;
  }


  /**
   * Becomes false for the rest of the run if UTF-8 encoding ever fails in getBytes. It is declared
   * above the block fields, so its initializer runs first and cannot overwrite a false that is set
   * while those fields are built.
   */
  private static boolean encodedBytesOk = true;
  private static final String originalEncoding = "UTF-8";

  /**
   * Writes one static block, either as its pre-encoded bytes through ByteWriter or as text through
   * out.print. The byte path skips encoding on every request but is correct only while the
   * response charset is the UTF-8 the bytes were made with, and its cast requires out to be a
   * ByteWriter.
   */
  private static void writeText(ServletResponse rsp, JspWriter out, String str, byte[] ba)
    throws IOException
  {
    if (encodedBytesOk && !hasEncodingChanged(rsp)) {
      ((ByteWriter)out).write(ba, str);
    }
    else {
      // The text path lets the writer encode in whatever charset the response now uses.
      out.print(str);
    }
  }
  /**
   * Compares case-sensitively against exactly UTF-8, so null or a different spelling such as utf-8
   * counts as changed. That sends writeText down the print path, which still gives correct output.
   */
  private static boolean hasEncodingChanged(ServletResponse rsp) {
    String curEnc = rsp.getCharacterEncoding();
    if ("UTF-8".equals(curEnc)) return false;
    return true;
  }

  /**
   * Encodes each static block once, at class load. On failure it returns null and clears
   * encodedBytesOk, so writeText never takes the byte path with that null array.
   */
  private static final byte[] getBytes(String s) {
    try {
      return s.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException uee) {
      // Clearing the flag affects every block, not just the one that failed, because writeText
      // checks only the flag.
      encodedBytesOk = false;
      return null;
    }
  }




  /**
   * Static markup in output order; each String is paired with its UTF-8 bytes so writeText can use
   * either form.
   */
  private static final String block0 = "\r\n\r\n<html>\r\n<head>\r\n\r\n";
  private static final byte[]  block0Bytes = getBytes(block0);







  /**
   * Many blocks are only line breaks that fall between stretches of page code; they are still
   * written, so the response keeps the same whitespace.
   */
  private static final String block1 = "\r\n";
  private static final byte[]  block1Bytes = getBytes(block1);
  private static final String block2 = "\r\n";
  private static final byte[]  block2Bytes = getBytes(block2);
  private static final String block3 = "\r\n";
  private static final byte[]  block3Bytes = getBytes(block3);
  private static final String block4 = "\r\n";
  private static final byte[]  block4Bytes = getBytes(block4);
  private static final String block5 = "\r\n";
  private static final byte[]  block5Bytes = getBytes(block5);
  private static final String block6 = "\r\n";
  private static final byte[]  block6Bytes = getBytes(block6);
  private static final String block7 = "\r\n";
  private static final byte[]  block7Bytes = getBytes(block7);
  private static final String block8 = "\r\n";
  private static final byte[]  block8Bytes = getBytes(block8);
  private static final String block9 = "\r\n";
  private static final byte[]  block9Bytes = getBytes(block9);
  private static final String block10 = "\r\n";
  private static final byte[]  block10Bytes = getBytes(block10);
  private static final String block11 = "\r\n";
  private static final byte[]  block11Bytes = getBytes(block11);
  private static final String block12 = "\r\n";
  private static final byte[]  block12Bytes = getBytes(block12);


  /**
   * Ends inside an href attribute; the context path and the localized stylesheet path are printed
   * between this block and the next.
   */
  private static final String block13 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[]  block13Bytes = getBytes(block13);
  /**
   * Closes the stylesheet link and opens the script tag for the message catalog, whose src is
   * printed next.
   */
  private static final String block14 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[]  block14Bytes = getBytes(block14);
  /**
   * Opens the script tag for I18NFunctions.js, whose src is printed between this block and
   * block16.
   */
  private static final String block15 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[]  block15Bytes = getBytes(block15);
  private static final String block16 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[]  block16Bytes = getBytes(block16);
  private static final String block17 = "\r\n\r\n";
  private static final byte[]  block17Bytes = getBytes(block17);

  private static final String block18 = "\r\n\r\n";
  private static final byte[]  block18Bytes = getBytes(block18);



  private static final String block19 = "\r\n";
  private static final byte[]  block19Bytes = getBytes(block19);
  private static final String block20 = "\r\n";
  private static final byte[]  block20Bytes = getBytes(block20);
  private static final String block21 = "\r\n";
  private static final byte[]  block21Bytes = getBytes(block21);
  private static final String block22 = "\r\n";
  private static final byte[]  block22Bytes = getBytes(block22);
  private static final String block23 = "\r\n";
  private static final byte[]  block23Bytes = getBytes(block23);
  private static final String block24 = "\r\n";
  private static final byte[]  block24Bytes = getBytes(block24);
  private static final String block25 = "\r\n";
  private static final byte[]  block25Bytes = getBytes(block25);
  private static final String block26 = "\r\n";
  private static final byte[]  block26Bytes = getBytes(block26);
  /**
   * Uses a relative path, unlike the context-path-based links above, so it resolves to /js only
   * while this page stays two folders below the web root.
   */
  private static final String block27 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[]  block27Bytes = getBytes(block27);
  private static final String block28 = "\r\n";
  private static final byte[]  block28Bytes = getBytes(block28);
  private static final String block29 = "\r\n";
  private static final byte[]  block29Bytes = getBytes(block29);
  private static final String block30 = "\r\n\r\n";
  private static final byte[]  block30Bytes = getBytes(block30);
  /**
   * Opens the title; the localized MSG_POLICIES text is printed inside it.
   */
  private static final String block31 = "\r\n\r\n<title>";
  private static final byte[]  block31Bytes = getBytes(block31);
  /**
   * Opens the bordered page frame and the breadcrumb; both breadcrumb links lead to
   * ListAgents.jsp.
   */
  private static final String block32 = "</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            \r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n                <TR>\r\n            \t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n            \t\t<A href=\"ListAgents.jsp\">";
  private static final byte[]  block32Bytes = getBytes(block32);
  private static final String block33 = "</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">";
  private static final byte[]  block33Bytes = getBytes(block33);
  private static final String block34 = "</A>&nbsp;&gt;&nbsp;";
  private static final byte[]  block34Bytes = getBytes(block34);
  private static final String block35 = "\r\n            \t</TD>\r\n            \t</TR>\r\n            \t<tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[]  block35Bytes = getBytes(block35);
  /**
   * Opens the help link's onClick handler; the context path is printed before /help/PMHelp.jsp so
   * the help URL resolves under any deployment path.
   */
  private static final String block36 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
  private static final byte[]  block36Bytes = getBytes(block36);
  private static final String block37 = "/help/PMHelp.jsp?cid=ListPolicies',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ";
  private static final byte[]  block37Bytes = getBytes(block37);
  private static final String block38 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            \r\n\t    \r\n\r\n\t\t\t\t<table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"13\">\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" height=\"17\" width=\"65\">\r\n\t\t\t\t\t\t";
  private static final byte[]  block38Bytes = getBytes(block38);
  private static final String block39 = "</TD>\r\n\t\t\t\t\t\t<TD class=\"text_small_black\" align=\"left\" height=\"17\" width=\"207\">";
  private static final byte[]  block39Bytes = getBytes(block39);
  private static final String block40 = "</TD>\r\n\t\t\t\t\t\t";
  private static final byte[]  block40Bytes = getBytes(block40);
  private static final String block41 = "\r\n\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" align=\"left\" height=\"17\" width=\"111\">";
  private static final byte[]  block41Bytes = getBytes(block41);
  /**
   * Starts the version-history link; the escaped agent id is appended as the agentId query value.
   */
  private static final String block42 = "</TD>\r\n\t\t\t\t\t\t<TD class=\"text_small_black\" align=\"left\" height=\"17\" width=\"193\">\r\n\t\t\t\t\t\t        <A href=\"ViewVersions.jsp?jspAction=show&agentId=";
  private static final byte[]  block42Bytes = getBytes(block42);
  private static final String block43 = "\">\r\n\t\t\t\t\t\t\t\t";
  private static final byte[]  block43Bytes = getBytes(block43);
  private static final String block44 = "\r\n\t\t\t\t\t\t\t</A></TD>\r\n\t\t\t\t\t\t";
  private static final byte[]  block44Bytes = getBytes(block44);
  private static final String block45 = "\r\n\t\t\t\t\t</TR>\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\r\n\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" height=\"21\" width=\"65\">\r\n\t\t\t\t\t\t";
  private static final byte[]  block45Bytes = getBytes(block45);
  private static final String block46 = "</TD>\r\n\t\t\t\t\t\t";
  private static final byte[]  block46Bytes = getBytes(block46);
  private static final String block47 = "\r\n\t\t\t\t\t\t<TD class=\"text_small_black\" align=\"left\" height=\"21\" width=\"207\">";
  private static final byte[]  block47Bytes = getBytes(block47);
  private static final String block48 = "</TD>\r\n\t\t\t\t\t\t";
  private static final byte[]  block48Bytes = getBytes(block48);
  private static final String block49 = "\r\n\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" align=\"left\" height=\"24\" width=\"111\">";
  private static final byte[]  block49Bytes = getBytes(block49);
  /**
   * The save link's title attribute gets the localized MSG_SAVE_POLICY text printed next.
   */
  private static final String block50 = "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" align=\"left\" height=\"24\" width=\"193\">\r\n\t\t\t\t\t\t\t<A\r\n\t\t\t\t\t\t\thref=\"ViewPolicy.jsp\"\r\n\t\t\t\t\t\t\ttitle=\"";
  private static final byte[]  block50Bytes = getBytes(block50);
  private static final String block51 = "\">";
  private static final byte[]  block51Bytes = getBytes(block51);
  private static final String block52 = "</A></TD>\r\n\t\t\t\t\t\t";
  private static final byte[]  block52Bytes = getBytes(block52);
  private static final String block53 = "\r\n\t\t\t\t\t</TR>\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" height=\"21\" width=\"65\">\r\n\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t<TD class=\"text_small_black\" align=\"left\" height=\"21\" width=\"207\"></TD>\r\n\r\n\t\t\t\t\t\t";
  private static final byte[]  block53Bytes = getBytes(block53);
  private static final String block54 = "\r\n\t\t\t\t\t\t<TD class=\"text_small_red_bold\" align=\"left\" height=\"21\" width=\"111\">";
  private static final byte[]  block54Bytes = getBytes(block54);
  /**
   * Starts the red commit cell; its link requests this page again with jspAction=commitPolicySet.
   */
  private static final String block55 = "</TD>\r\n\t\t\t\t\t\t<TD class=\"text_small_red_bold\" align=\" left\" height=\"21\" width=\"193\">\r\n\t\t\t\t\t\t<A href=\"ListPolicies.jsp?jspAction=commitPolicySet\">\r\n\t\t\t\t\t\t\t";
  private static final byte[]  block55Bytes = getBytes(block55);
  private static final String block56 = "\r\n\t\t\t\t\t\t</A></TD>\r\n\t\t\t\t\t\t";
  private static final byte[]  block56Bytes = getBytes(block56);
  private static final String block57 = "\r\n\t\t\t\t\t\t<TD class=\"text_small_333333_bold\"  align=\"left\" height=\"21\" width=\"111\">";
  private static final byte[]  block57Bytes = getBytes(block57);
  private static final String block58 = "</TD>\r\n\t\t\t\t\t\t<TD class=\"text_small_black\" align=\" left\" height=\"21\" width=\"193\">\r\n\t\t\t\t\t\t\t<i>";
  private static final byte[]  block58Bytes = getBytes(block58);
  private static final String block59 = "</i> </TD>\r\n\t\t\t\t\t\t";
  private static final byte[]  block59Bytes = getBytes(block59);
  private static final String block60 = "\r\n\t\t\t\t\t</TR>\r\n\t\t\t\t</table>\r\n\t\t\t\t\r\n\t\t\t\t<BR>\r\n\t\t\t\t<table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" width=\"481\">\r\n\t\t\t\t\t\t";
  private static final byte[]  block60Bytes = getBytes(block60);
  private static final String block61 = " \"";
  private static final byte[]  block61Bytes = getBytes(block61);
  private static final String block62 = "\"</TD>\r\n\t\t\t\t\t\t";
  private static final byte[]  block62Bytes = getBytes(block62);
  /**
   * Form that posts to ConfigurePolicySet.jsp to create a policy; its button caption is printed
   * next.
   */
  private static final String block63 = "\r\n\r\n\t\t\t\t\t\t<TD align=\"right\" width=\"217\">\r\n\t\t\t\t\t\t<form action=\"ConfigurePolicySet.jsp?jspAction=NewPolicy&flow=MP\" method=\"POST\">\r\n\t\t\t\t\t\t<INPUT type=\"submit\"\r\n\t\t\t\t\t\t\tclass=\"input_button\" value=\"";
  private static final byte[]  block63Bytes = getBytes(block63);
  private static final String block64 = "\">\r\n\t\t\t\t\t\t</form>\r\n\t\t\t\t\t\t";
  private static final byte[]  block64Bytes = getBytes(block64);
  private static final String block65 = "\r\n\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t</TR>\r\n\r\n\t\t\t\t</table>\r\n\t\t\t\t<DIV align=\"left\" class=\"text_small_black\">\r\n\t\t\t\t";
  private static final byte[]  block65Bytes = getBytes(block65);
  private static final String block66 = "\r\n\t\t\t\t\t";
  private static final byte[]  block66Bytes = getBytes(block66);
  private static final String block67 = "\r\n\t\t\t\t\t<BR/>\r\n\t\t\t\t \t";
  private static final byte[]  block67Bytes = getBytes(block67);
  private static final String block68 = "\r\n\t\t\t\t";
  private static final byte[]  block68Bytes = getBytes(block68);
  private static final String block69 = "\r\n\t\t\t\t</DIV>\r\n\t\t\t\t\r\n\t    ";
  private static final byte[]  block69Bytes = getBytes(block69);
  private static final String block70 = "\r\n\t    \r\n\t    <br>\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
  private static final byte[]  block70Bytes = getBytes(block70);
  private static final String block71 = "\r\n                ";
  private static final byte[]  block71Bytes = getBytes(block71);
  private static final String block72 = " ";
  private static final byte[]  block72Bytes = getBytes(block72);
  private static final String block73 = "</td>\r\n              </tr>\r\n            </table>\r\n\t    \r\n\t    ";
  private static final byte[]  block73Bytes = getBytes(block73);
  private static final String block74 = "\r\n            <BR>\r\n\t\t\t\t<table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"column_header\">";
  private static final byte[]  block74Bytes = getBytes(block74);
  private static final String block75 = "</td>\r\n                <td class=\"column_header\" width=\"70\">";
  private static final byte[]  block75Bytes = getBytes(block75);
  private static final String block76 = "</td>\r\n                ";
  private static final byte[]  block76Bytes = getBytes(block76);
  private static final String block77 = "\r\n                <td class=\"column_header\" width=\"70\">";
  private static final byte[]  block77Bytes = getBytes(block77);
  private static final String block78 = "</td>\r\n                ";
  private static final byte[]  block78Bytes = getBytes(block78);
  private static final String block79 = "\r\n                <td class=\"column_header\" width=\"80\">";
  private static final byte[]  block79Bytes = getBytes(block79);
  private static final String block80 = "</td>\r\n                ";
  private static final byte[]  block80Bytes = getBytes(block80);
  private static final String block81 = "\r\n              </tr>\r\n              ";
  private static final byte[]  block81Bytes = getBytes(block81);
  /**
   * The class attribute of each policy row is printed next, alternating by row index.
   */
  private static final String block82 = "\r\n                <tr align=\"center\" class=\"";
  private static final byte[]  block82Bytes = getBytes(block82);
  private static final String block83 = "\">\r\n\r\n                  <td class=\"text_small_black\">";
  private static final byte[]  block83Bytes = getBytes(block83);
  /**
   * View link; the escaped reference id of the policy, not its display name, is appended as
   * policyName.
   */
  private static final String block84 = "</td>\r\n                  <td class=\"text_small_black\">\r\n                    <a href=\"ReviewPolicySet.jsp?jspAction=show&amp;policyName=";
  private static final byte[]  block84Bytes = getBytes(block84);
  private static final String block85 = "\">\r\n                      <img src=\"../../images/img_btn_magnify.gif\"\r\n                           width=\"14\" height=\"14\" border=\"0\"\r\n                           alt=\"";
  private static final byte[]  block85Bytes = getBytes(block85);
  private static final String block86 = "\" title=\"";
  private static final byte[]  block86Bytes = getBytes(block86);
  private static final String block87 = "\"/>\r\n                    </a>\r\n                  </td>\r\n                  ";
  private static final byte[]  block87Bytes = getBytes(block87);
  /**
   * Edit link; the reference id again goes into policyName, followed by flow=MP.
   */
  private static final String block88 = "\r\n\t\t  \t\t\t<td class=\"text_small_black\">\r\n                    \t<a href=\"ConfigurePolicySet.jsp?jspAction=show&amp;policyName=";
  private static final byte[]  block88Bytes = getBytes(block88);
  private static final String block89 = "&amp;flow=MP\">\r\n\t                      <img src=\"../../images/img_btn_pencil.gif\"\r\n\t                        width=\"14\" height=\"14\"\r\n\t                        alt=\"";
  private static final byte[]  block89Bytes = getBytes(block89);
  private static final String block90 = "\" title=\"";
  private static final byte[]  block90Bytes = getBytes(block90);
  private static final String block91 = "\"\r\n\t                        border=\"0\"/>\r\n\t                    </a>\r\n\t                 </td>\r\n\r\n                  ";
  private static final byte[]  block91Bytes = getBytes(block91);
  /**
   * The whole delete URL, already built and HTML-escaped, is printed into this href.
   */
  private static final String block92 = "\r\n                 \t <td class=\"text_small_black\">\r\n                 \t <a href=\"";
  private static final byte[]  block92Bytes = getBytes(block92);
  private static final String block93 = "\">\r\n                 \t\r\n                      <img src=\"../../images/img_btn_cross.gif\"\r\n                           width=\"14\" height=\"14\"\r\n                           alt=\"";
  private static final byte[]  block93Bytes = getBytes(block93);
  private static final String block94 = "\" title=\"";
  private static final byte[]  block94Bytes = getBytes(block94);
  private static final String block95 = "\"\r\n                           border=\"0\"/>\r\n                    </a>\r\n                   \r\n                    </td>\r\n                    ";
  private static final byte[]  block95Bytes = getBytes(block95);
  private static final String block96 = "\r\n\r\n                  ";
  private static final byte[]  block96Bytes = getBytes(block96);
  private static final String block97 = "\r\n                </tr>\r\n              ";
  private static final byte[]  block97Bytes = getBytes(block97);
  private static final String block98 = "\r\n            </table>\r\n\r\n            \r\n            <BR>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<BR>\r\n\t\t\t\t";
  private static final byte[]  block98Bytes = getBytes(block98);
  /**
   * Form that opens ModifyMappings.jsp with GET; its button caption is printed next.
   */
  private static final String block99 = "\r\n\t\t\t\t<TABLE width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\">\r\n            <TR>\r\n            \t<TD align=\"right\">\r\n            \t<form action=\"ModifyMappings.jsp\" method=\"GET\">\r\n            \t<INPUT type=\"submit\" class=\"input_button\"\r\n\t\t\t\t\t\t\tvalue=\"";
  private static final byte[]  block99Bytes = getBytes(block99);
  private static final String block100 = "\"></TD>\r\n\t\t\t\t</form>\r\n            </TR>\r\n            </TABLE>\r\n            ";
  private static final byte[]  block100Bytes = getBytes(block100);
  private static final String block101 = "\r\n            <BR/>\r\n            ";
  private static final byte[]  block101Bytes = getBytes(block101);
  /**
   * Header of the table that maps URL patterns to policies, written only when the attachment set
   * has entries.
   */
  private static final String block102 = "\r\n\t\t\t\t<TABLE width=\"700\" cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" width=\"269\">";
  private static final byte[]  block102Bytes = getBytes(block102);
  private static final String block103 = "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" width=\"256\">";
  private static final byte[]  block103Bytes = getBytes(block103);
  private static final String block104 = "</TD>\r\n\t\t\t\t\t\t\t";
  private static final byte[]  block104Bytes = getBytes(block104);
  private static final String block105 = "\r\n\t\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t";
  private static final byte[]  block105Bytes = getBytes(block105);
  /**
   * Row for an attachment with no patterns: the URL cell stays empty and only the policy name is
   * printed.
   */
  private static final String block106 = "\r\n\t\t\t\t\t\t<TR align=\"center\">\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"269\">\r\n\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"256\">";
  private static final byte[]  block106Bytes = getBytes(block106);
  private static final String block107 = "</TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t";
  private static final byte[]  block107Bytes = getBytes(block107);
  /**
   * Row for one endpoint pattern; the pattern and the policy name are printed into its two cells.
   */
  private static final String block108 = "\r\n\t\t\t\t\t\t\t<TR align=\"center\">\r\n\t\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"269\">\r\n\t\t\t\t\t\t\t\t";
  private static final byte[]  block108Bytes = getBytes(block108);
  private static final String block109 = "\r\n\t\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"256\">";
  private static final byte[]  block109Bytes = getBytes(block109);
  private static final String block110 = "</TD>\r\n\t\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t";
  private static final byte[]  block110Bytes = getBytes(block110);
  private static final String block111 = "\r\n\t\t\t\t\t</TBODY>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t";
  private static final byte[]  block111Bytes = getBytes(block111);
  private static final String block112 = "\r\n            \r\n\r\n            ";
  private static final byte[]  block112Bytes = getBytes(block112);
  /**
   * Closes the page frame, body and document; written for every action unless a redirect or an
   * exception ended the request first.
   */
  private static final String block113 = "\r\n            </td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n\r\n</body>\r\n</html>\r\n";
  private static final byte[]  block113Bytes = getBytes(block113);


  /**
   * Handles each request in one pass: setup, authentication, the selected action, then rendering.
   * Any Throwable goes to handlePageException at the end, and because output is buffered the
   * redirects in the action handling still work after the head markup has been written.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag      _activeTag = null;
    Object page = this;
    JspFactory _factory = JspFactory.getDefaultFactory();
    // Creates a page context that has a session and an 8192-byte buffer, which is flushed
    // automatically when full.
    PageContext pageContext = _factory.getPageContext(this, request, response, null, true, 8192, true);
    // The UTF-8 content type is set before any output; writeText uses its pre-encoded bytes only
    // while the response reports UTF-8.
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    // Creates the session if there is none; the beans and the SSO token below are stored in it.
    HttpSession session = request.getSession(true);
    try {
      response.setContentType("text/html;  charset=UTF-8");
      writeText(response, out, block0, block0Bytes);


Localizer I18NM;
writeText(response, out, block1, block1Bytes);



writeText(response, out, block2, block2Bytes);

writeText(response, out, block3, block3Bytes);


writeText(response, out, block4, block4Bytes);

writeText(response, out, block5, block5Bytes);

writeText(response, out, block6, block6Bytes);

writeText(response, out, block7, block7Bytes);

writeText(response, out, block8, block8Bytes);


writeText(response, out, block9, block9Bytes);

writeText(response, out, block10, block10Bytes);

writeText(response, out, block11, block11Bytes);

writeText(response, out, block12, block12Bytes);

		// The localizer selects messages for the request's locale; every later getMessage and
		// encodeURL call goes through it.
		I18NM = ServletHelper.getLocalizerInstance(request);
		writeText(response, out, block13, block13Bytes);
		// The stylesheet path may point into a locale folder, and the context path is put in front
		// of it so the link works under any deployment path.
		String css = rewriteURL("/styles/ccore_am.css", request, application);
		out.print(new StringBuffer(request.getContextPath()).append(css).toString());
		writeText(response, out, block14, block14Bytes);
		// The message catalog is chosen by a locale-suffixed file name rather than by folder.
		out.print(new StringBuffer(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
		writeText(response, out, block15, block15Bytes);
		out.print(new StringBuffer(request.getContextPath()).append("/js/I18NFunctions.js").toString());
		writeText(response, out, block16, block16Bytes);

writeText(response, out, block17, block17Bytes);


   // Must run before any request parameter is read below; otherwise parameters would be decoded
   // with the container's default charset instead of UTF-8.
   request.setCharacterEncoding("UTF-8");


writeText(response, out, block18, block18Bytes);



writeText(response, out, block19, block19Bytes);

writeText(response, out, block20, block20Bytes);

writeText(response, out, block21, block21Bytes);

writeText(response, out, block22, block22Bytes);

writeText(response, out, block23, block23Bytes);

writeText(response, out, block24, block24Bytes);


   SessionUser sessionUser=null;
   // Each session keeps one SessionUser under the name sessionUser.
   sessionUser = (SessionUser)session.getAttribute( "sessionUser" );
  /*
   * If sessionUser is null, then instantiate the bean in JSP element,
   *  else deserialize the bean to use in the current request.
   */
   if (sessionUser == null) {
     // The second lookup under the session lock means two concurrent requests in one session share
     // a single SessionUser instead of each storing its own.
     synchronized(session) {
	   sessionUser = (SessionUser)session.getAttribute( "sessionUser" );
       if (sessionUser == null) {
	   sessionUser = new com.taldador.webui.uibeans.SessionUser();
	   session.setAttribute( "sessionUser", sessionUser );
     }
   }
 }


writeText(response, out, block25, block25Bytes);



// Include ILogger here to perform logging
ILogger iLOGGER;
	// Logger for the authentication failures below, separate from the application's LoggerBean,
	// which records commit errors.
	iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
	// SSO is on only when /jsso/enable holds the text true, in any letter case.
	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");

	// The timeout comes from /session/timeout in minutes; a non-numeric value throws
	// NumberFormatException, which reaches handlePageException.
	int timeoutMin = Integer.parseInt(
		ServerConfig.getInstance().getConfig().getElementValue("/session/timeout" ) );
	// setMaxInactiveInterval takes seconds, so a setting of 30 gives 1800.
	int timeout = 60*timeoutMin;



	// With SSO on, every request needs an authenticated principal in the owsm_admin role, even
	// when a SessionUser already exists.
	if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
	// Entered when this session has no user bound yet; a null or empty id counts the same.
	if (sUser == null || sUser.equals("")) {
		if (useSSO) {
			// Creating a new the SSO proxy session
			authToken = LoginBean.createSSOSession();
			// A null token means no SSO session could be created, and the request fails instead of
			// going on without one.
			if (authToken == null) {
				iLOGGER.log(Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			iLOGGER.log(Level.INFO, "New user session");
			// The token is stored as the session attribute token, from which accessSession is
			// built further down.
			session.setAttribute("token",authToken);
			session.setMaxInactiveInterval(timeout);
			// Creating non valid user with token an passing it as token is used to obtained the real session
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
		else { // Neither user or token asserted - no sso
			// Without SSO, a missing user and a missing token mean there is no login; the
			// SessionTimeoutException goes to handlePageException.
			if (authToken == null) {
				throw new SessionTimeoutException();
			}
		}
	}
	else {
		if (useSSO) {
			// A user is bound but the session has no token, so a new SSO session is created and
			// stored with the same timeout.
			if (authToken == null) {
				// Creating a new the SSO proxy session
				authToken = LoginBean.createSSOSession();
				if (authToken == null) {
					iLOGGER.log(Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				session.setAttribute("token",authToken);
				session.setMaxInactiveInterval(timeout);
			}
			// When the container's authenticated user differs from the stored one, the SessionUser
			// is rebound. Example: stored user A, remote user B, giving a reset, user id B and the
			// AccessSession for the session's token.
			if (!sUser.equals(request.getRemoteUser())) {
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				// Creating ccore SSO accessSession from existent token
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
		}
	}

writeText(response, out, block26, block26Bytes);

writeText(response, out, block27, block27Bytes);




 ILogger LoggerBean=null;
  // LoggerBean must already be an application attribute; this page never creates it and throws
  // InstantiationException when it is missing.
  LoggerBean = (ILogger)application.getAttribute("LoggerBean");
  if (LoggerBean == null) {
	  synchronized(application) {
	 	LoggerBean = (ILogger)application.getAttribute("LoggerBean");
		if (LoggerBean == null) {
		   throw new java.lang.InstantiationException("Could instantiate bean 'LoggerBean', neither 'class' nor 'beanName' were specified");
		}
	  }
  }

writeText(response, out, block28, block28Bytes);


 PolicySetBean policySetBean =null;
  // PolicySetBean lives in the session, so the set loaded by show stays in place for later delete,
  // commit, mapping and review requests.
  policySetBean = (PolicySetBean)session.getAttribute("policySetBean");
  if (policySetBean == null) {
	  synchronized(session) {
	 	policySetBean = (PolicySetBean)session.getAttribute("policySetBean");
		if (policySetBean == null) {
		   policySetBean = new PolicySetBean();
		   session.setAttribute("policySetBean", policySetBean );
		}
	  }
  }

writeText(response, out, block29, block29Bytes);

 AgentBean agentBean= null;
 // AgentBean is also kept per session; it is created empty, and only the show action loads
 // component details into it.
 agentBean = (AgentBean)session.getAttribute("agentBean");
 if (agentBean == null) {
	synchronized (session) {
	 	agentBean = (AgentBean)session.getAttribute("agentBean");
		if (agentBean == null){
			agentBean = new AgentBean();
			session.setAttribute("agentBean",agentBean);
	}
   }
 };

writeText(response, out, block30, block30Bytes);



 // jspAction is required: every branch below calls equals on it, so a missing parameter throws
 // NullPointerException.
 String action = request.getParameter("jspAction");
// The AccessSession is looked up from the session token on every request and answers each
// isAuthorized check below.
AccessSession  accessSession =com.taldador.access.AccessSessionFactory.getInstance().getSession((String)session.getAttribute("token"));
// One ResourceRequest is reused for every check; only its operation changes between checks.
ResourceRequest theRequest = new ResourceRequest();
theRequest.setResourceType(ResourceRequest.COMPONENT_TYPE);
 String agentId = null;
// show switches the page to another component: its details are loaded by agentId and the policy
// set is reloaded for it. Only this branch attaches the agent as the resource of theRequest.
if(action.equals("show")){
	agentId = request.getParameter("agentId");
	agentBean.loadComponentDetails(agentId);
	theRequest.setResource(agentBean);
	policySetBean.load(agentBean,I18NM);
	// A null version means the component has no stored policy set yet, so a default set is loaded
	// instead.
	if(policySetBean.getVersion() == null){
		policySetBean.loadDefaultPolicySet(I18NM);
	}

}
else if(action.equals("delete")){
		// Deletion runs only when the confirm parameter is present; without it the user is told
		// the operation was cancelled.
		if(request.getParameter("confirm") != null ){
			theRequest.setOperation(AccessSessionConstants.EDIT_POLICY);
			if(!accessSession.isAuthorized(theRequest, I18NM)){
				throw new ServletException("User is not authorized for this operation");
			}
			// The agent id is taken from the set, not the request, so the delete applies to the
			// component already loaded in this session.
			agentId = policySetBean.getAgent().getId();
			String pid=request.getParameter("policyName");
			// The name is read before removal so the success message can still name the deleted
			// policy.
			String pn= policySetBean.getPolicy(pid).getName();
			policySetBean.removePolicy(pid);
  			policySetBean.save(true, I18NM);
			String title=I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
			// The policy name fills {0} in the localized message through format, so any quote in
			// the message text survives.
			String message=format(I18NM.getMessage("MSG_POLICY_IS_DELETED_SUCCESSFULLY"),new Object[] {pn});
			// Sends the user to CustomMessage.jsp, whose target returns here with
			// jspAction=review. That request falls into the final else branch and redisplays the
			// current set.
			String redirectURL = new StringBuffer(request.getContextPath()).append("/policyMgmt/CustomMessage.jsp").append("?header=").
			append(title).append("&message=").append(message).append("&target=policyserver/ListPolicies.jsp&jspAction=review").toString();
			String encodeUrl = I18NM.encodeURL(redirectURL);
			// The redirect works because the markup written so far is still in the page buffer;
			// return skips all rendering below.
			response.sendRedirect(encodeUrl);
			return;
	} else{
		String title=I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
		String message=I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
		String redirectURL = new StringBuffer(request.getContextPath()).append("/policyMgmt/CustomMessage.jsp").append("?header=").
			append(title).append("&message=").append(message).append("&target=policyserver/ListPolicies.jsp&jspAction=review").toString();
		String encodeUrl = I18NM.encodeURL(redirectURL);
		response.sendRedirect(encodeUrl);
		return;
	}
}
else if(action.equals("commitPolicySet")){
	// Commit needs COMMIT_POLICY permission; an unauthorized user gets a ServletException, not a
	// message page.
	theRequest.setOperation(AccessSessionConstants.COMMIT_POLICY);
	if(!accessSession.isAuthorized(theRequest, I18NM)){
		throw new ServletException("User is not authorized for this operation");
	}
	agentId = policySetBean.getAgent().getId();
	try{
		// After synchronizing, the component's policy version is copied into the set and the set
		// is reloaded. Both versions then match, and the page shows the committed label instead of
		// the commit link.
		agentBean.synchronizePolicies();
		policySetBean.setVersion(agentBean.getPolicyVersion());
		policySetBean.load(agentBean, I18NM);
	} catch(Exception exp){
		// Any failure is logged with its exception and shown on CustomError.jsp, which uses the
		// exception message as its text and tells the user to go back with the browser.
		LoggerBean.log(Level.WARNING, "Failed to commit policies", exp);
		String title=I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
		String action1=I18NM.getMessage("MSG_FAILED_TO_COMMIT_POLICIES");
		String message=exp.getMessage();
		String status=I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_");
		String redirectURL = new StringBuffer(request.getContextPath()).append("/policyMgmt/CustomError.jsp").
			append("?header=").append(title).
			append("&action=").append(action1).
			append("&message=").append(message).
			append("&status=").append(status).toString();
		String encodeUrl = I18NM.encodeURL(redirectURL);
		response.sendRedirect(encodeUrl);
		return ;
	}
}
else if(action.equals("addMappingDone")){
	theRequest.setOperation(AccessSessionConstants.EDIT_POLICY);
	if(!accessSession.isAuthorized(theRequest, I18NM)){
		throw new ServletException("User is not authorized for this operation");
	}
	// mappingUrl is the endpoint pattern, and policyRefId is the reference id of the policy it is
	// attached to.
	String mappingUrl = request.getParameter("mappingUrl");
	String policyName = request.getParameter("policyRefId");
	PolicyAttachmentSet attachmentSet = policySetBean.getPolicyAttachmentSet();
	// The attachment set, and the attachment for the policy, are each created on first use, so the
	// first mapping for a policy builds both.
	if(attachmentSet == null){
		attachmentSet = new PolicyAttachmentSet();
		policySetBean.setPolicyAttachmentSet(attachmentSet);
	}
	PolicyAttachment attachment = policySetBean.getPolicyAttachment(policyName);
  	if(attachment == null){
		attachment = new PolicyAttachment(policyName);
		attachmentSet.addPolicyAttachment(attachment);
	}
	// The pattern is added to that policy's attachment; the mapping table further down then lists
	// it.
	attachment.addEndpointPattern(mappingUrl, I18NM);
}
else{
	// Any other action, such as review, keeps the component already held by policySetBean, so
	// getAgent must return an agent here.
	agentId = policySetBean.getAgent().getId();
}
// Comparing these two versions decides whether the commit link or the committed label is shown.
Float agentPolicyVersion  = agentBean.getPolicyVersion();
Float policyVersion= policySetBean.getVersion();


// Every path that reaches this point renders from this array; its length gates several links and
// the policy table.
Object[] policies= policySetBean.getPolicies();



writeText(response, out, block31, block31Bytes);
// From here on output depends on the beans and permissions; the title uses the same MSG_POLICIES
// text as the last breadcrumb item.
out.print(I18NM.getMessage("MSG_POLICIES"));
writeText(response, out, block32, block32Bytes);
out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
writeText(response, out, block33, block33Bytes);
out.print(I18NM.getMessage("MSG_MANAGE_POLICIES"));
writeText(response, out, block34, block34Bytes);
out.print(I18NM.getMessage("MSG_POLICIES"));
writeText(response, out, block35, block35Bytes);
out.print(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"));
writeText(response, out, block36, block36Bytes);
out.print(String.valueOf(request.getContextPath()));
writeText(response, out, block37, block37Bytes);
out.print(I18NM.getMessage("MSG_HELP"));
writeText(response, out, block38, block38Bytes);
out.print(I18NM.getMessage("LABELS_NAME"));
writeText(response, out, block39, block39Bytes);
out.print(agentBean.getName());
writeText(response, out, block40, block40Bytes);

// operation guarding the version history link
theRequest.setOperation(AccessSessionConstants.VIEW_POLICY_VERSIONS);
// The version-history link needs VIEW_POLICY_VERSIONS permission and at least one policy.
if(accessSession.isAuthorized(theRequest, I18NM) && policies.length>0){

writeText(response, out, block41, block41Bytes);
out.print(I18NM.getMessage("LABELS_VIEW_VERSIONS"));
writeText(response, out, block42, block42Bytes);
out.print(escapeHtml(agentId));
writeText(response, out, block43, block43Bytes);
out.print(I18NM.getMessage("LABELS_VERSION"));
writeText(response, out, block44, block44Bytes);
}
writeText(response, out, block45, block45Bytes);
out.print(I18NM.getMessage("LABELS_TYPE"));
writeText(response, out, block46, block46Bytes);



	String agentDisplayStr = null;
	AgentBean bean = agentBean ;
	// Each row pairs a display string (index 0) with a type string (index 1), and rows with no
	// type are skipped. The last row whose type equals the agent's type wins, and a null display
	// string falls back to the type itself. With no match, agentDisplayStr stays null and prints
	// as null.
	String[][] supportedPlatforms= AgentBean.getSupportedPlatforms();
	for(int i=0;i<supportedPlatforms.length;i++){
	  if(null == supportedPlatforms[i][1])
		continue;
	  if(agentBean.getTypeAsString().equals(supportedPlatforms[i][1])){
	    agentDisplayStr = null != supportedPlatforms[i][0]?supportedPlatforms[i][0]:agentBean.getTypeAsString();
		}
	}


writeText(response, out, block47, block47Bytes);
out.print(agentDisplayStr);
writeText(response, out, block48, block48Bytes);

// operation guarding the save policy link
theRequest.setOperation(AccessSessionConstants.SAVE_POLICY);
// The save link needs SAVE_POLICY permission and a non-empty set.
if(accessSession.isAuthorized(theRequest, I18NM)&& policies.length>0){

writeText(response, out, block49, block49Bytes);
out.print(I18NM.getMessage("MSG_SAVE_POLICY"));
writeText(response, out, block50, block50Bytes);
out.print(I18NM.getMessage("MSG_SAVE_POLICY"));
writeText(response, out, block51, block51Bytes);
out.print(I18NM.getMessage("BTN_SAVE"));
writeText(response, out, block52, block52Bytes);

}

writeText(response, out, block53, block53Bytes);

// operation guarding the commit policy link
theRequest.setOperation(AccessSessionConstants.COMMIT_POLICY);


if(accessSession.isAuthorized(theRequest, I18NM) && policies.length>0){
		// The commit link appears when the component has no version yet or its version differs
		// from the set's. Example: set 2.0 and component 1.0 give the link; both 2.0 give the
		// committed label.
		if(agentPolicyVersion == null || !policyVersion.equals(agentPolicyVersion)) {

writeText(response, out, block54, block54Bytes);
out.print(I18NM.getMessage("MSG_COMMIT_POLICY"));
writeText(response, out, block55, block55Bytes);
out.print(I18NM.getMessage("LABELS_COMMIT"));
writeText(response, out, block56, block56Bytes);

		}
		else{
			
writeText(response, out, block57, block57Bytes);
out.print(I18NM.getMessage("MSG_COMMIT_POLICY"));
writeText(response, out, block58, block58Bytes);
out.print(I18NM.getMessage("MSG_POLICY_IS_COMMITTED"));
writeText(response, out, block59, block59Bytes);

		}
}


writeText(response, out, block60, block60Bytes);
out.print(I18NM.getMessage("MSG_POLICYSET_FOR_COMPONENT"));
writeText(response, out, block61, block61Bytes);
// The agent id is printed inside quotes in the heading, so it is escaped the same way as in the
// version link.
out.print(escapeHtml(agentId));
writeText(response, out, block62, block62Bytes);


   // A component whose type string is exactly Gateway never gets the add button; the same test
   // hides the delete column, the delete links and mapping editing below.
   if (!agentBean.getTypeAsString().equals("Gateway")){
	  // operation guarding the add new policy button
	  theRequest.setOperation(AccessSessionConstants.ADD_POLICY);
	  if(accessSession.isAuthorized(theRequest, I18NM))  {


writeText(response, out, block63, block63Bytes);
out.print(I18NM.getMessage("BTN_ADD_NEW_POLICY"));
writeText(response, out, block64, block64Bytes);

	   }
   }


writeText(response, out, block65, block65Bytes);


   // Gateway components get two explanatory messages in place of the add button.
   if (agentBean.getTypeAsString().equals("Gateway")){

writeText(response, out, block66, block66Bytes);
out.print(I18NM.getMessage("MSG_TO_SELECT_POLICY_MANAGEMENT_REGISTER_SERVICE"));
writeText(response, out, block67, block67Bytes);
out.print(I18NM.getMessage("MSG_CLICK_ON_THE_SERVICES_LINK"));
writeText(response, out, block68, block68Bytes);
  }


writeText(response, out, block69, block69Bytes);

	  // An empty set shows a notice instead of the table; the hint to use the add button is left
	  // out for Gateway components, which have no such button.
	  if(policies.length == 0){

writeText(response, out, block70, block70Bytes);
out.print(I18NM.getMessage("MSG_NO_POLICIES_ARE_DEFINED_FOR_THIS_COMPONENT"));
writeText(response, out, block71, block71Bytes);

	  if(!agentBean.getTypeAsString().equals("Gateway")){

writeText(response, out, block72, block72Bytes);
out.print(I18NM.getMessage("MSG_CLICK_ON_ADD_NEW_POLICY_BUTTON"));
	  }

writeText(response, out, block73, block73Bytes);


	   }
	  else if(policies.length>0){

// Name and view headers are always written; the edit and delete headers follow the permission
// check below.
writeText(response, out, block74, block74Bytes);
out.print(I18NM.getMessage("LABELS_POLICY_NAME"));
writeText(response, out, block75, block75Bytes);
out.print(I18NM.getMessage("LABELS_VIEW_DETAILS"));
writeText(response, out, block76, block76Bytes);

// operation guarding policy editing, deletion and mappings
theRequest.setOperation(AccessSessionConstants.EDIT_POLICY);
// The Edit header needs EDIT_POLICY, and the Delete header also needs a non-Gateway type, matching
// the cells written for each row.
if(accessSession.isAuthorized(theRequest, I18NM)) {

writeText(response, out, block77, block77Bytes);
out.print(I18NM.getMessage("LABELS_EDIT"));
writeText(response, out, block78, block78Bytes);

	if (!agentBean.getTypeAsString().equals("Gateway")) {

writeText(response, out, block79, block79Bytes);
out.print(I18NM.getMessage("MSG_DELETE"));
writeText(response, out, block80, block80Bytes);

	  }
}

writeText(response, out, block81, block81Bytes);


	   // One row per policy, in array order; rows with an even index get the table_row class, so
	   // rows 0, 2 and 4 carry it and rows 1 and 3 do not.
	   for(int i = 0 ;i<policies.length;i++){
          String name = ((PolicyBean)policies[i]).getName();
          String id = ((PolicyBean)policies[i]).getReferenceId();

writeText(response, out, block82, block82Bytes);
out.print(i%2==0?"table_row":"");
writeText(response, out, block83, block83Bytes);
out.print(escapeHtml(name));
writeText(response, out, block84, block84Bytes);
out.print(escapeHtml(id));
writeText(response, out, block85, block85Bytes);
out.print(I18NM.getMessage("MSG_VIEW_POLICY_DETAILS"));
writeText(response, out, block86, block86Bytes);
out.print(I18NM.getMessage("MSG_VIEW_POLICY_DETAILS"));
writeText(response, out, block87, block87Bytes);

    // The same EDIT_POLICY check is repeated for every row, so authorization is queried once per
    // policy.
    theRequest.setOperation(AccessSessionConstants.EDIT_POLICY);
    if(accessSession.isAuthorized(theRequest, I18NM)){

writeText(response, out, block88, block88Bytes);
out.print(escapeHtml(id));
writeText(response, out, block89, block89Bytes);
out.print(I18NM.getMessage("MSG_EDIT_POLICY"));
writeText(response, out, block90, block90Bytes);
out.print(I18NM.getMessage("MSG_EDIT_POLICY"));
writeText(response, out, block91, block91Bytes);

	   if(!agentBean.getTypeAsString().equals("Gateway")){
		 // The delete link goes to the confirm page with this page as target, jspAction=delete and
		 // the policy's reference id; the delete branch above acts only when that request also
		 // carries confirm.
		 String deleteURL =  I18NM.encodeURL(new StringBuffer("../CustomConfirm.jsp?header=").
			append(I18NM.getMessage("MSG_ENFORCEMENT_POINTS")).
			append("&message=").
			append(format(I18NM.getMessage("MSG_YOU_REQUESTED_TO_DELETE_THE_POLICY"),new Object[]{name})).
			append("&action=").
			append(I18NM.getMessage("MSG_DELETE")).
			append("&target=policyserver/ListPolicies.jsp&jspAction=delete&policyName=" ).
			append(id).toString());

writeText(response, out, block92, block92Bytes);
// HTML-escaped because the URL contains & separators and is printed inside an attribute.
out.print(escapeHtml(deleteURL));
writeText(response, out, block93, block93Bytes);
out.print(I18NM.getMessage("MSG_DELETE_POLICY"));
writeText(response, out, block94, block94Bytes);
out.print(I18NM.getMessage("MSG_DELETE_POLICY"));
writeText(response, out, block95, block95Bytes);

          }

writeText(response, out, block96, block96Bytes);

	   }

writeText(response, out, block97, block97Bytes);

	  }

writeText(response, out, block98, block98Bytes);


	// Edit Mappings is offered only for non-Gateway components and users with EDIT_POLICY.
	if(!agentBean.getTypeAsString().equals("Gateway")){
       theRequest.setOperation(AccessSessionConstants.EDIT_POLICY);
       if(accessSession.isAuthorized(theRequest, I18NM)){

writeText(response, out, block99, block99Bytes);
out.print(I18NM.getMessage("MSG_EDIT_MAPPINGS"));
writeText(response, out, block100, block100Bytes);

       }
	}

writeText(response, out, block101, block101Bytes);



// The mapping table is written only when an attachment set exists and has at least one entry; a
// null set, as before any mapping is added, shows nothing.
PolicyAttachmentSet attachmentSet = policySetBean.getPolicyAttachmentSet() ;if(attachmentSet != null && attachmentSet.size()>0){

writeText(response, out, block102, block102Bytes);
out.print(I18NM.getMessage("LABELS_URL_PATTERN"));
writeText(response, out, block103, block103Bytes);
out.print(I18NM.getMessage("LABELS_POLICY_NAME"));
writeText(response, out, block104, block104Bytes);

	for(int i=0;i<attachmentSet.size();i++){
		PolicyAttachment attachment = attachmentSet.getPolicyAttachment(i);
		String m_policyid = attachment.getPolicyReference();
        // Each attachment's policy reference is resolved to a display name through the set, so the
        // reference must still name a policy in it.
        String m_policyName = policySetBean.getPolicy(m_policyid).getName();
		String[] endPointPatterArr = attachment.getEndpointPatternList();




writeText(response, out, block105, block105Bytes);

		// An attachment with no patterns still gets one row, so its policy is listed.
		if(endPointPatterArr.length == 0){

writeText(response, out, block106, block106Bytes);
out.print(escapeHtml(m_policyName));
writeText(response, out, block107, block107Bytes);

		}else{
			// Otherwise there is one row per pattern, each repeating the same policy name.
			for(int j=0;j<endPointPatterArr.length;j++ ){

writeText(response, out, block108, block108Bytes);
out.print(escapeHtml(endPointPatterArr[j]));
writeText(response, out, block109, block109Bytes);
out.print(escapeHtml(m_policyName));
writeText(response, out, block110, block110Bytes);

			}
		}


	}

writeText(response, out, block111, block111Bytes);
}

writeText(response, out, block112, block112Bytes);

         }

writeText(response, out, block113, block113Bytes);

    }
    catch (Throwable t) {
      while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
