/*
 * Holds a query result for SOAP transport: an int status, atomic measurements in insertion order,
 * and two groups of aggregated measurements keyed by their id. Because both aggregated groups are
 * Hashtables, adding a measurement whose id is already present replaces the earlier one. Their
 * getters return values in hash order, not in the order they were added. Each setter adds to what
 * is already held rather than replacing it.
 */
package com.taldador.coreman.sdk.query.soap;

import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicMeasurement;

import java.util.Hashtable;
import java.util.Vector;

/***
 * This class is a SOAP version of a query Result.
 */

public class SoapQueryResult
{
   /**
    * SoapAggregatedMeasurement[]
    */
   private Hashtable mAggregatedMeasurements;
   {
      // Initializer blocks create every collection before any constructor runs, so none is ever
      // null.
      mAggregatedMeasurements = new Hashtable();
   }
   
   /**
    * SoapAtomicMeasurement[]
    */
   private Vector mAtomicMeasurements;
   {
      mAtomicMeasurements = new Vector();
   }
   private Hashtable mOverallAggregatedMeasurements;
   {
      mOverallAggregatedMeasurements = new Hashtable();
   }
   
   /**
    * Zero until setStatus is called.
    */
   private int mStatus;
   
   public SoapQueryResult()
   {
   }
   
   public SoapAggregatedMeasurement[] getAggregatedMeasurements()
   {
      // Builds a new array on each call; an empty table gives a zero-length array.
      SoapAggregatedMeasurement[] rtn = new SoapAggregatedMeasurement[mAggregatedMeasurements.size()];
      mAggregatedMeasurements.values().toArray(rtn);
      return rtn;
   }
   
   public void setAggregatedMeasurements(SoapAggregatedMeasurement[] inMeasurements)
   {
      for (int i = 0; i < inMeasurements.length; i++)
      {
         // A null id or a null measurement throws NullPointerException from Hashtable.put.
         mAggregatedMeasurements.put(inMeasurements[i].getId(), inMeasurements[i]);
      }
   }
   
   /**
    * Package-private, so outside this package only setAggregatedMeasurements adds to this group.
    */
   void addAggregatedMeasurement(SoapAggregatedMeasurement inMeasurement)
   {
      mAggregatedMeasurements.put(inMeasurement.getId(), inMeasurement);
   }
   
   public SoapAtomicMeasurement[] getAtomicMeasurements()
   {
      SoapAtomicMeasurement[] rtn = new SoapAtomicMeasurement[mAtomicMeasurements.size()];
      mAtomicMeasurements.toArray(rtn);
      return rtn;
   }
   
   public void setAtomicMeasurements(SoapAtomicMeasurement[] inMeasurements)
   {
      for (int i = 0; i < inMeasurements.length; i++)
      {
         mAtomicMeasurements.addElement(inMeasurements[i]);
      }
   }
   
   public void addAtomicMeasurement(SoapAtomicMeasurement inMeasurement)
   {
      mAtomicMeasurements.addElement(inMeasurement);
   }
   
   public SoapAggregatedMeasurement[] getOverallAggregatedMeasurements()
   {
      SoapAggregatedMeasurement[] rtn = new SoapAggregatedMeasurement[mOverallAggregatedMeasurements.size()];
      mOverallAggregatedMeasurements.values().toArray(rtn);
      return rtn;
   }
   
   public void setOverallAggregatedMeasurements(SoapAggregatedMeasurement[] inMeasurements)
   {
      for (int i = 0; i < inMeasurements.length; i++)
      {
         mOverallAggregatedMeasurements.put(inMeasurements[i].getId(), inMeasurements[i]);
      }
   }
   
   public void addOverallAggregatedMeasurement(SoapAggregatedMeasurement inMeasurement)
   {
      mOverallAggregatedMeasurements.put(inMeasurement.getId(), inMeasurement);
   }
   
   public int getStatus()
   {
      return mStatus;
   }
   
   public void setStatus(int inStatus)
   {
      mStatus = inStatus;
   }
   

}
