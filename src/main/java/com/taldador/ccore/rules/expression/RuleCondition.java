package com.taldador.ccore.rules.expression;

/**
 * Base class for all possible conditions in a rule. Currently we support
 * BooleanExpression and JoinOperator. All the rule conditions are stored in a
 * tree.
 */
public abstract class RuleCondition {

    /**
     * Condition Types
     */
    public final static int BOOLEAN_EXPR = 1;
    /**
     * getType returns one of these codes, and it matches the isBooleanExpression and
     * isJoinOperator checks.
     */
    public final static int JOIN_OPR = 2;

    /**
     * Parent condition which is a JoinOperator ( Logical AND / OR of the
     * boolean expressions )
     */
    protected RuleCondition mParent;

    /**
     * Get the type of condition [ BooleanExpression / JoinOperator ]
     */
    abstract public int getType();

    /**
     * The parent is null for the root of the tree, and for a condition that was never added to a
     * JoinOperator.
     */
    public RuleCondition getParent() {
        return (mParent);
    }

    public boolean isBooleanExpression() {
        return false;
    }

    public boolean isJoinOperator() {
        return false;
    }

    public abstract String toString();

}
