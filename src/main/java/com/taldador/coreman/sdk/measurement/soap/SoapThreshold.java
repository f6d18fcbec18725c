/*
 * Extends SoapAggregatedVariable with an ordered Vector of SoapBucket entries. addBucket and
 * setBuckets both append without clearing, and getBuckets returns a new array of the current
 * buckets in insertion order.
 */
package com.taldador.coreman.sdk.measurement.soap;

import java.util.Vector;

/**
 * Definition of a Threshold Variable. 
 */ 
public class SoapThreshold extends SoapAggregatedVariable implements java.io.Serializable {

    private Vector mBuckets = new Vector();
    
    public SoapThreshold() {
    }

    public void addBucket(SoapBucket inBucket) {
        mBuckets.addElement(inBucket);
    }
	
	public void setBuckets(SoapBucket[] inBuckets) {
		for (int index = 0; index < inBuckets.length; index++) {
			mBuckets.addElement(inBuckets[index]);
		}
	}
	
	public SoapBucket[] getBuckets() {
		SoapBucket[] rtn = new SoapBucket[mBuckets.size()];
		mBuckets.toArray(rtn);
		return rtn;
	}
}
