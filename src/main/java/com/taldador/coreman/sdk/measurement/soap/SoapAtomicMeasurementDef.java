/*
 * Describes an atomic measurement: an id, a description, a storage definition, and variable
 * definitions kept in a map keyed by their ids.
 */
package com.taldador.coreman.sdk.measurement.soap;

import java.util.Hashtable;

public class SoapAtomicMeasurementDef {
	private String mId;
	private String mDescription;
	/**
	 * Each definition's id is its key, so a repeated id replaces the earlier entry; a null id or
	 * definition throws NullPointerException.
	 */
	private Hashtable mVariables = new Hashtable();
	SoapStorageDef mStorageDef;

	/**
	 * Copies the definitions into a new array in the table's iteration order.
	 */
	public SoapAtomicVariableDef[] getVariables() {
		SoapAtomicVariableDef rtn[] = new SoapAtomicVariableDef[mVariables
				.size()];
		mVariables.values().toArray(rtn);
		return rtn;
	}

	/**
	 * Adds to the definitions already held rather than clearing them first.
	 */
	public void setVariables(SoapAtomicVariableDef inVars[]) {
		for (int index = 0; index < inVars.length; index++) {
			mVariables.put(inVars[index].getId(), inVars[index]);
		}
	}

	public void addVariableDef(SoapAtomicVariableDef inVar) {
		mVariables.put(inVar.getId(), inVar);
	}

	public String getId() {
		return mId;
	}

	public void setId(String inId) {
		this.mId = inId;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String inDescription) {
		this.mDescription = inDescription;
	}

	public SoapStorageDef getStorageDef() {
		return mStorageDef;
	}

	public void setStorageDef(SoapStorageDef inStorageDef) {
		this.mStorageDef = inStorageDef;
	}
	
	
}
