package com.taldador.coreman.mpr.condition;

import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.rule.IMpCondition;

/**
 * Measurement Processing Rule filter checks whether the measurement is
 * of the specified Definition type.
 */
public class IsOfType implements IMpCondition {
    private String mType;

    /**
     * Creates the condition from the rule parameters.
     */
    public static IsOfType create(Object[] inParams) {
        return new IsOfType((String) inParams[0]);
    }

    /**
     * Creates the condition for the given definition type.
     */
    public IsOfType(String inType) {
        mType = inType;
    }

    /**
     * {@inheritDoc}
     */
    public boolean evaluate(Measurement inData) {
        // The match is exact and case-sensitive; a null type or a null definition id never
        // matches.
        if (mType != null && inData.getDefinitionId() != null
        		&& inData.getDefinitionId().equals(mType)) {
            return true;
        }

        return false;
    }
}
