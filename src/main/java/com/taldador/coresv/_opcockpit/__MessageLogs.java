/*
 * Serves the page that lists message log records for one registered component, either within a
 * chosen time window or for one context id. _jspService does the work: it builds the page context
 * and a request Localizer, then checks the session user, optionally through single sign-on. It
 * then resolves the AgentBean, PolicySetBean and MessageLogsBean, picks the component and queries
 * the logs. Finally it streams fixed HTML blocks mixed with localized text and pager tags, 15 rows
 * per page. The helper methods localize URLs, messages and dates, and _writeText sends each block
 * as UTF-8 bytes or as a string.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.opcockpit.MessageLogsBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.jsptags.navigation.pager.IndexTag;
import com.jsptags.navigation.pager.ItemTag;
import com.jsptags.navigation.pager.NextTag;
import com.jsptags.navigation.pager.PagerTag;
import com.jsptags.navigation.pager.PagesTag;
import com.jsptags.navigation.pager.ParamTag;
import com.jsptags.navigation.pager.PrevTag;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.taglibs.standard.tag.el.core.OutTag;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.servlet.jsp.StandardTagLib;
import weblogic.utils.StringUtils;

/**
 * StaleIndicator lets the server ask, through _isStale, whether the page or either of its included
 * files changed after this class was built.
 */
public final class __MessageLogs extends JspBase implements StaleIndicator {


/**
 * Format an object that is presentable in a globalized fashion.
 *
 * @param dateTime		 The dateTime to be formatted
 *            			 in a globalized syntax.
 * @param format   		 The format (e.g., SHORT, LONG) to be
 *					 output
 * @param I18NM		 The Localizer that gives the locale
 * @return String        The object formatted into a String.
 */
String
  format_DateTime(Date        dateTime,
                  int         format,
                  Localizer   I18NM)
{

  // A new formatter is created on each call for the Localizer's locale, so the date follows the
  // user's language rather than the server default; format is passed through unchanged as both the
  // date and the time style.
  OraDateFormat dateFormat =
     OraSimpleDateFormat.
         getDateTimeInstance(format, I18NM.getLocale());
  return dateFormat.format(dateTime);
}

/**
 * Format a globalized message and optional arguments to create the globalized String
 */
public String format(String inputString, Object [] args)
{
  // MessageFormat treats an apostrophe as the start of quoted literal text, so apostrophes are
  // swapped for &apos; before formatting and swapped back after. Example: "Can't open {0}" with
  // {"log"} yields "Can't open log"; without the swap the placeholder would sit inside a quoted
  // section and print as text. Any &apos; already in the input or in a formatted argument also
  // comes back as a plain apostrophe.
  inputString = inputString.replaceAll("\'","&apos;");
  String outputString = MessageFormat.format(inputString, args);
  outputString = outputString.replaceAll("&apos;","\'");
  return outputString;

}//End format()


/*
 * Rewrites the url to a locale specific directory, if the resource
 * exists there.
 */	
String rewriteURL( String url, HttpServletRequest req, ServletContext ctxt) {
    // Tries up to three locale folders beside the resource, most specific first, and returns the
    // first one the servlet context can open. Example: "/styles/ccore_am.css" with locale fr_CA
    // tries "/styles/fr_CA/ccore_am.css" and then "/styles/fr/ccore_am.css", and returns the input
    // if neither exists. Any exception, such as a path with no parent folder, also falls back to
    // the original url.
    try {
    	Locale l = req.getLocale();
    	
    	// The parent path comes from java.io.File and uses the platform separator; the replace
    	// calls below turn backslashes into the forward slashes that servlet resource paths need.
    	File filename = new File(url);
    	String filePath = filename.getName();
    	String dir = (filename.getParentFile()).getPath();
    	

    	// check if /dir/language_COUNTRY/filePath exists.
    	String urlToTry = new String(dir + "/" + l.toString() + "/" + filePath).replace('\\','/');
    	// Locale.toString() includes a variant when there is one, so this first probe can differ
    	// from the language_country probe that follows; without a variant the two paths are the
    	// same. A null stream means the resource does not exist.
    	if (ctxt.getResourceAsStream(urlToTry) == null) {
    		
    	    	// try /dir/language_country/filepath. 
    	    	urlToTry = new String(dir + "/" + l.getLanguage() + "_" + l.getCountry() + "/" + filePath).replace('\\','/');
            if (ctxt.getResourceAsStream(urlToTry) == null) {
        	    
        	    	// try /dir/language/filepath.
        	    	urlToTry = new String(dir + "/" + l.getLanguage() + "/" + filePath).replace('\\','/');
                // The bare language folder is the last probe. A locale with no country still
                // reaches it, since the earlier probes then end in "en" and "en_".
                if (ctxt.getResourceAsStream(urlToTry) == null) {
            	
            	    	// give up and return the default.
            	    	return url;
                }
            }
    	}
    	
    	return urlToTry;
    } catch (Exception e) {
    	// do nothing. ignore.
    }
    return url;
}

/*
 *  Rewrites the url to a locale specific file name, if the resource exists.
 */
String getMsgCatalogURL( String url, HttpServletRequest req, ServletContext ctxt) {
	// Uses the same fallback order as rewriteURL, but puts the locale into the file name before
	// the extension instead of into a folder. Example: "/js/messageCatalog.js" with de_DE tries
	// "/js/messageCatalog_de_DE.js" and then "/js/messageCatalog_de.js", or else returns the
	// input.
	try {
		Locale l = req.getLocale();
		
	  	File filename = new File(url);
	  	String filePath = filename.getName();
	  	String dir = (filename.getParentFile()).getPath();
	  	
	  	// The split uses the last dot, so "a.b.js" gives the name "a.b" and the extension "js". A
	  	// file name without a dot makes substring throw, and the catch below returns the original
	  	// url.
	  	String file_noext = filePath.substring(0, filePath.lastIndexOf('.'));
		String file_ext = filePath.substring(filePath.lastIndexOf('.') + 1, filePath.length());
	  	
	  	// check if /dir/name_language_COUNTRY.ext exists.
	  	String urlToTry = new String(dir + "/" + file_noext + "_" + l.toString() + "." + file_ext).replace('\\','/');
	  	if (ctxt.getResourceAsStream(urlToTry) == null) {
	  		
	  	  	// try /dir/name_language_country.ext. 
	  	  urlToTry = new String(dir + "/" + file_noext + "_" + l.getLanguage() + "_" + l.getCountry() + "." + file_ext).replace('\\','/');
          if (ctxt.getResourceAsStream(urlToTry) == null) {
      	    
      	    	// try /dir/name_language.ext.
      		    	urlToTry = new String(dir + "/" + file_noext + "_" + l.getLanguage() + "." + file_ext).replace('\\','/');
      	      if (ctxt.getResourceAsStream(urlToTry) == null) {
      	  	
			    	// give up and return the default.
			    	return url;
      	      }
          }
	  	}
	  	
		return urlToTry;
	} catch (Exception e) {
		// do nothing. ignore and simply return default.
	}
	return url;
}

//returns globalized message corresponding to message id constructed from a string by prepending "MSG_" and by replacing 
//spaces in the string by '_' and converted to upper case, 
//eg: "SI Error" is converted to "MSG_SI_ERROR"
final String createGlobalizedMessage(String str,Localizer I18NM){
	// Delegates with the "MSG_" prefix, so each id built through this overload starts with MSG_.
	return createGlobalizedMessage(str, "MSG_", I18NM);
}

final String createGlobalizedMessage(String str, String substr,Localizer I18NM) {
	try{
		// The id is the prefix plus the text with spaces turned into underscores and upper-cased
		// in the default locale. For the prefix "MSG_STEP_NAME_" and "Log Step" the id is
		// "MSG_STEP_NAME_LOG_STEP". If the lookup throws, the caller gets the untranslated text
		// back.
		String msg_id  = substr + str.replace(' ','_').toUpperCase();
		return I18NM.getMessage(msg_id);
	}catch(Exception e){
		return str;
	}
}

//Step names are of the from <step_name><number> 
//TrafficDetail names are of the form MSG_STEP_NAME_<step_name> and message id of a step is its name.
//For example, "Log Step3", the is id also is "Log Step3" and if you remove digits, i.e., "Log Step", 
//it matches pattern for step names (MSG_STEP_NAME_<step_name>,  so this would be the message id.
//Note, it can happen that there are more than one step with same traffic detail name, but it doesn't matter, since
//we simply need to get the traffic detail corresponding to the name/message id.
final String[] splitStepName(String str){
  // Scans backward from the last character over the trailing digits. Example: "Route12" stops at
  // 'e' and gives {"Route", "12"}. A name whose last character is not a digit returns null, and
  // the caller then translates it whole.
  int i = str.length() -1;
  if(!Character.isDigit(str.charAt(i)))
  	return null;
  while(Character.isDigit(str.charAt(i)) && (i >= 0))
    --i;
  String[] str_arr = new String[2]; 
  str_arr[0] = str.substring(0,i+1);
  str_arr[1] = str.substring(i+1);
  return str_arr;
}

final String getGlobalizedStepName(String str,Localizer I18NM) {
	try{
	  // Only the text part is translated and the numeric suffix is appended unchanged, so
	  // "Route12" becomes the message for MSG_STEP_NAME_ROUTE followed by "12". Any exception
	  // while splitting or looking up, including one from an empty string, returns the name as
	  // given.
	  String[] str_arr = splitStepName(str);
	  if(str_arr != null){
	  	String globalized_name = createGlobalizedMessage(str_arr[0],"MSG_STEP_NAME_", I18NM);
	  	return globalized_name + str_arr[1];
	  }
	  else
	  	return createGlobalizedMessage(str, "MSG_STEP_NAME_", I18NM);
	}catch(Exception e){
		return str;
	}
}
    /*----------------------------------------------------
     * Used by jsp to release tags for this page upon
     * error or completion.
     */
    private static void _releaseTags(javax.servlet.jsp.tagext.Tag t) {
        javax.servlet.jsp.tagext.Tag tmp;

        // Walks from the given tag up its chain of ancestors and releases each one; a null start
        // does nothing.
        while (t!=null) {
            tmp = t;
            // The parent is read before release() because releasing may reset a tag's state,
            // including its parent link, which would cut the walk short.
            t = t.getParent();
            try {
                // A failure in one release is swallowed so the remaining ancestors are still
                // released.
                tmp.release();
            } catch (Exception ignore){}
        }
    }
    /*----------------------------------------------------*/

    private static ILogger
        LOGGER = LogManager.getLogger("com.taldador.JSPErrors");    
    
    
    
    /**
     * Returns true as soon as the server's checker reports the page or either of its two included
     * files stale against the recorded modification time; otherwise returns false.
     */
    public boolean _isStale() {
        StaleChecker sci = (StaleChecker) getServletConfig()
            .getServletContext();

        File f = null;
        long lastModWhenBuilt = 0L;

        if (sci.isResourceStale("/opcockpit/MessageLogs.jsp", 1181761691310L,
                "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
                "GMT-08:00")) {
            return true;
        }

        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0",
                "GMT-08:00")) {
            return true;
        }

        return false;
    }

    /**
     * Runs the same three checks as _isStale, but takes the checker as an argument so it can be
     * called without an instance.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        File f = null;
        long lastModWhenBuilt = 0L;

        if (sci.isResourceStale("/opcockpit/MessageLogs.jsp", 1181761691310L,
                "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
                "GMT-08:00")) {
            return true;
        }

        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0",
                "GMT-08:00")) {
            return true;
        }

        return false;
    }

    
/** If dealing with non-UTF-8 clients  **/
private static void _writeText(ServletResponse rsp,
	JspWriter out,
	String block,
	byte[] blockBytes) throws IOException {
	
    // The pre-encoded bytes are valid only when every block encoded without error and the response
    // still uses UTF-8, the charset the bytes were built with. Otherwise the string is printed and
    // the writer encodes it for the current charset.
    if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) {
	((ByteWriter) out).write(blockBytes, block);
    } else {
	out.print(block);
    }
}

private static boolean _hasEncodingChanged(ServletResponse rsp) {
    // The comparison is exact and case-sensitive, so a response charset spelled "utf-8" counts as
    // changed and takes the print path.
    if ("UTF-8".equals(rsp.getCharacterEncoding())) {
	return false;
    } else {
	return true;
    }
}
/**
 * Shared flag that _getBytes clears on the first encoding failure, which switches every later
 * write to out.print. It is declared before the byte-array fields because static initializers run
 * in source order; declared later, its initializer would set it back to true after a failure.
 */
private static boolean _WL_ENCODED_BYTES_OK = true;
/**
 * Charset used to pre-encode every text block; the byte path in _writeText is taken only when the
 * response charset is also UTF-8.
 */
private static final String _WL_ORIGINAL_ENCODING = "UTF-8";
/**
 * Each _wl_blockN string is a fixed piece of the page's HTML, and _jspService writes them in
 * numeric order between dynamic values. The paired _wl_blockNBytes field holds the same text in
 * UTF-8 for the byte-writing path.
 */
private static final String _wl_block0 ="\r\n\r\n<html>\r\n<head>\r\n";
private static byte[] _getBytes(String block) {
		try {
		    // On failure this returns null; _writeText then never reads those bytes, because the
		    // flag cleared here forces the print path.
		    return block.getBytes(_WL_ORIGINAL_ENCODING);
		}  catch (UnsupportedEncodingException ue) {
		    _WL_ENCODED_BYTES_OK = false;
		    return null;
		}
}
private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);

private static final String _wl_block1 ="\r\n";
private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);


private static final String _wl_block2 ="\r\n";
private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);


private static final String _wl_block3 ="\r\n";
private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);


private static final String _wl_block4 ="\r\n";
private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);


private static final String _wl_block5 ="\r\n";
private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);


private static final String _wl_block6 ="\r\n";
private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);


private static final String _wl_block7 ="\r\n";
private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);


private static final String _wl_block8 ="\r\n";
private static final byte[] _wl_block8Bytes = _getBytes(_wl_block8);


/**
 * Ends inside the stylesheet href attribute; _jspService completes it with the context path plus
 * the localized stylesheet path from rewriteURL.
 */
private static final String _wl_block9 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);


/**
 * Closes the stylesheet link and opens a script tag whose src is completed with the localized
 * message catalog path from getMsgCatalogURL.
 */
private static final String _wl_block10 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);


private static final String _wl_block11 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);


private static final String _wl_block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);


private static final String _wl_block13 ="\r\n\r\n";
private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);


private static final String _wl_block14 ="\r\n\r\n";
private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);


private static final String _wl_block15 ="\r\n";
private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);


private static final String _wl_block16 ="\r\n";
private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);


private static final String _wl_block17 ="\r\n";
private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);


private static final String _wl_block18 ="\r\n";
private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);


private static final String _wl_block19 ="\r\n";
private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);


private static final String _wl_block20 ="\r\n";
private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);


private static final String _wl_block21 ="\r\n";
private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);


private static final String _wl_block22 ="\r\n";
private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);


private static final String _wl_block23 ="\r\n<title>";
private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);


private static final String _wl_block24 ="</title>\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n\r\n";
private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);


private static final String _wl_block25 ="\r\n";
private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);


private static final String _wl_block26 ="\r\n";
private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);


private static final String _wl_block27 ="\r\n";
private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);


private static final String _wl_block28 ="\r\n";
private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);


private static final String _wl_block29 ="\r\n";
private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);


private static final String _wl_block30 ="\r\n\r\n";
private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);


private static final String _wl_block31 ="\r\n";
private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);


private static final String _wl_block32 ="\r\n";
private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);


private static final String _wl_block33 ="\r\n";
private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);


/**
 * Opens the body and the bordered layout table. It stops inside an img src so that the context
 * path can be written before each border image path in the blocks that follow.
 */
private static final String _wl_block34 ="\r\n\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"";
private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);


private static final String _wl_block35 ="/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);


private static final String _wl_block36 ="/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"";
private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);


private static final String _wl_block37 ="/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"";
private static final byte[] _wl_block37Bytes = _getBytes(_wl_block37);


/**
 * Ends at the start of the breadcrumb trail; its links pass all=reset to the snapshot and traffic
 * pages.
 */
private static final String _wl_block38 ="/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n              <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                       <A href=\"Snapshot.jsp?all=reset\">";
private static final byte[] _wl_block38Bytes = _getBytes(_wl_block38);


private static final String _wl_block39 ="</A>&nbsp;&gt;&nbsp;<A href=\"ActualTraffic.jsp?all=reset\">";
private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);


private static final String _wl_block40 ="</A>&nbsp;&gt;&nbsp;";
private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);


private static final String _wl_block41 ="\r\n              </TD>\r\n            </TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);


/**
 * Stops inside the call that opens the help window, so the context path can be inserted before the
 * help page path in the next block.
 */
private static final String _wl_block42 ="</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);


private static final String _wl_block43 ="/help/OMHelp.jsp?cid=MessageLogs','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
private static final byte[] _wl_block43Bytes = _getBytes(_wl_block43);


private static final String _wl_block44 ="\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n\t\t\t";
private static final byte[] _wl_block44Bytes = _getBytes(_wl_block44);


private static final String _wl_block45 ="\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"4\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">";
private static final byte[] _wl_block45Bytes = _getBytes(_wl_block45);


/**
 * Starts the search form, which posts back to this page with a hidden updateTime of "update";
 * _jspService copies that field into the MessageLogsBean on the next request.
 */
private static final String _wl_block46 ="</td>\r\n              </tr>\r\n              <tr>              \r\n                <form name=\"myform\" action=\"MessageLogs.jsp\"  method=\"POST\">\r\n                  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                  <td class=\"text_small_black\" height=\"35\">\r\n<!--Begin Table for Probe Control Dropdowns-->\t\t\t\t\t\t\t\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">";
private static final byte[] _wl_block46Bytes = _getBytes(_wl_block46);


/**
 * Opens the componentId select. _jspService writes the options from the bean's component ids, with
 * the current one marked selected.
 */
private static final String _wl_block47 ="\r\n                          <select name=\"componentId\">\r\n                            ";
private static final byte[] _wl_block47Bytes = _getBytes(_wl_block47);


private static final String _wl_block48 ="\r\n                            <option> ";
private static final byte[] _wl_block48Bytes = _getBytes(_wl_block48);


private static final String _wl_block49 =" </option>\r\n                            ";
private static final byte[] _wl_block49Bytes = _getBytes(_wl_block49);


private static final String _wl_block50 ="\r\n                            <option value=\"";
private static final byte[] _wl_block50Bytes = _getBytes(_wl_block50);


private static final String _wl_block51 ="\" selected=\"\"> ";
private static final byte[] _wl_block51Bytes = _getBytes(_wl_block51);


private static final String _wl_block52 =" </option>\r\n                            ";
private static final byte[] _wl_block52Bytes = _getBytes(_wl_block52);


private static final String _wl_block53 ="\r\n                            <option value=\"";
private static final byte[] _wl_block53Bytes = _getBytes(_wl_block53);


private static final String _wl_block54 ="\"> ";
private static final byte[] _wl_block54Bytes = _getBytes(_wl_block54);


private static final String _wl_block55 =" </option>\r\n                            ";
private static final byte[] _wl_block55Bytes = _getBytes(_wl_block55);


private static final String _wl_block56 ="\r\n                          </select>\r\n                          \r\n                        </td>\r\n                       \r\n                        <td class=\"text_small_333333_bold\" align=\"center\">";
private static final byte[] _wl_block56Bytes = _getBytes(_wl_block56);


/**
 * Range options are minutes before now, matching how _jspService subtracts the range: 10, 60
 * (selected by default), 120, 1440 for one day, 21600 for 15 days, 43200 for 30 days and 86400 for
 * 60 days.
 */
private static final String _wl_block57 ="<select name=\"range\">\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"10\">";
private static final byte[] _wl_block57Bytes = _getBytes(_wl_block57);


private static final String _wl_block58 ="</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"60\" selected>";
private static final byte[] _wl_block58Bytes = _getBytes(_wl_block58);


private static final String _wl_block59 ="</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"120\">";
private static final byte[] _wl_block59Bytes = _getBytes(_wl_block59);


private static final String _wl_block60 ="</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"1440\">";
private static final byte[] _wl_block60Bytes = _getBytes(_wl_block60);


private static final String _wl_block61 ="</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"21600\">";
private static final byte[] _wl_block61Bytes = _getBytes(_wl_block61);


private static final String _wl_block62 ="</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"43200\">";
private static final byte[] _wl_block62Bytes = _getBytes(_wl_block62);


private static final String _wl_block63 ="</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"86400\">";
private static final byte[] _wl_block63Bytes = _getBytes(_wl_block63);


private static final String _wl_block64 ="</option>\r\n\t\t\t\t\t\t\t\t\t</select></td>\r\n                       \r\n                      </tr>\r\n                    </table>\r\n<!--End Table for Search Pending Message Options-->\r\n                  <br/>\r\n\t\t\t\t\t\t<input type=\"submit\" name=\"button1\" value=\"";
private static final byte[] _wl_block64Bytes = _getBytes(_wl_block64);


/**
 * Ends inside a JavaScript string literal. _jspService writes the requested range there, and the
 * script in the next block selects the option whose value matches.
 */
private static final String _wl_block65 ="\"\r\n\t\t\t\t\t\t\tclass=\"input_button\" >\r\n\t\t\t\t\t\t<input type=\"hidden\" name=\"jspAction\" value=\"Search\"/>\r\n                \t\t\t<script language=\"JavaScript\">\r\n\t\t\t\t\t\t\t\t\t\tvar sel = document.forms[0].range;\r\n\t\t\t\t\t\t\t\t\t\tvar selValue = \"";
private static final byte[] _wl_block65Bytes = _getBytes(_wl_block65);


private static final String _wl_block66 ="\";\r\n\t\t\t\t\t\t\t\t\t\tfor(var i=0; i<sel.options.length; i++) {\r\n\t\t\t\t\t\t\t\t\t\t\tif(sel.options[i].value == selValue) {\r\n\t\t\t\t\t\t\t\t\t\t\t\tsel.options[i].selected = true;\r\n\t\t\t\t\t\t\t\t\t\t\t}\r\n\t\t\t\t\t\t\t\t\t\t}\r\n\t\t\t\t\t\t\t\t\t</script></td>              \r\n              </tr>\r\n            </table>\r\n            </form>\r\n            <br>\r\n\r\n\r\n            <br>\r\n           ";
private static final byte[] _wl_block66Bytes = _getBytes(_wl_block66);


private static final String _wl_block67 =" <!-- Start empty list table --> <br>\r\n\t\r\n\t\t\t\t\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";
private static final byte[] _wl_block67Bytes = _getBytes(_wl_block67);


private static final String _wl_block68 ="</td>\r\n\t\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t\t</table>\r\n\t\t\t\t\t\t\t<br/>\r\n\t\t\t\t\t\t\t<!-- End empty list table --> \r\n\t\t\t";
private static final byte[] _wl_block68Bytes = _getBytes(_wl_block68);


private static final String _wl_block69 ="\r\n\t\t\t\t";
private static final byte[] _wl_block69Bytes = _getBytes(_wl_block69);


private static final String _wl_block70 ="\r\n\t\t\t\t";
private static final byte[] _wl_block70Bytes = _getBytes(_wl_block70);


private static final String _wl_block71 ="\r\n\t\t\t\t";
private static final byte[] _wl_block71Bytes = _getBytes(_wl_block71);


private static final String _wl_block72 ="\r\n\t\t\t\t\t<table width=\"725\" cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n\t\t\t\t\t\tframe=\"border\">\r\n\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t<tr align=\"center\">\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\">";
private static final byte[] _wl_block72Bytes = _getBytes(_wl_block72);


private static final String _wl_block73 ="</td>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\" width=\"263\">";
private static final byte[] _wl_block73Bytes = _getBytes(_wl_block73);


private static final String _wl_block74 ="</td>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\" width=\"284\">";
private static final byte[] _wl_block74Bytes = _getBytes(_wl_block74);


private static final String _wl_block75 ="</td>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\" align=\"center\" width=\"136\">";
private static final byte[] _wl_block75Bytes = _getBytes(_wl_block75);


private static final String _wl_block76 ="</td>\r\n\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t ";
private static final byte[] _wl_block76Bytes = _getBytes(_wl_block76);


private static final String _wl_block77 ="\r\n\t\t\t\t\t\t\t";
private static final byte[] _wl_block77Bytes = _getBytes(_wl_block77);


private static final String _wl_block78 ="\r\n\t\t\t\t\t\t\t\t<tr class=\"table_row\">\r\n\t\t\t\t\t\t\t\t";
private static final byte[] _wl_block78Bytes = _getBytes(_wl_block78);


/**
 * Each row's index is a link that opens Logs.jsp in a popup, with the component id, log id and
 * content type as query parameters filled in between the following blocks.
 */
private static final String _wl_block79 ="\r\n\t\t\t\t\t\t\t\t\t<td class=\"text_small_black\"><a href=\"javascript:;\"\r\n\t\t\t\t\t\t\t\t\t\t\tonClick=\"openBrWindow('Logs.jsp?componentId=";
private static final byte[] _wl_block79Bytes = _getBytes(_wl_block79);


private static final String _wl_block80 ="&logid=";
private static final byte[] _wl_block80Bytes = _getBytes(_wl_block80);


private static final String _wl_block81 ="&contentType=";
private static final byte[] _wl_block81Bytes = _getBytes(_wl_block81);


private static final String _wl_block82 ="','Logs','scrollbars=yes,width=550,height=500')\">";
private static final byte[] _wl_block82Bytes = _getBytes(_wl_block82);


private static final String _wl_block83 ="</a></td>\r\n\t\t\t\t\t\t\t\t\t<td class=\"text_small_black\" width=\"149\">";
private static final byte[] _wl_block83Bytes = _getBytes(_wl_block83);


private static final String _wl_block84 ="</td>\r\n\t\t\t\t\t\t\t\t\t<td class=\"text_small_black\" width=\"249\">";
private static final byte[] _wl_block84Bytes = _getBytes(_wl_block84);


private static final String _wl_block85 ="</td>\r\n\t\t\t\t\t\t\t\t\t<td class=\"text_small_black\">";
private static final byte[] _wl_block85Bytes = _getBytes(_wl_block85);


private static final String _wl_block86 ="</td>\r\n\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t";
private static final byte[] _wl_block86Bytes = _getBytes(_wl_block86);


private static final String _wl_block87 ="\r\n\t\t\t\t\t\t\t";
private static final byte[] _wl_block87Bytes = _getBytes(_wl_block87);


/**
 * Closes the results table, ahead of the page index area.
 */
private static final String _wl_block88 ="\r\n\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t</table>\r\n\t\t\t\t\t\r\n\t\t\t\t\t\t";
private static final byte[] _wl_block88Bytes = _getBytes(_wl_block88);


private static final String _wl_block89 ="\r\n\t\t\t\t\t\t\t\t\t<font class=\"text_smaller_helvetica\">";
private static final byte[] _wl_block89Bytes = _getBytes(_wl_block89);


private static final String _wl_block90 =" ";
private static final byte[] _wl_block90Bytes = _getBytes(_wl_block90);


private static final String _wl_block91 ="&nbsp;<a\r\n\t\t\t\t\t\t\t\t\t\t\thref=\"";
private static final byte[] _wl_block91Bytes = _getBytes(_wl_block91);


private static final String _wl_block92 ="\">";
private static final byte[] _wl_block92Bytes = _getBytes(_wl_block92);


private static final String _wl_block93 ="</a>\r\n\t\t\t\t\t\t\t\t\t";
private static final byte[] _wl_block93Bytes = _getBytes(_wl_block93);


private static final String _wl_block94 =" ";
private static final byte[] _wl_block94Bytes = _getBytes(_wl_block94);


private static final String _wl_block95 =" ";
private static final byte[] _wl_block95Bytes = _getBytes(_wl_block95);


private static final String _wl_block96 ="&nbsp;<a href=\"";
private static final byte[] _wl_block96Bytes = _getBytes(_wl_block96);


private static final String _wl_block97 ="\">";
private static final byte[] _wl_block97Bytes = _getBytes(_wl_block97);


private static final String _wl_block98 ="</a>\r\n\t\t\t\t\t\t\t\t\t";
private static final byte[] _wl_block98Bytes = _getBytes(_wl_block98);


private static final String _wl_block99 =" <br />\r\n\t\t\t\t\t\t\t\t\t</font>\r\n\t\t\t\t\t\t";
private static final byte[] _wl_block99Bytes = _getBytes(_wl_block99);


private static final String _wl_block100 ="\r\n\t\r\n\t\t\t\t\t";
private static final byte[] _wl_block100Bytes = _getBytes(_wl_block100);


private static final String _wl_block101 ="<br/>\r\n\t\t\t\t\t";
private static final byte[] _wl_block101Bytes = _getBytes(_wl_block101);


private static final String _wl_block102 ="\t\r\n\t\t\t\t\t<br/>\r\n\t\t\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";
private static final byte[] _wl_block102Bytes = _getBytes(_wl_block102);


private static final String _wl_block103 ="</td>\r\n\t\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t\t</table>\r\n\t\t\t\t\t<br/>\r\n\t\t\t\t\t\r\n\t\t\t\t";
private static final byte[] _wl_block103Bytes = _getBytes(_wl_block103);


/**
 * Closes the content area and resumes the border, again with the context path written before each
 * remaining image path.
 */
private static final String _wl_block104 ="\r\n          \r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"";
private static final byte[] _wl_block104Bytes = _getBytes(_wl_block104);


private static final String _wl_block105 ="/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"";
private static final byte[] _wl_block105Bytes = _getBytes(_wl_block105);


private static final String _wl_block106 ="/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
private static final byte[] _wl_block106Bytes = _getBytes(_wl_block106);


private static final String _wl_block107 ="/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"";
private static final byte[] _wl_block107Bytes = _getBytes(_wl_block107);


private static final String _wl_block108 ="/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n\r\n";
private static final byte[] _wl_block108Bytes = _getBytes(_wl_block108);


    

    /**
     * Steps run in a fixed order. The request encoding is set before any parameter is read, and
     * the session is checked before data is loaded. The log query runs before the body markup, so
     * a query failure can still redirect instead of rendering a partial page.
     */
    public void _jspService(HttpServletRequest request, 
                            HttpServletResponse response) 
        throws java.io.IOException, ServletException {
		ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        // Points at the tag currently being processed, so the catch block can release it and its
        // ancestors if anything throws.
        javax.servlet.jsp.tagext.Tag _activeTag = null;
        // Holds each OutTag doStartTag result, which is passed on to fakeEmptyBodyTag.
        int __eval_c_out0 = 0;
        // Each tag handler is created on first use and reused for every later occurrence of the
        // same tag in this request, with setPageContext and setParent called again each time.
        PagesTag _pg_pages0 = null;
        PagerTag _pg_pager0 = null;
        ItemTag _pg_item0 = null;
        NextTag _pg_next0 = null;
        PrevTag _pg_prev0 = null;
        IndexTag _pg_index0 = null;
        ParamTag _pg_param0 = null;
        OutTag _c_out0 = null;
        Object page = this;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // The arguments are the servlet, request and response, no error page URL, a required
        // session, a buffer of 8192, and auto-flush on.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);

        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
        // Kept so the catch block can pop nested body writers until out is the page writer again.
        JspWriter _originalOut = out;

        // Creates the session if there is none; the login state and the session beans below all
        // live in it.
        HttpSession session = request.getSession(true);

        try {
            // Sets the same UTF-8 content type as the header above; _writeText sends the
            // pre-encoded bytes only while the response charset is UTF-8.
            response.setContentType("text/html; charset=UTF-8");
            
  	
				_writeText(response, out,_wl_block0,_wl_block0Bytes
				);
			
				_writeText(response, out,_wl_block1,_wl_block1Bytes
				);
			
				_writeText(response, out,_wl_block2,_wl_block2Bytes
				);
			
				_writeText(response, out,_wl_block3,_wl_block3Bytes
				);
			
				_writeText(response, out,_wl_block4,_wl_block4Bytes
				);
			
				_writeText(response, out,_wl_block5,_wl_block5Bytes
				);
			
				_writeText(response, out,_wl_block6,_wl_block6Bytes
				);
			
				_writeText(response, out,_wl_block7,_wl_block7Bytes
				);
			
				_writeText(response, out,_wl_block8,_wl_block8Bytes
				);
			

// The Localizer supplies all message text, number formatting and the date locale for this request,
// so it must exist before the title and every label below.
Localizer I18NM  = null;

// Get Localizer for this request
I18NM = ServletHelper.getLocalizerInstance(request);

    
			_writeText(response, out,_wl_block9,_wl_block9Bytes
			);
			// The stylesheet URL is the context path plus the localized path, for example "/app"
			// followed by "/styles/fr/ccore_am.css".
			out.print( String.valueOf(new StringBuffer(
    request.getContextPath() ).append(
    rewriteURL( "/styles/ccore_am.css", request, application) ).toString()));
			_writeText(response, out,_wl_block10,_wl_block10Bytes
			);
			// The script message catalog is localized by file name through getMsgCatalogURL.
			out.print( String.valueOf(new StringBuffer(
    request.getContextPath() ).append(
    getMsgCatalogURL("/js/messageCatalog.js", request, application) ).toString()));
			_writeText(response, out,_wl_block11,_wl_block11Bytes
			);
			// I18NFunctions.js is not localized; only the context path is put in front of it.
			out.print( String.valueOf(new StringBuffer(
    request.getContextPath() ).append(
    "/js/I18NFunctions.js" ).toString()));
			_writeText(response, out,_wl_block12,_wl_block12Bytes
			);
			
		
		
			_writeText(response, out,_wl_block13,_wl_block13Bytes
			);
			
    // Must run before the first getParameter call below, because the servlet API applies a request
    // encoding only if it is set before parameters are parsed; non-ASCII parameters would be
    // misread otherwise.
    request.setCharacterEncoding("UTF-8");

// END I18N IMPLEMENTATION ///////

			_writeText(response, out,_wl_block14,_wl_block14Bytes
			);
			_writeText(response, out,_wl_block15,_wl_block15Bytes
			);
			_writeText(response, out,_wl_block16,_wl_block16Bytes
			);
			_writeText(response, out,_wl_block17,_wl_block17Bytes
			);
			_writeText(response, out,_wl_block18,_wl_block18Bytes
			);
			_writeText(response, out,_wl_block19,_wl_block19Bytes
			);
			_writeText(response, out,_wl_block20,_wl_block20Bytes
			);
			
SessionUser sessionUser = null;

// The session-scoped SessionUser is looked up once without a lock and again while holding the
// session lock, so two concurrent requests in one session do not each store their own instance.
sessionUser = (SessionUser)session.getAttribute("sessionUser");

if (sessionUser == null) {
synchronized (session) {
sessionUser = (SessionUser)session.getAttribute("sessionUser");
if (sessionUser == null) {
sessionUser = new SessionUser();
session.setAttribute("sessionUser", sessionUser);
}
}
}

		
			_writeText(response, out,_wl_block21,_wl_block21Bytes
			);
			

// ///////////////////////////////////////////
// Check if session is valid, else throw form to login again
ILogger
iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");	 			
// A non-empty user id means a login already took place in this session.
String sUser = sessionUser.getUserId();
// Single sign-on mode is on only when the configured value is "true", in any case.
boolean useSSO = ServerConfig.getInstance().getConfig()
.getElementValue("/jsso/enable").equalsIgnoreCase("true");
String authToken = (String) session.getAttribute("token");
// The timeout is configured in minutes and setMaxInactiveInterval below takes seconds, so a
// setting of 30 becomes 1800.
int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

//if useSSO, then we MUST be in admin group and cannot be anonymous
if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
iLOGGER.log(Level.INFO, "User not in role");
throw new ServletException("No user is logged. Bad JSSO Configuration");
}

// Three cases follow: an existing session user; a new user under single sign-on; and a new user
// without single sign-on, who needs a token already in the session or gets
// SessionTimeoutException.
if (sUser != null && !sUser.equals("")) {
if (useSSO) {
//user already in session.  If in sso mode, we need a token
if (authToken == null) {
 authToken = LoginBean.createSSOSession();
if (authToken == null) {
iLOGGER.log(Level.INFO, "error creating sso session");
throw new ServletException("Error creating SSO session");
}
session.setAttribute("token", authToken);
session.setMaxInactiveInterval(60 * timeoutMin);
}

// When the container's remote user differs from the stored one, the same SessionUser instance is
// reset and bound to the remote user and to an access session for the token. Beans holding this
// instance therefore see the new user.
if (!sUser.equals(request.getRemoteUser())) {
iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
sessionUser.reset();
AccessSession accessSession =
AccessSessionFactory.getInstance().getSession(authToken);
sessionUser.setUserId(request.getRemoteUser());
sessionUser.setAccessSession(accessSession);
}
}
}
else 
if (useSSO) {
 // First request of a single sign-on user: a token is created and stored with the timeout, then
 // the SessionUser is bound to the remote user.
 authToken = LoginBean.createSSOSession();
if (authToken == null) {
iLOGGER.log(Level.INFO, "Error in SSO creation");
throw new ServletException("Error creating SSO session");
}
iLOGGER.log(Level.INFO, "New user session");
		
session.setAttribute("token", authToken);
session.setMaxInactiveInterval(60 * timeoutMin);

sessionUser.reset();
AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);

sessionUser.setUserId(request.getRemoteUser());
sessionUser.setAccessSession(accessSession);
}
else 
if (authToken == null){
//non-sso mode, but then we must have an auth token 
 throw new SessionTimeoutException();
}


			_writeText(response, out,_wl_block22,_wl_block22Bytes
			);
			_writeText(response, out,_wl_block23,_wl_block23Bytes
			);
			out.print( String.valueOf(I18NM.getMessage("MSG_OWSM_CORE_MONITOR") ));
			_writeText(response, out,_wl_block24,_wl_block24Bytes
			);
			_writeText(response, out,_wl_block25,_wl_block25Bytes
			);
			

AgentBean agentBean = null;

			// The AgentBean uses the same locked double check in the session as the SessionUser,
			// so one instance serves every request of the session.
			agentBean = (AgentBean)session.getAttribute("agentBean");
			if (agentBean == null) {
			synchronized (session) {
			agentBean = (AgentBean)session.getAttribute("agentBean");
			if (agentBean == null) {
			agentBean = new AgentBean(); 
			session.setAttribute("agentBean", agentBean);
			}
			}
			}
			
			_writeText(response, out,_wl_block26,_wl_block26Bytes
			);
			

PolicySetBean policySetBean = null;

			// The PolicySetBean lives in page scope, so it is not shared between requests; it is
			// loaded from the AgentBean further down.
			policySetBean = (PolicySetBean)pageContext.getAttribute("policySetBean");
			if (policySetBean == null) {
			policySetBean = (PolicySetBean)pageContext.getAttribute("policySetBean");
			if (policySetBean == null) {
			policySetBean = new PolicySetBean();
			pageContext.setAttribute("policySetBean", policySetBean);
			}
			}
			
			_writeText(response, out,_wl_block27,_wl_block27Bytes
			);
			

MessageLogsBean messageLogsBean = null;

			// The MessageLogsBean lives in the session and holds the search state set below, such
			// as the component id, interval and update time.
			messageLogsBean = (MessageLogsBean)session.getAttribute("messageLogsBean");
			if (messageLogsBean == null) {
			synchronized (session) {
			messageLogsBean = (MessageLogsBean)session.getAttribute("messageLogsBean");
			if (messageLogsBean == null) {
			messageLogsBean = new MessageLogsBean();
			session.setAttribute("messageLogsBean", messageLogsBean);
			}
			}
			}
			
			_writeText(response, out,_wl_block28,_wl_block28Bytes
			);
			
	{
		// A request property is copied into the bean only when it is present and non-empty, so a
		// missing parameter keeps the value from an earlier request.
		String _propertyValue = request.getParameter("interval");
		if (_propertyValue!=null && _propertyValue.length() > 0)
			messageLogsBean.setInterval(StringUtils.valueOf(_propertyValue));

	}
			session.setAttribute("messageLogsBean", messageLogsBean);
            
			_writeText(response, out,_wl_block29,_wl_block29Bytes
			);
			
	{
		// The search form posts updateTime=update; other links to this page leave the stored value
		// unchanged.
		String _propertyValue = request.getParameter("updateTime");
		if (_propertyValue!=null && _propertyValue.length() > 0)
			messageLogsBean.setUpdateTime(StringUtils.valueOf(_propertyValue));

	}
			session.setAttribute("messageLogsBean", messageLogsBean);
            
			_writeText(response, out,_wl_block30,_wl_block30Bytes
			);
			_writeText(response, out,_wl_block31,_wl_block31Bytes
			);
			

		// The bean gets the SessionUser only once. The login checks above reset that same instance
		// in place, so the bean still sees the current user.
		if (messageLogsBean.getSessionUser() == null) {
			messageLogsBean.setSessionUser(sessionUser);
		}
			
     // messagelogs stays null when no component is available; the body reads it only inside the
     // componentAvailable branch.
     Vector messagelogs = null;
     boolean componentAvailable = true;
    	
			_writeText(response, out,_wl_block32,_wl_block32Bytes
			);
			
    {
		// The all parameter, such as all=reset from the breadcrumb links, is passed to the bean
		// when present.
		String _propertyValue = request.getParameter("all");
		if (_propertyValue!=null && _propertyValue.length() > 0)
			messageLogsBean.setAll(StringUtils.valueOf(_propertyValue));

	}
			session.setAttribute("messageLogsBean", messageLogsBean);
            
			_writeText(response, out,_wl_block33,_wl_block33Bytes
			);
			
		// The component comes from the componentId parameter, else the AgentBean's id, else the
		// first registered component id. With none of these, componentAvailable becomes false and
		// the page shows the no-component message instead of the form. Example: no parameter, a
		// null AgentBean id and ids {"c1","c2"} select "c1".
		String agentId = request.getParameter("componentId");
		
		if (agentId == null) {
			String[] componentIds = messageLogsBean.getComponentIds();
			if (agentBean.getId() != null) {
				agentId = agentBean.getId();
				LOGGER.log(Level.FINEST, "ID at level one   : " + agentId);
			} else if (componentIds != null && componentIds.length > 0) {
				agentId = componentIds[0];
				LOGGER.log(Level.FINEST, "ID at level one   : " + agentId);
			} else {
				componentAvailable = false;
			}
		}
		
		if (componentAvailable) {
			// The chosen id is stored in the bean, and the form below reads it back to mark the
			// selected option.
			messageLogsBean.setComponentId(agentId);
	
			// A non-blank contextId switches the search from the time window to that context.
			String contextId = request.getParameter("contextId");
	
			if (agentId != null) {
				// Component details are loaded into the AgentBean before the policy set is loaded
				// from it; the policy set then yields the AgentProperties passed to the log
				// queries.
				agentBean.loadComponentDetails(agentId);
			}
			
			policySetBean.load(agentBean, I18NM);
			AgentProperties agentProperties = policySetBean.getAgentProperties();
	
			// The range is in minutes. A missing or non-numeric range parameter makes parseInt
			// throw and keeps the 60-minute default.
			int timeRange = 60;
			try {
				timeRange = Integer.parseInt(request.getParameter("range"));
			} catch (Exception ex) {
				timeRange = 60;
			}
			try {
				LOGGER.log(Level.FINEST, "Time range is  : " + timeRange);
				// The window ends now and starts timeRange minutes earlier; range=1440 searches
				// the last 24 hours.
				Calendar cal = Calendar.getInstance();
				Date endDate = cal.getTime();
				cal.add(Calendar.MINUTE, -timeRange);
				Date stDate = cal.getTime();
		
				if (contextId != null && contextId.trim().length() > 0) {
					messagelogs = messageLogsBean.getMessageLogsByContextId(agentProperties, agentId, contextId);
				} else {
					messagelogs = messageLogsBean.getMessageLogs(agentProperties, agentId, stDate, endDate);
				}
			} catch (Exception ex) {
				// Any failure while querying is logged, and the user is redirected to the shared
				// error page with localized header, action and status texts. The return stops all
				// further output.
				LOGGER.log(Level.SEVERE, "Error connecting to database", ex);
				response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/policyMgmt/CustomError.jsp" 
				+ "?header=" + I18NM.getMessage("MSG_CONFLUENT_CORE_MONITOR") 
				+ "&action=" + I18NM.getMessage("MSG_ERR_OCCUR_WHILE_CONNECT_DATABASE") 
				+ "&status=" + I18NM.getMessage("MSG_PLS_CHK_DATABASE_CONFIG")));
				return;
			}
		}
    	

			_writeText(response, out,_wl_block34,_wl_block34Bytes
			);
			// The OutTag writes the value of ${pageContext.request.contextPath} before a border
			// image path. The same handler is reset and reused for each occurrence, and SKIP_PAGE
			// from doEndTag releases it and ends the page.
			if (_c_out0 == null){
				_c_out0 = new OutTag();
			}
			_c_out0.setPageContext(pageContext);
			_c_out0.setParent(null);
			_activeTag = _c_out0;
			_c_out0.setValue(StringUtils.valueOf("${pageContext.request.contextPath}"));
			__eval_c_out0 = _c_out0.doStartTag();
			StandardTagLib.fakeEmptyBodyTag(pageContext, _c_out0, __eval_c_out0, true);
			if (_c_out0.doEndTag() == Tag.SKIP_PAGE){
				_activeTag = null;
				_releaseTags(_c_out0);
				return;
			}
			// Once the tag finishes, the active tag goes back to its parent, which is null here,
			// and the handler is released before its next reuse.
			_activeTag = _c_out0.getParent();
			_c_out0.release();
			_writeText(response, out,_wl_block35,_wl_block35Bytes
			);
			if (_c_out0 == null){
				_c_out0 = new OutTag();
			}
			_c_out0.setPageContext(pageContext);
			_c_out0.setParent(null);
			_activeTag = _c_out0;
			_c_out0.setValue(StringUtils.valueOf("${pageContext.request.contextPath}"));
			__eval_c_out0 = _c_out0.doStartTag();
			StandardTagLib.fakeEmptyBodyTag(pageContext, _c_out0, __eval_c_out0, true);
			if (_c_out0.doEndTag() == Tag.SKIP_PAGE){
				_activeTag = null;
				_releaseTags(_c_out0);
				return;
			}
			_activeTag = _c_out0.getParent();
			_c_out0.release();
			_writeText(response, out,_wl_block36,_wl_block36Bytes
			);
			if (_c_out0 == null){
				_c_out0 = new OutTag();
			}
			_c_out0.setPageContext(pageContext);
			_c_out0.setParent(null);
			_activeTag = _c_out0;
			_c_out0.setValue(StringUtils.valueOf("${pageContext.request.contextPath}"));
			__eval_c_out0 = _c_out0.doStartTag();
			StandardTagLib.fakeEmptyBodyTag(pageContext, _c_out0, __eval_c_out0, true);
			if (_c_out0.doEndTag() == Tag.SKIP_PAGE){
				_activeTag = null;
				_releaseTags(_c_out0);
				return;
			}
			_activeTag = _c_out0.getParent();
			_c_out0.release();
			_writeText(response, out,_wl_block37,_wl_block37Bytes
			);
			if (_c_out0 == null){
				_c_out0 = new OutTag();
			}
			_c_out0.setPageContext(pageContext);
			_c_out0.setParent(null);
			_activeTag = _c_out0;
			_c_out0.setValue(StringUtils.valueOf("${pageContext.request.contextPath}"));
			__eval_c_out0 = _c_out0.doStartTag();
			StandardTagLib.fakeEmptyBodyTag(pageContext, _c_out0, __eval_c_out0, true);
			if (_c_out0.doEndTag() == Tag.SKIP_PAGE){
				_activeTag = null;
				_releaseTags(_c_out0);
				return;
			}
			_activeTag = _c_out0.getParent();
			_c_out0.release();
			_writeText(response, out,_wl_block38,_wl_block38Bytes
			);
			// Breadcrumb labels: the home and statistics links, then the current page name, which
			// is printed again as the headline.
			out.print( String.valueOf(I18NM.getMessage("LABELS_OM")));
			_writeText(response, out,_wl_block39,_wl_block39Bytes
			);
			out.print( String.valueOf(I18NM.getMessage("MSG_OVERALL_STATISTICS")));
			_writeText(response, out,_wl_block40,_wl_block40Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("MSG_MESSAGE_LOGS")));
			_writeText(response, out,_wl_block41,_wl_block41Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("MSG_MESSAGE_LOGS")));
			_writeText(response, out,_wl_block42,_wl_block42Bytes
			);
			if (_c_out0 == null){
				_c_out0 = new OutTag();
			}
			_c_out0.setPageContext(pageContext);
			_c_out0.setParent(null);
			_activeTag = _c_out0;
			_c_out0.setValue(StringUtils.valueOf("${pageContext.request.contextPath}"));
			__eval_c_out0 = _c_out0.doStartTag();
			StandardTagLib.fakeEmptyBodyTag(pageContext, _c_out0, __eval_c_out0, true);
			if (_c_out0.doEndTag() == Tag.SKIP_PAGE){
				_activeTag = null;
				_releaseTags(_c_out0);
				return;
			}
			_activeTag = _c_out0.getParent();
			_c_out0.release();
			_writeText(response, out,_wl_block43,_wl_block43Bytes
			);
			out.print( String.valueOf(I18NM.getMessage("MSG_HELP")));
			_writeText(response, out,_wl_block44,_wl_block44Bytes
			);
			// With a component, the search form and the results follow; otherwise only the
			// no-component message is shown.
			if (componentAvailable) {
			_writeText(response, out,_wl_block45,_wl_block45Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("LABELS_MSG_LOGS_SEARCH_CRITERIA")));
			_writeText(response, out,_wl_block46,_wl_block46Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("MSG_COMPONENT")));
			_writeText(response, out,_wl_block47,_wl_block47Bytes
			);
			
                        // The options come from the bean. The selected one is the component id
                        // stored above, falling back to the first id.
                        String[] componentIds = messageLogsBean.getComponentIds();
                        String selectedComponent = messageLogsBean.getComponentId();
			String componentName;
			if (selectedComponent == null && componentIds.length > 0) {
				selectedComponent = componentIds[0];
			} else if (componentIds.length == 0) {
				
			// With no registered ids an "All" option is written, and the loop below writes
			// nothing.
			_writeText(response, out,_wl_block48,_wl_block48Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("MSG_ALL")));
			_writeText(response, out,_wl_block49,_wl_block49Bytes
			);
						
			}
			for (int i = 0; i < componentIds.length; i++) {				
				String option = componentIds[i];	
				componentName = messageLogsBean.getComponentName(option);
				// Only the option equal to the selected id is marked selected.
				if (selectedComponent.equals(option)) {
				
			_writeText(response, out,_wl_block50,_wl_block50Bytes
			);
			out.print(String.valueOf(option));
			_writeText(response, out,_wl_block51,_wl_block51Bytes
			);
			out.print(String.valueOf(componentName));
			_writeText(response, out,_wl_block52,_wl_block52Bytes
			);
			
				} else {
				
			_writeText(response, out,_wl_block53,_wl_block53Bytes
			);
			out.print(String.valueOf(option));
			_writeText(response, out,_wl_block54,_wl_block54Bytes
			);
			out.print(String.valueOf(componentName));
			_writeText(response, out,_wl_block55,_wl_block55Bytes
			);
			
				}
			}
			
			_writeText(response, out,_wl_block56,_wl_block56Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("LABELS_TIME_RANGE")));
			_writeText(response, out,_wl_block57,_wl_block57Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("MSG_LAST_TEN_MINUTES")));
			_writeText(response, out,_wl_block58,_wl_block58Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("MSG_LAST_HOUR")));
			_writeText(response, out,_wl_block59,_wl_block59Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("MSG_LAST_TWO_HOURS")));
			_writeText(response, out,_wl_block60,_wl_block60Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("MSG_LAST_DAY")));
			_writeText(response, out,_wl_block61,_wl_block61Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS")));
			_writeText(response, out,_wl_block62,_wl_block62Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("MSG_LAST_THIRTY_DAYS")));
			_writeText(response, out,_wl_block63,_wl_block63Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("MSG_LAST_SIXTY_DAYS")));
			_writeText(response, out,_wl_block64,_wl_block64Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("BTN_SEARCH")));
			_writeText(response, out,_wl_block65,_wl_block65Bytes
			);
			// only a numeric range is written into the script
			String selectedRange = request.getParameter("range");
			// A range that is not all digits is replaced by null, which prints as the text "null".
			// The script then matches no option and the 60-minute default stays selected, while
			// range=1440 selects the last-day option.
			if (selectedRange != null && !selectedRange.matches("[0-9]+")) {
				selectedRange = null;
			}
			out.print(String.valueOf(selectedRange));
			_writeText(response, out,_wl_block66,_wl_block66Bytes
			);
			// An empty result shows the no-logs message; otherwise the pager renders the table.
			if (messagelogs.size() == 0) {
			_writeText(response, out,_wl_block67,_wl_block67Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("MSG_NO_MSG_LOG_AVAILABLE")));
			_writeText(response, out,_wl_block68,_wl_block68Bytes
			);
			} else {
	     
			_writeText(response, out,_wl_block69,_wl_block69Bytes
			);

			// The pager gets the full row count and shows 15 rows per page with at most 10 page
			// links, so 40 logs give pages of 15, 15 and 10 rows.
			if (_pg_pager0 == null){
				_pg_pager0 = new PagerTag();
			}
			_pg_pager0.setPageContext(pageContext);
			_pg_pager0.setParent(null);
			_activeTag = _pg_pager0;
			_pg_pager0.setId(StringUtils.valueOf("pg"));
			_pg_pager0.setIndex(StringUtils.valueOf("center"));
			_pg_pager0.setExport(StringUtils.valueOf("currentPageNumber=pageNumber"));	// exports the current page number as 'currentPageNumber'
	 		_pg_pager0.setItems(messagelogs.size());
			_pg_pager0.setMaxPageItems(Integer.valueOf(StringUtils.valueOf("15")).intValue());
	 		_pg_pager0.setMaxIndexPages(Integer.valueOf(StringUtils.valueOf("10")).intValue());    
 			int __eval_pg_items0 = _pg_pager0.doStartTag();
			// These pager tags do not buffer their body, so a buffered result is rejected with
			// JspTagException.
			if (__eval_pg_items0 == BodyTag.EVAL_BODY_BUFFERED)
				throw new JspTagException("Since tag class com.jsptags.navigation.pager.PagerTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
			if (__eval_pg_items0 != Tag.SKIP_BODY) {
				do {
					
 Integer currentPageNumber = null;
 // Read inside the pager body, where the exported page number is in scope; the page-number loop
 // compares against it to mark the current page.
 currentPageNumber = (Integer) pageContext.findAttribute("currentPageNumber");

			_writeText(response, out,_wl_block70,_wl_block70Bytes
			);

				// Each ParamTag under the pager adds the named request parameter to the page
				// links. The second one carries range, so moving between pages keeps the chosen
				// time window.
				if (_pg_param0 == null){
					_pg_param0 = new ParamTag();
				}
				_pg_param0.setPageContext(pageContext);
				_pg_param0.setParent(_pg_pager0);
				_activeTag = _pg_param0;
				_pg_param0.setName(StringUtils.valueOf("20"));
				int __eval_pg_param0 = _pg_param0.doStartTag();
				if (__eval_pg_param0 == BodyTag.EVAL_BODY_BUFFERED)
					throw new JspTagException("Since tag class com.jsptags.navigation.pager.ParamTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
				// SKIP_PAGE from the param tag releases it and its parent pager, then ends the
				// page.
				if (_pg_param0.doEndTag() == Tag.SKIP_PAGE){
					_releaseTags(_pg_param0);
					return;
				}
				_activeTag = _pg_param0.getParent();
				_pg_param0.release();

			_writeText(response, out,_wl_block71,_wl_block71Bytes
			);

				if (_pg_param0 == null){
					_pg_param0 = new ParamTag();
				}
				_pg_param0.setPageContext(pageContext);
				_pg_param0.setParent(_pg_pager0);
				_activeTag = _pg_param0;
				_pg_param0.setName(StringUtils.valueOf("range"));
				__eval_pg_param0 = _pg_param0.doStartTag();
				if (__eval_pg_param0 == BodyTag.EVAL_BODY_BUFFERED)
					throw new JspTagException("Since tag class com.jsptags.navigation.pager.ParamTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
				if (_pg_param0.doEndTag() == Tag.SKIP_PAGE){
					_releaseTags(_pg_param0);
					return;
				}
				_activeTag = _pg_param0.getParent();
				_pg_param0.release();

			_writeText(response, out,_wl_block72,_wl_block72Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("LABELS_INDEX"))); 
			_writeText(response, out,_wl_block73,_wl_block73Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("LABELS_SERVICE_ID"))); 
			_writeText(response, out,_wl_block74,_wl_block74Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("LABELS_ACCESS_TIME"))); 
			_writeText(response, out,_wl_block75,_wl_block75Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("LABELS_LOG_TYPE"))); 
			_writeText(response, out,_wl_block76,_wl_block76Bytes
			);
			
                             	
				// Every row is visited, but the ItemTag runs its body only for rows on the current
				// page; with 15 per page, page 2 renders rows 16 to 30.
				if (messagelogs.size() > 0){                                         
                     	       	for (int i = 0; i < messagelogs.size(); i++) {
                     	       	// Each row is a Hashtable keyed by column name: LOGID,
                     	       	// CONTENT_TYPE, SERVICEID, INVOKE_TIME and LOG_TYPE.
                     	       	Hashtable ht = (Hashtable) messagelogs.get(i);         
                     	       	Long logid = (Long)ht.get("LOGID");
				String contentType = (String)ht.get("CONTENT_TYPE");
				LOGGER.log(Level.FINEST, "Content Type for row : " + i + " is " + contentType);
                                             
			_writeText(response, out,_wl_block77,_wl_block77Bytes
			);
			
   	 			
				if (_pg_item0 == null){
					_pg_item0 = new ItemTag();
				}
				_pg_item0.setPageContext(pageContext);
				_pg_item0.setParent(_pg_pager0);
				_activeTag = _pg_item0;
				int __eval_pg_item0 = _pg_item0.doStartTag();
				if (__eval_pg_item0 == BodyTag.EVAL_BODY_BUFFERED)
					throw new JspTagException("Since tag class com.jsptags.navigation.pager.ItemTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
				if (__eval_pg_item0 != Tag.SKIP_BODY) {
					do {
						
			_writeText(response, out,_wl_block78,_wl_block78Bytes
			);

                                	
                                	// The row index goes through a String and a Long to a long so
                                	// that Localizer.formatNumber can format it for the user's
                                	// locale.
                                	String str_value = String.valueOf(i+1);                    
                                	Long long_obj = new Long(str_value);
                           	long long_value = long_obj.longValue();  //serial number starts at 0, add 1 to make it start from 1
                                                      
			_writeText(response, out,_wl_block79,_wl_block79Bytes
			);
			// The component id is URL-encoded as UTF-8 for the popup query string; a null id
			// prints as "null".
			out.print( agentId == null ? String.valueOf(agentId) : URLEncoder.encode(agentId, "UTF-8"));
			_writeText(response, out,_wl_block80,_wl_block80Bytes
			);
			out.print( String.valueOf(logid));
			_writeText(response, out,_wl_block81,_wl_block81Bytes
			);
			// The one-argument encode uses the platform default charset, unlike the UTF-8 encoding
			// of the component id above.
			out.print( String.valueOf(URLEncoder.encode(contentType)));
			_writeText(response, out,_wl_block82,_wl_block82Bytes
			);
			// The link text is the row number.
			out.print( String.valueOf( I18NM.formatNumber(long_value)) );
			_writeText(response, out,_wl_block83,_wl_block83Bytes
			);
			out.print( String.valueOf((String)ht.get("SERVICEID")) );
			_writeText(response, out,_wl_block84,_wl_block84Bytes
			);
			// The invocation time is formatted for the Localizer's locale through format_DateTime.
			out.print( String.valueOf(format_DateTime((Date)ht.get("INVOKE_TIME"), 1,  I18NM)) );
			_writeText(response, out,_wl_block85,_wl_block85Bytes
			);
			out.print( String.valueOf((String)ht.get("LOG_TYPE")) );
			_writeText(response, out,_wl_block86,_wl_block86Bytes
			);
			
						} while (_pg_item0.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
					}
					if (_pg_item0.doEndTag() == Tag.SKIP_PAGE){
						_releaseTags(_pg_item0);
						return;
					}
					_activeTag = _pg_item0.getParent();
					_pg_item0.release();
					
			_writeText(response, out,_wl_block87,_wl_block87Bytes
			);
			
				}
			}
			
			_writeText(response, out,_wl_block88,_wl_block88Bytes
			);
			
				// The index area holds a label, a previous link, numbered page links and a next
				// link; each of their handlers is a child of the IndexTag.
				if (_pg_index0 == null){
					_pg_index0 = new IndexTag();
				}
				_pg_index0.setPageContext(pageContext);
				_pg_index0.setParent(_pg_pager0);
				_activeTag = _pg_index0;
				int __eval_pg_index0 = _pg_index0.doStartTag();
				if (__eval_pg_index0 == BodyTag.EVAL_BODY_BUFFERED)
					throw new JspTagException("Since tag class com.jsptags.navigation.pager.IndexTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
				if (__eval_pg_index0 != Tag.SKIP_BODY) {
					do {
						
			_writeText(response, out,_wl_block89,_wl_block89Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("LABELS_COMPONENT_LOGS_COLON")));
			_writeText(response, out,_wl_block90,_wl_block90Bytes
			);

			   
				if (_pg_prev0 == null){
					_pg_prev0 = new PrevTag();
				}
				_pg_prev0.setPageContext(pageContext);
				_pg_prev0.setParent(_pg_index0);
				_activeTag = _pg_prev0;
				int __eval_pg_prev0 = _pg_prev0.doStartTag();
				if (__eval_pg_prev0 == BodyTag.EVAL_BODY_BUFFERED)
					throw new JspTagException("Since tag class com.jsptags.navigation.pager.PrevTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
				if (__eval_pg_prev0 != Tag.SKIP_BODY) {
					do {
						String pageUrl = null;
// pageUrl and pageNumber are read from the values the PrevTag exports into the page context for
// its body.
Integer pageNumber = null;pageUrl = (String) pageContext.findAttribute("pageUrl");pageNumber = (Integer) pageContext.findAttribute("pageNumber");
			_writeText(response, out,_wl_block91,_wl_block91Bytes
			);
			out.print( String.valueOf(pageUrl));
			_writeText(response, out,_wl_block92,_wl_block92Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("MSG_PREV"))); 
			_writeText(response, out,_wl_block93,_wl_block93Bytes
			);
			
					} while (_pg_prev0.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
				}
				if (_pg_prev0.doEndTag() == Tag.SKIP_PAGE){
					_releaseTags(_pg_prev0);
					return;
				}
				_activeTag = _pg_prev0.getParent();
				_pg_prev0.release();

			_writeText(response, out,_wl_block94,_wl_block94Bytes
			);
			 
				if (_pg_pages0 == null){
					_pg_pages0 = new PagesTag();
				}
				_pg_pages0.setPageContext(pageContext);
				_pg_pages0.setParent(_pg_index0);
				_activeTag = _pg_pages0;
				int __eval_pg_pages0 = _pg_pages0.doStartTag();
				// The PagesTag may ask for a buffered body. In that case out is swapped for a
				// BodyContent until the popBody in the finally block, which restores the page
				// writer even if the loop throws.
				if (__eval_pg_pages0 != Tag.SKIP_BODY) {
					if (__eval_pg_pages0 == BodyTag.EVAL_BODY_BUFFERED) {
						out = pageContext.pushBody();
						_pg_pages0.setBodyContent((BodyContent)out);
						_pg_pages0.doInitBody();
					}
					try {
						do {
							String pageUrl = null;
// The body runs once per page number, with pageUrl and pageNumber exported for that page.
Integer pageNumber = null;pageUrl = (String) pageContext.findAttribute("pageUrl");pageNumber = (Integer) pageContext.findAttribute("pageNumber");
							out.print("\r\n\t\t\t\t\t\t\t\t\t\t");
// Single-digit page numbers get a leading non-breaking space so they line up with two-digit ones.
if (pageNumber.intValue() < 10) { out.print("&nbsp;");}
// using the currentPageNumber exported by the pager tag above
if (pageNumber.equals(currentPageNumber)) {
// The current page is shown in bold without a link, and the others link to their page URL; on page
// 2 of 3 the output is 1 as a link, 2 in bold and 3 as a link.
out.print("\r\n\t\t\t\t\t\t\t\t\t\t<b>");
out.print( String.valueOf( I18NM.formatNumber( pageNumber.longValue()) ));
out.print("</b>\r\n\t\t\t\t\t\t\t\t\t\t");
} else {
out.print("\r\n\t\t\t\t\t\t\t\t\t\t<a href=\"");
out.print( String.valueOf(pageUrl));
out.print("\">");
out.print( String.valueOf( I18NM.formatNumber( pageNumber.longValue()) ));
out.print("</a>\r\n\t\t\t\t\t\t\t\t\t\t");
}
out.print("\r\n\t\t\t\t\t\t\t\t\t");
						} while (_pg_pages0.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
					} finally {
						if (__eval_pg_pages0 == BodyTag.EVAL_BODY_BUFFERED){
							out = pageContext.popBody();
						}
					}
				}
				if (_pg_pages0.doEndTag() == Tag.SKIP_PAGE){
					_releaseTags(_pg_pages0);
					return;
				}
				_activeTag = _pg_pages0.getParent();
				_pg_pages0.release();

			_writeText(response, out,_wl_block95,_wl_block95Bytes
			);
			 
				if (_pg_next0 == null){
					_pg_next0 = new NextTag();
				}
				_pg_next0.setPageContext(pageContext);
				_pg_next0.setParent(_pg_index0);
				_activeTag = _pg_next0;
				int __eval_pg_next0 = _pg_next0.doStartTag();
				if (__eval_pg_next0 == BodyTag.EVAL_BODY_BUFFERED)
					throw new JspTagException("Since tag class com.jsptags.navigation.pager.NextTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
				if (__eval_pg_next0 != Tag.SKIP_BODY) {
					do {
						String pageUrl = null;
// The NextTag exports the same pageUrl and pageNumber values as the PrevTag, this time for its
// next link.
Integer pageNumber = null;pageUrl = (String) pageContext.findAttribute("pageUrl");pageNumber = (Integer) pageContext.findAttribute("pageNumber");
			_writeText(response, out,_wl_block96,_wl_block96Bytes
			);
			out.print( String.valueOf(pageUrl));
			_writeText(response, out,_wl_block97,_wl_block97Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("BTN_NEXT"))); 
			_writeText(response, out,_wl_block98,_wl_block98Bytes
			);
			
					} while (_pg_next0.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
				}
				if (_pg_next0.doEndTag() == Tag.SKIP_PAGE){
					_releaseTags(_pg_next0);
					return;
				}
				_activeTag = _pg_next0.getParent();
				_pg_next0.release();

			_writeText(response, out,_wl_block99,_wl_block99Bytes
			);
					} while (_pg_index0.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
				}
				if (_pg_index0.doEndTag() == Tag.SKIP_PAGE){
					_releaseTags(_pg_index0);
					return;
				}
				_activeTag = _pg_index0.getParent();
				_pg_index0.release();
				
			_writeText(response, out,_wl_block100,_wl_block100Bytes
			);
			
				} while (_pg_pager0.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
			}
			// SKIP_PAGE from the pager's end tag ends the page, as with every other tag here.
			if (_pg_pager0.doEndTag() == Tag.SKIP_PAGE){
				_releaseTags(_pg_pager0);
				return;
			}
			_activeTag = _pg_pager0.getParent();
			_pg_pager0.release();
			_writeText(response, out,_wl_block101,_wl_block101Bytes
			);
			}} else {
			
			// No component could be chosen, so this message replaces the form and the results.
			_writeText(response, out,_wl_block102,_wl_block102Bytes
			);
			out.print(String.valueOf(I18NM.getMessage("MSG_NO_COMP_REG_TO_VIEW_MSG_LOGS")));
			_writeText(response, out,_wl_block103,_wl_block103Bytes
			);
			}
			// Closes the content area; the remaining border images get the context path through
			// the same OutTag steps used at the top.
			_writeText(response, out,_wl_block104,_wl_block104Bytes
			);
			if (_c_out0 == null){
				_c_out0 = new OutTag();
			}
			_c_out0.setPageContext(pageContext);
			_c_out0.setParent(null);
			_activeTag = _c_out0;
			_c_out0.setValue(StringUtils.valueOf("${pageContext.request.contextPath}"));
			__eval_c_out0 = _c_out0.doStartTag();
			StandardTagLib.fakeEmptyBodyTag(pageContext, _c_out0, __eval_c_out0, true);
			if (_c_out0.doEndTag() == Tag.SKIP_PAGE){
				_activeTag = null;
				_releaseTags(_c_out0);
				return;
			}
			_activeTag = _c_out0.getParent();
			_c_out0.release();
			_writeText(response, out,_wl_block105,_wl_block105Bytes
			);
			if (_c_out0 == null){
				_c_out0 = new OutTag();
			}
			_c_out0.setPageContext(pageContext);
			_c_out0.setParent(null);
			_activeTag = _c_out0;
			_c_out0.setValue(StringUtils.valueOf("${pageContext.request.contextPath}"));
			__eval_c_out0 = _c_out0.doStartTag();
			StandardTagLib.fakeEmptyBodyTag(pageContext, _c_out0, __eval_c_out0, true);
			if (_c_out0.doEndTag() == Tag.SKIP_PAGE){
				_activeTag = null;
				_releaseTags(_c_out0);
				return;
			}
			_activeTag = _c_out0.getParent();
			_c_out0.release();
			_writeText(response, out,_wl_block106,_wl_block106Bytes
			);
			if (_c_out0 == null){
				_c_out0 = new OutTag();
			}
			_c_out0.setPageContext(pageContext);
			_c_out0.setParent(null);
			_activeTag = _c_out0;
			_c_out0.setValue(StringUtils.valueOf("${pageContext.request.contextPath}"));
			__eval_c_out0 = _c_out0.doStartTag();
			StandardTagLib.fakeEmptyBodyTag(pageContext, _c_out0, __eval_c_out0, true);
			if (_c_out0.doEndTag() == Tag.SKIP_PAGE){
				_activeTag = null;
				_releaseTags(_c_out0);
				return;
			}
			_activeTag = _c_out0.getParent();
			_c_out0.release();
			_writeText(response, out,_wl_block107,_wl_block107Bytes
			);
			if (_c_out0 == null){
				_c_out0 = new OutTag();
			}
			_c_out0.setPageContext(pageContext);
			_c_out0.setParent(null);
			_activeTag = _c_out0;
			_c_out0.setValue(StringUtils.valueOf("${pageContext.request.contextPath}"));
			__eval_c_out0 = _c_out0.doStartTag();
			StandardTagLib.fakeEmptyBodyTag(pageContext, _c_out0, __eval_c_out0, true);
			if (_c_out0.doEndTag() == Tag.SKIP_PAGE){
				_activeTag = null;
				_releaseTags(_c_out0);
				return;
			}
			_activeTag = _c_out0.getParent();
			_c_out0.release();
			// The last block closes the layout table, the body and the document.
			_writeText(response, out,_wl_block108,_wl_block108Bytes
			);
        } catch( Throwable __ee ) {
            // Unwinds any BodyContent writers still pushed when the failure happened, so error
            // output goes to the page writer.
            while (out!= null && out != _originalOut) {
                out= pageContext.popBody();
            }
            // Releases the tag that was open and its ancestors, then hands the exception to the
            // page context.
            _releaseTags(_activeTag);
            ((PageContextImpl) pageContext).handlePageException( __ee );
        }
    }
}
