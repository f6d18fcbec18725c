/*
 * Serializable response bean carrying a SoapToken with a message and an int status; each field is
 * set on its own through its setter, and none is checked.
 */
package com.taldador.coreman.sdk.query.soap;

import com.taldador.coreman.sdk.measurement.soap.SoapToken;

import java.io.Serializable;

/***
 * This class is a SOAP response carrying an authentication token.
 */

public class SoapInitQueryResponse implements Serializable
{
   
   public SoapInitQueryResponse()
   {
   }
   
   public SoapToken getToken()
   {
      return mToken;
   }
   
   public void setToken(SoapToken inToken)
   {
      mToken = inToken;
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
   
   /**
    * Stays null until setToken is called; nothing here builds or validates the token.
    */
   private SoapToken mToken;
   private String mMessage;
   private int mStatus;

}
