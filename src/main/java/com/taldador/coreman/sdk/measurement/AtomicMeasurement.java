/*
 * Measurement instance for a single event, adding the event timestamp to the inherited Measurement
 * data. clone copies the timestamp, definition id and both contexts, then clones each variable. It
 * casts every variable to AtomicVariable, so a measurement holding any other kind of variable
 * fails with a ClassCastException.
 */
package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;

/**
 * This represents an instance of a measurement as extracted by Coreman.
 * It consists of a collection of variables.
 * 
 **/
public class AtomicMeasurement extends Measurement implements Serializable {

    /**
     * Time the event occured
     */
    private long mTimeStamp;

    public AtomicMeasurement( String inId ) {
        super(inId);
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp( long inTimeStamp ) {
        mTimeStamp = inTimeStamp;
    }

    public String toString() {
        StringBuffer result = new StringBuffer(1000);

        result.append( "<Atomic Measurement>\n" );
        result.append( super.toString() );
        result.append("TimeStamp=").append(getTimeStamp()).append("\n");
        
        return( result.toString() );
    }
    
    // Typed accessor for atomic variables.
    
    public AtomicVariable getAtomicVariable( String inId ) {
        // A variable of another subclass throws ClassCastException here; a null from getVariable
        // passes through the cast as null.
        return( (AtomicVariable)getVariable(inId) );
    }
    
    public Object clone() {
        AtomicMeasurement result = new AtomicMeasurement(getId());
        
        result.setTimeStamp(getTimeStamp());
        result.setDefinitionId(getDefinitionId());
        result.setContext(getContext());
        result.setParentContext(getParentContext());
        
        String ids[] = getVariableIds();
        for (int index=0; index<ids.length; index++) {
            // Each variable gets its own clone, so changes to a variable's timestamp or definition
            // id in the copy leave the source alone. AtomicVariable.clone still passes the same
            // value object to the new variable.
            result.addVariable((Variable)((AtomicVariable)getVariable(ids[index])).clone());
        }
        
        return result;
    }
}
