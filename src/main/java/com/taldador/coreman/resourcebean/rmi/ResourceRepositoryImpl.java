/*
 * Exposes the resource repository to RMI clients. Each method logs its own name at FINEST,
 * forwards its arguments unchanged to the repository that ResourceRepositoryFactory returns at
 * that moment, and passes the result straight back. Nothing is wrapped or converted, so a
 * ResourceRepositoryException or an unchecked exception from the repository reaches the caller as
 * thrown.
 */
package com.taldador.coreman.resourcebean.rmi;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.resourcebean.repository.ResourceRepositoryFactory;
import com.taldador.coreman.sdk.resourcebean.Resource;
import com.taldador.coreman.sdk.resourcebean.ResourceID;
import com.taldador.coreman.sdk.resourcebean.ResourceRepositoryException;
import com.taldador.coreman.sdk.resourcebean.rmi.IResourceRepository;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * RMI access to the monitor's resource (SLA) repository.
 */
public class ResourceRepositoryImpl extends UnicastRemoteObject implements IResourceRepository
{
  private static ILogger LOGGER = LogManager.getLogger(ResourceRepositoryImpl.class);

  public ResourceRepositoryImpl() throws RemoteException
  {
    // Construction goes through UnicastRemoteObject, which exports the object for remote calls;
    // that export is where the declared RemoteException can come from.
    LOGGER.log(Level.FINEST, "Creating");
  }

  public void addResource(Resource inResource)
          throws RemoteException, ResourceRepositoryException
  {
    LOGGER.log(Level.FINEST, "addResource");
    ResourceRepositoryFactory.getRepository().addResource(inResource);
  }

  public void updateResource(Resource inResource)
          throws RemoteException, ResourceRepositoryException
  {
    LOGGER.log(Level.FINEST, "updateResource");
    // Whether an existing or a missing resource is accepted is decided by the repository, not
    // here.
    ResourceRepositoryFactory.getRepository().updateResource(inResource);
  }

  public void deleteResource(ResourceID inResourceId)
          throws RemoteException, ResourceRepositoryException
  {
    LOGGER.log(Level.FINEST, "deleteResource");
    ResourceRepositoryFactory.getRepository().deleteResource(inResourceId);
  }

  public void deleteResources()
          throws RemoteException, ResourceRepositoryException
  {
    LOGGER.log(Level.FINEST, "deleteResources");
    // Clears the whole repository in one call; no ids are taken from the client.
    ResourceRepositoryFactory.getRepository().deleteResources();
  }

  public Resource getResource(ResourceID inResourceId)
          throws RemoteException, ResourceRepositoryException
  {
    LOGGER.log(Level.FINEST, "getResource");
    return ResourceRepositoryFactory.getRepository().getResource(inResourceId);
  }

  public Resource[] getAllResources()
          throws RemoteException, ResourceRepositoryException
  {
    LOGGER.log(Level.FINEST, "getAllResources");
    return ResourceRepositoryFactory.getRepository().getAllResources();
  }

  public ResourceID[] getAllResourceIds()
          throws RemoteException, ResourceRepositoryException
  {
    LOGGER.log(Level.FINEST, "getAllResourceIds");
    return ResourceRepositoryFactory.getRepository().getAllResourceIds();
  }

  public ResourceID[] getResourceIds(String inComponent)
          throws RemoteException, ResourceRepositoryException
  {
    LOGGER.log(Level.FINEST, "getResourceIds");
    // The component string is passed through untouched, and the repository does the selection of
    // ids.
    return ResourceRepositoryFactory.getRepository().getResourceIds(inComponent);
  }
}
