package com.taldador.coreman.mpr.action;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.measurement.persistor.PersistEngine;
import com.taldador.coreman.measurement.persistor.PersistEngineFactory;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.rule.IMpAction;

/**
 * Action to persist the measurement
 */
public class Persist implements IMpAction {
    // Logger
    private static ILogger LOGGER = LogManager.getLogger(Persist.class);
    
    private String mPersistEngineId = "persisted_store";
    
    /**
     * The PersistEngine to persist the measurement with
     */
    private PersistEngine mPersistEngine;
    
    /**
     * Creates the action from the rule parameters; the first parameter, if
     * any, is the id of the persist engine.
     */
    public static Persist create(Object[] inParams) {
        String persist_engine_id = "persisted_store";
        // With no parameters the engine id stays "persisted_store"; a non-String first parameter
        // throws ClassCastException.
        if (inParams.length > 0) {
            persist_engine_id = (String) inParams[0];
        }
        return new Persist(persist_engine_id);
    }
    
    /**
     * Creates the action for the given persist engine id.
     */
    public Persist(String inPersistEngineId) {
        mPersistEngineId = inPersistEngineId;
        // The engine is resolved once here and may be null; execute then fails and logs the
        // failure instead of throwing.
        mPersistEngine = PersistEngineFactory.getEngine(mPersistEngineId);        
    }
    
    /**
     * {@inheritDoc}
     */
    public void execute(Measurement inMeasurement) {
        try {
            mPersistEngine.sendMeasurement(inMeasurement);
        } catch (Exception e) {
            String reason = e.toString();
            // The id is looked up again only to explain the failure: a null engine means the store
            // is missing or inactive, not that sending failed.
            if (PersistEngineFactory.getEngine(mPersistEngineId) == null) {
                reason = "Store does not exist or is not activated";
            }
        	LOGGER.log(Level.WARNING, "Could not persist measurement : " + reason + " in engine : " + mPersistEngineId);
        }
    }
}
