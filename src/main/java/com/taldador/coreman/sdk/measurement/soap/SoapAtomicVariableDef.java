/*
 * Defines an atomic variable by an id, which SoapAtomicMeasurementDef uses as its map key, a
 * description and an int type code.
 */
package com.taldador.coreman.sdk.measurement.soap;

import java.io.Serializable;

public class SoapAtomicVariableDef implements Serializable {
	private String mId;
	private String mDescription;
	/**
	 * Reads 0 until setType is called; setType stores any int without checking it.
	 */
	private int mType;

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

	public void setType(int inType) {
		mType = inType;
	}

	public int getType() {
		return mType;
	}
}
