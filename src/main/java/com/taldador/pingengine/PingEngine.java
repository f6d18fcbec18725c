/*
 * Keeps one pinger per monitored resource in a table keyed by component and service id, and drives
 * each pinger's life cycle. The shared instance comes from getInstance, whose construction reads
 * the default delay and active flag from the server configuration. initialize then builds a pinger
 * for each non-null resource in ResourceRepository and registers a CoremanClient with
 * PingDataCollector. Adding or removing a resource changes both the pinger table and the
 * repository, start, stop and delay calls act on one pinger by id, and shutdown stops the pingers
 * before shutting down the collector.
 */
package com.taldador.pingengine;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pingengine.data.HttpPingProtocol;
import com.taldador.pingengine.data.IPingProtocol;
import com.taldador.pingengine.data.Resource;
import com.taldador.pingengine.util.CoremanClient;
import com.taldador.pingengine.util.ResourceRepository;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class PingEngine {

	private static ILogger LOGGER = 
		LogManager.getLogger(
	                getClassForName("com.taldador.pingengine.PingEngine"));
	
	/**
	 * Maps the key from getResourceId to its IPinger; keys stay unique because addPinger rejects a
	 * second resource with the same key.
	 */
	private Hashtable m_pingers = new Hashtable();

	private static PingEngine instance;
	public static final String DEFAULT_PINGER_DELAY_PROPERTY = "pingEngine/defaultPingerParams/delay";
	public static final String DEFAULT_PINGER_IS_ACTIVE_PROPERTY = "pingEngine/defaultPingerParams/isActive";

	/**
	 * Set by the private constructor, so these hold configuration values only after getInstance
	 * has run once.
	 */
	public static long PINGER_DELAY_DEFAULT;
	public static boolean PINGER_IS_ACTIVE_DEFAULT;
	
	/**
	 * The first call creates the instance and loads the pinger defaults; later calls return that
	 * same object.
	 */
	public static PingEngine getInstance() throws PingEngineException {
		if (instance == null) {
			instance = new PingEngine();
		}
		return instance;
	}

	private PingEngine() {
		// pull values from config file		
		PINGER_IS_ACTIVE_DEFAULT = new Boolean(getConfig().getElementValue(DEFAULT_PINGER_IS_ACTIVE_PROPERTY)).booleanValue();
		// The delay text is parsed as an int, so a non-numeric value makes construction fail with
		// NumberFormatException.
		PINGER_DELAY_DEFAULT = new Integer(getConfig().getElementValue(DEFAULT_PINGER_DELAY_PROPERTY)).intValue();
	}

	public void initialize() throws PingEngineException {
		initResources();
		
		//register coreman client with the data collector
		PingDataCollector.addListener(new CoremanClient());
	}
	
	/**
	 * Creates pinger(s) from the application configuration file
	 * 
	 * @throws PingEngineException
	 */
	protected void initResources() throws PingEngineException {
		// Each resource goes through addPinger, so a duplicate key or a non-HTTP protocol ends the
		// loop with an exception, while a resource with no protocol is only logged.
		List resources = ResourceRepository.getResources();
		Resource resource = null;
		for (int i=0; i<resources.size(); i++) {
			resource = (Resource)resources.get(i);
			if (resource != null) {
				addPinger(resource);
			}
		}
	}

	public void addResource(Resource resource) throws PingEngineException {
		// add a new resource into resource repository and create pinger for it
		
		if (resource != null) {
			// The pinger is added first, so a duplicate or unsupported resource throws before the
			// repository changes.
			addPinger(resource);
			ResourceRepository.addResource(resource);
		}		
	}

	public void removeResource(Resource resource) throws PingEngineException {
		// remove pinger for resource and remove it from resource repository
		
		if (resource != null) {
			// An unknown resource only logs a warning in removePinger, and the repository removal
			// still runs.
			removePinger(resource);
			ResourceRepository.removeResource(resource);
		}
	}
	
	public void removeResource(String resourceId) throws PingEngineException {
		IPinger pinger = (IPinger)m_pingers.get(resourceId);
		Resource resource = pinger.getResource();
		removeResource(resource);
	}
	
	protected void cleanResources() {		
		Iterator resourceIds = m_pingers.keySet().iterator();		
		IPinger pinger = null;		
		while (resourceIds.hasNext()) {
			String resourceId = (String)resourceIds.next();
			// remove through the iterator so the iteration stays valid
			pinger = (IPinger)m_pingers.get(resourceId);
			resourceIds.remove();
			try {
				// Each pinger is already out of the table before it is stopped, and an exception
				// from stop is dropped so the remaining pingers are still stopped.
				pinger.stop();
			} catch (Exception cantHappen) {
			}
		}
	}
	
	private IPinger createPinger(Resource resource) throws PingEngineException {
		// create pinger based of the type of resource as resource ping protocol
		
		IPinger result = null;
		if (resource != null) {
			IPingProtocol prot = resource.getPingProtocol();
			// Only HttpPingProtocol produces a pinger; any other protocol, or a null resource,
			// leaves result null and ends in the exception below.
			if (prot instanceof HttpPingProtocol) {
				// create http pinger
				result = new HttpPinger(resource);
			}
		}
		if (result == null) {
			throw new PingEngineException("Could not create Pinger");
		}
		return result;
	}
	
	protected void addPinger(Resource resource) throws PingEngineException {
		if (resource == null) {
			throw new PingEngineException("Invalid resource");
		} else {
			IPingProtocol prot = resource.getPingProtocol();
			if (prot != null) {
				// see if this resource already added
				String resourceId = getResourceId(resource);
				if (m_pingers.containsKey(resourceId)) { 
					throw new PingEngineException("Resource already exists.");
				}
				IPinger pinger = createPinger(resource);
				// keep pinger
				m_pingers.put(resourceId, pinger);

				// The pinger is stored even when not started, so a stopped resource still has a
				// pinger that startPinger can start later by id.
				if (resource.getPingState() == Resource.STARTED) {
					//start pinging
					pinger.start();
				}
			} else {
				LOGGER.log(Level.WARNING, "Resource : "
						+ getResourceId(resource)
						+ " has no ping information");
			}
		}
	}

	protected void removePinger(Resource resource) throws PingEngineException {
		if (resource == null) {
			return;
		}
		String resourceId = getResourceId(resource);
		if (m_pingers.containsKey(resourceId)) {
			IPinger pinger = (IPinger)m_pingers.remove(resourceId);
			// stop pinging
			pinger.stop();
		} else {
			LOGGER.log(Level.WARNING, "Unknown resource : " + resourceId);
		}
	}	

	public void startPinger(String resourceId) throws PingEngineException {		
		if ((resourceId == null)) {
			throw new PingEngineException("Invalid resourceId: null");
		}
		if ( m_pingers.containsKey(resourceId)) {
			IPinger pinger = (IPinger)m_pingers.get(resourceId);
			pinger.start();
			// The repository is written only after a known pinger changes; an unknown id logs a
			// warning and writes nothing.
			ResourceRepository.write();
		} else {
			LOGGER.log(Level.WARNING, "Resource is unknown : " + resourceId);
		}
	}

	public void stopPinger(String resourceId) throws PingEngineException {		
		if ((resourceId == null)) {
			throw new PingEngineException("Invalid resourceId: null");
		}
		if ( m_pingers.containsKey(resourceId)) {
			IPinger pinger = (IPinger)m_pingers.get(resourceId);
			pinger.stop();
			ResourceRepository.write();
		} else {
			LOGGER.log(Level.WARNING, "Resource is unknown : " + resourceId);
		}
	}
	
	public void setPingerDelay(String resourceId, long delay) throws PingEngineException {		
		if ((resourceId == null)) {
			throw new PingEngineException("Invalid resourceId: null");
		}
		// Only zero is rejected, and this check runs before the id lookup.
		if (delay == 0) {
			throw new PingEngineException("Invalid delay");
		}
		if ( m_pingers.containsKey(resourceId)) {
			IPinger pinger = (IPinger)m_pingers.get(resourceId);
			// An active pinger is stopped, given the new delay and started again, while an
			// inactive one only takes the delay and stays stopped.
			if (pinger.isActive()) {
				pinger.stop();
				pinger.setDelay(delay);
				pinger.start();
			} else {
				pinger.setDelay(delay);
			}
			ResourceRepository.write();
		} else {
			LOGGER.log(Level.WARNING, "Resource is unknown : " + resourceId);
		}
	}
	
	public Resource[] getResources() throws PingEngineException {
		// Reads the repository, not the pinger table, so resources skipped for having no protocol
		// are still listed.
		return (Resource[])ResourceRepository.getResources().toArray(new Resource[0]);
	}
	
	private String getResourceId(Resource resource) {
		// For example, component "web" and service "login" give the key "web:login".
		return resource.getComponentId() + ":" + resource.getServiceId();
	}

	/**
	 * Same as initialize; if resources exist, a second call throws on the first key that is
	 * already in the table.
	 */
	public void start() throws PingEngineException {
		this.initialize();
	}
	
	public void shutdown() {
		// stop pingers and data collector
		cleanResources();
		PingDataCollector.shutdown();
	}
	
    private Config getConfig() {
  	  return ServerConfig.getInstance().getConfig();
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError with the original as cause, so static
     * field initializers can call it without handling a checked exception.
     */
    static Class getClassForName(String cname) {
      try { 
        return Class.forName(cname);
      }
      catch (ClassNotFoundException cnf) { 
        throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(cnf); 
      }
    }
}
