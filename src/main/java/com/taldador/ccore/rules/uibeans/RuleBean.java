/*
 * Keeps one Rule in memory for editing and manages rule files in a subclass-supplied directory:
 * listing them, reading their text, choosing a free default name, and deleting them with their
 * result files. loadRule records the loaded name, which makes isEditing true and lets saveRule
 * detect a rename; newRule and clearRule reset it. The condition methods treat the rule's tree as
 * a flat list: nothing, one boolean expression, or one JoinOperator holding the conditions.
 * addAction, deleteAction, docTypeIndex and saveRule use mRule without a null check, so newRule or
 * loadRule must run first.
 */
package com.taldador.ccore.rules.uibeans;

import com.taldador.ccore.rules.RuleEngineConfig;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.expression.JoinOperator;
import com.taldador.ccore.rules.expression.RuleCondition;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public abstract class RuleBean {
    private Rule mRule;
    /**
     * Name the current rule was loaded under; null for a new or cleared rule.
     */
    private String mPreviousRuleName;

    private static final ILogger LOGGER = LogManager.getLogger(RuleBean.class);
    private static final String CLASSNAME = RuleBean.class.getName();

    public RuleBean() {
    }

    public abstract String getRulesDir();

    public abstract String getResultsDir();

    public Rule getRule() {
        return mRule;
    }

    public Rule newRule() {
        mRule = new Rule();
        mRule.setName(getNextPossibleRuleName());
        mPreviousRuleName = null;
        return mRule;
    }

    public void clearRule() {
        mRule = null;
        mPreviousRuleName = null;
    }

    /**
     * Null when there is no rule or no condition; a single expression is wrapped in a new
     * one-element list, while a JoinOperator gives its own list.
     */
    public List getConditionList() {
        List list = null;
        if (mRule != null) {
            RuleCondition conditionTree = mRule.getConditionTree();
            if (conditionTree != null) {
                if (conditionTree.isBooleanExpression()) {
                    list = new ArrayList(1);
                    list.add(conditionTree);
                } else if (conditionTree.isJoinOperator()) {
                    list = ((JoinOperator) conditionTree).getConditionList();
                }
            }
        }
        return list;
    }

    /**
     * The first condition becomes the whole tree; the second wraps the existing expression and
     * itself in a new JoinOperator(0); later ones are appended, so three calls give one join
     * holding three conditions in call order.
     */
    public void addAction(RuleCondition condition) {
        RuleCondition conditionTree = mRule.getConditionTree();
        if (conditionTree == null) {
            mRule.setConditionTree(condition);
        } else {
            if (conditionTree.isJoinOperator()) {
                ((JoinOperator) conditionTree).addCondition(condition);
            } else if (conditionTree.isBooleanExpression()) {
                JoinOperator joinCondition = new JoinOperator(0);
                joinCondition.addCondition(conditionTree);
                joinCondition.addCondition(condition);
                mRule.setConditionTree(joinCondition);
            }
        }
    }

    /**
     * A non-numeric index throws NumberFormatException. A single expression is removed only for
     * index 0; for a join, the tree becomes whatever deleteCondition returns.
     */
    public void deleteAction(String conditionIndex) {
        if (conditionIndex == null) {
            return;
        }
        int index = Integer.parseInt(conditionIndex);
        RuleCondition conditionTree = mRule.getConditionTree();
        if (conditionTree == null) {
            return;
        } else {
            if (conditionTree.isBooleanExpression()) {
                if (index != 0) {
                    return;
                }
                conditionTree = null;
            } else if (conditionTree.isJoinOperator()) {
                conditionTree = ((JoinOperator) conditionTree).deleteCondition(index);
            }
        }
        mRule.setConditionTree(conditionTree);
    }

    public String[] getExistingRuleNames() {
        List list = new ArrayList();
        String[] ruleFiles = new String[0];
        try {
            ruleFiles = RuleEngineConfig.
               listChildren(getRulesDir(), null);
        } catch (IOException ioe) {
            LOGGER.log(Level.WARNING, "Cannot get existing rule names", ioe);
        }

        // Only entries containing a slash are used; the last segment is kept if it ends in .xml in
        // any case, minus that extension, so rules/Rule3.XML gives Rule3.
        for (int i = 0; i < ruleFiles.length; i++) {
            String ruleFile = ruleFiles[i];
            if (ruleFile.lastIndexOf("/") >= 0) {
                ruleFile = ruleFile.substring(ruleFile.lastIndexOf("/") + 1,
                                              ruleFile.length());
                if (ruleFile.toLowerCase().endsWith(".xml")) {
                    list.add(ruleFile.substring(0,
                                                ruleFile.toLowerCase().lastIndexOf(
                  ".xml")));
                }
            }
        }
        return(String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Names are handled independently: a bad name or missing file is logged, makes the result
     * false, and processing continues. Failures listing or deleting result files are only logged;
     * a failed rule file deletion makes the result false, yet its result files are still removed.
     */
    public boolean deleteRules(String[] ruleNames) {
        boolean overAllSuccess = true;
        for (int i = 0; i < ruleNames.length; i++) {
            if (!isValidRuleName(ruleNames[i])) {
                LOGGER.logp(Level.WARNING, CLASSNAME, "deleteRules",
                            "Invalid rule name '" + ruleNames[i] + "'");
                overAllSuccess = false;
                continue;
            }
            String ruleFile = getRulesDir() + "/" + ruleNames[i] + ".xml";
            if (RuleEngineConfig.resourceExists(ruleFile)) {
                try {
                    RuleEngineConfig.deleteResource(ruleFile);
                } catch (IOException e) {
                    overAllSuccess = false;
                }

                // No separator is added between getResultsDir() and the rule name.
                String ruleResultsDir = getResultsDir() + ruleNames[i];
                String[] resultFiles = new String[0];
                try {
                    resultFiles = RuleEngineConfig.
                      listChildren(ruleResultsDir, null);
                } catch (IOException ioe) {
                    LOGGER.log(Level.WARNING,
                               "Failed to find result files for " +
                               ruleResultsDir, ioe);
                }

                for (int j = 0; j < resultFiles.length; j++) {
                    try {
                        RuleEngineConfig.deleteResource(resultFiles[j]);
                    } catch (IOException e) {
                        LOGGER.logp(Level.WARNING, CLASSNAME, "deleteRules",
                                    "Failed to delete rule result file " +
                                    resultFiles[j], e);
                    }
                }

            } else {
                LOGGER.logp(Level.WARNING, CLASSNAME, "deleteRules",
                            "Rule file with name '" + ruleNames[i] +
                            "' doesn't exist");
                overAllSuccess = false;
            }
        }
        return overAllSuccess;
    }

    /**
     * readLine drops line terminators and nothing is put back, so a file with lines a and b
     * returns ab.
     */
    public String readRule(String ruleName) throws IOException {
        checkRuleName(ruleName);
        StringBuffer retval = new StringBuffer();
        Reader r =
            RuleEngineConfig.getResourceReader(getRulesDir() + "/" + ruleName + ".xml");
        BufferedReader br = new BufferedReader(r);
        String newLine;
        while ((newLine = br.readLine()) != null) {
            retval.append(newLine);
        }
        r.close();
        br.close();
        return retval.toString();
    }

    /**
     * One more than the largest N among entries named ruleN.xml, case-insensitively: rule2.xml,
     * RULE10.xml and ruleX.xml give rule11, since ruleX fails to parse and is skipped. No match,
     * or a listing failure, gives rule1.
     */
    public String getNextPossibleRuleName() {
        final String namePrefix = "rule";
        String name = "";
        int availableNumber = 0;
        String[] rules = null;
        try {
            rules = RuleEngineConfig.
                              listChildren(getRulesDir(), null);
        } catch(IOException e) {
            return namePrefix + 1;
        }
        for (int i = 0; i < rules.length; i++) {
            String rule = rules[i];
            int x = rule.lastIndexOf('/');
            if (x >= 0) {
                rule = rule.substring(x + 1, rule.length());
            }
            rule = rule.toLowerCase();
            if (rule.startsWith(namePrefix) && rule.endsWith(".xml")) {
                try {
                    int currNumber =
                        Integer.parseInt(rule.substring(namePrefix.length(),
                                                        rule.lastIndexOf(
                        ".xml")));
                    availableNumber = (currNumber > availableNumber) ? currNumber :
                        availableNumber;
                } catch (NumberFormatException nfe) {
                    continue;
                }
            }
        }
        name = namePrefix + (availableNumber + 1);
        return name;
    }

    /**
     * Index of the first entry of docTypes, in that array's order, equal to any doc type of the
     * current rule, or -1.
     */
    public int docTypeIndex(String[] docTypes) {
        for (int i = 0; i < docTypes.length; i++) {
            for (int j=0; j < mRule.getDocTypesCount(); j++) {
                if (mRule.getDocType(j).equals(docTypes[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    public Rule loadRule(String ruleName) throws Exception {

        checkRuleName(ruleName);
        // mRule is replaced before loading, so a failed load leaves a fresh empty Rule and the
        // former mPreviousRuleName.
        mRule = new Rule();
        mRule.loadRule(getRulesDir() + "/" + ruleName + ".xml");
        mPreviousRuleName = mRule.getName();
        return mRule;
    }

    public boolean isEditing() {
        return mPreviousRuleName != null;
    }

    /**
     * The file is written under the current name before the rename check, so a renamed loaded rule
     * is already saved when the exception is thrown.
     */
    public void saveRule() throws Exception {
        checkRuleName(mRule.getName());
        mRule.saveRule(getRulesDir() + "/" + mRule.getName() + ".xml");
        if (mPreviousRuleName != null && !mPreviousRuleName.equals(mRule.getName())) {
            throw new Exception("Cannot change rule name!!!");
        }
    }

    /**
     * A null name passes; a name with '/' or '\\' fails, so a valid name cannot add path segments
     * to a rule file path.
     */
    private static boolean isValidRuleName(String ruleName) {
        return ruleName == null
            || (ruleName.indexOf('/') < 0 && ruleName.indexOf('\\') < 0);
    }

    private static void checkRuleName(String ruleName) throws IOException {
        if (!isValidRuleName(ruleName)) {
            throw new IOException("Invalid rule name '" + ruleName + "'");
        }
    }
}
