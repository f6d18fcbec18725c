/*
 * Holds one atomic measurement as a plain bean: ids, a timestamp, a context and a parent context,
 * and its variables stored by id. Variables go in through setVariables or addVariable and come
 * back out as an array copied from the map.
 */
package com.taldador.coreman.sdk.measurement.soap;

import java.util.Hashtable;

public class SoapAtomicMeasurement {
	private String mId;
	private String mVersion;
	private String mDefId;
	/**
	 * Keyed by each variable's id, so a later variable with the same id replaces the earlier one;
	 * Hashtable throws NullPointerException for a null id or variable.
	 */
	private Hashtable mVariables = new Hashtable();
	private long mTimestamp;
	private String mContext;
	private String mParentContext;;

	/**
	 * Returns a new array of the held variables in the table's iteration order, not the order they
	 * were added; it is empty if none were set.
	 */
	public SoapAtomicVariable[] getVariables() {
		SoapAtomicVariable rtn[] = new SoapAtomicVariable[mVariables.size()];
		mVariables.values().toArray(rtn);
		return rtn;
	}

	/**
	 * Merges into the map already held instead of replacing it; a null array throws
	 * NullPointerException.
	 */
	public void setVariables(SoapAtomicVariable inVars[]) {
		for (int index = 0; index < inVars.length; index++) {
			mVariables.put(inVars[index].getId(), inVars[index]);
		}
	}

	public void addVariable(SoapAtomicVariable inVar) {
		mVariables.put(inVar.getId(), inVar);
	}

	public String getDefId() {
		return mDefId;
	}

	public void setDefId(String inId) {
		this.mDefId = inId;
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

	public long getTimeStamp() {
		return mTimestamp;
	}

	public void setTimeStamp(long inTimestamp) {
		this.mTimestamp = inTimestamp;
	}

	public String getContext() {
		return mContext;
	}

	public void setContext(String inContext) {
		mContext = inContext;
	}

	public String getParentContext() {
		return mParentContext;
	}

	public void setParentContext(String inParentContext) {
		mParentContext = inParentContext;
	}

}
