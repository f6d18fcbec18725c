/*
 * Abstract base for aggregated variables, holding the id that SoapAggregatedMeasurement uses as
 * its map key and a count that reads 0 until set.
 */
package com.taldador.coreman.sdk.measurement.soap;

import java.io.Serializable;

public abstract class SoapAggregatedVariable implements Serializable {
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
