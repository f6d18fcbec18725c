/*
 * Renders the detail page for one test held in the session's TestEngineBean and, when the request
 * asks for it, runs that test and shows the result. _jspService picks locale-specific stylesheet
 * and message-catalog paths through rewriteURL and getMsgCatalogURL, fetches or creates the
 * session bean, and looks up the test named by the testId parameter. It then writes the test's
 * details, with user-supplied text passed through escapeHtml. The first request shows a form that
 * posts back to this page with submit set to 'Run Test'; that second request runs the test and
 * offers an OK form leading to ListTests.jsp. The message helpers build resource keys from names
 * and fall back to the plain name when anything fails.
 */
package org.apache.jsp.testengine;

import com.taldador.testengine.data.BasicTest;
import com.taldador.testengine.data.TestScriptSendSoap;
import com.taldador.webui.uibeans.testengine.TestEngineBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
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

public class _RunTest extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase {

	/**
	 * Formats the date as both date and time, using the same style constant for each part and the
	 * locale taken from the localizer rather than from the request.
	 */
	String format_DateTime(Date date, int dateType, Localizer I18NM) {
		OraDateFormat dtFormat = OraSimpleDateFormat.getDateTimeInstance(
				dateType, I18NM.getLocale());
		return dtFormat.format(date);
	}
	
	public String format(String messageTobeFormatted, Object[] arguments) {
		// Mask single quotes before passing the string to MessageFormat, as
		// MessageFormat treats them as quoting characters
		messageTobeFormatted = messageTobeFormatted.replaceAll("'", "&apos;");
		// With the masking, a pattern such as "Don't run {0}" with argument "T1" yields "Don't run
		// T1"; without it, MessageFormat would drop the quote and print "{0}" literally.
		String formattedMessage = MessageFormat.format(messageTobeFormatted,
				arguments);

		// Replace escaped single quotes with original quotes
		formattedMessage = formattedMessage.replaceAll("&apos;", "'");
		return formattedMessage;
	}

	// Escapes text for safe output inside HTML markup and attribute values
	private static String escapeHtml(String text) {
		if (text == null)
			return null;
		// Ampersands are replaced first so the entities added by the later replacements are not
		// escaped again; for example "<a&b>" becomes "&lt;a&amp;b&gt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	/**
	 * Tries three locale subfolders beside the file and returns the first one the servlet context
	 * can resolve, otherwise the original path.
	 */
	String rewriteURL(String fileName, HttpServletRequest request, ServletContext config)
	{
		try {	
			Locale locale = request.getLocale();
			File myFile = new File(fileName);
			String name = myFile.getName();
			// A name with no parent folder makes getParentFile return null; the resulting
			// exception is caught below and the original path is returned.
			String path = myFile.getParentFile().getPath();
			//for ex: language_country
			String desiredFileName = new String(path+"/"+locale.toString()+"/"+name).replace('\\','/');
		
			if(config.getResource(desiredFileName) != null )
				return desiredFileName;
				
			// For a locale with no variant this candidate equals the previous one; it differs only
			// when toString also carries a variant.
			desiredFileName = new String(path+"/"+locale.getLanguage()+"_"+locale.getCountry()+"/"+name).replace('\\','/');
		
			if(config.getResource(desiredFileName) != null )
				return desiredFileName;
			
			// Last candidate is the language alone, e.g. "/styles/fr/ccore_am.css", before falling
			// back to the unlocalized file.
			desiredFileName = new String(path+"/"+locale.getLanguage()+"/"+name).replace('\\','/');	
		
			if(config.getResource(desiredFileName) != null )
				return desiredFileName;
			else
				return fileName;
		}catch(Exception e)
		{
			return fileName;
		}
	}
	
	/**
	 * Works like rewriteURL but puts the locale into the file name instead of a subfolder, so
	 * "/js/messageCatalog.js" with fr_CA tries "/js/messageCatalog_fr_CA.js", then the same
	 * language_country form, then "/js/messageCatalog_fr.js".
	 */
	String getMsgCatalogURL(String fileName, HttpServletRequest request, ServletContext config)
	{
		try {
			Locale locale = request.getLocale();
			File myFile = new File(fileName);
			String name = myFile.getName();
			String path = myFile.getParentFile().getPath();
			// A name with no dot makes lastIndexOf return -1, so substring throws and the catch
			// returns the original name.
			String fileWithoutExtension = name.substring(0,name.lastIndexOf('.'));
			String extension = name.substring(name.lastIndexOf('.')+1,name.length());
			String desiredFileName = new String(path+"/"+fileWithoutExtension+"_"+locale.toString()+
				"."+extension).replace('\\','/');
			
			if(config.getResource(desiredFileName) != null )
				return desiredFileName;
				
			desiredFileName = new String(path+"/"+fileWithoutExtension+"_"+locale.getLanguage()+
				"_"+locale.getCountry()+"."+extension).replace('\\','/');
			
			if(config.getResource(desiredFileName) != null )
				return desiredFileName;
			
			desiredFileName = new String(path+"/"+fileWithoutExtension+"_"+locale.getLanguage()+
				"."+extension).replace('\\','/');	
			
			if(config.getResource(desiredFileName) != null )
				return desiredFileName;
			else
				return fileName;
	
		} catch (Exception e){
			return fileName;
		}
	}
	
	final String createGlobalizedMessage(String objectName,
			Localizer portalNwLocalizer) {
		return createGlobalizedMessage(objectName, "MSG_", portalNwLocalizer);
	}

	/**
	 * Builds a resource key from the prefix and the upper-cased name with spaces turned to
	 * underscores, so "Send Soap" becomes "MSG_SEND_SOAP"; any exception, including a null name,
	 * yields the name unchanged.
	 */
	final String createGlobalizedMessage(String objectName, String prefix,
			Localizer portalNwLocalizer) {
		try {
			String globalizedName = new StringBuffer().append(prefix).append(
					objectName.replace(' ', '_').toUpperCase()).toString();
			return portalNwLocalizer.getMessage(globalizedName);
		} catch (Exception e) {
			return objectName;
		}
	}

	/**
	 * Splits a name into its text and its trailing digits, e.g. "Step12" into "Step" and "12";
	 * returns null when the last character is not a digit.
	 */
	final String[] splitStepName(String stepName) {
		int index = stepName.length() - 1;

		// An empty name throws here because index is -1; callers such as getGlobalizedStepName
		// catch it.
		if (!Character.isDigit(stepName.charAt(index)))
			return null;

		// The index >= 0 check stops the loop when the name is all digits, so "123" splits into ""
		// and "123".
		while ((index >= 0) && Character.isDigit(stepName.charAt(index)))
			index--;

		String splittedName[] = new String[2];

		splittedName[0] = stepName.substring(0, index + 1);
		splittedName[1] = stepName.substring(index + 1);

		return splittedName;
	}

	/**
	 * Localizes only the text part of a step name and appends its number unchanged, so "Send
	 * Soap3" looks up "MSG_STEP_NAME_SEND_SOAP" and appends "3"; names without a trailing number
	 * are looked up whole.
	 */
	final String getGlobalizedStepName(String stepName,
			Localizer portalNwLocalizer) {
		try {
			String splittedName[] = splitStepName(stepName);

			if (splittedName != null) {
				return new StringBuffer().append(createGlobalizedMessage(
						splittedName[0], "MSG_STEP_NAME_", portalNwLocalizer))
						.append(splittedName[1]).toString();
			} else {

				return createGlobalizedMessage(stepName, "MSG_STEP_NAME_",
						portalNwLocalizer);
			}
		} catch (Exception e) {
			return stepName;
		}
	}

	/**
	 * Static, so it is shared by every instance of this class; it lets _jspx_init run once.
	 */
	private static boolean _jspx_inited = false;

	public final void _jspx_init() throws JspException {
	}

	public void _jspService(HttpServletRequest request,
			HttpServletResponse response) throws java.io.IOException,
			ServletException {

		JspFactory _jspxFactory = null;
		javax.servlet.jsp.PageContext pageContext = null;
		HttpSession session = null;
		ServletContext application = null;
		ServletConfig config = null;
		JspWriter out = null;
		Object page = this;
		String _value = null;
		Stack _jspxTagObjects = new Stack();
		try {

			// The flag is checked again inside the lock so that two requests arriving together do
			// not both run the initialization.
			if (_jspx_inited == false) {
				synchronized (this) {
					if (_jspx_inited == false) {
						_jspx_init();
						_jspx_inited = true;
					}
				}
			}
			_jspxFactory = JspFactory.getDefaultFactory();
			// The content type is set before the page context obtains the writer, so the UTF-8
			// charset applies to everything written below.
			response.setContentType("text/html; charset=UTF-8");
			// The arguments request a session for the page, an 8192-character output buffer and
			// automatic flushing when it fills.
			pageContext = _jspxFactory.getPageContext(this, request, response,
					"", true, 8192, true);
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();

			
			out.write("<HTML>\r\n<HEAD>\r\n");
			out.write("<!--  modified : Jordan for i18n changes 6/6/2005-->\r\n");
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
			
			Localizer I18NM = ServletHelper.getLocalizerInstance(request);
			out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
			out.print(request.getContextPath()
					+ rewriteURL("/styles/ccore_am.css", request, application));
			out.write("\"></link>\r\n\t\r\n");
			out.write("<!-- Including language specific js script this contains the language specific String -->\r\n");
			out.write("<script src=\"");
			out.print(request.getContextPath()
					+ getMsgCatalogURL("/js/messageCatalog.js", request, application));
			out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
			out.write("<script src=\"");
			out.print(request.getContextPath() + "/js/I18NFunctions.js");
			out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
			out.write("\r\n");
			out.write("\r\n");
			// The encoding has to be set before any parameter is read; getParameter below then
			// decodes submitted values as UTF-8.
			request.setCharacterEncoding("UTF-8");
			out.write("\r\n\r\n");
			out.write("\r\n");

			TestEngineBean opTestEngineBean = null;
			boolean _jspx_specialopTestEngineBean = false;
			// Locking on the session keeps two concurrent requests from each creating a bean; the
			// one bean stored in session scope keeps the test list and the last run's result
			// between requests.
			synchronized (session) {
				opTestEngineBean = (TestEngineBean) pageContext.getAttribute(
						"opTestEngineBean", PageContext.SESSION_SCOPE);
				if (opTestEngineBean == null) {
					_jspx_specialopTestEngineBean = true;
					opTestEngineBean = new TestEngineBean();
					pageContext.setAttribute("opTestEngineBean",
							opTestEngineBean, PageContext.SESSION_SCOPE);
				}
			}
			out.write("\r\n\r\n");

		String submit = request.getParameter("submit");
		String testId = request.getParameter("testId");
		// The test is looked up by the raw testId parameter; the same value is written back into
		// the hidden form field further down so the run request refers to the same test.
		BasicTest local_test = opTestEngineBean.getTest(testId);

			out.write("\r\n<title>\r\n");
			out.print(I18NM.getMessage("MSG_TEST_BUILDER"));
			out.write("\r\n</title>\r\n\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
			out.print(I18NM.getMessage("MSG_TEST_ENGINE"));
			out.write("</td>\r\n              </tr>\r\n            </table>\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">");
			// Both arguments are escaped before formatting; the id gets a trailing non-breaking
			// space to separate it from the name in the localized label.
			out.print(format(I18NM.getMessage("LABELS_DETAILS_TEST"), new Object[] {
			(escapeHtml(String.valueOf(local_test.getID())) + "&nbsp;"), escapeHtml(local_test.getName())}));
			out.write("</td>\r\n                </tr>\r\n              </table>\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
			out.print(I18NM.getMessage("LABELS_TEST_DETAILS"));
			out.write("</td>\r\n                </tr>\r\n\t\t\t\t<tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
			out.print(I18NM.getMessage("MSG_ID_"));
			out.write("</td>\r\n                  <td class=\"text_small_black\">");
			out.print(escapeHtml(String.valueOf(local_test.getID())));
			out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
			out.print(I18NM.getMessage("LABELS_NAME"));
			out.write("</td>\r\n                  <td class=\"text_small_black\">");
			out.print(escapeHtml(local_test.getName()));
			out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
			out.print(I18NM.getMessage("LABELS_DESCRIPTION_"));
			out.write("</td>\r\n                  <td class=\"text_small_black\">\r\n                    ");
			out.print(escapeHtml(String.valueOf(local_test.getDescription())));
			out.write("\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n");
 // The SOAP section appears only for tests of the SendSoap script type; other tests show just the
 // basic details table.
 if (local_test instanceof TestScriptSendSoap) {
					TestScriptSendSoap local_ps_test = (TestScriptSendSoap)local_test;
			out.write("\r\n              <br/>\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
			out.print(I18NM.getMessage("LABELS_SOAP_DETAILS"));
			out.write("</td>\r\n                </tr>\r\n");
 						String msg_serviceId = local_ps_test.getSendSoapData().getServiceId();
						// A non-empty service id is shown in place of the WSDL URL; when it is
						// null or empty the WSDL URL row is written instead.
						if ((msg_serviceId != null) && (msg_serviceId.length() > 0)) {
			out.write("\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
			out.print( I18NM.getMessage("LABELS_SERVICE_ID_"));
			out.write("</td>\r\n                  <td class=\"text_small_black\">");
			out.print(escapeHtml(msg_serviceId));
			out.write("</td>\r\n                </tr>\r\n");
 						} else {
			out.write("\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
			out.print( I18NM.getMessage("LABELS_WSDL_URL_"));
			out.write("</td>\r\n                  <td class=\"text_small_black\">");
			// String.valueOf turns a missing URL into the text "null" before it is escaped.
			out.print(escapeHtml(String.valueOf(local_ps_test.getSendSoapData().getWsdlUrl())));
			out.write("</td>\r\n                </tr>\r\n");
 					}

			out.write("\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
			out.print(I18NM.getMessage("LABELS_END_POINT"));
			out.write("</td>\r\n                  <td class=\"text_small_black\">");
			out.print(escapeHtml(String.valueOf(local_ps_test.getSendSoapData().getServiceUrl())));
			out.write("</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
			out.print(I18NM.getMessage("LABELS_OPERATION_TO_CALL"));
			out.write("</td>\r\n                  <td class=\"text_small_black\">");
			out.print(escapeHtml(String.valueOf(local_ps_test.getSendSoapData().getMethod())));
			out.write("</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
			out.print(I18NM.getMessage("LABELS_SOAP_ACTION"));
			out.write("</td>\r\n                  <td class=\"text_small_black\">");
			out.print(escapeHtml(String.valueOf(local_ps_test.getSendSoapData().getSoapAction())));
			out.write("</td>\r\n                </tr>\r\n");
 					String user_name = local_ps_test.getSendSoapData().getUser();
					// The user row appears only when a user name is set, and the password is never
					// printed: a localized placeholder follows the name.
					if ((user_name != null) && (user_name.length() > 0)) {
			out.write("\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
			out.print(I18NM.getMessage("LABELS_USER_"));
			out.write("</td>\r\n                  <td class=\"text_small_black\">");
			out.print(escapeHtml(user_name));
			out.write(' ');
			out.print(I18NM.getMessage("MSG_PASSWORD_STARS"));
			out.write("</td>\r\n                </tr>\r\n");
 					}
			out.write("\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
			out.print(I18NM.getMessage("LABELS_SOAP_MESSAGE"));
			out.write("</td>\r\n                  <td class=\"text_small_black\">\r\n                    ");
			out.print(TestEngineBean.formatXML(local_ps_test.getSoapMessage()));
			out.write("\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n              </table>\r\n");
 } 
				// The hidden submit field is empty until the button's onclick sets it to 'Run
				// Test', so only the posted-back form reaches this branch and runs the test.
				if ((submit != null) && (submit.startsWith("Run"))) {
					opTestEngineBean.runTest(testId);	
			out.write("\r\n            <br/>\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td colspan=\"2\" class=\"table_header\">");
			out.print(I18NM.getMessage("LABELS_TEST_RESULT"));
			out.write("</td>\r\n              </tr>\r\n              <tr>\r\n                <td width=\"25%\" class=\"text_small_333333_bold\">");
			out.print(I18NM.getMessage("LABELS_RESULT_RESPONSE"));
			out.write("</td>\r\n                <td class=\"text_small_black\">\r\n                  ");
			// The result shown is whatever the bean holds after the runTest call just above.
			out.print(opTestEngineBean.getFormattedResult());
			// The OK button's onclick sets formAction to ' OK ', with its surrounding spaces,
			// before the form posts to ListTests.jsp.
			out.write("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <form action=\"ListTests.jsp\" method=\"POST\">\r\n\t\t\t\t<input name=\"formAction\" type=\"hidden\" />\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input class=\"input_button\" name=\"formActionBtn\" type=\"submit\" value=\"");
			out.print(I18NM.getMessage("BTN_OK"));
			out.write("\" onclick=\"this.form.formAction.value=' OK '\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n            </form>\r\n");
 	} else { 
			out.write("\r\n            <form action=\"RunTest.jsp\" method=\"POST\">\r\n\t\t\t\t<input name=\"submit\" type=\"hidden\" />\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input name=\"testId\" type=\"hidden\" value=\"");
			out.print(escapeHtml(testId));
			out.write("\">\r\n                    <input class=\"input_button\" name=\"submitBtn\" type=\"submit\" value=\"");
			out.print(I18NM.getMessage("LABELS_RUN_TEST"));
			out.write("\" onclick=\"this.form.submit.value='Run Test'\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n            </form>\r\n");
 	} 
			out.write("\r\n              <br>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n");
		} catch (Throwable t) {
			// Unflushed output is discarded so the error page is not appended to a half-written
			// page; output already flushed cannot be taken back.
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			if (pageContext != null)
				pageContext.handlePageException(t);
		} finally {
			// Tag handlers left on the stack are released before the page context is returned to
			// the factory.
			while (!_jspxTagObjects.empty())
				((Tag) _jspxTagObjects.pop()).release();
			if (_jspxFactory != null)
				_jspxFactory.releasePageContext(pageContext);
		}
	}
}
