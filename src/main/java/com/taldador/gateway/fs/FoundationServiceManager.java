/*
 * Loads the foundation services configured for this gateway and dispatches messages to them by
 * service ID or name. init calls reload, which destroys the current services and rebuilds the list
 * and lookup map from database rows, creating each implementation class named in the row's XML
 * document. execute looks up the target under a read lock, while reload and destroy take the write
 * lock. A reload therefore waits for in-flight calls, and new calls wait for the reload to finish.
 */
package com.taldador.gateway.fs;

import EDU.oswego.cs.dl.util.concurrent.ReadWriteLock;
import EDU.oswego.cs.dl.util.concurrent.ReentrantWriterPreferenceReadWriteLock;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.xml.DOMUtils;
import com.taldador.gateway.Engine;
import com.taldador.gateway.crouter.da.FoundationServiceAccessor;
import com.taldador.gateway.listener.GatewayRuntime;
import com.taldador.gateway.sdk.fs.FoundationServiceContext;
import com.taldador.gateway.sdk.fs.IFoundationService;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FoundationServiceManager
{
    private static final ILogger LOGGER = LogManager.getLogger(FoundationServiceManager.class);

	public static final String FOUNDATIONSERVICE_DB_ALIAS = "gateway.foundationservice";
	private GatewayRuntime m_gatewayRuntime;
	/**
	 * Writer preference means a pending reload blocks new readers, so steady message traffic
	 * cannot starve it.
	 */
	private ReadWriteLock m_readWriteLock = new ReentrantWriterPreferenceReadWriteLock();
	/**
	 * Holds each loaded entry once, in load order, and is iterated only to destroy the previous
	 * services on reload.
	 */
	private ArrayList m_services = new ArrayList();
    /**
     * Keyed by both the ID and the name of each service, so two keys point at one entry.
     */
    private HashMap m_mapping = new HashMap();
    
    public FoundationServiceManager(Engine engine)
    {
        m_gatewayRuntime = new GatewayRuntime(engine);
    }

    public void init() throws Exception
	{
		reload();
	}
	
	public void destroy() throws Exception
	{
		// Acquiring and then releasing at once only waits until every execute holding the read
		// lock has finished; the services themselves are not destroyed here.
		m_readWriteLock.writeLock().acquire();
		// let everybody to release the handle.
		m_readWriteLock.writeLock().release();
	}	
	
	public void reload() throws Exception
	{
		m_readWriteLock.writeLock().acquire();
		LOGGER.log(Level.INFO, "Reloading Foundation Services");
		
		Iterator iter = m_services.iterator();
		while (iter.hasNext ())
		{
			IFoundationService fs = ((FSEntry)iter.next()).m_fs;
			try
			{
				// A failing destroy is logged and skipped, so the remaining services are still
				// destroyed.
				fs.destroy();
			} catch(Throwable t){ LOGGER.log(Level.WARNING, "Failed to destroy foundation service ", t);} 
		}

		// The maps are replaced before loading, so if a later row fails to parse or init, the
		// exception leaves them holding only the rows loaded so far.
		m_mapping = new HashMap();
		m_services = new ArrayList();
		
		String gatewayId = m_gatewayRuntime.getGatewayID();
		
		try
		{
			FoundationServiceAccessor fsa = new FoundationServiceAccessor(FOUNDATIONSERVICE_DB_ALIAS);
			Vector details = fsa.getFoundationServiesByGateway(gatewayId);
			for (int i = 0; i < details.size() ; i++)
			{
				Hashtable ht = (Hashtable) details.elementAt(i);
				String id     = (String) ht.get("FOUNDATION_SERVICE_ID");
				String name   = (String) ht.get("FOUNDATION_SERVICE_NAME");
				String config = (String) ht.get("FOUNDATION_OBJECT_DOCUMENT");
				FoundationServiceContext context = new FoundationServiceContext(id,m_gatewayRuntime,null);
				
				Document doc = DOMUtils.parseXMLString(config);
				Element childElement = DOMUtils.getChildElement(doc.getDocumentElement(), "fs:Implementation");
				String className = DOMUtils.getElementText(childElement);
				// The class must have a public no-argument constructor and implement
				// IFoundationService, otherwise instantiation or the cast throws out of reload.
				IFoundationService fs = (IFoundationService) Class.forName(className).newInstance();
				fs.init(context);
				
				FSEntry entry = new FSEntry();
				entry.m_context = context;
				entry.m_fs = fs;
				
				m_services.add(entry);
				m_mapping.put(id,entry);
				// A name equal to another service's ID overwrites that key, and the later row
				// wins.
				m_mapping.put(name,entry);				
			}
		}
		finally
		{
			// Released on every path, including a failed load, so execute callers are not left
			// blocked.
			m_readWriteLock.writeLock().release();
		}		
	}

	

	public void execute(IMessageContext messageContext) throws Fault
	{
		try
		{
			m_readWriteLock.readLock().acquire();
			
		}
		catch (InterruptedException e)
		{
		    messageContext.getUserLocale();
		    String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_FOUNDATION_SERVICE_REQUEST_IS_INTERRUPTED", messageContext.getUserLocale());
			throw new Fault(globalizedMsg, e);

		}
		try
		{		
			String id = messageContext.getServiceID();
			// Strips an optional prefix, so "fs:Audit" becomes "Audit", while a plain name or ID
			// is looked up as is.
			if (id.startsWith("fs:"))
				id = id.substring(3,id.length());

			FSEntry entry = (FSEntry) m_mapping.get(id);
			if (entry == null)
			{				
				String[] arguments = new String[] { id, m_gatewayRuntime.getGatewayID()};
				String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_FOUNDATION_SERVICE_NOT_FOUND_IN_GATEWAY", arguments, messageContext.getUserLocale());
				throw new Fault(null, "ServiceNotFound", globalizedMsg, null, null);				
			}
			
			// Runs while the read lock is still held, so a reload cannot destroy this service in
			// the middle of a call.
			entry.m_fs.execute(messageContext);
			
		}
		finally
		{
			m_readWriteLock.readLock().release();
		}

	}	

	
	/**
	 * Pairs a loaded service with the context it was initialised with.
	 */
	private static class FSEntry
	{
		private FoundationServiceContext m_context;
		private IFoundationService m_fs;		
	}        	
}
