package com.taldador.coreman.alarm;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.dal.mstore.MStoreFactory;
import com.taldador.coreman.measurement.persistor.PersistEngineFactory;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.rule.IMpAction;

/**
 * This class represents an action that persists a measurement
 * to a target measurement store.
 */
public class PersistMeasurementAction implements IMpAction
{
    ///CLOVER:OFF
    private static ILogger LOGGER = LogManager.getLogger(PersistMeasurementAction.class);

    /**
     * Store id is resolved through the persist engine factory on every execute call.
     */
    private String mStoreId;
    private IMStore mStore = null;
    ///CLOVER:ON

    /**
     * Static factory method to generate a PersistMeasurementAction from string parameters
     *
     * @param inParams params[0] : the measurement store id
     */
    public static PersistMeasurementAction create(Object[] inParams)
    {
        // With no parameter the store id is "unknown", which is still passed to the engine factory
        // at execute time.
        String store_id  = "unknown";
        if (inParams.length > 0)
        {
            store_id = (String) inParams[0];
        }
        return new PersistMeasurementAction(store_id);
    }

    /**
     * Creates a new persisting action with a given store id
     *
     * @param inMeasurementStoreId
     */
    public PersistMeasurementAction(String inMeasurementStoreId)
    {
        LOGGER.log(Level.FINEST, "Saving measurement into store : " + inMeasurementStoreId);
        mStoreId = inMeasurementStoreId;
    }

    /**
     * Executes the action
     *
     * @param inMeasurement the measurement to execute upon
     */
    public void execute(Measurement inMeasurement)
    {
        LOGGER.log(Level.FINEST, "Persisting : " + inMeasurement + " into " + mStoreId);

        try
        {
            // The engine is looked up per call, so a store registered after this action was
            // created is still found.
            PersistEngineFactory.getEngine(mStoreId).sendMeasurement(inMeasurement);
        }
        catch (Exception e)
        {
            // Any exception, including runtime ones, is logged and swallowed, so one failed save
            // does not stop rule execution.
            LOGGER.log(Level.SEVERE, "Could not persist measurement" + e);
        }
    }

    /**
     * Lazy store creator
     */
    private IMStore get_store()
    {
        if (mStore == null)
        {
            // Resolved once and cached; execute does not go through this method.
            mStore = MStoreFactory.getMeasurementStore(mStoreId);
        }
        return mStore;
    }
}
