/*
 * Turns a RuleSet into an XML document in the csw namespace. writeObject checks the type, then
 * writes the UTF-8 bytes of the text that createXMLString builds: the ruleset element, its
 * namespace declarations, then every bind and every rule. Each print helper gets its caller's
 * indentation string, adds one tab on entry and uses it for its own lines, so nesting in the
 * output follows call depth with no shared state. Text values go through XMLSerializerUtil.escape.
 * An expression, condition or action of an unhandled class aborts with SerializeException.
 */
package com.taldador.gateway.crouter.rules.language.serialize;

import com.taldador.gateway.crouter.rules.language.AssertAction;
import com.taldador.gateway.crouter.rules.language.AssignmentAction;
import com.taldador.gateway.crouter.rules.language.BinaryExpression;
import com.taldador.gateway.crouter.rules.language.BindAction;
import com.taldador.gateway.crouter.rules.language.Constant;
import com.taldador.gateway.crouter.rules.language.Field;
import com.taldador.gateway.crouter.rules.language.IAction;
import com.taldador.gateway.crouter.rules.language.ICondition;
import com.taldador.gateway.crouter.rules.language.IExpression;
import com.taldador.gateway.crouter.rules.language.Rule;
import com.taldador.gateway.crouter.rules.language.RuleSet;
import com.taldador.gateway.crouter.rules.language.SimpleCondition;
import com.taldador.gateway.crouter.rules.language.Variable;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

public class RuleSetSerializer {
    /**
     * Accepts a RuleSet or any subclass; any other type raises IllegalArgumentException before a
     * single byte reaches the stream.
     */
    public void writeObject(Object obj, OutputStream out) throws IOException,
            SerializeException {
        if (!RuleSet.class.isAssignableFrom(obj.getClass()))
            throw new IllegalArgumentException("Illegal object type : " + obj.getClass().getName());

        RuleSet ruleSet = (RuleSet) obj;
        // The whole document is built in memory first, so a SerializeException from
        // createXMLString leaves the stream untouched.
        out.write(createXMLString(ruleSet).getBytes("UTF-8"));
    }

    /**
     * Binds are emitted before rules, each in index order from 0 up to bindSize() or ruleSize()
     * minus one. A set with neither still yields the ruleset open and close tags with the csw
     * declaration.
     */
    public String createXMLString(RuleSet ruleSet) throws SerializeException {
        // Top-level elements get empty indentation; each helper below adds one tab per nesting
        // level it opens.
        String prettyStr = "";

        StringBuffer sbuf = new StringBuffer();
        sbuf.append(prettyStr);
        sbuf.append("<csw:ruleset");

        sbuf.append(" name=\"");
        String ruleSetName = ruleSet.getName();
        sbuf.append(ruleSetName == null ? ruleSetName : XMLSerializerUtil.escape(ruleSetName));
        sbuf.append("\" ");

        // The csw prefix is always declared because every child element written below uses it.
        sbuf.append(XMLConstants.NS_PREFIX_MAPPING_CFLUENTRULE);

        // Each map entry becomes one more declaration, e.g. key "x" with value "a" yields
        // xmlns:x="a". Only the value is escaped, and the order follows the map's own iteration
        // order.
        Map nsMap = ruleSet.getNamespaceMap();
        Iterator itr = nsMap.entrySet().iterator();
        Map.Entry mapEntry = null;
        while (itr.hasNext()) {
            mapEntry = (Map.Entry) itr.next();
            sbuf.append(" ");
            sbuf.append(XMLConstants.NS_ATTRIBUTE);
            sbuf.append(":");
            sbuf.append(mapEntry.getKey());
            sbuf.append("=\"");
            sbuf.append(XMLSerializerUtil.escape(mapEntry.getValue().toString()));
            sbuf.append("\"");
        }

        sbuf.append(">\n");
        for (int i = 0; i < ruleSet.bindSize(); i++) {
            BindAction bindAction = ruleSet.getBind(i);
            printBindAction(bindAction, sbuf, prettyStr);
        }

        for (int i = 0; i < ruleSet.ruleSize(); i++) {
            Rule rule = ruleSet.getRule(i);
            printRule(rule, sbuf, prettyStr);
        }
        sbuf.append(prettyStr);
        sbuf.append("</csw:ruleset>\n");

        return sbuf.toString();
    }

    /**
     * Writes one bind element one tab deeper than the caller, with its single expression nested
     * one level further.
     */
    private void printBindAction(BindAction bindAction, StringBuffer sbuf, String prettyStr)
            throws SerializeException {
        prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);

        sbuf.append(prettyStr);
        sbuf.append("<csw:bind");
        sbuf.append(" name=\"");
        sbuf.append(XMLSerializerUtil.escape(bindAction.getName()));
        sbuf.append("\">\n");

        printExpression(bindAction.getExpression(), sbuf, prettyStr);

        sbuf.append(prettyStr);
        sbuf.append("</csw:bind>\n");
    }

    /**
     * Dispatches on the runtime class, checking Constant, Field and Variable in that order. Each
     * match produces one self-closing element at the depth passed in plus one tab. Any other
     * expression class raises SerializeException, which ends the whole serialization.
     */
    private void printExpression(IExpression exp, StringBuffer sbuf, String prettyStr)
            throws SerializeException {
        prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);
        sbuf.append(prettyStr);

        if (Constant.class.isAssignableFrom(exp.getClass())) {
            sbuf.append("<csw:constant type=\"");
            // The constant's type is written as returned, without escaping, unlike its value on
            // the next lines.
            sbuf.append(((Constant) exp).getType());
            sbuf.append("\" value=\"");
            sbuf.append(XMLSerializerUtil.escape(((Constant) exp).getValue()));
            sbuf.append("\"/>\n");
        } else if (Field.class.isAssignableFrom(exp.getClass())) {
            sbuf.append("<csw:field name=\"");
            sbuf.append(XMLSerializerUtil.escape(((Field) exp).getName()));
            sbuf.append("\"/>\n");
        } else if (Variable.class.isAssignableFrom(exp.getClass())) {
            sbuf.append("<csw:variable name=\"");
            sbuf.append(XMLSerializerUtil.escape(((Variable) exp).getName()));
            sbuf.append("\"/>\n");
        } else {
            throw new SerializeException("Unsupported expression type - " + exp.getClass().getName());
        }
    }

    /**
     * Writes the rule at one tab below the caller. An optional priority element and then the
     * conditionPart and actionPart elements sit one level below the rule, with conditions and
     * actions one level below those parts.
     */
    private void printRule(Rule rule, StringBuffer sbuf, String prettyStr)
            throws SerializeException {
        prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);
        sbuf.append(prettyStr);
        sbuf.append("<csw:rule name=\"");
        sbuf.append(XMLSerializerUtil.escape(rule.getName()));
        sbuf.append("\">\n");

        // Priority is emitted only when positive, wrapped as an int constant; e.g. priority 5
        // gives a csw:priority element holding csw:constant type="int" value="5", while 0 or a
        // negative value emits nothing.
        if (rule.getPriority() > 0) {
            prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);
            sbuf.append(prettyStr);
            sbuf.append("<csw:priority>\n");

            prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);
            sbuf.append(prettyStr);
            sbuf.append("<csw:constant type=\"int\" value=\"");
            sbuf.append(rule.getPriority());
            sbuf.append("\"/>\n");

            prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);
            sbuf.append(prettyStr);
            sbuf.append("</csw:priority>\n");

            // The two removals undo the two additions above, so the next addition puts
            // conditionPart at the same depth as priority.
            prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);
        }

        // Both part elements share this depth; the removal at the end restores the rule tag's own
        // indentation for its closing tag.
        prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);
        sbuf.append(prettyStr);
        sbuf.append("<csw:conditionPart>\n");

        for (int i = 0; i < rule.conditionSize(); i++) {
            ICondition condition = rule.getCondition(i);
            printCondition(condition, sbuf, prettyStr);
        }

        sbuf.append(prettyStr);
        sbuf.append("</csw:conditionPart>\n");

        sbuf.append(prettyStr);
        sbuf.append("<csw:actionPart>\n");

        for (int i = 0; i < rule.actionSize(); i++) {
            IAction action = rule.getAction(i);
            printAction(action, sbuf, prettyStr);
        }

        sbuf.append(prettyStr);
        sbuf.append("</csw:actionPart>\n");

        prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);
        sbuf.append(prettyStr);
        sbuf.append("</csw:rule>\n");
    }

    /**
     * Handles only SimpleCondition. Every expression inside it must be a BinaryExpression, written
     * as a binaryExp element that holds the left operand and then the right one, each passed to
     * printExpression.
     */
    private void printCondition(ICondition condition, StringBuffer sbuf, String prettyStr)
            throws SerializeException {
        SimpleCondition sCondition = null;
        BinaryExpression binaryExp = null;
        prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);

        if (SimpleCondition.class.isAssignableFrom(condition.getClass())) {
            sCondition = (SimpleCondition) condition;

            sbuf.append(prettyStr);
            sbuf.append("<csw:simpleCondition");
            sbuf.append(" className=\"");
            sbuf.append(XMLSerializerUtil.escape(sCondition.getClassName()));
            sbuf.append("\">\n");

            for (int i = 0; i < sCondition.expressionSize(); i++) {
                IExpression condExp = sCondition.getExpression(i);
                // A non-binary expression anywhere in the condition aborts the whole document, not
                // just this condition.
                if (BinaryExpression.class.isAssignableFrom(condExp.getClass())) {
                    binaryExp = (BinaryExpression) condExp;

                    // The tab added here is removed after the closing tag, so every binaryExp of
                    // one condition sits at the same depth.
                    prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);
                    sbuf.append(prettyStr);
                    sbuf.append("<csw:binaryExp operator=\"");
                    sbuf.append(binaryExp.getOperator());
                    sbuf.append("\">\n");

                    printExpression(binaryExp.getLHSExpression(), sbuf, prettyStr);
                    printExpression(binaryExp.getRHSExpression(), sbuf, prettyStr);

                    sbuf.append(prettyStr);
                    sbuf.append("</csw:binaryExp>\n");
                    prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);
                } else {
                    throw new SerializeException("Unsupported condition expression type - "
                            + condExp.getClass().getName());
                }
            }
            sbuf.append(prettyStr);
            sbuf.append("</csw:simpleCondition>\n");
            return;
        } else {
            throw new SerializeException("Unsupported condition type - "
                    + condition.getClass().getName());
        }
    }

    /**
     * Handles only AssertAction. Each assignment is written with the field first and the assigned
     * expression second, both through printExpression, so each must be a Constant, Field or
     * Variable.
     */
    private void printAction(IAction action, StringBuffer sbuf, String prettyStr)
            throws SerializeException {
        AssertAction assertAction = null;
        AssignmentAction assignAction = null;

        prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);
        if (AssertAction.class.isAssignableFrom(action.getClass())) {
            assertAction = (AssertAction) action;

            sbuf.append(prettyStr);
            sbuf.append("<csw:assert");
            sbuf.append(" className=\"");
            sbuf.append(XMLSerializerUtil.escape(assertAction.getClassName()));
            sbuf.append("\">\n");

            for (int i = 0; i < assertAction.assignmentsSize(); i++) {
                assignAction = assertAction.getAssignment(i);
                // Each assignment adds one tab and removes it again after its closing tag, so
                // every assignment element of one assert sits at the same depth.
                prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);

                sbuf.append(prettyStr);
                sbuf.append("<csw:assignment>\n");

                printExpression(assignAction.getField(), sbuf, prettyStr);
                printExpression(assignAction.getExpression(), sbuf, prettyStr);
                sbuf.append(prettyStr);
                sbuf.append("</csw:assignment>\n");
                prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);
            }
            sbuf.append(prettyStr);
            sbuf.append("</csw:assert>\n");
            return;
        } else {
            throw new SerializeException("Unsupported action type - "
                    + action.getClass().getName());
        }
    }
}
