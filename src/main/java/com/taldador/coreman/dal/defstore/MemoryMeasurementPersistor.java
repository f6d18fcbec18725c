/*
 * Keeps definitions in a Hashtable keyed by id for the life of the object. Storing an id that
 * already exists throws MEASUREMENT_ALREADY_STORED instead of replacing it, unlike the JDBC
 * persistor. Retrieving or removing an unknown id throws MEASUREMENT_NOT_FOUND instead of
 * returning null. The stored object reference itself is returned, so changes a caller makes to it
 * show up in later reads.
 */
package com.taldador.coreman.dal.defstore;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.MeasurementDef;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MemoryMeasurementPersistor implements IMeasurementPersistor
{
   private final static ILogger LOGGER = LogManager.getLogger( MemoryMeasurementPersistor.class );

   /**
    * Hashtable rejects null keys and values. The null checks in each method keep ids non-null
    * before any lookup.
    */
   private Hashtable m_resources = new Hashtable();

   public void persistMeasurement(MeasurementDef inMeasurement) throws MeasurementRepositoryException
   {
      if(
         (inMeasurement == null) ||
         (inMeasurement.getId() == null))
      {
         throw new MeasurementRepositoryException(
            MeasurementRepositoryException.MEASUREMENT_INVALID);
      }

      //
      // If measurement definition already exists, refuse it.
      //
      if(m_resources.containsKey(inMeasurement.getId()))
      {
         // To replace a definition, a caller must remove it first.
         throw new MeasurementRepositoryException(
            MeasurementRepositoryException.MEASUREMENT_ALREADY_STORED);
      }

      m_resources.put(inMeasurement.getId(), inMeasurement);
   }

   public MeasurementDef retrieveMeasurement(String inMeasurementId) 
       throws MeasurementRepositoryException
   {
      if(inMeasurementId == null)
      {
         throw new MeasurementRepositoryException(
            MeasurementRepositoryException.MEASUREMENT_INVALID);
      }

      if(!m_resources.containsKey(inMeasurementId)){
         throw new MeasurementRepositoryException(
            MeasurementRepositoryException.MEASUREMENT_NOT_FOUND);
      }

      return (MeasurementDef) m_resources.get(inMeasurementId);
   }

    /**
     * The order follows the Hashtable's internal layout, not insertion order. An empty store gives
     * a zero-length array.
     */
    public MeasurementDef[] retrieveMeasurements()
        throws MeasurementRepositoryException
    {
        Collection mdefs = m_resources.values();

        MeasurementDef[] retval = new MeasurementDef[mdefs.size()];
        mdefs.toArray(retval);
        return retval;
    }

   public MeasurementDef removeMeasurement(String inMeasurementId)
    throws MeasurementRepositoryException
   {
      if(inMeasurementId == null)
      {
         throw new MeasurementRepositoryException(
            MeasurementRepositoryException.MEASUREMENT_INVALID);
      }

     if(!m_resources.containsKey(inMeasurementId)){
         throw new MeasurementRepositoryException(
            MeasurementRepositoryException.MEASUREMENT_NOT_FOUND);
      }

     return (MeasurementDef) m_resources.remove(inMeasurementId);
   }

   /**
    * Returns a copy of the keys, so a caller can remove entries while iterating it, as
    * removeAllMeasurementDefinitions does.
    */
   public Vector getMeasurementIds()
   {
      Vector result = new Vector();

      Enumeration e = m_resources.keys();
      while(e.hasMoreElements())
      {
         String current_key = (String) e.nextElement();
         result.addElement(current_key);
      }

      return result;
   }
}
