/*
 * Holds one aggregated measurement as a plain bean: ids, a start and end time, a count, and its
 * variables stored by id. Variables go in through setVariables or addVariable and come back out as
 * an array copied from the map.
 */
package com.taldador.coreman.sdk.measurement.soap;

import java.util.Hashtable;

public class SoapAggregatedMeasurement {
	private String mId;
	private String mVersion;
	private String mDefId;
	/**
	 * Keyed by each variable's id, so a variable with an id already present replaces the older
	 * one; Hashtable throws NullPointerException for a null id or variable.
	 */
	private Hashtable mVariables = new Hashtable();
	private long mStarttime;
	private long mEndtime;
	private int mCount;

	/**
	 * Builds a new array sized to the map and fills it. Its order follows the table's iteration,
	 * not the order of adding, and it is empty when no variables were set.
	 */
	public SoapAggregatedVariable[] getVariables() {
		SoapAggregatedVariable rtn[] = new SoapAggregatedVariable[mVariables
				.size()];
		mVariables.values().toArray(rtn);
		return rtn;
	}

	/**
	 * Merges into the existing map rather than clearing it first; a null array throws
	 * NullPointerException.
	 */
	public void setVariables(SoapAggregatedVariable inVars[]) {
		for (int index = 0; index < inVars.length; index++) {
			mVariables.put(inVars[index].getId(), inVars[index]);
		}
	}

	public void addVariable(SoapAggregatedVariable inVar) {
		mVariables.put(inVar.getId(), inVar);
	}

	public String getId() {
		return mId;
	}

	public void setId(String inId) {
		this.mId = inId;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String version) {
		this.mVersion = version;
	}

	public long getStartTime() {
		return mStarttime;
	}

	public void setStartTime(long inTime) {
		this.mStarttime = inTime;
	}

	public long getEndTime() {
		return mEndtime;
	}

	public void setEndTime(long inTime) {
		this.mEndtime = inTime;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int inCount) {
		this.mCount = inCount;
	}

	public String getDefId() {
		return mDefId;
	}

	public void setDefId(String inId) {
		this.mDefId = inId;
	}

}
