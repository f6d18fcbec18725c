/*
 * Serializable bean pairing an int level with a string value; SoapQueryFactory copies these two
 * fields to and from ViewCondition through its accessors.
 */
package com.taldador.coreman.sdk.query.soap;

import java.io.Serializable;

/***
 * A part of SOAP version of view filter conditions
 */

public class SoapCondition implements Serializable
{
   
   public SoapCondition()
   {
   }
   
   public int getLevel()
   {
      return mLevel;
   }
   
   public void setLevel(int inId)
   {
      mLevel = inId;
   }
   
   public String getValue()
   {
      return mValue;
   }
   
   public void setValue(String inValue)
   {
      mValue = inValue;
   }
   
   private int mLevel;
   private String mValue;

}
