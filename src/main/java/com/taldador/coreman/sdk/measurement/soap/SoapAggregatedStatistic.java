/*
 * Adds a SoapStatistic value to the id and count inherited from SoapAggregatedVariable, giving a
 * concrete variable an aggregated measurement can hold.
 */
package com.taldador.coreman.sdk.measurement.soap;

import java.io.Serializable;

public class SoapAggregatedStatistic extends SoapAggregatedVariable
		implements Serializable {
	private SoapStatistic mStatistic;

	public void setStatistic(SoapStatistic inStatistic) {
		this.mStatistic = inStatistic;
	}

	public SoapStatistic getStatistic() {
		return mStatistic;
	}

}
