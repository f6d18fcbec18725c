/*
 * Renders an HTML notice page: a localized title, a header and one or more messages taken from
 * request parameters, then an OK button whose form posts to a target URL that carries the
 * request's other parameters. _jspService drives the page. It reads the parameters, rejects any
 * target that isLocalTarget does not accept, escapes angle brackets in the header and messages,
 * and writes fixed HTML blocks between the dynamic values. rewriteURL and getMsgCatalogURL pick
 * locale-specific stylesheet and script paths by probing the servlet context for resources, and
 * fall back to the path they were given. Fixed text is kept both as strings and as UTF-8 bytes,
 * and _writeText chooses between them by the response encoding. The other helpers localize message
 * keys, step names and dates through a Localizer, but rendering does not call them.
 */
package com.taldador.coresv._policyMgmt;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Serves a single page; _isStale and _staticIsStale report, through a StaleChecker, whether the
 * page source or its included resource has changed.
 */
public final class __CustomMessage extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Uses the same style constant for both the date part and the time part, in the locale the
     * Localizer carries; valid style values are those OraSimpleDateFormat.getDateTimeInstance
     * accepts.
     */
    String format_DateTime(Date date,int style,Localizer I18NM )
     {
      // Format the given date.
      OraDateFormat formatter = OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
        // get the date time formatted for this locale...
      return formatter.format(date);
   }


/******************************************************************************
 * This function replaces quotes by '&apos;' prior to formatting the message and
 * after replacing each parameter by actual parameter value, replaces '&apos;'
 * by quote to get the original message and allow quotes to be present in the
 * globalized message string when the default locale value is English
 ******************************************************************************/
public String format(String globalizedMsg, Object[] arguments) {
   // MessageFormat treats a single quote as the start of quoted literal text, so a bare apostrophe
   // such as "can't {0}" would hide the placeholder. Quotes are swapped for "&apos;" first and
   // restored after formatting, so they survive as plain text.
   globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
   // The static MessageFormat.format inserts arguments by type using the JVM default locale, not
   // the Localizer's, so numbers and dates in arguments follow the server's conventions.
   String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
   // This also turns any "&apos;" already present in the message or in the argument values into a
   // quote.
   globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
   return globalizedCompoundMessage;
}

/**
 * Rewrite the specified URL to return a language-specific version if available
 * The logic is as follows:
 * 1. Replace / to  /<locale.toString>
 * 2. Check if URL exists in RT, return it if it does
 * 3. Replace / by /<locale.getLanguage()>_<locale.getCountry()>/ and then by
 *    /<locale.getLanguage()>/ and see if it exists
 * 4. Return this if it does
 * 5. Return path passed in
 */
String rewriteURL(String path,HttpServletRequest req,ServletContext ctx){
    // Any exception falls back to returning the path unchanged, for example a path with no parent
    // directory (getParentFile() returns null) or one that getResource rejects.
    try {
        // The servlet API derives this from the request's Accept-Language header, or uses the
        // server default when the header is absent.
        Locale locale = req.getLocale();
        File currentFile = new File(path);
        String pageName = currentFile.getName();
        // path of the directory that contains the file
        String myPath = currentFile.getParentFile().getPath();
        // java.io.File rebuilds the parent with the platform separator, so on Windows "/styles"
        // comes back as "\styles"; replacing backslashes restores the context-relative form that
        // getResource expects. For locale fr_CA, "/styles/ccore_am.css" becomes
        // "/styles/fr_CA/ccore_am.css".
        String rewritedPath = new String(myPath+"/"+locale.toString()+"/"+pageName).replace('\\','/');
        // getResource returns null when no resource is mapped at that path, which is the signal to
        // try the next, broader candidate.
        if (null == ctx.getResource (rewritedPath)) {
            // The second candidate is the language, an underscore and the country; for fr_CA this
            // gives the same string as the first try.
            rewritedPath = new String(myPath+"/"+locale.getLanguage()+"_"+locale.getCountry()+"/"+pageName).replace('\\','/');
            // is stream null?
            if (null == ctx.getResource (rewritedPath)) {
                // yes! try the path with the locale lang only
                rewritedPath = new String(myPath+"/"+locale.getLanguage()+"/"+pageName).replace('\\','/');
                if (null == ctx.getResource (rewritedPath))
                    return path;
                else
                    return rewritedPath;
            }
        }
        // return the rewritedPath with the new locale lang
        return rewritedPath;
    } catch (Exception e){
        return path;
    }
}

/**
 * Get the name of a localized static string catalog file for a JS file to use
 * The String catalogs must be of the form <catalog-name>_<locale>.js
 * And are expected to be in the same directory as the file you use for w/I18nF()
 * The logic is a modification of rewriteURL() for this file type and its a rip
 * of rewriteURL code, should be consolidated...
 */
String getMsgCatalogURL(String path,HttpServletRequest req,ServletContext ctx){
    // Probes in the same order as rewriteURL, but puts the locale into the file name instead of a
    // directory: for de_DE, "/js/messageCatalog.js" is tried as "messageCatalog_de_DE.js" and then
    // as "messageCatalog_de.js" in the same directory.
    try {
        Locale locale = req.getLocale();
        File currentFile = new File(path);
        String pageName = currentFile.getName();
        // path of the directory that contains the file
        String myPath = currentFile.getParentFile().getPath();
        // Only the last dot separates the name from the extension, so "a.b.js" gives "a.b" and
        // "js". A name with no dot makes lastIndexOf return -1, substring(0, -1) then throws, and
        // the catch returns the path unchanged.
        String namePart = pageName.substring(0, pageName.lastIndexOf('.'));
        String extPart = pageName.substring(pageName.lastIndexOf('.')+1,pageName.length());
        String rewritedPath = new String(myPath+"/"+namePart+"_"+locale.toString()+"."+extPart).replace('\\','/');
        if (null == ctx.getResource (rewritedPath)) {
        rewritedPath = new String(myPath+"/"+namePart+"_"+locale.getLanguage()+"_"+locale.getCountry()+"."+extPart).replace('\\','/');
        if (null == ctx.getResource (rewritedPath)) {
            rewritedPath = new String(myPath+"/"+namePart+"_"+locale.getLanguage()+"."+extPart).replace('\\','/');
            if (null == ctx.getResource (rewritedPath)) {
                // None of the localized catalogs exists, so the unlocalized file is used.
                return path;
            }
            else {
                return rewritedPath;
            }
           }
        }
    // return the rewritedPath with the new locale lang
    return rewritedPath;
    }
    catch (Exception ex) {
        return path;
    }
}

/*
 * isLocalTarget(String target, HttpServletRequest req) returns true when the
 * target is a relative URL or an http(s) URL pointing at the requested server
 */
private static boolean isLocalTarget(String target, HttpServletRequest req)
{
    // Characters at or below the space character are dropped and backslashes become forward
    // slashes before any test, so every check below sees this normalized text; a target written as
    // "\\host\x" is checked as "//host/x".
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < target.length(); i++) {
        char c = target.charAt(i);
        if (c > ' ')
            buf.append(c == '\\' ? '/' : c);
    }
    String t = buf.toString();
    // A colon counts as a scheme separator only when it comes before the first '/', '?' or '#'; in
    // "page.jsp?t=a:b" the colon follows the '?', so the target is treated as relative.
    int colon = t.indexOf(':');
    int delim = t.length();
    for (int i = 0; i < t.length(); i++) {
        char c = t.charAt(i);
        if (c == '/' || c == '?' || c == '#') { delim = i; break; }
    }
    if (colon != -1 && colon < delim) {
        String scheme = t.substring(0, colon);
        // Only http and https can pass; "mailto:x" or any other scheme returns false at once.
        if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https"))
            return false;
        t = t.substring(colon + 1);
        // A scheme with no "//" after it, such as "http:page.jsp", is accepted only when it equals
        // the request's own scheme, and the rest is then handled as a relative path.
        if (!t.startsWith("//") && !scheme.equalsIgnoreCase(req.getScheme()))
            return false;
    }
    // Without an authority part the target stays on the current host, so "/policyMgmt/x.jsp" and
    // "x.jsp" both return true here.
    if (!t.startsWith("//"))
        return true;
    // The authority ends at the first '/', '?' or '#'; for "//host:8443/a" it is "host:8443".
    String authority = t.substring(2);
    for (int i = 0; i < authority.length(); i++) {
        char c = authority.charAt(i);
        if (c == '/' || c == '?' || c == '#') { authority = authority.substring(0, i); break; }
    }
    // Everything up to the last '@' is user information and is discarded, so "//user@host" yields
    // "host".
    String host = authority.substring(authority.lastIndexOf('@') + 1);
    // A bracketed IPv6 literal keeps its brackets and loses only a port after ']', so "[::1]:8080"
    // gives "[::1]"; otherwise everything from the first colon on is a port and is removed.
    if (host.startsWith("[")) {
        int close = host.indexOf(']');
        host = close == -1 ? host : host.substring(0, close + 1);
    } else if (host.indexOf(':') != -1) {
        host = host.substring(0, host.indexOf(':'));
    }
    return host.equalsIgnoreCase(req.getServerName());
}

final String createGlobalizedMessage(String message,Localizer localizer )
    {
      // Shorthand for the three-argument form with the "MSG_" key prefix.
      return this.createGlobalizedMessage(message, "MSG_",localizer);
    }

final String createGlobalizedMessage(String message,String prefix,Localizer localizer )
    {
       String upperCaseMsg;

       try {
          // Spaces become underscores and the message is upper-cased with the default locale, so
          // "page not found" is looked up as "MSG_PAGE_NOT_FOUND". A null message also ends in the
          // catch, which then returns null.
          upperCaseMsg = prefix + message.replace(' ', '_').toUpperCase();
          return localizer.getMessage(upperCaseMsg);
      } catch (Exception ex) {
        // If the message is not found as MSG_<msg> in the properties,
        // return it as it is as the default value.
        return message;
      }
    }


/*
 * splitStepName(String msg) splits a step name into 2 parts string part and int part
 */
final String[] splitStepName(String msg)
{
      String[] msgSplit;
      int index=0;
      boolean digit=false;
      // Walks back from the last character while it is a digit, which splits off the trailing
      // number: "Copy Files 3" gives "Copy Files " and "3", and "Step12" gives "Step" and "12". An
      // empty string makes charAt(-1) throw StringIndexOutOfBoundsException.
      index= msg.length()-1;
      digit=Character.isDigit(msg.charAt(index));
      // Null instead of an array signals that the name has no trailing digits.
      if(!digit) return null;

      while( Character.isDigit(msg.charAt(index)) && index >=0)
       {
          index--;
       }
    msgSplit = new String[2];

    // index now points at the last non-digit, so index+1 is where the number starts.
    msgSplit[0]= msg.substring(0, index+1);
    msgSplit[1]= msg.substring(index+1);
    return msgSplit;


}


final String getGlobalizedStepName(String message,Localizer localizer )
    {
       String upperCaseMsg;
       String stepMessage;
       String[] msgSplit;
       try {
           // A numbered name is looked up without its digits, which are appended afterwards: "Copy
           // Files 3" looks up "MSG_STEP_NAME_COPY_FILES_" (the trailing space becomes an
           // underscore) and returns that text followed by "3".
           msgSplit=splitStepName(message);
            if(msgSplit!=null)
           {
                upperCaseMsg =  createGlobalizedMessage(msgSplit[0], "MSG_STEP_NAME_",localizer);
                stepMessage=upperCaseMsg+msgSplit[1];

            }
           else
           {
               // A name without a trailing number is looked up whole under the same prefix.
               stepMessage= createGlobalizedMessage(message, "MSG_STEP_NAME_",localizer);
           }
           return stepMessage;

            } catch (Exception ex) {
        // If the message is not found as MSG_STEP_NAME_<msg> in the properties,
        // return it as it is as the default value.
        return message;
      }
    }


 /**
  * The encoding of the pre-encoded byte copies of fixed text; it is compared with the response
  * encoding before each write.
  */
 private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

  /**
   * Reports the page out of date when the checker finds that either the page source or its
   * included /I18N.inc differs from the recorded modification values.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker =
      (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    java.io.File f = null;
    long lastModWhenBuilt = 0L;
    if (checker.isResourceStale("/policyMgmt/CustomMessage.jsp", 1181761691419L,"8.1.3.0","GMT-08:00")) return true;
    if (checker.isResourceStale("/I18N.inc", 1181761690482L,"8.1.3.0","GMT-08:00")) return true;
    return false;
  }
  /**
   * Runs the same two checks as _isStale, but takes the checker as an argument so it needs no
   * instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    java.io.File f = null;
    long lastModWhenBuilt = 0L;
    if (checker.isResourceStale("/policyMgmt/CustomMessage.jsp", 1181761691419L,"8.1.3.0","GMT-08:00")) return true;
    if (checker.isResourceStale("/I18N.inc", 1181761690482L,"8.1.3.0","GMT-08:00")) return true;
    return false;
  }
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException {
    ServletConfig config = this.getServletConfig();
    ServletContext application = config.getServletContext();
    Tag _activeTag = null;
    Object page = (Object) this;
    javax.servlet.jsp.JspWriter out;
    // Requests a session, an 8192-byte buffer and auto-flush; the page context supplies the
    // JspWriter used for all output.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    // Both this header and the later setContentType name UTF-8, which matches
    // _WL_ORIGINAL_ENCODING so that _writeText can write pre-encoded bytes.
    response.setHeader("Content-Type", "text/html; charset=" + _WL_ORIGINAL_ENCODING);
    out = pageContext.getOut();

    // Kept so that the catch can pop any nested body writers back to this one.
    javax.servlet.jsp.JspWriter _originalOut = out;
    // Creates a session if the request does not have one.
    request.getSession(true);

    try {
      response.setContentType("text/html;  charset=UTF-8");
      // Each _writeText call gets the same text twice, as a String and as its UTF-8 bytes.
      _writeText( response, out, "\r\n\r\n<html>\r\n<head>\r\n\r\n", _wl_block0Bytes);
      _writeText( response, out, "\r\n", _wl_block1Bytes);
      _writeText( response, out, "\r\n", _wl_block2Bytes);
      _writeText( response, out, "\r\n", _wl_block3Bytes);
      _writeText( response, out, "\r\n", _wl_block4Bytes);
      _writeText( response, out, "\r\n", _wl_block5Bytes);
      _writeText( response, out, "\r\n", _wl_block6Bytes);
      _writeText( response, out, "\r\n", _wl_block7Bytes);
      _writeText( response, out, "\r\n", _wl_block8Bytes);
      _writeText( response, out, "\r\n", _wl_block9Bytes);


Localizer I18NM;
String header = null;
String[] messages = null;
String target = null;
String params = null;

// Get an instance of Localizer for formatting the error messages
I18NM = ServletHelper.getLocalizerInstance(request);


      _writeText( response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", _wl_block10Bytes);
      // The stylesheet URL is the context path plus whichever locale-specific file rewriteURL
      // found, or the default stylesheet.
      out.print( String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL( "/styles/ccore_am.css",request,application)).toString()) );
      _writeText( response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", _wl_block11Bytes);
      // Loads the best-matching localized message catalog script; the I18NFunctions.js include
      // below has no localized variant.
      out.print( String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()) );
      _writeText( response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", _wl_block12Bytes);
      out.print( String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()) );
      _writeText( response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", _wl_block13Bytes);
      _writeText( response, out, "\r\n\r\n", _wl_block14Bytes);

// The request encoding affects only parameters read after it is set, so this has to stay before
// getParameterNames below; otherwise UTF-8 form values would be decoded with the container
// default.
request.setCharacterEncoding("UTF-8");

      _writeText( response, out, "\r\n\r\n", _wl_block15Bytes);
      _writeText( response, out, "\r\n\r\n\r\n\r\n", _wl_block16Bytes);



// Read passed parameters
StringBuffer paramBuf = new StringBuffer();
// Four parameter names are handled specially. Every other parameter is URL-encoded as UTF-8 and
// appended to paramBuf as name=value& using its first value only, to be forwarded to the target.
Enumeration parameterNames = request.getParameterNames();
boolean decodeFlag = false;
while(parameterNames.hasMoreElements()){
  String paramName = (String) parameterNames.nextElement();
  // header and target keep only their first value, while message keeps every value and each one
  // becomes its own table row.
  if (paramName.equals("header"))
    header = request.getParameter(paramName);
  else if (paramName.equals("message"))
    messages = request.getParameterValues(paramName);
  else if (paramName.equals("target"))
    target = request.getParameter(paramName);
  else if (paramName.equals("decodeFlag")){
    // Any value other than "true", in any letter case, leaves decodeFlag false.
    if(request.getParameter(paramName).equalsIgnoreCase("true"))
      decodeFlag = true;
  }
  else
    paramBuf.append(paramName+"=" + URLEncoder.encode(request.getParameter(paramName), "UTF-8") +"&");
}

// Append passed params with target
if (!isLocalTarget(target, request))
  throw new ServletException("Invalid target");
// The check just above throws ServletException for a target that is not local, before any page
// content follows. The collected parameters are then joined to the target with '?', or with '&' if
// it already has a query: target "done.jsp" with id=7 gives "done.jsp?id=7&", and "done.jsp?a=1"
// gives "done.jsp?a=1&id=7&".
if (target.indexOf("?") == -1)
  params = target +"?" + paramBuf.toString();
else
  params = target +"&" +  paramBuf.toString();

      _writeText( response, out, "\r\n\r\n<title>", _wl_block17Bytes);
      // The page title is the localized MSG_ERROR text.
      out.print( String.valueOf(I18NM.getMessage("MSG_ERROR")) );
      _writeText( response, out, "</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                ", _wl_block18Bytes);
// Decoding happens before the angle-bracket escaping below, so a '<' that arrives percent-encoded
// is still escaped.
if (decodeFlag)
  header = URLDecoder.decode(header, "UTF-8");
      _writeText( response, out, "\r\n\r\n                <td class=\"content_headline\" valign=\"top\">", _wl_block19Bytes);
      // Replacing '<' and '>' with entities stops the header text from opening tags in the page.
      out.print( String.valueOf(header.replaceAll("<", "&lt;").replaceAll(">","&gt;")) );
      _writeText( response, out, "</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n\t      ", _wl_block20Bytes);

// Writes one table row per message value, in the order the request supplied them.
for (int i=0; i < messages.length; i++){

      _writeText( response, out, "\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                <!-- This decodeFlag was added while fixing BUG# 5244923 \r\n                \tIt was required to send encoded messages from some JSP files (the list of which has been added in the \r\n                \tdescription for this bug in bug DB.\r\n                \tAs CustomConfirm.jsp is used from n number of places it was difficult to estimate whether each message\r\n                \tit received would be encoded or not. Hence, added this attribute depending upon the value of which \r\n                \tthe message should be decoded\r\n                -->\r\n                ", _wl_block21Bytes);

  // Decodes before escaping, in the same order as for the header.
  if (decodeFlag)
    messages[i] = URLDecoder.decode(messages[i], "UTF-8");

      _writeText( response, out, "\r\n\t\t", _wl_block22Bytes);
      out.print( String.valueOf(messages[i].replaceAll("<", "&lt;").replaceAll(">","&gt;")) );
      _writeText( response, out, "\r\n\t\t</td>\r\n              </tr>\r\n\t      ", _wl_block23Bytes);

}

      _writeText( response, out, "\r\n            </table>\r\n            <!--End Table for Subtitle-->\r\n            <!--Begin Table for OK button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <form action=\"", _wl_block24Bytes);
      // '&' becomes "&amp;" so the query separators are valid inside the attribute, and '"'
      // becomes "%22" so it cannot end the action attribute; the browser reads "&amp;" back as '&'
      // when it submits.
      out.print( String.valueOf(params.replaceAll("&", "&amp;").replaceAll("\"", "%22")) );
      _writeText( response, out, "\" method=\"POST\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" value=\"", _wl_block25Bytes);
      // The button label is the localized BTN_OK text, and pressing it POSTs to the params URL.
      out.print( String.valueOf(I18NM.getMessage("BTN_OK")) );
      _writeText( response, out, "\" />\r\n                </td>\r\n              </tr>\r\n              </form>\r\n            </table>\r\n            <!--Begin Table for OK button-->\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n", _wl_block26Bytes);
    } catch (Throwable t) {
      while (out != null && out != _originalOut) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(t);
    }
  }
  /**
   * Declared before the byte arrays so it is already true when their initializers run; _getBytes
   * can then set it to false, and no later initializer resets it.
   */
  private static boolean _WL_ENCODED_BYTES_OK = true;
  /**
   * Each block is a fixed run of page text, paired with its UTF-8 bytes for direct output.
   */
  private static final String _wl_block0 ="\r\n\r\n<html>\r\n<head>\r\n\r\n";
  private static final byte[] _wl_block0Bytes = _getBytes( _wl_block0);
  private static final String _wl_block1 ="\r\n";
  private static final byte[] _wl_block1Bytes = _getBytes( _wl_block1);
  private static final String _wl_block2 ="\r\n";
  private static final byte[] _wl_block2Bytes = _getBytes( _wl_block2);
  private static final String _wl_block3 ="\r\n";
  private static final byte[] _wl_block3Bytes = _getBytes( _wl_block3);
  private static final String _wl_block4 ="\r\n";
  private static final byte[] _wl_block4Bytes = _getBytes( _wl_block4);
  private static final String _wl_block5 ="\r\n";
  private static final byte[] _wl_block5Bytes = _getBytes( _wl_block5);
  private static final String _wl_block6 ="\r\n";
  private static final byte[] _wl_block6Bytes = _getBytes( _wl_block6);
  private static final String _wl_block7 ="\r\n";
  private static final byte[] _wl_block7Bytes = _getBytes( _wl_block7);
  private static final String _wl_block8 ="\r\n";
  private static final byte[] _wl_block8Bytes = _getBytes( _wl_block8);
  private static final String _wl_block9 ="\r\n";
  private static final byte[] _wl_block9Bytes = _getBytes( _wl_block9);
  private static final String _wl_block10 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] _wl_block10Bytes = _getBytes( _wl_block10);
  private static final String _wl_block11 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] _wl_block11Bytes = _getBytes( _wl_block11);
  private static final String _wl_block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] _wl_block12Bytes = _getBytes( _wl_block12);
  private static final String _wl_block13 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] _wl_block13Bytes = _getBytes( _wl_block13);
  private static final String _wl_block14 ="\r\n\r\n";
  private static final byte[] _wl_block14Bytes = _getBytes( _wl_block14);
  private static final String _wl_block15 ="\r\n\r\n";
  private static final byte[] _wl_block15Bytes = _getBytes( _wl_block15);
  private static final String _wl_block16 ="\r\n\r\n\r\n\r\n";
  private static final byte[] _wl_block16Bytes = _getBytes( _wl_block16);
  private static final String _wl_block17 ="\r\n\r\n<title>";
  private static final byte[] _wl_block17Bytes = _getBytes( _wl_block17);
  private static final String _wl_block18 ="</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                ";
  private static final byte[] _wl_block18Bytes = _getBytes( _wl_block18);
  private static final String _wl_block19 ="\r\n\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] _wl_block19Bytes = _getBytes( _wl_block19);
  private static final String _wl_block20 ="</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n\t      ";
  private static final byte[] _wl_block20Bytes = _getBytes( _wl_block20);
  private static final String _wl_block21 ="\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                <!-- This decodeFlag was added while fixing BUG# 5244923 \r\n                \tIt was required to send encoded messages from some JSP files (the list of which has been added in the \r\n                \tdescription for this bug in bug DB.\r\n                \tAs CustomConfirm.jsp is used from n number of places it was difficult to estimate whether each message\r\n                \tit received would be encoded or not. Hence, added this attribute depending upon the value of which \r\n                \tthe message should be decoded\r\n                -->\r\n                ";
  private static final byte[] _wl_block21Bytes = _getBytes( _wl_block21);
  private static final String _wl_block22 ="\r\n\t\t";
  private static final byte[] _wl_block22Bytes = _getBytes( _wl_block22);
  private static final String _wl_block23 ="\r\n\t\t</td>\r\n              </tr>\r\n\t      ";
  private static final byte[] _wl_block23Bytes = _getBytes( _wl_block23);
  private static final String _wl_block24 ="\r\n            </table>\r\n            <!--End Table for Subtitle-->\r\n            <!--Begin Table for OK button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <form action=\"";
  private static final byte[] _wl_block24Bytes = _getBytes( _wl_block24);
  private static final String _wl_block25 ="\" method=\"POST\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" value=\"";
  private static final byte[] _wl_block25Bytes = _getBytes( _wl_block25);
  private static final String _wl_block26 ="\" />\r\n                </td>\r\n              </tr>\r\n              </form>\r\n            </table>\r\n            <!--Begin Table for OK button-->\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n";
  private static final byte[] _wl_block26Bytes = _getBytes( _wl_block26);


  /**
   * On an unsupported encoding this returns null and turns off byte output for every block, so
   * _writeText never writes a null array.
   */
  private static byte[] _getBytes(String s) {
    try {
      return s.getBytes(_WL_ORIGINAL_ENCODING);
    } catch (java.io.UnsupportedEncodingException iueex) {
      _WL_ENCODED_BYTES_OK = false;
      return null;
    }
  }

  private static void _writeText(ServletResponse rsp, javax.servlet.jsp.JspWriter out, String s, byte[] sBytes)
    throws java.io.IOException {
    // Bytes go straight through the ByteWriter only when every block was encoded and the response
    // still uses UTF-8; otherwise the String is printed through the writer.
    if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp))
      ((weblogic.servlet.jsp.ByteWriter) out).write(sBytes, s);

    else {

      out.print(s);
    }
  }

  private static boolean _hasEncodingChanged(ServletResponse rsp) {
    String currentEncoding = rsp.getCharacterEncoding();
    // A null response encoding also counts as changed, because equals on the constant returns
    // false for it.
    if (_WL_ORIGINAL_ENCODING.equals(currentEncoding)) {
      return false;
    } else {

      return true;
    }
  }


}
