/*
 * Describes how one action parameter is derived. All fields are set in the constructor, have no
 * setters and are read through getters.
 */
package com.taldador.ccore.rules.data;

import com.taldador.ccore.rules.IDataCondition;
import com.taldador.ccore.rules.IOperation;
import com.taldador.ccore.rules.RuleGroup;

/**
 * Stores parameter metadata which includes meta info defined for each
 * parameter. Info also includes, operation, operation param, data condition and
 * corresponding data condition param etc.
 */
public class ActionMetaParam {
    private String mName;
    private IOperation mOperation;
    private Object mOperationParam;
    private int mOpParamType;
    private int mOpParamDataType;
    private RuleGroup mRuleGroup;
    private IDataCondition mDataCondition;
    private String mConditionParam;

    /**
     * Arguments are stored as given, with no null checks or copies. Note the order: opType comes
     * before opParamDataType.
     */
    public ActionMetaParam(String name, IOperation operation, Object opParam,
            int opType, int opParamDataType, RuleGroup ruleGroup,
            IDataCondition dataCondition, String conditionParam) {
        this.mName = name;
        this.mOperation = operation;
        this.mOperationParam = opParam;
        this.mOpParamType = opType;
        this.mOpParamDataType = opParamDataType;
        this.mRuleGroup = ruleGroup;
        this.mDataCondition = dataCondition;
        this.mConditionParam = conditionParam;
    }

    public String getName() {
        return mName;
    }

    /**
     * The same operation instance is returned on every call, so values added through it by
     * different callers add up in one object.
     */
    public IOperation getOperation() {
        return mOperation;
    }

    public Object getOperationParam() {
        return mOperationParam;
    }

    public int getOperationParamType() {
        return mOpParamType;
    }

    public int getOperationParamDataType() {
        return mOpParamDataType;
    }

    /**
     * May be null when the parameter is not grouped. The shown code does not check this.
     */
    public RuleGroup getRuleGroup() {
        return mRuleGroup;
    }

    public IDataCondition getDataCondition() {
        return mDataCondition;
    }

    public String getConditionParam() {
        return mConditionParam;
    }
}
