/*
 * Contract of an aggregation engine as the scheduled tasks use it. AggregationTask calls
 * aggregateMeasurement once per buffered measurement and resets and reports the engine's Timer
 * around each batch, while CompletionTask calls runCompletionRules. An engine also exposes a
 * measurement repository, a main store for aggregation objects plus any number of lookup stores,
 * access to aggregated measurement items by id, and registration of actions by id.
 */
package com.taldador.coreman.measurement.aggregator;

import com.taldador.coreman.dal.defstore.IMeasurementRepository;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.util.Timer;

import java.util.Enumeration;

public interface IAggregationEngine {

    public void setMeasurementRepository(IMeasurementRepository inMeasurementRepository);
    public IMeasurementRepository getMeasurementRepository();

    // Store used for storing aggregation objects
    public void setMainStore(IMStore inAggregationStore);
    public IMStore getMainStore();

    // Stores used for looking up aggregated objects
    public void addLookupStore(IMStore inLookupStore);
    public Enumeration getLookupStores();

    public void aggregateMeasurement(Measurement inMeasurement) throws AggregationException;
    public void aggregateMeasurement(Measurement inMeasurements[]) throws AggregationException;

    public String[] getAggregatedMeasurementItemIds() throws AggregationException;
    public AggregatedMeasurementItem getAggregatedMeasurementItem(String inId) throws AggregationException;
    public void removeAggregatedMeasurementItem(String inId) throws AggregationException;

    public void registerAction(String inId, IAggregationEngineAction inAction) throws AggregationException;

    // runs the completion rules
    public void runCompletionRules() throws CoremanException;

    // shuts down the aggregation engine
    public void shutdown();

    public Timer getTimer();

}
