/*
 * Answers a SOAP request with the current time. _jspService writes leading line breaks, reads the
 * optional request body to choose a date pattern, and writes the formatted time between two fixed
 * envelope fragments. Each fragment is held both as a String and as bytes encoded once at class
 * load. writeText chooses between them from the response charset and the shared encodedBytesOk
 * flag.
 */
package com.taldador.coresv;

import com.taldador.ccore.util.xml.DOMUtils;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.StaleChecker;

/**
 * Answers with the current time in a SOAP envelope. A "format" element
 * of "long" in the request selects the long date pattern.
 */
public final class __TimeService extends weblogic.servlet.jsp.JspBase
  implements weblogic.servlet.jsp.StaleIndicator {

/**
 * Returns true if the timestamp of the JSP file is newer than
 * the timestamp passed in. In other words.. it returnes true
 * if the JSP is stale and needs to be reloaded.
 */
public boolean _isStale() {
    // The servlet context is cast to StaleChecker, so this works only where the context implements
    // that interface; the result is true when /TimeService.jsp is newer than the stamp passed in
    // the call.
    StaleChecker checker = 
        (StaleChecker)getServletConfig().getServletContext();
    long lastModWhenBuilt = 0;
    File file = null;
    
    if (checker.isResourceStale("/TimeService.jsp",1181761690482L,"8.1.3.0","GMT-08:00")) {
        return true;
    }
    
    return false;
}

/**
 * Returns true if the timestamp of the JSP file is newer than
 * the timestamp passed in. In other words.. it returnes true
 * if the JSP is stale and needs to be reloaded.
 */
public static boolean _staticIsStale(StaleChecker checker) {
    long lastModWhenBuilt = 0;
    File file = null;
    
    // Same test as _isStale, but on a checker the caller supplies, so no servlet instance is
    // needed.
    if (checker.isResourceStale("/TimeService.jsp",1181761690482L,"8.1.3.0","GMT-08:00")) {
        return true;
    }
    
    return false;
}

/**
 * Writes pre-encoded bytes through ByteWriter only when every fragment encoded and the response
 * charset is one that hasEncodingChanged accepts; otherwise the String is printed and the writer
 * encodes it. A null blockBytes never reaches the fast path, because getBytes returns null only
 * after clearing encodedBytesOk.
 */
private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
    // ONLY use the fast way if no encoding change
    if (encodedBytesOk && !hasEncodingChanged(rsp)) {
        ((ByteWriter)out).write(blockBytes,block);
    } else {
        out.print(block);
    }
}

private static boolean hasEncodingChanged(ServletResponse rsp) {
    // Returns false only for ISO-8859-1, Cp1252, ISO8859_1 or ASCII, which encode these ASCII-only
    // fragments to the same bytes as Cp1252; any other charset, or null, returns true and forces
    // the print path.
    String encoding = rsp.getCharacterEncoding();
    if ("ISO-8859-1".equals(encoding) || "Cp1252".equals(encoding) || "ISO8859_1".equals(encoding) || "ASCII".equals(encoding))
        return false;
    if ("Cp1252".equals(encoding))
        return false;
    return true;
}

/**
 * Declared before the block byte fields, so its true initializer runs first and a false set by
 * getBytes during class loading stays for the life of the class.
 */
private static boolean encodedBytesOk = true;
private static final String originalEncoding = "Cp1252";


private static final String block0  = "\r\n";
private static byte[] getBytes(String block) {
    try {
        return block.getBytes("Cp1252");
    } catch (UnsupportedEncodingException e) {
       encodedBytesOk = false;
       return null;
    }
}
private static final byte[] block0Bytes = getBytes(block0);

private static final String block1  = "\r\n";
private static final byte[] block1Bytes = getBytes(block1);

private static final String block2  = "\r\n";
private static final byte[] block2Bytes = getBytes(block2);

private static final String block3  = "\r\n";
private static final byte[] block3Bytes = getBytes(block3);

private static final String block4  = "\r\n";
private static final byte[] block4Bytes = getBytes(block4);

private static final String block5  = "\r\n\r\n";
private static final byte[] block5Bytes = getBytes(block5);

private static final String block6  = "\r\n<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' \r\n               xmlns:xsd='http://www.w3.org/2001/XMLSchema' \r\n               xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/' \r\n               xmlns:soapenc='http://schemas.xmlsoap.org/soap/encoding/' \r\n               soap:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>\r\n<soap:Body>\r\n  <n:getTimeResponse xmlns:n='urn:Test:GetTime'>\r\n  <Result xsi:type='xsd:string'>";
private static final byte[] block6Bytes = getBytes(block6);

private static final String block7  = "</Result>\r\n  </n:getTimeResponse>\r\n</soap:Body>\r\n\r\n</soap:Envelope>";
private static final byte[] block7Bytes = getBytes(block7);


public void
_jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
{
    ServletConfig config = getServletConfig();
    config.getServletContext();
    javax.servlet.jsp.tagext.Tag activeTag0 = null;
    
    Object page = this;
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
                this,request,response,null,true,8192, true);
    
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    request.getSession(true);
    try {


    response.setContentType("text/xml");
	writeText(response,out, block0,block0Bytes);
	writeText(response,out, block1,block1Bytes);
	writeText(response,out, block2,block2Bytes);
	writeText(response,out, block3,block3Bytes);
	writeText(response,out, block4,block4Bytes);
	writeText(response,out, block5,block5Bytes);

  
Reader r = null;
r = request.getReader();
String format="short";
String timestampFormat="hh:mm aaa";
// getContentLength gives -1 when the length is unknown and 0 for an empty body; in both cases the
// body is not parsed and the short pattern stays.
int requestlen = request.getContentLength();
if (requestlen > 0) {   
    Document d = DOMUtils.parse(r);
    System.out.println("Request message is");
    System.out.println(DOMUtils.toString(d.getDocumentElement()));

    // Only the first format element anywhere in the document is read; with none, format stays
    // short.
    NodeList l = d.getElementsByTagName("format");
    if (l != null && l.getLength() > 0) {
        Element e = (Element)l.item(0);
        format = DOMUtils.getElementText(e);
    }
    
    // The match ignores case, so LONG also works. Any other text keeps hh:mm aaa, which gives a
    // value such as 02:30 PM.
    if ("long".equalsIgnoreCase(format)) {
        timestampFormat="EEE MMM d HH:mm:ss z yyyy";
    }
}
// A new formatter is made per request because SimpleDateFormat is not thread-safe; it uses the JVM
// default time zone and locale.
SimpleDateFormat f = new SimpleDateFormat(timestampFormat);
Date d = new Date();
String ds = f.format(d);

 
		writeText(response,out, block6,block6Bytes);
// The time changes per request, so it is printed rather than sent as pre-encoded bytes.
out.print(ds);

		writeText(response,out, block7,block7Bytes);

    } catch (Throwable ex) {
        while(out != null && out != _originalOut) out = pageContext.popBody();
        ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(ex);
    }
}
}
