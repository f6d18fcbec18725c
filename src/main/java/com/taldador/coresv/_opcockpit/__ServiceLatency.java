/*
 * Serves an HTML page where a logged-in user picks a component, one of its services and a time
 * range, then sees the chosen criteria, localized start and end times, and a block of chart HTML
 * supplied by a session-scoped bean. _jspService writes fixed markup, held as paired String and
 * pre-encoded UTF-8 byte constants, through writeText, and prints values from the request, a
 * Localizer and the bean between those blocks. Before building the form it checks the session's
 * user and token, creating an SSO session when configuration enables SSO. It also copies any
 * non-empty request parameters into the bean, so choices persist across requests through the
 * session attributes "sessionUser", "token" and "serviceLatencyBean". Helpers pick localized
 * stylesheet and message-catalog paths, and any Throwable raised while rendering goes to the page
 * context's exception handling.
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
import com.taldador.webui.uibeans.opcockpit.ServiceLatencyBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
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
import weblogic.utils.StringUtils;

public final class __ServiceLatency extends JspBase implements StaleIndicator {

 /**
 * Formats a date based on the style set and the Locale information provided
 *
 * @param d date Date to format
 * @param mode int date style to use
 * @return A String containing the formatted Date <String>
 **/
String format_DateTime(Date d, int mode, Localizer I18NM){
        // The same mode is used as both the date style and the time style, and the locale comes
        // from the Localizer rather than the JVM default. _jspService calls this with mode 1 for
        // both the start and end times.
        OraDateFormat olDF = OraSimpleDateFormat.getDateTimeInstance(mode,I18NM.getLocale());
         String formattedDate = olDF.format(d);
         return formattedDate;
}

/**
 * Substitution arguments are demarcated by single quotes. Need to escape the
 * arguments if any contain single quotes.
 * @param globalizedMessage String to be formatted
 * @param args Object[] arguments to pass
 *
 **/

   public String format(String globalizedMessage, Object[] args){
          // MessageFormat treats a single quote as the start of a quoted literal, so each quote is
          // swapped for "&apos;" before formatting and restored afterwards. For "Don't show {0}"
          // with "x", the unescaped call would print "Dont show {0}"; this returns "Don't show x".
          String quotebuffer = "&apos;";
          globalizedMessage=globalizedMessage.replaceAll("'", quotebuffer);
          String gmsg = MessageFormat.format(globalizedMessage, args);
          // This turns every "&apos;" in the result into a quote, including one that came from an
          // argument.
          gmsg  = gmsg.replaceAll("&apos;", "'");
          return gmsg;
   }

/* @description    This function rewrites the path of the css
* @param          url is parameter
*/

String rewriteURL( String url, HttpServletRequest request, ServletContext ctx ) {
        try {
          // Tries three locale-specific subdirectories beside the file, most specific first, and
          // returns the first path the servlet context can resolve. If none resolves, the input
          // url comes back unchanged.
          Locale l = request.getLocale();
          File f = new File( url );
          String name = f.getName();
          // A url with no directory part, such as "a.css", makes getParentFile return null. The
          // resulting NullPointerException lands in the catch below, which returns url as given.
          String dir = f.getParentFile().getPath();
          // Trace for "/styles/ccore_am.css" and locale fr_CA: dir is "/styles", so this tries
          // "/styles/fr_CA/ccore_am.css". The replace turns any backslash separators produced by
          // File.getPath into the forward slashes that ServletContext.getResource expects.
          String path = new String( dir+"/"+l.toString()+"/"+name).replace('\\','/');
          java.net.URL is = ctx.getResource( path );
          if( is != null ) return path;

          // For a locale with a variant, such as en_US_POSIX, the toString above included the
          // variant, so this try drops it and looks for "/styles/en_US/ccore_am.css". For a locale
          // without a variant it tests the same path again.
          path = new String( dir+"/"+l.getLanguage()+"_"+l.getCountry()+"/"+name).replace('\\','/');
          is = ctx.getResource( path );
          if( is != null ) return path;

          // The last localized candidate uses the language alone, for example
          // "/styles/fr/ccore_am.css" for fr_CA, so one French stylesheet can serve every
          // French-speaking country.
          path = new String( dir+"/"+l.getLanguage()+"/"+name).replace('\\','/');
          is = ctx.getResource( path );
          if( is != null ) return path;

          // No localized copy exists, so the caller links the default stylesheet at its
          // unlocalized path.
          return url;
        }
        catch( Exception e ) { return url; }
}

/**
 * Uses the same most-specific-first search as rewriteURL, but puts the locale into the file name
 * as a suffix instead of using a subdirectory. Failures of any kind fall back to the given url.
 */
String getMsgCatalogURL( String url, HttpServletRequest request, ServletContext ctx ) {
        try {
          Locale l = request.getLocale();
          File f = new File( url );
          String name = f.getName();
          String dir = f.getParentFile().getPath();
          // Splits at the last dot: "messageCatalog.js" gives baseName "messageCatalog" and ext
          // "js". A name with no dot makes lastIndexOf return -1, so substring(0,-1) throws and
          // the catch returns url.
          String baseName = name.substring(0,name.lastIndexOf('.'));
          String ext = name.substring(name.lastIndexOf('.')+1,name.length());
          // Trace for "/js/messageCatalog.js" and fr_CA: the first try is
          // "/js/messageCatalog_fr_CA.js", the second is the language_country form (the same path
          // unless the locale has a variant), and the third is "/js/messageCatalog_fr.js".
          String path = new String( dir+"/"+baseName+"_"+l.toString()+"."+ext).replace('\\','/');
          java.net.URL is = ctx.getResource( path );
          if( is != null ) return path;

          path = new String( dir+"/"+baseName+"_"+l.getLanguage()+"_"+l.getCountry()+"."+ext).replace('\\','/');
          is = ctx.getResource( path );
          if( is != null ) return path;

          path = new String( dir+"/"+baseName+"_"+l.getLanguage()+"."+ext ).replace('\\','/');
          is = ctx.getResource( path );
          if( is != null ) return path;

          return url;
        }
        catch( Exception e ) { return url; }
}

   /**
   * Looks up the globalized text for a message using the "MSG_" key prefix.
   *
   * @param bName message text to globalize
   **/
   final String createGlobalizedMessage(String bName, Localizer I18NM) {
      // Delegates with the "MSG_" prefix, so "Help" is looked up under the key "MSG_HELP".
      return createGlobalizedMessage(bName,"MSG_",I18NM);
   }

   /**
    * Builds a resource key from the prefix and the name, then asks the Localizer for it. Any
    * exception during key building or lookup, including one from a null bName, makes the method
    * return bName itself as display text.
    */
   final String createGlobalizedMessage(String bName, String preFix, Localizer I18NM) {
      try {
			// Example: "Start time" with prefix "MSG_" becomes "MSG_START_TIME". Spaces become
			// underscores before upper-casing, and toUpperCase uses the JVM default locale.
			String key = preFix + bName.replace(' ', '_').toUpperCase();
         return I18NM.getMessage(key);
		}
		catch (Exception e) {
         // Falls back to the raw name so the page still shows readable text when the lookup fails.
         return bName;
      }
   }

  /** Split the step name to strip of the digits at the end so
   *  it can be globalized.
   *
   * @param stepName string to convert
   **/
  final String[] splitStepName(String stepName) {
     // Precondition: stepName is non-empty. An empty string makes charAt(-1) throw
     // StringIndexOutOfBoundsException, which getGlobalizedStepName catches. A name whose last
     // character is not a digit returns null, and the caller then globalizes the whole name.
     int num = stepName.length() - 1;
     char n = stepName.charAt(num);
     if(!Character.isDigit(n)) {
		  return null;
	  }
     // Walks left past the trailing digits. The num >= 0 guard stops the walk at the start for
     // all-digit names: "42" leaves num at -1 and yields {"", "42"}.
     while(num >= 0 && Character.isDigit(stepName.charAt(num))) {
		 num--;
	  }
     String[] ret = new String[2];
     // For "Step12" the loop stops at index 3 ('p'), so ret is {"Step", "12"}: ret[0] is the text
     // part to globalize and ret[1] is the digit suffix, kept as it is.
     ret[0] = stepName.substring(0,num+1);
     ret[1] = stepName.substring(num+1);
     return ret;
  }

  /** Get the globalized name for a step name
   *
   * @param stepName string to convert
   **/
  final String getGlobalizedStepName(String stepName, Localizer I18NM) {
     try {
        String[] ret = splitStepName(stepName);
        if(ret != null)
		  return new StringBuffer().append(createGlobalizedMessage(ret[0],"MSG_STEP_NAME_",I18NM)).append(ret[1]).toString();
        // No trailing digits, so the whole name is used to build the key, for example
        // MSG_STEP_NAME_INIT for "Init".
        return createGlobalizedMessage(stepName,"MSG_STEP_NAME_",I18NM);
	 }
	 catch (Exception e) {
        // Any failure, including an empty or null stepName, returns the name unchanged so the
        // caller always has text to show.
        return stepName;
	 }
  }

  public boolean _isStale() {
    // Obtains the StaleChecker by casting the servlet context, so a context that does not
    // implement that interface throws ClassCastException. Each call below passes one resource path
    // with values recorded for it, and the method returns true at the first resource reported
    // stale.
    ServletConfig config = getServletConfig();
    StaleChecker sci = (StaleChecker) config.getServletContext();
    File f = null;
    long lastModWhenBuilt = 0L;
    if ( sci.isResourceStale ( "/opcockpit/ServiceLatency.jsp", 1181761691356L, "8.1.3.0", "GMT-08:00")) return true;
    if ( sci.isResourceStale ( "/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
    if ( sci.isResourceStale ( "/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
    return false;
}

/**
 * Runs the same three resource checks as _isStale in the same order, but takes the checker as an
 * argument, so it needs neither an instance nor a servlet config.
 */
public static boolean _staticIsStale(StaleChecker sci) {
    File f = null;
    long lastModWhenBuilt = 0L;
    if ( sci.isResourceStale ( "/opcockpit/ServiceLatency.jsp", 1181761691356L, "8.1.3.0", "GMT-08:00")) return true;
    if ( sci.isResourceStale ( "/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
    if ( sci.isResourceStale ( "/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
    return false;
}


    /**
     * Escapes the five characters that matter in element text and in quoted attributes: "a<b &
     * 'c'" becomes "a&lt;b &amp; &#39;c&#39;". Callers wrap values in String.valueOf, so a null
     * value arrives here as the text "null" rather than as a null reference.
     */
    private static String escapeHtml(String s) {
        // Sized to the input length as a starting capacity; the buffer grows as entity
        // replacements lengthen the output.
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

    private static void writeText(ServletResponse rsp, JspWriter out, String s, byte[] bytes) throws IOException {
	// Writes the pre-encoded bytes only when every block encoded successfully and the response
	// still reports UTF-8. In that branch out must be a ByteWriter, because the cast is
	// unconditional. Otherwise the String is printed and the writer encodes it itself.
	if (encodedBytesOk && !hasEncodingChanged(rsp)) {
	    ((ByteWriter) out).write(bytes, s);
	} else {
	    out.print(s);
	}
    }

    private static boolean hasEncodingChanged(ServletResponse rsp) {
        // Exact, case-sensitive comparison: a response reporting "utf-8" in lower case counts as
        // changed, so writeText prints the String instead of writing bytes.
        if (originalEncoding.equals(rsp.getCharacterEncoding())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Must stay declared above the block constants, because static initializers run in textual
     * order. A toBytes failure sets this to false after its own "= true" has already run; if it
     * were declared below the blocks, its initializer would reset it to true.
     */
    static private boolean encodedBytesOk = true;
    /**
     * Runs once per block during class initialization. On failure it records that byte output is
     * unusable and returns null, and writeText then ignores the null arrays because encodedBytesOk
     * is false.
     */
    private static byte[] toBytes(String s) { try {return s.getBytes(originalEncoding);} catch (UnsupportedEncodingException e) {encodedBytesOk = false;return null;}}
    /**
     * This is the encoding of every pre-built byte array and the value hasEncodingChanged compares
     * against. _jspService sets the same UTF-8 charset on the response, so the byte path is taken
     * unless the response encoding is changed later.
     */
    private static final String originalEncoding = "UTF-8";

    /**
     * Each blockN String is fixed page markup and blockNBytes is its UTF-8 encoding. _jspService
     * writes the blocks in ascending order with dynamic values between them, so a block that ends
     * inside an attribute, such as href=", relies on the next printed value and the following
     * block to close it.
     */
    private static final String block0 = "\r\n\r\n<HTML>\r\n<HEAD>\r\n";
    private static final byte[] block0Bytes = toBytes(block0);
    private static final String block1 = "\r\n";
    private static final byte[] block1Bytes = toBytes(block1);
    private static final String block2 = "\r\n";
    private static final byte[] block2Bytes = toBytes(block2);
    private static final String block3 = "\r\n";
    private static final byte[] block3Bytes = toBytes(block3);
    private static final String block4 = "\r\n";
    private static final byte[] block4Bytes = toBytes(block4);
    private static final String block5 = "\r\n";
    private static final byte[] block5Bytes = toBytes(block5);
    private static final String block6 = "\r\n";
    private static final byte[] block6Bytes = toBytes(block6);
    private static final String block7 = "\r\n";
    private static final byte[] block7Bytes = toBytes(block7);
    private static final String block8 = "\r\n";
    private static final byte[] block8Bytes = toBytes(block8);
    /**
     * Ends inside the stylesheet href; _jspService prints the context path plus rewriteURL's
     * result next, and block10 closes the attribute and opens the script src.
     */
    private static final String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] block9Bytes = toBytes(block9);
    private static final String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] block10Bytes = toBytes(block10);
    private static final String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] block11Bytes = toBytes(block11);
    private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] block12Bytes = toBytes(block12);
    private static final String block13 = "\r\n\r\n";
    private static final byte[] block13Bytes = toBytes(block13);
    private static final String block14 = "\r\n\r\n";
    private static final byte[] block14Bytes = toBytes(block14);
    private static final String block15 = "\r\n";
    private static final byte[] block15Bytes = toBytes(block15);
    private static final String block16 = "\r\n";
    private static final byte[] block16Bytes = toBytes(block16);
    private static final String block17 = "\r\n";
    private static final byte[] block17Bytes = toBytes(block17);
    private static final String block18 = "\r\n";
    private static final byte[] block18Bytes = toBytes(block18);
    private static final String block19 = "\r\n";
    private static final byte[] block19Bytes = toBytes(block19);
    private static final String block20 = "\r\n";
    private static final byte[] block20Bytes = toBytes(block20);
    private static final String block21 = "\r\n";
    private static final byte[] block21Bytes = toBytes(block21);
    private static final String block22 = "\r\n";
    private static final byte[] block22Bytes = toBytes(block22);
    private static final String block23 = "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] block23Bytes = toBytes(block23);
    private static final String block24 = "\r\n<!-- When the page first loads none of these properties will be called. -->\r\n\r\n<!-- These properties are updated when the user clicks the \"DISPLAY  button -->\r\n";
    private static final byte[] block24Bytes = toBytes(block24);
    private static final String block25 = "\r\n";
    private static final byte[] block25Bytes = toBytes(block25);
    private static final String block26 = "\r\n\r\n<!-- The following properties are updated when the URL contains these parameters -->\r\n";
    private static final byte[] block26Bytes = toBytes(block26);
    private static final String block27 = "\r\n";
    private static final byte[] block27Bytes = toBytes(block27);
    private static final String block28 = "\r\n";
    private static final byte[] block28Bytes = toBytes(block28);
    private static final String block29 = "\r\n";
    private static final byte[] block29Bytes = toBytes(block29);
    private static final String block30 = "\r\n";
    private static final byte[] block30Bytes = toBytes(block30);
    private static final String block31 = "\r\n";
    private static final byte[] block31Bytes = toBytes(block31);
    private static final String block32 = "\r\n";
    private static final byte[] block32Bytes = toBytes(block32);
    private static final String block33 = "\r\n";
    private static final byte[] block33Bytes = toBytes(block33);
    private static final String block34 = "\r\n\r\n<title>";
    private static final byte[] block34Bytes = toBytes(block34);
    /**
     * Each border-image URL is split at "/images/...", so request.getContextPath() is printed in
     * front of every image path. This keeps the links valid under any deployment context path.
     */
    private static final String block35 = "</title>\r\n</HEAD>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"";
    private static final byte[] block35Bytes = toBytes(block35);
    private static final String block36 = "/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
    private static final byte[] block36Bytes = toBytes(block36);
    private static final String block37 = "/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"";
    private static final byte[] block37Bytes = toBytes(block37);
    private static final String block38 = "/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"";
    private static final byte[] block38Bytes = toBytes(block38);
    /**
     * Breadcrumb links pass all=reset back to this page and to Snapshot.jsp; the localized link
     * labels are printed between this block and the next two.
     */
    private static final String block39 = "/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n              <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                 <A href=\"Snapshot.jsp?all=reset\">";
    private static final byte[] block39Bytes = toBytes(block39);
    private static final String block40 = "</A>&nbsp;&gt;&nbsp;<A href=\"ServiceLatency.jsp?all=reset\">";
    private static final byte[] block40Bytes = toBytes(block40);
    private static final String block41 = "</A>&nbsp;&gt;&nbsp;";
    private static final byte[] block41Bytes = toBytes(block41);
    private static final String block42 = "\r\n              </TD>\r\n            </TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] block42Bytes = toBytes(block42);
    private static final String block43 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
    private static final byte[] block43Bytes = toBytes(block43);
    private static final String block44 = "/help/OMHelp.jsp?cid=ServiceLatency','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
    private static final byte[] block44Bytes = toBytes(block44);
    private static final String block45 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<!--Begin Table for Snapshot Data-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">";
    private static final byte[] block45Bytes = toBytes(block45);
    /**
     * The form posts back to this page and always carries the hidden field updateTime=update, so
     * every submit passes that value to the bean's setUpdateTime through the parameter copy in
     * _jspService.
     */
    private static final String block46 = "</td>\r\n              </tr>\r\n              <tr>\r\n                <form name=\"myform\" action=\"ServiceLatency.jsp\" method=\"POST\">\r\n                  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                  <td class=\"text_small_black\" height=\"35\">\r\n<!--Begin Table for Probe Control Dropdowns-->\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">";
    private static final byte[] block46Bytes = toBytes(block46);
    /**
     * The component select calls newSelection(this) on change; the option markup is printed
     * between this block and block56.
     */
    private static final String block47 = "\r\n                          <select name=\"componentId\" onChange=\"newSelection(this)\">\r\n                            ";
    private static final byte[] block47Bytes = toBytes(block47);
    private static final String block48 = "\r\n                            <option> ";
    private static final byte[] block48Bytes = toBytes(block48);
    private static final String block49 = " </option>\r\n                            ";
    private static final byte[] block49Bytes = toBytes(block49);
    private static final String block50 = "\r\n                            <option value=\"";
    private static final byte[] block50Bytes = toBytes(block50);
    private static final String block51 = "\" selected=\"\"> ";
    private static final byte[] block51Bytes = toBytes(block51);
    private static final String block52 = " </option>\r\n                            ";
    private static final byte[] block52Bytes = toBytes(block52);
    private static final String block53 = "\r\n                            <option value=\"";
    private static final byte[] block53Bytes = toBytes(block53);
    private static final String block54 = "\"> ";
    private static final byte[] block54Bytes = toBytes(block54);
    private static final String block55 = " </option>\r\n                            ";
    private static final byte[] block55Bytes = toBytes(block55);
    private static final String block56 = "\r\n                          </select>\r\n                          ";
    private static final byte[] block56Bytes = toBytes(block56);
    /**
     * Opens one pair of hidden inputs; _jspService writes one pair for every service of every
     * component, with the component id, service id and service name printed into the gaps.
     */
    private static final String block57 = "\r\n                                <input type=\"hidden\" name=\"";
    private static final byte[] block57Bytes = toBytes(block57);
    private static final String block58 = "\" value=\"";
    private static final byte[] block58Bytes = toBytes(block58);
    private static final String block59 = "\">\r\n                                <input type=\"hidden\" name=\"";
    private static final byte[] block59Bytes = toBytes(block59);
    private static final String block60 = "\" value=\"";
    private static final byte[] block60Bytes = toBytes(block60);
    private static final String block61 = "\">\r\n                              ";
    private static final byte[] block61Bytes = toBytes(block61);
    private static final String block62 = "\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">";
    private static final byte[] block62Bytes = toBytes(block62);
    /**
     * The service select's first option value and label are printed between this block and
     * block65, before any per-service options.
     */
    private static final String block63 = "\r\n                          <select name=\"serviceId\">\r\n                            <option value=\"";
    private static final byte[] block63Bytes = toBytes(block63);
    private static final String block64 = "\">\r\n                              ";
    private static final byte[] block64Bytes = toBytes(block64);
    private static final String block65 = "\r\n                            </option>\r\n                            ";
    private static final byte[] block65Bytes = toBytes(block65);
    private static final String block66 = "\r\n                            <option value=\"";
    private static final byte[] block66Bytes = toBytes(block66);
    private static final String block67 = "\" selected=\"\"> ";
    private static final byte[] block67Bytes = toBytes(block67);
    private static final String block68 = " </option>\r\n                            ";
    private static final byte[] block68Bytes = toBytes(block68);
    private static final String block69 = "\r\n                            <option value=\"";
    private static final byte[] block69Bytes = toBytes(block69);
    private static final String block70 = "\"> ";
    private static final byte[] block70Bytes = toBytes(block70);
    private static final String block71 = " </option>\r\n                            ";
    private static final byte[] block71Bytes = toBytes(block71);
    private static final String block72 = "\r\n                          </select>\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">";
    private static final byte[] block72Bytes = toBytes(block72);
    /**
     * The time-range select; each option's value is the raw range string and its visible label is
     * a localized message chosen in _jspService.
     */
    private static final String block73 = "\r\n                          <select name=\"interval\">\r\n                          ";
    private static final byte[] block73Bytes = toBytes(block73);
    private static final String block74 = "\r\n                            <option value=\"";
    private static final byte[] block74Bytes = toBytes(block74);
    private static final String block75 = "\" selected=\"\">\r\n\t\t\t\t\t\t\t ";
    private static final byte[] block75Bytes = toBytes(block75);
    private static final String block76 = "\r\n                            ";
    private static final byte[] block76Bytes = toBytes(block76);
    private static final String block77 = "\r\n                            ";
    private static final byte[] block77Bytes = toBytes(block77);
    private static final String block78 = "\r\n                            ";
    private static final byte[] block78Bytes = toBytes(block78);
    private static final String block79 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block79Bytes = toBytes(block79);
    private static final String block80 = "\r\n                            ";
    private static final byte[] block80Bytes = toBytes(block80);
    private static final String block81 = "\r\n                            ";
    private static final byte[] block81Bytes = toBytes(block81);
    private static final String block82 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block82Bytes = toBytes(block82);
    private static final String block83 = "\r\n                            ";
    private static final byte[] block83Bytes = toBytes(block83);
    private static final String block84 = "\r\n                            ";
    private static final byte[] block84Bytes = toBytes(block84);
    private static final String block85 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block85Bytes = toBytes(block85);
    private static final String block86 = "\r\n                            ";
    private static final byte[] block86Bytes = toBytes(block86);
    private static final String block87 = "\r\n                            ";
    private static final byte[] block87Bytes = toBytes(block87);
    private static final String block88 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block88Bytes = toBytes(block88);
    private static final String block89 = "\r\n                            ";
    private static final byte[] block89Bytes = toBytes(block89);
    private static final String block90 = "\r\n                            ";
    private static final byte[] block90Bytes = toBytes(block90);
    private static final String block91 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block91Bytes = toBytes(block91);
    private static final String block92 = "\r\n                            ";
    private static final byte[] block92Bytes = toBytes(block92);
    private static final String block93 = "\r\n                            ";
    private static final byte[] block93Bytes = toBytes(block93);
    private static final String block94 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block94Bytes = toBytes(block94);
    private static final String block95 = "\r\n                            ";
    private static final byte[] block95Bytes = toBytes(block95);
    private static final String block96 = "\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ";
    private static final byte[] block96Bytes = toBytes(block96);
    private static final String block97 = "\r\n                            <option value=\"";
    private static final byte[] block97Bytes = toBytes(block97);
    private static final String block98 = "\">\r\n\t\t\t\t\t\t\t";
    private static final byte[] block98Bytes = toBytes(block98);
    private static final String block99 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block99Bytes = toBytes(block99);
    private static final String block100 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block100Bytes = toBytes(block100);
    private static final String block101 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block101Bytes = toBytes(block101);
    private static final String block102 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block102Bytes = toBytes(block102);
    private static final String block103 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block103Bytes = toBytes(block103);
    private static final String block104 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block104Bytes = toBytes(block104);
    private static final String block105 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block105Bytes = toBytes(block105);
    private static final String block106 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block106Bytes = toBytes(block106);
    private static final String block107 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block107Bytes = toBytes(block107);
    private static final String block108 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block108Bytes = toBytes(block108);
    private static final String block109 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block109Bytes = toBytes(block109);
    private static final String block110 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block110Bytes = toBytes(block110);
    private static final String block111 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block111Bytes = toBytes(block111);
    private static final String block112 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block112Bytes = toBytes(block112);
    private static final String block113 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block113Bytes = toBytes(block113);
    private static final String block114 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block114Bytes = toBytes(block114);
    private static final String block115 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block115Bytes = toBytes(block115);
    private static final String block116 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block116Bytes = toBytes(block116);
    private static final String block117 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block117Bytes = toBytes(block117);
    private static final String block118 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block118Bytes = toBytes(block118);
    private static final String block119 = "\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ";
    private static final byte[] block119Bytes = toBytes(block119);
    /**
     * Closes the dropdown table and starts the submit button, whose localized label comes next;
     * block121 adds a hidden submit=Display field after it.
     */
    private static final String block120 = "\r\n                          </select>\r\n                        </td>\r\n\r\n                      </tr>\r\n                    </table>\r\n<!--End Table for Probe Control Dropdowns-->\r\n                    <br/>\r\n                    <input type=\"submit\" name=\"button1\" value=\"";
    private static final byte[] block120Bytes = toBytes(block120);
    private static final String block121 = "\" class=\"input_button\" />\r\n\t\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"Display\"/>\r\n                  </td>\r\n                </form>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Snapshot Data-->\r\n<!--Use this BR between the table above and Corda chart--><br>\r\n<!--Begin container for Corda chart-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n                   frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                    <tr>\r\n                        <td class=\"table_header\">";
    private static final byte[] block121Bytes = toBytes(block121);
    private static final String block122 = "</td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td>\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                    <tr>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
    private static final byte[] block122Bytes = toBytes(block122);
    private static final String block123 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ";
    private static final byte[] block123Bytes = toBytes(block123);
    private static final String block124 = "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
    private static final byte[] block124Bytes = toBytes(block124);
    private static final String block125 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ";
    private static final byte[] block125Bytes = toBytes(block125);
    private static final String block126 = "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
    private static final byte[] block126Bytes = toBytes(block126);
    private static final String block127 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t";
    private static final byte[] block127Bytes = toBytes(block127);
    private static final String block128 = "\r\n                          ";
    private static final byte[] block128Bytes = toBytes(block128);
    private static final String block129 = "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
    private static final byte[] block129Bytes = toBytes(block129);
    private static final String block130 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t";
    private static final byte[] block130Bytes = toBytes(block130);
    private static final String block131 = "\r\n                          ";
    private static final byte[] block131Bytes = toBytes(block131);
    /**
     * The chart cell is fixed at height 312, and the bean's embedded HTML is printed into it
     * before block133 closes it.
     */
    private static final String block132 = "\r\n                        </span>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"312\" align=\"center\" class=\"text_small_black\">\r\n                  ";
    private static final byte[] block132Bytes = toBytes(block132);
    private static final String block133 = "\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"";
    private static final byte[] block133Bytes = toBytes(block133);
    private static final String block134 = "/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"";
    private static final byte[] block134Bytes = toBytes(block134);
    private static final String block135 = "/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
    private static final byte[] block135Bytes = toBytes(block135);
    private static final String block136 = "/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"";
    private static final byte[] block136Bytes = toBytes(block136);
    /**
     * Writes the bottom-right border image and closes the table, body and document.
     */
    private static final String block137 = "/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n";
    private static final byte[] block137Bytes = toBytes(block137);

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag activeTag = null;
    JspWriter out = null;
    Object page = this;

    // Arguments: no error page URL, a session is required, an 8192-byte buffer and autoflush on.
    // All later output goes through this page context's writer.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true );

    // The header and the later setContentType both declare UTF-8, matching originalEncoding, so
    // hasEncodingChanged returns false and writeText can use the pre-encoded byte arrays.
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    out = pageContext.getOut();

    JspWriter originalOut = out;
    // Passing true creates a session if none exists, so the synchronized lookups below always have
    // a session object to lock and to read attributes from.
    HttpSession session = request.getSession(true);
    // Everything from here on, including the ServletException and SessionTimeoutException thrown
    // by the login checks and date parse failures, goes to the catch below. That handler unwinds
    // nested writers and calls handlePageException.
    try {
    response.setContentType("text/html; charset=UTF-8");

    writeText(response, out, block0, block0Bytes); // HTML text
    writeText(response, out, block1, block1Bytes); // text
    writeText(response, out, block2, block2Bytes); // text
    writeText(response, out, block3, block3Bytes); // text
    writeText(response, out, block4, block4Bytes); // text
    writeText(response, out, block5, block5Bytes); // text
    writeText(response, out, block6, block6Bytes); // text
    writeText(response, out, block7, block7Bytes); // text
    writeText(response, out, block8, block8Bytes); // text

	// This Localizer supplies every message printed below and the locale used by format_DateTime.
	Localizer I18NM = ServletHelper.getLocalizerInstance(request);

    writeText(response, out, block9, block9Bytes); // text
 // The stylesheet href is the context path plus rewriteURL's result, for example
 // "/app/styles/fr/ccore_am.css" for a French request when that file exists, or
 // "/app/styles/ccore_am.css" when it does not.
 out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString())); 
    writeText(response, out, block10, block10Bytes); // text
 // The message-catalog script is chosen the same way, but with a locale suffix in the file name;
 // I18NFunctions.js on the next line is never localized.
 out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString())); 
    writeText(response, out, block11, block11Bytes); // text
 out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString())); 
    writeText(response, out, block12, block12Bytes); // text
    writeText(response, out, block13, block13Bytes); // text

    // Must run before any request.getParameter call below, because the servlet API applies the
    // request character encoding only to parameters read after it is set. A parameter read moved
    // above this line would not be decoded with this UTF-8 setting.
    request.setCharacterEncoding("UTF-8");

    writeText(response, out, block14, block14Bytes); // text
    writeText(response, out, block15, block15Bytes); // text
    writeText(response, out, block16, block16Bytes); // text
    writeText(response, out, block17, block17Bytes); // text
    writeText(response, out, block18, block18Bytes); // text
    writeText(response, out, block19, block19Bytes); // text
    writeText(response, out, block20, block20Bytes); // text

com.taldador.webui.uibeans.SessionUser sessionUser = null;

   // Get-or-create under the session lock, so two concurrent requests in the same session cannot
   // each store a different SessionUser.
   synchronized(session) {
	 sessionUser=(com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
		if (sessionUser == null) {
		  sessionUser=new com.taldador.webui.uibeans.SessionUser();
		  session.setAttribute("sessionUser",sessionUser);
		  }
   }

    writeText(response, out, block21, block21Bytes); // text

// Check the login state, creating an SSO session when SSO is enabled
com.taldador.ccore.util.logging.ILogger jsplog = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors"); 
	String sUser = sessionUser.getUserId();
	// SSO is on only when the "/jsso/enable" configuration value equals "true" in any letter case.
	boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String accessToken = (String)session.getAttribute("token");
	// The configured timeout is multiplied by 60 before it goes to setMaxInactiveInterval, which
	// takes seconds, so a configured 30 gives 1800 seconds of allowed inactivity.
	int timeout = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	// With SSO on, the request must carry an authenticated principal in the owsm_admin role.
	// Otherwise rendering stops here, whatever state the session is in.
	if (useSSO == true && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))){
		jsplog.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}

	// No user id in the session yet. With SSO, a fresh SSO token is created and the session user
	// is rebuilt from the container's remote user. Without SSO, a missing token means the user
	// never logged in locally.
	if (sUser == null || sUser.equals("")){
		if (useSSO == true){	
			accessToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			if (accessToken == null) {
				jsplog.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			else {	
				jsplog.log(com.taldador.ccore.util.logging.Level.INFO,"New user session");
				session.setAttribute("token", accessToken);
				// Applies the configured timeout to this session each time a new token is stored,
				// for example 60 * 30 = 1800 seconds.
				session.setMaxInactiveInterval(60 * timeout);
				// Reset comes before the new user id and access session are set, so no values from
				// an earlier user remain on the shared SessionUser object.
				sessionUser.reset();
				com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(accessToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
		}
		else if (accessToken == null) {
			// Without SSO and without a token, a timeout exception is raised. When a token exists
			// but the user id is empty, control continues to the rest of the page.
			throw new com.taldador.webui.exception.SessionTimeoutException(); // Local Login, user not logged in.
		}
	}
	else { // user logged in
		// Without SSO, a user id already in the session lets the request through with no further
		// checks.
		if (useSSO == true){
			if (accessToken == null) { // local session is timed out.
					// The session still has a user but lost its token, so a new SSO token is
					// created and stored with the same timeout before the user comparison below.
					accessToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
				if (accessToken == null) {
					jsplog.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				else {
					session.setAttribute("token", accessToken);
					session.setMaxInactiveInterval(60 * timeout);
				}	
			}
			// The container's remote user differs from the stored user id, so the shared
			// SessionUser is reset and bound to the current token's access session under the new
			// id.
			if (!sUser.equals(request.getRemoteUser())){ // User logged in from a new session. Reset values.
				jsplog.log(com.taldador.ccore.util.logging.Level.INFO,"sso user different from session user, auth token available");
				sessionUser.reset();
				com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(accessToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
		}
	}

    writeText(response, out, block22, block22Bytes); // text
    writeText(response, out, block23, block23Bytes); // text

com.taldador.webui.uibeans.opcockpit.ServiceLatencyBean serviceLatencyBean = null;

   // Same get-or-create pattern as for SessionUser, under the same session lock, so all requests
   // in one session share a single bean.
   synchronized(session) {
	 serviceLatencyBean=(com.taldador.webui.uibeans.opcockpit.ServiceLatencyBean)session.getAttribute("serviceLatencyBean");
		if (serviceLatencyBean == null) {
		  serviceLatencyBean=new com.taldador.webui.uibeans.opcockpit.ServiceLatencyBean();
		  session.setAttribute("serviceLatencyBean",serviceLatencyBean);
		  }
   }

    writeText(response, out, block24, block24Bytes); // text

{
	// Each block like this copies one request parameter into the bean only when it is present and
	// non-empty, so a field missing from the request keeps its session value from earlier
	// requests. The bean is stored back under the same attribute name each time.
	String rq = null;
	rq = request.getParameter("interval");
	if (rq != null && rq.length()>0)
	  serviceLatencyBean.setInterval(
	   StringUtils.valueOf(rq));
	session.setAttribute("serviceLatencyBean",serviceLatencyBean);
}

    writeText(response, out, block25, block25Bytes); // text

{
	String rq = null;
	rq = request.getParameter("updateTime");
	if (rq != null && rq.length()>0)
	  serviceLatencyBean.setUpdateTime(
	   StringUtils.valueOf(rq));
	session.setAttribute("serviceLatencyBean",serviceLatencyBean);
}

    writeText(response, out, block26, block26Bytes); // text

{
	String rq = null;
	rq = request.getParameter("startTimeMillis");
	if (rq != null && rq.length()>0)
	  serviceLatencyBean.setStartTimeMillis(
	   Long.valueOf(StringUtils.valueOf(rq)));
	session.setAttribute("serviceLatencyBean",serviceLatencyBean);
}

    writeText(response, out, block27, block27Bytes); // text

{
	String rq = null;
	rq = request.getParameter("endTimeMillis");
	if (rq != null && rq.length()>0)
	  serviceLatencyBean.setEndTimeMillis(
	   Long.valueOf(StringUtils.valueOf(rq)));
	session.setAttribute("serviceLatencyBean",serviceLatencyBean);
}

    writeText(response, out, block28, block28Bytes); // text

{
	String rq = null;
	rq = request.getParameter("op");
	if (rq != null && rq.length()>0)
	  serviceLatencyBean.setOp(
	   StringUtils.valueOf(rq));
	session.setAttribute("serviceLatencyBean",serviceLatencyBean);
}

    writeText(response, out, block29, block29Bytes); // text

{
	String rq = null;
	rq = request.getParameter("currentIndex");
	if (rq != null && rq.length()>0)
	  serviceLatencyBean.setCurrentIndex(
	   StringUtils.valueOf(rq));
	session.setAttribute("serviceLatencyBean",serviceLatencyBean);
}

    writeText(response, out, block30, block30Bytes); // text

{
	String rq = null;
	rq = request.getParameter("componentId");
	if (rq != null && rq.length()>0)
	  serviceLatencyBean.setComponentId(
	   StringUtils.valueOf(rq));
	session.setAttribute("serviceLatencyBean",serviceLatencyBean);
}

    writeText(response, out, block31, block31Bytes); // text

{
	String rq = null;
	rq = request.getParameter("serviceId");
	if (rq != null && rq.length()>0)
	  serviceLatencyBean.setServiceId(
	   StringUtils.valueOf(rq));
	session.setAttribute("serviceLatencyBean",serviceLatencyBean);
}

    writeText(response, out, block32, block32Bytes); // text

    // The session user is attached only when the bean has none, so the bean keeps its first
    // SessionUser reference. That object is the same one the login checks reset and update in
    // place.
    if(serviceLatencyBean.getSessionUser()==null) {
      serviceLatencyBean.setSessionUser(sessionUser);
    }

    writeText(response, out, block33, block33Bytes); // text

{
	String rq = null;
	// "all" is applied last, after every other parameter and the session user. The breadcrumb
	// links send all=reset.
	rq = request.getParameter("all");
	if (rq != null && rq.length()>0)
	  serviceLatencyBean.setAll(
	   StringUtils.valueOf(rq));
	session.setAttribute("serviceLatencyBean",serviceLatencyBean);
}

    writeText(response, out, block34, block34Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_CONFLUENT_CORE_MONITOR"))); 
    writeText(response, out, block35, block35Bytes); // text
 out.print(String.valueOf(request.getContextPath())); 
    writeText(response, out, block36, block36Bytes); // text
 out.print(String.valueOf(request.getContextPath())); 
    writeText(response, out, block37, block37Bytes); // text
 out.print(String.valueOf(request.getContextPath())); 
    writeText(response, out, block38, block38Bytes); // text
 out.print(String.valueOf(request.getContextPath())); 
    writeText(response, out, block39, block39Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("LABELS_OM"))); 
    writeText(response, out, block40, block40Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("LABELS_SERVICE_STATISTICS"))); 
    writeText(response, out, block41, block41Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MENU_LATENCY_VARIANCE"))); 
    writeText(response, out, block42, block42Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MENU_LATENCY_VARIANCE"))); 
    writeText(response, out, block43, block43Bytes); // text
 out.print(String.valueOf(request.getContextPath())); 
    writeText(response, out, block44, block44Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_HELP"))); 
    writeText(response, out, block45, block45Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("LABELS_LATENCY_VARIANCE_DISPLAY_CRITERIA"))); 
    writeText(response, out, block46, block46Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_COMPONENT"))); 
    writeText(response, out, block47, block47Bytes); // text

String[] componentIds = serviceLatencyBean.getComponentIds();
String selectedComponent = serviceLatencyBean.getComponentId();

// With no componentId stored in the bean, the first component becomes the selection. After this
// line, selectedComponent is null only when there are no components.
if ((selectedComponent == null) && (componentIds.length > 0))
	selectedComponent = componentIds[0];

// With no components, the select gets a single localized "All" option with no value attribute.
if(componentIds.length==0){
    writeText(response, out, block48, block48Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_ALL"))); 
    writeText(response, out, block49, block49Bytes); // text
}
for (int i = 0; i < componentIds.length; i++)	{

String option = componentIds[i];
String componentName = serviceLatencyBean.getComponentName(option);

// This line is reached only when componentIds is non-empty, so selectedComponent was defaulted
// above and cannot be null here. An exact match adds selected="" to that option.
if (selectedComponent.equals(option))
{
    writeText(response, out, block50, block50Bytes); // text
 out.print(escapeHtml(String.valueOf(option))); 
    writeText(response, out, block51, block51Bytes); // text
 out.print(escapeHtml(String.valueOf(componentName))); 
    writeText(response, out, block52, block52Bytes); // text
}
else
{
    writeText(response, out, block53, block53Bytes); // text
 out.print(escapeHtml(String.valueOf(option))); 
    writeText(response, out, block54, block54Bytes); // text
 out.print(escapeHtml(String.valueOf(componentName))); 
    writeText(response, out, block55, block55Bytes); // text
}
}

    writeText(response, out, block56, block56Bytes); // text

// For each component and each of its services, this writes two hidden inputs. Component "C1" with
// service "S7" gives name="C1" value="S7", and name="C1S7" holding the escaped service name. Names
// are plain concatenation, with no separator.
for(int i=0;i<componentIds.length;i++){
	String componentId=componentIds[i];
	String[] sids = serviceLatencyBean.getServiceIds(componentId);
	for(int z=0;z<sids.length;z++){
		String sid=sids[z];
    writeText(response, out, block57, block57Bytes); // text
 out.print(escapeHtml(String.valueOf(componentId))); 
    writeText(response, out, block58, block58Bytes); // text
 out.print(escapeHtml(String.valueOf(sid))); 
    writeText(response, out, block59, block59Bytes); // text
 out.print(escapeHtml(String.valueOf(new StringBuffer().append(componentId).append(sid).toString()))); 
    writeText(response, out, block60, block60Bytes); // text
	 out.print(escapeHtml(String.valueOf(serviceLatencyBean.getServiceName(componentId,sid)))); 
    writeText(response, out, block61, block61Bytes); // text
	}	
	}

    writeText(response, out, block62, block62Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_SERVICE"))); 
    writeText(response, out, block63, block63Bytes); // text
 // The first service option always has the literal value "ALL SERVICES", and its visible label is
 // the localized LABELS_ALL_SERVICES message.
 out.print(String.valueOf("ALL SERVICES")); 
    writeText(response, out, block64, block64Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("LABELS_ALL_SERVICES"))); 
    writeText(response, out, block65, block65Bytes); // text

// Service options beyond that first one are listed only when at least one component exists, and
// only for the selected component.
if (componentIds.length > 0)
{   
String[] serviceIds = serviceLatencyBean.getCachedServiceIds(selectedComponent);
String selectedService = serviceLatencyBean.getServiceId();

for (int i = 0; i < serviceIds.length; i++)
{
String option = serviceIds[i];
String serviceName = serviceLatencyBean.getServiceName(selectedComponent, option);

// The option equal to the bean's stored serviceId is marked selected; if none matches, the browser
// shows the "ALL SERVICES" option first.
if (selectedService.equals(option))
{
    writeText(response, out, block66, block66Bytes); // text
 out.print(escapeHtml(String.valueOf(option))); 
    writeText(response, out, block67, block67Bytes); // text
 out.print(escapeHtml(String.valueOf(serviceName))); 
    writeText(response, out, block68, block68Bytes); // text
}
else
{
    writeText(response, out, block69, block69Bytes); // text
 out.print(escapeHtml(String.valueOf(option))); 
    writeText(response, out, block70, block70Bytes); // text
 out.print(escapeHtml(String.valueOf(serviceName))); 
    writeText(response, out, block71, block71Bytes); // text
}
}
}

    writeText(response, out, block72, block72Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("LABELS_TIME_RANGE"))); 
    writeText(response, out, block73, block73Bytes); // text

// Each range string is both the option value and the key that picks its label; the bean's interval
// decides which option is selected.
String[] ranges = serviceLatencyBean.getTimeRanges();
String selected = serviceLatencyBean.getInterval();
String value = "";

for (int rangeIndex = 0; rangeIndex < ranges.length; rangeIndex++)
{   	
value = ranges[rangeIndex];

if (value.equals(selected))
{
    writeText(response, out, block74, block74Bytes); // text
 out.print(String.valueOf(value)); 
    writeText(response, out, block75, block75Bytes); // text

	// Only one of the seven literal comparisons can match a given value. A range string matching
	// none of them gets an option with an empty label, because only whitespace blocks are written.
	if(value.equals("LAST 10 MINUTES"))
	{
    writeText(response, out, block76, block76Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_LAST_TEN_MINUTES"))); 
    writeText(response, out, block77, block77Bytes); // text
}

    writeText(response, out, block78, block78Bytes); // text

if(value.equals("LAST HOUR"))
	{
    writeText(response, out, block79, block79Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_LAST_HOUR"))); 
    writeText(response, out, block80, block80Bytes); // text
}

    writeText(response, out, block81, block81Bytes); // text

if(value.equals("LAST 2 HOURS"))
	{
    writeText(response, out, block82, block82Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_LAST_TWO_HOURS"))); 
    writeText(response, out, block83, block83Bytes); // text
}

    writeText(response, out, block84, block84Bytes); // text

if(value.equals("LAST DAY"))
	{
    writeText(response, out, block85, block85Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_LAST_DAY"))); 
    writeText(response, out, block86, block86Bytes); // text
}

    writeText(response, out, block87, block87Bytes); // text

if(value.equals("LAST 15 DAYS"))
	{
    writeText(response, out, block88, block88Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS"))); 
    writeText(response, out, block89, block89Bytes); // text
}

    writeText(response, out, block90, block90Bytes); // text

if(value.equals("LAST 30 DAYS"))
	{
    writeText(response, out, block91, block91Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_LAST_THIRTY_DAYS"))); 
    writeText(response, out, block92, block92Bytes); // text
}

    writeText(response, out, block93, block93Bytes); // text

if(value.equals("LAST 60 DAYS"))
	{
    writeText(response, out, block94, block94Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_LAST_SIXTY_DAYS"))); 
    writeText(response, out, block95, block95Bytes); // text
}

    writeText(response, out, block96, block96Bytes); // text

}
else
{
    // Unselected options repeat the same seven label checks and differ only in lacking
    // selected="", so a new range label must be added to both branches.
    writeText(response, out, block97, block97Bytes); // text
 out.print(String.valueOf(value)); 
    writeText(response, out, block98, block98Bytes); // text

	if(value.equals("LAST 10 MINUTES"))
	{
    writeText(response, out, block99, block99Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_LAST_TEN_MINUTES"))); 
    writeText(response, out, block100, block100Bytes); // text
}

    writeText(response, out, block101, block101Bytes); // text

if(value.equals("LAST HOUR"))
	{
    writeText(response, out, block102, block102Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_LAST_HOUR"))); 
    writeText(response, out, block103, block103Bytes); // text
}

    writeText(response, out, block104, block104Bytes); // text

if(value.equals("LAST 2 HOURS"))
	{
    writeText(response, out, block105, block105Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_LAST_TWO_HOURS"))); 
    writeText(response, out, block106, block106Bytes); // text
}

    writeText(response, out, block107, block107Bytes); // text

if(value.equals("LAST DAY"))
	{
    writeText(response, out, block108, block108Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_LAST_DAY"))); 
    writeText(response, out, block109, block109Bytes); // text
}

    writeText(response, out, block110, block110Bytes); // text

if(value.equals("LAST 15 DAYS"))
	{
    writeText(response, out, block111, block111Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS"))); 
    writeText(response, out, block112, block112Bytes); // text
}

    writeText(response, out, block113, block113Bytes); // text

if(value.equals("LAST 30 DAYS"))
	{
    writeText(response, out, block114, block114Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_LAST_THIRTY_DAYS"))); 
    writeText(response, out, block115, block115Bytes); // text
}

    writeText(response, out, block116, block116Bytes); // text

if(value.equals("LAST 60 DAYS"))
	{
    writeText(response, out, block117, block117Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_LAST_SIXTY_DAYS"))); 
    writeText(response, out, block118, block118Bytes); // text
}

    writeText(response, out, block119, block119Bytes); // text

}
}//end for

    writeText(response, out, block120, block120Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("BTN_DISPLAY"))); 
    writeText(response, out, block121, block121Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MENU_LATENCY_VARIANCE"))); 
    writeText(response, out, block122, block122Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("MSG_COMPONENT"))); 
    writeText(response, out, block123, block123Bytes); // text
 // The component name is empty when nothing is selected, which happens only when the bean has no
 // components and no stored componentId.
 out.print(escapeHtml(String.valueOf(selectedComponent == null ? "" : serviceLatencyBean.getComponentName(selectedComponent)))); 
    writeText(response, out, block124, block124Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("LABELS_SERVICE"))); 
    writeText(response, out, block125, block125Bytes); // text
 out.print(escapeHtml(String.valueOf(serviceLatencyBean.getServiceName()))); 
    writeText(response, out, block126, block126Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("LABELS_START"))); 
    writeText(response, out, block127, block127Bytes); // text

// The bean's start and end times are strings parsed with SimpleDateFormat's default pattern for
// the JVM default locale, then reformatted for the Localizer's locale. A string in any other
// layout makes parse throw ParseException, which goes to the page exception handler.
DateFormat dateFmt = new SimpleDateFormat();
Date date = dateFmt.parse(serviceLatencyBean.getStartTime());

    writeText(response, out, block128, block128Bytes); // text
	 // Mode 1 gives the start time the same date and time style as the end time below.
	 out.print(String.valueOf(format_DateTime(date,1,I18NM))); 
    writeText(response, out, block129, block129Bytes); // text
 out.print(String.valueOf(I18NM.getMessage("LABELS_END"))); 
    writeText(response, out, block130, block130Bytes); // text

// Reuses the same parser, so the end time string must follow the same default pattern as the start
// time.
Date date1 = dateFmt.parse(serviceLatencyBean.getEndTime());

    writeText(response, out, block131, block131Bytes); // text
	 out.print(String.valueOf(format_DateTime(date1,1,I18NM))); 
    writeText(response, out, block132, block132Bytes); // text
 // The bean's chart HTML is printed as-is, without escapeHtml, so its markup renders inside the
 // chart cell.
 out.print(String.valueOf(serviceLatencyBean.getEmbeddedHtml(request))); 
    writeText(response, out, block133, block133Bytes); // text
 // The right and bottom border images get the context-path prefix the same way the top border
 // images did.
 out.print(String.valueOf(request.getContextPath())); 
    writeText(response, out, block134, block134Bytes); // text
 out.print(String.valueOf(request.getContextPath())); 
    writeText(response, out, block135, block135Bytes); // text
 out.print(String.valueOf(request.getContextPath())); 
    writeText(response, out, block136, block136Bytes); // text
 out.print(String.valueOf(request.getContextPath())); 
    writeText(response, out, block137, block137Bytes); // text

    } catch (Throwable t) {
  // Unwind any nested body writers before handing the error to the page context
    while ((out != null) && (out != originalOut)) {  out = pageContext.popBody(); }
   ((PageContextImpl)pageContext).handlePageException(t);
    }
  }

}
