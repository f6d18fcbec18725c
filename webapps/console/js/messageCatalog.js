/*
 * Texts the console pages' scripts show (English, the default locale). A page loads the file
 * of its locale, messageCatalog_<locale>.js, when there is one, else this one.
 * Texts with {0}, {1} are filled in by formatMessage (I18NFunctions.js).
 */
var MSG_HELP = "Help";
var MSG_COMPONENTPROPERTIES = "Component Properties";
var MSG_PIPELINESTEPDESCRIPTION = "Pipeline Step Description";
var MSG_MESSAGE_LOGS = "Message Logs";
var MSG_DEL_GRP_ROLE_MAPPING = "Delete Group Role Mappings";
var MSG_CONFIRM_DELETE_GROUP_ROLE_MAPPING = "Do you want to delete this group role mapping?";
var MSG_CONFIRM_DELETE_PIPELINE_TEMPLATE = "Do you want to delete this pipeline template?";
var MSG_CONFIRM_PURGE_MESSAGE_LOGS = "Do you want to purge the message logs?";
var MSG_DO_YOU_WANT_TO_PURGE = "Do you want to purge the policy set versions older than {0}?";
var MSG_DO_YOU_WANT_TO_RESTORE_TO_VERSION = "Do you want to restore to version {0}?";
var MSG_NOT_VALID_POLICY_SET = "Enter a valid policy set version (a number, such as 3 or 1.2).";
var MSG_COMPONENT_NOT_SPECIFIED = "Select a component.";
var MSG_SERVICE_NAME_NOT_SPECIFIED = "Select a service.";
var MSG_PING_URL_NOT_SPECIFIED = "Enter the ping URL.";
var MSG_MAPPING_URL_CANNOT_BE_NULL = "The mapping URL cannot be empty.";
var MSG_POLICY_NAME_CAN_NOT_BE_EMPTY = "The policy name cannot be empty.";
var MSG_INVALID_CHARACTERS = "The input cannot contain any of the characters {0}";
var MSG_LIMITED_CHARACTERS = "Error: the input cannot be more than {0} characters.";
var MSG_VALID_CHARACTERS = "Error in input: no special characters are allowed. Only [A-Za-z0-9{0}] are allowed.";
var MSG_VALID_CHARACTERS_1 = "Error in input: no special characters are allowed. Only [A-Za-z0-9] are allowed.";
var MSG_NOT_A_NUMBER = "Error: the input is not a valid number.";
var MSG_INVALID_RANGE = "The input is not in the valid range of {0} and {1}.";
var MSG_INVALID_BOOL_VALUE = "A boolean value can only be true or false.";
var MSG_INVALID_DATE = "Error in date format: the valid date format is mm/dd/yyyy (for example 08/15/1947).";
var MSG_INVALID_DATE_MONTH = "Error in date: invalid month (mm).";
var MSG_INVALID_DATE_YEAR = "Error in date: invalid year (yyyy).";
var MSG_INVALID_DATE_DAY = "Error in date: invalid day (dd).";
var MSG_INVALID_IPADDRESS = "Error: the input is not a valid IP address.";
var MSG_ONLY_ASCII_CHARACTERS = "The URL can contain only ASCII characters.";
