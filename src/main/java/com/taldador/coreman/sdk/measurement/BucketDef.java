package com.taldador.coreman.sdk.measurement;

import com.taldador.coreman.sdk.rule.Expression;

import java.io.Serializable;

/**
 * Defines an instance of a bucket for bucket definition expression
 * 
 *
 */
public class BucketDef extends BaseElementDef implements Serializable {
    
    /**
     * expression applied to the variable on the partitioning to be done.
     */
    private Expression mExpression;
    
    /**
     * Creates a bucket definition with the provided id.
     * @param inId id for the bucket.
     */
    public BucketDef(String inId) {
        super(inId);
    }
    
    /**
     * Returns the expression applied to a variable for it to fall within a bucket
     * @return expression object
     */
    public Expression getExpression() {
        return mExpression;
    }
    
    /**
     * Sets the expression to apply for partitioning the buckets
     * @param inExpression expression
     */
    public void setExpression(Expression inExpression) {
        mExpression = inExpression;
    }

    public String toString() {
        StringBuffer result = new StringBuffer(100);
        
        result.append("BucketDef\n");
        result.append(super.toString());
        result.append(" Expression=").append(getExpression());
        
        return( result.toString() );
    }
    
    public boolean equals( Object obj ) {
        BucketDef bd = null;
        try {
            if( (obj == null) || !(obj instanceof BucketDef) ) {
                return(false);
            }
            bd = ( BucketDef )obj;
            if( !super.equals(bd) ) {
                return( false );
            }

            // Two null expressions compare equal.
            return (getExpression() == null) ? (bd.getExpression() == null)
                    : getExpression().equals(bd.getExpression());
        } catch( Exception e ) {
            return(false);
        }
    }
}
