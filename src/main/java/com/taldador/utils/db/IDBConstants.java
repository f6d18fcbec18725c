/*
 * Holds shared string constants in two groups: one-letter codes stored in status, flag and option
 * columns, and the exact column names used when naming or reading table columns. Every field sits
 * in an interface, so each is implicitly public, static and final, and any class can use them
 * through the interface name or by implementing it. There are no methods and no state here. The
 * values matter only in how other code pairs a code with the column it is stored in, because
 * several codes in different groups reuse the same letter.
 */
package com.taldador.utils.db;

/**
 * A class that implements this interface can use every constant unqualified. A field of the same
 * name declared in that class hides the one here, so a qualified reference such as
 * IDBConstants.YES always gets this value.
 */
public interface IDBConstants {
	
	/**
	 * YES and NO are the pair for yes/no columns. A value that equals neither makes equals(YES)
	 * and equals(NO) both false, so testing "not NO" and testing "is YES" can give different
	 * answers.
	 */
	public static final String YES = "Y";
	public static final String NO = "N";
	
	// common values	
	public static final String ENABLED = "E";
	/**
	 * DISABLED is "D", the same letter as DEACTIVE below. A stored "D" therefore only means
	 * disabled when it is read from a column that uses the enabled/disabled pair.
	 */
	public static final String DISABLED = "D";
	
	/**
	 * ACTIVE, DEACTIVE and SUSPENDED form a three-state status. "A" also equals NOTIFY_ALL and "S"
	 * equals NOTIFY_SUCCESS, so equals() between constants from different groups can be true; for
	 * example ACTIVE.equals(NOTIFY_ALL) returns true.
	 */
	public static final String  ACTIVE = "A";
	/**
	 * DEACTIVE.equals(DISABLED) is true, so a switch on the letter cannot tell the two apart. A
	 * switch with case labels for both constants will not compile, because both are the same
	 * constant "D".
	 */
	public static final String  DEACTIVE = "D";
	public static final String  SUSPENDED = "S";
	
	/**
	 * These three letters are the choices for a notification setting. Code that checks them should
	 * compare only against these three. Compared with the status constants above, "A" and "S"
	 * would also match ACTIVE and SUSPENDED.
	 */
	public static final String  NOTIFY_ALL = "A";
	public static final String  NOTIFY_FAILURE = "F";
	public static final String  NOTIFY_SUCCESS = "S";
	
	/**
	 * FUNCTION_EXCLUDE is "E", equal to ENABLED, and FUNCTION_INCLUDE is "I". An include/exclude
	 * value therefore keeps its meaning only when read from its own column.
	 */
	public static final String FUNCTION_INCLUDE = "I";
	public static final String FUNCTION_EXCLUDE = "E";

	// table column names
	public static final String DBCOL_ADMIN_ID = "ADMIN_ID";
	/**
	 * Each DBCOL_ value below is a bare column name in upper case with underscores, and nearly all
	 * repeat the constant's name after the prefix. Any code that names or looks up a column with
	 * these strings relies on the string matching the schema exactly, so changing a value changes
	 * which column every user addresses.
	 */
	public static final String DBCOL_ADMIN_PASSWORD = "ADMIN_PASSWORD";
	public static final String DBCOL_AGENT_STEP_DOCUMENT = "AGENT_STEP_DOCUMENT";
	public static final String DBCOL_AGENT_STEP_ID = "AGENT_STEP_ID";
	public static final String DBCOL_ALLOW_SUBTOPIC = "ALLOW_SUBTOPIC";
	public static final String DBCOL_APPLICATION_ID = "APPLICATION_ID";
	public static final String DBCOL_APPLICATION_VERSION = "APPLICATION_VERSION";
	public static final String DBCOL_AUDIT_COMMENTS = "AUDIT_COMMENTS";
	public static final String DBCOL_AUDIT_DATE = "AUDIT_DATE";
	public static final String DBCOL_AUDIT_TIME = "AUDIT_TIME";
	public static final String DBCOL_AUTH_STATUS = "AUTH_STATUS";
	/**
	 * CATEGORYID has no underscore, while CATEGORY_NAME and CATEGORY_STATUS do. CLIENTID and the
	 * CLIENT_ columns follow the same mix, so use the constant instead of building a name from a
	 * pattern.
	 */
	public static final String DBCOL_CATEGORYID = "CATEGORYID";
	public static final String DBCOL_CATEGORY_NAME = "CATEGORY_NAME";
	public static final String DBCOL_CATEGORY_STATUS = "CATEGORY_STATUS";
	public static final String DBCOL_CLIENTID = "CLIENTID";
	public static final String DBCOL_CLIENT_ADDRESS1 = "CLIENT_ADDRESS1";
	public static final String DBCOL_CLIENT_ADDRESS2 = "CLIENT_ADDRESS2";
	public static final String DBCOL_CLIENT_AUTHORIZATION_SCHEME = "CLIENT_AUTHORIZATION_SCHEME";
	public static final String DBCOL_CLIENT_CERTIFICATE = "CLIENT_CERTIFICATE";
	public static final String DBCOL_CLIENT_EMAIL = "CLIENT_EMAIL";
	public static final String DBCOL_CLIENT_FAX = "CLIENT_FAX";
	public static final String DBCOL_CLIENT_NAME = "CLIENT_NAME";
	public static final String DBCOL_CLIENT_PASSWORD = "CLIENT_PASSWORD";
	public static final String DBCOL_CLIENT_PHONE = "CLIENT_PHONE";
	public static final String DBCOL_CLIENT_ROLEID = "CLIENT_ROLEID";
	public static final String DBCOL_CLIENT_STAT = "CLIENT_STAT";
	public static final String DBCOL_CLIENT_SUBJECT_DN = "CLIENT_SUBJECT_DN";
	public static final String DBCOL_COLLECTION_STRATERGY_UNIT = "COLLECTION_STRATERGY_UNIT";
	public static final String DBCOL_COMPONENT_ID = "COMPONENT_ID";
	public static final String DBCOL_COMPONENT_NAME = "COMPONENT_NAME";
	public static final String DBCOL_COMPONENT_PARAM_NAME = "COMPONENT_PARAM_NAME";
	public static final String DBCOL_COMPONENT_PARAM_VALUE = "COMPONENT_PARAM_VALUE";
	public static final String DBCOL_COMPONENT_TYPE = "COMPONENT_TYPE";
	public static final String DBCOL_COMPONENT_VERSION = "COMPONENT_VERSION";
	public static final String DBCOL_CONFIG_DIR = "CONFIG_DIR";
	public static final String DBCOL_CONTAINER_TYPE = "CONTAINER_TYPE";
	public static final String DBCOL_CONTENT_TYPE = "CONTENT_TYPE";
	public static final String DBCOL_OWNED_BY = "OWNED_BY";
	public static final String DBCOL_SUPPORTED_BY = "SUPPORTED_BY";
	public static final String DBCOL_CREATED_BY = "CREATED_BY";
	public static final String DBCOL_CREATED_ON = "CREATED_ON";
	public static final String DBCOL_CURRENT_STATE = "CURRENT_STATE";
	public static final String DBCOL_DATA_ID = "DATA_ID";
	public static final String DBCOL_DEFAULT_FORWARD_CREDENTIALS = "DEFAULT_FORWARD_CREDENTIALS";
	public static final String DBCOL_DEFAULT_FORWARD_HEADER = "DEFAULT_FORWARD_HEADER";
	public static final String DBCOL_DEFAULT_RETRY_INTERVAL = "DEFAULT_RETRY_INTERVAL";
	public static final String DBCOL_DEFINITIONID = "DEFINITIONID";
	public static final String DBCOL_DETAIL_STATE = "DETAIL_STATE";
	public static final String DBCOL_ENTRY_TIME = "ENTRY_TIME";
	public static final String DBCOL_EVENTID = "EVENTID";
	public static final String DBCOL_EVENT_CREATED_ON = "EVENT_CREATED_ON";
	public static final String DBCOL_EVENT_DATA = "EVENT_DATA";
	public static final String DBCOL_EVENT_EXPIRY_PERIOD = "EVENT_EXPIRY_PERIOD";
	public static final String DBCOL_EVENT_FILTER = "EVENT_FILTER";
	public static final String DBCOL_EVENT_LIFETIME = "EVENT_LIFETIME";
	public static final String DBCOL_EVENT_STATUS = "EVENT_STATUS";
	public static final String DBCOL_EVENT_STATUS_DESC = "EVENT_STATUS_DESC";
	public static final String DBCOL_EVENT_SUBJECT = "EVENT_SUBJECT";
	public static final String DBCOL_EXPIRY_TIME = "EXPIRY_TIME";
	public static final String DBCOL_FLAG = "FLAG";
	public static final String DBCOL_FORWARD_CREDENTIALS = "FORWARD_CREDENTIALS";
	public static final String DBCOL_FORWARD_HEADER = "FORWARD_HEADER";
	public static final String DBCOL_FROM_ADDRESS = "FROM_ADDRESS";
	public static final String DBCOL_FUNCTIONID = "FUNCTIONID";
	public static final String DBCOL_FUNCTION_DESC = "FUNCTION_DESC";
	public static final String DBCOL_GUID = "GUID";
	public static final String DBCOL_HEARTBEAT_URL = "HEARTBEAT_URL";
	public static final String DBCOL_HOSTNAME = "HOSTNAME";
	/**
	 * ID is a generic column name whose meaning depends on the table it is used with, and nothing
	 * in this interface ties it to a table.
	 */
	public static final String DBCOL_ID = "ID";
	public static final String DBCOL_INCLUDE_EXCLUDE = "INCLUDE_EXCLUDE";
	public static final String DBCOL_INSTALL_DIR = "INSTALL_DIR";
	public static final String DBCOL_INTERNALDB_VERSION = "INTERNALDB_VERSION";
	public static final String DBCOL_INVOCATION_TIMEOUT = "INVOCATION_TIMEOUT";
	public static final String DBCOL_INVOKE_PASSWORD = "INVOKE_PASSWORD";
	public static final String DBCOL_INVOKE_TIME = "INVOKE_TIME";
	public static final String DBCOL_INVOKE_USER = "INVOKE_USER";
	public static final String DBCOL_LAST_INVOKE_TIME = "LAST_INVOKE_TIME";
	public static final String DBCOL_LAST_LOGIN_DATE = "LAST_LOGIN_DATE";
	public static final String DBCOL_LOGGED_ON = "LOGGED_ON";
	public static final String DBCOL_LOGID = "LOGID";
	public static final String DBCOL_LOGS_DIR = "LOGS_DIR";
	public static final String DBCOL_LOG_LEVEL = "LOG_LEVEL";
	public static final String DBCOL_LOG_MESSAGE = "LOG_MESSAGE";
	public static final String DBCOL_LOG_MESSAGE_VERSION = "LOG_MESSAGE_VERSION";
	public static final String DBCOL_LOG_STATUS = "LOG_STATUS";
	public static final String DBCOL_MANAGABLE = "MANAGABLE";
	public static final String DBCOL_MANAGEMENT_URL = "MANAGEMENT_URL";
	public static final String DBCOL_MEASUREMENTID = "MEASUREMENTID";
	public static final String DBCOL_MEASUREMENT_DATA = "MEASUREMENT_DATA";
	public static final String DBCOL_MEASUREMENT_DATA_ID = "MEASUREMENT_DATA_ID";
	public static final String DBCOL_MEASUREMENT_DESC = "MEASUREMENT_DESC";
	/**
	 * MEASUREMENT_ID differs from MEASUREMENTID above only by its underscore. The two strings are
	 * not equal, so each matches only a column spelled the same way.
	 */
	public static final String DBCOL_MEASUREMENT_ID = "MEASUREMENT_ID";
	public static final String DBCOL_MEASUREMENT_KEY = "MEASUREMENT_KEY";
	public static final String DBCOL_MEASUREMENT_TIMESTAMP = "MEASUREMENT_TIMESTAMP";
	public static final String DBCOL_MESSAGE_DESTINATION = "MESSAGE_DESTINATION";
	public static final String DBCOL_MESSAGE_GUID = "MESSAGE_GUID";
	public static final String DBCOL_MESSAGE_ID = "MESSAGE_ID";
	public static final String DBCOL_MESSAGE_SOURCE = "MESSAGE_SOURCE";
	public static final String DBCOL_METHOD_NAME = "METHOD_NAME";
	public static final String DBCOL_METRICID = "METRICID";
	public static final String DBCOL_METRIC_EXPECTED_UNIT = "METRIC_EXPECTED_UNIT";
	public static final String DBCOL_METRIC_EXPECTED_VALUE = "METRIC_EXPECTED_VALUE";
	public static final String DBCOL_METRIC_NAME = "METRIC_NAME";
	public static final String DBCOL_METRIC_VALUE = "METRIC_VALUE";
	public static final String DBCOL_MODIFIED_BY = "MODIFIED_BY";
	public static final String DBCOL_MODIFIED_ON = "MODIFIED_ON";
	public static final String DBCOL_NEXT_INVOKE_TIME = "NEXT_INVOKE_TIME";
	public static final String DBCOL_NOTIFY_OPTIONS = "NOTIFY_OPTIONS";
	public static final String DBCOL_NOTIFY_URL = "NOTIFY_URL";
	public static final String DBCOL_OPERATION = "OPERATION";
	public static final String DBCOL_ORGANIZATIONID = "ORGANIZATIONID";
	public static final String DBCOL_ORGANIZATION_ADDRESS1 = "ORGANIZATION_ADDRESS1";
	public static final String DBCOL_ORGANIZATION_ADDRESS2 = "ORGANIZATION_ADDRESS2";
	public static final String DBCOL_ORGANIZATION_EMAIL = "ORGANIZATION_EMAIL";
	public static final String DBCOL_ORGANIZATION_FAX = "ORGANIZATION_FAX";
	public static final String DBCOL_ORGANIZATION_NAME = "ORGANIZATION_NAME";
	public static final String DBCOL_ORGANIZATION_PHONE = "ORGANIZATION_PHONE";
	public static final String DBCOL_ORGANIZATION_STAT = "ORGANIZATION_STAT";
	public static final String DBCOL_PARAM_NAME = "PARAM_NAME";
	public static final String DBCOL_PARAM_VALUE = "PARAM_VALUE";
	public static final String DBCOL_PARENT_CATEGORY = "PARENT_CATEGORY";
	public static final String DBCOL_PASSWORD_EXPIRY = "PASSWORD_EXPIRY";
	public static final String DBCOL_PASSWORD_RETRY = "PASSWORD_RETRY";
	public static final String DBCOL_PDOCUMENT = "PDOCUMENT";
	public static final String DBCOL_PERSIST_MODE = "PERSIST_MODE";
	public static final String DBCOL_PERSIST_PERIOD = "PERSIST_PERIOD";
	public static final String DBCOL_PING_URL = "PING_URL";
	public static final String DBCOL_PIPELINEID = "PIPELINEID";
	public static final String DBCOL_POLICY_DOCUMENT = "POLICY_DOCUMENT";
	public static final String DBCOL_POLICY_ID = "POLICY_ID";
	public static final String DBCOL_POLICY_SERVER_ID = "POLICY_SERVER_ID";
	public static final String DBCOL_POLICY_TEMPLATE_DOCUMENT = "POLICY_TEMPLATE_DOCUMENT";
	public static final String DBCOL_POLICY_TEMPLATE_ID = "POLICY_TEMPLATE_ID";
	public static final String DBCOL_POLICY_VERSION = "POLICY_VERSION";
	public static final String DBCOL_PROTOCOL = "PROTOCOL";
	public static final String DBCOL_PROTOCOL_HEADER = "PROTOCOL_HEADER";
	public static final String DBCOL_REFERENCE_ID = "REFERENCE_ID";
	public static final String DBCOL_REPLY_TO_ADDRESS = "REPLY_TO_ADDRESS";
	public static final String DBCOL_REPLY_TO_URL = "REPLY_TO_URL";
	public static final String DBCOL_REQUEST = "REQUEST";
	public static final String DBCOL_REQUEST_GUID = "REQUEST_GUID";
	public static final String DBCOL_RETRY_COUNT = "RETRY_COUNT";
	public static final String DBCOL_RETRY_INTERVAL = "RETRY_INTERVAL";
	public static final String DBCOL_ROLEID = "ROLEID";
	public static final String DBCOL_ROLE_DESC = "ROLE_DESC";
	public static final String DBCOL_ROLE_STATUS = "ROLE_STATUS";
	public static final String DBCOL_SDOCUMENT = "SDOCUMENT";
	public static final String DBCOL_SERVERID = "SERVERID";
	public static final String DBCOL_SERVER_URL = "SERVER_URL";
	public static final String DBCOL_SERVICEID = "SERVICEID";
	public static final String DBCOL_SERVICEID_NEW = "SERVICEID_NEW";
	public static final String DBCOL_SERVICEID_OLD = "SERVICEID_OLD";
	public static final String DBCOL_SERVICE_DESC = "SERVICE_DESC";
	/**
	 * SERVICE_ID and SERVICEID above are distinct strings, differing only by the underscore.
	 * Picking the wrong one names a different column.
	 */
	public static final String DBCOL_SERVICE_ID = "SERVICE_ID";
	public static final String DBCOL_SERVICE_NAME = "SERVICE_NAME";
	public static final String DBCOL_SERVICE_PROTOCOL = "SERVICE_PROTOCOL";
	public static final String DBCOL_SERVICE_STATUS = "SERVICE_STATUS";
	public static final String DBCOL_SERVICE_URL = "SERVICE_URL";
	public static final String DBCOL_SERVICE_VERSION = "SERVICE_VERSION";
	public static final String DBCOL_SERVICE_WSDL = "SERVICE_WSDL";
	public static final String DBCOL_SERVICE_WSDL_URL = "SERVICE_WSDL_URL";
	public static final String DBCOL_SEVERITY = "SEVERITY";
	/**
	 * STATUS is a generic column name beside more specific ones such as SERVICE_STATUS,
	 * CATEGORY_STATUS and ROLE_STATUS. Which code letters it holds is not fixed by anything here.
	 */
	public static final String DBCOL_STATUS = "STATUS";
	public static final String DBCOL_STEPID = "STEPID";
	public static final String DBCOL_SUBSCRIBERID = "SUBSCRIBERID";
	public static final String DBCOL_SUBSCRIBER_NAME = "SUBSCRIBER_NAME";
	public static final String DBCOL_SUBSCRIBER_TYPE = "SUBSCRIBER_TYPE";
	public static final String DBCOL_SUBSCRIBER_URL = "SUBSCRIBER_URL";
	public static final String DBCOL_SUBSCRIPTIONID = "SUBSCRIPTIONID";
	public static final String DBCOL_SUPPORT_AVAILABILITY = "SUPPORT_AVAILABILITY";
	public static final String DBCOL_SUPPORT_CONTACT_ADDRESS1 = "SUPPORT_CONTACT_ADDRESS1";
	public static final String DBCOL_SUPPORT_CONTACT_ADDRESS2 = "SUPPORT_CONTACT_ADDRESS2";
	public static final String DBCOL_SUPPORT_CONTACT_EMAIL = "SUPPORT_CONTACT_EMAIL";
	public static final String DBCOL_SUPPORT_CONTACT_FAX = "SUPPORT_CONTACT_FAX";
	public static final String DBCOL_SUPPORT_CONTACT_PHONE = "SUPPORT_CONTACT_PHONE";
	public static final String DBCOL_TDOCUMENT = "TDOCUMENT";
	public static final String DBCOL_TEMPLATEID = "TEMPLATEID";
	public static final String DBCOL_TEST_URL = "TEST_URL";
	public static final String DBCOL_TEXT_ENCODING = "TEXT_ENCODING";
	/**
	 * TOPICCATEGORYID and TOPIC_CATEGORYID on the next line are separate constants with separate
	 * values. Code must use the one whose spelling matches the table it queries.
	 */
	public static final String DBCOL_TOPICCATEGORYID = "TOPICCATEGORYID";
	public static final String DBCOL_TOPICID = "TOPICID";
	public static final String DBCOL_TOPIC_CATEGORYID = "TOPIC_CATEGORYID";
	public static final String DBCOL_TOPIC_LIFETIME = "TOPIC_LIFETIME";
	public static final String DBCOL_TOPIC_NAME = "TOPIC_NAME";
	public static final String DBCOL_TOPIC_URL = "TOPIC_URL";
	public static final String DBCOL_TO_ADDRESS = "TO_ADDRESS";
	public static final String DBCOL_TRANSACTIONID = "TRANSACTIONID";
	public static final String DBCOL_USERID = "USERID";
	public static final String DBCOL_USER_ADDRESS1 = "USER_ADDRESS1";
	public static final String DBCOL_USER_ADDRESS2 = "USER_ADDRESS2";
	public static final String DBCOL_USER_EMAIL = "USER_EMAIL";
	public static final String DBCOL_USER_FAX = "USER_FAX";
	public static final String DBCOL_USER_NAME = "USER_NAME";
	public static final String DBCOL_USER_PASSWORD = "USER_PASSWORD";
	public static final String DBCOL_USER_PHONE = "USER_PHONE";
	public static final String DBCOL_USER_STAT = "USER_STAT";
	public static final String DBCOL_USE_SERVICE = "USE_SERVICE";
	public static final String DBCOL_VALUE_EXAMPLE = "VALUE_EXAMPLE";
	public static final String DBCOL_VENDOR = "VENDOR";
	public static final String DBCOL_VERSION = "VERSION";
	/**
	 * From here to the end the entries break the alphabetical order of the list above, as OWNED_BY
	 * and SUPPORTED_BY do earlier. Search by name rather than position before adding a column. Two
	 * fields with the same name in one interface do not compile, but two names with the same value
	 * do, and both would then address one column.
	 */
	public static final String DBCOL_COMPONENT_URL = "COMPONENT_URL";
	public static final String DBCOL_QUEUE_TYPE = "QUEUE_TYPE";
	/**
	 * Unlike the constants around it, this value does not repeat the part of the name after
	 * DBCOL_. The column is REQUIRED, not PARAM_REQUIRED, so deriving a column name from the
	 * constant's name gives the wrong string here.
	 */
	public static final String DBCOL_PARAM_REQUIRED = "REQUIRED";
	/**
	 * CONTEXT_ID and PARENT_CONTEXT_ID below are two separate column names. Each constant must be
	 * used wherever its own column is meant.
	 */
	public static final String DBCOL_CONTEXT_ID = "CONTEXT_ID";
	public static final String DBCOL_PARENT_CONTEXT_ID = "PARENT_CONTEXT_ID";
	/**
	 * LOG_TYPE is separate from LOG_LEVEL and LOG_STATUS earlier in the list, and each names its
	 * own column.
	 */
	public static final String DBCOL_LOG_TYPE = "LOG_TYPE";
	
	
}
