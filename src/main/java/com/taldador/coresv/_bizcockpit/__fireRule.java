/*
 * Serves a WebLogic page that renders a form for choosing rules to trigger, posting the checked
 * rule names to triggerRule.jsp. `_jspService` writes fixed HTML blocks, stored as strings with
 * UTF-8 byte copies, between dynamic values: locale-specific stylesheet and script URLs, localized
 * labels from the request's `Localizer`, a default one-day log time window, and one checkbox per
 * rule name from the session's `RuleBean`. Before the form it gets or creates the session's
 * `SessionUser` and, depending on the SSO config flag, creates or replaces the SSO token and
 * access session. Anything thrown is passed to the page context's exception handler. The staleness
 * methods report whether any of three listed page resources has changed.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.SessionUser;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Extends WebLogic's `JspBase`, which calls `_jspService` for each request, and implements
 * `StaleIndicator` so the container can ask through `_isStale` whether the page resources changed.
 */
public final class __fireRule
    extends JspBase
    implements StaleIndicator
{


    /**
     * Gets an Oracle date-time formatter for the given style, used for both the date and the time
     * part, in the localizer's locale, and formats the date with it; the page passes both log
     * filter times through here.
     */
    String format_DateTime( java.util.Date date, int style, Localizer I18NM )
    {
        OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());

        return df.format(date);
    }

  
    /**
     * Fills `{n}` placeholders through `MessageFormat`, where a single quote starts quoted literal
     * text and would stop placeholders after it from being filled.
     */
    public String format( String  msg,
                          Object[] args )
    {
           // Hides quotes before formatting: "It's {0}" with argument "x" becomes "It&apos;s {0}",
           // then "It&apos;s x", and the next step restores "It's x".
           msg = msg.replaceAll("'", "&apos;");
           String message = MessageFormat.format(msg,args);
           // This also turns any "&apos;" that came in through the arguments into a plain quote.
           message = message.replaceAll("&apos;", "'");
           return message;
    }

    // Escapes markup characters so a value can be written into HTML text or a quoted attribute
    private static String escapeHtml( Object value )
    {
        String text = String.valueOf(value);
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
     * Looks for a locale-specific copy of a resource in a subfolder named after the request
     * locale, checking each candidate with `getResourceAsStream` and returning the first that
     * exists. For "/styles/ccore_am.css" and locale fr_FR it tries "/styles/fr_FR/ccore_am.css",
     * then the language_country form, then "/styles/fr/ccore_am.css", and otherwise returns the
     * input. Backslashes are turned into slashes because `File` may build the folder with the
     * platform separator. Any exception, such as a path with no parent folder, also returns the
     * input path.
     */
    String rewriteURL( String path, HttpServletRequest req, ServletContext ctx)
    {
      try
      {
        Locale targetLocale = req.getLocale();
  
        File inputFile = new File(path);
        String fileName = inputFile.getName();
        String dirName  = inputFile.getParentFile().getPath();
        String retPath;

        // first try with the fully qualified locale in the form of
        // "language_COUNTRY" e.g. fr_FR or it_IT etc
        retPath = new String( new StringBuffer().append( dirName )
                                                .append( "/" )
                                                .append( targetLocale.toString() )
                                                .append( "/" )
                                                .append( fileName ).toString() ).replace('\\', '/');
        if ( ctx.getResourceAsStream( retPath ) != null )
          return retPath;

        // next try with just the 2 letter language specifier i.e. fr or it etc.
        // plus country in the form of language_country e.g. "fr_FR"
        retPath = new String( new StringBuffer().append( dirName )
                                                .append( "/" )
                                                .append( targetLocale.getLanguage() )
                                                .append( "_" )
                                                .append( targetLocale.getCountry() )
                                                .append( "/" )
                                                .append( fileName ).toString() ).replace('\\', '/');
        if ( ctx.getResourceAsStream( retPath ) != null )
          return retPath;

        // next try with just the 2 letter language specifier i.e. fr or it etc
        // e.g. "fr"
        retPath = new String( new StringBuffer().append( dirName )
                                                .append( "/" )
                                                .append( targetLocale.getLanguage() )
                                                .append( "/" )
                                                .append( fileName ).toString() ).replace('\\', '/');
        if ( ctx.getResourceAsStream( retPath ) != null )
          return retPath;

        // finally return the unchanged, unqualified input path
        return path;
      }
      catch ( Exception e )
      {
          return path;
      }
    }

    /**
     * Finds a locale-specific variant of a file by inserting the locale before the extension
     * rather than adding a folder. For "/js/messageCatalog.js" and locale fr_FR it tries
     * "/js/messageCatalog_fr_FR.js", then the language_country form, then
     * "/js/messageCatalog_fr.js", falling back to the input path.
     */
    String getMsgCatalogURL( String path, HttpServletRequest req, ServletContext ctx )
    {
      try
      {
        Locale targetLocale = req.getLocale();
  
        File inputFile = new File(path);
        String fileName = inputFile.getName();
        String dirName  = inputFile.getParentFile().getPath();
        String retPath;

        String baseName, extension;
        // With no dot, `dotpos` is -1 and `substring(0,-1)` throws, so the catch returns the input
        // path unchanged.
        int dotpos = fileName.lastIndexOf('.');
        baseName  = fileName.substring(0,dotpos);
        extension = fileName.substring(dotpos+1,fileName.length());

        // first try with the fully qualified locale in the form of
        // "language_COUNTRY" e.g. fr_FR or it_IT etc
        // in the path/basename_locale.ext form
        retPath = new String( new StringBuffer().append( dirName )
                                                .append( "/" )
                                                .append( baseName )
                                                .append( "_" )
                                                .append( targetLocale.toString() )
                                                .append( "." )
                                                .append( extension ).toString() ).replace('\\', '/');
        if ( ctx.getResourceAsStream( retPath ) != null )
          return retPath;

        // next try with just the 2 letter language specifier i.e. fr or it etc.
        // plus country in the form of language_country e.g. "fr_FR"
        // in the path/basename_language_country.ext form
        retPath = new String( new StringBuffer().append( dirName )
                                                .append( "/" )
                                                .append( baseName)
                                                .append( "_" )
                                                .append( targetLocale.getLanguage() )
                                                .append( "_" )
                                                .append( targetLocale.getCountry() )
                                                .append( "." )
                                                .append( extension ).toString() ).replace('\\', '/');
        if ( ctx.getResourceAsStream( retPath ) != null )
          return retPath;

        // next try with just the 2 letter language specifier i.e. fr or it etc
        // e.g. "fr"
        // in the path/basename_language.ext form
        retPath = new String( new StringBuffer().append( dirName )
                                                .append( "/" )
                                                .append( baseName )
                                                .append( "_" )
                                                .append( targetLocale.getLanguage() )
                                                .append( "." )
                                                .append( extension ).toString() ).replace('\\', '/');
        if ( ctx.getResourceAsStream( retPath ) != null )
          return retPath;

        // finally return the unchanged, unqualified input path
        return path;
      }
      catch ( Exception e )
      {
           return path;
      }
    }
  
  /**
   * Builds the message key with the default "MSG_" prefix.
   */
  final String createGlobalizedMessage(String message,Localizer I18NM) {
      return  createGlobalizedMessage(message,"MSG_",I18NM);
  }

 

  /**
   * Builds a localizer key from a prefix plus the message with spaces turned into underscores and
   * upper-cased: prefix "MSG_" and "Order total" give "MSG_ORDER_TOTAL". If anything throws,
   * including a null message, the original message text is returned.
   */
  final String createGlobalizedMessage(String message,String strMSG,Localizer I18NM) {
      try {
             String globalizedMSG = strMSG + message.replace(' ','_').toUpperCase();
	  return I18NM.getMessage(globalizedMSG);
      }catch(Exception e) { }
      return message;
 
  }

  /**
   * Splits a name into the text before its trailing digits and the digits themselves: "Approve
   * Step 12" gives ["Approve Step ", "12"], and "42" gives ["", "42"]. It returns null when the
   * last character is not a digit. An empty string makes `charAt(-1)` throw.
   */
  final String[] splitStepName(String message) {
    int pos = message.length() - 1;


    if (!Character.isDigit(message.charAt(pos))) return null;
    while((pos >= 0) && Character.isDigit(message.charAt(pos)))
      pos --;

    String[] parts = new String[2];
    parts[0] = message.substring(0, pos + 1);
    parts[1] = message.substring(pos + 1);
    return parts;
  }
    
  /**
   * Localizes only the text part of a numbered step name and appends the number again. "Review 3"
   * splits into "Review " and "3", looks up "MSG_STEP_NAME_REVIEW_" (the trailing space becomes an
   * underscore), and appends "3". Names without trailing digits are looked up whole. An exception
   * from splitting, such as on an empty name, returns the name as given.
   */
  final String getGlobalizedStepName(String stepName,Localizer I18NM) {
      try {
          String[] parts = splitStepName(stepName);
          String internationalizedName;
          
          if (parts != null) {
              internationalizedName = createGlobalizedMessage(parts[0], "MSG_STEP_NAME_", I18NM) + parts[1];
          } else {
              internationalizedName = createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);
          }

          return internationalizedName;

      } catch(Exception e) {

      }
	 
      return stepName;
  }


  /**
   * Returns true as soon as the container's `StaleChecker` reports any of the three listed
   * resources stale against its recorded value; the servlet context must implement `StaleChecker`
   * or the cast throws.
   */
  public boolean _isStale() {
    StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();File f = null;
    long lastModWhenBuilt = 0l;
    if (sci.isResourceStale("/bizcockpit/fireRule.jsp",1181761691153l,"8.1.3.0","GMT-08:00")) return true;
    if (sci.isResourceStale("/I18N.inc",1181761690482l,"8.1.3.0","GMT-08:00")) return true;
    if (sci.isResourceStale("/CheckSession.inc",1181761690466l,"8.1.3.0","GMT-08:00")) return true;
    return false;
  }
  /**
   * Makes the same three checks as `_isStale` but through a supplied checker, so it needs no
   * servlet instance.
   */
  public static boolean _staticIsStale(StaleChecker sci){
    File f = null;
    long lastModWhenBuilt = 0l;
    if (sci.isResourceStale("/bizcockpit/fireRule.jsp",1181761691153l,"8.1.3.0","GMT-08:00")) return true;
    if (sci.isResourceStale("/I18N.inc",1181761690482l,"8.1.3.0","GMT-08:00")) return true;
    if (sci.isResourceStale("/CheckSession.inc",1181761690466l,"8.1.3.0","GMT-08:00")) return true;
    return false;
  }
  /**
   * Writes the pre-encoded UTF-8 bytes directly through WebLogic's `ByteWriter` only when every
   * block was encoded and the response still uses UTF-8; otherwise it prints the string, letting
   * the writer encode it with the response's current charset.
   */
  private static void writeText( ServletResponse response, JspWriter out, String block, byte[] blockBytes ) throws IOException {
       if (encodedBytesOk && !hasEncodingChanged(response))
          ((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes, block);
       else
          out.print(block);       
   }

   /**
    * The comparison is case-sensitive, so a response reporting "utf-8" counts as changed and takes
    * the string path.
    */
   private static boolean hasEncodingChanged( ServletResponse response ) {
       return !(originalEncoding.equals(response.getCharacterEncoding()));
   }

   /**
    * Is declared before the block byte fields so its initializer runs first; `getBytes` can then
    * set it to false during class initialization without being reset afterwards.
    */
   private static boolean encodedBytesOk = true;
   private static final String originalEncoding = "UTF-8";

  /**
   * Each blockN string is a fixed piece of page markup and blockNBytes is its UTF-8 encoding,
   * computed once at class load; `_jspService` writes them in numeric order with dynamic values
   * between them.
   */
  private static final String block0 =
      "<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan Reyes for i18n changes 6/6/2005-->\r\n\r\n";
  
    /**
     * On an unsupported encoding it returns null and turns off the byte path for all blocks, so
     * `writeText` never passes a null array to the byte writer.
     */
    private static byte[] getBytes(String s){
      try{
        return s.getBytes("UTF-8");
      } catch (java.io.UnsupportedEncodingException e){
       encodedBytesOk=false; 
        return null;
      }
   }
   private static final byte[] block0Bytes = getBytes(block0);
    
  private static final String block1 =
      "\r\n";
    private static final byte[] block1Bytes = getBytes(block1);
    

  private static final String block2 =
      "\r\n";
    private static final byte[] block2Bytes = getBytes(block2);
    

  private static final String block3 =
      "\r\n";
    private static final byte[] block3Bytes = getBytes(block3);
    

  private static final String block4 =
      "\r\n";
    private static final byte[] block4Bytes = getBytes(block4);
    

  private static final String block5 =
      "\r\n";
    private static final byte[] block5Bytes = getBytes(block5);
    

  private static final String block6 =
      "\r\n";
    private static final byte[] block6Bytes = getBytes(block6);
    

  private static final String block7 =
      "\r\n";
    private static final byte[] block7Bytes = getBytes(block7);
    

  private static final String block8 =
      "\r\n";
    private static final byte[] block8Bytes = getBytes(block8);
    

  /**
   * Ends with an open `href` attribute; `_jspService` prints the stylesheet URL next, and block10
   * closes the attribute and opens the script `src` for the message catalog.
   */
  private static final String block9 =
      "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] block9Bytes = getBytes(block9);
    

  private static final String block10 =
      "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] block10Bytes = getBytes(block10);
    

  private static final String block11 =
      "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] block11Bytes = getBytes(block11);
    

  private static final String block12 =
      "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] block12Bytes = getBytes(block12);
    

  private static final String block13 =
      "\r\n\r\n";
    private static final byte[] block13Bytes = getBytes(block13);
    

  private static final String block14 =
      "\r\n\r\n";
    private static final byte[] block14Bytes = getBytes(block14);
    

  private static final String block15 =
      "\r\n";
    private static final byte[] block15Bytes = getBytes(block15);
    

  private static final String block16 =
      "\r\n";
    private static final byte[] block16Bytes = getBytes(block16);
    

  private static final String block17 =
      "\r\n";
    private static final byte[] block17Bytes = getBytes(block17);
    

  private static final String block18 =
      "\r\n";
    private static final byte[] block18Bytes = getBytes(block18);
    

  private static final String block19 =
      "\r\n";
    private static final byte[] block19Bytes = getBytes(block19);
    

  private static final String block20 =
      "\r\n";
    private static final byte[] block20Bytes = getBytes(block20);
    

  private static final String block21 =
      "\r\n";
    private static final byte[] block21Bytes = getBytes(block21);
    

  private static final String block22 =
      "\r\n";
    private static final byte[] block22Bytes = getBytes(block22);
    

  private static final String block23 =
      "\r\n";
    private static final byte[] block23Bytes = getBytes(block23);
    

  private static final String block24 =
      "\r\n";
    private static final byte[] block24Bytes = getBytes(block24);
    

  private static final String block25 =
      "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
    private static final byte[] block25Bytes = getBytes(block25);
    

  private static final String block26 =
      "\r\n\r\n<HTML>\r\n<HEAD>\r\n<!--New stylesheet to be used for the page below-->\r\n<link rel=\"stylesheet\" href=\"../styles/ccore_am.css\" type=\"text/css\">\r\n<title>\r\n";
    private static final byte[] block26Bytes = getBytes(block26);
    

  /**
   * Defines the `checkAll` and `uncheckAll` scripts used by the buttons later in the page, then
   * opens the `ruleTrigger` form that posts to triggerRule.jsp.
   */
  private static final String block27 =
      "\r\n</title>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction checkAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++){\r\n        field[i].checked = true ;\r\n   }\r\n}\r\n\r\nfunction uncheckAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++) {\r\n        field[i].checked = false ;\r\n   }\r\n}\r\n</SCRIPT>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form name=\"ruleTrigger\" action=\"triggerRule.jsp\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] block27Bytes = getBytes(block27);
    

  private static final String block28 =
      "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
    private static final byte[] block28Bytes = getBytes(block28);
    

  private static final String block29 =
      "/help/BAHelp.jsp?cid=TriggerRules','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
    private static final byte[] block29Bytes = getBytes(block29);
    

  private static final String block30 =
      "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">";
    private static final byte[] block30Bytes = getBytes(block30);
    

  private static final String block31 =
      "</DIV><BR/>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr>\r\n                <td width=\"35%\" class=\"table_header\">";
    private static final byte[] block31Bytes = getBytes(block31);
    

  private static final String block32 =
      "</td>\r\n                </tr>\r\n                <tr bgcolor=\"#FFFFFF\">\r\n                  <td class=\"text_small_black\">\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">";
    private static final byte[] block32Bytes = getBytes(block32);
    

  private static final String block33 =
      "</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"logFilterBeginTime\" size=35 value=\"";
    private static final byte[] block33Bytes = getBytes(block33);
    

  private static final String block34 =
      "\" >\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">";
    private static final byte[] block34Bytes = getBytes(block34);
    

  private static final String block35 =
      "</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"logFilterEndTime\" size=35 value=\"";
    private static final byte[] block35Bytes = getBytes(block35);
    

  private static final String block36 =
      "\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td colspan=\"2\" class=\"text_small_black\">";
    private static final byte[] block36Bytes = getBytes(block36);
    

  private static final String block37 =
      "</td>\r\n                      </tr>\r\n                      <tr>\r\n                      <td colspan=\"2\">\r\n                      <!-- begin table for rule names -->\r\n                      <table>\r\n       ";
    private static final byte[] block37Bytes = getBytes(block37);
    

  /**
   * Repeated once per rule; every checkbox shares the name "ruleName", so the posted form carries
   * one value per checked rule, and the client scripts can loop over the same name as an array.
   */
  private static final String block38 =
      "\r\n                      <tr>\r\n                        <td class=\"text_small_black\">\r\n                          <input type=CHECKBOX name=\"ruleName\" value=\"";
    private static final byte[] block38Bytes = getBytes(block38);
    

  private static final String block39 =
      "\">\r\n                          \"";
    private static final byte[] block39Bytes = getBytes(block39);
    

  private static final String block40 =
      "\"\r\n                        </td>\r\n                        <td></td>\r\n                      </tr>\r\n       ";
    private static final byte[] block40Bytes = getBytes(block40);
    

  private static final String block41 =
      "\r\n                      </table>\r\n                      <!-- end table for rule names -->\r\n                      </td>\r\n                      </tr>\r\n\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                    </table>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\" width=\"90\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"Check All\" value=\"";
    private static final byte[] block41Bytes = getBytes(block41);
    

  private static final String block42 =
      "\" onClick=\"checkAll(document.ruleTrigger.ruleName)\">\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"Uncheck All\" value=\"";
    private static final byte[] block42Bytes = getBytes(block42);
    

  /**
   * The hidden "submit" input always carries the fixed value "Trigger Rules", while the visible
   * submit button with the same name gets a localized label printed after this block.
   */
  private static final String block43 =
      "\" onClick=\"uncheckAll(document.ruleTrigger.ruleName)\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n                <tr>\r\n                  <td width=\"163\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"trigger\"/>\r\n                    <input type=\"hidden\" name=\"submit\" value=\"Trigger Rules\"/>\r\n                    <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"";
    private static final byte[] block43Bytes = getBytes(block43);
    

  private static final String block44 =
      "\"/>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for reports-->\r\n              <BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
    private static final byte[] block44Bytes = getBytes(block44);
    

  /**
   * Renders the page top to bottom; the order of `writeText` and print calls is the order of the
   * markup, so moving a call moves its output.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag activeTag = null;
    Object page = this;
    // Requests a page context that needs a session, with an 8192-character buffer and auto-flush.
    PageContext pageContext =
      JspFactory.getDefaultFactory().getPageContext(
       this, request, response,
        null, true, 8192, true );
    String configuredEncoding = "UTF-8";
    response.setHeader("Content-Type","text/html; charset="+configuredEncoding);
    JspWriter out = pageContext.getOut();
      JspWriter originalOut = out;
      HttpSession session = request.getSession(true);
      try
      { 
        response.setContentType("text/html; charset=UTF-8");
        writeText( response, out, block0, block0Bytes );
        writeText( response, out, block1, block1Bytes );
        writeText( response, out, block2, block2Bytes );
        writeText( response, out, block3, block3Bytes );
        writeText( response, out, block4, block4Bytes );
        writeText( response, out, block5, block5Bytes );
        writeText( response, out, block6, block6Bytes );
        writeText( response, out, block7, block7Bytes );
        writeText( response, out, block8, block8Bytes );

 // The localizer is taken from the request and used for every label and for the locale of the date
 // fields.
 Localizer I18NM = ServletHelper.getLocalizerInstance(request);

 
        writeText( response, out, block9, block9Bytes );

   // The rewritten path starts with a slash, so it is appended directly to the context path.
   out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css",request,application));
  
        writeText( response, out, block10, block10Bytes );

   out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request,application));
  
        writeText( response, out, block11, block11Bytes );

   out.print(request.getContextPath() + "/js/I18NFunctions.js");
  
        writeText( response, out, block12, block12Bytes );
        writeText( response, out, block13, block13Bytes );
  request.setCharacterEncoding("UTF-8");
        writeText( response, out, block14, block14Bytes );
        writeText( response, out, block15, block15Bytes );
        writeText( response, out, block16, block16Bytes );
        writeText( response, out, block17, block17Bytes );
        writeText( response, out, block18, block18Bytes );
        writeText( response, out, block19, block19Bytes );
        writeText( response, out, block20, block20Bytes );
        writeText( response, out, block21, block21Bytes );
        writeText( response, out, block22, block22Bytes );

SessionUser sessionUser = null;
// Reads the session user, and creates one only if it is missing. The second read inside the lock
// on the session keeps two concurrent requests in one session from each storing their own
// `SessionUser`.
sessionUser = (SessionUser) session.getAttribute("sessionUser");
if(sessionUser == null) {
  synchronized (session) {
    sessionUser = (SessionUser) session.getAttribute("sessionUser");
    if(sessionUser == null) {
      sessionUser = new SessionUser();
      session.setAttribute("sessionUser", sessionUser);
    }
  }
}
        writeText( response, out, block23, block23Bytes );

com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
String sUser = sessionUser.getUserId();
boolean useSSO = false;
String _useSSO = null;
// Reads the SSO switch and the session timeout from server config; a timeout value that is not an
// integer makes `parseInt` throw, and the outer catch hands the exception to the page handler.
_useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance()
    .getConfig().getElementValue("/jsso/enable");
String authToken = null;
useSSO = _useSSO.equalsIgnoreCase("true");
authToken = (String) session.getAttribute("token");

int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance()
    .getConfig().getElementValue("/session/timeout"));

// With SSO on, the request must carry an authenticated principal in role "owsm_admin"; otherwise
// it logs and throws, so no form is rendered.
if (useSSO && ((request.getUserPrincipal() == null) || (!request.isUserInRole("owsm_admin")))) {
 
  iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
  throw new javax.servlet.ServletException("No user is logged. Bad JSSO Configuration");
}

// No user ID in the session: with SSO, a new token is created and stored, the session lifetime is
// set from the configured minutes (30 gives 1800 seconds), and the session user is reset and bound
// to the remote user and the access session for that token. Without SSO, a missing token ends the
// request with `SessionTimeoutException`; if a token is present, processing continues.
if ((sUser == null) || (sUser.equals(""))) {
  if (useSSO) {
    authToken =  com.taldador.webui.uibeans.LoginBean.createSSOSession();
    if (authToken == null) {
      iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
      throw new javax.servlet.ServletException("Error creating SSO session");
    }
    iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
    session.setAttribute("token", authToken); 

    session.setMaxInactiveInterval(60*timeoutMin);

    sessionUser.reset();
    com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
    sessionUser.setUserId(request.getRemoteUser());
    sessionUser.setAccessSession(accessSession);
  } else if (authToken == null) {
    throw new SessionTimeoutException();
  }
    
} else { 
  
  // A user is already in the session: with SSO, a token is created if none is stored yet. If the
  // container's remote user differs from the stored user, a fresh token replaces the old one and
  // the session user is rebuilt for the new remote user. Without SSO nothing changes.
  if (useSSO) {
 
    if (authToken == null) {
      authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();  
      if (authToken == null) {
        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
        throw new javax.servlet.ServletException("Error creating SSO session");
      }

      session.setAttribute("token", authToken);

      session.setMaxInactiveInterval(60*timeoutMin);
    }

    if (!sUser.equals(request.getRemoteUser())) {
      iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
      authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
      if (authToken == null) {
        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
        throw new javax.servlet.ServletException("Error creating SSO session");
      }
      session.setAttribute("token", authToken);
      sessionUser.reset();
      com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
      sessionUser.setUserId(request.getRemoteUser());
      sessionUser.setAccessSession(accessSession);
    }
  }
}

        writeText( response, out, block24, block24Bytes );
        writeText( response, out, block25, block25Bytes );

  // Gets the rule bean kept in the session; it supplies the rule names listed in the form.
  com.taldador.webui.uibeans.bizcockpit.RuleBean ruleBean =
      com.taldador.webui.uibeans.bizcockpit.RuleBean.getSessionInstance( session );

  DateFormat df = DateFormat.getDateTimeInstance();

  java.util.Calendar cal = Calendar.getInstance();

  
  // The filter window runs from exactly one day before now (`cal`) to now (`currentTime`); both
  // come from the same `Date`, so they are exactly one calendar day apart.
  java.util.Date currentTime = new java.util.Date();
  cal.setTime(currentTime);
  cal.add(Calendar.DATE, -1);

        writeText( response, out, block26, block26Bytes );
        out.print(I18NM.getMessage("LABELS_TRIGGER_RULES"));
        writeText( response, out, block27, block27Bytes );
        out.print(I18NM.getMessage("LABELS_TRIGGER_RULES"));
        writeText( response, out, block28, block28Bytes );
        out.print(request.getContextPath());
        writeText( response, out, block29, block29Bytes );
        out.print(I18NM.getMessage("MSG_HELP"));
        writeText( response, out, block30, block30Bytes );
        out.print(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY"));
        writeText( response, out, block31, block31Bytes );
        out.print(I18NM.getMessage("LABELS_TRIGGER_RULES_"));
        writeText( response, out, block32, block32Bytes );
        out.print(I18NM.getMessage("LABELS_LOG_FILTER_BEGIN_TIME"));
        writeText( response, out, block33, block33Bytes );
        out.print(format_DateTime(cal.getTime(), 127, I18NM));
        writeText( response, out, block34, block34Bytes );
        out.print(I18NM.getMessage("LABELS_LOG_FILTER_END_TIME"));
        writeText( response, out, block35, block35Bytes );
        out.print(format_DateTime(currentTime, 127, I18NM));
        writeText( response, out, block36, block36Bytes );
        out.print(I18NM.getMessage("LABELS_SELECT_RULES_TO_BE_TRIGGERED_"));
        writeText( response, out, block37, block37Bytes );
  // Each rule name is escaped and written twice, once as the checkbox value that is posted and
  // once as the visible label, so quotes or markup in a name cannot break the attribute or the
  // page.
  String[] ruleNames = ruleBean.getExistingRuleNames();
          for( int i = 0; i < ruleNames.length; i++ ) 
          { 
        writeText( response, out, block38, block38Bytes );
        out.print(escapeHtml(ruleNames[i]));
        writeText( response, out, block39, block39Bytes );
        out.print(escapeHtml(ruleNames[i]));
        writeText( response, out, block40, block40Bytes );
          } 
          
        writeText( response, out, block41, block41Bytes );
        out.print(I18NM.getMessage("LABELS_CHECK_ALL"));
        writeText( response, out, block42, block42Bytes );
        out.print(I18NM.getMessage("LABELS_UNCHECK_ALL"));
        writeText( response, out, block43, block43Bytes );
        out.print(I18NM.getMessage("LABELS_TRIGGER_RULES"));
        writeText( response, out, block44, block44Bytes );
      }
      catch( Throwable ee )
      { 
        // Pops any body writers pushed since the start until the original writer is current again,
        // so the exception handler writes to the page's own output.
        while( out != null && out != originalOut )
          out = pageContext.popBody();
        ((PageContextImpl) pageContext).handlePageException( ee );
      }
  }
}
