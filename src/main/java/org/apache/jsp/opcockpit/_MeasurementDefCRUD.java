/*
 * Generated servlet page for viewing, editing, adding and deleting measurement definitions, driven
 * by the request parameter "action". It writes a bordered HTML frame and picks a locale-specific
 * stylesheet and message catalog through rewriteURL and getMsgCatalogURL. It then takes one of six
 * branches. View and Edit look up a definition by its "index" in an array held in the session and
 * show its XML in a textarea. Save parses the posted XML and sends it through the Coreman adaptor.
 * Delete removes the indexed definition by id, and Add shows an empty form. Save, Delete and
 * Cancel redirect back to MeasurementDefs.jsp.
 */
package org.apache.jsp.opcockpit;

import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.coreman.sdk.measurement.XmlFactory;
import com.taldador.webui.uibeans.util.CoremanClient;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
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

import org.apache.jasper.runtime.JspException;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class _MeasurementDefCRUD extends HttpJspBase {
    /**
     * Passed as the first argument to both adaptor calls, the send in the Save branch and the
     * remove in the Delete branch.
     */
    private static final String TOKEN = "token";

/**
 * Uses one style for both the date and the time part, taken from the localizer's locale, and
 * builds a new formatter on every call.
 */
String format_DateTime (Date date, int dateStyle, Localizer I18NM) {
	OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance (dateStyle, I18NM.getLocale());
	return dateFormat.format(date);
	}


/* Implements globalization formatting functionality for server side JSPs.
    create Compound messages using globalized message template where 
    parameters may contain single quotes which are special to MessageFormat formats */
public String format(String globalizedMsg, Object[] arguments){
    // first replace all quotes with pseudo quote "&apos;"
    globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
    //now invoke standard Java formatting functionality
    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
    // now re-replace pseudo quotes for a single quote
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","\'");
    // Quotes are hidden before formatting because MessageFormat treats a single quote as the start
    // of a literal block; for example "{0}'s rules" would otherwise lose the {0} substitution. The
    // restore step runs over the whole formatted string, so an "&apos;" that arrives inside an
    // argument also comes out as a plain quote.
    return globalizedCompoundMessage;
}

/**
 * Call-back function to get a localized URL.
 *
 * @param url the original url to be converted
 * @return the localized url
 */
String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
    // Tries up to three locale folders and takes the first one the servlet context can open. For
    // example, "/styles/ccore_am.css" with locale en_US tries "/styles/en_US/ccore_am.css", then
    // the language_country form (the same path here), then "/styles/en/ccore_am.css", and
    // otherwise returns the url unchanged.
    try {
        Locale locale = null;
        locale = request.getLocale();

        // File is used only to split the path into its directory and its name. A url without a
        // parent directory makes getParentFile return null, and the resulting exception is caught
        // below, which returns the original url.
        File file = new File(url);
        String fname = file.getName();
        String fpath = file.getParentFile().getPath();

        String locName = fpath + "/" + locale.toString() + "/" + fname;
        // On a platform whose separator is a backslash, File.getPath yields backslashes, and
        // resource paths need forward slashes.
        locName = new String(locName).replace('\\', '/');
        // full locale spec: language_countrylocale
        if (ctxt.getResourceAsStream(locName) != null)
            return locName;

        // Differs from the first candidate only when Locale.toString adds more than language and
        // country, such as a variant.
        locName = fpath + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + fname;
        locName = new String(locName).replace('\\', '/');
        if (ctxt.getResourceAsStream(locName) != null)
            return locName;

        // locale neutral: language
        locName = fpath + "/" + locale.getLanguage() + "/" + fname;
        locName = new String(locName).replace('\\', '/');
        // if there is no locale specific file, fall back to the default
        if (ctxt.getResourceAsStream(locName) == null) {
            // return the original url
            return url;
        }

        // return the new locale specific url
        return locName;
    } catch (Exception e) {
        // Any failure during the lookup falls back to the unlocalized path.
        return url;
    }
}
/* This method is used to return the language specific message catalog file name */
String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {

    // Adds the locale as a suffix to the base name instead of using a folder. For example,
    // "/js/messageCatalog.js" with fr_CA tries "/js/messageCatalog_fr_CA.js" and then
    // "/js/messageCatalog_fr.js". A file name without a dot makes substring(0, -1) throw, which
    // returns the url.
    try {
        Locale locale = null;
        locale = request.getLocale();

        File file = new File(url);
        String fname = file.getName();
        String fpath = file.getParentFile().getPath();
        // file name, for instance, messageCatalog.js -> file name messageCatalog
        String fshortname = fname.substring(0, fname.lastIndexOf('.'));
        // name extension, js in this case
        String extname = fname.substring(fname.lastIndexOf('.')+1, fname.length());

        // The first candidate uses the full Locale.toString form, so a variant, if present, is
        // part of the name.
        String locName = fpath + "/" + fshortname + "_" + locale.toString() + "." + extname;
        locName = new String(locName).replace('\\', '/');
        // full locale spec: language_countrylocale
        if (ctxt.getResourceAsStream(locName) != null)
            return locName;

        locName = fpath + "/" + fshortname + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + extname;
        locName = new String(locName).replace('\\', '/');
        // language and country
        if (ctxt.getResourceAsStream(locName) != null)
            return locName;

        // locale neutral: language
        locName = fpath + "/" + fshortname + "_" + locale.getLanguage() + "." + extname;
        locName = new String(locName).replace('\\', '/');
        // if there is no locale specific file, fall back to the default
        if (ctxt.getResourceAsStream(locName) == null) {
            // return the original url
            return url;
        }
        // return the new locale specific url
        return locName;
    } catch (Exception e) {
        return url;
    }
}

final String createGlobalizedMessage(String message, Localizer loc) {
	return createGlobalizedMessage(message, "MSG_", loc);
}

/**
 * Turns the text into a key by replacing spaces with underscores and upper-casing it. For example,
 * "Step one" becomes "MSG_STEP_ONE" with the default prefix. If the lookup throws, the caller gets
 * the original text back.
 */
final String createGlobalizedMessage(String message, String prefix, Localizer loc) {
	try {
		String key = prefix + message.replace(' ', '_').toUpperCase();
		message = loc.getMessage(key);
	} catch (Exception e) {
		; // drop global message look up on the floor
	}
	return message;
}

/**
 * Splits off the trailing run of digits. For example, "Step12" gives ["Step", "12"], "123" gives
 * ["", "123"], and "Step" gives null. An empty string makes charAt(-1) throw.
 */
final String[] splitStepName(String _stepName) {
	int len = _stepName.length()-1;
	
	if (!Character.isDigit(_stepName.charAt(len)))
		return null;
	
	// Walks left until it meets a non-digit or passes the start. len ends at the index of the last
	// non-digit, or at -1.
	for (; len >= 0 && Character.isDigit(_stepName.charAt(len)); --len);
	
	String[] array = new String[2];
	array[0] = _stepName.substring(0, len+1);
	array[1] = _stepName.substring(len+1);
	return array;
}


// localize step names
final String getGlobalizedStepName(String message, Localizer loc) {
	// For "Step12", looks up "MSG_STEP_NAME_STEP" and appends "12", so only the text part is
	// translated. An exception, for example from an empty name, returns the original.
	try {
		String[] stepNameArray = splitStepName(message);
		
		if(stepNameArray != null) {
			return createGlobalizedMessage(stepNameArray[0],"MSG_STEP_NAME_", loc) + stepNameArray[1];	
		} 

		return createGlobalizedMessage(message, "MSG_STEP_NAME_", loc);
		
	} catch (Exception e) {
		; // drop global message look up on the floor
	}
	return message;
}

// escape text for safe output in HTML
private static String escapeHtml(String text) {
	// A null input stays null, and JspWriter.print then writes the text "null".
	if (text == null)
		return null;
	StringBuffer buf = new StringBuffer();
	for (int i = 0; i < text.length(); i++) {
		char c = text.charAt(i);
		switch (c) {
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '&': buf.append("&amp;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
		}
	}
	return buf.toString();
}

      /**
       * Set once, after the first request has run the (empty) _jspx_init. The second check inside
       * the lock stops two concurrent first requests from both running it.
       */
      private static boolean _jspx_inited = false;
      public final void _jspx_init() throws JspException {
      }
      public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {



        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
    

  String _value = null;
    Stack _jspxTagObjects = new Stack();

        try {
          if (!_jspx_inited) {
            synchronized (this) {
              if (!_jspx_inited) {
                _jspx_init();
                _jspx_inited = true;
              }
            }
          }
          _jspxFactory = JspFactory.getDefaultFactory();
          response.setContentType("text/html; charset=UTF-8");
          // Requests a session, an 8192-character output buffer and auto-flush. The session is
          // needed because the View, Edit and Delete branches read the definition array from it.
          pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
          application = pageContext.getServletContext();
          config = pageContext.getServletConfig();
          session = pageContext.getSession();
          out = pageContext.getOut();



      out.write("\r\n");
      out.write("\r\n<HTML>\r\n<HEAD>\r\n");

  out.write("\r\n");

  out.write("\r\n");

  out.write("\r\n");

  out.write("\r\n");

  out.write("\r\n");

  out.write("\r\n");

  out.write("\r\n");

  out.write("\r\n");

 // Supplies every localized label on the page. It is resolved per request.
 Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The context path is prepended because rewriteURL returns a path relative to the web
      // application.
      out.print( new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString() );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");

	// Placed before the first getParameter call, so that the posted XML and the other parameters
	// are decoded as UTF-8. Moving it after a parameter read would leave the encoding already
	// fixed.
	request.setCharacterEncoding("UTF-8"); 

      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n\r\n");

      out.write("\r\n\r\n\r\n<title>\r\n");
 out.print(I18NM.getMessage("LABELS_MEASUREMENT_DEFINITIONS")); 
      out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\""
                    + " marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\""
                    + " border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    "
                    + "<td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\""
                    + " width=\"18\" height=\"18\"></td>\r\n    <td "
                    + "background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\">"
                    + "<img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n "
                    + " <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    "
                    + "<td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\""
                    + " cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n  "
                    + "        <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n       "
                    + "     <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n   "
                    + "           <tr>\r\n                <td "
                    + "class=\"content_headline\" valign=\"top\">"); 
        out.print(I18NM.getMessage("LABELS_MEASUREMENT_DEFINITIONS"));        
      out.write("</td>\r\n                <td "
                    + "class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a "
                    + "href=\"javascript:;\"\r\n                     "
                    + "onClick=\"openBrWindow('"); 
      out.print( request.getContextPath() );                    
      out.write("/help/OMHelp.jsp?cid=MeasurementDef','Help','scrollbars=yes,width=400,"
                    + "height=500')\">\r\n                    "); 
      out.print(I18NM.getMessage("MSG_HELP"));                    
      out.write("\r\n                  </a>\r\n               "
                    + " </td>\r\n              </tr>\r\n            </table>\r\n            <table>\r\n");
 {
    // Selects the branch. Any other value renders only the empty frame.
    String action = request.getParameter("action");
           
    if(action.equals("View")) {  
        // The array is read from the session attribute "coreman.measurementDefs", and "index" is a
        // position in it. A non-numeric or out-of-range index throws, and the outer handler passes
        // the error to handlePageException.
        MeasurementDef[] defs = 
            (MeasurementDef[])session.getAttribute("coreman.measurementDefs"); 
    
	    String index = request.getParameter("index");
		MeasurementDef current_def = defs[Integer.parseInt(index)];

		Element elt = XmlFactory.toElement(current_def);
		// Indents nested elements with four spaces and puts each element on a new line, so the XML
		// is readable in the textarea.
		XMLOutputter xml_outputter = new XMLOutputter("    ", true);

      out.write("\r\n    <span class=\"text_small_333333_bold\">"); 
      out.print(I18NM.getMessage("LABELS_VIEW_MEASUREMENT_DEFINITION"));      
      out.write(" \"");
      out.print(escapeHtml(current_def.getId()));
      // A read-only view whose form posts action "OK" to the listing page.
      out.write("\"</span>\r\n    "
                    + "<form action=\"MeasurementDefs.jsp\" method=\"POST\">\r\n      "
                    + "<textarea class=\"input_text\" name=\"measurementDef\" rows=\"33\" "
                    + "cols=\"135\" readonly>");
      // Escaped so that the XML markup appears as text inside the textarea instead of being parsed
      // as HTML.
      out.print(escapeHtml(xml_outputter.outputString(elt)));
      out.write("</textarea>\r\n      <input class=\"input_button\""
                        + " name=\"button1\" type=\"submit\" value=\"");
      out.print(I18NM.getMessage("BTN_OK"));
      out.write("\"/>\r\n\t  <input type=\"hidden\" name=\"action\" value=\"OK\" />\r\n    </form>\r\n");

    }
    else if(action.equals("Edit")) {  
        MeasurementDef[] defs = 
            (MeasurementDef[])session.getAttribute("coreman.measurementDefs"); 
    
	    String index = request.getParameter("index");
		MeasurementDef current_def = defs[Integer.parseInt(index)];

		Element elt = XmlFactory.toElement(current_def);
		XMLOutputter xml_outputter = new XMLOutputter("    ", true);

      out.write("\r\n    <span class=\"text_small_333333_bold\">"); 
      out.print(I18NM.getMessage("LABELS_EDIT_MEASUREMENT_DEFINITION"));      
      out.write(" \"");
      out.print(escapeHtml(current_def.getId()));
      // Posts back to this same page. The hidden "action" field starts empty, and each button's
      // onclick fills it in, so the next request runs Save or Cancel.
      out.write("\"</span>\r\n    "
                    + "<form action=\"MeasurementDefCRUD.jsp\" method=\"POST\">\r\n      "
                    + "<textarea class=\"input_text\" name=\"measurementDef\" rows=\"33\" "
                    + "cols=\"135\">");
      // The textarea named "measurementDef" is what the Save branch parses.
      out.print(escapeHtml(xml_outputter.outputString(elt)));
      out.write("</textarea>\r\n      "
                        + "<input class=\"input_button\" name=\"button1\" type=\"submit\" value=\"");
      out.print(I18NM.getMessage("BTN_SAVE"));
      out.write("\" "
                        + "onclick=\"this.form.action.value='Save'\"/>\r\n      "
                        + "<input class=\"input_button\" name=\"button1\" type=\"submit\" value=\"");
      out.print(I18NM.getMessage("BTN_CANCEL"));
      out.write("\" "
                        + "onclick=\"this.form.action.value='Cancel'\"/>\r\n\t  <input type=\"hidden\" name=\"action\" />\r\n   "
                        + " </form>\r\n");

    }
    else if(action.equals("Save")) {
    	// Any exception, whether from parsing the XML or from the adaptor call, is shown as
    	// escaped text in place of the redirect.
    	String measurement_def_str = request.getParameter("measurementDef");
    	try {
    		MeasurementDef current_def = XmlFactory.buildMeasurementDef(measurement_def_str);
    		CoremanClient.getInstance().getCoremanAdaptor().
        	sendMeasurementDefinition(TOKEN, current_def);
			// Reached only after the definition was parsed and sent without an exception.
			response.sendRedirect("MeasurementDefs.jsp");
    	}
    	catch(Exception ex) {
      out.write("<span class=\"text_small_black\">"); 
      out.print(escapeHtml(ex.toString()));      
      out.write("</span>");

    	}
    }
    else if(action.equals("Add")) {

      // Both submit buttons are named "action", so the clicked button's value, "Save" or "Cancel",
      // becomes the action. The heading and button labels here are literal English, not localized.
      out.write("\r\n    <span class=\"text_small_333333_bold\">"
                + "Add New Measurement Definition:</span>\r\n    "
                + "<form action=\"MeasurementDefCRUD.jsp\" method=\"POST\">\r\n      "
                + "<textarea class=\"input_text\" name=\"measurementDef\" rows=\"33\" "
                + "cols=\"135\"></textarea>\r\n      "
                + "<input class=\"input_button\" name=\"action\" type=\"submit\" value=\"Save\"/>\r\n  "
                + "    <input class=\"input_button\" name=\"action\" type=\"submit\" "
                + "value=\"Cancel\"/>\r\n    </form>\r\n");

    }
    else if(action.equals("Delete")) {
    	
        // Removes the definition by the id of the array entry at "index", so the array must still
        // match the list the user chose from.
        MeasurementDef[] defs = 
            (MeasurementDef[])session.getAttribute("coreman.measurementDefs"); 
        String index = request.getParameter("index");
		MeasurementDef current_def = defs[Integer.parseInt(index)];
        try {
        	CoremanClient.getInstance().getCoremanAdaptor().
        	removeMeasurementDefinition(TOKEN, current_def.getId());
			response.sendRedirect("MeasurementDefs.jsp");
        }
        catch(Exception ex) {
      out.write("<span class=\"text_small_black\">"); 
      out.print(escapeHtml(ex.toString()));      
      out.write("</span>");

        } 
    }
    else if(action.equals("Cancel")) {
    	// Returns to the listing without changing anything.
    	response.sendRedirect("MeasurementDefs.jsp");
	}
    
 };

      // Closes the frame opened above. It is written for every action, including after a redirect.
      out.write("\r\n            </table>\r\n<!--End Table for"
                    + " Rule Listing-->\r\n          </td>\r\n        </tr>\r\n      </table>\r\n    "
                    + "</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  "
                    + "</tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\""
                    + " width=\"18\" height=\"18\"></td>\r\n    "
                    + "<td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    "
                    + "<td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n "
                    + " </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n"
                    + "</BODY>\r\n</HTML>\r\n");
        } catch (Throwable t) {
          // Discards partly written page output so that the error page is not mixed into it.
          if (out != null && out.getBufferSize() != 0) out.clearBuffer();
          if (pageContext != null) pageContext.handlePageException(t);
        } finally {
          // Releases any tag handlers left on the stack and then returns the page context to the
          // factory, even after an error.
          while (!_jspxTagObjects.empty())
            ((Tag)_jspxTagObjects.pop()).release();
          if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
      }
  }
