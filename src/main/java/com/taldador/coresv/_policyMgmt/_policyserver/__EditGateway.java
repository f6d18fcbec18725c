/*
 * Serves a page for editing one gateway agent's name and management URL. Each request first checks
 * or sets up the user's login state. It then either saves the posted values, cancels, or loads the
 * agent and renders an HTML form. Fixed markup is held in static string constants, each with a
 * UTF-8 byte copy, and _jspService writes them in order, printing localized messages and escaped
 * agent values between them. A session-scoped AgentBean carries the agent from the display request
 * to the following Save request, which must post the same agent id. Helpers pick locale-specific
 * stylesheet and message catalog paths and turn message keys into localized text.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;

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
 * Extends the container's JSP base class. _jspService handles each request, while the
 * StaleIndicator methods report whether the page resource or either of the two .inc resources it
 * checks has changed.
 */
public final class __EditGateway extends JspBase implements StaleIndicator  {

    /**
     * Formats both date and time with the given style constant in the Localizer's locale; the
     * OraSimpleDateFormat factory picks the pattern, so output differs by locale.
     */
    String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
   	    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
      	return dateFormat.format(date);  
    }
    
    /**
     * Fills {0}, {1} and further placeholders from arguments in order. A null globalizedMsg fails
     * on the first replaceAll. The callers here pass text returned by I18NM.getMessage.
     */
    public String format(String globalizedMsg, Object[] arguments) {
        // MessageFormat treats a single quote as a quoting character, so apostrophes are swapped
        // for "&apos;" before formatting and restored afterwards; "It's {0}" with "X" yields "It's
        // X". Any "&apos;" already in the pattern or arguments also comes back as "'".
        globalizedMsg  = globalizedMsg.replaceAll("'", "&apos;");
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage ;
    }

    /**
       * Escapes text for use inside an HTML attribute value
       */
    static String escapeHtml(String text) {
        // Builds the result one character at a time, replacing the five characters that can end an
        // attribute or start a tag; for example a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. A null
        // text throws NullPointerException, and the callers pass String.valueOf results, which are
        // never null.
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
    
    /**
     * Looks for a locale folder beside the resource that the servlet context can open, trying the
     * full locale, then language_country, then language alone, and otherwise returns url. For
     * /styles/ccore_am.css and locale fr_CA it tries /styles/fr_CA/ccore_am.css twice, then
     * /styles/fr/ccore_am.css.
     */
    String rewriteURL(String url , HttpServletRequest request, ServletContext ctxt) {
        try{
          Locale locale = request.getLocale(); 
          File file = new File(url) ;
          String name = file.getName(); 
          // A url with no parent directory makes getParentFile return null; the resulting
          // exception is swallowed below and url is returned unchanged.
          String path = file.getParentFile().getPath() ;   
        
          // The backslash replacement keeps the path in resource form where File uses a backslash
          // as its separator, since getPath then returns \styles for /styles.
          String fullLocalePath =   new String( new StringBuffer().append(path).append("/"+ locale.toString() + "/").append(name).toString() ).replace('\\', '/'); 
        
          // getResourceAsStream returns null for a resource that does not exist, so only its null
          // check is used here, as an existence test.
          if (ctxt.getResourceAsStream(fullLocalePath) != null) {
             return fullLocalePath ;
          }
          else {   
             // Differs from the full-locale path only when the locale has a variant, as in
             // en_US_POSIX; for a language-only locale such as fr it names the folder fr_.
             String languageCountryPath =   new String ( new StringBuffer().append(path).append("/" +  locale.getLanguage() + "_" + locale.getCountry() + "/").append(name).toString()).replace('\\', '/');  
             if (ctxt.getResourceAsStream(languageCountryPath) != null) {
                   return languageCountryPath ; 
             }
             else {
                 String languagePath =   new String ( new StringBuffer().append(path).append("/" +  locale.getLanguage() + "/").append(name).toString()).replace('\\', '/');  
                 if (ctxt.getResourceAsStream(languagePath) != null) {
                   return  languagePath ;
                 }
            } 
         }
         // Reached when none of the three candidates exists, so the unlocalized path is used.
         return url; 
      } 
      catch(Exception ex) {}
      return url; 
    }
    
    /**
     * Works like rewriteURL but puts the locale into the file name before the extension instead of
     * into a folder. For /js/messageCatalog.js and fr_CA it tries /js/messageCatalog_fr_CA.js
     * twice, then /js/messageCatalog_fr.js, and otherwise returns url.
     */
    String getMsgCatalogURL(String url , HttpServletRequest request, ServletContext ctxt) {
        try{

          Locale locale = request.getLocale(); 
          File file = new File(url) ;
          String name = file.getName(); 
          String path = file.getParentFile().getPath() ; 
          // A name without a dot gives lastIndexOf -1, so substring throws and the catch returns
          // url unchanged.
          String nameWithoutExtension = name.substring(0,name.lastIndexOf('.')) ; 
          String extension = name.substring(name.lastIndexOf('.')+1, name.length()) ; 
          String fullLocalePath =   new String( new StringBuffer().append(path)
                                              .append("/")
                                              .append(nameWithoutExtension)
                                              .append("_")
                                              .append(locale.toString())
                                              .append(".")
                                              .append(extension).toString()
                                              ).replace('\\', '/') ; 
        
          if (ctxt.getResourceAsStream(fullLocalePath) != null) {
              return fullLocalePath ;
          }
          else 
          {   
            String languageCountryPath =   new String ( new StringBuffer().append(path)
                                                       .append("/")
                                                       .append(nameWithoutExtension)
                                                       .append("_")
                                                       .append(locale.getLanguage())
                                                       .append("_")
                                                       .append(locale.getCountry())
                                                       .append(".")
                                                       .append(extension).toString()
                                                       ).replace('\\', '/');  
            if (ctxt.getResourceAsStream(languageCountryPath) != null) 
            {
                return languageCountryPath  ;
            }
            else 
            {
                 String languagePath =   new String ( new StringBuffer()
                                                     .append(path)
                                                     .append("/")
                                                     .append(nameWithoutExtension)
                                                     .append("_")
                                                     .append(locale.getLanguage())
                                                     .append(".")
                                                     .append(extension).toString()
                                                     ).replace('\\', '/');  
                 if (ctxt.getResourceAsStream(languagePath) != null) {
                       return languagePath  ;
                 }
              } 

        }
      return url;   
      }
      catch(Exception ex) {}
       return url ; 
    } 

    /**
       * Renders a message injecting it with common prefix and internal formatting rules 
       */
    final String createGlobalizedMessage(String message, Localizer localizer) {
        // Uses the MSG_ prefix, so the message Start Step is looked up under the key
        // MSG_START_STEP.
        return createGlobalizedMessage(message, "MSG_", localizer);
    }

    /**
       * Renders a message injecting it with given prefix and internal formatting rules 
       */
    final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
        try {
            // Spaces become underscores and the rest is upper-cased, so step one and Step_One map
            // to the same key. If building the key or the lookup throws, the message text itself
            // is returned.
            String key = (new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase())).toString();
            return localizer.getMessage(key);
        } catch(Exception e) {
            return message;
        }
    }

    /**
       * Splits step names in to a string and a number - 2 element array 
       */
    final String [] splitStepName(String name) {
        // Scans back from the last character. A name that does not end in a digit returns null,
        // and an empty name throws on charAt(-1).
        int index = name.length() - 1;
        if(!Character.isDigit(name.charAt(index)))
            return null;
        // Stops at the last non-digit: for Step12 the index goes 5, 4, 3 and stops at p, giving
        // Step and 12.
        for(; Character.isDigit(name.charAt(index)) && index >= 0; index--);
        String split[] = new String[2];
        split[0] = name.substring(0, index + 1);         
        split[1] = name.substring(index + 1);
        return split;    
    }

    /**
       * Createas a localized name of a step with a number assumption  
       */
    final String getGlobalizedStepName(String message, Localizer localizer) {
        try {
            // A name with a numeric suffix is localized without the number, and the number is
            // appended again: Step12 looks up MSG_STEP_NAME_STEP and adds 12. Other names are
            // looked up whole, and any exception returns the name unchanged.
            String split[] = splitStepName(message);
            if(split != null)
                return (new StringBuffer()).append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer)).append(split[1]).toString();
            else
                return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
       } catch(Exception e) {
            return message;
        }
    }

	/**
	 * Returns true as soon as one of the three resources reports stale against the values recorded
	 * here, so the later checks are skipped.
	 */
	public  boolean _isStale() {
		// The cast needs the servlet context to implement StaleChecker; otherwise a
		// ClassCastException is thrown.
		StaleChecker sci = (StaleChecker)this.getServletConfig().getServletContext();
File f = null;
long lastModWhenBuilt = 0;
		if ( sci.isResourceStale("/policyMgmt/policyserver/EditGateway.jsp", 1181761691528L, "8.1.3.0", "GMT-08:00") == true)
			return true;
		if ( sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00") == true)
			return true;
		if ( sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00") == true)
			return true;
		return false;
	}

	/**
	 * Runs the same three checks as _isStale with the StaleChecker passed in, so it needs no
	 * instance of the class.
	 */
	public static boolean _staticIsStale(StaleChecker sci) {
File f = null;
long lastModWhenBuilt = 0;
		if ( sci.isResourceStale("/policyMgmt/policyserver/EditGateway.jsp", 1181761691528L, "8.1.3.0", "GMT-08:00") == true)
			return true;
		if ( sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00") == true)
			return true;
		if ( sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00") == true)
			return true;
		return false;
	}



/**
 * Writes one fixed block of markup. The pre-encoded bytes are used only while every block encoded
 * without error and the response still uses UTF-8; otherwise the text is printed and the writer
 * encodes it. The ByteWriter cast assumes the page writer supports byte output.
 */
private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
    if (encodedBytesOk && !hasEncodingChanged(rsp))
	((ByteWriter)out).write(blockBytes, block);
    else
	out.print(block);
}

private static boolean hasEncodingChanged(ServletResponse rsp) {
    // Uses an exact, case-sensitive comparison. A response encoding of utf-8, or a null encoding,
    // counts as changed and sends writeText down the text path.
    if (originalEncoding.equals(rsp.getCharacterEncoding()))
	return false;
    return true;
}

// The following are the strings being written back to the client
private static boolean encodedBytesOk = true;
/**
 * Must name the same charset that getBytes uses, because the byte copies are valid only for this
 * encoding.
 */
private static final String originalEncoding = "UTF-8";

/**
 * Encodes one block as UTF-8. UTF-8 is a charset every Java platform must support, so the catch is
 * a fallback. It sets encodedBytesOk to false for all later writes and leaves this block's bytes
 * null.
 */
private static byte[] getBytes(String block) {
    byte[] result;
    try {
	result = block.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException use) {
	encodedBytesOk = false;
	result = null;
    }
    return result;
}
/**
 * Blocks are written in numeric order. Static initializers run in textual order, so encodedBytesOk
 * and originalEncoding are set before any getBytes call here, and a failure flag set by getBytes
 * is not reset afterwards.
 */
private static final String  block0     = "<!-- Changed due to build errors-->\r\n<!--  modified : Anand for i18n changes 6/6/2005-->\r\n\r\n<html>\r\n<head>\r\n\r\n";
private static final byte[]  block0Bytes = getBytes(block0);
private static final String  block1     = "\r\n"
;
private static final byte[]  block1Bytes = getBytes(block1);
private static final String  block2     = "\r\n"
;
private static final byte[]  block2Bytes = getBytes(block2);
private static final String  block3     = "\r\n"
;
private static final byte[]  block3Bytes = getBytes(block3);
private static final String  block4     = "\r\n"
;
private static final byte[]  block4Bytes = getBytes(block4);
private static final String  block5     = "\r\n"
;
private static final byte[]  block5Bytes = getBytes(block5);
private static final String  block6     = "\r\n"
;
private static final byte[]  block6Bytes = getBytes(block6);
private static final String  block7     = "\r\n"
;
private static final byte[]  block7Bytes = getBytes(block7);
private static final String  block8     = "\r\n"
;
private static final byte[]  block8Bytes = getBytes(block8);
private static final String  block9     = "\r\n"
;
private static final byte[]  block9Bytes = getBytes(block9);
private static final String  block10    = "\r\n"
;
private static final byte[]  block10Bytes = getBytes(block10);
private static final String  block11    = "\r\n"
;
private static final byte[]  block11Bytes = getBytes(block11);
/**
 * Ends inside the href attribute; the stylesheet path printed next is closed by the quote that
 * opens block13.
 */
private static final String  block12    = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
private static final byte[]  block12Bytes = getBytes(block12);
/**
 * This block and the next each close the src attribute of one script tag and open another, leaving
 * room for the message catalog path and the script path printed between them.
 */
private static final String  block13    = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
private static final byte[]  block13Bytes = getBytes(block13);
private static final String  block14    = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
private static final byte[]  block14Bytes = getBytes(block14);
private static final String  block15    = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
private static final byte[]  block15Bytes = getBytes(block15);
private static final String  block16    = "\r\n\r\n"
;
private static final byte[]  block16Bytes = getBytes(block16);
private static final String  block17    = "\r\n\r\n"
;
private static final byte[]  block17Bytes = getBytes(block17);
private static final String  block18    = "\r\n"
;
private static final byte[]  block18Bytes = getBytes(block18);
private static final String  block19    = "\r\n"
;
private static final byte[]  block19Bytes = getBytes(block19);
private static final String  block20    = "\r\n"
;
private static final byte[]  block20Bytes = getBytes(block20);
private static final String  block21    = "\r\n"
;
private static final byte[]  block21Bytes = getBytes(block21);
private static final String  block22    = "\r\n"
;
private static final byte[]  block22Bytes = getBytes(block22);
private static final String  block23    = "\r\n"
;
private static final byte[]  block23Bytes = getBytes(block23);
private static final String  block24    = "\r\n"
;
private static final byte[]  block24Bytes = getBytes(block24);
private static final String  block25    = "\r\n"
;
private static final byte[]  block25Bytes = getBytes(block25);
private static final String  block26    = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../../js/I18NFunction.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
private static final byte[]  block26Bytes = getBytes(block26);
private static final String  block27    = "\r\n"
;
private static final byte[]  block27Bytes = getBytes(block27);
private static final String  block28    = "\r\n\r\n"
;
private static final byte[]  block28Bytes = getBytes(block28);
private static final String  block29    = "\r\n\r\n<title>";
private static final byte[]  block29Bytes = getBytes(block29);
/**
 * Ends after agentId= inside the form action, so the escaped agent id printed next comes back on
 * the Save request as the agentId parameter.
 */
private static final String  block30    = "</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n\t  <form action=\"EditGateway.jsp?agentId=";
private static final byte[]  block30Bytes = getBytes(block30);
private static final String  block31    = "\" method=\"POST\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
private static final byte[]  block31Bytes = getBytes(block31);
/**
 * Ends inside a JavaScript string literal. The context path printed next is followed by the help
 * page path at the start of block33.
 */
private static final String  block32    = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
private static final byte[]  block32Bytes = getBytes(block32);
private static final String  block33    = "/help/PMHelp.jsp?cid=EditGateway',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ";
private static final byte[]  block33Bytes = getBytes(block33);
private static final String  block34    = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                  ";
private static final byte[]  block34Bytes = getBytes(block34);
private static final String  block35    = "\r\n                </td>\r\n              </tr>\r\n            </table>\r\n\t    <!--Begin table for agent information-->\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\" colspan=\"2\">";
private static final byte[]  block35Bytes = getBytes(block35);
private static final String  block36    = "</td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"24\" width=\"40%\" class=\"text_small_333333_bold\">";
private static final byte[]  block36Bytes = getBytes(block36);
/**
 * Ends inside the value attribute of the input named name, which arrives as the name parameter on
 * Save.
 */
private static final String  block37    = "</td>\r\n\t\t<td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"name\" value=\"";
private static final byte[]  block37Bytes = getBytes(block37);
private static final String  block38    = "\" size=\"30\">\r\n                </td>\r\n              </tr>\r\n              <tr class=\"table_row\">\r\n                <td height=\"24\" class=\"text_small_333333_bold\"><span class=\"text_small_333333_bold\"> ";
private static final byte[]  block38Bytes = getBytes(block38);
private static final String  block39    = "</span></td>\r\n                <td class=\"text_small_black\">";
private static final byte[]  block39Bytes = getBytes(block39);
private static final String  block40    = "</td>\r\n\t\t\r\n              </tr>\r\n\t      \r\n              <tr>\r\n                <td height=\"24\" width=\"40%\" class=\"text_small_333333_bold\">";
private static final byte[]  block40Bytes = getBytes(block40);
private static final String  block41    = "</td>\r\n\t\t<td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"managementUrl\" value=\"";
private static final byte[]  block41Bytes = getBytes(block41);
/**
 * Holds the hidden jspAction field and opens the Save button's value. The button's onclick sets
 * jspAction, and its checkAscii result decides whether the form is submitted, since a false return
 * from onclick cancels submission.
 */
private static final String  block42    = "\" size=\"55\">\r\n                </td>\r\n              </tr>\r\n\t   \r\n            </table>\r\n\t    <!--End 1st table for agent information-->\r\n\t<br/>\r\n\t<!-- Begin table for save and cancel buttons -->\r\n         <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n         <input type=\"hidden\" name=\"jspAction\" >\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"jspActionBtn\" value=\"";
private static final byte[]  block42Bytes = getBytes(block42);
/**
 * Both buttons are named jspActionBtn. The server reads only jspAction, which their onclick
 * handlers fill in.
 */
private static final String  block43    = "\" onclick=\"this.form.jspAction.value=Save;return checkAscii(this.form.managementUrl.value)\">\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"jspActionBtn\" value=\"";
private static final byte[]  block43Bytes = getBytes(block43);
private static final String  block44    = "\" onclick=\"this.form.jspAction.value=Cancel\"/>\r\n                </td>\r\n\t      </tr>\r\n         </table>\r\n\t<!-- End table for save and cancel buttons -->\r\n         <br/>\r\n\t </form>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n";
private static final byte[]  block44Bytes = getBytes(block44);

   public void _jspService(HttpServletRequest request, HttpServletResponse response) 
          throws IOException, ServletException {
      ServletConfig config = getServletConfig();
      ServletContext application = config.getServletContext();
      Tag _activeTag = null;
      Object page = this;
    // Requests a session, an 8192-character buffer and auto-flush. The buffer lets the Save and
    // Cancel redirects happen after head markup has already been written, because that markup is
    // far shorter than the buffer and is not yet sent.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
      null, true, 8192, true);
// The UTF-8 charset is set before any output, so hasEncodingChanged sees it from the first block
// on.
response.setHeader("Content-Type", "text/html; charset=UTF-8");
      JspWriter out = pageContext.getOut();
      JspWriter oldOut = out;
      // getSession(true) creates a session when none exists, so session is never null below.
      HttpSession session = request.getSession(true);
      try {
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
	writeText(response, out, block9, block9Bytes);
	writeText(response, out, block10, block10Bytes);
	writeText(response, out, block11, block11Bytes);
  // This localizer serves every message lookup, encodeURL call and format pattern for the rest of
  // the request.
  Localizer I18NM =  ServletHelper.getLocalizerInstance(request);
	writeText(response, out, block12, block12Bytes);
// Both resource paths begin with a slash, so appending them to the context path gives an absolute
// link to the stylesheet and, below, to the message catalog.
out.print(   request.getContextPath()+rewriteURL("/styles/ccore_am.css",request,application));
	writeText(response, out, block13, block13Bytes);
out.print(  request.getContextPath()+getMsgCatalogURL("/js/messageCatalog.js",request,application));
	writeText(response, out, block14, block14Bytes);
out.print(  request.getContextPath()+"/js/I18NFunctions.js");
	writeText(response, out, block15, block15Bytes);
	writeText(response, out, block16, block16Bytes);
	// The servlet API applies a request encoding only before the first parameter is read. The
	// first getParameter call in this method comes later, when the action is read.
	request.setCharacterEncoding("UTF-8");
	writeText(response, out, block17, block17Bytes);
	writeText(response, out, block18, block18Bytes);
	writeText(response, out, block19, block19Bytes);
	writeText(response, out, block20, block20Bytes);
	writeText(response, out, block21, block21Bytes);
	writeText(response, out, block22, block22Bytes);
	writeText(response, out, block23, block23Bytes);
// A second lookup made while holding the session lock lets only one of several concurrent requests
// in the same session create and store the SessionUser; the others reuse it.
SessionUser sessionUser = (SessionUser)session.getAttribute("sessionUser");
if (sessionUser == null) {
    synchronized (session) {
	sessionUser = (SessionUser)session.getAttribute("sessionUser");
	if (sessionUser == null) {
	    sessionUser = new SessionUser();
	    session.setAttribute("sessionUser", sessionUser);
	}
    }
}
	writeText(response, out, block24, block24Bytes);
ILogger logger = LogManager.getLogger("com.taldador.JSPErrors");
String sUser =  sessionUser.getUserId();
// Both settings are read on every request. A timeout that is not an integer makes parseInt throw,
// which reaches the catch at the end of the method.
boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
String authToken =  (String)session.getAttribute("token");
int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
// With SSO on, a request with no principal or without the owsm_admin role is refused before any
// session state is changed.
if ( useSSO && (request.getUserPrincipal() == null || request.isUserInRole("owsm_admin") != true) ) {
    logger.log(Level.INFO,"User not in role");
    throw new ServletException("No user is logged. Bad JSSO Configuration");
} else if (sUser != null && !sUser.equals("")) {
    // Without SSO, a session with a stored user id passes with no further checks.
    if (useSSO) {
	if (authToken == null) { // no token -> create session
	    authToken = LoginBean.createSSOSession();
	    if (authToken == null) {
		logger.log(Level.INFO,"error creating sso session");
		throw new ServletException("Error creating SSO session");
	    }
	    session.setAttribute("token",authToken);
	    // The setting is in minutes but the session interval is in seconds, so a configured 30
	    // gives 1800.
	    session.setMaxInactiveInterval(timeoutMin*60);		
	}
	// If the container's remote user differs from the stored user id, the SessionUser is cleared
	// and rebound to the remote user and to an access session for the existing token.
	if (!sUser.equals(request.getRemoteUser())) {
	    logger.log(Level.INFO,"sso user different from session user, auth token available");
	    sessionUser.reset();
	    AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
	    sessionUser.setUserId(request.getRemoteUser());
	    sessionUser.setAccessSession(as);
	}
    }
}
else if (useSSO) { // no session user yet - create SSO session
    // With no user yet under SSO, a new token is created and stored. The SessionUser is then reset
    // and bound in the same way as in the mismatch case above.
    authToken = LoginBean.createSSOSession();
    if (authToken == null) {
	logger.log(Level.INFO,"Error in SSO creation");
	throw new ServletException("Error creating SSO session");
    }
    logger.log(Level.INFO,"New user session");
    session.setAttribute("token",authToken);
    session.setMaxInactiveInterval(timeoutMin*60);
    sessionUser.reset();
    AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
    sessionUser.setUserId(request.getRemoteUser());
    sessionUser.setAccessSession(as);    
} else { // no SSO, but auth Token not present.
    // Without SSO and without a stored user, a missing token ends the request with
    // SessionTimeoutException; when a token exists the page continues.
    if (authToken == null) {
	throw new SessionTimeoutException();
    }
}
	writeText(response, out, block25, block25Bytes);
	writeText(response, out, block26, block26Bytes);
// LoggerBean is never created here. It must already be an application attribute; when it is
// absent, the InstantiationException thrown ends the page through the final catch.
ILogger loggerBean = (ILogger)application.getAttribute("LoggerBean");
if (loggerBean == null) {
    synchronized (application) {
	loggerBean = (ILogger)application.getAttribute("LoggerBean");
	if (loggerBean == null) {
	    throw new InstantiationException("Could instantiate bean 'LoggerBean', neither 'class' nor 'beanName' were specified");
	}
    }
}
	writeText(response, out, block27, block27Bytes);
// The AgentBean is kept per session: the display request loads it, and the following Save request
// updates that same object, so Save compares ids before writing.
AgentBean agentBean = (AgentBean)session.getAttribute("agentBean");
if (agentBean == null) {
    synchronized (session) {
	agentBean = (AgentBean)session.getAttribute("agentBean");
	if (agentBean == null) {
	    agentBean = new AgentBean();
	    session.setAttribute("agentBean", agentBean);
	}
    }
}
	writeText(response, out, block28, block28Bytes);

    // determine the action
    String action = request.getParameter("jspAction");
    // jspAction holds Save or Cancel when a form button was used; any other value falls through to
    // loading and showing the agent.
    if (action.equals("Save")) {
        // check if the agent id submitted is consistent with page
        String id=request.getParameter("agentId");
        // The bean holds whichever agent this session loaded last. If another page in the same
        // session loaded a different agent, the posted id differs and the save is refused with a
        // localized message, leaving that agent untouched.
        if (!agentBean.getId().equals(id)) {
            throw new Exception(I18NM.getMessage("EXPN_GATEWAY_ID_DOES_NOT_MATCH"));
        }
        // The trimmed values are set on the bean before save, so after a failed save the session
        // bean still holds the edited values.
        agentBean.setName(request.getParameter("name").trim());
        agentBean.setManagementUrl(request.getParameter("managementUrl").trim());
	try{
	    agentBean.save(I18NM);
	}catch(Exception exp){
	    // The failure is logged with its exception and then reported on the shared error page
	    // instead of this form.
	    loggerBean.log(Level.WARNING, "Failed to modify gateway", exp);

	    String messageMsg1 = exp.getMessage();
	    // The text after the last colon and the following character is taken as a message key, so
	    // "Save failed: ERR_X" gives "ERR_X"; a text that is no key is shown as it is.
	    try {
	    messageMsg1 = I18NM.getMessage(messageMsg1.substring(messageMsg1.lastIndexOf(":") + 2));
	    } catch (Exception e) {}

	    // The query values are appended as they are, and I18NM.encodeURL receives the whole URL.
	    // The return stops the method so no form markup follows the redirect.
	    response.sendRedirect(I18NM.encodeURL(request.getContextPath()+
			"/policyMgmt/CustomError.jsp"+
			"?header="+I18NM.getMessage("MSG_GATEWAYS")+
			"&action="+ I18NM.getMessage("MSG_GATWAY_COULD_NOT_BE_MODIFIED_BECAUSE_OF_FOLLOWING_REASON_")+
			"&message="+ messageMsg1+
			"&status="+ I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
	    return;
	}
	// On success, the posted id fills {0} of the localized message through format. The message
	// page receives ListGateways.jsp with jspAction=show as its target.
	response.sendRedirect(
			      I18NM.encodeURL(
					      request.getContextPath()+
					      "/policyMgmt/CustomMessage.jsp"+
					      "?header="+I18NM.getMessage("MSG_GATEWAYS")+
					      "&message="+
					      format(I18NM.getMessage("MSG_NO_COMPONENT_PROPERTIES_TO_EDIT"),new Object[] {id})       
					      +
					      "&target=policyserver/ListGateways.jsp"+
					      "&jspAction=show"
					      )
			      );
                return;
    } else if (action.equals("Cancel")){
       // Cancel leaves the bean unchanged and sends the user to the same message page with the
       // cancelled text.
       response.sendRedirect(I18NM.encodeURL(request.getContextPath()+
				 "/policyMgmt/CustomMessage.jsp"+
				 "?header="+I18NM.getMessage("MSG_GATEWAYS")+
				 "&message="+ I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED")+
				 "&target=policyserver/ListGateways.jsp"+
				 "&jspAction=show"));
       return;
    }

// otherwise load the agent and show it in the table
String agentId = request.getParameter("agentId");
// Loads the agent named by the request into the session bean. This replaces the agent the session
// held before, and the id now stored is the one the next Save must post.
agentBean.load(agentId, I18NM);

	writeText(response, out, block29, block29Bytes);
out.print( I18NM.getMessage("MSG_EDIT_GATEWAY"));
	writeText(response, out, block30, block30Bytes);
// String.valueOf turns a null object into the text null, so escapeHtml always receives a string.
out.print( escapeHtml(String.valueOf(agentBean.getId())));
	writeText(response, out, block31, block31Bytes);
out.print( I18NM.getMessage("MSG_GATEWAYS"));
	writeText(response, out, block32, block32Bytes);
out.print( request.getContextPath());
	writeText(response, out, block33, block33Bytes);
out.print( I18NM.getMessage("MSG_HELP"));
	writeText(response, out, block34, block34Bytes);
// The id is escaped before it fills {0}; the localized pattern itself is printed as it comes from
// the catalog.
out.print( format(I18NM.getMessage("MSG_EDIT_GATEWAY_"),new Object[] {escapeHtml(String.valueOf(agentBean.getId()))}));
	writeText(response, out, block35, block35Bytes);
out.print( I18NM.getMessage("MSG_BASIC_PARAMETERS"));
	writeText(response, out, block36, block36Bytes);
out.print( I18NM.getMessage("LABELS_GATEWAY_NAME_"));
	writeText(response, out, block37, block37Bytes);
// The name, version and management URL come from the bean and are escaped because they land in
// attribute values or table cells.
out.print(  escapeHtml(String.valueOf(agentBean.getName())));
	writeText(response, out, block38, block38Bytes);
out.print(  I18NM.getMessage("LABELS_GATEWAY_VERSION"));
	writeText(response, out, block39, block39Bytes);
out.print( escapeHtml(String.valueOf(agentBean.getVersion())));
	writeText(response, out, block40, block40Bytes);
out.print(  I18NM.getMessage("LABELS_MANAGEMENT_URL_"));
	writeText(response, out, block41, block41Bytes);
out.print( escapeHtml(String.valueOf(agentBean.getManagementUrl())));
	writeText(response, out, block42, block42Bytes);
out.print(  I18NM.getMessage("BTN_SAVE"));
	writeText(response, out, block43, block43Bytes);
out.print(  I18NM.getMessage("BTN_CANCEL"));
	// The last block closes the form, the layout tables, the body and the html element.
	writeText(response, out, block44, block44Bytes);
      } catch (Throwable t) {
          // Pops any nested body writers so that out is the page's own writer again before the
          // error is passed to the page context's handler.
          while (out != null && out != oldOut) {
    out = pageContext.popBody();
          }
          ((PageContextImpl)pageContext).handlePageException(t);
      }
   }
}
