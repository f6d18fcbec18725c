/*
 * The one exception type the definition store throws. The three constants are message texts used
 * by MemoryMeasurementPersistor, and each constructor passes its message and cause straight to
 * CoremanException.
 */
package com.taldador.coreman.dal.defstore;

import com.taldador.coreman.sdk.CoremanException;

public class MeasurementRepositoryException extends CoremanException
{
   public final static String MEASUREMENT_ALREADY_STORED = "Measurement already stored";
   public final static String MEASUREMENT_NOT_FOUND = "Measurement not found";
   public final static String MEASUREMENT_INVALID = "Invalid measurement";
   
   public MeasurementRepositoryException(String message )
   {
      super( message );
   }

   public MeasurementRepositoryException(Exception inException)
   {
      super( inException );
   }

   public MeasurementRepositoryException(String message, Exception inException)
   {
      super( message, inException );
   }
}
