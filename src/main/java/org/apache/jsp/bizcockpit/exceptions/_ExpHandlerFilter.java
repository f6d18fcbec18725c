/*
 * Renders a rule-building page where the user lists data-filter conditions for the rule held in
 * the session's exception-handler bean, and handles the form posts that delete a condition, add
 * one or move on. Each request first checks the session user, optionally through single sign-on.
 * It then applies the posted action to the bean's condition list and either redirects or writes
 * the HTML. The helper methods pick locale-specific stylesheet and script paths by probing the
 * servlet context, escape text for HTML and look up localized messages. The bean and the session
 * user live in the HTTP session, and when no rule is stored the page redirects to the main page
 * instead.
 */
package org.apache.jsp.bizcockpit.exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.rules.expression.BooleanExpression;
import com.taldador.ccore.rules.expression.JoinOperator;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.List;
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

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

/**
 * The page servlet itself; per-request work happens in _jspService, and the other methods are
 * stateless helpers that keep no instance state.
 */
public class _ExpHandlerFilter extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase
    {

        /**
         * Formats a date and time with the given style constant for the localizer's locale; the
         * formatter is a local built on each call, so none is shared between concurrent requests.
         */
        String format_DateTime(java.util.Date date,  int dateStyle, Localizer I18NM)
    {
        OraDateFormat fr =
            OraSimpleDateFormat.getDateTimeInstance(dateStyle,
                                                    I18NM.getLocale());
        return fr.format(date);
    }
    /**
     * Fills {0}-style placeholders in a localized message. For example Rule '{0}' with argument X
     * becomes Rule &apos;{0}&apos;, is formatted to Rule &apos;X&apos;, and comes back as Rule
     * 'X'; without the swap MessageFormat would treat the quoted part as literal and leave {0}
     * unreplaced.
     */
    public String format(String globalizedMsg, Object[] arguments)
    {
        // MessageFormat strips single quotation marks, so they are
        // replaced with &apos; before passing to MessageFormat,
        // and then replaced back
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    }

    /**
     * Returns the first locale-specific variant of a resource path that exists in the servlet
     * context, otherwise the path unchanged. For locale fr_CA and /styles/ccore_am.css it probes
     * /styles/fr_CA/ccore_am.css from the full locale, the same path built from language and
     * country, and then /styles/fr/ccore_am.css.
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
        try
        {
            // The servlet API derives this locale from the request's Accept-Language header, or
            // uses the server default when none is sent.
            Locale locale = request.getLocale();
            // File serves only to split the path into directory and file name; getName and
            // getParentFile work on the string and do not touch the file system.
            File f = new File(url);
            String name = f.getName();
            // A url with no directory part makes getParentFile return null, and the
            // NullPointerException falls through to the catch, so the url comes back unchanged.
            String path = f.getParentFile().getPath();
            // Each candidate is turned to forward slashes, since File.getPath uses the platform
            // separator and servlet resource paths use '/', and it is accepted when
            // getResourceAsStream finds it.
            InputStream u = null;

            // try full locale
            String u1 = new String(new StringBuffer(path).
                                   append("/").append(locale.toString()).
                                   append("/").append(name).toString()).replace('\\', '/');
            u = ctxt.getResourceAsStream(u1);
            // Only whether the stream is null matters here; its contents are not read.
            if (u != null)
                return u1;

            // try language and country
            String u2 = new String(new StringBuffer(path).
                                   append("/").append(locale.getLanguage()).
                                   append("_").append(locale.getCountry()).
                                   append("/").append(name).toString()).replace('\\', '/');
            u = ctxt.getResourceAsStream(u2);
            if (u != null)
                return u2;

            // try language only
            String u3 = new String(new StringBuffer(path).
                                   append("/").append(locale.getLanguage()).
                                   append("/").append(name).toString()).replace('\\', '/');
            u = ctxt.getResourceAsStream(u3);
            if (u != null)
                return u3;

        }
        catch (Exception e)
        {
        }
        // Reached when no variant exists or any step above threw; the caller then links the
        // unlocalised resource.
        return url;

        }

    /**
     * Works like rewriteURL but puts the locale into the file name instead of a directory. For
     * fr_CA, /js/messageCatalog.js is probed as /js/messageCatalog_fr_CA.js, again from language
     * and country, then as /js/messageCatalog_fr.js, and falls back to the given url.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
        try
        {
            Locale locale = request.getLocale();
            File f = new File(url);
            String name = f.getName();

            String path = f.getParentFile().getPath();
            // Splitting at the last dot keeps inner dots in the base name, so a.b.js gives a.b and
            // js; a name without a dot makes substring(0, -1) throw, and the catch then returns
            // url unchanged.
            String name_no_lang = name.substring(0, name.lastIndexOf('.'));
            String extension = name.substring(name.lastIndexOf('.')+1, name.length());
            InputStream u = null;

            String u1 = new String(new StringBuffer(path).
                                   append("/").append(name_no_lang).
                                   append("_").append(locale.toString()).
                                   append(".").append(extension).toString()).replace('\\', '/');
            u = ctxt.getResourceAsStream(u1);
            if (u != null)
                return u1;

            // try language and country
            String u2 = new String(new StringBuffer(path).
                                   append("/").append(name_no_lang).
                                   append("_").append(locale.getLanguage()).
                                   append("_").append(locale.getCountry()).
                                   append(".").append(extension).toString()).replace('\\', '/');
            u = ctxt.getResourceAsStream(u2);
            if (u != null)
                return u2;

            // try language only
            String u3 = new String(new StringBuffer(path).
                                   append("/").append(name_no_lang).
                                   append("_").append(locale.getLanguage()).
                                   append(".").append(extension).toString()).replace('\\', '/');
            u = ctxt.getResourceAsStream(u3);
            if (u != null)
                return u3;

        }
        catch (Exception e)
        {
        }
        return url;

        }


    /**
     * Replaces the five HTML-significant characters with entities so rule and parameter text can
     * go into element content and quoted attributes; for example Tom's <b> becomes Tom&#39;s
     * &lt;b&gt;. A null input is returned as null, which JspWriter.print writes as the text null.
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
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
     * Uses the MSG_ prefix, so Order Received is looked up under the key MSG_ORDER_RECEIVED.
     */
    final String createGlobalizedMessage(String Message, Localizer I18NM)
    {
        return createGlobalizedMessage(Message, "MSG_", I18NM);
    }

    /**
     * Creates a message for localization.
     */
    final String createGlobalizedMessage(String Message, String prefix,Localizer I18NM)
    {
        try
        {
            // Spaces become underscores and letters are upper-cased, so prefix MSG_STEP_NAME_ with
            // Approve Order gives MSG_STEP_NAME_APPROVE_ORDER. A null Message throws here, and the
            // catch then returns that null.
            String  key  =  prefix + Message.replace(' ','_').toUpperCase();
            // What comes back for an unknown key is up to the localizer; only a thrown exception
            // leads to the fallback below.
            String msg   =  I18NM.getMessage(key);
            return  msg;
        }
        catch  (Exception  ignoreme)
        {
            // if any error occurs, return the string itself
            return  Message;
        }
    }

            // splits input string into alphabetic and numberic part.
    final  String[]  splitStepName    (String  s)
    {
        // Splits a trailing run of digits from the rest, for example Approve12 into Approve and
        // 12, or 42 into an empty string and 42. An empty string makes charAt(-1) throw
        // StringIndexOutOfBoundsException and null throws NullPointerException;
        // getGlobalizedStepName catches both.
        int index = s.length() - 1;
        // if  the  string  doesn't  end  with  a  digit,  return  null
        if  (!Character.isDigit(s.charAt(index)))
            return null;

        // The index >= 0 test keeps charAt in range; the loop stops on the last non-digit
        // character, or at -1 when the whole string is digits.
        while  (index  >=  0  &&  Character.isDigit(s.charAt(index)))
        {
            index--;
        }

        String[ ] result = new String[2];
            // index + 1 is the position of the first digit, so the two substrings meet exactly
            // there and every character lands in one of them.
            result[ 0] = s.substring(0,index+ 1);
            result[ 1] = s.substring(index+  1);
        return result;

        }
    /**
     * Localizes a step name but keeps its numeric suffix: Approve2 is looked up as
     * MSG_STEP_NAME_APPROVE and 2 is appended to the result. A name with no trailing digits is
     * looked up whole, and any exception, such as from an empty name, returns the name as given.
     */
    final  String  getGlobalizedStepName(String Message,Localizer I18NM)
    {
        try
        {
            // translate only the non-numeric part of the name, so split it up.
            String[]  data  =  splitStepName    (Message);
            if  (  data!=null                  )
            {
                return  new  StringBuffer().append(createGlobalizedMessage
                        (data[0],"MSG_STEP_NAME_",I18NM)).append(data[1])
                        .toString();
            }
            else
            {
                return createGlobalizedMessage(Message,"MSG_STEP_NAME_",I18NM);
            }
        }
        catch  (Exception  ignoreme)
        {
            // if any error occurs, return the string itself
            return  Message;
        }
    }

  /**
   * Static, so one flag covers every instance of this class; it is tested before and again inside
   * the synchronized block, so requests after the first take no lock. _jspx_init has an empty
   * body.
   */
  private static boolean _jspx_inited = false;
  
  public final void _jspx_init() throws org.apache.jasper.runtime.JspException  {
  }
  
  /**
   * Handles one request: it checks the session user, applies the posted action to the
   * exception-handler bean, then redirects or writes the page. Every exit, including the early
   * returns after a redirect, passes through the finally block that releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse  response)
        throws java.io.IOException, ServletException {
        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        String _value = null;
    Stack _jspxTagObjects = new Stack();
    try {

    if (_jspx_inited == false) {
    synchronized (this) {
        if (_jspx_inited == false) {
          _jspx_init();
          _jspx_inited = true;
        }
      }
    }
    _jspxFactory = JspFactory.getDefaultFactory();
    // Set before any output so the UTF-8 charset covers everything written.
    response.setContentType("text/html; charset=UTF-8");
    // Requests a page context with a session, an 8192-byte buffer and auto-flush on; out, session
    // and application are all taken from it, so this call must come before them.
    pageContext = _jspxFactory.getPageContext(this, request, response,
                      "", true, 8192, true);
    application = pageContext.getServletContext();
    config = pageContext.getServletConfig();
    session = pageContext.getSession();
    out = pageContext.getOut();
      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Dana for i18n changes 6/10/2005-->\r\n<!-- REVISIT THIS JSP TO CHECK IF THE BEAN OUTPUT NEEDS INTERNATIONALIZATION -->\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
  // The localizer supplies every message text and the URL encoding used for redirects below, based
  // on the request.
  Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The stylesheet and message-catalog links carry the context path and point at a
      // locale-specific copy when one exists, otherwise at the default file.
      out.print(new StringBuffer(request.getContextPath()).
                        append(rewriteURL("/styles/ccore_am.css", request, application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer(request.getContextPath()).
							append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer(request.getContextPath()).
						append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // Sets the encoding used to decode posted form fields; under the servlet API it applies only
      // if no parameter has been read before this call.
      request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      com.taldador.webui.uibeans.SessionUser sessionUser = null;
        boolean _jspx_specialsessionUser = false;
        // The lookup and creation run under a lock on the session, so two concurrent requests in
        // one session share one SessionUser instead of each storing its own.
        synchronized (session) {
            sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
            if (sessionUser == null){
                _jspx_specialsessionUser = true;
                sessionUser = new com.taldador.webui.uibeans.SessionUser();
                pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
            }
        }
      out.write("\r\n");

	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
	
        // Single sign-on is on only when the config value equals true, ignoring case. The timeout
        // is read in minutes, and a non-numeric value throws NumberFormatException, which the
        // outer catch hands to the page's error handling.
        boolean useSSO =  ServerConfig.getInstance(  ).getConfig(  ).getElementValue(  "/jsso/enable" ).equalsIgnoreCase(  "true" );

        String authToken =  (String)session.getAttribute("token");
        int timeoutMin = Integer.parseInt( ServerConfig.getInstance(  ).getConfig(  ).getElementValue(  "/session/timeout" ));

        if( useSSO ) {

            // With single sign-on, every request needs an authenticated principal in the
            // owsm_admin role, whatever the session holds; otherwise it fails before the page body
            // is written.
            if( request.getUserPrincipal(  ) == null || !request.isUserInRole( "owsm_admin" ) ) {
                  iLOGGER.log(Level.INFO,"User not in role");
                throw new ServletException( "No user is logged. Bad JSSO Configuration" );
            }
        }
        // A non-empty user id means a user is already on the session; without single sign-on
        // nothing more is checked in that case, and the token test below applies only when no user
        // id is set.
        if( sUser != null && !sUser.equals( "" ) ) {

            if( useSSO ) {

                // The first request of an SSO session creates a token once, stores it, and sets
                // the idle timeout in seconds, for example 30 minutes becomes 1800.
                if( authToken == null  ) {

                    authToken = LoginBean.createSSOSession(  );
                    if( authToken == null ) {
                        iLOGGER.log(Level.INFO,"error creating sso session");
                        throw new ServletException( "Error creating SSO session" );
                    }

                    session.setAttribute("token",authToken);
                    session.setMaxInactiveInterval( timeoutMin*60 );

                } // if a new user has logged in using SSO and we dont know about him
                  // we reinit our sessionobject

                if( !(sUser.equals(request.getRemoteUser()))){

                    // The container's remote user differs from the stored id, so the session user
                    // is reset and rebound to that remote user and to the access session for the
                    // token, keeping the session tied to whoever signed in.
                    iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");

                    sessionUser.reset();
                    AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                    sessionUser.setUserId(request.getRemoteUser());
                    sessionUser.setAccessSession(accessSession);
                }

            }
        }
        else { // no user exists
            // With no user yet, single sign-on sets up a new token and access session for the
            // remote user. Without it, a missing token counts as a logged-out session and
            // SessionTimeoutException goes to the outer catch.
            if( useSSO ) {
                authToken = LoginBean.createSSOSession(  );
                if( authToken == null ) {
                    iLOGGER.log(Level.INFO,"Error in SSO creation");
                    throw new ServletException( "Error creating SSO session" );
                }
                iLOGGER.log(Level.INFO,"New user session");

                session.setAttribute("token",authToken);
                session.setMaxInactiveInterval( timeoutMin*60 );

                sessionUser.reset();
                AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                sessionUser.setUserId(request.getRemoteUser());
                sessionUser.setAccessSession(accessSession);
            }
            else {
                if( authToken == null ) throw new SessionTimeoutException(  ); // user is logged out
            }
        }

	
      out.write("\r\n");
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

    // The bean stored in the session carries the rule and its conditions between the pages of the
    // rule builder.
    ExceptionHandlerBean handlerBean = ExceptionHandlerBean.getSessionInstance(session);
    Rule rule = handlerBean.getRule();
    
    // The return skips all page output after the redirect; the finally block still releases the
    // page context.
    if(rule == null){
        response.sendRedirect(I18NM.encodeURL(request.getContextPath()+"/bizcockpit/ExpHandlerMain.jsp"));              
        return;
    }

    // The entry row is shown by default only while the bean's condition list is null.
    boolean showInput = (handlerBean.getConditionList() == null);

    // The value comes from a hidden field that the Add More and Next buttons fill in by script, or
    // that each row's Delete form fixes to Delete; any other value, or none, just redraws the
    // page.
    String formAction = request.getParameter("action");
        
    if(formAction != null){
        if(formAction.equals("Delete")){
            // index is the row number written into that row's Delete form; showInput is recomputed
            // because the deletion may leave the condition list null again.
            handlerBean.deleteAction(request.getParameter("index"));
            showInput = (handlerBean.getConditionList() == null);            
        }
        else if(formAction.equals("Add More")){
            // Add More always shows an entry row on the redrawn page. A condition is added only
            // when the post carried addNew, which exists only in the entry row, and a data item
            // was picked; the blank first option has an empty value and is skipped.
            showInput = true;
            if(request.getParameter("addNew") != null){
                String param = request.getParameter("element");
                if(param.trim().length() != 0){                    
                    // The data item arrives in the ${name} form written by the option list, while
                    // the comparator and value are stored exactly as posted.
                    BooleanExpression action = new BooleanExpression();
                    action.setLHSExpression(param);
                    action.setComparatorAsString(request.getParameter("comparator"));
                    action.setRHSExpression(request.getParameter("value"));
                    handlerBean.addAction(action);
                }
            }
            
        }
        else if(formAction.equals("Next")){
            // Next saves a pending entry row the same way as Add More and then moves on to the
            // action page; the return ends the request after the redirect.
            if(request.getParameter("addNew") != null){
                String param = request.getParameter("element");
                if(param.trim().length() != 0){                    
                    BooleanExpression action = new BooleanExpression();
                    action.setLHSExpression(param);
                    action.setComparatorAsString(request.getParameter("comparator"));
                    action.setRHSExpression(request.getParameter("value"));
                    handlerBean.addAction(action);
                }
            }
            response.sendRedirect(I18NM.encodeURL(request.getContextPath()+"/bizcockpit/exceptions/ExpHandlerAction.jsp"));     
            return;     
        }                    
    }
    
    // One slot per rule parameter, in the rule's order; these names fill the data item list of the
    // entry row.
    String[] params = null;
    rule.getConditionTree();
    List  alParams = rule.getParamList();
    params = new String[alParams.size()];
    for(int i=0;i<alParams.size();i++){
        RuleParam rp = (RuleParam)alParams.get(i);
        params[i] = rp.getName();
    }
	
      out.write("\r\n\r\n\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_ALERT_RULE_BUILDER"));
      out.write("\r\n</title>\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_ALERT_RULES"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=AddNewAlertRule3','Help','scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                  <td class=\"text_small_333333_bold\" width=\"396\">");
      // The rule name is escaped and prefixed with a non-breaking space, then passed as argument
      // {0} of the localized heading.
      out.print(format(I18NM.getMessage("MSG_SPECIFY_DATA_FILTER"),new Object[]{new StringBuffer("&nbsp;").append(escapeHtml(rule.getName())).toString()}));
      out.write("</td>\r\n                  <td align=\"right\" width=\"100\">\r\n                  </td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_STEP_3_OF_5"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n\r\n            <!--Begin Table for Data Filters-->\r\n            <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_DATA_ITEM"));
      out.write("</td>\r\n                <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_CONDITION"));
      out.write("</td>\r\n                <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_VALUE"));
      out.write("</td>\r\n                <td class=\"column_header\"></td>\r\n                <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_ACTION"));
      out.write("</td>\r\n              </tr>\r\n              ");

                // Fetched once and used both for the saved rows and for the entry row's lists.
                String[] operators = BooleanExpression.getSupportedComparators();
                String[] joins = JoinOperator.getSupportedOperators();

                List actions = handlerBean.getConditionList();
                if(actions != null){
                    // Each saved condition is wrapped in its own form, so its Delete button posts
                    // only that row's index together with action Delete.
                    for(int i=0;i<actions.size();i++){
                        BooleanExpression action = (BooleanExpression)actions.get(i);
                        String element = action.getLHSExpression();
              
      out.write("\r\n<form method=\"POST\" action=\"ExpHandlerFilter.jsp\">\r\n                <tr align=\"center\">\r\n                  <td class=\"text_small_black\"> ");
      // Conditions added on this page store ${name}, so substring(2, length - 1) strips the
      // leading ${ and the trailing } for display: ${amount} shows as amount.
      out.print(escapeHtml(element.substring(2,element.length()-1)));
      out.write(" </td>\r\n                  <td class=\"text_small_black\"> ");
      out.print(escapeHtml(action.getComparatorAsString()));
      out.write(" </td>\r\n                  <td class=\"text_small_black\"> ");
      out.print(escapeHtml(action.getRHSExpression()));
      out.write(" </td>\r\n                  <td class=\"text_small_black\"> ");
      // The join column always shows the first supported join operator, whatever was chosen in the
      // entry row.
      out.print(joins[0]);
      out.write(" </td>\r\n                  <td>\r\n                    <input type=\"hidden\" name=\"index\" value= ");
      // The row's position in the condition list, posted back as index when its Delete button is
      // pressed.
      out.print(i);
      out.write(">\r\n\t\t\t\t\t<input type=\"hidden\" name=\"action\" value=\"Delete\">\r\n\t\t\t\t\t<input class=\"input_button\" type=\"submit\" name=\"actionBtn\" value=\"");
      out.print(I18NM.getMessage("MSG_DELETE"));
      out.write("\"  />\r\n                  </td>\r\n                </tr>\r\n</form>\r\n");
    }
    }    

      // The entry row and the Add More and Next buttons share this one form, whose hidden action
      // field the buttons set before it submits.
      out.write("\r\n<form method=\"POST\" action=\"ExpHandlerFilter.jsp\">\r\n<input type=\"hidden\" name=\"action\" />\r\n<!--   add one extra row for data entry -->\r\n");
if(showInput){
      out.write("\r\n                <tr align=\"center\" class=\"table_row\">\r\n                  <td>\r\n                    <select  class=\"input_text\" name=\"element\">\r\n                      <option value=\"\" selected>");
      out.print(I18NM.getMessage("MSG_SELECT_ONE"));
      out.write("</option>\r\n                      ");
 
                        for(int i=0;i<params.length;i++){
                    
      out.write("\r\n                      ");
      // The option value wraps the escaped parameter name in ${ and }, the same form the saved
      // rows strip for display; the visible label is the escaped name alone.
      out.println(new StringBuffer("<option value='${").append(escapeHtml(params[i])).append("}'>").toString());
      out.print(escapeHtml(params[i]));
      out.write("</option>\r\n                      ");

                        }
                    
      out.write("\r\n                    </select>\r\n                  </td>\r\n                  <td>\r\n                    <select  class=\"input_text\" name=\"comparator\">\r\n                      ");
 
                        for(int i=0;i<operators.length;i++)
                        {
                    
      out.write("\r\n                      <option value=\"");
      // The comparator text is both the posted value and the label, so the handler stores it as
      // the user saw it.
      out.print(operators[i]);
      out.write("\" > ");
      out.print(operators[i]);
      out.write("\r\n                      </option>\r\n                      ");

                        }
                    
      out.write("\r\n                    </select>\r\n                  </td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=text name=\"value\" size=10>\r\n                  </td>\r\n                  <td>\r\n                    <select class=\"input_text\" name=\"join\">\r\n                      ");
 
                        for(int i=0;i<joins.length;i++)
                        {
                    
      out.write("\r\n                      <option value=\"");
      out.print(joins[i]);
      out.write("\" > ");
      out.print(joins[i]);
      out.write(" </option>\r\n                      ");

                        }
                    
      // The hidden addNew field marks that the entry row was part of the post; the handler adds a
      // condition only when it is present.
      out.write("\r\n                    </select>\r\n                  </td>\r\n                  <td>\r\n                    <input type=\"hidden\" name=\"addNew\" value=\"true\">\r\n                  </td>\r\n                </tr>\r\n                ");
}
      out.write("\r\n\r\n            </table>\r\n            <!--End Table for Data Filters-->\r\n            <!--Begin Table for Next and Cancel Buttons-->\r\n<table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n        <tr>\r\n        <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"actionBtn\" value=\"");
      out.print(I18NM.getMessage("BTN_ADD_MORE"));
      // The onclick runs before the submit and writes a fixed English word into the hidden action
      // field, so the handler compares against Add More or Next and not against the localized
      // button label.
      out.write("\" onclick=\"this.form.action.value='Add More'\">\r\n                </td>\r\n        <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"actionBtn\" value=");
      out.print(I18NM.getMessage("BTN_NEXT"));
      out.write(" onclick=\"this.form.action.value='Next'\">\r\n                </td>\r\n</table>\r\n              <!--End Table for Done and Cancel Buttons-->\r\n              <!--Begin Table for \"Go Back\"-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ExpHandlerParam.jsp\" class=\"text_small_333333_bold\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_GO_BACK_TO_PREV_STEP"));
      out.write("</a>\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"Next\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for \"Go Back\"-->\r\n              </form>\r\n<br>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Buffered output is discarded so a partial page is not sent ahead of the error output;
      // content already flushed from the 8192-byte buffer cannot be withdrawn.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Pops and releases any tag handlers pushed during the request; the code here never pushes
      // one, so the stack stays empty.
      while (!_jspxTagObjects.empty())
      ((Tag)_jspxTagObjects.pop()).release();
      // Runs for every request, including those that ended with a redirect or an exception, so the
      // page context goes back to the factory each time.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

       }
