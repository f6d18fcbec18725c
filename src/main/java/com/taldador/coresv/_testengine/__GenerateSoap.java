/*
 * Renders the page where a user fills in the input parameters of the SOAP operation chosen for the
 * current test, then posts them to SendSoapTest.jsp. _jspService writes fixed markup blocks in
 * order and fills the gaps with localized text from a Localizer and with values from the session's
 * TestEngineBean. Before rendering, it checks the login or SSO state and loads the current
 * TestScriptSendSoap. It then obtains the WSDL, either fetched from its URL or taken from the
 * cached service info, and asks the bean for the operation's parameters. When there are no
 * parameters, the request is forwarded straight to the send page. The helper methods above
 * _jspService build locale-specific resource URLs and message-catalog keys.
 */
package com.taldador.coresv._testengine;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.testengine.data.TestScriptSendSoap;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.testengine.ParamBean;
import com.taldador.webui.uibeans.testengine.TestEngineBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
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
 * Generate Soap Test page
 */

public final class __GenerateSoap extends JspBase implements StaleIndicator {

	    	/**
	    	 * Uses the same style constant for both the date part and the time part, in the locale
	    	 * that the Localizer reports.
	    	 */
	    	String format_DateTime (Date obj, int formatStyle, Localizer _I18NM){
	    		OraDateFormat _localeSDFormat = 
	    			OraSimpleDateFormat.getDateTimeInstance(formatStyle, _I18NM.getLocale());
	    		return _localeSDFormat.format(obj);
	    	}
	    	
			// This method will format the given pattern globalized message with the arguments
			// Since the messages may contain single quotes in the patterns
			// this method replace the single quotes and after formatting that will restore that quotes.
			public String format(String pattern, Object arguments[]) {
				// Single quotes are escape characters to MessageFormat, so a message such as "it's
				// {0}" would lose its quote and leave {0} unfilled; masking them first keeps both.
				// A literal "&apos;" already in the pattern or in an argument also comes out as a
				// plain quote.
				pattern = pattern.replaceAll("\'", "&apos;");
				// Example: pattern "Can't open {0}" with argument "x" is masked to "Can&apos;t
				// open {0}", formatted to "Can&apos;t open x", then restored to "Can't open x".
				String toreturn   = MessageFormat.format(pattern, arguments);
				toreturn = toreturn.replaceAll("&apos;","\'" );
				return toreturn;
			} 	

			// Encodes the given text for output inside HTML content or attribute values.
			private static String escapeHtml(String text) {
				// A null input returns null, and a JspWriter prints a null String as the text
				// "null".
				if (text == null) {
					return null;
				}
				// The buffer starts at the input length and grows as entities lengthen the output.
				StringBuffer sb = new StringBuffer(text.length());
				for (int i = 0; i < text.length(); i++) {
					char c = text.charAt(i);
					switch (c) {
						// The ampersand must be replaced first in effect; because each character
						// is handled once, an existing "&lt;" becomes "&amp;lt;" rather than being
						// passed through.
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
	    				    	
	// Method to return rewritten urls, according to Locale.
	//  for e.g. string url = /jsp/test.jsp and locale = en_US then
	//  this method will check if file /jsp/en_US/test.jsp exists.
	//  if it exists then it will return /jsp/en_US/test.jsp
	//  else it will check /jsp/<language>_<country>/test.jsp and then /jsp/en/test.jsp
	// finally if none of them exists, will return default file /jsp/test.jsp
	        String rewriteURL(String url, HttpServletRequest req, ServletContext context){
	            try{
		        // Resources are looked up through the ServletContext, not the file system, so File
		        // is used here only to split the path into directory and name.
		        Locale loc        = req.getLocale();
		        File f            = new File(url);
		        String filename   = f.getName();
		        String parent_dir = f.getParentFile().getPath();
		        // The backslash replace normalizes File's platform separator; on Windows the
		        // parent of "/styles/x.css" comes back as "\styles". Example: locale en_US gives
		        // "/styles/en_US/ccore_am.css".
		        String pathName = new String( parent_dir + "/" + loc.toString() + "/" + filename ).replace('\\','/');
		        InputStream is = context.getResourceAsStream(pathName);
		        InputStream is2 = null ;
		        if(is != null){
		    	    return pathName;
		        }else{
		            // This differs from the first try only when the locale has a variant; a
		            // ja_JP_JP locale first tries "ja_JP_JP" and then "ja_JP". A locale with no
		            // country yields "en_" here.
		            pathName = new String( parent_dir + "/" + loc.getLanguage() + "_" + loc.getCountry() + "/" +  filename).replace('\\','/');
		            is2 = context.getResourceAsStream(pathName);
		            if(is2 != null){
		    	        return pathName;
		            }
		            pathName = new String( parent_dir + "/" + loc.getLanguage() + "/" +  filename).replace('\\','/');
		            is2 = context.getResourceAsStream(pathName);
		          
		            if(is2 == null){        // no localized version, fall back to the given url
			        return url;
		            }else{
		    	        return pathName ;
		            }
		        }      
		    } catch(Exception e){
			// Any exception also falls back to the given url, for example when it has no parent
			// directory and getParentFile returns null.
			return url;
	        }
        }
        
       // Returns the language specific file name for the Message Catalog.
       // for e.g. string url = /js/test.js and locale = en_US then
       // this method will check if file /js/test_en_US.js exists.
       // if it exists then it will return /js/test_en_US.js
       // else it will check /js/test_<language>_<country>.js and then /js/test_en.js
       // finally if none of them exists, will return default file /js/test.js
       String getMsgCatalogURL(String url, HttpServletRequest req, ServletContext context){
       	try{
       		Locale loc        = req.getLocale();
           	File f            = new File(url);
               	String filename   = f.getName();
			String parent_dir = f.getParentFile().getPath();
		    	// Example: "/js/messageCatalog.js" with locale en_US gives name "messageCatalog"
		    	// and extension "js", so the first try is "/js/messageCatalog_en_US.js", then
		    	// "_en_US" again (which differs only with a variant), then
		    	// "/js/messageCatalog_en.js".
		    	String name_str = filename.substring(0,filename.lastIndexOf('.'));
			String ext_str = filename.substring(filename.lastIndexOf('.')+1, filename.length());
			String pathName = new String( parent_dir + "/" +  name_str + "_" + loc.toString() +  '.' + ext_str ).replace('\\','/');
		    	InputStream is = context.getResourceAsStream(pathName);
		    	InputStream is2 = null ;
		      		if(is != null){
		      		  return pathName;
		      		}else{
		           	  pathName = new String( parent_dir + "/" + name_str + "_" + loc.getLanguage() + "_" +  loc.getCountry() + '.' + ext_str).replace('\\','/');

		              is2 = context.getResourceAsStream(pathName);
		              if(is2 != null){
		      		  return pathName;
		      	      }
		              pathName = new String( parent_dir + "/" + name_str + "_" + loc.getLanguage() + '.' + ext_str).replace('\\','/');

		              is2 = context.getResourceAsStream(pathName);
		              if(is2 == null){        // no localized catalog, fall back to the given url
			          return url ;
			      }else
			      {
			           return pathName ;
			      }
	    		      }
 		} catch(Exception e){
				// A file name without a dot makes substring(0, -1) throw, which lands here and
				// returns the url unchanged.
				return url;
		}
	}

///////////////////////////////////////////////////////////////////////////////
// Function to create the globalized message for the given string
// taking the value from the message catalog.
// The message should be given in English ONLY.
// This function will UpperCase the message and replace the white space with '_',
// put the prefix in front of it and match this string with the bundle to get the value.
final String createGlobalizedMessage(String message, 
                                     Localizer _I18NMessage) {
     // Delegates with the default "MSG_" prefix, so "list tests" is looked up as "MSG_LIST_TESTS".
     return createGlobalizedMessage(message,"MSG_", _I18NMessage);
  }


final String createGlobalizedMessage(String message, String prefix, 
                                     Localizer _I18NMessage){
   try {
    // Spaces become underscores before upper-casing; "Step" with prefix "MSG_STEP_NAME_" becomes
    // "MSG_STEP_NAME_STEP".
    String temp_message = new StringBuffer(prefix).append(message.replace(' ','_').toUpperCase()).toString();
    String value = _I18NMessage.getMessage(temp_message);
    return value;
   }catch(Exception e){
     // If the catalog lookup throws, for example for a missing key, the English text is shown
     // instead of an error.
     return message;
   }
 }
///////////////////////////////////////////////////////////////////////////////
// Function to split the step name into string and integer
// Step names are defined in English as 'Step1', 'Step2'
// This function will separate the 'Step' string and 
// return the 0'th index of this array will a string 'Step' and 1'st index will 
// contain the sequence number. Returns null if the name does not end in a digit.
 final String[]  splitStepName(String message){
   // Example: "Step12" has length 6, so end starts at 5 ('2'), and the loop stops at 3 ('p'). The
   // result is {"Step", "12"}. An empty string makes charAt(-1) throw here.
   int end = message.length() -1;
   if(!Character.isDigit(message.charAt(end))) 
   	return null; 
   while(Character.isDigit(message.charAt(end)) && end >= 0){ 
       end--;
   }
   String[] retElement = new String[2];
   // end+1 is the index of the first trailing digit, so the two substrings cover the whole name
   // with no overlap.
   retElement[0] =  message.substring(0, end+1);
   retElement[1]      = message.substring(end+1);
   return retElement;
 }

 //////////////////////////////////////////////////////////////////////////////
 // Function to return the globalized strings for the step names
 // step names start with "Step" and will have the sequence number.
 // This function internally use two functions.
 // one splitStepName to split the "Step" string into separate variable.
 // and then call createGlobalizedMessage to retrieve the globalized string
 // for the string "Step" and append the seqNo to it and return it. 

final String getGlobalizedStepName(String message, Localizer _I18NMessage){
  try {
    // With "Step12", only "Step" is translated and "12" is appended untranslated; a name with no
    // trailing digit is translated as a whole.
    String[] tempStr = splitStepName(message);
    if(tempStr != null) {
      return new StringBuffer().append(createGlobalizedMessage(tempStr[0],
	"MSG_STEP_NAME_", _I18NMessage)).append(tempStr[1]).toString() ;
	} else 
             return 	createGlobalizedMessage(message, "MSG_STEP_NAME_",_I18NMessage);
  } catch (Exception e){
  	// Catches the exception that splitStepName throws for an empty name, among others, and shows
  	// the raw name.
  	return message;
  }
}
///////////////////////////////////////////////////////////////////////////////
  private static boolean _WL_ENCODED_BYTES_OK = true;
  private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

  /**
   * Returns true as soon as the checker reports any one of the page or its two included files as
   * changed since the recorded values; the context must implement StaleChecker for the cast to
   * succeed.
   */
  public boolean _isStale() {
    StaleChecker sci =
	(StaleChecker) getServletConfig().getServletContext();
    File f = null;
    long lastModWhenBuilt = 0l;

    if (sci.isResourceStale("/testengine/GenerateSoap.jsp", 1181761692012l, "8.1.3.0", "GMT-08:00")) { return true; }
    if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00")) { return true; }
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00")) { return true; }
    return false;
  }

  /**
   * Same three checks as _isStale, but with the checker passed in, so no servlet instance is
   * needed.
   */
  public static boolean _staticIsStale(StaleChecker sci) {
    File f = null;
    long lastModWhenBuilt = 0l;

    if (sci.isResourceStale("/testengine/GenerateSoap.jsp", 1181761692012l, "8.1.3.0", "GMT-08:00")) { return true; }
    if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00")) { return true; }
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00")) { return true; }
    return false;
  }


  private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
	throws IOException {
    // The pre-encoded bytes are used only while every block encoded without error and the response
    // still uses UTF-8; otherwise the string is printed and encoded by the writer.
    if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) {
      ((ByteWriter) out).write(blockBytes, block);
    }
    else
      out.print(block);
  }

  private static boolean _hasEncodingChanged(ServletResponse rsp) {
	// Any other encoding, including null when none is set, counts as changed and forces the string
	// path.
	if (_WL_ORIGINAL_ENCODING.equals(rsp.getCharacterEncoding()))
        return false;
    else
        return true;
  }

  /**
   * Each static markup block is kept as a String and as its UTF-8 bytes, and _jspService passes
   * both to _writeText in page order.
   */
  private static final String _wl_block0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan Example for i18n changes 6/6/2005-->\r\n\r\n\r\n";
  /**
   * These fields are initialized in declaration order, and the flag is declared above every byte
   * field, so a false set here is not later overwritten by its own initializer. One encoding
   * failure switches every later write to the string path.
   */
  private static byte[] _getBytes(String block) {
	try {
		return block.getBytes(_WL_ORIGINAL_ENCODING);
	} catch (UnsupportedEncodingException u) {
		_WL_ENCODED_BYTES_OK = false;
		return null;
	}
  }

  private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);


  private static final String _wl_block1 =
"\r\n";
private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);


  private static final String _wl_block2 =
"\r\n";
private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);


  private static final String _wl_block3 =
"\r\n";
private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);


  private static final String _wl_block4 =
"\r\n";
private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);


  private static final String _wl_block5 =
"\r\n";
private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);


  private static final String _wl_block6 =
"\r\n";
private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);


  private static final String _wl_block7 =
"\r\n";
private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);


  private static final String _wl_block8 =
"\r\n";
private static final byte[] _wl_block8Bytes = _getBytes(_wl_block8);


  private static final String _wl_block9 =
"\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);


  private static final String _wl_block10 =
"\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);


  private static final String _wl_block11 =
"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);


  private static final String _wl_block12 =
"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);


  private static final String _wl_block13 =
"\r\n\r\n";
private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);


  private static final String _wl_block14 =
"\r\n\r\n";
private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);


  private static final String _wl_block15 =
"\r\n";
private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);


  private static final String _wl_block16 =
"\r\n";
private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);


  private static final String _wl_block17 =
"\r\n";
private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);


  private static final String _wl_block18 =
"\r\n";
private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);


  private static final String _wl_block19 =
"\r\n";
private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);


  private static final String _wl_block20 =
"\r\n";
private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);


  private static final String _wl_block21 =
"\r\n";
private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);


  private static final String _wl_block22 =
"\r\n";
private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);


  private static final String _wl_block23 =
"\r\n";
private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);


  private static final String _wl_block24 =
"\r\n";
private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);


  private static final String _wl_block25 =
"\r\n";
private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);


  private static final String _wl_block26 =
"\r\n";
private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);


  private static final String _wl_block27 =
"\r\n\r\n";
private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);


  private static final String _wl_block28 =
"\r\n\r\n\r\n<title>\r\n";
private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);


  /**
   * Holds the end of the title, the doneAutoGen script, the border table, and the opening of the
   * form posting to SendSoapTest.jsp with a hidden formAction field. The script maps the button
   * label "Accept Values" to jspAction DoneAutoGenerate and anything else to CancelAutoGenerate.
   */
  private static final String _wl_block29 =
"\r\n</title>\r\n<SCRIPT language='JavaScript'>\r\nfunction doneAutoGen(form, value) {\r\n   //-----------------------------------------------------------------------------\r\n   // Bug 18353 Fix: Changed the name of the button from \"Save\" to \"Accept Values\"\r\n   //------------------------------------------------------------------------------\r\n\r\n   if (value == \"Accept Values\") {\r\n     form.jspAction.value = \"DoneAutoGenerate\";\r\n   } else {\r\n     form.jspAction.value = \"CancelAutoGenerate\";\r\n   }\r\n   form.submit();\r\n}\r\n</SCRIPT>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <form action=\"SendSoapTest.jsp\" method=\"POST\">\r\n\t\t<input type=\"hidden\" name=\"formAction\" />\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);


  private static final String _wl_block30 =
"</td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<!--Begin Table for subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n";
private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);


  private static final String _wl_block31 =
"\r\n                  ";
private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);


  private static final String _wl_block32 =
"\r\n";
private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);


  private static final String _wl_block33 =
"\r\n                 ";
private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);


  private static final String _wl_block34 =
"\r\n";
private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);


  private static final String _wl_block35 =
"\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--Begin Table for parameters-->\r\n";
private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);


  private static final String _wl_block36 =
"\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"column_header\">";
private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);


  private static final String _wl_block37 =
"</td>\r\n                <td class=\"column_header\">";
private static final byte[] _wl_block37Bytes = _getBytes(_wl_block37);


  private static final String _wl_block38 =
"</td>\r\n                <td class=\"column_header\">";
private static final byte[] _wl_block38Bytes = _getBytes(_wl_block38);


  private static final String _wl_block39 =
"</td>\r\n                <td class=\"column_header\">";
private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);


  private static final String _wl_block40 =
"</td>\r\n              </tr>\r\n\r\n\r\n";
private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);


  private static final String _wl_block41 =
"\r\n\r\n                <tr align=\"center\">\r\n                  <td class=\"text_small_black\">";
private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);


  private static final String _wl_block42 =
"</td>\r\n                  <td class=\"text_small_black\">";
private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);


  private static final String _wl_block43 =
"</td>\r\n                  <td class=\"text_small_black\">";
private static final byte[] _wl_block43Bytes = _getBytes(_wl_block43);


  /**
   * This block and the next two wrap one parameter's value in a text input whose name attribute is
   * filled with the parameter path, so each submitted field is keyed by path.
   */
  private static final String _wl_block44 =
"</td>\r\n                  <td class=\"text_small_black\">\r\n                    <input type=\"text\" value=\"";
private static final byte[] _wl_block44Bytes = _getBytes(_wl_block44);


  private static final String _wl_block45 =
"\" name=\"";
private static final byte[] _wl_block45Bytes = _getBytes(_wl_block45);


  private static final String _wl_block46 =
"\" class=\"input_text\" size=\"55\">\r\n                  </td>\r\n                </tr>\r\n\r\n\t";
private static final byte[] _wl_block46Bytes = _getBytes(_wl_block46);


  private static final String _wl_block47 =
"\r\n\t</table>\r\n";
private static final byte[] _wl_block47Bytes = _getBytes(_wl_block47);


  /**
   * The hidden jspAction field declared here is the one doneAutoGen writes before submitting.
   */
  private static final String _wl_block48 =
"\r\n\r\n\r\n<!--End Table for  parameters-->\r\n<!--Begin table for Next and Cancel button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n\t\t<input type=\"hidden\" name=\"jspAction\"/>\r\n";
private static final byte[] _wl_block48Bytes = _getBytes(_wl_block48);


  private static final String _wl_block49 =
"\r\n                <td valign=\"bottom\">\r\n                <!--\r\n                   //------------------------------------------------------------------------------\r\n\t\t   // Bug 18353 Fix: Changed the name of the button from \"Save\" to \"Accept Values\"\r\n\t\t   //------------------------------------------------------------------------------\r\n                 -->\r\n                  <input type=\"button\" class=\"input_button\" name=\"formActionBtn\" value=\"";
private static final byte[] _wl_block49Bytes = _getBytes(_wl_block49);


  /**
   * The Accept button compares its own fixed label "Accept Values", not the localized caption
   * shown on it, so translation does not change which action is sent.
   */
  private static final String _wl_block50 =
"\"  onClick=\"this.form.formAction.value='Accept Values'; doneAutoGen(this.form, this.form.formAction.value);\"/>\r\n                </td>\r\n                \r\n";
private static final byte[] _wl_block50Bytes = _getBytes(_wl_block50);


  private static final String _wl_block51 =
"\r\n                <td valign=\"bottom\">\r\n                  <input type=\"button\" class=\"input_button\" name=\"formActionBtn\" value=\"";
private static final byte[] _wl_block51Bytes = _getBytes(_wl_block51);


  /**
   * The Cancel button sends formAction "Cancel", which doneAutoGen turns into jspAction
   * CancelAutoGenerate.
   */
  private static final String _wl_block52 =
"\" onClick=\"this.form.formAction.value='Cancel'; doneAutoGen(this.form, this.form.formAction.value);\"/>\r\n                </td>\r\n                </tr>\r\n              </table>\r\n<!--End table for Next and Cancel button-->\r\n\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
private static final byte[] _wl_block52Bytes = _getBytes(_wl_block52);


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag activeTag = null;
    Object page = this;
    JspFactory factory = JspFactory.getDefaultFactory();
    // Arguments are servlet, request, response, no error page URL, session needed, an 8192-byte
    // buffer and autoflush on.
    PageContext pageContext = factory.getPageContext(this, request, response,
		null, true, 8192, true);

    response.setHeader("Content-Type","text/html; charset=UTF-8");

    JspWriter out = pageContext.getOut();
    JspWriter originalOut = out;
    HttpSession session = request.getSession(true);

    try {

      // Setting the charset here makes getCharacterEncoding report UTF-8, which is what lets
      // _writeText use the pre-encoded bytes.
      response.setContentType("text/html; charset=UTF-8");
      _writeText(response, out, _wl_block0, _wl_block0Bytes);
      _writeText(response, out, _wl_block1, _wl_block1Bytes);
      _writeText(response, out, _wl_block2, _wl_block2Bytes);
      _writeText(response, out, _wl_block3, _wl_block3Bytes);
      _writeText(response, out, _wl_block4, _wl_block4Bytes);
      _writeText(response, out, _wl_block5, _wl_block5Bytes);
      _writeText(response, out, _wl_block6, _wl_block6Bytes);
      _writeText(response, out, _wl_block7, _wl_block7Bytes);
      _writeText(response, out, _wl_block8, _wl_block8Bytes);
      Localizer I18NM = null;
       
          // The Localizer, built from the request, supplies the locale and every message key used
          // below; it must be set before any getMessage or encodeURL call.
          I18NM = ServletHelper.getLocalizerInstance(request);

      _writeText(response, out, _wl_block9, _wl_block9Bytes);
      // The stylesheet and message catalog use the locale-specific variants when they exist,
      // prefixed with the context path.
      out.print(  request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application)  );
      _writeText(response, out, _wl_block10, _wl_block10Bytes);
      out.print(  request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application)  );
      _writeText(response, out, _wl_block11, _wl_block11Bytes);
      out.print(  request.getContextPath() + "/js/I18NFunctions.js"  );
      _writeText(response, out, _wl_block12, _wl_block12Bytes);
      _writeText(response, out, _wl_block13, _wl_block13Bytes);

// This must come before the first getParameter call (serviceMethod below), or non-ASCII parameter
// values would be decoded with the container default.
request.setCharacterEncoding("UTF-8");


      _writeText(response, out, _wl_block14, _wl_block14Bytes);
      _writeText(response, out, _wl_block15, _wl_block15Bytes);
      _writeText(response, out, _wl_block16, _wl_block16Bytes);
      _writeText(response, out, _wl_block17, _wl_block17Bytes);
      _writeText(response, out, _wl_block18, _wl_block18Bytes);
      _writeText(response, out, _wl_block19, _wl_block19Bytes);
      _writeText(response, out, _wl_block20, _wl_block20Bytes);
      _writeText(response, out, _wl_block21, _wl_block21Bytes);

	SessionUser sessionUser = null;
	// Double-checked under the session lock so concurrent requests of one session create and store
	// only one SessionUser.
	sessionUser = (SessionUser) session.getAttribute("sessionUser");
	if (sessionUser == null) {
	  synchronized (session) {
	    sessionUser =
		(SessionUser) session.getAttribute("sessionUser");
		if (sessionUser == null){
	  		sessionUser = new SessionUser();
			session.setAttribute("sessionUser", sessionUser);
		}
	  }
	}

      _writeText(response, out, _wl_block22, _wl_block22Bytes);

    // Check the login state, creating an SSO session when SSO is enabled

    ILogger iLOGGER=LogManager.getLogger("com.taldador.JSPErrors");
    // The stored user id drives the branches below; an empty id is treated like a missing one.
    String sUser = sessionUser.getUserId();
    // The SSO flag and timeout are read from server configuration on every request; a non-numeric
    // timeout makes parseInt throw into the page's error handling.
    boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    String authToken=(String)session.getAttribute("token");
    int timeoutMin;
    timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
    // With SSO on, the request must carry an authenticated principal in role owsm_admin before
    // anything else runs.
    if(useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))){
    	iLOGGER.log(Level.INFO,"User not in role");
    	throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
    // Three cases: a known user is kept and, under SSO, gets a token and is re-bound if the SSO
    // user differs; no user under SSO always gets a fresh token and binding; no user without SSO
    // passes only if a token is already in the session.
    if(sUser!=null&&!sUser.equals("")){
  		if(useSSO){
  			if(authToken==null){
  				authToken = LoginBean.createSSOSession();
  				if(authToken==null){
  					iLOGGER.log(Level.INFO,"error creating sso session");
  					throw new ServletException("Error creating SSO session");
  				}
  				session.setAttribute("token",authToken);
  				// The configured timeout is in minutes and the session wants seconds; 30 gives
  				// 1800.
  				session.setMaxInactiveInterval(60*timeoutMin);
  			}
  			// When the SSO remote user is someone other than the session's user, the SessionUser
  			// is reset and bound to an access session for the existing token.
  			if(!sUser.equals(request.getRemoteUser())){
  				iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
  				sessionUser.reset();
  				AccessSession accessSession =
  			 	AccessSessionFactory.getInstance().getSession(authToken);
  			 	sessionUser.setUserId(request.getRemoteUser());
  			 	sessionUser.setAccessSession(accessSession);
  			}
  		}
  	}else if(useSSO){
  		// A token is created even if one is already stored, and it replaces the stored one.
  		authToken = LoginBean.createSSOSession();
  		if(authToken==null){
  			iLOGGER.log(Level.INFO,"Error in SSO creation");
  			throw new ServletException("Error creating SSO session");
  		}
  		iLOGGER.log(Level.INFO,"New user session");
  		session.setAttribute("token",authToken);
  		session.setMaxInactiveInterval(60*timeoutMin);
  		sessionUser.reset();
  		AccessSession accessSession =
  					 AccessSessionFactory.getInstance().getSession(authToken);
  		sessionUser.setUserId(request.getRemoteUser());
  		sessionUser.setAccessSession(accessSession);
  	}else if(authToken==null){
  		// Signals the session timeout to the error handling below.
  		throw new SessionTimeoutException();
  	}



      _writeText(response, out, _wl_block23, _wl_block23Bytes);
      _writeText(response, out, _wl_block24, _wl_block24Bytes);

	TestEngineBean opTestEngineBean = null;
	// Same double-checked creation as for SessionUser; the bean holds the current test and the
	// cached service info between requests.
	opTestEngineBean = (TestEngineBean) session.getAttribute("opTestEngineBean");
	if (opTestEngineBean == null) {
	  synchronized (session) {
	    opTestEngineBean =
		(TestEngineBean) session.getAttribute("opTestEngineBean");
		if (opTestEngineBean == null){
	  		opTestEngineBean = new TestEngineBean();
			session.setAttribute("opTestEngineBean", opTestEngineBean);
		}
	  }
	}

      _writeText(response, out, _wl_block25, _wl_block25Bytes);
      _writeText(response, out, _wl_block26, _wl_block26Bytes);
      _writeText(response, out, _wl_block27, _wl_block27Bytes);

// Get the current test; without one go back to the test list
    TestScriptSendSoap test = (TestScriptSendSoap)opTestEngineBean.getCurrentTest();
    // Without a current test the page redirects to the test list with a URL encoded by the
    // Localizer and writes nothing further.
    if (test == null) {
      response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/testengine/ListTests.jsp"));
      return;
    }

    // retrieve wsdl or service id
    String service_id = test.getSendSoapData().getServiceId();
    // The chosen operation comes from the request and is stored on the test's send data before the
    // parameters are looked up.
    String method = request.getParameter("serviceMethod");
    test.getSendSoapData().setMethod(method);



    String wsdl = test.getSendSoapData().getWsdlUrl();

    String wsdlData = null;
    // An empty service id means the WSDL is fetched from its URL with both remaining arguments
    // null.
    if (service_id.length() <= 0) {
      // No service ID, fetch the WSDL from its URL
      wsdlData = opTestEngineBean.getRemoteWSDL(wsdl, null, null);
    } else {
       // Get the WSDL from the cache
      Hashtable item = (Hashtable)opTestEngineBean.
          getCachedServiceInfo().get(service_id);
      // The cached entry for the service id is a Hashtable whose "service_wsdl" entry holds the
      // WSDL text.
      wsdlData = (String)item.get("service_wsdl");
    }
    Vector params = opTestEngineBean.getInputParams(wsdlData,method);
    // A null parameter list marks the WSDL as unparsable; an empty list still counts as valid.
    boolean valid_params =  params == null? false:true;
    if(params == null || params.size() <= 0){
      // Nothing to populate, hand over to the send page
      request.setAttribute("DoneAutoGenerate","true");
      // Empty or missing parameters forward to the send page, and this page stops after the
      // forward so nothing more is written.
      RequestDispatcher req =
                                   pageContext.getServletContext().getRequestDispatcher("/testengine/SendSoapTest.jsp");
      // If no dispatcher is returned, rendering continues: a null list shows the could-not-parse
      // message, and an empty one shows the headers with no parameter table.
      if (req != null) {
      req.forward(request, response);
      return;
      }

    }

      // MSG_LIST_TESTS fills the browser title and MSG_TEST_ENGINE the page headline.
      _writeText(response, out, _wl_block28, _wl_block28Bytes);
      out.print(  I18NM.getMessage("MSG_LIST_TESTS")  );
      _writeText(response, out, _wl_block29, _wl_block29Bytes);
      out.print(  I18NM.getMessage("MSG_TEST_ENGINE")  );
      _writeText(response, out, _wl_block30, _wl_block30Bytes);

    if (valid_params) {

      _writeText(response, out, _wl_block31, _wl_block31Bytes);
      // The single argument is the test ID followed directly by the method name, HTML-escaped; ID
      // "T1" and method "getQuote" give "T1getQuote". The 2 is only the buffer's starting
      // capacity.
      out.print(  format(I18NM.getMessage("MSG_POPULATE_SERVICE_PARAMETERS"), 
                                                   new String[]{escapeHtml((new StringBuffer(2)).append(test.getID()).append(method).toString())})  );
      _writeText(response, out, _wl_block32, _wl_block32Bytes);

    } else {

      _writeText(response, out, _wl_block33, _wl_block33Bytes);
      out.print(  I18NM.getMessage("MSG_COULD_NOT_PARSE_WSDL")  );
      _writeText(response, out, _wl_block34, _wl_block34Bytes);

    }

      _writeText(response, out, _wl_block35, _wl_block35Bytes);

// The parameter table and its header row are written only when at least one parameter exists.
if (valid_params) {
  Enumeration e = params.elements();
  if (e.hasMoreElements()) {

      _writeText(response, out, _wl_block36, _wl_block36Bytes);
      out.print(  I18NM.getMessage("LABELS_NAME1")  );
      _writeText(response, out, _wl_block37, _wl_block37Bytes);
      out.print(  I18NM.getMessage("LABELS_PATH")  );
      _writeText(response, out, _wl_block38, _wl_block38Bytes);
      out.print(  I18NM.getMessage("LABELS_TYPE")  );
      _writeText(response, out, _wl_block39, _wl_block39Bytes);
      out.print(  I18NM.getMessage("LABELS_VALUE")  );
      _writeText(response, out, _wl_block40, _wl_block40Bytes);

    // Each ParamBean yields one row with name, path and type as text and an editable value; every
    // value is HTML-escaped because it comes from the WSDL or the stored test.
    while (e.hasMoreElements()) {
      ParamBean current_param = (ParamBean)e.nextElement();

      _writeText(response, out, _wl_block41, _wl_block41Bytes);
      out.print(  escapeHtml(current_param.getName())  );
      _writeText(response, out, _wl_block42, _wl_block42Bytes);
      out.print(  escapeHtml(current_param.getPath())  );
      _writeText(response, out, _wl_block43, _wl_block43Bytes);
      out.print(  escapeHtml(current_param.getType())  );
      _writeText(response, out, _wl_block44, _wl_block44Bytes);
      // Prefills the input with the parameter's current value.
      out.print(  escapeHtml(current_param.getValue())  );
      _writeText(response, out, _wl_block45, _wl_block45Bytes);
      // The path doubles as the input's form field name.
      out.print(  escapeHtml(current_param.getPath())  );
      _writeText(response, out, _wl_block46, _wl_block46Bytes);
    }

      _writeText(response, out, _wl_block47, _wl_block47Bytes);

  }
}

      _writeText(response, out, _wl_block48, _wl_block48Bytes);

// Accept is offered only when the WSDL was parsed; Cancel is written in every case.
if (valid_params) {

      _writeText(response, out, _wl_block49, _wl_block49Bytes);
      out.print(  I18NM.getMessage("BTN_ACCEPT_VALUES")  );
      _writeText(response, out, _wl_block50, _wl_block50Bytes);

}

      _writeText(response, out, _wl_block51, _wl_block51Bytes);
      out.print(  I18NM.getMessage("BTN_CANCEL")  );
      _writeText(response, out, _wl_block52, _wl_block52Bytes);

    } catch (Throwable e) {
      // Pops any nested body writers back to the page's own writer before handing the Throwable to
      // the page context's exception handling; the session-timeout and SSO ServletExceptions
      // thrown above also reach here.
      while (out != null && out != originalOut) {
        out = pageContext.popBody();
      }
      ((PageContextImpl) pageContext).handlePageException(e);
    }
  }

}
