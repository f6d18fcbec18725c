package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;

/**
 * <b>INTERNAL CLASS</b><br>
 * The variable definition of an atomic variable and the type of
 * information it represents.
 * 
 **/
public class AtomicVariableDef extends VariableDef implements Serializable {

    /**
     * Creates AtomicVariableDef
     * @param inId id of the variable definition
     */
    public AtomicVariableDef(String inId) {
        super(inId);
    }
    
    /**
     * Package-private constructor that leaves the id unset.
     */
    AtomicVariableDef() {
        
    }
    
    /**
     * Creates the atomic variable definition and sets the type.
     * @param inId id of the variable definition
     * @param iType Type of the variable definition.
     */
    public AtomicVariableDef( String inId , int iType )  {
        super( inId );
        setType( iType );
    }
    
    public String toString() {
        StringBuffer result = new StringBuffer(100);
        
        result.append( "--> AtomicVariableDef\n" );
        result.append( super.toString() );
        result.append("<TYPE=").append(getType()).append(">\n");
        
        return( result.toString() );
    }

}
