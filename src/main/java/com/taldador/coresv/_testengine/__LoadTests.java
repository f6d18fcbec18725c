/*
 * Serves the "Enable Tests" page, which lists a user's tests in two selection boxes, disabled on
 * the left and enabled on the right, and lets the user move one test across per submission. Each
 * request first makes sure a session user exists and checks login through either SSO or a session
 * token. It then applies any testClass and loadAction parameters to a session-scoped
 * TestEngineBean, and writes the HTML from fixed text blocks with the bean's data in between. The
 * text blocks are held both as strings and as UTF-8 bytes, and writeText picks which form to send.
 * The staleness checks tell the container when the page or its included session-check fragment has
 * changed on disk.
 */
package com.taldador.coresv._testengine;

import com.taldador.testengine.data.BasicTest;
import com.taldador.webui.exception.SessionTimeoutException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Servlet for the test-loading page; it implements StaleIndicator so the container can ask whether
 * either source resource has changed.
 */
public final class __LoadTests extends JspBase implements StaleIndicator {

    /**
     * Reports the page as stale as soon as either of its two resources has changed since the
     * recorded timestamp, checking the page itself first and then the included session-check
     * fragment; otherwise returns false.
     */
    public boolean _isStale() {
        StaleChecker ctx = (StaleChecker)this.getServletConfig().getServletContext();
        long loadedAt = 0;
        File f = null;
        // Returning early means the second resource is checked only when the page itself is still
        // current.
        if(ctx.isResourceStale("/testengine/LoadTests.jsp", 1181761692028L, "8.1.3.0", "GMT-08:00")) return true;
        if(ctx.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
        return false;
    } 


    /**
     * Performs the same two checks as _isStale but takes the StaleChecker as an argument, so it
     * can run without a servlet instance or its config.
     */
    public static boolean _staticIsStale(StaleChecker ctx) {
        File f = null;
        if(ctx.isResourceStale("/testengine/LoadTests.jsp", 1181761692028L, "8.1.3.0", "GMT-08:00")) return true;
        if(ctx.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
        return false;
    } 

    /**
     * Writes one fixed text block, sending the bytes encoded once at class load when that is
     * possible and falling back to printing the string otherwise.
     */
    private static void writeText(ServletResponse response, JspWriter jo, String s, byte[] b) 
        throws IOException
    {
        // The bytes were encoded as UTF-8, so they can only be written directly while the response
        // still uses that charset and every block encoded without error; any other case goes
        // through the writer's own character encoding.
        if (encodedBytesOk && !hasEncodingChanged(response)) {
            ((ByteWriter)jo).write(b, s);
        } else {
            jo.print(s);
        }
    }

    /**
     * Compares the response charset with UTF-8 exactly and case-sensitively, so "utf-8" or a null
     * charset both count as changed and force string output.
     */
    private static boolean hasEncodingChanged(ServletResponse response) {
        if (originalEncoding.equals(response.getCharacterEncoding())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Escapes the five HTML-special characters so that test IDs and names can sit inside attribute
     * values and option text; for example a name of a<b & "c" becomes a&lt;b &amp; &quot;c&quot;,
     * and all other characters pass through unchanged.
     */
    private static String htmlEncode(String s) {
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
     * Cleared by _getBytes if any block fails to encode; it must be declared above the byte
     * arrays, since static initialisers run in source order and a later declaration would reset it
     * to true.
     */
    private static boolean encodedBytesOk = true;
    /**
     * The charset the byte arrays were encoded with, which hasEncodingChanged compares against the
     * live response.
     */
    private static final String originalEncoding = "UTF-8";
    private static final String block0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Marlow for i18n changes 6/6/2005-->\r\n\r\n\r\n";

    /**
     * Encodes a block as UTF-8 at class initialisation; on failure it returns null and switches
     * every later writeText call to string output, so the null array is never written.
     */
    private static byte[] _getBytes(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException u) {
            encodedBytesOk = false;
            return null;
        }
    }

    /**
     * Each block has a matching byte array built here, and _jspService writes them in numeric
     * order with dynamic values printed between some of them.
     */
    private static final byte[] block0Bytes =  _getBytes(block0);
    private static final String  block1 = "\r\n";
    private static final byte[] block1Bytes =  _getBytes(block1);
    private static final String  block2 = "\r\n";
    private static final byte[] block2Bytes =  _getBytes(block2);
    private static final String  block3 = "\r\n";
    private static final byte[] block3Bytes =  _getBytes(block3);
    private static final String  block4 = "\r\n";
    private static final byte[] block4Bytes =  _getBytes(block4);
    private static final String  block5 = "\r\n";
    private static final byte[] block5Bytes =  _getBytes(block5);
    private static final String  block6 = "\r\n";
    private static final byte[] block6Bytes =  _getBytes(block6);
    private static final String  block7 = "\r\n";
    private static final byte[] block7Bytes =  _getBytes(block7);
    private static final String  block8 = "\r\n";
    private static final byte[] block8Bytes =  _getBytes(block8);
    private static final String  block9 = "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
    private static final byte[] block9Bytes =  _getBytes(block9);
    private static final String  block10 = "\r\n\r\n";
    private static final byte[] block10Bytes =  _getBytes(block10);
    /**
     * Besides the page head and layout, this block defines changeSubmit, which sends the OK button
     * to ListTests.jsp and Run to RunTests.jsp. Any other button name goes back to this page with
     * loadAction set to that name, which is how EnableTest and DisableTest reach the action
     * handling in _jspService.
     */
    private static final String  block11 = "\r\n\r\n\r\n<title>\r\nEnable Tests\r\n</title>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\n\r\nfunction changeSubmit(form, action) {\r\n  if (action == \"OK\"){\r\n    form.action = \"ListTests.jsp\"\r\n  }else if (action == \"Run\") {\r\n    form.action = \"RunTests.jsp\"\r\n  }else{\r\n    form.action = \"LoadTests.jsp?loadAction=\"+action\r\n  }\r\n  form.submit();\r\n}\r\n\r\n</SCRIPT>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<form method=\"post\" action=\"LoadTests.jsp\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] block11Bytes =  _getBytes(block11);
    /**
     * Ends with an open onClick attribute, whose value is the help-window call printed right after
     * this block.
     */
    private static final String  block12 = "&nbsp;Test Management</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=";
    private static final byte[] block12Bytes =  _getBytes(block12);
    private static final String  block13 = " >\r\n                    <img src=\"";
    private static final byte[] block13Bytes =  _getBytes(block13);
    /**
     * Ends by opening the excludeList selection box; the loop after this block fills it with the
     * disabled tests.
     */
    private static final String  block14 = "/images/img_btn_help.gif\" width=\"64\" height=\"25\" border=\"0\"/>\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">Select tests to be enabled:</td>\r\n                </tr>\r\n            </table>\r\n<!--Begin Table for Rule Selection for Loading-->\r\n            <table table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\">Load Tests</td>\r\n              </tr>\r\n              <tr>\r\n                <td width=\"40%\" class=\"text_small_333333_bold\" align=\"center\">\r\n                  <br>\r\n                  <table cellpadding=\"2\" border=\"0\">\r\n                    <tr>\r\n                      <td class=\"text_small_black\" align=\"center\">Disabled Tests:</td>\r\n                      <td/>\r\n                      <td class=\"text_small_black\" align=\"center\">Enabled Tests:</td>\r\n                    </tr>\r\n                    <tr>\r\n                      <td align=\"center\">\r\n                        <select class=\"mappingBox\" name=\"excludeList\" size=\"10\">\r\n               ";
    private static final byte[] block14Bytes =  _getBytes(block14);
    /**
     * Blocks 15 to 18 form one option element per disabled test: the option value is the test ID,
     * so the submitted excludeList parameter is an ID, and the text shows ID, a space and name.
     */
    private static final String  block15 = "\r\n                   <option value=\"";
    private static final byte[] block15Bytes =  _getBytes(block15);
    private static final String  block16 = "\">";
    private static final byte[] block16Bytes =  _getBytes(block16);
    private static final String  block17 = "&nbsp;";
    private static final byte[] block17Bytes =  _getBytes(block17);
    private static final String  block18 = "</option>\r\n               ";
    private static final byte[] block18Bytes =  _getBytes(block18);
    /**
     * Closes the disabled box, adds the two move buttons whose names become the loadAction value,
     * and opens the includeList box for the enabled tests.
     */
    private static final String  block19 = "\r\n                        </select>\r\n                      </td>\r\n                      <td>\r\n                        <table cellpadding=\"5\">\r\n                          <tr>\r\n                            <td align=\"center\">\r\n                              <input type=\"button\" class=\"input_button\" name=\"EnableTest\" value=\"--&gt;&gt;\" onClick=\"changeSubmit(this.form, this.name)\"/>\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td align=\"center\">\r\n                              <input type=\"button\" class=\"input_button\" name=\"DisableTest\" value=\"&lt;&lt;--\" onClick=\"changeSubmit(this.form, this.name)\"/>\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n                      </td>\r\n                      <td align=\"center\">\r\n                        <select class=\"mappingBox\" name=\"includeList\" size=\"10\">\r\n               ";
    private static final byte[] block19Bytes =  _getBytes(block19);
    /**
     * Blocks 20 to 23 form the same option template as blocks 15 to 18, here used for enabled
     * tests.
     */
    private static final String  block20 = "\r\n                   <option value=\"";
    private static final byte[] block20Bytes =  _getBytes(block20);
    private static final String  block21 = "\">";
    private static final byte[] block21Bytes =  _getBytes(block21);
    private static final String  block22 = "&nbsp;";
    private static final byte[] block22Bytes =  _getBytes(block22);
    private static final String  block23 = "</option>\r\n               ";
    private static final byte[] block23Bytes =  _getBytes(block23);
    private static final String  block24 = "\r\n                        </select>\r\n                      </td>\r\n                    </tr>\r\n\r\n                  </table>\r\n                  <br>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Rule Selection for Loading-->\r\n\r\n<!--Begin Table for OK Button-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n";
    private static final byte[] block24Bytes =  _getBytes(block24);
    /**
     * The OK button, written only when the bean's test type is 1.
     */
    private static final String  block25 = "\r\n                     <input type=\"button\" class=\"input_button\" name=\"OK\" value=\"OK\" onClick=\"changeSubmit(this.form, this.name)\"/>\r\n";
    private static final byte[] block25Bytes =  _getBytes(block25);
    /**
     * The Run button, written for every other test type.
     */
    private static final String  block26 = "\r\n                     <input type=\"button\" class=\"input_button\" name=\"Run\" value=\"Run\" onClick=\"changeSubmit(this.form, this.name)\"/>\r\n";
    private static final byte[] block26Bytes =  _getBytes(block26);
    private static final String  block27 = "\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--End Table for Done and Cancel Buttons-->\r\n\r\n            <BR>\r\n</form>\r\n\r\n\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
    private static final byte[] block27Bytes =  _getBytes(block27);


    /**
     * Builds the page for one request in this order: session user and login check, test-engine
     * bean, parameter handling, then rendering. The login steps can throw to refuse the request
     * before any test data is changed.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
    {
        JspFactory jspxFactory = null;
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        javax.servlet.jsp.tagext.Tag activeTag = null;
        Object page = this;
        javax.servlet.jsp.PageContext pageContext = null;
        JspWriter out = null;
        HttpSession session = null;
        jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        // Gets a page context with an 8192-character buffer, auto-flush on and session support on.
        pageContext = jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
        // The header is set again inside the try block through setContentType, so both paths
        // declare UTF-8, which matches the pre-encoded byte blocks.
        response.setHeader("Content-Type","text/html; charset=UTF-8");
        JspWriter originalOut = pageContext.getOut();
        out = originalOut;
        // Creates the session if none exists, so the session-scoped beans below always have a
        // session to live in.
        session = request.getSession(true);
        try {
            response.setContentType("text/html; charset=UTF-8");
            writeText(response,out,block0, block0Bytes);
            writeText(response,out,block1, block1Bytes);
            writeText(response,out,block2, block2Bytes);
            writeText(response,out,block3, block3Bytes);
            writeText(response,out,block4, block4Bytes);
            writeText(response,out,block5, block5Bytes);
            writeText(response,out,block6, block6Bytes);
                                // Session-scoped SessionUser: a quick unlocked read first, and
                                // then a second read under the session lock, so that two
                                // concurrent requests cannot each store their own new instance.
                                com.taldador.webui.uibeans.SessionUser temp = null;
                                temp = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
                                
                                if (temp == null) {
	                        synchronized(session) {
        	                	temp = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
                	        	if (temp == null) {
	                                	temp = new com.taldador.webui.uibeans.SessionUser();
	                                        session.setAttribute("sessionUser", temp);
        	                	}
		                }
                                }
            writeText(response,out,block7, block7Bytes);
	com.taldador.ccore.util.logging.ILogger iLOGGER;
	iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors"); 
	// A newly created SessionUser may have a null or empty user ID, which selects the first-login
	// branch below.
	String sUser = temp.getUserId();
	// SSO mode is on when the /jsso/enable config value is "true" in any letter case.
	boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");

	// The session timeout is read in minutes; a value that is not a number throws
	// NumberFormatException, which the catch block hands to page error handling.
	int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
        // With SSO on, the request must carry an authenticated principal in role owsm_admin; in
        // every other case it is refused with a ServletException before any session state is
        // touched.
        if(useSSO) {
         	if( request.getUserPrincipal() != null) {
              		if(! request.isUserInRole("owsm_admin")) {
               			iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"User not in role");
   	         		throw new ServletException("No user is logged. Bad JSSO Configuration"); 
               		}

         	} else {
               		iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"User not in role");
	          	throw new ServletException("No user is logged. Bad JSSO Configuration"); 
        	}
	}	
		
	// No user ID in the session yet: SSO mode creates a new SSO session and binds it, while
	// non-SSO mode requires an existing token.
	if (sUser == null || sUser.equals("")) {
		if (useSSO ) {
			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			if(authToken == null) {
                		iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"Error in SSO creation");
	          		throw new ServletException("Error creating SSO session"); 
				
			} else {
                		iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"New user session");
	                	session.setAttribute("token", authToken);
	                	// Converts the configured minutes to seconds for the servlet API, so a
	                	// value of 30 gives 1800.
	                	session.setMaxInactiveInterval((60) * timeoutMin);
                		// The SessionUser is reset before the new identity and access session are
                		// set, so nothing from an earlier user carries over.
                		temp.reset();
                		com.taldador.access.AccessSession access = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
                		temp.setUserId(request.getRemoteUser() );
        	        	temp.setAccessSession(access);

			}
    		} else {
			// Without SSO, a missing token means the login has lapsed, so the request ends with
			// SessionTimeoutException.
			if ( authToken == null) 
				throw new SessionTimeoutException();
			
    		}
	} else {
    		// A user is already known; under SSO a token is created if the session lacks one, and
    		// the identity is then checked against the container's remote user.
    		if (useSSO) {
			 if (authToken == null) {
				 authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();	
				if (authToken == null) {
					iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
                		session.setAttribute("token", authToken);
	                	session.setMaxInactiveInterval((60) * timeoutMin);
			}
			// When the SSO user differs from the one stored in the session, the SessionUser is
			// reset and rebound to the remote user with an access session for the current token.
			if ( ! sUser.equals(request.getRemoteUser() )) {
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"sso user different from session user, auth token available");
              			temp.reset();
				com.taldador.access.AccessSession access = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
          			temp.setUserId(request.getRemoteUser() );
                		temp.setAccessSession(access);
			}	
		 }

    	}
         
            writeText(response,out,block8, block8Bytes);
            writeText(response,out,block9, block9Bytes);
                                // The TestEngineBean lives in the session and is created with the
                                // same two-step locked check as the SessionUser, so test type and
                                // enablement changes carry over between requests.
                                com.taldador.webui.uibeans.testengine.TestEngineBean opTestEngineBean = null;
                                opTestEngineBean = (com.taldador.webui.uibeans.testengine.TestEngineBean) session.getAttribute("opTestEngineBean");
                                
                                if (opTestEngineBean == null) {
	                        synchronized(session) {
        	                	opTestEngineBean = (com.taldador.webui.uibeans.testengine.TestEngineBean) session.getAttribute("opTestEngineBean");
                	        	if (opTestEngineBean == null) {
	                                	opTestEngineBean = new com.taldador.webui.uibeans.testengine.TestEngineBean();
	                                        session.setAttribute("opTestEngineBean", opTestEngineBean);
        	                	}
		                }
                                }
            writeText(response,out,block10, block10Bytes);
            
    String typeOfTest = null;
    String test_id = null;
    String action = null; 

         // A testClass parameter changes the bean's test type for this and later requests; when it
         // is absent the type stored in the session is kept.
         typeOfTest = request.getParameter("testClass");

       
    	if ( typeOfTest != null ) {
        	opTestEngineBean.setTestType(typeOfTest);

    	}

    //get which direction 
    action = request.getParameter("loadAction");
    
    // Only the two move buttons are acted on here; other or empty loadAction values just redisplay
    // the lists.
    if((action != null) && (action.length()>0)) {
      if (action.equals("EnableTest")) {
        // The selected disabled test's ID comes from excludeList and is null when nothing was
        // selected, in which case nothing changes.
        test_id = request.getParameter("excludeList");

        if(test_id != null) {
          opTestEngineBean.enableTest(test_id, true);
        }

      } else if (action.equals("DisableTest")) {
        // The selected enabled test's ID comes from includeList; as above, no selection means no
        // change.
        test_id = request.getParameter("includeList");

        if(test_id != null) {
          opTestEngineBean.enableTest(test_id, false);
        }
      }
    } 
    // Fetched after the enable or disable step, so the lists written below already show the change
    // just made.
    Vector all_tests = opTestEngineBean.getAllTests(temp.getUserId());

            writeText(response,out,block11, block11Bytes);
            // The test type name fills the page headline.
            out.print( opTestEngineBean.getTestTypeAsString() );
            writeText(response,out,block12, block12Bytes);
            // Builds the help window call from the context path and the test type; for example
            // context /app and type X open /app/HelpScreens/TM_X_Tests/load_tests.htm.
            out.print( "openBrWindow('"+request.getContextPath()+"/HelpScreens/TM_"+opTestEngineBean.getTestTypeAsString()+"_Tests/load_tests.htm','Help','scrollbars=yes,width=400,height=500')" );
            writeText(response,out,block13, block13Bytes);
            out.print( request.getContextPath() );
            writeText(response,out,block14, block14Bytes);
    BasicTest current_test;
        	// The same vector is walked twice, once per box, so each test appears in exactly one
        	// box according to its enabled flag.
        	for (Enumeration e = all_tests.elements(); e.hasMoreElements(); ) {
        		current_test = (BasicTest) e.nextElement();
              		if (current_test.getEnabled() == false)  {
                            writeText(response,out,block15, block15Bytes);
                            out.print( htmlEncode(String.valueOf(current_test.getID())) );
                            writeText(response,out,block16, block16Bytes);
                            out.print( htmlEncode(String.valueOf(current_test.getID())) );
                            writeText(response,out,block17, block17Bytes);
                            out.print( htmlEncode(String.valueOf(current_test.getName())) );
                            writeText(response,out,block18, block18Bytes);
           		}
        	}
            writeText(response,out,block19, block19Bytes);
        	for (Enumeration e = all_tests.elements(); e.hasMoreElements(); ) {
            		current_test = (BasicTest) e.nextElement();
            		if (current_test.getEnabled() == true) {
                            writeText(response,out,block20, block20Bytes);
                            out.print( htmlEncode(String.valueOf(current_test.getID())));
                            writeText(response,out,block21, block21Bytes);
                            out.print( htmlEncode(String.valueOf(current_test.getID())) );
                            writeText(response,out,block22, block22Bytes);
                            out.print( htmlEncode(String.valueOf(current_test.getName())) );
                            writeText(response,out,block23, block23Bytes);
            		}
        	}
            writeText(response,out,block24, block24Bytes);
  // Test type 1 shows OK, which goes to ListTests.jsp, and every other type shows Run, which goes
  // to RunTests.jsp.
  if(opTestEngineBean.getTestType() == 1 ) {
            writeText(response,out,block25, block25Bytes);
  } else {
            writeText(response,out,block26, block26Bytes);
  }
            // The last block closes the form and the page layout.
            writeText(response,out,block27, block27Bytes);
        } catch (Throwable t) {
            while ((out != null) && (out != originalOut))
                out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
