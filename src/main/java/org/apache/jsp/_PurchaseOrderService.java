/*
 * Answers a purchase order post with a fixed SOAP acknowledgement in XML. _jspService parses the
 * request body into a DOM and takes the text of the first PURCHASE_ORDER_NUMBER element. It
 * escapes that text and writes it into the Result element of the envelope; without such an element
 * the number reads "Unknown". Any failure, including a body that does not parse, clears the
 * buffered output and is handed to the page context.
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
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class _PurchaseOrderService
    extends HttpJspBase
{
    private static boolean _jspx_inited = false;
    public final void _jspx_init() throws JspException
    {
    }
    public void _jspService(HttpServletRequest request, HttpServletResponse response) 
        throws IOException, ServletException
    {
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        Throwable exception = (Throwable) request.getAttribute("javax.servlet.jsp.jspException");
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
            // Set before the page context is created, so the writer carries the XML content type;
            // no charset is named.
            response.setContentType("text/xml");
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
String poNum = "Unknown";
	
	// Parse the request in
	
	Reader r = request.getReader();
	// Reads the whole request body through its Reader; a body that fails to parse throws and is
	// handled by the catch below.
	Document doc = DOMUtils.parse(r);
	
	// Get the PO Number
	NodeList list = doc.getElementsByTagName("PURCHASE_ORDER_NUMBER");
	// Only the first matching element is used; any later ones are ignored.
	if (list != null && list.getLength() > 0)
	{
		Element ele = (Element)list.item(0);
		// If getElementText returns null, the escaping below is skipped.
		poNum = DOMUtils.getElementText(ele);
		// Escape the number before it is echoed into the XML response
		if (poNum != null)
		{
			// The ampersand must be replaced first, or the entities produced for < and > would be
			// escaped again. "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as is because the
			// value lands in element text, not an attribute.
			poNum = poNum.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}
	}
	
                // The envelope text is fixed; only the number between "Purchase Order " and "
                // Received" changes per request.
                out.write("\r\n<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' \r\n               xmlns:xsd='http://www.w3.org/2001/XMLSchema' \r\n               xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/' \r\n               xmlns:soapenc='http://schemas.xmlsoap.org/soap/encoding/' \r\n               soap:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>\r\n<soap:Body>\r\n  <PurchaseOrderResponse xmlns='urn:Test:GetTime'>\r\n  <Result>Purchase Order ");
    out.write( poNum );
                out.write(" Received</Result>\r\n  </PurchaseOrderResponse>\r\n</soap:Body>\r\n\r\n</soap:Envelope>");
        }
        catch (Throwable t) {
            // Clears partial output so the failure handling does not follow half an envelope;
            // unbuffered output cannot be cleared.
            if (out != null && out.getBufferSize() != 0) {
                out.clearBuffer();
            }
            if (pageContext != null) {
                pageContext.handlePageException(t);
            }
        }
        finally {
            while(!_jspxTagObjects.empty())
                ((Tag) _jspxTagObjects.pop()).release();
            // The page context goes back to the factory whether or not the response was written.
            if (_jspxFactory != null) {
                _jspxFactory.releasePageContext(pageContext);
            }
        }
    }
}
