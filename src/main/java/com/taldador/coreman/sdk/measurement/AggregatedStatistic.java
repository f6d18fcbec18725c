package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;

/**
 * Defines a statistical aggregated variable.
 * An aggregated measurement might have 1 or more aggregated statistical 
 * aggregated variables defined for it. Each aggregated statistical 
 * aggregated variable is aggregated from many different instances of 
 * itself from its base measurement.
 * 
 **/
public class AggregatedStatistic extends AggregatedVariable implements Serializable {

    /**
     * Captured statistic for the variable
     */
    private Statistic mStats;
    
    /**
     * Id of the basic variable from which this statisstic is derived from
     */
    private String mAtvId;
    
    /**
     * Creates a statistical aggregated variable with the id provided
     * @param inId Id for the aggregated statistical variable.
     */
    public AggregatedStatistic(String inId) {
        super(inId);
    }
    
   
    /**
     * setStatistic
     * Sets the statistical information for this aggregated statistic instance.
     * @param inStatistic Statistic object to assign to the aggregated statistic.
     */
    public void setStatistic( Statistic inStatistic ) {
        mStats = inStatistic;
    }

    
    /**
     * getStatistic
     * Returns the Statistic object set for this aggregated statistic.
     * @return Statistic object instance for this aggregated statistic.
     */
    public Statistic getStatistic() {
        return( mStats );
    }
 
    /**
     * setAtvId Set the id of the basic variable from which this statistic is derived from
     * @param inAtvId id of the basic variable
     */
    public void setAtvId(String inAtvId) {
        mAtvId = inAtvId;
    }
    
    /**
     * getAtvId returns the id of the basic variable from which this statistic is derived from
     */
    public String getAtvId() {
        return mAtvId;
    }
    
    /**
     * clone()
     * Creates a clone of this aggregated statistic object
     * @return AggregatedStatistic clone.
     */
    public Object clone() {
        AggregatedStatistic result = new AggregatedStatistic(getId());
        
        // Throws NullPointerException if no statistic has been set.
        result.setStatistic((Statistic)getStatistic().clone());
        result.setDefinitionId(getDefinitionId());
        result.setAtvId(getAtvId());
        // The statistic is deep copied through its own clone, and the atv id and count are copied
        // as well.
        result.setCount(getCount());
        
        return result;
    }
    
    /**
     * toString()
     * returns a string representation for this aggregated statistic object.
     * @return String representation for this aggregated statistic instance.
     */
    public String toString() {
        StringBuffer result = new StringBuffer(100);

        result.append( "<Aggregated Statistic>\n" );
        result.append( super.toString() );
        
        // A null statistic is left out of the text instead of printed.
        if ( getStatistic() != null) {
            result.append(getStatistic().toString());
            result.append("\n");
        }
        
        result.append( "atv-id=" ).append(getAtvId());
        result.append("\n");
        
        return( result.toString() );
    }
}
