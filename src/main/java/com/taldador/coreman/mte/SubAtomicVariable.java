package com.taldador.coreman.mte;

/**
 * <code>SubAtomicVariable</code>
 *
 * Represents a substitution for a variable
 */
public class SubAtomicVariable extends Substitution {
	
	
	/**
	 * A plain ${name} reference, resolved by variable name through MeasurementUtil.
	 */
	public SubAtomicVariable( String inVariableName ) {
		super( inVariableName );
	}


}
