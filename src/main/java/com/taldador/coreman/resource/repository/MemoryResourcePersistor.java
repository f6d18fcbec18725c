/*
 * Keeps managed resources in a Hashtable keyed by their ManagedResourceId, and supports storing,
 * looking up, removing and listing ids. Looking up or removing an id that is not stored throws
 * ResourceRepositoryException.
 */
package com.taldador.coreman.resource.repository;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.resource.IResourcePersistor;
import com.taldador.coreman.sdk.resource.ManagedResource;
import com.taldador.coreman.sdk.resource.ManagedResourceId;
import com.taldador.coreman.sdk.resource.ResourceRepositoryException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * MemoryResourcePersistor keeps the resources in an in-memory
 * repository.
 */
public class MemoryResourcePersistor implements IResourcePersistor {

	private static ILogger LOGGER = LogManager.getLogger(MemoryResourcePersistor.class);

	/**
	 * Maps ManagedResourceId to ManagedResource. Because it is a Hashtable it takes no null keys
	 * or values, so a null id makes put or containsKey throw NullPointerException.
	 */
	private Hashtable m_resources;

	public MemoryResourcePersistor() {
		m_resources = new Hashtable();
	}

	public void persistResource(ManagedResource inResource) throws ResourceRepositoryException {

		if (inResource == null) {
			throw new ResourceRepositoryException("Invalid Resource");
		}

		// When a resource with the same id is already stored, it is logged and removed before the
		// put, so persisting twice with one id leaves only the newer object.
		if (m_resources.containsKey(inResource.getId())) {
			LOGGER.log(Level.WARNING, "Replacing existing resource : " + inResource.getId());
			removeResource(inResource.getId());
		}

		/* Persist the resource in the memory persistence */
		m_resources.put(inResource.getId(), inResource);
	}

	public ManagedResource retrieveResource(ManagedResourceId inResourceId) throws ResourceRepositoryException {

		if (!m_resources.containsKey(inResourceId)) {
			throw new ResourceRepositoryException("Resource not found");
		}

		return (ManagedResource)m_resources.get(inResourceId);
	}

	public ManagedResource removeResource(ManagedResourceId inResourceId) throws ResourceRepositoryException {
		if (!m_resources.containsKey(inResourceId)) {
			throw new ResourceRepositoryException("Resource not found");
		}

		return (ManagedResource)m_resources.remove(inResourceId);
	}
	/**
	 * Builds a new Vector of the current keys, passing each one through clone(), so callers
	 * iterate a list that is separate from the map itself.
	 */
	public Vector getResourceIds() throws ResourceRepositoryException {
		Vector result = new Vector();
		Enumeration e = m_resources.keys();
		while (e.hasMoreElements()) {
		  ManagedResourceId current_key = (ManagedResourceId)e.nextElement();
		  result.addElement((ManagedResourceId)current_key.clone());
		}
		return result;

	}

}
