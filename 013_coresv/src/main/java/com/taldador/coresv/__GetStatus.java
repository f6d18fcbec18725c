package com.taldador.coresv;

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
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __GetStatus extends JspBase implements StaleIndicator
{
    String format_DateTime(Date date, int style,Localizer I18NM) {
        OraDateFormat dtf =
            OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());  
        return dtf.format(date);
    }


    public String format(String globalizedMsg,  Object[] arguments) 
    {
        /* To surround an argument in a format message with ' so that the MessageFormat class does not consider the ' as
           an escape character. As a result the text which is suppose to be bounded by ' is not displayed.
           For e.g. "Save as '{0}'" --> "Save as {0}"
        */
        globalizedMsg = globalizedMsg.replaceAll("\'", "&apos;");
        
        /*  Pass the message pattern and arguments to the MessageFormat object. MessageFormat class is capable
            of substituting the value in the arguments into the pattern.
        */
        String globalizedCompoundMessage =  MessageFormat.format(globalizedMsg, arguments);
        
        /* Turn the escaped ' back into a plain ' in the resulting globalized message.
        */
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "\'");
	   
        return globalizedCompoundMessage;
    }




    /**
     * Locale specific File: Given the relativeURL pointing to a file,
     * this method finds a language specific version of the file inside locale
     * dependent directories. It does allow for falling back onto the original
     * path.
     * 
     * If we are asked for a relativeURL like: subPath/fileName
     * 
     * The following files are checked:
     * subPath/locale/fileName (Locale.toString())
     * subPath/language_COUNTRY/fileName
     * subPath/language/fileName
     * and if none of them exists, subPath/fileName (Base) is returned.
     * 
     * @param relativeURL to a file with language dependent data
     * 
     * @return the URL to load a locale aware version of the file.
     * @param request the servlet request
     * @param ctxt the servet context
     */
    String rewriteURL(String relativeURL, HttpServletRequest request, ServletContext ctxt) {
        
        Locale l = null;
        
        try {
            l = request.getLocale();
            
            /* Split the relativeURL into subPath and fileName (e.g. /scripts/file.js)
               subPath = /scripts
               i.e. subPath/locale/fileName
            */
            java.io.File f = new java.io.File(relativeURL);
            String fileName = f.getName();
            // With no '/' in relativeURL the parent is null and this throws; the catch then
            // returns relativeURL unchanged.
            String subPath = f.getParentFile().getPath();
            
            // The backslash replacement keeps resource paths '/'-separated when File.getPath uses
            // the platform separator. For "/styles/ccore_am.css" and locale fr_CA the candidates
            // are "/styles/fr_CA/ccore_am.css", the same path again, then
            // "/styles/fr/ccore_am.css". For a language-only locale "fr" the second candidate is
            // "/styles/fr_/ccore_am.css".
            String newPath = new String(new StringBuffer().append(subPath).append("/").append(l.toString()).append(
                                            "/").append(fileName).toString()).replace('\\', '/');
            // The first existing resource wins, so the candidates run from most to least specific.
            if (ctxt.getResourceAsStream(newPath) != null)
                return newPath;
            
            
            // subPath/language_COUNTRY/fileName
            newPath = new String(new StringBuffer().append(subPath).append("/").append(l.getLanguage()).append("_").append(
                                                     l.getCountry()).append("/").append(fileName).toString()).replace('\\', '/');
            
            if (ctxt.getResourceAsStream(newPath) != null) {
                return newPath;
            }
            
            // subPath/language/fileName
            newPath = new String(new StringBuffer().append(subPath).append("/").append(l.getLanguage()).append("/").append(
                                                     fileName).toString()).replace('\\', '/');
            
            if (ctxt.getResourceAsStream(newPath) != null) {
                return newPath;
            }
        } catch (Exception e) {
            // make sure the user goes somewhere and we don't fail
            return relativeURL;
        }
        
        return relativeURL;
    }
    
    
    /**
     * Like rewriteURL, but the locale is appended to the file name instead of
     * selecting a locale directory. For subPath/componentName.extension the
     * following files are checked:
     * subPath/componentName_locale.extension (Locale.toString())
     * subPath/componentName_language_COUNTRY.extension
     * subPath/componentName_language.extension
     * and if none of them exists, relativeURL is returned.
     */
    
    String getMsgCatalogURL(String relativeURL, HttpServletRequest request, ServletContext ctxt) {
        
        Locale l = null;
        
        try {
            l = request.getLocale();
            
            /* Split the relativeURL into subPath and fileName (e.g. /scripts/file.js)
               subPath = /scripts
            */
            java.io.File f = new java.io.File(relativeURL);
            String fileName = f.getName();
            String subPath = f.getParentFile().getPath();
            
            // need to insert locale string at end of component name
            // locale is being appended to filename.
            
            // locale string = l.toString() [language_COUNTRY ]
            // locale specific filename = filename_language_COUNTRY.extension
            
            // componentName = prefixname.extension
            String componentName = fileName.substring(0, fileName.lastIndexOf('.'));
            String extension = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
            
            // For "/js/messageCatalog.js" and de_DE the candidates are
            // "/js/messageCatalog_de_DE.js", the same again, then "/js/messageCatalog_de.js". If
            // none exists, relativeURL itself is returned.
            String newPath = new String(new StringBuffer().append(subPath).append("/").append(componentName).append(
                                            "_").append(l.toString()).append(".").append(extension).toString()).replace(
                '\\', '/');
            if (ctxt.getResourceAsStream(newPath) != null)
                return newPath;
            
            // subPath/componentName_language_COUNTRY.extension
            newPath = new String(new StringBuffer().append(subPath).append("/").append(componentName).append("_").append(
                                                        l.getLanguage()).append("_").append(l.getCountry()).append(".").append(
                                                        extension).toString()).replace('\\', '/');
            
            if (ctxt.getResourceAsStream(newPath) != null) {
                return newPath;
            }
            
            // subPath/componentName_language.extension
            newPath = new String(new StringBuffer().append(subPath).append("/").append(componentName).append("_").append(
                                                        l.getLanguage()).append(".").append(extension).toString()).replace(
                '\\', '/');
            
            if (ctxt.getResourceAsStream(newPath) != null) {
                return newPath;
            }
        } catch (Exception e) {
            // make sure the user goes somewhere and we don't fail
            return relativeURL;
        }
        
        return relativeURL;
    }

    /**
     * method used to create a globalized message, allows message strings in resource
     * bundle which are different than just the English. 
     * 
     * This method should be used for regular field names, not step prompts,etc.
     * The key is built by replacing spaces with '_', upper casing and adding "MSG_".
     * e.g. Rows --> MSG_ROWS
     * 
     * Note that if a trapping condition is encountered the original input parameter 'msg' 
     * is returned. 
     *
     */
    final String createGlobalizedMessage(String msg, Localizer I18NM) {
        return createGlobalizedMessage(msg, "MSG_", I18NM);
    }

    /**
     * method used to create a globalized message, allows message strings in resource
     * bundle which are different than just the English. 
     * 
     * The key is built by replacing spaces with '_', upper casing and adding the
     * given prefix.
     * 
     * Note that if a trapping condition is encountered the original input parameter 'msg' 
     * is returned. 
     *
     */
    final String createGlobalizedMessage(String msg, String prefix, Localizer I18NM) {
        try {
            // "Row count" becomes the key "MSG_ROW_COUNT". toUpperCase uses the default locale.
            // Any exception, including a null msg, returns msg unchanged.
            String messageKey = 
                new StringBuffer().append(prefix).append(msg.replace(' ', '_').toUpperCase()).toString();
            String globalizedMessage = I18NM.getMessage( messageKey );
            return globalizedMessage;
        } catch (Exception e){
            return msg; // return nonglobalized message.
        }
    }

    // Splits a name into its text and its trailing digits; null if it does not end in a digit.
    final String[] splitStepName(String msg) {
        // An empty name makes charAt(-1) throw here; getGlobalizedStepName catches it and returns
        // the name unchanged.
        int i = msg.length() - 1;
        if (!Character.isDigit(msg.charAt(i)))
            return null;
        // The loop stops at the last non-digit or at -1. "Step12" gives {"Step", "12"}, and "123"
        // gives {"", "123"}.
        for (; (i >= 0) && Character.isDigit(msg.charAt(i)); i--)
            ;
        String[] retv = new String[2];
        retv[0] = msg.substring(0, i + 1);
        retv[1] = msg.substring(i + 1);
        return retv;
    }

    /**
     * method used to create a globalized step name. Trailing digits are split off,
     * the rest is globalized with the "MSG_STEP_NAME_" prefix and the digits are
     * appended again.
     * 
     * Note that if a trapping condition is encountered the original input parameter 'msg' 
     * is returned. 
     *
     */
    final String getGlobalizedStepName(String msg, Localizer I18NM) {
        try {
            // Only the text part is looked up, so numbered steps share one key. "Join 3" looks up
            // "MSG_STEP_NAME_JOIN_" and appends "3".
            String[] fieldItems = splitStepName(msg);
            if (fieldItems != null)
                return new StringBuffer().append(
                                                 createGlobalizedMessage(fieldItems[0], "MSG_STEP_NAME_", I18NM)).append(
                    fieldItems[1]).toString();
            else
                return createGlobalizedMessage(msg, "MSG_STEP_NAME_", I18NM);
        } catch (Exception e){
            return msg; // return nonglobalized message.
        }
    }

	public boolean _isStale() {
		StaleChecker staleChecker = (StaleChecker) getServletConfig().getServletContext();
		File f = null;
		long lastModWhenBuilt = 0;

		// The page is stale when either the page or its included file has changed since it was
		// built. The two checks are independent, so their order does not matter.
		if ((staleChecker.isResourceStale("/GetStatus.jsp", 1181761683768l, "8.1.3.0", "GMT-08:00")) == true) {
			return true;
		}
		if ((staleChecker.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00")) == true) {
			return true;
		}
		return false;
	}

	public static boolean _staticIsStale(StaleChecker staleChecker) {
		File f = null;
		long lastModWhenBuilt = 0;

		// This repeats _isStale for callers that hold a StaleChecker but no servlet instance, so
		// the two lists of resources must stay the same.
		if ((staleChecker.isResourceStale("/GetStatus.jsp", 1181761683768l, "8.1.3.0", "GMT-08:00")) == true) {
			return true;
		}
		if ((staleChecker.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00")) == true) {
			return true;
		}
		return false;
	}

  private static void writeText(ServletResponse response, JspWriter out, String s, byte[] bytes) throws IOException {
    // The pre-encoded bytes are only valid while the response is still UTF-8; for any other
    // encoding the string is printed so the writer encodes it.
    if (encodedBytesOk && !hasEncodingChanged(response)) {
      ByteWriter bw = (ByteWriter)out;
      bw.write(bytes, s);
    }else {
      out.print(s);
    }
  }


  /**
   * This compares against the encoding the block byte arrays were built with.
   */
  private static boolean hasEncodingChanged(ServletResponse response) {
    String encC = response.getCharacterEncoding();
    if ("UTF-8".equals(encC))
      return false;
    else
      return true;
  }



  /**
   * This flag must stay declared above the byte fields: static initializers run in textual order,
   * so a getBytes failure can only turn it false after it has been set true, and a later
   * declaration would reset it to true.
   */
  private static boolean encodedBytesOk = true;
  private static final String originalEncoding = "UTF-8";
  private static final String block0 = "\r\n\r\n";
  private static byte[] getBytes(String s) {
    try {
      return s.getBytes("UTF-8");

    }catch (UnsupportedEncodingException u) {
      // One failed conversion routes every later writeText call through out.print, so a null byte
      // array is never written.
      encodedBytesOk = false;
      return null;
    }

  }

  private static final byte[] block0Bytes = getBytes("\r\n\r\n");
  private static final String block1 = "\r\n";
  private static final byte[] block1Bytes = getBytes("\r\n");
  private static final String block2 = "\r\n";
  private static final byte[] block2Bytes = getBytes("\r\n");
  private static final String block3 = "\r\n";
  private static final byte[] block3Bytes = getBytes("\r\n");
  private static final String block4 = "\r\n";
  private static final byte[] block4Bytes = getBytes("\r\n");
  private static final String block5 = "\r\n";
  private static final byte[] block5Bytes = getBytes("\r\n");
  private static final String block6 = "\r\n";
  private static final byte[] block6Bytes = getBytes("\r\n");
  private static final String block7 = "\r\n";
  private static final byte[] block7Bytes = getBytes("\r\n");
  private static final String block8 = "\r\n";
  private static final byte[] block8Bytes = getBytes("\r\n");
  private static final String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] block9Bytes = getBytes("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
  private static final String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] block10Bytes = getBytes("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
  private static final String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] block11Bytes = getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
  private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] block12Bytes = getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
  private static final String block13 = "\r\n\r\n";
  private static final byte[] block13Bytes = getBytes("\r\n\r\n");
  private static final String block14 = "\r\n\r\n";
  private static final byte[] block14Bytes = getBytes("\r\n\r\n");
  private static final String block15 = "\r\n";
  private static final byte[] block15Bytes = getBytes("\r\n");
  private static final String block16 = "\r\n";
  private static final byte[] block16Bytes = getBytes("\r\n");


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
                                                                                                                   throws IOException, ServletException {

    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag activeTag = null;
    java.lang.Object page = this;
    PageContext pageContext ;
        // The page context is created with an 8192-byte buffer and autoflush. It must exist before
        // getOut, and it is used again in the catch block.
        pageContext = JspFactory.getDefaultFactory().getPageContext(this,request,response,null,true,8192,true );
    // Both the header and setContentType declare UTF-8, which matches the pre-encoded blocks, so
    // writeText can use the byte path.
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut() ;
    JspWriter originalOut = out;
               // A session is created for every request.
               request.getSession(true);
      try {
        response.setContentType("text/html; charset=UTF-8");

        writeText(response,out,block0,block0Bytes);


        writeText(response,out,block1,block1Bytes);

        writeText(response,out,block2,block2Bytes);

        writeText(response,out,block3,block3Bytes);

        writeText(response,out,block4,block4Bytes);

        writeText(response,out,block5,block5Bytes);

        writeText(response,out,block6,block6Bytes);

        writeText(response,out,block7,block7Bytes);

        writeText(response,out,block8,block8Bytes);


       Localizer I18NM = null;
      // I18NM is needed below for the message lookup. It is obtained before the locale-specific
      // links are written.
      I18NM = ServletHelper.getLocalizerInstance(request);
        writeText(response,out,block9,block9Bytes);
         // The resolved path is relative to the web application, so the context path is prepended
         // to make the link absolute.
         out.print(String.valueOf(request.getContextPath()+rewriteURL("/styles/ccore_am.css",request,application)));
        writeText(response,out,block10,block10Bytes);
         // The message catalog uses the file-name suffix scheme, not the locale directory scheme
         // used for the stylesheet.
         out.print(String.valueOf(request.getContextPath()+getMsgCatalogURL("/js/messageCatalog.js",request,application)));
        writeText(response,out,block11,block11Bytes);
         out.print(String.valueOf(request.getContextPath()+"/js/I18NFunctions.js"));
        writeText(response,out,block12,block12Bytes);

        writeText(response,out,block13,block13Bytes);

                          request.setCharacterEncoding("UTF-8");
        writeText(response,out,block14,block14Bytes);

          

        writeText(response,out,block15,block15Bytes);

         String component="ccore";
         String message=" is running.";
         String result="";

        // just print the component name
        result = result + format(I18NM.getMessage("MSG_COMPONENT_IS_RUNNING"), new Object[] {component});
        
        
        // The localized text is wrapped in an XML status element after the HTML head blocks, so
        // the body carries both.
        result="<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
        "<details>" +
        "   <status> " +
        result +
        "  </status>" +
        "</details>";
        
        out.print(String.valueOf(result));

        writeText(response,out,block16,block16Bytes);

              
      } catch (Throwable t) {
        // Before the exception is handed to the page context, any bodies pushed by tags are
        // unwound, so output returns to the writer this page started with.
        while ((out != null) && (out != originalOut)) {
          out = pageContext.popBody();
        }
        ((PageContextImpl) pageContext).handlePageException(t);
      }

    }
  }
