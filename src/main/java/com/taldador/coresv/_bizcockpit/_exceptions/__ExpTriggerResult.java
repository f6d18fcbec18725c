/*
 * Serves a page that fires or schedules business rules named in the request, then reports the
 * outcome as localized HTML. _jspService first checks the session user and the single sign-on
 * state. It then copies the date, directory and interval parameters into a TriggerBean and calls
 * fireRules or scheduleRules according to the ruleAction parameter. rewriteURL and
 * getMsgCatalogURL find locale-specific stylesheet and script paths by probing the servlet
 * context, and the request's Localizer supplies all visible text. Fixed markup is held as string
 * constants paired with UTF-8 bytes computed once at class load, and writeText chooses between
 * those bytes and plain printing according to the response encoding.
 */
package com.taldador.coresv._bizcockpit._exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.exceptions.EngineAccessException;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.TriggerBean;

import java.io.File;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

public final class __ExpTriggerResult extends weblogic.servlet.jsp.JspBase 
	implements  weblogic.servlet.jsp.StaleIndicator
{
	/**
	 * Formats date and time with the same style constant for both parts, in the Localizer's
	 * locale, using the Oracle i18n date formatter.
	 */
	String format_DateTime(  java.util.Date date, int dateStyle,   oracle.i18n.servlet.Localizer I18NM)
	{
	    oracle.i18n.text.OraDateFormat dateFormat =
	        oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(
	        dateStyle, 
	        I18NM.getLocale());
	    return dateFormat.format(date);        
	}
	//JSP Function definitions to support the MessageFormat
	public String format(String globalizedMsg, java.lang.Object args[]) {

	    //replace single quote with html entity (&apos;) before it's being
	    //processed by java's MessageFormat.format api.
	    globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
	    // Escaping apostrophes first keeps them literal: "It's {0}" with args {"done"} becomes
	    // "It&apos;s {0}", is formatted to "It&apos;s done", then turns back into "It's done".
	    // Unescaped, the apostrophe would open a quoted section and the placeholder would print
	    // unexpanded.
	    String globalizedCompoundMessage = java.text.MessageFormat.format(
	        globalizedMsg, 
	        args);
	    // The reverse replace applies to the whole formatted result, so an "&apos;" already
	    // present in the input or in an argument also comes back as an apostrophe.
	    globalizedCompoundMessage = 
	        globalizedCompoundMessage.replaceAll("&apos;","'");
	    return globalizedCompoundMessage;
	}
	/**
	 * Looks for a locale subfolder copy of a resource. For "/styles/ccore_am.css" and locale fr_CA
	 * it tries "/styles/fr_CA/ccore_am.css", then language_country, then
	 * "/styles/fr/ccore_am.css", and returns the first the servlet context can open, else the
	 * input url. For a locale with no variant the first two candidates are the same path, and for
	 * one with no country the second uses a folder such as "fr_".
	 */
	String rewriteURL( String url, HttpServletRequest request, ServletContext ctxt )
    {
        try
        {
            // getLocale gives the client's preferred Accept-Language locale, or the server default
            // when the header is absent.
            java.util.Locale locale = request.getLocale( );

            // File is used only to split the url into parent folder and file name; nothing is read
            // from disk.
            java.io.File file = new java.io.File( url );

            String name = file.getName( );
            // A url with no slash has no parent, so getParentFile returns null. The resulting
            // NullPointerException lands in the empty catch, which leaves the url unchanged.
            String path = file.getParentFile( ).getPath( );

            // The replace turns backslashes into forward slashes, since File.getPath uses the
            // platform separator while servlet context paths use '/'.
            String fullLocalePath = new String(
                new StringBuffer( ).append( path ).append( "/" ).append( locale.toString( ) )
                    .append( "/" ).append( name )
                    .toString( ) ).replace( '\\', '/' );

            // getResourceAsStream returns null when the context has no such resource, which makes
            // it the existence test here; the opened stream is never read.
            if( ctxt.getResourceAsStream( 
                fullLocalePath ) != null )
            {
                return fullLocalePath;
            }
            else
            {
                // search for the presence of language_country
                String languageCountryPath = new String(
                    new StringBuffer( )
                        .append( path ).append( "/" ).append( locale.getLanguage( ) )
                        .append( "_" ).append( locale.getCountry( ) )
                        .append( "/" ).append( name )
                        .toString( ) ).replace( '\\', '/' );

                if( ctxt.getResourceAsStream( languageCountryPath ) 
                    != null )
                {
                    return languageCountryPath;
                }
                else
                {
                    // search for the presence of language
                    String languagePath = new String(
                        new StringBuffer( ).append( path )
                            .append( "/" )
                            .append( locale.getLanguage( ) )
                            .append( "/" )
                            .append( name )
                            .toString( ) ).replace( '\\', '/' );

                    if( ctxt.getResourceAsStream( languagePath ) 
                        != null )
                    {
                        return languagePath;
                    }
                }
            }
        }
        catch( Exception ex )
        {
        }
        // Reached when no locale variant exists or when any step above threw.
        return url;
    }

    /**
     * Rewrite url of the form "/folder/dummy.js" to a locale specific file in the same folder.
     *
     * @return 1) "/folder/dummy_<locale>.js" if it exists,
     *         2) else "/folder/dummy_<language>_<country>.js" if it exists,
     *         3) else "/folder/dummy_<language>.js" if it exists,
     *         4) else the original url
     */
    String getMsgCatalogURL( String url, HttpServletRequest request, ServletContext ctxt )
    {
        try
        {
            java.util.Locale locale = request.getLocale( );

            java.io.File file = new java.io.File( url );

            String name = file.getName( );
            String path = file.getParentFile( ).getPath( );

            // Splits at the last dot, so "/js/messageCatalog.js" gives "messageCatalog" and "js".
            // With locale de_DE the candidates are then "/js/messageCatalog_de_DE.js" twice and
            // "/js/messageCatalog_de.js". A name without a dot makes lastIndexOf return -1,
            // substring(0, -1) throws, and the catch falls through to the original url.
            String nameWithoutExtension = name.substring( 0, name.lastIndexOf( '.' ) );
            String extension = name.substring( name.lastIndexOf( '.' ) + 1, name.length() );

            String fullLocalePath = new String(
                new StringBuffer( ).append( path ).append( "/" )
                    .append( nameWithoutExtension )
                    .append( "_" )
                    .append( locale.toString( ) )
                    .append( "." )
                    .append( extension )
                    .toString( ) ).replace( '\\', '/' );

            // Same existence test as in rewriteURL: a null stream means the suffixed file is
            // absent and the next, shorter suffix is tried.
            if( ctxt.getResourceAsStream( 
                fullLocalePath ) != null )
            {
                return fullLocalePath;
            }
            else
            {
                // search for the presence of language_country
                String languageCountryPath = new String(
                    new StringBuffer( ).append( path )
                        .append( "/" )
                        .append( nameWithoutExtension )
                        .append( "_" )
                        .append( locale.getLanguage( ) )
                        .append( "_" )
                        .append( locale.getCountry( ) )
                        .append( "." )
                        .append( extension )
                        .toString( ) ).replace( '\\', '/' );

                if( ctxt.getResourceAsStream( languageCountryPath ) 
                    != null )
                {
                    return languageCountryPath;
                }
                else
                {
                    // search for the presence of language
                    String languagePath = new String(
                        new StringBuffer( ).append( path )
                            .append( "/" )
                            .append( nameWithoutExtension )
                            .append( "_" )
                            .append( locale.getLanguage( ) )
                            .append( "." )
                            .append( extension )
                            .toString( ) ).replace( '\\', '/' );
                    if( ctxt.getResourceAsStream( languagePath ) 
                        != null )
                    {
                        return languagePath;
                    }
                }
            }
        }
        catch( Exception ex )
        {
        }
        // Not found anywhere! Return the original one then 
        // Localizer code will find the default messages in the base bundle
        return url;
    }


    // JSP Function to create globalized message:
    // if the message bundle has a translation for the message
    // the localized message is returned else same message is returned
    final String createGlobalizedMessage( String message, oracle.i18n.servlet.Localizer localizer)
    {
        // Defaults the key prefix to "MSG_", so "Rule Name" is looked up as "MSG_RULE_NAME".
        return createGlobalizedMessage(message, "MSG_", localizer);
    }

    /**
     * Any exception, whether from building the key or from the lookup, returns the message itself.
     * A null message fails in replace and so returns null.
     */
    final String createGlobalizedMessage( String message, String prefix, oracle.i18n.servlet.Localizer localizer)
    {
        // Use the Localizer object's message look up API to check if
        // there is a translation for the input message
        // if not return the same message.
        try
        {
            // the key is the prefix followed by the upper-cased message with spaces as underscores
            String key = new StringBuffer( ).append( prefix ).append( message.replace(' ', '_').toUpperCase( ) ).toString();
            // With prefix "MSG_STEP_NAME_" and message "Send mail", the key becomes
            // "MSG_STEP_NAME_SEND_MAIL".
            return localizer.getMessage(key);
        }
        catch ( Exception e )
        {
            return message;
        }
    }

    /**
     * Splits a trailing run of digits off a name: "Step12" gives {"Step", "12"} and "Step" gives
     * null. i starts at the last index and the loop walks left over digits, so i ends on the last
     * non-digit and the two substrings meet at i + 1. An empty name makes charAt(-1) throw
     * StringIndexOutOfBoundsException.
     */
    final String[] splitStepName( String name )
    {
        int i = name.length() - 1;

        // Only step names ending with a digit are split
        if ( Character.isDigit( name.charAt( i ) ) == false )
        {
            return null;
        }

        while ( Character.isDigit( name.charAt( i ) ) && i >= 0 )
        {
            i--;
        }

        String result[] = new String[ 2 ];
        result[ 0 ] = name.substring( 0, i + 1 );
        result[ 1 ] = name.substring( i + 1 );

        return result;
    }

    /**
     * Localizes a step name while keeping its numeric suffix. "Approve3" is looked up as
     * "MSG_STEP_NAME_APPROVE" and "3" is appended to the translation. Names without a trailing
     * digit are looked up whole, and an exception from splitting returns the name unchanged.
     */
    final String getGlobalizedStepName( String message, oracle.i18n.servlet.Localizer localizer )
    {
        try
        {
            String r[] = splitStepName( message );
            if ( r != null )
            {
                // Only the text part goes through the lookup; the digits are appended untranslated
                // after it.
                return new StringBuffer().append( createGlobalizedMessage( r[ 0 ], "MSG_STEP_NAME_", localizer ) ).append( r[ 1 ] ).toString();
            }
            else
            {
                return createGlobalizedMessage( message, "MSG_STEP_NAME_", localizer );
            }
        }
        catch ( Exception e )
        {
            return message;
        }
    }

  /**
   * Reports whether this page must be reloaded. The servlet context, cast to WebLogic's
   * StaleChecker, is asked about the page and its two included files against the recorded
   * modification values, and the first stale one returns true.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sci =
      (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
      File f = null;
    long lastModWhenBuilt = 0;



    if (sci.isResourceStale("/bizcockpit/exceptions/ExpTriggerResult.jsp", 1181761691138l, "8.1.3.0", "GMT-08:00"))
       return true;
    if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00"))
       return true;
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00"))
       return true;

    return false;
  }
  /**
   * Same check as _isStale but without an instance, for callers holding a StaleChecker; its three
   * resource entries must stay in step with _isStale.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
      File f = null;
    long lastModWhenBuilt = 0;



    if (sci.isResourceStale("/bizcockpit/exceptions/ExpTriggerResult.jsp", 1181761691138l, "8.1.3.0", "GMT-08:00"))
       return true;
    if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00"))
       return true;
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00"))
       return true;

    return false;
  }

  /**
   * Writes one block of fixed markup. When class-load encoding succeeded and the response is still
   * UTF-8, the precomputed bytes go straight to the writer, which must then be a WebLogic
   * ByteWriter. Otherwise the string is printed and the writer encodes it in the current charset.
   */
  private static void writeText(javax.servlet.ServletResponse rsp, javax.servlet.jsp.JspWriter out, String block, byte[] blockBytes)
  throws java.io.IOException
  { 
    if (encodedBytesOk && !hasEncodingChanged(rsp)) {
      ((weblogic.servlet.jsp.ByteWriter) out).write(blockBytes, block);
    } else {
      out.print(block);
    }
  }
    
  /**
   * Uses String.equals, so a response reporting "utf-8" in another case, or a null encoding,
   * counts as changed and simply takes the slower print path.
   */
  private static boolean hasEncodingChanged(javax.servlet.ServletResponse rsp)
  {
    if ("UTF-8".equals(rsp.getCharacterEncoding())) {
      return false;
    }
    else {
      return true;
    }
  }
    
  /**
   * Must stay above the static block. Static initializers run in text order, so this is true
   * before getBytes can clear it; placed below, its initializer would reset it to true after a
   * failure.
   */
  private static boolean encodedBytesOk = true;
  private static final String originalEncoding = "UTF-8";

  /**
   * Encodes a block as UTF-8 for the fast path. On UnsupportedEncodingException it clears
   * encodedBytesOk for the whole class and returns null, after which writeText never touches any
   * byte array.
   */
  private static byte[] getBytes(String block) {
    try {
      return block.getBytes("UTF-8");
    } catch (java.io.UnsupportedEncodingException u) {
      encodedBytesOk = false;
      return null;
    }
  }

  /**
   * Each blockN holds the literal page text between two dynamic outputs of _jspService, in output
   * order, and blockNBytes holds its UTF-8 form. Editing markup means changing both the constant
   * and the matching literal passed to writeText, because the slow path prints the literal while
   * the fast path sends the constant's bytes.
   */
  private static final String block0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan Lee for i18n changes 6/6/2005-->\r\n\r\n";
  private static final byte[] block0Bytes;

  private static final String block1 = "\r\n";
  private static final byte[] block1Bytes;

  private static final String block2 = "\r\n";
  private static final byte[] block2Bytes;

  private static final String block3 = "\r\n";
  private static final byte[] block3Bytes;

  private static final String block4 = "\r\n";
  private static final byte[] block4Bytes;

  private static final String block5 = "\r\n";
  private static final byte[] block5Bytes;

  private static final String block6 = "\r\n";
  private static final byte[] block6Bytes;

  private static final String block7 = "\r\n";
  private static final byte[] block7Bytes;

  private static final String block8 = "\r\n";
  private static final byte[] block8Bytes;

  /**
   * Ends inside the href attribute, so the next output must be the stylesheet url, and block10
   * supplies the closing quote.
   */
  private static final String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] block9Bytes;

  private static final String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] block10Bytes;

  private static final String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] block11Bytes;

  private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] block12Bytes;

  private static final String block13 = "\r\n\r\n";
  private static final byte[] block13Bytes;

  private static final String block14 = "\r\n\r\n";
  private static final byte[] block14Bytes;

  private static final String block15 = "\r\n";
  private static final byte[] block15Bytes;

  private static final String block16 = "\r\n";
  private static final byte[] block16Bytes;

  private static final String block17 = "\r\n";
  private static final byte[] block17Bytes;

  private static final String block18 = "\r\n";
  private static final byte[] block18Bytes;

  private static final String block19 = "\r\n";
  private static final byte[] block19Bytes;

  private static final String block20 = "\r\n";
  private static final byte[] block20Bytes;

  private static final String block21 = "\r\n";
  private static final byte[] block21Bytes;

  private static final String block22 = "\r\n";
  private static final byte[] block22Bytes;

  private static final String block23 = "\r\n";
  private static final byte[] block23Bytes;

  private static final String block24 = "\r\n\r\n";
  private static final byte[] block24Bytes;

  private static final String block25 = "\r\n\r\n";
  private static final byte[] block25Bytes;

  private static final String block26 = "\r\n\r\n";
  private static final byte[] block26Bytes;

  private static final String block27 = "\r\n\r\n";
  private static final byte[] block27Bytes;

  private static final String block28 = "\r\n\r\n\r\n";
  private static final byte[] block28Bytes;

  private static final String block29 = "\r\n\r\n<title>\r\n";
  private static final byte[] block29Bytes;

  /**
   * Opens the page body and ends inside the headline cell that receives the LABELS_TRIGGER_RULES
   * text.
   */
  private static final String block30 = "\r\n</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] block30Bytes;

  private static final String block31 = "</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                ";
  private static final byte[] block31Bytes;

  private static final String block32 = "\r\n                <td class=\"text_small_333333_bold\">";
  private static final byte[] block32Bytes;

  private static final String block33 = "</td>\r\n                ";
  private static final byte[] block33Bytes;

  private static final String block34 = "\r\n                <td class=\"text_small_333333_bold\">";
  private static final byte[] block34Bytes;

  private static final String block35 = "</td>\r\n                ";
  private static final byte[] block35Bytes;

  private static final String block36 = "\r\n              </tr>\r\n            </table>\r\n    <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n    ";
  private static final byte[] block36Bytes;

  private static final String block37 = "\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">";
  private static final byte[] block37Bytes;

  private static final String block38 = "</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  ";
  private static final byte[] block38Bytes;

  private static final String block39 = "\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                      ";
  private static final byte[] block39Bytes;

  private static final String block40 = "\r\n                  </td>\r\n                  ";
  private static final byte[] block40Bytes;

  private static final String block41 = "\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                      ";
  private static final byte[] block41Bytes;

  private static final String block42 = "\r\n                  </td>\r\n\r\n                  ";
  private static final byte[] block42Bytes;

  private static final String block43 = "\r\n              </tr>\r\n    ";
  private static final byte[] block43Bytes;

  private static final String block44 = "\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">";
  private static final byte[] block44Bytes;

  private static final String block45 = "</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                  ";
  private static final byte[] block45Bytes;

  private static final String block46 = "\r\n                  </td>\r\n              </tr>\r\n    ";
  private static final byte[] block46Bytes;

  private static final String block47 = "\r\n    </table>\r\n\r\n          <BR></td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
  private static final byte[] block47Bytes;

  static {
    // Runs once at class load, after encodedBytesOk is initialized; the arrays are final, so this
    // is the only place they receive values.
    block0Bytes = getBytes(block0);
    block1Bytes = getBytes(block1);
    block2Bytes = getBytes(block2);
    block3Bytes = getBytes(block3);
    block4Bytes = getBytes(block4);
    block5Bytes = getBytes(block5);
    block6Bytes = getBytes(block6);
    block7Bytes = getBytes(block7);
    block8Bytes = getBytes(block8);
    block9Bytes = getBytes(block9);
    block10Bytes = getBytes(block10);
    block11Bytes = getBytes(block11);
    block12Bytes = getBytes(block12);
    block13Bytes = getBytes(block13);
    block14Bytes = getBytes(block14);
    block15Bytes = getBytes(block15);
    block16Bytes = getBytes(block16);
    block17Bytes = getBytes(block17);
    block18Bytes = getBytes(block18);
    block19Bytes = getBytes(block19);
    block20Bytes = getBytes(block20);
    block21Bytes = getBytes(block21);
    block22Bytes = getBytes(block22);
    block23Bytes = getBytes(block23);
    block24Bytes = getBytes(block24);
    block25Bytes = getBytes(block25);
    block26Bytes = getBytes(block26);
    block27Bytes = getBytes(block27);
    block28Bytes = getBytes(block28);
    block29Bytes = getBytes(block29);
    block30Bytes = getBytes(block30);
    block31Bytes = getBytes(block31);
    block32Bytes = getBytes(block32);
    block33Bytes = getBytes(block33);
    block34Bytes = getBytes(block34);
    block35Bytes = getBytes(block35);
    block36Bytes = getBytes(block36);
    block37Bytes = getBytes(block37);
    block38Bytes = getBytes(block38);
    block39Bytes = getBytes(block39);
    block40Bytes = getBytes(block40);
    block41Bytes = getBytes(block41);
    block42Bytes = getBytes(block42);
    block43Bytes = getBytes(block43);
    block44Bytes = getBytes(block44);
    block45Bytes = getBytes(block45);
    block46Bytes = getBytes(block46);
    block47Bytes = getBytes(block47);
  }

  /**
   * Handles each request in a fixed order. The head and resource links are written first, then the
   * session and sign-on checks run. Parameters are then validated and applied, the rules are fired
   * or scheduled, and the title and result table are written last, so everything shown after the
   * head reflects the finished operation.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    javax.servlet.jsp.tagext.Tag __activeTag = null;
    Object page = this;
    // Requests an 8192-byte buffer with autoflush and session use. The short head written before
    // the parameter checks stays in this buffer, which is what lets a later sendRedirect still
    // change the uncommitted response.
    javax.servlet.jsp.PageContext pageContext = 
      javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(
      this, request, response, null, true, 8192, true);
    // The content type is set through both the raw header and setContentType; the response's
    // character encoding, read by hasEncodingChanged, comes from the latter.
    response.setHeader("Content-Type","text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    JspWriter __originalOut = out;
    // Creates a session if none exists, so the session attribute reads below always have a session
    // to work on.
    HttpSession session = request.getSession(true);
    try {
     response.setContentType("text/html; charset=UTF-8"); 
	  writeText(response, out, "<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan Lee for i18n changes 6/6/2005-->\r\n\r\n", block0Bytes); 
	writeText(response, out, "\r\n", block1Bytes); 
	writeText(response, out, "\r\n", block2Bytes); 
	writeText(response, out, "\r\n", block3Bytes); 
	writeText(response, out, "\r\n", block4Bytes); 
	writeText(response, out, "\r\n", block5Bytes); 
	writeText(response, out, "\r\n", block6Bytes); 
	writeText(response, out, "\r\n", block7Bytes); 
	writeText(response, out, "\r\n", block8Bytes); 
 
//Global variable to use the I18N class
    oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
  	
	writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", block9Bytes); 
	// Prefixes the context path to the resolved stylesheet path: context "/app" and a found
	// "/styles/fr/ccore_am.css" print "/app/styles/fr/ccore_am.css".
	out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(	rewriteURL("/styles/ccore_am.css", request, application)   	).toString()));
	writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", block10Bytes); 
	// The message catalog is localized by file-name suffix rather than subfolder, so it goes
	// through getMsgCatalogURL; I18NFunctions.js below is linked directly with no locale lookup.
	out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(	getMsgCatalogURL("/js/messageCatalog.js", request, application)   	).toString()));
	writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", block11Bytes); 
	out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
	writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", block12Bytes); 
	writeText(response, out, "\r\n\r\n", block13Bytes); 
	// Placed before every getParameter call in this method, because the servlet API ignores a
	// request encoding set after parameters have been parsed.
	request.setCharacterEncoding("UTF-8");
	writeText(response, out, "\r\n\r\n", block14Bytes); 
	writeText(response, out, "\r\n", block15Bytes); 
	writeText(response, out, "\r\n", block16Bytes); 
	writeText(response, out, "\r\n", block17Bytes); 
	writeText(response, out, "\r\n", block18Bytes); 
	writeText(response, out, "\r\n", block19Bytes); 
	writeText(response, out, "\r\n", block20Bytes); 
	writeText(response, out, "\r\n", block21Bytes); 


    // Fetches or creates the per-session SessionUser. The unlocked read avoids locking once the
    // user exists, and the second read inside the lock stops two concurrent first requests of one
    // session from each storing a different object.
    SessionUser sessionUser = null;
    sessionUser = (SessionUser) session.getAttribute("sessionUser");
    if (sessionUser == null) {
      synchronized (session) {
        sessionUser = (SessionUser) session.getAttribute("sessionUser");
        if (sessionUser == null) {
        	sessionUser = new SessionUser();
            session.setAttribute("sessionUser", sessionUser);
        }
      }
    }
    
	writeText(response, out, "\r\n", block22Bytes); 
 		ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
 		String sUser =sessionUser.getUserId();
 		// The sign-on switch is read from server configuration on each request and matches "true"
 		// in any letter case.
 		boolean useSSO=com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
 		String authToken=(String)session.getAttribute("token");
 		// The timeout is parsed even when sign-on is off. A non-numeric value makes parseInt
 		// throw, which reaches the outer catch and handlePageException.
 		int timeoutMin=Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));  
 		//with jsso configured a missing or unauthorized user means a bad configuration
 		if (useSSO && (request.getUserPrincipal()==null || request.isUserInRole("owsm_admin")==false)){
 			// This rejection happens before any token or SessionUser change, so a refused request
 			// leaves the session as it was.
 			iLOGGER.log(Level.INFO,"User not in role");
 			throw new ServletException("No user is logged. Bad JSSO Configuration");
 		}
 		
 		// A known user under sign-on gets a token if the session lacks one, and is rebound when
 		// the remote user differs. An unknown user under sign-on always gets a fresh token bound
 		// to the remote user. Without sign-on, an unknown user must already hold a token or
 		// SessionTimeoutException is thrown, while a known user passes unchecked.
 		if (sUser!=null && !sUser.equals("")){
   			if (useSSO){
   				if (authToken==null){
   					authToken =LoginBean.createSSOSession();
   					if (authToken==null){
   						iLOGGER.log(Level.INFO,"error creating sso session");
   						throw new ServletException("Error creating SSO session");
   					}
   					session.setAttribute("token",authToken);			 	
   					// A configured timeout of 30 gives 1800 seconds.
   					session.setMaxInactiveInterval(60*timeoutMin); //timeout is configured in minutes, max inactive interval is in seconds
   				}//<if authToken==null>
   				//the session user must match the remote user
   				if (sUser.equals(request.getRemoteUser()) == false){
   					iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
   					// reset runs before the new id and access session are set, so whatever it
   					// clears cannot undo the new binding.
   					sessionUser.reset(); 
   					// The access session is built from the token already stored in the session; no
   					// new sign-on session is created on this path.
   					AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
   					sessionUser.setUserId(request.getRemoteUser());
   					sessionUser.setAccessSession(accessSession);
   				}//<if sUser>
   			}//<if uses SSO>
 		} else if (useSSO){
 			// Unlike the branch above, a new token is created even when the session already holds
 			// one, and it replaces the stored token.
 			authToken =LoginBean.createSSOSession();
 			if (authToken==null){
 				iLOGGER.log(Level.INFO,"Error in SSO creation");
 				throw new ServletException("Error creating SSO session");
 			}
 			iLOGGER.log(Level.INFO,"New user session");
 			session.setAttribute("token",authToken);
 			session.setMaxInactiveInterval(60*timeoutMin); //timeout is configured in minutes, max inactive interval is in seconds
 			sessionUser.reset(); 
 			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
 			sessionUser.setUserId(request.getRemoteUser());
 			sessionUser.setAccessSession(accessSession);
 		} else if (authToken==null){
 			throw new SessionTimeoutException();
 		}

	writeText(response, out, "\r\n", block23Bytes); 
	writeText(response, out, "\r\n\r\n", block24Bytes); 
 // Page scope belongs to this request's PageContext, so the lookups find nothing and a new
 // TriggerBean is created for each request.
 TriggerBean ruleTriggerBean = null; 
ruleTriggerBean = (TriggerBean) pageContext.getAttribute("ruleTriggerBean"); 
if (ruleTriggerBean == null) { 
ruleTriggerBean = (TriggerBean) pageContext.getAttribute("ruleTriggerBean"); 
if (ruleTriggerBean == null) { 
	ruleTriggerBean = new TriggerBean(); 
pageContext.setAttribute("ruleTriggerBean", ruleTriggerBean); 
}  
} 
	writeText(response, out, "\r\n\r\n", block25Bytes); 

 	try
    {
    	// The begin time is applied only when non-blank, while the end and schedule start times
    	// below are passed on whenever the parameter is present, including as empty strings.
    	if ((request.getParameter("logFilterBeginTime") != null) && (! request.getParameter("logFilterBeginTime").trim().equals("")))
    	{
			ruleTriggerBean.setLogFilterBeginTimeI18N(request.getParameter("logFilterBeginTime"), I18NM, 127);    	
    	}
    	 
    	if ((request.getParameter("logFilterEndTime") != null))
    	{
			ruleTriggerBean.setLogFilterEndTimeI18N(request.getParameter("logFilterEndTime"), I18NM, 127);    	
    	}
    	  	
    	if ((request.getParameter("scheduleStartTime") != null))
    	{
			ruleTriggerBean.setScheduleStartTimeI18N(request.getParameter("scheduleStartTime"), I18NM, 127);    	   		
    	}
    	
    	// An empty value or a non-numeric one such as "10m" throws NumberFormatException here. Any
    	// interval that reaches setScheduleInterval below is therefore an integer string.
    	if ((request.getParameter("scheduleInterval") != null))
    	{
			// only validates that the interval is an integer
			Integer.parseInt(request.getParameter("scheduleInterval"));		
    	} 
	// Written only after every check has passed, so this block is never followed by a redirect.
	writeText(response, out, "\r\n\r\n", block26Bytes); 
    }
    catch (java.text.ParseException pexp)
    {
		// A date the bean cannot parse sends the browser to CustomError.jsp, with localized
		// header, action, message and status texts in the query string. The return skips rule
		// handling and the rest of the page.
		response.sendRedirect(I18NM.encodeURL(request.getContextPath()+"/bizcockpit/CustomError.jsp?header="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")+"&action="+I18NM.getMessage("MSG_RULE_COULD_NOT_BE_SCHEDULED_OR_TRIGGERED_REASON_")+"&message="+I18NM.getMessage("EXPN_ERR_PARSING_DATE")+"&status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
		return;    	
    }
    catch (java.lang.NumberFormatException nfexp)
    {
		// Same redirect as for a bad date, but with the invalid-interval message.
		response.sendRedirect(I18NM.encodeURL(request.getContextPath()+"/bizcockpit/CustomError.jsp?header="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")+"&action="+I18NM.getMessage("MSG_RULE_COULD_NOT_BE_SCHEDULED_OR_TRIGGERED_REASON_")+"&message="+I18NM.getMessage("EXPN_SCHEDULE_INTERVAL_NOT_VALID_INTEGER")+"&status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
		return;    	
    }  

	writeText(response, out, "\r\n\r\n", block27Bytes); 

        
		// An absent or empty logDirectory or scheduleInterval leaves the bean's value untouched
		// here.
		String logDirectoryValue = request.getParameter("logDirectory");
        if ((logDirectoryValue != null) && (! logDirectoryValue.equals("")))
        {
            ruleTriggerBean.setLogDirectory(weblogic.utils.StringUtils.valueOf(logDirectoryValue));
        }
        
        String scheduleIntervalValue = request.getParameter("scheduleInterval");
        if ((scheduleIntervalValue != null) && (! scheduleIntervalValue.equals("")))
        {
            ruleTriggerBean.setScheduleInterval(weblogic.utils.StringUtils.valueOf(scheduleIntervalValue));
        }

	writeText(response, out, "\r\n\r\n\r\n", block28Bytes); 
  // trigger starts true, so the trigger labels appear whenever the action is not "schedule".
  // success and errorStr carry the outcome to the result table.
  boolean trigger = true;
  String triggerList[] = request.getParameterValues("ruleName");
	boolean success = false;
	String errorStr = "" ;
  // With rule names but a missing or unrecognised ruleAction, neither call runs: success stays
  // false and errorStr stays empty, so the page shows the failure header with an empty detail
  // cell.
  if (triggerList != null)
  {
     String action = request.getParameter("ruleAction");
	 if (action != null)
     {
     if (action.equals("trigger"))
     {
     	trigger = true;
     	
     	try
     	{ 
     		// Rule names go to the bean with "nerveExceptions" as the second argument. An
     		// EngineAccessException shows its own message, and any other exception shows the
     		// generic MSG_AN_EXCEPTION_OCCURED text.
     		ruleTriggerBean.fireRules(triggerList, "nerveExceptions", I18NM);
     		success = true;     		
     	}
     	catch (EngineAccessException eaexp)
     	{
     		success = false;
     		errorStr = eaexp.getMessage();
     	}
     	catch (Exception exp)
     	{
     		success = false;
     		errorStr = I18NM.getMessage("MSG_AN_EXCEPTION_OCCURED");
     	} 
     }
     else if (action.equals("schedule"))
     {
     	trigger = false;
     	try
     	{                   
     		// Uses "nerveExceptionsScheduler" with the same error handling as triggering; trigger
     		// is false, so the schedule labels appear.
     		ruleTriggerBean.scheduleRules(triggerList, "nerveExceptionsScheduler", I18NM);
     		success = true;
     	}
     	catch (EngineAccessException eaexp)
     	{
     		success = false;
     		errorStr = eaexp.getMessage();
     	}
     	catch (Exception exp)
     	{
     		success = false;
     		errorStr = I18NM.getMessage("MSG_AN_EXCEPTION_OCCURED");
     	} 
     }
     }
  }  
  else
  {
  	// Taken when the request has no ruleName parameter at all, whatever the action.
  	success = false;
  	errorStr = I18NM.getMessage("MSG_NO_RULES_SPECIFIED");
	}  
	// The head closes only here, after the rule call, so the title and body are written once the
	// outcome is known.
	writeText(response, out, "\r\n\r\n<title>\r\n", block29Bytes); 
// The title text comes from the MSG_ADD_DOCUMENT_TYPE key.
out.print(String.valueOf(I18NM.getMessage("MSG_ADD_DOCUMENT_TYPE")));
	writeText(response, out, "\r\n</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">", block30Bytes); 
out.print(String.valueOf(I18NM.getMessage("LABELS_TRIGGER_RULES")));
	writeText(response, out, "</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                ", block31Bytes); 
 // The subheading shows the trigger or schedule label, according to the action taken.
 if (trigger) { 
	writeText(response, out, "\r\n                <td class=\"text_small_333333_bold\">", block32Bytes); 
out.print(String.valueOf(I18NM.getMessage("LABELS_TRIGGER_RULES_")));
	writeText(response, out, "</td>\r\n                ", block33Bytes); 
 } else { 
	writeText(response, out, "\r\n                <td class=\"text_small_333333_bold\">", block34Bytes); 
out.print(String.valueOf(I18NM.getMessage("LABELS_SCHEDULE_RULES_")));
	writeText(response, out, "</td>\r\n                ", block35Bytes); 
 } 
	writeText(response, out, "\r\n              </tr>\r\n            </table>\r\n    <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n    ", block36Bytes); 
 // success picks the result rows. On success the detail line again depends on trigger; on failure
 // errorStr fills the detail cell.
 if (success){ 
	writeText(response, out, "\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">", block37Bytes); 
out.print(String.valueOf(I18NM.getMessage("MSG_OPERATION_SUCCESSFUL")));
	writeText(response, out, "</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  ", block38Bytes); 
if (trigger){ 
	writeText(response, out, "\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                      ", block39Bytes); 
out.print(String.valueOf(I18NM.getMessage("LABELS_RULES_TRIGGERED")));
	writeText(response, out, "\r\n                  </td>\r\n                  ", block40Bytes); 
} else { 
	writeText(response, out, "\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                      ", block41Bytes); 
out.print(String.valueOf(I18NM.getMessage("LABELS_RULES_SCHEDULED")));
	writeText(response, out, "\r\n                  </td>\r\n\r\n                  ", block42Bytes); 
} 
	writeText(response, out, "\r\n              </tr>\r\n    ", block43Bytes); 
 } else{ 
	writeText(response, out, "\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">", block44Bytes); 
out.print(String.valueOf(I18NM.getMessage("LABELS_OPERATION_FAILED")));
	writeText(response, out, "</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                  ", block45Bytes); 
out.print(String.valueOf(errorStr));
	writeText(response, out, "\r\n                  </td>\r\n              </tr>\r\n    ", block46Bytes); 
 } 
	writeText(response, out, "\r\n    </table>\r\n\r\n          <BR></td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n", block47Bytes); 
  } catch( Throwable t ) { 
    // On any error, nested body writers pushed by tags are popped until the page's own writer is
    // current again, and only then is handlePageException called.
    while( out != null && out != __originalOut )
      out = pageContext.popBody();
    ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
  }
 } 

}
