package _com._taldador._coresv;

import com.orionserver.http.OrionHttpJspPage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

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
import oracle.jsp.runtime.OracleJspRuntime;

/**
 * Serves a small XML status document for the "policymanager" component, preceded by the page's
 * stylesheet and script tags.
 */
public class _GetStatus
        extends OrionHttpJspPage
{
	String format_DateTime(Date date, int dateStyle, Localizer I18NM )
    {
		OraDateFormat     dateFormat = OraSimpleDateFormat.getDateTimeInstance(
									            dateStyle,
									            ((Localizer)(I18NM)).getLocale());		
		return dateFormat.format(date);		
    }
	/**
     * Replace occurence of "'" with "&apos;"
     * 
     */
    public String format(String globalizedMsg, Object[] arguments)
    {        
        // Any occurence of "'" is replaced by "&apos;"
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        
        // Format globalized message with arguments
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);     
        
        // Replace back "&apos;" with "'"
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    }

    
    /**
     * Rewrite URL method rewrites the URL of a resource to point to its
     * locale dependnt/specific location. If a resource does not exist 
     * for a specific locale, this method points URL to its deafult location
     * 
     * For example /com/oracle/jsp/images/logo.gif will be rewritten as 
     * /com/oracle/jsp/images/<locale>_<country>/logo.gif (image/en_US/logo.gif)
     * 
     * If the coresposding image file for locale en_US coutry US is not present 
     * then this method will return /com/oracle/jsp/images/logo.gif
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
        try
        {
            // Get locale from request
            Locale locale = request.getLocale();
            
            // Convert URL string to File proper corresponding
            // path manipulation functionality from Java
            File file = new File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();
            
            // Locate the resource according to locale usin 
            // <locale.toStrinig> e.g. en_US
            String fullLocalePath = new String(path + "/" + locale.toString() +"/"+ name).replace('\\','/');
            InputStream resource = ctxt.getResourceAsStream(fullLocalePath);
            if(resource != null)
                return fullLocalePath;

            // If URL is not located using locale string, try using 
            // <locale.getLanguage>_<locale.getCountry>
            String languageCountryPath = new String(path + "/" + locale.getLanguage() + "_"+locale.getCountry()+"/"+ name).replace('\\','/');
            resource = ctxt.getResourceAsStream(languageCountryPath);
            if(resource != null)
                return languageCountryPath;

            // If URL is not located using locale string, try using <locale.getLanguage>
            String languagePath = new String(path + "/" + locale.getLanguage() +"/"+ name).replace('\\','/');
            resource = ctxt.getResourceAsStream(languagePath);
            if(resource != null)
                return languagePath;
            
            // If no coresping resource is foung, return orignal resouce path
            return url;
        }
        catch(Exception ex)
        {
            return url;
        }
    }
    
    /**
     * Get MessageCatologURL returns the resource specific to a locale. 
     * 
     * For example massageCatalog.js will be resolve according to the 
     * client's locale. If the JS file is locled for "en_US" locale then
     * the request client belongs to that LOCALE , the file massageCatalog_en_US.js(js/messageCatalog_en_US.js)
     * file will be returned. Else massageCatalog.js(js/messageCatalog.js)
     */
    String getMsgCatalogURL(String url,HttpServletRequest request,ServletContext ctxt)
    {   
        
        try
        {   
            // Get locale from request
            Locale locale = request.getLocale();
            // Locate the file using proper corresponding
            // path manipulation functionality from Java
            File file = new File(url);       
            String name = file.getName();
            String path = file.getParentFile().getPath();
            // Extract the total number of 
            // char's to form substring baseName
            String baseName = name.substring(0, name.lastIndexOf('.'));
            // Extract the total number of 
            // char's to form substring extension
            String extension = name.substring(name.lastIndexOf('.') + 1,name.length());
            
            // Locate the resource according to locale usin 
            // <locale.toStrinig> e.g. en_US
            String fullLocalePath = new String(path + "/" + baseName + "_" + locale.toString()+ "." + extension).replace('\\','/');
            InputStream resource = ctxt.getResourceAsStream(fullLocalePath);
            
            if(resource != null)
                return fullLocalePath;
            
            // If URL is not located using locale string, try using 
            // <locale.getLanguage>_<locale.getCountry>
            String languageCountryPath = new String(path + "/" + baseName + "_" + locale.getLanguage() + "_"+locale.getCountry()+ "."+ extension).replace('\\','/');
            resource = ctxt.getResourceAsStream(languageCountryPath);
            
            if(resource != null)
                return languageCountryPath;
            
            // If URL is not located using locale string, try using <locale.getLanguage>
            String languagePath = new String(path + "/" + baseName + "_" + locale.getLanguage() + "." + extension).replace('\\','/');
            resource = ctxt.getResourceAsStream(languagePath);
            
            if(resource != null)
                return languagePath;
            
            // If no coresping resource is foung, return orignal resouce path
            return url;
        }
        catch(Exception ex)
        {   
            return url;
        }
    }

    final String createGlobalizedMessage( String message ,Localizer localizer )
    {
        return createGlobalizedMessage(message,"MSG_",localizer);
    }
    
    final String createGlobalizedMessage( String message, String prefix, Localizer localizer)
    {
        try
        {
            // The key is the prefix plus the message with spaces turned into underscores and
            // upper-cased, so "Get status" becomes "MSG_GET_STATUS". A failed lookup or a null
            // message falls back to returning the message itself.
            String key = prefix + message.replace(' ','_').toUpperCase();
            return localizer.getMessage( key );
        }
        catch( Exception ex )
        {
            return message;
        }
    }

    /**
     * Splits a trailing run of digits off a step name: "Step12" gives ["Step", "12"] and "12"
     * gives ["", "12"]. It returns null when the last character is not a digit. An empty name
     * throws from charAt(-1), which the caller catches.
     */
    final String[] splitStepName( String stepName )
    {
        int i = stepName.length()-1;
        if ( !Character.isDigit(stepName.charAt(i)) ) return null;
        while( i>=0 && Character.isDigit(stepName.charAt(i)) ) i--;
        String[] sn = new String[2];
        sn[0] = stepName.substring(0,i+1);
        sn[1] = stepName.substring(i+1);
        return sn;
    }
    
    final String getGlobalizedStepName( String stepName , Localizer localizer)
    {
        try
        {
            String[] sn = splitStepName(stepName);
            if ( sn != null )
            {
                // Only the text part is looked up, so "Step12" uses the key "MSG_STEP_NAME_STEP"
                // and the original number is appended unchanged.
                return createGlobalizedMessage(sn[0],"MSG_STEP_NAME_",localizer) + sn[1];
            }
            else 
            {
                return createGlobalizedMessage(stepName,"MSG_STEP_NAME_",localizer);
            }
        }
        catch( Exception ex )
        {
            return stepName;
        }
    }

    public void _jspService(HttpServletRequest request, 
                            HttpServletResponse response)
      throws java.io.IOException, ServletException
    {


        response.setContentType( "text/html; charset=UTF-8" );
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, -1, true);
        HttpSession session = pageContext.getSession();
        JspWriter out = null;

        // A request that was already redirected produces no output. The page context is released
        // here because the finally block below is not reached on this path.
        if ( pageContext.getAttribute( "oracle.jsp.requestRedirected", PageContext.REQUEST_SCOPE) != null)
        {
            pageContext.setAttribute("oracle.jsp.pageDontNotify", "true", PageContext.PAGE_SCOPE);
            JspFactory.getDefaultFactory().releasePageContext(pageContext);
            
            return;
        }
        

        ServletContext application = pageContext.getServletContext();
        out = pageContext.getOut();
        Object page = this;
        ServletConfig config = pageContext.getServletConfig();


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
 // This must run before any message lookup, because I18NM supplies the locale and messages used
 // further down.
 Localizer I18NM = ServletHelper.getLocalizerInstance(request);  // Globalization.
 
            out.write(__oracle_jsp_text[10]);
 String includePath = "/styles/ccore_am.css"; 
         // The context path is prepended when the href is printed, so the rewritten path stays
         // relative to the web application.
         includePath = rewriteURL(includePath,request,application);
            out.print(((request.getContextPath()) +  (includePath) ));
            out.write(__oracle_jsp_text[11]);
 includePath = "/js/messageCatalog.js"; 
         includePath = getMsgCatalogURL(includePath,request,application);
        
            out.print(((request.getContextPath()) +  (includePath) ));
            out.write(__oracle_jsp_text[12]);
 // This script is always served from its fixed path, with no locale lookup.
 includePath ="/js/I18NFunctions.js"; 
            out.print(((request.getContextPath()) +  (includePath) ));
            out.write(__oracle_jsp_text[13]);
            out.write(__oracle_jsp_text[14]);
            out.write(__oracle_jsp_text[15]);
 request.setCharacterEncoding("UTF-8");  // Globalization.
 
            out.write(__oracle_jsp_text[16]);
            out.write(__oracle_jsp_text[17]);
 

    String component = "policymanager"; 

    String MSG0 = " is running.";

    String getStatusXML  =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
        "<details>" +
        "   <status> " + format(I18NM.getMessage("MSG_COMPONENT_IS_RUNNING"), new Object[]{component})  + "  </status>" +
        "</details>";   

            out.print(getStatusXML);
            out.write(__oracle_jsp_text[18]);
  
        }
        catch( Throwable e ) 
        {
            // SkipPageException deliberately ends the page, so it is not reported as an error.
            if( !((e) instanceof SkipPageException))
            {
              // Buffered partial output is discarded before the error page is rendered. A failure
              // to clear is ignored so the original exception is still handled.
              try { if( out != null ) out.clear( ); } catch( Exception clearException ) { }
              pageContext.handlePageException( e );
            }
        }
        finally 
        {
            // This runs on every path after setup, including errors, so the page context is always
            // released.
            OracleJspRuntime.extraHandlePCFinally( pageContext, true );
            JspFactory.getDefaultFactory().releasePageContext(pageContext);
        }
    }

/**
 * These are the static text blocks written between the dynamic parts, in index order. There are
 * 19, at indices 0 to 18.
 */
private static final char[][] __oracle_jsp_text = new char[19][];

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
    catch( Throwable th )
    {
    	System.err.println(th);
    }
}
}
