/*
 * Base definition of an aggregated variable, holding an id and a description;
 * SoapAggregatedMeasurementDef keys its variable definitions by that id.
 */
package com.taldador.coreman.sdk.measurement.soap;

import java.io.Serializable;

public class SoapAggregatedVariableDef implements Serializable {
	private String mId;
	private String mDescription;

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
}
