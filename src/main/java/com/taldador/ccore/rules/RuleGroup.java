/*
 * Holds an ordered list of labelled groups, each with an optional parsed condition, and maps a
 * value to the first group whose condition holds. addGroup parses the condition once and keeps one
 * variable name from it. evaluateGroup binds the value to that variable and tests the groups in
 * insertion order. A group added without a condition matches any value, so groups added after it
 * are never reached.
 */
package com.taldador.ccore.rules;

import com.taldador.ccore.rules.expression.ConditionEvaluator;
import com.taldador.ccore.rules.expression.RuleCondition;

import java.util.ArrayList;
import java.util.Set;

public class RuleGroup {
    /**
     * GroupData entries in insertion order, which is also the evaluation order.
     */
    ArrayList mGroupList = new ArrayList();

    /**
     * One group: its label, an evaluator for its condition (null when there is none) and the
     * variable the tested value is bound to.
     */
    class GroupData {
        String groupLabel;
        ConditionEvaluator evaluator;
        String variableName;

    }

    public RuleGroup() {
    }

    /**
     * A repeated label throws IllegalArgumentException. A null label is never detected as a
     * duplicate, because containsLabel does not match null.
     */
    public void addGroup(String label, RuleCondition condition) {
        if (containsLabel(label)) {
            throw new IllegalArgumentException(new StringBuffer()
                    .append("Failed to add group. Reason - group with name : ")
                    .append(label).append(" already exists. ").toString());
        }

        GroupData data = new GroupData();
        data.groupLabel = label;

        if (condition != null) {
            data.evaluator = new ConditionEvaluator();
            data.evaluator.parseExpression(condition.toString(), 3);
            Set variableName = data.evaluator.getVariableNames();

            // Only one variable is kept, the first one the set's iterator returns. Any other
            // variables in the condition receive no value at evaluation.
            if (variableName.size() > 0) {
                data.variableName = (String) variableName.iterator().next();
            }
        }

        mGroupList.add(data);
    }

    private boolean containsLabel(String label) {
        for (int i = 0; i < mGroupList.size(); i++) {
            if (label != null && label.equals(((GroupData) mGroupList.get(i)).groupLabel)) {
                return true;
            }
        }
        return false;
    }

    public String[] getGroupLabels() {
        String[] labelArray = new String[mGroupList.size()];

        for (int i = 0; i < mGroupList.size(); i++) {
            labelArray[i] = ((GroupData) mGroupList.get(i)).groupLabel;
        }

        return labelArray;
    }

    /**
     * Reports only the first group's variable. Returns null when there are no groups or when that
     * group has no condition or variable.
     */
    public String getGroupVariable() {
        if (mGroupList.size() > 0) {
            return ((GroupData) mGroupList.get(0)).variableName;
        }

        return null;
    }

    /**
     * Returns null when the list is empty or no group matches. Each evaluator is reused, so a
     * bound value remains in it after the call.
     */
    public String evaluateGroup(Object value) {
        String evaluatedGroup = null;

        for (int i = 0; i < mGroupList.size(); i++) {
            GroupData data = (GroupData) mGroupList.get(i);

            if (data.evaluator == null) {
                evaluatedGroup = data.groupLabel;
                break;
            } else {
                if (data.variableName != null) {
                    data.evaluator.setVariableValue(data.variableName, value);
                }

                if (data.evaluator.getBooleanResult() == true) {
                    evaluatedGroup = data.groupLabel;
                    break;
                }
            }
        }

        return evaluatedGroup;
    }
}
