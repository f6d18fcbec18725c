/*
 * Serves an HTML page whose form posts a typed address (field "wsdl") to test.jsp, after making
 * sure the HTTP session carries a logged-in user. _jspService drives everything: it writes fixed
 * markup blocks in order through writeText, runs the session and single sign-on checks, then fills
 * the gaps between blocks with locale-specific resource paths and messages. Each markup block is
 * held both as text and as UTF-8 bytes prepared once at class load, and writeText picks one form
 * per call. The locale helpers rewriteURL and getMsgCatalogURL probe the servlet context for
 * localized files and fall back to the given path, while the staleness checks compare the page and
 * its two included fragments against stored modification times.
 */
package com.taldador.coresv._testengine;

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
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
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
import oracle.j2ee.ws.testpage.I18nUtil;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Keeps no instance fields, only static constants and one static flag, so per-request data lives
 * in locals and per-user data lives in the HTTP session.
 */
public final class __wsdl extends JspBase implements StaleIndicator {

  /**
   * Formats a date and time in the locale of the given localizer.
   */
  String format_DateTime(Date d, int type, Localizer I18NM){
    // The locale comes from the localizer rather than the JVM default, so the text follows the
    // user's language; a null localizer throws NullPointerException here with no fallback.
    OraDateFormat formatter = OraSimpleDateFormat.getDateTimeInstance(type, I18NM.getLocale());
    return formatter.format(d);
  }


  /**
   * MessageFormat treats a single apostrophe as a quote and would drop it or swallow the
   * placeholders between two of them. Apostrophes are hidden as &apos; first and restored
   * afterwards. As a result, a literal "&apos;" in the pattern or in the formatted arguments also
   * comes out as an apostrophe.
   */
  public String format(String p, Object[] args) {
    // escape apostrophes so MessageFormat does not treat them as quotes
    p = p.replaceAll("'","&apos;");
    // Example: pattern "It's {0}" becomes "It&apos;s {0}", is formatted with "done" into
    // "It&apos;s done", and the next step turns it back into "It's done".
    String f = MessageFormat.format(p, args);
    // now put them back
    f = f.replaceAll("&apos;", "'");
    return f;
  }


  /**
   * Method to calculate the resource path for the locale of the request.
   * Locale specific subdirectories are checked in turn; the first existing
   * resource is returned, otherwise the given path.
   * @param baseName The resource path, e.g. /styles/ccore_am.css
   */
  String rewriteURL(String baseName, HttpServletRequest req, ServletContext ctx) {
  // The whole lookup sits in one try, so any failure, such as a path with no parent directory or a
  // malformed resource path, returns baseName unchanged.
  try {
    // extract the locale from the user's request
    Locale loc =  req.getLocale();
    // now figure out the path of the resource
    File file = new File( baseName);
    String fileName = file.getName();
    // getParentFile returns null for a bare name like "x.css", so this line throws and the catch
    // returns baseName.
    String filePath = file.getParentFile().getPath();

    // The first candidate uses the full locale string as a subdirectory: "/styles/ccore_am.css"
    // with locale en_US gives "/styles/en_US/ccore_am.css". Backslashes are replaced because
    // File.getPath uses the platform separator, while servlet resource paths use '/'.
    String realpath = new String(filePath+"/" +loc.toString()+"/"+fileName).replace('\\','/');

    // getResource returns null when nothing is mapped at the path, so null means the next, less
    // specific candidate is tried.
    if (ctx.getResource(realpath) != null) {
      return realpath;
    }

    // Differs from the first candidate only when the locale has a variant, such as "de_DE_EURO"
    // falling back to "de_DE". For a locale with no country it produces a directory such as "en_".
    realpath = new String(filePath+"/" +loc.getLanguage()+"_"+loc.getCountry()+"/"+fileName).replace('\\','/');

    if (ctx.getResource(realpath) != null) {
      return realpath;
    }


    // The last candidate is the language alone, e.g. "/styles/en/ccore_am.css".
    realpath = new String(filePath+"/" +loc.getLanguage()+"/"+fileName).replace('\\','/');

    if (ctx.getResource(realpath) != null) {
      return realpath;
    }


    return  baseName;
  } catch (Exception e) {
    return  baseName;
  }
  }

  /**
   * Finds the locale specific variant of a message catalog file, falling back
   * to the given path.
   */
  String getMsgCatalogURL(String baseName, HttpServletRequest req, ServletContext ctx) {
  try {
    // extract the locale from the user's request
    Locale loc =  req.getLocale();

    // now figure out the path of the resource
    File file = new File( baseName);
    String fileName = file.getName();
    String filePath = file.getParentFile().getPath();

    // The split happens at the last dot so the locale goes between the base name and the
    // extension. A name without a dot gives -1, which makes substring throw, and the method then
    // returns baseName.
    int suffixPos = fileName.lastIndexOf('.');

    String fileBase = fileName.substring(0,suffixPos);
    String fileSuffix = fileName.substring(suffixPos +1,fileName.length());
    // realpath = filePath+"/"+fileBase+"_"+ locale+"."+ fileSuffix
    String realpath = new String(filePath+"/" +fileBase+"_"+loc.toString()+"."+fileSuffix).replace('\\','/');

    // For "/js/messageCatalog.js" and locale fr_CA the first probe is
    // "/js/messageCatalog_fr_CA.js". The candidates then narrow to language plus country and
    // finally to "/js/messageCatalog_fr.js", in the same order rewriteURL uses for directories.
    if (ctx.getResource(realpath) != null) {
      return realpath;
    }

    // realpath = filePath+"/"+fileBase+"_"+ lang+"_"+Country+"."+ fileSuffix
    realpath = new String(filePath+"/" +fileBase+"_"+loc.getLanguage()+"_"+loc.getCountry()+"."+fileSuffix).replace('\\','/');

    if (ctx.getResource(realpath) != null) {
      return realpath;
    }
    // realpath = filePath+"/"+fileBase+"_"+ lang+"."+ fileSuffix
    realpath = new String(filePath+"/" +fileBase+"_"+loc.getLanguage()+"."+fileSuffix).replace('\\','/');

    if (ctx.getResource(realpath) != null) {
      return realpath;
    }


    return  baseName;
  } catch (Exception e) {
    return  baseName;
  }
 }

  /** creates the message key and returns the value from the message catalog*/
  final String createGlobalizedMessage(String name, Localizer localizer){
    // With the default prefix, the name "Add test" becomes the key "MSG_ADD_TEST".
    return createGlobalizedMessage(name, "MSG_", localizer);
  }

  final String createGlobalizedMessage(String name, String prefix, Localizer localizer){
    String key, ret_val;
    try{
      // Spaces become underscores and letters are upper-cased before the prefix is added, e.g.
      // prefix "MSG_STEP_NAME_" and "New step" give "MSG_STEP_NAME_NEW_STEP". A null name throws
      // here, and the catch hands back that null name.
      key = new StringBuffer().append(prefix).append(name.replace(' ','_').toUpperCase()).toString();
      // Whatever the localizer returns for an unknown key is passed through unchanged; only an
      // exception makes the method fall back to the raw name.
      ret_val = localizer.getMessage(key);
      return ret_val;
    }catch(Exception e){
      return name;
    }
  }


  /**
   * Routine to trim out the number at the end of the name and return a array of two
   * String where the first is the name and second is the number.<br>
   * Eg: Input of Sheet4 will give Sheet and 4. Input Foo_ gives null <br>
   * @param stepName The step name with a number postfix used for uniquely identifying
   *   steps.
   * @return String array with first element as the name and second as the number,
   *   or null if the name does not end in a digit.<br>
   */
   final String[] splitStepName(String stepName){
    // Scans back from the last character. For "Step12", i starts at 5 ('2') and the loop stops at
    // i=3 ('p'), giving "Step" and "12". An all-digit name such as "42" runs i down to -1 and
    // yields "" and "42". An empty name throws StringIndexOutOfBoundsException on charAt(-1).
    int i = stepName.length() - 1;
    if(!Character.isDigit(stepName.charAt(i))) return null;
    // The i >= 0 test must come first so the scan stops before calling charAt(-1) on all-digit
    // names.
    for(;i >= 0 && Character.isDigit(stepName.charAt(i));i--){/*this is empty statment*/}
    String [] names = new String[2];
    names[0] = stepName.substring(0,i+1);
    names[1] = stepName.substring(i + 1);
    return names;
   }

   final String getGlobalizedStepName(String stepName, Localizer localizer){
     try{
       // Only the text part is looked up in the catalog, and the digits are appended unchanged:
       // "Sheet4" looks up "MSG_STEP_NAME_SHEET" and then adds "4". The catch covers splitStepName
       // throwing on an empty name and returns the name as given.
       String[] names = splitStepName(stepName);
       String globalizedName = null;
       if(names != null)
        globalizedName = new StringBuffer().append(createGlobalizedMessage(names[0],
                         "MSG_STEP_NAME_", localizer)).append(names[1]).toString();
       else
         globalizedName = createGlobalizedMessage(stepName,
                       "MSG_STEP_NAME_", localizer);
       return globalizedName;
     }catch(Exception e){
      return stepName;
     }
   }

  /**
   * Asks the servlet context, cast to StaleChecker, whether the page or either included fragment
   * differs from its recorded modification time. The checks run in order, and the first stale
   * resource ends the method with true.
   */
  public boolean _isStale() {
    StaleChecker checker
      = (StaleChecker)this.getServletConfig().getServletContext();
    String servletPathURI = "/testengine/wsdl.jsp";
    String currentVersion = "8.1.3.0";
    String timeZone = "GMT-08:00";
    long lastModWhenBuilt = 1181761692184L;
    File f = null;
    if (checker.isResourceStale(servletPathURI, lastModWhenBuilt, currentVersion, timeZone)) return true;

    servletPathURI = "/CheckSession.inc";
    lastModWhenBuilt = 1181761690466L;
    if (checker.isResourceStale(servletPathURI, lastModWhenBuilt, currentVersion, timeZone)) return true;

    servletPathURI = "/I18N.inc";
    lastModWhenBuilt = 1181761690482L;
    if (checker.isResourceStale(servletPathURI, lastModWhenBuilt, currentVersion, timeZone)) return true;

    return false;
  }
  /**
   * Runs the same three checks as _isStale, but takes the checker as a parameter, so it can be
   * called without an instance.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
    String servletPathURI = "/testengine/wsdl.jsp";
    String currentVersion = "8.1.3.0";
    String timeZone = "GMT-08:00";
    long lastModWhenBuilt = 1181761692184L;
    File f = null;
    if (checker.isResourceStale(servletPathURI, lastModWhenBuilt, currentVersion, timeZone)) return true;

    servletPathURI = "/CheckSession.inc";
    lastModWhenBuilt = 1181761690466L;
    if (checker.isResourceStale(servletPathURI, lastModWhenBuilt, currentVersion, timeZone)) return true;

    servletPathURI = "/I18N.inc";
    lastModWhenBuilt = 1181761690482L;
    if (checker.isResourceStale(servletPathURI, lastModWhenBuilt, currentVersion, timeZone)) return true;

    return false;
  }

  /**
   * block and bytes must hold the same text. bytes is null only after a failed encoding at load,
   * and in that case ENCODED_BYTES_OK is false, so the text path is taken and the null array is
   * never written.
   */
  private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] bytes) throws IOException {
    // write the pre-encoded bytes while the response still uses the original encoding,
    // otherwise print the text through the writer
    if (ENCODED_BYTES_OK && !hasEncodingChanged(rsp))
      ((ByteWriter)out).write(bytes, block);
    else
      out.print(block);
  }

  /**
   * Any value other than exactly "UTF-8", including null or lower-case "utf-8" (equals is
   * case-sensitive), counts as changed and forces writeText to print through the character writer.
   */
  private static boolean hasEncodingChanged(ServletResponse rsp) {
    boolean changed = true;
    if ("UTF-8".equals(rsp.getCharacterEncoding()))
      changed = false;
    return changed;
  }

  /**
   * Must be declared before the first getBytes call. Static initializers run in source order, so
   * an initializer placed later would reset the flag to true after a failed encoding.
   */
  private static boolean ENCODED_BYTES_OK = true;
  /**
   * Must match the UTF-8 charset that _jspService sets on the response, because the pre-encoded
   * bytes are only valid for that charset.
   */
  private static final String ORIGINAL_ENCODING = "UTF-8";

  private static final String TEXT_BLOCK_0 = "\r\n";
  /**
   * Each TEXT_BLOCK_n has a matching _BYTES array computed once at class load, and _jspService
   * writes the blocks in number order.
   */
  private static final byte[] TEXT_BLOCK_0_BYTES = getBytes(TEXT_BLOCK_0);
  /**
   * Returns null instead of throwing, after clearing ENCODED_BYTES_OK, so class loading still
   * succeeds and every block is then printed as text.
   */
  private static byte[] getBytes(String block) {
    try {
      return block.getBytes(ORIGINAL_ENCODING);
    } catch (UnsupportedEncodingException u) {
      ENCODED_BYTES_OK = false;
    }
    return null;
  }

  private static final String TEXT_BLOCK_1 = "\r\n\r\n";
  private static final byte[] TEXT_BLOCK_1_BYTES = getBytes(TEXT_BLOCK_1);

  private static final String TEXT_BLOCK_2 = "\r\n";
  private static final byte[] TEXT_BLOCK_2_BYTES = getBytes(TEXT_BLOCK_2);

  private static final String TEXT_BLOCK_3 = "\r\n";
  private static final byte[] TEXT_BLOCK_3_BYTES = getBytes(TEXT_BLOCK_3);

  private static final String TEXT_BLOCK_4 = "\r\n";
  private static final byte[] TEXT_BLOCK_4_BYTES = getBytes(TEXT_BLOCK_4);

  private static final String TEXT_BLOCK_5 = "\r\n";
  private static final byte[] TEXT_BLOCK_5_BYTES = getBytes(TEXT_BLOCK_5);

  private static final String TEXT_BLOCK_6 = "\r\n";
  private static final byte[] TEXT_BLOCK_6_BYTES = getBytes(TEXT_BLOCK_6);

  private static final String TEXT_BLOCK_7 = "\r\n";
  private static final byte[] TEXT_BLOCK_7_BYTES = getBytes(TEXT_BLOCK_7);

  private static final String TEXT_BLOCK_8 = "\r\n";
  private static final byte[] TEXT_BLOCK_8_BYTES = getBytes(TEXT_BLOCK_8);

  private static final String TEXT_BLOCK_9 = "\r\n";
  private static final byte[] TEXT_BLOCK_9_BYTES = getBytes(TEXT_BLOCK_9);

  private static final String TEXT_BLOCK_10 = "\r\n";
  private static final byte[] TEXT_BLOCK_10_BYTES = getBytes(TEXT_BLOCK_10);

  private static final String TEXT_BLOCK_11 = "\r\n";
  private static final byte[] TEXT_BLOCK_11_BYTES = getBytes(TEXT_BLOCK_11);

  private static final String TEXT_BLOCK_12 = "\r\n";
  private static final byte[] TEXT_BLOCK_12_BYTES = getBytes(TEXT_BLOCK_12);

  private static final String TEXT_BLOCK_13 = "\r\n";
  private static final byte[] TEXT_BLOCK_13_BYTES = getBytes(TEXT_BLOCK_13);

  private static final String TEXT_BLOCK_14 = "\r\n";
  private static final byte[] TEXT_BLOCK_14_BYTES = getBytes(TEXT_BLOCK_14);

  private static final String TEXT_BLOCK_15 = "\r\n";
  private static final byte[] TEXT_BLOCK_15_BYTES = getBytes(TEXT_BLOCK_15);

  private static final String TEXT_BLOCK_16 = "\r\n";
  private static final byte[] TEXT_BLOCK_16_BYTES = getBytes(TEXT_BLOCK_16);

  private static final String TEXT_BLOCK_17 = "\r\n";
  private static final byte[] TEXT_BLOCK_17_BYTES = getBytes(TEXT_BLOCK_17);

  /**
   * Ends inside the href attribute; _jspService writes the stylesheet path from rewriteURL before
   * block 19 closes it.
   */
  private static final String TEXT_BLOCK_18 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] TEXT_BLOCK_18_BYTES = getBytes(TEXT_BLOCK_18);

  /**
   * Ends inside a script src attribute, which is completed with the localized message catalog
   * path.
   */
  private static final String TEXT_BLOCK_19 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] TEXT_BLOCK_19_BYTES = getBytes(TEXT_BLOCK_19);

  private static final String TEXT_BLOCK_20 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] TEXT_BLOCK_20_BYTES = getBytes(TEXT_BLOCK_20);

  private static final String TEXT_BLOCK_21 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] TEXT_BLOCK_21_BYTES = getBytes(TEXT_BLOCK_21);

  private static final String TEXT_BLOCK_22 = "\r\n\r\n";
  private static final byte[] TEXT_BLOCK_22_BYTES = getBytes(TEXT_BLOCK_22);

  private static final String TEXT_BLOCK_23 = "\r\n\r\n";
  private static final byte[] TEXT_BLOCK_23_BYTES = getBytes(TEXT_BLOCK_23);

  /**
   * Opens the visible document. Its head references fixed stylesheet and script paths, separate
   * from the localized ones written just before it.
   */
  private static final String TEXT_BLOCK_24 = "\r\n\r\n<html>\r\n  <head><title>WSDL navigation</title>\r\n      <link rel=\"stylesheet\" type=\"text/css\"\r\n          href=\"/ccore/styles/ccore_am.css\"></link>\r\n    <!-- Including language specific js script this contains the language specific String -->\r\n    <script src=\"/ccore/js/messagecatalog.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n    <script src=\"/ccore/js/I18NFunctions.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n    <script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n      <link rel=\"StyleSheet\" href=\"editor.css\" type=\"text/css\"/>\r\n\r\n  </head>\r\n  <body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n  ";
  private static final byte[] TEXT_BLOCK_24_BYTES = getBytes(TEXT_BLOCK_24);

  /**
   * Starts the bordered layout table and ends inside the breadcrumb link, whose text is the
   * localized tools crumb.
   */
  private static final String TEXT_BLOCK_25 = "\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <tr>\r\n                <td class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                       <a href=\"wsdl.jsp\">";
  private static final byte[] TEXT_BLOCK_25_BYTES = getBytes(TEXT_BLOCK_25);

  private static final String TEXT_BLOCK_26 = "</a>\r\n                    &nbsp;&gt;&nbsp;";
  private static final byte[] TEXT_BLOCK_26_BYTES = getBytes(TEXT_BLOCK_26);

  private static final String TEXT_BLOCK_27 = "\r\n                </td>\r\n              </tr>\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] TEXT_BLOCK_27_BYTES = getBytes(TEXT_BLOCK_27);

  /**
   * Ends inside an HTML comment that holds a disabled help link. The context path and help text
   * printed next land inside that comment, so they never show on the page.
   */
  private static final String TEXT_BLOCK_28 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                    <!-- no help available\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
  private static final byte[] TEXT_BLOCK_28_BYTES = getBytes(TEXT_BLOCK_28);

  private static final String TEXT_BLOCK_29 = "/help/THelp.jsp?cid=AddNewTest1','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
  private static final byte[] TEXT_BLOCK_29_BYTES = getBytes(TEXT_BLOCK_29);

  private static final String TEXT_BLOCK_30 = "\r\n                  </a>\r\n                  -->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\"> <tr><td class=\"text_small_333333_bold\">\r\n            ";
  private static final byte[] TEXT_BLOCK_30_BYTES = getBytes(TEXT_BLOCK_30);

  /**
   * The form posts its one text field, "wsdl", to test.jsp. The block ends inside the submit
   * button's value attribute, which receives the localized label.
   */
  private static final String TEXT_BLOCK_31 = "\r\n            </td></tr><tr><td>\r\n               <form name=\"browser\" action=\"test.jsp\" method=\"POST\">\r\n                    <input name=\"wsdl\" size=\"50\" />\r\n\r\n                    <input name=\"wsdlURL\" type=\"submit\" value=\"";
  private static final byte[] TEXT_BLOCK_31_BYTES = getBytes(TEXT_BLOCK_31);

  /**
   * Closes the form, the layout table and the document.
   */
  private static final String TEXT_BLOCK_32 = "\" />\r\n               </form>\r\n             </td></tr> </table>\r\n              <BR>\r\n            </td>\r\n            <td width=\"15\">&nbsp;</td>\r\n          </tr>\r\n        </table>\r\n  </td>\r\n      <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n    </tr>\r\n    <tr>\r\n      <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n      <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n      <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n    </tr>\r\n  </table>\r\n\r\n\r\n  </body>\r\n</html>";
  private static final byte[] TEXT_BLOCK_32_BYTES = getBytes(TEXT_BLOCK_32);

  /**
   * Writes the page top to bottom: leading markup, session user lookup, login checks, then
   * localized resources and the page body. Any throwable from these steps, including
   * SessionTimeoutException or a non-numeric timeout setting, reaches the catch at the end instead
   * of escaping.
   */
  public void _jspService(HttpServletRequest request,
    HttpServletResponse response)
    throws IOException, ServletException  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag activeTag = null;
    Object page = this;
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // The page context gets an 8192-byte buffer that flushes automatically and joins the HTTP
    // session.
    PageContext pageContext = _jspxFactory.getPageContext(this, request, response,null, true, 8192, true);
    response.setHeader("Content-Type","text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    JspWriter originalOut=out;
    // getSession(true) creates a session when none exists, so session is never null below.
    HttpSession session  = request.getSession(true);
    try {
      response.setContentType("text/html;charset=UTF-8");
      writeText(response, out, TEXT_BLOCK_0, TEXT_BLOCK_0_BYTES);
      writeText(response, out, TEXT_BLOCK_1, TEXT_BLOCK_1_BYTES);
      writeText(response, out, TEXT_BLOCK_2, TEXT_BLOCK_2_BYTES);
      writeText(response, out, TEXT_BLOCK_3, TEXT_BLOCK_3_BYTES);
      writeText(response, out, TEXT_BLOCK_4, TEXT_BLOCK_4_BYTES);
      writeText(response, out, TEXT_BLOCK_5, TEXT_BLOCK_5_BYTES);
      writeText(response, out, TEXT_BLOCK_6, TEXT_BLOCK_6_BYTES);
 
    SessionUser sessionUser = null;
    sessionUser  = (SessionUser)session.getAttribute("sessionUser");
  // double-checked creation of the session user
  if (sessionUser== null) {
      // Requests that lock the same session object agree on one SessionUser. The re-read inside
      // the lock picks up a user stored by another request while this one waited.
      synchronized(session) {
        sessionUser = (SessionUser)session.getAttribute("sessionUser");
      if (sessionUser == null) {
        sessionUser = new SessionUser();
        session.setAttribute("sessionUser", sessionUser);
      }
      }
      // now all threads within the session of a user will get the
      // session information
  }
      writeText(response, out, TEXT_BLOCK_7, TEXT_BLOCK_7_BYTES);
 
    ILogger log = LogManager.getLogger("com.taldador.JSPErrors");
    // The user id may be null or empty before login; the branches below decide what happens in
    // that case.
    String sUser = sessionUser.getUserId();
    // The sign-on switch is read from the server configuration on every request, and only the text
    // "true", in any case, turns it on.
    boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    String token = (String)session.getAttribute("token");
    // The value is in minutes and is multiplied by 60 below because setMaxInactiveInterval takes
    // seconds, so 30 becomes 1800. A non-numeric value throws NumberFormatException, which the
    // catch passes to page error handling.
    int sessionMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

    if (useSSO) {
      // With sign-on enabled, a request with no authenticated principal, or one not in role
      // "owsm_admin", is refused before any session state is touched.
      if ((request.getUserPrincipal() == null) || (!request.isUserInRole("owsm_admin"))) {
        log.log(Level.INFO, "User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
      }
    }

    // With no user yet, sign-on creates a token and binds the session to the remote user, while
    // without sign-on a missing token means the login expired. Without sign-on but with a token
    // present, the page is served with no user id set.
    if (sUser == null || sUser.equals("")) {
      if (useSSO) {
        // A new token is created even when one is already stored, and it replaces the stored one.
        token = LoginBean.createSSOSession();
        if (token == null) {
          log.log(Level.INFO,"Error in SSO creation");
          throw new ServletException("Error creating SSO session");
        } else {
          log.log(Level.INFO,"New user session");

          // store in the session for further use
          session.setAttribute("token", token);
          session.setMaxInactiveInterval(60 * sessionMin);
          
          // User has changed - reset session variables of the old user
          sessionUser.reset();
          
          // The old user's data is cleared before the access session for the new token is
          // attached, so nothing carries over into the new user's session.
          AccessSession accessSession = AccessSessionFactory.getInstance().getSession(token);

          // store in the session user
          sUser = request.getRemoteUser();
          sessionUser.setUserId(sUser);
          sessionUser.setAccessSession(accessSession);
        }
      } else if (token == null) {
        throw new SessionTimeoutException ();
      }
    } else if (useSSO) {
      // A logged-in user under sign-on gets a token only when none is stored yet, and is re-bound
      // below if the container's remote user no longer matches.
      if (token == null) {
        token = LoginBean.createSSOSession();
        if (token == null) {
          log.log(Level.INFO,"error creating sso session");
          throw new ServletException("Error creating SSO session");
        }
        // store in the session
        session.setAttribute("token", token);
        session.setMaxInactiveInterval(60 * sessionMin);
      }
      // sUser is non-null here, so equals is safe. A null remote user counts as a different user.
      if (!sUser.equals(request.getRemoteUser())) {
        log.log(Level.INFO, "sso user different from session user, auth token available");
        // User has changed - reset session variables of the old user
        sessionUser.reset();
          
        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(token);

        // store in the session user
        sUser = request.getRemoteUser();
        sessionUser.setUserId(sUser);
        sessionUser.setAccessSession(accessSession);
      }
    } 
      writeText(response, out, TEXT_BLOCK_8, TEXT_BLOCK_8_BYTES);
      writeText(response, out, TEXT_BLOCK_9, TEXT_BLOCK_9_BYTES);
      writeText(response, out, TEXT_BLOCK_10, TEXT_BLOCK_10_BYTES);
      writeText(response, out, TEXT_BLOCK_11, TEXT_BLOCK_11_BYTES);
      writeText(response, out, TEXT_BLOCK_12, TEXT_BLOCK_12_BYTES);
      writeText(response, out, TEXT_BLOCK_13, TEXT_BLOCK_13_BYTES);
      writeText(response, out, TEXT_BLOCK_14, TEXT_BLOCK_14_BYTES);
      writeText(response, out, TEXT_BLOCK_15, TEXT_BLOCK_15_BYTES);
      writeText(response, out, TEXT_BLOCK_16, TEXT_BLOCK_16_BYTES);
      writeText(response, out, TEXT_BLOCK_17, TEXT_BLOCK_17_BYTES);
      // The localizer supplies only the help text; the other page messages come from I18nUtil with
      // the request locale.
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      writeText(response, out, TEXT_BLOCK_18, TEXT_BLOCK_18_BYTES);
      // The locale helpers return paths relative to the web application, so the context path is
      // prepended to make them usable in the page.
      out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css",
          request, application));
      writeText(response, out, TEXT_BLOCK_19, TEXT_BLOCK_19_BYTES);
      out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",
          request, application));
      writeText(response, out, TEXT_BLOCK_20, TEXT_BLOCK_20_BYTES);
      out.print(request.getContextPath() + "/js/I18NFunctions.js");
      writeText(response, out, TEXT_BLOCK_21, TEXT_BLOCK_21_BYTES);
      writeText(response, out, TEXT_BLOCK_22, TEXT_BLOCK_22_BYTES);
      request.setCharacterEncoding("UTF-8");
      writeText(response, out, TEXT_BLOCK_23, TEXT_BLOCK_23_BYTES);
      writeText(response, out, TEXT_BLOCK_24, TEXT_BLOCK_24_BYTES);
 // Extract the Locale from the request and put it in a Locale object
 Locale locale   = request.getLocale();
      writeText(response, out, TEXT_BLOCK_25, TEXT_BLOCK_25_BYTES);
      // The breadcrumb, heading, usage text and button label are each looked up by key with the
      // request locale.
      out.print( I18nUtil.getString("MSG_TESTPAGE_TOOLS_CRUMB",
            locale));
      writeText(response, out, TEXT_BLOCK_26, TEXT_BLOCK_26_BYTES);
      out.print( I18nUtil.getString("MSG_TESTPAGE_WSDL_CRUMB",
            locale));
      writeText(response, out, TEXT_BLOCK_27, TEXT_BLOCK_27_BYTES);
      out.print( I18nUtil.getString("MSG_TESTPAGE_HEADING",
            locale));
      writeText(response, out, TEXT_BLOCK_28, TEXT_BLOCK_28_BYTES);
      out.print( request.getContextPath());
      writeText(response, out, TEXT_BLOCK_29, TEXT_BLOCK_29_BYTES);
      out.print( I18NM.getMessage("MSG_HELP"));
      writeText(response, out, TEXT_BLOCK_30, TEXT_BLOCK_30_BYTES);
      out.print( I18nUtil.getString("MSG_TESTPAGE_WSDL_USAGE",
            locale));
      writeText(response, out, TEXT_BLOCK_31, TEXT_BLOCK_31_BYTES);
      out.print( I18nUtil.getString("LABEL_TESTPAGE_SUBMIT_QUERY",
            locale));
      writeText(response, out, TEXT_BLOCK_32, TEXT_BLOCK_32_BYTES);
    } catch( Throwable t) {
      // Writers pushed for body content are popped until the page's own writer is back, so error
      // output goes to the original stream.
      while (out != null && (out != originalOut)) {

        out = pageContext.popBody();
      }
      ((PageContextImpl)pageContext).handlePageException(t);
    }

  }
}
