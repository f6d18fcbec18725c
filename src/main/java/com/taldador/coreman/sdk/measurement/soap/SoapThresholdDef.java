/*
 * Extends SoapAggregatedVariableDef with an ordered Vector of SoapBucketDef entries. setBuckets
 * and addBucket both append, so calling setBuckets twice with the same two buckets leaves four;
 * getBuckets returns a new array sized to the current count.
 */
package com.taldador.coreman.sdk.measurement.soap;

import java.util.Vector;

/**
 * Soap specified class for defining a Threshold variable
 */
public class SoapThresholdDef extends SoapAggregatedVariableDef implements java.io.Serializable {

	Vector mBuckets = new Vector();
	
	public SoapThresholdDef() {
	}

	public void setBuckets(SoapBucketDef[] inBuckets) {
		for (int index = 0; index < inBuckets.length; index++) {
			mBuckets.addElement(inBuckets[index]);
		}
	}
	
	public SoapBucketDef[] getBuckets() {
		SoapBucketDef[] rtn = new SoapBucketDef[mBuckets.size()];
		mBuckets.toArray(rtn);
		return rtn;
	}
	
	public void addBucket(SoapBucketDef inBucket) {
		mBuckets.addElement(inBucket);
	}
}
