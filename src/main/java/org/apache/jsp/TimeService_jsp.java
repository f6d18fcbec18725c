/*
 * Answers a SOAP-style time request and returns the current time as text inside a fixed SOAP
 * envelope. When the request has a body, it is parsed as XML and logged to standard output, and
 * the text of its first "format" element picks the date pattern. The "long" value, in any letter
 * case, gives a full date and time; anything else, a missing element or an empty body keeps the
 * short clock pattern. The page context is obtained first, the body is written through its
 * buffered writer, and the context is released in every case.
 */
package org.apache.jsp;

import com.taldador.ccore.util.xml.DOMUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class TimeService_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static java.util.Vector _jspx_dependants;

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.ServletContext application = null;
    javax.servlet.ServletConfig config = null;
    javax.servlet.jsp.JspWriter out = null;
    Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      // The XML content type is set before the page context and writer are created, so the reply
      // is sent as text/xml.
      response.setContentType("text/xml");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

// Defaults used when there is no body or no usable format element: the short pattern gives, for
// example, "03:07 PM".
String format = "short";
String outformat = "hh:mm aaa";//date pattern chosen by the "long" or "short" format
java.io.Reader r = request.getReader();
// The body is parsed only when a positive length is declared; a body sent with unknown length (-1)
// is ignored and the short format is used.
if (request.getContentLength() > 0)
{
   Document doc = DOMUtils.parse(r);

   System.out.println("Request message is");
   System.out.println( DOMUtils.toString( doc.getDocumentElement()));

   //Select the format element whose value we like
   NodeList formatlist = doc.getElementsByTagName("format");
   // Only the first "format" element in document order counts, wherever it sits in the tree.
   if (formatlist != null && formatlist.getLength() > 0)
   {
      Element formatel = (Element)formatlist.item(0);
      format = DOMUtils.getElementText(formatel);
   }

   // The comparison ignores case and is null-safe on its argument; any other value keeps "hh:mm
   // aaa".
   if ("long".equalsIgnoreCase(format))
   {
      outformat  = "EEE MMM d HH:mm:ss z yyyy";
   }
}


// The formatter uses the JVM default locale and time zone, so month names and the zone in the long
// pattern follow the server, not the caller.
SimpleDateFormat f = new SimpleDateFormat(outformat);
Date d = new Date();
String ds = f.format(d);

      out.write("\r\n<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' \r\n               xmlns:xsd='http://www.w3.org/2001/XMLSchema' \r\n               xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/' \r\n               xmlns:soapenc='http://schemas.xmlsoap.org/soap/encoding/' \r\n               soap:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>\r\n<soap:Body>\r\n  <n:getTimeResponse xmlns:n='urn:Test:GetTime'>\r\n  <Result xsi:type='xsd:string'>");
      out.print( ds );
      out.write("</Result>\r\n  </n:getTimeResponse>\r\n</soap:Body>\r\n\r\n</soap:Envelope>");
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly; any other error discards the partly written
      // envelope from the buffer before the error page is handled.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is returned to the factory whether the request succeeded or failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
