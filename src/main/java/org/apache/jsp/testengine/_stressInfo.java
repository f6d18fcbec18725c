/*
 * Renders an HTML fragment offering an optional stress test: a checkbox whose script switches the
 * "CreateMessage" form's target between stressTest.jsp and test.jsp, and a panel of thread, loop
 * and delay inputs with labels localized for the request. _jspService gets a page context from the
 * default JspFactory, writes literal markup interleaved with I18nUtil lookups, and returns the
 * context to the factory in finally. A static flag guards the one-time call to _jspx_init.
 */
package org.apache.jsp.testengine;

import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.IOException;
import java.util.Locale;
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

import oracle.j2ee.ws.testpage.I18nUtil;

import org.apache.jasper.runtime.JspException;

public class _stressInfo extends HttpJspBase {


    /**
     * Called from _jspService under the init guard before any output is written; it does no work
     * here.
     */
    public final void _jspx_init() throws JspException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;


        String _value = null;
      Stack _jspxTagObjects = new Stack();
      try {
        // The outer check skips the lock once the flag is set, and the inner check stops a thread
        // that waited on the lock from running _jspx_init a second time.
        if (_jspx_inited == false) {
            synchronized (this) {
                if (_jspx_inited == false) {
                    _jspx_init();
                    _jspx_inited = true;
                }
            }
        }
        _jspxFactory = JspFactory.getDefaultFactory();
        response.setContentType("text/html; charset=UTF-8");
        // No error page URL, session required, an 8192-byte buffer and autoflush on; output stays
        // in that buffer until it fills, so a failure early in the page can still discard it.
        pageContext = _jspxFactory.getPageContext(this, request, response,
        			"", true, 8192, true);
        application = pageContext.getServletContext();
        config = pageContext.getServletConfig();
        session = pageContext.getSession();
        out = pageContext.getOut();

      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
// The request's preferred locale selects the language of every label lookup below.
Locale locale = request.getLocale(); 
      // The script expects the including page to have a form named "CreateMessage"; checking the
      // box posts it to stressTest.jsp and unchecking sends it back to test.jsp.
      out.write("\r\n<script>\r\n\tfunction handleStressInfo( stressCheckBox )\r\n\t{\r\n\t    var initiateForm = document.forms[ \"CreateMessage\" ];\r\n \r\n\t\tif( stressCheckBox.checked ) // User is requesting stress test\r\n\t\t{\r\n\t\t\t// Show stress info panel\r\n//\t\t\tvar stressInfoDiv = document.getElementById(\"stressInfo\" );\r\n//\t\t\tstressInfoDiv.style.display = \"block\";\r\n\t\t\t\r\n\t\t\t// change the address of the form\r\n\t\t\tinitiateForm.action = \"stressTest.jsp\";\r\n\t\t}\r\n\t\telse // The user does not want a stress test\r\n\t\t{\r\n\t\t\t// Show stress info panel\r\n//\t\t\tvar stressInfoDiv =  document.getElementById( \"stressInfo\" );\r\n//\t\t\tstressInfoDiv.style.display = \"none\";\r\n\t\t\t\r\n\t\t\t// change the address of the form\r\n\t\t\tinitiateForm.action = \"test.jsp\";\r\n\t\t}\r\n\t}\r\n</script>\r\n<div>\r\n\t<label>\r\n        <span><a class=\"expander-closed\" id=\"tp_stress_info\" href=\"javascript:toggleExpand('stressInfo', 'tp_stress_info')\"><span class=\"alt\">---</span></a></span>\r\n        <span>");
      out.print( I18nUtil.getString( "MSG_STRESS_PERFORM_HEADING", locale ) );
      out.write("</span>\r\n\t</label>\r\n    <span>    <input type=\"checkbox\" class=\"testpage-checkbox\" name=\"stress\" onclick=\"handleStressInfo( this )\" style=\"font-size:12px; margin-left:10px\"><span> ");
      out.print( I18nUtil.getString( "JS_ENABLE", locale ) );
      // The panel starts hidden, and its inputs default to 10 threads, 5 loops and a delay of
      // 1000; their names are the request parameters the form submits.
      out.write(" </span></span>\r\n    <div id=\"stressInfo\" style=\"font-size:12px;padding-left:20px;display:none\">\r\n\t\t<table cellpadding=\"1\" cellspacing=\"0\" width=\"100%\" summary=\"\">\r\n\t\t\t<tr>\r\n            <label>\r\n\t\t\t\t<td width=\"300\" class=\"testpage-input\">\r\n\t\t\t\t");
      out.print( I18nUtil.getString( "MSG_STRESS_INFO_NUM_THREADS", locale ) );
      out.write("\r\n\t\t\t\t</td>\r\n\t\t\t\t<td>\r\n\t\t\t\t<input type=\"text\" name=\"stress_threadCount\" value=\"10\" size=\"4\" />\r\n\t\t\t\t");
      out.print( I18nUtil.getString( "MSG_STRESS_INFO_THREADS_COUNT", locale ) );
      out.write("\r\n\t\t\t\t</td>\r\n                </label>\r\n\t\t\t</tr>\r\n\t\t\t<tr>\r\n            <label>\r\n\t\t\t\t<td class=\"testpage-input\">\r\n\t\t\t\t");
      out.print( I18nUtil.getString( "MSG_STRESS_NUM_LOOPS", locale ) );
      out.write("\r\n\t\t\t\t</td>\r\n\t\t\t\t<td>\r\n\t\t\t\t<input type=\"text\" name=\"stress_loopCount\" value=\"5\" size=\"4\" />\r\n\t\t\t\t");
      out.print( I18nUtil.getString( "MSG_STRESS_LOOPS_COUNT", locale ) );
      out.write("\r\n\t\t\t\t</td>\r\n                </label>\r\n\t\t\t</tr>\r\n\t\t\t<tr>\r\n            <label>\r\n\t\t\t\t<td class=\"testpage-input\">\r\n\t\t\t\t");
      out.print( I18nUtil.getString( "MSG_STRESS_DELAY", locale ) );
      out.write("\r\n\t\t\t\t</td>\r\n\t\t\t\t<td>\r\n\t\t\t\t<input type=\"text\" name=\"stress_delay\" value=\"1000\" size=\"4\" />\t");
      out.print( I18nUtil.getString( "MSG_STRESS_DELAY_COUNT", locale ) );
      out.write("\r\n\t\t\t\t</td>\r\n                </label>\r\n\t\t\t</tr>\r\n\t\t</table>\r\n\t</div>\r\n</div>");
      } catch (Throwable t) {
          // clearBuffer drops only markup not yet flushed, so the error output is not appended to
          // a half-written fragment when the failure comes early.
          if (out != null && out.getBufferSize() != 0)
            out.clearBuffer();
          if (pageContext != null) pageContext.handlePageException(t);
      } finally {
          // Releases any tag handlers pushed during rendering; this page pushes none, so the stack
          // is empty here.
          while (!_jspxTagObjects.empty())
            ((Tag) _jspxTagObjects.pop()).release();
          // The factory is null only if the failure came before it was obtained, and then there is
          // no page context to release.
          if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    
    }

    /**
     * Static, so the flag is shared by every instance of this class.
     */
    private static boolean _jspx_inited = false;
}
