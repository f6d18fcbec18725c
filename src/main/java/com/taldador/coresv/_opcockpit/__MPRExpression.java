/*
 * Serves one HTML page for viewing or editing a rule held in a session-scoped MPRBean: its
 * summary, schedule (time zone, days of week, time intervals) and its list of condition clauses.
 * _jspService first makes sure the HTTP session holds a SessionUser and, when single sign-on is
 * switched on in the server config, an auth token. It then writes fixed markup blocks through
 * _writeText, mixed with localized labels from the Localizer and values read from the bean. The
 * bean's add, edit and view modes and its rule type decide which rows, inputs and buttons appear,
 * and the emitted JavaScript posts the form to MPRControl.jsp with a nextUrl naming the page to go
 * to next. Each fixed block is held both as a string and as UTF-8 bytes, and _writeText uses the
 * bytes only while the response encoding is still UTF-8.
 */
package com.taldador.coresv._opcockpit;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import javax.servlet.ServletContext;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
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
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import oracle.i18n.servlet.ServletHelper;
import weblogic.servlet.jsp.PageContextImpl;

/**
 * Extends JspBase, so the container drives each request through _jspService, and implements
 * StaleIndicator, so the container can ask through _isStale or _staticIsStale whether the page or
 * its includes have changed. All per-request state lives in locals of _jspService or in the HTTP
 * session under "sessionUser", "token" and "mprBean". The only static that changes is the flag
 * that turns off byte writing, and it can only change during class initialization.
 */
public final class __MPRExpression extends JspBase implements StaleIndicator
{
	/**
	 * The same style value is used for both the date part and the time part. The locale comes from
	 * the Localizer rather than the JVM default, so two users with different request locales get
	 * different text for the same Date.
	 */
	String format_DateTime(Date date, int dateStyle, Localizer I18NM)
    {
        OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,I18NM.getLocale());
        return dateFormat.format(date);
    }
    /**
     * Fills {0}, {1}, ... placeholders in an already localized message with args, using
     * MessageFormat. For example, "Rule {0} saved" with args {"A"} gives "Rule A saved".
     */
    public String format(String globalizedMsg, Object args[])
    {
    	// A single quote starts a quoted section in MessageFormat, so an unmatched one would hide
    	// the placeholders after it. For example, "Don't {0}" would come out as "Dont {0}". Quotes
    	// are masked as &apos; for formatting and restored afterwards. Any "&apos;" already
    	// present in the message or in the arguments also comes out as a plain quote.
    	globalizedMsg = globalizedMsg.replaceAll("\'","&apos;");
        // After masking, the pattern has no quote characters, so every placeholder is substituted.
        // For example, "{0}'s rules" becomes "{0}&apos;s rules", formats with "X" to "X&apos;s
        // rules", and comes back as "X's rules".
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,args);
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","\'");
        return globalizedCompoundMessage;
    }
   /**
    * Rewrites the url to be that of a language specific *.jsp file
    */
   String rewriteURL(String url,HttpServletRequest request, ServletContext ctxt)
   {
      String urlTemp  = url;
      try
      {
        // request.getLocale() follows the Accept-Language header and falls back to the server
        // default locale when the header is missing, so this never yields null.
        Locale locale = request.getLocale();
        java.io.File file = new java.io.File(url);
        String fileName = file.getName();
        // A url without a directory part, such as "ccore_am.css", has no parent File, so
        // getParentFile() returns null and this line throws. The catch below then hands back the
        // url as given.
        String filePath = file.getParentFile().getPath(); 
        // Construct a String with the locale directory inserted before the file name.
        String newFileName = new String(filePath + "/" + locale.toString() + "/" + fileName).replace('\\', '/');
        
        // Backslash is an escape sequence, and may be dropped from the string when 
        // used in a character constant.  So to specify a backslash character one 
        // must use a double backslash.
        if(ctxt.getResourceAsStream(newFileName)==null)
         {
           // Second probe uses only language and country. It differs from the first only for
           // locales with a variant, where "ja_JP_JP" would be tried first and "ja_JP" here. For a
           // locale with no country, such as plain "fr", the directory becomes "fr_".
           newFileName = new String(filePath+"/"
                                    +locale.getLanguage()+"_"+locale.getCountry()+"/"+fileName).replace('\\', '/');
           if(ctxt.getResourceAsStream(newFileName)==null)
           {
              // Last probe uses the language alone. If that resource is also missing, null marks
              // that no localized copy exists.
              newFileName = new String(filePath+"/"+locale.getLanguage()+"/"+fileName).replace('\\', '/');
              if(ctxt.getResourceAsStream(newFileName)==null) newFileName=null;
           }
         }
         // Only a probe that found a resource replaces the original; otherwise the url keeps its
         // input value.
         if(newFileName!=null) urlTemp = newFileName;
      }
      catch(Exception e)
      {
       // Could not  find the url return it as it is back.
      }return urlTemp;
    }
    /**
     * This method is used to get the Message catalog url 
     */
    String getMsgCatalogURL(String url,HttpServletRequest request, ServletContext ctxt)
    {
      String urlTemp  = url;
      try
      {
        Locale locale = request.getLocale();
        java.io.File file = new java.io.File(url);
        String fileName = file.getName();
        // As in rewriteURL, a url without a directory makes getParentFile() null, and the
        // resulting exception returns the url unchanged.
        String filePath = file.getParentFile().getPath(); 
        // Construct a String with the locale added before the file extension

        String newFileName = new String(filePath  + "/" + fileName.substring(0, fileName.lastIndexOf('.')) +
                                       "_" + locale.toString() + "." + fileName.substring(fileName.lastIndexOf('.')+1, fileName.length())).replace('\\', '/');
        // Reaching this line means the name contains a dot: with none, lastIndexOf gives -1,
        // substring(0, -1) throws, and the catch returns the url. Only the last dot splits stem
        // from extension, so "a.b.js" with locale fr becomes "a.b_fr.js".
        if(ctxt.getResourceAsStream(newFileName) == null)
         {
           // Second probe with language and country joined by an underscore. This matches the
           // first probe unless the locale has a variant.
           newFileName = new String(filePath  + "/" + fileName.substring(0, fileName.lastIndexOf('.')) +
                                       "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + fileName.substring(fileName.lastIndexOf('.')+1, fileName.length())).replace('\\', '/');
           if(ctxt.getResourceAsStream(newFileName) == null)
           {
              // Final probe with the language only. Null after this means none of the three
              // catalog names exists.
              newFileName = new String(filePath  + "/" + fileName.substring(0, fileName.lastIndexOf('.')) +
                                       "_" + locale.getLanguage() + "." + fileName.substring(fileName.lastIndexOf('.')+1, fileName.length())).replace('\\', '/');
              if(ctxt.getResourceAsStream(newFileName)==null) newFileName=null;
           }
         }
         // Keeps the caller's url unless one of the probes found a resource.
         if(newFileName!=null) urlTemp = newFileName;
      }
      catch(Exception e)
      {
       // Could not  find the url return it as it is back.
      }
      return urlTemp;
    }
    /**
     * Uses the default "MSG_" prefix, so "Rule saved" is looked up as "MSG_RULE_SAVED".
     */
    final String createGlobalizedMessage(String message,Localizer I18NM)
    {
        return createGlobalizedMessage(message,"MSG_",I18NM);
    }
    
    /**
     * Builds the catalog key by replacing each space in message with an underscore, upper-casing
     * the result and prefixing it. For example, prefix "MSG_" and "no data" give "MSG_NO_DATA".
     * toUpperCase() follows the JVM default locale. If the lookup throws, or message is null, the
     * raw message is returned, so callers always get displayable text.
     */
    final String createGlobalizedMessage(String message,String prefix,Localizer I18NM)
    {
        try
        {
            String messageNumber = prefix+message.replace(' ','_').toUpperCase();
            return I18NM.getMessage(messageNumber);
        }
        catch(Exception e) { return message; }
    }    
    /**
     * Splits a name into its text part and its run of trailing digits. "Step12" gives {"Step",
     * "12"}, "42" gives {"", "42"}, and a name not ending in a digit, such as "Step", gives null.
     * An empty name makes charAt(-1) throw StringIndexOutOfBoundsException, and a null name throws
     * NullPointerException. Both escape this method.
     */
    final String[] splitStepName(String stepName)
    {
        int i = stepName.length()-1;
        if(!Character.isDigit(stepName.charAt(i)))
            return null;
        // Walk back over the trailing digits.
        for(; i>=0 && (Character.isDigit(stepName.charAt(i)));i--);
        String[] returnName = new String[2];
        // For "Step12" the loop stops with i at 3, on 'p', so substring(0, 4) gives "Step" and
        // substring(4) gives "12".
        returnName[0] = stepName.substring(0,i+1);
        returnName[1] = stepName.substring(i+1);
        return returnName;
    }
    
    /**
     * Localizes only the text part of a step name and re-appends its number unchanged. For
     * example, "Poll 3" splits into "Poll " and "3", the key becomes "MSG_STEP_NAME_POLL_" (the
     * trailing space becomes an underscore), and "3" is added after the looked-up text. Names
     * without trailing digits are looked up whole. Any exception, including one from splitStepName
     * on an empty name, returns stepName unchanged.
     */
    final String getGlobalizedStepName(String stepName,Localizer I18NM)
    {
        try
        {
            String[] parts = splitStepName(stepName);
            if(parts!=null)
                return createGlobalizedMessage(parts[0],"MSG_STEP_NAME_",I18NM) + parts[1];
            else
                return createGlobalizedMessage(stepName,"MSG_STEP_NAME_",I18NM);
        }
        catch(Exception e) { return stepName; }
    }
    /**
     * Returns the HTML attribute text for a day checkbox. The test is a plain, case-sensitive
     * substring search, so "mon,wed" with "wed" gives "CHECKED", while "Mon,Wed" with "mon" gives
     * "". A null or empty list always gives "".
     */
    private String checkInDayOfWeek(String daysOfWeek,String whichDay)
    {
        if(daysOfWeek==null || daysOfWeek.length()<=0)
            return "";
        return (daysOfWeek.indexOf(whichDay)!=-1)
            ? "CHECKED"
            : "";
    }
    
  /**
   * Reads the StaleChecker from the servlet context, so this relies on the context implementing
   * that interface; otherwise the cast throws ClassCastException. It returns true as soon as one
   * of the three resources, the page and its two include files, is reported stale, and returns
   * false only when all three are current.
   */
  public boolean _isStale() {
    StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
    File f = null;

    long lastModWhenBuilt = 0;

    if (sci.isResourceStale("/opcockpit/MPRExpression.jsp", 1181761691294L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }

    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }

    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }

    return false;
  }

  /**
   * Static counterpart of _isStale that receives the StaleChecker as a parameter instead of
   * reading it from the servlet context. Its resource list and the values passed for each path
   * match _isStale, so keep both lists in step or the two checks will disagree.
   */
  public static boolean _staticIsStale(StaleChecker sci) {
    File f = null;
    long lastModWhenBuilt = 0;

    if (sci.isResourceStale("/opcockpit/MPRExpression.jsp", 1181761691294L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }

    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }

    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }

    return false;
  }

  /**
   * Writes one fixed markup block. The fast path hands the precomputed UTF-8 bytes to the
   * container's ByteWriter, which needs out to actually be a ByteWriter. The fallback prints the
   * string and lets the writer encode it. block and blockBytes must hold the same text, because
   * which of them reaches the client depends on the response encoding.
   */
  private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
		throws IOException 
  {
	// The bytes are used only when every block was encoded during class initialization and the
	// response still reports exactly "UTF-8". If the encoding were later switched, say to
	// "ISO-8859-1", the UTF-8 bytes would be wrong for that charset, so the string path is taken.
	if(_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp))
		((ByteWriter)out).write(blockBytes, block);
	else
		out.print(block);
   }
  
   /**
    * Compares with equals, which is case-sensitive, against the charset the response reports. A
    * null charset or one spelled "utf-8" counts as changed and sends output down the slower print
    * path. The text sent is the same either way.
    */
   private static boolean _hasEncodingChanged(ServletResponse rsp)
   {
	String originalEncodingLocal = "UTF-8";
	if(originalEncodingLocal.equals(rsp.getCharacterEncoding()))
		return false;
	return true;
   }
   /**
    * Must be declared above the first _getBytes call. Static fields are initialized in textual
    * order, so if this line moved below the byte arrays, its "true" would overwrite a false
    * recorded by a failed encoding.
    */
   private static boolean _WL_ENCODED_BYTES_OK = true;
  private static final String _WL_ORIGINAL_ENCODING = "UTF-8";
  private static final String _wl_block0 = "\r\n\r\n<HTML>\r\n<HEAD>\r\n";
  /**
   * Encodes a block once, at class initialization. Every Java platform must support UTF-8, so the
   * catch is not expected to run. If it does, it clears the flag and returns null, and _writeText
   * then never reads a byte array.
   */
  private static byte[] _getBytes(String block) {
	  try {
  		return block.getBytes(_WL_ORIGINAL_ENCODING);
  	  }catch(UnsupportedEncodingException u) {
		_WL_ENCODED_BYTES_OK = false;
  		return null;
  	  }
  	}
  /**
   * Opening html and head tags. The line-break blocks that follow stand for the space between
   * included fragments and directives in the page source.
   */
  private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);

  private static final String _wl_block1 = "\r\n";
  private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);

  private static final String _wl_block2 = "\r\n";
  private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);

  private static final String _wl_block3 = "\r\n";
  private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);

  private static final String _wl_block4 = "\r\n";
  private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);

  private static final String _wl_block5 = "\r\n";
  private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);

  private static final String _wl_block6 = "\r\n";
  private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);

  private static final String _wl_block7 = "\r\n";
  private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);

  private static final String _wl_block8 = "\r\n";
  private static final byte[] _wl_block8Bytes = _getBytes(_wl_block8);

  /**
   * Ends inside the stylesheet href attribute. _jspService prints the context path plus the
   * localized stylesheet path, and the next block closes the quote.
   */
  private static final String _wl_block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);

  /**
   * Closes the stylesheet link and opens the src of the localized message catalog script. The
   * catalog path is printed between this block and the next.
   */
  private static final String _wl_block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);

  /**
   * Closes the catalog script tag and opens the src for the I18NFunctions.js script, whose path is
   * printed next.
   */
  private static final String _wl_block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);

  private static final String _wl_block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);

  private static final String _wl_block13 = "\r\n\r\n";
  private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);

  private static final String _wl_block14 = "\r\n\r\n";
  private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);

  private static final String _wl_block15 = "\r\n";
  private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);

  private static final String _wl_block16 = "\r\n";
  private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);

  private static final String _wl_block17 = "\r\n";
  private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);

  private static final String _wl_block18 = "\r\n";
  private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);

  private static final String _wl_block19 = "\r\n";
  private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);

  private static final String _wl_block20 = "\r\n";
  private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);

  private static final String _wl_block21 = "\r\n";
  private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);

  private static final String _wl_block22 = "\r\n";
  private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);

  private static final String _wl_block23 = "\r\n";
  private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);

  private static final String _wl_block24 = "\r\n";
  private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);

  private static final String _wl_block25 = "\r\n";
  private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);

  private static final String _wl_block26 = "\r\n";
  private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);

  private static final String _wl_block27 = "\r\n";
  private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);

  private static final String _wl_block28 = "\r\n\r\n\r\n";
  private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);

  /**
   * Head of the page script. It holds openBrWindow, openDetailWindow, time_auto_complete,
   * timezoneupdate and the start of changeAction, and it stops inside the Cancel branch's URL
   * string so the bean's init action can be printed there. timezoneupdate joins the checked days
   * as "mon,wed" (the trailing comma is sliced off) and fills blank time parts with "00". For
   * example, start hour "8" and end hour "17" with the other parts blank give timeIntervals
   * "8:00:00-17:00:00". When all six parts are blank, timeIntervals is set to "".
   */
  private static final String _wl_block29 = "\r\n\r\n<script language=\"JavaScript\">\r\n<!--\r\nfunction openBrWindow(theURL,winName,features) { //v2.0\r\n   //window.open(theURL,winName,features);\r\n   window_handle = window.open(theURL,winName,features);\r\n   window_handle.focus();\r\n   return false;\r\n}\r\nfunction openDetailWindow() {\r\n  //maybe pass the selected measurement type into MPRExpressDetail.jsp?\r\n  var theForm = document.forms[0];\r\n  theURL = \"MPRExpressionDetail.jsp?ofType=\" + theForm.ofType.value;\r\n  winName = \"Advanced\";\r\n  features = \"scrollbars=yes,width=200,height=250\";\r\n  theForm.nextUrl.value=\"MPRExpression.jsp\";\r\n  theForm.submit();\r\n\r\n  window_handle = window.open(theURL,winName,\"scrollbars=yes\");\r\n  window_handle.focus();\r\n  return false;\r\n}\r\nfunction time_auto_complete(text)\r\n{\r\n\r\n   var theForm = document.forms[0];\r\n   if(text!=\"\" && text != theForm.start_time_hh && theForm.start_time_hh.value == \"\")\r\n   {\r\n       theForm.start_time_hh.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.start_time_mm && theForm.start_time_mm.value == \"\")\r\n   {\r\n       theForm.start_time_mm.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.start_time_ss && theForm.start_time_ss.value == \"\")\r\n   {\r\n       theForm.start_time_ss.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.end_time_hh && theForm.end_time_hh.value == \"\")\r\n   {\r\n       theForm.end_time_hh.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.end_time_mm && theForm.end_time_mm.value == \"\")\r\n   {\r\n       theForm.end_time_mm.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.end_time_ss && theForm.end_time_ss.value == \"\")\r\n   {\r\n       theForm.end_time_ss.value=\"00\"\r\n   }\r\n   \r\n   \r\n   \r\n}\r\nfunction timezoneupdate()\r\n{\r\n   var theForm = document.forms[0];\r\n   var selectedDaysOfWeek = \"\";\r\n   if(theForm.monday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"mon,\");\r\n   }\r\n   \r\n   if(theForm.tuesday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"tue,\");\r\n   }\r\n   \r\n   if(theForm.wednesday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"wed,\");\r\n   }\r\n   \r\n   if(theForm.thursday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"thu,\");\r\n   }\r\n   \r\n   \r\n   \r\n   if(theForm.friday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"fri,\");\r\n   }\r\n   \r\n   \r\n   \r\n   if(theForm.saturday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"sat,\");\r\n   }\r\n   \r\n   if(theForm.sunday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"sun,\");\r\n   }\r\n   selectedDaysOfWeek = selectedDaysOfWeek.slice(0, -1) \r\n   \r\n   theForm.daysOfWeek.value = selectedDaysOfWeek;\r\n   \r\n   theForm.start_time_hh.value=trim(theForm.start_time_hh.value);\r\n   theForm.start_time_mm.value=trim(theForm.start_time_mm.value);\r\n   theForm.start_time_ss.value=trim(theForm.start_time_ss.value);\r\n   \r\n   theForm.end_time_hh.value=trim(theForm.end_time_hh.value);\r\n   theForm.end_time_mm.value=trim(theForm.end_time_mm.value);\r\n   theForm.end_time_ss.value=trim(theForm.end_time_ss.value);\r\n   \r\n   if(( theForm.start_time_hh.value == null || theForm.start_time_hh.value == \"\" )\r\n   && ( theForm.start_time_mm.value == null  || theForm.start_time_mm.value == \"\"  )\r\n   && ( theForm.start_time_ss.value == null  || theForm.start_time_ss.value == \"\" )\r\n   && ( theForm.end_time_hh.value == null  || theForm.end_time_hh.value == \"\"  )\r\n   && ( theForm.end_time_mm.value == null  || theForm.end_time_mm.value == \"\" )\r\n   && ( theForm.end_time_ss.value == null  || theForm.end_time_ss.value == \"\" ))\r\n   {\r\n       \r\n       theForm.timeIntervals.value = \"\"\r\n   }\r\n   else\r\n   {\r\n\t   if(theForm.start_time_hh.value == \"\" )\r\n\t   {\r\n\t\ttheForm.start_time_hh.value=\"00\"\r\n\t   }\r\n           if(theForm.start_time_mm.value == \"\" )\r\n\t   {\r\n\t       theForm.start_time_mm.value=\"00\"\r\n\t   }\r\n\t   if(theForm.start_time_ss.value == \"\" )\r\n\t   {\r\n\t       theForm.start_time_ss.value = \"00\"\r\n\t   }\r\n\t   if(theForm.end_time_hh.value == \"\" )\r\n\t   {\r\n\t       theForm.end_time_hh.value =\"00\"\r\n\t   }\r\n\t   if(theForm.end_time_mm.value == \"\")\r\n\t   {\r\n\t       theForm.end_time_mm.value=\"00\";\r\n\t   }\r\n\t   if(theForm.end_time_ss.value == \"\")\r\n\t   {\r\n\t       theForm.end_time_ss.value = \"00\"\r\n\t   }\r\n           theForm.timeIntervals.value = theForm.start_time_hh.value +\":\"+ theForm.start_time_mm.value  +\":\"+ theForm.start_time_ss.value + \"-\" +\r\n      \t\t\t     theForm.end_time_hh.value +\":\"+ theForm.end_time_mm.value  +\":\"+ theForm.end_time_ss.value ;\r\n   \r\n   }\r\n   \r\n   \r\n   \r\n   \r\n   \r\n}\r\n\r\nfunction changeAction(theButton) \r\n{\r\n var theForm = document.forms[0];\r\n var theField = theForm.field;\r\n var theCondition = theForm.condition;\r\n var theValue = theForm.theValue;\r\n \r\n\r\n if(theButton.value == \"Cancel\") \r\n {\r\n        theForm.action = \"MPRMain.jsp?\" + \"";
  private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);

    /**
     * JSP-generated page class. Holds the fixed page markup as string constants
     * together with their byte forms, which are written out when rendering the page.
     * The byte forms are produced by _getBytes(String).
     */
    private static final String _wl_block46 ="\"+token);\r\n    return ok;\r\n}\r\nfunction trim(inputString) {\r\n   // Removes leading and trailing spaces from the passed string. If something besides\r\n   // a string is passed in (null, custom object, etc.) then return the input.\r\n   if (typeof inputString != \"string\") { return inputString; }\r\n   var retValue = inputString;\r\n   var ch = retValue.substring(0, 1);\r\n   while (ch == \" \") { // Check for spaces at the beginning of the string\r\n      retValue = retValue.substring(1, retValue.length);\r\n      ch = retValue.substring(0, 1);\r\n   }\r\n   ch = retValue.substring(retValue.length-1, retValue.length);\r\n   while (ch == \" \") { // Check for spaces at the end of the string\r\n      retValue = retValue.substring(0, retValue.length-1);\r\n      ch = retValue.substring(retValue.length-1, retValue.length);\r\n   }\r\n   return retValue; // Return the trimmed string back to the user\r\n} // Ends the \"trim\" function\r\n\r\n//function to hide and display the link related to select service-id/service-name mapping.\r\nfunction checkExpr(id) {\r\n\tvar selectedCondition = document.formX.field.options[id].value;\r\n\tif(selectedCondition != 'service-id') {\r\n\t\tdocument.getElementById(\"select_service_index\").style.display = \"none\";\r\n\t\tdocument.getElementById(\"select_service_image\").style.display = \"none\";\r\n\t\tdocument.getElementById(\"input_service_condition\").value = \"\";\r\n\t} else {\r\n\t\tdocument.getElementById(\"select_service_index\").style.display = \"\";\r\n\t\tdocument.getElementById(\"select_service_image\").style.display = \"\";\r\n\t}\r\n}\r\n\r\n-->\r\n</script>\r\n\r\n<title>\r\n"
;

    /**
     * Tail of the script: the "+token" end of checkTime's alert, trim, which strips only space
     * characters and passes non-strings through, and checkExpr, which shows the service picker
     * link and image only when the chosen field option's value is 'service-id' and otherwise hides
     * them and clears the value input. The block then closes the script and opens the title
     * element.
     */
    private static final byte[] _wl_block46Bytes = _getBytes( _wl_block46 );

    private static final String _wl_block47 ="\r\n</title>\r\n" ;

    private static final byte[] _wl_block47Bytes = _getBytes( _wl_block47 );

    /**
     * Closes the head and starts the body, whose onload runs checkExpr(0) against the first field
     * option. It then opens the bordered layout table and the headline table that hold the
     * breadcrumb and title.
     */
    private static final String _wl_block48 ="\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onload=\"checkExpr(0)\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            " ;

    private static final byte[] _wl_block48Bytes = _getBytes( _wl_block48 );

    /**
     * Breadcrumb row: links to Snapshot.jsp and to MPRControl.jsp?func=processing. The localized
     * labels for each link are printed between this block and the next two.
     */
    private static final String _wl_block49 ="\r\n              <TR>\r\n                 <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                   <A href=\"Snapshot.jsp?all=reset\">" ;

    private static final byte[] _wl_block49Bytes = _getBytes( _wl_block49 );

    private static final String _wl_block50 ="</A>&nbsp;&gt;&nbsp;<A href=\"MPRControl.jsp?func=processing\">" ;

    private static final byte[] _wl_block50Bytes = _getBytes( _wl_block50 );

    private static final String _wl_block51 ="</A>&nbsp;&gt;&nbsp;\r\n\t\t\t  " ;

    private static final byte[] _wl_block51Bytes = _getBytes( _wl_block51 );

    private static final String _wl_block52 ="\r\n\t\t\t\t\t" ;

    private static final byte[] _wl_block52Bytes = _getBytes( _wl_block52 );

    private static final String _wl_block53 ="\r\n\t\t\t  " ;

    private static final byte[] _wl_block53Bytes = _getBytes( _wl_block53 );

    private static final String _wl_block54 ="\r\n\t\t\t\t\t" ;

    private static final byte[] _wl_block54Bytes = _getBytes( _wl_block54 );

    private static final String _wl_block55 ="\r\n\t\t\t  " ;

    private static final byte[] _wl_block55Bytes = _getBytes( _wl_block55 );

    private static final String _wl_block56 ="\r\n\t\t\t\t\t" ;

    private static final byte[] _wl_block56Bytes = _getBytes( _wl_block56 );

    private static final String _wl_block57 ="\r\n\t\t\t  " ;

    private static final byte[] _wl_block57Bytes = _getBytes( _wl_block57 );

    private static final String _wl_block58 ="\r\n                 </TD>\r\n              </TR>\r\n            " ;

    private static final byte[] _wl_block58Bytes = _getBytes( _wl_block58 );

    private static final String _wl_block59 ="\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">\r\n\t\t\t\t" ;

    private static final byte[] _wl_block59Bytes = _getBytes( _wl_block59 );

    private static final String _wl_block60 ="\r\n\t\t\t\t\t" ;

    private static final byte[] _wl_block60Bytes = _getBytes( _wl_block60 );

    private static final String _wl_block61 ="\r\n\t\t\t  " ;

    private static final byte[] _wl_block61Bytes = _getBytes( _wl_block61 );

    private static final String _wl_block62 ="\r\n\t\t\t\t\t" ;

    private static final byte[] _wl_block62Bytes = _getBytes( _wl_block62 );

    private static final String _wl_block63 ="\r\n\t\t\t  " ;

    private static final byte[] _wl_block63Bytes = _getBytes( _wl_block63 );

    private static final String _wl_block64 ="\r\n\t\t\t\t\t" ;

    private static final byte[] _wl_block64Bytes = _getBytes( _wl_block64 );

    private static final String _wl_block65 ="\r\n\t\t\t  " ;

    private static final byte[] _wl_block65Bytes = _getBytes( _wl_block65 );

    private static final String _wl_block66 ="\r\n\t\t\t\t</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n" ;

    private static final byte[] _wl_block66Bytes = _getBytes( _wl_block66 );

    private static final String _wl_block67 ="\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('" ;

    private static final byte[] _wl_block67Bytes = _getBytes( _wl_block67 );

    private static final String _wl_block68 ="/help/OMHelp.jsp?cid=" ;

    private static final byte[] _wl_block68Bytes = _getBytes( _wl_block68 );

    private static final String _wl_block69 ="','Help','scrollbars=yes,width=400,height=500')\">\r\n                    " ;

    private static final byte[] _wl_block69Bytes = _getBytes( _wl_block69 );

    /**
     * Closes the headline table and opens formX, which posts to MPRControl.jsp. The hidden
     * nextUrl, clause and removeClauses fields start empty; changeAction and doRemove fill them
     * just before submitting.
     */
    private static final String _wl_block70 ="\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n                        <br>\r\n<!--Start Summary Section -->\r\n<form name=\"formX\" method=\"post\" action=\"MPRControl.jsp\">\r\n                        <input type=\"hidden\" name=\"nextUrl\" value=\"\">\r\n                        <input type=\"hidden\" name=\"clause\" value=\"\">\r\n                          <input type=\"hidden\" name=\"removeClauses\" value=\"\">\r\n\r\n" ;

    private static final byte[] _wl_block70Bytes = _getBytes( _wl_block70 );

    /**
     * Hidden actionError field, emitted as "true" or "false" by _jspService. The Save branch of
     * changeAction reads it and refuses to submit when it is "true".
     */
    private static final String _wl_block71 ="\r\n    <input type=\"hidden\" name=\"actionError\" value=\"true\">\r\n" ;

    private static final byte[] _wl_block71Bytes = _getBytes( _wl_block71 );

    private static final String _wl_block72 ="\r\n    <input type=\"hidden\" name=\"actionError\" value=\"false\">\r\n" ;

    private static final byte[] _wl_block72Bytes = _getBytes( _wl_block72 );

    private static final String _wl_block73 ="\r\n\r\n                        <table width=\"700\">\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\">" ;

    private static final byte[] _wl_block73Bytes = _getBytes( _wl_block73 );

    private static final String _wl_block74 ="</td>\r\n                                </tr>\r\n                        </table>\r\n            <table rules=\"rows\" frame=\"border\" bordercolorlight=\"#999999\" bordercolordark=\"white\" cellpadding=\"2\" cellspacing=\"0\" width=\"700\">\r\n                                <tr>\r\n                                        <td colspan=\"2\" class=\"table_header\">" ;

    private static final byte[] _wl_block74Bytes = _getBytes( _wl_block74 );

    private static final String _wl_block75 ="</td>\r\n                                </tr>\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">\r\n                                          " ;

    private static final byte[] _wl_block75Bytes = _getBytes( _wl_block75 );

    private static final String _wl_block76 =":\r\n                                        </td>\r\n                                        <td class=\"text_small_black\">" ;

    private static final byte[] _wl_block76Bytes = _getBytes( _wl_block76 );

    private static final String _wl_block77 ="</td>\r\n                                </tr>\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">" ;

    private static final byte[] _wl_block77Bytes = _getBytes( _wl_block77 );

    private static final String _wl_block78 ="</td>\r\n                                        <td class=\"text_small_black\">" ;

    private static final byte[] _wl_block78Bytes = _getBytes( _wl_block78 );

    private static final String _wl_block79 ="</td>\r\n                                </tr>\r\n                " ;

    private static final byte[] _wl_block79Bytes = _getBytes( _wl_block79 );

    /**
     * Hidden mailOk field, written only for rule type 3. doEnable looks for a value of "false"
     * before allowing the enabled checkbox to be ticked.
     */
    private static final String _wl_block80 ="\r\n                     <input type=\"hidden\" name=\"mailOk\" value=\"" ;

    private static final byte[] _wl_block80Bytes = _getBytes( _wl_block80 );

    private static final String _wl_block81 ="\"/>\r\n                " ;

    private static final byte[] _wl_block81Bytes = _getBytes( _wl_block81 );

    private static final String _wl_block82 ="\r\n                     <input type=\"hidden\" name=\"snmpOk\" value=\"" ;

    private static final byte[] _wl_block82Bytes = _getBytes( _wl_block82 );

    private static final String _wl_block83 ="\"/>\r\n                " ;

    private static final byte[] _wl_block83Bytes = _getBytes( _wl_block83 );

    private static final String _wl_block84 ="\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">" ;

    private static final byte[] _wl_block84Bytes = _getBytes( _wl_block84 );

    /**
     * Enabled checkbox. It may receive "disabled" and "checked" from the server, and its onChange
     * calls doEnable, which copies the state into the hidden enabled field opened by the next
     * block.
     */
    private static final String _wl_block85 ="</td>\r\n\r\n                                        <td><input type=\"checkbox\" name=\"theEnabled\" value=\"\"  onChange=\"doEnable(this)\" " ;

    private static final byte[] _wl_block85Bytes = _getBytes( _wl_block85 );

    private static final String _wl_block86 =" " ;

    private static final byte[] _wl_block86Bytes = _getBytes( _wl_block86 );

    private static final String _wl_block87 =">\r\n                                                <input type=\"hidden\" name=\"enabled\" value=\"" ;

    private static final byte[] _wl_block87Bytes = _getBytes( _wl_block87 );

    private static final String _wl_block88 ="\"></td>\r\n                                </tr>\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">" ;

    private static final byte[] _wl_block88Bytes = _getBytes( _wl_block88 );

    private static final String _wl_block89 ="</td>\r\n                                        <td class=\"text_small_black\">" ;

    private static final byte[] _wl_block89Bytes = _getBytes( _wl_block89 );

    private static final String _wl_block90 ="</td>\r\n                                </tr>\r\n                                " ;

    private static final byte[] _wl_block90Bytes = _getBytes( _wl_block90 );

    private static final String _wl_block91 ="\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\" nowrap=\"\">" ;

    private static final byte[] _wl_block91Bytes = _getBytes( _wl_block91 );

    /**
     * Opens the alarmLevel select. The server may insert "disabled" before the closing bracket,
     * then each option receives "selected" or "" between the fixed blocks.
     */
    private static final String _wl_block92 ="</td>\r\n                                        <td class=\"text_small_black\">\r\n                                           <select name=\"alarmLevel\" " ;

    private static final byte[] _wl_block92Bytes = _getBytes( _wl_block92 );

    private static final String _wl_block93 =">\r\n                                             <option value=\"5\" " ;

    private static final byte[] _wl_block93Bytes = _getBytes( _wl_block93 );

    private static final String _wl_block94 =">" ;

    private static final byte[] _wl_block94Bytes = _getBytes( _wl_block94 );

    private static final String _wl_block95 ="</option>\r\n                                             <option value=\"4\" " ;

    private static final byte[] _wl_block95Bytes = _getBytes( _wl_block95 );

    private static final String _wl_block96 =">" ;

    private static final byte[] _wl_block96Bytes = _getBytes( _wl_block96 );

    private static final String _wl_block97 ="</option>\r\n                                             <option value=\"3\" " ;

    private static final byte[] _wl_block97Bytes = _getBytes( _wl_block97 );

    private static final String _wl_block98 =">" ;

    private static final byte[] _wl_block98Bytes = _getBytes( _wl_block98 );

    private static final String _wl_block99 ="</option>\r\n                                             <option value=\"2\" " ;

    private static final byte[] _wl_block99Bytes = _getBytes( _wl_block99 );

    private static final String _wl_block100 =">" ;

    private static final byte[] _wl_block100Bytes = _getBytes( _wl_block100 );

    private static final String _wl_block101 ="</option>\r\n                                             <option value=\"1\" " ;

    private static final byte[] _wl_block101Bytes = _getBytes( _wl_block101 );

    private static final String _wl_block102 =">" ;

    private static final byte[] _wl_block102Bytes = _getBytes( _wl_block102 );

    private static final String _wl_block103 ="</option>\r\n                                           </select>\r\n                                        </td>\r\n                                </tr>\r\n                                " ;

    private static final byte[] _wl_block103Bytes = _getBytes( _wl_block103 );

    private static final String _wl_block104 ="\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">" ;

    private static final byte[] _wl_block104Bytes = _getBytes( _wl_block104 );

    private static final String _wl_block105 =" " ;

    private static final byte[] _wl_block105Bytes = _getBytes( _wl_block105 );

    private static final String _wl_block106 ="</td>\r\n                                        <td class=\"text_small_black\">" ;

    private static final byte[] _wl_block106Bytes = _getBytes( _wl_block106 );

    /*
     * Constant HTML text blocks of the page and their byte forms, built with
     *   private static byte[] _getBytes(String block)
     */

	private static final String _wl_block107 = "</td>\r\n                                </tr>\r\n\r\n                        </table>\r\n<!--End Summary Section -->\r\n\r\n                        <br>\r\n                        <table width=\"700\">\r\n                                <tr>\r\n                                        <td width=\"20%\"class=\"text_small_333333_bold\">";
	private static final byte[] _wl_block107Bytes = _getBytes(_wl_block107);

	private static final String _wl_block108 = "</td>\r\n                               ";
	private static final byte[] _wl_block108Bytes = _getBytes(_wl_block108);

	private static final String _wl_block109 = "\r\n\r\n                                </tr>\r\n                        </table>\r\n\r\n                        <table width=\"700\">\r\n                                ";
	private static final byte[] _wl_block109Bytes = _getBytes(_wl_block109);

	private static final String _wl_block110 = "\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">";
	private static final byte[] _wl_block110Bytes = _getBytes(_wl_block110);

	private static final String _wl_block111 = "</td>\r\n                                        <td class=\"text_small_black\">\r\n\r\n                                                <select name=\"timeZone\">\r\n                                                       \r\n                                                       <option value=\"GMT-12:00\" ";
	/**
	 * From here on, each time zone block ends inside an opening option tag and the next one begins
	 * with ">", so the "selected" or "" printed between them lands inside that tag. For example,
	 * this block ends with option value "GMT-12:00", the server prints "selected" if the bean's
	 * zone matches, and the next block closes the tag and the label.
	 */
	private static final byte[] _wl_block111Bytes = _getBytes(_wl_block111);

	private static final String _wl_block112 = ">GMT-12:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-11:30\" ";
	private static final byte[] _wl_block112Bytes = _getBytes(_wl_block112);

	private static final String _wl_block113 = ">GMT-11:30</option>\r\n                                                       <option value=\"GMT-11:00\" ";
	private static final byte[] _wl_block113Bytes = _getBytes(_wl_block113);

	private static final String _wl_block114 = ">GMT-11:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-10:30\" ";
	private static final byte[] _wl_block114Bytes = _getBytes(_wl_block114);

	private static final String _wl_block115 = ">GMT-10:30</option>\r\n                                                       <option value=\"GMT-10:00\" ";
	private static final byte[] _wl_block115Bytes = _getBytes(_wl_block115);

	private static final String _wl_block116 = ">GMT-10:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-9:30\" ";
	private static final byte[] _wl_block116Bytes = _getBytes(_wl_block116);

	private static final String _wl_block117 = ">GMT-9:30</option>\r\n                                                       <option value=\"GMT-9:00\" ";
	private static final byte[] _wl_block117Bytes = _getBytes(_wl_block117);

	private static final String _wl_block118 = ">GMT-9:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-8:30\" ";
	private static final byte[] _wl_block118Bytes = _getBytes(_wl_block118);

	private static final String _wl_block119 = ">GMT-8:30</option>\r\n                                                       <option value=\"GMT-8:00\" ";
	private static final byte[] _wl_block119Bytes = _getBytes(_wl_block119);

	private static final String _wl_block120 = ">GMT-8:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-7:30\" ";
	private static final byte[] _wl_block120Bytes = _getBytes(_wl_block120);

	private static final String _wl_block121 = ">GMT-7:30</option>\r\n                                                       <option value=\"GMT-7:00\" ";
	private static final byte[] _wl_block121Bytes = _getBytes(_wl_block121);

	private static final String _wl_block122 = ">GMT-7:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-6:30\" ";
	private static final byte[] _wl_block122Bytes = _getBytes(_wl_block122);

	private static final String _wl_block123 = ">GMT-6:30</option>\r\n                                                       <option value=\"GMT-6:00\" ";
	private static final byte[] _wl_block123Bytes = _getBytes(_wl_block123);

	private static final String _wl_block124 = ">GMT-6:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-5:30\" ";
	private static final byte[] _wl_block124Bytes = _getBytes(_wl_block124);

	private static final String _wl_block125 = ">GMT-5:30</option>\r\n                                                       <option value=\"GMT-5:00\" ";
	private static final byte[] _wl_block125Bytes = _getBytes(_wl_block125);

	private static final String _wl_block126 = ">GMT-5:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-4:30\" ";
	private static final byte[] _wl_block126Bytes = _getBytes(_wl_block126);

	private static final String _wl_block127 = ">GMT-4:30</option>\r\n                                                       <option value=\"GMT-4:00\" ";
	private static final byte[] _wl_block127Bytes = _getBytes(_wl_block127);

	private static final String _wl_block128 = ">GMT-4:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-3:30\" ";
	private static final byte[] _wl_block128Bytes = _getBytes(_wl_block128);

	private static final String _wl_block129 = ">GMT-3:30</option>\r\n                                                       <option value=\"GMT-3:00\" ";
	private static final byte[] _wl_block129Bytes = _getBytes(_wl_block129);

	private static final String _wl_block130 = ">GMT-3:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-2:30\" ";
	private static final byte[] _wl_block130Bytes = _getBytes(_wl_block130);

	private static final String _wl_block131 = ">GMT-2:30</option>\r\n                                                       <option value=\"GMT-2:00\" ";
	private static final byte[] _wl_block131Bytes = _getBytes(_wl_block131);

	private static final String _wl_block132 = ">GMT-2:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-1:30\" ";
	private static final byte[] _wl_block132Bytes = _getBytes(_wl_block132);

	private static final String _wl_block133 = ">GMT-1:30</option>\r\n                                                       <option value=\"GMT-1:00\" ";
	private static final byte[] _wl_block133Bytes = _getBytes(_wl_block133);

	/**
	 * The GMT option is padded with spaces inside the markup, but _jspService compares the bean's
	 * zone against exactly "GMT" when choosing whether to print "selected".
	 */
	private static final String _wl_block134 = ">GMT-1:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT\"      ";
	private static final byte[] _wl_block134Bytes = _getBytes(_wl_block134);

	private static final String _wl_block135 = ">GMT</option>\r\n                                                       \r\n                                                       <option value=\"GMT+1:00\" ";
	private static final byte[] _wl_block135Bytes = _getBytes(_wl_block135);

	private static final String _wl_block136 = ">GMT+1:00</option>\r\n                                                       <option value=\"GMT+1:30\" ";
	private static final byte[] _wl_block136Bytes = _getBytes(_wl_block136);

	private static final String _wl_block137 = ">GMT+1:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+2:00\" ";
	private static final byte[] _wl_block137Bytes = _getBytes(_wl_block137);

	private static final String _wl_block138 = ">GMT+2:00</option>\r\n                                                       <option value=\"GMT+2:30\" ";
	private static final byte[] _wl_block138Bytes = _getBytes(_wl_block138);

	private static final String _wl_block139 = ">GMT+2:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+3:00\" ";
	private static final byte[] _wl_block139Bytes = _getBytes(_wl_block139);

	private static final String _wl_block140 = ">GMT+3:00</option>\r\n                                                       <option value=\"GMT+3:30\" ";
	private static final byte[] _wl_block140Bytes = _getBytes(_wl_block140);

	private static final String _wl_block141 = ">GMT+3:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+4:00\" ";
	private static final byte[] _wl_block141Bytes = _getBytes(_wl_block141);

	private static final String _wl_block142 = ">GMT+4:00</option>\r\n                                                       <option value=\"GMT+4:30\" ";
	private static final byte[] _wl_block142Bytes = _getBytes(_wl_block142);

	private static final String _wl_block143 = ">GMT+4:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+5:00\" ";
	private static final byte[] _wl_block143Bytes = _getBytes(_wl_block143);

	private static final String _wl_block144 = ">GMT+5:00</option>\r\n                                                       <option value=\"GMT+5:30\" ";
	private static final byte[] _wl_block144Bytes = _getBytes(_wl_block144);

	private static final String _wl_block145 = ">GMT+5:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+6:00\" ";
	private static final byte[] _wl_block145Bytes = _getBytes(_wl_block145);

	private static final String _wl_block146 = ">GMT+6:00</option>\r\n                                                       <option value=\"GMT+6:30\" ";
	private static final byte[] _wl_block146Bytes = _getBytes(_wl_block146);

	private static final String _wl_block147 = ">GMT+6:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+7:00\" ";
	private static final byte[] _wl_block147Bytes = _getBytes(_wl_block147);

	private static final String _wl_block148 = ">GMT+7:00</option>\r\n                                                       <option value=\"GMT+7:30\" ";
	private static final byte[] _wl_block148Bytes = _getBytes(_wl_block148);

	private static final String _wl_block149 = ">GMT+7:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+8:00\" ";
	private static final byte[] _wl_block149Bytes = _getBytes(_wl_block149);

	private static final String _wl_block150 = ">GMT+8:00</option>\r\n                                                       <option value=\"GMT+8:30\" ";
	private static final byte[] _wl_block150Bytes = _getBytes(_wl_block150);

	private static final String _wl_block151 = ">GMT+8:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+9:00\" ";
	private static final byte[] _wl_block151Bytes = _getBytes(_wl_block151);

	private static final String _wl_block152 = ">GMT+9:00</option>\r\n                                                       <option value=\"GMT+9:30\" ";
	private static final byte[] _wl_block152Bytes = _getBytes(_wl_block152);

	private static final String _wl_block153 = ">GMT+9:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+10:00\" ";
	private static final byte[] _wl_block153Bytes = _getBytes(_wl_block153);

	private static final String _wl_block154 = ">GMT+10:00</option>\r\n                                                       <option value=\"GMT+10:30\" ";
	private static final byte[] _wl_block154Bytes = _getBytes(_wl_block154);

	private static final String _wl_block155 = ">GMT+10:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+11:00\" ";
	private static final byte[] _wl_block155Bytes = _getBytes(_wl_block155);

	private static final String _wl_block156 = ">GMT+11:00</option>\r\n                                                       <option value=\"GMT+11:30\" ";
	private static final byte[] _wl_block156Bytes = _getBytes(_wl_block156);

	private static final String _wl_block157 = ">GMT+11:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+12:00\" ";
	private static final byte[] _wl_block157Bytes = _getBytes(_wl_block157);

	private static final String _wl_block158 = ">GMT+12:00</option>\r\n                                                       <option value=\"GMT+12:30\" ";
	private static final byte[] _wl_block158Bytes = _getBytes(_wl_block158);

	private static final String _wl_block159 = ">GMT+12:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+13:00\" ";
	private static final byte[] _wl_block159Bytes = _getBytes(_wl_block159);

	/**
	 * Ends the time zone select after the GMT+13:00 option and closes its row.
	 */
	private static final String _wl_block160 = ">GMT+13:00</option>\r\n                                                </select>\r\n                                                \r\n                                        \r\n                                        </td>\r\n                                </tr>\r\n                                ";
	private static final byte[] _wl_block160Bytes = _getBytes(_wl_block160);

	/**
	 * Read-only time zone row, used outside add and edit mode. The zone is printed as escaped
	 * text, not as a select.
	 */
	private static final String _wl_block161 = "\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">";
	private static final byte[] _wl_block161Bytes = _getBytes(_wl_block161);

	private static final String _wl_block162 = "</td>\r\n                                        <td class=\"text_small_black\">\r\n                                        ";
	private static final byte[] _wl_block162Bytes = _getBytes(_wl_block162);

	private static final String _wl_block163 = "\r\n                                        </td>\r\n                                </tr>\r\n                                ";
	private static final byte[] _wl_block163Bytes = _getBytes(_wl_block163);

	private static final String _wl_block164 = "\r\n                                ";
	private static final byte[] _wl_block164Bytes = _getBytes(_wl_block164);

	private static final String _wl_block165 = "\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">";
	private static final byte[] _wl_block165Bytes = _getBytes(_wl_block165);

	/**
	 * The raw daysOfWeek value is printed inside an HTML comment, so it reaches the page source
	 * but is not shown or posted. The posted value comes from the empty hidden field in the next
	 * block, which timezoneupdate fills.
	 */
	private static final String _wl_block166 = "</td>\r\n                                        <td class=\"text_small_black\">\r\n                                        <!--<input type=\"text\" class=\"input_text\" size=\"50\" name=\"daysOfWeek\" value=\"";
	private static final byte[] _wl_block166Bytes = _getBytes(_wl_block166);

	/**
	 * Starts the seven day checkboxes. Each block ends inside an INPUT tag so that "CHECKED" or ""
	 * from checkInDayOfWeek can be added, and the next block closes the tag around the localized
	 * day label.
	 */
	private static final String _wl_block167 = "\"/>-->\r\n                                        <input type=\"hidden\" name=\"daysOfWeek\" />\r\n                                        \r\n                                        <INPUT TYPE=CHECKBOX NAME=\"monday\" ";
	private static final byte[] _wl_block167Bytes = _getBytes(_wl_block167);

	private static final String _wl_block168 = "    >       ";
	private static final byte[] _wl_block168Bytes = _getBytes(_wl_block168);

	private static final String _wl_block169 = " </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"tuesday\" ";
	private static final byte[] _wl_block169Bytes = _getBytes(_wl_block169);

	private static final String _wl_block170 = "   >       ";
	private static final byte[] _wl_block170Bytes = _getBytes(_wl_block170);

	private static final String _wl_block171 = " </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"wednesday\" ";
	private static final byte[] _wl_block171Bytes = _getBytes(_wl_block171);

	private static final String _wl_block172 = " >       ";
	private static final byte[] _wl_block172Bytes = _getBytes(_wl_block172);

	private static final String _wl_block173 = " </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"thursday\" ";
	private static final byte[] _wl_block173Bytes = _getBytes(_wl_block173);

	private static final String _wl_block174 = "  >       ";
	private static final byte[] _wl_block174Bytes = _getBytes(_wl_block174);

	private static final String _wl_block175 = " </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"friday\" ";
	private static final byte[] _wl_block175Bytes = _getBytes(_wl_block175);

	private static final String _wl_block176 = "    >       ";
	private static final byte[] _wl_block176Bytes = _getBytes(_wl_block176);

	private static final String _wl_block177 = " </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"saturday\" ";
	private static final byte[] _wl_block177Bytes = _getBytes(_wl_block177);

	private static final String _wl_block178 = "  >       ";
	private static final byte[] _wl_block178Bytes = _getBytes(_wl_block178);

	private static final String _wl_block179 = " </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"sunday\" ";
	private static final byte[] _wl_block179Bytes = _getBytes(_wl_block179);

	private static final String _wl_block180 = "    >       ";
	private static final byte[] _wl_block180Bytes = _getBytes(_wl_block180);


	private static final java.lang.String	_wl_block181              =" </INPUT>\r\n                                        \r\n                                        </td>\r\n                                "
				+""+"</tr>\r\n                                ";
	private static final byte[]	_wl_block181Bytes = _getBytes(_wl_block181);

	
	private static final java.lang.String	_wl_block182              ="\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">";
	private static final byte[]	_wl_block182Bytes = _getBytes(_wl_block182);

	
	private static final java.lang.String	_wl_block183              ="</td>\r\n                                        <td class=\"text_small_black\">\r\n                                        ";
	private static final byte[]	_wl_block183Bytes = _getBytes(_wl_block183);

	
	private static final java.lang.String	_wl_block184              ="\r\n                                        </td>\r\n                                "
				+""+"</tr>\r\n                                ";
	private static final byte[]	_wl_block184Bytes = _getBytes(_wl_block184);

	
	private static final java.lang.String	_wl_block185              ="\r\n                                ";
	private static final byte[]	_wl_block185Bytes = _getBytes(_wl_block185);

	
	private static final java.lang.String	_wl_block186              ="\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">";
	private static final byte[]	_wl_block186Bytes = _getBytes(_wl_block186);

	
	/**
	 * Hidden timeIntervals field, left empty. timezoneupdate fills it from the six time boxes
	 * before a Next, Save or Add in add or edit mode.
	 */
	private static final java.lang.String	_wl_block187              ="</td>\r\n                                        <td class=\"text_small_black\">\r\n                                        \r\n                                        <input type=\"hidden\" name=\"timeIntervals\"/>\r\n                                        ";
	private static final byte[]	_wl_block187Bytes = _getBytes(_wl_block187);

	
	private static final java.lang.String	_wl_block188              ="\r\n                                        ";
	private static final byte[]	_wl_block188Bytes = _getBytes(_wl_block188);

	
	/**
	 * The six small text boxes for start and end hour, minute and second. The server fills their
	 * values, escaped, from the bean's stored interval.
	 */
	private static final java.lang.String	_wl_block189              =" <br>\r\n                                        <input type=\"text\" class=\"input_text\" name=\"start_time_hh\" size=\"2\" value=\"";
	private static final byte[]	_wl_block189Bytes = _getBytes(_wl_block189);

	
	private static final java.lang.String	_wl_block190              ="\"/>:\r\n                                        <input type=\"text\" class=\"input_text\" name=\"start_time_mm\" size=\"2\" value=\"";
	private static final byte[]	_wl_block190Bytes = _getBytes(_wl_block190);

	
	private static final java.lang.String	_wl_block191              ="\"/>:\r\n                                        <input type=\"text\" class=\"input_text\" name=\"start_time_ss\" size=\"2\" value=\"";
	private static final byte[]	_wl_block191Bytes = _getBytes(_wl_block191);

	
	private static final java.lang.String	_wl_block192              ="\"/>--\r\n                                        <input type=\"text\" class=\"input_text\" name=\"end_time_hh\" size=\"2\"  value=\"";
	private static final byte[]	_wl_block192Bytes = _getBytes(_wl_block192);

	
	private static final java.lang.String	_wl_block193              ="\"/>:\r\n\t\t\t\t\t<input type=\"text\" class=\"input_text\" name=\"end_time_mm\" size=\"2\"  value=\"";
	private static final byte[]	_wl_block193Bytes = _getBytes(_wl_block193);

	
	private static final java.lang.String	_wl_block194              ="\"/>:\r\n                                        <input type=\"text\" class=\"input_text\" name=\"end_time_ss\" size=\"2\"  value=\"";
	private static final byte[]	_wl_block194Bytes = _getBytes(_wl_block194);

	
	private static final java.lang.String	_wl_block195              ="\"/> (hh:mm:ss-hh:mm:ss)<br>\r\n                                        \r\n                                        </td>\r\n                                "
				+""+"</tr>\r\n                                ";
	private static final byte[]	_wl_block195Bytes = _getBytes(_wl_block195);

	
	private static final java.lang.String	_wl_block196              ="\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">";
	private static final byte[]	_wl_block196Bytes = _getBytes(_wl_block196);

	
	private static final java.lang.String	_wl_block197              ="</td>\r\n                                        <td class=\"text_small_black\">\r\n\t\t\t\t\t\t\t\t\t       ";
	private static final byte[]	_wl_block197Bytes = _getBytes(_wl_block197);

	
	private static final java.lang.String	_wl_block198              ="\r\n                                        </td>\r\n                                "
				+""+"</tr>\r\n                                ";
	private static final byte[]	_wl_block198Bytes = _getBytes(_wl_block198);

	
	/**
	 * Opens the conditions table. Its header row, clause rows and add row follow according to the
	 * bean's mode and clause count.
	 */
	private static final java.lang.String	_wl_block199              ="\r\n                        </table>\r\n\r\n                        <table frame=\"border\" bordercolorlight=\"#999999\" bordercolordark=\"white\" cellpadding=\"2\" cellspacing=\"0\" width=\"700\">\r\n\r\n<!-- START DISPLAY SELECTED CONDITIONS -->\r\n        ";
	private static final byte[]	_wl_block199Bytes = _getBytes(_wl_block199);

	
	private static final java.lang.String	_wl_block200              ="\r\n              <tr>\r\n                                <td class=\"column_header\">";
	private static final byte[]	_wl_block200Bytes = _getBytes(_wl_block200);

	
	private static final java.lang.String	_wl_block201              ="</td>\r\n                                <td class=\"column_header\">";
	private static final byte[]	_wl_block201Bytes = _getBytes(_wl_block201);

	
	private static final java.lang.String	_wl_block202              ="</td>\r\n                                <td class=\"column_header\">";
	private static final byte[]	_wl_block202Bytes = _getBytes(_wl_block202);

	
	private static final java.lang.String	_wl_block203              ="</td>\r\n                        ";
	private static final byte[]	_wl_block203Bytes = _getBytes(_wl_block203);

	
	private static final java.lang.String	_wl_block204              ="\r\n                                <td class=\"column_header\">";
	private static final byte[]	_wl_block204Bytes = _getBytes(_wl_block204);

	
	private static final java.lang.String	_wl_block205              ="</td>\r\n                        ";
	private static final byte[]	_wl_block205Bytes = _getBytes(_wl_block205);

	
	private static final java.lang.String	_wl_block206              ="\r\n                          </tr>\r\n        ";
	private static final byte[]	_wl_block206Bytes = _getBytes(_wl_block206);

	
	private static final java.lang.String	_wl_block207              ="\r\n<!-- END DISPLAY SELECTED CONDITIONS -->\r\n\r\n<!-- START ADD CONDITION -->\r\n";
	private static final byte[]	_wl_block207Bytes = _getBytes(_wl_block207);

	
	private static final java.lang.String	_wl_block208              ="\r\n                         <tr><td colspan=\"4\" align=\"left\" class=\"table_header\"><font class=\"text_10px\">";
	private static final byte[]	_wl_block208Bytes = _getBytes(_wl_block208);

	
	/**
	 * Field select. Its onchange calls checkExpr with the new index, which shows or hides the
	 * service picker.
	 */
	private static final java.lang.String	_wl_block209              ="</font></td></tr>\r\n\r\n                          <tr>\r\n                                <td align=\"center\"><select name=\"field\" onchange=\"checkExpr(this.selectedIndex)\">\r\n        ";
	private static final byte[]	_wl_block209Bytes = _getBytes(_wl_block209);

	
	private static final java.lang.String	_wl_block210              ="\r\n                                                <option value=\"";
	private static final byte[]	_wl_block210Bytes = _getBytes(_wl_block210);

	
	private static final java.lang.String	_wl_block211              ="\">";
	private static final byte[]	_wl_block211Bytes = _getBytes(_wl_block211);

	
	private static final java.lang.String	_wl_block212              ="</option>\r\n        ";
	private static final byte[]	_wl_block212Bytes = _getBytes(_wl_block212);

	
	private static final java.lang.String	_wl_block213              ="\r\n                                        </select>\r\n                                </td>\r\n                                <td align=\"center\"><select name=\"condition\">\r\n        ";
	private static final byte[]	_wl_block213Bytes = _getBytes(_wl_block213);

	
	private static final java.lang.String	_wl_block214              ="\r\n                                                <option>";
	private static final byte[]	_wl_block214Bytes = _getBytes(_wl_block214);

	
	private static final java.lang.String	_wl_block215              ="</option>\r\n        ";
	private static final byte[]	_wl_block215Bytes = _getBytes(_wl_block215);

	
	/**
	 * Value input, whose id input_service_condition lets checkExpr clear it, plus the service
	 * picker link and image with the ids that checkExpr shows or hides. The link opens
	 * ShowServices.jsp in a separate window.
	 */
	private static final java.lang.String	_wl_block216              ="\r\n                                        </select>\r\n                                </td>\r\n                                <td align=\"center\"><input type=\"text\" class=\"input_text\" name=\"theValue\" size=\"45\" maxSize=\"60\" value=\"\" id=\"input_service_condition\">\r\n                               \t\t<a href=\"javascript:;\" \r\n                     \t\t\t  \t\tonClick=\"openBrWindow('ShowServices.jsp?show=all','Services', 'scrollbars=yes,width:400, height:500')\" id=\"select_service_index\">\r\n                    \t\t\t\t<img src=\"../images/img_btn_magnify.gif\" width=\"14\" height=\"14\" border=\"0\" alt=\"";
	private static final byte[]	_wl_block216Bytes = _getBytes(_wl_block216);

	
	private static final java.lang.String	_wl_block217              ="\"\r\n\t\t\t\t\t\t\t\t     \ttitle=\"";
	private static final byte[]	_wl_block217Bytes = _getBytes(_wl_block217);

	
	/**
	 * Add button. Its onClick sets hiddenAdd to "Add", may call timezoneupdate, then calls
	 * changeAction, which builds the clause from the three add-row controls.
	 */
	private static final java.lang.String	_wl_block218              ="\" id=\"select_service_image\"/>\r\n\t\t\t\t\t\t\t   \t\t</a>\r\n                                </td>\r\n                                <td align=\"center\">\r\n\t\t\t\t\t\t\t\t        <input type=\"hidden\" name=\"hiddenAdd\"/>\r\n                                        <input type=\"button\" name=\"add\" value=\"";
	private static final byte[]	_wl_block218Bytes = _getBytes(_wl_block218);

	
	private static final java.lang.String	_wl_block219              ="\" onClick=\"this.form.hiddenAdd.value='Add';";
	private static final byte[]	_wl_block219Bytes = _getBytes(_wl_block219);

	
	private static final java.lang.String	_wl_block220              =" changeAction(this.form.hiddenAdd)\" class=\"input_button\">\r\n                                </td>\r\n                          </tr>\r\n";
	private static final byte[]	_wl_block220Bytes = _getBytes(_wl_block220);

	
	private static final java.lang.String	_wl_block221              ="\r\n<!-- END ADD CONDITION -->\r\n                        </table>\r\n        <!-- Start Expression section -->\r\n";
	private static final byte[]	_wl_block221Bytes = _getBytes(_wl_block221);

	
	private static final java.lang.String	_wl_block222              ="\r\n                        <br>\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" align=\"left\" width=\"700\">";
	private static final byte[]	_wl_block222Bytes = _getBytes(_wl_block222);

	
	private static final java.lang.String	_wl_block223              ="</td>\r\n\r\n                                </tr>\r\n                                <tr>\r\n                                        <td  align=\"left\">\r\n                                        <textarea rows=\"15\" cols=\"60\" name=\"expression\">";
	private static final byte[]	_wl_block223Bytes = _getBytes(_wl_block223);

	
	private static final java.lang.String	_wl_block224              ="</textarea></td>\r\n                                </tr>\r\n                        </table>\r\n";
	private static final byte[]	_wl_block224Bytes = _getBytes(_wl_block224);

	
	private static final java.lang.String	_wl_block225              ="\r\n        <!-- End Expression section -->\r\n                        <br>\r\n                        <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                                ";
	private static final byte[]	_wl_block225Bytes = _getBytes(_wl_block225);

	
	/**
	 * Back button. Like every action button it writes a fixed English word into its hidden field
	 * and passes that field to changeAction, so dispatch does not depend on the localized button
	 * label.
	 */
	private static final java.lang.String	_wl_block226              ="\r\n                                        <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"hiddenBack\" />\r\n                                                <input class=\"input_button\" type=\"button\" value=\"";
	private static final byte[]	_wl_block226Bytes = _getBytes(_wl_block226);

	
	private static final java.lang.String	_wl_block227              ="\" onClick=\"this.form.hiddenBack.value='Back';changeAction(this.form.hiddenBack)\" class=\"input_button\"></td>\r\n                                ";
	private static final byte[]	_wl_block227Bytes = _getBytes(_wl_block227);

	
	private static final java.lang.String	_wl_block228              ="\r\n                            ";
	private static final byte[]	_wl_block228Bytes = _getBytes(_wl_block228);

	
	/**
	 * The hidden field's value, "Next" or "Save", is printed by the server. The visible label is
	 * printed separately in localized form.
	 */
	private static final java.lang.String	_wl_block229              ="\r\n                                        <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t\t\t<input type=\"hidden\" name=\"hiddenNextSave\" value=\"";
	private static final byte[]	_wl_block229Bytes = _getBytes(_wl_block229);

	
	private static final java.lang.String	_wl_block230              ="\" />\r\n                                                <input class=\"input_button\" type=\"button\"\r\n                                                       value=\"";
	private static final byte[]	_wl_block230Bytes = _getBytes(_wl_block230);

	
	private static final java.lang.String	_wl_block231              ="\"\r\n                                                       onClick=\"";
	private static final byte[]	_wl_block231Bytes = _getBytes(_wl_block231);

	
	private static final java.lang.String	_wl_block232              ="changeAction(this.form.hiddenNextSave)\" class=\"input_button\"></td>\r\n                                    ";
	private static final byte[]	_wl_block232Bytes = _getBytes(_wl_block232);

	
	private static final java.lang.String	_wl_block233              ="\r\n                                        <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"hiddenCancel\" />\r\n                                                <input class=\"input_button\" type=\"button\" value=\"";
	private static final byte[]	_wl_block233Bytes = _getBytes(_wl_block233);

	
	private static final java.lang.String	_wl_block234              ="\" onClick=\"this.form.hiddenCancel.value='Cancel';changeAction(this.form.hiddenCancel)\" class=\"input_button\"></td>\r\n                                    ";
	private static final byte[]	_wl_block234Bytes = _getBytes(_wl_block234);

	
	private static final java.lang.String	_wl_block235              ="\r\n                                        <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"hiddenOK\" />\r\n                                                <input class=\"input_button\" type=\"button\" value=\"";
	private static final byte[]	_wl_block235Bytes = _getBytes(_wl_block235);

	
	private static final java.lang.String	_wl_block236              ="\" onClick=\"this.form.hiddenOK.value='OK';changeAction(this.form.hiddenOK)\" class=\"input_button\"></td>\r\n                            ";
	private static final byte[]	_wl_block236Bytes = _getBytes(_wl_block236);

	
	/**
	 * Closes the button row, the form, the layout tables, the body and the document.
	 */
	private static final java.lang.String	_wl_block237              ="\r\n                                        </tr>\r\n             </table>\r\n</form>\r\n             <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
	private static final byte[]	_wl_block237Bytes = _getBytes(_wl_block237);

	/**
	 * Script text for the Save branch: it alerts and returns false when actionError is "true". The
	 * localized message is printed between this block and the next.
	 */
	private static final byte[] _wl_block31Bytes = _getBytes("\r\n        if (theForm.actionError.value == \"true\") {\r\n             alert(\"");
	/**
	 * Continues the Save branch by setting the form action to MPRControl.jsp with a theAction
	 * parameter, whose number is printed right after this block.
	 */
	private static final byte[] _wl_block32Bytes = _getBytes("\");\r\n             return false;\r\n        }\r\n\r\n        theForm.action =\"MPRControl.jsp?theAction=");
	/**
	 * Sets nextUrl to "MPRMain.jsp?" plus the bean's init action, which is printed between this
	 * block and the next.
	 */
	private static final byte[] _wl_block33Bytes = _getBytes("\";\r\n        theForm.nextUrl.value = \"MPRMain.jsp?\" +\r\n                        \"");
	private static final byte[] _wl_block34Bytes = _getBytes("\";\r\n");
	/**
	 * Alternative Next branch for alert rules that are not of type 7: it sends the form to
	 * MPRControl.jsp with nextUrl MPRTransformer.jsp and skips the actionError check.
	 */
	private static final byte[] _wl_block35Bytes = _getBytes("\r\n        theForm.nextUrl.value = \"MPRTransformer.jsp\";\r\n        theForm.action =\"MPRControl.jsp\";\r\n        \r\n");
	/**
	 * Middle of the clause expression in changeAction: the selected condition's text is placed
	 * between the two backtick separators that the server prints.
	 */
	private static final byte[] _wl_block37Bytes = _getBytes("\"\r\n                + theCondition.options[theCondition.selectedIndex].text\r\n                + \"");
	/**
	 * Joins the two localized lines of the mail-server alert with an escaped newline inside the
	 * JavaScript string.
	 */
	private static final byte[] _wl_block40Bytes = _getBytes("\\n\" +\r\n                  \"");
	/**
	 * Closes the mail alert and starts the snmpOk check, which blocks enabling when the hidden
	 * snmpOk value is "false".
	 */
	private static final byte[] _wl_block41Bytes = _getBytes("\");\r\n            return false;\r\n          }\r\n          if (theForm.snmpOk != null && theForm.snmpOk.value == \"false\") {\r\n            alert(\"");
	private static final byte[] _wl_block42Bytes = _getBytes("\\n\" +\r\n                  \"");

	/**
	 * Handles one request in a fixed order: page context and response type, head and scripts,
	 * session and sign-on check, rule bean lookup, page script, then the body sections. Any
	 * Throwable thrown along the way goes to the container's page-exception handler.
	 */
	public void _jspService(HttpServletRequest request,
			HttpServletResponse response) throws IOException,
			ServletException {

		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Tag activeTag = null;

		JspWriter out;
		Object page = this;
		// The arguments are: no error page URL, a session is needed, an 8192-byte output buffer,
		// and autoflush on.
		PageContext pageContext = JspFactory
				.getDefaultFactory().getPageContext(this, request, response,
						null, true, 8192, true);
		// The Content-Type header and setContentType below both run before the first _writeText.
		// setContentType fixes the response encoding that _hasEncodingChanged reads, so moving it
		// after any output could change which write path each block takes.
		response
				.setHeader("Content-Type", "text/html; charset=UTF-8");
		out = pageContext.getOut();

		JspWriter originalOut = out;
		// getSession(true) creates a session when none exists, so the later getAttribute and
		// setAttribute calls always have a session to use.
		HttpSession session = request.getSession(true);

		try {

			response.setContentType("text/html;  charset=UTF-8");

			_writeText(response, out,
					"\r\n\r\n<HTML>\r\n<HEAD>\r\n", _wl_block0Bytes);
			_writeText(response, out,
					"\r\n", _wl_block1Bytes);
			_writeText(response, out,
					"\r\n", _wl_block2Bytes);
			_writeText(response, out,
					"\r\n", _wl_block3Bytes);
			_writeText(response, out,
					"\r\n", _wl_block4Bytes);
			_writeText(response, out,
					"\r\n", _wl_block5Bytes);
			_writeText(response, out,
					"\r\n", _wl_block6Bytes);
			_writeText(response, out,
					"\r\n", _wl_block7Bytes);
			_writeText(response, out,
					"\r\n", _wl_block8Bytes);
			// One Localizer, chosen by ServletHelper from the request, supplies every localized
			// label and message on the page.
			Localizer I18NM = ServletHelper.getLocalizerInstance(request);

			_writeText(response, out,
					"\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"",
					_wl_block9Bytes);
			// Prints the context path plus the localized stylesheet path. For context "/app" and
			// locale fr with a French copy present, this prints "/app/styles/fr/ccore_am.css".
			out.print(request.getContextPath()
					+ rewriteURL("/styles/ccore_am.css", request, application));
			_writeText(response, out,
					"\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"",
					_wl_block10Bytes);
			// Message catalog script, with the locale suffix added before ".js" when such a file
			// exists, for example "/app/js/messageCatalog_en.js".
			out.print(request.getContextPath()
					+ getMsgCatalogURL("/js/messageCatalog.js", request,
							application));
			_writeText(response, out,
					"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"",
					_wl_block11Bytes);
			// The I18NFunctions script path is fixed and is never localized.
			out.print(request.getContextPath() + "/js/I18NFunctions.js");
			_writeText(response, out,
					"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",
					_wl_block12Bytes);
			_writeText(response, out,
					"\r\n\r\n", _wl_block13Bytes);
			/************************************************************************
			 * decoding the HTTP Request for special character.
			 ************************************************************************/
			request.setCharacterEncoding("UTF-8");

			// The UTF-8 request encoding set just above only affects parameters read after it. The
			// page's first parameter read is the debug check near the end, so any new getParameter
			// call must stay below that setter.
			_writeText(response, out,
					"\r\n\r\n", _wl_block14Bytes);
			_writeText(response, out,
					"\r\n", _wl_block15Bytes);
			_writeText(response, out,
					"\r\n", _wl_block16Bytes);
			_writeText(response, out,
					"\r\n", _wl_block17Bytes);
			_writeText(response, out,
					"\r\n", _wl_block18Bytes);
			_writeText(response, out,
					"\r\n", _wl_block19Bytes);
			_writeText(response, out,
					"\r\n", _wl_block20Bytes);

    /*
      Create session user bean when none is in the session
    */
    SessionUser sessionUser = null;

    // Fast unsynchronized read first. The check is repeated under the session lock so that two
    // concurrent requests on one session cannot each create and store their own SessionUser.
    sessionUser = (SessionUser)session.getAttribute("sessionUser") ;

    if ( sessionUser == null )
    {
         synchronized(session)
         {
              sessionUser  = (SessionUser)session.getAttribute("sessionUser");

              if (sessionUser  == null)
              {
                   sessionUser = new SessionUser();
                   session.setAttribute("sessionUser", sessionUser) ;
              }
          }
    }

			_writeText(response, out,
					"\r\n", _wl_block21Bytes);

  // Logger that the sign-on checks below use for their INFO messages.
  ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");	
  String sUser = sessionUser.getUserId();
  boolean useSSO = false;
  // Single sign-on is on only when the "/jsso/enable" config value equals "true", ignoring case.
  // If the element is missing and the value is null, equalsIgnoreCase throws and the request ends
  // in the page-exception handler.
  useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
  String authToken = (String)session.getAttribute("token");
  // The "/session/timeout" value must parse as an int. It is in minutes, multiplied by 60 below,
  // so 30 gives an idle limit of 1800 seconds. A non-numeric value throws NumberFormatException,
  // which the outer catch handles.
  int timeoutMin = Integer.parseInt( ServerConfig.getInstance().getConfig().getElementValue("/session/timeout") );
  
  // With sign-on on, the request must carry an authenticated principal in role "owsm_admin".
  // Otherwise the page stops here, before any session state is changed.
  if ( useSSO && ( request.getUserPrincipal()==null || !request.isUserInRole( "owsm_admin" ) ))
  {
    iLOGGER.log(Level.INFO,"User not in role");
    throw new ServletException( "No user is logged. Bad JSSO Configuration" );
  }  

  // Known-user path: the session already holds a non-empty user id.
  if ( sUser != null && !sUser.equals("") ) // session exists
  {    
    if (useSSO)
    {
      // A token is created at most once per HTTP session. It is stored under "token", so later
      // requests skip this block and reuse it.
      if (authToken == null)
      {
        authToken = LoginBean.createSSOSession();
        
        if (authToken == null)
        {
          iLOGGER.log(Level.INFO,"error creating sso session");
          throw new ServletException("Error creating SSO session");            
        }
        
        session.setAttribute("token", authToken);
        
        session.setMaxInactiveInterval( 60*timeoutMin ); // idle session will expire.
      }
    
      // When the container's remote user differs from the stored id, the SessionUser is reset and
      // rebound to the remote user with an AccessSession for the existing token, so the page
      // follows the sign-on identity.
      if (!sUser.equals(request.getRemoteUser())) // sso user differs from the session user
      {
        iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
        sessionUser.reset();
        AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);        
        sessionUser.setUserId( request.getRemoteUser() );
        sessionUser.setAccessSession(as);
      }

    }
  }
  else // sso session does not exist, create one
  {
    // No user id yet. With sign-on, a new token and AccessSession are bound to the remote user.
    // Without sign-on, the page continues only if a token already exists in the session.
    if (useSSO)
    {
      authToken = LoginBean.createSSOSession();
      
      if ( authToken == null )
      {
        iLOGGER.log(Level.INFO,"Error in SSO creation");
        throw new ServletException("Error creating SSO session");
      }
      else 
      {
        iLOGGER.log(Level.INFO,"New user session");
        session.setAttribute( "token", authToken );
        
        session.setMaxInactiveInterval( 60*timeoutMin ); // idle sso session expires.
        
        sessionUser.reset();
        
        AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
            
        sessionUser.setUserId( request.getRemoteUser() );
        sessionUser.setAccessSession(as);
      }
    }
    else
    {
      // Without sign-on, a missing user id together with a missing token ends the request with
      // SessionTimeoutException. A missing user id with a token present lets the page render.
      if (authToken==null)
      {
        throw new SessionTimeoutException();
      }
    }
  }

			_writeText(response, out,
					"\r\n", _wl_block22Bytes);
			_writeText(response, out,
					"\r\n", _wl_block23Bytes);
			_writeText(response, out,
					"\r\n", _wl_block24Bytes);
			_writeText(response, out,
					"\r\n", _wl_block25Bytes);
			_writeText(response, out,
					"\r\n", _wl_block26Bytes);
			_writeText(response, out,
					"\r\n", _wl_block27Bytes);
			_writeText(response, out,
					"\r\n\r\n\r\n", _wl_block28Bytes);

// Same pattern as the SessionUser lookup: read, then re-check under the session lock, so exactly
// one MPRBean is stored per session. Every later section of the page reads its mode, rule type and
// values from this bean.
MPRBean mprBean = null;

    mprBean = (MPRBean)
                    session.getAttribute( "mprBean" ) ;


    if ( mprBean == null )
    {
         synchronized(session)
         {
              mprBean  = (MPRBean)
                            session.getAttribute("mprBean");

              if (mprBean  == null)
              {
                   mprBean = new MPRBean();
                   session.setAttribute("mprBean", mprBean) ;
              }
          }
    }

			// Writes the script head, which stops inside the Cancel URL string so that the init
			// action printed next becomes part of that URL.
			_writeText(response, out,
					"\r\n\r\n<script language=\"JavaScript\">\r\n<!--\r\nfunction openBrWindow(theURL,winName,features) { //v2.0\r\n   //window.open(theURL,winName,features);\r\n   window_handle = window.open(theURL,winName,features);\r\n   window_handle.focus();\r\n   return false;\r\n}\r\nfunction openDetailWindow() {\r\n  //maybe pass the selected measurement type into MPRExpressDetail.jsp?\r\n  var theForm = document.forms[0];\r\n  theURL = \"MPRExpressionDetail.jsp?ofType=\" + theForm.ofType.value;\r\n  winName = \"Advanced\";\r\n  features = \"scrollbars=yes,width=200,height=250\";\r\n  theForm.nextUrl.value=\"MPRExpression.jsp\";\r\n  theForm.submit();\r\n\r\n  window_handle = window.open(theURL,winName,\"scrollbars=yes\");\r\n  window_handle.focus();\r\n  return false;\r\n}\r\nfunction time_auto_complete(text)\r\n{\r\n\r\n   var theForm = document.forms[0];\r\n   if(text!=\"\" && text != theForm.start_time_hh && theForm.start_time_hh.value == \"\")\r\n   {\r\n       theForm.start_time_hh.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.start_time_mm && theForm.start_time_mm.value == \"\")\r\n   {\r\n       theForm.start_time_mm.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.start_time_ss && theForm.start_time_ss.value == \"\")\r\n   {\r\n       theForm.start_time_ss.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.end_time_hh && theForm.end_time_hh.value == \"\")\r\n   {\r\n       theForm.end_time_hh.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.end_time_mm && theForm.end_time_mm.value == \"\")\r\n   {\r\n       theForm.end_time_mm.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.end_time_ss && theForm.end_time_ss.value == \"\")\r\n   {\r\n       theForm.end_time_ss.value=\"00\"\r\n   }\r\n   \r\n   \r\n   \r\n}\r\nfunction timezoneupdate()\r\n{\r\n   var theForm = document.forms[0];\r\n   var selectedDaysOfWeek = \"\";\r\n   if(theForm.monday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"mon,\");\r\n   }\r\n   \r\n   if(theForm.tuesday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"tue,\");\r\n   }\r\n   \r\n   if(theForm.wednesday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"wed,\");\r\n   }\r\n   \r\n   if(theForm.thursday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"thu,\");\r\n   }\r\n   \r\n   \r\n   \r\n   if(theForm.friday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"fri,\");\r\n   }\r\n   \r\n   \r\n   \r\n   if(theForm.saturday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"sat,\");\r\n   }\r\n   \r\n   if(theForm.sunday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"sun,\");\r\n   }\r\n   selectedDaysOfWeek = selectedDaysOfWeek.slice(0, -1) \r\n   \r\n   theForm.daysOfWeek.value = selectedDaysOfWeek;\r\n   \r\n   theForm.start_time_hh.value=trim(theForm.start_time_hh.value);\r\n   theForm.start_time_mm.value=trim(theForm.start_time_mm.value);\r\n   theForm.start_time_ss.value=trim(theForm.start_time_ss.value);\r\n   \r\n   theForm.end_time_hh.value=trim(theForm.end_time_hh.value);\r\n   theForm.end_time_mm.value=trim(theForm.end_time_mm.value);\r\n   theForm.end_time_ss.value=trim(theForm.end_time_ss.value);\r\n   \r\n   if(( theForm.start_time_hh.value == null || theForm.start_time_hh.value == \"\" )\r\n   && ( theForm.start_time_mm.value == null  || theForm.start_time_mm.value == \"\"  )\r\n   && ( theForm.start_time_ss.value == null  || theForm.start_time_ss.value == \"\" )\r\n   && ( theForm.end_time_hh.value == null  || theForm.end_time_hh.value == \"\"  )\r\n   && ( theForm.end_time_mm.value == null  || theForm.end_time_mm.value == \"\" )\r\n   && ( theForm.end_time_ss.value == null  || theForm.end_time_ss.value == \"\" ))\r\n   {\r\n       \r\n       theForm.timeIntervals.value = \"\"\r\n   }\r\n   else\r\n   {\r\n\t   if(theForm.start_time_hh.value == \"\" )\r\n\t   {\r\n\t\ttheForm.start_time_hh.value=\"00\"\r\n\t   }\r\n           if(theForm.start_time_mm.value == \"\" )\r\n\t   {\r\n\t       theForm.start_time_mm.value=\"00\"\r\n\t   }\r\n\t   if(theForm.start_time_ss.value == \"\" )\r\n\t   {\r\n\t       theForm.start_time_ss.value = \"00\"\r\n\t   }\r\n\t   if(theForm.end_time_hh.value == \"\" )\r\n\t   {\r\n\t       theForm.end_time_hh.value =\"00\"\r\n\t   }\r\n\t   if(theForm.end_time_mm.value == \"\")\r\n\t   {\r\n\t       theForm.end_time_mm.value=\"00\";\r\n\t   }\r\n\t   if(theForm.end_time_ss.value == \"\")\r\n\t   {\r\n\t       theForm.end_time_ss.value = \"00\"\r\n\t   }\r\n           theForm.timeIntervals.value = theForm.start_time_hh.value +\":\"+ theForm.start_time_mm.value  +\":\"+ theForm.start_time_ss.value + \"-\" +\r\n      \t\t\t     theForm.end_time_hh.value +\":\"+ theForm.end_time_mm.value  +\":\"+ theForm.end_time_ss.value ;\r\n   \r\n   }\r\n   \r\n   \r\n   \r\n   \r\n   \r\n}\r\n\r\nfunction changeAction(theButton) \r\n{\r\n var theForm = document.forms[0];\r\n var theField = theForm.field;\r\n var theCondition = theForm.condition;\r\n var theValue = theForm.theValue;\r\n \r\n\r\n if(theButton.value == \"Cancel\") \r\n {\r\n        theForm.action = \"MPRMain.jsp?\" + \"",
					_wl_block29Bytes);
			// The Cancel branch's action becomes "MPRMain.jsp?" followed by the bean's init
			// action, printed without escaping into the JavaScript string.
			out.print(mprBean.getInitAction());
			// Starts the Next/Save branch. Empty timeZone, daysOfWeek and timeIntervals are
			// replaced by a single space before checkTimeFields runs. A lone space trims to "",
			// which both day and time checks accept, so an empty schedule still passes.
			_writeText(response, out,
					"\";\r\n } \r\n else if(theButton.value == \"Next\" || theButton.value == \"Save\") \r\n {\r\n\tif (theForm.timeZone!=null && theForm.timeZone.value==\"\") theForm.timeZone.value=\" \";\r\n\tif (theForm.daysOfWeek!=null && theForm.daysOfWeek.value==\"\") theForm.daysOfWeek.value=\" \";\r\n\tif (theForm.timeIntervals!=null && theForm.timeIntervals.value==\"\") theForm.timeIntervals.value=\" \";\r\n\tif(theForm.daysOfWeek != null && theForm.timeIntervals != null)\r\n\t{\r\n\t   if (checkTimeFields(theForm.daysOfWeek.value, theForm.timeIntervals.value)==false) return false;\r\n\t}\r\n\r\n",
					_wl_block30Bytes);

        // Chosen on the server: an alert rule whose type is not 7 gets the Next path, and every
        // other rule gets the Save path with the actionError guard.
        if ( mprBean.isAlertFunction() && (7 != mprBean.getRuleType()) ) // Alarm Processing and non-CustomAction
        {
			// Next path: posts to plain MPRControl.jsp with nextUrl MPRTransformer.jsp and does
			// not check actionError.
			_writeText(response, out,
					"\r\n        theForm.nextUrl.value = \"MPRTransformer.jsp\";\r\n        theForm.action =\"MPRControl.jsp\";\r\n        \r\n",
					_wl_block35Bytes);
        } else
        {
			// Save path: the script first alerts with MSG_CANNOT_SAVE_RULE and returns false when
			// the hidden actionError field is "true", then sets the action and nextUrl.
			_writeText(response, out,
					"\r\n        if (theForm.actionError.value == \"true\") {\r\n             alert(\"",
					_wl_block31Bytes);
			out.print(I18NM.getMessage("MSG_CANNOT_SAVE_RULE"));
			_writeText(response, out,
					"\");\r\n             return false;\r\n        }\r\n\r\n        theForm.action =\"MPRControl.jsp?theAction=",
					_wl_block32Bytes);
			// The number 4 is emitted as the value of the theAction request parameter that
			// MPRControl.jsp receives on Save.
			out.print(4);
			_writeText(response, out,
					"\";\r\n        theForm.nextUrl.value = \"MPRMain.jsp?\" +\r\n                        \"",
					_wl_block33Bytes);
			// After saving, nextUrl returns to MPRMain.jsp with the same init action used by
			// Cancel.
			out.print(mprBean.getInitAction());
			_writeText(response, out,
					"\";\r\n", _wl_block34Bytes);
        }
			// Back sends nextUrl MPRType.jsp. Add reposts to this page and builds the clause from
			// the selected field's text, then a separator, the condition and the value.
			_writeText(response, out,
					"\r\n } else if(theButton.value == \"Back\") {\r\n        theForm.nextUrl.value = \"MPRType.jsp\";\r\n } \r\n else\r\n if( theButton.value == \"Add\")\r\n {\r\n         theForm.nextUrl.value = \"MPRExpression.jsp\";\r\n         theForm.clause.value = theField.options[theField.selectedIndex].text\r\n                + \"",
					_wl_block36Bytes);
			// A backtick separates the three parts of a clause, so field "x", condition "=" and
			// value "5" give "x`=`5" in the hidden clause field.
			out.print("`");
			_writeText(response, out,
					"\"\r\n                + theCondition.options[theCondition.selectedIndex].text\r\n                + \"",
					_wl_block37Bytes);
			// Second backtick separator, between the condition text and the typed value.
			out.print("`");
			_writeText(response, out,
					"\"\r\n                + theValue.value;\r\n }\r\n\r\n  theForm.submit()\r\n}\r\nfunction doRemove(size) {\r\n  var theForm = document.forms[0];\r\n  var toDelete = \"\";\r\n  var moreThanOne = false;\r\n\r\n  if (size == 1 && theForm.row.checked)\r\n        toDelete = 0;\r\n  else if (size >0){\r\n        //when than one check boxes\r\n          for (i=0; i< theForm.row.length; i++) {\r\n                if (theForm.row[i].checked) {\r\n                        if (moreThanOne)\r\n                                toDelete = toDelete + \"",
					_wl_block38Bytes);
			// doRemove joins the indices of the checked row boxes with a backtick, so rows 0 and 2
			// give "0`2". With exactly one row, theForm.row is a single element and its checked
			// flag is read directly, giving 0.
			out.print("`");
			_writeText(response, out,
					"\"\r\n                        else\r\n                                moreThanOne = true;\r\n                        toDelete = toDelete\r\n                                + theForm.row[i].value;\r\n                }\r\n          }\r\n  }\r\n  theForm.removeClauses.value = toDelete;\r\n  theForm.nextUrl.value = \"MPRExpression.jsp\";\r\n\r\n  //Ensure that we are not adding a new clause as well\r\n  theForm.clause.value = \"\";\r\n\r\n  theForm.submit();\r\n}\r\n\r\nfunction doEnable(theElement) {\r\n        var theForm = document.forms[0];\r\n        if (theElement.checked) {\r\n          if (theForm.mailOk !=null && theForm.mailOk.value == \"false\") {\r\n            alert(\"",
					_wl_block39Bytes);
			// The localized mail and SNMP messages are printed inside double-quoted JavaScript
			// strings in doEnable. Each alert shows two lines joined by an escaped newline.
			out.print(I18NM.getMessage("MSG_MAIL_SERVER_PROP_NOT_SET"));
			_writeText(response, out,
					"\\n\" +\r\n                  \"", _wl_block40Bytes);
			out.print(I18NM.getMessage("MSG_CONFIG_MAIL_SERVER_PROPS"));
			_writeText(response, out,
					"\");\r\n            return false;\r\n          }\r\n          if (theForm.snmpOk != null && theForm.snmpOk.value == \"false\") {\r\n            alert(\"",
					_wl_block41Bytes);
			out.print(I18NM.getMessage("MSG_SNMP_SERVER_PROPS_NOT_SET"));
			_writeText(response, out,
					"\\n\" +\r\n                  \"", _wl_block42Bytes);
			out.print(I18NM.getMessage("MSG_CONFIG_SNMP_SERVER_PROPS"));
			_writeText(response, out,
					"\");\r\n            return false;\r\n          }\r\n          theForm.enabled.value = \"true\";\r\n        } else {\r\n          theForm.enabled.value = \"false\";\r\n        }\r\n}\r\n\r\nfunction checkTimeFields(daysOfWeekStr, timeIntervalsStr) {\r\n    //check daysOfWeekStr\r\n    var token;\r\n    var start = 0;\r\n    var end = daysOfWeekStr.indexOf(\",\");\r\n    var indexOfDash;\r\n    var done = false;\r\n    while (!done) {\r\n        if (end < 0)\r\n            token = daysOfWeekStr.substring(start);\r\n        else\r\n            token = daysOfWeekStr.substring(start, end);\r\n        indexOfDash = token.indexOf(\"-\");\r\n        if (indexOfDash < 0) {\r\n            if (checkDayOfWeek(token)==false) return false;\r\n        }\r\n        else {\r\n            if (checkDayOfWeek(token.substring(0, indexOfDash))==false) return false;\r\n            if (checkDayOfWeek(token.substring(indexOfDash+1))==false) return false;\r\n        }\r\n        if (end < 0)\r\n            done = true;\r\n        start = end+1;\r\n        end = daysOfWeekStr.indexOf(\",\", start);\r\n    }\r\n\r\n    //check timeIntervalsStr\r\n    start = 0;\r\n    end = timeIntervalsStr.indexOf(\",\");\r\n    done = false;\r\n    while (!done) {\r\n        if (end < 0)\r\n            token = timeIntervalsStr.substring(start);\r\n        else\r\n            token = timeIntervalsStr.substring(start, end);\r\n        indexOfDash = token.indexOf(\"-\");\r\n        if (indexOfDash < 0) {\r\n            if (trim(token) != \"\") {\r\n                alert (\"",
					_wl_block43Bytes);
			// Message shown by checkTimeFields when an interval token has no dash but is not
			// blank. checkTime reuses the same key further down.
			out.print(I18NM.getMessage("MSG_INV_STR_TIME_OF_DAY"));
			_writeText(response, out,
					"\"+token);\r\n                return false;\r\n            }\r\n        }\r\n        else {\r\n            if (checkTime(token.substring(0, indexOfDash))==false) return false;\r\n            if (checkTime(token.substring(indexOfDash+1))==false) return false;\r\n        }\r\n        if (end < 0)\r\n            done = true;\r\n        start = end+1;\r\n        end = timeIntervalsStr.indexOf(\",\", start);\r\n    }\r\n\r\n    return true;\r\n}\r\nfunction checkDayOfWeek(token) {\r\n    var dayStr = trim(token.toLowerCase());\r\n    if (dayStr == \"\")\r\n        return true;\r\n    if (dayStr.indexOf(\"sun\") != 0 &&\r\n        dayStr.indexOf(\"mon\") != 0 &&\r\n        dayStr.indexOf(\"tue\") != 0 &&\r\n        dayStr.indexOf(\"wed\") != 0 &&\r\n        dayStr.indexOf(\"thu\") != 0 &&\r\n        dayStr.indexOf(\"fri\") != 0 &&\r\n        dayStr.indexOf(\"sat\") != 0) {\r\n        alert(\"",
					_wl_block44Bytes);
			// Message for a day token that does not start, after lowercasing and trimming, with
			// sun, mon, tue, wed, thu, fri or sat. Because only the start is tested, "monday" and
			// "Mon" both pass.
			out.print(I18NM.getMessage("MSG_INV_STR_DAY_OF_WEEK"));
			_writeText(response, out,
					"\"+token);\r\n        return false;\r\n    }\r\n    return true;\r\n}\r\nfunction checkTime(token) {\r\n    token = trim(token);\r\n    var ok = /^([01]?[0-9]|[2][0-3])(:[0-5][0-9])?(:[0-5][0-9])?$/.test(token);\r\n    if (!ok)\r\n        alert (\"",
					_wl_block45Bytes);
			// Message for a time that fails checkTime's pattern. Hours 0-23 with an optional
			// leading zero, then optional ":mm" and ":ss" with two digits each, so "8", "08:30"
			// and "23:59:59" pass while "24" and "8:5" fail.
			out.print(I18NM.getMessage("MSG_INV_STR_TIME_OF_DAY"));
			_writeText(response, out,
					"\"+token);\r\n    return ok;\r\n}\r\nfunction trim(inputString) {\r\n   // Removes leading and trailing spaces from the passed string. If something besides\r\n   // a string is passed in (null, custom object, etc.) then return the input.\r\n   if (typeof inputString != \"string\") { return inputString; }\r\n   var retValue = inputString;\r\n   var ch = retValue.substring(0, 1);\r\n   while (ch == \" \") { // Check for spaces at the beginning of the string\r\n      retValue = retValue.substring(1, retValue.length);\r\n      ch = retValue.substring(0, 1);\r\n   }\r\n   ch = retValue.substring(retValue.length-1, retValue.length);\r\n   while (ch == \" \") { // Check for spaces at the end of the string\r\n      retValue = retValue.substring(0, retValue.length-1);\r\n      ch = retValue.substring(retValue.length-1, retValue.length);\r\n   }\r\n   return retValue; // Return the trimmed string back to the user\r\n} // Ends the \"trim\" function\r\n\r\n//function to hide and display the link related to select service-id/service-name mapping.\r\nfunction checkExpr(id) {\r\n\tvar selectedCondition = document.formX.field.options[id].value;\r\n\tif(selectedCondition != 'service-id') {\r\n\t\tdocument.getElementById(\"select_service_index\").style.display = \"none\";\r\n\t\tdocument.getElementById(\"select_service_image\").style.display = \"none\";\r\n\t\tdocument.getElementById(\"input_service_condition\").value = \"\";\r\n\t} else {\r\n\t\tdocument.getElementById(\"select_service_index\").style.display = \"\";\r\n\t\tdocument.getElementById(\"select_service_image\").style.display = \"\";\r\n\t}\r\n}\r\n\r\n-->\r\n</script>\r\n\r\n<title>\r\n",
					_wl_block46Bytes);
			// Localized page title; the next block closes the title element.
			out.print(I18NM.getMessage("LABELS_ADVANCED_EXPRESSIONS"));
			_writeText(response, out,
					"\r\n</title>\r\n", _wl_block47Bytes);
			_writeText(response, out,
					"\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onload=\"checkExpr(0)\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            ",
					_wl_block48Bytes);
			// The breadcrumb row appears only for processing or alert rule functions. Other rule
			// kinds get no breadcrumb.
			if (mprBean.isProcessingFunction() || mprBean.isAlertFunction()) // modify hotlinks
			{
			_writeText(response, out,
					"\r\n              <TR>\r\n                 <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                   <A href=\"Snapshot.jsp?all=reset\">",
					_wl_block49Bytes);
			out.print(I18NM.getMessage("LABELS_OM"));
			_writeText(response, out,
					"</A>&nbsp;&gt;&nbsp;<A href=\"MPRControl.jsp?func=processing\">",
					_wl_block50Bytes);
			out.print(I18NM.getMessage("LABELS_ALARM_RULES"));
			_writeText(response, out,
					"</A>&nbsp;&gt;&nbsp;\r\n\t\t\t  ", _wl_block51Bytes);
			// The bean's title is compared with fixed English strings. At most one of the three
			// tests matches, and a title matching none of them leaves the last breadcrumb step
			// empty.
			if (mprBean.getMPRTitle().equals("Alarm Processing Rules")) // for alarm
			// processing
			{
			_writeText(response, out,
					"\r\n\t\t\t\t\t", _wl_block52Bytes);
			out.print(I18NM.getMessage("LABELS_ALARM_PROCESSING_RULES"));
			_writeText(response, out,
					"\r\n\t\t\t  ", _wl_block53Bytes);
			} // of clause
			if (mprBean.getMPRTitle().equals("Alarm Creation Rules")) // for alarm
			// creation
			{
			_writeText(response, out,
					"\r\n\t\t\t\t\t", _wl_block54Bytes);
			out.print(I18NM.getMessage("LABELS_ALARM_CREATION_RULES"));
			_writeText(response, out,
					"\r\n\t\t\t  ", _wl_block55Bytes);
			} // of clause
			if (mprBean.getMPRTitle().equals("Measurement Processing Rules")) // for
			// measurement
			// processing
			{
			_writeText(response, out,
					"\r\n\t\t\t\t\t", _wl_block56Bytes);
			out.print(I18NM.getMessage("LABELS_MEASUREMENT_PROCESSING_RULES"));
			_writeText(response, out,
					"\r\n\t\t\t  ", _wl_block57Bytes);
			} // of clause
			_writeText(response, out,
					"\r\n                 </TD>\r\n              </TR>\r\n            ",
					_wl_block58Bytes);
			} // of clause
			// The headline cell repeats the same three English-title tests, so an unmatched title
			// also leaves the headline empty.
			_writeText(response, out,
					"\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">\r\n\t\t\t\t",
					_wl_block59Bytes);
			if (mprBean.getMPRTitle().equals("Alarm Processing Rules")) // for alarm
			// processing
			{
			_writeText(response, out,
					"\r\n\t\t\t\t\t", _wl_block60Bytes);
			out.print(I18NM.getMessage("LABELS_ALARM_PROCESSING_RULES"));
			_writeText(response, out,
					"\r\n\t\t\t  ", _wl_block61Bytes);
			} // of clause
			if (mprBean.getMPRTitle().equals("Alarm Creation Rules")) // for alarm
			// creation
			{
			_writeText(response, out,
					"\r\n\t\t\t\t\t", _wl_block62Bytes);
			out.print(I18NM.getMessage("LABELS_ALARM_CREATION_RULES"));
			_writeText(response, out,
					"\r\n\t\t\t  ", _wl_block63Bytes);
			} // of clause
			if (mprBean.getMPRTitle().equals("Measurement Processing Rules")) // for
			// measurement
			// processing
			{
			_writeText(response, out,
					"\r\n\t\t\t\t\t", _wl_block64Bytes);
			out.print(I18NM.getMessage("LABELS_MEASUREMENT_PROCESSING_RULES"));
			_writeText(response, out,
					"\r\n\t\t\t  ", _wl_block65Bytes);
			} // of clause
			_writeText(response, out,
					"\r\n\t\t\t\t</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n",
					_wl_block66Bytes);
			// help topic id for the current rule function
			String helpcid ;
			// Processing is tested first, so a bean that reports both processing and alert gets
			// "ACRExpression". A bean with neither gets "MPRExpression".
			if (mprBean.isProcessingFunction()) {
				helpcid = "ACRExpression";
			} else if (mprBean.isAlertFunction()){ 
				helpcid = "APRExpression";
			} else { 
				helpcid = "MPRExpression";
			}
			_writeText(response, out,
					"\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('",
					_wl_block67Bytes);
			// The help link opens the context's /help/OMHelp.jsp with cid set to the topic chosen
			// above, in a 400 by 500 window.
			out.print(request.getContextPath());
			_writeText(response, out,
					"/help/OMHelp.jsp?cid=", _wl_block68Bytes);
			out.print(helpcid);
			_writeText(response, out,
					"','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ",
					_wl_block69Bytes);
			out.print(I18NM.getMessage("MSG_HELP"));
			_writeText(response, out,
					"\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n                        <br>\r\n<!--Start Summary Section -->\r\n<form name=\"formX\" method=\"post\" action=\"MPRControl.jsp\">\r\n                        <input type=\"hidden\" name=\"nextUrl\" value=\"\">\r\n                        <input type=\"hidden\" name=\"clause\" value=\"\">\r\n                          <input type=\"hidden\" name=\"removeClauses\" value=\"\">\r\n\r\n",
					_wl_block70Bytes);

        // Only rule type 7 is checked. The class named by getCustomType must load and must be
        // IMpAction or a subtype of it. Any failure, including a null or unknown class name, sets
        // actionError, which the Save script uses to block submission.
        boolean actionError = false;
        if ( 7 == mprBean.getRuleType() )  // custom action
        {
          String customAction = mprBean.getCustomType();
          try {
            Class actionClass = Class.forName( customAction );
            Class mpActionClass = Class.forName( "com.taldador.coreman.sdk.rule.IMpAction" );
            // isAssignableFrom is true when actionClass implements or extends IMpAction, or is
            // that interface itself.
            if ( !mpActionClass.isAssignableFrom( actionClass ) )
              actionError = true;
          }
          catch (Exception e) { actionError = true; }
        }

          if ( actionError )
          {
			_writeText(response, out,
					"\r\n    <input type=\"hidden\" name=\"actionError\" value=\"true\">\r\n",
					_wl_block71Bytes);
          } else {
			_writeText(response, out,
					"\r\n    <input type=\"hidden\" name=\"actionError\" value=\"false\">\r\n",
					_wl_block72Bytes);
          }
			_writeText(response, out,
					"\r\n\r\n                        <table width=\"700\">\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\">",
					_wl_block73Bytes);
			out.print(I18NM.getMessage("LABELS_RULE_SUMMARY"));
			_writeText(response, out,
					"</td>\r\n                                </tr>\r\n                        </table>\r\n            <table rules=\"rows\" frame=\"border\" bordercolorlight=\"#999999\" bordercolordark=\"white\" cellpadding=\"2\" cellspacing=\"0\" width=\"700\">\r\n                                <tr>\r\n                                        <td colspan=\"2\" class=\"table_header\">",
					_wl_block74Bytes);
			out.print(I18NM.getMessage("LABELS_RULE_DETAILS"));
			_writeText(response, out,
					"</td>\r\n                                </tr>\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">\r\n                                          ",
					_wl_block75Bytes);
			// Processing rules label this row as an alarm type; all other rules label it as a
			// name.
			out.print((mprBean.isProcessingFunction()?I18NM.getMessage("LABELS_ALARM_TYPE1"):I18NM.getMessage("LABELS_NAME1")));
			_writeText(response, out,
					":\r\n                                        </td>\r\n                                        <td class=\"text_small_black\">",
					_wl_block76Bytes);
			// Only the angle brackets in the rule name are replaced with entities before it is
			// printed into the cell.
			out.print(mprBean.getName().replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
			_writeText(response, out,
					"</td>\r\n                                </tr>\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">",
					_wl_block77Bytes);
			out.print(I18NM.getMessage("LABELS_DESCRIPTION_"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">",
					_wl_block78Bytes);
			out.print(mprBean.getDescription().replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
			_writeText(response, out,
					"</td>\r\n                                </tr>\r\n                ",
					_wl_block79Bytes);
			// Type 3 rules get a hidden mailOk field and type 4 rules a hidden snmpOk field.
			// doEnable tests each field for null, so rules of other types skip its checks.
			if (mprBean.getRuleType() == 3)
			{ 
				boolean mailOk = true ;
			_writeText(response, out,
					"\r\n                     <input type=\"hidden\" name=\"mailOk\" value=\"",
					_wl_block80Bytes);
			out.print(mailOk);
			_writeText(response, out,
					"\"/>\r\n                ", _wl_block81Bytes);
			} 
			else if (mprBean.getRuleType() == 4)
			{	
				boolean snmpOk = true ; 
			_writeText(response, out,
					"\r\n                     <input type=\"hidden\" name=\"snmpOk\" value=\"",
					_wl_block82Bytes);
			out.print(snmpOk);
			_writeText(response, out,
					"\"/>\r\n                ", _wl_block83Bytes);
			}
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">",
					_wl_block84Bytes);
			out.print(I18NM.getMessage("LABELS_ENABLED2"));
			_writeText(response, out,
					"</td>\r\n\r\n                                        <td><input type=\"checkbox\" name=\"theEnabled\" value=\"\"  onChange=\"doEnable(this)\" ",
					_wl_block85Bytes);
			// In view mode the checkbox is disabled. A disabled checkbox is not posted with the
			// form, so the hidden enabled field written below carries the state, and doEnable
			// keeps it in step when the box changes.
			out.print(mprBean.isViewMode() ? "disabled " : "");
			_writeText(response, out,
					" ", _wl_block86Bytes);
			out.print(mprBean.getEnabled() ? "checked" : "");
			_writeText(response, out,
					">\r\n                                                <input type=\"hidden\" name=\"enabled\" value=\"",
					_wl_block87Bytes);
			out.print(mprBean.getEnabled() ? "true" : "false");
			_writeText(response, out,
					"\"></td>\r\n                                </tr>\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">",
					_wl_block88Bytes);
			out.print(I18NM.getMessage("LABEL_RULE_ACTION2"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">",
					_wl_block89Bytes);
			out.print(mprBean.getRuleTypeString());
			_writeText(response, out,
					"</td>\r\n                                </tr>\r\n                                ",
					_wl_block90Bytes);
			// Only type 0 rules get the severity select. The option whose value string equals the
			// bean's alarm level, "5" down to "1", is marked selected. Any other level marks none,
			// and the browser then shows the first option, value 5.
			if (0 == mprBean.getRuleType())
			{
				String selectedAlarmLevel = mprBean.getAlarmLevel() ; 
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\" nowrap=\"\">",
					_wl_block91Bytes);
			out.print(I18NM.getMessage("LABELS_ALARM_SEVERITY_LEVEL"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">\r\n                                           <select name=\"alarmLevel\" ",
					_wl_block92Bytes);
			out.print(mprBean.isViewMode() ? "disabled " : "");
			_writeText(response, out,
					">\r\n                                             <option value=\"5\" ",
					_wl_block93Bytes);
			out.print("5".equals(selectedAlarmLevel) ? "selected" : "");
			_writeText(response, out,
					">", _wl_block94Bytes);
			out.print(I18NM.getMessage("LABELS_5_CRITICAL"));
			_writeText(response, out,
					"</option>\r\n                                             <option value=\"4\" ",
					_wl_block95Bytes);
			out.print("4".equals(selectedAlarmLevel) ? "selected" : "");
			_writeText(response, out,
					">", _wl_block96Bytes);
			out.print(I18NM.getMessage("LABELS_4_MAJOR"));
			_writeText(response, out,
					"</option>\r\n                                             <option value=\"3\" ",
					_wl_block97Bytes);
			out.print("3".equals(selectedAlarmLevel) ? "selected" : "");
			_writeText(response, out,
					">", _wl_block98Bytes);
			out.print(I18NM.getMessage("LABELS_3_MINOR"));
			_writeText(response, out,
					"</option>\r\n                                             <option value=\"2\" ",
					_wl_block99Bytes);
			out.print("2".equals(selectedAlarmLevel) ? "selected" : "");
			_writeText(response, out,
					">", _wl_block100Bytes);
			out.print(I18NM.getMessage("LABELS_2_WARNING"));
			_writeText(response, out,
					"</option>\r\n                                             <option value=\"1\" ",
					_wl_block101Bytes);
			out.print("1".equals(selectedAlarmLevel) ? "selected" : "");
			_writeText(response, out,
					">", _wl_block102Bytes);
			out.print(I18NM.getMessage("LABELS_1_NORMAL"));
			_writeText(response, out,
					"</option>\r\n                                           </select>\r\n                                        </td>\r\n                                </tr>\r\n                                ",
					_wl_block103Bytes);
			}
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">",
					_wl_block104Bytes);
			// Processing rules label this row as a measurement type; other rules label it as an
			// alarm type. getSelectedTypeString fills the value cell.
			out.print((mprBean.isProcessingFunction())?I18NM.getMessage("LABELS_MEASURMENT"):I18NM.getMessage("LABELS_ALARM"));
			_writeText(response, out,
					" ", _wl_block105Bytes);
			out.print(I18NM.getMessage("LABELS_TYPE2"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">",
					_wl_block106Bytes);
			out.print(mprBean.getSelectedTypeString());
			_writeText(response, out,
					"</td>\r\n                                </tr>\r\n\r\n                        </table>\r\n<!--End Summary Section -->\r\n\r\n                        <br>\r\n                        <table width=\"700\">\r\n                                <tr>\r\n                                        <td width=\"20%\"class=\"text_small_333333_bold\">",
					_wl_block107Bytes);
			out.print(I18NM.getMessage("LABELS_RULE_CONDITION"));
			_writeText(response, out,
					"</td>\r\n                               ", _wl_block108Bytes);
			// Each element of clauses is a String array whose first three entries are field,
			// condition and value. The display loop below reads exactly those three.
			Vector clauses = mprBean.getClauses();
      // "None" appears only in view mode when there are no clauses, no days of week and no time
      // intervals. Null days or intervals would throw on trim and end in the exception handler.
      if (mprBean.isViewMode() && clauses.size() == 0 &&
          mprBean.getDaysOfWeek().trim().length() == 0 &&
          mprBean.getTimeIntervals().trim().length() == 0)
      {
        // Written straight to out as a string rather than through _writeText, so it is always
        // encoded by the writer.
        out.write("<td class=\"text_small_black\">"+I18NM.getMessage("LABELS_NONE") + "</td>");
      }

			_writeText(response, out,
					"\r\n\r\n                                </tr>\r\n                        </table>\r\n\r\n                        <table width=\"700\">\r\n                                ",
					_wl_block109Bytes);
			// Outside add and edit mode the time zone is read-only text, and it is shown only when
			// a zone is set and at least one of days or intervals is non-empty. In add or edit
			// mode the select is always shown.
			if (!mprBean.isAddMode() && !mprBean.isEditMode()) {
				if (((mprBean.getDaysOfWeek().trim().length() > 0) ||
					(mprBean.getTimeIntervals().trim().length() > 0)) &&
					mprBean.getTimeZone().trim().length() > 0) { // when not in edit mode and daysofweek or timeintervals is not empty
			String display = mprBean.getTimeZone();
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">",
					_wl_block161Bytes);
			out.print(I18NM.getMessage("LABELS_TIME_ZONE"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">\r\n                                        ",
					_wl_block162Bytes);
			// htmlEncode escapes the zone before printing it, so a stored value containing markup
			// characters shows as text.
			out.print(htmlEncode(display));
			_writeText(response, out,
					"\r\n                                        </td>\r\n                                </tr>\r\n                                ",
					_wl_block163Bytes);
				}
			} else {
			// The options are matched by exact string. A stored "GMT-08:00" matches no option,
			// because the list uses "GMT-8:00", so nothing is marked and the browser shows
			// GMT-12:00. A null zone throws at the first comparison.
			String tz = mprBean.getTimeZone();
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">",
					_wl_block110Bytes);
			out.print(I18NM.getMessage("LABELS_TIME_ZONE"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">\r\n\r\n                                                <select name=\"timeZone\">\r\n                                                       \r\n                                                       <option value=\"GMT-12:00\" ",
					_wl_block111Bytes);
			// Each comparison prints "selected" or "" inside the option tag that the previous
			// block left open, as described at the time zone blocks.
			out.print(tz.equals("GMT-12:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-12:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-11:30\" ",
					_wl_block112Bytes);
			out.print(tz.equals("GMT-11:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-11:30</option>\r\n                                                       <option value=\"GMT-11:00\" ",
					_wl_block113Bytes);
			out.print(tz.equals("GMT-11:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-11:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-10:30\" ",
					_wl_block114Bytes);
			out.print(tz.equals("GMT-10:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-10:30</option>\r\n                                                       <option value=\"GMT-10:00\" ",
					_wl_block115Bytes);
			out.print(tz.equals("GMT-10:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-10:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-9:30\" ",
					_wl_block116Bytes);
			out.print(tz.equals("GMT-9:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-9:30</option>\r\n                                                       <option value=\"GMT-9:00\" ",
					_wl_block117Bytes);
			out.print(tz.equals("GMT-9:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-9:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-8:30\" ",
					_wl_block118Bytes);
			out.print(tz.equals("GMT-8:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-8:30</option>\r\n                                                       <option value=\"GMT-8:00\" ",
					_wl_block119Bytes);
			out.print(tz.equals("GMT-8:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-8:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-7:30\" ",
					_wl_block120Bytes);
			out.print(tz.equals("GMT-7:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-7:30</option>\r\n                                                       <option value=\"GMT-7:00\" ",
					_wl_block121Bytes);
			out.print(tz.equals("GMT-7:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-7:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-6:30\" ",
					_wl_block122Bytes);
			out.print(tz.equals("GMT-6:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-6:30</option>\r\n                                                       <option value=\"GMT-6:00\" ",
					_wl_block123Bytes);
			out.print(tz.equals("GMT-6:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-6:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-5:30\" ",
					_wl_block124Bytes);
			out.print(tz.equals("GMT-5:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-5:30</option>\r\n                                                       <option value=\"GMT-5:00\" ",
					_wl_block125Bytes);
			out.print(tz.equals("GMT-5:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-5:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-4:30\" ",
					_wl_block126Bytes);
			out.print(tz.equals("GMT-4:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-4:30</option>\r\n                                                       <option value=\"GMT-4:00\" ",
					_wl_block127Bytes);
			out.print(tz.equals("GMT-4:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-4:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-3:30\" ",
					_wl_block128Bytes);
			out.print(tz.equals("GMT-3:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-3:30</option>\r\n                                                       <option value=\"GMT-3:00\" ",
					_wl_block129Bytes);
			out.print(tz.equals("GMT-3:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-3:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-2:30\" ",
					_wl_block130Bytes);
			out.print(tz.equals("GMT-2:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-2:30</option>\r\n                                                       <option value=\"GMT-2:00\" ",
					_wl_block131Bytes);
			out.print(tz.equals("GMT-2:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-2:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-1:30\" ",
					_wl_block132Bytes);
			out.print(tz.equals("GMT-1:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-1:30</option>\r\n                                                       <option value=\"GMT-1:00\" ",
					_wl_block133Bytes);
			out.print(tz.equals("GMT-1:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-1:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT\"      ",
					_wl_block134Bytes);
			out.print(tz.equals("GMT")      ? "selected" : "");
			_writeText(response, out,
					">GMT</option>\r\n                                                       \r\n                                                       <option value=\"GMT+1:00\" ",
					_wl_block135Bytes);
			out.print(tz.equals("GMT+1:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+1:00</option>\r\n                                                       <option value=\"GMT+1:30\" ",
					_wl_block136Bytes);
			out.print(tz.equals("GMT+1:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+1:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+2:00\" ",
					_wl_block137Bytes);
			out.print(tz.equals("GMT+2:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+2:00</option>\r\n                                                       <option value=\"GMT+2:30\" ",
					_wl_block138Bytes);
			out.print(tz.equals("GMT+2:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+2:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+3:00\" ",
					_wl_block139Bytes);
			out.print(tz.equals("GMT+3:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+3:00</option>\r\n                                                       <option value=\"GMT+3:30\" ",
					_wl_block140Bytes);
			out.print(tz.equals("GMT+3:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+3:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+4:00\" ",
					_wl_block141Bytes);
			out.print(tz.equals("GMT+4:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+4:00</option>\r\n                                                       <option value=\"GMT+4:30\" ",
					_wl_block142Bytes);
			out.print(tz.equals("GMT+4:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+4:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+5:00\" ",
					_wl_block143Bytes);
			out.print(tz.equals("GMT+5:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+5:00</option>\r\n                                                       <option value=\"GMT+5:30\" ",
					_wl_block144Bytes);
			out.print(tz.equals("GMT+5:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+5:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+6:00\" ",
					_wl_block145Bytes);
			out.print(tz.equals("GMT+6:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+6:00</option>\r\n                                                       <option value=\"GMT+6:30\" ",
					_wl_block146Bytes);
			out.print(tz.equals("GMT+6:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+6:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+7:00\" ",
					_wl_block147Bytes);
			out.print(tz.equals("GMT+7:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+7:00</option>\r\n                                                       <option value=\"GMT+7:30\" ",
					_wl_block148Bytes);
			out.print(tz.equals("GMT+7:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+7:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+8:00\" ",
					_wl_block149Bytes);
			out.print(tz.equals("GMT+8:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+8:00</option>\r\n                                                       <option value=\"GMT+8:30\" ",
					_wl_block150Bytes);
			out.print(tz.equals("GMT+8:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+8:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+9:00\" ",
					_wl_block151Bytes);
			out.print(tz.equals("GMT+9:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+9:00</option>\r\n                                                       <option value=\"GMT+9:30\" ",
					_wl_block152Bytes);
			out.print(tz.equals("GMT+9:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+9:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+10:00\" ",
					_wl_block153Bytes);
			out.print(tz.equals("GMT+10:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+10:00</option>\r\n                                                       <option value=\"GMT+10:30\" ",
					_wl_block154Bytes);
			out.print(tz.equals("GMT+10:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+10:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+11:00\" ",
					_wl_block155Bytes);
			out.print(tz.equals("GMT+11:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+11:00</option>\r\n                                                       <option value=\"GMT+11:30\" ",
					_wl_block156Bytes);
			out.print(tz.equals("GMT+11:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+11:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+12:00\" ",
					_wl_block157Bytes);
			out.print(tz.equals("GMT+12:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+12:00</option>\r\n                                                       <option value=\"GMT+12:30\" ",
					_wl_block158Bytes);
			out.print(tz.equals("GMT+12:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+12:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+13:00\" ",
					_wl_block159Bytes);
			out.print(tz.equals("GMT+13:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+13:00</option>\r\n                                                </select>\r\n                                                \r\n                                        \r\n                                        </td>\r\n                                </tr>\r\n                                ",
					_wl_block160Bytes);
			}
			_writeText(response, out,
					"\r\n                                ", _wl_block164Bytes);
			// Days of week follow the same split. Outside add and edit mode they show as escaped
			// text only when non-empty. In add or edit mode the hidden field and seven checkboxes
			// are written, and timezoneupdate rebuilds the hidden value from the checkboxes on
			// submit.
			if (!mprBean.isAddMode() && !mprBean.isEditMode()) {
				if ((mprBean.getDaysOfWeek().trim().length() > 0)) { // when not in edit mode and daysofweek is not empty
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">",
					_wl_block182Bytes);
			out.print(I18NM.getMessage("LABELS_DAYS_OF_WEEK"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">\r\n                                        ",
					_wl_block183Bytes);
			out.print(htmlEncode(mprBean.getDaysOfWeek()));
			_writeText(response, out,
					"\r\n                                        </td>\r\n                                </tr>\r\n                                ",
					_wl_block184Bytes);
				}
			}
			else {
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">",
					_wl_block165Bytes);
			out.print(I18NM.getMessage("LABELS_DAYS_OF_WEEK"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">\r\n                                        <!--<input type=\"text\" class=\"input_text\" size=\"50\" name=\"daysOfWeek\" value=\"",
					_wl_block166Bytes);
			// The raw days string is escaped and placed inside an HTML comment, so it appears in
			// the page source but is not posted.
			out.print(htmlEncode(mprBean.getDaysOfWeek()));
			_writeText(response, out,
					"\"/>-->\r\n                                        <input type=\"hidden\" name=\"daysOfWeek\" />\r\n                                        \r\n                                        <INPUT TYPE=CHECKBOX NAME=\"monday\" ",
					_wl_block167Bytes);
			// checkInDayOfWeek matches the lowercase three-letter codes that timezoneupdate
			// writes, so a stored "mon,fri" ticks Monday and Friday.
			out.print(checkInDayOfWeek(mprBean.getDaysOfWeek(), "mon"));
			_writeText(response, out,
					"    >       ", _wl_block168Bytes);
			out.print(I18NM.getMessage("LABELS_MON"));
			_writeText(response, out,
					" </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"tuesday\" ",
					_wl_block169Bytes);
			out.print(checkInDayOfWeek(mprBean.getDaysOfWeek(), "tue"));
			_writeText(response, out,
					"   >       ", _wl_block170Bytes);
			out.print(I18NM.getMessage("LABELS_TUE"));
			_writeText(response, out,
					" </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"wednesday\" ",
					_wl_block171Bytes);
			out.print(checkInDayOfWeek(mprBean.getDaysOfWeek(), "wed"));
			_writeText(response, out,
					" >       ", _wl_block172Bytes);
			out.print(I18NM.getMessage("LABELS_WED"));
			_writeText(response, out,
					" </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"thursday\" ",
					_wl_block173Bytes);
			out.print(checkInDayOfWeek(mprBean.getDaysOfWeek(), "thu"));
			_writeText(response, out,
					"  >       ", _wl_block174Bytes);
			out.print(I18NM.getMessage("LABELS_THU"));
			_writeText(response, out,
					" </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"friday\" ",
					_wl_block175Bytes);
			out.print(checkInDayOfWeek(mprBean.getDaysOfWeek(), "fri"));
			_writeText(response, out,
					"    >       ", _wl_block176Bytes);
			out.print(I18NM.getMessage("LABELS_FRI"));
			_writeText(response, out,
					" </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"saturday\" ",
					_wl_block177Bytes);
			out.print(checkInDayOfWeek(mprBean.getDaysOfWeek(), "sat"));
			_writeText(response, out,
					"  >       ", _wl_block178Bytes);
			out.print(I18NM.getMessage("LABELS_SAT"));
			_writeText(response, out,
					" </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"sunday\" ",
					_wl_block179Bytes);
			out.print(checkInDayOfWeek(mprBean.getDaysOfWeek(), "sun"));
			_writeText(response, out,
					"    >       ", _wl_block180Bytes);
			out.print(I18NM.getMessage("LABELS_SUN"));
			_writeText(response, out,
					" </INPUT>\r\n                                        \r\n                                        </td>\r\n                                </tr>\r\n                                ",
					_wl_block181Bytes);
			}
			_writeText(response, out,
					"\r\n                                ", _wl_block185Bytes);
			// Time intervals use the same split: read-only text when not empty, or six text boxes
			// for add and edit, joined by timezoneupdate into the hidden timeIntervals field.
			if (!mprBean.isAddMode() && !mprBean.isEditMode()) {
				if (mprBean.getTimeIntervals().trim().length() > 0) {
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">",
					_wl_block196Bytes);
			out.print(I18NM.getMessage("LABELS_TIME_INTERVALS"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">\r\n\t\t\t\t\t\t\t\t\t       ",
					_wl_block197Bytes);
			out.print(htmlEncode(mprBean.getTimeIntervals()));
			_writeText(response, out,
					"\r\n                                        </td>\r\n                                </tr>\r\n                                ",
					_wl_block198Bytes);
				}
			} else {
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">",
					_wl_block186Bytes);
			out.print(I18NM.getMessage("LABELS_TIME_INTERVALS"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">\r\n                                        \r\n                                        <input type=\"hidden\" name=\"timeIntervals\"/>\r\n                                        ",
					_wl_block187Bytes);
			// A null stored interval becomes "", which makes the first nextToken throw and blanks
			// every box.
			String input = mprBean.getTimeIntervals();
			if (input == null) {
				input = "" ;
			}
			StringTokenizer tokenizer = null ;
			String start_time_hh ;
			String start_time_mm ; 
			String start_time_ss ;
			String end_time_hh ;
			String end_time_mm ;
			String end_time_ss ;
			try { 
				// Splits on both ':' and '-'. "08:00:00-17:30:00" gives 08, 00, 00, 17, 30, 00.
				// Commas are not delimiters, so for "08:00:00-09:00:00,10:00:00-11:00:00" the
				// sixth token is "00,10" and later tokens are ignored.
				tokenizer = new StringTokenizer( input , ":-" ) ;
				start_time_hh = tokenizer.nextToken();
				start_time_mm = tokenizer.nextToken();
				start_time_ss = tokenizer.nextToken();
				end_time_hh = tokenizer.nextToken();
				end_time_mm = tokenizer.nextToken();
				// Fewer than six tokens means the catch below blanks all six boxes, not only the
				// missing ones. A stored single space, as changeAction posts for an empty
				// schedule, yields one token " " and then fails, so all six boxes start empty.
				end_time_ss = tokenizer.nextToken();
			} catch ( NoSuchElementException noSuchElementEx ) {	
				start_time_hh = "" ;
				start_time_mm = "" ;
				start_time_ss = "" ;
				end_time_hh = "" ;
				end_time_mm = "" ;
				end_time_ss = "" ;
			}
			_writeText(response, out,
					"\r\n                                        ", _wl_block188Bytes);
			out.print(I18NM.getMessage("MSG_START_TIME_END_TIME"));
			_writeText(response, out,
					" <br>\r\n                                        <input type=\"text\" class=\"input_text\" name=\"start_time_hh\" size=\"2\" value=\"",
					_wl_block189Bytes);
			// Each part is escaped before it goes into a value attribute.
			out.print(htmlEncode(start_time_hh));
			_writeText(response, out,
					"\"/>:\r\n                                        <input type=\"text\" class=\"input_text\" name=\"start_time_mm\" size=\"2\" value=\"",
					_wl_block190Bytes);
			out.print(htmlEncode(start_time_mm));
			_writeText(response, out,
					"\"/>:\r\n                                        <input type=\"text\" class=\"input_text\" name=\"start_time_ss\" size=\"2\" value=\"",
					_wl_block191Bytes);
			out.print(htmlEncode(start_time_ss));
			_writeText(response, out,
					"\"/>--\r\n                                        <input type=\"text\" class=\"input_text\" name=\"end_time_hh\" size=\"2\"  value=\"",
					_wl_block192Bytes);
			out.print(htmlEncode(end_time_hh));
			_writeText(response, out,
					"\"/>:\r\n\t\t\t\t\t<input type=\"text\" class=\"input_text\" name=\"end_time_mm\" size=\"2\"  value=\"",
					_wl_block193Bytes);
			out.print(htmlEncode(end_time_mm));
			_writeText(response, out,
					"\"/>:\r\n                                        <input type=\"text\" class=\"input_text\" name=\"end_time_ss\" size=\"2\"  value=\"",
					_wl_block194Bytes);
			out.print(htmlEncode(end_time_ss));
			_writeText(response, out,
					"\"/> (hh:mm:ss-hh:mm:ss)<br>\r\n                                        \r\n                                        </td>\r\n                                </tr>\r\n                                ",
					_wl_block195Bytes);
			}
			_writeText(response, out,
					"\r\n                        </table>\r\n\r\n                        <table frame=\"border\" bordercolorlight=\"#999999\" bordercolordark=\"white\" cellpadding=\"2\" cellspacing=\"0\" width=\"700\">\r\n\r\n<!-- START DISPLAY SELECTED CONDITIONS -->\r\n        ",
					_wl_block199Bytes);
			// The clause rows are collected in one buffer and printed by a single println further
			// down. With no clauses the buffer stays empty and only a line break is written.
			StringBuffer buf = new StringBuffer();
			if (clauses.size() > 0) {
			_writeText(response, out,
					"\r\n              <tr>\r\n                                <td class=\"column_header\">",
					_wl_block200Bytes);
			out.print(I18NM.getMessage("LABELS_FIELD"));
			_writeText(response, out,
					"</td>\r\n                                <td class=\"column_header\">",
					_wl_block201Bytes);
			out.print(I18NM.getMessage("LABELS_CONDITION"));
			_writeText(response, out,
					"</td>\r\n                                <td class=\"column_header\">",
					_wl_block202Bytes);
			out.print(I18NM.getMessage("LABELS_VALUE"));
			_writeText(response, out,
					"</td>\r\n                        ", _wl_block203Bytes);
			// The Remove column header appears only outside view mode, matching the checkbox cell
			// added to each row below.
			if (!mprBean.isViewMode()) {
			_writeText(response, out,
					"\r\n                                <td class=\"column_header\">",
					_wl_block204Bytes);
			out.print(I18NM.getMessage("LABELS_REMOVE"));
			_writeText(response, out,
					"</td>\r\n                        ", _wl_block205Bytes);
			}
			_writeText(response, out,
					"\r\n                          </tr>\r\n        ", _wl_block206Bytes);
			for (int i = 0; i < clauses.size(); i++) {
				String values[] = (String[]) clauses.elementAt(i);
				// Field and condition go through htmlEncode, while the value has only its angle
				// brackets replaced. Each row is followed by a newline.
				buf
						.append("<tr>")
						.append(
								"<td align=\"center\" class=\"text_small_black\">")
						.append(htmlEncode(values[0])).append("</td>").append(
								"<td align=\"center\" class=\"text_small_black\">")
						.append(htmlEncode(values[1])).append("</td>").append(
								"<td align=\"center\" class=\"text_small_black\">")
						.append(values[2].replaceAll("<", "&lt;").replaceAll(
								">", "&gt;")).append("</td>");
				// Each checkbox's value is the clause's index in the Vector, which is what
				// doRemove collects and posts in removeClauses.
				if (!mprBean.isViewMode()) {
					buf
							.append("<td align=\"center\"><input type=\"checkbox\" name=\"row\"")
							.append(" value=\"").append(i).append("\">")
							.append("</td>");
				}
				buf.append("</tr>").append("\n");
			}
			// The Remove button passes getClauseSize to doRemove. doRemove treats a size of 1 as a
			// single checkbox and larger sizes as an array, so that size needs to match the number
			// of row checkboxes written above.
			if (!mprBean.isViewMode()) {
				buf
						.append("<tr>")
						.append("<td colspan=\"4\" align=\"right\">")
						.append("<input type=\"button\" ")
						.append(" class=\"input_button\" ")
						.append(
								new StringBuffer().append(" name=\"Remove\" value=\"").append(I18NM.getMessage("BTN_REMOVE")).append(
										"\" ").toString()).append(
								" onClick=\"doRemove('").append(
								mprBean.getClauseSize()).append(
								"')\"></td>").append("</tr>").append("\n");
			}
			}
				// Prints the whole clause table at once, after the fixed header blocks.
				out.println(buf.toString());
			_writeText(response, out,
					"\r\n<!-- END DISPLAY SELECTED CONDITIONS -->\r\n\r\n<!-- START ADD CONDITION -->\r\n",
					_wl_block207Bytes);
			// The add-condition row, with its field select, condition select, value input and Add
			// button, is written only outside view mode.
			if (!mprBean.isViewMode()) {
			_writeText(response, out,
					"\r\n                         <tr><td colspan=\"4\" align=\"left\" class=\"table_header\"><font class=\"text_10px\">",
					_wl_block208Bytes);
			out.print(I18NM.getMessage("LABELS_ADD_NEW_EXPRESSION"));
			_writeText(response, out,
					"</font></td></tr>\r\n\r\n                          <tr>\r\n                                <td align=\"center\"><select name=\"field\" onchange=\"checkExpr(this.selectedIndex)\">\r\n        ",
					_wl_block209Bytes);
			String ofType = mprBean.getOfType();
			// "asdf" is passed as given, together with the bean's ofType. Each returned id becomes
			// both the value and the text of one field option.
			Vector varIds = mprBean.getAllVariableIds ("asdf",ofType);
			Enumeration enumeration = varIds.elements();
			while (enumeration.hasMoreElements()) {
				String id = (String) enumeration.nextElement();
				if (mprBean.isAlertFunction()) {
					// For alert functions, '@' in an id is shown and posted as '.', so "a@b"
					// becomes "a.b".
					id = id.replace('@','.');
				}
			_writeText(response, out,
					"\r\n                                                <option value=\"",
					_wl_block210Bytes);
			out.print(id);
			_writeText(response, out,
					"\">", _wl_block211Bytes);
			out.print(id);
			_writeText(response, out,
					"</option>\r\n        ", _wl_block212Bytes);
			}
			_writeText(response, out,
					"\r\n                                        </select>\r\n                                </td>\r\n                                <td align=\"center\"><select name=\"condition\">\r\n        ",
					_wl_block213Bytes);
			// Condition options carry no value attribute, so the posted value equals the option
			// text, which changeAction reads in any case.
			String conditions[] = mprBean.getConditions();
			for (int i = 0; i < conditions.length; i++) {
			_writeText(response, out,
					"\r\n                                                <option>",
					_wl_block214Bytes);
			out.print(conditions[i]);
			_writeText(response, out,
					"</option>\r\n        ", _wl_block215Bytes);
			}
			_writeText(response, out,
					"\r\n                                        </select>\r\n                                </td>\r\n                                <td align=\"center\"><input type=\"text\" class=\"input_text\" name=\"theValue\" size=\"45\" maxSize=\"60\" value=\"\" id=\"input_service_condition\">\r\n                               \t\t<a href=\"javascript:;\" \r\n                     \t\t\t  \t\tonClick=\"openBrWindow('ShowServices.jsp?show=all','Services', 'scrollbars=yes,width:400, height:500')\" id=\"select_service_index\">\r\n                    \t\t\t\t<img src=\"../images/img_btn_magnify.gif\" width=\"14\" height=\"14\" border=\"0\" alt=\"",
					_wl_block216Bytes);
			out.print(I18NM.getMessage("LABELS_SELECT_SERVICES"));
			_writeText(response, out,
					"\"\r\n\t\t\t\t\t\t\t\t     \ttitle=\"", _wl_block217Bytes);
			out.print(I18NM.getMessage("LABELS_SELECT_SERVICES"));
			_writeText(response, out,
					"\" id=\"select_service_image\"/>\r\n\t\t\t\t\t\t\t   \t\t</a>\r\n                                </td>\r\n                                <td align=\"center\">\r\n\t\t\t\t\t\t\t\t        <input type=\"hidden\" name=\"hiddenAdd\"/>\r\n                                        <input type=\"button\" name=\"add\" value=\"",
					_wl_block218Bytes);
			out.print(I18NM.getMessage("BTN_ADD"));
			_writeText(response, out,
					"\" onClick=\"this.form.hiddenAdd.value='Add';", _wl_block219Bytes);
			// In add or edit mode, Add first runs timezoneupdate so that the hidden daysOfWeek and
			// timeIntervals fields carry the current checkbox and time box values when the page
			// reposts to itself.
			out.print(mprBean.isAddMode() || mprBean.isEditMode() ? "timezoneupdate();" : "");
			_writeText(response, out,
					" changeAction(this.form.hiddenAdd)\" class=\"input_button\">\r\n                                </td>\r\n                          </tr>\r\n",
					_wl_block220Bytes);
			}
			_writeText(response, out,
					"\r\n<!-- END ADD CONDITION -->\r\n                        </table>\r\n        <!-- Start Expression section -->\r\n",
					_wl_block221Bytes);
			// The raw formatted expression is shown only when the request has a debug parameter,
			// with any value.
			if (    request.getParameter("debug") != null  )
			{
			_writeText(response, out,
					"\r\n                        <br>\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" align=\"left\" width=\"700\">",
					_wl_block222Bytes);
			out.print(I18NM.getMessage("LABELS_EXPRESSION"));
			_writeText(response, out,
					"</td>\r\n\r\n                                </tr>\r\n                                <tr>\r\n                                        <td  align=\"left\">\r\n                                        <textarea rows=\"15\" cols=\"60\" name=\"expression\">",
					_wl_block223Bytes);
			out.print(mprBean.getFormattedExpression().replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
			_writeText(response, out,
					"</textarea></td>\r\n                                </tr>\r\n                        </table>\r\n",
					_wl_block224Bytes);
}
			_writeText(response, out,
					"\r\n        <!-- End Expression section -->\r\n                        <br>\r\n                        <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                                ",
					_wl_block225Bytes);
			// Back appears only in add mode. Next/Save appears in add or edit mode, and also in
			// view mode for alert rules not of type 7. Cancel appears only in add or edit mode,
			// and OK only in view mode.
			if (mprBean.isAddMode()) {
			_writeText(response, out,
					"\r\n                                        <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"hiddenBack\" />\r\n                                                <input class=\"input_button\" type=\"button\" value=\"",
					_wl_block226Bytes);
			out.print(I18NM.getMessage("BTN_BACK"));
			_writeText(response, out,
					"\" onClick=\"this.form.hiddenBack.value='Back';changeAction(this.form.hiddenBack)\" class=\"input_button\"></td>\r\n                                ",
					_wl_block227Bytes);
			}
			_writeText(response, out,
					"\r\n                            ", _wl_block228Bytes);
			if (mprBean.isAddMode() || mprBean.isEditMode() || (mprBean.isViewMode() && mprBean.isAlertFunction() && (7 != mprBean.getRuleType()) )) {
			_writeText(response, out,
					"\r\n                                        <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t\t\t<input type=\"hidden\" name=\"hiddenNextSave\" value=\"",
					_wl_block229Bytes);
			// The hidden value is the English word that changeAction compares, "Next" for alert
			// rules not of type 7 and "Save" otherwise. The localized label is printed separately
			// below.
			out.print(mprBean.isAlertFunction() && (7 != mprBean.getRuleType()) ? "Next" : "Save");
			_writeText(response, out,
					"\" />\r\n                                                <input class=\"input_button\" type=\"button\"\r\n                                                       value=\"",
					_wl_block230Bytes);
			out.print(mprBean.isAlertFunction() && (7 != mprBean.getRuleType()) ? I18NM.getMessage("BTN_NEXT") : I18NM.getMessage("BTN_SAVE"));
			_writeText(response, out,
					"\"\r\n                                                       onClick=\"",
					_wl_block231Bytes);
			// timezoneupdate runs before changeAction only in add or edit mode, because only those
			// modes write the checkboxes and time boxes it reads.
			out.print(mprBean.isAddMode() || mprBean.isEditMode() ? "timezoneupdate();" : "");
			_writeText(response, out,
					"changeAction(this.form.hiddenNextSave)\" class=\"input_button\"></td>\r\n                                    ",
					_wl_block232Bytes);
			if (mprBean.isAddMode() || mprBean.isEditMode()) {
			_writeText(response, out,
					"\r\n                                        <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"hiddenCancel\" />\r\n                                                <input class=\"input_button\" type=\"button\" value=\"",
					_wl_block233Bytes);
			out.print(I18NM.getMessage("BTN_CANCEL"));
			_writeText(response, out,
					"\" onClick=\"this.form.hiddenCancel.value='Cancel';changeAction(this.form.hiddenCancel)\" class=\"input_button\"></td>\r\n                                    ",
					_wl_block234Bytes);
			}
			}
			// "OK" matches none of changeAction's branches, so the form is submitted with its
			// action unchanged (MPRControl.jsp) and the empty nextUrl it started with.
			if (mprBean.isViewMode()) {
			_writeText(response, out,
					"\r\n                                        <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"hiddenOK\" />\r\n                                                <input class=\"input_button\" type=\"button\" value=\"",
					_wl_block235Bytes);
			out.print(I18NM.getMessage("BTN_OK"));
			_writeText(response, out,
					"\" onClick=\"this.form.hiddenOK.value='OK';changeAction(this.form.hiddenOK)\" class=\"input_button\"></td>\r\n                            ",
					_wl_block236Bytes);
			}
			// Closes the form, the layout tables and the document.
			_writeText(response, out,
					"\r\n                                        </tr>\r\n             </table>\r\n</form>\r\n             <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n",
					_wl_block237Bytes);
		} catch (Throwable e) {

			// Before reporting, pops any nested body writers until out is the page's own writer
			// again, so the error output goes to the response and not into a leftover body buffer.
			while ((out != null) && (out != originalOut)) {
				out = pageContext.popBody();
			}

			((PageContextImpl) pageContext)
					.handlePageException(e);
		}
	}

	/**
	 * Escapes the five HTML-special characters for text and attribute values. For example, a<b &
	 * "c" becomes a&lt;b &amp; &quot;c&quot;. A null input returns null, which out.print writes as
	 * the text "null".
	 */
	private static String htmlEncode(String s) {
		if (s == null) {
			return null;
		}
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

    // Byte forms of the text blocks that _jspService writes with their text inline.
    private static final byte[] _wl_block30Bytes = _getBytes("\";\r\n } \r\n else if(theButton.value == \"Next\" || theButton.value == \"Save\") \r\n {\r\n\tif (theForm.timeZone!=null && theForm.timeZone.value==\"\") theForm.timeZone.value=\" \";\r\n\tif (theForm.daysOfWeek!=null && theForm.daysOfWeek.value==\"\") theForm.daysOfWeek.value=\" \";\r\n\tif (theForm.timeIntervals!=null && theForm.timeIntervals.value==\"\") theForm.timeIntervals.value=\" \";\r\n\tif(theForm.daysOfWeek != null && theForm.timeIntervals != null)\r\n\t{\r\n\t   if (checkTimeFields(theForm.daysOfWeek.value, theForm.timeIntervals.value)==false) return false;\r\n\t}\r\n\r\n");
    /**
     * Script text for the Back and Add branches of changeAction. It stops just before the first
     * backtick separator of the clause expression.
     */
    private static final byte[] _wl_block36Bytes = _getBytes("\r\n } else if(theButton.value == \"Back\") {\r\n        theForm.nextUrl.value = \"MPRType.jsp\";\r\n } \r\n else\r\n if( theButton.value == \"Add\")\r\n {\r\n         theForm.nextUrl.value = \"MPRExpression.jsp\";\r\n         theForm.clause.value = theField.options[theField.selectedIndex].text\r\n                + \"");
    /**
     * Ends the clause expression, submits the form, and opens doRemove up to the separator placed
     * between the collected row indices.
     */
    private static final byte[] _wl_block38Bytes = _getBytes("\"\r\n                + theValue.value;\r\n }\r\n\r\n  theForm.submit()\r\n}\r\nfunction doRemove(size) {\r\n  var theForm = document.forms[0];\r\n  var toDelete = \"\";\r\n  var moreThanOne = false;\r\n\r\n  if (size == 1 && theForm.row.checked)\r\n        toDelete = 0;\r\n  else if (size >0){\r\n        //when than one check boxes\r\n          for (i=0; i< theForm.row.length; i++) {\r\n                if (theForm.row[i].checked) {\r\n                        if (moreThanOne)\r\n                                toDelete = toDelete + \"");
    /**
     * Rest of doRemove, which clears the clause field so that removing rows never adds a clause at
     * the same time, then the start of doEnable up to the first mail alert message.
     */
    private static final byte[] _wl_block39Bytes = _getBytes("\"\r\n                        else\r\n                                moreThanOne = true;\r\n                        toDelete = toDelete\r\n                                + theForm.row[i].value;\r\n                }\r\n          }\r\n  }\r\n  theForm.removeClauses.value = toDelete;\r\n  theForm.nextUrl.value = \"MPRExpression.jsp\";\r\n\r\n  //Ensure that we are not adding a new clause as well\r\n  theForm.clause.value = \"\";\r\n\r\n  theForm.submit();\r\n}\r\n\r\nfunction doEnable(theElement) {\r\n        var theForm = document.forms[0];\r\n        if (theElement.checked) {\r\n          if (theForm.mailOk !=null && theForm.mailOk.value == \"false\") {\r\n            alert(\"");
    /**
     * Ends doEnable, setting the hidden enabled field to "true" or "false", then opens
     * checkTimeFields. It walks the comma-separated days, checking each token or each side of a
     * dash, then the comma-separated intervals, where a blank token passes and a token without a
     * dash raises the alert.
     */
    private static final byte[] _wl_block43Bytes = _getBytes("\");\r\n            return false;\r\n          }\r\n          theForm.enabled.value = \"true\";\r\n        } else {\r\n          theForm.enabled.value = \"false\";\r\n        }\r\n}\r\n\r\nfunction checkTimeFields(daysOfWeekStr, timeIntervalsStr) {\r\n    //check daysOfWeekStr\r\n    var token;\r\n    var start = 0;\r\n    var end = daysOfWeekStr.indexOf(\",\");\r\n    var indexOfDash;\r\n    var done = false;\r\n    while (!done) {\r\n        if (end < 0)\r\n            token = daysOfWeekStr.substring(start);\r\n        else\r\n            token = daysOfWeekStr.substring(start, end);\r\n        indexOfDash = token.indexOf(\"-\");\r\n        if (indexOfDash < 0) {\r\n            if (checkDayOfWeek(token)==false) return false;\r\n        }\r\n        else {\r\n            if (checkDayOfWeek(token.substring(0, indexOfDash))==false) return false;\r\n            if (checkDayOfWeek(token.substring(indexOfDash+1))==false) return false;\r\n        }\r\n        if (end < 0)\r\n            done = true;\r\n        start = end+1;\r\n        end = daysOfWeekStr.indexOf(\",\", start);\r\n    }\r\n\r\n    //check timeIntervalsStr\r\n    start = 0;\r\n    end = timeIntervalsStr.indexOf(\",\");\r\n    done = false;\r\n    while (!done) {\r\n        if (end < 0)\r\n            token = timeIntervalsStr.substring(start);\r\n        else\r\n            token = timeIntervalsStr.substring(start, end);\r\n        indexOfDash = token.indexOf(\"-\");\r\n        if (indexOfDash < 0) {\r\n            if (trim(token) != \"\") {\r\n                alert (\"");
    /**
     * Rest of checkTimeFields, which checks both sides of each interval with checkTime, and
     * checkDayOfWeek, which accepts an empty token and otherwise requires one of the seven day
     * prefixes before alerting.
     */
    private static final byte[] _wl_block44Bytes = _getBytes("\"+token);\r\n                return false;\r\n            }\r\n        }\r\n        else {\r\n            if (checkTime(token.substring(0, indexOfDash))==false) return false;\r\n            if (checkTime(token.substring(indexOfDash+1))==false) return false;\r\n        }\r\n        if (end < 0)\r\n            done = true;\r\n        start = end+1;\r\n        end = timeIntervalsStr.indexOf(\",\", start);\r\n    }\r\n\r\n    return true;\r\n}\r\nfunction checkDayOfWeek(token) {\r\n    var dayStr = trim(token.toLowerCase());\r\n    if (dayStr == \"\")\r\n        return true;\r\n    if (dayStr.indexOf(\"sun\") != 0 &&\r\n        dayStr.indexOf(\"mon\") != 0 &&\r\n        dayStr.indexOf(\"tue\") != 0 &&\r\n        dayStr.indexOf(\"wed\") != 0 &&\r\n        dayStr.indexOf(\"thu\") != 0 &&\r\n        dayStr.indexOf(\"fri\") != 0 &&\r\n        dayStr.indexOf(\"sat\") != 0) {\r\n        alert(\"");
    /**
     * checkTime trims the token and tests it against the hour, minute and second pattern. This
     * block stops inside the alert call, where the localized time-of-day message is printed.
     */
    private static final byte[] _wl_block45Bytes = _getBytes("\"+token);\r\n        return false;\r\n    }\r\n    return true;\r\n}\r\nfunction checkTime(token) {\r\n    token = trim(token);\r\n    var ok = /^([01]?[0-9]|[2][0-3])(:[0-5][0-9])?(:[0-5][0-9])?$/.test(token);\r\n    if (!ok)\r\n        alert (\"");
}
