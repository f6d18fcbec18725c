package com.taldador.coreman.mpr.condition;

import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.rule.IMpCondition;

/**
 * Measurement Processing Rule condition to check that the variable specfied
 * does not exist in the measurement. This condition does not in itself create
 * the variable.
 */
public class DoesNotHave implements IMpCondition {
    // The variable to check for non-existence in the measurement.
    private String mVariable;

    /**
     * Creates the condition from the rule parameters.
     */
    public static DoesNotHave create(Object[] inParams) {
        return new DoesNotHave((String) inParams[0]);
    }

    /**
     * Creates the condition for the given variable name.
     */
    public DoesNotHave(String inVariable) {
        mVariable = inVariable;
    }

    /**
     * {@inheritDoc}
     */
    public boolean evaluate(Measurement inData) {
        try {
            // A null value and a missing measurement both count as "does not have"; only a
            // non-null value makes the condition false.
            Object value = inData.getVariable(mVariable);
            
            if (value != null) {
                return false;
            }
        } catch (NullPointerException ex) {
            // A null measurement or a null variable name that makes the lookup throw is treated as
            // the variable being absent.
            return true;
        }
        
        return true;
    }
}
