/*
 * Renders a confirmation page that asks the user to confirm deleting an alert rule. The request
 * first gets a page context and a request-specific Localizer. It then writes a stylesheet and a
 * message-catalog script, each chosen by probing the web application for a locale-specific
 * resource. A session-scoped SessionUser is created if absent and checked against the SSO or token
 * state, which can throw and end the page. Finally the ruleAction and rule parameters are
 * HTML-escaped into the prompt and into a Delete form and a Cancel form, both posting to
 * ListExpHandlers.jsp.
 */
package org.apache.jsp.bizcockpit.exceptions;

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
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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
import javax.servlet.jsp.SkipPageException;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * The servlet container calls _jspService once per request. getDependants reports the included
 * files this page relies on.
 */
public final class ConfirmExpAction_jsp extends HttpJspBase
    implements JspSourceDependent {

/*======================================================================
Formats a date/time in the locale of the given localizer.
======================================================================*/
String format_DateTime(Date DateTimeToFormat, int style, Localizer I18NM) {
   OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(
         				style, I18NM.getLocale());
   return df.format(DateTimeToFormat);
}
    /**
     * Fills {n} placeholders from args. A placeholder with no matching argument, such as {1} when
     * args has one element, is left in the output as the literal text {1}.
     */
    public String format(String localeMsg, Object[] args) {
        // MessageFormat treats a single quote as the start of quoted literal text, so "Don't
        // delete {0}" would print "Dont delete {0}" with no substitution. Apostrophes are masked
        // as &apos; first and restored afterwards, which keeps them literal in catalog messages.
        localeMsg = localeMsg.replaceAll("'", "&apos;");
        String localeCompoundMsg=MessageFormat.format(localeMsg,args);
        // This restores every &apos; in the result, including any that came from an argument, so
        // such arguments also come back as plain apostrophes.
        localeCompoundMsg=localeCompoundMsg.replaceAll("&apos;","'");
        return localeCompoundMsg;
    }

    // Escapes text for use in HTML content and attribute values
    String escapeHtml(String text)
    {
        if (text == null) {
            return null;
        }
        // The buffer starts at the input length and grows as entities are appended, since each
        // entity is longer than the character it replaces.
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each character is mapped once, so an existing entity is not double-escaped into
            // anything stranger than &amp;...; for example O'Brien <x> becomes O&#39;Brien
            // &lt;x&gt;.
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
     * Returns the first existing locale-specific copy of origURL, placed in a locale subdirectory
     * beside the file, and otherwise returns origURL itself. For locale en with no country, the
     * tries are /styles/en/ccore_am.css, /styles/en_/ccore_am.css, then /styles/en/ccore_am.css
     * again.
     */
    String rewriteURL(String  origURL,
                      HttpServletRequest request,
                      ServletContext context)
    {
        try {
               Locale                 locale         = request.getLocale();
               File                   f              = new File(origURL);
               String                 filename       = f.getName();
               // A path with no directory part makes getParentFile return null; the resulting
               // exception is caught and origURL is returned.
               String                 dirPath        = f.getParentFile().getPath();

               StringBuffer sb;
               String                 newURL         = null;

               //First try - fully qualified with language and country
               sb        = new StringBuffer(dirPath);
               sb.append("/")
                   .append(locale.toString())
                   .append("/")
                   .append(filename);

               // File.getPath uses the platform separator, so backslashes are turned into slashes
               // to form a servlet resource path.
               newURL =  new String(sb.toString()).replace('\\','/');

               // getResource returns null when nothing exists at the path, and it rejects paths
               // not starting with a slash; the catch turns that rejection into origURL.
               if (context.getResource(newURL) != null) {
                   return newURL;
               }

               //Second try - following java's lookup convention for Resource Bundles
               sb        = new StringBuffer(dirPath);
               // This differs from the first try only when the locale has more than a language and
               // country, since Locale.toString then adds further parts.
               sb.append("/")
                   .append(locale.getLanguage())
                   .append("_")
                   .append(locale.getCountry())
                   .append("/")
                   .append(filename);

               newURL =  new String(sb.toString()).replace('\\','/');

               if (context.getResource(newURL) != null) {
                   return newURL;
               }

               //Third try - extremely loose matching with only language
               sb        = new StringBuffer(dirPath);
               sb.append("/")
                   .append(locale.getLanguage())
                   .append("/")
                   .append(filename);

               newURL =  new String(sb.toString()).replace('\\','/');

               if (context.getResource(newURL) != null) {
                   return newURL;
               }

               return origURL;
        } catch (Exception e)
        {
            return origURL;
        }
    }

    /**
     * Works like rewriteURL, but it puts the locale into the file name instead of a directory. For
     * /js/messageCatalog.js and locale de_DE, it tries /js/messageCatalog_de_DE.js twice and then
     * /js/messageCatalog_de.js before falling back to the original.
     */
    String getMsgCatalogURL(String     origURL,
                            HttpServletRequest request,
                            ServletContext     context)
    {
           try
           {
               Locale                 locale         = request.getLocale();
               File                   f              = new File(origURL);
               String                 filename       = f.getName();
               String                 dirPath        = f.getParentFile().getPath();

               StringBuffer sb;
               String                 newURL         = null;

               // Splitting at the last dot keeps earlier dots in the base name, so a.b.js gives
               // a.b and js. A name with no dot makes substring throw, and origURL is returned.
               String                 fname      = filename.substring(0,filename.lastIndexOf('.'));
               String                 fext       = filename.substring(filename.lastIndexOf('.')+1,filename.length());

               //First try - fully qualified with language and country
               sb        = new StringBuffer(dirPath);
               sb.append("/")
                   .append(fname)
                   .append("_")
                   .append(locale.toString())
                   .append(".")
                   .append(fext);

               newURL =  new String(sb.toString()).replace('\\','/');

               if (context.getResource(newURL) != null) {
                   return newURL;
               }

               //Second try - following java's lookup convention for Resource Bundles
               sb        = new StringBuffer(dirPath);
               sb.append("/")
                   .append(fname)
                   .append("_")
                   .append(locale.getLanguage())
                   .append("_")
                   .append(locale.getCountry())
                   .append(".")
                   .append(fext);

               newURL =  new String(sb.toString()).replace('\\','/');

               if (context.getResource(newURL) != null) {
                   return newURL;
               }

               //Third try - extremely loose matching with only language
               sb        = new StringBuffer(dirPath);
               sb.append("/")
                   .append(fname)
                   .append("_")
                   .append(locale.getLanguage())
                   .append(".")
                   .append(fext);

               newURL =  new String(sb.toString()).replace('\\','/');

               if (context.getResource(newURL) != null) {
                   return newURL;
               }

               return origURL;
        } catch (Exception e)
        {
            return origURL;
        }
    }

    //Look up the message catalog for the abstract message. If no
    //abstract message is found in the message catalog, then the
    //msg is returned as is
    final String createGlobalizedMessage (String msg, Localizer I18NM)
    {
        return createGlobalizedMessage(msg, "MSG_", I18NM);
    }
    /**
     * Builds the key by replacing spaces with underscores and upper-casing after the prefix, so
     * "order total" becomes MSG_ORDER_TOTAL. msg is returned only when the lookup or key building
     * throws, including when msg is null.
     */
    final String createGlobalizedMessage (String msg, String prefix, Localizer I18NM)
    {
        try
        {
            String msgKey=prefix+(msg.replace(' ', '_')).toUpperCase();
            return (I18NM.getMessage(msgKey));
        }
        catch(Exception e)
        {
            return msg;
        }
    }


    //Take the step name and split it into base step name and the
    //trailing step number. Returns null if there is no trailing number
    final String[] splitStepName (String stepName)
    {
        // An empty name makes charAt throw here. getGlobalizedStepName catches that and returns
        // the name unchanged.
        int index=stepName.length()-1;

        if(!Character.isDigit(stepName.charAt(index)))
        {
            return null;
        }

        // The index >= 0 guard stops the scan for an all-digit name. For example, "123" ends at
        // index -1 and splits into "" and "123".
        while( index >= 0 && Character.isDigit(stepName.charAt(index)))
        {
            index--;
        }

        // For example, Approve12 gives index 6, so the parts are Approve and 12.
        String[] splittedStr=new String[2];
        //The stringName ends at index
        //The digit string starts at index+1
        splittedStr[0]=stepName.substring(0,index+1);
        splittedStr[1]=stepName.substring(index+1);
        return splittedStr;
    }

    //Look up the base step name in the catalog and append the step number
    final String getGlobalizedStepName (String stepName,Localizer I18NM)
    {
        try
        {
            String[] splittedStr=splitStepName(stepName);
            if(splittedStr != null)
            {
                // The number is appended untranslated after the looked-up base. Approve12 uses key
                // MSG_STEP_NAME_APPROVE, followed by 12.
                return (createGlobalizedMessage(splittedStr[0],
                                                "MSG_STEP_NAME_"
                                                ,I18NM)
                        + splittedStr[1]);
            }
            else
            {
                //Since there are no digits appended
                //to the step name, the step name
                //itself is passed to lookup in the
                //catalog
                return (createGlobalizedMessage(stepName,
                                                "MSG_STEP_NAME_"
                                                ,I18NM));
            }
        }
        catch(Exception e)
        {
            return stepName;
        }
    }
  /**
   * Lists the included files this page depends on; the container can check them for changes when
   * deciding whether the page is stale.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(2);
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
  }

  public List getDependants() {
    return _jspx_dependants;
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
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL is given, a session is required, and output goes through an 8 KB
      // auto-flushing buffer. Clearing the buffer in the catch below depends on this buffer.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Sample for i18n changes 6/10/2005-->\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
      Localizer I18NM = null;

      // A single Localizer serves every catalog lookup below, and the stylesheet and catalog paths
      // separately use request.getLocale.
      I18NM = ServletHelper.getLocalizerInstance (request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // Both URLs are prefixed with the context path because the helpers return paths relative to
      // the web application root.
      out.print(request.getContextPath()+rewriteURL("/styles/ccore_am.css", request, application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(request.getContextPath()+getMsgCatalogURL("/js/messageCatalog.js", request, application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(request.getContextPath()+"/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

    // The encoding only affects parameter parsing if it is set before parameters are first read,
    // so it must stay ahead of the ruleAction and rule lookups further down.
    request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write("\r\n\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n");
      SessionUser sessionUser = null;
      // Locking the session makes the check and create atomic, so concurrent requests in one
      // session share a single SessionUser instead of each storing its own.
      synchronized (session) {
        sessionUser = (SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
          sessionUser = new SessionUser();
          _jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
      }
      out.write('\r');
      out.write('\n');


	/*
	* Checks that a user session exists. With SSO enabled, an SSO session is
	* created when needed and the session user is synchronized with the
	* remote user; without SSO, a missing token means the session timed out.
	*/
	ServerConfig sc = ServerConfig.getInstance();
	ILogger log = LogManager.getLogger("com.taldador.JSPErrors");
	String usrName1;

	usrName1 = sessionUser.getUserId();
	// Any casing of true enables SSO; every other value leaves it disabled.
	boolean useSSO = sc.getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");
	// The configured timeout is in minutes, so it is multiplied by 60 for setMaxInactiveInterval,
	// which takes seconds; 30 becomes 1800. A non-numeric value throws and is handled by the
	// page's catch block.
	int timeout = Integer.parseInt(sc.getConfig().getElementValue("/session/timeout"));

	// With SSO, the request must carry a principal in the owsm_admin role before any session-user
	// handling takes place.
	if(useSSO) {
		if(request.getUserPrincipal()==null || !request.isUserInRole("owsm_admin"))	{
			log.log(Level.INFO, "User not in role");
			throw new ServletException("No user is logged. Bad JSSO Configuration");
		}
	}
	// 1. check user session
	if(usrName1 == null || usrName1.equals("")) {
		// With no user ID, SSO builds a fresh session: a new token, a new timeout, and the
		// SessionUser rebound to the remote user with an AccessSession for that token.
		if(useSSO) {
			authToken = LoginBean.createSSOSession();
			if(authToken == null)  {
				log.log(Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			} else {
				log.log(Level.INFO, "New user session");
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60*timeout);
				// The reset clears any leftover state before the new identity and access session
				// are attached.
				sessionUser.reset();
				AccessSession asession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(asession);
			}
		} else {
			// Without SSO, a missing user with no token ends the page as a timeout. A token with
			// no user ID lets the page continue.
			if(authToken == null)
			throw new SessionTimeoutException();
		}
	}
	else
	{
		if(useSSO) {
			// An existing user whose session has lost its token gets a new SSO token before the
			// identity comparison below.
			if(authToken == null) {
				authToken = LoginBean.createSSOSession();
				if(authToken == null) {
					log.log(Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				} else {
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(60*timeout);
				}
			}
			// If the container's remote user differs from the stored ID, the SessionUser is reset
			// and rebound to the remote user using the current token.
			if(!usrName1.equals(request.getRemoteUser())) {
				log.log(Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset();
				AccessSession asession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(asession);
			}
		}
	}

      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

   // Both parameters are used raw and are escaped at each place they are written. An absent
   // parameter is null, which escapeHtml passes through and the writer prints as the text null.
   String ruleAction = request.getParameter("ruleAction");
   String ruleName = request.getParameter("rule");

      out.write("\r\n\r\n<title>\r\n");
      out.print( I18NM.getMessage("MSG_RULE_ACTION_CONFIRM") );
      out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print( I18NM.getMessage("MSG_ALERT_RULES") );
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n\r\n            <table height=\"50\" cellpadding=\"1\" cellspacing=\"0\" border=\"0\" width=\"725\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                  ");
      // The rule name is escaped before substitution. Its apostrophes become &#39;, which format
      // leaves alone because it only restores &apos;.
      out.print( format(I18NM.getMessage("MSG_REQUEST_TO_DELETE_RULE"),
                                          new Object[]{  escapeHtml(ruleName) }) );
      out.write("\"\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_CLICK_ON_DELETE_TO_PROCEED") );
      // Only the Delete form carries the hidden ruleAction and rule values, so ListExpHandlers.jsp
      // receives the rule to act on only when the user confirms.
      out.write("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <br/>\r\n            <table height=\"30\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n             <tr>\r\n              <td valign=\"bottom\">\r\n               <form method=\"POST\" action=\"ListExpHandlers.jsp\">\r\n                 <input name=\"ruleAction\" type=\"hidden\" value=\"");
      out.print(escapeHtml(ruleAction));
      out.write("\"/>\r\n                 <input name=\"rule\" type=\"hidden\" value=\"");
      out.print(escapeHtml(ruleName));
      out.write("\"/>\r\n                 <input value=\"");
      out.print( I18NM.getMessage("MSG_DELETE") );
      // The Cancel form posts no fields and simply returns to the list page.
      out.write("\" class=\"input_button\" type=\"submit\" />\r\n               </form>\r\n              </td>\r\n              <td valign=\"bottom\">\r\n               <form method=\"POST\" action=\"ListExpHandlers.jsp\">\r\n                 <input value=\"");
      out.print( I18NM.getMessage("BTN_CANCEL") );
      out.write("\" class=\"input_button\" type=\"submit\" />\r\n               </form>\r\n              </td>\r\n             </tr>\r\n            </table>\r\n\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException means the page was stopped on purpose, so it bypasses the error
      // handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Any partly written page is discarded from the buffer so that the error output does not
        // follow half a confirmation page.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released whether the page succeeds or fails, which returns it to the
      // factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
