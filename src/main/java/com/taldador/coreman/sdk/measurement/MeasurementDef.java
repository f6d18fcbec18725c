package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Represents the definition of a measurement. It's an aggregation of variable
 * definitions.
 */
public abstract class MeasurementDef extends BaseElementDef implements Serializable
{
	//
	// Methods
	//
	
	/**
	 * Default ID constructor
	 * @param inId ID of the variable definition
	 */
	public MeasurementDef(String inId)
	{
		super(inId);
	}
	
	/**
	 * Returns the variable definition corresponding to the supplied ID
	 * @return variable definition corresponding to the supplied ID if it exists, null otherwise
	 * @param inId ID of the variable definition
	 */
	protected VariableDef getVariableDef(String inId)
	{
		// A null id throws here, because Hashtable rejects null keys.
		if (mVariables.containsKey(inId))
		{
			return (VariableDef)mVariables.get(inId);
		}
		else return null;
	}
	
	/**
	 * Adds a variable definition to the measurement definition. If a variable definition with the same ID already
	 * existed in the measurement definition, it gets overwritten.
	 * @param inVar definition of the variable
	 */
	protected void addVariableDef(VariableDef inVar)
	{
		// A definition with an existing id replaces the earlier one, as with Measurement
		// variables.
		mVariables.put(inVar.getId(), inVar);
	}


	/**
	 * Gives the IDs of the underlying variable definitions
	 * @return array of IDs
	 */
	public String[] getVariableIds()
	{
		// The order of the ids is not defined, because it follows Hashtable iteration.
		String[] rtn = new String[mVariables.size()];
		mVariables.keySet().toArray(rtn);
		return rtn;
	}

	/**
	 * Sets the storage definition for the measurement definition
	 * @param inStorageDef storage definition
	 */
	public void setStorageDef(StorageDef inStorageDef)
	{
		mStorage = inStorageDef;
	}

	/**
	 * Gives the storage definition for the measurement definition
	 * @return storage definition
	 */
	public StorageDef getStorageDef()
	{
		return mStorage;
	}

	/**
	 * Gives the enabled status of the measurement definition
	 * @return enabled status of the measurement definition
	 */
	public boolean getEnabled()
	{
		return mEnabled;
	}

	/**
	 * Marks the measurement definition as enabled or disabled
	 * @param inValue true if to be enabled, false otherwise
	 */
	public void setEnabled(boolean inValue)
	{
		mEnabled = inValue;
	}

	/**
	 * @return String representation of the measurement definition
	 */
	public String toString()
	{
		StringBuffer result = new StringBuffer(1000);
		result.append("--> MeasurementDef\n");
		result.append(super.toString());
		Iterator i = mVariables.values().iterator();
		while (i.hasNext())
		{
			result.append(i.next().toString());
		}
		// This appends "null" when no storage definition has been set.
		result.append(mStorage);
		result.append(" IsEnabled=");result.append(getEnabled());
		result.append("\n");
		return result.toString();
	}
	
	//
	// Attributes
	//
	protected Hashtable mVariables = new Hashtable(); //contains variable definitions
	/**
	 * The field has package-private access, so other classes in this package can reach the storage
	 * definition directly.
	 */
	StorageDef mStorage;
	/**
	 * A new definition starts out disabled.
	 */
	private boolean mEnabled;	
}
