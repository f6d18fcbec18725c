/*
 * Defines a bucket by an id, a description and a SoapExpression; all three are stored exactly as
 * given.
 */
package com.taldador.coreman.sdk.measurement.soap;

import com.taldador.coreman.sdk.rule.soap.SoapExpression;

import java.io.Serializable;

public class SoapBucketDef implements Serializable {
	private String mId;
	private String mDescription;
	/**
	 * Stays null until setExpression is called.
	 */
	private SoapExpression mExpression;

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

	public SoapExpression getExpression() {
		return mExpression;
	}

	public void setExpression(SoapExpression inExpression) {
		this.mExpression = inExpression;
	}

}
