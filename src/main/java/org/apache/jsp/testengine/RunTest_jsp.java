/*
 * Renders a page with one test's details and, on a second submit, runs that test and shows its
 * result. The test comes from a TestEngineBean kept in the session, looked up by the testId
 * request parameter. A first request prints the details and a form that posts back to this page
 * with submit set to "Run Test" and the same testId. That second request calls runTest on the
 * bean, reads its formatted result and offers an OK form to ListTests.jsp. The helper methods pick
 * locale-specific stylesheet and script paths from the request locale and build message keys for
 * the Localizer.
 */
package org.apache.jsp.testengine;

import com.taldador.testengine.data.BasicTest;
import com.taldador.testengine.data.TestScriptSendSoap;
import com.taldador.webui.uibeans.testengine.TestEngineBean;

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

public final class RunTest_jsp extends HttpJspBase
    implements JspSourceDependent {

/**
 * Formats the date with a locale-aware date-time formatter from the Localizer's locale, passing
 * the given style code to the factory for both parts.
 */
String format_DateTime(Date in, int pattern, Localizer I18NM){
	OraDateFormat DateFormat = OraSimpleDateFormat.getDateTimeInstance(pattern ,I18NM.getLocale());
	return DateFormat.format(in);
}

/**
 * Single quotes in the pattern are swapped for &apos; before MessageFormat runs, because
 * MessageFormat treats a lone ' as the start of quoted text. For example, "Test '{0}'" would
 * otherwise print the literal {0} instead of the argument. The swap is undone afterwards so the
 * quote reaches the page as a plain '.
 */
public String format(String pattern, Object[] arguments) {
	// Workaround for MessageFormat class which requires single quotes
	// to be escaped by '', but Localizer output is just single '.
	pattern = pattern.replaceAll("\'","&apos;");

	String compositeMessage = MessageFormat.format(pattern, arguments);

	// undo the workaround and put back single quotes.
	compositeMessage = compositeMessage.replaceAll("&apos;","\'");
	return compositeMessage;
}

// Escapes text for safe use inside HTML markup and attribute values.
String escapeHtml(String in){
	if(in == null)
		return null;
	// The buffer starts at the input length; escaping only ever lengthens the text, so it grows as
	// needed. For example, a<b becomes a&lt;b.
	StringBuffer escaped = new StringBuffer(in.length());
	for(int i = 0; i < in.length(); i++)
	{
		char c = in.charAt(i);
		switch(c)
		{
			case '&': escaped.append("&amp;"); break;
			case '<': escaped.append("&lt;"); break;
			case '>': escaped.append("&gt;"); break;
			case '"': escaped.append("&quot;"); break;
			case '\'': escaped.append("&#39;"); break;
			default: escaped.append(c);
		}
	}
	return escaped.toString();
}

/**
 * Finds the most specific locale folder beside the file that exists in the web application. For
 * "/styles/ccore_am.css" and locale ru_RU, it tries "/styles/ru_RU/ccore_am.css" and then
 * "/styles/ru/ccore_am.css". It returns the first path found.
 */
String rewriteURL(String in , HttpServletRequest request, ServletContext application){
	try{
		Locale loc	    = request.getLocale();
		// get the path
		File f = new File(in);
		String fn = f.getName();
		// For a bare name such as "a.css" the parent is null, so this throws and the catch returns
		// the input unchanged.
		String dir = f.getParentFile().getPath();
		// try getting full locale. ex:- _ru_RU
		String full_locale = new String(dir+ "/" + loc.toString() + "/" + fn).replace('\\','/');
		// getResource gives null when nothing exists at that path, so the page falls through to
		// the next, less specific candidate.
		if(application.getResource(full_locale) != null)
			return full_locale;
		// try getting lanuage_country. ex:- _ru_RU
		String lang_country = new String(dir+ "/" + loc.getLanguage() + "_" + loc.getCountry() + "/" + fn).replace('\\','/');
		if(application.getResource(lang_country) != null)
			return lang_country;
		// try getting language alone.  ex:- _ru
		String lang = new String(dir+ "/" + loc.getLanguage() + "/" + fn).replace('\\','/');
		if(application.getResource(lang) != null)
			return lang;
		// With no localized copy found, the page links the path it was given.
		return in;
	}catch(Exception e){
		return in;
	}
}

/**
 * Works like rewriteURL, except that the locale is added as a suffix to the file name instead of
 * as a folder. For "/js/messageCatalog.js" and locale ru_RU, it tries
 * "/js/messageCatalog_ru_RU.js" and then "/js/messageCatalog_ru.js", falling back to the input.
 */
String getMsgCatalogURL(String in , HttpServletRequest request, ServletContext application){
	try{
		Locale loc	    = request.getLocale();
		// get the path
		File f = new File (in);
		String fn = f.getName();
		String dir = f.getParentFile().getPath();
		// A name without a dot gives lastIndexOf of -1, so substring throws and the catch returns
		// the input.
		String fname = fn.substring(0,fn.lastIndexOf('.'));
		String ext   = fn.substring(fn.lastIndexOf('.')+1, fn.length());
		// try getting full locale. ex:- _ru_RU
		String full_locale = new String(dir+ "/" + fname + "_" + loc.toString() + "." + ext).replace('\\','/');
		if(application.getResource(full_locale) != null)
			return full_locale;
		// try getting lanuage_country. ex:- _ru_RU
		String lang_country = new String(dir+ "/" + fname + "_" + loc.getLanguage() + "_" + loc.getCountry() + "." + ext).replace('\\','/');
		if(application.getResource(lang_country) != null)
			return lang_country;
		// try getting language alone.  ex:- _ru
		String lang = new String(dir+ "/" + fname + "_" + loc.getLanguage() + "." + ext).replace('\\','/');
		if(application.getResource(lang) != null)
			return lang;
		return in;
	}catch(Exception e){
		return in;
	}
}
//createGlobalizedMessage... this method looks for a message in the language descriptor file
//and returns the globalized message.
final String createGlobalizedMessage(String in , Localizer I18NM){
	// Uses the general "MSG_" prefix; step names use "MSG_STEP_NAME_" through the three-argument
	// form instead.
	return createGlobalizedMessage(in,"MSG_",I18NM);
}
//createGlobalizedMessage... this method looks for a message in the language descriptor file
//and returns the globalized message.
final String createGlobalizedMessage(String in, String prepend, Localizer I18NM){
	try{
		// The key is the prefix plus the text with spaces made underscores and upper-cased. For
		// example, "run test" with "MSG_" gives "MSG_RUN_TEST".
		String msgkey = new StringBuffer()
			.append(prepend)
			.append(in.replace(' ','_').toUpperCase())
			.toString();

		String out = I18NM.getMessage(msgkey);
		return out;
	}catch(Exception e){
		// If building the key or the lookup throws, including on a null input, the raw text is
		// shown in place of a translation.
		return in;
	}
}

/**
 * Splits a name into its text and its trailing run of digits. It returns null when the name does
 * not end in a digit.
 */
final String[] splitStepName(String stepname)
{
	int index = stepname.length()-1;

	// An empty name makes charAt(-1) throw; getGlobalizedStepName catches that and returns the
	// name as given.
	if(!Character.isDigit(stepname.charAt(index)))
		return null;

	// The index >= 0 check stops the scan for an all-digit name, which leaves index at -1.
	while(index >= 0 && Character.isDigit(stepname.charAt(index)))
	{
		index--;
	}

	String[] splitstep = new String[2];
	// For "SendSoap12" the loop stops at 'p', giving "SendSoap" and "12"; for "42" it gives "" and
	// "42".
	splitstep[0] = stepname.substring(0,index+1);
	splitstep[1] = stepname.substring(index+1);

	return splitstep;
}

/**
 * Translates only the text part of a step name and keeps its counter. For example, "Step3" looks
 * up MSG_STEP_NAME_STEP and appends "3".
 */
final String getGlobalizedStepName(String in , Localizer I18NM){
	try{
		// the input name <stepname><count - number>
		// look for language_descriptor for MSG_STEP_NAME_<stepname>
		String[] split1 = splitStepName(in);
		if(split1 != null)
		{
		    String step1 = createGlobalizedMessage(split1[0],"MSG_STEP_NAME_",I18NM);
		    return new StringBuffer().append(step1).append(split1[1])
								     .toString();
		}else
		    return createGlobalizedMessage(in,"MSG_STEP_NAME_",I18NM);
	}catch(Exception e){
		return in;
	}
}

  /**
   * Holds the included resources this page depends on, returned to the container by getDependants.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(1);
    _jspx_dependants.add("/I18N.inc");
  }

  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Builds the whole HTML response in one pass. Any Throwable other than SkipPageException is
   * passed to the page context's error handling, and the page context is released in every case.
   */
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
      // The content type is set before the page context and its writer are obtained, so the UTF-8
      // charset applies to all output.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments ask for a session, an 8192-character buffer and automatic flushing when the
      // buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Pat Example for i18n changes 6/6/2005-->\r\n\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

	// The Localizer is taken from this request and is used for all message lookups below.
	Localizer I18NM  = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The context path is prefixed because rewriteURL returns a path relative to the web
      // application.
      out.print( request.getContextPath()+rewriteURL("/styles/ccore_am.css",request, application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( request.getContextPath()+getMsgCatalogURL("/js/messageCatalog.js",request, application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( request.getContextPath()+"/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');
 // The request encoding is set before any getParameter call, because parameters decoded earlier
 // would not use UTF-8.
 request.setCharacterEncoding("UTF-8"); 
      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');

  	TestEngineBean opTestEngineBean = null;

        // Locking the session makes the check and create happen as one step, so two requests in
        // the same session cannot each store a new bean.
        synchronized (session) {
          opTestEngineBean = (TestEngineBean) _jspx_page_context.getAttribute("opTestEngineBean", PageContext.SESSION_SCOPE);
          if (opTestEngineBean == null){
            opTestEngineBean = new TestEngineBean();
            _jspx_page_context.setAttribute("opTestEngineBean", opTestEngineBean, PageContext.SESSION_SCOPE);
          }
        }

      out.write("\r\n\r\n");

	String submit = request.getParameter("submit");
	String test_id = request.getParameter("testId");
	// The bean is shared by every request in the session; this page relies on it to find the test
	// by the id posted from the test list or from its own Run form.
	BasicTest local_test = opTestEngineBean.getTest(test_id);

      out.write("\r\n<title>\r\n");
out.print(I18NM.getMessage("MSG_TEST_BUILDER"));
      out.write("\r\n</title>\r\n\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
out.print(I18NM.getMessage("MSG_TEST_ENGINE"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">");
// The ID and name are escaped before being placed in the message, and the &nbsp; is added after
// escaping so it stays a real space entity.
out.print(format(I18NM.getMessage("LABELS_DETAILS_TEST"), new Object[]{escapeHtml(String.valueOf(local_test.getID())) + "&nbsp;" , escapeHtml(String.valueOf(local_test.getName()))}));
      out.write("</td>\r\n                </tr>\r\n              </table>\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
out.print(I18NM.getMessage("LABELS_TEST_DETAILS"));
      out.write("</td>\r\n                </tr>\r\n\t\t\t\t<tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
out.print(I18NM.getMessage("MSG_ID_"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
out.print(escapeHtml(String.valueOf(local_test.getID())));
      out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
out.print(I18NM.getMessage("LABELS_NAME"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
out.print(escapeHtml(String.valueOf(local_test.getName())));
      out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
out.print(I18NM.getMessage("LABELS_DESCRIPTION_"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">\r\n                    ");
out.print(escapeHtml(String.valueOf(local_test.getDescription())));
      out.write("\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n");
 // Only SOAP-sending tests get the extra table built from their send data.
 if (local_test instanceof TestScriptSendSoap) {
			TestScriptSendSoap local_ps_test = (TestScriptSendSoap)local_test;
      out.write("\r\n              <br/>\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
out.print(I18NM.getMessage("LABELS_SOAP_DETAILS"));
      out.write("</td>\r\n                </tr>\r\n");
 String serviceId = local_ps_test.getSendSoapData().getServiceId();
			   // A non-empty service id is shown in place of the WSDL URL, so exactly one of the
			   // two rows appears.
			   if (null != serviceId && serviceId.length() > 0) {
      out.write("\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
out.print(I18NM.getMessage("LABELS_SERVICE_ID_"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
out.print(escapeHtml(serviceId));
      out.write("</td>\r\n                </tr>\r\n");
} else { 
      out.write("\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">");
out.print(I18NM.getMessage("LABELS_WSDL_URL_"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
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
			   // The user row appears only when a user name is set. The password itself is never
			   // printed; a localized placeholder follows the name.
			   if (null != user_name && user_name.length() > 0) {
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
 // The hidden submit field is empty on a first visit. The Run button's onclick sets it to "Run
 // Test", so only the post back from this page runs the test.
 if (null != submit && submit.startsWith("Run")) {
			// runTest must come before getFormattedResult, which reads the result that this call
			// leaves in the session bean.
			opTestEngineBean.runTest(test_id);
      out.write("\r\n            <br/>\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td colspan=\"2\" class=\"table_header\">");
out.print(I18NM.getMessage("LABELS_TEST_RESULT"));
      out.write("</td>\r\n              </tr>\r\n              <tr>\r\n                <td width=\"25%\" class=\"text_small_333333_bold\">");
out.print(I18NM.getMessage("LABELS_RESULT_RESPONSE"));
      out.write("</td>\r\n                <td class=\"text_small_black\">\r\n                  ");
out.print(opTestEngineBean.getFormattedResult());
      // The OK form posts to ListTests.jsp with formAction set to " OK " by the button's onclick.
      out.write("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <form action=\"ListTests.jsp\" method=\"POST\">\r\n\t\t\t\t<input name=\"formAction\" type=\"hidden\" />\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input class=\"input_button\" name=\"formActionBtn\" type=\"submit\" value=\"");
out.print(I18NM.getMessage("BTN_OK"));
      out.write("\" onclick=\"this.form.formAction.value=' OK '\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n            </form>\r\n");
} else { 
      // The test id is carried in a hidden field so that the Run post finds the same test in the
      // bean.
      out.write("\r\n            <form action=\"RunTest.jsp\" method=\"POST\">\r\n\t\t\t\t<input name=\"submit\" type=\"hidden\" />\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input name=\"testId\" type=\"hidden\" value=\"");
out.print(escapeHtml(test_id));
      out.write("\">\r\n                    <input class=\"input_button\" name=\"submitBtn\" type=\"submit\" value=\"");
out.print(I18NM.getMessage("LABELS_RUN_TEST"));
      out.write("\" onclick=\"this.form.submit.value='Run Test'\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n            </form>\r\n");
} 
      out.write("\r\n              <br>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException means the page chose to stop, so it is not handled as an error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Any HTML already buffered is discarded so the error output does not follow a
        // half-written page.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released whether rendering succeeded or failed, as long as the factory
      // was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
