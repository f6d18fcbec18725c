/*
 * Definition of an aggregated statistic variable, adding to AggregatedVariableDef the id of the
 * source variable it derives from (atv id) and an expression. equals checks in order: the
 * superclass comparison, then atv ids, then expressions, and stops at the first mismatch.
 */
package com.taldador.coreman.sdk.measurement;

import com.taldador.coreman.sdk.rule.Expression;

import java.io.Serializable;

/**
 * <b>INTERNAL CLASS</b>
 * This is the definition for the aggregated statistic variable that gets 
 * attached to a aggregated measurement definition
 * 
 *
 */
public class AggregatedStatisticDef extends AggregatedVariableDef  implements Serializable 
{
	private String mAtvId;
	private Expression mExpression;
    /**
     * AggregatedStatisticDef
     * Constructs the definition for aggregated statistic variable.
     * @param inId Definition id for the aggregated statitic variable
     */
    public AggregatedStatisticDef( String inId ) {
        super(inId);
    }
    
    /**
     * Sets the type right after the id, unlike the one-argument constructor, which leaves the type
     * untouched.
     */
    public AggregatedStatisticDef( String inId, int iType )
    {
        super( inId );
        setType( iType );
    }

	public void setAtvId(String inAtvId) {
		mAtvId = inAtvId;
	}
	
	public String getAtvId() {
		return mAtvId;
	}
	
	public Expression getExpression() {
	    return mExpression;
	}
	
	public void setExpression(Expression inExpression) {
	    mExpression = inExpression;
	}
	
	public String toString() 
	{
		StringBuffer result = new StringBuffer(1000);
		result.append( "StatisticsDef\n" );    
		result.append( super.toString() );
		result.append( " Expression=" ).append(getExpression());
		result.append("<ATVID=").append(getAtvId()).append(" Expression=").append(getExpression()).append(">\n");
		return( result.toString() );
	}

    
    public boolean equals( Object obj )
    {
    	AggregatedStatisticDef statdef = null;
        try
        {
            if ( ( obj == null ) || !( obj instanceof AggregatedStatisticDef ) )
            {
                return( false );
            }
            statdef = ( AggregatedStatisticDef ) obj;
            // Runs the AggregatedVariableDef comparison first, so a mismatch in inherited fields
            // ends the check before atv ids are looked at.
            if( !super.equals( statdef ) )
            {
                return( false );
            }
            // get_safe_value trims and maps null to an empty string, so null, "" and "  " atv ids
            // all compare equal, as do "x" and " x ".
            if( !get_safe_value(getAtvId()).equals(get_safe_value(statdef.getAtvId())) ) {
            	return( false );                
            }

            // Two null expressions are treated as equal.
            if( getExpression() == null ? statdef.getExpression() != null : !getExpression().equals(statdef.getExpression()) ) {
                return( false );                
            }

            return( true );
        }
        catch ( Exception e )
        {
            // Any exception thrown by the superclass or expression comparison makes the result
            // false.
            return( false );
        }
    }
}
