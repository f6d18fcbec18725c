/*
 * Renders an HTML page listing the policies of one component for the current session, writing
 * fixed markup blocks with localized messages and HTML-escaped values between them. _jspService
 * drives everything: it sets UTF-8, resolves locale-specific stylesheet and message-catalog paths
 * through rewriteURL and getMsgCatalogURL, and checks or sets up the session user (optionally
 * through SSO). It then fetches session-scoped PolicySetBean and AgentBean objects, reloads them
 * on a "show" action, and prints either an empty-list notice or one table row per policy. Static
 * text is encoded to UTF-8 bytes once at class load, and writeText sends those bytes while the
 * response charset still matches. _isStale and _staticIsStale report whether the page or either of
 * its two included files has changed.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PolicyBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;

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
 * Servlet for the component policy list page; implementing StaleIndicator lets the container ask
 * _isStale whether the page's sources have changed.
 */
public final class __ListComponentPolicies extends JspBase implements StaleIndicator {
  /****************************************************************************/
    /*                             UTILITY METHODS                              */
    /****************************************************************************/

   /**
    *  Formats a date
    *  @param date a Date (Note that Date must be a java.util.Date)
    *  @param dateStyle the date/time style constant passed to OraSimpleDateFormat
    *  @param I18NM the localizer that supplies the locale
    *  @return a String that contains the formatted date
    */
    String format_DateTime(Date date, int dateStyle, Localizer I18NM)
    {
         // The localizer's locale picks the language of the output; a new formatter is built on
         // each call, so no formatter state is shared between requests.
         OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
         return dateFormat.format(date);
    }


    /**
     * The argument list may be null; MessageFormat then returns the pattern with its placeholders
     * left unsubstituted. A null message throws NullPointerException from replaceAll. Any literal
     * "&apos;" already present in the message also comes back as a plain apostrophe.
     */
    public String format(
            String globalizedMsg,
            Object[] arguments)
    {
        // Replace apostrophes in the message so that they don't get swallowed
        // by MessageFormat, which uses the apostrophe as an escape character

        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");

        // If arguments is null, MessageFormat.format is OK with that
        // and will not mess around with the substitutions for us
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);

        // Change "&apos;" back to an apostrophe
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        // Example: "It's {0}" with {"ten"} becomes "It&apos;s {0}", formats to "It&apos;s ten" and
        // returns "It's ten"; left as a raw apostrophe, MessageFormat would have read it as
        // opening a quoted section, dropped it and left {0} unsubstituted.
        return globalizedCompoundMessage;
    }

    //
    //This method returns the url path for the included files
    //the url returned depends on localized support for the different
    //locales (the path returned contains the locale)
    //i.e foo/<locale>/MDSNotifications.js
    //
    String rewriteURL(String url,HttpServletRequest request,ServletContext ctxt)  {
        // Probes up to three locale subdirectories beside the file and returns the first path
        // ServletContext.getResource finds, else the input. Example for "/styles/ccore_am.css" and
        // locale fr_CA: "/styles/fr_CA/ccore_am.css", then "/styles/fr_CA/ccore_am.css" built from
        // language and country, then "/styles/fr/ccore_am.css", then "/styles/ccore_am.css"
        // unchanged.
        try {
            //get the locale of client
            Locale locale = request.getLocale();
            // strip off the filename
            File javascriptFile = new File(url);
            String filename = javascriptFile.getName();
            // On Windows, File stores and returns paths with backslashes, so each candidate below
            // is passed through replace('\\','/') to give getResource the '/' form it expects.
            String baseDirectory = javascriptFile.getParentFile().getPath();

            //create a filename with the locale included
            String pathAll = new String(baseDirectory + "/" + locale.toString() +
                                        "/" + filename).replace('\\','/');
            // getResource returns null when nothing exists at the path, and throws
            // MalformedURLException when the path does not start with "/"; the catch below turns
            // that case into returning url.
            java.net.URL resource = ctxt.getResource(pathAll); //returns null if doesn't exist
            if (resource != null) {
                // The full locale string wins first; for a locale with a variant it reads like
                // "en_US_WIN", which the next probe drops.
                return pathAll;
            }
            else {
                //file doesn't exist with the full locale, try the language and country codes
                String pathLangCountry =
                        new String(baseDirectory + "/" + locale.getLanguage()
                                            + "_" + locale.getCountry() + "/" +
                                            filename).replace('\\','/');
                // For a locale without a variant this path equals pathAll, so the probe repeats
                // the first one; with an empty country it ends in "en_", which the next probe
                // removes.
                resource = ctxt.getResource(pathLangCountry);
                if (resource != null) {
                    return pathLangCountry;
                }
                else {
                    //file doesn't exist with the language and country codes, try the language code
                    String pathLang = new String(baseDirectory + "/" +
                                                  locale.getLanguage()
                                                  +"/" + filename).replace('\\','/');
                    // Language-only fallback, so a fr_CA client can share a "fr" directory.
                    resource = ctxt.getResource(pathLang);
                    if (resource != null) {
                        return pathLang;
                    }
                    else {
                        // The caller prefixes the context path, so the unlocalized file is linked
                        // even when it too is absent.
                        return url; //the falloff case see if file exists without the locale
                    }
                }
            }
        }catch (Exception e) {
            // Covers every failure, including a url with no parent directory, such as "a.css",
            // where getParentFile returns null and getPath throws NullPointerException.
            return url;
        }
    }

    /**
     * Same three-step probe as rewriteURL, but the locale goes into the file name rather than a
     * directory. Example for "/js/messageCatalog.js" and fr_CA: "/js/messageCatalog_fr_CA.js",
     * then the same name rebuilt from language and country, then "/js/messageCatalog_fr.js", then
     * the input unchanged.
     */
    String getMsgCatalogURL(String url,HttpServletRequest request,ServletContext ctxt) {
        try {
            //get the locale of client
            Locale locale = request.getLocale();
            // strip off the filename
            File javascriptFile = new File(url);
            String filename = javascriptFile.getName();
            String baseDirectory = javascriptFile.getParentFile().getPath();
            // A file name with no '.' gives lastIndexOf -1, so substring(0,-1) throws
            // StringIndexOutOfBoundsException and the catch returns url unchanged.
            String firstpart = filename.substring(0,filename.lastIndexOf('.'));
            // Splitting at the last dot keeps earlier dots in the base, so "a.b.js" gives "a.b"
            // and "js".
            String lastpart = filename.substring(filename.lastIndexOf('.')+1,filename.length());

            //create a filename with the locale included.i.e messageCatalog.js should be messagCatalog_en_US.js
            String pathAll = new String(baseDirectory + "/" + firstpart + "_" + locale.toString() +
                                        "." + lastpart ).replace('\\','/');
            java.net.URL resource = ctxt.getResource(pathAll); //returns null if doesn't exist
            if (resource != null) {
                return pathAll;
            }
            else {
                //file doesn't exist with the full locale, try the language and country codes
                String pathLangCountry =
                        new String(baseDirectory + "/" + firstpart
                                        + "_" + locale.getLanguage()
                                        + "_" + locale.getCountry() +"."+
                                        lastpart ).replace('\\','/');
                resource = ctxt.getResource(pathLangCountry);
                if (resource != null) {
                    return pathLangCountry;
                }
                else {
                    //file doesn't exist with the language and country codes, try the language code
                    String pathLang = new String(baseDirectory + "/" +
                                                firstpart
                                                +"_" + locale.getLanguage() +
                                                "."+ lastpart ).replace('\\','/');
                    resource = ctxt.getResource(pathLang);
                    if (resource != null) {
                        return pathLang;
                    }
                    else {
                        return url; //the falloff case see if file exists without the locale
                    }
                }
            }
        }catch (Exception e) {
            return url;
        }
    }

    /**
     * Uses "MSG_" as the key prefix, so "no data" looks up "MSG_NO_DATA".
     */
    final String createGlobalizedMessage(String name, Localizer I18NM) {
        return createGlobalizedMessage(name, "MSG_", I18NM);
    }

    final String createGlobalizedMessage(String name, String prefix, Localizer I18NM) {
        try {
            // Spaces become underscores and letters are upper-cased: "Sign Message" with prefix
            // "MSG_STEP_NAME_" gives "MSG_STEP_NAME_SIGN_MESSAGE".
            String key = new StringBuffer().
                          append(prefix).
                          append(name.replace(' ', '_').toUpperCase()).
                          toString();

            // Anything thrown while building the key or by getMessage makes the method return the
            // raw name; a null name throws in replace, so null comes back.
            return I18NM.getMessage(key);
        }
        catch (Exception e) { return name; }
    }

    /**
     * Splits a name into its text and its trailing digits, or returns null when the last character
     * is not a digit.
     */
    final String[] splitStepName(String name) {
        // len starts at the last index; an empty name makes charAt(-1) throw
        // StringIndexOutOfBoundsException, which getGlobalizedStepName catches.
        int len = name.length() - 1;

        //Name must end in a digit for step names
        if (!Character.isDigit(name.charAt(len)))
            return null;

        //Find the last non digit character
        while (len >= 0 &&
               Character.isDigit(name.charAt(len))) len--;

        // Trace for "Step12": len starts at 5, the loop steps past '2' and '1' and stops at 3 on
        // 'p', giving "Step" and "12".
        String[] nameParts = new String[2];

        // An all-digit name such as "42" leaves len at -1, so this part is "" and the whole name
        // lands in the digits part.
        nameParts[0] = name.substring(0, len + 1); //Includes the a letter or punctuation mark
        nameParts[1] = name.substring(len+1);
        return nameParts;
    }

    /**
     * Localizes only the text part and keeps the number: "Step12" looks up "MSG_STEP_NAME_STEP"
     * and appends "12"; "Step 12" keeps the space, so its key becomes "MSG_STEP_NAME_STEP_".
     */
    final String getGlobalizedStepName(String name, Localizer I18NM)
    {
        try {
            String[] nameParts = splitStepName(name);
            // Names without trailing digits are looked up whole under the same prefix.
            if (nameParts != null)
                return new StringBuffer().
                                append(createGlobalizedMessage(nameParts[0], "MSG_STEP_NAME_", I18NM)).
                                append(nameParts[1]).
                                toString();
            else
               return createGlobalizedMessage(name, "MSG_STEP_NAME_", I18NM);
        }
        catch (Exception e) { return name; }
    }

    // Escapes text for output inside HTML content or quoted attribute values
    String escapeHtml(String text) {
        // A null input comes back as null, and JspWriter.print then writes the text "null".
        if (text == null) {
            return null;
        }
        // Length is only the starting capacity; the buffer grows as entities replace single
        // characters.
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // These five characters cover both element text and single- or double-quoted attribute
            // values. Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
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
   * Returns true at the first of the page and its two includes that the checker reports as changed
   * since the stored build times; false only when all three are current.
   */
  public boolean _isStale() {
    // The cast assumes the container's ServletContext implements StaleChecker; any other context
    // makes it throw ClassCastException.
    StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
    File f = null;
    
    long lastModWhenBuilt = 0;
    
    // Check if "/policyMgmt/policyserver/ListComponentPolicies.jsp" is stale 
      if(sci.isResourceStale("/policyMgmt/policyserver/ListComponentPolicies.jsp", 1181761691544L, "8.1.3.0", "GMT-08:00"))
                  return true;
      
     
    // Check if "/I18N.inc" is stale 
      if(sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
                  return true;
      
     
    // Check if "/CheckSession.inc" is stale 
      if(sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
                  return true;
      
    return false;
  }

  /**
   * Runs the same three checks against a caller-supplied checker, so staleness can be tested
   * without an instance of the page.
   */
  public static boolean _staticIsStale(StaleChecker sci) {
    File f = null;
    
    long lastModWhenBuilt = 0;
    
    // Check if "/policyMgmt/policyserver/ListComponentPolicies.jsp" is stale 
      if(sci.isResourceStale("/policyMgmt/policyserver/ListComponentPolicies.jsp", 1181761691544L, "8.1.3.0", "GMT-08:00"))
                  return true;
      
     
    // Check if "/I18N.inc" is stale 
      if(sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
                  return true;
      
     
    // Check if "/CheckSession.inc" is stale 
      if(sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
                  return true;
      
    return false;
  }

  /**
   * Writes one static block, either as its bytes encoded at class load or as characters encoded by
   * the writer; the output text is the same either way.
   */
  private static void writeText(ServletResponse rsp, JspWriter out,
    String block, byte[] blockBytes) throws IOException {
    // The byte path needs both a successful class-load encoding and an unchanged UTF-8 response
    // charset; the cast also requires the writer to be a ByteWriter.
    if (encodedBytesOk && !hasEncodingChanged(rsp)) {
      ((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes, block);
    } else {
      out.print(block);
    }
  }

  /**
   * The comparison is exact and case-sensitive, so a charset reported as "utf-8" or null counts as
   * changed and sends output through print.
   */
  private static boolean hasEncodingChanged(ServletResponse rsp) {
    String currentEnc = rsp.getCharacterEncoding();
    if (originalEncoding.equals(currentEnc)) return false;
    return true;
  }

  /**
   * Must stay declared above the first _getBytes initializer: static fields initialize in textual
   * order, so a later "= true" would overwrite a false set by a failed encoding.
   */
  private static boolean encodedBytesOk = true;
  /**
   * Must match both the charset used in _getBytes and the one _jspService sets on the response, or
   * writeText never takes the byte path.
   */
  private final static java.lang.String  originalEncoding = "UTF-8";
  /**
   * Each static block pairs with a byte array below, and _jspService writes them in ascending
   * order with dynamic values printed between some of them.
   */
  private final static java.lang.String  _wl_block0 ="\r\n"+"<html>\r\n<head>\r\n\r\n\r\n";

    /**
     * Returns null on failure and clears encodedBytesOk, so a null byte array is never passed to
     * ByteWriter.write.
     */
    private static byte[] _getBytes(String block) {
      try {
        return block.getBytes("UTF-8");
      } catch (UnsupportedEncodingException u) {
        encodedBytesOk = false;
        return null;
      }
    }

    private final static byte[] _wl_block0Bytes = _getBytes(_wl_block0);

  private final static java.lang.String  _wl_block1 ="\r\n";
    private final static byte[] _wl_block1Bytes = _getBytes(_wl_block1);

  private final static java.lang.String  _wl_block2 ="\r\n";
    private final static byte[] _wl_block2Bytes = _getBytes(_wl_block2);

  private final static java.lang.String  _wl_block3 ="\r\n";
    private final static byte[] _wl_block3Bytes = _getBytes(_wl_block3);

  private final static java.lang.String  _wl_block4 ="\r\n";
    private final static byte[] _wl_block4Bytes = _getBytes(_wl_block4);

  private final static java.lang.String  _wl_block5 ="\r\n";
    private final static byte[] _wl_block5Bytes = _getBytes(_wl_block5);

  private final static java.lang.String  _wl_block6 ="\r\n";
    private final static byte[] _wl_block6Bytes = _getBytes(_wl_block6);

  private final static java.lang.String  _wl_block7 ="\r\n";
    private final static byte[] _wl_block7Bytes = _getBytes(_wl_block7);

  private final static java.lang.String  _wl_block8 ="\r\n";
    private final static byte[] _wl_block8Bytes = _getBytes(_wl_block8);

  private final static java.lang.String  _wl_block9 ="\r\n";
    private final static byte[] _wl_block9Bytes = _getBytes(_wl_block9);

  private final static java.lang.String  _wl_block10 ="\r\n";
    private final static byte[] _wl_block10Bytes = _getBytes(_wl_block10);

  /**
   * Ends inside an open href attribute, so the next print must supply the stylesheet URL and the
   * next block closes the quote.
   */
  private final static java.lang.String  _wl_block11 ="\r\n\r\n"+"<!-- Include a language specific StyleSheet -->\r\n"+"<link rel=\"stylesheet\" type=\"text/css\"\r\n"+"\thref=\"";
    private final static byte[] _wl_block11Bytes = _getBytes(_wl_block11);

    
  
  /**
   * Ends inside a script src attribute that the message-catalog path fills.
   */
  private final static java.lang.String  _wl_block12 ="\"></link>\r\n"+"\t\r\n"+"<!-- Including language specific js script this contains the language specific String -->\r\n"+"<script src=\"";
    private final static byte[] _wl_block12Bytes = _getBytes(_wl_block12);

    
  
  private final static java.lang.String  _wl_block13 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"+"<script src=\"";
    private final static byte[] _wl_block13Bytes = _getBytes(_wl_block13);

    
  
  private final static java.lang.String  _wl_block14 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private final static byte[] _wl_block14Bytes = _getBytes(_wl_block14);

    
  
  private final static java.lang.String  _wl_block15 ="\r\n\r\n";
    private final static byte[] _wl_block15Bytes = _getBytes(_wl_block15);

  private final static java.lang.String  _wl_block16 ="\r\n\r\n";
    private final static byte[] _wl_block16Bytes = _getBytes(_wl_block16);

  private final static java.lang.String  _wl_block17 ="\r\n";
    private final static byte[] _wl_block17Bytes = _getBytes(_wl_block17);

  private final static java.lang.String  _wl_block18 ="\r\n";
    private final static byte[] _wl_block18Bytes = _getBytes(_wl_block18);

  private final static java.lang.String  _wl_block19 ="\r\n";
    private final static byte[] _wl_block19Bytes = _getBytes(_wl_block19);

  private final static java.lang.String  _wl_block20 ="\r\n";
    private final static byte[] _wl_block20Bytes = _getBytes(_wl_block20);

  private final static java.lang.String  _wl_block21 ="\r\n";
    private final static byte[] _wl_block21Bytes = _getBytes(_wl_block21);

  private final static java.lang.String  _wl_block22 ="\r\n";
    private final static byte[] _wl_block22Bytes = _getBytes(_wl_block22);

  
    
  private final static java.lang.String  _wl_block23 ="\r\n";
    private final static byte[] _wl_block23Bytes = _getBytes(_wl_block23);

  
  private final static java.lang.String  _wl_block24 ="\r\n";
    private final static byte[] _wl_block24Bytes = _getBytes(_wl_block24);

  
  private final static java.lang.String  _wl_block25 ="\r\n"+"<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private final static byte[] _wl_block25Bytes = _getBytes(_wl_block25);

  
  private final static java.lang.String  _wl_block26 ="\r\n";
    private final static byte[] _wl_block26Bytes = _getBytes(_wl_block26);

  
  private final static java.lang.String  _wl_block27 ="\r\n\r\n";
    private final static byte[] _wl_block27Bytes = _getBytes(_wl_block27);

  private final static java.lang.String  _wl_block28 ="\r\n\r\n"+"<title>";
    private final static byte[] _wl_block28Bytes = _getBytes(_wl_block28);

      
    
  
  /**
   * Ends inside the headline cell, which receives the components label.
   */
  private final static java.lang.String  _wl_block29 ="</title>\r\n"+"</head>\r\n\r\n"+
"<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n"+
"<!--Begin Content Border Work-->\r\n"+
"<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n"+
"  <tr>\r\n"+
"    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n"+
"    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n"+
"    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n"+
"  </tr>\r\n"+
"  <tr>\r\n"+
"    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n"+
"    <td valign=\"top\">\r\n"+
"      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"+
"        <tr>\r\n"+
"          <td width=\"15\">&#x00A0;</td>\r\n"+
"          <td valign=\"top\">\r\n"+
"            <!--Begin Table for Content Headline (Page Title)-->\r\n"+
"            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n"+
"              <tr>\r\n"+
"                <td class=\"content_headline\" valign=\"top\">";
    
      private final static byte[] _wl_block29Bytes = _getBytes(_wl_block29);

  
  /**
   * Ends inside the JavaScript string argument of openBrWindow; the context path printed next is
   * joined to the help path at the start of the following block.
   */
  private final static java.lang.String  _wl_block30 ="</td>\r\n"+"                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n"+"                  <a href=\"javascript:;\"\r\n"+"                     onClick=\"openBrWindow('";
    private final static byte[] _wl_block30Bytes = _getBytes(_wl_block30);

    
  
  private final static java.lang.String  _wl_block31 ="/help/PMHelp.jsp?cid=EditService','Help','scrollbars=yes,width=400,height=500')\">\r\n"+"                    ";
    private final static byte[] _wl_block31Bytes = _getBytes(_wl_block31);

    
  private final static java.lang.String  _wl_block32 ="\r\n"+"                  </a>\r\n"+"                </td>\r\n"+"              </tr>\r\n"+"            </table>\r\n"+"            <!--End Table for Content Headline (Page Title)-->\r\n"+"            <!--Begin Table for Subtitle-->\r\n"+"            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n"+"             <tr>\r\n"+"                <td class=\"text_small_333333_bold\">";
    private final static byte[] _wl_block32Bytes = _getBytes(_wl_block32);

      
  /**
   * Opens a quoted cell; the escaped agent id goes between the quotes.
   */
  private final static java.lang.String  _wl_block33 ="</td>\r\n"+"                <td class=\"text_small_333333_bold\">\"";
    private final static byte[] _wl_block33Bytes = _getBytes(_wl_block33);

  private final static java.lang.String  _wl_block34 ="\"</td>\r\n"+"                <td align=\"right\">&#x00A0;</td>\r\n"+"             </tr>\r\n"+"            </table>\r\n"+"            <!--End Table for Subtitle-->\r\n"+"\t    ";
    private final static byte[] _wl_block34Bytes = _getBytes(_wl_block34);

  
  private final static java.lang.String  _wl_block35 ="\r\n"+"\t    <!-- Start empty list table -->\r\n"+"\t    <br>\r\n"+"            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n"+"              <tr>\r\n"+"                <td class=\"text_small_333333_bold\">";
    private final static byte[] _wl_block35Bytes = _getBytes(_wl_block35);

  
  private final static java.lang.String  _wl_block36 ="</td>\r\n"+"              </tr>\r\n"+"            </table>\r\n"+"\t    <!-- End empty list table -->\r\n"+"\t    ";
    private final static byte[] _wl_block36Bytes = _getBytes(_wl_block36);

      
  private final static java.lang.String  _wl_block37 ="\r\n"+"            <!--Begin Table for Agent Policy List-->\r\n"+"            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n"+"              <tr>\r\n"+"                <td class=\"column_header\">";
    private final static byte[] _wl_block37Bytes = _getBytes(_wl_block37);

      
  private final static java.lang.String  _wl_block38 ="</td>\r\n"+"                <td class=\"column_header\" width=\"70\">";
    private final static byte[] _wl_block38Bytes = _getBytes(_wl_block38);

      
  private final static java.lang.String  _wl_block39 ="</td>\r\n"+"              </tr>\r\n"+"              ";
    private final static byte[] _wl_block39Bytes = _getBytes(_wl_block39);

  /**
   * Ends inside a class attribute that receives the alternating row style.
   */
  private final static java.lang.String  _wl_block40 ="\r\n"+"                <tr align=\"center\" class=\"";
    private final static byte[] _wl_block40Bytes = _getBytes(_wl_block40);

      
  private final static java.lang.String  _wl_block41 ="\">\r\n\r\n"+"                  <td class=\"text_small_black\">";
    private final static byte[] _wl_block41Bytes = _getBytes(_wl_block41);

    
  /**
   * Ends at the policyName query value of the details link, which receives the policy's reference
   * id.
   */
  private final static java.lang.String  _wl_block42 ="</td>\r\n"+"                  <td class=\"text_small_black\">\r\n"+"                    <a href=\"ReviewPolicySet.jsp?jspAction=show&amp;policyName=";
    private final static byte[] _wl_block42Bytes = _getBytes(_wl_block42);

    
  /**
   * Ends inside the image alt attribute, which gets the localized "view details" text.
   */
  private final static java.lang.String  _wl_block43 ="\">\r\n"+"                      <img src=\"../../images/img_btn_magnify.gif\"\r\n"+"                           width=\"14\" height=\"14\" border=\"0\"\r\n"+"                           alt=\"";
    private final static byte[] _wl_block43Bytes = _getBytes(_wl_block43);

      
  private final static java.lang.String  _wl_block44 ="\"/>\r\n"+"                    </a>\r\n"+"                  </td>\r\n"+"                </tr>\r\n"+"              ";
    private final static byte[] _wl_block44Bytes = _getBytes(_wl_block44);

  /**
   * Closes the list table and every border table opened in the head block.
   */
  private final static java.lang.String  _wl_block45 ="\r\n"+"            </table>\r\n"+"            <!--End Table for Agent Policy List-->\r\n"+"           </td>\r\n"+"          <td width=\"15\">&#x00A0;</td>\r\n"+"        </tr>\r\n"+"      </table>\r\n"+"    </td>\r\n"+"    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n"+"  </tr>\r\n"+"  <tr>\r\n"+"    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n"+"    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n"+"    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n"+"  </tr>\r\n"+"</table>\r\n"+"<!--End Content Border Work-->\r\n"+"</body>\r\n"+"</html>\r\n";
    private final static byte[] _wl_block45Bytes = _getBytes(_wl_block45);

    /**
     * Writes the page top to bottom: head and localized resources, session checks, bean lookup,
     * title and headings, then the empty notice or the policy rows, then the closing markup. Any
     * Throwable goes to the page-exception handler.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {
    final ServletConfig config = getServletConfig();
    final ServletContext application = config.getServletContext();
Tag activeTag = null;
      final Object page = this;
      // Arguments are: no error page URL, session required, an 8192-character buffer and autoflush
      // on.
      final PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
              this, request, response, null, true, 8192, true);
      
      // Both the header and setContentType declare UTF-8, matching originalEncoding, so writeText
      // can keep sending pre-encoded bytes.
      response.setHeader("Content-Type", "text/html; charset=UTF-8");

        JspWriter out = pageContext.getOut();
        // Kept so the catch block can pop any nested body writers back to this one.
        JspWriter originalOut = out;
        // Creates a session when none exists, since the user, token and beans below are all stored
        // in it.
        HttpSession session = request.getSession(true);
    try {
      response.setContentType("text/html;  charset=UTF-8");

      //
      // <html>
      //

      writeText(response, out,_wl_block0 ,_wl_block0Bytes);

            writeText(response, out,_wl_block1 ,_wl_block1Bytes);

            writeText(response, out,_wl_block2 ,_wl_block2Bytes);

            writeText(response, out,_wl_block3 ,_wl_block3Bytes);

            writeText(response, out,_wl_block4 ,_wl_block4Bytes);

            writeText(response, out,_wl_block5 ,_wl_block5Bytes);

            writeText(response, out,_wl_block6 ,_wl_block6Bytes);

            writeText(response, out,_wl_block7 ,_wl_block7Bytes);

            writeText(response, out,_wl_block8 ,_wl_block8Bytes);

            writeText(response, out,_wl_block9 ,_wl_block9Bytes);

            writeText(response, out,_wl_block10 ,_wl_block10Bytes);

   /*@include file=/I18N.inc*/
    Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      //
      // <link rel="stylesheet" type="text/css"
      //   href="
      //

      writeText(response, out,_wl_block11 ,_wl_block11Bytes);

      // The context path is prepended because both rewriteURL and its fallback return paths that
      // start at the application root.
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString());

      //
      // "></link>
      //	
      // <!-- Including language specific js script this contains the language specific String -->
      // <script src="
      //

      writeText(response, out,_wl_block12 ,_wl_block12Bytes);

      // The message catalog is localized by file name, unlike the stylesheet, which is localized
      // by directory.
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());

      //
      // " language="JavaScript" type="text/JavaScript"></script>
      // <script src="
      //

      writeText(response, out,_wl_block13 ,_wl_block13Bytes);

      // This script has no locale variants and is linked directly.
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());

      //
      // " language="JavaScript" type="text/JavaScript"></script>
      //

      writeText(response, out,_wl_block14 ,_wl_block14Bytes);

      writeText(response, out,_wl_block15 ,_wl_block15Bytes);

   /*@include file=/CheckSession.inc*/
  request.setCharacterEncoding("UTF-8");

      writeText(response, out,_wl_block16 ,_wl_block16Bytes);

      writeText(response, out,_wl_block17 ,_wl_block17Bytes);

      writeText(response, out,_wl_block18 ,_wl_block18Bytes);

      writeText(response, out,_wl_block19 ,_wl_block19Bytes);

      writeText(response, out,_wl_block20 ,_wl_block20Bytes);

      writeText(response, out,_wl_block21 ,_wl_block21Bytes);

      writeText(response, out,_wl_block22 ,_wl_block22Bytes);

      // Get-or-create for the session's user object; the second lookup inside the lock covers
      // another request in the same session storing one first.
      SessionUser sessionUser = null;

        sessionUser = (SessionUser)session.getAttribute("sessionUser");
        
        if (sessionUser == null) {
          synchronized (session) {
            sessionUser = (SessionUser)session.getAttribute("sessionUser");
            if (sessionUser == null){
	     sessionUser = new SessionUser();
             session.setAttribute("sessionUser" ,sessionUser);
            }
          }
        }

      writeText(response, out,_wl_block23 ,_wl_block23Bytes);

                    
        ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
        // The user id decides which branch below runs; null or "" means nobody is logged in yet.
        String   sUser = sessionUser.getUserId();
        boolean  useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
        String token = (String)session.getAttribute("token");
        
        // Minutes from configuration; a non-numeric value throws NumberFormatException here, even
        // when SSO is off, and it ends in the page-exception handler.
        int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
        // With SSO on, a request with no principal or without the required role fails before the
        // session user is examined.
        if (useSSO && (request.getUserPrincipal() == null ||
                !request.isUserInRole("owsm_admin"))){
          iLOGGER.log(Level.INFO, "User not in role");
           throw new ServletException("No user is logged. Bad JSSO Configuration");
        }
        // Four cases: no user with SSO creates a token and rebuilds the user; no user without SSO
        // needs an existing token; a known user with SSO gets a token if missing and is rebuilt
        // when the login changed; a known user without SSO passes through.
        if (sUser == null || sUser.equals("")) {
            if (useSSO){
             	token = LoginBean.createSSOSession();
                  if (token == null)  {
                    iLOGGER.log(Level.INFO, "Error in SSO creation");
                    throw new ServletException("Error creating SSO session");
                  }
                  iLOGGER.log(Level.INFO, "New user session");
                  session.setAttribute("token", token);
                  // Converts minutes to the seconds the servlet API expects: a value of 30 gives
                  // 1800.
                  session.setMaxInactiveInterval(60 * timeoutMin );
      
                  //Reinitialize the session user for the SSO user
                  sessionUser.reset();
                  // The user is reset before the new id and access session are set, so nothing
                  // from the previous identity remains.
                  AccessSession accessSession = AccessSessionFactory.getInstance().getSession(token);
                  sessionUser.setUserId(request.getRemoteUser());
                  sessionUser.setAccessSession(accessSession);
          }
          else {
            // Without SSO, a blank user id passes only when a token is already in the session.
            if (token == null) throw new SessionTimeoutException();
          }
       }else{
  
          if (useSSO){
            if (token == null){
                    token = LoginBean.createSSOSession();
                    if (token == null)  {
                      iLOGGER.log(Level.INFO, "error creating sso session");
                      throw new ServletException("Error creating SSO session");
                    }
                    session.setAttribute("token", token);
                    session.setMaxInactiveInterval(60 * timeoutMin );
            }

              // A different SSO login in the same browser session replaces the stored identity,
              // using the token held in the session.
              if (!sUser.equals(request.getRemoteUser())){  //New user in the session
                  iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
                  //Reinitialize the session user for the SSO user
                  sessionUser.reset();
                  AccessSession accessSession = AccessSessionFactory.getInstance().getSession(token);
                  sessionUser.setUserId(request.getRemoteUser());
                  sessionUser.setAccessSession(accessSession);
              }
          }
       }

      writeText(response, out,_wl_block24 ,_wl_block24Bytes);

      writeText(response, out,_wl_block25 ,_wl_block25Bytes);

      PolicySetBean policySetBean = null;

        // Same get-or-create pattern; the policy set is kept across requests so that later
        // requests without "show" can list it again.
        policySetBean = (PolicySetBean)session.getAttribute("policySetBean");
        
        if (policySetBean == null) {
          synchronized (session) {
            policySetBean = (PolicySetBean)session.getAttribute("policySetBean");
            if (policySetBean == null){
	     policySetBean = new PolicySetBean();
             session.setAttribute("policySetBean" ,policySetBean);
            }
          }
        }

      writeText(response, out,_wl_block26 ,_wl_block26Bytes);

      AgentBean agentBean = null;

        // Also session-scoped; the "show" branch fills it before the policy set reads from it.
        agentBean = (AgentBean)session.getAttribute("agentBean");
        
        if (agentBean == null) {
          synchronized (session) {
            agentBean = (AgentBean)session.getAttribute("agentBean");
            if (agentBean == null){
	     agentBean = new AgentBean();
             session.setAttribute("agentBean" ,agentBean);
            }
          }
        }

      writeText(response, out,_wl_block27 ,_wl_block27Bytes);

      // Only the exact value "show" reloads; any other value or a missing parameter lists what the
      // session already holds.
      String  action = request.getParameter("jspAction");
      String  agentId = null;
      //if a show action is invoked, the agent and its policy set are reloaded;
      //otherwise the policy set already in the session is listed

      if ("show".equals(action)) {
        agentId = request.getParameter("agentId");
        // Order matters: the agent is loaded first because policySetBean.load reads it.
        agentBean.load(agentId, I18NM);
        policySetBean.load(agentBean, I18NM);
        //get the default policy
        if (policySetBean.getVersion() == null)
          policySetBean.loadDefaultPolicySet(I18NM);
      } else{
        // Relies on an earlier "show" in this session to have set the agent; a null agent throws
        // NullPointerException and reaches the page-exception handler.
        agentId = policySetBean.getAgent().getId();
      }

      // Elements are cast to PolicyBean when the rows are written; a null array fails at the
      // length checks below.
      Object[] policies = policySetBean.getPolicies();

      writeText(response, out,_wl_block28 ,_wl_block28Bytes);

      // Localized page title placed inside the title element.
      out.print(I18NM.getMessage("MSG_POLICIES"));

      writeText(response, out,_wl_block29 ,_wl_block29Bytes);

      out.print(I18NM.getMessage("LABELS_COMPONENTS"));

      writeText(response, out,_wl_block30 ,_wl_block30Bytes);

      // Printed inside the openBrWindow string, so the help page URL becomes the context path
      // followed by the help path.
      out.print(request.getContextPath());

      writeText(response, out,_wl_block31 ,_wl_block31Bytes);

      out.print(I18NM.getMessage("MSG_HELP"));

      writeText(response, out,_wl_block32 ,_wl_block32Bytes);

      out.print(I18NM.getMessage("LABELS_POLICY_LIST_FOR_COMPONENT"));

      writeText(response, out,_wl_block33 ,_wl_block33Bytes);

      // Escaped because it comes from a request parameter on "show"; a null id prints as "null"
      // between the quotes.
      out.print(escapeHtml(agentId));

      writeText(response, out,_wl_block34 ,_wl_block34Bytes);

      // The two length checks are exclusive, so the page shows either the empty-list notice or the
      // table, never both.
      if (policies.length == 0) {

      writeText(response, out,_wl_block35 ,_wl_block35Bytes);

      out.print(I18NM.getMessage("MSG_NO_POLICIES_DEFINED_FOR_COMPONENT"));

      writeText(response, out,_wl_block36 ,_wl_block36Bytes);
  
      } 

      if (policies.length > 0) {

      // The header row uses two localized labels, one for the name column and one for the
      // fixed-width details column.
      writeText(response, out,_wl_block37 ,_wl_block37Bytes);

      out.print(I18NM.getMessage("LABELS_POLICY_NAME"));

      writeText(response, out,_wl_block38 ,_wl_block38Bytes);

      out.print(I18NM.getMessage("LABELS_VIEW_DETAILS"));

      writeText(response, out,_wl_block39 ,_wl_block39Bytes);

      // One row per policy in array order; nothing is sorted here.
      for(int index = 0; 
	  index < policies.length; 
	  ++index) {

	  // The name fills the visible cell, the reference id the link's query value.
	  String policyName = ((PolicyBean)
			       policies[index]).getName();
	  // The name fills the visible cell and the reference id fills the link's query value.
	  String policyRefId = ((PolicyBean) policies[index]).getReferenceId();

      writeText(response, out,_wl_block40 ,_wl_block40Bytes);

      // Zebra striping: rows 0, 2, 4 get the table_row class and odd rows an empty class.
      out.print( ((index % 2) == 0) ? "table_row" : "");

      writeText(response, out,_wl_block41 ,_wl_block41Bytes);

      out.print(escapeHtml(policyName));

      writeText(response, out,_wl_block42 ,_wl_block42Bytes);

      // HTML-escaped so the id cannot end the href attribute early.
      out.print(escapeHtml(policyRefId));

      writeText(response, out,_wl_block43 ,_wl_block43Bytes);

      out.print(I18NM.getMessage("MSG_VIEW_POLICY_DETAILS"));

      writeText(response, out,_wl_block44 ,_wl_block44Bytes);
 
      }
    
      } /*end if(){}*/

      // Written on both branches, closing the tables, body and html.
      writeText(response, out,_wl_block45 ,_wl_block45Bytes);

   } catch (Throwable t) {
      // Pops body writers pushed by nested tags until out is the page's own writer again, so the
      // handler writes to the right stream.
      while (out != null && out != originalOut) {
        out = pageContext.popBody();
      }
      ((PageContextImpl) pageContext).handlePageException(t);
    } 
  } 
}
