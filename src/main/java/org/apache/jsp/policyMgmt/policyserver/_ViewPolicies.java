/*
 * Renders an HTML page listing the policies in one version of a policy set for the agent held in
 * the session. Each request first picks locale-specific stylesheet and message-catalog paths. It
 * then finds or creates the session user and agent beans, and uses server configuration to decide
 * whether SSO applies, binding the session user to an SSO access session or raising an error when
 * no login can be established. The policy set is either loaded fresh from the policySetId and
 * verid parameters or read from the "policySetBean" session attribute, and each of its policies
 * becomes a row linking to ReviewPolicySet.jsp. Labels come from Localizer message keys, and any
 * throwable clears the unflushed output before going to the page context's exception handling.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.policy.PolicyBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Date;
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

import org.apache.jasper.runtime.JspException;
import org.apache.taglibs.standard.tag.el.core.OutTag;

public class _ViewPolicies extends HttpJspBase {
	/**
	 * A new formatter is built on each call from dateStyle and the Localizer's locale, so the
	 * result follows the request's globalization settings rather than the JVM default locale.
	 */
	String format_DateTime(Date date,int dateStyle,Localizer I18NM) {
                   OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
                   return df.format(date);
     }

     /**
      * MessageFormat treats a single quote as a quoting character, so a bare apostrophe would
      * vanish and hide later placeholders. Apostrophes are swapped to "&apos;" before formatting
      * and back afterwards: "Don't {0}" with {"go"} becomes "Don&apos;t {0}", then "Don&apos;t
      * go", then "Don't go". Any "&apos;" already present in the message or the parameters also
      * comes out as a plain quote. A null message throws.
      */
     public String format(String globalizedMsg,Object[] pms) {
                   globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
                    String globalizedCompoundMessage =
                            MessageFormat.format(globalizedMsg, pms);
                   globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
                   return globalizedCompoundMessage;
     }
     // File path for any page identify to any html page by Locale
	 String rewriteURL(String msg,HttpServletRequest request,ServletContext application){
	  // Probes three candidate paths in order and returns the first one the ServletContext can
	  // resolve. For "/styles/ccore_am.css" and locale fr_CA these are
	  // "/styles/fr_CA/ccore_am.css", "/styles/fr_CA/ccore_am.css" again and
	  // "/styles/fr/ccore_am.css". If none exists, or if anything throws, msg comes back
	  // unchanged.
	  try {
            Locale locale = request.getLocale();
            File f = new File(msg);

            String fileName  = f.getName();
            // A path with no directory part has a null parent, and the resulting
            // NullPointerException lands in the empty catch, which returns msg as given.
            String parent    = (f.getParentFile()).getPath();

            // File.getPath uses the platform separator, for example "\styles" on Windows, while
            // getResource needs forward slashes; the replace keeps the lookup portable.
            String newFileName = new String(
                               parent + "/" + locale.toString() + "/" + fileName).replace('\\','/');

            // getResource returns null when nothing is mapped at the path. It throws
            // MalformedURLException for a path not starting with "/", which also falls through to
            // returning msg.
            if (application.getResource(newFileName) != null) {
              return newFileName;
            } else {
              // For a locale without variant or script, toString already equals language_country,
              // so this probe repeats the first one. With an empty country it yields a folder such
              // as "fr_".
              newFileName = new String(
                                 parent + "/" +
                                 locale.getLanguage() + "_" +
                                 locale.getCountry() +
                                 "/" + fileName).replace('\\','/');
              if (application.getResource(newFileName) != null) {
                return newFileName;
              } else {
                newFileName = new String(
                                   parent + "/" +
                                   locale.getLanguage() +
                                   "/" + fileName).replace('\\','/');
                if (application.getResource(newFileName) != null) {
                  return newFileName;
                }
              }
            }
          } catch (Exception ex) {
          }
          return msg;
        }
     
   	// File path for Message Catalog identify by Locale
   	 String getMsgCatalogURL(String catalogPath,HttpServletRequest request,ServletContext application){
   	  // Uses the same three-step fallback as rewriteURL, but puts the locale tag into the file
   	  // name before the extension. For "/js/messageCatalog.js" and locale de_DE it tries
   	  // "/js/messageCatalog_de_DE.js" twice, then "/js/messageCatalog_de.js", and otherwise
   	  // returns catalogPath.
   	  try {
               Locale locale = request.getLocale();
               File f = new File(catalogPath);

               String catalogFileName  = f.getName();
               String catalogParent    = (f.getParentFile()).getPath();

               // Splits at the last dot, so "a.b.js" gives base "a.b" and extension "js". A name
               // with no dot makes lastIndexOf return -1 and substring(0, -1) throw, so the
               // original path is returned.
               String catalogBaseName = catalogFileName.substring(0, catalogFileName.lastIndexOf('.'));
               String extension = catalogFileName.substring(catalogFileName.lastIndexOf('.') + 1, catalogFileName.length());
               String newCatalogFileName = new String(
                                  catalogParent + "/" + catalogBaseName + "_" +
                                  locale.toString() + "." +
                                  extension).replace('\\','/');
               if (application.getResource(newCatalogFileName) != null) {
                 return newCatalogFileName;
               } else {
                 newCatalogFileName = new String(
                                          catalogParent + "/" +
                                          catalogBaseName + "_" +
                                          locale.getLanguage() + "_" +
                                          locale.getCountry() +
                                          "." + extension)
                                          .replace('\\','/');
                 if (application.getResource(newCatalogFileName) != null) {
                   return newCatalogFileName;
                 } else {
                   newCatalogFileName = new String(
                                             catalogParent + "/" +
                                             catalogBaseName + "_" +
                                             locale.getLanguage() +
                                             "." + extension)
                                             .replace('\\','/');
                   if (application.getResource(newCatalogFileName) != null) {
                     return newCatalogFileName;
                   }
                 }
               }
             } catch (Exception ex) {
             }
             return catalogPath;
           }
     /**
      * Shorthand for the general lookup using the "MSG_" key prefix.
      */
     final String createGlobalizedMessage(String message, Localizer I18NM) {
                    return createGlobalizedMessage(message, "MSG_", I18NM);
     }

     /**
      * The key is the prefix plus the message with spaces turned into underscores and upper-cased:
      * "Start Step" becomes "MSG_START_STEP". If building the key or the lookup throws, the
      * untranslated message is returned, so a null message comes back as null.
      */
     final String createGlobalizedMessage(String message, String prefix, Localizer I18NM) {
                            try {
                                String key = prefix + message.replace(' ', '_').toUpperCase();
                                return I18NM.getMessage(key);
                            } catch (Exception ex) {
                                 return message;
                            }
                        }
     /**
      * Splits a name into its text and its trailing run of digits, returning null when the last
      * character is not a digit. For "Step12", index starts at 5 ('2'), walks back to 3 ('p') and
      * yields {"Step", "12"}. All digits, as in "42", yields {"", "42"}. An empty string throws
      * from charAt(-1).
      */
     final String[] splitStepName(String stepname) {
                    int index = stepname.length()-1;
                    if (!Character.isDigit( stepname.charAt(index) )) {
                        return null;
                    }
                    while (index >= 0 && Character.isDigit( stepname.charAt(index) )) {
                        index--;
                    }
                    String[] names = new String[2];

                    names[0] = stepname.substring(0, index+1);
                    names [1] = stepname.substring(index+1);
                    return names;
                }

     /**
      * Only the text part is translated, with the "MSG_STEP_NAME_" prefix, and the digits are
      * re-appended. "Sign 2" splits to {"Sign ", "2"}, so the trailing space becomes part of key
      * "MSG_STEP_NAME_SIGN_" and "2" is appended to its message. Any exception, including the one
      * from an empty name, returns the name unchanged.
      */
     final String getGlobalizedStepName(String stepname, Localizer I18NM)  {
                        try {
                            String[] stepname_array = splitStepName(stepname);
                            if (stepname_array != null) {
                                return (createGlobalizedMessage(stepname_array[0], "MSG_STEP_NAME_", I18NM) + stepname_array[1]);
                            }

                            return createGlobalizedMessage(stepname, "MSG_STEP_NAME_", I18NM);
                        } catch (Exception ex) {
                            return stepname;
                        }

                    }
     /**
      * String.valueOf turns null into the text "null". Only the five HTML-significant characters
      * are replaced, so "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". The result is meant for
      * element text and quoted attribute values; it does no URL encoding.
      */
     private static String escapeHtml(Object value) {
                    String s = String.valueOf(value);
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
      * Set once _jspx_init has run. _jspService checks it before and again inside the lock, so the
      * init runs at most once even under concurrent first requests.
      */
     private static boolean _jspx_inited = false;

     /**
      * Hook run once before the first request is served; it does no work here.
      */
     public final void _jspx_init() throws JspException {
     }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    String _value = null;
    // Holds the c:out tag while it is in use. The finally block releases whatever is still on the
    // stack, so the tag is released even when its start, its end or the output throws.
    Stack _jspx_tagPool_c_out_nobody = new Stack();
    OutTag _jspx_th_c_out_0 = new OutTag();


    try {
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;  charset=UTF-8");
      // Arguments are: no error page URL, a session is required, an 8192-character buffer and
      // autoflush on. Only output still in this buffer can be discarded by the catch block.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("\r\n\r\n<html>\r\n<head>\r\n\r\n");
out.write("<title>Agent</title>\r\n\r\n");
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
out.write("\r\n");
out.write("\r\n");
// Message text follows this Localizer, while the stylesheet and catalog paths above and below
// follow request.getLocale(), so the two can differ.
oracle.i18n.servlet.Localizer I18NM = ServletHelper.getLocalizerInstance(request);
out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
out.print(request.getContextPath()+ rewriteURL("/styles/ccore_am.css",request,application));
out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request,application));
out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
out.print(request.getContextPath() + "/js/I18NFunctions.js");
out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
out.write("\r\n");
out.write("\r\n");
// This must run before the first getParameter call below for parameters to decode as UTF-8. Under
// the servlet API it has no effect once parameters or the body have been read.
request.setCharacterEncoding("UTF-8");
out.write("\r\n\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
com.taldador.webui.uibeans.SessionUser sessionUser = null;
    boolean _jspx_delSessionUser = false;
	// Locking the session means two concurrent requests of one session cannot each create and
	// store a separate SessionUser.
	synchronized (session) {
	  sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute( "sessionUser", PageContext.SESSION_SCOPE );
		if ( sessionUser == null){
			_jspx_delSessionUser = true;
			sessionUser = new com.taldador.webui.uibeans.SessionUser();
			pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
		}
	}
	out.write("\r\n");

  	ILogger logger = LogManager.getLogger("com.taldador.JSPErrors");
    String sUser = sessionUser.getUserId();
    // SSO mode is on only when "/jsso/enable" equals "true", ignoring case. tmin is the timeout in
    // minutes; a non-numeric value throws NumberFormatException here, which the outer catch passes
    // to the page exception handling.
    boolean bSSO = (ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true"));
	String token = (String)session.getAttribute("token");
	int tmin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
    
    // In SSO mode the container must have authenticated the caller and the caller must hold the
    // owsm_admin role; otherwise the page fails before anything else is done for the user.
    if (bSSO) {
  	  if ((request.getUserPrincipal() == null) || (!(request.isUserInRole("owsm_admin")))) {
  	  logger.log(Level.INFO,"User not in role");
  	  throw new ServletException("No user is logged. Bad JSSO Configuration");
     }
    } 
	// Four cases follow. With no stored user id, SSO mode opens a new SSO session, while non-SSO
	// mode without a token raises SessionTimeoutException. With a stored user id, SSO mode makes
	// sure a token exists and rebinds the bean if the container's user changed. Non-SSO mode with
	// a stored user, or without a user but with a token, continues unchanged.
	if ((sUser == null) || (sUser.equals(""))){
	  if (bSSO) {
			token = LoginBean.createSSOSession();
			if ( token == null ) {
                logger.log(Level.INFO,"Error in SSO creation");
                throw new ServletException("Error creating SSO session");
            }
            logger.log(Level.INFO,"New user session");
            session.setAttribute("token", token);
            // setMaxInactiveInterval takes seconds, so the configured minutes are multiplied by
            // 60; a tmin of 30 gives 1800 seconds.
            session.setMaxInactiveInterval(60* tmin);
            // reset runs before setUserId and setAccessSession, so it cannot clear the two values
            // set right after it.
            sessionUser.reset();
            com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(token);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
  		} else if (token == null) {
	       throw new com.taldador.webui.exception.SessionTimeoutException();
		}
	} else {
	  if (bSSO) {
        if (token == null) {
           token = LoginBean.createSSOSession();
           if ( token == null ) {
            logger.log(Level.INFO,"error creating sso session");
            throw new ServletException("Error creating SSO session");
           }
           session.setAttribute("token", token);
           session.setMaxInactiveInterval(60* tmin);
           
        }
        // The stored id is compared with the container's authenticated user. When another SSO user
        // now drives this session, the bean is rebound to that user and to the access session for
        // the current token, which may be one kept from before.
        if (!(sUser.equals(request.getRemoteUser()))) {
          logger.log(Level.INFO,"sso user different from session user, auth token available");
          sessionUser.reset();
          com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(token);
          sessionUser.setUserId(request.getRemoteUser());
  		  sessionUser.setAccessSession(accessSession);
        } 
	  }
	}
	out.write("\r\n");
out.write("\r\n\r\n");
com.taldador.webui.uibeans.agent.AgentBean agentBean = null;
    boolean _jspx_delAgentBean = false;
	// Find-or-create under the session lock, as for sessionUser. The agent's id and name feed the
	// breadcrumb, the header and the OK form below.
	synchronized (session) {
	  agentBean = (com.taldador.webui.uibeans.agent.AgentBean) pageContext.getAttribute( "agentBean", PageContext.SESSION_SCOPE );
		if ( agentBean == null){
			_jspx_delAgentBean = true;
			agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
			pageContext.setAttribute("agentBean", agentBean, PageContext.SESSION_SCOPE);
		}
	}
	out.write("\r\n");


	Float policyVersion = null;
	PolicySetBean psb = null;
	// entered via link click
	if (request.getParameter("policySetId") != null) {
	   psb = new PolicySetBean();
	   psb.setId(Long.valueOf(request.getParameter("policySetId")));
	   psb.loadVersion(request.getParameter("verid"), I18NM);
	   policyVersion = Float.valueOf(request.getParameter("verid"));
	} else {  // otherwise use the policy set held in the session
	   // Without the parameter, the set stored in the session is used. If that attribute is
	   // absent, psb is null and getVersion throws into the page exception handling.
	   psb = (PolicySetBean)session.getAttribute("policySetBean");
	   policyVersion = psb.getVersion();
	}
    // The array elements are cast to PolicyBean one by one in the row loop below.
    Object[] ppolicies = psb.getPolicies();

out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<title>Policies</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"\r\n\theight=\"100%\">\r\n\t<tr>\r\n\t\t<td height=\"18\" width=\"18\"><img\r\n\t\t\tsrc=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n\t\t<td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n\t\t<td valign=\"top\">\r\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\">\r\n\t\t\t<tr>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t\t<td valign=\"top\"><!--Begin Table for Content Headline (Page Title)-->\r\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t<TR>\r\n        \t\t\t\t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n        \t\t\t\t\t<A href=\"ListAgents.jsp\">");
out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">");
out.print(I18NM.getMessage("MSG_MANAGE_POLICIES"));
out.write("</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\t\thref=\"ListPolicies.jsp?jspAction=show&amp;agentId=");
out.print(agentBean.getId());
out.write("\">");
out.print(I18NM.getMessage("MSG_POLICIES"));
out.write("</A>&nbsp;&gt;&nbsp;");
out.print(I18NM.getMessage("MSG_POLICY_VERSIONS"));
out.write("\r\n        \t\t\t\t</TD>\r\n        \t\t\t</TR>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\">");
out.print(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"));
out.write("</td>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" align=\"right\"><a\r\n\t\t\t\t\t\t\thref=\"javascript:;\"\r\n\t\t\t\t\t\t\tonClick=\"openBrWindow('");
// The c:out tag writes the context path into the help link. It is pushed onto the pool stack
// before doStartTag so the finally block can release it if the start or end throws.
_jspx_th_c_out_0.setPageContext(pageContext);
_jspx_th_c_out_0.setParent(null);
_jspx_th_c_out_0.setValue("${pageContext.request.contextPath}");
_jspx_tagPool_c_out_nobody.push(_jspx_th_c_out_0);
_jspx_th_c_out_0.doStartTag();
// SKIP_PAGE ends rendering at once; the finally block still releases the tag and the page context.
if (_jspx_th_c_out_0.doEndTag() == Tag.SKIP_PAGE)
        return;
((Tag) _jspx_tagPool_c_out_nobody.pop()).release();
out.write("/help/PMHelp.jsp?cid=ViewPolicies',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t");
out.print(I18NM.getMessage("MSG_HELP"));
out.write(" </a></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End Table for Content Headline (Page Title)--> <!-- Begin policy update message box -->\r\n\r\n\t\t\t\t<TABLE width=\"391\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"13\">\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" height=\"17\" width=\"182\">\r\n\t\t\t\t\t\t\t");
out.print(I18NM.getMessage("LABELS_COMPONENT_NAME_"));
out.write("</TD>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" align=\"left\" height=\"17\" width=\"207\">");
out.print(escapeHtml(agentBean.getName()));
out.write("</TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t<!--<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" height=\"24\" width=\"182\">\r\n\t\t\t\t\t\t\t");
out.print(I18NM.getMessage("LABELS_COMPONENT_VERSION"));
out.write("</TD>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" align=\"left\" height=\"24\" width=\"207\">");
out.print(agentBean.getVersion());
out.write("</TD>\r\n\t\t\t\t\t\t</TR>-->\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" height=\"21\" width=\"182\">\r\n\t\t\t\t\t\t\t");
out.print(I18NM.getMessage("LABELS_COMPONENT_TYPE"));
out.write("</TD>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" align=\"left\" height=\"21\" width=\"207\">");
out.print(agentBean.getTypeAsString());
out.write("</TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" height=\"21\" width=\"182\">");
out.print(I18NM.getMessage("LABELS_POLICYSET_VERSION"));
out.write("</TD>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" align=\"left\" height=\"21\" width=\"207\">");
// The version prints as a Float, so verid "2" shows as "2.0", and the same text goes into each
// row's review link.
out.print(policyVersion);
out.write("</TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t</TBODY>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t<!--Begin Table for Subtitle--> <BR>\r\n\t\t\t\t<table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" width=\"341\">\r\n\t\t\t\t\t\t");
out.print(I18NM.getMessage("MSG_POLICYSET_FOR_COMPONENT")); out.write(" \""); out.print(agentBean.getId());out.write("\"</TD>\r\n\t\t\t\t\t</TR>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End Table for Subtitle--> ");

		// Exactly one of the two branches below runs: zero policies shows a single message, and
		// any larger count shows the table.
		int auCount = ppolicies.length;
		if (auCount == 0) {

out.write(" <!-- Start empty list table --> <br>\r\n\t\t\t\t<table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t");
 out.print(I18NM.getMessage("MSG_NO_POLICIES_DEFINED_FOR_COMPONENT"));
out.write("</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!-- End empty list table --> ");

		}

		if (auCount > 0) {

out.write(" <!--Begin Table for Agent Policy List--><BR>\r\n\t\t\t\t<table width=\"700\" cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"column_header\">");
out.print(I18NM.getMessage("LABELS_POLICY_NAME"));
out.write("</td>\r\n\t\t\t\t\t\t<td class=\"column_header\" width=\"70\">");
out.print(I18NM.getMessage("LABELS_VIEW_DETAILS"));
out.write("</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t");

				// Even rows (0, 2, 4, ...) get the "table_row" class and odd rows get an empty
				// class, which gives alternating row shading.
				for (int i=0; i<ppolicies.length; i++) {
					String pName = ((PolicyBean)ppolicies[i]).getName();
					String pRefId = ((PolicyBean)ppolicies[i]).getReferenceId();

out.write("\r\n\t\t\t\t\t<tr align=\"center\"\r\n\t\t\t\t\t\tclass=\"");
out.print((i%2==0 ? "table_row" : "" ) );
out.write("\">\r\n\r\n\t\t\t\t\t\t<td class=\"text_small_black\">");
out.print(escapeHtml(pName));
// The policyName parameter carries the policy's reference id rather than its display name. verid
// and policySetId are passed through so the review page can load the same version of the same set.
out.write("</td>\r\n\t\t\t\t\t\t<td class=\"text_small_black\"><a\r\n\t\t\t\t\t\t\thref=\"ReviewPolicySet.jsp?policyName=");
out.print(escapeHtml(pRefId));
out.write("&verid=");
out.print(policyVersion);
out.write("&policySetId=");
out.print(psb.getId());
out.write("\">\r\n\t\t\t\t\t\t<img src=\"../../images/img_btn_magnify.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\tborder=\"0\" alt=\"View policy details\" /> </a></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t");
 } 
		}

// The OK button returns to the version list for the agent whose id is held in the session bean.
out.write("\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End Table for Agent Policy List--><BR>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<form action=\"ViewVersions.jsp?jspAction=show&agentId=");
out.print(agentBean.getId());
out.write("\" method=\"GET\">\r\n\t\t\t\t\t<INPUT type=\"submit\"  name=\"Ok\" value=\"");
out.print(I18NM.getMessage("BTN_OK"));
out.write("\" class=\"input_button\" >\r\n\t\t\t\t</form>\r\n\t\t\t\t</td>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t</tr>\r\n\t\t</table>\r\n\t\t</td>\r\n\t\t<td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n\t\t<td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\"\r\n\t\t\theight=\"18\" /></td>\r\n\t</tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n");
    } catch (Throwable t) {
      // Unflushed output is discarded so the error handling does not start from a half-written
      // page.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspx_tagPool_c_out_nobody.empty()) ((Tag)_jspx_tagPool_c_out_nobody.pop()).release();
      // The page context is handed back to the factory in every case, including the early return
      // on SKIP_PAGE.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
