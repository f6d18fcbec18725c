/*
 * Renders an HTML error page that shows a header, an action line, a list of messages and a status,
 * all taken from request parameters and HTML-escaped before output. The page title comes from a
 * Localizer built from the request. The stylesheet and message-catalog links go through rewriteURL
 * and getMsgCatalogURL, which pick the most specific locale variant the servlet context holds and
 * otherwise keep the given path. Other members format messages, dates and step names through the
 * same kind of Localizer, and return their input unchanged when a lookup fails.
 */
package org.apache.jsp.bizcockpit;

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

/**
 * JSP page class; the container calls _jspService once per request, and the helper methods keep no
 * state between calls.
 */
public class _CustomError extends HttpJspBase {
  String format_DateTime(
    Date localDate,
    int style, Localizer I18NM)
  {
		// The same style constant is used for both the date and the time parts, and the pattern
		// follows the localizer's locale rather than the JVM default.
		OraDateFormat oradf = OraSimpleDateFormat.getDateTimeInstance (
              style, I18NM.getLocale());

		return oradf.format(localDate);
  }
  public String format( String globalized_msg, Object [] args)
  {
     
		// MessageFormat treats a single quote as the start of quoted literal text, so apostrophes
		// are masked first. For example, "Don't {0}" with ["go"] becomes "Don&apos;t go" and then
		// "Don't go". Without the mask the apostrophe would be dropped and {0} left unreplaced.
		globalized_msg = globalized_msg.replaceAll("'", "&apos;");

		String globalizedCompoundMsg =
		    MessageFormat.format( globalized_msg, args);

		// Restores the masked apostrophes; any "&apos;" already present in the pattern or in the
		// arguments is also turned into a plain quote.
		globalizedCompoundMsg = globalizedCompoundMsg.replaceAll(
           "&apos;", "'");

		return globalizedCompoundMsg;
  }

// Escapes markup characters so request values are shown as plain text.
  String escapeHtml(String value)
{
		// A null value stays null, and JspWriter.print then writes the text "null" for a missing
		// parameter.
		if (value == null)
		    return null;
		// Ampersands must be replaced first; otherwise the "&" inside the later entities would be
		// escaped a second time.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
		    .replace("\"", "&quot;").replace("'", "&#39;");
}

///Getting a style sheet or script from a localized folder:
  String rewriteURL(String URI,HttpServletRequest request,ServletContext application)
{
		String FilePath;
		try
		{
		    Locale locale = request.getLocale ();

		    // File is used only to split the URI into folder and name. For "/styles/ccore_am.css",
		    // fpath is "/styles" and fname is "ccore_am.css".
		    File file = new File(URI);
		    String fname = file.getName ();
		    // A URI with no parent folder makes getParentFile return null; the resulting exception
		    // is caught and the plain URI is returned.
		    String fpath = file.getParentFile().getPath();
		    // ServletContext.getResource returns null when no resource exists at the path. For
		    // fr_CA the candidates are "/styles/fr_CA/ccore_am.css", then the language_country
		    // folder, then "/styles/fr/ccore_am.css". The replace turns Windows separators
		    // produced by File back into URL slashes.
		    if (application.getResource (
		          FilePath = new String(fpath + "/" + locale.toString() +
								"/" + fname).replace('\\','/')
			      ) != null
		    ) {
		         return FilePath;
		    }
		    else if (application.getResource (
			                     FilePath = new String(fpath + "/" +
								locale.getLanguage() + '_' + locale.getCountry() +
								"/" + fname).replace('\\','/')
							) != null
		    ) {
			return FilePath;
		    }
		    else if (application.getResource (
			                FilePath = new String(fpath + "/" +
								locale.getLanguage() + "/" + fname).replace('\\','/')
						) != null
				  ) {
            return FilePath;
		    }
        else 
		        return URI;
		}
		catch(Exception ex)
		{
		   return URI;
		}
}

///Getting MessageCatalogTable resource:
  String getMsgCatalogURL(String URI,HttpServletRequest request,ServletContext application)
{
		try
		{
		    Locale locale = request.getLocale ();

		    File file = new File(URI);
		    String fname = file.getName ();
		    String fpath = file.getParentFile().getPath();

		    String fn;		//filename picked from URI
		    String ext;		//file extension picked from URI
		    int lastpos;		//position of the extension dot
		    String FilePath;	//returnable

		    // A file name without a dot gives -1 here, so substring throws and the catch returns
		    // URI unchanged.
		    lastpos = fname.lastIndexOf ('.');		

		    fn = fname.substring(0, lastpos);	
		    ext= fname.substring(lastpos+1, fname.length());

		    // Tries the localized catalogs from most to least specific, e.g.
		    // "/js/messageCatalog.js" with en_US tries "/js/messageCatalog_en_US.js", then the
		    // language_country form, then "/js/messageCatalog_en.js". The first one the context
		    // holds wins; otherwise URI is returned.
		    if (application.getResource (
			FilePath = new String(fpath + "/" + fn + //file name
				"_" + locale.toString () + "." + 
				ext).replace('\\','/')	//file ext
			) != null
		    ) {
			return FilePath;
		    }
		    // Check for default country
		    // For e.g. js_es_ES.js
		    else if (application.getResource (
			 FilePath = new String(fpath + "/" + fn + //file name
				"_" + locale.getLanguage() + "_" +
				locale.getCountry() + "." +
				ext).replace('\\','/')	//file ext
			) != null
		    ) {
			return FilePath;

		    }
		    // Check for default language
		    // For e.g. js_es.js
		    else if (application.getResource (
			 FilePath = new String(fpath + "/" + fn + // file name
				"_" + locale.getLanguage() + 
				"." + ext).replace('\\','/') //file ext
			) != null
		    ) {
			return FilePath;
		    }
		    else {
			return URI;
		    }
		}
		catch(Exception ex)
		{
		   return URI;
		}
}
  
  
/**
 * Uses the default "MSG_" key prefix.
 */
final String createGlobalizedMessage(String msg,Localizer localizer ) {
  return createGlobalizedMessage(msg,"MSG_",localizer);
}

final String createGlobalizedMessage(String msg,String prefix,Localizer localizer) {
 
try {
  
  // The key is the prefix plus the message with spaces turned into underscores and upper-cased.
  // For example, "file not found" becomes "MSG_FILE_NOT_FOUND".
  String messageKey = prefix + msg.replace(' ','_').toUpperCase();
  
  return localizer.getMessage(messageKey);
       
  
}
catch(Exception e) {
  
  // Any exception, whether from a null msg or from the lookup, falls back to the untranslated
  // text.
  return msg;
}

  
 }
 
/**
 * Splits a name into its text part and its trailing digits. "Approve12" gives ["Approve", "12"],
 * while a name that does not end in a digit gives null.
 */
final String[]  splitStepName(String stepname) {
   
  int tmpPos = stepname.length() - 1;
   
  if (!Character.isDigit(stepname.charAt(tmpPos)))
   return null;
  
  
 while ((Character.isDigit(stepname.charAt(tmpPos))) && ((tmpPos >= 0))) tmpPos--;
  
 String[] result = new String[2];
 // tmpPos stops on the last non-digit, so +1 is where the digit run begins.
 result[0] = stepname.substring(0, tmpPos + 1);
 result[1] = stepname.substring(tmpPos + 1);
    
  return result;
  
}
  
final String getGlobalizedStepName(String stepname, Localizer localizer) {

try {

  
	// An empty or all-digit name makes splitStepName throw; the catch below then returns the name
	// as given.
	String[] stepnametoken = splitStepName(stepname);

	if (stepnametoken != null) {
	  // Only the text part is translated and the number is appended unchanged. "Approve12" looks
	  // up "MSG_STEP_NAME_APPROVE" and then adds "12".
	  return new StringBuffer()
	  .append(createGlobalizedMessage(stepnametoken[0],"MSG_STEP_NAME_",localizer))
	  .append(stepnametoken[1])
	  .toString();
	}
	else {
	 return createGlobalizedMessage(stepname,"MSG_STEP_NAME_",localizer);
	}
	
	} catch (Exception e) {
	
	return stepname;
	}
	
}
  
  ;

  /**
   * Static, so it is shared by every instance; set once by the locked check below.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    String _value = null;
    Stack _jspxTagObjects = new Stack();
    try {

      // Double-checked so that _jspx_init runs once without taking the lock on every request.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // Set before the page context and its writer are created, so the output is sent as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are: no error page, a session is needed, an 8192-character buffer, and
      // autoflush.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("<HTML>\r\n" +
"<HEAD>\r\n" +
"<!--  modified : Halvorsen for i18n changes 6/11/2005-->\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      out.write("\r\n");
      out.write("\r\n" +
"<!-- Include a language specific StyleSheet -->\r\n" +
"<link rel=\"stylesheet\" type=\"text/css\"\r\n" +
"\thref=\"");
      // The rewritten paths are relative to the web application, so the context path is prepended
      // to form the link.
      out.print(new StringBuffer()
    .append(request.getContextPath())
    .append(rewriteURL("/styles/ccore_am.css",request,application)).toString());
      out.write("\"></link>\r\n" +
"\t\r\n" +
"<!-- Including language specific js script this contains the language specific String -->\r\n" +
"<script src=\"");
      out.print(new StringBuffer()
    .append(request.getContextPath())
    .append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n" +
"<script src=\"");
      out.print(new StringBuffer()
    .append(request.getContextPath())
    .append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      
      out.write("\r\n");
      out.write("\r\n");
      // Must precede the first getParameter call, because the container decodes parameters only
      // once; here it makes them decode as UTF-8.
      request.setCharacterEncoding("UTF-8");
      out.write("\r\n" +
"\r\n");
      out.write("\r\n" +
"\r\n");
      // get the passed in parameters
      String header = request.getParameter("header");
      String action = request.getParameter("action");
      
      // All values of the repeated "message" parameter; this is null when none was sent, and then
      // no list items are written.
      String messages []  = request.getParameterValues("message");
      String status = request.getParameter("status");
      
      out.write("\r\n<title>");
      out.print(I18NM.getMessage("MSG_ERROR"));
      out.write("</title>\r\n" +
"</head>\r\n" +
"\r\n" +
"<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n" +
"<!--Begin Content Border Work-->\r\n" +
"<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n" +
"  <tr>\r\n" +
"    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n" +
"    <td background=\"../images/img_contentborder_T_01.gif\"></td>\r\n" +
"    <td width=\"18\"><img src=\"../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n" +
"  </tr>\r\n" +
"  <tr>\r\n" +
"    <td background=\"../images/img_contentborder_L_01.gif\"></td>\r\n" +
"    <td valign=\"top\">\r\n" +
"      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n" +
"        <tr>\r\n" +
"          <td width=\"15\">&#x00A0;</td>\r\n" +
"          <td valign=\"top\">\r\n" +
"            <!--Begin Table for Content Headline (Page Title)-->\r\n" +
"            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n" +
"              <tr>\r\n" +
"                <td class=\"content_headline\" valign=\"top\">");
      out.print(escapeHtml(header));
      out.write("</td>\r\n" +
"              </tr>\r\n" +
"            </table>\r\n" +
"            <!--End Table for Content Headline (Page Title)-->\r\n" +
"            <!--Begin Table for Subtitle-->\r\n" +
"            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n" +
"              <tr>\r\n" +
"                <td class=\"text_small_333333_bold\">\r\n" +
"\t\t");
      out.print(escapeHtml(action));
      out.write("\r\n" +
"\t\t</td>\r\n" +
"              </tr>\r\n" +
"            </table>\r\n" +
"            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n" +
"              <ul>\r\n" +
"\t      ");
      if(messages != null) {
        for(int i = 0; i < messages.length; i++) {
      out.write("\r\n" +
"              <tr>\r\n" +
"                <td class=\"text_small_333333_bold\">\r\n" +
"                  <li>");
      out.print(escapeHtml(messages[i]));
      out.write("</li>\r\n" +
"                </td>\r\n" +
"              </tr>\r\n" +
"\t      ");
      }
      }
      out.write("\r\n" +
"              </ul>\r\n" +
"            </table>\r\n" +
"            <!--End Table for Subtitle-->\r\n" +
"            <!--Begin Table for Version Compatibility-->\r\n" +
"            <!--End Table for Version Compatibility-->\r\n" +
"            <!--Begin Table for save-cancel buttons-->\r\n" +
"            <br/>\r\n" +
"            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n" +
"              <tr>\r\n" +
"                <td class=\"text_small_333333_bold\">\r\n" +
"\t\t");
      out.print(escapeHtml(status));
      out.write("\r\n" +
"                </td>\r\n" +
"              </tr>\r\n" +
"            </table>\r\n" +
"            <!--Begin Table for save-cancel buttons-->\r\n" +
"            </td>\r\n" +
"          <td width=\"15\">&#x00A0;</td>\r\n" +
"        </tr>\r\n" +
"      </table>\r\n" +
"    </td>\r\n" +
"    <td background=\"../images/img_contentborder_R_01.gif\"></td>\r\n" +
"  </tr>\r\n" +
"  <tr>\r\n" +
"    <td height=\"18\"><img src=\"../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n" +
"    <td background=\"../images/img_contentborder_B_01.gif\"></td>\r\n" +
"    <td><img src=\"../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n" +
"  </tr>\r\n" +
"</table>\r\n" +
"<!--End Content Border Work-->\r\n" +
"</body>\r\n" +
"\r\n" +
"</html>\r\n");
    } catch( Throwable t ) {
      // Drops any partial page still in the buffer before the exception is handed to the page
      // context.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Releases any tag handlers still on the stack, then returns the page context to the
      // factory, even after a failure.
      while (! _jspxTagObjects.empty())
        ((Tag)_jspxTagObjects.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
