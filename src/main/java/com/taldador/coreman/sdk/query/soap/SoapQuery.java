/*
 * Mutable bean for a query bean view sent over SOAP, holding a measurement type, start and end
 * times and an ordered list of conditions; SoapQueryFactory fills it from a QueryBeanView and
 * converts it back.
 */
package com.taldador.coreman.sdk.query.soap;

import java.util.Vector;

/***
 * This class is a SOAP version of a query bean view.
 */

public class SoapQuery
{
   public SoapQuery()
   {
   }
   
   public String getMeasurementType()
   {
      return mTypeOfMeasurement;
   }
   
   public void setMeasurementType(String inValue)
   {
      mTypeOfMeasurement = inValue;
   }
   
   public void setStartTime(long inTime)
   {
      mStartTime = inTime;
   }
   
   public long getStartTime()
   {
      return mStartTime;
   }
   
   public void setEndTime(long inTime)
   {
      mEndTime = inTime;
   }
   
   public long getEndTime()
   {
      return mEndTime;
   }
   
   public void addCondition(SoapCondition inCondition)
   {
      mConditions.addElement(inCondition);
   }
   
   /**
    * Builds a new array on each call, in insertion order; no conditions gives a zero-length array.
    */
   public SoapCondition[] getConditions()
   {
      SoapCondition[] rtn = new SoapCondition[mConditions.size()];
      mConditions.toArray(rtn);
      return rtn;
   }
   
   /**
    * Appends rather than replaces, so existing conditions are kept; a null array throws at its
    * length.
    */
   public void setConditions(SoapCondition[] inConditions)
   {
      for (int i = 0; i < inConditions.length; i++)
      {
         addCondition(inConditions[i]);
      }
   }
   private String mTypeOfMeasurement;
   private long mStartTime;
   private long mEndTime;
   private Vector mConditions;
   
   {
      // Instance initializer runs before any constructor body, so the list is never null.
      mConditions = new Vector();
   }

}
