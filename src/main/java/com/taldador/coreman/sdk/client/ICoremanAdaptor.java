package com.taldador.coreman.sdk.client;

import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementDef;

import java.rmi.RemoteException;

/**
 * This interface provides a set of methods that Coreman applications can use to
 * manipulate measurements in CoreMan. An instance of this class can be obtained
 * from a CoremanAdaptorFactory.
 *
 */
public interface ICoremanAdaptor {

    /**
     * Sends a measurement to Coreman
     *
     * @param inMeasurement
     *            to sent to coreman
     * @throws CoremanException
     */
    public void sendMeasurement(String inToken, Measurement inMeasurement)
            throws CoremanException, RemoteException;

    /**
     * Sends an array of measurements to Coreman
     *
     * @param inMeasurements
     *            to sent to coreman
     * @throws CoremanException
     */
    public void sendMeasurement(String inToken, Measurement[] inMeasurements)
            throws CoremanException, RemoteException;

    /**
     *
     * @return the Coreman server time
     */
    public long getCoremanTime(String inToken) throws CoremanException,
            RemoteException;

    /**
     * Removes a given measurement Definition
     *
     * @param inMeasurementId
     *            the name of the measurement definition to remove
     * @throws CoremanException
     */
    public void removeMeasurementDefinition(String inToken,
            String inMeasurementId) throws CoremanException, RemoteException;

    /**
     * This method inserts a new measurement definition into a measurement
     * authority. The measurement definition will be created from the def object
     * passed
     *
     * @param inData
     *            MeasurementDef object containing the attributes of the
     *            measurement definition to create
     * @throws CoremanException
     */
    public void sendMeasurementDefinition(String inToken, MeasurementDef inData)
            throws CoremanException, RemoteException;

    /**
     * This method returns a Measurement Definition corresponding to the given
     * measurement ID to its caller.
     *
     * @param inMeasurementId
     *            String containing the Name of a measurement definition
     * @return a MeasurementDef Object containing measurement information
     *         associated with the given measurement definition .
     * @see com.taldador.coreman.sdk.measurement.MeasurementDef
     * @throws CoremanException
     */
    public MeasurementDef getMeasurementDefinition(String inToken,
            String inMeasurementId) throws CoremanException, RemoteException;

    /**
     * This method returns all the measurement Definition stored in coreman.
     *
     * @return an array of measurement Definitions
     * @throws CoremanException
     */
    public MeasurementDef[] getMeasurementDefinitions(String inToken)
            throws CoremanException, RemoteException;

    /**
     * This method returns all the aggregated measurement Definition ids stored in
     * coreman.
     *
     * @return an array of aggregated measurement Definition ids
     * @throws CoremanException
     */
    public String[] getAggregatedMeasurementDefinitionIds(String inToken)
            throws CoremanException, RemoteException;

    /**
     * This method returns all the atomic measurement Definition ids stored in
     * coreman.
     *
     * @return an array of atomic measurement Definition ids
     * @throws CoremanException
     */

    public String[] getAtomicMeasurementDefinitionIds(String inToken)
            throws CoremanException, RemoteException;

}
