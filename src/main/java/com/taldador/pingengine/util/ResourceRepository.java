/*
 * Keeps an in-memory list of ping resources and stores it as a hand-built XML document named
 * resources.xml under the pingengine directory, reached through a resource resolver. Every public
 * method is static and synchronized on the class, and all callers share the cached list and the
 * resolver. The list is loaded lazily. addResource, removeResource and getResources call read when
 * the cache is null, and each successful add or remove rewrites the whole file through write. read
 * parses the text with fromXML, which builds each entry through createResource, and write
 * serializes the list with the two toXML methods.
 */
package com.taldador.pingengine.util;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.pingengine.PingEngineException;
import com.taldador.pingengine.data.HttpPingProtocol;
import com.taldador.pingengine.data.IPingProtocol;
import com.taldador.pingengine.data.Resource;
import com.taldador.utils.dbresource.DBResourceResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.Vector;

public class ResourceRepository
{
    private static ILogger LOGGER = LogManager.getLogger(ResourceRepository.class);

    private static final String DIRECTORY_NAME        = "pingengine";
    private static final String RESOURCE_FILE_NAME          = "resources.xml";
    
    /**
     * These tags are used both to build and to scan the document. fromXML finds fields only by
     * searching for these exact strings, so changing one changes both the format written and the
     * format read.
     */
    private static final String RESOURCES_START       = "<PingEngineResources>";
    private static final String RESOURCES_END         = "</PingEngineResources>";
    private static final String RESOURCE_START        = "<Resource>";
    private static final String RESOURCE_END          = "</Resource>";
    private static final String COMPONENT_ID_START    = "<ComponentId>";
    private static final String COMPONENT_ID_END      = "</ComponentId>";
    private static final String SERVICE_ID_START      = "<ServiceId>";
    private static final String SERVICE_ID_END        = "</ServiceId>";
    private static final String PROTOCOL_START        = "<PingProtocol>";
    private static final String PROTOCOL_END          = "</PingProtocol>";
    private static final String PING_URL_START        = "<PingUrl>";
    private static final String PING_URL_END          = "</PingUrl>";
    private static final String PING_DELAY_START      = "<PingDelay>";
    private static final String PING_DELAY_END        = "</PingDelay>";
    private static final String PING_STATE_START      = "<PingStarted>";
    private static final String PING_STATE_END        = "</PingStarted>";

    /**
     * Cached resources, null until the first read. Each read replaces the whole list rather than
     * merging into it.
     */
    private static List mResources = null; 
    /**
     * Created on the first read and reused by later reads and writes.
     */
    private static IResourceResolver mResolver = null; 
   

    public static synchronized void read() throws PingEngineException
    {
        try
        {
            if (mResolver == null)
                mResolver = new DBResourceResolver ("UI Pool","MainCockpit");
            
            String xml = null;            
            String resourcesFile = getConfigDirectory() + "/" + RESOURCE_FILE_NAME;   
            // When the file is absent it is created and the cache starts empty, so a first run
            // yields an empty list rather than an error.
            if(mResolver.resourceExists(resourcesFile))
            {
                StringBuffer xml_sb = new StringBuffer(); 
                // Read from the file and build up the desired string
                BufferedReader in =
                  new BufferedReader(
                        new InputStreamReader(
                        		mResolver.getResource(resourcesFile).getInputStream()));
                
                // Lines are joined without separators. fromXML locates fields only by tag
                // position, so the line breaks are not needed.
                for (String line = in.readLine(); line != null; line = in.readLine()) 
                {
                    xml_sb.append(line);                    
                }        
                in.close();
                xml = xml_sb.toString();
            }
            else
            {
            	mResolver.createNewResource(resourcesFile);
            }
 
            if (xml == null)
            {
                mResources = new Vector();
            }
            else
            {
                mResources = fromXML(xml);
            }
        }
        catch (Exception ex)
        {
            // Any failure is wrapped here, including I/O errors and parse errors coming out of
            // fromXML, such as a bad delay or a missing end tag.
            throw new PingEngineException (ex);
        }
    }
                
    /**
     * Rewrites the whole file from the cached list, replacing its earlier content. Only
     * IOException is wrapped in a PingEngineException.
     */
    public static synchronized void write() throws PingEngineException
    {
        try
        {
            String fileName = getConfigDirectory() + File.separator + RESOURCE_FILE_NAME;                 
            // Write to the file            
            Writer out = 
                new OutputStreamWriter(
                        mResolver.getResource(fileName).getOutputStream());
            
            out.write(toXML());
            out.close();          
        }
        catch (IOException ex)
        {
            throw new PingEngineException (ex);
        }
    }

    /**
     * Rejects a resource whose ServiceId and ComponentId pair is already cached. Both IDs must be
     * non-null, because equals is called on them. On success the entry is appended and the file is
     * rewritten, so a failed write leaves the entry in memory but not on disk.
     */
    public static synchronized void addResource (Resource resource) throws PingEngineException
    {
        if (mResources == null)
        {
            read();
        }

        String serviceId   = resource.getServiceId();
        String componentId = resource.getComponentId();

        for (int i=0; i < mResources.size(); i++)
        {
            Resource current = (Resource)(mResources.get(i));
            if (serviceId.equals(current.getServiceId()) &&
                componentId.equals(current.getComponentId()))
            {
                throw new PingEngineException ("Ping resource with ComponentId: " + componentId + 
                                   "\n                 ServiceId  : " + serviceId + 
                                   "\nalready exists.");
            }
        }

        mResources.add(resource);
        write();
    }

    /**
     * Removing an unknown pair does nothing and does not write. A match is found by the ID pair,
     * and the matching cached entry is removed by its index.
     */
    public static synchronized void removeResource (Resource resource) throws PingEngineException
    {
        if (mResources == null)
        {
            read();
        }

        String serviceId   = resource.getServiceId();
        String componentId = resource.getComponentId();

        for (int i=0; i < mResources.size(); i++)
        {
            Resource current = (Resource)(mResources.get(i));
            if (serviceId.equals(current.getServiceId()) && 
                componentId.equals(current.getComponentId()))
            {
                // Removal stops at the first match, which is the only match when entries were
                // added through addResource.
                mResources.remove(i);
                write();
                return;
            }
        }
    }

    /**
     * Returns the cached list itself, so changes made by a caller alter the cache but reach the
     * file only on a later write.
     */
    public static synchronized List getResources() throws PingEngineException
    {
        if (mResources == null)
        {
            read();
        }
        return mResources;
    }

    private static Resource createResource(String componentId, String serviceId,
                                    String url, long pingDelay, boolean pingState) throws PingEngineException 
    {
        Resource resource = new Resource (componentId, serviceId, pingDelay, pingState);
        // A null or empty URL leaves the resource with no ping protocol. This matches the empty
        // PingUrl that toXML writes for such resources, so they survive a round trip.
        if (url != null && url.length() > 0)
            resource.setPingProtocol (new HttpPingProtocol (url));
        return resource;
    }

    private static String getConfigDirectory() 
    {        
        return DIRECTORY_NAME;
    }

    private static String toXML()
    {
        // Example: one resource with ComponentId c1, ServiceId s1, no HTTP protocol, delay 5000
        // and started true gives the root start tag and two newlines. Then comes a Resource
        // element whose tab-indented child tags hold c1, s1, an empty PingUrl, 5000 and true. Two
        // more newlines and the root end tag close the document.
        StringBuffer sb = new StringBuffer(1000);

        sb.append(RESOURCES_START);

        for (int i=0; i < mResources.size(); i++)
        {
            Resource resource = (Resource)(mResources.get(i));
            sb.append("\n\n");
            toXML(resource, sb);
        }

        sb.append("\n\n" + RESOURCES_END);
        return sb.toString();
    }

    private static void toXML (Resource resource, StringBuffer sb)
    {
        sb.append(RESOURCE_START);

        sb.append("\n\t" + COMPONENT_ID_START + resource.getComponentId() + COMPONENT_ID_END);
        sb.append("\n\t" + SERVICE_ID_START + resource.getServiceId() + SERVICE_ID_END);
        // Only the first URL of an HttpPingProtocol is stored. Any other protocol type, or an
        // empty URL array, stores an empty string.
        String url = "";
        IPingProtocol protocol = resource.getPingProtocol();
        if (protocol instanceof HttpPingProtocol) 
        {
            String[] urls = ((HttpPingProtocol)protocol).getPingUrls();
            if (urls != null && urls.length > 0)
                url = urls[0];
        }
        sb.append("\n\t" + PING_URL_START + url + PING_URL_END);
        sb.append("\n\t" + PING_DELAY_START + resource.getPingDelay() + PING_DELAY_END);
        sb.append("\n\t" + PING_STATE_START + resource.getPingState() + PING_STATE_END);

        sb.append("\n" + RESOURCE_END);
    }

    /**
     * Walks the text by finding a start tag, taking everything up to the matching end tag, and
     * cutting the text just after that end tag. Fields must therefore appear in the order
     * ComponentId, ServiceId, PingUrl, PingDelay, PingStarted. Values are taken verbatim, with no
     * unescaping.
     */
    private static List fromXML (String xml) throws PingEngineException
    {
        List resources = new Vector();

        int startIndex = xml.indexOf(COMPONENT_ID_START);
        int endIndex;

        // In written files the root start tag comes before the first ComponentId tag, so a found
        // tag sits past index 0. A result of -1 ends the loop, and so would a tag at index 0.
        while (startIndex > 0)
        {
            // Gather ComponentId
            xml = xml.substring(startIndex + COMPONENT_ID_START.length());
            endIndex = xml.indexOf(COMPONENT_ID_END);
            // A missing end tag gives -1 here, and substring then throws
            // StringIndexOutOfBoundsException, which read wraps.
            String componentId = xml.substring(0, endIndex); 
            xml = xml.substring(endIndex + COMPONENT_ID_END.length());

            // Gather ServiceId 
            startIndex = xml.indexOf(SERVICE_ID_START);
            xml = xml.substring(startIndex + SERVICE_ID_START.length());
            endIndex = xml.indexOf(SERVICE_ID_END);
            String serviceId = xml.substring(0, endIndex); 
            xml = xml.substring(endIndex + SERVICE_ID_END.length());

            // Gather URL
            startIndex = xml.indexOf(PING_URL_START);
            xml = xml.substring(startIndex + PING_URL_START.length());
            endIndex = xml.indexOf(PING_URL_END);
            String url = xml.substring(0, endIndex); 
            xml = xml.substring(endIndex + PING_URL_END.length());

            // Gather PingDelay
            startIndex = xml.indexOf(PING_DELAY_START);
            xml = xml.substring(startIndex + PING_DELAY_START.length());
            endIndex = xml.indexOf(PING_DELAY_END);
            String temp = xml.substring(0, endIndex); 
            xml = xml.substring(endIndex + PING_DELAY_END.length());

            long pingDelay;
            try
            {
                // A non-numeric or empty delay aborts the whole parse instead of skipping the
                // entry.
                pingDelay = Long.parseLong(temp);
            }
            catch (Exception ex)
            {
                throw new PingEngineException(ex);
            }

            // Gather PingStarted
            startIndex = xml.indexOf(PING_STATE_START);
            xml = xml.substring(startIndex + PING_STATE_START.length());
            endIndex = xml.indexOf(PING_STATE_END);
            temp = xml.substring(0, endIndex); 
            xml = xml.substring(endIndex + PING_STATE_END.length());

            boolean pingState;
            try
            {
                // This conversion does not throw. Only the text true, in any letter case, gives
                // true, and every other text gives false.
                pingState = (new Boolean (temp)).booleanValue();
            }
            catch (Exception ex)
            {
                throw new PingEngineException(ex);
            }
            
            // The next ComponentId is searched before this entry is built, so the loop condition
            // sees where the next entry starts.
            startIndex = xml.indexOf(COMPONENT_ID_START);

            Resource newResource = createResource (componentId, serviceId, url, pingDelay, pingState);
            resources.add(newResource);

        }

        return resources;
    }
}
