package com.taldador.coreman.sdk.resourcebean;

import java.rmi.RemoteException;

/**
 * This class defines the Stub to access the Resource repository
 * (Client side).
 *
 */


public interface IResourceRepositoryStub  {

    /**
     * Add a resource to the repository.
     * @param inResource the resource
     * @exception ResourceRepositoryException resource already stored
     * @exception RemoteException              rmi exception
     */

    void addResource(Resource inResource) throws RemoteException, ResourceRepositoryException;

    /**
     * Update a resource in the repository.
     * @param inResource the resource.
     * @exception ResourceRepositoryException
     * @exception RemoteException
     */

    void updateResource(Resource inResource) throws RemoteException, ResourceRepositoryException;

    /**
     * Delete a resource from the repository.
     * @param inResourceId  the id of the resource to delete.
     * @exception ResourceRepositoryException
     * @exception RemoteException
     */
    void deleteResource(ResourceID inResourceId) throws RemoteException, ResourceRepositoryException;


    /**
     * Delete all the resources from the repository.
     * @exception ResourceRepositoryException
     * @exception RemoteException
     */
    void deleteResources() throws RemoteException, ResourceRepositoryException;

    /**
     * Get a resource from the repository.
     * @param inResourceId the id of the resource to get
     * @exception ResourceRepositoryException resource not stored
     * @exception RemoteException              rmi exception
     */

    Resource getResource(ResourceID inResourceId) throws RemoteException, ResourceRepositoryException;

    /**
     * Get all resources from the repository.
     * @exception ResourceRepositoryException resource not stored
     * @exception RemoteException              rmi exception
     */
    Resource[] getAllResources() throws RemoteException, ResourceRepositoryException;
    /**
     * Returns the ids of all stored resources.
     */
    ResourceID[] getAllResourceIds() throws RemoteException, ResourceRepositoryException;
    /**
     * Returns only the ids whose component matches inComponent.
     */
    ResourceID[] getResourceIds(String inComponent) throws RemoteException, ResourceRepositoryException;
}
