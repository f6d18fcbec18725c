/*
 * Serves a web-service test page: it loads a WSDL named by the request or by a saved test, lets
 * the user choose a service, port and operation, and renders a form that posts to response.jsp.
 * _jspService first makes sure the HTTP session holds a SessionUser and applies the single-sign-on
 * and token checks, and only then reads the request for the page itself. It builds a model from
 * the WSDL and writes one JavaScript file per service and port into the servlet temp directory. It
 * then settles the selected service, port, operation, endpoint URL, SOAP action and content type,
 * and writes fixed text blocks through writeText interleaved with escaped dynamic values, so the
 * order of those calls is the page layout. State shared across requests is the session's
 * sessionUser and token attributes and an application-wide TestEngineBean whose current test is
 * replaced on every request.
 */
package com.taldador.coresv._testengine;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.testengine.data.BasicTest;
import com.taldador.testengine.data.TestScriptSendSoap;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.testengine.TestEngineBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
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
import javax.wsdl.WSDLException;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;
import oracle.j2ee.ws.saaj.util.ByteOutputStream;
import oracle.j2ee.ws.testpage.I18nUtil;
import oracle.j2ee.ws.testpage.MddsTestpageJsGenerator;
import oracle.j2ee.ws.testpage.TestPageErrorHandler;
import oracle.j2ee.ws.testpage.TestPageUtils;
import oracle.webservices.mdds.MddsModelFactory;
import oracle.webservices.mdds.MessagePrototype;
import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;
import oracle.webservices.model.soap.SoapOperation;
import oracle.webservices.model.soap.SoapPort;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Page servlet built on JspBase; implementing StaleIndicator lets the container ask, through
 * _isStale or _staticIsStale, whether test.jsp or the two .inc resources it pulls in have changed
 * since this class was built.
 */
public final class __test extends JspBase implements StaleIndicator {
    /**
     * Formats a date and time in the Localizer's locale with OraSimpleDateFormat; the int is
     * passed straight through as the style argument of getDateTimeInstance, so its meaning is
     * whatever that factory assigns to style values.
     */
    String format_DateTime( Date date, int i , Localizer I18NM) {
        OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance( i, I18NM.getLocale());
        return dateFormat.format( date  );
    }


    /**
     * Fills MessageFormat placeholders without letting apostrophes act as quote characters. For
     * example, "Don't delete {0}" with argument "x" would come out as "Dont delete {0}" from
     * MessageFormat alone, because the ' opens a quoted section, but through this method it gives
     * "Don't delete x".
     */
    public String format(String globalizedMsg, Object[] arguments) {

        //replace all instances of ' with &apos;
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        // The apostrophes are hidden as &apos; here, so MessageFormat sees no quoting and
        // substitutes every placeholder.
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
        // Turns the entity back into a real apostrophe; an argument that itself contains the text
        // &apos; is also turned into ' at this step.
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");

        return globalizedCompoundMessage;
    }


    /**
     * Picks a locale-specific copy of a web resource by inserting a locale directory before the
     * file name and checking whether the servlet context can open it. With request locale fr_CA
     * and "/styles/ccore_am.css" it tries "/styles/fr_CA/ccore_am.css" twice (the first form
     * differs from the second only when the locale has a variant), then "/styles/fr/ccore_am.css",
     * and finally returns the name it was given.
     */
    String rewriteURL(String filename, HttpServletRequest request, ServletContext appContext) {
        try {
            // Assume request.getLocale() is either xx_YY or xx
            Locale locale = request.getLocale();

            // Does the localized copy of the file exist
            File f = new File(filename);
            String basename = f.getName();
            // A name with no directory part makes getParentFile return null; the resulting
            // exception falls into the catch below and the unchanged name is returned.
            String dir = f.getParentFile().getPath();
            // try <dir>/<locale>/<file>
            String new_filename = new String(dir + "/" + locale.toString() + "/" + basename).replace('\\', '/');
            // A non-null stream is taken as proof that the localized copy exists inside the web
            // application.
            if (appContext.getResourceAsStream(new_filename) != null) {
                return new_filename;
            }
            // try <dir>/xx_YY/<file>
            String new_filename2 = new String(dir + "/" + locale.getLanguage() + "_"
                    + locale.getCountry() + "/" + basename).replace('\\', '/');
            // For a locale with no country this path ends in "xx_/", which normally does not
            // exist, so the language-only path below is then tried.
            if (appContext.getResourceAsStream(new_filename2) != null) {
                return new_filename2;
            }
            // try <dir>/xx/<file>   (no Country)
            String new_filename3 = new String(dir + "/" + locale.getLanguage()
                    + "/" + basename).replace('\\', '/');
            if (appContext.getResourceAsStream(new_filename3) != null) {
                return new_filename3;
            }
            // Unable to rewrite, so just default the URL
            return filename;
        } catch (Exception e) {
            // Unable to rewrite, so just default the URL
            return filename;
        }
    }

    /**
     * Works like rewriteURL but puts the locale into the file name instead of a directory. For
     * "/js/messageCatalog.js" with locale de_DE it tries "/js/messageCatalog_de_DE.js", then the
     * same name built from language and country, then "/js/messageCatalog_de.js", and falls back
     * to the name it was given.
     */
    String getMsgCatalogURL(String filename, HttpServletRequest request, ServletContext appContext) {
        try {
            Locale locale = request.getLocale();
            File f = new File(filename);
            String basename = f.getName();
            String dir = f.getParentFile().getPath();

            // A base name with no '.' makes lastIndexOf return -1 and substring(0, -1) throw; the
            // catch then returns the name it was given.
            String name = basename.substring(0, basename.lastIndexOf('.'));
            // Takes the text after the last dot, so "a.b.js" splits into name "a.b" and extension
            // "js".
            String ext = basename.substring(basename.lastIndexOf('.') + 1, basename.length());

            // try <name>_<locale>.<ext>
            String new_filename = new String(dir + "/" + name + "_" + locale.toString() + "." + ext).replace('\\', '/');
            if (appContext.getResourceAsStream(new_filename) != null) {
                return new_filename;
            }
            // try <name>_xx_YY.<ext>
            String new_filename2 = new String(dir + "/" + name + "_"
                    + locale.getLanguage() + "_"
                    + locale.getCountry() + "." + ext).replace('\\', '/');
            if (appContext.getResourceAsStream(new_filename2) != null) {
                return new_filename2;
            }
            // try <name>_xx.<ext>   (no Country)
            String new_filename3 = new String(dir + "/" + name + "_"
                    + locale.getLanguage()
                    + "." + ext).replace('\\', '/');
            if (appContext.getResourceAsStream(new_filename3) != null) {
                return new_filename3;
            }
            // Unable to getLocalized, so just default the URL
            return filename;
        } catch (Exception e) {
            // Unable to rewrite, so just default the URL
            return filename;
        }
    }

    /**
     * Escapes for HTML text and double-quoted attributes. '&' is replaced first so the entities
     * added afterwards are not escaped a second time; single quotes are left as they are, and null
     * is passed through unchanged.
     */
    private static String escapeHtml(String s) {
        if (s == null) return null;
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Escapes a string for a quoted JavaScript literal. Backslashes go first so the ones added
     * afterwards are not doubled; '<' and '>' become \x3C and \x3E so the text "</script>" cannot
     * appear literally inside a script block, and CR/LF become \r and \n so the literal stays on
     * one line.
     */
    private static String escapeScript(String s) {
        if (s == null) return null;
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
                .replace("<", "\\x3C").replace(">", "\\x3E").replace("\r", "\\r").replace("\n", "\\n");
    }

    /**
     * Uses the default "MSG_" key prefix.
     */
    final String createGlobalizedMessage(String msg, Localizer localizer) {
        return createGlobalizedMessage(msg, "MSG_", localizer);
    }

    /**
     * Builds a message key from free text and looks it up in the Localizer: "Send message" with
     * prefix "MSG_" gives the key "MSG_SEND_MESSAGE". Any exception during this, including the one
     * a null msg raises, makes the method return msg unchanged.
     */
    final String createGlobalizedMessage(String msg, String prefix, Localizer localizer) {
        try {

            String nameAdd = msg.replace(' ', '_').toUpperCase();

            String finalKey =  prefix + nameAdd;
            return  localizer.getMessage( finalKey  ) ;
        } catch (Exception e) {
            return msg;
        }
    }

    // splits step name stepName+stepNumber. i.e send1 - > split into send and 1
    // if last char is not a number, returns null
    final String[] splitStepName(String name) {
        // len starts at the last index; an empty name makes charAt(-1) throw here, and that
        // exception is not caught in this method.
        int len = name.length() - 1;
        if (!Character.isDigit(name.charAt(len))) {
            return null;
        }
        // get the index to the last char which is a digit.
        // make sure to avoid array boundary problems
        while (len >= 0 && Character.isDigit(name.charAt(len))) {
            len--;
        }
        // Worked case: for "send12", len moves from 5 to 3 (the 'd'), so s[0] = "send" and s[1] =
        // "12".
        String[] s = new String[2];
        // name
        s[0] = name.substring(0, len + 1);
        // number
        s[1] = name.substring(len + 1);
        return s;

    }


    /**
     * Localizes a step label while keeping its trailing number: "send1" is split into "send" and
     * "1", looked up as "MSG_STEP_NAME_SEND", and "1" is appended. A name with no trailing digit
     * is looked up whole, and any failure, such as an empty name, returns msg as given.
     */
    final String getGlobalizedStepName(String msg, Localizer localizer) {
         try {
            String[] s = splitStepName( msg );
            if (s != null) {
                return createGlobalizedMessage(s[0], "MSG_STEP_NAME_", localizer) + s[1];
            }
            return createGlobalizedMessage(msg, "MSG_STEP_NAME_", localizer);
        } catch (Exception e) {
            return msg;
        }
    }


    /**
     * Asks the servlet context, cast to StaleChecker, whether any of the three listed resources
     * changed since the recorded build times; it returns true at the first stale one, so later
     * resources are then not checked.
     */
    public boolean _isStale() {
        StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
        File f = null;
        long lastModWhenBuilt = 0;
        if (checker.isResourceStale("/testengine/test.jsp", 1181761692153l, "8.1.3.0", "GMT-08:00")) return true;
        if (checker.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00")) return true;
        if (checker.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00")) return true;
        return false;
    }

    /**
     * Same check as _isStale, but the caller supplies the StaleChecker, so it can run without a
     * servlet instance.
     */
    public static boolean _staticIsStale(StaleChecker checker) {
        File f = null;
        long lastModWhenBuilt = 0;
        if (checker.isResourceStale("/testengine/test.jsp", 1181761692153l, "8.1.3.0", "GMT-08:00")) return true;
        if (checker.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00")) return true;
        if (checker.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00")) return true;
        return false;
    }

    // Method to write block of text to output using byte array if possible
    private static void writeText(ServletResponse rsp, JspWriter out, String t, byte b[]) throws IOException {
        if (encodedBytesOk && !hasEncodingChanged(rsp)) ((ByteWriter)out).write(b, t);
        else out.print(t);
    }

    /**
     * Matching is exact and case-sensitive, so a null charset, or "utf-8" written in lower case,
     * also counts as changed and sends output down the print path.
     */
    private static boolean hasEncodingChanged(ServletResponse rsp) {
        if ("UTF-8".equals(rsp.getCharacterEncoding())) return false;
        else return true;
    }

    /**
     * Declared before the block arrays so that it is already true when their initializers run
     * (static fields initialize in text order); one failed conversion clears it and from then on
     * writeText always prints strings.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "UTF-8";
    private static final String block0 = "\r\n";
    /**
     * Encodes a block as UTF-8 at class load; if the charset is unsupported it clears
     * encodedBytesOk and returns null, and writeText then never uses the null array.
     */
    private static byte[] toBytes(String input) {
        try { return input.getBytes("UTF-8"); }
        catch (UnsupportedEncodingException ex) { encodedBytesOk = false; return null; }
    }
    /**
     * Each blockN string has a blockNBytes twin holding the same text in UTF-8; _jspService writes
     * them in ascending number order, and the dynamic values are printed in the gaps between them.
     */
    private static final byte block0Bytes[] = toBytes(block0);
    private static final String block1 = "\r\n";
    private static final byte block1Bytes[] = toBytes(block1);
    private static final String block2 = "\r\n";
    private static final byte block2Bytes[] = toBytes(block2);
    private static final String block3 = "\r\n";
    private static final byte block3Bytes[] = toBytes(block3);
    private static final String block4 = "\r\n";
    private static final byte block4Bytes[] = toBytes(block4);
    private static final String block5 = "\r\n";
    private static final byte block5Bytes[] = toBytes(block5);
    private static final String block6 = "\r\n";
    private static final byte block6Bytes[] = toBytes(block6);
    private static final String block7 = "\r\n";
    private static final byte block7Bytes[] = toBytes(block7);
    private static final String block8 = "\r\n";
    private static final byte block8Bytes[] = toBytes(block8);
    private static final String block9 = "\r\n";
    private static final byte block9Bytes[] = toBytes(block9);
    private static final String block10 = "\r\n";
    private static final byte block10Bytes[] = toBytes(block10);
    private static final String block11 = "\r\n";
    private static final byte block11Bytes[] = toBytes(block11);
    private static final String block12 = "\r\n";
    private static final byte block12Bytes[] = toBytes(block12);
    private static final String block13 = "\r\n";
    private static final byte block13Bytes[] = toBytes(block13);
    private static final String block14 = "\r\n";
    private static final byte block14Bytes[] = toBytes(block14);
    private static final String block15 = "\r\n";
    private static final byte block15Bytes[] = toBytes(block15);
    private static final String block16 = "\r\n";
    private static final byte block16Bytes[] = toBytes(block16);
    private static final String block17 = "\r\n";
    private static final byte block17Bytes[] = toBytes(block17);
    private static final String block18 = "\r\n\r\n\r\n";
    private static final byte block18Bytes[] = toBytes(block18);
    private static final String block19 = "\r\n";
    private static final byte block19Bytes[] = toBytes(block19);
    private static final String block20 = "\r\n";
    private static final byte block20Bytes[] = toBytes(block20);
    private static final String block21 = "\r\n";
    private static final byte block21Bytes[] = toBytes(block21);
    private static final String block22 = "\r\n";
    private static final byte block22Bytes[] = toBytes(block22);
    private static final String block23 = "\r\n";
    private static final byte block23Bytes[] = toBytes(block23);
    private static final String block24 = "\r\n";
    private static final byte block24Bytes[] = toBytes(block24);
    private static final String block25 = "\r\n";
    private static final byte block25Bytes[] = toBytes(block25);
    private static final String block26 = "\r\n";
    private static final byte block26Bytes[] = toBytes(block26);
    private static final String block27 = "\r\n";
    private static final byte block27Bytes[] = toBytes(block27);
    private static final String block28 = "\r\n";
    private static final byte block28Bytes[] = toBytes(block28);
    private static final String block29 = "\r\n";
    private static final byte block29Bytes[] = toBytes(block29);
    private static final String block30 = "\r\n";
    private static final byte block30Bytes[] = toBytes(block30);
    private static final String block31 = "\r\n";
    private static final byte block31Bytes[] = toBytes(block31);
    private static final String block32 = "\r\n";
    private static final byte block32Bytes[] = toBytes(block32);
    private static final String block33 = "\r\n";
    private static final byte block33Bytes[] = toBytes(block33);
    private static final String block34 = "\r\n";
    private static final byte block34Bytes[] = toBytes(block34);
    /**
     * Ends inside the href attribute of the stylesheet link; the localized stylesheet path is
     * printed next and block36 closes the quote.
     */
    private static final String block35 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte block35Bytes[] = toBytes(block35);
    private static final String block36 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte block36Bytes[] = toBytes(block36);
    private static final String block37 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte block37Bytes[] = toBytes(block37);
    private static final String block38 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte block38Bytes[] = toBytes(block38);
    private static final String block39 = "\r\n\r\n";
    private static final byte block39Bytes[] = toBytes(block39);
    private static final String block40 = "\r\n\r\n";
    private static final byte block40Bytes[] = toBytes(block40);
    /**
     * Opens the HTML document itself; blocks 0 to 40 carry only line breaks and the head elements
     * for the localized stylesheet and scripts.
     */
    private static final String block41 = "\r\n\r\n\r\n<html>\r\n<head><title>Test page</title>\r\n    <!--<script type=\"text/javascript\" src=\"mdds.js\"></script>-->\r\n    <link rel=\"StyleSheet\" href=\"editor.css\" type=\"text/css\"/>\r\n    ";
    private static final byte block41Bytes[] = toBytes(block41);
    private static final String block42 = "\r\n    <script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n</head>\r\n\r\n";
    private static final byte block42Bytes[] = toBytes(block42);
    /**
     * submit_to_self points the form at test.jsp instead of response.jsp, so changing the service,
     * port, operation or edit mode reloads this page with the new choice rather than invoking the
     * service.
     */
    private static final String block43 = "\r\n<script language=\"javascript\">\r\n    function switchOperation(selection) {\r\n        submit_to_self();\r\n    }\r\n\r\n    function switchPort(selection) {\r\n        submit_to_self();\r\n    }\r\n\r\n    function switchMode(newMode) {\r\n        submit_to_self();\r\n    }\r\n\r\n    function submit_to_self() {\r\n        var f = document.forms[\"CreateMessage\"];\r\n        f.action = \"test.jsp\";\r\n        f.submit();\r\n    }\r\n</script>\r\n\r\n<body onLoad=\"javascript:buildEditor()\" leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n       <tr>\r\n            <td class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                   <a href=\"wsdl.jsp\">";
    private static final byte block43Bytes[] = toBytes(block43);
    private static final String block44 = "</a>&nbsp;&gt;&nbsp;\r\n                <a href=\"wsdl.jsp\">";
    private static final byte block44Bytes[] = toBytes(block44);
    private static final String block45 = "</a>&nbsp;&gt;&nbsp ";
    private static final byte block45Bytes[] = toBytes(block45);
    private static final String block46 = "\r\n            </td>\r\n          </tr>\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte block46Bytes[] = toBytes(block46);
    private static final String block47 = "</td>\r\n               <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <!-- no help available\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
    private static final byte block47Bytes[] = toBytes(block47);
    private static final String block48 = "/help/THelp.jsp?cid=AddNewTest2','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
    private static final byte block48Bytes[] = toBytes(block48);
    /**
     * The form posts to response.jsp; its value attribute is left open here so the WSDL URL is
     * printed into the hidden field next.
     */
    private static final String block49 = "\r\n                  </a>\r\n                  --> \r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\"> <td style=\"font-size:12px\">\r\n              <!--------------------------------------------------------------------------->\r\n\r\n\r\n<form name=\"CreateMessage\" action=\"response.jsp\" method=\"POST\">\r\n<input name=\"wsdl\" type=\"hidden\" value=\"";
    private static final byte block49Bytes[] = toBytes(block49);
    private static final String block50 = "\"/>\r\n<input name=\"contentType\" type=\"hidden\" value=\"";
    private static final byte block50Bytes[] = toBytes(block50);
    private static final String block51 = "\"/>\r\n";
    private static final byte block51Bytes[] = toBytes(block51);
    private static final String block52 = "\r\n<input name=\"testIdToSave\" type=\"hidden\" value=\"";
    private static final byte block52Bytes[] = toBytes(block52);
    private static final String block53 = "\"/>\r\n";
    private static final byte block53Bytes[] = toBytes(block53);
    private static final String block54 = "\r\n";
    private static final byte block54Bytes[] = toBytes(block54);
    /**
     * Opens a script element whose src is completed with the context path, "/script?" and the
     * service-plus-port name that matches the file written to the temp directory.
     */
    private static final String block55 = "\r\n<script type=\"text/javascript\"\r\n        src=\"";
    private static final byte block55Bytes[] = toBytes(block55);
    private static final String block56 = "/script?";
    private static final byte block56Bytes[] = toBytes(block56);
    /**
     * buildEditor runs on page load; the interceptor list starts with two fixed entries and
     * block58 adds a third only when the agent handler class could be loaded.
     */
    private static final String block57 = "\"></script>\r\n\r\n<script language=\"javascript\">\r\n    function buildEditor() {\r\n        var wsm_interceptors = [];\r\n        wsm_interceptors[0] = \"reliability\";\r\n        wsm_interceptors[1] = \"security\";\r\n        ";
    private static final byte block57Bytes[] = toBytes(block57);
    private static final String block58 = "\r\n        wsm_interceptors[2] = \"owsmAgent\";\r\n        ";
    private static final byte block58Bytes[] = toBytes(block58);
    private static final String block59 = "\r\n        var node = document.getElementById(\"editor\");\r\n    ";
    private static final byte block59Bytes[] = toBytes(block59);
    /**
     * The operation name printed after this block is passed to findEditors, which builds the HTML
     * form editor inside the "editor" element.
     */
    private static final String block60 = "\r\n        var editor = findEditors(\"";
    private static final byte block60Bytes[] = toBytes(block60);
    private static final String block61 = "\", wsm_interceptors);\r\n        editor.build(node);\r\n        syncFormRadioField('mode_html', true);\r\n        syncFormRadioField('mode_xml', false);\r\n    ";
    private static final byte block61Bytes[] = toBytes(block61);
    /**
     * In XML mode the message is printed into a single-quoted JavaScript string, which is why line
     * breaks in it are turned into the two characters \n beforehand.
     */
    private static final String block62 = "\r\n        buildXMLView(node, '";
    private static final byte block62Bytes[] = toBytes(block62);
    private static final String block63 = "');\r\n        syncFormRadioField('mode_html', false);\r\n        syncFormRadioField('mode_xml', true);\r\n    ";
    private static final byte block63Bytes[] = toBytes(block63);
    /**
     * Syncs the operation select to a "name,input,output" value, the same format as the option
     * values written for each operation.
     */
    private static final String block64 = "\r\n            syncFormSelectField('operationName', '";
    private static final byte block64Bytes[] = toBytes(block64);
    private static final String block65 = ",";
    private static final byte block65Bytes[] = toBytes(block65);
    private static final String block66 = ",";
    private static final byte block66Bytes[] = toBytes(block66);
    private static final String block67 = "');\r\n";
    private static final byte block67Bytes[] = toBytes(block67);
    private static final String block68 = "\r\n        node.innerHTML('<p style=\"color: red\">";
    private static final byte block68Bytes[] = toBytes(block68);
    private static final String block69 = " ";
    private static final byte block69Bytes[] = toBytes(block69);
    private static final String block70 = "</p>');\r\n    ";
    private static final byte block70Bytes[] = toBytes(block70);
    private static final String block71 = "\r\n        node.innerHTML('<p style=\"color: red\">";
    private static final byte block71Bytes[] = toBytes(block71);
    private static final String block72 = "</p>>')\r\n    ";
    private static final byte block72Bytes[] = toBytes(block72);
    /**
     * Hides the save-test section on load; it is emitted whenever a port exists, before the saved
     * name and description are filled in.
     */
    private static final String block73 = "\r\n        var savedTests = document.getElementById(\"save-test-params\");\r\n        savedTests.style.display = \"none\";\r\n    ";
    private static final byte block73Bytes[] = toBytes(block73);
    private static final String block74 = "\r\n        var testName = document.getElementById(\"testName\");\r\n        testName.value = \"";
    private static final byte block74Bytes[] = toBytes(block74);
    private static final String block75 = "\";\r\n        var testDescription = document.getElementById(\"testDescription\");\r\n        testDescription.value = \"";
    private static final byte block75Bytes[] = toBytes(block75);
    private static final String block76 = "\";\r\n    ";
    private static final byte block76Bytes[] = toBytes(block76);
    private static final String block77 = "\r\n    ";
    private static final byte block77Bytes[] = toBytes(block77);
    private static final String block78 = "\r\n        var soapAction = document.getElementById(\"soapAction\");\r\n        soapAction.value = \"";
    private static final byte block78Bytes[] = toBytes(block78);
    private static final String block79 = "\";\r\n        var soapAction_cb = document.getElementById(\"soapAction_cb\");\r\n        soapAction_cb.checked = \"true\";\r\n    ";
    private static final byte block79Bytes[] = toBytes(block79);
    /**
     * Ends buildEditor and defines toggleHttpParams, then opens the mode-select div where the
     * endpoint URL field is written.
     */
    private static final String block80 = "\r\n    }\r\n\r\n    function toggleHttpParams(transBox) {\r\n        var transportParams = document.getElementById(\"http-params\");\r\n        if (transBox.checked)\r\n        {\r\n            transportParams.style.display = \"block\";\r\n        }\r\n        else\r\n        {\r\n            transportParams.style.display = \"none\";\r\n        }\r\n    }\r\n</script>\r\n\r\n<div id=\"mode-select\">\r\n    ";
    private static final byte block80Bytes[] = toBytes(block80);
    private static final String block81 = " : <input class=\"testpage-input-box\" type=\"text\"\r\n                                                                            name=\"endpointURL\" size=\"60\"\r\n                                                                            value=\"";
    private static final byte block81Bytes[] = toBytes(block81);
    private static final String block82 = "\"/>\r\n\r\n    ";
    private static final byte block82Bytes[] = toBytes(block82);
    private static final String block83 = "\r\n    <span>\r\n    ";
    private static final byte block83Bytes[] = toBytes(block83);
    private static final String block84 = "\r\n    &nbsp; &nbsp; ";
    private static final byte block84Bytes[] = toBytes(block84);
    /**
     * The service select also calls switchPort on change; both handlers just resubmit the form to
     * this page.
     */
    private static final String block85 = " : <select name=\"serviceName\"\r\n                                                                                   class=\"testpage-input-box\"\r\n                                                                                   onchange=\"switchPort( this.value ); return true;\">\r\n        ";
    private static final byte block85Bytes[] = toBytes(block85);
    private static final String block86 = "\r\n        <option value=\"";
    private static final byte block86Bytes[] = toBytes(block86);
    private static final String block87 = "\"";
    private static final byte block87Bytes[] = toBytes(block87);
    private static final String block88 = " SELECTED ";
    private static final byte block88Bytes[] = toBytes(block88);
    private static final String block89 = ">";
    private static final byte block89Bytes[] = toBytes(block89);
    private static final String block90 = "</option>\r\n        ";
    private static final byte block90Bytes[] = toBytes(block90);
    private static final String block91 = "\r\n    </select>\r\n        <div><br/></div>\r\n    ";
    private static final byte block91Bytes[] = toBytes(block91);
    private static final String block92 = "\r\n\r\n    &nbsp;  ";
    private static final byte block92Bytes[] = toBytes(block92);
    private static final String block93 = " : <select name=\"portName\"\r\n                                                                             class=\"testpage-input-box\"\r\n                                                                             onchange=\"switchPort( this.value ); return true;\">\r\n        ";
    private static final byte block93Bytes[] = toBytes(block93);
    private static final String block94 = "\r\n        <option value=\"";
    private static final byte block94Bytes[] = toBytes(block94);
    private static final String block95 = "\"";
    private static final byte block95Bytes[] = toBytes(block95);
    private static final String block96 = " SELECTED ";
    private static final byte block96Bytes[] = toBytes(block96);
    private static final String block97 = ">";
    private static final byte block97Bytes[] = toBytes(block97);
    private static final String block98 = "\r\n        ";
    private static final byte block98Bytes[] = toBytes(block98);
    /**
     * Closes the service/port span and opens the operation area; the operation label is printed
     * next.
     */
    private static final String block99 = "</select> </span>\r\n</div>\r\n&nbsp;\r\n<div class=\"container\">\r\n<div id=\"testpage\" class=\"operation\">\r\n    ";
    private static final byte block99Bytes[] = toBytes(block99);
    private static final String block100 = " : <span id=\"operationSelect\">\r\n              <select class=\"testpage-input-box\" name=\"operationName\"\r\n                      onchange=\"switchOperation( this.value ); return true;\">";
    private static final byte block100Bytes[] = toBytes(block100);
    private static final String block101 = "\r\n                  <option value=\"";
    private static final byte block101Bytes[] = toBytes(block101);
    private static final String block102 = "\"";
    private static final byte block102Bytes[] = toBytes(block102);
    private static final String block103 = " SELECTED ";
    private static final byte block103Bytes[] = toBytes(block103);
    private static final String block104 = ">";
    private static final byte block104Bytes[] = toBytes(block104);
    private static final String block105 = "\r\n                  ";
    private static final byte block105Bytes[] = toBytes(block105);
    /**
     * Opens the HTML-mode radio button; " Checked " from block107 is inserted only when mode is
     * "html".
     */
    private static final String block106 = "</select>\r\n\r\n              <span ALIGN='RIGHT' class=\"testpage-edit-modes\">\r\n                      <input\r\n                      id=\"mode_html\" name=\"mode\" type=\"radio\" onclick=\"switchMode( this.value ); return true;\"\r\n                      VALUE=\"html\" ";
    private static final byte block106Bytes[] = toBytes(block106);
    private static final String block107 = " Checked ";
    private static final byte block107Bytes[] = toBytes(block107);
    private static final String block108 = "/>\r\n                  ";
    private static final byte block108Bytes[] = toBytes(block108);
    private static final String block109 = "\r\n                  <input id=\"mode_xml\" name=\"mode\" type=\"radio\" onclick=\"switchMode( this.value ); return true;\"\r\n                         VALUE=\"xml\" ";
    private static final byte block109Bytes[] = toBytes(block109);
    private static final String block110 = " Checked ";
    private static final byte block110Bytes[] = toBytes(block110);
    private static final String block111 = "/>\r\n                  ";
    private static final byte block111Bytes[] = toBytes(block111);
    /**
     * Ends the edit-mode radios and adds the empty "editor" span that buildEditor fills, then
     * opens the warning paragraph.
     */
    private static final String block112 = "\r\n\r\n              </span>\r\n          </span>\r\n\r\n\r\n</div>\r\n\r\n<div id=\"test-creators\">\r\n    <span id=\"editor\" class=\"editor_page\"></span>\r\n</div>\r\n</div>\r\n<div>\r\n       <p><i>";
    private static final byte block112Bytes[] = toBytes(block112);
    private static final String block113 = "</i></p>\r\n</div>\r\n<br/>\r\n\r\n<div class=\"extras\">\r\n    <label>\r\n        <span><a class=\"expander-closed\" id=\"tp_http_transport\" href=\"javascript:toggleExpand('http-params', 'tp_http_transport')\"><span class=\"alt\">---</span></a></span>\r\n\r\n        <span>";
    private static final byte block113Bytes[] = toBytes(block113);
    private static final String block114 = "</span>\r\n          </label>\r\n\r\n\r\n\r\n    <div id=\"http-params\" class=\"extras\" style=\"font-size:12px;padding-left:20px;display:none\">\r\n        <table><tr>\r\n            <td class=\"testpage-input\">";
    private static final byte block114Bytes[] = toBytes(block114);
    private static final String block115 = "\r\n            <span><input type=\"checkbox\" class=\"testpage-checkbox\" name=\"transport-enablement\" style=\"font-size:12px; margin-left:10px\"> ";
    private static final byte block115Bytes[] = toBytes(block115);
    private static final String block116 = "</span>\r\n            </td>\r\n        </tr><tr><td>\r\n            <table><tr><div><td class=\"testpage-input\">\r\n                ";
    private static final byte block116Bytes[] = toBytes(block116);
    private static final String block117 = "</td><td><input class=\"testpage-input-box\"\r\n                                                                                           type=\"text\"\r\n                                                                                           name=\"form_user\"/></td></div>\r\n            </tr>\r\n                <tr><div><td class=\"testpage-input\">\r\n                    ";
    private static final byte block117Bytes[] = toBytes(block117);
    private static final String block118 = "</td><td><input class=\"testpage-input-box\"\r\n                                                                                              type=\"password\"\r\n                                                                                              name=\"form_password\"/>\r\n                </td></div></tr>\r\n            </table>\r\n        </td></tr>\r\n        </table>\r\n\r\n\r\n        <div id=\"soap-action\" class=\"extras\">\r\n            <label>\r\n                &nbsp; ";
    private static final byte block118Bytes[] = toBytes(block118);
    private static final String block119 = " &nbsp;\r\n            </label>\r\n        <span id=\"testpage-soap-action\" class=\"extras\">\r\n            <input class=\"testpage-input-box\" type=\"text\" id=\"soapAction\" name=\"soapAction\" size=\"35\"/>\r\n        </span>\r\n           <span><input type=\"checkbox\" class=\"testpage-checkbox\" name=\"soapAction_cb\" id=\"soapAction_cb\"\r\n                   onclick=\"javascript:toggleDisabled(this, 'soapAction')\" style=\"font-size:12px; margin-left:10px\"/> ";
    private static final byte block119Bytes[] = toBytes(block119);
    private static final String block120 = "</span>\r\n\r\n        </div>\r\n    </div>\r\n</div>\r\n\r\n<div id=\"save-test\" class=\"extras\">\r\n    <label>\r\n        <span><a class=\"expander-closed\" id=\"tp_save_test\" href=\"javascript:toggleExpand('save-test-params', 'tp_save_test')\"><span class=\"alt\">---</span></a></span>\r\n        <span>";
    private static final byte block120Bytes[] = toBytes(block120);
    private static final String block121 = "</span></label>\r\n\r\n        <span><input type=\"checkbox\" style=\"font-size:11px; margin-left:5px; margin-top:2px;padding-bottom:0; \" name=\"savetest\"/> ";
    private static final byte block121Bytes[] = toBytes(block121);
    private static final String block122 = "</span>\r\n\r\n\r\n    <div id=\"save-test-params\" class=\"extras\" style=\"padding-left:20px\">\r\n        <table><tr><div>\r\n            <td><div class=\"testpage-input\">";
    private static final byte block122Bytes[] = toBytes(block122);
    private static final String block123 = "</div></td>\r\n            <td><input type=\"text\"\r\n                       class=\"testpage-input-box\"\r\n                       id = \"testName\"\r\n                       name=\"testName\"/></td>\r\n        </div></tr>\r\n            <tr><div><td>\r\n                <div class=\"testpage-input\">\r\n                    ";
    private static final byte block123Bytes[] = toBytes(block123);
    private static final String block124 = "</div></td><td><textarea\r\n                    class=\"testpage-input-box\" id=\"testDescription\" name=\"testDescription\"></textarea>\r\n\r\n            </td>\r\n            </div></tr>\r\n        </table>\r\n    </div>\r\n</div>\r\n\r\n<div id=\"stress\" class=\"extras\">\r\n    <!--<input type=\"checkbox\" class=\"testpage-checkbox\" name=\"stress\"/> &nbsp; Perform stress test-->\r\n    ";
    private static final byte block124Bytes[] = toBytes(block124);
    /**
     * Opens the submit button's value attribute for the localized invoke label.
     */
    private static final String block125 = "\r\n</div>\r\n\r\n<br/>\r\n\r\n<p><input align=\"right\" name=\"invoke\" type=\"submit\" value=\"";
    private static final byte block125Bytes[] = toBytes(block125);
    private static final String block126 = "\" class=\"button\"/>\r\n    ";
    private static final byte block126Bytes[] = toBytes(block126);
    private static final String block127 = "\r\n    <div>\r\n        <p style=\"color: red\">";
    private static final byte block127Bytes[] = toBytes(block127);
    private static final String block128 = "</p>\r\n    </div>\r\n    ";
    private static final byte block128Bytes[] = toBytes(block128);
    private static final String block129 = "\r\n    <div>\r\n        <h3>";
    private static final byte block129Bytes[] = toBytes(block129);
    private static final String block130 = "</h3>\r\n        <br/>\r\n\r\n        <p style=\"color: red\">";
    private static final byte block130Bytes[] = toBytes(block130);
    private static final String block131 = "</p>\r\n    </div>\r\n    ";
    private static final byte block131Bytes[] = toBytes(block131);
    /**
     * Closes the form, the layout tables, body and html; it is written on every path that reaches
     * the end of the try block.
     */
    private static final String block132 = "\r\n\r\n</p></form>\r\n              <!--------------------------------------------------------------------------->\r\n                         </td> </table>\r\n                          <BR>\r\n                        </td>\r\n                        <td width=\"15\">&nbsp;</td>\r\n                      </tr>\r\n                    </table>\r\n              </td>\r\n                  <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n                </tr>\r\n                <tr>\r\n                  <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n                  <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n                  <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n                </tr>\r\n              </table>\r\n\r\n\r\n\r\n</body>\r\n\r\n</html>\r\n";
    private static final byte block132Bytes[] = toBytes(block132);

    /**
     * Handles one request from start to finish: session and login checks, head elements, WSDL
     * loading and selection, then page output. Every failure that escapes, whether a
     * ServletException from the login checks, a SessionTimeoutException or a runtime error, ends
     * in the catch at the bottom.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = this;
        Tag _activeTag = null;
        // Gets a page context that takes part in the session, with an 8192-byte buffer and
        // auto-flush on, so output is buffered until the buffer fills or the request completes.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
                this, request, response, null, true, 8192, true);
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
        // Kept so the catch block can pop any nested body writers back to this one before
        // reporting the error.
        JspWriter _originalOut = out;
        // Creates a session when none exists, so the login checks below always have a session to
        // read and write.
        HttpSession session = request.getSession(true);
        try {
            response.setContentType("text/html;charset=UTF-8");


            // Blocks 0 through 34 carry only line breaks; they are written around the session
            // setup and login checks that precede the visible page.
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
            writeText(response, out, block11, block11Bytes);
            writeText(response, out, block12, block12Bytes);
            writeText(response, out, block13, block13Bytes);
            writeText(response, out, block14, block14Bytes);
            writeText(response, out, block15, block15Bytes);
            writeText(response, out, block16, block16Bytes);
            writeText(response, out, block17, block17Bytes);
            writeText(response, out, block18, block18Bytes);
            writeText(response, out, block19, block19Bytes);
            writeText(response, out, block20, block20Bytes);
            writeText(response, out, block21, block21Bytes);

            SessionUser sessionUser = null;
            // Locking the session keeps two concurrent requests in the same session from each
            // storing a different new SessionUser.
            synchronized (session) {
                sessionUser = (SessionUser) session.getAttribute("sessionUser");
                if (sessionUser == null) {
                    sessionUser = new SessionUser();
                    session.setAttribute("sessionUser", sessionUser);
                }
            }

            writeText(response, out, block22, block22Bytes);
            writeText(response, out, block23, block23Bytes);

            writeText(response, out, block24, block24Bytes);
            ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
            String sUser;
            boolean useSSO = false;
            String authToken;
            sUser = sessionUser.getUserId();
            authToken = null;
            // Single sign-on is on only when the configured "/jsso/enable" value equals "true",
            // ignoring case.
            useSSO = (ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")).equalsIgnoreCase("true");
            authToken = (String) session.getAttribute("token");
            // The configured timeout is in minutes and setMaxInactiveInterval takes seconds, so a
            // value of 30 becomes 1800.
            int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

            // With single sign-on, the container must supply an authenticated principal in the
            // "owsm_admin" role; otherwise the request stops here with a ServletException.
            if (useSSO) {
                if ((request.getUserPrincipal() == null) || (!request.isUserInRole("owsm_admin"))) {
                    iLOGGER.log(Level.INFO, "User not in role");
                    throw new ServletException("No user is logged. Bad JSSO Configuration");
                }
            }
            // No user id in the session yet: with single sign-on a fresh SSO session is created
            // and bound to the remote user; without it, a missing token ends the request as a
            // session timeout.
            if (sUser == null || sUser.equals("")) {
                if (useSSO) {
                    authToken = LoginBean.createSSOSession();
                    if (authToken != null) {
                        iLOGGER.log(Level.INFO, "New user session");
                        session.setAttribute("token", authToken);
                        session.setMaxInactiveInterval(timeoutMin * 60);
                        // The user is reset before the new id and AccessSession are set, so
                        // nothing from an earlier login stays attached to it.
                        sessionUser.reset();
                        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);
                    } else {
                        iLOGGER.log(Level.INFO, "Error in SSO creation");
                        throw new ServletException("Error creating SSO session");
                    }
                } else {
                    if (authToken == null) {
                        throw new SessionTimeoutException();
                    }
                }
            } else if (useSSO) {

                if (authToken == null) {
                    authToken = LoginBean.createSSOSession();
                    if (authToken != null) {
                        session.setAttribute("token", authToken);
                        session.setMaxInactiveInterval(timeoutMin * 60);
                    } else {
                        iLOGGER.log(Level.INFO, "error creating sso session");
                        throw new ServletException("Error creating SSO session");
                    }
                }
                // Covers a different person signing in within the same HTTP session; the session
                // user is reset and rebound to an AccessSession for the current token.
                if (!sUser.equals(request.getRemoteUser())) {
                    iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
                    sessionUser.reset();
                    AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                    sessionUser.setUserId(request.getRemoteUser());
                    sessionUser.setAccessSession(accessSession);
                }
            }

            writeText(response, out, block25, block25Bytes);
            writeText(response, out, block26, block26Bytes);
            writeText(response, out, block27, block27Bytes);
            writeText(response, out, block28, block28Bytes);
            writeText(response, out, block29, block29Bytes);
            writeText(response, out, block30, block30Bytes);
            writeText(response, out, block31, block31Bytes);
            writeText(response, out, block32, block32Bytes);
            writeText(response, out, block33, block33Bytes);
            writeText(response, out, block34, block34Bytes);

            // Localizer for the request; used below only to look up the help link text.
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);

            writeText(response, out, block35, block35Bytes);
            // Stylesheet URL from rewriteURL, prefixed with the context path; when no localized
            // copy exists the default path is used.
            out.print( request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application) );
            writeText(response, out, block36, block36Bytes);
            // Message catalog script chosen by getMsgCatalogURL, with the same fallback to the
            // default file.
            out.print( request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application) );
            writeText(response, out, block37, block37Bytes);
            out.print( request.getContextPath() + "/js/I18NFunctions.js" );
            writeText(response, out, block38, block38Bytes);






            writeText(response, out, block39, block39Bytes);




            // Set before the first getParameter call in this method, so form values are decoded as
            // UTF-8.
            request.setCharacterEncoding("UTF-8");
            writeText(response, out, block40, block40Bytes);


            writeText(response, out, block41, block41Bytes);
            TestEngineBean opTestEngineBean = null;
            // One TestEngineBean is stored in the application context and shared by every user;
            // locking the context keeps two first requests from each creating one.
            synchronized (application) {
                opTestEngineBean = (TestEngineBean) application.getAttribute("opTestEngineBean");
                if (opTestEngineBean == null) {
                    opTestEngineBean = new TestEngineBean();
                    application.setAttribute("opTestEngineBean", opTestEngineBean);
                }
            }


            writeText(response, out, block42, block42Bytes);


            // The request locale is used for I18nUtil strings and for generating the JavaScript
            // files, separately from the Localizer above.
            Locale locale = request.getLocale();

            String wsdlURL = request.getParameter("wsdl");

            //escape markup in the WSDL URL taken from the request
            if (wsdlURL != null)
                wsdlURL = wsdlURL.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
            String endpointURL = null;
            Model model = null;
            Port port = null;
            Operation operation = null;
            Service service = null;
            String message = null;
            String mode = null;
            String serviceName = null;
            String portName = null;
            String operationName = null;
            String soapAction = null;

            //error collectors
            String basicError = null;

            //content type for the message to be displayed
            String contentType = "text/xml";

            //owsm
            boolean owsmHandlerEnabled = false;
            // Collects per-operation problems while the model is built; later hasError and
            // getReason decide whether an operation can be tested.
            TestPageErrorHandler errorHandler = new TestPageErrorHandler();

            //is this a testpage to be edited?
            BasicTest local_test = null;
               String testName = null;
            String testDescription = null;

            // A non-blank "testToEdit" parameter loads a saved test, and only a TestScriptSendSoap
            // test fills the WSDL, port, operation, endpoint, SOAP action and message fields
            // below.
            String testID = request.getParameter("testToEdit");
            if (testID != null && testID.trim().length() > 0) {
                TestScriptSendSoap test = null;
                testID = testID.trim();
                local_test = opTestEngineBean.getTest(testID);
                if (local_test instanceof TestScriptSendSoap) {
                    test = (TestScriptSendSoap) local_test;
                    testName = test.getName();
                    testDescription = test.getDescription();
                    portName = test.getSendSoapData().getServiceId();
                    if (portName != null) {
                    	//split off the service name if it is stored together with the port name
                    	int pnIndex = portName.indexOf(",,,");
                    	if (pnIndex != -1) {
	                    	try
	                    	{
	                    		serviceName = portName.substring(pnIndex + 2);
		                    	portName = portName.substring(0, pnIndex);
	                    	}
	                    	catch(Throwable t) {
	                    		/* ignore this.. use port name only */
	                    	}
                    	}
                    }
                    operationName = test.getSendSoapData().getMethod();
                    wsdlURL = test.getSendSoapData().getWsdlUrl();
                    endpointURL = test.getSendSoapData().getServiceUrl();
                    soapAction = test.getSendSoapData().getSoapAction();
                    message = test.getSoapMessage();
                }
            }

            // Stores the loaded test, or null when no saved test was loaded, as the shared bean's
            // current test on every request.
            opTestEngineBean.setCurrentTest(local_test);


            // Everything that needs the WSDL runs only when a non-blank URL is known, whether it
            // came from the request or from the saved test.
            if (wsdlURL != null && wsdlURL.trim().length() != 0) {

                MddsModelFactory factory = MddsModelFactory.newInstance();
                factory.setErrorHandler(errorHandler);
                try {
                    model = factory.createModelFromWSDL(wsdlURL);
                    if (model != null) {
                        Service[] services = model.getServices();
                            // Generated scripts go into the servlet container's temp directory,
                            // taken from the standard "javax.servlet.context.tempdir" attribute.
                            File tmpDir = (File)this.getServletConfig().getServletContext().getAttribute("javax.servlet.context.tempdir");
                        for (int i = 0; i < services.length; i++) {
                            service = services[i];
                            Port[] ports = service.getPorts();
                            for (int j = 0; j < ports.length; j++) {
                                Port genPort = ports[j];
                                    synchronized(model) {
                                        // File name is service local name plus port local name,
                                        // for example "OrderService" and "OrderPort" give
                                        // "OrderServiceOrderPort.js"; the same concatenation is
                                        // printed after "/script?" further down so the page can
                                        // load it.
                                        String jsFileName = new StringBuffer().append(service.getName().getLocalPart())
                                                                    .append(genPort.getName().getLocalPart())
                                                                    .append(".js").toString();
                                        File jsFile = new File(tmpDir, jsFileName);
                                            // createNewFile does nothing when the file exists; the
                                            // FileOutputStream below truncates it, so each request
                                            // rewrites every file from scratch.
                                            jsFile.createNewFile();
                                        PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(jsFile), "UTF-8"));
                                        try {
                                            MddsTestpageJsGenerator generateTestJs =
                                                    new MddsTestpageJsGenerator(pw);
                                            generateTestJs.generateTestJsWithLib(genPort, locale);
                                        }
                                        catch (Exception e) {
                                            // A generation failure becomes basicError, which
                                            // replaces the whole editor with the error block;
                                            // generation continues for the remaining ports.
                                            basicError = e.getLocalizedMessage();
                                            // Stack traces are appended to the shown error only
                                            // when the "oracle.testpage.debug" system property is
                                            // set to any value.
                                            if (System.getProperty("oracle.testpage.debug") != null) {
                                                ByteOutputStream bos = new ByteOutputStream();
                                                PrintWriter pw2 = new PrintWriter(bos);
                                                e.printStackTrace(pw2);
                                                pw2.flush();
                                                basicError = basicError + "trace 1" + bos.toString();
                                            }
                                        }
                                        pw.flush();
                                        pw.close();
                                    }
                            }
                        }
                        //by default - 1st Service, 1st Port, 1st Operation is used
                        service = services[0];
                        port = service.getPorts()[0];
                        operation = port.getOperations()[0];


                        //by this time, it is possible operationName, serviceName and portName
                        //were initialized by data from a saved test

                        if (serviceName == null)
                        	serviceName = request.getParameter("serviceName");

                        // serviceName may arrive as "local,namespace" (the option value format
                        // below); the namespace token is split off, and matching uses only the
                        // local part.
                        if(serviceName != null && serviceName.trim().length() > 0){
                        	String namespace = null;
                            StringTokenizer st = new StringTokenizer(serviceName,",");
                        	if (st.hasMoreElements())
                        	{
                        		serviceName = (String) st.nextElement();
                        		if (st.hasMoreElements())
                        			namespace = (String) st.nextElement();
                        	}
                    		// With several services of the same local name the last match wins;
                    		// with no match the default first service stays selected.
                    		for (int i = 0; i < services.length; i++) {
                                   if (services[i].getName().getLocalPart().equals(
                                        serviceName)) {
                                     	service = services[i];
                                   }
	                    	}
                    		if (service == null)
                    			service = services[0];
                        }


                        // Without a "mode" parameter the page opens in HTML mode; in XML mode the
                        // message comes from TestPageUtils, and for a fresh page its line breaks
                        // become the two characters \n so it fits in the JavaScript string.
                        mode = request.getParameter("mode");
                        if (mode != null) {
                            if (mode.equals("xml")) {
                                message = TestPageUtils.getMessage(service.getName(), wsdlURL, request);
                                if (local_test == null) {
                                message = message.replaceAll("\n", "\\\\n");
                                }
                            }
                        } else {
                            mode = "html";
                        }

                        // Saved-test values take precedence; request parameters fill only what the
                        // saved test left null.
                        if (portName == null)
                            portName = request.getParameter("portName");
                        if (operationName == null)
                            operationName = request.getParameter("operationName");

                        // The port, and then the operation, are looked up only when a port name is
                        // known; otherwise the defaults from the first port stay, even if an
                        // operation name was sent.
                        if (portName != null) {
                            port = service.getPort(portName);
                            if (port == null) //current service does not contain such port
                            {
                                port = service.getPorts()[0];
                            }
                            if (operationName != null && operationName.trim().length() > 0) {
                                String opInput = null;
                                String opOutput = null;

                                // Splits an option value such as
                                // "getQuote,getQuoteRequest,getQuoteResponse" into name, input and
                                // output so overloaded operations can be told apart.
                                StringTokenizer st = new StringTokenizer(operationName, ",");
                                if (st.hasMoreElements()) {
                                    operationName = (String) st.nextElement();
                                    if (st.hasMoreElements()) {
                                        opInput = (String) st.nextElement();
                                        if (st.hasMoreElements()) {
                                            opOutput = (String) st.nextElement();
                                        }
                                    }
                                }

                                operation = port.getOperation(operationName, opInput, opOutput);
                            }
                            // Falls back to the port's first operation when the name or
                            // input/output combination matched nothing.
                            if (operation == null) {
                                operation = port.getOperations()[0];
                            }
                        }

                        // When the port has a SOAP extension its address replaces the endpoint
                        // URL, including one loaded from a saved test.
                        SoapPort soapPort = ((SoapPort) port.getExtension(SoapPort.EXTENSION_TYPE));
                        if (soapPort != null) {
                            endpointURL = soapPort.getAddressUrl();
                        }

                        SoapOperation soapOperation = (SoapOperation) operation.getExtension(SoapOperation.EXTENSION_TYPE);
                        // A SOAP action from a saved test is kept; only a missing one is taken
                        // from the WSDL binding.
                        if (soapOperation != null && soapAction == null) {
                            soapAction = soapOperation.getSoapAction();
                        }

                        MessagePrototype inputPrototype =
                                (MessagePrototype) operation.getInputMessage().getExtension(MessagePrototype.EXTENSION_TYPE);
                        if (inputPrototype != null) {
                            // SOAP version 2 switches the content type to application/soap+xml;
                            // every other case keeps text/xml.
                            if (inputPrototype.getSoapVersion() == 2) {
                                contentType = "application/soap+xml";
                            }
                        }
                    }

                } catch (WSDLException we) {

                    // An IOException inside the WSDLException means the document could not be
                    // read, so the localized "no WSDL URL" message is shown instead of the raw
                    // exception text.
                    if ((we.getTargetException()) instanceof IOException) {
                        basicError = I18nUtil.getString("ERROR_TESTPAGE_NO_WSDL_URL", locale);
                        if (System.getProperty("oracle.testpage.debug") != null) {
                            ByteOutputStream bos = new ByteOutputStream();
                            PrintWriter pw = new PrintWriter(bos);
                            we.printStackTrace(pw);
                            pw.flush();
                            basicError = basicError + "trace 2" + bos.toString();
                        }
                    } else {
                        basicError = we.getLocalizedMessage();
                        if (System.getProperty("oracle.testpage.debug") != null) {
                            ByteOutputStream bos = new ByteOutputStream();
                            PrintWriter pw = new PrintWriter(bos);
                            we.printStackTrace(pw);
                            pw.flush();
                            basicError = basicError + "trace 3" + bos.toString();
                        }
                    }

                } catch (Exception e) {
                    //any other exception

                    basicError = e.getLocalizedMessage();
                    if (System.getProperty("oracle.testpage.debug") != null) {
                        ByteOutputStream bos = new ByteOutputStream();
                        PrintWriter pw = new PrintWriter(bos);
                        e.printStackTrace(pw);
                        pw.flush();
                        basicError = basicError + "trace 4" + bos.toString();
                    }
                }

                if (endpointURL == null) {
                    int endIndex = wsdlURL.indexOf('?');
                    if (endIndex > 0) {
                        endpointURL = wsdlURL.substring(0, endIndex);
                    }
                }

                // A loaded saved test always opens in XML mode with its stored message, line
                // breaks turned into \n for the JavaScript string.
                if (local_test != null) {
                    mode = "xml";
                    message = message.replaceAll("\n", "\\\\n");
                }

            } else {
                // No usable WSDL URL: the error block is rendered instead of the form.
                basicError = I18nUtil.getString("ERROR_TESTPAGE_NO_WSDL_URL", locale);
            }

            //detect whether the OWSM agent handler is available
            try {
                // Probes for the agent handler class by loading and instantiating it; success adds
                // "owsmAgent" to the client interceptor list, and any exception leaves it out.
                Class ohclass = Class.forName("oracle.j2ee.ws.common.mgmt.interceptors.coresv.jaxrpc.CoreSvAgentHandler");
                Object ohand = ohclass.newInstance();
                owsmHandlerEnabled = true;
            } catch (Exception e) {
                owsmHandlerEnabled = false;
            }




            // Page output starts here: the breadcrumb links, heading and help link come first.
            writeText(response, out, block43, block43Bytes);
            out.print(I18nUtil.getString("MSG_TESTPAGE_TOOLS_CRUMB", locale) );
            writeText(response, out, block44, block44Bytes);
            out.print(I18nUtil.getString("MSG_TESTPAGE_WSDL_CRUMB", locale) );
            writeText(response, out, block45, block45Bytes);
            out.print(I18nUtil.getString("MSG_TESTPAGE_PAGE_CRUMB", locale) );
            writeText(response, out, block46, block46Bytes);
            out.print(I18nUtil.getString("MSG_TESTPAGE_HEADING", locale) );
            writeText(response, out, block47, block47Bytes);
            out.print( request.getContextPath() );
            writeText(response, out, block48, block48Bytes);
            out.print( I18NM.getMessage("MSG_HELP") );
            writeText(response, out, block49, block49Bytes);

            //",<,> symbols within the wsdl URL must be replaced
            out.print(wsdlURL == null ? "" : wsdlURL.replaceAll("\"", "%22").replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
            writeText(response, out, block50, block50Bytes);
            out.print(contentType);
            writeText(response, out, block51, block51Bytes);
            // The hidden testIdToSave field is written whenever the parameter was present, even
            // when blank.
            if (testID != null) {
            writeText(response, out, block52, block52Bytes);
            out.print(testID.replaceAll("&", "&amp;").replaceAll("\"", "&quot;").replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
            writeText(response, out, block53, block53Bytes);
            }
            writeText(response, out, block54, block54Bytes);

            // The editor and selectors are rendered only when no error was recorded; otherwise
            // just the error heading and text appear.
            if (basicError == null) {

                // port stays null when the factory returned no model, and then the page reports
                // that no SOAP port was found.
                if (port != null) {

                    writeText(response, out, block55, block55Bytes);
                    out.print(request.getContextPath());
                    writeText(response, out, block56, block56Bytes);
                    out.print( new StringBuffer().append(port.getService().getName().getLocalPart()).append(port.getName().getLocalPart()).toString() );
                    writeText(response, out, block57, block57Bytes);

                    if (owsmHandlerEnabled) {
                        writeText(response, out, block58, block58Bytes);
                    }

                    writeText(response, out, block59, block59Bytes);
                    if (operation != null) {
                        // An operation the error handler flagged gets an error message in place of
                        // an editor, but the operation selector is still rendered.
                        if (!errorHandler.hasError(operation)) {

                            // A null mode counts as HTML here; XML mode prints the message into
                            // the buildXMLView call instead.
                            if (mode == null || mode.equals("html")) {
                                writeText(response, out, block60, block60Bytes);

                                out.print(operation.getOperationName());

                                writeText(response, out, block61, block61Bytes);
                            } else if (mode.equals("xml")) {
                                writeText(response, out, block62, block62Bytes);
                                out.print(message);
                                writeText(response, out, block63, block63Bytes);
                            }

                            writeText(response, out, block64, block64Bytes);
                            out.print(operation.getOperationName());
                            writeText(response, out, block65, block65Bytes);
                            out.print(operation.getInputName());
                            writeText(response, out, block66, block66Bytes);
                            out.print(operation.getOutputName());
                            writeText(response, out, block67, block67Bytes);
                        } else  //cannot test operation because of errors:
                        {

                            writeText(response, out, block68, block68Bytes);
                            out.print(I18nUtil.getString("ERROR_TESTPAGE_CANNOT_TEST_OP", locale));
                            writeText(response, out, block69, block69Bytes);
                            // String.valueOf turns a null reason into "null"; the text is
                            // HTML-escaped first and then script-escaped because it lands in HTML
                            // inside a JavaScript string.
                            out.print(escapeScript(escapeHtml(String.valueOf(errorHandler.getReason(operation)))));
                            writeText(response, out, block70, block70Bytes);
                        }
                    } else  //cannot find operation in wsdl (something is wrong)
                    {

                        writeText(response, out, block71, block71Bytes);
                        out.print(I18nUtil.getString("ERROR_TESTPAGE_CANNOT_FIND_OPERATION", locale));
                        writeText(response, out, block72, block72Bytes);
                    }


                    writeText(response, out, block73, block73Bytes);
                    if (testName != null) {

                        writeText(response, out, block74, block74Bytes);
                        // Quotes become \" and angle brackets \x3C or \x3E because the name is
                        // printed inside a double-quoted JavaScript string.
                        out.print(testName.replaceAll("\"", "\\\\\"").replaceAll("<", "\\\\x3C").replaceAll(">", "\\\\x3E"));
                        writeText(response, out, block75, block75Bytes);
                        out.print(testDescription.replaceAll("\"", "\\\\\"").replaceAll("<", "\\\\x3C").replaceAll(">", "\\\\x3E"));
                        writeText(response, out, block76, block76Bytes);
                    }

                    writeText(response, out, block77, block77Bytes);
                    // A known SOAP action is put into the field and its checkbox is ticked on
                    // load.
                    if (soapAction != null) {

                        writeText(response, out, block78, block78Bytes);
                        out.print(escapeScript(soapAction));
                        writeText(response, out, block79, block79Bytes);
                    }

                    writeText(response, out, block80, block80Bytes);
                    out.print(I18nUtil.getString("LABEL_TESTPAGE_ENDPOINT_URL", locale));
                    writeText(response, out, block81, block81Bytes);
                    // Same attribute escaping as the hidden WSDL field: quotes to %22, angle
                    // brackets to entities.
                    out.print(endpointURL.replaceAll("\"", "%22").replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
                    writeText(response, out, block82, block82Bytes);

                    // The service select appears only when the WSDL has more than one service; the
                    // port select is written for the selected service whenever a model exists.
                    if (model != null) {

                        writeText(response, out, block83, block83Bytes);


                        Service[] services = model.getServices();
                        if (services != null && services.length > 1) {

                            writeText(response, out, block84, block84Bytes);
                            out.print(I18nUtil.getString("LABEL_TESTPAGE_PORT", locale));
                            writeText(response, out, block85, block85Bytes);
                            for (int i = 0; i < services.length; i++) {

                                writeText(response, out, block86, block86Bytes);
                                // Option value is "local,namespace", which the StringTokenizer at
                                // the service lookup splits back apart when the form is
                                // resubmitted.
                                out.print(escapeHtml(new StringBuffer().append(services[i].getName().getLocalPart()).append(",").append(services[i].getName().getNamespaceURI()).toString()));
                                writeText(response, out, block87, block87Bytes);
                                // SELECTED is decided by local name alone, against the serviceName
                                // already stripped of its namespace.
                                if (serviceName != null && serviceName.equals(services[i].getName().getLocalPart())) {
                                    writeText(response, out, block88, block88Bytes);
                                }
                                writeText(response, out, block89, block89Bytes);
                                out.print(escapeHtml(services[i].getName().getLocalPart()));
                                writeText(response, out, block90, block90Bytes);
                            }

                            writeText(response, out, block91, block91Bytes);
                        }
                        writeText(response, out, block92, block92Bytes);
                        out.print(I18nUtil.getString("LABEL_TESTPAGE_PORT", locale));
                        writeText(response, out, block93, block93Bytes);
                        Port[] ports = service.getPorts();
                        for (int i = 0; i < ports.length; i++) {

                            writeText(response, out, block94, block94Bytes);
                            out.print(escapeHtml(ports[i].getName().getLocalPart()));
                            writeText(response, out, block95, block95Bytes);
                            // The port is marked SELECTED only when a port name was given;
                            // otherwise the browser shows the first option, which matches the
                            // default port.
                            if (portName != null && portName.equals(ports[i].getName().getLocalPart())) {
                                writeText(response, out, block96, block96Bytes);
                            }
                            writeText(response, out, block97, block97Bytes);
                            out.print(escapeHtml(ports[i].getName().getLocalPart()));
                            writeText(response, out, block98, block98Bytes);
                        }
                    }
                    writeText(response, out, block99, block99Bytes);
                    out.print(I18nUtil.getString("LABEL_TESTPAGE_OPERATION", locale));
                    writeText(response, out, block100, block100Bytes);

                    if (port != null) {
                        Operation[] operations = port.getOperations();
                        for (int i = 0; i < operations.length; i++) {

                            writeText(response, out, block101, block101Bytes);
                            // Option value is "name,input,output", which the operation lookup
                            // splits back into its three parts.
                            out.print(escapeHtml(new StringBuffer().append(operations[i].getOperationName()).append(",").append(operations[i].getInputName()).append(",").append(operations[i].getOutputName()).toString()));
                            writeText(response, out, block102, block102Bytes);
                            if (operationName != null && operationName.equals(operations[i].getOperationName())) {
                                writeText(response, out, block103, block103Bytes);
                            }
                            writeText(response, out, block104, block104Bytes);
                            out.print(escapeHtml(operations[i].getOperationName()));
                            writeText(response, out, block105, block105Bytes);
                        }
                    }

                    writeText(response, out, block106, block106Bytes);
                    // At most one of the two radios gets " Checked " because mode is either "html"
                    // or "xml" at this point.
                    if (mode != null && mode.equals("html")) {
                        writeText(response, out, block107, block107Bytes);
                    }
                    writeText(response, out, block108, block108Bytes);
                    out.print(I18nUtil.getString("SELECT_TESTPAGE_HTML_FORM", locale));
                    writeText(response, out, block109, block109Bytes);
                    if (mode != null && mode.equals("xml")) {
                        writeText(response, out, block110, block110Bytes);
                    }
                    writeText(response, out, block111, block111Bytes);
                    out.print(I18nUtil.getString("SELECT_TESTPAGE_XML_SOURCE", locale));
                    writeText(response, out, block112, block112Bytes);
                    out.print(I18nUtil.getString("MSG_WARN_CHANGE_LOSS", locale));
                    writeText(response, out, block113, block113Bytes);
                    out.print(I18nUtil.getString("LABEL_SHOW_TRANSPORT_FEATURES", locale));
                    writeText(response, out, block114, block114Bytes);
                    out.print(I18nUtil.getString("LABEL_TESTPAGE_HTTP_AUTHENTICATION", locale));
                    writeText(response, out, block115, block115Bytes);
                    out.print(I18nUtil.getString("JS_ENABLE", locale));
                    writeText(response, out, block116, block116Bytes);
                    out.print(I18nUtil.getString("LABEL_TESTPAGE_USER_NAME", locale));
                    writeText(response, out, block117, block117Bytes);
                    out.print(I18nUtil.getString("LABEL_TESTPAGE_PASSWORD", locale));
                    writeText(response, out, block118, block118Bytes);
                    out.print(I18nUtil.getString("LABEL_TESTPAGE_SOAP_ACTION", locale));
                    writeText(response, out, block119, block119Bytes);
                    out.print(I18nUtil.getString("JS_ENABLE", locale));
                    writeText(response, out, block120, block120Bytes);
                    out.print(I18nUtil.getString("LABEL_TESTPAGE_SAVE_TEST", locale));
                    writeText(response, out, block121, block121Bytes);
                    out.print(I18nUtil.getString("JS_ENABLE", locale));
                    writeText(response, out, block122, block122Bytes);
                    out.print(I18nUtil.getString("LABEL_TESTPAGE_SAVE_TEST_NAME", locale));
                    writeText(response, out, block123, block123Bytes);
                    out.print(I18nUtil.getString("LABEL_TESTPAGE_SAVE_TEST_DESCRIPTION", locale));
                    writeText(response, out, block124, block124Bytes);
                    String thePage = "stressInfo.jsp";
                    // PageContext.include flushes the current output before including
                    // stressInfo.jsp, so everything written so far is sent first.
                    pageContext.include(thePage);
                    writeText(response, out, block125, block125Bytes);
                    out.print(I18nUtil.getString("LABEL_TESTPAGE_INVOKE", locale));
                    writeText(response, out, block126, block126Bytes);
                } else {
                    //no port was found in the WSDL

                    writeText(response, out, block127, block127Bytes);
                    out.print(I18nUtil.getString("ERROR_TESTPAGE_NO_SOAP_PORT", locale));
                    writeText(response, out, block128, block128Bytes);
                }
            } else {
                //unable to proceed anywhere below. Displaying error message


                writeText(response, out, block129, block129Bytes);
                out.print(I18nUtil.getString("ERROR_TESTPAGE_ERROR_OCCURED", locale));
                writeText(response, out, block130, block130Bytes);
                // Only '<' and '>' are replaced before the error text is shown, for messages from
                // the exception or the generator.
                out.print(basicError.replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
                writeText(response, out, block131, block131Bytes);
            }


            // Closing markup written after both the form and the error branch.
            writeText(response, out, block132, block132Bytes);
        } catch (Throwable t) {
            while (out != null && out != _originalOut) out = pageContext.popBody();
            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
