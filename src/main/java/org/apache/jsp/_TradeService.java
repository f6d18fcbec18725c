/*
 * Acknowledges a trade request with a fixed SOAP-style XML reply. The request body is read and
 * parsed into a DOM document, but nothing in that document shapes the answer, so every request
 * that gets past parsing receives the same Result text. Setup, error handling and cleanup match
 * the time service: a once-only init check, a buffered page context, clearing the buffer on
 * failure, and releasing the page context in finally.
 */
package org.apache.jsp;

import com.taldador.ccore.util.xml.DOMUtils;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.IOException;
import java.io.Reader;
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

import org.apache.jasper.runtime.JspException;
import org.w3c.dom.Document;

public class _TradeService extends HttpJspBase {

    public _TradeService( ) {
    }

    /**
     * Static once-only flag; the double check around the lock keeps later requests from
     * synchronizing.
     */
    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        Throwable exception = (Throwable)request.getAttribute("javax.servlet.jsp.jspException");
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        String  _value = null;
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
	    response.setContentType("text/xml");
	    // Buffered (8192 characters) with a session, so a failure during parsing can still clear
	    // the output before the error is handled.
	    pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
	    application = pageContext.getServletContext();
	    config = pageContext.getServletConfig();
	    session = pageContext.getSession();
	    out = pageContext.getOut();


      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n\r\n");

Reader libDoc = request.getReader();
// Parsing runs with no check of the content length; if parse throws, control jumps to the catch
// block and the acknowledgement below is never written.
Document justForFun = DOMUtils.parse(libDoc);

      // The reply does not depend on the request: the BUYTRADEResponse element in the
      // urn:Test:TradeService namespace carries the Result 'Trade Received'.
      out.write("\r\n\r\n<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' \r\n               xmlns:xsd='http://www.w3.org/2001/XMLSchema' \r\n               xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/' \r\n               xmlns:soapenc='http://schemas.xmlsoap.org/soap/encoding/' \r\n               soap:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>\r\n<soap:Body>\r\n  <BUYTRADEResponse xmlns='urn:Test:TradeService'>\r\n  <Result>Trade Received</Result>\r\n  </BUYTRADEResponse>\r\n</soap:Body>\r\n\r\n</soap:Envelope>");
    } catch (Throwable t) {
	// Discards any buffered partial reply before handlePageException takes over.
	if (out != null && out.getBufferSize() != 0)
	    out.clearBuffer();
	if (pageContext != null) pageContext.handlePageException(t);
    } finally {
	while (!_jspxTagObjects.empty()) ((Tag)_jspxTagObjects.pop()).release();
	// Returns the page context to the factory on every path once the factory was obtained.
	if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
    }
}
