/*
 * Accepts a posted trade request, parses its body as XML and, when parsing succeeds, answers with
 * the same Trade Received SOAP envelope whatever the request holds. The parsed document is
 * discarded; its only effect here is that a parse failure skips the fixed reply and goes to the
 * page exception handler. All output goes through writeText, which sends bytes encoded once at
 * class load when the response charset allows it and the String otherwise.
 */
package com.taldador.coresv;

import com.taldador.ccore.util.xml.DOMUtils;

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

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.StaleChecker;

/**
 * Parses the posted trade request and answers with a fixed
 * "Trade Received" SOAP envelope.
 */
public final class __TradeService extends weblogic.servlet.jsp.JspBase
  implements weblogic.servlet.jsp.StaleIndicator {

/**
 * Returns true if the timestamp of the JSP file is newer than
 * the timestamp passed in. In other words.. it returnes true
 * if the JSP is stale and needs to be reloaded.
 */
public boolean _isStale() {
    // Casts the servlet context to StaleChecker and reports whether /TradeService.jsp is newer
    // than the stamp given in the call.
    StaleChecker checker = 
        (StaleChecker)getServletConfig().getServletContext();
    long lastModWhenBuilt = 0;
    File file = null;
    
    if (checker.isResourceStale("/TradeService.jsp",1181761690498L,"8.1.3.0","GMT-08:00")) {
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
    
    // Same test with a caller-supplied checker, usable without an instance.
    if (checker.isResourceStale("/TradeService.jsp",1181761690498L,"8.1.3.0","GMT-08:00")) {
        return true;
    }
    
    return false;
}

/**
 * The byte path needs both encodedBytesOk and a matching response charset; otherwise print lets
 * the writer encode the String for the actual charset.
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
    // Only ISO-8859-1, Cp1252, ISO8859_1 and ASCII count as unchanged, since the ASCII-only
    // fragments encode identically in each; anything else, including a null charset, returns true.
    String encoding = rsp.getCharacterEncoding();
    if ("ISO-8859-1".equals(encoding) || "Cp1252".equals(encoding) || "ISO8859_1".equals(encoding) || "ASCII".equals(encoding))
        return false;
    if ("Cp1252".equals(encoding))
        return false;
    return true;
}

private static boolean encodedBytesOk = true;
private static final String originalEncoding = "Cp1252";


private static final String block0  = "\r\n";
/**
 * Encodes a fragment as Cp1252 during class loading. If that charset is missing, it clears
 * encodedBytesOk and returns null, which sends every later write down the print path.
 */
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

private static final String block6  = "\r\n\r\n<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' \r\n               xmlns:xsd='http://www.w3.org/2001/XMLSchema' \r\n               xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/' \r\n               xmlns:soapenc='http://schemas.xmlsoap.org/soap/encoding/' \r\n               soap:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>\r\n<soap:Body>\r\n  <BUYTRADEResponse xmlns='urn:Test:TradeService'>\r\n  <Result>Trade Received</Result>\r\n  </BUYTRADEResponse>\r\n</soap:Body>\r\n\r\n</soap:Envelope>";
private static final byte[] block6Bytes = getBytes(block6);


public void
_jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
{
    ServletConfig config = getServletConfig();
    config.getServletContext();
    javax.servlet.jsp.tagext.Tag activeTag0 = null;
    
    Object page = this;
    // An 8192-character buffer with autoflush on, so a full buffer is flushed rather than raising
    // an overflow.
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

// The body is parsed even when Content-Length is 0 or unknown. If parsing throws, the catch below
// takes over and block6 is not written.
DOMUtils.parse(request.getReader());

 
		// block6 holds the whole reply, so nothing from the request reaches the output.
		writeText(response,out, block6,block6Bytes);

    } catch (Throwable ex) {
        while(out != null && out != _originalOut) out = pageContext.popBody();
        ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(ex);
    }
}
}
