/*
 * Backs the rule-editing web pages with a stateful bean that holds one rule under edit, builds it
 * into an MpRule with a condition Expression tree and an action BasicClass, and stores, lists,
 * reads back and deletes rules in remote rule stores reached through CoremanClient. The m_function
 * value picks one of three views: alarm creation rules and other measurement processing rules,
 * both in the processing store, or notification rules in the alarm store. Pages push form values
 * through the setters and then call setTheAction, which switches to add mode, loads a rule for
 * viewing or editing, deletes, creates or resets. Notification rules also get a companion
 * Transformation whose id is the rule name plus a suffix and which holds the message field values.
 * Rule lists and id arrays are cached in fields until a store or remove clears them.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.StringChecksum;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurementDef;
import com.taldador.coreman.sdk.measurement.AggregatedVariableDef;
import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.coreman.sdk.measurement.ThresholdDef;
import com.taldador.coreman.sdk.mte.Output;
import com.taldador.coreman.sdk.mte.Transformation;
import com.taldador.coreman.sdk.rule.Basic;
import com.taldador.coreman.sdk.rule.BasicClass;
import com.taldador.coreman.sdk.rule.BasicConstant;
import com.taldador.coreman.sdk.rule.BasicVariable;
import com.taldador.coreman.sdk.rule.BinaryOperation;
import com.taldador.coreman.sdk.rule.Expression;
import com.taldador.coreman.sdk.rule.MpRule;
import com.taldador.coreman.sdk.rule.XmlFactory;
import com.taldador.webui.uibeans.util.CoremanClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.i18n.servlet.Localizer;

import org.jdom.output.XMLOutputter;

/**
 * Keeps all editing state in instance fields and the caches below, and no method synchronizes on
 * them. Most remote calls follow one pattern: on RemoteException, CoremanClient.reset() is called
 * and the call is repeated once, and a second failure propagates to the caller.
 */
public class MPRBean {

    private static ILogger LOGGER = LogManager.getLogger(com.taldador.webui.uibeans.opcockpit.MPRBean.class);


    /**
     * Store ids for the alarm, notification and processing rule stores, read from server
     * configuration in the constructor. storeRule maps rule types onto the alarm or processing id,
     * and getRuleAsXML matches a caller's store id against all three.
     */
    private String ALARM_RULE_PU;
    private String NOTIFICATION_RULE_PU;
    private String PROCESSING_RULE_PU;
    /**
     * Starting value of m_customType; if the user never replaces it, createCustomTypeAction uses
     * this text as the action class name.
     */
    public static String MSG_ENTER_CLASS_NAME_FOR_CUSTOM_ACTION = "Please enter the class name for custom action";


    /**
     * Condition symbols as held in clause entries. createBinaryOperation passes them to
     * BinaryOperation.convertOperator, while >= and <= are not passed on directly but expanded by
     * processNextClause into an OR of > or < with =.
     */
    private static final String EQUALS = "=";
    private static final String GREATER = ">";
    private static final String LESS = "<";
    private static final String GREATER_EQUAL = ">=";
    private static final String LESS_EQUAL = "<=";

    /**
     * getConditions hands this shared array to the page in this order, so callers must not modify
     * it.
     */
    private static final String[] CONDITIONS = {EQUALS, GREATER, LESS, GREATER_EQUAL, LESS_EQUAL};

    /**
     * Values of fields with these names go through StringChecksum.MD5 in createTransformation; the
     * same strings sit in the field arrays below, so renaming one changes both the stored output
     * name and whether it is hashed.
     */
    private static final String AUTHENTICATION_PASSWORD = "Authentication Password";
    private static final String ENCRYPTION_PASSWORD = "Encryption Password";
    private static final String PASSWORD = "Password";

    /**
     * Output names per notification kind, in the order their values sit in m_notificationMessage.
     * createTransformation pairs name i with value i and getTransformerFields returns labels in
     * the same order, so these arrays and the label code must change together.
     */
    private static final String[] EMAIL_TRANSFORMER_FIELDS = {"To", "From", "Subject", "Message"};
    private static final String[]
            SNMPV1_TRANSFORMER_FIELDS = {"Id", "Value"};
    private static final String[] SNMPV3_TRANSFORMER_FIELDS = {"Trap Id", "Trap Value", "Engine Id",
            "Authentication Protocol",
            "Authentication Id",
            AUTHENTICATION_PASSWORD,
            ENCRYPTION_PASSWORD};
    private static final String[] SERVICE_INVOCATION_TRANSFORMER_FIELDS = {"Url", "Content Type",
            "Message Body", "Soap Action", "Realm", "Username", PASSWORD};


    /**
     * Pretty-prints rule and transformation elements with a two-space indent and line breaks, for
     * the debug logs and getFormattedExpression.
     */
    private static final XMLOutputter OUTPUTTER = new XMLOutputter("  ", true);
    /**
     * Rule objects and transformation objects each have their own XmlFactory type, which is why
     * the second one is written fully qualified.
     */
    private static final XmlFactory RULE_XML_FACTORY = new XmlFactory();
    private static final com.taldador.coreman.sdk.mte.XmlFactory MTE_XML_FACTORY =
            new com.taldador.coreman.sdk.mte.XmlFactory();

    /**
     * Action class names written into stored rules. The is*Rule checks compare a loaded rule's
     * action name with these, which is how updateRuleType recovers the rule type of a stored rule.
     */
    private static final String AGGREGATE_RULE_CLASS =
            "com.taldador.coreman.mpr.action.Aggregate";
    private static final String PERSIST_RULE_CLASS =
            "com.taldador.coreman.mpr.action.Persist";
    private static final String ALARM_RULE_CLASS =
            "com.taldador.coreman.alarm.AlarmAction";
    private static final String SEND_NOTIFICATION_CLASS =
            "com.taldador.coreman.notification.SendNotificationAction";

    /**
     * Appended to the rule name to form the id of a notification rule's transformation, e.g. rule
     * cpuHigh uses cpuHigh_transformation; createTransformation, the notification action
     * parameters, removeRule and reinitializeForRule all depend on this pairing.
     */
    private static final String TRANSFORMATION_SUFFIX = "_transformation";
    /**
     * Protocol values written both as the transformation's protocol output and as action parameter
     * 1. The is*NotificationRule checks read parameter 1 back to tell the kinds apart, and CUSTOM
     * in that slot marks a custom action.
     */
    private static final String EMAIL_NOTIFICATION = "email";
    private static final String SNMPV1_NOTIFICATION = "snmpv1";
    private static final String SNMPV3_NOTIFICATION = "snmpv3";
    private static final String SERVICE_INVOCATION = "http";
    private static final String CUSTOM = "custom";


    /**
     * Page titles picked by getMPRTitle from m_function.
     */
    private static final String MPR_ALARM_TITLE = "Alarm Processing Rules";
    private static final String MPR_PROCESSING_TITLE = "Alarm Creation Rules";
    private static final String MPR_MEAS_PROCESSING_TITLE = "Measurement Processing Rules";

    /**
     * Edit modes set by setTheAction; their numbers differ from the action codes below, e.g.
     * VIEW_MODE is 1 while VIEW_ACTION is 2.
     */
    private static final int ADD_MODE = 0;
    private static final int VIEW_MODE = 1;
    private static final int EDIT_MODE = 2;

    /**
     * Accepted values of m_function; any other value, including empty, is treated as the
     * measurement processing view.
     */
    public static final String MEAUREMENT_PROCESSING_FUNCTION = "meas_processing";
    public static final String PROCESSING_FUNCTION = "processing";
    public static final String ALERT_FUNCTION = "alert";


    // field indices of the rule list entries
    public static final int RULE_ID_FIELD = 0;
    /**
     * Positions in the String[MAX_FIELDS] rows built by createFormFields. The first three indices
     * are also reused as variable, condition and value positions in the String[3] clause entries.
     */
    public static final int RULE_TYPE_FIELD = 1;
    public static final int RULE_DETAIL_FIELD = 2;
    public static final int RULE_EDIT_FIELD = 3;
    public static final int RULE_DELETE_FIELD = 4;
    public static final int RULE_ENABLED_FIELD = 5;
    public static final int MAX_FIELDS = 6;

    /**
     * Token the bean passes when it starts a remote call on its own, as in the cached rule
     * getters, setTheAction's delete and create, and updateNotificationMessage.
     */
    public static final String TOKEN = "asdf";
    /**
     * Separates clause parts in setClause, indices in setRemoveClauses and field values in
     * setNotificationMessage.
     */
    public static final String DELIMITER = "`";
    /**
     * Separates alternative values of an = clause; processNextClause turns "a,b" into an OR of two
     * equality tests.
     */
    public static final String COMMA = ",";

    public static final String EMPTY = "";

    /**
     * Codes accepted by setTheAction; the list links from createFormFields embed VIEW_ACTION and
     * EDIT_ACTION, and THE_REINIT_ACTION embeds REINIT_ACTION.
     */
    public static final int ADD_ACTION = 0;
    public static final int EDIT_ACTION = 1;
    public static final int VIEW_ACTION = 2;
    public static final int DELETE_ACTION = 3;
    public static final int CREATE_ACTION = 4;
    public static final int REINIT_ACTION = 5;


    /**
     * Rule type codes held in m_ruleType; getActionClass, storeRule, getOutputFieldNames and
     * getOutputProtocol switch on them, and codes 3 to 6 are the ones that get a transformation.
     */
    public static final int ALARM_TYPE = 0;
    public static final int PERSIST_TYPE = 1;
    public static final int AGGREGATE_TYPE = 2;
    public static final int EMAIL_TYPE = 3;
    public static final int SNMPV1_TYPE = 4;
    public static final int SNMPV3_TYPE = 5;
    public static final int SERVICE_INVOCATION_TYPE = 6;
    public static final int CUSTOM_TYPE = 7;
    /**
     * Overwritten by initialize and by updateRuleType when a stored rule is loaded.
     */
    private int m_ruleType = 0;
    private String m_customType = MSG_ENTER_CLASS_NAME_FOR_CUSTOM_ACTION;


    // Is Of Type
    private String m_fromSource = null;
    /**
     * Measurement definition id the rule applies to; processing rules test it through IsOfType and
     * notification actions carry it as parameter 3.
     */
    private String m_ofType = EMPTY;
    /**
     * Alarm type that alert rules test against the alarm-type variable; notification actions carry
     * it as parameter 2.
     */
    private String m_ofAlarmType = EMPTY;


    // Is Of Type and Rule Expression
    private String m_expression = EMPTY;

    // Rule Naming
    private String m_name = EMPTY;
    private String m_description = EMPTY;
    // Alarm Level
    private int m_alarmLevel = DEFAULT_ALARM_LEVEL;

    /**
     * Used when the level text does not parse; it may be declared after m_alarmLevel because it is
     * a compile-time constant.
     */
    public static final int DEFAULT_ALARM_LEVEL = 1;
    /**
     * Written into the rule and, for notifications, into the transformation.
     */
    private boolean m_enabled = true;
    // Clause conditions, each as {variable, condition, value}
    private Vector m_clauses = new Vector();
    /**
     * Chooses the view; it is empty until setFunc runs, so the initialize call in the constructor
     * always takes the PERSIST_TYPE branch.
     */
    private String m_function = EMPTY;

    /**
     * Time window fields, passed in this order as the three HasTimeFields parameters and read back
     * from the same positions by deClauseExpression.
     */
    private String m_timeZone =EMPTY;
    private String m_daysOfWeek = EMPTY;
    private String m_timeIntervals = EMPTY;

    /**
     * Lazily filled caches of the stores' contents; invalidateCaches nulls all five after each
     * successful store or remove so the next read fetches again.
     */
    private Vector m_alarmRules = null;
    private Vector m_processingRules = null;
    private Vector m_rulesImplementingAlarms = null;
    private String[] m_alarmRuleIds = null;
    private String[] m_processingRuleIds = null;

    /**
     * Cache of exploded variable ids per measurement definition id, filled by getVariableIds;
     * invalidateCaches does not clear it, so entries live as long as the bean.
     */
    Hashtable m_measurementVariableIds = new Hashtable();
    /**
     * Notification field values by position, matching the field name arrays of the current rule
     * type; an empty string keeps a position for a blank field.
     */
    private Vector m_notificationMessage = new Vector();
    /**
     * Id of the rule the list page selected; EDIT, VIEW and DELETE in setTheAction act on it.
     */
    private String m_selectedRuleId = EMPTY;

    /**
     * Starts in add mode; only setEditMode changes it, and the resets leave it alone.
     */
    private int m_ruleEditMode = ADD_MODE;

    /**
     * Query fragment for pages that want a reset; the 5 must stay equal to REINIT_ACTION.
     */
    private static final String THE_REINIT_ACTION = "theAction=5";
    /**
     * Id of the definition holding alarm variables; getDefinitionIds leaves it out of the type
     * choices and getAllVariableIds merges its variables into alert views.
     */
    private static String ALARM_MEASUREMENT_DEF_ID = "alarm";

    /**
     * Value of the constant that ends every clause chain, so a rule with no clauses still has a
     * complete condition.
     */
    private static final String ALWAYS_TRUE = "1";

    /**
     * Resets the fields first, then reads the three store ids from configuration; m_function is
     * still empty at this point, so the rule type defaults to PERSIST_TYPE.
     */
    public MPRBean() {
        initialize();
        ALARM_RULE_PU = ServerConfig.getInstance().getConfig().getElementValue(
                "coremanClient/alarm_rule_store_id");
        NOTIFICATION_RULE_PU = ServerConfig.getInstance().getConfig().getElementValue(
                "coremanClient/notification_rule_store_id");
        PROCESSING_RULE_PU = ServerConfig.getInstance().getConfig().getElementValue(
                "coremanClient/main_rule_store_id");
    }

    /**
     * Full reset: clears every form field as reinitialize does, also clears the selected rule id
     * and picks the default rule type for the current function (ALARM for processing, EMAIL for
     * alert, PERSIST otherwise). Caches, edit mode and m_customType are left as they are.
     */
    private void initialize() {
        LOGGER.log(Level.FINEST, "Initializing....");
        if (isProcessingFunction()) {
            m_ruleType = ALARM_TYPE;
        } else if (isAlertFunction()) {
            m_ruleType = EMAIL_TYPE;
        } else {
            m_ruleType = PERSIST_TYPE;
        }
        m_fromSource = EMPTY;
        m_ofType = EMPTY;
        m_ofAlarmType = EMPTY;
        m_clauses.removeAllElements();
        m_expression = EMPTY;
        m_name = EMPTY;
        m_description = EMPTY;
        m_alarmLevel = DEFAULT_ALARM_LEVEL;
        m_enabled = true;
        m_notificationMessage.removeAllElements();
        m_selectedRuleId = EMPTY;
        m_timeZone = EMPTY;
        m_daysOfWeek = EMPTY;
        m_timeIntervals = EMPTY;
    }

    /**
     * Clears the form fields but keeps m_ruleType, m_customType, m_selectedRuleId, edit mode and
     * the caches. setName and setSelectedRuleId both call it, so any field set before those
     * setters in a request is lost.
     */
    private void reinitialize() {
        m_fromSource = EMPTY;
        m_ofType = EMPTY;
        m_ofAlarmType = EMPTY;
        m_clauses.removeAllElements();
        m_expression = EMPTY;
        m_name = EMPTY;
        m_description = EMPTY;
        m_alarmLevel = DEFAULT_ALARM_LEVEL;
        m_enabled = true;
        m_notificationMessage.removeAllElements();
        m_timeZone = EMPTY;
        m_daysOfWeek = EMPTY;
        m_timeIntervals = EMPTY;
    }

    /**
     * Passing false does nothing; true is the same as REINIT_ACTION.
     */
    public void setInit(boolean reinit) {

        if (reinit) {

            initialize();
        }

    }

    /**
     * Processing gives the alarm creation title, alert the alarm processing title, and any other
     * function the measurement processing title.
     */
    public String getMPRTitle() {
        String value = EMPTY;
        if (PROCESSING_FUNCTION.equals(m_function)) {
            value = MPR_PROCESSING_TITLE;
        } else if (ALERT_FUNCTION.equals(m_function)) {
            value = MPR_ALARM_TITLE;
        } else {
            value = MPR_MEAS_PROCESSING_TITLE;
        }
        return value;
    }

    public void setEditMode(int mode) {
        LOGGER.log(Level.FINEST, "setEditMode: " + mode);
        this.m_ruleEditMode = mode;
    }

    public int getEditMode() {
        return this.m_ruleEditMode;
    }

    public boolean isAddMode() {
        return (this.m_ruleEditMode == ADD_MODE);
    }

    public boolean isEditMode() {
        return (this.m_ruleEditMode == EDIT_MODE);
    }

    public boolean isViewMode() {
        return (this.m_ruleEditMode == VIEW_MODE);
    }

    /**
     * Meant to run after the other setters of a request. EDIT and VIEW load the selected rule into
     * the fields through reinitializeForRule, which appends clauses without clearing them, so
     * setSelectedRuleId, whose reinitialize empties m_clauses, must come first. Every exception,
     * including an empty selected id, is logged at INFO and swallowed, and the boolean from
     * createRule is dropped.
     */
    public void setTheAction(int theAction) {
        LOGGER.log(Level.FINEST, "setTheAction: " + theAction);

        try {
            switch (theAction) {
                case ADD_ACTION:
                    setEditMode(ADD_MODE);
                    break;
                case EDIT_ACTION:
                    setEditMode(EDIT_MODE);
                    reinitializeForRule(this.m_selectedRuleId);
                    break;
                case VIEW_ACTION:
                    setEditMode(VIEW_MODE);
                    reinitializeForRule(this.m_selectedRuleId);
                    break;
                case REINIT_ACTION:
                    initialize();
                    break;
                case DELETE_ACTION:
                    // Delete picks the store from the view, not from the rule's type: alarm store
                    // for the alert function, processing store otherwise.
                    String storeId = isAlertFunction() ? ALARM_RULE_PU : PROCESSING_RULE_PU;
                    removeRule(TOKEN, storeId, m_selectedRuleId);
                    break;
                case CREATE_ACTION:
                    createRule(TOKEN);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
        }
    }

    public String getInitAction() {
        return THE_REINIT_ACTION;
    }

    /**
     * Accepts variable`condition`value and trims each part, e.g. "load`>=`5" adds {load, >=, 5}.
     * Any other token count is dropped without notice; StringTokenizer skips empty tokens, so
     * "load`=`" yields two tokens and is ignored.
     */
    public void setClause(String value) {
        LOGGER.log(Level.FINEST, "setClause:" + value);
        StringTokenizer tokens = new StringTokenizer(value, DELIMITER);
        if (tokens.countTokens() == 3) {
            String[] values = new String[3];
            values[RULE_ID_FIELD] = tokens.nextToken().trim();
            values[RULE_TYPE_FIELD] = tokens.nextToken().trim();
            values[RULE_DETAIL_FIELD] = tokens.nextToken().trim();
            m_clauses.add(values);
        }
    }

    /**
     * Returns the live Vector, so changes by the caller alter the rule being edited.
     */
    public Vector getClauses() {
        return m_clauses;
    }

    public int getClauseSize() {
        return m_clauses.size();
    }

    /**
     * Clears the form fields before the following EDIT or VIEW action reloads them for this id.
     */
    public void setSelectedRuleId(String value) {

        this.m_selectedRuleId = value;
        reinitialize();
    }

    public String getSelectedRuleId() {
        return m_selectedRuleId;
    }

    /**
     * Takes backtick-separated clause indices and removes them starting from the last listed one,
     * e.g. "1`3" removes index 3 and then 1, so with ascending input the earlier index still names
     * the same clause. A non-numeric or out-of-range index throws; it is logged and removals
     * already done stay done.
     */
    public void setRemoveClauses(String value) {

        LOGGER.log(Level.FINEST, "setRemoveClauses: " + value);
        try {
            Vector values = new Vector();
            StringTokenizer tokens = new StringTokenizer(value, DELIMITER);

            while (tokens.hasMoreTokens()) {
                values.add(tokens.nextToken());
            }
            // remove them in reverse order
            while (values.size() > 0) {
                int index = Integer.parseInt((String) values.remove(values.size() - 1));
                LOGGER.log(Level.FINEST, "Removing clause at: " + index);
                m_clauses.remove(index);
            }

        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
        }
    }


    /**
     * No range check; an unknown code makes getActionClass return null and getRuleTypeString
     * return an empty string.
     */
    public void setRuleType(int ruleType) {
        LOGGER.log(Level.FINEST, "setRuleType:" + ruleType);
        this.m_ruleType = ruleType;
    }

    public String[] getConditions() {
        return CONDITIONS;
    }

    public int getRuleType() {
        return this.m_ruleType;
    }

    public void setCustomType(String in) {
        this.m_customType = in;
    }

    public String getCustomType() {
        return this.m_customType;
    }

    /**
     * Display text for the current type; the custom case appends the action class name.
     */
    public String getRuleTypeString() {
        String value = EMPTY;

        switch (this.m_ruleType) {
            case ALARM_TYPE:
                value = "CREATE ALARM";
                break;
            case PERSIST_TYPE:
                value = "PERSIST";
                break;
            case AGGREGATE_TYPE:
                value = "AGGREGATE";
                break;
            case EMAIL_TYPE:
                value = "EMAIL NOTIFICATION";
                break;
            case SNMPV1_TYPE:
                value = "SNMP V1 EVENT";
                break;
            case SNMPV3_TYPE:
                value = "SNMP V3 EVENT";
                break;
            case SERVICE_INVOCATION_TYPE:
                value = "SERVICE INVOCATION";
                break;
            case CUSTOM_TYPE:
                value = "CUSTOM: " + m_customType;
                break;
        }
        return value;
    }

    public void setFromSource(String value) {
        LOGGER.log(Level.FINEST, "setFromSource: " + value);
        this.m_fromSource = value;
    }

    public String getFromSource() {
        return m_fromSource;
    }

    /**
     * Null and an unchanged value are ignored; a new value empties m_clauses because clause
     * variables belong to the previous measurement. deClauseExpression assigns m_ofType directly,
     * so clauses it loads are kept.
     */
    public void setOfType(String value) {
        LOGGER.log(Level.FINEST, "setOfType: " + value);

        if (value != null && !this.m_ofType.equals(value)) {
            this.m_ofType = value;
            // meas changed, so clauses need to be removed
            this.m_clauses.removeAllElements();
        }
    }

    public String getOfType() {
        return m_ofType;
    }

    /**
     * Same rule as setOfType: only a real change of alarm type empties the clauses.
     */
    public void setOfAlarmType(String value) {
        LOGGER.log(Level.FINEST, "setOfAlarmType: " + value);
        if (value != null && !this.m_ofAlarmType.equals(value)) {
            this.m_ofAlarmType = value;
            // meas changed, so clauses need to be removed
            this.m_clauses.removeAllElements();
        }
    }

    public String getOfAlarmType() {
        return m_ofAlarmType;
    }

    /**
     * Alert views are keyed by alarm type, the other views by measurement type.
     */
    public String getSelectedTypeString() {
        String value = EMPTY;
        if (isAlertFunction()) {
            value = getOfAlarmType();
        } else {
            value = getOfType();
        }
        return value;
    }

    /**
     * Splits positional values on backticks while keeping empty positions. For "ops``s`m`" the
     * tokens are ops, `, `, s, `, m, `, and the list becomes [ops, "", s, m]. The old values are
     * cleared first, so a failure leaves a partial list.
     */
    public void setNotificationMessage(String value) {
        try {
            m_notificationMessage.removeAllElements();
            // Returning the delimiters as tokens is what lets two adjacent backticks produce an
            // empty entry; without it blank fields would shift later values into the wrong
            // positions.
            StringTokenizer tokens = new StringTokenizer(value, DELIMITER, true);
            LOGGER.log(Level.FINEST, "setNotificationMessage: " +
                    tokens.countTokens() + value);
            while (tokens.hasMoreTokens()) {
                String next = tokens.nextToken();
                if (next.equals(DELIMITER)) {
                    m_notificationMessage.add(EMPTY);
                } else {
                    m_notificationMessage.add(next);
                    // Consumes the backtick that ends this value, so only a backtick that directly
                    // follows another one adds an empty entry; a trailing backtick is simply
                    // consumed.
                    if (tokens.hasMoreTokens()) {
                        tokens.nextToken();
                    }
                }
            }

        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
        }
    }

    public Vector getNtfMessage() {
        return m_notificationMessage;
    }


    public void setFunc(String value) {
        LOGGER.log(Level.FINEST, "setFunc: " + value);
        m_function = value;
    }

    public String getFunc() {
        return m_function;
    }


    /**
     * Builds the condition from the current fields, as createRule would store it, and renders it
     * as indented XML; returns an empty string if building or rendering fails.
     */
    public String getFormattedExpression() {
        String exp = EMPTY;

        try {
            exp = OUTPUTTER.outputString(RULE_XML_FACTORY.toElement(getExpression()));
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
        }

        return exp;
    }

    /**
     * Setting the name wipes the other form fields, so a page must set the name before them or
     * their values are lost.
     */
    public void setName(String value) {
        LOGGER.log(Level.FINEST, "setName: " + value);
        //Force reinitialization whenever a name is set

        reinitialize();
        this.m_name = value;
    }

    public String getName() {
        return m_name;
    }

    public void setDescription(String value) {
        LOGGER.log(Level.FINEST, "setDescription: " + value);
        this.m_description = value;
    }

    public String getDescription() {
        return m_description;
    }

    /**
     * Parses the trimmed text, e.g. " 3 " gives 3; null or non-numeric text gives
     * DEFAULT_ALARM_LEVEL instead of an error.
     */
    public void setAlarmLevel(String value) {
        try {
            int in = Integer.parseInt(value.trim());
            this.m_alarmLevel = in;
        } catch (Exception ex) {
            this.m_alarmLevel = DEFAULT_ALARM_LEVEL;
        }
    }

    public String getAlarmLevel() {
        return Integer.toString(m_alarmLevel);
    }

    public void setEnabled(boolean value) {
        LOGGER.log(Level.FINEST, "setEnabled: " + value);
        this.m_enabled = value;
    }

    public boolean getEnabled() {
        return this.m_enabled;
    }


    public void setTimeZone(String value) {
        m_timeZone = value;
    }

    public String getTimeZone() {
        return m_timeZone;
    }

    public void setDaysOfWeek(String value) {
        m_daysOfWeek = value;
    }

    public String getDaysOfWeek() {
        return m_daysOfWeek;
    }

    public void setTimeIntervals(String value) {
        m_timeIntervals = value;
    }

    public String getTimeIntervals() {
        return m_timeIntervals;
    }

    /**
     * Builds the rule with the name as both name and id, then, for email, SNMP v1, SNMP v3 and
     * service invocation types, stores the transformation first; the rule is stored only if that
     * succeeded. Storing overwrites a rule with the same id. Any exception yields false and is
     * logged only as text.
     */
    public boolean createRule(String token) {
        LOGGER.log(Level.FINEST, "createRule: ");
        boolean succeeded = true;
        try {
            MpRule rule = new MpRule(m_name);
            rule.setId(m_name);
            rule.setDescription(m_description);
            rule.setEnabled(m_enabled);
            rule.setAction(getActionClass());
            rule.setCondition(getExpression());
            LOGGER.log(Level.FINEST, getFormattedExpression());
            LOGGER.log(Level.FINEST, OUTPUTTER.outputString(RULE_XML_FACTORY.toElement(rule)));

            // Custom, alarm, persist and aggregate rules have no transformation; custom actions
            // name their transformation parameter no_transformation.
            if (m_ruleType == EMAIL_TYPE ||
                    m_ruleType == SNMPV1_TYPE ||
                    m_ruleType == SNMPV3_TYPE ||
                    m_ruleType == SERVICE_INVOCATION_TYPE) {
                succeeded = createTransformation(token);
            }

            if (succeeded) {
                storeRule(token, rule);
            }
        } catch (Exception e) {
            succeeded = false;
            LOGGER.log(Level.INFO, "Failed to create rule " + e);
        }

        return succeeded;
    }

    /**
     * Picks the store from m_ruleType: alarm, persist and aggregate go to the processing store,
     * notification and custom types to the alarm store. With overwrite, the existing rule is
     * removed first and any error from that removal is ignored, so storing a new id still
     * proceeds.
     */
    private void storeRule(String token, MpRule rule, boolean inOverwrite) throws Exception {
        LOGGER.log(Level.FINEST, "storeRule: " + rule.getId());

        String storeType = PROCESSING_RULE_PU;

        switch (m_ruleType) {
            case ALARM_TYPE:
            case PERSIST_TYPE:
            case AGGREGATE_TYPE:
                storeType = PROCESSING_RULE_PU;
                break;
            case EMAIL_TYPE:
            case SNMPV1_TYPE:
            case SNMPV3_TYPE:
            case SERVICE_INVOCATION_TYPE:
            case CUSTOM_TYPE:
                storeType = ALARM_RULE_PU;
                break;
        }

        if (inOverwrite) {
            try {


                CoremanClient.getInstance().getRuleStoreStub().removeRule(token, storeType, rule.getId());
            } catch (Exception e) {
            }
        }
        try {
            CoremanClient.getInstance().getRuleStoreStub().storeRule(token, storeType, rule);
        } catch (java.rmi.RemoteException re) {
            CoremanClient.getInstance().reset();

            CoremanClient.getInstance().getRuleStoreStub().storeRule(token, storeType, rule);
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
            throw ex;
        }
        // Clears the cached lists only after a successful store so the next list or id read sees
        // the new rule.
        invalidateCaches();
    }

    /**
     * Always overwrites, so saving an edited rule replaces the stored one with the same id.
     */
    private void storeRule(String token, MpRule rule) throws Exception {
        storeRule(token, rule, true);
    }


    /**
     * Same remove-then-store pattern as storeRule, keyed by transformation id, but it logs nothing
     * and leaves the caches alone because transformations are not cached.
     */
    private void storeTransformation(String token, Transformation trans, boolean inOverwrite) throws Exception {
        if (inOverwrite) {
            try {
                CoremanClient.getInstance().getTStoreStub().removeTransformation(token, trans.getId());

            } catch (Exception e) {
            }
        }
        try {
            CoremanClient.getInstance().getTStoreStub().storeTransformation(token, trans);

        } catch (java.rmi.RemoteException re) {
            CoremanClient.getInstance().reset();

            CoremanClient.getInstance().getTStoreStub().storeTransformation(token, trans);
        }
    }


    private void storeTransformation(String token, Transformation trans) throws Exception {
        storeTransformation(token, trans, true);
    }


    /**
     * Builds a transformation named after the rule with one Output per field name, taking value i
     * from m_notificationMessage, and appends the protocol Output last so
     * updateNotificationMessage can skip it by name. Too few values, or a rule type without field
     * names, throws, and the method returns false without storing anything.
     */
    public boolean createTransformation(String token) {
        LOGGER.log(Level.FINEST, "createTransformation");
        boolean succeeded = true;
        try {
            Transformation trans = new Transformation();
            // Must match the first action parameter written by the create*TypeAction methods,
            // which is how the rule finds its transformation.
            trans.setId(m_name + TRANSFORMATION_SUFFIX);
            trans.setDescription(m_description);
            trans.setEnabled(m_enabled);

            Vector outputs = getNtfMessage();
            String[] fieldNames = getOutputFieldNames();
            for (int i = 0; i < fieldNames.length; i++) {
                Output output = new Output();

                output.setName(fieldNames[i]);

                String fieldName = fieldNames[i];
                String val = (String) outputs.elementAt(i);
                String encodedVal = null;
                // lets encode all their passwords with MD5 if they gave it to us
                if (fieldName.equals(AUTHENTICATION_PASSWORD) ||
                        fieldName.equals(ENCRYPTION_PASSWORD) ||
                        fieldName.equals(PASSWORD)) {
                    // An exception whose message is exactly Already Encoded keeps the value as
                    // given; any other exception leaves this loop, reaches the outer catch and
                    // makes the method return false.
                    try {
                        encodedVal = StringChecksum.MD5(val);
                    } catch (Exception e) {
                        // means they have already encoded it, so pass it on
                        if (e.getMessage().equals("Already Encoded")) {
                            encodedVal = val;
                        } else {
                            // some other exception
                            throw e;
                        }
                    }
                    output.setValue(encodedVal);
                } else {
                    output.setValue(val);
                }
                trans.addOutput(output);
            }

            // now lets try adding the protocol for the processor
            trans.addOutput(getOutputProtocol());

            LOGGER.log(Level.FINEST, OUTPUTTER.outputString(
                    MTE_XML_FACTORY.toElement(trans)));
            storeTransformation(token, trans);
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
            succeeded = false;
        }
        return succeeded;
    }

    /**
     * Only the four notification types get a name and value; CUSTOM and the other types return an
     * Output with neither set.
     */
    private Output getOutputProtocol() {
        Output protocol = new Output();
        switch (m_ruleType) {
            case EMAIL_TYPE:
                protocol.setName("protocol");
                protocol.setValue(EMAIL_NOTIFICATION);
                break;
            case SNMPV1_TYPE:
                protocol.setName("protocol");
                protocol.setValue(SNMPV1_NOTIFICATION);
                break;
            case SNMPV3_TYPE:
                protocol.setName("protocol");
                protocol.setValue(SNMPV3_NOTIFICATION);
                break;
            case SERVICE_INVOCATION_TYPE:
                protocol.setName("protocol");
                protocol.setValue(SERVICE_INVOCATION);
                break;
            case CUSTOM_TYPE:
        }
        return protocol;
    }

    /**
     * Returns one of the shared static arrays, or null for types without a transformation.
     */
    private String[] getOutputFieldNames() {
        String[] fieldNames = null;
        switch (this.m_ruleType) {
            case EMAIL_TYPE:
                fieldNames = EMAIL_TRANSFORMER_FIELDS;
                break;
            case SNMPV1_TYPE:
                fieldNames = SNMPV1_TRANSFORMER_FIELDS;
                break;
            case SNMPV3_TYPE:
                fieldNames = SNMPV3_TRANSFORMER_FIELDS;
                break;
            case SERVICE_INVOCATION_TYPE:
                fieldNames = SERVICE_INVOCATION_TRANSFORMER_FIELDS;
                break;
        }
        return fieldNames;
    }


    /**
     * Removes the rule, then for the alert function also its transformation, id plus suffix, each
     * with one retry after a client reset. Any failure is logged and returns false without
     * clearing the caches; if the transformation step fails, the rule is already gone.
     */
    public boolean removeRule(String token, String storeId, String id) {

        LOGGER.log(Level.FINEST, "Removing rule: " + storeId + " " + id);
        boolean retVal = true;

        try {


            try {


                CoremanClient.getInstance().getRuleStoreStub().removeRule(token, storeId, id);
            } catch (java.rmi.RemoteException re) {
                CoremanClient.getInstance().reset();

                CoremanClient.getInstance().getRuleStoreStub().removeRule(token, storeId, id);
            }
            if (isAlertFunction()) {
                try {


                    CoremanClient.getInstance().getTStoreStub().removeTransformation(token, id + TRANSFORMATION_SUFFIX);
                } catch (java.rmi.RemoteException re) {
                    CoremanClient.getInstance().reset();

                    CoremanClient.getInstance().getTStoreStub().removeTransformation(token, id + TRANSFORMATION_SUFFIX);
                }
            }
            invalidateCaches();
        } catch (Exception ex) {
            retVal = false;
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
        }
        return retVal;
    }

    /**
     * Processing lists the alarm creation rules, alert lists every rule in the alarm store, and
     * any other function lists the processing rules that do not create alarms. Errors give an
     * empty Vector; each row comes from createFormFields, sorted by id.
     */
    public Vector getRuleList(String token) {
        LOGGER.log(Level.FINEST, "getRuleList: " + m_function);

        Vector v = new Vector();

        try {
            if (isProcessingFunction()) {
                v = getAlarmCreationRuleList(token);
            } else if (isAlertFunction()) {
                v = getAlarmRuleList(token);
            } else {
                v = getMeasurementProcessingRuleList(token);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
        }
        return v;
    }

    /**
     * The alert function reads ids from the processing store and every other function from the
     * alarm store, both cached; failures give an empty array.
     */
    public String[] getRuleIds(String token) {
        try {
            if (isAlertFunction()) {
                return getProcessingRuleIds(token);
            } else {
                return getAlarmRuleIds(token);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
            return new String[]{};
        }
    }

    private Vector getProcessingRuleList(String token) throws Exception {
        Vector allRules = new Vector();
        Vector allMpRules = getProcessingRules();
        String[] processing = new String[allMpRules.size()];
        for (int i = 0; i < processing.length; i++) {
            String[] fields = new String[MAX_FIELDS];
            MpRule pRule = (MpRule) allMpRules.elementAt(i);
            String id = pRule.getId();
            String params = "selectedRuleId=" + id;
            fields[RULE_ID_FIELD] = id;
            fields[RULE_TYPE_FIELD] = "prule";
            fields[RULE_DETAIL_FIELD] = params + "&theAction=" + VIEW_ACTION + "&nextUrl=MPRExpression.jsp";
            fields[RULE_EDIT_FIELD] = params + "&theAction=" + EDIT_ACTION + "&nextUrl=MPRExpression.jsp";
            fields[RULE_DELETE_FIELD] = params + "&nextUrl=MPRConfirm.jsp";
            fields[RULE_ENABLED_FIELD] = pRule.getEnabled() + "";
            allRules.add(fields);
        }
        return sortRules(allRules);
    }

    /**
     * Keeps only the cached processing rules whose action is the alarm class.
     */
    private Vector getAlarmCreationRuleList(String token) throws Exception {
        Vector allRules = new Vector();
        Vector allMpRules = getProcessingRules();
        String[] processing = new String[allMpRules.size()];
        for (int i = 0; i < processing.length; i++) {
            MpRule pRule = (MpRule) allMpRules.elementAt(i);
            if (isAlarmRule(pRule)) {
                allRules.add(createFormFields(pRule));
            }
        }
        return sortRules(allRules);
    }

    /**
     * Every rule of the alarm store is listed, with no filter on its action.
     */
    private Vector getAlarmRuleList(String token) throws Exception {
        Vector allRules = new Vector();
        Vector allMpRules = getAlarmRules();
        String[] alarms = new String[allMpRules.size()];
        for (int i = 0; i < alarms.length; i++) {
            MpRule alarmRule = (MpRule) allMpRules.elementAt(i);
            allRules.add(createFormFields(alarmRule));
        }
        return sortRules(allRules);
    }

    /**
     * Complement of getAlarmCreationRuleList: processing rules whose action is not the alarm
     * class.
     */
    private Vector getMeasurementProcessingRuleList(String token) throws Exception {

        Vector allRules = new Vector();
        Vector allMpRules = getProcessingRules();
        String[] processing = new String[allMpRules.size()];
        for (int i = 0; i < processing.length; i++) {
            MpRule pRule = (MpRule) allMpRules.elementAt(i);
            if (!isAlarmRule(pRule)) {
                allRules.add(createFormFields(pRule));
            }
        }
        return sortRules(allRules);
    }

    /**
     * Builds one list row: the URL-encoded id, a fixed type, view and edit links carrying
     * theAction codes 2 and 1, a delete link that carries no action and just leads to
     * MPRConfirm.jsp, and the enabled flag as text. For id "cpu high" the view link is
     * selectedRuleId=cpu+high&theAction=2&nextUrl=MPRExpression.jsp.
     */
    private String[] createFormFields(MpRule pRule) {
        String id = pRule.getId();
        try {
            // Java requires every runtime to support UTF-8, so the ignored exception cannot occur;
            // the encoded form is also what the row shows and what sortRules compares.
            id = URLEncoder.encode(id, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        String[] fields = new String[MAX_FIELDS];
        String params = "selectedRuleId=" + id;
        fields[RULE_ID_FIELD] = id;
        fields[RULE_TYPE_FIELD] = "prule";
        fields[RULE_DETAIL_FIELD] = params + "&theAction=" + VIEW_ACTION + "&nextUrl=MPRExpression.jsp";
        fields[RULE_EDIT_FIELD] = params + "&theAction=" + EDIT_ACTION + "&nextUrl=MPRExpression.jsp";
        fields[RULE_DELETE_FIELD] = params + "&nextUrl=MPRConfirm.jsp";
        fields[RULE_ENABLED_FIELD] = pRule.getEnabled() + "";
        return fields;
    }

    /**
     * Sorts in place and returns the same Vector. Each pass takes the element just before the
     * already sorted tail and shifts smaller tail entries left until it fits. For ids b, a, c: the
     * pass for a stops at c, then b moves a left and lands before c, giving a, b, c.
     */
    private Vector sortRules(Vector rules) {
        // insertion sort by rule id, ignoring case
        int length = rules.size();
        String[] current = null;
        for (int i = length - 1; i > 0; i--) {
            current = (String[]) rules.elementAt(i - 1);
            int j = i - 1;
            for (; j < (length - 1); j++) {
                if (current[RULE_ID_FIELD].compareToIgnoreCase(((String[]) rules.elementAt(j + 1))[RULE_ID_FIELD]) > 0) {
                    rules.setElementAt(rules.elementAt(j + 1), j);
                } else {
                    break;
                }
            }
            rules.setElementAt(current, j);
        }
        return rules;
    }


    /**
     * Reads one rule by id from the named store and renders it as XML; an unknown store id leaves
     * the rule null, and any error returns a failure text naming the id instead of throwing.
     */
    public String getRuleAsXML(String token, String storeId, String id) {
        try {
            MpRule rule = null;

            if (ALARM_RULE_PU.equals(storeId)) {
                rule = getAlarmRule(token, id);
            } else if (NOTIFICATION_RULE_PU.equals(storeId)) {
                rule = getNotificationRule(token, id);
            } else if (PROCESSING_RULE_PU.equals(storeId)) {
                rule = getProcessingRule(token, id);
            }

            return OUTPUTTER.outputString(RULE_XML_FACTORY.toElement(rule));
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
            return "Failed to retrieve rule with id equals " + id;
        }
    }

    /**
     * Alert views choose from the measurement ids named by alarm creation rules, other views from
     * all definition ids. If m_ofType is still empty it is set to the first id so the page's
     * default choice matches the bean; with an empty list elementAt(0) throws and an empty Vector
     * is returned.
     */
    public Vector getTypeSelectionIds(String token) {
        Vector v = null;
        try {
            if (isAlertFunction()) {
                v = getMeasurementIdsFromAlarmRules();
            } else {
                v = getDefinitionIds(token);
            }

            if (m_ofType.length() == 0) {
                m_ofType = (String) v.elementAt(0);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
            v = new Vector();
        }

        return v;
    }

    /**
     * Aggregated ids come first, then atomic ids minus the alarm definition, compared in lower
     * case so Alarm or ALARM are also left out. Both fetchers return an empty array on failure, so
     * this method does not throw on remote errors.
     */
    public Vector getDefinitionIds(String token) {
        Vector ids = new Vector();
        String[] values = getAggregatedMeasurementDefinitionIds(token);
        int i = 0;
        for (i = 0; i < values.length; i++) {
            ids.add(values[i]);
        }
        values = getAtomicMeasurementDefinitionIds(token);

        for (i = 0; i < values.length; i++) {
            if (!values[i].toLowerCase().equals(ALARM_MEASUREMENT_DEF_ID)) {
                ids.add(values[i]);
            }
        }

        return ids;
    }

    /**
     * Retries once after a client reset on RemoteException; any remaining failure is logged and
     * returns an empty array.
     */
    public String[] getAggregatedMeasurementDefinitionIds(String token) {
        try {


            try {


                return CoremanClient.getInstance().getCoremanAdaptor().getAggregatedMeasurementDefinitionIds(token);
            } catch (java.rmi.RemoteException re) {
                CoremanClient.getInstance().reset();

                return CoremanClient.getInstance().getCoremanAdaptor().getAggregatedMeasurementDefinitionIds(token);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
            return new String[]{};
        }
    }

    /**
     * Same retry and empty-array fallback as the aggregated id lookup.
     */
    public String[] getAtomicMeasurementDefinitionIds(String token) {
        try {


            try {


                return CoremanClient.getInstance().getCoremanAdaptor().getAtomicMeasurementDefinitionIds(token);
            } catch (java.rmi.RemoteException re) {
                CoremanClient.getInstance().reset();

                return CoremanClient.getInstance().getCoremanAdaptor().getAtomicMeasurementDefinitionIds(token);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
            return new String[]{};
        }
    }


    /**
     * Localized labels for the current notification type, in the same order as the field name
     * arrays; colons are replaced with spaces except in the two SNMP v1 labels. Other types return
     * null, and a lookup failure returns an empty array.
     */
    public String[] getTransformerFields(String token, Localizer localizer) {
        String[] fields = null;
        try {
            if (this.m_ruleType == EMAIL_TYPE) {
                fields = new String[EMAIL_TRANSFORMER_FIELDS.length];
                fields[0] = localizer.getMessage("LABELS_TO_");
                fields[0] = fields[0].replace(':', ' ');
                fields[1] = localizer.getMessage("LABELS_FROM_");
                fields[1] = fields[1].replace(':', ' ');
                fields[2] = localizer.getMessage("LABELS_SUBJECT_");
                fields[2] = fields[2].replace(':', ' ');
                fields[3] = localizer.getMessage("LABELS_MESSAGE_");
                fields[3] = fields[3].replace(':', ' ');

            } else if (this.m_ruleType == SNMPV1_TYPE) {
                fields = new String[SNMPV1_TRANSFORMER_FIELDS.length];
                fields[0] = localizer.getMessage("LABELS_ID");
                fields[1] = localizer.getMessage("LABELS_VALUE");
            } else if (this.m_ruleType == SNMPV3_TYPE) {
                fields = new String[SNMPV3_TRANSFORMER_FIELDS.length];
                fields[0] = localizer.getMessage("LABELS_TRAP_ID_");
                fields[0] = fields[0].replace(':', ' ');
                fields[1] = localizer.getMessage("LABELS_TRAP_VALUE_");
                fields[1] = fields[1].replace(':', ' ');
                fields[2] = localizer.getMessage("LABELS_ENGINE_ID_");
                fields[2] = fields[2].replace(':', ' ');
                fields[3] = localizer.getMessage("LABELS_AUTHENTICATION_PROTOCOL_");
                fields[3] = fields[3].replace(':', ' ');
                fields[4] = localizer.getMessage("LABELS_AUTHENTICATION_ID_");
                fields[4] = fields[4].replace(':', ' ');
                fields[5] = localizer.getMessage("LABELS_AUTHENTICATION_PASSWORD_");
                fields[5] = fields[5].replace(':', ' ');
                fields[6] = localizer.getMessage("LABELS_ENCRYPTION_PASSWORD_");
                fields[6] = fields[6].replace(':', ' ');
            } else if (this.m_ruleType == SERVICE_INVOCATION_TYPE) {
                fields = new String[SERVICE_INVOCATION_TRANSFORMER_FIELDS.length];
                fields[0] = localizer.getMessage("LABELS_URL_");
                fields[0] = fields[0].replace(':', ' ');
                fields[1] = localizer.getMessage("LABELS_CONTENT_TYPE_");
                fields[1] = fields[1].replace(':', ' ');
                fields[2] = localizer.getMessage("LABELS_MESSAGE_BODY_");
                fields[2] = fields[2].replace(':', ' ');
                fields[3] = localizer.getMessage("LABELS_SOAP_ACTION");
                fields[3] = fields[3].replace(':', ' ');
                fields[4] = localizer.getMessage("LABELS_REALM_");
                fields[4] = fields[4].replace(':', ' ');
                fields[5] = localizer.getMessage("LABELS_USER_NAME_");
                fields[5] = fields[5].replace(':', ' ');
                fields[6] = localizer.getMessage("LABELS_PASSWORD");
                fields[6] = fields[6].replace(':', ' ');
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);

            fields = new String[]{};
        }
        return fields;
    }

    /**
     * Returns the shared static arrays, not copies, so callers must not change them; types without
     * fields return null.
     */
    public String[] getTransformerFieldLabels() {
        String[] fieldLabels = null;
        try {
            if (this.m_ruleType == EMAIL_TYPE) {
                fieldLabels = EMAIL_TRANSFORMER_FIELDS;
            } else if (this.m_ruleType == SNMPV1_TYPE) {
                fieldLabels = SNMPV1_TRANSFORMER_FIELDS;
            } else if (this.m_ruleType == SNMPV3_TYPE) {
                fieldLabels = SNMPV3_TRANSFORMER_FIELDS;
            } else if (this.m_ruleType == SERVICE_INVOCATION_TYPE) {
                fieldLabels = SERVICE_INVOCATION_TRANSFORMER_FIELDS;
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
            fieldLabels = new String[]{};
        }
        return fieldLabels;
    }

    /**
     * Variables of the alarm measurement definition, cached like any other definition.
     */
    public Vector getAlarmVariableIds(String token) {
        return getVariableIds(token, ALARM_MEASUREMENT_DEF_ID);
    }

    /**
     * Looks in m_measurementVariableIds first and fetches and explodes the definition only on a
     * miss, caching the result. The returned Vector is a clone, so callers such as
     * getAllVariableIds can add to it without altering the cache.
     */
    public Vector getVariableIds(String token, String measurementDefId) {
        Vector ids = null;

        LOGGER.log(Level.FINEST, "getVariableIds for measurement: " + measurementDefId);
        ids = (Vector) m_measurementVariableIds.get(measurementDefId);

        if (ids == null) {
            LOGGER.log(Level.FINEST, "getVariableIds for first time: " + measurementDefId);
            try {
                MeasurementDef def;

                try {


                    def = CoremanClient.getInstance().getCoremanAdaptor().getMeasurementDefinition(token, measurementDefId);
                } catch (java.rmi.RemoteException re) {
                    CoremanClient.getInstance().reset();

                    def = CoremanClient.getInstance().getCoremanAdaptor().getMeasurementDefinition(token, measurementDefId);
                }
                ids = getExplodedDefinitionIds(def);
                m_measurementVariableIds.put(measurementDefId, ids);
                LOGGER.log(Level.FINEST, "placed measure ids into cache: " + measurementDefId);
            } catch (Exception ex) {
                LOGGER.log(Level.INFO, ex.getMessage(), ex);
            }
        }
        return (Vector) ids.clone();
    }


    private Vector getExplodedDefinitionIds(MeasurementDef def) throws Exception {
        LOGGER.log(Level.FINEST, "getExplodedDefinitionIds ");

        Vector ids = new Vector();
        if (def instanceof AggregatedMeasurementDef) {
            //Add on the statistics for the variables
            String[] values = def.getVariableIds();
            for (int i = 0; i < values.length; i++) {
                String variableName = values[i];
                LOGGER.log(Level.FINEST, "variableName: " + variableName);
                AggregatedVariableDef varDef = ((AggregatedMeasurementDef) def).getVariable(variableName);
                if (varDef instanceof ThresholdDef) {
                    //Add on all the buckets, rather than the stats
                    ThresholdDef thresholdDef = (ThresholdDef) varDef;
                    String[] bucketIds = thresholdDef.getBucketDefIds();
                    for (int j = 0; j < bucketIds.length; j++) {
                        String bucketName = variableName + "@bucket." + bucketIds[j];
                        LOGGER.log(Level.FINEST, "ThresholdDef: " + variableName);

                        ids.add(bucketName);
                    }
                } else {
                    int type = varDef.getType();
                    LOGGER.log(Level.FINEST, "StatisticDef: " + type);

                    ids.add(variableName + "@stat.count");
                    ids.add(variableName + "@stat.last");
                    // type 2 variables also carry min, max, total and average
                    if (type == 2) {
                        ids.add(variableName + "@stat.min");
                        ids.add(variableName + "@stat.max");
                        ids.add(variableName + "@stat.total");
                        ids.add(variableName + "@stat.average");
                    }
                }
            }

        } else {
            String[] values = def.getVariableIds();
            for (int i = 0; i < values.length; i++) {
                ids.add(values[i]);
            }
        }
        return ids;
    }

    public String getAllVariableIdsString() {
        StringBuffer buf = new StringBuffer();
        Vector ids = getAllVariableIds(TOKEN, m_ofType);
        for (int i = 0; i < ids.size(); i++) {
            buf.append("${").append(((String) ids.elementAt(i)).replace('@', '.')).append("}").append("\n");
        }
        return buf.toString();
    }

    /**
     * The type argument is only logged; ids always come from the current m_ofType. For the alert
     * function the alarm variables are appended unless already present, so duplicates are skipped.
     * Errors give an empty Vector.
     */
    public Vector getAllVariableIds(String token, String type) {
        LOGGER.log(Level.FINEST, "getAllVariableIds for type: " + type);
        Vector ids = null;
        try {
            ids = getVariableIds(token, getOfType());

            LOGGER.log(Level.FINEST, "got # of ids for type: " + type + " " + ids.size());
            if (isAlertFunction()) {
                Vector alarmIds = getAlarmVariableIds(token);
                String id;
                LOGGER.log(Level.FINEST, " adding alarm vars: " + alarmIds.size());
                for (int i = 0; i < alarmIds.size(); i++) {
                    id = (String) alarmIds.elementAt(i);
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
            ids = new Vector();
        }
        return (Vector) ids.clone();
    }


    /**
     * One entry per alarm creation rule in rule order: the first IsOfType parameter in its
     * condition, or null when there is none. Duplicates are kept, and a failure returns what was
     * collected so far.
     */
    public Vector getMeasurementIdsFromAlarmRules() {
        Vector ids = new Vector();
        try {
            Vector v = getRulesImplementingAlarms();
            for (int i = 0; i < v.size(); i++) {
                MpRule rule = (MpRule) v.elementAt(i);
                ids.add(getMeasurementIdFromAlarmRule(rule));
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
        }
        return ids;
    }

    /**
     * Ids of the alarm creation rules, in the order of the cached processing rules.
     */
    public Vector getAlarmProcessingRuleIds() {
        Vector ids = new Vector();
        try {
            Vector v = getRulesImplementingAlarms();
            for (int i = 0; i < v.size(); i++) {
                MpRule rule = (MpRule) v.elementAt(i);

                ids.add(rule.getId());
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
        }
        return ids;
    }

    /**
     * Built once from the cached processing rules and kept until invalidateCaches; a failure is
     * logged and returns a fresh empty Vector.
     */
    public Vector getRulesImplementingAlarms() {
        try {
            if (m_rulesImplementingAlarms == null) {
                m_rulesImplementingAlarms = new Vector();
                MpRule rule;
                Vector v = getProcessingRules();
                for (int i = 0; i < v.size(); i++) {
                    rule = (MpRule) v.elementAt(i);
                    if (isAlarmRule(rule)) {

                        LOGGER.log(Level.FINEST, "rule implementing alarm: " + rule.getId());
                        m_rulesImplementingAlarms.add(rule);
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
            return new Vector();
        }


        return m_rulesImplementingAlarms;
    }


    /**
     * Fetched on first use with TOKEN and cached; a failure throws and leaves the field null, so
     * the next call fetches again.
     */
    public Vector getProcessingRules() throws Exception {
        if (m_processingRules == null) {
            m_processingRules = getRules(TOKEN, PROCESSING_RULE_PU);
        }
        return m_processingRules;
    }

    public Vector getAlarmRules() throws Exception {
        if (m_alarmRules == null) {
            m_alarmRules = getRules(TOKEN, ALARM_RULE_PU);
        }
        return m_alarmRules;
    }

    /**
     * Not cached; every call reads the notification store.
     */
    public Vector getNotificationRules() throws Exception {
        return getRules(TOKEN, NOTIFICATION_RULE_PU);
    }


    /**
     * Looks in the cached list only if it is already loaded, then falls back to the store; a rule
     * fetched remotely is not added to the cache.
     */
    public MpRule getProcessingRule(String token, String id) throws Exception {
        MpRule rule = null;
        if (m_processingRules != null) {
            for (int i = 0; i < m_processingRules.size(); i++) {
                MpRule cached = (MpRule) m_processingRules.elementAt(i);
                if (id.equals(cached.getId())) {
                    rule = cached;
                    break;
                }
            }
        }
        if (rule == null) {
            try {


                rule = CoremanClient.getInstance().getRuleStoreStub().retrieveRule(token, PROCESSING_RULE_PU, id);
            } catch (java.rmi.RemoteException re) {
                CoremanClient.getInstance().reset();

                rule = CoremanClient.getInstance().getRuleStoreStub().retrieveRule(token, PROCESSING_RULE_PU, id);
            }
        }
        return rule;
    }

    /**
     * Same lookup as getProcessingRule, against the alarm rule cache and store.
     */
    public MpRule getAlarmRule(String token, String id) throws Exception {
        MpRule rule = null;
        if (m_alarmRules != null) {
            for (int i = 0; i < m_alarmRules.size(); i++) {
                MpRule cached = (MpRule) m_alarmRules.elementAt(i);
                if (id.equals(cached.getId())) {
                    rule = cached;
                    break;
                }
            }
        }
        if (rule == null) {
            try {


                rule = CoremanClient.getInstance().getRuleStoreStub().retrieveRule(token, ALARM_RULE_PU, id);
            } catch (java.rmi.RemoteException re) {
                CoremanClient.getInstance().reset();

                rule = CoremanClient.getInstance().getRuleStoreStub().retrieveRule(token, ALARM_RULE_PU, id);
            }
        }
        return rule;
    }

    /**
     * No cache is kept for notification rules, so this always reads the store.
     */
    public MpRule getNotificationRule(String token, String id) throws Exception {

        try {


            return CoremanClient.getInstance().getRuleStoreStub().retrieveRule(token, NOTIFICATION_RULE_PU, id);
        } catch (java.rmi.RemoteException re) {
            CoremanClient.getInstance().reset();

            return CoremanClient.getInstance().getRuleStoreStub().retrieveRule(token, NOTIFICATION_RULE_PU, id);
        }
    }


    /**
     * Exact, case-sensitive comparison; only processing and alert are recognised, anything else
     * counts as measurement processing.
     */
    public boolean isProcessingFunction() {
        return PROCESSING_FUNCTION.equals(m_function);
    }

    public boolean isAlertFunction() {
        return ALERT_FUNCTION.equals(m_function);
    }


    /**
     * Cached until invalidateCaches, like the rule lists.
     */
    private String[] getProcessingRuleIds(String token) throws Exception {
        if (m_processingRuleIds == null) {
            m_processingRuleIds = getIds(token, PROCESSING_RULE_PU);
        }

        return m_processingRuleIds;
    }


    private String[] getAlarmRuleIds(String token) throws Exception {
        if (m_alarmRuleIds == null) {
            m_alarmRuleIds = getIds(token, ALARM_RULE_PU);
        }

        return m_alarmRuleIds;
    }


    private String[] getNotificationRuleIds(String token) throws Exception {
        return getIds(token, NOTIFICATION_RULE_PU);
    }

    /**
     * Remote id lookup with one retry after a client reset; a second failure propagates.
     */
    private String[] getIds(String token, String storeId) throws Exception {
        LOGGER.log(Level.FINEST, "getIds:" + storeId);
        try {


            return CoremanClient.getInstance().getRuleStoreStub().getRuleIds(token, storeId);
        } catch (java.rmi.RemoteException re) {
            CoremanClient.getInstance().reset();

            return CoremanClient.getInstance().getRuleStoreStub().getRuleIds(token, storeId);
        }

    }


    /**
     * Fetches every rule in the store with one retry; a null array gives an empty Vector and null
     * entries are dropped, so callers can cast each element to MpRule without checks.
     */
    private Vector getRules(String token, String storeId) throws Exception {
        MpRule[] rules;

        try {


            rules = CoremanClient.getInstance().getRuleStoreStub().retrieveRules(token, storeId);
        } catch (java.rmi.RemoteException re) {
            CoremanClient.getInstance().reset();

            rules = CoremanClient.getInstance().getRuleStoreStub().retrieveRules(token, storeId);
        }

        Vector v = new Vector();
        if (rules != null) {
            for (int i = 0; i < rules.length; i++) {
                if (rules[i] != null) {
                    v.addElement(rules[i]);
                }
            }
        }
        return v;
    }

    /**
     * Dispatches on m_ruleType; an unknown code returns null.
     */
    private BasicClass getActionClass() {
        LOGGER.log(Level.FINEST, "getActionClass " +
                this.m_ruleType + ": ");
        BasicClass theClass = null;
        switch (this.m_ruleType) {
            case ALARM_TYPE:
                theClass = createAlarmTypeAction();
                break;
            case PERSIST_TYPE:
                theClass = createPersistTypeAction();
                break;
            case AGGREGATE_TYPE:
                theClass = createAggregateTypeAction();
                break;
            case EMAIL_TYPE:
                theClass = createEmailTypeAction();
                break;
            case SNMPV1_TYPE:
                theClass = createSNMPV1TypeAction();
                break;
            case SNMPV3_TYPE:

                theClass = createSNMPV3TypeAction();
                break;
            case SERVICE_INVOCATION_TYPE:
                theClass = createServiceInvocationTypeAction();
                break;
            case CUSTOM_TYPE:
                theClass = createCustomTypeAction();
                break;
        }
        return theClass;
    }

    /**
     * Parameters are the rule name and the level as text, e.g. [cpuHigh, 3]; reinitializeForRule
     * parses parameter 1 back into m_alarmLevel.
     */
    private BasicClass createAlarmTypeAction() {
        LOGGER.log(Level.FINEST, "createAlarmTypeAction: ");
        BasicClass theAction = null;
        Vector params = new Vector();
        String DEFAULT_ALARM_LEVEL = "1";
        params.add(m_name);
        params.add(Integer.toString(this.m_alarmLevel));
        theAction = new BasicClass(ALARM_RULE_CLASS, params);
        return theAction;
    }


    /**
     * Persist and aggregate actions take the same single fixed parameter and nothing from the
     * form.
     */
    private BasicClass createPersistTypeAction() {
        BasicClass theAction = null;
        Vector params = new Vector();
        params.add("memory");
        theAction = new BasicClass(PERSIST_RULE_CLASS, params);
        return theAction;
    }

    private BasicClass createAggregateTypeAction() {
        BasicClass theAction = null;
        Vector params = new Vector();
        params.add("memory");
        theAction = new BasicClass(AGGREGATE_RULE_CLASS, params);
        return theAction;
    }


    /**
     * Notification actions take [transformation id, protocol, alarm type, measurement type].
     * isEmailNotificationRule reads position 1 and updateNotificationRuleTypes reads positions 2
     * and 3, so this order must not change.
     */
    private BasicClass createEmailTypeAction() {
        BasicClass theAction = null;
        Vector params = new Vector();
        params.add(m_name + TRANSFORMATION_SUFFIX);
        //Add the protocol
        params.add(EMAIL_NOTIFICATION);
        params.add(m_ofAlarmType);
        params.add(m_ofType);
        theAction = new BasicClass(SEND_NOTIFICATION_CLASS, params);
        return theAction;
    }

    /**
     * Same four-parameter layout as the email action, with the SNMP v1 protocol.
     */
    private BasicClass createSNMPV1TypeAction() {
        BasicClass theAction = null;
        Vector params = new Vector();
        params.add(m_name + TRANSFORMATION_SUFFIX);
        //Add the protocol
        params.add(SNMPV1_NOTIFICATION);
        params.add(m_ofAlarmType);
        params.add(m_ofType);
        theAction = new BasicClass(SEND_NOTIFICATION_CLASS, params);
        return theAction;
    }

    /**
     * Same four-parameter layout as the email action, with the SNMP v3 protocol.
     */
    private BasicClass createSNMPV3TypeAction() {
        BasicClass theAction = null;
        Vector params = new Vector();
        params.add(m_name + TRANSFORMATION_SUFFIX);
        //Add the protocol
        params.add(SNMPV3_NOTIFICATION);
        params.add(m_ofAlarmType);
        params.add(m_ofType);
        theAction = new BasicClass(SEND_NOTIFICATION_CLASS, params);
        return theAction;
    }


    /**
     * Same four-parameter layout as the email action, with the service invocation protocol.
     */
    private BasicClass createServiceInvocationTypeAction() {
        BasicClass theAction = null;
        Vector params = new Vector();
        params.add(m_name + TRANSFORMATION_SUFFIX);
        //Add the protocol
        params.add(SERVICE_INVOCATION);
        params.add(m_ofAlarmType);
        params.add(m_ofType);
        theAction = new BasicClass(SEND_NOTIFICATION_CLASS, params);
        return theAction;
    }

    /**
     * Uses the class name the user entered; the custom marker in parameter 1, not the class name,
     * is what isCustomRule later recognises.
     */
    private BasicClass createCustomTypeAction() {
        BasicClass theAction = null;
        Vector params = new Vector();
        params.add("no_transformation");
        params.add(CUSTOM);
        params.add(m_ofAlarmType);
        params.add(m_ofType);
        theAction = new BasicClass(this.m_customType, params);
        return theAction;
    }


    /**
     * Builds the view's base condition and, when days or intervals are non-blank after trimming,
     * ANDs it with a HasTimeFields test of time zone, days and intervals. A time zone alone adds
     * no test.
     */
    private Expression getExpression() {
        Expression exp = null;

        if (isAlertFunction()) {
            exp = getAlertRuleExpression();
        } else {
            exp = getProcessingRuleExpression();
        }
        if (m_daysOfWeek.trim().length() > 0 || m_timeIntervals.trim().length() > 0) {
            Vector params = new Vector();
            params.add(m_timeZone);
            params.add(m_daysOfWeek);
            params.add(m_timeIntervals);
            //Top level operation is an and
            BinaryOperation exp2 = new BinaryOperation();
            exp2.setOperator(BinaryOperation.convertOperator("AND"));
            exp2.setLeft(exp);
            exp2.setRight(getHasTimeFieldsClass(params));
            exp = exp2;
        }

        return exp;
    }

    /**
     * Condition of an alert rule: alarm-type equals m_ofAlarmType AND the clause chain.
     * deClauseExpression relies on this equality to restore m_ofAlarmType instead of adding a
     * clause.
     */
    private Expression getAlertRuleExpression() {
        BinaryOperation exp = new BinaryOperation();
        exp.setOperator(BinaryOperation.convertOperator("AND"));
        exp.setLeft(createBinaryOperation("alarm-type",
                EQUALS,
                m_ofAlarmType));
        exp.setRight(processClauses(this.m_clauses.size()));
        return exp;
    }

    /**
     * Condition of a processing rule: an IsOfType test of m_ofType AND the clause chain.
     */
    private Expression getProcessingRuleExpression() {
        BinaryOperation exp = new BinaryOperation();
        Vector params = new Vector();
        params.add(m_ofType);
        exp.setOperator(BinaryOperation.convertOperator("AND"));
        exp.setLeft(getIsOfTypeClass(params));
        exp.setRight(processClauses(this.m_clauses.size()));
        return exp;
    }


    /**
     * Builds a right-leaning AND chain ending in the always-true constant. With three clauses c0,
     * c1, c2 the result is c0 AND (c1 AND (c2 AND 1)), because processNextClause maps the
     * counting-down index back to list order; size must equal m_clauses.size() on the first call
     * for that mapping to hold.
     */
    private Expression processClauses(int size) {
        LOGGER.log(Level.FINEST, "processClauses: " + size);
        Expression exp = null;
        if (size == 0) {
            exp = new BasicConstant();
            ((BasicConstant) exp).setValue(ALWAYS_TRUE);
        } else {
            int nextIndex = size - 1;
            exp = new BinaryOperation();
            ((BinaryOperation) exp).setOperator(BinaryOperation.convertOperator("AND"));

            ((BinaryOperation) exp).setLeft(processNextClause(nextIndex));
            ((BinaryOperation) exp).setRight(processClauses(nextIndex));
        }
        return exp;
    }

    /**
     * Converts the counting-down index into a list position: with 3 clauses, index 2 gives
     * position 0 and index 0 gives position 2. <= and >= become an OR of < or > with =, IsOfType
     * becomes a type test, and all other conditions become one comparison.
     */
    private Expression processNextClause(int index) {
        LOGGER.log(Level.FINEST, "processNextClause: " + index);
        index = this.m_clauses.size() - (index + 1);
        String[] values = (String[]) m_clauses.elementAt(index);
        String var = values[RULE_ID_FIELD];
        String cond = values[RULE_TYPE_FIELD];
        String val = values[RULE_DETAIL_FIELD];
        LOGGER.log(Level.FINEST, var + " " + cond + " " + val);
        Expression exp = null;
        if (LESS_EQUAL.equals(cond)) {
            exp = new BinaryOperation();
            ((BinaryOperation) exp).setOperator(BinaryOperation.convertOperator("OR"));
            ((BinaryOperation) exp).setLeft(createBinaryOperation(var, LESS, val));
            ((BinaryOperation) exp).setRight(createBinaryOperation(var, EQUALS, val));
        } else if (GREATER_EQUAL.equals(cond)) {
            exp = new BinaryOperation();
            ((BinaryOperation) exp).setOperator(BinaryOperation.convertOperator("OR"));
            ((BinaryOperation) exp).setLeft(createBinaryOperation(var, GREATER, val));
            ((BinaryOperation) exp).setRight(createBinaryOperation(var, EQUALS, val));
        } else if (cond.equals("IsOfType")) {
            Vector params = new Vector();
            params.add(val);
            exp = getIsOfTypeClass(params);
        } else if (EQUALS.equals(cond)) {
            // A comma list such as "a, b" becomes an OR of equality tests with trimmed values; a
            // single value is used as given, untrimmed.
            StringTokenizer tokens = new StringTokenizer(val, COMMA);
            int count = tokens.countTokens();
            LOGGER.log(Level.FINEST, "equalsCondition: " + count);
            if (count > 1) {
                String[] vals = new String[count];
                for (int i = 0; i < count; i++) {
                    vals[i] = tokens.nextToken().trim();
                    LOGGER.log(Level.FINEST, "adding value to OR: " + vals[i]);
                }
                exp = createOrExpression(var, cond, vals, count - 1);
            } else {
                exp = createBinaryOperation(var, cond, val);
            }
        } else {
            exp = createBinaryOperation(var, cond, val);
        }

        return exp;
    }

    /**
     * Builds the OR from the last value backward, so values a, b, c give (var=c) OR ((var=b) OR
     * (var=a)); reading it back through addOrExpressionToClauses yields "c,b,a", reversed.
     */
    private BinaryOperation createOrExpression(String var, String cond, String[] values, int index) {
        BinaryOperation exp = null;
        if (index == 0) {
            exp = createBinaryOperation(var, cond, values[index]);
        } else {
            exp = new BinaryOperation();
            exp.setOperator(BinaryOperation.convertOperator("OR"));
            exp.setLeft(createBinaryOperation(var, cond, values[index]));
            exp.setRight(createOrExpression(var, cond, values, index - 1));
        }
        return exp;
    }

    /**
     * One comparison with the variable on the left and the value as a constant on the right;
     * addSimpleExpressionToClauses and addOrExpressionToClauses cast the two sides back in that
     * shape.
     */
    private BinaryOperation createBinaryOperation(String var, String cond, String val) {
        BinaryOperation exp = new BinaryOperation();
        exp.setOperator(BinaryOperation.convertOperator(cond));
        BasicVariable bv = new BasicVariable();
        bv.setName(var);
        exp.setLeft(bv);
        BasicConstant bc = new BasicConstant();
        bc.setValue(val);
        exp.setRight(bc);
        return exp;
    }


    /**
     * The values Vector becomes the class parameters; processExpressionForIsOfType and
     * deClauseExpression read the type from parameter 0.
     */
    private BasicClass getIsOfTypeClass(Vector values) {
        BasicClass theClass =
                new BasicClass("com.taldador.coreman.mpr.condition.IsOfType",
                        values);
        return theClass;
    }

    /**
     * Parameters are time zone, days and intervals, in that order.
     */
    private BasicClass getHasTimeFieldsClass(Vector values) {
        BasicClass theClass =
                new BasicClass("com.taldador.coreman.mpr.condition.HasTimeFields",
                        values);
        return theClass;
    }

    private String getMeasurementIdFromAlarmRule(MpRule rule) {
        return processExpressionForIsOfType(rule.getCondition());
    }

    /**
     * Searches depth-first, left side before right, through binary operations and returns the
     * first parameter of the first IsOfType class it meets, or null; constants and other classes
     * are skipped.
     */
    private String processExpressionForIsOfType(Expression exp) {
        String value = null;

        if (exp instanceof BinaryOperation) {
            BinaryOperation op = (BinaryOperation) exp;

            value = processExpressionForIsOfType(op.getLeft());
            if (value == null) {
                value = processExpressionForIsOfType(op.getRight());
            }

        } else if (exp instanceof BasicClass) {
            BasicClass bc = (BasicClass) exp;
            if ("com.taldador.coreman.mpr.condition.IsOfType".equals(bc.getName())) {
                String[] params = bc.getParams();
                if (params != null && params.length > 0) {
                    value = params[0];
                }
            }
        }
        return value;
    }

    /**
     * Nulls the rule lists and id arrays so they are refetched on next use; the variable id cache
     * is not cleared.
     */
    private void invalidateCaches() {
        LOGGER.log(Level.FINEST, "invalidateCaches: ");
        m_alarmRules = null;
        m_processingRules = null;
        m_rulesImplementingAlarms = null;
        m_alarmRuleIds = null;
        m_processingRuleIds = null;
    }

    /**
     * Loads a stored rule into the form fields: finds the id in the cached alarm rules (alert
     * view) or processing rules, copies name, description and enabled, rebuilds clauses and types
     * from the condition, recovers the rule type from the action and, for alarm rules, the level.
     * Notification rules then take both types from the action parameters and load their message
     * values, while custom rules restore the class name.
     */
    private void reinitializeForRule(String ruleName) throws Exception {
        LOGGER.log(Level.FINEST, "reinitializingForRule: " + ruleName);
        // An empty or null id throws, which setTheAction logs and swallows, leaving the fields as
        // reset.
        if (ruleName == null || ruleName.length() == 0) {
            throw new Exception("Failed to reinitialize rule: " + ruleName);
        }
        Vector rulesToProcess = null;
        MpRule rule;
        String ruleId;

        if (this.isAlertFunction()) {
            rulesToProcess = getAlarmRules();
        } else {
            rulesToProcess = getProcessingRules();
        }
        rule = null;
        for (int i = 0; i < rulesToProcess.size(); i++) {
            rule = (MpRule) rulesToProcess.elementAt(i);
            ruleId = rule.getId();
            if (ruleName.equals(ruleId)) {
                break;
            }
        }
        m_name = rule.getId();
        m_description = rule.getDescription();
        m_enabled = rule.getEnabled();

        // Runs before updateNotificationRuleTypes, so for notification rules the action parameters
        // overwrite whatever types the condition gave.
        deClauseExpression(rule.getCondition());

        updateRuleType(rule);


        // Parameter 1 is the level written by createAlarmTypeAction; a non-numeric value throws
        // here.
        if (this.ALARM_TYPE == this.getRuleType()) {
            m_alarmLevel = Integer.parseInt(rule.getAction().getParams()[1]);
        }

        if (isNotificationRule(rule)) {
            this.updateNotificationRuleTypes(rule);
            if (!this.isCustomRule(rule)) {
                updateNotificationMessage(m_name + TRANSFORMATION_SUFFIX);
            } else {
                m_customType = rule.getAction().getName();
            }
        }
    }

    /**
     * Actions with fewer than four parameters leave both type fields unchanged.
     */
    private void updateNotificationRuleTypes(MpRule rule) {
        if (rule.getAction().getParams().length >= 4) {
            m_ofAlarmType = rule.getAction().getParams()[2];
            m_ofType = rule.getAction().getParams()[3];
            LOGGER.log(Level.FINEST, "updateNotificationRuleTypes: " +
                    m_ofType);
        }
    }

    /**
     * Fetches the rule's transformation and joins each non-protocol value with a trailing
     * backtick, e.g. ops, "", s, m becomes "ops``s`m`", which setNotificationMessage splits back
     * into the same four positions. Output order therefore has to match the field name order.
     */
    private void updateNotificationMessage(String transformationId) throws Exception {
        LOGGER.log(Level.FINEST, "updateNotificationMessage: " + transformationId);
        Transformation trans;
        try {


            trans = CoremanClient.getInstance().getTStoreStub().retrieveTransformation(TOKEN, transformationId);
        } catch (java.rmi.RemoteException re) {
            CoremanClient.getInstance().reset();

            trans = CoremanClient.getInstance().getTStoreStub().retrieveTransformation(TOKEN, transformationId);
        }
        Output[] outputs = trans.getOutputs();
        StringBuffer message = new StringBuffer();
        for (int i = 0; i < outputs.length; i++) {
            // the protocol output is not shown in the ui
            if (!outputs[i].getName().equals("protocol")) {
                message.append(outputs[i].getValue()).append(DELIMITER);
            }
        }
        setNotificationMessage(message.toString());
    }

    /**
     * The first matching check wins; a rule matching none leaves m_ruleType at its previous value.
     */
    private void updateRuleType(MpRule rule) {
        if (this.isAggregationRule(rule)) {
            m_ruleType = AGGREGATE_TYPE;
        } else if (this.isPersistRule(rule)) {
            m_ruleType = PERSIST_TYPE;
        } else if (this.isAlarmRule(rule)) {
            m_ruleType = ALARM_TYPE;
        } else if (this.isEmailNotificationRule(rule)) {
            m_ruleType = EMAIL_TYPE;
        } else if (this.isSnmpV1NotificationRule(rule)) {
            m_ruleType = SNMPV1_TYPE;
        } else if (this.isSnmpV3NotificationRule(rule)) {
            m_ruleType = SNMPV3_TYPE;
        } else if (this.isServiceInvocationRule(rule)) {
            m_ruleType = SERVICE_INVOCATION_TYPE;
        } else if (this.isCustomRule(rule)) {
            m_ruleType = CUSTOM_TYPE;
        }
        LOGGER.log(Level.FINEST, "udpatingRuleType: " + m_ruleType);
    }

    /**
     * Walks the stored condition and refills the form. An AND node visits both sides, so the
     * header test and the constant tail are reached too: IsOfType sets m_ofType, HasTimeFields
     * sets the three time fields, an alarm-type equality sets m_ofAlarmType, and each comparison
     * or OR group becomes one clause. Other operators and constants add nothing.
     */
    private void deClauseExpression(Expression exp) {
        if (exp instanceof BinaryOperation) {
            BinaryOperation binExp = (BinaryOperation) exp;
            int op = binExp.getOperator();
            // 1..3 are simple comparisons, 4 is OR, 5 is AND
            switch (op) {
                case 1:
                case 2:
                case 3:
                    addSimpleExpressionToClauses(binExp, op);
                    break;
                case 4:
                    // An OR built by this bean always has binary operations on both sides, so both
                    // children are cast without checks.
                    BinaryOperation left = (BinaryOperation) binExp.getLeft();
                    BinaryOperation right = (BinaryOperation) binExp.getRight();
                    addOrExpressionToClauses(left, right);
                    break;
                case 5:
                    deClauseExpression(binExp.getLeft());
                    deClauseExpression(binExp.getRight());
                    break;

            }
        } else if (exp instanceof BasicClass) {
            BasicClass theClass = (BasicClass) exp;
            if ("com.taldador.coreman.mpr.condition.IsOfType".equals(theClass.getName())) {
                m_ofType = theClass.getParams()[0];
            } else if ("com.taldador.coreman.mpr.condition.HasTimeFields".equals(theClass.getName())) {
                m_timeZone = theClass.getParams()[0];
                m_daysOfWeek = theClass.getParams()[1];
                m_timeIntervals = theClass.getParams()[2];
            }
        } else if (exp instanceof BasicConstant) {
            // a constant adds no clause
        }
    }

    /**
     * Rebuilds the clause text and feeds it through setClause, so a clause whose value is empty is
     * dropped there. Operator 3 on alarm-type is the equality that getAlertRuleExpression writes,
     * so it restores m_ofAlarmType rather than adding a clause.
     */
    private void addSimpleExpressionToClauses(BinaryOperation binExp, int op) {
        String name = ((Basic) binExp.getLeft()).getName();
        String value = (((BasicConstant) binExp.getRight()).getValue());
        String operator = BinaryOperation.convertOperator(op);
        String theClause = name + DELIMITER + operator + DELIMITER + value;
        if (op == 3 && "alarm-type".equals(name)) {
            m_ofAlarmType = value;
        } else {
            setClause(theClause);
        }
    }

    /**
     * Maps an OR node back to one clause. For three or more values the right side is itself an OR
     * and the values are collected as a comma list; operator pairs 3 with 1 and 3 with 2 become >=
     * and <=; any other pair, such as two equalities from a two-value list, is joined as an =
     * list, so (x=b) OR (x=a) gives x`=`b,a.
     */
    private void addOrExpressionToClauses(BinaryOperation left, BinaryOperation right) {

        String operator = EMPTY;
        int op1 = left.getOperator();
        int op2 = right.getOperator();
        BasicVariable variable = (BasicVariable) left.getLeft();
        BasicConstant constant = (BasicConstant) left.getRight();
        String name = variable.getName();
        String value = constant.getValue();
        if (isOrExpression(op1, op2)) {
            operator = EQUALS;
            value = value + COMMA + getOrValues(right);
        } else if (isGreaterThanOrEqualTo(op1, op2)) {
            operator = GREATER_EQUAL;
        } else if (isLessThanOrEqualTo(op1, op2)) {
            operator = LESS_EQUAL;
        } else {
            operator = EQUALS;
            value = value + COMMA + ((BasicConstant) right.getRight()).getValue();
        }
        String theClause = name + DELIMITER + operator + DELIMITER + value;
        setClause(theClause);

    }

    /**
     * True when either side is itself an OR; getOrValues passes -1 as the second code to test one
     * node.
     */
    private boolean isOrExpression(int op1, int op2) {
        return ((op1 == 4) ||
                (op2 == 4));
    }

    /**
     * Matches the two comparisons processNextClause writes for >=, in either order.
     */
    private boolean isGreaterThanOrEqualTo(int op1, int op2) {
        return ((op1 == 3) &&
                (op2 == 1)) ||
                ((op2 == 3) &&
                        (op1 == 1));
    }

    /**
     * Matches the two comparisons processNextClause writes for <=, in either order.
     */
    private boolean isLessThanOrEqualTo(int op1, int op2) {
        return ((op1 == 3) &&
                (op2 == 2)) ||
                ((op2 == 3) &&
                        (op1 == 2));
    }

    /**
     * Collects constant values down a right-leaning OR chain, e.g. OR(x=b, x=a) gives "b,a"; a
     * plain comparison gives its single value.
     */
    private String getOrValues(BinaryOperation exp) {
        String value = EMPTY;
        int op = exp.getOperator();
        if (isOrExpression(op, -1)) {
            BinaryOperation left = (BinaryOperation) exp.getLeft();
            BinaryOperation right = (BinaryOperation) exp.getRight();
            BasicConstant constant = (BasicConstant) left.getRight();
            value = constant.getValue() + COMMA + getOrValues(right);
        } else {
            BasicConstant constant = (BasicConstant) exp.getRight();
            value = constant.getValue();
        }
        return value;
    }

    /**
     * Null-safe; compares the action class name only.
     */
    private boolean isAlarmRule(MpRule rule) {
        return (rule != null) && ALARM_RULE_CLASS.equals(rule.getAction().getName());
    }

    private boolean isAggregationRule(MpRule rule) {
        return (rule != null) && AGGREGATE_RULE_CLASS.equals(rule.getAction().getName());
    }


    private boolean isPersistRule(MpRule rule) {
        return (rule != null) && PERSIST_RULE_CLASS.equals(rule.getAction().getName());
    }

    /**
     * A custom rule counts as a notification rule whatever its action class name is.
     */
    private boolean isNotificationRule(MpRule rule) {
        return (rule != null) && (SEND_NOTIFICATION_CLASS.equals(rule.getAction().getName())
                || this.isCustomRule(rule));
    }

    /**
     * Requires at least two action parameters before reading parameter 1, so short alarm or
     * persist parameter lists do not throw here.
     */
    private boolean isEmailNotificationRule(MpRule rule) {
        return
                this.isNotificationRule(rule) && rule.getAction().getParams().length >= 2 && rule.getAction().getParams()[1].equals(EMAIL_NOTIFICATION);

    }

    private boolean isSnmpV1NotificationRule(MpRule rule) {
        return
                this.isNotificationRule(rule) && rule.getAction().getParams().length >= 2 && rule.getAction().getParams()[1].equals(SNMPV1_NOTIFICATION);

    }

    private boolean isSnmpV3NotificationRule(MpRule rule) {
        return
                this.isNotificationRule(rule) && rule.getAction().getParams().length >= 2 && rule.getAction().getParams()[1].equals(SNMPV3_NOTIFICATION);

    }

    private boolean isServiceInvocationRule(MpRule rule) {
        return
                this.isNotificationRule(rule) && rule.getAction().getParams().length >= 2 && rule.getAction().getParams()[1].equals(SERVICE_INVOCATION);

    }

    /**
     * Unlike the other checks it does not test for null; it is only called where the rule is
     * already known to be non-null or has just been dereferenced.
     */
    private boolean isCustomRule(MpRule rule) {
        return rule.getAction().getParams().length >= 2 && rule.getAction().getParams()[1].equals(CUSTOM);
    }

}
