package com.taldador.coreman.sdk.resource;

import java.util.Vector;

/**
 * This class defines the API for classes persisting resources.
 */
public interface IResourcePersistor {
    /**
     * Persist a resource
     * @param inResource the resource to persist
     * @throws ResourceRepositoryException Something went wrong while persisting
     */
    void persistResource(ManagedResource inResource) throws ResourceRepositoryException;

    /**
     * Retrieve a resource from it's id.
     * @param inResourceId  the resource id
     * @return The found resource.
     * @throws ResourceRepositoryException Something went wrong while reading
     *                     or no resource found
     */
    ManagedResource retrieveResource(ManagedResourceId inResourceId) throws ResourceRepositoryException;

    /**
     * Remove and return a resource from it's id.
     * @param inResourceId  the resource id
     * @return The deleted resource.
     * @throws ResourceRepositoryException Something went wrong while reading
     */
    ManagedResource removeResource(ManagedResourceId inResourceId) throws ResourceRepositoryException;

    /**
     * Get the available resource Ids.
     * @return a vector of ManagedResourceId.
     * @throws ResourceRepositoryException exception.
     */
    Vector getResourceIds() throws ResourceRepositoryException;
}
