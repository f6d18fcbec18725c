/*
 * Serves an upload page that takes one XML step template from a multipart request, checks it
 * against a configured XML schema, and saves it as a step of the agent kept in the session.
 * _jspService writes the page head, resolves locale-specific stylesheet and script URLs through
 * rewriteURL and getMsgCatalogURL, and then checks or sets up the session user, optionally through
 * SSO. It parses the upload and passes the bytes to validateInput; only when that returns an empty
 * string does it reread the same bytes through the step template deserializer and save the bean.
 * Validation or save errors redirect to a shared error page, and success redirects to the step
 * list. Any other error renders the error table at the end of the page, and static markup is
 * written through writeText from paired string and UTF-8 byte constants.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.policy.StepTemplate;
import com.taldador.policymanager.sdk.policy.serialize.DeserializerFactory;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

import weblogic.servlet.jsp.PageContextImpl;

public final class __Upload   extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {             

/**
 * Formats the date for the localizer's locale through an OraSimpleDateFormat date-time instance
 * built with the given style constant.
 */
String format_DateTime(java.util.Date date, int dateStyle, Localizer I18NM)
   {
      OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,I18NM.getLocale());
      return dateFormat.format(date);
   }
   /**
    * MessageFormat treats a single quote as the start of quoted text, so its placeholders would
    * not be filled; apostrophes are swapped out first and put back after formatting. For example,
    * "It's {0}" with ["x"] becomes "It&apos;s {0}", then "It&apos;s x", then "It's x".
    */
   public String format(String globalizedMsg, Object[] arguments)
   {
      // patch for replace the apostrophe symbol by it's html entity 
      // this symbol breaks the MessageFormat
      globalizedMsg = globalizedMsg.replaceAll("\'","&apos;");
      String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,arguments);
      // return the original apostrophe
      globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","\'");
      return globalizedCompoundMessage;
   }
   
   /**
    * Returns the first locale-specific copy of url found in the servlet context, trying the full
    * locale string, then language_country, then language as a subfolder beside the file. If
    * nothing is found, or any step throws (for example a url with no parent folder), the original
    * url is returned.
    */
   String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
   {            
      try
      {
         Locale locale = request.getLocale();         
         File file = new File(url);
         String name = file.getName();                  
         String path = file.getParentFile().getPath();
         // For locale ja_JP and url /styles/ccore_am.css this builds /styles/ja_JP/ccore_am.css;
         // backslashes from File on Windows are turned into forward slashes so the path stays a
         // valid resource path.
         String localPath = new String(path + "/" + locale.toString() + "/" + name).replace('\\','/');
         
         // try with locale
         InputStream stream = ctxt.getResourceAsStream(localPath);
         if ( stream != null ) return localPath;
             
         // rewrite locale e.g. ja_JP
         localPath = new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + name).replace('\\','/');
         stream = ctxt.getResourceAsStream(localPath);
         if ( stream != null ) return localPath;
         
         // rewrite locale for  e.g. ja
         localPath = new String(path + "/" + locale.getLanguage() + "/" + name).replace('\\','/');
         stream = ctxt.getResourceAsStream(localPath);
         if ( stream != null ) return localPath; 
            
      }
      catch(Exception ex)
      {
         // do nothing just return
      }         
      return url; 
   }
      
   /**
    * Works like rewriteURL, but puts the locale into the file name before the extension instead of
    * into a folder. For example, /js/messageCatalog.js with ja_JP tries messageCatalog_ja_JP.js,
    * then messageCatalog_ja_JP.js again as language_country, then messageCatalog_ja.js, and
    * otherwise returns the url unchanged.
    */
   String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
   {            
      try
      {
         Locale locale = request.getLocale();         
         File file = new File(url);
         String name = file.getName();                           
         String path = file.getParentFile().getPath();

         int index = name.lastIndexOf('.');
         // A name without a dot gives index -1, so substring throws and the catch below returns
         // the original url.
         String nameWithoutExtension = name.substring(0,index);
         String extension = name.substring(name.lastIndexOf('.')+1,name.length());                 
         
         String localPath = new String(path + "/" + nameWithoutExtension + "_" + locale.toString() + "." + extension).replace('\\','/');                                          
         
         InputStream stream = ctxt.getResourceAsStream(localPath);
         if ( stream != null ) return localPath;
             
         localPath = new String(path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + extension).replace('\\','/');                                          
         
         stream = ctxt.getResourceAsStream(localPath);
         if ( stream != null ) return localPath;
                  
         localPath = new String(path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "." + extension).replace('\\','/');                  
         
         stream = ctxt.getResourceAsStream(localPath);
         if ( stream != null ) return localPath;
                           
            
      }
      catch(Exception ex)
      {
         // do nothing just return
      }         
      return url; 
   }
   
   final String createGlobalizedMessage(String message, Localizer localizer)
    {
        return this.createGlobalizedMessage(message,"MSG_", localizer);        
    }
    
    /**
     * Builds a message key from the prefix and the text with spaces turned into underscores and
     * upper-cased, then asks the localizer for it. For example, "Log Request" with "MSG_" looks up
     * MSG_LOG_REQUEST; if the lookup throws, the untranslated text is returned.
     */
    final String createGlobalizedMessage(String message, String prefix, Localizer localizer)
    {
        String key = null;
        try
        {
            key = new StringBuffer().append(prefix).append(message.replace(' ','_').toUpperCase()).toString();
            String retVal =  localizer.getMessage(key);
            return retVal;
        }
        catch (Exception e)
        {
            return message;
        }
    }    
   
    /**
     * Splits a name into its text part and its trailing run of digits, or returns null when the
     * last character is not a digit. For example, "Step12" gives ["Step", "12"], and an all-digit
     * name such as "123" gives ["", "123"]. An empty name throws StringIndexOutOfBoundsException
     * from charAt.
     */
    final String[] splitStepName( String name)
    {
        String []retVal = null;
        int i = name.length() - 1;
        
        if ( !Character.isDigit(name.charAt(i)) )
        {
            // name has no numeric suffix
            return null;
        }

        while((i >= 0) && (Character.isDigit(name.charAt(i))))
                            i--;

        retVal = new String[2];

        retVal[0] = name.substring(0,i+1);
        retVal[1] = name.substring(i+1);
        
        return retVal;
    }    
    
    /**
     * Translates only the text part of a step name and keeps any numeric suffix as is. For
     * example, "Log2" looks up MSG_STEP_NAME_LOG and appends "2". Any exception, including one
     * from an empty or null name in splitStepName, returns the name unchanged.
     */
    final String getGlobalizedStepName(String message, Localizer localizer)
    {
        try
        {
            String[] keyParts = splitStepName(message);
            
            if ( keyParts != null )
            {
                return new StringBuffer().
                    append(createGlobalizedMessage(keyParts[0],"MSG_STEP_NAME_", localizer)).
                    append(keyParts[1]).
                    toString();
            }
            else
                return createGlobalizedMessage(message,"MSG_STEP_NAME_", localizer);
        }
        catch (Exception e)
        {
            return message;
        }
    }    
    
    /**
     * Walks up the tag parent chain and releases each tag. The parent is read before release is
     * called, and each failure is swallowed so the rest of the chain is still released; a null tag
     * does nothing.
     */
    private static void releaseTags(javax.servlet.jsp.tagext.Tag t) {
	while(t != null) {
	    javax.servlet.jsp.tagext.Tag tmp = t;
	    t = t.getParent();
	    try {
		tmp.release();
	    } catch(Exception ignore) {
	    }
	}
    }
	/**
	 * Shared logger for errors raised while this page runs; validateInput logs parser failures
	 * here.
	 */
	static private ILogger LOGGER = LogManager.getLogger("com.taldador.JSPErrors");

/**
 * Returns an empty string when the stream parses and validates without reported problems;
 * otherwise it returns the text collected in sb, which the caller treats as failure. A null
 * stream, or any exception while configuring or running the parser, appends the localized
 * not-valid message. __UploadClosure receives this page and the buffer and is installed as both
 * content and error handler.
 */
public final String validateInput(InputStream in,Localizer localizer) throws javax.servlet.ServletException
    {
        StringBuffer sb = new StringBuffer(500);
        if ( in == null )
        {
            sb.append(localizer.getMessage("MSG_UPLOADED_STEP_TEMPLATE_IS_NOT_VALID_XML_FILE"));
            return sb.toString();
        }

        String xmlParser = null;
        try
        {
            XMLReader parser = XMLReaderFactory.createXMLReader();
            DefaultHandler dh = new __UploadClosure(this, sb);
            parser.setContentHandler(dh);
            parser.setErrorHandler(dh);

            // Both values come from server configuration; when no schema location is configured,
            // the schema properties below are not set.
            String schemaLocation = ServerConfig.getInstance().getConfig().getElementValue("PolicyMgmt/StepTemplate/StepTemplateSchema");
            String schemaUri = ServerConfig.getInstance().getConfig().getElementValue("PolicyMgmt/StepTemplate/StepTemplateNS");

            // The features are set before parse; if the parser does not support one, setFeature
            // throws and the catch reports the upload as not valid XML.
            parser.setFeature("http://apache.org/xml/features/continue-after-fatal-error", true);
            // Continuing after a fatal error lets the handler collect more than the first problem,
            // and schema validation with full checking makes the parser test the document against
            // the configured schema.
            parser.setFeature("http://xml.org/sax/features/validation",true);
            parser.setFeature("http://apache.org/xml/features/validation/schema", true);
            parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
            // do not resolve external entities from the uploaded document
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            if (schemaLocation != null)
            {
                // With a namespace URI the property takes the pair "uri location" separated by a
                // space; without one the schema is applied to elements that have no namespace.
                if ( schemaUri != null ) // we have uri    
                    parser.setProperty("http://apache.org/xml/properties/schema/external-schemaLocation", new StringBuffer().append(schemaUri).append(" ").append(schemaLocation).toString());
                else
                    parser.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation", schemaLocation );
            }

            parser.parse(new InputSource(in));
        }
        catch (Exception ex)
        {
 LOGGER.log(Level.SEVERE, "The error in JSP ", ex);
           sb.append(localizer.getMessage("MSG_UPLOADED_STEP_TEMPLATE_IS_NOT_VALID_XML_FILE"));
        }
        return sb.toString();
    }
    

    // Checks whether the page or one of its includes changed since it was compiled
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci = 
                (weblogic.servlet.jsp.StaleChecker)
                this.getServletConfig().getServletContext();
        java.io.File f = null;
        long lastModWhenBuilt = 0;
        if (sci.isResourceStale("/policyMgmt/policyserver/Upload.jsp", 1181761691653L, "8.1.3.0", "GMT-08:00"))
                return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
                return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
                return true;

        return false;
    }

    // Checks whether the page or one of its includes changed since it was compiled
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        java.io.File f = null;
        long lastModWhenBuilt = 0;
        if (sci.isResourceStale("/policyMgmt/policyserver/Upload.jsp", 1181761691653L, "8.1.3.0", "GMT-08:00"))
                return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
                return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
                return true;

        return false;
    }

    /**
     * Writes the pre-encoded UTF-8 bytes only while encoding them succeeded and the response
     * charset is still UTF-8. Otherwise it prints the string so the writer encodes it with the
     * response's current charset. The byte path casts out to ByteWriter.
     */
    private static void writeText(javax.servlet.ServletResponse rsp, javax.servlet.jsp.JspWriter out, String block, byte[] blockBytes) throws IOException {
	if(! encodedBytesOk || hasEncodingChanged(rsp))
	    out.print(block);
	else
	    ((weblogic.servlet.jsp.ByteWriter) out).write(blockBytes, block);
    }

    /**
     * Any charset other than exactly "UTF-8", including a null one, counts as changed and sends
     * writeText to the string path.
     */
    private static boolean hasEncodingChanged(javax.servlet.ServletResponse rsp) {
	if("UTF-8".equals(rsp.getCharacterEncoding()))
	    return false;
	return true;
    }

    /**
     * Set to false by toBytes when UTF-8 encoding fails. It must stay declared above the block
     * fields, because static initializers run in text order and a later declaration would reset
     * the flag after toBytes had cleared it.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "UTF-8";

    /**
     * Returns null and clears encodedBytesOk on failure, so writeText never uses a null byte
     * array.
     */
    private static byte[] toBytes(String block) {
	byte[] blockBytes;
	try {
    	    blockBytes = block.getBytes(originalEncoding);
	} catch(java.io.UnsupportedEncodingException u) {
  	    blockBytes = null;
	    encodedBytesOk = false;
	}
	return blockBytes;
    }

    /**
     * Static markup fragments in the order _jspService writes them; each has a byte copy encoded
     * once at class load.
     */
    private static final String block0 = "\r\n<HTML>\r\n<HEAD>\r\n";
    private static final byte[] block0Bytes = toBytes(block0);

    private static final String block1 = "\r\n";
    private static final byte[] block1Bytes = toBytes(block1);

    private static final String block2 = "\r\n";
    private static final byte[] block2Bytes = toBytes(block2);

    private static final String block3 = "\r\n";
    private static final byte[] block3Bytes = toBytes(block3);

    private static final String block4 = "\r\n";
    private static final byte[] block4Bytes = toBytes(block4);

    private static final String block5 = "\r\n";
    private static final byte[] block5Bytes = toBytes(block5);

    private static final String block6 = "\r\n";
    private static final byte[] block6Bytes = toBytes(block6);

    private static final String block7 = "\r\n";
    private static final byte[] block7Bytes = toBytes(block7);

    private static final String block8 = "\r\n";
    private static final byte[] block8Bytes = toBytes(block8);

    private static final String block9 = "\r\n";
    private static final byte[] block9Bytes = toBytes(block9);

    /**
     * Ends inside the href attribute; _jspService prints the stylesheet URL next, and block11
     * closes the quote.
     */
    private static final String block10 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] block10Bytes = toBytes(block10);

    private static final String block11 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] block11Bytes = toBytes(block11);

    private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] block12Bytes = toBytes(block12);

    private static final String block13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] block13Bytes = toBytes(block13);

    private static final String block14 = "\r\n\r\n";
    private static final byte[] block14Bytes = toBytes(block14);

    private static final String block15 = "\r\n\r\n";
    private static final byte[] block15Bytes = toBytes(block15);

    private static final String block16 = "\r\n";
    private static final byte[] block16Bytes = toBytes(block16);

    private static final String block17 = "\r\n";
    private static final byte[] block17Bytes = toBytes(block17);

    private static final String block18 = "\r\n";
    private static final byte[] block18Bytes = toBytes(block18);

    private static final String block19 = "\r\n";
    private static final byte[] block19Bytes = toBytes(block19);

    private static final String block20 = "\r\n";
    private static final byte[] block20Bytes = toBytes(block20);

    private static final String block21 = "\r\n";
    private static final byte[] block21Bytes = toBytes(block21);

    private static final String block22 = "\r\n";
    private static final byte[] block22Bytes = toBytes(block22);

    private static final String block23 = "\r\n";
    private static final byte[] block23Bytes = toBytes(block23);

    private static final String block24 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
    private static final byte[] block24Bytes = toBytes(block24);

    private static final String block25 = "\r\n";
    private static final byte[] block25Bytes = toBytes(block25);

    private static final String block26 = "\r\n";
    private static final byte[] block26Bytes = toBytes(block26);

    /**
     * Opens the body and the bordered layout and ends inside the headline cell, which is filled
     * with the localized page title.
     */
    private static final String block27 = "\r\n</HEAD>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n        <tr>\r\n          <td width=\"15\" height=\"416\">&#x00A0;\r\n\t\t\t\t\r\n\t\t\t\t</td>\r\n          <td valign=\"top\" height=\"416\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            \t\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] block27Bytes = toBytes(block27);

    private static final String block28 = "</td>\r\n              </tr>\r\n            </table>\r\n            <BR/>    \r\n            \r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr>\r\n                <td class=\"text_small_333333_bold\">";
    private static final byte[] block28Bytes = toBytes(block28);

    private static final String block29 = "<br/><br/>\r\n                 ";
    private static final byte[] block29Bytes = toBytes(block29);

    private static final String block30 = "<br/><br/>\r\n                 ";
    private static final byte[] block30Bytes = toBytes(block30);

    /**
     * Ends inside a red UL cell, where the collected error message is printed.
     */
    private static final String block31 = "\r\n</td>\r\n              </tr>\r\n              \r\n            </table><BR>\t\t\t\t\r\n\t\t\t\t\r\n\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr>\r\n                <td class=\"text_small_red_bold\"><UL>";
    private static final byte[] block31Bytes = toBytes(block31);

    private static final String block32 = "</UL></td>\r\n              </tr>\r\n              \r\n            </table>\r\n            <BR/>\r\n            <DIV class=\"text_small_333333_bold\">";
    private static final byte[] block32Bytes = toBytes(block32);

    private static final String block33 = "</DIV>\r\n            <BR/>\r\n\t\t\t</tr>\r\n       \r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</HTML>";
    private static final byte[] block33Bytes = toBytes(block33);


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    javax.servlet.jsp.tagext.Tag activeTag = null;

        Object page = this;
        JspFactory __jspxFactory = JspFactory.getDefaultFactory();
        // The page context is created with a session and an 8192-byte buffer that flushes
        // automatically when full; the markup written before the upload handling stays in this
        // buffer, so the response is not yet committed when a redirect is sent.
        PageContext pageContext = __jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
        JspWriter __originalOut = out;
    
    
    HttpSession session = request.getSession(true);
    try {
      // The charset set here matches the UTF-8 test in hasEncodingChanged, so writeText keeps
      // using the pre-encoded bytes.
      response.setContentType("text/html;  charset=UTF-8");
writeText(response, out,block0, block0Bytes);
writeText(response, out,block1, block1Bytes);

writeText(response, out,block2, block2Bytes);

writeText(response, out,block3, block3Bytes);

writeText(response, out,block4, block4Bytes);

writeText(response, out,block5, block5Bytes);

writeText(response, out,block6, block6Bytes);

writeText(response, out,block7, block7Bytes);

writeText(response, out,block8, block8Bytes);

writeText(response, out,block9, block9Bytes);
 // The localizer chosen for this request supplies every message and error text below.
 Localizer localizer = ServletHelper.getLocalizerInstance(request);
writeText(response, out,block10, block10Bytes);
// Prints the context path plus the locale-specific stylesheet, falling back to
// /styles/ccore_am.css when no localized copy exists.
out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString()));
writeText(response, out,block11, block11Bytes);
out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString()));
writeText(response, out,block12, block12Bytes);
out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
writeText(response, out,block13, block13Bytes);
 // Check session: make sure a logged in user or a valid SSO session exists

writeText(response, out,block14, block14Bytes);
 // Sets the request charset before the multipart body is read further down.
 request.setCharacterEncoding("UTF-8");
writeText(response, out,block15, block15Bytes);
writeText(response, out,block16, block16Bytes);
writeText(response, out,block17, block17Bytes);
writeText(response, out,block18, block18Bytes);
writeText(response, out,block19, block19Bytes);
writeText(response, out,block20, block20Bytes);
writeText(response, out,block21, block21Bytes);
 // Checks the session attribute again inside a lock on the session, so concurrent requests in one
 // session end up sharing a single SessionUser.
 SessionUser sessionUser = null; sessionUser = (SessionUser)session.getAttribute("sessionUser"); if ( sessionUser == null ){synchronized(session) { sessionUser = (SessionUser)session.getAttribute("sessionUser"); if (sessionUser == null) {sessionUser = new SessionUser();  session.setAttribute("sessionUser", sessionUser); } }}  
writeText(response, out,block22, block22Bytes);
 ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
		String sUser = sessionUser.getUserId();		
		
		// SSO is on when the configured value equals "true", ignoring case.
		boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true") ;
		String authToken = (String)session.getAttribute("token");

		// The timeout is configured in minutes, and setMaxInactiveInterval takes seconds; for
		// example, 30 becomes 1800.
		int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

		if ( useSSO )
		{
			// With SSO, the request must carry an authenticated principal in the required role;
			// otherwise the ServletException goes to the catch at the end of the page.
			if ( request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin") )
			{
				 iLOGGER.log(Level.INFO, "User not in role");
				throw new ServletException("No user is logged. Bad JSSO Configuration");
			}
		}

		if ( sUser != null && !sUser.equals("") )
		{
			if ( useSSO )
			{
				// The SSO token is created once per session, stored under "token", and then reused
				// by later requests.
				if (authToken == null )
				{
					authToken = LoginBean.createSSOSession();

					if ( authToken == null )
					{
						 iLOGGER.log(Level.INFO, "error creating sso session");
						throw new ServletException("Error creating SSO session");
					}
					session.setAttribute("token",authToken);
					session.setMaxInactiveInterval(60*timeoutMin);
				}
				
				// When the SSO user differs from the user stored in the session, the session user
				// is reset and rebound to the remote user with an access session taken from the
				// token.
				if ( !sUser.equals(request.getRemoteUser()))
				{
						 iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
						sessionUser.reset();
						AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);	
						sessionUser.setUserId(request.getRemoteUser());
						sessionUser.setAccessSession(accessSession);
				}
			}
		}
		else
		{
			// A session with no user id gets a new SSO session when SSO is on; without SSO, a
			// missing token ends the request with SessionTimeoutException.
			if ( useSSO )
			{
				authToken = LoginBean.createSSOSession();
				
				if ( authToken == null )
				{
					 iLOGGER.log(Level.INFO, "Error in SSO creation");
					throw new ServletException("Error creating SSO session");
				}

				 iLOGGER.log(Level.INFO, "New user session");

				session.setAttribute("token",authToken);
				session.setMaxInactiveInterval(60*timeoutMin);
				
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);	
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
			else if ( authToken == null )
			{
				throw new SessionTimeoutException();
			}
		}
writeText(response, out,block23, block23Bytes);
writeText(response, out,block24, block24Bytes);
 // Uses the same locked lookup as SessionUser; the agent's id becomes the component id of the
 // saved template and the agentId in the success redirect.
 AgentBean agentBean = null; agentBean = (AgentBean)session.getAttribute("agentBean"); if ( agentBean == null ){synchronized(session) { agentBean = (AgentBean)session.getAttribute("agentBean"); if (agentBean == null) {agentBean = new AgentBean();  session.setAttribute("agentBean", agentBean); } }}  
writeText(response, out,block25, block25Bytes);
writeText(response, out,block26, block26Bytes);
 
// An empty errMessage means no error so far; a non-empty one is shown in the error table rendered
// below.
String errMessage = "";
if ( FileUpload.isMultipartContent(request))
{
    // process and upload
    DiskFileUpload fileUpload = new DiskFileUpload();
    List fileItems = null;
    String niceMsg = null;
    try
    {
        // If parsing fails, fileItems stays null and the error message is set, so the page falls
        // through to render that message.
        fileItems = fileUpload.parseRequest(request);
    }
    catch (FileUploadException fe)
    {
        errMessage = localizer.getMessage("MSG_COULD_NOT_FIND_FILE");
    }

    // With an empty item list neither message is set, so control reaches the success redirect
    // below.
    if ( fileItems != null && fileItems.size() > 0 )
    {
        // just take the first file and ignore others in the list
        FileItem item = (FileItem)fileItems.get(0);
        if ( item != null &&  !item.isFormField() )
        {
            // A null name is treated as no file having been chosen.
            if ( item.getName() == null )
            {
               errMessage = localizer.getMessage("MSG_FILE_NAME_NOT_PROVIDED");
            }
            else
            {
                byte[] inputXml = item.get();
                // The string is used only for the emptiness test; the validator and the
                // deserializer both read the raw bytes.
                String strXML = new String(inputXml);
				if ( strXML == null || strXML.trim().length() == 0 )
                {
                    errMessage = localizer.getMessage("MSG_FILE_NAME_NOT_PROVIDED_OR_FILE_IS_EMPTY");
                }
				else
				{
					ByteArrayInputStream in = new ByteArrayInputStream(inputXml);
					niceMsg = validateInput(in,localizer);
					// Validation consumed the stream; reset rewinds the byte array stream to its
					// start so the deserializer reads the same bytes again.
					in.reset();
					if ( niceMsg.length() <= 0 )
					{
						try
						{
							// Deserializes the template, wraps it in a bean tied to the current
							// agent, and saves it. Any exception's message, or its toString when
							// the message is null, becomes niceMsg and leads to the error
							// redirect.
							Deserializer deSer = DeserializerFactory.getStepTemplateDeserializerAs(Deserializer.XML_DESERIALIZER);
							StepTemplate template = (StepTemplate)deSer.readObject(in);
							StepTemplateBean bean = new StepTemplateBean(template);
							bean.setComponentId(agentBean.getId());
							bean.save(localizer);
						}
						catch(Exception ex)
						{
							niceMsg = ex.getMessage() != null ? ex.getMessage() : ex.toString();	
						}
					}
					// close the stream if no one has closed the stream
					in.close();
				}
            }
        }
        else
        {
            errMessage = localizer.getMessage("EXPN_ONLY_FILEUPLOADS_ALLOWED");
        }
    }    
    // redirect if necessary   
    if ( niceMsg != null && niceMsg.length() > 0 )
    {
       // The detail text is passed to CustomError.jsp through the session under "message", and the
       // query string carries only localized header, action and status texts. The return keeps the
       // rest of the page from being written.
       session.setAttribute("message",niceMsg);
       response.sendRedirect(localizer.encodeURL(new StringBuffer().
                            append(request.getContextPath()).
                            append("/policyMgmt/CustomError.jsp?header=").
                            append(localizer.getMessage("BTN_ADD_NEW_STEP")).
                            append("&action=").
                            append(localizer.getMessage("MSG_FAILED_TO_ADD_CUSTOM_STEP_")).
                            append("&status=").append(localizer.getMessage("MSG_USE_YOUR_BROWSER_BACK_")).toString()));
       return;
    }
    // Reached with no error text, the request redirects to the step list of the current agent.
    if ( errMessage.length() <= 0 )
    {
        // success
        response.sendRedirect(localizer.encodeURL(new StringBuffer().append("Steps.jsp?jspAction=show&agentId=").append(agentBean.getId()).toString()));
        return;
    }
}
else
{
    // A request that is not multipart skips upload handling and shows this message in the error
    // table.
    errMessage = localizer.getMessage("EXPN_ONLY_MULTIPART_REQUEST_IS_ALLOWED");
}
// The error page prints the localized title and fixed explanatory messages, then errMessage inside
// the red list, then a hint to go back.
writeText(response, out,block27, block27Bytes);
out.print(String.valueOf(localizer.getMessage("LABELS_STEP_MANAGEMENT")));
writeText(response, out,block28, block28Bytes);
out.print(String.valueOf(localizer.getMessage("MSG_ERROR_OCCURED_READING_STEP_TEMPLATE_XML")));
writeText(response, out,block29, block29Bytes);
out.print(String.valueOf(localizer.getMessage("MSG_INVALID_STEP_TEMPLATE_FILE")));
writeText(response, out,block30, block30Bytes);
out.print(String.valueOf(localizer.getMessage("MSG_DETAIL_ERROR_MESSAGES_FROM_XML_SCHEMA_VALIDATOR")));
writeText(response, out,block31, block31Bytes);
out.print(String.valueOf(errMessage));
writeText(response, out,block32, block32Bytes);
out.print(String.valueOf(localizer.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
writeText(response, out,block33, block33Bytes);

    } catch( Throwable throwable ) {
      // On any throwable, nested body writers are popped back to the page's own writer and any
      // tags are released; the page context's exception handler then processes the error,
      // including the session and SSO exceptions raised above.
      while( out != null && out != __originalOut )
        out = pageContext.popBody();
      releaseTags(activeTag);
      ((PageContextImpl)pageContext).handlePageException(throwable);
    }
  }

}
