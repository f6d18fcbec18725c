/*
 * Extends the base variable with an int part code that selects one of four statistics: MAX, MIN,
 * TOTAL or AVERAGE, coded 0 to 3. The two static convertPart overloads map codes to labels and
 * labels back to codes. toString uses the first overload, so name "s" with part 2 renders as
 * "(s:TOTAL)".
 */
package com.taldador.coreman.sdk.rule;

public class BasicStatistic extends BasicVariable {
  public static final int MAX = 0;
  public static final int MIN = 1;
  public static final int TOTAL = 2;
  public static final int AVERAGE = 3;

  /**
   * Left unset, this defaults to 0, so a new instance reads as MAX.
   */
  private int mPart;

  public BasicStatistic() {
    super();
  }

  public void setPart(int inValue) {
    mPart = inValue;
  }

  public int getPart() {
    return mPart;
  }

  public Object clone() {
    BasicStatistic result = new BasicStatistic();
    result.setPart(getPart());
    result.setName(getName());
    return result;
  }

  public boolean equals(Object obj) {
    // Parts must match as ints on top of whatever the base class compares.
    return super.equals(obj) && obj instanceof BasicStatistic && ((BasicStatistic)obj).getPart() == getPart();
  }

  public String toString() {
    StringBuffer result = new StringBuffer(100);
    result.append("(");
    result.append(getName());
    result.append(new StringBuffer().append(":").append(convertPart(getPart())).toString());
    result.append(")");
    return result.toString();
  }

  public static String convertPart(int inPart) {
    switch (inPart) {
      case BasicStatistic.MAX:
        return "MAX";
      case BasicStatistic.MIN:
        return "MIN";
      case BasicStatistic.TOTAL:
        return "TOTAL";
      case BasicStatistic.AVERAGE:
        return "AVERAGE";
      // Any code outside 0 to 3, such as -1, renders as "UNKNOWN".
      default:
        return "UNKNOWN";
    }
  }

  /**
   * The match is exact and case-sensitive, so "max" is not accepted. A null argument throws
   * NullPointerException.
   */
  public static int convertPart(String inPart) {
    if (inPart.equals("MAX")) {
      return BasicStatistic.MAX;
    } else if (inPart.equals("MIN")) {
      return BasicStatistic.MIN;
    } else if (inPart.equals("TOTAL")) {
      return BasicStatistic.TOTAL;
    } else if (inPart.equals("AVERAGE")) {
      return BasicStatistic.AVERAGE;
    }

    // Unrecognised text gives -1, which the other overload renders as "UNKNOWN".
    return -1;
  }
}
