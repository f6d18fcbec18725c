package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Represents the object used to record measurements
 */
public abstract class Measurement extends BaseElement implements Serializable
{
	
	/**
	 * Default ID constructor
	 * @param inId ID of the measurement
	 */
	public Measurement(String inId)
	{
		super(inId);
		mVariables = new Hashtable();
		// The key array has a fixed size of MAX_STORAGE_KEYS. Levels from 0 to 39 are stored.
		mStorageKeys = new Object[MAX_STORAGE_KEYS];
		// The definition id starts out equal to the instance id. Callers such as
		// MeasurementFactory override it.
		setDefinitionId(inId);
	}
	
	//
	// Methods
	//
	
	/**
	 * Returns the variable corresponding to the supplied ID
	 * @return variable corresponding to the supplied ID if it exists, null otherwise
	 * @param inId ID of the variable
	 */
	public Variable getVariable(String inId)
	{
		// The Hashtable rejects a null key, so getVariable(null) throws NullPointerException
		// instead of returning null.
		if (mVariables.containsKey(inId))
		{
			return (Variable)mVariables.get(inId);
		}
		else return null;
	}
	
	/**
	 * Adds a variable to the measurement. If a variable with the same ID already
	 * existed in the measurement, it gets overwritten.
	 * @param inVar variable
	 */
	public void addVariable(Variable inVar)
	{
		// The id is the map key, so a second variable with the same id replaces the first one.
		mVariables.put(inVar.getId(), inVar);
	}
	/**
	 * Gives the IDs of all the underlying variables
	 * @return array of IDs
	 */
	public String[] getVariableIds()
	{
		String[] rtn = new String[mVariables.size()];
		mVariables.keySet().toArray(rtn);
		return rtn;
	}

  /**
   * Sets a storage key for a measurement.
   * @param inLevel storage tree level
   * @param inKey storage key
   */
  public void setStorageKey(int inLevel, Object inKey)
  {
      // A level of 40 or more is silently ignored. A negative level still reaches the array and
      // throws ArrayIndexOutOfBoundsException.
      if(inLevel < MAX_STORAGE_KEYS)
      {
          mStorageKeys[inLevel] = inKey;
      }
  }

  /**
   * Gets a storage key for a given storage tree level.
   * @param inLevel storage tree level
   * @return storage key
   */
  public Object getStorageKey(int inLevel)
  {
      // A level of 40 or more returns null, the same result as an unset key.
      if(inLevel < MAX_STORAGE_KEYS)
      {
          return mStorageKeys[inLevel];
      } else
      {
          return null;
      }
  }

	/**
	 * @return context of the measurement
	 */
	public String getContext()
	{
		return mContext;
	}
	/**
	 * Set the context for the measurement.
	 * @param inContext Context
	 */
	public void setContext(String inContext)
	{
		mContext = inContext;
	}
	
	/**
	 * @return context of the parent measurement
	 */
	public String getParentContext()
	{
		return mParentContext;
	}
	/**
	 * Set the context for the parent measurement.
	 * @param inParentContext Context for the parent measurement
	 */
	public void setParentContext(String inParentContext)
	{
		mParentContext = inParentContext;
	}

    /**
     * Specifies if the measurement has been aggregated or not.
     * @return true if the measurement has been aggregated, false otherwise
     */
    public boolean hasBeenAggregated()
    {
        return mHasBeenAggregated;
    }

    /**
     * Set has been aggregated flag for the measurement.
     * @param inHasBeenAggregated flag specifying if the measurement has been aggregated
     */
    public void setHasBeenAggregated(boolean inHasBeenAggregated)
    {
        mHasBeenAggregated = inHasBeenAggregated;
    }

	/**
	 * @return String representation of the measurement
	 */
	public String toString()
	{
		StringBuffer result = new StringBuffer(1000);
		result.append("<Measurement> ID=");
		result.append(getId());
		result.append("\nType=");
		result.append(getDefinitionId());
		result.append("\nContext=");
		result.append(getContext());
		result.append("\nParentContext=");
		result.append(getParentContext());
		result.append("\n");
		// Hashtable gives no ordering, so the variables can appear in any order.
		Iterator i = mVariables.values().iterator();
		while (i.hasNext())
		{
			result.append(i.next().toString());
		}
		return result.toString();
	}
	
	//
	// Attributes
	//
	private String mContext;
	private String mParentContext;
	private Hashtable mVariables; //contains variables
    private final int MAX_STORAGE_KEYS = 40;
    private Object[] mStorageKeys; //contains storage keys
    /**
     * A new measurement counts as aggregated until it is set otherwise.
     */
    private boolean mHasBeenAggregated = true;
}
