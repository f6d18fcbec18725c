/*
 * Serializable response bean holding a query result, a message and an int status. The snapshot
 * methods of SoapQueryStub read only the query result and hand it to
 * SoapQueryFactory.createQueryResult, which returns an empty result when it is null.
 */
package com.taldador.coreman.sdk.query.soap;

import java.io.Serializable;

/***
 * This class is a SOAP response carrying a query result snapshot.
 */

public class SoapGetSnapshotResponse implements Serializable
{
   
   public SoapGetSnapshotResponse()
   {
   }
   
   public SoapQueryResult getQueryResult()
   {
      return mQueryResult;
   }
   
   public void setQueryResult(SoapQueryResult inQueryResult)
   {
      mQueryResult = inQueryResult;
   }
   
   public String getMessage()
   {
      return mMessage;
   }
   
   public void setMessage(String inMessage)
   {
      mMessage = inMessage;
   }
   
   public int getStatus()
   {
      return mStatus;
   }
   
   public void setStatus(int inStatus)
   {
      mStatus = inStatus;
   }
   
   private SoapQueryResult mQueryResult;
   private String mMessage;
   /**
    * Zero until setStatus is called.
    */
   private int mStatus;

}
