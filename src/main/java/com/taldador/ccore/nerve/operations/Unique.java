package com.taldador.ccore.nerve.operations;

import com.taldador.ccore.rules.IDataCondition;

import java.util.HashSet;

/**
* The {@link com.taldador.ccore.rules.IDataCondition} interface defines
* support for a unique filter on the reducer value (nonDuplicate).
*/
public class Unique  implements IDataCondition {
    /**
     * Our set with the values added.
     */
    private HashSet dataSet = new HashSet();
    /**
     * Constructor.
     */
    public Unique(){
    }
    /**
     * Determines whether the next value is in the set.
     * @param dataValue the object to evaluate
     * @return Whether it is unique.
     */
    public boolean evaluateCondition(Object dataValue){
        // HashSet.add returns false for a value already seen, so only the first occurrence passes;
        // the set keeps growing for the life of this object.
        return dataSet.add(dataValue);
    }
}
