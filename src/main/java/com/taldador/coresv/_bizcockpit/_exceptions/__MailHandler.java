/*
 * Serves a page that lets a signed-in user edit the e-mail fields of the alert rule held in the
 * session's exception-handler bean, and then save them. _jspService handles each request in this
 * order: it writes the HTML head with locale-matched stylesheet and message-catalog URLs, makes
 * sure a SessionUser exists, applies the single-sign-on checks and loads the rule. It then either
 * validates a Finish post into five rule action params and redirects onward, or fills the form
 * from the rule's current action params. Static text goes out through writeText, which uses bytes
 * encoded once in UTF-8 at class load and falls back to printing the string when it cannot use
 * them. The localizing helpers build resource paths or message keys and return their input on any
 * exception, while _isStale and _staticIsStale let the container ask whether the page or its two
 * included files have changed.
 */
package com.taldador.coresv._bizcockpit._exceptions;

import com.taldador.ccore.rules.data.DataTypes;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleActionParam;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.rules.uibeans.UIUtility;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Runs as the page servlet: the container calls _jspService once per request and, through
 * StaleIndicator, calls _isStale to decide whether to reload the page. All per-request data lives
 * in locals of _jspService, and the only mutable static state is the encodedBytesOk flag.
 */
public final class __MailHandler extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Formats a date and time in the localizer's locale; dateFormat is passed straight through as
   * the style for both the date part and the time part, so the pattern comes from the formatter
   * factory and not from this class.
   */
  String format_DateTime(java.util.Date d, int dateFormat, oracle.i18n.servlet.Localizer I18NM) {
    oracle.i18n.text.OraDateFormat formatter = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(dateFormat,I18NM.getLocale());
    String dateTime = formatter.format(d);
    return dateTime;
  }

  /**
   * Fills {n} placeholders with MessageFormat while keeping literal apostrophes. MessageFormat
   * treats a single quote as the start of quoted text, so each quote is swapped for the &apos;
   * entity first and swapped back afterwards. Example: "Don't {0}" with {"go"} becomes "Don&apos;t
   * {0}", formats to "Don&apos;t go" and returns "Don't go"; without the swap the quote would hide
   * {0}. Any &apos; already in the pattern or the arguments also comes out as a plain quote.
   */
  public String format(String msg_pattern, Object args[]) {
    String apostrophe = new String("&apos;");
	msg_pattern = msg_pattern.replaceAll("'",apostrophe);
	String text =  java.text.MessageFormat.format(msg_pattern, args);
	text = text.replaceAll("&apos;","'");
	return text;
  }

  /**
   * Escapes the five HTML-special characters so that a value can sit inside element text or a
   * double-quoted attribute; every other character passes through unchanged. Example: a<b & "c"
   * becomes a&lt;b &amp; &quot;c&quot;. The buffer starts at the input length and grows as
   * entities are added. The argument must not be null; the callers pass String.valueOf results, so
   * a null value shows up as the text null.
   */
  private static String escapeHtml(String s) {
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

   /**
    * Picks a locale-specific copy of a web resource by putting a locale directory in front of the
    * file name. It tries the most specific form first and returns the first path the servlet
    * context can find. Example: /styles/ccore_am.css for locale fr_CA tries
    * /styles/fr_CA/ccore_am.css, then the language_COUNTRY form, then /styles/fr/ccore_am.css, and
    * otherwise returns /styles/ccore_am.css.
    */
   String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
        java.util.Locale locale;
        // Any failure ends in the catch below, which returns the input path unchanged. This covers
        // a path with no parent directory, where getParentFile returns null, and a path that
        // getResource rejects.
        try {
            locale = request.getLocale();
            // java.io.File is used only to split the path, and the file system is not read. On
            // Windows the parent path comes back with backslashes, which the replace calls below
            // turn into forward slashes.
            java.io.File f = new java.io.File(url);
            String filename = f.getName();
            String path = f.getParentFile().getPath();

            // first lets see if there is any resource specific to lang_COUNTRY
            String tmpUrl = new String (path+"/"+locale.toString()+"/"+filename).replace('\\','/');
            // getResource returns null when nothing exists at that context path, so the search
            // moves on to the next, less specific form.
            if(ctxt.getResource(tmpUrl) != null) return tmpUrl;

            // second lets see if there is any resource specific to lang_COUNTRY
           tmpUrl = new String (path+"/"+locale.getLanguage()+"_"+locale.getCountry()+"/"+filename).replace('\\','/');
            // Locale.toString can carry a variant after the country, so this second try uses only
            // the language and the country; for a locale without a variant it repeats the first
            // check.
            if(ctxt.getResource(tmpUrl) != null) return tmpUrl;

                    // lets see if there is any resource specific to lang
            tmpUrl = new String (path+"/"+locale.getLanguage()+"/"+filename).replace('\\','/');
            if(ctxt.getResource(tmpUrl) != null) return tmpUrl;

            // No localized copy was found, so the caller gets the path it passed in.
            return url;
        }
		catch (Exception ex) { return url;}
    }

    // This method essentially will construct URL for msgCatalog js such that it finds a specific catalog.
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
        // Unlike rewriteURL, this puts the locale into the file name before the extension instead
        // of into a directory. Example: /js/messageCatalog.js for de_DE tries
        // /js/messageCatalog_de_DE.js, then the language_COUNTRY form, then
        // /js/messageCatalog_de.js, and otherwise returns the input.
        java.util.Locale locale;
        try {
            locale = request.getLocale();
            java.io.File f = new java.io.File(url);
            String filename = f.getName();
            String path = f.getParentFile().getPath();
            // First lets construct different patterns of file names
             String newFileName = filename.substring(0,filename.lastIndexOf('.'));
                   // The split uses the last dot, so a.b.js keeps a.b as the base name. For a file
                   // name with no dot, lastIndexOf returns -1, substring(0,-1) throws, and the
                   // catch returns the input path.
                   String ext = filename.substring(filename.lastIndexOf('.')+1, filename.length());

            // first lets see if there is any resource specific to lang_COUNTRY
             String tmpUrl = new String (path+"/"+newFileName+"_"+locale.toString()+"."+ext).replace('\\','/');
            if(ctxt.getResource(tmpUrl) != null) return tmpUrl;

            // second lets see if there is any resource specific to lang_COUNTRY
            tmpUrl = new String (path+"/"+newFileName+"_"+locale.getLanguage()+"_"+locale.getCountry()+"."+ext).replace('\\','/');
            if(ctxt.getResource(tmpUrl) != null) return tmpUrl;

                    // lets see if there is any resource specific to lang
            tmpUrl = new String (path+"/"+newFileName+"_"+locale.getLanguage()+"."+ext).replace('\\','/');
            if(ctxt.getResource(tmpUrl) != null) return tmpUrl;

            return url;
        }
		catch (Exception ex) { return url;}
    }

    /**
     * Shorthand that uses the MSG_ prefix, the same prefix as the message keys this page looks up
     * directly.
     */
    final String createGlobalizedMessage(String message, oracle.i18n.servlet.Localizer i18nManager)
    {
        return createGlobalizedMessage(message, "MSG_",i18nManager);
    }

    /**
     * Turns free text into a message key by adding the prefix, replacing spaces with underscores
     * and upper-casing the result, then looks the key up in the localizer. Example: "Alert rule"
     * with MSG_ gives the key MSG_ALERT_RULE. If anything throws, such as a null message or a null
     * localizer, the original text is returned so the caller still has something to show.
     */
    final String createGlobalizedMessage(String message, String prefix, oracle.i18n.servlet.Localizer i18nManager)
    {
        try
        {
            // replace spaces by underscores and convert to uppercase, give text with prefix above
            String globalizedMessage = prefix + message.replace(' ', '_').toUpperCase();
            return i18nManager.getMessage(globalizedMessage);
        }
		catch(Exception ex)
    	{
					return message;
        }
    }

    /**
     * Splits a name into its leading text and its trailing run of digits, or returns null when the
     * name does not end in a digit. Example: Step12 starts at index 5, walks back past 2 and 1,
     * stops at index 3 on p, and returns {"Step", "12"}. An all-digit name such as 123 runs the
     * index to -1 and returns {"", "123"}, and an empty name throws from charAt(-1).
     */
    final String [] splitStepName(String stepName)
	{
		int cnt = stepName.length()-1;

		if(!java.lang.Character.isDigit(stepName.charAt(cnt)))
			return null;

		// cnt>=0 is tested first, so an all-digit name stops at -1 instead of reading before the
		// start of the string.
		while(cnt>=0 && java.lang.Character.isDigit(stepName.charAt(cnt)))
			cnt--;

		String [] ret = new String[2];
		// cnt now points at the last non-digit, so cnt+1 is the index where the digits begin.
		ret[0] = stepName.substring(0,cnt+1);
		ret[1] = stepName.substring(cnt+1);
		return ret;
	}

    /**
     * Localizes a step name under the MSG_STEP_NAME_ prefix and keeps any trailing number as it
     * is. Example: "Step 2" splits into "Step " and "2", the key becomes MSG_STEP_NAME_STEP_, and
     * the result is that message followed by 2. A name without a trailing digit is looked up
     * whole, and any exception, such as one from an empty name, returns the name unchanged.
     */
    final String getGlobalizedStepName(String stepName, oracle.i18n.servlet.Localizer i18nManager)
    {
        try
        {

        	String [] parts = splitStepName(stepName);
        	if(parts!=null)
        	{
        		return createGlobalizedMessage(parts[0],"MSG_STEP_NAME_",i18nManager) + parts[1];
        	}
        	else
        	{
   				String globalizedMessage =createGlobalizedMessage(stepName, "MSG_STEP_NAME_",i18nManager);
            	return globalizedMessage;
        	}
        }
		catch(Exception ex)
        {
					return stepName;
        }
    }

  /**
   * Tells the container whether to reload this page. It casts the servlet context to StaleChecker,
   * so the context must implement it. It then asks about the page and its two included files, each
   * with the values recorded for it, and returns true at the first one reported stale.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    java.io.File f = null;
    long lastModWhenBuilt = 0;
	if (sci.isResourceStale("/bizcockpit/exceptions/MailHandler.jsp",1181761691138L,"8.1.3.0","GMT-08:00")) {
return true;}

	    if (sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00")) {
return true;}

	    if (sci.isResourceStale("/CheckSession.inc",1181761690466L,"8.1.3.0","GMT-08:00")) {
return true;}

	return false;
}

  /**
   * Runs the same three checks as _isStale, but against a checker supplied by the caller, so no
   * servlet instance or servlet config is needed.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    java.io.File f = null;
    long lastModWhenBuilt = 0;
	if (sci.isResourceStale("/bizcockpit/exceptions/MailHandler.jsp",1181761691138L,"8.1.3.0","GMT-08:00")) {
return true;}

	    if (sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00")) {
return true;}

	    if (sci.isResourceStale("/CheckSession.inc",1181761690466L,"8.1.3.0","GMT-08:00")) {
return true;}

	return false;
}

    /**
     * Writes one piece of static markup. If every block was encoded in UTF-8 at class load and the
     * response still uses UTF-8, the prepared bytes go straight to the writer with no per-request
     * encoding. Otherwise the string is printed and the writer encodes it with the current
     * encoding. The byte path casts out to ByteWriter, so it relies on the page writer supporting
     * that interface.
     */
    private static void writeText(javax.servlet.ServletResponse rsp, javax.servlet.jsp.JspWriter out, String block,
                                  byte[] blockBytes)
      throws java.io.IOException
    {
           // encodedBytesOk is read without locking; getBytes is its only writer and runs only
           // during class initialization.
           if (encodedBytesOk  && !hasEncodingChanged(rsp))
           {
             ((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes, block);
           } else
           {
             out.print(block);
           }
    }

    /**
     * Returns true for any response encoding other than UTF-8, including a null encoding, because
     * the literal is the receiver of equals.
     */
    private static boolean hasEncodingChanged(javax.servlet.ServletResponse rsp)
    {
      return "UTF-8".equals(rsp.getCharacterEncoding()) ? false : true;
    }

    /**
     * Starts as true and is cleared by getBytes if encoding fails. It is declared before the block
     * fields so that this initializer runs first during class initialization; if it came later,
     * its = true would overwrite a false set while the blocks were being encoded.
     */
    private  static boolean encodedBytesOk = true;
    /**
     * The charset the blocks are encoded in at class load; hasEncodingChanged compares the
     * response encoding against the same name.
     */
    private static final String  originalEncoding=  "UTF-8";
    /**
     * Opening markup of the document. Each blockN string holds the static text between two dynamic
     * values, and blockNBytes holds its UTF-8 encoding, made once during class initialization.
     * _jspService passes an identical string literal with each bytes field, so changing the text
     * of a block means changing both places.
     */
    private  static final String  block0 = 
"<HTML>\r\n" +
"<HEAD>\r\n" +
"<!--  modified : Tamsin for i18n changes 6/6/2005-->\r\n" +
"\r\n";
    /**
     * Encodes one block in UTF-8. On failure it records the failure in encodedBytesOk and returns
     * null; writeText never uses that null because it checks the flag first.
     */
    private static byte[] getBytes(String block)
    {
      byte[] blockBytes = null;
      try
      {
        blockBytes = block.getBytes(originalEncoding);
      } catch (java.io.UnsupportedEncodingException u)
      {
        encodedBytesOk = false;
      }
      return blockBytes;
    }
    private static final byte[]  block0Bytes =getBytes( block0);

    private static final String  block1 = 
"\r\n";
    private static final byte[]  block1Bytes =getBytes( block1);

    private static final String  block2 = 
"\r\n";
    private static final byte[]  block2Bytes =getBytes( block2);

    private static final String  block3 = 
"\r\n";
    private static final byte[]  block3Bytes =getBytes( block3);

    private static final String  block4 = 
"\r\n";
    private static final byte[]  block4Bytes =getBytes( block4);

    private static final String  block5 = 
"\r\n";
    private static final byte[]  block5Bytes =getBytes( block5);

    private static final String  block6 = 
"\r\n";
    private static final byte[]  block6Bytes =getBytes( block6);

    private static final String  block7 = 
"\r\n";
    private static final byte[]  block7Bytes =getBytes( block7);

    private static final String  block8 = 
"\r\n";
    private static final byte[]  block8Bytes =getBytes( block8);

    /**
     * Ends inside the stylesheet href attribute; the context path plus the localized stylesheet
     * path is printed after it, and block10 closes the attribute.
     */
    private static final String  block9 =
"\r\n\r\n" +
"<!-- Include a language specific StyleSheet -->\r\n" +
"<link rel=\"stylesheet\" type=\"text/css\"\r\n" +
"\thref=\"";
    private static final byte[]  block9Bytes =getBytes( block9);

    /**
     * Closes the link element and opens a script src attribute, which receives the localized
     * message-catalog URL.
     */
    private static final String  block10 =
"\"></link>\r\n" +
"\t\r\n" +
"<!-- Including language specific js script this contains the language specific String -->\r\n" +
"<script src=\"";
    private static final byte[]  block10Bytes =getBytes( block10);

    /**
     * Closes that script and opens a second src attribute for the I18N functions script under the
     * context path.
     */
    private static final String  block11 =
"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n" +
"<script src=\"";
    private static final byte[]  block11Bytes =getBytes( block11);

    private static final String  block12 =
"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[]  block12Bytes =getBytes( block12);

    private static final String  block13 = 
"\r\n\r\n";
    private static final byte[]  block13Bytes =getBytes( block13);

    private static final String  block14 = 
"\r\n\r\n";
    private static final byte[]  block14Bytes =getBytes( block14);

    private static final String  block15 = 
"\r\n";
    private static final byte[]  block15Bytes =getBytes( block15);

    private static final String  block16 = 
"\r\n";
    private static final byte[]  block16Bytes =getBytes( block16);

    private static final String  block17 = 
"\r\n";
    private static final byte[]  block17Bytes =getBytes( block17);

    private static final String  block18 = 
"\r\n";
    private static final byte[]  block18Bytes =getBytes( block18);

    private static final String  block19 = 
"\r\n";
    private static final byte[]  block19Bytes =getBytes( block19);

    private static final String  block20 = 
"\r\n";
    private static final byte[]  block20Bytes =getBytes( block20);

    private static final String  block21 = 
"\r\n";
    private static final byte[]  block21Bytes =getBytes( block21);

    private static final String  block22 = 
"\r\n";
    private static final byte[]  block22Bytes =getBytes( block22);

    private static final String  block23 = 
"\r\n";
    private static final byte[]  block23Bytes =getBytes( block23);

    /**
     * The path is relative: for this page's own directory, /bizcockpit/exceptions under the
     * context, ../../js resolves to the js directory at the context root.
     */
    private static final String  block24 =
"\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
    private static final byte[]  block24Bytes =getBytes( block24);

    private static final String  block25 =
"\r\n\r\n" +
"<title>\r\n";
    private static final byte[]  block25Bytes =getBytes( block25);

    /**
     * Runs from the end of the title through the form opening up to the headline cell. The form
     * posts back to this same page, which is how the Finish branch in _jspService receives the
     * fields.
     */
    private static final String  block26 =
"\r\n" +
"</title>\r\n" +
"</head>\r\n" +
"<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n" +
"<!--Begin Content Border Work-->\r\n" +
"<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n" +
"  <tr>\r\n" +
"    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n" +
"    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n" +
"    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n" +
"  </tr>\r\n" +
"  <tr>\r\n" +
"    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n" +
"    <td valign=\"top\">\r\n" +
"      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n" +
"        <tr>\r\n" +
"          <td width=\"15\">&nbsp;</td>\r\n" +
"          <td valign=\"top\">\r\n" +
"<form method=\"POST\" name=\"actionParam\" action=\"MailHandler.jsp\">\r\n" +
"<!--Begin Table for Content Headline (Page Title)-->\r\n" +
"            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n" +
"              <tr>\r\n" +
"                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[]  block26Bytes =getBytes( block26);

    /**
     * Ends inside the first argument of the openBrWindow call, so the context path printed next
     * becomes the prefix of the help page path that starts block28.
     */
    private static final String  block27 =
"</td>\r\n" +
"                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n" +
"                  <a href=\"javascript:;\"\r\n" +
"                     onClick=\"openBrWindow('";
    private static final byte[]  block27Bytes =getBytes( block27);

    private static final String  block28 =
"/help/BAHelp.jsp?cid=AddNewAlertRule5','Help','scrollbars=yes,width=400,height=500')\">\r\n" +
"                     ";
    private static final byte[]  block28Bytes =getBytes( block28);

    private static final String  block29 =
"\r\n" +
"                  </a>\r\n" +
"                </td>\r\n" +
"              </tr>\r\n" +
"            </table>\r\n" +
"            <!--End Table for Content Headline (Page Title)-->\r\n" +
"            <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n" +
"              <tr>\r\n" +
"                <td class=\"text_small_333333_bold\">";
    private static final byte[]  block29Bytes =getBytes( block29);

    private static final String  block30 = 
"&nbsp;";
    private static final byte[]  block30Bytes =getBytes( block30);

    private static final String  block31 =
"</td>\r\n" +
"                <td align=\"right\">&nbsp; </td>\r\n" +
"                <td align=\"right\" class=\"text_small_333333_bold\">";
    private static final byte[]  block31Bytes =getBytes( block31);

    private static final String  block32 =
"</td>\r\n" +
"              </tr>\r\n" +
"            </table>\r\n" +
"              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n" +
"                <tr>\r\n" +
"                  <td width=\"490\">\r\n" +
"<!--Begin Table for E-mail Data-->\r\n" +
"                    <table table width=\"475\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n" +
"                <tr>\r\n" +
"                <td class=\"table_header\">";
    private static final byte[]  block32Bytes =getBytes( block32);

    private static final String  block33 =
"</td>\r\n" +
"              </tr>\r\n" +
"              <tr>\r\n" +
"                <td width=\"40%\" class=\"text_small_333333_bold\" align=\"center\">\r\n" +
"                  <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n" +
"                    <tr>\r\n" +
"                        <td width=\"75\" align=\"right\" class=\"text_small_333333_bold\" height=\"37\">";
    private static final byte[]  block33Bytes =getBytes( block33);

    private static final String  block34 =
"</td>\r\n" +
"                      <td height=\"37\">\r\n" +
"                        <input class=\"input_text\" type=\"text\" name=\"FromAddress\"\r\n" +
"                           value=\"";
    /**
     * Ends inside a value attribute; the saved From address is printed HTML-escaped between this
     * block and block35, and blocks 36 to 41 frame the other fields the same way.
     */
    private static final byte[]  block34Bytes =getBytes( block34);

    private static final String  block35 =
"\" size=\"70\">\r\n" +
"                      </td>\r\n" +
"                    </tr>\r\n" +
"                    <tr>\r\n" +
"                        <td align=\"right\" class=\"text_small_333333_bold\">";
    private static final byte[]  block35Bytes =getBytes( block35);

    private static final String  block36 =
"</td>\r\n" +
"                      <td>\r\n" +
"                        <input class=\"input_text\" type=\"text\" name=\"ReplyToAddress\"\r\n" +
"                                    value=\"";
    private static final byte[]  block36Bytes =getBytes( block36);

    private static final String  block37 =
"\" size=\"70\">\r\n" +
"                      </td>\r\n" +
"                    </tr>\r\n" +
"                    <tr>\r\n" +
"                        <td align=\"right\" class=\"text_small_333333_bold\">";
    private static final byte[]  block37Bytes =getBytes( block37);

    private static final String  block38 =
"</td>\r\n" +
"                      <td>\r\n" +
"                        <input class=\"input_text\" type=\"text\" name=\"ToAddress\"\r\n" +
"                                    value=\"";
    private static final byte[]  block38Bytes =getBytes( block38);

    private static final String  block39 =
"\" size=\"70\">\r\n" +
"                      </td>\r\n" +
"                    </tr>\r\n" +
"                    <tr>\r\n" +
"                        <td align=\"right\" class=\"text_small_333333_bold\">";
    private static final byte[]  block39Bytes =getBytes( block39);

    private static final String  block40 =
"</td>\r\n" +
"                      <td>\r\n" +
"                        <input class=\"input_text\" type=\"text\" name=\"Subject\"\r\n" +
"                                    value=\"";
    private static final byte[]  block40Bytes =getBytes( block40);

    private static final String  block41 =
"\" size=\"70\">\r\n" +
"                      </td>\r\n" +
"                    </tr>\r\n" +
"                  </table>\r\n" +
"                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"8\">\r\n" +
"                    <tr>\r\n" +
"                        <td>\r\n" +
"                          <textarea align=\"left\" name=\"Body\" rows=\"15\" cols=\"85\"\r\n" +
"                    wrap=\"hard\" class=\"input_text\">";
    /**
     * Ends inside the Body textarea, whose content is the escaped saved body.
     */
    private static final byte[]  block41Bytes =getBytes( block41);

    private static final String  block42 =
"</textarea>\r\n" +
"                        </td>\r\n" +
"                    </tr>\r\n" +
"                  </table>\r\n" +
"                </td>\r\n" +
"              </tr>\r\n" +
"            </table>\r\n" +
"                    <!--End Table for E-mail Data-->\r\n" +
"                  </td>\r\n" +
"                  <td valign=\"top\">\r\n" +
"<!--Begin table for available variables-->\r\n" +
"                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n" +
"                      <tr>\r\n" +
"                        <td height=\"25\" align=\"center\">\r\n" +
"                          <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n" +
"                            <tr>\r\n" +
"                              <td width=\"25%\" class=\"text_small_333333_bold\">";
    private static final byte[]  block42Bytes =getBytes( block42);

    private static final String  block43 =
"</td>\r\n" +
"                            </tr>\r\n";
    private static final byte[]  block43Bytes =getBytes( block43);

    /**
     * block44 and block45 wrap one row of the variable list and are written once for each rule
     * param.
     */
    private static final String  block44 =
"\r\n" +
"                            <tr>\r\n" +
"                             <td class=\"text_small_black\">";
    private static final byte[]  block44Bytes =getBytes( block44);

    private static final String  block45 =
"</td>\r\n" +
"                            </tr>\r\n";
    private static final byte[]  block45Bytes =getBytes( block45);

    /**
     * Contains the hidden formAction field, fixed to Finish, so every submit of this form takes
     * the Finish branch; the localized button label is printed after it.
     */
    private static final String  block46 =
"\r\n" +
"                          </table>\r\n" +
"                        </td>\r\n" +
"                      </tr>\r\n" +
"                    </table>\r\n" +
"<!--End table for available variables-->\r\n" +
"                  </td>\r\n" +
"                </tr>\r\n" +
"              </table>\r\n" +
"<!--Begin Table for Finish and Cancel Buttons-->\r\n" +
"            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n" +
"              <tr>\r\n" +
"                <td valign=\"bottom\">\r\n" +
"        <input type=\"hidden\" name=\"formAction\" value=\"Finish\">\r\n" +
"                  <input class=\"input_button\" type=\"submit\" name=\"submit\" value=\"";
    private static final byte[]  block46Bytes =getBytes( block46);

    /**
     * Closes the form and the border tables of the page, down to the end of the document.
     */
    private static final String  block47 =
"\">\r\n" +
"                </td>\r\n" +
"                <td valign=\"bottom\">\r\n" +
"                </td>\r\n" +
"              </tr>\r\n" +
"            </table>\r\n" +
"<!--End Table for Done and Cancel Buttons-->\r\n" +
"<br>\r\n" +
"</form>\r\n" +
"          </td>\r\n" +
"          <td width=\"15\">&nbsp;</td>\r\n" +
"        </tr>\r\n" +
"      </table>\r\n" +
"</td>\r\n" +
"    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n" +
"  </tr>\r\n" +
"  <tr>\r\n" +
"    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n" +
"    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n" +
"    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n" +
"  </tr>\r\n" +
"</table>\r\n" +
"<!--End Content Border Work-->\r\n" +
"</BODY>\r\n" +
"</HTML>\r\n" +
"";
    private static final byte[]  block47Bytes =getBytes( block47);

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException
	{
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Object page = this;
		javax.servlet.jsp.JspWriter _originalOut;
		javax.servlet.jsp.JspWriter out ;
		// Page context with a session, an 8192-character buffer and auto-flush. The output stays
		// buffered until that buffer fills, so the redirects further down can still be sent after
		// the head markup has been written.
		javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, (String) null, true, 8192, true);
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		out = pageContext.getOut();
		_originalOut = out;
		// Creates a session if none exists, so session is never null below.
		HttpSession session = request.getSession(true);
		try {

		   response.setContentType("text/html; charset=UTF-8");
    	   writeText(response, out, "<HTML>\r\n<HEAD>\r\n<!--  modified : Tamsin for i18n changes 6/6/2005-->\r\n\r\n", block0Bytes);

            writeText(response, out, "\r\n", block1Bytes);

            writeText(response, out, "\r\n", block2Bytes);

            writeText(response, out, "\r\n", block3Bytes);

            writeText(response, out, "\r\n", block4Bytes);

            writeText(response, out, "\r\n", block5Bytes);

            writeText(response, out, "\r\n", block6Bytes);

            writeText(response, out, "\r\n", block7Bytes);

            writeText(response, out, "\r\n", block8Bytes);


	// Localizer for this request; it supplies the messages and the encodeURL call used by every
	// redirect, so it is fetched before any of them.
	oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);

            writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", block9Bytes);

            // Context path plus a locale-matched stylesheet; for example, context /app with a
            // fr_CA match gives /app/styles/fr_CA/ccore_am.css.
            out.print(String. valueOf(new StringBuffer(). append(request.getContextPath()). append(rewriteURL("/styles/ccore_am.css", request, application)). toString()));

            writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", block10Bytes);

              // Same approach for the message catalog, except that the locale goes into the file
              // name.
              out.print(String. valueOf(new StringBuffer(). append(request.getContextPath()). append(getMsgCatalogURL("/js/messageCatalog.js",request,application)). toString()));

            writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", block11Bytes);

            out.print(String. valueOf(new StringBuffer(). append(request.getContextPath()). append("/js/I18NFunctions.js"). toString()));

            writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", block12Bytes);

            writeText(response, out, "\r\n\r\n", block13Bytes);

 // Set before any request parameter is read below. The servlet API ignores a request encoding set
 // after the parameters have been parsed, so moving this later would decode posted non-ASCII
 // fields with the default charset.
 request.setCharacterEncoding("UTF-8");

            writeText(response, out, "\r\n\r\n", block14Bytes);

            writeText(response, out, "\r\n", block15Bytes);

            writeText(response, out, "\r\n", block16Bytes);

            writeText(response, out, "\r\n", block17Bytes);

            writeText(response, out, "\r\n", block18Bytes);

            writeText(response, out, "\r\n", block19Bytes);

            writeText(response, out, "\r\n", block20Bytes);

            writeText(response, out, "\r\n", block21Bytes);



			com.taldador.webui.uibeans.SessionUser sessionUser = null;
			sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");

			// Double-checked creation: the unlocked read avoids locking in the common case, and
			// the second read under the session lock keeps two concurrent requests from each
			// storing a different new SessionUser.
			if (sessionUser == null)
			{
				synchronized(session)
				{
					sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");

					if (sessionUser == null)
					{
						sessionUser =  new com.taldador.webui.uibeans.SessionUser();
						session.setAttribute("sessionUser",sessionUser);
					}
				}
			}

            writeText(response, out, "\r\n", block22Bytes);


	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();

	// jsso specific checks
	boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String) session.getAttribute("token");
	// The timeout comes from config in minutes and is multiplied by 60 below because
	// setMaxInactiveInterval takes seconds; for example, 30 gives 1800. It is parsed on every
	// request, even without SSO, so a non-numeric value fails the page through the final catch.
	int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	// With SSO on, the container must have authenticated the caller and given them the owsm_admin
	// role; otherwise the request fails before any rule data is touched.
	if (useSSO && (request.getUserPrincipal() == null || request.isUserInRole("owsm_admin") == false))
	{
		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
	// check if session user info present or not
	if ( sUser != null && !sUser.equals(""))
	{
		// A user id is already stored in the session. Under SSO, the code makes sure a token
		// exists and that the stored user matches the container's remote user; without SSO,
		// nothing more is checked.
		if (useSSO)
		{
			if (authToken == null)
			{
				// A missing token is created here and kept in the session, and the inactivity
				// timeout is set only at that point.
				authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
				if (authToken != null)
				{
					session.setAttribute("token",authToken);
					session.setMaxInactiveInterval(60*timeoutMin);
				}
				else
				{
					iLOGGER.log(Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
			}
			// If the container reports a different user than the one stored, the SessionUser is
			// reset and rebound to the remote user, with an access session looked up by the token,
			// so the session does not keep the previous user's identity.
			if (!sUser.equals(request.getRemoteUser()))
			{
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset();
				com.taldador.access.AccessSession session2 = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(session2);
			}
		}
	}
	else
	{
		// No user id yet. With SSO, a new token is always created and the session user is bound to
		// the remote user. Without SSO, a missing token is treated as a session timeout, while a
		// present token lets the page continue.
		if (useSSO)
		{
			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			if (authToken != null)
			{
				iLOGGER.log(Level.INFO, "New user session");
				session.setAttribute("token",authToken);
				session.setMaxInactiveInterval(60*timeoutMin);
				sessionUser.reset();
				com.taldador.access.AccessSession session2 = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(session2);
			}
			else
			{
				iLOGGER.log(Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
		}
		else
			{
				if (authToken == null)
					throw new com.taldador.webui.exception.SessionTimeoutException();
 		    }
	}

            writeText(response, out, "\r\n", block23Bytes);

            writeText(response, out, "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n", block24Bytes);




	ExceptionHandlerBean handlerBean = ExceptionHandlerBean.getSessionInstance(session);
	Rule rule = handlerBean.getRule();

	// The rule being edited comes from the handler bean stored in the session; when there is no
	// rule, the user is redirected to the handler main page and nothing is rendered.
	if (rule == null)
	{
		response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/exceptions/ExpHandlerMain.jsp"));
		return;
	}

	// These defaults are shown when the rule has no action param with the matching name.
	String toAddress = "";
	String fromAddress = "";
	String replyToAddress = "";
	String subject = "";
	String body = "";

	// Only Finish and Next are acted on; any other value, or no formAction at all, just renders
	// the form.
	String action = request.getParameter("formAction");
	if (action != null)
	{
		// From, Reply-To, To and Subject must be non-blank after trimming, while Body may be
		// empty. The first blank field redirects to the error page with localized header, reason
		// and message text, and the rule is left unchanged.
		if (action.equals("Finish"))
		{

			// email address field check
			if (request.getParameter("FromAddress").trim().equals(""))
			{
				response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" + I18NM.getMessage("MSG_ALERT_RULE_NOT_ADDED_OR_MODIFIED_REASON") + "&message=" + I18NM.getMessage("MSG_FROM_ADDRESS_CANNOT_BE_EMPTY") + "&status=" + I18NM.getMessage("MSG_FROM_ADDRESS_CANNOT_BE_EMPTY")));
				return;
			}

			if (request.getParameter("ReplyToAddress").trim().equals(""))
			{
				response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" + I18NM.getMessage("MSG_ALERT_RULE_NOT_ADDED_OR_MODIFIED_REASON") + "&message=" + I18NM.getMessage("MSG_REPLYTO_ADDR_CANNOT_BE_EMPTY") + "&status=" + I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN")));
				return;
			}

			if (request.getParameter("ToAddress").trim().equals(""))
			{
				response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" + I18NM.getMessage("MSG_ALERT_RULE_NOT_ADDED_OR_MODIFIED_REASON") + "&message=" + I18NM.getMessage("MSG_TO_CANNOT_BE_EMPTY") + "&status=" + I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN")));
				return;
			}

			if (request.getParameter("Subject").trim().equals(""))
			{
				response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" + I18NM.getMessage("MSG_ALERT_RULE_NOT_ADDED_OR_MODIFIED_REASON") + "&message=" + I18NM.getMessage("MSG_SUBJECT_CANNOT_BE_EMPTY") + "&status=" + I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN")));
				return;
			}

			// Old action params are dropped first, so saving again replaces them rather than
			// appending. Each field then becomes one string-typed action param, converted to an
			// expression by UIUtility, added in the order To, From, Reply-To, Subject, Body.
			rule.clearActionParams();

			RuleActionParam actionParam = new RuleActionParam();
			actionParam.setName("ToAddress");
			actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("ToAddress")));
			// All five params share these same type settings.
			actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
			actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
			rule.addActionParam(actionParam);

			actionParam = new RuleActionParam();
			actionParam.setName("FromAddress");
			actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("FromAddress")));
			actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
			actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
			rule.addActionParam(actionParam);

			actionParam = new RuleActionParam();
			actionParam.setName("ReplyToAddress");
			actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("ReplyToAddress")));
			actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
			actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
			rule.addActionParam(actionParam);

			actionParam = new RuleActionParam();
			actionParam.setName("Subject");
			actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("Subject")));
			actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
			actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
			rule.addActionParam(actionParam);

			actionParam = new RuleActionParam();
			actionParam.setName("Body");
			// Body is stored even when empty, since it is not validated above.
			actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("Body")));
			actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
			actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
			rule.addActionParam(actionParam);

			// The updated rule stays in the session bean for the page this redirects to; nothing
			// after this line runs for a Finish post.
			response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/exceptions/ExpHandlerSave.jsp"));
			return;
		}
		else if (action.equals("Next"))
		{
			// Next stores the posted actionClass on the rule and then falls through to render the
			// form.
			String className = request.getParameter("actionClass");
			rule.setActionClassName(className);
		}
	}

	// Reads the five fields back from the rule's action params for display. Other names are
	// skipped, and if a name appears twice the later entry wins.
	List actionParamList = rule.getActionParams();
	for (int j = 0; j < actionParamList.size(); j++)
	{
		RuleActionParam actionParam = (RuleActionParam)actionParamList.get(j);
		String paramName = actionParam.getName();
		if (paramName.equals("ToAddress"))
			toAddress = UIUtility.toDisplayString(actionParam.getOperationParam());
		else if (paramName.equals("FromAddress"))
			fromAddress = UIUtility.toDisplayString(actionParam.getOperationParam());
		else if (paramName.equals("ReplyToAddress"))
			replyToAddress = UIUtility.toDisplayString(actionParam.getOperationParam());
		else if (paramName.equals("Subject"))
			subject = UIUtility.toDisplayString(actionParam.getOperationParam());
		else if (paramName.equals("Body"))
			body = UIUtility.toDisplayString(actionParam.getOperationParam());
	}



            writeText(response, out, "\r\n\r\n<title>\r\n", block25Bytes);

              out.print(String. valueOf(I18NM.getMessage("MSG_ALERT_RULE_BUILDER")));

            writeText(response, out, "\r\n" +
"</title>\r\n" +
"</head>\r\n" +
"<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n" +
"<!--Begin Content Border Work-->\r\n" +
"<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n" +
"  <tr>\r\n" +
"    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n" +
"    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n" +
"    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n" +
"  </tr>\r\n" +
"  <tr>\r\n" +
"    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n" +
"    <td valign=\"top\">\r\n" +
"      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n" +
"        <tr>\r\n" +
"          <td width=\"15\">&nbsp;</td>\r\n" +
"          <td valign=\"top\">\r\n" +
"<form method=\"POST\" name=\"actionParam\" action=\"MailHandler.jsp\">\r\n" +
"<!--Begin Table for Content Headline (Page Title)-->\r\n" +
"            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n" +
"              <tr>\r\n" +
"                <td class=\"content_headline\" valign=\"top\">", block26Bytes);

              out.print(String. valueOf(I18NM.getMessage("MSG_ALERT_RULES")));

            writeText(response, out, "</td>\r\n" +
"                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n" +
"                  <a href=\"javascript:;\"\r\n" +
"                     onClick=\"openBrWindow('", block27Bytes);

              out.print(String. valueOf(request.getContextPath()));

            writeText(response, out, "/help/BAHelp.jsp?cid=AddNewAlertRule5','Help','scrollbars=yes,width=400,height=500')\">\r\n" +
"                     ", block28Bytes);

              out.print(String. valueOf(I18NM.getMessage("MSG_HELP")));

            writeText(response, out, "\r\n" +
"                  </a>\r\n" +
"                </td>\r\n" +
"              </tr>\r\n" +
"            </table>\r\n" +
"            <!--End Table for Content Headline (Page Title)-->\r\n" +
"            <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n" +
"              <tr>\r\n" +
"                <td class=\"text_small_333333_bold\">", block29Bytes);

              out.print(String. valueOf(I18NM.getMessage("MSG_EMAIL_NOTIFICATION_RULE")));

            writeText(response, out, "&nbsp;", block30Bytes);

              // The rule name is escaped like the field values, and a null name prints as the text
              // null.
              out.print(escapeHtml(String. valueOf(rule.getName())));

            writeText(response, out, "</td>\r\n" +
"                <td align=\"right\">&nbsp; </td>\r\n" +
"                <td align=\"right\" class=\"text_small_333333_bold\">", block31Bytes);

              out.print(String. valueOf(I18NM.getMessage("MSG_STEP_5_OF_5")));

            writeText(response, out, "</td>\r\n" +
"              </tr>\r\n" +
"            </table>\r\n" +
"              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n" +
"                <tr>\r\n" +
"                  <td width=\"490\">\r\n" +
"<!--Begin Table for E-mail Data-->\r\n" +
"                    <table table width=\"475\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n" +
"                <tr>\r\n" +
"                <td class=\"table_header\">", block32Bytes);

              out.print(String. valueOf(I18NM.getMessage("LABELS_EMAIL_NOTIFICATION")));

            writeText(response, out, "</td>\r\n" +
"              </tr>\r\n" +
"              <tr>\r\n" +
"                <td width=\"40%\" class=\"text_small_333333_bold\" align=\"center\">\r\n" +
"                  <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n" +
"                    <tr>\r\n" +
"                        <td width=\"75\" align=\"right\" class=\"text_small_333333_bold\" height=\"37\">", block33Bytes);

              out.print(String. valueOf(I18NM.getMessage("LABELS_FROM_")));

            writeText(response, out, "</td>\r\n" +
"                      <td height=\"37\">\r\n" +
"                        <input class=\"input_text\" type=\"text\" name=\"FromAddress\"\r\n" +
"                           value=\"", block34Bytes);

              // Field values are escaped so that a quote or angle bracket in an address cannot end
              // the value attribute early.
              out.print(escapeHtml(String. valueOf(fromAddress)));

            writeText(response, out, "\" size=\"70\">\r\n" +
"                      </td>\r\n" +
"                    </tr>\r\n" +
"                    <tr>\r\n" +
"                        <td align=\"right\" class=\"text_small_333333_bold\">", block35Bytes);

              out.print(String. valueOf(I18NM.getMessage("LABELS_REPLY_TO_")));

            writeText(response, out, "</td>\r\n" +
"                      <td>\r\n" +
"                        <input class=\"input_text\" type=\"text\" name=\"ReplyToAddress\"\r\n" +
"                                    value=\"", block36Bytes);

              out.print(escapeHtml(String. valueOf(replyToAddress)));

            writeText(response, out, "\" size=\"70\">\r\n" +
"                      </td>\r\n" +
"                    </tr>\r\n" +
"                    <tr>\r\n" +
"                        <td align=\"right\" class=\"text_small_333333_bold\">", block37Bytes);

              out.print(String. valueOf(I18NM.getMessage("LABELS_TO_")));

            writeText(response, out, "</td>\r\n" +
"                      <td>\r\n" +
"                        <input class=\"input_text\" type=\"text\" name=\"ToAddress\"\r\n" +
"                                    value=\"", block38Bytes);

              out.print(escapeHtml(String. valueOf(toAddress)));

            writeText(response, out, "\" size=\"70\">\r\n" +
"                      </td>\r\n" +
"                    </tr>\r\n" +
"                    <tr>\r\n" +
"                        <td align=\"right\" class=\"text_small_333333_bold\">", block39Bytes);

              out.print(String. valueOf(I18NM.getMessage("LABELS_SUBJECT_")));

            writeText(response, out, "</td>\r\n" +
"                      <td>\r\n" +
"                        <input class=\"input_text\" type=\"text\" name=\"Subject\"\r\n" +
"                                    value=\"", block40Bytes);

              out.print(escapeHtml(String. valueOf(subject)));

            writeText(response, out, "\" size=\"70\">\r\n" +
"                      </td>\r\n" +
"                    </tr>\r\n" +
"                  </table>\r\n" +
"                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"8\">\r\n" +
"                    <tr>\r\n" +
"                        <td>\r\n" +
"                          <textarea align=\"left\" name=\"Body\" rows=\"15\" cols=\"85\"\r\n" +
"                    wrap=\"hard\" class=\"input_text\">", block41Bytes);

              // Escaping also keeps a stored </textarea> from closing the textarea early.
              out.print(escapeHtml(String. valueOf(body)));

            writeText(response, out, "</textarea>\r\n" +
"                        </td>\r\n" +
"                    </tr>\r\n" +
"                  </table>\r\n" +
"                </td>\r\n" +
"              </tr>\r\n" +
"            </table>\r\n" +
"                    <!--End Table for E-mail Data-->\r\n" +
"                  </td>\r\n" +
"                  <td valign=\"top\">\r\n" +
"<!--Begin table for available variables-->\r\n" +
"                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n" +
"                      <tr>\r\n" +
"                        <td height=\"25\" align=\"center\">\r\n" +
"                          <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n" +
"                            <tr>\r\n" +
"                              <td width=\"25%\" class=\"text_small_333333_bold\">", block42Bytes);

              out.print(String. valueOf(I18NM.getMessage("LABELS_VARIABLE_LIST_")));

            writeText(response, out, "</td>\r\n" +
"                            </tr>\r\n", block43Bytes);

 // Lists each rule param as ${name}; for example, a param named amount shows as ${amount}. An
 // empty list leaves only the header row.
 List paramList = rule.getParamList();
		for (int j = 0; j < paramList.size(); j++)
		{

            writeText(response, out, "\r\n" +
"                            <tr>\r\n" +
"                             <td class=\"text_small_black\">", block44Bytes);

               out.print(String. valueOf(new StringBuffer(). append("${"). append(((RuleParam) paramList.get(j)).getName()). append("}"). toString()));

            writeText(response, out, "</td>\r\n" +
"                            </tr>\r\n", block45Bytes);

		}

            writeText(response, out, "\r\n" +
"                          </table>\r\n" +
"                        </td>\r\n" +
"                      </tr>\r\n" +
"                    </table>\r\n" +
"<!--End table for available variables-->\r\n" +
"                  </td>\r\n" +
"                </tr>\r\n" +
"              </table>\r\n" +
"<!--Begin Table for Finish and Cancel Buttons-->\r\n" +
"            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n" +
"              <tr>\r\n" +
"                <td valign=\"bottom\">\r\n" +
"        <input type=\"hidden\" name=\"formAction\" value=\"Finish\">\r\n" +
"                  <input class=\"input_button\" type=\"submit\" name=\"submit\" value=\"", block46Bytes);

              // Localized label for the single submit button.
              out.print(String. valueOf(I18NM.getMessage("BTN_FINISH")));

            writeText(response, out, "\">\r\n" +
"                </td>\r\n" +
"                <td valign=\"bottom\">\r\n" +
"                </td>\r\n" +
"              </tr>\r\n" +
"            </table>\r\n" +
"<!--End Table for Done and Cancel Buttons-->\r\n" +
"<br>\r\n" +
"</form>\r\n" +
"          </td>\r\n" +
"          <td width=\"15\">&nbsp;</td>\r\n" +
"        </tr>\r\n" +
"      </table>\r\n" +
"</td>\r\n" +
"    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n" +
"  </tr>\r\n" +
"  <tr>\r\n" +
"    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n" +
"    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n" +
"    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n" +
"  </tr>\r\n" +
"</table>\r\n" +
"<!--End Content Border Work-->\r\n" +
"</BODY>\r\n" +
"</HTML>\r\n" +
"", block47Bytes);

                } catch (Throwable throwable) {
                  // unwind any nested body writers back to the page writer
                  while ((out != null) && (out != _originalOut)) {
                    // popBody returns the enclosing writer, so the loop ends once out is the page
                    // writer again. handlePageException then passes the error to the container,
                    // including the SessionTimeoutException and ServletException thrown above.
                    out = pageContext.popBody();
                  }
                  ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(throwable);
                }
	}
}
