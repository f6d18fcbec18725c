package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;

/**
  * <b>INTERNAL CLASS</b><br>
* The definition of an atomic measurement, an atomic measurement consists
* of a collection of variable definition.
* 
**/
public class AtomicMeasurementDef extends MeasurementDef
    implements Serializable {

    /**
     * Creates an instance of the object
     * @param inId measurement id
     */
    public AtomicMeasurementDef( String inId ) {
        super(inId);
    }

    /**
     * Returns the atomic variable definition with the given id
     * @param inId variable definition id
     * @return atomic variable definition, or null if not found
     */
    public AtomicVariableDef getVariable( String inId ) {
        VariableDef v = getVariableDef(inId);
        
        if( v != null ) {
            return( (AtomicVariableDef)v );
        }
        
        return( null );
    }
    
    /**
     * Adds an atomic variable definition to the measurement 
     * @param inVar Atomic variable definition
     */
    public void addVariable( AtomicVariableDef inVar ) {
        addVariableDef( inVar );
    }

    /**
     * Compares id, enabled flag, storage definition, description and
     * variable definitions with another AtomicMeasurementDef.
     */
    public boolean equals( Object obj )  {
        try {
            if( obj != null && ((obj instanceof AtomicMeasurementDef )) ) {
                AtomicMeasurementDef m = ( AtomicMeasurementDef )obj;
                // Ids and descriptions are trimmed before comparing, and null counts as empty.
                if ( get_safe_value(getId()).equals(get_safe_value(m.getId() )) &&
                    ((getEnabled() == m.getEnabled())) &&
                    (getStorageDef().equals(m.getStorageDef())) &&
                    ( get_safe_value(getDescription()).trim().equals(get_safe_value(m.getDescription()).trim()))) {
                    
                    String ids[] = getVariableIds();
                    String mids[] = m.getVariableIds();
                    
                    if (ids.length == mids.length) {
                        for (int index=0; index<ids.length; index++) {
                            // A variable id missing from the other definition gives null here, so
                            // the result is false.
                            if (getVariable(ids[index]).equals(m.getVariable(ids[index])) == false) {
                                return false;
                            }
                        }
                    } else {
                        return false;
                    }
                    
                    return true;
                }
            } else {
                return( false );
            }
        } catch( Exception e ) {
            return false;
        }
        // Reached when the top-level fields differ.
        return( false );
    }
}
