/*
 * Renders an HTML fragment for a test form: a script that points the "CreateMessage" form at
 * stressTest.jsp or test.jsp depending on a "stress" checkbox, plus a collapsed panel of text
 * inputs for thread count, loop count and delay. _jspService writes fixed markup blocks in order
 * and fills the gaps between them with strings looked up by key through I18nUtil for the request's
 * locale. Each fixed block is kept both as a String and as UTF-8 bytes. _writeText picks which of
 * the two to send, based on the response encoding and a static flag set while the class loads.
 * _isStale and _staticIsStale ask the container's StaleChecker whether
 * "/testengine/stressInfo.jsp" has changed.
 */
package com.taldador.coresv._testengine;

import java.io.File;
import java.io.IOException;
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

import oracle.j2ee.ws.testpage.I18nUtil;

import weblogic.servlet.jsp.JspBase;

public final class __stressInfo extends JspBase implements weblogic.servlet.jsp.StaleIndicator {


	/**
	 * Gets the checker by casting the servlet context, so this throws ClassCastException if the
	 * context does not implement StaleChecker. It returns the checker's answer for the fixed
	 * resource path and build values.
	 */
	public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
		File f=null;
		long lastModWhenBuilt=0;
		if(checker.isResourceStale("/testengine/stressInfo.jsp", 1181761692137l, "8.1.3.0", "GMT-08:00")){
			return true;
		}
		return false;
	}

	/**
	 * Static form of _isStale that takes the checker as an argument, so it can run without an
	 * instance. It passes the same arguments, so both methods give the same answer for the same
	 * checker.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
		File f=null;
		long lastModWhenBuilt=0;
		if(checker.isResourceStale("/testengine/stressInfo.jsp", 1181761692137l, "8.1.3.0", "GMT-08:00")){
			return true;
		}
		return false;
	}

	/**
	 * The byte path needs both the flag and an unchanged encoding, and it requires out to be a
	 * ByteWriter. Otherwise the String is printed and the writer encodes it with the response's
	 * current charset. For example, under ISO-8859-1 the prebuilt UTF-8 bytes would be wrong, so
	 * the text is printed instead.
	 */
	private static void _writeText(ServletResponse response, JspWriter out, String block, byte[] blockBytes) throws IOException {
		if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(response))
			((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes,block);
		else
			out.print(block);
	}

	/**
	 * Only an exact "UTF-8" counts as unchanged. A null encoding or any other spelling, such as
	 * "utf-8", returns true and sends output down the print path.
	 */
	private static boolean _hasEncodingChanged(ServletResponse response) {
		if ("UTF-8".equals(response.getCharacterEncoding())) return false;
		return true;
	}

	/**
	 * This is declared before the block fields, so it is set to true before their initializers
	 * call _getBytes. If _getBytes fails for any block, the flag drops to false and the byte path
	 * is off for every block for the life of the class.
	 */
	private static boolean _WL_ENCODED_BYTES_OK = true;

	private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

	/**
	 * Returns null when UTF-8 is unsupported. That null is never written, because the same failure
	 * clears _WL_ENCODED_BYTES_OK.
	 */
	private static byte[] _getBytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch(java.io.UnsupportedEncodingException ue) {
			_WL_ENCODED_BYTES_OK = false;
			return null;
		}
	}

	/**
	 * Each block String and its byte array must hold identical text, since the runtime encoding
	 * decides which one goes out. Editing only one makes the output differ between encodings.
	 */
	private static final String _wl_block0 ="\r\n";
	private static final byte[] _wl_block0Bytes = _getBytes("\r\n");

	private static final String _wl_block1 ="\r\n\r\n";
	private static final byte[] _wl_block1Bytes = _getBytes("\r\n\r\n");

	/**
	 * The script's show and hide lines for the panel are commented out, so ticking the checkbox
	 * only changes the form's action. The panel opens and closes only through the toggleExpand
	 * link.
	 */
	private static final String _wl_block2 ="\r\n<script>\r\n\tfunction handleStressInfo( stressCheckBox )\r\n\t{\r\n\t    var initiateForm = document.forms[ \"CreateMessage\" ];\r\n \r\n\t\tif( stressCheckBox.checked ) // User is requesting stress test\r\n\t\t{\r\n\t\t\t// Show stress info panel\r\n//\t\t\tvar stressInfoDiv = document.getElementById(\"stressInfo\" );\r\n//\t\t\tstressInfoDiv.style.display = \"block\";\r\n\t\t\t\r\n\t\t\t// change the address of the form\r\n\t\t\tinitiateForm.action = \"stressTest.jsp\";\r\n\t\t}\r\n\t\telse // The user does not want a stress test\r\n\t\t{\r\n\t\t\t// Show stress info panel\r\n//\t\t\tvar stressInfoDiv =  document.getElementById( \"stressInfo\" );\r\n//\t\t\tstressInfoDiv.style.display = \"none\";\r\n\t\t\t\r\n\t\t\t// change the address of the form\r\n\t\t\tinitiateForm.action = \"test.jsp\";\r\n\t\t}\r\n\t}\r\n</script>\r\n<div>\r\n\t<label>\r\n        <span><a class=\"expander-closed\" id=\"tp_stress_info\" href=\"javascript:toggleExpand('stressInfo', 'tp_stress_info')\"><span class=\"alt\">---</span></a></span>\r\n        <span>";
	private static final byte[] _wl_block2Bytes = _getBytes("\r\n<script>\r\n\tfunction handleStressInfo( stressCheckBox )\r\n\t{\r\n\t    var initiateForm = document.forms[ \"CreateMessage\" ];\r\n \r\n\t\tif( stressCheckBox.checked ) // User is requesting stress test\r\n\t\t{\r\n\t\t\t// Show stress info panel\r\n//\t\t\tvar stressInfoDiv = document.getElementById(\"stressInfo\" );\r\n//\t\t\tstressInfoDiv.style.display = \"block\";\r\n\t\t\t\r\n\t\t\t// change the address of the form\r\n\t\t\tinitiateForm.action = \"stressTest.jsp\";\r\n\t\t}\r\n\t\telse // The user does not want a stress test\r\n\t\t{\r\n\t\t\t// Show stress info panel\r\n//\t\t\tvar stressInfoDiv =  document.getElementById( \"stressInfo\" );\r\n//\t\t\tstressInfoDiv.style.display = \"none\";\r\n\t\t\t\r\n\t\t\t// change the address of the form\r\n\t\t\tinitiateForm.action = \"test.jsp\";\r\n\t\t}\r\n\t}\r\n</script>\r\n<div>\r\n\t<label>\r\n        <span><a class=\"expander-closed\" id=\"tp_stress_info\" href=\"javascript:toggleExpand('stressInfo', 'tp_stress_info')\"><span class=\"alt\">---</span></a></span>\r\n        <span>");

	private static final String _wl_block3 ="</span>\r\n\t</label>\r\n    <span>    <input type=\"checkbox\" class=\"testpage-checkbox\" name=\"stress\" onclick=\"handleStressInfo( this )\" style=\"font-size:12px; margin-left:10px\"><span> ";
	private static final byte[] _wl_block3Bytes = _getBytes("</span>\r\n\t</label>\r\n    <span>    <input type=\"checkbox\" class=\"testpage-checkbox\" name=\"stress\" onclick=\"handleStressInfo( this )\" style=\"font-size:12px; margin-left:10px\"><span> ");

	/**
	 * The panel starts hidden with display:none.
	 */
	private static final String _wl_block4 =" </span></span>\r\n    <div id=\"stressInfo\" style=\"font-size:12px;padding-left:20px;display:none\">\r\n\t\t<table cellpadding=\"1\" cellspacing=\"0\" width=\"100%\" summary=\"\">\r\n\t\t\t<tr>\r\n            <label>\r\n\t\t\t\t<td width=\"300\" class=\"testpage-input\">\r\n\t\t\t\t";
	private static final byte[] _wl_block4Bytes = _getBytes(" </span></span>\r\n    <div id=\"stressInfo\" style=\"font-size:12px;padding-left:20px;display:none\">\r\n\t\t<table cellpadding=\"1\" cellspacing=\"0\" width=\"100%\" summary=\"\">\r\n\t\t\t<tr>\r\n            <label>\r\n\t\t\t\t<td width=\"300\" class=\"testpage-input\">\r\n\t\t\t\t");

	/**
	 * The input names stress_threadCount, stress_loopCount and stress_delay become request
	 * parameters of whichever page the form posts to. Their defaults are 10, 5 and 1000.
	 */
	private static final String _wl_block5 ="\r\n\t\t\t\t</td>\r\n\t\t\t\t<td>\r\n\t\t\t\t<input type=\"text\" name=\"stress_threadCount\" value=\"10\" size=\"4\" />\r\n\t\t\t\t";
	private static final byte[] _wl_block5Bytes = _getBytes("\r\n\t\t\t\t</td>\r\n\t\t\t\t<td>\r\n\t\t\t\t<input type=\"text\" name=\"stress_threadCount\" value=\"10\" size=\"4\" />\r\n\t\t\t\t");

	private static final String _wl_block6 ="\r\n\t\t\t\t</td>\r\n                </label>\r\n\t\t\t</tr>\r\n\t\t\t<tr>\r\n            <label>\r\n\t\t\t\t<td class=\"testpage-input\">\r\n\t\t\t\t";
	private static final byte[] _wl_block6Bytes = _getBytes("\r\n\t\t\t\t</td>\r\n                </label>\r\n\t\t\t</tr>\r\n\t\t\t<tr>\r\n            <label>\r\n\t\t\t\t<td class=\"testpage-input\">\r\n\t\t\t\t");

	private static final String _wl_block7 ="\r\n\t\t\t\t</td>\r\n\t\t\t\t<td>\r\n\t\t\t\t<input type=\"text\" name=\"stress_loopCount\" value=\"5\" size=\"4\" />\r\n\t\t\t\t";
	private static final byte[] _wl_block7Bytes = _getBytes("\r\n\t\t\t\t</td>\r\n\t\t\t\t<td>\r\n\t\t\t\t<input type=\"text\" name=\"stress_loopCount\" value=\"5\" size=\"4\" />\r\n\t\t\t\t");

	private static final String _wl_block8 ="\r\n\t\t\t\t</td>\r\n                </label>\r\n\t\t\t</tr>\r\n\t\t\t<tr>\r\n            <label>\r\n\t\t\t\t<td class=\"testpage-input\">\r\n\t\t\t\t";
	private static final byte[] _wl_block8Bytes = _getBytes("\r\n\t\t\t\t</td>\r\n                </label>\r\n\t\t\t</tr>\r\n\t\t\t<tr>\r\n            <label>\r\n\t\t\t\t<td class=\"testpage-input\">\r\n\t\t\t\t");

	private static final String _wl_block9 ="\r\n\t\t\t\t</td>\r\n\t\t\t\t<td>\r\n\t\t\t\t<input type=\"text\" name=\"stress_delay\" value=\"1000\" size=\"4\" />\t";
	private static final byte[] _wl_block9Bytes = _getBytes("\r\n\t\t\t\t</td>\r\n\t\t\t\t<td>\r\n\t\t\t\t<input type=\"text\" name=\"stress_delay\" value=\"1000\" size=\"4\" />\t");

	private static final String _wl_block10 ="\r\n\t\t\t\t</td>\r\n                </label>\r\n\t\t\t</tr>\r\n\t\t</table>\r\n\t</div>\r\n</div>";
	private static final byte[] _wl_block10Bytes = _getBytes("\r\n\t\t\t\t</td>\r\n                </label>\r\n\t\t\t</tr>\r\n\t\t</table>\r\n\t</div>\r\n</div>");


	/**
	 * Builds the page context and writer first, then writes the eleven blocks and ten localized
	 * strings alternately, ending with the block that closes the panel's divs.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Object page = (Object) this;
		Tag _activeTag = null;
		// Requests a session-aware page context with an 8192-character buffer that flushes
		// automatically when full.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);

// Content type is set here and again inside the try, both as UTF-8. As a result
// getCharacterEncoding reports UTF-8, and _writeText normally takes the byte path.
response.setHeader("Content-Type", "text/html; charset=UTF-8");



		JspWriter out = pageContext.getOut();
		JspWriter _originalOut = out;
		// Passing true creates a session if the request has none.
		HttpSession session = request.getSession(true);

		try {

			response.setContentType("text/html; charset=UTF-8");
			_writeText(response,out, _wl_block0,_wl_block0Bytes);


	// The servlet API returns the client's preferred locale, or the server default if the request
	// names none. This one locale is used for every lookup below.
	Locale locale = request.getLocale();
			_writeText(response,out, _wl_block1,_wl_block1Bytes);

			_writeText(response,out, _wl_block2,_wl_block2Bytes);
			// String.valueOf turns a null lookup result into the text "null" rather than throwing.
			out.print( String.valueOf( I18nUtil.getString( "MSG_STRESS_PERFORM_HEADING" , locale  ) ) );
			_writeText(response,out, _wl_block3,_wl_block3Bytes);
			// This localized text is printed just after the stress checkbox, inside its span.
			out.print( String.valueOf( I18nUtil.getString( "JS_ENABLE", locale  )  ) );
			_writeText(response,out, _wl_block4,_wl_block4Bytes);
			out.print( String.valueOf( I18nUtil.getString( "MSG_STRESS_INFO_NUM_THREADS", locale  ) ) );
			_writeText(response,out, _wl_block5,_wl_block5Bytes);
			out.print( String.valueOf( I18nUtil.getString( "MSG_STRESS_INFO_THREADS_COUNT" , locale  ) ) );
			_writeText(response,out, _wl_block6,_wl_block6Bytes);
			out.print( String.valueOf( I18nUtil.getString( "MSG_STRESS_NUM_LOOPS", locale ) ) );
			_writeText(response,out, _wl_block7,_wl_block7Bytes);
			out.print( String.valueOf( I18nUtil.getString( "MSG_STRESS_LOOPS_COUNT" , locale   ) ) );
			_writeText(response,out, _wl_block8,_wl_block8Bytes);
			out.print( String.valueOf( I18nUtil.getString( "MSG_STRESS_DELAY" , locale  ) ) );
			_writeText(response,out, _wl_block9,_wl_block9Bytes);
			out.print( String.valueOf( I18nUtil.getString( "MSG_STRESS_DELAY_COUNT", locale  ) ) );
			_writeText(response,out, _wl_block10,_wl_block10Bytes);

		} catch (Throwable t) {
			// Pops any nested body writers back to the original before handing off the error, so
			// the error page is written through the page's own writer.
			while (out != null && out != _originalOut) {
				out = pageContext.popBody();
			}
			((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
		}
	}

}
