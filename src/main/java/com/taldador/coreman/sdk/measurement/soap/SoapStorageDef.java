/*
 * Collects SoapLevelDef entries in insertion order in a Vector. addLevel and setLevels both
 * append, and getLevels copies the current entries into a new array of matching size.
 */
package com.taldador.coreman.sdk.measurement.soap;

import java.util.Vector;

/**
 * Soap specified storage definition class, made of levels
 */ 
public class SoapStorageDef implements java.io.Serializable {

	private Vector mLevels = new Vector();
	
	public void addLevel(SoapLevelDef inLevel) {
		mLevels.addElement(inLevel);
	}

	public void setLevels(SoapLevelDef[] inLevels) {
		for (int index = 0; index < inLevels.length; index++) {
			mLevels.addElement(inLevels[index]);
		}
	}
	
	public SoapLevelDef[] getLevels() {
		SoapLevelDef[] rtn = new SoapLevelDef[mLevels.size()];
		mLevels.toArray(rtn);
		return rtn;
	}	
}
