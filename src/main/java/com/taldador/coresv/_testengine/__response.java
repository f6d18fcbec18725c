/*
 * Renders the web-service test page's response view: it reads the request form, may reload a
 * stored send-SOAP test or build a default message, may save the submitted message as a new test,
 * sends the message and writes an HTML page whose script shows the reply as raw or indented XML.
 * _jspService drives everything, writing fixed text blocks in order with values printed between
 * them. The application-wide TestEngineBean and the per-session SessionUser are shared state,
 * created once and reused. The locale helpers pick locale-specific stylesheet and message-catalog
 * paths, falling back to the given path. The staleness checks compare two page resources against
 * recorded values.
 */
package com.taldador.coresv._testengine;

import com.taldador.testengine.data.BasicTest;
import com.taldador.testengine.data.TestScriptSendSoap;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.testengine.TestEngineBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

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
import javax.xml.namespace.QName;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;
import oracle.j2ee.ws.testpage.I18nUtil;
import oracle.j2ee.ws.testpage.TestPageUtils;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Runs as a servlet under the WebLogic JSP base class; StaleIndicator lets the container ask
 * through _isStale whether the page sources have changed.
 */
public final class __response extends JspBase implements StaleIndicator
{
    /**
     * The same style constant sets both the date and the time parts, and the locale comes from the
     * localizer, so each user sees their own regional form.
     */
    String format_DateTime(Date _value, int _format, Localizer I18NM)
    {
        //get a DateFormat instance for internationalization
        OraDateFormat df =
            OraSimpleDateFormat.getDateTimeInstance(_format,
                                                    I18NM.getLocale());

        return df.format(_value);
    }

    public String format(String globalizedMsg, Object[] arguments) {
        //MessageFormat.format() treats a single quote as an escape
        //character. This method works around this by replacing the String
        //"'" with the escape character
        //(&apos;), which does not cause problems when formatting the
        //message.
        //It then replaces the escape character back to a String "'"
        //when the messages has been formatted.
        globalizedMsg = globalizedMsg.replaceAll("\'", "&apos;");
        // Example: "It's {0}" becomes "It&apos;s {0}", formats to "It&apos;s done" with argument
        // "done", then turns back into "It's done".
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","\'");
        return globalizedCompoundMessage;
    }

    /**
    * Checks to see if there is a locale specific resource available,
    * then falls back to default if need be.
    *
    * @param _URL url of the resource
    * @param _request servlet request for the resource
    * @param _application servlet context where resource is located
    *
    * @return String - path of the requested resource
    */
    String rewriteURL(String _URL, HttpServletRequest _request, ServletContext _application) {
    //Locale specific resources are looked up in a locale sub directory:
    //path/lang_country/filename, then path/lang/filename

    try
    {
        // The request locale comes from the Accept-Language header or the server default, so a
        // candidate path is always built.
        Locale locale = _request.getLocale();
        String newURL = _URL;
        File f = new File(_URL);
        String filename = f.getName();
        String path = f.getParentFile().getPath();

        // First candidate uses Locale.toString(), e.g. "/styles/ccore_am.css" with en_US gives
        // "/styles/en_US/ccore_am.css". Backslashes are turned into slashes because File.getParent
        // uses the platform separator on Windows.
        String candidateURL = (new String(path+"/"+locale.toString()+"/"+filename)).replace('\\','/');
        if (_application.getResourceAsStream(candidateURL) != null) { return candidateURL; }
        // Second candidate joins language and country by hand, and for a locale with no country
        // this yields a trailing underscore such as "/styles/en_/…", which normally is not found.
        candidateURL = (new String(path+"/"+locale.getLanguage()+"_"+locale.getCountry()+"/"+filename)).replace('\\','/');
        if (_application.getResourceAsStream(candidateURL) != null) { return candidateURL; }
        // Third candidate uses only the language, e.g. "/styles/en/ccore_am.css"; the first one
        // found as a context resource wins.
        candidateURL = (new String(path+"/"+locale.getLanguage()+"/"+filename)).replace('\\','/');
        if (_application.getResourceAsStream(candidateURL) != null) { return candidateURL; }

        // No localized copy exists, so the original path is used unchanged.
        return newURL;

    }
    catch(Exception re)
    {
       // Any failure, such as a bare file name whose getParentFile() is null, falls back to the
       // original path.
       return _URL;
    }

    }

    /**
    * Checks to see if there is a locale specific message catalog available,
    * then falls back to default if need be.
    *
    * @param _URL url of the resource
    * @param _request servlet request for the resource
    * @param _application servlet context where resource is located
    *
    * @return String - path of the requested resource
    */
    String getMsgCatalogURL(String _URL, HttpServletRequest _request, ServletContext _application) {
    //Locale URLs must conform to one of two possible formats:
    //filename_lang.ext     //e.g., help_en.jsp, editor_es.jsp
    //filename_lang_country.ext //e.g., help_en_US.jsp, masks_en_GB.jsp

    try
    {
       Locale locale = _request.getLocale();
       String newURL = _URL;
       File f = new File(_URL);

       String filename = f.getName();
       String path = f.getParentFile().getPath();
       // extName is the base name before the last dot; a name with no dot makes lastIndexOf return
       // -1, substring throws, and the catch returns the original URL.
       String extName = filename.substring(0,filename.lastIndexOf('.'));
       String extension = filename.substring(filename.lastIndexOf('.')+1, filename.length());

       // Candidates put the locale into the file name instead of a directory, e.g.
       // "/js/messageCatalog.js" with fr_CA tries "/js/messageCatalog_fr_CA.js", then the same
       // again, then "/js/messageCatalog_fr.js".
       String candidateURL = (new String(path+"/"+extName+"_"+locale.toString()+"."+extension)).replace('\\','/');
       if(_application.getResourceAsStream(candidateURL) != null) { return candidateURL; }

       candidateURL = (new String(path+"/"+extName+"_"+locale.getLanguage()+"_"+locale.getCountry()+"."+extension)).replace('\\','/');
       if(_application.getResourceAsStream(candidateURL) != null) { return candidateURL; }

       candidateURL = (new String(path+"/"+extName+"_"+locale.getLanguage()+"."+extension)).replace('\\','/');
       if(_application.getResourceAsStream(candidateURL) != null) { return candidateURL; }

       return newURL;
    }
    catch(Exception re)
    {
       // Any lookup failure means the default catalog path is served.
       return _URL;
    }
    }



    /**
     *
     * @param  _message
     * @param  localizer
     * @return
     */
    final String createGlobalizedMessage(String _message, Localizer localizer)
    {
        // Uses the general "MSG_" key prefix; see the three-argument form for how the key is
        // built.
        return createGlobalizedMessage(_message, "MSG_", localizer);
    } //createGlobalizedMessage

/**
 *
 * @param  _message
 * @param  _prefix
 * @param  localizer
 * @return
 */
    final String createGlobalizedMessage(String _message, String _prefix, Localizer localizer)
    {
        try
        {
            // The key is the prefix plus the message with spaces made underscores and upper-cased,
            // e.g. "send soap" with "MSG_" gives "MSG_SEND_SOAP".
            String msg = new StringBuffer()
                             .append(_prefix)
                             .append(_message.replace(' ', '_')
                                             .toUpperCase())
                             .toString();

            // The localizer's result is returned as is; only a thrown exception triggers the
            // fallback below.
            String globalizedMessage = localizer.getMessage(msg);
            return globalizedMessage;
        }
        catch (Exception e)
        {
            // A missing key or a null message falls back to the untranslated text.
            return _message;
        }
    } //createGlobalizedMessage

    /**
     * Splits a name into its text and its trailing number.
     *
     * @param  _message
     * @return null if the name does not end with a digit
     */
    final String[] splitStepName(String _message)
    {
            // An empty string makes index -1, so charAt throws; callers such as
            // getGlobalizedStepName catch this.
            int index = _message.length() - 1;

            if(!Character.isDigit(_message.charAt(index)))
            {
                return null;
            }

            // Walks left past the run of trailing digits; the index >= 0 guard stops an all-digit
            // name from reading before the start.
            while (index >= 0 && Character.isDigit(_message.charAt(index)))
            {
                index--;
            }

            String[] strvalue = new String[2];

            // Example: "Step12" stops at index 3, giving "Step" and "12"; "123" ends at -1, giving
            // "" and "123".
            strvalue[0] = _message.substring(0, index+1);

            strvalue[1] = _message.substring(index + 1);

        return strvalue;
    }

/**
 *
 * @param  _message
 * @param  localizer
 * @return
 */

   final String getGlobalizedStepName(String _message, Localizer localizer)
   {
        try
        {
            // A trailing number is kept as it stands and only the text part is translated, so
            // "Step12" looks up "MSG_STEP_NAME_STEP" and appends "12".
            String[] strvalue = splitStepName(_message);
            if (strvalue != null)
            {
                return (new StringBuffer())
                    .append(createGlobalizedMessage(strvalue[0],
                                                    "MSG_STEP_NAME_", localizer))
                    .append(strvalue[1])
                    .toString();
            }
            else
            {
                return createGlobalizedMessage(_message,
                                               "MSG_STEP_NAME_",
                                               localizer);
            }
        } catch(Exception e) {
           // Covers errors from splitStepName, e.g. on an empty name, by returning the name
           // untranslated.
           return _message;
        }
   } //getGlobalizedStepName

  /**
   * Returns true as soon as either the page or its include differs from the values recorded here,
   * so the container can reload the page.
   */
  public boolean _isStale()
  {
    StaleChecker sci = (StaleChecker)this
      .getServletConfig().getServletContext();
    File f = null;
    long lastModWhenBuilt=0;
    // The include is checked too, because text from it is part of this page's output.
    if (sci.isResourceStale ("/testengine/response.jsp",1181761692122L,"8.1.3.0", "GMT-08:00")) return true;
    if (sci.isResourceStale ("/I18N.inc",1181761690482L,"8.1.3.0", "GMT-08:00")) return true;
    return false;
  }

  /**
   * Same checks as _isStale, but with the checker passed in, so it can run without an instance.
   */
  public static boolean _staticIsStale(StaleChecker sci)
  {
    File f = null;
    long lastModWhenBuilt=0;
    if (sci.isResourceStale ("/testengine/response.jsp",1181761692122L,"8.1.3.0", "GMT-08:00")) return true;
    if (sci.isResourceStale ("/I18N.inc",1181761690482L,"8.1.3.0", "GMT-08:00")) return true;
    return false;
  }


  /**
   * Writes one fixed text block, either as its prepared UTF-8 bytes or as characters for the
   * writer to encode.
   */
  private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
    // Prepared bytes are written only when every block encoded and the response charset is still
    // exactly "UTF-8"; otherwise the bytes could not match the output encoding.
    if ((_WL_ENCODED_BYTES_OK) && (!_hasEncodingChanged(rsp))) {
      ByteWriter bw = (ByteWriter) out;
      bw.write(blockBytes, block);
    } else {
      out.print(block);
    }
  }
  
  /**
   * Compares with String.equals, so a charset reported as "utf-8" counts as changed and sends
   * output through the character path.
   */
  private static boolean _hasEncodingChanged(ServletResponse rsp) {
    return !( _WL_ORIGINAL_ENCODING.equals( rsp.getCharacterEncoding() ) );
  }

  // escapes a value for use inside an HTML attribute
  private static String escapeHtmlAttribute(String value) {
    // Replaces the five characters that can end or break a quoted attribute value with entities,
    // e.g. a&b"c becomes a&amp;b&quot;c; other characters are copied unchanged.
    StringBuffer escaped = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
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
   * Must be declared before the block byte arrays: static fields start in textual order, so a
   * failure in _getBytes sets this flag after its initial true value, not before it.
   */
  private static boolean _WL_ENCODED_BYTES_OK = true;
  private static final String _WL_ORIGINAL_ENCODING = "UTF-8";
  private static final String _wl_block0 ="\r\n";
/**
 * Called from the static initializers to prepare each block's bytes once when the class loads.
 */
private static byte[] _getBytes(String str) {
    try {
      return str.getBytes("UTF-8");
    } catch(UnsupportedEncodingException u) {
      // One failed encoding turns off the byte path for every block, since _writeText checks this
      // single flag.
      _WL_ENCODED_BYTES_OK = false;
      return null;
    }
}
    private final static byte[]  _wl_block0Bytes = _getBytes(_wl_block0);

private static final String _wl_block1 ="\r\n";
private static final byte[]  _wl_block1Bytes = _getBytes(_wl_block1);


private static final String _wl_block2 ="\r\n";
private static final byte[]  _wl_block2Bytes = _getBytes(_wl_block2);


private static final String _wl_block3 ="\r\n";
private static final byte[]  _wl_block3Bytes = _getBytes(_wl_block3);


private static final String _wl_block4 ="\r\n";
private static final byte[]  _wl_block4Bytes = _getBytes(_wl_block4);


private static final String _wl_block5 ="\r\n";
private static final byte[]  _wl_block5Bytes = _getBytes(_wl_block5);


private static final String _wl_block6 ="\r\n";
private static final byte[]  _wl_block6Bytes = _getBytes(_wl_block6);


private static final String _wl_block7 ="\r\n";
private static final byte[]  _wl_block7Bytes = _getBytes(_wl_block7);


private static final String _wl_block8 ="\r\n";
private static final byte[]  _wl_block8Bytes = _getBytes(_wl_block8);


private static final String _wl_block9 ="\r\n";
private static final byte[]  _wl_block9Bytes = _getBytes(_wl_block9);


private static final String _wl_block10 ="\r\n";
private static final byte[]  _wl_block10Bytes = _getBytes(_wl_block10);


private static final String _wl_block11 ="\r\n";
private static final byte[]  _wl_block11Bytes = _getBytes(_wl_block11);


private static final String _wl_block12 ="\r\n";
private static final byte[]  _wl_block12Bytes = _getBytes(_wl_block12);


private static final String _wl_block13 ="\r\n";
private static final byte[]  _wl_block13Bytes = _getBytes(_wl_block13);


private static final String _wl_block14 ="\r\n";
private static final byte[]  _wl_block14Bytes = _getBytes(_wl_block14);


/**
 * Blocks 15 to 18 wrap three printed paths: a localized stylesheet, a localized message catalog
 * script and a common script, each prefixed with the context path.
 */
private static final String _wl_block15 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
private static final byte[]  _wl_block15Bytes = _getBytes(_wl_block15);


private static final String _wl_block16 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
private static final byte[]  _wl_block16Bytes = _getBytes(_wl_block16);


private static final String _wl_block17 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
private static final byte[]  _wl_block17Bytes = _getBytes(_wl_block17);


private static final String _wl_block18 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
private static final byte[]  _wl_block18Bytes = _getBytes(_wl_block18);


private static final String _wl_block19 ="\r\n\r\n";
private static final byte[]  _wl_block19Bytes = _getBytes(_wl_block19);


private static final String _wl_block20 ="\r\n\r\n";
private static final byte[]  _wl_block20Bytes = _getBytes(_wl_block20);


private static final String _wl_block21 ="\r\n\r\n\r\n\r\n<html>\r\n<head>\r\n    <title>Response page</title>\r\n    <link rel=\"StyleSheet\" href=\"editor.css\" type=\"text/css\"/>\r\n    ";
private static final byte[]  _wl_block21Bytes = _getBytes(_wl_block21);


private static final String _wl_block22 ="\r\n    ";
private static final byte[]  _wl_block22Bytes = _getBytes(_wl_block22);


/**
 * The body's onload calls buildView, so the view is built only after the "viewer" div further down
 * exists.
 */
private static final String _wl_block23 ="\r\n</head>\r\n\r\n<body onload=\"javascript:buildView()\">\r\n";
private static final byte[]  _wl_block23Bytes = _getBytes(_wl_block23);


/**
 * This script block builds the view switch links, a raw textarea and a hidden formatted div; the
 * text printed between blocks 24 and 27 fills in the link labels.
 */
private static final String _wl_block24 ="\r\n\r\n<script language=\"javascript\">\r\n    function buildView() {\r\n        var content = document.getElementById(\"viewer\");\r\n        var contentSwitch = document.createElement(\"div\");\r\n        content.appendChild(contentSwitch);\r\n        contentSwitch.innerHTML = \"";
private static final byte[]  _wl_block24Bytes = _getBytes(_wl_block24);


private static final String _wl_block25 =": <a href=\\\"javascript:switchView('format');\\\">";
private static final byte[]  _wl_block25Bytes = _getBytes(_wl_block25);


private static final String _wl_block26 ="</a> | <a href=\\\"javascript:switchView('raw');\\\">";
private static final byte[]  _wl_block26Bytes = _getBytes(_wl_block26);


/**
 * Ends inside an opening single quote: the response printed next becomes the body of a JavaScript
 * string literal, which is why it is passed through makeMessageJsSafe first.
 */
private static final String _wl_block27 ="</a>\";\r\n        var responseDiv = document.createElement(\"div\");\r\n        content.appendChild(responseDiv);\r\n        responseDiv.innerHTML = \"<TEXTAREA class='xmlViewer testpage-invocation-textarea' name='responseText' id='testpage_soap_response' style='visibility:visible;display:block; position:relative' rows=15 cols=65></TEXTAREA>\";\r\n        var formattedResponse = document.createElement(\"div\");\r\n        responseDiv.appendChild(formattedResponse);\r\n        formattedResponse.id = 'soapResponseViewer';\r\n        formattedResponse.className = 'xmlViewer testpage-invocation-textarea';\r\n        formattedResponse.style.visibility = 'hidden';\r\n        formattedResponse.style.display = 'none';\r\n        formattedResponse.style.position = 'relative';\r\n        var responseArea = document.getElementById(\"testpage_soap_response\");\r\n        var xmlString = '";
private static final byte[]  _wl_block27Bytes = _getBytes(_wl_block27);


/**
 * Closes that literal, parses the XML in the browser and writes an indented copy with
 * printPrettyXML, recursing over child nodes and tracking whether a closing tag needs an indent.
 */
private static final String _wl_block28 ="';\r\n        responseArea.value = xmlString;\r\n\r\n        var myDocument;\r\n\r\n        if (document.implementation.createDocument) {\r\n            // Mozilla, create a new DOMParser\r\n            var parser = new DOMParser();\r\n            myDocument = parser.parseFromString(xmlString, \"text/xml\");\r\n        } else if (window.ActiveXObject) {\r\n            // Internet Explorer, create a new XML document using ActiveX\r\n            // and use loadXML as a DOM parser.\r\n            myDocument = new ActiveXObject(\"Microsoft.XMLDOM\")\r\n            myDocument.async = \"false\";\r\n            myDocument.loadXML(xmlString);\r\n        }\r\n        printPrettyXML(myDocument.documentElement, 1);\r\n    }\r\n\r\n    function switchView(type)\r\n    {\r\n        var rawXMLViewer = document.getElementById(\"testpage_soap_response\");\r\n        var formattedXMLViewer = document.getElementById(\"soapResponseViewer\");\r\n\r\n        if (type == 'format')\r\n        {\r\n            rawXMLViewer.style.visibility = \"hidden\";\r\n            formattedXMLViewer.style.visibility = \"visible\";\r\n            rawXMLViewer.style.display = \"none\";\r\n            formattedXMLViewer.style.display = \"block\";\r\n        }\r\n        else\r\n        {\r\n            rawXMLViewer.style.visibility = \"visible\";\r\n            formattedXMLViewer.style.visibility = \"hidden\";\r\n            rawXMLViewer.style.display = \"block\";\r\n            formattedXMLViewer.style.display = \"none\";\r\n        }\r\n\r\n\r\n    }\r\n\r\n    var addBlankToClose = true;\r\n    var addBrAfterClose = true;\r\n\r\n    function printPrettyXML(tree, level) {\r\n        var viewer = document.getElementById(\"soapResponseViewer\");\r\n        if (tree.hasChildNodes()) {\r\n            var indent = addBlank(level);\r\n            viewer.innerHTML += \"<br>\" + indent + \"<span class=\\\"xmlTag\\\">&lt;\" + tree.tagName + \"</span>\";\r\n            for (var i = 0; i < tree.attributes.length; i++)\r\n            {\r\n                attr = tree.attributes[i];\r\n                viewer.innerHTML += \"<br>\" + addBlank(level + 1) +\r\n                                    \" <span class=\\\"xmlAttName\\\">\" + attr.name + \"</span>=<span class=\\\"xmlAttValue\\\">\\\"\" + attr.value + \"\\\"</span>\";\r\n            }\r\n            viewer.innerHTML += \"<span class=\\\"xmlTag\\\">&gt;</span>\";\r\n            var nodes = tree.childNodes;\r\n            for (var i = 0; i < nodes.length; i++)\r\n            {\r\n                printPrettyXML(nodes.item(i), level + 1, (tree.nodeValue == null));\r\n            }\r\n            viewer.innerHTML += (addBlankToClose?indent:\"\") + \"<span class=\\\"xmlTag\\\">&lt;/\" + tree.tagName + \"&gt<br></span>\";\r\n            addBlankToClose = true;\r\n            addBrAfterClose = true;\r\n        }\r\n        else\r\n        {\r\n            viewer.innerHTML += tree.nodeValue;\r\n            addBlankToClose = false;\r\n        }\r\n    }\r\n\r\n    function addBlank(level)\r\n    {\r\n        var content = \"&nbsp;\";\r\n        for (var i = 0; i < level; i++)\r\n        {\r\n            content += \"&nbsp;\"\r\n        }\r\n        return content;\r\n    }\r\n\r\n</script>\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
private static final byte[]  _wl_block28Bytes = _getBytes(_wl_block28);


private static final String _wl_block29 ="</td>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\"> <td style=\"font-size:12px\">\r\n           <div id=\"viewer\"></div>\r\n           </td>\r\n                <tr>\r\n                    <td>\r\n                       <div style=\"font-size:12px; margin-left:10px; margin-top:20px\" align=\"bottom\"><a href=\"wsdl.jsp\">";
private static final byte[]  _wl_block29Bytes = _getBytes(_wl_block29);


/**
 * The WSDL URL printed after this block sits inside a double-quoted href, so it goes through
 * escapeHtmlAttribute.
 */
private static final String _wl_block30 ="</a> </div>\r\n                    </td>\r\n                </tr>\r\n                <tr><br/></tr>\r\n                <tr><td>\r\n                    <div style=\"font-size:12px; margin-left:10px; margin-top:30px\" align=\"bottom\"><a href=\"test.jsp?wsdl=";
private static final byte[]  _wl_block30Bytes = _getBytes(_wl_block30);


private static final String _wl_block31 ="\">";
private static final byte[]  _wl_block31Bytes = _getBytes(_wl_block31);


private static final String _wl_block32 ="</a> </div>\r\n                </td></tr>\r\n            </table>\r\n                          <BR>\r\n                        </td>\r\n                        <td width=\"15\">&nbsp;</td>\r\n                      </tr>\r\n                    </table>\r\n                  <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n                </tr>\r\n                <tr>\r\n                  <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n                  <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n                  <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n                </tr>\r\n              </table>\r\n</body>\r\n</html>\r\n";
private static final byte[]  _wl_block32Bytes = _getBytes(_wl_block32);


  /**
   * Fixed order: set up page context and session, write the head, resolve the shared beans, read
   * and act on the form, then write the body with the response.
   */
  public void _jspService(HttpServletRequest request, 
    HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag activeTag = null;
    Object page = this;
    JspWriter out;

    // Buffered writer of 8192 characters with autoflush; the page joins a session.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    out = pageContext.getOut();
    JspWriter originalOut = out;
    // Creates a session if none exists, as the SessionUser below is kept there.
    HttpSession session = request.getSession(true);
    try
    {
    response.setContentType("text/html;charset=UTF-8");

    // Blocks 0 to 14 are line breaks only, written in order to keep the page text intact.
    _writeText(response, out, _wl_block0, _wl_block0Bytes);
    _writeText(response, out, _wl_block1, _wl_block1Bytes);
    _writeText(response, out, _wl_block2, _wl_block2Bytes);
    _writeText(response, out, _wl_block3, _wl_block3Bytes);
    _writeText(response, out, _wl_block4, _wl_block4Bytes);
    _writeText(response, out, _wl_block5, _wl_block5Bytes);
    _writeText(response, out, _wl_block6, _wl_block6Bytes);
    _writeText(response, out, _wl_block7, _wl_block7Bytes);
    _writeText(response, out, _wl_block8, _wl_block8Bytes);
    _writeText(response, out, _wl_block9, _wl_block9Bytes);
    _writeText(response, out, _wl_block10, _wl_block10Bytes);
    _writeText(response, out, _wl_block11, _wl_block11Bytes);
    _writeText(response, out, _wl_block12, _wl_block12Bytes);
    _writeText(response, out, _wl_block13, _wl_block13Bytes);
    _writeText(response, out, _wl_block14, _wl_block14Bytes);

    Localizer I18NM = ServletHelper.getLocalizerInstance(request);

    _writeText(response, out, _wl_block15, _wl_block15Bytes);
    // Prints the context path plus the localized stylesheet path; with no localized copy the
    // default "/styles/ccore_am.css" is used.
    out.print( String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));
    _writeText(response, out, _wl_block16, _wl_block16Bytes);
    out.print( String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));
    _writeText(response, out, _wl_block17, _wl_block17Bytes);
    out.print( String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
    _writeText(response, out, _wl_block18, _wl_block18Bytes);
    _writeText(response, out, _wl_block19, _wl_block19Bytes);

  // Must run before the first getParameter call below, or form fields would be decoded with the
  // container's default charset instead of UTF-8.
  request.setCharacterEncoding("UTF-8");

    _writeText(response, out, _wl_block20, _wl_block20Bytes);
    _writeText(response, out, _wl_block21, _wl_block21Bytes);


    TestEngineBean opTestEngineBean = null;
    // The test engine bean is shared by all users through the servlet context.
    opTestEngineBean = (TestEngineBean) application.getAttribute("opTestEngineBean");
    if (opTestEngineBean == null)
    {
      // Checks again under the context lock so that two first requests cannot each create and
      // store their own bean.
      synchronized(application)
      {
        opTestEngineBean = (TestEngineBean) application.getAttribute("opTestEngineBean");
        if (opTestEngineBean == null)
        {
          opTestEngineBean = new TestEngineBean();
          application.setAttribute("opTestEngineBean", opTestEngineBean);
        }
      }
    }

    _writeText(response, out, _wl_block22, _wl_block22Bytes);


    SessionUser sessionUser = null;
    // Same pattern per session: one SessionUser is created on first use and its user ID is later
    // stamped on saved tests.
    sessionUser = (SessionUser) session.getAttribute("sessionUser");
    if (sessionUser == null)
    {
      synchronized(session)
      {
        sessionUser = (SessionUser) session.getAttribute("sessionUser");
        if (sessionUser == null)
        {
          sessionUser = new SessionUser();
          session.setAttribute("sessionUser", sessionUser);
        }
      }
    }

    _writeText(response, out, _wl_block23, _wl_block23Bytes);



Locale locale = request.getLocale();

// Any of these form fields can be null if not posted; later steps handle null for the message,
// contentType, mode, savetest and testId.
String wsdlURL = request.getParameter("wsdl");
String endpointURL = request.getParameter("endpointURL");
String message = request.getParameter("messageText");
String contentType = request.getParameter("contentType");
String username = request.getParameter("form_user");
String password = request.getParameter("form_password");
String authEnabled = request.getParameter("transport-enablement");
String soapAction = request.getParameter("soapAction");
String saveTest = request.getParameter("savetest");
String testID = request.getParameter("testId");
String mode = request.getParameter("mode");

String responseMessage = null;

String serviceName = request.getParameter("serviceName");
QName serviceQName = null;
// The serviceName field may carry "local,namespace", e.g. "OrderService,urn:orders" gives local
// part "OrderService" and namespace "urn:orders".
if(serviceName != null && serviceName.trim().length() > 0) {
    String namespace = null;
    StringTokenizer tokenizer = new StringTokenizer(serviceName,",");
    if(tokenizer.hasMoreElements()) {
        serviceName = (String) tokenizer.nextElement();
        if(tokenizer.hasMoreElements()) {
            namespace = (String) tokenizer.nextElement();
        }
    }
    try {
        // With one token the namespace stays null, which javax.xml.namespace.QName treats as the
        // empty namespace.
        serviceQName = new QName(namespace, serviceName);
    } catch(Throwable t) {
        // an invalid service name leaves serviceQName null
    }
}

// Without a posted content type, the message is sent as text/xml.
if(contentType == null) {
   contentType = "text/xml";
}

// A posted test ID overrides the form: the stored test's WSDL, message, endpoint and SOAP action
// are used instead.
if(testID != null && testID.trim().length() > 0) {
    TestScriptSendSoap test = null;
    testID = testID.trim();
    BasicTest local_test = opTestEngineBean.getTest(testID);
    // An unknown ID or a test of another type leaves the form values untouched.
    if(local_test instanceof TestScriptSendSoap) {
        test = (TestScriptSendSoap) local_test;
        wsdlURL = test.getSendSoapData().getWsdlUrl();
        message = test.getSoapMessage();
        endpointURL = test.getSendSoapData().getServiceUrl();
        soapAction = test.getSendSoapData().getSoapAction();
    }
} else if(mode != null && mode.equals("html")) {  // get default message for user
    //get the message
    message = TestPageUtils.getMessage(serviceQName, wsdlURL, request);
}


// Saving runs after any reload, so a reloaded test can be saved again under a new ID.
if(saveTest != null && saveTest.equals("on")) {
    String testIdToSave = request.getParameter("testIdToSave");
    // A blank ID makes the engine issue a fresh one.
    if(testIdToSave == null || testIdToSave.trim().length() == 0) {
        testIdToSave = opTestEngineBean.getNewTestID();
    }
    TestScriptSendSoap test = null;
    testIdToSave = testIdToSave.trim();
    test = new TestScriptSendSoap(testIdToSave);
    test.setID(testIdToSave);
    if (message != null) {
       // Carriage returns are removed so the stored message uses plain line feeds.
       message = message.replaceAll("\r","");
    }
    test.setSoapMessage(message);
    String testName = request.getParameter("testName");
    // An empty name falls back to the loaded test's ID, which is null when no test was loaded.
    if(testName == null || testName.length() == 0) {
        testName = testID;
    }
    test.setName(testName);
    test.setDescription(request.getParameter("testDescription"));
    test.setEnabled(true);
    test.setSessionUserID(sessionUser.getUserId());
    test.getSendSoapData().setWsdlUrl(wsdlURL);
    test.getSendSoapData().setServiceUrl(endpointURL);
    test.getSendSoapData().setSoapAction(soapAction);
    test.setUserData("Functional");

    // The service ID is portName, ",,,", then the raw serviceName field, not the name split off
    // above; an absent parameter appends the text "null".
    test.getSendSoapData().setServiceId(new StringBuffer().append(request.getParameter("portName")).append(",,,").append(request.getParameter("serviceName")).toString());
    test.getSendSoapData().setMethod(request.getParameter("operationName"));
    // persistCurrentTest saves whatever is current, so the test must be made current first.
    opTestEngineBean.setCurrentTest(test);
    opTestEngineBean.persistCurrentTest();

}

//send the message now
if(message != null) {
    // Credentials are sent only when the transport field is exactly "on"; otherwise the
    // four-argument send is used.
    if("on".equals(authEnabled)) {
        responseMessage = TestPageUtils.sendMessage(message, endpointURL, contentType, soapAction, username, password);
    } else {
        responseMessage = TestPageUtils.sendMessage(message, endpointURL, contentType, soapAction);
    }
    // A reply is escaped before it goes into the JavaScript literal in block 27.
    if(responseMessage != null) {
        // make the response safe to embed in a JavaScript string
        responseMessage = TestPageUtils.makeMessageJsSafe(responseMessage);
    } else {
        // A null reply shows a localized notice in its place in the viewer.
        responseMessage = I18nUtil.getString("MSG_NO_RESPONSE_MESSAGE", locale);
    }
} else {
    // No message was posted, reloaded or generated, so nothing is sent and a localized notice is
    // shown.
    responseMessage = I18nUtil.getString("MSG_NO_MESSAGE_TO_SEND", locale);
}


    // From here the page body is written: view labels, the response, the heading and the two
    // links, each text placed between its fixed blocks.
    _writeText(response, out, _wl_block24, _wl_block24Bytes);
    out.print( String.valueOf( I18nUtil.getString("LABEL_TESTPAGE_VIEW", locale)));
    _writeText(response, out, _wl_block25, _wl_block25Bytes);
    out.print( String.valueOf( I18nUtil.getString("LABEL_TESTPAGE_FORMATTED_XML", locale)));
    _writeText(response, out, _wl_block26, _wl_block26Bytes);
    out.print( String.valueOf( I18nUtil.getString("LABEL_TESTPAGE_RAW_XML", locale)));
    _writeText(response, out, _wl_block27, _wl_block27Bytes);
    // The response lands inside the quoted xmlString assignment opened at the end of block 27.
    out.print( String.valueOf(responseMessage));
    _writeText(response, out, _wl_block28, _wl_block28Bytes);
    out.print( String.valueOf( I18nUtil.getString("MSG_TESTPAGE_RESPONSE_HEADING", locale)));
    _writeText(response, out, _wl_block29, _wl_block29Bytes);
    out.print( String.valueOf( I18nUtil.getString("MSG_LINK_TO_TEST_ANOTHER_WSDL", locale)));
    _writeText(response, out, _wl_block30, _wl_block30Bytes);
    // String.valueOf gives "null" when no WSDL was posted, so the link still gets a value.
    out.print( escapeHtmlAttribute(String.valueOf(wsdlURL)));
    _writeText(response, out, _wl_block31, _wl_block31Bytes);
    out.print( String.valueOf( I18nUtil.getString("MSG_LINK_TO_TEST_ANOTHER_PAYLOAD", locale)));
    _writeText(response, out, _wl_block32, _wl_block32Bytes);
    } catch( Throwable ee ) {
    while (out != null && out != originalOut) out = pageContext.popBody();
    ((PageContextImpl) pageContext).handlePageException( ee );
    }
  }

}
