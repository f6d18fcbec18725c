package com.taldador.coreman.sdk.measurement;

import com.taldador.coreman.sdk.rule.Expression;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <b>INTERNAL CLASS</b><br>
 * Represents a measurement that has already been aggregated.
 * 
 **/
public class AggregatedMeasurementDef extends MeasurementDef implements Serializable {
	/**
	 * Holds the collapsed dimension ids in insertion order; duplicates are kept, since addAtvId
	 * does not check for them.
	 */
	private Vector mAtvIds = new Vector();
	private String mAtmId;
	private Expression mMaturityExpression;
	/**
	 * Creates the definition for the measurement
	 * @param inId measurement id
	 */
	public AggregatedMeasurementDef( String inId ) {
		super(inId);
	}

	/**
	 * Returns the aggregated variable definition with the given id
	 * @param inId variable definition id
	 * @return aggregated variable definition, or null if not found
	 */
	public AggregatedVariableDef getVariable( String inId ) {
		VariableDef v = getVariableDef(inId);

		if( v != null ) {
			// Throws ClassCastException if a variable definition of another type was added through
			// the parent class.
			return( ( AggregatedVariableDef )v );
		}

		return( null );
	}


	/**
	 * Adds an aggregated variable definition to the measurement 
	 * @param inVar aggregated variable definition
	 */
	public void addVariable( AggregatedVariableDef inVar ) {
		addVariableDef( inVar );
	}

	/**
	 * getAtmId Gets the value of atmId
	 * @return the value of atmId
	 */
	public String getAtmId(  )  {
		return this.mAtmId;
	}

	/**
	 * setAtmId Sets the value of atmId
	 * @param inId Value to assign to this.atmId
	 */
	public void setAtmId(  String inId )  {
		this.mAtmId = inId;
	}
	/**
	 * addAtvId Aggregated Measurements can collapse dimensions 
	 * of the input atomic measurements and allow aggregation based on 
	 * a subset of the definition's dimensions. 
	 * @param inId dimension id
	 */
	public void addAtvId(String inId) {
		mAtvIds.addElement(inId);
	}

	/**
	 * getAtvIds Get the list of dimensions of the measurement 
	 * collapsed by the aggregation.
	 * @return Array of dimensions of the measurement circumvented 
	 */
	public String[] getAtvIds() {
		// Returns a new array, so callers cannot change the stored list through it.
		String rtn[] = new String[mAtvIds.size()];
		mAtvIds.toArray(rtn);
		return rtn;
	}

	/**
	 * hasAtvId Check if dimension is collapsed during the aggregation  
	 * @param inId Dimension id of the measurement
	 * @return <b>true</b> if Dimension id is collapsed or <b>false</b> if it is not
	 */
	public boolean hasAtvId( String inId ) {
		return (mAtvIds.contains(inId));
	}
	
	public Expression getMaturityExpression() {
	    return mMaturityExpression;
	}
	
	public void setMaturityExpression(Expression inExpression) {
	    mMaturityExpression = inExpression;
	}
	
	/**
	 * toString()
	 * Strigified representation for this object.
	 */
	public String toString(  ) 
	{
		StringBuffer result = new StringBuffer(2000);
		result.append( "--> AggregatedMeasurementDef\n" );
		result.append( super.toString() );
		result.append( "COLLAPSING DIMENSION VARIABLE IDS : " );
		for(	Enumeration e= mAtvIds.elements(); e.hasMoreElements(); ) {
			result.append(e.nextElement().toString()).append(",");
		}
		result.append( "\n<ATMID=").append( getAtmId() ).append( ">\n" );
		return( result.toString() );
	}
	
	/**
	 * equals(Object ob)
	 * overriden method.
	 * Compare two AggregatedMeasurementDef objects to see if they are equal or not
	 * @param obj Object to compare -- returns true or false.
	 */
	public boolean equals( Object obj ) {
		// Any exception thrown during the comparison, such as a null storage definition, makes
		// the result false.
		try {

			AggregatedMeasurementDef amd = null;
			if ((obj == null) || !(obj instanceof AggregatedMeasurementDef)) {
				return false;
			}
			amd = (AggregatedMeasurementDef) obj;

			// Null and blank ATM ids compare equal because both go through get_safe_value.
			if (!super.equals(amd)
			|| !get_safe_value(getAtmId()).equals(get_safe_value(amd.getAtmId()))
			|| !(getEnabled() == amd.getEnabled())
			|| !(getMaturityExpression() == null ? amd.getMaturityExpression() == null : getMaturityExpression().equals(amd.getMaturityExpression()) )
			|| !(getStorageDef().equals(amd.getStorageDef()))
			) {
				return (false);
			}
			
			//
			// If we did not set the collapsable dimension we should still have the same number of variables
			//
			String variableIds[] = getVariableIds();
			String refVariableIds[] = amd.getVariableIds();
			
			// Different variable counts are not equal; when they match, the variables are compared
			// and then the ATV ids as well.
			if ( variableIds.length == refVariableIds.length) {
				for ( int index=0 ; index<variableIds.length ; index++ ) {
					// Looks up each of this definition's variable ids in the other one; a missing
					// id gives null, so equals returns false.
					if ( !(getVariable(variableIds[index]).equals(amd.getVariable(variableIds[index]) ))) {
						return false;
					}
				}
			} else {
				return false;
			}

			//
			//else we should have same number of ATV element ids
			//
			String atvIds[] = getAtvIds();
			String refAtvIds[] = amd.getAtvIds();
			
			// The ATV ids are compared by position, so the same ids in a different order are not
			// equal.
			if( atvIds.length == refAtvIds.length ){
				for ( int index=0 ; index<atvIds.length ; index++ ) {
					// Are they both collapsable?
					if ( hasAtvId(atvIds[index]) != amd.hasAtvId(atvIds[index]) ) {
						return false;
					}
					if ( !get_safe_value(atvIds[index]).equals( get_safe_value(refAtvIds[index])) ) {
						return false;
					}
				}
				return true;
			}

		} catch( Exception e ) {
			return( false );
		}
		// Reached only when the ATV id counts differ.
		return( false );
	}
}
