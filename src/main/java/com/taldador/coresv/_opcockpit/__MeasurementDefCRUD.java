/*
 * Renders one HTML page that views, edits, adds, saves, deletes or cancels a measurement
 * definition, chosen by the request's action parameter. _jspService writes the fixed textBlock
 * HTML fragments in order, mixed with localized strings from a Localizer and with locale-specific
 * resource paths found by rewriteURL and getMsgCatalogURL. View, Edit and Delete need a
 * MeasurementDef array already stored in the session under coreman.measurementDefs, and they pick
 * one entry by the index parameter. Save parses the submitted XML and sends it through the
 * CoremanClient adaptor, Delete removes the entry by id, and both then redirect to
 * MeasurementDefs.jsp. writeText sends each block as pre-encoded UTF-8 bytes or as a string, using
 * static state set when the class loads.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.coreman.sdk.measurement.XmlFactory;
import com.taldador.webui.uibeans.util.CoremanClient;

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

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Page implementation run by the WebLogic JSP runtime. _isStale and _staticIsStale let the
 * container check whether the page source or its included file has changed since this class was
 * built.
 */
public final class __MeasurementDefCRUD extends JspBase implements StaleIndicator {

	/**
	 * Passed as the first argument to both adaptor calls, sendMeasurementDefinition in Save and
	 * removeMeasurementDefinition in Delete.
	 */
	private static final String TOKEN = "token";
    /**
     * Formats a date and time with the given style constant, using the locale taken from the
     * Localizer rather than the request.
     */
    String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
        OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
        return dateFormat.format(date);
    }

    /**
     * MessageFormat treats a single quote as the start of quoted text, so quotes are hidden as
     * &apos; while placeholders are filled, then restored. For example, "Don't {0}" with {"x"}
     * becomes "Don&apos;t {0}", then "Don&apos;t x", and finally "Don't x". Any literal &apos;
     * already in the message also comes out as a plain quote.
     */
    public String format(String globalizedMsg, Object[] arguments) {
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    }

    /**
     * Replaces the five HTML-special characters with entities so that text can sit inside element
     * content or a quoted attribute. For example, a<"b" becomes a&lt;&quot;b&quot;. text must not
     * be null, because its length is read first.
     */
    private static String escapeHtml(String text) {
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Finds a locale-specific copy of a web resource by inserting a locale folder before the file
     * name. For /styles/ccore_am.css and locale en_US it tries /styles/en_US/ccore_am.css, then
     * /styles/en_US/ccore_am.css built from language and country (this differs from the first only
     * when the locale has a variant), and then /styles/en/ccore_am.css. If none exists, or if any
     * step throws, it returns url unchanged.
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
        try {
            Locale locale = request.getLocale();
            File file = new File(url);
            String name = file.getName();
            // getParentFile is null for a bare file name, so such a url throws here and falls
            // through to the unchanged return.
            String path = file.getParentFile().getPath();
            // File may build the path with backslashes on some platforms, and servlet resource
            // paths need forward slashes, so they are swapped back.
            String fullLocalePath = new String(path + "/" + locale.toString() + "/" + name).replace('\\', '/');;
            if ( ctxt.getResourceAsStream(fullLocalePath) != null)
                return fullLocalePath;
            String languageCountryPath = new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + name).replace('\\', '/');
            if ( ctxt.getResourceAsStream(languageCountryPath) != null)
                return languageCountryPath;
            String languagePath = new String(path + "/" + locale.getLanguage() + "/" + name).replace('\\', '/');
            if ( ctxt.getResourceAsStream(languagePath) != null)
                return languagePath;
        } catch(Exception ex) {}
        return url;
    }

    /**
     * Works like rewriteURL, but puts the locale into the file name as a suffix instead of a
     * folder. For /js/messageCatalog.js and locale en_US it tries /js/messageCatalog_en_US.js,
     * then the language_country form, and then /js/messageCatalog_en.js. Otherwise it returns url.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
        try {
            Locale locale = request.getLocale();
            File file = new File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();
            // A name with no dot gives lastIndexOf -1, so substring(0, -1) throws and the caught
            // exception returns url unchanged.
            String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
            String extension = name.substring(name.lastIndexOf('.') + 1 , name.length());
            String fullLocalePath = new String(path + "/" + nameWithoutExtension + "_" + locale.toString() + "." + extension).replace('\\', '/');
            if ( ctxt.getResourceAsStream(fullLocalePath) != null)
                return fullLocalePath;
            String languageCountryPath =  new String(path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." +  extension).replace('\\', '/');
            if ( ctxt.getResourceAsStream(languageCountryPath) != null)
                return languageCountryPath;
            String languagePath = new String(path + "/" + nameWithoutExtension  + "_" + locale.getLanguage() + "." +  extension).replace('\\', '/');
            if ( ctxt.getResourceAsStream(languagePath) != null)
                return languagePath;
        } catch(Exception ex) {}
        return url;
    }

    final String createGlobalizedMessage(String message, Localizer localizer) {
    	return createGlobalizedMessage(message, "MSG_", localizer);
    }
    
    /**
     * Builds a message key from the prefix plus the text, with spaces turned to underscores and
     * letters upper-cased. For example, "Step Count" with MSG_ becomes MSG_STEP_COUNT. If the
     * lookup throws, the original text is returned, so missing keys show up untranslated.
     */
    final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
    	try {
    		String key = prefix + message.replace(' ', '_').toUpperCase();
    		return localizer.getMessage(key);
    	}
    	catch (Exception e) {
    		return message;
    	}    	
    }

    /**
     * Splits off the trailing run of digits. "Step12" gives {"Step", "12"}, "Load" gives null, and
     * "123" gives {"", "123"}. An empty name throws on charAt(-1), which getGlobalizedStepName
     * catches.
     */
    final String[] splitStepName(String name) {    	
    	int index = name.length() - 1;
    	
    	if (!Character.isDigit(name.charAt(index)))
    		return null;
    	
    	// Walks left while there are digits. The index >= 0 check stops the loop for all-digit
    	// names, and the loop leaves index on the last non-digit character.
    	for ( ; (index >= 0 && Character.isDigit(name.charAt(index))); --index)
    		;

    	String [] split = new String[2];
    	split[0] = name.substring(0, index+1);
    	split[1] = name.substring(index+1);
    	return split;
   	
    }

    /**
     * Translates only the non-numeric part of a step name and then adds the number back. For
     * example, "Step12" is looked up as MSG_STEP_NAME_STEP and the result is followed by "12". Any
     * exception returns the name unchanged.
     */
    final String getGlobalizedStepName(String message, Localizer localizer) {
    	try {
    		String[] split = splitStepName(message);
    		if (split != null) {
    			return createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer) + split[1];
    		}
    		else {
    			return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
    		}
    	}
    	catch (Exception e) {
    		return message;
    	}    	
    }
    
    /**
     * Returns true if either the page or the included I18N.inc is reported stale against the
     * stored build timestamp. This is what tells the container to recompile the page.
     */
    public boolean _isStale(){
          StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
          File f = null;
          long lastModWhenBuilt = 0;
          if(sci.isResourceStale("/opcockpit/MeasurementDefCRUD.jsp",1181761691310L,"8.1.3.0","GMT-08:00"))
              return true;
          if(sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00"))
              return true;
          return false;
      }

    /**
     * Does the same two checks as _isStale, but against a checker passed in, so it can be called
     * without a servlet instance.
     */
    public static boolean _staticIsStale(StaleChecker sci){
          File f = null;
          long lastModWhenBuilt = 0;
          if(sci.isResourceStale("/opcockpit/MeasurementDefCRUD.jsp",1181761691310L,"8.1.3.0","GMT-08:00"))
              return true;
          if(sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00"))
              return true;
          return false;
      }
    /**
     * Writes a fixed block as cached UTF-8 bytes when that is still valid. Otherwise it prints the
     * string so the writer encodes it with the response's current charset.
     */
    private static void writeText(ServletResponse rsp,JspWriter out,String block,byte[] blockBytes)
        throws IOException
    {
        // The byte path casts out to ByteWriter, so it relies on the container supplying that
        // writer type.
        if(encodedBytesOk && !hasEncodingChanged(rsp)){
            ((ByteWriter)out).write(blockBytes,block);
        }else {
            out.print(block);
        }
    }

    private static boolean hasEncodingChanged(ServletResponse rsp){
        // Compares case-sensitively, so a response charset reported as "utf-8" also counts as
        // changed and uses the print path.
        if("UTF-8".equals(rsp.getCharacterEncoding()))return false; return true;
    }

    /**
     * Cleared by getBytes if UTF-8 encoding fails. It is declared before every textBlockNBytes
     * field, so its initializer runs first and cannot overwrite a false value set while those
     * fields are built.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "UTF-8";

    private static final String textBlock0 =
        "\r\n\r\n<HTML>\r\n<HEAD>\r\n"
        ;

    /**
     * Returns null when encoding fails. This is harmless, because the cleared flag then sends
     * writeText down the print path and the null array is never read.
     */
    private static byte[] getBytes(String block){
        try{
            return block.getBytes(originalEncoding);
        }catch(UnsupportedEncodingException e){
            encodedBytesOk = false;
        }
        return null;
    }

    private static final byte[] textBlock0Bytes = getBytes(textBlock0);



    private static final String textBlock1 =
        "\r\n"
        ;

    private static final byte[] textBlock1Bytes = getBytes(textBlock1);



    private static final String textBlock2 =
        "\r\n"
        ;

    private static final byte[] textBlock2Bytes = getBytes(textBlock2);



    private static final String textBlock3 =
        "\r\n"
        ;

    private static final byte[] textBlock3Bytes = getBytes(textBlock3);



    private static final String textBlock4 =
        "\r\n"
        ;

    private static final byte[] textBlock4Bytes = getBytes(textBlock4);



    private static final String textBlock5 =
        "\r\n"
        ;

    private static final byte[] textBlock5Bytes = getBytes(textBlock5);



    private static final String textBlock6 =
        "\r\n"
        ;

    private static final byte[] textBlock6Bytes = getBytes(textBlock6);



    private static final String textBlock7 =
        "\r\n"
        ;

    private static final byte[] textBlock7Bytes = getBytes(textBlock7);



    private static final String textBlock8 =
        "\r\n"
        ;

    private static final byte[] textBlock8Bytes = getBytes(textBlock8);



    /**
     * Ends inside the stylesheet href attribute. The context path plus the locale-resolved CSS
     * path is printed between this block and the next.
     */
    private static final String textBlock9 =
        "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\""
        ;

    private static final byte[] textBlock9Bytes = getBytes(textBlock9);



    private static final String textBlock10 =
        "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\""
        ;

    private static final byte[] textBlock10Bytes = getBytes(textBlock10);



    private static final String textBlock11 =
        "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\""
        ;

    private static final byte[] textBlock11Bytes = getBytes(textBlock11);



    private static final String textBlock12 =
        "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"
        ;

    private static final byte[] textBlock12Bytes = getBytes(textBlock12);



    private static final String textBlock13 =
        "\r\n\r\n"
        ;

    private static final byte[] textBlock13Bytes = getBytes(textBlock13);



    private static final String textBlock14 =
        "\r\n\r\n"
        ;

    private static final byte[] textBlock14Bytes = getBytes(textBlock14);



    private static final String textBlock15 =
        "\r\n"
        ;

    private static final byte[] textBlock15Bytes = getBytes(textBlock15);



    private static final String textBlock16 =
        "\r\n"
        ;

    private static final byte[] textBlock16Bytes = getBytes(textBlock16);



    private static final String textBlock17 =
        "\r\n"
        ;

    private static final byte[] textBlock17Bytes = getBytes(textBlock17);



    private static final String textBlock18 =
        "\r\n"
        ;

    private static final byte[] textBlock18Bytes = getBytes(textBlock18);



    private static final String textBlock19 =
        "\r\n"
        ;

    private static final byte[] textBlock19Bytes = getBytes(textBlock19);



    private static final String textBlock20 =
        "\r\n\r\n"
        ;

    private static final byte[] textBlock20Bytes = getBytes(textBlock20);



    private static final String textBlock21 =
        "\r\n\r\n\r\n<title>\r\n"
        ;

    private static final byte[] textBlock21Bytes = getBytes(textBlock21);



    /**
     * Closes the title and opens the page's bordered layout tables, ending inside the headline
     * cell where the localized page title is printed.
     */
    private static final String textBlock22 =
        "\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">"
        ;

    private static final byte[] textBlock22Bytes = getBytes(textBlock22);



    /**
     * Ends inside the openBrWindow call, so the context path printed next begins the help page URL
     * completed by textBlock24.
     */
    private static final String textBlock23 =
        "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('"
        ;

    private static final byte[] textBlock23Bytes = getBytes(textBlock23);



    private static final String textBlock24 =
        "/help/OMHelp.jsp?cid=MeasurementDef','Help','scrollbars=yes,width=400,height=500')\">\r\n                    "
        ;

    private static final byte[] textBlock24Bytes = getBytes(textBlock24);



    private static final String textBlock25 =
        "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table>\r\n"
        ;

    private static final byte[] textBlock25Bytes = getBytes(textBlock25);



    private static final String textBlock26 =
        "\r\n    <span class=\"text_small_333333_bold\">"
        ;

    private static final byte[] textBlock26Bytes = getBytes(textBlock26);



    private static final String textBlock27 =
        " \""
        ;

    private static final byte[] textBlock27Bytes = getBytes(textBlock27);



    /**
     * Read-only view form. It posts back to the list page, and its hidden action is fixed to OK.
     */
    private static final String textBlock28 =
        "\"</span>\r\n    <form action=\"MeasurementDefs.jsp\" method=\"POST\">\r\n      <textarea class=\"input_text\" name=\"measurementDef\" rows=\"33\" cols=\"135\" readonly>"
        ;

    private static final byte[] textBlock28Bytes = getBytes(textBlock28);



    private static final String textBlock29 =
        "</textarea>\r\n      <input class=\"input_button\" name=\"button1\" type=\"submit\" value=\""
        ;

    private static final byte[] textBlock29Bytes = getBytes(textBlock29);



    private static final String textBlock30 =
        "\"/>\r\n\t  <input type=\"hidden\" name=\"action\" value=\"OK\" />\r\n    </form>\r\n"
        ;

    private static final byte[] textBlock30Bytes = getBytes(textBlock30);



    private static final String textBlock31 =
        "\r\n    <span class=\"text_small_333333_bold\">"
        ;

    private static final byte[] textBlock31Bytes = getBytes(textBlock31);



    private static final String textBlock32 =
        " \""
        ;

    private static final byte[] textBlock32Bytes = getBytes(textBlock32);



    /**
     * Edit form. It posts to this page, and each submit button's onclick writes Save or Cancel
     * into the hidden action field before submitting.
     */
    private static final String textBlock33 =
        "\"</span>\r\n    <form action=\"MeasurementDefCRUD.jsp\" method=\"POST\">\r\n      <textarea class=\"input_text\" name=\"measurementDef\" rows=\"33\" cols=\"135\">"
        ;

    private static final byte[] textBlock33Bytes = getBytes(textBlock33);



    private static final String textBlock34 =
        "</textarea>\r\n      <input class=\"input_button\" name=\"button1\" type=\"submit\" value=\""
        ;

    private static final byte[] textBlock34Bytes = getBytes(textBlock34);



    private static final String textBlock35 =
        "\" onclick=\"this.form.action.value='Save'\"/>\r\n      <input class=\"input_button\" name=\"button1\" type=\"submit\" value=\""
        ;

    private static final byte[] textBlock35Bytes = getBytes(textBlock35);



    private static final String textBlock36 =
        "\" onclick=\"this.form.action.value='Cancel'\"/>\r\n\t  <input type=\"hidden\" name=\"action\" />\r\n    </form>\r\n"
        ;

    private static final byte[] textBlock36Bytes = getBytes(textBlock36);



    /**
     * Add form. Here the submit buttons themselves are named action, so the value of the clicked
     * button, Save or Cancel, becomes the action parameter.
     */
    private static final String textBlock37 =
        "\r\n    <span class=\"text_small_333333_bold\">Add New Measurement Definition:</span>\r\n    <form action=\"MeasurementDefCRUD.jsp\" method=\"POST\">\r\n      <textarea class=\"input_text\" name=\"measurementDef\" rows=\"33\" cols=\"135\"></textarea>\r\n      <input class=\"input_button\" name=\"action\" type=\"submit\" value=\"Save\"/>\r\n      <input class=\"input_button\" name=\"action\" type=\"submit\" value=\"Cancel\"/>\r\n    </form>\r\n"
        ;

    private static final byte[] textBlock37Bytes = getBytes(textBlock37);



    /**
     * Closes the layout tables, body and document. It is written after every action branch,
     * including when no branch matched.
     */
    private static final String textBlock38 =
        "\r\n            </table>\r\n<!--End Table for Rule Listing-->\r\n          </td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n"
        ;

    private static final byte[] textBlock38Bytes = getBytes(textBlock38);




    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        ServletConfig config = getServletConfig();

        ServletContext application = config.getServletContext();

        Tag activeTag = null;

        Object page = this;

        // Requests a session and an 8192-byte autoflushing buffer. The buffer keeps the early HTML
        // uncommitted, which sendRedirect later depends on.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext
            (this, request, response, null, true, 8192, true);

        response.setHeader("Content-Type", "text/html; charset=UTF-8");












        JspWriter out = pageContext.getOut();

        // Kept so that the error handler can pop any nested body writers back to this one.
        final JspWriter originalOut = out;

        HttpSession session = request.getSession(true);


        try { response.setContentType("text/html; charset=UTF-8");

        writeText(response,out,textBlock0,textBlock0Bytes);

        writeText(response,out,textBlock1,textBlock1Bytes);
        writeText(response,out,textBlock2,textBlock2Bytes);
        writeText(response,out,textBlock3,textBlock3Bytes);
        writeText(response,out,textBlock4,textBlock4Bytes);
        writeText(response,out,textBlock5,textBlock5Bytes);
        writeText(response,out,textBlock6,textBlock6Bytes);
        writeText(response,out,textBlock7,textBlock7Bytes);
        writeText(response,out,textBlock8,textBlock8Bytes);
         // The Localizer is taken from the request and supplies every localized label printed
         // below.
         Localizer I18NM = ServletHelper.getLocalizerInstance(request); 


        writeText(response,out,textBlock9,textBlock9Bytes);
        out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));

        writeText(response,out,textBlock10,textBlock10Bytes);
        out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));

        writeText(response,out,textBlock11,textBlock11Bytes);
        out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));

        writeText(response,out,textBlock12,textBlock12Bytes);

        writeText(response,out,textBlock13,textBlock13Bytes);
// Must run before the first getParameter call below, because the request encoding only affects
// parameters that have not been parsed yet. Submitted non-ASCII XML depends on this.
request.setCharacterEncoding ("UTF-8");

        writeText(response,out,textBlock14,textBlock14Bytes);
        writeText(response,out,textBlock15,textBlock15Bytes);
        writeText(response,out,textBlock16,textBlock16Bytes);
        writeText(response,out,textBlock17,textBlock17Bytes);
        writeText(response,out,textBlock18,textBlock18Bytes);
        writeText(response,out,textBlock19,textBlock19Bytes);
        writeText(response,out,textBlock20,textBlock20Bytes);

        writeText(response,out,textBlock21,textBlock21Bytes);
        // The same localized label is used for both the HTML title and the visible headline.
        out.print(String.valueOf(I18NM.getMessage( "LABELS_MEASUREMENT_DEFINITIONS" )));
writeText(response,out,textBlock22,textBlock22Bytes);
        out.print(String.valueOf(I18NM.getMessage( "LABELS_MEASUREMENT_DEFINITIONS" )));
writeText(response,out,textBlock23,textBlock23Bytes);
        out.print(String.valueOf(request.getContextPath()));
writeText(response,out,textBlock24,textBlock24Bytes);
        out.print(String.valueOf(I18NM.getMessage( "MSG_HELP" )));
writeText(response,out,textBlock25,textBlock25Bytes);

/** Get the requested action from the request object **/
String action = request.getParameter( "action" );

/** ---- From here down, the action may be one of the following: **/

String index;
// Set only by the View, Edit, Save and Delete branches.
MeasurementDef current_def;

/** 1. View Action - expects an index value read-only display **/
if ( action.equals( "View" )) {
    // The array must have been stored by another page. If it is missing, or the index is not a
    // valid integer or is out of range, an exception reaches the outer handler.
    MeasurementDef[] defs = (MeasurementDef[]) session.getAttribute( "coreman.measurementDefs" );
    index = request.getParameter( "index" );
    current_def = defs[Integer.parseInt( index )];

    Element elt = XmlFactory.toElement(current_def);
    // Indents nested elements by four spaces and puts them on new lines, so the XML is readable
    // inside the textarea.
    XMLOutputter xml_outputter = new XMLOutputter("    ", true);


        writeText(response,out,textBlock26,textBlock26Bytes);
        out.print(String.valueOf(I18NM.getMessage( "LABELS_VIEW_MEASUREMENT_DEFINITION" )));
writeText(response,out,textBlock27,textBlock27Bytes);
        // The id and XML are escaped so that markup characters show as text inside the span and
        // textarea and do not end them early.
        out.print(escapeHtml(String.valueOf(current_def.getId())));
writeText(response,out,textBlock28,textBlock28Bytes);
        out.print(escapeHtml(String.valueOf(xml_outputter.outputString(elt))));
writeText(response,out,textBlock29,textBlock29Bytes);
        out.print(String.valueOf(I18NM.getMessage( "BTN_OK" )));
writeText(response,out,textBlock30,textBlock30Bytes);

/** 2. Edit Action - expects an index value **/
} else if ( action.equals( "Edit" )) {
    MeasurementDef[] defs = (MeasurementDef[]) session.getAttribute( "coreman.measurementDefs" );
    index = request.getParameter( "index" );
    current_def = defs[Integer.parseInt( index )];

    Element elt = XmlFactory.toElement(current_def);
    XMLOutputter xml_outputter = new XMLOutputter("    ", true);


        writeText(response,out,textBlock31,textBlock31Bytes);
        out.print(String.valueOf(I18NM.getMessage( "LABELS_EDIT_MEASUREMENT_DEFINITION" )));
writeText(response,out,textBlock32,textBlock32Bytes);
        out.print(escapeHtml(String.valueOf(current_def.getId())));
writeText(response,out,textBlock33,textBlock33Bytes);
        out.print(escapeHtml(String.valueOf(xml_outputter.outputString(elt))));
writeText(response,out,textBlock34,textBlock34Bytes);
        out.print(String.valueOf(I18NM.getMessage( "BTN_SAVE" )));
writeText(response,out,textBlock35,textBlock35Bytes);
        out.print(String.valueOf(I18NM.getMessage( "BTN_CANCEL" )));
writeText(response,out,textBlock36,textBlock36Bytes);

/** 3. Save Action - sends the submitted definition to the Coreman adaptor **/
} else if ( action.equals( "Save" ) ) {

    // Holds the raw XML text from the Edit or Add form textarea.
    String measurement_def_str = request.getParameter( "measurementDef" );

    try {
    	// Build a measurement def from this string.
    	current_def = XmlFactory.buildMeasurementDef(measurement_def_str);
          // The parsed definition is sent through the adaptor of the shared CoremanClient
          // instance. A parse or send failure skips the redirect.
          CoremanClient.getInstance().getCoremanAdaptor().sendMeasurementDefinition(TOKEN, current_def);
          // Works only while the response is uncommitted. The header HTML written so far is still
          // in the page buffer.
          response.sendRedirect("MeasurementDefs.jsp");
    } catch ( Exception ex ) {
        // The exception text is escaped and shown in the page, and the footer block is still
        // written afterwards.
        out.write( "<span class=\"text_small_black\">" + escapeHtml(ex.toString()) + "</span>" );
    }

  /** 4. Add Action - shows an empty form for a new MeasurementDef **/
 } else if ( action.equals( "Add" )) {
    // Writes a fixed empty form. No session data or index is needed.
    writeText(response,out,textBlock37,textBlock37Bytes);

/** 5. Delete Action - removes the definition at the given index, then returns to MeasurementDefs.jsp **/
 } else if ( action.equals( "Delete" )) {
    MeasurementDef[] defs = (MeasurementDef[]) session.getAttribute( "coreman.measurementDefs" );
    index = request.getParameter( "index" );
    // The index is resolved against the same session array that View and Edit use.
    current_def = defs[Integer.parseInt( index )];

    try {
        // Only the remote definition is removed by id. The session array is left as it is.
        CoremanClient.getInstance().getCoremanAdaptor().removeMeasurementDefinition(TOKEN, current_def.getId());
        response.sendRedirect("MeasurementDefs.jsp");
    } catch ( Exception ex ) {
        out.write( "<span class=\"text_small_black\">" + escapeHtml(ex.toString()) + "</span>" );
    }

/** 6. Cancel Action - return to MeasurementDefs.jsp **/
 } else if ( action.equals( "Cancel" )) {
    // A missing action parameter makes the equals calls above throw, which the outer catch passes
    // to the page exception handler. Any other unmatched value writes nothing here.
    response.sendRedirect("MeasurementDefs.jsp");
 }


        writeText(response,out,textBlock38,textBlock38Bytes);

        } catch( Throwable t) {
            // Rollback for JSP
            while( out != null && out != originalOut ) {
                // Unwinds any body writers pushed by tags so that the page exception handler
                // writes to the page's own output.
                out = pageContext.popBody();
            }

            ((PageContextImpl) pageContext).handlePageException( t );
        }
    }

}
