package com.taldador.coreman.dal.mstore.processing;

import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.IMStore;

/**
 * One unit of periodic work run against a measurement store by MStoreProcessing on every tick.
 */
public interface IProcessingAction
{
    /**
     * This is the action to process the store.
     * 
     * @param inStore The store to process
     * 
     * @throws CoremanException On errors
     */
    void processStore(IMStore inStore) throws CoremanException;
}
