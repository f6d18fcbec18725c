package com.taldador.coreman.measurement.aggregator;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.dal.defstore.IMeasurementRepository;
import com.taldador.coreman.dal.defstore.IMeasurementRepositoryListener;
import com.taldador.coreman.dal.defstore.StorageIndexGenerator;
import com.taldador.coreman.mpr.Evaluator;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurementDef;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementBuffer;
import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.coreman.sdk.measurement.MeasurementFactory;
import com.taldador.coreman.sdk.measurement.MeasurementUtil;
import com.taldador.coreman.sdk.measurement.QueryBehavior;
import com.taldador.coreman.sdk.rule.BasicClass;
import com.taldador.coreman.sdk.rule.Expression;
import com.taldador.coreman.util.Cache;
import com.taldador.coreman.util.CacheFactory;
import com.taldador.coreman.util.Timer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Implementation of the Aggregation Engine.  This class listens for:
 *  1. AtomicMeasurement data to be added to the aggregation engine
 *  2. New measurement definitions being added to the main measurement repository, allowing
 *      the engine to listen for the new AggregatedMeasurementDefs as they are added.
 */
public class AggregationEngine implements IAggregationEngine, IMeasurementRepositoryListener {

	// the logger for this class
	private static ILogger LOGGER = LogManager.getLogger(AggregationEngine.class);
	
	/**
	 * Aggregation Measurement Store Name
	 */
	public static final String AGGREGATION_MEASUREMENT_STORE = "aggstore"; 

	/**
	 * The set of actions added by the user
	 */
	Hashtable mActions = new Hashtable();

	/**
	 * cache for storing aggregated measurement items
	 */
	private Cache mCache;
	
	/**
	 * Hashtable that maps AtomicMeasurementDef ids to Vector of AggregatedMeasurementDef ids
	 * This is to allow rapid cache access to the available aggregation measurements.
	 */
	private Hashtable mAggregatedMeasurementDefIds = new Hashtable();
	
	/**
	 * Hashtable that maps AggregatedMeasurementDef ids to AggregatedMeasurementDef
	 * This is a cache copy of the AggregatedMeasurementDefs.
	 */
	private Hashtable mAggregatedMeasurementDefs = new Hashtable();
	
	/**
	 * Maps which aggregation definitions mature on time alone
	 */
	private Hashtable mMaturesOnTime = new Hashtable();
	
	/**
	 * reference to the measurement repository
	 */
	private IMeasurementRepository mRepository;
	
	/**
	 * reference to the completed measurement buffer
	 */
	private MeasurementBuffer mCompletedBuffer;
	
	/**
	 * the main store
	 */
	 IMStore mMainStore = null;
	 
	 /**
	  * Lookup Stores
	  */
	 Vector mLookupStores = new Vector();
	 
	 /**
	  * Storage Index Generator
	  */
	 StorageIndexGenerator mIndexGenerator = null;
	 
	 /**
	  * Timer
	  */
	 public Timer debug_timer = new Timer(false);
	 
	 private boolean debug_on = false;
	 
	 /**
	  * Instructs the aggregator to attempt to unmature aggregations that can be
	  * updated with delayed data.
	  */
	 private boolean UNMATURE_DELAYED_UPDATES = true;
	 
	 /**
	  * The expression evaluator
	  */
	 private Evaluator mEvaluator = new Evaluator();
	 
	 /**
	  * The behavior for the queries against the main store for existing measurements.
	  */
	 private QueryBehavior aggregator_behavior = null;
	 
	 /**
	  * A set of values that is always reused for aggregation.
	  * This is done to avoid lots of calls to new() to allocate
	  * the object. The last value holds the aggregation key.
	  */
	 private String[] aggregator_keys = new String[40];
	 
	 /**
	  * The max fetch size
	  */
	 private final int MAX_FETCH_SIZE = 100;
	 
	/**
	 * Constructor
	 * @param inMeasurementsRepository the repository for measurements
	 * @param inCompletedBuffer the buffer to place completed measurements into
	 */
	public AggregationEngine(IMeasurementRepository inMeasurementsRepository, MeasurementBuffer inCompletedBuffer) {
		// store the references to the stores passed in
		setMeasurementRepository(inMeasurementsRepository);
		// The buffer must be set before the loop below, since loading definitions can run
		// completion paths that use it only later, but keeping it first leaves every field but the
		// index generator ready.
		mCompletedBuffer = inCompletedBuffer;
		
		// allocate the cache
		mCache = CacheFactory.createCache("aggregation_cache", 10000);
		
		// load up the measurement defs that are already in the stores
		try {
			// get the list of ids
			Vector local_ids = inMeasurementsRepository.getMeasurementDefinitionIds();
			
			// add each of them to our model
			Enumeration e = local_ids.elements();
			// Each existing definition goes through the same path as a live addition, so disabled
			// ones are skipped and the atomic id map is built the same way.
			while (e.hasMoreElements()) {
				String id = (String) e.nextElement();
				
				// get the measurement def and add it
				measurementAdded(inMeasurementsRepository.getMeasurementDefinition(id));
			}
		} catch (Exception e) {
			// One failing definition stops the whole load; the ones before it stay registered and
			// the rest are not retried.
			LOGGER.log(Level.WARNING,"Could not load measurement definitions");
		}
		
		// allocate the storage index generator
		mIndexGenerator = new StorageIndexGenerator(getMeasurementRepository());
	}

	/**
	 * Adds the measurement data to the current aggregation
	 * object.
	 */
	public synchronized void aggregateMeasurement(Measurement inMeasurement) throws AggregationException {
		
		// Measurements that are not atomic are ignored without error.
		try {
			// see if this is a valid atomic measurement
			if (inMeasurement instanceof AtomicMeasurement) {
				aggregate_atomic_measurement((AtomicMeasurement) inMeasurement);
			} 
		} catch (Exception e) {
			throw new AggregationException("Could not aggregate",e);
		}
	}


	/**
	 * Adds the measurement data to the current aggregation
	 * object.
	 */
	public void aggregateMeasurement(Measurement[] inMeasurements) throws AggregationException {
		
        // for each item
		for (int index=0;index<inMeasurements.length;index++) {
			// A failure on one element is logged and the loop goes on, so the array form never
			// throws for a bad entry.
			try {
				// aggregate this measurement
				aggregateMeasurement(inMeasurements[index]);
			} catch (Exception ex) {
				LOGGER.log(Level.WARNING,"Could not aggregate measurement: "+ex);
			}
		}
	}

	/**
	 * Retrieves the array of aggregatedMeasurement Ids for those currently in the engine
	 * @return the array of aggregatedMeasurement Ids
	 */
	public synchronized String[] getAggregatedMeasurementItemIds() throws AggregationException {
		// Keys here are aggregation keys, which are also the ids of the aggregated measurements
		// they hold.
		return mCache.getKeys();
	}

	/**
	 * Retrieves the aggregated measurement with the passed id.
	 * @param inId the id of the measurement to retrieve
	 * @return the aggregate measurement Item with the specified ID
	 */
	public synchronized AggregatedMeasurementItem getAggregatedMeasurementItem(String inId) throws AggregationException {
		
		// get the data from the cache
		AggregatedMeasurementItem retval = (AggregatedMeasurementItem) mCache.get(inId);
		
		if (retval != null) {
			return retval;
		} else {
			throw new AggregationException("No measurement found in aggregator cache for : "+inId);
		}
	}
	
	/**
	 * Removes the associated data with the aggregated measurement item
	 * that matches the specified Id. 
	 * @param inId the id used to match the aggregated measurement
	 */
	public synchronized void removeAggregatedMeasurementItem(String inId) throws AggregationException {
		try {
			// attempt to remove the item
			AggregatedMeasurementItem removed = (AggregatedMeasurementItem) mCache.remove(inId);
			
			if (removed == null) {
				throw new AggregationException("No measurement found for : "+inId);
			}
			
			// check to see if it has been added to the main store
			if (removed.isStored()) {
				// The main store is used even if the item was stored elsewhere, so an item bound
				// to a lookup store is removed by id from the main store.
				getMainStore().removeMeasurement(inId);
			}
		} catch (Exception e) {
			throw new AggregationException("Could not remove aggregated measurement : "+inId,e);
		}
	}
	
	/**
	 * Sets the measurement repository
	 * @param inRepository the measurement repository
	 */
	public void setMeasurementRepository(IMeasurementRepository inRepository) {
		mRepository = inRepository;
		// The engine registers itself, so each call adds this instance as a listener again.
		mRepository.registerListener(this);
	}
	
	/**
	 * Gets the measurement repository
	 * @return the measurement repository
	 */
	public IMeasurementRepository getMeasurementRepository() {
		return mRepository;
	}
	
	/**
	 * Sets the main store where the aggregated measurements are stored
	 */
	public void setMainStore(IMStore inStore) {
		mMainStore = inStore;
	}
	
  	/**
  	 * Gets the main store
  	 * @return the main store
  	 */
  	public IMStore getMainStore() {
  		return mMainStore;
  	}
	
 	/**
	 * adds a store to be used for lookup.
	 * 
	 * When a data record for an aggregation comes in and its aggregation is
	 * neither in the cache nor in the main store, the lookup stores are searched
	 * for it.
	 */
	public void addLookupStore(IMStore inStore) {
		mLookupStores.addElement(inStore);
	}
	
	/**
	 * Retrieve a set of lookup stores
	 */
	public Enumeration getLookupStores() {
		return mLookupStores.elements();
	}
	
	// ****
	// **** IMeasurementRepositoryListener Implementation
	// ****
	
	/**
	 * Called by the definition store whenever a measurement is added.  We listen
	 * for AggregateMeasurementDef objects because that tells us which parts of an 
	 * incoming AtomicMeasurement we have to handle.
	 */
	public void measurementAdded(MeasurementDef inMeasurementDef) {
		// check for aggregated measurement def            
		if (inMeasurementDef instanceof AggregatedMeasurementDef) {
			
			// upcast to the aggregated measurement def
			AggregatedMeasurementDef local_def = (AggregatedMeasurementDef) inMeasurementDef;
			// Disabled definitions are never mapped, so their atomic measurements produce no
			// aggregation.
			if (!local_def.getEnabled()) {
			   	return;
			}
			
			// important note: we listen by the parent ID
			Vector list_to_add_to = null;
			
			// see if we already have one
			if (mAggregatedMeasurementDefIds.containsKey(local_def.getAtmId())) {
				// Definitions are grouped by their atomic parent id; one atomic measurement can
				// feed several aggregations.
				list_to_add_to = (Vector) mAggregatedMeasurementDefIds.get(local_def.getAtmId());
			} else {
				list_to_add_to = new Vector();
				mAggregatedMeasurementDefIds.put(local_def.getAtmId(), list_to_add_to);
			}
			
			// add this new id
			list_to_add_to.addElement(inMeasurementDef.getId());
			
			// add this to our cache
			mAggregatedMeasurementDefs.put(inMeasurementDef.getId(), inMeasurementDef);
			
			// see if this matures on time (i.e. IsTimeExpired())
			if (local_def.getMaturityExpression() instanceof BasicClass) {
				// Only a maturity expression that is a single call whose name ends in
				// IsTimeExpired counts as time based; any compound expression is treated as not
				// time based.
				BasicClass local_basic = (BasicClass) local_def.getMaturityExpression();
				
				// check for plain old IsTimeExpired() type function
				if (local_basic.getName().endsWith("IsTimeExpired")) {
					// add it to the list of items that mature on time
					mMaturesOnTime.put(inMeasurementDef.getId(), new Boolean(true));
				}
			}
			
		}
	}
	
	/**
	 * Called by the definition store whenever a measurement def is removed.  We listen
	 * for AggregateMeasurementDef objects because that tells us which parts of an 
	 * incoming AtomicMeasurement we have to handle.
	 */
	public void measurementRemoved(String inMeasurementDefinitionId) {
		// remove this definition id from any vector that it's in
		Iterator it = mAggregatedMeasurementDefIds.values().iterator();
		// Only the id lists are pruned; the cached definition and its time based flag remain in
		// their tables.
		while (it.hasNext()) {
			Vector current_list = (Vector) it.next();
			current_list.removeElement(inMeasurementDefinitionId);
		}
	}
	
	// ****
	// **** Private Methods
	// ****
	
	/**
	 * Starts the aggregation process for an individual atomic measurement
	 */
	private synchronized void aggregate_atomic_measurement(AtomicMeasurement inAtomicMeasurement) throws CoremanException {
		
		// see if there are any aggregations to occur
		if (mAggregatedMeasurementDefIds.containsKey(inAtomicMeasurement.getDefinitionId())) {
			// The order of this vector is the order in which each aggregation is updated for the
			// measurement.
			Vector definitions = (Vector) mAggregatedMeasurementDefIds.get(inAtomicMeasurement.getDefinitionId());
			
			// go through the definitions and work on each of them
			Enumeration e = definitions.elements();
			while (e.hasMoreElements()) {
				// get the id of the current measurement def
				String current_id = (String) e.nextElement();
				
				// now get the def that actually matches the id
				AggregatedMeasurementDef current_def = (AggregatedMeasurementDef) mAggregatedMeasurementDefs.get(current_id);
				
				// get the appropriate aggregation object
				AggregatedMeasurementItem local_aggregated = get_aggregated_measurement_item(inAtomicMeasurement,current_def);
			
				// was an object found or created
				if (local_aggregated != null) {
				
					// A failure on one definition is logged and does not stop the others for the
					// same measurement.
					try {
						// get the aggregation measurement from the item
						AggregatedMeasurement local_aggregated_measurement = local_aggregated.getMeasurement();						

						// can we figure out if we should do this
						IAggregationEngineAction local_action = null;
						
						if (mActions.containsKey(local_aggregated_measurement.getDefinitionId())) {
							local_action = (IAggregationEngineAction) mActions.get(local_aggregated_measurement.getDefinitionId());
						}
						
						// With no action registered the data is always aggregated; an action can
						// veto it, but the item is still managed and its completion rule still
						// run.
						if (local_action == null || local_action.isToBeAggregated(inAtomicMeasurement, local_aggregated_measurement)) {
							AggregationUtil.aggregate(current_def, 
									local_aggregated_measurement, 
									inAtomicMeasurement,
									mEvaluator);
							
							// mark as modified because this data has changed
							local_aggregated.setIsModified(true);
						} 
							
						// now try to manage the item based on the modifications made
						manage_item(local_aggregated);
						
					} catch (Exception exc) {
						LOGGER.log(Level.WARNING,"Could not update aggregation on : "+exc,exc);
					}
				} 
			}
		}
	}
	
	/**
	 * Takes a look at the item in 'hand' and decides what to do about it
	 */
	private synchronized void manage_item(AggregatedMeasurementItem inMeasurementItem) {
		
		try {
			// get the data from the measurement
			AggregatedMeasurement current_measurement = inMeasurementItem.getMeasurement();
		
			// get the store from the item
			IMStore local_store = inMeasurementItem.getStore();
			
			// get the measurement definition
			AggregatedMeasurementDef current_def = (AggregatedMeasurementDef) mAggregatedMeasurementDefs.get(current_measurement.getDefinitionId());
			
			// check to see if we need to add or update the item in the store
			if (!inMeasurementItem.isStored()) {
				
				// A new item is added with its storage timestamp and keys before the completion
				// rule runs, so even an item that completes at once is written to the store and
				// then removed.
				local_store.addMeasurement(
						mIndexGenerator.getStorageTimeStamp(current_measurement),
						mIndexGenerator.getStorageKeys(current_measurement),
						current_measurement);
				
				// mark it as added
				inMeasurementItem.setIsStored(true);
				
			} else if (inMeasurementItem.isModified()) {	
				local_store.updateMeasurement(
						mIndexGenerator.getStorageTimeStamp(current_measurement),
						mIndexGenerator.getStorageKeys(current_measurement),
						current_measurement);
				
				// reset the item modified flag
				inMeasurementItem.setIsModified(false);
			} 
			
			// now that everything is up to date, see if it matures based on this last
			// transaction
			run_completion_rule(inMeasurementItem);
		} catch (Exception e) {
			// Errors from storing or completing are logged and swallowed, so the caller cannot
			// tell the item was not managed.
			LOGGER.log(Level.SEVERE,"Could not complete aggregation completion : "+e,e);
		}
	}

	/**
	 * Attempts to run the completion rule for every item in the cache
	 */
	public void runCompletionRules() throws CoremanException {
		
		// get the keys
		String[] local_ids = getAggregatedMeasurementItemIds();
		
		// for each item
		for (int index=0;index<local_ids.length;index++) {
			// Each item is handled on its own, so a missing or failing item does not stop the
			// sweep.
			try {
				// get the data item
				AggregatedMeasurementItem current_measurement_item = getAggregatedMeasurementItem(local_ids[index]);

				// The getter throws rather than returning null, so a key removed since the
				// snapshot reaches the catch below.
				if (current_measurement_item != null) {
					run_completion_rule(current_measurement_item);
				}
				
			} catch (Exception ex) {
				LOGGER.log(Level.WARNING,"Could not complete aggregation: "+ex);
			}
		}
	}
	
	/**
	 * Attempts to run the completion rule for this object
	 */
	private synchronized void run_completion_rule(AggregatedMeasurementItem inMeasurementItem) throws CoremanException {
		
		// get the data from the measurement
		AggregatedMeasurement current_measurement = inMeasurementItem.getMeasurement();
		
		// get the measurement definition
		AggregatedMeasurementDef current_def = (AggregatedMeasurementDef) mAggregatedMeasurementDefs.get(current_measurement.getDefinitionId());
		
		// see if we need to evaluate
		if (!current_measurement.getCompleted()) {
			
   			// evaluate the maturity expression to set the completed state
   			Expression local_expression = current_def.getMaturityExpression();
   			try {
   				// A failed evaluation leaves the measurement not completed, so it is tried again
   				// on the next update or sweep.
   				current_measurement.setCompleted(mEvaluator.evaluate(local_expression, current_measurement));
   			} catch (Exception e) {
   				// log this evaluation problem
   				LOGGER.log(Level.WARNING,"Could not evaluate expression : "+local_expression);
   			}
		}
		
		// if this is a completed object, remove it and pass it to the completed buffer
		if (current_measurement.getCompleted()) {

			// we need to remove this item now because it is completed
			removeAggregatedMeasurementItem(current_measurement.getId());

			// set the end time to normal time
			current_measurement.setEndTime(System.currentTimeMillis());
			// The end time is overwritten with the wall clock at completion, not the time of the
			// last atomic data.
			current_measurement.setCompleted(true);
			
			// add it to the completed buffer
			mCompletedBuffer.addDataToBuffer(current_measurement);

			// find out if there is code to run on these occasions
			IAggregationEngineAction local_action = getAction(current_measurement.getDefinitionId());
			if (local_action != null) {
				local_action.isCompleted(current_measurement);
			}
		}
	}
	
	/**
	 * Finds the aggregated measurement item for the atomic measurement and
	 * definition, creating a new one if none exists yet.
	 */
	private AggregatedMeasurementItem get_aggregated_measurement_item(AtomicMeasurement inMeasurement, AggregatedMeasurementDef current_def) {
		
		try {
			// generate the key
			String aggregation_key = generate_aggregation_key(inMeasurement,current_def);
			
			// A null key means a key variable was missing in the measurement; no aggregation is
			// created for it.
			if (aggregation_key == null) {
				return null;
			}
			
			// first see if it's in the cache or the stores
			AggregatedMeasurementItem current_item = lookup_aggregated_measurement(inMeasurement,aggregation_key,current_def.getId());
			
			// if no object was found, create one
			if (current_item == null) {
				// create a measurement
				AggregatedMeasurement am = create_aggregated_measurement(aggregation_key,current_def);
				
				// New items always belong to the main store and start as not stored, so the next
				// manage adds rather than updates them.
				current_item = new AggregatedMeasurementItem(am);
				current_item.setStore(getMainStore());
				current_item.setIsStored(false);
				
				// and store in ours
				mCache.store(aggregation_key,current_item);
				
				// set the coreman time stamp
				am.setCoremanTimeStamp(inMeasurement.getCoremanTimeStamp());
				
				am.setStartTime(inMeasurement.getTimeStamp());
				am.setParentContext(inMeasurement.getParentContext());
				
				// Start time, contexts and the coreman timestamp all come from the first atomic
				// measurement of the aggregation.
				am.setContext(inMeasurement.getContext());
				
				// notify any actions registered on this
				IAggregationEngineAction local_action = null;
				
				if (mActions.containsKey(am.getDefinitionId())) {
					local_action = (IAggregationEngineAction) mActions.get(am.getDefinitionId());
					// The created callback runs after the item is cached but before any data is
					// aggregated into it.
					local_action.created(am);
				}
			} 
			
			return current_item;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING,"Could not get aggregation : "+e);
			return null;
		}
	}
	
	/**
	 * Attempts to lookup the aggregation in the cache, the main store and the lookup stores
	 */
	private AggregatedMeasurementItem lookup_aggregated_measurement(AtomicMeasurement inMeasurement, String inAggregationKey, String inAggregatedDefId) {
		
		// look up the item in the cache
		AggregatedMeasurementItem current_item = (AggregatedMeasurementItem) mCache.get(inAggregationKey);
		
		// if we didn't find it in the cache.
		if (current_item == null) {
			// now search in the main store
			current_item = get_aggregation_from_store(getMainStore(), inAggregationKey, inAggregatedDefId, inMeasurement.getTimeStamp());
			
			// keep it in the cache so completion and the sweep can find it
			if (current_item != null) {
				mCache.store(inAggregationKey, current_item);
			}
		}
		
		// Without lookup stores a miss in both cache and main store returns null, so a new
		// aggregation is created.
		if (mLookupStores.size() == 0) {
			return current_item;
		}
		
		// if we didn't find the item, search the lookup stores when the
		// measurement can belong to an earlier aggregation
		boolean check_registered_stores = current_item == null
				&& can_be_in_registered_stores(inMeasurement, inAggregationKey, inAggregatedDefId);
		
		if (check_registered_stores) {
			Enumeration e = getLookupStores();
			// Stores are searched in the order they were added and the first match wins.
			while (e.hasMoreElements() && current_item == null) {
				IMStore current_store = (IMStore) e.nextElement();
				
				// search this lookup store
				current_item = get_aggregation_from_store(current_store, inAggregationKey, inAggregatedDefId, inMeasurement.getTimeStamp());
				
				// if we found the measurement here
				if (current_item != null) {
					
					// are we unmaturing completed items
					if (UNMATURE_DELAYED_UPDATES) {
						// The flag is always true here, so a late match is moved back into the
						// main store as an incomplete aggregation.
						try {
							// remove the measurement from the lookup store
							current_store.removeMeasurement(current_item.getMeasurement().getId());
							
							// now re-mature this measurement in our cache
							current_item.getMeasurement().setCompleted(false);
							// Not stored makes the next manage add the item to the main store
							// rather than update it.
							current_item.setIsStored(false);
							current_item.setStore(getMainStore());
							
							// do this to allow it to be stored in the main store
							mCache.store(current_item.getMeasurement().getId(),current_item);
						} catch (Exception exep) {
							LOGGER.log(Level.WARNING,"Could not remove measurement : "+exep);
						}
					} else {
						// This branch keeps the item in the lookup store and marks it modified so
						// the next manage writes it back there.
						current_item.setIsStored(true);
						current_item.setStore(current_store);
		   			
						// mark this as modified because it was just read from the store
						current_item.setIsModified(true);
					}
				} 
			}
		}
		
		return current_item;
	}
	
	/**
	 * Takes a look at the measurement in addition and decides if this atomic measurement
	 * could have been added to this measurement if it arrived in a timely fashion.
	 *
	 * If this method returns true:
	 *     Then that means this atomic measurement, though it is arriving late, could 
	 *     potentially have updated the completed aggregation.  It is up to the 
	 *     aggregation engine to decide what to do next.
	 */
	private boolean can_be_in_registered_stores(AtomicMeasurement inMeasurement, String inAggregationKey, String inAggregatedDefId) {
		
		// For time based definitions any late measurement may belong to an earlier window, so
		// stores are always searched.
		if (is_time_based_maturation(inAggregatedDefId)) {
			return true;
		} else {
			// attempt to grab the aggregation definition, and execute the measurement
			AggregatedMeasurementDef current_def = (AggregatedMeasurementDef) mAggregatedMeasurementDefs.get(inAggregatedDefId);
			
			// evaluate the maturity expression on an aggregation built from this measurement alone
			Expression local_expression = current_def.getMaturityExpression();
			
			boolean willMature = false;
			
			try {
				// A one-measurement aggregation that already matures would start and finish a new
				// aggregation itself, so it is not treated as late data for an older one.
				AggregatedMeasurement aggMeasurement = create_aggregated_from_atomic(inAggregationKey,current_def,inMeasurement);
				willMature = mEvaluator.evaluate(local_expression, aggMeasurement);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING,"Could not evaluate expression : "+local_expression);
				// An evaluation failure means no lookup stores are searched.
				return false;
			}
			
			if (willMature) {
				return false;
			} else {
				return true;
			}
		}
	}
	
	/**
	 * Retrieves the measurement by key and start/end time values
	 * 
	 * @param inStore the store to search
	 * @param inAggregationKey the aggregation key based on the current measurement 
	 * @param inAggregatedDefId the aggregated def id
	 * @param inTimeStamp the timestamp of the measurement theoretically belonging to this
	 */
	private AggregatedMeasurementItem get_aggregation_from_store(IMStore inStore, String inAggregationKey, String inAggregatedDefId, long inTimeStamp) {
		
		// create the aggregator behavior
		if (aggregator_behavior == null) {
			// The behavior is built once from the first store queried and reused for every store,
			// capped at 100 rows.
			int fetch_size = Math.min(MAX_FETCH_SIZE,inStore.getMaxFetchSize());
			aggregator_behavior = new QueryBehavior("AGGREGATOR",fetch_size);
		}
		
		// this is the final result
		AggregatedMeasurement final_result = null;
		
		// query the store by the aggregation key
		try {
			// Only the last slot of the shared key array is set; the other 39 stay null. The array
			// is shared, so this relies on callers holding the engine lock.
			aggregator_keys[aggregator_keys.length-1] = inAggregationKey;
			Measurement[] result = inStore.getMeasurements(inAggregatedDefId,aggregator_keys, aggregator_behavior);
			
			// go through the results and grab the right object
			for (int index=0;index<result.length && final_result == null; index++) {
				
				// get the current item
				AggregatedMeasurement agm = (AggregatedMeasurement) result[index];
				
				// time based maturation checks the time range
				if (is_time_based_maturation(inAggregatedDefId)) {
					
					// A completed window matches when start <= timestamp <= end; an open one when
					// start <= timestamp, e.g. start 1000 covers 1500 but a window 1000 to 1200
					// does not.
					if (agm.getCompleted()) {
						// completed, check by start and end time
						if (agm.getStartTime() <= inTimeStamp && agm.getEndTime() >= inTimeStamp) {
							final_result = agm;
						}
					} else {
						// not completed, check by start time only
						if (agm.getStartTime() <= inTimeStamp) {
							final_result = agm;
						}
					}
					
				} else {
					// Without time based maturation the key alone names the aggregation: the open
					// one of the main store (e.g. after a restart) or a completed one of a lookup store.
					final_result = agm;
				}
			}
		} catch (Exception e) {
			// A query failure is logged and treated as not found, which leads to a new
			// aggregation.
			LOGGER.log(Level.WARNING,"Could not retrieve aggregated measurement : "+e);
		}
		
		// if we found the item, place in an item
		if (final_result != null) {
			
			// create the item
			AggregatedMeasurementItem agm_item = new AggregatedMeasurementItem(final_result);
			agm_item.setStore(inStore);
			agm_item.setIsStored(true);
			
			// return it
			return agm_item;
			
		} else {
			// we didn't find the item
			return null;
		}
	}
	
	/**
	 * Generates an aggregation key based on the atomic measurement and the aggregation definition
	 */
	private String generate_aggregation_key(AtomicMeasurement inMeasurement, AggregatedMeasurementDef inDef) throws AggregationException {
		try {
			// Key is definition id, a colon, then each key variable's text joined with no
			// separator, e.g. "agg1:" + "ab" + "c" gives "agg1:abc", the same as "a" + "bc".
			String result = inDef.getId()+":";
			
			// add the values of the ids to the key
			String[] atv_ids = inDef.getAtvIds();
			for (int index=0;index<atv_ids.length;index++) {
				String current_id = atv_ids[index];
				
				// extract the used values
				Object local_value = MeasurementUtil.getVariableValue(inMeasurement, current_id);
				
				// check the id
				if (local_value == null) {
					// A missing variable yields no key rather than a partial one.
					LOGGER.log(Level.INFO,"Invalid variable specified ("+current_id+")"+" No key is generated");
					return null;
				}
			
				result += local_value.toString();
			}
			
			return result;
		} catch (Exception e) {
			
			// add more detailed error information
			String error_message = "Could not generate aggregation key\n";
			error_message += "AtomicMeasurement of type : "+inMeasurement.getDefinitionId()+"\n";
			
			throw new AggregationException(error_message,e);
		}
	}
	
	/**
	 * create the aggregated measurement
	 */
	private AggregatedMeasurement create_aggregated_measurement(String inKey, AggregatedMeasurementDef inDef) {
		
		// create the aggregation measurement
		AggregatedMeasurement result = MeasurementFactory.createAggregatedMeasurement(inDef);

		// assign the id
		result.setId(inKey);

		// Storage key 0 holds the aggregation key, which is the value the store query matches in
		// the last key slot.
		result.setStorageKey(0,inKey);
		
		// return the result
		return result;
	}

	/**
	 * create the aggregated measurement from the atomic measurement
	 * @throws AggregationException
	 */
	private AggregatedMeasurement create_aggregated_from_atomic(String inKey, AggregatedMeasurementDef inDef, AtomicMeasurement inAtomic) throws AggregationException {
		
		// create the aggregation measurement
		AggregatedMeasurement result = create_aggregated_measurement(inKey,inDef);
							
		// the start time should correspond
		result.setCoremanTimeStamp(inAtomic.getCoremanTimeStamp());
		result.setStartTime(inAtomic.getTimeStamp());
		result.setParentContext(inAtomic.getParentContext());
		
		result.setContext(inAtomic.getContext());
		
		// do the aggregation
		String def_id = inDef.getId();
		
		// can we figure out if we should do this
		IAggregationEngineAction local_action = null;
		
		if (mActions.containsKey(def_id)) {
			local_action = (IAggregationEngineAction) mActions.get(def_id);
		}
		
		// This mirrors the normal aggregation step, including the action's veto, but on a
		// throwaway measurement that is never cached or stored.
		if (local_action == null || local_action.isToBeAggregated(inAtomic, result)) {
			AggregationUtil.aggregate(inDef, result, inAtomic,mEvaluator);
		}
		
		// return the result
		return result;
	}
	
	/**
	 * Returns true iff the definition will mature on normal time
	 * @return true iff the definition will mature on normal time
	 */
	private boolean is_time_based_maturation(String inDefinitionId) {
		if (mMaturesOnTime.containsKey(inDefinitionId)) {
			// Only true is ever stored, so an absent id means not time based.
			return ((Boolean) mMaturesOnTime.get(inDefinitionId)).booleanValue();
		} else {
			// no time based metadata exists
			return false;
		}
	}

	/*
	 * Register the callback for the def id that the user passes in.  
	 * 
	 * @param inMeasurementDefID the id of the measurement
	 * @param inAction the class that contains the action to be performed 
	 */
	public void registerAction(String inMeasurementDefId, IAggregationEngineAction inAction) throws AggregationException {
		mActions.put(inMeasurementDefId,inAction);
	}


	/*
	 * Retrieves the action assigned with the passed in id if one exists
	 * 
	 * @param inMeasurementDefID the id of the measurement
	 * @return the assigned IAggregationEngineAction processor 
	 */
	public IAggregationEngineAction getAction(String inMeasurementDefId) {
		if (mActions.containsKey(inMeasurementDefId)) {
			return (IAggregationEngineAction) mActions.get(inMeasurementDefId);
		} else {
			return null;
		}
	}
		
	/*
	 * Clears the registered actions, the cache and the mapping of
	 * definition ids held in memory.
	 */
	public void shutdown() {
		// Lookup stores, cached definitions and the time based flags are kept, so a later reuse
		// still knows those definitions.
		mActions.clear();
		mCache.clear();
		mAggregatedMeasurementDefIds.clear();
	}	
	
	/*
	 *  Retrieve the timer.
	 */
	public Timer getTimer() {
		return debug_timer;
	}
}
