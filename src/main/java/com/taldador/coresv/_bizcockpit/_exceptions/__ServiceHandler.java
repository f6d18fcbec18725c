/*
 * Renders and processes a form that sets the HTTP service-invocation action parameters (URL,
 * content type, message body, SOAP action, realm, user, password) of the rule held in the
 * session's ExceptionHandlerBean. Each request writes the page head with locale-specific
 * stylesheet and script URLs, then makes sure the session has a SessionUser and, under SSO, an
 * auth token. After that it either redirects or renders. A posted formAction of Finish replaces
 * the rule's action parameters with the submitted values and redirects to the save page; otherwise
 * the rule's current parameters are read back into the form, next to a list of the rule's variable
 * names. Static text is held both as strings and as UTF-8 bytes so writeText can send raw bytes
 * while the response charset matches, and _isStale and _staticIsStale let the container's
 * StaleChecker report whether any of three page resources changed.
 */
package com.taldador.coresv._bizcockpit._exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.nerve.actions.HttpServiceInvocation;
import com.taldador.ccore.rules.data.DataTypes;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleActionParam;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.rules.uibeans.UIUtility;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.ChecksumException;
import com.taldador.common.util.StringChecksum;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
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

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Implements StaleIndicator so the container can ask _isStale whether the listed page resources
 * changed. All per-request work happens in _jspService. The static block fields below are
 * read-only shared state for every request once class initialization ends; encodedBytesOk is
 * written only during that initialization.
 */
public final class __ServiceHandler extends JspBase
  implements StaleIndicator
{
 /**
  * Formats a Date with the Oracle i18n date-time formatter for the localizer's locale; styleArg is
  * passed as both the date style and the time style, so one value controls both halves of the
  * result.
  */
 String format_DateTime(Date dateArg, 
                         int styleArg, 
                         Localizer i18NM)
  {
      OraDateFormat  dateFormatObj = 
         OraSimpleDateFormat.getDateTimeInstance(
                                           styleArg, 
                                           i18NM.getLocale());
      return dateFormatObj.format(dateArg); 
  }

	/**
	 * Fills {n} placeholders with MessageFormat while keeping apostrophes literal. MessageFormat
	 * treats a single quote as the start of quoted text, so an unescaped apostrophe would vanish
	 * and a placeholder after it would print as {0}. Swapping each apostrophe for &apos; first
	 * hides it from the parser, and the second replaceAll restores it. Example: Rule '{0}' saved
	 * with {"A"} becomes Rule &apos;{0}&apos; saved, then Rule &apos;A&apos; saved, then Rule 'A'
	 * saved. A null message throws from replaceAll.
	 */
	public String format(String globalizedMsg, Object [] arguments) {
        
        //escape  any single apostrophe char 
		//with "&apos;" (apostrophe HTML code)
        globalizedMsg = globalizedMsg.replaceAll("\'","&apos;"); 
		//Now call java.text.MessageFormat.format
		//with the Java encoded string to
		//get the new String.
		String globalizedCompoundMessage = 
			MessageFormat.format(globalizedMsg, arguments);
        //Now unescape the "&apos;" back to "\'"
		//after calling java.text.MessageFormat.format
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "\'");
  		// An &apos; that was already in the message before the call also comes back as an
  		// apostrophe, because the reverse swap cannot tell the two apart.
  		return globalizedCompoundMessage;  
	}

	/**
	 * Replaces the five characters that carry meaning in HTML text and quoted attributes with
	 * entities and leaves every other character as it is. Every rule-derived value this page
	 * prints goes through it. Example: a"<b> becomes a&quot;&lt;b&gt;.
	 */
	private static String escapeHtml(String value) {
		// String.valueOf turns a null argument into the four-letter text null, so a missing value
		// prints as that word instead of throwing.
		String text = String.valueOf(value);
		// Sized to the input length as a starting capacity; each replaced character makes the
		// output longer, and the buffer grows as needed.
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				// One left-to-right pass means entities produced here are never escaped again,
				// while an & already in the input, as in &lt;, becomes &amp;lt;.
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				// The apostrophe uses the numeric entity &#39; rather than a named one.
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Looks for a locale-specific copy of a web resource by inserting a locale directory between
	 * the parent path and the file name. It tries three forms in order and returns the first one
	 * the servlet context can open. Example for /styles/ccore_am.css and locale fr_CA:
	 * /styles/fr_CA/ccore_am.css, then the language_country form /styles/fr_CA/ccore_am.css, then
	 * /styles/fr/ccore_am.css, and otherwise the requested URL. The second probe differs from the
	 * first only when Locale.toString yields more than language_country, such as with a variant,
	 * or when the country is empty.
	 */
	String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
		try{
			// The servlet getLocale value comes from the Accept-Language header, or the server's
			// default locale when the header is absent, so the choice follows the browser's
			// preference.
			Locale locale = request.getLocale();
			// File serves only to split the URL into parent path and name; nothing is read from
			// disk.
			File file = new File(url);
			String fName = file.getName();
			// A URL with no parent directory gives a null parent here; the resulting
			// NullPointerException lands in the catch below, which returns the URL unchanged.
			String pPath = file.getParentFile().getPath();
			//we now have the  file name and the path like styles/ , images/ and jsp/.
			String newURL = new String (pPath + "/" + locale.toString() + "/" + fName).replace('\\','/');
			// A non-null stream means the context found the resource; only that existence decides
			// which path is returned.
			if (ctxt.getResourceAsStream(newURL) != null) {
				return newURL ;
			}
			//check for file under subdirectory that use locale in language_country format.
			newURL = new String (pPath + "/" + locale.getLanguage() + "_" + locale.getCountry()+ "/"+ fName ).replace('\\','/');
			if (ctxt.getResourceAsStream(newURL) != null) {
				return newURL;
			}
	
			//check for file under subdirectory that has just language
			newURL = new String (pPath + "/" + locale.getLanguage() + "/"+ fName ).replace('\\','/');
			if (ctxt.getResourceAsStream(newURL) != null) {
			return newURL;
			}
			return url; //fall back the original url. this file does not exist with this context.
		}catch(Exception e){
				// Any failure while building or probing the paths falls back to the requested URL,
				// so callers always get a path to print.
				return url;
		}
	}
	
	/**
	 * Runs the same search as rewriteURL, but puts the locale into the file name before its
	 * extension instead of into a directory. Example for /js/messageCatalog.js and de_DE:
	 * /js/messageCatalog_de_DE.js, then the language_country form /js/messageCatalog_de_DE.js,
	 * then /js/messageCatalog_de.js, and otherwise /js/messageCatalog.js.
	 */
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt){
		try{
		Locale locale = request.getLocale();
		File file = new File(url);
		String fName = file.getName();
		String pPath = file.getParentFile().getPath();
		// A file name without a dot makes lastIndexOf return -1 and substring throw; the catch
		// then returns the requested URL.
		String rootName = fName.substring(0, fName.lastIndexOf('.'));
		// The extension is everything after the last dot, so app.min.js splits into root app.min
		// and extension js.
		String extension = fName.substring(fName.lastIndexOf('.')+1, fName.length());
		String newURL = new String (pPath + "/" + rootName + "_" + locale.toString() + "." +extension).replace('\\','/') ;
		if (ctxt.getResourceAsStream(newURL) != null) {
			return newURL;					
		}
		//Check for msg catlog under locale specific directory with language andcountry in the message catalog
		newURL = new String (pPath + "/" + rootName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." +extension).replace('\\','/') ;
		if (ctxt.getResourceAsStream(newURL) != null) {
			return newURL;
		}
		// Check for msg catlog under locale specific directory with language in the message catalog
		newURL = new String (pPath + "/" + rootName + "_" + locale.getLanguage() + "." +extension).replace('\\','/') ;
		if (ctxt.getResourceAsStream(newURL) != null) {
			return newURL;					
		}
		// No localized catalog matched this locale, so the default catalog path is used.
		return url;
		}catch(Exception e){
			return url;
		}
	}
  /**
   * Overload that applies the MSG_ key prefix.
   */
  final String createGlobalizedMessage(String message, Localizer i18NM){
  	return createGlobalizedMessage(message, "MSG_", i18NM);  	
  }
  final String createGlobalizedMessage(String message, String pre, Localizer i18NM) {
  	try{
  		// Builds the lookup key from the prefix plus the message with spaces turned into
  		// underscores and letters upper-cased. Example: prefix MSG_ and message alert rule give
  		// the key MSG_ALERT_RULE.
  		String key = (new StringBuffer()).append(pre).append(message.replace(' ','_').toUpperCase()).toString();
  		return i18NM.getMessage(key);
  	}catch(Exception e){
  		return message;
  	}
  }

	/**
	 * Splits a name that ends in digits into its text part and its trailing digit run. Example:
	 * Step12 starts at index 5, steps back past 2 and 1, stops at index 3 (p), and returns {Step,
	 * 12}. It returns null when the last character is not a digit, so callers can tell unnumbered
	 * names apart. An empty name throws at charAt.
	 */
	final String[] splitStepName(String origStepName){
		int i = origStepName.length()-1;
		
		if(!Character.isDigit(origStepName.charAt(i))){
			return null;
		}
		
		// Moves left while the character is a digit, so i ends on the last non-digit and i+1 is
		// where the digit run begins.
		while(Character.isDigit(origStepName.charAt(i)) && i>=0){
			i--;
		}
		String[] splittedStepName = new String[2];
		splittedStepName[0] = origStepName.substring(0, i+1);
		splittedStepName[1] = origStepName.substring(i+1);
		return splittedStepName;		
	}
	
	
	/**
	 * Translates a step name with keys prefixed MSG_STEP_NAME_. Only the text before a trailing
	 * number is translated, and the number is appended afterwards. Example: Step12 looks up
	 * MSG_STEP_NAME_STEP and appends 12, while Review looks up MSG_STEP_NAME_REVIEW.
	 * createGlobalizedMessage already absorbs lookup errors, so this catch covers failures from
	 * splitStepName and returns the name unchanged.
	 */
	final String getGlobalizedStepName(String origStepName, Localizer i18NM){
		try{
			String[] splittedStepName = splitStepName(origStepName);
			if(splittedStepName != null){
				return createGlobalizedMessage(splittedStepName[0], "MSG_STEP_NAME_", i18NM)+splittedStepName[1];
			}
			return createGlobalizedMessage(origStepName, "MSG_STEP_NAME_", i18NM);
		}catch(Exception e){
			return origStepName;
		}  			 	
	}
  /**
   * Asks the container's StaleChecker whether any of three page resources changed against a stored
   * long value. The checks run in a fixed order and the method returns true at the first resource
   * reported stale; it returns false only when all three pass.
   */
  public boolean _isStale(){
    // The servlet context is cast to StaleChecker, so a container whose context does not implement
    // that interface makes this throw ClassCastException.
    StaleChecker sci = 
      (StaleChecker)getServletConfig().getServletContext(); 

    // assume not stale
    boolean isStale = false; 
    File f = null;
    long lastModWhenBuilt = 0;
      String resource = 
                        new String("/bizcockpit/exceptions/ServiceHandler.jsp");
      // Each resource is paired with its own stored value, which the checker receives together
      // with two fixed strings that are the same for all three checks.
      lastModWhenBuilt = 1181761691138L;
      if (isStale == false && sci.isResourceStale(resource, 
                                                 lastModWhenBuilt,
                                                 "8.1.3.0", 
                                                 "GMT-08:00") == true){
          isStale = true;
          return true;
      }
      // Second resource checked; a change to this included file marks the page stale just as a
      // change to the page itself does.
      resource = 
                        new String("/I18N.inc");
      lastModWhenBuilt = 1181761690482L;
      if (isStale == false && sci.isResourceStale(resource, 
                                                 lastModWhenBuilt,
                                                 "8.1.3.0", 
                                                 "GMT-08:00") == true){
          isStale = true;
          return true;
      }
      // Third and last resource checked.
      resource = 
                        new String("/CheckSession.inc");
      lastModWhenBuilt = 1181761690466L;
      if (isStale == false && sci.isResourceStale(resource, 
                                                 lastModWhenBuilt,
                                                 "8.1.3.0", 
                                                 "GMT-08:00") == true){
          isStale = true;
          return true;
      }

    // Reached only when no check returned early, so isStale is still false here.
    return isStale;

  }
  /**
   * Runs the same three checks in the same order as _isStale, but against a checker passed in by
   * the caller, so it works without an instance or servlet config.
   */
  public static boolean _staticIsStale(StaleChecker sci){
    // assume not stale -
    boolean isStale = false; 
    File f = null;
    long lastModWhenBuilt = 0;
      String resource = 
                        new String("/bizcockpit/exceptions/ServiceHandler.jsp");
      lastModWhenBuilt = 1181761691138L;
      if (isStale == false && sci.isResourceStale(resource, 
                                                 lastModWhenBuilt,
                                                 "8.1.3.0", 
                                                 "GMT-08:00") == true){
          isStale = true;
          return true;
      }
      resource = 
                        new String("/I18N.inc");
      lastModWhenBuilt = 1181761690482L;
      if (isStale == false && sci.isResourceStale(resource, 
                                                 lastModWhenBuilt,
                                                 "8.1.3.0", 
                                                 "GMT-08:00") == true){
          isStale = true;
          return true;
      }
      resource = 
                        new String("/CheckSession.inc");
      lastModWhenBuilt = 1181761690466L;
      if (isStale == false && sci.isResourceStale(resource, 
                                                 lastModWhenBuilt,
                                                 "8.1.3.0", 
                                                 "GMT-08:00") == true){
          isStale = true;
          return true;
      }

    return 
      isStale
    ;

  }
  /*
  * Writes a template block, using the pre-encoded bytes while the
  * response still uses the encoding the blocks were compiled with.
  */

  private static void writeText(ServletResponse rsp,JspWriter out,
                                     String block,byte[] blockBytes)
                                     throws IOException{
    
     // Both conditions are needed. encodedBytesOk is false if any static block failed to encode
     // its text, which leaves null byte arrays behind. hasEncodingChanged catches a response
     // switched to another charset, where UTF-8 bytes would be misread. The byte path casts out to
     // ByteWriter, so it depends on the container's writer implementing that type.
     if( encodedBytesOk && ! hasEncodingChanged(rsp) )  {
       ((ByteWriter)out).write(blockBytes,block);
     } else {
       // The character path lets the writer encode the text in whatever charset the response uses
       // now.
       out.print(block);  // Do no use byte version
     }
  }
  /*
  * Checks whether the response character encoding differs from
  * the encoding the template blocks were compiled with.
  */
  private static boolean hasEncodingChanged(ServletResponse rsp){
   // equals is called on the constant, so a null response encoding counts as changed and sends
   // output through the character path.
   if( originalEncoding.equals(rsp.getCharacterEncoding()) ){
     return false;
   }else{
     return true;
   }
  }
  /**
   * Cleared by any static block whose getBytes fails; once false, every writeText call prints
   * strings instead of bytes. Static, so it applies to all requests.
   */
  private static boolean encodedBytesOk = true;
  /**
   * Charset used both to pre-encode every block and as the reference in hasEncodingChanged;
   * _jspService sets this same charset on the response, so the byte path is normally taken.
   */
  private static final String originalEncoding = "UTF-8";

  /**
   * Each blockN string has a matching blockNBytes array that holds its UTF-8 bytes, filled once by
   * the static block right after the string.
   */
  private static final byte[] block0Bytes;
  private static final String block0 = 
                  "<HTML>\r\n"
              + "<HEAD>\r\n"
              + "<!--  modified : Alex Morgan for i18n changes 6/6/2005-->\r\n\r\n";
  static{
    // A final field must be assigned exactly once on every path, so the bytes pass through temp
    // and the single assignment after the try leaves the field null, not unassigned, when encoding
    // fails.
    byte[] temp = null;
    try{
    temp = block0.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block0Bytes = temp;
  }

  /**
   * Blocks 1 to 8 and 15 to 25 are single line breaks, and _jspService writes them in exactly this
   * sequence around its setup code.
   */
  private static final String block1 = 
                  "\r\n"
              ;
  private static final byte[] block1Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block1.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block1Bytes = temp;
  }

  private static final String block2 = 
                  "\r\n"
              ;
  private static final byte[] block2Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block2.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block2Bytes = temp;
  }

  private static final String block3 = 
                  "\r\n"
              ;
  private static final byte[] block3Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block3.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block3Bytes = temp;
  }

  private static final String block4 = 
                  "\r\n"
              ;
  private static final byte[] block4Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block4.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block4Bytes = temp;
  }

  private static final String block5 = 
                  "\r\n"
              ;
  private static final byte[] block5Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block5.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block5Bytes = temp;
  }

  private static final String block6 = 
                  "\r\n"
              ;
  private static final byte[] block6Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block6.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block6Bytes = temp;
  }

  private static final String block7 = 
                  "\r\n"
              ;
  private static final byte[] block7Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block7.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block7Bytes = temp;
  }

  private static final String block8 = 
                  "\r\n"
              ;
  private static final byte[] block8Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block8.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block8Bytes = temp;
  }

  /**
   * Ends inside the stylesheet href attribute; _jspService prints the context path plus the
   * localized stylesheet path right after it, and block10 closes the quote.
   */
  private static final String block9 = 
                  "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n"
              + "<link rel=\"stylesheet\" type=\"text/css\"\r\n"
              + "\thref=\"";
  private static final byte[] block9Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block9.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block9Bytes = temp;
  }

  /**
   * Closes the stylesheet link and opens the src attribute of the message-catalog script, which
   * _jspService fills from getMsgCatalogURL.
   */
  private static final String block10 = 
                  "\"></link>\r\n"
              + "\t\r\n"
              + "<!-- Including language specific js script this contains the language specific String -->\r\n"
              + "<script src=\"";
  private static final byte[] block10Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block10.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block10Bytes = temp;
  }

  /**
   * Closes the message-catalog script tag and opens the next script's src, which receives a fixed
   * path that is not localized.
   */
  private static final String block11 = 
                  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"
              + "<script src=\"";
  private static final byte[] block11Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block11.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block11Bytes = temp;
  }

  private static final String block12 = 
                  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"
              ;
  private static final byte[] block12Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block12.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block12Bytes = temp;
  }

  private static final String block13 = 
                  "\r\n\r\n"
              ;
  private static final byte[] block13Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block13.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block13Bytes = temp;
  }

  private static final String block14 = 
                  "\r\n\r\n"
              ;
  private static final byte[] block14Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block14.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block14Bytes = temp;
  }

  private static final String block15 = 
                  "\r\n"
              ;
  private static final byte[] block15Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block15.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block15Bytes = temp;
  }

  private static final String block16 = 
                  "\r\n"
              ;
  private static final byte[] block16Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block16.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block16Bytes = temp;
  }

  private static final String block17 = 
                  "\r\n"
              ;
  private static final byte[] block17Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block17.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block17Bytes = temp;
  }

  private static final String block18 = 
                  "\r\n"
              ;
  private static final byte[] block18Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block18.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block18Bytes = temp;
  }

  private static final String block19 = 
                  "\r\n"
              ;
  private static final byte[] block19Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block19.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block19Bytes = temp;
  }

  private static final String block20 = 
                  "\r\n"
              ;
  private static final byte[] block20Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block20.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block20Bytes = temp;
  }

  private static final String block21 = 
                  "\r\n"
              ;
  private static final byte[] block21Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block21.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block21Bytes = temp;
  }

  private static final String block22 = 
                  "\r\n"
              ;
  private static final byte[] block22Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block22.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block22Bytes = temp;
  }

  private static final String block23 = 
                  "\r\n"
              ;
  private static final byte[] block23Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block23.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block23Bytes = temp;
  }

  private static final String block24 = 
                  "\r\n"
              ;
  private static final byte[] block24Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block24.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block24Bytes = temp;
  }

  private static final String block25 = 
                  "\r\n"
              ;
  private static final byte[] block25Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block25.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block25Bytes = temp;
  }

  /**
   * Loads OpenWindowScript.js through a path relative to the page, two directories up, unlike the
   * other scripts whose URLs start with the context path.
   */
  private static final String block26 = 
                  "\r\n"
              + "<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"
              ;
  private static final byte[] block26Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block26.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block26Bytes = temp;
  }

  /**
   * Opens the title element; the localized page title is printed between this block and block28.
   */
  private static final String block27 = 
                  "\r\n"
              + "\r\n"
              + "<title>\r\n"
              ;
  private static final byte[] block27Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block27.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block27Bytes = temp;
  }

  /**
   * Closes the head and starts the body and its bordered layout. The form posts back to
   * ServiceHandler.jsp, so its Finish submission is handled by this same code. Ends inside the
   * headline cell that receives the localized heading.
   */
  private static final String block28 = 
                  "\r\n"
              + "</title>\r\n"
              + "</head>\r\n"
              + "<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n"
              + "<!--Begin Content Border Work-->\r\n"
              + "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n"
              + "  <tr>\r\n"
              + "    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n"
              + "    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n"
              + "    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n"
              + "  </tr>\r\n"
              + "  <tr>\r\n"
              + "    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n"
              + "    <td valign=\"top\">\r\n"
              + "      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"
              + "        <tr>\r\n"
              + "          <td width=\"15\">&nbsp;</td>\r\n"
              + "          <td valign=\"top\">\r\n"
              + "<form method=\"POST\" name=\"actionParam\" action=\"ServiceHandler.jsp\">\r\n"
              + "<!--Begin Table for Content Headline (Page Title)-->\r\n"
              + "            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n"
              + "              <tr>\r\n"
              + "                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] block28Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block28.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block28Bytes = temp;
  }

  /**
   * Ends inside a JavaScript string in onClick; the context path printed next becomes the start of
   * the help page URL that block30 completes.
   */
  private static final String block29 = 
                  "</td>\r\n"
              + "                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n"
              + "                  <a href=\"javascript:;\"\r\n"
              + "                     onClick=\"openBrWindow('";
  private static final byte[] block29Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block29.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block29Bytes = temp;
  }

  /**
   * Rest of the help link: the help page path with its fixed topic parameter, then indentation
   * before the localized Help label.
   */
  private static final String block30 = 
                  "/help/BAHelp.jsp?cid=AddNewAlertRule5','Help','scrollbars=yes,width=400,height=500')\">\r\n"
              + "                    ";
  private static final byte[] block30Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block30.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block30Bytes = temp;
  }

  private static final String block31 = 
                  "\r\n"
              + "                  </a>\r\n"
              + "                </td>\r\n"
              + "              </tr>\r\n"
              + "            </table>\r\n"
              + "            <!--End Table for Content Headline (Page Title)-->\r\n"
              + "            <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n"
              + "              <tr>\r\n"
              + "                  <td class=\"text_small_333333_bold\">";
  private static final byte[] block31Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block31.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block31Bytes = temp;
  }

  private static final String block32 = 
                  "&nbsp;";
  private static final byte[] block32Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block32.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block32Bytes = temp;
  }

  private static final String block33 = 
                  "</td>\r\n"
              + "                <td align=\"right\">&nbsp; </td>\r\n"
              + "                <td align=\"right\" class=\"text_small_333333_bold\">";
  private static final byte[] block33Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block33.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block33Bytes = temp;
  }

  private static final String block34 = 
                  "</td>\r\n"
              + "              </tr>\r\n"
              + "            </table>\r\n"
              + "              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"
              + "\r\n"
              + "                <tr>\r\n"
              + "                  <td width=\"490\">\r\n"
              + "<!--Begin Table for Service Data-->\r\n"
              + "                    <table table width=\"475\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n"
              + "                <tr>\r\n"
              + "                  <td class=\"table_header\">";
  private static final byte[] block34Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block34.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block34Bytes = temp;
  }

  private static final String block35 = 
                  "</td>\r\n"
              + "                </tr>\r\n"
              + "                <tr>\r\n"
              + "                  <td align=\"center\">\r\n"
              + "                    <table width=\"98%\" cellspacing=\"0\" cellpadding=\"3\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n"
              + "                     <tr>\r\n"
              + "                        <td class=\"text_small_333333_bold\" align=\"right\" width=\"200\">";
  private static final byte[] block35Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block35.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block35Bytes = temp;
  }

  /**
   * Ends inside the value attribute of the Url input; block37 closes the quote, so the value
   * printed between them must be attribute-escaped.
   */
  private static final String block36 = 
                  "</td>\r\n"
              + "                        <td class=\"text_small_black\">\r\n"
              + "                          <input class=\"input_text\" type=\"text\" name=\"Url\"\r\n"
              + "                           value=\"";
  private static final byte[] block36Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block36.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block36Bytes = temp;
  }

  private static final String block37 = 
                  "\" size=\"80\">\r\n"
              + "                        </td>\r\n"
              + "                      </tr>\r\n"
              + "                      <tr>\r\n"
              + "                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">";
  private static final byte[] block37Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block37.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block37Bytes = temp;
  }

  /**
   * Opens the ContentType select; _jspService then writes one option per supported content type
   * using blocks 39 to 42.
   */
  private static final String block38 = 
                  "</td>\r\n"
              + "                        <td class=\"text_small_black\" height=\"2\">\r\n"
              + "                          <select name=\"ContentType\" size=\"1\" class=\"input_text\">\r\n"
              + "         ";
  private static final byte[] block38Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block38.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block38Bytes = temp;
  }

  /**
   * Blocks 39 and 40 wrap the option that matches the rule's stored content type and mark it
   * SELECTED; blocks 41 and 42 wrap every other option. Options carry no value attribute, so the
   * browser submits the option text itself.
   */
  private static final String block39 = 
                  "\r\n"
              + "                 <option SELECTED>";
  private static final byte[] block39Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block39.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block39Bytes = temp;
  }

  private static final String block40 = 
                  "</option>\r\n"
              + "         ";
  private static final byte[] block40Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block40.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block40Bytes = temp;
  }

  private static final String block41 = 
                  "\r\n"
              + "                 <option>";
  private static final byte[] block41Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block41.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block41Bytes = temp;
  }

  private static final String block42 = 
                  "</option>\r\n"
              + "         ";
  private static final byte[] block42Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block42.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block42Bytes = temp;
  }

  private static final String block43 = 
                  "\r\n"
              + "                          </select>\r\n"
              + "                        </td>\r\n"
              + "                      </tr>\r\n"
              + "                      <tr>\r\n"
              + "                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">";
  private static final byte[] block43Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block43.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block43Bytes = temp;
  }

  /**
   * Ends inside a textarea, whose content is element text rather than an attribute; escaping still
   * matters, since a literal </textarea> in the body would end the element.
   */
  private static final String block44 = 
                  "</td>\r\n"
              + "                        <td class=\"text_small_black\" height=\"2\">\r\n"
              + "                          <textarea type=\"text\" name=\"MsgBody\" rows=\"18\" cols=\"60\"\r\n"
              + "                                  wrap=\"soft\" class=\"text_small_black\">";
  private static final byte[] block44Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block44.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block44Bytes = temp;
  }

  private static final String block45 = 
                  "</textarea>\r\n"
              + "                        </td>\r\n"
              + "                      </tr>\r\n"
              + "                      <tr>\r\n"
              + "                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">";
  private static final byte[] block45Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block45.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block45Bytes = temp;
  }

  private static final String block46 = 
                  "</td>\r\n"
              + "                        <td class=\"text_small_black\" height=\"2\">\r\n"
              + "                          <input class=\"input_text\" type=\"text\" name=\"SoapAction\"\r\n"
              + "                                    value=\"";
  private static final byte[] block46Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block46.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block46Bytes = temp;
  }

  private static final String block47 = 
                  "\" size=\"50\">\r\n"
              + "                        </td>\r\n"
              + "                      </tr>\r\n"
              + "                      <tr>\r\n"
              + "                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">";
  private static final byte[] block47Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block47.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block47Bytes = temp;
  }

  private static final String block48 = 
                  "</td>\r\n"
              + "                        <td class=\"text_small_black\" height=\"2\">\r\n"
              + "                          <input class=\"input_text\" type=\"text\" name=\"Realm\"\r\n"
              + "                                    value=\"";
  private static final byte[] block48Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block48.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block48Bytes = temp;
  }

  private static final String block49 = 
                  "\" size=\"50\">\r\n"
              + "                        </td>\r\n"
              + "                      </tr>\r\n"
              + "                      <tr>\r\n"
              + "                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">";
  private static final byte[] block49Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block49.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block49Bytes = temp;
  }

  private static final String block50 = 
                  "</td>\r\n"
              + "                        <td class=\"text_small_black\" height=\"2\">\r\n"
              + "                          <input class=\"input_text\" type=\"text\" name=\"User\"\r\n"
              + "                                    value=\"";
  private static final byte[] block50Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block50.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block50Bytes = temp;
  }

  private static final String block51 = 
                  "\" size=\"50\">\r\n"
              + "                        </td>\r\n"
              + "                      </tr>\r\n"
              + "                      <tr>\r\n"
              + "                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">";
  private static final byte[] block51Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block51.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block51Bytes = temp;
  }

  /**
   * Password input whose value attribute is filled with the stored Password parameter, so an
   * untouched field resubmits that stored value.
   */
  private static final String block52 = 
                  "</td>\r\n"
              + "                        <td class=\"text_small_black\" height=\"2\">\r\n"
              + "                          <input class=\"input_text\" type=\"password\" name=\"Password\"\r\n"
              + "                                    value=\"";
  private static final byte[] block52Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block52.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block52Bytes = temp;
  }

  /**
   * Closes the service-data table and opens the side table that lists the rule's variables, ending
   * inside its header cell.
   */
  private static final String block53 = 
                  "\" size=\"50\">\r\n"
              + "                        </td>\r\n"
              + "                      </tr>\r\n"
              + "                    </table>\r\n"
              + "                  </td>\r\n"
              + "                </tr>\r\n"
              + "              </table>\r\n"
              + "<!--End Table for Service Data-->\r\n"
              + "                  </td>\r\n"
              + "                  <td valign=\"top\">\r\n"
              + "<!--Begin table for available variables-->\r\n"
              + "                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n"
              + "                      <tr>\r\n"
              + "                        <td height=\"25\" align=\"center\">\r\n"
              + "                          <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n"
              + "                            <tr>\r\n"
              + "                              <td width=\"25%\" class=\"text_small_333333_bold\">";
  private static final byte[] block53Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block53.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block53Bytes = temp;
  }

  private static final String block54 = 
                  "</td>\r\n"
              + "                            </tr>\r\n"
              ;
  private static final byte[] block54Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block54.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block54Bytes = temp;
  }

  /**
   * Row template for one rule variable, written once per RuleParam together with block56.
   */
  private static final String block55 = 
                  "\r\n"
              + "                            <tr>\r\n"
              + "                             <td class=\"text_small_black\">";
  private static final byte[] block55Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block55.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block55Bytes = temp;
  }

  private static final String block56 = 
                  "</td>\r\n"
              + "                            </tr>\r\n"
              ;
  private static final byte[] block56Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block56.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block56Bytes = temp;
  }

  /**
   * Holds the hidden formAction field fixed to Finish, which is what makes a submission of this
   * form take the Finish branch in _jspService. Ends inside the submit button's value attribute,
   * which receives its localized label.
   */
  private static final String block57 = 
                  "\r\n"
              + "                          </table>\r\n"
              + "                        </td>\r\n"
              + "                      </tr>\r\n"
              + "                    </table>\r\n"
              + "<!--End table for available variables-->\r\n"
              + "                  </td>\r\n"
              + "                </tr>\r\n"
              + "              </table>\r\n"
              + "<!--Begin Table for Finish and Cancel Buttons-->\r\n"
              + "            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n"
              + "              <tr>\r\n"
              + "                <td valign=\"bottom\">\r\n"
              + "        <input type=\"hidden\" name=\"formAction\" value=\"Finish\">\r\n"
              + "                    <input class=\"input_button\" type=\"submit\" name=\"submit\" value=\"";
  private static final byte[] block57Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block57.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block57Bytes = temp;
  }

  /**
   * Closes the form, the layout tables and the document.
   */
  private static final String block58 = 
                  "\" >\r\n"
              + "                </td>\r\n"
              + "                <td valign=\"bottom\">\r\n"
              + "                </td>\r\n"
              + "              </tr>\r\n"
              + "            </table>\r\n"
              + "<!--End Table for Done and Cancel Buttons-->\r\n"
              + "<br>\r\n"
              + "</form>\r\n"
              + "          </td>\r\n"
              + "          <td width=\"15\">&nbsp;</td>\r\n"
              + "        </tr>\r\n"
              + "      </table>\r\n"
              + "\r\n"
              + "    </td>\r\n"
              + "    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n"
              + "  </tr>\r\n"
              + "  <tr>\r\n"
              + "    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n"
              + "    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n"
              + "    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n"
              + "  </tr>\r\n"
              + "</table>\r\n"
              + "<!--End Content Border Work-->\r\n"
              + "</BODY>\r\n"
              + "</HTML>\r\n"
              ;
  private static final byte[] block58Bytes;
  static{
    byte[] temp = null;
    try{
    temp = block58.getBytes(originalEncoding);
    }catch(UnsupportedEncodingException u){
      encodedBytesOk = false;
    }
    block58Bytes = temp;
  }


  /**
   * Handles one request in a fixed order: page setup, head output, session user and SSO checks,
   * rule lookup, form processing, then rendering. Any Throwable, including the ServletExceptions
   * thrown for SSO problems, is caught at the end and passed to the page exception handling.
   * Redirects return early, before the title or body is written.
   */
  public void _jspService(HttpServletRequest request,
                         HttpServletResponse response)
                         throws IOException,
                                ServletException{
    Tag __parentTag = null;
    JspFactory factory = JspFactory.getDefaultFactory();
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;
    // Arguments select no error page, a session, an 8192-byte output buffer and autoflush. The
    // buffer matters because the redirects below need an uncommitted response, and the text
    // written before them is far shorter than 8192.
    PageContext pageContext = factory.getPageContext(this,request,response,null,true,8192,true);
    // The content type is set as a header before the writer is used and again through
    // setContentType inside the try, both times as UTF-8, matching originalEncoding so writeText
    // can take the byte path.
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    // getSession(true) creates a session when there is none, so session is never null below; a new
    // session has no sessionUser or token attribute, and the checks further down handle that.
    HttpSession session = ((HttpServletRequest)pageContext.getRequest()).getSession(true);
    try{

      response.setContentType("text/html; charset=UTF-8");

      writeText(response,out,
                "<HTML>\r\n"
              + "<HEAD>\r\n"
              + "<!--  modified : Alex Morgan for i18n changes 6/6/2005-->\r\n\r\n",
                block0Bytes);

      writeText(response,out,
                "\r\n",
                block1Bytes);
      
      writeText(response,out,
                "\r\n",
                block2Bytes);
      
      writeText(response,out,
                "\r\n",
                block3Bytes);
      
      writeText(response,out,
                "\r\n",
                block4Bytes);
      
      writeText(response,out,
                "\r\n",
                block5Bytes);
      
      writeText(response,out,
                "\r\n",
                block6Bytes);
      
      writeText(response,out,
                "\r\n",
                block7Bytes);
      
      writeText(response,out,
                "\r\n",
                block8Bytes);
      
// One localizer per request, obtained from ServletHelper; all labels, messages and encodeURL calls
// below go through it.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);  

      
      writeText(response,out,
                "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n"
              + "<link rel=\"stylesheet\" type=\"text/css\"\r\n"
              + "\thref=\"",
                block9Bytes);
      
      // Stylesheet URL: the context path followed by the best locale directory rewriteURL found,
      // or the default stylesheet path.
      out.print( new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString());
      
      writeText(response,out,
                "\"></link>\r\n"
              + "\t\r\n"
              + "<!-- Including language specific js script this contains the language specific String -->\r\n"
              + "<script src=\"",
                block10Bytes);
      
      // Message-catalog script URL, chosen by getMsgCatalogURL from locale-suffixed file names.
      out.print( new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString());
      
      writeText(response,out,
                "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"
              + "<script src=\"",
                block11Bytes);
      
      // This script path is fixed and is not localized.
      out.print( new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      
      writeText(response,out,
                "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",
                block12Bytes);
      
      writeText(response,out,
                "\r\n\r\n",
                block13Bytes);
        
 // Must run before any getParameter call below, because a servlet request applies the character
 // encoding only to parameters it has not yet parsed; this makes non-ASCII form fields arrive as
 // UTF-8.
 request.setCharacterEncoding("UTF-8"); 

      
      writeText(response,out,
                "\r\n\r\n",
                block14Bytes);
      
      writeText(response,out,
                "\r\n",
                block15Bytes);
      
      writeText(response,out,
                "\r\n",
                block16Bytes);
      
      writeText(response,out,
                "\r\n",
                block17Bytes);
      
      writeText(response,out,
                "\r\n",
                block18Bytes);
      
      writeText(response,out,
                "\r\n",
                block19Bytes);
      
      writeText(response,out,
                "\r\n",
                block20Bytes);
      
      writeText(response,out,
                "\r\n",
                block21Bytes);
      
      writeText(response,out,
                "\r\n",
                block22Bytes);
      
      writeText(response,out,
                "\r\n",
                block23Bytes);
        
 SessionUser sessionUser = null;
 sessionUser = (SessionUser)session.getAttribute("sessionUser");
 // Double-checked creation: the attribute is read again while the session is locked, so two
 // concurrent requests on the same new session end up sharing one SessionUser instead of each
 // storing its own.
 if (sessionUser == null){
   synchronized(session){
     sessionUser = (SessionUser)session.getAttribute("sessionUser");
     if (sessionUser == null){
         sessionUser = new SessionUser();
         session.setAttribute("sessionUser", sessionUser);
     }
   }
 }

      
      writeText(response,out,
                "\r\n",
                block24Bytes);
      
// Reads the settings the login checks depend on: the session user's id, whether SSO is on (config
// value /jsso/enable compared case-insensitively with true), the session's auth token, and the
// timeout in minutes from /session/timeout. A non-numeric timeout throws NumberFormatException,
// which the catch at the end handles. Under SSO the request must have a principal in the required
// role, or it ends in a ServletException before any session state changes.
ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
//get session user
String sUser = sessionUser.getUserId();
//detect if sso enabled
boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
//get auth token
String authToken = (String)session.getAttribute("token");
//get session timeout minutes
int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
//confirm SSO config
if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
    // Logged at INFO before throwing, so the rejection shows up in the JSP error log as well as in
    // the error handling.
    iLOGGER.log(Level.INFO, "User not in role");
    throw new ServletException("No user is logged. Bad JSSO Configuration");
}

//existing session user
if (sUser!=null && !sUser.equals("")) {
    // A user id is present, but under SSO the token and the container's remote user still have to
    // match this session.
    if (useSSO) {
        // With no token yet, one is created and stored, and the session's inactivity limit is set
        // from the configured timeout.
        if (authToken == null) {
            //create session
            authToken = LoginBean.createSSOSession();
            // A null token from createSSOSession counts as failure and ends the request through
            // the catch at the end.
            if (authToken == null) {
                iLOGGER.log(Level.INFO, "error creating sso session");
                throw new ServletException("Error creating SSO session");
            }
            //set the auth token and timeout
            session.setAttribute("token", authToken);
            // The timeout is configured in minutes while setMaxInactiveInterval takes seconds, so
            // 30 becomes 1800.
            session.setMaxInactiveInterval(60*timeoutMin);
        }
        //if sso user and session user != remote user created new session.
        if (!sUser.equals(request.getRemoteUser())) {
            // When the remote user differs from the stored id, the session user is reset and
            // rebuilt for the remote user, with an access session looked up by token. By this
            // point authToken is non-null, either from the session or from the creation just
            // above.
            iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
            sessionUser.reset();            
            AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
        }
    }
}
//if sUser == null (new or expired session)
else {
    // No user id means a new or expired session. Under SSO a fresh token is created here every
    // time, and the session user is reset and bound to the remote user.
    if (useSSO) {
        //create session
        authToken = LoginBean.createSSOSession();
        if (authToken == null) {
            iLOGGER.log(Level.INFO, "Error in SSO creation");
            throw new ServletException("Error creating SSO session");
        }
        //set the auth token and timeout
        iLOGGER.log(Level.INFO, "New user session");
        // Stored so that later requests on this session find a token.
        session.setAttribute("token", authToken);
        session.setMaxInactiveInterval(60*timeoutMin);
        //kick in the new session for session user
        sessionUser.reset();            
        // The access session is looked up from the token just created and attached together with
        // the remote user's id.
        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId(request.getRemoteUser());
        sessionUser.setAccessSession(accessSession);
    }
    //if useSSO == false, then authToken better be != null
    else {
        // Without SSO, a session with no user id must still hold a token; with none,
        // SessionTimeoutException goes to the catch at the end.
        if (authToken == null) {
            throw new SessionTimeoutException();
        }
    }
}

      
      writeText(response,out,
                "\r\n",
                block25Bytes);
      
      writeText(response,out,
                "\r\n"
              + "<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",
                block26Bytes);
      
// The rule being edited lives in a per-session ExceptionHandlerBean; this page only changes its
// action parameters and action class in memory.
ExceptionHandlerBean exceptionHandlerBean = ExceptionHandlerBean.getSessionInstance(session);
        Rule rule = exceptionHandlerBean.getRule();
        if(rule == null){
          // With no rule there is nothing to edit, so the browser is sent to the exceptions main
          // page, and the return stops all further output.
          response.sendRedirect(I18NM.encodeURL(request.getContextPath()+"/bizcockpit/exceptions/ExpHandlerMain.jsp"));
          return;
        }
        
// Defaults used when the rule has no matching action parameter, for example on the first visit for
// a new rule: every field empty and no content type selected.
String contentType = "";
           
          String msgBody = "";
           
          String url = "";
          String soapAction = "";
            
          String realm = "";
          String user = "";
          String password = "";
          // Choices for the content-type select, taken from HttpServiceInvocation.
          String[] supportedContentTypes = HttpServiceInvocation.SUPPORTED_CONTENT_TYPES;
        
// Finish comes from this page's hidden field; Next only records an actionClass before rendering;
// null or any other value renders the form with the rule's current values.
String action = request.getParameter("formAction");

 if ( action != null ) {
   if ( action.equals("Finish") ) {
   	// A blank or whitespace-only Url sends the browser to CustomError.jsp with localized header,
   	// action, message and status texts as query parameters. The rule's action parameters stay
   	// untouched, because the clear below has not run yet.
   	if(request.getParameter("Url").trim().equals("")){     
      response.sendRedirect(I18NM.encodeURL(request.getContextPath()+"/bizcockpit/CustomError.jsp?"+"header="+
                                    I18NM.getMessage("MSG_BUSINESS_ANALYSIS")+
                                    "&action="+I18NM.getMessage("MSG_ALERT_RULE_NOT_ADDED_OR_MODIFIED_REASON")+
                                    "&message="+" "+I18NM.getMessage("MSG_URL_CANNOT_BE_EMPTY")+" " +
                                    "&status="+I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN")));
   		return;
   	}
   //Clear old action params
   rule.clearActionParams();   

    // The old parameters are cleared first, so each Finish replaces the whole set with exactly
    // seven entries instead of appending duplicates. ContentType is stored as submitted, with
    // parameter type 0 and data type STRING, and the read-back loop uses it raw, so both sides
    // must keep the same form.
    RuleActionParam actionParam = new RuleActionParam();
    actionParam.setName("ContentType");
    actionParam.setOperationParam(request.getParameter("ContentType"));
    actionParam.setOperationParamType(RuleActionParam.typeAsString(0));
    actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
    rule.addActionParam(actionParam);

    // MsgBody is also stored raw with type 0, matching how it is read back.
    actionParam = new RuleActionParam();
    actionParam.setName("MsgBody");
    actionParam.setOperationParam(request.getParameter("MsgBody"));
    actionParam.setOperationParamType(RuleActionParam.typeAsString(0));
    actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
    rule.addActionParam(actionParam);
         
    // Url and the other remaining fields are wrapped by UIUtility.toStringExpression and given
    // type 2, and the read-back loop unwraps them with toDisplayString; a change to one side needs
    // the matching change on the other.
    actionParam = new RuleActionParam();
    actionParam.setName("Url");
    actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("Url")));
    actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
    actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
    rule.addActionParam(actionParam);
         
    actionParam = new RuleActionParam();
    actionParam.setName("SoapAction");
    actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("SoapAction")));
    actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
    actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
    rule.addActionParam(actionParam);
         
    actionParam = new RuleActionParam();
    actionParam.setName("User");
    actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("User")));
    actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
    actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
    rule.addActionParam(actionParam);
         
    actionParam = new RuleActionParam();
    actionParam.setName("Password");
    // The submitted password is stored as its MD5 checksum from StringChecksum. When that call
    // throws a ChecksumException whose message is Already Encoded, the submitted text is kept
    // instead of being hashed again. Because the form fills this field with the stored value, an
    // untouched field sends that value back.
    String pass = request.getParameter("Password");
    String encodedPass = null;
    try {
    	encodedPass = StringChecksum.MD5(request.getParameter("Password"));
    } catch(ChecksumException e) {
    	if(e.getMessage().equals("Already Encoded"))
    		encodedPass = pass;
    }
    actionParam.setOperationParam(UIUtility.toStringExpression(encodedPass));
    actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
    actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
    rule.addActionParam(actionParam);
         
    actionParam = new RuleActionParam();
    actionParam.setName("Realm");
    actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("Realm")));
    actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
    actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
    rule.addActionParam(actionParam);
         
    // With all seven parameters set, the browser goes to the save page; the return ends the
    // request before any markup after the head is written.
    response.sendRedirect(I18NM.encodeURL(request.getContextPath()+"/bizcockpit/exceptions/ExpHandlerSave.jsp"));
    return;
   } else if ( action.equals("Next") ) {
      // Next replaces the rule's action class name only when actionClass is non-blank; the form is
      // then rendered as on any other visit.
      String className = request.getParameter("actionClass");
      if (className != null && className.trim().length() != 0 )
      rule.setActionClassName(className);
   }
  }

// Copies the rule's action parameters into the form fields by name. Unrecognized names are
// ignored, and when a name repeats, the last one wins. Any field with no matching parameter keeps
// its empty default.
List actionParamList = rule.getActionParams();

  for ( int j=0; j < actionParamList.size(); j++ ) {
    RuleActionParam actionParam = (RuleActionParam)actionParamList.get(j);
    String paramName = actionParam.getName();
    if ( paramName.equals("ContentType") )  {
      contentType = actionParam.getOperationParam();
    } else if ( paramName.equals("MsgBody") ) {
      msgBody = actionParam.getOperationParam();
    } else if ( paramName.equals("Url") )  {
      // Url, SoapAction, Realm, User and Password are unwrapped with toDisplayString because
      // Finish stored them through toStringExpression.
      url = UIUtility.toDisplayString(actionParam.getOperationParam());
    } else if ( paramName.equals("SoapAction") )  {
      soapAction = UIUtility.toDisplayString(actionParam.getOperationParam());
    } else if ( paramName.equals("Realm") )  {      
      realm = UIUtility.toDisplayString(actionParam.getOperationParam());
    } else if ( paramName.equals("User") )  {      
      user = UIUtility.toDisplayString(actionParam.getOperationParam());
    } else if ( paramName.equals("Password") )  {      
      password = UIUtility.toDisplayString(actionParam.getOperationParam());
    }
  }

      
      writeText(response,out,
                "\r\n\r\n<title>\r\n",
                block27Bytes);
      
      // Localized title text for the browser window.
      out.print( I18NM.getMessage("MSG_OP_RULE_BUILDER"));
      
      writeText(response,out,
                "\r\n"
              + "</title>\r\n"
              + "</head>\r\n"
              + "<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n"
              + "<!--Begin Content Border Work-->\r\n"
              + "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n"
              + "  <tr>\r\n"
              + "    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n"
              + "    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n"
              + "    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n"
              + "  </tr>\r\n"
              + "  <tr>\r\n"
              + "    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n"
              + "    <td valign=\"top\">\r\n"
              + "      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"
              + "        <tr>\r\n"
              + "          <td width=\"15\">&nbsp;</td>\r\n"
              + "          <td valign=\"top\">\r\n"
              + "<form method=\"POST\" name=\"actionParam\" action=\"ServiceHandler.jsp\">\r\n"
              + "<!--Begin Table for Content Headline (Page Title)-->\r\n"
              + "            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n"
              + "              <tr>\r\n"
              + "                <td class=\"content_headline\" valign=\"top\">",
                block28Bytes);
      
      out.print( I18NM.getMessage("MSG_ALERT_RULES"));
      
      writeText(response,out,
                "</td>\r\n"
              + "                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n"
              + "                  <a href=\"javascript:;\"\r\n"
              + "                     onClick=\"openBrWindow('",
                block29Bytes);
      
      // The context path is printed inside the JavaScript string opened by block29, forming the
      // absolute help page URL.
      out.print( request.getContextPath());
      
      writeText(response,out,
                "/help/BAHelp.jsp?cid=AddNewAlertRule5','Help','scrollbars=yes,width=400,height=500')\">\r\n"
              + "                    ",
                block30Bytes);
      
      out.print( I18NM.getMessage("MSG_HELP"));
      
      writeText(response,out,
                "\r\n"
              + "                  </a>\r\n"
              + "                </td>\r\n"
              + "              </tr>\r\n"
              + "            </table>\r\n"
              + "            <!--End Table for Content Headline (Page Title)-->\r\n"
              + "            <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n"
              + "              <tr>\r\n"
              + "                  <td class=\"text_small_333333_bold\">",
                block31Bytes);
      
      out.print( I18NM.getMessage("MSG_SERVICE_INVOCATION_FOR_RULE"));
      
      writeText(response,out,
                "&nbsp;",
                block32Bytes);
      
      // The rule name is escaped because it is printed as page text; a name containing < would
      // otherwise be read as markup.
      out.print( escapeHtml(rule.getName()));
      
      writeText(response,out,
                "</td>\r\n"
              + "                <td align=\"right\">&nbsp; </td>\r\n"
              + "                <td align=\"right\" class=\"text_small_333333_bold\">",
                block33Bytes);
      
      out.print( I18NM.getMessage("MSG_STEP_5_OF_5"));
      
      writeText(response,out,
                "</td>\r\n"
              + "              </tr>\r\n"
              + "            </table>\r\n"
              + "              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"
              + "\r\n"
              + "                <tr>\r\n"
              + "                  <td width=\"490\">\r\n"
              + "<!--Begin Table for Service Data-->\r\n"
              + "                    <table table width=\"475\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n"
              + "                <tr>\r\n"
              + "                  <td class=\"table_header\">",
                block34Bytes);
      
      out.print( I18NM.getMessage("MSG_SERVICE_INVOCATION"));
      
      writeText(response,out,
                "</td>\r\n"
              + "                </tr>\r\n"
              + "                <tr>\r\n"
              + "                  <td align=\"center\">\r\n"
              + "                    <table width=\"98%\" cellspacing=\"0\" cellpadding=\"3\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n"
              + "                     <tr>\r\n"
              + "                        <td class=\"text_small_333333_bold\" align=\"right\" width=\"200\">",
                block35Bytes);
      
      out.print( I18NM.getMessage("LABELS_URL_"));
      
      writeText(response,out,
                "</td>\r\n"
              + "                        <td class=\"text_small_black\">\r\n"
              + "                          <input class=\"input_text\" type=\"text\" name=\"Url\"\r\n"
              + "                           value=\"",
                block36Bytes);
      
      // Escaped because it sits inside a double-quoted value attribute; a quote in the URL would
      // otherwise end the attribute early.
      out.print( escapeHtml(url));
      
      writeText(response,out,
                "\" size=\"80\">\r\n"
              + "                        </td>\r\n"
              + "                      </tr>\r\n"
              + "                      <tr>\r\n"
              + "                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">",
                block37Bytes);
      
      out.print( I18NM.getMessage("LABELS_CONTENT_TYPE_"));
      
      writeText(response,out,
                "</td>\r\n"
              + "                        <td class=\"text_small_black\" height=\"2\">\r\n"
              + "                          <select name=\"ContentType\" size=\"1\" class=\"input_text\">\r\n"
              + "         ",
                block38Bytes);
      
// contentType is compared exactly, case included; when the stored type matches none of the
// supported ones, or is empty, no option is marked and the browser shows the first.
for( int i=0; i< supportedContentTypes.length; i++ ){ 

  if ( contentType.equals(supportedContentTypes[i]) ) {
    
      writeText(response,out,
                "\r\n"
              + "                 <option SELECTED>",
                block39Bytes);
      
      out.print( supportedContentTypes[i]);
      
      writeText(response,out,
                "</option>\r\n"
              + "         ",
                block40Bytes);
    
  }  else {
    
      writeText(response,out,
                "\r\n"
              + "                 <option>",
                block41Bytes);
      
      out.print( supportedContentTypes[i]);
      
      writeText(response,out,
                "</option>\r\n"
              + "         ",
                block42Bytes);
    
  }
   
}  
      
      writeText(response,out,
                "\r\n"
              + "                          </select>\r\n"
              + "                        </td>\r\n"
              + "                      </tr>\r\n"
              + "                      <tr>\r\n"
              + "                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">",
                block43Bytes);
      
      out.print( I18NM.getMessage("LABELS_MESSAGE_BODY_"));
      
      writeText(response,out,
                "</td>\r\n"
              + "                        <td class=\"text_small_black\" height=\"2\">\r\n"
              + "                          <textarea type=\"text\" name=\"MsgBody\" rows=\"18\" cols=\"60\"\r\n"
              + "                                  wrap=\"soft\" class=\"text_small_black\">",
                block44Bytes);
      
      // The message body goes into the textarea escaped; browsers decode the entities, so the user
      // sees and resubmits the same characters.
      out.print( escapeHtml(msgBody));
      
      writeText(response,out,
                "</textarea>\r\n"
              + "                        </td>\r\n"
              + "                      </tr>\r\n"
              + "                      <tr>\r\n"
              + "                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">",
                block45Bytes);
      
      out.print( I18NM.getMessage("LABELS_SOAP_ACTION"));
      
      writeText(response,out,
                "</td>\r\n"
              + "                        <td class=\"text_small_black\" height=\"2\">\r\n"
              + "                          <input class=\"input_text\" type=\"text\" name=\"SoapAction\"\r\n"
              + "                                    value=\"",
                block46Bytes);
      
      out.print( escapeHtml(soapAction));
      
      writeText(response,out,
                "\" size=\"50\">\r\n"
              + "                        </td>\r\n"
              + "                      </tr>\r\n"
              + "                      <tr>\r\n"
              + "                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">",
                block47Bytes);
      
      out.print( I18NM.getMessage("LABELS_REALM_"));
      
      writeText(response,out,
                "</td>\r\n"
              + "                        <td class=\"text_small_black\" height=\"2\">\r\n"
              + "                          <input class=\"input_text\" type=\"text\" name=\"Realm\"\r\n"
              + "                                    value=\"",
                block48Bytes);
      
      out.print( escapeHtml(realm));
      
      writeText(response,out,
                "\" size=\"50\">\r\n"
              + "                        </td>\r\n"
              + "                      </tr>\r\n"
              + "                      <tr>\r\n"
              + "                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">",
                block49Bytes);
      
      out.print( I18NM.getMessage("LABELS_USER_NAME_"));
      
      writeText(response,out,
                "</td>\r\n"
              + "                        <td class=\"text_small_black\" height=\"2\">\r\n"
              + "                          <input class=\"input_text\" type=\"text\" name=\"User\"\r\n"
              + "                                    value=\"",
                block50Bytes);
      
      out.print( escapeHtml(user));
      
      writeText(response,out,
                "\" size=\"50\">\r\n"
              + "                        </td>\r\n"
              + "                      </tr>\r\n"
              + "                      <tr>\r\n"
              + "                        <td class=\"text_small_333333_bold\" align=\"right\" height=\"2\">",
                block51Bytes);
      
      out.print( I18NM.getMessage("LABELS_PASSWORD"));
      
      writeText(response,out,
                "</td>\r\n"
              + "                        <td class=\"text_small_black\" height=\"2\">\r\n"
              + "                          <input class=\"input_text\" type=\"password\" name=\"Password\"\r\n"
              + "                                    value=\"",
                block52Bytes);
      
      // The stored password parameter, after toDisplayString, is written back into the password
      // input's value, escaped like the other fields.
      out.print( escapeHtml(password));
      
      writeText(response,out,
                "\" size=\"50\">\r\n"
              + "                        </td>\r\n"
              + "                      </tr>\r\n"
              + "                    </table>\r\n"
              + "                  </td>\r\n"
              + "                </tr>\r\n"
              + "              </table>\r\n"
              + "<!--End Table for Service Data-->\r\n"
              + "                  </td>\r\n"
              + "                  <td valign=\"top\">\r\n"
              + "<!--Begin table for available variables-->\r\n"
              + "                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n"
              + "                      <tr>\r\n"
              + "                        <td height=\"25\" align=\"center\">\r\n"
              + "                          <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n"
              + "                            <tr>\r\n"
              + "                              <td width=\"25%\" class=\"text_small_333333_bold\">",
                block53Bytes);
      
      out.print( I18NM.getMessage("LABELS_VARIABLE_LIST_"));
      
      writeText(response,out,
                "</td>\r\n"
              + "                            </tr>\r\n"
              ,
                block54Bytes);
      

// Lists each of the rule's parameters as ${name} in the side table, one row per RuleParam in list
// order; an empty list leaves only the header row.
List paramList = rule.getParamList();
  for ( int j=0; j< paramList.size(); j++ ) {
      
      writeText(response,out,
                "\r\n"
              + "                            <tr>\r\n"
              + "                             <td class=\"text_small_black\">",
                block55Bytes);
      
      out.print( escapeHtml("${" + ((RuleParam)paramList.get(j)).getName()+"}"));
      
      writeText(response,out,
                "</td>\r\n"
              + "                            </tr>\r\n"
              ,
                block56Bytes);
      
  }

      
      writeText(response,out,
                "\r\n"
              + "                          </table>\r\n"
              + "                        </td>\r\n"
              + "                      </tr>\r\n"
              + "                    </table>\r\n"
              + "<!--End table for available variables-->\r\n"
              + "                  </td>\r\n"
              + "                </tr>\r\n"
              + "              </table>\r\n"
              + "<!--Begin Table for Finish and Cancel Buttons-->\r\n"
              + "            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n"
              + "              <tr>\r\n"
              + "                <td valign=\"bottom\">\r\n"
              + "        <input type=\"hidden\" name=\"formAction\" value=\"Finish\">\r\n"
              + "                    <input class=\"input_button\" type=\"submit\" name=\"submit\" value=\"",
                block57Bytes);
      
      // Localized label of the submit button that posts the form with formAction Finish.
      out.print( I18NM.getMessage("BTN_FINISH"));
      
      writeText(response,out,
                "\" >\r\n"
              + "                </td>\r\n"
              + "                <td valign=\"bottom\">\r\n"
              + "                </td>\r\n"
              + "              </tr>\r\n"
              + "            </table>\r\n"
              + "<!--End Table for Done and Cancel Buttons-->\r\n"
              + "<br>\r\n"
              + "</form>\r\n"
              + "          </td>\r\n"
              + "          <td width=\"15\">&nbsp;</td>\r\n"
              + "        </tr>\r\n"
              + "      </table>\r\n"
              + "\r\n"
              + "    </td>\r\n"
              + "    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n"
              + "  </tr>\r\n"
              + "  <tr>\r\n"
              + "    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n"
              + "    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n"
              + "    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n"
              + "  </tr>\r\n"
              + "</table>\r\n"
              + "<!--End Content Border Work-->\r\n"
              + "</BODY>\r\n"
              + "</HTML>\r\n"
              ,
                block58Bytes);
    }catch(Throwable t){
      while (out != null && out != _originalOut) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(t);
      // The handler above first pops nested body writers until out is again _originalOut, so the
      // error output reaches the real response, and then passes the Throwable to the page
      // context's exception handling.
      return;
    }
  }
}
