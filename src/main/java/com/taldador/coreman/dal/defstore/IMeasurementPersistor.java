/*
 * Storage contract for measurement definitions keyed by id: save one, fetch one or all, remove one
 * and get it back, and list the stored ids.
 */
package com.taldador.coreman.dal.defstore;

import com.taldador.coreman.sdk.measurement.MeasurementDef;

import java.util.Vector;

public interface IMeasurementPersistor
{
    public void persistMeasurement(MeasurementDef inMeasurementDef)
            throws MeasurementRepositoryException;

    public MeasurementDef[] retrieveMeasurements()
            throws MeasurementRepositoryException;

    public MeasurementDef retrieveMeasurement(String inMeasurementId)
            throws MeasurementRepositoryException;

    public MeasurementDef removeMeasurement(String inMeasurementId)
            throws MeasurementRepositoryException;

    /**
     * FileMeasurementPersistor fills the returned Vector with id Strings.
     */
    public Vector getMeasurementIds()
            throws MeasurementRepositoryException;
}
