/*
 * Receives measurements and measurement definitions from remote clients over RMI. Each measurement
 * goes to the collector engine's input buffers under one fixed key, so all traffic from this
 * handler lands in the same buffer. Definition calls go to whichever measurement repository the
 * factory returns at call time. Failures from either side are wrapped in CoremanException, the
 * type the remote interface declares, and no method here reads the client token.
 */
package com.taldador.coreman.client.rmi;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.collector.CollectorEngine;
import com.taldador.coreman.dal.defstore.IMeasurementRepository;
import com.taldador.coreman.dal.defstore.MeasurementRepositoryFactory;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.client.rmi.IRmiHandler;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurementDef;
import com.taldador.coreman.sdk.measurement.AtomicMeasurementDef;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.coreman.sdk.resource.ManagedResourceFactory;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

/**
 * RMI entry of the monitor's clients: measurements sent here go into the collector's
 * "rmi_notification" buffer, definitions into the measurement repository.
 */
public class RmiHandlerImpl extends UnicastRemoteObject implements IRmiHandler
{
    /**
     * Buffer key used by both sendMeasurement overloads, taken from the resource factory's RMI
     * notification protocol constant rather than written out here.
     */
    private static final String BUFFER_KEY = ManagedResourceFactory.RMI_NOTIFICATION_PROTOCOL;

    private static ILogger LOGGER = LogManager.getLogger(RmiHandlerImpl.class);

    public RmiHandlerImpl() throws RemoteException
    {
    }

    public void sendMeasurement(String inToken, Measurement inMeasurement)
            throws CoremanException, RemoteException
    {
        try {
            LOGGER.log(Level.FINEST, "Adding Measurement " + inMeasurement);
            // The buffers are reached through the engine singleton on each call; any failure is
            // logged at SEVERE and rethrown as CoremanException with the original as cause.
            CollectorEngine.getInstance().getInputBuffers().addDataToBuffer(BUFFER_KEY, inMeasurement);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Could not deposit data into buffer for : " + BUFFER_KEY);
            throw new CoremanException("Could not handle metric", e);
        }
    }

    public void sendMeasurement(String inToken, Measurement[] inMeasurements)
            throws CoremanException, RemoteException
    {
        try {
            // A null array fails here with NullPointerException, which the catch below turns into
            // CoremanException. Measurements are added one at a time in array order, so if the
            // third of five fails, the first two are already buffered and the last two are never
            // added.
            LOGGER.log(Level.FINEST, "Adding a bunch of Measurements " + inMeasurements.length);
            for (int index = 0; index < inMeasurements.length; index++) {
                CollectorEngine.getInstance().getInputBuffers().addDataToBuffer(BUFFER_KEY, inMeasurements[index]);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Could not deposit data into buffer for : " + BUFFER_KEY);
            throw new CoremanException("Could not handle metric", e);
        }
    }

    public long getCoremanTime(String inToken) throws CoremanException, RemoteException
    {
        // Server's wall-clock time in milliseconds since the epoch, so a client can compare its
        // own clock with the monitor's; the token is not consulted.
        return System.currentTimeMillis();
    }

    public void removeMeasurementDefinition(String inToken, String inMeasurementId)
            throws CoremanException, RemoteException
    {
        try {
            // Any exception from the repository, checked or not, surfaces as CoremanException
            // naming the id; the other definition calls below convert failures the same way.
            get_repository().removeMeasurementDefinition(inMeasurementId);
        } catch (Exception e) {
            throw new CoremanException("Could not remove measurement definition : " + inMeasurementId, e);
        }
    }

    public void sendMeasurementDefinition(String inToken, MeasurementDef inData)
            throws CoremanException, RemoteException
    {
        try {
            get_repository().addMeasurementDefinition(inData);
        } catch (Exception e) {
            throw new CoremanException("Could not add measurement definition : " + inData, e);
        }
    }

    public MeasurementDef getMeasurementDefinition(String inToken, String inMeasurementId)
            throws CoremanException, RemoteException
    {
        try {
            return get_repository().getMeasurementDefinition(inMeasurementId);
        } catch (Exception e) {
            throw new CoremanException("Could not get measurement definition : " + inMeasurementId, e);
        }
    }

    public MeasurementDef[] getMeasurementDefinitions(String inToken)
            throws CoremanException, RemoteException
    {
        try {
            return get_repository().getMeasurementDefinitions();
        } catch (Exception e) {
            throw new CoremanException("Could not get measurement definitions", e);
        }
    }

    public String[] getAggregatedMeasurementDefinitionIds(String inToken)
            throws CoremanException, RemoteException
    {
        return get_enabled_ids(AggregatedMeasurementDef.class);
    }

    public String[] getAtomicMeasurementDefinitionIds(String inToken)
            throws CoremanException, RemoteException
    {
        return get_enabled_ids(AtomicMeasurementDef.class);
    }

    /**
     * Ids of the enabled definitions of the given kind.
     */
    private String[] get_enabled_ids(Class inKind) throws CoremanException
    {
        try {
            Vector result = new Vector();
            // Lists every id the repository knows and then fetches each definition by id; the
            // repository is resolved through the factory again for each lookup.
            Enumeration e = get_repository().getMeasurementDefinitionIds().elements();
            while (e.hasMoreElements()) {
                String current_id = (String) e.nextElement();
                MeasurementDef md = get_repository().getMeasurementDefinition(current_id);
                // A null lookup result is skipped, as are disabled definitions, and isInstance
                // also accepts subclasses of the requested kind. Example: ids a (atomic, enabled),
                // b (aggregated, enabled) and c (atomic, disabled) give {a} for the atomic kind
                // and {b} for the aggregated kind.
                if (md != null && md.getEnabled() && inKind.isInstance(md)) {
                    result.addElement(current_id);
                }
            }
            // Order follows the repository's id enumeration; when nothing matches the result is an
            // empty array, not null.
            return (String[]) result.toArray(new String[result.size()]);
        } catch (Exception e) {
            throw new CoremanException("Could not get measurement definition ids", e);
        }
    }

    private IMeasurementRepository get_repository()
    {
        // Not cached: each call asks the factory, so whichever repository it currently hands out
        // is the one used.
        return MeasurementRepositoryFactory.getRepository();
    }
}
