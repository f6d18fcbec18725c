/*
 * Wraps an IResourcePersistor, checks inputs before delegating to it, and turns persistor failures
 * into ResourceRepositoryException with the cause attached. Adds and removes hold the persistor's
 * monitor, while lookup and listing call the persistor without that lock. removeAllResources gets
 * the ids through getResourceIds and then removes them one at a time.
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
import java.util.Vector;

/**
 * ResourceRepository stores managed resources through an
 * IResourcePersistor.
 */
public class ResourceRepository {

	private static ILogger LOGGER =
			LogManager.getLogger(ResourceRepository.class);

	private IResourcePersistor m_persistor = null;

	public ResourceRepository(IResourcePersistor inPersistor) {
		LOGGER.log(Level.FINEST, "Create Repository");
		m_persistor = inPersistor;
	}

	public void addResource(ManagedResource inResource) throws ResourceRepositoryException {
		// Locking on the persistor object makes this add wait for any add or remove running
		// through the same repository.
		synchronized(m_persistor) {
			if (inResource == null || inResource.getId() == null) {
				throw new ResourceRepositoryException("Invalid Resource");
			}

			try {
				m_persistor.persistResource(inResource);
			} catch (ResourceRepositoryException e) {
				throw new ResourceRepositoryException("Could not persist resource", e);
			}
		}
	}
	public void removeManagedResource(ManagedResourceId inResourceId) throws ResourceRepositoryException {
		synchronized(m_persistor) {
			if (inResourceId == null ) {
				throw new ResourceRepositoryException("Invalid Resource");
			}

			try {
				m_persistor.removeResource(inResourceId);
			} catch (ResourceRepositoryException e) {
				throw new ResourceRepositoryException("Could not unpersist resource", e);
			} catch (Exception e) {
                // Any other exception from the persistor is wrapped too, so callers only ever see
                // ResourceRepositoryException.
                throw new ResourceRepositoryException("Unknown exception during removal : ", e);
            }

		}

	}
	public ManagedResource getResource(ManagedResourceId inResourceId) throws ResourceRepositoryException {
		return m_persistor.retrieveResource(inResourceId);
	}
	public Vector getResourceIds() throws ResourceRepositoryException {
		return m_persistor.getResourceIds();}

    public void removeAllResources() throws ResourceRepositoryException {
        // Loops over a separate Vector of ids rather than the stored keys, so the removals do not
        // disturb the loop. Each id is removed under its own lock, and the first failure ends the
        // loop with the remaining ids still stored.
        Enumeration e = this.getResourceIds().elements ();
        while (e.hasMoreElements()) {
            ManagedResourceId current_id = (ManagedResourceId)e.nextElement();
            removeManagedResource (current_id);
        }

    }



}
