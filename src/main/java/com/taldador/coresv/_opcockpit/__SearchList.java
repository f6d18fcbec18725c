/*
 * Renders an HTML page listing the saved search names held in the session's SearchBean, with links
 * to run, view, edit and delete each one, and a button to create a new one. _jspService does all
 * the work. It writes fixed markup chunks through writeText and resolves locale-specific
 * stylesheet and message-catalog paths with rewriteURL and getMsgCatalogURL. It makes sure a
 * SessionUser and a SearchBean exist in the HTTP session, applies the single sign-on checks,
 * copies request parameters into the SearchBean, and then prints the list. Edit, delete and create
 * controls appear only when the access session grants the add/delete/edit permission, and
 * per-request state lives in the session attributes "sessionUser", "searchBean", "token" and
 * "userViews.backUrl".
 */
package com.taldador.coresv._opcockpit;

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
import com.taldador.webui.uibeans.opcockpit.SearchBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
import weblogic.utils.StringUtils;

/**
 * Implements StaleIndicator so the container can ask, through _isStale or _staticIsStale, whether
 * the page source or either of its two included files has changed. The static text strings and
 * their UTF-8 byte arrays are built once at class load and shared by every request; the only
 * mutable static state is the encodedBytesOk flag.
 */
public final class __SearchList extends JspBase implements StaleIndicator {
  /**
   * Formats the date with a date-time formatter for dateStyle in the locale the Localizer reports.
   * A new formatter is created on each call, so no formatter instance is shared between concurrent
   * requests.
   */
  String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,I18NM.getLocale());
    return dateFormat.format(date);
  }

  /**
   * Fills MessageFormat placeholders such as {0}. MessageFormat treats a single quote as the start
   * of quoted literal text, so apostrophes are swapped out first and restored afterwards. For
   * example, "It's {0}" with "Report" yields "It's Report"; passed through unchanged it would come
   * back as "Its {0}", with the quote dropped and the placeholder unfilled.
   */
  public String format(String globalizedMsg, Object[] arguments){
	globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
	String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
	// Every &apos; is turned back into an apostrophe here, including one that was already
	// literally present in the message or in an argument.
	globalizedCompoundMessage =  globalizedCompoundMessage.replaceAll("&apos;", "'");
	return globalizedCompoundMessage;
  }

 /**
  * Looks for a copy of url inside a locale subfolder next to the file and returns the first path
  * the ServletContext can open. For "/styles/ccore_am.css" and locale fr_CA it tries
  * "/styles/fr_CA/ccore_am.css" (the locale's toString form), then the language_country form, then
  * "/styles/fr/ccore_am.css". If none exists, or any step throws, the original url is returned
  * unchanged.
  */
 String rewriteURL(String url, HttpServletRequest request,ServletContext ctxt) {
		try {
				Locale locale = request.getLocale();
				File file = new File(url);
				String name = file.getName();
				// A url with no parent folder makes getParentFile return null; the resulting
				// NullPointerException is caught below, so url is returned.
				String path = file.getParentFile().getPath();

				String fullLocalePath =  (new StringBuffer()).append(path).append("/").append(locale.toString()).append("/").append(name).toString();
				// File builds the parent path with the platform separator, so backslashes are
				// turned into forward slashes before the string is used as a resource path.
				fullLocalePath = new String(fullLocalePath).replace('\\','/');

				// A non-null stream is the only test of existence; the content itself is never
				// read.
				InputStream in = ctxt.getResourceAsStream(fullLocalePath);
				if ( in != null) {
					return fullLocalePath;
				}

				// This differs from the first probe only when the locale's toString adds a
				// variant. For a language-only locale such as "fr" the country is empty, so this
				// folder becomes "fr_".
				String languageCountryPath =  (new StringBuffer()).append(path).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(name).toString();
				languageCountryPath = new String(languageCountryPath).replace('\\','/');
				in = ctxt.getResourceAsStream(languageCountryPath);
				if ( in != null) {
					return languageCountryPath;
				}

				// The last probe uses the language alone, so a request in de_AT can still find a
				// "de" folder.
				String languagePath =  (new StringBuffer()).append(path).append("/").append(locale.getLanguage()).append("/").append(name).toString();
				languagePath = new String(languagePath).replace('\\','/');
				in = ctxt.getResourceAsStream(languagePath);
				if ( in != null) {
					return languagePath;
				}
		} catch (Exception ex) {
		}
		// Reached when no localized copy exists or an exception was swallowed above.
		return url;
  }

  /**
   * getMsgCatalogURL -- Determine the language specific URL for the msgCatalog.js as follws.
   * 	1. If there is language and country specific catalog such as name_el_GR.js
   * 	2. If there is language specific catalog such as name_el.js
   *
   */
 String getMsgCatalogURL(String url, HttpServletRequest request,ServletContext ctxt) {
		// Unlike rewriteURL, the locale goes into the file name instead of a folder. For
		// "/js/messageCatalog.js" and locale el_GR the probes are "/js/messageCatalog_el_GR.js",
		// then the language_country form, then "/js/messageCatalog_el.js". The first one the
		// ServletContext can open wins; otherwise url is returned.
		try {
				Locale locale = request.getLocale();
				File file = new File(url);
				String name = file.getName();
				String path = file.getParentFile().getPath();

				// A name with no dot makes lastIndexOf return -1, and substring(0, -1) throws. The
				// catch below turns that into a return of the unchanged url.
				String fileName = name.substring(0,name.lastIndexOf('.'));
				// Everything after the last dot is kept as the extension, so "a.b.js" splits into
				// "a.b" and "js".
				String fileExt = name.substring(name.lastIndexOf('.') + 1, name.length());

				String fullLocalePath =  (new StringBuffer()).append(path).append("/").append(fileName).append("_").append(locale.toString()).append(".").append(fileExt).toString();
				fullLocalePath = new String(fullLocalePath).replace('\\','/');

				InputStream in = ctxt.getResourceAsStream(fullLocalePath);
				if ( in != null) {
					return fullLocalePath;
				}

				String languageCountryPath =  (new StringBuffer()).append(path).append("/").append(fileName).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(fileExt).toString();
				languageCountryPath = new String(languageCountryPath).replace('\\','/');
				in = ctxt.getResourceAsStream(languageCountryPath);
				if ( in != null) {
					return languageCountryPath;
				}

				// The third and final probe drops the country, so el_CY can still fall back to the
				// "_el" catalog.
				String languagePath =  (new StringBuffer()).append(path).append("/").append(fileName).append("_").append(locale.getLanguage()).append(".").append(fileExt).toString();
				languagePath = new String(languagePath).replace('\\','/');
				in = ctxt.getResourceAsStream(languagePath);
				if ( in != null) {
					return languagePath;
				}
		} catch (Exception ex) {
		}
		// Fallback used when no localized catalog is found or an exception was swallowed.
		return url;

  }

	/**
	 * Same lookup as the three-argument form, using the "MSG_" prefix.
	 */
	final String createGlobalizedMessage(String message, Localizer localizer) {
		return createGlobalizedMessage(message, "MSG_", localizer);
	}

	/**
	 * Builds a message key from the prefix plus the message, with spaces turned into underscores
	 * and the text upper-cased, then asks the Localizer for it. For example, "run view" with
	 * "MSG_" becomes key "MSG_RUN_VIEW". If message is null or the Localizer throws, the input
	 * text is returned as is.
	 */
	final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append(prefix).append(message.replace(' ', '_').toUpperCase());

			return localizer.getMessage(buffer.toString());
		} catch (Exception e) {
		}
		return message;
	}

	/**
	 * Splits a name at its trailing run of digits: "Step12" gives ["Step", "12"] and "a1b22" gives
	 * ["a1b", "22"]. Returns null when the last character is not a digit. An empty name makes
	 * charAt(-1) throw StringIndexOutOfBoundsException and a null name throws
	 * NullPointerException; getGlobalizedStepName catches both.
	 */
	final String [] splitStepName(String name) {
		int i, len = name.length();
		i = len - 1;
		if(!Character.isDigit(name.charAt(i))) {
			return null;
		}

		// Walks left while characters are digits. Afterwards i is the index of the last non-digit,
		// or -1 if the whole name is digits.
		for(; i >= 0 && Character.isDigit(name.charAt(i)); i--);

		String [] split = new String[2];
		// Both substrings use i + 1 as the boundary, so the two parts always join back into the
		// original name.
		split[0] = name.substring(0, i + 1);
		split[1] = name.substring(i + 1);

		return split;
	}

	/**
	 * Localizes the text part of a step name with the "MSG_STEP_NAME_" prefix and appends the
	 * trailing digits unchanged. For example, "Login2" looks up key "MSG_STEP_NAME_LOGIN" and
	 * appends "2" to the result. A name without trailing digits is looked up whole, and any
	 * exception returns the input unchanged.
	 */
	final String getGlobalizedStepName(String message, Localizer localizer) {
		try {
			String [] split = splitStepName(message);
			if(split != null) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer)).append(split[1]);
				return buffer.toString();
			} else {
				return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
			}
		} catch (Exception e) {
		}
		return message;
	}

  /**
   * Each check asks the servlet context, cast to StaleChecker, whether a resource has changed
   * compared with the values recorded alongside it. The first stale resource returns true. The
   * cast requires the container's ServletContext to implement StaleChecker.
   */
  public boolean _isStale() {
    StaleChecker sci = (StaleChecker)this.getServletConfig().getServletContext();
    File file=null;long lastModWhenBuilt ;
    if(sci.isResourceStale("/opcockpit/SearchList.jsp",1181761691325L,"8.1.3.0","GMT-08:00"))
      return true;
    if(sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00"))
      return true;
    if(sci.isResourceStale("/CheckSession.inc",1181761690466L,"8.1.3.0","GMT-08:00"))
      return true;
    return false;
  }
  /**
   * Runs the same three checks as _isStale, but with a checker supplied by the caller, so it can
   * be used without an instance.
   */
  public static boolean _staticIsStale(StaleChecker sci) {
    File file=null;long lastModWhenBuilt ;
    if(sci.isResourceStale("/opcockpit/SearchList.jsp",1181761691325L,"8.1.3.0","GMT-08:00"))
      return true;
    if(sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00"))
      return true;
    if(sci.isResourceStale("/CheckSession.inc",1181761690466L,"8.1.3.0","GMT-08:00"))
      return true;
    return false;
  }



	/**
	 * Writes one fixed markup chunk. While every chunk's UTF-8 bytes were built and the response
	 * still reports exactly "UTF-8", the pre-encoded bytes go straight to the writer (cast to
	 * ByteWriter) together with the string. Otherwise the string is printed and the writer encodes
	 * it.
	 */
	private static void writeText(ServletResponse rsp, JspWriter out,
                          String block, byte[] blockBytes)
                                    throws IOException {

		if (encodedBytesOk && !hasEncodingChanged(rsp))
			((ByteWriter) out).write(blockBytes, block);
		else
    out.print(block);
  }

	/**
	 * The comparison is exact and case-sensitive, so a response encoding reported as "utf-8", or a
	 * null encoding, counts as changed and sends output through print.
	 */
	private static boolean hasEncodingChanged(ServletResponse rsp) {
                        if (originalEncoding.equals(rsp.getCharacterEncoding()))
                                return false;
                        else
                                return true;
                }
  /**
   * Must stay declared above the byte-array fields. Static initializers run in textual order, so
   * if this field came after them, its "= true" would run last and hide a failure recorded by
   * getBytes.
   */
  private static boolean encodedBytesOk = true;
	/**
	 * Used both to pre-encode the static text and as the encoding hasEncodingChanged expects the
	 * response to report.
	 */
	private static final String originalEncoding = "UTF-8";
  private static final String staticText0 =
"\r\n\r\n\r\n<html>\r\n<head>\r\n\r\n";
  /**
   * Encodes a chunk once at class load. On failure it clears encodedBytesOk, which switches every
   * later writeText call, in every request, to the print path, and it returns null for that chunk.
   */
  private static byte[] getBytes(String block) {
             byte[] b=null;
            try{
                b = block.getBytes(originalEncoding);
	    }
            catch(UnsupportedEncodingException u){
                encodedBytesOk = false;
	    }
            return b;
  }
  /**
   * Each staticTextN string has a matching staticTextNBytes array. _jspService always passes the
   * two together, so both paths in writeText emit the same text.
   */
  private static final byte[] staticText0Bytes = getBytes(staticText0);
  private static final String staticText1 =
"\r\n";
  private static final byte[] staticText1Bytes = getBytes(staticText1);
  private static final String staticText2 =
"\r\n";
  private static final byte[] staticText2Bytes = getBytes(staticText2);
  private static final String staticText3 =
"\r\n";
  private static final byte[] staticText3Bytes = getBytes(staticText3);
  private static final String staticText4 =
"\r\n";
  private static final byte[] staticText4Bytes = getBytes(staticText4);
  private static final String staticText5 =
"\r\n";
  private static final byte[] staticText5Bytes = getBytes(staticText5);
  private static final String staticText6 =
"\r\n";
  private static final byte[] staticText6Bytes = getBytes(staticText6);
  private static final String staticText7 =
"\r\n";
  private static final byte[] staticText7Bytes = getBytes(staticText7);
  private static final String staticText8 =
"\r\n";
  private static final byte[] staticText8Bytes = getBytes(staticText8);
  private static final String staticText9 =
"\r\n";
  private static final byte[] staticText9Bytes = getBytes(staticText9);
  private static final String staticText10 =
"\r\n";
  private static final byte[] staticText10Bytes = getBytes(staticText10);
  private static final String staticText11 =
"\r\n";
  private static final byte[] staticText11Bytes = getBytes(staticText11);
  /**
   * Opens the stylesheet link; _jspService prints the resolved stylesheet path between this chunk
   * and the next.
   */
  private static final String staticText12 =
"\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] staticText12Bytes = getBytes(staticText12);
  /**
   * Closes the stylesheet link and opens the script tag whose src is the message-catalog path
   * chosen by getMsgCatalogURL.
   */
  private static final String staticText13 =
"\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] staticText13Bytes = getBytes(staticText13);
  /**
   * Closes the catalog script and opens the tag whose src is the context path plus
   * /js/I18NFunctions.js.
   */
  private static final String staticText14 =
"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] staticText14Bytes = getBytes(staticText14);
  private static final String staticText15 =
"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] staticText15Bytes = getBytes(staticText15);
  private static final String staticText16 =
"\r\n\r\n";
  private static final byte[] staticText16Bytes = getBytes(staticText16);
  private static final String staticText17 =
"\r\n\r\n";
  private static final byte[] staticText17Bytes = getBytes(staticText17);
  private static final String staticText18 =
"\r\n";
  private static final byte[] staticText18Bytes = getBytes(staticText18);
  private static final String staticText19 =
"\r\n";
  private static final byte[] staticText19Bytes = getBytes(staticText19);
  private static final String staticText20 =
"\r\n";
  private static final byte[] staticText20Bytes = getBytes(staticText20);
  private static final String staticText21 =
"\r\n";
  private static final byte[] staticText21Bytes = getBytes(staticText21);
  private static final String staticText22 =
"\r\n";
  private static final byte[] staticText22Bytes = getBytes(staticText22);
  private static final String staticText23 =
"\r\n";
  private static final byte[] staticText23Bytes = getBytes(staticText23);
  private static final String staticText24 =
"\r\n";
  private static final byte[] staticText24Bytes = getBytes(staticText24);
  private static final String staticText25 =
"\r\n";
  private static final byte[] staticText25Bytes = getBytes(staticText25);
  /**
   * Loads a fixed, non-localized script from a path relative to this page.
   */
  private static final String staticText26 =
"\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] staticText26Bytes = getBytes(staticText26);
  private static final String staticText27 =
"\r\n\r\n";
  private static final byte[] staticText27Bytes = getBytes(staticText27);
  private static final String staticText28 =
"\r\n\r\n";
  private static final byte[] staticText28Bytes = getBytes(staticText28);
  private static final String staticText29 =
"\r\n";
  private static final byte[] staticText29Bytes = getBytes(staticText29);
  private static final String staticText30 =
"\r\n";
  private static final byte[] staticText30Bytes = getBytes(staticText30);
  private static final String staticText31 =
"\r\n";
  private static final byte[] staticText31Bytes = getBytes(staticText31);
  private static final String staticText32 =
"\r\n";
  private static final byte[] staticText32Bytes = getBytes(staticText32);
  private static final String staticText33 =
"\r\n";
  private static final byte[] staticText33Bytes = getBytes(staticText33);
  private static final String staticText34 =
"\r\n";
  private static final byte[] staticText34Bytes = getBytes(staticText34);
  private static final String staticText35 =
"\r\n";
  private static final byte[] staticText35Bytes = getBytes(staticText35);
  private static final String staticText36 =
"\r\n";
  private static final byte[] staticText36Bytes = getBytes(staticText36);
  private static final String staticText37 =
"\r\n";
  private static final byte[] staticText37Bytes = getBytes(staticText37);
  private static final String staticText38 =
"\r\n";
  private static final byte[] staticText38Bytes = getBytes(staticText38);
  private static final String staticText39 =
"\r\n\r\n";
  private static final byte[] staticText39Bytes = getBytes(staticText39);
  /**
   * Defines confirmAction in the page; it navigates with location.replace only when the user
   * accepts the confirm dialog. The chunk ends inside an open title tag that _jspService fills
   * with the localized page title.
   */
  private static final String staticText40 =
"\r\n\r\n<script language=\"JavaScript\">\r\n<!--\r\nfunction confirmAction(message, url) {\r\n  if (confirm(message)) {\r\n    location.replace(url);\r\n  }\r\n}\r\n//-->\r\n</script>\r\n\r\n\r\n<title>\r\n";
  private static final byte[] staticText40Bytes = getBytes(staticText40);
  /**
   * Starts the bordered layout table and the first breadcrumb, a link to Snapshot.jsp with
   * all=reset whose label is printed next.
   */
  private static final String staticText41 =
"\r\n</title>\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                        <A href=\"Snapshot.jsp?all=reset\">";
  private static final byte[] staticText41Bytes = getBytes(staticText41);
  private static final String staticText42 =
"</A>&nbsp;&gt;&nbsp;";
  private static final byte[] staticText42Bytes = getBytes(staticText42);
  private static final String staticText43 =
"\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] staticText43Bytes = getBytes(staticText43);
  /**
   * The help link's URL begins with the context path, which _jspService prints between this chunk
   * and the next.
   */
  private static final String staticText44 =
"</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
  private static final byte[] staticText44Bytes = getBytes(staticText44);
  private static final String staticText45 =
"/help/OMHelp.jsp?cid=ListMyViews','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
  private static final byte[] staticText45Bytes = getBytes(staticText45);
  /**
   * Opens the form that posts to SearchOptions.jsp with theAction=new; its submit button is
   * written only when the user has write access.
   */
  private static final String staticText46 =
"\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <form method=\"POST\" action=\"SearchOptions.jsp?theAction=new&isWritable=true\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
  private static final byte[] staticText46Bytes = getBytes(staticText46);
  private static final String staticText47 =
"</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                <td align=\"right\" width=\"120\">\r\n                ";
  private static final byte[] staticText47Bytes = getBytes(staticText47);
  private static final String staticText48 =
"\r\n                  <input type=\"submit\" name=\"button1\" value=\"";
  private static final byte[] staticText48Bytes = getBytes(staticText48);
  private static final String staticText49 =
"\" class=\"input_button\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"ignored\" value=\"Create New View\" />\r\n                ";
  private static final byte[] staticText49Bytes = getBytes(staticText49);
  private static final String staticText50 =
"\r\n                </td>\r\n              </tr>\r\n              </form>\r\n            </table>\r\n\r\n";
  private static final byte[] staticText50Bytes = getBytes(staticText50);
  private static final String staticText51 =
"\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_black\">\r\n                   ";
  private static final byte[] staticText51Bytes = getBytes(staticText51);
  private static final String staticText52 =
"<br/>\r\n                   ";
  private static final byte[] staticText52Bytes = getBytes(staticText52);
  private static final String staticText53 =
"\r\n                </td>\r\n              </tr>\r\n            </table>\r\n";
  private static final byte[] staticText53Bytes = getBytes(staticText53);
  /**
   * Used when the saved list is empty; the message, a space and the user id are printed between
   * this chunk and staticText56.
   */
  private static final String staticText54 =
"\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_black\">\r\n                   ";
  private static final byte[] staticText54Bytes = getBytes(staticText54);
  private static final String staticText55 =
" ";
  private static final byte[] staticText55Bytes = getBytes(staticText55);
  private static final String staticText56 =
".\r\n                </td>\r\n              </tr>\r\n            </table>\r\n";
  private static final byte[] staticText56Bytes = getBytes(staticText56);
  private static final String staticText57 =
"\r\n\r\n";
  private static final byte[] staticText57Bytes = getBytes(staticText57);
  /**
   * Header row of the list table; the Edit and Delete headers in staticText62 to staticText64 are
   * added only with write access.
   */
  private static final String staticText58 =
"\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr bgcolor=\"#CCCCEE\">\r\n                  <td class=\"column_header\">";
  private static final byte[] staticText58Bytes = getBytes(staticText58);
  private static final String staticText59 =
"</td>\r\n                  <td class=\"column_header\" width=\"80\">";
  private static final byte[] staticText59Bytes = getBytes(staticText59);
  private static final String staticText60 =
"</td>\r\n                  <td class=\"column_header\" width=\"80\">";
  private static final byte[] staticText60Bytes = getBytes(staticText60);
  private static final String staticText61 =
"</td>\r\n                  ";
  private static final byte[] staticText61Bytes = getBytes(staticText61);
  private static final String staticText62 =
"\r\n                  <td class=\"column_header\" width=\"80\">";
  private static final byte[] staticText62Bytes = getBytes(staticText62);
  private static final String staticText63 =
"</td>\r\n                  <td class=\"column_header\" width=\"80\">";
  private static final byte[] staticText63Bytes = getBytes(staticText63);
  private static final String staticText64 =
"</td>\r\n                  ";
  private static final byte[] staticText64Bytes = getBytes(staticText64);
  private static final String staticText65 =
"\r\n                </tr>\r\n";
  private static final byte[] staticText65Bytes = getBytes(staticText65);
  /**
   * Starts one table row per saved name. The chunks up to staticText82 are written once per row,
   * with the escaped name or its URL-encoded form printed between them.
   */
  private static final String staticText66 =
"\r\n                <tr  bgcolor=\"#FFFFFF\" align=\"center\">\r\n                  <td class=\"text_small_black\">";
  private static final byte[] staticText66Bytes = getBytes(staticText66);
  /**
   * The run link replaces the current location with SearchResults.jsp, theAction=run, and the
   * encoded name.
   */
  private static final String staticText67 =
"</td>\r\n                  <td class=\"text_small_black\">\r\n                    <a href=\"javascript:;\"\r\n                       onClick=\"location.replace('SearchResults.jsp?theAction=run&searchName=";
  private static final byte[] staticText67Bytes = getBytes(staticText67);
  private static final String staticText68 =
"');return false;\">\r\n                      <img src=\"../images/testmgt.gif\" width=\"14\" height=\"14\" alt=\"";
  private static final byte[] staticText68Bytes = getBytes(staticText68);
  private static final String staticText69 =
"\" \r\n                      title=\"";
  private static final byte[] staticText69Bytes = getBytes(staticText69);
  /**
   * The details link opens SearchOptions.jsp read-only with theAction=view and isWritable=false.
   */
  private static final String staticText70 =
"\"\r\n                      border=\"0\">\r\n                    </a></td>\r\n                  <td class=\"text_small_black\">\r\n                    <a href=\"javascript:;\"\r\n                       onClick=\"location.replace('SearchOptions.jsp?theAction=view&isWritable=false&searchName=";
  private static final byte[] staticText70Bytes = getBytes(staticText70);
  private static final String staticText71 =
"');return false;\">\r\n                      <img src=\"../images/img_btn_magnify.gif\" width=\"14\" height=\"14\" alt=\"";
  private static final byte[] staticText71Bytes = getBytes(staticText71);
  private static final String staticText72 =
"\"\r\n                       title=\"";
  private static final byte[] staticText72Bytes = getBytes(staticText72);
  private static final String staticText73 =
"\"\r\n                        border=\"0\">\r\n                    </a>\r\n                  </td>\r\n                  ";
  private static final byte[] staticText73Bytes = getBytes(staticText73);
  /**
   * The edit link, written only with write access, opens SearchOptions.jsp with theAction=edit and
   * isWritable=true.
   */
  private static final String staticText74 =
"\r\n                  <td class=\"text_small_black\">\r\n                    <a href=\"javascript:;\"\r\n                       onCLick=\"location.replace('SearchOptions.jsp?theAction=edit&isWritable=true&searchName=";
  private static final byte[] staticText74Bytes = getBytes(staticText74);
  private static final String staticText75 =
"');return false;\">\r\n                      <img src=\"../images/img_btn_pencil.gif\" width=\"14\" height=\"14\" alt=\"";
  private static final byte[] staticText75Bytes = getBytes(staticText75);
  private static final String staticText76 =
"\" \r\n                       title=\"";
  private static final byte[] staticText76Bytes = getBytes(staticText76);
  private static final String staticText77 =
"\"\r\n                       border=\"0\">\r\n                    </a>\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                     ";
  private static final byte[] staticText77Bytes = getBytes(staticText77);
  /**
   * The delete anchor's href is the confirmation URL built in _jspService as delURL.
   */
  private static final String staticText78 =
"\r\n                     <a href=\"";
  private static final byte[] staticText78Bytes = getBytes(staticText78);
  private static final String staticText79 =
"\">\r\n         \t\t<img src=\"../images/img_btn_cross.gif\" width=\"14\" height=\"14\"\r\n\t\t\talt=\"";
  private static final byte[] staticText79Bytes = getBytes(staticText79);
  private static final String staticText80 =
"\" title=\"";
  private static final byte[] staticText80Bytes = getBytes(staticText80);
  private static final String staticText81 =
"\"\r\n                      \tborder=\"0\"> </a></td>\r\n\t\t  </td>\r\n                  ";
  private static final byte[] staticText81Bytes = getBytes(staticText81);
  private static final String staticText82 =
"\r\n                </tr>\r\n";
  private static final byte[] staticText82Bytes = getBytes(staticText82);
  private static final String staticText83 =
"\r\n            </table>\r\n";
  private static final byte[] staticText83Bytes = getBytes(staticText83);
  /**
   * Closes the content cell, the layout table, the body and the document.
   */
  private static final String staticText84 =
"\r\n<!--End Table for Test Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
  private static final byte[] staticText84Bytes = getBytes(staticText84);


 /**
  * Handles one request. The steps run in a fixed order. Head markup is written first, then the
  * request encoding is set before any parameter is read. The SessionUser is settled before the
  * SearchBean receives it, parameters are copied into the SearchBean before the action is set, and
  * the saved names are read only after that. Any Throwable in the try block goes to the page
  * exception handler at the end.
  */
 public void _jspService(HttpServletRequest request, HttpServletResponse response)
          throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
	Tag activeTag = null;
    Object page = this;
    // Creates a page context with a session, an 8192-byte buffer and auto-flush. Its writer is the
    // out used for all output below.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,
        request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
	JspWriter out = pageContext.getOut();
	// Kept so the error handler can unwind back to the page's own writer.
	JspWriter originalOut = out;

    // Passing true creates a session if none exists, so the session attributes used below always
    // have a session to live in.
    HttpSession session = request.getSession(true);
    try {
      response.setContentType("text/html;  charset=UTF-8");
		

		// ********************** Writing Template Data *************************
	  writeText(response, out,staticText0,staticText0Bytes);
	  writeText(response, out,staticText1,staticText1Bytes);
	  writeText(response, out,staticText2,staticText2Bytes);
	  writeText(response, out,staticText3,staticText3Bytes);
	  writeText(response, out,staticText4,staticText4Bytes);
	  writeText(response, out,staticText5,staticText5Bytes);
	  writeText(response, out,staticText6,staticText6Bytes);
	  writeText(response, out,staticText7,staticText7Bytes);
	  writeText(response, out,staticText8,staticText8Bytes);
	  writeText(response, out,staticText9,staticText9Bytes);
	  writeText(response, out,staticText10,staticText10Bytes);
	  writeText(response, out,staticText11,staticText11Bytes);
      // ********************** Writing Java Code ****************************
 Localizer I18NM = ServletHelper.getLocalizerInstance(request);  
 	  writeText(response, out,staticText12,staticText12Bytes);
    // Stylesheet path: the context path plus the first locale folder that holds ccore_am.css, or
    // the default path when none does.
    out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString()));
	  writeText(response, out,staticText13,staticText13Bytes);
    // Message-catalog path, with the locale placed in the file name as getMsgCatalogURL resolves
    // it.
    out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString()));
	  writeText(response, out,staticText14,staticText14Bytes);
    out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
	  writeText(response, out,staticText15,staticText15Bytes);
	  writeText(response, out,staticText16,staticText16Bytes);
 

	// Sets request decoding to UTF-8 ahead of every getParameter call in this method. The servlet
	// API ignores this setting once parameters have been read, so it must stay above them.
	request.setCharacterEncoding( "UTF-8" );
 

	  writeText(response, out,staticText17,staticText17Bytes);
	  writeText(response, out,staticText18,staticText18Bytes);
	  writeText(response, out,staticText19,staticText19Bytes);
	  writeText(response, out,staticText20,staticText20Bytes);
	  writeText(response, out,staticText21,staticText21Bytes);
	  writeText(response, out,staticText22,staticText22Bytes);
	  writeText(response, out,staticText23,staticText23Bytes);
      // ********************** Writing Java Code ****************************
SessionUser sessionUser = null;
     // Double-checked lookup. The unlocked read serves the common case, and the re-read inside the
     // session lock stops two concurrent requests in one session from each creating a SessionUser,
     // with one overwriting the other.
     sessionUser = (SessionUser)session.getAttribute("sessionUser");
       if (sessionUser == null) {
        synchronized(session) {
            sessionUser = (SessionUser)session.getAttribute("sessionUser");
            if (sessionUser == null){ 
              sessionUser = new SessionUser();
              session.setAttribute("sessionUser", sessionUser);
            }
        }
      }
 
    

	  writeText(response, out,staticText24,staticText24Bytes);

    ILogger iLOGGER = null;
    iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

    String sUser = sessionUser.getUserId();
    // Single sign-on is on only when the configured /jsso/enable value equals "true" in any letter
    // case.
    boolean useSSO = 
       ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    String authToken = (String)session.getAttribute("token"); 
    // Session timeout in minutes from the configuration. A non-numeric value throws
    // NumberFormatException, which ends in the page exception handler.
    int timeoutMin = 
       Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
    // With SSO enabled, the request must carry an authenticated principal in role owsm_admin;
    // otherwise a ServletException stops the page before the session checks below.
    if (useSSO) 
       if ( (request.getUserPrincipal() == null) || (!request.isUserInRole("owsm_admin")))
       {
        iLOGGER.log(Level.INFO,"User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
       }

    // Three cases follow: a user id is already stored in the SessionUser; no user id with SSO; no
    // user id without SSO.
    if ( (sUser != null) && (!sUser.equals("")))
    {
      if (useSSO)
      {
        // On the first SSO request for a stored user, a new SSO session token is created and
        // stored as "token". The session timeout is then set in seconds, so a configured 30
        // becomes 1800.
        if (authToken == null)
        {
          authToken = LoginBean.createSSOSession();
          if (authToken == null) {
              iLOGGER.log(Level.INFO,"error creating sso session");
              throw new ServletException("Error creating SSO session");
           }  
           session.setAttribute("token", authToken);
           session.setMaxInactiveInterval(timeoutMin *60);
        }
        // When the container's remote user differs from the stored user id, the SessionUser is
        // reset and rebound to the remote user with an AccessSession for the token, so the page
        // acts for the signed-in user.
        if (!sUser.equals(request.getRemoteUser()))
        {
          iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
          sessionUser.reset();
          AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(as);
        }
      }       
    } 
    else  // no user in session bean
    {
      // With SSO and no stored user, a fresh token is always created and the SessionUser bound to
      // the remote user, as in the mismatch case above.
      if (useSSO)
      {
        authToken = LoginBean.createSSOSession();
       
        if (authToken == null) {
             iLOGGER.log(Level.INFO,"Error in SSO creation");
             throw new ServletException("Error creating SSO session");
        }  
        iLOGGER.log(Level.INFO,"New user session");
        session.setAttribute("token", authToken);
        session.setMaxInactiveInterval(timeoutMin *60);
        sessionUser.reset();
        AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId(request.getRemoteUser());
        sessionUser.setAccessSession(as);
      }
      else if (authToken == null)
           {
               throw new SessionTimeoutException();
           }
    }

	  writeText(response, out,staticText25,staticText25Bytes);
	  writeText(response, out,staticText26,staticText26Bytes);
      // ********************** Writing Java Code ****************************
SearchBean searchBean = null;
     // Same double-checked creation as for sessionUser, keyed "searchBean".
     searchBean = (SearchBean)session.getAttribute("searchBean");
       if (searchBean == null) {
        synchronized(session) {
            searchBean = (SearchBean)session.getAttribute("searchBean");
            if (searchBean == null){ 
              searchBean = new SearchBean();
              session.setAttribute("searchBean", searchBean);
            }
        }
      }
 
    

	  writeText(response, out,staticText27,staticText27Bytes);
    // ************************ Handling Beans ****************************
 
  if (searchBean.getSessionUser() == null) {
                searchBean.setSessionUser(sessionUser);
            }  
  // ************************ End Handling bean ****************************




session.setAttribute("userViews.backUrl", "SearchList.jsp?theAction=list");

	  writeText(response, out,staticText28,staticText28Bytes);
    // ************************ Handling Beans ****************************
String paramNamed_searchName = request.getParameter("searchName");
  if (paramNamed_searchName != null && paramNamed_searchName.length() > 0) {
    searchBean.setSearchName(StringUtils.valueOf(paramNamed_searchName));
  }
    // Re-binds the same SearchBean instance under "searchBean"; each parameter block below ends
    // the same way.
    session.setAttribute("searchBean", searchBean);  
 
  // ************************ End Handling bean ****************************
	  writeText(response, out,staticText29,staticText29Bytes);
    // ************************ Handling Beans ****************************
String[] values_inputParams = request.getParameterValues("inputParams");
if (values_inputParams != null) {
  String [] aString =  new String[values_inputParams.length];
  for (int i = 0; i < values_inputParams.length; i++) {
    aString[i] =  StringUtils.valueOf(values_inputParams[i]);
  }
  searchBean.setInputParams(aString);
}  
  session.setAttribute("searchBean", searchBean);  
 
  // ************************ End Handling bean ****************************
	  writeText(response, out,staticText30,staticText30Bytes);
    // ************************ Handling Beans ****************************
String[] values_componentIds = request.getParameterValues("componentIds");
if (values_componentIds != null) {
  String [] aString =  new String[values_componentIds.length];
  for (int i = 0; i < values_componentIds.length; i++) {
    aString[i] =  StringUtils.valueOf(values_componentIds[i]);
  }
  searchBean.setComponentIds(aString);
}  
  session.setAttribute("searchBean", searchBean);  
 
  // ************************ End Handling bean ****************************
	  writeText(response, out,staticText31,staticText31Bytes);
    // ************************ Handling Beans ****************************
String[] values_serviceIds = request.getParameterValues("serviceIds");
if (values_serviceIds != null) {
  String [] aString =  new String[values_serviceIds.length];
  for (int i = 0; i < values_serviceIds.length; i++) {
    aString[i] =  StringUtils.valueOf(values_serviceIds[i]);
  }
  searchBean.setServiceIds(aString);
}  
  session.setAttribute("searchBean", searchBean);  
 
  // ************************ End Handling bean ****************************
	  writeText(response, out,staticText32,staticText32Bytes);
    // ************************ Handling Beans ****************************
String paramNamed_timeZone = request.getParameter("timeZone");
  if (paramNamed_timeZone != null && paramNamed_timeZone.length() > 0) {
    searchBean.setTimeZone(StringUtils.valueOf(paramNamed_timeZone));
  }
    session.setAttribute("searchBean", searchBean);  
 
  // ************************ End Handling bean ****************************
	  writeText(response, out,staticText33,staticText33Bytes);
    // ************************ Handling Beans ****************************
String paramNamed_startTime = request.getParameter("startTime");
  if (paramNamed_startTime != null && paramNamed_startTime.length() > 0) {
    searchBean.setStartTime(StringUtils.valueOf(paramNamed_startTime));
  }
    session.setAttribute("searchBean", searchBean);  
 
  // ************************ End Handling bean ****************************
	  writeText(response, out,staticText34,staticText34Bytes);
    // ************************ Handling Beans ****************************
String paramNamed_endTime = request.getParameter("endTime");
  if (paramNamed_endTime != null && paramNamed_endTime.length() > 0) {
    searchBean.setEndTime(StringUtils.valueOf(paramNamed_endTime));
  }
    session.setAttribute("searchBean", searchBean);  
 
  // ************************ End Handling bean ****************************
	  writeText(response, out,staticText35,staticText35Bytes);
    // ************************ Handling Beans ****************************
String paramNamed_duration = request.getParameter("duration");
  if (paramNamed_duration != null && paramNamed_duration.length() > 0) {
    searchBean.setDuration(StringUtils.valueOf(paramNamed_duration));
  }
    session.setAttribute("searchBean", searchBean);  
 
  // ************************ End Handling bean ****************************
	  writeText(response, out,staticText36,staticText36Bytes);
    // ************************ Handling Beans ****************************
String paramNamed_measurementType = request.getParameter("measurementType");
  if (paramNamed_measurementType != null && paramNamed_measurementType.length() > 0) {
    searchBean.setMeasurementType(StringUtils.valueOf(paramNamed_measurementType));
  }
    session.setAttribute("searchBean", searchBean);  
 
  // ************************ End Handling bean ****************************
	  writeText(response, out,staticText37,staticText37Bytes);
    // ************************ Handling Beans ****************************
String[] values_atomicResultColumns = request.getParameterValues("atomicResultColumns");
if (values_atomicResultColumns != null) {
  String [] aString =  new String[values_atomicResultColumns.length];
  for (int i = 0; i < values_atomicResultColumns.length; i++) {
    aString[i] =  StringUtils.valueOf(values_atomicResultColumns[i]);
  }
  searchBean.setAtomicResultColumns(aString);
}  
  session.setAttribute("searchBean", searchBean);  
 
  // ************************ End Handling bean ****************************
	  writeText(response, out,staticText38,staticText38Bytes);
    // ************************ Handling Beans ****************************
String[] values_aggResultColumns = request.getParameterValues("aggResultColumns");
if (values_aggResultColumns != null) {
  String [] aString =  new String[values_aggResultColumns.length];
  for (int i = 0; i < values_aggResultColumns.length; i++) {
    aString[i] =  StringUtils.valueOf(values_aggResultColumns[i]);
  }
  searchBean.setAggResultColumns(aString);
}  
  session.setAttribute("searchBean", searchBean);  
 
  // ************************ End Handling bean ****************************
	  writeText(response, out,staticText39,staticText39Bytes);
    // ********************** Writing Java Code ****************************
 

    AccessSession asession = AccessSessionFactory.getInstance().
                             getSession((String)session.getAttribute("token"));
    ResourceRequest rRequest = new ResourceRequest();
    boolean writeaccess = false;
    rRequest.setOperation(AccessSessionConstants.ADD_DELETE_EDIT_VIEW);
    // Write access gates the create button, the Edit and Delete column headers, and each row's
    // edit and delete links.
    if (asession.isAuthorized(rRequest, I18NM))
        writeaccess = true;

    try {
          String theAction = request.getParameter("theAction");
          String confirm = request.getParameter("confirm");
		// A delete is passed on only when a confirm parameter is present. Without it the action is
		// cleared to null, so following a delete link without confirm just shows the list.
		if ("delete".equalsIgnoreCase(theAction)) {
			if (confirm == null) {
				theAction = null;
			}
		}
		searchBean.setTheAction(theAction);
    } catch (Exception ex) {
           // Any exception above redirects to the custom error page with a localized header,
           // action and status, and a "name already in use" message filled with searchName through
           // format. The method then returns, so nothing more is written.
           response.sendRedirect(I18NM.encodeURL(request.getContextPath() + 
                         "/policyMgmt/CustomError.jsp?header=" + I18NM.getMessage("LABELS_MY_VIEWS") +
                         "&action=" + I18NM.getMessage("MSG_FAILED_TO_SAVE_VIEW")+
                         "&message=" + format(I18NM.getMessage("MSG_VIEW_NAME_ALREADY_IN_USE"),
                                                 new Object[]{request.getParameter("searchName")}) +
                         "&status=" + I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"))
                        );                         return;
    }
	  writeText(response, out,staticText40,staticText40Bytes);
    // The localized title is printed into the open title tag left by staticText40.
    out.print(String.valueOf(I18NM.getMessage("LABELS_MY_VIEWS")));
	  writeText(response, out,staticText41,staticText41Bytes);
    out.print(String.valueOf(I18NM.getMessage("LABELS_OM")));
	  writeText(response, out,staticText42,staticText42Bytes);
    out.print(String.valueOf(I18NM.getMessage("LABELS_MY_VIEWS")));
	  writeText(response, out,staticText43,staticText43Bytes);
    out.print(String.valueOf(I18NM.getMessage("LABELS_MY_VIEWS")));
	  writeText(response, out,staticText44,staticText44Bytes);
    out.print(String.valueOf(request.getContextPath()));
	  writeText(response, out,staticText45,staticText45Bytes);
    out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
	  writeText(response, out,staticText46,staticText46Bytes);
    out.print(String.valueOf(I18NM.getMessage("LABELS_LIST_OF_VIEWS")));
	  writeText(response, out,staticText47,staticText47Bytes);
    // The create button and its hidden field are written only with write access; the surrounding
    // form is written either way.
    if (writeaccess) {
	  writeText(response, out,staticText48,staticText48Bytes);
    out.print(String.valueOf(I18NM.getMessage("BTN_CREATE_NEW_VIEW")));
	  writeText(response, out,staticText49,staticText49Bytes);
    }
	  writeText(response, out,staticText50,staticText50Bytes);
 
 
    // Both values are read after setTheAction has run.
    String[] savedSearchNames = searchBean.getSavedSearchNames();
    Exception e = searchBean.getException();
    
    // One of three outcomes applies. An exception shows the retrieval error; an empty list shows
    // the no-views message with the user id; a null list without an exception shows neither
    // message nor table.
    if (e != null) {
	  writeText(response, out,staticText51,staticText51Bytes);
    out.print(String.valueOf(I18NM.getMessage("MSG_LIST_OF_VIEWS_NOT_RETRIEVED")));
	  writeText(response, out,staticText52,staticText52Bytes);
    // Angle brackets are escaped so the exception text displays as text rather than as markup.
    out.print(String.valueOf(e.getMessage().replaceAll("<", "&lt;").replaceAll(">", "&gt;")));
	  writeText(response, out,staticText53,staticText53Bytes);
    }
    else if (  (savedSearchNames!=null ) && (savedSearchNames.length == 0) ) {
	  writeText(response, out,staticText54,staticText54Bytes);
    out.print(String.valueOf(I18NM.getMessage("MSG_NO_VIEWS_DEFINED_FOR_USER")));
	  writeText(response, out,staticText55,staticText55Bytes);
    out.print(String.valueOf(sessionUser.getUserId()));
	  writeText(response, out,staticText56,staticText56Bytes);
    }
	  writeText(response, out,staticText57,staticText57Bytes);
 
 

    // The table is drawn only when there is no exception and at least one name.
    if (e == null) {
        if (savedSearchNames!=null && savedSearchNames.length > 0) {
	  writeText(response, out,staticText58,staticText58Bytes);
    out.print(String.valueOf(I18NM.getMessage("LABELS_VIEW_NAME")));
	  writeText(response, out,staticText59,staticText59Bytes);
    out.print(String.valueOf(I18NM.getMessage("LABELS_RUN")));
	  writeText(response, out,staticText60,staticText60Bytes);
    out.print(String.valueOf(I18NM.getMessage("LABELS_VIEW_DETAILS")));
	  writeText(response, out,staticText61,staticText61Bytes);
       if (writeaccess) {
	  writeText(response, out,staticText62,staticText62Bytes);
    out.print(String.valueOf(I18NM.getMessage("LABELS_EDIT")));
	  writeText(response, out,staticText63,staticText63Bytes);
    out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
	  writeText(response, out,staticText64,staticText64Bytes);
       }
	  writeText(response, out,staticText65,staticText65Bytes);
	  // One row per saved name, in the order the bean returns them.
	  for (int j=0; j < savedSearchNames.length; j++) {
        
	  writeText(response, out,staticText66,staticText66Bytes);
    // Only < and > are escaped in the displayed name.
    out.print(String.valueOf(savedSearchNames[j].replaceAll("<", "&lt;").replaceAll(">", "&gt;")));
	  writeText(response, out,staticText67,staticText67Bytes);
    // The name is URL-encoded as UTF-8 before the Localizer's encodeURL, so "My View" appears as
    // "My+View" in the searchName parameter.
    out.print(String.valueOf(I18NM.encodeURL(URLEncoder.encode(savedSearchNames[j],"UTF-8"))));
	  writeText(response, out,staticText68,staticText68Bytes);
    out.print(String.valueOf(I18NM.getMessage("LABELS_RUN_VIEW")));
	  writeText(response, out,staticText69,staticText69Bytes);
    out.print(String.valueOf(I18NM.getMessage("LABELS_RUN_VIEW")));
	  writeText(response, out,staticText70,staticText70Bytes);
    out.print(String.valueOf(I18NM.encodeURL(URLEncoder.encode(savedSearchNames[j],"UTF-8"))));
	  writeText(response, out,staticText71,staticText71Bytes);
    out.print(String.valueOf(I18NM.getMessage("LABELS_VIEW_DETAILS_OF_VIEW")));
	  writeText(response, out,staticText72,staticText72Bytes);
    out.print(String.valueOf(I18NM.getMessage("LABELS_VIEW_DETAILS_OF_VIEW")));
	  writeText(response, out,staticText73,staticText73Bytes);
       if (writeaccess) {
	  writeText(response, out,staticText74,staticText74Bytes);
    out.print(String.valueOf(I18NM.encodeURL(URLEncoder.encode(savedSearchNames[j],"UTF-8"))));
	  writeText(response, out,staticText75,staticText75Bytes);
    out.print(String.valueOf(I18NM.getMessage("LABELS_EDIT_VIEW")));
	  writeText(response, out,staticText76,staticText76Bytes);
    out.print(String.valueOf(I18NM.getMessage("LABELS_EDIT_VIEW")));
	  writeText(response, out,staticText77,staticText77Bytes);
        // Builds the link to the confirmation page. It carries a localized header, the delete
        // prompt formatted with the encoded name, the Delete label, a target back to this page
        // with theAction=delete and the same encoded name, and decodeFlag=true.
        String delURL = I18NM.encodeURL("../policyMgmt/CustomConfirm.jsp?header=" + I18NM.getMessage("MSG_MY_VIEWS") +
	"&amp;message=" + format(I18NM.getMessage("MSG_YOU_REQUESTED_TO_DELETE_THE_VIEW"),
	new Object[]{URLEncoder.encode(savedSearchNames[j],"UTF-8")}) + "&amp;action=" +
	I18NM.getMessage("MSG_DELETE") + "&amp;target=../opcockpit/SearchList.jsp?theAction=delete&amp;searchName=" +
	URLEncoder.encode(savedSearchNames[j],"UTF-8")+"&amp;decodeFlag=true");
	  writeText(response, out,staticText78,staticText78Bytes);
    out.print(String.valueOf(delURL));
	  writeText(response, out,staticText79,staticText79Bytes);
    out.print(String.valueOf(I18NM.getMessage("LABELS_DELETE_VIEW")));
	  writeText(response, out,staticText80,staticText80Bytes);
    out.print(String.valueOf(I18NM.getMessage("LABELS_DELETE_VIEW")));
	  writeText(response, out,staticText81,staticText81Bytes);
       }
	  writeText(response, out,staticText82,staticText82Bytes);
       }
        
	  // Closes the list table after the last row.
	  writeText(response, out,staticText83,staticText83Bytes);
       }
    }
    
	  // Closing markup is written on every run that reaches the end of the try block, whether or
	  // not a table was drawn; the early return after a redirect skips it.
	  writeText(response, out,staticText84,staticText84Bytes);
       // ************************** End of Java Code *************************
    }
		catch (Throwable t) {
			// clean up after ourselves, if an error occurred, by rewinding the
			// buffer to the outer-most body content, if we're tracking it
			while (out != null && out != originalOut) out = pageContext.popBody();
			// now setting the error should go out to the outer-most body
			((PageContextImpl)((Object) pageContext)).handlePageException(t);
		}
  }

}
