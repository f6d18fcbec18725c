/*
 * Answers an HTTP request whose body is an XML document by reading the first PURCHASE_ORDER_NUMBER
 * element and returning a SOAP envelope whose Result text holds that number between two fixed
 * blocks. Each fixed block is kept both as a String and as Cp1252 bytes. _writeText sends the
 * bytes only while encoding succeeded and the response charset is one of the listed single-byte
 * names; otherwise it prints the String. Any Throwable raised while the response is built goes to
 * the page context's exception handler.
 */
package com.taldador.coresv;

import com.taldador.ccore.util.xml.DOMUtils;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __PurchaseOrderService extends JspBase
  implements StaleIndicator
{
  /**
   * Casts the servlet context to StaleChecker, so it needs a container whose context implements
   * that interface, and reports whether /PurchaseOrderService.jsp is stale against the fixed
   * arguments.
   */
  public boolean _isStale()
  {
    StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
    File f = null;
    long lastModWhenBuilt = 0L;

    if (sci.isResourceStale("/PurchaseOrderService.jsp", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    return false;
  }

  /**
   * Same check as _isStale but with a caller-supplied checker, so no instance or servlet config is
   * needed.
   */
  public static boolean _staticIsStale(StaleChecker sci)
  {
    File f = null;
    long lastModWhenBuilt = 0L;

    if (sci.isResourceStale("/PurchaseOrderService.jsp", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    return false;
  }

  /**
   * The byte path casts out to ByteWriter and writes the bytes prepared at class load; when those
   * bytes are unusable or the charset differs, printing the String lets the writer encode it
   * instead.
   */
  private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] bytes)
    throws IOException
  {
    if ((_WL_ENCODED_BYTES_OK) && (!_hasEncodingChanged(rsp)))
      ((ByteWriter)out).write(bytes, block);
    else
      out.print(block);
  }

  /**
   * Returns false only for the four listed names; e.g. "UTF-8" gives true, and a null encoding
   * also gives true because every equals test fails.
   */
  private static boolean _hasEncodingChanged(ServletResponse rsp)
  {
    String curName = rsp.getCharacterEncoding();
    if (("ISO-8859-1".equals(curName)) || ("Cp1252".equals(curName)) || ("ISO8859_1".equals(curName)) || ("ASCII".equals(curName)))
    {
      return false;
    }
    if ("Cp1252".equals(curName)) return false;
    return true;
  }

  private static final String _WL_ORIGINAL_ENCODING = "Cp1252";
  private static final String _wl_block0 = "\r\n";

  /**
   * On an unsupported charset it clears _WL_ENCODED_BYTES_OK and returns null, so every later
   * _writeText prints Strings and the null arrays are never written.
   */
  private static byte[] _getBytes(String s)
  {
    try
    {
      return s.getBytes("Cp1252");
    }
    catch (UnsupportedEncodingException u)
    {
      _WL_ENCODED_BYTES_OK = false;
    }
    return null;
  }

  /**
   * Its true initializer runs before the first _getBytes call below, since static fields
   * initialize in textual order; a failing _getBytes then sets it false for good.
   */
  private static boolean _WL_ENCODED_BYTES_OK = true;
  private static final byte[] _wl_block0Bytes = _getBytes("\r\n");
  private static final String _wl_block1 = "\r\n";
  private static final byte[] _wl_block1Bytes = _getBytes("\r\n");
  private static final String _wl_block2 = "\r\n";
  private static final byte[] _wl_block2Bytes = _getBytes("\r\n");
  private static final String _wl_block3 = "\r\n";
  private static final byte[] _wl_block3Bytes = _getBytes("\r\n");
  private static final String _wl_block4 = "\r\n";
  private static final byte[] _wl_block4Bytes = _getBytes("\r\n");
  private static final String _wl_block5 = "\r\n\r\n";
  private static final byte[] _wl_block5Bytes = _getBytes("\r\n\r\n");
  private static final String _wl_block6 = "\r\n<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' \r\n               xmlns:xsd='http://www.w3.org/2001/XMLSchema' \r\n               xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/' \r\n               xmlns:soapenc='http://schemas.xmlsoap.org/soap/encoding/' \r\n               soap:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>\r\n<soap:Body>\r\n  <PurchaseOrderResponse xmlns='urn:Test:GetTime'>\r\n  <Result>Purchase Order ";

  private static final byte[] _wl_block6Bytes = _getBytes("\r\n<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' \r\n               xmlns:xsd='http://www.w3.org/2001/XMLSchema' \r\n               xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/' \r\n               xmlns:soapenc='http://schemas.xmlsoap.org/soap/encoding/' \r\n               soap:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>\r\n<soap:Body>\r\n  <PurchaseOrderResponse xmlns='urn:Test:GetTime'>\r\n  <Result>Purchase Order ");

  private static final String _wl_block7 = " Received</Result>\r\n  </PurchaseOrderResponse>\r\n</soap:Body>\r\n\r\n</soap:Envelope>";

  private static final byte[] _wl_block7Bytes = _getBytes(" Received</Result>\r\n  </PurchaseOrderResponse>\r\n</soap:Body>\r\n\r\n</soap:Envelope>");

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    config.getServletContext();
    Tag _activeTag = null;
    Object page = this;
    JspFactory __jspxFactory = JspFactory.getDefaultFactory();
    // Gets a page context with an 8192-character buffer, auto-flush on and a session required.
    PageContext pageContext = __jspxFactory.getPageContext(this, request, response, null, true, 8192, true);

    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    request.getSession(true);
    try
    {
      // Set before any body text so the response is sent as XML.
      response.setContentType("text/xml");
      _writeText(response, out, "\r\n", _wl_block0Bytes);
      _writeText(response, out, "\r\n", _wl_block1Bytes);
      _writeText(response, out, "\r\n", _wl_block2Bytes);
      _writeText(response, out, "\r\n", _wl_block3Bytes);
      _writeText(response, out, "\r\n", _wl_block4Bytes);
      _writeText(response, out, "\r\n\r\n", _wl_block5Bytes);

      // Written as-is when the body holds no PURCHASE_ORDER_NUMBER element.
      String poNum = "Unknown";
      Reader r = request.getReader();
      // Reads and parses the whole request body; a parse error reaches the Throwable handler
      // below.
      Document doc = DOMUtils.parse(r);
      NodeList list = doc.getElementsByTagName("PURCHASE_ORDER_NUMBER");
      // Only the first match in document order is used; with two such elements the second is
      // ignored.
      if (list != null && list.getLength() > 0)
      {
        Element ele = (Element) list.item(0);
        poNum = DOMUtils.getElementText(ele);
      }
      // escape the element text before it goes into the XML response
      if (poNum != null)
      {
        poNum = poNum.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
      }

      _writeText(response, out, "\r\n<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' \r\n               xmlns:xsd='http://www.w3.org/2001/XMLSchema' \r\n               xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/' \r\n               xmlns:soapenc='http://schemas.xmlsoap.org/soap/encoding/' \r\n               soap:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>\r\n<soap:Body>\r\n  <PurchaseOrderResponse xmlns='urn:Test:GetTime'>\r\n  <Result>Purchase Order ", _wl_block6Bytes);
      // The escaped number sits between _wl_block6, which ends with "Purchase Order ", and
      // _wl_block7, which starts with " Received"; for input 42 the Result reads "Purchase Order
      // 42 Received".
      out.write(poNum);
      _writeText(response, out, " Received</Result>\r\n  </PurchaseOrderResponse>\r\n</soap:Body>\r\n\r\n</soap:Envelope>", _wl_block7Bytes);

    }
    catch (Throwable __ee)
    {
      while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(__ee);
    }
  }
}
