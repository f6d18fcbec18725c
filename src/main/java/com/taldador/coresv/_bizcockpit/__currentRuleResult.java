/*
 * Renders the HTML page that shows a rule's current result report, as a WebLogic JSP page class.
 * _jspService writes fixed HTML blocks through _writeText, picks a localized stylesheet and
 * message catalog with rewriteURL and getMsgCatalogURL, and checks or builds the session's login
 * and single sign-on state. It then searches the rule's results directory for a child whose name
 * starts with "current". If one is found, the page embeds it in an iframe served by ReportServer;
 * otherwise it prints a localized not-found note, and both branches pass the rule name through
 * escapeHtml. The static text blocks and their UTF-8 byte copies are built once at class load, and
 * _isStale tells the container when the page or either of its included files has changed.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.RuleEngineConfig;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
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

/**
 * Holds no instance fields, so every request's data lives in locals of _jspService. The only
 * mutable static, encodedBytesOk, is changed only during class initialization, so one instance can
 * serve concurrent requests.
 */
public final class __currentRuleResult extends JspBase implements StaleIndicator {

	
  /**
   * Formats date with an Oracle i18n date-time formatter built for the localizer's locale, passing
   * style through as the formatter's style argument.
   */
  String format_DateTime(Date date, int style, Localizer I18NM)
  {
    			OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
    			return df.format(date);
    
  }
   
  /**
   * Fills MessageFormat placeholders such as {0} in a localized message. MessageFormat treats a
   * single quote as the start of quoted text, so "Can't open {0}" with argument "x" would come
   * back as "Cant open {0}"; with the swap it yields "Can't open x". Any "&apos;" already in the
   * message or produced by an argument is also turned into a quote on the way out.
   */
  public String format(String globalizedMsg, Object[] arguments) 
	{
		// Protect single quotes from MessageFormat by swapping them for &apos; while formatting.
		globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
		// Replace the escape sequence back to a single quote.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
		return globalizedCompoundMessage;
	}
	
/**
 * Looks for a locale-specific copy of defFile in a subdirectory named after the request locale. It
 * returns the first of three candidates that the servlet context can resolve, else defFile. For
 * locale fr_CA and "/styles/ccore_am.css", the tries are "/styles/fr_CA/ccore_am.css" twice, then
 * "/styles/fr/ccore_am.css"; the first two tries differ only when the locale has a variant or no
 * country.
 */
String rewriteURL(String defFile, HttpServletRequest request, ServletContext ctxt) {
    
        // Any exception, such as a defFile without a parent directory or a path that getResource
        // rejects, makes the method fall back to defFile.
        try {
            Locale loc = request.getLocale();
            File file = new File(defFile);
            String baseFile = file.getName();
  
            // getParentFile is null for a bare file name, so this line throws and the catch
            // returns defFile.
            String dir = file.getParentFile().getPath();

            // check for the full locale
            String fname = new String(dir+"/"+loc.toString()+"/"+baseFile).replace('\\','/');
            // The replace turns the platform separators produced by File.getPath into the forward
            // slashes that getResource expects; a null resource means this candidate is absent.
            if(ctxt.getResource(fname) != null) return fname;
            
            // check for language and country
            fname = new String(dir+"/"+loc.getLanguage()+"_"+loc.getCountry()+"/"+baseFile).replace('\\','/');
            if(ctxt.getResource(fname) != null) return fname;
  
        
            // only look for language
            fname = new String(dir+"/"+loc.getLanguage()+"/"+baseFile).replace('\\','/');
            if(ctxt.getResource(fname) != null) return fname;
            
            return defFile;
        } catch (Exception e) {
            return defFile;
        }
        
    }
    
    /**
     * Works like rewriteURL, but puts the locale into the file name before the extension instead
     * of into a subdirectory. For locale de_DE and "/js/messageCatalog.js", the tries are
     * "/js/messageCatalog_de_DE.js", the same name built from language and country, then
     * "/js/messageCatalog_de.js", and finally defFile itself.
     */
    String getMsgCatalogURL(String defFile, HttpServletRequest request, ServletContext ctxt) {
    
        try {
            Locale loc = request.getLocale();
            File file = new File(defFile);
            String baseFile = file.getName();
  
            String dir = file.getParentFile().getPath();
            
            // A base name without a dot gives ep of -1, so the substring below throws and the
            // catch returns defFile. For "a.b.js", only the last dot splits, giving "a.b" and
            // "js".
            int ep = baseFile.lastIndexOf('.');
            String fileName = baseFile.substring(0, ep);
            String ext = baseFile.substring(ep+1, baseFile.length());
            
            // check for the full locale
            String fname = new String(dir+"/"+fileName+"_"+loc.toString()+"."+ext).replace('\\','/');
            if(ctxt.getResource(fname) != null) return fname;
            
            // check for language and country
            fname = new String(dir+"/"+fileName+"_"+loc.getLanguage()+
                                "_"+loc.getCountry()+"."+ext).replace('\\','/');
            if(ctxt.getResource(fname) != null) return fname;
  
        
            // only look for language
            fname = new String(dir+"/"+fileName+"_"+loc.getLanguage()+"."+ext).replace('\\','/');
            if(ctxt.getResource(fname) != null) return fname;
            
            return defFile;
        } catch (Exception e) {
            return defFile;
        }
        
    }
    
     final String createGlobalizedMessage(String token, Localizer I18NM)
    {
    	// Shorthand for the general form with the "MSG_" prefix.
    	return createGlobalizedMessage(token,"MSG_",I18NM);
    }

    /**
     * Builds a catalog key from the prefix plus the token upper-cased with spaces turned into
     * underscores, so "Run Rule" with "MSG_" looks up "MSG_RUN_RULE". If building the key or the
     * lookup throws, including for a null token, the raw token is returned untranslated.
     */
    final String createGlobalizedMessage(String token, String prefix, Localizer I18NM)
    {
        try
        {
	    	String key = prefix + token.replace(' ','_').toUpperCase();
	    	return I18NM.getMessage(key);
	    	
        } catch (Exception e)
        {
        	return token;
        }
    }
    
    /**
     * Splits a name into its text and its trailing run of digits, for example "Step12" into "Step"
     * and "12". It returns null when the last character is not a digit.
     */
    final String[] splitStepName(String stepName)
    {
    	// An empty stepName makes l -1, and charAt then throws StringIndexOutOfBoundsException;
    	// getGlobalizedStepName catches it and returns the name unchanged.
    	int l = stepName.length()-1;
    	if (!(Character.isDigit(stepName.charAt(l))))
    	{
    		return null;
    	}
    	// The l >= 0 check stops the scan for an all-digit name such as "42", which yields "" and
    	// "42".
    	while (l >=0 && Character.isDigit(stepName.charAt(l)))
    	{
    		l--;
    	}
    	String[] strings = new String[2];
    	// After the loop, l indexes the last non-digit, so l+1 is where the number starts; for
    	// "Step12", l is 3 and the split falls at index 4.
    	strings[0] = stepName.substring(0,l+1);
    	strings[1] = stepName.substring(l+1);
    	return strings; 
    }
    /**
     * Translates the text part of a step name under the "MSG_STEP_NAME_" prefix and appends the
     * trailing number unchanged, so "Load Data2" looks up "MSG_STEP_NAME_LOAD_DATA" and adds "2".
     * Names without a trailing number are translated whole, and any exception returns stepName.
     */
    final String getGlobalizedStepName(String stepName, Localizer I18NM)
    {
    	try 
    	{
	    	String[] strings = splitStepName(stepName);
	    	if (strings != null)
	    	{
	    		return createGlobalizedMessage(strings[0], "MSG_STEP_NAME_", I18NM) + strings[1];
	    	}
	    	else 
	    	{
	    		return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);    		
	    	}
    	} catch (Exception e)
    	{
    		return stepName;
    	}
    }
	
																				
																				
  /**
   * Tells the WebLogic container whether this page class is out of date. It asks the servlet
   * context, cast to StaleChecker, whether the page or either of its two included files differs
   * from the timestamp recorded for it, and the first stale resource ends the check with true.
   */
  public boolean _isStale() {
    StaleChecker sci = (StaleChecker)getServletConfig().
                                             getServletContext();
    File f = null;
    long lastModWhenBuilt = 0;

    if (sci.isResourceStale("/bizcockpit/currentRuleResult.jsp",
                            1181761690701L, "8.1.3.0", "GMT-08:00"))
      return true;
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
                            "GMT-08:00"))
      return true;
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L,
                            "8.1.3.0", "GMT-08:00"))
      return true;
    return false;
  }
  /**
   * Runs the same three checks as _isStale with a caller-supplied StaleChecker, so no instance is
   * needed; the two resource lists must stay identical.
   */
  public static boolean _staticIsStale(StaleChecker sci) {
    File f = null;
    long lastModWhenBuilt = 0;

    if (sci.isResourceStale("/bizcockpit/currentRuleResult.jsp",
                            1181761690701L, "8.1.3.0", "GMT-08:00"))
      return true;
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
                            "GMT-08:00"))
      return true;
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L,
                            "8.1.3.0", "GMT-08:00"))
      return true;
    return false;
  }

  /**
   * Writes one static HTML block, preferring the precomputed UTF-8 bytes through WebLogic's
   * ByteWriter so the text is not re-encoded on each request. It prints the string instead when
   * any block failed to encode at class load or the response encoding is no longer UTF-8, since
   * the bytes would then not match the response charset. block and blockBytes must hold the same
   * text.
   */
  private static void _writeText(ServletResponse rsp, JspWriter out,
                                 String block, byte[] blockBytes)
    throws IOException {
    if (encodedBytesOk && !_hasEncodingChanged(rsp))
      ((ByteWriter)out).write(blockBytes, block);
    else
      out.print(block);
  }

  /**
   * String.equals returns false for null, so a response with no character encoding also counts as
   * changed and takes the string path.
   */
  private static boolean _hasEncodingChanged(ServletResponse rsp) {
    return !originalEncoding.equals(rsp.getCharacterEncoding()) ? true :
           false;
  }

  // Escapes text for safe output in HTML content and attribute values.
  private static String escapeHtml(String text) {
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // Escaping all five characters lets the result sit in element text or in a single- or
      // double-quoted attribute; for example, Tom's <b> becomes Tom&#39;s &lt;b&gt;. Callers pass
      // String.valueOf results, so text is never null here.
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

  // Tells whether path lies below baseDir once both are resolved.
  private static boolean isInsideDir(String baseDir, String path) {
    try {
      // Canonical paths resolve "." and ".." segments and symbolic links, so a rule value of
      // "../other" makes the target resolve outside baseDir and the check fail.
      String base = new File(baseDir).getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      // The trailing separator keeps a sibling such as "/data/results2" from matching a base of
      // "/data/results". It also rejects the base itself: an empty rule gives "/data/results/",
      // which resolves to the base and fails the prefix test.
      if (!base.endsWith(File.separator))
        base = base + File.separator;
      return target.startsWith(base);
    } catch (IOException e) {
      // A path that cannot be resolved counts as outside.
      return false;
    }
  }

  /**
   * Declared before the byte fields so its initializer runs first; _getBytes may then clear it,
   * whereas a later declaration would reset it to true after those calls. Once it is false, every
   * _writeText call prints strings.
   */
  private static boolean encodedBytesOk = true;
  /**
   * The charset the byte blocks are encoded in; _hasEncodingChanged compares the response encoding
   * against it.
   */
  private static final String originalEncoding = "UTF-8";
  /**
   * Each textBlockN string has a textBlockNBytes twin holding the same text in UTF-8. _jspService
   * passes the same text again as a literal together with the byte field, so an edit to any block
   * must change all three copies alike.
   */
  private static final String textBlock0 =
    "<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Morrow for i18n changes 6/6/2005-->\r\n\r\n";
  /**
   * Returns null and clears encodedBytesOk if the UTF-8 encoding is refused. The null arrays are
   * then never written, because _writeText takes the string path.
   */
  private static byte[] _getBytes(String block) {
    byte[] buf = null;

    try {
      buf = block.getBytes("UTF-8");
    } catch (UnsupportedEncodingException u) {
      encodedBytesOk = false;
    }
    return buf;
  }
  private static final byte[] textBlock0Bytes =
    _getBytes("<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Morrow for i18n changes 6/6/2005-->\r\n\r\n");
  private static final String textBlock1 =
    "\r\n";
  private static final byte[] textBlock1Bytes =
    _getBytes("\r\n");
  private static final String textBlock2 =
    "\r\n";
  private static final byte[] textBlock2Bytes =
    _getBytes("\r\n");
  private static final String textBlock3 =
    "\r\n";
  private static final byte[] textBlock3Bytes =
    _getBytes("\r\n");
  private static final String textBlock4 =
    "\r\n";
  private static final byte[] textBlock4Bytes =
    _getBytes("\r\n");
  private static final String textBlock5 =
    "\r\n";
  private static final byte[] textBlock5Bytes =
    _getBytes("\r\n");
  private static final String textBlock6 =
    "\r\n";
  private static final byte[] textBlock6Bytes =
    _getBytes("\r\n");
  private static final String textBlock7 =
    "\r\n";
  private static final byte[] textBlock7Bytes =
    _getBytes("\r\n");
  private static final String textBlock8 =
    "\r\n";
  private static final byte[] textBlock8Bytes =
    _getBytes("\r\n");
  private static final String textBlock9 =
    "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] textBlock9Bytes =
    _getBytes("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
  private static final String textBlock10 =
    "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] textBlock10Bytes =
    _getBytes("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
  private static final String textBlock11 =
    "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] textBlock11Bytes =
    _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
  private static final String textBlock12 =
    "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] textBlock12Bytes =
    _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
  private static final String textBlock13 =
    "\r\n\r\n";
  private static final byte[] textBlock13Bytes =
    _getBytes("\r\n\r\n");
  private static final String textBlock14 =
    "\r\n\r\n";
  private static final byte[] textBlock14Bytes =
    _getBytes("\r\n\r\n");
  private static final String textBlock15 =
    "\r\n";
  private static final byte[] textBlock15Bytes =
    _getBytes("\r\n");
  private static final String textBlock16 =
    "\r\n";
  private static final byte[] textBlock16Bytes =
    _getBytes("\r\n");
  private static final String textBlock17 =
    "\r\n";
  private static final byte[] textBlock17Bytes =
    _getBytes("\r\n");
  private static final String textBlock18 =
    "\r\n";
  private static final byte[] textBlock18Bytes =
    _getBytes("\r\n");
  private static final String textBlock19 =
    "\r\n";
  private static final byte[] textBlock19Bytes =
    _getBytes("\r\n");
  private static final String textBlock20 =
    "\r\n";
  private static final byte[] textBlock20Bytes =
    _getBytes("\r\n");
  private static final String textBlock21 =
    "\r\n";
  private static final byte[] textBlock21Bytes =
    _getBytes("\r\n");
  private static final String textBlock22 =
    "\r\n";
  private static final byte[] textBlock22Bytes =
    _getBytes("\r\n");
  private static final String textBlock23 =
    "\r\n";
  private static final byte[] textBlock23Bytes =
    _getBytes("\r\n");
  private static final String textBlock24 =
    "\r\n\r\n";
  private static final byte[] textBlock24Bytes =
    _getBytes("\r\n\r\n");
  private static final String textBlock25 =
    "\r\n<title>";
  private static final byte[] textBlock25Bytes =
    _getBytes("\r\n<title>");
  private static final String textBlock26 =
    "</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form method=\"POST\" name=\"actionParam\" action=\"barGraphParam.jsp\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] textBlock26Bytes =
    _getBytes("</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form method=\"POST\" name=\"actionParam\" action=\"barGraphParam.jsp\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
  private static final String textBlock27 =
    "</td>\r\n              </tr>\r\n            </table>\r\n<!--Begin Table for sibtitle-->\r\n";
  private static final byte[] textBlock27Bytes =
    _getBytes("</td>\r\n              </tr>\r\n            </table>\r\n<!--Begin Table for sibtitle-->\r\n");
  private static final String textBlock28 =
    "\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">";
  private static final byte[] textBlock28Bytes =
    _getBytes("\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">");
  private static final String textBlock29 =
    "&nbsp;";
  private static final byte[] textBlock29Bytes =
    _getBytes("&nbsp;");
  private static final String textBlock30 =
    "</td>\r\n                </tr>\r\n              </table>\r\n              <table width=\"725\">\r\n                <tr>\r\n                  <td colspan=6>\r\n                    <iframe src=\"";
  private static final byte[] textBlock30Bytes =
    _getBytes("</td>\r\n                </tr>\r\n              </table>\r\n              <table width=\"725\">\r\n                <tr>\r\n                  <td colspan=6>\r\n                    <iframe src=\"");
  private static final String textBlock31 =
    "\" frameborder=0 scrolling=auto width=680 height=400>\r\n\t\t    </iframe>\r\n\t\t  \r\n                  </td>\r\n                </tr>\r\n                <tr class=\"text_small_black\">\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"listRuleResults.jsp\" class=\"text_small_333333_bold\"><nobr>";
  private static final byte[] textBlock31Bytes =
    _getBytes("\" frameborder=0 scrolling=auto width=680 height=400>\r\n\t\t    </iframe>\r\n\t\t  \r\n                  </td>\r\n                </tr>\r\n                <tr class=\"text_small_black\">\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"listRuleResults.jsp\" class=\"text_small_333333_bold\"><nobr>");
  private static final String textBlock32 =
    "</nobr></a></td>\r\n                  <td colspan=\"5\"></td>\r\n                </tr>\r\n              </table>\r\n              ";
  private static final byte[] textBlock32Bytes =
    _getBytes("</nobr></a></td>\r\n                  <td colspan=\"5\"></td>\r\n                </tr>\r\n              </table>\r\n              ");
  private static final String textBlock33 =
    "\r\n              <br>\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"7\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <!-- <tr>\r\n                  <td class=\"table_header\">ERROR: Result Object not found for\r\n                    rule - \"";
  private static final byte[] textBlock33Bytes =
    _getBytes("\r\n              <br>\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"7\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <!-- <tr>\r\n                  <td class=\"table_header\">ERROR: Result Object not found for\r\n                    rule - \"");
  private static final String textBlock34 =
    "\"</td>\r\n                </tr> -->\r\n                <tr>\r\n                  <td class=\"text_small_black\">";
  private static final byte[] textBlock34Bytes =
    _getBytes("\"</td>\r\n                </tr> -->\r\n                <tr>\r\n                  <td class=\"text_small_black\">");
  private static final String textBlock35 =
    " </td>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"listRuleResults.jsp\" class=\"text_small_333333_bold\">";
  private static final byte[] textBlock35Bytes =
    _getBytes(" </td>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"listRuleResults.jsp\" class=\"text_small_333333_bold\">");
  private static final String textBlock36 =
    "</a>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n";
  private static final byte[] textBlock36Bytes =
    _getBytes("</a>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n");
  private static final String textBlock37 =
    "\r\n              <BR>\r\n            </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
  private static final byte[] textBlock37Bytes =
    _getBytes("\r\n              <BR>\r\n            </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");

  /**
   * Handles each request: it writes the page head, resolves localized resources, applies the login
   * rules, finds the rule's current report, and writes either the report frame or a not-found
   * note, closing the page in both cases. Any Throwable is handed to the page context's exception
   * handling.
   */
  public void _jspService(HttpServletRequest request,
                          HttpServletResponse response) throws IOException,
                                                               ServletException {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag activeTag = null;
    Object page = this;
    // The page context is created with a session, an 8192-byte buffer and auto-flush enabled, and
    // its writer receives every block below.
    PageContext pageContext =
      JspFactory.getDefaultFactory().getPageContext(this, request, response,
                                                    null, true, 8192,
                                                    true);
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    // originalOut records the page's own writer so the catch block can unwind back to it.
    JspWriter originalOut = out;
    // Creates a session if none exists, so the session attribute reads below always have a session
    // to use.
    HttpSession session = request.getSession(true);
    try {
      response.setContentType("text/html; charset=UTF-8");
      _writeText(response, out, "<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Morrow for i18n changes 6/6/2005-->\r\n\r\n",
                 textBlock0Bytes);
      _writeText(response, out, "\r\n", textBlock1Bytes);
      _writeText(response, out, "\r\n", textBlock2Bytes);
      _writeText(response, out, "\r\n", textBlock3Bytes);
      _writeText(response, out, "\r\n", textBlock4Bytes);
      _writeText(response, out, "\r\n", textBlock5Bytes);
      _writeText(response, out, "\r\n", textBlock6Bytes);
      _writeText(response, out, "\r\n", textBlock7Bytes);
      _writeText(response, out, "\r\n", textBlock8Bytes);
      // This request's localizer supplies every MSG_ text printed later and encodes the report
      // URL.
      Localizer I18NM =
        ServletHelper.getLocalizerInstance(request);
      _writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"",
                 textBlock9Bytes);
      // Resource paths are prefixed with the context path so the browser resolves them under this
      // web application.
      out.print(String.
                valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",
                                                                                             request,
                                                                                             application)).toString()));
      _writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"",
                 textBlock10Bytes);
      out.print(String.
                valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",
                                                                                                    request,
                                                                                                    application)).toString()));
      _writeText(response, out,
                 "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"",
                 textBlock11Bytes);
      out.print(String.
                valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
      _writeText(response, out,
                 "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",
                 textBlock12Bytes);
      _writeText(response, out, "\r\n\r\n", textBlock13Bytes);
      // Set before the rule parameter is read further down, so that value is decoded as UTF-8,
      // provided no parameter has been read earlier in the request.
      request.setCharacterEncoding("UTF-8");
      _writeText(response, out, "\r\n\r\n", textBlock14Bytes);
      _writeText(response, out, "\r\n", textBlock15Bytes);
      _writeText(response, out, "\r\n", textBlock16Bytes);
      _writeText(response, out, "\r\n", textBlock17Bytes);
      _writeText(response, out, "\r\n", textBlock18Bytes);
      _writeText(response, out, "\r\n", textBlock19Bytes);
      _writeText(response, out, "\r\n", textBlock20Bytes);
      _writeText(response, out, "\r\n", textBlock21Bytes);
      SessionUser sessionUser = null;

      // Double-checked under the session lock so two concurrent requests in one session bind only
      // one SessionUser; the second read inside the lock picks up an instance another thread
      // stored meanwhile.
      sessionUser =
(SessionUser)session.getAttribute("sessionUser");
      if (sessionUser == null) {
        synchronized (session) {
          sessionUser =
(SessionUser)session.getAttribute("sessionUser");
          if (sessionUser == null) {
            sessionUser = new SessionUser();
            session.setAttribute("sessionUser", sessionUser);
          }
        }
      }
      _writeText(response, out, "\r\n", textBlock22Bytes);
      ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
      String sUser = sessionUser.getUserId();

      // Both configuration values are read on every request. A non-numeric timeout makes parseInt
      // throw, which ends in the page exception handler.
      boolean useSSO =
        ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
      String authToken = (String)session.getAttribute("token");

      int timeoutMin =
        Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
      // With single sign-on on, the container must have authenticated the caller in the owsm_admin
      // role; otherwise the page stops with a ServletException before any report lookup.
      if (useSSO && (request.getUserPrincipal() == null ||
                     !request.isUserInRole("owsm_admin"))) {
        iLOGGER.log(Level.INFO, "User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
      } else if (sUser != null && sUser.equals("") == false) {
        // A logged-in user under single sign-on gets an access token once per session, and the
        // session timeout is set in seconds from the configured minutes, so 30 becomes 1800.
        if (useSSO) {
          if (authToken == null) {
            authToken = LoginBean.createSSOSession();
            if (authToken == null) {
              iLOGGER.log(Level.INFO, "error creating sso session");
              throw new ServletException("Error creating SSO session");
            }
            session.setAttribute("token", authToken);

            session.setMaxInactiveInterval(60 * timeoutMin);
          }
          // If the container's user differs from the one stored in the session, the SessionUser is
          // reset and rebound to the remote user with an access session for the current token.
          if (sUser.equals(request.getRemoteUser()) == false) {
            iLOGGER.log(Level.INFO,
                        "sso user different from session user, auth token available");
            sessionUser.reset();
            AccessSession accessSession =
              AccessSessionFactory.getInstance().getSession(authToken);

            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
          }
        }
      } else {
        // No user in the session: with single sign-on, a token and access session are created for
        // the remote user. Without it, the request fails with SessionTimeoutException only when
        // the session holds no token, and otherwise continues with an empty user.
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
          AccessSession accessSession =
            AccessSessionFactory.getInstance().getSession(authToken);

          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(accessSession);
        } else if (authToken == null) {
          throw new SessionTimeoutException();
        }
      }
      _writeText(response, out, "\r\n", textBlock23Bytes);
      _writeText(response, out, "\r\n\r\n", textBlock24Bytes);
      // The rule's results live in a subdirectory of the bean's results directory named by the
      // rule parameter; a missing parameter gives a directory ending in "/null".
      RuleBean ruleBean = RuleBean.getSessionInstance(session);

      String rule = request.getParameter("rule");
      String resultsDir = ruleBean.getResultsDir() + "/" + rule;
      String reportFile = null;
      String reportName = null;
      // The directory is listed only when it resolves inside the results directory; otherwise
      // children is empty and the page takes the not-found branch. With base "/data/results" and
      // rule "sales", the listing is of "/data/results/sales".
      String[] children =
        isInsideDir(ruleBean.getResultsDir(), resultsDir) ?
        RuleEngineConfig.listChildBaseNames(resultsDir) : new String[0];
      // The first child whose base name starts with "current" wins, in the order
      // listChildBaseNames returns them; if none matches, reportFile stays null.
      for (int i = 0; i < children.length; i++) {
        if (children[i].startsWith("current")) {
          reportFile = resultsDir + "/" + children[i];
          reportName = children[i];
          break;
        }
      }
      _writeText(response, out, "\r\n<title>", textBlock25Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_RULE_RESULT")));
      _writeText(response, out, "</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form method=\"POST\" name=\"actionParam\" action=\"barGraphParam.jsp\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">",
                 textBlock26Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_MY_REPORTS")));
      _writeText(response, out,
                 "</td>\r\n              </tr>\r\n            </table>\r\n<!--Begin Table for sibtitle-->\r\n",
                 textBlock27Bytes);
      // reportFile serves only as the found flag here; the frame URL is built from rule and
      // reportName.
      if (reportFile != null) {
        _writeText(response, out, "\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">",
                   textBlock28Bytes);
        out.print(String.valueOf(I18NM.getMessage("MSG_CURRENT_REPORT_FOR_RULE_")));
        _writeText(response, out, "&nbsp;", textBlock29Bytes);
        // The rule parameter comes straight from the request and lands in page text, so it is
        // escaped.
        out.print(escapeHtml(String.valueOf(rule)));
        _writeText(response, out, "</td>\r\n                </tr>\r\n              </table>\r\n              <table width=\"725\">\r\n                <tr>\r\n                  <td colspan=6>\r\n                    <iframe src=\"",
                   textBlock30Bytes);
        // The ReportServer URL carries the rule and report name as query parameters, goes through
        // the localizer's encodeURL, and is then HTML-escaped for the src attribute, so "&report="
        // reaches the browser as "&amp;report=".
        out.print(escapeHtml(String.valueOf(I18NM.encodeURL(new StringBuffer().append("ReportServer?rule=").append(rule).append("&report=").append(reportName).toString()))));
        _writeText(response, out, "\" frameborder=0 scrolling=auto width=680 height=400>\r\n\t\t    </iframe>\r\n\t\t  \r\n                  </td>\r\n                </tr>\r\n                <tr class=\"text_small_black\">\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"listRuleResults.jsp\" class=\"text_small_333333_bold\"><nobr>",
                   textBlock31Bytes);
        out.print(String.valueOf(I18NM.getMessage("MSG_BACK_TO_REPORTS_LIST")));
        _writeText(response, out, "</nobr></a></td>\r\n                  <td colspan=\"5\"></td>\r\n                </tr>\r\n              </table>\r\n              ",
                   textBlock32Bytes);
      } else {
        _writeText(response, out, "\r\n              <br>\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"7\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <!-- <tr>\r\n                  <td class=\"table_header\">ERROR: Result Object not found for\r\n                    rule - \"",
                   textBlock33Bytes);
        // The rule name is escaped even inside this HTML comment, since a "-->" in it would
        // otherwise end the comment early.
        out.print(escapeHtml(String.valueOf(rule)));
        _writeText(response, out, "\"</td>\r\n                </tr> -->\r\n                <tr>\r\n                  <td class=\"text_small_black\">",
                   textBlock34Bytes);
        out.print(String.valueOf(I18NM.getMessage("MSG_MAKE_SURE_RULE_IS_VALID_AND_TRIGGERED")));
        _writeText(response, out, " </td>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"listRuleResults.jsp\" class=\"text_small_333333_bold\">",
                   textBlock35Bytes);
        out.print(String.valueOf(I18NM.getMessage("MSG_BACK_TO_REPORTS_LIST")));
        _writeText(response, out, "</a>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n",
                   textBlock36Bytes);
      }
      _writeText(response, out, "\r\n              <BR>\r\n            </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n",
                 textBlock37Bytes);
    } catch (Throwable throwable) {
      // Pops any nested body writers left by tags until the page's own writer is current again, so
      // handlePageException works with the response writer.
      while (out != null && out != originalOut)
        out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(throwable);
    }
  }
}
