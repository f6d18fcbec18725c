/*
 * Extends the basic variable definition with an int type code, an expression and an atv id, all
 * stored exactly as given.
 */
package com.taldador.coreman.sdk.measurement.soap;

import com.taldador.coreman.sdk.rule.soap.SoapExpression;

import java.io.Serializable;

public class SoapAggregatedStatisticDef extends SoapAggregatedVariableDef
		implements Serializable {
	/**
	 * Reads 0 until setType is called; setType stores any int without checking it.
	 */
	private int mType;
	private SoapExpression mExpression;
	private String mAtvId;

	public void setType(int inType) {
		mType = inType;
	}

	public int getType() {
		return mType;
	}

	public void setAtvId(String inAtvId) {
		this.mAtvId = inAtvId;
	}

	public String getAtvId() {
		return mAtvId;
	}

	public SoapExpression getExpression() {
		return mExpression;
	}

	public void setExpression(SoapExpression inValue) {
		this.mExpression = inValue;
	}

}
