package com.taldador.coresv._policyMgmt;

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
 * This class is used to present custom error messages.
 */

public final class __CustomError extends JspBase
	implements StaleIndicator {

	/**
	 * Method does the date formatting for the current locale
	 * as well as converts it to a String
	 */
	String format_DateTime(Date obj, int style,
            Localizer I18NM) {

		OraDateFormat OraDateFmt;
	
		// A new formatter is built on every call for the localizer's locale. style is passed
		// straight through as both the date style and the time style.
		OraDateFmt = OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
		return(OraDateFmt.format(obj));
	}
	
	/**
	 * Format a globalizable compound message 
	 * @param s globalized template w/ placeholders 
	 * @param o substitutions 
	 * @return currently localized message s formatted with
	 * supplied substitutions
	 * @exception Any exceptions thrown by MessageFormat
	 */ 
	public String format(String s, Object[] o) {
		// keep single quotes from being treated as MessageFormat quoting
		s = s.replaceAll("'","&apos;");  
		// Converting every single quote before formatting, then converting back afterwards, means
		// apostrophes in the template reach the output unchanged. For example "Can't open {0}"
		// with {"x"} gives "Can't open x" rather than losing the quote. It also means quoting
		// cannot be used to escape braces, and a literal "&apos;" already in the template or in an
		// argument comes back as a plain quote.
		String results = MessageFormat.format(s,o);
		results = results.replaceAll("&apos;","'");
		return results;
	}

	/*******************************************************************************
	 * Accepts a filename and returns the url to access the
	 * file in the correct language/country subdirectory. Returns original filename
	 * if correct language file cannot be located. 
	 * @param filename 	 the name of the requested file
 	 * @param request    contains request specific locale information
	 * @param ctxt       current application context
 	 * @return	 the url to access appropriate file	 
	 ******************************************************************************/
	
    String rewriteURL (String filename, HttpServletRequest request, ServletContext ctxt) {
        try {
            Locale locale = request.getLocale ();
            /* Get resource, path, and name part */
            File f = new File (filename);
            String fileName = f.getName ();
            // A filename without a parent directory makes getParentFile return null. The resulting
            // exception is caught below, and the name is returned unchanged.
            String path = f.getParentFile ().getPath ();
        
			/* See if correct locale file exists */
            String newFileName = new String (new StringBuffer (path)	.append("/").append(locale.toString()).append("/").append(fileName).toString ()).replace ('\\', '/');
			if(ctxt.getResourceAsStream(newFileName) != null)
				return newFileName;
			else {
				/* Try to load language and country specific file */
				newFileName = new String (new StringBuffer (path).append("/").append(locale.getLanguage ()).append("_").append(locale.getCountry ()).append("/").append(fileName).toString ()).replace ('\\', '/');
				if(ctxt.getResourceAsStream(newFileName) != null)
					return newFileName;
				else {
					/* See if correct language file exists */
					newFileName = new String (new StringBuffer (path).append("/").append(locale.getLanguage()).append("/").append(fileName).toString ()).replace ('\\', '/');
					if(ctxt.getResourceAsStream(newFileName) == null)
						return filename;
					else
						return newFileName;
				}
			}
		} catch (Exception e) {
			// Any failure here, such as a missing parent directory or no request locale, falls
			// back to the unlocalized name.
			return filename;	
		}
	}//end rewriteURL

	/*******************************************************************************
	 * Accepts a message catalog name of form <name>.<ext> and returns the url of
	 * the first existing locale specific variant: <name>_<locale>.<ext>,
	 * <name>_<language>_<country>.<ext> or <name>_<language>.<ext>.
	 * Returns original filename if none could be located.
	 * @param filename 	 the name of the requested file
 	 * @param request    contains request specific locale information
	 * @param ctxt       current application context
	 * @return	 the url to access appropriate file
	 ******************************************************************************/
	
    String getMsgCatalogURL (String filename, HttpServletRequest request, ServletContext ctxt) {
        try {
            Locale locale = request.getLocale ();
            /* Get resource, path, and name part */
            File f = new File (filename);
            String fileName = f.getName ();
            String path = f.getParentFile ().getPath ();
            // This requires a '.' in the name. Without one, lastIndexOf returns -1, substring
            // throws, and the original name is returned. For "messageCatalog.js" under en_US, the
            // candidates are messageCatalog_en_US.js, then messageCatalog_en_US.js again, then
            // messageCatalog_en.js.
            String actualName = fileName.substring (0, fileName.lastIndexOf ('.'));
            String fileExt = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
        
			/* See if correct locale file exists */
            String newFileName = new String (new StringBuffer (path).	append("/").append(actualName).append("_").append(locale.toString ()).append(".").append(fileExt).toString ()).replace ('\\', '/');
			if(ctxt.getResourceAsStream(newFileName) != null)
				return newFileName;
			else {
				/* Try to load language and country specific file */
				newFileName = new String (new StringBuffer (path).append("/").append(actualName).append("_").append(locale.getLanguage ()).append("_").append(locale.getCountry ()).append(".").append(fileExt).toString ()).replace ('\\', '/');
				if(ctxt.getResourceAsStream(newFileName) != null)
					return newFileName;
				else {
					/* See if correct language file exists */
					newFileName = new String (new StringBuffer (path)		.append("/").append(actualName).append("_").append(locale.getLanguage ()).append(".").append(fileExt).toString ()).replace ('\\', '/');
					if(ctxt.getResourceAsStream(newFileName) == null)
						return filename;
					else
						return newFileName;
				}
			}
        } catch (Exception e) {
            return filename;
        }
    }//end getMsgCatalogURL

 	/*******************************************************************************
    * Assume message is in English, only replaces space with _ &
    * derive the globalizable message code.
    * Used in situations wherever we do not have apriori array of messages
    * @param msg		   message to globalize
    * @param localizer    used to localize message
    * @return the localized message, or msg if it cannot be found
    ******************************************************************************/
    final String createGlobalizedMessage(String msg,
                                         Localizer localizer) {
        return createGlobalizedMessage(msg,"MSG_",localizer);
    } //end createGlobalizedMessage

    /**
     * Like the previous method but uses a custom prefix
     **/
    final String createGlobalizedMessage(String msg,
                                         String prefix, 
                                         Localizer localizer) {
        String newMsg = msg;
        try {
            // The key is the prefix plus the message uppercased with spaces as underscores. For
            // example "Bad input" gives "MSG_BAD_INPUT". If the lookup throws, the plain msg is
            // returned. A null msg also returns null.
            newMsg = new StringBuffer().append(prefix).
                append(msg.replace(' ','_').toUpperCase()).toString();
            return localizer.getMessage(newMsg);
        } catch (Exception e) {
            return msg;
        }
    }

    /**
     * Splits a String composed of text followed by a number into
     * its text and number parts; returns null if it has no number suffix.
     **/
    final String[] splitStepName(String str) {
        // An empty string throws StringIndexOutOfBoundsException here, because charAt(-1) is out
        // of range. getGlobalizedStepName catches that and returns the name unchanged.
        int i = str.length()-1;
        if (!Character.isDigit(str.charAt(i))) {
            return null;
        }
        // The i>=0 guard stops the scan when the string is all digits. For "Step12" the result is
        // {"Step","12"}, and for "42" it is {"","42"}.
        while ((i>=0) && Character.isDigit(str.charAt(i))) {
            i--;
        }
        // Found this to be a number suffixed String
        String[] s = new String[2];
        s[0] = str.substring(0,i+1); // want to use MSG_<this> to find message
        s[1] = str.substring(i+1); // want to keep these value unmodified
        return s;
    }


    /**
     * Globalizes a step name, keeping any numeric suffix unchanged.
     *
     * @param stepName the unglobalized step name
     * @param i18n used to localize the step name
     * @return the step name in the requests locale.
     **/
    final String getGlobalizedStepName(String stepName, Localizer i18n) {
        try {
            String[] splits = splitStepName(stepName);
            if (splits != null) {
                // Only the text part is localized, and the numeric suffix is appended unchanged.
                // For example "Approve 2" becomes the message for "MSG_STEP_NAME_APPROVE_"
                // followed by "2", because the trailing space is kept as an underscore.
                return new StringBuffer
                (createGlobalizedMessage(splits[0],"MSG_STEP_NAME_",i18n))
                    .append(splits[1]).toString();
            } else {
                return createGlobalizedMessage(stepName,"MSG_STEP_NAME_",i18n);
            }
        } catch (Exception e) {
            return stepName;
        }
    }

  public boolean _isStale() {
      StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
      long lastModWhenBuilt = 0;
      File f = null;
       
            // These are the build-time last-modified stamps of the page and its include. If either
            // resource is reported stale against its stamp, the page counts as stale. The two
            // checks must stay in step with _staticIsStale.
            lastModWhenBuilt = 1181761691419L;
            if (sci.isResourceStale("/policyMgmt/CustomError.jsp",
                lastModWhenBuilt,
                "8.1.3.0",
                "GMT-08:00"))
            {
                return true;
            }
            lastModWhenBuilt = 1181761690482L;
            if (sci.isResourceStale("/I18N.inc",
                lastModWhenBuilt,
                "8.1.3.0",
                "GMT-08:00"))
            {
                return true;
            }
      
      return false;
  }

        public static boolean _staticIsStale(StaleChecker sci) {
            long lastModWhenBuilt = 0;
            File f = null;
        
            // These mirror the checks in _isStale but take the checker as an argument, so
            // staleness can be tested without a servlet instance.
            lastModWhenBuilt = 1181761691419L;
            if (sci.isResourceStale("/policyMgmt/CustomError.jsp",
                lastModWhenBuilt,
                "8.1.3.0",
                "GMT-08:00"))
            {
                return true;
            }
            lastModWhenBuilt = 1181761690482L;
            if (sci.isResourceStale("/I18N.inc",
                lastModWhenBuilt,
                "8.1.3.0",
                "GMT-08:00"))
            {
                return true;
            }
            
            return false;
        }

	private static boolean encodedBytesOk = true; 

	private static final String originalEncoding = "UTF-8";

	private static void writeText(ServletResponse rsp, JspWriter out, String str, byte[] encodedStr) throws IOException {
		
		// The prebuilt bytes are valid only while the response still uses the UTF-8 encoding they
		// were built with. If anything sets another charset, the text is re-encoded through
		// out.print instead. The cast assumes the container supplies a ByteWriter as the page
		// writer.
		if (encodedBytesOk && !hasEncodingChanged(rsp))
		{
			((ByteWriter) out).write(encodedStr, str);
			return;
		}

		out.print(str); 
	}
	
	private static boolean hasEncodingChanged(ServletResponse rsp){
		// A null encoding counts as changed, so output falls back to out.print.
		if ( originalEncoding.equals(rsp.getCharacterEncoding()) )
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Runs during static initialization, once for each block constant below. If UTF-8 encoding is
	 * ever unavailable, the flag is cleared for the class's lifetime and this returns null, so
	 * every later write takes the out.print path instead of the null byte array.
	 */
	private static byte[] toBytes(String str) {
		
		try{
			return str.getBytes(originalEncoding);
		} catch (UnsupportedEncodingException uee){
			encodedBytesOk = false;
		}
		return null;
	} 
	private final static String block0 = "\r\n\r\n<html>\r\n<head>\r\n\r\n\r\n";
	private final static byte[] block0Bytes = toBytes(block0);
	private final static String block1 = "\r\n";
	private final static byte[] block1Bytes = toBytes(block1);
	private final static String block2 = "\r\n";
	private final static byte[] block2Bytes = toBytes(block2);
	private final static String block3 = "\r\n";
	private final static byte[] block3Bytes = toBytes(block3);
	private final static String block4 = "\r\n";
	private final static byte[] block4Bytes = toBytes(block4);
	private final static String block5 = "\r\n";
	private final static byte[] block5Bytes = toBytes(block5);
	private final static String block6 = "\r\n";
	private final static byte[] block6Bytes = toBytes(block6);
	private final static String block7 = "\r\n";
	private final static byte[] block7Bytes = toBytes(block7);
	private final static String block8 = "\r\n";
	private final static byte[] block8Bytes = toBytes(block8);
	private final static String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private final static byte[] block9Bytes = toBytes(block9);
	private final static String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private final static byte[] block10Bytes = toBytes(block10);
	private final static String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private final static byte[] block11Bytes = toBytes(block11);
	private final static String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private final static byte[] block12Bytes = toBytes(block12);
	private final static String block13 = "\r\n\r\n";
	private final static byte[] block13Bytes = toBytes(block13);
	private final static String block14 = "\r\n\r\n";
	private final static byte[] block14Bytes = toBytes(block14);
	private final static String block15 = "\r\n\r\n\r\n\r\n";
	private final static byte[] block15Bytes = toBytes(block15);
	private final static String block16 = "\r\n<title>";
	private final static byte[] block16Bytes = toBytes(block16);
	private final static String block17 = "</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
	private final static byte[] block17Bytes = toBytes(block17);
	private final static String block18 = "</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n\t\t";
	private final static byte[] block18Bytes = toBytes(block18);
	private final static String block19 = "\r\n\t\t</td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <ul>\r\n\t      ";
	private final static byte[] block19Bytes = toBytes(block19);
	private final static String block20 = "\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                  <li>";
	private final static byte[] block20Bytes = toBytes(block20);
	private final static String block21 = "</li>\r\n                </td>\r\n              </tr>\r\n\t      ";
	private final static byte[] block21Bytes = toBytes(block21);
	private final static String block22 = "\r\n              </ul>\r\n            </table>\r\n            <!--End Table for Subtitle-->\r\n            <!--Begin Table for Version Compatibility-->\r\n            <!--End Table for Version Compatibility-->\r\n            <!--Begin Table for save-cancel buttons-->\r\n            <br/>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n\t\t";
	private final static byte[] block22Bytes = toBytes(block22);
	private final static String block23 = "\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--Begin Table for save-cancel buttons-->\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n";
	private final static byte[] block23Bytes = toBytes(block23);

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
       throws IOException, ServletException {
         ServletConfig config = getServletConfig();
         ServletContext application = config.getServletContext();
         Tag activeTag = null;
         Object page = this;
         // Requests a session-backed page context with an 8192-byte buffer and autoflush. The
         // buffer is what lets the content type and request encoding below still be set after some
         // template text has been written.
         PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
         response.setHeader("Content-Type", "text/html; charset=UTF-8");

         JspWriter out = pageContext.getOut();
         JspWriter originalOut = out;
         HttpSession session = request.getSession(true);

         try {
            response.setContentType("text/html;  charset=" + "UTF-8");

writeText(response, out,block0, block0Bytes);

writeText(response, out,block1, block1Bytes);

writeText(response, out,block2, block2Bytes);

writeText(response, out,block3, block3Bytes);

writeText(response, out,block4, block4Bytes);

writeText(response, out,block5, block5Bytes);

writeText(response, out,block6, block6Bytes);

writeText(response, out,block7, block7Bytes);

writeText(response, out,block8, block8Bytes);
 
			Localizer I18NM = ServletHelper.getLocalizerInstance(request);

 writeText(response, out,block9, block9Bytes);
// Each link is prefixed with the context path, so the resolved resource paths must be
// context-relative and start with "/".
out.print(request.getContextPath()+ rewriteURL("/styles/ccore_am.css",request,application));
 writeText(response, out,block10, block10Bytes);
out.print(request.getContextPath()+ getMsgCatalogURL("/js/messageCatalog.js",request,application));
 writeText(response, out,block11, block11Bytes);
out.print(request.getContextPath()+ "/js/I18NFunctions.js");
 writeText(response, out,block12, block12Bytes);

writeText(response, out,block13, block13Bytes);
// The parameters are read after this call, so it decides how header, action, message and status
// get decoded. Moving it below the first getParameter call would make it have no effect on those
// reads.
request.setCharacterEncoding("UTF-8");
 
 writeText(response, out,block14, block14Bytes);


 writeText(response, out,block15, block15Bytes);

            String header = null;
            String action = null;
            String status = null;
            String messages[] = null;
            header = request.getParameter("header");
            action = request.getParameter("action");
            if (header == null) header = "";
            if (action == null) action = "";
            messages = request.getParameterValues("message");
	    // If no message parameter is present, this falls back to a one-shot message left in the
	    // session. It is removed once read, so a reload shows nothing. If neither source has a
	    // message, a single empty string is used, so the list below always gets at least one item.
	    if(messages == null || messages.length == 0)
	    {
	    	String messageErr = (String)session.getAttribute("message");
		if(messageErr == null)
		{
			messageErr = "";
		}
		session.removeAttribute("message");
		messages = new String[1];
		messages[0] = messageErr;
	    }
            status = request.getParameter("status");
            if (status == null) status = "";


 writeText(response, out,block16, block16Bytes);

out.print(I18NM.getMessage("MSG_ERROR"));
 writeText(response, out,block17, block17Bytes);
// header, action and status were set to empty strings above when their parameters are missing,
// so a missing parameter prints as empty text.
out.print(header.replaceAll("<","&lt;").replaceAll(">","&gt;"));
 writeText(response, out,block18, block18Bytes);
out.print(action.replaceAll("<","&lt;").replaceAll(">","&gt;"));
 writeText(response, out,block19, block19Bytes);

                if (messages != null){
                    for (int i = 0; i < messages.length; i++) {

 writeText(response, out,block20, block20Bytes);
// Only angle brackets are escaped, so markup tags are not rendered. Quotes and ampersands are
// written as they are. A null entry in the list fails at this line.
out.print(messages[i].replaceAll("<","&lt;").replaceAll(">","&gt;"));
 writeText(response, out,block21, block21Bytes);

                    }
                }

 writeText(response, out,block22, block22Bytes);
out.print(status.replaceAll("<","&lt;").replaceAll(">","&gt;"));
 writeText(response, out,block23, block23Bytes);

         } catch (Throwable ee) {
               /*
                  Pop out of any nested body tags.
               */
               for (; (out != null)&&(out != originalOut); out = pageContext.popBody()) {
               }
               ((PageContextImpl) pageContext).handlePageException(ee);
		}
	}

}
