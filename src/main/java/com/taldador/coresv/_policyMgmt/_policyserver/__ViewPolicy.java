/*
 * Returns the session's PolicySetBean as an XML download named PolicySet.xml. _jspService sets an
 * XML content type, writes line-break text blocks through _writeText, and fetches the bean from
 * the session under the name policySetBean. If none is there, it creates and stores an empty one.
 * A PolicySetSerializer then writes the bean straight to the response output stream. Text writes
 * use prebuilt Cp1252 bytes when the response encoding allows, and the staleness methods defer to
 * the container's StaleChecker for /policyMgmt/policyserver/ViewPolicy.jsp.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.policymanager.sdk.policy.serialize.xml.sax.PolicySetSerializer;
import com.taldador.webui.uibeans.policy.PolicySetBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __ViewPolicy extends JspBase implements StaleIndicator {


	// StaleIndicator
	public boolean _isStale() {
		StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
		File f = null;
		long lastModWhenBuilt = 0;

		// Result depends only on the StaleChecker given the path and the recorded values.
		if (sci.isResourceStale("/policyMgmt/policyserver/ViewPolicy.jsp", 1181761691684L, "8.1.3.0", "GMT-08:00")) {
			return true;
		}

		return false;
	}   

	public static boolean _staticIsStale(
		weblogic.servlet.jsp.StaleChecker sci)
	{
		File f = null;
		long lastModWhenBuilt = 0;

		if (sci.isResourceStale("/policyMgmt/policyserver/ViewPolicy.jsp", 1181761691684L, "8.1.3.0", "GMT-08:00")) {
			return true;
		}



		return false;
    }
    private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws java.io.IOException {
        // Bytes are sent only if Cp1252 encoding worked at class load and the response encoding is
        // one of the four accepted names.
        if (_WL_ENCODED_BYTES_OK && ! _hasEncodingChanged(rsp)) {
            ((ByteWriter) out).write(blockBytes, block);
        }
        else {
            out.print(block);
        }
    }
    private static boolean _hasEncodingChanged(ServletResponse rsp) {
        // A null encoding returns true, since equals is called on each literal.
        String encoding = rsp.getCharacterEncoding();
        if  ("ISO-8859-1".equals(encoding)  || "Cp1252".equals(encoding) || "ISO8859_1".equals(encoding) || "ASCII".equals(encoding)) return false;
        if ("Cp1252".equals(encoding)) return false;
        return true;
    }
    private static boolean _WL_ENCODED_BYTES_OK = true;

    private final static String _WL_ORIGINAL_ENCODING = "Cp1252";

    /**
     * Each of the three blocks is just a CRLF line break.
     */
    private final static String _wl_block0 ="\r\n";
    /**
     * Failure disables the byte path for the whole class and yields null.
     */
    private static byte []_getBytes(String s){try{return s.getBytes(_WL_ORIGINAL_ENCODING);}catch(UnsupportedEncodingException u){_WL_ENCODED_BYTES_OK = false; return null;}}

    private final static byte[] _wl_block0Bytes = _getBytes(_wl_block0);

    private final static String _wl_block1 ="\r\n";
    private final static byte[] _wl_block1Bytes = _getBytes(_wl_block1);

    private final static String _wl_block2 ="\r\n";
    private final static byte[] _wl_block2Bytes = _getBytes(_wl_block2);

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
	JspWriter _originalOut =  out;
	// The session is kept here because the bean lookup below reads and writes its attributes.
	HttpSession session = request.getSession(true);

	try {
                    
// Declared before any output so the XML type applies.
response.setContentType("text/xml");
	    _writeText(response, out, _wl_block0, _wl_block0Bytes);
	    _writeText(response, out, _wl_block1, _wl_block1Bytes);

    PolicySetBean policySetBean = null;

	// First lookup runs without a lock, so the common case of an existing bean takes no
	// synchronization.
	policySetBean =(PolicySetBean) session.getAttribute("policySetBean");
	if (policySetBean == null) {
	// Locking the session and reading again stops two concurrent requests in one session from each
	// storing a new bean; the second sees the first one's bean.
	synchronized(session) {
		policySetBean =(PolicySetBean) session.getAttribute("policySetBean");
		if (policySetBean == null){
		// not in the session yet, so create the bean and
		// store it with session scope
		policySetBean = new PolicySetBean();
		// A bean created here is empty, so a session with no prior policy work gets an empty
		// policy set.
		session.setAttribute ("policySetBean", policySetBean);
		}
	}
	}

	    _writeText(response, out, _wl_block2, _wl_block2Bytes);
			// this bit generates the XML to return to the calling page
			response.setContentType("text/xml");
	        // Makes the browser treat the body as a file download named PolicySet.xml.
	        response.addHeader( "Content-Disposition", "attachment;filename=PolicySet.xml" );
	        PolicySetSerializer ser = new PolicySetSerializer();
	        // Output goes to the response's byte stream, not the JspWriter; any failure, including
	        // serializer errors, reaches the catch below.
	        ser.writeObject(policySetBean,response.getOutputStream());
	} catch(Throwable __ee) {
	    while ((out!= null) && (out != _originalOut)) out = pageContext.popBody();
	    ((PageContextImpl)pageContext).handlePageException(__ee);

	}
    }
}
