package com.taldador.coreman.dal.defstore;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.coreman.sdk.measurement.MeasurementUtil;
import com.taldador.coreman.sdk.measurement.StorageDef;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Measurement storage index key generator/provider.
 *
 */
public class StorageIndexGenerator implements IMeasurementRepositoryListener  {
	/**
	 * Keeps storage definitions by definition id so storage keys can be built without repository
	 * lookups.
	 */
	private static ILogger LOGGER = LogManager.getLogger(StorageIndexGenerator.class);    
    private IMeasurementRepository mRepository;
    Hashtable mStorageInfo = new Hashtable(11);

    /** 
     * Contructor.
     * 
     * @param inRepository The repository that produced the measurements. Needed a source for storage and storage key related information.
     */
    public StorageIndexGenerator(IMeasurementRepository inRepository) {
        // Registered before the cache is filled, so add and remove events are seen while loading.
        inRepository.registerListener(this);
        
        mRepository = inRepository;
        init_cache();
    }
    
    private void init_cache() {
        // Clears any earlier content so the cache mirrors the repository's current definitions.
        mStorageInfo.clear();
        
        try {
            Vector ids = mRepository.getMeasurementDefinitionIds();
            Enumeration e = ids.elements();
            while (e.hasMoreElements()) {
                MeasurementDef current_definition = mRepository.getMeasurementDefinition((String)e.nextElement());
                cache_measurement_def(current_definition);
            }
        } catch (MeasurementRepositoryException ex) {
        	// On failure the cache keeps whatever was loaded before the error; construction does
        	// not fail.
        	LOGGER.log(Level.WARNING,"Could not get measurement definitions : " + ex);
        }
    }
    
    private void cache_measurement_def(MeasurementDef inDef) {
        // A later definition with the same id replaces the earlier storage definition.
        mStorageInfo.put(inDef.getId(),inDef.getStorageDef());
    }
    
    private void uncache_measurement_def(String inDefId) {
        if (mStorageInfo.containsKey(inDefId)) mStorageInfo.remove(inDefId);
    }

    /**
     * Obtains the timestamp for the provided stored measurement.
     * 
     * @param inMeasurement The stored measurement.
     * @return The timestamp.
     */
    public long getStorageTimeStamp(Measurement inMeasurement) {
    	// Atomic measurements use their own timestamp, aggregated ones their start time, any other
    	// type the coreman timestamp.
    	if (inMeasurement instanceof AtomicMeasurement) {
    		return ((AtomicMeasurement)inMeasurement).getTimeStamp();
    	} else if (inMeasurement instanceof AggregatedMeasurement) {
    		return ((AggregatedMeasurement)inMeasurement).getStartTime();
    	}
    	// default action in case of unknown measurement type
    	return inMeasurement.getCoremanTimeStamp();
    }
    
    /**
     * Generates a level-based storage index value. 
     * 
     * @param inLevel The level.
     * @param inMeasurement The atomic measurement
     * @return The level index value or null if it could not be built (level contains no indexes)
     * @exception CoremanException Unexpected error occurred
     */
    public String getLevelValue(int inLevel, Measurement inMeasurement) throws CoremanException {
        try {
            // Values of the level's index variables are concatenated in order and null values are
            // skipped, e.g. "EU" and 7 give "EU7".
            String result = "";
            StorageDef storage_def = (StorageDef)mStorageInfo.get(inMeasurement.getDefinitionId());
            if (storage_def != null) {
                String[] variable_ids = storage_def.getLevelIndexes(inLevel);                
                if (variable_ids != null) {
                    for(int index = 0; index < variable_ids.length; index++) {
                        Object local_value = MeasurementUtil.getVariableValue(inMeasurement,variable_ids[index]);
                        if (local_value != null) result = result + local_value.toString();
                    }
                }
            }
            
            // An empty result, from an unknown definition, a level without indexes or all values
            // null, is reported as null.
            if (result.length() != 0) {
            	return result;
            } else {
            	return null;
            }
        } catch (Exception e) {
            throw new CoremanException("Could not generate storage key for : "  + inMeasurement,e);
        }
    }
    
    /**
     * Generate the storage keys for the provided measurement
     * 
     * @param inMeasurement The measurement to generate the storage keys for.
     * @return The generated keys
     * @exception CoremanException Unexpected error occurred
     */
    public String[] getStorageKeys(Measurement inMeasurement) throws CoremanException {
        // Always 40 levels, 0 to 39; entries are null where a level yields no value.
        String[] result = new String[40];
        
        for(int index = 0; index < 40; index++) {
            result[index] = getLevelValue(index,inMeasurement);
        }
        
        // the last level holds the aggregation key of aggregated measurements
        if (inMeasurement instanceof AggregatedMeasurement) {
        	result[39] = (String)inMeasurement.getStorageKey(0);
        }

        return result;                
    }
    
    
    public void measurementAdded(MeasurementDef inMeasurementDef) {
        cache_measurement_def(inMeasurementDef);
    }
    
    public void measurementRemoved(String inMeasurementDefinitionId) {
        uncache_measurement_def(inMeasurementDefinitionId);
    }
}
