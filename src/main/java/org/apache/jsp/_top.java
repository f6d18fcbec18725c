/*
 * Renders the top banner of a web page: a logo bar and a logout link showing the session user's
 * id, preceded by head tags for a locale-specific stylesheet and message catalog script. The
 * request handler resolves the two locale-specific asset paths with helpers that probe the servlet
 * context for progressively less specific locale variants. It then reads or creates the session
 * user bean, writes the markup, and on any failure discards buffered output before passing the
 * error to the page context. The message and step-name helpers map text to catalog keys with a
 * fallback to the input, but the handler does not call them.
 */
package org.apache.jsp;

import com.taldador.webui.uibeans.SessionUser;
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

public class _top extends HttpJspBase {
	/**
	 * Formats using the Localizer's locale, so the same date renders differently per request;
	 * format is a DateFormat style constant such as SHORT or LONG.
	 */
	String format_DateTime(Date date, int format, Localizer I18NM){
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(format,I18NM.getLocale());
		return dateFormat.format(date);
	}
	
	public String format(String globalizedMsg,Object[] arguments){
	//Before formatting the message we need to replace "'" with "&apos;"
		globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,arguments);
		// Restores the apostrophes masked above. Any "&apos;" already in the pattern or the
		// arguments also becomes "'".
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
	
		return globalizedCompoundMessage;
	}   

	//Method for language specific style sheet
	String rewriteURL(String urlPath, HttpServletRequest request, ServletContext ctx )  {
		/* one can also write the entire logic using a regular expression. */
		try {
			// Tries, in order, dir/<locale>/file, dir/<language>_<country>/file and
			// dir/<language>/file, returning the first the servlet context can resolve. For fr_CA
			// and "/styles/ccore_am.css" that is "/styles/fr_CA/ccore_am.css" twice, since both
			// forms match when there is no variant, then "/styles/fr/ccore_am.css".
			Locale locale = request.getLocale();
			File file = new File(urlPath);
			String filename = file.getName();
			// A path with no parent directory gives null here, and the resulting exception lands
			// in the catch, so the unlocalized path is returned.
			String dirname = file.getParentFile().getPath();
			// Backslashes from a Windows File path are turned into slashes so the result is a
			// valid resource path.
			String fullLocale	= new String(dirname + '/'
								+ locale.toString() + '/' + filename).replace('\\','/');

            if (ctx.getResource(fullLocale) != null ) {
            return fullLocale;
            }
            else {
                String languageCountry	= new String(dirname + '/' + locale.getLanguage() + '_' 
									+ locale.getCountry() + '/' + filename).replace('\\','/');
                if (ctx.getResource(languageCountry) != null ) {
                    return languageCountry;
                }
                else{
                       String language	= new String(dirname + '/' + locale.getLanguage()
										+ '/' + filename).replace('\\','/');
                    if (ctx.getResource(language) != null) {
                    return language;	// return the language-only path.
                    }
                }
            }
		} catch (Exception exception) {
			// fall back to the unlocalized path
		}
		// Reached when no localized variant exists or any step threw.
		return urlPath;
	}	
	//Method to getMsgCatalogURL depending on the request
	String getMsgCatalogURL(String uri, HttpServletRequest request, ServletContext ctx) {
		/* one can also write the entire logic using a regular expression. */
		try {
			// Same probing order as rewriteURL, but the locale is appended to the base name
			// instead of used as a folder: for fr_CA "/js/messageCatalog.js" tries
			// "/js/messageCatalog_fr_CA.js", then "/js/messageCatalog_fr.js".
			Locale locale = request.getLocale();
			File file = new File(uri);
			String filename = file.getName();
			String dirname = file.getParentFile().getPath();
            // A file name with no dot makes lastIndexOf return -1 and substring throw, so such a
            // uri falls through to being returned as is.
            String basename = filename.substring(0, filename.lastIndexOf('.'));
            String extension = filename.substring(filename.lastIndexOf('.')+1, filename.length());
			String fullLocale	= new String(dirname + '/'
								+ basename + '_' + locale.toString() + '.' + extension).replace('\\','/');

            if (ctx.getResource(fullLocale) != null ) {
            return fullLocale;
            }
            else {
                String languageCountry	= new String(dirname + '/' + basename + '_' + locale.getLanguage() + '_' 
									+ locale.getCountry() + '.' + extension).replace('\\','/');
                if (ctx.getResource(languageCountry) != null ) {
                    return languageCountry;
                }
                else{
                       String language	= 	new String(dirname + '/' + basename + '_' + locale.getLanguage()
										+ '.' + extension).replace('\\','/');
                    if (ctx.getResource(language) != null) {
                    	return language;
                    }
                }
            }
		} catch (Exception exception) {
			// fall back to the unlocalized path
		}
		return uri;
	
	}   
	final String createGlobalizedMessage(String message, Localizer localizer){
		return createGlobalizedMessage(message,"MSG_",localizer);
	}
	/**
	 * Builds the key by replacing spaces with underscores and upper-casing, so "my step" with the
	 * default prefix looks up "MSG_MY_STEP"; if the lookup throws, the original text is returned.
	 */
	final String createGlobalizedMessage(String message, String msgPrefix, Localizer localizer){
		try {
			String msgKey = new StringBuffer().append(msgPrefix).append(message.replace(' ','_').toUpperCase()).toString();
			String globalizedMsg = localizer.getMessage(msgKey);
			return globalizedMsg;
		} catch (Exception e) {
			// fall back to the untranslated message
		}
		return message;
	}
	
	/* split step name based on trailing number - MyStep1 splits into values "MyStep" "1" */
	final String [] splitStepName(String stepName)
	{
		// An empty name makes charAt(-1) throw; getGlobalizedStepName catches that and returns the
		// name unchanged.
		int i = stepName.length() - 1;
		char c = stepName.charAt(i);

		// Null signals that the name has no trailing number to keep apart.
		if (!Character.isDigit(c))
			return null;
		
		// Walks left over the digit run, so for "bananas10" i stops at 6 and the parts are
		// "bananas" and "10"; an all-digit name such as "123" ends with i at -1, giving "" and
		// "123".
		for (; i >= 0 && Character.isDigit(stepName.charAt(i)); --i);
		String [] result = new String [2];
		result[0] = stepName.substring(0, i+1);
		result[1] = stepName.substring(i+1);
		return result;
	}

	/* this method will attempt to improve step names by globalizing base name and appending the unique number.
		for example a step named 'bananas10' will be translated to something like 'Bananas10' when default locale
		is English.
	*/
	final String getGlobalizedStepName(String stepName, Localizer localizer)
	{
		try {
			String [] names = splitStepName(stepName);
			if (names != null)
			{
				// Only the base is looked up under the step-name prefix; the number is appended
				// untranslated.
				return (createGlobalizedMessage(names[0],"MSG_STEP_NAME_",localizer) + names[1]);
			} else {
				return createGlobalizedMessage(stepName,"MSG_STEP_NAME_",localizer);
			}
		} catch (Exception x) {
			return stepName;
		}
	}

	private static boolean _jspx_inited = false;

	public final void _jspx_init() throws JspException {
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {
		JspFactory _jspxFactory = null;
		PageContext pageContext = null;
		HttpSession session = null;
		Throwable exception =  (Throwable) request.getAttribute("javax.servlet.jsp.jspException");
		ServletContext application = null;
		ServletConfig config = null;
		JspWriter out = null;
		Object page = this;
		String _value = null;
		Stack _jspxTagObjects = new Stack();
		try {
			// Double-checked so the init hook runs once even when requests arrive together.
			if (_jspx_inited == false) {
				synchronized (this) {
					if (_jspx_inited == false) {
						_jspx_init();
						_jspx_inited = true;
					}
				}
			}
			_jspxFactory = JspFactory.getDefaultFactory();
			response.setContentType("text/html; charset=UTF-8");
			// Joins the session and uses an 8192-character buffer with auto-flush; the buffer is
			// what the catch block clears on failure.
			pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
	application = pageContext.getServletContext();
	config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			
			out.write("\r\n");
			out.write("\r\n<HTML>\r\n<HEAD>\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			
					// Localizer tied to this request, used below for the logout label.
					Localizer I18NM = ServletHelper.getLocalizerInstance(request);
				out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
						out.print(new StringBuffer().append(request.getContextPath())
							       .append(rewriteURL("/styles/ccore_am.css", request, application))
							       .toString());
					out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
						out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
					out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
						out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
					out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
					out.write("\r\n");
					out.write("\r\n");
					
					request.setCharacterEncoding("UTF-8");
			
				out.write("\r\n\r\n");
				out.write("\r\n");
				
						// Look up the session-scoped user bean, creating it if absent
						SessionUser sessionUser=null;
						boolean _jspx_specialsessionUser = false;
						// Locking the session keeps two concurrent requests of one session from
						// each creating and storing their own bean.
						synchronized (session) {
							sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
							if (sessionUser == null){
								_jspx_specialsessionUser = true;
								sessionUser = new SessionUser();
								pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
							}
						}
					out.write("\r\n</HEAD>\r\n\r\n<BODY CLASS=\"topbar\" link=\"black\" vlink=\"black\">\r\n<table width=\"100%\" height=\"60\"       \r\n       cellpadding=\"0\" cellspacing=\"0\">\r\n  <tr>\r\n    <td background=\"");
					out.print(request.getContextPath());
					out.write("/images/img_bg_toplogo.gif\" >\r\n      <table cellpadding=\"0\" cellspacing=\"0\">\r\n        <tr>         \r\n          <td valign=\"middle\"><img src=\"");
					out.print(request.getContextPath());
					out.write("/images/asControl-Logo.gif\" width=\"335\" height=\"51\"/></td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td align=\"right\" background=\"");
					out.print(request.getContextPath());
					out.write("/images/img_bg_toplogo.gif\">\r\n      <table height=\"100%\" cellpadding=\"0\" cellspacing=\"0\">\r\n         <tr>\r\n          <td align=\"right\" valign=\"middle\"> <!--<img src=\"");
					out.print(request.getContextPath());
					out.write("/images/img_bullet_top.gif\"/> -->\r\n            <a href=\"");
					out.print(request.getContextPath());
					out.write("/Login.jsp?submit=Logout\"\r\n               target=\"_top\" class=\"topbar\">\r\n               <font color=\"#31659C\">  ");
					// The link text is the localized logout label followed by the current user's
					// id.
					out.print(I18NM.getMessage("LABELS_LOGOUT"));
					out.write(" ");
					out.print(sessionUser.getUserId());
					out.write("</font>\r\n            </a>\r\n          <td/>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n");
			
		} catch (Throwable t) {
			// Discards output still in the buffer so the error page is not mixed with half a
			// banner; anything already flushed stays sent.
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			if (pageContext != null) pageContext.handlePageException(t);
		} finally {
			// Releases any tag handlers pushed during rendering, then returns the page context to
			// the factory, whether or not rendering failed.
			while(!_jspxTagObjects.empty())
					((Tag)_jspxTagObjects.pop()).release();
			if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
		}
	}
}
