/*
 * Renders an HTML confirmation page: the header, message and action request parameters become a
 * title, a subtitle and a prompt, and two POST forms either proceed to the target URL with
 * confirm=true added or cancel back to it. _jspService streams fixed markup blocks through
 * writeText, interleaved with printed dynamic values, so the order of its calls is the order of
 * the page. rewriteURL and getMsgCatalogURL pick locale-specific stylesheet and message catalog
 * paths by probing the servlet context for the most specific variant. Texts come from the
 * request's Localizer. Every parameter other than the four known ones is copied as name=value onto
 * the target's query string.
 */
package com.taldador.coresv._admin._common;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Holds no instance fields, so request data stays in locals of _jspService and helper parameters;
 * the only shared mutable state is the static encodedBytesOk flag.
 */
public final class __CustomConfirm extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


 




 /**
  * Builds a new Oracle formatter on each call from dateStyle and the Localizer's locale, not the
  * request's.
  */
 String format_DateTime(Date dt, int dateStyle, Localizer I18NM)
 {
 	OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
 	return df.format(dt);
 }
 
 
 /**
  * MessageFormat treats a single quote as a quoting character, so "Click '{0}'" would come out as
  * "Click {0}"; with the swap it becomes "Click &apos;X&apos;" and then "Click 'X'". An argument
  * that itself contains &apos; is also turned into a plain quote.
  */
 public String format( String globalizedMsg, Object[] arguments) 
 {
 
   
   globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
   String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
   globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
   return globalizedCompoundMessage;
 }

 
 /**
  * Tries three context-relative variants of url and returns the first one the servlet context can
  * open, else url. For "/styles/ccore_am.css" and locale fr_CA it tries
  * /styles/fr_CA/ccore_am.css, then language_country (the same string unless the locale has a
  * variant), then /styles/fr/ccore_am.css.
  */
 String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
	 try{
		 Locale locale = request.getLocale();
		 File file = new File(url);
		 String name = file.getName();
		 // A bare name such as "a.css" has no parent, so getParentFile() returns null; the
		 // resulting exception is caught and url is returned unchanged.
		 String path = file.getParentFile().getPath();
		 String path_new = new String(path + "/" + locale.toString() + "/"
	                + name).replace('\\', '/');
	        if (ctxt.getResourceAsStream(path_new) != null) {
	            return path_new;
	        }
	        path_new = new String(path + "/" + locale.getLanguage() + "_"
	                + locale.getCountry() + "/" + name).replace('\\', '/');
	        if (ctxt.getResourceAsStream(path_new) != null) {
	            return path_new;
	        }
	        path_new = new String(path + "/" + locale.getLanguage() + "/" + name).replace('\\', '/');
	        if (ctxt.getResourceAsStream(path_new) != null) {
	            return path_new;
	        } else {
	            return url;
	        }
	 }
   catch (Exception _ex) {
	return url;
  } 
 }
 
 /**
  * Same probing as rewriteURL, but the locale goes into the file name. For "/js/messageCatalog.js"
  * and de_DE it tries messageCatalog_de_DE.js, then the language_country form, then
  * messageCatalog_de.js, else url.
  */
 String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
	 try{
		 Locale locale = request.getLocale();
		 File file = new File(url);
		 String name = file.getName();
		 String path = file.getParentFile().getPath();
		 // A name without a dot makes lastIndexOf return -1, so substring(0, -1) throws and the
		 // catch returns url.
		 String fname = name.substring(0, name.lastIndexOf('.'));
		 String fext = name.substring(name.lastIndexOf('.') + 1, name
	                .length());
		 String path_new = new String(path + "/" + fname + "_"
	                + locale.toString() + "." + fext).replace('\\', '/');
	        if (ctxt.getResourceAsStream(path_new) != null) {
	            return path_new;
	        }
	        path_new = new String(path + "/" + fname + "_" + locale.getLanguage() + "_"
	                + locale.getCountry() + "." + fext).replace('\\', '/');
	        if (ctxt.getResourceAsStream(path_new) != null) {
	            return path_new;
	        }
	        path_new = new String(path + "/" + fname + "_"
	                + locale.getLanguage() + "." + fext).replace('\\', '/');
	        if (ctxt.getResourceAsStream(path_new) != null) {
	            return path_new;
	        } else {
	            return url;
	        }
	 }
  catch (Exception _ex) {
	 return url;
  } 
 }

 final String createGlobalizedMessage(String s, Localizer I18NM) {
     return createGlobalizedMessage(s, "MSG_", I18NM);
  }

 /**
  * The key is pre plus s upper-cased with spaces as underscores, so "Step Name" becomes
  * "MSG_STEP_NAME". If getMessage throws, the untranslated s is returned.
  */
 final String createGlobalizedMessage(String s, String pre, Localizer I18NM) {
     try {
         String fp = pre + s.replace(' ', '_').toUpperCase();
         String globalizedMessage = I18NM.getMessage( fp );
         return globalizedMessage;
     } catch (Exception e) {
         return s;
     }
 }
 
 /**
  * Splits off the trailing run of digits: "Copy Files12" gives {"Copy Files", "12"}, "123" gives
  * {"", "123"}, and "Copy" gives null. An empty string makes charAt(-1) throw, and
  * getGlobalizedStepName catches that.
  */
 final String[] splitStepName(String s) {
     int endPos = s.length() - 1;
     if (!Character.isDigit(s.charAt(endPos)))
         return null;
     // The bound check comes first, so an all-digit name stops at -1 instead of reading before the
     // start.
     for (; endPos >= 0 && Character.isDigit(s.charAt(endPos)); endPos--);
     String ret[] = new String[2];
     ret[0] = s.substring(0, endPos + 1);
     ret[1] = s.substring(endPos + 1);
     return ret;
 }

 /**
  * Translates only the text part and re-attaches the digits, so "Install2" becomes the
  * MSG_STEP_NAME_INSTALL text followed by "2".
  */
 final String getGlobalizedStepName(String s, Localizer I18NM) {
     try {
         String parts[] = splitStepName(s);
         if (parts != null)
             return createGlobalizedMessage(parts[0], "MSG_STEP_NAME_", I18NM) + parts[1];
         else
             return createGlobalizedMessage(s, "MSG_STEP_NAME_", I18NM);
     } catch (Exception e) {
         return s;
     }
 }

 // True when the URL stays within this site (no scheme, no network-path prefix)
 static boolean isLocalTarget(String t) {
   // Removes every character from 0x00 to 0x20 and turns backslashes into slashes before testing.
   // For example, "\\host/x" becomes "//host/x" and "java\tscript:x" becomes "javascript:x", and
   // both are rejected.
   String s = t.replaceAll("[\\x00-\\x20]", "").replace('\\', '/');
   // The scheme test needs a letter and then only letters, digits, +, . or - up to the colon:
   // "mailto:x" is rejected, while "a/b:c" and "page.jsp?a=b" count as local.
   return !s.startsWith("//") && !s.matches("(?s)^[A-Za-z][A-Za-z0-9+.\\-]*:.*");
 }

 // Escapes text for use inside HTML content and attribute values
 private static String escapeHtml(String s) {
   if (s == null)
     return null;
   // & is replaced first; otherwise the & of the entities added afterwards would be escaped again
   // into &amp;lt; and the like.
   return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;")
           .replaceAll("\"", "&quot;").replaceAll("'", "&#39;");
 }

 
 
 /**
  * Checks the CustomConfirm.jsp resource first and the included I18N.inc second, and returns true
  * as soon as the StaleChecker reports either as stale against its recorded stamp.
  */
 public boolean _isStale() {
   // The cast requires the servlet context to implement StaleChecker.
   weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
   File f = null;
   long lastModWhenBuilt = 0L;
   
   if(sci.isResourceStale("/admin/common/CustomConfirm.jsp",
		   1181761690529L, "8.1.3.0", "GMT-08:00")) {
			return true;
			}
   if(sci.isResourceStale("/I18N.inc", 
		   1181761690482L, "8.1.3.0", "GMT-08:00")) {
			return true;
			}
   return false;
 }

 /**
  * Runs the same two checks as _isStale with a checker passed in, so no page instance is needed.
  */
 public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
   File f = null;
   long lastModWhenBuilt = 0L;
   
   if(sci.isResourceStale("/admin/common/CustomConfirm.jsp",
		   1181761690529L, "8.1.3.0", "GMT-08:00")) {
			return true;
			}
   if(sci.isResourceStale("/I18N.inc", 
		   1181761690482L, "8.1.3.0", "GMT-08:00")) {
			return true;
			}
   return false;
 }
 
 

 /**
  * Writes the UTF-8 bytes prepared at class load only while every block encoded successfully and
  * the response still uses UTF-8; otherwise it prints the string and lets the writer encode it.
  * The byte path requires out to be a ByteWriter.
  */
 private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
       throws IOException {
   if (encodedBytesOk && !hasEncodingChanged(rsp))
    ((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes, block);
   else
    out.print(block);
 }

 private static boolean hasEncodingChanged(ServletResponse rsp) {
   // The match is exact and case-sensitive, so "utf-8" counts as changed and takes the string
   // path.
   if ( "UTF-8".equals( rsp.getCharacterEncoding())) {
     return false;
   }
   else
    return true;
 }

 
 /**
  * Declared before the block byte arrays, whose static initialisers run in source order after it,
  * so a false set by getBytes is not overwritten. A single failure turns off the byte path for
  * every block.
  */
 private static boolean encodedBytesOk = true;
 
 private static final String originalEncoding = "UTF-8";

 /**
  * Returns null on failure; the cleared flag keeps writeText from ever passing that null to the
  * writer.
  */
 private static byte[] getBytes(String strForBytes) {
   try {
     return strForBytes.getBytes(originalEncoding);
   } catch (UnsupportedEncodingException u) {
    encodedBytesOk = false;
   }
   return null;
 }

 
 
 /**
  * Each block string is paired with its UTF-8 bytes, built once per class load. Blocks 0 to 9 and
  * 14 to 16 contain only line breaks.
  */
 private static final String block0="\r\n\r\n\r\n";

 
 private static final byte[] block0Bytes = getBytes(block0);


 private static final String block1="\r\n";

 
 private static final byte[] block1Bytes = getBytes(block1);


 private static final String block2="\r\n";

 
 private static final byte[] block2Bytes = getBytes(block2);


 private static final String block3="\r\n";

 
 private static final byte[] block3Bytes = getBytes(block3);


 private static final String block4="\r\n";

 
 private static final byte[] block4Bytes = getBytes(block4);


 private static final String block5="\r\n";

 
 private static final byte[] block5Bytes = getBytes(block5);


 private static final String block6="\r\n";

 
 private static final byte[] block6Bytes = getBytes(block6);


 private static final String block7="\r\n";

 
 private static final byte[] block7Bytes = getBytes(block7);


 private static final String block8="\r\n";

 
 private static final byte[] block8Bytes = getBytes(block8);


 private static final String block9="\r\n";

 
 private static final byte[] block9Bytes = getBytes(block9);


 /**
  * Ends inside the href attribute; the stylesheet URL printed next fills it and block11 closes it.
  */
 private static final String block10="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

 
 private static final byte[] block10Bytes = getBytes(block10);


 private static final String block11="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

 
 private static final byte[] block11Bytes = getBytes(block11);


 private static final String block12="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

 
 private static final byte[] block12Bytes = getBytes(block12);


 private static final String block13="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

 
 private static final byte[] block13Bytes = getBytes(block13);


 private static final String block14="\r\n\r\n";

 
 private static final byte[] block14Bytes = getBytes(block14);


 private static final String block15="\r\n\r\n";

 
 private static final byte[] block15Bytes = getBytes(block15);


 private static final String block16="\r\n\r\n\r\n";

 
 private static final byte[] block16Bytes = getBytes(block16);


 /**
  * Starts the visible page; its stylesheet href is completed by the context path and the fixed
  * path in block18.
  */
 private static final String block17="\r\n<html>\r\n<head>\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"";

 
 private static final byte[] block17Bytes = getBytes(block17);


 private static final String block18="/styles/ccore_am.css\">\r\n<title>Error</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_04.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_04.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_04.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_04.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";

 
 private static final byte[] block18Bytes = getBytes(block18);


 private static final String block19="</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"50\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n\t\t";

 
 private static final byte[] block19Bytes = getBytes(block19);


 private static final String block20="\r\n\t\t\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n\t\t\t\t";

 
 private static final byte[] block20Bytes = getBytes(block20);


 private static final String block21="\r\n\t\t\t\t";

 
 private static final byte[] block21Bytes = getBytes(block21);


 private static final String block22="\r\n\t\t\r\n\t\t</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Subtitle-->\r\n            <!--Begin Table for save-cancel buttons-->\r\n            <br/>\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <form action=\"";

 
 private static final byte[] block22Bytes = getBytes(block22);


 /**
  * The browser decodes &amp; into &, and by this point target always contains '?', so confirm=true
  * joins the query string as one more parameter.
  */
 private static final String block23="&amp;confirm=true\" method=\"POST\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";

 
 private static final byte[] block23Bytes = getBytes(block23);


 /**
  * The hidden field named submit carries the action text on the proceed form and the fixed value
  * Cancel on the cancel form.
  */
 private static final String block24="\"/>\r\n\t\t\t\t  <input type=\"hidden\" name=\"submit\" value=\"";

 
 private static final byte[] block24Bytes = getBytes(block24);


 private static final String block25="\" />\r\n                  </form>\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                  <form action=\"";

 
 private static final byte[] block25Bytes = getBytes(block25);


 private static final String block26="\" method=\"POST\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";

 
 private static final byte[] block26Bytes = getBytes(block26);


 private static final String block27="\"/>\r\n\t\t\t\t  <input type=\"hidden\" name=\"submit\" value=\"Cancel\" />\r\n                  </form>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--Begin Table for save-cancel buttons-->\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_04.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_04.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_04.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_04.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n";

 
 private static final byte[] block27Bytes = getBytes(block27);


  

 /**
  * Emits the head blocks, resolves locale resources, reads the parameters, rejects a non-local
  * target, then writes the body in document order.
  */
 public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
   ServletConfig config = this.getServletConfig();
   ServletContext application = config.getServletContext();
   javax.servlet.jsp.tagext.Tag   activeTag = null;

   Object page  = this;
   // The arguments ask for no error page, a session, an 8192-byte buffer and auto-flush.
   PageContext pageContext = JspFactory.getDefaultFactory().
     getPageContext(this, request, response,
       null, true, 8192, true);
   
   response.setHeader("Content-Type","text/html; charset=UTF-8");
   
   JspWriter _bw = pageContext.getOut();
   JspWriter out = _bw;

   // Creates a session if the request has none; the result is not kept.
   request.getSession(true);

   

   
   

   
   try {

     
     response.setContentType("text/html; charset=UTF-8");

   writeText(response, out, block0,block0Bytes); 

   writeText(response, out, block1,block1Bytes); 


   

   writeText(response, out, block2,block2Bytes); 


   
   writeText(response, out, block3,block3Bytes); 

   writeText(response, out, block4,block4Bytes); 

   writeText(response, out, block5,block5Bytes); 


   
   writeText(response, out, block6,block6Bytes); 

   writeText(response, out, block7,block7Bytes); 

   writeText(response, out, block8,block8Bytes); 


 

   writeText(response, out, block9,block9Bytes); 


 
 	// Used later for the MSG_CLICK_FOR_PROCEED and BTN_CANCEL texts.
 	Localizer I18NM = ServletHelper.getLocalizerInstance(request);
 
   writeText(response, out, block10,block10Bytes); 

   	// rewriteURL returns a context-relative path, so the context path is prefixed to make the link
   	// absolute within the server.
   	out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
   writeText(response, out, block11,block11Bytes); 

   	out.print(request.getContextPath() +  getMsgCatalogURL("/js/messageCatalog.js", request, application));
   writeText(response, out, block12,block12Bytes); 

   	out.print(request.getContextPath() + "/js/I18NFunctions.js");
   writeText(response, out, block13,block13Bytes); 

   writeText(response, out, block14,block14Bytes); 

 // This call comes before the parameter reads below; the servlet API only applies it to parameters
 // that have not been read yet.
 request.setCharacterEncoding("UTF-8"); 
 writeText(response, out, block15,block15Bytes); 

 writeText(response, out, block16,block16Bytes); 


  // Known parameters drive the page; all others are passed on to the target URL
  String header = null, message = null, action = null, target = null;
  StringBuffer paramBuf = new StringBuffer();
  Enumeration paramEnum = request.getParameterNames();
  while( paramEnum.hasMoreElements()){
    String paramName = (String)paramEnum.nextElement();
    if (paramName.equals("header"))
      header = request.getParameter(paramName);
    else if(paramName.equals("message"))
      message = request.getParameter(paramName);
    else if(paramName.equals("action"))
      action = request.getParameter(paramName);
    else if(paramName.equals("target"))
      target = request.getParameter(paramName);
    else{
      // Only the first value of a multi-valued parameter is kept. Each pair gets a trailing &, so
      // ?target=/x.jsp&id=5&mode=a yields "id=5&mode=a&".
      paramBuf.append(paramName + "=" + request.getParameter(paramName) + "&");
    }
  }
  // Ends the request with 400 and skips the page body when the target could leave the site.
  if (target != null && !isLocalTarget(target)) {
    response.sendError(HttpServletResponse.SC_BAD_REQUEST);
    return;
  }
  // "/app/do.jsp" becomes "/app/do.jsp?id=5&", and "/app/do.jsp?x=1" becomes
  // "/app/do.jsp?x=1&id=5&".
  if( target.indexOf("?") == -1)
    target += "?" + paramBuf.toString();
  else
    target += "&" + paramBuf.toString();

writeText(response, out, block17,block17Bytes); 

 out.print( request.getContextPath());
writeText(response, out, block18,block18Bytes); 

 // JspWriter prints a null String as the text "null", so a missing header or message shows up that
 // way.
 out.print( escapeHtml(header));
writeText(response, out, block19,block19Bytes); 

 out.print( escapeHtml(message));
writeText(response, out, block20,block20Bytes); 

 // Only the action text is escaped, so the italic tags added around it stay active markup inside
 // the localized prompt.
 String message1 = "<I>" + escapeHtml(action) + "</I>";
writeText(response, out, block21,block21Bytes); 

 // Goes through format so that apostrophes in the localized prompt survive the substitution of
 // message1.
 out.print( format(I18NM.getMessage("MSG_CLICK_FOR_PROCEED"), new Object[] {message1}));
writeText(response, out, block22,block22Bytes); 

 // Escaping turns the & separators into &amp; inside the attribute; the browser decodes them back
 // when it submits the form.
 out.print( escapeHtml(target));
writeText(response, out, block23,block23Bytes); 

 out.print( escapeHtml(action));
writeText(response, out, block24,block24Bytes); 

 out.print( escapeHtml(action));
writeText(response, out, block25,block25Bytes); 

 // The cancel form posts to the same target without confirm=true.
 out.print( escapeHtml(target));
writeText(response, out, block26,block26Bytes); 

 out.print( I18NM.getMessage("BTN_CANCEL"));
writeText(response, out, block27,block27Bytes); 


	   	   	 
   	} catch (Throwable t) { 
   		// Pops any nested body writers until out is the page's own writer again, so the exception
   		// handler writes to the page writer.
   		while(out != null && out != _bw)
   	 		out = pageContext.popBody();
		((PageContextImpl)pageContext).handlePageException(t);
   	} 

  }

 }
