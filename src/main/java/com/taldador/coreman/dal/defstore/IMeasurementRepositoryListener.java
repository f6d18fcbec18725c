package com.taldador.coreman.dal.defstore;

import com.taldador.coreman.sdk.measurement.MeasurementDef;

/**
 *
 * An interface for listening to events from a measurement repository. 
 *
 *
 */
public interface IMeasurementRepositoryListener 
{
    /**
     * Called when a measurement is added to the repository
     * @param inMeasurementDef The measurement definition that was added
     */
    public void measurementAdded(MeasurementDef inMeasurementDef);

    /**
     * Called when a measurement is removed from the repository
     * @param inMeasurementId The id of the measurement removed
     */
    public void measurementRemoved(String inMeasurementId);
}
