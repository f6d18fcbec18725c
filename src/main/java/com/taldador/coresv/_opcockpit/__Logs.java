/*
 * Serves a page for one logged message: it reads the log id, component id and content-type
 * parameters, loads the agent and its policy set, and fetches the raw payload through a
 * session-scoped MessageLogsBean. A non-multipart payload, or one chosen part of a multipart
 * payload, is stored in the session and the browser is redirected to /ShowMessageLog. Otherwise it
 * renders an HTML table with one row per attachment, and each row links back to this page with
 * part set to that row's index. Fixed HTML is streamed from constant blocks, sent as pre-encoded
 * UTF-8 bytes while the response encoding is still UTF-8. Helper methods pick locale-specific
 * resource URLs by probing the servlet context and look up localized message keys.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.opcockpit.MessageLogsBean;
import com.taldador.webui.uibeans.opcockpit.SOAPMessageUtils;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.util.GUIDFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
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

import org.apache.taglibs.standard.tag.el.core.OutTag;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StandardTagLib;

public final class __Logs extends JspBase implements weblogic.servlet.jsp.StaleIndicator {
	/**
	 * Formats the date with a date-time pattern for the given style constant, in the locale the
	 * Localizer reports.
	 */
	String format_DateTime(Date date, int style, Localizer I18NM)
	{
		OraDateFormat dtFormat;
		dtFormat = OraSimpleDateFormat.getDateTimeInstance(style,I18NM.getLocale());
		return dtFormat.format(date);
	}
	public String format(String globalizedMsg, Object objlst[])
	{
		// MessageFormat treats a single quote as the start of a quoted literal, which would
		// suppress any {n} placeholders after it. Apostrophes are hidden as &apos; for formatting
		// and then restored. For example, "Can't open {0}" with {"x"} gives "Can't open x".
		globalizedMsg = globalizedMsg.replaceAll("\'","&apos;");
		// A placeholder with no matching argument stays in the output as written; for example, {1}
		// with a one-element array comes out as "{1}".
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, objlst);
		// This also turns any literal &apos; that was already in the message into an apostrophe.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","\'");
		return globalizedCompoundMessage;
	}	


    // **** REWRITE URL *****
    // It converts the path passed to the localized path
    // For example if the path passed is
    // /styles/ccore_am.css and if user's locale is FR_fr
    // then it will try to look for a resource in the following order
    // /styles/FR_fr/ccore_am.css
    // /styles/FR/ccore_am.css
    // /styles/ccore_am.css
    // If the resource is not found in the specific language directory a language specific
    // directory and finally in genaric directory
    String rewriteURL(java.lang.String path,HttpServletRequest request, ServletContext application)
    {
        try {
            Locale l = request.getLocale();
            // File is used only to split the path into directory and name; the backslash
            // replacement below keeps the result a URL path on platforms whose separator is a
            // backslash.
            File file = new File(path);
            String filename = file.getName();

            // For a bare name such as "x.css" there is no parent, so this throws
            // NullPointerException; the catch then returns the path unchanged.
            String dirName = file.getParentFile().getPath();

            // Locale.toString gives the full tag, so "/styles/ccore_am.css" with locale fr_FR is
            // probed first as "/styles/fr_FR/ccore_am.css".
            String fullPath = new String(dirName +"/" + l.toString() +"/"+filename).replace('\\','/');
            // getResource returns null when nothing is mapped at that path. A path not starting
            // with "/" makes it throw MalformedURLException, which falls through to the catch.
            java.net.URL is = application.getResource(fullPath);
            if(is == null)
            {
                // This differs from the first probe only when toString adds more than language and
                // country, as it does for a variant. For a language-only locale such as "fr" it
                // gives a "fr_" directory.
                String noCountryPath  = new String(dirName +"/" + l.getLanguage()+"_"+l.getCountry()+"/"+filename).replace('\\','/');

                java.net.URL inputStream = application.getResource(noCountryPath);
                if (inputStream == null)
                {
                    String customizedPath  = new String(dirName +"/" + l.getLanguage()+"/"+filename).replace('\\','/');
                    java.net.URL is1 = application.getResource(customizedPath);
                    if (is1 == null)
                    {
                        // None of the three localized candidates exists, so the caller gets the
                        // generic path it passed in.
                        return path;
                    }
                    return customizedPath;
                }
                else
                    return noCountryPath;
            }
            else
                return fullPath;


        }
        catch (Exception e)
        {
            return path;
        }
    }

    // **** GET MESSAGE CATAOLG URL *****
    // It converts the path passed to the localized path
    // For example if the path passed is
    // /js/messageCatalog.js and if user's locale is EN_us
    // then it will try to look for a resource in the following order
    // /js/messageCatalog_EN_us.js
    // /js/messageCatalog_EN.js
    //  /js/messageCatalog.js
    // If the resource is not found in the specific language directory a language specific
    // directory and finally in genaric directory
    String getMsgCatalogURL(java.lang.String path,  HttpServletRequest request, ServletContext application)
    {
        try {
            Locale l = request.getLocale();
            File file = new File(path);
            String filename = file.getName();

            String dirName = file.getParentFile().getPath();
            // With no dot in the name, lastIndexOf gives -1 and substring(0,-1) throws; the catch
            // then returns the original path.
            String messageCatName  = filename.substring(0,filename.lastIndexOf('.'));
            String messageCatExtn  =  filename.substring(filename.lastIndexOf('.') +1, filename.length());

            // For "/js/messageCatalog.js" and locale en_US the first probe is
            // "/js/messageCatalog_en_US.js", then "_en_US" again, then "_en", then the plain path.
            String fullPath = new String(dirName + "/" + messageCatName + "_" + l.toString() + "." + messageCatExtn).replace('\\','/');
            java.net.URL is = application.getResource(fullPath);
            if(is == null)
            {
                String noCountryPath  = new String(dirName + "/" + messageCatName + "_" + l.getLanguage()+"_"+l.getCountry()+"."+messageCatExtn).replace('\\','/');

                java.net.URL inputStream = application.getResource(noCountryPath);
                if (inputStream == null)
                {
                    String customizedPath  = new String(dirName + "/" + messageCatName + "_" + l.getLanguage()+"."+messageCatExtn).replace('\\','/');
                    java.net.URL is1 = application.getResource(customizedPath);
                    if (is1 == null)
                    {
                        return path;
                    }
                    return customizedPath;
                }
                else
                    return noCountryPath;
            }
            else
                return fullPath;


        }
        catch (Exception e)
        {
            return path;
        }
    }


    /**
     * Uses the general "MSG_" prefix.
     */
    final String createGlobalizedMessage(String message, Localizer I18NM)
    {
		return createGlobalizedMessage(message, "MSG_", I18NM);

    }

    /**
     * Builds the key by replacing spaces with underscores and upper-casing; "step one" with prefix
     * "MSG_" becomes "MSG_STEP_ONE". If the lookup throws, or message is null, the untranslated
     * text is returned.
     */
    final String createGlobalizedMessage(String message, String prefix, Localizer I18NM)
    {
        try
        {
            String key = prefix+ message.replace(' ', '_').toUpperCase();
            return I18NM.getMessage(key);
        }
        catch (Exception e)
        {
            return message;
		}
	}

	// Splits a name ending in digits into its text part and its trailing number
	final String[] splitStepName(String message)
	{
		// An empty name makes charAt(-1) throw StringIndexOutOfBoundsException;
		// getGlobalizedStepName catches it.
		int count = message.length() - 1;

		if (!Character.isDigit(message.charAt(count)))
		{
			// A name that does not end in a digit is not split; the caller then translates the
			// whole name.
			return null;
		}

		// Walks left over the trailing digits. "Sign12" stops at 'n', giving {"Sign","12"}; an
		// all-digit "123" runs to -1 and gives {"","123"}.
		while (count >= 0  &&  Character.isDigit(message.charAt(count)))
				count--;

		String rets[] = new String[2];
		rets[0] = message.substring( 0,count + 1);
		rets[1] = message.substring( count + 1);
		return rets;
	}


	/**
	 * Translates only the text part under the "MSG_STEP_NAME_" prefix and appends the number
	 * unchanged, so "Sign3" looks up MSG_STEP_NAME_SIGN and appends "3".
	 */
	final String getGlobalizedStepName(String message, Localizer I18NM)
	{
		try
		{
			String[] stepNames = splitStepName(message);

			if (stepNames != null)
			{
				return createGlobalizedMessage(stepNames[0], "MSG_STEP_NAME_", I18NM) + stepNames[1];
			}
			else
			{
				return createGlobalizedMessage(message, "MSG_STEP_NAME_", I18NM);
			}
		}
		catch (Exception e)
		{
			return message;
		}
    }
    /**
     * Releases the tag and then each ancestor in turn. The parent is read before release because
     * release may clear it. A failing release is ignored so the rest of the chain is still
     * released.
     */
    private static void releaseTags(javax.servlet.jsp.tagext.Tag t) {
	while (t != null) {
	    javax.servlet.jsp.tagext.Tag tmp = t;
	    t = t.getParent();
	    try {
		tmp.release();
	    }
	    catch (Exception ignore) {}
	}
    }

    // Escapes text for safe output inside HTML markup
    private static String escapeHtml(String text) {
	// Text must not be null; the caller below replaces null attachment fields with "Unknown"
	// before calling. For example, "a<b" becomes "a&lt;b".
	StringBuffer escaped = new StringBuffer(text.length());
	for (int k = 0; k < text.length(); k++) {
	    char c = text.charAt(k);
	    switch (c) {
		case '<': escaped.append("&lt;"); break;
		case '>': escaped.append("&gt;"); break;
		case '&': escaped.append("&amp;"); break;
		case '"': escaped.append("&quot;"); break;
		case '\'': escaped.append("&#39;"); break;
		default: escaped.append(c);
	    }
	}
	return escaped.toString();
    }

    /**
     * Reports true when either the page source or the included I18N.inc differs from the timestamp
     * recorded when this class was built.
     */
    public boolean _isStale() {
	weblogic.servlet.jsp.StaleChecker sci =
	  (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
	java.io.File f = null;
long lastModWhenBuilt = 0;
	if (sci.isResourceStale("/opcockpit/Logs.jsp",1181761691278L,"8.1.3.0","GMT-08:00")) {
		return true;
	}
	if (sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00")) {
		return true;
	}

	return false;
    }
    /**
     * Same two checks as _isStale, but against a checker passed in rather than the one from this
     * servlet's context.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
	java.io.File f = null;
long lastModWhenBuilt = 0;
	if (sci.isResourceStale("/opcockpit/Logs.jsp",1181761691278L,"8.1.3.0","GMT-08:00")) {
		return true;
	}
	if (sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00")) {
		return true;
	}

	return false;
    }
    /* 
     * Writes a static text block, using the pre-encoded bytes while the
     * response encoding is still the original one.
     */
    private static void writeText(javax.servlet.ServletResponse response, javax.servlet.jsp.JspWriter out,
                                  String block, byte[] blockBytes)
        throws IOException {
        // encodedBytesOk is cleared only if UTF-8 was unsupported when the blocks were encoded;
        // after that every block goes through print.
        if (encodedBytesOk && ! hasEncodingChanged(response)) { 	
            ((weblogic.servlet.jsp.ByteWriter) out).write(blockBytes, block); 
        } else {
            out.print(block);
        } 		
    }

    /**
     * Compares the exact string "UTF-8", so any other spelling or charset counts as changed and
     * the text goes through the writer's own encoding instead of the cached bytes.
     */
    private static boolean hasEncodingChanged(javax.servlet.ServletResponse response) {
       String enc;
       if ("UTF-8".equals((enc=response.getCharacterEncoding()))) {
           return false;		  
       } 
       return true; 
    } 
    /**
     * Static and shared by all requests; getBytes sets it to false during class initialisation if
     * encoding fails.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "UTF-8";

    /**
     * Called once per block while the class initialises, so each block is encoded a single time
     * and reused by every request.
     */
    private static byte[] getBytes(String block) {
        try {
	    return block.getBytes(originalEncoding);
        } catch (java.io.UnsupportedEncodingException u)   {
            encodedBytesOk = false;
            return null;
        } 
    } 

    /**
     * Static HTML fragments written in order by _jspService. Each has a byte form encoded in
     * UTF-8, and dynamic values are printed between them.
     */
    private static final String BLOCK_0 = "\r\n\r\n<html>\r\n<head>\r\n";
private static final byte[] BLOCK_0_BYTES = getBytes(BLOCK_0);
    private static final String BLOCK_1 = "\r\n";
private static final byte[] BLOCK_1_BYTES = getBytes(BLOCK_1);
    private static final String BLOCK_2 = "\r\n";
private static final byte[] BLOCK_2_BYTES = getBytes(BLOCK_2);
    private static final String BLOCK_3 = "\r\n";
private static final byte[] BLOCK_3_BYTES = getBytes(BLOCK_3);
    private static final String BLOCK_4 = "\r\n";
private static final byte[] BLOCK_4_BYTES = getBytes(BLOCK_4);
    private static final String BLOCK_5 = "\r\n";
private static final byte[] BLOCK_5_BYTES = getBytes(BLOCK_5);
    private static final String BLOCK_6 = "\r\n";
private static final byte[] BLOCK_6_BYTES = getBytes(BLOCK_6);
    private static final String BLOCK_7 = "\r\n";
private static final byte[] BLOCK_7_BYTES = getBytes(BLOCK_7);
    private static final String BLOCK_8 = "\r\n";
private static final byte[] BLOCK_8_BYTES = getBytes(BLOCK_8);
    private static final String BLOCK_9 = "\r\n";
private static final byte[] BLOCK_9_BYTES = getBytes(BLOCK_9);
    private static final String BLOCK_10 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
private static final byte[] BLOCK_10_BYTES = getBytes(BLOCK_10);
    private static final String BLOCK_11 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
private static final byte[] BLOCK_11_BYTES = getBytes(BLOCK_11);
    private static final String BLOCK_12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
private static final byte[] BLOCK_12_BYTES = getBytes(BLOCK_12);
    private static final String BLOCK_13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
private static final byte[] BLOCK_13_BYTES = getBytes(BLOCK_13);
    private static final String BLOCK_14 = "\r\n\r\n";
private static final byte[] BLOCK_14_BYTES = getBytes(BLOCK_14);
    private static final String BLOCK_15 = "\r\n\r\n";
private static final byte[] BLOCK_15_BYTES = getBytes(BLOCK_15);
    private static final String BLOCK_16 = "\r\n\r\n";
private static final byte[] BLOCK_16_BYTES = getBytes(BLOCK_16);
    private static final String BLOCK_17 = "\r\n";
private static final byte[] BLOCK_17_BYTES = getBytes(BLOCK_17);
    private static final String BLOCK_18 = "\r\n";
private static final byte[] BLOCK_18_BYTES = getBytes(BLOCK_18);
    private static final String BLOCK_19 = "\r\n\r\n";
private static final byte[] BLOCK_19_BYTES = getBytes(BLOCK_19);
    private static final String BLOCK_20 = "\r\n<!-- Show an index page for attachments -->\r\n\r\n<title>";
private static final byte[] BLOCK_20_BYTES = getBytes(BLOCK_20);
    private static final String BLOCK_21 = "</title>\r\n</head>\r\n<body>\r\n\r\n<span class=\"text_small_333333_bold\">\r\n";
private static final byte[] BLOCK_21_BYTES = getBytes(BLOCK_21);
    private static final String BLOCK_22 = "\r\n</span>\r\n\r\n<br/>\r\n<br/>\r\n<table cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n\t\t\t\t\t\t\t\tframe=\"border\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr align=\"center\">\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"column_header\">";
private static final byte[] BLOCK_22_BYTES = getBytes(BLOCK_22);
    private static final String BLOCK_23 = "</td>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"column_header\">";
private static final byte[] BLOCK_23_BYTES = getBytes(BLOCK_23);
    private static final String BLOCK_24 = "</td>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"column_header\">";
private static final byte[] BLOCK_24_BYTES = getBytes(BLOCK_24);
    private static final String BLOCK_25 = "</td>\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\r\n\r\n      ";
private static final byte[] BLOCK_25_BYTES = getBytes(BLOCK_25);
    private static final String BLOCK_26 = "\r\n      \r\n\t\t\t\t\t\t\t\t\t\t<tr class=\"table_row\">\r\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_black\"><a href=\"";
private static final byte[] BLOCK_26_BYTES = getBytes(BLOCK_26);
    private static final String BLOCK_27 = "/opcockpit/Logs.jsp?logid=";
private static final byte[] BLOCK_27_BYTES = getBytes(BLOCK_27);
    private static final String BLOCK_28 = "&componentId=";
private static final byte[] BLOCK_28_BYTES = getBytes(BLOCK_28);
    private static final String BLOCK_29 = "&contentType=";
private static final byte[] BLOCK_29_BYTES = getBytes(BLOCK_29);
    private static final String BLOCK_30 = "&part=";
private static final byte[] BLOCK_30_BYTES = getBytes(BLOCK_30);
    private static final String BLOCK_31 = "&partContentType=";
private static final byte[] BLOCK_31_BYTES = getBytes(BLOCK_31);
    private static final String BLOCK_32 = "\">";
private static final byte[] BLOCK_32_BYTES = getBytes(BLOCK_32);
    private static final String BLOCK_33 = "</a></td>\r\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_black\">";
private static final byte[] BLOCK_33_BYTES = getBytes(BLOCK_33);
    private static final String BLOCK_34 = "</td>\r\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_black\">";
private static final byte[] BLOCK_34_BYTES = getBytes(BLOCK_34);
    private static final String BLOCK_35 = "</td>\r\n\t\t\t\t\t\t\t\t\t\t</tr>\r\n       ";
private static final byte[] BLOCK_35_BYTES = getBytes(BLOCK_35);
    private static final String BLOCK_36 = "\r\n\r\n    </tbody>\r\n\r\n</table>\r\n\r\n</body>\r\n</html>\r\n\r\n\r\n";
private static final byte[] BLOCK_36_BYTES = getBytes(BLOCK_36);

/**
 * Writes the head, resolves the beans and parameters, and then either redirects or renders the
 * attachment table. Any Throwable is passed to the page-exception handling at the end.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException {
	ServletConfig config = getServletConfig();
	ServletContext application = config.getServletContext();
	javax.servlet.jsp.tagext.Tag activeTag = null;
	OutTag invokeTag0 = null;
	java.lang.Object page = this;
	// Asks for a page context with a session, an 8192-byte buffer and autoflush on.
	PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,
	  request, response, null, true, 8192, true);
	JspWriter out;
	JspWriter originalOut;
	int actionInt;
        // UTF-8 is declared before anything is written so hasEncodingChanged sees the original
        // encoding and the pre-encoded blocks stay valid.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
out = pageContext.getOut();
originalOut = out;
	HttpSession session =  request.getSession(true);

	try {
        response.setContentType("text/html; charset=UTF-8");
	writeText(response,out,BLOCK_0,BLOCK_0_BYTES);
	writeText(response,out,BLOCK_1,BLOCK_1_BYTES);
	writeText(response,out,BLOCK_2,BLOCK_2_BYTES);
	writeText(response,out,BLOCK_3,BLOCK_3_BYTES);
	writeText(response,out,BLOCK_4,BLOCK_4_BYTES);
	writeText(response,out,BLOCK_5,BLOCK_5_BYTES);
	writeText(response,out,BLOCK_6,BLOCK_6_BYTES);
	writeText(response,out,BLOCK_7,BLOCK_7_BYTES);
	writeText(response,out,BLOCK_8,BLOCK_8_BYTES);
	writeText(response,out,BLOCK_9,BLOCK_9_BYTES);

    			      // The Localizer supplies every message text and URL encoding used by the
    			      // rest of the page.
    			      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
	    
	writeText(response,out,BLOCK_10,BLOCK_10_BYTES);
	out.print(String.valueOf(request.getContextPath() + rewriteURL("/styles/ccore_am.css",request,application))); // <LINK rel="stylesheet" type="text/css" href="
	writeText(response,out,BLOCK_11,BLOCK_11_BYTES);
	out.print(String.valueOf(request.getContextPath() +  getMsgCatalogURL("/js/messageCatalog.js",request, application))); // <SCRIPT src="
	writeText(response,out,BLOCK_12,BLOCK_12_BYTES);
	out.print(String.valueOf(request.getContextPath() + "/js/I18NFunctions.js")); // <SCRIPT src="
	writeText(response,out,BLOCK_13,BLOCK_13_BYTES);
	writeText(response,out,BLOCK_14,BLOCK_14_BYTES);

	// This must come before the getParameter calls below; parameters already decoded are not
	// affected by it.
	request.setCharacterEncoding("UTF-8");
	    
	writeText(response,out,BLOCK_15,BLOCK_15_BYTES);
	writeText(response,out,BLOCK_16,BLOCK_16_BYTES);
	MessageLogsBean messageLogsBean = null;

messageLogsBean = (MessageLogsBean) session.getAttribute(
	"messageLogsBean");

// Checked once without the lock and again under the session lock, so concurrent requests in one
// session end up sharing a single bean.
if (messageLogsBean == null)
{
    synchronized (session)
    {
messageLogsBean = (MessageLogsBean) session.getAttribute(
	"messageLogsBean");

if (messageLogsBean == null)
{
    messageLogsBean = new MessageLogsBean(
);

session.setAttribute(
	"messageLogsBean", messageLogsBean);
}
    }
}

	writeText(response,out,BLOCK_17,BLOCK_17_BYTES);
	AgentBean agentBean = null;

agentBean = (AgentBean) session.getAttribute(
	"agentBean");

// Same two-step creation as messageLogsBean, keeping one AgentBean per session.
if (agentBean == null)
{
    synchronized (session)
    {
agentBean = (AgentBean) session.getAttribute(
	"agentBean");

if (agentBean == null)
{
    agentBean = new AgentBean(
);

session.setAttribute(
	"agentBean", agentBean);
}
    }
}

	writeText(response,out,BLOCK_18,BLOCK_18_BYTES);
	PolicySetBean policySetBean = null;

// Page scope gives a fresh PolicySetBean on every request, so no lock is used here.
policySetBean = (PolicySetBean) pageContext.getAttribute(
	"policySetBean");

if (policySetBean == null)
{
policySetBean = (PolicySetBean) pageContext.getAttribute(
	"policySetBean");

if (policySetBean == null)
{
    policySetBean = new PolicySetBean(
);

pageContext.setAttribute(
	"policySetBean", policySetBean);
	
}
}

	writeText(response,out,BLOCK_19,BLOCK_19_BYTES);
	
	    String agentId = request.getParameter("componentId");
	    String logId = request.getParameter("logid");
	    String contentType = request.getParameter("contentType");
	    String part = request.getParameter("part");
	    String partContentType = request.getParameter("partContentType");
	    
	    // Without componentId the session's AgentBean keeps whatever component it last loaded, and
	    // the policy set is loaded for that.
	    if(agentId != null) {
	    	agentBean.loadComponentDetails(agentId);
	    }
	    
	    policySetBean.load(agentBean,I18NM);
	    AgentProperties agentProperties = policySetBean.getAgentProperties();
	    
	    	
	    // -1 means no part was chosen, which leads to the attachment list. A non-numeric part
	    // throws outside the inner try and goes to the page-exception handler.
	    int partIndex = -1;
    	if(part != null) {
	    	partIndex = Integer.parseInt(part);
	    }
    	
      boolean isMultiPart = false;
      // A null contentType leaves isMultiPart false, so the page takes the single-payload
      // redirect.
      if (contentType != null) {
        String s = contentType.toLowerCase();
        isMultiPart = (s.startsWith("multipart/related") || s.startsWith("application/dime"));
      }

      Iterator attachmentsInfo = null;
      byte[] payload = null;
      try
      {
        // A missing or non-numeric logid makes parseLong throw, which leads to the error redirect
        // below.
        payload = messageLogsBean.getMessage(agentProperties, Long.parseLong(logId));

        if (isMultiPart == false)
        {
          // ShowMessageLog receives the payload and its type through these two session keys rather
          // than through the URL.
          session.setAttribute("messagelog.payload", payload);
          session.setAttribute("messagelog.type", contentType);
          // A new GUID in the query makes each redirect URL different.
          response.sendRedirect(I18NM.encodeURL(request.getContextPath() + 
            "/ShowMessageLog?random=" + GUIDFactory.getInstance().createGUID()));
          return;
        }

        if (partIndex >= 0)
        {
          // Extracts the part at the zero-based index that the rows below put in their links, and
          // stores it under the same session keys with the part's own content type.
          payload = SOAPMessageUtils.getPart(payload, contentType, partIndex, I18NM);

          session.setAttribute("messagelog.payload", payload);
          session.setAttribute("messagelog.type", partContentType);
          response.sendRedirect(I18NM.encodeURL(request.getContextPath() + 
            "/ShowMessageLog?random=" + GUIDFactory.getInstance().createGUID()));
          return;
        }

        // Each element is a two-element String array holding the content id and the content type,
        // either of which may be null.
        attachmentsInfo = SOAPMessageUtils.getAttachmentsInfo(payload, contentType).iterator();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();

        // The error page gets a header, action, message and status. All come from localized text
        // except the message, which is the exception's message.
        response.sendRedirect(I18NM.encodeURL(request.getContextPath() + 
          "/policyMgmt/CustomError.jsp?header=" + 
          I18NM.getMessage("MSG_COMPONENT_LOGS") + "&action=" + 
          I18NM.getMessage("MSG_ERROR_OCCURED") + "&message=" + 
          ex.getMessage() + "&status=" + 
          I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));

        return;
      }
	writeText(response,out,BLOCK_20,BLOCK_20_BYTES);
	out.print(String.valueOf(I18NM.getMessage("LABELS_LOGS"))); // <TITLE>
	writeText(response,out,BLOCK_21,BLOCK_21_BYTES);
	out.print(String.valueOf(I18NM.getMessage("MSG_SEL_MULTIPART_MSG"))); // <SPAN 
	writeText(response,out,BLOCK_22,BLOCK_22_BYTES);
	out.print(String.valueOf(I18NM.getMessage("LABELS_INDEX"))); // <TD 
	writeText(response,out,BLOCK_23,BLOCK_23_BYTES);
	out.print(String.valueOf(I18NM.getMessage("LABELS_CONTENT_ID"))); // <TD 
	writeText(response,out,BLOCK_24,BLOCK_24_BYTES);
	out.print(String.valueOf(I18NM.getMessage("LABELS_CONTENT_TYPE"))); // <TD 
	writeText(response,out,BLOCK_25,BLOCK_25_BYTES);

	// Zero-based row counter, used both as the part value in each link and as the index shown in
	// the first column.
	int i = 0;

	while (attachmentsInfo.hasNext()) {
	    String[] info = (String[]) attachmentsInfo.next();
	    String cid = info[0] == null ? "Unknown" : info[0];
	    String ctype = info[1] == null ? "Unknown" : info[1];

	writeText(response,out,BLOCK_26,BLOCK_26_BYTES);
	// One OutTag is created once and reused for every row; it writes the request's context path at
	// the start of the link.
	if (invokeTag0 == null) {
		invokeTag0 = new OutTag();
	}
	invokeTag0.setPageContext(pageContext);
	invokeTag0.setParent(null);
	activeTag = invokeTag0;
 	invokeTag0.setValue(weblogic.utils.StringUtils.valueOf("${pageContext.request.contextPath}"));
	actionInt = invokeTag0.doStartTag();
	StandardTagLib.fakeEmptyBodyTag(pageContext, invokeTag0, actionInt, true);
	// SKIP_PAGE stops the page here, after the tag is released.
	if (invokeTag0.doEndTag() == Tag.SKIP_PAGE)
	{
		activeTag = null;
		releaseTags(invokeTag0);
		return;
	}
	activeTag = invokeTag0.getParent();
	invokeTag0.release();

	writeText(response,out,BLOCK_27,BLOCK_27_BYTES);
	out.print(String.valueOf(logId)); // <A href="/opcockpit/Logs.jsp?logid=
	writeText(response,out,BLOCK_28,BLOCK_28_BYTES);
	// When componentId was absent, String.valueOf prints the word "null" into the link.
	out.print(String.valueOf(agentId == null ? null : URLEncoder.encode(agentId))); // <A href="/opcockpit/Logs.jsp?logid=
	writeText(response,out,BLOCK_29,BLOCK_29_BYTES);
	// contentType cannot be null here, because a null value led to the redirect branch above.
	out.print(String.valueOf(URLEncoder.encode(contentType))); // <A href="/opcockpit/Logs.jsp?logid=
	writeText(response,out,BLOCK_30,BLOCK_30_BYTES);
	out.print(String.valueOf(i)); // <A href="/opcockpit/Logs.jsp?logid=
	writeText(response,out,BLOCK_31,BLOCK_31_BYTES);
	// The single-argument URLEncoder.encode uses the platform default encoding.
	out.print(String.valueOf(URLEncoder.encode(ctype))); // <A href="/opcockpit/Logs.jsp?logid=
	writeText(response,out,BLOCK_32,BLOCK_32_BYTES);
	out.print(String.valueOf(i)); // <A href="/opcockpit/Logs.jsp?logid=
	writeText(response,out,BLOCK_33,BLOCK_33_BYTES);
	out.print(String.valueOf(escapeHtml(cid)));
	writeText(response,out,BLOCK_34,BLOCK_34_BYTES);
	out.print(String.valueOf(escapeHtml(ctype)));
	writeText(response,out,BLOCK_35,BLOCK_35_BYTES);

	i++;
    }

	writeText(response,out,BLOCK_36,BLOCK_36_BYTES);
    } catch (Throwable t) {
	    // Pop any nested body writers before releasing the active tags
        while (out != null && out != originalOut) {
	        out = pageContext.popBody();
		}
	    // Releases whatever tag was active when the failure happened, then hands the Throwable to
	    // the page context for the configured error handling.
	    releaseTags(activeTag);
        ((PageContextImpl) pageContext).handlePageException(t);
    }
}
}
