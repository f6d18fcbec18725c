/*
 * Serves resource-repository operations to remote callers over Java RMI, holding no state of its
 * own: add, remove and lookup each forward their argument to the repository returned by
 * ResourceRepositoryFactory.getRepository() at call time, and exceptions from it pass straight
 * back to the caller. Extending UnicastRemoteObject exports the object while it is constructed,
 * which is why the constructor can throw RemoteException.
 */
package com.taldador.coreman.resource.rmi;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.resource.repository.ResourceRepositoryFactory;
import com.taldador.coreman.sdk.resource.ManagedResource;
import com.taldador.coreman.sdk.resource.ManagedResourceId;
import com.taldador.coreman.sdk.resource.ResourceRepositoryException;
import com.taldador.coreman.sdk.resource.rmi.IResourceRepository;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class ResourceRepositoryImpl extends UnicastRemoteObject implements IResourceRepository
{
  private static ILogger LOGGER = LogManager.getLogger(ResourceRepositoryImpl.class);

  public ResourceRepositoryImpl() throws RemoteException
  {
    LOGGER.log(Level.FINEST, "Creating");
  }

  /**
   * Returns its argument unchanged after logging it, so a client can check the remote round trip
   * without touching the repository.
   */
  public String testEcho(String inString) throws RemoteException
  {
    LOGGER.log(Level.FINEST, "echoString(TEST)" + inString);
    return inString;
  }

  public void addManagedResource(ManagedResource inResource)
    throws RemoteException, ResourceRepositoryException
  {
    ResourceRepositoryFactory.getRepository().addResource(inResource);
  }

  public void removeManagedResource(ManagedResourceId inResourceId)
    throws RemoteException, ResourceRepositoryException
  {

    ResourceRepositoryFactory.getRepository().removeManagedResource(inResourceId);
  }

  public ManagedResource getResource(ManagedResourceId inId)
    throws RemoteException, ResourceRepositoryException
  {

    return ResourceRepositoryFactory.getRepository().getResource(inId);
  }

}
