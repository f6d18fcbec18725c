/*
 * Renders the HTML error page for a failed request, with every visible string localized through a
 * per-request Localizer. _jspService reads the exception from the request attributes and unwraps a
 * ServletException to its root cause. It logs the exception, then writes either a session-timeout
 * notice with a re-login link or a generic error panel showing the escaped exception message and a
 * contact link. Helper methods pick locale-specific stylesheet and script paths by probing the
 * servlet context, and fill message placeholders. The date, key-building and step-name helpers are
 * not called by _jspService.
 */
package org.apache.jsp;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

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

import org.apache.jasper.runtime.JspException;

public class _ErrorPage
    extends HttpJspBase
{
    /**
     * Builds a new formatter on each call, so no formatter instance is shared between concurrent
     * requests; the locale comes from the Localizer, not from the request.
     */
    String format_DateTime( Date date, int dateStyle, Localizer I18NM )
{
    OraDateFormat dateFormat = 
        OraSimpleDateFormat.getDateTimeInstance( dateStyle, I18NM.getLocale() );
    return dateFormat.format( date );
} 
    /**
     * Fills the {n} placeholders of an already localized message with the given arguments, as done
     * for the re-login link.
     */
    public String format(String globalizedMsg, Object arguments[])
{
    // MessageFormat treats a single quote as the start of quoted text, so apostrophes are masked
    // before formatting and restored after. For example, "Don't {0}" would lose the quote and
    // leave {0} unformatted; masked, it gives "Don't X". Any "&apos;" inside the arguments also
    // comes back as "'".
    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
    return globalizedCompoundMessage;
} 
    /**
    * Returns the absolute path to the file called baseURLWithExtension taking
    * in consideration the language and the territory from the request.
    * For instance, if baseURLWithExtension is "/styles/xxx.css" and the request is coming from
    * a French speaking browser, the URL returned is: "/styles/fr_FR/xxx.css"
    */ 
    String rewriteURL(String baseURLWithExtension, HttpServletRequest request,  ServletContext ctxt)
{
    // Probes up to three candidate folders, most specific first, and returns the first one the
    // servlet context can open. For "/styles/ccore_am.css" and locale fr_FR, the candidates are
    // "/styles/fr_FR/ccore_am.css", the same path again built from language and country, then
    // "/styles/fr/ccore_am.css". Any exception, such as a bare name with no parent folder, returns
    // the path unchanged.
    try {
        Locale l = request.getLocale();
        // java.io.File is used only to split the path into folder and file name.
        File file = new File(baseURLWithExtension);
        String fileName = file.getName();
        String fileFolder = file.getParentFile().getPath();
        // On Windows, File yields backslashes, so each candidate has them turned back into URL
        // slashes.
        String s2 = 
            new String(
            new StringBuffer().append(fileFolder).append("/").append(l.toString()).append("/").append(fileName).toString()).
            replace('\\','/');
        if (ctxt.getResourceAsStream(s2) != null) {
            return s2;
        }
        // Differs from the first candidate only when the locale has a variant or no country:
        // locale "fr" alone gives "fr" above but "fr_" here.
        s2 = // check /language_country
            new String(
            new StringBuffer().append(fileFolder).append("/").append(l.getLanguage()).append("_").
            append(l.getCountry()).append("/").append(fileName).toString()).
            replace('\\','/');
        if (ctxt.getResourceAsStream(s2) != null) {
            return s2;
        }
        s2 = // check /language
            new String(
            new StringBuffer().append(fileFolder).append("/").append(l.getLanguage()).append("/").append(fileName).toString()).
            replace('\\','/');
        if (ctxt.getResourceAsStream(s2) != null) {
            return s2;
        }
    } catch (Exception e) {
        return baseURLWithExtension;
    }
    return baseURLWithExtension;
} 
    /**
    * Returns the absolute path to the file called baseURLWithExtension taking
    * in consideration the language and the territory from the request.
    * For instance, if baseURLWithExtension is "/styles/xxx.css" and the request is coming from
    * a French speaking browser, the URL returned is: "/styles/xxx_fr_FR.css"
    */ 
    String getMsgCatalogURL(String baseURLWithExtension, HttpServletRequest request,  ServletContext ctxt)
{
    // Same probing order as rewriteURL, but the locale goes into the file name before its
    // extension instead of into a folder. With fr_FR, "/js/messageCatalog.js" tries
    // "/js/messageCatalog_fr_FR.js" and then "/js/messageCatalog_fr.js".
    try {
        Locale l = request.getLocale();
        File file = new File(baseURLWithExtension);
        String fileName = file.getName();
        String fileFolder = file.getParentFile().getPath();
        // For a name without a dot this is -1, so substring throws and the catch returns the path
        // unchanged.
        int indexDot = fileName.lastIndexOf('.');
        String URLName = fileName.substring(0, indexDot);
        String URLExtension = fileName.substring(indexDot + 1, fileName.length());
        String s2 = 
            new String(
            new StringBuffer().append(fileFolder).append("/").append(URLName).append("_").append(l.toString()).append(".").
            append(URLExtension).toString()).replace('\\','/');
        if (ctxt.getResourceAsStream(s2) != null) {
            return s2;
        }
        s2 = // check /language_country
            new String(
            new StringBuffer().append(fileFolder).append("/").append(URLName).append("_").
            append(l.getLanguage()).append("_").append(l.getCountry()).append(".").append(URLExtension).
            toString()).replace('\\','/');
        if (ctxt.getResourceAsStream(s2) != null) {
            return s2;
        }
        s2 = // check /language
            new String(
            new StringBuffer().append(fileFolder).append("/").append(URLName).append("_").
            append(l.getLanguage()).append(".").append(URLExtension).toString()).replace('\\','/');
        if (ctxt.getResourceAsStream(s2) != null) {
            return s2;
        }
    } catch (Exception e) {
        return baseURLWithExtension;
    }
    return baseURLWithExtension;
} 
    final String createGlobalizedMessage(String msgId, Localizer locale)
{
    return createGlobalizedMessage( msgId, "MSG_", locale );
} 
    final String createGlobalizedMessage(String msgId, String prefix, Localizer locale)
{
    try {
        // The key is the prefix plus msgId, with spaces turned to underscores and upper-cased in
        // the default locale. For example, "session timeout" becomes "MSG_SESSION_TIMEOUT".
        String keyString = 
            new StringBuffer().append(prefix).append(msgId.replace(' ', '_').toUpperCase()).
            toString();
        String globalizedMessage = locale.getMessage(keyString);
        return globalizedMessage;
    } catch (Exception e) {
        // Any exception from building the key or from the lookup returns the raw msgId, so a
        // missing translation shows the untranslated text; a null msgId comes back as null.
        return msgId;
    }
} 
    /**
    * Split a step name to a substring containing the base name and a 
    * number. A stepName is assumed to contain a base name followed by
    * a number at the end of the step name.
    * 
    * @param stepName the name of the step.
    * @return An array
    *          of  length 2, where    <br>
    *          
    *          the 1st entry is the base                                   <br>
    *          the 2nd entry is the number portion of the step name,
    *          or null if the step name does not end with a digit
    */
                    
    final String [] splitStepName(String stepName)
{
    // Scans backwards over the trailing digits. "Step12" stops at index 3, giving {"Step", "12"}.
    // An all-digit name such as "42" runs c to -1, giving {"", "42"}. An empty name makes
    // charAt(-1) throw, which getGlobalizedStepName catches.
    int c = stepName.length() - 1;
    if (!Character.isDigit(stepName.charAt(c))) {
        return null;
    }
    while(c >= 0 && Character.isDigit(stepName.charAt(c))) {
        c--;
    }
    String[] strarray = new String[2];
    strarray[0] = stepName.substring(0, c + 1);
    strarray[1] = stepName.substring(c + 1);
    return strarray;
} 
    final String getGlobalizedStepName(String stepName, Localizer locale)
{
    try {
        // The base name is translated under "MSG_STEP_NAME_" and the digits are appended
        // unchanged: "Approve Step2" looks up "MSG_STEP_NAME_APPROVE_STEP" and then adds "2".
        String [] newStepName = splitStepName(stepName);
        if (newStepName != null) {
            String stepNamePrefix = 
                createGlobalizedMessage(newStepName[0], "MSG_STEP_NAME_", 
                                        locale);
            return new StringBuffer().append(stepNamePrefix).append(newStepName[1]).toString();
        }
        // A name with no trailing digits is translated whole.
        return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", locale);
    } catch (Exception e) {
        // Falls back to the untranslated name, including when splitStepName throws on an empty
        // name.
        return stepName;
    }
} 
    /**
     * Shared by all requests; each error shown by this page is logged here before the error panel
     * is written.
     */
    private static ILogger LOGGER = LogManager.getLogger("com.taldador.JSPErrors");
    /**
     * Static, so initialization runs once per class rather than once per instance; guarded by the
     * double check in _jspService.
     */
    private static boolean _jspx_inited = false;
    public final void _jspx_init() throws JspException
    {
    }
    public void _jspService(HttpServletRequest request, HttpServletResponse response) 
        throws IOException, ServletException
    {
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        // A page's forward stores the thrown exception under the first attribute, the host's
        // error-page dispatch under the second.
        Throwable exception = (Throwable) request.getAttribute("javax.servlet.jsp.jspException");
        if (exception == null) exception = (Throwable) request.getAttribute("javax.servlet.error.exception");
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        String _value = null;
        Stack _jspxTagObjects = new Stack();
        try {
            // Checked again inside the lock so _jspx_init runs only once even when the first
            // requests arrive together.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // Set before the page context is created, so the writer obtained from it encodes the
            // page as UTF-8.
            response.setContentType("text/html; charset=UTF-8");
            // Arguments are: no error page of its own, a session joined or created, an
            // 8192-character buffer, and autoflush on.
            pageContext = _jspxFactory.getPageContext(this, request, response,
        			"", true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
                out.write("\r\n");
                out.write("\r\n<html>\r\n");
                out.write("\r\n");
                out.write("\r\n");
                out.write("\r\n");
                out.write("\r\n");
                out.write("\r\n");
                out.write("\r\n");
                out.write("\r\n");
                out.write("\r\n");
                out.write("\r\n");
                out.write("\r\n");
                out.write("\r\n");
                out.write("\r\n");
                out.write("\r\n");
                // Resolved once per request; every user-visible string below is looked up through
                // it by key.
                Localizer I18NM  = ServletHelper.getLocalizerInstance(request);
                out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
    // The context path is prefixed because rewriteURL returns a path relative to the web
    // application.
    out.print(
            new StringBuffer().append(request.getContextPath()).
            append(rewriteURL("/styles/ccore_am.css", request, application)).toString()
           );
                out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
    // The message catalog is chosen per locale by a file-name suffix, while I18NFunctions.js below
    // is always the same file.
    out.print(
            new StringBuffer().append(request.getContextPath()).
            append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()
           );
                out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
    out.print(
            new StringBuffer().append(request.getContextPath()).
            append("/js/I18NFunctions.js").toString()
           );
                out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
                out.write("\r\n");
                out.write("\r\n");
 // Affects only request parameters read after this point; this page reads none.
 request.setCharacterEncoding("UTF-8"); 
                out.write("\r\n\r\n");
                out.write("\r\n");
                out.write("\r\n\r\n");
                out.write("\r\n");
// Selects which of the two panels below is written.
boolean timedout = false;
		
	// A ServletException is replaced by its root cause, both for the log and for the message
	// shown. If it has no root cause, exception becomes null and the panel shows the
	// MSG_UNABLE_TO_DISP_ERR_MSG text instead.
	if (exception instanceof ServletException) 
	{
		exception = ((ServletException)exception).getRootCause(); 
		LOGGER.log( Level.SEVERE,"The error in JSP ", exception) ;
	}
	else if (exception instanceof SessionTimeoutException) 
	{
		// Only a SessionTimeoutException taken directly from the request counts as a timeout; one
		// wrapped in a ServletException takes the branch above. The expected timeout is logged at
		// INFO, with the stack trace only at FINEST.
		timedout = true;		
		LOGGER.log( Level.INFO,"The error in JSP -- session is timed out");
		LOGGER.log( Level.FINEST,"The error in JSP ", exception) ;
	}
	else
	{
		// Any other throwable, or none at all, is logged at SEVERE as it is.
		LOGGER.log( Level.SEVERE,"The error in JSP ", exception) ;
	}
	
                // Opens a three-by-three border table whose corner and edge images come from the
                // application's /images folder.
                out.write("\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"");
    out.print(request.getContextPath());
                out.write("/images/img_contentborder_TL_04.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"");
    out.print(request.getContextPath());
                out.write("/images/img_contentborder_T_04.gif\"></td>\r\n    <td width=\"18\"><img src=\"");
    out.print(request.getContextPath());
                out.write("/images/img_contentborder_TR_04.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"");
    out.print(request.getContextPath());
                out.write("/images/img_contentborder_L_04.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n");

            // Timeout panel: a headline, an explanation, and a link back to Login.jsp that opens
            // in the top frame.
            if (timedout)
            {
            
                out.write("\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
    out.print(I18NM.getMessage("MSG_SESSION_TIMEOUT" ));
                out.write("</td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"180\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
    out.print(I18NM.getMessage("MSG_USER_SESSION_TIME_OUT" ));
                out.write("</td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"180\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n\t\t\t  ");
// Opening anchor for the re-login link. It becomes argument {0} of the message and "</a>" becomes
// argument {1}, so the translated text decides which words are linked.
String msg1 = new StringBuffer().append("<a href=").append(request.getContextPath()).append("/Login.jsp target='_top'>").toString();
                out.write("\r\n                <td class=\"text_small_333333_bold\">");
    out.print(format( I18NM.getMessage("MSG_PLS_CLK_HERE_TO_RELOGIN" ), new Object[]{msg1,"</a>"}));
                out.write("</td>\r\n              </tr>\r\n            </table>\r\n");
 } else 
            {
            	
                // Generic panel: a headline, an explanation, the exception message, a back-button
                // hint and a contact link.
                out.write("\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
    out.print(I18NM.getMessage("MSG_ERROR" ));
                out.write("</td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
    out.print(I18NM.getMessage("MSG_EXC_OCCUR_PROCESS_JSP" ));
                out.write("</td>\r\n              </tr>\r\n            </table>\r\n            <BR/>\r\n            <DIV class=\"text_small_333333_bold\">");
    // Angle brackets in the message are escaped so it shows as text rather than markup; a missing
    // exception or message shows the localized fallback.
    out.print((exception != null && exception.getMessage() != null)?exception.getMessage().replaceAll("<","&lt;").replaceAll(">", "&gt;"): I18NM.getMessage("MSG_UNABLE_TO_DISP_ERR_MSG" ));
                out.write("</DIV>\r\n            <BR/>\r\n            <DIV class=\"text_small_333333_bold\">");
    out.print(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_" ));
                out.write("</DIV>\r\n            <BR/>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td>\r\n                  <a href=");
    // The link target is read from the server configuration at /contact/email on every request.
    out.print(ServerConfig.getInstance().getConfig().getElementValue("/contact/email" ));
                out.write(" target=\"_blank\" class=\"text_small_black\">\r\n                    ");
    out.print(I18NM.getMessage("MSG_CONTACT_OWSM_ADMIN" ));
                out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n");
 } 
                // Closes the inner content table and draws the right, bottom and corner borders.
                out.write("\r\n            <br/>\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"");
    out.print(request.getContextPath());
                out.write("/images/img_contentborder_R_04.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"");
    out.print(request.getContextPath());
                out.write("/images/img_contentborder_BL_04.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"");
    out.print(request.getContextPath());
                out.write("/images/img_contentborder_B_04.gif\"></td>\r\n    <td><img src=\"");
    out.print(request.getContextPath());
                out.write("/images/img_contentborder_BR_04.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n<html>\r\n");
        }
        catch (Throwable t) {
            // Discards any partly written output before the failure is handled; a buffer size of 0
            // means the output is unbuffered and nothing can be cleared.
            if (out != null && out.getBufferSize() != 0) {
                out.clearBuffer();
            }
            if (pageContext != null) {
                // Hands the failure to the page context; if setup failed before the context
                // existed, nothing further is done with it.
                pageContext.handlePageException(t);
            }
        }
        finally {
            // Releases any tag handlers left on the stack; no code in this page pushes one, so the
            // loop ends at once.
            while(!_jspxTagObjects.empty())
                ((Tag) _jspxTagObjects.pop()).release();
            // Returns the page context to the factory whether or not rendering failed.
            if (_jspxFactory != null) {
                _jspxFactory.releasePageContext(pageContext);
            }
        }
    }
}
