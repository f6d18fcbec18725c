package com.taldador.ccore.rules.data;

import com.taldador.ccore.rules.expression.RuleCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * One parameter of a rule's action: the operation applied to it, the operation's parameter and
 * how that parameter is given (a constant, the name of a rule parameter, or an expression over
 * rule parameters), its groupings and its data conditions.
 */
public class RuleActionParam {

    /**
     * Operation parameter types, indexed by their integer codes 0 (constant), 1 (rule
     * parameter) and 2 (expression).
     */
    public final static String[] stringTypes = { "Constant", "Parameter", "Expression" };

    /**
     * A labelled group; a null condition makes a catch-all group.
     */
    public static class GroupingData {
        /**
         * A null label is written to the file as "".
         */
        public String groupLabel;
        public RuleCondition condition;

        public GroupingData(String groupLabel, RuleCondition condition) {
            this.groupLabel = groupLabel;
            this.condition = condition;
        }
    }

    /**
     * A data condition: an IDataCondition class and the rule parameter it is tested on.
     */
    public static class ConditionData {
        public String className;
        public String parameter;

        public ConditionData(String className, String parameter) {
            this.className = className;
            this.parameter = parameter;
        }
    }

    private String mName = "";
    private String mOperationClassName = "";
    private String mOperationParam = "";
    // the rule builder's pages (htmlTableParam, barGraphParam, pieGraphParam, ruleActionParam) set
    // a rule parameter's name as the operation parameter and no type: unset means "Parameter"
    private String mOperationParamType = stringTypes[1];
    // DataTypes.stringTypes[DataTypes.STRING], written out so that no config is needed here
    private String mOperationParamDataType = "String";
    private ArrayList mGroupingList = new ArrayList();
    private ArrayList mConditionList = new ArrayList();

    public RuleActionParam() {
    }

    /**
     * The value is an index into stringTypes, for example 2 gives "Expression". Any value outside
     * 0 to 2 throws.
     */
    public static String typeAsString(int value) {
        if ((value >= 0) && (value < stringTypes.length)) {
            return stringTypes[value];
        }
        throw new IllegalArgumentException("No known operation parameter type for integer value : " + value);
    }

    /**
     * The match is exact and case-sensitive, so "Parameter" gives 1 while "parameter" or null
     * throws.
     */
    public static int stringAsType(String value) {
        for (int i = 0; i < stringTypes.length; i++) {
            if (stringTypes[i].equals(value)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No known operation parameter type for string value : " + value);
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * @return the IOperation class name, "" when the parameter has no operation
     */
    public String getOperationClassName() {
        return mOperationClassName;
    }

    public void setOperationClassName(String className) {
        mOperationClassName = (className == null) ? "" : className;
    }

    public String getOperationParam() {
        return mOperationParam;
    }

    /**
     * Null is stored as given. Rule writes it to the file as "".
     */
    public void setOperationParam(String param) {
        mOperationParam = param;
    }

    public String getOperationParamType() {
        return mOperationParamType;
    }

    public void setOperationParamType(String type) {
        mOperationParamType = type;
    }

    public String getOperationParamDataType() {
        return mOperationParamDataType;
    }

    public void setOperationParamDataType(String dataType) {
        mOperationParamDataType = dataType;
    }

    /**
     * @return the list of GroupingData, in the order groups are tried
     */
    public List getGroupingList() {
        // This returns the live list. Groups keep the order in which they were added or read from
        // the file.
        return mGroupingList;
    }

    /**
     * Labels are not checked, so two groups may share one.
     */
    public void addGrouping(String groupLabel, RuleCondition condition) {
        mGroupingList.add(new GroupingData(groupLabel, condition));
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    public void deleteGrouping(int index) {
        mGroupingList.remove(index);
    }

    /**
     * @return the list of ConditionData
     */
    public List getConditionList() {
        return mConditionList;
    }

    public void addCondition(String className, String parameter) {
        mConditionList.add(new ConditionData(className, parameter));
    }

    public void deleteCondition(int index) {
        mConditionList.remove(index);
    }
}
