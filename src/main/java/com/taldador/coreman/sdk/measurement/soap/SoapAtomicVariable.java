/*
 * Holds one atomic variable: its value as a string, its own id, which SoapAtomicMeasurement uses
 * as its map key, and the id of its definition.
 */
package com.taldador.coreman.sdk.measurement.soap;

import java.io.Serializable;

public class SoapAtomicVariable implements Serializable {
	private String mId;
	private String mDefId;
	private String mValue;

	public String getId() {
		return mId;
	}

	public void setId(String inId) {
		this.mId = inId;
	}

	public String getDefId() {
		return mDefId;
	}

	public void setDefId(String inId) {
		this.mDefId = inId;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String inValue) {
		this.mValue = inValue;
	}

}
