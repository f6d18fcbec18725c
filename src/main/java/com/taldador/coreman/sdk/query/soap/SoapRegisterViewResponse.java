/*
 * Serializable response bean for a view registration, holding a view id, a message and an int
 * status; SoapQueryStub.registerView returns only the view id from it.
 */
package com.taldador.coreman.sdk.query.soap;

import java.io.Serializable;

/***
 * This class is a SOAP response to a view registration.
 */

public class SoapRegisterViewResponse implements Serializable
{
   
   public SoapRegisterViewResponse()
   {
   }
   
   /**
    * Sets the status and view id through the setters and leaves the message null.
    */
   public SoapRegisterViewResponse(int inStatus, String inViewId)
   {
      setStatus(inStatus);
      setViewId(inViewId);
   }
   
   public String getViewId()
   {
      return mViewId;
   }
   
   public void setViewId(String inViewId)
   {
      mViewId = inViewId;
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
   
   private String mViewId;
   private String mMessage;
   private int mStatus;

}
