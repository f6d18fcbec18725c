/*
 * Renders the current user's saved-tests page: it writes fixed HTML blocks interleaved with
 * localized strings, makes sure the session holds a user bean and a test-engine bean, and enforces
 * the login or single-sign-on rules before any test data is read. A request with testAction=delete
 * is handled first: it deletes the test only if the request is confirmed and the test belongs to
 * the user, and it always ends in a redirect. Otherwise the page prints one table row per test,
 * each with run, edit and delete links. The static blocks are encoded to UTF-8 bytes once, when
 * the class loads, and writeText sends those bytes while the response charset stays UTF-8. The URL
 * helpers pick locale-specific stylesheet and message-catalog paths by probing the servlet context
 * for each candidate.
 */
package com.taldador.coresv._testengine;

import com.taldador.testengine.data.BasicTest;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;

import oracle.i18n.servlet.Localizer;

/**
 * 
 * JSP file that lists the saved tests of the currently logged in user 
 * @see BasicTest
 */

public final class __ListTests extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    //definition of method created to convert a date, given a particular
    //format, i.e., a jsp has to indicate this format.
    String format_DateTime(java.util.Date pattern, int f,oracle.i18n.servlet.Localizer ServletHelper ){
        // The int style f goes straight to the Oracle formatter, and the Localizer supplies the
        // locale used for names and ordering.
        oracle.i18n.text.OraDateFormat df  = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance( f, ServletHelper.getLocale());
        return df.format( pattern );
    }
    
    /** 
     * Formats a message, escaping single quotes first so that
     * MessageFormat does not treat them as quoting characters
     */
    public java.lang.String format(java.lang.String pattern, java.lang.Object[] arguments) {
        // MessageFormat treats a single quote as the start of a quoted literal. For example,
        // "Can't delete {0}" with argument 7 would come out as "Cant delete {0}"; masking the
        // quote first gives "Can't delete 7".
        pattern = pattern.replaceAll("'", "&apos;");
        String l_Message = java.text.MessageFormat.format(pattern, arguments);
        // Restores the quotes. Any literal &apos; already in the pattern or in an argument also
        // turns into a plain quote here.
        l_Message = l_Message.replaceAll("&apos;", "'");
        return l_Message;
    }

    //returns true if the given test id is among the tests of the given user
    private boolean ownsTest(com.taldador.webui.uibeans.testengine.TestEngineBean bean, String userId, String testID) {
        // A missing test parameter counts as not owned, so the delete branch treats it as a
        // cancelled operation.
        if (testID == null) return false;
        // Ownership is decided by comparing the string form of each test ID with the request
        // value, so "7" matches ID 7 but " 7" does not.
        for (Enumeration e = bean.getAllTests(false, userId).elements(); e.hasMoreElements(); ) {
            if (testID.equals(String.valueOf(((BasicTest) e.nextElement()).getID()))) return true;
        }
        return false;
    }

    //definition of method to get possible URL of a JSP resource in a locale-specific directory
    String rewriteURL(java.lang.String url, javax.servlet.http.HttpServletRequest request, javax.servlet.ServletContext ctxt){
        // Any exception in the probing falls back to the unchanged url. For example, a bare name
        // such as "x.css" has no parent file, so getParentFile returns null and the dereference
        // throws.
        try{
            java.util.Locale l_Locale = request.getLocale();
            // File is used only to split the path into its directory and file name. On Windows it
            // yields backslashes, which the replace calls turn back into slashes.
            java.io.File l_File = new java.io.File(url);
            java.lang.String l_NewURLString = l_File.getName();
            java.lang.String l_Parent = l_File.getParentFile().getPath();
            // First candidate uses the full locale string. For "/styles/ccore_am.css" and locale
            // fr_CA it is "/styles/fr_CA/ccore_am.css".
            java.lang.String l_CandidateFile =  new java.lang.String ( new StringBuffer ( ).append ( l_Parent  ).append ( "/"  ).append ( l_Locale.toString ( )  ).append ( "/"  ).append ( l_NewURLString  ).toString ( )  ) .replace ( '\\', '/'  ) ;
	    if (ctxt.getResource(l_CandidateFile) != null) return l_CandidateFile;
            // Language_country form. It differs from the first candidate only when the locale has
            // a variant, which toString would include.
            l_CandidateFile = new java.lang.String ( new StringBuffer ( ).append ( l_Parent  ).append ( "/"  ).append ( l_Locale.getLanguage ( ) ).append ( "_"  ).append ( l_Locale.getCountry ( ) ).append ( "/"  ).append ( l_NewURLString  ).toString ( )  ) .replace ( '\\', '/'  ) ;
            if (ctxt.getResource(l_CandidateFile) != null) return l_CandidateFile;
            // Language-only directory, for example "/styles/fr/ccore_am.css". If none of the three
            // resources exists, the original url is returned.
            l_CandidateFile = new java.lang.String ( new StringBuffer ( ).append ( l_Parent  ).append ( "/"  ).append ( l_Locale.getLanguage ( ) ).append ( "/"  ).append ( l_NewURLString  ).toString ( )  ) .replace ( '\\', '/'  ) ;
            if (ctxt.getResource(l_CandidateFile) != null) return l_CandidateFile;
        }
        catch(Exception e){}
            return url;
    }

    //definition of method to get correct end for URL of a MessageCatalog JS file for given locale
    String getMsgCatalogURL(java.lang.String url, javax.servlet.http.HttpServletRequest request, javax.servlet.ServletContext ctxt){
        try{
            java.util.Locale l_Locale = request.getLocale();
            java.io.File l_File = new java.io.File(url);
            java.lang.String l_NewURLString = l_File.getName();
            java.lang.String l_Parent = l_File.getParentFile().getPath();
            // Splits the name at its last dot, so "messageCatalog.js" gives the prefix
            // "messageCatalog" and the suffix "js". A name with no dot makes substring(0, -1)
            // throw, and the caught exception returns url.
            java.lang.String l_Prefix = l_NewURLString.substring(0, l_NewURLString.lastIndexOf('.'));
            java.lang.String l_Suffix = l_NewURLString.substring(l_NewURLString.lastIndexOf('.') + 1, l_NewURLString.length());
            // Candidates add a locale suffix to the file name instead of a directory. For de_DE
            // the order is "/js/messageCatalog_de_DE.js", then the language_country form, then
            // "/js/messageCatalog_de.js".
            java.lang.String l_CandidateFile =  new java.lang.String ( new StringBuffer().append( l_Parent ).append("/").append( l_Prefix ).append("_").append( l_Locale.toString() ).append(".").append(l_Suffix).toString() ).replace ( '\\', '/'  ) ;
            if (ctxt.getResource(l_CandidateFile) != null) return l_CandidateFile;
            l_CandidateFile = new java.lang.String ( new StringBuffer().append( l_Parent ).append("/").append( l_Prefix ).append("_").append( l_Locale.getLanguage()).append("_").append( l_Locale.getCountry() ).append(".").append(l_Suffix).toString() ).replace ( '\\', '/'  ) ;
            if (ctxt.getResource(l_CandidateFile) != null) return l_CandidateFile;
            l_CandidateFile = new java.lang.String ( new StringBuffer().append( l_Parent ).append("/").append( l_Prefix ).append("_").append( l_Locale.getLanguage() ).append(".").append(l_Suffix).toString() ).replace ( '\\', '/'  ) ;
            if (ctxt.getResource(l_CandidateFile) != null) return l_CandidateFile;
        }


        catch(Exception e){}
           return url;
    


}
	

//// This is a helper method to construct a message for globalization 
    final String createGlobalizedMessage(String keyName, Localizer I18NM){

	// Default prefix used for general message keys.
	return createGlobalizedMessage(keyName,"MSG_",I18NM);
    }
    
    /**
     * Builds the key by replacing spaces with underscores and upper-casing the name; "Run test"
     * with prefix "MSG_" becomes "MSG_RUN_TEST".
     */
    final String createGlobalizedMessage(String keyName,String prefix, Localizer I18NM){

	// Any exception from the key building or the lookup returns the raw keyName, so the caller
	// always gets some text to show.
	try{
	String key = new StringBuffer().append(prefix).append(keyName.replace(' ','_').toUpperCase()).toString();
	return I18NM.getMessage(key);
	}catch(Exception e){
	    return keyName;
	}
    }

        //method to return an array with the step name and its trailing number, or null if there is no number

    final  String[] splitStepName(String stepName){
	// Scans back from the last character. A name whose last character is not a digit returns null
	// at once.
	int i = stepName.length () -1;
	if (!Character.isDigit(stepName.charAt(i))) return null;
	while(Character.isDigit(stepName.charAt(i)) && i>=0) i--; 
	// For "Step12" the scan stops at index 3, so ret[0] is "Step" and ret[1] is "12".
	String[] ret = new String[2];
	ret[0]=stepName.substring(0,i+1);
	ret[1]=stepName.substring(i+1);
	return ret;
    }

    //This is a helper method to construct a step Name for globalization 

    final String getGlobalizedStepName(String stepName, Localizer I18NM){
	// Any exception, including one from an empty name where charAt(-1) throws, falls back to the
	// raw stepName.
	try{
	// A trailing number is kept as is and only the word part is localized; "Step12" becomes the
	// MSG_STEP_NAME_STEP message followed by "12".
	String[] stepNameArray=splitStepName(stepName);
	if(stepNameArray != null)
	    return new StringBuffer().append(createGlobalizedMessage(stepNameArray[0], "MSG_STEP_NAME_", I18NM)).append(stepNameArray[1]).toString();
	// Names without a trailing number are looked up whole.
	return createGlobalizedMessage(stepName,"MSG_STEP_NAME_",I18NM);
	}catch(Exception e){
	    return stepName;
	}

	
    }


    /**
     * Asks the container's StaleChecker whether the page or either included file has changed since
     * the recorded build stamps. Any single stale resource returns true, which tells the container
     * to reload the page.
     */
    public boolean _isStale()
   {
     // The servlet context itself is cast to StaleChecker, so this check works only in a container
     // whose context implements that interface.
     weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
     java.io.File f = null;
     long lastModWhenBuilt = 0;
     if (sci.isResourceStale("/testengine/ListTests.jsp", 1181761692028L, "8.1.3.0", "GMT-08:00")) return true;
     if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
     if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
     return false;
   }
  
    /**
     * Same check as _isStale, but the checker is passed in, so it can run without an instance of
     * the page.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci)
   {
     java.io.File f = null;
     long lastModWhenBuilt = 0;
     if (sci.isResourceStale("/testengine/ListTests.jsp", 1181761692028L, "8.1.3.0", "GMT-08:00")) return true;
     if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
     if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
     return false;
   }
  
    /**
     * Writes one static block. The UTF-8 bytes are used only when every block encoded successfully
     * and the response charset is still UTF-8; otherwise the string is printed so the writer
     * encodes it in the current charset.
     */
    private static void writeText(javax.servlet.ServletResponse rsp, javax.servlet.jsp.JspWriter out, String block, byte[] blockBytes)
   throws java.io.IOException
  {
        // The cast to ByteWriter is reached only on the byte path, which relies on the page writer
        // coming from this container.
        if (encodedBytesOk && !hasEncodingChanged(rsp))
            ((weblogic.servlet.jsp.ByteWriter) out).write(blockBytes, block);
        else
            out.print(block);
  }
  
    /**
     * The comparison is exact and case-sensitive, so a charset reported as "utf-8" counts as
     * changed and sends blocks through the print path.
     */
    private static boolean hasEncodingChanged(javax.servlet.ServletResponse rsp) 
  {
      if ("UTF-8".equals(rsp.getCharacterEncoding()))
          return false;
      else
          return true;
  }
  
  /**
   * Declared before the block byte fields, so its initializer runs first. Any getBytes failure
   * that clears it during class loading therefore stays in force.
   */
  private static boolean encodedBytesOk = true;
  private static final String originalEncoding = "UTF-8";
  /**
   * Opening HTML for the page; it and the following blocks are emitted in order by _jspService.
   */
  private static final String block0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Rowan for i18n changes 6/6/2005-->\r\n\r\n";
  /**
   * Encodes a block with the page encoding. An unsupported encoding returns null and disables the
   * byte path for every block through encodedBytesOk.
   */
  private static byte[] getBytes(String block) {
    try {
      return block.getBytes(originalEncoding);
    } catch (java.io.UnsupportedEncodingException u) {
      encodedBytesOk = false;
      return null;
    }
  }
  /**
   * Each blockNBytes is computed once at class load from its blockN string and is passed to
   * writeText together with it.
   */
  private static final byte[] block0Bytes = getBytes(block0);

  private static final String block1 = "\r\n";
  private static final byte[] block1Bytes = getBytes(block1);

  private static final String block2 = "\r\n";
  private static final byte[] block2Bytes = getBytes(block2);

  private static final String block3 = "\r\n";
  private static final byte[] block3Bytes = getBytes(block3);

  private static final String block4 = "\r\n";
  private static final byte[] block4Bytes = getBytes(block4);

  private static final String block5 = "\r\n";
  private static final byte[] block5Bytes = getBytes(block5);

  private static final String block6 = "\r\n";
  private static final byte[] block6Bytes = getBytes(block6);

  private static final String block7 = "\r\n";
  private static final byte[] block7Bytes = getBytes(block7);

  private static final String block8 = "\r\n";
  private static final byte[] block8Bytes = getBytes(block8);

  /**
   * Ends inside an open href attribute; the localized stylesheet URL printed next completes it.
   */
  private static final String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] block9Bytes = getBytes(block9);

  /**
   * Ends inside the script src of the message catalog, whose URL is printed next.
   */
  private static final String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] block10Bytes = getBytes(block10);

  /**
   * Ends inside the src of the second script, filled with the I18NFunctions path.
   */
  private static final String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] block11Bytes = getBytes(block11);

  private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] block12Bytes = getBytes(block12);

  private static final String block13 = "\r\n\r\n";
  private static final byte[] block13Bytes = getBytes(block13);

  private static final String block14 = "\r\n\r\n";
  private static final byte[] block14Bytes = getBytes(block14);

  private static final String block15 = "\r\n";
  private static final byte[] block15Bytes = getBytes(block15);

  private static final String block16 = "\r\n";
  private static final byte[] block16Bytes = getBytes(block16);

  private static final String block17 = "\r\n";
  private static final byte[] block17Bytes = getBytes(block17);

  private static final String block18 = "\r\n";
  private static final byte[] block18Bytes = getBytes(block18);

  private static final String block19 = "\r\n";
  private static final byte[] block19Bytes = getBytes(block19);

  private static final String block20 = "\r\n";
  private static final byte[] block20Bytes = getBytes(block20);

  private static final String block21 = "\r\n";
  private static final byte[] block21Bytes = getBytes(block21);

  private static final String block22 = "\r\n";
  private static final byte[] block22Bytes = getBytes(block22);

  /**
   * Loads the window-opening script that the help link markup calls.
   */
  private static final String block23 = "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] block23Bytes = getBytes(block23);

  private static final String block24 = "\r\n";
  private static final byte[] block24Bytes = getBytes(block24);

  private static final String block25 = "\r\n";
  private static final byte[] block25Bytes = getBytes(block25);

  private static final String block26 = "\r\n\r\n";
  private static final byte[] block26Bytes = getBytes(block26);

  /**
   * Opens the title element; the localized page title is printed between this block and the next.
   */
  private static final String block27 = "\r\n\r\n<title>\r\n";
  private static final byte[] block27Bytes = getBytes(block27);

  /**
   * Opens the body and the bordered layout table, ending inside the headline cell that receives
   * the page heading.
   */
  private static final String block28 = "\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] block28Bytes = getBytes(block28);

  /**
   * Opens an HTML comment, so the help link and its label below are sent to the browser but not
   * shown.
   */
  private static final String block29 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n  <!-- help not available                <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
  private static final byte[] block29Bytes = getBytes(block29);

  /**
   * Continues the commented-out help link after the context path is printed into its URL.
   */
  private static final String block30 = "/help/THelp.jsp?cid=TestEngine','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
  private static final byte[] block30Bytes = getBytes(block30);

  /**
   * Closes the help comment and opens another, which wraps the evaluation notice printed next.
   */
  private static final String block31 = "\r\n                  </a>\r\n                  -->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!-- remove disclaimer -- This functionality is provided for evaluation only\r\n            <BR><DIV class=\"text_small_333333_bold\">";
  private static final byte[] block31Bytes = getBytes(block31);

  /**
   * Contains a separate form that posts to wsdl.jsp and ends in the cell for the list label.
   */
  private static final String block32 = "</DIV><BR/>\r\n            -->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n<form name=\"formX\" method=\"post\" action=\"wsdl.jsp\" >\r\n\t\t\t\t<input type=\"hidden\" name=\"Submit\" />\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
  private static final byte[] block32Bytes = getBytes(block32);

  /**
   * Ends inside the value attribute of the submit button, which gets the localized button text.
   */
  private static final String block33 = "</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                <td align=\"right\" width=\"120\">\r\n                  <input type=\"submit\" name=\"SubmitBtn\" value=\"";
  private static final byte[] block33Bytes = getBytes(block33);

  /**
   * The button's onclick sets the hidden Submit field before posting. The block then opens the
   * listing table and its form, ending in the first column header.
   */
  private static final String block34 = "\" class=\"input_button\" onclick=\"this.form.Submit.value='Create New Test'\">\r\n                </td>\r\n              </tr>\r\n</form>\r\n            </table>\r\n<!--Begin Table for Test Listing-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n           <form name=\"form1\" method=\"post\" action=\"ListTests.jsp\">\r\n                <tr bgcolor=\"#CCCCEE\">\r\n\t\t  <td class=\"column_header\">";
  private static final byte[] block34Bytes = getBytes(block34);

  /**
   * Blocks 35 to 38 separate the column headers, which are filled with localized labels.
   */
  private static final String block35 = "</td>\r\n                  <td class=\"column_header\">";
  private static final byte[] block35Bytes = getBytes(block35);

  private static final String block36 = "</td>\r\n                  <td class=\"column_header\" width=\"80\">";
  private static final byte[] block36Bytes = getBytes(block36);

  private static final String block37 = "</td>\r\n                  <td class=\"column_header\" width=\"80\">";
  private static final byte[] block37Bytes = getBytes(block37);

  private static final String block38 = "</td>\r\n                  <td class=\"column_header\" width=\"80\">";
  private static final byte[] block38Bytes = getBytes(block38);

  /**
   * Closes the header row; the rows for each test follow.
   */
  private static final String block39 = "</td>\r\n                </tr>\r\n                ";
  private static final byte[] block39Bytes = getBytes(block39);

  /**
   * Start of the row written once per test, ending in the ID cell.
   */
  private static final String block40 = "\r\n                <tr  bgcolor=\"#FFFFFF\" align=\"center\">\r\n\t\t          <td class=\"text_small_black\">";
  private static final byte[] block40Bytes = getBytes(block40);

  private static final String block41 = "</td>\r\n                  <td class=\"text_small_black\">";
  private static final byte[] block41Bytes = getBytes(block41);

  /**
   * Ends inside the run link's query, right after "testId=", so the test ID printed next becomes
   * its value.
   */
  private static final String block42 = "</td>\r\n                  <td class=\"text_small_black\"><a href=\"response.jsp?testId=";
  private static final byte[] block42Bytes = getBytes(block42);

  /**
   * Ends inside the alt text of the run icon.
   */
  private static final String block43 = "\"><img src=\"../images/testmgt.gif\" width=\"14\" height=\"14\" alt=\"";
  private static final byte[] block43Bytes = getBytes(block43);

  /**
   * Ends inside the edit link's query, after "testToEdit=".
   */
  private static final String block44 = "\" border=\"0\"></a></td>\r\n                  <td class=\"text_small_black\"><a href=\"test.jsp?testToEdit=";
  private static final byte[] block44Bytes = getBytes(block44);

  /**
   * Ends inside the alt text of the edit icon.
   */
  private static final String block45 = "\"><img src=\"../images/img_btn_pencil.gif\" width=\"14\" height=\"14\" alt=\"";
  private static final byte[] block45Bytes = getBytes(block45);

  /**
   * Opens the delete cell; the confirmation link is built in code before it is written.
   */
  private static final String block46 = "\" border=\"0\"></a></td>\r\n                  <td class=\"text_small_black\">\r\n  \r\n                       \r\n                    ";
  private static final byte[] block46Bytes = getBytes(block46);

  /**
   * Ends inside the delete link's href, which receives the encoded confirmation URL.
   */
  private static final String block47 = "                    \r\n                    <a href=\"";
  private static final byte[] block47Bytes = getBytes(block47);

  /**
   * Ends inside the alt text of the delete icon.
   */
  private static final String block48 = "\">\r\n                      <img src=\"../images/img_btn_cross.gif\" width=\"14\" height=\"14\" alt=\"";
  private static final byte[] block48Bytes = getBytes(block48);

  /**
   * Closes the delete cell and the row for this test.
   */
  private static final String block49 = "\" border=\"0\">\r\n                    </a>\r\n                  </td>                                             \r\n                </tr>\r\n";
  private static final byte[] block49Bytes = getBytes(block49);

  /**
   * Closes both forms and all layout tables, ending the document.
   */
  private static final String block50 = "\r\n</form>\r\n</table>\r\n<!--End Table for Test Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
  private static final byte[] block50Bytes = getBytes(block50);


  /**
   * Handles one request in a fixed order: it sets up page context, session and localizer, writes
   * the head, checks authentication, handles a delete request, then writes the listing. Any
   * Throwable is passed to the container's page-exception handling.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException
  {
    javax.servlet.ServletConfig config = this.getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    javax.servlet.jsp.tagext.Tag activeTag = null;
    java.lang.Object page = this;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;

    // The page context is created with a session, an 8192-byte buffer and automatic flushing. The
    // buffer holds the early output, so a later redirect can happen while the response is still
    // uncommitted.
    pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF-8");

    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    javax.servlet.jsp.JspWriter originalOut = out;
    
    // Creates a session if none exists, so the session-scoped beans below always have a session to
    // live in.
    session = request.getSession(true);


    try
    {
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
      
        //Get a 'Localizer' object for the locale of the request
        
        oracle.i18n.servlet.Localizer I18NM;
        
        // The Localizer is fetched before any localized text, because every later message, the
        // confirmation URLs and the redirects use it.
        I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
        

    writeText(response, out, block9, block9Bytes);
    // Locale-specific stylesheet path, prefixed with the context path so it works in any
    // deployment root.
    out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application )).toString());
    writeText(response, out, block10, block10Bytes);
    // Locale-specific message catalog script, chosen by getMsgCatalogURL.
    out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
    writeText(response, out, block11, block11Bytes);
    out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
    writeText(response, out, block12, block12Bytes);
    writeText(response, out, block13, block13Bytes);

//Ensuring that incoming parameters are UTF-8 Encoded

    request.setCharacterEncoding("UTF-8");

      writeText(response, out, block14, block14Bytes);
      writeText(response, out, block15, block15Bytes);
      writeText(response, out, block16, block16Bytes);
      writeText(response, out, block17, block17Bytes);
      writeText(response, out, block18, block18Bytes);
      writeText(response, out, block19, block19Bytes);
      writeText(response, out, block20, block20Bytes);

   
/* make sure there's a valid bean in session scope */
      com.taldador.webui.uibeans.SessionUser sessionUser = null;

      // Double-checked lookup: the second read under the session lock makes concurrent first
      // requests share a single SessionUser instead of each storing its own.
      sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");

      if (sessionUser == null) {
		synchronized(session) {
    			sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
    			if (sessionUser == null) {
        			sessionUser = new com.taldador.webui.uibeans.SessionUser();
        			session.setAttribute("sessionUser", sessionUser);
      			}
		}
	}

  writeText(response, out, block21, block21Bytes);

{
  com.taldador.ccore.util.logging.ILogger iLOGGER =
    com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");

  // An empty or missing user ID means no one has logged in through this session yet.
  String sUser = sessionUser.getUserId();
  // SSO mode is read from server configuration on every request.
  boolean useSSO = com.taldador.ccore.util.config.ServerConfig.
    getInstance().getConfig().getElementValue("/jsso/enable").
      equalsIgnoreCase("true");

  String authToken = (String) session.getAttribute("token");

  // The configured timeout is in minutes and is later multiplied by 60 for setMaxInactiveInterval,
  // so 30 becomes 1800 seconds. A non-numeric value makes parseInt throw, and the outer catch
  // reports it.
  int timeoutMin = 
    Integer.parseInt(
      com.taldador.ccore.util.config.ServerConfig.
        getInstance().getConfig().getElementValue("/session/timeout"));

    // In SSO mode the request must carry an authenticated principal in the owsm_admin role.
    // Otherwise the page fails before touching the session user.
    if(useSSO && ( (request.getUserPrincipal() == null) ||
                  !request.isUserInRole("owsm_admin") ) ) {

        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, 
            "User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
  // No user in the session. With SSO, a new token is created and the user bean is rebuilt from it;
  // without SSO, a missing token means the session has expired.
  if(sUser == null || sUser.equals("")) { 
    if(useSSO) {
      authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
      if(authToken == null) {
        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, 
            "Error in SSO creation");
        throw new ServletException ("Error creating SSO session");
      }
      iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, 
          "New user session");
      session.setAttribute("token", authToken); 
      session.setMaxInactiveInterval(60 * timeoutMin);

      // initialize with appropriate user information
      sessionUser.reset();

      // The access session is looked up by the new token, and the user ID comes from the
      // container's remote user.
      com.taldador.access.AccessSession accessSession = 
        com.taldador.access.AccessSessionFactory.
          getInstance().getSession(authToken);

      sessionUser.setUserId(request.getRemoteUser());
      sessionUser.setAccessSession(accessSession);
    }
    else {
      // Without SSO, a request that has a token but no user ID passes through unchanged.
      if(authToken == null) {
          throw new com.taldador.webui.exception.SessionTimeoutException();
      }
    }
  }
  else {
      // The user is already known. With SSO, the page makes sure a token exists and rebuilds the
      // user bean if the container's remote user has changed.
      if(useSSO) {
          if(authToken == null) {
              authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
              if(authToken == null) {
                  iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, 
                          "error creating sso session");
                  throw new ServletException ("Error creating SSO session");
              }
              session.setAttribute("token", authToken); 
              session.setMaxInactiveInterval(60 * timeoutMin);
          }
          // A different SSO identity on the same HTTP session replaces the stored user, so the
          // listing always shows the signed-in identity's tests.
          if(!sUser.equals(request.getRemoteUser())) {
              iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, 
                  "sso user different from session user, auth token available");
              // initialize with appropriate user information
              sessionUser.reset();

              com.taldador.access.AccessSession accessSession = 
                com.taldador.access.AccessSessionFactory.
                  getInstance().getSession(authToken);
              sessionUser.setUserId(request.getRemoteUser());
              sessionUser.setAccessSession(accessSession);
          }
      }
  }
}

      writeText(response, out, block22, block22Bytes);
      writeText(response, out, block23, block23Bytes);
      
      /*useBean for TestEngineBean*/
      com.taldador.webui.uibeans.testengine.TestEngineBean opTestEngineBean=null;
    
      // Same double-checked creation as for the SessionUser. The bean stays in the session, so a
      // test type set on it persists across requests.
      opTestEngineBean = (com.taldador.webui.uibeans.testengine.TestEngineBean) session.getAttribute("opTestEngineBean");
    
      if (opTestEngineBean == null) {
		synchronized(session) {
    			opTestEngineBean = (com.taldador.webui.uibeans.testengine.TestEngineBean) session.getAttribute("opTestEngineBean");
    			if (opTestEngineBean == null) {
        			opTestEngineBean = new com.taldador.webui.uibeans.testengine.TestEngineBean();
        			session.setAttribute("opTestEngineBean", opTestEngineBean);
      			}
		}
	}
    

      writeText(response, out, block24, block24Bytes);

//Initing Variables

      writeText(response, out, block25, block25Bytes);
      String
		testAction,
		testID;

      writeText(response, out, block26, block26Bytes);
      
      // Parameters are read only after the request encoding has been set to UTF-8, so non-ASCII
      // values decode correctly.
      testAction = request.getParameter("testAction");
      
      // Both delete outcomes redirect and return, so the listing is never rendered on a delete
      // request.
      if ( (testAction != null ) && testAction.equals("delete") ) {
	// Deletion requires both a confirm parameter and ownership of the requested test ID; anything
	// else goes to the cancelled message below.
	if (request.getParameter("confirm") != null
	    && ownsTest(opTestEngineBean, sessionUser.getUserId(), request.getParameter ("test"))) {
	  testID = request.getParameter ("test");
	  opTestEngineBean.deleteTest(testID);
          String l_Header=I18NM.getMessage("MENU_SAVED_TESTS");
          // The message pattern is filled with the test ID through format, so quotes in the
          // translation survive.
          String l_Text=format(I18NM.getMessage("MSG_TEST_IS_DELETED_SUCCESSFULLY"), new Object[]{testID});
	  // The header and message text are joined into the query, and the result page's target points
	  // back to this listing.
	  String l_ForwardUrl = request.getContextPath() + "/policyMgmt/CustomMessage.jsp?header=" + l_Header +"&message=" +
				       l_Text + "&target=../testengine/ListTests.jsp&jspAction=review";
	  // The URL passes through the Localizer's encodeURL before the redirect is sent.
	  response.sendRedirect(I18NM.encodeURL(l_ForwardUrl));
	  return;
	}
        String l_Header=I18NM.getMessage("MENU_SAVED_TESTS");
        String l_Text=I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
	String l_ForwardUrl = request.getContextPath() + "/policyMgmt/CustomMessage.jsp?header=" + l_Header +"&message=" +
				       l_Text + "&target=../testengine/ListTests.jsp&jspAction=review";
	response.sendRedirect(I18NM.encodeURL(l_ForwardUrl));
	return;
      }
      
      
      String
        typeOfTest = request.getParameter("testClass");
       
       // The trimmed test class is stored on the session bean and so stays in effect for later
       // requests.
       if ( typeOfTest != null ) opTestEngineBean.setTestType(typeOfTest.trim());
       

      writeText(response, out, block27, block27Bytes);
      out.print(  I18NM.getMessage("MSG_LIST_TESTS") );
      writeText(response, out, block28, block28Bytes);
      out.print(  I18NM.getMessage("MENU_SAVED_TESTS") );

      writeText(response, out, block29, block29Bytes);
      out.print(  request.getContextPath() );
      writeText(response, out, block30, block30Bytes);
      out.print(  I18NM.getMessage("MSG_HELP") );

      writeText(response, out, block31, block31Bytes);
      out.print(  I18NM.getMessage("MSG_FOR_EVALUATION_ONLY") );

      writeText(response, out, block32, block32Bytes);
      out.print(  I18NM.getMessage("LABELS_LIST_OF_TESTS") );
      writeText(response, out, block33, block33Bytes);
      out.print(  I18NM.getMessage("BTN_CREATE_NEW_TESTS") );
      writeText(response, out, block34, block34Bytes);
      out.print(  I18NM.getMessage("LABELS_TEST_ID") );
      writeText(response, out, block35, block35Bytes);
      out.print(  I18NM.getMessage("LABELS_TEST_NAME") );
      writeText(response, out, block36, block36Bytes);
      out.print(  I18NM.getMessage("LABELS_RUN_TEST") );
      writeText(response, out, block37, block37Bytes);
      out.print(  I18NM.getMessage("LABELS_EDIT") );
	writeText(response, out, block38, block38Bytes);
      out.print(  I18NM.getMessage("MSG_DELETE") );
      writeText(response, out, block39, block39Bytes);
      
      // The user's tests are fetched with the one-argument getAllTests, while ownsTest uses the
      // two-argument form with false.
      Vector
	all_tests = opTestEngineBean.getAllTests(sessionUser.getUserId());
    
      for (Enumeration e = all_tests.elements(); e.hasMoreElements(); ) {
	       BasicTest current_test = (BasicTest) e.nextElement();
	       
      writeText(response, out, block40, block40Bytes);
      out.print(   current_test.getID() );
      writeText(response, out, block41, block41Bytes);
      // Angle brackets in the test name are turned into entities so the name shows as text and
      // does not become markup.
      out.print(  current_test.getName().replaceAll("<","&lt;").replaceAll(">", "&gt;") );
      writeText(response, out, block42, block42Bytes);
      out.print(  current_test.getID() );
      writeText(response, out, block43, block43Bytes);
      out.print(  I18NM.getMessage("LABELS_RUN_TEST") );

      writeText(response, out, block44, block44Bytes);
      out.print(  current_test.getID() );
    
      writeText(response, out, block45, block45Bytes);
      out.print( I18NM.getMessage("MSG_EDIT_TEST") );
      writeText(response, out, block46, block46Bytes);
     

               // start of Confirm dialog box
               
	String l_Header=I18NM.getMessage("MENU_SAVED_TESTS");
        // Each row gets its own confirmation text, built from that row's test ID.
        String l_Text=format(I18NM.getMessage("MSG_YOU_REQUESTED_TO_DELETE_THE_TEST"), new Object[]{current_test.getID()});
        // The confirmation page is given a target that points back here with testAction=delete and
        // this test's ID. The delete branch above also requires a confirm parameter before it
        // deletes anything.
        String l_HrefLink=I18NM.encodeURL(("../policyMgmt/CustomConfirm.jsp?" +
					   "header=" + l_Header + "&" +
					   "message=" + l_Text + "&" +
					   "action=" + I18NM.getMessage("MSG_DEACTIVATE_TEST") + "&" +
					   "target=../testengine/ListTests.jsp&" +     
					   "testAction=delete&" +      
					   "test=" + current_test.getID()));    
				
        // end of Confirm dialog box

      
      writeText(response, out, block47, block47Bytes);
      out.print( l_HrefLink  );
      writeText(response, out, block48, block48Bytes);
      out.print( I18NM.getMessage("MSG_DEACTIVATE_TEST") );
      writeText(response, out, block49, block49Bytes);

      } //for (Enumeration e = all_tests.elements(); e.hasMoreElements(); ) {

        // Written after the loop, so an empty test list still produces the header row and a
        // complete document.
        writeText(response, out, block50, block50Bytes);
      
    } catch (Throwable t) {
      while (out != null && out != originalOut) out = pageContext.popBody();
      ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
