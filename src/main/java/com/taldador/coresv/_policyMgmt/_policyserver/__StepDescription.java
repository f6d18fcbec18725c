/*
 * Renders the help for one policy step. It first writes the page head with stylesheet and script
 * links for the request's locale. It then makes sure the HTTP session holds a SessionUser and a
 * valid login or SSO token, and builds a StepTemplateBean from the request parameters. Finally it
 * does one of three things: redirects to a bundled page under /help/steps, writes out an HTML file
 * found in the configured external help directory, or redirects to CustomError.jsp with localized
 * messages. The URL helpers probe the servlet context for the most specific locale variant and
 * fall back step by step, and getHelpFile chains getFile, isWithinDirectory and readHTML,
 * reporting failure as an array of messages instead of throwing. Static template text goes through
 * writeText, which sends bytes precomputed in Cp1252 when the response charset allows it.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.policy.StepTemplateBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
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

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Implements StaleIndicator so the container can ask, through _isStale or _staticIsStale, whether
 * the page source or the files it includes have changed.
 */
public final class __StepDescription extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator{
    String format_DateTime (Date date, int style, Localizer I18NM)
    {
        // The date-time pattern comes from the localizer's locale rather than the request locale,
        // with the one style value passed for the whole pattern.
        OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance (style, I18NM.getLocale ());
        return df.format (date);
    }
    public String format (String globalizedMsg, Object arguments[])
    { 
        // Single quotes are swapped for &apos; before formatting and restored afterwards.
        // MessageFormat treats a single quote as an escape, so "don't {0}" would otherwise lose
        // its quote and leave {0} unreplaced.
        globalizedMsg = globalizedMsg.replaceAll("\'", "&apos;");
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
        // Any literal &apos; already present in the message also comes back as a plain quote,
        // because the two forms can no longer be told apart here.
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "\'");
        return globalizedCompoundMessage;
    }

    /**
     * Tries three locale directories beside the file, most specific first. For
     * /styles/ccore_am.css and locale en_US it checks /styles/en_US/ccore_am.css, then the same
     * path again built from language and country, then /styles/en/ccore_am.css, and returns the
     * input URL if none exists or anything throws.
     */
    String rewriteURL(String relativeURL,HttpServletRequest request, ServletContext ctxt)
    {
        try
        {
            
            Locale locale = request.getLocale();
            File file = new File(relativeURL);
            String fileName = file.getName();
            // A bare file name has no parent, so getPath throws here; the catch below then returns
            // the URL unchanged.
            String filePath = file.getParentFile().getPath();
            // Backslashes that File.getPath may produce are turned into the forward slashes used
            // by servlet context resource paths.
            String locStylePath = new String(filePath+"/"+locale.toString()+"/"+fileName).replace('\\','/');
            // A resource counts as existing when getResourceAsStream returns a non-null stream.
            if( ctxt.getResourceAsStream(locStylePath) != null)
                return locStylePath;

            locStylePath = new String(filePath+"/"+locale.getLanguage()+"_"+locale.getCountry()+"/"+fileName).replace('\\','/');
            if( ctxt.getResourceAsStream(locStylePath) != null)
                return locStylePath;
            
            locStylePath = new String(filePath+"/"+locale.getLanguage()+"/"+fileName).replace('\\','/');
            if( ctxt.getResourceAsStream(locStylePath) != null)
                return locStylePath;
            
        } catch(Exception ex){
        }
        return relativeURL;
    }
    
    /**
     * Same fallback order as rewriteURL, but the locale goes into the file name.
     * /js/messageCatalog.js with en_US tries /js/messageCatalog_en_US.js (twice), then
     * /js/messageCatalog_en.js, and otherwise returns the input.
     */
    String getMsgCatalogURL(String relativeURL,HttpServletRequest request, ServletContext ctxt)
    {
        try
        {
            
            Locale locale = request.getLocale();
            File file = new File(relativeURL);
            String fileName = file.getName();
            String filePath = file.getParentFile().getPath();
            // For a name without a dot, lastIndexOf gives -1 and substring throws, so such URLs
            // come back unchanged through the catch.
            String simpleFileName = fileName.substring(0, fileName.lastIndexOf('.'));
            String fileExt = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
            String locMsgCatalogPath = new String(filePath+"/" + simpleFileName +"_"+ locale.toString() +"." + fileExt).replace('\\','/');
            if( ctxt.getResourceAsStream(locMsgCatalogPath) != null)
                return locMsgCatalogPath;

            locMsgCatalogPath = new String(filePath+"/" + simpleFileName +"_"+ locale.getLanguage()+"_"+locale.getCountry() +"." + fileExt).replace('\\','/');
            if( ctxt.getResourceAsStream(locMsgCatalogPath) != null)
                return locMsgCatalogPath;
            
            locMsgCatalogPath = new String (filePath+"/" + simpleFileName +"_"+ locale.getLanguage() +"." + fileExt).replace('\\','/');
            if( ctxt.getResourceAsStream(locMsgCatalogPath) != null)
                return locMsgCatalogPath;
            
        } catch(Exception ex){
        }
        return relativeURL;
    }

    final String createGlobalizedMessage(String messageID, Localizer I18NM)
    {
        // Default prefix; for example "step name" is looked up under key MSG_STEP_NAME.
        return createGlobalizedMessage(messageID,"MSG_",I18NM);
    }

    final String createGlobalizedMessage(String messageID, String pefix, Localizer I18NM)
    {

        try
        {
            // Spaces become underscores and the result is upper-cased, so "Log Message" with
            // prefix MSG_STEP_NAME_ looks up MSG_STEP_NAME_LOG_MESSAGE.
            String key = pefix+messageID.replace(' ','_').toUpperCase();
            return I18NM.getMessage(key);
        }catch(Exception ex)
        {
            // Any exception while building the key or during the lookup returns the ID unchanged,
            // so callers always get displayable text back.
            return messageID;
        }
    }

    // Splits a trailing number off a step name; null if the name does not end in a digit.
    final String[] splitStepName(String messageID)
    {
        int i = messageID.length()-1;
        if(!Character.isDigit(messageID.charAt(i)))
            return null;
        // Walks left past the trailing digits. "Step12" starts at index 5, stops at index 3 ('p'),
        // and splits into "Step" and "12".
        for(;((Character.isDigit(messageID.charAt(i)))&&(i>=0)); i--);
        String[] messageParts = new String[2];
        messageParts[0] = messageID.substring(0,i+1);
        messageParts[1] = messageID.substring(i+1);
        return messageParts;
    }

    final String getGlobalizedStepName(String messageID, Localizer I18NM)
    {

        try
        {
            String[] messageParts;
            messageParts = splitStepName(messageID);
            // A name without trailing digits is localized whole. Otherwise only the text part is
            // localized and the number is re-appended, so "Log2" looks up MSG_STEP_NAME_LOG and
            // adds "2".
            if(messageParts == null)
                return createGlobalizedMessage(messageID,"MSG_STEP_NAME_",I18NM);
            else
                return createGlobalizedMessage(messageParts[0],"MSG_STEP_NAME_",I18NM)+messageParts[1];
        }catch(Exception ex)
        {
            return messageID;
        }
    }

    /**
     * Like rewriteURL, but tells the caller whether anything exists. It returns a locale variant
     * path when one is found, the input URL when only the unlocalized file exists, and null when
     * neither exists or an exception occurs. _jspService takes null as the signal to search the
     * external help directory.
     */
    String customRewriteURL(String relativeURL,HttpServletRequest request, ServletContext ctxt)
    {
        try
        {
            
            Locale locale = request.getLocale();
            File file = new File(relativeURL);
            String fileName = file.getName();
            String filePath = file.getParentFile().getPath();
            String locStylePath = new String(filePath+"/"+locale.toString()+"/"+fileName).replace('\\','/');
            if( ctxt.getResourceAsStream(locStylePath) != null)
                return locStylePath;

            locStylePath = new String(filePath+"/"+locale.getLanguage()+"_"+locale.getCountry()+"/"+fileName).replace('\\','/');
            if( ctxt.getResourceAsStream(locStylePath) != null)
                return locStylePath;
            
            locStylePath = new String(filePath+"/"+locale.getLanguage()+"/"+fileName).replace('\\','/');
            if( ctxt.getResourceAsStream(locStylePath) != null)
                return locStylePath;

            // The unlocalized file is a last resort; finding it returns the caller's URL as given,
            // not this rebuilt path.
            locStylePath = new String(filePath+"/"+fileName).replace('\\','/');
            if( ctxt.getResourceAsStream(locStylePath) != null)
                return relativeURL;
            else
                return null;
            
        } catch(Exception ex){
        }
        return null;
    }

    /**
     * Appends the whole file, decoded as UTF-8, to the caller's buffer and returns true. Any
     * exception returns false without appending.
     */
    boolean readHTML(File source,StringBuffer stringBuf)
    {
        try
        {
            FileInputStream in = new FileInputStream(source);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while(in.available()!=0)
            {
                // Each chunk is sized to what available() reports, capped at 16*1024 = 16384
                // bytes.
                byte[] buffer = new byte[(in.available()<(16*1024))?in.available():(16*1024)];
                in.read(buffer);
                out.write(buffer);
            }
            in.close();
            stringBuf.append(new String(out.toByteArray(),"UTF-8"));
            out.close();
        }
        catch(Exception ex)
        {
            return false;
        }
        return true;
    }

    // Looks for the file in the most specific locale directory first, then drops
    // locale parts one by one, finally trying the directory itself.
    File getFile(File parentDirectory, String fileName, String fileSuffix)
    {
        
        String locale = new String(fileSuffix);
        File child = new File(parentDirectory.getAbsolutePath()+"/"+locale+"/"+fileName);
        // With suffix en_US and file step.html, the loop checks <dir>/en_US/step.html, then cuts
        // to "en". <dir>/en/step.html is checked after the loop, once no underscore is left, and
        // then <dir>/step.html; null means none of them exists.
        while(locale.lastIndexOf('_') != -1)
        {

            if(child.exists())
                return child; 

            locale = locale.substring(0,locale.lastIndexOf('_'));
            child = new File(parentDirectory.getAbsolutePath()+"/"+locale+"/"+fileName);
        }
        if(child.exists())
            return child;

        child = new File(parentDirectory.getAbsolutePath()+"/"+fileName);
        if(child.exists())
            return child;
        return null;
    }

    private static boolean isWithinDirectory(File directory, File file)
    {
        try
        {
            // Canonical paths resolve ".." segments and symbolic links before the prefix test.
            String dirPath = directory.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator keeps a base such as /help from matching a sibling directory
            // like /helpfiles.
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        }
        catch(IOException ex)
        {
            // A path that cannot be canonicalized is treated as lying outside the directory.
            return false;
        }
    }

    /**
     * Returns null on success, with the file's HTML appended to strBuf. Otherwise it returns a
     * one-element array holding the localized message for the first failed step: missing base
     * directory, no file for the request locale or one outside the base directory, or a read
     * error.
     */
    String[] getHelpFile(String baseDirectory, String fileName, HttpServletRequest request, StringBuffer strBuf, Localizer I18NM)
    {
        String[] returnedMessage = null;
        File helpFile = null;
        File parentDirectory = new File(baseDirectory);
        String locale = null;

        if((!parentDirectory.exists())||(!parentDirectory.isDirectory()))
        {
            strBuf = null;
            returnedMessage = new String[1];
            returnedMessage[0] = I18NM.getMessage("MSG_COULD_NOT_FIND_HELP_DIRECTORY");
            return returnedMessage;
        }

        // The request locale string, such as en_US, is the suffix that getFile trims back one
        // underscore part at a time.
        locale = request.getLocale().toString();
        helpFile = getFile(parentDirectory, fileName,locale);

        // fileName is derived from the stepName request parameter, so the resolved file must also
        // lie under the base directory.
        if((helpFile == null)||(!isWithinDirectory(parentDirectory, helpFile)))
        {
            strBuf = null;
            returnedMessage = new String[1];
            returnedMessage[0] = I18NM.getMessage("MSG_HELP_NOT_AVAILABLE_FOR_CUSTOM_STEP");
            return returnedMessage;
        }

        if(!readHTML(helpFile,strBuf))
        {
            strBuf = null;
            returnedMessage = new String[1];
            returnedMessage[0] = I18NM.getMessage("MSG_ERROR_READING_HELP");
            return returnedMessage;
        }

        return null;
    }

    public boolean _isStale() {
      // The servlet context itself is cast to StaleChecker, so this relies on the container's
      // context implementing that interface.
      weblogic.servlet.jsp.StaleChecker staleChecker = (weblogic.servlet.jsp.StaleChecker )this.getServletConfig().getServletContext();
      java.io.File staleSourceFile = null;
      long lastModWhenBuilt = 0;
      // The page counts as stale when the page source or either of the two included files fails
      // the check against the values recorded here.
      if (staleChecker.isResourceStale("/policyMgmt/policyserver/StepDescription.jsp", 1181761691638L, "8.1.3.0", "GMT-08:00")) return true;
      if (staleChecker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
      if (staleChecker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
      return false;
    }

    /**
     * Static form of the same three checks, for a StaleChecker supplied by the caller instead of
     * taken from the servlet context.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker staleChecker)
    {
      java.io.File staleSourceFile = null;
      long lastModWhenBuilt = 0;
      if (staleChecker.isResourceStale("/policyMgmt/policyserver/StepDescription.jsp", 1181761691638L, "8.1.3.0", "GMT-08:00")) return true;
      if (staleChecker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
      if (staleChecker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
      return false;
    }

      /**
       * Writes the stored bytes straight through the ByteWriter when every block encoded in Cp1252
       * and the response charset is one of those accepted by hasEncodingChanged. Otherwise the
       * string is printed and the writer encodes it.
       */
      private static void writeText(ServletResponse rsp,JspWriter out, String block, byte[] blockBytes) throws IOException {
        if (encodedBytesOk && !hasEncodingChanged(rsp) ) {
            ((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes,block);
        } else {
            out.print(block);
        }
      }

      /**
       * Returns false only for ISO-8859-1, Cp1252, ISO8859_1 and ASCII. Any other charset name,
       * including null, counts as changed.
       */
      private static boolean hasEncodingChanged(ServletResponse rsp) {
        String encoding = rsp.getCharacterEncoding();
        if ("ISO-8859-1".equals(encoding) ||
            "Cp1252".equals(encoding) ||
            "ISO8859_1".equals(encoding) ||
            "ASCII".equals(encoding) 
            
        )
        return false;
        
        if ("Cp1252".equals(encoding)) {
              return false;
        } else {
              return true;
        }
      }

      /**
       * Must stay declared above the block fields: static initializers run in text order, so
       * resetting it to true after a failed getBytes would hide the failure.
       */
      private static boolean encodedBytesOk = true;
      private static final String originalEncoding = "Cp1252";

      /**
       * On an unsupported charset it clears encodedBytesOk and returns null. writeText never uses
       * the null, because the cleared flag sends every block down the print path.
       */
      private static byte[] getBytes(String block) {
        try {
          return block.getBytes(originalEncoding);
        } catch (UnsupportedEncodingException u) {
          encodedBytesOk = false;
        }
        return null;
      }

  
     /**
      * Static template text blocks, each paired with its Cp1252 bytes computed once at class load;
      * _jspService writes them in number order.
      */
     private static final java.lang.String block0= "\r\n\r\n\r\n";
     private final static byte[] block0Bytes = getBytes(block0);
     private static final java.lang.String block1= "\r\n";
     private final static byte[] block1Bytes = getBytes(block1);
     private static final java.lang.String block2= "\r\n";
     private final static byte[] block2Bytes = getBytes(block2);
     private static final java.lang.String block3= "\r\n";
     private final static byte[] block3Bytes = getBytes(block3);
     private static final java.lang.String block4= "\r\n";
     private final static byte[] block4Bytes = getBytes(block4);
     private static final java.lang.String block5= "\r\n";
     private final static byte[] block5Bytes = getBytes(block5);
     private static final java.lang.String block6= "\r\n";
     private final static byte[] block6Bytes = getBytes(block6);
     private static final java.lang.String block7= "\r\n";
     private final static byte[] block7Bytes = getBytes(block7);
     private static final java.lang.String block8= "\r\n";
     private final static byte[] block8Bytes = getBytes(block8);
     private static final java.lang.String block9= "\r\n";
     private final static byte[] block9Bytes = getBytes(block9);
     private static final java.lang.String block10= "\r\n";
     private final static byte[] block10Bytes = getBytes(block10);
     private static final java.lang.String block11= "\r\n";
     private final static byte[] block11Bytes = getBytes(block11);
     private static final java.lang.String block12= "\r\n";
     private final static byte[] block12Bytes = getBytes(block12);
     private static final java.lang.String block13= "\r\n";
     private final static byte[] block13Bytes = getBytes(block13);
     /**
      * block14 to block16 each end inside an href or src attribute, which the URL that _jspService
      * prints next fills in. block17 closes the last script tag.
      */
     private static final java.lang.String block14= "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
     private final static byte[] block14Bytes = getBytes(block14);
     private static final java.lang.String block15= "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
     private final static byte[] block15Bytes = getBytes(block15);
     private static final java.lang.String block16= "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
     private final static byte[] block16Bytes = getBytes(block16);
     private static final java.lang.String block17= "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
     private final static byte[] block17Bytes = getBytes(block17);
     private static final java.lang.String block18= "\r\n\r\n";
     private final static byte[] block18Bytes = getBytes(block18);
     private static final java.lang.String block19= "\r\n\r\n";
     private final static byte[] block19Bytes = getBytes(block19);
     private static final java.lang.String block20= "\r\n";
     private final static byte[] block20Bytes = getBytes(block20);
     private static final java.lang.String block21= "\r\n";
     private final static byte[] block21Bytes = getBytes(block21);
     private static final java.lang.String block22= "\r\n";
     private final static byte[] block22Bytes = getBytes(block22);
     private static final java.lang.String block23= "\r\n";
     private final static byte[] block23Bytes = getBytes(block23);
     private static final java.lang.String block24= "\r\n";
     private final static byte[] block24Bytes = getBytes(block24);
     private static final java.lang.String block25= "\r\n";
     private final static byte[] block25Bytes = getBytes(block25);
     private static final java.lang.String block26= "\r\n";
     private final static byte[] block26Bytes = getBytes(block26);
     private static final java.lang.String block27= "\r\n";
     private final static byte[] block27Bytes = getBytes(block27);
     private static final java.lang.String block28= "\r\n";
     private final static byte[] block28Bytes = getBytes(block28);
     private static final java.lang.String block29= "\r\n";
     private final static byte[] block29Bytes = getBytes(block29);
     private static final java.lang.String block30= "\r\n\r\n\r\n";
     private final static byte[] block30Bytes = getBytes(block30);

    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag activeTag = null;
Object page = this;
// Page context with no error page, a session, an 8192-byte buffer and auto-flush.
PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
this, request, response,
null, true, 8192, true);
JspWriter out = pageContext.getOut();
// Kept so the catch block can pop nested body writers back to this one.
JspWriter originalOut = out;
        // Passing true creates a session when none exists, so session is non-null below.
        HttpSession session = request.getSession(true);
 try { 
        writeText(response,out,block0,block0Bytes);

        writeText(response,out,block1,block1Bytes);
 
        writeText(response,out,block2,block2Bytes);
 
        writeText(response,out,block3,block3Bytes);

        writeText(response,out,block4,block4Bytes);

        writeText(response,out,block5,block5Bytes);

        writeText(response,out,block6,block6Bytes);

        writeText(response,out,block7,block7Bytes);
 
        writeText(response,out,block8,block8Bytes);
 
        writeText(response,out,block9,block9Bytes);
 
        writeText(response,out,block10,block10Bytes);
 
        writeText(response,out,block11,block11Bytes);
 
        writeText(response,out,block12,block12Bytes);

        writeText(response,out,block13,block13Bytes);

        // Localizer for this request, used for every message and for URL encoding below.
        Localizer I18NM = ServletHelper.getLocalizerInstance(request);
        
        writeText(response,out,block14,block14Bytes);
 // Context path plus the locale-specific stylesheet, or /styles/ccore_am.css when no variant
 // exists.
 out.print(String.valueOf( request.getContextPath()+rewriteURL(  "/styles/ccore_am.css" , request, application)));
        writeText(response,out,block15,block15Bytes);
 // Locale-specific message catalog, such as /js/messageCatalog_en.js, or the base file.
 out.print(String.valueOf( request.getContextPath()+getMsgCatalogURL(  "/js/messageCatalog.js" , request, application)));
        writeText(response,out,block16,block16Bytes);
 // This script has no locale variants and is linked directly.
 out.print(String.valueOf( request.getContextPath()+  "/js/I18NFunctions.js" ));
        writeText(response,out,block17,block17Bytes);

        writeText(response,out,block18,block18Bytes);
 // Has to run before the first getParameter call further down, because the servlet API ignores a
 // request encoding set after parameters have been read.
 request.setCharacterEncoding("UTF-8"); 
        writeText(response,out,block19,block19Bytes);

        writeText(response,out,block20,block20Bytes);

        writeText(response,out,block21,block21Bytes);

        writeText(response,out,block22,block22Bytes);

        writeText(response,out,block23,block23Bytes);

        writeText(response,out,block24,block24Bytes);

        writeText(response,out,block25,block25Bytes);

        SessionUser sessionUser = null;
        sessionUser = (SessionUser) session.getAttribute("sessionUser");
        // Checked again while holding the session lock, so that concurrent requests in one session
        // all end up sharing a single stored SessionUser.
        if(sessionUser == null){
            synchronized(session){
                sessionUser = (SessionUser) session.getAttribute("sessionUser");
                if(sessionUser == null){
                    sessionUser = new SessionUser();
                    session.setAttribute("sessionUser", sessionUser);
                }
            }
        }
        writeText(response,out,block26,block26Bytes);

			ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
         	// A null or empty user ID means nobody has logged in within this session yet.
         	String sUser = sessionUser.getUserId();

	        // Both config values are used without a null check, so /jsso/enable and
	        // /session/timeout must be configured; the timeout is in minutes.
	        boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	        String authToken = (String) session.getAttribute("token");
	        int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	        // With SSO on, the container must have authenticated the request and the user must
	        // hold the owsm_admin role; otherwise the request fails here.
	        if(useSSO == true &&  (request.getUserPrincipal() == null  || request.isUserInRole("owsm_admin") != true)) {
	            iLOGGER.log(Level.INFO, "User not in role");
	            throw new ServletException("No user is logged. Bad JSSO Configuration");
	        }
	        else if(sUser == null || sUser.equals("")) {
	        	 if(useSSO == true) {
	     			authToken = LoginBean.createSSOSession();
	     			if(authToken != null) { // means success
	     				iLOGGER.log(Level.INFO, "New user session");
	    	        	session.setAttribute("token", authToken);
	    				// For example, a /session/timeout of 30 sets an inactivity limit of 60*30
	    				// = 1800 seconds.
	    				session.setMaxInactiveInterval(60*timeoutMin);
	    				sessionUser.reset();
	    				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
	    				sessionUser.setUserId(request.getRemoteUser());
	    				sessionUser.setAccessSession(accessSession);
	    			}
	    			else {
	    				iLOGGER.log(Level.INFO, "Error in SSO creation");
	    				throw new ServletException("Error creating SSO session");
	    			}
	     		}
	     		else if(authToken == null) {
	             	throw new SessionTimeoutException();
	     		}
	        }
	        else if(useSSO == true) {
	     		if(authToken == null) {
	     			authToken = LoginBean.createSSOSession();
	     			if(authToken != null) { // means success
	    	        	session.setAttribute("token", authToken);
	    				session.setMaxInactiveInterval(60*timeoutMin);
	    			}
	    			else {
	    				iLOGGER.log(Level.INFO, "error creating sso session");
	    				throw new ServletException("Error creating SSO session");
	    			}
	     		}
	             if(sUser.equals(request.getRemoteUser()) != true){
	            	iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
	        	 	sessionUser.reset();
	            	AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
	            	sessionUser.setUserId(request.getRemoteUser());
	            	sessionUser.setAccessSession(accessSession);
	             }
	          }
	          
	          writeText(response,out,block27,block27Bytes);

        writeText(response,out,block28,block28Bytes);

        writeText(response,out,block29,block29Bytes);
        
        StringBuffer strBuf = new StringBuffer();
        String htmlURL = null;
        // Base directory for help files that are not bundled under /help/steps; its backslashes
        // are turned into slashes before use.
        String base = ServerConfig.getInstance().getConfig().getElementValue("help/externalHelpLocation");
        String stepName = request.getParameter("stepName");
        StepTemplateBean step = null;
        String agentId = request.getParameter("agentId");
        // Without agentId, the template is found by agent type, version and container, and
        // agentType must parse as an int. With agentId, that ID is passed instead. A missing or
        // blank stepName leaves step null.
        if(agentId == null)
        {
            String agentType = request.getParameter("agentType");
            String agentVersion = request.getParameter("agentVersion");
            String containerType = request.getParameter("containerType");
            if((stepName!=null)&&(stepName.trim().length()>0))
                step = StepTemplateBean.createStepTemplate(stepName, Integer.parseInt(agentType), agentVersion,containerType, I18NM);
        }
        else
            if((stepName!=null)&&(stepName.trim().length()>0))
                step = StepTemplateBean.createStepTemplate(stepName, agentId, I18NM);

        // For example, step name "Log Message" gives /help/steps/Log_Message.html.
        htmlURL = new StringBuffer()
            .append("/help/steps/")
            .append(step.getName().replace(' ','_'))
            .append(".html")
            .toString();

        // A non-null result is redirected to under a fixed /ccore prefix rather than the request's
        // context path. Null, meaning nothing is bundled or the lookup threw, switches to the
        // external directory.
        String in = customRewriteURL(htmlURL,request,application);
        if(in == null)
        {
            base = base.replace('\\','/');
            // The external lookup uses the raw step name, spaces included, such as "Log
            // Message.html", unlike the underscored bundled URL.
            String[] returnedMessage = getHelpFile(base,new StringBuffer().append(step.getName()).append(".html").toString(),request,strBuf,I18NM);
            // A message array ends in the error redirect. A null result with an empty buffer
            // redirects with a not-available message. Otherwise the file's HTML is printed into
            // this response.
            if(returnedMessage != null)
            {
                String temp = new String();
                for(int i=0;i<returnedMessage.length;i++)
                    temp = new StringBuffer().append(temp).append("&message=").append(returnedMessage[i]).toString();
                // Each returned message becomes its own &message= parameter, next to a localized
                // header, action and status, and encodeURL is applied to the whole error page URL.
                response.sendRedirect(I18NM.encodeURL(new StringBuffer().append(request.getContextPath()).append("/policyMgmt/CustomError.jsp?")
                    .append("header=").append(I18NM.getMessage("MSG_HELP"))
                    .append("&action=").append(I18NM.getMessage("MSG_COULD_NOT_FILES_FOR_THIS_STEP"))
                    .append(temp)
                    .append("&status=").append(I18NM.getMessage("MSG_CONTACT_ADMINISTRATOR")).toString()));
            }
            else 
                if((strBuf == null)||(strBuf.length() == 0))
                    response.sendRedirect(I18NM.encodeURL(new StringBuffer().append(request.getContextPath()).append("/policyMgmt/CustomError.jsp?")
                        .append("header=").append(I18NM.getMessage("MSG_HELP"))
                        .append("&action=").append(I18NM.getMessage("MSG_HELP_NOT_AVAILABLE_FOR_CUSTOM_STEP"))
                        .append("&message=").append(I18NM.getMessage("MSG_COULD_NOT_FILES_FOR_THIS_STEP"))
                        .append("&status=").append(I18NM.getMessage("MSG_CONTACT_ADMINISTRATOR")).toString()));
                else
                    out.println(strBuf.toString());
        }
        else
            response.sendRedirect(new StringBuffer().append("/ccore")
                .append(in).toString());

        // Trailing template text, written after either the help HTML or a redirect.
        writeText(response,out,block30,block30Bytes);

 } catch (Throwable ee){ 
 // Pops body writers pushed by tags until the page's own writer is current again, then hands the
 // Throwable to the page context's exception handling.
 for (;( (out != null) && (out != originalOut));out = pageContext.popBody());
 ((PageContextImpl) (Object) pageContext).handlePageException(ee);
 }
 }
}
