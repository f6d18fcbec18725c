package com.taldador.coreman.mte;

/**
 * <code>Substitution</code>
 *
 * Represents a variable name substitution
 */
public class Substitution {
	
	
	/**
	 * Text before the "@", or the whole text between "${" and "}" when there is no "@".
	 */
	private String mVariableName;
	

	public Substitution( String inVariableName ) {
		setVariableName( inVariableName );
	}


	/**
	 * Set the variable name
	 * <br/><br/>
	 *  
	 * @param inVariableName
	 */
	public void setVariableName( String inVariableName ) {
		mVariableName = inVariableName;
	}
	
	
	/**
	 * Get the variable name
	 * <br/><br/>
	 * 
	 * @return the variable name
	 */
	public String getVariableName() { 
		return mVariableName; 		 
	}

}
