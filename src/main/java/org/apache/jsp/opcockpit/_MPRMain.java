/*
 * Serves an HTML page that lists the rules held by a session-scoped MPRBean, with links to view,
 * edit and delete each rule and a form to add a new one. Each request goes through _jspService. It
 * picks locale-specific stylesheet and message-catalog URLs with rewriteURL and getMsgCatalogURL,
 * gets or creates the SessionUser and MPRBean in the HTTP session, and checks or builds the login
 * state, optionally through single sign-on. It then writes the page, taking its labels from the
 * request's Localizer. The bean's processing and alert flags choose the breadcrumb, the help topic
 * and the first column header, and any error clears buffered output and is passed to the page
 * context.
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
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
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
import org.apache.jasper.runtime.JspRuntimeLibrary;

/**
 * Request servlet for the rule list page. The helper methods read no instance state, so concurrent
 * requests can share one instance; the only field is the static init flag.
 */
public class _MPRMain extends HttpJspBase {
    /**
     * Formats date and time in the same style, using the Localizer's locale rather than the JVM
     * default. The style is an int style constant such as DateFormat.SHORT.
     */
    String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
        OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(
         dateStyle, I18NM.getLocale());
        return dateFormat.format(date);
    }

    /** This function goes through the compound globalized
     *  message and first escapes all single quotes. Then the
     *  supplied arguments are used to substitute the {0},...,{n}
     *  parameters in the message. The last step is to replace
     *  all escaped single quotes back to single quotes.
     *
     *  We cannot simply substitute regular quotes since the
     *  MessageFormat methode uses single quotes as an escape itself
     */
    public String format(String globalizedMsg, Object[] arguments) {
        // Single quotes are hidden as &apos; first, because MessageFormat treats a quote as the
        // start of literal text. For example, "Can't open {0}" would otherwise come out with {0}
        // left unfilled and the quote dropped. After formatting, each &apos; is turned back into a
        // quote. This includes any &apos; that an argument itself contained.
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        // Placeholders are filled in this step; a brace that does not form a valid placeholder
        // makes MessageFormat throw IllegalArgumentException, which reaches the caller.
        String globalizedCompoundMessage =
            MessageFormat.format(globalizedMsg, arguments);
        globalizedCompoundMessage =
            globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    }


    /**
     * This function returns the right localized version of a url
     * Example: /help/AD_main.jsp is passed, returns URL should be
     * language chinese and country CN - /help/zh_CN/AD_main.jsp
     * This is used to create the correct html tag in the head section.
     */
    String rewriteURL(String url,
                        HttpServletRequest request,
                        ServletContext ctxt) {
        // Every failure in this block, such as a url with no parent directory, which makes
        // getParentFile return null, is swallowed and the caller gets the unchanged url.
        try {
            Locale locale = request.getLocale();
            // File is used here only to split the path into directory and file name; nothing is
            // read from disk. Existence is checked through the servlet context instead.
            File file = new File(url);
            String name = file.getName();
            // On Windows, getPath gives backslashes (for example "\help"), which is why each
            // candidate below has '\\' replaced by '/' before the resource lookup.
            String path = file.getParentFile().getPath();

            // Look for the file in the directory of the full request locale
            String allLocale
                = new String(path+"/"+locale.toString()+"/"+name).replace('\\', '/');

            // Example: "/help/AD_main.jsp" with locale zh_CN tries "/help/zh_CN/AD_main.jsp"
            // first; getResource returns null when the web application has no such resource.
            if (ctxt.getResource(allLocale) != null)
                return allLocale;

            // But if not found, we want to try with only
            // the language and country components of locale
            String lang = new String(path+"/"+
                             locale.getLanguage()+"_"+
                             locale.getCountry()+"/"+
                             name).replace('\\', '/');
            // This differs from the first try only when the locale has a variant, for example
            // zh_CN_x, or has no country, which gives a folder such as "en_".
            if (ctxt.getResource(lang) != null)
                return lang;

            // if still not found, try with only language co-component of locale
            String onlyLang = new String
                (path+"/"+locale.getLanguage()+"/"
                 +name).replace('\\', '/');

            // Last candidate, for example "/help/zh/AD_main.jsp". If it is also missing, control
            // falls through to return the original url.
            if (ctxt.getResource(onlyLang) != null)
                return onlyLang;
        }
        catch(Exception ex) {

        }
        // Reached when no localized copy exists or any step above threw, so callers always get a
        // usable path.
        return url;
    }


    /**
     * This function returns the right localized version of a url
     * Example: /js/messageCatalog.js is passed, returns URL should be
     * language chinese and country US - /js/messageCatalog_zh_US.js
     * This is used to create the correct html tag in the head section.
     */
    String getMsgCatalogURL(String url,
                            HttpServletRequest request,
                            ServletContext ctxt)
    {
        // Any exception inside, including a file name with no dot, makes the method return the
        // original url.
        try {

            Locale locale = request.getLocale();
            File file = new File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();
            // With no '.' in the name, lastIndexOf returns -1, and substring(0,-1) throws, which
            // ends in the fallback return.
            String nameWithoutExt = name.substring(0,name.lastIndexOf('.'));
            // Example: "messageCatalog.js" gives nameWithoutExt "messageCatalog" and ext "js";
            // only the last dot splits, so "a.b.js" gives "a.b" and "js".
            String ext = name.substring(name.lastIndexOf('.')+1,name.length());

            // Look for a file named after the full request locale
            String allLocale = new String(
                path+"/"+nameWithoutExt+"_"+locale.toString()+"."+ext
                ).replace('\\','/');
            // For "/js/messageCatalog.js" and locale zh_CN, this first candidate is
            // "/js/messageCatalog_zh_CN.js".
            if (ctxt.getResource(allLocale) != null)
                return allLocale;

            // But if not found, we want to try with only
            // the language and country components of locale
            String lang = new String(
                            path+"/"+
                            nameWithoutExt+"_"+
                            locale.getLanguage()+"_"+
                            locale.getCountry()+"."+ext).replace('\\', '/');
            // Same as the first candidate unless the locale has a variant or an empty country.
            if (ctxt.getResource(lang) != null)
                return lang;

            // if still not found, try with only language co-component of locale
            String onlyLang = new String
                (path+"/"+nameWithoutExt+"_"+
                 locale.getLanguage()+"."+ext
                 ).replace('\\', '/');

            // Language-only candidate, for example "/js/messageCatalog_zh.js".
            if (ctxt.getResource(onlyLang) != null)
                return onlyLang;
        }
        catch(Exception ex) {
        }
        // The unlocalized catalog is the result when no locale-specific file exists.
        return url;
    }

    /**
     * This function creates a globalized message based on predefined
     * convention in message catalogues.
     * The convention is that: all upper case, space replaced by underscore
     * and /MSG_/ + new converted string is the globalized message
     */
    final String createGlobalizedMessage(String message, Localizer localizer) {
        // Example: "Add new rule" becomes the key "MSG_ADD_NEW_RULE".
        return createGlobalizedMessage(message, "MSG_", localizer);
    }


    /**
     * This function is like the previous createGlobalizedMessage, but
     * it uses a user specified prefix for the conversion
     */
    final String createGlobalizedMessage(String message, String prefix,
                                         Localizer localizer) {
        // Any exception from the lookup, including a null message, returns the message text itself
        // instead of failing the page.
        try {
            // toUpperCase uses the JVM default locale, so under a locale with special casing rules
            // the key can differ from the plain ASCII upper-case form.
            String key =
                prefix+message.replace(' ', '_').toUpperCase();
            return localizer.getMessage(key);
        } catch (Exception e) {
            // Fall back to the untranslated message on any error
            return message;
        }
    }

    /* Split the step name into the actual name and a trailing sequence number */
    final String[] splitStepName(String stepName) {
        // An empty name gives idx -1, and charAt then throws StringIndexOutOfBoundsException;
        // getGlobalizedStepName catches it.
        int idx = stepName.length()-1;

        // Check if the name ends with a numeric value.
        if (!Character.isDigit(stepName.charAt(idx)))
            return null;

        // Get the last sequence of digits
        while (idx >= 0 && Character.isDigit(stepName.charAt(idx))) { --idx; }
        // Example: "Filter Step12" stops idx on 'p', giving "Filter Step" and "12"; an all-digit
        // name such as "42" gives "" and "42".
        String[] names = new String [2];

        names[0] = stepName.substring(0,idx+1);
        names[1] = stepName.substring(idx+1);
        return names;
    }

    /* This function is used to create globalized step names. */
    final String getGlobalizedStepName(String stepName, Localizer localizer) {
        try {
            // The digits are kept out of the message key so that one catalog entry serves every
            // numbered copy of a step.
            String[] Names = splitStepName(stepName);
            // Example: "Step 3" splits into "Step " and "3", so the key is "MSG_STEP_NAME_STEP_"
            // and "3" is appended to the translation.
            if (Names != null)
                return createGlobalizedMessage(Names[0], "MSG_STEP_NAME_", localizer)
                    + Names[1];
            return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", localizer);
        } catch (Exception e) {
            // Falls back to the raw name if splitting or lookup throws, for example for an empty
            // name.
            return stepName;
        }
    }

    /* Escapes text for use in HTML element content and quoted attributes. */
    private static String encodeHtml(String s) {
        // Null passes through unchanged, so callers must handle a null result themselves.
        if (s == null)
            return s;
        // The buffer is sized to the input, and escapes only make the output longer; for example
        // "a<b" becomes "a&lt;b".
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // A numeric reference is used for the single quote so the output is also valid
                // inside single-quoted attributes.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Static, so once it is set, _jspx_init is not called again by any instance in this class
     * loader.
     */
    private static boolean _jspx_inited = false;

    /**
     * Has an empty body; it runs once before the first request is served.
     */
    public final void _jspx_init()
        throws JspException
    {
    }

    /**
     * Builds the page for one request. Output goes through a buffered JspWriter, so nothing
     * reaches the client before the buffer fills or flushes, and the catch block can still discard
     * it.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        JspFactory _jspxFactory                           = null;
        PageContext pageContext                           = null;
        HttpSession session                               = null;
        ServletContext application                        = null;
        ServletConfig config                              = null;
        JspWriter out                                     = null;
        Object page                                       = this;
        String _value                                     = null;
        // Holds tag handlers to release in the finally block.
        Stack _jspxTagObjects                             = new Stack();

        try {
            // The flag is checked again inside the lock so that two first requests arriving
            // together run _jspx_init only once.
            if (!_jspx_inited) {
              synchronized (this) {
                if (!_jspx_inited) {
                  _jspx_init();
                  _jspx_inited = true;
                }
              }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // Set before the page context and writer are obtained, so the writer encodes the page
            // as UTF-8.
            response.setContentType("text/html;  charset=UTF-8");
            // Arguments: no error page URL, a session is required, an 8192-character buffer, and
            // automatic flushing when the buffer fills.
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
      // The Localizer is chosen from the request and supplies every I18NM.getMessage label on the
      // rest of the page.
      out.write("\r\n"); Localizer I18NM = ServletHelper.getLocalizerInstance(request); 
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // Prefixes the context path so the link works wherever the web application is deployed.
      out.print(request.getContextPath()+rewriteURL("/styles/ccore_am.css",request, application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(request.getContextPath()+getMsgCatalogURL("/js/messageCatalog.js",request, application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(request.getContextPath()+"/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n"); 
       // Affects how later request parameters, such as theAction, are decoded.
       request.setCharacterEncoding("UTF-8"); 
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n"); 
      SessionUser sessionUser = null;
      // Locking the session makes concurrent requests of one user see a single SessionUser instead
      // of each creating its own.
      synchronized (session) {
        sessionUser = (SessionUser) pageContext.getAttribute( "sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
          sessionUser = new SessionUser();
          pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n"); 


  ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
  String sUser = sessionUser.getUserId();
  // Single sign-on is on only when the "/jsso/enable" setting equals "true", ignoring case; any
  // other value turns it off.
  boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
  String authToken = (String) session.getAttribute("token");
  // The timeout setting is in minutes and must be an integer; a value such as "abc" makes parseInt
  // throw, which ends in the error handling at the end of the method.
  int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

  // With single sign-on, the container must already have authenticated the request and put the
  // user in the owsm_admin role; otherwise the page stops with a ServletException.
  if(useSSO) {
          if(request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin") )
          {
                  //something is wrong
                  iLOGGER.log(Level.INFO, "User not in role");
                  throw new ServletException("No user is logged. Bad JSSO Configuration");
          }
  }

  // No user is stored yet in the session bean.
  if(sUser==null || sUser.equals("")) {
          if(useSSO) {
                  // A new single sign-on token is created and kept in the session under "token",
                  // which later requests read back.
                  authToken = LoginBean.createSSOSession();
                  if(authToken == null) {
                          iLOGGER.log(Level.INFO, "Error in SSO creation");
                          throw new ServletException("Error creating SSO session");
                  }
                  iLOGGER.log(Level.INFO, "New user session");
                  session.setAttribute("token",authToken);
                  // setMaxInactiveInterval takes seconds, so a configured timeout of 30 gives 1800
                  // seconds.
                  session.setMaxInactiveInterval(60 * timeoutMin);
                  // The bean is reset before the new user id and access session are set, so state
                  // from an earlier user does not carry over.
                  sessionUser.reset();
                  AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                  sessionUser.setUserId(request.getRemoteUser());
                  sessionUser.setAccessSession(accessSession);
        } else if( authToken == null )
        {
                  throw new SessionTimeoutException();
        }
  } else {
          // A user is already stored; under single sign-on the token is created if missing, and
          // the stored user is checked against the user authenticated by the container.
          if(useSSO) {
                  if(authToken == null) {
                          authToken = LoginBean.createSSOSession();
                          if(authToken == null) {
                                  iLOGGER.log(Level.INFO, "error creating sso session");
                                  throw new ServletException("Error creating SSO session");
                          }
                          session.setAttribute("token",authToken);
                          session.setMaxInactiveInterval(60 * timeoutMin);
                  }

                  // When the container now reports a different user, for example after another
                  // login in the same browser, the session bean is rebuilt for that user with the
                  // current token.
                  if(!sUser.equals(request.getRemoteUser())) {
                          iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
                          sessionUser.reset();
                          AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                          sessionUser.setUserId(request.getRemoteUser());
                          sessionUser.setAccessSession(accessSession);
                  }
          }
  }
  
      out.write("\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n\r\n"); 
      MPRBean mprBean = null;
      // Same get-or-create pattern as sessionUser, which keeps one MPRBean per session across
      // requests.
      synchronized (session) {
        mprBean = (MPRBean) pageContext.getAttribute( "mprBean", PageContext.SESSION_SCOPE);
        if (mprBean == null){
          mprBean = new MPRBean();
          pageContext.setAttribute("mprBean", mprBean, PageContext.SESSION_SCOPE);
        }
      }
      out.write('\r');
      out.write('\n');
      // Copies the theAction request parameter onto the bean's theAction property before the bean
      // is read for rendering.
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("mprBean"),  "theAction",  request.getParameter("theAction"), request, "theAction", false);
      out.write("\r\n\r\n\r\n<script language=\"JavaScript\">\r\n<!--\r\nfunction openBrWindow(theURL,winName,features) { //v2.0\r\n//window.open(theURL,winName,features);\r\nwindow_handle = window.open(theURL,winName,features);\r\nwindow_handle.focus();\r\nreturn false;\r\n}\r\n\r\n\r\n-->\r\n</script>\r\n\r\n<title>\r\n");
      out.print( I18NM.getMessage("MSG_LIST_RULES") );
      out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            ");
      // The breadcrumb row is written only for the processing or alert function; for other rule
      // types the page starts at the headline.
      if ( mprBean.isProcessingFunction() || mprBean.isAlertFunction() ) {
      out.write("\r\n              <TR>\r\n\t       \t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n\t          <A href=\"Snapshot.jsp?all=reset\">");
      out.print(I18NM.getMessage("LABELS_OM"));
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"MPRControl.jsp?func=processing\">");
      out.print(I18NM.getMessage("LABELS_ALARM_RULES"));
      out.write("</A>&nbsp;&gt;&nbsp;\r\n\t\t\t  ");
 // The title is compared with fixed English strings and then shown through its localized label; a
 // title that matches none of the three prints nothing here.
 if ( mprBean.getMPRTitle().equals("Alarm Processing Rules")) { 
      out.write("\r\n\t\t\t\t\t");
      out.print(I18NM.getMessage("LABELS_ALARM_PROCESSING_RULES"));
      out.write("\r\n\t\t\t  ");
 } 
 if ( mprBean.getMPRTitle().equals("Alarm Creation Rules")) { 
      out.write("\r\n\t\t\t\t\t");
      out.print(I18NM.getMessage("LABELS_ALARM_CREATION_RULES"));
      out.write("\r\n\t\t\t  ");
 } 
 if ( mprBean.getMPRTitle().equals("Measurement Processing Rules")) { 
      out.write("\r\n\t\t\t\t\t");
      out.print(I18NM.getMessage("LABELS_MEASUREMENT_PROCESSING_RULES"));
      out.write("\r\n\t\t\t  ");
 } 
      out.write("\r\n\r\n\t        </TD>\r\n              </TR>\r\n            ");
 } 
      out.write("\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">\r\n\t\t\t  ");
 // Same title-to-label mapping as the breadcrumb, repeated for the headline cell.
 if ( mprBean.getMPRTitle().equals("Alarm Processing Rules")) { 
      out.write("\r\n\t\t\t\t\t");
      out.print(I18NM.getMessage("LABELS_ALARM_PROCESSING_RULES"));
      out.write("\r\n\t\t\t  ");
 } 
 if ( mprBean.getMPRTitle().equals("Alarm Creation Rules")) { 
      out.write("\r\n\t\t\t\t\t");
      out.print(I18NM.getMessage("LABELS_ALARM_CREATION_RULES"));
      out.write("\r\n\t\t\t  ");
 } 
 if ( mprBean.getMPRTitle().equals("Measurement Processing Rules")) { 
      out.write("\r\n\t\t\t\t\t");
      out.print(I18NM.getMessage("LABELS_MEASUREMENT_PROCESSING_RULES"));
      out.write("\r\n\t\t\t  ");
 } 
      out.write("\r\n\r\n\t\t\t\t</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n");
 String helpcid;
                   // Help topic by function: processing gives "ACRMain", alert gives "APRMain",
                   // and anything else gives "MPRMain". It is passed as the cid parameter of the
                   // help page.
                   if(mprBean.isProcessingFunction())
			helpcid = "ACRMain";
		    else if(mprBean.isAlertFunction())
		        helpcid = "APRMain";
		    else
		        helpcid = "MPRMain"; 
      out.write("\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/OMHelp.jsp?cid=");
      out.print(helpcid);
      out.write("','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      // The add button posts to MPRType.jsp; the hidden Submit field always sends "Add New Rule",
      // whatever the localized button text is.
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n<form name=\"formX\" method=\"post\" action=\"MPRType.jsp\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_LIST_OF_RULES_"));
      out.write("</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                <td align=\"right\" width=\"120\">\r\n                  <input type=\"submit\" name=\"button1\" value=\"");
      out.print(I18NM.getMessage("BTN_ADD_NEW_RULE"));
      out.write("\" class=\"input_button\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"Submit\" value=\"Add New Rule\" />\r\n                </td>\r\n              </tr>\r\n</form>\r\n            </table>\r\n<!--Begin Table for Rule Listing-->\r\n              <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr bgcolor=\"#CCCCEE\">\r\n                  <td class=\"column_header\">");
      // For the processing function the first column holds alarm types; otherwise it holds rule
      // names.
      out.print(mprBean.isProcessingFunction() ?
               I18NM.getMessage("LABELS_ALARM_TYPE1") : I18NM.getMessage("LABELS_NAME1"));
      out.write("</td>\r\n                  <td width=\"80\" class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_ENABLED1"));
      out.write("</td>\r\n                  <td class=\"column_header\" width=\"80\">");
      out.print(I18NM.getMessage("LABELS_DETAILS"));
      out.write("</td>\r\n                  <td class=\"column_header\" width=\"80\">");
      out.print(I18NM.getMessage("LABELS_EDIT"));
      out.write("</td>\r\n                  <td class=\"column_header\" width=\"80\">");
      out.print(I18NM.getMessage("MSG_DELETE"));
      out.write("</td>\r\n                </tr>\r\n\t");
 
	// Each element is a String[] that must have at least six entries, because index 5 is read
	// below; a shorter entry throws and ends in the page's error handling.
	Vector v = mprBean.getRuleList("asdf");
	Enumeration e = v.elements();
	while(e.hasMoreElements()) {
		// Entry layout used below: 0 is the URL-encoded name, 2, 3 and 4 are query strings for
		// details, edit and delete, and 5 is the enabled text.
		String[] entry = (String[]) e.nextElement();

		// persist_alarm rules are not listed
		if("persist_alarm".equals(entry[0]))
			continue;
      out.write("\r\n\t\t<tr>\r\n\t\t");
 // These longs are only column indexes; each is cast back to int when the entry is read.
 long str_rule_id_field = Long.valueOf(0); 
			long str_rule_enabled_field =  Long.valueOf(5); 
			long str_rule_detail_field =  Long.valueOf(2);
			long str_rule_edit_field =  Long.valueOf(3);
			long str_rule_delete_field =  Long.valueOf(4);
		
			// Each action link is MPRControl.jsp with the rule's stored query string appended; for
			// example "id=7" gives "MPRControl.jsp?id=7".
			String alarmDetails = "MPRControl.jsp?"+entry[(int) str_rule_detail_field];
			String alarmEdit = "MPRControl.jsp?"+entry[(int) str_rule_edit_field];
			String alarmDelete = "MPRControl.jsp?"+entry[(int) str_rule_delete_field];
		
			
      out.write("\r\n\t\t<td class=\"text_small_black\">");
      // The name is URL-decoded first, so "High%20CPU" or "High+CPU" shows as "High CPU", and it
      // is then escaped for HTML.
      out.print(encodeHtml(URLDecoder.decode(entry[(int) str_rule_id_field],"UTF-8")));
      out.write("</td>\r\n\t\t<td class=\"text_small_black\" align=\"center\">");
      out.print(encodeHtml(entry[(int) str_rule_enabled_field]));
      out.write("</td>\r\n        <td class=\"text_small_black\" align=\"center\"><a href=\"");
      // Escaping turns '&' in the query string into "&amp;", which the browser decodes back, so
      // multi-parameter links stay intact.
      out.print(encodeHtml(alarmDetails));
      out.write("\"><img src=\"../images/img_btn_magnify.gif\" width=\"14\" height=\"14\" alt=\"");
      out.print(I18NM.getMessage("MSG_VIEW_DETAILS_OF_RULE"));
      out.write("\" border=\"0\"></a></td>\r\n        <td class=\"text_small_black\" align=\"center\"><a href=\"");
      out.print(encodeHtml(alarmEdit));
      out.write("\" ><img src=\"../images/img_btn_pencil.gif\" width=\"14\" height=\"14\" alt=\"");
      out.print(I18NM.getMessage("MSG_EDIT_RULES"));
      out.write("\" border=\"0\"></a></td>\r\n        <td class=\"text_small_black\" align=\"center\"><a href=\"");
      out.print(encodeHtml(alarmDelete));
      out.write("\"><img src=\"../images/img_btn_cross.gif\" width=\"14\" height=\"14\" alt=\"");
      out.print(I18NM.getMessage("MSG_DELETE_RULE"));
      out.write("\" border=\"0\"></a></td>\r\n        </tr>\r\n\t");
 }
      out.write("\r\n\r\n              </table>\r\n<!--End Table for Rule Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
          } catch( Throwable t ) {
            // Discards any buffered partial HTML so the error output is not mixed with half a
            // page; once output has been flushed it is already sent.
            if (out != null && out.getBufferSize() != 0)
              out.clearBuffer();
            // Depending on the page context, this either forwards to an error page or rethrows the
            // error wrapped as a ServletException.
            if (pageContext != null) pageContext.handlePageException(t);
          } finally {
            // Runs on success and failure alike, releasing any pushed tag handlers and then the
            // page context so the factory can reuse it.
            while( ! _jspxTagObjects.empty() )
              ((Tag)_jspxTagObjects.pop()).release();
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
          }
    }
}
