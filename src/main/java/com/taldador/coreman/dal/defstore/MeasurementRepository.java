/*
 * Checks arguments, makes persistor calls one at a time by locking the persistor object, and tells
 * registered listeners about additions and removals. Listeners run on the caller's thread after
 * the lock is released, and only when the persistor call returned without an exception. The
 * injected IMeasurementPersistor alone decides where definitions are kept.
 */
package com.taldador.coreman.dal.defstore;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.MeasurementDef;

import java.util.Enumeration;
import java.util.Vector;

public class MeasurementRepository implements IMeasurementRepository 
{
    private final static ILogger LOGGER = LogManager.getLogger(MeasurementRepository.class);

    private IMeasurementPersistor m_persistor = null;

    //Error Messages
    private final String ERROR_INVALID_MEASUREMENT = "Error Invalid Measurement";
    private final String ERROR_SET_MEASUREMENT = "Error Could Not Persist Measurement";
    private final String ERROR_GET_MEASUREMENT = "Error Could Not Retrieve Measurement";
    private final String ERROR_UNKNOWN = "Unknown Error";

    /**
     * Listeners are never removed. A listener registered twice is notified twice.
     */
    private Vector mListeners = new Vector();

    public MeasurementRepository(IMeasurementPersistor inPersistor)
    {
        LOGGER.log(Level.FINEST, "Create Repository");
        m_persistor = inPersistor;
    }

    public void addMeasurementDefinition(MeasurementDef inMeasurement) 
        throws MeasurementRepositoryException
    {
        // Check that the measurement def is valid
        if(
            (inMeasurement == null) ||
            (inMeasurement.getId() == null))
        {
            throw new MeasurementRepositoryException(
                ERROR_INVALID_MEASUREMENT);
        }

        LOGGER.log(Level.FINEST, "Adding measurement " + inMeasurement.getId());

        // Because the lock is the persistor instance, two repositories that share one persistor
        // also exclude each other.
        synchronized(m_persistor)
        {
            m_persistor.persistMeasurement(inMeasurement);
        }

        // An exception from a listener reaches the caller after the definition is already stored,
        // and the remaining listeners are not called.
        Enumeration e = mListeners.elements();
        while(e.hasMoreElements()){
            ((IMeasurementRepositoryListener) e.nextElement()).measurementAdded( inMeasurement );
        }
    }

    public MeasurementDef removeMeasurementDefinition(String inMeasurementId) throws MeasurementRepositoryException
    {
        LOGGER.log(Level.FINEST, "Removing measurement " + inMeasurementId);

        if(inMeasurementId == null){
            throw new MeasurementRepositoryException(
                ERROR_INVALID_MEASUREMENT);
        }

        MeasurementDef result = null;
        synchronized(m_persistor)
        {
            // The JDBC persistor returns null for an unknown id, and listeners are still notified
            // of the removal. The memory persistor throws instead, so they are not notified.
            result = m_persistor.removeMeasurement(inMeasurementId);
        }

        Enumeration e = mListeners.elements();
        while(e.hasMoreElements()){
               ((IMeasurementRepositoryListener) e.nextElement()).measurementRemoved( inMeasurementId );
        }

        return result;
    }

    public MeasurementDef getMeasurementDefinition(String inMeasurementId) throws MeasurementRepositoryException
    {
        if(inMeasurementId == null){
            throw new MeasurementRepositoryException(
                ERROR_INVALID_MEASUREMENT);
        }

        MeasurementDef def = null;
        synchronized(m_persistor)
        {
            def = m_persistor.retrieveMeasurement(inMeasurementId);
        }

        return def;
    }

    public MeasurementDef[] getMeasurementDefinitions()
        throws MeasurementRepositoryException
    {
        MeasurementDef[] defs = null;
        synchronized(m_persistor)
        {
            defs = m_persistor.retrieveMeasurements();
        }
        return defs;
    }

    public Vector getMeasurementDefinitionIds()
        throws MeasurementRepositoryException
    {
        Vector measurementIds;
        synchronized( m_persistor )
        {
             measurementIds = m_persistor.getMeasurementIds();
        }
        return measurementIds;
    }


    /**
     * Holding the lock for the whole loop keeps other callers from storing definitions between
     * listing the ids and removing them. Java monitors are reentrant, so the nested synchronized
     * blocks in the called methods don't block this thread. If one removal fails, the loop stops
     * and earlier removals stay done.
     */
    public void removeAllMeasurementDefinitions()
        throws MeasurementRepositoryException
    {
        synchronized(m_persistor)
        {
             Enumeration e = getMeasurementDefinitionIds().elements();
             while (e.hasMoreElements())
             {
                 String current_id = (String) e.nextElement();

              removeMeasurementDefinition(current_id);
             }
        }
    }

    public void registerListener(IMeasurementRepositoryListener inListener){
        mListeners.addElement(inListener);
    }
}
