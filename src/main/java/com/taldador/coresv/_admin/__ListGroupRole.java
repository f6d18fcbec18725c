/*
 * Renders an HTML admin page that lists group-to-role mappings ten rows per page, optionally
 * deleting one mapping first when the request asks for it. _jspService writes fixed markup chunks
 * through _writeText and places between them localized strings from a Localizer, plus stylesheet
 * and message-catalog paths chosen per locale by rewriteURL and getMsgCatalogURL. Before listing,
 * it makes sure a SessionUser sits in the HTTP session and, depending on server configuration,
 * checks or creates a single-sign-on token that the access checks then rely on. The pager tags are
 * driven by hand through their start, body and end calls. The local t always points at the
 * innermost open tag so the catch block can release the whole chain on failure.
 */
package com.taldador.coresv._admin;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.access.ResourceRequest;
import com.taldador.access.da.ManagementAccessor;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.jsptags.navigation.pager.IndexTag;
import com.jsptags.navigation.pager.ItemTag;
import com.jsptags.navigation.pager.NextTag;
import com.jsptags.navigation.pager.PagerTag;
import com.jsptags.navigation.pager.PagesTag;
import com.jsptags.navigation.pager.PrevTag;
import com.taldador.access.AccessSessionConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Implements StaleIndicator so the container can query _isStale and _staticIsStale about the page
 * and its two included resources; all request handling happens in _jspService.
 */
public final class __ListGroupRole extends JspBase implements StaleIndicator {

    /**
     * Builds a date-time formatter from the single style value dateFormat and the Localizer's
     * locale, then formats the given date with it; a new formatter is created on every call, so
     * nothing is shared between threads.
     */
    String
    format_DateTime(Date date, int dateFormat, Localizer I18NM)
    {
        OraDateFormat dateTimeFormat = OraSimpleDateFormat.getDateTimeInstance(dateFormat,
                                             I18NM.getLocale());
        return dateTimeFormat.format(date);
     }
     /**
      * MessageFormat treats a single quote as the start of quoted text and drops it, so
      * apostrophes are swapped for &apos; before formatting and restored afterwards. For example
      * "It's {0}" with argument "x" becomes "It&apos;s {0}", then "It&apos;s x", then "It's x";
      * formatted directly it would come out as "Its {0}". A message that already contains a
      * literal &apos; also comes back with a plain quote.
      */
     public String
    format(String globalizedMsg, Object[] arguments)
    {
        globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
         String globalizedCompoundMessage =
         MessageFormat.format(globalizedMsg,arguments);
        globalizedCompoundMessage =
        globalizedCompoundMessage.replaceAll("&apos;","'");
        return globalizedCompoundMessage;
     }
     /**
      * Looks for a locale-specific copy of a web resource in a subdirectory named after the
      * request locale, trying the most specific name first. For "/styles/ccore_am.css" and locale
      * fr_CA it tries "/styles/fr_CA/ccore_am.css" twice (toString and language_country give the
      * same text when there is no variant), then "/styles/fr/ccore_am.css", and otherwise returns
      * the input path unchanged.
      */
     String
rewriteURL(String fileName,HttpServletRequest request,ServletContext application)
{
    try
    {
         Locale locale = request.getLocale();
         // File is used only to split the path into its directory and name parts; nothing is read
         // from the file system here.
         File f = new File(fileName);

         String shortFileName = f.getName();
         // getParentFile returns null for a bare name with no directory, which throws here and
         // falls through to the catch, so such names come back unchanged.
         String shortDirName = f.getParentFile().getPath();

         // File.getPath uses the platform separator, so backslashes are turned into '/' to give a
         // valid servlet-context resource path on any host.
         String language_country =
          new String(shortDirName+"/"+locale.
          toString()+"/"+shortFileName).replace('\\','/');
          //try finding a file with the full locale
          InputStream stream =
          application.getResourceAsStream(language_country);
          // A non-null stream from getResourceAsStream means the localized resource exists inside
          // the web application, so its path is used.
          if(stream != null)
              return language_country;

         // For a locale with only a language, such as "en", this candidate becomes
         // "/styles/en_/ccore_am.css" because getCountry returns an empty string.
         language_country = new String(shortDirName+"/"+
         locale.getLanguage()+"_"+locale.getCountry()+"/"+
         shortFileName).replace('\\','/');
          //try finding a file with language and country
          stream = application.getResourceAsStream(language_country);
          if(stream != null)
              return language_country;

         language_country = new String(shortDirName+"/"+
         locale.getLanguage()+"/"+shortFileName).replace('\\','/');

          //try finding a resource with just the language
          stream = application.getResourceAsStream(language_country);
          if(stream != null)
              return language_country;
          //return the actual file
          return fileName;
      }
      catch(Exception e)
      {
          return fileName;
      }

}

     /**
      * Same fallback search as rewriteURL, but the locale is added as a suffix before the file
      * extension instead of as a directory. For "/js/messageCatalog.js" and locale de_DE it tries
      * "/js/messageCatalog_de_DE.js", then the same name built from language and country, then
      * "/js/messageCatalog_de.js", and otherwise returns the original path.
      */
     String
getMsgCatalogURL(String fileName,HttpServletRequest request,ServletContext application)
    {
        try
        {
            Locale locale = request.getLocale();

            File f = new File(fileName);

            String shortFileName = f.getName();

            String shortDirName = f.getParentFile().getPath();

            // lastIndexOf returns -1 for a name without a dot, which makes substring throw; the
            // catch then returns fileName, so only names with an extension get localized.
            String shortFileNameNoExt = shortFileName.substring(0,shortFileName.lastIndexOf('.'));

            // Everything after the last dot, so "a.b.js" yields base "a.b" and extension "js".
            String shortFileNameExt = shortFileName.substring(shortFileName.lastIndexOf('.')+1,
                                     shortFileName.length());

            String language_country =
             new String(shortDirName+"/"+shortFileNameNoExt+
             "_"+locale.toString()+"."+shortFileNameExt).replace('\\','/');

             //try finding a file with the full locale
             InputStream stream =
             application.getResourceAsStream(language_country);
             if(stream != null)
              return language_country;

             language_country = new String(shortDirName+"/"+shortFileNameNoExt+
             "_"+locale.getLanguage()+"_"+locale.getCountry()+"."+
             shortFileNameExt).replace('\\','/');
             //try finding a file with language and country
             stream = application.getResourceAsStream(language_country);
             if(stream != null)
                 return language_country;

            language_country = new String(shortDirName+"/"+shortFileNameNoExt+
             "_"+locale.getLanguage()+"."+shortFileNameExt).replace('\\','/');
             //try finding a resource with just the language
             stream = application.getResourceAsStream(language_country);
             if(stream != null)
                 return language_country;

             //return the actual file
             return fileName;
         }
         catch(Exception e)
         {
             // Any exception ends the search and returns the path unchanged, so the default
             // catalog is linked.
             return fileName;
         }
    }
    /**
     * Uses the default "MSG_" prefix; for example "Add user" is looked up as key "MSG_ADD_USER".
     */
    final String
    createGlobalizedMessage(String msgName, Localizer I18NM) {
	return createGlobalizedMessage(msgName, "MSG_", I18NM);
    }
    final String
    createGlobalizedMessage(String msgName, String prefix, Localizer I18NM) {
	try {
	    // Only spaces are replaced with underscores before upper-casing, so "Step name-2" with
	    // prefix "MSG_STEP_NAME_" becomes "MSG_STEP_NAME_STEP_NAME-2"; other punctuation stays in
	    // the key.
	    String msgKey = prefix+msgName.replace(' ', '_').toUpperCase();
	    return I18NM.getMessage(msgKey);
	} catch (Exception e) {
	    // If anything throws, including the lookup, the untranslated name is shown instead, so a
	    // missing message never breaks the page.
	    return msgName;
	}
    }
    /**
     * Returns a two-element array of text and trailing digits, or null when the last character is
     * not a digit. For "Sign3" the index starts at 4 ('3'), steps to 3 ('n') and stops, giving
     * ["Sign", "3"]; "Step12" gives ["Step", "12"]. An empty name makes charAt throw
     * StringIndexOutOfBoundsException, which getGlobalizedStepName catches.
     */
    final String[]
    splitStepName(String stepName) {
	// step names may end with a number; split off this
	// trailing number from the text in front of it
	int digitIdx = stepName.length()-1;

	// check for numbers
	if (!Character.isDigit(stepName.charAt(digitIdx)))
	    return null;

	// Get all the digits
	while (Character.isDigit(stepName.charAt(digitIdx)) &&
	       digitIdx >= 0)
	    digitIdx--;
	// digitIdx now points at the last non-digit character, so digitIdx+1 is where the number
	// begins.
	String[] splitName = new String[2];
	splitName[0] = stepName.substring(0,digitIdx+1);
	splitName[1] = stepName.substring(digitIdx+1);
	return splitName;
    }
    /**
     * Translates the text part of a step name and keeps its trailing number as is. "Sign3" is
     * looked up as "MSG_STEP_NAME_SIGN" and "3" is appended to the translation; a name without
     * trailing digits is looked up whole under the same prefix.
     */
    final String
    getGlobalizedStepName(String stepName, Localizer I18NM)
    {
	try {
	    String[] splitName = splitStepName(stepName);
	    if (splitName != null)
		return
		    new StringBuffer().append(createGlobalizedMessage(splitName[0], "MSG_STEP_NAME_", I18NM)).append(splitName[1]).toString();
	    else
		return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);
	} catch (Exception e) {
	    // Any failure, such as an empty name, returns the raw step name so callers always get a
	    // displayable string.
	    return stepName;
	}
    }
    /**
     * Releases a tag and every ancestor by following getParent. The parent is read before release
     * because release may reset the tag's state, including its parent link. Exceptions from a
     * single release are ignored so that the remaining ancestors are still released.
     */
    private static void _releaseTags(Tag t) {
        while(t != null) {
            Tag tmp = t;
            t = t.getParent();
            try {
                tmp.release();
            } catch (Exception ignore) {
	    }
	}
    }
    /**
     * Form-encodes with UTF-8, so "a b&c" becomes "a+b%26c"; on any exception the input is
     * returned unencoded.
     */
    final String
    urlEncode(String srcURL)
    {
	try {
	    return URLEncoder.encode(srcURL, "UTF-8");
	} catch (Exception e) {
	    return srcURL;
	}

    }
    /**
     * Gets the StaleChecker from the servlet context and checks the page and its two included
     * files in turn, returning true as soon as any one is reported stale. The cast requires the
     * servlet context to implement StaleChecker.
     */
    public boolean
    _isStale()
    {

    StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
    File f = null;
    long lastModWhenBuilt = 0;
    if(sci.isResourceStale("/admin/ListGroupRole.jsp", 1181761690498L, "8.1.3.0", "GMT-08:00")) return true;
    if(sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
    if(sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
    return false;
    }

    /**
     * Same three checks in the same order as _isStale, but with a checker supplied by the caller,
     * so it can run without a servlet instance.
     */
    public static boolean
    _staticIsStale(StaleChecker sci)
    {

    File f = null;
    long lastModWhenBuilt = 0;
    if(sci.isResourceStale("/admin/ListGroupRole.jsp", 1181761690498L, "8.1.3.0", "GMT-08:00")) return true;
    if(sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
    if(sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
    return false;
    }

    /**
     * Writes the pre-encoded UTF-8 bytes when every constant encoded successfully and the response
     * still uses UTF-8. Otherwise it prints the String and lets the writer encode it, so the bytes
     * never disagree with the response charset. The byte path casts out to ByteWriter.
     */
    private static void
    _writeText(ServletResponse response, JspWriter out, String text, byte[] textBytes) throws IOException
    {
        if (encodedBytesOk && !_hasEncodingChanged(response)) {
            ((ByteWriter) out).write(textBytes, text);
        }
	else {
            out.print(text);
        }
    }

    /**
     * Compares case-sensitively against exactly "UTF-8", so a null encoding or one spelled "utf-8"
     * counts as changed and sends output through out.print.
     */
    private static boolean
    _hasEncodingChanged(ServletResponse response) {
        if ("UTF-8".equals(response.getCharacterEncoding())) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Shared by all requests: _getBytes sets it to false during class initialization if UTF-8
     * encoding is unsupported, and from then on every _writeText call prints Strings instead of
     * the null byte arrays. It is declared before the byte constants because static initializers
     * run in textual order; declared after them, its "= true" would overwrite a false set by
     * _getBytes.
     */
    private static boolean encodedBytesOk = true;

    private static final String originalEncoding = "UTF-8";
    /**
     * Each textConstantN holds one fixed chunk of page markup and byteConstantN holds its UTF-8
     * bytes; _jspService always writes them as a pair through _writeText.
     */
    private static final String textConstant0  ="\r\n\r\n<html>\r\n<head>\r\n";
    /**
     * Returns null and clears encodedBytesOk when the encoding is unsupported; the null is never
     * written because _writeText checks the flag first.
     */
    private static byte[] _getBytes(String text) {
        byte[] textBytes = null;
        try {
            textBytes = text.getBytes(originalEncoding);
        }
        catch (UnsupportedEncodingException uee) {
            encodedBytesOk = false;
        }
        return textBytes;
    }

    private static final byte[] byteConstant0 = _getBytes(textConstant0);
    private static final String textConstant1  ="\r\n";
    private static final byte[] byteConstant1 = _getBytes(textConstant1);
    private static final String textConstant2  ="\r\n";
    private static final byte[] byteConstant2 = _getBytes(textConstant2);
    private static final String textConstant3  ="\r\n";
    private static final byte[] byteConstant3 = _getBytes(textConstant3);
    private static final String textConstant4  ="\r\n";
    private static final byte[] byteConstant4 = _getBytes(textConstant4);
    private static final String textConstant5  ="\r\n";
    private static final byte[] byteConstant5 = _getBytes(textConstant5);
    private static final String textConstant6  ="\r\n";
    private static final byte[] byteConstant6 = _getBytes(textConstant6);
    private static final String textConstant7  ="\r\n";
    private static final byte[] byteConstant7 = _getBytes(textConstant7);
    private static final String textConstant8  ="\r\n";
    private static final byte[] byteConstant8 = _getBytes(textConstant8);
    /**
     * Opens the stylesheet link; the localized path chosen by rewriteURL is printed between this
     * chunk and the next.
     */
    private static final String textConstant9  ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] byteConstant9 = _getBytes(textConstant9);
    private static final String textConstant10 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] byteConstant10 = _getBytes(textConstant10);
    /**
     * Closes the message-catalog script tag and opens a second one, into which the I18N functions
     * script path is printed.
     */
    private static final String textConstant11 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] byteConstant11 = _getBytes(textConstant11);
    private static final String textConstant12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] byteConstant12 = _getBytes(textConstant12);
    private static final String textConstant13 ="\r\n\r\n";
    private static final byte[] byteConstant13 = _getBytes(textConstant13);
    private static final String textConstant14 ="\r\n\r\n";
    private static final byte[] byteConstant14 = _getBytes(textConstant14);
    private static final String textConstant15 ="\r\n<title>";
    private static final byte[] byteConstant15 = _getBytes(textConstant15);
    private static final String textConstant16 ="</title>\r\n\r\n";
    private static final byte[] byteConstant16 = _getBytes(textConstant16);
    private static final String textConstant17 ="\r\n";
    private static final byte[] byteConstant17 = _getBytes(textConstant17);
    private static final String textConstant18 ="\r\n";
    private static final byte[] byteConstant18 = _getBytes(textConstant18);
    private static final String textConstant19 ="\r\n";
    private static final byte[] byteConstant19 = _getBytes(textConstant19);
    private static final String textConstant20 ="\r\n";
    private static final byte[] byteConstant20 = _getBytes(textConstant20);
    private static final String textConstant21 ="\r\n";
    private static final byte[] byteConstant21 = _getBytes(textConstant21);
    private static final String textConstant22 ="\r\n";
    private static final byte[] byteConstant22 = _getBytes(textConstant22);
    private static final String textConstant23 ="\r\n";
    private static final byte[] byteConstant23 = _getBytes(textConstant23);
    private static final String textConstant24 ="\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] byteConstant24 = _getBytes(textConstant24);
    private static final String textConstant25 ="\r\n";
    private static final byte[] byteConstant25 = _getBytes(textConstant25);
    private static final String textConstant26 ="\r\n";
    private static final byte[] byteConstant26 = _getBytes(textConstant26);
    /**
     * Defines the client-side helpers used below. navigateNext re-targets the page's first form
     * and submits it, and confirmDelete asks the user via the catalog string
     * MSG_CONFIRM_DELETE_GROUP_ROLE_MAPPING; returning false from the link's onclick cancels the
     * delete navigation. It also opens the bordered layout table and the breadcrumb cell.
     */
    private static final String textConstant27 ="\r\n<script language=\"JavaScript\">\r\n/*\r\n * This function navigates to the next page\r\n */\r\nfunction navigateNext(destination)\r\n{\r\n\tvar form = document.forms[0];\r\n\tform.action = destination;\r\n\tform.submit();\r\n}\r\n\r\nfunction confirmDelete()\r\n{\r\n\tvar del=confirm(MSG_CONFIRM_DELETE_GROUP_ROLE_MAPPING);\r\n\tif (del)\r\n\t\treturn true ;\r\n\telse\r\n\t\treturn false ;\r\n}\r\n</script>\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"\r\n\theight=\"100%\">\r\n\t<tr>\r\n\t\t<td height=\"18\" width=\"18\"><img\r\n\t\t\tsrc=\"../images/img_contentborder_TL_04.gif\" width=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../images/img_contentborder_T_04.gif\"></td>\r\n\t\t<td width=\"18\"><img src=\"../images/img_contentborder_TR_04.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td background=\"../images/img_contentborder_L_04.gif\"></td>\r\n\t\t<td valign=\"top\">\r\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t<tr>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t\t<td valign=\"top\"><!--Begin Table for Content Headline (Page Title)-->\r\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_black\" valign=\"top\" nowrap colspan=\"2\"><a\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\"></a><a href=\"Support.jsp\">";
    private static final byte[] byteConstant27 = _getBytes(textConstant27);
    private static final String textConstant28 ="</a>&nbsp;&gt;&nbsp;";
    private static final byte[] byteConstant28 = _getBytes(textConstant28);
    private static final String textConstant29 ="</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\">";
    private static final byte[] byteConstant29 = _getBytes(textConstant29);
    private static final String textConstant30 ="</td>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" align=\"left\"><a\r\n\t\t\t\t\t\t\thref=\"javascript:;\"\r\n\t\t\t\t\t\t\tonClick=\"openBrWindow('";
    private static final byte[] byteConstant30 = _getBytes(textConstant30);
    private static final String textConstant31 ="/help/CMHelp.jsp?cid=Management','Help','scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t";
    private static final byte[] byteConstant31 = _getBytes(textConstant31);
    /**
     * Ends the help link and opens the toolbar form whose buttons call navigateNext; the form uses
     * GET and its action is set by script just before submission.
     */
    private static final String textConstant32 =" </a></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<form action=\"\" method=\"GET\">\r\n\t\t\t\t<table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" align=\"left\" width=\"296\">";
    private static final byte[] byteConstant32 = _getBytes(textConstant32);
    private static final String textConstant33 ="</td>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" align=\"right\" width=\"241\"><input\r\n\t\t\t\t\t\t\ttype=\"button\" onclick=\"navigateNext('RoleOperation.jsp');\"\r\n\t\t\t\t\t\t\tclass=\"input_button\" value=\"";
    private static final byte[] byteConstant33 = _getBytes(textConstant33);
    private static final String textConstant34 ="\"></td>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" align=\"right\" width=\"162\"><input\r\n\t\t\t\t\t\t\tonclick=\"navigateNext('Management.jsp')\" type=\"button\"\r\n\t\t\t\t\t\t\tvalue=\"";
    private static final byte[] byteConstant34 = _getBytes(textConstant34);
    private static final String textConstant35 ="\" class=\"input_button\"></td>\r\n\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t</form>\r\n\t\t\t\t";
    private static final byte[] byteConstant35 = _getBytes(textConstant35);
    /**
     * Opens the mapping table with three columns (group, role, delete); the three localized
     * headers are printed between this chunk and the next two.
     */
    private static final String textConstant36 ="\r\n\t\t\t\t\t<table id=\"content\" width=\"700\" cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t\t<col width=\"258\" class=\"text_small_black\">\r\n\t\t\t\t\t\t<col width=\"273\" class=\"text_small_black\">\r\n\t\t\t\t\t\t<col width=\"20\" class=\"text_small_black\">\r\n\t\t\t\t\t\t<thead>\r\n\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\">";
    private static final byte[] byteConstant36 = _getBytes(textConstant36);
    private static final String textConstant37 ="</td>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\">";
    private static final byte[] byteConstant37 = _getBytes(textConstant37);
    private static final String textConstant38 ="</td>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\">";
    private static final byte[] byteConstant38 = _getBytes(textConstant38);
    private static final String textConstant39 ="</td>\r\n\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t</thead>\r\n\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t";
    private static final byte[] byteConstant39 = _getBytes(textConstant39);
    private static final String textConstant40 ="\r\n\t\t\t\t\t\t\t";
    private static final byte[] byteConstant40 = _getBytes(textConstant40);
    /**
     * Each row gets id "row" followed by the item's absolute index in the full list.
     */
    private static final String textConstant41 ="\r\n\t\t\t\t\t\t\t\t<tr id=\"row";
    private static final byte[] byteConstant41 = _getBytes(textConstant41);
    private static final String textConstant42 ="\">\r\n\t\t\t\t\t\t\t\t\t<td>";
    private static final byte[] byteConstant42 = _getBytes(textConstant42);
    private static final String textConstant43 ="</td>\r\n\t\t\t\t\t\t\t\t\t<td>";
    private static final byte[] byteConstant43 = _getBytes(textConstant43);
    private static final String textConstant44 ="</td>\r\n\t\t\t\t\t\t\t\t\t<td align=\"center\">\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] byteConstant44 = _getBytes(textConstant44);
    /**
     * The delete link reloads this page with jspAction=Delete, the group and role ids and
     * confirm=true, which is exactly what the delete step in _jspService requires.
     */
    private static final String textConstant45 ="\r\n\t\t\t\t\t\t\t\t\t<a\t\t\t\t\t\t\t\t\t\thref=\"ListGroupRole.jsp?jspAction=Delete&group_id=";
    private static final byte[] byteConstant45 = _getBytes(textConstant45);
    private static final String textConstant46 ="&role_id=";
    private static final byte[] byteConstant46 = _getBytes(textConstant46);
    /**
     * Ends the delete URL, attaches the confirmDelete prompt and a status-bar hint, and opens the
     * cross icon whose alt and title receive the localized delete label.
     */
    private static final String textConstant47 ="&confirm=true\" onclick=\"return confirmDelete()\"\r\n\t\t\t\t\t\t\t\t\ttarget=\"_self\"\r\n\t\t\t\t\t\t\t\t\tonmouseover=\"window.status=MSG_DEL_GRP_ROLE_MAPPING; return true\"\r\n\t\t\t\t\t\t\t\t\tonmouseout=\"window.status=''\" onclick=\"window.status=''\"><img\r\n\t\t\t\t\t\t\t\t\tsrc=\"../images/img_btn_cross.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\t\t\talt=\"";
    private static final byte[] byteConstant47 = _getBytes(textConstant47);
    private static final String textConstant48 ="\"\r\n\t\t\t\t\t\t\t\t\ttitle=\"";
    private static final byte[] byteConstant48 = _getBytes(textConstant48);
    private static final String textConstant49 ="\" border=\"0\"></a> ";
    private static final byte[] byteConstant49 = _getBytes(textConstant49);
    /**
     * Grey cross icon for rows the user may not delete; it has no link, so there is nothing to
     * click.
     */
    private static final String textConstant50 ="\r\n\t\t\t\t\t\t\t\t\t<img src=\"../images/img_btn_cross_gray.gif\" width=\"14\"\r\n\t\t\t\t\t\t\t\t\t\theight=\"14\"\r\n\t\t\t\t\t\t\t\t\t\talt=\"";
    private static final byte[] byteConstant50 = _getBytes(textConstant50);
    private static final String textConstant51 ="\"\r\n\t\t\t\t\t\t\t\t\t\ttitle=\"";
    private static final byte[] byteConstant51 = _getBytes(textConstant51);
    private static final String textConstant52 ="\"\r\n\t\t\t\t\t\t\t\t\t\tborder=\"0\">";
    private static final byte[] byteConstant52 = _getBytes(textConstant52);
    private static final String textConstant53 ="</td>\r\n\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t";
    private static final byte[] byteConstant53 = _getBytes(textConstant53);
    private static final String textConstant54 ="\r\n\t\t\t\t\t\t\t";
    private static final byte[] byteConstant54 = _getBytes(textConstant54);
    private static final String textConstant55 ="\r\n\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t</table>\r\n\t\t\t\t\t<br/>\r\n\t\t\t\t\t";
    private static final byte[] byteConstant55 = _getBytes(textConstant55);
    /**
     * Starts the paging footer line; the pages label, the Prev link, the page numbers and the Next
     * link follow.
     */
    private static final String textConstant56 ="\r\n\t\t\t\t\t\t<font class=\"text_smaller_helvetica\">";
    private static final byte[] byteConstant56 = _getBytes(textConstant56);
    private static final String textConstant57 =" ";
    private static final byte[] byteConstant57 = _getBytes(textConstant57);
    private static final String textConstant58 ="&nbsp;<a\r\n\t\t\t\t\t\t\t\thref=\"";
    private static final byte[] byteConstant58 = _getBytes(textConstant58);
    private static final String textConstant59 ="\">";
    private static final byte[] byteConstant59 = _getBytes(textConstant59);
    private static final String textConstant60 ="</a>\r\n\t\t\t\t\t\t";
    private static final byte[] byteConstant60 = _getBytes(textConstant60);
    private static final String textConstant61 =" ";
    private static final byte[] byteConstant61 = _getBytes(textConstant61);
    private static final String textConstant62 =" ";
    private static final byte[] byteConstant62 = _getBytes(textConstant62);
    private static final String textConstant63 ="&nbsp;<a href=\"";
    private static final byte[] byteConstant63 = _getBytes(textConstant63);
    private static final String textConstant64 ="\">";
    private static final byte[] byteConstant64 = _getBytes(textConstant64);
    private static final String textConstant65 ="</a>\r\n\t\t\t\t\t\t";
    private static final byte[] byteConstant65 = _getBytes(textConstant65);
    private static final String textConstant66 =" <br />\r\n\t\t\t\t\t\t</font>\r\n\t\t\t\t\t";
    private static final byte[] byteConstant66 = _getBytes(textConstant66);
    private static final String textConstant67 ="\r\n\t\t\t\t";
    private static final byte[] byteConstant67 = _getBytes(textConstant67);
    /**
     * Closes the content cell, the bottom border row and the document.
     */
    private static final String textConstant68 ="</td>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t</tr>\r\n\t\t</table>\r\n\t\t</td>\r\n\t\t<td background=\"../images/img_contentborder_R_04.gif\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td height=\"18\"><img src=\"../images/img_contentborder_BL_04.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../images/img_contentborder_B_04.gif\"></td>\r\n\t\t<td><img src=\"../images/img_contentborder_BR_04.gif\" width=\"18\"\r\n\t\t\theight=\"18\" /></td>\r\n\t</tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n";
    private static final byte[] byteConstant68 = _getBytes(textConstant68);
    /**
     * Handles one request: writes the head with localized resources, enforces the
     * login/single-sign-on rules, optionally deletes one mapping, loads all mappings and writes
     * them through the pager tags, then closes the page. The order matters: the delete runs before
     * getGroupRoleMappings so the list already reflects it, and every tag's end result is checked
     * because SKIP_PAGE stops the response early.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        // Tracks the innermost tag that is currently open so the catch block can release it and
        // all its parents.
        Tag t = null;
        int __result0 = Tag.SKIP_BODY;
        int __result1 = Tag.SKIP_BODY;
        int __result2 = Tag.SKIP_BODY;
	PagesTag __pagesTagV = null ;
	PagerTag __pagerTagV = null ;
	ItemTag __itemTagV = null ;
	NextTag __nextTagV = null ;
	PrevTag __prevTagV = null ;
	IndexTag __indexTagV = null ;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        // Creates the page context with a session, an 8192-byte buffer and auto-flush on; the null
        // argument means no error-page URL is set here.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request,response, null, true, 8192, true);
        // Declares UTF-8 so the browser decodes the pre-encoded byte chunks correctly and
        // _hasEncodingChanged stays false.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        out = pageContext.getOut();
        _jspx_out = out;
        // getSession(true) creates a session when none exists, so session is never null below.
        HttpSession session = request.getSession(true);
        try {
	    response.setContentType("text/html; charset=UTF-8");

            _writeText(response, out, textConstant0, byteConstant0);
            _writeText(response, out, textConstant1, byteConstant1);
            _writeText(response, out, textConstant2, byteConstant2);
            _writeText(response, out, textConstant3, byteConstant3);
            _writeText(response, out, textConstant4, byteConstant4);
            _writeText(response, out, textConstant5, byteConstant5);
            _writeText(response, out, textConstant6, byteConstant6);
            _writeText(response, out, textConstant7, byteConstant7);
            _writeText(response, out, textConstant8, byteConstant8);

            //Variable for Localization
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);

            _writeText(response, out, textConstant9, byteConstant9);
            // The context path is prepended because the helper returns paths relative to the web
            // application; with context "/am" and a French locale that has a localized copy this
            // prints "/am/styles/fr/ccore_am.css".
            out.print( request.getContextPath()+rewriteURL("/styles/ccore_am.css", request, application) );
            _writeText(response, out, textConstant10, byteConstant10);
            // Links the message catalog for the request locale, such as "/js/messageCatalog_fr.js"
            // when only the language-level file exists, so the page's scripts get their strings
            // (for example MSG_CONFIRM_DELETE_GROUP_ROLE_MAPPING).
            out.print( request.getContextPath()+getMsgCatalogURL("/js/messageCatalog.js", request, application) );
            _writeText(response, out, textConstant11, byteConstant11);
            out.print( request.getContextPath()+"/js/I18NFunctions.js" );
            _writeText(response, out, textConstant12, byteConstant12);
            _writeText(response, out, textConstant13, byteConstant13);

            // This runs before the first getParameter call in the delete step, so group_id and the
            // other request parameters are decoded as UTF-8.
            request.setCharacterEncoding("UTF-8");

            _writeText(response, out, textConstant14, byteConstant14);
            _writeText(response, out, textConstant15, byteConstant15);
            out.print(I18NM.getMessage("MSG_MANAGEMENT"));
            _writeText(response, out, textConstant16, byteConstant16);
            _writeText(response, out, textConstant17, byteConstant17);
            _writeText(response, out, textConstant18, byteConstant18);
            _writeText(response, out, textConstant19, byteConstant19);
            _writeText(response, out, textConstant20, byteConstant20);
            _writeText(response, out, textConstant21, byteConstant21);

            SessionUser sessionUser = null;
            sessionUser = (SessionUser) session.getAttribute("sessionUser");
            // The lookup is repeated inside a lock on the session, so two concurrent requests in
            // the same session end up sharing one SessionUser instead of each storing its own.
            if (sessionUser == null) {
                synchronized (session) {
                    sessionUser = (SessionUser) session.getAttribute("sessionUser");
                    if (sessionUser == null) {
                        sessionUser = new SessionUser();
                        session.setAttribute("sessionUser", sessionUser);
                    }
                }
            }

            _writeText(response, out, textConstant22, byteConstant22);

            ILogger log = LogManager.getLogger("com.taldador.JSPErrors");

            // A null or empty user id is treated below as not logged in.
            String sUser = sessionUser.getUserId();

            // SSO is on only when the configured value equals "true", ignoring case; any other
            // value turns it off.
            boolean ssoEnabled = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");

            String authToken = (String) session.getAttribute("token");

            // session timeout is configured in minutes
            int timeout = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

            // With SSO on, the request must carry an authenticated principal in role "owsm_admin";
            // otherwise the page fails here with a ServletException before any session state
            // changes.
            if (ssoEnabled &&
                (request.getUserPrincipal() == null ||
                    !request.isUserInRole("owsm_admin"))) {

                log.log(Level.INFO, "User not in role");
                throw new ServletException("No user is logged. Bad JSSO Configuration");
            }

            // Three cases follow. For a known user with SSO on, a token is created if needed and
            // the user is rebound when the SSO identity differs. With SSO on and no user, a new
            // token and user binding are created. With SSO off and no user, an existing token is
            // required or SessionTimeoutException is thrown. A known user with SSO off passes
            // without further checks.
            if (sUser != null && !sUser.equals("")) {

                if (ssoEnabled) {

                    if (authToken == null) {

                        authToken = LoginBean.createSSOSession();
                        if (authToken == null) {
                            log.log(Level.INFO, "error creating sso session");
                            throw new ServletException("Error creating SSO session");
                        }
                        session.setAttribute("token", authToken);
                        // The configured timeout is in minutes and setMaxInactiveInterval takes
                        // seconds, so a value of 30 gives 1800 seconds.
                        session.setMaxInactiveInterval(60 * timeout);
                    }

                    // When the container's remote user no longer matches the stored id, the
                    // SessionUser is reset and rebound to the remote user with an access session
                    // for the current token, so later permission checks apply to the right person.
                    if (!sUser.equals(request.getRemoteUser())) {

                        log.log(Level.INFO, "sso user different from session user, auth token available");
                        sessionUser.reset();
                        AccessSession authSession = AccessSessionFactory.getInstance().getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(authSession);
                    }
                }
            }
            else if (ssoEnabled) {

                // First request of an SSO login: a fresh token is stored, the session timeout is
                // set, and the SessionUser is rebuilt from the remote user and that token's access
                // session.
                authToken = LoginBean.createSSOSession();
                if (authToken == null) {
                    log.log(Level.INFO, "Error in SSO creation");
                    throw new ServletException("Error creating SSO session");
                }

                log.log(Level.INFO, "New user session");
                session.setAttribute("token", authToken);
                session.setMaxInactiveInterval(60 * timeout);
                sessionUser.reset();
                AccessSession authSession = AccessSessionFactory.getInstance().getSession(authToken);
                sessionUser.setUserId(request.getRemoteUser());
                sessionUser.setAccessSession(authSession);
            }
            else if (authToken == null)
                throw new SessionTimeoutException();

            _writeText(response, out, textConstant23, byteConstant23);
            _writeText(response, out, textConstant24, byteConstant24);
            _writeText(response, out, textConstant25, byteConstant25);
            _writeText(response, out, textConstant26, byteConstant26);

            AccessSessionFactory factory = AccessSessionFactory.getInstance();
            // The token is read again from the session so that a token created in the branches
            // above is used.
            AccessSession authSession = factory.getSession((String) session.getAttribute("token"));

            // Describes the menu permission checked for deleting mappings of role 2, both when
            // drawing each row's icon and when performing a delete.
            ResourceRequest resRequest = new ResourceRequest();
            resRequest.setResourceType(ResourceRequest.MENU_TYPE);
            resRequest.setOperation(AccessSessionConstants.ADD_DELETE_DOMAIN_ADMIN_GRP);

            ManagementAccessor ma = new ManagementAccessor();

            // A delete needs jspAction exactly "Delete" and any non-null confirm value. A missing
            // or non-numeric role_id makes parseInt throw, and the catch block below hands that to
            // the page's error handling.
            if (request.getParameter("jspAction") != null && request.getParameter("jspAction").equals("Delete") &&
                request.getParameter("confirm") != null) {

                int delRoleId = Integer.parseInt(request.getParameter("role_id"));

                // mappings of role 1 can never be deleted, those of role 2
                // only with the delete permission on group roles
                boolean isDeleteAllowed = true;
                // The per-row rule is applied again here, not only when drawing the icon, so a
                // hand-built URL for role 1 deletes nothing. For example role_id=1 is refused,
                // role_id=2 proceeds only if authSession.isAuthorized succeeds, and role_id=5
                // always proceeds.
                switch (delRoleId) {

                    case 1: isDeleteAllowed = false; break;

                    case 2: isDeleteAllowed = authSession.isAuthorized(resRequest, I18NM); break;

                    default: break;
                }

                if (isDeleteAllowed) {
                    ma.deleteGroupRoleMappings(request.getParameter("group_id"), delRoleId);
                }
            }

            // Loaded after the optional delete, so the list and the pager's item count already
            // exclude a removed mapping.
            List roleMappings = ma.getGroupRoleMappings();

            // Writes the breadcrumb, page headline, help link and toolbar buttons, each label
            // taken from the Localizer between fixed chunks.
            _writeText(response, out, textConstant27, byteConstant27);
            out.print(I18NM.getMessage("LABELS_CA"));
            _writeText(response, out, textConstant28, byteConstant28);
            out.print(I18NM.getMessage("LABELS_GRP_ROLES"));
            _writeText(response, out, textConstant29, byteConstant29);
            out.print(I18NM.getMessage("LABELS_GRP_ROLE_MAPPING"));
            _writeText(response, out, textConstant30, byteConstant30);
            // The help window URL is built from the context path plus the fixed "/help/CMHelp.jsp"
            // path in the next chunk.
            out.print( request.getContextPath() );
            _writeText(response, out, textConstant31, byteConstant31);
            out.print(I18NM.getMessage("MSG_HELP"));
            _writeText(response, out, textConstant32, byteConstant32);
            out.print(I18NM.getMessage("LABELS_LIST_OF_GRP_ROLE_MAPPING"));
            _writeText(response, out, textConstant33, byteConstant33);
            out.print(I18NM.getMessage("BTN_ROLE_OPERATION_MAPPING"));
            _writeText(response, out, textConstant34, byteConstant34);
            out.print(I18NM.getMessage("BTN_ADD_NEW_GROUP_ROLE"));
            _writeText(response, out, textConstant35, byteConstant35);

            // The tag locals are null at this point, so a new PagerTag is always created for the
            // request and then configured before doStartTag.
            if (__pagerTagV == null) {
                __pagerTagV = new PagerTag();
            }
            __pagerTagV.setPageContext(pageContext);
            __pagerTagV.setParent(null);
            t = __pagerTagV;
            __pagerTagV.setId(StringUtils.valueOf("pg"));
            __pagerTagV.setIndex(StringUtils.valueOf("center"));
            // Asks the pager to publish the current page number under the page attribute
            // "currentPageNumber", which the body reads at the top of each pass.
            __pagerTagV.setExport(StringUtils.valueOf("currentPageNumber=pageNumber"));
            // The item count, 10 items per page and at most 10 page links in the index let the
            // pager work out how many pages exist; 25 mappings, for instance, give three pages.
            __pagerTagV.setItems(roleMappings.size());
            __pagerTagV.setMaxPageItems(Integer.valueOf(StringUtils.valueOf("10")).intValue());
            __pagerTagV.setMaxIndexPages(Integer.valueOf(StringUtils.valueOf("10")).intValue());
            __result0 = __pagerTagV.doStartTag();
            // These pager tags are plain tags, so a buffered-body result is treated as an error
            // rather than pushed as body content.
            if (__result0 == BodyTag.EVAL_BODY_BUFFERED) {
                throw new JspTagException("Since tag class com.jsptags.navigation.pager.PagerTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
            }
            if (__result0 != Tag.SKIP_BODY) {
                do {
                    Integer currentPageNumber = null;
                    currentPageNumber = (Integer) pageContext.findAttribute( "currentPageNumber" );

                    _writeText(response, out, textConstant36, byteConstant36);
                    out.print(I18NM.getMessage("LABELS_GROUP_NAME"));
                    _writeText(response, out, textConstant37, byteConstant37);
                    out.print(I18NM.getMessage("LABELS_ROLE_NAME"));
                    _writeText(response, out, textConstant38, byteConstant38);
                    out.print(I18NM.getMessage("MSG_DELETE"));
                    _writeText(response, out, textConstant39, byteConstant39);

                    // Every mapping is visited, but a row is written only when ItemTag.doStartTag
                    // does not return SKIP_BODY; that is how the pager limits output to the
                    // current page's items. The delete permission is worked out for each row
                    // before the tag decides.
                    int len = roleMappings.size(); for (int i=0; i<len; i++) {

                        // each mapping has the form "group:roleId:roleName"
                        String[] elem = ((String)roleMappings.get(i)).split(":");

                        // A non-numeric role id makes parseInt throw NumberFormatException, which
                        // ends rendering through the catch block.
                        int role_id = Integer.parseInt(elem[1]);

                        // mappings of role 1 can never be deleted, those of role 2
                        // only with the delete permission on group roles
                        boolean isDeleteAllowed = true;
                        // Same rule as the delete step: role 1 gets the grey icon, role 2 a link
                        // only with the add/delete permission, any other role a link.
                        switch (role_id) {

                            case 1: isDeleteAllowed = false; break;

                            case 2: isDeleteAllowed = authSession.isAuthorized(resRequest, I18NM); break;

                            default: break;
                        }

                        _writeText(response, out, textConstant40, byteConstant40);

                        // One ItemTag object serves every row; it is reset with the page context
                        // and the pager as parent before each start, and released after each end.
                        if (__itemTagV == null) {
                            __itemTagV = new ItemTag();
                        }
                        __itemTagV.setPageContext(pageContext);
                        // The pager must be the parent so the item tag can find it and tell
                        // whether index i lies on the current page.
                        __itemTagV.setParent(__pagerTagV);
                        t = __itemTagV;
                        __result1 = __itemTagV.doStartTag();
                        if (__result1 == BodyTag.EVAL_BODY_BUFFERED) {
                            throw new JspTagException("Since tag class com.jsptags.navigation.pager.ItemTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
                        }
                        if (__result1 != Tag.SKIP_BODY) {
                            do {
                                _writeText(response, out, textConstant41, byteConstant41);
                                // The absolute list index is used, so row ids stay unique across
                                // pages; row 12 is "row12" whether it appears on page 2 or not.
                                out.print(i);
                                _writeText(response, out, textConstant42, byteConstant42);
                                // Group and role names are escaped before output so characters
                                // such as '<' or '&' in them show as text in the table cells.
                                out.print(com.taldador.ccore.util.xml.DOMUtils.escape(elem[0]));
                                _writeText(response, out, textConstant43, byteConstant43);
                                out.print(com.taldador.ccore.util.xml.DOMUtils.escape(elem[2]));
                                _writeText(response, out, textConstant44, byteConstant44);

                                // Deletable rows get a cross icon linked back to this page; the
                                // others get a grey icon with a "no permission" tooltip.
                                if (isDeleteAllowed) {

                                    URLEncoder.encode(elem[0], "UTF-8");
                                    _writeText(response, out, textConstant45, byteConstant45);
                                    // The group name and role id are URL-encoded into the delete
                                    // link's query, so a group such as "a b&c" arrives back intact
                                    // as group_id.
                                    out.print(urlEncode (elem[0]));
                                    _writeText(response, out, textConstant46, byteConstant46);
                                    out.print(urlEncode (elem[1]));
                                    _writeText(response, out, textConstant47, byteConstant47);
                                    out.print(I18NM.getMessage("MSG_DEL_GRP_ROLE_MAPPING"));
                                    _writeText(response, out, textConstant48, byteConstant48);
                                    out.print(I18NM.getMessage("MSG_DEL_GRP_ROLE_MAPPING"));
                                    _writeText(response, out, textConstant49, byteConstant49);
                                }
                                else {

                                    _writeText(response, out, textConstant50, byteConstant50);
                                    out.print(I18NM.getMessage("MSG_NO_PERMISSION_TO_DEL_MAPPING"));
                                    _writeText(response, out, textConstant51, byteConstant51);
                                    out.print(I18NM.getMessage("MSG_NO_PERMISSION_TO_DEL_MAPPING"));
                                    _writeText(response, out, textConstant52, byteConstant52);
                                }

                                _writeText(response, out, textConstant53, byteConstant53);
                            } while (__itemTagV.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                        }
                        // SKIP_PAGE ends the response immediately: t is cleared so the catch block
                        // does not act, and the tag chain from this tag upward is released here
                        // instead.
                        if (__itemTagV.doEndTag() == Tag.SKIP_PAGE) {
                            t = null;
                            _releaseTags(__itemTagV);
                            return;
                        }
                        // Moving t back to the parent keeps the catch block's release chain
                        // correct once this tag has been released.
                        t = __itemTagV.getParent();
                        __itemTagV.release();

                        _writeText(response, out, textConstant54, byteConstant54);
                    }

                    _writeText(response, out, textConstant55, byteConstant55);

                    // IndexTag writes the navigation footer once per pager pass, with Prev, the
                    // page numbers and Next nested inside it as child tags.
                    if (__indexTagV == null) {
                        __indexTagV = new IndexTag();
                    }
                    __indexTagV.setPageContext(pageContext);
                    __indexTagV.setParent(__pagerTagV);
                    t = __indexTagV;
                    __result1 = __indexTagV.doStartTag();
                    if (__result1 == BodyTag.EVAL_BODY_BUFFERED) {
                        throw new JspTagException("Since tag class com.jsptags.navigation.pager.IndexTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
                    }
                    if (__result1 != Tag.SKIP_BODY) {
                        do {
                            _writeText(response, out, textConstant56, byteConstant56);
                            out.print(I18NM.getMessage("LABELS_GRP_ROLE_MAPPING_PAGES"));
                            _writeText(response, out, textConstant57, byteConstant57);

                            if (__prevTagV == null) {
                                __prevTagV = new PrevTag();
                            }
                            __prevTagV.setPageContext(pageContext);
                            __prevTagV.setParent(__indexTagV);
                            t = __prevTagV;
                            // PrevTag's body gives a "previous" link whose URL the tag publishes
                            // in the pageUrl attribute; the tag itself decides whether there is a
                            // previous page to link.
                            __result2 = __prevTagV.doStartTag();
                            if (__result2 == BodyTag.EVAL_BODY_BUFFERED) {
                                throw new JspTagException("Since tag class com.jsptags.navigation.pager.PrevTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
                            }
                            if (__result2 != Tag.SKIP_BODY) {
                                do {
                                    String pageUrl = null;
                                    Integer pageNumber = null;
                                    pageUrl = (String) pageContext.findAttribute( "pageUrl" );
                                    pageNumber = (Integer) pageContext.findAttribute( "pageNumber" );

                                    _writeText(response, out, textConstant58, byteConstant58);
                                    out.print(pageUrl);
                                    _writeText(response, out, textConstant59, byteConstant59);
                                    out.print(I18NM.getMessage("MSG_PREV"));
                                    _writeText(response, out, textConstant60, byteConstant60);
                                } while (__prevTagV.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                            }
                            if (__prevTagV.doEndTag() == Tag.SKIP_PAGE) {
                                t = null;
                                _releaseTags(__prevTagV);
                                return;
                            }
                            t = __prevTagV.getParent();
                            __prevTagV.release();

                            _writeText(response, out, textConstant61, byteConstant61);

                            if (__pagesTagV == null) {
                                __pagesTagV = new PagesTag();
                            }
                            __pagesTagV.setPageContext(pageContext);
                            __pagesTagV.setParent(__indexTagV);
                            t = __pagesTagV;
                            // PagesTag may ask for a buffered body; in that case output is
                            // redirected into a BodyContent pushed on the page context until the
                            // matching popBody.
                            __result2 = __pagesTagV.doStartTag();
                            if (__result2 != Tag.SKIP_BODY) {
                                if (__result2 == BodyTag.EVAL_BODY_BUFFERED) {
                                    out = pageContext.pushBody();
                                    __pagesTagV.setBodyContent((BodyContent) out);
                                    __pagesTagV.doInitBody();
                                }
                                // The finally block restores the outer writer even when the body
                                // throws, so later output is not left in the tag's buffer.
                                try {
                                    do {
                                        String pageUrl = null;
                                        Integer pageNumber = null;
                                        pageUrl = (String) pageContext.findAttribute( "pageUrl" );
                                        pageNumber = (Integer) pageContext.findAttribute( "pageNumber" );

                                        out.print( "\r\n\t\t\t\t\t\t\t" );
                                        // Single-digit page numbers get a leading non-breaking
                                        // space so the links line up; page 3 prints "&nbsp;3"
                                        // while page 12 prints "12".
                                        if (pageNumber.intValue() < 10) {
                                            out.print( "&nbsp;" );
                                        }
                                        // The current page is shown in bold without a link and
                                        // every other page links to its pageUrl; numbers are
                                        // formatted by the Localizer, so digits follow the user's
                                        // locale.
                                        if (pageNumber == currentPageNumber) {
                                            out.print( "\r\n\t\t\t\t\t\t\t\t\t<b>" );
                                            out.print(I18NM.formatNumber(pageNumber.longValue()));
                                            out.print( "</b>\r\n\t\t\t\t\t\t\t\t\t" );
                                        }
                                        else {
                                            out.print( "\r\n\t\t\t\t\t\t\t\t\t<a href=\"" );
                                            out.print(pageUrl);
                                            out.print( "\">" );
                                            out.print(I18NM.formatNumber(pageNumber.longValue()));
                                            out.print( "</a>\r\n\t\t\t\t\t\t\t\t\t" );
                                        }
                                        out.print( "\r\n\t\t\t\t\t\t" );
                                    } while (__pagesTagV.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                }
                                finally {
                                    // The body is popped only when it was pushed above, keeping
                                    // push and pop calls paired.
                                    if (__result2 == BodyTag.EVAL_BODY_BUFFERED) {
                                        out = pageContext.popBody();
                                    }
                                }
                            }
                            if (__pagesTagV.doEndTag() == Tag.SKIP_PAGE) {
                                t = null;
                                _releaseTags(__pagesTagV);
                                return;
                            }
                            t = __pagesTagV.getParent();
                            __pagesTagV.release();

                            _writeText(response, out, textConstant62, byteConstant62);

                            // NextTag works like PrevTag and publishes the URL of the following
                            // page in pageUrl.
                            if (__nextTagV == null) {
                                __nextTagV = new NextTag();
                            }
                            __nextTagV.setPageContext(pageContext);
                            __nextTagV.setParent(__indexTagV);
                            t = __nextTagV;
                            __result2 = __nextTagV.doStartTag();
                            if (__result2 == BodyTag.EVAL_BODY_BUFFERED) {
                                throw new JspTagException("Since tag class com.jsptags.navigation.pager.NextTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
                            }
                            if (__result2 != Tag.SKIP_BODY) {
                                do {
                                    String pageUrl = null;
                                    Integer pageNumber = null;
                                    pageUrl = (String) pageContext.findAttribute( "pageUrl" );
                                    pageNumber = (Integer) pageContext.findAttribute( "pageNumber" );

                                    _writeText(response, out, textConstant63, byteConstant63);
                                    out.print(pageUrl);
                                    _writeText(response, out, textConstant64, byteConstant64);
                                    out.print(I18NM.getMessage("BTN_NEXT"));
                                    _writeText(response, out, textConstant65, byteConstant65);
                                } while (__nextTagV.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                            }
                            if (__nextTagV.doEndTag() == Tag.SKIP_PAGE) {
                                t = null;
                                _releaseTags(__nextTagV);
                                return;
                            }
                            t = __nextTagV.getParent();
                            __nextTagV.release();

                            _writeText(response, out, textConstant66, byteConstant66);
                        } while (__indexTagV.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                    }
                    if (__indexTagV.doEndTag() == Tag.SKIP_PAGE) {
                        t = null;
                        _releaseTags(__indexTagV);
                        return;
                    }
                    t = __indexTagV.getParent();
                    __indexTagV.release();

                    _writeText(response, out, textConstant67, byteConstant67);
                } while (__pagerTagV.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
            }
            // Ends the pager; like the child tags, a SKIP_PAGE result stops the page here and
            // releases the chain.
            if (__pagerTagV.doEndTag() == Tag.SKIP_PAGE) {
                t = null;
                _releaseTags(__pagerTagV);
                return;
            }
            t = __pagerTagV.getParent();
            __pagerTagV.release();

            // Closes the layout tables and the HTML document.
            _writeText(response, out, textConstant68, byteConstant68);
        }
        catch(Throwable t2) {
            // Unwinds any body buffers a tag left pushed, so the error output goes to the real
            // response writer, then releases the open tag chain before passing the Throwable to
            // the page context's exception handling.
            while (out != null && out != _jspx_out) {
                out = pageContext.popBody();
            }
            _releaseTags(t);
            ((PageContextImpl)pageContext).handlePageException(t2);
        }
    }
}
