/*
 * Renders the transformer-settings form of the rule editor as an HTML page from _jspService. Each
 * request first resolves a localizer and locale-specific stylesheet and message-catalog paths
 * through rewriteURL and getMsgCatalogURL. It then binds or creates the session-scoped SessionUser
 * and checks single sign-on and session state before the form is written. The session-scoped
 * MPRBean supplies the title, the field names and labels, the stored values and the view mode, and
 * each field becomes one control named trans that the embedded script reads when Save is pressed.
 * Any failure clears the buffered output and is handed to the page context's exception handling.
 */
package org.apache.jsp.opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.opcockpit.MPRBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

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

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.jasper.runtime.JspException;

public class _MPRTransformer extends HttpJspBase {

  /**
   * Formats a date with the given style and the locale held by the localizer, so the output
   * follows the localizer's locale rather than the JVM default.
   */
  String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
    return dateFormat.format(date);
  }

	/**
	 * Fills the {n} placeholders of a localized message with the arguments. The final replace also
	 * turns any &apos; that came from an argument into a plain quote, not only the ones masked
	 * here.
	 */
	public String format(String globalizedMsg,Object[] arguments)
	{

		// Single quotes are masked before MessageFormat and restored afterwards, because
		// MessageFormat treats a quote as an escape and would drop it; e.g. "it's {0}" with "x"
		// yields "it's x" instead of "its {0}". Text that already contains "&apos;" comes back as
		// a plain quote.
		globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,arguments);
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
		return globalizedCompoundMessage;
	}

  /**
   * Looks for a locale-specific copy of a web resource in a subfolder named after the request
   * locale. It tries the full locale string, then language_country, then the language alone, and
   * returns the first path the servlet context can open, or else the original path. For example,
   * /styles/ccore_am.css with locale de_DE tries /styles/de_DE/ccore_am.css twice, then
   * /styles/de/ccore_am.css.
   */
  String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
    try {
      Locale locale = request.getLocale();
      // File is used only to split the path into parent folder and file name; nothing is read from
      // disk.
      File fileObj = new File(url);
      String fileName = fileObj.getName();
      String filePath = fileObj.getParentFile().getPath();
      String tmpStr = null;

      // File.getPath can return backslash separators on Windows, so they are turned into slashes,
      // because servlet resource paths use forward slashes.
      tmpStr =  new  String(filePath + "/"+ locale.toString() + "/" + fileName).replace('\\','/');
      if(ctxt.getResourceAsStream(tmpStr) != null) {
        return tmpStr;
      }
      tmpStr = new String(filePath + "/"+ locale.getLanguage() + "_"+ locale.getCountry() + "/" + fileName).replace('\\','/');
      if(ctxt.getResourceAsStream(tmpStr) != null) {
        return tmpStr;
      }
      tmpStr = new String(filePath + "/"+ locale.getLanguage() + "/" + fileName).replace('\\','/');
      if(ctxt.getResourceAsStream(tmpStr) != null) {
        return tmpStr;
      }

      return url;

    } // end of try
    catch (Exception ex) {
      // Any exception falls back to the unchanged path. One example is a bare name like x.css,
      // where getParentFile returns null.
      return url;
    } // end of catch
  }

  /**
   * Finds a locale-specific variant by inserting the locale as a suffix before the extension,
   * instead of using a subfolder, with the same three-step fallback as rewriteURL. For example,
   * /js/messageCatalog.js with locale fr_CA tries /js/messageCatalog_fr_CA.js twice, then
   * /js/messageCatalog_fr.js, and finally returns the original path.
   */
  String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
    try {
      Locale locale = request.getLocale();

      File fileObj = new File(url);
      String fileName = fileObj.getName();
      String filePath = fileObj.getParentFile().getPath();
      String tmpStr = null;

      // The last dot splits the name from the extension, so a.b.js gives a.b and js. A name
      // without a dot makes substring throw, which the catch turns into the original path.
      String fileNameWithOutsuffix = fileName.substring(0, fileName.lastIndexOf('.'));
      String fileNamePostfix = fileName.substring(fileName.lastIndexOf('.')+1, fileName.length());
      tmpStr = new String(filePath + "/"+ fileNameWithOutsuffix + "_"+ locale.toString()+"."+fileNamePostfix).replace('\\','/');
      if(ctxt.getResourceAsStream(tmpStr) != null) {
        return tmpStr;
      }
      tmpStr = new String(filePath + "/"+ fileNameWithOutsuffix + "_"+ locale.getLanguage() + "_"+ locale.getCountry()+"."+fileNamePostfix).replace('\\','/');
      if(ctxt.getResourceAsStream(tmpStr) != null) {
        return tmpStr;
      }
      tmpStr = new String(filePath + "/"+ fileNameWithOutsuffix + "_"+ locale.getLanguage()+"."+fileNamePostfix).replace('\\','/');
      if(ctxt.getResourceAsStream(tmpStr) != null) {
        return tmpStr;
      }
      return url;
    } // end of try
    catch (Exception ex) {
      return url;
    } // end of catch
  }

  final String createGlobalizedMessage(String message, Localizer localizer) {
    // Delegates with the default MSG_ key prefix.
    return createGlobalizedMessage(message, "MSG_", localizer);
  } // end of method createGlobalizedMessage()

  /**
   * Builds a message key from the prefix plus the text upper-cased with spaces replaced by
   * underscores, then looks it up. For example, Alarm Rules with MSG_ becomes MSG_ALARM_RULES. If
   * the lookup throws, the original text is returned unchanged.
   */
  final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
    try {
      String localizedMessage = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
      localizedMessage = localizer.getMessage(localizedMessage);
      return localizedMessage;
    } // end of try
    catch (Exception e) {
      return message;
    } // end of catch
  } // end of method createGlobalizedMessage()

  /**
   * Splits a name into its text part and its trailing run of digits, so Step12 gives Step and 12.
   * It returns null when the last character is not a digit, as for Step.
   */
  final String[] splitStepName(String name) {
    int startIndex = name.length()-1;
    if (Character.isDigit(name.charAt(startIndex)) == false)
      return null;
    // Walks left past the trailing digits, leaving startIndex on the last non-digit character, so
    // the substrings below split right after it.
    while ((Character.isDigit(name.charAt(startIndex)) == true) && (startIndex >= 0))
      startIndex--;
    String split[] = new String[2];
    split[0] = name.substring(0, startIndex+1);
    split[1] = name.substring(startIndex+1);
    return split;
  } // end of method splitStepName()

  /**
   * Localizes the text part of a step name under the MSG_STEP_NAME_ prefix and keeps any trailing
   * number as it is. For example, Filter3 looks up MSG_STEP_NAME_FILTER and appends 3. Names
   * without a trailing number are looked up whole, and any exception returns the name unchanged.
   */
  final String getGlobalizedStepName(String message, Localizer localizer) {
    try {
      String[] splitted = splitStepName(message);
      if (splitted != null) {
        return new StringBuffer().append(createGlobalizedMessage(splitted[0], "MSG_STEP_NAME_", localizer)).append(splitted[1]).toString();
      }
      return  createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
    } // end of try
    catch (Exception e) {
      return  message;
    } // end of catch
  } // end of method getGlobalizedStepName()

  // Escapes a value for use in HTML text and attribute values
  String escapeHtml(String s) {
    // A null value passes through unchanged; once appended to the page HTML below it prints as the
    // text null.
    if (s == null) {
      return s;
    }
    // The ampersand must be replaced first. Doing it later would escape the entities added here a
    // second time, so < would end up as &amp;lt;.
    return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;").replaceAll("'", "&#39;");
  }

  public final void _jspx_init() throws JspException {
  }

  /**
   * Steps run in a fixed order: the page context must exist before out and session are read, and
   * the session checks run before the form. A failed check then jumps to the catch block, where
   * the head markup already buffered is discarded.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    String  _value = null;
    Stack _jspxTagObjects = new Stack();

    try {
      // Double-checked flag so that _jspx_init runs only once; the flag is static and so shared by
      // every instance of this page class.
      if (_jspx_inited == false) {
        synchronized (this) {
          if (_jspx_inited == false) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;  charset=UTF-8");
      // Requests a session, an 8192-character output buffer and auto-flush, with no error page
      // URL. The buffer is what lets the catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

	  out.write("\r\n");
	  out.write("\r\n<HTML>\r\n<HEAD>\r\n");
	  out.write("\r\n");
	  out.write("\r\n");
	  out.write("\r\n");
	  out.write("\r\n");
	  out.write("\r\n");
	  out.write("\r\n");
	  out.write("\r\n");
	  out.write("\r\n");
        
	// The localizer for this request; every label and message key printed below is resolved
	// through it.
	Localizer I18NM = ServletHelper.getLocalizerInstance(request);

	out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The context path is prefixed because the rewritten resource paths are relative to the web
      // application root.
      out.print( new StringBuffer(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString()  );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( new StringBuffer(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()  );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( new StringBuffer(request.getContextPath()).append("/js/I18NFunctions.js").toString()  );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
	out.write("\r\n");
	out.write("\r\n");
	request.setCharacterEncoding("UTF-8");
	out.write("\r\n\r\n");
	out.write("\r\n");
	out.write("\r\n");
	out.write("\r\n");
	out.write("\r\n");
	out.write("\r\n");
	out.write("\r\n");

  /**
   * @jsp.useBean
   *
   *      id="sessionUser"
   *
   *      class="com.taldador.webui.uibeans.SessionUser"
   *
   *      scope="session"
   */
  SessionUser sessionUser = null;
  // Locks the session so that two concurrent requests of one session cannot each create and store
  // their own SessionUser; later requests reuse the stored bean.
  synchronized (session) {
    sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
    if (sessionUser == null){
      sessionUser = new SessionUser();
      pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
    }
  }
	out.write("\r\n");
   
	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

	String sUser = sessionUser.getUserId();
  	// Reads the SSO switch and the session timeout in minutes from the server configuration. A
  	// non-numeric timeout makes parseInt throw, which ends in the catch block.
  	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
  	String authToken = (String)session.getAttribute("token");
  	int timeoutInterval = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));


	// With SSO on, the container must supply a principal in the owsm_admin role; otherwise the
	// request fails before any session state is changed.
	if ((useSSO) && ((request.getUserPrincipal() == null) || (!request.isUserInRole("owsm_admin")))) {
		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
    } else if( sUser!=null && !sUser.equals("") ) {
		//user has already created Session
      if( useSSO ) {
		// A known user without a token gets a new SSO token. The timeout is set in seconds, so a
		// configured 30 becomes 1800.
		if (authToken == null) {
          authToken = LoginBean.createSSOSession();
          if (authToken == null) {
		    iLOGGER.log(Level.INFO, "error creating sso session");
            throw new ServletException("Error creating SSO session");
          } else {
            session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(timeoutInterval*(60));
          }
		}
        // If the signed-on user differs from the user stored in the session, the bean is reset and
        // rebound to the remote user with an access session for the token. This keeps the previous
        // user's state from carrying over.
        if (!sUser.equals(request.getRemoteUser())) {
          iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
          //Reset the sessionUser
      	  sessionUser.reset();
  
      	  AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);	
          sessionUser.setUserId(request.getRemoteUser());
      	  sessionUser.setAccessSession(accessSession);
        }
      }

    } else  if( useSSO ) {
		
		// With no user in the session yet and SSO on, a token is created and the bean is bound to
		// the remote user, as in the branch above.
		authToken = LoginBean.createSSOSession();
        if (authToken == null) {
		  iLOGGER.log(Level.INFO, "Error in SSO creation");
          throw new ServletException("Error creating SSO session");
        }
        else {
          iLOGGER.log(Level.INFO, "New user session");
          session.setAttribute("token", authToken);
          session.setMaxInactiveInterval(timeoutInterval*(60));
          //Reset the sessionUser
      	  sessionUser.reset();
      	  AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);	
          sessionUser.setUserId(request.getRemoteUser());
      	  sessionUser.setAccessSession(accessSession);
        }
    } else if(authToken == null ) {
		// Without SSO and without a logged-in user, a missing token is treated as an expired
		// session; a token alone lets the page render.
		throw new SessionTimeoutException();
    }

	out.write("\r\n");
	out.write("\r\n\r\n");
	out.write("\r\n");
	out.write("\r\n");
	out.write("\r\n\r\n");
  // set the sessionBean
  MPRBean mprBean = null;
  // Same lock-and-create pattern as for SessionUser; this bean supplies the title, fields, stored
  // values and view mode used below.
  synchronized (session) {
    mprBean = (MPRBean) pageContext.getAttribute("mprBean", PageContext.SESSION_SCOPE);
    if (mprBean == null){
      mprBean = new MPRBean();
      pageContext.setAttribute("mprBean", mprBean, PageContext.SESSION_SCOPE);
    }
  }

	// Cancel and OK put MPRMain.jsp plus the bean's init action into nextUrl and post to
	// MPRControl.jsp. Save also changes the form action and leaves submitting to updateTransValue,
	// which stops on invalid input. Back sets nextUrl to MPRExpression.jsp.
	out.write("\r\n\r\n<script language=\"JavaScript\">\r\n<!--\r\nfunction openBrWindow(theURL,winName,features) { //v2.0\r\n        //window.open(theURL,winName,features);\r\n        window_handle = window.open(theURL,winName,features);\r\n        window_handle.focus();\r\n        return false;\r\n}\r\n\r\nfunction changeAction(theButton) {\r\n        var theForm = document.forms[0];\r\n        if((theButton.value == \"Cancel\") || (theButton.value == \"OK\")) {\r\n                theForm.nextUrl.value = \"MPRMain.jsp?\"\r\n                        + \"");
      out.print( mprBean.getInitAction() );
      out.write("\";\r\n                theForm.submit();\r\n        } else if( theButton.value == \"Save\") {\r\n                theForm.action = \"MPRControl.jsp?theAction=\" + \"");
      MPRBean bean = mprBean;
      out.print(  4 );
      out.write("\";\r\n                theForm.nextUrl.value = \"MPRMain.jsp?\"\r\n                        + \"");
      out.print( mprBean.getInitAction() );
      // updateTransValue joins the trans values with a backquote into notificationMessage and
      // rejects any value that already contains one, because the backquote is the separator; e.g.
      // values "a" and "b" submit as "a`b". The trans controls are looked up by name, so a form
      // with a single trans control is walked as well.
      out.write("\";\r\n                updateTransValue();\r\n        } else if(theButton.value == \"Back\") {\r\n                theForm.nextUrl.value = \"MPRExpression.jsp\";\r\n                theForm.submit();\r\n        }\r\n}\r\nfunction updateTransValue() {\r\n        var theForm = document.forms[0];\r\n        var theValue = \"\";\r\n        var theTrans = document.getElementsByName(\"trans\");\r\n        theForm.notificationMessage.value = \"\";\r\n        //var theBlank = \" \";\r\n        for (i=0; i< theTrans.length; i++) {\r\n                theValue = theTrans[i].value;\r\n                if (theValue.length == 0) {\r\n                        //theValue= theBlank;\r\n                        alert(\"");
      out.print(  I18NM.getMessage("MSG_PLEASE_FILL_REQD_FIELDS") );
      out.write("\");\r\n                        return false;\r\n                }\r\n                if (theValue.indexOf(\"");
      out.print(  "`" );
      out.write("\")>=0) {\r\n                        //theValue= theBlank;\r\n                        alert(\"");
      out.print(  I18NM.getMessage("MSG_CHAR_IS_NOT_ALLOWED_IN_STRGS") );
      out.write("\");\r\n                        return false;\r\n                }\r\n                if (i>0) {\r\n                        theForm.notificationMessage.value =\r\n                                        theForm.notificationMessage.value\r\n                                + \"");
      out.print(  "`" );
      out.write("\";\r\n                }\r\n                theForm.notificationMessage.value =\r\n                        theForm.notificationMessage.value\r\n                        + theValue;\r\n        }\r\n        theForm.submit();\r\n}\r\n\r\n-->\r\n</script>\r\n\r\n<title>\r\n");
      out.print(  I18NM.getMessage("LABELS_TYPE_OF_RULES") );
      out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">\r\n\t\t\t  ");
      
      		// Only three fixed English titles are mapped to label keys; any other title leaves the
      		// headline cell empty.
      		if (mprBean.getMPRTitle().equals("Alarm Processing Rules") ) {
	out.write("\r\n\t\t\t\t\t");
      out.print(  I18NM.getMessage("LABELS_ALARM_PROCESSING_RULES") );
	out.write("\r\n\t\t\t  ");
      		} 
      		if (mprBean.getMPRTitle().equals("Alarm Creation Rules") ) {
	out.write("\r\n\t\t\t\t\t");
      out.print(  I18NM.getMessage("LABELS_ALARM_CREATION_RULES") );
	out.write("\r\n\t\t\t  ");
      		} 
      		if (mprBean.getMPRTitle().equals("Measurement Processing Rules") ) {
	out.write("\r\n\t\t\t\t\t");
      out.print(  I18NM.getMessage("LABELS_MEASUREMENT_PROCESSING_RULES") );
	out.write("\r\n\t\t\t  ");
      		} 
      
	out.write("\r\n\r\n\t\t\t\t</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      // The help page opens in a separate window; the context path makes the link absolute within
      // the application.
      out.print(  request.getContextPath() );
      out.write("/help/OMHelp.jsp?cid=APRTransformer','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(  I18NM.getMessage("MSG_HELP") );
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n<form name=\"formX\" method=\"post\" action=\"MPRControl.jsp\">\r\n                    <input type=\"hidden\" name=\"nextUrl\" value=\"\">\r\n                    <input type=\"hidden\" name=\"notificationMessage\" value=\"\">\r\n\r\n\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                        <tr>\r\n                                <td valign=\"top\">\r\n                                        <table width=\"450\">\r\n                ");
	// fields holds the visible names and fieldLabels decides the kind of each control; both arrays
	// are read with the same index in the loop.
	String[] fields = mprBean.getTransformerFields("asdf", I18NM);
			String[] fieldLabels = mprBean.getTransformerFieldLabels();
			
			if( fields.length != fieldLabels.length)
			{	System.out.println("Error !!! field length=" + fields.length
										+ ", fieldLabel len =" + fieldLabels.length);
			}
        // The stored values of the notification message, matched to fields by position.
        Vector message = mprBean.getNtfMessage();
  
  	// Generate all the html first
  	StringBuffer buf = new StringBuffer();
  	String field, fieldLabel, value;  	
  	// Values are prefilled only when there are at least as many stored values as fields. For
  	// example, three fields with two stored values show all three controls empty.
  	boolean hasValues = (fields.length <= message.size());
  	for( int i=0; i<fields.length; i++ ) {
  		field = fields[i];
  		fieldLabel = fieldLabels[i];
  		
  		value = "";
  		if( hasValues ) {
  			value = (String) message.elementAt(i);
  		}
  		// The label picks the control, tested in order: starting with message gives a textarea,
  		// starting with content type a select, containing password a masked input, and anything
  		// else a text input. A label such as message password therefore gets the textarea.
  		if( fieldLabel.toLowerCase().startsWith("message" ) ) {
  			// Every control is named trans, so the script collects them in page order, which is
  			// the order of the fields array.
  			buf.append("<tr>")
  			   .append("<td nowrap class=\"text_small_333333_bold\">").append(field+"(*):").append("</td>").append("\n")
  			   .append("<td>").append("<textarea class=\"input_text\" rows=\"20\" cols=\"65\" name=\"trans\" " + (mprBean.isViewMode()?"disabled":"") + ">").append(escapeHtml(value)).append("</textarea></td>").append("\n")
  			   .append("</tr>").append("\n");
		}
  		else if( fieldLabel.toLowerCase().startsWith("content type" ) ) {
  		
  			buf.append("<tr>")
  			   .append("<td nowrap class=\"text_small_333333_bold\">").append(field+"(*):").append("</td>").append("\n")
  			   .append("<td class=\"text_small_black\">").append("<select name=\"trans\" " + (mprBean.isViewMode()?"disabled":"") + ">");
			// Only text/xml and text/plain are offered. A stored value matching neither, ignoring
			// case, leaves no option selected, so the browser shows the first.
			buf.append("<option value=\"text/xml\" "+(value.equalsIgnoreCase("text/xml")?"selected":"")+">text/xml</option>");
			buf.append("<option value=\"text/plain\" "+(value.equalsIgnoreCase("text/plain")?"selected":"")+">text/plain</option>");

  			buf.append("</select></td>")
                       .append("\n")
  			   .append("</tr>").append("\n");
		}
		else if( fieldLabel.toLowerCase().indexOf("password" ) > -1) {
  			// The stored value is escaped and written into the value attribute, so an unchanged
  			// form submits it again.
  			buf.append("<tr>")
  			   .append("<td nowrap class=\"text_small_333333_bold\">").append(field+"(*):").append("</td>").append("\n")
  			   .append("<td>").append("<input class=\"input_text\" type=\"password\" name=\"trans\" " + 
                                                        (mprBean.isViewMode()?" disabled ":"") + " size=\"40\"" + " maxlength=\"100\"" + 
							" value=\""+escapeHtml(value)+"\">")
                                       .append("</td>")
  			   .append("\n")
  			   .append("</tr>").append("\n");
		}		
		else {
			buf.append("<tr>")
  			   .append("<td nowrap class=\"text_small_333333_bold\">").append(field+"(*):").append("</td>").append("\n")
  			   .append("<td>").append("<input class=\"input_text\" type=\"text\" name=\"trans\" " + 
                                                        (mprBean.isViewMode()?" disabled ":"") + " size=\"40\"" + " maxlength=\"100\"" + 
							" value=\""+escapeHtml(value)+"\">")
                                       .append("</td>")
  			   .append("\n")
  			   .append("</tr>").append("\n");
		}
		
	}
	
	// All rows are built first and written in one call after the loop.
	out.println(buf.toString());
							
	out.write("\r\n\r\n                                        </table>\r\n                                </td>\r\n                                <td valign=\"top\">\r\n                                        <table width=\"50\">\r\n                                                <tr>\r\n                                                        <td class=\"text_small_333333_bold\">");
      out.print(  I18NM.getMessage("LABELS_AVAILABLE_VARIABLES") );
      out.write("</td>\r\n                                                <tr>\r\n                                                        <td valign=\"top\"><textarea class=\"input_text\" rows=\"24\", cols=\"44\" readonly>");
      // A read-only list of variable ids the user can refer to while filling in the fields.
      out.print(  mprBean.getAllVariableIdsString() );
      out.write("</textarea></td>\r\n                                                </tr>\r\n                                        </table>\r\n                                </td>\r\n                        </tr>\r\n                        </table>\r\n\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                <td valign=\"bottom\" align=\"left\">\r\n                    &nbsp;\r\n\t\t\t\t\t<input type=\"hidden\" name=\"hiddenBack\" />\r\n\t\t\t\t\t<input type=\"button\" value=\"");
      out.print(  I18NM.getMessage("BTN_BACK") );
      // Each button writes a fixed English word into a hidden input and passes that input to
      // changeAction. The script therefore compares untranslated words while the visible labels
      // stay localized.
      out.write("\" class=\"input_button\" onClick=\"this.form.hiddenBack.value='Back';changeAction(this.form.hiddenBack)\"></td>\r\n        ");
      
          // In view mode the controls above are disabled and only OK and Back are offered, and
          // neither of those paths calls updateTransValue.
          if (mprBean.isViewMode())
          {
      
	out.write("\r\n                <td valign=\"bottom\" align=\"left\" >\r\n                    &nbsp;\r\n\t\t\t\t\t<input type=\"hidden\" name=\"hiddenOK\" />\r\n\t\t\t\t\t<input type=\"button\" class=\"input_button\" value=\"");
      out.print(  I18NM.getMessage("BTN_OK") );
      out.write("\" onClick=\"this.form.hiddenOK.value='OK';changeAction(this.form.hiddenOK)\"></td>\r\n        ");
      
          }
          else
          {
          
	out.write("\r\n                <td valign=\"bottom\" align=\"left\" >\r\n                    &nbsp;\r\n\t\t\t\t\t<input type=\"hidden\" name=\"hiddenSave\" />\r\n\t\t\t\t\t<input type=\"button\" class=\"input_button\" value=\"");
      out.print(  I18NM.getMessage("BTN_SAVE") );
      out.write("\" onClick=\"this.form.hiddenSave.value='Save';changeAction(this.form.hiddenSave)\"></td>\r\n                <td valign=\"bottom\" align=\"left\">\r\n                    &nbsp;\r\n\t\t\t\t\t<input type=\"hidden\" name=\"hiddenCancel\" />\r\n\t\t\t\t\t<input type=\"button\" class=\"input_button\" value=\"");
      out.print(  I18NM.getMessage("BTN_CANCEL") );
      out.write("\" onClick=\"this.form.hiddenCancel.value='Cancel';changeAction(this.form.hiddenCancel)\"></td>\r\n        ");
      
               }
      
	out.write("\r\n                </tr>\r\n             </table>\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Buffered output is discarded so that error handling does not follow half a page, and the
      // page context then handles the throwable.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null)  {
        pageContext.handlePageException (t);
      }
    } finally {
      while (!_jspxTagObjects.empty()) ((Tag) _jspxTagObjects.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
      /**
       * Set once by the double-checked block at the start of _jspService.
       */
      private static boolean _jspx_inited = false;
}
