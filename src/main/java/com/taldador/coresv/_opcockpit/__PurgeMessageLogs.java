/*
 * Serves the operator page that purges stored message logs. Each request first checks or sets up
 * the user's session, then copies request parameters into a session-held MessageLogsBean, and may
 * delete log rows for one or all components older than a chosen number of minutes. It then writes
 * the HTML form and a result notice. _jspService drives all of this from top to bottom, sending
 * fixed text through writeText and dynamic text from the Localizer, the beans and the request. The
 * session holds the sessionUser, agentBean, messageLogsBean, the SSO token and a random
 * purgeToken, which must come back in a POST before any delete runs.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.opcockpit.MessageLogsBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

import weblogic.utils.StringUtils;

/**
 * The class declares no instance fields, and only the static encodedBytesOk flag and the constant
 * text blocks are shared. All per-request data lives in locals of _jspService or in the session
 * and application scopes.
 */
public final class __PurgeMessageLogs extends weblogic.servlet.jsp.JspBase  implements weblogic.servlet.jsp.StaleIndicator {

/**
 * Builds a date-and-time formatter for the Localizer's locale, using the same style constant for
 * both the date and the time part, and formats value with it.
 */
String format_DateTime( java.util.Date value, int style, Localizer I18NM) {
       oracle.i18n.text.OraDateFormat df;
       df = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance( style,  I18NM.getLocale());
       return df.format( value );
   }
/**
 * Apostrophes are hidden from MessageFormat, which would otherwise treat them as quote marks and
 * drop the placeholders between them. For example, "can't {0}" with "x" yields "can't x". A
 * literal "&apos;" in the message also comes back as an apostrophe.
 */
public String format( String msg, Object[] replace )
  {
    // Non-expanding single quotes apostrophes ("'")
    msg = msg.replaceAll( "'", "&apos;" );
    // With the apostrophes hidden, each {n} in msg is replaced by replace[n]. A {n} whose index
    // lies past the end of replace is left in the text as written.
    String d = java.text.MessageFormat.format( msg, replace );  
    // replace the &apos;s back to single-quotes
    d = d.replaceAll( "&apos;", "'" );
    return d;
  }
/**
 * Looks for a locale-specific copy of a resource in a subfolder named after the request locale and
 * falls back to fileName when none exists. For "/styles/ccore_am.css" and locale en_US it tries
 * "/styles/en_US/ccore_am.css", then the same folder built from language and country, then
 * "/styles/en/ccore_am.css".
 */
String rewriteURL( String fileName, HttpServletRequest request,
                                ServletContext context)
   {
       try {
           // The servlet request locale comes from the Accept-Language header, or the server
           // default when the header is absent.
           Locale locale = request.getLocale();
           File file = new File(fileName);
           String name = file.getName();
           // A name with no directory part has no parent File, so getPath throws here and the
           // catch returns fileName unchanged.
           String parent = file.getParentFile().getPath() ;
           String localePath = parent + "/" + locale.toString() + "/" + name;
           // File paths use the platform separator, so backslashes are turned into slashes to form
           // a valid servlet-context resource path.
           localePath = (new String(localePath)).replace('\\', '/');
           // Only existence is tested: a non-null stream means the context holds a resource at
           // that path.
           if (context.getResourceAsStream(localePath) != null) {
               return localePath;
           } else {
              // Differs from the first try only when Locale.toString adds more than language and
              // country. For example, a locale with a variant such as en_US_WIN falls back here to
              // en_US.
              localePath = parent + "/" + locale.getLanguage() + "_" + locale.getCountry()+ "/" + name;
              localePath = (new String(localePath)).replace('\\', '/');
               if (context.getResourceAsStream(localePath) != null) {
                 return localePath;
               } else {
                  // Last try is the bare language, so a request in fr_CA can still use a "fr"
                  // folder.
                  localePath = parent+ "/" + locale.getLanguage() + "/" + name;
                  localePath = (new String(localePath)).replace('\\', '/');
                  if (context.getResourceAsStream(localePath) != null) {
                    return localePath;
                  }
               }
             }
        } catch ( Exception ce ) {
              return fileName;
       }
           // No localized copy found, so the unlocalized path is used as given.
           return fileName;
   }

   /**
    * Same search as rewriteURL, but the locale is appended to the base file name instead of used
    * as a folder. For "/js/messageCatalog.js" and en_US it tries "/js/messageCatalog_en_US.js",
    * then language_country, then "/js/messageCatalog_en.js", and otherwise returns
    * "/js/messageCatalog.js".
    */
   String getMsgCatalogURL( String fileName, HttpServletRequest request, 
                                     ServletContext context)
   {
      try
      {
        Locale loc = request.getLocale();

        File f = new File( fileName );
        String name = f.getName();
        String dir = f.getParentFile().getPath();
        // Splits at the last dot, so "a.b.js" gives prefix "a.b" and extension "js". A name
        // without a dot makes substring throw, and the catch returns fileName.
        String namePrefix = name.substring( 0, name.lastIndexOf( '.' ) );
        String namePostfix = name.substring( name.lastIndexOf( '.' ) + 1,
                                             name.length() );
        String path = ( new String( dir + "/" + namePrefix + "_" +
                                    loc.toString() + "." + namePostfix ) ).
          replace( '\\', '/' );
        if ( context.getResourceAsStream( path ) != null )
        {
          return path;
        }
        else 
          {
            path = ( new String( dir + "/" + namePrefix + "_" +
                                 loc.getLanguage() + "_" +
                                 loc.getCountry() + "." + namePostfix ) ).
              replace( '\\', '/' );
            if ( context.getResourceAsStream( path ) != null )
            {
              return path;
            }
            else 
              {
                path = ( new String( dir + "/" + namePrefix + "_" +
                                     loc.getLanguage() + "." + namePostfix ) ).
                  replace( '\\', '/' );
                if ( context.getResourceAsStream( path ) != null )
                {
                  return path;
                }
              }
          }

        // None of the three localized names exists in the context.
        return fileName;
      }
      catch ( Exception ex )
      {
        return fileName;
      }
   }

    /**This method returns "MSG_"+ the message passed.
    *language specific string will be returned.
    */
    
    final String createGlobalizedMessage(String message, Localizer mI18nizer)
    {
          // Uses "MSG_" as the key prefix for plain messages. Step names use "MSG_STEP_NAME_"
          // instead.
          return this.createGlobalizedMessage(message, "MSG_", mI18nizer);
    }
    
    /**This method returns prefix + the message passed.
    *language specific string will be returned.
    */
    
    final String createGlobalizedMessage(String message, String prefix, Localizer mI18nizer)
    {
        try
        {
          // Builds the resource key by turning spaces into underscores and upper-casing. For
          // example, "purge logs" with prefix "MSG_" becomes "MSG_PURGE_LOGS".
          String messageKey = prefix + message.replace(' ', '_').toUpperCase();
          return mI18nizer.getMessage(messageKey);
        }
       catch (Exception ee)
       {
          // If the Localizer lookup throws, the caller gets the untranslated text back instead of
          // an error.
          return message;
       }
    }

  
    /**
     * Splits a name into its text and its trailing run of digits, and returns null when the last
     * character is not a digit. For "Step12" the scan starts at index 5 ('2'), moves past '1' to
     * index 3 ('p') and stops, giving "Step" and "12".
     */
    final String[] splitStepName(String stepName)
    {
      int currIdx = stepName.length() - 1;
        if( !Character.isDigit(stepName.charAt(currIdx)) ) return null;
     while(Character.isDigit(stepName.charAt(currIdx)) && currIdx >= 0)
           currIdx--;
        String []stepNameReturn = new String[2];
         // currIdx points at the last non-digit, so currIdx + 1 is where the digit run starts.
         stepNameReturn[0] = stepName.substring(0,currIdx + 1);
         stepNameReturn[1] = stepName.substring(currIdx + 1);
         return stepNameReturn;
    }
    
    /**This method returns the globalized message for the step name
    * passed. A trailing number in the step name is appended unchanged.
    */
    
    final String getGlobalizedStepName(String stepName, Localizer mI18nizer)
    {
      // Any exception from splitting or lookup falls to the catch, which returns the name
      // unchanged.
      try
      {
        String[] stepNameStrings = splitStepName(stepName);
        if(stepNameStrings != null)
          {
                // Only the text part is translated. The number is appended as is, so "Step12"
                // becomes the translation of MSG_STEP_NAME_STEP followed by "12".
                return  createGlobalizedMessage(stepNameStrings[0], "MSG_STEP_NAME_", mI18nizer)
                        + stepNameStrings[1];
          }
        else
            {
                return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", mI18nizer);
            }
       }
       catch (Exception ee)
       {
            return stepName;
       }
    }

    /**
     * Walks from the given tag up through its parents and releases each one. Exceptions from
     * release are swallowed so the rest of the chain is still released. A null tag does nothing.
     */
    private static void releaseTags(javax.servlet.jsp.tagext.Tag t) {
        while (t != null) {
            javax.servlet.jsp.tagext.Tag tmp = t;
            // The parent is read before release so the walk does not depend on the tag's state
            // once released.
            t = t.getParent();
            try {
                tmp.release();
            }
            catch (Exception ignore) {
            }
        }
    }

    /**
     * Reports whether the page or either of its two include files has changed, by handing each
     * path and its recorded timestamp to the container's StaleChecker. The servlet context must
     * implement that interface for the cast to succeed. The first stale resource returns true.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci =
            (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        java.io.File f = null;
        long     lastModWhenBuilt = 0;

        if (sci.isResourceStale("/opcockpit/PurgeMessageLogs.jsp",1181761691325l,"8.1.3.0","GMT-08:00")) 
            return true;
        if (sci.isResourceStale("/I18N.inc",1181761690482l,"8.1.3.0","GMT-08:00")) 
            return true;
        if (sci.isResourceStale("/CheckSession.inc",1181761690466l,"8.1.3.0","GMT-08:00")) 
            return true;
        return false;
    }

    /**
     * Static twin of _isStale that takes the checker directly instead of fetching it from the
     * servlet config. It checks the same three resources with the same timestamps.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        java.io.File f = null;
        long     lastModWhenBuilt = 0;

        if (sci.isResourceStale("/opcockpit/PurgeMessageLogs.jsp",1181761691325l,"8.1.3.0","GMT-08:00")) 
            return true;
        if (sci.isResourceStale("/I18N.inc",1181761690482l,"8.1.3.0","GMT-08:00")) 
            return true;
        if (sci.isResourceStale("/CheckSession.inc",1181761690466l,"8.1.3.0","GMT-08:00")) 
            return true;
        return false;
    }

    /**
     * Writes a fixed text block. When every block was encoded at class load and the response
     * charset is still UTF-8, the stored bytes are written straight through. Otherwise the string
     * is printed and the writer encodes it. The fast path casts out to ByteWriter, so it relies on
     * the container's writer type.
     */
    private static void writeText(javax.servlet.ServletResponse rsp, 
                                  javax.servlet.jsp.JspWriter out,
                                  String block, byte[] blockBytes) 
                           throws java.io.IOException
    {
        if (encodedBytesOk && !hasEncodingChanged(rsp)) {
            ((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes, block);
        } else {
            out.print(block);
        }
    }

    /**
     * The comparison is exact and case-sensitive, so any other charset, even "utf-8" in lower
     * case, counts as changed and sends writeText to the print path.
     */
    private static boolean hasEncodingChanged(javax.servlet.ServletResponse rsp) {
        if ("UTF-8".equals(rsp.getCharacterEncoding()))
            return false;
        return true;
    }

    // escapes a value for use inside a double-quoted JavaScript string
    private static String escapeJsString(String value) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\r': sb.append("\\r"); break;
                case '\n': sb.append("\\n"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Must be declared before the block fields. Static initializers run in source order, so
     * toBytes can clear it while the blocks are built, and a later declaration would reset it to
     * true. Once false, writeText prints every block as a string.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "UTF-8";
    /**
     * Encodes a block once at class load. If the UTF-8 charset is unavailable it returns null and
     * disables the byte path for the whole class.
     */
    private static byte[] toBytes(String block) {
        try {
            return block.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException u) {
            encodedBytesOk = false;
            return null;
        }
    }


    /**
     * Each blockN string is paired with its pre-encoded bytes and written by _jspService in
     * numeric order, with dynamic text printed between them. Many blocks are only line breaks. A
     * block that ends inside an open attribute, such as href=", relies on the next print to supply
     * the value and on the following block to close it.
     */
    private static final String block0 = "\r\n\r\n<html>\r\n<head>\r\n";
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

    /**
     * Ends inside the stylesheet href. _jspService prints the context path plus the
     * locale-resolved CSS path before block10 closes the attribute.
     */
    private static final String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] block9Bytes = toBytes(block9);

    /**
     * Ends inside a script src, which receives the locale-resolved message catalog script.
     */
    private static final String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] block10Bytes = toBytes(block10);

    /**
     * Ends inside a second script src, which receives the context path plus
     * "/js/I18NFunctions.js".
     */
    private static final String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] block11Bytes = toBytes(block11);

    private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] block12Bytes = toBytes(block12);

    private static final String block13 = "\r\n\r\n";
    private static final byte[] block13Bytes = toBytes(block13);

    private static final String block14 = "\r\n\r\n";
    private static final byte[] block14Bytes = toBytes(block14);

    private static final String block15 = "\r\n";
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

    /**
     * The page title printed between block23 and block24 is the MSG_OWSM_CORE_MONITOR message.
     */
    private static final String block23 = "\r\n<title>";
    private static final byte[] block23Bytes = toBytes(block23);

    private static final String block24 = "</title>\r\n\r\n";
    private static final byte[] block24Bytes = toBytes(block24);

    private static final String block25 = "\r\n\t\r\n";
    private static final byte[] block25Bytes = toBytes(block25);

    private static final String block26 = "\r\n";
    private static final byte[] block26Bytes = toBytes(block26);

    private static final String block27 = "\r\n";
    private static final byte[] block27Bytes = toBytes(block27);

    private static final String block28 = "\r\n";
    private static final byte[] block28Bytes = toBytes(block28);

    private static final String block29 = "\r\n";
    private static final byte[] block29Bytes = toBytes(block29);

    private static final String block30 = " \r\n\r\n";
    private static final byte[] block30Bytes = toBytes(block30);

    private static final String block31 = "\r\n\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] block31Bytes = toBytes(block31);

    private static final String block32 = "\r\n";
    private static final byte[] block32Bytes = toBytes(block32);

    private static final String block33 = "\r\n";
    private static final byte[] block33Bytes = toBytes(block33);

    /**
     * Opens the body and the bordered layout table. Each border image src or background starts
     * with the context path written by an OutTag just before the next block.
     */
    private static final String block34 = "\r\n\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"";
    private static final byte[] block34Bytes = toBytes(block34);

    private static final String block35 = "/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
    private static final byte[] block35Bytes = toBytes(block35);

    private static final String block36 = "/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"";
    private static final byte[] block36Bytes = toBytes(block36);

    private static final String block37 = "/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"";
    private static final byte[] block37Bytes = toBytes(block37);

    /**
     * Starts the breadcrumb. Each link passes all=reset, which this page copies into the bean
     * through setAll when it arrives.
     */
    private static final String block38 = "/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n              <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                       <A href=\"Snapshot.jsp?all=reset\">";
    private static final byte[] block38Bytes = toBytes(block38);

    private static final String block39 = "</A>&nbsp;&gt;&nbsp;<A href=\"ActualTraffic.jsp?all=reset\">";
    private static final byte[] block39Bytes = toBytes(block39);

    private static final String block40 = "</A>&nbsp;&gt;&nbsp;<A href=\"MessageLogs.jsp?all=reset\">";
    private static final byte[] block40Bytes = toBytes(block40);

    private static final String block41 = "</A>&nbsp;&gt;&nbsp;";
    private static final byte[] block41Bytes = toBytes(block41);

    private static final String block42 = "\r\n              </TD>\r\n            </TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] block42Bytes = toBytes(block42);

    /**
     * Ends inside an openBrWindow call. The context path is printed next, and block44 finishes the
     * help URL with cid=PurgeMessageLogs and the window options.
     */
    private static final String block43 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
    private static final byte[] block43Bytes = toBytes(block43);

    private static final String block44 = "/help/OMHelp.jsp?cid=PurgeMessageLogs','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
    private static final byte[] block44Bytes = toBytes(block44);

    private static final String block45 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n\t\t\t";
    private static final byte[] block45Bytes = toBytes(block45);

    private static final String block46 = "\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"4\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">";
    private static final byte[] block46Bytes = toBytes(block46);

    /**
     * The form posts back to this page, always with updateTime=update. The purgeToken hidden field
     * is printed right after this block so that it lands inside the form.
     */
    private static final String block47 = "</td>\r\n              </tr>\r\n              <tr>              \r\n                <form name=\"myform\" action=\"PurgeMessageLogs.jsp\"  method=\"POST\">\r\n                  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                  <td class=\"text_small_black\" height=\"35\">\r\n                  <!--Begin Table for Probe Control Dropdowns-->\t\t\t\t\t\t\t\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">";
    private static final byte[] block47Bytes = toBytes(block47);

    /**
     * The "All" option value matches the case-insensitive "All" test that chooses a purge of every
     * component.
     */
    private static final String block48 = "\r\n                          <select name=\"componentId\">\r\n                            <option value = \"All\" selected> ";
    private static final byte[] block48Bytes = toBytes(block48);

    private static final String block49 = "</option>\r\n                            ";
    private static final byte[] block49Bytes = toBytes(block49);

    /**
     * One option per component: the id is printed as the value, then block51, then the display
     * name, then block52.
     */
    private static final String block50 = "\r\n                            <option value=\"";
    private static final byte[] block50Bytes = toBytes(block50);

    private static final String block51 = "\" > ";
    private static final byte[] block51Bytes = toBytes(block51);

    private static final String block52 = " </option>\r\n                            ";
    private static final byte[] block52Bytes = toBytes(block52);

    private static final String block53 = "\r\n                          </select>\r\n                          \r\n                        </td>\r\n                       \r\n                        <td class=\"text_small_333333_bold\" align=\"center\">";
    private static final byte[] block53Bytes = toBytes(block53);

    /**
     * Range values are minutes subtracted from the current time to get the purge cutoff. Value 0
     * moves the cutoff to now and is labelled with MSG_ALL.
     */
    private static final String block54 = "<select name=\"range\">\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"0\" selected>";
    private static final byte[] block54Bytes = toBytes(block54);

    /**
     * 86400 minutes is 86400 / 1440 = 60 days, matching the MSG_BEFORE_SIXTY_DAYS label printed
     * after it. The following options work the same way: 43200 is 30 days, 21600 is 15 days, 1440
     * is one day, 120 is two hours, 60 is one hour and 10 is ten minutes.
     */
    private static final String block55 = "</option>\r\n                        \t\t\t\t<option value=\"86400\">";
    private static final byte[] block55Bytes = toBytes(block55);

    private static final String block56 = "</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"43200\" >";
    private static final byte[] block56Bytes = toBytes(block56);

    private static final String block57 = "</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"21600\">";
    private static final byte[] block57Bytes = toBytes(block57);

    private static final String block58 = "</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"1440\">";
    private static final byte[] block58Bytes = toBytes(block58);

    private static final String block59 = "</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"120\">";
    private static final byte[] block59Bytes = toBytes(block59);

    private static final String block60 = "</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"60\">";
    private static final byte[] block60Bytes = toBytes(block60);

    private static final String block61 = "</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"10\">";
    private static final byte[] block61Bytes = toBytes(block61);

    /**
     * The purge control is a plain button, so the form is only submitted through askConfirmation.
     */
    private static final String block62 = "</option>\r\n\t\t\t\t\t\t\t\t\t</select></td>\r\n                       \r\n                      </tr>\r\n                    </table>\r\n<!--End Table for Search Pending Message Options-->\r\n                  <br/>\r\n\t\t\t\t\t\t<input type=\"button\" name=\"button1\" value=\"";
    private static final byte[] block62Bytes = toBytes(block62);

    /**
     * The inline script picks the select options to preselect. The value printed after this block
     * is the escaped componentId from the request.
     */
    private static final String block63 = "\"\r\n\t\t\t\t\t\t\tclass=\"input_button\" onclick=\"return askConfirmation()\")>\r\n\t\t\t\t\t\t<input type=\"hidden\" name=\"jspAction\" value=\"Purge\"/>\r\n\t\t\t\t\t\t<!-- Java Script to set selected value -->\r\n                \t\t\t<script language=\"JavaScript\">\r\n\t\t\t\t\t\t\t\t\t\tvar sel = document.forms[0].range;\r\n\t\t\t\t\t\t\t\t\t\tvar selComponentId = document.forms[0].componentId;\r\n\t\t\t\t\t\t\t\t\t\tvar selComponentIdValue = \"";
    private static final byte[] block63Bytes = toBytes(block63);

    /**
     * The value printed after this block is the escaped range parameter, used to preselect the
     * time option.
     */
    private static final String block64 = "\";\r\n\t\t\t\t\t\t\t\t\t\tfor(var i=0; i<selComponentId.options.length; i++) {\r\n\t\t\t\t\t\t\t\t\t\t\tif(selComponentId.options[i].value == selComponentIdValue) {\r\n\t\t\t\t\t\t\t\t\t\t\t\tselComponentId.options[i].selected = true;\r\n\t\t\t\t\t\t\t\t\t\t\t}\r\n\t\t\t\t\t\t\t\t\t\t}\r\n\t\t\t\t\t\t\t\t\t\tvar selValue = \"";
    private static final byte[] block64Bytes = toBytes(block64);

    /**
     * askConfirmation shows confirm() with the global MSG_CONFIRM_PURGE_MESSAGE_LOGS and submits
     * the form only when the user accepts.
     */
    private static final String block65 = "\";\r\n\t\t\t\t\t\t\t\t\t\tfor(var i=0; i<sel.options.length; i++) {\r\n\t\t\t\t\t\t\t\t\t\t\tif(sel.options[i].value == selValue) {\r\n\t\t\t\t\t\t\t\t\t\t\t\tsel.options[i].selected = true;\r\n\t\t\t\t\t\t\t\t\t\t\t}\r\n\t\t\t\t\t\t\t\t\t\t}\r\n\t\t\t\t\t\t\t\t\t\tfunction askConfirmation() {\r\n\t\t\t\t\t\t\t\t\t\t\tif(!confirm(MSG_CONFIRM_PURGE_MESSAGE_LOGS)) return false;\r\n\t\t\t\t\t\t\t\t\t\t\telse {\r\n\t\t\t\t\t\t\t\t\t\t\t\tdocument.forms[0].submit();\r\n\t\t\t\t\t\t\t\t\t\t\t\treturn true;\r\n\t\t\t\t\t\t\t\t\t\t\t}\r\n\t\t\t\t\t\t\t\t\t\t}\r\n\t\t\t\t\t\t\t\t\t</script></td>\r\n\t\t\t\t\t\t              \r\n              </tr>\r\n            </table>\r\n            </form>\r\n            <br>\r\n            <br>\r\n\t\t\t";
    private static final byte[] block65Bytes = toBytes(block65);

    /**
     * Notice shown in place of the form when no component id is available.
     */
    private static final String block66 = "\r\n\t\t\t\t<br/>\r\n\t\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";
    private static final byte[] block66Bytes = toBytes(block66);

    private static final String block67 = "</td>\r\n\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t</table>\r\n\t\t\t\t<br/>\r\n";
    private static final byte[] block67Bytes = toBytes(block67);

    /**
     * Notice shown when a purge ran but removed no rows.
     */
    private static final String block68 = "\t\r\n\t\t\t\t\t<br/>\r\n\t\t\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";
    private static final byte[] block68Bytes = toBytes(block68);

    private static final String block69 = "</td>\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t\t</table>\r\n\t\t\t\t\t<br/>\r\n\t\t\t\t\t\r\n\t\t\t\t";
    private static final byte[] block69Bytes = toBytes(block69);

    private static final String block70 = "\r\n\t\t\t\t";
    private static final byte[] block70Bytes = toBytes(block70);

    /**
     * Notice shown when a purge removed at least one row.
     */
    private static final String block71 = "\t\r\n\t\t\t\t\t<br/>\r\n\t\t\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";
    private static final byte[] block71Bytes = toBytes(block71);

    private static final String block72 = "</td>\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t\t</table>\r\n\t\t\t\t\t<br/>\r\n\t\t\t\t\t\r\n\t\t\t\t";
    private static final byte[] block72Bytes = toBytes(block72);

    /**
     * Closes the content area. The remaining blocks draw the bottom border, each one again
     * preceded by the context path.
     */
    private static final String block73 = "\r\n          \r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"";
    private static final byte[] block73Bytes = toBytes(block73);

    private static final String block74 = "/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"";
    private static final byte[] block74Bytes = toBytes(block74);

    private static final String block75 = "/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
    private static final byte[] block75Bytes = toBytes(block75);

    private static final String block76 = "/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"";
    private static final byte[] block76Bytes = toBytes(block76);

    private static final String block77 = "/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n\r\n";
    private static final byte[] block77Bytes = toBytes(block77);



    /**
     * Handles one request in a fixed order: set up the page context and head, settle
     * authentication, load the session beans, apply request parameters, run the purge if allowed,
     * then write the body. A purge can end the request early with a redirect, and so can an OutTag
     * returning SKIP_PAGE. Any throwable lands in the final catch.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
    {
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
          javax.servlet.jsp.tagext.Tag                             activeTag = null;
          int                                                      intResult_0 = 0;
          org.apache.taglibs.standard.tag.el.core.OutTag           outTag0 = null;
          javax.servlet.jsp.JspFactory                             _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
          javax.servlet.jsp.PageContext                            pageContext=null;

          // Creates the page context with a session, an 8192-byte buffer and auto-flush. Output
          // stays buffered until the buffer fills, so the redirects below can still take effect
          // unless more than that has been written.
          pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
          // The UTF-8 charset set here and again below is what lets writeText take its byte path.
          // Any other charset sends every block through print.
          response.setHeader("Content-Type", "text/html; charset=UTF-8");
          javax.servlet.jsp.JspWriter out = pageContext.getOut();
          javax.servlet.jsp.JspWriter __out = out;
          javax.servlet.http.HttpSession session = null;
          // A session is created when none exists, so the session lookups below never see a null
          // session.
          session = request.getSession(true);

        try {
            response.setContentType("text/html; charset=UTF-8");
            
            writeText(response, out, block0, block0Bytes);
            
            writeText(response, out, block1, block1Bytes);
            
            writeText(response, out, block2, block2Bytes);
            
            writeText(response, out, block3, block3Bytes);
            
            writeText(response, out, block4, block4Bytes);
            
            writeText(response, out, block5, block5Bytes);
            
            writeText(response, out, block6, block6Bytes);
            
            writeText(response, out, block7, block7Bytes);
            
            writeText(response, out, block8, block8Bytes);
            
     // One Localizer per request supplies every translated string and the URL encoding for the
     // error redirects.
     Localizer I18NM = ServletHelper.getLocalizerInstance(request);
   
            writeText(response, out, block9, block9Bytes);

                // The stylesheet URL is the context path plus the first locale-specific copy
                // found, or the plain file.
                out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(
                rewriteURL("/styles/ccore_am.css",request,application)
                ).toString()));
            
            writeText(response, out, block10, block10Bytes);

                out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(
                getMsgCatalogURL("/js/messageCatalog.js",request,application)
                ).toString()));
            
            writeText(response, out, block11, block11Bytes);

                out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(
                "/js/I18NFunctions.js"
                ).toString()));
            
            writeText(response, out, block12, block12Bytes);
            
            writeText(response, out, block13, block13Bytes);

	// Must run before the first getParameter call below, because the servlet API ignores it once
	// parameters have been read. Without it, posted parameters would not be decoded as UTF-8.
	request.setCharacterEncoding("UTF-8");

            
            writeText(response, out, block14, block14Bytes);
            
            writeText(response, out, block15, block15Bytes);
            
            writeText(response, out, block16, block16Bytes);
            
            writeText(response, out, block17, block17Bytes);
            
            writeText(response, out, block18, block18Bytes);
            
            writeText(response, out, block19, block19Bytes);
            
            writeText(response, out, block20, block20Bytes);
            

 // Session-scoped SessionUser. The second lookup under the session lock means two simultaneous
 // first requests in one session end up sharing one instance.
 com.taldador.webui.uibeans.SessionUser sessionUser = null;
	sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
	if (sessionUser == null) {
		synchronized (session) {
			sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
			if (sessionUser == null) {
				sessionUser = new com.taldador.webui.uibeans.SessionUser();
				session.setAttribute("sessionUser", sessionUser);
			}
		}
	}

            
            writeText(response, out, block21, block21Bytes);

    ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

	String sUser = sessionUser.getUserId();
	// SSO is on only when the /jsso/enable value equals "true", ignoring case.
	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");
	// Configured in minutes and multiplied by 60 below, because setMaxInactiveInterval takes
	// seconds. For example, 30 becomes 1800.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	// With SSO on, the request must carry a principal in the owsm_admin role, or the page fails
	// with a ServletException.
	if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")))
	{
		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
	else if (sUser != null && !sUser.equals("")) {

		// The session already has a user. Without SSO nothing more is checked. With SSO, a missing
		// token is created first and the session timeout is set.
		if (useSSO){
			if (authToken == null){
				authToken = LoginBean.createSSOSession();

				if (authToken == null){
					iLOGGER.log(Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
		        session.setAttribute("token", authToken);				
		        // set timeout
		        session.setMaxInactiveInterval(60 * timeoutMin);
    		}

			// The container's remote user differs from the stored one, so the SessionUser is
			// cleared and rebound to the SSO user and to the access session for the token.
			if (!sUser.equals(request.getRemoteUser()))
			{
				//this is a different user.
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}

		}
		// else, no useSSO, no reauthentication required with existing session
	}
	else if (useSSO){
		// SSO is on but the session has no user yet: a new SSO token is created, stored and used
		// to bind the remote user to the SessionUser.
		authToken = LoginBean.createSSOSession();

		if (authToken == null){
			iLOGGER.log(Level.INFO, "Error in SSO creation");
			throw new ServletException("Error creating SSO session");
		}
		iLOGGER.log(Level.INFO, "New user session");

        session.setAttribute("token", authToken);				
       	// set timeout
        session.setMaxInactiveInterval(60 * timeoutMin);

		sessionUser.reset();
		AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
		sessionUser.setUserId(request.getRemoteUser());
		sessionUser.setAccessSession(accessSession);
	}
	else if (authToken == null)
	{
		// No SSO, no user and no token means the session has expired. An existing token with no
		// user is let through.
		throw new SessionTimeoutException();
 	}

            
            writeText(response, out, block22, block22Bytes);
                        
            writeText(response, out, block23, block23Bytes);

                out.print(String.valueOf(I18NM.getMessage("MSG_OWSM_CORE_MONITOR")));
            
            writeText(response, out, block24, block24Bytes);
            
            writeText(response, out, block25, block25Bytes);
            
  // Session-scoped, created under the session lock like sessionUser. It holds component details
  // loaded before a purge.
  AgentBean agentBean = null;
	agentBean = (AgentBean) session.getAttribute("agentBean");
	if (agentBean == null) {
		synchronized (session) {
			agentBean = (AgentBean) session.getAttribute("agentBean");
			if (agentBean == null) {
				agentBean = new AgentBean();
				session.setAttribute("agentBean", agentBean);
			}
		}
	}

            
            writeText(response, out, block26, block26Bytes);

 // Page-scoped, so each request gets a fresh PolicySetBean. The page context is not shared, so no
 // lock is needed.
 PolicySetBean policySetBean = null;
	policySetBean = (PolicySetBean) pageContext.getAttribute("policySetBean");
	if (policySetBean == null) {
		
			policySetBean = (PolicySetBean) pageContext.getAttribute("policySetBean");
			if (policySetBean == null) {
				policySetBean = new PolicySetBean();
				pageContext.setAttribute("policySetBean", policySetBean);
			}
		
	}

            
            writeText(response, out, block27, block27Bytes);

 // Session-scoped bean that keeps the page's parameters between requests and performs the
 // component lookups and the delete.
 MessageLogsBean messageLogsBean = null;
	messageLogsBean = (MessageLogsBean) session.getAttribute("messageLogsBean");
	if (messageLogsBean == null) {
		synchronized (session) {
			messageLogsBean = (MessageLogsBean) session.getAttribute("messageLogsBean");
			if (messageLogsBean == null) {
				messageLogsBean = new MessageLogsBean();
				session.setAttribute("messageLogsBean", messageLogsBean);
			}
		}
	}

            
            writeText(response, out, block28, block28Bytes);

	String intervalString = request.getParameter("interval");
        // Only a non-empty interval parameter overwrites the stored value. A missing or empty one
        // keeps the previous setting.
        if(null != intervalString && intervalString.length() > 0)
        {
	   messageLogsBean.setInterval(StringUtils.valueOf((intervalString)));
        }
	session.setAttribute("messageLogsBean", messageLogsBean);

            
            writeText(response, out, block29, block29Bytes);
            
 ILogger LoggerBean = null;
	// LoggerBean must already be in application scope, because this page cannot create it. Its
	// absence raises InstantiationException, which the final catch hands to the page context.
	LoggerBean = (ILogger) application.getAttribute("LoggerBean");
	if (LoggerBean == null) {
		synchronized (application) {
			LoggerBean = (ILogger) application.getAttribute("LoggerBean");
			if (LoggerBean == null) {
				throw new java.lang.InstantiationException("Could instantiate bean 'LoggerBean', neither 'class' nor 'beanName' were specified");
			}
		}
	}

            
            writeText(response, out, block30, block30Bytes);

	String updateStringVal = request.getParameter("updateTime");
        // The form always sends updateTime=update, so a posted form updates this value each time.
        if(null != updateStringVal && updateStringVal.length() > 0)
         {
	   messageLogsBean.setUpdateTime(StringUtils.valueOf((updateStringVal)));
         }
	session.setAttribute("messageLogsBean", messageLogsBean);

            
            writeText(response, out, block31, block31Bytes);

   // The bean is given the session user only once and keeps it for later requests.
   if(messageLogsBean.getSessionUser() == null) messageLogsBean.setSessionUser(sessionUser);
    boolean isComponentAvailable = true;
    boolean isDeleteCommand = false;
    int rowsUpdated = 0;

            
            writeText(response, out, block32, block32Bytes);

	String allStringVal = request.getParameter("all");
        // Set by the breadcrumb links (all=reset) and otherwise left as stored.
        if(null != allStringVal && allStringVal.length() > 0)
         {
	   messageLogsBean.setAll(StringUtils.valueOf((allStringVal)));
         }
	session.setAttribute("messageLogsBean", messageLogsBean);

            
            writeText(response, out, block33, block33Bytes);

    String[] levelIds = null;
    // A missing componentId means the form was never submitted: the page only lists components.
    // Any value, "All" included, turns the request into a purge when it is posted with the
    // session's form token; otherwise the page only lists components.
    String componentId = request.getParameter("componentId");
    // One token per session, a random long in hexadecimal. For example, 255 would read "ff", and a
    // negative long gives 16 hex digits.
    String purgeToken = (String) session.getAttribute("purgeToken");
    if (purgeToken == null) {
      purgeToken = Long.toHexString(new java.security.SecureRandom().nextLong());
      session.setAttribute("purgeToken", purgeToken);
    }
    // A purge needs both a POST and the session token echoed back. A GET, or a POST with a missing
    // or different token, only lists components.
    boolean purgeAllowed = "POST".equalsIgnoreCase(request.getMethod())
        && purgeToken.equals(request.getParameter("purgeToken"));
    if(componentId == null || !purgeAllowed)
    {
      // nothing submitted yet: list the components, purge nothing
      levelIds = messageLogsBean.getComponentIds();
      // Listing only: no delete runs and neither result notice is shown.
      isDeleteCommand = false;
    }
    else if("All".equalsIgnoreCase(componentId))
    {
      // all components
      levelIds = messageLogsBean.getComponentIds();
      // Every registered component is purged. Only the first id is logged.
      isDeleteCommand = true;
      LoggerBean.log(Level.INFO, "ID at level one   : " + levelIds[0]);
    }
    else 
    {
      // A single named component is purged. The submitted id is used as given.
      levelIds = new String[]{ componentId };
      isDeleteCommand = true;
      LoggerBean.log(Level.INFO, "ID at level one   : " + componentId);
    }
    // After this, componentId names the first component to purge. An empty or null id list marks
    // the page as having no components, which skips the purge and shows the notice.
    if(levelIds != null && levelIds.length > 0)
      componentId = levelIds[0];
    else
      isComponentAvailable = false;
  
    // execute commands
    if( isComponentAvailable )
    {
      // The delete needs agent properties. Component details must be loaded into agentBean before
      // policySetBean.load can derive them, so these three steps keep this order.
      if(isDeleteCommand)
      {
	AgentProperties agentProperties = null;
        if(componentId != null) 
      	{
          agentBean.loadComponentDetails(componentId);
      	}
        policySetBean.load(agentBean,I18NM);
       	agentProperties = policySetBean.getAgentProperties();
			
	// A missing range stops the request with a redirect to the error page, carrying a localized
	// header and action, and nothing more is written.
	String range = request.getParameter("range");
	int timeRange = 0;
	    if(range == null)
	    {
              LoggerBean.log(Level.SEVERE,"Time Range Cannot be null");
              response.sendRedirect(I18NM.encodeURL(request.getContextPath() 
		  + "/policyMgmt/CustomError.jsp?header=" + I18NM.getMessage("MSG_CONFLUENT_CORE_MONITOR") + "&action=" + I18NM.getMessage("MSG_UNABLE_TO_PROCESS_REQ"))); 					     
              return;	
	    }
            // The range is taken as whole minutes, so "1440" gives 1440.
            timeRange = Integer.parseInt(range);
            	try
		{
		  LoggerBean.log(Level.INFO,"Time range is  : " + timeRange);
		  // startTime is now minus timeRange minutes. With the time at 12:00, 120 gives 10:00 and
		  // 0 gives 12:00. That instant, the ids and the agent properties go to the delete, and
		  // the returned count drives the notices further down.
		  Calendar cal = Calendar.getInstance();
		  Date currentDate = cal.getTime();
		  cal.add(Calendar.MINUTE, 0 - timeRange);
		  Date startTime = cal.getTime();
		  rowsUpdated = messageLogsBean.deleteMessageLogsByComponentIdAndTimeFrame(levelIds, startTime, agentProperties);
		  
                  LoggerBean.log(Level.INFO,"Number of rows updated  : " + rowsUpdated);
		 
		}
		catch(Exception ee)
		{
			  // Any failure in the delete redirects to the error page with the database connection
			  // messages and ends the request.
			  LoggerBean.log(Level.SEVERE, "Error connecting to database", ee);
			  response.sendRedirect(I18NM.encodeURL(request.getContextPath() 
			    + "/policyMgmt/CustomError.jsp?header=" + I18NM.getMessage("MSG_CONFLUENT_CORE_MONITOR") + "&action=" + I18NM.getMessage("MSG_ERR_OCCUR_WHILE_CONNECT_DATABASE") + "&status=" + I18NM.getMessage("MSG_PLS_CHK_DATABASE_CONFIG")));					     
			  return;
		}
		}

    }

            
            writeText(response, out, block34, block34Bytes);

        // One OutTag instance is reused for every context-path print. Each use sets the page
        // context, a null parent and the value expression, runs start and end, then releases the
        // tag. activeTag tracks it so the catch can release it after a failure.
        if(outTag0==null) {
          outTag0 = new org.apache.taglibs.standard.tag.el.core.OutTag();
        }
            outTag0.setPageContext(pageContext);
            outTag0.setParent((javax.servlet.jsp.tagext.Tag)null);
          activeTag = outTag0;

                outTag0.setValue("${pageContext.request.contextPath}");
                         intResult_0 = outTag0.doStartTag();

          weblogic.servlet.jsp.StandardTagLib.fakeEmptyBodyTag(pageContext, outTag0, intResult_0, true);
                 // SKIP_PAGE from the end tag stops the page here after releasing the tag. Nothing
                 // after this point is written.
                 if (outTag0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            {
                activeTag = null;
                releaseTags(outTag0);
                return;
            }
                  activeTag = outTag0.getParent();
                  outTag0.release();
            
            writeText(response, out, block35, block35Bytes);

        if(outTag0==null) {
          outTag0 = new org.apache.taglibs.standard.tag.el.core.OutTag();
        }
            outTag0.setPageContext(pageContext);
            outTag0.setParent((javax.servlet.jsp.tagext.Tag)null);
          activeTag = outTag0;

                outTag0.setValue("${pageContext.request.contextPath}");
                         intResult_0 = outTag0.doStartTag();

          weblogic.servlet.jsp.StandardTagLib.fakeEmptyBodyTag(pageContext, outTag0, intResult_0, true);
                 if (outTag0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            {
                activeTag = null;
                releaseTags(outTag0);
                return;
            }
                  activeTag = outTag0.getParent();
                  outTag0.release();
            
            writeText(response, out, block36, block36Bytes);

        if(outTag0==null) {
          outTag0 = new org.apache.taglibs.standard.tag.el.core.OutTag();
        }
            outTag0.setPageContext(pageContext);
            outTag0.setParent((javax.servlet.jsp.tagext.Tag)null);
          activeTag = outTag0;

                outTag0.setValue("${pageContext.request.contextPath}");
                         intResult_0 = outTag0.doStartTag();

          weblogic.servlet.jsp.StandardTagLib.fakeEmptyBodyTag(pageContext, outTag0, intResult_0, true);
                 if (outTag0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            {
                activeTag = null;
                releaseTags(outTag0);
                return;
            }
                  activeTag = outTag0.getParent();
                  outTag0.release();
            
            writeText(response, out, block37, block37Bytes);

        if(outTag0==null) {
          outTag0 = new org.apache.taglibs.standard.tag.el.core.OutTag();
        }
            outTag0.setPageContext(pageContext);
            outTag0.setParent((javax.servlet.jsp.tagext.Tag)null);
          activeTag = outTag0;

                outTag0.setValue("${pageContext.request.contextPath}");
                         intResult_0 = outTag0.doStartTag();

          weblogic.servlet.jsp.StandardTagLib.fakeEmptyBodyTag(pageContext, outTag0, intResult_0, true);
                 if (outTag0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            {
                activeTag = null;
                releaseTags(outTag0);
                return;
            }
                  activeTag = outTag0.getParent();
                  outTag0.release();
            
            writeText(response, out, block38, block38Bytes);

                out.print(String.valueOf(I18NM.getMessage("LABELS_OM")));
            
            writeText(response, out, block39, block39Bytes);

                out.print(String.valueOf(I18NM.getMessage("MSG_OVERALL_STATISTICS")));
            
            writeText(response, out, block40, block40Bytes);

                out.print(String.valueOf(I18NM.getMessage("MSG_MESSAGE_LOGS")));
            
            writeText(response, out, block41, block41Bytes);

                out.print(String.valueOf(I18NM.getMessage("MSG_PURGE_MESSAGE_LOGS")));
            
            writeText(response, out, block42, block42Bytes);

                out.print(String.valueOf(I18NM.getMessage("MSG_PURGE_MESSAGE_LOGS")));
            
            writeText(response, out, block43, block43Bytes);

        if(outTag0==null) {
          outTag0 = new org.apache.taglibs.standard.tag.el.core.OutTag();
        }
            outTag0.setPageContext(pageContext);
            outTag0.setParent((javax.servlet.jsp.tagext.Tag)null);
          activeTag = outTag0;

                outTag0.setValue("${pageContext.request.contextPath}");
                         intResult_0 = outTag0.doStartTag();

          weblogic.servlet.jsp.StandardTagLib.fakeEmptyBodyTag(pageContext, outTag0, intResult_0, true);
                 if (outTag0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            {
                activeTag = null;
                releaseTags(outTag0);
                return;
            }
                  activeTag = outTag0.getParent();
                  outTag0.release();
            
            writeText(response, out, block44, block44Bytes);

                out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
            
            writeText(response, out, block45, block45Bytes);
   // The form is only written when components exist. Otherwise a single notice replaces it.
   if(isComponentAvailable){
            
            writeText(response, out, block46, block46Bytes);

                out.print(String.valueOf(I18NM.getMessage("LABELS_MSG_LOGS_SEARCH_CRITERIA")));
            
            writeText(response, out, block47, block47Bytes);

                // The token is hexadecimal, so it goes into the attribute without escaping. The
                // field sits inside the form opened by block47, so the POST echoes it back.
                out.print("<input type=\"hidden\" name=\"purgeToken\" value=\"" + purgeToken + "\"/>");
                out.print(String.valueOf(I18NM.getMessage("MSG_COMPONENT")));
            
            writeText(response, out, block48, block48Bytes);

                out.print(String.valueOf(I18NM.getMessage("MSG_ALL")));
            
            writeText(response, out, block49, block49Bytes);

    // The dropdown is always rebuilt from the full component list, whichever component was just
    // purged.
    levelIds = messageLogsBean.getComponentIds();
    for (int i =0; i < levelIds.length; i++)
    {
      String val = levelIds[i];
      String name = messageLogsBean.getComponentName(val); 
            
            writeText(response, out, block50, block50Bytes);

                out.print(String.valueOf(val));
            
            writeText(response, out, block51, block51Bytes);

                out.print(String.valueOf(name));
            
            writeText(response, out, block52, block52Bytes);

    }
            
            writeText(response, out, block53, block53Bytes);

                out.print(String.valueOf(I18NM.getMessage("LABELS_TIME_RANGE")));
            
            writeText(response, out, block54, block54Bytes);

                out.print(String.valueOf(I18NM.getMessage("MSG_ALL")));
            
            writeText(response, out, block55, block55Bytes);

                out.print(String.valueOf(I18NM.getMessage("MSG_BEFORE_SIXTY_DAYS")));
            
            writeText(response, out, block56, block56Bytes);

                out.print(String.valueOf(I18NM.getMessage("MSG_BEFORE_THIRTY_DAYS")));
            
            writeText(response, out, block57, block57Bytes);

                out.print(String.valueOf(I18NM.getMessage("MSG_BEFORE_FIFTEEN_DAYS")));
            
            writeText(response, out, block58, block58Bytes);

                out.print(String.valueOf(I18NM.getMessage("MSG_BEFORE_ONE_DAYS")));
            
            writeText(response, out, block59, block59Bytes);

                out.print(String.valueOf(I18NM.getMessage("MSG_BEFORE_TWO_HOURS")));
            
            writeText(response, out, block60, block60Bytes);

                out.print(String.valueOf(I18NM.getMessage("MSG_BEFORE_ONE_HOURS")));
            
            writeText(response, out, block61, block61Bytes);

                out.print(String.valueOf(I18NM.getMessage("MSG_BEFORE_TEN_MINUTES")));
            
            writeText(response, out, block62, block62Bytes);

                out.print(String.valueOf(I18NM.getMessage("BTN_PURGE")));
            
            writeText(response, out, block63, block63Bytes);

                // A missing parameter prints as the text "null", which matches no option, so the
                // "All" option stays selected.
                out.print(escapeJsString(String.valueOf(request.getParameter("componentId"))));
            
            writeText(response, out, block64, block64Bytes);

                // A missing range likewise prints "null", leaving the "0" option selected as
                // written in the HTML.
                out.print(escapeJsString(String.valueOf(request.getParameter("range"))));
            
            writeText(response, out, block65, block65Bytes);
   }
			else{
				
            writeText(response, out, block66, block66Bytes);

                        out.print(String.valueOf(I18NM.getMessage("MSG_NO_COMP_REG_TO_PURGE_MSG_LOGS")));
            
            writeText(response, out, block67, block67Bytes);

				}
					// The two notices exclude each other: a delete shows one of them depending on
					// rowsUpdated, and a listing shows neither.
					if((isDeleteCommand) && (rowsUpdated == 0)){
						
            writeText(response, out, block68, block68Bytes);

                        			out.print(String.valueOf(I18NM.getMessage("MSG_NO_PURGE_MSG_LOG_AVAILABLE")));
            
            writeText(response, out, block69, block69Bytes);

						}
					
            writeText(response, out, block70, block70Bytes);

						// Any positive count from the delete shows the success notice.
						if((isDeleteCommand) && (rowsUpdated > 0)){
							
            writeText(response, out, block71, block71Bytes);

                            			out.print(String.valueOf(I18NM.getMessage("MSG_MESSAGE_LOGS_PURGED_SUCCESSFULLY")));
            
            writeText(response, out, block72, block72Bytes);

							}
						
            writeText(response, out, block73, block73Bytes);

        if(outTag0==null) {
          outTag0 = new org.apache.taglibs.standard.tag.el.core.OutTag();
        }
            outTag0.setPageContext(pageContext);
            outTag0.setParent((javax.servlet.jsp.tagext.Tag)null);
          activeTag = outTag0;

                outTag0.setValue("${pageContext.request.contextPath}");
                         intResult_0 = outTag0.doStartTag();

          weblogic.servlet.jsp.StandardTagLib.fakeEmptyBodyTag(pageContext, outTag0, intResult_0, true);
                 if (outTag0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            {
                activeTag = null;
                releaseTags(outTag0);
                return;
            }
                  activeTag = outTag0.getParent();
                  outTag0.release();
            
            writeText(response, out, block74, block74Bytes);

        if(outTag0==null) {
          outTag0 = new org.apache.taglibs.standard.tag.el.core.OutTag();
        }
            outTag0.setPageContext(pageContext);
            outTag0.setParent((javax.servlet.jsp.tagext.Tag)null);
          activeTag = outTag0;

                outTag0.setValue("${pageContext.request.contextPath}");
                         intResult_0 = outTag0.doStartTag();

          weblogic.servlet.jsp.StandardTagLib.fakeEmptyBodyTag(pageContext, outTag0, intResult_0, true);
                 if (outTag0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            {
                activeTag = null;
                releaseTags(outTag0);
                return;
            }
                  activeTag = outTag0.getParent();
                  outTag0.release();
            
            writeText(response, out, block75, block75Bytes);

        if(outTag0==null) {
          outTag0 = new org.apache.taglibs.standard.tag.el.core.OutTag();
        }
            outTag0.setPageContext(pageContext);
            outTag0.setParent((javax.servlet.jsp.tagext.Tag)null);
          activeTag = outTag0;

                outTag0.setValue("${pageContext.request.contextPath}");
                         intResult_0 = outTag0.doStartTag();

          weblogic.servlet.jsp.StandardTagLib.fakeEmptyBodyTag(pageContext, outTag0, intResult_0, true);
                 if (outTag0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            {
                activeTag = null;
                releaseTags(outTag0);
                return;
            }
                  activeTag = outTag0.getParent();
                  outTag0.release();
            
            writeText(response, out, block76, block76Bytes);

        if(outTag0==null) {
          outTag0 = new org.apache.taglibs.standard.tag.el.core.OutTag();
        }
            outTag0.setPageContext(pageContext);
            outTag0.setParent((javax.servlet.jsp.tagext.Tag)null);
          activeTag = outTag0;

                outTag0.setValue("${pageContext.request.contextPath}");
                         intResult_0 = outTag0.doStartTag();

          weblogic.servlet.jsp.StandardTagLib.fakeEmptyBodyTag(pageContext, outTag0, intResult_0, true);
                 if (outTag0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            {
                activeTag = null;
                releaseTags(outTag0);
                return;
            }
                  activeTag = outTag0.getParent();
                  outTag0.release();
            
            writeText(response, out, block77, block77Bytes);

        }
        catch (Throwable ee) {
            // Pops any nested body writers until out is the original page writer again. Then it
            // releases the tag chain left in activeTag and passes the throwable, including the
            // auth ServletExceptions above, to the page context to handle.
            while (out != null && out != __out) {
                out = pageContext.popBody();
            }
            releaseTags(activeTag);

        ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(ee);

        }
    }
    
    
    
}
