/*
 * Exposes repository add, lookup and remove as plain methods that take and return SOAP-friendly
 * values. Incoming LightResourceData or id strings become ManagedResource or ManagedResourceId
 * objects and go to the repository from ResourceRepositoryFactory.getRepository(), and lookup
 * results are converted back to LightResourceData. The class holds no per-instance state, and
 * changes reply with a fixed confirmation string.
 */
package com.taldador.coreman.resource.soap;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.resource.repository.ResourceRepositoryFactory;
import com.taldador.coreman.sdk.resource.ManagedResource;
import com.taldador.coreman.sdk.resource.ManagedResourceId;
import com.taldador.coreman.sdk.resource.ResourceRepositoryException;
import com.taldador.coreman.sdk.resource.soap.LightResourceData;
import com.taldador.coreman.sdk.resource.soap.LightResourceDataFactory;

public class SoapHandler
{
  private static ILogger LOGGER = LogManager.getLogger(SoapHandler.class);
  /**
   * Returned by both addResource and removeResource; reaching it means the repository call did not
   * throw.
   */
  private static String MESSAGE_SUCCESS = "ResourceRepository Updated";

  public SoapHandler()
  {}

  public String addResource(LightResourceData inData)
    throws ResourceRepositoryException
  {
    LOGGER.log(Level.FINEST, "Adding resource : " + inData);
    ManagedResource new_resource = LightResourceDataFactory.createManagedResource(inData);
    ResourceRepositoryFactory.getRepository().addResource(new_resource);
    return MESSAGE_SUCCESS;
  }

  public LightResourceData getResource(String inResourceId)
    throws ResourceRepositoryException
  {
    LOGGER.log(Level.FINEST, "Getting resource : " + inResourceId);
    // The string is wrapped as given, with no check in this class, so an empty or unknown id goes
    // straight to the repository lookup.
    ManagedResourceId local_id = new ManagedResourceId(inResourceId);
    ManagedResource local_ressource = ResourceRepositoryFactory.getRepository().getResource(local_id);
    return LightResourceDataFactory.createLightResourceData(local_ressource);
  }

  public String removeResource(String inResourceId)
    throws ResourceRepositoryException
  {
    LOGGER.log(Level.FINEST, "Removing resource : " + inResourceId);
    ManagedResourceId local_id = new ManagedResourceId(inResourceId);
    ResourceRepositoryFactory.getRepository().removeManagedResource(local_id);
    return MESSAGE_SUCCESS;
  }

}
