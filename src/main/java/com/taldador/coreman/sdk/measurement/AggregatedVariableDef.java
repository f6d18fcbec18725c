/*
 * Definition of an aggregated variable with no fields of its own. Its equals only narrows the
 * inherited comparison to other AggregatedVariableDef instances.
 */
package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;

/**
 * <b>Internal interface</b><br>
 * Aggregated Variable defines the aggregated variable.
 * 
 **/
public class AggregatedVariableDef extends VariableDef implements Serializable {

    public AggregatedVariableDef(String inId) {
        super(inId);
    }
    
    /**
     * Package-private, so only classes in this package can build a definition without an id.
     */
    AggregatedVariableDef() {}
    
    public boolean equals( Object obj ) {
        try {
            if( (obj == null) || !(obj instanceof AggregatedVariableDef) ) {
                return(false);
            } else {
                return( super.equals(obj) );
            }
        } catch ( Exception e ) {
            // The exception is printed to standard output before false is returned.
            System.out.println( e.toString() );
            return( false );
        }
    }
    
    public String toString() {
        StringBuffer result = new StringBuffer(100);
        
        result.append( "--> AggregatedVariableDef\n" );
        result.append( super.toString() );

        return( result.toString() );
    }
}
