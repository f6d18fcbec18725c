/*
 * Serves a fixed HTML page reading PENDING, declared as text/html, wrapped in blank lines. On each
 * request _jspService takes a page context and writer from the default JspFactory and creates a
 * session if needed. It then sets the content type and writes the one block through _writeText.
 * _writeText chooses between prebuilt Cp1252 bytes and printing the string, based on the response
 * encoding. The staleness methods ask the container whether /opcockpit/ShowLogRecord.jsp has
 * changed.
 */
package com.taldador.coresv._opcockpit;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __ShowLogRecord extends JspBase implements StaleIndicator {


	// StaleIndicator
	public boolean _isStale() {
		StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
		File f = null;
		long lastModWhenBuilt = 0;

		// Staleness is decided by the context's StaleChecker alone, from the resource path and the
		// recorded values; the local variables play no part.
		if (sci.isResourceStale("/opcockpit/ShowLogRecord.jsp", 1181761691372L, "8.1.3.0", "GMT-08:00")) {
			return true;
		}

		return false;
	}   

	/**
	 * Static form of the check, taking the StaleChecker directly instead of reading it from the
	 * servlet config.
	 */
	public static boolean _staticIsStale(
		weblogic.servlet.jsp.StaleChecker sci)
	{
		File f = null;
		long lastModWhenBuilt = 0;

		if (sci.isResourceStale("/opcockpit/ShowLogRecord.jsp", 1181761691372L, "8.1.3.0", "GMT-08:00")) {
			return true;
		}



		return false;
    }
    private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws java.io.IOException {
        // Both conditions must hold: encoding the blocks worked at class load, and the response
        // still uses a single-byte encoding matching Cp1252 output.
        if (_WL_ENCODED_BYTES_OK && ! _hasEncodingChanged(rsp)) {
            ((ByteWriter) out).write(blockBytes, block);
        }
        else {
            out.print(block);
        }
    }
    /**
     * Only the four listed names count as unchanged; a null or any other encoding name returns
     * true and forces the print path.
     */
    private static boolean _hasEncodingChanged(ServletResponse rsp) {
        String encoding = rsp.getCharacterEncoding();
        if  ("ISO-8859-1".equals(encoding)  || "Cp1252".equals(encoding) || "ISO8859_1".equals(encoding) || "ASCII".equals(encoding)) return false;
        if ("Cp1252".equals(encoding)) return false;
        return true;
    }
    /**
     * Shared by every request; once _getBytes clears it, all writes use print for the life of the
     * class.
     */
    private static boolean _WL_ENCODED_BYTES_OK = true;

    private final static String _WL_ORIGINAL_ENCODING = "Cp1252";

    private final static String _wl_block0 ="\r\n\r\n<html><body>PENDING</body></html>\r\n\r\n";
    /**
     * On UnsupportedEncodingException the flag is cleared and null is returned, so the byte path
     * is disabled instead of writing a null array.
     */
    private static byte []_getBytes(String s){try{return s.getBytes(_WL_ORIGINAL_ENCODING);}catch(UnsupportedEncodingException u){_WL_ENCODED_BYTES_OK = false; return null;}}

    /**
     * Must follow the flag's declaration, or the flag's initializer would reset a false set here
     * back to true.
     */
    private final static byte[] _wl_block0Bytes = _getBytes(_wl_block0);

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
    {

	ServletConfig config = getServletConfig();
	config.getServletContext();
	Object page = this;
	JspWriter out = null;
	Tag _activeTag  = null;
	PageContext pageContext =
	    JspFactory.getDefaultFactory().getPageContext(
		this, request, response, null, true, 8192, true);
	out = pageContext.getOut();
	// Kept so the catch block can pop nested body writers until out is this writer again.
	JspWriter _originalOut =  out;
	request.getSession(true);

	try {
// Set before any text is written so the header still reaches the client.
response.setContentType("text/html");
	    _writeText(response, out, _wl_block0, _wl_block0Bytes);
	} catch(Throwable __ee) {
	    while ((out!= null) && (out != _originalOut)) out = pageContext.popBody();
	    ((PageContextImpl)pageContext).handlePageException(__ee);

	}
    }
}
