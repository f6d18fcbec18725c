/*
 * Describes an aggregated measurement: its id and description, variable definitions keyed by id, a
 * list of atv ids, an atm id, a maturity expression and a storage definition. Variable definitions
 * sit in a map, so each id keeps one entry. The atv ids sit in a list, which keeps every id in the
 * order given.
 */
package com.taldador.coreman.sdk.measurement.soap;

import com.taldador.coreman.sdk.rule.soap.SoapExpression;

import java.util.Hashtable;
import java.util.Vector;

public class SoapAggregatedMeasurementDef {
	private String mId;
	private String mDescription;
	/**
	 * Created in the constructor and keyed by each definition's id; a second definition with the
	 * same id replaces the first, and a null id or definition throws NullPointerException.
	 */
	private Hashtable mVariables;
	/**
	 * Unlike the variable map, this list keeps duplicates and insertion order.
	 */
	private Vector mAtvIds = new Vector();
	private String mAtmId;
	private SoapExpression mMaturityExpression;
	SoapStorageDef mStorageDef;

	public SoapAggregatedMeasurementDef() {
		mVariables = new Hashtable();
	}

	/**
	 * Returns a new array of the current definitions, in the table's iteration order, not the
	 * order they were added.
	 */
	public SoapAggregatedVariableDef[] getVariables() {
		SoapAggregatedVariableDef rtn[] = new SoapAggregatedVariableDef[mVariables
				.size()];
		mVariables.values().toArray(rtn);
		return rtn;
	}

	/**
	 * Adds to the definitions already held without removing any.
	 */
	public void setVariables(SoapAggregatedVariableDef inVars[]) {
		for (int index = 0; index < inVars.length; index++) {
			mVariables.put(inVars[index].getId(), inVars[index]);
		}
	}

	public void addVariableDef(SoapAggregatedVariableDef inVar) {
		mVariables.put(inVar.getId(), inVar);
	}

	public String getAtmId() {
		return mAtmId;
	}

	public void setAtmId(String inId) {
		this.mAtmId = inId;
	}

	/**
	 * Appends even if the id is already present, so adding "a" twice gives two entries.
	 */
	public void addAtvId(String inId) {
		mAtvIds.addElement(inId);
	}

	public String[] getAtvIds() {
		String rtn[] = new String[mAtvIds.size()];
		mAtvIds.toArray(rtn);
		return rtn;
	}

	/**
	 * Appends the given ids after any already held rather than replacing the list, so calling it
	 * twice with one id yields two entries.
	 */
	public void setAtvIds(String inVarIds[]) {
		for (int index = 0; index < inVarIds.length; index++) {
			mAtvIds.addElement(inVarIds[index]);
		}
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

	public SoapExpression getMaturityExpression() {
		return mMaturityExpression;
	}

	public void setMaturityExpression(SoapExpression inExpression) {
		this.mMaturityExpression = inExpression;
	}

}
