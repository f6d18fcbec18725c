/*
 * Holds a bucket's id and count; the count reads 0 until setCount is called.
 */
package com.taldador.coreman.sdk.measurement.soap;

import java.io.Serializable;

public class SoapBucket implements Serializable {
	private String mId;
	private int mCount;

	public String getId() {
		return mId;
	}

	public void setId(String inId) {
		this.mId = inId;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int inCount) {
		this.mCount = inCount;
	}
}
