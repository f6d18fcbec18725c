/*
 * Holds shared string constants. Most are slash-separated property keys grouped by prefix:
 * component, policySet, PServerClient and compmanager. Three are service path suffixes, and one is
 * a bare authFile key.
 */
package com.taldador.agent;

public class AgentConstants
{
    /**
     * Keys under component/ describe the running component's identity, location and management
     * endpoints.
     */
    public static final String PROPERTY_ID = "component/id";
    public static final String PROPERTY_NAME = "component/name";
    public static final String PROPERTY_TYPE = "component/type";
    public static final String PROPERTY_CONTAINERTYPE = "component/containerType";
    public static final String PROPERTY_VERSION = "component/version";
    /**
     * The poll keys nest under policySet/, alongside the file and type keys.
     */
    public static final String PROPERTY_POLICYSETFILE = "policySet/file";
    public static final String PROPERTY_POLICYSETTYPE = "policySet/type";
    public static final String PROPERTY_POLICYSETPOLLENABLED = "policySet/poll/enabled";
    public static final String PROPERTY_POLICYSETPOLLFREQUENCY = "policySet/poll/frequency";
    public static final String PROPERTY_HOMEDIRECTORY = "component/homeDirectory";

    public static final String PROPERTY_MANAGEABLE = "component/manageable";
    public static final String PROPERTY_MANAGEMENTURL = "component/managementUrl";

    public static final String PROPERTY_URL = "component/Url";    
    public static final String PROPERTY_HEARTBEATURL = "component/heartBeatUrl";
    public static final String PROPERTY_AGENTMANAGERID = "component/agentManagerId";

    public static String PROPERTY_AGENTS = "compmanager/managedagents/managedagent";
    public static String PROPERTY_POLICYMANAGER_PROTOCOL = "PServerClient/server/type";
    public static String PROPERTY_POLICYMANAGER_ENABLED = "PServerClient/enabled";
    public static String PROPERTY_POLICYMANAGER_URL = "PServerClient/server/url";    
    /**
     * The key extends the PROPERTY_AGENTS path with /updateInterval.
     */
    public static String PROPERTY_POLICYMANAGER_UPDATEINTERVAL = "compmanager/managedagents/managedagent/updateInterval";

    public static final String PROPERTY_OWNER = "component/owner";
    public static final String PROPERTY_SUPPORTER = "component/supporter";

    public static final String PROPERTY_SIGN_BINSECTOKEN = "steps/security/signBinarySecurityToken";

    /**
     * Each suffix starts with a slash, so it joins a base URL that has no trailing slash with
     * exactly one separator.
     */
    public static final String PM_REGISTRATION_SERVICE_URL_SUFFIX = "/services/RegistrationService";
    public static final String PM_QUERY_SERVICE_URL_SUFFIX = "/services/QueryService";
    public static final String PM_POLICYUPDATE_SERVICE_URL_SUFFIX = "/services/PolicyUpdateService";

    public static String PROPERTY_AUTH_FILE = "authFile";    
}
