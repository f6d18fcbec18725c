/*
 * Renders an HTML page for replacing one pipeline of the current policy with a pipeline built from
 * a chosen template, and handles that form's Replace and Cancel posts. _jspService first writes
 * the page head, using rewriteURL and getMsgCatalogURL to pick locale-specific stylesheet and
 * script paths. It then checks login state through the session's SessionUser and "token"
 * attributes, and fetches or creates the session-scoped PolicySetBean and AgentBean. A show
 * request draws the existing pipeline beside a preview built from a template. Replace swaps the
 * pipeline in the policy and redirects, and Cancel only redirects. Fixed HTML is kept as string
 * constants paired with UTF-8 byte copies, and writeText picks between them according to the
 * response encoding.
 */
package com.taldador.coresv._policyMgmt._registry;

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
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PipelineTemplateBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.policy.StepBean;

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

/*./policyMgmt/registry/ReplacePipeline.jsp*/

public final class __ReplacePipeline
extends JspBase
implements StaleIndicator {


    /**
     * Builds a new formatter on each call from the Localizer's locale and the given style, so no
     * formatter object is shared between requests.
     */
    String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
        //
        // set up the date-time format
        //
        OraDateFormat dateFormat =
            OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
        //
        // format the date-time
        //

        return dateFormat.format(date);
    }

    /**
     * Replacement method for MessageFormat.format.
     */
    public String format
        (String globalizedMsg, Object [] arguments) {
        // backup all single quotes in the messages that don't need to be escaped.
        globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
       // escape all singles quotes because apostrophe causes a problem
       String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
       // reset the single quotes in the message
        globalizedCompoundMessage =globalizedCompoundMessage.replaceAll("&apos;","'");
        // MessageFormat reads a single quote as the start of quoted literal text, so an apostrophe
        // in a catalog text such as "Can't replace {0}" would stop {0} from being filled. Swapping
        // quotes for &apos; before formatting and back afterwards keeps placeholders live. As a
        // side effect, any literal &apos; in the message or in an argument value also comes back
        // as a plain quote.
        return  globalizedCompoundMessage;
    }

    /**
     * Null passes through as null. Used on the "pipeline" request parameter before it becomes part
     * of a redirect target, so that target cannot carry CR or LF characters into the Location
     * header.
     */
    private static String stripLineBreaks(String value) {
        return (value == null) ? null : value.replaceAll("[\\r\\n]", "");
    }

    /**
     * Looks for a locale-specific copy of url in a subdirectory named after the request locale. It
     * tries the full locale string, then language_country, then the language alone, and returns
     * the first path the ServletContext can open. If none exists, or anything throws, url comes
     * back unchanged. For example, "/styles/ccore_am.css" with locale fr_CA tries
     * "/styles/fr_CA/ccore_am.css" twice, then "/styles/fr/ccore_am.css", then falls back to the
     * original.
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {

        try {
            Locale locale = request.getLocale();

            File file = new File(url);
            String name = file.getName();
            // A url with no directory part has no parent, so getParentFile returns null and the
            // resulting NullPointerException lands in the catch, which returns url as given.
            String path = file.getParentFile().getPath();
            // File.getPath uses the platform separator, so backslashes are turned into forward
            // slashes to give a resource path the ServletContext accepts on any host. The full
            // locale string only differs from the language_country form below when the locale has
            // a variant or no country.
            String fullLocalePath = (new String(new StringBuffer().append(path).append("/").append(locale.toString()).append("/").append(name).toString())).replace('\\','/');
            if (ctxt.getResourceAsStream(fullLocalePath) != null)
                return fullLocalePath;

            String languageCountryPath = (new String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(name).toString())).replace('\\','/');
            if (ctxt.getResourceAsStream(languageCountryPath) != null)
                return languageCountryPath;

            String languagePath = (new String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("/").append(name).toString())).replace('\\','/');
            if (ctxt.getResourceAsStream(languagePath) != null)
                return languagePath;
            else
                return url;

        } catch(Exception ex) {
           /***
            * Any exception is takes as an unexpected response,
            * we need to return the value passed in as argument.
            */
            return url;
        }
    }

    /**
     * Works like rewriteURL, but puts the locale into the file name as a suffix instead of a
     * directory. For example, "/js/messageCatalog.js" with locale de_DE tries
     * "/js/messageCatalog_de_DE.js" twice, then "/js/messageCatalog_de.js". If none opens, url
     * comes back unchanged.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
        try {
            Locale locale = request.getLocale();

            File file = new File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();

            // Splits at the last dot, so "a.b.js" gives name "a.b" and extension "js". A name with
            // no dot makes lastIndexOf return -1, and substring(0, -1) throws; the catch then
            // returns url.
            String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
            String extension = name.substring(name.lastIndexOf('.') + 1, name.length());

            String fullLocalePath = (new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).append("_").append(locale.toString()).append(".").append(extension).toString())).replace('\\','/');
            if (ctxt.getResourceAsStream(fullLocalePath) != null)
                return fullLocalePath;

            String languageCountryPath = (new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(extension).toString())).replace('\\','/');
            if (ctxt.getResourceAsStream(languageCountryPath) != null)
                return languageCountryPath;

            String languagePath = (new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).append("_").append(locale.getLanguage()).append(".").append(extension).toString())).replace('\\','/');
            if (ctxt.getResourceAsStream(languagePath) != null)
                return languagePath;
            else
                return url;

        } catch(Exception ex) {
           /***
            * Any exception is takes as an unexpected response,
            * we need to return the value passed in as argument.
            */
            return url;
        }
    }

    /**
  * This method returns the globalized string matching the input message.
  * @param   message to be globalized.
  * @return  the globalized string, or the message itself if the lookup fails
  *
  */
  final String createGlobalizedMessage(String message, Localizer localizer) {

    // Uses the "MSG_" key prefix used by plain messages; getGlobalizedStepName calls the
    // three-argument form with a step-specific prefix instead.
    String globalizedMessage = createGlobalizedMessage(message,"MSG_", localizer);
    return globalizedMessage;

  }

  /**
  * This method returns the globalized string matching the input message.
  * @param   message to be globalized.
  * @return  the globalized string, or the message itself if the lookup fails
  *
  */
  final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {

    try{
      // Only spaces are replaced, and upper-casing uses the default locale. For example, "Save
      // Policy" with prefix "MSG_" becomes the key "MSG_SAVE_POLICY". A null message throws here
      // and also falls back through the catch.
      String globalizedString = prefix + message.replace(' ', '_').toUpperCase();
      return localizer.getMessage(globalizedString) ;
    } catch(Exception ex) {
       /***
        * Any exception is takes as an unexpected response,
        * we need to return the value passed in as argument.
        */
       return message;
    }
  }

  /**
  * This method returns stepName and step number
  * split into two.
  * @param   stepName
  * @return  String [] having two elements, stepName and step number,
  *          or null if the name does not end in a digit
  *
  */
  final String [] splitStepName(String stepName) {
    // The last character decides whether there is a number to split. An empty name makes
    // charAt(-1) throw StringIndexOutOfBoundsException and a null name throws
    // NullPointerException; neither is caught here.
    int index = stepName.length() -1;
    if(!Character.isDigit(stepName.charAt(index)))
      return null;

    // Walks left over the trailing digits and stops at the last non-digit, or at -1 when the whole
    // name is digits.
    while(index >=0 && Character.isDigit(stepName.charAt(index))) {
      index--;
    }
    // For example, "Log12" leaves index at 2 and gives {"Log", "12"}. An all-digit "42" gives {"",
    // "42"}.
    String [] step = new String[2];
    step[0] = stepName.substring(0, index + 1);
    step[1] = stepName.substring(index + 1);
    return step;
  }

  /**
  * This method returns the globalized string matching the input message.
  * If the stepName has an appended step number , its is appended to globalized string
  * @param   message to be globalized.
  * @return  the globalized step name, or the message itself if the lookup fails
  *
  */
  final String getGlobalizedStepName(String message, Localizer localizer) {

    try{
      // For a name ending in digits, only the text part is looked up and the number is appended
      // again. For example, "Log12" uses the key "MSG_STEP_NAME_LOG" and adds "12" to the
      // translated text. An empty or null name throws in splitStepName and is caught below, so the
      // original message is returned.
      String [] step = splitStepName(message);

      if(step!=null)
       return createGlobalizedMessage(step[0],"MSG_STEP_NAME_", localizer)+ step[1];
      else
        return createGlobalizedMessage(message,"MSG_STEP_NAME_", localizer);

    } catch(Exception ex) {
       /***
        * Any exception is takes as an unexpected response,
        * we need to return the value passed in as argument.
        */
       return message;
    }
  }

    /**
     * Auto-generated method to determine if the jsp is stale
     */
    public boolean _isStale() {
        // Relies on the servlet context also implementing StaleChecker; the cast throws
        // ClassCastException if it does not.
        StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
        File f=null;
        long lastModWhenBuilt=0L;

        // The page and both included files are checked in turn against their recorded modification
        // times. The first one reported stale returns true; false means all three are current.
        if (sci.isResourceStale("/policyMgmt/registry/ReplacePipeline.jsp", 1181761691903L,"8.1.3.0","GMT-08:00"))
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L,"8.1.3.0","GMT-08:00"))
            return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L,"8.1.3.0","GMT-08:00"))
            return true;

        return false;
    }

    /**
     * Auto-generated method to determine if the jsp is stale
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        // Initialise for safety
        File f=null;
        long lastModWhenBuilt=0L;

        // Runs the same three checks as _isStale, but against a checker the caller supplies, so it
        // can be used without a servlet instance or its config.
        if (sci.isResourceStale("/policyMgmt/registry/ReplacePipeline.jsp", 1181761691903L,"8.1.3.0","GMT-08:00"))
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L,"8.1.3.0","GMT-08:00"))
            return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L,"8.1.3.0","GMT-08:00"))
            return true;

        return false;
    }




    /**
     * The pre-encoded bytes are only valid if every block was encoded at class load and the
     * response still uses the encoding they were built in. In any other case the string is printed
     * and the writer encodes it with the response's current charset. The byte path casts out to
     * ByteWriter, so it needs the container's writer of that type.
     */
    private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException
    {
        if (encodedBytesOk && !hasEncodingChanged(rsp)) {
            ((ByteWriter)out).write(blockBytes, block);
        } else {
            out.print(block);
        }
    }

    private static boolean hasEncodingChanged(ServletResponse rsp) {
        // The comparison is exact and case-sensitive: a reported "utf-8", or a null encoding,
        // counts as changed and sends writeText down the print path.
        if (originalEncoding.equals(rsp.getCharacterEncoding())) return false;
        return true;
    }

    // Cleared when the pre-encoded byte blocks cannot be built
    private static boolean encodedBytesOk = true;
    /**
     * The encoding for every textBlock byte copy. It must match the charset that _jspService sets
     * on the response, or writeText stops using the byte copies.
     */
    private static final String originalEncoding = "UTF-8";

    /**
     * Called from the static initializers of the textBlock fields below, which run in declaration
     * order. Because encodedBytesOk is declared and set to true above them, a failure here leaves
     * it false for good. Declaring that flag after the blocks would set it back to true once they
     * had run.
     */
    private static byte[] getBytes(String block) {
        try {
            return block.getBytes(originalEncoding);
        } catch (UnsupportedEncodingException u) {
            encodedBytesOk = false;
            return null;
        }
    }


    /**
     * Fixed page fragments in output order. The number in each name matches the order of the
     * writeText calls in _jspService, and many of them hold only line breaks left between
     * server-side sections.
     */
    private static final String textBlock0 = "\r\n\r\n<html>\r\n<head>\r\n\r\n";
    private static final byte[] textBlock0Bytes = getBytes(textBlock0);
    private static final String textBlock1 = "\r\n";
    private static final byte[] textBlock1Bytes = getBytes(textBlock1);
    private static final String textBlock2 = "\r\n";
    private static final byte[] textBlock2Bytes = getBytes(textBlock2);
    private static final String textBlock3 = "\r\n";
    private static final byte[] textBlock3Bytes = getBytes(textBlock3);
    private static final String textBlock4 = "\r\n";
    private static final byte[] textBlock4Bytes = getBytes(textBlock4);
    private static final String textBlock5 = "\r\n";
    private static final byte[] textBlock5Bytes = getBytes(textBlock5);
    private static final String textBlock6 = "\r\n";
    private static final byte[] textBlock6Bytes = getBytes(textBlock6);
    private static final String textBlock7 = "\r\n";
    private static final byte[] textBlock7Bytes = getBytes(textBlock7);
    private static final String textBlock8 = "\r\n";
    private static final byte[] textBlock8Bytes = getBytes(textBlock8);
    private static final String textBlock9 = "\r\n";
    private static final byte[] textBlock9Bytes = getBytes(textBlock9);
    private static final String textBlock10 = "\r\n";
    private static final byte[] textBlock10Bytes = getBytes(textBlock10);
    private static final String textBlock11 = "\r\n";
    private static final byte[] textBlock11Bytes = getBytes(textBlock11);
    private static final String textBlock12 = "\r\n";
    private static final byte[] textBlock12Bytes = getBytes(textBlock12);
    private static final String textBlock13 = "\r\n";
    private static final byte[] textBlock13Bytes = getBytes(textBlock13);
    /**
     * Ends inside an open href attribute; _jspService prints the locale-resolved stylesheet path
     * next, and the following block closes the quote.
     */
    private static final String textBlock14 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] textBlock14Bytes = getBytes(textBlock14);
    /**
     * Closes the stylesheet link and opens a script src that is filled with the locale-resolved
     * message catalog path.
     */
    private static final String textBlock15 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] textBlock15Bytes = getBytes(textBlock15);
    /**
     * Closes the catalog script and opens another src, which is filled with the context path plus
     * the fixed I18NFunctions script path.
     */
    private static final String textBlock16 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] textBlock16Bytes = getBytes(textBlock16);
    private static final String textBlock17 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] textBlock17Bytes = getBytes(textBlock17);
    private static final String textBlock18 = "\r\n\r\n";
    private static final byte[] textBlock18Bytes = getBytes(textBlock18);
    private static final String textBlock19 = "\r\n\r\n";
    private static final byte[] textBlock19Bytes = getBytes(textBlock19);
    private static final String textBlock20 = "\r\n";
    private static final byte[] textBlock20Bytes = getBytes(textBlock20);
    private static final String textBlock21 = "\r\n";
    private static final byte[] textBlock21Bytes = getBytes(textBlock21);
    private static final String textBlock22 = "\r\n";
    private static final byte[] textBlock22Bytes = getBytes(textBlock22);
    private static final String textBlock23 = "\r\n";
    private static final byte[] textBlock23Bytes = getBytes(textBlock23);
    private static final String textBlock24 = "\r\n";
    private static final byte[] textBlock24Bytes = getBytes(textBlock24);
    private static final String textBlock25 = "\r\n";
    private static final byte[] textBlock25Bytes = getBytes(textBlock25);
    private static final String textBlock26 = "\r\n";
    private static final byte[] textBlock26Bytes = getBytes(textBlock26);
    private static final String textBlock27 = "\r\n";
    private static final byte[] textBlock27Bytes = getBytes(textBlock27);
    private static final String textBlock28 = "\r\n<title>";
    private static final byte[] textBlock28Bytes = getBytes(textBlock28);
    private static final String textBlock29 = "</title>\r\n\r\n";
    private static final byte[] textBlock29Bytes = getBytes(textBlock29);
    private static final String textBlock30 = "\r\n";
    private static final byte[] textBlock30Bytes = getBytes(textBlock30);
    private static final String textBlock31 = "\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n</head>\r\n\r\n\r\n";
    private static final byte[] textBlock31Bytes = getBytes(textBlock31);
    /**
     * In the rendered form, form.elements[0] is the template select, [1] is the hidden jspAction
     * field and [2] is the Replace button. Disabled controls are not submitted, so the automatic
     * submit sends no jspAction. The request then takes the show path with the newly chosen
     * templateId and redraws the preview.
     */
    private static final String textBlock32 = "\r\n\r\n<SCRIPT language='JavaScript'>\r\nfunction templateSelected(form) {\r\n   form.elements[1].disabled = true\r\n   form.elements[2].disabled = true\r\n   form.submit();\r\n}\r\n</SCRIPT>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n\t    <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] textBlock32Bytes = getBytes(textBlock32);
    /**
     * Opens an onClick handler whose help page URL is prefixed with the context path printed right
     * after this block.
     */
    private static final String textBlock33 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
    private static final byte[] textBlock33Bytes = getBytes(textBlock33);
    private static final String textBlock34 = "/help/PMHelp.jsp?cid=ServicePolicy','Help','scrollbars=yes,width=400,height=500')\">\r\n                    <img src=\"";
    private static final byte[] textBlock34Bytes = getBytes(textBlock34);
    private static final String textBlock35 = "/images/img_btn_help.gif\" width=\"64\" height=\"25\" border=\"0\"/>\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n\t    <!--End Table for Content Headline (Page Title)-->\r\n\t    <!--Begin Table for subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
    private static final byte[] textBlock35Bytes = getBytes(textBlock35);
    private static final String textBlock36 = " \"";
    private static final byte[] textBlock36Bytes = getBytes(textBlock36);
    private static final String textBlock37 = "\"</td>\r\n              </tr>\r\n            </table>\r\n\t    <!--End Table for subtitle-->\r\n\t   <!--Begin pipelin replace --->\r\n\t   <!--Begin Table for subtitle-->\r\n           <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <tr>\r\n               <td class=\"text_small_333333_bold\">";
    private static final byte[] textBlock37Bytes = getBytes(textBlock37);
    /**
     * The pipeline type printed after this block goes into the form's action query string. As a
     * result, the "pipeline" parameter is still present when the form is posted for show, Replace
     * or Cancel.
     */
    private static final String textBlock38 = "</td>\r\n             </tr>\r\n           </table>\r\n\t   <!--End Table for subtitle-->\r\n           <table width=\"700\" border=\"0\">\r\n           <form action=\"ReplacePipeline.jsp?pipeline=";
    private static final byte[] textBlock38Bytes = getBytes(textBlock38);
    private static final String textBlock39 = "\" method=\"POST\">\r\n\t   <tr valign=\"top\">\r\n\t   ";
    private static final byte[] textBlock39Bytes = getBytes(textBlock39);
    private static final String textBlock40 = "\r\n            <td width=\"50%\" valign=\"center\"><img src=\"../../images/img_sidearrow.gif\" width=\"40\" height=\"25\"/></td>\r\n\t    ";
    private static final byte[] textBlock40Bytes = getBytes(textBlock40);
    private static final String textBlock41 = "\r\n\t    <td>\r\n            <!--Begin table for pipeline-->\r\n            <table width=\"300\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n\t        ";
    private static final byte[] textBlock41Bytes = getBytes(textBlock41);
    private static final String textBlock42 = "\r\n                <td class=\"table_header\">";
    private static final byte[] textBlock42Bytes = getBytes(textBlock42);
    private static final String textBlock43 = " \"";
    private static final byte[] textBlock43Bytes = getBytes(textBlock43);
    private static final String textBlock44 = "\"</td>\r\n\t\t";
    private static final byte[] textBlock44Bytes = getBytes(textBlock44);
    private static final String textBlock45 = "\r\n                <td class=\"table_header\"><nobr>";
    private static final byte[] textBlock45Bytes = getBytes(textBlock45);
    /**
     * Starts the template select that carries templateId. Changing it calls templateSelected,
     * which resubmits the form.
     */
    private static final String textBlock46 = "\r\n                  <select class=\"input_text\" name=\"templateId\" size=\"1\" onChange=\"templateSelected(this.form)\">\r\n\t\t  ";
    private static final byte[] textBlock46Bytes = getBytes(textBlock46);
    private static final String textBlock47 = "\r\n                    <option value=\"";
    private static final byte[] textBlock47Bytes = getBytes(textBlock47);
    /**
     * Variant of the option markup with the selected attribute, used for the template currently
     * being previewed.
     */
    private static final String textBlock48 = "\" selected>\r\n\t\t    ";
    private static final byte[] textBlock48Bytes = getBytes(textBlock48);
    private static final String textBlock49 = "\r\n                    </option>\r\n\t\t  ";
    private static final byte[] textBlock49Bytes = getBytes(textBlock49);
    private static final String textBlock50 = "\r\n                    <option value=\"";
    private static final byte[] textBlock50Bytes = getBytes(textBlock50);
    private static final String textBlock51 = "\">\r\n\t\t    ";
    private static final byte[] textBlock51Bytes = getBytes(textBlock51);
    private static final String textBlock52 = "\r\n                    </option>\r\n\t\t  ";
    private static final byte[] textBlock52Bytes = getBytes(textBlock52);
    private static final String textBlock53 = "\r\n                  </select>\r\n\t\t  </nobr>\r\n\t\t</td>\r\n\t\t";
    private static final byte[] textBlock53Bytes = getBytes(textBlock53);
    private static final String textBlock54 = "\r\n              </tr>\r\n              <tr>\r\n                <td width=\"40%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">";
    private static final byte[] textBlock54Bytes = getBytes(textBlock54);
    private static final String textBlock55 = "</span></td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--Begin table for pipeline steps-->\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <tr>\r\n                      <td align=\"center\">\r\n                        <!--Begin table for start pipeline-->\r\n                        <table width=\"240\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\">\r\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <tr>\r\n                                  <td class=\"step_header\">";
    private static final byte[] textBlock55Bytes = getBytes(textBlock55);
    private static final String textBlock56 = "</td>\r\n                                </tr>\r\n                              </table>\r\n                            </td></tr>\r\n                        </table>\r\n                        <!--End table for start pipeline-->\r\n                        <!--Arrow between steps-->\r\n                        <table width=\"240\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                          <tr>\r\n                            <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            <td>&#x00A0;</td>\r\n                          </tr>\r\n                        </table>\r\n                        <!--Start for each step -->\r\n\t\t\t";
    private static final byte[] textBlock56Bytes = getBytes(textBlock56);
    private static final String textBlock57 = "\r\n                          <table width=\"240\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <td class=\"step_header\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <td class=\"step_header\" width=\"100\">\r\n\t\t\t\t      ";
    private static final byte[] textBlock57Bytes = getBytes(textBlock57);
    /**
     * The step's template reference becomes the stepName query value and the agent id follows, so
     * the description popup is chosen by template reference, not by display name.
     */
    private static final String textBlock58 = "\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('../policyserver/StepDescription.jsp?stepName=";
    private static final byte[] textBlock58Bytes = getBytes(textBlock58);
    private static final String textBlock59 = "&amp;agentId=";
    private static final byte[] textBlock59Bytes = getBytes(textBlock59);
    private static final String textBlock60 = "','PipelineStepDescription','scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"";
    private static final byte[] textBlock60Bytes = getBytes(textBlock60);
    private static final String textBlock61 = "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n\t\t\t\t    \r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"240\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n\t\t\t";
    private static final byte[] textBlock61Bytes = getBytes(textBlock61);
    private static final String textBlock62 = "\r\n                        <!--end of for each step -->\r\n                        <table width=\"240\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\" align=\"left\">";
    private static final byte[] textBlock62Bytes = getBytes(textBlock62);
    private static final String textBlock63 = "</td>\r\n                          </tr>\r\n                        </table>\r\n                        <br/>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--End table for pipeline steps-->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n           <!--End table for pipeline-->\r\n\t   </td>\r\n\t   ";
    private static final byte[] textBlock63Bytes = getBytes(textBlock63);
    /**
     * The hidden jspAction field is empty until one of the submit buttons sets it to 'Replace' or
     * 'Cancel' in its onClick; _jspService reads that value to choose its branch.
     */
    private static final String textBlock64 = "\r\n\t   </tr>\r\n\t   </table>\r\n\t   <br/>\r\n            <!--Begin table for Replace Pipeline and Cancel button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"jspAction\"/>\r\n                    <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
    private static final byte[] textBlock64Bytes = getBytes(textBlock64);
    private static final String textBlock65 = "\" onClick=\"this.form.jspAction.value='Replace'\"/>\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"submit\" class=\"input_button\" name=\"button\" value=\"";
    private static final byte[] textBlock65Bytes = getBytes(textBlock65);
    private static final String textBlock66 = "\" onClick=\"this.form.jspAction.value='Cancel'\"/>\r\n                </td>\r\n              </tr>\r\n\t    </form>\r\n            </table>\r\n            <!--End table for Save Pipeline and Cancel button-->\r\n            <br/>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n";
    private static final byte[] textBlock66Bytes = getBytes(textBlock66);

    public void _jspService(HttpServletRequest request,
                           HttpServletResponse response)
        throws java.io.IOException, ServletException
    {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        // Initialze local declared tags
        Tag activeTag = null;

        // Initialize global request variables
        Object page = this;
        // The arguments ask for no error page URL, a session, an 8192-byte buffer and automatic
        // flushing. That buffer is what lets the Replace and Cancel branches still redirect after
        // the page head has been written.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192,true);

        // Sets the UTF-8 charset before any output. writeText compares the response encoding with
        // originalEncoding, so that the byte copies are only used when they match.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");

        JspWriter out = pageContext.getOut();
        JspWriter originalOut = out;
        // getSession(true) creates a session when none exists, so the attribute lookups below
        // always run against a session object.
        HttpSession session = request.getSession(true);

        try {
            // Sets the UTF-8 charset again through the content type. If this ever named another
            // charset, every writeText call would fall back to printing strings.
            response.setContentType("text/html;  charset=UTF-8");
             writeText(response, out, textBlock0, textBlock0Bytes);
             writeText(response, out, textBlock1, textBlock1Bytes);
             writeText(response, out, textBlock2, textBlock2Bytes);
             writeText(response, out, textBlock3, textBlock3Bytes);
             writeText(response, out, textBlock4, textBlock4Bytes);
             writeText(response, out, textBlock5, textBlock5Bytes);
             writeText(response, out, textBlock6, textBlock6Bytes);
             writeText(response, out, textBlock7, textBlock7Bytes);
             writeText(response, out, textBlock8, textBlock8Bytes);
             writeText(response, out, textBlock9, textBlock9Bytes);
 writeText(response, out, textBlock10, textBlock10Bytes);
 writeText(response, out, textBlock11, textBlock11Bytes);
 writeText(response, out, textBlock12, textBlock12Bytes);
 writeText(response, out, textBlock13, textBlock13Bytes);
 // A per-request Localizer that serves every I18NM.getMessage lookup on the page and the locale
 // used for message keys.
 Localizer I18NM = ServletHelper.getLocalizerInstance(request);
 writeText(response, out, textBlock14, textBlock14Bytes);
 // rewriteURL returns a context-relative path, so the context path is prepended to give the
 // browser a full URL.
 out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request,application)).toString()));
 writeText(response, out, textBlock15, textBlock15Bytes);
 // Same pattern for the message catalog script, which getMsgCatalogURL resolves by file-name
 // suffix instead of by directory.
 out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request,application)).toString()));
 writeText(response, out, textBlock16, textBlock16Bytes);
 out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
 writeText(response, out, textBlock17, textBlock17Bytes);
 writeText(response, out, textBlock18, textBlock18Bytes);
 // The servlet API only applies a request encoding set before parameters are first read. This call
 // must therefore stay above the first request.getParameter call for posted non-ASCII values to
 // decode as UTF-8.
 request.setCharacterEncoding("UTF-8");
 writeText(response, out, textBlock19, textBlock19Bytes);
 writeText(response, out, textBlock20, textBlock20Bytes);
 writeText(response, out, textBlock21, textBlock21Bytes);
 writeText(response, out, textBlock22, textBlock22Bytes);
 writeText(response, out, textBlock23, textBlock23Bytes);
 writeText(response, out, textBlock24, textBlock24Bytes);
 writeText(response, out, textBlock25, textBlock25Bytes);
 SessionUser sessionUser = null;
  // Get-or-create pattern: check without a lock, then check again inside synchronized(session)
  // before creating. Two concurrent requests in the same session thus keep one shared SessionUser
  // instead of each storing its own.
  sessionUser = (SessionUser) session.getAttribute("sessionUser");
 if (sessionUser == null) {
  synchronized(session) {
    sessionUser = (SessionUser) session.getAttribute("sessionUser");
   if (sessionUser == null) {
    sessionUser = new SessionUser();
    session.setAttribute("sessionUser", sessionUser);
  }
}
}
 writeText(response, out, textBlock26, textBlock26Bytes);
//check for null session

ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

// A null or empty user id is treated below as "nobody logged in yet" and sends the request down
// the else branch.
String sUser = sessionUser.getUserId();

//Initialize local variables
boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");


// The session "token" attribute is set by the single sign-on branches below. In the non-SSO case,
// a missing token counts as an expired session.
String authToken = (String)session.getAttribute("token");

// The configured timeout is in minutes and is multiplied by 60 where it is applied; for example,
// 30 becomes an inactivity limit of 1800 seconds. A missing or non-numeric value makes parseInt
// throw NumberFormatException, which reaches the page exception handler at the end.
int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

// With SSO on, the container must already have authenticated the request and put it in the
// owsm_admin role. Otherwise the page stops with a ServletException before any policy data is
// touched.
if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
    iLOGGER.log(Level.INFO, "User not in role");
    throw new ServletException("No user is logged. Bad JSSO Configuration");
}



// Two cases follow. With a user already in the session, SSO may still need a token or a user
// switch. With no user, SSO creates one and non-SSO requires an existing token.
if (sUser != null && !sUser.equals("")) {
    if (useSSO) {
        // A token is created only once per HTTP session and reused by later requests. The session
        // timeout is set at the same moment, and a null token from createSSOSession is treated as
        // a hard failure.
        if (authToken == null) {
            authToken = LoginBean.createSSOSession();
            if (authToken == null) {
                iLOGGER.log(Level.INFO, "error creating sso session");
                throw new ServletException("Error creating SSO session");
            }
            session.setAttribute("token", authToken);
            session.setMaxInactiveInterval(60 * timeoutMin);
        }
        // the SSO user replaces a different session user
        if (!sUser.equals(request.getRemoteUser())) {
            // The session user is cleared and rebound to the container's remote user and a fresh
            // AccessSession for the token, so later bean calls act as the user the container
            // authenticated.
            iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
            sessionUser.reset();
            AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
        }
    }
} else {
    // First request with SSO on: a token is created, stored in the session with the configured
    // timeout, and the new SessionUser is bound to the remote user.
    if (useSSO) {
        authToken   = LoginBean.createSSOSession();
        if (authToken == null) {
            iLOGGER.log(Level.INFO, "Error in SSO creation");
            throw new ServletException("Error creating SSO session");
        }
        iLOGGER.log(Level.INFO, "New user session");
        session.setAttribute("token", authToken);
        session.setMaxInactiveInterval(60 * timeoutMin);
        //create session attr by creating a new ccore session
        sessionUser.reset();
        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId(request.getRemoteUser());
        sessionUser.setAccessSession(accessSession);
    } else {
        // Without SSO, a session with neither a user nor a token is reported as timed out through
        // SessionTimeoutException. A token with no user lets the page continue.
        if (authToken == null)
            throw new SessionTimeoutException();
    }
}
 writeText(response, out, textBlock27, textBlock27Bytes);
 writeText(response, out, textBlock28, textBlock28Bytes);
 // Fills the page title, opened by the previous block, with the localized MSG_GATEWAYS text.
 out.print(String.valueOf(I18NM.getMessage("MSG_GATEWAYS")));
 writeText(response, out, textBlock29, textBlock29Bytes);

 PolicySetBean policySetBean = null;
  // Same get-or-create under the session lock as for SessionUser. The bean's current policy is the
  // one whose pipeline this page shows and replaces.
  policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
 if (policySetBean == null) {
  synchronized(session) {
    policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
   if (policySetBean == null) {
    policySetBean = new PolicySetBean();
    session.setAttribute("policySetBean", policySetBean);
  }
}
}
 writeText(response, out, textBlock30, textBlock30Bytes);
 AgentBean agentBean = null;
  // The AgentBean's type, version and container type filter the template list, and its id goes
  // into each step's description link.
  agentBean = (AgentBean) session.getAttribute("agentBean");
 if (agentBean == null) {
  synchronized(session) {
    agentBean = (AgentBean) session.getAttribute("agentBean");
   if (agentBean == null) {
    agentBean = new AgentBean();
    session.setAttribute("agentBean", agentBean);
  }
}
}
 writeText(response, out, textBlock31, textBlock31Bytes);
 // A missing action or "show" renders the page, "Replace" applies the chosen template and
 // redirects, and "Cancel" only redirects.
 String action = request.getParameter("jspAction");
    // Slot 0 holds the policy's current pipeline and slot 1 a preview built from a template. The
    // rendering loop reads both in that order.
    PipelineBean [] pipelines =  new PipelineBean[2];
    PipelineTemplateBean [] templates = null;
    String templateId = null;
    if (action == null || action.equals("show"))
    {
      String pipelineType = request.getParameter("pipeline");
      // The "pipeline" parameter is a pipeline type name, and the current policy's pipeline is
      // looked up by it.
      pipelines[0] = (PipelineBean)policySetBean.getCurrentPolicy().getPipeline(pipelineType);
      //
      // Get pipeline template list and set default
      //
      templates = PipelineTemplateBean.getTemplateList(pipelines[0].getType(),
                                                       agentBean.getType(),
                                                       agentBean.getVersion(),
                                                       agentBean.getContainerType(),
                                                       I18NM);
      // On a first visit there is no templateId, so the first template in the list is previewed.
      // After templateSelected resubmits, the posted choice is used instead.
      templateId = request.getParameter("templateId");
      // With an empty template list and no posted choice, templateId stays null, slot 1 stays null
      // and only the existing pipeline is drawn.
      if (templateId == null && templates.length > 0) {
        templateId = templates[0].getTemplateId();
      }
      //
      // Read in the template for templateId
      //
      if (templateId != null) {
        // The preview pipeline is only rendered; it is not added to the policy unless the user
        // presses Replace.
        pipelines[1] = PipelineTemplateBean.createPipelineTemplate( templateId, I18NM).createPipeline();
      } else {
        pipelines[1] = null;
      }
    }
    else if (action.equals("Replace"))
    {
      //
      // create new pipeline form template
      //
      String pipeline = request.getParameter("pipeline");
      // Replace builds from the templateId posted by the select, not from the default chosen on
      // the show path.
      templateId = request.getParameter("templateId");
      PipelineBean newPipeline = PipelineTemplateBean.createPipelineTemplate( templateId,I18NM).createPipeline();
      //
      // replace 'pipeline' in 'policy' with 'newPipeline'
      //
      policySetBean.getCurrentPolicy().removePipeline(pipeline);
      // The old pipeline is removed by the posted type name before the template-built one is added
      // to the same current policy.
      policySetBean.getCurrentPolicy().addPipeline(newPipeline);
      //
      // done, just need to redirect back to ConfigurePolicy page
      //
      response.sendRedirect( I18NM.encodeURL("ConfigurePolicy.jsp?jspAction=review#P_"+stripLineBreaks(pipeline)) );
      // Returning here skips all body rendering, so none of the page markup below is written after
      // the redirect.
      return;
    }
    else if (action.equals("Cancel"))
    {
      //
      // done, just need to redirect back to ConfigurePolicy page
      //
      String pipeline = request.getParameter("pipeline");
      // Cancel leaves the policy untouched and redirects to the same anchored review URL as
      // Replace.
      response.sendRedirect( I18NM.encodeURL("ConfigurePolicy.jsp?jspAction=review#P_"+stripLineBreaks(pipeline)) );
      return;
    }
 writeText(response, out, textBlock32, textBlock32Bytes);
 out.print(String.valueOf(I18NM.getMessage("MSG_GATEWAYS")));
 writeText(response, out, textBlock33, textBlock33Bytes);
 out.print(String.valueOf(request.getContextPath()));
 writeText(response, out, textBlock34, textBlock34Bytes);
 out.print(String.valueOf(request.getContextPath()));
 writeText(response, out, textBlock35, textBlock35Bytes);
 out.print(String.valueOf(I18NM.getMessage("LABELS_GATEWAY_")));
 writeText(response, out, textBlock36, textBlock36Bytes);
 // The subtitle shows the id of the agent held by the policy set bean, while the step links below
 // use the session AgentBean's id.
 out.print(String.valueOf(policySetBean.getAgent().getId()));
 writeText(response, out, textBlock37, textBlock37Bytes);
 // The catalog text receives the existing pipeline's type as {0} and the current policy's name as
 // {1}. It goes through format so that apostrophes in the translated text do not block
 // substitution.
 out.print(String.valueOf(format(I18NM.getMessage("MSG_REPLACE_PIPELINE_IN_POLICY"), new Object[]{ pipelines[0].getType(), policySetBean.getCurrentPolicy().getName() }) ));
 writeText(response, out, textBlock38, textBlock38Bytes);
 // Writes the pipeline type into the form's action query string, so the next post still knows
 // which pipeline it refers to.
 out.print(String.valueOf(pipelines[0].getType()));
 writeText(response, out, textBlock39, textBlock39Bytes);

    // Both array slots are rendered when present; a null template pipeline from an empty
    // template list ends the loop after the existing pipeline has been shown.
    for (int pi = 0; pi < 2 && pipelines[pi] != null; pi++) {
      PipelineBean pipeline = pipelines[pi];
       // The arrow image is only drawn before the second column, pointing from the existing
       // pipeline to the template preview.
       if (pi == 1) {
       writeText(response, out, textBlock40, textBlock40Bytes);
      }
       writeText(response, out, textBlock41, textBlock41Bytes);
 // The existing pipeline gets a plain header with its type, and the preview gets the template
 // selector in its header.
 if (pi == 0) {
       writeText(response, out, textBlock42, textBlock42Bytes);
 out.print(String.valueOf(I18NM.getMessage("MSG_EXISTING_PIPELINE_")));
 writeText(response, out, textBlock43, textBlock43Bytes);
 out.print(String.valueOf(pipeline.getType()));
 writeText(response, out, textBlock44, textBlock44Bytes);
 } else {
       writeText(response, out, textBlock45, textBlock45Bytes);
 out.print(String.valueOf(I18NM.getMessage("MSG_NEW_PIPELINE_TEMPLATE_")));
 writeText(response, out, textBlock46, textBlock46Bytes);

        // Every template in the filtered list becomes an option. The one matching the current
        // templateId is written with the selected attribute, so the select shows the template
        // being previewed.
        for (int i=0; i < templates.length; i++) {
          if (templates[i].getId().equals(templateId)) {
       writeText(response, out, textBlock47, textBlock47Bytes);
 out.print(String.valueOf(templates[i].getTemplateId()));
 writeText(response, out, textBlock48, textBlock48Bytes);
 out.print(String.valueOf(templates[i].getName()));
 writeText(response, out, textBlock49, textBlock49Bytes);
 } else {
       writeText(response, out, textBlock50, textBlock50Bytes);
 out.print(String.valueOf(templates[i].getTemplateId()));
 writeText(response, out, textBlock51, textBlock51Bytes);
 out.print(String.valueOf(templates[i].getName()));
 writeText(response, out, textBlock52, textBlock52Bytes);
 }
        }
       writeText(response, out, textBlock53, textBlock53Bytes);
 }
       writeText(response, out, textBlock54, textBlock54Bytes);
 out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_STEPS_")));
 writeText(response, out, textBlock55, textBlock55Bytes);
 out.print(String.valueOf(I18NM.getMessage("MSG_START_PIPELINE")));
 writeText(response, out, textBlock56, textBlock56Bytes);

    // Steps come back as Object[] and are cast to StepBean. Each one is drawn as a box followed by
    // a down arrow, between the start and end boxes.
    Object [] steps = pipeline.getSteps();
    for (int si = 0; si < steps.length; si++) {
      StepBean step = (StepBean)steps[si];
       writeText(response, out, textBlock57, textBlock57Bytes);
 out.print(String.valueOf(step.getName()));
 writeText(response, out, textBlock58, textBlock58Bytes);
 // A null template reference prints as an empty stepName value; passing it straight to
 // String.valueOf would print the text "null".
 out.print(String.valueOf((step.getTemplateRef() == null)? "" : step.getTemplateRef() ));
 writeText(response, out, textBlock59, textBlock59Bytes);
 out.print(String.valueOf(agentBean.getId()));
 writeText(response, out, textBlock60, textBlock60Bytes);
 out.print(String.valueOf(I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION")));
 writeText(response, out, textBlock61, textBlock61Bytes);
 }
       // Closes the step list with the end-of-pipeline box for the current column, then closes
       // that column's tables.
       writeText(response, out, textBlock62, textBlock62Bytes);
 out.print(String.valueOf(I18NM.getMessage("MSG_END_PIPELINE")));
 writeText(response, out, textBlock63, textBlock63Bytes);
 }
       // The Replace and Cancel buttons are written once, after both columns, and sit in the same
       // form as the template select.
       writeText(response, out, textBlock64, textBlock64Bytes);
 out.print(String.valueOf(I18NM.getMessage("BTN_REPLACE")));
 writeText(response, out, textBlock65, textBlock65Bytes);
 out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")));
 writeText(response, out, textBlock66, textBlock66Bytes);

}catch (Throwable exception) {
    // Pops any nested body writers until out is the page's own writer again, so the exception
    // handler works with the top-level output.
    for (; out != null && out != originalOut;) out = pageContext.popBody();
    ((PageContextImpl) pageContext).handlePageException(exception);
}
    }
}
