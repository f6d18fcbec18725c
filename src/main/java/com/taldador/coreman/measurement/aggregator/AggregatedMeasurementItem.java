/*
 * Holds one AggregatedMeasurement together with the store assigned to it and two flags, stored and
 * modified, that callers set and read; the store and both flags change only through the setters.
 */
package com.taldador.coreman.measurement.aggregator;

import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.IMStore;

/**
 * Associates an AggregatedMeasurement object with its store
 * and its stored and modified state
 */

class AggregatedMeasurementItem {

    private AggregatedMeasurement mMeasurement;
    private boolean isStored,isModified;
    private IMStore mStore;

    /**
     * A new item starts not stored; the modified flag keeps Java's default of false and the store
     * stays null until setStore is called.
     */
    public AggregatedMeasurementItem(AggregatedMeasurement inMeasurement) {
        mMeasurement=inMeasurement;
        setIsStored(false);
    }

    public AggregatedMeasurement getMeasurement() {
        return mMeasurement;
    }

    public void setIsStored(boolean inValue) {
        isStored=inValue;
    }

    public boolean isStored() {
        return isStored;
    }

    public void setIsModified(boolean inValue) {
        isModified=inValue;
    }

    public boolean isModified() {
        return isModified;
    }

    public IMStore getStore() {
        return mStore;
    }

    public void setStore(IMStore inStore) {
        mStore=inStore;
    }

}
