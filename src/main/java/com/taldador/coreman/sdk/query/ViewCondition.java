/*
 * Pairs an int level with a string value; QueryBeanView stores these and finds them by level.
 * Nothing here checks the level against MAX_LEVELS or splits the value on KEY_VALUES_DELIMITER.
 */
package com.taldador.coreman.sdk.query;

import java.io.Serializable;

public class ViewCondition implements Serializable {

  public static final int MAX_LEVELS = 40;

  public static final String KEY_VALUES_DELIMITER = ",";

  private int mLevel;

  private String mValue;

  public ViewCondition(int inLevel, String inValue) {
    setLevel(inLevel);
    setValue(inValue);
  }

  public int getLevel() {
    return mLevel;
  }

  public void setLevel(int inId) {
    mLevel = inId;
  }

  public String getValue() {
    return mValue;
  }

  public void setValue(String inValue) {
    mValue = inValue;
  }

}
