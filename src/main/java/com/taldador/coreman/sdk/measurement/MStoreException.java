package com.taldador.coreman.sdk.measurement;

import com.taldador.coreman.sdk.CoremanException;

/**
 * Exception related to measurement store operations
 */
public class MStoreException extends CoremanException
{
	/**
	 * Default ID for exceptions related to missing measurement definition
	 */
	public final static String MEASUREMENTDEF_NOT_FOUND = "Measurement definition not found";
	
	/**
	 * Default constructor
	 * @param inId ID of the mstore exception
	 */
	public MStoreException(String inId)
	{
		super(inId);
	}

	/**
	 * Default constructor
	 * @param inSource source exception
	 */
	public MStoreException(Exception inSource)
	{
		super(inSource);
	}

	/**
	 * Default constructor
	 * @param inId ID of the mstore exception
	 * @param inSource source exception
	 */
	public MStoreException(String inId, Exception inSource)
	{
		super(inId, inSource);
	}
	
	/**
 	 * Default constructor 
 	 * @param inId ID of the mstore exception
 	 * @param inSource source exception
 	 * @param inDBConnectionIsBroken dbConnectionIsBroken
 	 */
 	public MStoreException(String inId, Exception inSource, boolean inDBConnectionIsBroken)
 	{
 		super(inId, inSource);
		// This flag lets callers tell a broken database connection apart from other store errors.
		// The other constructors leave it false.
		m_dbConnectionIsBroken = inDBConnectionIsBroken;
 	}

     /**
     * @return true, if db connection is broken
     */
	public boolean dbConnectionIsBroken()
	{
		return m_dbConnectionIsBroken;
	}

	private boolean m_dbConnectionIsBroken = false;
}
