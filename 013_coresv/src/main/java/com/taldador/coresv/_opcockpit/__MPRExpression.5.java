package com.taldador.coresv._opcockpit;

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
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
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
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleIndicator;

public final class __MPRExpression extends JspBase implements
		StaleIndicator {

	private static final byte[] _wl_block0Bytes = _getBytes("\r\n\r\n<HTML>\r\n<HEAD>\r\n");
	private static final byte[] _wl_block1Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block2Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block3Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block4Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block5Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block6Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block7Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block8Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block9Bytes = _getBytes("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
	private static final byte[] _wl_block10Bytes = _getBytes("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
	private static final byte[] _wl_block11Bytes = _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
	private static final byte[] _wl_block12Bytes = _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
	private static final byte[] _wl_block13Bytes = _getBytes("\r\n\r\n");
	private static final byte[] _wl_block14Bytes = _getBytes("\r\n\r\n");
	private static final byte[] _wl_block15Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block16Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block17Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block18Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block19Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block20Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block21Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block22Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block23Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block24Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block25Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block26Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block27Bytes = _getBytes("\r\n");
	private static final byte[] _wl_block28Bytes = _getBytes("\r\n\r\n\r\n");
	private static final byte[] _wl_block31Bytes = _getBytes("\r\n        if (theForm.actionError.value == \"true\") {\r\n             alert(\"");
	private static final byte[] _wl_block32Bytes = _getBytes("\");\r\n             return false;\r\n        }\r\n\r\n        theForm.action =\"MPRControl.jsp?theAction=");
	private static final byte[] _wl_block33Bytes = _getBytes("\";\r\n        theForm.nextUrl.value = \"MPRMain.jsp?\" +\r\n                        \"");
	private static final byte[] _wl_block34Bytes = _getBytes("\";\r\n");
	private static final byte[] _wl_block35Bytes = _getBytes("\r\n        theForm.nextUrl.value = \"MPRTransformer.jsp\";\r\n        theForm.action =\"MPRControl.jsp\";\r\n        \r\n");
	private static final byte[] _wl_block37Bytes = _getBytes("\"\r\n                + theCondition.options[theCondition.selectedIndex].text\r\n                + \"");
	private static final byte[] _wl_block40Bytes = _getBytes("\\n\" +\r\n                  \"");
	private static final byte[] _wl_block41Bytes = _getBytes("\");\r\n            return false;\r\n          }\r\n          if (theForm.snmpOk != null && theForm.snmpOk.value == \"false\") {\r\n            alert(\"");
	private static final byte[] _wl_block42Bytes = _getBytes("\\n\" +\r\n                  \"");
	private static final byte[] _wl_block47Bytes = _getBytes("\r\n</title>\r\n");
	private static final byte[] _wl_block49Bytes = _getBytes("\r\n              <TR>\r\n                 <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                   <A href=\"Snapshot.jsp?all=reset\">");
	private static final byte[] _wl_block50Bytes = _getBytes("</A>&nbsp;&gt;&nbsp;<A href=\"MPRControl.jsp?func=processing\">");
	private static final byte[] _wl_block51Bytes = _getBytes("</A>&nbsp;&gt;&nbsp;\r\n\t\t\t  ");
	private static final byte[] _wl_block52Bytes = _getBytes("\r\n\t\t\t\t\t");

	public void _jspService(HttpServletRequest request,
			HttpServletResponse response) throws IOException,
			ServletException {

		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Tag activeTag = null;

		JspWriter out;
		Object page = this;
		PageContext pageContext = JspFactory
				.getDefaultFactory().getPageContext(this, request, response,
						null, true, 8192, true);
		response
				.setHeader("Content-Type", "text/html; charset=UTF-8");
		out = pageContext.getOut();

		JspWriter originalOut = out;
		HttpSession session = request.getSession(true);

		try {

			response.setContentType("text/html;  charset=UTF-8");

			_writeText(response, out,
					"\r\n\r\n<HTML>\r\n<HEAD>\r\n", _wl_block0Bytes);
			_writeText(response, out,
					"\r\n", _wl_block1Bytes);
			_writeText(response, out,
					"\r\n", _wl_block2Bytes);
			_writeText(response, out,
					"\r\n", _wl_block3Bytes);
			_writeText(response, out,
					"\r\n", _wl_block4Bytes);
			_writeText(response, out,
					"\r\n", _wl_block5Bytes);
			_writeText(response, out,
					"\r\n", _wl_block6Bytes);
			_writeText(response, out,
					"\r\n", _wl_block7Bytes);
			_writeText(response, out,
					"\r\n", _wl_block8Bytes);
			Localizer I18NM = ServletHelper.getLocalizerInstance(request);

			_writeText(response, out,
					"\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"",
					_wl_block9Bytes);
			out.print(request.getContextPath()
					+ rewriteURL("/styles/ccore_am.css", request, application));
			_writeText(response, out,
					"\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"",
					_wl_block10Bytes);
			out.print(request.getContextPath()
					+ getMsgCatalogURL("/js/messageCatalog.js", request,
							application));
			_writeText(response, out,
					"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"",
					_wl_block11Bytes);
			out.print(request.getContextPath() + "/js/I18NFunctions.js");
			_writeText(response, out,
					"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",
					_wl_block12Bytes);
			_writeText(response, out,
					"\r\n\r\n", _wl_block13Bytes);
			/************************************************************************
			 * decoding the HTTP Request for special character.
			 ************************************************************************/
			request.setCharacterEncoding("UTF-8");

			_writeText(response, out,
					"\r\n\r\n", _wl_block14Bytes);
			_writeText(response, out,
					"\r\n", _wl_block15Bytes);
			_writeText(response, out,
					"\r\n", _wl_block16Bytes);
			_writeText(response, out,
					"\r\n", _wl_block17Bytes);
			_writeText(response, out,
					"\r\n", _wl_block18Bytes);
			_writeText(response, out,
					"\r\n", _wl_block19Bytes);
			_writeText(response, out,
					"\r\n", _wl_block20Bytes);

    /*
      Create session user bean when none is in the session
    */
    SessionUser sessionUser = null;

    sessionUser = (SessionUser)session.getAttribute("sessionUser") ;

    if ( sessionUser == null )
    {
         synchronized(session)
         {
              sessionUser  = (SessionUser)session.getAttribute("sessionUser");

              if (sessionUser  == null)
              {
                   sessionUser = new SessionUser();
                   session.setAttribute("sessionUser", sessionUser) ;
              }
          }
    }

			_writeText(response, out,
					"\r\n", _wl_block21Bytes);

  ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");	
  String sUser = sessionUser.getUserId();
  boolean useSSO = false;
  useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
  String authToken = (String)session.getAttribute("token");
  int timeoutMin = Integer.parseInt( ServerConfig.getInstance().getConfig().getElementValue("/session/timeout") );
  
  if ( useSSO && ( request.getUserPrincipal()==null || !request.isUserInRole( "owsm_admin" ) ))
  {
    iLOGGER.log(Level.INFO,"User not in role");
    throw new ServletException( "No user is logged. Bad JSSO Configuration" );
  }  

  if ( sUser != null && !sUser.equals("") ) // session exists
  {    
    if (useSSO)
    {
      if (authToken == null)
      {
        authToken = LoginBean.createSSOSession();
        
        if (authToken == null)
        {
          iLOGGER.log(Level.INFO,"error creating sso session");
          throw new ServletException("Error creating SSO session");            
        }
        
        session.setAttribute("token", authToken);
        
        session.setMaxInactiveInterval( 60*timeoutMin ); // idle session will expire.
      }
    
      if (!sUser.equals(request.getRemoteUser())) // sso user differs from the session user
      {
        iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
        sessionUser.reset();
        AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);        
        sessionUser.setUserId( request.getRemoteUser() );
        sessionUser.setAccessSession(as);
      }

    }
  }
  else // sso session does not exist, create one
  {
    if (useSSO)
    {
      authToken = LoginBean.createSSOSession();
      
      if ( authToken == null )
      {
        iLOGGER.log(Level.INFO,"Error in SSO creation");
        throw new ServletException("Error creating SSO session");
      }
      else 
      {
        iLOGGER.log(Level.INFO,"New user session");
        session.setAttribute( "token", authToken );
        
        session.setMaxInactiveInterval( 60*timeoutMin ); // idle sso session expires.
        
        sessionUser.reset();
        
        AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
            
        sessionUser.setUserId( request.getRemoteUser() );
        sessionUser.setAccessSession(as);
      }
    }
    else
    {
      if (authToken==null)
      {
        throw new SessionTimeoutException();
      }
    }
  }

			_writeText(response, out,
					"\r\n", _wl_block22Bytes);
			_writeText(response, out,
					"\r\n", _wl_block23Bytes);
			_writeText(response, out,
					"\r\n", _wl_block24Bytes);
			_writeText(response, out,
					"\r\n", _wl_block25Bytes);
			_writeText(response, out,
					"\r\n", _wl_block26Bytes);
			_writeText(response, out,
					"\r\n", _wl_block27Bytes);
			_writeText(response, out,
					"\r\n\r\n\r\n", _wl_block28Bytes);

MPRBean mprBean = null;

    mprBean = (MPRBean)
                    session.getAttribute( "mprBean" ) ;


    if ( mprBean == null )
    {
         synchronized(session)
         {
              mprBean  = (MPRBean)
                            session.getAttribute("mprBean");

              if (mprBean  == null)
              {
                   mprBean = new MPRBean();
                   session.setAttribute("mprBean", mprBean) ;
              }
          }
    }

			_writeText(response, out,
					"\r\n\r\n<script language=\"JavaScript\">\r\n<!--\r\nfunction openBrWindow(theURL,winName,features) { //v2.0\r\n   //window.open(theURL,winName,features);\r\n   window_handle = window.open(theURL,winName,features);\r\n   window_handle.focus();\r\n   return false;\r\n}\r\nfunction openDetailWindow() {\r\n  //maybe pass the selected measurement type into MPRExpressDetail.jsp?\r\n  var theForm = document.forms[0];\r\n  theURL = \"MPRExpressionDetail.jsp?ofType=\" + theForm.ofType.value;\r\n  winName = \"Advanced\";\r\n  features = \"scrollbars=yes,width=200,height=250\";\r\n  theForm.nextUrl.value=\"MPRExpression.jsp\";\r\n  theForm.submit();\r\n\r\n  window_handle = window.open(theURL,winName,\"scrollbars=yes\");\r\n  window_handle.focus();\r\n  return false;\r\n}\r\nfunction time_auto_complete(text)\r\n{\r\n\r\n   var theForm = document.forms[0];\r\n   if(text!=\"\" && text != theForm.start_time_hh && theForm.start_time_hh.value == \"\")\r\n   {\r\n       theForm.start_time_hh.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.start_time_mm && theForm.start_time_mm.value == \"\")\r\n   {\r\n       theForm.start_time_mm.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.start_time_ss && theForm.start_time_ss.value == \"\")\r\n   {\r\n       theForm.start_time_ss.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.end_time_hh && theForm.end_time_hh.value == \"\")\r\n   {\r\n       theForm.end_time_hh.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.end_time_mm && theForm.end_time_mm.value == \"\")\r\n   {\r\n       theForm.end_time_mm.value=\"00\"\r\n   }\r\n   if(text!=\"\" && text != theForm.end_time_ss && theForm.end_time_ss.value == \"\")\r\n   {\r\n       theForm.end_time_ss.value=\"00\"\r\n   }\r\n   \r\n   \r\n   \r\n}\r\nfunction timezoneupdate()\r\n{\r\n   var theForm = document.forms[0];\r\n   var selectedDaysOfWeek = \"\";\r\n   if(theForm.monday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"mon,\");\r\n   }\r\n   \r\n   if(theForm.tuesday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"tue,\");\r\n   }\r\n   \r\n   if(theForm.wednesday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"wed,\");\r\n   }\r\n   \r\n   if(theForm.thursday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"thu,\");\r\n   }\r\n   \r\n   \r\n   \r\n   if(theForm.friday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"fri,\");\r\n   }\r\n   \r\n   \r\n   \r\n   if(theForm.saturday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"sat,\");\r\n   }\r\n   \r\n   if(theForm.sunday.checked == true) \r\n   {\r\n        selectedDaysOfWeek=selectedDaysOfWeek.concat(\"sun,\");\r\n   }\r\n   selectedDaysOfWeek = selectedDaysOfWeek.slice(0, -1) \r\n   \r\n   theForm.daysOfWeek.value = selectedDaysOfWeek;\r\n   \r\n   theForm.start_time_hh.value=trim(theForm.start_time_hh.value);\r\n   theForm.start_time_mm.value=trim(theForm.start_time_mm.value);\r\n   theForm.start_time_ss.value=trim(theForm.start_time_ss.value);\r\n   \r\n   theForm.end_time_hh.value=trim(theForm.end_time_hh.value);\r\n   theForm.end_time_mm.value=trim(theForm.end_time_mm.value);\r\n   theForm.end_time_ss.value=trim(theForm.end_time_ss.value);\r\n   \r\n   if(( theForm.start_time_hh.value == null || theForm.start_time_hh.value == \"\" )\r\n   && ( theForm.start_time_mm.value == null  || theForm.start_time_mm.value == \"\"  )\r\n   && ( theForm.start_time_ss.value == null  || theForm.start_time_ss.value == \"\" )\r\n   && ( theForm.end_time_hh.value == null  || theForm.end_time_hh.value == \"\"  )\r\n   && ( theForm.end_time_mm.value == null  || theForm.end_time_mm.value == \"\" )\r\n   && ( theForm.end_time_ss.value == null  || theForm.end_time_ss.value == \"\" ))\r\n   {\r\n       \r\n       theForm.timeIntervals.value = \"\"\r\n   }\r\n   else\r\n   {\r\n\t   if(theForm.start_time_hh.value == \"\" )\r\n\t   {\r\n\t\ttheForm.start_time_hh.value=\"00\"\r\n\t   }\r\n           if(theForm.start_time_mm.value == \"\" )\r\n\t   {\r\n\t       theForm.start_time_mm.value=\"00\"\r\n\t   }\r\n\t   if(theForm.start_time_ss.value == \"\" )\r\n\t   {\r\n\t       theForm.start_time_ss.value = \"00\"\r\n\t   }\r\n\t   if(theForm.end_time_hh.value == \"\" )\r\n\t   {\r\n\t       theForm.end_time_hh.value =\"00\"\r\n\t   }\r\n\t   if(theForm.end_time_mm.value == \"\")\r\n\t   {\r\n\t       theForm.end_time_mm.value=\"00\";\r\n\t   }\r\n\t   if(theForm.end_time_ss.value == \"\")\r\n\t   {\r\n\t       theForm.end_time_ss.value = \"00\"\r\n\t   }\r\n           theForm.timeIntervals.value = theForm.start_time_hh.value +\":\"+ theForm.start_time_mm.value  +\":\"+ theForm.start_time_ss.value + \"-\" +\r\n      \t\t\t     theForm.end_time_hh.value +\":\"+ theForm.end_time_mm.value  +\":\"+ theForm.end_time_ss.value ;\r\n   \r\n   }\r\n   \r\n   \r\n   \r\n   \r\n   \r\n}\r\n\r\nfunction changeAction(theButton) \r\n{\r\n var theForm = document.forms[0];\r\n var theField = theForm.field;\r\n var theCondition = theForm.condition;\r\n var theValue = theForm.theValue;\r\n \r\n\r\n if(theButton.value == \"Cancel\") \r\n {\r\n        theForm.action = \"MPRMain.jsp?\" + \"",
					_wl_block29Bytes);
			out.print(mprBean.getInitAction());
			_writeText(response, out,
					"\";\r\n } \r\n else if(theButton.value == \"Next\" || theButton.value == \"Save\") \r\n {\r\n\tif (theForm.timeZone!=null && theForm.timeZone.value==\"\") theForm.timeZone.value=\" \";\r\n\tif (theForm.daysOfWeek!=null && theForm.daysOfWeek.value==\"\") theForm.daysOfWeek.value=\" \";\r\n\tif (theForm.timeIntervals!=null && theForm.timeIntervals.value==\"\") theForm.timeIntervals.value=\" \";\r\n\tif(theForm.daysOfWeek != null && theForm.timeIntervals != null)\r\n\t{\r\n\t   if (checkTimeFields(theForm.daysOfWeek.value, theForm.timeIntervals.value)==false) return false;\r\n\t}\r\n\r\n",
					_wl_block30Bytes);

        if ( mprBean.isAlertFunction() && (7 != mprBean.getRuleType()) ) // Alarm Processing and non-CustomAction
        {
			_writeText(response, out,
					"\r\n        theForm.nextUrl.value = \"MPRTransformer.jsp\";\r\n        theForm.action =\"MPRControl.jsp\";\r\n        \r\n",
					_wl_block35Bytes);
        } else
        {
			_writeText(response, out,
					"\r\n        if (theForm.actionError.value == \"true\") {\r\n             alert(\"",
					_wl_block31Bytes);
			out.print(I18NM.getMessage("MSG_CANNOT_SAVE_RULE"));
			_writeText(response, out,
					"\");\r\n             return false;\r\n        }\r\n\r\n        theForm.action =\"MPRControl.jsp?theAction=",
					_wl_block32Bytes);
			out.print(4);
			_writeText(response, out,
					"\";\r\n        theForm.nextUrl.value = \"MPRMain.jsp?\" +\r\n                        \"",
					_wl_block33Bytes);
			out.print(mprBean.getInitAction());
			_writeText(response, out,
					"\";\r\n", _wl_block34Bytes);
        }
			_writeText(response, out,
					"\r\n } else if(theButton.value == \"Back\") {\r\n        theForm.nextUrl.value = \"MPRType.jsp\";\r\n } \r\n else\r\n if( theButton.value == \"Add\")\r\n {\r\n         theForm.nextUrl.value = \"MPRExpression.jsp\";\r\n         theForm.clause.value = theField.options[theField.selectedIndex].text\r\n                + \"",
					_wl_block36Bytes);
			out.print("`");
			_writeText(response, out,
					"\"\r\n                + theCondition.options[theCondition.selectedIndex].text\r\n                + \"",
					_wl_block37Bytes);
			out.print("`");
			_writeText(response, out,
					"\"\r\n                + theValue.value;\r\n }\r\n\r\n  theForm.submit()\r\n}\r\nfunction doRemove(size) {\r\n  var theForm = document.forms[0];\r\n  var toDelete = \"\";\r\n  var moreThanOne = false;\r\n\r\n  if (size == 1 && theForm.row.checked)\r\n        toDelete = 0;\r\n  else if (size >0){\r\n        //when than one check boxes\r\n          for (i=0; i< theForm.row.length; i++) {\r\n                if (theForm.row[i].checked) {\r\n                        if (moreThanOne)\r\n                                toDelete = toDelete + \"",
					_wl_block38Bytes);
			out.print("`");
			_writeText(response, out,
					"\"\r\n                        else\r\n                                moreThanOne = true;\r\n                        toDelete = toDelete\r\n                                + theForm.row[i].value;\r\n                }\r\n          }\r\n  }\r\n  theForm.removeClauses.value = toDelete;\r\n  theForm.nextUrl.value = \"MPRExpression.jsp\";\r\n\r\n  //Ensure that we are not adding a new clause as well\r\n  theForm.clause.value = \"\";\r\n\r\n  theForm.submit();\r\n}\r\n\r\nfunction doEnable(theElement) {\r\n        var theForm = document.forms[0];\r\n        if (theElement.checked) {\r\n          if (theForm.mailOk !=null && theForm.mailOk.value == \"false\") {\r\n            alert(\"",
					_wl_block39Bytes);
			out.print(I18NM.getMessage("MSG_MAIL_SERVER_PROP_NOT_SET"));
			_writeText(response, out,
					"\\n\" +\r\n                  \"", _wl_block40Bytes);
			out.print(I18NM.getMessage("MSG_CONFIG_MAIL_SERVER_PROPS"));
			_writeText(response, out,
					"\");\r\n            return false;\r\n          }\r\n          if (theForm.snmpOk != null && theForm.snmpOk.value == \"false\") {\r\n            alert(\"",
					_wl_block41Bytes);
			out.print(I18NM.getMessage("MSG_SNMP_SERVER_PROPS_NOT_SET"));
			_writeText(response, out,
					"\\n\" +\r\n                  \"", _wl_block42Bytes);
			out.print(I18NM.getMessage("MSG_CONFIG_SNMP_SERVER_PROPS"));
			_writeText(response, out,
					"\");\r\n            return false;\r\n          }\r\n          theForm.enabled.value = \"true\";\r\n        } else {\r\n          theForm.enabled.value = \"false\";\r\n        }\r\n}\r\n\r\nfunction checkTimeFields(daysOfWeekStr, timeIntervalsStr) {\r\n    //check daysOfWeekStr\r\n    var token;\r\n    var start = 0;\r\n    var end = daysOfWeekStr.indexOf(\",\");\r\n    var indexOfDash;\r\n    var done = false;\r\n    while (!done) {\r\n        if (end < 0)\r\n            token = daysOfWeekStr.substring(start);\r\n        else\r\n            token = daysOfWeekStr.substring(start, end);\r\n        indexOfDash = token.indexOf(\"-\");\r\n        if (indexOfDash < 0) {\r\n            if (checkDayOfWeek(token)==false) return false;\r\n        }\r\n        else {\r\n            if (checkDayOfWeek(token.substring(0, indexOfDash))==false) return false;\r\n            if (checkDayOfWeek(token.substring(indexOfDash+1))==false) return false;\r\n        }\r\n        if (end < 0)\r\n            done = true;\r\n        start = end+1;\r\n        end = daysOfWeekStr.indexOf(\",\", start);\r\n    }\r\n\r\n    //check timeIntervalsStr\r\n    start = 0;\r\n    end = timeIntervalsStr.indexOf(\",\");\r\n    done = false;\r\n    while (!done) {\r\n        if (end < 0)\r\n            token = timeIntervalsStr.substring(start);\r\n        else\r\n            token = timeIntervalsStr.substring(start, end);\r\n        indexOfDash = token.indexOf(\"-\");\r\n        if (indexOfDash < 0) {\r\n            if (trim(token) != \"\") {\r\n                alert (\"",
					_wl_block43Bytes);
			out.print(I18NM.getMessage("MSG_INV_STR_TIME_OF_DAY"));
			_writeText(response, out,
					"\"+token);\r\n                return false;\r\n            }\r\n        }\r\n        else {\r\n            if (checkTime(token.substring(0, indexOfDash))==false) return false;\r\n            if (checkTime(token.substring(indexOfDash+1))==false) return false;\r\n        }\r\n        if (end < 0)\r\n            done = true;\r\n        start = end+1;\r\n        end = timeIntervalsStr.indexOf(\",\", start);\r\n    }\r\n\r\n    return true;\r\n}\r\nfunction checkDayOfWeek(token) {\r\n    var dayStr = trim(token.toLowerCase());\r\n    if (dayStr == \"\")\r\n        return true;\r\n    if (dayStr.indexOf(\"sun\") != 0 &&\r\n        dayStr.indexOf(\"mon\") != 0 &&\r\n        dayStr.indexOf(\"tue\") != 0 &&\r\n        dayStr.indexOf(\"wed\") != 0 &&\r\n        dayStr.indexOf(\"thu\") != 0 &&\r\n        dayStr.indexOf(\"fri\") != 0 &&\r\n        dayStr.indexOf(\"sat\") != 0) {\r\n        alert(\"",
					_wl_block44Bytes);
			out.print(I18NM.getMessage("MSG_INV_STR_DAY_OF_WEEK"));
			_writeText(response, out,
					"\"+token);\r\n        return false;\r\n    }\r\n    return true;\r\n}\r\nfunction checkTime(token) {\r\n    token = trim(token);\r\n    var ok = /^([01]?[0-9]|[2][0-3])(:[0-5][0-9])?(:[0-5][0-9])?$/.test(token);\r\n    if (!ok)\r\n        alert (\"",
					_wl_block45Bytes);
			out.print(I18NM.getMessage("MSG_INV_STR_TIME_OF_DAY"));
			_writeText(response, out,
					"\"+token);\r\n    return ok;\r\n}\r\nfunction trim(inputString) {\r\n   // Removes leading and trailing spaces from the passed string. If something besides\r\n   // a string is passed in (null, custom object, etc.) then return the input.\r\n   if (typeof inputString != \"string\") { return inputString; }\r\n   var retValue = inputString;\r\n   var ch = retValue.substring(0, 1);\r\n   while (ch == \" \") { // Check for spaces at the beginning of the string\r\n      retValue = retValue.substring(1, retValue.length);\r\n      ch = retValue.substring(0, 1);\r\n   }\r\n   ch = retValue.substring(retValue.length-1, retValue.length);\r\n   while (ch == \" \") { // Check for spaces at the end of the string\r\n      retValue = retValue.substring(0, retValue.length-1);\r\n      ch = retValue.substring(retValue.length-1, retValue.length);\r\n   }\r\n   return retValue; // Return the trimmed string back to the user\r\n} // Ends the \"trim\" function\r\n\r\n//function to hide and display the link related to select service-id/service-name mapping.\r\nfunction checkExpr(id) {\r\n\tvar selectedCondition = document.formX.field.options[id].value;\r\n\tif(selectedCondition != 'service-id') {\r\n\t\tdocument.getElementById(\"select_service_index\").style.display = \"none\";\r\n\t\tdocument.getElementById(\"select_service_image\").style.display = \"none\";\r\n\t\tdocument.getElementById(\"input_service_condition\").value = \"\";\r\n\t} else {\r\n\t\tdocument.getElementById(\"select_service_index\").style.display = \"\";\r\n\t\tdocument.getElementById(\"select_service_image\").style.display = \"\";\r\n\t}\r\n}\r\n\r\n-->\r\n</script>\r\n\r\n<title>\r\n",
					_wl_block46Bytes);
			out.print(I18NM.getMessage("LABELS_ADVANCED_EXPRESSIONS"));
			_writeText(response, out,
					"\r\n</title>\r\n", _wl_block47Bytes);
			_writeText(response, out,
					"\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onload=\"checkExpr(0)\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            ",
					_wl_block48Bytes);
			if (mprBean.isProcessingFunction() || mprBean.isAlertFunction()) // modify hotlinks
			{
			_writeText(response, out,
					"\r\n              <TR>\r\n                 <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                   <A href=\"Snapshot.jsp?all=reset\">",
					_wl_block49Bytes);
			out.print(I18NM.getMessage("LABELS_OM"));
			_writeText(response, out,
					"</A>&nbsp;&gt;&nbsp;<A href=\"MPRControl.jsp?func=processing\">",
					_wl_block50Bytes);
			out.print(I18NM.getMessage("LABELS_ALARM_RULES"));
			_writeText(response, out,
					"</A>&nbsp;&gt;&nbsp;\r\n\t\t\t  ", _wl_block51Bytes);
			if (mprBean.getMPRTitle().equals("Alarm Processing Rules")) // for alarm
			// processing
			{
			_writeText(response, out,
					"\r\n\t\t\t\t\t", _wl_block52Bytes);
			out.print(I18NM.getMessage("LABELS_ALARM_PROCESSING_RULES"));
			_writeText(response, out,
					"\r\n\t\t\t  ", _wl_block53Bytes);
			} // of clause
			if (mprBean.getMPRTitle().equals("Alarm Creation Rules")) // for alarm
			// creation
			{
			_writeText(response, out,
					"\r\n\t\t\t\t\t", _wl_block54Bytes);
			out.print(I18NM.getMessage("LABELS_ALARM_CREATION_RULES"));
			_writeText(response, out,
					"\r\n\t\t\t  ", _wl_block55Bytes);
			} // of clause
			if (mprBean.getMPRTitle().equals("Measurement Processing Rules")) // for
			// measurement
			// processing
			{
			_writeText(response, out,
					"\r\n\t\t\t\t\t", _wl_block56Bytes);
			out.print(I18NM.getMessage("LABELS_MEASUREMENT_PROCESSING_RULES"));
			_writeText(response, out,
					"\r\n\t\t\t  ", _wl_block57Bytes);
			} // of clause
			_writeText(response, out,
					"\r\n                 </TD>\r\n              </TR>\r\n            ",
					_wl_block58Bytes);
			} // of clause
			_writeText(response, out,
					"\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">\r\n\t\t\t\t",
					_wl_block59Bytes);
			if (mprBean.getMPRTitle().equals("Alarm Processing Rules")) // for alarm
			// processing
			{
			_writeText(response, out,
					"\r\n\t\t\t\t\t", _wl_block60Bytes);
			out.print(I18NM.getMessage("LABELS_ALARM_PROCESSING_RULES"));
			_writeText(response, out,
					"\r\n\t\t\t  ", _wl_block61Bytes);
			} // of clause
			if (mprBean.getMPRTitle().equals("Alarm Creation Rules")) // for alarm
			// creation
			{
			_writeText(response, out,
					"\r\n\t\t\t\t\t", _wl_block62Bytes);
			out.print(I18NM.getMessage("LABELS_ALARM_CREATION_RULES"));
			_writeText(response, out,
					"\r\n\t\t\t  ", _wl_block63Bytes);
			} // of clause
			if (mprBean.getMPRTitle().equals("Measurement Processing Rules")) // for
			// measurement
			// processing
			{
			_writeText(response, out,
					"\r\n\t\t\t\t\t", _wl_block64Bytes);
			out.print(I18NM.getMessage("LABELS_MEASUREMENT_PROCESSING_RULES"));
			_writeText(response, out,
					"\r\n\t\t\t  ", _wl_block65Bytes);
			} // of clause
			_writeText(response, out,
					"\r\n\t\t\t\t</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n",
					_wl_block66Bytes);
			// help topic id for the current rule function
			String helpcid ;
			if (mprBean.isProcessingFunction()) {
				helpcid = "ACRExpression";
			} else if (mprBean.isAlertFunction()){ 
				helpcid = "APRExpression";
			} else { 
				helpcid = "MPRExpression";
			}
			_writeText(response, out,
					"\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('",
					_wl_block67Bytes);
			out.print(request.getContextPath());
			_writeText(response, out,
					"/help/OMHelp.jsp?cid=", _wl_block68Bytes);
			out.print(helpcid);
			_writeText(response, out,
					"','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ",
					_wl_block69Bytes);
			out.print(I18NM.getMessage("MSG_HELP"));
			_writeText(response, out,
					"\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n                        <br>\r\n<!--Start Summary Section -->\r\n<form name=\"formX\" method=\"post\" action=\"MPRControl.jsp\">\r\n                        <input type=\"hidden\" name=\"nextUrl\" value=\"\">\r\n                        <input type=\"hidden\" name=\"clause\" value=\"\">\r\n                          <input type=\"hidden\" name=\"removeClauses\" value=\"\">\r\n\r\n",
					_wl_block70Bytes);

        boolean actionError = false;
        if ( 7 == mprBean.getRuleType() )  // custom action
        {
          String customAction = mprBean.getCustomType();
          try {
            Class actionClass = Class.forName( customAction );
            Class mpActionClass = Class.forName( "com.taldador.coreman.sdk.rule.IMpAction" );
            if ( !mpActionClass.isAssignableFrom( actionClass ) )
              actionError = true;
          }
          catch (Exception e) { actionError = true; }
        }

          if ( actionError )
          {
			_writeText(response, out,
					"\r\n    <input type=\"hidden\" name=\"actionError\" value=\"true\">\r\n",
					_wl_block71Bytes);
          } else {
			_writeText(response, out,
					"\r\n    <input type=\"hidden\" name=\"actionError\" value=\"false\">\r\n",
					_wl_block72Bytes);
          }
			_writeText(response, out,
					"\r\n\r\n                        <table width=\"700\">\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\">",
					_wl_block73Bytes);
			out.print(I18NM.getMessage("LABELS_RULE_SUMMARY"));
			_writeText(response, out,
					"</td>\r\n                                </tr>\r\n                        </table>\r\n            <table rules=\"rows\" frame=\"border\" bordercolorlight=\"#999999\" bordercolordark=\"white\" cellpadding=\"2\" cellspacing=\"0\" width=\"700\">\r\n                                <tr>\r\n                                        <td colspan=\"2\" class=\"table_header\">",
					_wl_block74Bytes);
			out.print(I18NM.getMessage("LABELS_RULE_DETAILS"));
			_writeText(response, out,
					"</td>\r\n                                </tr>\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">\r\n                                          ",
					_wl_block75Bytes);
			out.print((mprBean.isProcessingFunction()?I18NM.getMessage("LABELS_ALARM_TYPE1"):I18NM.getMessage("LABELS_NAME1")));
			_writeText(response, out,
					":\r\n                                        </td>\r\n                                        <td class=\"text_small_black\">",
					_wl_block76Bytes);
			out.print(mprBean.getName().replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
			_writeText(response, out,
					"</td>\r\n                                </tr>\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">",
					_wl_block77Bytes);
			out.print(I18NM.getMessage("LABELS_DESCRIPTION_"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">",
					_wl_block78Bytes);
			out.print(mprBean.getDescription().replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
			_writeText(response, out,
					"</td>\r\n                                </tr>\r\n                ",
					_wl_block79Bytes);
			if (mprBean.getRuleType() == 3)
			{ 
				boolean mailOk = true ;
			_writeText(response, out,
					"\r\n                     <input type=\"hidden\" name=\"mailOk\" value=\"",
					_wl_block80Bytes);
			out.print(mailOk);
			_writeText(response, out,
					"\"/>\r\n                ", _wl_block81Bytes);
			} 
			else if (mprBean.getRuleType() == 4)
			{	
				boolean snmpOk = true ; 
			_writeText(response, out,
					"\r\n                     <input type=\"hidden\" name=\"snmpOk\" value=\"",
					_wl_block82Bytes);
			out.print(snmpOk);
			_writeText(response, out,
					"\"/>\r\n                ", _wl_block83Bytes);
			}
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">",
					_wl_block84Bytes);
			out.print(I18NM.getMessage("LABELS_ENABLED2"));
			_writeText(response, out,
					"</td>\r\n\r\n                                        <td><input type=\"checkbox\" name=\"theEnabled\" value=\"\"  onChange=\"doEnable(this)\" ",
					_wl_block85Bytes);
			out.print(mprBean.isViewMode() ? "disabled " : "");
			_writeText(response, out,
					" ", _wl_block86Bytes);
			out.print(mprBean.getEnabled() ? "checked" : "");
			_writeText(response, out,
					">\r\n                                                <input type=\"hidden\" name=\"enabled\" value=\"",
					_wl_block87Bytes);
			out.print(mprBean.getEnabled() ? "true" : "false");
			_writeText(response, out,
					"\"></td>\r\n                                </tr>\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">",
					_wl_block88Bytes);
			out.print(I18NM.getMessage("LABEL_RULE_ACTION2"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">",
					_wl_block89Bytes);
			out.print(mprBean.getRuleTypeString());
			_writeText(response, out,
					"</td>\r\n                                </tr>\r\n                                ",
					_wl_block90Bytes);
			if (0 == mprBean.getRuleType())
			{
				String selectedAlarmLevel = mprBean.getAlarmLevel() ; 
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\" nowrap=\"\">",
					_wl_block91Bytes);
			out.print(I18NM.getMessage("LABELS_ALARM_SEVERITY_LEVEL"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">\r\n                                           <select name=\"alarmLevel\" ",
					_wl_block92Bytes);
			out.print(mprBean.isViewMode() ? "disabled " : "");
			_writeText(response, out,
					">\r\n                                             <option value=\"5\" ",
					_wl_block93Bytes);
			out.print("5".equals(selectedAlarmLevel) ? "selected" : "");
			_writeText(response, out,
					">", _wl_block94Bytes);
			out.print(I18NM.getMessage("LABELS_5_CRITICAL"));
			_writeText(response, out,
					"</option>\r\n                                             <option value=\"4\" ",
					_wl_block95Bytes);
			out.print("4".equals(selectedAlarmLevel) ? "selected" : "");
			_writeText(response, out,
					">", _wl_block96Bytes);
			out.print(I18NM.getMessage("LABELS_4_MAJOR"));
			_writeText(response, out,
					"</option>\r\n                                             <option value=\"3\" ",
					_wl_block97Bytes);
			out.print("3".equals(selectedAlarmLevel) ? "selected" : "");
			_writeText(response, out,
					">", _wl_block98Bytes);
			out.print(I18NM.getMessage("LABELS_3_MINOR"));
			_writeText(response, out,
					"</option>\r\n                                             <option value=\"2\" ",
					_wl_block99Bytes);
			out.print("2".equals(selectedAlarmLevel) ? "selected" : "");
			_writeText(response, out,
					">", _wl_block100Bytes);
			out.print(I18NM.getMessage("LABELS_2_WARNING"));
			_writeText(response, out,
					"</option>\r\n                                             <option value=\"1\" ",
					_wl_block101Bytes);
			out.print("1".equals(selectedAlarmLevel) ? "selected" : "");
			_writeText(response, out,
					">", _wl_block102Bytes);
			out.print(I18NM.getMessage("LABELS_1_NORMAL"));
			_writeText(response, out,
					"</option>\r\n                                           </select>\r\n                                        </td>\r\n                                </tr>\r\n                                ",
					_wl_block103Bytes);
			}
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">",
					_wl_block104Bytes);
			out.print((mprBean.isProcessingFunction())?I18NM.getMessage("LABELS_MEASURMENT"):I18NM.getMessage("LABELS_ALARM"));
			_writeText(response, out,
					" ", _wl_block105Bytes);
			out.print(I18NM.getMessage("LABELS_TYPE2"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">",
					_wl_block106Bytes);
			out.print(mprBean.getSelectedTypeString());
			_writeText(response, out,
					"</td>\r\n                                </tr>\r\n\r\n                        </table>\r\n<!--End Summary Section -->\r\n\r\n                        <br>\r\n                        <table width=\"700\">\r\n                                <tr>\r\n                                        <td width=\"20%\"class=\"text_small_333333_bold\">",
					_wl_block107Bytes);
			out.print(I18NM.getMessage("LABELS_RULE_CONDITION"));
			_writeText(response, out,
					"</td>\r\n                               ", _wl_block108Bytes);
			Vector clauses = mprBean.getClauses();
      if (mprBean.isViewMode() && clauses.size() == 0 &&
          mprBean.getDaysOfWeek().trim().length() == 0 &&
          mprBean.getTimeIntervals().trim().length() == 0)
      {
        out.write("<td class=\"text_small_black\">"+I18NM.getMessage("LABELS_NONE") + "</td>");
      }

			_writeText(response, out,
					"\r\n\r\n                                </tr>\r\n                        </table>\r\n\r\n                        <table width=\"700\">\r\n                                ",
					_wl_block109Bytes);
			if (!mprBean.isAddMode() && !mprBean.isEditMode()) {
				if (((mprBean.getDaysOfWeek().trim().length() > 0) ||
					(mprBean.getTimeIntervals().trim().length() > 0)) &&
					mprBean.getTimeZone().trim().length() > 0) { // when not in edit mode and daysofweek or timeintervals is not empty
			String display = mprBean.getTimeZone();
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">",
					_wl_block161Bytes);
			out.print(I18NM.getMessage("LABELS_TIME_ZONE"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">\r\n                                        ",
					_wl_block162Bytes);
			out.print(htmlEncode(display));
			_writeText(response, out,
					"\r\n                                        </td>\r\n                                </tr>\r\n                                ",
					_wl_block163Bytes);
				}
			} else {
			String tz = mprBean.getTimeZone();
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">",
					_wl_block110Bytes);
			out.print(I18NM.getMessage("LABELS_TIME_ZONE"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">\r\n\r\n                                                <select name=\"timeZone\">\r\n                                                       \r\n                                                       <option value=\"GMT-12:00\" ",
					_wl_block111Bytes);
			out.print(tz.equals("GMT-12:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-12:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-11:30\" ",
					_wl_block112Bytes);
			out.print(tz.equals("GMT-11:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-11:30</option>\r\n                                                       <option value=\"GMT-11:00\" ",
					_wl_block113Bytes);
			out.print(tz.equals("GMT-11:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-11:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-10:30\" ",
					_wl_block114Bytes);
			out.print(tz.equals("GMT-10:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-10:30</option>\r\n                                                       <option value=\"GMT-10:00\" ",
					_wl_block115Bytes);
			out.print(tz.equals("GMT-10:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-10:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-9:30\" ",
					_wl_block116Bytes);
			out.print(tz.equals("GMT-9:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-9:30</option>\r\n                                                       <option value=\"GMT-9:00\" ",
					_wl_block117Bytes);
			out.print(tz.equals("GMT-9:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-9:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-8:30\" ",
					_wl_block118Bytes);
			out.print(tz.equals("GMT-8:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-8:30</option>\r\n                                                       <option value=\"GMT-8:00\" ",
					_wl_block119Bytes);
			out.print(tz.equals("GMT-8:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-8:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-7:30\" ",
					_wl_block120Bytes);
			out.print(tz.equals("GMT-7:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-7:30</option>\r\n                                                       <option value=\"GMT-7:00\" ",
					_wl_block121Bytes);
			out.print(tz.equals("GMT-7:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-7:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-6:30\" ",
					_wl_block122Bytes);
			out.print(tz.equals("GMT-6:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-6:30</option>\r\n                                                       <option value=\"GMT-6:00\" ",
					_wl_block123Bytes);
			out.print(tz.equals("GMT-6:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-6:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-5:30\" ",
					_wl_block124Bytes);
			out.print(tz.equals("GMT-5:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-5:30</option>\r\n                                                       <option value=\"GMT-5:00\" ",
					_wl_block125Bytes);
			out.print(tz.equals("GMT-5:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-5:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-4:30\" ",
					_wl_block126Bytes);
			out.print(tz.equals("GMT-4:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-4:30</option>\r\n                                                       <option value=\"GMT-4:00\" ",
					_wl_block127Bytes);
			out.print(tz.equals("GMT-4:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-4:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-3:30\" ",
					_wl_block128Bytes);
			out.print(tz.equals("GMT-3:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-3:30</option>\r\n                                                       <option value=\"GMT-3:00\" ",
					_wl_block129Bytes);
			out.print(tz.equals("GMT-3:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-3:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-2:30\" ",
					_wl_block130Bytes);
			out.print(tz.equals("GMT-2:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-2:30</option>\r\n                                                       <option value=\"GMT-2:00\" ",
					_wl_block131Bytes);
			out.print(tz.equals("GMT-2:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-2:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-1:30\" ",
					_wl_block132Bytes);
			out.print(tz.equals("GMT-1:30") ? "selected" : "");
			_writeText(response, out,
					">GMT-1:30</option>\r\n                                                       <option value=\"GMT-1:00\" ",
					_wl_block133Bytes);
			out.print(tz.equals("GMT-1:00") ? "selected" : "");
			_writeText(response, out,
					">GMT-1:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT\"      ",
					_wl_block134Bytes);
			out.print(tz.equals("GMT")      ? "selected" : "");
			_writeText(response, out,
					">GMT</option>\r\n                                                       \r\n                                                       <option value=\"GMT+1:00\" ",
					_wl_block135Bytes);
			out.print(tz.equals("GMT+1:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+1:00</option>\r\n                                                       <option value=\"GMT+1:30\" ",
					_wl_block136Bytes);
			out.print(tz.equals("GMT+1:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+1:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+2:00\" ",
					_wl_block137Bytes);
			out.print(tz.equals("GMT+2:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+2:00</option>\r\n                                                       <option value=\"GMT+2:30\" ",
					_wl_block138Bytes);
			out.print(tz.equals("GMT+2:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+2:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+3:00\" ",
					_wl_block139Bytes);
			out.print(tz.equals("GMT+3:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+3:00</option>\r\n                                                       <option value=\"GMT+3:30\" ",
					_wl_block140Bytes);
			out.print(tz.equals("GMT+3:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+3:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+4:00\" ",
					_wl_block141Bytes);
			out.print(tz.equals("GMT+4:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+4:00</option>\r\n                                                       <option value=\"GMT+4:30\" ",
					_wl_block142Bytes);
			out.print(tz.equals("GMT+4:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+4:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+5:00\" ",
					_wl_block143Bytes);
			out.print(tz.equals("GMT+5:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+5:00</option>\r\n                                                       <option value=\"GMT+5:30\" ",
					_wl_block144Bytes);
			out.print(tz.equals("GMT+5:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+5:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+6:00\" ",
					_wl_block145Bytes);
			out.print(tz.equals("GMT+6:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+6:00</option>\r\n                                                       <option value=\"GMT+6:30\" ",
					_wl_block146Bytes);
			out.print(tz.equals("GMT+6:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+6:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+7:00\" ",
					_wl_block147Bytes);
			out.print(tz.equals("GMT+7:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+7:00</option>\r\n                                                       <option value=\"GMT+7:30\" ",
					_wl_block148Bytes);
			out.print(tz.equals("GMT+7:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+7:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+8:00\" ",
					_wl_block149Bytes);
			out.print(tz.equals("GMT+8:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+8:00</option>\r\n                                                       <option value=\"GMT+8:30\" ",
					_wl_block150Bytes);
			out.print(tz.equals("GMT+8:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+8:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+9:00\" ",
					_wl_block151Bytes);
			out.print(tz.equals("GMT+9:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+9:00</option>\r\n                                                       <option value=\"GMT+9:30\" ",
					_wl_block152Bytes);
			out.print(tz.equals("GMT+9:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+9:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+10:00\" ",
					_wl_block153Bytes);
			out.print(tz.equals("GMT+10:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+10:00</option>\r\n                                                       <option value=\"GMT+10:30\" ",
					_wl_block154Bytes);
			out.print(tz.equals("GMT+10:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+10:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+11:00\" ",
					_wl_block155Bytes);
			out.print(tz.equals("GMT+11:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+11:00</option>\r\n                                                       <option value=\"GMT+11:30\" ",
					_wl_block156Bytes);
			out.print(tz.equals("GMT+11:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+11:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+12:00\" ",
					_wl_block157Bytes);
			out.print(tz.equals("GMT+12:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+12:00</option>\r\n                                                       <option value=\"GMT+12:30\" ",
					_wl_block158Bytes);
			out.print(tz.equals("GMT+12:30") ? "selected" : "");
			_writeText(response, out,
					">GMT+12:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+13:00\" ",
					_wl_block159Bytes);
			out.print(tz.equals("GMT+13:00") ? "selected" : "");
			_writeText(response, out,
					">GMT+13:00</option>\r\n                                                </select>\r\n                                                \r\n                                        \r\n                                        </td>\r\n                                </tr>\r\n                                ",
					_wl_block160Bytes);
			}
			_writeText(response, out,
					"\r\n                                ", _wl_block164Bytes);
			if (!mprBean.isAddMode() && !mprBean.isEditMode()) {
				if ((mprBean.getDaysOfWeek().trim().length() > 0)) { // when not in edit mode and daysofweek is not empty
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">",
					_wl_block182Bytes);
			out.print(I18NM.getMessage("LABELS_DAYS_OF_WEEK"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">\r\n                                        ",
					_wl_block183Bytes);
			out.print(htmlEncode(mprBean.getDaysOfWeek()));
			_writeText(response, out,
					"\r\n                                        </td>\r\n                                </tr>\r\n                                ",
					_wl_block184Bytes);
				}
			}
			else {
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">",
					_wl_block165Bytes);
			out.print(I18NM.getMessage("LABELS_DAYS_OF_WEEK"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">\r\n                                        <!--<input type=\"text\" class=\"input_text\" size=\"50\" name=\"daysOfWeek\" value=\"",
					_wl_block166Bytes);
			out.print(htmlEncode(mprBean.getDaysOfWeek()));
			_writeText(response, out,
					"\"/>-->\r\n                                        <input type=\"hidden\" name=\"daysOfWeek\" />\r\n                                        \r\n                                        <INPUT TYPE=CHECKBOX NAME=\"monday\" ",
					_wl_block167Bytes);
			out.print(checkInDayOfWeek(mprBean.getDaysOfWeek(), "mon"));
			_writeText(response, out,
					"    >       ", _wl_block168Bytes);
			out.print(I18NM.getMessage("LABELS_MON"));
			_writeText(response, out,
					" </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"tuesday\" ",
					_wl_block169Bytes);
			out.print(checkInDayOfWeek(mprBean.getDaysOfWeek(), "tue"));
			_writeText(response, out,
					"   >       ", _wl_block170Bytes);
			out.print(I18NM.getMessage("LABELS_TUE"));
			_writeText(response, out,
					" </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"wednesday\" ",
					_wl_block171Bytes);
			out.print(checkInDayOfWeek(mprBean.getDaysOfWeek(), "wed"));
			_writeText(response, out,
					" >       ", _wl_block172Bytes);
			out.print(I18NM.getMessage("LABELS_WED"));
			_writeText(response, out,
					" </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"thursday\" ",
					_wl_block173Bytes);
			out.print(checkInDayOfWeek(mprBean.getDaysOfWeek(), "thu"));
			_writeText(response, out,
					"  >       ", _wl_block174Bytes);
			out.print(I18NM.getMessage("LABELS_THU"));
			_writeText(response, out,
					" </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"friday\" ",
					_wl_block175Bytes);
			out.print(checkInDayOfWeek(mprBean.getDaysOfWeek(), "fri"));
			_writeText(response, out,
					"    >       ", _wl_block176Bytes);
			out.print(I18NM.getMessage("LABELS_FRI"));
			_writeText(response, out,
					" </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"saturday\" ",
					_wl_block177Bytes);
			out.print(checkInDayOfWeek(mprBean.getDaysOfWeek(), "sat"));
			_writeText(response, out,
					"  >       ", _wl_block178Bytes);
			out.print(I18NM.getMessage("LABELS_SAT"));
			_writeText(response, out,
					" </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"sunday\" ",
					_wl_block179Bytes);
			out.print(checkInDayOfWeek(mprBean.getDaysOfWeek(), "sun"));
			_writeText(response, out,
					"    >       ", _wl_block180Bytes);
			out.print(I18NM.getMessage("LABELS_SUN"));
			_writeText(response, out,
					" </INPUT>\r\n                                        \r\n                                        </td>\r\n                                </tr>\r\n                                ",
					_wl_block181Bytes);
			}
			_writeText(response, out,
					"\r\n                                ", _wl_block185Bytes);
			if (!mprBean.isAddMode() && !mprBean.isEditMode()) {
				if (mprBean.getTimeIntervals().trim().length() > 0) {
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">",
					_wl_block196Bytes);
			out.print(I18NM.getMessage("LABELS_TIME_INTERVALS"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">\r\n\t\t\t\t\t\t\t\t\t       ",
					_wl_block197Bytes);
			out.print(htmlEncode(mprBean.getTimeIntervals()));
			_writeText(response, out,
					"\r\n                                        </td>\r\n                                </tr>\r\n                                ",
					_wl_block198Bytes);
				}
			} else {
			_writeText(response, out,
					"\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">",
					_wl_block186Bytes);
			out.print(I18NM.getMessage("LABELS_TIME_INTERVALS"));
			_writeText(response, out,
					"</td>\r\n                                        <td class=\"text_small_black\">\r\n                                        \r\n                                        <input type=\"hidden\" name=\"timeIntervals\"/>\r\n                                        ",
					_wl_block187Bytes);
			String input = mprBean.getTimeIntervals();
			if (input == null) {
				input = "" ;
			}
			StringTokenizer tokenizer = null ;
			String start_time_hh ;
			String start_time_mm ; 
			String start_time_ss ;
			String end_time_hh ;
			String end_time_mm ;
			String end_time_ss ;
			try { 
				tokenizer = new StringTokenizer( input , ":-" ) ;
				start_time_hh = tokenizer.nextToken();
				start_time_mm = tokenizer.nextToken();
				start_time_ss = tokenizer.nextToken();
				end_time_hh = tokenizer.nextToken();
				end_time_mm = tokenizer.nextToken();
				end_time_ss = tokenizer.nextToken();
			} catch ( NoSuchElementException noSuchElementEx ) {	
				start_time_hh = "" ;
				start_time_mm = "" ;
				start_time_ss = "" ;
				end_time_hh = "" ;
				end_time_mm = "" ;
				end_time_ss = "" ;
			}
			_writeText(response, out,
					"\r\n                                        ", _wl_block188Bytes);
			out.print(I18NM.getMessage("MSG_START_TIME_END_TIME"));
			_writeText(response, out,
					" <br>\r\n                                        <input type=\"text\" class=\"input_text\" name=\"start_time_hh\" size=\"2\" value=\"",
					_wl_block189Bytes);
			out.print(htmlEncode(start_time_hh));
			_writeText(response, out,
					"\"/>:\r\n                                        <input type=\"text\" class=\"input_text\" name=\"start_time_mm\" size=\"2\" value=\"",
					_wl_block190Bytes);
			out.print(htmlEncode(start_time_mm));
			_writeText(response, out,
					"\"/>:\r\n                                        <input type=\"text\" class=\"input_text\" name=\"start_time_ss\" size=\"2\" value=\"",
					_wl_block191Bytes);
			out.print(htmlEncode(start_time_ss));
			_writeText(response, out,
					"\"/>--\r\n                                        <input type=\"text\" class=\"input_text\" name=\"end_time_hh\" size=\"2\"  value=\"",
					_wl_block192Bytes);
			out.print(htmlEncode(end_time_hh));
			_writeText(response, out,
					"\"/>:\r\n\t\t\t\t\t<input type=\"text\" class=\"input_text\" name=\"end_time_mm\" size=\"2\"  value=\"",
					_wl_block193Bytes);
			out.print(htmlEncode(end_time_mm));
			_writeText(response, out,
					"\"/>:\r\n                                        <input type=\"text\" class=\"input_text\" name=\"end_time_ss\" size=\"2\"  value=\"",
					_wl_block194Bytes);
			out.print(htmlEncode(end_time_ss));
			_writeText(response, out,
					"\"/> (hh:mm:ss-hh:mm:ss)<br>\r\n                                        \r\n                                        </td>\r\n                                </tr>\r\n                                ",
					_wl_block195Bytes);
			}
			_writeText(response, out,
					"\r\n                        </table>\r\n\r\n                        <table frame=\"border\" bordercolorlight=\"#999999\" bordercolordark=\"white\" cellpadding=\"2\" cellspacing=\"0\" width=\"700\">\r\n\r\n<!-- START DISPLAY SELECTED CONDITIONS -->\r\n        ",
					_wl_block199Bytes);
			StringBuffer buf = new StringBuffer();
			if (clauses.size() > 0) {
			_writeText(response, out,
					"\r\n              <tr>\r\n                                <td class=\"column_header\">",
					_wl_block200Bytes);
			out.print(I18NM.getMessage("LABELS_FIELD"));
			_writeText(response, out,
					"</td>\r\n                                <td class=\"column_header\">",
					_wl_block201Bytes);
			out.print(I18NM.getMessage("LABELS_CONDITION"));
			_writeText(response, out,
					"</td>\r\n                                <td class=\"column_header\">",
					_wl_block202Bytes);
			out.print(I18NM.getMessage("LABELS_VALUE"));
			_writeText(response, out,
					"</td>\r\n                        ", _wl_block203Bytes);
			if (!mprBean.isViewMode()) {
			_writeText(response, out,
					"\r\n                                <td class=\"column_header\">",
					_wl_block204Bytes);
			out.print(I18NM.getMessage("LABELS_REMOVE"));
			_writeText(response, out,
					"</td>\r\n                        ", _wl_block205Bytes);
			}
			_writeText(response, out,
					"\r\n                          </tr>\r\n        ", _wl_block206Bytes);
			for (int i = 0; i < clauses.size(); i++) {
				String values[] = (String[]) clauses.elementAt(i);
				buf
						.append("<tr>")
						.append(
								"<td align=\"center\" class=\"text_small_black\">")
						.append(htmlEncode(values[0])).append("</td>").append(
								"<td align=\"center\" class=\"text_small_black\">")
						.append(htmlEncode(values[1])).append("</td>").append(
								"<td align=\"center\" class=\"text_small_black\">")
						.append(values[2].replaceAll("<", "&lt;").replaceAll(
								">", "&gt;")).append("</td>");
				if (!mprBean.isViewMode()) {
					buf
							.append("<td align=\"center\"><input type=\"checkbox\" name=\"row\"")
							.append(" value=\"").append(i).append("\">")
							.append("</td>");
				}
				buf.append("</tr>").append("\n");
			}
			if (!mprBean.isViewMode()) {
				buf
						.append("<tr>")
						.append("<td colspan=\"4\" align=\"right\">")
						.append("<input type=\"button\" ")
						.append(" class=\"input_button\" ")
						.append(
								new StringBuffer().append(" name=\"Remove\" value=\"").append(I18NM.getMessage("BTN_REMOVE")).append(
										"\" ").toString()).append(
								" onClick=\"doRemove('").append(
								mprBean.getClauseSize()).append(
								"')\"></td>").append("</tr>").append("\n");
			}
			}
				out.println(buf.toString());
			_writeText(response, out,
					"\r\n<!-- END DISPLAY SELECTED CONDITIONS -->\r\n\r\n<!-- START ADD CONDITION -->\r\n",
					_wl_block207Bytes);
			if (!mprBean.isViewMode()) {
			_writeText(response, out,
					"\r\n                         <tr><td colspan=\"4\" align=\"left\" class=\"table_header\"><font class=\"text_10px\">",
					_wl_block208Bytes);
			out.print(I18NM.getMessage("LABELS_ADD_NEW_EXPRESSION"));
			_writeText(response, out,
					"</font></td></tr>\r\n\r\n                          <tr>\r\n                                <td align=\"center\"><select name=\"field\" onchange=\"checkExpr(this.selectedIndex)\">\r\n        ",
					_wl_block209Bytes);
			String ofType = mprBean.getOfType();
			Vector varIds = mprBean.getAllVariableIds ("asdf",ofType);
			Enumeration enumeration = varIds.elements();
			while (enumeration.hasMoreElements()) {
				String id = (String) enumeration.nextElement();
				if (mprBean.isAlertFunction()) {
					id = id.replace('@','.');
				}
			_writeText(response, out,
					"\r\n                                                <option value=\"",
					_wl_block210Bytes);
			out.print(id);
			_writeText(response, out,
					"\">", _wl_block211Bytes);
			out.print(id);
			_writeText(response, out,
					"</option>\r\n        ", _wl_block212Bytes);
			}
			_writeText(response, out,
					"\r\n                                        </select>\r\n                                </td>\r\n                                <td align=\"center\"><select name=\"condition\">\r\n        ",
					_wl_block213Bytes);
			String conditions[] = mprBean.getConditions();
			for (int i = 0; i < conditions.length; i++) {
			_writeText(response, out,
					"\r\n                                                <option>",
					_wl_block214Bytes);
			out.print(conditions[i]);
			_writeText(response, out,
					"</option>\r\n        ", _wl_block215Bytes);
			}
			_writeText(response, out,
					"\r\n                                        </select>\r\n                                </td>\r\n                                <td align=\"center\"><input type=\"text\" class=\"input_text\" name=\"theValue\" size=\"45\" maxSize=\"60\" value=\"\" id=\"input_service_condition\">\r\n                               \t\t<a href=\"javascript:;\" \r\n                     \t\t\t  \t\tonClick=\"openBrWindow('ShowServices.jsp?show=all','Services', 'scrollbars=yes,width:400, height:500')\" id=\"select_service_index\">\r\n                    \t\t\t\t<img src=\"../images/img_btn_magnify.gif\" width=\"14\" height=\"14\" border=\"0\" alt=\"",
					_wl_block216Bytes);
			out.print(I18NM.getMessage("LABELS_SELECT_SERVICES"));
			_writeText(response, out,
					"\"\r\n\t\t\t\t\t\t\t\t     \ttitle=\"", _wl_block217Bytes);
			out.print(I18NM.getMessage("LABELS_SELECT_SERVICES"));
			_writeText(response, out,
					"\" id=\"select_service_image\"/>\r\n\t\t\t\t\t\t\t   \t\t</a>\r\n                                </td>\r\n                                <td align=\"center\">\r\n\t\t\t\t\t\t\t\t        <input type=\"hidden\" name=\"hiddenAdd\"/>\r\n                                        <input type=\"button\" name=\"add\" value=\"",
					_wl_block218Bytes);
			out.print(I18NM.getMessage("BTN_ADD"));
			_writeText(response, out,
					"\" onClick=\"this.form.hiddenAdd.value='Add';", _wl_block219Bytes);
			out.print(mprBean.isAddMode() || mprBean.isEditMode() ? "timezoneupdate();" : "");
			_writeText(response, out,
					" changeAction(this.form.hiddenAdd)\" class=\"input_button\">\r\n                                </td>\r\n                          </tr>\r\n",
					_wl_block220Bytes);
			}
			_writeText(response, out,
					"\r\n<!-- END ADD CONDITION -->\r\n                        </table>\r\n        <!-- Start Expression section -->\r\n",
					_wl_block221Bytes);
			if (    request.getParameter("debug") != null  )
			{
			_writeText(response, out,
					"\r\n                        <br>\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" align=\"left\" width=\"700\">",
					_wl_block222Bytes);
			out.print(I18NM.getMessage("LABELS_EXPRESSION"));
			_writeText(response, out,
					"</td>\r\n\r\n                                </tr>\r\n                                <tr>\r\n                                        <td  align=\"left\">\r\n                                        <textarea rows=\"15\" cols=\"60\" name=\"expression\">",
					_wl_block223Bytes);
			out.print(mprBean.getFormattedExpression().replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
			_writeText(response, out,
					"</textarea></td>\r\n                                </tr>\r\n                        </table>\r\n",
					_wl_block224Bytes);
}
			_writeText(response, out,
					"\r\n        <!-- End Expression section -->\r\n                        <br>\r\n                        <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                                ",
					_wl_block225Bytes);
			if (mprBean.isAddMode()) {
			_writeText(response, out,
					"\r\n                                        <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"hiddenBack\" />\r\n                                                <input class=\"input_button\" type=\"button\" value=\"",
					_wl_block226Bytes);
			out.print(I18NM.getMessage("BTN_BACK"));
			_writeText(response, out,
					"\" onClick=\"this.form.hiddenBack.value='Back';changeAction(this.form.hiddenBack)\" class=\"input_button\"></td>\r\n                                ",
					_wl_block227Bytes);
			}
			_writeText(response, out,
					"\r\n                            ", _wl_block228Bytes);
			if (mprBean.isAddMode() || mprBean.isEditMode() || (mprBean.isViewMode() && mprBean.isAlertFunction() && (7 != mprBean.getRuleType()) )) {
			_writeText(response, out,
					"\r\n                                        <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t\t\t<input type=\"hidden\" name=\"hiddenNextSave\" value=\"",
					_wl_block229Bytes);
			out.print(mprBean.isAlertFunction() && (7 != mprBean.getRuleType()) ? "Next" : "Save");
			_writeText(response, out,
					"\" />\r\n                                                <input class=\"input_button\" type=\"button\"\r\n                                                       value=\"",
					_wl_block230Bytes);
			out.print(mprBean.isAlertFunction() && (7 != mprBean.getRuleType()) ? I18NM.getMessage("BTN_NEXT") : I18NM.getMessage("BTN_SAVE"));
			_writeText(response, out,
					"\"\r\n                                                       onClick=\"",
					_wl_block231Bytes);
			out.print(mprBean.isAddMode() || mprBean.isEditMode() ? "timezoneupdate();" : "");
			_writeText(response, out,
					"changeAction(this.form.hiddenNextSave)\" class=\"input_button\"></td>\r\n                                    ",
					_wl_block232Bytes);
			if (mprBean.isAddMode() || mprBean.isEditMode()) {
			_writeText(response, out,
					"\r\n                                        <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"hiddenCancel\" />\r\n                                                <input class=\"input_button\" type=\"button\" value=\"",
					_wl_block233Bytes);
			out.print(I18NM.getMessage("BTN_CANCEL"));
			_writeText(response, out,
					"\" onClick=\"this.form.hiddenCancel.value='Cancel';changeAction(this.form.hiddenCancel)\" class=\"input_button\"></td>\r\n                                    ",
					_wl_block234Bytes);
			}
			}
			if (mprBean.isViewMode()) {
			_writeText(response, out,
					"\r\n                                        <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"hiddenOK\" />\r\n                                                <input class=\"input_button\" type=\"button\" value=\"",
					_wl_block235Bytes);
			out.print(I18NM.getMessage("BTN_OK"));
			_writeText(response, out,
					"\" onClick=\"this.form.hiddenOK.value='OK';changeAction(this.form.hiddenOK)\" class=\"input_button\"></td>\r\n                            ",
					_wl_block236Bytes);
			}
			_writeText(response, out,
					"\r\n                                        </tr>\r\n             </table>\r\n</form>\r\n             <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n",
					_wl_block237Bytes);
		} catch (Throwable e) {

			while ((out != null) && (out != originalOut)) {
				out = pageContext.popBody();
			}

			((PageContextImpl) pageContext)
					.handlePageException(e);
		}
	}

	private static String htmlEncode(String s) {
		if (s == null) {
			return null;
		}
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

}
