package com.taldador.ccore.rules.expression;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JoinOperator extends RuleCondition {
    /**
     * Operators [ Join Operators ]
     */
    public static final int AND = 0;
    public static final int OR = 1;

    /**
     * Operator
     */
    private int mOperator;

    /**
     * The list of RuleCondition - BooleanExpressions / JoinOperators joined
     * by this JoinOperator
     */
    private ArrayList mConditionList;

    /**
     * Only "AND" is listed even though OR is also a valid operator.
     */
    private static final String[] stringOperators = {"AND"};

    private final static ILogger LOGGER = LogManager.getLogger(JoinOperator.class);
    private final static String CLASSNAME = JoinOperator.class.getName();

    /**
     * Constructor
     */
    public JoinOperator(int newOperator) {
        // The field is given a value before the switch, so an invalid operator throws before the
        // object can be used.
        mOperator = -1;
        mConditionList = new ArrayList();

        switch (newOperator) {
            case AND:
                mOperator = AND;
                break;
            case OR:
                mOperator = OR;
                break;
            default:
                LOGGER.logp(Level.WARNING, CLASSNAME, "constructor", "Invalid Operator : " + newOperator);
                throw new IllegalArgumentException("Invalid Operator : " + newOperator);
        }
    }

    public static String[] getSupportedOperators() {
        return stringOperators;
    }

    /**
     * Get the type of condition [ BooleanExpression / JoinOperator ]
     */
    public int getType() {
        return RuleCondition.JOIN_OPR;
    }

    public boolean isJoinOperator() {
        return true;
    }

    /**
     * Get operator type [ AND / OR ]
     */
    public int getOperator() {
        return mOperator;
    }

    /**
     * Returns a shallow copy, so adding to or removing from the list does not change this
     * operator, but the conditions in it are still shared.
     */
    public List getConditionList() {
        return ((List) mConditionList.clone());
    }

    /**
     * Set operator type [ AND / OR ]
     */
    public void setOperator(int newOperator) {
        switch (newOperator) {
            case AND:
                mOperator = AND;
                break;
            case OR:
                mOperator = OR;
                break;
            default:
                LOGGER.logp(Level.WARNING, CLASSNAME, "setOperator", "Invalid Operator : " + newOperator);
                throw new IllegalArgumentException("Invalid Operator : " + newOperator);
        }
    }

    /**
     * @param newConditionList List of RuleConditions
     */
    public void setConditionList(List newConditionList) {
        if (newConditionList == null) {
            mConditionList = new ArrayList();
        } else {
            // Copies the list and makes this the parent of every entry; an entry that is not a
            // RuleCondition causes a ClassCastException.
            mConditionList = new ArrayList(newConditionList);
            for (int i = 0; i < mConditionList.size(); i++) {
                ((RuleCondition) mConditionList.get(i)).mParent = this;
            }
        }
    }

    /**
     * This method adds new condition to this JoinOperator's list
     * @param condition New Condition to be appended as the last condition to
     * this JoinOperator List
     */
    public void addCondition(RuleCondition condition) {
        condition.mParent = this;
        mConditionList.add(condition);
    }

    /**
     * This method replaces the old ruleCondition with the new ruleCondition
     */
    private void replaceCondition(RuleCondition oldCondition, RuleCondition newCondition) {
        // indexOf uses equals, and no condition class overrides it, so this matches the same
        // instance.
        int index = mConditionList.indexOf(oldCondition);
        if (index >= 0) {
            mConditionList.set(index, newCondition);
            newCondition.mParent = this;
        }
    }

    /**
     * This method deletes a condition from the JoinOperator list
     * @param index Index of the condition to be deleted ( 0 to n-1 )
     */
    public RuleCondition deleteCondition(int index) {
        // An index out of range is ignored, but the collapse check below still runs.
        if ((index >= 0) && (index < mConditionList.size())) {
            mConditionList.remove(index);
        }
        // When only one child is left, it takes this operator's place in the parent. The caller
        // has to use the returned condition as the new node, and that child keeps its mParent
        // pointing at the grandparent. With an empty list the operator itself is returned.
        if (mConditionList.size() == 1) {
            /* When there is only one condition as the list, then replace it
            * with the JoinOperator and return it. Also, replace the joinOperator
            * with the condition in the grand parent */
            RuleCondition lastCondition = (RuleCondition) mConditionList.get(0);
            // The parent is cast to JoinOperator, because only join operators ever set mParent.
            if (mParent != null) {
                ((JoinOperator) mParent).replaceCondition(this, lastCondition);
            }
            return (lastCondition);
        }

        return (this);
    }

    /**
     * This method returns the Joined conditions as string
     */
    public String toString() {
        StringBuffer returnStr = new StringBuffer();
        boolean first = true;

        Iterator itr = mConditionList.iterator();

        while (itr.hasNext()) {
            if (first) {
                returnStr.append("( ");
                first = false;
            } else {
                switch (mOperator) {
                    case AND:
                        returnStr.append(" && ");
                        break;
                    case OR:
                        returnStr.append(" || ");
                        break;
                }
            }
            // Child operators print their own brackets, so nesting is kept, for example "( a==1 &&
            // ( b<2 || c>3 ) )".
            returnStr.append((itr.next()).toString());
        }
        // An empty list prints as an empty string, with no brackets.
        if (mConditionList.size() > 0) {
            returnStr.append(" )");
        }

        return returnStr.toString();
    }

}
