package _com._taldador._coresv;

import com.orionserver.http.OrionHttpJspPage;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;
import oracle.jsp.runtime.OracleJspRuntime;

public class _GetStatus extends OrionHttpJspPage {


  String format_DateTime(Date date,int style,
                         Localizer I18NM)
  {
    OraDateFormat formatter;
        formatter=OraSimpleDateFormat.getDateTimeInstance(style,I18NM.getLocale());        
        return formatter.format(date); 
  }

public String format(String globalizedMsg, Object[] arguments) {
		//Escape single quotes in segments of global message after parsing out the variables

		//Escape (') with (&apos;) so that java doesn't barf
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		// Apostrophes are swapped for "&apos;" before formatting because MessageFormat treats a
		// single quote as the start of quoted literal text. Without this, "{0}" after an
		// apostrophe would not be replaced and the quote would be dropped. For example "can't {0}"
		// keeps its apostrophe and still fills in the argument.
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
		// This turns the placeholder back into an apostrophe, so any "&apos;" already present in
		// the message also comes out as a plain quote.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");

		return globalizedCompoundMessage;
	}
	//AUXILIARY METHODS

		/**
		 * This method gives us the real URL
		 */
		String rewriteURL(String str, HttpServletRequest req,
		ServletContext ctx)
		{
		try
		{
		/*
		* Getting locale from request
		*/
		Locale curLoc = req.getLocale();
		/*
		* We will extract extension and name to construct full name
		*/
		File f = new File(str);
		String name = f.getName();
		// A bare name like "x.css" has no parent, so getParentFile() returns null. The exception
		// is caught and the original path is returned.
		String path = f.getParentFile().getPath();
		/*
		* Now we will construct "full" locale name
		*/
		String newURL1 = new String(path + "/"+ curLoc.toString() +
		"/" + name).replace('\\','/');
		// We will check if resource with such name exists, otherwise
		// we continue searching
		if (ctx.getResourceAsStream(newURL1) != null)
		return(newURL1);
		/*
		* Now we try with language and country
		*/
		String newURL2 = new String(path + "/"+ curLoc.getLanguage() +
		"_" + curLoc.getCountry() + "/" + name)
		.replace('\\','/');
		// The fallback order is the full locale string, then language_country, then language
		// alone, and then the path as given. For a locale with a variant, toString() adds the
		// variant, which is why the first two tries can differ. With no country, the second try
		// ends in "en_" and normally misses.
		if (ctx.getResourceAsStream(newURL2) != null)
		return(newURL2);
		/*
		* Now we try with language only
		*/
		String newURL3 = new String(path + "/"+ curLoc.getLanguage() +
		"/" + name).replace('\\','/');
		if (ctx.getResourceAsStream(newURL3) != null)
		return(newURL3);
		/*
		* Default name
		*/
		else
		{
		return(str);
		}
		}
		catch (Exception e)
		{
		return(str);
		}
		}
		String getMsgCatalogURL(String str, HttpServletRequest req,
		ServletContext ctx)
		{
		try
		{
		/*
		* Getting locale from request
		*/
		Locale curLoc = req.getLocale();
		/*
		* We will extract extension and name to construct full name
		*/
		File f =new File(str);
		String name = f.getName();
		String path = f.getParentFile().getPath();
		// A file name with no dot makes lastIndexOf return -1 and substring throw. The catch below
		// then returns the unchanged path.
		String baseName = name.substring(0, name.lastIndexOf('.'));
		String ext =
		name.substring(name.lastIndexOf('.') + 1, name.length());
		/*
		* Now we will construct "full" locale name
		*/
		String newURL1 = new String(path + "/"+ baseName
		+ "_" + curLoc.toString() + "." + ext).replace('\\','/');
		// We will check if resource with such name exists, otherwise
		// we continue searching
		if (ctx.getResourceAsStream(newURL1) != null)
		return(newURL1);
		/*
		* Now we try with language and country
		*/
		String newURL2 = new String(path + "/"+ baseName
		+ "_" + curLoc.getLanguage() + "_"+curLoc.getCountry()+ "."
		+ ext).replace('\\','/');
		// The locale suffix goes before the extension rather than into a folder. For example
		// "/js/messageCatalog.js" with locale en_US is first tried as
		// "/js/messageCatalog_en_US.js".
		if (ctx.getResourceAsStream(newURL2) != null)
		return(newURL2);
		/*
		* Now we try with language only
		*/
		String newURL3 = new String(path + "/"+ baseName + "_"
		+ curLoc.getLanguage() + "." + ext).replace('\\','/');
		if (ctx.getResourceAsStream(newURL3) != null)
		return(newURL3);
		/*
		* Default name
		*/
		else
		{
		return(str);
		}
		}
		catch (Exception e)
		{
		return(str);
		}
		}

		//SENDING MESSAGES
		/**
		 * Creates the Globalized Message.
		 * Looks up the message under the key built from the prefix and the message name.
		 * @param messageName name of the message, spaces become underscores.
		 * @param keyPrefix prefix of the message key.
		 * @param locMsgs Localizer Instance.
		 * @return Returns the Globalized Message, or the message name if the lookup fails.
		 */
		final String createGlobalizedMessage(String messageName, String keyPrefix, Localizer locMsgs) 
		{
			try
			{
				StringBuffer sbKey = new StringBuffer(keyPrefix); 
				// Spaces become underscores and the name is upper-cased to build the key. For
				// example "Step" with prefix "MSG_STEP_NAME_" gives "MSG_STEP_NAME_STEP".
				sbKey.append(messageName.replace(' ','_').toUpperCase()); 
	
				String key = sbKey.toString();
				
				return locMsgs.getMessage(key);
	
					}
			catch(Exception e)
			{
				// Any lookup failure, including a missing key if the Localizer throws for it,
				// falls back to showing the raw message name.
				return messageName;
			}
		}
		/**
		 * Creates the Globalized Message.
		 * @param messageName name of the message, spaces become underscores.
		 * @param locMsgs Localizer Instance.
		 * @return Returns the Globalized Message.
		 */
		final String createGlobalizedMessage(String messageName,Localizer locMsgs) 
		{
			//MSG_ is the default Prefix
			return createGlobalizedMessage(messageName, "MSG_",locMsgs);
		}
		/**
		 * Splits the text if at the end it contains numeric.
		 * Helper function helpful to support HTML section names which contain num at the end
		 * like Step1.
		 */
		final String[] splitStepName(String oldStepName)	
		{
	
			int pos = oldStepName.length() -1; //last char position at the strName
			// An empty name throws here with index -1. getGlobalizedStepName catches that and
			// returns the name unchanged.
			if (!Character.isDigit(oldStepName.charAt(pos))) //many possiblities - avoid additional checks
			{  //dont do any thing	because it doesnt contain number at the end	 
				return null ;
			}
			else 
			{  //move the pos to the first number as we are going back	//StepA1aaB2 ( pos mark here)	 
				// The pos >= 0 check stops the loop when the whole name is digits. For "123", pos
				// ends at -1 and the split is ["", "123"].
				while ((pos >=0) && Character.isDigit(oldStepName.charAt(pos)))	 
				{
					pos--;
				}  
			//We got the pos (which is character now ), we start from next which is number	
			//StepA1a 'pos+1'...
			//Split it into Two  [0]=str, pos should be appended and [1]= number
			String[] newStepName = new String[2]; 
			// Only the trailing digits are split off. "StepA1aaB2" gives ["StepA1aaB", "2"].
			newStepName[0]= oldStepName.substring(0,pos+1);
			newStepName[1]= oldStepName.substring(pos+1);//rest from pos + 1 should be numbers...
			return newStepName;
			} 
	 }
		
		/**
		 * gets the Localized step name to show to the user , 
		 *from the message properties - uses MSG_STEP_NAME_ as KeyPrefix
		 *It splits the step name into the string and number and uses the string part for message 
		 * name to globalize
		 *@param oldStepName The step name to globalize
		 *@return globalized step name with the trailing number appended, or the step name if it fails.
		 */
		final String getGlobalizedStepName(String oldStepName,Localizer locMsgs) 
		{
			try
			{
				String stepName = null ;
				String[] parts = splitStepName(oldStepName); //split it if the name has numb in the end.
				if (null != parts)
				{
					// Only the text part is looked up and the number is added back untranslated.
					// For example "Step1" becomes the message for MSG_STEP_NAME_STEP followed by
					// "1".
					stepName = new StringBuffer(createGlobalizedMessage(parts[0],"MSG_STEP_NAME_",locMsgs)).append(parts[1]).toString();
				}
				else
				{
					stepName = createGlobalizedMessage(oldStepName,"MSG_STEP_NAME_",locMsgs);
				}
				return stepName ;
	
				}
			catch(Exception e)
			{
					return oldStepName;
			}
		}
 
 
  
    
     
      
       
        
         
          
           
            
             
              
               
                
   
    public _GetStatus()
    {
    }

    /**
     * These are the fixed text pieces of the page. Their order must match the out.write calls in
     * _jspService, because pieces 10 to 13 wrap the dynamically printed URLs.
     */
    private static final char __oracle_jsp_text[][] = new char[19][];
                  
    static 
    {
        try 
        {
            __oracle_jsp_text[0] = "\r\n".toCharArray();
            __oracle_jsp_text[1] = "\r\n".toCharArray();
            __oracle_jsp_text[2] = "\r\n".toCharArray();
            __oracle_jsp_text[3] = "\r\n".toCharArray();
            __oracle_jsp_text[4] = "\r\n".toCharArray();
            __oracle_jsp_text[5] = "\r\n".toCharArray();
            __oracle_jsp_text[6] = "\r\n".toCharArray();
            __oracle_jsp_text[7] = "\r\n".toCharArray();
            __oracle_jsp_text[8] = "\r\n".toCharArray();
            __oracle_jsp_text[9] = "\r\n".toCharArray();
            __oracle_jsp_text[10] = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"".toCharArray();
            __oracle_jsp_text[11] = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"".toCharArray();
            __oracle_jsp_text[12] = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"".toCharArray();
            __oracle_jsp_text[13] = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n".toCharArray();
            __oracle_jsp_text[14] = "\r\n".toCharArray();
            __oracle_jsp_text[15] = "\r\n".toCharArray();
            __oracle_jsp_text[16] = "\r\n\r\n".toCharArray();
            __oracle_jsp_text[17] = "\r\n".toCharArray();
            __oracle_jsp_text[18] = "\r\n".toCharArray();
        }
        catch(Throwable t)
        {
            System.err.println(t);
        }
    }
 
    public void _jspService(HttpServletRequest request, HttpServletResponse response)throws IOException, ServletException 
    {
            
      
        response.setContentType("text/html; charset=UTF-8");
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, -1, true);
        pageContext.getSession();


        // If an earlier component already redirected, the page context is released and nothing is
        // written.
        if ( pageContext.getAttribute("oracle.jsp.requestRedirected", PageContext.REQUEST_SCOPE) != null )
        {
            // The requestRedirected site-wide attribute is used to notify that tags 
            // or other elements have performed a request redirection.
            pageContext.setAttribute("oracle.jsp.pageDontNotify","true", 1);
            JspFactory.getDefaultFactory().releasePageContext(pageContext);
            return;                
        }
    
    
           
        ServletContext application = pageContext.getServletContext();  
        JspWriter out = pageContext.getOut();
        _GetStatus page = this;
        pageContext.getServletConfig();
        try 
        {
            out.write(__oracle_jsp_text[0]);
        
            out.write(__oracle_jsp_text[1]);
        
            out.write(__oracle_jsp_text[2]);
        
            out.write(__oracle_jsp_text[3]);
        
            out.write(__oracle_jsp_text[4]);
        
            out.write(__oracle_jsp_text[5]);
        
            out.write(__oracle_jsp_text[6]);
        
            out.write(__oracle_jsp_text[7]);
        
            out.write(__oracle_jsp_text[8]);
        
            out.write(__oracle_jsp_text[9]);
            /*Basic status page; it needs no additional information.
*/

  Localizer I18NM = ServletHelper.getLocalizerInstance(request);

            out.write(__oracle_jsp_text[10]);

// The locale folder is resolved against the servlet context, so the path returned is relative to
// the context and the context path is added in front of it.
out.print(request.getContextPath()+rewriteURL("/styles/ccore_am.css",request,application));
            out.write(__oracle_jsp_text[11]);

out.print(request.getContextPath()+getMsgCatalogURL("/js/messageCatalog.js",request,application));
            out.write(__oracle_jsp_text[12]);

out.print(request.getContextPath()+ "/js/I18NFunctions.js");
            out.write(__oracle_jsp_text[13]);
            out.write(__oracle_jsp_text[14]);
            out.write(__oracle_jsp_text[15]);

  // This runs after output has started and after getLocale() was read, so it only affects request
  // parameters read from here on.
  request.setCharacterEncoding("UTF-8");
            out.write(__oracle_jsp_text[16]);
            out.write(__oracle_jsp_text[17]);
    String compName = "gateway"; 
    String xmlStatus ;
    String statusFormat = " is running.";
    // This replaces the English default. A missing key depends on Localizer behaviour, which is
    // not handled here, and an exception would go to the error page.
    statusFormat = I18NM.getMessage("MSG_COMPONENT_IS_RUNNING");
    
    
    // The message is expected to contain "{0}", which receives the component name "gateway".
    xmlStatus = format(statusFormat,new Object[] { compName });
  
   
// xmlStatus is placed into the XML as it is, so characters such as '&' or '<' from the localized
// message are not escaped. The format step also gives back raw apostrophes.
String xmlResponse = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" 
	+ "<details>" 
	+ "   <status> " 
	+ xmlStatus
	+ "  </status>"
	+ "</details>" ;
		
            out.print(xmlResponse);
            out.write(__oracle_jsp_text[18]);
             
        } 
        catch(Throwable e) 
        {
            if (e instanceof SkipPageException)
              {
                // SkipPageException only ends the page; nothing is reported.
                return;
              } 
            else
              {
                // to clean JspWriter before reporting the exception
                // The scenario: the error page will be treated as a Servlet, not JSP. 
                // So it would not write out data that is already buffered. 
                // When the exception occurs, the buffered data will be thrown away.
                try 
                {
                    if (out != null )
                    {
                    // Buffered output is discarded so the error page does not start after a
                    // half-written page. clear() throws once the buffer has been flushed, and that
                    // is ignored here.
                    out.clear();
                    }
                }
                catch (Exception ex ) 
                {
                }
              }

            pageContext.handlePageException(e);
        } 
        finally 
        {
            // This always runs, including after a SkipPageException return, so the page context is
            // released on every path after the try begins.
            OracleJspRuntime.extraHandlePCFinally(pageContext, true);
            JspFactory.getDefaultFactory().releasePageContext(pageContext); 
        }
    }
   
}
