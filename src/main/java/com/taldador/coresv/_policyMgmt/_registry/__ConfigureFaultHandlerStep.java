/*
 * Renders and handles a form for editing the properties of one fault handler, the one for a fault
 * code on one step of one pipeline in the current policy held by the session's PolicySetBean.
 * _jspService writes fixed HTML blocks between localized messages, confirms or builds the login
 * (optionally through SSO), then branches on the jspAction parameter. With no jspAction or the
 * localized OK label, it stores submitted stepProperty values and redirects back to
 * ConfigurePolicy.jsp. "Cancel" redirects without saving, and any other value renders the form.
 * rewriteURL and getMsgCatalogURL pick locale-specific resources by probing the servlet context,
 * while _isStale and _staticIsStale report changes to the page or its includes.
 */
package com.taldador.coresv._policyMgmt._registry;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.logging.Level;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.policy.PropertyBean;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.StepBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.StaleChecker;

/**
 * The container calls _jspService for each request; per-request data lives in locals and session
 * attributes, and the only fields are static text blocks and the encoding flag.
 */
final public class __ConfigureFaultHandlerStep extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
    /**
     * Formats the date with a date-time formatter built for the localizer's locale and the given
     * style constant.
     */
    String format_DateTime(java.util.Date date, int dateStyle, oracle.i18n.servlet.Localizer I18NM) {
        oracle.i18n.text.OraDateFormat ora_date_format =
        oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance( dateStyle, I18NM.getLocale());

        return ora_date_format.format(date);
    }

    /**
     * Example: "Can't open {0}" with argument "x" becomes "Can&apos;t open {0}", then "Can&apos;t
     * open x", then "Can't open x". As a side effect, a literal "&apos;" inside an argument is
     * also turned into a plain quote by the final replace.
     */
    public String format(String globalm, Object[] arguments) {
      //You MUST do this we have to tell MessageFormat that single quote that are part
      //of the message are not special -  this is a lovely MessageFormat functionality!
      globalm=globalm.replaceAll("'" , "&apos;");
      String lv_globalm = java.text.MessageFormat.format(globalm, arguments);
      //Now put those single quotes back into the string!
      lv_globalm = lv_globalm.replaceAll("&apos;", "'");

      return lv_globalm;
    }
    /**
     * Escapes the five HTML-special characters in a single pass, so the ampersands of the new
     * entities are never escaped again; null is returned unchanged. Example: a<b & "c" gives
     * a&lt;b &amp; &quot;c&quot;. The page uses it for request parameters and property names and
     * values that are echoed into attributes.
     */
    private static String escapeHtml(String s) {
      if (s == null) {
        return s;
      }
      // The buffer starts at the input length and grows as entities lengthen the text.
      StringBuffer sb = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++) {
        char c = s.charAt(i);
        switch (c) {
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

    /**
     * Looks for a locale-specific copy of a context-relative resource in a subdirectory named
     * after the request locale, trying the full locale string, then language_country, then
     * language alone. It returns the first path the servlet context can open, else the original
     * url. Example: "/styles/ccore_am.css" with locale fr_CA tries "/styles/fr_CA/ccore_am.css"
     * twice (toString and language_country agree when there is no variant), then
     * "/styles/fr/ccore_am.css".
     */
    String rewriteURL(String url, HttpServletRequest request,ServletContext ctxt) {
  		try {
        Locale locale = request.getLocale();
        java.io.File file         = new File(url);
        String   fileName         = file.getName();
        // A url with no directory part has no parent File; the resulting exception is swallowed
        // and the original url is returned.
        String   fileParentDir    = file.getParentFile().getPath();
        // java.io.File may render the path with the platform separator, so backslashes are turned
        // back into the forward slashes getResourceAsStream expects.
        String   localeFileName   = new String(fileParentDir + "/" + locale.toString()+"/"+ fileName).replace('\\','/');
        java.io.InputStream is   = ctxt.getResourceAsStream(localeFileName);
        if ( is != null) {
          return localeFileName;
        }
        localeFileName   = new String(fileParentDir + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/"  + fileName).replace('\\','/');

        is   = ctxt.getResourceAsStream(localeFileName);
        if ( is != null) {
            return localeFileName;
        }
        localeFileName   = new String(fileParentDir + "/" + locale.getLanguage() + "/"  + fileName).replace('\\','/');

        is   = ctxt.getResourceAsStream(localeFileName);
        if ( is != null) {
            return localeFileName;
        }
      } catch (Exception ex ) {
      }
      // Reached when no candidate exists or any step above threw.
      return url;
    }

    //Takes a filename of reference data and returns the language localized filename
    String getMsgCatalogURL(String url, HttpServletRequest request,ServletContext ctxt) {
      // Same probing as rewriteURL, but the locale is added as a suffix to the file name instead
      // of as a directory.
      try {
        Locale locale = request.getLocale();
        java.io.File file = new File(url);
        String fileName   = file.getName();
        String fileParentDir = file.getParentFile().getPath();
        // Root and extension split at the last dot. Example: "/js/messageCatalog.js" with de_DE
        // tries "/js/messageCatalog_de_DE.js", then the same name again, then
        // "/js/messageCatalog_de.js". A name without a dot makes substring throw, and the original
        // url is returned.
        String fileRootName = fileName.substring(0, fileName.lastIndexOf('.'));
        String fileExtName  = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
        String localeFileName   = new String(fileParentDir + "/" + fileRootName + "_" + locale.toString() + "." + fileExtName).replace('\\','/');
        java.io.InputStream is   = ctxt.getResourceAsStream(localeFileName);
        if ( is != null) {
          return localeFileName;
        }
        localeFileName   = new String(fileParentDir + "/" + fileRootName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + fileExtName).replace('\\','/');
        is   = ctxt.getResourceAsStream(localeFileName);
        if ( is != null) {
          return localeFileName;
        }
        localeFileName   = new String(fileParentDir + "/" + fileRootName + "_" + locale.getLanguage() + "." + fileExtName).replace('\\','/');
        is   = ctxt.getResourceAsStream(localeFileName);
        if ( is != null) {
          return localeFileName;
        }
      } catch (Exception ex) {
      }
      return url;
    }

    /**
     * Uses the default "MSG_" prefix for general message keys.
     */
    final String createGlobalizedMessage(String msg_name, oracle.i18n.servlet.Localizer I18NM) {
        return createGlobalizedMessage( msg_name, "MSG_", I18NM);
    }

    final String createGlobalizedMessage(String msg_name, String prefix, oracle.i18n.servlet.Localizer I18NM) {
        try {
            // Key is the prefix plus the name with spaces turned into underscores and upper-cased.
            // Example: prefix "MSG_" and "Log Step" give "MSG_LOG_STEP".
            String msg_key=new StringBuffer().append(prefix).append(msg_name.replace(' ','_').toUpperCase()).toString();
            return I18NM.getMessage(msg_key);
        } catch (Exception e) {
            // If building the key or the lookup throws, the raw name is shown instead of failing
            // the page.
            return msg_name;
        }
    }

    /**
     * Splits a name ending in digits into its text part and its numeric suffix, returning null
     * when the last character is not a digit. Example: "Log2" gives ["Log", "2"], and "Log" gives
     * null. An empty name throws at the first charAt.
     */
    final String[] splitStepName(String step_name) {
        int char_index      = step_name.length() - 1;
        if ( !Character.isDigit(step_name.charAt(char_index))) {
            return null;
        } else {
            while ( Character.isDigit( step_name.charAt(char_index)) && (char_index >= 0)) {
                char_index--;
            }
            String[] name_array = new String[2];
            // char_index ends on the last non-digit character, so index char_index+1 is where the
            // numeric suffix begins.
            name_array[0] = step_name.substring(0, char_index+1);
            name_array[1] = step_name.substring(char_index + 1);
            return name_array;
        }
    }

    /**
     * Localizes a step name while keeping any numeric suffix. Example: "Log2" looks up
     * MSG_STEP_NAME_LOG and appends "2". Any exception, including one from splitStepName, falls
     * back to the raw name.
     */
    final String getGlobalizedStepName(String step_name, oracle.i18n.servlet.Localizer I18NM) {
        try {
            String string_array[]  = splitStepName(step_name);
            if ( string_array != null ) {
                return new StringBuffer().append( createGlobalizedMessage(string_array[0], "MSG_STEP_NAME_", I18NM)).append(string_array[1]).toString();
            } else {
                return createGlobalizedMessage( step_name, "MSG_STEP_NAME_", I18NM);
            }
        } catch (Exception e) {
            return step_name;
        }
    }

    /**
     * The servlet context itself is cast to the stale checker; the page counts as stale if the
     * page source or either included file differs from the recorded build timestamp.
     */
    public boolean _isStale() {
      weblogic.servlet.jsp.StaleChecker checker = (StaleChecker) this.getServletConfig().getServletContext();
      File f=null;
      long lastModWhenBuilt = 0L;

      if (checker.isResourceStale("/policyMgmt/registry/ConfigureFaultHandlerStep.jsp", 1181761691762L, "8.1.3.0", "GMT-08:00")) {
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
     * Same three checks as _isStale, but with a caller-supplied checker so no instance is needed;
     * the two resource lists must be kept identical.
     */
    public static boolean _staticIsStale (weblogic.servlet.jsp.StaleChecker checker) {
      File f=null;
      long lastModWhenBuilt = 0L;

      if (checker.isResourceStale("/policyMgmt/registry/ConfigureFaultHandlerStep.jsp", 1181761691762L, "8.1.3.0", "GMT-08:00")) {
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
 * Writes a pre-encoded byte copy of a static block through the ByteWriter only while every block
 * encoded successfully and the response charset is still UTF-8. Otherwise it prints the String and
 * lets the writer encode it, so output stays correct if the charset was changed.
 */
private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
    throws IOException
{
  if (encodedBytesOk && ! _hasEncodingChanged(rsp))
    ( (ByteWriter) out).write(blockBytes,block);
  else
    out.print(block);
}
/**
 * Any charset other than exactly "UTF-8", including null or a differently cased name, counts as
 * changed and sends _writeText down the print path.
 */
private static boolean _hasEncodingChanged(ServletResponse rsp) {
  if ("UTF-8".equals(rsp.getCharacterEncoding()))
    return false;
  else
    return true;
}
/**
 * Must be declared before the first _getBytes call below, because static initializers run in text
 * order and a later declaration would reset a false value back to true.
 */
private static boolean encodedBytesOk = true;
/**
 * Must match the charset set on the response in _jspService for the byte path to be used.
 */
private static final String originalEncoding = "UTF-8";
/**
 * Static HTML blocks are emitted in numeric order, with each dynamic value printed between two
 * consecutive blocks.
 */
private static final String text0 = "\r\n<html>\r\n<head>\r\n\r\n\r\n\r\n";
/**
 * Returns null and disables the byte path for every block if the charset is unsupported.
 */
private static byte[] _getBytes(String block) {
  try {
    return block.getBytes(originalEncoding);
  } catch(UnsupportedEncodingException u) {
    encodedBytesOk = false;
    return null;
}
}
private static final byte[] text0Bytes = _getBytes(text0);
private static final String text1 = "\r\n";
private static final byte[] text1Bytes = _getBytes(text1);
private static final String text2 = "\r\n";
private static final byte[] text2Bytes = _getBytes(text2);
private static final String text3 = "\r\n";
private static final byte[] text3Bytes = _getBytes(text3);
private static final String text4 = "\r\n";
private static final byte[] text4Bytes = _getBytes(text4);
private static final String text5 = "\r\n";
private static final byte[] text5Bytes = _getBytes(text5);
private static final String text6 = "\r\n";
private static final byte[] text6Bytes = _getBytes(text6);
private static final String text7 = "\r\n";
private static final byte[] text7Bytes = _getBytes(text7);
private static final String text8 = "\r\n";
private static final byte[] text8Bytes = _getBytes(text8);
private static final String text9 = "\r\n";
private static final byte[] text9Bytes = _getBytes(text9);
private static final String text10 = "\r\n";
private static final byte[] text10Bytes = _getBytes(text10);
private static final String text11 = "\r\n";
private static final byte[] text11Bytes = _getBytes(text11);
/**
 * Ends inside the href attribute, so the next print supplies the localized stylesheet URL.
 */
private static final String text12 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
private static final byte[] text12Bytes = _getBytes(text12);
/**
 * Ends inside a script src attribute, filled with the localized message catalog URL.
 */
private static final String text13 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
private static final byte[] text13Bytes = _getBytes(text13);
private static final String text14 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
private static final byte[] text14Bytes = _getBytes(text14);
private static final String text15 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
private static final byte[] text15Bytes = _getBytes(text15);
private static final String text16 = "\r\n\r\n";
private static final byte[] text16Bytes = _getBytes(text16);
private static final String text17 = "\r\n\r\n";
private static final byte[] text17Bytes = _getBytes(text17);
private static final String text18 = "\r\n";
private static final byte[] text18Bytes = _getBytes(text18);
private static final String text19 = "\r\n";
private static final byte[] text19Bytes = _getBytes(text19);
private static final String text20 = "\r\n";
private static final byte[] text20Bytes = _getBytes(text20);
private static final String text21 = "\r\n";
private static final byte[] text21Bytes = _getBytes(text21);
private static final String text22 = "\r\n";
private static final byte[] text22Bytes = _getBytes(text22);
private static final String text23 = "\r\n";
private static final byte[] text23Bytes = _getBytes(text23);
private static final String text24 = "\r\n";
private static final byte[] text24Bytes = _getBytes(text24);
private static final String text25 = "\r\n";
private static final byte[] text25Bytes = _getBytes(text25);
private static final String text26 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n<title>";
private static final byte[] text26Bytes = _getBytes(text26);
private static final String text27 = "</title>\r\n";
private static final byte[] text27Bytes = _getBytes(text27);
private static final String text28 = "\r\n";
private static final byte[] text28Bytes = _getBytes(text28);
private static final String text29 = "\r\n\r\n</head>\r\n\r\n";
private static final byte[] text29Bytes = _getBytes(text29);
/**
 * Ends inside the form action query string; pipeline, stepName and faultCode are printed after
 * this block and after the next two, which supply the "&amp;" separators.
 */
private static final String text30 = "\r\n\r\n<!--Begin Content Border Work-->\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <form action=\"ConfigureFaultHandlerStep.jsp?pipeline=";
private static final byte[] text30Bytes = _getBytes(text30);
private static final String text31 = "&amp;stepName=";
private static final byte[] text31Bytes = _getBytes(text31);
private static final String text32 = "&amp;faultCode=";
private static final byte[] text32Bytes = _getBytes(text32);
private static final String text33 = "\" method=\"POST\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n\t    <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
private static final byte[] text33Bytes = _getBytes(text33);
private static final String text34 = " </td>\r\n              </tr>\r\n            </table>\r\n\t    <!--End Table for Content Headline (Page Title)-->\r\n\t    <!--Begin Table for subtitle-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\"> ";
private static final byte[] text34Bytes = _getBytes(text34);
private static final String text35 = " \"";
private static final byte[] text35Bytes = _getBytes(text35);
private static final String text36 = "\"</td>\r\n              </tr>\r\n            </table>\r\n            <!--Begin table for pipeline step configuration-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\">";
private static final byte[] text36Bytes = _getBytes(text36);
private static final String text37 = "</td>\r\n              </tr>\r\n              <tr>\r\n                <td width=\"40%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td width=\"40%\" class=\"text_small_black\">\r\n                        <span class=\"text_small_333333_bold\">";
private static final byte[] text37Bytes = _getBytes(text37);
private static final String text38 = "</span>\r\n\t\t\t";
private static final byte[] text38Bytes = _getBytes(text38);
private static final String text39 = "\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <br/>\r\n\t\t  <!--Begin Step-->\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <tr>\r\n                      <td align=\"center\">\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\">\r\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <tr>\r\n                                  <td class=\"step_header\" width=\"110\">";
private static final byte[] text39Bytes = _getBytes(text39);
/**
 * Opens a single-quoted JavaScript string in onClick, into which the template reference and agent
 * id are printed.
 */
private static final String text40 = "</td>\r\n                                  <td width=\"15\">\r\n                                    <a href=\"javascript:;\" onClick=\"openBrWindow('../policyserver/StepDescription.jsp?stepName=";
private static final byte[] text40Bytes = _getBytes(text40);
private static final String text41 = "&amp;agentId=";
private static final byte[] text41Bytes = _getBytes(text41);
private static final String text42 = "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                      <img src=\"../../images/img_btn_question.gif\"\r\n                                           alt=\"";
private static final byte[] text42Bytes = _getBytes(text42);
private static final String text43 = "\"\r\n                                           width=\"15\" height=\"15\" border=\"0\"/>\r\n                                    </a>\r\n                                  </td>\r\n\t                          <td class=\"step_header\" align=\"right\">\r\n                                    <a href=\"javascript:;\" onClick=\"openBrWindow('../policyserver/ListAgentProperties.jsp?agentId=";
private static final byte[] text43Bytes = _getBytes(text43);
private static final String text44 = "',MSG_COMPONENTPROPERTIES,'scrollbars=yes,width=450,height=500')\">\r\n\t\t\t\t      ";
private static final byte[] text44Bytes = _getBytes(text44);
private static final String text45 = "\r\n                                    </a>\r\n                                  </td>\r\n                                  <td>&#x00A0;</td>\r\n                                </tr>\r\n                              </table>\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td align=\"center\">\r\n\t\t\t      <!--begin step properties-->\r\n                              <table width=\"97%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                <tr class=\"text_ex_small_333333_bold\">\r\n                                  <td width=\"25%\">";
private static final byte[] text45Bytes = _getBytes(text45);
private static final String text46 = "</td>\r\n                                  <td width=\"15%\">";
private static final byte[] text46Bytes = _getBytes(text46);
private static final String text47 = "</td>\r\n                                  <td width=\"20%\">";
private static final byte[] text47Bytes = _getBytes(text47);
private static final String text48 = "</td>\r\n                                  <td>Value</td>\r\n                                </tr>\r\n\t\t\t\t";
private static final byte[] text48Bytes = _getBytes(text48);
private static final String text49 = "\r\n                                  <tr>\r\n                                    <td class=\"text_ex_small_black\">";
private static final byte[] text49Bytes = _getBytes(text49);
private static final String text50 = "</td>\r\n                                    <td class=\"text_ex_small_black\">";
private static final byte[] text50Bytes = _getBytes(text50);
private static final String text51 = "</td>\r\n                                    <td class=\"text_ex_small_black\">";
private static final byte[] text51Bytes = _getBytes(text51);
private static final String text52 = "</td>\r\n                                    <td class=\"text_ex_small_black\">\r\n\t\t\t\t      ";
private static final byte[] text52Bytes = _getBytes(text52);
/**
 * The property name is appended to the "stepProperty" prefix to form the field name, which the OK
 * branch strips to find the property again.
 */
private static final String text53 = "\r\n\t\t\t\t\t<INPUT type=\"text\" class=\"input_text\" size=\"35\" name=\"stepProperty";
private static final byte[] text53Bytes = _getBytes(text53);
private static final String text54 = "\" value=\"";
private static final byte[] text54Bytes = _getBytes(text54);
private static final String text55 = "\"/>\r\n\t\t\t\t      ";
private static final byte[] text55Bytes = _getBytes(text55);
private static final String text56 = "\r\n\t\t\t\t\t";
private static final byte[] text56Bytes = _getBytes(text56);
private static final String text57 = "\r\n\t\t\t\t      ";
private static final byte[] text57Bytes = _getBytes(text57);
private static final String text58 = "\r\n                                    </td>\r\n                                  </tr>\r\n\t\t\t\t";
private static final byte[] text58Bytes = _getBytes(text58);
/**
 * The hidden jspAction field is empty until a button's onclick sets it, so the posted value
 * depends on which button was pressed.
 */
private static final String text59 = "\r\n                              </table>\r\n\t\t\t      <!--End step properties-->\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n                        <br/>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n\t\t  <!--End Step-->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End table for pipeline step configuration-->\r\n            <!--Begin table for OK and Cancel button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"hidden\" name=\"jspAction\" />\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
private static final byte[] text59Bytes = _getBytes(text59);
private static final String text60 = "\" onclick=\"this.form.jspAction.value=' OK '\"/>\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
private static final byte[] text60Bytes = _getBytes(text60);
private static final String text61 = "\" onclick=\"this.form.jspAction.value='Cancel'\"/>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End table for Next and Cancel button-->\r\n            <br/>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n        </form>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n\r\n";
private static final byte[] text61Bytes = _getBytes(text61);
public void _jspService(HttpServletRequest request, HttpServletResponse response) 
	throws java.io.IOException, ServletException
{
  ServletConfig config = getServletConfig();
  ServletContext application = config.getServletContext();
  javax.servlet.jsp.tagext.Tag __activeTag = null;
  Object page = this;
  // Page context with no error page, session support, an 8192-byte buffer and autoflush.
  javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
  // Both the header and the content type are set to UTF-8, matching originalEncoding so _writeText
  // can use the byte path.
  response.setHeader("Content-Type", "text/html; charset=UTF-8");
  JspWriter out = pageContext.getOut();
  // Remembers the outermost writer so the catch block can pop any nested body writers back to it.
  JspWriter followChainto = out;
  HttpSession session = request.getSession(true);
  try {
    response.setContentType("text/html; charset=UTF-8");
    _writeText(response, out, text0, text0Bytes);
    _writeText(response, out, text1, text1Bytes);
    _writeText(response, out, text2, text2Bytes);
    _writeText(response, out, text3, text3Bytes);
    _writeText(response, out, text4, text4Bytes);
    _writeText(response, out, text5, text5Bytes);
    _writeText(response, out, text6, text6Bytes);
    _writeText(response, out, text7, text7Bytes);
    _writeText(response, out, text8, text8Bytes);
    _writeText(response, out, text9, text9Bytes);
    _writeText(response, out, text10, text10Bytes);
    _writeText(response, out, text11, text11Bytes);
  oracle.i18n.servlet.Localizer I18NM = null;
  // One localizer per request supplies messages, the locale for the collator, and URL encoding for
  // redirects.
  I18NM =   oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
    _writeText(response, out, text12, text12Bytes);
    // rewriteURL returns a context-relative path, so the context path is prepended to form a
    // usable href.
    out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL( "/styles/ccore_am.css", request, application)).toString());
    _writeText(response, out, text13, text13Bytes);
    out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL( "/js/messageCatalog.js", request, application)).toString());
    _writeText(response, out, text14, text14Bytes);
    out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
    _writeText(response, out, text15, text15Bytes);
    _writeText(response, out, text16, text16Bytes);
	// The request encoding has to be set before the first getParameter call further down; once
	// parameters are parsed it no longer affects them.
	request.setCharacterEncoding("UTF-8");
    _writeText(response, out, text17, text17Bytes);
    _writeText(response, out, text18, text18Bytes);
    _writeText(response, out, text19, text19Bytes);
    _writeText(response, out, text20, text20Bytes);
    _writeText(response, out, text21, text21Bytes);
    _writeText(response, out, text22, text22Bytes);
    _writeText(response, out, text23, text23Bytes);
	

//Step 1 grab the SessionUser , if it is not already in the session than create an empty one and inject it
com.taldador.webui.uibeans.SessionUser sessionUser = null;
// The attribute is read again inside the session lock because another request in the same session
// may have stored one between the first check and acquiring the lock; this keeps a single
// SessionUser per session.
sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
if (sessionUser == null) {      
  synchronized (session) {
    sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
    if (sessionUser == null) {        
            // create new one and store it
      sessionUser = new com.taldador.webui.uibeans.SessionUser();    
      session.setAttribute("sessionUser", sessionUser);
    }    
  }
}

    _writeText(response, out, text24, text24Bytes);

//Step 2 create iLOGGER, this is used to log error messages
com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");

/* 
	Step 3 Verify that the user is still logged in
	If the userId is null or empty string the user is not logged in
	A Non-logged in user will not have a token or an access session
*/
String sUser = sessionUser.getUserId();

  // SSO is on only when the configured value equals "true", ignoring case.
  boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
  String authToken = (String)session.getAttribute("token");
  // Timeout is configured in minutes; a non-numeric value throws here and is handled by the catch
  // at the end.
  int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
  if (useSSO) {
  	  // In case user not in owsm_admin Role.
  	  HttpServletRequest reqq = request;
  	  // With SSO on, a request without a principal or without the owsm_admin role is rejected
  	  // before any session handling.
  	  if (reqq.getUserPrincipal() == null || reqq.isUserInRole("owsm_admin") == false) {
  	  	 iLOGGER.log(Level.INFO, "User not in role");
  	 	 throw new ServletException("No user is logged. Bad JSSO Configuration");
  	 }
  }
// No user in the session: under SSO a new token, timeout and access session are built for the
// remote user. Without SSO a missing token raises a session timeout, and a present token lets the
// page continue.
if (sUser == null || sUser.equals("")) {
  	if (useSSO) {
  		authToken = LoginBean.createSSOSession();
  		if(authToken == null) {
  			iLOGGER.log(Level.INFO,"Error in SSO creation");
  			throw new ServletException("Error creating SSO session");
  		}
		iLOGGER.log(Level.INFO,"New user session");
		session.setAttribute("token", authToken);
		// Minutes converted to the seconds the session expects. Example: 30 gives 1800.
		session.setMaxInactiveInterval(60 * timeoutMin);
		// Since new user comes to this server reset sessionUser
		sessionUser.reset();
		AccessSession accessSession =  AccessSessionFactory.getInstance().getSession(authToken);
		sessionUser.setUserId(request.getRemoteUser());
		sessionUser.setAccessSession(accessSession);
	}
	else if (authToken == null) {		
		throw new SessionTimeoutException();
	}
 }
  else if (useSSO) {
  		// Logged-in SSO user whose session has no token yet: a token is created and the timeout
  		// set, just as for a new user.
  		if (authToken == null) {
			authToken = LoginBean.createSSOSession();
			if(authToken == null) {
				iLOGGER.log(Level.INFO,"error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
		session.setAttribute("token", authToken);
		session.setMaxInactiveInterval(60 * timeoutMin);
  		}
  		// SSO user changed: create a new access session for it
		if (!sUser.equals(request.getRemoteUser())) {
			iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
			sessionUser.reset();
			AccessSession accessSession =  AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
	}

    _writeText(response, out, text25, text25Bytes);
    _writeText(response, out, text26, text26Bytes);
    out.print( I18NM.getMessage("MSG_CONFIGURE_STEP") );
    _writeText(response, out, text27, text27Bytes);
PolicySetBean policySetBean = null;
// Same locked create-if-absent pattern as SessionUser, so concurrent requests share one
// PolicySetBean per session.
policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
if (policySetBean == null) {
  synchronized (session) {
    policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
    if (policySetBean == null) {
      policySetBean = new PolicySetBean();
      session.setAttribute("policySetBean", policySetBean);
    }
  }
}
    _writeText(response, out, text28, text28Bytes);
AgentBean agentBean = null;
// Same pattern for the AgentBean, whose id is used below to build templates and links.
agentBean = (AgentBean) session.getAttribute("agentBean");
if (agentBean == null) {
  synchronized (session) {
    agentBean = (AgentBean) session.getAttribute("agentBean");
    if (agentBean == null) {
      agentBean = new AgentBean();
      session.setAttribute("agentBean", agentBean);
    }
  }
}
    _writeText(response, out, text29, text29Bytes);
      // Decides the branch: null or the OK label saves, "Cancel" discards, and any other value
      // renders the form.
      String actionStr = request.getParameter("jspAction");
      String pipeline = null;
      String step = null;
      String fault = null;
      StepBean stepBean = null;
      //Setup a collator... needed so we can compare the localized button label
      oracle.i18n.text.OraCollator oraCollator = oracle.i18n.text.OraCollator.getInstance(I18NM.getLocale());
      //Without an action, or on OK, store the submitted properties and return to the policy
      if (actionStr == null || (oraCollator.compare(actionStr, I18NM.getMessage("BTN_OK")) == 0)) {
        // The three parameters locate the handler: pipeline by name in the current policy, then
        // step by name, then the fault handler for that fault code.
        pipeline = request.getParameter("pipeline");
        step     = request.getParameter("stepName");
        fault    = request.getParameter("faultCode");
        stepBean = (StepBean)(((PipelineBean)policySetBean.getCurrentPolicy().getPipeline(pipeline)).getStep(step)).getFaultHandler(fault);
        for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
          String param = (String)e.nextElement();
          // Only parameters named after the input fields written with text53 are used; the prefix
          // is stripped to get the property name. Example: stepPropertytimeout sets property
          // "timeout". Values are trimmed, and names the handler lacks are ignored.
          int propertyIndex = param.indexOf("stepProperty");
          if (propertyIndex >= 0) {
            String value = request.getParameter(param).trim();
            param = param.substring("stepProperty".length());
            PropertyBean p = stepBean.getProperty(param);
            if (p != null) {
              p.setValue(value);
            }
          }
        }
        // The step's position becomes a page anchor. Example: pipeline "Request", step at index 2,
        // fault "F1" redirect to ConfigurePolicy.jsp?jspAction=review#P_Request_S_2_F_F1. The
        // return stops any further output after the redirect.
        int m = ((PipelineBean)(
            policySetBean.getCurrentPolicy().getPipeline(pipeline))).indexOfStep(step);
                response.sendRedirect(I18NM.encodeURL(new StringBuffer().append("ConfigurePolicy.jsp?jspAction=review#P_").append(pipeline).append("_S_").append(m).append("_F_").append(fault).toString()));
                return;
      } else if(actionStr.equals("Cancel")) {
        // Same redirect target as OK, but no property is changed.
        pipeline = request.getParameter("pipeline");
        step     = request.getParameter("stepName");
        fault    = request.getParameter("faultCode");
        int m = ((PipelineBean)(
            policySetBean.getCurrentPolicy().getPipeline(pipeline))).indexOfStep(step);
                response.sendRedirect(I18NM.encodeURL(new StringBuffer().append("ConfigurePolicy.jsp?jspAction=review#P_").append(pipeline).append("_S_").append(m).append("_F_").append(fault).toString()));
                return;
      }
      // Reached only when jspAction is present and matches neither OK nor "Cancel"; the handler is
      // looked up again for display.
      pipeline = request.getParameter("pipeline");
      step     = request.getParameter("stepName");
      fault    = request.getParameter("faultCode");
      stepBean = (StepBean)(((PipelineBean)policySetBean.getCurrentPolicy().getPipeline(pipeline)).getStep(step)).getFaultHandler(fault);
      // The template is resolved lazily from its reference and the agent id and then cached on the
      // handler. The property loop below needs it to read definitions.
      if (stepBean.getTemplateBean() == null && stepBean.getTemplateRef() != null) {
        StepTemplateBean templateBean = StepTemplateBean.createStepTemplate(
            stepBean.getTemplateRef(), agentBean.getId(), I18NM);
        stepBean.setTemplateBean(templateBean);
      }
    _writeText(response, out, text30, text30Bytes);
    // Request parameters are escaped because they are echoed into the form action attribute and
    // the subtitle.
    out.print( escapeHtml(pipeline) );
    _writeText(response, out, text31, text31Bytes);
    out.print( escapeHtml(step) );
    _writeText(response, out, text32, text32Bytes);
    out.print( escapeHtml(fault) );
    _writeText(response, out, text33, text33Bytes);
    out.print( I18NM.getMessage("MSG_SERVICES") );
    _writeText(response, out, text34, text34Bytes);
    out.print( I18NM.getMessage("MSG_PIPELINE_") );
    _writeText(response, out, text35, text35Bytes);
    out.print( escapeHtml(pipeline) );
    _writeText(response, out, text36, text36Bytes);
    out.print( I18NM.getMessage("MSG_CONFIGURE_PIPELINE_STEP_FAULT_HANDLER") );
    _writeText(response, out, text37, text37Bytes);
    out.print( I18NM.getMessage("MSG_FAULT_HANDLER_NAME_") );
    _writeText(response, out, text38, text38Bytes);
    out.print( stepBean.getName() );
    _writeText(response, out, text39, text39Bytes);
    out.print( stepBean.getName() );
    _writeText(response, out, text40, text40Bytes);
    // Prints an empty string instead of letting a null reference print as "null" inside the
    // JavaScript string.
    out.print( stepBean.getTemplateRef() == null ? "" : stepBean.getTemplateRef() );
    _writeText(response, out, text41, text41Bytes);
    out.print( agentBean.getId() );
    _writeText(response, out, text42, text42Bytes);
    out.print( I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION") );
    _writeText(response, out, text43, text43Bytes);
    out.print( agentBean.getId() );
    _writeText(response, out, text44, text44Bytes);
    out.print( I18NM.getMessage("LABELS_ENVIRONMENTAL_PROPERTIES") );
    _writeText(response, out, text45, text45Bytes);
    out.print( I18NM.getMessage("LABELS_PROPERTY_NAME") );
    _writeText(response, out, text46, text46Bytes);
    out.print( I18NM.getMessage("LABELS_TYPE") );
    _writeText(response, out, text47, text47Bytes);
    out.print( I18NM.getMessage("LABELS_DEFAULT") );
    _writeText(response, out, text48, text48Bytes);
      StepTemplateBean templateBean = stepBean.getTemplateBean();
      PropertyBean[] properties = stepBean.getProperties();
      // Each handler property is paired with the template's definition of the same name, and
      // properties whose definition is hidden get no row at all.
      for (int j = 0; j < properties.length; j++) {
        PropertyBean property = properties[j];
        PropertyDefinitionBean templateProperty = templateBean.getPropertyDefinition(property.getName());
        if (!templateProperty.isHidden()) {
    _writeText(response, out, text49, text49Bytes);
    // Required properties show a bold asterisk after the display name; others get a trailing
    // space.
    out.print( new StringBuffer().append(templateProperty.getDisplayName()).append(templateProperty.isRequired() ? " (<b>*</b>)" : " ").toString() );
    _writeText(response, out, text50, text50Bytes);
    out.print( property.getType() );
    _writeText(response, out, text51, text51Bytes);
    out.print( templateProperty.getValue() );
    _writeText(response, out, text52, text52Bytes);
// Both flags are set true here, so the editable text input is the branch written.
boolean canEdit = true;
boolean canView = true;
      if (canView && canEdit ) {
    _writeText(response, out, text53, text53Bytes);
    out.print( escapeHtml(property.getName()) );
    _writeText(response, out, text54, text54Bytes);
    // The value is escaped so quotes or angle brackets in it stay inside the value attribute.
    out.print( escapeHtml(property.getValue()) );
    _writeText(response, out, text55, text55Bytes);
      } else if(canView && !canEdit) {
    _writeText(response, out, text56, text56Bytes);
    out.print( property.getValue() );
    _writeText(response, out, text57, text57Bytes);
	}
    _writeText(response, out, text58, text58Bytes);
          }
      }
    _writeText(response, out, text59, text59Bytes);
    // Localized button labels; the onclick handlers in the surrounding blocks set jspAction for
    // the posted form.
    out.print(  I18NM.getMessage("BTN_OK") );
    _writeText(response, out, text60, text60Bytes);
    out.print(  I18NM.getMessage("BTN_CANCEL") );
    _writeText(response, out, text61, text61Bytes);
  } catch( Throwable ee )
  {
     // Any throwable, including the session timeout and login errors above, lands here; nested
     // body writers are popped back to the page writer before the page context handles the
     // exception.
     while ((out != null) && (out != followChainto))
     {
       out = pageContext.popBody();
     }
    ( (weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(ee);
  }
}
}
