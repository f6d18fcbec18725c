package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;

/**
 *  Generic definition for Variables
 */
public abstract class VariableDef extends BaseElementDef
   implements Serializable
{
  /**
   * Type codes stored in mType; XmlFactory maps the names string, integer and boolean to 1 to 3
   * and anything else to TYPE_UNSPECIFIED.
   */
  public static final int TYPE_STRING      = 1;
  public static final int TYPE_INTEGER     = 2;
  public static final int TYPE_BOOLEAN     = 3;
  public static final int TYPE_UNSPECIFIED = 4;

  /**
   * Stays 0 until setType is called, which matches none of the TYPE_ constants.
   */
  private int mType;


  VariableDef()
  {
  }


  public VariableDef(String inId)
  {
    super(inId);
    return;
  }


  public void setType(int inType)
  {
    mType = inType;
    return;
  }


  public int getType()
  {
    return(mType);
  }


  /* Compares two VariableDef
   * @param obj the VariableDef to compare against.
   * @return true only if all the given
   * objects equals and false in any other case
   */
  public boolean equals(Object obj)
  {
    try
    {
      // Subclasses pass this check against each other, so the comparison rests on the base fields
      // and the type code only.
      if (obj == null || ! (obj instanceof VariableDef))
      {
        return(false);
      }
      VariableDef vd = (VariableDef) obj;
      return(super.equals(vd) &&
             (getType() == vd.getType()));
    }
    catch (Exception e)
    {
      return(false);
    }
  }
}
