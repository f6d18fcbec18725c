/*
 * Contract for the measurement data store. Measurements are added, updated and deleted by
 * timestamp and dimension key arrays, either one at a time or in batches. They are read back
 * through overloads that filter by measurement id, time range, key range or dimension keys, each
 * shaped by a QueryBehavior. The contract also covers incremental reads with getNext, bulk
 * db-prefixed operations on time ranges, dimension key-set lookups, and shutdown and pool
 * management. managePool, getStoreId and getMaxFetchSize are the only methods that declare no
 * MStoreException.
 */
package com.taldador.coreman.sdk.measurement;

/**
 * Defines the interface for the Measurement Data Store
 * 
 *
 */
public interface IMStore {
    //
    //-----------------------------
    //Constants
    //-----------------------------
    //
    public final static int DATASTORE_CHECKPOINT  = 0x00000001;
    public final static int DATASTORE_SHUTDOWN    = 0x00000002;
    /**
     * MANAGEPOOL is 3, the bitwise OR of CHECKPOINT and SHUTDOWN, so these constants work only as
     * separate codes and can't be combined as bit flags.
     */
    public final static int DATASTORE_MANAGEPOOL  = 0x00000003;
    //
    //-----------------------------
    //     Interface standards for IMStore
    //-----------------------------
    //
    void addMeasurement(long inTimeStamp, String dim_keys[], Measurement inM) throws MStoreException;
    void updateMeasurement(long inTimeStamp, String dim_keys[], Measurement inM) throws MStoreException;
    void deleteMeasurement(String inId, String dim_keys[]) throws MStoreException;
    Measurement[] getMeasurements(String inId, String dim_keys[]) throws MStoreException;
    /**
     * Batch form of the single addMeasurement: timestamps, dimension key arrays and measurements
     * are passed as separate arrays.
     */
    void addMeasurement(long ts[], String did[][], Measurement m[]) throws MStoreException;
    /**
     * The time-range and QueryBehavior overloads below differ only in which filters they take:
     * measurement id, dimension keys, start and end time, and a fromKey/toKey range.
     */
    Measurement[] getMeasurements(String inId , long inStartTime, long inEndTime,QueryBehavior inQueryBehavior) throws MStoreException;
    Measurement[] getMeasurements(String inId ,QueryBehavior inQueryBehavior) throws MStoreException;
    Measurement[] getMeasurements(long inStartTime, long inEndTime,QueryBehavior inQueryBehavior) throws MStoreException;
    Measurement[] getMeasurements(String inMId,String dim_keys[],long inStartTime, long inEndTime,QueryBehavior inQueryBehavior) throws MStoreException;
    Measurement[] getMeasurements(String inMId,String dim_keys[],QueryBehavior inQueryBehavior) throws MStoreException;
    Measurement getMeasurement( String inId ) throws MStoreException;
    Measurement[] getMeasurements(String inMId, long inStartTime, long inEndTime, String fromKey, String toKey,QueryBehavior inBehavior) throws MStoreException;
    Measurement[] getMeasurements(String inId, String fromKey, String toKey,QueryBehavior inQueryBehavior) throws MStoreException;
    Measurement[] getMeasurements(String inMId, String dim_keys[], long inStartTime, long inEndTime, String fromKey, String toKey,QueryBehavior inQueryBehavior) throws MStoreException;
    Measurement[] getMeasurements(String inMId, String dim_keys[], String fromKey, String toKey,QueryBehavior inQueryBehavior) throws MStoreException;
    Measurement[] getNext(String inId) throws MStoreException;
    /**
     * The second overload adds a maxrecords argument to bound one read.
     */
    Measurement[] getNext(String inId, int maxrecords) throws MStoreException;
    void removeMeasurements(long inTimeStamp) throws MStoreException;
    Measurement[] dbGetMeasurements(long inStartTimeStamp, long inEndTimeStamp) throws MStoreException;
    /**
     * Takes a per-type record cap rather than a time range, unlike dbGetMeasurements above.
     */
    Measurement[] dbGetAndMarkMeasurements(int maxRecordsPerType) throws MStoreException;
    void dbDeleteMeasurements(long inStartTimeStamp) throws MStoreException;
    void removeMeasurement(String inId) throws MStoreException;
    long getStartTime(String inMId) throws MStoreException;
    long getEndTime(String inMId) throws MStoreException;
    int getNumberOfMeasurements() throws MStoreException;
    String[] getMeasurementIds() throws MStoreException;
    public String[] getKeySet(String dimNames[], int did) throws MStoreException;
    /**
     * These overloads take parallel arrays of dimension ranges, sizes, names and ids; the last one
     * also takes a start and end time.
     */
    String[][] getKeySet(int dimRanges[], int dimSize[], String dimName[], int did[]) throws MStoreException;
    String[][] getKeySet(int dimRanges[], int dimSize[], String dimName[], int did[], long inStartTime, long inEndTime) throws MStoreException;
    public void shutdown() throws MStoreException;
    
    /**
     * Receives a timestamp and, unlike shutdown, declares no MStoreException, so implementations
     * must handle their own failures here.
     */
    public void managePool( long timeStamp );

    String getStoreId();
    int getMaxFetchSize();
}
