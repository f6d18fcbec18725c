/*
 * Builds a help popup from an XML resource stored next to the requested page. The servlet path's
 * extension is swapped for ".xml", the resource is parsed, and the HelpContent elements are
 * scanned for the first whose id attribute equals the "cid" parameter. A match supplies the title
 * and the serialized element as the body. Otherwise the title stays empty and the localized
 * no-help message is shown. Nothing is kept between requests.
 */
package org.apache.jsp.help;

import com.taldador.ccore.util.xml.DOMUtils;

import java.io.InputStream;

import javax.servlet.http.HttpSession;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The help windows of policy management (/help/PMHelp.jsp), business analysis (/help/BAHelp.jsp)
 * and the tools (/help/THelp.jsp), like CMHelp.jsp and OMHelp.jsp: each reads the HelpContent
 * elements of the XML file named like the page (/help/PMHelp.xml...) and shows the one whose id
 * is the "cid" parameter, or MSG_NO_HELP_CONTENT_AVAILABLE.
 */
public final class Help_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Included fragments this page depends on, handed to the JSP runtime through getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(1);
    _jspx_dependants.add("/I18N.inc");
  }

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // No error page, a session, an 8192-byte buffer and autoflush; the buffer lets the catch
      // block below discard output that has not been sent yet.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      String page = request.getServletPath();
      String contentId = request.getParameter("cid");
      // This text stays as the body when nothing matches, including when cid is absent:
      // getAttribute yields a string, and no string equals null.
      String contentText = I18NM.getMessage("MSG_NO_HELP_CONTENT_AVAILABLE");
      String contentTitle = "";
      // Example: a servlet path of "/help/PMHelp.jsp" is cut at its last '.' to "/help/PMHelp" and
      // becomes "/help/PMHelp.xml", read from the web application's resources.
      InputStream xml = getServletContext().getResourceAsStream(page.substring(0, page.lastIndexOf('.')) + ".xml");
      // getElementsByTagName collects matching elements at any depth under the root element, in
      // document order.
      NodeList contents = DOMUtils.parse(xml).getDocumentElement().getElementsByTagName("HelpContent");
      for (int i = 0; i < contents.getLength(); i++) {
        Element content = (Element) contents.item(i);
        if (content.getAttribute("id").equals(contentId)) {
          contentTitle = content.getAttribute("title");
          contentText = DOMUtils.toString(content);
          // Stopping here means the first element carrying a duplicated id wins.
          break;
        }
      }

      out.write("<html>\r\n<head>\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"");
      out.print(request.getContextPath());
      out.write("/styles/ccore_am.css\"></link>\r\n<title>");
      out.print(I18NM.getMessage("MSG_OWSM_HELP"));
      out.write(" - ");
      out.print(contentTitle);
      out.write("</title>\r\n</head>\r\n<body>\r\n<p class=\"content_headline\">");
      out.print(contentTitle);
      out.write(" <span class=\"help_headline_02\">");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("</span></p>\r\n<div class=\"text_small_black\">");
      out.print(contentText);
      out.write("</div>\r\n<input type=\"button\" onClick=\"self.close()\" class=\"input_button\" value=\"");
      out.print(I18NM.getMessage("BTN_OK"));
      out.write("\">\r\n</body>\r\n</html>\r\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly; any other error discards the buffered output and
      // is passed to the page context's handler.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context goes back to the factory whether the page finished or failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
