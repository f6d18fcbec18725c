/*
 * Renders and handles the rule-editor page where a rule's action parameters are listed, added and
 * deleted, writing the HTML as UTF-8. Each request first makes sure the session holds a user, then
 * checks login and single sign-on, and loads the rule being edited from a session bean. If there
 * is no rule it redirects to the rule main page. Otherwise it applies the posted formAction to the
 * rule and renders the updated table, the add form and a Finish form. Fixed markup goes out
 * through writeText, interleaved with localized labels from the request's Localizer and values
 * escaped by escapeHtml, while the helper methods build locale-specific resource URLs and message
 * keys.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleActionParam;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.bizcockpit.NewDocBean;

import java.io.File;
import java.io.IOException;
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

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Holds no instance fields, so the only state shared between concurrent requests is the static
 * markup chunks and the encodedBytesOk flag.
 */
public final class __ruleActionParam extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

/**
 * Builds a new formatter on every call from the style and the localizer's locale, so no formatter
 * instance is shared between threads.
 */
String format_DateTime(java.util.Date d, int style, Localizer I18NM) {
		OraDateFormat dt = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
		return dt.format(d);
	}


/**
 * MessageFormat treats a single quote as the start of quoted text, so apostrophes are swapped for
 * &apos; before formatting and swapped back after. For "it's {0}" with "x" this gives "it's x";
 * passed in directly, the quote would swallow the placeholder and give "its {0}".
 */
public String format( String msg, Object[] args) {
  msg  = msg.replaceAll( "\'", "&apos;" );

  String result = java.text.MessageFormat.format( msg, args );

  result = result.replaceAll( "&apos;", "\'" );

  return  result;

}



/**
 * Looks for a locale-specific copy of a resource by inserting a locale directory before the file
 * name, and returns the first candidate the servlet context can open. It tries the locale's full
 * string, then language_country, then the language alone. For "/styles/ccore_am.css" and locale
 * fr_CA it tries "/styles/fr_CA/ccore_am.css" twice (both forms match here), then
 * "/styles/fr/ccore_am.css".
 */
String rewriteURL( String url, HttpServletRequest req, ServletContext sc  ) {
  try
  {
      Locale loc = req.getLocale();
      File file = new File( url );
      String fName = file.getName();
      // A url with no parent directory makes getParentFile return null, and the resulting
      // exception is caught below so the original url is returned.
      String fPath = file.getParentFile().getPath();


      // File.getPath uses the platform separator, so backslashes are turned into forward slashes
      // to keep a valid servlet-context resource path.
      String ret = new String ( new StringBuffer().append( fPath ).append( "/" ).append( loc.toString () ).append( "/" ).append( fName ).toString() ).replace( '\\', '/' );

      // A non-null stream is the only existence test; a null stream means that candidate is
      // missing and the next fallback is tried.
      if( sc.getResourceAsStream( ret ) != null )
      {
          return  ret;
      }

      ret = new String ( new StringBuffer().append( fPath ).append( "/" ).append( loc.getLanguage() ).append( "_" ).append( loc.getCountry() ).append( "/" ).append( fName ).toString() ).replace( '\\', '/' );

      if( sc.getResourceAsStream( ret ) != null )
      {
          return  ret;
      }


      ret = new String ( new StringBuffer().append( fPath ).append( "/" ).append( loc.getLanguage() ).append( "/" ).append( fName ).toString() ).replace( '\\', '/' );

      if( sc.getResourceAsStream( ret ) != null )
      {
          return  ret;
      }
  }
  catch( Exception e )
  {

  }

  // Reached when no localized copy exists or any step threw, so the caller always gets a usable
  // path.
  return url;
}

/**
 * Runs the same three-step search as rewriteURL, but puts the locale into the file name before the
 * extension. With de_DE, "/js/messageCatalog.js" becomes "/js/messageCatalog_de_DE.js" (tried
 * twice), then "/js/messageCatalog_de.js".
 */
String getMsgCatalogURL( String url, HttpServletRequest req, ServletContext sc  ) {
  try
  {
      Locale loc = req.getLocale();
      File file = new File( url );
      String fName = file.getName();
      String fPath = file.getParentFile().getPath();
      // Splits at the last dot, so "a.b.js" gives prefix "a.b" and suffix "js". A name with no dot
      // makes substring throw, and the catch returns url unchanged.
      String fPrefix = fName.substring( 0, fName.lastIndexOf( '.' ) );
      String fSuffix = fName.substring( fName.lastIndexOf( '.' ) + 1, fName.length() );

      String ret = new String ( new StringBuffer().append( fPath ).append( "/" ).append( fPrefix).append( "_" ).append( loc.toString () ).append( "." ).append( fSuffix ).toString() ).replace( '\\', '/' );

      if( sc.getResourceAsStream( ret ) != null )
      {
          return  ret;
      }

      ret = new String ( new StringBuffer().append( fPath ).append( "/" ).append( fPrefix ).append( "_" ).append( loc.getLanguage() ).append( "_" ).append( loc.getCountry() ).append( "." ).append( fSuffix ).toString() ).replace( '\\', '/' );

      if( sc.getResourceAsStream( ret ) != null )
      {
          return  ret;
      }


      ret = new String ( new StringBuffer().append( fPath ).append( "/" ).append( fPrefix ).append( "_" ).append( loc.getLanguage() ).append( "." ).append( fSuffix ).toString() ).replace( '\\', '/' );

      if( sc.getResourceAsStream( ret ) != null )
      {
          return  ret;
      }
  }
  catch( Exception e )
  {
  }

  return url;
}


final String createGlobalizedMessage( String message, Localizer I18NM )
{
   // Uses "MSG_" as the default key prefix for general messages.
   return createGlobalizedMessage( message, "MSG_", I18NM );
}

final String createGlobalizedMessage( String message, String prefix, Localizer I18NM )
{
   try
   {
	// Builds the key by turning spaces into underscores and upper-casing, so "Start Step" becomes
	// "MSG_START_STEP". If building the key or the lookup throws, the raw text is returned
	// instead.
	String key = prefix + message.replace( ' ', '_' ).toUpperCase();
      	return I18NM.getMessage(key);
   }
   catch( Exception e ) { return message; }
}

// Splits a step name into its text part and its trailing number; null if it has no trailing number
final String[] splitStepName( String stepName )
{
   // Scans back from the last character over digits. For "Review12", n stops at index 5, which
   // yields "Review" and "12".
   int n = stepName.length() -1;
   // An empty name makes charAt(-1) throw; getGlobalizedStepName catches that and returns the name
   // unchanged.
   if( !Character.isDigit( stepName.charAt( n ) ) ) return null;
   for( ; Character.isDigit( stepName.charAt( n ) ) && n >= 0; --n );
   String[] tmp = new String[ 2 ]; 
   tmp[ 0 ] = stepName.substring( 0, n + 1 );
   tmp[ 1 ] = stepName.substring( n + 1 );
   return tmp;
}
   
/**
 * Localizes only the text part under the "MSG_STEP_NAME_" prefix and re-appends the number as is.
 * "Review3" becomes the message for "MSG_STEP_NAME_REVIEW" followed by "3"; a name with no
 * trailing number is looked up whole.
 */
final String getGlobalizedStepName( String message, Localizer I18NM )
{
   try
   {
     String tmp[] = splitStepName( message );

     if( tmp != null )
        return new StringBuffer().append( createGlobalizedMessage( tmp[ 0 ], "MSG_STEP_NAME_", I18NM ) )
                                 .append( tmp[ 1 ] ).toString();
     else
        return createGlobalizedMessage( message, "MSG_STEP_NAME_", I18NM );
   }
   catch( Exception e ) { return message; }
}


String getGlobalizedOperationString( String operName )
{
  // Upper-cases before replacing spaces, so "Greater Than" gives
  // "LABELS_UIUTILITY_OPERATIONS_GREATER_THAN". Only the key is built here; callers pass it to
  // getMessage.
  String operString = "LABELS_UIUTILITY_OPERATIONS_" + operName.toUpperCase().replace( ' ', '_' ); 

  return operString;
}

/**
 * Replaces the five HTML-special characters so rule and request values are shown as text rather
 * than parsed as markup; "a<b" becomes "a&lt;b". A null value becomes the text "null" through
 * String.valueOf.
 */
private static String escapeHtml( Object value )
{
  String s = String.valueOf( value );
  StringBuffer sb = new StringBuffer( s.length() );
  for( int i = 0; i < s.length(); ++i )
  {
    char c = s.charAt( i );
    switch( c )
    {
      case '<':  sb.append( "&lt;" ); break;
      case '>':  sb.append( "&gt;" ); break;
      case '&':  sb.append( "&amp;" ); break;
      case '"':  sb.append( "&quot;" ); break;
      case '\'': sb.append( "&#39;" ); break;
      default:   sb.append( c );
    }
  }
  return sb.toString();
}


 /**
  * Returns true as soon as the page or either of its two includes is reported stale by the
  * container's checker, which is taken from the servlet context.
  */
 public boolean _isStale()
{
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    long staleTime = 0;
    java.io.File file = null;
if(checker.isResourceStale("/bizcockpit/ruleActionParam.jsp", 1181761691153L, "8.1.3.0" , "GMT-08:00"))  return true;
if(checker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0" , "GMT-08:00"))  return true;
if(checker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0" , "GMT-08:00"))  return true;

 return false;
}


 /**
  * Runs the same three checks with a checker passed in, so staleness can be tested without a
  * servlet instance or its config.
  */
 public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker)
{
    long staleTime = 0;
    java.io.File file = null;
if(checker.isResourceStale("/bizcockpit/ruleActionParam.jsp", 1181761691153L, "8.1.3.0" , "GMT-08:00"))  return true;
if(checker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0" , "GMT-08:00"))  return true;
if(checker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0" , "GMT-08:00"))  return true;

 return false;
}

		
    /**
     * The cached bytes were encoded as UTF-8, so they are written directly only while encoding
     * succeeded and the response still declares UTF-8. Otherwise the text goes through the writer,
     * which encodes it for the response's current charset.
     */
    private static  void writeText(ServletResponse rsp, 
                                   JspWriter out, 
                                   String text, 
                                   byte[] bytes) throws IOException {
       if (encodedBytesOk && !hasEncodingChanged(rsp)) {
         ((weblogic.servlet.jsp.ByteWriter) out).write(bytes, text);
      }
      else {
          out.print(text);
      }
   }
    
    private static boolean hasEncodingChanged(ServletResponse rsp) {
      // The compare is exact and case-sensitive, so a null charset or "utf-8" counts as changed
      // and takes the slower print path.
      if ("UTF-8".equals(rsp.getCharacterEncoding())) {
	  return false;
      }
      else {
	  return true;
      }
   }
    
   /**
    * Static fields initialize in source order, so this flag is set to true before the textNBytes
    * initializers below run. getBytes can then clear it, and nothing sets it back. Once false,
    * every writeText call in every request prints text.
    */
   private static boolean encodedBytesOk = true;
   private static final String originalEncoding = "UTF-8";

   private static byte[] getBytes(String s) {
      try {
         // Returns null on failure; writeText never passes a null array to the byte writer,
         // because encodedBytesOk is false by then.
         return s.getBytes("UTF-8");
      }
      catch (java.io.UnsupportedEncodingException u) {
         encodedBytesOk = false; 
         return null;
      }
   }

   

    /**
     * Each textN chunk is fixed markup that _jspService writes between dynamic values, and each
     * textNBytes is its UTF-8 copy for writeText.
     */
    private final static String text0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Alex for i18n changes 6/6/2005-->\r\n\r\n";


    private final static byte[] text0Bytes = getBytes(text0);

    private final static String text1 = "\r\n";


    private final static byte[] text1Bytes = getBytes(text1);

    private final static String text2 =  "\r\n";


    private final static byte[] text2Bytes = getBytes(text2);

    private final static String text3 =  "\r\n";


    private final static byte[] text3Bytes = getBytes(text3);

    private final static String text4 =  "\r\n";


    private final static byte[] text4Bytes = getBytes(text4);

    private final static String text5 =  "\r\n";


    private final static byte[] text5Bytes = getBytes(text5);

    private final static String text6 =  "\r\n";


    private final static byte[] text6Bytes = getBytes(text6);

    private final static String text7 =  "\r\n";


    private final static byte[] text7Bytes = getBytes(text7);

    private final static String text8 =  "\r\n";


    private final static byte[] text8Bytes = getBytes(text8);

    /**
     * Ends inside the stylesheet href; the localized stylesheet path printed next is closed by
     * text10.
     */
    private final static String text9 =  "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";


    private final static byte[] text9Bytes = getBytes(text9);

    /**
     * Ends inside the first script src, which is filled with the localized message catalog URL.
     */
    private final static String text10 =  "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";


    private final static byte[] text10Bytes = getBytes(text10);

    private final static String text11 =  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";


    private final static byte[] text11Bytes = getBytes(text11);

    private final static String text12 =  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";


    private final static byte[] text12Bytes = getBytes(text12);

    private final static String text13 =  "\r\n\r\n";


    private final static byte[] text13Bytes = getBytes(text13);

    private final static String text14 =  "\r\n\r\n";


    private final static byte[] text14Bytes = getBytes(text14);

    private final static String text15 =  "\r\n";


    private final static byte[] text15Bytes = getBytes(text15);

    private final static String text16 =  "\r\n";


    private final static byte[] text16Bytes = getBytes(text16);

    private final static String text17 =  "\r\n";


    private final static byte[] text17Bytes = getBytes(text17);

    private final static String text18 =  "\r\n";


    private final static byte[] text18Bytes = getBytes(text18);

    private final static String text19 =  "\r\n";


    private final static byte[] text19Bytes = getBytes(text19);

    private final static String text20 =  "\r\n";


    private final static byte[] text20Bytes = getBytes(text20);

    private final static String text21 =  "\r\n";


    private final static byte[] text21Bytes = getBytes(text21);

    private final static String text22 =  "\r\n";


    private final static byte[] text22Bytes = getBytes(text22);

    private final static String text23 =  "\r\n";


    private final static byte[] text23Bytes = getBytes(text23);

    private final static String text24 =  "\r\n\r\n";


    private final static byte[] text24Bytes = getBytes(text24);

    private final static String text25 =  "\r\n";


    private final static byte[] text25Bytes = getBytes(text25);

    private final static String text26 =  "\r\n";


    private final static byte[] text26Bytes = getBytes(text26);

    /**
     * Ends inside an href that is filled with the context path; text28 then completes the
     * stylesheet path and opens the title.
     */
    private final static String text27 =  "\r\n\r\n<HEAD>\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"";


    private final static byte[] text27Bytes = getBytes(text27);

    private final static String text28 =  "/styles/serviceReg.css\">\r\n<html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"en-US\" xml:lang=\"en-US\">\r\n<TITLE> ";


    private final static byte[] text28Bytes = getBytes(text28);

    private final static String text29 =  " </TITLE>\r\n</HEAD>\r\n<BODY>\r\n  <table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"10\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n  </table>\r\n\r\n  <table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr>\r\n\r\n  <td height=\"10\"><spacer type=\"block\" width=\"5\"/></td>\r\n\r\n  <td>\r\n\r\n<!-- the main table -->\r\n\r\n<span class=\"bodylabel\">";


    private final static byte[] text29Bytes = getBytes(text29);

    private final static String text30 =  "</span>\r\n\r\n  <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"5\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n  </table>\r\n\r\n\r\n\r\n<table border=\"0\" cellspacing=\"1\" cellpadding=\"1\" bgcolor=\"#000000\">\r\n\r\n<tr bgcolor=\"#FFFFFF\"><td>\r\n  <table border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n     <tr bgcolor=\"#CCCCEE\">\r\n\r\n      <td><span class=\"columnheader\">";


    private final static byte[] text30Bytes = getBytes(text30);

    private final static String text31 =  "</span></td>\r\n\r\n      <td><span class=\"columnheader\">";


    private final static byte[] text31Bytes = getBytes(text31);

    private final static String text32 =  "</span></td>\r\n\r\n      <td><span class=\"columnheader\">";


    private final static byte[] text32Bytes = getBytes(text32);

    private final static String text33 =  "</span></td>\r\n\r\n      <td><span class=\"columnheader\">";


    private final static byte[] text33Bytes = getBytes(text33);

    private final static String text34 =  "</span></td>\r\n\r\n      <td><span class=\"columnheader\">";


    private final static byte[] text34Bytes = getBytes(text34);

    private final static String text35 =  "</span></td>\r\n\r\n     </tr>\r\n\r\n";


    private final static byte[] text35Bytes = getBytes(text35);

    /**
     * text36 to text45 form one table row per action parameter. Each row has its own form that
     * posts formAction Delete with the row index in a hidden field.
     */
    private final static String text36 =  "\r\n<tr>\r\n<form method=\"POST\" action=\"ruleActionParam.jsp\">\r\n<td class=\"text_small_black\">";


    private final static byte[] text36Bytes = getBytes(text36);

    private final static String text37 =  "</td>\r\n<td class=\"text_small_black\">";


    private final static byte[] text37Bytes = getBytes(text37);

    private final static String text38 =  "</td>\r\n<td class=\"text_small_black\">";


    private final static byte[] text38Bytes = getBytes(text38);

    private final static String text39 =  "</td>\r\n<td  class=\"text_small_black\" nowrap>\r\n<a href=\"ruleParamCondition.jsp?action=Show&actionParam=";


    private final static byte[] text39Bytes = getBytes(text39);

    private final static String text40 =  "\">";


    private final static byte[] text40Bytes = getBytes(text40);

    private final static String text41 =  "</a>/\r\n<a href=\"ruleParamGroup.jsp?action=Show&actionParam=";


    private final static byte[] text41Bytes = getBytes(text41);

    private final static String text42 =  "\">";


    private final static byte[] text42Bytes = getBytes(text42);

    private final static String text43 =  "</a>\r\n</td>\r\n<td>\r\n<input type=\"hidden\" name=\"index\" value=\"";


    private final static byte[] text43Bytes = getBytes(text43);

    private final static String text44 =  "\">\r\n<input type=\"hidden\" name=\"formAction\" value=\"Delete\">\r\n<input class=\"Button\" type=\"submit\" name=\"actionBtn\" value=\"";


    private final static byte[] text44Bytes = getBytes(text44);

    private final static String text45 =  "\">\r\n</td>\r\n</form>\r\n</tr>\r\n";


    private final static byte[] text45Bytes = getBytes(text45);

    /**
     * text46 to text55 form the add row. text46 leaves a single-quoted value attribute open for
     * the suggested label.
     */
    private final static String text46 =  "\r\n<tr>\r\n<form method=\"POST\" action=\"ruleActionParam.jsp\">\r\n\r\n<td> <input class=\"text_small_black\" type=text name=\"actionParamName\" value='";


    private final static byte[] text46Bytes = getBytes(text46);

    private final static String text47 =  "' size=20> </td>\r\n<TD>\r\n                        <select  class=\"text_small_black\" name=\"paramName\">\r\n\r\n";


    private final static byte[] text47Bytes = getBytes(text47);

    private final static String text48 =  "\r\n\r\n                            <option value=\"";


    private final static byte[] text48Bytes = getBytes(text48);

    private final static String text49 =  "\" > ";


    private final static byte[] text49Bytes = getBytes(text49);

    private final static String text50 =  " </option>\r\n";


    private final static byte[] text50Bytes = getBytes(text50);

    private final static String text51 =  "\r\n                        </select>\r\n\r\n</TD>\r\n<td>\r\n      <select  class=\"text_small_black\" name=\"actionOperationClass\">\r\n";


    private final static byte[] text51Bytes = getBytes(text51);

    private final static String text52 =  "\r\n       <option value=\"";


    private final static byte[] text52Bytes = getBytes(text52);

    private final static String text53 =  "\"> ";


    private final static byte[] text53Bytes = getBytes(text53);

    private final static String text54 =  " </option>\r\n";


    private final static byte[] text54Bytes = getBytes(text54);

    private final static String text55 =  "\r\n      </select>\r\n</td>\r\n<td></td>\r\n\r\n<td>\r\n<input type=\"hidden\" name=\"formAction\" value=\"Add\">\r\n<input class=\"Button\" type=\"submit\" value=\"";


    private final static byte[] text55Bytes = getBytes(text55);

    /**
     * Closes the add form and opens a separate form that posts Finish to ruleSave.jsp; the button
     * label is printed next.
     */
    private final static String text56 =  "\">\r\n</td>\r\n</form>\r\n</tr>\r\n</table>\r\n\r\n</td><tr>\r\n\r\n</table>\r\n\r\n<table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"10\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n</table>\r\n\r\n\r\n\r\n<form method=\"POST\" action=\"ruleSave.jsp\">\r\n\r\n        <table>\r\n\r\n        <tr>\r\n\r\n        <td>\r\n\r\n        <input type=\"hidden\" name=\"formAction\" value=\"Finish\">\r\n        <input type=\"hidden\" name=\"submit\" value=\"Finish\">\r\n        <input class=\"Button\" type=\"submit\" name=\"submit\" value=\"";


    private final static byte[] text56Bytes = getBytes(text56);

    private final static String text57 =  "\">\r\n\r\n        </td>\r\n\r\n        </tr>\r\n\r\n        </table>\r\n\r\n</form>\r\n\r\n  </td>\r\n  <td class=\"text_small_black\" valign='top' nowrap>";


    private final static byte[] text57Bytes = getBytes(text57);

    private final static String text58 =  "<br>";


    private final static byte[] text58Bytes = getBytes(text58);

    private final static String text59 =  "</td>\r\n  </tr>\r\n\r\n  </table>\r\n\r\n</BODY>\r\n\r\n</HTML>\r\n";


    private final static byte[] text59Bytes = getBytes(text59);

  /**
   * Runs in this order: open the page context and writer, write the head with localized resource
   * URLs, set up the session user and check authentication, load the rule, apply the posted
   * action, then render. Any Throwable goes to the catch at the end.
   */
  public void _jspService(HttpServletRequest  request,  HttpServletResponse  response) 
    throws java.io.IOException, ServletException {
      ServletConfig config = getServletConfig();
      ServletContext application = config.getServletContext();
      JspWriter out;
      Tag __oldTag = null;
      Object page = this;
   

    // Asks for a page context that uses the session, with an 8192-byte buffer and auto-flush.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext( this, request, response, null, true, 8192, true ); 

      response.setHeader("Content-Type","text/html; charset=UTF-8");
   out = pageContext.getOut();
   JspWriter originalOut = out;
   
    // Creates a session if none exists, since the user, utility and rule beans are all stored in
    // it.
    HttpSession session = request.getSession( true );
    

 try {


      response.setContentType("text/html; charset=UTF-8");
      writeText(response, out,text0,text0Bytes);
      writeText(response, out,text1,text1Bytes);
      writeText(response, out,text2,text2Bytes);
      writeText(response, out,text3,text3Bytes);
      writeText(response, out,text4,text4Bytes);
      writeText(response, out,text5,text5Bytes);
      writeText(response, out,text6,text6Bytes);
      writeText(response, out,text7,text7Bytes);
      writeText(response, out,text8,text8Bytes);
     // The request's Localizer is used for every label lookup and for encoding the redirect URL.
     Localizer I18NM = ServletHelper.getLocalizerInstance( request );

      writeText(response, out,text9,text9Bytes);
 // Resource paths are context-relative, so the context path is prefixed to make browser-usable
 // URLs.
 out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL( "/styles/ccore_am.css", request, application ) ));
      writeText(response, out,text10,text10Bytes);
 out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL( "/js/messageCatalog.js", request, application ) ));
      writeText(response, out,text11,text11Bytes);
 out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js"));
      writeText(response, out,text12,text12Bytes);
      writeText(response, out,text13,text13Bytes);

    // This must come before the first getParameter call (formAction and the form fields) so that
    // posted values decode as UTF-8. Output written earlier is not affected.
    request.setCharacterEncoding("UTF-8");

      writeText(response, out,text14,text14Bytes);
      writeText(response, out,text15,text15Bytes);
      writeText(response, out,text16,text16Bytes);
      writeText(response, out,text17,text17Bytes);
      writeText(response, out,text18,text18Bytes);
      writeText(response, out,text19,text19Bytes);
      writeText(response, out,text20,text20Bytes);
      writeText(response, out,text21,text21Bytes);
  com.taldador.webui.uibeans.SessionUser sessionUser = null;
    
    sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute( "sessionUser" );
    
      
    // Checks again under the session lock, so that two concurrent requests of one session that
    // both find no user store only one SessionUser.
    if( sessionUser == null ) 
    {
    
        synchronized( session )
        {
        
            sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute( "sessionUser" );
            
            if( sessionUser == null ) 
            {
            
                sessionUser = new com.taldador.webui.uibeans.SessionUser();
                
                session.setAttribute( "sessionUser", sessionUser );
            }
        }
    }
    
      writeText(response, out,text22,text22Bytes);

   ILogger iLOGGER = LogManager.getLogger( "com.taldador.JSPErrors" );

  	// The stored user id is read once here, before any reset, so the branches below compare
  	// against the value the request started with.
  	String sUser = sessionUser.getUserId();
  	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
  	String authToken = (String)session.getAttribute("token");
	// The configured timeout is in minutes and setMaxInactiveInterval takes seconds, so 30 gives
	// 1800. A non-numeric value makes parseInt throw, and the final catch handles it.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

  	// Under single sign-on, the container principal must exist and hold the owsm_admin role, or
  	// the page fails before any rule is touched.
  	if(useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")) ) {
  		iLOGGER.log(Level.INFO, "User not in role");
  		throw new javax.servlet.ServletException("No user is logged. Bad JSSO Configuration");

  	} else if ( sUser == null || (sUser != null && sUser.equals("")) ) {

      // No stored user id. With SSO, a token is created and stored and the session user is rebuilt
      // from the container's remote user. Without SSO, a missing token is treated as a session
      // timeout, while a present token lets the page continue.
      if ( useSSO ) {
    		authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();

    		if ( authToken == null ) {
    	  	iLOGGER.log(Level.INFO, "Error in SSO creation");
    		  throw new javax.servlet.ServletException("Error creating SSO session");
    	  }

    	  iLOGGER.log(Level.INFO, "New user session");
	      session.setAttribute("token", authToken);
	      session.setMaxInactiveInterval(60 * timeoutMin);
    	  sessionUser.reset();
    	  // The access session is looked up by the new token after reset, so the user carries the
    	  // session that matches this token.
    	  AccessSession accSession = AccessSessionFactory.getInstance().getSession( authToken );
    	  sessionUser.setUserId( request.getRemoteUser() );
    	  sessionUser.setAccessSession( accSession );

	    } else {
	    	if ( authToken == null ) {
	     		throw new SessionTimeoutException();
	    	}
	    }
	  } else if( useSSO ) {
   		// A user id is present under SSO. A token is created only if the session lacks one, and
   		// the timeout is applied with it.
   		if ( authToken == null ) {
   			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();

    		if ( authToken == null ) {
    	    iLOGGER.log(Level.INFO, "error creating sso session");
    			throw new javax.servlet.ServletException("Error creating SSO session");
    	  }

    		session.setAttribute("token", authToken);
    	  session.setMaxInactiveInterval(60 * timeoutMin);
   		}

      // A null remote user also counts as different, because equals on the non-null sUser returns
      // false.
      if( !sUser.equals( request.getRemoteUser() ) ) {
      	iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
        // Session user is different from SSO user: reset and relogin
      	sessionUser.reset();
      	AccessSession accSession = AccessSessionFactory.getInstance().getSession( authToken );
    	  sessionUser.setUserId( request.getRemoteUser() );
    	  sessionUser.setAccessSession( accSession );
   		}
  	}

   
      writeText(response, out,text23,text23Bytes);
      writeText(response, out,text24,text24Bytes);
   com.taldador.webui.uibeans.bizcockpit.UIUtility utilityBean = null;
    
    utilityBean = (com.taldador.webui.uibeans.bizcockpit.UIUtility)session.getAttribute( "utilityBean" );
    
      
    if( utilityBean == null ) 
    {
    
        synchronized( session )
        {
        
            utilityBean = (com.taldador.webui.uibeans.bizcockpit.UIUtility)session.getAttribute( "utilityBean" );
            
            if( utilityBean == null ) 
            {
            
                utilityBean = new com.taldador.webui.uibeans.bizcockpit.UIUtility();
                
                session.setAttribute( "utilityBean", utilityBean );
            }
        }
    }
    
      writeText(response, out,text25,text25Bytes);
      writeText(response, out,text26,text26Bytes);


   // The RuleBean in the session holds the rule being edited across the wizard's pages.
   com.taldador.webui.uibeans.bizcockpit.RuleBean ruleBean = com.taldador.webui.uibeans.bizcockpit.RuleBean.getSessionInstance( session );

    NewDocBean.getSessionInstance( session );

    Rule rule = ruleBean.getRule();
    
     // The markup written so far is far smaller than the 8192-byte buffer, so the response is not
     // yet committed when sendRedirect runs. The return then stops all further rendering.
     if ( rule == null )
    {
        response.sendRedirect( I18NM.encodeURL(new StringBuffer().append(request.getContextPath()).append("/bizcockpit/ruleMain.jsp").toString())  );
        return;
    }
    // The names are collected once, for the value dropdown of the add row.
    java.util.List paramList = rule.getParamList();
    String[] params = new String[ paramList.size() ];
    for( int i = 0; i < paramList.size(); ++i )
    {
        RuleParam ruleParam = (RuleParam)paramList.get( i );
        params[ i ] = ruleParam.getName();
    }
    // The posted action is applied before rendering, so the table shows its result in the same
    // response. A missing formAction becomes "", which changes nothing.
    String Action = request.getParameter("formAction");
    if( Action == null ) Action = "";

    if( Action.equals("Next") )
    {
        // "Next" arrives from the previous step and carries the chosen action class for the rule.
        String param = request.getParameter("actionClass");
        rule.setActionClassName(param);
    }
    else if ( Action.equals("Delete"))
    {
       String index = request.getParameter("index");

       // The index is the row position i printed into that row's hidden field. A missing or
       // non-numeric index makes parseInt throw, which is handled by the final catch.
       rule.deleteActionParam(Integer.parseInt(index));
    }
    else if ( Action.equals("Add"))
    {
       // Fields are stored as posted; escaping happens only when they are written out.
       RuleActionParam actionParam = new RuleActionParam();

       actionParam.setName(request.getParameter("actionParamName"));
       actionParam.setOperationClassName(request.getParameter("actionOperationClass"));
       actionParam.setOperationParam(request.getParameter("paramName"));

       rule.addActionParam(actionParam);

    }

    // Each row pairs an operation class name in column 0 with a display name in column 1, which is
    // turned into a label key.
    String operationMap[][] = utilityBean.getAvailableOperations();


      writeText(response, out,text27,text27Bytes);
 out.print(request.getContextPath());
      writeText(response, out,text28,text28Bytes);
 out.print(I18NM.getMessage( "MSG_OWSM_CORE_NERVE_RULE_BUILDER" ) );
      writeText(response, out,text29,text29Bytes);
 out.print(I18NM.getMessage( "LABELS_SPECIFY_PARAMETER_FOR_PREV_SELECTED_ACTION_" ));
      writeText(response, out,text30,text30Bytes);
 out.print(I18NM.getMessage( "LABELS_LABEL" ));
      writeText(response, out,text31,text31Bytes);
 out.print(I18NM.getMessage( "LABELS_VALUE" ));
      writeText(response, out,text32,text32Bytes);
 out.print(I18NM.getMessage( "LABELS_OPERATION" ));
      writeText(response, out,text33,text33Bytes);
 out.print(I18NM.getMessage( "LABELS_ADVANCED" ));
      writeText(response, out,text34,text34Bytes);
 out.print(I18NM.getMessage( "LABELS_ACTION" ));
      writeText(response, out,text35,text35Bytes);
  // Rows are rendered in list order, so the printed i matches the position that Delete removes.
  java.util.List actionList = rule.getActionParams();
    for( int i = 0; i < actionList.size(); ++i )
    {
        RuleActionParam actionParam = (RuleActionParam)actionList.get( i );
        String operName = actionParam.getOperationClassName();
        String outName  = operName;
        // Linear search that stops at the first matching class name. With no match, the raw class
        // name is shown.
        for( int j = 0; j < operationMap.length; ++j)
        {
            if(operName.equals(operationMap[j][0]))
            {

            	// The display name is turned into a key and then localized, the same way as the
            	// options in the add row.
            	outName = I18NM.getMessage( getGlobalizedOperationString(operationMap[j][1]));
                break;
            }
        }
      writeText(response, out,text36,text36Bytes);
 out.print(escapeHtml(actionParam.getName()));
      writeText(response, out,text37,text37Bytes);
 out.print(escapeHtml(actionParam.getOperationParam()));
      writeText(response, out,text38,text38Bytes);
 out.print(escapeHtml(outName));
      writeText(response, out,text39,text39Bytes);
 // The same index i is passed to the condition and grouping pages as actionParam.
 out.print(i);
      writeText(response, out,text40,text40Bytes);
 out.print(I18NM.getMessage( "LABELS_CONDITION" ) );
      writeText(response, out,text41,text41Bytes);
 out.print(i);
      writeText(response, out,text42,text42Bytes);
 out.print(I18NM.getMessage( "LABELS_GROUPING" ) );
      writeText(response, out,text43,text43Bytes);
 out.print(i);
      writeText(response, out,text44,text44Bytes);
 out.print(I18NM.getMessage( "MSG_DELETE" ) );
      writeText(response, out,text45,text45Bytes);
    }

      writeText(response, out,text46,text46Bytes);
 // Suggests the next free label number: with two existing action parameters, this prints "label3".
 out.print("label" + (actionList.size() + 1));
      writeText(response, out,text47,text47Bytes);
  for(int x = 0; x < params.length; x++)
                            {
      writeText(response, out,text48,text48Bytes);
 // Each option uses the escaped parameter name both as its value and as its visible text.
 out.print(escapeHtml(params[x]));
      writeText(response, out,text49,text49Bytes);
 out.print(escapeHtml(params[x]));
      writeText(response, out,text50,text50Bytes);
  }
      writeText(response, out,text51,text51Bytes);
  for(int x = 0; x < operationMap.length; x++)
                            {
      writeText(response, out,text52,text52Bytes);
 // The option value is the class name, so a posted Add stores the class name that the lookup in
 // the table loop compares against.
 out.print(operationMap[x][0]);
      writeText(response, out,text53,text53Bytes);
 out.print(I18NM.getMessage( getGlobalizedOperationString(operationMap[x][1]) ));
      writeText(response, out,text54,text54Bytes);
  }
      writeText(response, out,text55,text55Bytes);
 out.print(I18NM.getMessage( "BTN_ADD" ));
      writeText(response, out,text56,text56Bytes);
 out.print(I18NM.getMessage( "BTN_FINISH" ));
      writeText(response, out,text57,text57Bytes);
 // Prints the step indicator and the rule's name in the right-hand column.
 out.print(I18NM.getMessage("MSG_STEP_5_OF_5_OF_EDITING_RULE"));
      writeText(response, out,text58,text58Bytes);
 out.print(escapeHtml(rule.getName()));
      writeText(response, out,text59,text59Bytes);

 } catch (java.lang.Throwable ex){
	 // Pops any nested body writers until the page's own writer is current again, so the error
	 // handler writes to the real response.
	 while (out != null && out != originalOut) {
	      out=pageContext.popBody();
	 }
	 ((PageContextImpl) pageContext).handlePageException(ex);

	    }
  }
}
