/*
 * Renders the HTML form page where a test-engine test is named and described, served by WebLogic
 * as a servlet. _jspService writes fixed markup blocks, each also held as UTF-8 bytes made when
 * the class loads. Between them it writes localized messages from an Oracle Localizer, stylesheet
 * and script URLs chosen for the request locale, and HTML-escaped fields of the test. Before the
 * form it gets or creates the session's test-engine bean and session user, runs the SSO and
 * session checks set in server config, then loads the test named by "testToEdit" or creates a new
 * one and makes it the bean's current test. The two staleness methods let the container ask
 * whether the page's source resources have changed.
 */
package com.taldador.coresv._testengine;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.testengine.data.BasicTest;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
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

import oracle.i18n.servlet.Localizer;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.PageContextImpl;

/**
 * Implementing StaleIndicator lets the container call _isStale on an instance. All shared state is
 * static: the block strings, their byte arrays and the encodedBytesOk flag are used by every
 * request, while session, beans and the current test are local to each _jspService call.
 */
public final  class __TestMain extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


	/**
	 * Formats the date with OraSimpleDateFormat in the Localizer's locale, passing nStyle as the
	 * one style argument of getDateTimeInstance.
	 */
	String format_DateTime(java.util.Date d, int nStyle, Localizer I18NM)
	 {		
		OraDateFormat formatter = OraSimpleDateFormat.getDateTimeInstance(nStyle,I18NM.getLocale());	
		return formatter.format(d);
	}
 
    /**
     * Fills MessageFormat placeholders while keeping apostrophes literal. MessageFormat reads a
     * single quote as the start of a quoted section, so an unmasked "'" would vanish and stop
     * later placeholders from being filled. Example: "Test {0}'s name" with {"T1"} becomes "Test
     * {0}&apos;s name", formats to "Test T1&apos;s name", and is restored to "Test T1's name".
     */
    public String format(String pattern, Object[] args) {
        pattern = pattern.replaceAll("'","&apos;");
        String returnMsg = MessageFormat.format(pattern,args);
        // This restores the masked apostrophes. Any "&apos;" already in the pattern or in the
        // arguments also comes out as a plain quote.
        returnMsg = returnMsg.replaceAll("&apos;","'");
        
        return returnMsg; 
    }

    // Escapes HTML special characters so values can be written safely into the page
    private static String escapeHtml(String s) {
        // A null input gives null, not an empty string; JspWriter.print(String) writes a null as
        // the text "null".
        if (s == null)
            return null;
        // The buffer starts at the input length and grows for each escaped character, e.g. "a<b"
        // (3 chars) becomes "a&lt;b" (6 chars).
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // The single quote uses the numeric entity, so a value stays inside an attribute
                // whichever quote character delimits it.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * Finds a locale-specific copy of a resource by putting a locale directory between the path's
     * parent and its file name. Three candidates are tried in order: Locale.toString(),
     * language_country, then language alone; the first one the servlet context can find wins, else
     * url comes back unchanged. Example: "/styles/ccore_am.css" with locale fr_CA tries
     * "/styles/fr_CA/ccore_am.css" twice, then "/styles/fr/ccore_am.css". The first two differ
     * only when the locale has a variant. For a locale with no country the second ends in "fr_".
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
        // Any exception leads to the original url being returned. One example is a bare file name
        // with no directory, where getParentFile() returns null.
        try
        {
            // Set Locale from the HttpServletRequest
            Locale pageLocale = request.getLocale();        
            // Read the file name of the page
            String strPageName = (new File(url)).getName();
            // Read the path from the request JSP/HTML page
            String strPagePath = (new File(url)).getParentFile().getPath();
            // Add the Locale to the physical path of the page    
            { 
                // File.getPath() uses the platform separator, so backslashes are turned into
                // forward slashes to form a context-relative resource path.
                String strI18NPageLocation = new String(strPagePath + "/" + pageLocale.toString() + "/"+ strPageName).replace('\\','/');    
                
                // ServletContext.getResource returns null when nothing is mapped at the path, so a
                // non-null result means the localized file exists.
                if(ctxt.getResource(strI18NPageLocation)!= null)
                    return strI18NPageLocation;
                else
                {
                    // For a locale with no variant this path is the same as the first, so the
                    // lookup is repeated.
                    String strI18NPageLocation2 = new String(strPagePath + "/" + pageLocale.getLanguage()+ "_" + pageLocale.getCountry()+ "/"+ strPageName).replace('\\','/');    
                    if(ctxt.getResource(strI18NPageLocation2)!= null)
                        return strI18NPageLocation2;
                    else
                    {
                        // The language-only candidate lets one "fr" directory serve fr_FR, fr_CA
                        // and other regions.
                        String strI18NPageLocation3 = new String(strPagePath + "/" + pageLocale.getLanguage()+ "/"+ strPageName).replace('\\','/');    
                        if(ctxt.getResource(strI18NPageLocation3)!= null)
                            return strI18NPageLocation3;
                        else
                            // return back the URL
							return url;
                    }
                }
            }
            
        }
        catch (Exception ex) 
        {
            // fall back to the original URL
        }
        
        return url;          
    }


    /**
     * Uses the same three-step locale fallback as rewriteURL, but puts the locale in the file name
     * before the extension instead of in a directory. Example: "/js/messageCatalog.js" with locale
     * de_DE tries "/js/messageCatalog_de_DE.js" twice, then "/js/messageCatalog_de.js", then falls
     * back to the original.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
		
        try
        {
            // Set Locale from the HttpServletRequest
            Locale pageLocale = request.getLocale();        
            // Read the file name of the page
            String strPageName = (new File(url)).getName();
            // Read the path from the request JSP/HTML page
            String strPagePath = (new File(url)).getParentFile().getPath();		
            // Splits at the last dot, so "a.min.js" gives base "a.min" and type "js". A name with
            // no dot makes lastIndexOf return -1, substring(0,-1) throws, and the catch returns
            // url unchanged.
            String strBasePageName = strPageName.substring(0,strPageName.lastIndexOf('.'));
            String strPageType = strPageName.substring(strPageName.lastIndexOf('.')+1,strPageName.length());		
            // Add the Locale to the physical path of the page    		
            { 
                String strI18NPageLocation = new String(strPagePath + "/" + strBasePageName+"_" + pageLocale.toString()+"."+strPageType).replace('\\','/');    
                if(ctxt.getResource(strI18NPageLocation)!= null)
                    return strI18NPageLocation;
                else
                {
                    String strI18NPageLocation2 = new String(strPagePath + "/" + strBasePageName +"_" + pageLocale.getLanguage()+ "_" + pageLocale.getCountry()+"."+ strPageType).replace('\\','/');    
                    if(ctxt.getResource(strI18NPageLocation2)!= null)
                        return strI18NPageLocation2;
                    else
                    {
                        String strI18NPageLocation3 = new String(strPagePath + "/" + strBasePageName +"_" + pageLocale.getLanguage()+"."+ strPageType).replace('\\','/');    
                        if(ctxt.getResource(strI18NPageLocation3)!= null)
                            return strI18NPageLocation3;
                        else
                            // return back the URL
							return url;
                    }
                }
            }
        
        }
        catch (Exception ex) 
        {
            // fall back to the original URL
        }
        
        return url;          
    }

	
	
	/**
	 * Uses the default key prefix "MSG_".
	 */
	final String createGlobalizedMessage(String strMsg, Localizer I18NM) {
		return createGlobalizedMessage(strMsg, "MSG_",I18NM);
	}	

	/**
	 * Builds a message key from free text and looks it up. Example: "add new test" with prefix
	 * "MSG_" becomes "MSG_ADD_NEW_TEST". If any step throws, such as a null strMsg or a failing
	 * lookup, the untranslated text is returned.
	 */
	final String createGlobalizedMessage(String strMsg, String strPrefix, Localizer I18NM) {
		try {			
			String strKey = strMsg.replace(' ', '_');
			strKey = strKey.toUpperCase();// replace spaces to uppercase and underscore
			strKey = strPrefix+strKey;		
			return I18NM.getMessage(strKey);
			
		} catch (Exception e) {
			/* on exception fall back to the untranslated message */	
			return strMsg;
		}
	}
	
	/**
	 * Splits a name into its text and its trailing digits: "Step12" gives {"Step", "12"} and "123"
	 * gives {"", "123"}. A name not ending in a digit gives null. An empty string throws at
	 * charAt(-1), and so does a null, so callers must catch.
	 */
	final String[] splitStepName(String strMsg)
	{
		int n = strMsg.length()-1;
		if(!Character.isDigit(strMsg.charAt(n)))
		  return null;
		// The n >= 0 guard stops the scan for an all-digit name, leaving n at -1 so the prefix is
		// empty.
		while(n >= 0 && Character.isDigit(strMsg.charAt(n)))
		  n--;	
		String strSplit[] = new String[2];		
		strSplit[0] = strMsg.substring(0,n+1);	
		strSplit[1] = strMsg.substring(n+1);
		return strSplit;
	}
	
	/**
	 * Translates a step name while keeping its trailing number. Example: "Send Request 3" splits
	 * into "Send Request " and "3". The key becomes "MSG_STEP_NAME_SEND_REQUEST_" (the trailing
	 * space becomes an underscore), and "3" is added to the translated text. Any exception, such
	 * as from an empty name, returns the input unchanged.
	 */
	final String getGlobalizedStepName(String strMsg, Localizer I18NM)
	{
		try
		{
			String[] strSplit = splitStepName(strMsg);
			if(strSplit == null)
			{
				return createGlobalizedMessage(strMsg,"MSG_STEP_NAME_",I18NM);
			}
			else
			{
				return createGlobalizedMessage(strSplit[0],"MSG_STEP_NAME_",I18NM)+strSplit[1];
			}			
			
		}catch(Exception ex)
		{
			return strMsg;
		}
	}

  
  
  /**
   * Casts the servlet context to StaleChecker and asks whether the page or either of its two
   * include resources differs from its recorded timestamp, version string and time zone. It
   * returns true at the first stale resource.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    
    if (sci.isResourceStale("/testengine/TestMain.jsp", 
      		      1181761692059L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    if (sci.isResourceStale("/I18N.inc", 
      		      1181761690482L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    if (sci.isResourceStale("/CheckSession.inc", 
      		      1181761690466L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    return false;
  }
  
  /**
   * Runs the same three checks as _isStale through a checker passed in, so no instance is needed.
   * The two resource lists must be kept the same.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    
    if (sci.isResourceStale("/testengine/TestMain.jsp", 
      		      1181761692059L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    if (sci.isResourceStale("/I18N.inc", 
      		      1181761690482L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    if (sci.isResourceStale("/CheckSession.inc", 
      		      1181761690466L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    return false;
  }

    /**
     * When the class-load encoding worked and the response is still "UTF-8", the pre-encoded bytes
     * go straight to WebLogic's ByteWriter and skip encoding on each request. Otherwise the String
     * is printed and the writer encodes it. The cast assumes out is a ByteWriter whenever that
     * fast path is taken.
     */
    private static void writeText(
        ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
    throws IOException {
        if ( encodedBytesOk && !_hasEncodingChanged(rsp) ) {
            ((ByteWriter)out).write(blockBytes, block);
        }
        else {
            out.print(block);
        }
    }
    /**
     * Calling equals on the constant makes a null response encoding count as changed rather than
     * throw. The comparison is case-sensitive, so "utf-8" also takes the print path.
     */
    private static boolean _hasEncodingChanged(ServletResponse rsp) {
        return ( !(originalEncoding.equals(rsp.getCharacterEncoding())) );
    }
  

  /**
   * Static initializers run in text order, so this true is set before any toBytes call below. A
   * false set by toBytes is therefore not overwritten, and from then on every block is printed as
   * text.
   */
  private static boolean encodedBytesOk = true;
  private static final String originalEncoding="UTF-8";
  
  /**
   * Each blockN string is fixed markup that _jspService writes in number order, and each
   * blockNBytes holds the same text encoded once as UTF-8.
   */
  private static final  String  block0 ="<HTML>\r\n<HEAD>\r\n<!--  modified : Dana Reyes for i18n changes 6/6/2005-->\r\n\r\n";
   
    /**
     * Returns null and clears encodedBytesOk if UTF-8 is not supported. writeText then never
     * reaches the null arrays, because it checks the flag first.
     */
    private static byte[] toBytes(String s) {
    try {
      return  s.getBytes(originalEncoding);
    } catch (UnsupportedEncodingException u) {
         encodedBytesOk = false;
        return null;
    }
  }
  
   private static final byte[] block0Bytes = toBytes(block0);
  
  
  private static final  String  block1 ="\r\n";
  
  
   
   private static final byte[] block1Bytes = toBytes(block1);
  
  
  private static final  String  block2 ="\r\n";
  
  
   
   private static final byte[] block2Bytes = toBytes(block2);
  
  
  private static final  String  block3 ="\r\n";
  
  
   
   private static final byte[] block3Bytes = toBytes(block3);
  
  
  private static final  String  block4 ="\r\n";
  
  
   
   private static final byte[] block4Bytes = toBytes(block4);
  
  
  private static final  String  block5 ="\r\n";
  
  
   
   private static final byte[] block5Bytes = toBytes(block5);
  
  
  private static final  String  block6 ="\r\n";
  
  
   
   private static final byte[] block6Bytes = toBytes(block6);
  
  
  private static final  String  block7 ="\r\n";
  
  
   
   private static final byte[] block7Bytes = toBytes(block7);
  
  
  private static final  String  block8 ="\r\n";
  
  
   
   private static final byte[] block8Bytes = toBytes(block8);
  
  
  private static final  String  block9 ="\r\n";
  
  
   
   private static final byte[] block9Bytes = toBytes(block9);
  
  
  private static final  String  block10 ="\r\n";
  
  
   
   private static final byte[] block10Bytes = toBytes(block10);
  
  
  /**
   * Ends inside an opened href attribute; _jspService prints the locale-resolved stylesheet URL
   * next, and block12 closes the quote.
   */
  private static final  String  block11 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  
  
   
   private static final byte[] block11Bytes = toBytes(block11);
  
  
  /**
   * Ends inside a script src attribute that is filled with the locale-specific message catalog
   * URL.
   */
  private static final  String  block12 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  
  
   
   private static final byte[] block12Bytes = toBytes(block12);
  
  
  /**
   * Ends inside a second script src, filled with the context path plus "/js/I18NFunctions.js".
   */
  private static final  String  block13 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  
  
   
   private static final byte[] block13Bytes = toBytes(block13);
  
  
  private static final  String  block14 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  
  
   
   private static final byte[] block14Bytes = toBytes(block14);
  
  
  private static final  String  block15 ="\r\n\r\n";
  
  
   
   private static final byte[] block15Bytes = toBytes(block15);
  
  
  private static final  String  block16 ="\r\n\r\n";
  
  
   
   private static final byte[] block16Bytes = toBytes(block16);
  
  
  private static final  String  block17 ="\r\n";
  
  
   
   private static final byte[] block17Bytes = toBytes(block17);
  
  
  private static final  String  block18 ="\r\n";
  
  
   
   private static final byte[] block18Bytes = toBytes(block18);
  
  
  private static final  String  block19 ="\r\n";
  
  
   
   private static final byte[] block19Bytes = toBytes(block19);
  
  
  private static final  String  block20 ="\r\n";
  
  
   
   private static final byte[] block20Bytes = toBytes(block20);
  
  
  private static final  String  block21 ="\r\n";
  
  
   
   private static final byte[] block21Bytes = toBytes(block21);
  
  
  private static final  String  block22 ="\r\n";
  
  
   
   private static final byte[] block22Bytes = toBytes(block22);
  
  
  private static final  String  block23 ="\r\n";
  
  
   
   private static final byte[] block23Bytes = toBytes(block23);
  
  
  private static final  String  block24 ="\r\n";
  
  
   
   private static final byte[] block24Bytes = toBytes(block24);
  
  
  private static final  String  block25 ="\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  
  
   
   private static final byte[] block25Bytes = toBytes(block25);
  
  
  private static final  String  block26 ="\r\n<title>\r\n";
  
  
   
   private static final byte[] block26Bytes = toBytes(block26);
  
  
  /**
   * Closes the title, adds a script that points the form at RuleMain.jsp and submits it, opens the
   * form that posts to SendSoapTest.jsp, and ends inside the headline cell that gets the
   * "MSG_TEST_ENGINE" text.
   */
  private static final  String  block27 ="\r\n</title>\r\n<SCRIPT language='JavaScript'>\r\nfunction ruleTypeChanged(form) {\r\n   form.action = \"RuleMain.jsp\"\r\n   form.submit();\r\n}\r\n</SCRIPT>\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n  <form action=\"SendSoapTest.jsp\" method=\"POST\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  
  
   
   private static final byte[] block27Bytes = toBytes(block27);
  
  
  /**
   * Ends inside the first openBrWindow argument, so the context path printed next becomes the
   * start of the help page URL.
   */
  private static final  String  block28 ="</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
  
  
   
   private static final byte[] block28Bytes = toBytes(block28);
  
  
  /**
   * Completes the help URL and window options; the "MSG_HELP" text printed after this becomes the
   * link's content.
   */
  private static final  String  block29 ="/help/THelp.jsp?cid=AddNewTest1','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
  
  
   
   private static final byte[] block29Bytes = toBytes(block29);
  
  
  private static final  String  block30 ="\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n";
  
  
   
   private static final byte[] block30Bytes = toBytes(block30);
  
  
  private static final  String  block31 ="\r\n                  <td  class=\"text_small_333333_bold\">";
  
  
   
   private static final byte[] block31Bytes = toBytes(block31);
  
  
  private static final  String  block32 ="</td>\r\n";
  
  
   
   private static final byte[] block32Bytes = toBytes(block32);
  
  
  private static final  String  block33 ="\r\n                  <td class=\"text_small_333333_bold\">";
  
  
   
   private static final byte[] block33Bytes = toBytes(block33);
  
  
  private static final  String  block34 ="</td>\r\n";
  
  
   
   private static final byte[] block34Bytes = toBytes(block34);
  
  
  private static final  String  block35 ="\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">";
  
  
   
   private static final byte[] block35Bytes = toBytes(block35);
  
  
  private static final  String  block36 ="\r\n                   </td>\r\n                </tr>\r\n              </table>\r\n\r\n              <!--Begin Table for Data Filters-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">";
  
  
   
   private static final byte[] block36Bytes = toBytes(block36);
  
  
  private static final  String  block37 ="</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"40%\" class=\"text_small_black\">";
  
  
   
   private static final byte[] block37Bytes = toBytes(block37);
  
  
  /**
   * Ends inside the value of the hidden "ID" input, which carries the escaped test ID back with
   * the form post.
   */
  private static final  String  block38 ="</td>\r\n                  <td>\r\n\t\t\t\t    <input type=\"hidden\" name=\"ID\" value=\"";
  
  
   
   private static final byte[] block38Bytes = toBytes(block38);
  
  
  private static final  String  block39 ="\">\r\n                    <input class=\"input_text\" type=\"text\" name=\"name\" value=\"";
  
  
   
   private static final byte[] block39Bytes = toBytes(block39);
  
  
  private static final  String  block40 ="\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_black\">";
  
  
   
   private static final byte[] block40Bytes = toBytes(block40);
  
  
  /**
   * Ends inside the description textarea, whose content is the escaped test description.
   */
  private static final  String  block41 ="</td>\r\n                  <td>\r\n                    <textarea align=\"left\" name=\"description\" rows=\"3\" cols=\"50\" wrap=\"hard\" class=\"input_text\">";
  
  
   
   private static final byte[] block41Bytes = toBytes(block41);
  
  
  private static final  String  block42 ="</textarea>\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n";
  
  
   
   private static final byte[] block42Bytes = toBytes(block42);
  
  
  /**
   * Blocks 43 to 49 are written only when the bean's test type is 1, adding the timing, iterations
   * and thread-count inputs.
   */
  private static final  String  block43 ="\r\n                <tr>\r\n                  <td width=\"40%\" class=\"text_small_black\">";
  
  
   
   private static final byte[] block43Bytes = toBytes(block43);
  
  
  private static final  String  block44 ="</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"timing\" value=\"";
  
  
   
   private static final byte[] block44Bytes = toBytes(block44);
  
  
  private static final  String  block45 ="\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n                 <tr>\r\n                  <td width=\"40%\" class=\"text_small_black\">";
  
  
   
   private static final byte[] block45Bytes = toBytes(block45);
  
  
  private static final  String  block46 ="</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"iterations\" value=\"";
  
  
   
   private static final byte[] block46Bytes = toBytes(block46);
  
  
  private static final  String  block47 ="\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"40%\" class=\"text_small_black\">";
  
  
   
   private static final byte[] block47Bytes = toBytes(block47);
  
  
  private static final  String  block48 ="</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"nbthreads\" value=\"";
  
  
   
   private static final byte[] block48Bytes = toBytes(block48);
  
  
  private static final  String  block49 ="\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n\r\n";
  
  
   
   private static final byte[] block49Bytes = toBytes(block49);
  
  
  /**
   * Holds the hidden field testAction="next" and ends inside the submit button's value attribute,
   * which gets the "BTN_NEXT" text.
   */
  private static final  String  block50 ="\r\n              </table>\r\n              <br>\r\n              <!--End Table for Data Filters-->\r\n              <!--Begin Table for Next and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"testAction\" value=\"next\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"";
  
  
   
   private static final byte[] block50Bytes = toBytes(block50);
  
  
  /**
   * Closes the button table, the form and every border table opened in block27, then the body and
   * the document.
   */
  private static final  String  block51 ="\" >\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                </td>\r\n              </table>\r\n              <br>\r\n              <!--End Table for Next and Cancel Buttons-->\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
  
  
   
   private static final byte[] block51Bytes = toBytes(block51);
  
  
  /**
   * Builds the page in a fixed order: head markup and locale-resolved resources, the session bean
   * and user, authentication checks, the choice of test, and then the form. Output goes to the
   * response as it is produced, so a check that throws partway through leaves the head already
   * written.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException {

  ServletConfig config = getServletConfig();
  ServletContext application = config.getServletContext();
  javax.servlet.jsp.tagext.Tag _activeTag = null;
  Object page = this;
  // Asks for a page context with no error page URL, a session, an 8192-byte buffer and auto-flush
  // on.
  PageContext pageContext = JspFactory.getDefaultFactory().
     getPageContext(this, request, response, 
                    null, true, 8192, true);
  response.setHeader("Content-Type", "text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
  // Keeps the top-level writer so the catch can pop any nested body writers back to it before
  // handing off the exception.
  JspWriter _originalOut = out; 
  // getSession(true) creates a session if none exists, so the session attribute reads below never
  // see a null session.
  final HttpSession session = request.getSession(true);
  
  // Any Throwable below, including the ServletException and SessionTimeoutException from the
  // session checks and a NumberFormatException from the timeout setting, reaches the catch, which
  // passes it to the page context's exception handling.
  try {
  response.setContentType("text/html; charset=UTF-8");
  
	writeText(response, out, block0, block0Bytes);
	writeText(response, out, block1, block1Bytes);
	
				 // Reads the bean without a lock, then checks again while holding the session
				 // lock. Two concurrent requests in one session then cannot each create and store
				 // a separate TestEngineBean.
				 com.taldador.webui.uibeans.testengine.TestEngineBean opTestEngineBean = null; 
				 opTestEngineBean = (com.taldador.webui.uibeans.testengine.TestEngineBean) session.getAttribute("opTestEngineBean"); 
        if(opTestEngineBean == null) {
       	 synchronized (session) {
           opTestEngineBean = (com.taldador.webui.uibeans.testengine.TestEngineBean) session.getAttribute("opTestEngineBean"); 
           if (opTestEngineBean == null) {
               opTestEngineBean = new com.taldador.webui.uibeans.testengine.TestEngineBean();
               session.setAttribute("opTestEngineBean", opTestEngineBean);
           }
          }
         } 
	writeText(response, out, block2, block2Bytes);
	writeText(response, out, block3, block3Bytes);
	writeText(response, out, block4, block4Bytes);
	writeText(response, out, block5, block5Bytes);
	writeText(response, out, block6, block6Bytes);
	writeText(response, out, block7, block7Bytes);
	writeText(response, out, block8, block8Bytes);
	writeText(response, out, block9, block9Bytes);
	writeText(response, out, block10, block10Bytes);
	
		 // This Localizer, taken from the request, supplies every message printed on the page.
		 oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request); 
	writeText(response, out, block11, block11Bytes);
	
		// The context path is put in front of the resolved path, so the link works wherever the
		// application is deployed.
		out.print(
      new StringBuffer()
         .append(request.getContextPath())
         .append(rewriteURL("/styles/ccore_am.css",request,application)).toString() );
	writeText(response, out, block12, block12Bytes);
	
		out.print(
      new StringBuffer()
         .append(request.getContextPath())
         .append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString() );
	writeText(response, out, block13, block13Bytes);
	
		out.print(
      new StringBuffer()
         .append(request.getContextPath())
         .append("/js/I18NFunctions.js").toString() );
	writeText(response, out, block14, block14Bytes);
	writeText(response, out, block15, block15Bytes);
	
			 // Under the servlet rules this only affects parameter decoding because no parameter
			 // has been read yet; "testToEdit" is read later as UTF-8.
			 request.setCharacterEncoding("UTF-8"); 
	writeText(response, out, block16, block16Bytes);
	writeText(response, out, block17, block17Bytes);
	writeText(response, out, block18, block18Bytes);
	writeText(response, out, block19, block19Bytes);
	writeText(response, out, block20, block20Bytes);
	writeText(response, out, block21, block21Bytes);
	writeText(response, out, block22, block22Bytes);
	
		 // Gets or creates the SessionUser with the same double-checked, session-locked pattern as
		 // the test-engine bean.
		 com.taldador.webui.uibeans.SessionUser sessionUser = null; 
		 sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser"); 
        if(sessionUser == null) {
       	 synchronized (session) {
           sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser"); 
           if (sessionUser == null) {
               sessionUser = new com.taldador.webui.uibeans.SessionUser();
               session.setAttribute("sessionUser", sessionUser);
           }
          }
         } 
	writeText(response, out, block23, block23Bytes);
	
	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
	// SSO is on only when the "/jsso/enable" setting equals "true", ignoring case.
	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");
	// The session timeout setting is in minutes; it is multiplied by 60 below because
	// setMaxInactiveInterval takes seconds, so 30 gives 1800.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
			
		// With SSO on, the request must carry an authenticated principal in the "owsm_admin" role;
		// otherwise the page stops with a ServletException before any user handling.
		if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
			iLOGGER.log(Level.INFO, "User not in role");				
			throw new ServletException("No user is logged. Bad JSSO Configuration");			
		}
		

		// No user is bound to the session yet. With SSO, a new token is created and stored, the
		// timeout is set, and the user is reset and bound to the container's remote user and an
		// AccessSession for that token. Without SSO, a missing token means the session has
		// expired. A token with no user lets the page go on.
		if (sUser == null || sUser.equals("")) {
			if (useSSO) {
				authToken = LoginBean.createSSOSession();
				if (authToken == null) {
					iLOGGER.log(Level.INFO, "Error in SSO creation");					
					throw new ServletException("Error creating SSO session");
				} 
				iLOGGER.log(Level.INFO, "New user session");
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60 * timeoutMin);
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);							
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);  			  
			} else if (authToken == null) {	
				throw new SessionTimeoutException();
			}
		} else if (useSSO) {			
			if (authToken == null) {
				authToken = LoginBean.createSSOSession();				
				if (authToken == null) {
					iLOGGER.log(Level.INFO, "error creating sso session");					
					throw new ServletException("Error creating SSO session");
				} 
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60 * timeoutMin);
			}					
			if (!sUser.equals(request.getRemoteUser())) {
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");					
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);							
				sessionUser.setUserId(request.getRemoteUser());   
				sessionUser.setAccessSession(accessSession);  
			}						
		}

	writeText(response, out, block24, block24Bytes);
	writeText(response, out, block25, block25Bytes);
	

// "testToEdit" selects an existing test; a missing or all-whitespace value starts a new one.
String testID = request.getParameter("testToEdit");
boolean isNewTest = false;

BasicTest local_test;

// A new test takes its ID from the bean, and isNewTest switches the heading message.
if (testID==null || testID.trim().length()==0) {
	local_test = opTestEngineBean.createNewTest();
	testID = local_test.getID();
	isNewTest = true;

} else {
	// The ID is trimmed before lookup, so " T1 " and "T1" find the same test.
	testID = testID.trim();
	local_test = opTestEngineBean.getTest(testID);
}

// Storing the chosen test on the session bean keeps it available across this session's requests.
opTestEngineBean.setCurrentTest(local_test);

	writeText(response, out, block26, block26Bytes);
	out.print(I18NM.getMessage("MSG_OP_RULE_BUILDER"));
	writeText(response, out, block27, block27Bytes);
	out.print(I18NM.getMessage("MSG_TEST_ENGINE"));
	writeText(response, out, block28, block28Bytes);
	out.print(request.getContextPath());
	writeText(response, out, block29, block29Bytes);
	out.print(I18NM.getMessage("MSG_HELP"));
	writeText(response, out, block30, block30Bytes);
	
if (isNewTest) {
	writeText(response, out, block31, block31Bytes);
	// The new-test heading passes the bean-made test ID as {0} of "MSG_DEFINE_TEST".
	out.print(format(I18NM.getMessage("MSG_DEFINE_TEST"), new Object[]{testID}));
	writeText(response, out, block32, block32Bytes);
	
} else {
	writeText(response, out, block33, block33Bytes);
	// The existing-test heading passes the escaped ID plus a non-breaking space as {0} and the
	// escaped name as {1}. Because escapeHtml turns quotes into &#39;, the apostrophe masking in
	// format leaves these values as they are.
	out.print(format(I18NM.getMessage("MSG_DEFINE_TEST2"), new Object[]{escapeHtml(testID)+"&nbsp;",escapeHtml(local_test.getName())}));
	writeText(response, out, block34, block34Bytes);
	
}

	writeText(response, out, block35, block35Bytes);
	out.print(I18NM.getMessage("MSG_STEP_1_OF_2"));
	writeText(response, out, block36, block36Bytes);
	out.print(I18NM.getMessage("LABELS_TEST_DESC"));
	writeText(response, out, block37, block37Bytes);
	out.print(I18NM.getMessage("LABELS_TEST_NAME_STAR"));
	writeText(response, out, block38, block38Bytes);
	// The ID and name come from the test object, not the request parameter, and are escaped so a
	// quote in them cannot end the value attribute.
	out.print(escapeHtml(local_test.getID()));
	writeText(response, out, block39, block39Bytes);
	out.print(escapeHtml(local_test.getName()));
	writeText(response, out, block40, block40Bytes);
	out.print(I18NM.getMessage("LABELS_TEST_DESC2"));
	writeText(response, out, block41, block41Bytes);
	out.print(escapeHtml(local_test.getDescription()));
	writeText(response, out, block42, block42Bytes);
	
// Only type 1 tests show the run interval, iterations and thread-count inputs; any other type
// moves straight to the Next button.
if (opTestEngineBean.getTestType()==1) {
	writeText(response, out, block43, block43Bytes);
	out.print(I18NM.getMessage("LABELS_RUN_TEST_INTERVAL"));
	writeText(response, out, block44, block44Bytes);
	// Timing, iterations and thread count are printed as they come from the test, without
	// escaping.
	out.print(local_test.getTiming());
	writeText(response, out, block45, block45Bytes);
	out.print(I18NM.getMessage("LABELS_NUMBER_OF_ITERATIONS"));
	writeText(response, out, block46, block46Bytes);
	out.print(local_test.getIterations());
	writeText(response, out, block47, block47Bytes);
	out.print(I18NM.getMessage("LABELS_NUMBER_OF_THREADS"));
	writeText(response, out, block48, block48Bytes);
	out.print(local_test.getNbThreads());
	writeText(response, out, block49, block49Bytes);
	
}

	writeText(response, out, block50, block50Bytes);
	out.print(I18NM.getMessage("BTN_NEXT"));
	writeText(response, out, block51, block51Bytes);
	
  } catch (Throwable t) {
      while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(t);
  } 
  } 

}
