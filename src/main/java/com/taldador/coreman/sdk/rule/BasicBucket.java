/*
 * Extends the base variable with a bucket id. clone copies the id along with the name, equals
 * compares it as text, and toString prints it after the name.
 */
package com.taldador.coreman.sdk.rule;

public class BasicBucket extends BasicVariable {

  private String mBucketId;

  public void setBucketId(String inValue) {
    mBucketId = inValue;
  }

  public String getBucketId() {
    return mBucketId;
  }

  public Object clone() {
    // Builds a fresh instance rather than calling super.clone(), copying only the name and bucket
    // id.
    BasicBucket result = new BasicBucket();
    result.setName(getName());
    result.setBucketId(getBucketId());
    return result;
  }

  public boolean equals(Object obj) {
    return super.equals(obj) && obj instanceof BasicBucket
      && String.valueOf(getBucketId()).equals(String.valueOf(((BasicBucket)obj).getBucketId()));
  }

  public String toString() {
    StringBuffer result = new StringBuffer(100);
    // No space follows "Bucket": name "a" with id "7" gives "(Bucketa:7)".
    result.append("(Bucket");
    result.append(getName());
    result.append(new StringBuffer().append(":").append(getBucketId()).toString());
    result.append(")");
    return result.toString();
  }

}
