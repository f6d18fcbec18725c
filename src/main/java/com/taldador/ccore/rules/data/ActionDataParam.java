/*
 * Mutable holder for one action parameter: a name plus a plain value, a group value and a
 * condition value. Each is set and read independently, with no validation.
 */
package com.taldador.ccore.rules.data;

public class ActionDataParam
{
  private String mName;
  private Object mParamValue;
  private Object mGroupParamValue;
  private Object mConditionParamValue;

  
  public String getName()
  {
    return mName;
  }

  public void setName(String mName)
  {
    this.mName = mName;
  }


  public Object getParamValue()
  {
    return mParamValue;
  }

  public void setParamValue(Object value)
  {
    this.mParamValue = value;
  }

  
  public Object getGroupParamValue()
  {
    return mGroupParamValue;
  }

  public void setGroupParamValue(Object value)
  {
    this.mGroupParamValue = value;
  }

  
  public Object getConditionParamValue()
  {
    return mConditionParamValue;
  }

  public void setConditionParamValue(Object value)
  {
    this.mConditionParamValue = value;
  }  
}
