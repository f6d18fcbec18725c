package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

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

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.PageContextImpl;

/**
 * This is a implementation class generated from a JSP by WebLogic PageCompilation task
 */
public final class __ListAgentProperties extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator{
  
  String format_DateTime(
              java.util.Date date,
              int style, 
              oracle.i18n.servlet.Localizer I18NM)
  {
	    oracle.i18n.text.OraDateFormat df = oracle.i18n.text.OraSimpleDateFormat.
	                           getDateTimeInstance(style, I18NM.getLocale());
	    return df.format(date);
  }
  public String format(String Msg, Object[] o) {
   //This is to replace the single quote from the globalized resources with 
   // corresponding HTML character reference
   Msg= Msg.replaceAll("'","&apos;");
   // MessageFormat treats a single quote as the start of quoted text, so a quote such as "Can't
   // {0}" would stop {0} from being replaced. The quote is swapped for "&apos;" before parsing and
   // restored afterwards, so "Can't {0}" with o = {"x"} gives "Can't x". An argument that itself
   // contains "&apos;" also comes back with a plain quote.
   java.text.MessageFormat mf = new java.text.MessageFormat(Msg); 
   String tmpMsg= mf.format(o);
   //This is to replace the single quote from the globalized resources with 
   // initial single quote present in the globalized resources   
   tmpMsg= tmpMsg.replaceAll("&apos;", "'");
   return tmpMsg;
  }
  /**
   * This Method constructs the context sesitive URLs
   * it prepends the Language Country directory
   * @param RequestedURL Filename with complete Path
   * @param req Servlet Request Object
   * @param app ServletContext Object
   * @return Context sensitive URL corresponding to the resource, if 
   *  all the context sensitive resources could not be determined, 
   *  RequestedURL is returned as is
   */
  String rewriteURL(String RequestedURL,HttpServletRequest req,ServletContext app)
  {
    try{
      // First findout the Local
      java.util.Locale locale = req.getLocale();
      File rqFile = new File( RequestedURL);
      String rqFileName  = rqFile.getName();
      // A path with no directory part makes getParentFile return null. The exception is caught and
      // RequestedURL comes back unchanged.
      String rqFileDir =(rqFile.getParentFile()).getPath();
      String localeDir ;
      //Try with complete locale pattern
      localeDir = new String(rqFileDir +
                       "/" + locale.toString() +
                       "/" + rqFileName).replace('\\','/');
      if(app.getResource(localeDir) != null)
        return localeDir;

      //next try language country pattern
      localeDir = new String(rqFileDir +
                             "/" + locale.getLanguage() + "_" +
                             locale.getCountry() + "/" + rqFileName).replace('\\','/');
      if(app.getResource(localeDir) != null)
        return localeDir;

      //finally try langauge pattern
      localeDir = new String(rqFileDir +
                             "/" + locale.getLanguage() +
                             "/" + rqFileName).replace('\\','/');
      if(app.getResource(localeDir) != null)
        return localeDir;

      // When no localized copy exists, the caller gets the path it passed in.
      return RequestedURL;

    }
    catch(Exception ex)
    {
       // Unexpected So do not change anything

	}
   return RequestedURL;
  }
  /**
   * Determines the language/country specific data source file based on the userLocale<br>
   *
   * @param <code>RequestedURL</code> ViewObject datasource file, where language/country
   *    specific override files can be matched on.
   * @param <code>req</code>Servlet request object.
   * @param <code>app</code> ServletContext object
   * @return <code>RequestedURL<code> data source url or an overriding language/country data source
   *    url, determined by this method.
   */
  String getMsgCatalogURL(String RequestedURL,HttpServletRequest req,ServletContext app)
  {
    try
    {
      // First findout the Local
      java.util.Locale locale = req.getLocale();
      File rqFile = new File( RequestedURL);
      String rqFileName, rqFileDir, rqFileNameWithoutExt, rqFileNameExt;
      String localeDir;
      int extDelimitIndex;
      // Get the file name and path
      rqFileName  = rqFile.getName();
      // Get the path
      rqFileDir =(rqFile.getParentFile()).getPath();
      //Get the File name without extension
      extDelimitIndex = rqFileName.lastIndexOf('.');
      // A file name without a '.' gives index -1, so substring throws. The exception is caught and
      // RequestedURL is returned.
      rqFileNameWithoutExt = rqFileName.substring(0,extDelimitIndex);
      //Get the Extention
      rqFileNameExt = rqFileName.substring(rqFileName.lastIndexOf('.')+ 1, rqFileName.length());
      // Next try with complete locale string
      localeDir = new String(rqFileDir + "/" +rqFileNameWithoutExt + "_" + 
                           locale.toString() + "." + rqFileNameExt 
                           ).replace('\\','/');
      
      if (app.getResource(localeDir) != null)
        return localeDir;
      //Next try with language/country
      localeDir = new String(rqFileDir + "/" +rqFileNameWithoutExt + "_" + 
                           locale.getLanguage() + "_" + locale.getCountry() + "." + rqFileNameExt 
                           ).replace('\\','/');
      
      if (app.getResource(localeDir) != null)
        return localeDir;
      //Finally try with language code
      localeDir = new String(rqFileDir + "/" +rqFileNameWithoutExt + "_" +  
                           locale.getLanguage() +  "." + rqFileNameExt 
                           ).replace('\\','/');
      
      if (app.getResource(localeDir) != null)
        return localeDir;
      
      return RequestedURL;
    }
    catch (Exception ex) 
    {
      // Unexpected So do not change anything
    }
    return RequestedURL;
  }

  /**
   * Determines the language/country specific String object for given message. Typically 
   * message is being prevailed with "MSG_" characters as that it is strongly advised to 
   * use "MSG_" prefeixed token for expressing possible message definition.<br>
   * @param message message for which a globalized version if possible<br>
   * @param I18NM {@link Localizer} instance<br> 
   * @return <code>String</code> object on for globalized version of given message
   */
  final String createGlobalizedMessage(
                             String message, 
                             oracle.i18n.servlet.Localizer I18NM){
    return createGlobalizedMessage(message ,"MSG_",I18NM);
  }
  /**
   * Determines the language/country specific String object for given message. Typically 
   * message is being prevailed with "MSG_" characters as that it is strongly advised to 
   * use "MSG_" prefeixed token for expressing possible message definition.<br>
   * @param message message for which a globalized version if possible<br>
   * @param prefix prefix of string before insterting <code>message</code>. If <code>message</code>
   *               contains ' ' characters these are replaces with '_' characters
   * @param I18NM {@link Localizer} instance is used to retrieve the globalized message<br> 
   * @return <code>String</code> object on for globalized version of given message
   */
  final String createGlobalizedMessage(
                             String message,
                             String prefix, 
                             oracle.i18n.servlet.Localizer I18NM){
    String key;
    try{
       // Spaces become '_' and the result is upper-cased after the prefix, so "validate" looks up
       // "MSG_STEP_NAME_VALIDATE". Any failure, including a missing key, returns the message
       // untranslated.
       key = prefix+message.replace(' ', '_').toUpperCase();
       return I18NM.getMessage(key);
    }
    catch(Exception ex){
        // return original message
        return message;
    }
  }
  /*
   * Splits a trailing run of digits off the name; returns null if the name
   * does not end with a digit.
   */
  final String[] splitStepName(String name){
     // An empty name makes charAt(-1) throw here. getGlobalizedStepName catches that and returns
     // the name as given.
     int charIndex = name.length()-1; 
     // charIndex points to the last seen 'digit' in <code>name</code>
    if(!Character.isDigit(name.charAt(charIndex)))
      return null;
    // find the first non digit character looking backwards from end of string
    while(charIndex>=0 && Character.isDigit(name.charAt(charIndex))){
      //do nothing
      charIndex--;  
    }
    //charIndex now points to the first preceding non digit 
    String[] retValue = new String[2];
    // "Validate12" splits into {"Validate", "12"}. An all-digit name such as "123" splits into
    // {"", "123"}.
    retValue[0] = name.substring(0,charIndex+1);
    retValue[1] = name.substring(charIndex+1);
    return retValue;
  }
  
  /*
   * this method looks for string after removing the last sequence of digits from
   * <code>message</code> and appends those digits to the result<br>
   * <ul>
   * <li><code>message</code>: Validate1</li><br>
   * Key for message lookup:<code>MSG_STEP_NAME_VALIDATE</code><br>
   * </ul>
   */
   final String getGlobalizedStepName(String message,
                             oracle.i18n.servlet.Localizer I18NM){   
    try{
      final String prefix = "MSG_STEP_NAME_";
      String[] parts = splitStepName(message);
      if(parts!=null){
        // Only the text part is translated. The trailing digits are appended as they were, so
        // "Validate1" becomes the translation of VALIDATE followed by "1".
        return createGlobalizedMessage(parts[0],prefix,I18NM) + parts[1];
      }
      else{
        return createGlobalizedMessage(message,prefix,I18NM);
      }
    }catch(Exception ex){
      //return original message
      return message;
    }
    
  }

	/**
	 * Reports the page as stale when the page or either of its two included files has changed
	 * since this class was built. Keep this list identical to the one in _staticIsStale.
	 */
	public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker sci =
		(weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
		File f = null;
		long lastModWhenBuilt = 0;
		if (sci.isResourceStale(
			"/policyMgmt/policyserver/ListAgentProperties.jsp",
			1181761691544L,
			"8.1.3.0",
			"GMT-08:00"))
			return true;
		if (sci.isResourceStale(
			"/I18N.inc",
			1181761690482L,
			"8.1.3.0",
			"GMT-08:00"))
			return true;
		if (sci.isResourceStale(
			"/CheckSession.inc",
			1181761690466L,
			"8.1.3.0",
			"GMT-08:00"))
			return true;
		return false;
	}

	/**
	 * Static form of _isStale, used with a StaleChecker passed in by the caller. Its resource list
	 * must match _isStale.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
		File f = null;
		long lastModWhenBuilt = 0;
		if (sci.isResourceStale(
			"/policyMgmt/policyserver/ListAgentProperties.jsp",
			1181761691544L,
			"8.1.3.0",
			"GMT-08:00"))
			return true;
		if (sci.isResourceStale(
			"/I18N.inc",
			1181761690482L,
			"8.1.3.0",
			"GMT-08:00"))
			return true;
		if (sci.isResourceStale(
			"/CheckSession.inc",
			1181761690466L,
			"8.1.3.0",
			"GMT-08:00"))
			return true;
		return false;
	}

	private static void writeText(
		ServletResponse rsp,
		JspWriter out,
		String block,
		byte[] blockBytes)
		throws IOException {
		// The prebuilt bytes are UTF-8, so they are written raw only while the response still uses
		// UTF-8. Otherwise the string is printed and the writer encodes it in the current charset.
		if (encodedBytesOk && !hasEncodingChanged(rsp)) {
			((ByteWriter) out).write(blockBytes, block);
		} else {
			out.print(block);
		}
	}

	private static boolean hasEncodingChanged(ServletResponse rsp) {
		String enc = rsp.getCharacterEncoding();
		// A null or different charset counts as changed, which forces the printed path.
		if (originalEncoding.equals(enc))
			return false;
		return true;
	}

	/**
	 * This must stay declared before the first toBytes call. Static initializers run in textual
	 * order, so a later declaration would reset the flag to true after a failed encoding.
	 */
	private static boolean encodedBytesOk = true;
	private static final String originalEncoding = "UTF-8";
	private static final String block0 =
		"\r\n<html>\r\n<head>\r\n\r\n\r\n";
	private static byte[] toBytes(String block) {
		try {
			return block.getBytes(originalEncoding);
		} catch (UnsupportedEncodingException u) {
			// A failure turns off the byte path for every block of this class, so the null arrays
			// returned below are never written.
			encodedBytesOk = false;
		}
		return null;
	}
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

	private static final String block10 = "\r\n";
	private static final byte[] block10Bytes = toBytes(block10);

	private static final String block11 =
		"\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n	href=\"";
	private static final byte[] block11Bytes = toBytes(block11);

	private static final String block12 =
		"\"></link>\r\n	\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[] block12Bytes = toBytes(block12);

	private static final String block13 =
		"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[] block13Bytes = toBytes(block13);

	private static final String block14 =
		"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[] block14Bytes = toBytes(block14);

	private static final String block15 = "\r\n\r\n";
	private static final byte[] block15Bytes = toBytes(block15);

	private static final String block16 = "\r\n\r\n";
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

	private static final String block24 = "\r\n";
	private static final byte[] block24Bytes = toBytes(block24);

	private static final String block25 = "\r\n";
	private static final byte[] block25Bytes = toBytes(block25);

	private static final String block26 = "\r\n";
	private static final byte[] block26Bytes = toBytes(block26);

	private static final String block27 =
		"\r\n\r\n\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n    ";
	private static final byte[] block27Bytes = toBytes(block27);

	private static final String block28 =
		"\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n      \r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
	private static final byte[] block28Bytes = toBytes(block28);

	private static final String block29 =
		"</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            \r\n            <!--Begin Table for Subtitle and Submission button-->\r\n            \r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_black\">\r\n                <span class=\"text_small_333333_bold\">";
	private static final byte[] block29Bytes = toBytes(block29);

	private static final String block30 =
		" </span>\r\n                </td>\r\n                <td class=\"text_small_black\">\r\n		  ";
	private static final byte[] block30Bytes = toBytes(block30);

	private static final String block31 =
		"\r\n		 </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Subtitle and Submission button-->\r\n            <!--Begin Table for Property Set List-->\r\n	    ";
	private static final byte[] block31Bytes = toBytes(block31);

	private static final String block32 =
		"\r\n            <table width=\"100%\" cellspacing=\"0\" cellpadding=\"3\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"step_header\" colspan=\"2\">";
	private static final byte[] block32Bytes = toBytes(block32);

	private static final String block33 =
		"</td>\r\n              </tr>\r\n              <tr class=\"text_ex_small_333333_bold\">\r\n                <td>";
	private static final byte[] block33Bytes = toBytes(block33);

	private static final String block34 =
		"</td>\r\n                <td>";
	private static final byte[] block34Bytes = toBytes(block34);

	private static final String block35 =
		"</td>\r\n              </tr>\r\n	      ";
	private static final byte[] block35Bytes = toBytes(block35);

	private static final String block36 =
		"\r\n              <tr>\r\n                <td class=\"text_small_black\">";
	private static final byte[] block36Bytes = toBytes(block36);

	private static final String block37 =
		"</td>\r\n                <td class=\"text_small_black\">";
	private static final byte[] block37Bytes = toBytes(block37);

	private static final String block38 =
		"</td>\r\n              </tr>\r\n	      ";
	private static final byte[] block38Bytes = toBytes(block38);

	private static final String block39 =
		"\r\n            </table>\r\n	    ";
	private static final byte[] block39Bytes = toBytes(block39);

	private static final String block40 =
		"\r\n            <!--End Table for Property Set List-->\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n        \r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td align=\"right\" >\r\n            <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"40\">\r\n              <tr>\r\n\t\t\t\t\t\t<td valign=\"bottom\">\r\n                  <input type=\"button\" onClick=\"self.close()\" class=\"input_button\" value=\"";
	private static final byte[] block40Bytes = toBytes(block40);

	private static final String block41 =
		"\"/>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n      ";
	private static final byte[] block41Bytes = toBytes(block41);

	private static final String block42 =
		"\r\n		<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n		<tr>\r\n                <td class=\"content_headline\" valign=\"top\" height=\"71\">";
	private static final byte[] block42Bytes = toBytes(block42);

	private static final String block43 =
		"</td>\r\n        </tr>\r\n		<TR>\r\n				<TD   class=\"text_small_333333_bold\"  align=\"center\" nowrap>";
	private static final byte[] block43Bytes = toBytes(block43);

	private static final String block44 =
		"</TD>\r\n			</TR>\r\n			<tr>\r\n          <td align=\"right\"  valign=\"bottom\" \" height=\"295\">\r\n          <input type=\"button\" onClick=\"self.close()\" class=\"input_button\" value=\"";
	private static final byte[] block44Bytes = toBytes(block44);

	private static final String block45 =
		"\"/>\r\n            </td>\r\n           </tr>            \r\n        </table>\r\n        ";
	private static final byte[] block45Bytes = toBytes(block45);

	private static final String block46 =
		"\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n\r\n";
	private static final byte[] block46Bytes = toBytes(block46);

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException {
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		
		/* Declare and initialize the JspFactory, JspWriter, PageContext, and Page References */
		Tag  activeTag = null;
		
		Object page = this;
		// The page uses a session, an 8192-byte buffer and autoflush.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true,8192, true);
	 
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		
		JspWriter out = pageContext.getOut();
		
		JspWriter originalOut = out;
		
		
		HttpSession session = request.getSession(true);
                           
        
		try {
		
			// The charset is set before any text is written. writeText compares against this UTF-8
			// value to decide whether the raw bytes may be used.
			response.setContentType("text/html;  charset=UTF-8");
			writeText(response, out, block0, block0Bytes);
			writeText(response, out, block1, block1Bytes);
			writeText(response, out, block2, block2Bytes);
			writeText(response, out, block3, block3Bytes);
			writeText(response, out, block4, block4Bytes);
			writeText(response, out, block5, block5Bytes);
			writeText(response, out, block6, block6Bytes);
			writeText(response, out, block7, block7Bytes);
			writeText(response, out, block8, block8Bytes);
			writeText(response, out, block9, block9Bytes);
			writeText(response, out, block10, block10Bytes);
			

// This page includes I18N support.


  
  
  oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);

		writeText(response, out, block11, block11Bytes);
		
  out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString()));
  
		writeText(response, out, block12, block12Bytes);
		
  out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString()));
  
		writeText(response, out, block13, block13Bytes);
		
  out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
  
		writeText(response, out, block14, block14Bytes);
		writeText(response, out, block15, block15Bytes);
		
// Request parameters are decoded as UTF-8

request.setCharacterEncoding("UTF-8");

		writeText(response, out, block16, block16Bytes);
		writeText(response, out, block17, block17Bytes);
		writeText(response, out, block18, block18Bytes);
		writeText(response, out, block19, block19Bytes);
		writeText(response, out, block20, block20Bytes);
		writeText(response, out, block21, block21Bytes);
		writeText(response, out, block22, block22Bytes);
		




	com.taldador.webui.uibeans.SessionUser sessionUser = null;
	sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
	// The attribute is checked again inside the session lock, so concurrent requests in one
	// session share a single SessionUser.
	if (sessionUser == null) {
		synchronized (session) {
			sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
			if (sessionUser == null) {
				sessionUser = new com.taldador.webui.uibeans.SessionUser();
				session.setAttribute("sessionUser", sessionUser);
			}
		}
	}

		writeText(response, out, block23, block23Bytes);
		
  ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
  
  
  String sUser = sessionUser.getUserId();
  boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").
                          equalsIgnoreCase("true");
  String authToken = (String)session.getAttribute("token");
  // A non-numeric "/session/timeout" value throws NumberFormatException, and the page then goes to
  // exception handling.
  int timeoutMin =   Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
    
  // There are four cases. With SSO on, the request must have a principal in role "owsm_admin". A
  // logged-in user is given a token, if one is missing, and is re-bound when the remote user
  // differs. With SSO on and no session user, a new token and session user are created. Without
  // SSO, a missing user and a missing token raise SessionTimeoutException. Without SSO, a request
  // with no user but a stored token goes on.
  if (useSSO && 
      (request.getUserPrincipal() == null || 
       !(request.isUserInRole("owsm_admin"))))
  {
        // Not an expected situation      
     iLOGGER.log(Level.INFO,"User not in role");
     throw new ServletException("No user is logged. Bad JSSO Configuration");
  }
  else if (sUser !=null && !sUser.equals(""))
  {
      // A user is logged in already
      if (useSSO){
          if (authToken == null)
           {
               // No session token, create an engine session
               authToken = LoginBean.createSSOSession();
               if (authToken == null){
                  // Not an expected situation
                  iLOGGER.log(Level.INFO,"error creating sso session");                  
                  throw new ServletException("Error creating SSO session");                  
               }
               else{
                  // Store the token and apply the configured session timeout
                   session.setAttribute("token", authToken);
                   // The setting is in seconds and the configuration value is in minutes, so a
                   // timeout of 30 gives 1800 seconds.
                   session.setMaxInactiveInterval(60*timeoutMin);
               }
           }
          // The session user is switched to the remote user, reusing the current token for its
          // access session.
          if (!sUser.equals(request.getRemoteUser()))
          {
             iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");                                                                                 
             // Create a new session user object
             sessionUser.reset();
             AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
             sessionUser.setUserId(request.getRemoteUser());
             sessionUser.setAccessSession(accessSession);
          }
      }// end - SSO enabled
  }
  else if (useSSO)
  {
      // No session user, create a new session user object
      authToken = LoginBean.createSSOSession();
      if (authToken == null){
         // Not an expected situation
        iLOGGER.log(Level.INFO,"Error in SSO creation"); 
        throw new ServletException("Error creating SSO session");                  
      }
      else
      {
         iLOGGER.log(Level.INFO,"New user session");                           
         // Store the token and apply the configured session timeout
         session.setAttribute("token", authToken);
         session.setMaxInactiveInterval(60*timeoutMin);
         // The reset happens only after the token is stored, so a failed token creation leaves the
         // session user as it was.
         sessionUser.reset();
         AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
         sessionUser.setUserId(request.getRemoteUser());
         sessionUser.setAccessSession(accessSession);
      }
   }
  else if(authToken == null){
    throw new SessionTimeoutException();
  }
	


		writeText(response, out, block24, block24Bytes);
		writeText(response, out, block25, block25Bytes);
		




	com.taldador.webui.uibeans.policy.PolicySetBean policySetBean = null;
	policySetBean = (com.taldador.webui.uibeans.policy.PolicySetBean)session.getAttribute("policySetBean");
	if (policySetBean == null) {
		synchronized (session) {
			policySetBean = (com.taldador.webui.uibeans.policy.PolicySetBean)session.getAttribute("policySetBean");
			if (policySetBean == null) {
				policySetBean = new com.taldador.webui.uibeans.policy.PolicySetBean();
				session.setAttribute("policySetBean", policySetBean);
			}
		}
	}

		writeText(response, out, block26, block26Bytes);
		
  String componentId = request.getParameter("agentId");
  AgentProperties agentProperties = null;
  
  //retrieve the AgentProperties object from the PolicySet Bean.
  if(policySetBean.getAgent().getId().equals(componentId)) {
    agentProperties = policySetBean.getAgentProperties();     
  }
	


		writeText(response, out, block27, block27Bytes);
		
// One of the two bodies is written: the property-set tables, or the message that no properties are
// defined. Both end with a close-window button.
if (agentProperties != null){
	


		writeText(response, out, block28, block28Bytes);
		out.print(String.valueOf(I18NM.getMessage("LABELS_ENVIRONMENTAL_PROPERTIES")));
		writeText(response, out, block29, block29Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_COMPONENT")));
		writeText(response, out, block30, block30Bytes);
		out.print(String.valueOf(componentId));
		writeText(response, out, block31, block31Bytes);
		// Each property set gets its own table with a header row. An empty set produces only the
		// header and the column labels.
		for(int psIndex=0; psIndex<agentProperties.propertySetListSize();psIndex++){
      PropertySet propertySet = agentProperties.getPropertySet(psIndex);
		writeText(response, out, block32, block32Bytes);
		out.print(String.valueOf(propertySet.getName()));
		writeText(response, out, block33, block33Bytes);
		out.print(String.valueOf(I18NM.getMessage("LABELS_PROPERTY_NAME")));
		writeText(response, out, block34, block34Bytes);
		out.print(String.valueOf(I18NM.getMessage("LABELS_DESCRIPTION")));
		writeText(response, out, block35, block35Bytes);
		for (int i=0; i<propertySet.size();i++){
        Property property = propertySet.getProperty(i); 
		writeText(response, out, block36, block36Bytes);
		// The name is shown in placeholder form, so a property "host" appears as "${host}".
		out.print(String.valueOf("${"+property.getName()+"}" ));
		writeText(response, out, block37, block37Bytes);
		// A null description is shown as an empty cell rather than the text "null".
		out.print(String.valueOf( property.getDescription()==null?"":
            property.getDescription() ));
		writeText(response, out, block38, block38Bytes);
		}
		writeText(response, out, block39, block39Bytes);
		}
		writeText(response, out, block40, block40Bytes);
		out.print(String.valueOf(I18NM.getMessage("BTN_CLOSE_WINDOW")));
		writeText(response, out, block41, block41Bytes);
		}else{
		writeText(response, out, block42, block42Bytes);
		out.print(String.valueOf(I18NM.getMessage("LABELS_ENVIRONMENTAL_PROPERTIES")));
		writeText(response, out, block43, block43Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_NO_PROPERTIES_DEFINED_FOR_THIS_COMPONENT")));
		writeText(response, out, block44, block44Bytes);
		out.print(String.valueOf(I18NM.getMessage("BTN_CLOSE_WINDOW")));
		writeText(response, out, block45, block45Bytes);
		}
		writeText(response, out, block46, block46Bytes);
		} catch( Throwable t ) {
			// Nested body writers are popped back to the page's original writer before the
			// exception is handed over. This way, error output is not written into a leftover body
			// buffer.
			JspWriter __out = out;
			
			// Pop the JspWriters and buffers back to the top before calling the release.
			while (__out != null && __out != originalOut) {
				__out = pageContext.popBody();
			}
			
			((PageContextImpl)pageContext).handlePageException(t);
		}
	}
}
