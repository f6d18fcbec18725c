/*
 * Renders the rule wizard page where the user picks the report type, or action class, for the rule
 * kept in the session. _jspService writes fixed HTML blocks through writeText and fills the gaps
 * with localized text from the request's Localizer. It uses rewriteURL and getMsgCatalogURL to
 * find locale-specific stylesheet and message catalog files. Before any rule content, it makes
 * sure the session has a user and, when SSO is enabled, an auth token. If the session RuleBean
 * holds no rule, it redirects to ruleMain.jsp. Otherwise it lists the available actions as radio
 * buttons and pre-checks the one matching the rule's current action class.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;
import com.taldador.webui.uibeans.bizcockpit.UIUtility;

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
 * A servlet that renders one page, and that also reports through StaleIndicator whether the page
 * or its include files have changed since the class was built.
 */
public final class __ruleAction extends JspBase implements StaleIndicator {
	
	/**
	 * Formats both the date and the time with the same dateStyle, in the locale of the given
	 * Localizer.
	 */
	String format_DateTime(Date date, int dateStyle, Localizer  I18NM)
	{
		
		// Getting the Date & Time in the give date and time format
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,I18NM.getLocale());
		
		return dateFormat.format(date);
	}

	public String format(String globalizedMsg, Object[] arguments)
	{
		//If the compound message contains single apostrophe.
		//it will be escaped and will not be replaced with runtime value parameter.
		//replace the apostope with &apos. then again change the &apos with apostrophe
		globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
		// Example: "Rule '{0}' saved" with argument "A" becomes "Rule &apos;{0}&apos; saved", so
		// MessageFormat fills {0} instead of treating it as quoted text, and the result is "Rule
		// 'A' saved".
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
		// The restore also turns any literal "&apos;" already in the message or arguments into a
		// quote.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
		return globalizedCompoundMessage;
	}
  
    /* method for rewriteting URLs, returns a parallel, locale specific URL if it exists */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) 
    {

	// Any failure falls through to returning the input url. Examples are a url with no parent
	// directory, where getParentFile() is null, or a path that getResource rejects.
	try		// Just to be safe
	{
	    // The candidates are tried in order from most to least specific, and the first one the
	    // ServletContext can find wins.
	    Locale locale = request.getLocale();

	    // File is used only to split the url into its directory and file name. The
	    // replace('\\','/') on each candidate turns back into '/' any separators File may produce.
	    File file = new File(url);
	    String name = file.getName();
	    String path = file.getParentFile().getPath();
	    
	    // Try a language, country URL
	    String sURL = new String(new StringBuffer().append(path).append("/").append(locale.toString()).append("/").append(name).toString()).replace('\\','/');
	    // For "/styles/ccore_am.css" and locale en_US, the first candidate is
	    // "/styles/en_US/ccore_am.css". Locale.toString() also includes a variant when there is
	    // one, so this try is the only one that can match a variant directory.
	    if (ctxt.getResource(sURL) != null) 
		return sURL;
	    else 
	    {
		// Try a language, country
		sURL = new String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(name).toString()).replace('\\','/');
		// This differs from the first candidate only when the locale has a variant, or has no
		// country. With no country, "en" yields the directory "en_".
		if (ctxt.getResource(sURL) != null) 
		    return sURL;

	       // Try a language directory
	       sURL = new String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("/").append(name).toString()).replace('\\','/');
	       if (ctxt.getResource(sURL) != null) 
	       {
		   // The last fallback is a language-only directory, such as "/styles/en/ccore_am.css".
		   return sURL;
	       }

	    }

	}
	catch (java.lang.Exception e) 
	{ 
	    // Just return input url
	}

	// Resource does not exist, return the original
	return url;
    }
	/**
 * method for rewriteting the message catalogue url,
 * returns a locale suffixed file name if it exists
 */
/******* Message Catalog Url Rewriting Methods ******/
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) 
    {

	// Any exception, such as a file name without a dot or a url without a parent, makes the method
	// return the input url.
	try		// Just to be safe
	{
	    // Unlike rewriteURL, the locale goes into the file name as a suffix, not into a
	    // subdirectory.
	    Locale locale = request.getLocale();

	    File file = new File(url);
	    String name = file.getName();
	    String path = file.getParentFile().getPath();

		// lastIndexOf('.') is -1 when there is no dot, so substring(0,-1) throws and the catch
		// returns url. For "a.b.js", fileName is "a.b" and fileExt is "js".
		String fileName = name.substring(0,name.lastIndexOf('.'));
		String fileExt = name.substring(name.lastIndexOf('.')+1, name.length());

	    // Try a langauge and country URL
	    String sURL = new String(new StringBuffer().append(path).append("/").append(fileName).append("_").append(locale.toString()).append(".").append(fileExt).toString()).replace('\\','/');
	    
	    // For "/js/messageCatalog.js" and locale fr_CA, the first candidate is
	    // "/js/messageCatalog_fr_CA.js".
	    if (ctxt.getResource(sURL) != null) 
		return sURL;
	    else 
	    {
	    // Try a language, country
	    sURL = new String(new StringBuffer().append(path).append("/").append(fileName).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(fileExt).toString()).replace('\\','/');
	    
	    // Same as the first candidate unless the locale has a variant or no country.
	    if (ctxt.getResource(sURL) != null) 
		return sURL;


	       // Try a language suffix
	       sURL = new String(new StringBuffer().append(path).append("/").append(fileName).append("_").append(locale.getLanguage()).append(".").append(fileExt).toString()).replace('\\','/');
	       
	       if (ctxt.getResource(sURL) != null) 
	       {
		   // The language-only candidate, for example "/js/messageCatalog_fr.js".
		   return sURL;
	       }

	    }

	}
	catch (java.lang.Exception e) 
	{ 
	    // Just return input url
	}

	// Resource does not exist, return the original
	return url;
    }

	/**
 * Methods used for i18n
 */
final String createGlobalizedMessage(String message, Localizer localizer )
{
	// Uses the default "MSG_" prefix, so "rule name" looks up the key "MSG_RULE_NAME".
	return createGlobalizedMessage( message, "MSG_", localizer );
}

final String createGlobalizedMessage(String message, String prefix, Localizer localizer )
{
        try
        {
	        // Spaces become underscores before upper-casing, and toUpperCase() uses the default
	        // locale. A null message throws here, and the catch then returns null.
	        String key = new StringBuffer().append( prefix ).append( message.replace(' ', '_').toUpperCase() ).toString();
                return localizer.getMessage(key);
        }
        catch( Exception e)
        {
                // Any failure to build the key or look up the message yields the untranslated
                // input text.
                return message;
        }
}

final String [] splitStepName(String name)
{
        // Splits a name like Step1 into its text part and its trailing number
        int NameLen = name.length()-1;
        // An empty name makes charAt(-1) throw. This method does not catch it, and
        // getGlobalizedStepName's catch returns the raw name.
        char ch = name.charAt(NameLen);
        if(!Character.isDigit(ch)) //if there is no numerical part return null
                return null;

        //check if there are any other digits
        for(; NameLen>=0 && Character.isDigit(name.charAt(NameLen) );--NameLen);
        // After the scan, NameLen is the index of the last non-digit, or -1 when the whole name is
        // digits. For "Step12", NameLen stops at 3, giving "Step" and "12". For "123", it gives ""
        // and "123".
        String[] splittedName = new String[2];
        splittedName[0]       = name.substring(0,NameLen+1);
        splittedName[1]       = name.substring(NameLen+1);
        return splittedName;
}

final String getGlobalizedStepName( String message, Localizer localizer)
{
        try
        {
                //split the msg name into its component
                String[] splittedName = splitStepName(message);
                // Only the text part is translated, and the trailing number is appended unchanged.
                // "Step3" looks up "MSG_STEP_NAME_STEP" and then adds "3".
                if(splittedName !=null)
                {
                  return new StringBuffer().append(createGlobalizedMessage(splittedName[0], "MSG_STEP_NAME_", localizer)).append(splittedName[1]).toString();
                }
                else
                {
                        // With no trailing digit, the whole name is looked up, for example
                        // "Review" as "MSG_STEP_NAME_REVIEW".
                        return createGlobalizedMessage( message, "MSG_STEP_NAME_", localizer );
                }
        }
        catch( Exception e)
        {
                // Catches failures from splitStepName, such as an empty name, and returns the name
                // unchanged.
                return message;
        }
}
/* method for getting the resource bundle key of an action name */
String getGlobalizedActionsString(String string)
{
/* the action names are kept in the resource bundle as
   LABELS_UIUTILITY_ACTIONS_<NAME>, with spaces replaced by underscores */

	string = new StringBuffer().append("LABELS_UIUTILITY_ACTIONS_").append(string.toUpperCase().replace(' ','_')).toString();
	// Example: "Pie Graph" becomes "LABELS_UIUTILITY_ACTIONS_PIE_GRAPH". A null argument throws,
	// and in _jspService that reaches the page exception handler.
	return string;

}

  public boolean _isStale() {
      // Requires the container's ServletContext to implement StaleChecker. Otherwise this cast
      // throws ClassCastException.
      StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
      File f = null;
      long lastModWhenBuilt = 0l;
      // Checks the page, then its two includes, and returns true at the first stale one. Only when
      // all three are current does it report the class up to date.
      if (sci.isResourceStale("/bizcockpit/ruleAction.jsp", 1181761691153l, "8.1.3.0", "GMT-08:00")) return true;
      if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00")) return true;
      if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00")) return true;
      return false;
  }
  /**
   * Determines whether the JSP is stale by checking file modification times.
   * Can be used without instantiating
   * the class.
   */
  public static boolean _staticIsStale(StaleChecker sci) {
      File f = null;
      long lastModWhenBuilt = 0l;
      // The resource list must match _isStale exactly, or the static and instance checks would
      // give different answers for the same class.
      if (sci.isResourceStale("/bizcockpit/ruleAction.jsp", 1181761691153l, "8.1.3.0", "GMT-08:00")) return true;
      if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00")) return true;
      if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00")) return true;
      return false;
  }
  /** Helper method to write a string to the output stream.
   *  Writes the precompiled bytes when the response encoding is unchanged,
   *  otherwise prints the string.
   *  @param rsp the response being written
   *  @param out the current writer
   *  @param s String to be output
   *  @param bytes encoding of the string in the original encoding
   *  @throws IOException
   */
   private static void writeText(ServletResponse rsp, JspWriter out, String s, byte[] bytes) throws IOException
   {
       // The byte path needs out to be a ByteWriter and needs non-null bytes. When getBytes has
       // failed, encodedBytesOk is false, so the null arrays are never written and the String is
       // printed instead.
       if (encodedBytesOk && !_hasEncodingChanged(rsp))
           ((ByteWriter)out).write(bytes,s);
       else
           out.print(s);
   }

   private static boolean _hasEncodingChanged(ServletResponse rsp) {
       // The comparison is exact and case-sensitive. A response encoding of "utf-8", or null,
       // counts as changed and takes the slower print path.
       if ("UTF-8".equals(rsp.getCharacterEncoding()))
           return false;
       return true;
   }


   // Do we have a chance of encoding the output bytes in the original encoding? 
   private static boolean encodedBytesOk = true;

   // The encoding in which this page was compiled
   private static final String originalEncoding = "UTF-8";

   /**
    * Each blockN String and its blockNBytes hold the same text. writeText writes one or the other
    * depending on the response encoding, so any edit must change both, or output will differ by
    * encoding.
    */
   private static final String block0 =  "<HTML>\r\n<HEAD>\r\n<!--  modified : Jamie Roe for i18n changes 6/11/2005-->\r\n\r\n"
;

   /**
    * Runs during static initialization, after encodedBytesOk has been set to true. A single
    * failure therefore turns off the byte path for every later request.
    */
   private static byte[] getBytes(String s) {
       try {
           return s.getBytes("UTF-8");
       } catch (UnsupportedEncodingException e) {
           encodedBytesOk = false;
           return null;
       }
   }

   /**
    * Static fields initialize in textual order, so every blockNBytes is computed when the class
    * loads, before any request.
    */
   private static final byte[] block0Bytes = getBytes("<HTML>\r\n<HEAD>\r\n<!--  modified : Jamie Roe for i18n changes 6/11/2005-->\r\n\r\n");
   private static final String block1 =  "\r\n"
;

   private static final byte[] block1Bytes = getBytes("\r\n");
   private static final String block2 =  "\r\n"
;

   private static final byte[] block2Bytes = getBytes("\r\n");
   private static final String block3 =  "\r\n"
;

   private static final byte[] block3Bytes = getBytes("\r\n");
   private static final String block4 =  "\r\n"
;

   private static final byte[] block4Bytes = getBytes("\r\n");
   private static final String block5 =  "\r\n"
;

   private static final byte[] block5Bytes = getBytes("\r\n");
   private static final String block6 =  "\r\n"
;

   private static final byte[] block6Bytes = getBytes("\r\n");
   private static final String block7 =  "\r\n"
;

   private static final byte[] block7Bytes = getBytes("\r\n");
   private static final String block8 =  "\r\n"
;

   private static final byte[] block8Bytes = getBytes("\r\n");
   /**
    * Opens the stylesheet link. _jspService completes the href with the context path and the
    * result of rewriteURL.
    */
   private static final String block9 =  "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\""
;

   private static final byte[] block9Bytes = getBytes("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
   /**
    * Closes the stylesheet link and opens the message catalog script tag, whose src comes from
    * getMsgCatalogURL.
    */
   private static final String block10 =  "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\""
;

   private static final byte[] block10Bytes = getBytes("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
   /**
    * The second script src is the fixed "/js/I18NFunctions.js" under the context path, with no
    * locale lookup.
    */
   private static final String block11 =  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\""
;

   private static final byte[] block11Bytes = getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
   private static final String block12 =  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"
;

   private static final byte[] block12Bytes = getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
   private static final String block13 =  "\r\n\r\n"
;

   private static final byte[] block13Bytes = getBytes("\r\n\r\n");
   private static final String block14 =  "\r\n\r\n"
;

   private static final byte[] block14Bytes = getBytes("\r\n\r\n");
   private static final String block15 =  "\r\n"
;

   private static final byte[] block15Bytes = getBytes("\r\n");
   private static final String block16 =  "\r\n"
;

   private static final byte[] block16Bytes = getBytes("\r\n");
   private static final String block17 =  "\r\n"
;

   private static final byte[] block17Bytes = getBytes("\r\n");
   private static final String block18 =  "\r\n"
;

   private static final byte[] block18Bytes = getBytes("\r\n");
   private static final String block19 =  "\r\n"
;

   private static final byte[] block19Bytes = getBytes("\r\n");
   private static final String block20 =  "\r\n"
;

   private static final byte[] block20Bytes = getBytes("\r\n");
   private static final String block21 =  "\r\n"
;

   private static final byte[] block21Bytes = getBytes("\r\n");
   private static final String block22 =  "\r\n"
;

   private static final byte[] block22Bytes = getBytes("\r\n");
   private static final String block23 =  "\r\n\r\n"
;

   private static final byte[] block23Bytes = getBytes("\r\n\r\n");
   /**
    * Loads the script file for the help link's openBrWindow call in block29.
    */
   private static final String block24 =  "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n"
;

   private static final byte[] block24Bytes = getBytes("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");
   private static final String block25 =  "\r\n\r\n"
;

   private static final byte[] block25Bytes = getBytes("\r\n\r\n");
   private static final String block26 =  "\r\n\r\n\r\n"
;

   private static final byte[] block26Bytes = getBytes("\r\n\r\n\r\n");
   private static final String block27 =  "\r\n\r\n<TITLE>"
;

   private static final byte[] block27Bytes = getBytes("\r\n\r\n<TITLE>");
   /**
    * Closed by the page title text, which is printed right after block27.
    */
   private static final String block28 =  "</TITLE>\r\n\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction redirect(form) {\r\n  var i;\r\n  for (i=0; i < form.actionClass.length; i++) {\r\n     if (form.actionClass[i].checked) {\r\n      if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.PieGraph\") {\r\n        form.action=\"pieGraphParam.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.BarGraph\") {\r\n        form.action=\"barGraphParam.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.StackGraph\") {\r\n        form.action=\"barGraphParam.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.ScatterGraph\") {\r\n        form.action=\"barGraphParam.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.HTMLTable\") {\r\n        form.action=\"htmlTableParam.jsp\";\r\n      } else {\r\n        form.action=\"ruleActionParam.jsp\";\r\n      }\r\n     }\r\n  }\r\n  form.submit();\r\n}\r\n</SCRIPT>\r\n\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\"><form name=\"classForm\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">"
;

   /**
    * The embedded redirect(form) function picks the next wizard page from the checked actionClass
    * radio. PieGraph goes to pieGraphParam.jsp, while BarGraph, StackGraph and ScatterGraph all go
    * to barGraphParam.jsp. HTMLTable goes to htmlTableParam.jsp, and any other value goes to
    * ruleActionParam.jsp. The radio values must equal these class names exactly to be routed to
    * their parameter pages. The classForm POST form opened here is closed in block48.
    */
   private static final byte[] block28Bytes = getBytes("</TITLE>\r\n\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction redirect(form) {\r\n  var i;\r\n  for (i=0; i < form.actionClass.length; i++) {\r\n     if (form.actionClass[i].checked) {\r\n      if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.PieGraph\") {\r\n        form.action=\"pieGraphParam.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.BarGraph\") {\r\n        form.action=\"barGraphParam.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.StackGraph\") {\r\n        form.action=\"barGraphParam.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.ScatterGraph\") {\r\n        form.action=\"barGraphParam.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.HTMLTable\") {\r\n        form.action=\"htmlTableParam.jsp\";\r\n      } else {\r\n        form.action=\"ruleActionParam.jsp\";\r\n      }\r\n     }\r\n  }\r\n  form.submit();\r\n}\r\n</SCRIPT>\r\n\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\"><form name=\"classForm\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
   private static final String block29 =  "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('"
;

   /**
    * The help link's window URL starts with the context path, printed after this block, followed
    * by the fixed help path in block30.
    */
   private static final byte[] block29Bytes = getBytes("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
   private static final String block30 =  "/help/BAHelp.jsp?cid=AddNewRule4','Help','scrollbars=yes,width=400,height=500')\">\r\n                    "
;

   private static final byte[] block30Bytes = getBytes("/help/BAHelp.jsp?cid=AddNewRule4','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
   private static final String block31 =  "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--subtitle and progress indication-->\r\n              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" width=\"396\"> "
;

   /**
    * The subtitle and "step 4 of 5" progress cells are filled with localized messages in
    * _jspService.
    */
   private static final byte[] block31Bytes = getBytes("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--subtitle and progress indication-->\r\n              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" width=\"396\"> ");
   private static final String block32 =  "</td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">"
;

   private static final byte[] block32Bytes = getBytes("</td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">");
   private static final String block33 =  "</td>\r\n                </tr>\r\n              </table>\r\n<!--Rule action-->\r\n              <table width=\"300\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                        <tr>\r\n\r\n                  <td class=\"table_header\">"
;

   /**
    * Opens the report type table whose header cell receives the LABELS_REPORT_TYPE message.
    */
   private static final byte[] block33Bytes = getBytes("</td>\r\n                </tr>\r\n              </table>\r\n<!--Rule action-->\r\n              <table width=\"300\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                        <tr>\r\n\r\n                  <td class=\"table_header\">");
   private static final String block34 =  "</td>\r\n                        </tr>\r\n"
;

   private static final byte[] block34Bytes = getBytes("</td>\r\n                        </tr>\r\n");
   private static final String block35 =  "\r\n"
;

   private static final byte[] block35Bytes = getBytes("\r\n");
   private static final String block36 =  "\r\n                                <tr>\r\n                                        <td class=\"text_small_black\">\r\n"
;

   /**
    * Starts one table row for each available action, and block43 closes that row.
    */
   private static final byte[] block36Bytes = getBytes("\r\n                                <tr>\r\n                                        <td class=\"text_small_black\">\r\n");
   private static final String block37 =  "\r\n<input type=\"radio\" checked name=\"actionClass\" value=\""
;

   /**
    * The pre-checked radio, used only for the action matching the rule's current action class.
    */
   private static final byte[] block37Bytes = getBytes("\r\n<input type=\"radio\" checked name=\"actionClass\" value=\"");
   private static final String block38 =  "\">\r\n  "
;

   private static final byte[] block38Bytes = getBytes("\">\r\n  ");
   private static final String block39 =  "\r\n"
;

   private static final byte[] block39Bytes = getBytes("\r\n");
   private static final String block40 =  "\r\n<input type=\"radio\" name=\"actionClass\" value=\""
;

   /**
    * An unchecked radio, used for every action that does not match.
    */
   private static final byte[] block40Bytes = getBytes("\r\n<input type=\"radio\" name=\"actionClass\" value=\"");
   private static final String block41 =  "\">\r\n  "
;

   private static final byte[] block41Bytes = getBytes("\">\r\n  ");
   private static final String block42 =  "\r\n"
;

   private static final byte[] block42Bytes = getBytes("\r\n");
   private static final String block43 =  "\r\n                                        </td>\r\n                                </tr>\r\n"
;

   private static final byte[] block43Bytes = getBytes("\r\n                                        </td>\r\n                                </tr>\r\n");
   private static final String block44 =  "\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\n  document.classForm.actionClass[0].checked = true;\r\n</SCRIPT>\r\n"
;

   /**
    * Emitted only when no action matched, so the first radio still ends up checked in the browser.
    */
   private static final byte[] block44Bytes = getBytes("\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\n  document.classForm.actionClass[0].checked = true;\r\n</SCRIPT>\r\n");
   private static final String block45 =  "\r\n</table>\r\n<!--Next button-->\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"30\" width=\"193\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"button\" name=\"formAction\" value=\""
;

   /**
    * The Next button is type="button", so the form is submitted only by redirect(this.form), which
    * sets the target page first.
    */
   private static final byte[] block45Bytes = getBytes("\r\n</table>\r\n<!--Next button-->\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"30\" width=\"193\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"button\" name=\"formAction\" value=\"");
   private static final String block46 =  "\" onClick=\"redirect(this.form)\">\r\n                  </td>\r\n</tr>\r\n</table>\r\n<!--Link to go back-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ruleFilter.jsp\" class=\"text_small_333333_bold\">\r\n                    "
;

   private static final byte[] block46Bytes = getBytes("\" onClick=\"redirect(this.form)\">\r\n                  </td>\r\n</tr>\r\n</table>\r\n<!--Link to go back-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ruleFilter.jsp\" class=\"text_small_333333_bold\">\r\n                    ");
   private static final String block47 =  "</a>\r\n                    <input type=\"hidden\" name=\"formAction\" value=\""
;

   /**
    * form.submit() does not send button-type inputs, so this hidden formAction field is what
    * carries the localized Next value in the POST.
    */
   private static final byte[] block47Bytes = getBytes("</a>\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"");
   private static final String block48 =  "\" onclick=\"this.value='Next'\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n"
;

   /**
    * Closes the form, the border tables and the document.
    */
   private static final byte[] block48Bytes = getBytes("\" onclick=\"this.value='Next'\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    // In page terms, application is the ServletContext, used for resource lookups in rewriteURL
    // and getMsgCatalogURL.
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag activeTag = null;
    Object page = this;
    JspFactory _jspxFactory = null;

    PageContext pageContext = null;
    _jspxFactory = JspFactory.getDefaultFactory();
    // The arguments are no error page, a session required, an 8192-character buffer and autoflush.
    // The redirect below relies on the earlier output still sitting in this buffer.
    pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
    // Both the header and setContentType say UTF-8, so _hasEncodingChanged is false and writeText
    // can write the pre-encoded bytes.
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
     JspWriter out = pageContext.getOut();
    JspWriter originalOut = out;
     // getSession(true) creates a session if needed, so the session attribute reads below always
     // have a session to work with.
     HttpSession session = request.getSession(true);
    try {
      response.setContentType("text/html; charset=UTF-8");
      // These literals are identical to the matching blockN constants, so the String and byte
      // forms still agree.
      writeText(response, out, "<HTML>\r\n<HEAD>\r\n<!--  modified : Jamie Roe for i18n changes 6/11/2005-->\r\n\r\n", block0Bytes);
      writeText(response, out, "\r\n", block1Bytes);
      writeText(response, out, "\r\n", block2Bytes);
      writeText(response, out, "\r\n", block3Bytes);
      writeText(response, out, "\r\n", block4Bytes);
      writeText(response, out, "\r\n", block5Bytes);
      writeText(response, out, "\r\n", block6Bytes);
      writeText(response, out, "\r\n", block7Bytes);
      writeText(response, out, "\r\n", block8Bytes);
 
	//Getting the localizer for the request locale
	
	Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      // The Localizer obtained just above supplies every localized string on the page.
      writeText(response, out, block9, block9Bytes);
      {out.print( String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));}
      writeText(response, out, block10, block10Bytes);
      {out.print( String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));}
      writeText(response, out, block11, block11Bytes);
      {out.print( String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));}
      writeText(response, out, block12, block12Bytes);
      writeText(response, out, "\r\n\r\n", block13Bytes);
 // This affects only how request parameters are decoded, and it must run before any parameter is
 // read. This page reads none.
 request.setCharacterEncoding("UTF-8");	 

      // What follows is the shared session check, included from CheckSession.inc.
      writeText(response, out, block14, block14Bytes);

/****************************************************************************
 CheckSession.inc
 *****************************************************************************/

      writeText(response, out, "\r\n", block15Bytes);
      writeText(response, out, "\r\n", block16Bytes);
      writeText(response, out, "\r\n", block17Bytes);
      writeText(response, out, "\r\n", block18Bytes);
      writeText(response, out, "\r\n", block19Bytes);
      writeText(response, out, "\r\n", block20Bytes);

// This fetch-or-create pattern is checked again under the session lock, so concurrent requests in
// one session end up sharing a single SessionUser.
SessionUser sessionUser= null; 
sessionUser=(SessionUser) session.getAttribute("sessionUser"); 
if (sessionUser == null) { 
synchronized(session) { 
sessionUser=(SessionUser) session.getAttribute("sessionUser"); 
if (sessionUser == null){ 
sessionUser= new  SessionUser();  session.setAttribute("sessionUser", sessionUser); 
}}} 

      writeText(response, out, "\r\n", block21Bytes);
     // Used for failures in the SSO checks below.
     ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");  
String sUser  = sessionUser.getUserId();
// SSO is enabled only when the configured value equals "true", ignoring case.
boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
// The auth token is stored in the session under "token". It is set below when an SSO session is
// created.
String authToken = (String)session.getAttribute("token");
//Configured in minutes, converted to seconds for the session
int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

// With SSO, a request that has no principal, or is not in the owsm_admin role, fails before any
// user handling.
if(useSSO){ 
         //If we have a null principal or do not have the owsm_admin role then the user is not logged in!
         if(request.getUserPrincipal() ==null ||  ! request.isUserInRole("owsm_admin")){
		            iLOGGER.log(Level.INFO,"User not in role");
		            throw new ServletException("No user is logged. Bad JSSO Configuration");
         }
}

// There are four cases. No user with SSO creates a token and binds the user. No user without SSO
// requires an existing token. A user with SSO creates a token if it is missing and rebinds on a
// name change. A user without SSO passes unchanged.
if( sUser == null ||  sUser.equals("") ) { 

      if(useSSO){
			//No session user yet: create a new SSO session
      		authToken = LoginBean.createSSOSession ();
			// A null token from createSSOSession is treated as failure and stops the page.
			if(authToken == null){
				iLOGGER.log(Level.INFO,"Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}else{
				iLOGGER.log(Level.INFO,"New user session");
				session.setAttribute("token", authToken);
				// The timeout is in seconds, so a configured 30 minutes gives 1800 seconds.
				session.setMaxInactiveInterval(60*timeoutMin);
				// The user is reset before it is bound to the SSO remote user and the
				// AccessSession for the new token.
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
      }else{
			// Without SSO, a missing token means the login was lost. A token that is present lets
			// the page continue with the empty user.
			if(authToken == null){
				//the user Bean timed out
				throw new SessionTimeoutException();
			}
	  }
}else{
      if(useSSO){
				// A logged-in user whose session lacks a token gets a new SSO session, with the
				// same timeout as a fresh login.
				if(authToken == null){
					//Session user without a token: create the SSO session
					authToken = LoginBean.createSSOSession ();
					if(authToken == null){
						iLOGGER.log(Level.INFO,"error creating sso session");
						throw new ServletException("Error creating SSO session");
					}else{
						session.setAttribute("token", authToken);
						session.setMaxInactiveInterval(60*timeoutMin);
					}
				}
				// sUser is non-empty here, so equals cannot throw. A null remote user never
				// matches, so the session user is rebound with a null id.
				if(!sUser.equals(request.getRemoteUser())){
					//we have an auth token, but the SSO user differs from the session user
					iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
					// Resets and rebinds the user to the current SSO principal, using the token
					// that is now present.
					sessionUser.reset();
					AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
					sessionUser.setUserId(request.getRemoteUser());
 					sessionUser.setAccessSession(accessSession);
	  			}
        }
}

/****************************************************************************
*END CheckSession.inc
 *****************************************************************************/ 
 
      writeText(response, out, block22, block22Bytes);
      // Session check complete. Page-specific setup follows.
      writeText(response, out, "\r\n\r\n", block23Bytes);
      writeText(response, out, block24, block24Bytes);
 
// The same locked fetch-or-create pattern, here for the shared UIUtility bean.
UIUtility utilityBean =null;
utilityBean=(UIUtility) session.getAttribute("utilityBean");
if(utilityBean == null) {  
synchronized(session) {
utilityBean=(UIUtility) session.getAttribute("utilityBean"); 
if(utilityBean == null){
utilityBean= new  UIUtility();  session.setAttribute("utilityBean", utilityBean); 
}}} 

      writeText(response, out, "\r\n\r\n", block25Bytes);
 
// The rule being built in the wizard comes from the session RuleBean.
RuleBean ruleBean = RuleBean.getSessionInstance(session);

Rule rule = ruleBean.getRule();

// With no rule in progress, the user is sent back to the wizard start. This works only because the
// HTML written so far is still buffered. A committed response would make sendRedirect throw
// IllegalStateException.
if (rule == null) {
response.sendRedirect(I18NM.encodeURL(new StringBuffer().append(request.getContextPath()).append("/bizcockpit/ruleMain.jsp").toString()));
// return skips the rest of the page, so no rule content is written after the redirect.
return;
}

// In each row, [0] is the action class name, used as the radio value and for the match test. [1]
// is the display name, turned into a bundle key by getGlobalizedActionsString.
String[][] actions = utilityBean.getAvailableActions();

      writeText(response, out, "\r\n\r\n\r\n", block26Bytes);
      writeText(response, out, block27, block27Bytes);
      {out.print( String.valueOf(I18NM.getMessage("MSG_OWSM_CORE_NERVE_RULE_BUILDER")));}
      writeText(response, out, block28, block28Bytes);
      {out.print( String.valueOf(I18NM.getMessage("MSG_RULES")));}
      writeText(response, out, block29, block29Bytes);
      {out.print( String.valueOf(request.getContextPath()));}
      writeText(response, out, block30, block30Bytes);
      {out.print( String.valueOf(I18NM.getMessage("MSG_HELP")));}
      writeText(response, out, block31, block31Bytes);
      {out.print( String.valueOf(I18NM.getMessage("MSG_SELECT_REPORT_TYPE_FOR_RULE")));}
      writeText(response, out, block32, block32Bytes);
      {out.print( String.valueOf(I18NM.getMessage("MSG_STEP_4_OF_5")));}
      writeText(response, out, block33, block33Bytes);
      {out.print( String.valueOf(I18NM.getMessage("LABELS_REPORT_TYPE")));}
      writeText(response, out, block34, block34Bytes);
 // A null action class matches no row, so the block44 script checks the first radio.
 String actionClass = rule.getActionClassName();
 boolean matchFound = false;
      writeText(response, out, "\r\n", block35Bytes);
 // Each action produces one table row, whether or not its radio is checked.
 for (int i = 0; i < actions.length; i++) { 
      writeText(response, out, block36, block36Bytes);
 // Compares on the action class name, so the rule's stored class must equal the class name
 // exactly. More than one matching row would give more than one checked radio, and the browser
 // decides which one stays selected.
 if (actions[i][0].equals(actionClass)) { matchFound = true; 
      writeText(response, out, block37, block37Bytes);
      {out.print( String.valueOf(actions[i][0]));}
      writeText(response, out, block38, block38Bytes);
      {out.print( String.valueOf(I18NM.getMessage(getGlobalizedActionsString(actions[i][1]))));}
      writeText(response, out, block39, block39Bytes);
 } else { 
      writeText(response, out, block40, block40Bytes);
      {out.print( String.valueOf(actions[i][0]));}
      writeText(response, out, block41, block41Bytes);
      {out.print( String.valueOf(I18NM.getMessage(getGlobalizedActionsString(actions[i][1]))));}
      writeText(response, out, block42, block42Bytes);
 } 
      writeText(response, out, block43, block43Bytes);
 } 
 // The client-side fallback runs only when the loop found no match.
 if (!matchFound) { 
      writeText(response, out, block44, block44Bytes);
 } 
      // The Next button label and the hidden formAction value, printed after block47, both use the
      // BTN_NEXT message.
      writeText(response, out, block45, block45Bytes);
      {out.print( String.valueOf(I18NM.getMessage("BTN_NEXT")));}
      writeText(response, out, block46, block46Bytes);
      {out.print( String.valueOf(I18NM.getMessage("MSG_GO_BACK_TO_PREV_STEP")));}
      writeText(response, out, block47, block47Bytes);
      {out.print( String.valueOf(I18NM.getMessage("BTN_NEXT")));}
      writeText(response, out, block48, block48Bytes);
    } catch (Throwable e) {
      // Pops any nested body writers back to the page's original writer, then lets the page
      // context handle the error, including SessionTimeoutException and the ServletExceptions
      // thrown above.
      while (out != null && out != originalOut) // pops body in some cases
        out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(e);
    }
  }
}
