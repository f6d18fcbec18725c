package com.taldador.coreman.dal.defstore;

import com.taldador.coreman.sdk.measurement.MeasurementDef;

import java.util.Vector;

/**
 * 
 * The central repository for measurement definitions 
 * 
 */
public interface IMeasurementRepository
{

    /**
     *
     * Add a measurement definition to the repository
     * @param inMeasurementDef The measurement definition to add
     * @exception MeasurementRepositoryException
     *
     */
    public void addMeasurementDefinition(MeasurementDef inMeasurementDef) throws MeasurementRepositoryException;

    /* 
     * Remove the specified measurement definition from the repository
     * @param inMeasurementId The id of the measurement definition to remove
	 * @return The removed def
     * @exception MeasurementRepositoryException
     *
     */
	MeasurementDef removeMeasurementDefinition(String inMeasurementId) throws MeasurementRepositoryException;

    /**
     *
     * Get a measurement def from the repository
     * @param inMeasurementId The id of the measurement definition
     * @exception MeasurementRepositoryException
     *
     */
    public MeasurementDef getMeasurementDefinition(String inMeasurementId) throws MeasurementRepositoryException;

    /**
     *
     * Get all the measurement definitions in the repository
     * @exception MeasurementRepositoryException
     *
     */
    public MeasurementDef[] getMeasurementDefinitions() throws MeasurementRepositoryException;

    /**
     *
     * Get all the measurement definition ids in the repository.
     * @return A vector containing String objects for the ids
     * @exception MeasurementRepositoryException
     *
     */
    public Vector getMeasurementDefinitionIds() throws MeasurementRepositoryException;

    /**
     * Clears all measurement definitions in the repository
     *
     */
    public void removeAllMeasurementDefinitions() throws MeasurementRepositoryException;

    /**
     *
     * Register a measurement repository listener
     *
     */
    public void registerListener(IMeasurementRepositoryListener inMeasurementRepositoryListener);
}
