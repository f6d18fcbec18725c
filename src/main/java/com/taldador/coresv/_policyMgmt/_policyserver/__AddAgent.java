/*
 * Renders the page for registering a new agent component, and handles that page's own Register and
 * Cancel posts. _jspService runs in a fixed order. It writes the head fragments and resolves
 * locale-specific stylesheet and catalog paths through rewriteURL and getMsgCatalogURL. It then
 * settles the login and SSO state on the session's SessionUser and checks the add-component
 * permission. Last, it either acts on the posted jspAction and redirects, or writes the form.
 * Static markup is encoded to UTF-8 bytes once at class load and written through writeText.
 * SessionUser and AgentBean live in the session, LoggerBean in the application, and the group
 * lists in page scope for the JSTL loops.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionConstants;
import com.taldador.access.AccessSessionFactory;
import com.taldador.access.ResourceRequest;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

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
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.taglibs.standard.tag.el.core.ForEachTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.servlet.jsp.StandardTagLib;
import weblogic.utils.StringUtils;

@SuppressWarnings("unchecked")
public final class __AddAgent extends JspBase implements StaleIndicator {
	/**
	 * Formats date in the date-and-time style nFormatStyleToUse, using the locale the Localizer
	 * reports, so the same Date prints differently per user locale.
	 */
	@SuppressWarnings("unused")
	String format_DateTime(Date date, int nFormatStyleToUse, Localizer I18NM) {
		OraDateFormat f;
		f = OraSimpleDateFormat.getDateTimeInstance(nFormatStyleToUse, I18NM
				.getLocale());
		return f.format(date);
	}

	/**
	 * MessageFormat treats a single quote as the start of a quoted literal, so quotes are masked
	 * as "&apos;" while formatting and restored afterwards. For example, "It's {0}" with 5 gives
	 * "It's 5". Unmasked, the quote would swallow the placeholder and the quote itself. A pattern
	 * that already contains "&apos;" also comes back with a plain quote.
	 */
	public String format(String tmp, Object[] arguments) {
		tmp = tmp.replaceAll("'", "&apos;");
		String tmp1 = MessageFormat.format(tmp, arguments);
		tmp1 = tmp1.replaceAll("&apos;", "'");
		return tmp1;
	}

  
	/**
	 * Looks for a localized copy of the resource at tmp in a locale subdirectory next to it,
	 * trying the most specific locale first and returning the first path the servlet context can
	 * open. For locale fr_CA and "/styles/ccore_am.css" it tries "/styles/fr_CA/ccore_am.css",
	 * then "/styles/fr_CA/ccore_am.css" again (the two only differ when the locale carries a
	 * variant), then "/styles/fr/ccore_am.css". If none exists, or anything throws (for example
	 * tmp has no parent directory), tmp comes back unchanged.
	 */
	String rewriteURL(String tmp, HttpServletRequest request,
			ServletContext servletContext) {
		try {
			Locale l = request.getLocale();
			File f = new File(tmp);

			//file name
			String file = f.getName();

			//path of the parent directory
			String sPrefix = f.getParentFile().getPath();

			//full strength locale file
			String path = new String(sPrefix + "/" + l.toString() + "/" + file)
					.replace('\\', '/');

			// getResourceAsStream returns null when no such resource is packaged, which is the
			// only test used for existence here.
			if (servletContext.getResourceAsStream(path) != null)
				return path;

			//language_country file
			path = new String(sPrefix + "/" + l.getLanguage() + "_" + l.getCountry()
					+ "/" + file).replace('\\', '/');

			// For a locale with no country, such as "fr", this path contains "fr_" and is never
			// found, so the lookup falls through to the language-only directory.
			if (servletContext.getResourceAsStream(path) != null)
				return path;

			//language specific file
			path = new String(sPrefix + "/" + l.getLanguage() + "/" + file).replace('\\','/');

			if (servletContext.getResourceAsStream(path) != null)
				return path;
		} catch (Exception e) {
		}
		// Reached when no localized copy was found or an exception was swallowed above, so callers
		// always get a usable path.
		return tmp;
	}

  
	/**
	 * Like rewriteURL, but the locale goes into the file name instead of a directory. For
	 * "/js/messageCatalog.js" and locale fr_CA it tries "/js/messageCatalog_fr_CA.js", then the
	 * same language_country form, then "/js/messageCatalog_fr.js". It falls back to tmp when
	 * nothing matches.
	 */
	String getMsgCatalogURL(String tmp, HttpServletRequest request,
			ServletContext servletContext) {
		try {
			Locale l = request.getLocale();
			File f = new File(tmp);

			//file name
			String file = f.getName();

			//path of the parent directory
			String sPrefix = f.getParentFile().getPath();


			// Splits at the last dot, so "a.b.js" gives bundle "a.b" and ext "js". A name with no
			// dot makes substring(0, -1) throw, which the catch turns into returning tmp.
			String bundle = file.substring(0,file.lastIndexOf('.'));
			String ext = file.substring(file.lastIndexOf('.')+1,file.length());
			//full strength locale file
			String path = new String(sPrefix + "/" +  bundle + "_" + l.toString() + "." + ext).replace('\\','/');

			// Separators are forced to '/' because File.getPath uses the platform separator, while
			// servlet context paths always use '/'.
			if (servletContext.getResourceAsStream(path) != null)
				return path;

			//language_country Specific Catalog file
			path = new String(sPrefix + "/" + bundle + "_" + l.getLanguage() + "_" + l.getCountry()+ "."+ext).replace('\\','/');
			if (servletContext.getResourceAsStream(path) != null)
				return path;

			//language Specific Catalog file
			path = new String(sPrefix + "/" + bundle  + "_"+ l.getLanguage()  + "." + ext).replace('\\','/');

			if (servletContext.getResourceAsStream(path) != null)
				return path;
		} catch (Exception e) {
		}
			return tmp;
	}

  
  /**
   * Uses the general "MSG_" key prefix; see the three-argument overload for how the key is built.
   */
  final String createGlobalizedMessage(String msgId, Localizer I18NM) {
    return createGlobalizedMessage(msgId, "MSG_", I18NM);
  }

  
  /**
   * Builds a message key from free text and looks it up in the user's locale. For msgId "Add new"
   * and prefix "MSG_" the key is "MSG_ADD_NEW". Whether a missing key throws depends on the
   * Localizer.
   */
  final String createGlobalizedMessage(String msgId, String prefix, Localizer I18NM) {
    try {
      // Spaces become underscores before upper-casing, so keys in the catalog must use that form.
      String key = prefix + msgId.replace(' ', '_').toUpperCase();
      String ret = I18NM.getMessage(key);
      return ret;
	} catch (Exception i) {
		// Any failure, including a null msgId, yields the raw msgId so the page still shows some
		// text instead of failing.
		return msgId;
	}
  }

  
  /**
   * Splits a name into its text part and trailing digit run: "step12" gives ["step", "12"], and
   * "Step 2" gives ["Step ", "2"]. It returns null when the last character is not a digit, which
   * callers use to mean "no numeric suffix". An empty s throws from charAt.
   */
  final String[] splitStepName(String s) {

    // frontEnd starts at the last character and walks left over digits, ending on the last
    // non-digit.
    int frontEnd = s.length() - 1;

    // Verify that last character is a digit
    if (!Character.isDigit(s.charAt(frontEnd))) {
      return null;
    }

    // Backup to find last non-digit
    while (Character.isDigit(s.charAt(frontEnd)) && frontEnd >= 0) {
	frontEnd--;
    }
    // frontEnd + 1 is the first digit of the suffix, so the two substrings split exactly at the
    // boundary and together rebuild s.
    String splitStrings[] = {s.substring(0, frontEnd + 1),
			     s.substring(frontEnd + 1, s.length())};
    return splitStrings;
  }

  
  /**
   * Localizes a step name while keeping any numeric suffix as is. "Step 2" looks up key
   * "MSG_STEP_NAME_STEP_" and appends "2", so one catalog entry serves every numbered step.
   */
  final String getGlobalizedStepName(String stepName, Localizer I18NM) {
    try {
      // A null result means there is no trailing number, and the whole name is looked up instead.
      String splitStrings[] = splitStepName(stepName);
      if (splitStrings != null) {
	String ret = createGlobalizedMessage(splitStrings[0],
					     "MSG_STEP_NAME_",
					     I18NM) + splitStrings[1];
	return ret;
      } else {
	String ret = createGlobalizedMessage(stepName,
					     "MSG_STEP_NAME_",
					     I18NM);
	return ret;
      }
	} catch (Exception i) {
		// An exception here, for example from splitStepName, returns the name untranslated.
		return stepName;
	}
  }

  
  /**
   * Releases tag and every ancestor up the parent chain, so an error or an early page stop frees
   * all handlers still open. A null tag does nothing.
   */
  private static void releaseTags(Tag tag) {
    while (tag != null) {
      Tag tmp = tag;
      // The parent is read before release() because release may clear the handler's state,
      // including its parent link.
      tag = tag.getParent();
      try {
        // A failure in one handler's release is swallowed so the remaining ancestors are still
        // released.
        tmp.release();
      } catch (Exception ignore) {
      }
    }
  }

  
  /**
   * Reports whether the page or either of its two included fragments has changed since this class
   * was built. Any one stale resource exits the labeled block early and returns true; only when
   * all three checks pass does it return false.
   */
  public boolean _isStale() {
     StaleChecker checker = (StaleChecker) getServletConfig().getServletContext();
     modified_lbl:
     {
        File f = null;
        long lastModWhenBuilt = 0;
        // Each check passes the resource path, the build-time modification stamp recorded for it,
        // and further build details to the container's checker.
        if (checker.isResourceStale("/policyMgmt/policyserver/AddAgent.jsp", 1181761691450L, "8.1.3.0", "GMT-08:00"))
        {
           break modified_lbl;
        }
        if (checker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
        {
           break modified_lbl;
        }
        if (checker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
        {
           break modified_lbl;
        }
        // Reached only when none of the three resources is stale.
        return false;
     }
     return true;
  }

  
  /**
   * Same three checks as _isStale, for callers holding a StaleChecker but no servlet instance;
   * returns on the first stale resource.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
    File f = null;
    long lastModWhenBuilt = 0;
    if (checker.isResourceStale("/policyMgmt/policyserver/AddAgent.jsp", 1181761691450L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    if (checker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    if (checker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    return false;
  }
  /**
   * Writes a static fragment: it uses the UTF-8 bytes encoded at class load when they exist and
   * the response still uses UTF-8. Otherwise it prints the String and lets the writer encode it.
   * Both paths emit the same text.
   */
  private static void writeText(ServletResponse rsp, JspWriter out, String text,
  		byte[] bytes) throws IOException {
  	// The byte path casts out to ByteWriter, so it relies on the container's page writer being
  	// that type.
  	if (encodedBytesOk && !hasEncodingChanged(rsp)) {
  		((ByteWriter) out).write(bytes, text);
  	} else {
  		out.print(text);
  	}
  }
  	/**
  	 * Returns false only for the exact charset name "UTF-8", so any other spelling or charset
  	 * sends writeText down the character path.
  	 */
  	private static boolean hasEncodingChanged(ServletResponse rsp) {
  	if ("UTF-8".equals(rsp.getCharacterEncoding()))
  	{
  		return false;
  	}
  	return true;
  }
  /**
   * Cleared for good by getBytes if any fragment cannot be encoded, which switches every later
   * writeText call to plain printing. It is declared before the byte fields so its initializer
   * runs first; declared after them, it would reset a failure back to true.
   */
  private static boolean encodedBytesOk=true;
  /**
   * Must match the charset set on the response in _jspService, or hasEncodingChanged forces the
   * slower character path.
   */
  private static final String originalEncoding="UTF-8";
  /**
   * Each textN holds one stretch of fixed page markup, and the matching textNBytes holds its UTF-8
   * encoding. _jspService writes them in numeric order, with dynamic values printed between.
   */
  private static final String text0=
    "\r\n\r\n\r\n<html>\r\n<head>\r\n";
  /**
   * Returns null on failure after clearing encodedBytesOk. Because of that flag, the byte path
   * never sees a null array.
   */
  private static byte[] getBytes(String text){
      try{
      	return text.getBytes(originalEncoding);
      }catch(UnsupportedEncodingException u){
   	  		// Once set, this flag is shared by all requests, since it is static.
   	  		encodedBytesOk=false;
   	  		return null; 
      }
      
  }
  /**
   * Static initializers run in declaration order at class load, so every byte array is ready
   * before the first request.
   */
  private static final byte[] text0Bytes=
     getBytes(text0);
  private static final String text1=
    "\r\n";
  private static final byte[] text1Bytes=
     getBytes(text1);
  private static final String text2=
    "\r\n";
  private static final byte[] text2Bytes=
     getBytes(text2);
  private static final String text3=
    "\r\n";
  private static final byte[] text3Bytes=
     getBytes(text3);
  private static final String text4=
    "\r\n";
  private static final byte[] text4Bytes=
     getBytes(text4);
  private static final String text5=
    "\r\n";
  private static final byte[] text5Bytes=
     getBytes(text5);
  private static final String text6=
    "\r\n";
  private static final byte[] text6Bytes=
     getBytes(text6);
  private static final String text7=
    "\r\n";
  private static final byte[] text7Bytes=
     getBytes(text7);
  private static final String text8=
    "\r\n";
  private static final byte[] text8Bytes=
     getBytes(text8);
  /**
   * Ends with an open href attribute; _jspService prints the localized stylesheet path right
   * after, and text10 closes it.
   */
  private static final String text9=
    "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] text9Bytes=
     getBytes(text9);
  private static final String text10=
    "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] text10Bytes=
     getBytes(text10);
  private static final String text11=
    "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] text11Bytes=
     getBytes(text11);
  private static final String text12=
    "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] text12Bytes=
     getBytes(text12);
  private static final String text13=
    "\r\n\r\n";
  private static final byte[] text13Bytes=
     getBytes(text13);
  private static final String text14=
    "\r\n\r\n";
  private static final byte[] text14Bytes=
     getBytes(text14);
  private static final String text15=
    "\r\n";
  private static final byte[] text15Bytes=
     getBytes(text15);
  private static final String text16=
    "\r\n";
  private static final byte[] text16Bytes=
     getBytes(text16);
  private static final String text17=
    "\r\n";
  private static final byte[] text17Bytes=
     getBytes(text17);
  private static final String text18=
    "\r\n";
  private static final byte[] text18Bytes=
     getBytes(text18);
  private static final String text19=
    "\r\n";
  private static final byte[] text19Bytes=
     getBytes(text19);
  private static final String text20=
    "\r\n";
  private static final byte[] text20Bytes=
     getBytes(text20);
  private static final String text21=
    "\r\n";
  private static final byte[] text21Bytes=
     getBytes(text21);
  private static final String text22=
    "\r\n";
  private static final byte[] text22Bytes=
     getBytes(text22);
  private static final String text23=
    "\r\n<title>";
  private static final byte[] text23Bytes=
     getBytes(text23);
  private static final String text24=
    "</title>\r\n\r\n";
  private static final byte[] text24Bytes=
     getBytes(text24);
  private static final String text25=
    "\r\n";
  private static final byte[] text25Bytes=
     getBytes(text25);
  private static final String text26=
    "\r\n";
  private static final byte[] text26Bytes=
     getBytes(text26);
  /**
   * Opens the client-side verifyFormFields script and stops inside a single-quoted alert argument,
   * so the localized message printed next becomes the JavaScript string. A quote in that message
   * would end the string early.
   */
  private static final String text27=
    "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../../js/I18NFunction.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n<script src=\"../../js/CommonFunctions.js.\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script language=\"javascript\">\r\n \r\nfunction verifyFormFields()\r\n{\r\n        \r\n       \r\n        var valindex= document.forms[0].type.selectedIndex;\r\n        var val= document.forms[0].type.options[document.forms[0].type.selectedIndex];\r\n                \r\n        if(valindex==0){\r\n        \r\n        if((isEmpty(document.forms[0].name.value)) || (isEmpty(document.forms[0].url.value)))\r\n        {\r\n        \t alert('";
  private static final byte[] text27Bytes=
     getBytes(text27);
  /**
   * For the first type option (index 0) both name and url are required. For indexes 1 and 2 only
   * the name is, and the second alert message is printed right after this fragment.
   */
  private static final String text28=
    "');\r\n                 return false;\r\n                \r\n        }\r\n        }\r\n        else\r\n         {\r\n           if((valindex==1) || (valindex==2))\r\n           {\r\n           \r\n                 if((isEmpty(document.forms[0].name.value)))\r\n                 {\r\n                 alert('";
  private static final byte[] text28Bytes=
     getBytes(text28);
  /**
   * For any other type index the check only calls checkAscii on the url, and its result decides
   * whether the form submits.
   */
  private static final String text29=
    "');\r\n        \t   return false;\r\n        \t }  \r\n           }\r\n         else\r\n         {\r\n           \r\n           return checkAscii(document.forms[0].url.value);\r\n        }\r\n      }\r\n      \r\n}\r\n\r\n\r\n </script>\r\n\r\n\r\n\r\n";
  private static final byte[] text29Bytes=
     getBytes(text29);
  private static final String text30=
    "\r\n";
  private static final byte[] text30Bytes=
     getBytes(text30);
  private static final String text31=
    "\r\n";
  private static final byte[] text31Bytes=
     getBytes(text31);
  /**
   * Sets up two linked option lists: containerType options depend on the selected type, and
   * compVersion options depend on both type and containerType. The calls emitted next fill them.
   */
  private static final String text32=
    "\r\n<script src=\"../../js/DynamicOptionList.js\" language=\"JavaScript\"></script>\r\n<script src=\"../../js/CommonFunctions.js\" language=\"JavaScript\"></script>\r\n<script src=\"../../js/CompGroupManagement.js\" language=\"JavaScript\"></script>\r\n<script language=\"JavaScript\">\r\nvar containerList = new DynamicOptionList(\"containerType\",\"type\");\r\nvar versionList = new DynamicOptionList(\"compVersion\",\"type\", \"containerType\");\r\n";
  private static final byte[] text32Bytes=
     getBytes(text32);
  /**
   * Starts one containerList.addOptions call; the loop over platforms prints its quoted arguments
   * between this and the following separator fragments.
   */
  private static final String text33=
    "\r\n  containerList.addOptions(\"";
  private static final byte[] text33Bytes=
     getBytes(text33);
  private static final String text34=
    "\",\"";
  private static final byte[] text34Bytes=
     getBytes(text34);
  private static final String text35=
    "\",\"";
  private static final byte[] text35Bytes=
     getBytes(text35);
  private static final String text36=
    "\");\r\n  containerList.setDefaultOption(\"";
  private static final byte[] text36Bytes=
     getBytes(text36);
  private static final String text37=
    "\",\"";
  private static final byte[] text37Bytes=
     getBytes(text37);
  private static final String text38=
    "\");\r\n";
  private static final byte[] text38Bytes=
     getBytes(text38);
  private static final String text39=
    "\r\n";
  private static final byte[] text39Bytes=
     getBytes(text39);
  /**
   * Starts one versionList.addOptions call per supported-version row; the first argument is the
   * row's key, followed by the version list built in _jspService.
   */
  private static final String text40=
    "\r\n\tversionList.addOptions(\"";
  private static final byte[] text40Bytes=
     getBytes(text40);
  private static final String text41=
    "\", ";
  private static final byte[] text41Bytes=
     getBytes(text41);
  private static final String text42=
    ");\r\n\tversionList.setDefaultOption(\"";
  private static final byte[] text42Bytes=
     getBytes(text42);
  private static final String text43=
    "\", \"";
  private static final byte[] text43Bytes=
     getBytes(text43);
  private static final String text44=
    "\");\r\n";
  private static final byte[] text44Bytes=
     getBytes(text44);
  /**
   * Defines cmpModifyArray and makeArray; the forEach loop over cmpModList then emits one
   * arr[cnt++] assignment per group.
   */
  private static final String text45=
    "\r\n\r\nvar cmpModifyArray = new Array();\r\nmakeArray(cmpModifyArray);\r\n\r\nfunction makeArray(arr)\r\n{\r\n\tvar cnt = 0;\r\n\t";
  private static final byte[] text45Bytes=
     getBytes(text45);
  private static final String text46=
    "\r\n\tarr[cnt++] = \"";
  private static final byte[] text46Bytes=
     getBytes(text46);
  private static final String text47=
    "\";";
  private static final byte[] text47Bytes=
     getBytes(text47);
  /**
   * changeRow shows the URL row only when the selected type's value is "Gateway", and clears the
   * url field otherwise. The form posts back to this same page, and the fragment ends inside the
   * breadcrumb link.
   */
  private static final String text48=
    "\r\n}\r\n\r\nfunction changeRow(selObj)\r\n{\r\n\tvar val = selObj.options[selObj.selectedIndex].value;\r\n\tvar oRow = document.getElementById(\"oCompURLRow\");\r\n\tif(val == \"Gateway\")\r\n\t{\r\n\t\toRow.style.visibility = \"visible\";\r\n\t} else\r\n\t{\r\n\t\toRow.style.visibility = \"hidden\";\r\n\t\tdocument.forms[0].url.value=\"\";\r\n\t}\r\n}\r\n</script>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\"\r\n\tonLoad=\"containerList.init(document.forms[0]);versionList.init(document.forms[0]);\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"\r\n\theight=\"100%\">\r\n\t<tr>\r\n\t\t<td height=\"18\" width=\"18\"><img\r\n\t\t\tsrc=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n\t\t<td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n\t\t<td valign=\"top\">\r\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t<tr>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t\t<td valign=\"top\">\r\n\t\t\t\t<form action=\"AddAgent.jsp\" method=\"POST\"\r\n\t\t\t\t\tonsubmit=\"selectLists(this);\"><!--Begin Table for Content Headline (Page Title)-->\r\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_black\" valign=\"top\" nowrap colspan=\"2\"><a\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">";
  private static final byte[] text48Bytes=
     getBytes(text48);
  private static final String text49=
    "</a>&nbsp;&gt;&nbsp;<a\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">";
  private static final byte[] text49Bytes=
     getBytes(text49);
  private static final String text50=
    "</a>&nbsp;&gt;&nbsp;";
  private static final byte[] text50Bytes=
     getBytes(text50);
  private static final String text51=
    "\r\n\t\t\t\t\t\t";
  private static final byte[] text51Bytes=
     getBytes(text51);
  private static final String text52=
    "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\">";
  private static final byte[] text52Bytes=
     getBytes(text52);
  private static final String text53=
    "</td>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" align=\"right\"><a\r\n\t\t\t\t\t\t\thref=\"javascript:;\"\r\n\t\t\t\t\t\t\tonClick=\"openBrWindow('";
  private static final byte[] text53Bytes=
     getBytes(text53);
  /**
   * The help link opens in a popup at the context path printed just before; MSG_HELP here is a
   * JavaScript variable from the message catalog script, not server-side text.
   */
  private static final String text54=
    "/help/PMHelp.jsp?cid=AddNewAgent',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t";
  private static final byte[] text54Bytes=
     getBytes(text54);
  private static final String text55=
    "</a></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End Table for Content Headline (Page Title)--> <!--Begin Table for Subtitle-->\r\n\t\t\t\t<table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";
  private static final byte[] text55Bytes=
     getBytes(text55);
  private static final String text56=
    "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--Begin basic component information-->\r\n\t\t\t\t<table width=\"700\" cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\"\r\n\t\t\t\t\trules=\"rows\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"table_header\" colspan=\"3\">";
  private static final byte[] text56Bytes=
     getBytes(text56);
  private static final String text57=
    "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td height=\"24\" class=\"text_small_333333_bold\" width=\"319\">\r\n                        ";
  private static final byte[] text57Bytes=
     getBytes(text57);
  private static final String text58=
    "</td>\r\n\t\t\t\t\t\t<td colspan=\"2\"><input class=\"input_text\" type=\"text\" name=\"name\"\r\n\t\t\t\t\t\t\tsize=\"30\"></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td height=\"24\" class=\"text_small_333333_bold\" width=\"319\">\r\n\t\t\t\t\t\t";
  private static final byte[] text58Bytes=
     getBytes(text58);
  /**
   * The type select's onChange repopulates both dependent lists and toggles the URL row, so all
   * three must stay in step with the option values printed below.
   */
  private static final String text59=
    "</td>\r\n\t\t\t\t\t\t<td colspan=\"2\"><select class=\"input_text\" name=\"type\"\r\n\t\t\t\t\t\t\tonChange=\"containerList.populate(); versionList.populate(); changeRow(this);\">\r\n\t\t\t\t\t\t\t";
  private static final byte[] text59Bytes=
     getBytes(text59);
  private static final String text60=
    "\r\n\t\t\t\t\t\t\t<option value=\"";
  private static final byte[] text60Bytes=
     getBytes(text60);
  private static final String text61=
    "\">";
  private static final byte[] text61Bytes=
     getBytes(text61);
  private static final String text62=
    "</option>\r\n\t\t\t\t\t\t\t";
  private static final byte[] text62Bytes=
     getBytes(text62);
  private static final String text63=
    "\r\n\t\t\t\t\t\t</select></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td height=\"24\" class=\"text_small_333333_bold\" width=\"319\">\r\n                        ";
  private static final byte[] text63Bytes=
     getBytes(text63);
  /**
   * The containerType select is emitted empty and is filled on the client by containerList.
   */
  private static final String text64=
    "</td>\r\n\t\t\t\t\t\t<td colspan=\"2\"><select class=\"input_text\" name=\"containerType\" \r\n\t\t\t\t\t\t\tonchange=\"versionList.populate();\">\r\n\t\t\t\t\t\t</select></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<!-- Added as a fix for Bug# 5179516  STARTS -->\r\n\t\t\t\t\t\r\n\t\t\t\t\t<tr id=\"oCompVerRow\">\r\n\t\t\t\t\t\t<td height=\"24\" class=\"text_small_333333_bold\" width=\"319\">\r\n\t\t\t\t\t\t";
  private static final byte[] text64Bytes=
     getBytes(text64);
  /**
   * The version row is hidden at once by inline script; its select is still submitted with the
   * form.
   */
  private static final String text65=
    "</td>\r\n\t\t\t\t\t\t<td colspan=\"2\"><select name=\"compVersion\" class=\"input_text\"></select></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<script language=\"javascript\">\r\n\t\t\t\t\t\tdocument.getElementById(\"oCompVerRow\").style.visibility = \"hidden\";\r\n\t\t\t\t\t</script>\r\n\t\t\t\t\t\r\n\t\t\t\t\t<!-- Added as a fix for Bug# 5179516  ENDS -->\r\n\t\t\t\t\t\r\n\t\t\t\t\t<tr id=\"oCompURLRow\">\r\n\t\t\t\t\t\t<td height=\"24\" class=\"text_small_333333_bold\" width=\"319\">\r\n\t\t\t\t\t\t";
  private static final byte[] text65Bytes=
     getBytes(text65);
  private static final String text66=
    "</td>\r\n\t\t\t\t\t\t<td colspan=\"2\"><input class=\"input_text\" type=\"text\" name=\"url\" size=\"73\" value=\"\"></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr align=\"center\">\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" valign=\"top\" align=\"left\"\r\n\t\t\t\t\t\t\twidth=\"319\">";
  private static final byte[] text66Bytes=
     getBytes(text66);
  private static final String text67=
    "<br>\r\n\t\t\t\t\t\t<i>";
  private static final byte[] text67Bytes=
     getBytes(text67);
  private static final String text68=
    "</i><br />\r\n\t\t\t\t\t\t<select size=\"7\" style=\"width: 275px\" name=\"compModifyGroups\"\r\n\t\t\t\t\t\t\tclass=\"input_text\" multiple>\r\n\t\t\t\t\t\t\t";
  private static final byte[] text68Bytes=
     getBytes(text68);
  private static final String text69=
    "\r\n\t\t\t\t\t\t\t\t<option>";
  private static final byte[] text69Bytes=
     getBytes(text69);
  private static final String text70=
    "</option>\r\n\t\t\t\t\t\t\t";
  private static final byte[] text70Bytes=
     getBytes(text70);
  private static final String text71=
    "\r\n\t\t\t\t\t\t</select><br />\r\n\t\t\t\t\t\t<br />\r\n\t\t\t\t\t\t<i>";
  private static final byte[] text71Bytes=
     getBytes(text71);
  private static final String text72=
    "</i><br />\r\n\t\t\t\t\t\t<select size=\"7\" style=\"width: 275px\" name=\"compViewGroups\"\r\n\t\t\t\t\t\t\tclass=\"input_text\" multiple>\r\n\t\t\t\t\t\t</select></td>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" align=\"center\" valign=\"middle\"\r\n\t\t\t\t\t\t\theight=\"200\" width=\"167\"><input type=\"button\"\r\n\t\t\t\t\t\t\tvalue=\"";
  private static final byte[] text72Bytes=
     getBytes(text72);
  private static final String text73=
    "\" class=\"input_button\"\r\n\t\t\t\t\t\t\tonclick=\"AddElements(this.form);\"><br />\r\n\t\t\t\t\t\t<br />\r\n\t\t\t\t\t\t<input type=\"button\" value=\"";
  private static final byte[] text73Bytes=
     getBytes(text73);
  private static final String text74=
    "\" class=\"input_button\"\r\n\t\t\t\t\t\t\tonclick=\"RemoveElements(this.form)\"></td>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" align=\"left\" height=\"159\"\r\n\t\t\t\t\t\t\twidth=\"281\" valign=\"top\"><br>\r\n\t\t\t\t\t\t<i>";
  private static final byte[] text74Bytes=
     getBytes(text74);
  private static final String text75=
    "</i><br />\r\n\t\t\t\t\t\t<select size=\"7\" style=\"width: 275px\" name=\"modifyGroups\"\r\n\t\t\t\t\t\t\tclass=\"input_text\" multiple>\r\n\t\t\t\t\t\t\t";
  private static final byte[] text75Bytes=
     getBytes(text75);
  private static final String text76=
    "\r\n\t\t\t\t\t\t\t\t<option>";
  private static final byte[] text76Bytes=
     getBytes(text76);
  private static final String text77=
    "</option>\r\n\t\t\t\t\t\t\t";
  private static final byte[] text77Bytes=
     getBytes(text77);
  private static final String text78=
    "\r\n\t\t\t\t\t\t</select><br />\r\n\t\t\t\t\t\t<br />\r\n\t\t\t\t\t\t<i>";
  private static final byte[] text78Bytes=
     getBytes(text78);
  private static final String text79=
    "</i><br />\r\n\t\t\t\t\t\t<select size=\"7\" style=\"width: 275px\" name=\"viewGroups\"\r\n\t\t\t\t\t\t\tclass=\"input_text\" multiple>\r\n\t\t\t\t\t\t\t";
  private static final byte[] text79Bytes=
     getBytes(text79);
  private static final String text80=
    "\r\n\t\t\t\t\t\t\t\t<option>";
  private static final byte[] text80Bytes=
     getBytes(text80);
  private static final String text81=
    "</option>\r\n\t\t\t\t\t\t\t";
  private static final byte[] text81Bytes=
     getBytes(text81);
  /**
   * The hidden jspAction field is what _jspService reads to tell Register from Cancel, and each
   * submit button sets it in its onClick.
   */
  private static final String text82=
    "\r\n\t\t\t\t\t\t</select></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\r\n\t\t\t\t<!-- Begin table for Register button --> <br />\r\n\t\t\t\t<table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td valign=\"bottom\">\r\n\t\t\t\t\t\t\t<input type=\"hidden\" class=\"input_button\"\r\n\t\t\t\t\t\t\tname=\"jspAction\" >\r\n\t\t\t\t\t\t\t<input type=\"submit\" class=\"input_button\"\r\n\t\t\t\t\t\t\tname=\"button1\" value=\"";
  private static final byte[] text82Bytes=
     getBytes(text82);
  /**
   * Register sets jspAction and returns verifyFormFields(), so a false result stops the submit.
   */
  private static final String text83=
    "\" onClick=\"this.form.jspAction.value='Register';return verifyFormFields()\" >\r\n\t\t\t\t\t\t</td>\r\n\t\t\t\t\t\t<td valign=\"bottom\">\r\n\t\t\t\t\t\t\t<input type=\"submit\" class=\"input_button\"\r\n\t\t\t\t\t\t\tname=\"button1\" value=\"";
  private static final byte[] text83Bytes=
     getBytes(text83);
  private static final String text84=
    "\" onClick=\"this.form.jspAction.value='Cancel'\" />\r\n\t\t\t\t\t\t</td>\r\n\t\t\t\t\t\t\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!-- End table for Register button --> <br />\r\n\t\t\t\t</form>\r\n\t\t\t\t</td>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t</tr>\r\n\t\t</table>\r\n\t\t</td>\r\n\t\t<td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n\t\t<td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\"\r\n\t\t\theight=\"18\" /></td>\r\n\t</tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n";
  private static final byte[] text84Bytes=
     getBytes(text84);
  /**
   * Minimal page for users who lack the add-component permission; the localized message goes
   * between this and text86.
   */
  private static final String text85=
    "\r\n<html>\r\n<h1 align=\"center\">";
  private static final byte[] text85Bytes=
     getBytes(text85);
  private static final String text86=
    "</h1>\r\n</html>\r\n";
  private static final byte[] text86Bytes=
     getBytes(text86);
  private static final String text87=
    "\r\n";
  private static final byte[] text87Bytes=
     getBytes(text87);

  /**
   * Handles every request for the page. It writes the head, settles the user's session, and checks
   * permission. It then either processes a Register or Cancel post and redirects, or writes the
   * full form. Any Throwable is caught at the bottom and passed to the container's page-exception
   * handling.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag activeTag = null;
    int tagResult = 0, bodyResult = 0;
    ForEachTag forEachTag = null;
    OutTag outTag = null;
    // The arguments are: no error page, session required, an 8192-character buffer, and auto-flush
    // on.
    __AddAgent page = this;
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,
          request, response, null, true, 8192, true);
    // Both the header and the content type declare UTF-8, matching originalEncoding so writeText
    // can use the pre-encoded bytes.
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    // Kept so the error handler can pop any nested body writers back to this one.
    JspWriter originalOut = out;
    // true creates a session when none exists, so session is never null below.
    HttpSession session = request.getSession(true) ;
    try {
      response.setContentType("text/html;  charset=UTF-8");
      writeText(response, out, text0, text0Bytes);
      writeText(response, out, text1, text1Bytes);
      writeText(response, out, text2, text2Bytes);
      writeText(response, out, text3, text3Bytes);
      writeText(response, out, text4, text4Bytes);
      writeText(response, out, text5, text5Bytes);
      writeText(response, out, text6, text6Bytes);
      writeText(response, out, text7, text7Bytes);
      writeText(response, out, text8, text8Bytes);
       // The Localizer for this request supplies every localized string, lookup and URL encoding
       // on the page.
       Localizer I18NM = ServletHelper.getLocalizerInstance(request);  
      writeText(response, out, text9, text9Bytes);
      // The context path is prefixed because rewriteURL works on paths relative to the web
      // application.
      out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
      writeText(response, out, text10, text10Bytes);
      out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
      writeText(response, out, text11, text11Bytes);
      // This script path gets no locale lookup, unlike the stylesheet and catalog above.
      out.print(request.getContextPath() + "/js/I18NFunctions.js");
      writeText(response, out, text12, text12Bytes);
      writeText(response, out, text13, text13Bytes);
      {
        // Must run before the first getParameter call further down, or posted form values would
        // not be decoded as UTF-8.
        request.setCharacterEncoding("UTF-8") ;
      }
      writeText(response, out, text14, text14Bytes);
      writeText(response, out, text15, text15Bytes);
      writeText(response, out, text16, text16Bytes);
      writeText(response, out, text17, text17Bytes);
      writeText(response, out, text18, text18Bytes);
      writeText(response, out, text19, text19Bytes);
      writeText(response, out, text20, text20Bytes);
      SessionUser sessionUser = null;
      {
        // Locking on the session keeps two concurrent requests from each creating a separate
        // SessionUser.
        synchronized (session)
        {
          sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
          {
            if (sessionUser == null)
            {
              sessionUser = new SessionUser();
              session.setAttribute("sessionUser", sessionUser);
            }
          }
        }
      }
      writeText(response, out, text21, text21Bytes);
       ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
      String sUser = sessionUser.getUserId();
      // Both settings are read on every request; a non-numeric timeout makes parseInt throw, which
      // ends in the page-exception handler.
      boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
      String authToken = (String) session.getAttribute("token");
      int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));  
      // With SSO enabled, the session user and token follow the SSO login; without it a missing token means the session expired
      if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")) ) {
      	iLOGGER.log(Level.INFO, "User not in role");
      	throw new ServletException("No user is logged. Bad JSSO Configuration");
      }
  	// There are three cases: a user already on the session, no user with SSO on (start an SSO
  	// session), and no user without SSO (the session must already hold a token).
  	if (sUser != null && !sUser.equals("")) 
      {
      	if (useSSO) {
      		// Creates an SSO token only if the session lacks one; the session timeout is then set
      		// in seconds from the configured minutes, for example 30 gives 1800.
      		if (authToken == null) {
      			authToken = LoginBean.createSSOSession();
        		if (authToken == null) {
        			iLOGGER.log(Level.INFO, "error creating sso session");
        			throw new ServletException("Error creating SSO session");
        		} else {
        			session.setAttribute("token", authToken);
        			session.setMaxInactiveInterval(60 * timeoutMin);  
        		}
      		} 
        	// When the container's authenticated user differs from the one on the session, the
        	// session user is reset and rebound to the remote user with an access session for the
        	// current token.
        	if (!sUser.equals(request.getRemoteUser())) {
        		iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
        		sessionUser.reset();
    			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
    			sessionUser.setUserId(request.getRemoteUser());
    			sessionUser.setAccessSession(accessSession);
        	}
      	}
      	
      	
      } else if (useSSO) {
      	// A new SSO session is created for a session with no user yet, and the remote user becomes
      	// the session user.
      	authToken = LoginBean.createSSOSession();
  		if (authToken == null) {
  			iLOGGER.log(Level.INFO, "Error in SSO creation");
  			throw new ServletException("Error creating SSO session");
  		} else {
  			iLOGGER.log(Level.INFO, "New user session");
  			session.setAttribute("token", authToken);
  			session.setMaxInactiveInterval(60 * timeoutMin);  
  			//Set the user settings
  	  		sessionUser.reset();
  			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
  			sessionUser.setUserId(request.getRemoteUser());
  			sessionUser.setAccessSession(accessSession);
  		}
      } 
      else 
      {
        // Without SSO, a missing token means the session has expired; the exception goes to the
        // outer catch and then to the page-exception handler.
        if(authToken ==null)
        {
          throw new SessionTimeoutException();
        }
      } 
      writeText(response, out, text22, text22Bytes);
      // These literals have the same content as text23 and text24, so the byte and character paths
      // still agree.
      writeText(response, out, "\r\n<title>", text23Bytes);
      out.print(I18NM.getMessage("MSG_REGISTER_AGENT"));
      writeText(response, out, "</title>\r\n\r\n", text24Bytes);
      writeText(response, out, text25, text25Bytes);
      writeText(response, out, text26, text26Bytes);
      writeText(response, out, text27, text27Bytes);
      // The same localized message is printed into both alert calls of verifyFormFields.
      out.print(I18NM.getMessage("MSG_PlS_ENTER_VALUE_FOR_REQD_FIELDS"));
      writeText(response, out, text28, text28Bytes);
      out.print(I18NM.getMessage("MSG_PlS_ENTER_VALUE_FOR_REQD_FIELDS"));
      writeText(response, out, text29, text29Bytes);
      ILogger LoggerBean = null;
      {
        // LoggerBean must already be in application scope; if it is absent the page fails with
        // InstantiationException instead of creating one.
        synchronized (application)
        {
          LoggerBean = (com.taldador.ccore.util.logging.ILogger)application.getAttribute("LoggerBean");
          {
            if (LoggerBean == null)
            {
              throw new InstantiationException("Could instantiate bean 'LoggerBean', neither 'class' nor 'beanName' were specified");
            }
          }
        }
      }
      writeText(response, out, text30, text30Bytes);
      AgentBean agentBean = null;
      {
        // The session's AgentBean is reused between requests, and a new one is stored if none
        // exists.
        synchronized (session)
        {
          agentBean = (com.taldador.webui.uibeans.agent.AgentBean)session.getAttribute("agentBean");
          {
            if (agentBean == null)
            {
              agentBean = new AgentBean();
              session.setAttribute("agentBean", agentBean);
            }
          }
        }
      }
      writeText(response, out, text31, text31Bytes);
     AccessSessionFactory factory = AccessSessionFactory.getInstance();
      // The access session is looked up from the token stored on the session, which the login
      // branches above have set or required.
      AccessSession accessSession = factory.getSession((String)session.getAttribute("token"));
      ResourceRequest resRequest = new ResourceRequest();
      resRequest.setResourceType(ResourceRequest.COMPONENT_TYPE);
      resRequest.setOperation(AccessSessionConstants.ADD_COMPONENT);
      // Only users allowed the add-component operation on the component resource type see the form
      // or can act on it; everyone else gets the no-access page.
      if(accessSession.isAuthorized(resRequest, I18NM))
      {
         // jspAction is set by the Register and Cancel buttons; on a first visit it is null and
         // neither branch runs, so the form is written.
         String action = request.getParameter("jspAction");
        	  if("Register".equals(action)) {
           // a new bean: reset() keeps the id of the component the session showed last, and saving
           // would update that component instead of registering a new one
           agentBean = new AgentBean();
           // Replaces the session's bean so the rest of this request and any later one see the
           // new, empty agent.
           session.setAttribute("agentBean", agentBean);
           // A request without a name parameter throws here; the outer catch passes that to the
           // page-exception handler.
           String agentName = request.getParameter("name").trim();
           // The ampersand must be escaped first. Otherwise the ampersands in the later entities
           // would be escaped again, so "a<b" would become "a&amp;lt;b" instead of "a&lt;b".
           // Spaces become "&nbsp;", so the stored name holds HTML entities, not the raw text.
           agentName = agentName.replaceAll("&","&amp;");
           agentName = agentName.replaceAll("\"","&quot;");
           agentName = agentName.replaceAll("'","&#39;");
           agentName = agentName.replaceAll("<","&lt;");
           agentName = agentName.replaceAll(">","&gt;");
           agentName = agentName.replaceAll(" ","&nbsp;");
           agentBean.setName(agentName);
           // Every agent registered here gets version "4.0", regardless of the hidden version
           // list.
           agentBean.setVersion("4.0"); 
           String containerType = request.getParameter("type");
           // matches tests the whole string as a pattern; these patterns have no special
           // characters, so it acts as an exact comparison mapping the display forms to the names
           // setTypeFromString receives.
           if(containerType.matches("Server Agent")) containerType = "ServerAgent";
           if(containerType.matches("Client Agent")) containerType = "ClientAgent";
           agentBean.setTypeFromString(containerType);
           agentBean.setManageable(true);
           // containerType comes from the client-filled select, so its value is whatever
           // containerList offered for the chosen type.
           agentBean.setContainerType(request.getParameter("containerType"));
           // The url parameter is optional; a null url leaves the bean's url as it was.
           if(request.getParameter("url") != null)
        	   agentBean.setUrl(request.getParameter("url").trim());
           try {
               String[] compModifyGroups = request.getParameterValues("compModifyGroups");
               // The agent is saved first; both group mappings then use the id the bean holds
               // after save.
               agentBean.save(I18NM);
               if(compModifyGroups != null) {
            	   AgentBean.addComponentGroupMappings(agentBean.getId(), Arrays.asList(compModifyGroups), I18NM);
               }
               // Tests the single value for presence, then maps every selected view group.
               if(request.getParameter("compViewGroups") != null)
            	   AgentBean.addComponentGroupMappings(agentBean.getId(), Arrays.asList(request.getParameterValues("compViewGroups")), I18NM);
           } catch(Exception exp) {
        	// Messages of the form "text: KEY" use what follows the colon and space as a catalog
        	// key: "Error: MSG_X" looks up "MSG_X". If that lookup throws, the text from the last
        	// colon onward, colon included, is shown instead; a message without a colon is shown
        	// as it is.
        	String msg = exp.getMessage();
			String niceMsg;
			if (msg.indexOf(":") != -1) {
				try {
					niceMsg = I18NM.getMessage(msg.substring(msg.indexOf(":") + 2));
				}
				catch (Exception e) {
					niceMsg = msg.substring(msg.lastIndexOf(":"));
				} 
			} 		    
			else
				niceMsg=msg;
           	// The cause is logged only at FINER; the user sees the message built below.
           	LoggerBean.log(Level.FINER, new StringBuffer()
                	  		  .append("Failed to add new component").append(exp).toString());
			   String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
			   String actionMsg = I18NM.getMessage("MSG_FAILED_TO_ADD_NEW_COMPONENT");
			   String statusMsg = I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_");
			   // The message page gets the header, action, message and status as query values
			   // appended as they are; the whole URL then goes through the Localizer's encodeURL.
			   String redirectURL = new StringBuffer().append(request.getContextPath())
								  			.append("/policyMgmt/CustomMessage.jsp?target=policyserver/ListAgents.jsp&jspAction=show&header=")
								  			.append(headerMsg).append("&action=")
								  			.append(actionMsg).append("&message=")
								  			.append(niceMsg).append("&status=")
								  			.append(statusMsg).append("&decodeFlag=").append("true").toString();
			response.sendRedirect(I18NM.encodeURL(redirectURL));
			// Returning right after the redirect keeps the form from being written into the
			// redirected response.
			return;
           }
           // Dropping the bean means the next visit to the page starts with a new one.
           session.removeAttribute("agentBean");
   		   String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
		   // The catalog message is a MessageFormat pattern, and {0} receives the new agent's id
		   // through format, which keeps single quotes intact.
		   String messageMsg1 = format(I18NM.getMessage("MSG_COMPONENT_IS_ADDED_SUCCESSFULLY"), new Object[]{agentBean.getId()});
		   String redirectURL = new StringBuffer().append(request.getContextPath())
                  .append("/policyMgmt/CustomMessage.jsp?header=").append(headerMsg).append("&message=")
				  .append(messageMsg1).append("&target=policyserver/ListAgents.jsp&jspAction=show&decodeFlag=").append("true").toString();
       	     response.sendRedirect(I18NM.encodeURL(redirectURL));
           return;
           } else if("Cancel".equals(action)) {
      			String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
      			String messageMsg1 = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
				String redirectURL = new StringBuffer().append(request.getContextPath())
               .append("/policyMgmt/CustomMessage.jsp?header=").append(headerMsg).append("&message=")				
			   .append(messageMsg1).append("&target=policyserver/ListAgents.jsp&jspAction=show").toString();
				response.sendRedirect(I18NM.encodeURL(redirectURL));
				return;
        	  }
        	  AgentBean bean = agentBean;
           // Each platforms row holds the option label at [0] and the type value at [1]. Fields
           // [2] and [3] are passed on to the client-side container list.
           String[][] platforms = AgentBean.getSupportedPlatforms();
           AgentBean bean1 = agentBean;
           String[][] versions = AgentBean.getSupportedComponentVersion();
           Map componentTypeMap = new HashMap();
           // The three group lists are put in page scope because the forEach tags below read them
           // by EL expressions; the int arrays select which group codes each list holds.
           pageContext.setAttribute("cmpModList", agentBean.getGroups(new int[]{1,2}), PageContext.PAGE_SCOPE);
           pageContext.setAttribute("modList", agentBean.getGroups(new int[]{3}), PageContext.PAGE_SCOPE);
           pageContext.setAttribute("viewList", agentBean.getGroups(new int[]{4}), PageContext.PAGE_SCOPE);
           writeText(response, out, text32, text32Bytes);
           // For each platform row, one addOptions call and one setDefaultOption call are emitted;
           // rows sharing a type value add more container options under that type.
           for(int i=0; i<platforms.length; i++) {
           writeText(response, out, text33, text33Bytes);
           out.print(platforms[i][1]);
           writeText(response, out, text34, text34Bytes);
           out.print(platforms[i][2]);
           writeText(response, out, text35, text35Bytes);
           out.print(platforms[i][3]);
           writeText(response, out, text36, text36Bytes);
           out.print(platforms[i][1]);
           writeText(response, out, text37, text37Bytes);
           out.print(platforms[i][3]);
           writeText(response, out, text38, text38Bytes);
           }
           writeText(response, out, text39, text39Bytes);
            StringBuffer buff = new StringBuffer(100);
            // Each versions row has a key at [0] and versions from [1] on. For row {"ServerAgent",
            // "1.0", "2.0"} the buffer becomes "1.0","1.0","2.0","2.0", giving each version as
            // both text and value. The default option is the key and the first version.
            for(int i=0; i<versions.length; i++) {
        		 buff.setLength(0);
                 // each version goes in twice, as option text and as option value
                 for(int j=1; j<versions[i].length; j++) {
        	      buff.append('"').append(versions[i][j]).append("\",");
        	      buff.append('"').append(versions[i][j]).append("\",");
                 }
        	      // Drops the trailing comma left by the last pair.
        	      buff.setLength(buff.length()-1);
                 LoggerBean.log(Level.FINEST,buff.toString());
           writeText(response, out, text40, text40Bytes);
           out.print(versions[i][0]);
           writeText(response, out, text41, text41Bytes);
           out.print(buff.toString());
           writeText(response, out, text42, text42Bytes);
           out.print(versions[i][0]);
           writeText(response, out, text43, text43Bytes);
           out.print(versions[i][1]);
           writeText(response, out, text44, text44Bytes);
           }
           writeText(response, out, text45, text45Bytes);
          // One ForEachTag and one OutTag instance are reused across all four loops on the page.
          // That is why each use sets the page context, parent and attributes again and calls
          // release at the end.
          if (forEachTag == null)
           {
             forEachTag = new ForEachTag();
           }
          forEachTag.setPageContext(pageContext);
          forEachTag.setParent((javax.servlet.jsp.tagext.Tag)null);
          activeTag = forEachTag;
           // The items come from cmpModList, so the client-side array matches the first select's
           // options.
           forEachTag.setItems(StringUtils.valueOf("${pageScope.cmpModList}"));
           forEachTag.setVar(StringUtils.valueOf("group"));
           try
          {
            tagResult = forEachTag.doStartTag();
            // ForEachTag does not support buffered bodies, so that result is treated as an error
            // rather than handled.
            if (tagResult == BodyTag.EVAL_BODY_BUFFERED)
             {
               throw new javax.servlet.jsp.JspTagException("Since tag class org.apache.taglibs.standard.tag.el.core.ForEachTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
            }
            // SKIP_BODY means an empty list, so nothing is written between the two fragments
            // around the loop.
            if (tagResult != Tag.SKIP_BODY)
            {
              do
              {
                writeText(response, out, text46, text46Bytes);
                if (outTag == null)
                 {
                   outTag = new OutTag();
                 }
                outTag.setPageContext(pageContext);
                 outTag.setParent(forEachTag);
                activeTag = outTag;
                outTag.setValue(StringUtils.valueOf("${group}"));
                 bodyResult = outTag.doStartTag();
                 StandardTagLib.fakeEmptyBodyTag(pageContext, outTag, bodyResult, true);
                // SKIP_PAGE from any tag stops the whole page; the open tag chain is released
                // first so no handler keeps state.
                if (outTag.doEndTag() == Tag.SKIP_PAGE)
                 {
                  activeTag = null;
                  releaseTags(outTag);
                  return;
                }
                // activeTag goes back to the enclosing loop so the error handler releases exactly
                // the tags still open.
                activeTag = outTag.getParent();
                outTag.release();
                writeText(response, out, text47, text47Bytes);
              }
              while (forEachTag.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
            }
            if (forEachTag.doEndTag() == Tag.SKIP_PAGE)
           {
              activeTag = null;
              releaseTags(forEachTag);
              return;
            }
            activeTag = forEachTag.getParent();
            forEachTag.release();
          }
          catch (Throwable throwable)
          {
            // The loop tag gets the chance to handle or rethrow any failure in its body, and
            // doFinally runs whether or not an error occurred.
            forEachTag.doCatch(throwable);
          }
          finally
          {
            forEachTag.doFinally();
          }
          writeText(response, out, text48, text48Bytes);
          out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
          writeText(response, out, text49, text49Bytes);
          out.print(I18NM.getMessage("MSG_MANAGE_POLICIES"));
          writeText(response, out, text50, text50Bytes);
          out.print(I18NM.getMessage("MSG_ADD_NEW"));
          writeText(response, out, text51, text51Bytes);
          out.print(I18NM.getMessage("LABELS_COMPONENT1"));
          writeText(response, out, text52, text52Bytes);
          out.print(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"));
          writeText(response, out, text53, text53Bytes);
          out.print(request.getContextPath());
          writeText(response, out, text54, text54Bytes);
          out.print(I18NM.getMessage("MSG_HELP"));
          writeText(response, out, text55, text55Bytes);
          out.print(I18NM.getMessage("MSG_ADD_NEW_COMPONENT_"));
          writeText(response, out, text56, text56Bytes);
          out.print(I18NM.getMessage("MSG_BASIC_PARAMETERS"));
          writeText(response, out, text57, text57Bytes);
          out.print(I18NM.getMessage("LABELS_COMPONENT_NAME_1"));
          writeText(response, out, text58, text58Bytes);
          out.print(I18NM.getMessage("LABELS_COMPONENT_TYPE_1"));
          writeText(response, out, text59, text59Bytes);
          for(int i=0; i<platforms.length; i++) {
                   // put returns null only the first time a type value is seen, so each distinct
                   // type yields one option even when several platform rows share it.
                   if(componentTypeMap.put(platforms[i][1],platforms[i][3]) == null) {
           writeText(response, out, text60, text60Bytes);
           out.print(platforms[i][1]);
           writeText(response, out, text61, text61Bytes);
           out.print(platforms[i][0]);
           writeText(response, out, text62, text62Bytes);
                   }
                }
           writeText(response, out, text63, text63Bytes);
           out.print(I18NM.getMessage("LABELS_CONTAINER_TYPE_"));
           writeText(response, out, text64, text64Bytes);
           out.print(I18NM.getMessage("LABELS_COMPONENT_VERSION_"));
           writeText(response, out, text65, text65Bytes);
           out.print(I18NM.getMessage("LABELS_COMPONENT_URL_1"));
           writeText(response, out, text66, text66Bytes);
           out.print(I18NM.getMessage("LABELS_COMPONENT_GROUPS_1"));
           writeText(response, out, text67, text67Bytes);
           out.print(I18NM.getMessage("LABELS_MODIFY_PRIVILEGES"));
           writeText(response, out, text68, text68Bytes);
          // The second pass over cmpModList fills the compModifyGroups select, the same groups the
          // earlier loop placed in the client-side array.
          if (forEachTag == null)
           {
             forEachTag = new ForEachTag();
           }
          forEachTag.setPageContext(pageContext);
          forEachTag.setParent((javax.servlet.jsp.tagext.Tag)null);
          activeTag = forEachTag;
           forEachTag.setItems(StringUtils.valueOf("${pageScope.cmpModList}"));
           forEachTag.setVar(StringUtils.valueOf("group"));
           try
          {
            bodyResult = forEachTag.doStartTag();
            if (bodyResult == BodyTag.EVAL_BODY_BUFFERED)
             {
               throw new javax.servlet.jsp.JspTagException("Since tag class org.apache.taglibs.standard.tag.el.core.ForEachTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
            }
            if (bodyResult != Tag.SKIP_BODY)
            {
              do
              {
                writeText(response, out, text69, text69Bytes);
                if (outTag == null)
                 {
                   outTag = new OutTag();
                 }
                outTag.setPageContext(pageContext);
                 outTag.setParent(forEachTag);
                activeTag = outTag;
                outTag.setValue(StringUtils.valueOf("${group}"));
                 tagResult = outTag.doStartTag();
                 StandardTagLib.fakeEmptyBodyTag(pageContext, outTag, tagResult, true);
                if (outTag.doEndTag() == Tag.SKIP_PAGE)
                 {
                  activeTag = null;
                  releaseTags(outTag);
                  return;
                }
                activeTag = outTag.getParent();
                outTag.release();
                writeText(response, out, text70, text70Bytes);
              }
              while (forEachTag.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
            }
            if (forEachTag.doEndTag() == Tag.SKIP_PAGE)
           {
              activeTag = null;
              releaseTags(forEachTag);
              return;
            }
            activeTag = forEachTag.getParent();
            forEachTag.release();
          }
          catch (Throwable throwable)
          {
            forEachTag.doCatch(throwable);
          }
          finally
          {
            forEachTag.doFinally();
          }
          writeText(response, out, text71, text71Bytes);
          out.print(I18NM.getMessage("LABELS_VIEW_PRIVILEGES"));
          writeText(response, out, text72, text72Bytes);
          // The angle brackets are written as entities because this text lands inside a value
          // attribute.
          out.print("&lt;&lt;  " + I18NM.getMessage("BTN_ADD"));
          writeText(response, out, text73, text73Bytes);
          out.print(I18NM.getMessage("BTN_REMOVE") + " >>");
          writeText(response, out, text74, text74Bytes);
          out.print(I18NM.getMessage("LABELS_ADD_GROUPS_WITH_MODIFY_PRIVILEGES"));
          writeText(response, out, text75, text75Bytes);
          // This pass over modList fills the modifyGroups select.
          if (forEachTag == null)
           {
             forEachTag = new ForEachTag();
           }
          forEachTag.setPageContext(pageContext);
          forEachTag.setParent((javax.servlet.jsp.tagext.Tag)null);
          activeTag = forEachTag;
           forEachTag.setItems(StringUtils.valueOf("${pageScope.modList}"));
           forEachTag.setVar(StringUtils.valueOf("group"));
           try
          {
            tagResult = forEachTag.doStartTag();
            if (tagResult == BodyTag.EVAL_BODY_BUFFERED)
             {
               throw new javax.servlet.jsp.JspTagException("Since tag class org.apache.taglibs.standard.tag.el.core.ForEachTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
            }
            if (tagResult != Tag.SKIP_BODY)
            {
              do
              {
                writeText(response, out, text76, text76Bytes);
                if (outTag == null)
                 {
                   outTag = new OutTag();
                 }
                outTag.setPageContext(pageContext);
                 outTag.setParent(forEachTag);
                activeTag = outTag;
                outTag.setValue(StringUtils.valueOf("${group}"));
                 bodyResult = outTag.doStartTag();
                 StandardTagLib.fakeEmptyBodyTag(pageContext, outTag, bodyResult, true);
                if (outTag.doEndTag() == Tag.SKIP_PAGE)
                 {
                  activeTag = null;
                  releaseTags(outTag);
                  return;
                }
                activeTag = outTag.getParent();
                outTag.release();
                writeText(response, out, text77, text77Bytes);
              }
              while (forEachTag.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
            }
            if (forEachTag.doEndTag() == Tag.SKIP_PAGE)
           {
              activeTag = null;
              releaseTags(forEachTag);
              return;
            }
            activeTag = forEachTag.getParent();
            forEachTag.release();
          }
          catch (Throwable throwable)
          {
            forEachTag.doCatch(throwable);
          }
          finally
          {
            forEachTag.doFinally();
          }
          writeText(response, out, text78, text78Bytes);
          out.print(I18NM.getMessage("LABELS_ADD_GROUPS_WITH_VIEW_PRIVILEGES"));
          writeText(response, out, text79, text79Bytes);
          // The last pass, over viewList, fills the viewGroups select; compViewGroups is emitted
          // empty and filled on the client.
          if (forEachTag == null)
           {
             forEachTag = new ForEachTag();
           }
          forEachTag.setPageContext(pageContext);
          forEachTag.setParent((javax.servlet.jsp.tagext.Tag)null);
          activeTag = forEachTag;
           forEachTag.setItems(StringUtils.valueOf("${pageScope.viewList}"));
           forEachTag.setVar(StringUtils.valueOf("group"));
           try
          {
            bodyResult = forEachTag.doStartTag();
            if (bodyResult == BodyTag.EVAL_BODY_BUFFERED)
             {
               throw new javax.servlet.jsp.JspTagException("Since tag class org.apache.taglibs.standard.tag.el.core.ForEachTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
            }
            if (bodyResult != Tag.SKIP_BODY)
            {
              do
              {
                writeText(response, out, text80, text80Bytes);
                if (outTag == null)
                 {
                   outTag = new OutTag();
                 }
                outTag.setPageContext(pageContext);
                 outTag.setParent(forEachTag);
                activeTag = outTag;
                outTag.setValue(StringUtils.valueOf("${group}"));
                 tagResult = outTag.doStartTag();
                 StandardTagLib.fakeEmptyBodyTag(pageContext, outTag, tagResult, true);
                if (outTag.doEndTag() == Tag.SKIP_PAGE)
                 {
                  activeTag = null;
                  releaseTags(outTag);
                  return;
                }
                activeTag = outTag.getParent();
                outTag.release();
                writeText(response, out, text81, text81Bytes);
              }
              while (forEachTag.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
            }
            if (forEachTag.doEndTag() == Tag.SKIP_PAGE)
           {
              activeTag = null;
              releaseTags(forEachTag);
              return;
            }
            activeTag = forEachTag.getParent();
            forEachTag.release();
          }
          catch (Throwable throwable)
          {
            forEachTag.doCatch(throwable);
          }
          finally
          {
            forEachTag.doFinally();
          }
          writeText(response, out, text82, text82Bytes);
          out.print(I18NM.getMessage("BTN_REGISTER"));
          writeText(response, out, text83, text83Bytes);
          out.print(I18NM.getMessage("BTN_CANCEL"));
          writeText(response, out, text84, text84Bytes);
      } else {
           // Reached when isAuthorized refuses the request; only the no-access message is written
           // after the head.
           writeText(response, out, text85, text85Bytes);
           out.print(I18NM.getMessage("MSG_NO_ACCESS_URL_PERMISSION"));
           writeText(response, out, text86, text86Bytes);
      }
      writeText(response, out, text87, text87Bytes);
    } catch (Throwable error) {
      // Tags may have pushed body writers; popping back to originalOut makes the error handler
      // write to the real response writer.
      while (out != null && out !=  originalOut) {
        out = pageContext.popBody();
      }
      // activeTag is the innermost tag open when the error occurred (null if none), so this
      // releases just that chain before the container handles the error.
      releaseTags(activeTag);

      ((PageContextImpl)pageContext).handlePageException(error);
    }
  }
}
