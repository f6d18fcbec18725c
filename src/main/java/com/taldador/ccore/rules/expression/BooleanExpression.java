/*
 * Holds one comparison in a rule condition as a left text, a comparator code and a right text, and
 * renders it back as one string. The comparator can be set by code or by symbol. Both routes store
 * the same index into the symbol array, and getComparatorAsString and toString read from that
 * array. Null texts are stored as empty strings.
 */
package com.taldador.ccore.rules.expression;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

public class BooleanExpression extends RuleCondition {
    /**
     * Comparators
     */
    public static final int NONE = -1;
    /**
     * Each code from EQ to GTE equals the index of its symbol in stringComparators. NONE (-1) has
     * no symbol, so every read of the array handles it separately.
     */
    public static final int EQ = 0;
    public static final int NEQ = 1;
    public static final int LT = 2;
    public static final int LTE = 3;
    public static final int GT = 4;
    public static final int GTE = 5;

    private static final String[] stringComparators = {"==", "!=", "<", "<=", ">", ">="};

    /**
     * Comparator
     */
    private int mComparator;

    /**
     * LHS - Left Hand Side Expression
     */
    private String mLHSExpression;

    /**
     * RHS - Right Hand Side Expression
     */
    private String mRHSExpression;

    private final static ILogger LOGGER = LogManager.getLogger(BooleanExpression.class);
    private final static String CLASSNAME = BooleanExpression.class.getName();

    public BooleanExpression() {
        mLHSExpression = "";
        mComparator = NONE;
        mRHSExpression = "";
    }

    /**
     * Returns the class's own array rather than a copy, in the same order as the comparator codes.
     */
    public static String[] getSupportedComparators() {
        return stringComparators;
    }

    /**
     * Get the type of condition ( BooleanExpression / JoinOperator)
     */
    public int getType() {
        return RuleCondition.BOOLEAN_EXPR;
    }

    public boolean isBooleanExpression() {
        return true;
    }

    /**
     * Get the LHS expression
     */
    public String getLHSExpression() {
        return mLHSExpression;
    }

    /**
     * Get the RHS expression
     */
    public String getRHSExpression() {
        return mRHSExpression;
    }

    /**
     * Get comparator as integer value
     */
    public int getComparator() {
        return mComparator;
    }

    /**
     * Get comparator as string
     */
    public String getComparatorAsString() {
        // NONE must be checked first because -1 is out of range for the array.
        if (mComparator == NONE) {
            return ("");
        }
        return stringComparators[mComparator];
    }

    /**
     * Set the LHS expression
     */
    public void setLHSExpression(String LHSExpression) {
        if (LHSExpression == null) {
            mLHSExpression = "";
        } else {
            mLHSExpression = LHSExpression;
        }
    }

    /**
     * Set the RHS expression
     */
    public void setRHSExpression(String RHSExpression) {
        if (RHSExpression == null) {
            mRHSExpression = "";
        } else {
            mRHSExpression = RHSExpression;
        }
    }

    /**
     * Set comparator as integer value
     */
    public void setComparator(int newComparator) {
        // Only the listed codes are accepted. Any other value is logged and rejected with
        // IllegalArgumentException, and the current comparator stays unchanged.
        switch (newComparator) {
            case NONE:
                mComparator = NONE;
                break;
            case EQ:
                mComparator = EQ;
                break;
            case NEQ:
                mComparator = NEQ;
                break;
            case LT:
                mComparator = LT;
                break;
            case LTE:
                mComparator = LTE;
                break;
            case GT:
                mComparator = GT;
                break;
            case GTE:
                mComparator = GTE;
                break;
            default:
                LOGGER.logp(Level.INFO, CLASSNAME, "setComparator", "Unsupported Comparator : " + newComparator);
                throw new IllegalArgumentException("Unsupported Comparator : " + newComparator);
        }
    }

    /**
     * Set comparator as string
     */
    public void setComparatorAsString(String newComparator) {
        if (newComparator != null) {
            int i;
            // Matching is exact, so "<" and "<=" cannot be confused. For example, ">=" stops the
            // loop at index 5, which gives GTE.
            for (i = 0; i < stringComparators.length; i++) {
                if (newComparator.equals(stringComparators[i])) {
                    mComparator = i;
                    break;
                }
            }
            // The loop runs to the end only when nothing matched, and the exception then leaves
            // the previous comparator in place.
            if (i == stringComparators.length) {
                throw new IllegalArgumentException("Unsupported Comparator : " + newComparator);
            }
        } else {
            // A null symbol resets the comparator to NONE instead of failing.
            mComparator = NONE;
        }
    }

    /**
     * This method return boolean expression as text string
     */
    public String toString() {

        // The parts are joined with no spaces, so left "${a}", GT and right "10" give "${a}>10".
        // With NONE the comparator part is empty.
        StringBuffer returnStr = new StringBuffer();
        returnStr.append(mLHSExpression);
        returnStr.append(getComparatorAsString());
        returnStr.append(mRHSExpression);

        return returnStr.toString();
    }
}
