/*
 * Serves the WSIL listing over HTTP GET. doGet sets no-cache headers and accepts only the query
 * string "inspection.wsil". For that query it gets a Document from a new DiscoveryWSILBrowser and
 * writes it to the response with printDOM. Any other query, and any exception, is logged and
 * answered with status 500. The writer is closed in every case.
 */
package com.oracle.wsm.publish.wsil;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.tip.pc.infra.wsil.WSILBrowser;

import org.w3c.dom.Document;

/**
 * This implements the servlet for the WSIL listing
 *
 */
public class WSILPublishServlet extends HttpServlet
{
    /**
     * Used for both normal and error responses.
     */
    private final static String CONTENT_TYPE = "text/html;charset=UTF-8";
    private static final int ERROR_STATUS = 500;
    public static String WSIL_HTML = "?wsil";
    static Class wsilPublishServletClass;
    private static ILogger LOGGER = LogManager.
        getLogger(wsilPublishServletClass == null ? 
        (wsilPublishServletClass = 
        classForName("com.oracle.wsm.publish.wsil.WSILPublishServlet")) : 
        wsilPublishServletClass);
    
    
    /**
     * Responds with the WSIL document if the query string is
     * inspection.wsil, otherwise with a 500 status.
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    public void doGet(HttpServletRequest request, 
        HttpServletResponse response) throws 
        ServletException, IOException
    {
        // Declared outside the try so the finally block can close it.
        PrintWriter out = null;
        try 
        {
            setResponseHeaders (response);
            out = response.getWriter();
            //Get the query string
            String query = request.getQueryString();
            // The match ignores case, so "INSPECTION.wsil" is accepted, while "wsdl" gets status
            // 500.
            if (!query.equalsIgnoreCase("inspection.wsil"))
            {
                LOGGER.log(Level.SEVERE, "Query string is not inspection.wsil");
                sendErrorPage(response);
            }
            else
            {
                String reqURI = request.getRequestURI();
                // The request URI is passed along, but DiscoveryWSILBrowser.fetch does not read
                // it.
                Document doc = getBrowser().fetch(reqURI);
                // If fetch returns null, printDOM writes nothing and the response has an empty
                // body.
                printDOM (out, doc);
            }
        } 
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, e.getMessage());
            sendErrorPage(response);
        }
        finally
        {
            if (out != null) 
            {
                out.close();
            }
        }
    }
    
    /*
     *  Sends a 500 HTTP status.
     */
    private void sendErrorPage(HttpServletResponse response) 
    {
        // Only the content type and status are set; no error body is written.
        response.setContentType(CONTENT_TYPE);
        response.setStatus(ERROR_STATUS);
    }

    
    protected void setResponseHeaders(HttpServletResponse response)
    {
        response.setContentType(CONTENT_TYPE);
        // Both headers stop caching, so each request reflects the agent's policies at that moment.
        response.addHeader("Pragma", "no-cache");
        response.addHeader("Cache-Control", "no-store");
    }
    
    /**
     * Prints DOM 
     * @param out PrintWriter
     * @param document Document
     */
    public static void printDOM (PrintWriter out, Document document) 
        throws TransformerException 
    {
        // A null document produces no output and no exception.
        if (document == null) 
            return; 
        
        TransformerFactory tFactory  = TransformerFactory.newInstance();
        // A transformer with no stylesheet copies the DOM unchanged into the writer as XML text.
        Transformer transformer = tFactory.newTransformer();

        DOMSource source = new DOMSource(document);
        StreamResult result = new StreamResult(out);
        transformer.transform(source, result);
    }
    
    private WSILBrowser getBrowser()
    {
        // A new browser is made for each request, so no state is shared between requests.
        return new DiscoveryWSILBrowser();
    }
    
    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError with its cause so the static logger
     * initializer can use it.
     */
    static Class classForName (String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError)new NoClassDefFoundError(). 
                initCause(e);
        }  
    }

}
