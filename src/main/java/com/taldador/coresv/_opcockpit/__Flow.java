/*
 * Renders the flow execution detail page as an HTML response, localized for each request.
 * _jspService first checks or sets up the user's login session, with optional single sign-on. It
 * then gets or creates the session-scoped SessionUser and FlowsBean, applies the contextId and
 * tabularView request parameters to the bean, asks the bean to query subflows and writes the page
 * from top to bottom. Output alternates between fixed markup in the blockN constants and dynamic
 * values printed between them, so each block ends exactly where the next value belongs. _writeText
 * sends the fixed blocks as pre-encoded UTF-8 bytes when it can, and locale-aware helpers pick
 * per-locale stylesheet and message-catalog resources and look up labels through a Localizer.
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
import com.taldador.webui.uibeans.opcockpit.FlowEventBean;
import com.taldador.webui.uibeans.opcockpit.FlowsBean;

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
import weblogic.utils.StringUtils;

/**
 * Implements StaleIndicator through _isStale, which reports whether any of the page's three source
 * resources is stale. The helper methods keep no per-request state: request data lives in
 * _jspService locals and the HTTP session, and the only mutable static field is encodedBytesOk.
 */
public final class __Flow extends JspBase
	implements StaleIndicator
{
	/**
	 * Passes format unchanged as the style argument to getDateTimeInstance and uses the
	 * Localizer's locale rather than the request locale.
	 */
	String format_DateTime(Date dt, int format, Localizer locObj)
	{
		OraDateFormat df;
		df = OraSimpleDateFormat.getDateTimeInstance(format, locObj.getLocale());
		return df.format(dt);
	}

	
	/**
	 * MessageFormat treats a single quote as the start of quoted text. The quotes are hidden as
	 * "&apos;" during formatting and restored afterwards. Example: "Can't {0}" with {"go"} gives
	 * "Can't go"; without this it would yield "Cant {0}".
	 */
	public String format(String msg, Object args[])
	{
		msg = msg.replaceAll("'", "&apos;");
		String compoundMsg = MessageFormat.format(msg, args); 
		compoundMsg = compoundMsg.replaceAll("&apos;", "'");
		
		return compoundMsg;
	
	}
	
	/**
	 * String.valueOf turns null into the text "null". Example: a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;.
	 */
	private static String escapeHtml(Object value)
	{
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				// The single quote is written as a numeric reference, so the result can also sit
				// inside a single-quoted attribute value without closing it.
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/*
	 * Returns the most specific locale subdirectory variant of the given resource
	 * that exists in the context, or the path unchanged if none exists.
	 */
	String rewriteURL(String path, HttpServletRequest request, ServletContext context)
	{
		try
		{
			Locale locale = request.getLocale();
			String returnStr;
			
			// Splits path into its directory and file name. A path with no parent directory makes
			// getParentFile return null, and the resulting exception falls to the catch, which
			// returns path unchanged.
			File tmpFile = new File(path);
			String fileName = tmpFile.getName();
			String pathName = tmpFile.getParentFile().getPath();
			
			// The first probe uses the full locale text. Example: /styles/ccore_am.css with locale
			// en_US tries /styles/en_US/ccore_am.css. Backslashes from the File path are turned
			// into slashes so that the result is a context resource path.
			returnStr = new String(pathName + "/" + locale.toString() + "/" + fileName).replace('\\','/');

			// A non-null stream from getResourceAsStream serves only as the existence test for the
			// candidate.
			if (context.getResourceAsStream(returnStr) != null)
			{
				return(returnStr);
			}
			else 
			{
				// Probes language_country. This differs from the first probe only when the locale
				// carries a variant: en_US_WIN in the first probe, en_US here.
				returnStr = new String(pathName + "/" + locale.getLanguage() + "_" + 
										locale.getCountry() + "/" + fileName).replace('\\','/');
				if (context.getResourceAsStream(returnStr) != null)
				{
					return(returnStr);
				}
				else {
					// The last probe drops the country, for example /styles/en/ccore_am.css. If
					// none of the three candidates exists, the original path is returned.
					returnStr = new String(pathName + "/" + locale.getLanguage() + "/" + fileName).replace('\\','/');
					if (context.getResourceAsStream(returnStr) != null)
					{
						return(returnStr);
					}
					else
					{
						return(path);
					}
						
				}
			}
			
		}
		catch (Exception e)
		{
			// Any exception while probing also leaves the caller with the unlocalized path.
			return(path);
		}
	}
	
	/*
	 * Returns the most specific locale-suffixed variant (name_locale.ext) of the
	 * given resource that exists in the context, or the path unchanged if none exists.
	 */
	
	String getMsgCatalogURL(String path, HttpServletRequest request, ServletContext context)
	{
		try
		{
			Locale locale = request.getLocale();
			String returnStr;
			
			File tmpFile = new File(path);
			String fileName = tmpFile.getName();
			String pathName = tmpFile.getParentFile().getPath();
			// Splits the file name at its last dot. Example: messageCatalog.js gives beg
			// messageCatalog and end js. A name without a dot makes substring throw, so the catch
			// returns path.
			String beg = fileName.substring(0, fileName.lastIndexOf('.'));
			String end =fileName.substring(fileName.lastIndexOf('.')+1, fileName.length());
			
			// Example with locale fr_CA: tries /js/messageCatalog_fr_CA.js, then the same name
			// again unless the locale has a variant, then /js/messageCatalog_fr.js.
			returnStr = new String(pathName + "/" + beg + "_" + locale.toString() + "." + end).replace('\\','/');

			if (context.getResourceAsStream(returnStr) != null)
			{
				return(returnStr);
			}
			else 
			{
				returnStr = new String(pathName + "/" + beg + "_" + locale.getLanguage() + "_" + 
										locale.getCountry() + "." + end).replace('\\','/');
				if (context.getResourceAsStream(returnStr) != null)
				{
					return(returnStr);
				}
				else {
					returnStr = new String(pathName + "/" + beg + "_" + locale.getLanguage() + "." + end).replace('\\','/');
					if (context.getResourceAsStream(returnStr) != null)
					{
						return(returnStr);
					}
					else
					{
						return(path);
					}
						
				}
			}
			
		}
		catch (Exception e)
		{
			return(path);
		}
	}
	
	/**
	 * Looks up a label under the default MSG_ key prefix.
	 */
	final String createGlobalizedMessage(String str, Localizer I18NM) 
	{
		return createGlobalizedMessage(str, "MSG_", I18NM);
	}
	
	/**
	 * Builds a message key by replacing spaces with underscores, uppercasing and adding the
	 * prefix. Example: start event with MSG_ gives MSG_START_EVENT. toUpperCase uses the JVM
	 * default locale, not the request locale. If building the key or the Localizer lookup throws,
	 * including on a null str, the text is returned as given.
	 */
	final String createGlobalizedMessage(String str, String prefix, Localizer I18NM)
	{
		try
		{
			String localStr = str.replace(' ', '_').toUpperCase();
			localStr = (new StringBuffer()).append(prefix).append(localStr).toString();
			return I18NM.getMessage(localStr);
			
		} catch(Exception e)
		{
			return str;
		}
	}
	
	/**
	 * Splits a name into its leading text and its trailing run of digits, or returns null when the
	 * last character is not a digit. Example: Transform12 (length 11) starts at index 10, steps
	 * past the digits at 10 and 9 and stops at index 8 ('m'), giving {"Transform", "12"}. An empty
	 * name throws from charAt, and getGlobalizedStepName catches that.
	 */
	final String[] splitStepName(String stepName)
	{
		int len = stepName.length();
		int i=len-1;
		if(!Character.isDigit(stepName.charAt(i)))
			return null;
		for(; Character.isDigit(stepName.charAt(i)) && i >= 0; i--);
		String ret[] = new String[2];
		ret[0] = stepName.substring(0, i+1);
		ret[1] = stepName.substring(i+1);
		return ret;
		
	}
	
	/**
	 * Localizes a step name under the MSG_STEP_NAME_ prefix and keeps any trailing number outside
	 * the key, so numbered steps share one message. Example: Transform12 looks up
	 * MSG_STEP_NAME_TRANSFORM and appends 12, while Transform looks up MSG_STEP_NAME_TRANSFORM
	 * alone.
	 */
	final String getGlobalizedStepName(String stepName, Localizer I18NM)
	{
		try
		{
			String params[] = splitStepName(stepName);
			if(params != null)
			{
				String temp = (new StringBuffer()).append(createGlobalizedMessage(params[0], "MSG_STEP_NAME_", I18NM)).append(params[1]).toString();
				return temp;
			}
			return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);
		} catch(Exception e)
		{
			// Only an exception from splitStepName reaches here, because createGlobalizedMessage
			// catches its own; the raw step name is then shown.
			return stepName;
		}
	}
	
	/**
	 * Returns true as soon as the servlet context, acting as StaleChecker, reports any of the
	 * three resources stale: the page and its two includes. The cast requires the context to
	 * implement StaleChecker.
	 */
	public boolean _isStale() {
        StaleChecker stalechecker = (StaleChecker) getServletConfig().getServletContext();
        File file = null;
        long loadedFromSource = 0L;
        if (stalechecker.isResourceStale("/opcockpit/Flow.jsp", 1181761691263L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        if (stalechecker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        if (stalechecker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        return false;
    }

    /**
     * Runs the same three checks as _isStale, but against a checker supplied by the caller, so no
     * servlet instance is needed.
     */
    public static boolean _staticIsStale(StaleChecker stalechecker) {
        File file = null;
        long loadedFromSource = 0L;
        if (stalechecker.isResourceStale("/opcockpit/Flow.jsp", 1181761691263L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        if (stalechecker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        if (stalechecker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        return false;
    }		
	
	/**
	 * Writes one fixed block. When the UTF-8 bytes were built at class load and the response is
	 * still UTF-8, both the bytes and the text go to ByteWriter.write. Otherwise the text is
	 * printed and the writer encodes it in the response's current charset.
	 */
	private static void _writeText(ServletResponse response, JspWriter out, String text, byte[] textBytes) throws IOException {
        if(encodedBytesOk && !_hasEncodingChanged(response))
            ((ByteWriter)out).write(textBytes, text);
        else
            out.print(text);
    }

    private static boolean _hasEncodingChanged(ServletResponse response)
    {
        // The comparison is case-sensitive, so a null encoding, or one spelled utf-8, counts as
        // changed and sends output down the text path.
        if("UTF-8".equals(response.getCharacterEncoding()))
            return false;
        else
            return true;
    }

    /**
     * Declared before every blockNBytes field. Static initializers run in source order, so this
     * true is set first and a failed encoding in _getBytes can then clear it. Once false it stays
     * false for the class, and _writeText prints every block as text.
     */
    private static boolean encodedBytesOk = true;
    /**
     * The charset used to pre-encode blocks; _hasEncodingChanged compares against the same name as
     * a literal.
     */
    private static final String originalEncoding = "UTF-8";
	
	
	/**
	 * Fixed markup that _jspService writes in numeric order between dynamic values. Each blockN
	 * has a blockNBytes twin encoded at class load.
	 */
	private static final String block0 = "\r\n\r\n" +
"<HTML>\r\n" +
"<HEAD>\r\n";
   /**
    * Returns null when the charset is unsupported, after clearing encodedBytesOk, so _writeText
    * never reaches the null array.
    */
   private static byte[] _getBytes(String text){
    try {
        return text.getBytes(originalEncoding);
    } catch (UnsupportedEncodingException u) {
        encodedBytesOk=  false;
        return null;
    }
  }

  private static final byte[] block0Bytes = _getBytes(block0);


	/**
	 * Blocks made only of line breaks are written between steps that produce no markup of their
	 * own.
	 */
	private static final String block1 = "\r\n";
    private static final byte[] block1Bytes = _getBytes(block1);


	private static final String block2 = "\r\n";
    private static final byte[] block2Bytes = _getBytes(block2);


	private static final String block3 = "\r\n";
    private static final byte[] block3Bytes = _getBytes(block3);


	private static final String block4 = "\r\n";
    private static final byte[] block4Bytes = _getBytes(block4);


	private static final String block5 = "\r\n";
    private static final byte[] block5Bytes = _getBytes(block5);


	private static final String block6 = "\r\n";
    private static final byte[] block6Bytes = _getBytes(block6);


	private static final String block7 = "\r\n";
    private static final byte[] block7Bytes = _getBytes(block7);


	private static final String block8 = "\r\n";
    private static final byte[] block8Bytes = _getBytes(block8);


	/**
	 * Ends inside the href attribute. _jspService next prints the context path plus the localized
	 * stylesheet path, and block10 closes the quote.
	 */
	private static final String block9 = "\r\n" +
"\r\n" +
"<!-- Include a language specific StyleSheet -->\r\n" +
"<link rel=\"stylesheet\" type=\"text/css\"\r\n" +
"\thref=\"";
    private static final byte[] block9Bytes = _getBytes(block9);


	/**
	 * Ends inside a script src; the message catalog URL chosen by getMsgCatalogURL is printed
	 * next, and block11 opens the src for I18NFunctions.js.
	 */
	private static final String block10 = "\"></link>\r\n" +
"\t\r\n" +
"<!-- Including language specific js script this contains the language specific String -->\r\n" +
"<script src=\"";
    private static final byte[] block10Bytes = _getBytes(block10);


	private static final String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n" +
"<script src=\"";
    private static final byte[] block11Bytes = _getBytes(block11);


	private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] block12Bytes = _getBytes(block12);


	private static final String block13 = "\r\n" +
"\r\n";
    private static final byte[] block13Bytes = _getBytes(block13);


	private static final String block14 = "\r\n" +
"\r\n";
    private static final byte[] block14Bytes = _getBytes(block14);


	private static final String block15 = "\r\n";
    private static final byte[] block15Bytes = _getBytes(block15);


	private static final String block16 = "\r\n";
    private static final byte[] block16Bytes = _getBytes(block16);


	private static final String block17 = "\r\n";
    private static final byte[] block17Bytes = _getBytes(block17);


	private static final String block18 = "\r\n";
    private static final byte[] block18Bytes = _getBytes(block18);


	private static final String block19 = "\r\n";
    private static final byte[] block19Bytes = _getBytes(block19);


	private static final String block20 = "\r\n";
    private static final byte[] block20Bytes = _getBytes(block20);


	private static final String block21 = "\r\n";
    private static final byte[] block21Bytes = _getBytes(block21);


	private static final String block22 = "\r\n";
    private static final byte[] block22Bytes = _getBytes(block22);


	/**
	 * This script URL is relative to the page's directory, unlike the other resources, whose URLs
	 * are built from the context path.
	 */
	private static final String block23 = "\r\n" +
"<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] block23Bytes = _getBytes(block23);


	private static final String block24 = "\r\n";
    private static final byte[] block24Bytes = _getBytes(block24);


	private static final String block25 = "\r\n";
    private static final byte[] block25Bytes = _getBytes(block25);


	private static final String block26 = "\r\n";
    private static final byte[] block26Bytes = _getBytes(block26);


	private static final String block27 = "\r\n";
    private static final byte[] block27Bytes = _getBytes(block27);


	private static final String block28 = "\r\n" +
"\r\n";
    private static final byte[] block28Bytes = _getBytes(block28);


	/**
	 * Opens the title element; the localized monitor title is printed next.
	 */
	private static final String block29 = "\r\n" +
"\r\n" +
"<title>";
    private static final byte[] block29Bytes = _getBytes(block29);


	/**
	 * Ends inside an img src. The context path printed next joins with the path that starts
	 * block31 to form the image URL. Blocks 30 to 33 and 59 to 62 follow the same pattern to draw
	 * the content border.
	 */
	private static final String block30 = "</title>\r\n" +
"</HEAD>\r\n" +
"<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n" +
"<!--Begin Content Border Work-->\r\n" +
"\r\n" +
"<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n" +
"  <tr>\r\n" +
"    <td height=\"18\" width=\"18\"><img src=\"";
    private static final byte[] block30Bytes = _getBytes(block30);


	private static final String block31 = "/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n" +
"    <td background=\"";
    private static final byte[] block31Bytes = _getBytes(block31);


	private static final String block32 = "/images/img_contentborder_T_02.gif\"></td>\r\n" +
"    <td width=\"18\"><img src=\"";
    private static final byte[] block32Bytes = _getBytes(block32);


	private static final String block33 = "/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n" +
"  </tr>\r\n" +
"  <tr>\r\n" +
"    <td background=\"";
    private static final byte[] block33Bytes = _getBytes(block33);


	/**
	 * Breadcrumb links to Snapshot.jsp and ActualTraffic.jsp, both with all=reset. Their labels
	 * and the Flows label are printed between blocks 34, 35, 36 and 37.
	 */
	private static final String block34 = "/images/img_contentborder_L_02.gif\"></td>\r\n" +
"    <td valign=\"top\">\r\n" +
"      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n" +
"        <tr>\r\n" +
"          <td width=\"15\">&nbsp;</td>\r\n" +
"          <td valign=\"top\">\r\n" +
"<!--Begin Table for Content Headline (Page Title)-->\r\n" +
"            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n" +
"              <TR>\r\n" +
"                <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n" +
"                       <A href=\"Snapshot.jsp?all=reset\">";
    private static final byte[] block34Bytes = _getBytes(block34);


	private static final String block35 = "</A>&nbsp;&gt;&nbsp;<A href=\"ActualTraffic.jsp?all=reset\">";
    private static final byte[] block35Bytes = _getBytes(block35);


	private static final String block36 = "</A>&nbsp;&gt;&nbsp;";
    private static final byte[] block36Bytes = _getBytes(block36);


	private static final String block37 = "\r\n" +
"                </TD>\r\n" +
"              </TR>\r\n" +
"              <tr>\r\n" +
"                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] block37Bytes = _getBytes(block37);


	/**
	 * Help link: the context path is printed next, then block39 adds the help page path with its
	 * context id and the popup window options.
	 */
	private static final String block38 = "</td>\r\n" +
"                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n" +
"                  <a href=\"javascript:;\"\r\n" +
"                     onClick=\"openBrWindow('";
    private static final byte[] block38Bytes = _getBytes(block38);


	private static final String block39 = "/help/OMHelp.jsp?cid=FlowExecutionDetail','Help','scrollbars=yes,width=400,height=500')\">\r\n" +
"                    ";
    private static final byte[] block39Bytes = _getBytes(block39);


	private static final String block40 = "\r\n" +
"                  </a>\r\n" +
"                </td>\r\n" +
"              </tr>\r\n" +
"            </table>\r\n" +
"<!--End Table for Content Headline (Page Title)-->\r\n" +
"<!--Begin container for Corda chart-->\r\n" +
"            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n" +
"                   bordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n" +
"                   frame=\"border\">\r\n" +
"              <tr>\r\n" +
"                <td class=\"table_header\">\r\n" +
"                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n" +
"                    <tr>\r\n" +
"                      <form>\r\n" +
"                        <td class=\"table_header\">";
    private static final byte[] block40Bytes = _getBytes(block40);


	/**
	 * Ends in the tabularView query value; _jspService prints the negated current view here so
	 * that the link toggles it.
	 */
	private static final String block41 = "</td>\r\n" +
"                        <td class=\"text_small_333333_bold\" align=\"right\">\r\n" +
"                           <a href=\"Flow.jsp?tabularView=";
    private static final byte[] block41Bytes = _getBytes(block41);


	private static final String block42 = "\">\r\n" +
"                              ";
    private static final byte[] block42Bytes = _getBytes(block42);


	private static final String block43 = " ";
    private static final byte[] block43Bytes = _getBytes(block43);


	private static final String block44 = " </a>\r\n" +
"                           <img src=\"";
    private static final byte[] block44Bytes = _getBytes(block44);


	/**
	 * The refresh link reloads Flow.jsp without parameters, so the bean keeps its stored contextId
	 * and view.
	 */
	private static final String block45 = "/images/blank.gif\"/>\r\n" +
"                           <a href=\"Flow.jsp\">";
    private static final byte[] block45Bytes = _getBytes(block45);


	/**
	 * Opens the details table. Each row pairs a bold label printed by _jspService with its value
	 * in the next block; the later rows span three columns.
	 */
	private static final String block46 = "</a>\r\n" +
"                        </td>\r\n" +
"                      </form>\r\n" +
"                    </tr>\r\n" +
"                  </table>\r\n" +
"                </td>\r\n" +
"              </tr>\r\n" +
"              <tr>\r\n" +
"                <td>\r\n" +
"                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n" +
"                    <tr height=\"19\">\r\n" +
"                      <td nowrap class=\"text_small_333333_bold\">\r\n" +
"                          ";
    private static final byte[] block46Bytes = _getBytes(block46);


	private static final String block47 = "\r\n" +
"                      </td>\r\n" +
"                      <td nowrap align=\"left\" class=\"text_small_black\">\r\n" +
"                          ";
    private static final byte[] block47Bytes = _getBytes(block47);


	private static final String block48 = "\r\n" +
"                      </td>\r\n" +
"                    </tr>\r\n" +
"                    <tr height=\"19\">\r\n" +
"                      <td nowrap class=\"text_small_333333_bold\">\r\n" +
"                          ";
    private static final byte[] block48Bytes = _getBytes(block48);


	private static final String block49 = "\r\n" +
"                      </td>\r\n" +
"                      <td nowrap align=\"left\" class=\"text_small_black\">\r\n" +
"                          ";
    private static final byte[] block49Bytes = _getBytes(block49);


	private static final String block50 = "\r\n" +
"                      </td>\r\n" +
"                    </tr>\r\n" +
"                    <tr height=\"19\">\r\n" +
"                      <td nowrap class=\"text_small_333333_bold\">\r\n" +
"                          ";
    private static final byte[] block50Bytes = _getBytes(block50);


	private static final String block51 = "\r\n" +
"                      </td>\r\n" +
"                      <td nowrap align=\"left\" colspan=\"3\" class=\"text_small_black\">\r\n" +
"                          ";
    private static final byte[] block51Bytes = _getBytes(block51);


	private static final String block52 = "\r\n" +
"                      </td>\r\n" +
"                    </tr>\r\n" +
"                    <tr height=\"19\">\r\n" +
"                      <td nowrap class=\"text_small_333333_bold\">\r\n" +
"                          ";
    private static final byte[] block52Bytes = _getBytes(block52);


	private static final String block53 = "\r\n" +
"                      </td>\r\n" +
"                      <td nowrap align=\"left\" colspan=\"3\" class=\"text_small_black\">\r\n" +
"                          ";
    private static final byte[] block53Bytes = _getBytes(block53);


	private static final String block54 = "\r\n" +
"                      </td>\r\n" +
"                    </tr>\r\n" +
"                    <tr height=\"19\">\r\n" +
"                      <td nowrap class=\"text_small_333333_bold\">\r\n" +
"                          ";
    private static final byte[] block54Bytes = _getBytes(block54);


	private static final String block55 = "\r\n" +
"                      </td>\r\n" +
"                      <td nowrap align=\"left\" colspan=\"3\" class=\"text_small_black\">\r\n" +
"                          ";
    private static final byte[] block55Bytes = _getBytes(block55);


	private static final String block56 = "\r\n" +
"                      </td>\r\n" +
"                    </tr>\r\n" +
"                    <tr height=\"19\">\r\n" +
"                      <td nowrap>\r\n" +
"                        <span class=\"text_small_333333_bold\">\r\n" +
"                          ";
    private static final byte[] block56Bytes = _getBytes(block56);


	private static final String block57 = "\r\n" +
"                        </span>\r\n" +
"                      </td>\r\n" +
"                      <td nowrap align=\"left\">\r\n" +
"                        <span class=\"text_small_black\">\r\n" +
"                          ";
    private static final byte[] block57Bytes = _getBytes(block57);


	/**
	 * Opens the chart cell, which receives the bean's embedded HTML.
	 */
	private static final String block58 = "\r\n" +
"                        </span>\r\n" +
"                      </td>\r\n" +
"                    </tr>\r\n" +
"                  </table>\r\n" +
"                </td>\r\n" +
"              </tr>\r\n" +
"              <tr>\r\n" +
"                <td align=\"center\" class=\"text_small_black\" height=\"312\">\r\n" +
"                  ";
    private static final byte[] block58Bytes = _getBytes(block58);


	private static final String block59 = "\r\n" +
"                </td>\r\n" +
"              </tr>\r\n" +
"            </table>\r\n" +
"<!--End container for Corda chart-->\r\n" +
"          </td>\r\n" +
"          <td width=\"15\">&nbsp;</td>\r\n" +
"        </tr>\r\n" +
"      </table>\r\n" +
"    </td>\r\n" +
"    <td background=\"";
    private static final byte[] block59Bytes = _getBytes(block59);


	private static final String block60 = "/images/img_contentborder_R_02.gif\"></td>\r\n" +
"  </tr>\r\n" +
"  <tr>\r\n" +
"    <td height=\"18\"><img src=\"";
    private static final byte[] block60Bytes = _getBytes(block60);


	private static final String block61 = "/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n" +
"    <td background=\"";
    private static final byte[] block61Bytes = _getBytes(block61);


	private static final String block62 = "/images/img_contentborder_B_02.gif\"></td>\r\n" +
"    <td><img src=\"";
    private static final byte[] block62Bytes = _getBytes(block62);


	private static final String block63 = "/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n" +
"  </tr>\r\n" +
"</table>\r\n" +
"</BODY>\r\n" +
"</HTML>\r\n";
    private static final byte[] block63Bytes = _getBytes(block63);


	/**
	 * Handles one request. It sets up the page context and UTF-8 output, applies the login rules,
	 * prepares the beans and then writes the page. Any Throwable, including the ServletException
	 * and SessionTimeoutException raised by the login checks, goes to the page context's exception
	 * handling instead of propagating.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
JspWriter out = null;
JspWriter _originalOut = null;
ServletConfig config = getServletConfig();
ServletContext application = config.getServletContext();
PageContext pageContext;
HttpSession session = null;
Tag activeTag = null;
Object page = (Object) this;
// Asks for a page context that needs a session (true), an 8192-byte buffer and auto-flush.
pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
response.setHeader("Content-Type", "text/html; charset=UTF-8");
out = pageContext.getOut();
_originalOut = out;
// Creates the session if it is absent, so session is never null below.
session = request.getSession(true);
try {
response.setContentType("text/html; charset=UTF-8");

_writeText(response, out, block0, block0Bytes);

_writeText(response, out, block1, block1Bytes);

_writeText(response, out, block2, block2Bytes);

_writeText(response, out, block3, block3Bytes);

_writeText(response, out, block4, block4Bytes);

_writeText(response, out, block5, block5Bytes);

_writeText(response, out, block6, block6Bytes);

_writeText(response, out, block7, block7Bytes);

_writeText(response, out, block8, block8Bytes);

// The per-request Localizer that supplies every label printed below.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);

_writeText(response, out, block9, block9Bytes);

// rewriteURL chooses the stylesheet from locale subdirectories; the context path is prefixed
// because the resolved path is context-relative.
out.print(new  StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString());

_writeText(response, out, block10, block10Bytes);

// getMsgCatalogURL chooses the message catalog from locale-suffixed names.
out.print(new  StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());

_writeText(response, out, block11, block11Bytes);

out.print(new  StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());

_writeText(response, out, block12, block12Bytes);

_writeText(response, out, block13, block13Bytes);

// Sets the request charset before any parameter is read. contextId and tabularView are read later,
// so they are decoded as UTF-8. A getParameter call moved above this line would not be affected by
// the setting.
request.setCharacterEncoding("UTF-8");

_writeText(response, out, block14, block14Bytes);

_writeText(response, out, block15, block15Bytes);

_writeText(response, out, block16, block16Bytes);

_writeText(response, out, block17, block17Bytes);

_writeText(response, out, block18, block18Bytes);

_writeText(response, out, block19, block19Bytes);

_writeText(response, out, block20, block20Bytes);

//
// SessionUser
//
SessionUser sessionUser = null;
// Check if object already exists for this session
sessionUser = (SessionUser) session.getAttribute("sessionUser");
// Checked first without a lock, then again inside synchronized(session), so concurrent requests in
// one session share a single SessionUser.
if (sessionUser == null) {
  // synchronize only in the case that the object isn't present
  synchronized(session) {
    sessionUser = (SessionUser) session.getAttribute("sessionUser");
    if (sessionUser == null) {
      sessionUser = new SessionUser ();
      session.setAttribute("sessionUser", sessionUser);
    }
  }
}

_writeText(response, out, block21, block21Bytes);

ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

String sUser = null;
// The checks below treat a null or empty user id as nobody being logged in through this session.
sUser = sessionUser.getUserId();
boolean useSSO;

//get the SSO property
useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
String sSession = null;
sSession = (String) session.getAttribute("token");
// The timeout is configured in minutes and setMaxInactiveInterval takes seconds, so 30 becomes
// 1800. A non-numeric value throws here and goes to the page exception handler.
int nSessionTimeout = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

// With SSO on, the container must supply a principal in role owsm_admin; otherwise the page fails
// before any user handling.
if (useSSO && ((request.getUserPrincipal() == null ) || !request.isUserInRole("owsm_admin")))
{
  iLOGGER.log(Level.INFO, "User not in role");
  throw new ServletException("No user is logged. Bad JSSO Configuration");
}
// Three cases follow. A session user is already set; there is no user and SSO is on, which creates
// a new SSO session; there is no user and SSO is off, which fails only if there is also no token.
if ( sUser != null && !sUser.equals(""))
{
  if (useSSO)
  {
    // A user with no stored token gets a new SSO token, which is stored and has the timeout
    // applied.
    if (sSession == null)
    {
      sSession = LoginBean.createSSOSession();
      if (sSession == null )
      {
        iLOGGER.log(Level.INFO, "error creating sso session");
        throw new ServletException("Error creating SSO session");
      }
      session.setAttribute("token", sSession);
      session.setMaxInactiveInterval(nSessionTimeout * 60);
    }
    // Compared with the container's remote user. On a mismatch the SessionUser is reset and
    // rebound to the remote user, with an AccessSession for the current token.
    if (!sUser.equals(request.getRemoteUser()) )
    {
      //the SSO user differs from the session user: rebind the session user to the SSO user
      iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
      sessionUser.reset();
      AccessSession accessSession = AccessSessionFactory.getInstance().getSession(sSession);
      sessionUser.setUserId(request.getRemoteUser());
      sessionUser.setAccessSession(accessSession);
    }
  }
}
else if (useSSO)
{
  // With no session user, a fresh token is created on each such request and replaces any stored
  // one, and the SessionUser is rebound to the remote user.
  sSession = LoginBean.createSSOSession();
  if (sSession == null )
  {    
    iLOGGER.log(Level.INFO, "Error in SSO creation");
    throw new ServletException("Error creating SSO session");
  } 
  else
  { 
    iLOGGER.log(Level.INFO, "New user session");
    session.setAttribute("token", sSession);
    session.setMaxInactiveInterval(nSessionTimeout * 60);
  }
  //here also need to delete the existing session and store 
  //AccessSession to the sessionUser
  AccessSession accessSession = null;
  sessionUser.reset();
  accessSession = AccessSessionFactory.getInstance().getSession(sSession);
  sessionUser.setUserId(request.getRemoteUser());
  sessionUser.setAccessSession(accessSession);
}
else if (sSession == null)
{
  // Without SSO and without a user, a stored token lets the page continue; only a missing token
  // ends in this exception.
  throw new SessionTimeoutException();
}

_writeText(response, out, block22, block22Bytes);

_writeText(response, out, block23, block23Bytes);

_writeText(response, out, block24, block24Bytes);

_writeText(response, out, block25, block25Bytes);

FlowsBean flowsBean = null;
// Check if object already exists for this session
flowsBean = (FlowsBean) session.getAttribute("flowsBean");
// Same double-checked creation as for SessionUser, under the key flowsBean, so the view and the
// context id persist across requests.
if (flowsBean == null) {
  // synchronize only in the case that the object isn't present
  synchronized(session) {
    flowsBean = (FlowsBean) session.getAttribute("flowsBean");
    if (flowsBean == null) {
      flowsBean = new FlowsBean ();
      session.setAttribute("flowsBean", flowsBean);
    }
  }
}

_writeText(response, out, block26, block26Bytes);

{
  String val = null;

  val = request.getParameter("contextId");
  // Only a non-empty contextId replaces the bean's value; a missing or empty parameter keeps the
  // one from an earlier request.
  if ((val != null) && (val.length() > 0)) {
    flowsBean.setContextId(StringUtils.valueOf(val));
  }

}
session.setAttribute("flowsBean", flowsBean);

_writeText(response, out, block27, block27Bytes);

{
  String val = null;
  
  val = request.getParameter("tabularView");
  if ((val != null) && (val.length() > 0)) {
    // Boolean.valueOf yields true only for true in any letter case; any other non-empty value sets
    // tabularView to false.
    flowsBean.setTabularView(Boolean.valueOf(StringUtils.valueOf(val)));
  }
  
}
session.setAttribute("flowsBean", flowsBean);

_writeText(response, out, block28, block28Bytes);

{
  
  // Runs on every request, after both parameters are applied and before any flow value is read.
  flowsBean.querySubflows();
}
// flowStatus decides both the Unknown placeholders and the latency branch below.
int flowStatus = flowsBean.getFlowStatus();
// status 4: flow state is unknown
boolean statusOK = flowStatus != 4;

_writeText(response, out, block29, block29Bytes);

out.print(I18NM.getMessage("MSG_CONFLUENT_CORE_MONITOR"));

_writeText(response, out, block30, block30Bytes);

out.print(request.getContextPath());

_writeText(response, out, block31, block31Bytes);

out.print(request.getContextPath());

_writeText(response, out, block32, block32Bytes);

out.print(request.getContextPath());

_writeText(response, out, block33, block33Bytes);

out.print(request.getContextPath());

_writeText(response, out, block34, block34Bytes);

out.print(I18NM.getMessage("LABELS_OM"));

_writeText(response, out, block35, block35Bytes);

out.print(I18NM.getMessage("MSG_OVERALL_STATISTICS"));

_writeText(response, out, block36, block36Bytes);

out.print(I18NM.getMessage("LABELS_FLOWS"));

_writeText(response, out, block37, block37Bytes);

out.print(I18NM.getMessage("LABELS_FLOW_EXECUTION"));

_writeText(response, out, block38, block38Bytes);

out.print(request.getContextPath());

_writeText(response, out, block39, block39Bytes);

out.print(I18NM.getMessage("MSG_HELP"));

_writeText(response, out, block40, block40Bytes);

out.print(I18NM.getMessage("LABELS_FLOW_EXECUTION"));

_writeText(response, out, block41, block41Bytes);

// Prints the opposite of the current view as the link's tabularView value. Example: with
// tabularView false the link becomes Flow.jsp?tabularView=true.
out.print(!flowsBean.getTabularView());

_writeText(response, out, block42, block42Bytes);

// The link text names the view it switches to: the Chart label while tabular, the Tabular label
// otherwise, followed by the View label.
out.print(flowsBean.getTabularView() ?
               I18NM.getMessage("LABELS_CHART") : 
	       I18NM.getMessage("LABELS_TABULAR"));

_writeText(response, out, block43, block43Bytes);

out.print(I18NM.getMessage("MSG_VIEW"));

_writeText(response, out, block44, block44Bytes);

out.print(request.getContextPath());

_writeText(response, out, block45, block45Bytes);

out.print(I18NM.getMessage("LABELS_REFRESH"));

_writeText(response, out, block46, block46Bytes);

out.print(I18NM.getMessage("LABELS_CONTEXT_ID"));

_writeText(response, out, block47, block47Bytes);

// IDs and the flow type come from flow data and are HTML-escaped. When the status is 4, the
// untranslated word Unknown is shown instead, and a null value appears as the text null.
out.print(statusOK ? escapeHtml(flowsBean.getFlowContextId()) : "Unknown");

_writeText(response, out, block48, block48Bytes);

out.print(I18NM.getMessage("LABELS_PARENT_CONTEXT_ID"));

_writeText(response, out, block49, block49Bytes);

out.print(statusOK ? escapeHtml(flowsBean.getFlowParentContextId()) : "Unknown");

_writeText(response, out, block50, block50Bytes);

out.print(I18NM.getMessage("LABELS_FLOW_TYPE"));

_writeText(response, out, block51, block51Bytes);

out.print(statusOK ? escapeHtml(flowsBean.getFlowFlowType()) : "Unknown");

_writeText(response, out, block52, block52Bytes);

out.print(I18NM.getMessage("LABELS_EXECUTION_TIME"));

_writeText(response, out, block53, block53Bytes);

// The execution time is taken as milliseconds since the epoch and shown with Date.toString, in the
// JVM default time zone and fixed English form, not in the request locale.
out.print(statusOK ? new Date(flowsBean.getFlowExecutionTime()).toString() : "Unknown");

_writeText(response, out, block54, block54Bytes);

out.print(I18NM.getMessage("LABELS_LATENCY"));

_writeText(response, out, block55, block55Bytes);

// Latency is shown only with more than one endpoint; with one or none, the start-event message
// appears in its place. Example: latency 250 with 2 endpoints prints 250 followed by the
// milliseconds label.
if(statusOK)
                      {
                        // status 3: flow is still pending
                        if(flowStatus == 3)
                          {
                          out.write("Unknown (Pending)");
                          } else
                        if(flowsBean.getFlowNumEndpoints() > 1)
                          out.write((new StringBuffer()).append(flowsBean.getFlowLatency()).append(I18NM.getMessage("LABELS_MILLISECONDS")).toString());
                        else
                          out.write((new StringBuffer()).append("Unknown (").append(I18NM.getMessage("MSG_START_EVENT_IS_MISSING")).append(")").toString());
                      } else
                      {
                        out.write("Unknown");
                      }

_writeText(response, out, block56, block56Bytes);

out.print(I18NM.getMessage("LABELS_CURRENT_STATUS"));

_writeText(response, out, block57, block57Bytes);

// The status text is printed for every status, including 4, because it lies outside the statusOK
// checks.
out.print(FlowEventBean.getFlowStatusString(flowStatus));

_writeText(response, out, block58, block58Bytes);

// The bean receives the request and its HTML is written unescaped, as markup, into the chart cell.
out.print(flowsBean.getEmbeddedHtml(request));

_writeText(response, out, block59, block59Bytes);

out.print(request.getContextPath());

_writeText(response, out, block60, block60Bytes);

out.print(request.getContextPath());

_writeText(response, out, block61, block61Bytes);

out.print(request.getContextPath());

_writeText(response, out, block62, block62Bytes);

out.print(request.getContextPath());

_writeText(response, out, block63, block63Bytes);

} catch (Throwable e) {
    // Pops any nested body writers pushed during the page back to the writer the page began with,
    // then hands the error to the page context.
    while (out != null && out != _originalOut)
      out = pageContext.popBody();
((PageContextImpl)pageContext).handlePageException(e);
}
}
}
