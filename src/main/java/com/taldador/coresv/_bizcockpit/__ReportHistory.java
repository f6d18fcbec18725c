/*
 * Renders the report-history HTML page for one rule. It checks the user's session and, when single
 * sign-on is enabled, sets it up. It then lists the report names found in that rule's folder under
 * the user's results directory and links each one to ReportServer. Each static text block is held
 * both as a string and as UTF-8 bytes, so writeText can send the bytes directly while the response
 * stays UTF-8. Locale helpers pick per-locale stylesheet and message-catalog paths and fall back
 * to the given path, and _isStale and _staticIsStale report whether the page or either of its two
 * included files is stale.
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
 * Serves one request per _jspService call; the only shared mutable state is the static
 * encodedBytesOk flag, which is written only while the class initializes.
 */
public final class __ReportHistory extends JspBase implements StaleIndicator {
	/**
	 * Builds a new formatter on every call from the given style and the localizer's locale, so
	 * concurrent calls never share formatter state.
	 */
	String format_DateTime(Date dateobj,int style, Localizer I18NM) {
		                       OraDateFormat SimpleDate;
		                       SimpleDate = OraSimpleDateFormat.getDateTimeInstance(style,I18NM.getLocale());
		                       return SimpleDate.format(dateobj);
		                  }
/**
 * Single quotes are swapped for "&apos;" around MessageFormat and swapped back. For example,
 * "don't {0}" with {"x"} gives "don't x" instead of a quoted literal. As a side effect, any
 * "&apos;" already in msg comes out as "'".
 */
public String format(String msg, Object[] data) {
   	// single quotes are masked so MessageFormat keeps them as literal text
				msg=msg.replaceAll("'","&apos;");
   				return MessageFormat.format(msg, data).replaceAll("&apos;","'");
				}
//Returns rewritten URL if available , else returns original URL

String rewriteURL( String url, HttpServletRequest request, ServletContext ctxt)
{
	// Any step that fails throws into the catch, which returns the unchanged url; for example a
	// bare "style.css" has no parent directory, so getParentFile returns null and the next call
	// throws.
	try
			{
				Locale locale = request.getLocale();
				//builds url for label file based on locale
				java.io.File f = new java.io.File(url);
				String fileName=f.getName();
				String filePath=f.getParentFile().getPath();
				String localeURL=new String(filePath+"/"+locale.toString()+"/"+fileName).replace('\\','/');

			// A non-null stream from getResourceAsStream serves as the existence test, and the
			// first candidate that exists wins.
			if(ctxt.getResourceAsStream(localeURL)!=null)
				 return localeURL ;

			// The second candidate uses language_country; it equals the first unless the locale
			// has a variant, which locale.toString() includes as a third part and this form leaves
			// out.
			StringBuffer fieldURL=new StringBuffer();
				fieldURL.append(filePath).append("/").append(locale.getLanguage().toString()).append("_");
				fieldURL.append(locale.getCountry().toString()).append("/").append(fileName);
				String finalUrl=new String(fieldURL.toString()).replace('\\','/') ;

				if(ctxt.getResourceAsStream(finalUrl)!=null)
					return finalUrl;
			// if name based on LL_CC does not exits look for the name with language
			// only

			StringBuffer fieldLangURL=new StringBuffer();
				// The last candidate uses only the language, for example
				// "/styles/en/ccore_am.css".
				fieldLangURL.append(filePath).append("/").append(locale.getLanguage()).append("/").append(fileName);
				finalUrl=new String(fieldLangURL.toString()).replace('\\','/') ;


				if(ctxt.getResourceAsStream(finalUrl)!=null)
					return finalUrl;

			}
			catch(Exception ignoredException)
		    {
				return url;
    		}
  	// Reached when none of the three candidates exists.
  	return url;
 }

/* returns the locale specific variant (name_locale.ext) of a message catalog file
 * if available, else the original URL
 */

String getMsgCatalogURL( String url, HttpServletRequest request, ServletContext ctxt)
{
	try
			{
				Locale locale = request.getLocale();
				//builds url for label file based on locale
				java.io.File f = new java.io.File(url);
				String fileName=f.getName();
				String filePath=f.getParentFile().getPath();
                // The name is split at its last dot, so "messageCatalog.js" gives root
                // "messageCatalog" and suffix "js"; a name with no dot makes lastIndexOf return
                // -1, substring throws, and the catch returns url.
                String fileRoot = fileName.substring(0,fileName.lastIndexOf('.'));
                String fileSuffix = fileName.substring(fileName.lastIndexOf('.')+1,fileName.length());
				// The first candidate appends the full locale to the root, for example fr_CA gives
				// "/js/messageCatalog_fr_CA.js".
				String localeURL=new String(filePath+"/"+fileRoot+"_"+locale.toString() + "."+ fileSuffix).replace('\\','/');

			if(ctxt.getResourceAsStream(localeURL)!=null)
				 return localeURL ;

			// The language_country form differs from the first candidate only when the locale has
			// a variant.
			StringBuffer fieldURL=new StringBuffer();
				fieldURL.append(filePath).append("/").append(fileRoot).append("_");
                fieldURL.append(locale.getLanguage().toString()).append("_");
				fieldURL.append(locale.getCountry().toString()).append(".").append(fileSuffix);
				String finalUrl=new String(fieldURL.toString()).replace('\\','/') ;

				if(ctxt.getResourceAsStream(finalUrl)!=null)
					return finalUrl;
			// if name based on LL_CC does not exits look for the name with language
			// only

			StringBuffer fieldLangURL=new StringBuffer();
				// The language-only form, for example "/js/messageCatalog_fr.js".
				fieldLangURL.append(filePath).append("/").append(fileRoot).append("_");
                fieldLangURL.append(locale.getLanguage()).append(".").append(fileSuffix);
				finalUrl=new String(fieldLangURL.toString()).replace('\\','/') ;


				if(ctxt.getResourceAsStream(finalUrl)!=null)
					return finalUrl;

			}
			catch(Exception ignoredException)
		    {
				return url;
    		}
  	// Reached when no locale-specific catalog exists.
  	return url;
 }

/* returns globalized message based on message string, message prefix and resourcebundle
 * for example msg =create_new_rule and prefix = "MSG_" will return message id
 * MSG_CREATE_NEW_RULE from message bundle
 */
final String createGlobalizedMessage(String msg,Localizer I18NM) {
	// Shorthand that uses the general "MSG_" prefix.
	return createGlobalizedMessage(msg,"MSG_",I18NM);
  }

final String createGlobalizedMessage(String msg, String prefix, Localizer I18NM) {
	try {
		// create the mesage catlog ID
		String msgID = prefix + msg.replace(' ','_').toUpperCase();
		// The localizer's result is returned as it is; the raw text is returned only when
		// something throws, for instance a null msg failing in the line above.
		String  messageCatlog = I18NM.getMessage(msgID);
		return messageCatlog;
	}
	catch(Exception ignoredException) {
		// return the original msg
		return (msg);
	}
  }

 // get the alphabetic name for step from the step name ie Transform1 returns {Transform,1}
 final String[] splitStepName(String msg) {
	// An empty string makes charAt(-1) throw StringIndexOutOfBoundsException, which this method
	// does not catch; getGlobalizedStepName catches it and returns the name unchanged.
	int i = msg.length()-1;
	// A null result means there are no trailing digits, as for "Transform".
	if (!Character.isDigit(msg.charAt(i))) {
  		return (null);
	}
  	// Walks left over the run of trailing digits; for "Transform12" i stops at index 8 ('m'),
  	// giving {"Transform", "12"}, and for an all-digit name such as "42" i ends at -1, so the
  	// first part is empty.
  	for (;i >= 0 && Character.isDigit(msg.charAt(i));i--);
	String retval[] = new String[2];
	retval[0] = msg.substring(0,i+1);
	retval[1] = msg.substring(i+1);
	return (retval);
    }

  /**
   * Only the alphabetic part is looked up under the "MSG_STEP_NAME_" prefix, so "Transform12"
   * becomes the text for MSG_STEP_NAME_TRANSFORM followed by "12".
   */
  final String getGlobalizedStepName(String msg, Localizer I18NM) {
 	try {
		String retval[] = splitStepName(msg);
		// found a digit, so globalize that part of string
		if (retval != null) {
			StringBuffer gblbuff = new StringBuffer();
			gblbuff.append(createGlobalizedMessage(retval[0] ,"MSG_STEP_NAME_",I18NM));
			gblbuff.append(retval[1]);
			return(gblbuff.toString());
		}
		else {
			// A name without trailing digits is looked up whole under the same prefix.
			return (createGlobalizedMessage(msg ,"MSG_STEP_NAME_",I18NM));
		}

	}
	catch(Exception ignoredException) {
		// return the original msg
		return (msg);
	}
  }

    /**
     * Checks the page source and its two included files; any single stale resource is enough to
     * return true.
     */
    public boolean _isStale() {
        // The servlet context is cast to StaleChecker, so this requires a context that implements
        // that interface.
        StaleChecker sci = (StaleChecker) this.getServletConfig().getServletContext();
        File f = null;
        long lastModWhenBuilt = 0;
        if (sci.isResourceStale("/bizcockpit/ReportHistory.jsp", 1181761690685L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
            return true;
        return false;
    }

    /**
     * Runs the same three checks as _isStale but with a checker supplied by the caller, so no
     * instance is needed.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        File f = null;
        long lastModWhenBuilt = 0;
        if (sci.isResourceStale("/bizcockpit/ReportHistory.jsp", 1181761690685L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
            return true;
        return false;
    }

    private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
      throws IOException
    {
      // The cached bytes were encoded as UTF-8, so they are valid only while the response encoding
      // is still UTF-8; otherwise the string is printed and the writer encodes it. The fast path
      // also requires out to be a ByteWriter.
      if(encodedBytesOk && !_hasEncodingChanged(rsp))
      {
        ((ByteWriter)out).write(blockBytes, block);
        return;
      } else
      {
        out.print(block);
        return;
      }
    }

    private static boolean _hasEncodingChanged(ServletResponse rsp)
    {
      // Any value other than exactly "UTF-8", including null or a different spelling such as
      // "utf-8", counts as changed and forces the print path.
      if ("UTF-8".equals(rsp.getCharacterEncoding())) return false;
      else return true;
    }

    // Tells whether path lies within baseDir once both are resolved
    private static boolean isInsideDir(String baseDir, String path)
    {
      try
      {
        // Canonical paths resolve ".", ".." and symbolic links, so "results/../other" is compared
        // as "other"; an IOException during resolution counts as outside.
        String base = new File(baseDir + "/").getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        // The canonical path of a root directory already ends with the separator, hence the check
        // before appending one; the separator keeps a sibling such as "/data/results2" from
        // matching base "/data/results".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        // The base directory itself counts as inside.
        return target.equals(base) || target.startsWith(prefix);
      }
      catch(IOException ioException)
      {
        return false;
      }
    }

    // Escapes characters that are significant in HTML markup
    private static String escapeHtml(String text)
    {
      // Null passes through unchanged, and JspWriter.print then writes the text "null".
      if (text == null) return null;
      // The capacity is only the input length; escaped output can grow past it, which StringBuffer
      // handles.
      StringBuffer escaped = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); i++)
      {
        char c = text.charAt(i);
        switch (c)
        {
          case '<': escaped.append("&lt;"); break;
          case '>': escaped.append("&gt;"); break;
          case '&': escaped.append("&amp;"); break;
          case '"': escaped.append("&quot;"); break;
          // The single quote is encoded too, so the text cannot end a single-quoted attribute
          // value.
          case '\'': escaped.append("&#39;"); break;
          default: escaped.append(c);
        }
      }
      return escaped.toString();
    }

    /**
     * This field must stay declared above the byte-array fields, because static initializers run
     * in textual order; placed below them, this true would overwrite a false set by _getBytes.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "UTF-8";
    private static final String textBlock0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Sample for i18n changes 6/6/2005-->\r\n\r\n";

    private static byte[] _getBytes(String s)
    {
      try
      {
        // If UTF-8 is unsupported, this returns null and clears encodedBytesOk, so writeText
        // prints strings and never touches the null arrays.
        return s.getBytes("UTF-8");
      }
      catch(UnsupportedEncodingException unsupportedencodingexception)
      {
        encodedBytesOk = false;
      }
      return null;
    }
    /**
     * Each text block is paired with its UTF-8 bytes, computed once when the class loads.
     */
    private static final byte[] textBlock0Bytes = _getBytes(textBlock0);
    private static final String textBlock1 = "\r\n";
    private static final byte[] textBlock1Bytes = _getBytes(textBlock1);
    private static final String textBlock2 = "\r\n";
    private static final byte[] textBlock2Bytes = _getBytes(textBlock2);
    private static final String textBlock3 = "\r\n";
    private static final byte[] textBlock3Bytes = _getBytes(textBlock3);
    private static final String textBlock4 = "\r\n";
    private static final byte[] textBlock4Bytes = _getBytes(textBlock4);
    private static final String textBlock5 = "\r\n";
    private static final byte[] textBlock5Bytes = _getBytes(textBlock5);
    private static final String textBlock6 = "\r\n";
    private static final byte[] textBlock6Bytes = _getBytes(textBlock6);
    private static final String textBlock7 = "\r\n";
    private static final byte[] textBlock7Bytes = _getBytes(textBlock7);
    private static final String textBlock8 = "\r\n";
    private static final byte[] textBlock8Bytes = _getBytes(textBlock8);
    /**
     * Blocks 9 to 12 wrap the three resource URLs printed by _jspService in a stylesheet link and
     * two script tags, leaving the href and src attributes open for those values.
     */
    private static final String textBlock9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] textBlock9Bytes = _getBytes(textBlock9);
    private static final String textBlock10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] textBlock10Bytes = _getBytes(textBlock10);
    private static final String textBlock11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] textBlock11Bytes = _getBytes(textBlock11);
    private static final String textBlock12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] textBlock12Bytes = _getBytes(textBlock12);
    private static final String textBlock13 = "\r\n\r\n";
    private static final byte[] textBlock13Bytes = _getBytes(textBlock13);
    private static final String textBlock14 = "\r\n\r\n";
    private static final byte[] textBlock14Bytes = _getBytes(textBlock14);
    private static final String textBlock15 = "\r\n";
    private static final byte[] textBlock15Bytes = _getBytes(textBlock15);
    private static final String textBlock16 = "\r\n";
    private static final byte[] textBlock16Bytes = _getBytes(textBlock16);
    private static final String textBlock17 = "\r\n";
    private static final byte[] textBlock17Bytes = _getBytes(textBlock17);
    private static final String textBlock18 = "\r\n";
    private static final byte[] textBlock18Bytes = _getBytes(textBlock18);
    private static final String textBlock19 = "\r\n";
    private static final byte[] textBlock19Bytes = _getBytes(textBlock19);
    private static final String textBlock20 = "\r\n";
    private static final byte[] textBlock20Bytes = _getBytes(textBlock20);
    private static final String textBlock21 = "\r\n";
    private static final byte[] textBlock21Bytes = _getBytes(textBlock21);
    private static final String textBlock22 = "\r\n";
    private static final byte[] textBlock22Bytes = _getBytes(textBlock22);
    private static final String textBlock23 = "\r\n";
    private static final byte[] textBlock23Bytes = _getBytes(textBlock23);
    private static final String textBlock24 = "\r\n";
    private static final byte[] textBlock24Bytes = _getBytes(textBlock24);
    private static final String textBlock25 = "\r\n";
    private static final byte[] textBlock25Bytes = _getBytes(textBlock25);
    private static final String textBlock26 = "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
    private static final byte[] textBlock26Bytes = _getBytes(textBlock26);
    private static final String textBlock27 = "\r\n<title>\r\n";
    private static final byte[] textBlock27Bytes = _getBytes(textBlock27);
    private static final String textBlock28 = "\r\n</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] textBlock28Bytes = _getBytes(textBlock28);
    /**
     * Opens the help link's script call; the context path is printed between this block and the
     * next, so the help URL becomes the context path plus "/help/BAHelp.jsp".
     */
    private static final String textBlock29 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
    private static final byte[] textBlock29Bytes = _getBytes(textBlock29);
    private static final String textBlock30 = "/help/BAHelp.jsp?cid=MyReports','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
    private static final byte[] textBlock30Bytes = _getBytes(textBlock30);
    private static final String textBlock31 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n              <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">";
    private static final byte[] textBlock31Bytes = _getBytes(textBlock31);
    private static final String textBlock32 = "</td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n\t      ";
    private static final byte[] textBlock32Bytes = _getBytes(textBlock32);
    private static final String textBlock33 = "\r\n\t      <br/>\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">";
    private static final byte[] textBlock33Bytes = _getBytes(textBlock33);
    private static final String textBlock34 = "</td>\r\n                </tr>\r\n              </table>\r\n\t      ";
    private static final byte[] textBlock34Bytes = _getBytes(textBlock34);
    private static final String textBlock35 = "\r\n              <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t      \t<tr>\r\n                  <td class=\"table_header\">";
    private static final byte[] textBlock35Bytes = _getBytes(textBlock35);
    private static final String textBlock36 = "</td>\r\n\t\t</tr>\r\n\t\t";
    private static final byte[] textBlock36Bytes = _getBytes(textBlock36);
    /**
     * Blocks 37 to 40 form one table row per report: a ReportServer link with rule and report
     * query parameters, followed by the report name as the link text.
     */
    private static final String textBlock37 = "\r\n\t      \t<tr>\r\n       \t\t  <td class=\"text_small_black\">\r\n\t\t    <a href=\"ReportServer?rule=";
    private static final byte[] textBlock37Bytes = _getBytes(textBlock37);
    private static final String textBlock38 = "&report=";
    private static final byte[] textBlock38Bytes = _getBytes(textBlock38);
    private static final String textBlock39 = "\">\r\n\t\t    ";
    private static final byte[] textBlock39Bytes = _getBytes(textBlock39);
    private static final String textBlock40 = "\r\n\t\t    </a>\r\n\t\t  </td>\r\n\t\t</tr>\r\n\t\t";
    private static final byte[] textBlock40Bytes = _getBytes(textBlock40);
    private static final String textBlock41 = "\r\n              </table>\r\n\t      ";
    private static final byte[] textBlock41Bytes = _getBytes(textBlock41);
    /**
     * Closes every table and element opened by the earlier blocks.
     */
    private static final String textBlock42 = "\r\n              <BR>\r\n\t  </td>\r\n\t  <td width=\"15\">&nbsp;</td>\r\n\t</tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n\r\n";
    private static final byte[] textBlock42Bytes = _getBytes(textBlock42);

    /**
     * Streams the page in order: head and resource links, session and sign-on checks, the report
     * listing, then the closing markup. Any Throwable, including the ServletExceptions and
     * SessionTimeoutException thrown below, lands in the catch and is handed to the page-exception
     * handler.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
      ServletConfig config = getServletConfig();
      ServletContext application = config.getServletContext();
      PageContext _jsp__pageContext = null;
      Tag activeTag = null;
      SessionUser sessionUser = null;
      ILogger iLOGGER = null;
      String sUser = null;
      boolean useSSO = false;
      String authToken = null;
      int timeoutMin = 0;
      RuleBean ruleBean = null;
      String []files = null;
      Localizer I18NM=null;
      
      Object page = this;
      // The arguments mean no error page URL, a session is required, a buffer of 8192 bytes, and
      // auto-flush on.
      _jsp__pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);

      response.setHeader("Content-Type","text/html; charset=UTF-8");

      // create local variable for implicit objects
      JspWriter out = _jsp__pageContext.getOut();
      // Kept so the catch can pop nested body writers back to this one.
      JspWriter originalOut = out;
      HttpSession session = request.getSession(true);


      try
      {
        response.setContentType("text/html; charset=UTF-8");
        writeText(response, out, textBlock0, textBlock0Bytes);
        writeText(response, out, textBlock1, textBlock1Bytes);
        writeText(response, out, textBlock2, textBlock2Bytes);
        writeText(response, out, textBlock3, textBlock3Bytes);
        writeText(response, out, textBlock4, textBlock4Bytes);
        writeText(response, out, textBlock5, textBlock5Bytes);
        writeText(response, out, textBlock6, textBlock6Bytes);
        writeText(response, out, textBlock7, textBlock7Bytes);
        writeText(response, out, textBlock8, textBlock8Bytes);
	    // The localizer is used below for every label and title.
	    I18NM = ServletHelper.getLocalizerInstance(request);

        writeText(response, out, textBlock9, textBlock9Bytes);
        // The context path is prefixed because rewriteURL returns a path within the web
        // application.
        out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
        writeText(response, out, textBlock10, textBlock10Bytes);
        out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
        writeText(response, out, textBlock11, textBlock11Bytes);
        out.print(request.getContextPath() + "/js/I18NFunctions.js");
        writeText(response, out, textBlock12, textBlock12Bytes);
        writeText(response, out, textBlock13, textBlock13Bytes);
        // This must come before request.getParameter("rule") below for the rule name to be decoded
        // as UTF-8; it has no effect on parameters that were already read.
        request.setCharacterEncoding("UTF-8");

        writeText(response, out, textBlock14, textBlock14Bytes);
        writeText(response, out, textBlock15, textBlock15Bytes);
        writeText(response, out, textBlock16, textBlock16Bytes);
        writeText(response, out, textBlock17, textBlock17Bytes);
        writeText(response, out, textBlock18, textBlock18Bytes);
        writeText(response, out, textBlock19, textBlock19Bytes);
        writeText(response, out, textBlock20, textBlock20Bytes);
        writeText(response, out, textBlock21, textBlock21Bytes);
        writeText(response, out, textBlock22, textBlock22Bytes);
        writeText(response, out, textBlock23, textBlock23Bytes);
        sessionUser = null;
	
	// The unlocked read covers the common case; the second read under the session lock keeps two
	// concurrent requests from each storing a different new SessionUser.
	sessionUser = (SessionUser) session.getAttribute("sessionUser");
	if (sessionUser == null) {
	    synchronized(session) { 
		// we need to reget under a lock
		sessionUser = (SessionUser) session.getAttribute("sessionUser");
		if (sessionUser == null) {
		    sessionUser= new SessionUser();
		    session.setAttribute("sessionUser", sessionUser);
		}
	    }
	}

        writeText(response, out, textBlock24, textBlock24Bytes);
	//CHECKSTYLE:OFF
        iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	sUser = sessionUser.getUserId();
	// useSSO is true only when the config value equals "true", ignoring case.
	useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	authToken = (String) session.getAttribute("token");
	// The timeout is in minutes and is multiplied by 60 below because setMaxInactiveInterval takes
	// seconds, so 30 becomes 1800; a non-numeric value throws NumberFormatException into the
	// page-exception path.
	timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	if (useSSO) {
		// With sign-on enabled, every request needs an authenticated principal in the "owsm_admin"
		// role, whether or not a session user exists.
		if (request.getUserPrincipal() == null || request.isUserInRole("owsm_admin") == false ){
			iLOGGER.log(Level.INFO,"User not in role");
			throw new javax.servlet.ServletException("No user is logged. Bad JSSO Configuration");
		}

	}
	// For a known session user with sign-on enabled, this makes sure a token exists and rebinds
	// the session if the container's remote user differs; without sign-on the request goes on
	// unchanged.
	if (sUser != null && !sUser.equals("")) {
		if (useSSO) {
			if (authToken == null) {
				authToken = LoginBean.createSSOSession();
				if (authToken == null) {
					iLOGGER.log(Level.INFO,"error creating sso session");
					throw new javax.servlet.ServletException("Error creating SSO session");
				}
				session.setAttribute("token",authToken);
				session.setMaxInactiveInterval(60*timeoutMin);
			}
			// When the remote user has changed, the session user is reset and bound to the new
			// user with an access session built from the existing token.
			if (!sUser.equals(request.getRemoteUser())) {
				iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
				sessionUser.reset();
				AccessSession as= AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
			   	sessionUser.setAccessSession(as);
			}
		}
	}
	else {
		// With no session user, sign-on always creates a fresh token and binds the remote user;
		// without sign-on, only an existing "token" attribute lets the request continue, and
		// otherwise SessionTimeoutException is thrown.
		if (useSSO) {
			authToken = LoginBean.createSSOSession();
			if (authToken == null) {
				iLOGGER.log(Level.INFO,"Error in SSO creation");
				throw new javax.servlet.ServletException("Error creating SSO session");
			}
			iLOGGER.log(Level.INFO,"New user session");
			session.setAttribute("token",authToken);
			session.setMaxInactiveInterval(60*timeoutMin);
			sessionUser.reset();
			AccessSession as= AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(as);
		}
		else {
			if (authToken == null) {
				throw (new SessionTimeoutException());
			}
		}
	}
        
        writeText(response, out, textBlock25, textBlock25Bytes);
        writeText(response, out, textBlock26, textBlock26Bytes);
        ruleBean = RuleBean.getSessionInstance(session);
        String rule = request.getParameter("rule");
        String location = ruleBean.getResultsDir();
        String resultsDir = location;
        // The directory to list is the results directory plus "/" plus the raw rule parameter; a
        // missing parameter makes it end in "/null".
        location = (new StringBuffer()).append(location).append("/").append(rule).toString();
	files = null;
	// The listing runs only when the combined path resolves inside the results directory; a rule
	// such as "../x" that leaves it keeps files null, so the page shows the no-history message.
	if (isInsideDir(resultsDir, location)) {
		files = RuleEngineConfig.listChildBaseNames(location);
	}

        writeText(response, out, textBlock27, textBlock27Bytes);
        out.print(I18NM.getMessage("MSG_VIEW_REPORTS"));
        writeText(response, out, textBlock28, textBlock28Bytes);
        out.print(I18NM.getMessage("MSG_MY_REPORTS"));
        writeText(response, out, textBlock29, textBlock29Bytes);
        out.print( ( request.getContextPath()) );
        writeText(response, out, textBlock30, textBlock30Bytes);
        out.print(I18NM.getMessage("MSG_HELP"));
        
        writeText(response, out, textBlock31, textBlock31Bytes);
        out.print(I18NM.getMessage("MSG_REPORT_HISTORY_FOR_RULE"));
        // The rule text comes from the request, so it is escaped before it is written into the
        // HTML.
        out.print(escapeHtml(rule));
        writeText(response, out, textBlock32, textBlock32Bytes);
        // files is null both when the path falls outside the results directory and when the
        // listing call returns null.
        if (files == null) {    
        writeText(response, out, textBlock33, textBlock33Bytes);
        out.print(I18NM.getMessage("MSG_NO_HISTORY_EXISTS_FOR_THIS_RULE"));
        writeText(response, out, textBlock34, textBlock34Bytes);

        }
        else {
        writeText(response, out, textBlock35, textBlock35Bytes);
        out.print(I18NM.getMessage("MSG_REPORT_NAME"));
        writeText(response, out, textBlock36, textBlock36Bytes);
       // Writes one row per base name, using the same name as the link's report parameter and as
       // its visible text.
       for(int i=0;i<files.length;i++) {
        writeText(response, out, textBlock37, textBlock37Bytes);
        out.print(escapeHtml(rule));
        writeText(response, out, textBlock38, textBlock38Bytes);
        out.print(files[i]);
        writeText(response, out, textBlock39, textBlock39Bytes);
        out.print(files[i]);
        writeText(response, out, textBlock40, textBlock40Bytes);
        } 
        writeText(response, out, textBlock41, textBlock41Bytes);

        }
        writeText(response, out, textBlock42, textBlock42Bytes);
      }
      // catch for the base class exception type
      catch(Throwable _jsp__ex)
      {
        // restore the original JspWriter
        while(out != null && out != originalOut)
          out = _jsp__pageContext.popBody();

        ((PageContextImpl)_jsp__pageContext).handlePageException(_jsp__ex);
      }
      return;
    }
}
