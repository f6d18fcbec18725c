/*
 * Helper for web service setup. It lists the operations in a WSDL string, builds a sample SOAP
 * request or response payload for one operation, and fetches a WSDL over HTTP with optional Basic
 * credentials. Failures never propagate: they are logged and become an empty map, null or, for
 * generated messages, the exception text.
 */
package com.taldador.webui.uibeans.bizcockpit;

import HTTPClient.Codecs;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;
import HTTPClient.URI;

import com.taldador.ccore.util.ClassUtils;
import com.taldador.ccore.util.dynamicinvoker.DynamicMappingView;
import com.taldador.ccore.util.dynamicinvoker.DynamicMappingViewFactory;
import com.taldador.ccore.util.dynamicinvoker.DynamicOperation;
import com.taldador.ccore.util.dynamicinvoker.NewAxisDynamicInvoker;
import com.taldador.ccore.util.dynamicinvoker.util.WSDLUtil;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.xml.DOMUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import javax.wsdl.Definition;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class ServiceBean {

    public final static String SERVICE_DETAIL_ENDPOINT = "end_point";

    public final static String SERVICE_DETAIL_SOAP_ACTION = "soap_action";

    public final static String SERVICE_OPERATION_FULL_NAME = "full_key";

    private static final ILogger LOGGER = LogManager.getLogger(ServiceBean.serviceBeanClass == null
                                                               ? ServiceBean.serviceBeanClass = loadClass("com.taldador.webui.uibeans.bizcockpit.ServiceBean")
                                                               : ServiceBean.serviceBeanClass);

    /**
     * Reuses the Class that the LOGGER initializer above cached in serviceBeanClass.
     */
    private static final String CLASSNAME = (ServiceBean.serviceBeanClass == null
                                             ? ServiceBean.serviceBeanClass = loadClass("com.taldador.webui.uibeans.bizcockpit.ServiceBean")
                                             : ServiceBean.serviceBeanClass).getName();

    /**
     * Maps each operation's short name to the full key from WSDLUtil; a parse error is logged and
     * leaves the map empty or partly filled.
     */
    public HashMap getServiceDetails(String inWSDL)
    {
        HashMap result = new HashMap();
        try
        {
            // Load the WSDL Definition
            Definition wsdl_definition = WSDLUtil.loadDefinitionFromString(inWSDL);
            // Get all the Operations in the XML
            Hashtable temp_result = new Hashtable();
            WSDLUtil.getAllOperationsInDefinition(wsdl_definition,temp_result);
            // Put them in the new Hashmap
            for (Enumeration e = temp_result.keys() ; e.hasMoreElements() ; )
            {
                String current_key = (String)e.nextElement();
                String local_method_name = current_key;
                // Get just the method name in the local_method_name
                int index = local_method_name.indexOf(" (");
                if (index > 0)
                {
                    local_method_name = local_method_name.substring(0,index);
                }
                result.put(local_method_name,current_key);
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.INFO, "Error : Could not get service details" + e);
        }
        return result;
    }


    public String getRequestSoapMessage(String wsdl, String serviceMethod)
    {
        return generateSoapMessage(wsdl,serviceMethod,true);
    }

    public String getResponseSoapMessage(String wsdl, String serviceMethod)
    {
        return generateSoapMessage(wsdl,serviceMethod,false);
    }

    /**
     * requestType picks the request (true) or the response (false) message from the invoker; the
     * result is only the payload element inside the SOAP Body, serialized on its own.
     */
    private String generateSoapMessage(String wsdl, String serviceMethod, boolean requestType)
    {
        try
        {
            // Create a Dynamic Mapping View from the WSDL
            DynamicMappingView dmv = DynamicMappingViewFactory.createMappingViewFromWSDLAsString(wsdl);
            // Get the DynamicOperation for the Service Method specified
            DynamicOperation dop = dmv.getDynamicOperation(serviceMethod);
            // Create the SOAP message
            String xmlStr = new NewAxisDynamicInvoker().fromOperationToMessage(dop, requestType);
            // Get the Document Node and strip out the Soap Envelope
            Element soapEnv = DOMUtils.parseXMLString(xmlStr).getDocumentElement();
            // get the Soap Body
            Element soapBody = (Element)soapEnv.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/","Body").item(0);
            // get the document Element
            Element docNode = (Element)soapBody.getFirstChild().getNextSibling();

            // Copy the envelope's attributes (namespace declarations) on to the SOAP's document node
            NamedNodeMap attrMap = soapEnv.getAttributes();
            // Serialized alone, the payload could not resolve prefixes declared only on its
            // ancestors; copying those attributes keeps the prefixes bound.
            for (int i = 0; i < attrMap.getLength(); i++) {
                Attr attribute = (Attr) attrMap.item(i);
                docNode.setAttributeNS(attribute.getNamespaceURI(), attribute.getName(), attribute.getValue());
            }

            // Let's add the body's attributes on to the SOAP's document node
            attrMap = soapBody.getAttributes();
            for (int i = 0; i < attrMap.getLength(); i++) {
                Attr attribute = (Attr) attrMap.item(i);
                docNode.setAttributeNS(attribute.getNamespaceURI(), attribute.getName(), attribute.getValue());
            }

            // return the modified xml
            return DOMUtils.toString(docNode, false);
        }
        catch (Exception exp)
        {
            LOGGER.log(Level.INFO, "Error : Could not Generate SOAP Message for : " + serviceMethod);
            // The caller gets the exception's text in place of XML, so a returned string is not
            // always a SOAP payload.
            return exp.toString();
        }

    }

    public String getRemoteWSDL(String wsdlURL, String authUserId, String authPassword) {

        try {
            URI uri = new URI(wsdlURL);

            //-- get wsdl if http/https
            HTTPConnection con = new HTTPConnection(uri);
            // With the library's authorization module removed, it no longer answers authentication
            // challenges by itself; credentials are sent only through the explicit header built
            // below.
            con.removeModule(ClassUtils.forName( "HTTPClient.AuthorizationModule" ));

            con.setAllowUserInteraction(false);
            // The timeout is in milliseconds, so 60 seconds.
            con.setTimeout(60000);

            HTTPResponse response;
            // The header is sent only when both user id and password are non-null; if either is
            // missing, the request goes out without credentials.
            if (authUserId != null && authPassword != null) {
                NVPair headers[] = new NVPair[1];
                // Basic authentication Base64-encodes "user:password", so user "a" with password
                // "b" gives "Basic YTpi".
                String usernpass = "Basic " + Codecs.base64Encode(authUserId + ":" + authPassword);
                headers[0]= new NVPair("Authorization", usernpass);
                response = con.Get(uri.getPath(),  uri.getQueryString(), headers);
            } else {
                response = con.Get(uri.getPath(),  uri.getQueryString());
            }

            int status = response.getStatusCode() ;
                // Any status other than 200 gives null, and so does any exception.
                if (status == 200) {

                    InputStream is = response.getInputStream();
                    // No charset is given, so the body is decoded with the platform default
                    // charset.
                    Reader reader = new InputStreamReader(is);
                    char[] buffer = new char[4096];
                    int read = 0;
                    StringWriter sw = new StringWriter();

                    // Reads in 4096-character chunks until read returns -1 at the end of the
                    // stream.
                    while ( (read=reader.read(buffer)) > 0) {
                        sw.write(buffer, 0, read);
                    }

                    return sw.toString();
                } else {
                    return null;
                }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Error : Could not get WSDL String for : " + wsdlURL);
            LOGGER.log(Level.FINE, "Error : Could not get WSDL String for : " + wsdlURL, e);
            return null;
        }
    }

    /**
     * Resolves the class by name and turns ClassNotFoundException into NoClassDefFoundError with
     * the cause attached.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName( name );
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

    static Class serviceBeanClass;

}
