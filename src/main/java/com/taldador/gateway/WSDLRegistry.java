/*
 * Serves WSDL text for services through one shared instance. getWSDL looks a service id up in a
 * Cache, and on a miss fillCache downloads the document with fetchWSDL and stores it under that
 * id. The static rewrite methods adapt a WSDL to the request being served: they point every SOAP
 * address location at the URL the client called, and updateWSDL also hands import rewriting to
 * WSDLAndXSDHandler. The cache is the only shared state, and the rewrite methods work only on
 * their arguments and the servlet request taken from the message context.
 */
package com.taldador.gateway;

import com.taldador.ccore.util.cache.Cache;
import com.taldador.ccore.util.cache.CachedObject;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.xml.DOMUtils;
import com.taldador.common.util.WSDLAndXSDHandler;
import com.taldador.policysteps.sdk.IMessageContext;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public  class WSDLRegistry {
    private static final String SERVER_HOST= "server/host";
    private static final String SERVER_PORT= "server/port";
    private static ILogger LOGGER = LogManager.getLogger(WSDLRegistry.class);
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking, and
     * every caller shares the same cache.
     */
    private static WSDLRegistry INSTANCE = new WSDLRegistry();
    private Cache m_cache = new Cache(true, 1000);


    /**
     * Get WSDL registry
     *
     * @return WSDLRegistry
     */
    public static WSDLRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Get WSDL for a service
     * @return Root WSDL
     */
    public String getWSDL(String sid, String wsdlUrl, IMessageContext msgCtxt) {
        // A miss covers any id not present in the cache, and it triggers a download. A failed
        // download is not stored, so the next call for the same id tries again and may again
        // return null.
        CachedObject cachedObject = (CachedObject) m_cache.getCache(sid);
        String wsdl = null;
        if (cachedObject == null) {
            wsdl = fillCache(sid, wsdlUrl);
        } else {
            // Retrieve the real value from the cache object
            wsdl = (String) cachedObject.getValue();
        }
        return wsdl;
    }


    /**
     * Downloads the document at wsdlUrl and returns its text. It returns null when the body is
     * empty, when HTTP answers with a status other than 200, or when any exception occurs, so
     * callers only need a null check. Errors are logged at INFO, with details at FINEST, and are
     * never thrown.
     */
    public String fetchWSDL(String wsdlUrl) {
        Reader reader = null;
        InputStream is = null;
        try {
            URLConnection con = new URL(wsdlUrl).openConnection();
            // Turns off user interaction so an unattended fetch never waits on a prompt.
            con.setAllowUserInteraction(false);
            is = con.getInputStream();
            // An InputStreamReader built without a charset decodes the bytes with the platform
            // default charset.
            reader = new InputStreamReader(is);


            // Only HTTP and HTTPS connections have a status code, so other schemes, such as file
            // URLs, are read without this check.
            if (con instanceof HttpURLConnection) {
                int statusCode = ((HttpURLConnection) con).getResponseCode();
                if (statusCode != 200) {
                    LOGGER.log(Level.INFO, "Failed to retrieve wsdl {0} for service {1}: HTTP status code {2}", new Object[]{wsdlUrl, new Integer(statusCode)});
                    return null;
                }
            }
            StringWriter writer = new StringWriter(4096);

            {
                char[] buffer = new char[4096];
                int read = 0;
                // Copies at most 4096 chars per read until read returns -1 at end of stream; a
                // 10000-char body could arrive as reads of 4096, 4096 and 1808 before the -1.
                while (true) {
                    read = reader.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    writer.write(buffer, 0, read);
                }
            }

            String wsdl = writer.toString();
            // An empty body is treated the same as a failure, so fillCache never stores an empty
            // WSDL.
            if (wsdl.length() > 0) {
                return wsdl;
            } else {
                return null;
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Failed to retrieve wsdl {0} for service {1}: {2}", new Object[]{wsdlUrl, e});
            LOGGER.log(Level.FINEST, "Failed to retrieve wsdl", e);
            return null;
        } finally {
            // Errors while closing are swallowed so that cleanup cannot turn a computed result
            // into an exception.
            if (reader != null) {
                try {
                    reader.close();
                    is.close();
                } catch (Exception e) {
                }
            }
        }

    }


    /**
     * Stores the WSDL under the service id only when the fetch succeeded, so later getWSDL calls
     * skip the download; the fetched text, or null, is returned either way.
     */
    private String fillCache(String sid, String wsdlUrl) {
        String wsdl = null;
        wsdl = fetchWSDL(wsdlUrl);
        if (wsdl != null) {
            CachedObject cachedObject = new CachedObject(wsdl, sid, 1, 0);
            m_cache.putCache(cachedObject);
        }
        return wsdl;
    }

    /**
     * Updates raw WSDL with details specific to the passed context.
     * If an error occurs, WSDL is returned unchanged.
     */
    public static String updateWSDL(String wsdl, IMessageContext msgCtxt, String url) {
        // Parses once and applies both rewrites to the same Document. rewriteURL changes the
        // soap:address locations in place, and rewriteImport then works on that already changed
        // Document, so its output contains both changes. If rewriteURL stops early because there
        // is no service id or request, the addresses stay as they were but imports are still
        // rewritten. Any exception, for example unparsable XML, returns the input text.
        try {
            // Create Document object for WSDL
            Document doc = DOMUtils.parseXMLString(wsdl);
            // Rewrite the URL in the WSDL to point to the gateway
            rewriteURL(doc, msgCtxt);

            //Rewrite the url in the importNode to point to the gateway.
            String updtdWSDL = wsdl;
       
            updtdWSDL = WSDLAndXSDHandler.rewriteImport(doc, msgCtxt.getServiceID(), url); 
            
            return updtdWSDL;
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception occured in updateWSDL");
            LOGGER.log(Level.FINEST, "Exception occured in updateWSDL", e);
            return wsdl;
        }
    }
    
    /**
     * Given a WSDL rewrite the address in wsdl such that it points to gateway.
     */
    public static String rewriteURL(String wsdl, IMessageContext msgCtxt) {
        // Parses a fresh Document from the text and returns new text in which every soap:address
        // location in the WSDL 1.1 SOAP namespace is set to the current request URL. Null input
        // returns null. A missing service id, a missing servlet request or any error returns the
        // input unchanged.
        if (wsdl == null) {
            return null;
        }
        String serviceId = msgCtxt.getServiceID();
        if (serviceId == null) {
            return wsdl;
        }

        try {
            HttpServletRequest hsr = (HttpServletRequest) msgCtxt.getProperty("javax.servlet.request");
            if (hsr == null) {
                return wsdl;
            }

            String path = hsr.getRequestURI();
            String scheme = hsr.getScheme();
            String host = hsr.getServerName();

            int port = hsr.getServerPort();
            // The port is always written, even a scheme's default such as 80 for http. The request
            // URI becomes the path, so the address names the endpoint the client used; the query
            // string is not part of getRequestURI.
            String gatewayUrl = new StringBuffer()
                            .append(scheme).append("://").append(host).append(":").append(port)
                            .append(path).toString();

            Document doc = DOMUtils.parseXMLString(wsdl);
            NodeList list = doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/soap/", "address");
            int len = list.getLength();
            for (int i = 0; i < len; i++) {
                Element elem = (Element) list.item(i);
                elem.setAttribute("location", gatewayUrl);
            }
            return DOMUtils.toString(doc.getDocumentElement());
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception occured in rewriteURL");
            LOGGER.log(Level.FINEST, "Exception occured in rewriteURL", e);
            return wsdl;
        }
    }

    /**
     * Given a WSDL rewrite the address in wsdl such that it points to gateway.
     */
    public static String rewriteURL(Document wsdl, IMessageContext msgCtxt) {
        // Does the same rewrite directly on the caller's Document, which is changed in place.
        // Unlike the String overload, every early exit and every error returns null, so callers
        // that need the text must not rely on the return value.
        if (wsdl == null) {
            return null;
        }
        String serviceId = msgCtxt.getServiceID();
        if (serviceId == null) {
            return null;
        }

        try {
            HttpServletRequest hsr = (HttpServletRequest) msgCtxt.getProperty("javax.servlet.request");
            if (hsr == null) {
                return null;
            }

            String path = hsr.getRequestURI();
            String scheme = hsr.getScheme();
            String host = hsr.getServerName();

            int port = hsr.getServerPort();
            String gatewayUrl = new StringBuffer()
                            .append(scheme).append("://").append(host).append(":").append(port)
                            .append(path).toString();

            NodeList list = wsdl.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/soap/", "address");
            int len = list.getLength();
            for (int i = 0; i < len; i++) {
                Element elem = (Element) list.item(i);
                elem.setAttribute("location", gatewayUrl);
            }
            return DOMUtils.toString(wsdl.getDocumentElement());
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception occured in rewriteURL");
            LOGGER.log(Level.FINEST, "Exception occured in rewriteURL", e);
            return null;
        }
    }

    private static String getGatewayURL(String scheme) {
        String url = new StringBuffer().append(scheme).append("://").append(getServerHost()).toString();
        int port = getServerPort();
        if (port != 80) {
            url = new StringBuffer()
                            .append(url)
                            .append(":")
                            .append(port)
                            .toString();
        }

        url = new StringBuffer().append(url).append("/gateway/services/").toString();

        return url;
    }

    private static String getServerHost() {
        return  ServerConfig.getInstance().getConfig().getElementValue(SERVER_HOST);
    }

    private static int getServerPort() {
        return Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue(SERVER_PORT));
    }


}
