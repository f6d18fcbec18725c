/*
 * Renders a page where a user moves tests between a disabled list and an enabled list for the
 * selected test type. Each request first makes sure that session-scoped SessionUser and
 * TestEngineBean objects exist. It then checks login state, either through single sign-on
 * (creating an auth token and access session) or through an existing token, before touching any
 * test data. Request parameters then choose the test type and may enable or disable one test. The
 * full test list is fetched for the user afterwards and split into two select boxes by each test's
 * enabled flag.
 */
package org.apache.jsp.testengine;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.Level;
import com.taldador.testengine.data.BasicTest;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.testengine.TestEngineBean;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.jsp.PageContext;

public class _LoadTests extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase {
    /**
     * Static, so the flag is shared by every instance of this page; it is set only after
     * _jspx_init has run once, guarded by the double-checked test in _jspService.
     */
    private static boolean inited = false;

    /**
     * Replaces the five characters that are special in HTML text and quoted attributes with entity
     * references, so a test id or name cannot break out of an option tag or its value attribute.
     * For example, a<b"c becomes a&lt;b&quot;c. A null s throws, which is why callers wrap values
     * in String.valueOf, turning null into the text null.
     */
    private static String escapeHtml(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Empty one-time hook, run by the first request through the inited check.
     */
    public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
    }

    /**
     * Builds the page context and writes the page in one pass. Any Throwable is caught and handed
     * to handlePageException, and the finally block always returns the page context to the
     * factory.
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
            throws java.io.IOException, javax.servlet.ServletException {
        javax.servlet.jsp.JspFactory factory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        javax.servlet.http.HttpSession session = null;
        javax.servlet.ServletContext application = null;
        javax.servlet.ServletConfig config = null;
        javax.servlet.jsp.JspWriter out = null;
        java.lang.Object page = this;
        java.lang.String value = null;
        java.util.Stack tagObjects = new java.util.Stack();
        try {
            // The unsynchronized check keeps later requests from taking the lock, and the second
            // check inside the lock stops two first requests from both running init.
            if (!inited) {
                synchronized (this) {
                    if (!inited) {
                        _jspx_init();
                        inited = true;
                    }
                }
            }
            factory = javax.servlet.jsp.JspFactory.getDefaultFactory();
            response.setContentType("text/html; charset=UTF-8");
            // The arguments give no error page URL, request a session, set an 8192-byte buffer and
            // turn on autoflush. The buffer is what lets the catch block discard a half-written
            // page.
            pageContext = factory.getPageContext(this, request, response, "", true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();

            out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Alex for i18n changes 6/6/2005-->\r\n\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");

SessionUser sessionUser = null;
boolean createdSessionUser = false;
// Locking on the session stops two concurrent requests of the same session from each creating a
// SessionUser and overwriting the other's attribute.
synchronized (session) {
    sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
    if (sessionUser == null){
        createdSessionUser = true;
        sessionUser = new SessionUser();
        pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
    }
}

            out.write("\r\n");

	com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");		
	String sUser = sessionUser.getUserId();
	// Single sign-on is on only when the /jsso/enable setting equals true, ignoring case.
	boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");
	// The timeout setting is in minutes. A non-numeric value makes parseInt throw, which ends in
	// the page exception handler.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	// With single sign-on on, the request must carry an authenticated principal in the owsm_admin
	// role, or the page stops with a ServletException.
	if (useSSO && !( request.getUserPrincipal() != null && request.isUserInRole("owsm_admin"))) {
		// session not valid
		iLOGGER.log(Level.INFO, "User not in role");
     		throw new ServletException("No user is logged. Bad JSSO Configuration");     
	}		
	// With no user id in the session: under single sign-on, a new token is created and stored, and
	// the session user is rebuilt for the remote user. Without single sign-on, a missing token
	// means a timed-out session. If a token is present, the page continues with the empty id.
	if(sUser==null|| sUser.equals("")){
		// session not valid
		if (useSSO)  {			
			authToken = LoginBean.createSSOSession();	
			if (authToken == null) { 
				iLOGGER.log(Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");	
			}
			iLOGGER.log(Level.INFO, "New user session");
			session.setAttribute("token", authToken);
			// setMaxInactiveInterval takes seconds, so minutes are multiplied by 60; a setting of
			// 30 gives 1800.
			session.setMaxInactiveInterval(60*timeoutMin); 
			// The reset clears the previous user's state before the new id and access session are
			// attached.
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId( request.getRemoteUser() );
			sessionUser.setAccessSession( accessSession );
		} else if (authToken == null) {
			throw new SessionTimeoutException();
		}
	}
	else if (useSSO) {
		if (authToken==null) {
			authToken = LoginBean.createSSOSession();
			if (authToken == null)  {
				iLOGGER.log(Level.INFO, "error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(60*timeoutMin);
		}
		if (!sUser.equals(request.getRemoteUser())) {
			iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId( request.getRemoteUser() );
			sessionUser.setAccessSession( accessSession );
		}
	}	

            out.write("\r\n");
            out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

TestEngineBean opTestEngineBean = null;
boolean createdTestEngineBean = false;
// Same create-once pattern as for SessionUser. Because the bean lives in the session, the test
// type and test state carry over between requests.
synchronized (session) {
    opTestEngineBean = (TestEngineBean) pageContext.getAttribute("opTestEngineBean", PageContext.SESSION_SCOPE);
    if (opTestEngineBean == null){
        createdTestEngineBean = true;
        opTestEngineBean = new TestEngineBean();
        pageContext.setAttribute("opTestEngineBean", opTestEngineBean, PageContext.SESSION_SCOPE);
    }
}

            out.write("\r\n\r\n");

// The testClass parameter is optional; when it is absent, the type stored in the bean from an
// earlier request is kept.
String typeOfTest = request.getParameter("testClass");
if(typeOfTest!=null) opTestEngineBean.setTestType(typeOfTest);
// The loadAction parameter comes from changeSubmit, which appends the clicked button's name to the
// form URL. EnableTest takes the id selected in the disabled box, and DisableTest takes the id
// selected in the enabled box. If no option is selected, the parameter is null and nothing
// changes. Any other action is ignored.
String action = request.getParameter("loadAction");
if(action != null && action.length()>0)
{
    if(action.equals("EnableTest"))
    {
      String test_id = request.getParameter("excludeList");
      if(test_id!=null)opTestEngineBean.enableTest(test_id, true);
    	
    }
    else if(action.equals("DisableTest"))
    {  	
      String test_id = request.getParameter("includeList");
      if(test_id!=null)opTestEngineBean.enableTest(test_id, false);
    }
}
// The list is fetched after any enable or disable call, so the two boxes show the updated state.
Vector all_tests = opTestEngineBean.getAllTests(sessionUser.getUserId());

            // The script sends the OK button to ListTests.jsp and the Run button to RunTests.jsp.
            // Every other button posts back here with loadAction set to that button's name.
            out.write("\r\n\r\n\r\n<title>\r\nEnable Tests\r\n</title>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\n\r\nfunction changeSubmit(form, action) {\r\n  if (action == \"OK\"){\r\n    form.action = \"ListTests.jsp\"\r\n  }else if (action == \"Run\") {\r\n    form.action = \"RunTests.jsp\"\r\n  }else{\r\n    form.action = \"LoadTests.jsp?loadAction=\"+action\r\n  }\r\n  form.submit();\r\n}\r\n\r\n</SCRIPT>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<form method=\"post\" action=\"LoadTests.jsp\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
            out.print(opTestEngineBean.getTestTypeAsString());
            out.write("&nbsp;Test Management</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=");
            // The help path is built from the context path and the test type text. For a type
            // shown as X under context /ctx, the path is
            // /ctx/HelpScreens/TM_X_Tests/load_tests.htm.
            out.print("openBrWindow('" + request.getContextPath() + "/HelpScreens/TM_" + opTestEngineBean.getTestTypeAsString() + "_Tests/load_tests.htm','Help','scrollbars=yes,width=400,height=500')");
            out.write(" >\r\n                    <img src=\"");
            out.print(request.getContextPath());
            out.write("/images/img_btn_help.gif\" width=\"64\" height=\"25\" border=\"0\"/>\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">Select tests to be enabled:</td>\r\n                </tr>\r\n            </table>\r\n<!--Begin Table for Rule Selection for Loading-->\r\n            <table table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\">Load Tests</td>\r\n              </tr>\r\n              <tr>\r\n                <td width=\"40%\" class=\"text_small_333333_bold\" align=\"center\">\r\n                  <br>\r\n                  <table cellpadding=\"2\" border=\"0\">\r\n                    <tr>\r\n                      <td class=\"text_small_black\" align=\"center\">Disabled Tests:</td>\r\n                      <td/>\r\n                      <td class=\"text_small_black\" align=\"center\">Enabled Tests:</td>\r\n                    </tr>\r\n                    <tr>\r\n                      <td align=\"center\">\r\n                        <select class=\"mappingBox\" name=\"excludeList\" size=\"10\">\r\n               ");
 // First pass over the list: only tests whose enabled flag is false go into the excludeList box,
 // so each test appears in exactly one of the two boxes. The option value is the test id, which
 // EnableTest reads back.
 Enumeration allTestsForExclude = all_tests.elements();
                  while(allTestsForExclude.hasMoreElements())
                  {
                  	BasicTest current_test = (BasicTest)allTestsForExclude.nextElement();
                  	if(!current_test.getEnabled()){
                 
            out.write("\r\n                   <option value=\"");
            out.print(escapeHtml(String.valueOf(current_test.getID())));
            out.write("\">");
            out.print(escapeHtml(String.valueOf(current_test.getID())));
            out.write("&nbsp;");
            out.print(escapeHtml(String.valueOf(current_test.getName())));
            out.write("</option>\r\n               ");
}
}
            out.write("\r\n                        </select>\r\n                      </td>\r\n                      <td>\r\n                        <table cellpadding=\"5\">\r\n                          <tr>\r\n                            <td align=\"center\">\r\n                              <input type=\"button\" class=\"input_button\" name=\"EnableTest\" value=\"--&gt;&gt;\" onClick=\"changeSubmit(this.form, this.name)\"/>\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td align=\"center\">\r\n                              <input type=\"button\" class=\"input_button\" name=\"DisableTest\" value=\"&lt;&lt;--\" onClick=\"changeSubmit(this.form, this.name)\"/>\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n                      </td>\r\n                      <td align=\"center\">\r\n                        <select class=\"mappingBox\" name=\"includeList\" size=\"10\">\r\n               ");
 // Second pass over the same list: only enabled tests go into the includeList box, whose selected
 // id DisableTest reads back.
 Enumeration allTestsForInclude = all_tests.elements();
                  while(allTestsForInclude.hasMoreElements())
                  {
                  	BasicTest current_test = (BasicTest)allTestsForInclude.nextElement();
                  	if(current_test.getEnabled()){
                 
            out.write("\r\n                   <option value=\"");
            out.print(escapeHtml(String.valueOf(current_test.getID())));
            out.write("\">");
            out.print(escapeHtml(String.valueOf(current_test.getID())));
            out.write("&nbsp;");
            out.print(escapeHtml(String.valueOf(current_test.getName())));
            out.write("</option>\r\n               ");
}
}
            out.write("\r\n                        </select>\r\n                      </td>\r\n                    </tr>\r\n\r\n                  </table>\r\n                  <br>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Rule Selection for Loading-->\r\n\r\n<!--Begin Table for OK Button-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n");
// Test type 1 gets an OK button that leads to the test list. Every other type gets a Run button
// that leads to the run page.
if(opTestEngineBean.getTestType() == 1){      	
            out.write("\r\n                     <input type=\"button\" class=\"input_button\" name=\"OK\" value=\"OK\" onClick=\"changeSubmit(this.form, this.name)\"/>\r\n");
}else{
            out.write("\r\n                     <input type=\"button\" class=\"input_button\" name=\"Run\" value=\"Run\" onClick=\"changeSubmit(this.form, this.name)\"/>\r\n");
}
            out.write("\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--End Table for Done and Cancel Buttons-->\r\n\r\n            <BR>\r\n</form>\r\n\r\n\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
        } catch (java.lang.Throwable t) {
            // Discards whatever is still buffered, so the error output is not mixed with a
            // half-written page. A buffer size of 0 means output is unbuffered and there is
            // nothing to clear.
            if (out != null && out.getBufferSize() != 0) out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            while (!tagObjects.empty()) ((javax.servlet.jsp.tagext.Tag) tagObjects.pop()).release();
            // Hands the page context back to the factory on every path, including after an
            // exception.
            if (factory != null) factory.releasePageContext(pageContext);
        }
    }
}
