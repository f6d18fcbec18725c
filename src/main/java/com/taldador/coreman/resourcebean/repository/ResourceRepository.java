package com.taldador.coreman.resourcebean.repository;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.resourcebean.Resource;
import com.taldador.coreman.sdk.resourcebean.ResourceID;
import com.taldador.coreman.sdk.resourcebean.ResourceRepositoryException;
import com.taldador.coreman.util.Coreman;
import com.taldador.coreman.util.PersistUtil;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Cache-backed store of per component and service SLA resources. Each resource is persisted as a
 * "resource" measurement keyed by component in slot 0 and service in slot 1, with the other slots
 * left null.
 */
public class ResourceRepository
{

    private static ILogger LOGGER = LogManager.getLogger(ResourceRepository.class);

    //The IMStore interface used to connect to the repository
    private IMStore m_store = null;

    //The resource measurement definition id
    private static final String RESOURCE_MEASUREMENT_DEF_ID = "resource";

    //Variable names for the parts of the resource id, plus the SLA attributes
    private static final String COMPONENT_ID = "component-id";

    private static final String SERVICE_ID = "service-id";

    private static final String EXPECTED_LATENCY = "expected-latency";

    private static final String MAX_FAILURE_RATE = "max-failure-rate";

    private static final String SCHEDULED_DOWNTIMES = "scheduled-downtimes";

    private static final String MAX_UNSCHEDULED_DOWNTIMES =
            "max-unscheduled-downtimes";

    //Number of key slots used when storing, deleting and reading measurements
    private static final int MAX_KEYS = 40;

    //A cache for the resource information.
    private Hashtable m_resourceCache = new Hashtable();

    /**
     * Static but assigned in the constructor, so every new repository overwrites these defaults
     * for all instances.
     */
    private static int DEFAULT_EXPECTED_LATENCY;

    private static int DEFAULT_MAX_FAILURE_RATE;

    private static int DEFAULT_SCHEDULED_DOWNTIMES;

    private static int DEFAULT_MAX_UNSCHEDULED_DOWNTIMES;

    //Number of key slots used when querying key sets
    static final int NUM_KEYS = 43;

    /**
     * Construct the resoure repository to use the given IMStore
     * instance for the persistent store.
     */
    ResourceRepository(IMStore inStore)
    {

        // The store must be set before initResourceCache, which reads from it.
        m_store = inStore;

        // 0 is passed as the default for each of these settings.
        String defaultsPath = "monitor/resource_repository/resource_sla/default_values/";
        DEFAULT_EXPECTED_LATENCY =
                Coreman.getInt(defaultsPath + EXPECTED_LATENCY, 0);
        DEFAULT_MAX_FAILURE_RATE =
                Coreman.getInt(defaultsPath + MAX_FAILURE_RATE, 0);
        DEFAULT_SCHEDULED_DOWNTIMES =
                Coreman.getInt(defaultsPath + SCHEDULED_DOWNTIMES, 0);
        DEFAULT_MAX_UNSCHEDULED_DOWNTIMES =
                Coreman.getInt(defaultsPath + MAX_UNSCHEDULED_DOWNTIMES,
                0);

        // Runs last because a resource missing from the store is rebuilt from the defaults above.
        // It only logs on failure, so construction still succeeds with a partial or empty cache.
        initResourceCache();
    }

    /**
     * Create a resource measurement from the given resource
     *
     * @param resource Resource
     * @return Measurement
     */
    private AtomicMeasurement createResourceMeasurement(Resource
                                                        resource)
    {

        // A fresh unique id on each call means every add or update writes a new measurement rather
        // than replacing the old one; getResource reads element 0 as the most recent.
        AtomicMeasurement meas
                = new AtomicMeasurement(PersistUtil.getUniqueId());
        meas.setDefinitionId(RESOURCE_MEASUREMENT_DEF_ID);

        // Both timestamps come from the resource, and addResource files the measurement under the
        // coreman one.
        meas.setCoremanTimeStamp(resource.getTimestamp());
        meas.setTimeStamp(resource.getTimestamp());

        meas.addVariable(new AtomicVariable(COMPONENT_ID, resource.getComponent()));
        meas.addVariable(new AtomicVariable(SERVICE_ID, resource.getService()));
        // SLA values are stored as Integer objects. createResource reads them back through
        // toString, so either an Integer or a numeric String parses.
        meas.addVariable(new AtomicVariable(EXPECTED_LATENCY, new Integer(resource.getExpectedLatency())));
        meas.addVariable(new AtomicVariable(MAX_FAILURE_RATE, new Integer(resource.getMaxFailureRate())));
        meas.addVariable(new AtomicVariable(SCHEDULED_DOWNTIMES, new Integer(resource.getScheduledDowntimes())));
        meas.addVariable(new AtomicVariable(MAX_UNSCHEDULED_DOWNTIMES,
                new Integer(resource.getMaxUnscheduledDowntimes())));

        return meas;
    }

    /**
     * Create a resource from the given resource measurement
     *
     * @param resourceMeasurement Measurement
     * @return Resource
     */
    private Resource createResource(Measurement resourceMeasurement)
    {

        // Throws ClassCastException for a measurement that is not atomic, and NullPointerException
        // if any of the six variables is absent.
        AtomicMeasurement meas =
                (AtomicMeasurement) resourceMeasurement;

        String component =
                (String) meas.getAtomicVariable(COMPONENT_ID).getValue();
        String service = (String) meas.getAtomicVariable(SERVICE_ID).
                getValue();

        Resource resource = new Resource(component, service);

        String val;

        val = meas.getAtomicVariable(EXPECTED_LATENCY).
                getValue().toString();
        // A non-numeric value throws NumberFormatException, which getResource wraps.
        resource.setExpectedLatency(Integer.parseInt(val));

        val = meas.getAtomicVariable(MAX_FAILURE_RATE).
                getValue().toString();
        resource.setMaxFailureRate(Integer.parseInt(val));

        val = meas.getAtomicVariable(SCHEDULED_DOWNTIMES).
                getValue().toString();
        resource.setScheduledDowntimes(Integer.parseInt(val));

        val = meas.getAtomicVariable(MAX_UNSCHEDULED_DOWNTIMES).
                getValue().toString();
        resource.setMaxUnscheduledDowntimes(Integer.parseInt(val));

        long timestamp = meas.getTimeStamp();
        resource.setTimestamp(timestamp);

        return resource;
    }

    /**
     * Adds a resource to the repository
     *
     * @param inResource Resource
     * @throws ResourceRepositoryException
     */
    public void addResource(Resource inResource) throws
            ResourceRepositoryException
    {
        // Checked first; otherwise createResourceMeasurement would fail with NullPointerException.
        if (inResource == null)
        {

            throw new ResourceRepositoryException("Invalid Resource");
        }

        Measurement measurement = createResourceMeasurement(inResource);
        String[] keys = new String[MAX_KEYS];
        keys[0] = inResource.getComponent();
        keys[1] = inResource.getService();

        long time = measurement.getCoremanTimeStamp();

        try
        {
            // The cache is updated only after the store write succeeds, so a failed write leaves
            // it unchanged. Any exception is wrapped in ResourceRepositoryException.
            m_store.addMeasurement(time, keys, measurement);
            //Put this data in my cache.
            m_resourceCache.put(inResource.getId(), inResource);

        } catch (Exception ex)
        {
            throw new ResourceRepositoryException(ex);
        }
    }

    /**
     * Used to update the Resource attributes in the database.  This
     * actually replaces the attributes in an existing resource
     * or creates a new one
     *
     * @param inResource The resource object with the new attributes
     * @exception ResourceRepositoryException If the resource is invalid or cannot be stored
     */
    public void updateResource(Resource inResource) throws
            ResourceRepositoryException
    {
        // Same as adding: a new measurement with a fresh id is written and the cached entry is
        // replaced.
        addResource(inResource);
   }

    /**
     * Deletes a resource from the repository
     *
     * @param inResource ResourceID
     * @throws ResourceRepositoryException
     */
    public void deleteResource(ResourceID inResource) throws
            ResourceRepositoryException
    {

        // A null id throws NullPointerException here, outside the try, so it is not wrapped.
        String[] keys = new String[MAX_KEYS];
        keys[0] = inResource.getComponent();
        keys[1] = inResource.getService();

        try
        {

            m_store.deleteMeasurement(RESOURCE_MEASUREMENT_DEF_ID, keys);
            // Runs only after the store delete succeeds.
            m_resourceCache.remove(inResource);
        } catch (Exception ex)
        {
            throw new ResourceRepositoryException(ex);
        }
    }

    /**
     * Deletes all resources from the repository
     *
     * @throws ResourceRepositoryException
     */
    public void deleteResources() throws
            ResourceRepositoryException
    {

        //No keys for the global delete)
        String[] keys = new String[MAX_KEYS];

        try
        {

            m_store.deleteMeasurement(RESOURCE_MEASUREMENT_DEF_ID, keys);
            // Cleared only if the store delete succeeds.
            m_resourceCache.clear();
        } catch (Exception ex)
        {
            throw new ResourceRepositoryException(ex);
        }
    }

    /**
     * Gets the resource from the repository
     *
     * @param inResource ResourceID
     * @return Resource
     * @throws ResourceRepositoryException
     */
    public Resource getResource(ResourceID inResource) throws
            ResourceRepositoryException
    {

        //First check the cache for the resource.
        Resource resource = (Resource) m_resourceCache.get(inResource);

        // On a cache miss the store is consulted. Reading an unknown id therefore has the side
        // effect of persisting a default resource.
        if (resource == null)
        {

            //Build up the keys for the resource
            String[] keys = new String[MAX_KEYS];
            keys[0] = inResource.getComponent();
            keys[1] = inResource.getService();

            try
            {
                //Get the most recent resource id (first measurement
                //in the array) from the store.
                Measurement[] resourceMeasurements = m_store.
                        getMeasurements(RESOURCE_MEASUREMENT_DEF_ID, keys);

                if ((resourceMeasurements == null) ||
                        (resourceMeasurements.length == 0))
                {

                    //Create and add a default Resource
                    resource = createDefaultResource(inResource);
                    // addResource stores and caches the default. Its ResourceRepositoryException
                    // is wrapped again by the catch below.
                    addResource(resource);

                } else
                {
                    //Create the resource
                    Measurement mostRecent = resourceMeasurements[0];
                    resource = createResource(mostRecent);
                    // Cached under the id built from the component and service variables read back
                    // from the measurement.
                    m_resourceCache.put(resource.getId(), resource);
                }
            } catch (Exception ex)
            {
                throw new ResourceRepositoryException(ex);
            }

        }

        return resource;
    }

    /**
     * Creates a default Resource
     *
     * @param inResource ResourceID
     * @return Resource
     */
    private Resource createDefaultResource(ResourceID inResource)
    {

        Resource resource = new Resource(inResource);

        resource.setExpectedLatency(DEFAULT_EXPECTED_LATENCY);

        resource.setMaxFailureRate(DEFAULT_MAX_FAILURE_RATE);

        resource.setScheduledDowntimes(DEFAULT_SCHEDULED_DOWNTIMES);

        resource.setMaxUnscheduledDowntimes(
                DEFAULT_MAX_UNSCHEDULED_DOWNTIMES);

        // Stamped with the current time, which addResource then uses as the store time.
        resource.setTimestamp(System.currentTimeMillis());

        return resource;
    }

    /**
     * Initialize the resource cache.
     */
    public void initResourceCache()
    {

        // Failures are logged, not thrown, so a store error leaves the cache holding only the
        // resources loaded before it.
        try
        {

            String[] querykeys = new String[NUM_KEYS];
            querykeys[0] = RESOURCE_MEASUREMENT_DEF_ID;

            // Level 1 lists the component keys under the definition id in slot 0. Level 2, with a
            // component in slot 1, lists that component's services.
            String[] componentIds =
                    m_store.getKeySet(querykeys,
                    1);

            Vector resourceVector = new Vector();

            //Load every stored component/service resource into the cache
            for (int i = 0; i < componentIds.length; i++)
            {

                String componentId = componentIds[i];
                querykeys[1] = componentId;

                String[] serviceIds =
                        m_store.getKeySet(querykeys,
                        2);

                for (int j = 0; j < serviceIds.length; j++)
                {

                    String serviceId = serviceIds[j];
                    ResourceID resourceId = new ResourceID(componentId,
                                                           serviceId);
                    // Called for its side effect of filling the cache; ids with no stored
                    // measurement get a persisted default.
                    resourceVector.add(getResource(resourceId));

                }
            }
        } catch (Exception ex)
        {

            LOGGER.log(Level.SEVERE,
                       "Can not initialize the resource repository cache", ex);
        }
    }

    /**
     * Gets all resources from the repository
     *
     * @return Resource[]
     * @throws ResourceRepositoryException
     */
    public Resource[] getAllResources() throws
            ResourceRepositoryException
    {
        // Served from the cache only, with no store query; Hashtable order is unspecified.
        return (Resource[]) m_resourceCache.values().toArray(new Resource[0]);
    }

    /**
     * Gets all resource IDs from the repository
     *
     * @return ResourceID[]
     * @throws ResourceRepositoryException
     */
    public ResourceID[] getAllResourceIds() throws
            ResourceRepositoryException
    {
        // Cache keys only, in unspecified order.
        return (ResourceID[]) m_resourceCache.keySet().toArray(new ResourceID[0]);
    }

    /**
     * Gets all resource IDs used for a component.
     * The returned array of ResourceIDs represent the combinations
     * of services that the component may have.
     *
     * @return ResourceID[]
     * @throws ResourceRepositoryException
     */
    public ResourceID[] getResourceIds(String inComponentId) throws
            ResourceRepositoryException
    {

        // Reads keys from the store rather than the cache, so it can return ids not yet cached.
        try
        {

            String[] querykeys = new String[NUM_KEYS];
            querykeys[0] = RESOURCE_MEASUREMENT_DEF_ID;
            querykeys[1] = inComponentId;

            String[] componentIds =
                    m_store.getKeySet(querykeys,
                    1);

            Vector resourceIdVector = new Vector();

            for (int i = 0; i < componentIds.length; i++)
            {

                String componentId = componentIds[i];
                // Slot 1 starts as inComponentId for the level-1 query, then each returned
                // component overwrites it.
                querykeys[1] = componentId;

                String[] serviceIds =
                        m_store.getKeySet(querykeys,
                        2);

                for (int j = 0; j < serviceIds.length; j++)
                {

                    String serviceId = serviceIds[j];
                    ResourceID resourceId = new ResourceID(componentId,
                            serviceId);

                    resourceIdVector.add(resourceId);

                }
            }

            ResourceID[] resourceIds = new ResourceID[resourceIdVector.size()];
            resourceIdVector.toArray(resourceIds);
            return resourceIds;

        } catch (Exception ex)
        {

            // Any store failure, including a null key set, surfaces as
            // ResourceRepositoryException.
            throw new ResourceRepositoryException(ex);
        }
    }

}
