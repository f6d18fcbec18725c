/*
 * Renders the search results page for a search kept in the user's HTTP session, as a servlet page
 * built on WebLogic's JspBase. _jspService writes fixed HTML fragments held as static strings with
 * UTF-8 byte copies, and between them it prints localized text from a Localizer and values taken
 * from a session-scoped SearchBean. Each request first resolves locale-specific stylesheet and
 * message-catalog paths. It then sets up the SessionUser and, when SSO is enabled, an SSO token
 * and access session, and copies request parameters into the SearchBean before reading result
 * counts, pages and rows from it. The session attributes "sessionUser", "searchBean", "token" and
 * "userViews.backUrl" carry state between requests, so paging and sorting links only need to send
 * the parameter that changes.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.MeasurementUtil;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.opcockpit.SearchBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Arrays;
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

/**
 *
 * Description: This jsp file implements search results
 *
 */

public final class __SearchResults extends JspBase implements StaleIndicator {

   /**
    * formatDateTime 
    * method for date and time formatting
    */

   String formatDateTime(Date date, int dateStyle, Localizer I18NM){
       // The formatter is built on every call with the Localizer's locale, so the output follows
       // the locale the Localizer resolved rather than any other. dateStyle is passed through
       // unchanged to OraSimpleDateFormat.getDateTimeInstance.
       OraDateFormat dateFormat = 
           OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
       return dateFormat.format(date);
   }   

   /**
    * Substitutes {0}, {1} and so on in a localized message through MessageFormat. _jspService
    * passes it the status messages, with an HTML-encoded exception text or a locale-formatted
    * count as the single argument. A null message throws NullPointerException at the first
    * replaceAll, and _jspService's catch turns that into a page exception.
    */
   public String format(String globalizedMsg, Object[] arguments) {
        // MessageFormat treats a single quote as the start of quoted literal text, so "Can't load
        // {0}" would print "Cant load {0}" without substituting. Turning quotes into &apos; first
        // and back afterwards gives "Can't load x" for the argument "x". A literal "&apos;" in the
        // message or in an argument also comes out as "'".
        globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
        return globalizedCompoundMessage; 
   }

    /**
     * Escapes text for HTML element content and double-quoted attributes. _jspService uses it on
     * every result cell, on the exception message and on whole onClick values. The buffer starts
     * at the input length and grows when an escape makes the text longer; for example, "<" adds
     * three characters.
     */
    private static String htmlEncode(String s) {
        // A null argument becomes the text "null" instead of throwing. Only the five listed
        // characters are replaced, so "a<b" becomes "a&lt;b".
        String v = String.valueOf(s);
        StringBuffer sb = new StringBuffer(v.length());
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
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
     * Applies form-style URL encoding in UTF-8, so a space becomes "+" and "&" becomes "%26"; a
     * null value is encoded as the text "null". UTF-8 is a charset every Java platform must
     * support, so the declared exception is not expected here. If any exception did occur, it
     * would propagate to _jspService's catch.
     */
    private static String urlEncode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(s), "UTF-8");
    }

    //rewrite the url to have the locale in as part of the path
    //must be given absolute path from context root
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
        // Tries up to three locale folders beside the file and returns the first context path that
        // exists, else url. For "/styles/ccore_am.css" and locale fr_CA it checks
        // /styles/fr_CA/ccore_am.css, then the language_country folder, then
        // /styles/fr/ccore_am.css. The first two paths differ only when Locale.toString adds more
        // than language and country, such as a variant.
        try {
        // The request locale comes from the Accept-Language header, or from the server's default
        // locale when the header is absent, so two users can get different resources for the same
        // page.
        Locale locale = request.getLocale();
        File f = new File(url);
        String fname = f.getName();
        // A url with no directory part, such as "x.css", has no parent file. The resulting
        // NullPointerException is caught below and the url is returned unchanged.
        String dir = f.getParentFile().getPath();
        // File.getPath uses the platform separator, so on Windows the directory comes back with
        // backslashes. ServletContext resource paths need '/', and the replace restores it.
        String targetloc = new String ( dir + "/" + locale.toString() + "/" + fname ).replace('\\','/');
        // getResourceAsStream returns null when no resource exists at that context path, so it
        // serves here as an existence test.
        if (ctxt.getResourceAsStream(targetloc) != null) {
            //get the specific language _ country resource
            return targetloc;
        }
        else {
            //try language_country
            targetloc = new String ( dir + "/" + locale.getLanguage() + "_" + locale.getCountry()
                            + "/" + fname ).replace('\\','/');
            if (ctxt.getResourceAsStream(targetloc) != null) {
                //get the specific language _ country resource
                return targetloc;
            }
            else {
                //tother language only
                targetloc = new String ( dir + "/" + locale.getLanguage()
                            + "/" + fname ).replace('\\','/');
                if (ctxt.getResourceAsStream(targetloc) != null) {
                    return targetloc;
                }
                else {
                        return url;
                }
            }
        }            
        }
        catch (Exception e) {
            // Any failure, from a missing parent directory to a resource lookup error, falls back
            // to the unlocalized path, so the page still links to the default resource.
            return url;
        }

    }

    /**
     * Unlike rewriteURL, this puts the locale in the file name before the extension rather than in
     * a folder. For "/js/messageCatalog.js" and locale fr_CA it checks
     * /js/messageCatalog_fr_CA.js, then the language_country name, then /js/messageCatalog_fr.js.
     * It returns url unchanged when none exists or anything throws.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
        try {
            Locale locale = request.getLocale();
            File f = new File(url);
            String fname = f.getName();
            String dir = f.getParentFile().getPath();
            // lastIndexOf finds the last dot, so "a.min.js" splits into "a.min" and "js". A name
            // with no dot gives -1, substring(0, -1) throws, and the catch then returns url.
            int extension_start = fname.lastIndexOf('.');
            String fname_noext = fname.substring(0,extension_start);
            String ext = fname.substring(fname.lastIndexOf('.')+1,fname.length());
            String targetloc = new String ( dir + "/" +
                fname_noext + "_" + locale.toString() + "." + ext ).replace('\\','/');
            if (ctxt.getResourceAsStream(targetloc) != null) {
                //get the specific language _ country resource
                return targetloc;
            }
            else
            {
                //try language_country
                targetloc = new String ( dir + "/" + fname_noext + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + ext ).replace('\\','/');
                if (ctxt.getResourceAsStream(targetloc) != null) {
                    return targetloc;
                }
                else {
                    //tother language only
                    targetloc = new String ( dir + "/" + fname_noext + "_" + locale.getLanguage() + "." + ext ).replace('\\','/');
                    if (ctxt.getResourceAsStream(targetloc) != null) 
                    {
                        return targetloc;
                    }
                    else 
                    {
                        return url;
                    }
                }
            }            
        } catch (Exception e) 
        {
            return url;
        }
    }

    /**
     * Looks up a message whose key is "MSG_" plus the string upper-cased with spaces turned to
     * underscores; the three-argument form holds the key rule and the fallback.
     */
    final String createGlobalizedMessage(String string, Localizer i18nm) {
        return createGlobalizedMessage(string, "MSG_", i18nm);
    }

    final String createGlobalizedMessage(String string, String Prefix, Localizer i18nm) {
        String message = null;

        try {
            // The key is the prefix plus the string with spaces turned to underscores, upper-cased
            // using the default locale, so "step name" with prefix "MSG_" becomes "MSG_STEP_NAME".
            String key = Prefix + string.replace(' ', '_').toUpperCase();
            message = i18nm.getMessage(key);
            return message;
        } catch (Exception e) {
            // message is still null whenever the catch runs, because getMessage either returned or
            // threw, so the input string comes back as its own fallback. A null string fails at
            // replace and comes back as null.
            if (message == null)
                message = string;
            return message;
        }
    }
    
    /**
     * Splits a trailing run of digits off a step name: "Invoke12" gives {"Invoke", "12"} and "42"
     * gives {"", "42"}. Returns null when the last character is not a digit. An empty name throws
     * StringIndexOutOfBoundsException at charAt(-1).
     */
    final String[] splitStepName(String stepname)
    {
        int index = stepname.length()-1;
        if (!Character.isDigit(stepname.charAt(index)))
        {
            return null;
        }
        // index >= 0 is tested first, so an all-digit name stops at -1 instead of reading
        // charAt(-1). index then points at the last non-digit, and index+1 is where the digits
        // start.
        while (index >= 0 && Character.isDigit(stepname.charAt(index)))
        {
            index--;
        }
        String[] outStrings = new String[2];
        outStrings[0] = (stepname.substring(0,index+1));
        outStrings[1] = (stepname.substring(index+1));
        return outStrings;
    }

    /**
     * Localizes the non-numeric part of a step name under the prefix "MSG_STEP_NAME_" and appends
     * the number back. For example, "Invoke12" looks up MSG_STEP_NAME_INVOKE and appends "12", and
     * a name without a trailing number is looked up whole.
     */
    final String getGlobalizedStepName(String stepname, Localizer i18nm) 
    {
        String message = null;
        try {
            String[] splitSteps = splitStepName(stepname);
            if (splitSteps != null)
            {
                return (createGlobalizedMessage(splitSteps[0], "MSG_STEP_NAME_", i18nm) + splitSteps[1]);
            }
            else
            {
                return createGlobalizedMessage(stepname, "MSG_STEP_NAME_", i18nm);
            }
        } catch (Exception e) {
            // Reached when splitStepName throws, for example on an empty name. message is always
            // null here, so the raw step name is returned.
            if (message == null)
                message = stepname;
            return message;
        }
    }

    // maps each result column to the drill-down type passed to SearchResultsDD.jsp, -1 for none
    int[] getDrillDowns(String[] columnNames)
    {
        // Each column is compared with six entries of SearchBean.AGG_RESULT_COLUMN_NAMES by exact,
        // case-sensitive equals: index 3 maps to 0, 4 to 1, 5 to 2, 8 to 4, 6 to 6 and 7 to 7. For
        // columns {AGG[0], AGG[4]} the result is {-1, 1}. The array runs parallel to columnNames,
        // and _jspService indexes it by cell position in each row.
        int DDs[] = new int[columnNames.length];
        for (int i=0; i<DDs.length; i++)
        {
            String cn = columnNames[i];
            if (cn.equals(SearchBean.AGG_RESULT_COLUMN_NAMES[5]))
                DDs[i] = 2;
            else if (cn.equals(SearchBean.AGG_RESULT_COLUMN_NAMES[4]))
                DDs[i] = 1;
            else if (cn.equals(SearchBean.AGG_RESULT_COLUMN_NAMES[8]))
		DDs[i] = 4;
            else if (cn.equals(SearchBean.AGG_RESULT_COLUMN_NAMES[6]))
		DDs[i] = 6;
            else if (cn.equals(SearchBean.AGG_RESULT_COLUMN_NAMES[7]))
		DDs[i] = 7;
            else if (cn.equals(SearchBean.AGG_RESULT_COLUMN_NAMES[3]))
                DDs[i] = 0;
            else
                DDs[i] = -1;
        }
        return DDs;
    }

    /**
     * Returns the position of AGG_RESULT_COLUMN_NAMES[0] in columnNames, or -1 when it is absent,
     * using List.indexOf on a fixed-size list view of the array. _jspService only tests the result
     * against -1, to decide whether a componentId goes into a drill-down URL.
     */
    int getComponentIndex(String[] columnNames)
    {
        List l = Arrays.asList(columnNames);
        int index = l.indexOf(SearchBean.AGG_RESULT_COLUMN_NAMES[0]);
        return index;
    }

    /**
     * Same lookup as getComponentIndex, for AGG_RESULT_COLUMN_NAMES[1]; a value above -1 adds
     * serviceId to the drill-down URL.
     */
    int getServiceIndex(String[] columnNames)
    {
        List l = Arrays.asList(columnNames);
        int index = l.indexOf(SearchBean.AGG_RESULT_COLUMN_NAMES[1]);
        return index;
    }

    /**
     * Same lookup for AGG_RESULT_COLUMN_NAMES[2]; a value above -1 adds operation to the
     * drill-down URL.
     */
    int getOperationIndex(String[] columnNames)
    {
        List l = Arrays.asList(columnNames);
        int index = l.indexOf(SearchBean.AGG_RESULT_COLUMN_NAMES[2]);
        return index;
    }

  /**
   * Reports the page stale when the servlet context, cast to StaleChecker, says any of three
   * resources is stale. It checks them in order and stops at the first stale one, and the cast
   * requires the container's context to implement that interface. The paths and fixed arguments
   * match _staticIsStale, and the two must change together.
   */
  public boolean _isStale() { 
      StaleChecker sci=(StaleChecker) getServletConfig().getServletContext(); java.io.File f=null;long lastModWhenBuilt=0;
      if(sci.isResourceStale("/opcockpit/SearchResults.jsp",1181761691341l,"8.1.3.0","GMT-08:00")) return true;
      if(sci.isResourceStale("/I18N.inc",1181761690482l,"8.1.3.0","GMT-08:00")) return true;
      if(sci.isResourceStale("/CheckSession.inc",1181761690466l,"8.1.3.0","GMT-08:00")) return true;
      return false; 
  } 

  /**
   * Static form of _isStale for callers that already hold a StaleChecker; it checks the same three
   * resources with the same arguments.
   */
  public static boolean _staticIsStale(StaleChecker sci) {  java.io.File f=null;long lastModWhenBuilt=0;
      if(sci.isResourceStale("/opcockpit/SearchResults.jsp",1181761691341l,"8.1.3.0","GMT-08:00")) return true;
      if(sci.isResourceStale("/I18N.inc",1181761690482l,"8.1.3.0","GMT-08:00")) return true;
      if(sci.isResourceStale("/CheckSession.inc",1181761690466l,"8.1.3.0","GMT-08:00")) return true;
      return false; 
  } 

  
    /**
     * The fast path writes the pre-encoded UTF-8 bytes and the string through ByteWriter, which
     * requires out to be a ByteWriter or the cast throws. It falls back to printing the string
     * when encoding failed at class load or the response charset no longer equals "UTF-8". That
     * way the bytes never go out under a different declared charset.
     */
    private static void writeText(ServletResponse rsp, JspWriter out,
                                  String block, byte[] blockBytes)
                                  throws IOException {
        if (encodedBytesOk && !hasEncodingChanged(rsp))
            ((ByteWriter)out).write(blockBytes, block);
        else
            out.print(block);
    }

    /**
     * Compares with exact, case-sensitive equals, so a response charset of "utf-8" or null counts
     * as changed and sends writeText down the print path.
     */
    private static boolean hasEncodingChanged(ServletResponse rsp) {
        if (originalEncoding.equals(rsp.getCharacterEncoding()))
            return false;
        else
            return true;
    }

    /**
     * Shared by all requests and cleared only by getBytes. Its place before the first byte-array
     * field matters, because static initializers run top to bottom. Here a getBytes failure clears
     * the flag after it was set to true; if it were declared below them, its initializer would set
     * it back to true.
     */
    private static boolean   encodedBytesOk = true;
    /**
     * Must match the charset getBytes encodes with and the charset _jspService puts in the content
     * type, since writeText compares the live response charset against it.
     */
    private static final String originalEncoding = "UTF-8";
    
    /**
     * _jspService writes the fixed HTML fragments in number order. Each blockN is paired with
     * blockNBytes, which holds its UTF-8 encoding, computed once at class initialization.
     */
    private static final String  block0 = "\r\n\r\n<html>\r\n<head>\r\n"; 
    
    /**
     * Encodes a fragment once, at class load. If the charset were unsupported, the catch clears
     * encodedBytesOk and returns null, and writeText then never reads the null arrays.
     */
    private static byte[] getBytes(String block) {
        try {
            return block.getBytes("UTF-8" );
        } catch ( UnsupportedEncodingException u)  { // Should Never Happen
             encodedBytesOk = false;
             return null;
        }
    }
    private static final byte[]   block0Bytes = getBytes( block0 );
    private static final String  block1 = "\r\n"; 
    private static final byte[]   block1Bytes = getBytes( block1 );
    private static final String  block2 = "\r\n"; 
    private static final byte[]   block2Bytes = getBytes( block2 );
    private static final String  block3 = "\r\n"; 
    private static final byte[]   block3Bytes = getBytes( block3 );
    private static final String  block4 = "\r\n"; 
    private static final byte[]   block4Bytes = getBytes( block4 );
    private static final String  block5 = "\r\n"; 
    private static final byte[]   block5Bytes = getBytes( block5 );
    private static final String  block6 = "\r\n"; 
    private static final byte[]   block6Bytes = getBytes( block6 );
    private static final String  block7 = "\r\n"; 
    private static final byte[]   block7Bytes = getBytes( block7 );
    private static final String  block8 = "\r\n"; 
    private static final byte[]   block8Bytes = getBytes( block8 );
    private static final String  block9 = "\r\n"; 
    private static final byte[]   block9Bytes = getBytes( block9 );
    private static final String  block10 = "\r\n"; 
    private static final byte[]   block10Bytes = getBytes( block10 );
    private static final String  block11 = "\r\n"; 
    private static final byte[]   block11Bytes = getBytes( block11 );
    /**
     * Ends inside the href attribute, so _jspService must print the stylesheet URL right after it.
     * block13 closes that attribute and opens the next script src in the same way.
     */
    private static final String  block12 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"" ; 
    private static final byte[]   block12Bytes = getBytes( block12 );
    private static final String  block13 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"" ; 
    private static final byte[]   block13Bytes = getBytes( block13 );
    private static final String  block14 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"" ; 
    private static final byte[]   block14Bytes = getBytes( block14 );
    private static final String  block15 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n" ; 
    private static final byte[]   block15Bytes = getBytes( block15 );
    private static final String  block16 = "\r\n\r\n" ; 
    private static final byte[]   block16Bytes = getBytes( block16 );
    private static final String  block17 = "\r\n\r\n" ; 
    private static final byte[]   block17Bytes = getBytes( block17 );
    private static final String  block18 = "\r\n" ; 
    private static final byte[]   block18Bytes = getBytes( block18 );
    private static final String  block19 = "\r\n" ; 
    private static final byte[]   block19Bytes = getBytes( block19 );
    private static final String  block20 = "\r\n" ; 
    private static final byte[]   block20Bytes = getBytes( block20 );
    private static final String  block21 = "\r\n" ; 
    private static final byte[]   block21Bytes = getBytes( block21 );
    private static final String  block22 = "\r\n" ; 
    private static final byte[]   block22Bytes = getBytes( block22 );
    private static final String  block23 = "\r\n" ; 
    private static final byte[]   block23Bytes = getBytes( block23 );
    private static final String  block24 = "\r\n" ; 
    private static final byte[]   block24Bytes = getBytes( block24 );
    private static final String  block25 = "\r\n" ; 
    private static final byte[]   block25Bytes = getBytes( block25 );
    private static final String  block26 = "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n" ; 
    private static final byte[]   block26Bytes = getBytes( block26 );
    private static final String  block27 = "\r\n\r\n" ; 
    private static final byte[]   block27Bytes = getBytes( block27 );
    private static final String  block28 = "\r\n\r\n" ; 
    private static final byte[]   block28Bytes = getBytes( block28 );
    private static final String  block29 = "\r\n" ; 
    private static final byte[]   block29Bytes = getBytes( block29 );
    private static final String  block30 = "\r\n" ; 
    private static final byte[]   block30Bytes = getBytes( block30 );
    private static final String  block31 = "\r\n" ; 
    private static final byte[]   block31Bytes = getBytes( block31 );
    private static final String  block32 = "\r\n" ; 
    private static final byte[]   block32Bytes = getBytes( block32 );
    private static final String  block33 = "\r\n" ; 
    private static final byte[]   block33Bytes = getBytes( block33 );
    private static final String  block34 = "\r\n" ; 
    private static final byte[]   block34Bytes = getBytes( block34 );
    private static final String  block35 = "\r\n" ; 
    private static final byte[]   block35Bytes = getBytes( block35 );
    private static final String  block36 = "\r\n" ; 
    private static final byte[]   block36Bytes = getBytes( block36 );
    private static final String  block37 = "\r\n" ; 
    private static final byte[]   block37Bytes = getBytes( block37 );
    private static final String  block38 = "\r\n" ; 
    private static final byte[]   block38Bytes = getBytes( block38 );
    private static final String  block39 = "\r\n" ; 
    private static final byte[]   block39Bytes = getBytes( block39 );
    private static final String  block40 = "\r\n" ; 
    private static final byte[]   block40Bytes = getBytes( block40 );
    private static final String  block41 = "\r\n" ; 
    private static final byte[]   block41Bytes = getBytes( block41 );
    private static final String  block42 = "\r\n\r\n" ; 
    private static final byte[]   block42Bytes = getBytes( block42 );
    private static final String  block43 = "\r\n\r\n<title>\r\n" ; 
    private static final byte[]   block43Bytes = getBytes( block43 );
    /**
     * Opens the page frame and ends inside the breadcrumb anchor, whose text _jspService prints
     * next from LABELS_OM.
     */
    private static final String  block44 = "\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                        <A href=\"Snapshot.jsp?all=reset\">" ; 
    private static final byte[]   block44Bytes = getBytes( block44 );
    private static final String  block45 = "</A>&nbsp;&gt;&nbsp;" ; 
    private static final byte[]   block45Bytes = getBytes( block45 );
    private static final String  block46 = "\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">" ; 
    private static final byte[]   block46Bytes = getBytes( block46 );
    /**
     * Ends inside the openBrWindow argument, so the context path is printed next and block48
     * completes the help URL.
     */
    private static final String  block47 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('" ; 
    private static final byte[]   block47Bytes = getBytes( block47 );
    private static final String  block48 = "/help/OMHelp.jsp?cid=ListMyViews','Help','scrollbars=yes,width=400,height=500')\">\r\n                    " ; 
    private static final byte[]   block48Bytes = getBytes( block48 );
    private static final String  block49 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"top\" width=\"110\" class=\"text_small_333333_bold\">" ; 
    private static final byte[]   block49Bytes = getBytes( block49 );
    private static final String  block50 = "</td>\r\n                <td valign=\"top\" class=\"text_small_black\">\r\n" ; 
    private static final byte[]   block50Bytes = getBytes( block50 );
    private static final String  block51 = "\r\n\t\t" ; 
    private static final byte[]   block51Bytes = getBytes( block51 );
    private static final String  block52 = "\r\n" ; 
    private static final byte[]   block52Bytes = getBytes( block52 );
    private static final String  block53 = "\r\n                    " ; 
    private static final byte[]   block53Bytes = getBytes( block53 );
    private static final String  block54 = "\r\n" ; 
    private static final byte[]   block54Bytes = getBytes( block54 );
    private static final String  block55 = "\r\n\r\n\t\t\t\t" ; 
    private static final byte[]   block55Bytes = getBytes( block55 );
    private static final String  block56 = "\r\n\r\n" ; 
    private static final byte[]   block56Bytes = getBytes( block56 );
    private static final String  block57 = "\r\n\t\t\t\t" ; 
    private static final byte[]   block57Bytes = getBytes( block57 );
    private static final String  block58 = "\r\n" ; 
    private static final byte[]   block58Bytes = getBytes( block58 );
    private static final String  block59 = "\r\n                </td>\r\n              </tr>\r\n              " ; 
    private static final byte[]   block59Bytes = getBytes( block59 );
    /**
     * Ends inside the form action attribute; _jspService prints the session attribute
     * "userViews.backUrl" next.
     */
    private static final String  block60 = "\r\n              <form method=\"POST\" action=\"" ; 
    private static final byte[]   block60Bytes = getBytes( block60 );
    private static final String  block61 = "\">\r\n              <tr>\r\n                <td height=\"50\">\r\n\t\t\t\t<input type=\"submit\" name=\"button1\" value=\"" ; 
    private static final byte[]   block61Bytes = getBytes( block61 );
    private static final String  block62 = "\" class=\"input_button\"/>\r\n\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"OK\" />\r\n\t\t\t\t</td>\r\n              </tr>\r\n              </form>\r\n              " ; 
    private static final byte[]   block62Bytes = getBytes( block62 );
    private static final String  block63 = "\r\n            </table>\r\n\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <form method=\"POST\" action=\"" ; 
    private static final byte[]   block63Bytes = getBytes( block63 );
    private static final String  block64 = "\">\r\n              <tr>\r\n              " ; 
    private static final byte[]   block64Bytes = getBytes( block64 );
    private static final String  block65 = "\r\n                <td width=\"75\" class=\"text_small_black\">\r\n                " ; 
    private static final byte[]   block65Bytes = getBytes( block65 );
    /**
     * Ends just after "pageNum=" inside a location.replace call, so the zero-based page number is
     * printed next and block67 closes the call.
     */
    private static final String  block66 = "\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResults.jsp?pageNum=" ; 
    private static final byte[]   block66Bytes = getBytes( block66 );
    private static final String  block67 = "');return false;\">\r\n                    " ; 
    private static final byte[]   block67Bytes = getBytes( block67 );
    private static final String  block68 = "\r\n                  </a>\r\n                " ; 
    private static final byte[]   block68Bytes = getBytes( block68 );
    private static final String  block69 = "\r\n                </td>\r\n                <td width=\"75\" class=\"text_small_black\">\r\n                " ; 
    private static final byte[]   block69Bytes = getBytes( block69 );
    private static final String  block70 = "\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResults.jsp?pageNum=" ; 
    private static final byte[]   block70Bytes = getBytes( block70 );
    private static final String  block71 = "');return false;\">\r\n                    " ; 
    private static final byte[]   block71Bytes = getBytes( block71 );
    private static final String  block72 = "\r\n                  </a>\r\n                " ; 
    private static final byte[]   block72Bytes = getBytes( block72 );
    private static final String  block73 = "\r\n                </td>\r\n                <td nowrap width=\"510\" class=\"text_small_black\">\r\n                " ; 
    private static final byte[]   block73Bytes = getBytes( block73 );
    private static final String  block74 = "\r\n                    " ; 
    private static final byte[]   block74Bytes = getBytes( block74 );
    private static final String  block75 = "\r\n                " ; 
    private static final byte[]   block75Bytes = getBytes( block75 );
    private static final String  block76 = "\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResults.jsp?pageNum=" ; 
    private static final byte[]   block76Bytes = getBytes( block76 );
    private static final String  block77 = "');return false;\">\r\n\t\t\t\t" ; 
    private static final byte[]   block77Bytes = getBytes( block77 );
    private static final String  block78 = "\r\n\t\t\t\t" ; 
    private static final byte[]   block78Bytes = getBytes( block78 );
    private static final String  block79 = "\r\n\r\n                  </a>\r\n                  <img src=\"../images/blank.gif\" height=\"5\" width=\"3\"/>\r\n                " ; 
    private static final byte[]   block79Bytes = getBytes( block79 );
    private static final String  block80 = "\r\n\t\t\t\t\t\t\t" ; 
    private static final byte[]   block80Bytes = getBytes( block80 );
    private static final String  block81 = "\r\n                  <img src=\"../images/blank.gif\" height=\"5\" width=\"2\"/>\r\n                " ; 
    private static final byte[]   block81Bytes = getBytes( block81 );
    private static final String  block82 = "\r\n                </td>\r\n              " ; 
    private static final byte[]   block82Bytes = getBytes( block82 );
    private static final String  block83 = "\r\n              " ; 
    private static final byte[]   block83Bytes = getBytes( block83 );
    private static final String  block84 = "\r\n                <td>\r\n\t\t\t\t<input type=\"submit\" name=\"button1\" value=\"" ; 
    private static final byte[]   block84Bytes = getBytes( block84 );
    private static final String  block85 = "\" class=\"input_button\"/>\r\n\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"OK\" />\r\n\t\t\t\t</td>\r\n              " ; 
    private static final byte[]   block85Bytes = getBytes( block85 );
    private static final String  block86 = "\r\n              </tr>\r\n              </form>\r\n            </table>\r\n\r\n" ; 
    private static final byte[]   block86Bytes = getBytes( block86 );
    private static final String  block87 = "\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr bgcolor=\"#CCCCEE\">\r\n                  <td class=\"column_header\">" ; 
    private static final byte[]   block87Bytes = getBytes( block87 );
    private static final String  block88 = "</td>\r\n" ; 
    private static final byte[]   block88Bytes = getBytes( block88 );
    /**
     * Ends inside an onClick attribute, which _jspService fills with an HTML-encoded
     * location.replace call that sorts by that column.
     */
    private static final String  block89 = "\r\n                  <td class=\"column_header\">\r\n                    <a href=\"javascript:;\"\r\n                       onClick=\"" ; 
    private static final byte[]   block89Bytes = getBytes( block89 );
    private static final String  block90 = "\" >\r\n                      " ; 
    private static final byte[]   block90Bytes = getBytes( block90 );
    private static final String  block91 = "\r\n                    </a>\r\n                  </td>\r\n" ; 
    private static final byte[]   block91Bytes = getBytes( block91 );
    private static final String  block92 = "\r\n                </tr>\r\n\r\n" ; 
    private static final byte[]   block92Bytes = getBytes( block92 );
    private static final String  block93 = "\r\n                <tr  bgcolor=\"#FFFFFF\" align=\"center\">\r\n                  <td class=\"text_small_black\">\r\n\t\t\t\t  " ; 
    private static final byte[]   block93Bytes = getBytes( block93 );
    /**
     * Ends inside the MessageLogs link query. The URL-encoded component id follows, then block95,
     * then the encoded context id.
     */
    private static final String  block94 = "\r\n\t\t\t\t\t\t<a href=\"MessageLogs.jsp?all=reset&componentId=" ; 
    private static final byte[]   block94Bytes = getBytes( block94 );
    private static final String  block95 = "&contextId=" ; 
    private static final byte[]   block95Bytes = getBytes( block95 );
    private static final String  block96 = "\"\r\n                  \t\ttarget=\"_self\"\r\n\t\t\t\t  \t\tonmouseover=\"window.status=MSG_MESSAGE_LOGS; return true\"\r\n\t\t\t\t  \t\tonmouseout=\"window.status=''\" onclick=\"window.status=''\">\r\n\t\t\t\t\t\t" ; 
    private static final byte[]   block96Bytes = getBytes( block96 );
    private static final String  block97 = "\r\n\t\t\t\t\t\t" ; 
    private static final byte[]   block97Bytes = getBytes( block97 );
    private static final String  block98 = "\r\n\t\t\t\t\t\t</a>\r\n\t\t\t\t  " ; 
    private static final byte[]   block98Bytes = getBytes( block98 );
    private static final String  block99 = "\r\n\t\t\t\t\t\t" ; 
    private static final byte[]   block99Bytes = getBytes( block99 );
    private static final String  block100 = "\r\n\r\n\t\t\t\t  " ; 
    private static final byte[]   block100Bytes = getBytes( block100 );
    private static final String  block101 = "\r\n\t\t\t\t </td>\r\n" ; 
    private static final byte[]   block101Bytes = getBytes( block101 );
    private static final String  block102 = "\r\n                  <td nowrap class=\"text_small_black\">" ; 
    private static final byte[]   block102Bytes = getBytes( block102 );
    private static final String  block103 = "</td>\r\n" ; 
    private static final byte[]   block103Bytes = getBytes( block103 );
    private static final String  block104 = "\r\n                  <td nowrap class=\"text_small_black\">\r\n                    <a href=\"javascript:;\"\r\n                       onClick=\"" ; 
    private static final byte[]   block104Bytes = getBytes( block104 );
    private static final String  block105 = "\" >\r\n                      " ; 
    private static final byte[]   block105Bytes = getBytes( block105 );
    private static final String  block106 = "\r\n                    </a>\r\n                  </td>\r\n" ; 
    private static final byte[]   block106Bytes = getBytes( block106 );
    private static final String  block107 = "\r\n               </tr>\r\n" ; 
    private static final byte[]   block107Bytes = getBytes( block107 );
    private static final String  block108 = "\r\n           </table>\r\n" ; 
    private static final byte[]   block108Bytes = getBytes( block108 );
    private static final String  block109 = "\r\n\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <form method=\"POST\" action=\"" ; 
    private static final byte[]   block109Bytes = getBytes( block109 );
    private static final String  block110 = "\">\r\n              <tr>\r\n              " ; 
    private static final byte[]   block110Bytes = getBytes( block110 );
    private static final String  block111 = "\r\n                <td width=\"75\" class=\"text_small_black\">\r\n                " ; 
    private static final byte[]   block111Bytes = getBytes( block111 );
    private static final String  block112 = "\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResults.jsp?pageNum=" ; 
    private static final byte[]   block112Bytes = getBytes( block112 );
    private static final String  block113 = "');return false;\">\r\n                    " ; 
    private static final byte[]   block113Bytes = getBytes( block113 );
    private static final String  block114 = "\r\n                  </a>\r\n                " ; 
    private static final byte[]   block114Bytes = getBytes( block114 );
    private static final String  block115 = "\r\n                </td>\r\n                <td width=\"75\" class=\"text_small_black\">\r\n                " ; 
    private static final byte[]   block115Bytes = getBytes( block115 );
    private static final String  block116 = "\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResults.jsp?pageNum=" ; 
    private static final byte[]   block116Bytes = getBytes( block116 );
    private static final String  block117 = "');return false;\">\r\n                    " ; 
    private static final byte[]   block117Bytes = getBytes( block117 );
    private static final String  block118 = "\r\n                  </a>\r\n                " ; 
    private static final byte[]   block118Bytes = getBytes( block118 );
    private static final String  block119 = "\r\n                </td>\r\n                <td nowrap width=\"510\" class=\"text_small_black\">\r\n                " ; 
    private static final byte[]   block119Bytes = getBytes( block119 );
    private static final String  block120 = "\r\n                    " ; 
    private static final byte[]   block120Bytes = getBytes( block120 );
    private static final String  block121 = "\r\n                " ; 
    private static final byte[]   block121Bytes = getBytes( block121 );
    private static final String  block122 = "\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResults.jsp?pageNum=" ; 
    private static final byte[]   block122Bytes = getBytes( block122 );
    private static final String  block123 = "');return false;\">\r\n\t\t\t\t\t " ; 
    private static final byte[]   block123Bytes = getBytes( block123 );
    private static final String  block124 = "\r\n\t\t\t\t\t " ; 
    private static final byte[]   block124Bytes = getBytes( block124 );
    private static final String  block125 = "\r\n\r\n                  </a>\r\n                  <img src=\"../images/blank.gif\" height=\"5\" width=\"3\"/>\r\n                " ; 
    private static final byte[]   block125Bytes = getBytes( block125 );
    private static final String  block126 = "\r\n   \t\t\t\t\t " ; 
    private static final byte[]   block126Bytes = getBytes( block126 );
    private static final String  block127 = "\r\n\t\t\t\t\t " ; 
    private static final byte[]   block127Bytes = getBytes( block127 );
    private static final String  block128 = "\r\n\r\n                  <img src=\"../images/blank.gif\" height=\"5\" width=\"2\"/>\r\n                " ; 
    private static final byte[]   block128Bytes = getBytes( block128 );
    private static final String  block129 = "\r\n                </td>\r\n              " ; 
    private static final byte[]   block129Bytes = getBytes( block129 );
    private static final String  block130 = "\r\n              " ; 
    private static final byte[]   block130Bytes = getBytes( block130 );
    private static final String  block131 = "\r\n                <td>\r\n\t\t\t\t<input type=\"submit\" name=\"button1\" value=\"" ; 
    private static final byte[]   block131Bytes = getBytes( block131 );
    private static final String  block132 = "\" class=\"input_button\"/>\r\n\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"OK\" />\r\n\t\t\t\t</td>\r\n              " ; 
    private static final byte[]   block132Bytes = getBytes( block132 );
    /**
     * Closes the result tables, the content border table and the document.
     */
    private static final String  block133 = "\r\n              </tr>\r\n              </form>\r\n            </table>\r\n\r\n<!--End Table for Test Listing-->\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n\r\n" ; 
    private static final byte[]   block133Bytes = getBytes( block133 );
    private static final String  block134 = "\r\n" ; 
    private static final byte[]   block134Bytes = getBytes( block134 );

  /**
   * Renders one request in a fixed order. It sets up the page context and writer, the stylesheet
   * and script links, UTF-8 request decoding, the session user and SSO checks, and the SearchBean
   * update from parameters. It then writes the status message, the paging bars and the result
   * table. Everything after the page context runs inside one try, so any Throwable, including
   * parse failures, ends in handlePageException.
   */
  public void _jspService(HttpServletRequest request,
                         HttpServletResponse response)
    throws java.io.IOException, ServletException {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
      SessionUser theSessionUser = null; 

    Tag            __activeTag = null;
    final  Object  page      = this;
    // Per JspFactory.getPageContext, the arguments are this servlet, no error page URL, a session,
    // an 8192-byte buffer and auto-flush.
    PageContext    pageContext = JspFactory.getDefaultFactory().getPageContext(this, request,
       response, null, true, 8192, true); 

     // The header here and the setContentType call below both declare UTF-8, matching
     // originalEncoding. writeText's byte path stays in use only while the response reports that
     // charset.
     response.setHeader("Content-Type", "text/html; charset=UTF-8"); 
    JspWriter out = pageContext.getOut();
    // Kept so the catch can pop any body writers pushed during rendering back to this writer
    // before it handles the exception.
    final JspWriter _originalOut = out;
    // Creates a session when none exists, because the page keeps its user and search state there.
    final HttpSession session = request.getSession(true);

    try {
    response.setContentType("text/html;  charset=UTF-8");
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
    writeText(response, out, block10, block10Bytes);
    writeText(response, out, block11, block11Bytes);


	// One Localizer per request supplies every label, message and formatted number on the page, in
	// the locale it resolves from the request.
	Localizer I18NM = ServletHelper.getLocalizerInstance(request);

    writeText(response, out, block12, block12Bytes);
    // rewriteURL returns a context-relative path, so the context path is prefixed to make the link
    // absolute for the browser.
    out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
    writeText(response, out, block13, block13Bytes);
    out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
    writeText(response, out, block14, block14Bytes);
    out.print(request.getContextPath() + "/js/I18NFunctions.js");
    writeText(response, out, block15, block15Bytes);
    writeText(response, out, block16, block16Bytes);

    // Request parameters are decoded as UTF-8 only if the encoding is set before the first
    // parameter is read. The SearchBean parameters are read further down, so this call must stay
    // ahead of them.
    request.setCharacterEncoding("UTF-8");

    writeText(response, out, block17, block17Bytes);
    writeText(response, out, block18, block18Bytes);
    writeText(response, out, block19, block19Bytes);
    writeText(response, out, block20, block20Bytes);
    writeText(response, out, block21, block21Bytes);
    writeText(response, out, block22, block22Bytes);
    writeText(response, out, block23, block23Bytes);

    // get the session user, creating one if none exists yet
    theSessionUser = (SessionUser)session.getAttribute("sessionUser");
    if (theSessionUser == null)
    {
           // create new SessionUser / save in session context
           synchronized (session) {
               // Re-read under the session lock, so two concurrent requests in the same session
               // cannot each create a SessionUser and overwrite the other's.
               theSessionUser = (SessionUser)session.getAttribute("sessionUser");
               if (theSessionUser == null) {
                   theSessionUser = new SessionUser();
                   session.setAttribute("sessionUser", theSessionUser);
               }
           }
    }

    writeText(response, out, block24, block24Bytes);
   
   
    ILogger _logger = LogManager.getLogger("com.taldador.JSPErrors");
    // A null or empty user id means no user has been bound to this session yet.
    String sUser = theSessionUser.getUserId();
    String TrueString = new String("true");
    // SSO is on when the configured value equals "true" ignoring case, so "TRUE" also enables it
    // and any other value leaves it off.
    String ssoFlag = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable");
    boolean flag = ssoFlag.equalsIgnoreCase(TrueString);
    String authToken = (String) session.getAttribute("token");
    String timeoutStr = ServerConfig.getInstance().getConfig().getElementValue("/session/timeout");
    // The configured timeout is in minutes. It is multiplied by 60 below because
    // setMaxInactiveInterval takes seconds, so 30 becomes 1800. A non-numeric value throws
    // NumberFormatException here, before the SSO checks.
    int timeout = Integer.parseInt(timeoutStr);
    // With SSO on, the container must have authenticated the request and placed the user in role
    // owsm_admin. Otherwise the page fails before any session state is touched.
    if (flag == true && !( (request.getUserPrincipal() != null) && (request.isUserInRole("owsm_admin")))){
        _logger.log(Level.INFO,"User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
    // There are four cases. With no user and SSO on, the code creates a token, stores it with the
    // timeout, and binds the remote user with a new access session. With no user and SSO off, an
    // existing token is required or SessionTimeoutException is thrown. A known user with SSO on
    // gets a token if one is missing, and is re-bound when the remote user differs. A known user
    // with SSO off passes through unchanged.
    if (sUser == null || sUser.equals("")) {
            if (flag == true) {
                authToken = LoginBean.createSSOSession();
                if (authToken == null) {
                    _logger.log(Level.INFO,"Error in SSO creation");
                    throw new ServletException("Error creating SSO session");
                }
                _logger.log(Level.INFO,"New user session");
                session.setAttribute("token", authToken);
                session.setMaxInactiveInterval(timeout * 60);
                theSessionUser.reset();
                // The access session is looked up by the token just created, after reset, so the
                // SessionUser ends up holding the new user id and this access session.
                AccessSession xaccessSession = AccessSessionFactory.getInstance().getSession(authToken);
                theSessionUser.setUserId(request.getRemoteUser());
                theSessionUser.setAccessSession(xaccessSession);
            } else {
                if (authToken == null) {
                    throw new SessionTimeoutException();
                }
            }
    }
    else {
        if (flag == true) {
            if ((authToken == null)) {
                authToken = LoginBean.createSSOSession();
                if (authToken == null) {
                   _logger.log(Level.INFO,"error creating sso session");
                    throw new ServletException("Error creating SSO session");
                }
                session.setAttribute("token", authToken);
                session.setMaxInactiveInterval(timeout * 60);
            }
            // The session can outlive the SSO identity it was built for. When the container's
            // remote user differs from the stored id, the SessionUser is reset and re-bound to
            // that user, with an access session for the current token.
            if (!sUser.equals(request.getRemoteUser())) {
                _logger.log(Level.INFO,"sso user different from session user, auth token available");
                theSessionUser.reset();
                AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                theSessionUser.setUserId(request.getRemoteUser());
                theSessionUser.setAccessSession(accessSession);
            }
        }
    }

    writeText(response, out, block25, block25Bytes);
    writeText(response, out, block26, block26Bytes);


//  create its SearchBean 
  SearchBean searchBean = null;
  searchBean = (SearchBean)session.getAttribute("searchBean");
  if( searchBean == null) {
// create new SearchBean / save in session context
   synchronized (session) {
   // Same double check under the session lock as for the SessionUser, so each session gets only
   // one SearchBean.
   searchBean = (SearchBean)session.getAttribute("searchBean");
   if( searchBean == null) {
    searchBean = new SearchBean();
    session.setAttribute("searchBean", searchBean);
   }
 }
}
    writeText(response, out, block27, block27Bytes);
   
  /*** set optional properties obtained from a search HTML page. ***/
                        
  if (searchBean.getSessionUser() == null) {
      // The bean receives the session's SessionUser only when it has none. Later requests then
      // share the same object that the SSO code above resets and re-binds.
      searchBean.setSessionUser(theSessionUser);
  }

    writeText(response, out, block28, block28Bytes);
 
   String theValue; 
                        
  theValue= request.getParameter("searchName");
  // An absent or empty parameter leaves the bean's current value in place. Search criteria
  // therefore persist in the session, and a paging link that sends only pageNum keeps the rest of
  // the search.
  if (theValue != null && theValue.length() > 0) {
    searchBean.setSearchName(StringUtils.valueOf(theValue) );
  }
  // Stores the same bean again under the same name after this property; the same write-back
  // follows every parameter below.
  session.setAttribute("searchBean",  searchBean );// write it back
    writeText(response, out, block29, block29Bytes);
    String[] theValues;
                        
  // A multi-valued parameter replaces the bean's array only when present. Unlike the single-valued
  // parameters, an array whose entries are empty strings still replaces it.
  theValues= request.getParameterValues("inputParams");
  if (theValues != null) {
    String[] arr1 = new String[theValues.length];
    for(int k=0; k<theValues.length; k++) {
      arr1[k] = StringUtils.valueOf(theValues[k]);
    }
    searchBean.setInputParams( arr1 );
  }
  session.setAttribute("searchBean",  searchBean );// write it back
    writeText(response, out, block30, block30Bytes);
                        
  theValues= request.getParameterValues("componentIds");
  if (theValues != null) {
    String[] arr1 = new String[theValues.length];
    for(int k=0; k<theValues.length; k++) {
      arr1[k] = StringUtils.valueOf(theValues[k]);
    }
    searchBean.setComponentIds( arr1 );
  }
  session.setAttribute("searchBean",  searchBean );// write it back
    writeText(response, out, block31, block31Bytes);
                        
  theValues= request.getParameterValues("serviceIds");
  if (theValues != null) {
    String[] arr1 = new String[theValues.length];
    for(int k=0; k<theValues.length; k++) {
      arr1[k] = StringUtils.valueOf(theValues[k]);
    }
    searchBean.setServiceIds( arr1 );
  }
  session.setAttribute("searchBean",  searchBean );// write it back
    writeText(response, out, block32, block32Bytes);
                        
  theValue= request.getParameter("timeZone");
  if (theValue != null && theValue.length() > 0) {
    searchBean.setTimeZone(StringUtils.valueOf(theValue) );
  }
  session.setAttribute("searchBean",  searchBean );// write it back
    writeText(response, out, block33, block33Bytes);
                        
  theValue= request.getParameter("startTime");
  if (theValue != null && theValue.length() > 0) {
    searchBean.setStartTime(StringUtils.valueOf(theValue) );
  }
  session.setAttribute("searchBean",  searchBean );// write it back
    writeText(response, out, block34, block34Bytes);
                        
  theValue= request.getParameter("endTime");
  if (theValue != null && theValue.length() > 0) {
    searchBean.setEndTime(StringUtils.valueOf(theValue) );
  }
  session.setAttribute("searchBean",  searchBean );// write it back
    writeText(response, out, block35, block35Bytes);
                        
  theValue= request.getParameter("duration");
  if (theValue != null && theValue.length() > 0) {
    searchBean.setDuration(StringUtils.valueOf(theValue) );
  }
  session.setAttribute("searchBean",  searchBean );// write it back
    writeText(response, out, block36, block36Bytes);
                        
  theValue= request.getParameter("measurementType");
  if (theValue != null && theValue.length() > 0) {
    searchBean.setMeasurementType(StringUtils.valueOf(theValue) );
  }
  session.setAttribute("searchBean",  searchBean );// write it back
    writeText(response, out, block37, block37Bytes);
                        
  theValues= request.getParameterValues("atomicResultColumns");
  if (theValues != null) {
    String[] arr1 = new String[theValues.length];
    for(int k=0; k<theValues.length; k++) {
      arr1[k] = StringUtils.valueOf(theValues[k]);
    }
    searchBean.setAtomicResultColumns( arr1 );
  }
  session.setAttribute("searchBean",  searchBean );// write it back
    writeText(response, out, block38, block38Bytes);
                        
  theValues= request.getParameterValues("aggResultColumns");
  if (theValues != null) {
    String[] arr1 = new String[theValues.length];
    for(int k=0; k<theValues.length; k++) {
      arr1[k] = StringUtils.valueOf(theValues[k]);
    }
    searchBean.setAggResultColumns( arr1 );
  }
  session.setAttribute("searchBean",  searchBean );// write it back
    writeText(response, out, block39, block39Bytes);
                        
  theValue= request.getParameter("sortBy");
  if (theValue != null && theValue.length() > 0) {
    searchBean.setSortBy(StringUtils.valueOf(theValue) );
  }
  session.setAttribute("searchBean",  searchBean );// write it back
    writeText(response, out, block40, block40Bytes);
                        
  theValue= request.getParameter("pageNum");
  if (theValue != null && theValue.length() > 0) {
    // pageNum is parsed with Integer.valueOf, so a non-numeric value throws NumberFormatException
    // and the page goes to exception handling. The number is zero-based, as the paging links below
    // show.
    searchBean.setPageNum(Integer.valueOf(StringUtils.valueOf(theValue)) );
  }
  session.setAttribute("searchBean",  searchBean );// write it back
    writeText(response, out, block41, block41Bytes);
                        
  // theAction is applied after every other property from this request. The column header links
  // send theAction=sort together with sortBy.
  theValue= request.getParameter("theAction");
  if (theValue != null && theValue.length() > 0) {
    searchBean.setTheAction(StringUtils.valueOf(theValue) );
  }
  session.setAttribute("searchBean",  searchBean );// write it back
    writeText(response, out, block42, block42Bytes);

   // The count and page are read only after all setters have run, so they reflect this request's
   // parameters as the bean applied them.
   int numResults = searchBean.getNumResults();
   int pageNum = searchBean.getPageNum(); 
   // 25 results per page
   int maxPageNum = (numResults-1)/25 + 1; 
   // A non-null exception from the bean takes precedence over the count in the status message, and
   // it also suppresses the results table.
   Exception exception = searchBean.getException(); 
 



    writeText(response, out, block43, block43Bytes);
    // LABELS_MY_VIEWS fills the title. The breadcrumb link to Snapshot.jsp then shows LABELS_OM,
    // followed by LABELS_MY_VIEWS twice more as the trail entry and the headline.
    out.print(I18NM.getMessage("LABELS_MY_VIEWS"));
    writeText(response, out, block44, block44Bytes);
    out.print(I18NM.getMessage("LABELS_OM"));
    writeText(response, out, block45, block45Bytes);
    out.print(I18NM.getMessage("LABELS_MY_VIEWS"));
    writeText(response, out, block46, block46Bytes);
    out.print(I18NM.getMessage("LABELS_MY_VIEWS"));
    writeText(response, out, block47, block47Bytes);
    out.print(request.getContextPath());
    writeText(response, out, block48, block48Bytes);
    out.print(I18NM.getMessage("MSG_HELP"));
    writeText(response, out, block49, block49Bytes);
    out.print(I18NM.getMessage("LABELS_SEARCH_RESULTS"));
    writeText(response, out, block50, block50Bytes);

             // The status message is chosen in this order: an exception first, then no results,
             // then a count below 500 with MSG_RESULT_FOUND, and 500 or more with the large-result
             // message. 499 gives MSG_RESULT_FOUND and 500 gives the large-result message.
             if (exception != null)
             {
 
             
    writeText(response, out, block51, block51Bytes);
    // The exception text is HTML-encoded and prefixed with a line break before substitution, so
    // markup in that text cannot break the page. The localized message itself is printed as it is.
    out.print(format(I18NM.getMessage("MSG_SEARCH_RESULTS_COULD_NOT_BE_RETRVED"), new Object[] {new StringBuffer().append("<br/>").append(htmlEncode(exception.getMessage())).toString()}));
    writeText(response, out, block52, block52Bytes);
               
             }        
             else if (numResults == 0)
             {
             
    writeText(response, out, block53, block53Bytes);
    out.print(I18NM.getMessage("MSG_NO_RESULT_FOUND"));
    writeText(response, out, block54, block54Bytes);
}
         else if (numResults < 500) {
             // The count passes through a String and a Long only to reach formatNumber as a long;
             // the value is unchanged, so 42 stays 42.
             String messageString = String.valueOf(numResults);
             Long num = new Long(messageString);
             long val = num;
             
    writeText(response, out, block55, block55Bytes);
    out.print(format(I18NM.getMessage("MSG_RESULT_FOUND"), new Object[] {I18NM.formatNumber(val)}));
    writeText(response, out, block56, block56Bytes);
 
            } else {
             String messageString = String.valueOf(numResults);
             Long num = new Long(messageString);
             long val = num;
            
    writeText(response, out, block57, block57Bytes);
    out.print(format(I18NM.getMessage("MSG_QUERY_HAS_A_LARGE_RESULT_SET"), new Object[] {I18NM.formatNumber(val)}));
    writeText(response, out, block58, block58Bytes);

             }
             
    writeText(response, out, block59, block59Bytes);
 // With no results, an OK button posts back to the page stored in the session as
 // "userViews.backUrl".
 if (numResults <= 0) {   
    writeText(response, out, block60, block60Bytes);
  out.print(session.getAttribute("userViews.backUrl"));
    writeText(response, out, block61, block61Bytes);
  out.print(I18NM.getMessage("BTN_OK"));
    writeText(response, out, block62, block62Bytes);
 }
    // This form always opens and posts to the same back URL. Its OK button is added further down,
    // and only when there are results.
    writeText(response, out, block63, block63Bytes);
  out.print(session.getAttribute("userViews.backUrl"));
    writeText(response, out, block64, block64Bytes);
 
                // The top paging bar appears only when results span more than one page. The bottom
                // bar below repeats the same conditions and must be kept in step with this one.
                if (numResults > 0 && maxPageNum > 1) {
         
    writeText(response, out, block65, block65Bytes);
 // Prev links to pageNum-1 and is shown only after the first page.
 if (pageNum > 0) {
                 
    writeText(response, out, block66, block66Bytes);
  out.print( pageNum-1 );
    writeText(response, out, block67, block67Bytes);
  out.print(I18NM.getMessage("MSG_PREV"));
    writeText(response, out, block68, block68Bytes);
 }
                  
    writeText(response, out, block69, block69Bytes);
 // Next is shown only before the last page: with 3 pages, pageNum 2 is the last and gets no Next
 // link.
 if (pageNum < maxPageNum-1) {
                 
    writeText(response, out, block70, block70Bytes);
  out.print( pageNum+1 );
    writeText(response, out, block71, block71Bytes);
  out.print(I18NM.getMessage("BTN_NEXT"));
    writeText(response, out, block72, block72Bytes);
 }
                  
    writeText(response, out, block73, block73Bytes);
 if (maxPageNum > 1) {
                    
    writeText(response, out, block74, block74Bytes);
  out.print(I18NM.getMessage("MSG_GO_TO_PAGE"));
    writeText(response, out, block75, block75Bytes);
                      // Pages are zero-based in links and one-based on screen. With pageNum 1 of
                      // 3, links go to pageNum 0 and 2, labelled 1 and 3, and the current page
                      // shows as plain text 2.
                      for (int k=0; k<maxPageNum; k++) {
                          if (k != pageNum) {
                          
    writeText(response, out, block76, block76Bytes);
  out.print( k );
    writeText(response, out, block77, block77Bytes);
 
				   String messageString = String.valueOf((k+1) );
				   Long num2 = new Long(messageString);
				   long val2 = num2;
				
    writeText(response, out, block78, block78Bytes);
  out.print(I18NM.formatNumber(val2));
    writeText(response, out, block79, block79Bytes);
                          } else {
       
			   String messageString2 = String.valueOf((k+1) );
			   Long num3 = new Long(messageString2);
			   long val3 = num3;
			
    writeText(response, out, block80, block80Bytes);
  out.print(I18NM.formatNumber(val3));
    writeText(response, out, block81, block81Bytes);
                }
             }
         } 
                  
    writeText(response, out, block82, block82Bytes);
                }

    writeText(response, out, block83, block83Bytes);
// The OK button for this form appears only when there are results; with none, the earlier form
// already carries one.
if (numResults > 0) {

    writeText(response, out, block84, block84Bytes);
 out.print(I18NM.getMessage("BTN_OK"));
    writeText(response, out, block85, block85Bytes);
 }
    writeText(response, out, block86, block86Bytes);

                // The table is drawn only when there is no exception and at least one result. Its
                // first column holds the running row number.
                if (exception == null && numResults > 0) {
      
    writeText(response, out, block87, block87Bytes);
 out.print(I18NM.getMessage("LABELS_INDEX"));
    writeText(response, out, block88, block88Bytes);

              // drillDowns runs parallel to columnNames, and each header links to a re-sort by the
              // raw column name, URL-encoded.
              String[] columnNames = searchBean.getResultColumnNames();
              int[] drillDowns = getDrillDowns(columnNames);
                for (int k=0; k<columnNames.length; k++) {
                    String key = columnNames[k];
                    String url = new StringBuffer().append("SearchResults.jsp?theAction=sort&sortBy=").append(urlEncode(key)).toString();
		    // The header label key is "MSG_" plus the column name upper-cased with spaces as
		    // underscores, so "avg time" looks up MSG_AVG_TIME. The sort URL above keeps the raw
		    // name.
		    key = "MSG_"+key.toUpperCase().replace(' ', '_');
		    String theGlobalizedValue=I18NM.getMessage(key);
		    String RET_CHAR = ":";
		    // A single trailing colon is removed from the label, so "Name:" shows as "Name".
		    if(theGlobalizedValue.endsWith(RET_CHAR))
		    theGlobalizedValue=theGlobalizedValue.substring(0,theGlobalizedValue.length()-1);
                
    writeText(response, out, block89, block89Bytes);
  // The URL sits inside a JavaScript string inside a double-quoted attribute. htmlEncode turns the
  // quotes into entities, which the browser decodes before running the script, so the attribute
  // stays intact.
  out.print( htmlEncode(new StringBuffer().append("location.replace('").append(url).append("');return false;").toString()) );
    writeText(response, out, block90, block90Bytes);
  out.print(theGlobalizedValue);
    writeText(response, out, block91, block91Bytes);
                }
      
    writeText(response, out, block92, block92Bytes);

                // Row numbers continue across pages: pageNum 2 starts at 2*25 + 1 = 51, and the
                // counter rises by one for each row.
                int num2DisplayIndex = pageNum*25 + 1;
                // Each row's cells line up with columnNames, because drillDowns[j] is read for
                // cell j. A row longer than the column list would run past the end of drillDowns.
                String[][] results = searchBean.getResults(pageNum); // obtain rows 
                for (int k=0; k<results.length; k++) {
                    String[] result = results[k];
                
    writeText(response, out, block93, block93Bytes);
 // For atomic queries, the row number becomes a link to MessageLogs.jsp for that measurement.
 // rowResults[k] must then be an AtomicMeasurement, and a missing component variable yields
 // "Unknown".
 if(searchBean.isAtomicQuery()){
                        Object rowResults[] = searchBean.getRowResults(pageNum);
                        AtomicMeasurement atomicMeasurement = (AtomicMeasurement) rowResults[k];
                        String contextId = atomicMeasurement.getContext();
                        String componentId = MeasurementUtil.getAtomicVariableValue
			     ( atomicMeasurement, 
                               SearchBean.ATOMIC_RESULT_VARIABLE_NAMES[0], 
                               "Unknown").toString();
		    
    writeText(response, out, block94, block94Bytes);
  // Both ids are URL-encoded because they go into the query string of the link.
  out.print(urlEncode(componentId));
    writeText(response, out, block95, block95Bytes);
  out.print(urlEncode(contextId));
    writeText(response, out, block96, block96Bytes);
 
			   String messageString = String.valueOf((num2DisplayIndex++) );
			   Long num2 = new Long(messageString);
			   long val2 = num2;
			
    writeText(response, out, block97, block97Bytes);
  out.print(I18NM.formatNumber(val2));
    writeText(response, out, block98, block98Bytes);
    
                } else {
                            
			   // For all other queries, the row number is shown as plain text.
			   String messageString = String.valueOf((num2DisplayIndex++) );
			   Long num2 = new Long(messageString);
			   long val2 = num2;
			
    writeText(response, out, block99, block99Bytes);
  out.print(I18NM.formatNumber(val2));
    writeText(response, out, block100, block100Bytes);
                }               
                
    writeText(response, out, block101, block101Bytes);
                    for (int j = 0; j < result.length; j++) {
                    // Columns with no drill-down type print their HTML-encoded value. The other
                    // columns wrap their value in a link to SearchResultsDD.jsp.
                    if (drillDowns[j] < 0) {
                        
    writeText(response, out, block102, block102Bytes);
  out.print(htmlEncode(result[j]));
    writeText(response, out, block103, block103Bytes);
}
else {
    // Here the row results are cast to String[]. The ids come from positions 0, 1 and 2 of the row
    // whenever the component, service or operation column is present; the column lookups only test
    // whether those columns exist.
    Object rowRes[] = searchBean.getRowResults(pageNum);
    String rowResult[] = (String[])rowRes[k]; 

    String ddUrl = "SearchResultsDD.jsp?";

    if (getComponentIndex(columnNames) > -1)
        ddUrl = new StringBuffer().append(ddUrl).append("componentId=").append(urlEncode(rowResult[0])).append("&").toString();
    if (getServiceIndex(columnNames) > -1)
        ddUrl = new StringBuffer().append(ddUrl).append("serviceId=").append(urlEncode(rowResult[1])).append("&").toString();
    if (getOperationIndex(columnNames) > -1)
        ddUrl = new StringBuffer().append(ddUrl).append("operation=").append(urlEncode(rowResult[2])).append("&").toString();
    // Each earlier part ends with '&', so drillDown follows directly. With component and service
    // columns and drill-down type 2, the URL is
    // SearchResultsDD.jsp?componentId=c&serviceId=s&drillDown=2&theAction=run.
    ddUrl = new StringBuffer().append(ddUrl).append("drillDown=").append(drillDowns[j]).append("&theAction=run").toString();

    
    writeText(response, out, block104, block104Bytes);
  out.print( htmlEncode(new StringBuffer().append("location.replace('").append(ddUrl).append("');return false;").toString()) );
    writeText(response, out, block105, block105Bytes);
  out.print(htmlEncode(result[j]));
    writeText(response, out, block106, block106Bytes);
}
}
              
    writeText(response, out, block107, block107Bytes);
}
    writeText(response, out, block108, block108Bytes);
}
    // The bottom bar repeats the top bar's form, paging links and OK button under the same
    // conditions.
    writeText(response, out, block109, block109Bytes);
  out.print(session.getAttribute("userViews.backUrl"));
    writeText(response, out, block110, block110Bytes);
 
                if (numResults > 0 && maxPageNum > 1) {
         
    writeText(response, out, block111, block111Bytes);
 if (pageNum > 0) {
                 
    writeText(response, out, block112, block112Bytes);
  out.print( pageNum-1 );
    writeText(response, out, block113, block113Bytes);
  out.print(I18NM.getMessage("MSG_PREV"));
    writeText(response, out, block114, block114Bytes);
 }
                  
    writeText(response, out, block115, block115Bytes);
 if (pageNum < maxPageNum-1) {
                 
    writeText(response, out, block116, block116Bytes);
  out.print( pageNum+1 );
    writeText(response, out, block117, block117Bytes);
  out.print(I18NM.getMessage("BTN_NEXT"));
    writeText(response, out, block118, block118Bytes);
 }
                  
    writeText(response, out, block119, block119Bytes);
 if (maxPageNum > 1) {
                    
    writeText(response, out, block120, block120Bytes);
  out.print(I18NM.getMessage("MSG_GO_TO_PAGE"));
    writeText(response, out, block121, block121Bytes);
                      for (int k=0; k<maxPageNum; k++) {
                          if (k != pageNum) {
                          
    writeText(response, out, block122, block122Bytes);
  out.print( k );
    writeText(response, out, block123, block123Bytes);
 
				   String messageString = String.valueOf((k+1) );
				   Long num2 = new Long(messageString);
				   long val2 = num2;
				
    writeText(response, out, block124, block124Bytes);
  out.print(I18NM.formatNumber(val2));
    writeText(response, out, block125, block125Bytes);
                          } else {
      
    writeText(response, out, block126, block126Bytes);
 
			   String messageString2 = String.valueOf((k+1) );
			   Long num2 = new Long(messageString2);
			   long val2 = num2;
			
    writeText(response, out, block127, block127Bytes);
  out.print(I18NM.formatNumber(val2));
    writeText(response, out, block128, block128Bytes);
                }
             }
         } 
                  
    writeText(response, out, block129, block129Bytes);
                }

    writeText(response, out, block130, block130Bytes);
if (numResults > 0) {

    writeText(response, out, block131, block131Bytes);
 out.print(I18NM.getMessage("BTN_OK"));
    writeText(response, out, block132, block132Bytes);
 }
    // The closing fragments end the document on every path that gets this far without an
    // exception.
    writeText(response, out, block133, block133Bytes);
    writeText(response, out, block134, block134Bytes);

    } catch( Throwable t ) {
        // Tags may have pushed body writers, and popping back to the original writer sends the
        // error output to the response. The Throwable then goes to handlePageException on
        // WebLogic's PageContextImpl, and the cast requires the page context to be that class.
        while (out != null && out != _originalOut)
            out = pageContext.popBody();
        ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
