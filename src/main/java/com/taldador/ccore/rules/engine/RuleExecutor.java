package com.taldador.ccore.rules.engine;

import com.taldador.ccore.rules.IAction;
import com.taldador.ccore.rules.IDataCondition;
import com.taldador.ccore.rules.IOperation;
import com.taldador.ccore.rules.RuleGroup;
import com.taldador.ccore.rules.data.ActionDataParam;
import com.taldador.ccore.rules.data.ActionMetaParam;
import com.taldador.ccore.rules.data.DataTypes;
import com.taldador.ccore.rules.data.ResultStatistics;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleActionParam;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.rules.expression.ConditionEvaluator;
import com.taldador.ccore.rules.expression.ExpressionEvaluator;
import com.taldador.ccore.rules.expression.RuleCondition;
import com.taldador.ccore.util.ClassUtils;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.CharArrayWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.Attributes;

/**
 * Rule Executor class for work horse of the engine.
 */
public class RuleExecutor {

  /** The rule definition object */
  private Rule mRule;

  /**
   * Result statistics for the rule.
   */
  private ResultStatistics mStatistics;

  /**
   * Data element values set with for this rule.
   */
  private HashMap mDocElemValueMap = new HashMap();

  /**
   * Parameter data definition for this rule.
   */
  private HashMap mParamMap = new HashMap();

  /**
   * Parameter data value map for this rule.
   */
  private Map mParamValueMap = new HashMap();

  /**
   * Rule filter condition expression evaluator.
   */
  private ConditionEvaluator mRuleFilter;

  /**
   * Variable name for the parameters used in the rule filter.
   */
  private String[] mFilterVariables;

  /**
   * The result action object.
   */
  private IAction mAction;

  /**
   * Action parameter meta data definition.
   */
  private HashMap mActionParamMap = new HashMap();

  /**
   * Action parameter meta data list.
   */
  private ArrayList mActionMetaParamList = new ArrayList();

  /**
   * Action parameter data list.
   */
  private ArrayList mActionParamList = new ArrayList();

  /**
   * Logger object.
   */
  private static final ILogger LOGGER = LogManager.getLogger(RuleExecutor.class);

  /**
   * Log message class name.
   */
  private static final String CLASSNAME = RuleExecutor.class.getName();

  /**
   * System parameter for log document type value.
   */
  public static final String DOC_TYPE = "docType";

  /**
   * System parameter for log document source name.
   */
  public static final String SOURCE = "source";

  /**
   * System parameter for log data destination name.
   */
  public static final String DESTINATION = "destination";

  /**
   * Constructor for Rule executor class.
   * Initializes the rule parameter expressions, the filter
   * expression, the action and the action parameters.
   *
   * @param rule rule definition.
   * @param resultsDirectory result directory for the action.
   */
  public RuleExecutor(Rule rule, String resultsDirectory) {
    // Builds all per-rule evaluators once, so each record only sets variable values and reads
    // results. Any load or parse failure aborts construction.
    mRule = rule;
    mStatistics = new ResultStatistics(mRule.getName());

    // initialize rule parameters
    Iterator itr = mRule.getParamList().iterator();
    while (itr.hasNext()) {
      RuleParam param = (RuleParam) itr.next();
      ParamData paramData = new ParamData();
      paramData.type = DataTypes.stringAsType(param.getType());
      paramData.expEvaluator = new ExpressionEvaluator();
      // The parameter expression is parsed once and its evaluator is reused for every record; only
      // variable values change between records.
      paramData.expEvaluator.parseExpression(param.getValue(), paramData.type);
      Set variableNames = paramData.expEvaluator.getVariableNames();
      paramData.variableNames =
              (String[]) variableNames.toArray(new String[variableNames.size()]);
      mParamMap.put(param.getName(), paramData);
    }

    // initialize conditions and filters
    RuleCondition filterCondition = mRule.getConditionTree();
    if (filterCondition != null) {
      mRuleFilter = new ConditionEvaluator();
      // The filter is parsed from the condition tree's string form; the variable names it reports
      // must match rule parameter names, because filterData looks them up in mParamValueMap.
      mRuleFilter.parseExpression(filterCondition.toString(), 3);
      Set variableNames = mRuleFilter.getVariableNames();
      mFilterVariables =
              (String[]) variableNames.toArray(new String[variableNames.size()]);
    }

    // instantiate action, initialize result output dir and meta data list
    String actionClass = mRule.getActionClassName();
    try {
      // A class that cannot be found, cannot be instantiated or is not an IAction ends
      // construction with IllegalArgumentException, so no executor exists without an action.
      mAction = (IAction) ClassUtils.forName(actionClass).newInstance();
    } catch (Exception exp) {
      throw new IllegalArgumentException(
              "Failed to load mAction class : " + actionClass
              + " - Reason : " + exp.toString());
    }
    mAction.setRule(mRule);
    mAction.setOutputDirectory(resultsDirectory);

    // initialize action parameters with operation objects, meta data,
    // data column names, group by columns and conditions
    Iterator operationItr = mRule.getActionParams().iterator();
    while (operationItr.hasNext()) {
      IOperation operation = null;
      Object operationParam = null;
      int opParamType = -1;
      int opParamDataType = -1;
      RuleGroup group = null;
      IDataCondition condition = null;
      String conditionParam = null;

      RuleActionParam actionParam = (RuleActionParam) operationItr.next();

      // first instantiate the operation object
      if (actionParam.getOperationClassName().length() != 0) {
        try {
          operation = (IOperation) ClassUtils.forName(actionParam.getOperationClassName()).
                  newInstance();
        } catch (Exception exp) {
          LOGGER.log(Level.SEVERE,
                  "Failed to load class: " + actionParam.getOperationClassName(), exp);
          throw new IllegalArgumentException(
                  "Failed to load class: " + actionParam.getOperationClassName()
                  + "- Reason : " + exp.toString());
        }
      }

      opParamType = RuleActionParam.stringAsType(actionParam.getOperationParamType());
      opParamDataType =
              DataTypes.stringAsType(actionParam.getOperationParamDataType());
      // Type 0 holds a constant converted once here, type 1 holds a rule parameter name resolved
      // per record, and type 2 holds an expression over rule parameters. Any other value leaves
      // operationParam null, and evaluateActionParams then rejects every record.
      switch (opParamType) {
        case 0:
          operationParam =
                  DataTypes.convertToType(actionParam.getOperationParam(), opParamDataType);
          break;
        case 1:
          operationParam = actionParam.getOperationParam();
          break;
        case 2:
          ParamData paramData = new ParamData();
          paramData.type = opParamDataType;
          paramData.expEvaluator = new ExpressionEvaluator();
          paramData.expEvaluator.
                  parseExpression(actionParam.getOperationParam(), opParamDataType);
          Set variableNames = paramData.expEvaluator.getVariableNames();
          paramData.variableNames =
                  (String[]) variableNames.toArray(new String[variableNames.size()]);
          // Type 2 evaluators are keyed by action parameter name, and evaluateActionParams looks
          // them up by the same name, so those names must be unique within a rule.
          mActionParamMap.put(actionParam.getName(), paramData);
          operationParam = actionParam.getOperationParam();
          break;
      }
      if (actionParam.getGroupingList().size() != 0) {
        group = new RuleGroup();
        Iterator groupItr = actionParam.getGroupingList().iterator();
        while (groupItr.hasNext()) {
          RuleActionParam.GroupingData groupData =
                  (RuleActionParam.GroupingData) groupItr.next();
          group.addGroup(groupData.groupLabel, groupData.condition);
        }
      }
      // Each listed condition class is loaded, so any bad class name fails construction, but each
      // pass overwrites condition and conditionParam.
      Iterator condItr = actionParam.getConditionList().iterator();
      while (condItr.hasNext()) {
        RuleActionParam.ConditionData conditionData =
                (RuleActionParam.ConditionData) condItr.next();
        try {
          condition = (IDataCondition) ClassUtils.forName(conditionData.className).
                  newInstance();
        } catch (Exception exp) {
          throw new IllegalArgumentException(
                  "Failed to load class : " + conditionData.className
                  + "- Reason : " + exp.toString());
        }
        // only the last condition of the list is kept
        conditionParam = conditionData.parameter;
      }
      ActionMetaParam actionMeta =
              new ActionMetaParam(actionParam.getName(),
              operation, operationParam,
              opParamType, opParamDataType,
              group, condition, conditionParam);
      mActionMetaParamList.add(actionMeta);
    }

    // The meta list is handed to the action once; its order fixes the order of data params in
    // every addDataElement call.
    mAction.setMetaData(mActionMetaParamList);
  }

  /**
   * Returns associated rule object.
   *
   * @return referenced rule.
   */
  public Rule getRule() {
    return mRule;
  }

  /**
   * Starts the rule processing by clearing the statistics.
   */
  public void startProcess() {
    mStatistics.clear();
  }

  /**
   * Process the log record data for each rule parameter
   * and evaluates the rule conditions and filters.
   * Adds the data in the list of action parameters and
   * increases the statistics count.
   *
   * @param xPath XPathAPI class reference object.
   * @param logRootElement XML document parsed objects.
   * @param source log document source.
   * @param destination log document destination.
   * @throws Exception on error.
   */
  public void processLogRecord(XPathAPI xPath, Element logRootElement,
          String source,
          String destination)
          throws Exception {

    // Each document type is selected with "//docType" from the root element, so nested matches are
    // all visited. Source, destination and docType are stored under reserved names that rule
    // parameters of the same name would overwrite.
    mStatistics.beginProcess();

    Node nsNode = mRule.getNameSpaceNode();
    mParamValueMap.put(SOURCE, source);
    mParamValueMap.put(DESTINATION, destination);

    for (int k = 0; k < mRule.getDocTypesCount(); k++) {
      String docType = mRule.getDocType(k);
      mParamValueMap.put(DOC_TYPE, docType);
      NodeIterator nodeIterator =
              XPathAPI.selectNodeIterator(logRootElement, "//" + docType, nsNode);
      Node docNode;
      while ((docNode = nodeIterator.nextNode()) != null) {

        mStatistics.read();

        // evaluate all parameter variable values and skip null data
        boolean missingValue = false;
        Iterator itr = mParamMap.keySet().iterator();
        while (itr.hasNext()) {
          String paramName = (String) itr.next();
          ParamData paramData = (ParamData) mParamMap.get(paramName);

          int i;
          // The loop ends early on the first blank or unconvertible variable, so i < length marks
          // the record as incomplete.
          for (i = 0; i < paramData.variableNames.length; i++) {
            String value = XPathAPI.eval(docNode,
                    paramData.variableNames[i], nsNode).str();
            if ((value == null) || (value.trim().length() == 0)) {
              break;
            }
            Object valueAsObject = DataTypes.convertToType(value, paramData.type);
            if (valueAsObject == null) {
              break;
            }
            paramData.expEvaluator.setVariableValue(
                    paramData.variableNames[i], valueAsObject);
          }
          // One missing value skips the whole record and counts it as ignored. Values already put
          // for other parameters stay in mParamValueMap until they are overwritten.
          if (i < paramData.variableNames.length) {
            missingValue = true;
            break;
          }
          mParamValueMap.put(paramName, paramData.expEvaluator.getResult());
        }

        if (missingValue) {
          mStatistics.ignored();
          continue;
        }

        // filter data set
        if (filterData()) {
          mStatistics.filtered();
          continue;
        }
        if (!evaluateActionParams()) {
          mStatistics.ignored();
          continue;
        }
        // The same list instance is cleared and refilled for every record, so the action must copy
        // what it keeps.
        mAction.addDataElement(mActionParamList);
        mStatistics.processed();
      }
    }
    mStatistics.endProcess();
  }

  /**
   * Evaluates process rule data based on the values
   * set for the rule parameters.
   *
   * @param valueMap rule parameter data value map
   */
  public void processDataElement(Map valueMap) {
    // evaluate all parameter variable values and skip null data
    boolean missingValue = false;
    // Unlike the XPath path, values here are used as given, with no blank check or type
    // conversion; only null counts as missing.
    Iterator itr = mParamMap.keySet().iterator();
    while (itr.hasNext()) {
      String paramName = (String) itr.next();
      ParamData paramData = (ParamData) mParamMap.get(paramName);

      int i;
      for (i = 0; i < paramData.variableNames.length; i++) {
        Object value = valueMap.get(paramData.variableNames[i]);
        if (value == null) {
          break;
        }
        paramData.expEvaluator.setVariableValue(
                paramData.variableNames[i], value);
      }
      if (i < paramData.variableNames.length) {
        missingValue = true;
        break;
      }
      mParamValueMap.put(paramName, paramData.expEvaluator.getResult());
    }

    if (missingValue) {
      LOGGER.logp(Level.WARNING, CLASSNAME, "processDataElement",
              "Failed to evaluate rule parameter because of NULL value"
              + " for rule : " + mRule.getName() + "...skipping this data set");
      return;
    }

    // filter data set
    if (filterData()) return;
    if (!evaluateActionParams()) return;

    mAction.addDataElement(mActionParamList);
    // Every accepted element triggers performAction and then clears all collected state, so each
    // call is a complete run for one data set.
    endProcess(null,null);
  }

  /**
   * Called for each data XML element.
   */
  public void processLogRecordElement() {
    mStatistics.beginProcess();
    mStatistics.read();

    // evaluate all parameter variable values and skip null data
    boolean missingValue = false;
    Iterator itr = mParamMap.keySet().iterator();
    while (itr.hasNext()) {
      String paramName = (String) itr.next();
      ParamData paramData = (ParamData) mParamMap.get(paramName);

      int i;
      for (i = 0; i < paramData.variableNames.length; i++) {
        // The value is the raw text captured by a parameter tracker. A variable never seen inside
        // the current element stays null and marks the record as missing.
        String value = (String) mDocElemValueMap.get(paramData.variableNames[i]);
        if ((value == null) || (value.trim().length() == 0)) {
          break;
        }
        Object valueAsObject = DataTypes.convertToType(value, paramData.type);
        if (valueAsObject == null) {
          break;
        }
        paramData.expEvaluator.setVariableValue(
                paramData.variableNames[i], valueAsObject);
      }
      if (i < paramData.variableNames.length) {
        missingValue = true;
        break;
      }
      mParamValueMap.put(paramName, paramData.expEvaluator.getResult());
    }

    if (missingValue) {
      mStatistics.ignored();
      mStatistics.endProcess();
      return;
    }

    // filter data set
    if (filterData()) {
      mStatistics.filtered();
      mStatistics.endProcess();
      return;
    }

    // add data elements to the action
    if (!evaluateActionParams()) {
      mStatistics.ignored();
      mStatistics.endProcess();
      return;
    }
    mAction.addDataElement(mActionParamList);
    mStatistics.processed();
    mStatistics.endProcess();
  }

  /**
   * Filters the processed data based on the rule filter
   * condition expressions.
   *
   * @return true if the data set is filtered out, false otherwise.
   */
  private boolean filterData() {
    // filter data set
    boolean filter = false;
    if (mRuleFilter != null) {
      // Each filter variable gets the value of the rule parameter with the same name; an unknown
      // name passes null.
      for (int i = 0; i < mFilterVariables.length; i++) {
        mRuleFilter.setVariableValue(mFilterVariables[i],
                mParamValueMap.get(mFilterVariables[i]));
      }
      // The condition states what to keep, so true is returned when the condition fails.
      filter = !mRuleFilter.getBooleanResult();
    }
    return filter;
  }

  /**
   * Evaluates the operation parameter data.
   * Adds them to the action parameter list.
   *
   * @return true on success, false if evaluation fails.
   */
  private boolean evaluateActionParams() {
    // add data elements to the action
    mActionParamList.clear();
    for (int k = 0; k < mActionMetaParamList.size(); k++) {
      ActionMetaParam mActionMeta = (ActionMetaParam) mActionMetaParamList.get(k);
      ActionDataParam mActionData = new ActionDataParam();
      mActionData.setName(mActionMeta.getName());
      Object paramValue = null;
      int paramType = mActionMeta.getOperationParamType();
      switch (paramType) {
        case 0:
          paramValue = mActionMeta.getOperationParam();
          break;
        case 1:
          paramValue = mParamValueMap.get(mActionMeta.getOperationParam());
          break;
        case 2:
          // Type 2 values are computed from the already evaluated rule parameter results and
          // converted to the declared type; a missing input rejects the record.
          ParamData paramData = (ParamData) mActionParamMap.get(mActionMeta.getName());

          for (int i = 0; i < paramData.variableNames.length; i++) {
            Object value = mParamValueMap.get(paramData.variableNames[i]);
            if (value == null) {
              return false;
            }
            value = DataTypes.convertToType(value, paramData.type);
            if (value == null) {
              return false;
            }
            paramData.expEvaluator.setVariableValue(
                    paramData.variableNames[i], value);
          }
          paramValue = paramData.expEvaluator.getResult();
          break;
      }
      // A null value of any type rejects the whole record rather than sending an incomplete
      // parameter set.
      if (paramValue == null) {
        return false;
      }
      // set operation parameter
      mActionData.setParamValue(paramValue);

      // set group parameter
      if (mActionMeta.getRuleGroup() != null) {
        mActionData.
                setGroupParamValue(mParamValueMap.get(
                mActionMeta.getRuleGroup().getGroupVariable()));
      }

      // set condition data
      if (mActionMeta.getConditionParam() != null) {
        mActionData.setConditionParamValue(
                mParamValueMap.get(mActionMeta.getConditionParam()));
      }
      mActionParamList.add(mActionData);
    }
    return true;
  }

  /**
   * Return statistics values for the rule
   */
  public ResultStatistics getStatistics() {
    return mStatistics;
  }

  /**
   * Finishes the rule execution.
   * Tells action to generate results and cleans the data.
   */
  public void endProcess(Date logFilterBeginTime, Date logFilterEndTime) {
    mStatistics.beginActionProcess();
    mAction.performAction(logFilterBeginTime, logFilterEndTime);
    mStatistics.endActionProcess();
    // Clearing after the action keeps values from one run out of the next.
    cleanData();
  }

  /**
   * Cleans rule parameter value map and the action parameter list.
   */
  private void cleanData() {
    mParamValueMap.clear();
    mDocElemValueMap.clear();
    mActionParamList.clear();
  }

  /**
   * Returns tag tracking tree with the extracted data for the rule.
   *
   * @return tag tracking tree for data extraction rule processing.
   */
  public TagTracker getTagTrackerTree() {
    TagTracker root = new TagTracker();
    for (int k = 0; k < mRule.getDocTypesCount(); k++) {
      final String docType = mRule.getDocType(k);
      TagTracker docTracker = new TagTracker() {
        public void onStart(String namespaceURI, String localName,
                String qName, Attributes attr,
                String source, String dest) {
          // Per-element state is reset at element start so values from the previous document
          // element do not leak into this one.
          mDocElemValueMap.clear();
          mParamValueMap.clear();
          mParamValueMap.put(DOC_TYPE, localName);
          mParamValueMap.put(SOURCE, source);
          mParamValueMap.put(DESTINATION, dest);
        }

        public void onEnd(String namespaceURI, String localName,
                String qName, CharArrayWriter contents) {
          processLogRecordElement();
        }
      };
      // Prefixes are replaced with namespace URIs so the tracked paths match what the streaming
      // parser reports.
      root.track("//" + replaceNameSpaceRef(docType), docTracker);
      Iterator itr = mParamMap.values().iterator();
      while (itr.hasNext()) {
        ParamData paramData = (ParamData) itr.next();

        for (int i = 0; i < paramData.variableNames.length; i++) {
          final String varName = paramData.variableNames[i];
          TagTracker paramTracker = new TagTracker() {
            public void onStart(String namespaceURI, String localName,
                    String qName, Attributes attr) {
            }

            public void onEnd(String namespaceURI, String localName,
                    String qName, CharArrayWriter contents) {
              // Only the last occurrence of a variable's element inside the document element is
              // kept.
              mDocElemValueMap.put(varName, contents.toString());
            }
          };
          docTracker.track(replaceNameSpaceRef(varName), paramTracker);
        }
      }
    }
    return root;
  }

  /**
   * Replaces name spaces for the elements.
   *
   * @param nodeName name of node to be replaced.
   * @return replaces node name.
   */
  private String replaceNameSpaceRef(String nodeName) {
    StringBuffer resultStrBuf = new StringBuffer(nodeName.length());
    // "/" and "@" are returned as tokens so the separators are copied back unchanged. For example,
    // "a:x/@b:y" becomes uriA + ":x/@" + uriB + ":y".
    StringTokenizer strToknzr = new StringTokenizer(nodeName, "/@", true);
    while (strToknzr.hasMoreTokens()) {
      String token = strToknzr.nextToken();
      int refEndIndex = token.indexOf(':');
      if (refEndIndex >= 0) {
        String nsRef = token.substring(0, refEndIndex);
        Element nsNode = (Element) mRule.getNameSpaceNode();
        // An undeclared prefix gives the empty attribute value, leaving ":local" in the path.
        resultStrBuf.append(nsNode.getAttribute("xmlns:" + nsRef))
                .append(":").append(token.substring(refEndIndex + 1));
      } else {
        resultStrBuf.append(token);
      }
    }
    return resultStrBuf.toString();
  }

  /**
   * Inner class for rule parameter data.
   */
  private class ParamData {
    ExpressionEvaluator expEvaluator;
    int type;
    String[] variableNames;
  }
}
