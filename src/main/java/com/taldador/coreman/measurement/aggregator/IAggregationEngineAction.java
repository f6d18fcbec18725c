package com.taldador.coreman.measurement.aggregator;

import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;

// An action can be registered to take place during aggregation

public interface IAggregationEngineAction {

    // This function is called when an aggregated measurement is created.
    public void created(AggregatedMeasurement inAggregatedMeasurement);

    // This function is called when an aggregated measurement is about to be stored.
    public boolean isToBeStored(AggregatedMeasurement inAggregatedMeasurement);

    // This function is called when an aggregated measurement is completed.
    public boolean isCompleted(AggregatedMeasurement inAggregatedMeasurement);

    // this function is called to check if a measurement should be aggregated or not.
    public boolean isToBeAggregated(AtomicMeasurement inAtomicMeasurement, AggregatedMeasurement inAggregatedMeasurement);

}
