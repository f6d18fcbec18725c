package com.taldador.coreman.sdk.resource.rmi;

import com.taldador.coreman.sdk.resource.ManagedResource;
import com.taldador.coreman.sdk.resource.ManagedResourceId;
import com.taldador.coreman.sdk.resource.ResourceRepositoryException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This class defines the interface of a RMI repository.
 */
public interface IResourceRepository extends Remote {
    /**
     * Test method used to check for the success
     * of the RMI connection. The returned String is the input string.
     * @param inString the string
     * @return the returned test
     * @throws RemoteException rmi exception
     *
     */
     String testEcho(String inString) throws RemoteException;
     /**
      * Declared to throw the repository exception of the resource package, not the one in
      * resourcebean.
      */
     void addManagedResource(ManagedResource inResource) throws RemoteException, ResourceRepositoryException;
     void removeManagedResource(ManagedResourceId inResourceId) throws RemoteException, ResourceRepositoryException;
     /**
      * Arguments and results cross RMI by serialization, so the caller gets a copy of the
      * resource.
      */
     ManagedResource getResource(ManagedResourceId inResourceId) throws RemoteException, ResourceRepositoryException;
}
