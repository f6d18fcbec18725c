/*
 * Keeps an in-memory map of SLA resources keyed by ResourceID, filled once at class load from the
 * Coreman resource repository and kept in step on each read and write. Every remote call goes
 * through the repository stub shared by CoremanClient; on a RemoteException the client is reset so
 * a fresh stub is built, and the call is tried once more. The public getters read one SLA field
 * from the cached or fetched resource, while setSlaValues replaces the stored resource on the
 * server and in the cache.
 */
package com.taldador.webui.uibeans.util;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.resourcebean.IResourceRepositoryStub;
import com.taldador.coreman.sdk.resourcebean.Resource;
import com.taldador.coreman.sdk.resourcebean.ResourceID;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

/**
 * Utility class for SLA operations using the IResourceRepositoryStub interface of the
 * Coreman server. Resources are cached by their ResourceID.
 *
 */
public class SLAUtil
{
  private static ILogger LOGGER = LogManager.getLogger (SLAUtil.class);

  /**
   * Hashtable synchronizes each get and put; lookups rely on ResourceID's equals and hashCode,
   * since a new ResourceID is built for each call.
   */
  private static Map m_resourceCache = new Hashtable ();

  /**
   * Runs once when the class loads; any failure, including a RemoteException on the retry, is only
   * logged, so the cache may start empty and entries are then fetched one at a time by
   * getResource.
   */
  static
  {
    try
    {
      // Assigned in both the try and the catch branch, so it is definitely assigned before the
      // loop reads it.
      Resource[] resources;
      try
      {
        IResourceRepositoryStub stub;
        stub = CoremanClient.getInstance ().getResourceRepository ();
        resources = stub.getAllResources ();
      }
      catch (RemoteException re)
      {
        // we may be hitting a stale client
        CoremanClient.getInstance ().reset ();
        IResourceRepositoryStub stub;
        stub = CoremanClient.getInstance ().getResourceRepository ();
        resources = stub.getAllResources ();
      }
      for (int i = 0; i < resources.length; i++)
      {
        Resource resource = resources[i];
        ResourceID id = resource.getId ();
        m_resourceCache.put (id, resource);
      }
    }
    catch (Exception ex)
    {
      LOGGER.log (Level.INFO, ex.getMessage (), ex);
    }
  }

  /**
   * On a cache miss the resource is fetched from the server and stored under its own id, so later
   * calls for the same pair skip the remote call.
   */
  private static Resource getResource (String componentId, String serviceId) throws Exception
  {
    ResourceID resourceId = new ResourceID (componentId, serviceId);
    Resource resource = (Resource) m_resourceCache.get (resourceId);

    if (resource == null)
    {
      try
      {
        IResourceRepositoryStub stub;
        stub = CoremanClient.getInstance ().getResourceRepository ();
        resource = stub.getResource (resourceId);
      }
      catch (RemoteException re)
      {
        // we may be hitting a stale client
        CoremanClient.getInstance ().reset ();
        IResourceRepositoryStub stub;
        stub = CoremanClient.getInstance ().getResourceRepository ();
        resource = stub.getResource (resourceId);
      }
      m_resourceCache.put (resource.getId (), resource);
    }

    return resource;
  }

  /**
   * The server is written first and the cache only afterwards, so a failed add leaves the cache
   * unchanged.
   */
  private static void addResource (Resource resource) throws Exception
  {
    try
    {
      IResourceRepositoryStub stub;
      stub = CoremanClient.getInstance ().getResourceRepository ();
      stub.addResource (resource);
    }
    catch (RemoteException re)
    {
      // we may be hitting a stale client
      CoremanClient.getInstance ().reset ();
      // After reset, the add is retried once; a second RemoteException propagates to the caller.
      IResourceRepositoryStub stub;
      stub = CoremanClient.getInstance ().getResourceRepository ();
      stub.addResource (resource);
    }
    m_resourceCache.put (resource.getId (), resource);
  }

  private static void deleteResource (String componentId, String serviceId) throws Exception
  {
    ResourceID resourceId = new ResourceID (componentId, serviceId);

    try
    {
      IResourceRepositoryStub stub;
      stub = CoremanClient.getInstance ().getResourceRepository ();
      stub.deleteResource (resourceId);
    }
    catch (RemoteException re)
    {
      // we may be hitting a stale client
      CoremanClient.getInstance ().reset ();
      IResourceRepositoryStub stub;
      stub = CoremanClient.getInstance ().getResourceRepository ();
      stub.deleteResource (resourceId);
    }
    // Removed only after the server delete returns without throwing.
    m_resourceCache.remove (resourceId);
  }

  /**
   * Replaces a resource by deleting and re-adding it under the same id; the cache is written only
   * once both calls have returned.
   */
  private static void updateResource (Resource resource) throws Exception
  {
    try
    {
      IResourceRepositoryStub stub;
      stub = CoremanClient.getInstance ().getResourceRepository ();
      stub.deleteResource (resource.getId ());
      stub.addResource (resource);
    }
    catch (RemoteException re)
    {
      // we may be hitting a stale client
      CoremanClient.getInstance ().reset ();
      IResourceRepositoryStub stub;
      stub = CoremanClient.getInstance ().getResourceRepository ();
      stub.deleteResource (resource.getId ());
      // Goes through addResource, which has its own reset-and-retry path and also writes the
      // cache.
      addResource (resource);
    }
    m_resourceCache.put (resource.getId (), resource);
  }

  /**
   * A miss triggers a server fetch, and any Exception from it reaches the caller.
   */
  public static int getExpectedLatency (String componentId, String serviceId) throws Exception
  {
    return getResource (componentId, serviceId).getExpectedLatency ();
  }

  public static int getMaxFailureRate (String componentId, String serviceId) throws Exception
  {
    return getResource (componentId, serviceId).getMaxFailureRate ();
  }

  public static int getScheduledDowntimes (String componentId, String serviceId) throws Exception
  {
    return getResource (componentId, serviceId).getScheduledDowntimes ();
  }

  public static int getMaxUnscheduledDowntimes (String componentId, String serviceId) throws Exception
  {
    return getResource (componentId, serviceId).getMaxUnscheduledDowntimes ();
  }

  public static void setSlaValues (String componentId, String serviceId, int expectedLatency, int maxFailureRate,
      int scheduledDowntimes, int maxUnscheduledDowntimes) throws Exception
  {
    // Built from the two ids and the four given values alone, not copied from the cached resource.
    Resource resource = new Resource (componentId, serviceId);

    resource.setExpectedLatency (expectedLatency);
    resource.setMaxFailureRate (maxFailureRate);
    resource.setScheduledDowntimes (scheduledDowntimes);
    resource.setMaxUnscheduledDowntimes (maxUnscheduledDowntimes);
    updateResource (resource);
  }
}
