/*
 * Renders a localized HTML page that lists existing rules as pre-checked checkboxes in a form
 * posting to ExpTriggerResult.jsp, with default begin and end times one day apart. A request runs
 * through _jspService. It writes fixed markup blocks in order through writeText and fills the gaps
 * between them with translated labels from a Localizer, with resource paths from rewriteURL and
 * getMsgCatalogURL, and with rule names from the session's handler bean. Before writing the body
 * it makes sure the session holds a SessionUser and checks or sets up single sign-on state. All
 * requests share the static blocks and their UTF-8 bytes, and the encodedBytesOk flag set while
 * those bytes are built decides whether writes use the bytes or the strings.
 */
package com.taldador.coresv._bizcockpit._exceptions;

import java.io.File;
import java.util.Locale;

/**
 * Holds no per-request instance state: the helpers work only on their arguments, and the only
 * mutable field is the static encodedBytesOk.
 */
public final class __ExpTrigger extends weblogic.servlet.jsp.JspBase
    implements weblogic.servlet.jsp.StaleIndicator {
    /**
     * Formats with an OraDateFormat in the Localizer's locale; style goes to getDateTimeInstance
     * unchanged, so its meaning comes from that library. _jspService uses this for both default
     * times on the form.
     */
    String format_DateTime(java.util.Date d, int style, oracle.i18n.servlet.Localizer I18NM) {
	oracle.i18n.text.OraDateFormat formatter1 = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(style,
												      I18NM.getLocale());
	return formatter1.format(d);
    }
    /**
     * Fills {n} placeholders with MessageFormat, so the pattern "{0} of {1}" with arguments "3"
     * and "5" gives "3 of 5".
     */
    public String format(String message1, java.lang.Object[] arguments ) {
      // MessageFormat treats a single quote as the start of quoted literal text, so an apostrophe
      // in the pattern would swallow the placeholders after it. Masking it as &apos; keeps "Don't
      // {0}" with "x" formatting to "Don't x" instead of "Dont {0}".
      message1 = message1.replaceAll("'", "&apos;");
      String s = java.text.MessageFormat.format(message1,arguments);
      // Turns the masked apostrophes back. This also unmasks any literal "&apos;" that came in
      // through the pattern or the arguments.
      s = s.replaceAll("&apos;", "'");
      return s;
    }
      


      /**
       * Looks for a locale-specific copy of a web resource by putting a locale directory before
       * the file name, and returns the first candidate the servlet context can open, else the
       * input path. For "/styles/ccore_am.css" and locale en_US it tries
       * "/styles/en_US/ccore_am.css", then language_country (the same here; it differs from the
       * first only when the locale carries a variant or script), then "/styles/en/ccore_am.css".
       */
      String rewriteURL(String resourceName, final javax.servlet.http.HttpServletRequest request,
          javax.servlet.ServletContext context) {
          try {
              Locale locale = request.getLocale();
              File resourceFile = new File(resourceName);
              String fileName = resourceFile.getName();
              // getParentFile is null for a name with no directory part such as "a.css"; the
              // resulting NullPointerException is caught below and the original name is returned.
              String resourceDir = resourceFile.getParentFile().getPath();

              String rewritename1 = resourceDir + "/" + locale.toString() + "/" + fileName;
              // File.getPath uses the platform separator, so on Windows the directory part comes
              // back with backslashes, while servlet-context paths need forward slashes.
              rewritename1 = new String(rewritename1).replace('\\', '/');
              // A non-null stream is taken as proof that the candidate exists.
              if (context.getResourceAsStream(rewritename1) != null) {
                  return rewritename1;
              }

              String rewritename2 = resourceDir + "/" + locale.getLanguage() + "_" +
                  locale.getCountry() + "/" + fileName;
              rewritename2 = new String(rewritename2).replace('\\', '/');
              if (context.getResourceAsStream(rewritename2) != null) {
                  return rewritename2;
              }

              String rewritename3 = resourceDir + "/" + locale.getLanguage() + "/" + fileName;
              rewritename3 = new String(rewritename3).replace('\\', '/');
              if (context.getResourceAsStream(rewritename3) != null) {
                  return rewritename3;
              }
              return resourceName;
          } catch (Exception e) {
              return resourceName;
          }
      }

      /**
       * Probes like rewriteURL, but puts the locale into the file name as a suffix before the
       * extension. For "/js/messageCatalog.js" and en_US it tries "/js/messageCatalog_en_US.js",
       * then the language_country form again, then "/js/messageCatalog_en.js". If none exists it
       * returns the input.
       */
      String getMsgCatalogURL(String resourceDir, final javax.servlet.http.HttpServletRequest request,
          javax.servlet.ServletContext context) {
          try {
              Locale locale = request.getLocale();
              File resourceFile = new File(resourceDir);
              String fileName = resourceFile.getName();
              String resourceDirectory = resourceFile.getParentFile().getPath();

              // Splits at the last dot, so "a.min.js" gives the name "a.min" and the extension
              // "js". For a name with no dot, lastIndexOf returns -1, substring throws, and the
              // catch returns the input.
              String resourceName = fileName.substring(0, fileName.lastIndexOf('.'));
              String fileExt = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());

              String rewritename1 = resourceDirectory + "/" + resourceName + "_" +
                  locale.toString() + "." + fileExt;
              rewritename1 = new String(rewritename1).replace('\\', '/');
              if (context.getResourceAsStream(rewritename1) != null) {
                  return rewritename1;
              }

              String rewritename2 = resourceDirectory + "/" + resourceName + "_" +
                  locale.getLanguage() + "_" + locale.getCountry() + "." + fileExt;
              rewritename2 = new String(rewritename2).replace('\\', '/');
              if (context.getResourceAsStream(rewritename2) != null) {
                  return rewritename2;
              }

              String rewritename3 = resourceDirectory + "/" + resourceName + "_" +
                  locale.getLanguage() + "." + fileExt;
              rewritename3 = new String(rewritename3).replace('\\', '/');
              if (context.getResourceAsStream(rewritename3) != null) {
                  return rewritename3;
              }
              return resourceDir;
          } catch (Exception e) {
              return resourceDir;
          }
      }

      /**
       * Uses the default "MSG_" key prefix.
       */
      final String createGlobalizedMessage( String message, oracle.i18n.servlet.Localizer I18NM) {
          return createGlobalizedMessage(message, "MSG_", I18NM);
      }

      /**
       * Builds a message key from the text by turning spaces into underscores and upper-casing it,
       * so "Log filter" with prefix "MSG_" looks up "MSG_LOG_FILTER". If anything throws, such as
       * a null message or a failing lookup, the original text is returned unchanged.
       */
      final String createGlobalizedMessage( String message, String msgPrefix, oracle.i18n.servlet.Localizer I18NM) {
	  try {
	      String tmp = msgPrefix + message.replace(' ','_').toUpperCase();
	      return I18NM.getMessage(tmp);
	  } catch ( Exception e ) {
	  }
	  return message;
      }

      // splits a step name such as ABC12 into ABC and 12; returns null if it does not end in a digit
      final String[] splitStepName( String stepName ) {
	  // stepName must not be empty: on "" this reads charAt(-1) and throws
	  // StringIndexOutOfBoundsException, which getGlobalizedStepName catches.
	  int i = stepName.length()-1;
	  if ( !Character.isDigit(stepName.charAt(i))) {
	      return null;
	  }
	  // The i >= 0 bound stops the scan for all-digit names: "123" ends with i = -1 and splits
	  // into "" and "123".
	  while ( i >= 0 && Character.isDigit(stepName.charAt(i))) {
	      i--;
	  }
	  String[] retval = new String[2];
	  // Trace for "ABC12": the scan stops at i = 2 ('C'), so substring(0,3) is "ABC" and
	  // substring(3) is "12".
	  retval[0] = stepName.substring(0,i+1);
	  retval[1] = stepName.substring(i+1);
	  return retval;
      }
      
      /**
       * Translates only the non-numeric part under the prefix "MSG_STEP_NAME_" and appends the
       * digits again, so "ABC12" looks up "MSG_STEP_NAME_ABC" and adds "12". Names without
       * trailing digits are looked up whole, and any exception returns stepName as given.
       */
      final String getGlobalizedStepName( String stepName, oracle.i18n.servlet.Localizer I18NM ) {
	  try {	      
	      String[] items = splitStepName(stepName);
	      if ( items != null ) {
		  return createGlobalizedMessage(items[0], "MSG_STEP_NAME_",I18NM) + items[1];
	      }
	      return createGlobalizedMessage(stepName,"MSG_STEP_NAME_",I18NM);
	  } catch ( Exception e ) {
	  }
	  return stepName;
      }
/**
 * Reports the page stale as soon as the container's StaleChecker finds one of three resources
 * stale: the page itself, then the two included files. The arguments after each path are passed
 * through unchanged. The checker is reached by casting the servlet context, so a context that is
 * not a StaleChecker throws ClassCastException.
 */
public boolean _isStale() {
      weblogic.servlet.jsp.StaleChecker checker = 
          (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
          java.io.File f = null;
          long lastModWhenBuilt = 0L;

        if (checker.isResourceStale( "/bizcockpit/exceptions/ExpTrigger.jsp", 1181761691138L, "8.1.3.0", "GMT-08:00" )) 
          return true;
        if (checker.isResourceStale( "/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00" )) 
          return true;
        if (checker.isResourceStale( "/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00" )) 
          return true;
  return false;
    }
      /**
       * Runs the same three checks as _isStale, but the caller supplies the checker, so no
       * instance is needed.
       */
      public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        java.io.File f = null;
        long lastModWhenBuilt = 0L;

        if (checker.isResourceStale("/bizcockpit/exceptions/ExpTrigger.jsp", 1181761691138L, "8.1.3.0", "GMT-08:00")) return true;
        if (checker.isResourceStale( "/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00" )) 
          return true;
        if (checker.isResourceStale( "/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00" )) 
          return true;
  return false;
    }
 /**
  * Writes one fixed markup block. The pre-encoded UTF-8 bytes go straight to the ByteWriter only
  * while every block encoded (encodedBytesOk) and the response encoding is still UTF-8. Otherwise
  * the string is printed, so the writer encodes it with the current charset. The fast path assumes
  * the JspWriter is a ByteWriter.
  */
 private static void writeText(
     javax.servlet.ServletResponse rsp, javax.servlet.jsp.JspWriter out, 
     String block, byte[] blockBytes) throws java.io.IOException {
     if (encodedBytesOk && (!hasEncodingChanged(rsp))) {
        ((weblogic.servlet.jsp.ByteWriter) out).write(blockBytes, block);
     } else {
       out.print(block);
     }
 }

 /**
  * Compares against the constant, so a null response encoding counts as changed and sends writes
  * down the print path.
  */
 private static boolean hasEncodingChanged(javax.servlet.ServletResponse rsp) {
     if (originalEncoding.equals(rsp.getCharacterEncoding()))
       return false;
     else
       return true;
 }
 /**
  * Must stay declared above every getBytes call. Static initializers run in text order, so if this
  * line ran after them it would reset a false left by a failed encoding back to true.
  */
 private static boolean encodedBytesOk = true;  
 /**
  * As a compile-time constant it is already usable by getBytes during class initialization, even
  * though getBytes appears later.
  */
 private static final String originalEncoding = "UTF-8";


	private static final String block0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Devon for i18n changes 6/6/2005-->\r\n\r\n";
 /**
  * Encodes with UTF-8. On failure it clears the shared encodedBytesOk flag, which turns off the
  * byte path for every block, and returns null bytes that writeText then never reads.
  */
 private static byte[] getBytes(String block) {
   try {
       return block.getBytes(originalEncoding);
   } catch (java.io.UnsupportedEncodingException u) {
       encodedBytesOk = false;
	     return null;
   }
 }
	private static final byte[]  block0Bytes = getBytes(block0);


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


	/**
	 * Ends inside an open href attribute: the stylesheet URL is printed next, and the quote that
	 * opens block10 closes it.
	 */
	private static final String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[]  block9Bytes = getBytes(block9);


	/**
	 * Ends inside the src of the message-catalog script. block11 closes it and opens the src of
	 * the I18N functions script, which block12 closes.
	 */
	private static final String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[]  block10Bytes = getBytes(block10);


	private static final String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[]  block11Bytes = getBytes(block11);


	private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[]  block12Bytes = getBytes(block12);


	private static final String block13 = "\r\n\r\n";
	private static final byte[]  block13Bytes = getBytes(block13);


	private static final String block14 = "\r\n\r\n";
	private static final byte[]  block14Bytes = getBytes(block14);


	private static final String block15 = "\r\n";
	private static final byte[]  block15Bytes = getBytes(block15);


	private static final String block16 = "\r\n";
	private static final byte[]  block16Bytes = getBytes(block16);


	private static final String block17 = "\r\n";
	private static final byte[]  block17Bytes = getBytes(block17);


	private static final String block18 = "\r\n";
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


	private static final String block25 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
	private static final byte[]  block25Bytes = getBytes(block25);


	private static final String block26 = "\r\n\r\n\r\n<title>\r\n";
	private static final byte[]  block26Bytes = getBytes(block26);


	/**
	 * Carries the client-side checkAll and uncheckAll functions used by the buttons in block42 and
	 * block43. It opens the ruleTrigger form posting to ExpTriggerResult.jsp and ends inside the
	 * headline cell that receives the page title.
	 */
	private static final String block27 = "\r\n</title>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction checkAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++){\r\n        field[i].checked = true ;\r\n   }\r\n}\r\n\r\nfunction uncheckAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++) {\r\n        field[i].checked = false ;\r\n   }\r\n}\r\n</SCRIPT>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form name=\"ruleTrigger\" action=\"ExpTriggerResult.jsp\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
	private static final byte[]  block27Bytes = getBytes(block27);


	/**
	 * Ends inside the openBrWindow call; the context path is printed next, so the help URL in
	 * block29 resolves under the application root.
	 */
	private static final String block28 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
	private static final byte[]  block28Bytes = getBytes(block28);


	private static final String block29 = "/help/BAHelp.jsp?cid=TriggerAlertRules','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
	private static final byte[]  block29Bytes = getBytes(block29);


	private static final String block30 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">";
	private static final byte[]  block30Bytes = getBytes(block30);


	private static final String block31 = "</DIV></BR>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr>\r\n                <td width=\"35%\" class=\"table_header\">";
	private static final byte[]  block31Bytes = getBytes(block31);


	private static final String block32 = "</td>\r\n                </tr>\r\n                <tr bgcolor=\"#FFFFFF\">\r\n                  <td class=\"text_small_black\">\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">";
	private static final byte[]  block32Bytes = getBytes(block32);


	/**
	 * Opens the value of logFilterBeginTime; the default begin time is printed next.
	 */
	private static final String block33 = "</td>\r\n                        <td>\r\n                         <input class=\"input_text\" type=text name=\"logFilterBeginTime\" size=35 value=\"";
	private static final byte[]  block33Bytes = getBytes(block33);


	private static final String block34 = "\" >\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">";
	private static final byte[]  block34Bytes = getBytes(block34);


	private static final String block35 = "</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"logFilterEndTime\" size=35 value=\"";
	private static final byte[]  block35Bytes = getBytes(block35);


	private static final String block36 = "\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td colspan=\"2\" class=\"text_small_black\" >";
	private static final byte[]  block36Bytes = getBytes(block36);


	private static final String block37 = "</td>\r\n                      </tr>\r\n                      <tr>\r\n                      <td colspan=\"2\">\r\n                      <!-- begin table for rule names -->\r\n                      <table>\r\n       ";
	private static final byte[]  block37Bytes = getBytes(block37);


	/**
	 * Repeated once per rule together with block39 and block40: the rule name fills the checkbox
	 * value and then, after block39, its visible label.
	 */
	private static final String block38 = "\r\n                      <tr>\r\n                        <td class=\"text_small_black\">\r\n                          <input type=CHECKBOX name=\"ruleName\" value=\"";
	private static final byte[]  block38Bytes = getBytes(block38);


	private static final String block39 = "\" CHECKED>\r\n                          \"";
	private static final byte[]  block39Bytes = getBytes(block39);


	private static final String block40 = "\"\r\n                        </td>\r\n                        <td></td>\r\n                      </tr>\r\n       ";
	private static final byte[]  block40Bytes = getBytes(block40);


	private static final String block41 = "\r\n                      </table>\r\n                      <!-- end table for rule names -->\r\n                      </td>\r\n                      </tr>\r\n\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                    </table>\r\n                </tr>\r\n              </table>\r\n              ";
	private static final byte[]  block41Bytes = getBytes(block41);


	/**
	 * Written only when at least one rule exists, together with block43 and block44.
	 */
	private static final String block42 = "\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\" width=\"90\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"CheckAll\" value=\"";
	private static final byte[]  block42Bytes = getBytes(block42);


	private static final String block43 = "\" onClick=\"checkAll(document.ruleTrigger.ruleName)\">\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"UnCheckAll\" value=\"";
	private static final byte[]  block43Bytes = getBytes(block43);


	private static final String block44 = "\" onClick=\"uncheckAll(document.ruleTrigger.ruleName)\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              ";
	private static final byte[]  block44Bytes = getBytes(block44);


	/**
	 * The hidden ruleAction field always posts "trigger" with the form.
	 */
	private static final String block45 = "\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n                <tr>\r\n                  <td width=\"163\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"trigger\"/>\r\n                    <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"";
	private static final byte[]  block45Bytes = getBytes(block45);


	private static final String block46 = "\" />\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for reports-->\r\n              <BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
	private static final byte[]  block46Bytes = getBytes(block46);


  /**
   * Serves one request in fixed order: page setup, the head, session and sign-on checks, then the
   * form body. All output runs inside one try, so a failure at any step goes to the page's
   * exception handling.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException {
   final javax.servlet.ServletConfig config = this.getServletConfig();
   final javax.servlet.ServletContext application = config.getServletContext();
   final javax.servlet.jsp.PageContext pageContext;
   javax.servlet.jsp.tagext.Tag activeTag = null;
   final Object page = this;
   // Requests a session (the first true) and an 8192-byte output buffer with auto-flush.
   pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF-8");

    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    final javax.servlet.jsp.JspWriter originalOut = out;
     // getSession(true) creates a session when none exists, so session is never null below.
     final javax.servlet.http.HttpSession session = request.getSession(true);
    try {
      response.setContentType("text/html; charset=UTF-8");
      writeText(response, out, block0, block0Bytes);
      writeText(response, out, block1, block1Bytes);
      writeText(response, out, block2, block2Bytes);
      writeText(response, out, block3, block3Bytes);
      writeText(response, out, block4, block4Bytes);
      writeText(response, out, block5, block5Bytes);
      writeText(response, out, block6, block6Bytes);
      writeText(response, out, block7, block7Bytes);
      writeText(response, out, block8, block8Bytes);
// This request's Localizer supplies every translated label and both formatted dates below.
oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
      writeText(response, out, block9, block9Bytes);
      // Joins the context path and the locale-specific stylesheet path, e.g. "/app" +
      // "/styles/en/ccore_am.css" when only the language copy exists.
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request, application)).toString());
      writeText(response, out, block10, block10Bytes);
      // Built the same way, with the message catalog chosen by locale suffix.
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request, application)).toString());
      writeText(response, out, block11, block11Bytes);
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      writeText(response, out, block12, block12Bytes);
      writeText(response, out, block13, block13Bytes);
request.setCharacterEncoding("UTF-8");
      writeText(response, out, block14, block14Bytes);
      writeText(response, out, block15, block15Bytes);
      writeText(response, out, block16, block16Bytes);
      writeText(response, out, block17, block17Bytes);
      writeText(response, out, block18, block18Bytes);
      writeText(response, out, block19, block19Bytes);
      writeText(response, out, block20, block20Bytes);
      writeText(response, out, block21, block21Bytes);
      writeText(response, out, block22, block22Bytes);
    com.taldador.webui.uibeans.SessionUser sessionUser
         	 = null;
    // Get-or-create with a second check under the session lock, so two concurrent requests of one
    // session end up sharing one SessionUser instead of each storing its own.
    sessionUser
         	 = (com.taldador.webui.uibeans.SessionUser ) session.getAttribute("sessionUser");
    if(sessionUser
         	 	== null){
        synchronized(session){
        		sessionUser
         				 = (com.taldador.webui.uibeans.SessionUser ) session.getAttribute("sessionUser");
    if(sessionUser
         				 	== null){
            		sessionUser
         						 = new com.taldador.webui.uibeans.SessionUser();
            		session.setAttribute("sessionUser",sessionUser
         						 );
         	}
        }
    }
      writeText(response, out, block23, block23Bytes);
    com.taldador.ccore.util.logging.ILogger iLOGGER;
    java.lang.String sUser;
    boolean useSSO = false;
    java.lang.String authToken;
    int timeoutMin;
    
    iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
    
    sUser = sessionUser.getUserId();
    
    // Sign-on handling is on only when the config value at "/jsso/enable" equals "true", ignoring
    // case.
    useSSO = com.taldador.ccore.util.config.ServerConfig.
    			getInstance().
        		getConfig().
        		getElementValue("/jsso/enable").
        		equalsIgnoreCase("true");
    authToken = (String)session.getAttribute("token");
    // Session timeout in minutes from config; a non-numeric value throws NumberFormatException,
    // which the outer catch passes to handlePageException.
    timeoutMin = Integer.parseInt(
        			com.taldador.ccore.util.config.ServerConfig.
        			getInstance().
            		getConfig().
            		getElementValue("/session/timeout"));
    
    // With sign-on enabled, the container must have authenticated the request and placed it in the
    // owsm_admin role; otherwise the page stops with a ServletException before any session work.
    if (useSSO &&
             ((request.getUserPrincipal() == null) || (!request.isUserInRole("owsm_admin")))) {
    	iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
    	throw new javax.servlet.ServletException("No user is logged. Bad JSSO Configuration");
    }
     
    // The session has no user id yet. With sign-on, a new SSO session is created and bound to the
    // container's remote user. Without it, the request must already carry a token or it is treated
    // as a session timeout.
    if(sUser == null || sUser.equals("")) 
    {
    	if(useSSO)
      {
      	authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
      
      	if(authToken == null)
      	{
      		iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
      		throw new javax.servlet.ServletException("Error creating SSO session");
      	}
      
        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
      	session.setAttribute("token", authToken);
      	// setMaxInactiveInterval takes seconds, so a configured 30 minutes becomes 1800.
      	session.setMaxInactiveInterval(60*timeoutMin);
        
        sessionUser.reset();
      	com.taldador.access.AccessSession accessSession = 
      			com.
                	taldador.access.AccessSessionFactory.
                	getInstance().
                	getSession(authToken);
        
        sessionUser.setUserId(request.getRemoteUser());
        sessionUser.setAccessSession(accessSession);
      }
      else if(authToken == null)
      {
      	throw(new com.taldador.webui.exception.SessionTimeoutException());
      }
    } else if(useSSO)
    {
        if(authToken == null)
        {
            authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
            
            if(authToken == null)
            {
                iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
                throw new javax.servlet.ServletException("Error creating SSO session");
            }
            
            session.setAttribute("token", authToken);
            session.setMaxInactiveInterval(60*timeoutMin);
        }
        
        // sUser is non-null and non-empty here, so equals cannot throw; a null remote user counts
        // as different.
        if(!sUser.equals(request.getRemoteUser()))
        {
      		iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
            sessionUser.reset();
            com.taldador.access.AccessSession accessSession = 
            		com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
        }
    }
      writeText(response, out, block24, block24Bytes);
      writeText(response, out, block25, block25Bytes);
 // The handler bean tied to this session supplies the rule names listed in the form.
 com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean handlerBean = com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean.getSessionInstance(session);
java.text.DateFormat formatter = java.text.DateFormat.getDateTimeInstance();
java.util.Calendar cal = java.util.Calendar.getInstance();
// The default end time is now, and the begin time is one calendar day earlier: 10:00 today gives
// 10:00 on the previous day.
java.util.Date endTime = new java.util.Date();
cal.setTime(endTime);
cal.add(java.util.Calendar.DATE,-1);
      writeText(response, out, block26, block26Bytes);
      out.print(I18NM.getMessage("LABELS_TRIGGER_RULES"));
      writeText(response, out, block27, block27Bytes);
      out.print(I18NM.getMessage("LABELS_TRIGGER_RULES"));
      writeText(response, out, block28, block28Bytes);
      out.print(request.getContextPath());
      writeText(response, out, block29, block29Bytes);
      out.print(I18NM.getMessage("MSG_HELP"));
      writeText(response, out, block30, block30Bytes);
      out.print(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY"));
      writeText(response, out, block31, block31Bytes);
      out.print(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY"));
      writeText(response, out, block32, block32Bytes);
      out.print(I18NM.getMessage("LABELS_LOG_FILTER_BEGIN_TIME"));
      writeText(response, out, block33, block33Bytes);
      // Both defaults go through format_DateTime with the same style, in the Localizer's locale.
      out.print(format_DateTime(cal.getTime(),127,I18NM));
      writeText(response, out, block34, block34Bytes);
      out.print(I18NM.getMessage("LABELS_LOG_FILTER_END_TIME"));
      writeText(response, out, block35, block35Bytes);
      out.print(format_DateTime(endTime, 127,I18NM));
      writeText(response, out, block36, block36Bytes);
      out.print(I18NM.getMessage("LABELS_LOG_FILTER_END_TIME"));
      out.print(I18NM.getMessage("LABELS_SELECT_ALERT_RULE_TO_BE_TRIGGERED"));
      writeText(response, out, block37, block37Bytes);
// One checkbox row per rule, all checked; an empty array leaves the rule table empty.
java.lang.String[] ruleNames = handlerBean.getExistingRuleNames();
for(int i = 0; i < ruleNames.length; i++){
      writeText(response, out, block38, block38Bytes);
      out.print(ruleNames[i]);
      writeText(response, out, block39, block39Bytes);
      out.print(ruleNames[i]);
      writeText(response, out, block40, block40Bytes);
}
      writeText(response, out, block41, block41Bytes);

	// The Check All and Uncheck All buttons appear only when at least one rule exists.
	if (ruleNames.length  > 0) {
      writeText(response, out, block42, block42Bytes);
      out.print(I18NM.getMessage("LABELS_CHECK_ALL"));
      writeText(response, out, block43, block43Bytes);
      out.print(I18NM.getMessage("LABELS_UNCHECK_ALL"));
      writeText(response, out, block44, block44Bytes);
}
      writeText(response, out, block45, block45Bytes);
      out.print(I18NM.getMessage("LABELS_TRIGGER_RULES"));
      writeText(response, out, block46, block46Bytes);
    } catch (Throwable t) {
      // Pops any nested body writers back to the page's own writer, so handlePageException starts
      // from the original output stream.
      while(out != null && out != originalOut)
          out = pageContext.popBody();
      ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
