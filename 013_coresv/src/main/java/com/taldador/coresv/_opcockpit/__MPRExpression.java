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

public final class __MPRExpression extends JspBase implements StaleIndicator
{
	String format_DateTime(Date date, int dateStyle, Localizer I18NM)
    {
        // Date and time are formatted in the Localizer's locale rather than the server default.
        OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,I18NM.getLocale());
        return dateFormat.format(date);
    }
    public String format(String globalizedMsg, Object args[])
    {
    	// A single quote starts a quoted section in MessageFormat, so an unmatched one would hide
    	// the placeholders after it. For example, "Don't {0}" would come out as "Dont {0}". Quotes
    	// are masked as &apos; for formatting and restored afterwards. Any "&apos;" already
    	// present in the message or in the arguments also comes out as a plain quote.
    	globalizedMsg = globalizedMsg.replaceAll("\'","&apos;");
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
        Locale locale = request.getLocale();
        java.io.File file = new java.io.File(url);
        String fileName = file.getName();
        // If the url has no parent directory, getParentFile returns null. The exception is caught
        // below and the url is returned unchanged.
        String filePath = file.getParentFile().getPath(); 
        // Construct a String with the locale directory inserted before the file name.
        String newFileName = new String(filePath + "/" + locale.toString() + "/" + fileName).replace('\\', '/');
        
        // Backslash is an escape sequence, and may be dropped from the string when 
        // used in a character constant.  So to specify a backslash character one 
        // must use a double backslash.
        if(ctxt.getResourceAsStream(newFileName)==null)
         {
           newFileName = new String(filePath+"/"
                                    +locale.getLanguage()+"_"+locale.getCountry()+"/"+fileName).replace('\\', '/');
           if(ctxt.getResourceAsStream(newFileName)==null)
           {
              newFileName = new String(filePath+"/"+locale.getLanguage()+"/"+fileName).replace('\\', '/');
              // No localized copy exists, so the original url is kept.
              if(ctxt.getResourceAsStream(newFileName)==null) newFileName=null;
           }
         }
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
        String filePath = file.getParentFile().getPath(); 
        // Construct a String with the locale added before the file extension

        String newFileName = new String(filePath  + "/" + fileName.substring(0, fileName.lastIndexOf('.')) +
                                       "_" + locale.toString() + "." + fileName.substring(fileName.lastIndexOf('.')+1, fileName.length())).replace('\\', '/');
        if(ctxt.getResourceAsStream(newFileName) == null)
         {
           newFileName = new String(filePath  + "/" + fileName.substring(0, fileName.lastIndexOf('.')) +
                                       "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + fileName.substring(fileName.lastIndexOf('.')+1, fileName.length())).replace('\\', '/');
           if(ctxt.getResourceAsStream(newFileName) == null)
           {
              newFileName = new String(filePath  + "/" + fileName.substring(0, fileName.lastIndexOf('.')) +
                                       "_" + locale.getLanguage() + "." + fileName.substring(fileName.lastIndexOf('.')+1, fileName.length())).replace('\\', '/');
              if(ctxt.getResourceAsStream(newFileName)==null) newFileName=null;
           }
         }
         if(newFileName!=null) urlTemp = newFileName;
      }
      catch(Exception e)
      {
       // Could not  find the url return it as it is back.
      }
      return urlTemp;
    }
    final String createGlobalizedMessage(String message,Localizer I18NM)
    {
        return createGlobalizedMessage(message,"MSG_",I18NM);
    }
    
    final String createGlobalizedMessage(String message,String prefix,Localizer I18NM)
    {
        try
        {
            // For example, "Start Time" becomes the key "MSG_START_TIME". A missing key or null
            // message falls into the catch and returns the message text as given.
            String messageNumber = prefix+message.replace(' ','_').toUpperCase();
            return I18NM.getMessage(messageNumber);
        }
        catch(Exception e) { return message; }
    }    
    final String[] splitStepName(String stepName)
    {
        // An empty name makes charAt throw. getGlobalizedStepName catches that and returns the
        // name unchanged.
        int i = stepName.length()-1;
        // A name without trailing digits has nothing to split, and null tells the caller to
        // translate the whole name.
        if(!Character.isDigit(stepName.charAt(i)))
            return null;
        // Walk back over the trailing digits.
        for(; i>=0 && (Character.isDigit(stepName.charAt(i)));i--);
        // For example, "Step12" gives {"Step", "12"}, and an all-digit "123" gives {"", "123"}.
        String[] returnName = new String[2];
        returnName[0] = stepName.substring(0,i+1);
        returnName[1] = stepName.substring(i+1);
        return returnName;
    }
    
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
    private String checkInDayOfWeek(String daysOfWeek,String whichDay)
    {
        if(daysOfWeek==null || daysOfWeek.length()<=0)
            return "";
        // This is a substring match, so "mon,wed" with "wed" yields "CHECKED". The result is meant
        // to be placed inside a checkbox tag.
        return (daysOfWeek.indexOf(whichDay)!=-1)
            ? "CHECKED"
            : "";
    }
    
  public boolean _isStale() {
    // The cast assumes the servlet context implements StaleChecker.
    StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
    File f = null;

    long lastModWhenBuilt = 0;

    // Returns true as soon as the page or either included file is reported stale, so the order of
    // the checks does not change the result.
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
   * These checks mirror _isStale for callers that have a StaleChecker but no servlet instance.
   * Both lists must name the same resources.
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

  private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
		throws IOException 
  {
	// Pre-encoded bytes are written only while they are valid for the response. That means every
	// block encoded without error and the response charset is still UTF-8. Otherwise the string is
	// printed so the writer encodes it with the current charset. The cast assumes the writer is a
	// ByteWriter.
	if(_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp))
		((ByteWriter)out).write(blockBytes, block);
	else
		out.print(block);
   }
  
   private static boolean _hasEncodingChanged(ServletResponse rsp)
   {
	String originalEncodingLocal = "UTF-8";
	// The comparison is exact and case-sensitive, so "utf-8" or a null charset counts as changed
	// and forces the slower print path.
	if(originalEncodingLocal.equals(rsp.getCharacterEncoding()))
		return false;
	return true;
   }
   /**
    * This flag must stay declared above every _getBytes call. Static initializers run in source
    * order, so an initializer placed later would reset to true a false value that an earlier
    * _getBytes failure had already set.
    */
   private static boolean _WL_ENCODED_BYTES_OK = true;
  private static final String _WL_ORIGINAL_ENCODING = "UTF-8";
  private static final String _wl_block0 = "\r\n\r\n<HTML>\r\n<HEAD>\r\n";
  private static byte[] _getBytes(String block) {
	  try {
  		return block.getBytes(_WL_ORIGINAL_ENCODING);
  	  }catch(UnsupportedEncodingException u) {
		// Once false, this stays false for the life of the class, and every block is then printed
		// as text.
		_WL_ENCODED_BYTES_OK = false;
  		return null;
  	  }
  	}
  /**
   * Each byte array is derived from its string when the class loads, so changing a block's text
   * updates both. Each pair must stay together.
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
   * This block ends inside an open href attribute. Whatever is written between it and the next
   * block becomes the stylesheet URL, and the next block closes the quote.
   */
  private static final String _wl_block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);

  private static final String _wl_block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);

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
   * This block ends inside an open JavaScript string literal, so the output that follows continues
   * the Cancel URL expression.
   */
  private static final String _wl_block29 = "\r\n\r\n<script language=\"JavaScript\">\r\n<!--\r\nfunction openBrWindow(theURL,winName,features) { //v2.0\r\n   //window.open(theURL,winName,features);\r\n   window_handle = window.open(theURL,winName,features);\r\n   window_handle.focus();\r\n   return false;\r\n}\r\nfunction openDetailWindow() {\r\n  //maybe pass the selected measurement type into MPRExpressDetail.jsp?\r\n  var theForm = document.forms[0];\r\n  theURL = \"MPRExpressionDetail.jsp?ofType=\" + theForm.ofType.value;\r\n  winName = \"Advanced\";\r\n  features = \"scrollbars=yes,width=200,height=250\";\r\n  theForm.nextUrl.value=\"MPRExpression.jsp\";\r\n  theForm.submit();\r\n\r\n  window_handle = window.open(theURL,winName,\"scrollbars=yes\");\r\n  window_handle.focus();\r\n  return false;\r\n}\r\nfunction time_auto_complete(text)\r\n{\r\n\r\n   var theForm = document.forms[0];\r\n   if(text!=\"\" && text != theForm.start_time_hh && theForm.start_time_hh.value == \"\")\r\n   {\r\n       theForm.start_time_hh.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.start_time_mm && theForm.start_time_mm.value == \"\")\r\n   {\r\n       theForm.start_time_mm.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.start_time_ss && theForm.start_time_ss.value == \"\")\r\n   {\r\n       theForm.start_time_ss.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.end_time_hh && theForm.end_time_hh.value == \"\")\r\n   {\r\n       theForm.end_time_hh.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.end_time_mm && theForm.end_time_mm.value == \"\")\r\n   {\r\n       theForm.end_time_mm.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.end_time_ss && theForm.end_time_ss.value == \"\")\r\n   {\r\n       theForm.end_time_ss.value=\"00\"\r\n   }\r\n   \r\n   \r\n   \r\n}\r\nfunction timezoneupdate()\r\n{\r\n   var theForm = document.forms[0];\r\n   var selectedDaysOfWeek = \"\";\r\n   if(theForm.monday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"mon,\");\r\n   }\r\n   \r\n   if(theForm.tuesday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"tue,\");\r\n   }\r\n   \r\n   if(theForm.wednesday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"wed,\");\r\n   }\r\n   \r\n   if(theForm.thursday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"thu,\");\r\n   }\r\n   \r\n   \r\n   \r\n   if(theForm.friday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"fri,\");\r\n   }\r\n   \r\n   \r\n   \r\n   if(theForm.saturday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"sat,\");\r\n   }\r\n   \r\n   if(theForm.sunday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"sun,\");\r\n   }\r\n   selectedDaysOfWeek = selectedDaysOfWeek.slice(0, -1) \r\n   \r\n   theForm.daysOfWeek.value = selectedDaysOfWeek;\r\n   \r\n   theForm.start_time_hh.value=trim(theForm.start_time_hh.value);\r\n   theForm.start_time_mm.value=trim(theForm.start_time_mm.value);\r\n   theForm.start_time_ss.value=trim(theForm.start_time_ss.value);\r\n   \r\n   theForm.end_time_hh.value=trim(theForm.end_time_hh.value);\r\n   theForm.end_time_mm.value=trim(theForm.end_time_mm.value);\r\n   theForm.end_time_ss.value=trim(theForm.end_time_ss.value);\r\n   \r\n   if(( theForm.start_time_hh.value == null || theForm.start_time_hh.value == \"\" )\r\n   && ( theForm.start_time_mm.value == null  || theForm.start_time_mm.value == \"\"  )\r\n   && ( theForm.start_time_ss.value == null  || theForm.start_time_ss.value == \"\" )\r\n   && ( theForm.end_time_hh.value == null  || theForm.end_time_hh.value == \"\"  )\r\n   && ( theForm.end_time_mm.value == null  || theForm.end_time_mm.value == \"\" )\r\n   && ( theForm.end_time_ss.value == null  || theForm.end_time_ss.value == \"\" ))\r\n   {\r\n       \r\n       theForm.timeIntervals.value = \"\"\r\n   }\r\n   else\r\n   {\r\n\t   if(theForm.start_time_hh.value == \"\" )\r\n\t   {\r\n\t\ttheForm.start_time_hh.value=\"00\"\r\n\t   }\r\n           if(theForm.start_time_mm.value == \"\" )\r\n\t   {\r\n\t       theForm.start_time_mm.value=\"00\"\r\n\t   }\r\n\t   if(theForm.start_time_ss.value == \"\" )\r\n\t   {\r\n\t       theForm.start_time_ss.value = \"00\"\r\n\t   }\r\n\t   if(theForm.end_time_hh.value == \"\" )\r\n\t   {\r\n\t       theForm.end_time_hh.value =\"00\"\r\n\t   }\r\n\t   if(theForm.end_time_mm.value == \"\")\r\n\t   {\r\n\t       theForm.end_time_mm.value=\"00\";\r\n\t   }\r\n\t   if(theForm.end_time_ss.value == \"\")\r\n\t   {\r\n\t       theForm.end_time_ss.value = \"00\"\r\n\t   }\r\n           theForm.timeIntervals.value = theForm.start_time_hh.value +\":\"+ theForm.start_time_mm.value  +\":\"+ theForm.start_time_ss.value + \"-\" +\r\n      \t\t\t     theForm.end_time_hh.value +\":\"+ theForm.end_time_mm.value  +\":\"+ theForm.end_time_ss.value ;\r\n   \r\n   }\r\n   \r\n   \r\n   \r\n   \r\n   \r\n}\r\n\r\nfunction changeAction(theButton) \r\n{\r\n var theForm = document.forms[0];\r\n var theField = theForm.field;\r\n var theCondition = theForm.condition;\r\n var theValue = theForm.theValue;\r\n \r\n\r\n if(theButton.value == \"Cancel\") \r\n {\r\n        theForm.action = \"MPRMain.jsp?\" + \"";
  private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);

}
