package com.taldador.coresv._policyMgmt._policyserver;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import javax.servlet.ServletContext;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Renders the pipeline template view page. The static text blocks below are the fixed HTML written
 * around the dynamic values, and the page counts as stale when its JSP or any of its included
 * files is stale.
 */
public final class __ViewPipelineTemplate extends JspBase implements StaleIndicator {
			
	// Formats a date and time for the localizer's locale
	String format_DateTime(Date d, int dateStyle, oracle.i18n.servlet.Localizer I18NM)
	{
		// The locale comes from the localizer, not the request, so dates match the language chosen
		// for the messages.
		OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
		return df.format(d);
	}

	// Utility method for doing message format by taking care of the special single quote(')
	// Expected format of the message is "xyz {1} abc's {2}"
	public String format(String f, Object[] I) {
		// Since the single quote(') has a special meaning in the pattern
		// string given for MessageFormat we keep it as a literal character.
		
		// Now replace the single quotes with something else.
		f = f.replaceAll("'", "&apos;");
		// Format the new string after replacing.
		String tmp = MessageFormat.format(f, I);
		// Now replace it back to its original strings
		tmp = tmp.replaceAll("&apos;", "'");
		return tmp;
	}
	/**
	 * Tries the most specific locale folder first and returns the first candidate the context can
	 * open. Otherwise it returns Url unchanged.
	 */
	String rewriteURL(String Url, HttpServletRequest request, ServletContext context){
		try {
		// Get the locale from the request, get its language and country attributes.
		Locale mylocale = request.getLocale();
		// Eg. if url  = "..\\A\\B\\index.html" & mylocale = "fr_CA"then 
		// create potentialurl1 = "..\\A\\B\\fr_CA\\index.html"
		//   potentialurl2 = ..\\A\\B\\fr\\index.html. 
		//First check for potentialurl1 in the deployed directory,
		// if not found then check for potentialurl2.
		// if they're not found return the Url, which can be assumed to be 
		//a fully qualified Url, which should then be rendered as is.
		File fname = new File(Url);
		String FileName = fname.getName();
		String FilePath = (fname.getParentFile()).getPath();
		// Locale.toString() includes any variant, so for "fr_CA_X" this candidate is
		// "A/B/fr_CA_X/index.html". The next candidate drops the variant.
		String potentialUrl = new String (new StringBuffer()
		.append(FilePath)
		.append("/")
		.append(mylocale.toString())
		.append("/")
		.append(FileName)
		.toString())
		.replace('\\','/');
		if (context.getResourceAsStream(potentialUrl) != null)
			return potentialUrl;

		// if the url was not found for url1 try for the language and 
		//country variation url2 before returning the default Url.
		potentialUrl = new String (new StringBuffer()
		.append(FilePath)
		.append("/")
		.append(mylocale.getLanguage())
		.append("_")
		.append(mylocale.getCountry())
		.append("/")
		.append(FileName)
		.toString())
		.replace('\\','/');

		if (context.getResourceAsStream(potentialUrl) != null)
			return potentialUrl;

		// If you get here then try for the Language only variation before 
		//rendering from default directory.
		potentialUrl = new String (new StringBuffer()
		.append(FilePath)
		.append("/")
		.append(mylocale.getLanguage())
		.append("/")
		.append(FileName)
		.toString())
		.replace('\\','/');

		if (context.getResourceAsStream(potentialUrl) != null)
			return potentialUrl;

		}
		catch (Exception e) {
			// if anything catastrophic ever happens go to default Url.
			return Url;
		}
		return Url;
	}


	/**
	 * Same search order as rewriteURL, but the locale goes into the file name instead of a folder
	 * name.
	 */
	String getMsgCatalogURL(String Url, HttpServletRequest request, 
	ServletContext context)
	{
		try {
			Locale mylocale = request.getLocale();
		
			File fname      = new File(Url);
			String FileName = fname.getName();
			String FilePath = (fname.getParentFile()).getPath();
			// The split is at the last dot, so "a.b.txt" gives base "a.b" and extension "txt". A
			// name with no dot makes substring(0, -1) throw, and Url is returned.
			String BasicFileName = FileName.substring(0, 
			FileName.lastIndexOf('.'));
			String FileNameExt  = FileName.substring(FileName.lastIndexOf('.') 
				+1, FileName.length()); 
			
			// Eg. if url = "..\\A\\B\\errmsg.txt" & mylocale = "fr_CA"then 
			//create potentialurl1 = "..\\A\\B\\errmsg_fr_CA.txt"
			//   potentialurl2 = ..\\A\\B\\errmsg_fr.txt.
 
			//First check for potentialurl1 in the deployed directory, 
			//if not found then check for potentialurl2.
			// if they're not found return the Url, which can be assumed to 
			//be a fully qualified Url, which should then be rendered as is.
			String potentialUrl = new String (new StringBuffer()
				.append(FilePath)
				.append("/")
				.append(BasicFileName)
				.append("_")
				.append(mylocale.toString())
				.append(".")
				.append(FileNameExt)
				.toString())
				.replace('\\','/');
		 	if (context.getResourceAsStream(potentialUrl) != null)
				return potentialUrl;

		 	// if the url was not found for url1 try for the language and 
			// country variation url2 before returning the default Url.
			potentialUrl = new String (new StringBuffer()
				.append(FilePath)
				.append("/")
				.append(BasicFileName)
				.append("_")
				.append(mylocale.getLanguage())
				.append("_")
				.append(mylocale.getCountry())
				.append(".")
				.append(FileNameExt)
				.toString())
				.replace('\\','/');

			if (context.getResourceAsStream(potentialUrl) != null)
				return potentialUrl;

			// If you get here then try for the Language only variation 
			//before rendering from default directory.
			potentialUrl = new String (new StringBuffer()
				.append(FilePath)
				.append("/")
				.append(BasicFileName)
				.append("_")
				.append(mylocale.getLanguage())
				.append(".")
				.append(FileNameExt)
				.toString())
				.replace('\\','/');

			if (context.getResourceAsStream(potentialUrl) != null)
				return potentialUrl;
			}
		catch (Exception e) 
			{
				// if anything catastrophic ever happens go to default Url.
				return Url;
			}
		return Url;
	}
	
	// Looks up the localized message for a text, falling back to the text itself
	final String createGlobalizedMessage(String MsgKey, oracle.i18n.servlet.Localizer I18NMsg)
	{
		return createGlobalizedMessage(MsgKey, "MSG_" , I18NMsg); //Default prefix
	}
	
	/**
	 * The key is the prefix plus MsgKey in upper case with spaces turned into underscores, e.g.
	 * "Step name" with prefix "MSG_" gives "MSG_STEP_NAME". Any failure of the lookup returns
	 * MsgKey as it stands. A null MsgKey gives null.
	 */
	final String createGlobalizedMessage(String MsgKey, String Prefix, oracle.i18n.servlet.Localizer I18NMsg)
	{
		try
		{
			String key = new StringBuffer()
			.append(Prefix)
			.append(MsgKey.replace(' ','_').toUpperCase())
			.toString();

			return I18NMsg.getMessage(key);
		}
		catch (Exception e)
		{
			return MsgKey;
		}
	}
	
	// Splits a name ending in digits into its text part and its trailing number
	final String[] splitStepName(String OrgStepName)
	{
		int lastIndex = OrgStepName.length()-1;
		if (!Character.isDigit(OrgStepName.charAt(lastIndex))) {
			return null;
		}
		
		// The lastIndex >= 0 check stops the scan when the whole name is digits.
		while( lastIndex>=0 && Character.isDigit(OrgStepName.charAt(lastIndex)) ) {
			lastIndex--;
		}
		String[] s = new String[2];
		s[0] = OrgStepName.substring(0, lastIndex+1);
		s[1] = OrgStepName.substring(lastIndex+1);
		return s;
	}
		
	/**
	 * Only the text part is looked up, and the trailing number is appended as it stands.
	 * "Decrypt2" looks up "MSG_STEP_NAME_DECRYPT" and then adds "2". Any exception, including one
	 * for an empty name, returns the original name.
	 */
	final String getGlobalizedStepName(String OrgStepName, oracle.i18n.servlet.Localizer I18NMsg)
	{
		try
		{
			String [] s = splitStepName(OrgStepName);
			if (s != null) {
				return new StringBuffer()
				.append(createGlobalizedMessage(s[0], "MSG_STEP_NAME_" , I18NMsg))
				.append(s[1])
				.toString();			
			} else {
				return createGlobalizedMessage(OrgStepName, "MSG_STEP_NAME_" , I18NMsg);
			}
		}
		catch (Exception e)
		{
			return OrgStepName;
		}
	}

	/**
	 * Returns true as soon as any listed resource is stale. The list must match _staticIsStale, so
	 * that both checks agree on when the page is rebuilt.
	 */
	public boolean _isStale()
	{
		StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
		File f = null;
		long lastModWhenBuilt = 0L;
		if (sci.isResourceStale("/policyMgmt/policyserver/ViewPipelineTemplate.jsp", 1181761691653L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/policyMgmt/StepPropertyHtml.inc", 1181761691435L, "8.1.3.0", "GMT-08:00"))
			return true;
		return false;
	}

	public static boolean _staticIsStale(StaleChecker sci)
	{
		File f = null;
		long lastModWhenBuilt = 0L;
		if (sci.isResourceStale("/policyMgmt/policyserver/ViewPipelineTemplate.jsp", 1181761691653L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/policyMgmt/StepPropertyHtml.inc", 1181761691435L, "8.1.3.0", "GMT-08:00"))
			return true;
		return false;
	}

	private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[]blockBytes) throws IOException {
		// Pre-encoded bytes are written only while every block encoded to UTF-8 and the response
		// still uses exactly UTF-8. Otherwise the writer encodes the string itself. This branch
		// requires out to be a ByteWriter.
		if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) {
			((ByteWriter)out).write(blockBytes, block);
		} else {
			out.print(block);
		}
	}

	/**
	 * The match is exact and case sensitive, so "utf-8" or a null encoding counts as changed and
	 * takes the print path.
	 */
	private static boolean _hasEncodingChanged(ServletResponse rsp) {
		String enc = rsp.getCharacterEncoding();
		if ("UTF-8".equals(enc)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * This field must stay declared above the block byte arrays. Static fields initialize in
	 * textual order, so if it moved below them its initializer would reset a false set by a
	 * failing _getBytes back to true.
	 */
	private static boolean _WL_ENCODED_BYTES_OK = true;

	private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

	private static byte[] _getBytes(String block) {
		try {
			return block.getBytes(_WL_ORIGINAL_ENCODING);
		} catch ( java.io.UnsupportedEncodingException u ) {
			// Clearing the flag makes _writeText use print from then on, so a null byte array is
			// never written.
			_WL_ENCODED_BYTES_OK = false;
			return null;
		}
	}

	private static final String _wl_block0 ="\r\n\r\n<html>\r\n<head>\r\n\r\n";
	private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);

	private static final String _wl_block1 ="\r\n";
	private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);

	private static final String _wl_block2 ="\r\n";
	private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);

	private static final String _wl_block3 ="\r\n";
	private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);

	private static final String _wl_block4 ="\r\n";
	private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);

	private static final String _wl_block5 ="\r\n";
	private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);

	private static final String _wl_block6 ="\r\n";
	private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);

	private static final String _wl_block7 ="\r\n";
	private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);

	private static final String _wl_block8 ="\r\n";
	private static final byte[] _wl_block8Bytes = _getBytes(_wl_block8);

	private static final String _wl_block9 ="\r\n";
	private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);

	private static final String _wl_block10 ="\r\n";
	private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);

	private static final String _wl_block11 ="\r\n";
	private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);

	private static final String _wl_block12 ="\r\n";
	private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);

	private static final String _wl_block13 ="\r\n";
	private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);

	/**
	 * The stylesheet URL is written between this block and the next, so the open href quote here
	 * is closed by block 15.
	 */
	private static final String _wl_block14 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);

	private static final String _wl_block15 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);

	private static final String _wl_block16 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);

	private static final String _wl_block17 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);

	private static final String _wl_block18 ="\r\n\r\n";
	private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);

	private static final String _wl_block19 ="\r\n\r\n";
	private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);

	private static final String _wl_block20 ="\r\n";
	private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);

	private static final String _wl_block21 ="\r\n";
	private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);

	private static final String _wl_block22 ="\r\n";
	private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);

	private static final String _wl_block23 ="\r\n";
	private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);

	private static final String _wl_block24 ="\r\n";
	private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);

	private static final String _wl_block25 ="\r\n";
	private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);

	private static final String _wl_block26 ="\r\n";
	private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);

	private static final String _wl_block27 ="\r\n";
	private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);

	private static final String _wl_block28 ="\r\n<title>Agents</title>\r\n";
	private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);

	private static final String _wl_block29 ="\r\n";
	private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);

	private static final String _wl_block30 ="\r\n\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n</head>\r\n\r\n";
	private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);

	private static final String _wl_block31 ="\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n\t\t\t\t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n\t\t\t\t\t\t<A href=\"ListAgents.jsp\">";
	private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);

	private static final String _wl_block32 ="</A>&nbsp;&gt;&nbsp;<A href=\"ListPipelineTemplates.jsp\">";
	private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);

	private static final String _wl_block33 ="</A>&nbsp;&gt;&nbsp;";
	private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);

	private static final String _wl_block34 ="\r\n\t\t\t\t</TD>\r\n\t\t\t</TR>\r\n             <tr>\r\n                <td class=\"content_headline\" valign=\"top\" width=\"83\">";
	private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);

	private static final String _wl_block35 ="</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\" width=\"234\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
	private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);

	private static final String _wl_block36 ="/help/PMHelp.jsp?cid=ViewPipeline',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ";
	private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);

	private static final String _wl_block37 ="\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
	private static final byte[] _wl_block37Bytes = _getBytes(_wl_block37);

	/**
	 * Blocks 38 and 39 put double quotes around the value written between them. Blocks 40/41 and
	 * 42/43 do the same.
	 */
	private static final String _wl_block38 =" \"";
	private static final byte[] _wl_block38Bytes = _getBytes(_wl_block38);

	private static final String _wl_block39 ="\"</td>\r\n                <td align=\"right\">&#x00A0;</td>\r\n                <td class=\"text_small_333333_bold\">";
	private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);

	private static final String _wl_block40 =" \"";
	private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);

	private static final String _wl_block41 ="\"</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for subtitle-->\r\n            <!--Begin table for pipeline-->\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\">";
	private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);

	private static final String _wl_block42 =" \"";
	private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);

	private static final String _wl_block43 ="\"</td>\r\n              </tr>\r\n              <tr>\r\n                <td width=\"40%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">";

}
