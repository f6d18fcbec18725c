/*
 * Renders an HTML stress-test report for a web-service operation and runs the test while the page
 * is being written. It first checks the caller's login state, then reads thread, loop and delay
 * settings from the request. It writes the report layout along with a script that keeps running
 * totals, starts one invoker thread per requested thread, and blocks until they finish or about an
 * hour has passed. Fixed markup is held twice, as text and as pre-encoded UTF-8 bytes, and
 * writeText chooses the byte form only while the response encoding is still UTF-8. All invoker
 * threads share one observer that holds the page writer, and the wait loop polls that observer's
 * completed-thread count.
 */
package com.taldador.coresv._testengine;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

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
import javax.xml.namespace.QName;

import oracle.j2ee.ws.testpage.I18nUtil;
import oracle.j2ee.ws.testpage.TestPageUtils;
import oracle.j2ee.ws.testpage.stress.InvokerObserver;
import oracle.j2ee.ws.testpage.stress.InvokerThread;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Page servlet for the stress report. As a StaleIndicator, it lets the container ask whether this
 * page or its included session-check resource has changed against the stamps recorded in the two
 * staleness methods.
 */
public final class __stressTest extends JspBase implements StaleIndicator {
	/**
	 * Casts the servlet context to StaleChecker, so the context must implement it or the cast
	 * throws. It then asks about the page and the included resource in that order and returns true
	 * as soon as either is reported stale; false means both are current.
	 */
	public boolean _isStale() {
		StaleChecker sc	= (StaleChecker)getServletConfig().getServletContext();
		File f = null;
		long lastModWhenBuilt = 0L;
		if (sc.isResourceStale("/testengine/stressTest.jsp", 1181761692153L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sc.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
			return true;
		return false;
	}
	
	/**
	 * Runs the same two checks as _isStale, but against a checker the caller supplies, so
	 * staleness can be tested without an instance of the page.
	 */
	public static boolean _staticIsStale( StaleChecker sc ) {
		File f = null;
		long lastModWhenBuilt = 0L;
		if (sc.isResourceStale("/testengine/stressTest.jsp", 1181761692153L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sc.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
			return true;
		return false;
	}


	    /**
	     * Writes one fixed block. Each call must pass the text together with the bytes derived
	     * from that same text, because the fast path writes only the bytes and the slow path
	     * writes only the text.
	     */
	    private static void writeText(ServletResponse response, JspWriter out, String text, byte[] textBytes) throws IOException {
        // The fast path needs two conditions: every block converted at class load, and a response
        // charset that still matches the one the bytes were encoded in. It also casts the page
        // writer to ByteWriter, so it works only when the container's writer is of that type.
        if (encodedBytesOk && !hasEncodingChanged(response)) {
            // fast path: print bytes - static data is already encoded in target format
            ((ByteWriter) out).write(textBytes, text);
        } else {
            // The slow path lets the writer encode the text in whatever charset the response now
            // uses, so output stays correct after an encoding change or after a byte conversion
            // failed.
            out.print(text);
        }
    }
	
    /**
     * Returns true for any encoding other than the exact string UTF-8, including a null encoding.
     */
    private static boolean hasEncodingChanged(ServletResponse response) {
        // the pre-encoded bytes are only valid while the response still uses UTF-8
        String currentEncoding = response.getCharacterEncoding();
        // The comparison is case-sensitive. A response reporting utf-8 in lower case therefore
        // counts as changed and falls back to the slower text path, which still produces correct
        // output.
        if ("UTF-8".equals(currentEncoding)) {
            return false;
        } else {
            return true;
        }
    }

    // escapes request-supplied text before it is written into the HTML page
    private static String escapeHtml(String s) {
        // The buffer starts at the input length and grows by up to five characters per special
        // character. For example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. Callers wrap values
        // in String.valueOf, so a missing parameter arrives here as the text null, not as a null
        // reference.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Static fields initialize in the order they are written. This flag must be declared above the
     * block fields: if its initializer ran after them, it would set the flag back to true after a
     * failed conversion.
     */
    private static boolean encodedBytesOk = true;
    /**
     * This is the charset for every pre-encoded block. hasEncodingChanged compares the live
     * response encoding against the same name.
     */
    private static final String originalEncoding = "UTF-8";

    /**
     * Runs once per block while the class initializes and converts the block text to UTF-8 bytes
     * for the fast path.
     */
    private static byte[] getBytes(String s) {
        try {
            return s.getBytes(originalEncoding);
        } catch (UnsupportedEncodingException uee) {
            // A single failure disables the fast path for every block, so the null arrays returned
            // here are never passed to the byte writer.
            encodedBytesOk = false;
            return null;
        }
    }

/**
 * Blocks 0 to 12 hold only line breaks. They are written ahead of the session checks, so the
 * response already contains whitespace before any exception is thrown.
 */
private static final String block0 = "\r\n";
    private static final byte[] block0Bytes = getBytes(block0);



    private static final String block1 = "\r\n";
    private static final byte[] block1Bytes = getBytes(block1);



    private static final String block2 = "\r\n";
    private static final byte[] block2Bytes = getBytes(block2);



    private static final String block3 = "\r\n";
    private static final byte[] block3Bytes = getBytes(block3);



    private static final String block4 = "\r\n";
    private static final byte[] block4Bytes = getBytes(block4);




    private static final String block5 = "\r\n";
    private static final byte[] block5Bytes = getBytes(block5);







    private static final String block6 = "\r\n";
    private static final byte[] block6Bytes = getBytes(block6);




    private static final String block7 = "\r\n";
    private static final byte[] block7Bytes = getBytes(block7);







    private static final String block8 = "\r\n";
    private static final byte[] block8Bytes = getBytes(block8);




    private static final String block9 = "\r\n";
    private static final byte[] block9Bytes = getBytes(block9);








    private static final String block10 = "\r\n";
    private static final byte[] block10Bytes = getBytes(block10);








    private static final String block11 = "\r\n";
    private static final byte[] block11Bytes = getBytes(block11);


    private static final String block12 = "\r\n";
    private static final byte[] block12Bytes = getBytes(block12);



    /**
     * Opens the HTML document. The meta tag declares the same UTF-8 charset that the service
     * method sets on the response, so the declared charset matches the pre-encoded bytes.
     */
    private static final String block13 = "\r\n\r\n<html>\r\n<head>\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\r\n";
    private static final byte[] block13Bytes = getBytes(block13);







    private static final String block14 = "\r\n<title>";
    private static final byte[] block14Bytes = getBytes(block14);



    /**
     * Adds insertAdjacent helpers to HTMLElement when they are missing, then defines handleResult,
     * which folds one timing into the running totals. For example, with gAverage 10 after gCount 2
     * and a new time of 16, the new average is (20 + 16) / 3 = 12, truncated to two decimals. The
     * rate is results per second since gStartTime: 50 results after 2000 ms gives 25. The block
     * ends inside an open string literal so that a localized unit label can be printed next.
     */
    private static final String block15 = "</title>\r\n<style type=\"text/css\">\r\n    <!--\r\n    .style1 {\r\n        color: #FFFFFF;\r\n        font-weight: bold;\r\n        padding: 3px;\r\n    }\r\n\r\n    .style3 {\r\n        font-size: 18pt;\r\n        font-weight: bold;\r\n        font-family: Geneva, Arial, Helvetica, sans-serif;\r\n    }\r\n\r\n    -->\r\n</style>\r\n<script>\r\nif (typeof HTMLElement != \"undefined\" && !\r\n        HTMLElement.prototype.insertAdjacentElement) {\r\n    HTMLElement.prototype.insertAdjacentElement = function\r\n            (where, parsedNode)\r\n    {\r\n        switch (where) {\r\n            case 'beforeBegin':\r\n                this.parentNode.insertBefore(parsedNode, this)\r\n                break;\r\n            case 'afterBegin':\r\n                this.insertBefore(parsedNode, this.firstChild);\r\n                break;\r\n            case 'beforeEnd':\r\n                this.appendChild(parsedNode);\r\n                break;\r\n            case 'afterEnd':\r\n                if (this.nextSibling)\r\n                    this.parentNode.insertBefore(parsedNode, this.nextSibling);\r\n                else this.parentNode.appendChild(parsedNode);\r\n                break;\r\n        }\r\n    }\r\n\r\n    HTMLElement.prototype.insertAdjacentHTML = function\r\n            (where, htmlStr)\r\n    {\r\n        var r = this.ownerDocument.createRange();\r\n        r.setStartBefore(this);\r\n        var parsedHTML = r.createContextualFragment(htmlStr);\r\n        this.insertAdjacentElement(where, parsedHTML)\r\n    }\r\n\r\n\r\n    HTMLElement.prototype.insertAdjacentText = function\r\n            (where, txtStr)\r\n    {\r\n        var parsedText = document.createTextNode(txtStr)\r\n        this.insertAdjacentElement(where, parsedText)\r\n    }\r\n}\r\ngCount = 0;\r\ngAverage = 0;\r\ngMin = 0;\r\ngMax = 0;\r\ngRate = 0;\r\n\r\nfunction handleResult(threadId, loopId, time, hasFaulted)\r\n{\r\n    // update aggregate\r\n    gAverage = Math.floor((gAverage * gCount + time) / (gCount + 1) * 100) / 100\r\n    if (time < gMin)\r\n        gMin = time;\r\n\r\n    if (time > gMax)\r\n        gMax = time;\r\n\r\n    gCount++;\r\n\r\n    // Calculate Rate\r\n    gRate = Math.floor(gCount * 1000 / (new Date().getTime() - gStartTime.getTime() ) * 100) / 100\r\n\r\n    countDiv.innerText = gCount;\r\n    averageDiv.innerText = gAverage + \"";
    private static final byte[] block15Bytes = getBytes(block15);



    /**
     * Blocks 16 to 21 continue the same script. Each starts by closing the string literal that the
     * previous block left open around a localized unit label.
     */
    private static final String block16 = "\";\r\n    minDiv.innerText = gMin + \"";
    private static final byte[] block16Bytes = getBytes(block16);



    private static final String block17 = "\";\r\n    maxDiv.innerText = gMax + \"";
    private static final byte[] block17Bytes = getBytes(block17);



    private static final String block18 = "\";\r\n    rateDiv.innerText = gRate + \"";
    private static final byte[] block18Bytes = getBytes(block18);



    /**
     * Builds one detail row per result, with threadId.loopId in the first cell and the time in the
     * second. The row is shaded when hasFaulted is true.
     */
    private static final String block19 = "\";\r\n\r\n    var bgColor = hasFaulted ? \"#F2D6D6\" : \"#FFFFFF\"\r\n\r\n    // update average\r\n    var html = \"<table width='750' cellpadding='0' cellspacing='0' bgColor='\" + bgColor + \"'>\"\r\n            + \"   <tr>\"\r\n            + \"      <td width='100'>\"\r\n            + threadId + \".\" + loopId\r\n            + \"      </td>\"\r\n            + \"      <td width='650'>\"\r\n            + time + \"";
    private static final byte[] block19Bytes = getBytes(block19);



    /**
     * While results are still due, shows done/total and sizes the progress bar to a share of 750
     * pixels. For example, 15 of 10 threads × 5 loops gives a width of 15 × 750 / 50 = 225. When
     * the last result arrives, it shows the elapsed milliseconds instead.
     */
    private static final String block20 = "\"\r\n            + \"      </td>\"\r\n            + \"   </tr>\"\r\n            + \"</table>\"\r\n\r\n    detailedReport.insertAdjacentHTML(\"beforeEnd\", html);\r\n\r\n    // update endDate\r\n    if (gCount < gThreadCount * gLoopCount)\r\n    {\r\n        duration.innerText = gCount + \"/\" + (gThreadCount * gLoopCount);\r\n        progressIndicator.width = gCount * 750 / (gThreadCount * gLoopCount);\r\n        progressIndicator.height = 2;\r\n    }\r\n    else\r\n    {\r\n        duration.innerText = ( new Date().getTime() - gStartTime.getTime() ) + \"";
    private static final byte[] block20Bytes = getBytes(block20);



    /**
     * On completion, hides the progress bar and recolors the aggregate rows, then closes the head
     * and opens the body.
     */
    private static final String block21 = "\";\r\n        progressIndicator.width = 0;\r\n        progressIndicatorBorder.style.border = \"1px solid #FFFFFF\";\r\n\r\n        // change background color\r\n        aggregateHeader.bgColor = \"#F1FAEF\";\r\n        aggregateResults.bgColor = \"#F1FAEF\";\r\n    }\r\n    //        alert(threadId);\r\n}\r\n</script>\r\n</head>\r\n\r\n<body>\r\n";
    private static final byte[] block21Bytes = getBytes(block21);






    /**
     * Blocks 22 and 23 surround the thread and loop counts, which are printed as bare integers
     * into the script so handleResult can compute the expected total.
     */
    private static final String block22 = "\r\n\r\n<script>\r\n    gThreadCount = ";
    private static final byte[] block22Bytes = getBytes(block22);


    private static final String block23 = ";\r\n    gLoopCount = ";
    private static final byte[] block23Bytes = getBytes(block23);


    private static final String block24 = ";\r\n</script>\r\n\r\n<a class=\"BlueLink\" href=\"wsdl.jsp\">";
    private static final byte[] block24Bytes = getBytes(block24);







    private static final String block25 = "</a>\r\n\r\n<p class=\"style3\">";
    private static final byte[] block25Bytes = getBytes(block25);




    private static final String block26 = "</p>\r\n<table cellpadding=\"1\" cellspacing=\"0\" width=\"750\">\r\n    <tr bgcolor=\"#4892CE\">\r\n        <td colspan=\"2\" class=\"style1\">";
    private static final byte[] block26Bytes = getBytes(block26);




    private static final String block27 = "</td>\r\n    </tr>\r\n    <tr>\r\n        <td width=\"400\">";
    private static final byte[] block27Bytes = getBytes(block27);



    private static final String block28 = "</td>\r\n        <td width=\"350\">";
    private static final byte[] block28Bytes = getBytes(block28);


    private static final String block29 = "</td>\r\n    </tr>\r\n    <tr>\r\n        <td width=\"400\">";
    private static final byte[] block29Bytes = getBytes(block29);



    private static final String block30 = "</td>\r\n        <td>";
    private static final byte[] block30Bytes = getBytes(block30);



    private static final String block31 = "</td>\r\n    </tr>\r\n    <tr>\r\n        <td width=\"400\">";
    private static final byte[] block31Bytes = getBytes(block31);



    private static final String block32 = "</td>\r\n        <td>";
    private static final byte[] block32Bytes = getBytes(block32);



    private static final String block33 = "</td>\r\n    </tr>\r\n    <tr>\r\n        <td colspan=\"2\">&nbsp;</td>\r\n    </tr>\r\n    <tr bgcolor=\"#4892CE\">\r\n        <td colspan=\"2\" class=\"style1\">";
    private static final byte[] block33Bytes = getBytes(block33);



    private static final String block34 = "</td>\r\n    </tr>\r\n    <tr>\r\n        <td width=\"400\">";
    private static final byte[] block34Bytes = getBytes(block34);



    private static final String block35 = "</td>\r\n        <td id=\"startDateDiv\">";
    private static final byte[] block35Bytes = getBytes(block35);



    private static final String block36 = "</td>\r\n    </tr>\r\n    <tr>\r\n        <td>";
    private static final byte[] block36Bytes = getBytes(block36);



    private static final String block37 = "</td>\r\n        <td id=\"duration\"></td>\r\n    </tr>\r\n    <tr>\r\n        <td width=\"400\">";
    private static final byte[] block37Bytes = getBytes(block37);



    private static final String block38 = "</td>\r\n        <td>";
    private static final byte[] block38Bytes = getBytes(block38);



    private static final String block39 = "</td>\r\n    </tr>\r\n    <tr>\r\n        <td width=\"400\">";
    private static final byte[] block39Bytes = getBytes(block39);



    private static final String block40 = "</td>\r\n        <td>";
    private static final byte[] block40Bytes = getBytes(block40);



    private static final String block41 = "</td>\r\n    </tr>\r\n    <tr>\r\n        <td width=\"400\">";
    private static final byte[] block41Bytes = getBytes(block41);



    private static final String block42 = "</td>\r\n        <td>";
    private static final byte[] block42Bytes = getBytes(block42);



    private static final String block43 = "</td>\r\n    </tr>\r\n    <tr>\r\n        <td colspan=\"2\">&nbsp;</td>\r\n    </tr>\r\n</table>\r\n<br/>\r\n<table width=\"750\" cellpadding=\"0\" cellspacing=\"0\" bgColor=\"#F0F0F0\">\r\n    <tr bgcolor=\"#4892CE\">\r\n        <td colspan=\"5\" class=\"style1\">";
    private static final byte[] block43Bytes = getBytes(block43);



    private static final String block44 = "</td>\r\n    </tr>\r\n    <tr id=\"aggregateHeader\" bgcolor=\"#FEF9DA\">\r\n        <td width=\"100\">\r\n            ";
    private static final byte[] block44Bytes = getBytes(block44);



    private static final String block45 = "\r\n        </td>\r\n        <td width=\"100\">\r\n            ";
    private static final byte[] block45Bytes = getBytes(block45);



    private static final String block46 = "\r\n        </td>\r\n        <td width=\"100\">\r\n            ";
    private static final byte[] block46Bytes = getBytes(block46);



    private static final String block47 = "\r\n        </td>\r\n        <td width=\"100\">\r\n            ";
    private static final byte[] block47Bytes = getBytes(block47);



    private static final String block48 = "\r\n        </td>\r\n        <td width=\"350\">\r\n            ";
    private static final byte[] block48Bytes = getBytes(block48);



    /**
     * The aggregate cells have ids that match the names handleResult writes to, so each result
     * overwrites their starting values in place.
     */
    private static final String block49 = "\r\n        </td>\r\n    </tr>\r\n    <tr id=\"aggregateResults\" bgcolor=\"#FEF9DA\">\r\n        <td id=\"countDiv\">\r\n            100\r\n        </td>\r\n        <td id=\"averageDiv\">\r\n            0\r\n        </td>\r\n        <td id=\"minDiv\">\r\n            0\r\n        </td>\r\n        <td id=\"maxDiv\">\r\n            0\r\n        </td>\r\n        <td id=\"rateDiv\">\r\n            0\r\n        </td>\r\n    </tr>\r\n    <tr bgcolor=\"#FFFFFF\" style=\"height:7px\">\r\n        <td id=\"progressIndicatorBorder\" colspan=\"5\" style=\"border:1px solid; border-color:#FAE158\"><img\r\n                id=\"progressIndicator\" src=\"images/progress_dot_yellow.gif\" height=\"100%\" width=\"1\"/></td>\r\n    </tr>\r\n\r\n</table>\r\n&nbsp;\r\n<table width=\"750\" cellspacing=\"0\" cellpadding=\"0\">\r\n    <tr bgcolor=\"#4892CE\">\r\n        <td colspan=\"2\" class=\"style1\">";
    private static final byte[] block49Bytes = getBytes(block49);



    private static final String block50 = "</td>\r\n    </tr>\r\n    <tr>\r\n        <td style=\"width:100px\">\r\n            ";
    private static final byte[] block50Bytes = getBytes(block50);



    private static final String block51 = "\r\n        </td>\r\n        <td style=\"width:650px\">\r\n            ";
    private static final byte[] block51Bytes = getBytes(block51);



    /**
     * Ends the detail header and creates the container that result rows are appended to.
     * gStartTime is set when the browser reaches this script, so rate and duration are measured
     * from that moment, not from the server start time shown above.
     */
    private static final String block52 = "\r\n        </td>\r\n    </tr>\r\n</table>\r\n<div id=\"detailedReport\"/>\r\n\r\n<script>\r\n    gStartTime = new Date();\r\n    /*startDateDiv.innerText = gStartTime.toLocaleString();*/\r\n</script>\r\n";
    private static final byte[] block52Bytes = getBytes(block52);





    /**
     * Closes the page. This block is written only after the wait loop ends, so the browser sees
     * the end of the document only once the run is over or has been abandoned.
     */
    private static final String block53 = "\r\n<br><br>\r\n</body>\r\n</html>\r\n";
    private static final byte[] block53Bytes = getBytes(block53);



	/**
	 * Handles one request end to end. It sets up the page context and UTF-8 output, resolves the
	 * session user and login state, writes the report head and layout, runs the invoker threads,
	 * and writes the closing block. Any Throwable goes to the page's exception handler.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException
	{
		ServletConfig config = getServletConfig();
		config.getServletContext();
		Tag activeTag = null; 
		Object page = this;

		JspFactory _jspxFactory = JspFactory.getDefaultFactory();
		// Arguments are: no error page URL, a session is needed, an 8192-byte buffer, and
		// autoflush on. Autoflush means output reaches the client as the buffer fills during the
		// long run instead of failing on overflow.
		PageContext pageContext = _jspxFactory.getPageContext(this,request,response,null,true,8192,true);
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		JspWriter out = pageContext.getOut();
		// This reference is kept so the catch block can unwind any nested body writers back to it.
		JspWriter _originalOut = out;
			
		// Passing true creates a session when none exists, so the session attribute lookups below
		// always have a session to read.
		HttpSession session = request.getSession(true);
		try
		{
            

    // Setting the UTF-8 content type here keeps getCharacterEncoding at UTF-8, which is what lets
    // writeText use the pre-encoded bytes.
    response.setContentType("text/html; charset=UTF-8");
    
writeText(response, out,"\r\n",block0Bytes);

writeText(response, out,"\r\n",block1Bytes);


  




writeText(response, out,"\r\n",block2Bytes);


writeText(response, out,"\r\n",block3Bytes);



writeText(response, out,"\r\n",block4Bytes);


writeText(response, out,"\r\n",block5Bytes);

writeText(response, out,"\r\n",block6Bytes);

writeText(response, out,"\r\n",block7Bytes);

writeText(response, out,"\r\n",block8Bytes);

writeText(response, out,"\r\n",block9Bytes);

writeText(response, out,"\r\n",block10Bytes);

  


SessionUser sessionUser = null;
// Uses double-checked creation: an unlocked read first, then a second read under the session lock.
// This way, concurrent requests on the same session object store only one SessionUser.
sessionUser = (SessionUser) session.getAttribute("sessionUser");
if(sessionUser == null){
    synchronized (session) {
    	sessionUser = (SessionUser) session.getAttribute("sessionUser");
    	if (sessionUser == null) {
    	    sessionUser = new SessionUser();
        session.setAttribute("sessionUser", sessionUser);				
    	}
    }
	}



writeText(response, out,"\r\n",block11Bytes);




  

ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
String sUser = sessionUser.getUserId();
// Single sign-on counts as enabled only when the configured value equals true, ignoring case.
boolean useSSO =  ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
String authToken = (String) session.getAttribute("token");
// The configured timeout is read as minutes. A value that is not an integer throws
// NumberFormatException, which the outer catch passes to the page exception handler.
int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout")) ;

// With single sign-on on, the request must carry a principal in the owsm_admin role; otherwise
// processing stops before any report is produced.
if(useSSO){
    // with SSO, reject requests without a principal in the admin role
    if ( request.getUserPrincipal() == null  || !request.isUserInRole("owsm_admin") ) {
        iLOGGER.log(Level.INFO, "User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");        
    }
}
// The four cases are: no user with sign-on creates a token and binds the remote user; no user
// without sign-on requires a stored token; a known user with sign-on makes sure a token exists and
// rebinds when the remote user differs; and a known user without sign-on passes through unchanged.
if(sUser == null || sUser.equals("")){
    // step 1 user did not come through SSO
    if(useSSO){
        // Web Client does not support multiple user.
        // However session allows multi user. In SSO case
        // currently we do not access Access Server with authToken.
        // Access session is created automatically by default context.
        authToken = LoginBean.createSSOSession();
        if(authToken == null){
            iLOGGER.log(Level.INFO, "Error in SSO creation");
            throw new ServletException("Error creating SSO session");        
        }
        iLOGGER.log(Level.INFO, "New user session");
        session.setAttribute("token", authToken);

        // setMaxInactiveInterval takes seconds, so a configured timeout of 30 minutes becomes
        // 1800.
        session.setMaxInactiveInterval(60 * timeoutMin);
        
         // step 5.2 : recreate session user id and accesssession
        sessionUser.reset();
        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId(request.getRemoteUser());
        sessionUser.setAccessSession(accessSession);    
    }else{
        // step 2 : user is not logged in without SSO  => session probably timeout
        if(authToken == null){
            // This is thrown inside the try block, so it reaches the page exception handler in the
            // catch below.
            throw new SessionTimeoutException();   
        }
    }
}else{
    //user is logged in normally
    // step 3 : If useSSO is enabled, check for the request user=> value
    if(useSSO){
        // Creates and stores a token only when none is stored yet, so an existing token is reused
        // across requests in the session.
        if(authToken == null){
            authToken = LoginBean.createSSOSession();
            if(authToken == null){
                iLOGGER.log(Level.INFO, "error creating sso session");
                throw new ServletException("Error creating SSO session");        
            }
            session.setAttribute("token", authToken);
            session.setMaxInactiveInterval(60 * timeoutMin);
        }
        // step 4 : check the user id is different than that in the SSO user
        if(!sUser.equals(request.getRemoteUser()) ){
            iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
           // step 5.1 : reinitialize the session user id and accesssession
            sessionUser.reset();
            AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
        }
    }    
}



writeText(response, out,"\r\n",block12Bytes);



writeText(response, out,"\r\n\r\n<html>\r\n<head>\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\r\n",block13Bytes);

 // Every localized label below is looked up for this request's locale.
 Locale locale = request.getLocale();

writeText(response, out,"\r\n<title>",block14Bytes);
// Localized labels come from I18nUtil by key and are printed as-is between the fixed blocks.
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_TITLE", locale) ));
writeText(response, out,"</title>\r\n<style type=\"text/css\">\r\n    <!--\r\n    .style1 {\r\n        color: #FFFFFF;\r\n        font-weight: bold;\r\n        padding: 3px;\r\n    }\r\n\r\n    .style3 {\r\n        font-size: 18pt;\r\n        font-weight: bold;\r\n        font-family: Geneva, Arial, Helvetica, sans-serif;\r\n    }\r\n\r\n    -->\r\n</style>\r\n<script>\r\nif (typeof HTMLElement != \"undefined\" && !\r\n        HTMLElement.prototype.insertAdjacentElement) {\r\n    HTMLElement.prototype.insertAdjacentElement = function\r\n            (where, parsedNode)\r\n    {\r\n        switch (where) {\r\n            case 'beforeBegin':\r\n                this.parentNode.insertBefore(parsedNode, this)\r\n                break;\r\n            case 'afterBegin':\r\n                this.insertBefore(parsedNode, this.firstChild);\r\n                break;\r\n            case 'beforeEnd':\r\n                this.appendChild(parsedNode);\r\n                break;\r\n            case 'afterEnd':\r\n                if (this.nextSibling)\r\n                    this.parentNode.insertBefore(parsedNode, this.nextSibling);\r\n                else this.parentNode.appendChild(parsedNode);\r\n                break;\r\n        }\r\n    }\r\n\r\n    HTMLElement.prototype.insertAdjacentHTML = function\r\n            (where, htmlStr)\r\n    {\r\n        var r = this.ownerDocument.createRange();\r\n        r.setStartBefore(this);\r\n        var parsedHTML = r.createContextualFragment(htmlStr);\r\n        this.insertAdjacentElement(where, parsedHTML)\r\n    }\r\n\r\n\r\n    HTMLElement.prototype.insertAdjacentText = function\r\n            (where, txtStr)\r\n    {\r\n        var parsedText = document.createTextNode(txtStr)\r\n        this.insertAdjacentElement(where, parsedText)\r\n    }\r\n}\r\ngCount = 0;\r\ngAverage = 0;\r\ngMin = 0;\r\ngMax = 0;\r\ngRate = 0;\r\n\r\nfunction handleResult(threadId, loopId, time, hasFaulted)\r\n{\r\n    // update aggregate\r\n    gAverage = Math.floor((gAverage * gCount + time) / (gCount + 1) * 100) / 100\r\n    if (time < gMin)\r\n        gMin = time;\r\n\r\n    if (time > gMax)\r\n        gMax = time;\r\n\r\n    gCount++;\r\n\r\n    // Calculate Rate\r\n    gRate = Math.floor(gCount * 1000 / (new Date().getTime() - gStartTime.getTime() ) * 100) / 100\r\n\r\n    countDiv.innerText = gCount;\r\n    averageDiv.innerText = gAverage + \"",block15Bytes);
 // The unit label lands inside a script string literal, between the value and the quote that the
 // next block closes.
 out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_MILLISEC", locale) ));
writeText(response, out,"\";\r\n    minDiv.innerText = gMin + \"",block16Bytes);
 out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_MILLISEC", locale) ));
writeText(response, out,"\";\r\n    maxDiv.innerText = gMax + \"",block17Bytes);
 out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_MILLISEC", locale) ));
writeText(response, out,"\";\r\n    rateDiv.innerText = gRate + \"",block18Bytes);
 out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_IPERSEC", locale) ));
writeText(response, out,"\";\r\n\r\n    var bgColor = hasFaulted ? \"#F2D6D6\" : \"#FFFFFF\"\r\n\r\n    // update average\r\n    var html = \"<table width='750' cellpadding='0' cellspacing='0' bgColor='\" + bgColor + \"'>\"\r\n            + \"   <tr>\"\r\n            + \"      <td width='100'>\"\r\n            + threadId + \".\" + loopId\r\n            + \"      </td>\"\r\n            + \"      <td width='650'>\"\r\n            + time + \"",block19Bytes);
 out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_MILLISEC", locale) ));
writeText(response, out,"\"\r\n            + \"      </td>\"\r\n            + \"   </tr>\"\r\n            + \"</table>\"\r\n\r\n    detailedReport.insertAdjacentHTML(\"beforeEnd\", html);\r\n\r\n    // update endDate\r\n    if (gCount < gThreadCount * gLoopCount)\r\n    {\r\n        duration.innerText = gCount + \"/\" + (gThreadCount * gLoopCount);\r\n        progressIndicator.width = gCount * 750 / (gThreadCount * gLoopCount);\r\n        progressIndicator.height = 2;\r\n    }\r\n    else\r\n    {\r\n        duration.innerText = ( new Date().getTime() - gStartTime.getTime() ) + \"",block20Bytes);
 out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_MILLISEC", locale) ));
writeText(response, out,"\";\r\n        progressIndicator.width = 0;\r\n        progressIndicatorBorder.style.border = \"1px solid #FFFFFF\";\r\n\r\n        // change background color\r\n        aggregateHeader.bgColor = \"#F1FAEF\";\r\n        aggregateResults.bgColor = \"#F1FAEF\";\r\n    }\r\n    //        alert(threadId);\r\n}\r\n</script>\r\n</head>\r\n\r\n<body>\r\n",block21Bytes);



  // Expects a value such as getQuote,urn:example and keeps only the part before the first comma as
  // the operation name.
  String  operation = request.getParameter("operationName");                             
 // strip off namespace
 // operationName arrives as "operation name,namespace"
  int comma = operation.indexOf(",");
  // For example, getQuote,urn:example becomes getQuote.
  operation = operation.substring(0, comma);
  
  int threadCount = 0;
  String sThreadCount = request.getParameter("stress_threadCount");
  try
  {
     // A missing parameter makes parseInt(null) throw NumberFormatException, so both a missing and
     // a non-numeric value fall back to 10 threads.
     threadCount = Integer.parseInt(sThreadCount);
  }
  catch (Exception e)
  {
     threadCount = 10;
  }
  int loopCount = 0;
  String sLoopCount = request.getParameter("stress_loopCount");
  try
  {
     // Falls back to 5 loops in the same way. With both defaults, the script expects 10 × 5 = 50
     // results.
     loopCount = Integer.parseInt(sLoopCount);
  }
  catch (Exception e)
  {
     loopCount = 5;
  }
  int delay = 0;
  String sDelay = request.getParameter("stress_delay");
  try
  {
     // Falls back to a delay of 1000 when the parameter is missing or is not a number.
     delay = Integer.parseInt(sDelay);
  }
  catch (Exception e)
  {
     delay = 1000;
  }
  boolean refresh = true;
  String sRefresh = request.getParameter("stress_refresh");
  // Only the exact lower-case string false clears the flag; any other value, or none at all,
  // leaves it true.
  if ( "false".equals(sRefresh) )
  {
     refresh = false;
  }

  String xmlPayload = null;
  String mode = request.getParameter("mode");
  // The payload defaults to the raw message text and is replaced below when the form was submitted
  // in html mode.
  xmlPayload = request.getParameter("messageText"); 
  
  // if input is HTML, generate the SOAP payload out of wsdl
  if (mode != null && mode.equals("html")) {
      String serviceName = request.getParameter("serviceName");
      QName serviceQName = null;
      
      if(serviceName != null && serviceName.trim().length() > 0 ) {
          // serviceName contains the service name and namespace separated by a comma
          String namespace = null;
          // Splits a value such as Svc,urn:example into the name Svc and the namespace
          // urn:example. Without a comma, the namespace stays null.
          StringTokenizer tokenizer = new StringTokenizer(serviceName,",");
          if(tokenizer.hasMoreElements()) {
              serviceName = (String) tokenizer.nextElement();
              if(tokenizer.hasMoreElements()) {
                  namespace = (String) tokenizer.nextElement();
              }
          }
          
          try {
	          // Any exception here is swallowed and leaves serviceQName null, which is then passed
	          // to getMessage.
	          serviceQName = new QName(namespace, serviceName);
	      } catch (Throwable t){
	      }
      }

      // In html mode, the payload comes from getMessage, using the service name, the wsdl
      // parameter and the request.
      xmlPayload = TestPageUtils.getMessage(serviceQName, request.getParameter("wsdl"), request);
  }
  
  
  // The size is reported as the payload's character count, or unknown when there is no payload.
  String inputSize = "unknown";
  if(xmlPayload != null)  {
      inputSize = String.valueOf(xmlPayload.length());  
  }
                

  // all pushed, so using post
  boolean isPost = true;

  
  
  
// These integers feed gThreadCount and gLoopCount, which handleResult uses to decide when the run
// is complete.
writeText(response, out,"\r\n\r\n<script>\r\n    gThreadCount = ",block22Bytes);
out.print( String.valueOf(threadCount));
writeText(response, out,";\r\n    gLoopCount = ",block23Bytes);
out.print( String.valueOf(loopCount));
writeText(response, out,";\r\n</script>\r\n\r\n<a class=\"BlueLink\" href=\"wsdl.jsp\">",block24Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_LINK_BACK_TO_TESTING", locale) ));
writeText(response, out,"</a>\r\n\r\n<p class=\"style3\">",block25Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_TITLE", locale) ));
writeText(response, out,"</p>\r\n<table cellpadding=\"1\" cellspacing=\"0\" width=\"750\">\r\n    <tr bgcolor=\"#4892CE\">\r\n        <td colspan=\"2\" class=\"style1\">",block26Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_PROCESS_INFO", locale) ));
writeText(response, out,"</td>\r\n    </tr>\r\n    <tr>\r\n        <td width=\"400\">",block27Bytes);
out.print( String.valueOf(I18nUtil.getString("LABEL_TESTPAGE_ENDPOINT_URL", locale) ));
writeText(response, out,"</td>\r\n        <td width=\"350\">",block28Bytes);
// Request-supplied values are escaped before going into the table, as are the operation name
// below.
out.print( escapeHtml(String.valueOf(request.getParameter("endpointURL"))));
writeText(response, out,"</td>\r\n    </tr>\r\n    <tr>\r\n        <td width=\"400\">",block29Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_OPERATION", locale) ));
writeText(response, out,"</td>\r\n        <td>",block30Bytes);
out.print( escapeHtml(String.valueOf(operation)));
writeText(response, out,"</td>\r\n    </tr>\r\n    <tr>\r\n        <td width=\"400\">",block31Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_MESSAGE_SIZE", locale) ));
writeText(response, out,"</td>\r\n        <td>",block32Bytes);
out.print( String.valueOf(inputSize));
writeText(response, out,"</td>\r\n    </tr>\r\n    <tr>\r\n        <td colspan=\"2\">&nbsp;</td>\r\n    </tr>\r\n    <tr bgcolor=\"#4892CE\">\r\n        <td colspan=\"2\" class=\"style1\">",block33Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_PARAMS_HEADING", locale) ));
writeText(response, out,"</td>\r\n    </tr>\r\n    <tr>\r\n        <td width=\"400\">",block34Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_START_DATE", locale) ));
writeText(response, out,"</td>\r\n        <td id=\"startDateDiv\">",block35Bytes);
// The start time is the server's current Date in its default text form, so it reflects the server
// clock, not the browser's.
out.print( String.valueOf( new Date() ));
writeText(response, out,"</td>\r\n    </tr>\r\n    <tr>\r\n        <td>",block36Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_ACTUAL_DURATION", locale) ));
writeText(response, out,"</td>\r\n        <td id=\"duration\"></td>\r\n    </tr>\r\n    <tr>\r\n        <td width=\"400\">",block37Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_NUM_THREADS", locale) ));
writeText(response, out,"</td>\r\n        <td>",block38Bytes);
out.print( String.valueOf(threadCount));
writeText(response, out,"</td>\r\n    </tr>\r\n    <tr>\r\n        <td width=\"400\">",block39Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_NUM_LOOPS", locale) ));
writeText(response, out,"</td>\r\n        <td>",block40Bytes);
out.print( String.valueOf(loopCount));
writeText(response, out,"</td>\r\n    </tr>\r\n    <tr>\r\n        <td width=\"400\">",block41Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_DELAY", locale) ));
writeText(response, out,"</td>\r\n        <td>",block42Bytes);
out.print( String.valueOf(delay));
writeText(response, out,"</td>\r\n    </tr>\r\n    <tr>\r\n        <td colspan=\"2\">&nbsp;</td>\r\n    </tr>\r\n</table>\r\n<br/>\r\n<table width=\"750\" cellpadding=\"0\" cellspacing=\"0\" bgColor=\"#F0F0F0\">\r\n    <tr bgcolor=\"#4892CE\">\r\n        <td colspan=\"5\" class=\"style1\">",block43Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_AGGREGATE", locale) ));
writeText(response, out,"</td>\r\n    </tr>\r\n    <tr id=\"aggregateHeader\" bgcolor=\"#FEF9DA\">\r\n        <td width=\"100\">\r\n            ",block44Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_COUNT", locale) ));
writeText(response, out,"\r\n        </td>\r\n        <td width=\"100\">\r\n            ",block45Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_AVERAGE", locale) ));
writeText(response, out,"\r\n        </td>\r\n        <td width=\"100\">\r\n            ",block46Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_MIN", locale) ));
writeText(response, out,"\r\n        </td>\r\n        <td width=\"100\">\r\n            ",block47Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_MAX", locale) ));
writeText(response, out,"\r\n        </td>\r\n        <td width=\"350\">\r\n            ",block48Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_RATE", locale) ));
writeText(response, out,"\r\n        </td>\r\n    </tr>\r\n    <tr id=\"aggregateResults\" bgcolor=\"#FEF9DA\">\r\n        <td id=\"countDiv\">\r\n            100\r\n        </td>\r\n        <td id=\"averageDiv\">\r\n            0\r\n        </td>\r\n        <td id=\"minDiv\">\r\n            0\r\n        </td>\r\n        <td id=\"maxDiv\">\r\n            0\r\n        </td>\r\n        <td id=\"rateDiv\">\r\n            0\r\n        </td>\r\n    </tr>\r\n    <tr bgcolor=\"#FFFFFF\" style=\"height:7px\">\r\n        <td id=\"progressIndicatorBorder\" colspan=\"5\" style=\"border:1px solid; border-color:#FAE158\"><img\r\n                id=\"progressIndicator\" src=\"images/progress_dot_yellow.gif\" height=\"100%\" width=\"1\"/></td>\r\n    </tr>\r\n\r\n</table>\r\n&nbsp;\r\n<table width=\"750\" cellspacing=\"0\" cellpadding=\"0\">\r\n    <tr bgcolor=\"#4892CE\">\r\n        <td colspan=\"2\" class=\"style1\">",block49Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_DETAILED", locale) ));
writeText(response, out,"</td>\r\n    </tr>\r\n    <tr>\r\n        <td style=\"width:100px\">\r\n            ",block50Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_THREAD_OR_LOOP", locale) ));
writeText(response, out,"\r\n        </td>\r\n        <td style=\"width:650px\">\r\n            ",block51Bytes);
out.print( String.valueOf(I18nUtil.getString("MSG_STRESS_REPORT_TIME", locale) ));
writeText(response, out,"\r\n        </td>\r\n    </tr>\r\n</table>\r\n<div id=\"detailedReport\"/>\r\n\r\n<script>\r\n    gStartTime = new Date();\r\n    /*startDateDiv.innerText = gStartTime.toLocaleString();*/\r\n</script>\r\n",block52Bytes);




  // Requests a garbage collection before the timed invocations begin; the JVM may ignore the
  // request.
  System.gc();
  InvokerObserver so = new InvokerObserver();
  // The shared observer receives the page writer, so whatever it writes while threads run appears
  // after the detail container and before the closing block.
  so.setOutputStream(out);
  // Called before any InvokerThread is created for this request.
  InvokerThread.resetThreadIds();

  String username = request.getParameter("form_user");
  String password = request.getParameter("form_password");
  String soapAction = request.getParameter("soapAction");
  int i;
  // Creates one invoker per requested thread, each running loopCount calls with the configured
  // delay. With threadCount 0, no thread is started.
  for ( i=0; i<threadCount; i++ ) {

    // Every invoker receives the same endpoint, operation, payload, content type text/xml and POST
    // flag, so all threads send identical requests.
    InvokerThread it =  new InvokerThread(
     request.getParameter("endpointURL"),
     "text/xml", operation, xmlPayload, isPost );
    // All invokers share this one observer, and that observer is the source of the completed count
    // polled below.
    it.setObserver(so);
    it.setLoopCount(loopCount);
    it.setDelay(delay);
    
    it.setSoapAction(soapAction);
    it.setUserName(username);
    it.setPassword(password);
    
    // Each invoker runs on its own plain thread, so the request thread continues straight into the
    // wait loop.
    Thread thread = new Thread(it);
    thread.start();
  }

  int safety = 0;
  // Polls once per second until the observer reports at least threadCount finished threads.
  for ( ; so.getCompletedThreadCount() < threadCount; ) {
     safety++;
     // The counter rises once per sleep, so the loop gives up after 3600 one-second sleeps even if
     // threads are still running.
     if ( safety > 3600 ) {
       // give up after waiting 3600 seconds
       break;
     }

     // An interruption throws InterruptedException, which the outer catch passes to the page
     // exception handler.
     Thread.sleep(1000);
  }


    
writeText(response, out,"\r\n<br><br>\r\n</body>\r\n</html>\r\n",block53Bytes);

		}
		catch(Throwable t)
		{
			// Pops nested body writers until the original writer is current again, so the
			// exception handler writes to the real response.
			while( out != null && out != _originalOut )
				out = pageContext.popBody();
			((PageContextImpl) pageContext).handlePageException(t);
		}	
	}
}
