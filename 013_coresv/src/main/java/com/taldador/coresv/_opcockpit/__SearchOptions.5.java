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
import com.taldador.webui.uibeans.opcockpit.SearchBean;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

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
import weblogic.utils.StringUtils;

/**
 * This page is for selecting options for the search being created
 */
public final class __SearchOptions extends JspBase implements StaleIndicator {


    private static final byte[] _wl_block0Bytes = _getBytes("\t\r\n\r\n<html>\r\n<head>\r\n");
    private static final byte[] _wl_block1Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block2Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block3Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block4Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block5Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block6Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block7Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block8Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block9Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block10Bytes = _getBytes("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
    private static final byte[] _wl_block11Bytes = _getBytes("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
    private static final byte[] _wl_block12Bytes = _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
    private static final byte[] _wl_block13Bytes = _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
    private static final byte[] _wl_block14Bytes = _getBytes("\r\n\r\n");
    private static final byte[] _wl_block15Bytes = _getBytes("\r\n\r\n");
    private static final byte[] _wl_block16Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block17Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block18Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block19Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block20Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block21Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block22Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block23Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block24Bytes = _getBytes("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
    private static final byte[] _wl_block25Bytes = _getBytes("\r\n\r\n");
    private static final byte[] _wl_block26Bytes = _getBytes("\r\n\r\n");
    private static final byte[] _wl_block27Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block28Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block29Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block30Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block31Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block32Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block33Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block34Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block35Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block36Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block37Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block38Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block40Bytes = _getBytes("\r\n    servicesList.addOptions(\"");
    private static final byte[] _wl_block41Bytes = _getBytes("\",\"");
    private static final byte[] _wl_block42Bytes = _getBytes("\",\"");
    private static final byte[] _wl_block43Bytes = _getBytes("\");\r\n");
    private static final byte[] _wl_block44Bytes = _getBytes("\r\n    servicesList.setDefaultOption(\"");
    private static final byte[] _wl_block45Bytes = _getBytes("\",\"");
    private static final byte[] _wl_block46Bytes = _getBytes("\");\r\n");
    private static final byte[] _wl_block47Bytes = _getBytes("\r\n\r\nfunction init() {\r\n    var theform = document.forms[0];\r\n    servicesList.init(theform);\r\n    ");
    private static final byte[] _wl_block48Bytes = _getBytes("\r\n        enableForAtomicResults(theform);\r\n    ");
    private static final byte[] _wl_block49Bytes = _getBytes("\r\n        enableForAggregatedResults(theform);\r\n    ");
    private static final byte[] _wl_block50Bytes = _getBytes("\r\n    checkTimeParams(theform);\r\n}\r\nfunction enableForAtomicResults(form) {\r\n    for (var i=0; i<");

    private static String escapeHtml(String s) {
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


    public void _jspService(HttpServletRequest request,
                            HttpServletResponse response)
            throws IOException, ServletException {
        final ServletConfig config = getServletConfig();
        final ServletContext application = config.getServletContext();
        Tag activeTag = null;
        Object page = this;
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
                this, request, response,
                null, true, 8192, true);
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
        JspWriter originalOut = out;
        HttpSession session = request.getSession(true);

        try {


            // Set content type
            response.setContentType("text/html; charset=UTF-8");
            _writeText(response, out, "\t\r\n\r\n<html>\r\n<head>\r\n", _wl_block0Bytes);


            SessionUser sessionUser;
            SearchBean searchBean;
            

            _writeText(response, out, "\r\n", _wl_block1Bytes);
            _writeText(response, out, "\r\n", _wl_block2Bytes);
            _writeText(response, out, "\r\n", _wl_block3Bytes);
            _writeText(response, out, "\r\n", _wl_block4Bytes);
            _writeText(response, out, "\r\n", _wl_block5Bytes);
            _writeText(response, out, "\r\n", _wl_block6Bytes);
            _writeText(response, out, "\r\n", _wl_block7Bytes);
            _writeText(response, out, "\r\n", _wl_block8Bytes);
            _writeText(response, out, "\r\n", _wl_block9Bytes);


            Localizer localizer = ServletHelper.getLocalizerInstance(request);

            _writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", _wl_block10Bytes);

            out.print(  new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString() );
            _writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", _wl_block11Bytes);
            out.print(  new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString() );
            _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", _wl_block12Bytes);
            out.print(  new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString() );
            _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", _wl_block13Bytes);
            _writeText(response, out, "\r\n\r\n", _wl_block14Bytes);
request.setCharacterEncoding("UTF-8"); 

            _writeText(response, out, "\r\n\r\n", _wl_block15Bytes);

            _writeText(response, out, "\r\n", _wl_block16Bytes);
            _writeText(response, out, "\r\n", _wl_block17Bytes);
            _writeText(response, out, "\r\n", _wl_block18Bytes);
            _writeText(response, out, "\r\n", _wl_block19Bytes);
            _writeText(response, out, "\r\n", _wl_block20Bytes);
            _writeText(response, out, "\r\n", _wl_block21Bytes);


            sessionUser = null;
            sessionUser = (SessionUser) session.getAttribute("sessionUser" );
            if (sessionUser == null) {
                synchronized (session) {
                    sessionUser = (SessionUser) session.getAttribute("sessionUser" );
                    if (sessionUser == null){
                        sessionUser = new SessionUser();
                        session.setAttribute("sessionUser",sessionUser);
                    }
                }
            }


            _writeText(response, out, "\r\n", _wl_block22Bytes);

   
    ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
    String sUser = sessionUser.getUserId();
    boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    String authToken = (String)session.getAttribute("token");
    int iTimeOut = Integer.parseInt( ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
    //check if user is in role owsm_admin
    if (useSSO)
    {
        if ( (request.getUserPrincipal() == null) || (!request.isUserInRole("owsm_admin")) )
        {
            iLOGGER.log( Level.INFO, "User not in role");
            throw new ServletException("No user is logged. Bad JSSO Configuration");
        }
    }

	if ((sUser == null) || (sUser.equals("")) ) // user logging in for first time
	{
        if (useSSO) // if single sign on is enabled
        {
            authToken = LoginBean.createSSOSession();
            if (authToken == null)
            {
                iLOGGER.log( Level.INFO, "Error in SSO creation");
                throw new ServletException("Error creating SSO session");
            }
            iLOGGER.log( Level.INFO, "New user session");
            session.setAttribute("token", authToken);
            session.setMaxInactiveInterval(60*iTimeOut); // set to timeout value in seconds.
            sessionUser.reset();
            AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(as);
        }
        else
        {
            //single sign on is disabled and there is no session. Show timeout page.
            if (authToken == null)
                throw new SessionTimeoutException();
        }
    }
    else // user is already logged in.
    {
        if (useSSO) // if single sign on is enabled
        {
            if ( authToken == null)
            {
                authToken = LoginBean.createSSOSession();
                if (authToken == null)
                {
                    iLOGGER.log( Level.INFO, "error creating sso session");
                    throw new ServletException("Error creating SSO session");
                }
                session.setAttribute("token", authToken);
                session.setMaxInactiveInterval(60*iTimeOut); // set to timeout value in seconds.
            }
            //check if sessionuser is different from remoteuser.
            if (!sUser.equals(request.getRemoteUser()))
            {//replace existing sessionuser with new one  
                iLOGGER.log( Level.INFO, "sso user different from session user, auth token available");
                sessionUser.reset();
                AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
                sessionUser.setUserId(request.getRemoteUser());
                sessionUser.setAccessSession(as);
            }
        }
    } 

            _writeText(response, out, "\r\n", _wl_block23Bytes);
            _writeText(response, out, "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", _wl_block24Bytes);

            searchBean = null;
            searchBean = (SearchBean) session.getAttribute("searchBean" );
            if (searchBean == null) {
                synchronized (session) {
                    searchBean = (SearchBean) session.getAttribute("searchBean" );
                    if (searchBean == null){
                        searchBean = new SearchBean();
                        session.setAttribute("searchBean",searchBean);
                    }
                }
            }

            _writeText(response, out, "\r\n\r\n", _wl_block25Bytes);

    if (searchBean.getSessionUser() == null) searchBean.setSessionUser(sessionUser);
    session.setAttribute("userViews.backUrl", "SearchOptions.jsp?theAction=view");

            _writeText(response, out, "\r\n\r\n", _wl_block26Bytes);

    String paramVal;
    String[] paramVals;

    paramVal = request.getParameter("searchName");
    if (paramVal != null && paramVal.length() > 0)
        searchBean.setSearchName(StringUtils.valueOf(paramVal));
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block27Bytes);

    paramVal = request.getParameter("isWritable");
    if (paramVal != null && paramVal.length() > 0)
        searchBean.setIsWritable(Boolean.valueOf(StringUtils.valueOf(paramVal)));
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block28Bytes);

    paramVals = request.getParameterValues("inputParams");
    if (paramVals != null) {
        String[] theParamVals = new String[paramVals.length];
        for (int i=0; i<paramVals.length; i++)
            theParamVals[i] = StringUtils.valueOf(paramVals[i]);
        searchBean.setInputParams(theParamVals);
    }
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block29Bytes);

    paramVals = request.getParameterValues("componentIds");
    if (paramVals != null) {
        String[] theParamVals = new String[paramVals.length];
        for (int i=0; i<paramVals.length; i++)
            theParamVals[i] = StringUtils.valueOf(paramVals[i]);
        searchBean.setComponentIds(theParamVals);
    }
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block30Bytes);

    paramVals = request.getParameterValues("serviceIds");
    if (paramVals != null) {
        String[] theParamVals = new String[paramVals.length];
        for (int i=0; i<paramVals.length; i++)
            theParamVals[i] = StringUtils.valueOf(paramVals[i]);
        searchBean.setServiceIds(theParamVals);
    }
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block31Bytes);

    paramVal = request.getParameter("timeZone");
    if (paramVal != null && paramVal.length() > 0)
        searchBean.setTimeZone(StringUtils.valueOf(paramVal));
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block32Bytes);

    paramVal = request.getParameter("startTime");
    if (paramVal != null && paramVal.length() > 0) searchBean.setStartTime(StringUtils.valueOf(paramVal));
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block33Bytes);

    paramVal = request.getParameter("endTime");
    if (paramVal != null && paramVal.length() > 0) searchBean.setEndTime(StringUtils.valueOf(paramVal));
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block34Bytes);

    paramVal = request.getParameter("duration");
    if (paramVal != null && paramVal.length() > 0) searchBean.setDuration(StringUtils.valueOf(paramVal));
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block35Bytes);

    paramVal = request.getParameter("measurementType");
    if (paramVal != null && paramVal.length() > 0) searchBean.setMeasurementType(StringUtils.valueOf(paramVal));
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block36Bytes);

    paramVals = request.getParameterValues("atomicResultColumns");
    if (paramVals != null) {
        String[] theParamVals = new String[paramVals.length];
        for (int i=0; i<paramVals.length; i++)
            theParamVals[i] = StringUtils.valueOf(paramVals[i]);
        searchBean.setAtomicResultColumns(theParamVals);
    }
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block37Bytes);

    paramVals = request.getParameterValues("aggResultColumns");
    if (paramVals != null) {
        String[] theParamVals = new String[paramVals.length];
        for (int i=0; i<paramVals.length; i++)
            theParamVals[i] = StringUtils.valueOf(paramVals[i]);
        searchBean.setAggResultColumns(theParamVals);
    }
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block38Bytes);

    paramVal = request.getParameter("theAction");
    if (paramVal != null && paramVal.length() > 0) searchBean.setTheAction(StringUtils.valueOf(paramVal));
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n\r\n<SCRIPT LANGUAGE=\"JavaScript\" SRC=\"../js/DynamicOptionList.js\"></SCRIPT>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nvar servicesList = new DynamicOptionList(\"serviceIds\",\"componentIds\");\r\n", _wl_block39Bytes);

    String theComponentName;
    String theComponentId;
    String[] theComponentIds;
    String theServiceName;
    String theServiceId;
    String[] theServiceIds;
    
    String[] selectedServiceIds = searchBean.getSelectedServiceIds();
    List selectedServices = Arrays.asList(selectedServiceIds);
    theComponentIds = searchBean.getComponentIds();
    for (int i=0; i<theComponentIds.length; i++) {
        theComponentId = theComponentIds[i];
        theServiceIds = searchBean.getServiceIds(theComponentId);
        for (int j=0; j<theServiceIds.length; j++) {
            theServiceId = theServiceIds[j];
            theServiceName = searchBean.getServiceName(theComponentId, theServiceId);

            _writeText(response, out, "\r\n    servicesList.addOptions(\"", _wl_block40Bytes);
            out.print( theComponentId );
            _writeText(response, out, "\",\"", _wl_block41Bytes);
            out.print( theServiceName );
            _writeText(response, out, "\",\"", _wl_block42Bytes);
            out.print( theServiceId );
            _writeText(response, out, "\");\r\n", _wl_block43Bytes);

            if (selectedServices.contains(theServiceId)) {

            _writeText(response, out, "\r\n    servicesList.setDefaultOption(\"", _wl_block44Bytes);
            out.print( theComponentId );
            _writeText(response, out, "\",\"", _wl_block45Bytes);
            out.print( theServiceId );
            _writeText(response, out, "\");\r\n", _wl_block46Bytes);
 
            }
        }
    }

            _writeText(response, out, "\r\n\r\nfunction init() {\r\n    var theform = document.forms[0];\r\n    servicesList.init(theform);\r\n    ", _wl_block47Bytes);
if (searchBean.isAtomicQuery()) { 
            _writeText(response, out, "\r\n        enableForAtomicResults(theform);\r\n    ", _wl_block48Bytes);
} else { 
            _writeText(response, out, "\r\n        enableForAggregatedResults(theform);\r\n    ", _wl_block49Bytes);
} 
            _writeText(response, out, "\r\n    checkTimeParams(theform);\r\n}\r\nfunction enableForAtomicResults(form) {\r\n    for (var i=0; i<", _wl_block50Bytes);
 // Assume atomic query and disable aggregates
            out.print(String.valueOf(searchBean.ATOMIC_RESULT_COLUMN_NAMES.length));
            _writeText(response, out, "; i++)\r\n        form.atomicResultColumns[i].disabled = false || ", _wl_block51Bytes);
            out.print(String.valueOf(!searchBean.getIsWritable()));
            _writeText(response, out, ";\r\n    for (var i=0; i<", _wl_block52Bytes);
            out.print(String.valueOf(searchBean.AGG_RESULT_COLUMN_NAMES.length));
            _writeText(response, out, "; i++)\r\n        form.aggResultColumns[i].disabled = true;\r\n\r\n    form.inputParams[5].value = 'atomicResultColumns';\r\n\r\n    //setFgColor('aggResultText', 'lightgrey');\r\n    //elemDisplay('aggResultColumns', 'none');\r\n    //setFgColor('atomicResultText', 'black');\r\n    //elemDisplay('atomicResultColumns', 'block');\r\n\r\n    elemDisplay('aggResultText', 'none');\r\n    elemDisplay('atomicResultText', 'block');\r\n}\r\nfunction enableForAggregatedResults(form) {\r\n    for (var i=0; i<", _wl_block53Bytes);
 // Assume aggregates query and disable atomics
            out.print(String.valueOf(searchBean.ATOMIC_RESULT_COLUMN_NAMES.length));
            _writeText(response, out, "; i++)\r\n        form.atomicResultColumns[i].disabled = true;\r\n    for (var i=0; i<", _wl_block54Bytes);
            out.print(String.valueOf(searchBean.AGG_RESULT_COLUMN_NAMES.length));
            _writeText(response, out, "; i++)\r\n        form.aggResultColumns[i].disabled = false || ", _wl_block55Bytes);
            out.print(String.valueOf(!searchBean.getIsWritable()));
            _writeText(response, out, ";\r\n\r\n    form.inputParams[5].value = 'aggResultColumns';\r\n\r\n    //setFgColor('atomicResultText', 'lightgrey');\r\n    //elemDisplay('atomicResultColumns', 'none');\r\n    //setFgColor('aggResultText', 'black');\r\n    //elemDisplay('aggResultColumns', 'block');\r\n\r\n    elemDisplay('atomicResultText', 'none');\r\n    elemDisplay('aggResultText', 'block');\r\n}\r\nfunction checkTimeParams(form) {\r\n    if (", _wl_block56Bytes);
            out.print(String.valueOf(!searchBean.getIsWritable()));
            _writeText(response, out, ") {\r\n        form.inputParams[0].disabled = true;\r\n        form.inputParams[1].disabled = true;\r\n        form.inputParams[2].disabled = true;\r\n        //form.startTimeText.disabled = true;\r\n        /*\r\n        * Added to fix bug :- 4689886\r\n        */\r\n        form.startTimeText_Month.disabled = true\r\n\tform.startTimeText_Day.disabled = true\r\n\tform.startTimeText_Year.disabled = true\r\n\tform.startTimeText_Hour.disabled = true\r\n\tform.startTimeText_Min.disabled = true\r\n        //form.endTimeText.disabled = true;\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.endTimeText_Month.disabled = true\r\n\tform.endTimeText_Day.disabled = true\r\n\tform.endTimeText_Year.disabled = true\r\n\tform.endTimeText_Hour.disabled = true\r\n\tform.endTimeText_Min.disabled = true\r\n        \r\n        form.duration.disabled = true;\r\n        form.startTimeSelection.disabled = true;\r\n        form.endTimeSelection.disabled = true;\r\n        return;\r\n    }\r\n\r\n    if ((form.inputParams[0].checked && form.inputParams[1].checked) ||\r\n        (!form.inputParams[0].checked && !form.inputParams[1].checked)){\r\n        form.duration.value = \"\";\r\n        form.inputParams[2].checked = false;\r\n        form.inputParams[2].disabled = true;\r\n        form.duration.disabled = true;\r\n    }\r\n    else {\r\n        form.inputParams[2].disabled = false;\r\n        form.duration.disabled = false;\r\n    }\r\n\r\n    if (form.inputParams[0].checked && form.inputParams[2].checked)\r\n        form.inputParams[1].disabled = true;\r\n    else\r\n        form.inputParams[1].disabled = false;\r\n\r\n    if (form.inputParams[1].checked && form.inputParams[2].checked)\r\n        form.inputParams[0].disabled = true;\r\n    else\r\n        form.inputParams[0].disabled = false;\r\n\r\n    if (!form.inputParams[0].checked) {\r\n        form.startTimeText.value = \"\";\r\n        form.startTimeSelection.value = \"\";\r\n    }\r\n    else if (form.startTimeSelection.value == \"\") {\r\n       // if (form.startTimeText.value == \"\")\r\n       \t\t\t//form.startTimeText.value = \"MM-dd-yyyy HH:mm\";\r\n       \t/*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n       \tif (form.startTimeText_Month.value == \"\")\r\n\t{\r\n\t\t //form.startTimeText.value = \"MM-dd-yyyy HH:mm\";\r\n\t\tform.startTimeText_Month.value = \"MM\"\r\n\t\tform.startTimeText_Day.value = \"dd\"\r\n\t\tform.startTimeText_Year.value = \"yyyy\"\r\n\t\tform.startTimeText_Hour.value = \"HH\"\r\n\t\tform.startTimeText_Min.value = \"mm\"\r\n\t}\r\n            \r\n    }\r\n    else\r\n        form.startTimeText.value = \"\";\r\n\r\n    if (!form.inputParams[1].checked) {\r\n        form.endTimeText.value = \"\";\r\n        form.endTimeSelection.value = \"\";\r\n    }\r\n    else if (form.endTimeSelection.value == \"\") {\r\n        //if (form.endTimeText.value == \"\")\r\n        //    form.endTimeText.value = \"MM-dd-yyyy HH:mm\";\r\n        /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        if (form.endTimeText_Month.value == \"\")\r\n\t{\r\n    \t\tform.endTimeText_Month.value = \"MM\"\r\n\t\tform.endTimeText_Day.value = \"dd\"\r\n\t\tform.endTimeText_Year.value = \"yyyy\"\r\n\t\tform.endTimeText_Hour.value = \"HH\"\r\n\t\tform.endTimeText_Min.value = \"mm\"\r\n\r\n\t}\r\n    }\r\n    else\r\n        form.endTimeText.value = \"\";\r\n\r\n    if (!form.inputParams[2].checked)\r\n        form.duration.value = \"\";\r\n    else if (form.duration.value == \"\")\r\n        form.duration.value = \"60\";\r\n\r\n    if (form.inputParams[0].checked) {\r\n        //form.startTimeText.disabled = false;\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.startTimeText_Month.disabled = false\r\n\tform.startTimeText_Day.disabled = false\r\n\tform.startTimeText_Year.disabled = false\r\n\tform.startTimeText_Hour.disabled = false\r\n\tform.startTimeText_Min.disabled = false\r\n        form.startTimeSelection.disabled = false;\r\n        //setFgColor('startTimeText', 'black');\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        setFgColor('startTimeText_Month', 'black');\r\n        setFgColor('startTimeText_Day', 'black');\r\n        setFgColor('startTimeText_Year', 'black');\r\n        setFgColor('startTimeText_Hour', 'black');\r\n        setFgColor('startTimeText_Min', 'black');\r\n    }\r\n    else {\r\n        //form.startTimeText.disabled = true;\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.startTimeText_Month.disabled = true\r\n\tform.startTimeText_Day.disabled = true\r\n\tform.startTimeText_Year.disabled = true\r\n\tform.startTimeText_Hour.disabled = true\r\n\tform.startTimeText_Min.disabled = true\r\n        form.startTimeSelection.disabled = true;\r\n        //setFgColor('startTimeText', 'lightgrey');\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        setFgColor('startTimeText_Month', 'lightgrey');\r\n        setFgColor('startTimeText_Day', 'lightgrey');\r\n        setFgColor('startTimeText_Year', 'lightgrey');\r\n        setFgColor('startTimeText_Hour', 'lightgrey');\r\n        setFgColor('startTimeText_Min', 'lightgrey');\r\n    }\r\n\r\n    if (form.inputParams[1].checked) {\r\n        //form.endTimeText.disabled = false;\r\n        /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.endTimeText_Month.disabled = false\r\n\tform.endTimeText_Day.disabled = false\r\n\tform.endTimeText_Year.disabled = false\r\n\tform.endTimeText_Hour.disabled = false\r\n\tform.endTimeText_Min.disabled = false\t\r\n\t\r\n        form.endTimeSelection.disabled = false;\r\n        //setFgColor('endTimeText', 'black');\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        setFgColor('endTimeText_Month', 'black');\r\n        setFgColor('endTimeText_Day', 'black');\r\n        setFgColor('endTimeText_Year', 'black');\r\n        setFgColor('endTimeText_Hour', 'black');\r\n        setFgColor('endTimeText_Min', 'black');\r\n    }\r\n    else {\r\n        //form.endTimeText.disabled = true;\r\n        /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.endTimeText_Month.disabled = true\r\n\tform.endTimeText_Day.disabled = true\r\n\tform.endTimeText_Year.disabled = true\r\n\tform.endTimeText_Hour.disabled = true\r\n\tform.endTimeText_Min.disabled = true\t\r\n        form.endTimeSelection.disabled = true;\r\n        //setFgColor('endTimeText', 'lightgrey');\r\n        setFgColor('endTimeText_Month', 'lightgrey');\r\n        setFgColor('endTimeText_Day', 'lightgrey');\r\n        setFgColor('endTimeText_Year', 'lightgrey'); \r\n        setFgColor('endTimeText_Hour', 'lightgrey');\r\n        setFgColor('endTimeText_Min', 'lightgrey');\r\n    }\r\n\r\n    if (form.inputParams[2].checked) {\r\n        form.duration.disabled = false;\r\n        setFgColor('durationText', 'black');\r\n    }\r\n    else {\r\n        form.duration.disabled = true;\r\n        setFgColor('durationText', 'lightgrey');\r\n    }\r\n}\r\nfunction validate (form) {\r\n    if (trim(form.searchName.value) == \"\") {\r\n        alert(\"", _wl_block57Bytes);
            out.print(String.valueOf(localizer.getMessage( "MSG_VIEW_NAME_IS_NOT_SPECIFIED" )));
            _writeText(response, out, "\");\r\n        return false;\r\n    }\r\n\r\n    var formatMessage = \"\\n", _wl_block58Bytes);
            out.print(String.valueOf(localizer.getMessage( "MSG_USE_DATE_FORMAT" )));
            _writeText(response, out, "\"\r\n    if (form.inputParams[0].checked && form.startTimeSelection.value == \"\") {\r\n        var ok = checkTime(form.startTimeText.value);\r\n        if (!ok) {\r\n            alert(\"", _wl_block59Bytes);
            out.print(String.valueOf(localizer.getMessage( "MSG_START_TIME_FORMAT_IS_INVALID" )));
            _writeText(response, out, "\"+formatMessage);\r\n            return false;\r\n        }\r\n    }\r\n    if (form.inputParams[1].checked && form.endTimeSelection.value == \"\") {\r\n        var ok = checkTime(form.endTimeText.value);\r\n        if (!ok) {\r\n            alert(\"", _wl_block60Bytes);
            out.print(String.valueOf(localizer.getMessage( "MSG_END_TIME_FORMAT_IS_INVALID" )));
            _writeText(response, out, "\"+formatMessage);\r\n            return false;\r\n        }\r\n    }\r\n    if (form.inputParams[2].checked) {\r\n        if (form.duration.value == \"\") {\r\n            alert(\"", _wl_block61Bytes);
            out.print(String.valueOf(localizer.getMessage( "MSG_DURATION_IS_NOT_SPECIFIED" )));
            _writeText(response, out, "\");\r\n            return false;\r\n        }\r\n    }\r\n\r\n    var isAggInvocationSelected = false;\r\n    if(form.measurementType[0].checked == true) {\r\n        if(form.measurementType[0].value == \"agginvocation\") isAggInvocationSelected = true;\r\n    } else if(form.measurementType[1].checked == true) {\r\n        if(form.measurementType[1].value == \"agginvocation\") isAggInvocationSelected = true;    \r\n    }\r\n\r\n    var result;\r\n    if(isAggInvocationSelected) result = checkAtleastOneSelected(form.aggResultColumns);\r\n    else result = checkAtleastOneSelected(form.atomicResultColumns);\r\n    if(result == false) {\r\n        alert(\"", _wl_block62Bytes);
            out.print(String.valueOf(localizer.getMessage( "MSG_SELECT_ATLEAST_ONE_PROPERTY" )));
            _writeText(response, out, "\");\r\n        return false;\r\n    } \r\n    \r\n    return true;\r\n}\r\n\r\n\r\nfunction checkAtleastOneSelected(myelement) {\r\n    var result = false;\r\n    \r\n    for(var i=0; i< myelement.length; i++) {\r\n      if(myelement[i].checked) {\r\n          result = true;\r\n          break;\r\n      }\r\n    }\r\n    return result;\r\n    \r\n}\r\n\r\nfunction checkTime(token) {\r\n    token = trim(token);\r\n    var ok = /^([0]?[1-9]|[1][0-2])(-[0-2]?[0-9]|-[3][01])(-[0-9][0-9][0-9][0-9])( [01]?[0-9]| [2][0-3])(:[0-5][0-9])?(:[0-5][0-9])?$/.test(token);\r\n    return ok;\r\n}\r\nfunction trim(inputString) {\r\n   // Removes leading and trailing spaces from the passed string. If something besides\r\n   // a string is passed in (null, custom object, etc.) then return the input.\r\n   if (typeof inputString != \"string\") { return inputString; }\r\n   var retValue = inputString;\r\n   var ch = retValue.substring(0, 1);\r\n   while (ch == \" \") { // Check for spaces at the beginning of the string\r\n      retValue = retValue.substring(1, retValue.length);\r\n      ch = retValue.substring(0, 1);\r\n   }\r\n   ch = retValue.substring(retValue.length-1, retValue.length);\r\n   while (ch == \" \") { // Check for spaces at the end of the string\r\n      retValue = retValue.substring(0, retValue.length-1);\r\n      ch = retValue.substring(retValue.length-1, retValue.length);\r\n   }\r\n   return retValue; // Return the trimmed string back to the user\r\n} // Ends the \"trim\" function\r\n\r\nfunction setAction(form, action, url) {\r\n    form.theAction.value = action;\r\n    if (action == \"Save\" || action == \"Run\") {\r\n\t //if(form.startTimeText_Month != null && form.startTimeText_Month.value != \"\"){\r\n\tif(form.startTimeText_Month.value != \"\"){\t \r\n\t\t\t/*\r\n\t\t\t*  The following code sets the value of the startTimeText by retrieving the \r\n\t\t\t* individual values in the startTimeText_Month, etc fileds. We had to also add a\r\n\t\t\t* check like startTimeText_Value == MM-dd-yyyy HH:mm \r\n\t\t\t* in order to avoid the Date Parsing errors.\r\n\t\t\t*/\r\n\t\t\tvar startTimeText_Value = \"\";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Month.value;\r\n\t\t\tstartTimeText_Value += \"-\";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Day.value;\r\n\t\t\tstartTimeText_Value += \"-\";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Year.value;\r\n\t\t\tstartTimeText_Value += \" \";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Hour.value;\t\r\n\t\t\tstartTimeText_Value += \":\";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Min.value;\r\n\t\t\t//alert(\"startTimeText_Value IS \" + startTimeText_Value);\r\n\t\t\tif(startTimeText_Value == \"MM-dd-yyyy HH:mm\")\r\n\t\t\t\tstartTimeText_Value = \"\";\r\n\r\n\t\t\tform.startTimeText.value = startTimeText_Value;\r\n\t\t}else\r\n\t\t\tform.startTimeText.value = \"\";\r\n\t\t//if(form.endTimeText_Month != null && form.endTimeText_Month.value != \"\"){\r\n\t\tif(form.endTimeText_Month.value != \"\"){\r\n\t\t\tvar endTimeText_Value = \"\";\r\n\t\t\tendTimeText_Value += form.endTimeText_Month.value;\r\n\t\t    endTimeText_Value += \"-\";\r\n\t\t\tendTimeText_Value += form.endTimeText_Day.value;\r\n\t\t\tendTimeText_Value += \"-\";\r\n\t\t\tendTimeText_Value += form.endTimeText_Year.value;\r\n\t\t\tendTimeText_Value += \" \";\r\n\t\t\tendTimeText_Value += form.endTimeText_Hour.value;\t\r\n\t\t\tendTimeText_Value += \":\";\r\n\t\t\tendTimeText_Value += form.endTimeText_Min.value;\r\n\t\t\t//alert(\"endTimeText_Value IS \" + endTimeText_Value);\r\n\t\t\tif(endTimeText_Value == \"MM-dd-yyyy HH:mm\")\r\n\t\t\t\t\tendTimeText_Value = \"\";\r\n\r\n\t\t\tform.endTimeText.value = endTimeText_Value;\r\n\t\t}else\r\n\t\tform.endTimeText.value = \"\";\r\n\t    \r\n        if (validate(form)) {\r\n        \tform.searchName.disabled = false;\r\n            form.action = url;\r\n            if (form.startTimeText.value.length > 0)\r\n                form.startTime.value = form.startTimeText.value;\r\n            else if (form.startTimeSelection.value.length > 0)\r\n                form.startTime.value = form.startTimeSelection.value;\r\n            if (form.endTimeText.value.length > 0)\r\n                form.endTime.value = form.endTimeText.value;\r\n            else if (form.endTimeSelection.value.length > 0)\r\n                form.endTime.value = form.endTimeSelection.value;\r\n            form.submit();\r\n            return true;\r\n        }\r\n        else\r\n            return false;\r\n    }\r\n    else {\r\n        form.action = url;\r\n        form.submit();\r\n        return true;\r\n    }\r\n}\r\n\r\nfunction setFgColor (section, color) {\r\n    var cells;\r\n    if (document.all)\r\n        cells = eval(\"document.all.\"+section);\r\n    else if (document.getElementById)\r\n        cells = document.getElementById(section);\r\n    else if (document.layers)\r\n        cells = eval(\"document.\"+section);\r\n\r\n    if (cells.length > 0) {\r\n        var i;\r\n        for (i=0; i<cells.length; i++)\r\n            cells[i].style.color = color;\r\n    }\r\n    else\r\n        cells.style.color = color;\r\n}\r\n\r\nfunction setBgColor (section, color) {\r\n    var cells;\r\n    if (document.all)\r\n        cells = eval(\"document.all.\"+section);\r\n    else if (document.getElementById)\r\n        cells = document.getElementById(section);\r\n    else if (document.layers)\r\n        cells = eval(\"document.\"+section);\r\n\r\n    if (cells.length > 0) {\r\n        var i;\r\n        for (i=0; i<cells.length; i++)\r\n            cells[i].bgColor = color;\r\n    }\r\n    else\r\n        cells.bgColor = color;\r\n}\r\n\r\nfunction elemDisplay (section, displayValue) {\r\n    var cells;\r\n    if (document.all)\r\n        cells = eval(\"document.all.\"+section);\r\n    else if (document.getElementById)\r\n        cells = document.getElementById(section);\r\n    else if (document.layers)\r\n        cells = eval(\"document.\"+section);\r\n\r\n    var i;\r\n    for (i=0; i<cells.length; i++)\r\n        cells[i].style.display = displayValue; //either 'none' or 'block'\r\n}\r\n\r\n</SCRIPT>\r\n</style>\r\n<title>\r\n", _wl_block63Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_MY_VIEWS" )));
            _writeText(response, out, "\r\n</title>\r\n</head>\r\n\r\n", _wl_block64Bytes);
boolean isWritable = searchBean.getIsWritable();
boolean isNewView = (isWritable) && (searchBean.getSearchName().trim().length() == 0);
String disabled = (isWritable) ? "" : "disabled";
            _writeText(response, out, "\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"init()\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                        <A href=\"Snapshot.jsp?all=reset\">", _wl_block65Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_OM" )));
            _writeText(response, out, "</A>&nbsp;&gt;&nbsp;", _wl_block66Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_MY_VIEWS" )));
            _writeText(response, out, "\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">", _wl_block67Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_MY_VIEWS" )));
            _writeText(response, out, "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('", _wl_block68Bytes);
            out.print(String.valueOf(request.getContextPath()));
            _writeText(response, out, "/help/OMHelp.jsp?cid=CreateViews','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ", _wl_block69Bytes);
            out.print(String.valueOf(localizer.getMessage( "MSG_HELP" )));
            _writeText(response, out, "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n<FORM METHOD=\"POST\">\r\n              <tr>\r\n                <td>\r\n                  <table cellspacing=\"0\" cellpadding=\"3\"\r\n                        bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                    <tr>\r\n                      <td class=\"table_header\" colspan=\"2\">\r\n                        ", _wl_block70Bytes);
if (isNewView) { 
                          
            _writeText(response, out, "\r\n                          ", _wl_block71Bytes);
            out.print(String.valueOf(localizer.getMessage( "BTN_CREATE_NEW_VIEW" )));
            _writeText(response, out, "\r\n                        ", _wl_block72Bytes);
} else if (isWritable) { 
                          
            _writeText(response, out, "\r\n                          ", _wl_block73Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_EDIT_VIEW1" )));
            _writeText(response, out, " ", _wl_block74Bytes);
            out.print(escapeHtml(String.valueOf(searchBean.getSearchName())));
            _writeText(response, out, "\r\n                        ", _wl_block75Bytes);
} else { 
                          
            _writeText(response, out, "\r\n                          ", _wl_block76Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_VIEW_DETAILS1" )));
            _writeText(response, out, " ", _wl_block77Bytes);
            out.print(escapeHtml(String.valueOf(searchBean.getSearchName())));
            _writeText(response, out, "\r\n                        ", _wl_block78Bytes);
} 
                          
            _writeText(response, out, "\r\n                      </td>\r\n                    </tr>\r\n                    <tr>\r\n                      <TD valign=\"top\" height=\"50\">\r\n                        <table>\r\n                          <tr>\r\n                            <td valign=\"top\">\r\n                        <table>\r\n                          <tr>\r\n                            <TD class=\"text_small_333333_bold\">\r\n                              ", _wl_block79Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_VIEW_NAME1" )));
            _writeText(response, out, "\r\n                            </TD>\r\n                            <td>\r\n                              <input class=\"input_text\" type=\"text\" name=\"searchName\" size='50'\r\n                                     ", _wl_block80Bytes);
            out.print(String.valueOf( (isNewView) ? "" : "disabled" ));
            _writeText(response, out, "\r\n                                     value=\"", _wl_block81Bytes);
            out.print(escapeHtml(String.valueOf(searchBean.getSearchName())));
            _writeText(response, out, "\">\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n                            </td>\r\n                            <td></td>\r\n                            <td></td>\r\n                          </tr>\r\n\r\n                          <tr>\r\n                            <td valign=\"top\">\r\n\r\n                        <table>\r\n                          <tr>\r\n                            <td height=\"25\" class=\"text_small_333333_bold\">\r\n                              ", _wl_block82Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_SEARCH_FIELDS" )));
            _writeText(response, out, "\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td height=\"25\" class=\"text_small_333333_bold\">\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td valign=\"top\">\r\n                              <table height=\"310\" width=\"400\" cellspacing=\"0\" cellpadding=\"3\"\r\n                                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                                <tr>\r\n                                  <td valign=\"top\">\r\n\r\n                              <table>\r\n                                <tr>\r\n                                  <td colspan=5 height=5/>\r\n                                </tr>\r\n                                <tr>\r\n                                  <td class=\"text_small_black\" valign=\"top\">\r\n                                    ", _wl_block83Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_COMPONENTS_STAR" )));
            _writeText(response, out, "\r\n                                  </td>\r\n                                  <td>\r\n                                    <select NAME=\"componentIds\" multiple=\"\" size=\"10\" ", _wl_block84Bytes);
            out.print(String.valueOf( disabled ));
            _writeText(response, out, "\r\n                                            onChange=\"servicesList.populate();\">\r\n                    ", _wl_block85Bytes);
    String[] selectedComponentIds = searchBean.getSelectedComponentIds();
    List selectedComponents = Arrays.asList(selectedComponentIds);
    for (int i=0; i<theComponentIds.length; i++) {
        theComponentId = theComponentIds[i];
        theComponentName = searchBean.getComponentName(theComponentId);
        String selected = "";
        if (selectedComponents.contains(theComponentId)) selected = "selected";

            _writeText(response, out, "\r\n                                       <option VALUE=\"", _wl_block86Bytes);
            out.print( theComponentId );
            _writeText(response, out, "\" ", _wl_block87Bytes);
            out.print( selected );
            _writeText(response, out, " >", _wl_block88Bytes);
            out.print( theComponentName );
            _writeText(response, out, "\r\n                    ", _wl_block89Bytes);

    }

            _writeText(response, out, "\r\n                                    </select>\r\n                                  </td>\r\n                                  <td width=\"15\"/>\r\n                                  <td class=\"text_small_black\" valign=\"top\">\r\n                                    ", _wl_block90Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_SERVICES_STAR" )));
            _writeText(response, out, "\r\n                                  </td>\r\n                                  <td>\r\n                                    <select NAME=\"serviceIds\" multiple=\"\" size=\"10\" ", _wl_block91Bytes);
            out.print(String.valueOf( disabled ));
            _writeText(response, out, ">\r\n                                      <SCRIPT LANGUAGE=\"JavaScript\">servicesList.printOptions()</SCRIPT>\r\n                                    </select>\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n\r\n                              <p>\r\n                              <span class=\"text_small_black\">", _wl_block92Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_TIME_FIELDS" )));
            _writeText(response, out, "</span>\r\n                              <table>\r\n", _wl_block93Bytes);

    boolean isRelativeTime;
    String startTime = searchBean.getStartTime();
	String startMonth="";
	String startDay = "";
	String startYear = "";
	String startHour = "";
	String startMin ="";
    if (startTime.length() > 0 && startTime.indexOf("-") >= 0) {
        isRelativeTime = false;
        StringTokenizer strTok = new StringTokenizer(startTime);
        String startDate = strTok.nextToken();
        String startTime1 = strTok.nextToken();
        if(startDate != null && startDate.length() >0)
        {
		StringTokenizer strTokDate = new StringTokenizer(startDate,"-",false);
		startMonth = strTokDate.nextToken();
		startDay = strTokDate.nextToken();
		startYear = strTokDate.nextToken();
        }
		
		if(startTime1 != null && startTime1.length() > 0)
		{
		StringTokenizer strTokTime = new StringTokenizer(startTime1,":",false);
		startHour = strTokTime.nextToken();
		startMin = strTokTime.nextToken();
		}
	}
    else {
        isRelativeTime = true;
    }

            _writeText(response, out, "\r\n                                <tr>\r\n                                  <td>\r\n                                    <input type=\"checkbox\" name=\"inputParams\" value=\"startTime\"\r\n                                           onClick=\"checkTimeParams(document.forms[0])\"\r\n                                           ", _wl_block94Bytes);
            out.print(String.valueOf( (startTime.length() > 0) ? "checked" : "" ));
            _writeText(response, out, ">\r\n                                  </td>\r\n                                  <td nowrap class=\"text_small_black\">\r\n                                    ", _wl_block95Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_START_TIME" )));
            _writeText(response, out, "\r\n                                  </td>\r\n                                  <input type=\"hidden\" name=\"startTime\" value=\"\"/>\r\n                              ", _wl_block96Bytes);
if (isWritable) { 
                                  
            _writeText(response, out, "\r\n                                  <td nowrap id=\"startTimeText\" class=\"text_small_black\"> ", _wl_block97Bytes);
            out.print(String.valueOf(localizer.getMessage( "BTN_SELECT" )));
            _writeText(response, out, "\r\n                                    <select name=\"startTimeSelection\"\r\n                                            onChange=\"checkTimeParams(document.forms[0])\">\r\n                                      <option value=\"\"></option>\r\n                                      <option value=\"10\" ", _wl_block98Bytes);
            out.print(String.valueOf( (isRelativeTime && startTime.equals("10")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block99Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_10_MINUTES" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"60\" ", _wl_block100Bytes);
            out.print(String.valueOf( (isRelativeTime && startTime.equals("60")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block101Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_1_HOUR" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"120\" ", _wl_block102Bytes);
            out.print(String.valueOf( (isRelativeTime && startTime.equals("120")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block103Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_2_HOURS" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"1440\" ", _wl_block104Bytes);
            out.print(String.valueOf( (isRelativeTime && startTime.equals("1440")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block105Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_1_DAY" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"2880\" ", _wl_block106Bytes);
            out.print(String.valueOf( (isRelativeTime && startTime.equals("2880")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block107Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_2_DAYS" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"21600\" ", _wl_block108Bytes);
            out.print(String.valueOf( (isRelativeTime && startTime.equals("21600")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block109Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_15_DAYS" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"43200\" ", _wl_block110Bytes);
            out.print(String.valueOf( (isRelativeTime && startTime.equals("43200")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block111Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_30_DAYS" )));
            _writeText(response, out, "</option>\r\n                                    </select>\r\n                                  </td>\r\n                                  <td nowrap id=\"startTimeText\" class=\"text_small_black\">", _wl_block112Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_OR_ENTER" )));
            _writeText(response, out, "\r\n                                    <!-- \r\n                                         Fix for bug :- 4689886\r\n                                         Changed the following text field to hidden as we are going to add individual text fields for\r\n                                          taking the month, day, year, hour and minute information from the user \r\n                                     -->\r\n                                    <input class=\"input_text\" type=\"hidden\" name=\"startTimeText\" size=22\r\n                                           value=\"", _wl_block113Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : startTime )));
            _writeText(response, out, "\"\r\n                                           onFocus='document.forms[0].startTimeSelection.value=\"\";'>\r\n                                           <input class=\"input_text\" type=\"text\" name=\"startTimeText_Month\" size=\"2\" value=\"", _wl_block114Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : startMonth )));
            _writeText(response, out, "\" \r\n                                           onFocus='document.forms[0].startTimeSelection.value=\"\";'>\r\n\t\t\t\t\t   MM\r\n\t\t\t\t\t-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Day\" size=\"2\"  value=\"", _wl_block115Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : startDay )));
            _writeText(response, out, "\">\r\n\t\t\t\t\tdd-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Year\" size=\"4\"  value=\"", _wl_block116Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : startYear )));
            _writeText(response, out, "\" >\r\n\t\t\t\t\tyyyy\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Hour\" size=\"2\"  value=\"", _wl_block117Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : startHour )));
            _writeText(response, out, "\" >\r\n\t\t\t\t\tHH :\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Min\" size=\"2\"  value=\"", _wl_block118Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" :startMin )));
            _writeText(response, out, "\">\r\n\t\t\t\t\tmm\r\n                                  </td>\r\n                              ", _wl_block119Bytes);
} else { 
                                  if (isRelativeTime) {
                                      String display = "";
                                      if (startTime.equals("10")) display = localizer.getMessage( "LABELS_10_MINUTES" );
                                      else if (startTime.equals("60")) display = localizer.getMessage( "LABELS_1_HOUR" );
                                      else if (startTime.equals("120")) display = localizer.getMessage( "LABELS_2_HOURS" );
                                      else if (startTime.equals("1440")) display = localizer.getMessage( "LABELS_1_DAY" );
                                      else if (startTime.equals("2880")) display = localizer.getMessage( "LABELS_2_DAYS" );
                                      else if (startTime.equals("21600")) display = localizer.getMessage( "LABELS_15_DAYS" );
                                      else if (startTime.equals("43200")) display = localizer.getMessage( "LABELS_30_DAYS" );
                                      
            _writeText(response, out, "\r\n                                  <input name=\"startTimeSelection\" type=\"hidden\" value=\"", _wl_block120Bytes);
            out.print(escapeHtml(String.valueOf(startTime)));
            _writeText(response, out, "\"/>\r\n                                  <input name=\"startTimeText\" type=\"hidden\" value=\"\"/>\r\n                                  <!--\r\n                                      Added for fixing Bug :- 4689886\r\n                                  -->\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Month\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Day\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Year\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Hour\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Min\" size=\"2\"  value=\"\">\r\n                                  <td colspan=\"2\" id=\"startTimeText\" class=\"text_small_black\">\r\n                                    ", _wl_block121Bytes);
            out.print(String.valueOf(display));
            _writeText(response, out, "\r\n                                  </td>\r\n                              ", _wl_block122Bytes);
                                  } else { 
            _writeText(response, out, "\r\n                                  <input name=\"startTimeSelection\" type=\"hidden\" value=\"\"/>\r\n                                  <input name=\"startTimeText\" type=\"hidden\" value=\"", _wl_block123Bytes);
            out.print(escapeHtml(String.valueOf(startTime)));
            _writeText(response, out, "\"/>\r\n                                  <!-- Added for fixing bug 4689886 -->\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Month\" size=\"2\"  value=\"", _wl_block124Bytes);
            out.print(escapeHtml(String.valueOf(startMonth)));
            _writeText(response, out, "\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Day\" size=\"2\"  value=\"", _wl_block125Bytes);
            out.print(escapeHtml(String.valueOf(startDay)));
            _writeText(response, out, "\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Year\" size=\"4\"  value=\"", _wl_block126Bytes);
            out.print(escapeHtml(String.valueOf(startYear)));
            _writeText(response, out, "\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Hour\" size=\"2\"  value=\"", _wl_block127Bytes);
            out.print(escapeHtml(String.valueOf(startHour)));
            _writeText(response, out, "\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Min\" size=\"2\"  value=\"", _wl_block128Bytes);
            out.print(escapeHtml(String.valueOf(startMin)));
            _writeText(response, out, "\" >\r\n                                  <td colspan=\"2\" id=\"startTimeText\" class=\"text_small_black\">\r\n                                    <!--\r\n\t\t\t\t     Code changes for bug :- 4689886\r\n\t\t\t\t     The following code will format the date according to the locale and display to the end user,\r\n                                    -->\r\n                                    ", _wl_block129Bytes);
		
			DateFormat dateFmt = new SimpleDateFormat("MM-dd-yyyy HH:mm");
			Date date = dateFmt.parse(startTime);
			

            _writeText(response, out, "\r\n                                    ", _wl_block130Bytes);
            out.print(String.valueOf( format_DateTime(date, DateFormat.LONG, localizer) ));
            _writeText(response, out, "\r\n                                  </td>\r\n                              ", _wl_block131Bytes);
                                  } 
} 

            _writeText(response, out, "\r\n                                </tr>\r\n", _wl_block132Bytes);

    String endTime = searchBean.getEndTime();
	String endMonth= "";
	String endDay =  "";
	String endYear = "";
	String endHour = "";
	String endMin= "";
    if (endTime.length() > 0 && endTime.indexOf("-") >= 0) {
        isRelativeTime = false;
        StringTokenizer strTok = new StringTokenizer(endTime);
        String endDate = strTok.nextToken();
        String endTime1 = strTok.nextToken();
        if(endDate != null && endDate.length() >0)
        {
		StringTokenizer strTokDate = new StringTokenizer(endDate,"-",false);
		endMonth = strTokDate.nextToken();
		endDay = strTokDate.nextToken();
		endYear = strTokDate.nextToken();
        }
		
	if(endTime1 != null && endTime1.length() >0)
	{
		StringTokenizer strTokTime = new StringTokenizer(endTime1,":",false);
		endHour = strTokTime.nextToken();
		endMin = strTokTime.nextToken();
	}	


    }
    else {
        isRelativeTime = true;
    }

            _writeText(response, out, "\r\n                                <tr>\r\n                                  <td>\r\n                                    <input type=\"checkbox\" name=\"inputParams\" value=\"endTime\"\r\n                                           onClick=\"checkTimeParams(document.forms[0])\"\r\n                                           ", _wl_block133Bytes);
            out.print(String.valueOf( (endTime.length() > 0) ? "checked" : "" ));
            _writeText(response, out, ">\r\n                                  </td>\r\n                                  <td nowrap class=\"text_small_black\">\r\n                                    ", _wl_block134Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_END_TIME" )));
            _writeText(response, out, "\r\n                                  </td>\r\n                                  <input type=\"hidden\" name=\"endTime\" value=\"\"/>\r\n                              ", _wl_block135Bytes);
if (isWritable) { 
                                  
            _writeText(response, out, "\r\n                                  <td nowrap id=\"endTimeText\" class=\"text_small_black\">", _wl_block136Bytes);
            out.print(String.valueOf(localizer.getMessage( "BTN_SELECT" )));
            _writeText(response, out, "\r\n                                    <select name=\"endTimeSelection\"\r\n                                            onChange=\"checkTimeParams(document.forms[0])\">\r\n                                      <option value=\"\"></option>\r\n                                      <option value=\"0\" ", _wl_block137Bytes);
            out.print(String.valueOf( (isRelativeTime && endTime.equals("0")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block138Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_NOW" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"10\" ", _wl_block139Bytes);
            out.print(String.valueOf( (isRelativeTime && endTime.equals("10")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block140Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_10_MINUTES" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"60\" ", _wl_block141Bytes);
            out.print(String.valueOf( (isRelativeTime && endTime.equals("60")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block142Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_1_HOUR" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"120\" ", _wl_block143Bytes);
            out.print(String.valueOf( (isRelativeTime && endTime.equals("120")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block144Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_2_HOURS" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"1440\" ", _wl_block145Bytes);
            out.print(String.valueOf( (isRelativeTime && endTime.equals("1440")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block146Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_1_DAY" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"2880\" ", _wl_block147Bytes);
            out.print(String.valueOf( (isRelativeTime && endTime.equals("2880")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block148Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_2_DAYS" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"21600\" ", _wl_block149Bytes);
            out.print(String.valueOf( (isRelativeTime && endTime.equals("21600")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block150Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_15_DAYS" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"43200\" ", _wl_block151Bytes);
            out.print(String.valueOf( (isRelativeTime && endTime.equals("43200")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block152Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_30_DAYS" )));
            _writeText(response, out, "</option>\r\n                                    </select>\r\n                                  </td>\r\n                                  <td nowrap id=\"endTimeText\" class=\"text_small_black\">", _wl_block153Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_OR_ENTER" )));
            _writeText(response, out, "\r\n                                    <!--\r\n                                        Made the endTime text box hidded and added individual text boxes for taking the Month, day, year\r\n                                        hour and minute. Bug Fix :- 4689886\r\n                                    -->\r\n                                    <input class=\"input_text\" type=\"hidden\" name=\"endTimeText\" size=22 ", _wl_block154Bytes);
            out.print(String.valueOf( disabled ));
            _writeText(response, out, "\r\n                                           value=\"", _wl_block155Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : endTime )));
            _writeText(response, out, "\"\r\n                                           onFocus='document.forms[0].endTimeSelection.value=\"\";'>\r\n                                     <input class=\"input_text\" type=\"text\" name=\"endTimeText_Month\" size=\"2\" value=\"", _wl_block156Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" :endMonth )));
            _writeText(response, out, "\"\r\n\t\t\t\t\tonFocus='document.forms[0].endTimeSelection.value=\"\";'>\r\n\t\t\t\t\tMM\r\n\t\t\t\t\t-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Day\" size=\"2\"  value=\"", _wl_block157Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : endDay )));
            _writeText(response, out, "\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tdd-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Year\" size=\"4\"  value=\"", _wl_block158Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : endYear )));
            _writeText(response, out, "\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tyyyy\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Hour\" size=\"2\"  value=\"", _wl_block159Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : endHour )));
            _writeText(response, out, "\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tHH :\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Min\" size=\"2\"  value=\"", _wl_block160Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : endMin )));
            _writeText(response, out, "\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tmm \r\n                                  </td>\r\n                              ", _wl_block161Bytes);
} else { 
                                if (isRelativeTime) {
                                    String display = "";
                                    if (endTime.equals("0")) display = localizer.getMessage( "LABELS_NOW" );
                                    else if (endTime.equals("10")) display = localizer.getMessage( "LABELS_10_MINUTES" );
                                    else if (endTime.equals("60")) display = localizer.getMessage( "LABELS_1_HOUR" );
                                    else if (endTime.equals("120")) display = localizer.getMessage( "LABELS_2_HOURS" );
                                    else if (endTime.equals("1440")) display = localizer.getMessage( "LABELS_1_DAY" );
                                    else if (endTime.equals("2880")) display = localizer.getMessage( "LABELS_2_DAYS" );
                                    else if (endTime.equals("21600")) display = localizer.getMessage( "LABELS_15_DAYS" );
                                    else if (endTime.equals("43200")) display = localizer.getMessage( "LABELS_30_DAYS" );
                                    
            _writeText(response, out, "\r\n                                  <input name=\"endTimeSelection\" type=\"hidden\" value=\"", _wl_block162Bytes);
            out.print(escapeHtml(String.valueOf(endTime)));
            _writeText(response, out, "\"/>\r\n                                  <input name=\"endTimeText\" type=\"hidden\" value=\"\"/>\r\n                                  <!--\r\n                                      Added for fixing bug :- 4689886\r\n                                  -->\r\n                                  <input type=\"hidden\" name=\"endTimeText_Month\" value=\"\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"endTimeText_Day\" value=\"\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"endTimeText_Year\" value=\"\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"endTimeText_Hour\" value=\"\" >\r\n\t\t\t\t<input type=\"hidden\" name=\"endTimeText_Min\" value=\"\" >\r\n                                  <td colspan=\"2\" id=\"endTimeText\" class=\"text_small_black\">\r\n                                    ", _wl_block163Bytes);
            out.print(String.valueOf(display));
            _writeText(response, out, "\r\n                                  </td>\r\n                              ", _wl_block164Bytes);
                                } else { 
            _writeText(response, out, "\r\n                                  <input name=\"endTimeSelection\" type=\"hidden\" value=\"\"/>\r\n                                  <input name=\"endTimeText\" type=\"hidden\" value=\"", _wl_block165Bytes);
            out.print(escapeHtml(String.valueOf(endTime)));
            _writeText(response, out, "\"/>\r\n                                <!--\r\n                                \tAdded for fixing bug :- 4689886\r\n                                -->\r\n                                 <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Month\" size=\"2\"  value=\"", _wl_block166Bytes);
            out.print(escapeHtml(String.valueOf(endMonth)));
            _writeText(response, out, "\">\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Day\" size=\"2\"  value=\"", _wl_block167Bytes);
            out.print(escapeHtml(String.valueOf(endDay)));
            _writeText(response, out, "\">\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Year\" size=\"4\"  value=\"", _wl_block168Bytes);
            out.print(escapeHtml(String.valueOf(endYear)));
            _writeText(response, out, "\">\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Hour\" size=\"2\"  value=\"", _wl_block169Bytes);
            out.print(escapeHtml(String.valueOf(endHour)));
            _writeText(response, out, "\" >\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Min\" size=\"2\"  value=\"", _wl_block170Bytes);
            out.print(escapeHtml(String.valueOf(endMin)));
            _writeText(response, out, "\" >\r\n                                  <td colspan=\"2\" id=\"endTimeText\" class=\"text_small_black\">\r\n                                    <!--\r\n                                       Code changes for bug :- 4689886\r\n                                       The following code will format the date according to the locale and display to the end user,\r\n                                    -->\r\n                                    ", _wl_block171Bytes);
			DateFormat dateFmt = new SimpleDateFormat("MM-dd-yyyy HH:mm");
			Date date = dateFmt.parse(endTime);
			

            _writeText(response, out, "\r\n                                    ", _wl_block172Bytes);
            out.print(String.valueOf(   format_DateTime(date, DateFormat.LONG, localizer) ));
            _writeText(response, out, "\r\n                                  </td>\r\n                              ", _wl_block173Bytes);
                                } 
} 
                                  
            _writeText(response, out, "\r\n                                </tr>\r\n", _wl_block174Bytes);

    String duration = searchBean.getDuration();

            _writeText(response, out, "\r\n                                <tr>\r\n                                  <td>\r\n                                    <input type=\"checkbox\" name=\"inputParams\" value=\"duration\"\r\n                                           onClick=\"checkTimeParams(document.forms[0])\"\r\n                                           ", _wl_block175Bytes);
            out.print(String.valueOf( (searchBean.getDuration().length() > 0) ? "checked" : "" ));
            _writeText(response, out, ">\r\n                                  </td>\r\n                                  <td nowrap class=\"text_small_black\">\r\n                                    ", _wl_block176Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_DURATION" )));
            _writeText(response, out, "\r\n                                  </td>\r\n                              ", _wl_block177Bytes);
if (isWritable) { 
                                  
            _writeText(response, out, "\r\n                                  <td nowrap id=\"durationText\" class=\"text_small_black\" colspan=2>", _wl_block178Bytes);
            out.print(String.valueOf(localizer.getMessage( "BTN_SELECT" )));
            _writeText(response, out, "\r\n                                    <select name=\"duration\">\r\n                                      <option value=\"\" ", _wl_block179Bytes);
            out.print(String.valueOf( duration.equals("") ? "selected" : "" ));
            _writeText(response, out, "></option>\r\n                                      <option value=\"10\" ", _wl_block180Bytes);
            out.print(String.valueOf( duration.equals("10") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block181Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_10_MINUTES1" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"60\" ", _wl_block182Bytes);
            out.print(String.valueOf( duration.equals("60") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block183Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_1_HOUR1" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"120\" ", _wl_block184Bytes);
            out.print(String.valueOf( duration.equals("120") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block185Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_2_HOURS1" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"1440\" ", _wl_block186Bytes);
            out.print(String.valueOf( duration.equals("1440") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block187Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_1_DAY1" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"2880\" ", _wl_block188Bytes);
            out.print(String.valueOf( duration.equals("2880") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block189Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_2_DAYS1" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"21600\" ", _wl_block190Bytes);
            out.print(String.valueOf( duration.equals("21600") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block191Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_15_DAYS1" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"43200\" ", _wl_block192Bytes);
            out.print(String.valueOf( duration.equals("43200") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block193Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_30_DAYS1" )));
            _writeText(response, out, "</option>\r\n                                    </select>\r\n                                  </td>\r\n                              ", _wl_block194Bytes);
} else { 
                                  String display = "";
                                  if (duration.equals("10")) display = localizer.getMessage( "LABELS_10_MINUTES1" );
                                  else if (duration.equals("60")) display = localizer.getMessage( "LABELS_1_HOUR1" );
                                  else if (duration.equals("120")) display = localizer.getMessage( "LABELS_2_HOURS1" );
                                  else if (duration.equals("1440")) display = localizer.getMessage( "LABELS_1_DAY1" );
                                  else if (duration.equals("2880")) display = localizer.getMessage( "LABELS_2_DAYS1" );
                                  else if (duration.equals("21600")) display = localizer.getMessage( "LABELS_15_DAYS1" );
                                  else if (duration.equals("43200")) display = localizer.getMessage( "LABELS_30_DAYS1" );
                                  
            _writeText(response, out, "\r\n                                  <input name=\"duration\" type=\"hidden\" value=\"", _wl_block195Bytes);
            out.print(escapeHtml(String.valueOf(duration)));
            _writeText(response, out, "\"/>\r\n                                  <td id=\"durationText\" class=\"text_small_black\" colspan=2>\r\n                                    ", _wl_block196Bytes);
            out.print(String.valueOf(display));
            _writeText(response, out, "\r\n                                  </td>\r\n                              ", _wl_block197Bytes);
} 
                                  
            _writeText(response, out, "\r\n                                </tr>\r\n                              </table>\r\n\r\n", _wl_block198Bytes);

    String timezone = searchBean.getTimeZone();

            _writeText(response, out, "\r\n                              <p>\r\n                              <table>\r\n                                <tr>\r\n                                  <td class=\"text_small_black\">\r\n                                    ", _wl_block199Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_CALC_TIME_FLDS_IN_TIMEZONE" )));
            _writeText(response, out, "\r\n                              ", _wl_block200Bytes);
if (isWritable) { 
                                      
            _writeText(response, out, "\r\n                                         <select name=\"timeZone\">\r\n                                                <option value=\"GMT-8:00\" ", _wl_block201Bytes);
            out.print(String.valueOf( timezone.equals("GMT-8:00") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block202Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_PACIFIC_STANDARD_TIME" )));
            _writeText(response, out, "</option>\r\n                                                <option value=\"GMT-7:00\" ", _wl_block203Bytes);
            out.print(String.valueOf( timezone.equals("GMT-7:00") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block204Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_MOUNTAIN_STANDARD_TIME" )));
            _writeText(response, out, "</option>\r\n                                                <option value=\"GMT-6:00\" ", _wl_block205Bytes);
            out.print(String.valueOf( timezone.equals("GMT-6:00") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block206Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_CENTRAL_STANDARD_TIME" )));
            _writeText(response, out, "</option>\r\n                                                <option value=\"GMT-5:00\" ", _wl_block207Bytes);
            out.print(String.valueOf( timezone.equals("GMT-5:00") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block208Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_EASTERN_STANDARD_TIME" )));
            _writeText(response, out, "</option>\r\n                                                <option value=\"GMT-4:00\" ", _wl_block209Bytes);
            out.print(String.valueOf( timezone.equals("GMT-4:00") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block210Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_ATLANTIC_STANDARD_TIME" )));
            _writeText(response, out, "</option>\r\n                                                <option value=\"GMT\" ", _wl_block211Bytes);
            out.print(String.valueOf( timezone.equals("GMT") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block212Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_GREENWICH_MEAN_TIME" )));
            _writeText(response, out, "</option>\r\n                                                <option value=\"GMT+1:00\" ", _wl_block213Bytes);
            out.print(String.valueOf( timezone.equals("GMT+1:00") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block214Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_CENTRAL_EUROPEAN_TIME" )));
            _writeText(response, out, "</option>\r\n                                                <option value=\"GMT+2:00\" ", _wl_block215Bytes);
            out.print(String.valueOf( timezone.equals("GMT+2:00") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block216Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_EASTERN_EUROPEAN_TIME" )));
            _writeText(response, out, "</option>\r\n                                         </select>\r\n                                    \r\n                              ", _wl_block217Bytes);
} else { 
                                  String display = "";
                                  if (timezone.equals("GMT-8:00")) display = localizer.getMessage( "LABELS_PACIFIC_STANDARD_TIME" );
                                  else if (timezone.equals("GMT-7:00")) display = localizer.getMessage( "LABELS_MOUNTAIN_STANDARD_TIME" );
                                  else if (timezone.equals("GMT-6:00")) display = localizer.getMessage( "LABELS_CENTRAL_STANDARD_TIME" );
                                  else if (timezone.equals("GMT-5:00")) display = localizer.getMessage( "LABELS_EASTERN_STANDARD_TIME" );
                                  else if (timezone.equals("GMT-4:00")) display = localizer.getMessage( "LABELS_ATLANTIC_STANDARD_TIME" );
                                  else if (timezone.equals("GMT")) display = localizer.getMessage( "LABELS_GREENWICH_MEAN_TIME" );
                                  else if (timezone.equals("GMT+1:00")) display = localizer.getMessage( "LABELS_CENTRAL_EUROPEAN_TIME" );
                                  else if (timezone.equals("GMT+2:00")) display = localizer.getMessage( "LABELS_EASTERN_EUROPEAN_TIME" );
                                  
            _writeText(response, out, "\r\n                                    ", _wl_block218Bytes);
            out.print(String.valueOf(display));
            _writeText(response, out, "\r\n                              ", _wl_block219Bytes);
} 
                                  
            _writeText(response, out, "\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                            </td>\r\n                            <td align=\"left\" valign=\"top\" width=20>\r\n                            </td>\r\n                            <td align=\"left\" valign=\"top\">\r\n\r\n                        \r\n\r\n                        <table>\r\n                          <tr>\r\n                            <td height=\"25\" nowrap class=\"text_small_333333_bold\">\r\n                              ", _wl_block220Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_DISPLAY_FIELDS" )));
            _writeText(response, out, "\r\n                            </td>\r\n                            <td class=\"text_small_black\">\r\n                              <input type=\"radio\" name=\"measurementType\" value=\"agginvocation\" ", _wl_block221Bytes);
            out.print(String.valueOf( disabled ));
            _writeText(response, out, "\r\n                                     onClick=\"javascript:enableForAggregatedResults(document.forms[0])\"\r\n                                     ", _wl_block222Bytes);
            out.print(String.valueOf( (searchBean.isAtomicQuery()) ? "" : "checked" ));
            _writeText(response, out, " >", _wl_block223Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_AGGREGATED" )));
            _writeText(response, out, "\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td height=\"25\" nowrap class=\"text_small_333333_bold\">\r\n                              \r\n                            </td>\r\n                            <td class=\"text_small_black\">\r\n                              <input type=\"radio\" name=\"measurementType\" value=\"invocation\" ", _wl_block224Bytes);
            out.print(String.valueOf( disabled ));
            _writeText(response, out, "\r\n                                     onClick=\"javascript:enableForAtomicResults(document.forms[0])\"\r\n                                     ", _wl_block225Bytes);
            out.print(String.valueOf( (searchBean.isAtomicQuery()) ? "checked" : "" ));
            _writeText(response, out, " >", _wl_block226Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_ATOMIC" )));
            _writeText(response, out, "\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td valign=\"top\" colspan=\"3\">\r\n                              <table height=\"310\" width=\"250\" cellspacing=\"0\" cellpadding=\"3\"\r\n                                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\"\r\n                                   id=\"aggResultText\" >\r\n                                <tr>\r\n                                  <td valign=\"top\" class=\"text_small_black\">\r\n        ", _wl_block227Bytes);

    String theName;
    String[] theNames;

    theNames = searchBean.AGG_RESULT_COLUMN_NAMES;
    String[] resultColumnNames = searchBean.getAggResultColumnNames();
    List selectedAggResults = Arrays.asList(resultColumnNames);

            _writeText(response, out, "\r\n                                    <table id=\"aggResultText\" >\r\n\r\n                ", _wl_block228Bytes);

    for (int i=0; i<theNames.length; i++) {
        theName = theNames[i];
        String checked = selectedAggResults.contains(theName) ? "checked" : "";
        String rcName = "MSG_" + theName.toUpperCase().replace(' ','_');
        rcName = localizer.getMessage(rcName);

            _writeText(response, out, "\r\n                                      <tr>\r\n                                        <td width=20><span id=\"aggResultColumns\"><input type=\"checkbox\" name=\"aggResultColumns\" value=\"", _wl_block229Bytes);
            out.print(String.valueOf( i ));
            _writeText(response, out, "\" ", _wl_block230Bytes);
            out.print(String.valueOf( checked ));
            _writeText(response, out, " ></span></td>\r\n                                        <td class=\"text_small_black\">", _wl_block231Bytes);
            out.print(String.valueOf( rcName ));
            _writeText(response, out, "</td>\r\n                                      </tr>\r\n                ", _wl_block232Bytes);
    }

            _writeText(response, out, "\r\n\r\n                                    </table>\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n                              <table height=\"310\" width=\"250\" cellspacing=\"0\" cellpadding=\"3\"\r\n                                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\"\r\n                                   id=\"atomicResultText\" >\r\n                                <tr>\r\n                                  <td valign=\"top\" class=\"text_small_black\">\r\n        ", _wl_block233Bytes);

    theNames = searchBean.ATOMIC_RESULT_COLUMN_NAMES;
    resultColumnNames = searchBean.getAtomicResultColumnNames();
    List selectedAtomicResults = Arrays.asList(resultColumnNames);

            _writeText(response, out, "\r\n                                    <table id=\"atomicResultText\" >\r\n                ", _wl_block234Bytes);

    for (int i=0; i<theNames.length; i++) {
        theName = theNames[i];
        String checked = selectedAtomicResults.contains(theName) ? "checked" : "";
        
        String rcName = "MSG_" + theName.toUpperCase().replace(' ','_');
        rcName = localizer.getMessage(rcName);

            _writeText(response, out, "\r\n                                      <tr>\r\n                                        <td width=20><span id=\"atomicResultColumns\"><input type=\"checkbox\" name=\"atomicResultColumns\" value=\"", _wl_block235Bytes);
            out.print(String.valueOf( i ));
            _writeText(response, out, "\" ", _wl_block236Bytes);
            out.print(String.valueOf( checked ));
            _writeText(response, out, " ></span></td>\r\n                                        <td class=\"text_small_black\">", _wl_block237Bytes);
            out.print(String.valueOf( rcName ));
            _writeText(response, out, "</td>\r\n                                      </tr>\r\n                ", _wl_block238Bytes);
    }

            _writeText(response, out, "\r\n                                    </table>\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n\r\n                  <input type=\"hidden\" name=\"inputParams\" value=\"componentIds\"/>\r\n                  <input type=\"hidden\" name=\"inputParams\" value=\"serviceIds\"/>\r\n                  <input type=\"hidden\" name=\"inputParams\" value=\"", _wl_block239Bytes);
            out.print(String.valueOf(searchBean.isAtomicQuery() ? "atomicResultColumns" : "aggResultColumns"));
            _writeText(response, out, "\"/>\r\n\r\n                  <p>\r\n                  <input class=\"input_button\" type=\"hidden\" name=\"theAction\" value=\"\"/>\r\n                  ", _wl_block240Bytes);
if (isWritable) { 
                  
            _writeText(response, out, "\r\n                  <input class=\"input_button\" type=\"button\" value=\"", _wl_block241Bytes);
            out.print(String.valueOf(localizer.getMessage( "BTN_SAVE" )));
            _writeText(response, out, "\" onClick=\"setAction(document.forms[0], 'Save', 'SearchList.jsp')\"/>\r\n                  ", _wl_block242Bytes);
} 
                  
            _writeText(response, out, "\r\n                  <input class=\"input_button\" type=\"button\" value=\"", _wl_block243Bytes);
            out.print(String.valueOf((isWritable) ? localizer.getMessage( "BTN_CANCEL" ) : localizer.getMessage( "BTN_OK" )));
            _writeText(response, out, "\" onClick=\"setAction(document.forms[0],'list', 'SearchList.jsp')\"/>\r\n                  ", _wl_block244Bytes);
if (!isNewView) { 
                  
            _writeText(response, out, "\r\n                  <input class=\"input_button\" type=\"button\" value=\"", _wl_block245Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_RUN" )));
            _writeText(response, out, "\" onClick=\"setAction(document.forms[0],'Run', 'SearchResults.jsp')\"/>\r\n                  ", _wl_block246Bytes);
} 
                  
            _writeText(response, out, "\r\n                </td>\r\n              </tr>\r\n</FORM>\r\n\r\n            </table>\r\n<!--End Table for Test Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n", _wl_block247Bytes);
        }
        catch (Throwable t) {
            // We need to pop our out to the one than err's out
            for (;out!=null && out!=originalOut;out = pageContext.popBody());
            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
